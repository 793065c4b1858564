/*
 * Lists the hotels of one city for a stay, ten at a time, and requeries whenever the keyword,
 * location, sort, filters or search screen change the criteria. Every criterion lives in fields
 * here and is written into one shared HotelListVo by query(), which always restarts at page 1.
 * Load-more only advances the page index of that same object. Results come back through the view
 * model's live data: page 1 replaces the rows and later pages append to them. Typing asks for
 * keyword suggestions, and only a picked suggestion becomes the query keyword.
 */
package com.soltevik.tmc.ui.hotel;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.lxj.xpopup.XPopup;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.soltevik.base.BaseFragment;
import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.core.app.AppApplication;
import com.soltevik.tmc.entity.req.HotelKeyWordSearchVo;
import com.soltevik.tmc.entity.req.HotelListVo;
import com.soltevik.tmc.entity.res.HotelKeyWordDto;
import com.soltevik.tmc.entity.res.HotelListDto;
import com.soltevik.tmc.entity.res.HotelSearchDto;
import com.soltevik.tmc.ui.NewTmcMainActivity;
import com.soltevik.tmc.ui.hotel.popwindow.HotelChoiceSearchPopWindow;
import com.soltevik.tmc.ui.hotel.popwindow.HotelDistanceSearchPopWindow;
import com.soltevik.tmc.ui.hotel.popwindow.HotelIntelligentSearchPopWindow;
import com.soltevik.tmc.ui.hotel.popwindow.HotelKeyWordSearchPopWindow;
import com.soltevik.tmc.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.DateUtils;
import unnamed.FragmentHotelListBinding;
import unnamed.HotelListAdapter;
import unnamed.ViewModelFactory;

/**
 * The hotels of a city for a stay, a page at a time: the keyword (typed, or picked on the search
 * screen), the location, sort and filter pop-ups and the dates each query again. A hotel opens its
 * detail.
 */
public class HotelListFragment extends BaseFragment<FragmentHotelListBinding, HotelListViewModel> {
    /**
     * Indexed by the position the sort pop-up reports, and that same position is sent as the sort
     * value of the query.
     */
    private static final String[] SORTS = {"推荐排序", "低价优先", "距离优先"};
    /**
     * City code, name and coordinates come from the arguments once and go into the list request,
     * the suggestion search and the search screen.
     */
    private String code;
    private String name;
    private String latitude;
    private String longitude;
    private String keyword;
    /**
     * Sent as the query type together with keyword; it is empty when no keyword was picked.
     */
    private String type;
    /**
     * -1 when the caller passed none. It is handed unchanged to the detail screen.
     */
    private Long pId;
    /** Chosen districts and areas, one list per group of the location pop-up. */
    private List<List<HotelSearchDto.ResultDTO.SubHotelFilterInfosDTO>> businessFilters;
    /** Star and price levels chosen on the home screen. */
    private List<HotelSearchDto.ResultDTO.SubHotelFilterInfosDTO> starFilters;
    /**
     * Filters picked in the filter pop-up. Each pick replaces the whole list.
     */
    private List<HotelSearchDto.ResultDTO.SubHotelFilterInfosDTO> choiceFilters = new ArrayList<>();
    /**
     * District groups for the location pop-up, filled when the view model delivers them and empty
     * until then.
     */
    private List<HotelSearchDto.ResultDTO> districts = new ArrayList<>();
    /**
     * One request object reused by every query and every page. The view model holds the same
     * reference.
     */
    private HotelListVo hotelListVo;
    /**
     * The rows shown, kept across pages and cleared only when page 1 comes back.
     */
    private final List<HotelListDto.ResultDTO> hotels = new ArrayList<>();
    private HotelListAdapter adapter;
    private HotelIntelligentSearchPopWindow sortPopWindow;
    /**
     * Null until the choice data arrives, and the filter tab does nothing until then.
     */
    private HotelChoiceSearchPopWindow choicePopWindow;
    /** Set while the keyword box is filled by the app, so that no suggestion search starts. */
    private boolean settingKeyword;

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_hotel_list;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public HotelListViewModel initViewModel() {
        return ViewModelProviders.of(this, ViewModelFactory.getInstance(getActivity().getApplication())).get(HotelListViewModel.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void initData() {
        super.initData();
        Bundle arguments = getArguments();
        code = arguments.getString("code");
        name = arguments.getString("name");
        latitude = arguments.getString("latitude");
        longitude = arguments.getString("longitude");
        // The defaults keep the query text and type empty rather than null when the caller passed
        // none.
        keyword = arguments.getString("keyword", "");
        type = arguments.getString("type", "");
        pId = arguments.getLong("pId", -1L);
        businessFilters = (List<List<HotelSearchDto.ResultDTO.SubHotelFilterInfosDTO>>) arguments.getSerializable("business");
        starFilters = (List<HotelSearchDto.ResultDTO.SubHotelFilterInfosDTO>) arguments.getSerializable("star");
        // Missing lists become empty lists, so query() can always iterate them.
        if (businessFilters == null) {
            businessFilters = new ArrayList<>();
        }
        if (starFilters == null) {
            starFilters = new ArrayList<>();
        }
        viewModel.initToolBar(name);
        viewModel.setTooltvTitleOb(Color.WHITE);
        viewModel.fragmentManager = getFragmentManager();
        // The dates stay in the view model as the raw strings from the arguments; the request
        // copies them below.
        viewModel.arrivalDate.set(arguments.getString("arrDate"));
        viewModel.departureDate.set(arguments.getString("depDate"));

        hotelListVo = new HotelListVo();
        hotelListVo.setCityId(code);
        hotelListVo.setCityName(name);
        hotelListVo.setArrivalDate(viewModel.arrivalDate.get());
        hotelListVo.setDepartureDate(viewModel.departureDate.get());
        HotelListVo.PositionDTO position = new HotelListVo.PositionDTO();
        position.setLatitude(latitude);
        position.setLongitude(longitude);
        hotelListVo.setPosition(position);
        // The page size also decides when paging stops, because a page shorter than this ends
        // load-more.
        hotelListVo.setPageSize(10);
        // The object is shared, so later changes made here are seen by the view model too.
        viewModel.hotelListVo = hotelListVo;

        adapter = new HotelListAdapter(getActivity(), R.layout.item_collect_hotel_list_layout, hotels);
        binding.hotelList.setAdapter(adapter);
        adapter.setOnItemClick(new HotelListAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // The position indexes hotels, the same list the adapter was given.
                openDetail(hotels.get(position));
            }
        });
        binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh reruns the full query from page 1.
                query();
            }
        });
        binding.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Pages on from the current index with the filters of the last query. It does not
                // call query(), which would reset to page 1.
                hotelListVo.setPageIndex(hotelListVo.getPageIndex() + 1);
                viewModel.initData(hotelListVo);
            }
        });
        initFilters();
        // The flag is set around setText so that text filled in by the app is not treated as
        // typing.
        settingKeyword = true;
        binding.searchEdit.setText(keyword);
        settingKeyword = false;
        binding.searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (settingKeyword) {
                    return;
                }
                // Clearing the box drops the picked keyword and its type, then lists again without
                // them.
                if (s.length() == 0) {
                    keyword = "";
                    type = "";
                    query();
                } else {
                    // Typing only asks for suggestions. For example, typing three letters fetches
                    // suggestions while the list query keeps the old keyword until a suggestion is
                    // chosen.
                    HotelKeyWordSearchVo vo = new HotelKeyWordSearchVo();
                    vo.setCityId(code);
                    vo.setCityName(name);
                    vo.setQueryText(s.toString());
                    vo.setLatitude(latitude);
                    vo.setLongitude(longitude);
                    vo.setOsType("Android");
                    vo.setArrivalDate(viewModel.arrivalDate.get());
                    vo.setDepartureDate(viewModel.departureDate.get());
                    vo.setOwner(AppApplication.owner);
                    viewModel.initSearchData(vo);
                }
            }
        });
        binding.searchMoreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is set statically on the search screen before that screen opens,
                // and its results come back to this fragment through it.
                HotelSearchFragment.setHotelSearchCallListener(new HotelSearchCallListener() {
                    @Override
                    public void onBusinessCircleBack(List<List<HotelSearchDto.ResultDTO.SubHotelFilterInfosDTO>> filter) {
                        // The search screen's district choice replaces the whole location
                        // selection.
                        businessFilters = filter;
                        query();
                    }

                    @Override
                    public void onKeyWordBack(String keyWord, String keyWordType) {
                        pickKeyword(keyWord, keyWordType);
                    }
                });
                Bundle bundle = new Bundle();
                bundle.putString("code", code);
                bundle.putString("name", name);
                bundle.putString("arrDate", viewModel.arrivalDate.get());
                bundle.putString("depDate", viewModel.departureDate.get());
                bundle.putString("latitude", latitude);
                bundle.putString("longitude", longitude);
                // A new outer list is passed; the inner group lists are still the same objects.
                bundle.putSerializable("filter", new ArrayList<>(businessFilters));
                startContainerActivity(HotelSearchFragment.class.getCanonicalName(), bundle);
            }
        });
        // Formatted date labels, which the observers below render with their prefixes.
        viewModel.liveData.arrivalText.setValue(DateUtils.formatDate(viewModel.arrivalDate.get(), DateUtils.DISPLAY_PATTERN));
        viewModel.liveData.departureText.setValue(DateUtils.formatDate(viewModel.departureDate.get(), DateUtils.DISPLAY_PATTERN));
        // The number of nights between the two dates, turned into a String by concatenation.
        viewModel.liveData.dayCountText.setValue(DateUtils.formatDateDays(viewModel.arrivalDate.get(), viewModel.departureDate.get(), DateUtils.DATE_PATTERN) + "");
        // Loads the district groups and the filter choices for the city. They arrive through
        // viewDataList and choiceList.
        viewModel.initViewData(code);
        viewModel.getChoiceData(code);
        // The first page, using the keyword and filters from the arguments.
        query();
    }

    /** The location, sort and filter tabs open their pop-ups under the tabs. */
    private void initFilters() {
        binding.locationTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pop-up edits these lists in place: one per group, as its groups come.
                if (businessFilters.size() != districts.size()) {
                    // For example, three district groups and no earlier choices give three empty
                    // lists. Any size mismatch also drops earlier selections, including those from
                    // the arguments.
                    businessFilters = new ArrayList<>();
                    for (int i = 0; i < districts.size(); i++) {
                        businessFilters.add(new ArrayList<HotelSearchDto.ResultDTO.SubHotelFilterInfosDTO>());
                    }
                }
                // The pop-up gets the live businessFilters list, not a copy.
                HotelDistanceSearchPopWindow popWindow = new HotelDistanceSearchPopWindow(getContext(), districts, businessFilters);
                popWindow.setOnChoiceClick(new HotelDistanceSearchPopWindow.DistanceSearchListener() {
                    @Override
                    public void onClick(List<HotelSearchDto.ResultDTO.SubHotelFilterInfosDTO> selectedItems) {
                        // The pop-up has already edited businessFilters in place, so a plain
                        // requery picks the choice up.
                        query();
                    }
                });
                new XPopup.Builder(getContext()).atView(binding.tabLayout).asCustom(popWindow).show();
            }
        });
        // Built once and reused each time the sort tab is opened.
        sortPopWindow = new HotelIntelligentSearchPopWindow(getContext());
        sortPopWindow.setOnChoiceClick(new HotelIntelligentSearchPopWindow.IntelligentSearchListener() {
            @Override
            public void onClick(int position) {
                binding.sortTv.setText(SORTS[position]);
                // For example, position 1 shows "低价优先" and sends sort 1.
                hotelListVo.setSort(position);
                query();
            }
        });
        binding.sortTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new XPopup.Builder(getContext()).atView(binding.tabLayout).asCustom(sortPopWindow).show();
            }
        });
        binding.filterTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before the choice data has arrived is ignored.
                if (choicePopWindow != null) {
                    new XPopup.Builder(getContext()).atView(binding.tabLayout).asCustom(choicePopWindow).show();
                }
            }
        });
    }

    /**
     * Takes a keyword and type as chosen and fills the box under the flag, so no suggestion search
     * starts. It then lists again from page 1.
     */
    private void pickKeyword(String keyWord, String keyWordType) {
        keyword = keyWord;
        type = keyWordType;
        settingKeyword = true;
        binding.searchEdit.setText(keyWord);
        settingKeyword = false;
        query();
    }

    /** Queries the first page with the keyword and every chosen filter. */
    private void query() {
        // Flattens every group into one list. For example, two district groups holding 1 and 2
        // choices, one star level and no filter choices give 4 filters.
        List<HotelSearchDto.ResultDTO.SubHotelFilterInfosDTO> filters = new ArrayList<>();
        for (List<HotelSearchDto.ResultDTO.SubHotelFilterInfosDTO> group : businessFilters) {
            filters.addAll(group);
        }
        filters.addAll(starFilters);
        filters.addAll(choiceFilters);
        hotelListVo.setFilters(filters);
        hotelListVo.setQueryText(keyword);
        hotelListVo.setQueryType(type);
        // Every new query starts from page 1, which also makes the list observer clear the old
        // rows.
        hotelListVo.setPageIndex(1);
        // Re-enables load-more after an earlier short page had ended it.
        binding.refreshLayout.setNoMoreData(false);
        viewModel.initData(hotelListVo);
    }

    private void openDetail(HotelListDto.ResultDTO hotel) {
        // A company booking sends a picture of the list the hotel was chosen from.
        if (NewTmcMainActivity.instance.isPublic) {
            AppApplication.hotelListSnapshot = ViewUtils.getBitmapByView(binding.hotelList);
        }
        Bundle bundle = new Bundle();
        bundle.putString("hotelId", hotel.getHotelId());
        bundle.putString("arrTime", hotelListVo.getArrivalDate());
        bundle.putString("depTime", hotelListVo.getDepartureDate());
        bundle.putString("cityCode", code);
        bundle.putString("dataKey", hotel.getDataKey());
        bundle.putString("dataFrom", hotel.getDataFrom());
        bundle.putLong("pId", pId);
        // The whole request, with its dates, filters and keyword, goes along to the detail screen.
        bundle.putSerializable("json", hotelListVo);
        startContainerActivity(HotelDetailFragment.class.getCanonicalName(), bundle);
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        viewModel.liveData.hotelListData.observe(this, new Observer<List<HotelListDto.ResultDTO>>() {
            @Override
            public void onChanged(List<HotelListDto.ResultDTO> list) {
                // Checked against the page index that was sent, so page 1 replaces the rows and
                // later pages add to them.
                if (hotelListVo.getPageIndex() == 1) {
                    hotels.clear();
                }
                if (list != null) {
                    hotels.addAll(list);
                }
                // The adapter gets the current keyword along with the rows.
                adapter.setKeyWord(keyword);
                adapter.replaceAll(hotels);
                // The empty view depends on all loaded rows, not only the last page.
                binding.emptyView.setVisibility(hotels.isEmpty() ? View.VISIBLE : View.GONE);
                binding.refreshLayout.finishRefresh();
                // A null or short page ends paging. With a page size of 10, a page of 7 hotels
                // shows no more data, while a page of 10 allows another load.
                if (list == null || list.size() < hotelListVo.getPageSize()) {
                    binding.refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    binding.refreshLayout.finishLoadMore();
                }
            }
        });
        viewModel.liveData.arrivalText.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String text) {
                binding.arrivalTv.setText("入住 " + text);
                // New dates: the list starts again from its first page.
                hotelListVo.setPageIndex(1);
            }
        });
        viewModel.liveData.departureText.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String text) {
                binding.departureTv.setText("离店 " + text);
            }
        });
        viewModel.liveData.dayCountText.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String text) {
                binding.dayCountTv.setText("共" + text + "晚");
            }
        });
        viewModel.liveData.viewDataList.observe(this, new Observer<List<HotelSearchDto.ResultDTO>>() {
            @Override
            public void onChanged(List<HotelSearchDto.ResultDTO> list) {
                if (list != null) {
                    // A null value keeps the groups that were already loaded.
                    districts = list;
                }
            }
        });
        viewModel.liveData.choiceList.observe(this, new Observer<List<HotelSearchDto.ResultDTO>>() {
            @Override
            public void onChanged(List<HotelSearchDto.ResultDTO> list) {
                if (list != null) {
                    // Each delivered list replaces the pop-up with a new one.
                    choicePopWindow = new HotelChoiceSearchPopWindow(getContext(), list, null);
                    choicePopWindow.setOnChoiceClick(new HotelChoiceSearchPopWindow.ChoiceSearchListener() {
                        @Override
                        public void onClick(List<HotelSearchDto.ResultDTO.SubHotelFilterInfosDTO> selectedItems) {
                            // The pop-up's selection replaces the previous filter choices.
                            choiceFilters = selectedItems;
                            query();
                        }
                    });
                }
            }
        });
        viewModel.liveData.keyWordData.observe(this, new Observer<List<HotelKeyWordDto.ResultDTO>>() {
            @Override
            public void onChanged(final List<HotelKeyWordDto.ResultDTO> list) {
                // A null or empty suggestion list shows nothing.
                if (list != null && list.size() > 0) {
                    HotelKeyWordSearchPopWindow popWindow = new HotelKeyWordSearchPopWindow(getContext(), list);
                    popWindow.setOnItemClick(new HotelKeyWordSearchPopWindow.KeyWordItemClickListener() {
                        @Override
                        public void onClick(int position) {
                            // A suggestion without a type is sent as "0".
                            pickKeyword(list.get(position).getName(), list.get(position).getType() == null ? "0" : list.get(position).getType());
                        }
                    });
                    new XPopup.Builder(getContext()).atView(binding.searchEdit).asCustom(popWindow).show();
                }
            }
        });
    }
}
