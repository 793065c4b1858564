/*
 * Finds the finance home screen's views: the balance and pay texts, the recharge button and
 * layout, the data-board and account layouts, the travel-pay text, four ProportionBar and text
 * pairs, and a BarChart. bind watches only vm.titleText and shows it in titleText. Every other
 * view, the chart included, is public for the fragment to fill. There is no toolbar binding; the
 * title is a plain text view.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.soltevik.tmc.R;
import com.soltevik.tmc.ui.finance.FinanceViewModel;
import com.soltevik.tmc.widget.ProportionBar;

/**
 * Binding of fragment_finance: the title, the account card, the shortcuts, the travel spending
 * with its four share bars and the monthly chart.
 */
public class FragmentFinanceBinding extends ViewModelBinding<FinanceViewModel> {
    public final TextView titleText;
    public final TextView balanceText;
    public final View rechargeButton;
    public final TextView payText;
    public final View rechargeLayout;
    public final View dataBoardLayout;
    public final View accountLayout;
    public final TextView travelPayText;
    public final ProportionBar flightProgress;
    public final TextView flightProportion;
    public final ProportionBar trainProgress;
    public final TextView trainProportion;
    public final ProportionBar hotelProgress;
    public final TextView hotelProportion;
    public final ProportionBar otherProgress;
    public final TextView otherProportion;
    public final BarChart barChart;

    public FragmentFinanceBinding(Object bindingComponent, View root) {
        // One watched value, slot 0, which holds titleText.
        super(bindingComponent, root, 1);
        titleText = root.findViewById(R.id.title_text);
        balanceText = root.findViewById(R.id.balance_text);
        rechargeButton = root.findViewById(R.id.recharge_button);
        payText = root.findViewById(R.id.pay_text);
        rechargeLayout = root.findViewById(R.id.recharge_layout);
        dataBoardLayout = root.findViewById(R.id.data_board_layout);
        accountLayout = root.findViewById(R.id.account_layout);
        travelPayText = root.findViewById(R.id.travel_pay_text);
        // Each share is a ProportionBar with a text beside it: flightProgress with
        // flightProportion, and the same pairing for train, hotel and other.
        flightProgress = root.findViewById(R.id.flight_progress);
        flightProportion = root.findViewById(R.id.flight_proportion);
        trainProgress = root.findViewById(R.id.train_progress);
        trainProportion = root.findViewById(R.id.train_proportion);
        hotelProgress = root.findViewById(R.id.hotel_progress);
        hotelProportion = root.findViewById(R.id.hotel_proportion);
        otherProgress = root.findViewById(R.id.other_progress);
        otherProportion = root.findViewById(R.id.other_proportion);
        barChart = root.findViewById(R.id.bar_chart);
    }

    @Override
    protected void bind(FinanceViewModel vm) {
        // The title is set from what watch returns, so it shows the current value at bind time.
        titleText.setText(this.<String>watch(0, vm.titleText));
    }
}
