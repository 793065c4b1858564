package com.soltevik.tmc.ui.train;

import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;

import com.soltevik.tmc.core.app.AppApplication;
import com.soltevik.tmc.entity.req.ApplyAuditVo;
import com.soltevik.tmc.entity.res.TrainTravelAuditorDetailDto;
import com.soltevik.tmc.ui.mytmc.ApproveBar;

import unnamed.SignInfo;

/**
 * 火车票出差审批: the approver's view of a train travel application. It shows the application as
 * the applicant's {@link TrainTravelAuditorDetailFragment} does, without the applicant's urge and
 * cancel, and with the reject and agree buttons while the approval waits for the user.
 */
public class AuditorTrainTravelDetailFragment extends TrainTravelAuditorDetailFragment {
    private View approveBar;
    private Long approveNo;

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        final long id = getArguments().getLong("id");
        approveBar = ApproveBar.add(this, viewModel, (ViewGroup) binding.getRoot(), new ApproveBar.Decision() {
            @Override
            public void decide(String resoult, String remark, SignInfo sign) {
                ApplyAuditVo vo = new ApplyAuditVo();
                vo.setId(approveNo);
                vo.setOwner(AppApplication.owner);
                vo.setRemark(remark);
                vo.setType("4");
                vo.setWay("APP");
                vo.setTravelWay(1);
                vo.setResoult(resoult);
                ApproveBar.send(viewModel, vo, sign, new Runnable() {
                    @Override
                    public void run() {
                        viewModel.getDetail(id);
                    }
                });
            }
        });
        viewModel.detailHolder.detail.observe(this, new Observer<TrainTravelAuditorDetailDto>() {
            @Override
            public void onChanged(TrainTravelAuditorDetailDto dto) {
                binding.urgeAuditButton.setVisibility(View.GONE);
                binding.applyCancelButton.setVisibility(View.GONE);
                // the header names the applicant, not the signed-in approver the applicant's screen shows
                binding.userNameText.setText(dto.getResult().getCreater().getName());
                approveNo = ApproveBar.pendingNo(dto.getResult().getApprovers(), dto.getResult().getStatus(), viewModel.model.getUser().getId());
                approveBar.setVisibility(approveNo != null ? View.VISIBLE : View.GONE);
            }
        });
    }
}
