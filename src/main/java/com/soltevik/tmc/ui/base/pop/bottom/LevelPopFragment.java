/*
 * Offers the given levels in a choice pop-up, labelled by name, with the level object itself as
 * the value. When one is chosen, every level's checked flag is rewritten so that only that object
 * stays set.
 */
package com.soltevik.tmc.ui.base.pop.bottom;

import java.util.List;

/** The rank (职级) picker: hands back the chosen level, checked. */
public class LevelPopFragment extends ChoicePopFragment<PopLevelAdapter.LevelBean> {
    private final Integer selected;
    private final List<PopLevelAdapter.LevelBean> levels;

    public LevelPopFragment(int type, String title, Integer selected, List<PopLevelAdapter.LevelBean> levels) {
        super(title, null);
        this.selected = selected;
        this.levels = levels;
    }

    @Override
    protected void fill() {
        for (PopLevelAdapter.LevelBean level : levels) {
            // selected is compared as text with each level's id, so 3 matches "3"; a null selected
            // becomes the text "null".
            add(level.getName(), level, String.valueOf(selected).equals(level.getLevel()));
        }
    }

    @Override
    protected PopLevelAdapter.LevelBean chosen(PopLevelAdapter.LevelBean item) {
        for (PopLevelAdapter.LevelBean level : levels) {
            // Compares references, so only the very object passed in is checked and an equal copy
            // would not be.
            level.setChecked(level == item);
        }
        return item;
    }
}
