/*
 * Presents the staff as a multiple-choice list in which row i is staffs.get(i), so names, ticks
 * and picks are all matched by index. The staff objects themselves carry the ticked state. The
 * constructor sets it from the given user ids, each row click copies the list's state back, and
 * the confirm button collects the ticked staff.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.soltevik.base.BasePopFragment;
import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.res.StaffDto;

import java.util.ArrayList;
import java.util.List;

/**
 * The staff picker: the company's staff with the given users (by user id) ticked; "确定" hands the
 * ticked staff to the callback.
 */
public class StaffSelectFragment extends BasePopFragment<StaffDto> {
    private final String title;
    private final String company;
    private final List<StaffDto> staffs;

    public StaffSelectFragment(String title, String company, List<StaffDto> staffs, List<Long> selectedUserIds) {
        this.title = title;
        this.company = company;
        this.staffs = staffs;
        // Changes the caller's StaffDto objects in place, so a ticked flag left from an earlier
        // use is overwritten here. A staff whose user id is not in the list is unticked.
        for (StaffDto staff : staffs) {
            staff.setChecked(selectedUserIds.contains(staff.getUserId()));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.dialog_normal);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_staff_select, container, false);
        ((TextView) view.findViewById(R.id.staff_title)).setText(title);
        ((TextView) view.findViewById(R.id.staff_company)).setText(company);
        final ListView list = view.findViewById(R.id.staff_list);
        List<String> names = new ArrayList<>();
        for (StaffDto staff : staffs) {
            names.add(staff.getUserName());
        }
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_multiple_choice, names));
        // Restores the ticks on the list after the adapter is set, since the adapter only carries
        // names.
        for (int i = 0; i < staffs.size(); i++) {
            list.setItemChecked(i, staffs.get(i).isChecked());
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                // Reads the list's state instead of flipping the flag, so the staff stays in step
                // with what the list shows.
                staffs.get(position).setChecked(list.isItemChecked(position));
            }
        });
        view.findViewById(R.id.staff_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collected in list order. With nothing ticked, the callback gets an empty list.
                List<StaffDto> checked = new ArrayList<>();
                for (StaffDto staff : staffs) {
                    if (staff.isChecked()) {
                        checked.add(staff);
                    }
                }
                succeed(checked);
            }
        });
        return view;
    }
}
