/*
 * Shows the same two-pane filter popup as the choice popup, with a category list beside a
 * FilterAdapter list, both indexed by the hotels list, and a per-group selectedFilters bucket
 * list. It differs in two ways. Selection starts from the per-group lists passed in as
 * subFilterInfos when there are any, and FilterAdapter receives true as its last argument. Reset
 * empties every bucket and the adapter. Confirm flattens the buckets into one list for
 * DistanceSearchListener and dismisses. Category taps scroll the filter list, and the filter
 * list's first fully visible group drives the category highlight when scrolling stops.
 */
package com.soltevik.tmc.ui.hotel.popwindow;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.res.HotelSearchDto;
import com.lxj.xpopup.impl.PartShadowPopupView;

import java.util.ArrayList;
import java.util.List;

import unnamed.CategoryAdapter;
import unnamed.FilterAdapter;

public class HotelDistanceSearchPopWindow extends PartShadowPopupView {

    private RecyclerView filterRecyclerView;

    private RecyclerView categoryRecyclerView;

    private TextView resetButton;

    private TextView confirmButton;

    private Context context;

    private List<HotelSearchDto.ResultDTO> hotels;

    /**
     * When non-empty, its inner lists also become the buckets of selectedFilters and are given to
     * FilterAdapter.
     */
    private List<List<HotelSearchDto.ResultDTO.SubHotelFilterInfosDTO>> subFilterInfos;

    private CategoryAdapter categoryAdapter;

    private FilterAdapter filterAdapter;

    /**
     * Stays null until setOnChoiceClick is called; confirm then only dismisses.
     */
    DistanceSearchListener choiceListener;


    /**
     * 选择的分类
     */
    private List<List<HotelSearchDto.ResultDTO.SubHotelFilterInfosDTO>> selectedFilters;

    public HotelDistanceSearchPopWindow(@NonNull Context context, List<HotelSearchDto.ResultDTO> hotels, List<List<HotelSearchDto.ResultDTO.SubHotelFilterInfosDTO>> subFilterInfos) {
        super(context);
        this.context = context;
        this.hotels = hotels;
        this.subFilterInfos = subFilterInfos;
        selectedFilters = new ArrayList<>();

        // addAll copies references to the inner lists, not their contents. Clearing or refilling a
        // bucket therefore changes the same list objects that subFilterInfos and FilterAdapter
        // hold. The bucket count then equals subFilterInfos.size(), which must cover every
        // position FilterAdapter reports.
        if (subFilterInfos != null && subFilterInfos.size() > 0) {
            selectedFilters.addAll(subFilterInfos);
        } else {
            // Without prior selections, one empty bucket per group is made, as in the choice
            // popup; a null hotels list throws here.
            for (int i = 0; i < hotels.size(); i++) {
                selectedFilters.add(new ArrayList<>());
            }
        }
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        filterRecyclerView = findViewById(R.id.filterRecyclerView);
        categoryRecyclerView = findViewById(R.id.categoryRecyclerView);
        resetButton = findViewById(R.id.reset_button);
        confirmButton = findViewById(R.id.confirm_button);

        // 设置重置按钮的点击事件
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 清空已选的筛选项
                for (int i = 0; i < selectedFilters.size(); i++) {
                    selectedFilters.get(i).clear();
                }
                if (filterAdapter != null) {
                    // The buckets and the adapter keep separate selection state, so both are
                    // cleared.
                    filterAdapter.cleanAll();
                }
            }
        });
        // 设置确定按钮的点击事件
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (choiceListener != null) {
                    // Buckets are joined in group order: buckets [[a], [], [b]] give [a, b]. An
                    // empty selection still reaches the listener as an empty list.
                    List<HotelSearchDto.ResultDTO.SubHotelFilterInfosDTO> data = new ArrayList<>();
                    for (int i = 0; i < selectedFilters.size(); i++) {
                        if (selectedFilters.get(i).size() > 0) {
                            data.addAll(selectedFilters.get(i));
                        }
                    }
                    choiceListener.onClick(data);
                }
                // Dismisses whether or not a listener is set.
                dismiss();
            }
        });


        if (categoryAdapter == null) {
            categoryAdapter = new CategoryAdapter(context, hotels);
            categoryRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
            categoryRecyclerView.setAdapter(categoryAdapter);
            categoryAdapter.setOnItemClick(new CategoryAdapter.ClickListener() {
                @Override
                public void onClick(int position) {
                    filterRecyclerView.scrollToPosition(position);
                }
            });
        }
        if (filterAdapter == null) {
            // true here, where the choice popup passes false; what it changes lies inside
            // FilterAdapter.
            filterAdapter = new FilterAdapter(context, hotels, subFilterInfos, true);
            filterRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
            filterRecyclerView.setAdapter(filterAdapter);
            filterAdapter.setOnBusinessItemClick(new FilterAdapter.ClickListener() {
                @Override
                public void onClick(int position, List<HotelSearchDto.ResultDTO.SubHotelFilterInfosDTO> selectedItems) {
                    // Replaces the bucket in place. Because buckets may be the caller's own lists,
                    // the new selection is visible through subFilterInfos as well.
                    selectedFilters.get(position).clear();
                    selectedFilters.get(position).addAll(selectedItems);
                }
            });
        }
        filterRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {//当不滚动时
                    //获取第一个完全显示的item位置
                    int firstItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                    // -1 means no item is fully visible, so the category highlight is left
                    // unchanged.
                    if (firstItemPosition >= 0) {
                        if (null != categoryAdapter) {
                            categoryAdapter.setClick(firstItemPosition);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    public interface DistanceSearchListener {

        void onClick(List<HotelSearchDto.ResultDTO.SubHotelFilterInfosDTO> selectedItems);

    }

    public void setOnChoiceClick(DistanceSearchListener listener) {
        this.choiceListener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_choice_search;
    }

}
