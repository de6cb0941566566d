/*
 * Describes one table device entry: its name, online and binding state, and an id. The sample list
 * shows entries that also carry gear_one. This class has no field for gear_one, so that key has
 * nowhere to go here.
 */
package com.rj.lianyou.bean2;

public class TableLlBean   {

    /**
     * code : 0
     * msg : 获取成功
     * data : [{"equipment_name":"20100100050","is_online":0,"is_binding":0},{"gear_one":52,"equipment_name":"20100100005","is_online":1,"is_binding":0},{"gear_one":100,"equipment_name":"20100100009","is_online":1,"is_binding":1}]
     */

    private String equipment_name;
    private int is_online;
    private int is_binding;
    /**
     * A string id that is not in the sample; it stays null until setTable_id is called.
     */
    private String table_id;//设备id

    public String getTable_id() {
        return table_id;
    }

    public void setTable_id(String table_id) {
        this.table_id = table_id;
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

    /**
     * Prints table_id first and puts the two string fields in quotes.
     */
    @Override
    public String
    toString() {
        return "TableLlBean{" +
                "table_id='" + table_id + '\'' +
                ", equipment_name='" + equipment_name + '\'' +
                ", is_online=" + is_online +
                ", is_binding=" + is_binding +
                '}';
    }
}
