/*
 * Plain data holder for one device entry: the strings arm_id and equipment_name plus the integers
 * is_online and is_binding, each exposed through a getter and setter. Fields start as null or zero
 * until set, and toString joins all four into one line for logging.
 */
package com.rj.lianyou.bean3;

public class DuoStandLlBean {

    private String arm_id;
    private String equipment_name;
    private int is_online;
    private int is_binding;


    public String getArm_id() {
        return arm_id;
    }

    public void setArm_id(String arm_id) {
        this.arm_id = arm_id;
    }

    public String getEquipment_name() {
        return equipment_name;
    }

    public void setEquipment_name(String equipment_name) {
        this.equipment_name = equipment_name;
    }

    public int getIs_online() {
        return is_online;
    }

    public void setIs_online(int is_online) {
        this.is_online = is_online;
    }

    public int getIs_binding() {
        return is_binding;
    }

    public void setIs_binding(int is_binding) {
        this.is_binding = is_binding;
    }

    @Override
    public String toString() {
        return "ArmLlBean{" +
                "arm_id='" + arm_id + '\'' +
                ", equipment_name='" + equipment_name + '\'' +
                ", is_online=" + is_online +
                ", is_binding=" + is_binding +
                '}';
    }
}
