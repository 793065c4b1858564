/*
 * Wraps the included toolbar and finds the data board's views: the start and end date texts, the
 * travel-pay text, the share rows, the total and average tabs, and the month and standard rows.
 * bind only gives the view model to the toolbar. The tabs get no listener here, so the screen
 * handles switching between them and fills the three LinearLayouts.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.ui.base.viewmodel.ToolbarViewModel;

/**
 * Binding of fragment_finance_data (the data board): the title bar,
 * the period, the travel spending with its shares, the months (totals or averages) and the
 * travel-standard rows.
 */
public class FragmentFinanceDataBinding extends ViewModelBinding<ToolbarViewModel<?>> {
    public final LayoutToolbarBinding include;
    public final TextView startDate;
    public final TextView endDate;
    public final TextView travelPay;
    public final LinearLayout proportionList;
    public final TextView totalTab;
    public final TextView averageTab;
    public final LinearLayout monthList;
    public final LinearLayout standardList;

    public FragmentFinanceDataBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        include = new LayoutToolbarBinding(bindingComponent, root.findViewById(R.id.include));
        startDate = root.findViewById(R.id.start_date);
        endDate = root.findViewById(R.id.end_date);
        travelPay = root.findViewById(R.id.travel_pay);
        proportionList = root.findViewById(R.id.proportion_list);
        totalTab = root.findViewById(R.id.total_tab);
        averageTab = root.findViewById(R.id.average_tab);
        monthList = root.findViewById(R.id.month_list);
        standardList = root.findViewById(R.id.standard_list);
    }

    @Override
    protected void bind(ToolbarViewModel<?> viewModel) {
        include.setVariable(BR.viewModel, viewModel);
    }
}
