/*
 * Finds the my-orders layout's views and binds nothing to the view model. bind is empty, so no
 * tab, filter or list gets a listener or data from this class. The layout has four tabs, each made
 * of a container, a label and a line view, plus four filter labels and a refreshable list with an
 * empty view.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.soltevik.tmc.R;
import com.soltevik.tmc.ui.tripnew.MyOrdersViewModel;

/** Binding of fragment_my_orders: back, invoices, the four tabs, the four filters, the refreshable list. */
public class FragmentMyOrdersBinding extends ViewModelBinding<MyOrdersViewModel> {
    public final View back;
    public final View invoice;
    /**
     * The four tab containers. Each pairs by prefix with a label and a line field below, so
     * flightTab goes with flightText and flightLine.
     */
    public final View flightTab;
    public final View hotelTab;
    public final View trainTab;
    public final View approvalTab;
    public final TextView flightText;
    public final TextView hotelText;
    public final TextView trainText;
    public final TextView approvalText;
    public final View flightLine;
    public final View hotelLine;
    public final View trainLine;
    public final View approvalLine;
    /**
     * Four filter labels, separate from the tabs; they are TextViews, so their text and style can
     * be changed directly.
     */
    public final TextView filterAll;
    public final TextView filterPending;
    public final TextView filterProcessed;
    public final TextView filterRefund;
    /**
     * A SmartRefreshLayout wraps the RecyclerView. The RecyclerView needs a LayoutManager and an
     * adapter before it shows rows, and neither is set here.
     */
    public final SmartRefreshLayout refreshLayout;
    public final RecyclerView recyclerView;
    public final View emptyView;

    public FragmentMyOrdersBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        back = root.findViewById(R.id.back);
        invoice = root.findViewById(R.id.invoice);
        flightTab = root.findViewById(R.id.flight_tab);
        hotelTab = root.findViewById(R.id.hotel_tab);
        trainTab = root.findViewById(R.id.train_tab);
        approvalTab = root.findViewById(R.id.approval_tab);
        flightText = root.findViewById(R.id.flight_text);
        hotelText = root.findViewById(R.id.hotel_text);
        trainText = root.findViewById(R.id.train_text);
        approvalText = root.findViewById(R.id.approval_text);
        flightLine = root.findViewById(R.id.flight_line);
        hotelLine = root.findViewById(R.id.hotel_line);
        trainLine = root.findViewById(R.id.train_line);
        approvalLine = root.findViewById(R.id.approval_line);
        filterAll = root.findViewById(R.id.filter_all);
        filterPending = root.findViewById(R.id.filter_pending);
        filterProcessed = root.findViewById(R.id.filter_processed);
        filterRefund = root.findViewById(R.id.filter_refund);
        refreshLayout = root.findViewById(R.id.refresh_layout);
        recyclerView = root.findViewById(R.id.recycler_view);
        emptyView = root.findViewById(R.id.empty_view);
    }

    @Override
    protected void bind(MyOrdersViewModel viewModel) {
    }
}
