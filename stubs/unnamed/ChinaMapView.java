package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the China map view (its library, with the provinces' shapes, is not served by Maven
 * Central): a plain map that shows each province of its model as a tile in its colour, with the
 * province's name, in rows of six from the north-east to the south. It does not scroll.
 */
public class ChinaMapView extends View {
    private static final int COLUMNS = 6;
    private final ChinaMapModel chinaMapModel = new ChinaMapModel(Color.rgb(0xEE, 0xED, 0xF2));
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dp;

    public ChinaMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = context.getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(11 * dp);
    }

    public ChinaMapModel getChinaMapModel() {
        return chinaMapModel;
    }

    /** The map never scrolls, so this changes nothing. */
    public void setEnableScroll(boolean enable) {
    }

    /** Shows the provinces' colours as they are now. */
    public void notifyDataChanged() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int rows = (chinaMapModel.getProvincesList().size() + COLUMNS - 1) / COLUMNS;
        float width = getWidth() / (float) COLUMNS;
        float height = getHeight() / (float) rows;
        for (int i = 0; i < chinaMapModel.getProvincesList().size(); i++) {
            ProvinceModel province = chinaMapModel.getProvincesList().get(i);
            float left = i % COLUMNS * width;
            float top = i / COLUMNS * height;
            paint.setColor(province.getColor());
            canvas.drawRect(left + dp, top + dp, left + width - dp, top + height - dp, paint);
            paint.setColor(Color.rgb(0x33, 0x33, 0x33));
            canvas.drawText(province.getName(), left + width / 2, top + height / 2 + 4 * dp, paint);
        }
    }
}
