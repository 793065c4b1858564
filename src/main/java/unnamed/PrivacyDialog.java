package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.soltevik.tmc.R;

/**
 * Asks for consent to the service agreement and the privacy policy. The text's links open the
 * documents; each button closes the dialog and is handed to the click listener (tv_commit agrees,
 * tv_cancel refuses).
 */
public class PrivacyDialog extends Dialog {
    private final TextView commit;
    private final TextView cancel;

    public PrivacyDialog(Activity activity, SpannableString content, String remark, String title) {
        super(activity, R.style.dialog_normal);
        setContentView(R.layout.dialog_privacy);
        setCancelable(false);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        TextView text = findViewById(R.id.tv_content);
        text.setText(content);
        if (remark != null) {
            text.append("\n" + remark);
        }
        text.setMovementMethod(LinkMovementMethod.getInstance());
        commit = findViewById(R.id.tv_commit);
        cancel = findViewById(R.id.tv_cancel);
    }

    public PrivacyDialog setBtName(String commitText, String cancelText) {
        commit.setText(commitText);
        cancel.setText(cancelText);
        return this;
    }

    public PrivacyDialog setOnClickListener(final View.OnClickListener listener) {
        View.OnClickListener dismissing = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onClick(v);
            }
        };
        commit.setOnClickListener(dismissing);
        cancel.setOnClickListener(dismissing);
        return this;
    }
}
