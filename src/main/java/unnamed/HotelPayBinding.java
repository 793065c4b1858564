/*
 * Connects the hotel payment screen's views to a HotelPayViewModel. The constructor looks up each
 * view once by id. bind then passes the view model to the included title bar and ties the pay view
 * to it. The pay view is shown or hidden with the view model's countdown visibility, and a tap on
 * it runs the pay command with argument 0.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.ui.pay.HotelPayViewModel;

/**
 * Binding of fragment_hotel_pay: the title bar; 去支付 runs the pay command and shows while the
 * order may still be paid.
 */
public class HotelPayBinding extends ViewModelBinding<HotelPayViewModel> {
    public final LayoutTitleToolbarBinding toolbarInclude;
    public final View countdownLayout;
    public final TextView countdownText;
    public final TextView cancelText;
    public final TextView roomInfoText;
    public final TextView priceText;
    public final View payButton;
    private final View pay;

    public HotelPayBinding(Object bindingComponent, View root) {
        // The 1 matches the single watch slot that bind uses, index 0.
        super(bindingComponent, root, 1);
        toolbarInclude = new LayoutTitleToolbarBinding(bindingComponent, root.findViewById(R.id.toolbar_include));
        countdownLayout = root.findViewById(R.id.countdown_layout);
        countdownText = root.findViewById(R.id.countdown_text);
        cancelText = root.findViewById(R.id.cancel_text);
        roomInfoText = root.findViewById(R.id.room_info_text);
        priceText = root.findViewById(R.id.price_text);
        payButton = root.findViewById(R.id.pay_button);
        pay = root.findViewById(R.id.pay);
    }

    @Override
    protected void bind(final HotelPayViewModel vm) {
        // The title bar's own binding gets the same view model as its variable, so it fills itself
        // from the same fields.
        toolbarInclude.setVariable(BR.viewModel, vm);
        pay.setVisibility(this.<Integer>watch(0, vm.countdownVisibility));
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vm.payCommand.execute(0);
            }
        });
    }
}
