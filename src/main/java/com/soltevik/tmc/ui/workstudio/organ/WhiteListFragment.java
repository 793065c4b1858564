/*
 * Shows the white list as a plain text list. initViewModel gets a WhiteListViewModel through
 * ViewModelFactory. initData sets the toolbar, hides the layout's list_button and asks the view
 * model to set up its toolbar and load data. initViewObservable observes
 * viewModel.state.whiteList. Each change rebuilds the whole list: one "name  dept  phone" line per
 * row, a count header and a fresh ArrayAdapter.
 */
package com.soltevik.tmc.ui.workstudio.organ;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.soltevik.base.BaseFragment;
import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.ui.base.bean.WhiteListBean;
import com.soltevik.tmc.ui.workstudio.model.WhiteListViewModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.OrganBinding;
import unnamed.ViewModelFactory;

/** 旅客白名单: the staff who may apply for travel. */
public class WhiteListFragment extends BaseFragment<OrganBinding, WhiteListViewModel> {

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_organ_list;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public WhiteListViewModel initViewModel() {
        // Scoped to this fragment, so the same view model survives re-creation of the fragment;
        // getActivity() must be non-null here, so this runs only while attached.
        return ViewModelProviders.of(this, ViewModelFactory.getInstance(getActivity().getApplication())).get(WhiteListViewModel.class);
    }

    @Override
    public void initData() {
        ((AppCompatActivity) getActivity()).setSupportActionBar(binding.toolbar);
        initTopBlackColor();
        // The shared list layout carries a button this screen has no use for, so it is removed
        // from layout space, not just made invisible.
        binding.getRoot().findViewById(R.id.list_button).setVisibility(View.GONE);
        viewModel.initToolbar();
        // Loading only starts here, after the toolbar is set; the observer below draws whatever
        // the view model later posts.
        viewModel.initViewData();
    }

    @Override
    public void initViewObservable() {
        viewModel.state.whiteList.observe(this, new Observer<WhiteListBean>() {
            @Override
            public void onChanged(WhiteListBean whiteList) {
                List<String> names = new ArrayList<>();
                // A null bean or null rows gives an empty list, so the header reads 共0人 and the
                // list is cleared rather than left stale.
                if (whiteList != null && whiteList.getRows() != null) {
                    for (WhiteListBean.Rows row : whiteList.getRows()) {
                        // Fields are joined with two spaces; three rows give the header 共3人.
                        names.add(row.getUserName() + "  " + row.getDeptName() + "  " + row.getPhone());
                    }
                }
                ((TextView) binding.getRoot().findViewById(R.id.list_header)).setText("共" + names.size() + "人");
                ((ListView) binding.getRoot().findViewById(R.id.list_rows)).setAdapter(
                        new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
            }
        });
    }
}
