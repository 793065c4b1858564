/*
 * Lets the user pick travellers from a project's members, with a name search. initData turns the
 * travellers passed in as "data" into ticked user ids, wires the row clicks, the search box, clear
 * and submit, and then asks for the project given by "pid". When the project detail arrives, its
 * members are stored and show() lists those whose name holds the keyword, re-ticking each row from
 * the chosen ids. When finishEvent fires, the chosen members go, in member order, to the static
 * listener, and the activity finishes. The three lists (members, shown, chosen) are the state that
 * these callbacks share.
 */
package com.soltevik.tmc.ui.train;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.soltevik.tmc.entity.res.ProApplyDetailDto;
import com.soltevik.tmc.entity.res.UserDto;
import com.soltevik.tmc.ui.tripnew.PassengerCallListener;
import com.soltevik.tmc.ui.tripnew.PassengerViewModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.FragmentChoicePassengerBinding;
import unnamed.ViewModelFactory;

/**
 * Chooses the travellers of a booking under a project among its members ("pid"), searchable by
 * name; the travellers chosen before ("data") start ticked, and 确定 hands the choice to the listener.
 */
public class ChoiceTrainPassengerFragment extends BaseFragment<FragmentChoicePassengerBinding, PassengerViewModel> {
    /**
     * Static, so it is shared by every instance and must be set before this screen opens. When it
     * is null the choice is dropped, but the activity still finishes.
     */
    static PassengerCallListener fragmentCallListener;
    /**
     * Every member of the last project detail received, in server order. The delivered result
     * follows this order.
     */
    private final List<UserDto> members = new ArrayList<>();
    /**
     * The members that match the keyword. Index i is row i of the list, and onItemClick relies on
     * that to map a row back to a member.
     */
    private final List<UserDto> shown = new ArrayList<>();
    /**
     * Ticked user ids, kept outside the filtered rows so that a traveller hidden by the current
     * search stays chosen.
     */
    private final List<Long> chosen = new ArrayList<>();

    public static void setFragmentCallListener(PassengerCallListener fragmentCallListener) {
        ChoiceTrainPassengerFragment.fragmentCallListener = fragmentCallListener;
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
    public PassengerViewModel initViewModel() {
        return ViewModelProviders.of(this, ViewModelFactory.getInstance(getActivity().getApplication())).get(PassengerViewModel.class);
    }

    @Override
    public void initData() {
        ((AppCompatActivity) getActivity()).setSupportActionBar(binding.titleLayout.toolbar);
        viewModel.setTitleText("选择出差人");
        // Unchecked cast of the serialized list. When "data" is absent, old is null and the loop
        // below adds nothing.
        List<UserDto> old = (List<UserDto>) getArguments().getSerializable("data");
        for (int i = 0; old != null && i < old.size(); i++) {
            chosen.add(old.get(i).getUserId());
        }
        binding.searchLayout.setVisibility(View.VISIBLE);
        // Multiple-choice mode makes the ListView keep a check state for each row, which
        // onItemClick reads and show() restores.
        binding.passengerList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        binding.passengerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The ListView has already toggled the row by the time this runs. Removing the id
                // and then re-adding it only if the row is checked makes chosen follow the row:
                // ticking adds the id once, and unticking removes it.
                chosen.remove(shown.get(position).getUserId());
                if (binding.passengerList.isItemChecked(position)) {
                    chosen.add(shown.get(position).getUserId());
                }
                // The count covers every chosen id, including ones the current search hides.
                binding.selectedCount.setText("已选" + chosen.size() + "人");
            }
        });
        binding.searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The keyword must be stored before show(), because show() filters by
                // viewModel.keyword.
                viewModel.keyword.set(s.toString());
                show();
            }
        });
        binding.searchClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.clearCommand.execute();
                // Writing the view model's keyword back into the box fires afterTextChanged, so
                // the list is filtered again with that keyword.
                binding.searchEdit.setText(viewModel.keyword.get());
            }
        });
        binding.submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen travellers are not delivered here. They are delivered in the
                // finishEvent observer.
                viewModel.backCommand.execute(null);
            }
        });
        // The answer arrives through proApplyDetailEvent, which fills members and calls show().
        viewModel.selectProDetail(getArguments().getLong("pid"));
    }

    @Override
    public void initViewObservable() {
        viewModel.events.proApplyDetailEvent.observe(this, new Observer<ProApplyDetailDto>() {
            @Override
            public void onChanged(ProApplyDetailDto detail) {
                // The members are replaced, not merged. A null detail or a null user list leaves
                // no members, so the empty text shows.
                members.clear();
                if (detail != null && detail.getUserVos() != null) {
                    members.addAll(detail.getUserVos());
                }
                show();
            }
        });
        viewModel.events.finishEvent.observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                // Only members of the last detail can be returned. A chosen id that matches no
                // member (for example, a previous traveller outside the project) is left out.
                List<UserDto> list = new ArrayList<>();
                for (UserDto member : members) {
                    if (chosen.contains(member.getUserId())) {
                        list.add(member);
                    }
                }
                if (fragmentCallListener != null) {
                    fragmentCallListener.onBack(list);
                }
                getActivity().finish();
            }
        });
    }

    /** Lists the members whose name holds the keyword, those chosen ticked. */
    private void show() {
        // Members with a null name are never listed.
        shown.clear();
        List<String> names = new ArrayList<>();
        for (UserDto member : members) {
            if (member.getUserName() != null && member.getUserName().contains(viewModel.keyword.get())) {
                shown.add(member);
                names.add(member.getUserName());
            }
        }
        // A new adapter clears every row's check, so the loop below ticks them again from chosen.
        binding.passengerList.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_multiple_choice, names));
        for (int i = 0; i < shown.size(); i++) {
            binding.passengerList.setItemChecked(i, chosen.contains(shown.get(i).getUserId()));
        }
        // The empty text takes whatever visibility the view model holds after visibilityCommand
        // has been told whether no row matched.
        viewModel.visibilityCommand.execute(shown.isEmpty());
        binding.emptyText.setVisibility(viewModel.emptyVisibility.get());
        binding.selectedCount.setText("已选" + chosen.size() + "人");
    }
}
