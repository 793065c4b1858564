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

    public FragmentTravelBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        customerName = root.findViewById(R.id.customer_name);
        companyInformation = root.findViewById(R.id.company_information);
    }

    @Override
    protected void bind(TravelViewModel viewModel) {
    }
}
