package unnamed;

import android.content.Context;

/** Asks before an application (a team fare application) is cancelled; 确定 hands over to the listener. */
public class CancelOrderDialog extends ApplyCancelDialog {

    /** Called when the user confirms the cancellation. */
    public interface CancelListener {
        void onCancel();
    }

    public CancelOrderDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setOnCancelListener(final CancelListener listener) {
        setOnSubmitClick(new OnSubmitClickListener() {
            @Override
            public void onClick() {
                listener.onCancel();
            }
        });
    }
}
