/*
 * Fills each row of the list of staff chosen for a new project with that person's user name, shown
 * in the member_name text view.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.soltevik.base.BaseListAdapter;
import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.res.StaffDto;

import java.util.List;

/** The chosen members of a new project. */
public class MemberAdapter extends BaseListAdapter<StaffDto> {

    public MemberAdapter(Context context, int layoutId, List<StaffDto> data) {
        super(context, layoutId, data);
    }

    /**
     * Returns the inherited data list itself rather than a copy, so changes a caller makes to it
     * also change what the adapter holds.
     */
    public List<StaffDto> getData() {
        return data;
    }

    @Override
    protected void convert(View view, StaffDto staff, int position) {
        ((TextView) view.findViewById(R.id.member_name)).setText(staff.getUserName());
    }
}
