/*
 * Lists the company's staff from the view model's staffPage, one label per row, under a header
 * with the count. initData names the button "添加员工" and ties it to addStaffCommand. Tapping a row
 * takes the StaffDto at that position in staffPage's current rows. It then opens
 * UserDetailFragment for a result with that staff member's user id, department name and department
 * id.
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
import com.soltevik.tmc.entity.res.StaffDto;
import com.soltevik.tmc.entity.res.StaffPageDto;
import com.soltevik.tmc.ui.workstudio.model.StaffListViewModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.OrganBinding;
import unnamed.ViewModelFactory;

/** 员工管理: the company's staff, each opening its detail; "添加员工" adds one. */
public class StaffListFragment extends BaseFragment<OrganBinding, StaffListViewModel> {

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_organ_list;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public StaffListViewModel initViewModel() {
        return ViewModelProviders.of(this, ViewModelFactory.getInstance(getActivity().getApplication())).get(StaffListViewModel.class);
    }

    @Override
    public void initData() {
        ((AppCompatActivity) getActivity()).setSupportActionBar(binding.toolbar);
        initTopBlackColor();
        // The toolbar is set up before initViewData loads the staff page.
        viewModel.initToolbar();
        viewModel.initViewData();
        // The shared list layout's button is relabeled for this screen.
        TextView add = binding.getRoot().findViewById(R.id.list_button);
        add.setText("添加员工");
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.addStaffCommand.execute(0);
            }
        });
        ((ListView) binding.getRoot().findViewById(R.id.list_rows)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Labels are built in the same order as the page's rows, and the adapter is
                // replaced on every page change, so the position indexes the row directly.
                StaffDto staff = viewModel.staffData.staffPage.getValue().getRows().get(position);
                Bundle bundle = new Bundle();
                // The user id is narrowed to int under the key UserDetailFragment reads; the
                // department name and id go under its "detp_" keys.
                bundle.putInt("userdetailfragment", staff.getUserId().intValue());
                bundle.putString("detp_name", staff.getDeptName());
                bundle.putInt("detp_id", staff.getDeptId());
                viewModel.startContainerActivityForResult(UserDetailFragment.class.getCanonicalName(), bundle, BaseViewModel.REQUEST_CODE);
                // setUIChangeLive is called right after the detail screen is started.
                viewModel.setUIChangeLive();
            }
        });
    }

    @Override
    public void initViewObservable() {
        viewModel.staffData.staffPage.observe(this, new Observer<StaffPageDto>() {
            @Override
            public void onChanged(StaffPageDto page) {
                List<String> names = new ArrayList<>();
                // A null page or null rows give an empty list and the header "共0人"; three rows
                // give "共3人".
                if (page != null && page.getRows() != null) {
                    for (StaffDto staff : page.getRows()) {
                        // Each label joins name, department and phone with two spaces.
                        names.add(staff.getUserName() + "  " + staff.getDeptName() + "  " + staff.getPhone());
                    }
                }
                ((TextView) binding.getRoot().findViewById(R.id.list_header)).setText("共" + names.size() + "人");
                ((ListView) binding.getRoot().findViewById(R.id.list_rows)).setAdapter(
                        new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
            }
        });
    }
}
