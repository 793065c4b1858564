/*
 * Shows the tabbed, paged approval list for the code "4", with requests and deletes sent through
 * ListApproveViewModel and taps routed by record type and travel way. Paging state lives in this
 * fragment's own view model: tab changes, pull down and onResume reset pageIndex to 1 and loadType
 * to 0, and pull up advances pageIndex while it stays within totalPage. The auditListEvent
 * observer replaces or appends rows according to loadType. Tapping a type "4" row picks one of
 * five detail screens by travelWay, and a type "10" row opens ApplyProDetailFragment.
 */
package com.soltevik.tmc.ui.mytmc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.soltevik.App;
import com.soltevik.base.BaseFragment;
import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.res.AuditDto;
import com.soltevik.tmc.ui.hotel.HotelAuditDetailFragment;
import com.soltevik.tmc.ui.train.AuditorTrainTravelDetailFragment;
import com.soltevik.tmc.ui.tripnew.ChangePlaneTicketAuditDetailFragment;
import com.soltevik.tmc.ui.tripnew.ChangeTrainTicketAuditDetailFragment;
import com.soltevik.tmc.ui.workstudio.ApplyProDetailFragment;
import com.google.android.material.tabs.TabLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.AuditAdapter;
import com.kongzue.dialogx.interfaces.BaseDialog;
import unnamed.FragmentApproveListBinding;
import unnamed.ToastUtils;
import unnamed.ViewModelFactory;

public class MyApproveTmcListFragment extends BaseFragment<FragmentApproveListBinding, ListApproveViewModel> {
    /**
     * Filled only by the auditListEvent observer; the click handler reads rows from it by adapter
     * index.
     */
    AuditAdapter auditAdapter;
    @Override
    public void initData() {
        // Each tab's tag is the matching entry in ids; the labels read All, Pending and Approved.
        String[] statuss = {"全部","待审批","已审批"};
        String[] ids = {"","0","1"};
        for (int i = 0;i<statuss.length;i++){
            TabLayout.Tab tab = binding.tabLayout.newTab();
            tab.setText(statuss[i]);
            tab.setTag(ids[i]);
            binding.tabLayout.addTab(tab);
        }
        // Added after the tabs, so the first tab's automatic selection does not load anything; the
        // initial load happens in onResume.
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A new filter always restarts at page 1 with loadType 0, so the observer clears
                // rows from the previous tab.
                viewModel.auditResult = tab.getTag().toString();
                viewModel.loadType = 0;
                viewModel.pageIndex = 1;
                viewModel.initViewData("4");
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
    @Override
    public void initViewObservable() {
        // Starts with an empty list that the observer below replaces on the first load.
        auditAdapter = new AuditAdapter(getContext(), R.layout.item_audit_list, new ArrayList<AuditDto.RowsDTO>());
        binding.pullToRefreshListView.setAdapter(auditAdapter);
        auditAdapter.setButListener(new AuditAdapter.ButListener() {
            @Override
            public void delete(Long id) {
                // Deletion with code "4" runs only from the confirm button; cancel just returns.
                ToastUtils.showDialog( "删除", "确认要执行删除操作吗？", "确认", "取消",
                        new OnDialogButtonClickListener<BaseDialog>() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                viewModel.deleteData(id,"4");
                                return false;
                            }
                        }, new OnDialogButtonClickListener<BaseDialog>() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                return false;
                            }
                        });
            }
        });
        //设置下拉刷新上拉加载的模式
        binding.pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        //设置下拉刷新与上拉加载的事件
        binding.pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
                // Ends the refresh animation after 200 ms whether or not the reload has returned.
                App.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.onRefreshComplete();
                    }
                }, 200);
                viewModel.loadType = 0;
                viewModel.pageIndex = 1;
                viewModel.initViewData("4");
            }

            @Override
            public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
                // E.g. pageIndex 2 and totalPage 2 give 3, which exceeds totalPage, so no request
                // is made and the end-of-list toast appears.
                viewModel.pageIndex = viewModel.pageIndex+1;
                if (viewModel.pageIndex<=viewModel.totalPage){
                    viewModel.initViewData("4");
                }else {
                    Toast.makeText(getContext(), "已经到底了", Toast.LENGTH_SHORT).show();
                }
                App.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.onRefreshComplete();
                    }
                }, 200);
            }
        });
        binding.pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
            }
        });
        binding.pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions include the list's header row, so i-1 is the adapter index of the
                // tapped record.
                AuditDto.RowsDTO rowsDTO = auditAdapter.getItem(i-1);
                Bundle bundle = new Bundle();
                // Left at 0 unless the record's result is "0", the pending tab's filter value;
                // only the "10" branch below forwards it.
                Long auditId = 0L;
                if (rowsDTO.getResult().equals("0")){
                    auditId = rowsDTO.getId();
                }
                // Record types other than "4" and "10" fall through without opening a screen.
                switch (rowsDTO.getType()){
                    case "4":
                        bundle.putLong("id",rowsDTO.getDataId());
                        // Type "4" rows always go out with trip false and pricetype true,
                        // regardless of the record's status.
                        bundle.putBoolean("trip",false);
                        bundle.putBoolean("pricetype",true);
                        bundle.putString("type","4");
                        // travelWay values 0 to 4 each pick a detail screen; any other value fills
                        // the bundle but opens nothing.
                        switch (rowsDTO.getTravelWay()){
                            case 0:
                                viewModel.startContainerActivity(ApprovelTripDetailFragment.class.getCanonicalName(),bundle);
                                break;
                            case 1:
                                viewModel.startContainerActivity(AuditorTrainTravelDetailFragment.class.getCanonicalName(),bundle);
                                break;
                            case 2:
                                viewModel.startContainerActivity(HotelAuditDetailFragment.class.getCanonicalName(),bundle);
                                break;
                            case 3:
                                // Only the two change-ticket screens also get audittype 1.
                                bundle.putInt("audittype",1);
                                viewModel.startContainerActivity(ChangePlaneTicketAuditDetailFragment.class.getCanonicalName(),bundle);
                                break;
                            case 4:
                                bundle.putInt("audittype",1);
                                viewModel.startContainerActivity(ChangeTrainTicketAuditDetailFragment.class.getCanonicalName(),bundle);
                                break;
                        }
                        break;
                    // Same extras as the project list's "10" branch: the record id, showType 0 and
                    // auditId, but no type string.
                    case "10":
                        bundle.putLong("id",rowsDTO.getDataId());
                        bundle.putInt("showType",0);
                        bundle.putLong("auditId",auditId);
                        viewModel.startContainerActivity(ApplyProDetailFragment.class.getCanonicalName(),bundle);
                        break;

                }
            }
        });
        // The first batch after a reset replaces the list and sets loadType to 1; every later
        // batch is appended until the next reset.
        viewModel.uc.auditListEvent.observe(this, new Observer<List<AuditDto.RowsDTO>>() {
            @Override
            public void onChanged(List<AuditDto.RowsDTO> rowsDTOS) {
                if (viewModel.loadType == 0){
                    auditAdapter.replaceAll(rowsDTOS);
                    viewModel.loadType = 1;
                }else {
                    auditAdapter.addAll(rowsDTOS);
                }
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // Each resume, including a return from a detail screen, reloads from page 1 and replaces
        // the list.
        viewModel.loadType = 0;
        viewModel.pageIndex = 1;
        viewModel.initViewData("4");
    }
    @Override
    public ListApproveViewModel initViewModel() {
        // Scoped to this fragment, so its paging state is separate from the project list's view
        // model.
        ViewModelFactory factory = ViewModelFactory.getInstance(getActivity().getApplication());
        return ViewModelProviders.of(this, factory).get(ListApproveViewModel.class);
    }
    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_approve_list;
    }
    @Override
    public int initVariableId() {
        // data-binding variable id of the view model
        return BR.viewModel;
    }
}
