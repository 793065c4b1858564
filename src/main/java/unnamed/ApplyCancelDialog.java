/*
 * Shows a confirmation dialog built from the dialog_apply_cancel layout with two buttons. Cancel
 * only closes it. Submit closes it and then calls the listener registered through
 * setOnSubmitClick, if any. The listener is read at click time, so it can be set before or after
 * the dialog is shown.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.soltevik.tmc.R;

/** Asks whether to withdraw an application; 确定 hands over to the submit listener. */
public class ApplyCancelDialog extends Dialog {
    /**
     * Stays null until setOnSubmitClick is called; while it is null, the submit button only
     * dismisses the dialog.
     */
    private OnSubmitClickListener onSubmitClickListener;

    /** Called when the user confirms. */
    public interface OnSubmitClickListener {
        void onClick();
    }

    public ApplyCancelDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setOnSubmitClick(OnSubmitClickListener listener) {
        this.onSubmitClickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_apply_cancel);
        findViewById(R.id.dialog_cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.dialog_submit_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal comes first, so the dialog is already closing even if the listener
                // throws or opens another screen.
                dismiss();
                if (onSubmitClickListener != null) {
                    onSubmitClickListener.onClick();
                }
            }
        });
    }
}
