/*
 * Wraps the included toolbar and finds the account-row container and the note. bind only hands the
 * view model, of any ToolbarViewModel type, to the toolbar, so the screen fills accountList and
 * the note itself.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.ui.base.viewmodel.ToolbarViewModel;

/** Binding of fragment_finance_account (the account statement and the recharge screen): the title bar, the rows and a note. */
public class FragmentFinanceAccountBinding extends ViewModelBinding<ToolbarViewModel<?>> {
    public final LayoutToolbarBinding include;
    public final LinearLayout accountList;
    public final TextView note;

    public FragmentFinanceAccountBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        include = new LayoutToolbarBinding(bindingComponent, root.findViewById(R.id.include));
        // accountList is a LinearLayout, so its rows are child views rather than adapter items.
        accountList = root.findViewById(R.id.account_list);
        note = root.findViewById(R.id.note);
    }

    @Override
    protected void bind(ToolbarViewModel<?> viewModel) {
        include.setVariable(BR.viewModel, viewModel);
    }
}
