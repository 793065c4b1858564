/*
 * Shows the two card-type rows of dialog_card_type and reports which one was tapped. A row's index
 * in items is its type: 0 for card_type_id and 1 for card_type_passport. setChoice colours the
 * matching row and leaves the other plain. A tap first dismisses the dialog and then calls the
 * listener, if one is set.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.soltevik.tmc.R;

/** The card type of a passenger, from the bottom: 0 identity card, 1 passport; the current one is marked. */
public class CardTypeDialog extends Dialog {
    /**
     * The listener receives a row's position in this array, so the order of the array is the type
     * code.
     */
    private final TextView[] items = new TextView[2];
    private OnItemClickListener onItemClickListener;

    /** Called with the type tapped. */
    public interface OnItemClickListener {
        void onItemClick(int type);
    }

    public CardTypeDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_card_type);
        items[0] = findViewById(R.id.card_type_id);
        items[1] = findViewById(R.id.card_type_passport);
        for (int i = 0; i < items.length; i++) {
            // Copied into a final local so each click listener keeps its own index instead of
            // reading the loop variable.
            final int type = i;
            items[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(type);
                    }
                }
            });
        }
    }

    public void setOnItemClick(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * A type outside 0..1 matches no row, so both rows get the plain colour.
     */
    public void setChoice(int type) {
        for (int i = 0; i < items.length; i++) {
            items[i].setTextColor(getContext().getResources().getColor(i == type ? R.color.approve_blue : R.color.approve_text));
        }
    }
}
