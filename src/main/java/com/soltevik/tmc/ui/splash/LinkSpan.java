package com.soltevik.tmc.ui.splash;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A link in a text: shown in the link colour on the link background, and handed to onSpanClick
 * when tapped. The colours are given for the normal and the pressed state.
 */
public abstract class LinkSpan extends ClickableSpan {
    private final int textColor;
    private final int pressedTextColor;
    private final int backgroundColor;
    private final int pressedBackgroundColor;
    private boolean pressed;

    public LinkSpan(int textColor, int pressedTextColor, int backgroundColor, int pressedBackgroundColor) {
        this.textColor = textColor;
        this.pressedTextColor = pressedTextColor;
        this.backgroundColor = backgroundColor;
        this.pressedBackgroundColor = pressedBackgroundColor;
    }

    public abstract void onSpanClick(View widget);

    @Override
    public void onClick(View widget) {
        pressed = true;
        widget.invalidate();
        onSpanClick(widget);
        pressed = false;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(pressed ? pressedTextColor : textColor);
        ds.bgColor = pressed ? pressedBackgroundColor : backgroundColor;
        ds.setUnderlineText(false);
    }
}
