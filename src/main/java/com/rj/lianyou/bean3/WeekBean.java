package com.rj.lianyou.bean3;

/**
 * A week day of the reminder setup: its label and its id (1 Monday ... 7 Sunday).
 */
public class WeekBean {

    private String week;
    private int id;

    public WeekBean(String week, int id) {
        this.week = week;
        this.id = id;
    }

    public String getWeek() {
        return week;
    }

    public int getId() {
        return id;
    }
}
