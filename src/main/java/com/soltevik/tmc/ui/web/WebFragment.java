package com.soltevik.tmc.ui.web;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.soltevik.base.BaseFragment;
import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.ui.base.viewmodel.ToolbarViewModel;

import unnamed.FragmentWebBinding;
import unnamed.ViewModelFactory;

/**
 * Shows a document under its title: "content" is a web address, loaded as a page, or the text
 * itself, whatever the "type" its caller sends (the callers send both under either type).
 */
public class WebFragment extends BaseFragment<FragmentWebBinding, ToolbarViewModel> {

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_web;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public ToolbarViewModel initViewModel() {
        return ViewModelProviders.of(this, ViewModelFactory.getInstance(getActivity().getApplication())).get(ToolbarViewModel.class);
    }

    @Override
    public void initData() {
        super.initData();
        viewModel.setTitleText(getArguments().getString("title"));
        String content = getArguments().getString("content", "");
        if (content.startsWith("http")) {
            binding.textScroll.setVisibility(View.GONE);
            binding.webView.setVisibility(View.VISIBLE);
            binding.webView.loadUrl(content);
        } else {
            binding.tvText.setText(Html.fromHtml(content));
        }
    }
}
