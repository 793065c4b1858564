package com.baoyz.swipemenulistview;

/**
 * Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview, not served by Maven Central):
 * fills the menu of a row; called once for each view type of the list's adapter.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
