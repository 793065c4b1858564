/*
 * Gives a fragment the same binding and view model setup as the activity base, spread over the
 * fragment lifecycle. initParam runs in onCreate and the layout is inflated in onCreateView.
 * onViewCreated takes the view model from initViewModel, binds it, subscribes to its UI events and
 * then calls initData and initViewObservable. Dialog requests are forwarded to the host activity.
 * Screens are started from the fragment, so their results come back through onActivityResult to
 * the view model's listener. onDestroyView calls the view model's onDestroy hook and unbinds the
 * layout.
 */
package com.soltevik.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.gyf.barlibrary.ImmersionBar;

import java.util.Map;

/**
 * A fragment with a data-bound layout and a view model, set up the way {@link BaseActivity} is.
 */
public abstract class BaseFragment<V extends ViewDataBinding, VM extends BaseViewModel> extends Fragment {
    protected V binding;
    protected VM viewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs once per fragment instance, when getArguments is already available and before any
        // view exists.
        initParam();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, initContentView(inflater, container, savedInstanceState), container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Unlike the activity base, there is no reflective fallback here, so initViewModel has to
        // supply the instance before getUC is called below.
        viewModel = initViewModel();
        binding.setVariable(initVariableId(), viewModel);
        // The view's lifecycle, not the fragment's, owns the binding and the observers below. They
        // stop when the view is destroyed, and a recreated view does not stack a second set.
        binding.setLifecycleOwner(getViewLifecycleOwner());
        registerUIChangeLiveDataCallBack();
        initData();
        initViewObservable();
    }

    private void registerUIChangeLiveDataCallBack() {
        BaseViewModel.UIChangeLiveData uc = viewModel.getUC();
        uc.showDialogEvent.observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String title) {
                // Only these two host types own a progress dialog; under any other host, dialog
                // requests do nothing.
                if (getActivity() instanceof BaseActivity) {
                    ((BaseActivity<?, ?>) getActivity()).showDialog(title);
                } else if (getActivity() instanceof ContainerActivity) {
                    ((ContainerActivity) getActivity()).showDialog(title);
                }
            }
        });
        uc.dismissDialogEvent.observe(getViewLifecycleOwner(), new Observer<Void>() {
            @Override
            public void onChanged(Void v) {
                if (getActivity() instanceof BaseActivity) {
                    ((BaseActivity<?, ?>) getActivity()).dismissDialog();
                } else if (getActivity() instanceof ContainerActivity) {
                    ((ContainerActivity) getActivity()).dismissDialog();
                }
            }
        });
        uc.startActivityEvent.observe(getViewLifecycleOwner(), new Observer<Map<String, Object>>() {
            @Override
            public void onChanged(Map<String, Object> params) {
                startActivity((Class<?>) params.get(BaseViewModel.CLASS), (Bundle) params.get(BaseViewModel.BUNDLE));
            }
        });
        uc.startContainerActivityEvent.observe(getViewLifecycleOwner(), new Observer<Map<String, Object>>() {
            @Override
            public void onChanged(Map<String, Object> params) {
                // Started from the fragment, so the result reaches this fragment's
                // onActivityResult, which hands it to the view model. A request code of -1 returns
                // nothing.
                startActivityForResult(ContainerActivity.intent(getActivity(), (String) params.get(BaseViewModel.CANONICAL_NAME),
                        (Bundle) params.get(BaseViewModel.BUNDLE)), (Integer) params.get(BaseViewModel.REQUEST));
            }
        });
        uc.finishEvent.observe(getViewLifecycleOwner(), new Observer<Void>() {
            @Override
            public void onChanged(Void v) {
                // Finish and back act on the host activity, so a fragment inside ContainerActivity
                // closes its whole screen.
                getActivity().finish();
            }
        });
        uc.onBackPressedEvent.observe(getViewLifecycleOwner(), new Observer<Void>() {
            @Override
            public void onChanged(Void v) {
                getActivity().onBackPressed();
            }
        });
    }

    /** Dark status-bar text over the screen's own light top. */
    public void initTopBlackColor() {
        ImmersionBar.with(getActivity()).statusBarDarkFont(true).init();
    }

    public void startActivity(Class<?> clz) {
        startActivity(clz, null);
    }

    public void startActivity(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent(getActivity(), clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void startContainerActivity(String canonicalName) {
        startContainerActivity(canonicalName, null);
    }

    public void startContainerActivity(String canonicalName, Bundle bundle) {
        startActivity(ContainerActivity.intent(getActivity(), canonicalName, bundle));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reaches only the listener the view model set with onUIChangeLive, if it set one.
        viewModel.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Tied to the view, so the view model's onDestroy hook runs each time the view is torn
        // down, even while the fragment stays on the back stack.
        if (viewModel != null) {
            viewModel.onDestroy();
        }
        if (binding != null) {
            binding.unbind();
        }
    }

    public abstract int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    public abstract int initVariableId();

    public abstract VM initViewModel();

    public void initParam() {
    }

    public void initData() {
    }

    public void initViewObservable() {
    }
}
