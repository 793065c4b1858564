package com.soltevik.tmc.entity;

import com.soltevik.tmc.entity.res.AuditUserDto;

import java.util.List;

/**
 * One step of an approval chain as the detail screens show it: the applicant, or the approvers
 * of one level. {@code show} stays true while nobody of the level has decided.
 */
public class ApproveDto {
    private boolean show;
    private List<AuditUserDto> list;

    public ApproveDto(boolean show, List<AuditUserDto> list) {
        this.show = show;
        this.list = list;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public List<AuditUserDto> getList() {
        return list;
    }
}
