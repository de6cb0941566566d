/*
 * Describes one device on the home screen. It holds its name and alias, binding time and type,
 * online and binding status, a height, three gear values with matching names, seat-state ints,
 * location strings and three image strings. There is no constructor beyond the default and no
 * toString, so every field starts at null or 0 until a setter is called.
 */
package com.rj.lianyou.bean2;

public class HomeDeviceBean {

    /**
     * equipment_name : 4D6E:E99AC07D4D0D
     * alias : 的撒旦
     * bingding_time : 633802541
     * type : 4
     * is_online : 1
     * height : 0
     * gear_one : 8
     * gear_two : 0
     * gear_three : 19
     * is_sit : 0
     * is_rating : 0
     * is_user : 0
     * lat :
     * lng :
     * gear_one_name:汽车，
     */

    private String equipment_name;
    private String alias;
    /**
     * Kept as a long, although the sample value 633802541 would also fit in an int.
     */
    private long bingding_time;
    /**
     * The sample shows type 4; this class does not restrict the value.
     */
    private int type;
    private int is_online;
    /**
     * The sample shows a height of 0, and nothing here gives it a unit or range.
     */
    private int height;
    /**
     * gear_one, gear_two and gear_three each pair with the name field of the same number below. In
     * the sample the gear values are 8, 0 and 19.
     */
    private int gear_one;
    private int gear_two;
    private int gear_three;
    /**
     * Only gear_one_name appears in the sample; the other two names stay null unless they are set.
     */
    private String gear_one_name;
    private String gear_two_name;
    private String gear_three_name;
    /**
     * is_sit, is_rating and is_user are plain ints, all 0 in the sample, with no check on their
     * values.
     */
    private int is_sit;
    private int is_rating;
    private int is_user;
    /**
     * lat and lng are strings, empty in the sample, and this class never parses them into numbers.
     */
    private String lat;
    private String lng;
    /**
     * prod_image, select_img and select_no_img are kept as plain strings, and this class does
     * nothing with them.
     */
    private String prod_image;
    private String select_img;
    private String select_no_img;
    /**
     * Not in the sample; it defaults to 0 when not set.
     */
    private int is_binding;

    public String getProd_image() {
        return prod_image;
    }

    public int getIs_binding() {
        return is_binding;
    }

    public void setIs_binding(int is_binding) {
        this.is_binding = is_binding;
    }

    public void setProd_image(String prod_image) {
        this.prod_image = prod_image;
    }

    public String getSelect_img() {
        return select_img;
    }

    public String getSelect_no_img() {
        return select_no_img;
    }

    public void setSelect_img(String select_img) {
        this.select_img = select_img;
    }

    public void setSelect_no_img(String select_no_img) {
        this.select_no_img = select_no_img;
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

    public long getBingding_time() {
        return bingding_time;
    }

    public void setBingding_time(long bingding_time) {
        this.bingding_time = bingding_time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIs_online() {
        return is_online;
    }

    public void setIs_online(int is_online) {
        this.is_online = is_online;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getGear_one() {
        return gear_one;
    }

    public void setGear_one(int gear_one) {
        this.gear_one = gear_one;
    }

    public int getGear_two() {
        return gear_two;
    }

    public void setGear_two(int gear_two) {
        this.gear_two = gear_two;
    }

    public int getGear_three() {
        return gear_three;
    }

    public void setGear_three(int gear_three) {
        this.gear_three = gear_three;
    }

    public int getIs_sit() {
        return is_sit;
    }

    public void setIs_sit(int is_sit) {
        this.is_sit = is_sit;
    }

    public int getIs_rating() {
        return is_rating;
    }

    public void setIs_rating(int is_rating) {
        this.is_rating = is_rating;
    }



    public int getIs_user() {
        return is_user;
    }

    public void setIs_user(int is_user) {
        this.is_user = is_user;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getGear_one_name() {
        return gear_one_name;
    }

    public void setGear_one_name(String gear_one_name) {
        this.gear_one_name = gear_one_name;
    }

    public String getGear_two_name() {
        return gear_two_name;
    }

    public void setGear_two_name(String gear_two_name) {
        this.gear_two_name = gear_two_name;
    }

    public String getGear_three_name() {
        return gear_three_name;
    }

    public void setGear_three_name(String gear_three_name) {
        this.gear_three_name = gear_three_name;
    }
}
