/*
 * Runs the edit screen for one project whose id arrives in the arguments. initData hands the id,
 * the fragment manager and this fragment to EditProjectViewModel, sets up the title bar and wires
 * three buttons. initViewObservable fills the views from the view model's detail, staffs and
 * auditUsers streams. Submit builds a ProApplyVo from the view model's chosen date and user ids,
 * while agree and reject open the opinion pop-up and pass its signature to Upload with "y" or "n".
 * showPop builds a one-entry menu that finishes the project.
 */
package com.soltevik.tmc.ui.project;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.soltevik.base.ApiCallbacks;
import com.soltevik.base.BaseFragment;
import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.core.app.AppApplication;
import com.soltevik.tmc.entity.req.ProApplyVo;
import com.soltevik.tmc.entity.res.AuditUserDto;
import com.soltevik.tmc.entity.res.ProApplyDetailDto;
import com.soltevik.tmc.entity.res.StaffDto;
import com.soltevik.tmc.entity.res.UserDto;
import com.soltevik.tmc.utils.FlightUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApproveOpinionFragment;
import unnamed.FragmentEditProjectBinding;
import unnamed.SignInfo;
import unnamed.ViewModelFactory;

/**
 * 编辑项目: extend an approved project's end date and change its members, then resubmit; an
 * approver of the project signs their decision here; the more icon offers to finish it.
 */
public class EditProjectFragment extends BaseFragment<FragmentEditProjectBinding, EditProjectViewModel> {
    /**
     * Built on the first showPop call and kept, so later taps reuse the same menu.
     */
    private Dialog dialog;

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_edit_project;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public EditProjectViewModel initViewModel() {
        // Scoped to this fragment through the shared factory, so the view model lives as long as
        // this screen.
        return ViewModelProviders.of(this, ViewModelFactory.getInstance(getActivity().getApplication())).get(EditProjectViewModel.class);
    }

    @Override
    public void initData() {
        ((AppCompatActivity) getActivity()).setSupportActionBar(binding.toolbarLayout.toolbar);
        // Read before initToolbar and initViewData run; Bundle.getLong yields 0 when "id" is
        // absent.
        viewModel.projectId = getArguments().getLong("id");
        viewModel.fragmentManager = getFragmentManager();
        viewModel.projectFragment = this;
        viewModel.initToolbar();
        viewModel.setToolBackground(getResources().getColor(R.color.blueColor));
        viewModel.setRightIconBackground(getResources().getDrawable(R.drawable.ic_more));
        viewModel.setRightIconVisible(View.VISIBLE);
        // Runs only after projectId, fragmentManager and projectFragment are set on the view
        // model.
        viewModel.initViewData();
        binding.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProApplyVo vo = new ProApplyVo();
                vo.setId(viewModel.projectId);
                vo.setOwner(AppApplication.owner);
                // An empty selectedDay means no new date was picked, so the current end date is
                // sent again: with selectedDay "" and proEndDate D, D goes out.
                vo.setProEndDate("".equals(viewModel.selectedDay) ? viewModel.proEndDate : viewModel.selectedDay);
                vo.setUserIds(viewModel.userIds);
                viewModel.submit(vo);
            }
        });
        binding.agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Agree sends "y"; the false flag is passed to ApproveOpinionFragment as its
                // reject argument.
                sign(false, "y");
            }
        });
        binding.rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reject passes true and sends "n".
                sign(true, "n");
            }
        });
    }

    /** The opinion and signature pop-up; what it returns is uploaded and sent as the decision. */
    private void sign(boolean reject, final String value) {
        // Only the first SignInfo of the callback's list is uploaded, together with the decision
        // value; an empty list would throw on get(0).
        viewModel.startPopFragment(new ApproveOpinionFragment("审批意见", reject), getFragmentManager(), null, new ApiCallbacks.SucceedCallback<SignInfo>() {
            @Override
            public void onSucceed(List<SignInfo> infos) {
                viewModel.Upload(infos.get(0), value);
            }
        });
    }

    @Override
    public void initViewObservable() {
        viewModel.viewData.detail.observe(this, new Observer<ProApplyDetailDto>() {
            @Override
            public void onChanged(ProApplyDetailDto detail) {
                binding.projectNameText.setText(detail.getProName());
                binding.startDateText.setText(detail.getProStartDate());
                // The end date goes into the view model's dateText rather than straight into a
                // view.
                viewModel.dateText.set(detail.getProEndDate());
                List<String> names = new ArrayList<>();
                for (UserDto user : detail.getUserVos()) {
                    names.add(user.getUserName());
                }
                // Names are joined with "、", so users A and B show as "A、B"; an empty list gives
                // an empty text.
                binding.membersText.setText(TextUtils.join("、", names));
                // The signed-in user counts as an approver when getApprovalDto returns an entry
                // for their id among the detail's approval persons.
                boolean approver = FlightUtils.getApprovalDto(detail.getSpprovalpersons(), viewModel.model.getUser().getId()) != null;
                // The sign buttons show only for such an approver while the status is below 3:
                // status 2 shows them, status 3 hides them.
                binding.approveLayout.setVisibility(approver && detail.getStatus() < 3 ? View.VISIBLE : View.GONE);
            }
        });
        // Each staffs emission replaces the member line built from the detail, so whichever of the
        // two arrives last is shown.
        viewModel.viewData.staffs.observe(this, new Observer<List<StaffDto>>() {
            @Override
            public void onChanged(List<StaffDto> staffs) {
                List<String> names = new ArrayList<>();
                for (StaffDto staff : staffs) {
                    names.add(staff.getUserName());
                }
                binding.membersText.setText(TextUtils.join("、", names));
            }
        });
        viewModel.viewData.auditUsers.observe(this, new Observer<List<AuditUserDto>>() {
            @Override
            public void onChanged(List<AuditUserDto> users) {
                List<String> names = new ArrayList<>();
                for (AuditUserDto user : users) {
                    names.add(user.getAuditUserName());
                }
                binding.auditorsText.setText(TextUtils.join("、", names));
            }
        });
    }

    /** The more menu: finish the project. */
    public void showPop() {
        if (dialog == null) {
            dialog = new Dialog(getActivity(), R.style.MyDialog);
            // The menu reuses the travel operate layout. Its edit entry is hidden, leaving finish,
            // which calls finishProject and closes the dialog.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dia_travel_operate, null);
            view.findViewById(R.id.edit_travel).setVisibility(View.GONE);
            view.findViewById(R.id.finsh_travel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.finishProject(viewModel.projectId);
                    dialog.dismiss();
                }
            });
            dialog.setContentView(view);
            // Anchors the menu window at the top right of the screen.
            dialog.getWindow().setGravity(Gravity.TOP | Gravity.RIGHT);
        }
        dialog.show();
    }
}
