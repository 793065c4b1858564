/*
 * Shows the user's push messages as a paged swipe list. Pull-down reloads page 1 and replaces the
 * rows, pull-up loads the next page and appends it, and a swipe action asks for confirmation
 * before deleting. Rows come from viewModel.uiEvents.rows, and the view model's readStatus tells
 * the observer whether to replace or append. Tapping a row marks it read if needed and opens a
 * page chosen by the message's type and shortType. deletePosition and clickPosition remember which
 * row a later delete reply or activity result applies to.
 */
package com.soltevik.tmc.ui.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.soltevik.base.BaseFragment;
import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.res.SmsPushDto;
import com.soltevik.tmc.ui.expenseaccount.ExpenseAccountApplyDetailFragment;
import com.soltevik.tmc.ui.hotel.HotelAuditDetailFragment;
import com.soltevik.tmc.ui.mytmc.ApprovelTripDetailFragment;
import com.soltevik.tmc.ui.train.AuditorTrainTravelDetailFragment;
import com.soltevik.tmc.ui.tripnew.ChangePlaneTicketAuditDetailFragment;
import com.soltevik.tmc.ui.tripnew.ChangeTrainTicketAuditDetailFragment;
import com.soltevik.tmc.ui.tripnew.NewTripDetailFragment;
import com.soltevik.tmc.ui.tripnew.TripDetailRefundingFragment;
import com.soltevik.tmc.ui.workstudio.ApplyProDetailFragment;
import com.soltevik.tmc.utils.DensityUtils;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import com.kongzue.dialogx.dialogs.MessageDialog;
import unnamed.MessageListBinding;
import unnamed.MessageListAdapter;
import unnamed.MessagesAdapter;
import unnamed.ToastUtils;
import unnamed.ViewModelFactory;

public class MessageListFragment extends BaseFragment<MessageListBinding, MessageListViewModel> {

    /**
     * Holds the rows that every position and item lookup reads from. messageAdapter wraps it for
     * the swipe list.
     */
    MessagesAdapter messagesAdapter;
    private MessageListAdapter messageAdapter;
    @Override
    public void initData() {
        ((AppCompatActivity)getActivity()).setSupportActionBar(binding.toolbar);
        initTopBlackColor();
        viewModel.initToolbar();
        viewModel.initRightTextbar();
        viewModel.initViewData();

    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.message_list;
    }

    @Override
    public MessageListViewModel initViewModel() {
        return ViewModelProviders.of(this, ViewModelFactory.getInstance(getActivity().getApplication()))
                .get(MessageListViewModel.class);
    }


    /**
     * Builds each row's swipe menu from the view type that the list's adapter reports. View types
     * other than 0 and 1 get no menu item.
     */
    SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void create(SwipeMenu menu) {
            switch (menu.getViewType()) {
                case 0:
                    initItem1(menu);
                    break;
                case 1:
                    initItem2(menu);
                    break;
            }
        }
    };

    private void initItem1(SwipeMenu menu) {
        SwipeMenuItem item = new SwipeMenuItem(getContext());
        item.setBackground(R.color.red_dark);
        item.setIcon(R.drawable.right_arrow);
        item.setTitleColor(Color.WHITE);
        // 80 dp converted to pixels for the current screen density.
        item.setWidth(DensityUtils.dip2px(getActivity(), 80));
        item.setTitle(null);
        item.setTitleSize(18);
        menu.addMenuItem(item);
    }

    private void initItem2(SwipeMenu menu) {
        SwipeMenuItem item = new SwipeMenuItem(getContext());
        item.setBackground(R.color.red_dark);
        item.setIcon(R.drawable.right_arrow);
        item.setTitleColor(Color.WHITE);
        // Same item as initItem1 but with zero width, so rows of view type 1 get an action that
        // takes no space.
        item.setWidth(DensityUtils.dip2px(getActivity(), 0));
        item.setTitle(null);
        item.setTitleSize(18);
        menu.addMenuItem(item);
    }

    @Override
    public void initViewObservable() {
        //监听ViewModel中UI事件的观察者
        binding.messageList.setMenuCreator(swipeMenuCreator);

        // Starts empty. Rows arrive through uiEvents.rows.
        messagesAdapter = new MessagesAdapter(getContext(), R.layout.message_item, new ArrayList<>(),viewModel.model.getUserName());

        messageAdapter = new MessageListAdapter(getActivity(),messagesAdapter);

        binding.messageList.setAdapter(messageAdapter);

        //上拉加载
        binding.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {//执行加载数据的逻辑代码
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // pageNum grows while readStatus is left as it is, so the rows observer appends
                // the reply. For example, after page 1, a pull-up requests page 2 and adds its
                // rows at the end.
                viewModel.pageNum++;
                viewModel.initViewData();
            }
        });

        //下拉刷新
        binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // readStatus 0 tells the rows observer to replace the list instead of appending,
                // and pageNum 1 restarts paging from the first page.
                viewModel.readStatus =0;
                viewModel.pageNum =1;
                viewModel.initViewData();
            }
        });


        binding.messageList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Nothing is removed here. Confirm only records the position and sends the delete,
                // and the row goes away when uiEvents.deleteResult fires. Cancel does nothing.
                ToastUtils.showDialog("删除",  "确认要执行删除操作吗？", "确认",  "取消", new OnDialogButtonClickListener<MessageDialog>() {
                    @Override public boolean onClick(MessageDialog baseDialog, View v) {
                        // Only the last confirmed position is kept, and the deleteResult observer
                        // removes that index.
                        deletePosition = position;
                        SmsPushDto.RowsDTO item = messagesAdapter.getItem(position);

                        viewModel.deleteMessage(item.getId());
                        return false;
                    }
                }, new OnDialogButtonClickListener<MessageDialog>() {
                    @Override public boolean onClick(MessageDialog baseDialog, View v) {

                        return false;
                    }
                });
                return false;
            }
        });

        binding.messageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SmsPushDto.RowsDTO item = messagesAdapter.getItem(position);
                Bundle bundle = new Bundle();
                // Remembered for onActivityResult, which removes this row when the detail page
                // reports a delete.
                clickPosition = position;
                // An unseen message (isSee 0) is marked read on the server, and resetData is
                // called with its position at once, without waiting for the reply.
                if(item.getIsSee() == 0){
                    viewModel.readMessage(item.getId());

                    messagesAdapter.resetData(position);
                }

                // Type 1 messages go to a business page chosen by shortType. Every other type
                // opens the plain detail page and waits for its result.
                if(item.getType() ==1){
                    // These are defaults that each case below may overwrite. A Bundle keeps only
                    // the last value put under a key, so case 2 ends with "type" as the String
                    // "4".
                    bundle.putLong("id",0L);
                    bundle.putInt("type",0);
                    // Short types not listed here open nothing.
                    switch (item.getShortType()){
                        case 2:
                            bundle.putLong("id",item.getDataId());
                            bundle.putBoolean("trip",false);
                            bundle.putBoolean("pricetype",true);
                            bundle.putString("type","4");
                            // Without travel details nothing opens. Otherwise travelWay 0 to 4
                            // each pick an audit page, and any other value opens nothing.
                            if(item.getTrave() != null){
                                switch (item.getTrave().getTravelWay()){
                                    case 0:
                                        viewModel.startContainerActivity(ApprovelTripDetailFragment.class.getCanonicalName(),bundle);

                                        break;
                                    case 1:
                                        viewModel.startContainerActivity(AuditorTrainTravelDetailFragment.class.getCanonicalName(),bundle);
                                        break;
                                    case 2:

                                        viewModel.startContainerActivity(HotelAuditDetailFragment.class.getCanonicalName(),bundle);
                                        break;
                                    // Plane and train changes (3 and 4) also pass "audittype" 1 (the approver's view).
                                    case 3:
                                        //飞机改签
                                        bundle.putInt("audittype",1);
                                        viewModel.startContainerActivity(ChangePlaneTicketAuditDetailFragment.class.getCanonicalName(),bundle);
                                        break;
                                    case 4:
                                        //火车改签
                                        bundle.putInt("audittype",1);
                                        viewModel.startContainerActivity(ChangeTrainTicketAuditDetailFragment.class.getCanonicalName(),bundle);
                                        break;
                                }
                            }
                            break;
                        // Expense claims pass dataId together with an int type of 1.
                        case 9:
                            bundle.putLong("id",item.getDataId());
                            bundle.putInt("type",1);
                            viewModel.startContainerActivity(ExpenseAccountApplyDetailFragment.class.getCanonicalName(),bundle);

                            break;
                        // Project applications take the id from getProApply() instead of dataId,
                        // which must be non-null here. shortType is passed as a string, so
                        // shortType 1 gives type "1".
                        case 0:
                        case 1:
                            bundle.putLong("id",item.getProApply().getId());
                            bundle.putInt("showType",0);
                            bundle.putString("type",item.getShortType()+"");
                            viewModel.startContainerActivity(ApplyProDetailFragment.class.getCanonicalName(),bundle);
                            break;
                        case 3:
                            bundle.putLong("id",item.getDataId());
                            bundle.putInt("type",1);
                            viewModel.startContainerActivity(TripDetailRefundingFragment.class.getCanonicalName(),bundle);
                            break;
                        case 4:
                            bundle.putLong("id",item.getDataId());
                            viewModel.startContainerActivity(NewTripDetailFragment.class.getCanonicalName(),bundle);
                            break;
                        // Handled the same way as 0 and 1, so "type" becomes "101".
                        case 101:
                            bundle.putLong("id",item.getProApply().getId());
                            bundle.putInt("showType",0);
                            bundle.putString("type",item.getShortType()+"");
                            viewModel.startContainerActivity(ApplyProDetailFragment.class.getCanonicalName(),bundle);
                            break;
                        default:
                            break;
                    }
                }else{
                    // These keys match what MessageListDetailFragment reads. Request code 1 brings
                    // its result back to onActivityResult.
                    bundle.putString("content",item.getTtile());
                    bundle.putString("time",item.getCreateTime());
                    bundle.putLong("id",item.getId());
                    viewModel.startContainerActivityForResult(MessageListDetailFragment.class.getCanonicalName(),bundle,1);
                }
            }
        });

        viewModel.uiEvents.rows.observe(this, new Observer<List<SmsPushDto.RowsDTO>>() {
            @Override
            public void onChanged(List<SmsPushDto.RowsDTO> rowsDTOList) {
                // readStatus 0 marks a fresh load: the list is replaced, and readStatus flips to 1
                // so later pages are appended until the next pull-down.
                if(viewModel.readStatus ==0){
                    binding.refreshLayout.finishRefresh();
                    messagesAdapter.replaceAll(rowsDTOList);
                    viewModel.readStatus = 1;
                }else{
                    binding.refreshLayout.finishLoadMore();
                    messagesAdapter.addAll(rowsDTOList);
                }

            }
        });
        viewModel.uiEvents.deleteResult.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Removes the position saved when the delete was confirmed; the reply string is
                // not used to find the row.
                messagesAdapter.remove(deletePosition);
            }
        });
        viewModel.uiEvents.resetSignal.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Any value on resetSignal triggers resetData(-1), and the string itself is
                // ignored.
                messagesAdapter.resetData(-1);
            }
        });
    }

    private int deletePosition;

    private int clickPosition;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the result MessageListDetailFragment sets after deleting. The request code is not
        // checked, so any child page returning 100 removes the last clicked row.
        if(resultCode == 100){
            messagesAdapter.remove(clickPosition);
        }
    }
}
