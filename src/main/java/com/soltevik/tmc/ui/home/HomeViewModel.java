/*
 * Backs the home screen. initViewData fires five independent requests: index shows, pending items,
 * notices, banners and the app version. Each reply is written into one field of liveData for the
 * view to observe. Every request hands its Disposable to addSubscribe, shows the loading dialog
 * when subscribed, and dismisses it on either result or error, so no request waits on another. The
 * BindingCommand fields handle taps from the layout and open container pages through
 * startContainerActivity.
 */
package com.soltevik.tmc.ui.home;

import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.soltevik.base.BaseViewModel;
import com.soltevik.http.HttpObserver;
import com.soltevik.tmc.core.app.AppApplication;
import com.soltevik.tmc.entity.req.AppVersionVO;
import com.soltevik.tmc.entity.res.BannerDto;
import com.soltevik.tmc.entity.res.NoticeDto;
import com.soltevik.tmc.entity.res.WaitingMessageDto;
import com.soltevik.tmc.ui.base.bean.IndexShowsBean;
import com.soltevik.tmc.ui.project.CreateProjectFragment;
import com.soltevik.tmc.ui.trip.TripApplyFragment;
import com.soltevik.tmc.ui.workstudio.ApplyProDetailFragment;
import com.soltevik.tmc.ui.workstudio.ApplyTripDetailFragment;
import com.soltevik.tmc.ui.workstudio.RefundDetailFragment;

import java.util.List;

import io.reactivex.disposables.Disposable;
import unnamed.BindingCommand;
import unnamed.BindingConsumer;
import io.reactivex.functions.Consumer;
import unnamed.HotelModel;
import unnamed.ObservableValue;
import unnamed.RxSchedulers;
import unnamed.ToastUtils;

/**
 * Every request below goes through HotelModel with AppApplication.owner and the model's current
 * token.
 */
public class HomeViewModel extends BaseViewModel<HotelModel> {

    public HomeLiveData liveData = new HomeLiveData();

    /**
     * Values the home view observes. A field that a reply declines to set keeps whatever it held
     * before.
     */
    public class HomeLiveData{

        {
            new ObservableValue<>();
        }
        public ObservableValue<List<WaitingMessageDto>> waitingMessages = new ObservableValue<>();
        public ObservableValue<List<IndexShowsBean>> indexShows =new ObservableValue<>();
        public ObservableValue<NoticeDto> notice =new ObservableValue<>();
        public ObservableValue<List<BannerDto>> banners =new ObservableValue<>();

        public ObservableValue<AppVersionVO> version =new ObservableValue<>();
    }

    public FragmentManager fragmentManager;

    public HomeViewModel(@NonNull Application application,HotelModel model) {
        super(application,model);
        new BindingCommand<>(new BindingConsumer<Integer>() {
            @Override
            public void call(Integer position) {
                ToastUtils.showShort("敬请期待...");
            }
        });
    }

    /**
     * Replies arrive in whatever order the server answers, and no field depends on another being
     * set first.
     */
    public void initViewData(){
        model.getIndexShows(AppApplication.owner,0,model.getToken()).compose(RxSchedulers.schedulersTransformer()) //请求与响应线程调度
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable)throws Exception {
                        // Each of the five requests registers its Disposable with BaseViewModel in
                        // the same way before the dialog appears.
                        addSubscribe(disposable);
                        showDialog();
                    }
                }).subscribe(new HttpObserver<List<IndexShowsBean>>() {

            @Override
            public void onError(Throwable e) {
                // super.onError runs first so HttpObserver's own error handling still happens,
                // then the dialog is closed so a failed request does not leave it showing.
                super.onError(e);
                dismissDialog();
            }

            @Override
            public void onResult(List<IndexShowsBean> indexShowsBean) {
                dismissDialog();
                // Set unconditionally, so a null or empty list from the server also replaces what
                // the view shows.
                liveData.indexShows.setValue(indexShowsBean);
            }
        });
        //获取待办信息
        model.waitList(AppApplication.owner,model.getToken()).compose(RxSchedulers.schedulersTransformer()) //请求与响应线程调度
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable)throws Exception {
                        addSubscribe(disposable);
                        showDialog();
                    }
                }).subscribe(new HttpObserver<List<WaitingMessageDto>>() {

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissDialog();
            }

            @Override
            public void onResult(List<WaitingMessageDto> result) {
                dismissDialog();
                // A null or empty list is ignored, so the view keeps the previous pending items.
                // For example, a reload returning [] leaves the old list on screen.
                if(result !=null &&result.size()>0){
                    liveData.waitingMessages.setValue(result);
                }
            }
        });
        //获取公告消息列表
        model.noticeList(3, AppApplication.owner, 1,"0",model.getToken()).compose(RxSchedulers.schedulersTransformer()) //请求与响应线程调度
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable)throws Exception {
                        addSubscribe(disposable);
                        showDialog();
                    }
                }).subscribe(new HttpObserver<NoticeDto>() {

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissDialog();
            }

            @Override
            public void onResult(NoticeDto result) {
                dismissDialog();

                // Unlike the list replies, the notice is stored even when it is null.
                liveData.notice.setValue(result);
            }
        });

        //获取轮播图列表
        model.bannerList(AppApplication.owner,"0",model.getToken()).compose(RxSchedulers.schedulersTransformer()) //请求与响应线程调度
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable)throws Exception {
                        addSubscribe(disposable);
                        showDialog();
                    }
                }).subscribe(new HttpObserver<List<BannerDto>>() {

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissDialog();
            }

            @Override
            public void onResult(List<BannerDto> result) {
                dismissDialog();
                // Same rule as pending items: only a non-empty banner list replaces the current
                // one.
                if(result !=null &&result.size()>0){
                    liveData.banners.setValue(result);
                }
            }
        });


        //检查更新
        model.getVersion(1,AppApplication.owner,model.getToken()).compose(RxSchedulers.schedulersTransformer()) //请求与响应线程调度
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable)throws Exception {
                        addSubscribe(disposable);
                        showDialog();
                    }
                }).subscribe(new HttpObserver<AppVersionVO>() {

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissDialog();
            }

            @Override
            public void onResult(AppVersionVO result) {
                dismissDialog();

                // Only a non-null version is published, so observers never receive null from this
                // request.
                if(result !=null){
                    liveData.version.setValue(result);
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }



    //行程申请
    public BindingCommand<Integer> tripApplyCommand = new BindingCommand<>(new BindingConsumer<Integer>() {
        // Opens the trip application only when the cached user's isWhiteUser equals 1. Any other
        // value shows a long toast and opens nothing.
        @Override
        public void call(Integer position) {
            //行程申请
            if(model.getUser().getIsWhiteUser()==1){
                startContainerActivity(TripApplyFragment.class.getCanonicalName());
            }else{
                ToastUtils.showLong("您暂时没有权限申请差旅");
            }
        }
    });



    //项目申请
    public BindingCommand<Integer> proApplyCommand = new BindingCommand<>(new BindingConsumer<Integer>() {
        @Override
        public void call(Integer position) {
            //项目申请
            startContainerActivity(CreateProjectFragment.class.getCanonicalName());
        }
    });



    //更多申请
    public BindingCommand<Integer> comingSoonCommand = new BindingCommand<>(new BindingConsumer<Integer>() {
        // The tapped position is ignored, and every tap shows the same short toast.
        @Override
        public void call(Integer position) {
            ToastUtils.showShort("敬请期待...");
        }
    });




    //待办事宜
    public BindingCommand<Object> waitingMessageCommand = new BindingCommand<>(new BindingConsumer<Object>() {
        // The bound item is cast to WaitingMessageDto without a check. Its string type picks the
        // page, and any type other than "1" to "4" opens nothing.
        @Override
        public void call(Object item) {

            WaitingMessageDto message = (WaitingMessageDto)item;
            Bundle bundle = new Bundle();
            // getType() must not be null, since a switch on a null String throws
            // NullPointerException.
            switch (message.getType()){
                // Trip approval passes the record's dataId as "id", the pending entry's own id as
                // "auditId", and the type string.
                case "1":
                    //差旅审批 1
                    bundle.putLong("id",message.getDataId());
                    bundle.putLong("auditId",message.getId());
                    bundle.putString("type",message.getType());
                    startContainerActivity(ApplyTripDetailFragment.class.getCanonicalName(),bundle);
                    break;

                // Project applications use the same id and auditId split and add showType 0.
                case "2":
                    //项目申请管理 2
                    bundle.putLong("id",message.getDataId());
                    bundle.putInt("showType",0);
                    bundle.putLong("auditId",message.getId());
                    startContainerActivity(ApplyProDetailFragment.class.getCanonicalName(),bundle);
                    break;
                // Type 3 passes the entry's own id, not dataId, together with its name, and
                // reopens the trip application form instead of a detail page.
                case "3":
                    bundle.putLong("id",message.getId());
                    bundle.putString("name",message.getName());
                    startContainerActivity(TripApplyFragment.class.getCanonicalName(),bundle);
                    break;

                // Here "type" is put as an int, while case "1" puts it as a String, so each
                // receiving page must read it with the matching getter.
                case "4":
                    //退票管理 4
                    bundle.putLong("id",message.getDataId());
                    bundle.putInt("type",1);
                    bundle.putLong("auditId",message.getId());
                    startContainerActivity(RefundDetailFragment.class.getCanonicalName(),bundle);
                    break;
            }
        }
    });


    //项目申请快捷入口
    public BindingCommand<Integer> proApplyShortcutCommand = new BindingCommand<>(new BindingConsumer<Integer>() {
        // Behaves exactly like proApplyCommand: the position is ignored and CreateProjectFragment
        // opens.
        @Override
        public void call(Integer position) {
            //项目申请
            startContainerActivity(CreateProjectFragment.class.getCanonicalName());
        }
    });
}
