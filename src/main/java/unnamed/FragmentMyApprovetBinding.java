/*
 * Finds the approval screen's title bar, radio group, project button and pager, and binds the
 * model only into the title bar.
 */
package unnamed;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.ui.mytmc.MyApprovetViewModel;

/** Binding of fragment_my_approvet: the title bar, the trip/project switch and the pager. */
public class FragmentMyApprovetBinding extends ViewModelBinding<MyApprovetViewModel> {
    /**
     * Uses LayoutTitleToolbarBinding, not the LayoutToolbarBinding of the hotel screens, over the
     * include with id toolbar_layout.
     */
    public final LayoutTitleToolbarBinding toolbarLayout;
    public final RadioGroup radioGroup;
    /**
     * Only the project button is kept as a field; any other button in the group is reachable only
     * through radioGroup.
     */
    public final RadioButton rbProject;
    public final ViewPager viewPager;

    public FragmentMyApprovetBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        toolbarLayout = new LayoutTitleToolbarBinding(bindingComponent, root.findViewById(R.id.toolbar_layout));
        radioGroup = root.findViewById(R.id.radio_group);
        rbProject = root.findViewById(R.id.rb_project);
        viewPager = root.findViewById(R.id.view_pager);
    }

    @Override
    protected void bind(MyApprovetViewModel vm) {
        toolbarLayout.setVariable(BR.viewModel, vm);
    }
}
