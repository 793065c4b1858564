/*
 * Hosts the team application form. It sets up the toolbar and a styled notice, and gives the view
 * model a reference to itself and its fragment manager so the date commands can hide the keyboard
 * and open the picker. It then observes three view model events. The two date events write the
 * formatted date and its weekday into text views. The submit event completes the TeamApplyVo from
 * the edit fields and the view model's dates, and passes it back to saveTeamApply. initData must
 * run before any date command, because those commands use the fragment and fragmentManager set
 * here.
 */
package com.soltevik.tmc.ui.teamapply;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.soltevik.base.BaseFragment;
import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.req.TeamApplyVo;
import com.soltevik.tmc.utils.NumberUtils;

import unnamed.DateUtils;
import com.blankj.utilcode.util.LogUtils;
import unnamed.TeamApplyAddBinding;
import unnamed.ViewModelFactory;

public class TeamApplyAddFragment extends BaseFragment<TeamApplyAddBinding, TeamApplyAddViewModel> {
    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.team_apply_add;
    }

    /**
     * Hides the soft keyboard of this screen's window, whether or not a field has focus. The
     * departure date command calls this before it opens its picker.
     */
    public void hideKeyboard(){
        ((InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).
                hideSoftInputFromWindow(getView().getWindowToken(),
                        0);
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initData() {
        ((AppCompatActivity) getActivity()).setSupportActionBar(binding.include.toolbar);
        initTopBlackColor();
        // fromDateCommand calls fragment.hideKeyboard, and both date commands pass fragmentManager
        // to startPopFragment, so these must be assigned before the user can tap a date.
        viewModel.fragmentManager=getFragmentManager();
        viewModel.fragment=this;
        viewModel.initToolbar();
        // The text is HTML that Html.fromHtml renders: the notice is grey, and the reply-hours
        // sentence is bold monospace in a darker colour.
        String notice = "<font color= \"#A0A0A0\">"+" 10人以上(含)可申请团队价，儿童、婴儿不计入团队票人数。团队国内机票请提前7个工作日提交申请，";
        String content = notice+"<font color= \"#202020\"> <b><tt>"+"我们会在工作日09:00-18:00回复您。</tt></b> </font>";
        binding.hintText.setText(Html.fromHtml(content));
    }


    @Override
    public void initViewObservable() {
        //出发日期改变
        viewModel.events.fromDateChangedEvent.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String myDate) {
                // The weekday is computed from the view model's raw fromDate, while the text
                // before it is the event's payload, which the view model has already formatted
                // with DATE_PATTERN.
                String weekTime= DateUtils.getWeekTime(viewModel.fromDate.get());
                binding.fromDateText.setText(myDate+" "+weekTime);
            }
        });

        //返程日期改变
        viewModel.events.toDateChangedEvent.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String myDate) {
                String weekTime= DateUtils.getWeekTime(viewModel.toDate.get());
                binding.toDateText.setText(myDate+" "+weekTime);
            }
        });
        //提交申请
        viewModel.events.submitTeamApplyEvent.observe(this, new Observer<TeamApplyVo>() {
            @Override
            public void onChanged(TeamApplyVo vo) {
                //封装数据
                LogUtils.d("adtEd","adtEd=="+binding.adultEdit.getText().toString().trim());

                // Counts and budget are parsed with 0 as the fallback value, and saveTeamApply
                // treats 0 adults or a budget of 0 as not filled in. Child and infant counts may
                // stay at 0.
                vo.setAdtSum(NumberUtils.StringToint(binding.adultEdit.getText().toString().trim(),0));
                vo.setChdSum(NumberUtils.StringToint(binding.childEdit.getText().toString().trim(),0));
                vo.setInfSum(NumberUtils.StringToint(binding.infantEdit.getText().toString().trim(),0));
                vo.setRemark(binding.remarkEdit.getText().toString().trim());
                vo.setBudget(NumberUtils.StringToint(binding.budgetEdit.getText().toString().trim(),0));
                vo.setFromCity(binding.fromCityEdit.getText().toString().trim());
                // Dates are taken from the view model fields rather than the text views, because
                // the text views also hold the weekday.
                vo.setFromDate(viewModel.fromDate.get());
                vo.setLinkName(binding.linkNameEdit.getText().toString().trim());
                vo.setLinkPhone(binding.linkPhoneEdit.getText().toString().trim());
                vo.setToCity(binding.toCityEdit.getText().toString().trim());
                vo.setToDate(viewModel.toDate.get());
                //保存申请
                viewModel.saveTeamApply(vo);
            }
        });

    }

    @Override
    public TeamApplyAddViewModel initViewModel() {
        ViewModelFactory factory=ViewModelFactory.getInstance(getActivity().getApplication());
        return ViewModelProviders.of(this,factory).get(TeamApplyAddViewModel.class);
    }
}
