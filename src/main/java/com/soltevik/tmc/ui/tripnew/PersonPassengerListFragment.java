/*
 * Lists the user's personal passengers so that up to a limit of them can be picked, then hands the
 * picks back through a static listener when the view model's finishEvent fires. Each onResume
 * calls getData, which asks PersonPassengerListViewModel.selectPassengers for the full list. The
 * result comes back through passengerListEvent, where rows are marked checked from the earlier
 * picks passed in or from backList, before the adapter's rows are replaced. Adapter callbacks
 * toggle picks after a fare check against checkPriceDto, delete a row behind a confirm dialog, or
 * open the edit screen. backList is the state shared by all of these, and it lasts across reloads.
 */
package com.soltevik.tmc.ui.tripnew;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.soltevik.App;
import com.soltevik.base.AppManager;
import com.soltevik.base.BaseFragment;
import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.res.CheckPriceDto;
import com.soltevik.tmc.entity.res.PersonPassengerDto;
import com.soltevik.tmc.ui.base.bean.PersonBean;
import com.soltevik.tmc.utils.SoftKeyboardHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.DateUtils;
import unnamed.FragmentPersonPassengerListBinding;
import unnamed.PassengerListAdapter;
import unnamed.ToastUtils;
import unnamed.ViewModelFactory;

public class PersonPassengerListFragment extends BaseFragment<FragmentPersonPassengerListBinding, PersonPassengerListViewModel> {

    /**
     * Maximum number of picks: 5 for "train", 9 for any other type. It stays 0 when the "type"
     * argument is null, so no pick can then be added.
     */
    int limit;
    PassengerListAdapter passengerListAdapter;
    /**
     * The current picks, handed to the listener on finish; it is kept across searches and reloads.
     */
    List<PersonPassengerDto.ResultDTO.RowsDTO> backList = new ArrayList<>();
    /**
     * Picks passed in under "data"; read once by the first non-empty load and then set to null.
     */
    private List<PersonBean> oldList;
    /**
     * Fares read from the "check" argument; when null, the age-type checks on picking are skipped.
     */
    private CheckPriceDto checkPriceDto;
    /**
     * Static, so every instance shares it and it must be set before the screen returns picks; a
     * null listener means the picks are dropped on finish.
     */
    static PassengerSourceCallListener noProjectPassengerCallListener;
    /**
     * Overwritten in initData from "source"; Bundle.getInt gives 0 when the key is absent, which
     * lets earlier picks be restored.
     */
    private int dataSource = 1;//数据来源

    public static void setNoProjectPassengerCallListener(PassengerSourceCallListener noProjectPassengerCallListener) {
        PersonPassengerListFragment.noProjectPassengerCallListener = noProjectPassengerCallListener;
    }

    /**
     * Reloads the whole list with an empty keyword and today's date, and re-reads checkPriceDto.
     * It runs on each onResume and, through the view model, after a delete.
     */
    public void getData() {
        viewModel.selectPassengers("", DateUtils.getTodayStr(), getArguments().getString("type"));
        checkPriceDto = (CheckPriceDto) getArguments().getSerializable("check");
    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_person_passenger_list;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    //重写此方法，用于初始化ViewModel对象
    @Override
    public PersonPassengerListViewModel initViewModel() {
        // Scoped to this fragment, so the view model lasts as long as the fragment does.
        return ViewModelProviders.of(this, ViewModelFactory.getInstance(getActivity().getApplication())).get(PersonPassengerListViewModel.class);
    }

    @Override
    public void initData() {
        // Gives the view model the back-reference that deleteInfo needs to reload the list.
        viewModel.fragment = this;
        viewModel.setRightTextVisible(View.GONE);
        String type = getArguments().getString("type");
        oldList = (List<PersonBean>) getArguments().getSerializable("data");
        dataSource = getArguments().getInt("source");

        // With a null type, both the limit and the title are left unset.
        if (type != null) {
            if (type.equals("train")) {
                limit = 5;
                viewModel.setTitleText("选择乘客");
            } else {
                limit = 9;
                viewModel.setTitleText("选择乘机人");
            }
        }

        binding.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        binding.addPassenger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the fragment's own arguments bundle, so personType stays written into it
                // after the add screen opens. The edit path passes a copy instead.
                Bundle bundle = getArguments();
                bundle.putInt("personType",1);
                viewModel.startContainerActivity(AddPersonPassengerFragment.class.getCanonicalName(), bundle);
            }
        });

        binding.search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Searches with the typed text, unlike getData, which always sends an empty
                // keyword.
                viewModel.selectPassengers(binding.searchEdit.getText().toString(), DateUtils.getTodayStr(), getArguments().getString("type"));
            }
        });

        binding.passengerList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
                // Clearing the search box first keeps the box in line with the unfiltered list
                // that is about to load.
                binding.searchEdit.setText("");
                viewModel.selectPassengers("", DateUtils.getTodayStr(), getArguments().getString("type"));
                // The spinner is stopped after 200 ms whether or not the request has finished.
                App.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.onRefreshComplete();
                    }
                }, 200);
            }

            @Override
            public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
                // Pull-up loads nothing; it only ends the refresh indicator.
                App.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.onRefreshComplete();
                    }
                }, 200);
            }
        });

        binding.searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on the key-up of Enter, so one press searches once. Returning false
                // still passes the key on to the EditText.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(getActivity()
                                            .getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                    viewModel.selectPassengers(binding.searchEdit.getText().toString(), DateUtils.getTodayStr(), getArguments().getString("type"));
                }
                return false;
            }
        });


        // Hides the bottom bar while the soft keyboard is open and shows it again when it closes.
        SoftKeyboardHelper softKeyboardHelper = new SoftKeyboardHelper(binding.rootLayout, getActivity());
        softKeyboardHelper.addSoftKeyboardStateListener(new SoftKeyboardHelper.OnSoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardSize) {
                binding.bottomLayout.setVisibility(View.GONE);
            }

            @Override
            public void onSoftKeyboardClosed() {
                binding.bottomLayout.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here makes passengers added or edited on the container screen show up on
        // return.
        getData();
    }

    @Override
    public void initViewObservable() {
        // The adapter starts empty. checkPriceDto may still be null here because getData runs at
        // onResume, so the list observer hands the adapter the value again before each fill.
        passengerListAdapter = new PassengerListAdapter(getActivity().getApplicationContext(), R.layout.item_listview_passenger, new ArrayList(), checkPriceDto);
        binding.passengerList.setAdapter(passengerListAdapter);
        passengerListAdapter.setOnCheckedClick(new PassengerListAdapter.OnCheckedClickListener() {
            @Override
            public void onClick(int position) {
                //按成人、儿童、婴儿判断该航班是否允许
                switch (passengerListAdapter.getItem(position).getAgeType()) {
                    case "CHD":
                        if (checkPriceDto != null) {
                            if (checkPriceDto.getChdPrice() == null) {
                                ToastUtils.showLong("该航班不允许携带儿童");
                                return;
                            } else {
                                if (checkPriceDto.getChdPrice().getPrice() == null) {
                                    ToastUtils.showLong("该航班不允许携带儿童");
                                    return;
                                }
                            }
                        }
                        break;
                    case "INF":
                        if (checkPriceDto != null) {
                            if (checkPriceDto.getTicketPriceInf() == null) {
                                ToastUtils.showLong("该航班不允许携带婴儿");
                                return;
                            } else {
                                if (checkPriceDto.getTicketPriceInf().getPrice() == null) {
                                    ToastUtils.showLong("该航班不允许携带婴儿");
                                    return;
                                }
                            }
                        }

                        break;
                    case "ADT":
                        if (checkPriceDto != null) {
                            if (checkPriceDto.getAtdPrice() == null) {
                                ToastUtils.showLong("该航班不允许乘坐");
                                return;
                            } else {
                                if (checkPriceDto.getAtdPrice().getPrice() == null) {
                                    ToastUtils.showLong("该航班不允许乘坐");
                                    return;
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Unchecking removes the row from backList. For example, with limit 5 and 5 picks,
                // a sixth check returns early, and the count stays "已选5人".
                if (passengerListAdapter.getItem(position).isChecked()) {
                    backList.remove(passengerListAdapter.getItem(position));
                } else {
                    // Only adds while backList holds fewer than limit rows; with limit 9, a tenth
                    // pick is refused and the row stays unchecked.
                    if (backList.size() < limit) {
                        backList.add(passengerListAdapter.getItem(position));
                    } else {
                        return;
                    }
                }
                // The checked flag is flipped only after backList changes, so the flag and the
                // list stay in step.
                passengerListAdapter.getItem(position).setChecked(!passengerListAdapter.getItem(position).isChecked());
                passengerListAdapter.notifyDataSetChanged();
                binding.selectedCount.setText("已选" + backList.size() + "人");
            }
        });

        passengerListAdapter.setOnDeleteClick(new PassengerListAdapter.OnDeleteClickListener() {
            @Override
            public void onClick(int position) {
                // The confirm button deletes by id; an id that is not numeric makes Long.parseLong
                // throw. The cancel button does nothing.
                ToastUtils.showDialog("删除", "确认要执行删除操作吗？", "确认", "取消", new OnDialogButtonClickListener<BaseDialog>() {
                    @Override
                    public boolean onClick(BaseDialog dialog, View v) {
                        viewModel.deleteInfo(Long.parseLong(passengerListAdapter.getItem(position).getId()));
                        return false;
                    }
                }, new OnDialogButtonClickListener<BaseDialog>() {
                    @Override
                    public boolean onClick(BaseDialog dialog, View v) {
                        return false;
                    }
                });

            }
        });

        passengerListAdapter.setOnEditClick(new PassengerListAdapter.OnEditClickListener() {
            @Override
            public void onClick(int position) {
                // A copy, so personType and data are not written into this fragment's own
                // arguments.
                Bundle bundle = new Bundle(getArguments());
                bundle.putInt("personType",0);
                bundle.putSerializable("data", passengerListAdapter.getItem(position));
                viewModel.startContainerActivity(AddPersonPassengerFragment.class.getCanonicalName(), bundle);
            }
        });

        // A null result or empty rows clears the list; the picks made stay counted.
        viewModel.events.passengerListEvent.observe(this, new Observer<PersonPassengerDto.ResultDTO>() {
            @Override
            public void onChanged(PersonPassengerDto.ResultDTO resultDTO) {
                if (resultDTO != null) {
                    if (resultDTO.getRows() != null && resultDTO.getRows().size() > 0) {
                        // On the first load with earlier picks in oldList, backList is built from
                        // the rows whose card number matches one of them. For example, oldList A, B
                        // and rows A, C give backList [A] and "已选1人". A row matching two oldList
                        // entries is added twice, and a null card number in oldList throws. Later
                        // loads keep backList and check the rows it holds (by id), so picks made
                        // since stay picked across a search or a return to this screen.
                        if (oldList != null && oldList.size() > 0) {
                            backList = new ArrayList<>();
                            // With dataSource 1, nothing is restored: backList is left empty and
                            // the count shows "已选0人", while oldList is still cleared.
                            if (dataSource != 1) {
                                for (int i = 0; i < resultDTO.getRows().size(); i++) {
                                    for (int j = 0; j < oldList.size(); j++) {
                                        if (oldList.get(j).getCardNo().equals(resultDTO.getRows().get(i).getCardNo())) {
                                            resultDTO.getRows().get(i).setChecked(true);
                                            backList.add(resultDTO.getRows().get(i));
                                        }
                                    }
                                }
                            }
                            oldList = null;
                            binding.selectedCount.setText("已选" + backList.size() + "人");
                        } else {
                            for (int i = 0; i < resultDTO.getRows().size(); i++) {
                                for (int j = 0; j < backList.size(); j++) {
                                    if (backList.get(j).getId().equals(resultDTO.getRows().get(i).getId())) {
                                        resultDTO.getRows().get(i).setChecked(true);
                                        // The stored pick is swapped for the freshly loaded row,
                                        // so that a later uncheck removes the same object the
                                        // adapter now holds.
                                        backList.set(j, resultDTO.getRows().get(i));
                                    }
                                }
                            }
                            binding.selectedCount.setText("已选" + backList.size() + "人");
                        }
                        // Set before replaceAll so the new rows are drawn with the fares loaded in
                        // getData.
                        passengerListAdapter.setCheckPriceDto(checkPriceDto);
                        passengerListAdapter.replaceAll(resultDTO.getRows());
                    }else {
                        binding.selectedCount.setText("已选" + backList.size() + "人");
                        passengerListAdapter.replaceAll(new ArrayList());
                    }
                } else {
                    binding.selectedCount.setText("已选" + backList.size() + "人");
                    passengerListAdapter.replaceAll(new ArrayList());
                }
            }
        });

        // Passes backList to the listener, then closes the last tracked screen through AppManager
        // and goes back.
        viewModel.events.finishEvent.observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                if (noProjectPassengerCallListener != null)
                    noProjectPassengerCallListener.onPersonalBack(backList);
                AppManager.getAppManager().CloseLastModel();
                getActivity().onBackPressed();
            }
        });
    }
}
