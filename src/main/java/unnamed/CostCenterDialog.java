package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.soltevik.tmc.R;

import java.util.List;

/**
 * Picks one entry of a list (the cost centres of a booking) under a title; the earlier pick is
 * ticked when there is one, and 确定 hands the ticked entry and its position to the listener.
 */
public class CostCenterDialog extends Dialog {
    private OnSubmitClickListener onSubmitClickListener;

    /** Called with the entry picked and its position. */
    public interface OnSubmitClickListener {
        void onClick(String info, int possition);
    }

    public CostCenterDialog(Context context, int themeResId, String title, final List<String> list, boolean selected, int position) {
        super(context, themeResId);
        setContentView(R.layout.dialog_criteria);
        ((TextView) findViewById(R.id.criteria_title)).setText(title);
        final ListView listView = findViewById(R.id.criteria_list);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, list));
        if (selected) {
            listView.setItemChecked(position, true);
        }
        findViewById(R.id.dialog_cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.dialog_submit_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int checked = listView.getCheckedItemPosition();
                dismiss();
                if (checked != ListView.INVALID_POSITION && onSubmitClickListener != null) {
                    onSubmitClickListener.onClick(list.get(checked), checked);
                }
            }
        });
    }

    public void setOnSubmitClick(OnSubmitClickListener listener) {
        this.onSubmitClickListener = listener;
    }
}
