/*
 * Finds the hotel-cancel screen's views by id: the refund amount and night count, the cancel rule
 * text, the reason list and the confirm button, with the title bar wrapped from include_toolbar.
 * Nothing on the screen is watched, so bind only gives the view model to the title bar and the
 * fragment fills the rest.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.ui.hotel.CancelHotelOrderViewModel;

/** Binding of fragment_cancel_hotel_order: the title bar, amount, nights, rule, reasons and confirm. */
public class FragmentCancelHotelOrderBinding extends ViewModelBinding<CancelHotelOrderViewModel> {
    public final LayoutTitleToolbarBinding includeToolbar;
    public final TextView moneyText;
    public final TextView nightText;
    public final TextView cancelRuleText;
    public final RecyclerView reasonList;
    public final View confirmButton;

    public FragmentCancelHotelOrderBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Unlike several other screens, the title bar here is found under include_toolbar, not
        // toolbar_layout.
        includeToolbar = new LayoutTitleToolbarBinding(bindingComponent, root.findViewById(R.id.include_toolbar));
        moneyText = root.findViewById(R.id.money_text);
        nightText = root.findViewById(R.id.night_text);
        cancelRuleText = root.findViewById(R.id.cancel_rule_text);
        reasonList = root.findViewById(R.id.reason_list);
        confirmButton = root.findViewById(R.id.confirm_button);
    }

    @Override
    protected void bind(CancelHotelOrderViewModel viewModel) {
        includeToolbar.setVariable(BR.viewModel, viewModel);
    }
}
