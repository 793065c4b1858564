package unnamed;

import com.kongzue.dialogx.dialogs.MessageDialog;

/** A message dialog with an OK and a cancel button. */
public class ConfirmDialog extends MessageDialog {

    public ConfirmDialog(CharSequence title, CharSequence message, CharSequence okText, CharSequence cancelText) {
        super(title, message, okText, cancelText);
    }
}
