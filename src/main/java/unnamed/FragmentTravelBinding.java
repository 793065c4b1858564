/*
 * Binds the travel tab's layout. The constructor looks up the customer name text and five entry
 * views by id. bind sets nothing, so every view keeps what the layout gave it.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.soltevik.tmc.R;
import com.soltevik.tmc.ui.tripnew.TravelViewModel;

/** Binding of fragment_travel. */
public class FragmentTravelBinding extends ViewModelBinding<TravelViewModel> {
    public final TextView customerName;
    /** The entries of the company's screens the tab opens. */
    public final View companyInformation;
    public final View organisation;
    public final View staffList;
    public final View whiteList;
    public final View ranks;

    /**
     * Each field is resolved once under root; an id absent from the layout leaves its field null,
     * as findViewById returns null.
     */
    public FragmentTravelBinding(Object bindingComponent, View root) {
        // 0 fits bind, which uses no watch slots.
        super(bindingComponent, root, 0);
        customerName = root.findViewById(R.id.customer_name);
        companyInformation = root.findViewById(R.id.company_information);
        organisation = root.findViewById(R.id.organisation);
        staffList = root.findViewById(R.id.staff_list);
        whiteList = root.findViewById(R.id.white_list);
        ranks = root.findViewById(R.id.ranks);
    }

    /**
     * The view model is accepted but never read, so no view here follows it.
     */
    @Override
    protected void bind(TravelViewModel viewModel) {
    }
}
