package unnamed;

/**
 * Stand-in for pager-bottom-tab-strip's tab listener (the library is not served by Maven Central).
 */
public interface OnTabItemSelectedListener {
    void onSelected(int index, int old);

    void onRepeat(int index);
}
