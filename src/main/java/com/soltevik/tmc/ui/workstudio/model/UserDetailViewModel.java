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
import com.soltevik.tmc.ui.base.pop.bottom.PopLevelAdapter;
import com.soltevik.tmc.ui.base.pop.bottom.RolePopFragment;
import com.soltevik.tmc.ui.base.viewmodel.ToolbarViewModel;
import com.soltevik.tmc.utils.GsonUtils;
import com.soltevik.tmc.utils.SignUtils;
import com.soltevik.tmc.utils.ValidateUtils;
import com.google.gson.internal.LinkedTreeMap;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

import unnamed.BindingCommand;
import unnamed.BindingConsumer;
import unnamed.ConsumerAction;
import unnamed.DeptPopFragment;
import unnamed.HotelModel;
import unnamed.ObservableValue;
import unnamed.RetrofitClient;
import unnamed.RxSchedulers;
import unnamed.ToastUtils;
import unnamed.ApiService;

/*
员工信息
 */
public class UserDetailViewModel extends ToolbarViewModel<HotelModel> {

    /**
     * Primitive long: initToolbar unboxes its Long, so a null argument throws. Zero means no
     * existing employee.
     */
    private long userId;
    private Integer deptId;
    //选中的角色
    public Integer selectedRoleId = 0;
    //选中的职务
    public Integer selectedJobId = 0;
    public UiState state = new UiState();
    public String keyword;
    //用于弹框
    public FragmentManager fragmentManager;
    public UserDetailViewModel(@NonNull Application application, HotelModel model) {
        super(application, model);

    }

    /**
     * 同UI层通信
     */
    public class UiState {
        public ObservableValue<OrganizationalBean.UserDto> user = new ObservableValue<>(); //员工实体
        public ObservableValue<Boolean> enabled = new ObservableValue<>();

        /**
         * Filled at save, or by the job and role pickers. When a user is loaded it is the same
         * object as user, not a copy.
         */
        public ObservableValue<OrganizationalBean.UserDto> submitUser = new ObservableValue<>();

        public ObservableValue<OrganizationalBean.UserDto> draftUser = new ObservableValue<>(); //保存请求提交的员工实体
        public ObservableValue<String> jobIdText = new ObservableValue<>(); //职务
        public ObservableValue<String> roleIdText = new ObservableValue<>(); //角色
        public ObservableValue<PopLevelAdapter.LevelBean> rankLevel = new ObservableValue<>(); //职级
        public ObservableValue<DeptListBean> deptList = new ObservableValue<>();//部门列表
        public ObservableValue<DeptListBean.DeptBean> selectedDept = new ObservableValue<>();//选择的部门

        /**
         * Fired after a successful save or delete so the page closes.
         */
        public ObservableValue finishSignal = new ObservableValue<>();//通知页面销毁
        public ObservableValue<Boolean> isSelfUser = new ObservableValue<>(); //是否是当前登录的账号
        public ObservableValue<RankListDto> rankList = new ObservableValue<>();//职级列表
    }

    /**
     * 初始化标题栏并保存传入的员工和部门
     */
    public void initToolbar(Long userId, Integer deptId) {
        this.userId = userId;
        this.deptId = deptId;
        setRightTextVisible(View.GONE);
        setTitleText("员工信息");
    }

    /**
     * 请求页面基础数据：职级、部门及员工详情
     */
    public void initViewData() {
        // These requests are not chained, so rank list, department list and employee details can
        // arrive in any order. Each shows the loading dialog and dismisses it on result or error.
        model.rankList(10, AppApplication.owner, 1, model.getToken())
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new ConsumerAction<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        showDialog();
                    }
                })
                .subscribe(new HttpObserver<RankListDto>() {
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        dismissDialog();
                    }

                    @Override
                    public void onResult(RankListDto rankListDto) {
                        dismissDialog();
                        state.rankList.setValue(rankListDto);

                    }
                });

        model.getDeptList(5000, AppApplication.owner, 1, 0,model.getToken())
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new ConsumerAction<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        showDialog();
                    }
                })
                .subscribe(new HttpObserver<DeptListBean>() {
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        dismissDialog();
                    }

                    @Override
                    public void onResult(DeptListBean jobListDto) {
                        dismissDialog();
                        state.deptList.setValue(jobListDto);
                    }
                });

        // With userId 0, no detail request is made, so user and rankLevel stay unset.
        if (userId != 0) {
            model.getShowUser(userId, AppApplication.owner, model.getToken())
                    .compose(RxSchedulers.schedulersTransformer())
                    .doOnSubscribe(new ConsumerAction<Disposable>() {
                        @Override
                        public void accept(@NonNull Disposable disposable) throws Exception {
                            showDialog();
                        }
                    })
                    .subscribe(new HttpObserver<OrganizationalBean.UserDto>() {
                        @Override
                        public void onError(Throwable t) {
                            super.onError(t);
                            dismissDialog();
                        }

                        @Override
                        public void onResult(OrganizationalBean.UserDto userDto) {
                            dismissDialog();
                            if (userDto == null) return;
                            // The own account is recognised only by a phone match with the
                            // logged-in user. isSelfUser is only ever set to true, never back to
                            // false.
                            if (userDto.getPhone().equals(model.getUser().getPhone())) {
                                state.isSelfUser.setValue(true); //是当前登录的员工信息
                            }
                            state.user.setValue(userDto);
                            // Preselects the employee's current rank so the rank field shows it
                            // before any pick.
                            PopLevelAdapter.LevelBean l = new PopLevelAdapter.LevelBean();
                            l.setChecked(true);
                            l.setName(state.user.getValue().getRankName());
                            l.setLevel(state.user.getValue().getRankId());
                            state.rankLevel.setValue(l);
                        }
                    });
        }
    }


    /**
     * The argument is ignored. This only switches editing on, and nothing here switches it off.
     */
    public BindingCommand<Integer> enableCommand = new BindingCommand<>(new BindingConsumer<Integer>() {
        @Override
        public void call(Integer integer) {
            state.enabled.setValue(true);
        }
    });

    /**
     * 注销员工账号
     */
    public BindingCommand<Integer> deleteCommand = new BindingCommand<>(new BindingConsumer<Integer>() {
        @Override
        public void call(Integer integer) {
            // Needs a loaded user, since the message reads its name and phone. Only the confirm
            // button triggers the delete request.
            ToastUtils.showDialog("关闭账号", "您确认要关闭" + state.user.getValue().getUserName() + "手机号为:" + state.user.getValue().getPhone() + "的账号吗？", "确认", "取消", new OnDialogButtonClickListener<BaseDialog>() {
                @Override
                public boolean onClick(BaseDialog baseDialog, View v) {
                    doDeleteUser();
                    return false;
                }
            }, new OnDialogButtonClickListener<BaseDialog>() {
                @Override
                public boolean onClick(BaseDialog baseDialog, View v) {

                    return false;
                }
            });

        }
    });

    /**
     * 保存员工
     */
    public BindingCommand<OrganizationalBean.UserDto> saveCommand = new BindingCommand<>(new BindingConsumer<OrganizationalBean.UserDto>() {
        @Override
        public void call(OrganizationalBean.UserDto userDto) {
            if (state.user.getValue() == null) {
                state.user.setValue(new OrganizationalBean.UserDto());
            }
            state.submitUser.setValue(state.user.getValue());

            //验证
            if (state.user.getValue().getUserName().equals("")) {
                ToastUtils.showLong("请输入姓名");
                return;
            }
            if (state.user.getValue().getCardNo().equals("")) {
                ToastUtils.showLong("请输入身份证号码");
                return;
            }
            if (!"".equals(state.user.getValue().getCardNo()) && !ValidateUtils.isIDCard(state.user.getValue().getCardNo())) {
                ToastUtils.showLong("身份证号码格式不正确");
                return;
            }
            if (state.user.getValue().getPhone().equals("")) {
                ToastUtils.showLong("请输入手机号");
                return;
            }

            if (!state.user.getValue().getPhone().equals("") && !(ValidateUtils.validatePhone(state.user.getValue().getPhone()))) {
                ToastUtils.showLong("手机号格式不正确");
                return;
            }
            String email = state.user.getValue().getEmail();
            if (!email.equals("")) {
                if (!ValidateUtils.validateEmail(email)) {
                    ToastUtils.showLong("邮箱格式不正确");
                    return;
                }
            }
            //提交
            saveUserHttp();
        }
    });

    //保存员工请求
    private void saveUserHttp() {
        // The signature is computed over this object after token and source id are set, so any
        // field changed after calData no longer matches the sign sent with it.
        OrganizationalBean.UserDto s = state.submitUser.getValue();
        s.setToken(model.getToken());
        s.setSourceAppId("APP");
        String random = SignUtils.getRandomString(16);
        String sign = SignUtils.calData(s, random, "tmcnew_organizationaluseradd_svr");
        // The same service name and the same fresh 16-character random string go to both calData
        // and newBase; they must stay in step or the sign will not match.
        RetrofitClient.getInstance2().create(ApiService.class).
                newBase("YOUR_APP_ID", GsonUtils.gsonString(s), random, "tmcnew_organizationaluseradd_svr", "MD5", sign)
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new ConsumerAction<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        showDialog();
                    }
                })
                .subscribe(new HttpObserver<NewBaseDto>() {
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        dismissDialog();
                    }

                    @Override
                    public void onResult(NewBaseDto data) {
                        dismissDialog();
                        EmployeeDto.ResultDTO resultDTO = null;
                        try {
                            // The result is expected as a Gson LinkedTreeMap and re-read through
                            // fastjson. A failed cast or parse leaves resultDTO null and is
                            // reported as failure.
                            String ss = JSON.toJSONString((LinkedTreeMap)data.getResultData());
                            resultDTO = JSON.parseObject(ss, EmployeeDto.ResultDTO.class);
                        } catch (Exception e) {
                        }

                        // Only code 1 counts as success. Returned users are cached only when
                        // present, but the page closes either way.
                        if (resultDTO != null && resultDTO.getCode() == 1) {
                            if (resultDTO.getUsers() != null) {
                                model.saveUser(resultDTO.getUsers());
                            }
                            state.finishSignal.call();
                            ToastUtils.showShort("操作成功");
                        } else {
                            ToastUtils.showShort("操作失败");
                        }
                    }
                });

    }


    //删除员工请求
    private void doDeleteUser() {
        // Deletes the userId given to initToolbar. Every delivered result closes the page; the
        // response body is not read.
        model.doDelUser(userId, AppApplication.owner, model.getToken())
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new ConsumerAction<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        showDialog();
                    }
                })
                .subscribe(new HttpObserver<String>() {
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        dismissDialog();
                    }

                    @Override
                    public void onResult(String data) {
                        dismissDialog();
                        state.finishSignal.call();
                        ToastUtils.showShort("操作成功");
                    }
                });


    }


    /**
     * 选择部门
     */
    public BindingCommand<Integer> selectDeptCommand = new BindingCommand<>(new BindingConsumer<Integer>() {
        @Override
        public void call(Integer s) {
            // Needs the department list to be loaded first. Only the first returned department is
            // kept.
            startPopFragment(new DeptPopFragment("选择部门", state.deptList.getValue().getDeptBeanList(), model.getUser().getCustomerName()),
                    fragmentManager, null, new ApiCallbacks.SucceedCallback<DeptListBean.DeptBean>() {
                        @Override
                        public void onSucceed(List<DeptListBean.DeptBean> data) {
                            if (data == null || data.isEmpty()) {
                                return;
                            }
                            state.selectedDept.setValue(data.get(0));
                        }
                    });
        }
    });
    /**
     * 选择职务
     */
    public BindingCommand<Integer> selectJobCommand = new BindingCommand<>(new BindingConsumer<Integer>() {
        @Override
        public void call(Integer v) {
            // The current selectedJobId is passed so the popup can preselect it.
            startPopFragment(new JobPopFragment(0, "选择职务", selectedJobId),
                    fragmentManager, null, new ApiCallbacks.SucceedCallback<Integer>() {
                        @Override
                        public void onSucceed(List<Integer> data) {
                            if (data != null && data.size() > 0) {
                                // This edits the loaded user in place rather than a copy, so
                                // submitUser and user end up holding the same object.
                                OrganizationalBean.UserDto s = state.user.getValue();
                                // The chosen job id is stored as text in userType, and the
                                // department from initToolbar is written along with it.
                                s.setUserType(data.get(0) + "");
                                s.setDeptId(deptId);
                                s.setId(state.user.getValue().getId());
                                s.setOwner(AppApplication.owner);

                                state.submitUser.setValue(s);

                                state.jobIdText.setValue(data.get(0) + "");
                                selectedJobId = data.get(0);
                            }
                        }
                    });
        }
    });
    /**
     * 选择角色
     */
    public BindingCommand<Integer> selectRoleCommand = new BindingCommand<>(new BindingConsumer<Integer>() {
        @Override
        public void call(Integer v) {
            startPopFragment(new RolePopFragment(0, "选择角色", selectedRoleId),
                    fragmentManager, null, new ApiCallbacks.SucceedCallback<Integer>() {
                        @Override
                        public void onSucceed(List<Integer> data) {
                            if (data != null && data.size() > 0) {
                                OrganizationalBean.UserDto s = state.user.getValue();
                                // Role 1 gets this fixed travel charge value; every other role
                                // clears it.
                                if (data.get(0) == 1) {
                                    s.setTravelCharge("302100");
                                } else {
                                    s.setTravelCharge("");
                                }
                                state.submitUser.setValue(s);
                                state.roleIdText.setValue(data.get(0) + "");
                                selectedRoleId = data.get(0);
                            }
                        }
                    });
        }
    });

    /**
     * 选择职级
     */
    public BindingCommand<Integer> selectRankCommand = new BindingCommand<>(new BindingConsumer<Integer>() {
        @Override
        public void call(Integer v) {
            // If the rank list has not arrived yet, the popup opens with no entries. All entries
            // start unchecked.
            List<PopLevelAdapter.LevelBean> beanList = new ArrayList<>();
            if (state.rankList.getValue() != null) {
                if (state.rankList.getValue().getRows() != null && state.rankList.getValue().getRows().size() > 0) {
                    for (RankListDto.Rows dto : state.rankList.getValue().getRows()) {
                        PopLevelAdapter.LevelBean l = new PopLevelAdapter.LevelBean();
                        l.setChecked(false);
                        l.setName(dto.getName());
                        l.setLevel(dto.getId());
                        beanList.add(l);
                    }
                }
            }
            startPopFragment(new LevelPopFragment(0, "请选择职级", state.rankLevel.getValue() == null ? 0 : Integer.valueOf(state.rankLevel.getValue().getLevel()), beanList), fragmentManager, null, new ApiCallbacks.SucceedCallback<PopLevelAdapter.LevelBean>() {
                @Override
                public void onSucceed(List<PopLevelAdapter.LevelBean> data) {
                    if (data != null && data.size() > 0) {
                        // Every checked entry is set in turn, so the last checked one wins.
                        for (PopLevelAdapter.LevelBean levelBean : data) {
                            if (levelBean.isChecked()) {
                                state.rankLevel.setValue(levelBean);
                            }
                        }
                    }

                }
            });
        }
    });


}
