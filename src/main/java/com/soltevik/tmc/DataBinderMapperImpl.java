/*
 * Maps layout resource ids to data-binding classes for DataBindingUtil. A static table, filled
 * once when the class loads, pairs each layout id with a class name. getDataBinder looks up the id
 * and builds that class by reflection around the inflated view. The other mapper methods answer
 * with null, zero or an empty list. So only single-root layouts listed in the table get a binding,
 * and only the viewModel and _all variable ids have names.
 */
package com.soltevik.tmc;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.Collections;
import java.util.List;

/** Layout id to binding class (what the data binding compiler would generate). */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * SparseArray keys the table by int layout id; get returns null for an id that was never put,
     * which getDataBinder treats as an unknown layout.
     */
    private static final SparseArray<String> BINDINGS = new SparseArray<>();

    static {
        // Each entry holds a fully qualified class name that is loaded only when its layout is
        // bound. A name that does not resolve fails at that point, not while the table is filled.
        BINDINGS.put(R.layout.activity_splash, "unnamed.ActivitySplashBinding");
        BINDINGS.put(R.layout.activity_new_tmc_main, "unnamed.NewTmcMainBinding");
        BINDINGS.put(R.layout.activity_login, "unnamed.ActivityLoginBinding");
        BINDINGS.put(R.layout.fragment_web, "unnamed.FragmentWebBinding");
        BINDINGS.put(R.layout.fragment_new_home, "unnamed.FragmentNewHomeBinding");
        BINDINGS.put(R.layout.fragment_new_my, "unnamed.FragmentNewMyBinding");
        BINDINGS.put(R.layout.fragment_travel, "unnamed.FragmentTravelBinding");
        BINDINGS.put(R.layout.fragment_about, "unnamed.FragmentAboutBinding");
        BINDINGS.put(R.layout.activity_tmcpriced, "unnamed.TMCPricedBinding");
        BINDINGS.put(R.layout.fragment_bing_wx, "unnamed.FragmentBingWxBinding");
        BINDINGS.put(R.layout.fragment_company_information, "unnamed.FragmentCompanyInformationBinding");
        BINDINGS.put(R.layout.mileage_footprint, "unnamed.MileageFootprintBinding");
        BINDINGS.put(R.layout.mileage_record, "unnamed.MileageRecordBinding");
        BINDINGS.put(R.layout.message_list, "unnamed.MessageListBinding");
        BINDINGS.put(R.layout.message_list_detail, "unnamed.MessageListDetailBinding");
        BINDINGS.put(R.layout.expense_account_apply_detail, "unnamed.ExpenseAccountApplyDetailBinding");
        BINDINGS.put(R.layout.approvel_trip_detail, "unnamed.ApprovelTripDetailBinding");
        BINDINGS.put(R.layout.fragment_change_plane_ticket_audit_detail, "unnamed.ChangePlaneTicketAuditDetailBinding");
        BINDINGS.put(R.layout.fragment_change_train_ticket_audit_detail, "unnamed.FragmentChangeTrainTicketAuditDetailBinding");
        BINDINGS.put(R.layout.train_time_table_fragment, "unnamed.TrainTimeTableBinding");
        BINDINGS.put(R.layout.fragment_train_travel_auditor_detail, "unnamed.TrainTravelAuditorDetailBinding");
        BINDINGS.put(R.layout.fragment_hotel_apply_detail, "unnamed.FragmentHotelApplyDetailBinding");
        BINDINGS.put(R.layout.fragment_apply_trip_detail, "unnamed.ApplyTripDetailBinding");
        BINDINGS.put(R.layout.trip_list_fragment, "unnamed.TripListFragmentBinding");
        BINDINGS.put(R.layout.pro_list_fragment, "unnamed.ProListFragmentBinding");
        BINDINGS.put(R.layout.fragment_apply_list, "unnamed.FragmentApplyListBinding");
        BINDINGS.put(R.layout.fragment_journey, "unnamed.FragmentJourneyBinding");
        BINDINGS.put(R.layout.fragment_finance, "unnamed.FragmentFinanceBinding");
        BINDINGS.put(R.layout.fragment_finance_data, "unnamed.FragmentFinanceDataBinding");
        BINDINGS.put(R.layout.fragment_finance_account, "unnamed.FragmentFinanceAccountBinding");
        BINDINGS.put(R.layout.fragment_trip_detail_refunding, "unnamed.FragmentTripDetailRefundingBinding");
        BINDINGS.put(R.layout.activity_tmc_main, "unnamed.ActivityTmcMainBinding");
        BINDINGS.put(R.layout.activity_pay_finish, "unnamed.ActivityPayFinishBinding");
        BINDINGS.put(R.layout.trip_flight_rt_detail, "unnamed.TripFlightRtDetailBinding");
        BINDINGS.put(R.layout.trip_apply, "unnamed.TripApplyBinding");
        BINDINGS.put(R.layout.trip_rt_submit, "unnamed.TripRtSubmitBinding");
        BINDINGS.put(R.layout.fragment_project_list, "unnamed.FragmentProjectListBinding");
        BINDINGS.put(R.layout.fragment_project_detail, "unnamed.ProjectDetailBinding");
        BINDINGS.put(R.layout.fragment_create_project, "unnamed.FragmentCreateProjectBinding");
        BINDINGS.put(R.layout.fragment_edit_project, "unnamed.FragmentEditProjectBinding");
        BINDINGS.put(R.layout.fragment_create_expense_account, "unnamed.FragmentCreateExpenseAccountBinding");
        BINDINGS.put(R.layout.fragment_hotel_apply, "unnamed.FragmentHotelApplyBinding");
        BINDINGS.put(R.layout.fragment_choice_passenger, "unnamed.FragmentChoicePassengerBinding");
        BINDINGS.put(R.layout.fragment_person_passenger_list, "unnamed.FragmentPersonPassengerListBinding");
        BINDINGS.put(R.layout.fragment_add_person_passenger, "unnamed.FragmentAddPersonPassengerBinding");
        BINDINGS.put(R.layout.team_apply_add, "unnamed.TeamApplyAddBinding");
        BINDINGS.put(R.layout.team_apply_detail, "unnamed.TeamApplyDetailBinding");
        BINDINGS.put(R.layout.fragment_buy_hotel_result, "unnamed.FragmentBuyHotelResultBinding");
        BINDINGS.put(R.layout.fragment_hotel_pay, "unnamed.HotelPayBinding");
        BINDINGS.put(R.layout.fragment_my_approvet, "unnamed.FragmentMyApprovetBinding");
        BINDINGS.put(R.layout.fragment_approve_list, "unnamed.FragmentApproveListBinding");
        BINDINGS.put(R.layout.hotel_audit_detail, "unnamed.HotelAuditDetailBinding");
        BINDINGS.put(R.layout.apply_pro_detail, "unnamed.ApplyProDetailBinding");
        BINDINGS.put(R.layout.fragment_trip_list, "unnamed.FragmentTripListBinding");
        BINDINGS.put(R.layout.fragment_hotel_list, "unnamed.FragmentHotelListBinding");
        BINDINGS.put(R.layout.fragment_hotel_search, "unnamed.FragmentHotelSearchBinding");
        BINDINGS.put(R.layout.fragment_hotel_detail, "unnamed.FragmentHotelDetailBinding");
        BINDINGS.put(R.layout.fragment_my_orders, "unnamed.FragmentMyOrdersBinding");
        BINDINGS.put(R.layout.fragment_journey_hotel_detail, "unnamed.FragmentJourneyHotelDetailBinding");
        BINDINGS.put(R.layout.fragment_cancel_hotel_order, "unnamed.FragmentCancelHotelOrderBinding");
        BINDINGS.put(R.layout.fragment_journey_train_detail, "unnamed.FragmentJourneyTrainDetailBinding");
        BINDINGS.put(R.layout.train_refund_ticket_detail_fragment, "unnamed.TrainRefundTicketDetailBinding");
        BINDINGS.put(R.layout.chang_flightlist, "unnamed.ChangFlightListBinding");
        // Several layouts share one binding class: this entry, the next four and the one after
        // fragment_home, six in all, map to the same name. That class is constructed for each of
        // those layouts.
        BINDINGS.put(R.layout.fragment_organizational, "unnamed.OrganBinding");
        BINDINGS.put(R.layout.fragment_add_dept, "unnamed.OrganBinding");
        BINDINGS.put(R.layout.fragment_add_user, "unnamed.OrganBinding");
        BINDINGS.put(R.layout.fragment_user_detail, "unnamed.OrganBinding");
        BINDINGS.put(R.layout.fragment_organ_list, "unnamed.OrganBinding");
        BINDINGS.put(R.layout.fragment_home, "unnamed.FragmentHomeBinding");
        BINDINGS.put(R.layout.fragment_remove_risk, "unnamed.OrganBinding");
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // For example, a view inflated from activity_login looks up R.layout.activity_login and
        // finds its class name. That class's (Object, View) constructor is then called with the
        // component and the view.
        String binding = BINDINGS.get(layoutId);
        // A layout absent from the table yields null, meaning this mapper has no binding for it.
        if (binding == null) {
            return null;
        }
        try {
            // The class and its constructor are looked up again on every call, and nothing is
            // cached. The component goes in as the first argument, typed Object to match the
            // constructor signature requested.
            return (ViewDataBinding) Class.forName(binding).getConstructor(Object.class, View.class).newInstance(component, view);
        } catch (ReflectiveOperationException e) {
            // A missing class, a missing constructor or a constructor that throws becomes an
            // unchecked error naming the class, so binding fails loudly instead of returning null.
            throw new IllegalStateException("Cannot bind " + binding, e);
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Layouts bound from several root views get no binding from this mapper.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Every tag maps to 0, which is not a resource id, so no lookup by tag finds a layout.
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        // Only the two ids declared in BR have names: 3 gives viewModel, 0 gives _all, and any
        // other id gives null.
        return id == BR.viewModel ? "viewModel" : id == BR._all ? "_all" : null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // No mappers from other modules are added, so the merged mapper consults only this table.
        return Collections.emptyList();
    }
}
