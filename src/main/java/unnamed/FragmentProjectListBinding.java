/*
 * Finds the project list layout's title bar, list and empty text, and binds the view model only
 * into the title bar.
 */
package unnamed;

import android.view.View;
import android.widget.ListView;

import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.ui.project.ProjectListViewModel;

/** Binding of fragment_project_list: the title bar and the list of projects. */
public class FragmentProjectListBinding extends ViewModelBinding<ProjectListViewModel> {
    public final LayoutTitleToolbarBinding toolbarLayout;
    public final ListView projectList;
    public final View emptyText;

    public FragmentProjectListBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // A LayoutTitleToolbarBinding over toolbar_layout, as on the approval screen.
        toolbarLayout = new LayoutTitleToolbarBinding(bindingComponent, root.findViewById(R.id.toolbar_layout));
        projectList = root.findViewById(R.id.project_list);
        emptyText = root.findViewById(R.id.empty_text);
    }

    /**
     * The list and the empty text get no adapter or visibility here.
     */
    @Override
    protected void bind(ProjectListViewModel viewModel) {
        toolbarLayout.setVariable(BR.viewModel, viewModel);
    }
}
