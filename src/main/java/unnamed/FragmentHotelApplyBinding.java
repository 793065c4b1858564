/*
 * Gathers the views of the hotel booking form: the stay details, the room count and room list, the
 * traveller, contact, project and cost-centre rows, a pay check box, the approval rows, and the
 * bottom bar with its price and submit views. The constructor finds each one once by id, and bind
 * only gives the view model to the title bar built from title_layout. No value is watched and no
 * listener is set in this class.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.ui.hotel.HotelApplyViewModel;

/**
 * Binding of fragment_hotel_apply: the title bar; the screen fills the form's views itself.
 */
public class FragmentHotelApplyBinding extends ViewModelBinding<HotelApplyViewModel> {
    public final LayoutTitleToolbarBinding titleLayout;
    public final View rootLayout;
    public final TextView notice;
    public final TextView hotelName;
    public final TextView roomInfo;
    public final TextView arriveDate;
    public final TextView arriveWeek;
    public final TextView nightCount;
    public final TextView leaveDate;
    public final TextView leaveWeek;
    public final TextView cancelRule;
    public final View roomDetail;
    public final View invoiceLayout;
    public final TextView invoiceText;
    public final TextView roomStock;
    /**
     * roomReduce, roomCount and roomAdd surround the room count, with roomStock beside them. This
     * class keeps no limit on the count, so any bounds check belongs to the screen.
     */
    public final View roomReduce;
    public final TextView roomCount;
    public final View roomAdd;
    public final RecyclerView roomList;
    /**
     * choosePerson, travelPerson and choosePersonArrow are the row, the chosen traveller text and
     * an arrow view; none of them gets a listener here.
     */
    public final View choosePerson;
    public final TextView travelPerson;
    public final View choosePersonArrow;
    public final TextView arriveTime;
    /**
     * contactName and contactPhone are the only EditText views in the form; the other fields are
     * display or choice views.
     */
    public final EditText contactName;
    public final EditText contactPhone;
    public final View projectLayout;
    public final TextView projectName;
    /**
     * The cost-centre row has its own divider view, costCenterLine, besides its layout and text.
     */
    public final View costCenterLayout;
    public final TextView costCenterText;
    public final View costCenterLine;
    public final CheckBox payCheck;
    /**
     * The approval views, approveLayout, auditorLayout, the applicant head image and the auditor
     * RecyclerView, are each found directly from the root, not through their container.
     */
    public final View approveLayout;
    public final View auditorLayout;
    public final ImageView applicantHead;
    public final RecyclerView auditorRecycler;
    public final View bottomLayout;
    /**
     * totalPrice and roomNightCount have no link here to roomCount or nightCount, so the screen
     * must update them whenever the room or night count changes.
     */
    public final TextView totalPrice;
    public final TextView roomNightCount;
    public final View priceDetail;
    public final View submit;

    public FragmentHotelApplyBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        titleLayout = new LayoutTitleToolbarBinding(bindingComponent, root.findViewById(R.id.title_layout));
        rootLayout = root.findViewById(R.id.root_layout);
        notice = root.findViewById(R.id.notice);
        hotelName = root.findViewById(R.id.hotel_name);
        roomInfo = root.findViewById(R.id.room_info);
        arriveDate = root.findViewById(R.id.arrive_date);
        arriveWeek = root.findViewById(R.id.arrive_week);
        nightCount = root.findViewById(R.id.night_count);
        leaveDate = root.findViewById(R.id.leave_date);
        leaveWeek = root.findViewById(R.id.leave_week);
        cancelRule = root.findViewById(R.id.cancel_rule);
        roomDetail = root.findViewById(R.id.room_detail);
        invoiceLayout = root.findViewById(R.id.invoice_layout);
        invoiceText = root.findViewById(R.id.invoice_text);
        roomStock = root.findViewById(R.id.room_stock);
        roomReduce = root.findViewById(R.id.room_reduce);
        roomCount = root.findViewById(R.id.room_count);
        roomAdd = root.findViewById(R.id.room_add);
        roomList = root.findViewById(R.id.room_list);
        choosePerson = root.findViewById(R.id.choose_person);
        travelPerson = root.findViewById(R.id.travel_person);
        choosePersonArrow = root.findViewById(R.id.choose_person_arrow);
        arriveTime = root.findViewById(R.id.arrive_time);
        contactName = root.findViewById(R.id.contact_name);
        contactPhone = root.findViewById(R.id.contact_phone);
        projectLayout = root.findViewById(R.id.project_layout);
        projectName = root.findViewById(R.id.project_name);
        costCenterLayout = root.findViewById(R.id.cost_center_layout);
        costCenterText = root.findViewById(R.id.cost_center_text);
        costCenterLine = root.findViewById(R.id.cost_center_line);
        payCheck = root.findViewById(R.id.pay_check);
        approveLayout = root.findViewById(R.id.approve_layout);
        auditorLayout = root.findViewById(R.id.auditor_layout);
        applicantHead = root.findViewById(R.id.applicant_head);
        auditorRecycler = root.findViewById(R.id.auditor_recycler);
        bottomLayout = root.findViewById(R.id.bottom_layout);
        totalPrice = root.findViewById(R.id.total_price);
        roomNightCount = root.findViewById(R.id.room_night_count);
        priceDetail = root.findViewById(R.id.price_detail);
        submit = root.findViewById(R.id.submit);
    }

    @Override
    protected void bind(HotelApplyViewModel vm) {
        titleLayout.setVariable(BR.viewModel, vm);
    }
}
