/*
 * Backs the add-employee form: it loads the rank list and the department list, lets the user pick
 * department, job, role and rank through pop-up pickers, then signs and posts the employee record.
 * Picks land in UserUiData or in jobId and roleId, and saveUserHttp copies them onto the caller's
 * UserDto just before sending. initToolbar must run first because every picker command calls
 * fragment.hideKeyboard, and fragmentManager must be set for the pickers to open. The department
 * picker reads uiData.deptList directly, so it depends on initViewData's department request having
 * returned.
 */
package com.soltevik.tmc.ui.workstudio.model;

import android.app.Application;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.soltevik.base.ApiCallbacks;
import com.soltevik.http.HttpObserver;
import com.soltevik.tmc.core.app.AppApplication;
import com.soltevik.tmc.entity.res.EmployeeDto;
import com.soltevik.tmc.entity.res.NewBaseDto;
import com.soltevik.tmc.entity.res.RankListDto;
import com.soltevik.tmc.ui.base.bean.DeptListBean;
import com.soltevik.tmc.ui.base.bean.OrganizationalBean;
import com.soltevik.tmc.ui.base.pop.bottom.JobPopFragment;
import com.soltevik.tmc.ui.base.pop.bottom.LevelPopFragment;
import com.soltevik.tmc.ui.base.pop.bottom.PopLevelAdapter.LevelBean;
import com.soltevik.tmc.ui.base.pop.bottom.RolePopFragment;
import com.soltevik.tmc.ui.base.viewmodel.ToolbarViewModel;
import com.soltevik.tmc.ui.workstudio.organ.AddUserFragment;
import com.soltevik.tmc.utils.GsonUtils;
import com.soltevik.tmc.utils.SignUtils;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import unnamed.ApiService;
import unnamed.BindingCommand;
import unnamed.BindingConsumer;
import io.reactivex.functions.Consumer;
import unnamed.DeptPopFragment;
import unnamed.HotelModel;
import unnamed.ObservableValue;
import unnamed.RetrofitClient;
import unnamed.RxSchedulers;
import unnamed.ToastUtils;

/**
 * function: 新增员工
 */
public class AddUserViewModel extends ToolbarViewModel<HotelModel> {
    public UserUiData uiData = new UserUiData();
    public FragmentManager fragmentManager;
    /**
     * Set by initToolbar; every command dereferences it.
     */
    public AddUserFragment fragment ;
    public String userName;
    public AddUserViewModel(@NonNull Application application, HotelModel model) {
        super(application, model);
    }
    /**
     * Stores the fragment the commands need, so it has to be called before any of them can run.
     */
    public void initToolbar(AddUserFragment fragment) {
        setRightTextVisible(View.GONE);
        setTitleText("新增员工");
        this.fragment = fragment;
    }
    //选择部门
    public BindingCommand<Integer> deptCommand;
    {
        deptCommand = new BindingCommand<>(new BindingConsumer<Integer>() {
            @Override
            public void call(Integer o) {
                fragment.hideKeyboard();
                // Offers the departments from the last getDeptList result, headed by the user's
                // customer name.
                DeptPopFragment deptPopFragment = new DeptPopFragment("选择部门",uiData.deptList.getValue().getDeptBeanList(),model.getUser().getCustomerName());
                startPopFragment(deptPopFragment, fragmentManager, null, new ApiCallbacks.SucceedCallback<DeptListBean.DeptBean>() {
                    @Override
                    public void onSucceed(List<DeptListBean.DeptBean> data) {
                        // An empty or null pick keeps the previously selected department.
                        if (data == null || data.isEmpty()) {
                            return;
                        }
                        uiData.selectedDept.setValue(data.get(0));

                    }

                });
            }
        });
    }
    /**
     * Starts two independent requests, rank list and department list; each shows and dismisses the
     * dialog on its own, and their results can arrive in either order.
     */
    public void initViewData() {
        //员工级别

        model.rankList(10,AppApplication.owner,1,model.getToken())
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                }).subscribe(new HttpObserver<RankListDto>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissDialog();
            }

            // Stored for levelCommand, which builds its choices from these rows.
            @Override
            public void onResult(RankListDto result) {
                dismissDialog();
                uiData.rankList.setValue(result);

            }
        });

        //员工部门
        model.getDeptList(5000,AppApplication.owner,1,0,model.getToken())
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                })
                .subscribe(new HttpObserver<DeptListBean>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissDialog();

                    }

                    // Stored for deptCommand, which reads its department beans.
                    @Override
                    public void onResult(DeptListBean result) {
                        dismissDialog();
                        uiData.deptList.setValue(result);

                    }
                });
    }

    /**
     * Stays 0 until a role is picked; saveUserHttp turns roleId 1 into a travel-charge code and
     * any other value into an empty string.
     */
    Integer roleId = 0;
    /**
     * Sent as the user type string, so with no job picked the request carries "0".
     */
    Integer jobId = 0;

    //职务
    public BindingCommand<Integer> jobCommand = new BindingCommand<>(new BindingConsumer<Integer>() {
        @Override
        public void call(Integer o) {
            fragment.hideKeyboard();
            // The picked value is kept in jobId and sent back as the preselection the next
            // time the picker opens.
            JobPopFragment jobPopFragment = new JobPopFragment(0, "选择职务", jobId);
            startPopFragment(jobPopFragment, fragmentManager, null, new ApiCallbacks.SucceedCallback<Integer>() {
                @Override
                public void onSucceed(List<Integer> data) {
                    if (data != null && data.size() > 0) {
                        // The picked id is shown as plain text, so picking 3 displays "3".
                        uiData.jobText.setValue(data.get(0) + "");
                        jobId = data.get(0);
                    }

                }

            });
        }
    });
    //角色
    public BindingCommand<Integer> roleCommand = new BindingCommand<>(new BindingConsumer<Integer>() {
        @Override
        public void call(Integer o) {
            fragment.hideKeyboard();
            // Like the job picker, the current roleId is passed in and replaced by whatever comes
            // back.
            RolePopFragment rolePopFragment = new RolePopFragment(0, "选择角色", roleId);
            startPopFragment(rolePopFragment, fragmentManager, null, new ApiCallbacks.SucceedCallback<Integer>() {
                @Override
                public void onSucceed(List<Integer> data) {
                    if (data != null && data.size() > 0) {
                        uiData.roleText.setValue(data.get(0) + "");
                        roleId = data.get(0);
                    }

                }

            });
        }
    });
    //员工级别
    public BindingCommand<Integer> levelCommand;
    {
        // Builds the rank choices from the loaded rank rows, using each row's name and id as the
        // level.
        levelCommand = new BindingCommand<>(new BindingConsumer<Integer>() {
            @Override
            public void call(Integer o) {
                fragment.hideKeyboard();
                List<LevelBean> levelBeans = new ArrayList<>();
                if(uiData.rankList.getValue()!=null&&uiData.rankList.getValue().getRows()!=null){
                    for(RankListDto.Rows rows:uiData.rankList.getValue().getRows()){
                        LevelBean levelBean = new LevelBean();
                        levelBean.setName(rows.getName());
                        levelBean.setLevel(rows.getId());
                        levelBeans.add(levelBean);
                    }
                }else{
                    // When the rank list has not loaded or has no rows, two fixed levels "1" and
                    // "2" are offered instead, the first pre-checked.
                    LevelBean levelBean = new LevelBean();
                    levelBean.setChecked(true);
                    levelBean.setName("一级");
                    levelBean.setLevel("1");
                    LevelBean levelBean1 = new LevelBean();
                    levelBean1.setChecked(false);
                    levelBean1.setName("二级");
                    levelBean1.setLevel("2");
                    levelBeans.add(levelBean);
                    levelBeans.add(levelBean1);

                }
                LevelPopFragment levelPopFragment = new LevelPopFragment(0, "选择职级", 1, levelBeans);
                startPopFragment(levelPopFragment, fragmentManager, null, new ApiCallbacks.SucceedCallback<LevelBean>() {
                    @Override
                    public void onSucceed(List<LevelBean> data) {
                        if (data != null && data.size() > 0) {
                            // The last checked bean wins; if none is checked, selectedLevel keeps
                            // its previous value.
                            for (LevelBean levelBean : data) {
                                if (levelBean.isChecked()) {
                                    uiData.selectedLevel.setValue(levelBean);
                                }
                            }
                        }

                    }

                });
            }
        });
    }
    //保存
    public void saveUserHttp(OrganizationalBean.UserDto userDto){
        // With no level picked the DTO's rank fields are left as the caller set them.
        if(uiData.selectedLevel.getValue()!=null){
            // Appending "" turns the level into a string, so level 2 is sent as "2".
            userDto.setRankId(uiData.selectedLevel.getValue().getLevel()+"");
            userDto.setRankName(uiData.selectedLevel.getValue().getName() +"");
        }
        if (uiData.selectedDept.getValue() != null) {
            userDto.setDeptId(uiData.selectedDept.getValue().getId());
        }
        userDto.setUserType(jobId + "");
        // Only roleId 1 sets the travel-charge code; for roleId 0 or 2 the field is an empty
        // string.
        userDto.setTravelCharge(roleId == 1 ? "302100" : "");
        userDto.setToken(model.getToken());
        userDto.setSourceAppId("APP");
        // The sign is computed over the finished DTO with this 16-character nonce and the service
        // name, and the same nonce and service name go into the request, so the DTO must not
        // change after this point or the sign no longer matches.
        String nonce = SignUtils.getRandomString(16);
        String sign = SignUtils.calData(userDto,nonce,"tmcnew_organizationaluseradd_svr");
        // Goes through RetrofitClient's second instance and sends the DTO as Gson JSON, with "MD5"
        // as the sign type.
        RetrofitClient.getInstance2().create(ApiService.class).newBase("YOUR_APP_ID", GsonUtils.gsonString(userDto),nonce,"tmcnew_organizationaluseradd_svr","MD5",sign)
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
                        // resultData arrives as a Gson LinkedTreeMap; it is turned back into JSON
                        // with fastjson and parsed into EmployeeDto.ResultDTO. Any failure leaves
                        // resultDTO null and the method returns with no toast.
                        EmployeeDto.ResultDTO resultDTO =null;
                        try {
                            resultDTO = JSON.parseObject(JSON.toJSONString((LinkedTreeMap) result.getResultData()), EmployeeDto.ResultDTO.class);
                        }catch (Exception e){

                        }
                        if (resultDTO == null) {
                            return;
                        }
                        // A positive code means success: returned users are stored through
                        // model.saveUser before the screen finishes; otherwise the server's
                        // message is shown and the form stays open.
                        if (resultDTO.getCode() > 0) {
                            if (resultDTO.getUsers() != null) {
                                model.saveUser(resultDTO.getUsers());
                            }
                            finish();
                            ToastUtils.showShort("操作成功");
                        }else{
                            ToastUtils.showShort(resultDTO.getMessage());
                        }

                    }
                });
    }


    /**
     * Observable fields for the picked values and the two loaded lists that feed the pickers.
     */
    public class UserUiData{
        public ObservableValue<String> jobText = new ObservableValue<>();
        public ObservableValue<String> roleText = new ObservableValue<>();
        public ObservableValue<DeptListBean> deptList = new ObservableValue<>();
        public ObservableValue<DeptListBean.DeptBean> selectedDept = new ObservableValue<>();
        public ObservableValue<LevelBean> selectedLevel = new ObservableValue<>();
        public ObservableValue<RankListDto> rankList = new ObservableValue<>();


    }
}
