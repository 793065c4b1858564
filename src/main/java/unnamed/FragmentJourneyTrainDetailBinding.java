/*
 * Finds the journey train order layout's views, wraps the title bar, and binds the view model only
 * to that title bar. Its status, train, time, seat and order number lines are plain TextViews that
 * this class never sets.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.ui.tripnew.JourneyTrainDetailViewModel;

/** Binding of fragment_journey_train_detail: the title bar, the train, the passengers and fee links. */
public class FragmentJourneyTrainDetailBinding extends ViewModelBinding<JourneyTrainDetailViewModel> {
    public final LayoutToolbarBinding include;
    public final TextView statusText;
    public final TextView trainText;
    public final TextView timeText;
    public final TextView seatText;
    public final TextView orderNoText;
    /**
     * A LinearLayout rather than a list view, so passenger rows have to be added as child views;
     * nothing adds them here.
     */
    public final LinearLayout passengerList;

    public FragmentJourneyTrainDetailBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        include = new LayoutToolbarBinding(bindingComponent, root.findViewById(R.id.include));
        statusText = root.findViewById(R.id.status_text);
        trainText = root.findViewById(R.id.train_text);
        timeText = root.findViewById(R.id.time_text);
        seatText = root.findViewById(R.id.seat_text);
        orderNoText = root.findViewById(R.id.order_no_text);
        passengerList = root.findViewById(R.id.passenger_list);
    }

    /**
     * Only the title bar sees the model.
     */
    @Override
    protected void bind(JourneyTrainDetailViewModel viewModel) {
        include.setVariable(BR.viewModel, viewModel);
    }
}
