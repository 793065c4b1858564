/*
 * Finds the included title bar and the pull-to-refresh list once, in the constructor. bind gives
 * the view model only to the title bar's binding, so the list is filled outside this class.
 */
package unnamed;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.ui.mytmc.TMCPricedViewModel;

/** Binding of activity_tmcpriced: the title bar and the list of standards. */
public class TMCPricedBinding extends ViewModelBinding<TMCPricedViewModel> {
    public final LayoutTitleToolbarBinding toolbarInclude;
    public final PullToRefreshListView refreshList;

    public TMCPricedBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        toolbarInclude = new LayoutTitleToolbarBinding(bindingComponent, root.findViewById(R.id.toolbar_include));
        refreshList = root.findViewById(R.id.refresh_list);
    }

    @Override
    protected void bind(TMCPricedViewModel vm) {
        toolbarInclude.setVariable(BR.viewModel, vm);
    }
}
