/*
 * Shows a project application and lets the current approver decide it. initData sets up
 * EditProjectViewModel, adds the approval bar with its decision callback, and starts the load.
 * When the detail arrives, the observer chooses between the original approval and an open change.
 * It fills the texts and builds the approver chain. It also stores the pending approval id, which
 * decides whether the bar is shown and which approval a decision goes to.
 */
package com.soltevik.tmc.ui.workstudio;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.soltevik.base.BaseFragment;
import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.core.app.AppApplication;
import com.soltevik.tmc.entity.req.ApplyAuditVo;
import com.soltevik.tmc.entity.res.ProApplyDetailDto;
import com.soltevik.tmc.entity.res.TravelApplyApproverDto;
import com.soltevik.tmc.entity.res.UserDto;
import com.soltevik.tmc.ui.mytmc.ApproveBar;
import com.soltevik.tmc.ui.project.EditProjectViewModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApplyProDetailBinding;
import unnamed.ApproveAuditAdapter;
import unnamed.SignInfo;
import unnamed.ViewModelFactory;

/**
 * 项目申请详情 of the old work-studio version: a project application (type "10") or its change
 * ("101") for its approver, who decides it with the project approval of EditProjectViewModel.
 */
public class ApplyProDetailFragment extends BaseFragment<ApplyProDetailBinding, EditProjectViewModel> {
    /**
     * Starts hidden or shown only through the observer, which makes it visible only while this
     * user has a pending approval.
     */
    private View approveBar;

    @Override
    public void initData() {
        // The view model sets its own title here, since this screen has no super.initData call.
        viewModel.initToolbar();
        viewModel.fragmentManager = getFragmentManager();
        // The project is picked by the long argument "id"; it is set before initViewData reads it.
        viewModel.projectId = getArguments().getLong("id");
        // The bar is added before the load starts, so the observer finds approveBar set when the
        // detail arrives.
        approveBar = ApproveBar.add(this, viewModel, (ViewGroup) binding.getRoot(), new ApproveBar.Decision() {
            @Override
            public void decide(String resoult, String remark, SignInfo sign) {
                // A signed decision goes through Upload with its result and skips the plain audit
                // request below.
                if (sign != null) {
                    viewModel.Upload(sign, resoult);
                    return;
                }
                // An unsigned decision is sent for the approval stored in pendingId by the last
                // detail.
                ApplyAuditVo vo = new ApplyAuditVo();
                vo.setId(viewModel.pendingId);
                vo.setOwner(AppApplication.owner);
                vo.setRemark(remark);
                // No signature image, so the sign URL is empty.
                vo.setSignUrl("");
                vo.setType("10");
                vo.setWay("APP");
                vo.setResoult(resoult);
                viewModel.Audit(vo);
            }
        });
        // Called last, once the id and the approval bar are both in place.
        viewModel.initViewData();
    }

    @Override
    public void initViewObservable() {
        viewModel.viewData.detail.observe(this, new Observer<ProApplyDetailDto>() {
            @Override
            public void onChanged(ProApplyDetailDto detail) {
                // By default the approvers and status are those of the application itself.
                List<TravelApplyApproverDto> approvers = detail.getSpprovalpersons();
                int status = detail.getStatus();
                // An open change exists when the first change record has a status below 3. For
                // example, a status of 1 selects the change, while 3 keeps the original
                // application.
                boolean change = detail.getChangeDetalVos() != null && !detail.getChangeDetalVos().isEmpty()
                        && detail.getChangeDetalVos().get(0).getStatus() < 3;
                if (change) {
                    // While a change is open, its approvers and status drive the chain, the
                    // pending id and the bar.
                    approvers = detail.getChangeDetalVos().get(0).getSpprovalpersons();
                    status = detail.getChangeDetalVos().get(0).getStatus();
                }
                binding.applyTitleText.setText(detail.getProName() + (change ? "（变更）" : ""));
                // A missing address prints nothing after the label, rather than the word null.
                binding.addressText.setText("出差地点：" + (detail.getProAddressName() == null ? "" : detail.getProAddressName()));
                binding.chargeText.setText("负责人：" + detail.getChargeName() + "  " + detail.getDeptName());
                // The start date always comes from the project; the end date comes from the change
                // while one is open.
                binding.dateText.setText(detail.getProStartDate() + " 至 "
                        + (change ? detail.getChangeDetalVos().get(0).getProEndDate() : detail.getProEndDate()));
                // Member names are joined with 、, for example two members give "甲、乙". With no
                // members, only the label is shown.
                List<String> members = new ArrayList<>();
                if (detail.getUserVos() != null) {
                    for (UserDto member : detail.getUserVos()) {
                        members.add(member.getUserName());
                    }
                }
                binding.memberText.setText("成员：" + TextUtils.join("、", members));
                binding.budgetText.setText("预算：￥" + detail.getProBudget());
                binding.remarkText.setText(detail.getRemark());
                binding.failureReasonText.setText(detail.getFailureReason());
                // The failure reason is shown only when it has text.
                binding.failureReasonText.setVisibility(TextUtils.isEmpty(detail.getFailureReason()) ? View.GONE : View.VISIBLE);
                ProApplyDetailDto.Creater creater = detail.getCreater();
                // The chain starts with the creator as the first entry, followed by the chosen
                // approvers, and is marked against the signed-in user and the status.
                binding.approverList.setAdapter(new ApproveAuditAdapter<>(getContext(), R.layout.item_approve_audit,
                        ApproveBar.chain(Long.valueOf(creater.getUserId()), creater.getName(), creater.getHeadImg(), creater.getTime(), approvers),
                        viewModel.model.getUser(), status));
                // Null means the signed-in user has nothing to decide at this status.
                viewModel.pendingId = ApproveBar.pendingNo(approvers, status, viewModel.model.getUser().getId());
                // The bar shows only while there is a pending approval for this user, so a
                // decision always has an id to send.
                approveBar.setVisibility(viewModel.pendingId != null ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public EditProjectViewModel initViewModel() {
        // Uses the shared ViewModelFactory, so EditProjectViewModel is built with its model.
        return ViewModelProviders.of(this, ViewModelFactory.getInstance(getActivity().getApplication())).get(EditProjectViewModel.class);
    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout behind ApplyProDetailBinding, with the text views and the approver list
        // filled above.
        return R.layout.apply_pro_detail;
    }

    @Override
    public int initVariableId() {
        // Binds the view model to the layout's viewModel variable.
        return BR.viewModel;
    }
}
