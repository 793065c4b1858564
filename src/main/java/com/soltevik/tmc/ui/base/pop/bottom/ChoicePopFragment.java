/*
 * Shows a single-choice list in a dialog and hands the picked item back through succeed.
 * Subclasses supply the entries in fill by calling add, and may map the picked item through chosen
 * before it is delivered. The names and items lists are filled in step, so row i of the list view
 * always maps to items.get(i).
 */
package com.soltevik.tmc.ui.base.pop.bottom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.soltevik.base.BasePopFragment;
import com.soltevik.tmc.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The organisation pickers' common part: named items of which one is chosen ("确定" hands it to the
 * callback), on the staff picker's layout.
 */
public class ChoicePopFragment<T> extends BasePopFragment<T> {
    private final String title;
    private final String subtitle;
    private final List<String> names = new ArrayList<>();
    private final List<T> items = new ArrayList<>();
    /**
     * -1 means no row starts checked; add moves it to the latest flagged entry, so if several are
     * flagged the last wins, e.g. A flagged then B flagged gives 1.
     */
    private int checked = -1;

    protected ChoicePopFragment(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    /** Offers the items; called when the pop-up is shown. */
    protected void fill() {
    }

    protected void add(String name, T item, boolean isChecked) {
        names.add(name);
        items.add(item);
        if (isChecked) {
            checked = items.size() - 1;
        }
    }

    /** What the callback gets for the chosen item. */
    protected T chosen(T item) {
        return item;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.dialog_normal);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Clearing before fill keeps the lists from doubling when the view is created again for
        // the same fragment.
        names.clear();
        items.clear();
        fill();
        View view = inflater.inflate(R.layout.dialog_staff_select, container, false);
        ((TextView) view.findViewById(R.id.staff_title)).setText(title);
        TextView company = view.findViewById(R.id.staff_company);
        company.setText(subtitle);
        // A null subtitle hides the line instead of leaving an empty row.
        company.setVisibility(subtitle == null ? View.GONE : View.VISIBLE);
        final ListView list = view.findViewById(R.id.staff_list);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, names));
        if (checked >= 0) {
            list.setItemChecked(checked, true);
        }
        view.findViewById(R.id.staff_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = list.getCheckedItemPosition();
                // With nothing checked the position is -1, so the tap does nothing and succeed is
                // not called.
                if (position >= 0 && position < items.size()) {
                    // succeed takes a list, so the one chosen item is wrapped in a list of one.
                    succeed(Collections.singletonList(chosen(items.get(position))));
                }
            }
        });
        return view;
    }
}
