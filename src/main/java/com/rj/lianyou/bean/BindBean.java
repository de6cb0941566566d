/*
 * Carries the device name together with a type, an alias, or an alias and a gear. Each constructor
 * fills a different subset of fields, and the rest keep their Java defaults.
 */
package com.rj.lianyou.bean;

public class BindBean   {
  private String  equipment_name;
  private String  alias;
  private String  gear;
   /**
    * The only field with package access rather than private access.
    */
   int  type;
    /**
     * @param equipment_name
     * @param type
     */
    public BindBean(String equipment_name, int type) {
        this.equipment_name = equipment_name;
        this.type = type;
    }

    /**
     *
     * @param equipment_name
     * @param alias 别名
     */
    public BindBean(String equipment_name, String alias) {
        this.equipment_name = equipment_name;
        this.alias = alias;
    }

    /**
     *
     * @param equipment_name
     * @param alias 别名
     * @param gear 挡位
     */
    public BindBean(String equipment_name, String alias, String gear) {
        this.equipment_name = equipment_name;
        this.alias = alias;
        this.gear = gear;
    }

    public String getEquipment_name() {
        return equipment_name;
    }

    public void setEquipment_name(String equipment_name) {
        this.equipment_name = equipment_name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getGear() {
        return gear;
    }

    public void setGear(String gear) {
        this.gear = gear;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
