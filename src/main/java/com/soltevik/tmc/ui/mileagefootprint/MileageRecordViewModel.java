package com.soltevik.tmc.ui.mileagefootprint;

import android.app.Application;
import android.graphics.Color;

import androidx.annotation.NonNull;

import com.soltevik.http.HttpObserver;
import com.soltevik.tmc.R;
import com.soltevik.tmc.core.app.AppApplication;
import com.soltevik.tmc.entity.res.MileageRecordListDto;
import com.soltevik.tmc.ui.base.viewmodel.ToolbarViewModel;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import unnamed.HotelModel;
import unnamed.ObservableValue;
import unnamed.RxSchedulers;

/**
 * Backs the mileage record screen. Each initData call fetches the list once and publishes it
 * through state.recordList.
 */
public class MileageRecordViewModel extends ToolbarViewModel<HotelModel> {

    RecordState state = new RecordState();

    public MileageRecordViewModel(@NonNull Application application, HotelModel model) {
        super(application, model);

    }




    /**
     * The page goes straight into the model's list request. Each response replaces recordList's
     * value, so observers only ever see the latest list.
     */
    public void initData(int page) {

        model.getMileageRecordList(page, AppApplication.owner,model.getToken()).
                compose(RxSchedulers.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // doOnSubscribe runs at subscription time, so the dialog is up before the
                        // request starts. onResult or onError closes it.
                        addSubscribe(disposable);
                        showDialog();
                    }
                })
                .subscribe(new HttpObserver<MileageRecordListDto>() {


                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissDialog();
                        // A null list tells the screen the request failed.
                        state.recordList.setValue(null);
                    }

                    @Override
                    public void onResult(MileageRecordListDto mileageRecordListDto) {
                        dismissDialog();
                        state.recordList.setValue(mileageRecordListDto);
                    }

                });
    }

    /**
     * The white title and back icon are paired with the green toolbar background.
     */
    public void setTitle(){
        setTitleText("里程记录");
        setTooltvTitleOb(Color.WHITE);
        setToolBackground(getApplication().getResources().getColor(R.color.green_2ED93B));
        setToolIvBackOb(getApplication().getDrawable(R.mipmap.back_icon_white));
    }

    /**
     * Holder the screen observes. It is empty until the first successful response.
     */
    public class RecordState{
        public ObservableValue<MileageRecordListDto> recordList = new ObservableValue<>();
    }
}
