/*
 * Finds the title bar include, the search box and the RecyclerView of the hotel search layout, and
 * binds only the title bar to the view model.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.ui.hotel.HotelSearchViewModel;

/** Binding of fragment_hotel_search: the title bar, the search box and the list of districts or keywords. */
public class FragmentHotelSearchBinding extends ViewModelBinding<HotelSearchViewModel> {
    public final LayoutToolbarBinding include;
    public final EditText searchEdit;
    public final RecyclerView recyclerView;

    public FragmentHotelSearchBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        include = new LayoutToolbarBinding(bindingComponent, root.findViewById(R.id.include));
        searchEdit = root.findViewById(R.id.search_edit);
        recyclerView = root.findViewById(R.id.recycler_view);
    }

    /**
     * The search box gets no text watcher here, so typing reaches no command of the model through
     * this class.
     */
    @Override
    protected void bind(HotelSearchViewModel viewModel) {
        include.setVariable(BR.viewModel, viewModel);
    }
}
