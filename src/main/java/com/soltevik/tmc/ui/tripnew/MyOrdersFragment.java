/*
 * Shows the user's orders in one RecyclerView under four tabs and four status filters, with
 * pull-to-refresh, paging and per-row delete. Tab 13 fetches through viewModel.getOther(teamType)
 * and fills a team list. The other tabs build a MyOrderListVo in request() and call
 * viewModel.initViewData. Results come back on the ViewModel's orderListEvent and teamListEvent,
 * whose observers replace or grow allList or teamAllList and use the shared flags isTeam and
 * usedReLoad to keep or rebuild the adapter. onResume creates the request object and installs the
 * refresh listeners, so it must run before any request().
 */
package com.soltevik.tmc.ui.tripnew;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.soltevik.base.BaseFragment;
import com.soltevik.base.ContainerActivity;
import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.core.app.AppApplication;
import com.soltevik.tmc.entity.req.MyOrderListVo;
import com.soltevik.tmc.entity.res.MyOrderListDto;
import com.soltevik.tmc.entity.res.TemaListDto;
import com.soltevik.tmc.ui.invoice.InvoiceFragment;
import com.soltevik.tmc.ui.teamapply.TeamApplyDetailFragment;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.FragmentMyOrdersBinding;
import unnamed.MyOrderListAdapter;
import unnamed.MyOrderTeamListAdapter;
import unnamed.ToastUtils;
import unnamed.ViewModelFactory;

public class MyOrdersFragment extends BaseFragment<FragmentMyOrdersBinding, MyOrdersViewModel> {

    /**
     * Tab code sent as the request type. The tab handlers set 11, 14, 12 and 13, and initData
     * overwrites this default with the "type" argument. A value of 13 sends every load down the
     * team path instead of request().
     */
    private int travelType = 11;
    /**
     * Status sent by request(). The all filter sets 10, the same as this default, and the other
     * filters set 3 to 6 depending on the tab.
     */
    private int ticketType = 10;
    /**
     * Status passed to getOther on tab 13. The filters set 0, 1, 3 and 6. Each filter click sets
     * both this and ticketType, so the chosen filter carries over when the tab changes.
     */
    private int teamType = 0;


    /**
     * Created anew in each onResume and then reused by every request(), which overwrites its
     * fields. It is null until the first resume.
     */
    private MyOrderListVo myOrderListVo; //我的订单列表vo

    /**
     * Built by initTravelAdapter and replaced whenever a result needs a fresh adapter, so
     * references to it go stale after a reload.
     */
    private MyOrderListAdapter myOrderListAdapter;//没集团订单
    /**
     * Rows of the non-team tabs. A page-1 result replaces it with a new list object, and each
     * load-more page is appended to it.
     */
    private List<MyOrderListDto.ResultDataDTO.OrderListVosDTO.RowsDTO> allList; //没集团订单集合
    /**
     * Rows of tab 13, replaced and appended in the same way by the team observer.
     */
    private List<TemaListDto.Rows> teamAllList;

    /**
     * True after the team observer last ran and false after the order observer last ran. Each
     * observer reads it to tell whether the RecyclerView still holds the other list's adapter.
     */
    private boolean isTeam = false; //区分多个接口
    /**
     * Set by every tab, filter, refresh and resume so the next order result builds a new adapter.
     * Cleared once that has happened.
     */
    private boolean usedReLoad = true;

    /**
     * Built by initOtherAdapter around teamAllList and reused by the team observer while isTeam
     * stays true.
     */
    private MyOrderTeamListAdapter myOrderTeamListAdapter;//团队订单


    /**
     * Wires the header buttons and the tab and filter clicks. Nothing is loaded here, because the
     * first load happens in onResume.
     */
    @Override
    public void initData() {
        super.initData();
        ((ContainerActivity) getActivity()).initStanusBartransparent();
        initTopBlackColor();
        // Bundle.getInt returns 0 when the key is absent. A value outside 11 to 14 matches no case
        // in onResume, so nothing loads until a tab is tapped.
        travelType = getArguments().getInt("type");
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        //返回
        binding.back.setOnClickListener(view -> viewModel.onBackPressed());
        //开票详情
        binding.invoice.setOnClickListener(view -> {
            startContainerActivity(InvoiceFragment.class.getCanonicalName());
        });
        //机票点击
        binding.flightTab.setOnClickListener(view -> {
            // Each tab click restarts at page 1 in replace mode, moves the highlight, relabels the
            // three status filters for that tab and reloads. ticketType and the highlighted filter
            // stay as they were.
            travelType = 11;
            viewModel.pageNo = 1;
            viewModel.loadMode = 0;
            reset(binding.flightText, binding.flightLine);

            binding.filterPending.setText("待出票");
            binding.filterProcessed.setText("待出行");
            binding.filterRefund.setText("退票");
            usedReLoad = true;
            request();

        });
        //火车点击
        binding.trainTab.setOnClickListener(view -> {
            travelType = 14;
            viewModel.pageNo = 1;
            viewModel.loadMode = 0;
            reset(binding.trainText, binding.trainLine);
            binding.filterPending.setText("待出票");
            binding.filterProcessed.setText("待出行");
            binding.filterRefund.setText("退票");
            usedReLoad = true;
            request();
        });
        //酒店点击
        binding.hotelTab.setOnClickListener(view -> {
            travelType = 12;
            viewModel.pageNo = 1;
            viewModel.loadMode = 0;
            reset(binding.hotelText, binding.hotelLine);
            binding.filterPending.setText("待入住");
            binding.filterProcessed.setText("已取消");
            binding.filterRefund.setText("退订");
            usedReLoad = true;
            request();
        });
        //审批点击
        binding.approvalTab.setOnClickListener(view -> {
            travelType = 13;
            viewModel.pageNo = 1;
            viewModel.loadMode = 0;
            reset(binding.approvalText, binding.approvalLine);
            binding.filterPending.setText("待受理");
            binding.filterProcessed.setText("已受理");
            binding.filterRefund.setText("已取消");
            usedReLoad = true;
            // The approval tab loads through getOther with the current teamType, so its rows
            // arrive on teamListEvent rather than orderListEvent.
            viewModel.getOther(teamType);
        });
        //全部点击
        binding.filterAll.setOnClickListener(view -> {
            // Each filter click sets both status codes, so the current tab and any tab chosen
            // later have a value. It then reloads page 1 of the current tab into a new adapter.
            usedReLoad = true;
            ticketType = 10;
            teamType = 0;
            viewModel.pageNo = 1;
            viewModel.loadMode = 0;
            resetFilter(binding.filterAll);
            if (travelType == 13) {
                viewModel.getOther(teamType);
            } else {
                request();

            }
        });
        //待处理
        binding.filterPending.setOnClickListener(view -> {
            usedReLoad = true;
            // The pending code depends on the tab active at the moment of the click: 4 on tab 12
            // and 3 on the others. The team path gets 1.
            if (travelType == 12) {
                ticketType = 4;
            } else {
                ticketType = 3;
            }

            teamType = 1;
            viewModel.pageNo = 1;
            viewModel.loadMode = 0;
            resetFilter(binding.filterPending);
            if (travelType == 13) {
                viewModel.getOther(teamType);
            } else {
                request();

            }
        });
        binding.filterProcessed.setOnClickListener(view -> {
            usedReLoad = true;
            // Processed maps to 6 on tab 12 and 4 elsewhere. The team path gets 3.
            if (travelType == 12) {
                ticketType = 6;
            } else {
                ticketType = 4;
            }

            teamType = 3;
            viewModel.pageNo = 1;
            viewModel.loadMode = 0;
            resetFilter(binding.filterProcessed);
            if (travelType == 13) {
                viewModel.getOther(teamType);
            } else {
                request();

            }
        });
        binding.filterRefund.setOnClickListener(view -> {
            usedReLoad = true;
            // Refund uses 5 for every non-team tab and 6 for the team path, whatever tab is
            // active.
            ticketType = 5;
            teamType = 6;
            viewModel.pageNo = 1;
            viewModel.loadMode = 0;
            resetFilter(binding.filterRefund);
            if (travelType == 13) {
                viewModel.getOther(teamType);
            } else {
                request();

            }
        });
    }

    /**
     * Builds a new team adapter around the current teamAllList and binds it. A row click opens
     * TeamApplyDetailFragment with that row, and a delete asks for confirmation first.
     */
    public void initOtherAdapter() {
        myOrderTeamListAdapter = new MyOrderTeamListAdapter(getActivity(), teamAllList);
        binding.recyclerView.setAdapter(myOrderTeamListAdapter);
        myOrderTeamListAdapter.setOnItemClickListener(new MyOrderTeamListAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                Bundle bundle = new Bundle();
                // The row is looked up in teamAllList at click time, so that list must be the one
                // this adapter is showing.
                bundle.putSerializable("bean", teamAllList.get(position));
                startContainerActivity(TeamApplyDetailFragment.class.getCanonicalName(), bundle);
            }
        });

        myOrderTeamListAdapter.setOnItemDeleteListener(new MyOrderTeamListAdapter.OnItemDeleteListener() {
            @Override
            public void onClick(int position) {
                ToastUtils.showDialog("删除", "确认要执行删除操作吗？", "确认", "取消", new OnDialogButtonClickListener<BaseDialog>() {
                    @Override
                    public boolean onClick(BaseDialog dialog, View v) {
                        // The index is kept in a field because the delete result arrives later on
                        // deleteEvent, and that observer removes this index from teamAllList.
                        teamDeletePosition = position;
                        // The row id is a String. Long.parseLong throws NumberFormatException if
                        // it is not a decimal number.
                        viewModel.deleteTeamOrder(Long.parseLong(teamAllList.get(position).getId()));
                        return false;
                    }
                }, new OnDialogButtonClickListener<BaseDialog>() {
                    @Override
                    public boolean onClick(BaseDialog dialog, View v) {
                        return false;
                    }
                });

            }
        });

    }

    /**
     * Index of the row awaiting a delete result. It is written when the user confirms and read by
     * the deleteEvent observer. Only the latest confirmation is kept.
     */
    private int travelDeletePosition; //删除位置
    private int teamDeletePosition;


    /**
     * Builds a new order adapter around the current allList and binds it. Clicks go to a detail
     * screen chosen by order type, and deletes go through a confirmation dialog.
     */
    public void initTravelAdapter() {
        myOrderListAdapter = new MyOrderListAdapter(getActivity(), allList);
        binding.recyclerView.setAdapter(myOrderListAdapter);
        myOrderListAdapter.setOnItemClickListener(new MyOrderListAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                MyOrderListDto.ResultDataDTO.OrderListVosDTO.RowsDTO bean = allList.get(position);
                Bundle bundle = new Bundle();
                // Every detail screen gets the order type under "type" and an id under "id", where
                // the id field depends on the type. An order type without a case opens nothing.
                bundle.putInt("type", bean.getOrderType());
                switch (bean.getOrderType()) {
                    //机票改签订单
                    case 2:
                        // Type 2 sends getCno() and type 1 sends getRno() as the id. Types 40, 20
                        // to 22 and 0 send getTransationOrderNo().
                        bundle.putLong("id", bean.getCno());
                        bundle.putInt("type", bean.getOrderType());
                        viewModel.startContainerActivity(TripDetailChangFragment.class.getCanonicalName(), bundle);
                        break;
                    //机票退票订单
                    case 1:
                        bundle.putLong("id", bean.getRno());
                        bundle.putInt("type", bean.getOrderType());
                        viewModel.startContainerActivity(TripDetailRefundingFragment.class.getCanonicalName(), bundle);
                        break;
                    //酒店订单
                    case 40:
                        bundle.putLong("id", bean.getTransationOrderNo());
                        viewModel.startContainerActivity(JourneyHotelDetailFragment.class.getCanonicalName(), bundle);
                        break;
                    //车票订单
                    case 20:
                    // Types 20, 21 and 22 share JourneyTrainDetailFragment, which also gets the
                    // row's status under "state".
                    case 21:
                    case 22:
                        bundle.putLong("id", bean.getTransationOrderNo());
                        bundle.putInt("state", bean.getStatus());
                        viewModel.startContainerActivity(JourneyTrainDetailFragment.class.getCanonicalName(), bundle);
                        break;
                    //机票订单
                    case 0:
                        bundle.putLong("id", bean.getTransationOrderNo());
                        viewModel.startContainerActivity(NewTripDetailFragment.class.getCanonicalName(), bundle);
                        break;
                }

            }
        });


        myOrderListAdapter.setOnItemDeleteListener(new MyOrderListAdapter.OnItemDeleteListener() {
            @Override
            public void onClick(int position) {
                // A two-button dialog. Only confirm records the position and starts a delete, and
                // cancel just dismisses.
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getContext());
                builder.setTitle("确认删除订单");
                builder.setMessage("");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        //确定
                        travelDeletePosition = position;
                        MyOrderListDto.ResultDataDTO.OrderListVosDTO.RowsDTO bean = allList.get(position);
                        // The id and the last argument of deleteOrder depend on the order type.
                        // Types 2 and 22 use Cno, 1 and 21 use Rno, and 40, 0 and 20 use
                        // SaleOrderNo rather than the id the detail screen gets. The last argument
                        // is 0 for 0, 1 and 2, 1 for 20 to 22, and 2 for 40. An unlisted type
                        // sends no request, though the position is still recorded.
                        switch (bean.getOrderType()) {
                            case 2:
                                //机票改签订单
                                viewModel.deleteOrder(allList.get(position).getCno(), allList.get(position).getOrderType(), 0);

                                break;
                            case 1:
                                //机票退票订单
                                viewModel.deleteOrder(allList.get(position).getRno(), allList.get(position).getOrderType(), 0);

                                break;
                            case 40:
                                //酒店订单
                                viewModel.deleteOrder(allList.get(position).getSaleOrderNo(), allList.get(position).getOrderType(), 2);

                                break;
                            case 0:
                                //机票订单
                                viewModel.deleteOrder(allList.get(position).getSaleOrderNo(), allList.get(position).getOrderType(), 0);

                                break;
                            case 20:
                                //车票订单
                                viewModel.deleteOrder(allList.get(position).getSaleOrderNo(), allList.get(position).getOrderType(), 1);

                                break;
                            case 21:
                                viewModel.deleteOrder(allList.get(position).getRno(), allList.get(position).getOrderType(), 1);

                                break;
                            case 22:
                                viewModel.deleteOrder(allList.get(position).getCno(), allList.get(position).getOrderType(), 1);

                                break;
                        }
                    }
                });
                // The cancel action sits on the neutral button rather than the negative one and
                // only closes the dialog.
                builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        //取消
                        dialogInterface.dismiss();

                    }
                });
                builder.create().show();
            }
        });
    }

    /**
     * Subscribes to the ViewModel's three result events with this fragment as the lifecycle owner.
     * Each handler updates both the lists and the views.
     */
    @Override
    public void initViewObservable() {
        super.initViewObservable();

        viewModel.uiChange.orderListEvent.observe(this, new Observer<MyOrderListDto.ResultDataDTO.OrderListVosDTO>() {
            @Override
            public void onChanged(MyOrderListDto.ResultDataDTO.OrderListVosDTO bean) {
                // A non-empty page starts allList anew in loadMode 0, which follows a tab, filter,
                // refresh or resume. In loadMode 1, after load-more, it is appended. The matching
                // refresh or load-more indicator is then finished.
                if (bean.getRows() != null && bean.getRows().size() > 0) {
                    if (viewModel.loadMode == 0) {
                        allList = new ArrayList<>();
                        allList.addAll(bean.getRows());
                        binding.refreshLayout.finishRefresh();
                    } else { //加载
                        allList.addAll(bean.getRows());
                        binding.refreshLayout.finishLoadMore();
                    }
                    if (allList.size() > 0) {
                        binding.emptyView.setVisibility(View.GONE);
                        binding.recyclerView.setVisibility(View.VISIBLE);
                        // A page-1 result puts a new list object in allList, so a fresh adapter is
                        // built around that list whenever usedReLoad is set.
                        if (myOrderListAdapter == null) {
                            initTravelAdapter();
                        } else {
                            // isTeam is true when the team list was the last one shown, so the
                            // RecyclerView still holds the team adapter and must be rebound.
                            // usedReLoad marks a tab, filter or pull-to-refresh reset. Only when
                            // neither holds is the existing adapter kept and told about the
                            // appended rows, the whole page of them.
                            if (!isTeam && !usedReLoad) {
                                // Example: ten rows are shown and a second page of ten arrives.
                                // allList now holds 20, so positions 10 to 19 are announced as
                                // inserted.
                                myOrderListAdapter.notifyItemRangeInserted(allList.size() - bean.getRows().size(), bean.getRows().size());
                            } else {
                                initTravelAdapter();
                                usedReLoad = false;
                            }
                        }
                    } else {
                        binding.emptyView.setVisibility(View.VISIBLE);
                        binding.recyclerView.setVisibility(View.GONE);
                    }
                } else {
                    // On an empty or null page-1 result, the empty view replaces the list. On
                    // load-more, the rows stay and only the footer closes. pageNo keeps its raised
                    // value in both cases.
                    if (viewModel.loadMode == 0) {
                        binding.emptyView.setVisibility(View.VISIBLE);
                        binding.recyclerView.setVisibility(View.GONE);
                        binding.refreshLayout.finishRefresh();
                    } else {
                        binding.refreshLayout.finishLoadMore();
                    }
                }
                // Recorded after every result, empty or not, so the next team result knows the
                // order adapter was the last one bound.
                isTeam = false;
            }
        });

        viewModel.uiChange.teamListEvent.observe(this, new Observer<TemaListDto>() {
            @Override
            public void onChanged(TemaListDto bean) {
                // Same page handling as the order observer, applied to teamAllList.
                if (bean.getRows() != null && bean.getRows().size() > 0) {
                    if (viewModel.loadMode == 0) {
                        teamAllList = new ArrayList<>();
                        teamAllList.addAll(bean.getRows());
                        binding.refreshLayout.finishRefresh();
                    } else { //加载
                        teamAllList.addAll(bean.getRows());
                        binding.refreshLayout.finishLoadMore();
                    }
                    if (teamAllList.size() > 0) {
                        binding.emptyView.setVisibility(View.GONE);
                        binding.recyclerView.setVisibility(View.VISIBLE);
                        if (myOrderTeamListAdapter == null) {
                            initOtherAdapter();
                        } else {
                            // If the team adapter was the one last bound, it gets the grown list
                            // and is set on the RecyclerView again, which rebinds the whole list
                            // instead of announcing only the new rows. Otherwise a new team
                            // adapter is built.
                            if (isTeam) {
                                myOrderTeamListAdapter.setList(teamAllList);
                                binding.recyclerView.setAdapter(myOrderTeamListAdapter);
                            } else {
                                initOtherAdapter();
                            }
                        }
                    } else {
                        binding.emptyView.setVisibility(View.VISIBLE);
                        binding.recyclerView.setVisibility(View.GONE);
                    }
                } else {
                    if (viewModel.loadMode == 0) {
                        binding.emptyView.setVisibility(View.VISIBLE);
                        binding.recyclerView.setVisibility(View.GONE);
                        binding.refreshLayout.finishRefresh();
                    } else {
                        binding.refreshLayout.finishLoadMore();
                    }
                }
                // Marks the team list as last shown, which makes the next order result rebuild its
                // adapter.
                isTeam = true;
            }
        });


        // Runs for any posted value, because the Boolean is not read. The list is chosen by the
        // current tab, so the saved index must still refer to the list that was showing when the
        // delete was confirmed.
        viewModel.uiChange.deleteEvent.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (travelType == 13) {
                    teamAllList.remove(teamDeletePosition);
                    myOrderTeamListAdapter.setList(teamAllList);
                    myOrderTeamListAdapter.notifyDataSetChanged();
                } else {
                    // The removal is followed by a full notifyDataSetChanged, so every visible row
                    // is rebound with its new position.
                    allList.remove(travelDeletePosition);
                    myOrderListAdapter.setList(allList);
                    myOrderListAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Runs on every return to the screen. It reloads page 1 of the current tab and installs the
     * load-more and refresh listeners, replacing those set on earlier resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        // A new request object is built and page 1 of the current tab is reloaded on every resume,
        // into a fresh adapter. ticketType and teamType keep their last values.
        myOrderListVo = new MyOrderListVo();
        // Forces the coming result to build a new adapter rather than append to the old one.
        usedReLoad = true;

        // Each case repeats the matching tab click: it highlights the tab, relabels the filters
        // and loads page 1.
        switch (travelType) {
            //机票tab点击请求
            case 11:
                reset(binding.flightText, binding.flightLine);
                viewModel.pageNo = 1;
                viewModel.loadMode = 0;
                binding.filterPending.setText("待出票");
                binding.filterProcessed.setText("待出行");
                binding.filterRefund.setText("退票");
                request();
                break;

            case 12:
                //酒店tab点击请求
                reset(binding.hotelText, binding.hotelLine);
                viewModel.pageNo = 1;
                viewModel.loadMode = 0;
                binding.filterPending.setText("待入住");
                binding.filterProcessed.setText("已取消");
                binding.filterRefund.setText("退订");
                request();
                break;

            case 13:
                //审批tab点击请求
                reset(binding.approvalText, binding.approvalLine);
                viewModel.pageNo = 1;
                viewModel.loadMode = 0;
                binding.filterPending.setText("待受理");
                binding.filterProcessed.setText("已受理");
                binding.filterRefund.setText("已取消");
                viewModel.getOther(teamType);
                break;

            case 14:
                //火车
                reset(binding.trainText, binding.trainLine);
                viewModel.pageNo = 1;
                viewModel.loadMode = 0;
                binding.filterPending.setText("待出票");
                binding.filterProcessed.setText("待出行");
                binding.filterRefund.setText("退票");
                request();

                break;
        }


        // Load-more asks for the next page in append mode. The page number is raised before the
        // call because request() and getOther read it from the ViewModel.
        binding.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                //加载
                viewModel.pageNo = viewModel.pageNo + 1;
                viewModel.loadMode = 1;
                if (travelType == 13) {
                    viewModel.getOther(teamType);
                } else {
                    request();

                }
            }
        });

        binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //刷新
                viewModel.loadMode = 0;
                // Pull-to-refresh goes back to page 1 in replace mode and forces a new adapter.
                viewModel.pageNo = 1;
                usedReLoad = true;
                if (travelType == 13) {
                    viewModel.getOther(teamType);
                } else {
                    request();

                }
            }
        });
    }

    /**
     * Fills the shared request object from the current state and hands it to the ViewModel. It
     * asks for 10 rows per page, takes the page from the ViewModel, and sends ticketType as status
     * and travelType as type. It needs onResume to have created myOrderListVo first.
     */
    public void request() {
        // The owner comes from a static field of AppApplication and the token from the ViewModel's
        // model, read fresh on each request.
        myOrderListVo.setOwner(AppApplication.owner);
        myOrderListVo.setToken(viewModel.model.getToken());
        myOrderListVo.setLimit(10);
        myOrderListVo.setPage(viewModel.pageNo);
        myOrderListVo.setSourceAppId("APP");
        myOrderListVo.setStatus(ticketType);
        myOrderListVo.setType(travelType);
        viewModel.initViewData(myOrderListVo);
    }

    //初始化tab选中状态
    public void reset(TextView textView, View line) {
        // Sets all four tab labels to the normal colour and hides their underlines, then
        // highlights the given label and shows its underline. INVISIBLE keeps each underline's
        // space, so the tabs do not shift.
        binding.trainText.setTextColor(getResources().getColor(R.color.color_ff));
        binding.flightText.setTextColor(getResources().getColor(R.color.color_ff));
        binding.hotelText.setTextColor(getResources().getColor(R.color.color_ff));
        binding.approvalText.setTextColor(getResources().getColor(R.color.color_ff));


        binding.trainLine.setVisibility(View.INVISIBLE);
        binding.flightLine.setVisibility(View.INVISIBLE);
        binding.hotelLine.setVisibility(View.INVISIBLE);
        binding.approvalLine.setVisibility(View.INVISIBLE);


        textView.setTextColor(getResources().getColor(R.color.color_97cc04));
        line.setVisibility(View.VISIBLE);
    }

    public void resetFilter(TextView textView) {
        // Gives all four filter buttons the normal colour and background, then gives the passed
        // one the highlight background and colour.
        binding.filterAll.setTextColor(getResources().getColor(R.color.color_ff));
        binding.filterAll.setBackgroundResource(R.drawable.shape_blue_40);

        binding.filterPending.setTextColor(getResources().getColor(R.color.color_ff));
        binding.filterPending.setBackgroundResource(R.drawable.shape_blue_40);

        binding.filterProcessed.setTextColor(getResources().getColor(R.color.color_ff));
        binding.filterProcessed.setBackgroundResource(R.drawable.shape_blue_40);

        binding.filterRefund.setTextColor(getResources().getColor(R.color.color_ff));
        binding.filterRefund.setBackgroundResource(R.drawable.shape_blue_40);

        textView.setBackgroundResource(R.drawable.shape_97cc04_40);
        textView.setTextColor(getResources().getColor(R.color.color_97cc04));
    }


    /**
     * Layout resource this fragment supplies to BaseFragment.
     */
    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_my_orders;
    }

    /**
     * Data-binding variable id under which the ViewModel is bound in the layout.
     */
    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    /**
     * Obtains the ViewModel through the shared factory, scoped to this fragment, so its pageNo and
     * loadMode persist for the fragment's lifetime.
     */
    @Override
    public MyOrdersViewModel initViewModel() {
        ViewModelFactory factory = ViewModelFactory.getInstance(getActivity().getApplication());
        return ViewModelProviders.of(this, factory).get(MyOrdersViewModel.class);
    }
}
