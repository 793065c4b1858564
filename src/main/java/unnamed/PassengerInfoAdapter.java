/*
 * Puts each string of the list, unchanged, into the passenger_info_text view of the row layout
 * passed to the constructor. The base list adapter supplies the rows and calls convert once per
 * row.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.soltevik.base.BaseListAdapter;
import com.soltevik.tmc.R;

import java.util.List;

/** The passenger lines of a fare pop-up, one text per passenger. */
public class PassengerInfoAdapter extends BaseListAdapter<String> {

    public PassengerInfoAdapter(Context context, int layoutId, List<String> data) {
        super(context, layoutId, data);
    }

    @Override
    protected void convert(View view, String item, int position) {
        ((TextView) view.findViewById(R.id.passenger_info_text)).setText(item);
    }
}
