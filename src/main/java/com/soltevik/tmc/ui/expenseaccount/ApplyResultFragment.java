/*
 * Inflates the submitted-report result layout. Its detail button opens the report's detail in a
 * new ContainerActivity and then closes the current activity.
 */
package com.soltevik.tmc.ui.expenseaccount;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.soltevik.base.ContainerActivity;
import com.soltevik.tmc.R;

/** The result of a submitted expense report; "查看详情" opens the report (its id). */
public class ApplyResultFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_apply_result, container, false);
        view.findViewById(R.id.detail_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The id is copied from this fragment's arguments when the button is tapped;
                // Bundle.getLong gives 0 when no id was passed.
                bundle.putLong("id", getArguments().getLong("id"));
                startActivity(ContainerActivity.intent(getActivity(), ExpenseAccountApplyDetailFragment.class.getCanonicalName(), bundle));
                // Finishing here removes the result screen, so going back from the detail does not
                // return to it.
                getActivity().finish();
            }
        });
        return view;
    }
}
