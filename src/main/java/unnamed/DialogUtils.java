/*
 * Shows a confirm dialog by passing the call straight on to ToastUtils.showDialog.
 */
package unnamed;

import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;

/** Shows the app's confirm dialog. */
public class DialogUtils {

    public static void showDialog(String title, String message, String okText, String cancelText,
                                  OnDialogButtonClickListener<BaseDialog> ok, OnDialogButtonClickListener<BaseDialog> cancel) {
        // All six arguments are passed unchanged and in the same order.
        ToastUtils.showDialog(title, message, okText, cancelText, ok, cancel);
    }
}
