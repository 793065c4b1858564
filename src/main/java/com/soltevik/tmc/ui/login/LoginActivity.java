/*
 * Hosts the sign-in screen. It only supplies the layout, the binding variable and a LoginViewModel
 * from the shared factory, and that view model does the sign-in work.
 */
package com.soltevik.tmc.ui.login;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;

import com.soltevik.base.BaseActivity;
import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;

import unnamed.ActivityLoginBinding;
import unnamed.ViewModelFactory;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity<ActivityLoginBinding, LoginViewModel> {

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_login;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public LoginViewModel initViewModel() {
        return ViewModelProviders.of(this, ViewModelFactory.getInstance(getApplication())).get(LoginViewModel.class);
    }
}
