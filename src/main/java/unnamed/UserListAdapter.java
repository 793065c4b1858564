/*
 * Shows each UserDto of the list as one row holding only its user name, set in convert on the
 * row's user_name_text view.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.soltevik.base.BaseListAdapter;
import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.res.UserDto;

import java.util.List;

/** The members of a project, by name. */
public class UserListAdapter extends BaseListAdapter<UserDto> {

    public UserListAdapter(Context context, int layoutId, List<UserDto> data) {
        super(context, layoutId, data);
    }

    @Override
    protected void convert(View view, UserDto user, int position) {
        ((TextView) view.findViewById(R.id.user_name_text)).setText(user.getUserName());
    }
}
