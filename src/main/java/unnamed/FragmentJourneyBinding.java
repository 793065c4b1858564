/*
 * Holds the journey layout's list and its empty state as fields and binds nothing, so the view
 * model never touches these views through this class.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.soltevik.tmc.R;
import com.soltevik.tmc.ui.tripnew.JourneyViewModel;

/** Binding of fragment_journey: the list of days, and the empty view with its button. */
public class FragmentJourneyBinding extends ViewModelBinding<JourneyViewModel> {
    public final RecyclerView recyclerView;
    public final View emptyView;
    public final View emptyButton;

    public FragmentJourneyBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        recyclerView = root.findViewById(R.id.recycler_view);
        emptyView = root.findViewById(R.id.empty_view);
        emptyButton = root.findViewById(R.id.empty_button);
    }

    /**
     * Empty: neither the list nor the empty button gets data or a listener here.
     */
    @Override
    protected void bind(JourneyViewModel viewModel) {
    }
}
