/*
 * Shows a menu of entries that each open a screen in a container activity, and keeps the current
 * user's customer name in view. initData wires each entry view through entry, which captures the
 * screen class and bundle in a click listener. The name is read again from viewModel.model's user
 * on onResume and whenever the fragment is shown again after being hidden.
 */
package com.soltevik.tmc.ui.tripnew;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.soltevik.base.BaseFragment;
import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.ui.rankmanage.RankPersonFragment;
import com.soltevik.tmc.ui.workstudio.organ.OrganizationalFragment;
import com.soltevik.tmc.ui.workstudio.organ.StaffListFragment;
import com.soltevik.tmc.ui.workstudio.organ.WhiteListFragment;

import unnamed.FragmentTravelBinding;
import unnamed.ViewModelFactory;

public class TravelFragment extends BaseFragment<FragmentTravelBinding, TravelViewModel> {
    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_travel;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initData() {
        super.initData();
        // Only the company information entry gets a non-null bundle; the others open with no
        // arguments.
        entry(binding.companyInformation, CompanyInformationFragment.class, new Bundle());
        entry(binding.organisation, OrganizationalFragment.class, null);
        entry(binding.staffList, StaffListFragment.class, null);
        entry(binding.whiteList, WhiteListFragment.class, null);
        entry(binding.ranks, RankPersonFragment.class, null);
    }

    /** Opens the entry's screen with its bundle. */
    private void entry(View view, final Class<?> screen, final Bundle bundle) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startContainerActivity(screen.getCanonicalName(), bundle);
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden fragment does not run onResume, so the name is refreshed here as well.
        if (!hidden) {
            binding.customerName.setText(viewModel.model.getUser().getCustomerName());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the name on each resume in case the user data changed while the screen was
        // away.
        binding.customerName.setText(viewModel.model.getUser().getCustomerName());
    }

    @Override
    public TravelViewModel initViewModel() {
        // Scoped to this fragment through the shared factory, like the other screens in this
        // package.
        return ViewModelProviders.of(this, ViewModelFactory.getInstance(getActivity().getApplication())).get(TravelViewModel.class);
    }



}
