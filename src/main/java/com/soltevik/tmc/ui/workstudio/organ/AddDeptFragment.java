/*
 * Form that adds a sub-department (type 0) or edits and deletes one (type 1). initParam reads id,
 * name and type, and initData gives the view model this fragment and its child fragment manager
 * before setting the title and the delete control. In edit mode, searchDeptInfo's result reaches
 * the deptInfo observer, which overwrites name, parentId and leaderId. The staff picker sets
 * leaderId through selectedStaff. Save packs these fields into a SaveDeptVo and posts it to the
 * view model's saveDept LiveData, and showDeleteDialog confirms before deleting by id.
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

import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.soltevik.base.BaseFragment;
import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.core.app.AppApplication;
import com.soltevik.tmc.entity.req.SaveDeptVo;
import com.soltevik.tmc.entity.res.DeptInfoDto;
import com.soltevik.tmc.entity.res.StaffDto;
import com.soltevik.tmc.ui.workstudio.model.AddDeptViewModel;

import unnamed.OrganBinding;
import unnamed.ToastUtils;
import unnamed.ViewModelFactory;

/**
 * A department: type 0 adds one under the department "id"/"name"; type 1 edits (or deletes) the
 * department "id".
 */
public class AddDeptFragment extends BaseFragment<OrganBinding, AddDeptViewModel> {
    /**
     * Holds the parent department in add mode and the edited department in edit mode.
     */
    private int id;
    private int type;
    private String name;
    /**
     * Starts as id and, in edit mode, is replaced by the loaded department's parent id.
     */
    private int parentId;
    /**
     * Boxed so that null means no leader; it stays null until a department loads or a staff member
     * is picked.
     */
    private Long leaderId;

    @Override
    public void initParam() {
        id = getArguments().getInt("id");
        name = getArguments().getString("name");
        type = getArguments().getInt("type");
    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_add_dept;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public AddDeptViewModel initViewModel() {
        return ViewModelProviders.of(this, ViewModelFactory.getInstance(getActivity().getApplication())).get(AddDeptViewModel.class);
    }

    @Override
    public void initData() {
        ((AppCompatActivity) getActivity()).setSupportActionBar(binding.toolbar);
        initTopBlackColor();
        // Both references are given to the view model before any of its calls below.
        viewModel.fragment = this;
        viewModel.fragmentManager = getChildFragmentManager();
        viewModel.initToolbar();
        viewModel.setTitleText(type == 0 ? "添加部门" : "编辑部门");
        // The delete control shows only in edit mode.
        viewModel.isShowDelete(type == 1);
        viewModel.getPerson();
        // In add mode id is the department the new one goes under, so it becomes the parent; in
        // edit mode this value holds only until the loaded info replaces it.
        parentId = id;
        text(R.id.dept_parent).setText("上级部门：" + name);
        // In edit mode the name field is filled from the "deptName" argument at once, then again
        // from the loaded department.
        if (type == 1) {
            text(R.id.dept_name).setText(getArguments().getString("deptName"));
            viewModel.searchDeptInfo(id);
        }
        text(R.id.dept_leader).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.leaderCommand.execute(0);
            }
        });
        text(R.id.dept_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes a name of only spaces count as empty, so it is rejected with a
                // toast.
                String deptName = text(R.id.dept_name).getText().toString().trim();
                if (deptName.isEmpty()) {
                    ToastUtils.showShort("请输入部门名称");
                    return;
                }
                // The id goes in only when editing, and null otherwise. Example: type 0, id 5,
                // "Sales" and no leader picked gives SaveDeptVo(null, "Sales", 5, null, owner).
                viewModel.uiData.saveDept.setValue(new SaveDeptVo(type == 1 ? id : null, deptName, parentId, leaderId, AppApplication.owner));
                viewModel.initViewData();
            }
        });
    }

    /**
     * Looks the view up in the bound root on each call and casts it to TextView.
     */
    private TextView text(int viewId) {
        return binding.getRoot().findViewById(viewId);
    }

    @Override
    public void initViewObservable() {
        viewModel.uiData.deptInfo.observe(this, new Observer<DeptInfoDto.ResultDTO>() {
            @Override
            public void onChanged(DeptInfoDto.ResultDTO dept) {
                // A null result leaves the form as the arguments filled it.
                if (dept == null) {
                    return;
                }
                // Updating name here means the delete dialog shows the loaded name, not the
                // argument.
                name = dept.getName();
                parentId = dept.getParentId();
                leaderId = dept.getLeaderId();
                text(R.id.dept_name).setText(dept.getName());
                text(R.id.dept_parent).setText("上级部门：" + dept.getParentName());
                text(R.id.dept_leader).setText(dept.getLeaderName());
            }
        });
        viewModel.uiData.selectedStaff.observe(this, new Observer<StaffDto>() {
            @Override
            public void onChanged(StaffDto staff) {
                // The picked staff member's user id becomes the leader sent on save.
                leaderId = staff.getUserId();
                text(R.id.dept_leader).setText(staff.getUserName());
            }
        });
    }

    /** Asks before deleting the department. */
    public void showDeleteDialog() {
        // Only the confirm button calls deletDepById, with the id this screen was opened for;
        // cancel does nothing more.
        ToastUtils.showDialog("删除部门", "确认删除部门" + name + "吗？", "确认", "取消", new OnDialogButtonClickListener<BaseDialog>() {
            @Override
            public boolean onClick(BaseDialog baseDialog, View v) {
                viewModel.deletDepById(id);
                return false;
            }
        }, new OnDialogButtonClickListener<BaseDialog>() {
            @Override
            public boolean onClick(BaseDialog baseDialog, View v) {
                return false;
            }
        });
    }
}
