package me.majiajie.pagerbottomtabstrip;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import me.majiajie.pagerbottomtabstrip.item.NormalItemView;

/**
 * Stand-in for pager-bottom-tab-strip's bottom tab bar (not served by Maven Central): a row of tab
 * items of equal width, built from the app's items (custom) or from icons and titles (material).
 */
public class PageNavigationView extends LinearLayout {

    public PageNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
    }

    public CustomBuilder custom() {
        return new CustomBuilder();
    }

    public MaterialBuilder material() {
        return new MaterialBuilder();
    }

    private NavigationController build(List<NormalItemView> items) {
        removeAllViews();
        for (NormalItemView item : items) {
            addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        return new NavigationController(items);
    }

    public class CustomBuilder {
        private final List<NormalItemView> items = new ArrayList<>();

        public CustomBuilder addItem(NormalItemView item) {
            items.add(item);
            return this;
        }

        public NavigationController build() {
            return PageNavigationView.this.build(items);
        }
    }

    public class MaterialBuilder {
        private final List<NormalItemView> items = new ArrayList<>();
        private int defaultColor = Color.GRAY;

        /**
         * The library's material builder makes its own material item views; this stub makes plain
         * NormalItemViews that show the same icon whether checked or not.
         */
        public MaterialBuilder addItem(int drawableRes, String title) {
            NormalItemView item = new NormalItemView(getContext());
            item.initialize(drawableRes, drawableRes, title);
            items.add(item);
            return this;
        }

        public MaterialBuilder setDefaultColor(int color) {
            defaultColor = color;
            return this;
        }

        public NavigationController build() {
            for (NormalItemView item : items) {
                item.setTextDefaultColor(defaultColor);
            }
            return PageNavigationView.this.build(items);
        }
    }
}
