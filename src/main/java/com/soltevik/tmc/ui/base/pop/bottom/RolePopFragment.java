/*
 * Fills a choice pop-up with the role names from the org_roles string array, each handing back its
 * 1-based position, so the second name gives 2. Only the row equal to selected starts checked, and
 * a null selected checks none.
 */
package com.soltevik.tmc.ui.base.pop.bottom;

import com.soltevik.tmc.R;

/** The role (角色) picker: hands back the chosen role's number (1, 2, ...). */
public class RolePopFragment extends ChoicePopFragment<Integer> {
    private final Integer selected;

    public RolePopFragment(int type, String title, Integer selected) {
        super(title, null);
        this.selected = selected;
    }

    @Override
    protected void fill() {
        String[] roles = getResources().getStringArray(R.array.org_roles);
        for (int i = 0; i < roles.length; i++) {
            add(roles[i], i + 1, selected != null && selected == i + 1);
        }
    }
}
