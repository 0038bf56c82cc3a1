/*
 * A serializable holder for the user record the server returns at login. Setters fill it, only
 * openId and createTime can be read back, and toString prints every field.
 */
package com.qmo.game.mpsdk.base;

import java.io.Serializable;

/**
 * The logged-in user. LoginManager saves it Java-serialized (Base64) under user_account and
 * SpManager.getAccount reads it back, so the serialVersionUID must stay as it is.
 */
public class Account implements Serializable {
    /**
     * Saved accounts carry this value. If it changes, Java deserialization of an account saved
     * earlier throws InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * openId is the only id with a getter. The other ids can leave this object only through
     * serialization or toString.
     */
    private String openId;
    private String unionId;
    private String sourceOpenId;
    private String createTime;
    private String lastLoginTime;
    private String shareTime;
    private String sourceType;
    private String sourceId;
    private String ip;
    private String userAttr;
    /**
     * With the UID fixed, a field added later reads as null (or 0) from an account saved before
     * the field existed, because Java serialization treats an added field as a compatible change.
     */
    private String adTag;
    /** 风险等级：0 普通用户 1 一般风险 2 高风险 */
    private int userStatus;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public void setSourceOpenId(String sourceOpenId) {
        this.sourceOpenId = sourceOpenId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public void setShareTime(String shareTime) {
        this.shareTime = shareTime;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setUserAttr(String userAttr) {
        this.userAttr = userAttr;
    }

    public void setAdTag(String adTag) {
        this.adTag = adTag;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    /**
     * Fields that were never set print as the text "null". An unset userStatus prints 0, which the
     * field comment gives as the ordinary-user level.
     */
    @Override
    public String toString() {
        return "Account{" +
                "openId='" + openId + '\'' +
                ", unionId='" + unionId + '\'' +
                ", sourceOpenId='" + sourceOpenId + '\'' +
                ", createTime='" + createTime + '\'' +
                ", lastLoginTime='" + lastLoginTime + '\'' +
                ", shareTime='" + shareTime + '\'' +
                ", sourceType='" + sourceType + '\'' +
                ", sourceId='" + sourceId + '\'' +
                ", ip='" + ip + '\'' +
                ", userAttr='" + userAttr + '\'' +
                ", adTag='" + adTag + '\'' +
                ", userStatus=" + userStatus +
                '}';
    }
}
