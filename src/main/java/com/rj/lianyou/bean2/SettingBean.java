/*
 * Holds leave_time and standard_range from the response's data object. The sample gives them as 36
 * and 0. Both are plain ints with no range checks.
 */
package com.rj.lianyou.bean2;

public class SettingBean {

    /**
     * code : 0
     * msg : 获取成功
     * data : {"leave_time":36,"standard_range":0}
     */

    private int leave_time;
    private int standard_range;

    public int getLeave_time() {
        return leave_time;
    }

    public void setLeave_time(int leave_time) {
        this.leave_time = leave_time;
    }

    public int getStandard_range() {
        return standard_range;
    }

    public void setStandard_range(int standard_range) {
        this.standard_range = standard_range;
    }

    @Override
    public String toString() {
        return "SettingBean{" +
                "leave_time=" + leave_time +
                ", standard_range=" + standard_range +
                '}';
    }
}
