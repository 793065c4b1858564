/*
 * Binds the about screen to its view model. The constructor looks up the toolbar and the version
 * text. bind hands the view model to the toolbar and routes taps on the version check, service
 * agreement and privacy policy rows to their commands.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.ui.mine.AboutViewModel;

/** Binding of fragment_about: the version shown, and the version check and agreement rows sent to their commands. */
public class FragmentAboutBinding extends ViewModelBinding<AboutViewModel> {
    public final LayoutTitleToolbarBinding toolbarLayout;
    public final TextView versionText;

    public FragmentAboutBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The toolbar is its own binding over the view with id toolbar_layout.
        toolbarLayout = new LayoutTitleToolbarBinding(bindingComponent, root.findViewById(R.id.toolbar_layout));
        versionText = root.findViewById(R.id.version_text);
    }

    @Override
    protected void bind(AboutViewModel vm) {
        toolbarLayout.setVariable(BR.viewModel, vm);
        click(R.id.version_check, vm.versionCommand);
        click(R.id.service_agreement, vm.serviceAgreementCommand);
        click(R.id.privacy_policy, vm.privacyPolicyCommand);
    }

    /**
     * The row is looked up under the root when bind runs, not in the constructor. The command
     * receives the tapped view's id, so each command is given its own row's R.id value.
     */
    private void click(int id, final BindingCommand<Integer> command) {
        getRoot().findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                command.execute(v.getId());
            }
        });
    }
}
