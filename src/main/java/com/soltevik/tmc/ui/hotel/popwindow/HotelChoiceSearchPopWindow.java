/*
 * Shows a two-pane filter popup with a CategoryAdapter list of groups beside a FilterAdapter list
 * of their options. Both panes are built from the same hotels list, so position i in either pane
 * means the same group. selectedFilters holds one bucket per group, and FilterAdapter replaces a
 * bucket whenever that group's selection changes. Reset empties every bucket, and confirm flattens
 * them into one list for ChoiceSearchListener before dismissing. Tapping a category scrolls the
 * filter list to that group, and when the filter list comes to rest its first fully visible group
 * is highlighted in the category pane.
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

public class HotelChoiceSearchPopWindow extends PartShadowPopupView {

    private RecyclerView filterRecyclerView;

    private RecyclerView categoryRecyclerView;

    private TextView resetButton;

    private TextView confirmButton;

    private Context context;

    private List<HotelSearchDto.ResultDTO> hotels;

    /**
     * Only handed to FilterAdapter; unlike the distance popup, it does not prefill
     * selectedFilters, so every bucket starts empty.
     */
    private List<List<HotelSearchDto.ResultDTO.SubHotelFilterInfosDTO>> subFilterInfos;

    private CategoryAdapter categoryAdapter;

    private FilterAdapter filterAdapter;

    /**
     * Stays null until setOnChoiceClick is called; confirm then only dismisses.
     */
    ChoiceSearchListener choiceListener;


    /**
     * 选择的分类
     */
    private List<List<HotelSearchDto.ResultDTO.SubHotelFilterInfosDTO>> selectedFilters;

    public HotelChoiceSearchPopWindow(@NonNull Context context, List<HotelSearchDto.ResultDTO> hotels, List<List<HotelSearchDto.ResultDTO.SubHotelFilterInfosDTO>> subFilterInfos) {
        super(context);
        this.context = context;
        this.hotels = hotels;
        this.subFilterInfos = subFilterInfos;
        // One empty bucket per group, indexed like hotels. A FilterAdapter position at or beyond
        // hotels.size() would throw, and a null hotels list throws here.
        selectedFilters = new ArrayList<>();
        for (int i = 0; i < hotels.size(); i++) {
            selectedFilters.add(new ArrayList<>());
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
                    // The buckets and the adapter hold separate selection state, so both are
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
                    // Buckets are joined in group order: buckets [[a], [], [b, c]] give [a, b, c].
                    // With nothing selected the listener still gets an empty list.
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


        // Each adapter is built only while its field is still null.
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
            // The last argument is false here, where the distance popup passes true; its effect
            // lies inside FilterAdapter.
            filterAdapter = new FilterAdapter(context, hotels, subFilterInfos, false);
            filterRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
            filterRecyclerView.setAdapter(filterAdapter);
            filterAdapter.setOnBusinessItemClick(new FilterAdapter.ClickListener() {
                @Override
                public void onClick(int position, List<HotelSearchDto.ResultDTO.SubHotelFilterInfosDTO> selectedItems) {
                    // The bucket is replaced, not appended to, so the callback must pass the
                    // group's full current selection.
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
                    // findFirstCompletelyVisibleItemPosition returns -1 when no item is fully
                    // shown, for example a group taller than the list; the category highlight then
                    // stays as it was.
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

    /**
     * Receives the flattened selection when confirm is pressed.
     */
    public interface ChoiceSearchListener {

        void onClick(List<HotelSearchDto.ResultDTO.SubHotelFilterInfosDTO> selectedItems);

    }

    public void setOnChoiceClick(ChoiceSearchListener listener) {
        this.choiceListener = listener;
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_choice_search;
    }

}
