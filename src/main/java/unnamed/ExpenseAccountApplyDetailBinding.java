/*
 * Binds the expense report detail screen to its view model. The constructor looks up every view by
 * id under the root and wraps the included toolbar in its own binding. bind then gives the view
 * model to that toolbar and attaches click listeners that run the urge, reject and agree commands.
 * The constructor must run before bind, because bind uses the fields it sets.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.ui.expenseaccount.ExpenseAccountApplyDetailViewModel;
import com.soltevik.tmc.widget.MyListView;

/**
 * Binding of expense_account_apply_detail: the title bar, the report's rows, photos and approval
 * chain, and the bars to withdraw, urge (to the urge command) or approve (to the agree and reject
 * commands).
 */
public class ExpenseAccountApplyDetailBinding extends ViewModelBinding<ExpenseAccountApplyDetailViewModel> {
    public final LayoutToolbarBinding include;
    public final TextView titleText;
    public final TextView createTimeText;
    public final ImageView stateImage;
    public final TextView deptText;
    public final TextView dateText;
    public final TextView subjectText;
    public final TextView insidersText;
    public final TextView outsidersText;
    public final TextView cityText;
    public final TextView totalAmountText;
    public final TextView reasonText;
    public final TextView bankText;
    public final TextView bankCardText;
    /**
     * The link-orders row is held both as its container and as its text, so the whole row can be
     * treated apart from its text.
     */
    public final View linkOrdersLayout;
    public final TextView linkOrdersText;
    public final RecyclerView photoRecycler;
    /**
     * The approval chain is held as its container and as the list view inside it.
     */
    public final View auditorLayout;
    public final MyListView auditorView;
    public final View cancelButton;
    /**
     * The urge and approve bars are held as containers apart from the buttons inside them. The
     * withdraw button stands alone.
     */
    public final View urgeLayout;
    public final View urgeButton;
    public final View approveLayout;
    public final View rejectButton;
    public final View agreeButton;

    public ExpenseAccountApplyDetailBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The toolbar is a separate binding built over the view found by R.id.include, so its own
        // views are looked up inside that subtree and not under the whole root.
        include = new LayoutToolbarBinding(bindingComponent, root.findViewById(R.id.include));
        // Each remaining field is a plain lookup under the root. An id missing from the layout
        // leaves its field null.
        titleText = root.findViewById(R.id.title_text);
        createTimeText = root.findViewById(R.id.create_time_text);
        stateImage = root.findViewById(R.id.state_image);
        deptText = root.findViewById(R.id.dept_text);
        dateText = root.findViewById(R.id.date_text);
        subjectText = root.findViewById(R.id.subject_text);
        insidersText = root.findViewById(R.id.insiders_text);
        outsidersText = root.findViewById(R.id.outsiders_text);
        cityText = root.findViewById(R.id.city_text);
        totalAmountText = root.findViewById(R.id.total_amount_text);
        reasonText = root.findViewById(R.id.reason_text);
        bankText = root.findViewById(R.id.bank_text);
        bankCardText = root.findViewById(R.id.bank_card_text);
        linkOrdersLayout = root.findViewById(R.id.link_orders_layout);
        linkOrdersText = root.findViewById(R.id.link_orders_text);
        photoRecycler = root.findViewById(R.id.photo_recycler);
        auditorLayout = root.findViewById(R.id.auditor_layout);
        auditorView = root.findViewById(R.id.auditor_view);
        cancelButton = root.findViewById(R.id.cancel_button);
        urgeLayout = root.findViewById(R.id.urge_layout);
        urgeButton = root.findViewById(R.id.urge_button);
        approveLayout = root.findViewById(R.id.approve_layout);
        rejectButton = root.findViewById(R.id.reject_button);
        agreeButton = root.findViewById(R.id.agree_button);
    }

    @Override
    protected void bind(final ExpenseAccountApplyDetailViewModel vm) {
        // The toolbar is bound to the same view model under BR.viewModel, so its own bindings read
        // from this screen's state.
        include.setVariable(BR.viewModel, vm);
        // vm is final so the anonymous listeners can capture it. Each tap runs the command with no
        // argument. If bind runs again, setOnClickListener replaces the earlier listener rather
        // than adding a second one.
        urgeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vm.urgeCommand.execute();
            }
        });
        // Reject and agree sit in the approve bar, and each goes to its own command.
        rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vm.rejectCommand.execute();
            }
        });
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vm.agreeCommand.execute();
            }
        });
    }
}
