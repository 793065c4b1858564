/*
 * Shows the company's departments as a choice list. The title and company go to the base picker,
 * and fill adds one entry per department.
 */
package unnamed;

import com.soltevik.tmc.ui.base.bean.DeptListBean;
import com.soltevik.tmc.ui.base.pop.bottom.ChoicePopFragment;

import java.util.List;

/** The department picker: the company's departments, one to choose. */
public class DeptPopFragment extends ChoicePopFragment<DeptListBean.DeptBean> {
    private final List<DeptListBean.DeptBean> depts;

    public DeptPopFragment(String title, List<DeptListBean.DeptBean> depts, String company) {
        super(title, company);
        this.depts = depts;
    }

    @Override
    protected void fill() {
        // Each department is added with its name as the label and the bean itself as the value, in
        // list order; false is passed for each one.
        for (DeptListBean.DeptBean dept : depts) {
            add(dept.getName(), dept, false);
        }
    }
}
