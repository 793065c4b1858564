/*
 * Binding for the main screen that only finds the tab content container and the bottom tab bar by
 * id. It accepts any BaseViewModel, and bind does nothing, so these views change only through code
 * that uses the two public fields.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import com.soltevik.base.BaseViewModel;
import com.soltevik.tmc.R;

import me.majiajie.pagerbottomtabstrip.PageNavigationView;

/** Binding of activity_tmc_main: the tab content area and the bottom tab bar. */
public class ActivityTmcMainBinding extends ViewModelBinding<BaseViewModel<?>> {
    public final FrameLayout contentLayout;
    public final PageNavigationView bottomTabBar;

    public ActivityTmcMainBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        contentLayout = root.findViewById(R.id.content_layout);
        bottomTabBar = root.findViewById(R.id.bottom_tab_bar);
    }

    @Override
    protected void bind(BaseViewModel<?> viewModel) {
    }
}
