/*
 * Resolves the journey hotel order layout into a wrapped title bar, the order's text lines, and
 * the cancel and refund buttons. bind sends the view model only to the title bar, so the order
 * text and both buttons are left unset here.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.ui.tripnew.JourneyHotelDetailViewModel;

/** Binding of fragment_journey_hotel_detail: the title bar, the order's lines, cancel and refund. */
public class FragmentJourneyHotelDetailBinding extends ViewModelBinding<JourneyHotelDetailViewModel> {
    public final LayoutToolbarBinding include;
    public final TextView statusText;
    public final TextView hotelName;
    public final TextView roomText;
    public final TextView dateText;
    public final TextView guestText;
    public final TextView amountText;
    public final TextView orderNoText;
    public final TextView policyText;
    /**
     * Typed as plain View, so any clickable view in the layout fits; no listener is attached in
     * this class.
     */
    public final View cancelButton;
    public final View refundButton;

    public FragmentJourneyHotelDetailBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        include = new LayoutToolbarBinding(bindingComponent, root.findViewById(R.id.include));
        statusText = root.findViewById(R.id.status_text);
        hotelName = root.findViewById(R.id.hotel_name);
        roomText = root.findViewById(R.id.room_text);
        dateText = root.findViewById(R.id.date_text);
        guestText = root.findViewById(R.id.guest_text);
        amountText = root.findViewById(R.id.amount_text);
        orderNoText = root.findViewById(R.id.order_no_text);
        policyText = root.findViewById(R.id.policy_text);
        cancelButton = root.findViewById(R.id.cancel_button);
        refundButton = root.findViewById(R.id.refund_button);
    }

    /**
     * The model goes to the title bar under BR.viewModel, and nothing else is touched.
     */
    @Override
    protected void bind(JourneyHotelDetailViewModel viewModel) {
        include.setVariable(BR.viewModel, viewModel);
    }
}
