package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.res.SmsPushDto;

import java.util.List;

/**
 * The rows of the notification list: each shows the message, who it is for and when it came, with
 * a red dot while it is unread.
 */
public class MessagesAdapter extends BaseAdapter {
    private final Context context;
    private final int resource;
    private final List<SmsPushDto.RowsDTO> rows;
    private final String userName;

    public MessagesAdapter(Context context, int resource, List<SmsPushDto.RowsDTO> rows, String userName) {
        this.context = context;
        this.resource = resource;
        this.rows = rows;
        this.userName = userName;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public SmsPushDto.RowsDTO getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(resource, parent, false);
        SmsPushDto.RowsDTO row = rows.get(position);
        ((TextView) view.findViewById(R.id.message_title)).setText(row.getTtile());
        ((TextView) view.findViewById(R.id.message_user)).setText("致 " + userName);
        ((TextView) view.findViewById(R.id.message_time)).setText(row.getCreateTime());
        view.findViewById(R.id.message_unread).setVisibility(row.getIsSee() == 0 ? View.VISIBLE : View.INVISIBLE);
        return view;
    }

    /** Shows these rows instead of the current ones. */
    public void replaceAll(List<SmsPushDto.RowsDTO> list) {
        rows.clear();
        rows.addAll(list);
        notifyDataSetChanged();
    }

    /** Adds a further page of rows. */
    public void addAll(List<SmsPushDto.RowsDTO> list) {
        rows.addAll(list);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        rows.remove(position);
        notifyDataSetChanged();
    }

    /** Marks the row at {@code position} read, or every row when it is -1. */
    public void resetData(int position) {
        for (int i = 0; i < rows.size(); i++) {
            if (position == -1 || i == position) {
                rows.get(i).setIsSee(1);
            }
        }
        notifyDataSetChanged();
    }
}
