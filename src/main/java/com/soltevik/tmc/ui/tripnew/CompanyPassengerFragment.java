/*
 * Shows the responsible staff as a multiple-choice list, caps the number of ticks at stok, and
 * hands the ticked users to a static listener before closing. The staff list and the list rows
 * share positions: the staffEvent observer rebuilds both together, and the submit button maps
 * checked positions back through staff. The listener must be set through
 * setNoProjectPassengerCallListener before this screen opens, and it is passed on unchanged to the
 * personal-passenger list.
 */
package com.soltevik.tmc.ui.tripnew;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.soltevik.base.BaseFragment;
import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.res.IsResponsibleDto;
import com.soltevik.tmc.ui.base.bean.PersonBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.FragmentChoicePassengerBinding;
import unnamed.ToastUtils;
import unnamed.ViewModelFactory;

/**
 * Chooses the travellers of a booking among the company staff the user may book for (at most
 * "stok", the rooms left), or opens the user's own passengers; the choice goes to the listener.
 */
public class CompanyPassengerFragment extends BaseFragment<FragmentChoicePassengerBinding, CompanyPassengerViewModel> {
    /**
     * Static, so the opener can set it before the fragment exists; it stays set after this screen
     * closes.
     */
    static PassengerSourceCallListener noProjectPassengerCallListener;
    /**
     * The flattened staff of every responsible list, in row order.
     */
    private final List<IsResponsibleDto.ResultDTO.ResponsibleListVosDTO.UserVosDTO> staff = new ArrayList<>();
    private int stok;

    public static void setNoProjectPassengerCallListener(PassengerSourceCallListener noProjectPassengerCallListener) {
        CompanyPassengerFragment.noProjectPassengerCallListener = noProjectPassengerCallListener;
    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_choice_passenger;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public CompanyPassengerViewModel initViewModel() {
        return ViewModelProviders.of(this, ViewModelFactory.getInstance(getActivity().getApplication())).get(CompanyPassengerViewModel.class);
    }

    @Override
    public void initData() {
        ((AppCompatActivity) getActivity()).setSupportActionBar(binding.titleLayout.toolbar);
        viewModel.initTitle();
        // A missing stok reads as 0, and then every tick is undone, since a count of 1 already
        // exceeds 0.
        stok = getArguments().getInt("stok");
        binding.passengerList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        binding.passengerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The limit is checked after the list has already toggled the row. Example: with
                // stok 2 and two rows ticked, ticking a third gives a count of 3, so that row is
                // unticked again and a toast names the limit. Unticking is never blocked.
                if (binding.passengerList.isItemChecked(position) && binding.passengerList.getCheckedItemCount() > stok) {
                    binding.passengerList.setItemChecked(position, false);
                    ToastUtils.showShort("最多可选" + stok + "人");
                }
                binding.selectedCount.setText("已选" + binding.passengerList.getCheckedItemCount() + "人");
            }
        });
        binding.submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<IsResponsibleDto.ResultDTO.ResponsibleListVosDTO.UserVosDTO> chosen = new ArrayList<>();
                // Walks the staff positions rather than the checked array, so the chosen users
                // keep their list order.
                for (int i = 0; i < staff.size(); i++) {
                    if (binding.passengerList.isItemChecked(i)) {
                        chosen.add(staff.get(i));
                    }
                }
                // With no listener set, the choice is dropped, but the screen still closes.
                if (noProjectPassengerCallListener != null) {
                    noProjectPassengerCallListener.onCompanyBack(chosen);
                }
                viewModel.finish();
            }
        });
        // The user's own frequent passengers, picked in the same way; that list closes this one.
        binding.personal.setVisibility(View.VISIBLE);
        binding.personal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonPassengerListFragment.setNoProjectPassengerCallListener(noProjectPassengerCallListener);
                // The same arguments are passed on, so the personal list receives the same stok,
                // data and source.
                viewModel.startContainerActivity(PersonPassengerListFragment.class.getCanonicalName(), getArguments());
            }
        });
        viewModel.loadStaff();
    }

    @Override
    public void initViewObservable() {
        viewModel.staffEvent.observe(this, new Observer<IsResponsibleDto.ResultDTO>() {
            @Override
            public void onChanged(IsResponsibleDto.ResultDTO result) {
                // Clearing first keeps staff in step with the new adapter when the event fires
                // again.
                staff.clear();
                List<String> names = new ArrayList<>();
                // A null result or a null list of groups gives an empty list and shows the empty
                // text.
                if (result != null && result.getResponsibleListVos() != null) {
                    for (IsResponsibleDto.ResultDTO.ResponsibleListVosDTO list : result.getResponsibleListVos()) {
                        staff.addAll(list.getUserVos());
                    }
                }
                for (IsResponsibleDto.ResultDTO.ResponsibleListVosDTO.UserVosDTO user : staff) {
                    names.add(user.getUserName());
                }
                binding.passengerList.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_multiple_choice, names));
                binding.emptyText.setVisibility(staff.isEmpty() ? View.VISIBLE : View.GONE);
                // The company travellers chosen before are ticked again.
                List<PersonBean> old = (List<PersonBean>) getArguments().getSerializable("data");
                // Restores earlier ticks only when source is 1. User ids are compared as text,
                // because PersonBean's id is converted to a string.
                for (int i = 0; old != null && getArguments().getInt("source") == 1 && i < staff.size(); i++) {
                    for (PersonBean person : old) {
                        if (staff.get(i).getUserId().equals(String.valueOf(person.getUserId()))) {
                            binding.passengerList.setItemChecked(i, true);
                        }
                    }
                }
                // Refreshes the counter here because setItemChecked does not fire the click
                // listener that normally updates it.
                binding.selectedCount.setText("已选" + binding.passengerList.getCheckedItemCount() + "人");
            }
        });
    }
}
