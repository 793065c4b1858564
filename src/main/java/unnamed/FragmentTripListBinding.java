/*
 * Looks up the trip list screen's toolbar, date text, empty-list text and list by id, and wraps
 * the included toolbar layout in a nested binding. bind only forwards the view model to that
 * nested binding.
 */
package unnamed;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.ui.base.viewmodel.ToolbarViewModel;

/** Binding of fragment_trip_list (the flight and train lists): the title bar, the day, the list and its empty text. */
public class FragmentTripListBinding extends ViewModelBinding<ToolbarViewModel<?>> {
    public final Toolbar toolbar;
    public final LayoutToolbarBinding include;
    public final TextView tvListDate;
    public final TextView tvListEmpty;
    public final ListView tripList;

    public FragmentTripListBinding(Object bindingComponent, View root) {
        // 0 because bind uses no watch slots.
        super(bindingComponent, root, 0);
        toolbar = root.findViewById(R.id.toolbar);
        // The include gets its own binding, which bind feeds. The toolbar field above is only the
        // bare view, with no binding of its own.
        include = new LayoutToolbarBinding(bindingComponent, root.findViewById(R.id.include));
        tvListDate = root.findViewById(R.id.tv_list_date);
        tvListEmpty = root.findViewById(R.id.tv_list_empty);
        tripList = root.findViewById(R.id.trip_list);
    }

    @Override
    protected void bind(ToolbarViewModel<?> viewModel) {
        include.setVariable(BR.viewModel, viewModel);
    }
}
