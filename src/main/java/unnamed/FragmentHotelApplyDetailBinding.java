/*
 * Looks up every view of the hotel application detail layout once, in the constructor, and keeps
 * each in a public final field so callers reach them without searching the tree again. The title
 * bar sits in an included layout, so it gets its own LayoutToolbarBinding built over the included
 * subtree rather than plain fields. bind is the only place the view model is used, and it reaches
 * the title bar alone. It sets no text, visibility or listener on any other field.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.ui.hotel.HotelApplyDetailViewModel;

/** Binding of fragment_hotel_apply_detail: a hotel travel application with its title bar; the fragment fills the views. */
public class FragmentHotelApplyDetailBinding extends ViewModelBinding<HotelApplyDetailViewModel> {
    /**
     * Built over the include's root, so the title bar's views are reached through this object, not
     * through fields of this class.
     */
    public final LayoutToolbarBinding include;
    public final View cancelApplyButton;
    public final View roomDetailButton;
    public final View urgeAuditLayout;
    public final TextView linkNameText;
    public final TextView linkPhoneText;
    public final View projectCostLayout;
    public final TextView projectNameText;
    public final View projectLayout;
    public final View costCenterLayout;
    public final TextView costCenterText;
    public final View failureReasonLayout;
    public final TextView failureReasonText;
    public final View auditHeaderLayout;
    public final TextView exceedReasonText;
    public final View exceedReasonLayout;
    public final TextView hotelNameText;
    public final TextView arrivalDateText;
    public final TextView arrivalWeekText;
    public final TextView departureDateText;
    public final TextView departureWeekText;
    public final TextView arrivalTimeText;
    public final TextView stayInfoText;
    public final TextView customersText;
    public final TextView invoiceText;
    public final View invoiceLayout;
    public final TextView cancelPolicyText;
    public final TextView roomNameText;
    public final TextView roomInfoText;
    public final View auditorLayout;
    public final View travelPersonsLayout;
    public final TextView travelPersonsText;
    /**
     * A plain ListView; no adapter is set on it here.
     */
    public final ListView auditorListView;
    public final ImageView statusImage;

    /**
     * super must run first. The 0 passed to it is what every binding here passes when its bind
     * never calls watch; the home binding, which watches seven values, passes 7. Each findViewById
     * returns null for an id missing from the inflated layout, so a field holds null, not an
     * error, when a view is absent.
     */
    public FragmentHotelApplyDetailBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        include = new LayoutToolbarBinding(bindingComponent, root.findViewById(R.id.include));
        cancelApplyButton = root.findViewById(R.id.cancel_apply_button);
        roomDetailButton = root.findViewById(R.id.room_detail_button);
        urgeAuditLayout = root.findViewById(R.id.urge_audit_layout);
        linkNameText = root.findViewById(R.id.link_name_text);
        linkPhoneText = root.findViewById(R.id.link_phone_text);
        projectCostLayout = root.findViewById(R.id.project_cost_layout);
        projectNameText = root.findViewById(R.id.project_name_text);
        projectLayout = root.findViewById(R.id.project_layout);
        costCenterLayout = root.findViewById(R.id.cost_center_layout);
        costCenterText = root.findViewById(R.id.cost_center_text);
        failureReasonLayout = root.findViewById(R.id.failure_reason_layout);
        failureReasonText = root.findViewById(R.id.failure_reason_text);
        auditHeaderLayout = root.findViewById(R.id.audit_header_layout);
        exceedReasonText = root.findViewById(R.id.exceed_reason_text);
        exceedReasonLayout = root.findViewById(R.id.exceed_reason_layout);
        hotelNameText = root.findViewById(R.id.hotel_name_text);
        arrivalDateText = root.findViewById(R.id.arrival_date_text);
        arrivalWeekText = root.findViewById(R.id.arrival_week_text);
        departureDateText = root.findViewById(R.id.departure_date_text);
        departureWeekText = root.findViewById(R.id.departure_week_text);
        arrivalTimeText = root.findViewById(R.id.arrival_time_text);
        stayInfoText = root.findViewById(R.id.stay_info_text);
        customersText = root.findViewById(R.id.customers_text);
        invoiceText = root.findViewById(R.id.invoice_text);
        invoiceLayout = root.findViewById(R.id.invoice_layout);
        cancelPolicyText = root.findViewById(R.id.cancel_policy_text);
        roomNameText = root.findViewById(R.id.room_name_text);
        roomInfoText = root.findViewById(R.id.room_info_text);
        auditorLayout = root.findViewById(R.id.auditor_layout);
        travelPersonsLayout = root.findViewById(R.id.travel_persons_layout);
        travelPersonsText = root.findViewById(R.id.travel_persons_text);
        auditorListView = root.findViewById(R.id.auditor_list_view);
        statusImage = root.findViewById(R.id.status_image);
    }

    /**
     * Hands the view model to the title bar under BR.viewModel, the variable id generated by the
     * data-binding library. That variable is the only path by which the included layout sees the
     * model.
     */
    @Override
    protected void bind(HotelApplyDetailViewModel vm) {
        include.setVariable(BR.viewModel, vm);
    }
}
