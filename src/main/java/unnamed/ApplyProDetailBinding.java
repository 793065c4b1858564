/*
 * Holds direct references to the views of the project application detail layout, each looked up
 * once by id in the constructor. The toolbar gets its own nested LayoutToolbarBinding, built over
 * the view with id include. bind hands the EditProjectViewModel only to that toolbar binding,
 * under BR.viewModel. The text, image and list fields are not filled in here and are left to other
 * code.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.ui.project.EditProjectViewModel;

/** Binding of apply_pro_detail: the title bar, the project application and its approvers. */
public class ApplyProDetailBinding extends ViewModelBinding<EditProjectViewModel> {
    public final LayoutToolbarBinding include;
    public final TextView applyTitleText;
    public final ImageView stateImage;
    public final TextView addressText;
    public final TextView chargeText;
    public final TextView dateText;
    public final TextView memberText;
    public final TextView budgetText;
    public final TextView remarkText;
    public final TextView failureReasonText;
    public final ListView approverList;

    public ApplyProDetailBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Passes the included toolbar's view rather than the root, so the nested binding is built
        // over that subtree.
        include = new LayoutToolbarBinding(bindingComponent, root.findViewById(R.id.include));
        // Each lookup runs once; if an id is absent from the layout, findViewById returns null and
        // that final field stays null.
        applyTitleText = root.findViewById(R.id.apply_title_text);
        stateImage = root.findViewById(R.id.state_image);
        addressText = root.findViewById(R.id.address_text);
        chargeText = root.findViewById(R.id.charge_text);
        dateText = root.findViewById(R.id.date_text);
        memberText = root.findViewById(R.id.member_text);
        budgetText = root.findViewById(R.id.budget_text);
        remarkText = root.findViewById(R.id.remark_text);
        failureReasonText = root.findViewById(R.id.failure_reason_text);
        approverList = root.findViewById(R.id.approver_list);
    }

    @Override
    protected void bind(EditProjectViewModel vm) {
        // Only the toolbar receives the view model; the detail views keep whatever content other
        // code gives them.
        include.setVariable(BR.viewModel, vm);
    }
}
