/*
 * Carries one integer is_use flag with a getter and setter and a toString that prints its value.
 */
package com.rj.lianyou.bean3;

public class CheckDuoStandBean {

    private int is_use;

    public int getIs_use() {
        return is_use;
    }

    public void setIs_use(int is_use) {
        this.is_use = is_use;
    }

    @Override
    public String toString() {
        return "CheckArmBean{" +
                "is_use='" + is_use + '\'' +
                '}';
    }
}
