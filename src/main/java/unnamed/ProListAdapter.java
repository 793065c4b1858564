/*
 * Fills one row per project application: a fixed "项目" kind label, the project name, the start and
 * end dates joined by " ~ ", and a status text that TripListAdapter.statusText derives from the
 * row's status. A missing start or end date prints as "null" through string joining.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.soltevik.base.BaseListAdapter;
import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.newres.SearchProListDto;
import com.soltevik.tmc.ui.apply.NewApplyListProViewModel;

import java.util.List;

/** My project applications: the name, the period and the state of each. */
public class ProListAdapter extends BaseListAdapter<SearchProListDto.ProListRow> {

    public ProListAdapter(Context context, int layoutId, List<SearchProListDto.ProListRow> data, NewApplyListProViewModel viewModel) {
        super(context, layoutId, data);
    }

    @Override
    protected void convert(View view, SearchProListDto.ProListRow row, int position) {
        ((TextView) view.findViewById(R.id.kind_text)).setText("项目");
        ((TextView) view.findViewById(R.id.route_text)).setText(row.getProName());
        ((TextView) view.findViewById(R.id.date_text)).setText(row.getProStartDate() + " ~ " + row.getProEndDate());
        ((TextView) view.findViewById(R.id.status_text)).setText(TripListAdapter.statusText(row.getStatus()));
    }
}
