/*
 * Shows the round-trip submit screen from a TripRTSubmitViewModel. The constructor finds the
 * toolbar include and six text views. bind then copies the view model's values into those views
 * and wires the submit button to submitCommand. ViewModelBinding calls bind again whenever the
 * view model or one of the watched observables changes.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.ui.trip.TripRTSubmitViewModel;

/** Binding of trip_rt_submit: the two flights, the traveller, the fare, the answer and the submit button. */
public class TripRtSubmitBinding extends ViewModelBinding<TripRTSubmitViewModel> {
    public final LayoutToolbarBinding include;
    public final TextView goText;
    public final TextView backText;
    public final TextView passengerText;
    public final TextView priceText;
    public final TextView resultText;
    public final TextView submitText;

    public TripRtSubmitBinding(Object bindingComponent, View root) {
        // Six watch slots, one for each id from 0 to 5 used in bind; any new watched value needs
        // its id below this count.
        super(bindingComponent, root, 6);
        include = new LayoutToolbarBinding(bindingComponent, root.findViewById(R.id.include));
        goText = root.findViewById(R.id.go_text);
        backText = root.findViewById(R.id.back_text);
        passengerText = root.findViewById(R.id.passenger_text);
        priceText = root.findViewById(R.id.price_text);
        resultText = root.findViewById(R.id.result_text);
        submitText = root.findViewById(R.id.submit_text);
    }

    @Override
    protected void bind(final TripRTSubmitViewModel viewModel) {
        // Gives the toolbar's own binding the same view model, so the toolbar binds its views from
        // it.
        include.setVariable(BR.viewModel, viewModel);
        goText.setText(this.<String>watch(0, viewModel.goText));
        backText.setText(this.<String>watch(1, viewModel.backText));
        passengerText.setText(this.<String>watch(2, viewModel.passengerText));
        priceText.setText(this.<String>watch(3, viewModel.priceText));
        resultText.setText(this.<String>watch(4, viewModel.resultText));
        // watch registers slot 5 and returns the current flag; true shows the submitted label and
        // false shows the submit label.
        submitText.setText(this.<Boolean>watch(5, viewModel.submitted) ? "已提交" : "提交申请");
        // The listener is set again on every rebind and replaces the previous one.
        submitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.submitCommand.execute();
            }
        });
    }
}
