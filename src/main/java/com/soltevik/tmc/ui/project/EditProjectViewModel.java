/*
 * Drives a project detail screen. It loads a project's details and the selectable staff, lets the
 * user pick a new end date and new members, and submits the edited project or marks it finished.
 * Approval works in steps: a signature bitmap is uploaded, and the returned string becomes the
 * sign URL of an audit request. Shared fields link these steps. projectId must be set before
 * initViewData, and the loaded detail is read by the date picker, the trip-apply command and the
 * approver lookup. proEndDate gives the baseline for the delay count, and staffList plus userIds
 * feed the member picker.
 */
package com.soltevik.tmc.ui.project;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;
import androidx.fragment.app.FragmentManager;

import com.soltevik.base.ApiCallbacks;
import com.soltevik.base.AppManager;
import com.soltevik.http.BaseResponse;
import com.soltevik.http.HttpObserver;
import com.soltevik.tmc.R;
import com.soltevik.tmc.core.app.AppApplication;
import com.soltevik.tmc.entity.req.ApplyAuditVo;
import com.soltevik.tmc.entity.req.ProApplyVo;
import com.soltevik.tmc.entity.res.AuditUserDto;
import com.soltevik.tmc.entity.res.BackDto;
import com.soltevik.tmc.entity.res.ProApplyDetailDto;
import com.soltevik.tmc.entity.res.StaffDto;
import com.soltevik.tmc.entity.res.StaffPageDto;
import com.soltevik.tmc.ui.base.bean.PersonBean;
import com.soltevik.tmc.ui.base.viewmodel.ToolbarViewModel;
import com.soltevik.tmc.ui.trip.TripApplyFragment;
import com.soltevik.tmc.utils.FlightUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import io.reactivex.disposables.Disposable;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import unnamed.BindingCommand;
import unnamed.BindingConsumer;
import unnamed.CalendarDay;
import io.reactivex.functions.Consumer;
import unnamed.DatePickerParams;
import unnamed.DateUtils;
import unnamed.HotelModel;
import com.blankj.utilcode.util.LogUtils;
import unnamed.ObservableValue;
import unnamed.RxSchedulers;
import unnamed.SignInfo;
import unnamed.StaffSelectFragment;
import unnamed.ToastUtils;

public class EditProjectViewModel extends ToolbarViewModel<HotelModel> {

    /**
     * Host for the date and staff popups; the view must assign it before dateCommand or
     * staffCommand runs, since both pass it straight to startPopFragment.
     */
    public FragmentManager fragmentManager;
    /**
     * Observables the view binds to: the loaded detail, the picked members and the approvers for
     * the project's department.
     */
    public ViewLiveData viewData = new ViewLiveData();

    /**
     * Starts at 0 and is sent as-is to proDetail and to the trip-apply screen, so the host must
     * set the real id before calling initViewData.
     */
    public Long projectId = 0L;
    public Long pendingId;
    //成员id
    public List<Long> userIds = new ArrayList<>();
    /**
     * PersonBean copies of the members picked in the staff popup, rebuilt on each pick in the same
     * order as userIds.
     */
    public List<PersonBean> persons = new ArrayList<>();
    /**
     * Picked end date built from the month string and the raw day; unlike dateText, the day is not
     * passed through DateUtils.getValue.
     */
    public String selectedDay = "";
    //原日期
    public String proEndDate = "";

    /**
     * Target of showPopup; must be assigned before showPopup is triggered.
     */
    EditProjectFragment projectFragment;


    //可选成员
    public List<StaffDto> staffList = new ArrayList<>();
    /**
     * Label of the date field; keeps the prompt text until a day is picked in dateCommand.
     */
    public ObservableField<String> dateText = new ObservableField<>("请选择时间");

    /**
     * Opens a single-date picker preset to the project's current end date, so viewData.detail must
     * already hold a loaded value.
     */
    public BindingCommand<Integer> dateCommand = new BindingCommand<>(new BindingConsumer<Integer>() {
        @Override
        public void call(Integer integer) {
            Date date = DateUtils.StrToDate(viewData.detail.getValue().getProEndDate());
            startPopFragment(new DatePickerParams("日期选择", "完成", "",  1
                    , new Date[]{date}), fragmentManager, null, new ApiCallbacks.SucceedCallback<CalendarDay>() {
                @Override
                public void onSucceed(List<CalendarDay> list) {
                    // Only the first picked day is used; a null or empty result leaves selectedDay
                    // and dateText unchanged.
                    if (list != null && list.size() > 0) {
                        String dataStr = list.get(0).getMonthStr() + "-" + DateUtils.getValue(Integer.parseInt(list.get(0).getDay()));
                        // Counts days from the original end date to the picked date, both parsed
                        // with DATE_FORMAT; the picked date's day goes through DateUtils.getValue
                        // before parsing.
                        int sub = DateUtils.formatDateDays(DateUtils.formatDate(proEndDate, DateUtils.DATE_FORMAT), DateUtils.formatDate(dataStr, DateUtils.DATE_FORMAT), DateUtils.DATE_FORMAT);
                        // Both branches store the same selectedDay; only a positive count adds the
                        // delay suffix with the number of days to the label.
                        if (sub > 0) {
                            selectedDay = list.get(0).getMonthStr() + "-" + list.get(0).getDay() + "";
                            dateText.set(list.get(0).getMonthStr() + "-" + DateUtils.getValue(Integer.parseInt(list.get(0).getDay())) + "（延期" + sub + "天）");
                        }else {
                            selectedDay = list.get(0).getMonthStr() + "-" + list.get(0).getDay() + "";
                            dateText.set(list.get(0).getMonthStr() + "-" + DateUtils.getValue(Integer.parseInt(list.get(0).getDay())));
                        }

                    }
                }
            });

        }
    });

    /**
     * Opens the member picker with the customer name, all selectable staff (check flags cleared)
     * and the current userIds as the preselection.
     */
    public BindingCommand<Integer> staffCommand = new BindingCommand<>(new BindingConsumer<Integer>() {
        @Override
        public void call(Integer integer) {
            startPopFragment(new StaffSelectFragment("添加成员", model.getUser().getCustomerName(), initStaffDtos(staffList), userIds), fragmentManager, null, new ApiCallbacks.SucceedCallback<StaffDto>() {
                @Override
                public void onSucceed(List<StaffDto> list) {
                    // A null result counts as an empty selection and clears all members.
                    if (list == null) list = new ArrayList<>();
                    // userIds and persons are replaced with new lists, not cleared, so any list
                    // handed out earlier keeps its old contents.
                    userIds = new ArrayList<>();
                    for (StaffDto dto : list) {
                        userIds.add(dto.getUserId());
                    }
                    persons = new ArrayList<>();
                    for (StaffDto dto : list) {
                        PersonBean bean = new PersonBean();
                        bean.setUserId(dto.getUserId());
                        bean.setGender(dto.getGender());
                        bean.setUserName(dto.getUserName());
                        bean.setCardNo(dto.getCardNo());
                        bean.setBirthDate(dto.getBirthdate());
                        bean.setCardType(dto.getCardType());
                        bean.setHeadImg(dto.getHeadImg());
                        bean.setPhone(dto.getPhone());
                        persons.add(bean);
                    }
                    // Publishes the picked StaffDto list itself for display; persons and userIds
                    // hold the derived data.
                    viewData.staffs.setValue(list);
                }
            });
        }
    });

    /**
     * Sets checked to false on the StaffDto objects from staffList and returns a new list holding
     * those same objects, so staffList entries are reset as well.
     */
    private List<StaffDto> initStaffDtos(List<StaffDto> list) {
        List<StaffDto> staffDtos = new ArrayList<>();
        for (StaffDto staffDto : list) {
            staffDto.setChecked(false);
            staffDtos.add(staffDto);
        }
        return staffDtos;
    }

    /**
     * Closes this screen without saving.
     */
    public BindingCommand<Integer> finishCommand = new BindingCommand<>(new BindingConsumer<Integer>() {
        @Override
        public void call(Integer integer) {
            finish();
        }
    });

    /**
     * Assigned in the constructor; opens the trip-apply screen for this project.
     */
    public BindingCommand tripApplyCommand;

    public EditProjectViewModel(@NonNull Application application, HotelModel model) {
        super(application, model);
        tripApplyCommand = new BindingCommand<>(new BindingConsumer() {
            @Override
            public void call(Object value) {
                // Passes the project id under "id" and the loaded project name under
                // "ProjectName", so the detail must be loaded first; this screen then finishes.
                Bundle bundle = new Bundle();
                bundle.putLong("id", projectId);
                bundle.putString("ProjectName", viewData.detail.getValue().getProName());
                startContainerActivity(TripApplyFragment.class.getCanonicalName(), bundle);
                finish();
            }
        });
    }

    // 提交审批
    public void Audit(ApplyAuditVo vo) {
        // Sends the audit and tracks the subscription with addSubscribe. The progress dialog
        // closes on every path. On success the result is shown as a String toast and the screen
        // finishes; on failure the response error is shown and the screen stays.
        addSubscribe(model.audit(vo, model.getToken()).
                compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                })
                .subscribe(new Consumer<BaseResponse<Object>>() {
                    @Override
                    public void accept(BaseResponse<Object> response) throws Exception {
                        dismissDialog();
                        if (response.getSuccess()) {
                            ToastUtils.showLong((String) response.getResult());
                            finish();
                        } else {
                            ToastUtils.showLong(response.getError());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissDialog();
                        ToastUtils.showLong("Error:" + throwable.getMessage());
                    }
                }));

    }

    /**
     * Compresses the signature bitmap to JPEG at quality 100 in memory and uploads it as the
     * multipart field "file". The returned string becomes the audit's sign URL, and value is
     * stored as the audit result.
     */
    public void Upload(SignInfo signInfo, String value) {
        // 将图片转换成字节数组
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        signInfo.getSignBitmap().compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] imageBytes = byteArrayOutputStream.toByteArray();
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file",
                "signPic.png", RequestBody.create(MediaType.parse("form-data"), imageBytes));

        model.upload(filePart, model.getToken())
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                })
                .subscribe(new HttpObserver<String>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        dismissDialog();
                    }

                    @Override
                    public void onResult(String s) {
                        dismissDialog();
                        LogUtils.i("url:" + s);
                        ApplyAuditVo vo = new ApplyAuditVo();
                        // Finds the approval entry for the current user among the detail's
                        // approvers; if there is none, the method returns after the upload and no
                        // audit is sent.
                        Long id = FlightUtils.getApprovalDto(viewData.detail.getValue().getSpprovalpersons(), model.getUser().getId());
                        if (id == null) return;
                        vo.setId(id);
                        vo.setOwner(AppApplication.owner);
                        // The reason entered with the signature becomes the audit remark.
                        vo.setRemark(signInfo.getReson());
                        vo.setSignUrl(s);
                        vo.setType("10");
                        vo.setWay("APP");
                        vo.setResoult(value);
                        Audit(vo);
                    }
                });
    }

    /**
     * Runs the base popup handling and then asks projectFragment to show its popup.
     */
    @Override
    protected void showPopup() {
        super.showPopup();
        projectFragment.showPop();
    }

    /**
     * Marks the given project finished; on success it reloads everything through initViewData so
     * the view shows the new state.
     */
    public void finishProject(Long projectId) {
        model.finishProject(AppApplication.owner, projectId, model.getToken())
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                })
                .subscribe(new HttpObserver<String>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        dismissDialog();
                    }

                    @Override
                    public void onResult(String o) {
                        dismissDialog();
                        initViewData();
                    }
                });

    }

    /**
     * Fetches the approvers for the given department and publishes them to viewData.auditUsers; it
     * is called from initViewData once the detail arrives.
     */
    public void initApproveList(int deptId) {
        model.auditusers(11, deptId,
                        "1.0", AppApplication.owner, model.getToken()).compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                })
                .subscribe(new HttpObserver<List<AuditUserDto>>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        dismissDialog();
                    }

                    @Override
                    public void onResult(List<AuditUserDto> dto) {
                        dismissDialog();
                        viewData.auditUsers.setValue(dto);
                    }
                });
    }

    /**
     * Hides the right-hand text, sets the title and makes the title white.
     */
    public void initToolbar() {
        setRightTextVisible(View.GONE);
        setTitleText("项目详情");
        setTooltvTitleOb(getApplication().getResources().getColor(R.color.white));
    }

    /**
     * Starts two independent requests, one for the detail and one for the staff list. Each shows
     * and dismisses the dialog on its own, and their completion order is not fixed.
     */
    public void initViewData() {
        model.proDetail(projectId, AppApplication.owner, model.getToken())
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                })
                .subscribe(new HttpObserver<ProApplyDetailDto>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        dismissDialog();
                    }

                    @Override
                    public void onResult(ProApplyDetailDto dto) {
                        dismissDialog();
                        // The approver request starts from the detail's department id before the
                        // detail is published, so it adds a third request to the chain.
                        initApproveList(dto.getDeptId());
                        viewData.detail.setValue(dto);
                        // Updates the delay baseline so later date picks are measured against the
                        // end date just loaded.
                        proEndDate = dto.getProEndDate();
                        // userIds is reset even when the detail has no members, and persons is not
                        // rebuilt here.
                        userIds = new ArrayList<>();
                        if (dto.getUserVos() != null && dto.getUserVos().size() > 0) {
                            // Member ids from the detail replace userIds, which the staff picker
                            // receives as the preselected members.
                            for (int i = 0; i < dto.getUserVos().size(); i++) {
                                userIds.add(dto.getUserVos().get(i).getUserId());
                            }
                        }
                    }
                });
        // 查询人员
        model.deptUserList(5000, AppApplication.owner, 1,
                        null, model.getToken())
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                })
                .subscribe(new HttpObserver<StaffPageDto>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        dismissDialog();
                    }

                    @Override
                    public void onResult(StaffPageDto staffPageDto) {
                        dismissDialog();
                        // A null page leaves the previous staffList in place.
                        if (staffPageDto != null) {
                            staffList = staffPageDto.getRows();
                        }
                    }
                });

    }

    /**
     * Submits the edited project. On success it closes the screen last registered with AppManager,
     * opens the project list and finishes this screen; on error it only dismisses the dialog.
     */
    public void submit(ProApplyVo proApplyVo) {
        model.proApply(proApplyVo, model.getToken())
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
                    public void onResult(BackDto o) {
                        dismissDialog();
                        // Closes the screen registered last with AppManager before opening the
                        // project list, then finishes this one.
                        AppManager.getAppManager().CloseLastModel();
                        startContainerActivity(ProjectListFragment.class.getCanonicalName());
                        finish();
                    }
                });
    }

    /**
     * Inner holder so the view can observe each piece of loaded data separately; the values are
     * written only from the callbacks of this view model.
     */
    public class ViewLiveData {
        public ObservableValue<ProApplyDetailDto> detail = new ObservableValue<>();
        public ObservableValue<List<StaffDto>> staffs = new ObservableValue<>();
        public ObservableValue<List<AuditUserDto>> auditUsers = new ObservableValue<>();

    }
}
