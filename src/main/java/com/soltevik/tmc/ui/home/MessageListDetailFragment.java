/*
 * Shows one plain message taken from the arguments that the list screen passes, and lets the user
 * delete it with the toolbar's right text. When the view model reports a successful delete, it
 * sets activity result 100, which the list screen reads to drop the row it opened, and then closes
 * the page.
 */
package com.soltevik.tmc.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.soltevik.base.BaseFragment;
import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;

import unnamed.MessageListDetailBinding;
import unnamed.ViewModelFactory;

public class MessageListDetailFragment extends BaseFragment<MessageListDetailBinding, MessageListDetailViewModel> {
    @Override
    public void initData() {
        super.initData();
        viewModel.setRightText("删除");
        viewModel.setTitleText("消息详情");
        viewModel.setRightTextColor(getActivity().getResources().getColor(R.color.black));
        viewModel.setRightTextVisible(View.VISIBLE);

        // getArguments() must be non-null and carry "time", "content" and "id", as
        // MessageListFragment puts them. A missing id reads as 0.
        binding.timeText.setText(getArguments().getString("time"));
        binding.contentText.setText(getArguments().getString("content"));
        viewModel.messageId = getArguments().getLong("id");
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.message_list_detail;
    }

    @Override
    public MessageListDetailViewModel initViewModel() {
        return ViewModelProviders.of(this, ViewModelFactory.getInstance(getActivity().getApplication()))
                .get(MessageListDetailViewModel.class);
    }


    @Override public void initViewObservable() {
        super.initViewObservable();
        //监听ViewModel中UI事件的观察者
        viewModel.deleteState.deleteResult.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String result) {
                // The result is set before onBackPressed so it is already in place when the page
                // finishes.
                getActivity().setResult(100);
                viewModel.onBackPressed();
            }
        });

    }
}
