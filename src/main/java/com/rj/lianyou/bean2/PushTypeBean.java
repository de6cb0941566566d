/*
 * Holds the three values carried in a push's extras, each with a getter and setter. type and
 * proportion default to 0, and equipment_name to null, until they are set.
 */
package com.rj.lianyou.bean2;

/**
 * The extras JSON of a push: {type, equipment_name, proportion}.
 */
public class PushTypeBean {

    private int type;
    private String equipment_name;
    private double proportion;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getEquipment_name() {
        return equipment_name;
    }

    public void setEquipment_name(String equipment_name) {
        this.equipment_name = equipment_name;
    }

    public double getProportion() {
        return proportion;
    }

    public void setProportion(double proportion) {
        this.proportion = proportion;
    }
}
