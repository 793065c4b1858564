/*
 * Finds the views of the flight-change list screen and wires two of them to a
 * ChangFlightListViewModel. The title bar gets the view model through its own nested binding. A
 * tap on the date area runs the view model's dateSelectCommand with the argument 0.
 */
package unnamed;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.ui.tripnew.ChangFlightListViewModel;

/** Binding of chang_flightlist: the title bar, the week strip with the calendar, the flights. */
public class ChangFlightListBinding extends ViewModelBinding<ChangFlightListViewModel> {
    public final LayoutToolbarBinding include;
    public final GridView weekList;
    public final View dateSelect;
    public final ListView flightList;

    public ChangFlightListBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The toolbar is a nested layout, so it gets its own binding rooted at the include view.
        include = new LayoutToolbarBinding(bindingComponent, root.findViewById(R.id.include));
        weekList = root.findViewById(R.id.week_list);
        dateSelect = root.findViewById(R.id.date_select);
        flightList = root.findViewById(R.id.flight_list);
    }

    @Override
    protected void bind(final ChangFlightListViewModel viewModel) {
        include.setVariable(BR.viewModel, viewModel);
        dateSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.dateSelectCommand.execute(0);
            }
        });
    }
}
