/*
 * Shows one project application in detail. initParam reads the "id" argument, and initData hands
 * it to the view model and wires the toolbar, the record toggle, the urge button and the cancel
 * dialog. initViewObservable registers an observer on viewModel.uiChange.detailEvent, which
 * redraws the page from each ProApplyDetailDto it receives. The observer picks a path in two ways:
 * the current user's id is compared with the creator's id, and the page follows either the project
 * itself or its latest change, which is the first entry of getChangeDetalVos. Approval levels are
 * built by initAudit or initChangeAudit, which call inspectApprovers to decide whether the cancel
 * button shows. The observer stores proApplyDetail and isShowEdit, and the click handlers and
 * showPop read them later.
 */
package com.soltevik.tmc.ui.project;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.soltevik.App;
import com.soltevik.base.ContainerActivity;
import com.soltevik.base.BaseFragment;
import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.ApproveDto;
import com.soltevik.tmc.entity.res.AuditUserDto;
import com.soltevik.tmc.entity.res.ProApplyDetailDto;
import com.soltevik.tmc.entity.res.TravelApplyApproverDto;
import com.soltevik.tmc.entity.res.UserDto;
import com.soltevik.tmc.ui.project.adapter.ChangeRecordAdapter;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApproveAuditAdapter;
import com.blankj.utilcode.util.LogUtils;
import unnamed.ApplyCancelDialog;
import unnamed.ToastUtils;
import unnamed.RoundedCornersDisplayer;
import unnamed.ViewModelFactory;
import unnamed.ProjectDetailBinding;
import unnamed.ImageDisplayOptions;
import com.kongzue.dialogx.interfaces.BaseDialog;
import unnamed.UserListAdapter;
import unnamed.DateUtils;

/**
 * 项目详情页
 */
public class ProjectDetailFragment extends BaseFragment<ProjectDetailBinding, ProjectDetailViewModel> {

    /**
     * Last detail stored by the observer, and read by the cancel dialog's submit listener. It
     * stays null until the first detailEvent arrives, and until then submitting that dialog sends
     * nothing.
     */
    private ProApplyDetailDto proApplyDetail;

    //其他人是否显示
    private boolean isShowPerson = false;

    // 是否显示修改记录
    private boolean isShowRecord;

    /**
     * Built in initViewObservable with an empty list, then refilled through replaceAll whenever a
     * detail with people arrives.
     */
    UserListAdapter userAdapter;

    /**
     * Operations popup, built on the first showPop call and reused afterwards. The edit entry's
     * visibility is read from isShowEdit only at that first build.
     */
    private Dialog dialog;
    //编辑
    TextView edit_project;

    //审核人
    private List<ApproveDto> auditorList;

    // 修改记录
    private ChangeRecordAdapter projectRecordAdapter;
    // 原审批记录
    private ApproveAuditAdapter trainAuditorAdapter;
    //   项目变更取消dialog
    private ApplyCancelDialog applyCancelDialog;

//  是否显示编辑
    private boolean isShowEdit = true;

    // id
    public Long id = 0L;

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_project_detail;
    }

    /**
     * Binding variable id under which the view model is bound to the layout.
     */
    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initData() {
        // The fragment and fragment manager are assigned before initToolbar and initViewData, so
        // both calls can already use them.
        viewModel.fragment = this;
        ((ContainerActivity) getActivity()).initStanusBar();
        viewModel.fragmentManager = getFragmentManager();
        ((AppCompatActivity)getActivity()).setSupportActionBar(binding.toolbarLayout.toolbar);
        viewModel.initToolbar();
        // projectId takes whatever id holds now. If initParam has not set it yet, it is still the
        // 0L default.
        viewModel.projectId = id;
        viewModel.initViewData();
        // For users whose classification string equals "302001", five info rows are hidden. On the
        // creator path the observer later makes budgetRow visible again, so for these users the
        // budget stays hidden only when they are not the creator.
        if (viewModel.model.getUser().getClassification().equals("302001")) {
            binding.nameRow.setVisibility(View.GONE);
            binding.deptRow.setVisibility(View.GONE);
            binding.chargeRow.setVisibility(View.GONE);
            binding.addressRow.setVisibility(View.GONE);
            binding.budgetRow.setVisibility(View.GONE);
        }
        // isShowRecord starts false, so the first tap shows the list, the info layout and the
        // panel, sets the label to 收起 and turns the arrow to 0 degrees. The next tap hides all
        // three, sets 展开 and turns the arrow to 180.
        binding.recordToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowRecord) {
                    isShowRecord = false;
                    binding.recordToggleText.setText("展开");
                    binding.changeRecordList.setVisibility(View.GONE);
                    binding.recordInfoLayout.setVisibility(View.GONE);
                    binding.recordPanel.setVisibility(View.GONE);
                    binding.recordArrow.setRotation(180);
                } else {
                    isShowRecord = true;
                    binding.recordToggleText.setText("收起");
                    binding.changeRecordList.setVisibility(View.VISIBLE);
                    binding.recordInfoLayout.setVisibility(View.VISIBLE);
                    binding.recordPanel.setVisibility(View.VISIBLE);
                    binding.recordArrow.setRotation(0);
                }
            }
        });
        //催审
        binding.auditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is sent as a string, and the button is hidden at once so it can't be
                // tapped again. The observer may show it again when the next detail arrives.
                viewModel.callAudit(id + "");
                binding.auditButton.setVisibility(View.GONE);
            }
        });
        //撤回审核
        binding.applyCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // A new dialog is built on every tap. Its submit listener decides what to cancel
                // from the stored proApplyDetail.
                applyCancelDialog = new ApplyCancelDialog(getActivity(), R.style.MyDialog);
                applyCancelDialog.setOnSubmitClick(new ApplyCancelDialog.OnSubmitClickListener() {
                    @Override
                    public void onClick() {

                        if(proApplyDetail != null){
                            // A project status below 3 cancels the project itself with type 2, for
                            // example status 1 gives cancelApply(id, 2). A status of exactly 3
                            // cancels the latest change by its own id with type 4, and only if a
                            // change exists. Any other status sends nothing.
                            if(proApplyDetail.getStatus() < 3){
                                viewModel.cancelApply(id,2);
                            }else if(proApplyDetail.getStatus() == 3){
                                if (proApplyDetail.getChangeDetalVos()!= null&&proApplyDetail.getChangeDetalVos().size()>0){
                                    viewModel.cancelApply(proApplyDetail.getChangeDetalVos().get(0).getId(),4);
                                }
                            }
                        }
                    }
                });
                // The width is set after show() to 80% of the display width, truncated to an int.
                // For example, a display 1080 pixels wide gives a dialog 864 pixels wide.
                applyCancelDialog.show();
                WindowManager.LayoutParams lp = applyCancelDialog.getWindow().getAttributes();
                lp.width = (int) (getActivity().getWindowManager().getDefaultDisplay().getWidth() * 0.8);
                applyCancelDialog.getWindow().setAttributes(lp);
            }
        });

    }

    @Override
    public void initParam() {
        super.initParam();
        // The "id" argument defaults to 0 when the key is absent. getArguments() must not be null
        // here.
        id = getArguments().getLong("id", 0);
    }

    @Override
    public void initViewObservable() {
        // The action layout starts visible, and each detail then sets its final visibility in the
        // observer.
        binding.actionLayout.setVisibility(View.VISIBLE);
        //点击展开或收起
        binding.personToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isShowPerson starts false, so the first tap hides the list and shows the down
                // arrow. The flag is flipped after the branch, so each tap acts on the value it
                // had before the tap.
                if (isShowPerson) {
                    // 展开
                    binding.userRecycler.setVisibility(View.VISIBLE);
                    binding.personArrow.setImageResource(R.drawable.ic_arrow_up);
                } else {
                    // 收起
                    binding.userRecycler.setVisibility(View.GONE);
                    binding.personArrow.setImageResource(R.drawable.ic_arrow_down);
                }
                isShowPerson = !isShowPerson;//执行取反操作
            }
        });

        // The adapter starts empty, so the list shows nothing until the first detail with people
        // arrives.
        userAdapter = new UserListAdapter(getContext(), R.layout.item_user, new ArrayList<>());
        binding.userRecycler.setAdapter(userAdapter);

        // Each detail replaces proApplyDetail and redraws the page. Nothing is reset first, so any
        // view a branch does not touch keeps whatever an earlier detail set.
        viewModel.uiChange.detailEvent.observe(this, new Observer<ProApplyDetailDto>() {
            @Override
            public void onChanged(ProApplyDetailDto proApplyDetailDto) {
                proApplyDetail = proApplyDetailDto;
                // A non-empty failure reason shows the reason row and one status background. A
                // null or "" reason hides the row and uses the other background.
                if(proApplyDetailDto.getFailureReason()!=null&&!"".equals(proApplyDetailDto.getFailureReason())) {
                    binding.failureReasonLayout.setVisibility(View.VISIBLE);
                    binding.failureReasonText.setText(proApplyDetailDto.getFailureReason());
                    binding.statusBackground.setBackgroundResource(R.drawable.guizhou);
                }else{
                    binding.failureReasonLayout.setVisibility(View.GONE);
                    binding.statusBackground.setBackgroundResource(R.drawable.neraly);
                }
                // 原申请框
                binding.contentLayout.setVisibility(View.VISIBLE);
                // Creator path: the current user's id, turned into a string, must exactly equal
                // the creator's userId string. A null creator always falls to the non-creator
                // branch.
                if(proApplyDetailDto.getCreater()!=null&&viewModel.model.getUser().getId().toString().equals(proApplyDetailDto.getCreater().getUserId())){
                    // 判断是否显示提交变更按钮
                    if(proApplyDetailDto.isIsurgeAudit()){
                        if(proApplyDetailDto.getChangeDetalVos()!=null&&proApplyDetailDto.getChangeDetalVos().size()>0) {
                            // 修改状态的项目
                            if(proApplyDetailDto.getChangeDetalVos().get(0).getStatus() < 3){
                                binding.auditButton.setVisibility(View.VISIBLE);
                            }else {
                                binding.auditButton.setVisibility(View.GONE);
                            }
                        }else {
                            // 原项目
                            if(proApplyDetailDto.getStatus() < 3){
                                binding.auditButton.setVisibility(View.VISIBLE);
                            }else{
                                binding.auditButton.setVisibility(View.GONE);
                            }
                        }
                    }else {
                        binding.auditButton.setVisibility(View.GONE);
                    }

                    try{
                        // The date text is start, then 至, then end, each formatted with
                        // DATE_FORMAT. If formatting throws, getDateStart and getDateEnd are
                        // logged and the previous text stays.
                        binding.dateText.setText(DateUtils.formatDate(proApplyDetailDto.getProStartDate(), DateUtils.DATE_FORMAT) + "至" +
                                DateUtils.formatDate(proApplyDetailDto.getProEndDate(), DateUtils.DATE_FORMAT));
                    }catch (Exception e){
                        LogUtils.e("Exception","日期解析异常"+proApplyDetailDto.getDateStart()+"=="+proApplyDetailDto.getDateEnd());
                    }
                        // The budget gets 元 appended. The row is made visible here, which undoes
                        // the hiding in initData for that classification.
                        binding.budgetText.setText(proApplyDetailDto.getProBudget().toString() + "元");
                    binding.budgetRow.setVisibility(View.VISIBLE);
                    //人员
                    if(proApplyDetailDto.getUserVos()!=null&&proApplyDetailDto.getUserVos().size()>0){
                        List<UserDto> userList = new ArrayList<>();
                        for(int i = 0 ; i < proApplyDetailDto.getUserVos().size() ; i++){
                            if(proApplyDetailDto.getUserVos().get(i).getStatus() == 0 || proApplyDetailDto.getUserVos().get(i).getProChangeId() == 0){
                                userList.add(proApplyDetailDto.getUserVos().get(i));
                            }
                        }
                        binding.peopleCountText.setText("共" + userList.size() + "人");
                        userAdapter.replaceAll(userList);
                    }

                    if(proApplyDetailDto.getChangeDetalVos()!=null&&proApplyDetailDto.getChangeDetalVos().size()>0){
                        // With a change present, the badge follows the latest change's status. The
                        // creator's name is safe to read on this path, because the creator check
                        // already passed.
                        initState(proApplyDetailDto.getChangeDetalVos().get(0).getStatus());
                        binding.titleText.setText(proApplyDetailDto.getCreater().getName() + "提交的项目变更申请");
                        binding.changeRecordLayout.setVisibility(View.VISIBLE);

                        // The record list receives every change along with the project's end date,
                        // budget and people.
                        initChangeRecord(proApplyDetailDto);
                        //原审批记录
                        if(proApplyDetailDto.getChangeDetalVos().get(0).getSpprovalpersons()!=null&&proApplyDetailDto.getChangeDetalVos().get(0).getSpprovalpersons().size()>0){
                            // The change's own approver list is used when it is non-empty.
                            // Otherwise the project's original approvers are shown through
                            // initAudit.
                            initChangeAudit(proApplyDetailDto,proApplyDetailDto.getChangeDetalVos().get(0));
                        }else{
                            initAudit(proApplyDetailDto);
                        }

                        // When the latest change has status 3, edit is turned off and the more
                        // icon shows. Any other status hides the icon. isShowEdit only matters if
                        // the popup has not been built yet.
                        if(proApplyDetailDto.getChangeDetalVos().get(0).getStatus() == 3){
                            isShowEdit = false;
                            viewModel.setRightIconBackground(getActivity().getResources().getDrawable(R.drawable.ic_more));
                            viewModel.setRightIconVisible(View.VISIBLE);
                        }else if(proApplyDetailDto.getStatus() == 9) {
                            viewModel.setRightIconVisible(View.GONE);
                        }else{
                            viewModel.setRightIconVisible(View.GONE);
                        }

                    }else {
                        // With no change, the badge and approvers come from the project. Status 3
                        // turns edit on and shows the more icon, and any other status hides the
                        // icon.
                        initState(proApplyDetailDto.getStatus());
                        binding.titleText.setText(proApplyDetailDto.getCreater().getName() + "提交的项目申请");
                        initAudit(proApplyDetailDto);
                        binding.changeRecordLayout.setVisibility(View.GONE);
                        if(proApplyDetailDto.getStatus() == 3){
                            isShowEdit = true;
                            viewModel.setRightIconVisible(View.VISIBLE);
                            viewModel.setRightIconBackground(getActivity().getResources().getDrawable(R.drawable.ic_more));
                        }else{
                            viewModel.setRightIconVisible(View.GONE);
                        }
                    }
                }else {
                    // 隐藏提交变更 、 修改记录
                    binding.recordPanel.setVisibility(View.GONE);
                    // Non-creator path: the urge button, record panel and record info are always
                    // hidden. The dates and people shown depend on whether the latest change has
                    // reached status 3.
                    binding.auditButton.setVisibility(View.GONE);
                    binding.recordInfoLayout.setVisibility(View.GONE);
                    // Once the latest change has status 3, the end date comes from that change,
                    // and the list keeps people with status 1 or proChangeId 0. Otherwise the
                    // project's own dates and the creator path's filter are used.
                    if(proApplyDetailDto.getChangeDetalVos()!=null&&proApplyDetailDto.getChangeDetalVos().size()>0){
                        // 变更审核结束后==显示变更数据
                        if(proApplyDetailDto.getChangeDetalVos().get(0).getStatus()==3) {
                            try{
                                binding.dateText.setText(DateUtils.formatDate(proApplyDetailDto.getProStartDate(), DateUtils.DATE_FORMAT) + "至" +
                                        DateUtils.formatDate(proApplyDetailDto.getChangeDetalVos().get(0).getProEndDate(), DateUtils.DATE_FORMAT));
                            }catch (Exception e){
                                LogUtils.e("Exception","日期解析异常"+proApplyDetailDto.getDateStart()+"=="+proApplyDetailDto.getDateEnd());
                            }

                            if(proApplyDetailDto.getUserVos()!=null&&proApplyDetailDto.getUserVos().size()>0){
                                List<UserDto> userList = new ArrayList<>();
                                for(int i = 0 ; i < proApplyDetailDto.getUserVos().size() ; i ++){
                                    // For example, entries (status 1, change 5), (0, 5) and (0, 0)
                                    // keep the first and third, showing 共2人.
                                    if(proApplyDetailDto.getUserVos().get(i).getStatus() == 1 || proApplyDetailDto.getUserVos().get(i).getProChangeId() == 0){
                                        userList.add(proApplyDetailDto.getUserVos().get(i));
                                    }
                                }
                                binding.peopleCountText.setText("共" + userList.size() + "人");
                                userAdapter.replaceAll(userList);
                            }
                        }else {
                            //变更审核中,显示原数据
                            try{
                                binding.dateText.setText(DateUtils.formatDate(proApplyDetailDto.getProStartDate(), DateUtils.DATE_FORMAT) + "至" +
                                        DateUtils.formatDate(proApplyDetailDto.getProEndDate(), DateUtils.DATE_FORMAT));
                            }catch (Exception e){
                                LogUtils.e("Exception","日期解析异常"+proApplyDetailDto.getDateStart()+"=="+proApplyDetailDto.getDateEnd());
                            }
                            //人员
                            List<UserDto> userList = new ArrayList<>();
                            // While the change is still under review, this path shows the original
                            // people: status 0 or proChangeId 0, the same filter as the creator
                            // path.
                            for(int i = 0 ; i < proApplyDetailDto.getUserVos().size() ; i ++){
                                if(proApplyDetailDto.getUserVos().get(i).getStatus() == 0 || proApplyDetailDto.getUserVos().get(i).getProChangeId() == 0){
                                    userList.add(proApplyDetailDto.getUserVos().get(i));
                                }
                            }
                            binding.peopleCountText.setText("共" + userList.size() + "人");
                            userAdapter.replaceAll(userList);
                        }

                    }else{
                        //原数据
                        List<UserDto> userList = new ArrayList<>();
                        // With no change at all, the original filter is used: status 0 or
                        // proChangeId 0.
                        for(int i = 0 ; i < proApplyDetailDto.getUserVos().size() ; i ++){
                            if(proApplyDetailDto.getUserVos().get(i).getStatus() == 0 || proApplyDetailDto.getUserVos().get(i).getProChangeId() == 0){
                                userList.add(proApplyDetailDto.getUserVos().get(i));
                            }
                        }
                        binding.peopleCountText.setText("共" + userList.size() + "人");
                        userAdapter.replaceAll(userList);
                        try{
                            binding.dateText.setText(DateUtils.formatDate(proApplyDetailDto.getProStartDate(), DateUtils.DATE_FORMAT) + "至" +
                                    DateUtils.formatDate(proApplyDetailDto.getProEndDate(), DateUtils.DATE_FORMAT));
                        }catch (Exception e){
                            LogUtils.e("Exception","日期解析异常"+proApplyDetailDto.getDateStart()+"=="+proApplyDetailDto.getDateEnd());
                        }

                    }
                    // 隐藏预算字段
                    binding.budgetRow.setVisibility(View.GONE);
                    // Non-creators never see the more icon, the budget row or the change record
                    // layout. The title uses an empty name when the creator is null.
                    viewModel.setRightIconVisible(View.GONE);
                    binding.changeRecordLayout.setVisibility(View.GONE);
                    binding.titleText.setText((proApplyDetailDto.getCreater() == null ? "" : proApplyDetailDto.getCreater().getName()) + "提交的项目申请");
                    // 标题状态修改
                    if(proApplyDetailDto.getChangeDetalVos()!=null&&proApplyDetailDto.getChangeDetalVos().size()>0){
                        // 变更已结束 展示状态
                        if(proApplyDetailDto.getChangeDetalVos().get(0).getStatus()==3) {
                            // The badge follows the latest change only once it has status 3. A
                            // change still in progress shows the project's own status.
                            initState(proApplyDetailDto.getChangeDetalVos().get(0).getStatus());
                        }else{
                            initState(proApplyDetailDto.getStatus());
                        }
                    }else {
                        initState(proApplyDetailDto.getStatus());
                    }
                }

                // These fields are filled on both paths. creatorNameText is set again from
                // getChargeName a few lines below, and that later value is the one shown.
                binding.projectNameText.setText(proApplyDetailDto.getProName());
                binding.creatorNameText.setText(proApplyDetailDto.getName());
                binding.addressText.setText(proApplyDetailDto.getProAddressName());
                // 是否在线支付
                binding.payOnlineText.setText(proApplyDetailDto.getPayOnline() == 0 ? "否" : "是");
                // 是否第三方
                binding.buyOthersText.setText(proApplyDetailDto.getBuyOthers() == 0 ? "否" : "是");
                // Online payment and third-party purchase show 否 only for 0, and 是 for any other
                // value.
                binding.deptText.setText(proApplyDetailDto.getDeptName());
                binding.creatorNameText.setText(proApplyDetailDto.getChargeName());
                binding.remarkText.setText(proApplyDetailDto.getRemark());
                // 判断执行人 显示操作栏
                    if(proApplyDetailDto.getBuyOthers() == 1){
                        if(viewModel.model.getUser().getId().equals(proApplyDetailDto.getCharge())){
                            if (proApplyDetailDto.getStatus()==3){
                                binding.actionLayout.setVisibility(View.VISIBLE);
                            }else if (proApplyDetailDto.getStatus()==6) {
                                if (proApplyDetailDto.getChangeDetalVos() != null && proApplyDetailDto.getChangeDetalVos().size() > 0) {
                                    if (proApplyDetailDto.getChangeDetalVos().get(0).getStatus() == 3) {
                                        binding.actionLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        binding.actionLayout.setVisibility(View.GONE);
                                    }
                                } else {
                                    binding.actionLayout.setVisibility(View.GONE);
                                }
                            }else {
                                binding.actionLayout.setVisibility(View.GONE);
                            }
                        }else {
                            binding.actionLayout.setVisibility(View.GONE);
                        }
                    }else {
                        // With a change present, the layout is hidden first. When the latest
                        // change has status 3, every entry matching the current user is checked
                        // without breaking, so the last match decides.
                        if (proApplyDetailDto.getChangeDetalVos() != null && proApplyDetailDto.getChangeDetalVos().size() > 0) {
                            binding.actionLayout.setVisibility(View.GONE);
                            if (proApplyDetailDto.getChangeDetalVos().get(0).getStatus() == 3) {
                                for (int i = 0; i < proApplyDetailDto.getUserVos().size(); i++) {
                                    // 被删除的人员 不处理
                                    if (proApplyDetailDto.getUserVos().get(i).getUserId().equals(viewModel.model.getUser().getId())) {
                                        // For example, an entry with proChangeId 4 and status 0
                                        // hides the layout. Proportion 4 and status 1 shows it,
                                        // and proChangeId 0 shows it whatever the status.
                                        if (proApplyDetailDto.getUserVos().get(i).getProChangeId() != 0 && proApplyDetailDto.getUserVos().get(i).getStatus()==0) {
                                            binding.actionLayout.setVisibility(View.GONE);
                                        } else {
                                            binding.actionLayout.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }

                            } else {
                                binding.actionLayout.setVisibility(View.GONE);

                                // While the change is not finished, only project status 3 or 6 can
                                // show the layout, and the first matching entry decides. For
                                // example, entry (change 4, status 1) keeps it hidden, while (4,
                                // 0) or (0, 1) shows it.
                                if (proApplyDetailDto.getStatus() == 3 || proApplyDetailDto.getStatus() == 6) {
                                    for (int i = 0; i < proApplyDetailDto.getUserVos().size(); i++) {
                                        if (proApplyDetailDto.getUserVos().get(i).getUserId().equals(viewModel.model.getUser().getId())) {
                                            if (proApplyDetailDto.getUserVos().get(i).getProChangeId() != 0 && proApplyDetailDto.getUserVos().get(i).getStatus()!=0) {
                                                break;
                                            }
                                            binding.actionLayout.setVisibility(View.VISIBLE);
                                            break;
                                        }
                                    }

                                }
                            }
                        }else {
                            // With no change, the first entry matching the current user decides.
                            // proChangeId not 0 with status not 0 keeps the layout hidden. Any
                            // other entry shows it only when the project status is 3, and no match
                            // leaves it hidden.
                            binding.actionLayout.setVisibility(View.GONE);
                            for (int i = 0; i < proApplyDetailDto.getUserVos().size(); i++) {
                                // 被删除的人员 不处理
                                if (proApplyDetailDto.getUserVos().get(i).getUserId().equals(viewModel.model.getUser().getId())) {
                                    if (proApplyDetailDto.getUserVos().get(i).getProChangeId() != 0 && proApplyDetailDto.getUserVos().get(i).getStatus() != 0) {
                                        break;
                                    } else {
                                        if (proApplyDetailDto.getStatus() == 3) {
                                            binding.actionLayout.setVisibility(View.VISIBLE);
                                            break;
                                        } else {
                                            binding.actionLayout.setVisibility(View.GONE);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }

                // Applicant header: the name reads 我 when the trimmed creator userId equals the
                // current user's id as a string, otherwise it shows the creator's name. The head
                // image loads only when its URL is non-blank.
                if (proApplyDetailDto.getCreater() != null) {
                    // These two views are looked up by id from the root view, not through binding
                    // fields. The head image is the view with id auditer_head.
                    TextView user_name = binding.getRoot().findViewById(R.id.user_name);
                    ImageView user_head = binding.getRoot().findViewById(R.id.auditer_head);
                    if (proApplyDetailDto.getCreater().getUserId().trim().equals(viewModel.model.getUser().getId()+"")) {
                        user_name.setText("我");
                    } else {
                        user_name.setText(proApplyDetailDto.getCreater().getName());
                    }
                    if (proApplyDetailDto.getCreater().getHeadImg() != null && !proApplyDetailDto.getCreater().getHeadImg().trim().equals("")) {
                        ImageDisplayOptions options = new ImageDisplayOptions();
                        RoundedCornersDisplayer displayer = new RoundedCornersDisplayer(500);
                        options.displayer(displayer);
                        App.getImage().load(user_head, proApplyDetailDto.getCreater().getHeadImg(), options);

                    }
                }else{
                    // 隐藏申请人
                    binding.creatorLayout.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * Builds the approval list from the project's approvers. Each approver is copied into an
     * AuditUserDto, and runs of adjacent approvers with the same level are grouped. The creator is
     * put in front as its own group, and the result is bound to auditorRecycler. A null or empty
     * approver list changes nothing, so any earlier adapter stays.
     */
    private void initAudit(ProApplyDetailDto proApplyDetailDto){
        if (proApplyDetailDto.getSpprovalpersons() != null && proApplyDetailDto.getSpprovalpersons().size() > 0) {
            List<AuditUserDto> auditUserList = new ArrayList<>();
            List<AuditUserDto> list = new ArrayList<>();
            for (int i = 0; i < proApplyDetailDto.getSpprovalpersons().size(); i++) {
                AuditUserDto auditUserDto = new AuditUserDto();
                auditUserDto.setAuditUserName(proApplyDetailDto.getSpprovalpersons().get(i).getName());
                auditUserDto.setHeadImg(proApplyDetailDto.getSpprovalpersons().get(i).getHeadImg());
                auditUserDto.setResoult(proApplyDetailDto.getSpprovalpersons().get(i).getResoult());
                auditUserDto.setInfo(proApplyDetailDto.getSpprovalpersons().get(i).getInfo());
                // getApproverLevel must hold an integer string, or Integer.parseInt throws
                // NumberFormatException.
                auditUserDto.setLevel(Integer.parseInt(proApplyDetailDto.getSpprovalpersons().get(i).getApproverLevel()));
                auditUserDto.setTime(proApplyDetailDto.getSpprovalpersons().get(i).getTime());
                auditUserDto.setUserId(proApplyDetailDto.getSpprovalpersons().get(i).getUserId());
                auditUserList.add(auditUserDto);
            }
            // Only adjacent equal levels merge. For example, levels 1,1,2,3,3 give [1,1], [2] and
            // [3,3]; levels 1,2,1 give three groups. The last group is added when k reaches the
            // end, and a single approver is added at k 0.
            auditorList = new ArrayList<>();
            for (int k = 0; k < auditUserList.size(); k++) {
                if (k == 0) {
                    list.add(auditUserList.get(k));
                    if (auditUserList.size() == 1) {
                        auditorList.add(new ApproveDto(true, list));
                    }
                } else {
                    //不是该级别审核
                    if (list.get(0).getLevel() != auditUserList.get(k).getLevel()) {
                        auditorList.add(new ApproveDto(true, list));
                        list = new ArrayList<>();
                        list.add(auditUserList.get(k));
                        if (k == auditUserList.size() - 1) {
                            auditorList.add(new ApproveDto(true, list));
                        }
                    } else {
                        // 同级别审核人
                        list.add(auditUserList.get(k));
                        if (k == auditUserList.size() - 1) {
                            auditorList.add(new ApproveDto(true, list));
                        }
                    }
                }
            }
            // This runs before the creator group is put in front, so the first group inspected is
            // the first approval level.
            inspectApprovers(auditorList, proApplyDetailDto.getStatus());
            List<AuditUserDto> creatorList = new ArrayList<>();
            AuditUserDto creatorDto = new AuditUserDto();
            // The creator must be non-null here, and its userId must parse as a Long, or this line
            // throws.
            creatorDto.setUserId(Long.parseLong(proApplyDetailDto.getCreater().getUserId()));
            creatorDto.setAuditUserName(proApplyDetailDto.getCreater().getName());
            creatorDto.setTime(proApplyDetailDto.getCreater().getTime());
            creatorDto.setHeadImg(proApplyDetailDto.getCreater().getHeadImg());
            creatorList.add(creatorDto);
            List<ApproveDto> agreeUserlist = new ArrayList<>();
            agreeUserlist.add(new ApproveDto(true, creatorList));
            agreeUserlist.addAll(auditorList);
            // The adapter receives every group, the current user and the project status.
            trainAuditorAdapter = new ApproveAuditAdapter(getContext(), R.layout.item_approve_audit, agreeUserlist, viewModel.model.getUser(), proApplyDetailDto.getStatus());
            binding.auditorRecycler.setAdapter(trainAuditorAdapter);
        }
    }

    /**
     * Works like initAudit, but the approvers and the status passed on come from the given change.
     * The creator group is still taken from the project.
     */
    private void initChangeAudit(ProApplyDetailDto proApplyDetailDto,ProApplyDetailDto.ChangeDetalVos changeDetalVos){
        if (changeDetalVos.getSpprovalpersons() != null && changeDetalVos.getSpprovalpersons().size() > 0) {
            List<AuditUserDto> auditUserList = new ArrayList<>();
            List<AuditUserDto> list = new ArrayList<>();
            for (int i = 0; i < changeDetalVos.getSpprovalpersons().size(); i++) {
                AuditUserDto auditUserDto = new AuditUserDto();
                auditUserDto.setAuditUserName(changeDetalVos.getSpprovalpersons().get(i).getName());
                auditUserDto.setHeadImg(changeDetalVos.getSpprovalpersons().get(i).getHeadImg());
                auditUserDto.setResoult(changeDetalVos.getSpprovalpersons().get(i).getResoult());
                auditUserDto.setInfo(changeDetalVos.getSpprovalpersons().get(i).getInfo());
                auditUserDto.setLevel(Integer.parseInt(changeDetalVos.getSpprovalpersons().get(i).getApproverLevel()));
                auditUserDto.setTime(changeDetalVos.getSpprovalpersons().get(i).getTime());
                auditUserDto.setUserId(changeDetalVos.getSpprovalpersons().get(i).getUserId());
                auditUserList.add(auditUserDto);
            }
            auditorList = new ArrayList<>();
            for (int k = 0; k < auditUserList.size(); k++) {
                if (k == 0) {
                    list.add(auditUserList.get(k));
                    if (auditUserList.size() == 1) {
                        auditorList.add(new ApproveDto(true, list));
                    }
                } else {
                    //不是该级别审核
                    if (list.get(0).getLevel() != auditUserList.get(k).getLevel()) {
                        auditorList.add(new ApproveDto(true, list));
                        list = new ArrayList<>();
                        list.add(auditUserList.get(k));
                        if (k == auditUserList.size() - 1) {
                            auditorList.add(new ApproveDto(true, list));
                        }
                    } else {
                        // 同级别审核人
                        list.add(auditUserList.get(k));
                        if (k == auditUserList.size() - 1) {
                            auditorList.add(new ApproveDto(true, list));
                        }
                    }
                }
            }
            // The change's status, not the project's, decides whether the cancel button can show.
            inspectApprovers(auditorList,changeDetalVos.getStatus());
            List<AuditUserDto> creatorList = new ArrayList<>();
            AuditUserDto creatorDto = new AuditUserDto();
            creatorDto.setUserId(Long.parseLong(proApplyDetailDto.getCreater().getUserId()));
            creatorDto.setAuditUserName(proApplyDetailDto.getCreater().getName());
            creatorDto.setTime(proApplyDetailDto.getCreater().getTime());
            creatorDto.setHeadImg(proApplyDetailDto.getCreater().getHeadImg());
            creatorList.add(creatorDto);
            List<ApproveDto> agreeUserlist = new ArrayList<>();
            agreeUserlist.add(new ApproveDto(true, creatorList));
            agreeUserlist.addAll(auditorList);
            trainAuditorAdapter = new ApproveAuditAdapter(getContext(), R.layout.item_approve_audit, agreeUserlist, viewModel.model.getUser(), changeDetalVos.getStatus());
            binding.auditorRecycler.setAdapter(trainAuditorAdapter);
        }
    }

    /**
     * The caller already checked for a non-empty change list. The else branch handles callers that
     * do not.
     */
    private void initChangeRecord(ProApplyDetailDto dto){
        if (dto.getChangeDetalVos() != null && dto.getChangeDetalVos().size() > 0) {
            binding.changeRecordLayout.setVisibility(View.VISIBLE);
            binding.changeRecordList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            // Each change is listed against the project's end date, budget and people.
            projectRecordAdapter = new ChangeRecordAdapter(getActivity(), dto.getChangeDetalVos(),dto.getProEndDate(),dto.getProBudget(),dto.getUserVos());
            binding.changeRecordList.setAdapter(projectRecordAdapter);
        }else{
            binding.changeRecordLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the status badge. Statuses 3 and 6 share the same image. A value with no case, such as
     * 0 to 2 or 5, leaves statusImage as it was, including an image from a previous detail.
     */
    private void initState(int flow){
        switch (flow){
            case 3:
                //审核通过
                binding.statusImage.setImageResource(R.drawable.shenhetongguo);
                binding.statusImage.setVisibility(View.VISIBLE);
                break;
            case 4:
                //审核失败
                binding.statusImage.setImageResource(R.drawable.shenheshibai);
                binding.statusImage.setVisibility(View.VISIBLE);
                break;
            case 6:
                binding.statusImage.setImageResource(R.drawable.shenhetongguo);
                binding.statusImage.setVisibility(View.VISIBLE);
                break;
            case 7:
                binding.statusImage.setImageResource(R.drawable.yibeichehui);
                binding.statusImage.setVisibility(View.VISIBLE);
                break;
            case 8:
                binding.statusImage.setImageResource(R.drawable.tijiaoshenqin);
                binding.statusImage.setVisibility(View.VISIBLE);
                break;
            case 9:
                binding.statusImage.setImageResource(R.drawable.yiwancheng);
                binding.statusImage.setVisibility(View.VISIBLE);
                break;
        }
    }

    //编辑、完结操作弹框
    public void showPop() {
        // The dialog content is built only once. Later calls just place the dialog again and show
        // it.
        if (dialog == null) {
            dialog = new Dialog(getActivity(), R.style.MyDialog);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dia_travel_operate, null);
            edit_project =  view.findViewById(R.id.edit_travel);
            if (isShowEdit){
                edit_project.setVisibility(View.VISIBLE);
            }else {
                edit_project.setVisibility(View.GONE);
            }
            edit_project.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the edit page in a container activity with this fragment's own
                    // arguments, so the page receives the same id.
                    viewModel.startContainerActivity(EditProjectFragment.class.getCanonicalName(), getArguments());
                    dialog.dismiss();
                }
            });
            TextView  finsh_project = view.findViewById(R.id.finsh_travel);//完结
            finsh_project.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirm calls finishProject with id and closes the popup. Both buttons
                    // return false, which in DialogX lets the confirm dialog close.
                    ToastUtils.showDialog("项目完结", "确认要执行该操作吗？", "确认", "取消", new OnDialogButtonClickListener<BaseDialog>() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v) {
                            viewModel.finishProject(id);
                            dialog.dismiss();
                            return false;
                        }
                    }, new OnDialogButtonClickListener<BaseDialog>() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v) {
                            return false;
                        }
                    });
                }
            });
            dialog.setContentView(view);
        }
        // The popup is anchored at the top right with offsets x 30 and y 100, and this runs again
        // on every call.
        dialog.getWindow().setGravity(Gravity.TOP | Gravity.RIGHT);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.y = 100;
        params.x = 30;
        dialog.getWindow().setAttributes(params);
        dialog.show();

    }
    //检查是否已经审批
    private void inspectApprovers(List<ApproveDto> users,int proState){
        // Within each group, the first member whose result is "n" or "y" sets show to false and
        // stops the scan of that group. A group with neither result keeps its show flag. Results
        // of "0" are counted only in the first group, and only up to that stop.
        for (int i=0;i<users.size();i++){
            int unAuditCount = 0;
            for (int j=0;j<users.get(i).getList().size();j++){
                if (i==0&&users.get(i).getList().get(j).getResoult().equals("0")){
                    unAuditCount++;
                }

                if (users.get(i).getList().get(j).getResoult().equals("n")){
                    users.get(i).setShow(false);
                    break;
                }else if (users.get(i).getList().get(j).getResoult().equals("y")){
                    users.get(i).setShow(false);
                    break;
                }
            }
            //第一层全部未审核时可撤回
            if (i==0){
                // The cancel button shows only if every first-level member has result "0" and the
                // state is below 3. For example, ["0","0"] with state 1 shows it, while ["0","y"]
                // counts 1 of 2 and hides it. An empty users list leaves the button untouched.
                if (unAuditCount==users.get(i).getList().size()&&proState<3){
                    binding.applyCancelButton.setVisibility(View.VISIBLE);
                }else {
                    binding.applyCancelButton.setVisibility(View.GONE);
                }
            }
        }
    }
    //全部审批通过时显示
    private void showGoView(List<TravelApplyApproverDto> users){
        // allAgree stays true only if every result equals "y", and an empty list counts as all
        // agreed. True shows goLayout, and false hides actionLayout instead.
        boolean allAgree = true;
        for (TravelApplyApproverDto user:users){
            //只要有一个没审批
            if (!user.getResoult().equals("y")){
                allAgree = false;
            }
        }
        if (allAgree){
            binding.goLayout.setVisibility(View.VISIBLE);
        }else {
            binding.actionLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public ProjectDetailViewModel initViewModel() {
        // The factory is bound to the application, and the view model is scoped to this fragment
        // through ViewModelProviders.
        ViewModelFactory factory = ViewModelFactory.getInstance(getActivity().getApplication());
        return ViewModelProviders.of(this, factory).get(ProjectDetailViewModel.class);
    }
}
