/*
 * Finds the tab strip, the pull-to-refresh layout and the swipe-menu list of the trip list page
 * once, in the constructor, and exposes them as final fields for the fragment to drive.
 */
package unnamed;

import android.view.View;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.soltevik.tmc.R;
import com.soltevik.tmc.ui.workstudio.model.ApplyListBaseViewModel;

/** Binding of trip_list_fragment: a page of my applications, its state tabs over the pulled list. */
public class TripListFragmentBinding extends ViewModelBinding<ApplyListBaseViewModel> {
    public final TabLayout tabLayout;
    public final SmartRefreshLayout refreshLayout;
    public final SwipeMenuListView listView;

    public TripListFragmentBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        tabLayout = root.findViewById(R.id.tab_layout);
        refreshLayout = root.findViewById(R.id.refresh_layout);
        listView = root.findViewById(R.id.list_view);
    }

    /**
     * Binds nothing, so a view model set through setVariable is only stored and no view follows
     * it.
     */
    @Override
    protected void bind(ApplyListBaseViewModel vm) {
    }
}
