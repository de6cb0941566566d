/*
 * Holds the logged-in user's profile and settings as private fields, each with a getter and
 * setter, and no checks or defaults beyond Java's own. The ints start at 0, and the strings and
 * the list start at null until set. Age, weight and height are text while the other numbers are
 * ints, so a caller has to convert them itself.
 */
package com.rj.lianyou.bean;

import java.util.List;

/**
 * The logged-in user, as the server sends it and as it is stored under "userinfo".
 */
public class UserInfoBean {

    /**
     * The fields keep the snake_case spelling of the server's keys, so a mapping that matches JSON
     * keys to field names needs these exact names, and renaming a field would stop its key from
     * matching.
     */
    private int user_id;
    private String token;
    private String nickname;
    private String email;
    private int sex;
    /**
     * Kept as a String, so empty or non-numeric text is stored as given; nothing here parses or
     * checks it.
     */
    private String age;
    private String weight;
    private String height;
    private int gear;
    private int warning_time;
    private int sedentary_remind;
    private int evaluation_time;
    /**
     * The getter returns this stored list itself, not a copy, so changes made through it change
     * this bean.
     */
    private List<BindBean> equipment_name;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public int getGear() {
        return gear;
    }

    public void setGear(int gear) {
        this.gear = gear;
    }

    public int getWarning_time() {
        return warning_time;
    }

    public void setWarning_time(int warning_time) {
        this.warning_time = warning_time;
    }

    public int getSedentary_remind() {
        return sedentary_remind;
    }

    public void setSedentary_remind(int sedentary_remind) {
        this.sedentary_remind = sedentary_remind;
    }

    public int getEvaluation_time() {
        return evaluation_time;
    }

    public void setEvaluation_time(int evaluation_time) {
        this.evaluation_time = evaluation_time;
    }

    public List<BindBean> getEquipment_name() {
        return equipment_name;
    }

    public void setEquipment_name(List<BindBean> equipment_name) {
        this.equipment_name = equipment_name;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order, with strings in single quotes. A null string
        // shows as null inside its quotes, and the list prints through the List's own toString,
        // which calls each element's toString.
        return "UserInfoBean{" +
                "user_id=" + user_id +
                ", token='" + token + '\'' +
                ", nickname='" + nickname + '\'' +
                ", email='" + email + '\'' +
                ", sex=" + sex +
                ", age='" + age + '\'' +
                ", weight='" + weight + '\'' +
                ", height='" + height + '\'' +
                ", gear=" + gear +
                ", warning_time=" + warning_time +
                ", sedentary_remind=" + sedentary_remind +
                ", evaluation_time=" + evaluation_time +
                ", equipment_name=" + equipment_name +
                '}';
    }
}
