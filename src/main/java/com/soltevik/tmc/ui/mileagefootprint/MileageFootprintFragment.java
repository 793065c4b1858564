/*
 * Shows the user's travel footprint: a province map with visited provinces highlighted, a
 * four-column grid of arrived cities, a city count, total mileage and coloured HTML summary lines.
 * initData sets up the views and asks the view model to load. The observer registered in
 * initViewObservable receives the result, keeps it in mileageResult and redraws everything from
 * it. The record button opens MileageRecordFragment with that same result, so the detail page can
 * reuse the loaded summary.
 */
package com.soltevik.tmc.ui.mileagefootprint;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;

import com.bumptech.glide.Glide;
import com.soltevik.base.BaseFragment;
import com.soltevik.base.ContainerActivity;
import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.res.MileageFootPrintDto;
import com.soltevik.tmc.entity.res.UserDto;

import java.util.ArrayList;
import java.util.List;

import unnamed.ArrivedCityAdapter;
import unnamed.ChinaMapModel;
import unnamed.MileageFootprintBinding;
import unnamed.ProvinceModel;
import unnamed.ViewModelFactory;

public class MileageFootprintFragment extends BaseFragment<MileageFootprintBinding, MileageFootprintViewModel> {

    /**
     * Distinct province names from the result's cities, in order of first appearance, rebuilt on
     * each non-empty result.
     */
    private List<String> provinceList;
    private ArrivedCityAdapter arrivedAdapter;
    /**
     * Latest result from the observer. It is null until a load succeeds, and the record button
     * then sends an empty bundle.
     */
    private MileageFootPrintDto.ResultDTO mileageResult;
    /**
     * Province list of the map view, filled in initData and recoloured in place by the observer.
     */
    private ChinaMapModel chinaMapModel;

    @Override
    public void initData() {
        super.initData();
        ((ContainerActivity) getActivity()).initStanusBartransparent();
        initTopBlackColor();
        viewModel.setTitle();
        viewModel.initData();
        // Four columns, so eight cities fill two rows.
        binding.arrivedRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false));
        binding.mileageRecordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                if(mileageResult!=null){
                    bundle.putSerializable("dto", mileageResult);
                }
                startContainerActivity(MileageRecordFragment.class.getCanonicalName(), bundle);
            }
        });
        // The header shows the stored user's avatar and name and does not depend on the loaded
        // result.
        UserDto user = viewModel.model.getUser();
        Glide.with(getActivity()).load(user.getHeadImg()).into(binding.headImage);
        binding.userName.setText(user.getName());
        chinaMapModel = binding.chinaMapView.getChinaMapModel();
        // With scrolling off, the map stays fixed inside the page.
        binding.chinaMapView.setEnableScroll(false);
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        viewModel.resultHolder.resultLiveData.observe(this, new Observer<MileageFootPrintDto.ResultDTO>() {
            @Override
            public void onChanged(MileageFootPrintDto.ResultDTO resultDTO) {
                mileageResult = resultDTO;
                if (resultDTO != null) {
                    // The star level names an image fetched by path. A null or empty level leaves
                    // the star image as it was.
                    if (resultDTO.getStarLevel() != null && !"".equals(resultDTO.getStarLevel())) {
                        Glide.with(getActivity()).load("https://www.travelhub.example/app/travel/images/" + resultDTO.getStarLevel() + ".png").into(binding.starLevelImage);
                    }
                    // Defaults that the summary line uses when cities or mileage are missing.
                    String totalTravel = "0";
                    int number = 0;
                    if (resultDTO.getCitys() != null && resultDTO.getCitys().size() > 0) {
                        // The first city's province seeds the list, and each later city's province
                        // is added only if no equal entry exists yet. Cities in provinces A, B, A,
                        // C give [A, B, C], and TextUtils.equals treats two null names as equal.
                        provinceList = new ArrayList<>();
                        provinceList.add(resultDTO.getCitys().get(0).getProvinceName());
                        for (int j = 1; j < resultDTO.getCitys().size(); j++) {
                            int i;
                            for (i = 0; i < provinceList.size(); i++) {
                                if (TextUtils.equals(resultDTO.getCitys().get(j).getProvinceName(), provinceList.get(i))) {
                                    break;
                                }
                            }
                            if (i == provinceList.size()) {
                                provinceList.add(resultDTO.getCitys().get(j).getProvinceName());
                            }
                        }
                        if (provinceList != null && provinceList.size() > 0) {
                            // Each map province gets the highlight colour if some collected name
                            // contains its name as a substring, so a longer name with a suffix
                            // still matches. Otherwise it gets the plain colour, and null
                            // collected names never match.
                            for (ProvinceModel provinceModel : chinaMapModel.getProvincesList()) {
                                if (provinceList.size() > 0) {
                                    int i;
                                    for (i = 0; i < provinceList.size(); i++) {
                                        if (provinceList.get(i)!=null&&provinceList.get(i).contains(provinceModel.getName())) {
                                            provinceModel.setColor(getResources().getColor(R.color.tmc_fa6e51));
                                            break;
                                        }
                                    }
                                    if (i == provinceList.size()) {
                                        provinceModel.setColor(getResources().getColor(R.color.tmc_eeedf2));
                                    }
                                } else {
                                    provinceModel.setColor(getResources().getColor(R.color.tmc_eeedf2));
                                }
                            }
                        }
                        // The colours were changed on the model only, so the map view must be told
                        // to redraw.
                        binding.chinaMapView.notifyDataChanged();
                        // Counts city entries, not distinct provinces; the same number goes into
                        // the summary line.
                        number = resultDTO.getCitys().size();
                        binding.cityCount.setText(resultDTO.getCitys().size() + "");
                        arrivedAdapter = new ArrivedCityAdapter(getActivity(), resultDTO.getCitys());
                        binding.arrivedRecycler.setAdapter(arrivedAdapter);
                    } else {
                        binding.cityCount.setText("0");
                    }

                    // totalTravel stays "0" when mileage is missing, so the parse in the summary
                    // line still has a number.
                    if (resultDTO.getMileage() != null && !"".equals(resultDTO.getMileage())) {
                        totalTravel = resultDTO.getMileage();
                        binding.mileageText.setText(resultDTO.getMileage());
                    } else {
                        binding.mileageText.setText("0");
                    }
                    // A missing emission value shows as 0g, and any present value gets a g suffix.
                    String emission = "0g";
                    if (resultDTO.getEmissionNum() != null && !"".equals(resultDTO.getEmissionNum())) {
                        emission = resultDTO.getEmissionNum() + "g";
                    }
                    String percentage = "";
                    // Without a percentage, the second half of the sentence is dropped and only
                    // the emission part is shown.
                    if (resultDTO.getPercentage() != null && !"".equals(resultDTO.getPercentage())) {
                        percentage = resultDTO.getPercentage() + "%";
                        binding.emissionText.setText(Html.fromHtml("<font color = '#BDBCBF' >已为节能减排贡献</font>" + "<font color = '#F99A87'>" + emission + "</font>" + "<font color = '#BDBCBF' >，超越了</font>" + "<font color = '#F99A87'>"+ percentage +"</font>" + "<font color = '#BDBCBF' >的同事</font>"));
                    } else {
                        binding.emissionText.setText(Html.fromHtml("<font color = '#BDBCBF' >已为节能减排贡献</font>" + "<font color = '#F99A87'>" + emission + "</font>" + "<font color = '#BDBCBF' >"));
                    }
                    // A decimal part is dropped and integer division by 42 truncates: a mileage of
                    // 100.5 gives 2, and anything below 42 gives 0.
                    binding.footprintSummary.setText(Html.fromHtml("<font color = '#BDBCBF' >差旅足迹</font>" + "<font color = '#F99A87'>" + number + "个</font>" + "<font color = '#BDBCBF' >，差旅距离共计</font>" + "<font color = '#F99A87'>" + totalTravel + "公里</font>" + "<font color = '#BDBCBF' >，相当于跑了</font>" + "<font color = '#F99A87'>" + (Double.parseDouble(totalTravel) > 0 ? (long) Double.parseDouble(totalTravel) / 42 : 0) + "个</font>" + "<font color = '#BDBCBF' >马拉松</font>"));
                }
            }
        });
    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.mileage_footprint;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public MileageFootprintViewModel initViewModel() {
        return ViewModelProviders.of(this, ViewModelFactory.getInstance(getActivity().getApplication())).get(MileageFootprintViewModel.class);
    }
}
