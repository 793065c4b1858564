/*
 * Looks up the approval screen's tab strip and pull-to-refresh list from the root and exposes them
 * to the fragment; bind sets nothing, so the fragment drives both views itself.
 */
package unnamed;

import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.soltevik.tmc.R;
import com.soltevik.tmc.ui.mytmc.ListApproveViewModel;

/** Binding of fragment_approve_list: the result tabs and the approval list. */
public class FragmentApproveListBinding extends ViewModelBinding<ListApproveViewModel> {
    public final TabLayout tabLayout;
    public final PullToRefreshListView pullToRefreshListView;

    public FragmentApproveListBinding(Object bindingComponent, View root) {
        // 0 here, as bind calls watch on no slot.
        super(bindingComponent, root, 0);
        tabLayout = root.findViewById(R.id.tab_layout);
        pullToRefreshListView = root.findViewById(R.id.pull_to_refresh_list_view);
    }

    @Override
    protected void bind(ListApproveViewModel vm) {
    }
}
