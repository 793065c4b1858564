/*
 * Fills one traveller row with the name and, when present, a prefixed card number masked through
 * CardNoUtils.getCardNoJM.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.soltevik.base.BaseListAdapter;
import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.res.TravelApplyDetailDto;
import com.soltevik.tmc.utils.CardNoUtils;

import java.util.List;

/** The travellers of a flight travel application: name and masked identity-card number. */
public class TravelPersonsAdapter2 extends BaseListAdapter<TravelApplyDetailDto.TravelPersons> {

    public TravelPersonsAdapter2(Context context, int layoutId, List<TravelApplyDetailDto.TravelPersons> data) {
        super(context, layoutId, data);
    }

    /**
     * TextUtils.isEmpty treats null and empty alike, so either leaves the card line blank and
     * skips CardNoUtils.
     */
    @Override
    protected void convert(View view, TravelApplyDetailDto.TravelPersons item, int position) {
        ((TextView) view.findViewById(R.id.person_name_text)).setText(item.getUserName());
        ((TextView) view.findViewById(R.id.person_card_text)).setText(
                TextUtils.isEmpty(item.getCardNo()) ? "" : "身份证 " + CardNoUtils.getCardNoJM(item.getCardNo()));
    }
}
