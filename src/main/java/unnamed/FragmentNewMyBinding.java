/*
 * Finds the profile tab's name and company texts and its entry rows, and binds nothing: bind is
 * empty and the model type is the generic BaseViewModel.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.soltevik.base.BaseViewModel;
import com.soltevik.tmc.R;

/** Binding of fragment_new_my. */
public class FragmentNewMyBinding extends ViewModelBinding<BaseViewModel<?>> {
    public final TextView tvName;
    public final TextView tvCompany;
    /** The entries of the screens the tab opens. */
    public final View myOrders;
    public final View travelStandard;
    public final View frequentPassengers;
    public final View mileage;
    public final View bindWechat;
    public final View about;

    /**
     * Each entry is a plain View found once by id; no click listener is attached in this class.
     */
    public FragmentNewMyBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        tvName = root.findViewById(R.id.tv_name);
        tvCompany = root.findViewById(R.id.tv_company);
        myOrders = root.findViewById(R.id.my_orders);
        travelStandard = root.findViewById(R.id.travel_standard);
        frequentPassengers = root.findViewById(R.id.frequent_passengers);
        mileage = root.findViewById(R.id.mileage);
        bindWechat = root.findViewById(R.id.bind_wechat);
        about = root.findViewById(R.id.about);
    }

    /**
     * Empty, so any BaseViewModel may be bound without effect on the views.
     */
    @Override
    protected void bind(BaseViewModel<?> viewModel) {
    }
}
