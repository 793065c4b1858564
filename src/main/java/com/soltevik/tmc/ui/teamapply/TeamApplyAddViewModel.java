/*
 * Backs the team application form. initToolbar sets the title and prefills the contact name and
 * phone from the model. submitCommand builds a TeamApplyVo with owner, customer number and type 0
 * and emits it; the fragment fills in the form values and hands it back to saveTeamApply, which
 * validates it and posts it. The two date commands open a date picker through startPopFragment,
 * store the chosen day in fromDate or toDate, and signal the fragment. A return date is kept only
 * when its day count from the departure date is positive. fragment and fragmentManager are set by
 * the fragment and must be present before a date command runs.
 */
package com.soltevik.tmc.ui.teamapply;

import android.app.Application;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;
import androidx.fragment.app.FragmentManager;

import com.soltevik.base.ApiCallbacks;
import com.soltevik.http.BaseResponse;
import com.soltevik.http.HttpObserver;
import com.soltevik.tmc.core.app.AppApplication;
import com.soltevik.tmc.entity.req.TeamApplyVo;
import com.soltevik.tmc.ui.base.viewmodel.ToolbarViewModel;

import java.util.List;

import io.reactivex.disposables.Disposable;
import unnamed.BindingCommand;
import unnamed.BindingConsumer;
import unnamed.CalendarDay;
import io.reactivex.functions.Consumer;
import unnamed.DateUtils;
import unnamed.DatePickerParams;
import unnamed.HotelModel;
import unnamed.ObservableValue;
import unnamed.RxSchedulers;
import unnamed.ToastUtils;

public class TeamApplyAddViewModel extends ToolbarViewModel<HotelModel> {


    /**
     * Set by the fragment in initData. fromDateCommand uses it to hide the soft keyboard.
     */
    public TeamApplyAddFragment fragment;
    public FragmentManager fragmentManager;

    //封装一个界面发生改变的观察者
    public TeamApplyAddViewModel.UiEvents events =new TeamApplyAddViewModel.UiEvents();
    /**
     * The date events carry the stored date reformatted with DATE_PATTERN. submitTeamApplyEvent
     * carries a partly filled vo, which its observer completes and passes to saveTeamApply.
     */
    public class UiEvents{
        //出发日期
        public ObservableValue<String> fromDateChangedEvent=new ObservableValue<>();
        //返程日期
        public ObservableValue<String> toDateChangedEvent=new ObservableValue<>();
        //提交申请
        public ObservableValue<TeamApplyVo> submitTeamApplyEvent =new ObservableValue<>();
    }

    //标题
    public ObservableField<String> title =new ObservableField<>();
    //副标题
    public ObservableField<String> subtitle =new ObservableField<>();
    //提醒
    public ObservableField<String> hint =new ObservableField<>();
    //成人人数
    public ObservableField<String> adultCount =new ObservableField<>();
    //儿童人数
    public ObservableField<String> childCount =new ObservableField<>();
    //婴儿人数
    public ObservableField<String> infantCount =new ObservableField<>();
    //预算
    public ObservableField<String> budget =new ObservableField<>();
    //联系人
    public ObservableField<String> userName =new ObservableField<>();
    //联系人电话
    public ObservableField<String> userPhone =new ObservableField<>();
    //出发日期
    public ObservableField<String> fromDate =new ObservableField<>("");
    //返程日期
    public ObservableField<String> toDate =new ObservableField<>("");
    //日期是否可以选择
    public ObservableField<Boolean> dateSelectEnabled=new ObservableField<>(true);


    public TeamApplyAddViewModel(@NonNull Application application, HotelModel model) {
        super(application, model);
    }

    /**
     * 初始化工具栏信息
     */
    public void initToolbar(){
        setRightTextVisible(View.GONE);
        setTitleText("团队申请");
        userName.set(model.getUserName());
        userPhone.set(model.getUserPhone());
    }

    /**
     * A fresh vo is built on every tap, so nothing from an earlier attempt that failed validation
     * carries over. The fragment's observer sets every form field again.
     */
    public BindingCommand<Integer> submitCommand=new BindingCommand<Integer>(new BindingConsumer<Integer>() {
        @Override
        public void call(Integer choicePos) {
            TeamApplyVo vo=new TeamApplyVo();
            vo.setOwner(AppApplication.owner);
            vo.setCustomerNo(model.getUser().getCustomerNo());
            vo.setType(0);
            events.submitTeamApplyEvent.setValue(vo);
        }
    });

    /**
     * 出发日期
     */
    public BindingCommand<Integer> fromDateCommand=new BindingCommand<Integer>(new BindingConsumer<Integer>() {
        @Override
        public void call(Integer choicePos) {
            //出发时间选择
            fragment.hideKeyboard();
            // The keyboard is hidden before this check, so it closes even when date selection is
            // disabled.
            if(!dateSelectEnabled.get()){
                return;
            }
            DatePickerParams param=new DatePickerParams("日期选择","出发","",1);
            startPopFragment(param, fragmentManager, null, new ApiCallbacks.SucceedCallback<CalendarDay>() {
                @Override
                public void onSucceed(List<CalendarDay> results) {
                    if(results!=null&&results.size()>0){
                        // Only the first picked day is used: its month string, a dash, and the day
                        // number passed through DateUtils.getValue. If the picker returns an empty
                        // or null list, fromDate keeps its earlier value.
                        fromDate.set(results.get(0).getMonthStr()+"-"+DateUtils.getValue(Integer.parseInt(results.get(0).getDay())));
                    }
                    // This fires even when nothing was picked, sending the current fromDate again
                    // in its formatted form.
                    events.fromDateChangedEvent.setValue(DateUtils.formatDate(fromDate.get(),DateUtils.DATE_PATTERN));
                }
            });
        }
    });

    /**
     * 返程日期
     */
    public BindingCommand<Integer> toDateCommand=new BindingCommand<Integer>(new BindingConsumer<Integer>() {
        @Override
        public void call(Integer choicePos) {
            if(!dateSelectEnabled.get()){
                return;
            }
            //返程时间选择
            DatePickerParams param=new DatePickerParams("日期选择","返程","",1);
            startPopFragment(param, fragmentManager, null, new ApiCallbacks.SucceedCallback<CalendarDay>() {
                @Override
                public void onSucceed(List<CalendarDay> results) {
                    if(results!=null&&results.size()>0){
                        toDate.set(results.get(0).getMonthStr()+"-"+DateUtils.getValue(Integer.parseInt(results.get(0).getDay())));
                    }
                    // days compares the formatted departure and return dates. Only a positive
                    // value accepts the return date and notifies the fragment. Zero is rejected
                    // like a negative value: a toast is shown and toDate is cleared, and no event
                    // fires, so the return-date text view is not rewritten.
                    int days=DateUtils.formatDateDays(DateUtils.formatDate(fromDate.get(),DateUtils.DATE_PATTERN),
                            DateUtils.formatDate(toDate.get(),DateUtils.DATE_PATTERN), DateUtils.DATE_PATTERN);
                    if(days>0){
                        events.toDateChangedEvent.setValue(DateUtils.formatDate(toDate.get(),DateUtils.DATE_PATTERN));
                    }else {
                        ToastUtils.showShort("返程日期不可以早于出发日期");
                        toDate.set("");
                    }
                }
            });
        }
    });

    /**
     * The checks run in a fixed order and stop at the first failure, so only one toast appears per
     * attempt. The adult count and budget must be non-zero. Child and infant counts and the remark
     * are not checked.
     */
    public void saveTeamApply(TeamApplyVo vo) {
        if (vo.getAdtSum() == 0) {
            ToastUtils.showShort("请填写成人人数");
            return;
        }
        if (vo.getBudget() == 0) {
            ToastUtils.showShort("请填写申请预算");
            return;
        }
        if (vo.getFromCity().equals("")) {
            ToastUtils.showShort("请填写出发城市");
            return;
        }
        // Either date is enough on its own. For example, an empty fromDate with a return date set
        // passes this check, and the request is rejected only when both dates are empty.
        if (vo.getFromDate().equals("") && vo.getToDate().equals("")) {
            ToastUtils.showShort("请选择出发日期或返程日期");
            return;
        }
        if (vo.getLinkName().equals("")) {
            ToastUtils.showShort("请填联系人姓名");
            return;
        }
        if (vo.getLinkPhone().equals("")) {
            ToastUtils.showShort("请填联系人电话");
            return;
        }
        if (vo.getToCity().equals("")) {
            ToastUtils.showShort("请填写目的地");
            return;
        }

        // The request carries the model's token. The loading dialog opens on subscribe. On error,
        // HttpObserver's own handling runs before the dialog is dismissed. On success the screen
        // shows a toast and calls finish() to close.
        model.saveTeamTravel(vo, model.getToken())
                .compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                })
                .subscribe(new HttpObserver<BaseResponse>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissDialog();
                    }

                    @Override
                    public void onResult(BaseResponse response) {
                        dismissDialog();
                        ToastUtils.showShort("提交成功");
                        finish();
                    }
                });

    }

}
