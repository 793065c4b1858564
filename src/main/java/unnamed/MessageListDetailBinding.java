/*
 * Finds the message detail screen's views once from the root and keeps them as fields. bind only
 * hands the view model to the included toolbar binding, so the time and content text views are not
 * filled here.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.ui.home.MessageListDetailViewModel;

/** Binding of message_list_detail: the title bar, when the message came and its text. */
public class MessageListDetailBinding extends ViewModelBinding<MessageListDetailViewModel> {
    public final LayoutToolbarBinding include;
    public final TextView timeText;
    public final TextView contentText;

    public MessageListDetailBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The toolbar include gets a nested binding so the view model can reach that layout's
        // variables.
        include = new LayoutToolbarBinding(bindingComponent, root.findViewById(R.id.include));
        timeText = root.findViewById(R.id.time_text);
        contentText = root.findViewById(R.id.content_text);
    }

    @Override
    protected void bind(MessageListDetailViewModel viewModel) {
        include.setVariable(BR.viewModel, viewModel);
    }
}
