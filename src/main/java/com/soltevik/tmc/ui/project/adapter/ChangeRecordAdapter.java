/*
 * Shows one RecyclerView row per change request of a project. Each row compares the project's
 * original end date with the one the change asks for, names the members added by that change, and
 * labels its state. The members come from one shared list and are matched to a change through
 * their proChangeId.
 */
package com.soltevik.tmc.ui.project.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.res.ProApplyDetailDto;
import com.soltevik.tmc.entity.res.UserDto;

import java.util.ArrayList;
import java.util.List;

/**
 * The change requests of a project, newest first: the end date each asks for against the
 * original one, the members it adds, and its state.
 */
public class ChangeRecordAdapter extends RecyclerView.Adapter<ChangeRecordAdapter.RecordHolder> {
    private final Activity activity;
    /**
     * The order of this list is the order of the rows.
     */
    private final List<ProApplyDetailDto.ChangeDetalVos> changes;
    /**
     * The project's own end date and budget, repeated on every row.
     */
    private final String proEndDate;
    private final String proBudget;
    private final List<UserDto> users;

    public ChangeRecordAdapter(Activity activity, List<ProApplyDetailDto.ChangeDetalVos> changes, String proEndDate,
                               String proBudget, List<UserDto> users) {
        this.activity = activity;
        this.changes = changes;
        this.proEndDate = proEndDate;
        this.proBudget = proBudget;
        this.users = users;
    }

    @NonNull
    @Override
    public RecordHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecordHolder(LayoutInflater.from(activity).inflate(R.layout.item_change_record, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecordHolder holder, int position) {
        ProApplyDetailDto.ChangeDetalVos change = changes.get(position);
        // Collects the users whose proChangeId matches this change; a change without an id matches
        // no one and reads "成员未变更".
        List<String> names = new ArrayList<>();
        for (UserDto user : users) {
            if (change.getId() != null && user.getProChangeId() == change.getId()) {
                names.add(user.getUserName());
            }
        }
        // For an original end date X, a requested date Y and a budget B, the line reads "结束日期：X →
        // Y（预算 B元）".
        holder.date.setText("结束日期：" + proEndDate + " → " + change.getProEndDate() + "（预算 " + proBudget + "元）");
        holder.members.setText(names.isEmpty() ? "成员未变更" : "新增成员：" + android.text.TextUtils.join("、", names));
        // Status 3 reads passed, 4 rejected and 7 withdrawn; every other value, for example 1,
        // reads as pending.
        holder.state.setText(change.getStatus() == 3 ? "已通过" : change.getStatus() == 4 ? "已驳回" : change.getStatus() == 7 ? "已撤回" : "审批中");
    }

    @Override
    public int getItemCount() {
        return changes.size();
    }

    /**
     * Looks up the three text views once per inflated row, so binding only sets text.
     */
    static class RecordHolder extends RecyclerView.ViewHolder {
        final TextView date;
        final TextView members;
        final TextView state;

        RecordHolder(View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.record_date);
            members = itemView.findViewById(R.id.record_members);
            state = itemView.findViewById(R.id.record_state);
        }
    }
}
