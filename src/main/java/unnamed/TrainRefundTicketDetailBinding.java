/*
 * Holds the views of the train refund ticket detail screen, found by id in the constructor. There
 * is no nested toolbar binding; the back view and toolbar title are plain fields. bind sets
 * nothing, so labels, amounts, fee, rate, total and tips show only what code holding this binding
 * writes to them.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.soltevik.tmc.R;
import com.soltevik.tmc.ui.train.TrainRefundTicketDetailViewModel;

/** Binding of train_refund_ticket_detail_fragment: back, titles, passenger, amounts, fee, rate, tips. */
public class TrainRefundTicketDetailBinding extends ViewModelBinding<TrainRefundTicketDetailViewModel> {
    public final View backView;
    public final TextView toolbarTitle;
    public final TextView titleText;
    public final TextView passengerNameText;
    public final TextView priceLabelText;
    public final TextView amountText;
    /**
     * The charge row is a plain View kept apart from its label and value, so the whole row can be
     * changed at once.
     */
    public final View chargeRow;
    public final TextView chargeLabelText;
    public final TextView chargeText;
    public final TextView rateText;
    public final TextView totalText;
    public final TextView tipsText;

    public TrainRefundTicketDetailBinding(Object bindingComponent, View root) {
        // 0 watch slots, matching the empty bind.
        super(bindingComponent, root, 0);
        backView = root.findViewById(R.id.back_view);
        toolbarTitle = root.findViewById(R.id.toolbar_title);
        titleText = root.findViewById(R.id.title_text);
        passengerNameText = root.findViewById(R.id.passenger_name_text);
        priceLabelText = root.findViewById(R.id.price_label_text);
        amountText = root.findViewById(R.id.amount_text);
        chargeRow = root.findViewById(R.id.charge_row);
        chargeLabelText = root.findViewById(R.id.charge_label_text);
        chargeText = root.findViewById(R.id.charge_text);
        rateText = root.findViewById(R.id.rate_text);
        totalText = root.findViewById(R.id.total_text);
        tipsText = root.findViewById(R.id.tips_text);
    }

    @Override
    protected void bind(TrainRefundTicketDetailViewModel viewModel) {
    }
}
