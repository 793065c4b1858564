/*
 * Shows the launch screen, asks for privacy consent on the first run, and then sends the user to
 * the login or main screen. initData reads a first-run flag from preferences. On the first run it
 * calls the view model, whose appStartDialog event shows the consent dialog and whose
 * initViewEvent starts routing; on later runs it routes straight away. Agreeing stores the flag,
 * starts push and routes, while declining closes this activity. Routing waits four seconds and
 * then chooses a screen by the stored user, and updateCityJson downloads flight, train and hotel
 * city lists and caches each one as a JSON file in the app's files directory.
 */
package com.soltevik.tmc.ui.splash;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.soltevik.base.BaseActivity;
import com.soltevik.http.HttpObserver;
import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.core.app.AppApplication;
import com.soltevik.tmc.entity.res.AirportListDto;
import com.soltevik.tmc.entity.res.HotelCityDto;
import com.soltevik.tmc.entity.res.NewBaseDto;
import com.soltevik.tmc.ui.NewTmcMainActivity;
import com.soltevik.tmc.ui.login.LoginActivity;
import com.soltevik.tmc.ui.web.WebFragment;
import com.soltevik.tmc.utils.GsonUtils;
import com.soltevik.tmc.utils.SignUtils;
import com.google.gson.internal.LinkedTreeMap;
import com.gyf.barlibrary.ImmersionBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.disposables.Disposable;
import unnamed.ActivitySplashBinding;
import io.reactivex.functions.Consumer;
import com.blankj.utilcode.util.LogUtils;
import unnamed.PrivacyDialog;
import unnamed.RepositoryProvider;
import unnamed.RetrofitClient;
import unnamed.RxSchedulers;
import unnamed.ApiService;
import unnamed.UserManager;
import unnamed.ViewModelFactory;

public class SplashActivity extends BaseActivity<ActivitySplashBinding, SplashViewModel> {

    /**
     * Turns each 《用户协议》 and each 《隐私政策》 in desc into a clickable span that opens WebFragment with
     * the matching config text. Names in other quote marks, such as “用户协议”, are not matched.
     */
    private SpannableString generateSp(String desc) {
        SpannableString sp = new SpannableString(desc);
        int position = 0;
        while (true) {
            int userProtocolIndex = desc.indexOf("《用户协议》", position);
            if (userProtocolIndex > -1) {
                // Each marker is six characters, so the span covers it exactly: a marker found at
                // index 10 gets a span from 10 to 16. The next search starts at 16, and the loop
                // ends once no later marker is found.
                position = userProtocolIndex + 6;
                sp.setSpan(new LinkSpan(getResources().getColor(R.color.link_text), getResources().getColor(R.color.link_text), getResources().getColor(R.color.link_background), getResources().getColor(R.color.link_background)) {
                    @Override
                    public void onSpanClick(View widget) {
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "服务协议");
                        // The content comes from the stored config entry "sal", and type 0 is
                        // passed on to WebFragment.
                        bundle.putString("content", viewModel.model.getConfig("sal"));
                        bundle.putInt("type", 0);
                        startContainerActivity(WebFragment.class.getCanonicalName(), bundle);
                    }
                }, userProtocolIndex, position, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                break;
            }
        }
        // The search restarts from 0 for the second marker, so the two loops do not depend on
        // which marker comes first in the text.
        position = 0;
        while (true) {
            int privacyIndex = desc.indexOf("《隐私政策》", position);
            if (privacyIndex > -1) {
                position = privacyIndex + 6;
                sp.setSpan(new LinkSpan(getResources().getColor(R.color.link_text), getResources().getColor(R.color.link_text), getResources().getColor(R.color.link_background), getResources().getColor(R.color.link_background)) {
                    @Override
                    public void onSpanClick(View widget) {
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "隐私政策");
                        bundle.putString("content", viewModel.model.getConfig("privacy"));
                        bundle.putInt("type", 0);
                        startContainerActivity(WebFragment.class.getCanonicalName(), bundle);
                    }
                }, privacyIndex, position, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                break;
            }
        }
        return sp;
    }

    /**
     * Assigned only in initData on API 21 and above; the agree button writes the first-run flag
     * through it.
     */
    SharedPreferences pref;     //定义SharedPreferences接口对象
    Boolean isFirstIn = false;


    @Override
    public void initData() {
        super.initData();
        // Everything below, including the first-run check and routing, runs only on API 21
        // (Lollipop) and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ImmersionBar.with(this)
                    .flymeOSStatusBarFontColor(R.color.status_bar_font)
                    .statusBarDarkFont(true)   //状态栏字体是深色，不写默认为亮色
                    .transparentStatusBar()
                    .keyboardEnable(true)
                    .init();

            // The file name and the "isFirstIn" key must match the write in the agree handler. A
            // missing key reads as true, so a fresh install counts as the first run.
            pref = getSharedPreferences("myActivityName", MODE_PRIVATE);

            //判断是程序是否第一次运行
            isFirstIn = pref.getBoolean("isFirstIn", true);
            // The first run goes through the view model and its events; later runs route directly.
            if (isFirstIn) {
                viewModel.initViewData();
            } else {
                goLoginOrHome();
            }

        }


    }

    /**
     * After a 4000 ms delay on this thread's looper, it routes by the stored user. With no user it
     * goes to login; with a user, the push alias is set to the user id first, then a null or blank
     * classification goes to login and anything else to the main screen. Each branch finishes the
     * splash, so back does not return to it.
     */
    private void goLoginOrHome() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (UserManager.getInstance().getUser() != null) {
                    // Alias sequence is 0, and the alias is set even when the user is then sent to
                    // login.
                    JPushInterface.setAlias(SplashActivity.this.getApplication(), 0, UserManager.getInstance().getUser().getId() + "");
                    if (UserManager.getInstance().getUser().getClassification() == null || UserManager.getInstance().getUser().getClassification().trim().equals("")) {
                        LogUtils.i("未登录");
                        //前往登录界面
                        Intent starter = new Intent(SplashActivity.this, LoginActivity.class);
                        startActivity(starter);
                        finish();
                    } else {
                        LogUtils.i("已登录");
                        Intent starter = new Intent(SplashActivity.this, NewTmcMainActivity.class);
                        // a tapped push notification's extras go on to the main screen, which routes them
                        starter.putExtras(getIntent());
                        startActivity(starter);
                        finish();
                    }

                } else {
                    LogUtils.i("未登录");
                    //前往登录界面
                    Intent starter = new Intent(SplashActivity.this, LoginActivity.class);
                    startActivity(starter);
                    finish();
                }

            }
        }, 4000);
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // The posted Boolean is ignored; any emission starts routing.
        viewModel.events.initViewEvent.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                goLoginOrHome();
            }
        });
        viewModel.events.appStartDialog.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // The 《》 markers in this text become links through generateSp, while the names in
                // “” quotes stay plain text.
                new PrivacyDialog(SplashActivity.this, generateSp("感谢您信任并使用" + AppUtils.getAppName(getPackageName()) + "请你务必审慎阅读、充分理解“用户协议”和“隐私政策”。《用户协议》和《隐私政策》了解详细信息。如果你同意，请点击下面按钮开始接受我们的服务。"), null, "服务协议和隐私政策")
                        .setBtName("同意", "不同意")
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switch (v.getId()) {
                                    case R.id.tv_commit:

                                        // Push is initialised only here, after consent, so a
                                        // launch that skips the dialog does not call initJG.
                                        initJG();
                                        // commit writes synchronously, so the flag is stored
                                        // before routing is scheduled and the next launch skips
                                        // the first-run path.
                                        SharedPreferences.Editor editor = pref.edit();
                                        editor.putBoolean("isFirstIn", false);
                                        editor.commit();
                                        goLoginOrHome();

                                        break;
                                    // Declining only finishes this activity; the flag stays true,
                                    // so the next launch takes the first-run path again.
                                    case R.id.tv_cancel:
                                        finish();
                                        break;
                                }
                            }
                        }).show();
            }
        });


    }

    private void initJG() {
        JPushInterface.setDebugMode(true);    // 设置开启日志,发布时请关闭日志
        JPushInterface.init(this);
    }

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_splash;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public SplashViewModel initViewModel() {
        //使用自定义的ViewModelFactory来创建SplashViewModel
        return ViewModelProviders.of(this, ViewModelFactory.getInstance(getApplication())).get(SplashViewModel.class);
    }


    /**
     * 异步查询城市信息
     */
    private void updateCityJson() {
        // Does nothing unless there is a stored user holding a non-blank token, since every
        // request below sends that token.
        if (UserManager.getInstance().getUser() == null || UserManager.getInstance().getUser().getToken() == null || UserManager.getInstance().getUser().getToken().trim().equals("")) {
            return;
        }
        //更新机票城市json
        RepositoryProvider.provideTmcRepository().getAirportList(10000, AppApplication.owner, 1, 1, UserManager.getInstance().getUser().getToken())
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribe(new HttpObserver<AirportListDto>() {
                    @Override
                    public void onResult(AirportListDto baseDto) {
                        File fileJson = new File(getFilesDir().getAbsolutePath(), "city_flight.json");
                        String cityNameStr = GsonUtils.toJsonString(baseDto.getRows());
                        FileIOUtils.writeFileFromString(fileJson.getAbsolutePath(), cityNameStr);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });

        //更新火车城市json
        JSONObject obj = new JSONObject();
        // The request body is this JSON text, and the same string is signed below, so any change
        // to it must happen before the signature is computed.
        try {
            obj.put("owner", AppApplication.owner);
            obj.put("status", 0);
            obj.put("sourceAppId", "APP");
            obj.put("token", UserManager.getInstance().getUser().getToken());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        // A fresh 16-character nonce and the channel name are signed together with the body; the
        // request sends all three along with the signing method name "MD5".
        String nonce = SignUtils.getRandomString(16);
        String channel = "trainnew_querytrainsite_svr";
        String data = obj.toString();
        String signature = SignUtils.calData(data, nonce, channel);
        RetrofitClient.getInstance2().create(ApiService.class)
                .newBase("YOUR_APP_ID", obj.toString(), nonce, channel, "MD5", signature)
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribe(new HttpObserver<NewBaseDto>() {
                    @Override
                    public void onResult(NewBaseDto response) {
                        File fileJson = new File(getFilesDir().getAbsolutePath(), "city_train.json");
                        // Written only when the response reports success and carries data;
                        // otherwise city_train.json is left as it was.
                        if (response.isSuccess()) {
                            if (response.getResultData() != null) {
                                // Gson decodes untyped JSON objects as LinkedTreeMap, so
                                // resultData is read as a map, and its trainSites value is
                                // serialised again with fastjson.
                                LinkedTreeMap resultData = (LinkedTreeMap) response.getResultData();
                                Object trainSites = resultData.get("trainSites");
                                String data = com.alibaba.fastjson.JSON.toJSONString(trainSites);
                                FileIOUtils.writeFileFromString(fileJson.getAbsolutePath(), data );
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });

        //更新酒店城市json
        obj = new JSONObject();
        try {
            obj.put("owner", AppApplication.owner);
            obj.put("type", 0);
            obj.put("cityCode", "");
            obj.put("token", UserManager.getInstance().getUser().getToken());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
         nonce = SignUtils.getRandomString(16);
        channel = "tmcnew_searchhotelgeolist_svr";
         data = obj.toString();
         signature = SignUtils.calData(data, nonce, channel);
        RetrofitClient.getInstance2().create(ApiService.class)
                .newBase("YOUR_APP_ID", obj.toString(), nonce, channel, "MD5", signature)
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribe(new HttpObserver<NewBaseDto>() {
                    @Override
                    public void onResult(NewBaseDto response) {
                        // Any parse failure, such as null data or an empty list, is swallowed, and
                        // whatever was collected so far is still written, unless that is nothing:
                        // then the old cache stays.
                        List<HotelCityDto.ResultDTO> list = new ArrayList<>();
                        try {
                            LinkedTreeMap resultData = (LinkedTreeMap) response.getResultData();
                            Object hotelCityVos = resultData.get("hotelCityVos");
                            String data = com.alibaba.fastjson.JSON.toJSONString(hotelCityVos);
                            List<HotelCityDto.ResultDTO> parsedList = com.alibaba.fastjson.JSON.parseArray(data, HotelCityDto.ResultDTO.class);
                            // The first row is always kept, so when the loop starts at 0 it
                            // compares that row with itself and skips it.
                            list.add(parsedList.get(0));
                            // skip entries whose city code equals the previously kept one
                            for (int i = 0; i <parsedList.size() ; i++) {
                                // Only neighbouring repeats are dropped, because each row is
                                // compared with the last kept row only: city codes A, A, B, A give
                                // A, B, A.
                                if (!parsedList.get(i).getCityCode().equals(list.get(list.size()-1).getCityCode())){
                                    list.add(parsedList.get(i));
                                }
                            }

                        }catch (Exception ex){

                        }
                        File fileJson = new File(getFilesDir().getAbsolutePath(), "city_hotel.json");
                        if (!list.isEmpty()) {
                            FileIOUtils.writeFileFromString(fileJson.getAbsolutePath(), GsonUtils.toJsonString(list));
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });

    }
}
