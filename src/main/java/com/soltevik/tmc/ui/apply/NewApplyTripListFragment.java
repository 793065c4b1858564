/*
 * Shows the user's trip applications in a swipeable list with three status tabs, pull-to-refresh
 * and load-more, backed by NewApplyListTripViewModel. Tab changes, refresh and resume reset the
 * view model's paging fields and call initViewData. Load-more advances startPage and loads only
 * while it stays within startPageNumber. Results arrive through tripData.rows and either replace
 * or extend the adapter's rows, depending on startOffset. Swiping a row offers a confirmed delete,
 * and tapping a row opens one of five detail screens chosen by the row's travel way.
 */
package com.soltevik.tmc.ui.apply;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.soltevik.base.BaseFragment;
import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.res.TravelDto;
import com.soltevik.tmc.ui.hotel.HotelApplyDetailFragment;
import com.soltevik.tmc.ui.train.TrainTravelAuditorDetailFragment;
import com.soltevik.tmc.ui.tripnew.ChangePlaneTicketAuditDetailFragment;
import com.soltevik.tmc.ui.tripnew.ChangeTrainTicketAuditDetailFragment;
import com.soltevik.tmc.utils.DisplayUtils;
import com.google.android.material.tabs.TabLayout;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.ToastUtils;
import unnamed.TripListAdapter;
import unnamed.TripListFragmentBinding;
import unnamed.ViewModelFactory;

public class NewApplyTripListFragment extends BaseFragment<TripListFragmentBinding, NewApplyListTripViewModel> {
    /**
     * Sole holder of the shown rows once initViewObservable creates it; the swipe and tap handlers
     * look rows up in it by position.
     */
    TripListAdapter applyTripAdapter;


    /**
     * Adds one icon-only delete item to each row, 80 dp wide and converted to pixels.
     */
    SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void create(SwipeMenu menu) {
            // create "delete" item
            SwipeMenuItem deleteItem = new SwipeMenuItem(
                    getContext());
            // set item background
            deleteItem.setBackground(R.color.colorPrimaryDark);
            // set item icon
            deleteItem.setIcon(R.drawable.iocn_delete);
            deleteItem.setTitleColor(Color.WHITE);
            // set item width
            deleteItem.setWidth(DisplayUtils.dip2px(getActivity(), 80));
            deleteItem.setTitle(null);
            deleteItem.setTitleSize(18);
            // add to menu
            menu.addMenuItem(deleteItem);
        }
    };

    @Override
    public void initData() {

        // Given to the view model before any load can start.
        viewModel.fragmentManager = getFragmentManager();

        //初始化Tab
        String[] titles = {"全部", "待审批", "已审批"};
        // The tags differ from the project list: the second and third tabs send 2 and 3 as
        // startIndex, which initViewData passes to travelList unchanged.
        String[] tags = {"0", "2", "3"};

        for (int i = 0; i < 3; i++) {
            TabLayout.Tab newTab = binding.tabLayout.newTab();
            newTab.setText(titles[i]);
            newTab.setTag(tags[i]);
            binding.tabLayout.addTab(newTab);
        }
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(@NonNull TabLayout.Tab tab) {
                // The tag text is always one of the numeric strings above, so parseInt succeeds;
                // resetting startOffset and startPage makes the new tab's first page replace the
                // old tab's rows.
                viewModel.startIndex = Integer.parseInt(tab.getTag().toString());
                viewModel.startOffset = 0;
                viewModel.startPage = 1;
                viewModel.initViewData();
            }

            @Override
            public void onTabUnselected(@NonNull TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(@NonNull TabLayout.Tab tab) {

            }
        });
        binding.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Worked case: after a first page that set startPageNumber to 3, two pulls load
                // pages 2 and 3. The third pull makes startPage 4, sends nothing, stops the
                // spinner and shows the end-of-list toast.
                viewModel.startPage += 1;
                if (viewModel.startPage <= viewModel.startPageNumber) {
                    viewModel.initViewData();
                } else {
                    binding.refreshLayout.finishLoadMore();
                    Toast.makeText(getContext(), "已经到底了", Toast.LENGTH_SHORT).show();
                }

            }
        });
        binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Reloads page 1 of the current tab; startIndex is left as the tab set it.
                viewModel.startOffset = 0;
                viewModel.startPage = 1;
                viewModel.initViewData();
            }
        });
    }

    @Override
    public void initViewObservable() {
        // Starts empty; content comes only from the tripData.rows observer.
        applyTripAdapter = new TripListAdapter(getContext(), R.layout.trip_item, new ArrayList(), viewModel);
        binding.listView.setAdapter(applyTripAdapter);
        binding.listView.setMenuCreator(swipeMenuCreator);
        binding.listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Only rows with status 2 are protected; every other status can be deleted after
                // confirmation.
                if (applyTripAdapter.getData().get(position).getStatus() == 2) {
                    ToastUtils.showLong("待审核不允许删除");
                    return false;
                } else {
                    ToastUtils.showDialog("删除", "确认要执行删除操作吗？", "确认", "取消", new OnDialogButtonClickListener<BaseDialog>() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v) {
                            // The string id must be numeric text for parseLong. The row is removed
                            // from the adapter right away, without waiting for the server's
                            // answer, and delApply does not reload the list.
                            viewModel.delApply(Long.parseLong(applyTripAdapter.getData().get(position).getId()));
                            applyTripAdapter.remove(position);
                            return false;
                        }
                    }, new OnDialogButtonClickListener<BaseDialog>() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v) {
                            return false;
                        }
                    });
                }
                return false;
            }
        });
        binding.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                TravelDto.RowsDTO auditListDto = applyTripAdapter.getItem(i);
                // A row without a travel way opens nothing. With one, the bundle always carries
                // the numeric id, trip=true, type "4" and pricetype=true.
                if (auditListDto.getTravelWay() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("id", Long.parseLong(auditListDto.getId()));
                    bundle.putBoolean("trip", true);
                    bundle.putString("type", "4");
                    bundle.putBoolean("pricetype", true);
                    // "0" opens the trip detail, "1" the train audit detail, "2" the hotel apply
                    // detail, and "3" and "4" the plane and train change-ticket audit details with
                    // audittype 0 added; any other value opens nothing.
                    switch (auditListDto.getTravelWay()) {
                        case "0":
                            viewModel.startContainerActivity(NewApplyTripDetailFragment.class.getCanonicalName(), bundle);
                            break;
                        case "1":
                            viewModel.startContainerActivity(TrainTravelAuditorDetailFragment.class.getCanonicalName(), bundle);
                            break;
                        case "2":
                            viewModel.startContainerActivity(HotelApplyDetailFragment.class.getCanonicalName(), bundle);

                            break;
                        case "3":
                            bundle.putInt("audittype", 0);
                            viewModel.startContainerActivity(ChangePlaneTicketAuditDetailFragment.class.getCanonicalName(), bundle);
                            break;
                        case "4":
                            bundle.putInt("audittype", 0);
                            viewModel.startContainerActivity(ChangeTrainTicketAuditDetailFragment.class.getCanonicalName(), bundle);
                            break;
                    }
                }

            }
        });
        viewModel.tripData.rows.observe(this, new Observer<List<TravelDto.RowsDTO>>() {
            @Override
            public void onChanged(List<TravelDto.RowsDTO> rowsDTOS) {
                // The first delivery after a reset replaces the rows and sets startOffset to 1;
                // later deliveries, from load-more, are appended. Because errors and empty answers
                // also deliver an empty list, both paths still end the spinner.
                if (viewModel.startOffset == 0) {
                    binding.refreshLayout.finishRefresh();
                    applyTripAdapter.replaceAll(rowsDTOS);
                    viewModel.startOffset = 1;
                } else {
                    binding.refreshLayout.finishLoadMore();
                    applyTripAdapter.addAll(rowsDTOS);
                }

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        //回调之后要置为开始值
        viewModel.startOffset = 0;
        viewModel.startPage = 1;
        // Each resume, such as coming back from a detail screen, restarts at page 1 of the
        // selected tab so the list is rebuilt from the server.
        viewModel.initViewData();
    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.trip_list_fragment;
    }


    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public NewApplyListTripViewModel initViewModel() {
        //使用自定义的ViewModelFactory来创建ViewModel
        ViewModelFactory factory = ViewModelFactory.getInstance(getActivity().getApplication());
        // Built by the factory and scoped to this fragment, so the paging fields last as long as
        // this fragment's view model.
        return ViewModelProviders.of(this, factory).get(NewApplyListTripViewModel.class);
    }
}
