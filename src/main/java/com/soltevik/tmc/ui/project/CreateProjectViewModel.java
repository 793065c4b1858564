/*
 * Holds the new-project form and submits it. initViewData loads the staff list and marks the
 * signed-in user as the applicant, with their department; initApproveList fetches the approvers of
 * a given department. The date commands and the member command open pop-ups through
 * startPopFragment on fragmentManager and write their results back into startDate, endDate and
 * uiEvents.staffs. submit validates those fields, builds a ProApplyVo and posts it; on success it
 * opens the new project's detail and closes this screen.
 */
package com.soltevik.tmc.ui.project;

import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;
import androidx.fragment.app.FragmentManager;

import com.soltevik.base.ApiCallbacks;
import com.soltevik.http.HttpObserver;
import com.soltevik.tmc.core.app.AppApplication;
import com.soltevik.tmc.entity.req.ProApplyVo;
import com.soltevik.tmc.entity.res.AuditUserDto;
import com.soltevik.tmc.entity.res.BackDto;
import com.soltevik.tmc.entity.res.StaffDto;
import com.soltevik.tmc.entity.res.StaffPageDto;
import com.soltevik.tmc.ui.base.bean.DeptListBean;
import com.soltevik.tmc.ui.base.viewmodel.ToolbarViewModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import io.reactivex.disposables.Disposable;
import unnamed.BindingAction;
import unnamed.BindingCommand;
import unnamed.CalendarDay;
import io.reactivex.functions.Consumer;
import unnamed.DatePickerParams;
import unnamed.DateUtils;
import unnamed.HotelModel;
import unnamed.ObservableValue;
import unnamed.RxSchedulers;
import unnamed.StaffSelectFragment;
import unnamed.ToastUtils;

/**
 * Backs the new project form: the applicant's department and its approvers, the members (staff
 * picker), the period (date picker) and the submission.
 */
public class CreateProjectViewModel extends ToolbarViewModel<HotelModel> {
    /**
     * Must be set by the screen before any date or member command runs, since every pop-up is
     * started on it.
     */
    public FragmentManager fragmentManager;
    public UiEvents uiEvents = new UiEvents();
    public String projectName = "";
    public String projectCode = "";
    public String description = "";
    public String remark = "";
    /**
     * type and flag are sent as the vo's type and buyOthers.
     */
    public int type;
    public int flag;
    /**
     * An empty string means no date has been chosen; pickDate and submit both test for it.
     */
    public ObservableField<String> startDate = new ObservableField<>("");
    public ObservableField<String> endDate = new ObservableField<>("");
    /**
     * The full staff list from initViewData, offered to the member picker; it stays empty until
     * that load returns.
     */
    private List<StaffDto> staffList = new ArrayList<>();

    public class UiEvents {
        public ObservableValue<List<AuditUserDto>> auditUsers = new ObservableValue<>();
        public ObservableValue<List<StaffDto>> staffs = new ObservableValue<>();
        public ObservableValue<StaffDto> selectedStaff = new ObservableValue<>();
        public ObservableValue<DeptListBean.DeptBean> selectedDept = new ObservableValue<>();
    }

    public BindingCommand startDateCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            pickDate("开始", startDate);
        }
    });

    public BindingCommand endDateCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            pickDate("结束", endDate);
        }
    });

    public BindingCommand staffCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            List<Long> userIds = new ArrayList<>();
            // The ids of the members already chosen are passed to the picker, with a null staffs
            // value treated as no members; the picker's result replaces the member list as a
            // whole.
            for (StaffDto staff : uiEvents.staffs.getValue() == null ? new ArrayList<StaffDto>() : uiEvents.staffs.getValue()) {
                userIds.add(staff.getUserId());
            }
            startPopFragment(new StaffSelectFragment("添加成员", model.getUser().getCustomerName(), staffList, userIds), fragmentManager, null, new ApiCallbacks.SucceedCallback<StaffDto>() {
                @Override
                public void onSucceed(List<StaffDto> list) {
                    uiEvents.staffs.setValue(list);
                }
            });
        }
    });

    public BindingCommand submitCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            submit();
        }
    });

    public CreateProjectViewModel(@NonNull Application application, HotelModel model) {
        super(application, model);
    }

    public void initToolbar() {
        setTitleText("新建项目");
    }

    /** Loads the staff; the signed-in user is the applicant, in their department. */
    public void initViewData() {
        model.deptUserList(5000, AppApplication.owner, 1, null, model.getToken())
                .compose(RxSchedulers.schedulersTransformer())
                .subscribe(new HttpObserver<StaffPageDto>() {
                    @Override
                    public void onResult(StaffPageDto page) {
                        // staffList is replaced by the loaded rows, so the member picker offers
                        // only staff from this load.
                        staffList = page.getRows();
                        for (StaffDto staff : staffList) {
                            // When the signed-in user is found, their entry becomes the applicant
                            // and their department the project's department; submit needs both
                            // values, so the user must be among the loaded staff.
                            if (staff.getUserId().equals(model.getUser().getId())) {
                                uiEvents.selectedStaff.setValue(staff);
                                uiEvents.selectedDept.setValue(new DeptListBean.DeptBean(staff.getDeptId(), staff.getDeptName()));
                            }
                        }
                    }
                });
    }

    /** The department's project approvers. */
    public void initApproveList(int deptId) {
        model.auditusers(11, deptId, "1.0", AppApplication.owner, model.getToken())
                .compose(RxSchedulers.schedulersTransformer())
                .subscribe(new HttpObserver<List<AuditUserDto>>() {
                    @Override
                    public void onResult(List<AuditUserDto> list) {
                        uiEvents.auditUsers.setValue(list);
                    }
                });
    }

    private void pickDate(String text, final ObservableField<String> date) {
        // An unset field opens the picker on today; otherwise it opens on the parsed current
        // value.
        Date picked = "".equals(date.get()) ? new Date() : DateUtils.StrToDate(date.get());
        startPopFragment(new DatePickerParams("日期选择", text, "", 1, new Date[]{picked}), fragmentManager, null, new ApiCallbacks.SucceedCallback<CalendarDay>() {
            @Override
            public void onSucceed(List<CalendarDay> list) {
                // Only the first picked day is used; the stored value is the month string, a
                // hyphen, and the day passed through DateUtils.getValue.
                date.set(list.get(0).getMonthStr() + "-" + DateUtils.getValue(Integer.parseInt(list.get(0).getDay())));
            }
        });
    }

    /** Checks the form (name, period, members) and submits the project; its detail opens. */
    public void submit() {
        List<StaffDto> staffs = uiEvents.staffs.getValue();
        // trim() makes a name of only spaces count as empty; the checks run in order, and the
        // first failure shows a toast and stops.
        if ("".equals(projectName.trim())) {
            ToastUtils.showShort("请输入项目名称");
            return;
        }
        if ("".equals(startDate.get()) || "".equals(endDate.get())) {
            ToastUtils.showShort("请选择项目周期");
            return;
        }
        // The dates are compared as strings, which matches calendar order only while both share
        // one fixed-width year-month-day format.
        if (endDate.get().compareTo(startDate.get()) < 0) {
            ToastUtils.showShort("结束日期不能早于开始日期");
            return;
        }
        if (staffs == null || staffs.isEmpty()) {
            ToastUtils.showShort("请选择项目成员");
            return;
        }
        ProApplyVo vo = new ProApplyVo();
        vo.setOwner(AppApplication.owner);
        vo.setProName(projectName);
        vo.setProCode(projectCode);
        vo.setDescription(description);
        vo.setRemark(remark);
        vo.setType(type);
        vo.setBuyOthers(flag);
        // The department and the person in charge both come from the applicant found in
        // initViewData, so the charge is the signed-in user's id.
        vo.setDeptId(uiEvents.selectedDept.getValue().getId());
        vo.setCharge(uiEvents.selectedStaff.getValue().getUserId());
        vo.setProStartDate(startDate.get());
        vo.setProEndDate(endDate.get());
        // Member ids are sent in the order the picker returned them.
        List<Long> userIds = new ArrayList<>();
        for (StaffDto staff : staffs) {
            userIds.add(staff.getUserId());
        }
        vo.setUserIds(userIds);
        model.proApply(vo, model.getToken())
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                })
                .subscribe(new HttpObserver<BackDto>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        dismissDialog();
                    }

                    @Override
                    public void onResult(BackDto back) {
                        dismissDialog();
                        Bundle bundle = new Bundle();
                        // The new project's id from the response is passed to the detail screen
                        // under the key "id", and finish then closes this form.
                        bundle.putLong("id", back.getId());
                        startContainerActivity(ProjectDetailFragment.class.getCanonicalName(), bundle);
                        finish();
                    }
                });
    }
}
