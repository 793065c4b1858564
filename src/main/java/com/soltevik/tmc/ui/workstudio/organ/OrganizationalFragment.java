/*
 * Browses the organization one department per screen: deptId 0 (no arguments or no key) is the
 * company level, where edit is hidden. The orgLive observer rebuilds rows, departments first and
 * then users, together with a label list in the same order. Because of that order, an item click
 * can take rows.get(position) and choose between opening another OrganizationalFragment one level
 * down or a UserDetailFragment. Every navigation, including add user, add department and edit,
 * starts the next screen for a result through open or a view model command.
 */
package com.soltevik.tmc.ui.workstudio.organ;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.soltevik.base.BaseFragment;
import com.soltevik.base.BaseViewModel;
import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.ui.base.bean.OrganizationalBean;
import com.soltevik.tmc.ui.workstudio.model.OrganizaionalViewModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.OrganBinding;
import unnamed.ViewModelFactory;

/**
 * 组织架构: a department (the company at the top) with its sub-departments, to browse into, and its
 * staff, to open; adds a staff member or a sub-department, edits the department.
 */
public class OrganizationalFragment extends BaseFragment<OrganBinding, OrganizaionalViewModel> {
    private int deptId;
    /**
     * Holds OrganizationalBean for departments and UserDto for staff, with index i matching the
     * label at list position i.
     */
    private final List<Object> rows = new ArrayList<>();

    @Override
    public void initParam() {
        // With no arguments or no key the screen opens at the company level.
        deptId = getArguments() == null ? 0 : getArguments().getInt("deptId", 0);
    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_organizational;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public OrganizaionalViewModel initViewModel() {
        return ViewModelProviders.of(this, ViewModelFactory.getInstance(getActivity().getApplication())).get(OrganizaionalViewModel.class);
    }

    @Override
    public void initData() {
        ((AppCompatActivity) getActivity()).setSupportActionBar(binding.toolbar);
        initTopBlackColor();
        // The toolbar is set up with the department id.
        viewModel.initToolbar(deptId);
        viewModel.initViewData();
        View root = binding.getRoot();
        root.findViewById(R.id.org_add_user).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.addUserCommand.execute(0);
            }
        });
        root.findViewById(R.id.org_add_dept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.addDeptCommand.execute(0);
            }
        });
        View edit = root.findViewById(R.id.org_edit_dept);
        // At the company level (deptId 0) edit is hidden.
        edit.setVisibility(deptId == 0 ? View.GONE : View.VISIBLE);
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrganizationalBean org = viewModel.orgData.orgLive.getValue();
                // No action until the department data has loaded.
                if (org == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                // The current department's name fills both "name" (the label AddDeptFragment shows
                // first) and "deptName" (its name field); type 1 opens the form in edit mode for
                // this id.
                bundle.putInt("id", org.getId());
                bundle.putString("name", org.getName());
                bundle.putString("deptName", org.getName());
                bundle.putInt("type", 1);
                open(AddDeptFragment.class.getCanonicalName(), bundle);
            }
        });
        ((ListView) root.findViewById(R.id.org_list)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                Object row = rows.get(position);
                // Example: with two departments and three users, positions 0 and 1 are departments
                // and 2 to 4 are users.
                if (row instanceof OrganizationalBean) {
                    // A department opens the same screen one level down with its id as deptId.
                    bundle.putInt("deptId", ((OrganizationalBean) row).getId());
                    open(OrganizationalFragment.class.getCanonicalName(), bundle);
                } else {
                    OrganizationalBean.UserDto user = (OrganizationalBean.UserDto) row;
                    // The user id is narrowed to int, under the key UserDetailFragment reads as
                    // the user id.
                    bundle.putInt("userdetailfragment", user.getId().intValue());
                    // The department currently shown is passed as the user's starting department
                    // label and id.
                    bundle.putString("detp_name", viewModel.orgData.orgLive.getValue().getName());
                    bundle.putInt("detp_id", viewModel.orgData.orgLive.getValue().getId());
                    open(UserDetailFragment.class.getCanonicalName(), bundle);
                }
            }
        });
    }

    /** Opens a screen whose changes the tree shows when it returns. */
    private void open(String canonicalName, Bundle bundle) {
        viewModel.startContainerActivityForResult(canonicalName, bundle, BaseViewModel.REQUEST_CODE);
        viewModel.setUICHangeLive();
    }

    @Override
    public void initViewObservable() {
        viewModel.orgData.orgLive.observe(this, new Observer<OrganizationalBean>() {
            @Override
            public void onChanged(OrganizationalBean org) {
                // Clearing first keeps rows aligned with the new labels; a null org leaves an
                // empty list.
                rows.clear();
                List<String> names = new ArrayList<>();
                if (org != null) {
                    ((TextView) binding.getRoot().findViewById(R.id.org_name)).setText(org.getName());
                    if (org.getDepts() != null) {
                        for (OrganizationalBean dept : org.getDepts()) {
                            rows.add(dept);
                            // Department labels carry the "部门：" prefix, while users show name and
                            // phone.
                            names.add("部门：" + dept.getName());
                        }
                    }
                    if (org.getUsers() != null) {
                        for (OrganizationalBean.UserDto user : org.getUsers()) {
                            rows.add(user);
                            names.add(user.getUserName() + "  " + user.getPhone());
                        }
                    }
                }
                ((ListView) binding.getRoot().findViewById(R.id.org_list)).setAdapter(
                        new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
            }
        });
    }
}
