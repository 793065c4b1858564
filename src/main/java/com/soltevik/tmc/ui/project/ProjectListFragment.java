/*
 * Lists the user's projects. onResume asks ProjectListViewModel to load, and the rows observer
 * replaces the adapter's contents and toggles the empty text. A tap on a row opens
 * ProjectDetailFragment with the row's id under "id".
 */
package com.soltevik.tmc.ui.project;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.soltevik.base.BaseFragment;
import com.soltevik.base.BaseListAdapter;
import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.newres.SearchProListDto;

import java.util.ArrayList;
import java.util.List;

import unnamed.FragmentProjectListBinding;
import unnamed.ViewModelFactory;

/** 我的项目: the user's projects; a tap opens the project. */
public class ProjectListFragment extends BaseFragment<FragmentProjectListBinding, ProjectListViewModel> {
    /**
     * Indexed by a row's status, so status 3 shows "审批通过" and 9 shows "已完结". Statuses 0, 5 and 8
     * show an empty label, and a status outside 0 to 9 would throw.
     */
    private static final String[] STATES = {"", "待审批", "审批中", "审批通过", "审批驳回", "", "变更通过", "已撤回", "", "已完结"};
    private BaseListAdapter<SearchProListDto.ProListRow> adapter;

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_project_list;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public ProjectListViewModel initViewModel() {
        return ViewModelProviders.of(this, ViewModelFactory.getInstance(getActivity().getApplication())).get(ProjectListViewModel.class);
    }

    @Override
    public void initData() {
        ((AppCompatActivity) getActivity()).setSupportActionBar(binding.toolbarLayout.toolbar);
        // Starts empty, and rows arrive through the observer. Each row shows its name, its state
        // label, its dates as "start 至 end" and the person in charge.
        adapter = new BaseListAdapter<SearchProListDto.ProListRow>(getContext(), R.layout.item_project, new ArrayList<SearchProListDto.ProListRow>()) {
            @Override
            protected void convert(View view, SearchProListDto.ProListRow row, int position) {
                ((TextView) view.findViewById(R.id.project_name)).setText(row.getProName());
                ((TextView) view.findViewById(R.id.project_state)).setText(STATES[row.getStatus()]);
                ((TextView) view.findViewById(R.id.project_date)).setText(row.getProStartDate() + " 至 " + row.getProEndDate());
                ((TextView) view.findViewById(R.id.project_charge)).setText("负责人：" + row.getChargeName());
            }
        };
        binding.projectList.setAdapter(adapter);
        binding.projectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // getItem reads from the rows last given to replaceAll, so the position maps to
                // the row drawn there.
                bundle.putLong("id", adapter.getItem(position).getId());
                startContainerActivity(ProjectDetailFragment.class.getCanonicalName(), bundle);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading in onResume rather than initData reloads the list each time the screen returns,
        // for example after a project was changed on its detail screen.
        viewModel.initViewData();
    }

    @Override
    public void initViewObservable() {
        viewModel.rows.observe(this, new Observer<List<SearchProListDto.ProListRow>>() {
            @Override
            public void onChanged(List<SearchProListDto.ProListRow> rows) {
                adapter.replaceAll(rows);
                // The empty text shows only when the server returned no rows.
                binding.emptyText.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
