/*
 * Shows which staff hold one rank and lets the user manage that rank. A rank passed as "rankRows"
 * is shown at once. Without it, the ranks are fetched and a LevelPopFragment picker must choose
 * one before anything else shows. show sets up the title bar and asks RankPersonViewModel to load
 * the rank's users, whose names then fill the list and the header count. showPop offers to save a
 * new name and remark, delete the rank, or leave, and it closes the screen when no rank was
 * chosen.
 */
package com.soltevik.tmc.ui.rankmanage;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.soltevik.base.ApiCallbacks;
import com.soltevik.base.BaseFragment;
import com.soltevik.http.HttpObserver;
import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.core.app.AppApplication;
import com.soltevik.tmc.entity.res.RankListDto;
import com.soltevik.tmc.entity.res.RankUseListDto;
import com.soltevik.tmc.ui.base.pop.bottom.LevelPopFragment;
import com.soltevik.tmc.ui.base.pop.bottom.PopLevelAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.OrganBinding;
import unnamed.RxSchedulers;
import unnamed.ViewModelFactory;

/**
 * 职级管理: the staff assigned to the rank "rankRows" (without one, the rank is asked for first);
 * "选择员工" sets them; "编辑" and back offer to rename or delete the rank.
 */
public class RankPersonFragment extends BaseFragment<OrganBinding, RankPersonViewModel> {

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_organ_list;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public RankPersonViewModel initViewModel() {
        return ViewModelProviders.of(this, ViewModelFactory.getInstance(getActivity().getApplication())).get(RankPersonViewModel.class);
    }

    @Override
    public void initData() {
        ((AppCompatActivity) getActivity()).setSupportActionBar(binding.toolbar);
        initTopBlackColor();
        // The view model gets this fragment and the child fragment manager so it can call back and
        // open pop-ups.
        viewModel.fragment = this;
        viewModel.fragmentManager = getChildFragmentManager();
        TextView select = binding.getRoot().findViewById(R.id.list_button);
        select.setText("选择员工");
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the view model's staff selection with 0 as its argument.
                viewModel.selectStaffCommand.execute(0);
            }
        });
        // A fragment started without an arguments bundle goes straight to the picker instead of
        // failing on getSerializable.
        viewModel.rankRows = getArguments() == null ? null : (RankListDto.Rows) getArguments().getSerializable("rankRows");
        if (viewModel.rankRows != null) {
            // A given rank skips the picker; the return also skips the rank list request.
            show();
            return;
        }
        // Fetches the rank list with fixed arguments so the user can choose a rank.
        viewModel.model.rankList(100, AppApplication.owner, 1, viewModel.model.getToken())
                .compose(RxSchedulers.schedulersTransformer())
                .subscribe(new HttpObserver<RankListDto>() {
                    @Override
                    public void onResult(final RankListDto ranks) {
                        // Each LevelBean carries the rank's name and uses its id as the level, in
                        // the same order as ranks.getRows().
                        List<PopLevelAdapter.LevelBean> levels = new ArrayList<>();
                        for (RankListDto.Rows rank : ranks.getRows()) {
                            PopLevelAdapter.LevelBean level = new PopLevelAdapter.LevelBean();
                            level.setName(rank.getName());
                            level.setLevel(rank.getId());
                            levels.add(level);
                        }
                        viewModel.startPopFragment(new LevelPopFragment(0, "选择职级", 0, levels), getChildFragmentManager(), null,
                                new ApiCallbacks.SucceedCallback<PopLevelAdapter.LevelBean>() {
                                    @Override
                                    public void onSucceed(List<PopLevelAdapter.LevelBean> data) {
                                        // The picked bean is mapped back to its rank by its
                                        // position in levels, which relies on both lists sharing
                                        // their order; if indexOf can't find the bean, -1 makes
                                        // get throw.
                                        viewModel.rankRows = ranks.getRows().get(levels.indexOf(data.get(0)));
                                        show();
                                    }
                                });
                    }
                });
    }

    /**
     * Runs only once a rank is known, because the toolbar and the user load need rankRows. The
     * header shows name and remark until the users arrive.
     */
    private void show() {
        viewModel.initToolbar();
        viewModel.initViewData();
        ((TextView) binding.getRoot().findViewById(R.id.list_header)).setText(viewModel.rankRows.getName() + "  " + viewModel.rankRows.getRemark());
    }

    @Override
    public void initViewObservable() {
        viewModel.uiObservable.rankUseListEvent.observe(this, new Observer<RankUseListDto>() {
            @Override
            public void onChanged(RankUseListDto users) {
                List<String> names = new ArrayList<>();
                // A null reply or null rows count as no users, giving "name  0人" and an empty
                // list.
                if (users != null && users.getRows() != null) {
                    for (RankUseListDto.Rows row : users.getRows()) {
                        names.add(row.getUserName());
                    }
                }
                ((TextView) binding.getRoot().findViewById(R.id.list_header)).setText(viewModel.rankRows.getName() + "  " + names.size() + "人");
                ((ListView) binding.getRoot().findViewById(R.id.list_rows)).setAdapter(
                        new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
            }
        });
    }

    /** The rank's name and remark, to save; or delete the rank, or leave. */
    public void showPop() {
        // Without a chosen rank there is nothing to edit, so the menu just closes the screen.
        if (viewModel.rankRows == null) {
            getActivity().finish();
            return;
        }
        LinearLayout form = new LinearLayout(getContext());
        form.setOrientation(LinearLayout.VERTICAL);
        final EditText name = new EditText(getContext());
        name.setHint("职级名称");
        name.setText(viewModel.rankRows.getName());
        final EditText remark = new EditText(getContext());
        remark.setHint("备注");
        remark.setText(viewModel.rankRows.getRemark());
        form.addView(name);
        form.addView(remark);
        new AlertDialog.Builder(getContext()).setTitle("编辑职级").setView(form)
                .setPositiveButton("保存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Sends the trimmed fields with null as the last argument; a field the
                        // user emptied is sent as an empty string.
                        viewModel.changeRank(viewModel.rankRows.getId(), name.getText().toString().trim(), remark.getText().toString().trim(), null);
                    }
                })
                .setNegativeButton("删除职级", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletes without asking a second time.
                        viewModel.delete();
                    }
                })
                .setNeutralButton("返回", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().finish();
                    }
                }).show();
    }
}
