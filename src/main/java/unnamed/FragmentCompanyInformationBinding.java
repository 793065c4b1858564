/*
 * Collects the company-information screen's views: the logo image with the row for choosing
 * another, the login name and the customer number, plus a title bar built from toolbar_layout.
 * Only the title bar gets the view model in bind. The fragment sets the texts and the logo and
 * handles the choose tap.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.ui.tripnew.CompanyInformationViewModel;

/** Binding of fragment_company_information: the title bar, the logo row and the company's numbers. */
public class FragmentCompanyInformationBinding extends ViewModelBinding<CompanyInformationViewModel> {
    public final LayoutTitleToolbarBinding toolbarLayout;
    public final View chooseLogoButton;
    public final TextView loginNameText;
    public final TextView customerNoText;
    public final ImageView logoImage;

    public FragmentCompanyInformationBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        toolbarLayout = new LayoutTitleToolbarBinding(bindingComponent, root.findViewById(R.id.toolbar_layout));
        // No listener is set on this row in this class.
        chooseLogoButton = root.findViewById(R.id.choose_logo_button);
        loginNameText = root.findViewById(R.id.login_name_text);
        customerNoText = root.findViewById(R.id.customer_no_text);
        logoImage = root.findViewById(R.id.logo_image);
    }

    @Override
    protected void bind(CompanyInformationViewModel vm) {
        toolbarLayout.setVariable(BR.viewModel, vm);
    }
}
