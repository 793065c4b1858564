/*
 * Fills one refund passenger row with the name, a prefixed card number masked through
 * CardNoUtils.getCardNoJM, and a prefixed ticket number.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.soltevik.base.BaseListAdapter;
import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.res.OrderDetailDto;
import com.soltevik.tmc.utils.CardNoUtils;

import java.util.List;

/** The passengers of a flight refund order: name, masked card number and ticket number. */
public class TravelPersonsAdapter extends BaseListAdapter<OrderDetailDto.RefusePassengersBean> {

    /**
     * layoutId is passed on unchanged; convert expects it to hold passenger_name, passenger_card
     * and passenger_ticket views.
     */
    public TravelPersonsAdapter(Context context, int layoutId, List<OrderDetailDto.RefusePassengersBean> data) {
        super(context, layoutId, data);
    }

    @Override
    protected void convert(View view, OrderDetailDto.RefusePassengersBean item, int position) {
        ((TextView) view.findViewById(R.id.passenger_name)).setText(item.getName());
        ((TextView) view.findViewById(R.id.passenger_card)).setText("身份证 " + CardNoUtils.getCardNoJM(item.getCardNo()));
        ((TextView) view.findViewById(R.id.passenger_ticket)).setText("票号 " + item.getTicketNo());
    }
}
