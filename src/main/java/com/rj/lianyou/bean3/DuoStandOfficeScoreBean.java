/*
 * Holds three integer counters, stand_num, stand_total_num and office_score, together with the
 * string office_score_str, through plain getters and setters. No value here is derived from
 * another; each field keeps exactly what was set and defaults to zero or null.
 */
package com.rj.lianyou.bean3;

public class DuoStandOfficeScoreBean {

    private int stand_num;
    private int stand_total_num;
    private int office_score;
    private String office_score_str;

    public int getStand_num() {
        return stand_num;
    }

    public void setStand_num(int stand_num) {
        this.stand_num = stand_num;
    }

    public int getStand_total_num() {
        return stand_total_num;
    }

    public void setStand_total_num(int stand_total_num) {
        this.stand_total_num = stand_total_num;
    }

    public int getOffice_score() {
        return office_score;
    }

    public void setOffice_score(int office_score) {
        this.office_score = office_score;
    }

    public String getOffice_score_str() {
        return office_score_str;
    }

    public void setOffice_score_str(String office_score_str) {
        this.office_score_str = office_score_str;
    }
}
