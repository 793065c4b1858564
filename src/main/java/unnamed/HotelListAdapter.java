/*
 * Fills each hotel row through BaseListAdapter's convert. It loads the photo through App's image
 * loader and colours the first match of the search keyword in the name. It then writes the star
 * and score, business zone with distance, and lowest price as Chinese-formatted text. A tap
 * reports the row's position to an optional listener.
 */
package unnamed;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.soltevik.App;
import com.soltevik.base.BaseListAdapter;
import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.res.HotelListDto;

import java.util.List;

/** Rows of hotels: photo, name (the searched keyword marked), star, score, district, distance and lowest price. */
public class HotelListAdapter extends BaseListAdapter<HotelListDto.ResultDTO> {
    /**
     * Never null: setKeyWord maps null to empty, and empty turns highlighting off.
     */
    private String keyWord = "";
    private OnItemClickListener onItemClickListener;

    public HotelListAdapter(Context context, int layoutId, List<HotelListDto.ResultDTO> data) {
        super(context, layoutId, data);
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord == null ? "" : keyWord;
    }

    public void setOnItemClick(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected void convert(View view, HotelListDto.ResultDTO item, final int position) {
        App.getImage().load(view.findViewById(R.id.hotel_iv), item.getPicUrl());
        SpannableString name = new SpannableString(item.getHotelName());
        // Only the first, case-sensitive match is coloured; for example, keyword "Inn" in "City
        // Inn" gives start 5 and colours characters 5 to 8, end exclusive.
        int start = keyWord.isEmpty() ? -1 : item.getHotelName().indexOf(keyWord);
        if (start >= 0) {
            name.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue)), start, start + keyWord.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ((TextView) view.findViewById(R.id.hotel_name_tv)).setText(name);
        ((TextView) view.findViewById(R.id.hotel_star_tv)).setText(item.getStarRate() + "  " + item.getPraiseScore() + "分");
        // A distance over 1000 is shown in kilometres with one decimal, otherwise in metres: 2500
        // gives 2.5公里, and 1000 stays 1000米. String.format uses the default locale, so the decimal
        // mark follows it.
        String distance = item.getDistance() > 1000 ? String.format("%.1f公里", item.getDistance() / 1000.0) : item.getDistance() + "米";
        ((TextView) view.findViewById(R.id.hotel_address_tv)).setText(item.getBusinessZoneName() + " | 距中心" + distance);
        ((TextView) view.findViewById(R.id.hotel_price_tv)).setText("¥" + item.getLowRate() + "起");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // position is fixed when the row is converted; no listener means the tap does
                    // nothing.
                    onItemClickListener.onClick(position);
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }
}
