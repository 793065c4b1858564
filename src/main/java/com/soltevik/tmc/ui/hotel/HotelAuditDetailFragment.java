/*
 * Shows one hotel travel application to an approver and lets the approver agree or reject it.
 * initData wires the view model, adds the approve bar and requests the detail. When the detail
 * arrives, the observer fills the texts and the stamp, builds the approval chain list and works
 * out the pending approval id. That id, kept in viewModel.applyId, decides whether the approve bar
 * is visible and is also the id a decision sends. A decision therefore only goes out after a
 * detail has loaded.
 */
package com.soltevik.tmc.ui.hotel;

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
import com.soltevik.tmc.entity.res.TravelHotelDetailDto;
import com.soltevik.tmc.ui.mytmc.ApproveBar;

import unnamed.ApproveAuditAdapter;
import unnamed.HotelAuditDetailBinding;
import unnamed.SignInfo;
import unnamed.ViewModelFactory;

/**
 * 酒店出差审批: the approver's view of a hotel travel application (bundle id), with the reject and
 * agree buttons while the approval waits for the user.
 */
public class HotelAuditDetailFragment extends BaseFragment<HotelAuditDetailBinding, HotelAuditDetailViewModel> {
    private View approveBar;

    @Override
    public void initData() {
        viewModel.setTitle();
        viewModel.fragmentManager = getFragmentManager();
        // Bundle.getLong gives 0 when no "id" was passed.
        viewModel.travelHotelId = getArguments().getLong("id");
        // The bar hands its decision to this callback. A decision with a signature goes through
        // Upload; any other decision becomes an audit request built here.
        approveBar = ApproveBar.add(this, viewModel, (ViewGroup) binding.getRoot(), new ApproveBar.Decision() {
            @Override
            public void decide(String resoult, String remark, SignInfo sign) {
                // A signed decision passes only the signature and the result on; the remark is not
                // used on this path.
                if (sign != null) {
                    viewModel.Upload(sign, resoult);
                    return;
                }
                ApplyAuditVo vo = new ApplyAuditVo();
                // applyId comes from the last detail received, and the bar stays hidden while it
                // is null.
                vo.setId(viewModel.applyId);
                vo.setOwner(AppApplication.owner);
                vo.setRemark(remark);
                // This path carries no signature, so the sign URL is left empty.
                vo.setSignUrl("");
                vo.setType("4");
                vo.setWay("APP");
                vo.setTravelWay(2);
                vo.setResoult(resoult);
                viewModel.Audit(vo);
            }
        });
        // Requested after the bar exists, because the detail observer toggles the bar's
        // visibility.
        viewModel.getHotelDetail();
    }

    @Override
    public void initViewObservable() {
        viewModel.liveData.detailLiveData.observe(this, new Observer<TravelHotelDetailDto.ResultDTO>() {
            @Override
            public void onChanged(TravelHotelDetailDto.ResultDTO detail) {
                if (detail == null) {
                    return;
                }
                binding.applyTitleText.setText(detail.getCreater().getName() + "提交的出差申请");
                // Only the first travel entry and its first booking are shown. get(0) throws if
                // either list is empty.
                TravelHotelDetailDto.ResultDTO.TravelFlightsDTO hotel = detail.getTravelFlights().get(0);
                binding.cityText.setText("酒店：" + hotel.getArrName());
                TravelHotelDetailDto.ResultDTO.TravelFlightsDTO.HotelBookOrderVosDTO book = hotel.getHotelBookOrderVos().get(0);
                binding.roomText.setText(book.getRoomName() + "  " + book.getNumberOfRooms() + "间");
                binding.dateText.setText(book.getArrivalDate() + " 至 " + book.getDepartureDate());
                binding.guestText.setText("入住人：" + TextUtils.join("、", book.getCustomers()));
                binding.linkText.setText("联系人：" + detail.getLinkName() + "  " + detail.getLinkPhone());
                // A missing project name shows as an empty label rather than the text "null".
                binding.projectText.setText("项目：" + (detail.getProName() == null ? "" : detail.getProName()));
                binding.failureReasonText.setText(detail.getFailureReason());
                // The failure reason line only takes space when there is a reason to show.
                binding.failureReasonText.setVisibility(TextUtils.isEmpty(detail.getFailureReason()) ? View.GONE : View.VISIBLE);
                binding.stateImage.setVisibility(View.VISIBLE);
                // Status 3 and status 4 each show their own stamp image; any other status hides
                // the stamp.
                if (detail.getStatus() == 3) {
                    binding.stateImage.setImageResource(R.mipmap.approve_list_status_apass);
                } else if (detail.getStatus() == 4) {
                    binding.stateImage.setImageResource(R.mipmap.approve_list_status_arealdy);
                } else {
                    binding.stateImage.setVisibility(View.GONE);
                }
                // The chain starts with the creator's entry, followed by the approvers. The
                // adapter also gets the current user and the status.
                binding.approverList.setAdapter(new ApproveAuditAdapter<>(getContext(), R.layout.item_approve_audit,
                        ApproveBar.chain(detail.getCreater().getUserId(), detail.getCreater().getName(),
                                detail.getCreater().getHeadImg(), detail.getCreater().getTime(), detail.getApprovers()), viewModel.model.getUser(), detail.getStatus()));
                // A null result means nothing waits on the current user, so the next line hides
                // the bar.
                viewModel.applyId = ApproveBar.pendingNo(detail.getApprovers(), detail.getStatus(), viewModel.model.getUser().getId());
                approveBar.setVisibility(viewModel.applyId != null ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public HotelAuditDetailViewModel initViewModel() {
        return ViewModelProviders.of(this, ViewModelFactory.getInstance(getActivity().getApplication())).get(HotelAuditDetailViewModel.class);
    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.hotel_audit_detail;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }
}
