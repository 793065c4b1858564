package com.soltevik.tmc.entity.res;

/**
 * An approver (or the applicant) of an approval chain: the server's selectable approvers, and the
 * rows the detail screens build from an application's approvers. {@code resoult} is "0" pending,
 * "y" agreed, "n" rejected; {@code no} is the approver's entry number the audit is sent with.
 */
public class AuditUserDto {
    private Long userId;
    private String auditUserName;
    private String headImg;
    private String resoult;
    private String info;
    private int level;
    private String no;
    private String time;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getAuditUserName() {
        return auditUserName;
    }

    public void setAuditUserName(String auditUserName) {
        this.auditUserName = auditUserName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getResoult() {
        return resoult;
    }

    public void setResoult(String resoult) {
        this.resoult = resoult;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
