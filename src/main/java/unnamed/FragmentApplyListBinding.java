/*
 * Holds the views of the apply-list screen, each looked up once from the root in the constructor.
 * It hands the view model only to the embedded title bar. The radio group, the project button and
 * the pager are public, so the fragment wires the choice and the paging itself.
 */
package unnamed;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.ui.apply.NewApplyListViewModel;

/** Binding of fragment_apply_list: the title bar, the 出差/项目 choice and the pager of the two lists. */
public class FragmentApplyListBinding extends ViewModelBinding<NewApplyListViewModel> {
    public final LayoutTitleToolbarBinding titleLayout;
    public final RadioGroup radioGroup;
    public final RadioButton rbProject;
    public final ViewPager viewPager;

    public FragmentApplyListBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The toolbar_layout view is wrapped in its own binding, so the title bar can take the
        // same view model in bind.
        titleLayout = new LayoutTitleToolbarBinding(bindingComponent, root.findViewById(R.id.toolbar_layout));
        radioGroup = root.findViewById(R.id.radio_group);
        rbProject = root.findViewById(R.id.rb_project);
        viewPager = root.findViewById(R.id.view_pager);
    }

    @Override
    protected void bind(NewApplyListViewModel vm) {
        titleLayout.setVariable(BR.viewModel, vm);
    }
}
