/*
 * Shows the details of a round-trip flight and starts a booking from a chosen cabin pair.
 * initParam reads the outbound flight, the return flight, the search entity and the detail entity
 * from the arguments. initData then passes them to the view model and asks for the travel criteria
 * and the project detail. Observers fill the adapter with cabin groups, load the airline logos,
 * parse the criteria into allowed seat classes and set the buy-for-others flag. When a cabin is
 * chosen, the entry gets the flight JSON and dates, goes through an optional seat-class check, and
 * is price-checked; a passing price check opens TripRTSubmitFragment.
 */
package com.soltevik.tmc.ui.trip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.soltevik.App;
import com.soltevik.base.BaseFragment;
import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.core.app.AppApplication;
import com.soltevik.tmc.entity.req.RankManagerVo;
import com.soltevik.tmc.entity.res.CheckPriceDto;
import com.soltevik.tmc.entity.res.ProApplyDetailDto;
import com.soltevik.tmc.entity.res.SearchAirlineRTDto;
import com.soltevik.tmc.entity.res.SearchCabinDto;
import com.soltevik.tmc.entity.res.SearchCabinRTDto;
import com.soltevik.tmc.entity.res.TrainTravelCriteriaDto;
import com.soltevik.tmc.ui.NewTmcMainActivity;
import com.soltevik.tmc.ui.trip.entity.FlightApplyRtSumitEntity;
import com.soltevik.tmc.ui.trip.entity.FlightApplySumitEntity;
import com.soltevik.tmc.ui.trip.entity.FlightRTDetailEntity;
import com.soltevik.tmc.ui.trip.entity.FlightRuleEntity;
import com.soltevik.tmc.ui.trip.entity.FlightSearchEntity;
import com.soltevik.tmc.utils.CardNoUtils;
import com.soltevik.tmc.utils.GsonUtils;
import com.soltevik.tmc.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.CriteriaDialog;
import unnamed.FlightDetailAdapter;
import unnamed.ToastUtils;
import unnamed.TripFlightRtDetailBinding;
import unnamed.ViewModelFactory;

public class TripFlightRTDetailFragment extends BaseFragment<TripFlightRtDetailBinding, TripFlightRTDetailViewModel> {
    /**
     * Outbound flight, read from the "paramsgo" argument; initData reads its cities, so initParam
     * must run first.
     */
    SearchAirlineRTDto goAirLineDto;
    SearchAirlineRTDto.Rtflights backAirLineDto;
    FlightSearchEntity searchEntity;
    FlightDetailAdapter detailAdapter;
    FlightRTDetailEntity entity;


    /**
     * Stays null until criteriaResult delivers non-empty content; while it is null, the cabin
     * callback skips the seat-class check.
     */
    RankManagerVo rankManagerVo;
    RankManagerVo.AdvanceBookDTO advanceBookDTO;
    RankManagerVo.LowPriceDTO lowPriceDTO;

    /**
     * Allowed seat codes taken from the criteria; when this list is empty, judgeCriteria lets
     * every cabin through.
     */
    private List<String> sitString = new ArrayList<>();

    @Override
    public void initData() {
        initTopBlackColor();
        // Reason lists are kept on the view model so the checkPrice observer can forward them to
        // the submit screen.
        viewModel.advanceReason = getArguments().getStringArrayList("advanceReason");
        viewModel.lowerPriceReason = getArguments().getStringArrayList("lowerPriceReason");
        viewModel.setTitleText(goAirLineDto.getDepartCity());
        viewModel.setTitleText_b(goAirLineDto.getArriveCity());
        viewModel.setGbLayView(0);
        viewModel.fragmentManager = getFragmentManager();
        // Starts the cabin load and the criteria request; their results arrive through the
        // uiChange observers registered in initViewObservable.
        viewModel.initViewData(goAirLineDto, backAirLineDto, searchEntity);
        viewModel.getAirportCriteria();
        // The project detail answer sets isBuyOthers, which decides whether the seat-class check
        // runs at all.
        viewModel.selectProDetail(entity.getProId());

    }

    @Override
    public void initParam() {
        Bundle params = getArguments();
        // The cast will fail if the "paramsgo" argument holds a different type; the same holds for
        // the other serializable arguments below.
        goAirLineDto = (SearchAirlineRTDto) params.getSerializable("paramsgo");
        backAirLineDto = (SearchAirlineRTDto.Rtflights) params.getSerializable("paramsback");
        searchEntity = params.getParcelable("paramsbean");
        entity = (FlightRTDetailEntity) params.getSerializable("rtDetailEntity");
    }

    @Override
    public void initViewObservable() {
        // The adapter starts empty and is filled only by the cabinList observer.
        detailAdapter = new FlightDetailAdapter(getContext(), viewModel, R.layout.item_flight_rtdetail, entity, new ArrayList<>());
        binding.recyclerView.setAdapter(detailAdapter);
        viewModel.uiChange.cabinList.observe(this, new Observer<List<List<SearchCabinRTDto>>>() {
            @Override
            public void onChanged(List<List<SearchCabinRTDto>> rtCabinList) {
                // Holds the first cabin of each group, so every inner list must have at least one
                // element or get(0) throws.
                judgeList = new ArrayList<>();
                for (int i = 0; i < rtCabinList.size(); i++) {
                    judgeList.add(rtCabinList.get(i).get(0));
                }
                detailAdapter.replaceAll(rtCabinList);
            }
        });
        detailAdapter.setCallbackListener(new FlightDetailAdapter.OnCallbackListener() {
            @Override
            public void cheickPrice(FlightApplySumitEntity entry) {
                // A cabin with a non-empty icon can be bought only when the user's isWhiteUser is
                // non-zero; otherwise a toast is shown and nothing is sent.
                SearchCabinDto searchCabinDto = GsonUtils.parserJsonToArrayBean(entry.getCabinJson(), SearchCabinDto.class);
                if (searchCabinDto.getIcon() != null && !"".equals(searchCabinDto.getIcon()) && viewModel.model.getUser().getIsWhiteUser() == 0) {
                    ToastUtils.showLong("仅白名单用户可以购买");
                    return;
                }
                // Each selection gets both flights as JSON and the departure and return dates from
                // the search entity.
                entry.setFlightJson(GsonUtils.toJsonString(goAirLineDto));
                entry.setFlightJson_b(GsonUtils.toJsonString(backAirLineDto));
                entry.setFlightDate_b(searchEntity.getArrTime());
                entry.setFlightDate(searchEntity.getDepTime());
                // The entry is stored so that the criteria dialog's submit listener can resume the
                // price check later.
                TripFlightRTDetailFragment.this.entry = entry;

                // Buying for others skips the seat check. In public mode with criteria loaded,
                // judgeCriteria decides. In every other case the price is checked directly.
                if (isBuyOthers) {
                    viewModel.cheickPrice(entry, true, null);
                } else {
                    if (NewTmcMainActivity.instance.isPublic && TripFlightRTDetailFragment.this.rankManagerVo != null) {
                        judgeCriteria(entry);
                    } else {
                        viewModel.cheickPrice(entry, true, null);
                    }
                }

            }

            @Override
            public void ruleGet(FlightApplySumitEntity entry, FlightRuleEntity ruleEntity) {
                // Uses the same view model call as booking, but with false and the rule entity
                // instead of true and null.
                viewModel.cheickPrice(entry, false, ruleEntity);
            }
        });
        viewModel.uiChange.goLogo.observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                App.getImage().load(binding.goLogo, s);
            }
        });
        viewModel.uiChange.backLogo.observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                App.getImage().load(binding.backLogo, s);
            }
        });
        viewModel.uiChange.criteriaResult.observe(this, new Observer<TrainTravelCriteriaDto.ResultDTO>() {
            @Override
            public void onChanged(@Nullable TrainTravelCriteriaDto.ResultDTO resultDTO) {
                // A null or empty result is ignored, so any earlier rankManagerVo and sitString
                // stay in force.
                if (resultDTO == null || resultDTO.getContent() == null || "".equals(resultDTO.getContent())) {
                    return;
                }
                // The raw JSON is kept on the view model so the submit bundle can pass it on as
                // "content".
                viewModel.content = resultDTO.getContent();
                rankManagerVo = GsonUtils.gsonToBean(resultDTO.getContent(), RankManagerVo.class);
                initCriteria();
            }
        });
        viewModel.uiChange.proApplyDetail.observe(this, new Observer<ProApplyDetailDto>() {
            @Override
            public void onChanged(ProApplyDetailDto proApplyDetailDto) {
                if (proApplyDetailDto != null) {
                    // Only 0 and 1 change the flag; any other value leaves the previous setting.
                    if (proApplyDetailDto.getBuyOthers() == 0) {
                        isBuyOthers = false;
                    } else if (proApplyDetailDto.getBuyOthers() == 1) {
                        isBuyOthers = true;
                    }
                }
            }
        });
        viewModel.uiChange.checkPrice.observe(this, new Observer<CheckPriceDto>() {
            @Override
            public void onChanged(CheckPriceDto checkPriceDto) {
                // When the age check fails, nothing happens and the user stays on this screen.
                if (CardNoUtils.chackAge(checkPriceDto, viewModel.model.getUser().getIdNo())) {
                    Bundle data = new Bundle();
                    // Built from the view model's submitEntity rather than the local entry,
                    // mapping the one-way style fields into go and back pairs.
                    FlightApplyRtSumitEntity submitEntity = new FlightApplyRtSumitEntity();
                    submitEntity.setProId(viewModel.submitEntity.getProId());
                    submitEntity.setProjectName(viewModel.submitEntity.getProjectName());
                    submitEntity.setGoJsonCan(viewModel.submitEntity.getCabinJson());
                    submitEntity.setBackJsonCan(viewModel.submitEntity.getCabinJson_b());
                    submitEntity.setGoJsonFlight(viewModel.submitEntity.getFlightJson());
                    submitEntity.setBackJsonFlight(viewModel.submitEntity.getFlightJson_b());
                    submitEntity.setFlightDate(viewModel.submitEntity.getFlightDate());
                    submitEntity.setFlightDate_b(viewModel.submitEntity.getFlightDate_b());
                    data.putParcelable("params", submitEntity);
                    data.putString("ticketTime", checkPriceDto.getTicketTime());
                    data.putStringArrayList("lowerPriceReason", viewModel.lowerPriceReason);
                    data.putStringArrayList("advanceReason", viewModel.advanceReason);
                    data.putString("content", viewModel.content);
                    data.putSerializable("checkPrice", checkPriceDto);
                    // "ageScope" is added only when a special product result exists.
                    if (checkPriceDto.getSpecialProductResult() != null) {
                        data.putString("ageScope", checkPriceDto.getSpecialProductResult().getAgeScope());
                    }
                    if (NewTmcMainActivity.instance.isPublic) {
                        // In public mode a bitmap of the list is stored in a static field before
                        // the screen is left.
                        AppApplication.viewBitmap = ViewUtils.getViewBp(binding.recyclerView);
                    }
                    startContainerActivity(TripRTSubmitFragment.class.getCanonicalName(), data);
                    // Closes this screen after launching the submit screen.
                    viewModel.finish();
                }
            }
        });

    }

    private List<SearchCabinRTDto> judgeList;
    private CriteriaDialog criteriaDialog;
    /**
     * -1 until judgeCriteria sets 2; the dialog's submit listener continues to the price check
     * only when type is 2.
     */
    private int type = -1;
    private boolean isBuyOthers = false;

    FlightApplySumitEntity entry;

    /**
     * Starts a new list on every call, so seat codes from an earlier criteria result do not carry
     * over.
     */
    private void initCriteria() {
        advanceBookDTO = rankManagerVo.getAdvanceBook();
        lowPriceDTO = rankManagerVo.getLowPrice();
        sitString = new ArrayList<>();
        if (rankManagerVo.getAllowSit() != null && rankManagerVo.getAllowSit().getSits() != null && rankManagerVo.getAllowSit().getSits().size() > 0) {
            sitString.addAll(rankManagerVo.getAllowSit().getSits());
        }
    }

    /**
     * @Description: 初始化好差标Dialog
     */
    private void initCriteriaDialog(String content, List<String> list) {
        // The dialog is created once; later calls only replace its title and list. Its listener
        // reads the entry field at click time, so it always uses the latest selection.
        if (criteriaDialog == null) {
            criteriaDialog = new CriteriaDialog(getActivity(), R.style.bottomDialog, list, content);
            criteriaDialog.setOnSubmitClick(new CriteriaDialog.OnCriteriaSubmitListener() {
                @Override
                public void onClick(List<String> list) {
                    if (type == 2) {
                        viewModel.cheickPrice(entry, true, null);
                    }
                }
            });
        } else {
            criteriaDialog.setTitle(content);
            criteriaDialog.setList(list);
        }
    }

    /**
     * @Description: 允许座席含C直接通过，其余需要判定舱等是否在允许座席内
     */
    private void judgeCriteria(final FlightApplySumitEntity entry) {
        // The loop stops at the first code equal to the cabin level, so notMatched equals the list
        // size only when nothing matched, and "C" is seen only among the codes checked before that
        // point. With sits ["F","C"] and level "Y", allowsC becomes 1 and the price check goes
        // ahead. With ["Y","C"] and "Y", the loop breaks at once with notMatched 0, so it goes
        // ahead too. With ["F"] and "Y", notMatched is 1, which equals the size, so the confirm
        // dialog opens.
        if (sitString.size() > 0) {
            int notMatched = 0;
            int allowsC = 0;
            for (int i = 0; i < sitString.size(); i++) {
                if (sitString.get(i).equals("C")) {
                    allowsC = 1;
                }
                if (entry.getCabinLevel().equals(sitString.get(i))) {
                    break;
                } else {
                    notMatched += 1;
                }
            }
            if (allowsC != 0) {
                viewModel.cheickPrice(entry, true, null);
            } else {
                if (notMatched == sitString.size()) {
                    type = 2;
                    initCriteriaDialog("所选座席非指定座席，是否要继续购买", new ArrayList<String>());
                    criteriaDialog.show();
                } else {
                    viewModel.cheickPrice(entry, true, null);
                }
            }
        } else {
            viewModel.cheickPrice(entry, true, null);
        }
    }

    @Override
    public int initVariableId() {
        // Binding variable id that the base class uses to attach the view model to the layout.
        return BR.viewModel;
    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.trip_flight_rt_detail;
    }

    @Override
    public TripFlightRTDetailViewModel initViewModel() {
        // Built through the shared ViewModelFactory, so the view model comes from the
        // application-scoped factory rather than a default constructor.
        return ViewModelProviders.of(this, ViewModelFactory
                .getInstance(getActivity().getApplication()))
                .get(TripFlightRTDetailViewModel.class);
    }
}
