/*
 * Holds three on/off settings, each paired with a time value, for a chair. All six values are set
 * together through the single constructor. Each field is public and also has a getter and setter,
 * so callers may read or write it either way.
 */
package com.rj.lianyou.bean;

import java.io.Serializable;

/**
 * There is no no-argument constructor, so building an instance in code needs all six values up
 * front.
 */
public class ChairSetBean implements Serializable {
    /**
     * The three isOpen values are ints, not booleans, and nothing here limits them to particular
     * values.
     */
    public int isOpenCaution;
    public int isOpenRemind;
    public int isOpenAppraise;
    /**
     * Each time field lines up by name with one isOpen flag: cautionTime with isOpenCaution,
     * remindTime with isOpenRemind and appraiseTime with isOpenAppraise.
     */
    public int cautionTime;
    public int  remindTime;
    public int appraiseTime;

    /**
     * Arguments go in the same order as the fields: the three flags first, then the three times.
     */
    public ChairSetBean(int isOpenCaution, int isOpenRemind, int isOpenAppraise, int cautionTime, int remindTime, int appraiseTime) {
        this.isOpenCaution = isOpenCaution;
        this.isOpenRemind = isOpenRemind;
        this.isOpenAppraise = isOpenAppraise;
        this.cautionTime = cautionTime;
        this.remindTime = remindTime;
        this.appraiseTime = appraiseTime;
    }

    public int getIsOpenCaution() {
        return isOpenCaution;
    }

    public void setIsOpenCaution(int isOpenCaution) {
        this.isOpenCaution = isOpenCaution;
    }

    public int getIsOpenRemind() {
        return isOpenRemind;
    }

    public void setIsOpenRemind(int isOpenRemind) {
        this.isOpenRemind = isOpenRemind;
    }

    public int getIsOpenAppraise() {
        return isOpenAppraise;
    }

    public void setIsOpenAppraise(int isOpenAppraise) {
        this.isOpenAppraise = isOpenAppraise;
    }

    public int getCautionTime() {
        return cautionTime;
    }

    public void setCautionTime(int cautionTime) {
        this.cautionTime = cautionTime;
    }

    public int getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(int remindTime) {
        this.remindTime = remindTime;
    }

    public int getAppraiseTime() {
        return appraiseTime;
    }

    public void setAppraiseTime(int appraiseTime) {
        this.appraiseTime = appraiseTime;
    }

    /**
     * Prints every field in declaration order, which makes it easy to check a whole settings
     * object in a log.
     */
    @Override
    public String toString() {
        return "ChairSetBean{" +
                "isOpenCaution=" + isOpenCaution +
                ", isOpenRemind=" + isOpenRemind +
                ", isOpenAppraise=" + isOpenAppraise +
                ", cautionTime=" + cautionTime +
                ", remindTime=" + remindTime +
                ", appraiseTime=" + appraiseTime +
                '}';
    }
}
