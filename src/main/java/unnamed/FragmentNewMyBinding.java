package unnamed;

import android.view.View;
import android.widget.TextView;

import com.soltevik.base.BaseViewModel;
import com.soltevik.tmc.R;

/** Binding of fragment_new_my. */
public class FragmentNewMyBinding extends ViewModelBinding<BaseViewModel<?>> {
    public final TextView tvName;
    public final TextView tvCompany;

    public FragmentNewMyBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        tvName = root.findViewById(R.id.tv_name);
        tvCompany = root.findViewById(R.id.tv_company);
    }

    @Override
    protected void bind(BaseViewModel<?> viewModel) {
    }
}
