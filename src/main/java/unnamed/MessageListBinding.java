/*
 * Looks up the message list screen's views once from the root view and keeps them as fields. bind
 * passes the view model on to the nested toolbar binding only, so the refresh layout and the swipe
 * list get no bound data from here.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.ui.home.MessageListViewModel;

/** Binding of message_list: the title bar (in the screen's Toolbar), the pull-to-refresh list of messages. */
public class MessageListBinding extends ViewModelBinding<MessageListViewModel> {
    public final Toolbar toolbar;
    public final LayoutToolbarBinding include;
    public final SmartRefreshLayout refreshLayout;
    public final SwipeMenuListView messageList;

    public MessageListBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        toolbar = root.findViewById(R.id.toolbar);
        // The included toolbar gets its own binding over the view found under R.id.include, so its
        // variables are set apart from this screen's.
        include = new LayoutToolbarBinding(bindingComponent, root.findViewById(R.id.include));
        refreshLayout = root.findViewById(R.id.refresh_layout);
        messageList = root.findViewById(R.id.message_list);
    }

    @Override
    protected void bind(MessageListViewModel viewModel) {
        include.setVariable(BR.viewModel, viewModel);
    }
}
