package unnamed;

import android.view.View;

import com.soltevik.tmc.ui.home.HomeViewModel;

/** Binding of fragment_home: HomeFragment finds and fills its views from the view model's values. */
public class FragmentHomeBinding extends ViewModelBinding<HomeViewModel> {

    public FragmentHomeBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
    }

    @Override
    protected void bind(HomeViewModel viewModel) {
    }
}
