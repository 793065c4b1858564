package unnamed;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.ui.base.viewmodel.ToolbarViewModel;

/**
 * Binding of the organisation screens' layouts (fragment_organizational, fragment_add_dept,
 * fragment_add_user, fragment_user_detail, fragment_organ_list): the title bar; each screen finds
 * and fills its own views.
 */
public class OrganBinding extends ViewModelBinding<ToolbarViewModel<?>> {
    public final Toolbar toolbar;
    public final LayoutToolbarBinding include;

    public OrganBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        toolbar = root.findViewById(R.id.toolbar);
        include = new LayoutToolbarBinding(bindingComponent, root.findViewById(R.id.include));
    }

    @Override
    protected void bind(ToolbarViewModel<?> viewModel) {
        include.setVariable(BR.viewModel, viewModel);
    }
}
