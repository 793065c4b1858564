/*
 * Looks up the flight application screen's views once, in the constructor, and in bind() feeds 22
 * text views and 4 visibility toggles from the view model's observable fields, then wires two
 * click targets to view model commands. The private arrays and the field arrays built in bind()
 * are parallel: slot i of texts shows textFields[i], and slot i of shown takes shownFields[i].
 * Each pair is handed to watch under its own index, texts first (0 to 21), then shown (22 to 25).
 * bind() reads every slot that the constructor filled, so the two orders must stay in step.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.databinding.ObservableField;

import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.ui.apply.NewApplyDetailTripViewModel;

/**
 * Binding of fragment_apply_trip_detail: a flight travel application. The view model's texts show
 * the go and return legs; the insurance and the rules link run its commands.
 */
public class ApplyTripDetailBinding extends ViewModelBinding<NewApplyDetailTripViewModel> {
    /**
     * Wraps the included toolbar layout in its own nested binding; bind() hands it the same view
     * model under BR.viewModel.
     */
    public final LayoutTitleToolbarBinding toolbarLayout;
    /**
     * The public views from here to statusImage are only looked up: this class sets none of them
     * and leaves them exposed to the code that holds the binding.
     */
    public final ImageView backAirlineLogo;
    public final ImageView backSharedLogo;
    public final ImageView goAirlineLogo;
    public final ImageView goSharedLogo;
    public final View cancelButton;
    public final TextView bottomText;
    public final View toggleView;
    public final ListView travelPersonsList;
    public final ImageView arrowImage;
    public final TextView toggleText;
    public final View ruleButton;
    public final View approveButton;
    public final TextView failureReasonText;
    public final View contentLayout;
    public final TextView totalPriceText;
    public final View approverLayout;
    public final ListView approverList;
    public final View criteriaLayout;
    public final View priceTag;
    public final View seatTag;
    public final TextView lowPriceTitle;
    public final TextView advanceBookTitle;
    public final TextView seatTitle;
    public final View lowPriceLayout;
    public final View advanceBookLayout;
    public final TextView seatContent;
    public final TextView lowPriceContent;
    public final TextView advanceBookContent;
    public final TextView linkNameText;
    public final TextView linkPhoneText;
    public final View projectLayout;
    public final TextView proNameText;
    public final View proNameLayout;
    public final View costCenterLayout;
    public final TextView costCenterText;
    public final View insuranceLayout;
    public final TextView insuranceNameText;
    public final TextView insurancePriceText;
    public final View backTripLayout;
    public final View backTripTitleLayout;
    public final TextView applicantText;
    public final TextView routeText;
    public final View creatorLayout;
    public final ImageView statusImage;
    /**
     * Leg texts in a fixed order: the go leg in slots 0 to 10 and the return leg in slots 11 to
     * 21. The order must match textFields in bind(), because slot i shows field i.
     */
    private final TextView[] texts = new TextView[22];
    /**
     * Views whose visibility is bound: the go leg's next-day mark and shared-flight layout in
     * slots 0 and 1, the return leg's pair in slots 2 and 3, in step with shownFields.
     */
    private final View[] shown = new View[4];

    public ApplyTripDetailBinding(Object bindingComponent, View root) {
        // 26 equals texts.length plus shown.length, which is the count of indices, 0 to 25, that
        // bind() passes to watch.
        super(bindingComponent, root, 26);
        // The toolbar is an included layout, so its root view is wrapped in a nested binding
        // rather than kept as a plain view.
        toolbarLayout = new LayoutTitleToolbarBinding(bindingComponent, root.findViewById(R.id.toolbar_layout));
        backAirlineLogo = root.findViewById(R.id.back_airline_logo);
        backSharedLogo = root.findViewById(R.id.back_shared_logo);
        goAirlineLogo = root.findViewById(R.id.go_airline_logo);
        goSharedLogo = root.findViewById(R.id.go_shared_logo);
        cancelButton = root.findViewById(R.id.cancel_button);
        bottomText = root.findViewById(R.id.bottom_text);
        toggleView = root.findViewById(R.id.toggle_view);
        travelPersonsList = root.findViewById(R.id.travel_persons_list);
        arrowImage = root.findViewById(R.id.arrow_image);
        toggleText = root.findViewById(R.id.toggle_text);
        ruleButton = root.findViewById(R.id.rule_button);
        approveButton = root.findViewById(R.id.approve_button);
        failureReasonText = root.findViewById(R.id.failure_reason_text);
        contentLayout = root.findViewById(R.id.content_layout);
        totalPriceText = root.findViewById(R.id.total_price_text);
        approverLayout = root.findViewById(R.id.approver_layout);
        approverList = root.findViewById(R.id.approver_list);
        criteriaLayout = root.findViewById(R.id.criteria_layout);
        priceTag = root.findViewById(R.id.price_tag);
        seatTag = root.findViewById(R.id.seat_tag);
        lowPriceTitle = root.findViewById(R.id.low_price_title);
        advanceBookTitle = root.findViewById(R.id.advance_book_title);
        seatTitle = root.findViewById(R.id.seat_title);
        lowPriceLayout = root.findViewById(R.id.low_price_layout);
        advanceBookLayout = root.findViewById(R.id.advance_book_layout);
        seatContent = root.findViewById(R.id.seat_content);
        lowPriceContent = root.findViewById(R.id.low_price_content);
        advanceBookContent = root.findViewById(R.id.advance_book_content);
        linkNameText = root.findViewById(R.id.link_name_text);
        linkPhoneText = root.findViewById(R.id.link_phone_text);
        projectLayout = root.findViewById(R.id.project_layout);
        proNameText = root.findViewById(R.id.pro_name_text);
        proNameLayout = root.findViewById(R.id.pro_name_layout);
        costCenterLayout = root.findViewById(R.id.cost_center_layout);
        costCenterText = root.findViewById(R.id.cost_center_text);
        insuranceLayout = root.findViewById(R.id.insurance_layout);
        insuranceNameText = root.findViewById(R.id.insurance_name_text);
        insurancePriceText = root.findViewById(R.id.insurance_price_text);
        backTripLayout = root.findViewById(R.id.back_trip_layout);
        backTripTitleLayout = root.findViewById(R.id.back_trip_title_layout);
        applicantText = root.findViewById(R.id.applicant_text);
        routeText = root.findViewById(R.id.route_text);
        creatorLayout = root.findViewById(R.id.creator_layout);
        statusImage = root.findViewById(R.id.status_image);
        // Slots 0 to 10 hold the go leg in the same order as the go fields listed in bind().
        texts[0] = root.findViewById(R.id.go_title_text);
        texts[1] = root.findViewById(R.id.go_flight_time);
        texts[2] = root.findViewById(R.id.go_depart_time);
        texts[3] = root.findViewById(R.id.go_arrive_time);
        texts[4] = root.findViewById(R.id.go_operating_flight);
        texts[5] = root.findViewById(R.id.go_flight_no);
        texts[6] = root.findViewById(R.id.go_plane_info);
        texts[7] = root.findViewById(R.id.go_fact_flight);
        texts[8] = root.findViewById(R.id.go_depart_airport);
        texts[9] = root.findViewById(R.id.go_arrive_airport);
        texts[10] = root.findViewById(R.id.go_stop_type);
        // Slots 11 to 21 repeat that order for the return leg, so go slot k pairs with return slot
        // k + 11; for example, go_depart_time is in slot 2 and back_depart_time is in slot 13.
        texts[11] = root.findViewById(R.id.back_title_text);
        texts[12] = root.findViewById(R.id.back_flight_time);
        texts[13] = root.findViewById(R.id.back_depart_time);
        texts[14] = root.findViewById(R.id.back_arrive_time);
        texts[15] = root.findViewById(R.id.back_operating_flight);
        texts[16] = root.findViewById(R.id.back_flight_no);
        texts[17] = root.findViewById(R.id.back_plane_info);
        texts[18] = root.findViewById(R.id.back_fact_flight);
        texts[19] = root.findViewById(R.id.back_depart_airport);
        texts[20] = root.findViewById(R.id.back_arrive_airport);
        texts[21] = root.findViewById(R.id.back_stop_type);
        shown[0] = root.findViewById(R.id.go_next_day);
        shown[1] = root.findViewById(R.id.go_shared_layout);
        shown[2] = root.findViewById(R.id.back_next_day);
        shown[3] = root.findViewById(R.id.back_shared_layout);
    }

    @Override
    protected void bind(final NewApplyDetailTripViewModel vm) {
        // The toolbar's nested binding gets the same view model as this screen.
        toolbarLayout.setVariable(BR.viewModel, vm);
        // Listed in the exact order of texts. A field added here belongs at the same slot there,
        // because the loop below runs to texts.length and indexes both arrays with the same i.
        ObservableField<?>[] textFields = {
            vm.goTitle,
            vm.goFlightTime,
            vm.goDepartTime,
            vm.goArriveTime,
            vm.goOperatingFlight,
            vm.goFlightNo,
            vm.goPlaneInfo,
            vm.goFactFlight,
            vm.goDepartAirport,
            vm.goArriveAirport,
            vm.goStopType,
            vm.backTitle,
            vm.backFlightTime,
            vm.backDepartTime,
            vm.backArriveTime,
            vm.backOperatingFlight,
            vm.backFlightNo,
            vm.backPlaneInfo,
            vm.backFactFlight,
            vm.backDepartAirport,
            vm.backArriveAirport,
            vm.backStopType,
        };
        for (int i = 0; i < texts.length; i++) {
            // Each text slot is watched under its own index, and the result, read as a String,
            // becomes the text; for example, i = 13 puts vm.backDepartTime into back_depart_time.
            texts[i].setText(this.<String>watch(i, textFields[i]));
        }
        ObservableField<?>[] shownFields = {
            vm.goNextDayVisible,
            vm.goSharedVisible,
            vm.backNextDayVisible,
            vm.backSharedVisible,
        };
        for (int i = 0; i < shown.length; i++) {
            // Visibility slots are watched at texts.length + i so they reuse no text index:
            // shown[0] (go next day) is index 22 and shown[3] (back shared) is index 25. The value
            // is read as an Integer and passed to setVisibility.
            shown[i].setVisibility(this.<Integer>watch(texts.length + i, shownFields[i]));
        }
        insuranceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vm.insuranceCommand.execute(null);
            }
        });
        // The rules button has no field of its own; it is looked up from the root on each bind().
        getRoot().findViewById(R.id.stipulate_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vm.stipulateCommand.execute(null);
            }
        });
    }
}
