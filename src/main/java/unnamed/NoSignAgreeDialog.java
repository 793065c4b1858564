/*
 * Builds its content from dialog_no_sign_agree in onCreate and wires the two buttons. Cancel only
 * dismisses; submit dismisses and then calls the listener if one is set. The listener is read only
 * when submit is tapped, so it can be set before or after the dialog is shown.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.soltevik.tmc.R;

/** Confirms an approval when the company approves without signatures; 确定 hands over to the listener. */
public class NoSignAgreeDialog extends Dialog {
    private SubmitListener submitListener;

    /** Called when the user confirms the approval. */
    public interface SubmitListener {
        void onClick();
    }

    public NoSignAgreeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setOnSubmitClick(SubmitListener listener) {
        this.submitListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_no_sign_agree);
        findViewById(R.id.dialog_cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.dialog_submit_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing comes before the callback, so the dialog is closed whatever the
                // listener does; with no listener the tap just closes it.
                dismiss();
                if (submitListener != null) {
                    submitListener.onClick();
                }
            }
        });
    }
}
