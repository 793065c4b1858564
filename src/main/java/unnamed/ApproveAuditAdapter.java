/*
 * Fills one approval-chain row per ApproveDto step. In a single pass over the step's approvers, it
 * gathers their names, their opinions, a merged decision and the time of the last decision. It
 * then picks the title and state text from the row's position and the step's open flag. The
 * signed-in user and the application status are fixed when the adapter is built.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.soltevik.App;
import com.soltevik.base.BaseListAdapter;
import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.ApproveDto;
import com.soltevik.tmc.entity.res.AuditUserDto;
import com.soltevik.tmc.entity.res.UserDto;

import java.util.ArrayList;
import java.util.List;

/**
 * The approval chain of an application: the first row is the applicant, each further row one
 * approval level with its approvers, what they decided and their opinions. The signed-in user is
 * shown as "我"; a level still shown as open (nobody decided) reads 待审批 while the application
 * (status below 3) is under approval, 未审批 after that.
 */
public class ApproveAuditAdapter<T extends ApproveDto> extends BaseListAdapter<T> {
    private final UserDto user;
    private final int status;

    public ApproveAuditAdapter(Context context, int layoutId, List<T> data, UserDto user, int status) {
        super(context, layoutId, data);
        this.user = user;
        this.status = status;
    }

    @Override
    protected void convert(View view, T step, int position) {
        List<AuditUserDto> users = step.getList();
        // Each step must carry at least one approver, because the head image and row 0's time come
        // from the first one.
        AuditUserDto first = users.get(0);
        ImageView head = view.findViewById(R.id.audit_head);
        TextView title = view.findViewById(R.id.audit_title);
        TextView state = view.findViewById(R.id.audit_state);
        TextView names = view.findViewById(R.id.audit_names);
        TextView info = view.findViewById(R.id.audit_info);
        TextView time = view.findViewById(R.id.audit_time);

        // The default head is set before any load, so it shows whenever the first approver has no
        // image.
        head.setImageResource(R.mipmap.approve_head_default);
        if (!TextUtils.isEmpty(first.getHeadImg())) {
            App.getImage().load(head, first.getHeadImg(), new ImageDisplayOptions().displayer(new RoundedCornersDisplayer(500)));
        }
        List<String> nameList = new ArrayList<>();
        List<String> opinions = new ArrayList<>();
        String lastTime = null;
        String result = "";
        for (AuditUserDto dto : users) {
            // Matches by user id, not by name; with no signed-in user or no id on the entry, the
            // approver's own name is used.
            String name = user != null && dto.getUserId() != null && dto.getUserId().equals(user.getId()) ? "我" : dto.getAuditUserName();
            nameList.add(name);
            if (!TextUtils.isEmpty(dto.getInfo())) {
                opinions.add(name + "：" + dto.getInfo());
            }
            // Only "y" and "n" count as a decision; any other value leaves result and lastTime
            // unchanged.
            if ("y".equals(dto.getResoult()) || "n".equals(dto.getResoult())) {
                // Once any approver has said "n", the result stays "n"; otherwise it takes the
                // latest decision. For example, y, n, y gives n, and y, y gives y.
                result = "n".equals(result) ? result : dto.getResoult();
                // Keeps the time of the last decided approver in list order, not necessarily the
                // latest time.
                lastTime = dto.getTime();
            }
        }
        names.setText(TextUtils.join("、", nameList));
        info.setText(TextUtils.join("\n", opinions));
        info.setVisibility(opinions.isEmpty() ? View.GONE : View.VISIBLE);

        // Row 0 always reads as the submitted application, whatever its approvers decided, and
        // shows the first entry's time.
        if (position == 0) {
            title.setText("发起申请");
            state.setText("已提交");
            state.setTextColor(ContextCompat.getColor(context, R.color.approve_blue));
            time.setText(first.getTime());
            return;
        }
        title.setText(users.size() > 1 ? "审批人（" + users.size() + "人）" : "审批人");
        // The open flag wins over any decision. Otherwise a step with no "y" or "n" at all, whose
        // result is still empty, reads as agreed.
        if (step.isShow()) {
            state.setText(status < 3 ? "待审批" : "未审批");
            state.setTextColor(ContextCompat.getColor(context, R.color.approve_pending));
        } else if ("n".equals(result)) {
            state.setText("已拒绝");
            state.setTextColor(ContextCompat.getColor(context, R.color.approve_reject));
        } else {
            state.setText("已同意");
            state.setTextColor(ContextCompat.getColor(context, R.color.approve_agree));
        }
        time.setText(lastTime == null ? "" : lastTime);
    }
}
