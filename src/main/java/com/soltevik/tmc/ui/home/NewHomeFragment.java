/*
 * Runs the home tab with NewHomeViewModel, handing it this fragment and the child fragment manager
 * for calls back and pop-ups. Flights, trains and hotels share one search area. selectTab resets
 * the cities when the tab changes and keeps currentTab and tripType equal. It also swaps the route
 * and hotel layouts and restores each tab's one-way or round-trip choice: the flight choice lives
 * here, the train choice in the view model. The observers fill the search history, projects,
 * message badge, upgrade notice and update pop-up. Picking a hotel city leads through getLevel to
 * a star pop-up whose choice is stored in starFilters.
 */
package com.soltevik.tmc.ui.home;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.lxj.xpopup.XPopup;

import com.soltevik.base.ApiCallbacks;
import com.soltevik.base.BaseFragment;
import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.newres.SearchProListDto;
import com.soltevik.tmc.entity.req.AppVersionVO;
import com.soltevik.tmc.entity.res.HotelSearchDto;
import com.soltevik.tmc.entity.res.IndexCountDto;
import com.soltevik.tmc.entity.res.SystemUpgradeDto;
import com.soltevik.tmc.entity.res.TripSettingDto;
import com.soltevik.tmc.ui.base.bean.ShareTripHistoryBean;
import com.soltevik.tmc.ui.base.pop.city.model.CityModel;
import com.soltevik.tmc.ui.hotel.popwindow.HotelChoiceSearchPopWindow;

import java.util.List;

import unnamed.FragmentNewHomeBinding;
import unnamed.UpdateDialogFragment;
import unnamed.ViewModelFactory;

/**
 * The home tab: the greeting, the unread messages, the system upgrade notice, the shortcuts, the
 * flight, train and hotel search with its history, and the user's projects. A newer app version
 * opens the update pop-up.
 */
public class NewHomeFragment extends BaseFragment<FragmentNewHomeBinding, NewHomeViewModel> {
    /**
     * Holds the flight tab's round-trip choice, while the train's is kept in
     * viewModel.isRoundTripTrain. It starts false, so flights open as one way.
     */
    private boolean roundTripFlight;

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_new_home;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public NewHomeViewModel initViewModel() {
        return ViewModelProviders.of(this, ViewModelFactory.getInstance(getActivity().getApplication())).get(NewHomeViewModel.class);
    }

    @Override
    public void initData() {
        super.initData();
        // The view model keeps this fragment and the child fragment manager before anything can
        // use them, including startPopFragment for the update pop-up.
        viewModel.fragment = this;
        viewModel.fragmentManager = getChildFragmentManager();
        // The user has to be loaded by now, because getName is called on it directly.
        binding.tvWelcome.setText("您好，" + viewModel.model.getUser().getName());
        binding.tvMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startContainerActivity(MessageListFragment.class.getCanonicalName());
            }
        });
        TextView[] tabs = {binding.tvTabFlight, binding.tvTabTrain, binding.tvTabHotel};
        for (int i = 0; i < tabs.length; i++) {
            // The loop index is copied into a final variable so each listener keeps its own tab.
            // The array order gives 0 for flights, 1 for trains and 2 for hotels.
            final int tab = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(tab);
                }
            });
        }
        binding.tvOneWay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRoundTrip(false);
            }
        });
        binding.tvRoundTrip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRoundTrip(true);
            }
        });
        // The tab opens on flights, then asks for the message count and the system upgrade notice.
        selectTab(0);
        upMessageNumber();
        viewModel.getSystemUpgrade();
    }

    /** Shows a tab of the search (0 flights, 1 trains, 2 hotels); the view model's currentTab and tripType stay equal. */
    void selectTab(int tab) {
        // The cities go back to their placeholders only when the tab actually changes; tapping the
        // current tab keeps the route. Both the names and the codes are reset.
        if (tab != viewModel.currentTab) {
            viewModel.depCityName.set("出发");
            viewModel.depCityCode.set("出发");
            viewModel.arrCityName.set("到达");
            viewModel.arrCityCode.set("到达");
        }
        viewModel.currentTab = tab;
        viewModel.tripType = tab;
        TextView[] tabs = {binding.tvTabFlight, binding.tvTabTrain, binding.tvTabHotel};
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(getResources().getColor(i == tab ? R.color.date_picked : R.color.date_text));
        }
        // On the hotel tab (2) the route area is hidden and the hotel area shown, and on the other
        // tabs the reverse.
        binding.llRoute.setVisibility(tab == 2 ? View.GONE : View.VISIBLE);
        binding.llHotel.setVisibility(tab == 2 ? View.VISIBLE : View.GONE);
        viewModel.initCity();
        // Each tab gets back its own choice. For example, with round trip on for flights,
        // switching to trains shows one way if isRoundTripTrain is false, and switching back to
        // flights shows round trip again. The hotel tab uses the train's flag, because only tab 0
        // keeps a separate one.
        setRoundTrip(tab == 0 ? roundTripFlight : viewModel.isRoundTripTrain);
        if (tab == 2) {
            binding.llHistory.setVisibility(View.GONE);
        }
    }

    /** One way or round trip, for the flight tab or the train tab; isRoundTrip follows the tab shown. */
    void setRoundTrip(boolean roundTrip) {
        // This reads currentTab, so selectTab must set currentTab before calling here, or the
        // choice would be stored under the tab being left.
        if (viewModel.currentTab == 0) {
            roundTripFlight = roundTrip;
        } else {
            viewModel.isRoundTripTrain = roundTrip;
        }
        // isRoundTrip always reflects the tab shown, whichever store the choice went to.
        viewModel.isRoundTrip.set(roundTrip);
        binding.tvOneWay.setTextColor(getResources().getColor(roundTrip ? R.color.date_text : R.color.date_picked));
        binding.tvRoundTrip.setTextColor(getResources().getColor(roundTrip ? R.color.date_picked : R.color.date_text));
    }

    @Override
    public void initViewObservable() {
        viewModel.uiLiveData.depDateText.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String text) {
                binding.tvDepDate.setText(text);
            }
        });
        viewModel.uiLiveData.returnDateText.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String text) {
                binding.tvReturnDate.setText(text);
            }
        });
        viewModel.uiLiveData.dateRangeText.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String nights) {
                binding.tvNights.setText(nights + "晚");
            }
        });
        viewModel.uiLiveData.historyData.observe(this, new Observer<List<ShareTripHistoryBean>>() {
            @Override
            public void onChanged(List<ShareTripHistoryBean> history) {
                binding.llHistoryItems.removeAllViews();
                // A null history clears the rows and adds none.
                if (history == null) {
                    return;
                }
                for (final ShareTripHistoryBean bean : history) {
                    // Each row captures its own bean, so tapping the row hands that trip to
                    // setHistory.
                    addRow(binding.llHistoryItems, bean.getDepName() + " - " + bean.getArrName()).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            viewModel.setHistory(bean);
                        }
                    });
                }
            }
        });
        viewModel.uiLiveData.indexCountData.observe(this, new Observer<IndexCountDto>() {
            @Override
            public void onChanged(IndexCountDto counts) {
                binding.tvMessageNumber.setText(String.valueOf(counts.getMessageCount()));
                // The badge is hidden when the count is 0 or less.
                binding.tvMessageNumber.setVisibility(counts.getMessageCount() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        viewModel.uiLiveData.upgradeData.observe(this, new Observer<SystemUpgradeDto>() {
            @Override
            public void onChanged(SystemUpgradeDto upgrade) {
                binding.tvUpgrade.setText(upgrade.getResult().getContent());
                binding.tvUpgrade.setVisibility(View.VISIBLE);
            }
        });
        viewModel.uiLiveData.tripSettingData.observe(this, new Observer<TripSettingDto.ResultDTO>() {
            @Override
            public void onChanged(TripSettingDto.ResultDTO setting) {
                // Only allowProject equal to 1 shows the project area; any other value hides it.
                binding.llProject.setVisibility(setting.getAllowProject() == 1 ? View.VISIBLE : View.GONE);
            }
        });
        viewModel.uiLiveData.proListData.observe(this, new Observer<List<SearchProListDto.ProListRow>>() {
            @Override
            public void onChanged(List<SearchProListDto.ProListRow> projects) {
                binding.llProjectItems.removeAllViews();
                for (SearchProListDto.ProListRow project : projects) {
                    addRow(binding.llProjectItems, project.getProName());
                }
            }
        });
        viewModel.uiLiveData.versionData.observe(this, new Observer<AppVersionVO>() {
            @Override
            public void onChanged(AppVersionVO version) {
                if (isNewer(getContext(), version.getVersionCode())) {
                    viewModel.startPopFragment(new UpdateDialogFragment("更新提醒", version.getRemark(), version.getType(), version.getAppUrl()),
                            viewModel.fragmentManager, null, new ApiCallbacks.SucceedCallback<String>() {
                                @Override
                                public void onSucceed(List<String> data) {
                                }
                            });
                }
            }
        });
        // The city's star levels: the ones picked go to the hotel list with the search.
        viewModel.uiLiveData.hotelCityListData.observe(this, new Observer<List<HotelSearchDto.ResultDTO>>() {
            @Override
            public void onChanged(List<HotelSearchDto.ResultDTO> levels) {
                // Filters and the label are cleared on every new list, so stars chosen for an
                // earlier city are not carried into the next search.
                viewModel.starFilters.clear();
                binding.tvHotelLevel.setText("");
                if (levels == null) {
                    return;
                }
                // A new pop-up is built for each list, and the click listener below is replaced
                // each time, so a tap always opens the latest city's levels.
                final HotelChoiceSearchPopWindow levelPopWindow = new HotelChoiceSearchPopWindow(getContext(), levels, null);
                levelPopWindow.setOnChoiceClick(new HotelChoiceSearchPopWindow.ChoiceSearchListener() {
                    @Override
                    public void onClick(List<HotelSearchDto.ResultDTO.SubHotelFilterInfosDTO> selectedItems) {
                        viewModel.starFilters.clear();
                        viewModel.starFilters.addAll(selectedItems);
                        StringBuilder names = new StringBuilder();
                        for (HotelSearchDto.ResultDTO.SubHotelFilterInfosDTO item : selectedItems) {
                            // The names are joined with "、", with none before the first, so A and
                            // B give "A、B".
                            names.append(names.length() > 0 ? "、" : "").append(item.getName());
                        }
                        binding.tvHotelLevel.setText(names);
                    }
                });
                binding.tvHotelLevel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new XPopup.Builder(getContext()).atView(v).asCustom(levelPopWindow).show();
                    }
                });
            }
        });
        viewModel.uiLiveData.cityPickData.observe(this, new Observer<CityModel>() {
            @Override
            public void onChanged(CityModel city) {
                viewModel.cityCode.set(city.getCityCode());
                viewModel.hotelCityName.set(city.getCityName());
                viewModel.latitude.set(city.getAirportCName());
                viewModel.longitude.set(city.getAirportEName());
                // getLevel is called only after all four city fields hold the newly picked city.
                viewModel.getLevel();
            }
        });
    }

    private TextView addRow(LinearLayout list, String text) {
        // The row is inflated without attaching to the list and then added once. It is returned so
        // that callers can attach a click to it.
        TextView row = (TextView) getLayoutInflater().inflate(R.layout.item_date_picker_day, list, false);
        row.setText(text);
        list.addView(row);
        return row;
    }

    /** Whether the server's version name ("1.10.0") is above the installed one, part by part. */
    static boolean isNewer(Context context, String versionName) {
        String installed;
        try {
            // If the app's own package cannot be found, the result is false and no pop-up opens.
            installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        // A missing part counts as 0. For example, "1.10.0" against "1.9.2" gives 1 - 1 = 0, then
        // 10 - 9 = 1, so the result is true, while "1.2" against "1.2.0" has no difference. A part
        // that is not a plain integer makes parseInt throw NumberFormatException.
        String[] server = versionName.split("\\.");
        String[] local = installed.split("\\.");
        for (int i = 0; i < Math.max(server.length, local.length); i++) {
            int diff = (i < server.length ? Integer.parseInt(server[i]) : 0) - (i < local.length ? Integer.parseInt(local[i]) : 0);
            if (diff != 0) {
                return diff > 0;
            }
        }
        // Equal versions are not newer.
        return false;
    }

    /** Refreshes the home numbers, the unread messages among them. */
    public void upMessageNumber() {
        // The unread count shown in the badge is set by the indexCountData observer.
        viewModel.getNumber();
    }

    /** Reloads the company's trip settings, which decide what the home shows. */
    public void getUIConfig() {
        viewModel.getConfig();
    }
}
