/*
 * Backs the screen that adds or edits a frequent traveller: it sets up the toolbar, runs a
 * nationality picker and sends the save and delete requests. The picker is a CitySelectPop fed by
 * searchCountry. searchCountry posts a signed request to the nationality service and turns each
 * returned entry into a city-shaped record whose name and code fields carry the country. initData
 * fills the popup list and, when a known nationality code is passed, stores that entry in
 * nationalityData as "name,code". saveInfo and deleteInfo show a dialog while their request runs,
 * dismiss it on error or result, and finish the page on success.
 */
package com.soltevik.tmc.ui.tripnew;

import android.app.Application;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.soltevik.base.ApiCallbacks;
import com.soltevik.http.HttpObserver;
import com.soltevik.tmc.R;
import com.soltevik.tmc.core.app.AppApplication;
import com.soltevik.tmc.entity.req.PassengerVo;
import com.soltevik.tmc.entity.res.HotelKeyWordCityDto;
import com.soltevik.tmc.entity.res.NewBaseDto;
import com.soltevik.tmc.ui.base.pop.city.model.CityModel;
import com.soltevik.tmc.ui.base.viewmodel.ToolbarViewModel;
import com.soltevik.tmc.utils.SignUtils;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.disposables.Disposable;
import unnamed.BindingAction;
import unnamed.BindingCommand;
import unnamed.CitySelectPop;
import io.reactivex.functions.Consumer;
import unnamed.RxSchedulers;
import unnamed.ObservableValue;
import unnamed.HotelModel;
import unnamed.RetrofitClient;
import unnamed.ApiService;
import unnamed.UserManager;

/**
 * 新增/编辑常旅客
 */

public class AddPersonPassengerViewModel extends ToolbarViewModel<HotelModel> {

    /**
     * Must be set by the host before selectCountryCommand runs, because the popup is started
     * through this manager.
     */
    public FragmentManager fragmentManager;
    //常旅客Id
    public Long passengerId;
    /**
     * Holds the chosen nationality as "name,code". The popup result, the keyword tap and the
     * initial lookup all write this same format.
     */
    NationalityData nationalityData = new NationalityData();
    /**
     * A single popup instance is reused for every open, so lists pushed into it by searchCountry
     * are kept between openings.
     */
    CitySelectPop countryPopup = new CitySelectPop("国籍选择", 0);
    /**
     * Starts the popup first and then attaches its keyword tap and keyword search listeners; this
     * happens again on every open.
     */
    public BindingCommand selectCountryCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            startPopFragment(countryPopup, fragmentManager, "start", new ApiCallbacks.SucceedCallback<CityModel>() {
                @Override
                public void onSucceed(List<CityModel> results) {
                    // Only the first selected entry is used, and a null or empty result leaves the
                    // nationality as it was. Example: a pick with name "France" and code "FR"
                    // stores "France,FR".
                    if (results != null && results.size() > 0) {
                        nationalityData.value.setValue(results.get(0).getCityName() + "," + results.get(0).getCityCode());
                    }
                }
            });

            countryPopup.setOnKeyWordSearchClickListener(new CitySelectPop.OnKeyWordSearchClickListener() {
                @Override
                public void onClick(CityModel model) {
                    // Entries without a code are ignored, so a stored value always ends in a code.
                    if(model.getCityCode()!=null&& !"".equals(model.getCityCode())){
                        nationalityData.value.setValue(model.getCityName() + "," + model.getCityCode());
                    }
                }
            });

            countryPopup.setOnKeyWordSearchListener(new CitySelectPop.OnKeyWordSearchListener() {
                @Override
                public void onSearch(String keyword) {
                    // Typed keywords go to searchCountry with isInit false, so the response
                    // replaces the popup list through setList and never touches nationalityData.
                    searchCountry(keyword,false,"");
                }
            });
        }
    });

    public AddPersonPassengerViewModel(@NonNull Application application, HotelModel model) {
        super(application, model);

    }

    public class NationalityData {
        public ObservableValue<String> value = new ObservableValue();
    }

    //设置标题
    public void setTitle() {
        // Add mode: the right toolbar text is hidden, so there is no delete action.
        setTitleText("新增常旅客");
        setToolBackground(getApplication().getResources().getColor(R.color.main_color));
        setToolBarBottomLineOb(View.GONE);
        setRightTextVisible(View.GONE);
        setToolIvBackOb(getApplication().getDrawable(R.drawable.icon_back_white));
        setTooltvTitleOb(getApplication().getResources().getColor(R.color.white));
    }

    public void setEditTitle() {
        // Edit mode shows the right toolbar text; tapping it runs onRightTextClick and so
        // deleteInfo.
        setTitleText("旅客信息");
        setToolBackground(getApplication().getResources().getColor(R.color.main_color));
        setToolBarBottomLineOb(View.GONE);
        setToolIvBackOb(getApplication().getDrawable(R.drawable.icon_back_white));
        setRightTextVisible(View.VISIBLE);//显示文字
        setRightText("删除");
        setRightTextColor(getApplication().getResources().getColor(R.color.white));
        setTooltvTitleOb(getApplication().getResources().getColor(R.color.white));
    }


    public void initData(String nationality) {
        // An empty keyword asks for the whole list. Because isInit is true, the list goes to
        // setListOnly, and an entry whose code equals the nationality argument becomes the preset
        // nationality.
        searchCountry("", true,nationality);

    }
    /**
     * Reads the passengerId field, so the caller must set it before the edit toolbar's right text
     * can be tapped.
     */
    @Override
    protected void onRightTextClick() {
        //删除该常旅客
        deleteInfo(passengerId);
    }

    /**
     * 保存人员信息
     */
    public void saveInfo(PassengerVo passengerVo) {
        // The token is taken from the model here, while searchCountry reads it from UserManager.
        model.editPersonPassengerInfo(passengerVo, model.getToken())
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // doOnSubscribe opens the dialog when the request starts. Both onError and
                        // onResult close it.
                        showDialog();
                    }
                })
                .subscribe(new HttpObserver<String>() {

                    @Override
                    public void onError(Throwable e) {
                        // Calls the base observer's handler before closing the dialog.
                        super.onError(e);
                        dismissDialog();
                    }

                    @Override
                    public void onResult(String result) {
                        dismissDialog();
                        // A successful save closes the page and passes no result back from here.
                        finish();//结束当前页面
                    }
                });
    }

    /**
     * 删除人员信息
     */
    public void deleteInfo(Long passengerId) {
        // Deletes under the current AppApplication.owner. On success the page is finished, the
        // same as after saving.
        model.deletePersonalPassenger(AppApplication.owner, passengerId, model.getToken())
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                })
                .subscribe(new HttpObserver<String>() {

                    @Override
                    public void onError(Throwable e) {
                        // Same pattern as saveInfo: the base handler runs first, then the dialog
                        // closes, and the page stays open.
                        super.onError(e);
                        dismissDialog();
                    }

                    @Override
                    public void onResult(String result) {
                        dismissDialog();
                        finish();//结束当前页面
                    }
                });
    }


    /**
     * 搜索国家,国籍
     */
    public void searchCountry(String name, boolean isInit,String code) {
        // The same JSON string is both sent and signed, so every field has to be added before
        // toString is taken for the signature.
        JSONObject pamas = new JSONObject();
        try {
            pamas.put("owner", AppApplication.owner);//int类型
            pamas.put("name", name);
            pamas.put("sourceAppId", "APP");
            pamas.put("token", UserManager.getInstance().getUser().getToken());
        } catch (JSONException e) {

            // A JSONException from put is rethrown unchecked, so no request is sent.
            throw new RuntimeException(e);
        }
        // One fresh 16-character random string is used both in the signature and in the request,
        // which ties the two together.
        String random = SignUtils.getRandomString(16);
        //签名
        String sign = SignUtils.calData(pamas.toString(), random, "base_nationalitylist_svr");
        // The service name passed here has to match the one given to calData, or the signature is
        // computed over a different service.
        RetrofitClient.getInstance2().create(ApiService.class).newBase("YOUR_APP_ID", pamas.toString(), random, "base_nationalitylist_svr", "MD5", sign)
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                })
                .subscribe(new HttpObserver<NewBaseDto>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissDialog();
                    }

                    @Override
                    public void onResult(NewBaseDto result) {
                        dismissDialog();
                        // The list starts empty, so a failed parse still pushes an empty list to
                        // the popup.
                        List<HotelKeyWordCityDto.ResultDTO> dataList = new ArrayList<>();
                        String newNationality = "";
                        try {
                            // resultData arrives as a Gson LinkedTreeMap. It is written out with
                            // fastjson and parsed back so that the "nationalities" array can be
                            // read.
                            com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject(com.alibaba.fastjson.JSON.toJSONString((LinkedTreeMap) result.getResultData()));
                            com.alibaba.fastjson.JSONArray jsonNationality = jsonObject.getJSONArray("nationalities");

                            for (Object itemJson : jsonNationality) {
                                com.alibaba.fastjson.JSONObject jsonCity = (com.alibaba.fastjson.JSONObject) itemJson;
                                // Each nationality puts its name into the county, province and
                                // city name fields and its code into the code and pinyin fields.
                                // The popup callbacks above later read getCityName and getCityCode
                                // from these records.
                                HotelKeyWordCityDto.ResultDTO record = new HotelKeyWordCityDto.ResultDTO();
                                //设置国家名、代码
                                record.setCountyName(jsonCity.getString("name"));
                                record.setProvinceName(jsonCity.getString("name"));
                                record.setCityName(jsonCity.getString("name"));
                                record.setCityCode(jsonCity.getString("code"));
                                record.setCountyCode(jsonCity.getString("code"));
                                record.setCityPYHName(jsonCity.getString("code"));
                                record.setCityPYName(jsonCity.getString("code"));

                                // If several entries match, the last matching entry wins. Example:
                                // code "FR" with an entry named "France" and coded "FR" gives
                                // "France,FR".
                                if(code.equals(jsonCity.getString("code"))){
                                    newNationality = jsonCity.getString("name")+","+jsonCity.getString("code");
                                }
                                dataList.add(record);
                            }
                        } catch (Exception e) {
                        }
                        // The init path uses setListOnly and may preset the nationality. The
                        // search path uses setList and leaves the nationality unchanged.
                        if (isInit) {
                            countryPopup.setListOnly(dataList);
                            // When nothing matched, any earlier nationality is kept.
                            if(newNationality!=null && !newNationality.equals("")){
                                nationalityData.value.setValue(newNationality);
                            }
                        } else {
                            countryPopup.setList(dataList);
                        }
                    }
                });
    }
}
