/*
 * Holds the round-trip flight detail views and binds three watched values: slot 0 sets gbLay's
 * visibility, and slots 1 and 2 set the outbound and return flight texts. The logos and the cabin
 * list are left to the caller; the field named recyclerView is a ListView.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.ui.trip.TripFlightRTDetailViewModel;

/** Binding of trip_flight_rt_detail: the title bar, the outbound and return flights, the cabins. */
public class TripFlightRtDetailBinding extends ViewModelBinding<TripFlightRTDetailViewModel> {
    public final LayoutToolbarBinding include;
    public final View gbLay;
    public final ImageView goLogo;
    public final TextView goText;
    public final ImageView backLogo;
    public final TextView backText;
    public final ListView recyclerView;

    public TripFlightRtDetailBinding(Object bindingComponent, View root) {
        // 3 slots, numbered 0 to 2 in bind.
        super(bindingComponent, root, 3);
        include = new LayoutToolbarBinding(bindingComponent, root.findViewById(R.id.include));
        gbLay = root.findViewById(R.id.gb_lay);
        goLogo = root.findViewById(R.id.go_logo);
        goText = root.findViewById(R.id.go_text);
        backLogo = root.findViewById(R.id.back_logo);
        backText = root.findViewById(R.id.back_text);
        recyclerView = root.findViewById(R.id.recyclerView);
    }

    @Override
    protected void bind(TripFlightRTDetailViewModel viewModel) {
        include.setVariable(BR.viewModel, viewModel);
        // The watched Integer goes straight to setVisibility, so it carries a View visibility
        // constant.
        gbLay.setVisibility(this.<Integer>watch(0, viewModel.gbLayView));
        goText.setText(this.<String>watch(1, viewModel.goFlightText));
        backText.setText(this.<String>watch(2, viewModel.backFlightText));
    }
}
