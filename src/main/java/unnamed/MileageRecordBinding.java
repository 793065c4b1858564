/*
 * Holds the mileage record screen's views, each looked up once by id from the root in the
 * constructor. They come in matching sets for flights and for trains: a sum, a layout, a mileage
 * text, a line chart and its maximum figure. Beside these are the refresh layout and the trip
 * list. bind passes the view model only to the nested title toolbar binding, so the charts and
 * figures are not filled by this class.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.ui.mileagefootprint.MileageRecordViewModel;

/** Binding of mileage_record: the title bar, the flight and train figures with their charts, and the trips. */
public class MileageRecordBinding extends ViewModelBinding<MileageRecordViewModel> {
    public final LayoutTitleToolbarBinding toolbarLayout;
    public final RecyclerView recordList;
    public final TextView flightSum;
    /**
     * flightLayout and trainLayout are kept as plain Views, so without a cast only generic View
     * calls such as visibility or click listeners apply to them.
     */
    public final View flightLayout;
    public final TextView flightMileage;
    public final TextView trainSum;
    public final View trainLayout;
    public final TextView trainMileage;
    public final SmartRefreshLayout refreshLayout;
    public final LineChart planeChart;
    public final TextView planeMaxMileage;
    public final LineChart trainChart;
    public final TextView trainMaxMileage;

    public MileageRecordBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The title toolbar is a separate nested binding, so its variables are set apart from this
        // screen's views.
        toolbarLayout = new LayoutTitleToolbarBinding(bindingComponent, root.findViewById(R.id.toolbar_layout));
        recordList = root.findViewById(R.id.record_list);
        flightSum = root.findViewById(R.id.flight_sum);
        flightLayout = root.findViewById(R.id.flight_layout);
        flightMileage = root.findViewById(R.id.flight_mileage);
        trainSum = root.findViewById(R.id.train_sum);
        trainLayout = root.findViewById(R.id.train_layout);
        trainMileage = root.findViewById(R.id.train_mileage);
        refreshLayout = root.findViewById(R.id.refresh_layout);
        planeChart = root.findViewById(R.id.plane_chart);
        planeMaxMileage = root.findViewById(R.id.plane_max_mileage);
        trainChart = root.findViewById(R.id.train_chart);
        trainMaxMileage = root.findViewById(R.id.train_max_mileage);
    }

    @Override
    protected void bind(MileageRecordViewModel vm) {
        toolbarLayout.setVariable(BR.viewModel, vm);
    }
}
