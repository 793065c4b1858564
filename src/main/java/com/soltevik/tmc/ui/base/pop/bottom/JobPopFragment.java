/*
 * Fills a choice pop-up with the job names from the org_jobs string array, each handing back its
 * 1-based position, so the third name gives 3. Only the row equal to selected starts checked, and
 * a null selected checks none.
 */
package com.soltevik.tmc.ui.base.pop.bottom;

import com.soltevik.tmc.R;

/** The job (职务) picker: hands back the chosen job's number (1, 2, ...). */
public class JobPopFragment extends ChoicePopFragment<Integer> {
    private final Integer selected;

    public JobPopFragment(int type, String title, Integer selected) {
        super(title, null);
        this.selected = selected;
    }

    @Override
    protected void fill() {
        String[] jobs = getResources().getStringArray(R.array.org_jobs);
        for (int i = 0; i < jobs.length; i++) {
            add(jobs[i], i + 1, selected != null && selected == i + 1);
        }
    }
}
