/*
 * Fills three texts from the bean given at construction: the refund comment and the change
 * comment, each blank when its rule is null, and the luggage text as given. The close button
 * dismisses the pop-up.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.soltevik.base.BasePopFragment;
import com.soltevik.tmc.R;
import com.soltevik.tmc.ui.base.bean.StipulatesNewBean;

/** The refund, change and luggage rules of a flight. */
public class StipulatesPopFragment extends BasePopFragment<Object> {
    private final StipulatesNewBean stipulates;

    /**
     * The bean is read only when the view is built, so it must be non-null by then.
     */
    public StipulatesPopFragment(StipulatesNewBean stipulates) {
        this.stipulates = stipulates;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the dialog window exists, so the no-title style and the
        // dialog_normal theme apply to it.
        setStyle(STYLE_NO_TITLE, R.style.dialog_normal);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pop_stipulates, container, false);
        ((TextView) view.findViewById(R.id.refund_rule_text)).setText(stipulates.getRefundStipulate() == null ? "" : stipulates.getRefundStipulate().getComment());
        ((TextView) view.findViewById(R.id.change_rule_text)).setText(stipulates.getChangeStipulate() == null ? "" : stipulates.getChangeStipulate().getComment());
        ((TextView) view.findViewById(R.id.luggage_rule_text)).setText(stipulates.getCabinluggage());
        view.findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
