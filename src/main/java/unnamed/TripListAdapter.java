/*
 * Fills one row of the travel application list per TravelDto.RowsDTO. convert finds the row's
 * views by id and sets the kind, the route, the date and the state texts. The numeric travel way
 * goes through KINDS and the numeric status goes through statusText, and codes outside those
 * ranges show an empty text.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.soltevik.base.BaseListAdapter;
import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.res.TravelDto;
import com.soltevik.tmc.ui.apply.NewApplyListTripViewModel;

import java.util.List;

/** My travel applications: the kind, the route, the date and the state of each. */
public class TripListAdapter extends BaseListAdapter<TravelDto.RowsDTO> {
    /**
     * Indexed by the parsed travel way, 0 to 4; any other number shows no kind.
     */
    private static final String[] KINDS = {"机票", "火车票", "酒店", "机票改签", "火车票改签"};

    public TripListAdapter(Context context, int layoutId, List<TravelDto.RowsDTO> data, NewApplyListTripViewModel viewModel) {
        super(context, layoutId, data);
    }

    @Override
    protected void convert(View view, TravelDto.RowsDTO row, int position) {
        // A null travel way becomes -1, so the range check below gives an empty text; "3", for
        // example, picks KINDS[3].
        int way = row.getTravelWay() == null ? -1 : Integer.parseInt(row.getTravelWay());
        ((TextView) view.findViewById(R.id.kind_text)).setText(way >= 0 && way < KINDS.length ? KINDS[way] : "");
        ((TextView) view.findViewById(R.id.route_text)).setText(row.getDepName() == null
                ? row.getArrName() : row.getDepName() + " — " + row.getArrName());
        ((TextView) view.findViewById(R.id.date_text)).setText(row.getGoDate());
        ((TextView) view.findViewById(R.id.status_text)).setText(statusText(row.getStatus()));
    }

    /** The state of an application: 1-2 under approval, 3 approved, 4 rejected, 6 withdrawn, 9 done. */
    static String statusText(int status) {
        // Cases 1 and 2 fall through to one label; any status not listed, such as 0, 5 or 7, gives
        // an empty string.
        switch (status) {
            case 1:
            case 2:
                return "待审批";
            case 3:
                return "已通过";
            case 4:
                return "已拒绝";
            case 6:
                return "已撤销";
            case 9:
                return "已完成";
            default:
                return "";
        }
    }
}
