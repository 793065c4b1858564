/*
 * Builds from dialog_no_sign_refund in onCreate and keeps the reason field as a final local that
 * the submit handler reads on each tap. Cancel only dismisses. Submit trims the text; when nothing
 * is left it shows a toast and stays open, otherwise it dismisses and passes the trimmed reason to
 * the listener if one is set.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.soltevik.tmc.R;

/**
 * Rejects an application when the company approves without signatures: the user must give a
 * reason, which goes to the submit listener.
 */
public class NoSignRefundDialog extends Dialog {
    private SubmitListener submitListener;

    /** Called with the reason the user entered. */
    public interface SubmitListener {
        void onClick(String reason);
    }

    public NoSignRefundDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setOnSubmitClick(SubmitListener listener) {
        this.submitListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_no_sign_refund);
        final EditText reasonEdit = findViewById(R.id.dialog_reason_edit);
        findViewById(R.id.dialog_cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.dialog_submit_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes input of only spaces count as empty, and "  too late " is sent as
                // "too late".
                String reason = reasonEdit.getText().toString().trim();
                if (reason.isEmpty()) {
                    // Returning here keeps the dialog open so the user can type a reason.
                    ToastUtils.showShort("请输入拒绝原因");
                    return;
                }
                // Dismissed before the callback, so the dialog closes even when no listener was
                // set.
                dismiss();
                if (submitListener != null) {
                    submitListener.onClick(reason);
                }
            }
        });
    }
}
