/*
 * Holds a trip-settings reply: an envelope of success, status, error, message, time and exception
 * fields wrapped around a ResultDTO payload. ResultDTO carries an id, an owner and a row of int
 * switches, one per form feature listed in its field note. Every accessor just stores or returns a
 * value, so nothing here links the envelope fields to each other or to whether result is present.
 */
package com.soltevik.tmc.entity.res;

public class TripSettingDto {

    /**
     * Null until set; success and status are separate fields, so callers should check result for
     * null themselves rather than infer it from success.
     */
    private ResultDTO result;
    private boolean success;
    private String error;
    private int status;
    private boolean show;
    private String msg;
    private String time;
    private String exception;

    public ResultDTO getResult() {
        return result;
    }

    public void setResult(ResultDTO result) {
        this.result = result;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getException() {
        return exception;
    }

    public void setException(String exception) {
        this.exception = exception;
    }

    /**
     * Static nested class, so unlike the inner classes of TripDto it can be created without an
     * enclosing TripSettingDto; it does not implement Serializable.
     */
    public static class ResultDTO {
        /**
         * allowCost : 成本中心
         * allowNote : 备注
         * allowProject : 项目
         * allowPrivate : 因私标示
         * allowEmail : 邮箱
         * allowCanPay : 可退可改
         * allowAutoOver : 自动超标
         * allowChangePay : 改签加价
         * allowExpediting : 急速出票
         * allowSign : 电子签名
         */

        private long id;
        private int owner;
        /**
         * Each switch is an int, not a boolean, and starts at 0 when absent; no code here decides
         * which values turn a feature on.
         */
        private int allowCost;
        private int allowNote;
        private int allowProject;
        private int allowPrivate;
        private int allowEmail;
        private int allowCanPay;
        private int allowAutoOver;
        private int allowChangePay;
        private int allowExpediting;
        private int allowSign;

        /**
         * Primitive long that reads 0 when never set.
         */
        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public int getOwner() {
            return owner;
        }

        public void setOwner(int owner) {
            this.owner = owner;
        }

        public int getAllowCost() {
            return allowCost;
        }

        public void setAllowCost(int allowCost) {
            this.allowCost = allowCost;
        }

        public int getAllowNote() {
            return allowNote;
        }

        public void setAllowNote(int allowNote) {
            this.allowNote = allowNote;
        }

        public int getAllowProject() {
            return allowProject;
        }

        public void setAllowProject(int allowProject) {
            this.allowProject = allowProject;
        }

        public int getAllowPrivate() {
            return allowPrivate;
        }

        public void setAllowPrivate(int allowPrivate) {
            this.allowPrivate = allowPrivate;
        }

        public int getAllowEmail() {
            return allowEmail;
        }

        public void setAllowEmail(int allowEmail) {
            this.allowEmail = allowEmail;
        }

        public int getAllowCanPay() {
            return allowCanPay;
        }

        public void setAllowCanPay(int allowCanPay) {
            this.allowCanPay = allowCanPay;
        }

        public int getAllowAutoOver() {
            return allowAutoOver;
        }

        public void setAllowAutoOver(int allowAutoOver) {
            this.allowAutoOver = allowAutoOver;
        }

        public int getAllowChangePay() {
            return allowChangePay;
        }

        public void setAllowChangePay(int allowChangePay) {
            this.allowChangePay = allowChangePay;
        }

        public int getAllowExpediting() {
            return allowExpediting;
        }

        public void setAllowExpediting(int allowExpediting) {
            this.allowExpediting = allowExpediting;
        }

        public int getAllowSign() {
            return allowSign;
        }

        public void setAllowSign(int allowSign) {
            this.allowSign = allowSign;
        }
    }
}
