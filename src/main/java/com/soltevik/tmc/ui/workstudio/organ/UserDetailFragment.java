/*
 * Shows one staff member, or creates one when userId is 0, and opens read-only for existing users
 * until 编辑 runs enableCommand. initData reads the arguments, seeds a blank UserDto holding the
 * department when the user is new, and sets enabled to true only in that case. The enabled
 * observer switches all FIELDS and swaps save and edit, while the user observer fills the fields
 * from state.user. Save writes the typed text and any picked department and rank into the UserDto
 * held by state.user, then runs saveCommand, and finishSignal closes the activity.
 */
package com.soltevik.tmc.ui.workstudio.organ;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.soltevik.base.BaseFragment;
import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.core.app.AppApplication;
import com.soltevik.tmc.ui.base.bean.DeptListBean;
import com.soltevik.tmc.ui.base.bean.OrganizationalBean;
import com.soltevik.tmc.ui.base.pop.bottom.PopLevelAdapter;
import com.soltevik.tmc.ui.workstudio.model.UserDetailViewModel;

import unnamed.BindingCommand;
import unnamed.OrganBinding;
import unnamed.ViewModelFactory;

/**
 * 员工信息: the staff member "userdetailfragment" (a user id; 0 = a new one in the department
 * "detp_id"), to edit ("编辑"), save or close.
 */
public class UserDetailFragment extends BaseFragment<OrganBinding, UserDetailViewModel> {
    /**
     * Every view switched together by the enabled state; a new editable view must be added here to
     * follow edit mode.
     */
    private static final int[] FIELDS = {R.id.user_name, R.id.user_phone, R.id.user_card, R.id.user_email,
            R.id.user_dept, R.id.user_job, R.id.user_role, R.id.user_rank};
    /**
     * 0 means a new user; it is also checked later by the enabled observer to hide delete.
     */
    private int userId;

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_user_detail;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public UserDetailViewModel initViewModel() {
        return ViewModelProviders.of(this, ViewModelFactory.getInstance(getActivity().getApplication())).get(UserDetailViewModel.class);
    }

    @Override
    public void initData() {
        ((AppCompatActivity) getActivity()).setSupportActionBar(binding.toolbar);
        initTopBlackColor();
        userId = getArguments().getInt("userdetailfragment");
        int deptId = getArguments().getInt("detp_id");
        // The argument label shows at once and is replaced only if a loaded user has a department
        // name.
        text(R.id.user_dept).setText(getArguments().getString("detp_name"));
        viewModel.fragmentManager = getChildFragmentManager();
        // The user id is widened to long for the view model, which also gets the department id.
        viewModel.initToolbar((long) userId, deptId);
        viewModel.initViewData();
        if (userId == 0) {
            OrganizationalBean.UserDto user = new OrganizationalBean.UserDto();
            user.setDeptId(deptId);
            // The seed ensures state.user holds a UserDto at save when there is none to load; its
            // null department name keeps the label from the arguments.
            viewModel.state.user.setValue(user);
        }
        // New users start editable; existing users start read-only.
        viewModel.state.enabled.setValue(userId == 0);
        click(R.id.user_dept, viewModel.selectDeptCommand);
        click(R.id.user_job, viewModel.selectJobCommand);
        click(R.id.user_role, viewModel.selectRoleCommand);
        click(R.id.user_rank, viewModel.selectRankCommand);
        click(R.id.user_edit, viewModel.enableCommand);
        click(R.id.user_delete, viewModel.deleteCommand);
        text(R.id.user_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The UserDto is changed in place, not copied, so fields set from an earlier load
                // or pick stay unless overwritten below.
                OrganizationalBean.UserDto user = viewModel.state.user.getValue();
                user.setUserName(text(R.id.user_name).getText().toString().trim());
                user.setNickName(user.getUserName());
                user.setPhone(text(R.id.user_phone).getText().toString().trim());
                user.setCardNo(text(R.id.user_card).getText().toString().trim());
                user.setEmail(text(R.id.user_email).getText().toString().trim());
                user.setOwner(AppApplication.owner);
                // The department and rank are overwritten only when a picker has set a value;
                // otherwise the loaded ones stay.
                if (viewModel.state.selectedDept.getValue() != null) {
                    user.setDeptId(viewModel.state.selectedDept.getValue().getId());
                }
                if (viewModel.state.rankLevel.getValue() != null) {
                    user.setRankId(viewModel.state.rankLevel.getValue().getLevel());
                    user.setRankName(viewModel.state.rankLevel.getValue().getName());
                }
                viewModel.saveCommand.execute(user);
            }
        });
    }

    private TextView text(int viewId) {
        return binding.getRoot().findViewById(viewId);
    }

    /**
     * Takes a raw BindingCommand and runs it with 0 on each tap.
     */
    private void click(int viewId, final BindingCommand command) {
        text(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                command.execute(0);
            }
        });
    }

    @Override
    public void initViewObservable() {
        viewModel.state.user.observe(this, new Observer<OrganizationalBean.UserDto>() {
            @Override
            public void onChanged(OrganizationalBean.UserDto user) {
                text(R.id.user_name).setText(user.getUserName());
                text(R.id.user_phone).setText(user.getPhone());
                text(R.id.user_card).setText(user.getCardNo());
                text(R.id.user_email).setText(user.getEmail());
                // A null department name keeps the current label, such as the argument label for a
                // new user.
                if (user.getDeptName() != null) {
                    text(R.id.user_dept).setText(user.getDeptName());
                }
                // A null, empty or "0" userType leaves the job label alone; "2" shows org_jobs[1].
                if (user.getUserType() != null && !user.getUserType().isEmpty() && !"0".equals(user.getUserType())) {
                    text(R.id.user_job).setText(getResources().getStringArray(R.array.org_jobs)[Integer.parseInt(user.getUserType()) - 1]);
                }
                if (user.getTravelCharge() != null) {
                    // An empty travelCharge shows org_roles[1], any other non-null value shows
                    // org_roles[0], and null leaves the label alone.
                    text(R.id.user_role).setText(getResources().getStringArray(R.array.org_roles)[user.getTravelCharge().isEmpty() ? 1 : 0]);
                }
            }
        });
        viewModel.state.enabled.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean enabled) {
                // The enabled value is applied to every view in FIELDS.
                for (int field : FIELDS) {
                    text(field).setEnabled(enabled);
                }
                // Save and edit are swapped so exactly one of them shows.
                text(R.id.user_save).setVisibility(enabled ? View.VISIBLE : View.GONE);
                text(R.id.user_edit).setVisibility(enabled ? View.GONE : View.VISIBLE);
                // Delete shows only for an existing user whom isSelfUser does not mark as the
                // signed-in user.
                text(R.id.user_delete).setVisibility(userId == 0 || Boolean.TRUE.equals(viewModel.state.isSelfUser.getValue()) ? View.GONE : View.VISIBLE);
            }
        });
        viewModel.state.isSelfUser.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean self) {
                text(R.id.user_delete).setVisibility(View.GONE);
            }
        });
        viewModel.state.finishSignal.observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                getActivity().finish();
            }
        });
        viewModel.state.jobIdText.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String job) {
                // The same 1-based lookup into org_jobs that the user observer uses.
                text(R.id.user_job).setText(getResources().getStringArray(R.array.org_jobs)[Integer.parseInt(job) - 1]);
            }
        });
        viewModel.state.roleIdText.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String role) {
                // Role ids index org_roles 1-based, so "1" shows org_roles[0].
                text(R.id.user_role).setText(getResources().getStringArray(R.array.org_roles)[Integer.parseInt(role) - 1]);
            }
        });
        viewModel.state.rankLevel.observe(this, new Observer<PopLevelAdapter.LevelBean>() {
            @Override
            public void onChanged(PopLevelAdapter.LevelBean level) {
                text(R.id.user_rank).setText(level.getName());
            }
        });
        viewModel.state.selectedDept.observe(this, new Observer<DeptListBean.DeptBean>() {
            @Override
            public void onChanged(DeptListBean.DeptBean dept) {
                // Only the label changes here; the picked department's id reaches the user at
                // save.
                text(R.id.user_dept).setText(dept.getName());
            }
        });
    }
}
