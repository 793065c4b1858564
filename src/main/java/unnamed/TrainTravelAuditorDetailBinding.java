/*
 * Gathers the views of the train travel application detail screen so a caller can fill them. The
 * constructor finds each one by id once, and bind is empty with 0 watch slots, so nothing in this
 * class reads the view model. The fields cover actions (refund, back, timetable, urge, price
 * detail, cancel), applicant and contact, project and cost centre, prices and fees, the route with
 * train number, times and stations, the traveller list, insurance, the over-limit text, the status
 * image and the approver list.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltevik.tmc.R;
import com.soltevik.tmc.ui.train.TrainTravelAuditorDetailViewModel;

/** Binding of fragment_train_travel_auditor_detail: a train travel application; the fragment fills the views. */
public class TrainTravelAuditorDetailBinding extends ViewModelBinding<TrainTravelAuditorDetailViewModel> {
    public final TextView userNameText;
    /**
     * Refund is reached through two views with separate ids, a button and a link, and each needs
     * its own listener.
     */
    public final View refundTicketButton;
    public final View refundTicketLink;
    public final View backButton;
    public final View timeTableButton;
    public final View urgeAuditButton;
    public final View priceDetailButton;
    public final View applyCancelButton;
    public final View contentLayout;
    public final TextView failureReasonText;
    public final TextView serverFeeText;
    /**
     * Rows such as the service fee, project name, cost centre, insurance, exceed and approver rows
     * are held as plain View beside their text views, so a row can be hidden while its text is
     * left untouched.
     */
    public final View serverFeeLayout;
    public final TextView linkNameText;
    public final TextView linkPhoneText;
    public final View projectLayout;
    public final TextView projectNameText;
    public final View projectNameLayout;
    public final View costCenterLayout;
    public final TextView costCenterText;
    public final TextView totalPriceText;
    public final TextView depCityText;
    public final TextView arrCityText;
    public final TextView fromDateText;
    public final TextView toDateText;
    public final TextView trainNoText;
    public final TextView fromTimeText;
    public final TextView toTimeText;
    public final TextView fromStationText;
    public final TextView toStationText;
    public final TextView usedTimeText;
    /**
     * A RecyclerView, so it takes a RecyclerView.Adapter; TravelPersonAdapter is one whose items
     * are TrainTravelAuditorDetailDto travellers.
     */
    public final RecyclerView personRecyclerView;
    public final View insuranceLayout;
    public final TextView insurancePriceText;
    public final TextView exceedText;
    public final View exceedLayout;
    public final ImageView statusImage;
    public final View approverLayout;
    /**
     * A ListView, unlike the traveller list, so it takes a ListAdapter rather than a
     * RecyclerView.Adapter.
     */
    public final ListView approverListView;

    public TrainTravelAuditorDetailBinding(Object bindingComponent, View root) {
        // No nested toolbar binding: the back button is a plain field of this layout.
        super(bindingComponent, root, 0);
        userNameText = root.findViewById(R.id.user_name_text);
        refundTicketButton = root.findViewById(R.id.refund_ticket_button);
        refundTicketLink = root.findViewById(R.id.refund_ticket_link);
        backButton = root.findViewById(R.id.back_button);
        timeTableButton = root.findViewById(R.id.time_table_button);
        urgeAuditButton = root.findViewById(R.id.urge_audit_button);
        priceDetailButton = root.findViewById(R.id.price_detail_button);
        applyCancelButton = root.findViewById(R.id.apply_cancel_button);
        contentLayout = root.findViewById(R.id.content_layout);
        failureReasonText = root.findViewById(R.id.failure_reason_text);
        serverFeeText = root.findViewById(R.id.server_fee_text);
        serverFeeLayout = root.findViewById(R.id.server_fee_layout);
        linkNameText = root.findViewById(R.id.link_name_text);
        linkPhoneText = root.findViewById(R.id.link_phone_text);
        projectLayout = root.findViewById(R.id.project_layout);
        projectNameText = root.findViewById(R.id.project_name_text);
        projectNameLayout = root.findViewById(R.id.project_name_layout);
        costCenterLayout = root.findViewById(R.id.cost_center_layout);
        costCenterText = root.findViewById(R.id.cost_center_text);
        totalPriceText = root.findViewById(R.id.total_price_text);
        depCityText = root.findViewById(R.id.dep_city_text);
        arrCityText = root.findViewById(R.id.arr_city_text);
        fromDateText = root.findViewById(R.id.from_date_text);
        toDateText = root.findViewById(R.id.to_date_text);
        trainNoText = root.findViewById(R.id.train_no_text);
        fromTimeText = root.findViewById(R.id.from_time_text);
        toTimeText = root.findViewById(R.id.to_time_text);
        fromStationText = root.findViewById(R.id.from_station_text);
        toStationText = root.findViewById(R.id.to_station_text);
        usedTimeText = root.findViewById(R.id.used_time_text);
        personRecyclerView = root.findViewById(R.id.person_recycler_view);
        insuranceLayout = root.findViewById(R.id.insurance_layout);
        insurancePriceText = root.findViewById(R.id.insurance_price_text);
        exceedText = root.findViewById(R.id.exceed_text);
        exceedLayout = root.findViewById(R.id.exceed_layout);
        statusImage = root.findViewById(R.id.status_image);
        approverLayout = root.findViewById(R.id.approver_layout);
        approverListView = root.findViewById(R.id.approver_list_view);
    }

    /**
     * Left empty; the view model passed in is not used.
     */
    @Override
    protected void bind(TrainTravelAuditorDetailViewModel vm) {
    }
}
