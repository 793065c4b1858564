/*
 * Looks up every view of the project detail page once, in the constructor, and keeps each in a
 * public final field for the screen to fill and wire. Only the included title bar is data-bound:
 * bind hands it the view model, and all other views are set by code outside this class. If an id
 * is missing from the inflated layout, its field is left null, because findViewById returns null
 * for it.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.ui.project.ProjectDetailViewModel;
import com.soltevik.tmc.widget.MyListView;

/**
 * Binding of fragment_project_detail: the title bar, the project's rows, members, change records
 * and approval chain, and the urge and withdraw buttons.
 */
public class ProjectDetailBinding extends ViewModelBinding<ProjectDetailViewModel> {
    /**
     * Binding of the included title bar, built around the view with id toolbar_layout, so the
     * title bar gets its own variables.
     */
    public final LayoutTitleToolbarBinding toolbarLayout;
    /**
     * Row containers looked up by id. No value is set on them here.
     */
    public final View nameRow;
    public final View deptRow;
    public final View chargeRow;
    public final View addressRow;
    public final View budgetRow;
    /**
     * Views of the change-record section: a toggle with its text, the RecyclerView of records, and
     * the panel, info layout and arrow image around them.
     */
    public final View recordToggle;
    public final TextView recordToggleText;
    public final RecyclerView changeRecordList;
    public final View recordInfoLayout;
    public final View recordPanel;
    public final ImageView recordArrow;
    /**
     * The two action buttons and their container are plain Views, so without a cast only click
     * handlers and visibility can be set on them.
     */
    public final View auditButton;
    public final View applyCancelButton;
    public final View actionLayout;
    /**
     * The members section: a toggle, the MyListView of members and its arrow image.
     */
    public final View personToggle;
    public final MyListView userRecycler;
    public final ImageView personArrow;
    public final View failureReasonLayout;
    public final TextView failureReasonText;
    public final View statusBackground;
    public final View contentLayout;
    public final TextView dateText;
    public final TextView budgetText;
    public final TextView peopleCountText;
    public final TextView titleText;
    public final View changeRecordLayout;
    public final TextView projectNameText;
    public final TextView creatorNameText;
    public final TextView addressText;
    public final TextView payOnlineText;
    public final TextView buyOthersText;
    public final TextView deptText;
    public final TextView remarkText;
    public final View creatorLayout;
    /**
     * The approval chain's MyListView.
     */
    public final MyListView auditorRecycler;
    public final ImageView statusImage;
    public final View goLayout;

    /**
     * Each lookup searches the whole root and takes the first match, so an id must be unique in
     * the layout for a field to get the intended view.
     */
    public ProjectDetailBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        toolbarLayout = new LayoutTitleToolbarBinding(bindingComponent, root.findViewById(R.id.toolbar_layout));
        nameRow = root.findViewById(R.id.name_row);
        deptRow = root.findViewById(R.id.dept_row);
        chargeRow = root.findViewById(R.id.charge_row);
        addressRow = root.findViewById(R.id.address_row);
        budgetRow = root.findViewById(R.id.budget_row);
        recordToggle = root.findViewById(R.id.record_toggle);
        recordToggleText = root.findViewById(R.id.record_toggle_text);
        changeRecordList = root.findViewById(R.id.change_record_list);
        recordInfoLayout = root.findViewById(R.id.record_info_layout);
        recordPanel = root.findViewById(R.id.record_panel);
        recordArrow = root.findViewById(R.id.record_arrow);
        auditButton = root.findViewById(R.id.audit_button);
        applyCancelButton = root.findViewById(R.id.apply_cancel_button);
        actionLayout = root.findViewById(R.id.action_layout);
        personToggle = root.findViewById(R.id.person_toggle);
        userRecycler = root.findViewById(R.id.user_recycler);
        personArrow = root.findViewById(R.id.person_arrow);
        failureReasonLayout = root.findViewById(R.id.failure_reason_layout);
        failureReasonText = root.findViewById(R.id.failure_reason_text);
        statusBackground = root.findViewById(R.id.status_background);
        contentLayout = root.findViewById(R.id.content_layout);
        dateText = root.findViewById(R.id.date_text);
        budgetText = root.findViewById(R.id.budget_text);
        peopleCountText = root.findViewById(R.id.people_count_text);
        titleText = root.findViewById(R.id.title_text);
        changeRecordLayout = root.findViewById(R.id.change_record_layout);
        projectNameText = root.findViewById(R.id.project_name_text);
        creatorNameText = root.findViewById(R.id.creator_name_text);
        addressText = root.findViewById(R.id.address_text);
        payOnlineText = root.findViewById(R.id.pay_online_text);
        buyOthersText = root.findViewById(R.id.buy_others_text);
        deptText = root.findViewById(R.id.dept_text);
        remarkText = root.findViewById(R.id.remark_text);
        creatorLayout = root.findViewById(R.id.creator_layout);
        auditorRecycler = root.findViewById(R.id.auditor_recycler);
        statusImage = root.findViewById(R.id.status_image);
        goLayout = root.findViewById(R.id.go_layout);
    }

    /**
     * Passes the view model only to the included title bar. The view model reaches no other field
     * through this class.
     */
    @Override
    protected void bind(ProjectDetailViewModel viewModel) {
        toolbarLayout.setVariable(BR.viewModel, viewModel);
    }
}
