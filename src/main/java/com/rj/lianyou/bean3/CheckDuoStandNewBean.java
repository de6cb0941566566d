/*
 * Plain data holder for four integer fields, is_binding, is_self_user, is_user and is_range, each
 * with a getter and setter; it has no logic and no toString, so every field starts at zero until
 * set.
 */
package com.rj.lianyou.bean3;

public class CheckDuoStandNewBean {

    private int is_binding;
    private int is_self_user;
    private int is_user;
    private int is_range;

    public int getIs_binding() {
        return is_binding;
    }

    public void setIs_binding(int is_binding) {
        this.is_binding = is_binding;
    }

    public int getIs_self_user() {
        return is_self_user;
    }

    public void setIs_self_user(int is_self_user) {
        this.is_self_user = is_self_user;
    }

    public int getIs_user() {
        return is_user;
    }

    public void setIs_user(int is_user) {
        this.is_user = is_user;
    }

    public int getIs_range() {
        return is_range;
    }

    public void setIs_range(int is_range) {
        this.is_range = is_range;
    }
}
