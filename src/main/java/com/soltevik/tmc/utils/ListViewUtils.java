/*
 * Fixes a ListView's height to the sum of its rows, so a page can show it without scrolling inside
 * it. Each row view is built from the adapter and measured, and the total goes into the layout
 * params.
 */
package com.soltevik.tmc.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/** ListView helpers. */
public class ListViewUtils {

    /**
     * Makes a ListView as tall as all its rows, so it shows every row inside a scrolling page.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        // With no adapter the height is left as it is.
        if (adapter == null) {
            return;
        }
        // Before layout the width is 0, so the screen width stands in; AT_MOST lets rows wrap
        // within it.
        int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth() > 0 ? listView.getWidth()
                : listView.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.AT_MOST);
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            // An unspecified height lets each row report its full natural height.
            item.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers only sit between rows: 3 rows of 40 px with a 1 px divider give 120 + 2 = 122;
        // an empty adapter gives 0.
        params.height = height + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
    }
}
