/*
 * Backs the booking result screen: it holds the order id and result type set by
 * BuyHotelResultFragment and offers two bound commands, one returning to the main activity and one
 * opening the detail screen chosen by resultType.
 */
package com.soltevik.tmc.ui.hotel;

import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;
import androidx.fragment.app.FragmentManager;

import com.soltevik.base.BaseViewModel;
import com.soltevik.tmc.ui.NewTmcMainActivity;
import com.soltevik.tmc.ui.tripnew.TripDetailRefundingFragment;

import unnamed.BindingAction;
import unnamed.BindingCommand;
import unnamed.HotelModel;

public class BuyHotelResultViewModel extends BaseViewModel<HotelModel> {

    public FragmentManager fragmentManager;
    /**
     * Keeps 0 when the fragment passes no id.
     */
    public Long orderId = 0l;
    public int resultType = 0;

    public BuyHotelResultViewModel(@NonNull Application application, HotelModel model) {
        super(application, model);
    }

    /**
     * Initial status label, pending approval; nothing in this class changes it.
     */
    public ObservableField<String> statusText = new ObservableField<>("待审批");

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void initViewData() {


    }

    /**
     * Starts NewTmcMainActivity without finishing this screen.
     */
    public BindingCommand<Boolean> openMainCommand = new BindingCommand<Boolean>(new BindingAction() {
        @Override
        public void call(){
            startActivity(NewTmcMainActivity.class);
        }
    });

    public BindingCommand<Boolean> detailCommand = new BindingCommand<Boolean>(new BindingAction() {
        @Override
        public void call(){
            Bundle bundle = new Bundle();
            bundle.putLong("id", orderId);
            // Type 0 opens the application detail with the type stored as the String "4" and
            // closes this screen; any other type opens the refund detail with the int 1 under the
            // same key and keeps this screen, so each target must read the key with the matching
            // getter.
            if (resultType==0){
                bundle.putBoolean("trip",true);
                bundle.putString(BuyHotelResultFragment.PARAM_TYPE,"4");
                startContainerActivity(HotelApplyDetailFragment.class.getCanonicalName(), bundle);
                finish();
            }else {
                bundle.putInt(BuyHotelResultFragment.PARAM_TYPE,1);
                startContainerActivity(TripDetailRefundingFragment.class.getCanonicalName(), bundle);

            }

        }
    });


}
