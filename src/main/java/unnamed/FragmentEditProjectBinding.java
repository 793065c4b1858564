/*
 * Binds the project-edit screen. The constructor finds the name, dates, members, approvers and
 * action views. bind gives the view model to the title bar and shows vm.dateText in the end-date
 * text through watch slot 0. It sends taps on the end date, the members text and the
 * trip_apply_button view to three commands. The start date, approvers, submit button and approve
 * bar get no wiring here.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.ui.project.EditProjectViewModel;

/**
 * Binding of fragment_edit_project: the project's name and period (the end date from the view
 * model, a tap opens its date picker), the members (a tap opens the staff picker), the approvers,
 * the trip application under the project, the submit button and the approver's bar.
 */
public class FragmentEditProjectBinding extends ViewModelBinding<EditProjectViewModel> {
    public final LayoutTitleToolbarBinding toolbarLayout;
    public final TextView projectNameText;
    public final TextView startDateText;
    public final TextView endDateText;
    public final TextView membersText;
    public final TextView auditorsText;
    public final View submitButton;
    public final View approveLayout;
    public final View agreeButton;
    public final View rejectButton;

    public FragmentEditProjectBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 1);
        toolbarLayout = new LayoutTitleToolbarBinding(bindingComponent, root.findViewById(R.id.toolbar_layout));
        projectNameText = root.findViewById(R.id.project_name_text);
        startDateText = root.findViewById(R.id.start_date_text);
        endDateText = root.findViewById(R.id.end_date_text);
        membersText = root.findViewById(R.id.members_text);
        auditorsText = root.findViewById(R.id.auditors_text);
        submitButton = root.findViewById(R.id.submit_button);
        approveLayout = root.findViewById(R.id.approve_layout);
        agreeButton = root.findViewById(R.id.agree_button);
        rejectButton = root.findViewById(R.id.reject_button);
    }

    @Override
    protected void bind(final EditProjectViewModel vm) {
        toolbarLayout.setVariable(BR.viewModel, vm);
        // The single watched slot, 0, matches the 1 given to super.
        endDateText.setText(this.<String>watch(0, vm.dateText));
        endDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each command here runs with the argument 0, unlike the no-argument execute calls
                // on other screens.
                vm.dateCommand.execute(0);
            }
        });
        membersText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vm.staffCommand.execute(0);
            }
        });
        // trip_apply_button has no field; it is looked up from the root on every bind. The layout
        // must contain it, since the result is used directly.
        getRoot().findViewById(R.id.trip_apply_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vm.tripApplyCommand.execute(0);
            }
        });
    }
}
