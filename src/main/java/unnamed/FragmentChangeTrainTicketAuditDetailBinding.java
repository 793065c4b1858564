/*
 * Holds the views of the detail page for a train ticket-change application: the original ticket
 * (order number, train, stations, dates, seat, prices and passenger), the changed ticket under
 * change-prefixed names, the change fee, the audit state with its auditors, and the agree, reject
 * and cancel buttons. The constructor looks every view up once from the root and keeps it in a
 * public final field. bind only hands the view model to the included toolbar, so the fragment
 * reads these fields and fills them. None of the values is watched, so nothing here refreshes on
 * its own.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.ui.tripnew.ChangeTrainTicketAuditDetailViewModel;

/** Binding of fragment_change_train_ticket_audit_detail: a train ticket-change application with its title bar. */
public class FragmentChangeTrainTicketAuditDetailBinding extends ViewModelBinding<ChangeTrainTicketAuditDetailViewModel> {
    /**
     * The included view with id include is wrapped in a LayoutToolbarBinding, rather than the
     * LayoutTitleToolbarBinding most other screens here use.
     */
    public final LayoutToolbarBinding include;
    /**
     * bind sets no listener on the agree, reject or cancel-apply buttons, so the fragment must
     * attach their click handlers.
     */
    public final View agreeButton;
    /**
     * The audit state image, the auditor layout and the auditor ListView are filled by the
     * fragment; this class gives them no adapter or image.
     */
    public final ImageView auditStateImage;
    public final View auditorLayout;
    public final ListView auditorListView;
    public final View cancelApplyButton;
    /**
     * The change-prefixed fields largely mirror the original ticket's. Only the changed ticket has
     * its own from and to time views (changeFromTimeText, changeToTimeText), and only the original
     * has a service charge view. Keep the two sides in step when either changes.
     */
    public final TextView changeDurationText;
    /**
     * The change fee comes as three views, the layout, a divider line and the text; the change
     * order number likewise has a layout besides its text.
     */
    public final View changeFeeLayout;
    public final View changeFeeLine;
    public final TextView changeFeeText;
    public final TextView changeFromDateText;
    public final TextView changeFromStationText;
    public final TextView changeFromTimeText;
    public final View changeOrderNoLayout;
    public final TextView changeOrderNoText;
    public final TextView changePassengerCardText;
    public final TextView changePassengerNameText;
    public final TextView changeSeatNameText;
    public final TextView changeSeatPriceText;
    public final TextView changeTicketPriceText;
    public final View changeTimetableButton;
    public final TextView changeToDateText;
    public final TextView changeToStationText;
    public final TextView changeToTimeText;
    public final TextView changeTrainNoText;
    public final View contentLayout;
    /**
     * There are two copy buttons, one for each order number; no copying is wired in this class.
     */
    public final View copyChangeOrderNoButton;
    public final View copyOrderNoButton;
    public final TextView durationText;
    public final TextView fromDateText;
    public final TextView fromStationText;
    public final View operationLayout;
    public final TextView orderNoText;
    public final TextView passengerCardText;
    public final TextView passengerNameText;
    public final View rejectButton;
    public final TextView seatNameText;
    public final TextView seatPriceText;
    public final TextView serviceChargeText;
    public final TextView ticketPriceText;
    /**
     * Each ticket side has its own timetable button, timetableButton and changeTimetableButton,
     * and neither gets a listener here.
     */
    public final View timetableButton;
    public final TextView titleText;
    public final TextView toDateText;
    public final TextView toStationText;
    public final TextView trainNoText;

    public FragmentChangeTrainTicketAuditDetailBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Every lookup uses the root passed in. An id absent from the inflated layout leaves its
        // field null, since findViewById returns null then.
        include = new LayoutToolbarBinding(bindingComponent, root.findViewById(R.id.include));
        agreeButton = root.findViewById(R.id.agree_button);
        auditStateImage = root.findViewById(R.id.audit_state_image);
        auditorLayout = root.findViewById(R.id.auditor_layout);
        auditorListView = root.findViewById(R.id.auditor_list_view);
        cancelApplyButton = root.findViewById(R.id.cancel_apply_button);
        changeDurationText = root.findViewById(R.id.change_duration_text);
        changeFeeLayout = root.findViewById(R.id.change_fee_layout);
        changeFeeLine = root.findViewById(R.id.change_fee_line);
        changeFeeText = root.findViewById(R.id.change_fee_text);
        changeFromDateText = root.findViewById(R.id.change_from_date_text);
        changeFromStationText = root.findViewById(R.id.change_from_station_text);
        changeFromTimeText = root.findViewById(R.id.change_from_time_text);
        changeOrderNoLayout = root.findViewById(R.id.change_order_no_layout);
        changeOrderNoText = root.findViewById(R.id.change_order_no_text);
        changePassengerCardText = root.findViewById(R.id.change_passenger_card_text);
        changePassengerNameText = root.findViewById(R.id.change_passenger_name_text);
        changeSeatNameText = root.findViewById(R.id.change_seat_name_text);
        changeSeatPriceText = root.findViewById(R.id.change_seat_price_text);
        changeTicketPriceText = root.findViewById(R.id.change_ticket_price_text);
        changeTimetableButton = root.findViewById(R.id.change_timetable_button);
        changeToDateText = root.findViewById(R.id.change_to_date_text);
        changeToStationText = root.findViewById(R.id.change_to_station_text);
        changeToTimeText = root.findViewById(R.id.change_to_time_text);
        changeTrainNoText = root.findViewById(R.id.change_train_no_text);
        contentLayout = root.findViewById(R.id.content_layout);
        copyChangeOrderNoButton = root.findViewById(R.id.copy_change_order_no_button);
        copyOrderNoButton = root.findViewById(R.id.copy_order_no_button);
        durationText = root.findViewById(R.id.duration_text);
        fromDateText = root.findViewById(R.id.from_date_text);
        fromStationText = root.findViewById(R.id.from_station_text);
        operationLayout = root.findViewById(R.id.operation_layout);
        orderNoText = root.findViewById(R.id.order_no_text);
        passengerCardText = root.findViewById(R.id.passenger_card_text);
        passengerNameText = root.findViewById(R.id.passenger_name_text);
        rejectButton = root.findViewById(R.id.reject_button);
        seatNameText = root.findViewById(R.id.seat_name_text);
        seatPriceText = root.findViewById(R.id.seat_price_text);
        serviceChargeText = root.findViewById(R.id.service_charge_text);
        ticketPriceText = root.findViewById(R.id.ticket_price_text);
        timetableButton = root.findViewById(R.id.timetable_button);
        titleText = root.findViewById(R.id.title_text);
        toDateText = root.findViewById(R.id.to_date_text);
        toStationText = root.findViewById(R.id.to_station_text);
        trainNoText = root.findViewById(R.id.train_no_text);
    }

    @Override
    protected void bind(ChangeTrainTicketAuditDetailViewModel vm) {
        // Only the included toolbar receives the view model; none of the other 44 view fields is
        // touched in bind.
        include.setVariable(BR.viewModel, vm);
    }
}
