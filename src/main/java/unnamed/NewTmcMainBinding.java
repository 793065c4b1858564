/*
 * Finds only the bottom tab bar by id, once in the constructor. bind does nothing, so no view
 * model data reaches this layout through the binding.
 */
package unnamed;

import android.view.View;

import com.soltevik.tmc.R;
import com.soltevik.tmc.ui.NewTmcMainViewModel;

import me.majiajie.pagerbottomtabstrip.PageNavigationView;

/** Binding of activity_new_tmc_main: the tab fragments' container and the bottom tab bar. */
public class NewTmcMainBinding extends ViewModelBinding<NewTmcMainViewModel> {
    public final PageNavigationView pageNavigationView;

    public NewTmcMainBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        pageNavigationView = root.findViewById(R.id.page_navigation_view);
    }

    /**
     * Empty: none of the views held here take the view model.
     */
    @Override
    protected void bind(NewTmcMainViewModel viewModel) {
    }
}
