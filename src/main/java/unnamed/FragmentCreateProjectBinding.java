/*
 * Binds the create-project form. The constructor finds the text fields, the type and flag radio
 * groups, the approver list and head image, the member list and count, the applicant and
 * department texts, the two date texts, and the add-member and submit views. bind gives the view
 * model to the title bar and shows vm.startDate and vm.endDate through watch slots 0 and 1. It
 * then routes four taps to commands through the shared click helper. Everything else, the text
 * fields included, is public for the fragment.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.ui.project.CreateProjectViewModel;

/**
 * Binding of fragment_create_project: the form (the screen reads its fields), the period shown
 * from the view model with its pickers, the member picker and the submit button.
 */
public class FragmentCreateProjectBinding extends ViewModelBinding<CreateProjectViewModel> {
    public final LayoutTitleToolbarBinding toolbarLayout;
    public final EditText etName;
    public final EditText etCode;
    public final EditText etDesc;
    public final TextView tvDescCount;
    public final EditText etRemark;
    public final RadioGroup rgType;
    public final RadioButton rbType1;
    public final View layoutAuditors;
    public final RadioGroup rgFlag;
    public final RadioButton rbFlag1;
    public final ImageView ivHead;
    public final RecyclerView rvAuditors;
    public final View visibility1;
    public final View visibility2;
    public final SwipeMenuListView lvMembers;
    public final TextView tvMemberCount;
    public final View layoutMembers;
    public final TextView tvApplicant;
    public final TextView tvDept;
    public final TextView tvStartDate;
    public final TextView tvEndDate;
    public final View tvAddMember;
    public final View tvSubmit;

    public FragmentCreateProjectBinding(Object bindingComponent, View root) {
        // The count here is 2, and bind uses watch slots 0 and 1.
        super(bindingComponent, root, 2);
        toolbarLayout = new LayoutTitleToolbarBinding(bindingComponent, root.findViewById(R.id.toolbar_layout));
        etName = root.findViewById(R.id.et_name);
        etCode = root.findViewById(R.id.et_code);
        etDesc = root.findViewById(R.id.et_desc);
        tvDescCount = root.findViewById(R.id.tv_desc_count);
        etRemark = root.findViewById(R.id.et_remark);
        rgType = root.findViewById(R.id.rg_type);
        rbType1 = root.findViewById(R.id.rb_type1);
        layoutAuditors = root.findViewById(R.id.layout_auditors);
        rgFlag = root.findViewById(R.id.rg_flag);
        rbFlag1 = root.findViewById(R.id.rb_flag1);
        ivHead = root.findViewById(R.id.iv_head);
        rvAuditors = root.findViewById(R.id.rv_auditors);
        visibility1 = root.findViewById(R.id.visibility1);
        visibility2 = root.findViewById(R.id.visibility2);
        lvMembers = root.findViewById(R.id.lv_members);
        tvMemberCount = root.findViewById(R.id.tv_member_count);
        layoutMembers = root.findViewById(R.id.layout_members);
        tvApplicant = root.findViewById(R.id.tv_applicant);
        tvDept = root.findViewById(R.id.tv_dept);
        tvStartDate = root.findViewById(R.id.tv_start_date);
        tvEndDate = root.findViewById(R.id.tv_end_date);
        tvAddMember = root.findViewById(R.id.tv_add_member);
        tvSubmit = root.findViewById(R.id.tv_submit);
    }

    @Override
    protected void bind(final CreateProjectViewModel vm) {
        toolbarLayout.setVariable(BR.viewModel, vm);
        // Each watched value has its own slot, 0 for startDate and 1 for endDate. The date texts
        // are set from what watch returns, so they show the current values at bind time.
        tvStartDate.setText(this.<String>watch(0, vm.startDate));
        tvEndDate.setText(this.<String>watch(1, vm.endDate));
        // Each date text both shows its date and, on a tap, runs startDateCommand or
        // endDateCommand; the add-member and submit views run staffCommand and submitCommand.
        click(tvStartDate, vm.startDateCommand);
        click(tvEndDate, vm.endDateCommand);
        click(tvAddMember, vm.staffCommand);
        click(tvSubmit, vm.submitCommand);
    }

    /**
     * Wraps command in a click listener on view. It is static because it needs nothing from the
     * binding, and command is final so the anonymous listener can capture it. A second call on the
     * same view replaces the earlier listener.
     */
    private static void click(View view, final BindingCommand command) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                command.execute();
            }
        });
    }
}
