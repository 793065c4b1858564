/*
 * Shows toasts and MessageDialog prompts. Both toast methods post their work to the main looper,
 * so they can be called from any thread, and the toast uses the application context from
 * Utils.getApp rather than an activity. The dialog helpers wrap each caller listener in an adapter
 * that treats a missing listener as returning false.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.blankj.utilcode.util.Utils;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;

/** Short messages to the user, and the confirm dialog. */
public class ToastUtils {

    public static void showShort(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLong(String text) {
        show(text, Toast.LENGTH_LONG);
    }

    private static void show(final String text, final int duration) {
        // A new Handler on the main looper each call; the toast appears later, once the main
        // thread runs the posted task.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Utils.getApp(), text, duration).show();
            }
        });
    }

    /**
     * Asks the user to confirm. A listener returning false lets its button close the dialog.
     */
    @SuppressWarnings("unchecked")
    public static <D extends BaseDialog> void showDialog(String title, String message, String okText, String cancelText,
                                                         final OnDialogButtonClickListener<D> ok,
                                                         final OnDialogButtonClickListener<D> cancel) {
        MessageDialog dialog = new MessageDialog(title, message, okText, cancelText);
        dialog.setOkButtonClickListener(new OnDialogButtonClickListener<MessageDialog>() {
            @Override
            public boolean onClick(MessageDialog d, android.view.View v) {
                // The cast to D cannot be checked at run time because of erasure, hence the
                // suppression on the method; with ok null the handler returns false.
                return ok != null && ok.onClick((D) d, v);
            }
        });
        dialog.setCancelButtonClickListener(new OnDialogButtonClickListener<MessageDialog>() {
            @Override
            public boolean onClick(MessageDialog d, android.view.View v) {
                return cancel != null && cancel.onClick((D) d, v);
            }
        });
        dialog.show();
    }

    /** Tells the user something; the listener returning false lets the button close the dialog. */
    public static void showDialog(String title, String message, String okText, final OnDialogButtonClickListener<MessageDialog> ok) {
        // Single-button variant: no cancel text, and the listener keeps its MessageDialog type, so
        // no cast is needed.
        MessageDialog dialog = new MessageDialog(title, message, okText);
        dialog.setOkButtonClickListener(new OnDialogButtonClickListener<MessageDialog>() {
            @Override
            public boolean onClick(MessageDialog d, android.view.View v) {
                return ok != null && ok.onClick(d, v);
            }
        });
        dialog.show();
    }
}
