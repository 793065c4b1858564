/*
 * Wraps a MessagesAdapter so the notification list can show a placeholder row while there are no
 * messages. Every method checks the inner adapter's count again on each call. An observer
 * registered in the constructor forwards the inner adapter's change notices, so the outer list
 * redraws whenever messages are replaced, added, removed or marked read.
 */
package unnamed;

import android.app.Activity;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soltevik.tmc.utils.DensityUtils;

/**
 * What the notification list shows: the messages (view type 0, which can be swiped to delete), or,
 * while there are none, one "暂无消息" row (view type 1) that can neither be tapped nor swiped.
 */
public class MessageListAdapter extends BaseAdapter {
    private static final int TYPE_MESSAGE = 0;
    private static final int TYPE_EMPTY = 1;
    private final Activity activity;
    private final MessagesAdapter messagesAdapter;

    public MessageListAdapter(Activity activity, MessagesAdapter messagesAdapter) {
        this.activity = activity;
        this.messagesAdapter = messagesAdapter;
        // Without this observer the ListView would keep the old count and view type after the
        // inner adapter changes, and would go on showing the placeholder after the first messages
        // arrive.
        messagesAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    private boolean isEmptyList() {
        return messagesAdapter.getCount() == 0;
    }

    @Override
    public int getCount() {
        // With zero messages this reports 1, so the placeholder gets its row; with 3 messages it
        // reports 3.
        return isEmptyList() ? 1 : messagesAdapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        // The placeholder row has no item behind it, so null stands for it.
        return isEmptyList() ? null : messagesAdapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Separate types make the ListView recycle placeholder and message views apart, so getView
        // only gets back a convertView of the kind it asks for.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return isEmptyList() ? TYPE_EMPTY : TYPE_MESSAGE;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the ListView ask isEnabled row by row, which is what keeps the
        // placeholder from being tapped.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return !isEmptyList();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (!isEmptyList()) {
            // Positions match one to one while there are messages, so the inner adapter gets the
            // same position.
            return messagesAdapter.getView(position, convertView, parent);
        }
        if (convertView != null) {
            // Because view types keep recycling apart, a recycled view here can only be the
            // placeholder, so it is reused unchanged.
            return convertView;
        }
        TextView empty = new TextView(activity);
        empty.setText("暂无消息");
        empty.setTextColor(Color.parseColor("#999999"));
        empty.setTextSize(15);
        empty.setGravity(Gravity.CENTER);
        // The placeholder fills the width and is 200dp high; DensityUtils converts the 200dp to
        // pixels for the device.
        empty.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(activity, 200)));
        return empty;
    }
}
