/*
 * Looks up the passenger chooser's views: the search field with its clear button, the personal
 * row, the passenger list with its empty text, the selected count and the submit view. It also
 * wraps the title_layout view as a title bar. bind accepts any ToolbarViewModel, whatever its type
 * argument, and only passes it to that title bar.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.ui.base.viewmodel.ToolbarViewModel;

/** Binding of fragment_choice_passenger: the title bar; the chooser fills its list itself. */
public class FragmentChoicePassengerBinding extends ViewModelBinding<ToolbarViewModel<?>> {
    public final LayoutTitleToolbarBinding titleLayout;
    public final View searchLayout;
    public final EditText searchEdit;
    public final View searchClear;
    public final View personal;
    public final ListView passengerList;
    public final View emptyText;
    public final TextView selectedCount;
    public final View submit;

    public FragmentChoicePassengerBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        titleLayout = new LayoutTitleToolbarBinding(bindingComponent, root.findViewById(R.id.title_layout));
        searchLayout = root.findViewById(R.id.search_layout);
        searchEdit = root.findViewById(R.id.search_edit);
        searchClear = root.findViewById(R.id.search_clear);
        personal = root.findViewById(R.id.personal);
        passengerList = root.findViewById(R.id.passenger_list);
        emptyText = root.findViewById(R.id.empty_text);
        selectedCount = root.findViewById(R.id.selected_count);
        submit = root.findViewById(R.id.submit);
    }

    /**
     * The wildcard lets any ToolbarViewModel subclass drive this screen, since the title bar is
     * the only part it binds.
     */
    @Override
    protected void bind(ToolbarViewModel<?> vm) {
        titleLayout.setVariable(BR.viewModel, vm);
    }
}
