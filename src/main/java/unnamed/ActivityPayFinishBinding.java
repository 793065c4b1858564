/*
 * Binding for the payment result screen. The constructor looks up the toolbar include, the status,
 * amount and time texts and the two buttons. bind passes the view model to the toolbar binding and
 * routes the two button clicks to its commands.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.ui.PayFinishViewModel;

/**
 * Binding of activity_pay_finish: the title bar, the payment state, amount and time, and the
 * buttons to the order (detail command) and to the main screen (main command).
 */
public class ActivityPayFinishBinding extends ViewModelBinding<PayFinishViewModel> {
    public final LayoutToolbarBinding include;
    public final TextView tvPayStatus;
    public final TextView tvPriceLabel;
    public final TextView tvPrice;
    public final TextView tvPayTime;
    public final View tvDetail;
    public final View tvMain;

    public ActivityPayFinishBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The include gets its own LayoutToolbarBinding rooted at the include's view, so its
        // children are searched only inside it.
        include = new LayoutToolbarBinding(bindingComponent, root.findViewById(R.id.include));
        tvPayStatus = root.findViewById(R.id.tv_pay_status);
        tvPriceLabel = root.findViewById(R.id.tv_price_label);
        tvPrice = root.findViewById(R.id.tv_price);
        tvPayTime = root.findViewById(R.id.tv_pay_time);
        tvDetail = root.findViewById(R.id.tv_detail);
        tvMain = root.findViewById(R.id.tv_main);
    }

    @Override
    protected void bind(final PayFinishViewModel vm) {
        // The toolbar is bound to the same view model under BR.viewModel.
        include.setVariable(BR.viewModel, vm);
        tvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both commands run with a null argument; the button alone picks which one.
                vm.detailCommand.execute(null);
            }
        });
        tvMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vm.mainCommand.execute(null);
            }
        });
    }
}
