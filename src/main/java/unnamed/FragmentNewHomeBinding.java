package unnamed;

import android.view.View;
import android.widget.TextView;

import com.soltevik.base.BaseViewModel;
import com.soltevik.tmc.R;

/** Binding of fragment_new_home. */
public class FragmentNewHomeBinding extends ViewModelBinding<BaseViewModel<?>> {
    public final TextView tvWelcome;

    public FragmentNewHomeBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        tvWelcome = root.findViewById(R.id.tv_welcome);
    }

    @Override
    protected void bind(BaseViewModel<?> viewModel) {
    }
}
