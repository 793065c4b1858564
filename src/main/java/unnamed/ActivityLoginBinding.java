/*
 * Wires the login screen by hand in both directions. The constructor finds the phone, password and
 * login views and copies every edit of the two fields into the view model's phone and password.
 * bind writes the view model's current values back into the fields and sends button clicks to
 * loginOnClickCommand. Because text flows both ways, setIfChanged skips writes that would repeat
 * what a field already shows.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.soltevik.tmc.R;
import com.soltevik.tmc.ui.login.LoginViewModel;

/** Binding of activity_login: phone and password both ways, the button to the login command. */
public class ActivityLoginBinding extends ViewModelBinding<LoginViewModel> {
    public final EditText etPhone;
    public final EditText etPassword;
    public final TextView tvLogin;

    public ActivityLoginBinding(Object bindingComponent, View root) {
        // The base is given 2 here; bind watches slots 0 and 1.
        super(bindingComponent, root, 2);
        etPhone = root.findViewById(R.id.et_phone);
        etPassword = root.findViewById(R.id.et_password);
        tvLogin = root.findViewById(R.id.tv_login);
        // Each keystroke, paste or setText ends in afterTextChanged, so the view model holds the
        // field's full current text.
        etPhone.addTextChangedListener(new Edits() {
            @Override
            public void afterTextChanged(Editable s) {
                // Edits made before a view model is bound are not stored anywhere.
                if (viewModel != null) {
                    viewModel.phone.set(s.toString());
                }
            }
        });
        etPassword.addTextChangedListener(new Edits() {
            @Override
            public void afterTextChanged(Editable s) {
                if (viewModel != null) {
                    viewModel.password.set(s.toString());
                }
            }
        });
    }

    @Override
    protected void bind(final LoginViewModel vm) {
        // Slot 0 is the phone, slot 1 the password; the value read back is pushed into the field.
        setIfChanged(etPhone, this.<String>watch(0, vm.phone));
        setIfChanged(etPassword, this.<String>watch(1, vm.password));
        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener holds the view model given to this bind call; a later bind replaces
                // it.
                vm.loginOnClickCommand.execute();
            }
        });
    }

    private static void setIfChanged(EditText view, String value) {
        // setText would fire afterTextChanged again and move the cursor, so equal text is left
        // alone; a null value counts as "", so null against an empty field does nothing.
        if (!view.getText().toString().equals(value == null ? "" : value)) {
            view.setText(value);
        }
    }

    /**
     * Empty before and on-change hooks, so the watchers above only write afterTextChanged.
     */
    private abstract static class Edits implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
