/*
 * Holds the weeks that have an office score, each given by a start and an end string, plus a
 * separate start string for the current week. Nothing here checks that current matches an entry or
 * that each start comes before its end.
 */
package com.rj.lianyou.bean3;

import java.util.List;

/**
 * The weeks that have an office score, and the start of the current one.
 */
public class DuoStandOfficeSocreTimeBean {

    private String current;
    private List<TimeListBean> timeList;

    public String getCurrent() {
        return current;
    }

    public void setCurrent(String current) {
        this.current = current;
    }

    public List<TimeListBean> getTimeList() {
        return timeList;
    }

    public void setTimeList(List<TimeListBean> timeList) {
        this.timeList = timeList;
    }

    /**
     * A static nested class, so it can be created without an outer instance. Both bounds are
     * stored as strings in whatever format they arrive in.
     */
    public static class TimeListBean {
        private String week_start;
        private String week_end;

        public String getWeek_start() {
            return week_start;
        }

        public void setWeek_start(String week_start) {
            this.week_start = week_start;
        }

        public String getWeek_end() {
            return week_end;
        }

        public void setWeek_end(String week_end) {
            this.week_end = week_end;
        }
    }
}
