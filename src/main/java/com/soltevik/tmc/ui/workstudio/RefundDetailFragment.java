/*
 * Adds an approver's decision bar and the approval chain to the refunding-trip detail that this
 * class extends. After the parent's setup, initData adds the bar only when the arguments carry a
 * nonzero auditId. A decision builds an ApplyAuditVo and passes it to ApproveBar.send, whose
 * completion callback hides the bar and reloads the detail. initViewObservable keeps the parent's
 * observers and adds one on the order detail event, which fills the approver list.
 */
package com.soltevik.tmc.ui.workstudio;

import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;

import com.soltevik.tmc.R;
import com.soltevik.tmc.core.app.AppApplication;
import com.soltevik.tmc.entity.req.ApplyAuditVo;
import com.soltevik.tmc.entity.res.OrderDetailDto;
import com.soltevik.tmc.ui.mytmc.ApproveBar;
import com.soltevik.tmc.ui.tripnew.TripDetailRefundingFragment;

import unnamed.ApproveAuditAdapter;
import unnamed.SignInfo;

/**
 * 退票审核 of the old work-studio version: the refund order as this version's
 * {@link TripDetailRefundingFragment} shows it (id, type), with the reject and agree buttons for
 * the approver of a pending request ({@code auditId}, the approver's entry), and the request's
 * approval chain.
 */
public class RefundDetailFragment extends TripDetailRefundingFragment {

    @Override
    public void initData() {
        super.initData();
        // A missing key reads as 0, and 0 returns at once, so without an auditId the screen
        // behaves exactly like its parent.
        final long auditId = getArguments().getLong("auditId", 0L);
        if (auditId == 0) {
            return;
        }
        // The callback is created before ApproveBar.add returns the bar, so a final local could
        // not hold the result; this one-element array is filled afterwards and read inside the
        // callback.
        final View[] bar = new View[1];
        bar[0] = ApproveBar.add(this, viewModel, (ViewGroup) binding.getRoot(), new ApproveBar.Decision() {
            @Override
            public void decide(String resoult, String remark, SignInfo sign) {
                ApplyAuditVo vo = new ApplyAuditVo();
                vo.setId(auditId);
                vo.setOwner(AppApplication.owner);
                vo.setRemark(remark);
                // Only resoult and remark come from the bar; id, owner, type and way are the same
                // for every decision made on this screen.
                vo.setType("7");
                vo.setWay("APP");
                vo.setResoult(resoult);
                ApproveBar.send(viewModel, vo, sign, new Runnable() {
                    @Override
                    public void run() {
                        // Hiding the bar removes the buttons once the decision is sent, and
                        // initViewData reloads the order so its new status shows.
                        bar[0].setVisibility(View.GONE);
                        viewModel.initViewData();
                    }
                });
            }
        });
        bar[0].setVisibility(View.VISIBLE);
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        viewModel.uiChange.orderDetailEvent.observe(this, new Observer<OrderDetailDto>() {
            @Override
            public void onChanged(OrderDetailDto detail) {
                // With no approvers the list keeps its layout visibility and gets no adapter.
                if (detail.getApprovers() == null) {
                    return;
                }
                binding.approverList.setVisibility(View.VISIBLE);
                // The chain starts from the creator's id, name, avatar and time and continues with
                // the approvers; the adapter also gets the current user and the order status.
                binding.approverList.setAdapter(new ApproveAuditAdapter<>(getContext(), R.layout.item_approve_audit,
                        ApproveBar.chain(detail.getCreater().getUserId(), detail.getCreater().getName(),
                                detail.getCreater().getHeadImg(), detail.getCreater().getTime(), detail.getApprovers()), viewModel.model.getUser(), detail.getStatus()));
            }
        });
    }
}
