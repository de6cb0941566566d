/*
 * Holds sit and stand totals plus a per-day list for a chart. Each DateListBean carries one day's
 * number, label, sit time and stand time, next to the three totals in the outer object.
 */
package com.rj.lianyou.bean2;

import java.util.List;

public class MCIChartBean {

    /**
     * An explicit no-argument constructor; every field starts at 0 or null.
     */
    public MCIChartBean() {

    }

    private int total_sit_time;
    private int total_stand_time;
    /**
     * Stored as given. This class does not derive it from total_sit_time and total_stand_time.
     */
    private int total_time;
    /**
     * Stays null until setDateList is called, and the getter returns this same list.
     */
    private List<DateListBean> dateList;

    public int getTotal_sit_time() {
        return total_sit_time;
    }

    public void setTotal_sit_time(int total_sit_time) {
        this.total_sit_time = total_sit_time;
    }

    public int getTotal_stand_time() {
        return total_stand_time;
    }

    public void setTotal_stand_time(int total_stand_time) {
        this.total_stand_time = total_stand_time;
    }

    public int getTotal_time() {
        return total_time;
    }

    public void setTotal_time(int total_time) {
        this.total_time = total_time;
    }

    public List<DateListBean> getDateList() {
        return dateList;
    }

    public void setDateList(List<DateListBean> dateList) {
        this.dateList = dateList;
    }

    /**
     * The doc comment sample covers only day_num and day_str; sit_time and stand_time stay 0
     * unless they are set.
     */
    public static class DateListBean {
        /**
         * day_num : 1
         * day_str : 一
         */

        private int day_num;
        private String day_str;
        private int sit_time;
        private int stand_time;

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

        public int getSit_time() {
            return sit_time;
        }

        public void setSit_time(int sit_time) {
            this.sit_time = sit_time;
        }

        public int getStand_time() {
            return stand_time;
        }

        public void setStand_time(int stand_time) {
            this.stand_time = stand_time;
        }
    }
}
