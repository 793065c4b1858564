/*
 * Shows a paged, pull-to-refresh list of the current user's travel criteria. initData sets up the
 * toolbar and starts the first load, and initViewObservable connects the list adapter and refresh
 * listener and observes the view model's criteriaData, so each finished request updates the shown
 * rows. Pull-down resets the view model's page to 1 and reloads, while pull-up moves to the next
 * page and loads only while page stays within total. The fragment and view model share page,
 * offset and total as public fields, which the fragment changes before each initViewData call.
 */
package com.soltevik.tmc.ui.mytmc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.soltevik.App;
import com.soltevik.base.BaseFragment;
import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.res.CriteriaListDto;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;

import unnamed.ParListAdapter;
import unnamed.TMCPricedBinding;
import unnamed.ViewModelFactory;

//我的差标
public class TMCPricedFragment extends BaseFragment<TMCPricedBinding, TMCPricedViewModel> {

    /**
     * Created in initViewObservable with an empty list, and after that filled only from the
     * criteriaData observer.
     */
    ParListAdapter parListAdapter;

    @Override
    public void initData() {
        ((AppCompatActivity) getActivity()).setSupportActionBar(binding.toolbarInclude.toolbar);
        initTopBlackColor();
        viewModel.initToolbar();//初始化Toolbar
        viewModel.initViewData();
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initViewObservable() {
        parListAdapter = new ParListAdapter(getContext(), R.layout.par_list_item, new ArrayList<>(), false);
        binding.refreshList.setAdapter(parListAdapter);
        // BOTH turns on both gestures; the listener below maps pull-down to reload and pull-up to
        // the next page.
        binding.refreshList.setMode(PullToRefreshBase.Mode.BOTH);
        binding.refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The refresh spinner closes after a fixed 200 ms rather than when the request
                // returns, so its closing does not depend on the response.
                App.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.onRefreshComplete();
                    }
                }, 200);
                viewModel.page = 1;
                viewModel.offset = 0;
                viewModel.initViewData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // page goes up before the check: with total 3 and page 3 a pull makes page 4, 4 <=
                // 3 fails and the end toast shows; page stays at 4, and later pulls keep raising
                // it until a pull-down resets it to 1.
                viewModel.page = viewModel.page + 1;
                if (viewModel.page <= viewModel.total)
                    viewModel.initViewData();
                else
                    Toast.makeText(getContext(), "已经到底了", Toast.LENGTH_SHORT).show();
                App.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.onRefreshComplete();
                    }
                }, 200);

            }
        });
        viewModel.criteria.criteriaData.observe(this, new Observer<CriteriaListDto>() {

            @Override
            public void onChanged(CriteriaListDto rows) {
                // A null row list leaves the list as it is, an empty list clears it, and a
                // non-empty list sets total and hands the rows to replaceAll, so total changes
                // only on non-empty responses.
                if (rows.getRows() != null) {
                    if (rows.getRows().size() > 0) {
                        viewModel.total = rows.getTotal();
                        parListAdapter.replaceAll(rows.getRows());
                    } else {
                        parListAdapter.clear();
                        parListAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

    }

    @Override
    public TMCPricedViewModel initViewModel() {
        // TMCPricedViewModel's constructor also needs a HotelModel, which the default provider
        // cannot pass, so this factory builds it.
        ViewModelFactory factory = ViewModelFactory.getInstance(getActivity().getApplication());
        return ViewModelProviders.of(this, factory).get(TMCPricedViewModel.class);
    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.activity_tmcpriced;
    }


}
