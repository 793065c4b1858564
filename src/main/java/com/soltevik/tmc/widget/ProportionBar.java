package com.soltevik.tmc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A flat bar showing a share: a grey track with the given percent of it filled in the given
 * colour.
 */
public class ProportionBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int color = Color.GRAY;
    private float percent;

    public ProportionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Fills percent (0-100) of the bar in the colour. */
    public void setTextColor(int color, float percent) {
        this.color = color;
        this.percent = Math.max(0f, Math.min(100f, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getHeight() / 2f;
        paint.setColor(Color.rgb(238, 240, 245));
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (percent > 0f) {
            paint.setColor(color);
            rect.set(0, 0, getWidth() * percent / 100f, getHeight());
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
    }
}
