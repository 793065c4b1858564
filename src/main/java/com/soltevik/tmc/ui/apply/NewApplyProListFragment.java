/*
 * Shows the user's project applications in a swipeable list with three status tabs,
 * pull-to-refresh and load-more, backed by NewApplyListProViewModel. Every reload path first sets
 * the view model's paging fields and then calls initViewData. Rows come back through
 * proListHolder.rows, where startOffset decides whether they replace the list or are appended to
 * it. Swiping a row offers a delete button that, after confirmation, asks the view model to delete
 * and removes the row at once. Tapping a row opens the project detail screen with the row's id.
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
import com.soltevik.tmc.entity.newres.SearchProListDto;
import com.soltevik.tmc.ui.project.ProjectDetailFragment;
import com.soltevik.tmc.utils.DisplayUtils;
import com.google.android.material.tabs.TabLayout;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.ProListAdapter;
import unnamed.ProListFragmentBinding;
import unnamed.ToastUtils;
import unnamed.ViewModelFactory;

public class NewApplyProListFragment extends BaseFragment<ProListFragmentBinding, NewApplyListProViewModel> {
    /**
     * Created in initViewObservable and from then on the only holder of the displayed rows; the
     * swipe and tap handlers index into it by list position.
     */
    ProListAdapter applyProAdapter;
    /**
     * Builds the single swipe action for each row: an icon-only delete item whose 80 dp width is
     * converted to pixels for the current screen.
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
        // Hands the fragment manager to the view model before any tab or refresh event can trigger
        // a load.
        viewModel.fragmentManager = getFragmentManager();
        //初始化Tab
        String[] titles = {"全部", "待审批", "已审批"};
        // Each tab carries its status code as its tag; selecting a tab parses the tag into
        // startIndex, so the tags must stay numeric text.
        String[] tags = {"0", "1", "2"};

        for (int i = 0; i < 3; i++) {
            TabLayout.Tab newTab = binding.tabLayout.newTab();
            newTab.setText(titles[i]);
            newTab.setTag(tags[i]);
            binding.tabLayout.addTab(newTab);
        }
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(@NonNull TabLayout.Tab tab) {
                viewModel.startIndex = Integer.parseInt(tab.getTag().toString());
                // Resetting startOffset to 0 makes the next result replace the previous tab's rows
                // instead of being appended to them, and startPage 1 restarts paging.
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
                // The page is advanced before the check. For example, with startPageNumber 2 and
                // startPage 2, the next pull makes it 3, so no request is sent and the spinner is
                // stopped here with the end-of-list toast.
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
                // Same reset as a tab change, but startIndex is kept, so the first page of the
                // selected tab is reloaded.
                viewModel.startOffset = 0;
                viewModel.startPage = 1;
                viewModel.initViewData();
            }
        });
    }

    @Override
    public void initViewObservable() {
        // The adapter starts empty; rows arrive only through the proListHolder observer below.
        applyProAdapter = new ProListAdapter(getContext(), R.layout.mine_apply_item_layout, new ArrayList(), viewModel);
        binding.listView.setAdapter(applyProAdapter);
        binding.listView.setMenuCreator(swipeMenuCreator);
        binding.listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Deletion is refused with a toast for rows whose status is 1 or 2; every other
                // status gets a confirmation dialog first.
                if (applyProAdapter.getData().get(position).getStatus() != 1 && applyProAdapter.getData().get(position).getStatus() != 2) {
                    ToastUtils.showDialog("删除", "确认要执行删除操作吗？", "确认", "取消", new OnDialogButtonClickListener<BaseDialog>() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v) {
                            // The id is read by position when confirm is pressed, then the row is
                            // removed locally without waiting for the delete result.
                            viewModel.delApply(applyProAdapter.getData().get(position).getId());
                            applyProAdapter.remove(position);
                            return false;
                        }
                    }, new OnDialogButtonClickListener<BaseDialog>() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v) {
                            return false;
                        }
                    });
                } else {
                    ToastUtils.showLong("待审核不允许删除");
                }
                return false;
            }
        });
        binding.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the row's id goes into the bundle passed to the detail screen.
                SearchProListDto.ProListRow auditListDto = applyProAdapter.getItem(i);
                Bundle bundle = new Bundle();
                bundle.putLong("id", auditListDto.getId());
                startContainerActivity(ProjectDetailFragment.class.getCanonicalName(), bundle);
            }
        });
        viewModel.proListHolder.rows.observe(this, new Observer<List<SearchProListDto.ProListRow>>() {
            @Override
            public void onChanged(List<SearchProListDto.ProListRow> proListRows) {
                // startOffset is 0 after a tab change, refresh or resume, so the first result
                // replaces the list and flips startOffset to 1; later results, which come from
                // load-more, are appended. An error or empty answer delivers an empty list, which
                // still ends the matching spinner.
                if (viewModel.startOffset == 0) {
                    binding.refreshLayout.finishRefresh();
                    applyProAdapter.replaceAll(proListRows);
                    viewModel.startOffset = 1;
                } else {
                    binding.refreshLayout.finishLoadMore();
                    applyProAdapter.addAll(proListRows);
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
        // Rebuilds the list from page 1 of the selected tab each time the fragment resumes, for
        // example when returning from the detail screen.
        viewModel.initViewData();
    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.pro_list_fragment;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public NewApplyListProViewModel initViewModel() {
        //使用自定义的ViewModelFactory来创建ViewModel
        ViewModelFactory factory = ViewModelFactory.getInstance(getActivity().getApplication());
        // Scoped to this fragment, so the view model and its paging fields survive configuration
        // changes while the fragment lives.
        return ViewModelProviders.of(this, factory).get(NewApplyListProViewModel.class);
    }
}
