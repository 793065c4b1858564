/*
 * Wires the expense-claim form. The constructor finds the date and city texts, the edit fields
 * (subject, inside and outside attendees, orders, amount, reason and the three bank details), the
 * photo button and list, the approvers text and the submit view. bind passes the view model to the
 * included toolbar and sends taps on the city text to vm.selectCityCommand. That is the only
 * listener set here, so date, photo and submit taps are left to the screen. No value is watched,
 * so nothing in the view model updates these views on its own.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.ui.expenseaccount.CreateExpenseAccountViewModel;

/**
 * Binding of fragment_create_expense_account: the title bar, the form (the screen reads its
 * fields), the city row (a tap opens the city pop-up), the photos and the approvers.
 */
public class FragmentCreateExpenseAccountBinding extends ViewModelBinding<CreateExpenseAccountViewModel> {
    public final LayoutToolbarBinding include;
    public final TextView dateText;
    public final TextView cityText;
    public final EditText subjectEdit;
    public final EditText insidersEdit;
    public final EditText outsidersEdit;
    public final EditText ordersEdit;
    public final EditText amountEdit;
    public final EditText reasonEdit;
    public final EditText bankEdit;
    public final EditText bankNameEdit;
    public final EditText bankCardEdit;
    public final View addPhotoButton;
    public final RecyclerView photoRecycler;
    public final TextView auditorsText;
    public final View submitButton;

    public FragmentCreateExpenseAccountBinding(Object bindingComponent, View root) {
        // 0 watched values, as bind uses no watch slot.
        super(bindingComponent, root, 0);
        include = new LayoutToolbarBinding(bindingComponent, root.findViewById(R.id.include));
        dateText = root.findViewById(R.id.date_text);
        cityText = root.findViewById(R.id.city_text);
        subjectEdit = root.findViewById(R.id.subject_edit);
        insidersEdit = root.findViewById(R.id.insiders_edit);
        outsidersEdit = root.findViewById(R.id.outsiders_edit);
        ordersEdit = root.findViewById(R.id.orders_edit);
        amountEdit = root.findViewById(R.id.amount_edit);
        reasonEdit = root.findViewById(R.id.reason_edit);
        bankEdit = root.findViewById(R.id.bank_edit);
        bankNameEdit = root.findViewById(R.id.bank_name_edit);
        bankCardEdit = root.findViewById(R.id.bank_card_edit);
        addPhotoButton = root.findViewById(R.id.add_photo_button);
        photoRecycler = root.findViewById(R.id.photo_recycler);
        auditorsText = root.findViewById(R.id.auditors_text);
        submitButton = root.findViewById(R.id.submit_button);
    }

    @Override
    protected void bind(final CreateExpenseAccountViewModel vm) {
        include.setVariable(BR.viewModel, vm);
        // The anonymous listener captures vm, which is declared final for that reason.
        // setOnClickListener replaces any earlier listener, so calling bind again leaves just one.
        cityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vm.selectCityCommand.execute();
            }
        });
    }
}
