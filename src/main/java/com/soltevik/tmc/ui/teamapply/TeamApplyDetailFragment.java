/*
 * Shows the details of one team application. initData reads a TemaListDto.Rows from the "bean"
 * argument, stores its id as teamApplyId and asks the view model for the detail. The view model
 * answers through detailEvent, whose observer fills the text views, chooses the status label and
 * decides whether the cancel button shows. The cancel button starts hidden and is made visible
 * only for statuses "1" and "2". Confirming in a CancelOrderDialog calls cancelTeamOrder.
 */
package com.soltevik.tmc.ui.teamapply;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.soltevik.base.BaseFragment;
import com.soltevik.base.ContainerActivity;
import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.res.TeamApplyDetailDto;
import com.soltevik.tmc.entity.res.TemaListDto;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.CancelOrderDialog;
import unnamed.DateUtils;
import unnamed.TeamApplyDetailBinding;
import unnamed.ViewModelFactory;

public class TeamApplyDetailFragment extends BaseFragment<TeamApplyDetailBinding, TeamApplyDetailViewModel> {
    /**
     * Built on the first click of the cancel button and reused on later clicks, so its cancel
     * listener is attached only once.
     */
    private CancelOrderDialog orderCancelDialog;
    TemaListDto.Rows rows;
    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.team_apply_detail;
    }


    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initData() {
        super.initData();
        ((AppCompatActivity) getActivity()).setSupportActionBar(binding.include.toolbar);
        ((ContainerActivity)getActivity()).initStanusBar();
        // Any exception while reading the argument, such as missing arguments or a value of
        // another type, leaves rows null.
        try {
            rows = (TemaListDto.Rows)getArguments().getSerializable("bean");
        }catch (Exception e){
            rows = null;
        }
        viewModel.setTitle();
        // The list row holds the id as a string, which is parsed to a long here. teamApplyId is
        // assigned before teamOrderDetail is called.
        viewModel.teamApplyId = Long.parseLong(rows.getId());
        viewModel.teamOrderDetail();
        // The button stays hidden until a loaded detail reports a status that allows cancelling.
        binding.cancelButton.setVisibility(View.GONE);
        binding.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (orderCancelDialog==null){
                    orderCancelDialog = new CancelOrderDialog(getActivity(),R.style.mryx_dialog);
                    orderCancelDialog.setOnCancelListener(new CancelOrderDialog.CancelListener() {
                        @Override
                        public void onCancel() {
                            viewModel.cancelTeamOrder();
                            orderCancelDialog.dismiss();
                        }
                    });
                }
                // The width is changed after show() and then written back to the window. It is 0.8
                // of the display width, cast to int: a display 1080 px wide gives a dialog 864 px
                // wide.
                orderCancelDialog.show();
                WindowManager.LayoutParams p = orderCancelDialog.getWindow().getAttributes();  //获取对话框当前的参数值
                p.width = (int)(getActivity().getWindowManager().getDefaultDisplay().getWidth() * 0.8); //宽度设置为屏幕的0.8
                orderCancelDialog.getWindow().setAttributes(p);     //设置生效
            }
        });

    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        viewModel.events.detailEvent.observe(this, new Observer<TeamApplyDetailDto>() {
            @Override
            public void onChanged(TeamApplyDetailDto teamApplyDetailDto) {
                // A null detail or a null result ends the update, so the views keep whatever they
                // showed before.
                if (teamApplyDetailDto==null||teamApplyDetailDto.getResult()==null)return;
                DateFormat df = new SimpleDateFormat(DateUtils.DATE_TIME_PATTERN);
                Date date=teamApplyDetailDto.getResult().getCreateTime();
                binding.createTimeText.setText(df.format(date));
                // Statuses "1" and "2" share the pending label, and they are the only ones that
                // show the cancel button. Any code not listed leaves both the label and the button
                // unchanged.
                switch (teamApplyDetailDto.getResult().getStatus()){
                    case "1":
                    case "2":
                        binding.cancelButton.setVisibility(View.VISIBLE);
                        binding.statusText.setText("待受理");
                        break;
                    case "3":
                        binding.cancelButton.setVisibility(View.GONE);
                        binding.statusText.setText("已受理");
                        break;
                    case "4":
                        binding.cancelButton.setVisibility(View.GONE);
                        binding.statusText.setText("已拒绝");
                        break;
                    case "9":
                        binding.cancelButton.setVisibility(View.GONE);
                        binding.statusText.setText("已完成");
                        break;
                    case "6":
                        binding.cancelButton.setVisibility(View.GONE);
                        binding.statusText.setText("已取消");
                        break;
                }
                // When both dates are non-empty, both rows are shown. When only the departure date
                // is set, only the departure row shows. Otherwise only the return row shows, even
                // if the return date is also empty. The hidden row's text is still set to the date
                // that is shown.
                if (teamApplyDetailDto.getResult().getFromDate()!=null&&
                        teamApplyDetailDto.getResult().getToDate()!=null&&!teamApplyDetailDto.getResult().getFromDate().equals("")&&
                        !"".equals(teamApplyDetailDto.getResult().getToDate())) {
                    binding.fromDateLayout.setVisibility(View.VISIBLE);
                    binding.toDateLayout.setVisibility(View.VISIBLE);
                    binding.fromDateText.setText(teamApplyDetailDto.getResult().getFromDate());
                    binding.toDateText.setText(teamApplyDetailDto.getResult().getToDate());
                } else if (teamApplyDetailDto.getResult().getFromDate()!=null&&!teamApplyDetailDto.getResult().getFromDate().equals("")){
                    binding.fromDateLayout.setVisibility(View.VISIBLE);
                    binding.toDateLayout.setVisibility(View.GONE);
                    binding.fromDateText.setText(teamApplyDetailDto.getResult().getFromDate());
                    binding.toDateText.setText(teamApplyDetailDto.getResult().getFromDate());
                } else {
                    binding.fromDateLayout.setVisibility(View.GONE);
                    binding.toDateLayout.setVisibility(View.VISIBLE);
                    binding.fromDateText.setText(teamApplyDetailDto.getResult().getToDate());
                    binding.toDateText.setText(teamApplyDetailDto.getResult().getToDate());
                }


                binding.fromCityText.setText(teamApplyDetailDto.getResult().getFromCity());
                binding.toCityText.setText(teamApplyDetailDto.getResult().getToCity());
                // The budget is prefixed with a yen sign. The passenger line joins the three
                // counts: for example, 10 adults, 2 children and 1 infant give "成人:10人； 儿童:2人；
                // 婴儿:1人".
                binding.budgetText.setText("¥"+teamApplyDetailDto. getResult().getBudget());
                String passengers = "成人:"+teamApplyDetailDto.getResult().getAdtSum()+"人； "+"儿童:"+teamApplyDetailDto.getResult().getChdSum()+"人； "+
                        "婴儿:"+teamApplyDetailDto.getResult().getInfSum()+"人";
                binding.passengerText.setText(passengers);
                // The remark is shown after a fixed label.
                binding.remarkText.setText("其他需求："+teamApplyDetailDto.getResult().getRemark());
                binding.linkNameText.setText(teamApplyDetailDto.getResult().getLinkName());
                binding.linkPhoneText.setText(teamApplyDetailDto.getResult().getLinkPhone());

            }
        });
    }

    @Override
    public TeamApplyDetailViewModel initViewModel() {
        ViewModelFactory factory=ViewModelFactory.getInstance(getActivity().getApplication());
        return ViewModelProviders.of(this,factory).get(TeamApplyDetailViewModel.class);
    }
}
