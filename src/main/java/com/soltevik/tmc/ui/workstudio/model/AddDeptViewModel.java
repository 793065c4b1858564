/*
 * Backs a screen that saves or deletes a department and picks its leader, keeping the screen state
 * in DeptUiData's observable values. Its network calls go through the model with the model's token
 * and RxSchedulers' transformer: each shows a dialog on subscribe and dismisses it on result or
 * error. getPerson fills staffDtos, which leaderCommand later hands to the staff picker, so the
 * picker receives an empty list until that request has returned. The toolbar's right text acts as
 * a delete button that forwards to the owning fragment, so fragment and fragmentManager must be
 * assigned before the commands run.
 */
package com.soltevik.tmc.ui.workstudio.model;

import android.app.Application;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.soltevik.base.ApiCallbacks;
import com.soltevik.http.HttpObserver;
import com.soltevik.tmc.R;
import com.soltevik.tmc.core.app.AppApplication;
import com.soltevik.tmc.entity.req.SaveDeptVo;
import com.soltevik.tmc.entity.res.DeptInfoDto;
import com.soltevik.tmc.entity.res.StaffDto;
import com.soltevik.tmc.entity.res.StaffPageDto;
import com.soltevik.tmc.ui.base.viewmodel.ToolbarViewModel;
import com.soltevik.tmc.ui.workstudio.organ.AddDeptFragment;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import unnamed.BindingCommand;
import unnamed.BindingConsumer;
import io.reactivex.functions.Consumer;
import unnamed.HotelModel;
import unnamed.ObservableValue;
import unnamed.RxSchedulers;
import unnamed.StaffSelectFragment;
import unnamed.ToastUtils;

/**
 * function: 添加部门
 */
public class AddDeptViewModel extends ToolbarViewModel<HotelModel> {
    /**
     * Staff from getPerson's last non-null result; each result replaces the whole list rather than
     * merging into it.
     */
    public List<StaffDto> staffDtos=new ArrayList<>();
    /**
     * Passed to the staff picker as its selection list; this class never writes to it.
     */
    public List<Long> selectedIds = new ArrayList<>();
    public DeptUiData uiData = new DeptUiData();
    /**
     * Handed to startPopFragment each time leaderCommand opens the picker, so it must be set
     * before that command fires.
     */
    public FragmentManager fragmentManager;
    /**
     * Read only by onRightTextClick; while null, tapping the right text opens no delete dialog.
     */
    public AddDeptFragment fragment;
    public AddDeptViewModel(@NonNull Application application, HotelModel model) {
        super(application, model);
    }
    /**
     * Only sets the label and colour; whether the button shows at all is decided separately by
     * isShowDelete.
     */
    public void initToolbar() {
        //显示删除
        setRightText("删除");
        setRightTextColor(getApplication().getResources().getColor(R.color.dept_delete_text));
    }
    /**
     * Sends whatever uiData.saveDept holds at call time, so the caller fills it first. On success
     * the server's string is shown as a toast and the screen finishes; on error the dialog is
     * dismissed and the screen stays open.
     */
    public void initViewData() {
        model.saveDept(uiData.saveDept.getValue(),model.getToken())
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                }).subscribe(new HttpObserver<String>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissDialog();
            }

            @Override
            public void onResult(String result) {
                dismissDialog();
                ToastUtils.showShort(result);
                finish();

            }
        });


    }

    //选中部门领导
    public BindingCommand<Integer> leaderCommand = new BindingCommand<>(new BindingConsumer<Integer>() {
        @Override
        public void call(Integer o) {
            // The picker gets a title, the user's customer name, staffDtos with every checked flag
            // cleared, and selectedIds.
            StaffSelectFragment popFragment=new StaffSelectFragment("部门领导", model.getUser().getCustomerName(),initStaffDtos(staffDtos),selectedIds);
            startPopFragment(popFragment, fragmentManager, null, new ApiCallbacks.SucceedCallback<StaffDto>() {
                @Override
                public void onSucceed(List<StaffDto> list) {
                    // Only the first returned staff member becomes the leader; observers of
                    // selectedStaff react to the new value.
                    uiData.selectedStaff.setValue(list.get(0));
                }
            });
        }
    });
    /**
     * Returns a new list holding the same StaffDto objects, so clearing checked here also clears
     * it on staffDtos' entries. An empty input gives an empty list.
     */
    private List<StaffDto> initStaffDtos(List<StaffDto> dtos){
        List<StaffDto> list = new ArrayList<>();
        for(StaffDto dto:dtos){
            dto.setChecked(false);
            list.add(dto);
        }
        return list;
    }
    @Override
    protected void onRightTextClick() {
        super.onRightTextClick();
        if(fragment!=null){
            fragment.showDeleteDialog();
        }
    }
    //获取用户
    public void getPerson(){
        // Judging by the same call in StaffListViewModel, the arguments are page size 5000 and
        // page 1, so one request covers up to 5000 staff; the fourth argument is null here where
        // StaffListViewModel passes 0.
        model.deptUserList(5000,AppApplication.owner,1,null,model.getToken()).compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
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
                    public void onResult(StaffPageDto result) {
                        dismissDialog();
                        // A null result leaves the previous staffDtos in place.
                        if(result!=null){
                            staffDtos = result.getRows();
                        }
                    }
                });

    }
    //搜索部门
    public void searchDeptInfo(long deptId){
        model.showDept(AppApplication.owner,deptId,model.getToken()).compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                })
                .subscribe(new HttpObserver<DeptInfoDto.ResultDTO>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissDialog();
                    }

                    @Override
                    public void onResult(DeptInfoDto.ResultDTO result) {
                        dismissDialog();
                        // Pushing the result into deptInfo is how the screen learns the
                        // department's details; nothing else stores it.
                        uiData.deptInfo.setValue(result);
                    }
                });
    }
    //显示删除按钮
    public void isShowDelete(boolean isShow){
        // GONE, unlike INVISIBLE, also removes the button from the layout.
        if(isShow){
            setRightTextVisible(View.VISIBLE);
        }else{
            setRightTextVisible(View.GONE);

        }
    }
    //删除部门
    public void deletDepById(int id){
        // On success shows a fixed toast and finishes; on error only the dialog is dismissed.
        model.delDept(id, AppApplication.owner,model.getToken()).compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                })
                .subscribe(new HttpObserver<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissDialog();
                    }

                    @Override
                    public void onResult(Object result) {
                        dismissDialog();
                        ToastUtils.showShort("删除成功");
                        finish();

                    }
                });
    }

    //ui 界面类
    public class DeptUiData{
        public ObservableValue<SaveDeptVo> saveDept = new ObservableValue<>();
        public ObservableValue<StaffDto> selectedStaff = new ObservableValue<>();
        public ObservableValue<DeptInfoDto.ResultDTO> deptInfo = new ObservableValue<>();

    }
}
