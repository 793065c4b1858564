/*
 * Finds the passenger list layout's views and wraps the title bar as toolbarInclude. In bind it
 * gives the model to that title bar and wires the confirm button. Two fields are not lookups: back
 * is taken from the title bar binding, and rootLayout is the root itself.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.ui.tripnew.PersonPassengerListViewModel;

/** Binding of fragment_person_passenger_list: the title bar, and 确定 sent to backCommand. */
public class FragmentPersonPassengerListBinding extends ViewModelBinding<PersonPassengerListViewModel> {
    public final LayoutToolbarBinding toolbarInclude;
    public final View back;
    public final View addPassenger;
    public final View search;
    public final EditText searchEdit;
    public final PullToRefreshListView passengerList;
    public final View rootLayout;
    public final View bottomLayout;
    public final TextView selectedCount;
    public final View confirm;

    public FragmentPersonPassengerListBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        toolbarInclude = new LayoutToolbarBinding(bindingComponent, root.findViewById(R.id.toolbar_include));
        // Reuses the title bar's ivBack view, so back and toolbarInclude.ivBack are the same
        // object. This line must come after toolbarInclude is assigned.
        back = toolbarInclude.ivBack;
        addPassenger = root.findViewById(R.id.add_passenger);
        search = root.findViewById(R.id.search);
        searchEdit = root.findViewById(R.id.search_edit);
        passengerList = root.findViewById(R.id.passenger_list);
        rootLayout = root;
        bottomLayout = root.findViewById(R.id.bottom_layout);
        selectedCount = root.findViewById(R.id.selected_count);
        confirm = root.findViewById(R.id.confirm);
    }

    @Override
    protected void bind(final PersonPassengerListViewModel vm) {
        toolbarInclude.setVariable(BR.viewModel, vm);
        // Set in bind because it needs the model; a later bind replaces it.
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the tapped confirm view as the command argument.
                vm.backCommand.execute(v);
            }
        });
    }
}
