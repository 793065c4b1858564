/*
 * Keeps public references to the views of the ticket-change audit detail screen, each found by id
 * under the root in the constructor. bind only hands the view model to the nested toolbar binding.
 * Text, images, visibility and click handling for every other field are left to the code that
 * holds this binding.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.ui.tripnew.ChangePlaneTicketAuditDetailViewModel;

/** Binding of fragment_change_plane_ticket_audit_detail: a flight ticket-change application with its title bar. */
public class ChangePlaneTicketAuditDetailBinding extends ViewModelBinding<ChangePlaneTicketAuditDetailViewModel> {
    /**
     * This is a separate binding for the toolbar sub-layout. It receives the view model in bind.
     */
    public final LayoutToolbarBinding include;
    public final View agreeButton;
    public final TextView applyTitleText;
    public final TextView arriveAirportText;
    public final View auditLayout;
    public final View auditorLayout;
    /**
     * This field is a ListView despite its name. It takes a ListAdapter, not a RecyclerView
     * adapter.
     */
    public final ListView auditorRecycler;
    public final View cancelApplyButton;
    public final TextView changeFeeText;
    public final View changeNoLayout;
    public final TextView changeNoText;
    public final View contentLayout;
    public final View copyChangeNoButton;
    public final View copyOrderNoButton;
    public final TextView departAirportText;
    public final ImageView newAirlineLogo;
    public final TextView newArriveTimeText;
    public final TextView newDepartTimeText;
    public final TextView newFlightDateText;
    public final TextView newFlightNameText;
    public final TextView newFlightTimeText;
    public final ImageView oldAirlineLogo;
    public final TextView oldArriveAirportText;
    public final TextView oldArriveTimeText;
    public final TextView oldDepartAirportText;
    public final TextView oldDepartTimeText;
    public final TextView oldFlightDateText;
    public final TextView oldFlightNameText;
    /**
     * Neither this RecyclerView nor passengerRecycler gets a layout manager or an adapter in this
     * class. Both must be set before the lists can show rows.
     */
    public final RecyclerView oldPassengerRecycler;
    public final TextView orderNoText;
    public final RecyclerView passengerRecycler;
    public final View reasonLayout;
    public final View reasonLine;
    public final TextView reasonText;
    public final View rejectButton;
    public final ImageView stateImage;

    public ChangePlaneTicketAuditDetailBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The toolbar's inner views are looked up under the include view, not directly under root.
        include = new LayoutToolbarBinding(bindingComponent, root.findViewById(R.id.include));
        // findViewById returns null when the inflated layout has no view with that id, and the
        // final field then stays null for the lifetime of the binding.
        agreeButton = root.findViewById(R.id.agree_button);
        applyTitleText = root.findViewById(R.id.apply_title_text);
        arriveAirportText = root.findViewById(R.id.arrive_airport_text);
        auditLayout = root.findViewById(R.id.audit_layout);
        auditorLayout = root.findViewById(R.id.auditor_layout);
        auditorRecycler = root.findViewById(R.id.auditor_recycler);
        cancelApplyButton = root.findViewById(R.id.cancel_apply_button);
        changeFeeText = root.findViewById(R.id.change_fee_text);
        changeNoLayout = root.findViewById(R.id.change_no_layout);
        changeNoText = root.findViewById(R.id.change_no_text);
        contentLayout = root.findViewById(R.id.content_layout);
        copyChangeNoButton = root.findViewById(R.id.copy_change_no_button);
        copyOrderNoButton = root.findViewById(R.id.copy_order_no_button);
        departAirportText = root.findViewById(R.id.depart_airport_text);
        newAirlineLogo = root.findViewById(R.id.new_airline_logo);
        newArriveTimeText = root.findViewById(R.id.new_arrive_time_text);
        newDepartTimeText = root.findViewById(R.id.new_depart_time_text);
        newFlightDateText = root.findViewById(R.id.new_flight_date_text);
        newFlightNameText = root.findViewById(R.id.new_flight_name_text);
        newFlightTimeText = root.findViewById(R.id.new_flight_time_text);
        oldAirlineLogo = root.findViewById(R.id.old_airline_logo);
        oldArriveAirportText = root.findViewById(R.id.old_arrive_airport_text);
        oldArriveTimeText = root.findViewById(R.id.old_arrive_time_text);
        oldDepartAirportText = root.findViewById(R.id.old_depart_airport_text);
        oldDepartTimeText = root.findViewById(R.id.old_depart_time_text);
        oldFlightDateText = root.findViewById(R.id.old_flight_date_text);
        oldFlightNameText = root.findViewById(R.id.old_flight_name_text);
        oldPassengerRecycler = root.findViewById(R.id.old_passenger_recycler);
        orderNoText = root.findViewById(R.id.order_no_text);
        passengerRecycler = root.findViewById(R.id.passenger_recycler);
        reasonLayout = root.findViewById(R.id.reason_layout);
        reasonLine = root.findViewById(R.id.reason_line);
        reasonText = root.findViewById(R.id.reason_text);
        rejectButton = root.findViewById(R.id.reject_button);
        stateImage = root.findViewById(R.id.state_image);
    }

    @Override
    protected void bind(ChangePlaneTicketAuditDetailViewModel vm) {
        // Only the toolbar is bound here. None of the other views receive data or listeners in
        // this method.
        include.setVariable(BR.viewModel, vm);
    }
}
