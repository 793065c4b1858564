/*
 * Finds the hotel list layout's views, wraps its included title bar, and in bind connects the
 * model in two ways. The title bar receives it as a data-binding variable, and a tap on the date
 * row runs its selectDateCommand. The other views, including the search box, tabs and refresh
 * layout, get no listener from this class.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.ui.hotel.HotelListViewModel;

/** Binding of fragment_hotel_list: title bar, stay (tap: change dates), keyword, filter tabs, the paged hotel list and its empty state. */
public class FragmentHotelListBinding extends ViewModelBinding<HotelListViewModel> {
    public final LayoutToolbarBinding include;
    public final View dateLayout;
    public final TextView arrivalTv;
    public final TextView departureTv;
    public final TextView dayCountTv;
    public final EditText searchEdit;
    public final TextView searchMoreTv;
    public final View tabLayout;
    public final TextView locationTv;
    public final TextView sortTv;
    public final TextView filterTv;
    public final SmartRefreshLayout refreshLayout;
    public final ListView hotelList;
    public final View emptyView;

    public FragmentHotelListBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        include = new LayoutToolbarBinding(bindingComponent, root.findViewById(R.id.include));
        dateLayout = root.findViewById(R.id.date_layout);
        arrivalTv = root.findViewById(R.id.arrival_tv);
        departureTv = root.findViewById(R.id.departure_tv);
        dayCountTv = root.findViewById(R.id.day_count_tv);
        searchEdit = root.findViewById(R.id.search_edit);
        searchMoreTv = root.findViewById(R.id.search_more_tv);
        tabLayout = root.findViewById(R.id.tab_layout);
        locationTv = root.findViewById(R.id.location_tv);
        sortTv = root.findViewById(R.id.sort_tv);
        filterTv = root.findViewById(R.id.filter_tv);
        refreshLayout = root.findViewById(R.id.refresh_layout);
        hotelList = root.findViewById(R.id.hotel_list);
        emptyView = root.findViewById(R.id.empty_view);
    }

    @Override
    protected void bind(final HotelListViewModel viewModel) {
        include.setVariable(BR.viewModel, viewModel);
        // Set in bind, not the constructor, because it needs the model, which the anonymous
        // listener captures through the final parameter. A later bind replaces this listener,
        // since a view holds only one click listener.
        dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Always passes 0 as the command argument; the tapped view is not forwarded.
                viewModel.selectDateCommand.execute(0);
            }
        });
    }
}
