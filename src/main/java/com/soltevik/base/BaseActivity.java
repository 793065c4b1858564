/*
 * Builds a screen from a data-bound layout and a view model, then lets the view model drive it.
 * onCreate calls initParam, then binds the layout and obtains the view model, from initViewModel
 * or else by reflection through the factory. It puts the view model into the binding variable and
 * subscribes to the view model's UI events, and only then calls initData and initViewObservable.
 * The binding and viewModel fields are shared with subclasses and are set from initViewDataBinding
 * onward. onDestroy closes the dialog, calls the view model's onDestroy hook and unbinds the
 * layout.
 */
package com.soltevik.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import unnamed.ViewModelFactory;

/**
 * A screen with a data-bound layout and a view model. Subclasses name the layout, the binding
 * variable and the view model; onCreate binds them and then runs initParam, initData and
 * initViewObservable.
 */
public abstract class BaseActivity<V extends ViewDataBinding, VM extends BaseViewModel> extends AppCompatActivity {
    protected V binding;
    protected VM viewModel;
    private ProgressDialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParam();
        initViewDataBinding(savedInstanceState);
        // This step needs viewModel to be set, so it comes after initViewDataBinding. It runs
        // before initData so that the dialog and navigation requests initData makes already have
        // observers.
        registerUIChangeLiveDataCallBack();
        initData();
        initViewObservable();
    }

    @SuppressWarnings("unchecked")
    private void initViewDataBinding(Bundle savedInstanceState) {
        binding = DataBindingUtil.setContentView(this, initContentView(savedInstanceState));
        viewModel = initViewModel();
        // A null from initViewModel selects the reflective path. The second type argument of the
        // direct generic superclass names the view model class: LoginActivity extends
        // BaseActivity<LoginBinding, LoginViewModel> gives LoginViewModel. A class whose direct
        // superclass isn't parameterized falls back to BaseViewModel. ViewModelProviders scopes
        // the instance to this activity, so a recreated activity gets the same one back.
        if (viewModel == null) {
            Class<?> modelClass = BaseViewModel.class;
            Type type = getClass().getGenericSuperclass();
            if (type instanceof ParameterizedType && ((ParameterizedType) type).getActualTypeArguments()[1] instanceof Class) {
                modelClass = (Class<?>) ((ParameterizedType) type).getActualTypeArguments()[1];
            }
            viewModel = (VM) ViewModelProviders.of(this, ViewModelFactory.getInstance(getApplication())).get((Class<BaseViewModel>) modelClass);
        }
        // Setting the lifecycle owner lets lifecycle-aware values bound in the layout refresh the
        // views.
        binding.setVariable(initVariableId(), viewModel);
        binding.setLifecycleOwner(this);
    }

    private void registerUIChangeLiveDataCallBack() {
        BaseViewModel.UIChangeLiveData uc = viewModel.getUC();
        uc.showDialogEvent.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String title) {
                showDialog(title);
            }
        });
        uc.dismissDialogEvent.observe(this, new Observer<Void>() {
            @Override
            public void onChanged(Void v) {
                dismissDialog();
            }
        });
        uc.startActivityEvent.observe(this, new Observer<Map<String, Object>>() {
            @Override
            public void onChanged(Map<String, Object> params) {
                startActivity((Class<?>) params.get(BaseViewModel.CLASS), (Bundle) params.get(BaseViewModel.BUNDLE));
            }
        });
        uc.startContainerActivityEvent.observe(this, new Observer<Map<String, Object>>() {
            @Override
            public void onChanged(Map<String, Object> params) {
                // BaseViewModel.startContainerActivity sends a request code of -1, and any code
                // below zero makes this act like a plain start with no result delivered. A
                // non-negative code brings the result back to onActivityResult.
                startActivityForResult(ContainerActivity.intent(BaseActivity.this, (String) params.get(BaseViewModel.CANONICAL_NAME),
                        (Bundle) params.get(BaseViewModel.BUNDLE)), (Integer) params.get(BaseViewModel.REQUEST));
            }
        });
        uc.finishEvent.observe(this, new Observer<Void>() {
            @Override
            public void onChanged(Void v) {
                finish();
            }
        });
        uc.onBackPressedEvent.observe(this, new Observer<Void>() {
            @Override
            public void onChanged(Void v) {
                onBackPressed();
            }
        });
    }

    public void showDialog(String title) {
        // One non-cancelable ProgressDialog is created lazily and reused, so repeated requests
        // only change its message, and Back cannot close it.
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setCancelable(false);
        }
        dialog.setMessage(title);
        dialog.show();
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void startActivity(Class<?> clz) {
        startActivity(clz, null);
    }

    public void startActivity(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent(this, clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void startContainerActivity(String canonicalName) {
        startContainerActivity(canonicalName, null);
    }

    public void startContainerActivity(String canonicalName, Bundle bundle) {
        startActivity(ContainerActivity.intent(this, canonicalName, bundle));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a showing dialog from outliving the window. viewModel.onDestroy
        // runs on every destroy, including a recreation after which the view model itself is kept.
        dismissDialog();
        if (viewModel != null) {
            viewModel.onDestroy();
        }
        if (binding != null) {
            binding.unbind();
        }
    }

    public abstract int initContentView(Bundle savedInstanceState);

    public abstract int initVariableId();

    /**
     * Returning null, the default, makes initViewDataBinding derive the view model class from the
     * subclass's type arguments.
     */
    public VM initViewModel() {
        return null;
    }

    public void initParam() {
    }

    public void initData() {
    }

    public void initViewObservable() {
    }
}
