/*
 * Binds the add-passenger form. The constructor looks up the toolbar, save button, document, name,
 * number, date, gender and nationality views by id. bind hands the view model to the toolbar and
 * sends nationality taps to selectCountryCommand. The fields are public and unwired apart from
 * that, so the form's other behaviour is driven through them.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.ui.tripnew.AddPersonPassengerViewModel;

/** Binding of fragment_add_person_passenger: the title bar, and the nationality row sent to selectCountryCommand. */
public class FragmentAddPersonPassengerBinding extends ViewModelBinding<AddPersonPassengerViewModel> {
    public final LayoutToolbarBinding toolbarInclude;
    public final TextView saveButton;
    /**
     * Several rows are held both as their container layout and as their inner field, so a whole
     * row can be treated apart from its value.
     */
    public final View cardTypeLayout;
    public final TextView cardTypeText;
    public final TextView surnameLabel;
    public final EditText surname;
    public final View givenNameLayout;
    public final EditText givenName;
    public final EditText idCardNo;
    public final EditText passportNo;
    public final EditText phone;
    public final View birthDateLayout;
    public final TextView birthDate;
    public final View expiredDateLayout;
    public final TextView expiredDate;
    public final View genderLayout;
    /**
     * The radio group and its two buttons are all held, so the selection can be read from the
     * group or set on a single button.
     */
    public final RadioGroup genderGroup;
    public final RadioButton maleRadio;
    public final RadioButton femaleRadio;
    public final View nationalityLayout;
    public final TextView nationality;
    public final View rootLayout;
    public final View bottomLayout;

    public FragmentAddPersonPassengerBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The toolbar is a separate binding over the view with id toolbar_include.
        toolbarInclude = new LayoutToolbarBinding(bindingComponent, root.findViewById(R.id.toolbar_include));
        saveButton = root.findViewById(R.id.save_button);
        cardTypeLayout = root.findViewById(R.id.card_type_layout);
        cardTypeText = root.findViewById(R.id.card_type_text);
        surnameLabel = root.findViewById(R.id.surname_label);
        surname = root.findViewById(R.id.surname);
        givenNameLayout = root.findViewById(R.id.given_name_layout);
        givenName = root.findViewById(R.id.given_name);
        idCardNo = root.findViewById(R.id.id_card_no);
        passportNo = root.findViewById(R.id.passport_no);
        phone = root.findViewById(R.id.phone);
        birthDateLayout = root.findViewById(R.id.birth_date_layout);
        birthDate = root.findViewById(R.id.birth_date);
        expiredDateLayout = root.findViewById(R.id.expired_date_layout);
        expiredDate = root.findViewById(R.id.expired_date);
        genderLayout = root.findViewById(R.id.gender_layout);
        genderGroup = root.findViewById(R.id.gender_group);
        // These two ids are written in camelCase, unlike the rest of the ids.
        maleRadio = root.findViewById(R.id.maleRadio);
        femaleRadio = root.findViewById(R.id.femaleRadio);
        nationalityLayout = root.findViewById(R.id.nationality_layout);
        nationality = root.findViewById(R.id.nationality);
        // rootLayout is the root view itself, not a lookup, so it is never null.
        rootLayout = root;
        bottomLayout = root.findViewById(R.id.bottom_layout);
    }

    @Override
    protected void bind(final AddPersonPassengerViewModel vm) {
        // The toolbar is bound under BR.viewModel to the same view model as the form.
        toolbarInclude.setVariable(BR.viewModel, vm);
        // Only the nationality row gets a click listener here. A tap runs the command with no
        // argument, and a second bind replaces the listener.
        nationalityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vm.selectCountryCommand.execute();
            }
        });
    }
}
