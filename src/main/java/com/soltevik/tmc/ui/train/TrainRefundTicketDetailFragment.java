/*
 * Shows one of three fee-detail screens for a train ticket, chosen by the integer "type" argument:
 * 0 for a refund record, 1 for a change record, 2 for one passenger's refund. initData reads the
 * Serializable "data" argument and casts it to the class for that type. It then fills the same
 * bound views with that record's values: titles, labels, passenger name, amount, charge, total,
 * rate and a colored tip. Unsettled fees show "待核算" in the refund cases and "0元" in the change
 * case. The view model comes from the shared factory and is used here only for the back button.
 */
package com.soltevik.tmc.ui.train;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.soltevik.base.BaseFragment;
import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.res.RefundDetailVosDTO;
import com.soltevik.tmc.entity.res.RefusePassengersDTO;
import com.soltevik.tmc.entity.res.TrainOrderDetailDto;

import unnamed.TrainRefundTicketDetailBinding;
import unnamed.ViewModelFactory;
import java.math.BigDecimal;

/**
 *   火车票退票详情页
 *    type:
 *    退款  0
 *    改签  1
 *    退款（乘客）  2
 * */
public class TrainRefundTicketDetailFragment extends BaseFragment<TrainRefundTicketDetailBinding, TrainRefundTicketDetailViewModel> {
    /**
     * HTML tip shared by both refund cases and rendered through Html.fromHtml. It is a colored
     * line saying the refund went back along the original payment route, then a grey line asking
     * the user to contact support if it has not arrived after 15 working days.
     */
    String contentString = "<font color = '#ED5041' >退款已成功原路退回</font><font color = '#333333'>，如超过15个工作日尚未到账，请联系客服处理</font>";

    //退款
    private RefundDetailVosDTO refundDetailVosDTO;

    //改签
    private TrainOrderDetailDto.ResultDataDTO.BookPassengersDTO.ChangeDetailVosDTO changeDetailVosDTO;

    //退款（乘客）
    private RefusePassengersDTO bookPassengersDTO;


    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.train_refund_ticket_detail_fragment;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public TrainRefundTicketDetailViewModel initViewModel() {
        // Scoped to this fragment, so each fragment instance gets its own view model;
        // getActivity() must be non-null, which means the fragment must already be attached.
        return ViewModelProviders.of(this, ViewModelFactory.getInstance(getActivity().getApplication())).get(TrainRefundTicketDetailViewModel.class);
    }

    @Override
    public void initData() {
        super.initData();

        // The back arrow delegates to the view model rather than closing the screen itself.
        binding.backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewModel.onBackPressed();
            }
        });

        // Bundle.getInt returns 0 when the key is absent, so a missing type falls into the refund
        // branch; getArguments() itself must not be null.
        int type = getArguments().getInt("type");

       // Any type other than 0, 1 or 2 matches no case and leaves every view as the layout defines
       // it.
       switch (type){
           //退款
           case 0:
               // Precondition: "data" holds a non-null RefundDetailVosDTO whose passenger list has
               // at least one entry; only the first passenger's name and service charge are shown.
               refundDetailVosDTO = (RefundDetailVosDTO) getArguments().getSerializable("data");;
               binding.toolbarTitle.setText("退款详情");
               binding.titleText.setText("退款详情");
               binding.priceLabelText.setText("应退票款");
               binding.chargeLabelText.setText("手续费");
               binding.passengerNameText.setText(refundDetailVosDTO.getRefusePassengers().get(0).getName()+"（已退票）");

               binding.amountText.setText(refundDetailVosDTO.getRefundAmount()+"元");

               // A fee that is null or the empty string counts as not settled, so charge and total
               // both show the pending text. In this branch the total is the first passenger's
               // service-charge sale price, not amount minus fee, and it shows 0元 when there is no
               // service charge.
               if(refundDetailVosDTO.getRefundFee()!=null&&!"".equals(refundDetailVosDTO.getRefundFee())){
                   binding.chargeText.setText(refundDetailVosDTO.getRefundFee()+"元");

                   if(refundDetailVosDTO.getRefusePassengers().get(0).getTraServiceCharge()!=null){
                       binding.totalText.setText(refundDetailVosDTO.getRefusePassengers().get(0).getTraServiceCharge().getSalePrice()+"元");
                   }else{
                       binding.totalText.setText("0元");
                   }

               }else{
                   binding.chargeText.setText("待核算");
                   binding.totalText.setText("待核算");
               }

               // A rate of 5 shows "5%"; a null or empty rate shows the pending text.
               if(refundDetailVosDTO.getRefundRates()!=null&&!"".equals(refundDetailVosDTO.getRefundRates())){
                   binding.rateText.setText(refundDetailVosDTO.getRefundRates()+"%");
               }else{
                   binding.rateText.setText("待核算");
               }


               binding.tipsText.setText(Html.fromHtml(contentString));
               break;
               //改签
           case 1:

               // getInt gives 0 when "onLine" is missing, so the charge row is hidden unless the
               // caller passes exactly 1.
               int onLine = getArguments().getInt("onLine");
               changeDetailVosDTO = (TrainOrderDetailDto.ResultDataDTO.BookPassengersDTO.ChangeDetailVosDTO) getArguments().getSerializable("data");
               binding.toolbarTitle.setText("费用详情");
               binding.titleText.setText("费用详情");
               binding.priceLabelText.setText("改签票价");

               // The label text is set in both branches; only visibility differs, and the label,
               // row and value are shown or hidden together.
               if(onLine==1){
                   binding.chargeLabelText.setText("改签服务费");
                   binding.chargeLabelText.setVisibility(View.VISIBLE);
                   binding.chargeRow.setVisibility(View.VISIBLE);
                   binding.chargeText.setVisibility(View.VISIBLE);
               }else{
                   binding.chargeLabelText.setText("改签服务费");
                   binding.chargeLabelText.setVisibility(View.GONE);
                   binding.chargeRow.setVisibility(View.GONE);
                   binding.chargeText.setVisibility(View.GONE);
               }

               // Unlike the refund cases, a null record is handled here: amount, total and charge
               // all fall back to 0元. A non-null record still needs at least one change passenger.
               if(changeDetailVosDTO!=null){
                   binding.passengerNameText.setText(changeDetailVosDTO.getChangePassengers().get(0).getName()+"（已改签）");

                   if(changeDetailVosDTO.getChangePassengers().get(0).getTraServiceCharge()!=null){
                       binding.chargeText.setText(changeDetailVosDTO.getChangePassengers().get(0).getTraServiceCharge().getSalePrice()+"元");
                   }else{
                       binding.chargeText.setText("0元");
                   }


                   // The old change fee fills the amount row, which is labelled as the change
                   // fare, and the change fee fills the total row; each null value shows 0元.
                   if(changeDetailVosDTO.getOldChangeFee()!=null){
                       binding.amountText.setText(changeDetailVosDTO.getOldChangeFee()+"元");
                   }else {
                       binding.amountText.setText("0元");
                   }

                   if(changeDetailVosDTO.getChangeFee()!=null){
                       binding.totalText.setText(changeDetailVosDTO.getChangeFee()+"元");
                   }else {
                       binding.totalText.setText("0元");
                   }

               }else{
                   binding.amountText.setText("0元");
                   binding.totalText.setText("0元");
                   binding.chargeText.setText("0元");
               }



               // Inline tip for a change: colored text saying the change succeeded, followed by
               // the same 15-working-day support line.
               binding.tipsText.setText(Html.fromHtml("<font color = '#ED5041' >改签成功</font><font color = '#333333'>，如超过15个工作日尚未到账，请联系客服处理</font>"));
               break;

           case 2:
               // Precondition: "data" is a non-null RefusePassengersDTO with a non-null refund
               // detail; the amount is shown as given, so "100" becomes "100元".
               bookPassengersDTO = (RefusePassengersDTO) getArguments().getSerializable("data");;
               binding.toolbarTitle.setText("退款详情");
               binding.titleText.setText("退款详情");
               binding.priceLabelText.setText("应退票款");
               binding.chargeLabelText.setText("手续费");
               binding.passengerNameText.setText(bookPassengersDTO.getName()+"（已退票）");
               binding.amountText.setText(bookPassengersDTO.getRefundDetailVos().getRefundAmount()+"元");

               // Same pending rule as type 0 for a null or empty fee, but here the total is
               // computed from amount and fee rather than taken from a service charge.
               if(bookPassengersDTO.getRefundDetailVos().getRefundFee()!=null&&!"".equals(bookPassengersDTO.getRefundDetailVos().getRefundFee())){
                   binding.chargeText.setText(bookPassengersDTO.getRefundDetailVos().getRefundFee()+"元");
                   // Total is amount minus fee, subtracted exactly and shown as a float. For
                   // example, amount "100" and fee "20.5" show "79.5元", while "100" and "20" show
                   // "80.0元" because a float always prints a decimal part. Both strings must parse
                   // as numbers.
                   binding.totalText.setText(new BigDecimal(bookPassengersDTO.getRefundDetailVos().getRefundAmount()).subtract(new BigDecimal(bookPassengersDTO.getRefundDetailVos().getRefundFee())).floatValue()+"元");
               }else{
                   binding.chargeText.setText("待核算");
                   binding.totalText.setText("待核算");
               }
               // Same rate rule as type 0: a value shows with "%", and a null or empty one shows
               // the pending text.
               if(bookPassengersDTO.getRefundDetailVos().getRefundRates()!=null&&!"".equals(bookPassengersDTO.getRefundDetailVos().getRefundRates())){
                   binding.rateText.setText(bookPassengersDTO.getRefundDetailVos().getRefundRates()+"%");
               }else {
                   binding.rateText.setText("待核算");
               }

               binding.tipsText.setText(Html.fromHtml(contentString));
               break;
       }




    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
    }

}
