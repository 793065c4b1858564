/*
 * Holds the toolbar binding, the stop ListView and the empty view; bind only hands the view model
 * to the toolbar binding, and the list and empty view are left to the caller.
 */
package unnamed;

import android.view.View;
import android.widget.ListView;
import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.ui.train.TrainTimeTableViewModel;

/** Binding of train_time_table_fragment: the title bar, the list of stops and the empty view. */
public class TrainTimeTableBinding extends ViewModelBinding<TrainTimeTableViewModel> {
    public final LayoutToolbarBinding include;
    public final ListView stopList;
    public final View emptyView;

    public TrainTimeTableBinding(Object bindingComponent, View root) {
        // 0 watch slots; nothing is watched.
        super(bindingComponent, root, 0);
        include = new LayoutToolbarBinding(bindingComponent, root.findViewById(R.id.include));
        stopList = root.findViewById(R.id.stop_list);
        emptyView = root.findViewById(R.id.empty_view);
    }

    @Override
    protected void bind(TrainTimeTableViewModel vm) {
        include.setVariable(BR.viewModel, vm);
    }
}
