package unnamed;

import com.kongzue.dialogx.dialogs.MessageDialog;

/** A message dialog with one button that closes it. */
public class NoticeDialog extends MessageDialog {

    public NoticeDialog(CharSequence title, CharSequence message, CharSequence okText) {
        super(title, message, okText);
    }
}
