package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.soltevik.tmc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells that a booking breaks the travel standard and asks why: the title says what is broken, the
 * list offers the standard's reasons, and 确定 hands the ticked ones (one at least) to the submit
 * listener.
 */
public class CriteriaDialog extends Dialog {
    private final TextView title;
    private final ListView reasons;
    private List<String> list = new ArrayList<>();
    private OnCriteriaSubmitListener onSubmitClickListener;

    /** Called with the reasons ticked when the user confirms. */
    public interface OnCriteriaSubmitListener {
        void onClick(List<String> reason);
    }

    public CriteriaDialog(Context context, int themeResId, List<String> list, String title) {
        super(context, themeResId);
        setContentView(R.layout.dialog_criteria);
        this.title = findViewById(R.id.criteria_title);
        this.reasons = findViewById(R.id.criteria_list);
        reasons.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        setTitle(title);
        setList(list);
        findViewById(R.id.dialog_cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.dialog_submit_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> chosen = new ArrayList<>();
                for (int i = 0; i < CriteriaDialog.this.list.size(); i++) {
                    if (reasons.isItemChecked(i)) {
                        chosen.add(CriteriaDialog.this.list.get(i));
                    }
                }
                if (chosen.isEmpty()) {
                    ToastUtils.showShort("请选择原因");
                    return;
                }
                dismiss();
                if (onSubmitClickListener != null) {
                    onSubmitClickListener.onClick(chosen);
                }
            }
        });
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title.setText(title);
    }

    /** Offers these reasons, none ticked. */
    public void setList(List<String> list) {
        this.list = list == null ? new ArrayList<String>() : list;
        reasons.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_multiple_choice, this.list));
    }

    public void setOnSubmitClick(OnCriteriaSubmitListener listener) {
        this.onSubmitClickListener = listener;
    }
}
