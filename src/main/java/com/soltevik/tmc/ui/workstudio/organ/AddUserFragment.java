/*
 * Form for a new staff member. initData reads the starting department from "detp_id" and
 * "detp_name" and gives the view model the child fragment manager. It also ties the department,
 * job, role and rank fields to the view model's picker commands through click. The observers write
 * each picked value back into its field, and job and role arrive as 1-based numeric strings looked
 * up in string arrays. Save reads the typed fields into a new UserDto with deptId and the app
 * owner and passes it to saveUserHttp.
 */
package com.soltevik.tmc.ui.workstudio.organ;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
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
import com.soltevik.tmc.ui.workstudio.model.AddUserViewModel;

import unnamed.BindingCommand;
import unnamed.OrganBinding;
import unnamed.ViewModelFactory;

/** 新增员工: a new staff member in the department "detp_id" ("detp_name") unless another is picked. */
public class AddUserFragment extends BaseFragment<OrganBinding, AddUserViewModel> {
    /**
     * Read once from the arguments in initData and used unchanged at save.
     */
    private int deptId;

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_add_user;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public AddUserViewModel initViewModel() {
        return ViewModelProviders.of(this, ViewModelFactory.getInstance(getActivity().getApplication())).get(AddUserViewModel.class);
    }

    @Override
    public void initData() {
        ((AppCompatActivity) getActivity()).setSupportActionBar(binding.toolbar);
        initTopBlackColor();
        deptId = getArguments().getInt("detp_id");
        // Only the label is filled here; deptId is kept separately for save.
        text(R.id.user_dept).setText(getArguments().getString("detp_name"));
        // Set before initToolbar and initViewData so the view model has it when those calls run.
        viewModel.fragmentManager = getChildFragmentManager();
        viewModel.initToolbar(this);
        viewModel.initViewData();
        // Each field tap runs its picker command with the argument 0.
        click(R.id.user_dept, viewModel.deptCommand);
        click(R.id.user_job, viewModel.jobCommand);
        click(R.id.user_role, viewModel.roleCommand);
        click(R.id.user_rank, viewModel.levelCommand);
        text(R.id.user_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new UserDto is built on each tap, so nothing typed persists between saves
                // except what is in the fields.
                OrganizationalBean.UserDto user = new OrganizationalBean.UserDto();
                user.setUserName(text(R.id.user_name).getText().toString().trim());
                // The nickname always mirrors the trimmed user name.
                user.setNickName(user.getUserName());
                user.setPhone(text(R.id.user_phone).getText().toString().trim());
                user.setCardNo(text(R.id.user_card).getText().toString().trim());
                user.setEmail(text(R.id.user_email).getText().toString().trim());
                // Uses the department from the arguments.
                user.setDeptId(deptId);
                user.setOwner(AppApplication.owner);
                viewModel.saveUserHttp(user);
            }
        });
    }

    private TextView text(int viewId) {
        return binding.getRoot().findViewById(viewId);
    }

    /**
     * Wraps a command so that tapping the view runs it with 0.
     */
    private void click(int viewId, final BindingCommand<Integer> command) {
        text(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                command.execute(0);
            }
        });
    }

    /**
     * The focused view supplies the window token; with nothing focused, no call is made.
     */
    public void hideKeyboard() {
        View focus = getActivity().getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    @Override
    public void initViewObservable() {
        viewModel.uiData.jobText.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String job) {
                // The job string is 1-based: "1" shows org_jobs[0]. A non-numeric string throws
                // NumberFormatException, and "0" or a value above the array length throws
                // ArrayIndexOutOfBoundsException.
                text(R.id.user_job).setText(getResources().getStringArray(R.array.org_jobs)[Integer.parseInt(job) - 1]);
            }
        });
        viewModel.uiData.roleText.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String role) {
                // Roles use the same 1-based mapping, into org_roles.
                text(R.id.user_role).setText(getResources().getStringArray(R.array.org_roles)[Integer.parseInt(role) - 1]);
            }
        });
        viewModel.uiData.selectedDept.observe(this, new Observer<DeptListBean.DeptBean>() {
            @Override
            public void onChanged(DeptListBean.DeptBean dept) {
                // Only the label changes here.
                text(R.id.user_dept).setText(dept.getName());
            }
        });
        viewModel.uiData.selectedLevel.observe(this, new Observer<PopLevelAdapter.LevelBean>() {
            @Override
            public void onChanged(PopLevelAdapter.LevelBean level) {
                // Only the rank label is set here.
                text(R.id.user_rank).setText(level.getName());
            }
        });
    }
}
