/*
 * Fills each approval row with its title, content, creator with time, and status. The delete
 * button shows only for decided rows, and a tap on it passes the row's id to the listener set with
 * setButListener, if there is one. addAll appends rows to the adapter's data and refreshes the
 * whole list.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.soltevik.base.BaseListAdapter;
import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.res.AuditDto;

import java.util.List;

/** The rows of an approval list; a decided row offers to be deleted from the list. */
public class AuditAdapter extends BaseListAdapter<AuditDto.RowsDTO> {
    /**
     * May stay null; delete taps are then ignored.
     */
    private ButListener butListener;

    /** Told which approval the user wants to delete. */
    public interface ButListener {
        void delete(Long id);
    }

    public AuditAdapter(Context context, int layoutId, List<AuditDto.RowsDTO> data) {
        super(context, layoutId, data);
    }

    public void setButListener(ButListener butListener) {
        this.butListener = butListener;
    }

    public void addAll(List<AuditDto.RowsDTO> rows) {
        data.addAll(rows);
        notifyDataSetChanged();
    }

    @Override
    protected void convert(View view, final AuditDto.RowsDTO item, int position) {
        ((TextView) view.findViewById(R.id.title_text)).setText(item.getTitle());
        ((TextView) view.findViewById(R.id.content_text)).setText(item.getContent());
        ((TextView) view.findViewById(R.id.name_text)).setText(item.getCreateName() + "  " + item.getCreateTime());
        // Only a result of exactly "0" counts as pending; any other value, null included, shows as
        // approved with a delete button.
        boolean pending = "0".equals(item.getResult());
        TextView result = view.findViewById(R.id.result_text);
        result.setText(pending ? "待审批" : "已审批");
        result.setTextColor(context.getResources().getColor(pending ? R.color.approve_pending : R.color.approve_agree));
        View delete = view.findViewById(R.id.delete_button);
        delete.setVisibility(pending ? View.GONE : View.VISIBLE);
        // The listener is read at click time, so one set after the rows were drawn still receives
        // the tap.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (butListener != null) {
                    butListener.delete(item.getId());
                }
            }
        });
    }
}
