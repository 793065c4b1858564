/*
 * Shows the result of a hotel booking. bind puts the view model's state text into statusText and
 * routes taps on the two buttons to the view model's commands. The views are private, so only this
 * class, fed by the view model, sets them.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.soltevik.tmc.R;
import com.soltevik.tmc.ui.hotel.BuyHotelResultViewModel;

/** Binding of fragment_buy_hotel_result: the state text and the detail / main-screen commands. */
public class FragmentBuyHotelResultBinding extends ViewModelBinding<BuyHotelResultViewModel> {
    private final TextView statusText;
    private final View detailButton;
    private final View mainButton;

    public FragmentBuyHotelResultBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 1);
        statusText = root.findViewById(R.id.status_text);
        detailButton = root.findViewById(R.id.detail_button);
        mainButton = root.findViewById(R.id.main_button);
    }

    @Override
    protected void bind(final BuyHotelResultViewModel vm) {
        // watch registers vm.statusText under slot 0 and its return value is shown at once; 0 is
        // the only slot used, matching the 1 given to super.
        statusText.setText(this.<String>watch(0, vm.statusText));
        detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures vm, which is final for that reason; each bind call
                // replaces the earlier listener on the button.
                vm.detailCommand.execute();
            }
        });
        mainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vm.openMainCommand.execute();
            }
        });
    }
}
