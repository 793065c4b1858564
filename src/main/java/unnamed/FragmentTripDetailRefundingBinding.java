/*
 * Holds every view of a flight order's refund detail screen, looked up once from the root, and
 * keeps 25 of them in step with the view model. The constructor resolves the fields and wraps the
 * included title bar in its own nested binding. bind hands the view model to that title bar, then
 * ties the airline name and twelve views for each leg to the view model's observables, each
 * through its own numbered watch slot. Views that bind does not name are not touched by it.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.ui.tripnew.TripDetailRefundingViewModel;

/**
 * Binding of fragment_trip_detail_refunding: the title bar, the refund state and order number,
 * the outbound and return flights (their texts kept current from the view model), the reason,
 * the refunded passengers, insurance, contact and project; the approval chain of a request.
 */
public class FragmentTripDetailRefundingBinding extends ViewModelBinding<TripDetailRefundingViewModel> {
    /**
     * Nested binding over the included title bar, built in the constructor; bind gives it the same
     * view model.
     */
    public final LayoutTitleToolbarBinding toolbarLayout;
    public final TextView tripCities;
    public final TextView airlineName;
    public final View hiddenOnLoadLayout;
    public final TextView refundStatus;
    public final TextView orderNo;
    public final View copyOrderNo;
    public final View descriptionLayout;
    public final TextView description;
    /**
     * Containers for each leg's flight block; bind changes only the next-day and shared-flight
     * rows inside them, not these containers.
     */
    public final View goTripLayout;
    public final View tripDivider;
    public final View backTripLayout;
    public final View remarkLayout;
    public final TextView refundReason;
    public final View togglePassengers;
    public final TextView toggleText;
    public final ImageView toggleArrow;
    public final ListView passengerList;
    public final View insuranceLayout;
    public final TextView insuranceName;
    public final TextView insurancePrice;
    public final TextView contactName;
    public final TextView contactPhone;
    public final View projectLayout;
    public final TextView projectName;
    public final ListView approverList;
    /**
     * Outbound leg views, prefixed go; their texts and visibilities are watched in bind under
     * slots 1 to 12.
     */
    public final TextView goDateInfo;
    public final TextView goDepartTime;
    public final TextView goDepartAirport;
    public final TextView goFlightTime;
    public final TextView goStopInfo;
    public final TextView goArriveTime;
    /**
     * Only its visibility is set in bind (slot 5), so a plain View is enough.
     */
    public final View goNextDay;
    public final TextView goArriveAirport;
    public final TextView goFlightNo;
    public final TextView goPlaneInfo;
    /**
     * Visibility comes from slot 8; the shared airline logo beside it is not set in bind.
     */
    public final View goSharedLayout;
    public final ImageView goSharedAirlineLogo;
    public final TextView goSharedFlightNo;
    /**
     * Return leg views, matching the outbound ones field for field and watched under slots 13 to
     * 24 in the same order.
     */
    public final TextView backDateInfo;
    public final TextView backDepartTime;
    public final TextView backDepartAirport;
    public final TextView backFlightTime;
    public final TextView backStopInfo;
    public final TextView backArriveTime;
    public final View backNextDay;
    public final TextView backArriveAirport;
    public final TextView backFlightNo;
    public final TextView backPlaneInfo;
    public final View backSharedLayout;
    public final ImageView backSharedAirlineLogo;
    public final TextView backSharedFlightNo;

    public FragmentTripDetailRefundingBinding(Object bindingComponent, View root) {
        // 25 equals the number of watch slots bind uses, indices 0 to 24, each used once; a new
        // watched value would take index 25, and this count has to move with it.
        super(bindingComponent, root, 25);
        // The title bar gets its own binding over the included view and shares this binding
        // component.
        toolbarLayout = new LayoutTitleToolbarBinding(bindingComponent, root.findViewById(R.id.toolbar_layout));
        tripCities = root.findViewById(R.id.trip_cities);
        airlineName = root.findViewById(R.id.airline_name);
        hiddenOnLoadLayout = root.findViewById(R.id.hidden_on_load_layout);
        refundStatus = root.findViewById(R.id.refund_status);
        orderNo = root.findViewById(R.id.order_no);
        copyOrderNo = root.findViewById(R.id.copy_order_no);
        descriptionLayout = root.findViewById(R.id.description_layout);
        description = root.findViewById(R.id.description);
        approverList = root.findViewById(R.id.approver_list);
        goTripLayout = root.findViewById(R.id.go_trip_layout);
        tripDivider = root.findViewById(R.id.trip_divider);
        backTripLayout = root.findViewById(R.id.back_trip_layout);
        remarkLayout = root.findViewById(R.id.remark_layout);
        refundReason = root.findViewById(R.id.refund_reason);
        togglePassengers = root.findViewById(R.id.toggle_passengers);
        toggleText = root.findViewById(R.id.toggle_text);
        toggleArrow = root.findViewById(R.id.toggle_arrow);
        passengerList = root.findViewById(R.id.passenger_list);
        insuranceLayout = root.findViewById(R.id.insurance_layout);
        insuranceName = root.findViewById(R.id.insurance_name);
        insurancePrice = root.findViewById(R.id.insurance_price);
        contactName = root.findViewById(R.id.contact_name);
        contactPhone = root.findViewById(R.id.contact_phone);
        projectLayout = root.findViewById(R.id.project_layout);
        projectName = root.findViewById(R.id.project_name);
        goDateInfo = root.findViewById(R.id.go_date_info);
        goDepartTime = root.findViewById(R.id.go_depart_time);
        goDepartAirport = root.findViewById(R.id.go_depart_airport);
        goFlightTime = root.findViewById(R.id.go_flight_time);
        goStopInfo = root.findViewById(R.id.go_stop_info);
        goArriveTime = root.findViewById(R.id.go_arrive_time);
        goNextDay = root.findViewById(R.id.go_next_day);
        goArriveAirport = root.findViewById(R.id.go_arrive_airport);
        goFlightNo = root.findViewById(R.id.go_flight_no);
        goPlaneInfo = root.findViewById(R.id.go_plane_info);
        goSharedLayout = root.findViewById(R.id.go_shared_layout);
        goSharedAirlineLogo = root.findViewById(R.id.go_shared_airline_logo);
        goSharedFlightNo = root.findViewById(R.id.go_shared_flight_no);
        backDateInfo = root.findViewById(R.id.back_date_info);
        backDepartTime = root.findViewById(R.id.back_depart_time);
        backDepartAirport = root.findViewById(R.id.back_depart_airport);
        backFlightTime = root.findViewById(R.id.back_flight_time);
        backStopInfo = root.findViewById(R.id.back_stop_info);
        backArriveTime = root.findViewById(R.id.back_arrive_time);
        backNextDay = root.findViewById(R.id.back_next_day);
        backArriveAirport = root.findViewById(R.id.back_arrive_airport);
        backFlightNo = root.findViewById(R.id.back_flight_no);
        backPlaneInfo = root.findViewById(R.id.back_plane_info);
        backSharedLayout = root.findViewById(R.id.back_shared_layout);
        backSharedAirlineLogo = root.findViewById(R.id.back_shared_airline_logo);
        backSharedFlightNo = root.findViewById(R.id.back_shared_flight_no);
    }

    /**
     * Each watch call takes a slot index and one of the view model's observables. The value it
     * returns, typed by the explicit String or Integer argument, goes straight into setText or
     * setVisibility.
     */
    @Override
    protected void bind(TripDetailRefundingViewModel vm) {
        // The nested title bar receives the same view model under the viewModel variable; none of
        // its views use a slot here.
        toolbarLayout.setVariable(BR.viewModel, vm);
        // Slot 0: the airline name is the only watched view outside the two legs.
        airlineName.setText(this.<String>watch(0, vm.airlineName));
        goDateInfo.setText(this.<String>watch(1, vm.goDateInfo));
        goFlightTime.setText(this.<String>watch(2, vm.goFlightTime));
        goDepartTime.setText(this.<String>watch(3, vm.goDepartTime));
        goArriveTime.setText(this.<String>watch(4, vm.goArriveTime));
        // Visibility values arrive as Integer and are unboxed for setVisibility, so a null value
        // would throw at this point.
        goNextDay.setVisibility(this.<Integer>watch(5, vm.goNextDayVisible));
        goFlightNo.setText(this.<String>watch(6, vm.goFlightNo));
        goPlaneInfo.setText(this.<String>watch(7, vm.goPlaneInfo));
        // Slot 8 shows or hides the outbound shared-flight row; its flight number text is slot 9.
        goSharedLayout.setVisibility(this.<Integer>watch(8, vm.goSharedVisible));
        goSharedFlightNo.setText(this.<String>watch(9, vm.goSharedFlightNo));
        // Stop info and the two airports close each leg's block (slots 10 to 12 and 22 to 24).
        // Slot numbers follow this call order, not the order the fields are declared in.
        goStopInfo.setText(this.<String>watch(10, vm.goStopInfo));
        goDepartAirport.setText(this.<String>watch(11, vm.goDepartAirport));
        goArriveAirport.setText(this.<String>watch(12, vm.goArriveAirport));
        // The return leg starts at slot 13 and repeats the outbound order, so return slot n+12
        // mirrors outbound slot n; for example, back arrive time is 16 and go arrive time is 4.
        backDateInfo.setText(this.<String>watch(13, vm.backDateInfo));
        backFlightTime.setText(this.<String>watch(14, vm.backFlightTime));
        backDepartTime.setText(this.<String>watch(15, vm.backDepartTime));
        backArriveTime.setText(this.<String>watch(16, vm.backArriveTime));
        // Slot 17, the return next-day marker, mirrors outbound slot 5.
        backNextDay.setVisibility(this.<Integer>watch(17, vm.backNextDayVisible));
        backFlightNo.setText(this.<String>watch(18, vm.backFlightNo));
        backPlaneInfo.setText(this.<String>watch(19, vm.backPlaneInfo));
        backSharedLayout.setVisibility(this.<Integer>watch(20, vm.backSharedVisible));
        backSharedFlightNo.setText(this.<String>watch(21, vm.backSharedFlightNo));
        backStopInfo.setText(this.<String>watch(22, vm.backStopInfo));
        backDepartAirport.setText(this.<String>watch(23, vm.backDepartAirport));
        backArriveAirport.setText(this.<String>watch(24, vm.backArriveAirport));
    }
}
