package unnamed;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.ui.base.viewmodel.ToolbarViewModel;

/**
 * Binding of layout_title_toolbar: a Toolbar (the screen's support action bar) holding the title
 * bar of a ToolbarViewModel.
 */
public class LayoutTitleToolbarBinding extends ViewModelBinding<ToolbarViewModel<?>> {
    public final Toolbar toolbar;
    public final LayoutToolbarBinding include;
    /** The title bar's back button. */
    public final ImageView backIcon;

    public LayoutTitleToolbarBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        toolbar = (Toolbar) root;
        include = new LayoutToolbarBinding(bindingComponent, root.findViewById(R.id.include));
        backIcon = include.ivBack;
    }

    @Override
    protected void bind(ToolbarViewModel<?> vm) {
        include.setVariable(BR.viewModel, vm);
    }
}
