/*
 * Shows a popup with three fixed sort options. Tapping one reports its index (0, 1 or 2) to
 * IntelligentSearchListener, marks that row with blue text and a visible icon, and dismisses.
 * initView resets all three rows to black text with hidden icons, and each tap calls it first, so
 * only the last tapped row stays marked. The views are found in onCreate, so initView works only
 * after the popup has been created.
 */
package com.soltevik.tmc.ui.hotel.popwindow;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.soltevik.tmc.R;
import com.lxj.xpopup.impl.PartShadowPopupView;

public class HotelIntelligentSearchPopWindow extends PartShadowPopupView {


    RelativeLayout firstOptionLayout;
    RelativeLayout secondOptionLayout;
    RelativeLayout thirdOptionLayout;
    TextView firstOptionText;
    TextView secondOptionText;
    TextView thirdOptionText;

    ImageView firstOptionIcon;
    ImageView secondOptionIcon;
    ImageView thirdOptionIcon;

    /**
     * Stays null until setOnChoiceClick; taps then still update the marks and dismiss.
     */
    IntelligentSearchListener listener;

    public HotelIntelligentSearchPopWindow(@NonNull Context context) {
        super(context);

    }

    /**
     * Resets all three rows to the unselected look; the view fields are null before onCreate, so
     * an earlier call throws.
     */
    public void initView() {
        firstOptionText.setTextColor(getResources().getColor(R.color.black));
        secondOptionText.setTextColor(getResources().getColor(R.color.black));
        thirdOptionText.setTextColor(getResources().getColor(R.color.black));

        // GONE removes the icons from layout, not just from sight.
        firstOptionIcon.setVisibility(GONE);
        secondOptionIcon.setVisibility(GONE);
        thirdOptionIcon.setVisibility(GONE);


    }

    @Override
    protected void onCreate() {
        super.onCreate();

        firstOptionLayout = findViewById(R.id.first_option_layout);
        secondOptionLayout = findViewById(R.id.second_option_layout);
        thirdOptionLayout = findViewById(R.id.third_option_layout);

        firstOptionText = findViewById(R.id.first_option_text);
        secondOptionText = findViewById(R.id.second_option_text);
        thirdOptionText = findViewById(R.id.third_option_text);

        firstOptionIcon = findViewById(R.id.first_option_icon);
        secondOptionIcon = findViewById(R.id.second_option_icon);
        thirdOptionIcon = findViewById(R.id.third_option_icon);
        firstOptionLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The listener gets the index before the marks change and before the popup
                    // closes.
                    listener.onClick(0);
                }
                // Clearing every row first removes the previous choice's mark before this row is
                // marked.
                initView();
                firstOptionText.setTextColor(getResources().getColor(R.color.blue));
                firstOptionIcon.setVisibility(VISIBLE);
                dismiss();
            }
        });

        secondOptionLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Index 1 identifies the second row to the listener.
                    listener.onClick(1);
                }
                initView();
                secondOptionText.setTextColor(getResources().getColor(R.color.blue));
                secondOptionIcon.setVisibility(VISIBLE);
                dismiss();
            }
        });

        thirdOptionLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Index 2 identifies the third row to the listener.
                    listener.onClick(2);
                }
                initView();
                thirdOptionText.setTextColor(getResources().getColor(R.color.blue));
                thirdOptionIcon.setVisibility(VISIBLE);
                dismiss();
            }
        });

    }


    public interface IntelligentSearchListener {
        void onClick(int position);

    }

    public void setOnChoiceClick(IntelligentSearchListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_intelligent_sort;
    }

}
