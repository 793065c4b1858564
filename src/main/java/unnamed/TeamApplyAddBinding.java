package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.ui.teamapply.TeamApplyAddViewModel;

/**
 * Binding of team_apply_add: the title bar, the contact filled from the view model, the two
 * dates sent to their commands and 提交申请 to submitCommand.
 */
public class TeamApplyAddBinding extends ViewModelBinding<TeamApplyAddViewModel> {
    public final LayoutTitleToolbarBinding include;
    public final TextView hintText;
    public final EditText adultEdit;
    public final EditText childEdit;
    public final EditText infantEdit;
    public final EditText budgetEdit;
    public final EditText fromCityEdit;
    public final EditText toCityEdit;
    public final TextView fromDateText;
    public final TextView toDateText;
    public final EditText linkNameEdit;
    public final EditText linkPhoneEdit;
    public final EditText remarkEdit;
    public final View submitButton;

    public TeamApplyAddBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 2);
        include = new LayoutTitleToolbarBinding(bindingComponent, root.findViewById(R.id.include));
        hintText = root.findViewById(R.id.hint_text);
        adultEdit = root.findViewById(R.id.adult_edit);
        childEdit = root.findViewById(R.id.child_edit);
        infantEdit = root.findViewById(R.id.infant_edit);
        budgetEdit = root.findViewById(R.id.budget_edit);
        fromCityEdit = root.findViewById(R.id.from_city_edit);
        toCityEdit = root.findViewById(R.id.to_city_edit);
        fromDateText = root.findViewById(R.id.from_date_text);
        toDateText = root.findViewById(R.id.to_date_text);
        linkNameEdit = root.findViewById(R.id.link_name_edit);
        linkPhoneEdit = root.findViewById(R.id.link_phone_edit);
        remarkEdit = root.findViewById(R.id.remark_edit);
        submitButton = root.findViewById(R.id.submit_button);
    }

    @Override
    protected void bind(final TeamApplyAddViewModel vm) {
        include.setVariable(BR.viewModel, vm);
        linkNameEdit.setText(this.<String>watch(0, vm.userName));
        linkPhoneEdit.setText(this.<String>watch(1, vm.userPhone));
        fromDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vm.fromDateCommand.execute(0);
            }
        });
        toDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vm.toDateCommand.execute(0);
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vm.submitCommand.execute(0);
            }
        });
    }
}
