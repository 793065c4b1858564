/*
 * Lists the order numbers from the "orders" argument as plain text, one row per comma-separated
 * entry.
 */
package com.soltevik.tmc.ui.expenseaccount;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.soltevik.tmc.R;

/** 关联订单 of an expense report: the order numbers it gives ("orders", comma-separated). */
public class LinkOrdersFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // "A1,B2" gives two rows. A missing or empty argument still gives one blank row, because
        // splitting "" returns one empty string.
        View view = inflater.inflate(R.layout.fragment_link_orders, container, false);
        ((ListView) view.findViewById(R.id.order_list)).setAdapter(new ArrayAdapter<>(getContext(),
                android.R.layout.simple_list_item_1, getArguments().getString("orders", "").split(",")));
        return view;
    }
}
