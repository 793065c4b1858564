/*
 * Gathers the WeChat-binding screen's views by id from the root: the signed-in user's name and
 * head image, the bound account's nick name and head image, the bind button with its label, a
 * state text and a tip. bind only hands the view model to the included title bar. Every other view
 * is public, for the fragment to fill, show or hide.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.ui.mine.BingWXViewModel;

/** Binding of fragment_bing_wx: the title bar, the user, the bound WeChat account and the button. */
public class FragmentBingWxBinding extends ViewModelBinding<BingWXViewModel> {
    public final LayoutTitleToolbarBinding toolbarLayout;
    public final TextView userNameText;
    public final ImageView userHeadImage;
    public final View bindButton;
    public final TextView wxNickNameText;
    public final ImageView wxHeadImage;
    public final TextView bindButtonText;
    public final TextView bindStatusText;
    public final View boundTip;

    public FragmentBingWxBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        toolbarLayout = new LayoutTitleToolbarBinding(bindingComponent, root.findViewById(R.id.toolbar_layout));
        userNameText = root.findViewById(R.id.user_name_text);
        userHeadImage = root.findViewById(R.id.user_head_image);
        bindButton = root.findViewById(R.id.bind_button);
        wxNickNameText = root.findViewById(R.id.wx_nick_name_text);
        wxHeadImage = root.findViewById(R.id.wx_head_image);
        bindButtonText = root.findViewById(R.id.bind_button_text);
        bindStatusText = root.findViewById(R.id.bind_status_text);
        boundTip = root.findViewById(R.id.bound_tip);
    }

    @Override
    protected void bind(BingWXViewModel vm) {
        // Only the title bar reads from the view model here; no text or image in this class is set
        // from it.
        toolbarLayout.setVariable(BR.viewModel, vm);
    }
}
