/*
 * Lists a new application's approval levels in a RecyclerView, with one row per inner list of
 * approvers. Each row gets a level title numbered from 1, with a head count when the level has
 * more than one approver, and the level's names joined with 、. The holder sets the default head
 * image once at creation, since binding never changes it.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.res.AuditUserDto;
import com.soltevik.tmc.entity.res.UserDto;

import java.util.ArrayList;
import java.util.List;

/**
 * The approvers a new application will go to, one row per approval level (the rows of
 * item_approve_audit); the signed-in user is shown as "我".
 */
public class AuditorAdapter extends RecyclerView.Adapter<AuditorAdapter.Holder> {
    private final Context context;
    private final int layoutId;
    /**
     * Each inner list is one level in approval order; its size sets the head count in the title.
     */
    private final List<List<AuditUserDto>> levels;
    private final UserDto user;

    public AuditorAdapter(Context context, int layoutId, List<List<AuditUserDto>> levels, UserDto user) {
        this.context = context;
        this.layoutId = layoutId;
        this.levels = levels;
        this.user = user;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        List<AuditUserDto> users = levels.get(position);
        List<String> names = new ArrayList<>();
        for (AuditUserDto dto : users) {
            // Matches by user id, not by name; with no signed-in user or no id on the entry, the
            // approver's name is shown.
            boolean me = user != null && dto.getUserId() != null && dto.getUserId().equals(user.getId());
            names.add(me ? "我" : dto.getAuditUserName());
        }
        // Levels are numbered from 1: position 0 with three approvers reads 第1级审批（3人）, and
        // position 1 with one approver reads 第2级审批.
        holder.title.setText(users.size() > 1 ? "第" + (position + 1) + "级审批（" + users.size() + "人）" : "第" + (position + 1) + "级审批");
        holder.names.setText(TextUtils.join("、", names));
    }

    @Override
    public int getItemCount() {
        return levels.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView names;

        Holder(View view) {
            super(view);
            ((ImageView) view.findViewById(R.id.audit_head)).setImageResource(R.mipmap.approve_head_default);
            title = view.findViewById(R.id.audit_title);
            names = view.findViewById(R.id.audit_names);
        }
    }
}
