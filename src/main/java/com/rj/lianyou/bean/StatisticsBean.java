/*
 * Holds a sitting-time summary: five totals plus a list of per-day entries with the same
 * categories. In the sample payload the totals match the daily figures. Summing normal_time over
 * the seven days gives 2788+3410+690+5675+5690+0+1735 = 19988, and back_time gives 64289. Sit time
 * 84277 is 19988+64289 plus two zero totals. This class does not compute or check any of these
 * relations; each value is stored as received.
 */
package com.rj.lianyou.bean;

import java.io.Serializable;
import java.util.List;

public class StatisticsBean implements Serializable {

    /**
     * total_sit_time : 84277
     * total_normal_time : 19988
     * total_waist_time : 0
     * total_back_time : 64289
     * total_wab_time : 0
     * detail : [{"day_num":1,"day_str":"一","normal_time":2788,"waist_time":0,"back_time":21375,"wab_time":0},{"day_num":2,"day_str":"二","normal_time":3410,"waist_time":0,"back_time":18382,"wab_time":0},{"day_num":3,"day_str":"三","normal_time":690,"waist_time":0,"back_time":12981,"wab_time":0},{"day_num":4,"day_str":"四","normal_time":5675,"waist_time":0,"back_time":5070,"wab_time":0},{"day_num":5,"day_str":"五","normal_time":5690,"waist_time":0,"back_time":4505,"wab_time":0},{"day_num":6,"day_str":"六","normal_time":0,"waist_time":0,"back_time":0,"wab_time":0},{"day_num":7,"day_str":"日","normal_time":1735,"waist_time":0,"back_time":1976,"wab_time":0}]
     */

    private int total_sit_time;
    /**
     * total_normal_time, total_waist_time, total_back_time and total_wab_time are the four
     * categories whose sum makes up total_sit_time in the sample.
     */
    private int total_normal_time;
    private int total_waist_time;
    private int total_back_time;
    private int total_wab_time;
    /**
     * Stays null until setDetail is called. The getter hands back this same list, so a caller that
     * changes it changes this object's data too.
     */
    private List<DetailBean> detail;

    public int getTotal_sit_time() {
        return total_sit_time;
    }

    public void setTotal_sit_time(int total_sit_time) {
        this.total_sit_time = total_sit_time;
    }

    public int getTotal_normal_time() {
        return total_normal_time;
    }

    public void setTotal_normal_time(int total_normal_time) {
        this.total_normal_time = total_normal_time;
    }

    public int getTotal_waist_time() {
        return total_waist_time;
    }

    public void setTotal_waist_time(int total_waist_time) {
        this.total_waist_time = total_waist_time;
    }

    public int getTotal_back_time() {
        return total_back_time;
    }

    public void setTotal_back_time(int total_back_time) {
        this.total_back_time = total_back_time;
    }

    public int getTotal_wab_time() {
        return total_wab_time;
    }

    public void setTotal_wab_time(int total_wab_time) {
        this.total_wab_time = total_wab_time;
    }

    public List<DetailBean> getDetail() {
        return detail;
    }

    public void setDetail(List<DetailBean> detail) {
        this.detail = detail;
    }

    /**
     * Includes the detail list, which prints each DetailBean through its own toString.
     */
    @Override
    public String toString() {
        return "StatisticsBean{" +
                "total_sit_time=" + total_sit_time +
                ", total_normal_time=" + total_normal_time +
                ", total_waist_time=" + total_waist_time +
                ", total_back_time=" + total_back_time +
                ", total_wab_time=" + total_wab_time +
                ", detail=" + detail +
                '}';
    }

    /**
     * One day's entry in the detail list: a day number, its label, and the same four time
     * categories as the outer totals.
     */
    public static class DetailBean implements Serializable {
        /**
         * day_num : 1
         * day_str : 一
         * normal_time : 2788
         * waist_time : 0
         * back_time : 21375
         * wab_time : 0
         */

        private int day_num;
        private String day_str;
        private int normal_time;
        private int waist_time;
        private int back_time;
        private int wab_time;
        /**
         * Builds an entry with only a label, leaving day_num and all four times at 0. In the
         * sample, day 6 has every time at 0 in the same way.
         */
        public DetailBean(String day_str) {
            this.day_str = day_str;
        }

        /**
         * Arguments follow field order: day number, label, then normal, waist, back and wab times.
         */
        public DetailBean(int day_num, String day_str, int normal_time, int waist_time, int back_time, int wab_time) {
            this.day_num = day_num;
            this.day_str = day_str;
            this.normal_time = normal_time;
            this.waist_time = waist_time;
            this.back_time = back_time;
            this.wab_time = wab_time;
        }

        public int getDay_num() {
            return day_num;
        }

        public void setDay_num(int day_num) {
            this.day_num = day_num;
        }

        public String getDay_str() {
            return day_str;
        }

        public void setDay_str(String day_str) {
            this.day_str = day_str;
        }

        public int getNormal_time() {
            return normal_time;
        }

        public void setNormal_time(int normal_time) {
            this.normal_time = normal_time;
        }

        public int getWaist_time() {
            return waist_time;
        }

        public void setWaist_time(int waist_time) {
            this.waist_time = waist_time;
        }

        public int getBack_time() {
            return back_time;
        }

        public void setBack_time(int back_time) {
            this.back_time = back_time;
        }

        public int getWab_time() {
            return wab_time;
        }

        public void setWab_time(int wab_time) {
            this.wab_time = wab_time;
        }

        @Override
        public String toString() {
            return "DetailBean{" +
                    "day_num=" + day_num +
                    ", day_str='" + day_str + '\'' +
                    ", normal_time=" + normal_time +
                    ", waist_time=" + waist_time +
                    ", back_time=" + back_time +
                    ", wab_time=" + wab_time +
                    '}';
        }
    }
}
