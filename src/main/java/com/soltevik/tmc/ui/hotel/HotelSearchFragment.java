/*
 * Hotel search screen: it shows a city's filter groups until the user types, then keyword
 * suggestions, and hands the user's pick back through a static listener before closing. initData
 * reads the city, dates, coordinates and current filter from the arguments and loads the filter
 * groups. After that, each text change either runs a keyword search or, when the box is cleared,
 * reloads the groups. Both result types are observed in initViewObservable and share one
 * RecyclerView, whose adapter is swapped between the business-circle and keyword adapters. The
 * listener must be set before any item is tapped.
 */
package com.soltevik.tmc.ui.hotel;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.soltevik.base.BaseFragment;
import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.core.app.AppApplication;
import com.soltevik.tmc.entity.req.HotelKeyWordSearchVo;
import com.soltevik.tmc.entity.res.HotelKeyWordDto;
import com.soltevik.tmc.entity.res.HotelSearchDto;

import java.util.ArrayList;
import java.util.List;

import unnamed.BusinessCircleAdapter;
import unnamed.FragmentHotelSearchBinding;
import unnamed.HotelKeyWordAdapter;
import unnamed.ViewModelFactory;

public class HotelSearchFragment extends BaseFragment<FragmentHotelSearchBinding, HotelSearchViewModel> {
    private String code = "";
    private String arrDate = "";
    private String name = "";
    private String depDate = "";
    private String latitude = "";
    private String longitude = "";
    /**
     * Static, so every instance shares it and it outlives the fragment; the last call to
     * setHotelSearchCallListener wins.
     */
    static HotelSearchCallListener hotelSearchCallListener;
    private List<HotelKeyWordDto.ResultDTO> keyWordList;
    /**
     * One slot per filter group, rebuilt on each non-empty result; only the tapped group's slot
     * receives an entry.
     */
    private List<List<HotelSearchDto.ResultDTO.SubHotelFilterInfosDTO>> allList;
    private List<HotelSearchDto.ResultDTO.SubHotelFilterInfosDTO> list;
    /**
     * Selections passed in by the caller, handed to BusinessCircleAdapter when it is created.
     */
    private List<List<HotelSearchDto.ResultDTO.SubHotelFilterInfosDTO>> filter;
    private BusinessCircleAdapter businessCircleAdapter;

    private HotelKeyWordAdapter hotelKeyWordAdapter;

    public static void setHotelSearchCallListener(HotelSearchCallListener hotelSearchCallListener) {
        HotelSearchFragment.hotelSearchCallListener = hotelSearchCallListener;
    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_hotel_search;
    }

    @Override
    public int initVariableId() {
        // data binding variable id of the view model
        return BR.viewModel;
    }

    @Override
    public void initData() {
        super.initData();
        viewModel.initToolBar();
        initTopBlackColor();
        // Arguments must be present; these keys feed every later keyword search and filter load.
        code = getArguments().getString("code");
        name = getArguments().getString("name");
        arrDate = getArguments().getString("arrDate");
        depDate = getArguments().getString("depDate");
        latitude = getArguments().getString("latitude");
        longitude = getArguments().getString("longitude");
        filter = (List<List<HotelSearchDto.ResultDTO.SubHotelFilterInfosDTO>>) getArguments().getSerializable("filter");
        // Loads the filter groups first, so the list shows them before any typing.
        viewModel.initViewData(code);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        /**监听关键字变化*/
        binding.searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // Empty text restores the filter groups; any other text starts a keyword search
                // with the stay dates and location, one request per edit.
                if (!"".equals(s.toString())) {
                    HotelKeyWordSearchVo hotelKeyWordSearchVo = new HotelKeyWordSearchVo();
                    hotelKeyWordSearchVo.setArrivalDate(arrDate);
                    hotelKeyWordSearchVo.setCityId(code);
                    hotelKeyWordSearchVo.setCityName(name);
                    hotelKeyWordSearchVo.setDepartureDate(depDate);
                    hotelKeyWordSearchVo.setLatitude(latitude);
                    hotelKeyWordSearchVo.setLongitude(longitude);
                    hotelKeyWordSearchVo.setOsType("Android");
                    hotelKeyWordSearchVo.setQueryText(s.toString());
                    hotelKeyWordSearchVo.setOwner(AppApplication.owner);
                    viewModel.initSearchData(hotelKeyWordSearchVo);
                } else {
                    viewModel.initViewData(code);
                }
            }
        });
    }


    @Override
    public void initViewObservable() {
        super.initViewObservable();
        /**商圈返回数据*/
        viewModel.searchResults.businessCircleData.observe(this, new Observer<List<HotelSearchDto.ResultDTO>>() {
            @Override
            public void onChanged(List<HotelSearchDto.ResultDTO> resultDTOS) {
                // Null or empty results leave the current adapter and allList as they were.
                if (resultDTOS != null && resultDTOS.size() > 0) {
                    allList = new ArrayList<>();
                    for (int i = 0; i < resultDTOS.size(); i++) {
                        allList.add(new ArrayList<HotelSearchDto.ResultDTO.SubHotelFilterInfosDTO>());
                    }
                    // The adapter and its click listener are created once; later results replace
                    // the adapter's data and reattach it, which also swaps it back in after
                    // keyword results.
                    if (businessCircleAdapter == null) {
                        businessCircleAdapter = new BusinessCircleAdapter(getActivity(), resultDTOS,filter);
                        binding.recyclerView.setAdapter(businessCircleAdapter);
                        businessCircleAdapter.setOnBusinessItemClick(new BusinessCircleAdapter.BusinessItemClickListener() {
                            @Override
                            public void onClick(int position,int itemPosition) {
                                list = new ArrayList<>();
                                // The tapped index counts across the group's hot entries followed
                                // by its other entries; for example, with 3 hot and 2 other
                                // entries, itemPosition 4 picks the second other entry.
                                List<HotelSearchDto.ResultDTO.SubHotelFilterInfosDTO> subHotelFilterInfosDTOS = new ArrayList<>();
                                if (resultDTOS.get(position).getSubHotelFilterInfos()!=null&&resultDTOS.get(position).getSubHotelFilterInfos().size() > 0) {
                                    subHotelFilterInfosDTOS.addAll(resultDTOS.get(position).getSubHotelFilterInfos());
                                }

                                if (resultDTOS.get(position).getSubExceptHotHotelFilterInfos()!=null&&resultDTOS.get(position).getSubExceptHotHotelFilterInfos().size() >0) {
                                    subHotelFilterInfosDTOS.addAll(resultDTOS.get(position).getSubExceptHotHotelFilterInfos());
                                }
                                list.add(subHotelFilterInfosDTOS.get(itemPosition));
                                // Only the tapped group's slot holds the picked item and the other
                                // slots stay empty; tapping group 1 of 3 gives [[], [item], []].
                                allList.set(position, list);
                                hotelSearchCallListener.onBusinessCircleBack(allList);
                                viewModel.onBackPressed();
                            }
                        });
                    } else {
                        businessCircleAdapter.setResultDTOS(resultDTOS);
                        binding.recyclerView.setAdapter(businessCircleAdapter);
                    }
                }
            }
        });

        /**关键字搜索数据返回*/
        viewModel.searchResults.keyWordData.observe(this, new Observer<List<HotelKeyWordDto.ResultDTO>>() {
            @Override
            public void onChanged(List<HotelKeyWordDto.ResultDTO> resultDTOList) {
                if (resultDTOList != null && resultDTOList.size() > 0) {
                    // A copy is kept for the click handler, which looks up the tapped suggestion
                    // by position.
                    keyWordList= new ArrayList<>();
                    keyWordList.addAll(resultDTOList);
                    if (hotelKeyWordAdapter == null) {
                        hotelKeyWordAdapter = new HotelKeyWordAdapter(getActivity(), resultDTOList);
                        binding.recyclerView.setAdapter(hotelKeyWordAdapter);
                        hotelKeyWordAdapter.setOnItemClickListener(new HotelKeyWordAdapter.ItemClickListener() {
                            @Override
                            public void onClick(int position) {
                                // A missing type is replaced by "0" before reporting, so the
                                // listener never receives a null type.
                                if (keyWordList.get(position).getType() == null) {
                                    keyWordList.get(position).setType("0");
                                }
                                hotelSearchCallListener.onKeyWordBack(keyWordList.get(position).getName(),keyWordList.get(position).getType());
                                viewModel.onBackPressed();
                            }
                        });
                    } else {
                        hotelKeyWordAdapter.setList(resultDTOList);
                        binding.recyclerView.setAdapter(hotelKeyWordAdapter);
                    }
                }
            }
        });
    }

    @Override
    public HotelSearchViewModel initViewModel() {
        // The view model is scoped to this fragment and built through the shared factory.
        return ViewModelProviders.of(this, ViewModelFactory.getInstance(getActivity().getApplication())).get(HotelSearchViewModel.class);
    }

}
