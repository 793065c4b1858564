/*
 * Lifts the risk control on a 12306 account. On submit, it sends the trimmed phone and code
 * fields, together with AppApplication.owner, to the view model's removeRisk as a VerificationVo.
 */
package com.soltevik.tmc.ui.train;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import com.soltevik.base.BaseFragment;
import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.core.app.AppApplication;
import com.soltevik.tmc.entity.req.VerificationVo;

import unnamed.OrganBinding;
import unnamed.ViewModelFactory;

/** 解除风控: the 12306 account's phone and the code 12306 sent it, to lift the account's risk control. */
public class RemoveRiskControlFragment extends BaseFragment<OrganBinding, RemoveRiskControlViewModel> {

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_remove_risk;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public RemoveRiskControlViewModel initViewModel() {
        return ViewModelProviders.of(this, ViewModelFactory.getInstance(getActivity().getApplication())).get(RemoveRiskControlViewModel.class);
    }

    @Override
    public void initData() {
        ((AppCompatActivity) getActivity()).setSupportActionBar(binding.toolbar);
        initTopBlackColor();
        viewModel.initToolBar();
        // The submit button and fields are looked up by id from the root view instead of through
        // binding fields.
        binding.getRoot().findViewById(R.id.risk_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are read at click time, so the values sent are whatever the user has
                // typed by then.
                viewModel.removeRisk(new VerificationVo(text(R.id.risk_mobile), text(R.id.risk_code), AppApplication.owner));
            }
        });
    }

    /**
     * Returns the trimmed text of a view in this layout. The id must name a TextView (an EditText
     * is one), or the cast fails.
     */
    private String text(int viewId) {
        return ((TextView) binding.getRoot().findViewById(viewId)).getText().toString().trim();
    }
}
