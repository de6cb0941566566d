/*
 * Holds a single string arm_id with a getter and setter, and toString prints it for logging.
 */
package com.rj.lianyou.bean3;

public class AddDuoStandBean {

    private String arm_id;

    public String getArm_id() {
        return arm_id;
    }

    public void setArm_id(String arm_id) {
        this.arm_id = arm_id;
    }

    @Override
    public String toString() {
        return "AddArmBean{" +
                "arm_id='" + arm_id + '\'' +
                '}';
    }
}
