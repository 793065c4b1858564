/*
 * Shows the signed-in user and lets them link or unlink a WeChat account. initData fills the user
 * header, prepares a BindWXVo with owner and source, registers the WeChat OpenSDK API and asks the
 * view model for the current binding. The type field holds the button's mode, 0 for unbound and 1
 * for bound. The observers of bindInfo, bindResult and unbindResult switch it and redraw the
 * nickname, avatar, button and status texts. The button either starts an authorization request or
 * calls unindWxInfo; the authorization code arrives in the static code field, which onResume sends
 * to bindWx.
 */
package com.soltevik.tmc.ui.mine;

import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.soltevik.base.BaseFragment;
import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.core.app.AppApplication;
import com.soltevik.tmc.entity.req.BindWXVo;
import com.soltevik.tmc.entity.res.BindWxInfoDto;
import com.soltevik.tmc.entity.res.WXBindStateDto;
import com.soltevik.tmc.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import unnamed.BottomPopupWindow;
import unnamed.FragmentBingWxBinding;
import unnamed.ToastUtils;
import unnamed.ViewModelFactory;

public class BingWXFragment extends BaseFragment<FragmentBingWxBinding, BingWXViewModel> implements BottomPopupWindow.ChildViewCallback {
    private String WXId = WXEntryActivity.APP_ID;
    private IWXAPI iwxapi;
    /**
     * Button mode: 0 sends an authorization request and 1 unbinds. It starts at 0 and only the
     * observers change it.
     */
    private int type = 0;

    /**
     * Public and static, so the code can be stored without a reference to this fragment instance.
     * onResume consumes it and resets it to empty.
     */
    public static String code = "";

    /**
     * Reused across binds: owner and source are set once in initData, and the code is set in
     * onResume before each bindWx call.
     */
    private BindWXVo bindWXVo = new BindWXVo();

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_bing_wx;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initData() {
        super.initData();
        viewModel.setTitle();
        binding.userNameText.setText(viewModel.model.getUser().getUserName());
        // The avatar is loaded only for a non-null, non-empty URL; otherwise the layout's default
        // image stays.
        if (viewModel.model.getUser().getHeadImg() != null && !"".equals(viewModel.model.getUser().getHeadImg())) {
            Glide.with(getActivity()).load(viewModel.model.getUser().getHeadImg()).into(binding.userHeadImage);
        }
        bindWXVo.setOwner(AppApplication.owner);
        bindWXVo.setSourceAppId("APP");
        iwxapi = WXAPIFactory.createWXAPI(getActivity(), WXId, true);
        iwxapi.registerApp(WXId);


        viewModel.getBindWxInfo();
        binding.bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // In unbound mode, the code checks that WeChat is installed before building the
                // request and stops with a toast if it is not.
                if (type == 0) {
                    IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), WXEntryActivity.APP_ID, true);
                    if (!api.isWXAppInstalled()) {
                        ToastUtils.showShort("您还没有安装微信");
                        return;
                    }
                    api.registerApp(WXEntryActivity.APP_ID);
                    //发送授权登录信息
                    SendAuth.Req req = new SendAuth.Req();
                    // snsapi_userinfo asks for the user's profile, and state gets a fresh
                    // timestamp for each request.
                    req.scope = "snsapi_userinfo";
                    req.state = String.valueOf(System.currentTimeMillis());
                    //向微信发起请求
                    iwxapi.sendReq(req);
                } else {
                    viewModel.unindWxInfo();
                }

            }
        });
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        viewModel.bindStates.bindInfo.observe(this, new Observer<BindWxInfoDto>() {
            @Override
            public void onChanged(BindWxInfoDto bindWxInfoDto) {
                // A missing response or resultData leaves the screen unchanged.
                if (bindWxInfoDto == null || bindWxInfoDto.getResultData() == null) {
                    return;
                }
                // A non-null nickname is taken as an existing binding. The UI switches to the
                // bound look and type becomes 1, so the next tap unbinds.
                if (bindWxInfoDto.getResultData().getNickName() != null) {
                    binding.wxNickNameText.setText(bindWxInfoDto.getResultData().getNickName());
                    Glide.with(getActivity()).load(bindWxInfoDto.getResultData().getHeadImg()).into(binding.wxHeadImage);
                    binding.bindButton.setBackgroundResource(R.drawable.button_green_bg);
                    type = 1;
                    binding.bindButtonText.setText("解除绑定");
                    binding.bindStatusText.setText("您已绑定微信");
                    binding.boundTip.setVisibility(View.VISIBLE);
                }
            }
        });

        viewModel.bindStates.bindResult.observe(this, new Observer<WXBindStateDto>() {
            @Override
            public void onChanged(WXBindStateDto wxBindStateDto) {
                if (wxBindStateDto == null || wxBindStateDto.getResultData() == null) {
                    return;
                }
                // Only status 1 with a nickname updates the screen. It then shows the same bound
                // state the bindInfo observer sets, and the bottom popup also opens.
                if (wxBindStateDto.getResultData().getStatus() == 1) {
                    if (wxBindStateDto.getResultData().getNickName() != null) {
                        binding.wxNickNameText.setText(wxBindStateDto.getResultData().getNickName());
                        Glide.with(getActivity()).load(wxBindStateDto.getResultData().getHeadImg()).into(binding.wxHeadImage);
                        binding.bindButton.setBackgroundResource(R.drawable.button_green_bg);
                        type = 1;
                        binding.bindButtonText.setText("解除绑定");
                        binding.bindStatusText.setText("您已绑定微信");
                        binding.boundTip.setVisibility(View.VISIBLE);
                        ShowContentWindow();
                    }

                }
            }
        });

        viewModel.bindStates.unbindResult.observe(this, new Observer<WXBindStateDto>() {
            @Override
            public void onChanged(WXBindStateDto wxBindStateDto) {
                if (wxBindStateDto == null || wxBindStateDto.getResultData() == null) {
                    return;
                }
                // On status 1 the screen returns to the unbound look and type goes back to 0. Any
                // stored code is cleared, so the next tap starts a new authorization.
                if (wxBindStateDto.getResultData().getStatus() == 1) {
                    binding.wxNickNameText.setText("未绑定");
                    binding.wxHeadImage.setImageResource(R.mipmap.touxiang);
                    binding.bindButton.setBackgroundResource(R.drawable.button_gray_bg);
                    type = 0;
                    code = "";
                    binding.bindButtonText.setText("立即绑定");
                    binding.bindStatusText.setText("您尚未绑定微信");
                    binding.boundTip.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // A non-empty code is copied into bindWXVo and sent to bindWx. Clearing it afterwards
        // keeps later resumes from sending the same code again.
        if (code != null && !"".equals(code)) {
            Log.e("BingWXFragment", "wxCode received");
            bindWXVo.setCode(code);
            viewModel.bindWx(bindWXVo);
            code = "";
        }

    }

    @Override
    public BingWXViewModel initViewModel() {
        //使用自定义的ViewModelFactory来创建ViewModel，如果不重写该方法，则默认会调用AndroidViewModelFactory.getInstance(application)创建
        return ViewModelProviders.of(this, ViewModelFactory.getInstance(getActivity().getApplication())).get(BingWXViewModel.class);
    }


    /**
     * Builds a bottom popup from item_update_tmc, sized to its content, with a darkened background
     * at alpha 0.7. It is shown over this fragment's root view, and the fragment itself is passed
     * as the child-view callback.
     */
    private void ShowContentWindow() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenHeight = display.getHeight();//手机屏幕高度
        BottomPopupWindow bottomPopupWindow = BottomPopupWindow.newBuilder()
                .setView(R.layout.item_update_tmc)//设置弹窗的布局
                .setBackgroundDrawable(new BitmapDrawable())//设置背景窗口
                .setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)//设置宽高
                .setBackgroundDarkEnable(true)//背景窗口是能黑暗
                .setBackgroundAlpha(0.7f)
                .setViewOnClickListener(this)//子View初始化,弹窗内部的子View要设置其他属性,比如点击事件,文字,就必须调用这个了,子View初始化
                .setBackgroundDrawable(new ColorDrawable(999999))
                .build(getContext());

        bottomPopupWindow.showContent(binding.getRoot());
    }


    @Override
    public void getChildView(PopupWindow pop, View view, int layoutResId) {

    }
}
