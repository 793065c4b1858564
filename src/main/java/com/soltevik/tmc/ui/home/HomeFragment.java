/*
 * Binds the old home tab to HomeViewModel. initData gives the view model the child fragment
 * manager that the update pop-up is opened with. It then wires the three application entries and
 * the pending list to the view model's commands and starts the load with initViewData. The
 * observers rebuild the shortcuts and the pending list, show the first notice and the first
 * banner, and compare the server's version with the installed one through NewHomeFragment.isNewer.
 * A pending row's position is also its index into waitingMessages, the same list the adapter was
 * built from.
 */
package com.soltevik.tmc.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.soltevik.base.ApiCallbacks;
import com.soltevik.base.BaseFragment;
import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.req.AppVersionVO;
import com.soltevik.tmc.entity.res.BannerDto;
import com.soltevik.tmc.entity.res.NoticeDto;
import com.soltevik.tmc.entity.res.WaitingMessageDto;
import com.soltevik.tmc.ui.base.bean.IndexShowsBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.BindingCommand;
import unnamed.FragmentHomeBinding;
import unnamed.UpdateDialogFragment;
import unnamed.ViewModelFactory;

/**
 * 首页 tab of the old main screen: the banner, the applications, the shortcuts (index shows), the
 * latest notice and the user's pending items, each opening its detail. A newer app version opens the update pop-up.
 */
public class HomeFragment extends BaseFragment<FragmentHomeBinding, HomeViewModel> {

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_home;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public HomeViewModel initViewModel() {
        return ViewModelProviders.of(this, ViewModelFactory.getInstance(getActivity().getApplication())).get(HomeViewModel.class);
    }

    @Override
    public void initData() {
        // This must be set before initViewData runs, because the version observer opens the update
        // pop-up with this manager.
        viewModel.fragmentManager = getChildFragmentManager();
        click(view(R.id.home_trip_apply), viewModel.tripApplyCommand);
        click(view(R.id.home_pro_apply), viewModel.proApplyCommand);
        click(view(R.id.home_more_apply), viewModel.comingSoonCommand);
        ((ListView) binding.getRoot().findViewById(R.id.home_waiting)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                // The adapter was built from this same waitingMessages list in the same order, so
                // row n is message n.
                viewModel.waitingMessageCommand.execute(viewModel.liveData.waitingMessages.getValue().get(position));
            }
        });
        viewModel.initViewData();
    }

    private TextView view(int viewId) {
        return binding.getRoot().findViewById(viewId);
    }

    /**
     * Every command is executed with 0, so the argument carries no choice.
     */
    private static void click(View view, final BindingCommand<Integer> command) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                command.execute(0);
            }
        });
    }

    @Override
    public void initViewObservable() {
        viewModel.liveData.indexShows.observe(this, new Observer<List<IndexShowsBean>>() {
            @Override
            public void onChanged(List<IndexShowsBean> shows) {
                LinearLayout shortcuts = binding.getRoot().findViewById(R.id.home_shortcuts);
                shortcuts.removeAllViews();
                // A null list is treated as an empty one, which leaves the shortcut row cleared.
                for (IndexShowsBean show : shows == null ? new ArrayList<IndexShowsBean>() : shows) {
                    TextView shortcut = (TextView) getLayoutInflater().inflate(R.layout.item_home_shortcut, shortcuts, false);
                    shortcut.setText(show.getName());
                    // Type 1 opens the trip application, type 2 the project application shortcut,
                    // and any other type the coming-soon command.
                    click(shortcut, show.getType() == 1 ? viewModel.tripApplyCommand
                            : show.getType() == 2 ? viewModel.proApplyShortcutCommand : viewModel.comingSoonCommand);
                    shortcuts.addView(shortcut);
                }
            }
        });
        viewModel.liveData.waitingMessages.observe(this, new Observer<List<WaitingMessageDto>>() {
            @Override
            public void onChanged(List<WaitingMessageDto> messages) {
                List<String> names = new ArrayList<>();
                for (WaitingMessageDto message : messages) {
                    names.add(message.getName());
                }
                ((ListView) binding.getRoot().findViewById(R.id.home_waiting)).setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
            }
        });
        viewModel.liveData.notice.observe(this, new Observer<NoticeDto>() {
            @Override
            public void onChanged(NoticeDto notice) {
                // Only the first row's title is shown. With no rows, the notice text is left as it
                // was.
                if (notice != null && notice.getRows() != null && !notice.getRows().isEmpty()) {
                    view(R.id.home_notice).setText("公告：" + notice.getRows().get(0).getTitle());
                }
            }
        });
        viewModel.liveData.banners.observe(this, new Observer<List<BannerDto>>() {
            @Override
            public void onChanged(List<BannerDto> banners) {
                // Only the first banner's title is shown, read from position 0.
                view(R.id.home_banner).setText(banners.get(0).getTitle());
            }
        });
        viewModel.liveData.version.observe(this, new Observer<AppVersionVO>() {
            @Override
            public void onChanged(AppVersionVO version) {
                // The pop-up opens only when the server's version name is higher. Its callback
                // does nothing, so closing the pop-up changes nothing here.
                if (NewHomeFragment.isNewer(getContext(), version.getVersionCode())) {
                    viewModel.startPopFragment(new UpdateDialogFragment("更新提醒", version.getRemark(), version.getType(), version.getAppUrl()),
                            viewModel.fragmentManager, null, new ApiCallbacks.SucceedCallback<String>() {
                                @Override
                                public void onSucceed(List<String> data) {
                                }
                            });
                }
            }
        });
    }
}
