package com.soltevik.tmc.ui.rankmanage;

import android.app.Application;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.soltevik.base.ApiCallbacks;
import com.soltevik.http.HttpObserver;
import com.soltevik.tmc.R;
import com.soltevik.tmc.core.app.AppApplication;
import com.soltevik.tmc.entity.req.SaveRankVo;
import com.soltevik.tmc.entity.res.EmployeeDto;
import com.soltevik.tmc.entity.res.RankListDto;
import com.soltevik.tmc.entity.res.RankUseListDto;
import com.soltevik.tmc.entity.res.StaffDto;
import com.soltevik.tmc.entity.res.StaffPageDto;
import com.soltevik.tmc.ui.base.viewmodel.ToolbarViewModel;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import unnamed.BindingCommand;
import unnamed.BindingConsumer;
import unnamed.ConsumerAction;
import unnamed.HotelModel;
import unnamed.ObservableValue;
import unnamed.RxSchedulers;
import unnamed.StaffSelectFragment;
import unnamed.ToastUtils;

/**
 * Shows the staff assigned to one rank (rankRows) and lets the user replace that set; rankRows
 * must be set before any request method runs.
 */
public class RankPersonViewModel extends ToolbarViewModel<HotelModel> {

    public RankListDto.Rows rankRows;
    public int pageNum = 1;

    public List<StaffDto> staffDtos = new ArrayList<>();
    public List<Long> selectedStaffIds = new ArrayList<>();

    public FragmentManager fragmentManager;

    RankPersonFragment fragment;

    public class UiObservable {

        ObservableValue<RankUseListDto> rankUseListEvent = new ObservableValue<>();
        ObservableValue<List<StaffDto>> staffListEvent = new ObservableValue<>();

    }

    public UiObservable uiObservable = new UiObservable();


    /**
     * The picker gets every staff member unchecked and gets the current selection separately as
     * selectedStaffIds. Confirming saves at once, with no extra step.
     */
    public BindingCommand<Integer> selectStaffCommand = new BindingCommand<>(new BindingConsumer<Integer>() {
        @Override
        public void call(Integer text) {
            startPopFragment(new StaffSelectFragment("选择员工", model.getUser().getCustomerName(), initStaffDtos(staffDtos), selectedStaffIds), fragmentManager, null, new ApiCallbacks.SucceedCallback<StaffDto>() {
                @Override
                public void onSucceed(List<StaffDto> response) {
                    // A null result counts as an empty selection, so the rank is saved with no
                    // users.
                    if (response == null) {
                        response = new ArrayList<>();
                    }
                    // Rebuilt from the picker result so the next picker opening preselects what
                    // was just saved.
                    selectedStaffIds = new ArrayList<>();
                    for (StaffDto item : response) {
                        StaffDto itemStaff = item;
                        selectedStaffIds.add(itemStaff.getUserId());
                    }
                    uiObservable.staffListEvent.setValue(response);
                    // getUserids reads only the staff list, so both branches send the ids of the
                    // picked staff.
                    if (uiObservable.rankUseListEvent.getValue() != null && uiObservable.rankUseListEvent.getValue().getRows() != null) {
                        addRankUsers(rankRows.getId(), rankRows.getName(), rankRows.getRemark(), getUserids(uiObservable.rankUseListEvent.getValue().getRows(), uiObservable.staffListEvent.getValue()));
                    } else {
                        addRankUsers(rankRows.getId(), rankRows.getName(), rankRows.getRemark(), getUserids(null, uiObservable.staffListEvent.getValue()));
                    }

                }
            });


        }
    });

    /**
     * The same StaffDto instances are reset, not copies, so the checked flags inside staffDtos are
     * cleared too.
     */
    private List<StaffDto> initStaffDtos(List<StaffDto> rows) {
        List<StaffDto> list = new ArrayList<>();
        for (StaffDto staffDto : rows) {
            StaffDto dto = staffDto;
            dto.setChecked(false);
            list.add(dto);
        }
        return list;
    }

    public RankPersonViewModel(@NonNull Application application, HotelModel model) {
        super(application, model);
    }

    /**
     * Saves the rank's user list through changeRankPerson. A null or empty list is sent as an
     * empty list, never as null.
     */
    public void addRankUsers(String id, String name, String type, List<String> list) {
        SaveRankVo rankVo = new SaveRankVo();
        rankVo.setRankUserType(1);
        rankVo.setOwner(AppApplication.owner);
        rankVo.setId(id);
        rankVo.setName(name);
        rankVo.setRemark(type);
        if (list != null && list.size() > 0) {
            rankVo.setUserIds(list);
        } else {
            rankVo.setUserIds(new ArrayList<>());
        }
        model.changeRankPerson(rankVo, model.getToken())
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new ConsumerAction<Disposable>() {
                    @Override
                    public void accept(Disposable o) throws Exception {
                        showDialog();
                    }
                })
                .subscribe(new HttpObserver<EmployeeDto.ResultDTO>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissDialog();
                    }

                    @Override
                    public void onResult(EmployeeDto.ResultDTO userModel) {
                        // On success the screen reloads from the server, the stored user is
                        // refreshed if one came back, and the title follows the saved name.
                        dismissDialog();
                        initViewData();
                        if (userModel.getUsers() != null)
                            model.saveUser(userModel.getUsers());
                        setTitleText(rankVo.getName());
                        rankRows.setName(rankVo.getName());
                        ToastUtils.showShort("保存职级信息成功");
                    }
                });

    }


    /**
     * With no fragment attached, back does nothing here.
     */
    @Override
    protected void onBackClick() {
        if (fragment != null) {
            fragment.showPop();
        }
    }

    /** "编辑" offers what back offers. */
    @Override
    protected void onRightTextClick() {
        onBackClick();
    }

    /**
     * Saves only the rank's id, name and remark through saveRank. userIds is always empty and
     * rankUserType is left unset.
     */
    public void changeRank(String id, String name, String type, List<String> list) {
        SaveRankVo rankVo = new SaveRankVo();
        rankVo.setOwner(AppApplication.owner);
        rankVo.setId(id);
        rankVo.setName(name);
        rankVo.setRemark(type);
        rankVo.setUserIds(new ArrayList<>());

        model.saveRank(rankVo, model.getToken())
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new ConsumerAction<Disposable>() {
                    @Override
                    public void accept(Disposable o) throws Exception {
                        showDialog();
                    }
                })
                .subscribe(new HttpObserver<EmployeeDto.ResultDTO>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissDialog();
                    }

                    @Override
                    public void onResult(EmployeeDto.ResultDTO userModel) {
                        dismissDialog();
                        initViewData();
                        if (userModel.getUsers() != null)
                            model.saveUser(userModel.getUsers());
                        setTitleText(rankVo.getName());
                        rankRows.setName(rankVo.getName());
                        ToastUtils.showShort("保存职级信息成功");
                    }
                });

    }


    /**
     * rankRows.getId() must parse as a long, or this throws before any request is sent. On success
     * the screen closes.
     */
    public void delete() {
        model.deleteRank(AppApplication.owner, Long.parseLong(rankRows.getId()), model.getToken())
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new ConsumerAction<Disposable>() {
                    @Override
                    public void accept(Disposable o) throws Exception {
                        showDialog();
                    }
                })
                .subscribe(new HttpObserver<EmployeeDto.ResultDTO>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissDialog();
                    }

                    @Override
                    public void onResult(EmployeeDto.ResultDTO userModel) {
                        dismissDialog();
                        if (userModel.getUsers() != null)
                            model.saveUser(userModel.getUsers());
                        ToastUtils.showLong("删除成功");
                        finish();
                    }
                });
    }


    /**
     * The first argument is not read. Each staff member's user id becomes its decimal string, for
     * example 42 becomes "42".
     */
    public List<String> getUserids(List<RankUseListDto.Rows> list, List<StaffDto> listStaffDto) {
        List<String> listStr = new ArrayList<>();
        if (listStaffDto != null) {
            for (StaffDto staff : listStaffDto) {
                listStr.add(staff.getUserId() + "");
            }
        }
        return listStr;
    }

    public void initToolbar() {
        setRightTextVisible(View.VISIBLE);
        setRightText("编辑");
        setRightTextColor(getApplication().getResources().getColor(R.color.rank_edit_text));
        // Only a rank that is already set gives the title.
        if (rankRows != null)
            setTitleText(rankRows.getName());
    }


    /**
     * Starts two requests together, and each one shows and dismisses the dialog itself, so they
     * can finish in any order. Both ask for up to 5000 rows in one page.
     */
    public void initViewData() {
        model.deptUserList(5000, AppApplication.owner, 1, null, model.getToken())
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new ConsumerAction<Disposable>() {
                    @Override
                    public void accept(Disposable o) throws Exception {
                        showDialog();
                    }
                })
                .subscribe(new HttpObserver<StaffPageDto>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissDialog();
                    }

                    @Override
                    public void onResult(StaffPageDto userModel) {
                        dismissDialog();

                        // A null response keeps the previous staff list.
                        if (userModel != null) {
                            staffDtos = userModel.getRows();
                        }
                    }
                });

        model.rankUserList(5000, AppApplication.owner, pageNum, Long.parseLong(rankRows.getId()), model.getToken())
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new ConsumerAction<Disposable>() {
                    @Override
                    public void accept(Disposable o) throws Exception {
                        showDialog();
                    }
                })
                .subscribe(new HttpObserver<RankUseListDto>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissDialog();
                    }

                    @Override
                    public void onResult(RankUseListDto userModel) {
                        dismissDialog();

                        // Published even when null, so observers see an empty result too.
                        uiObservable.rankUseListEvent.setValue(userModel);
                        // The selection is replaced only when the rank has members, so an empty
                        // reply keeps the current selectedStaffIds.
                        if (userModel != null && userModel.getRows() != null && userModel.getRows().size() > 0) {
                            selectedStaffIds.clear();
                            for (RankUseListDto.Rows item : userModel.getRows()) {
                                selectedStaffIds.add(Long.parseLong(item.getId()));
                            }
                        }
                    }
                });
    }
}
