package com.aigestudio.wheelpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.List;

/**
 * Stand-in for AigeStudio's WheelPicker (not served by a registry): a wheel of texts, here the
 * platform's NumberPicker showing them; turning it to an item hands its position to the listener.
 */
public class WheelPicker extends NumberPicker {
    private boolean cyclic;

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    /**
     * A tap turns the wheel by a scroll that NumberPicker runs as it draws; Robolectric does not
     * draw, and a turn backwards left pending is lost, so the scroll runs on each frame here.
     */
    @Override
    public void invalidate() {
        super.invalidate();
        postOnAnimation(new Runnable() {
            @Override
            public void run() {
                computeScroll();
            }
        });
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        setWrapSelectorWheel(cyclic);
    }

    /** Shows these items, the one at the position already selected (or the last) selected. */
    public void setData(List<?> data) {
        int position = Math.min(getValue(), Math.max(0, data.size() - 1));
        String[] texts = new String[data.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = String.valueOf(data.get(i));
        }
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, texts.length - 1));
        setDisplayedValues(texts.length == 0 ? null : texts);
        setValue(position);
        setWrapSelectorWheel(cyclic);
    }

    public void setSelectedItemPosition(int position, boolean animated) {
        setValue(position);
    }

    public int getCurrentItemPosition() {
        return getValue();
    }

    public void setOnWheelChangeListener(final OnWheelChangeListener listener) {
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                listener.onWheelSelected(newVal);
            }
        });
    }

    public interface OnWheelChangeListener {
        void onWheelScrolled(int offset);

        void onWheelSelected(int position);

        void onWheelScrollStateChanged(int state);
    }
}
