/*
 * Holds the standing-reminder setup with getters only. With no setters or constructor arguments,
 * its fields can be filled only by reflection, as a JSON mapper does, and they stay null until
 * then. The work times and week_days are raw strings, while the two lists carry nested entries.
 * AlertItemListBean alone is Parcelable, and it writes and reads its four fields in one fixed
 * order.
 */
package com.rj.lianyou.bean3;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The user's standing-reminder setup: work hours, work days and the reminder items.
 */
public class DuoStandUserAlertInfoBean {

    private String work_start_time;
    private String work_end_time;
    /**
     * week_days is a single string and week_days_list is a list; nothing here keeps the two in
     * step.
     */
    private String week_days;
    private List<WeekDaysListBean> week_days_list;
    private List<AlertItemListBean> alertItemList;

    public String getWork_start_time() {
        return work_start_time;
    }

    public String getWork_end_time() {
        return work_end_time;
    }

    public String getWeek_days() {
        return week_days;
    }

    public List<WeekDaysListBean> getWeek_days_list() {
        return week_days_list;
    }

    public List<AlertItemListBean> getAlertItemList() {
        return alertItemList;
    }

    public static class WeekDaysListBean {
        private String name;

        public String getName() {
            return name;
        }
    }

    /**
     * A reminder item; Parcelable because it travels to the editor screen in an Intent.
     */
    public static class AlertItemListBean implements Parcelable {
        private int id;
        private String alert_time;
        private String alert_name;
        /**
         * An int flag rather than a boolean, so it goes into the Parcel with writeInt and comes
         * back with readInt.
         */
        private int is_open;

        /**
         * Reads in the exact order that writeToParcel writes: int, string, string, int. Changing
         * the order in one method without the other shifts every later field.
         */
        protected AlertItemListBean(Parcel in) {
            id = in.readInt();
            alert_time = in.readString();
            alert_name = in.readString();
            is_open = in.readInt();
        }

        public int getId() {
            return id;
        }

        public String getAlert_time() {
            return alert_time;
        }

        public String getAlert_name() {
            return alert_name;
        }

        public int getIs_open() {
            return is_open;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(alert_time);
            dest.writeString(alert_name);
            dest.writeInt(is_open);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<AlertItemListBean> CREATOR = new Creator<AlertItemListBean>() {
            @Override
            public AlertItemListBean createFromParcel(Parcel in) {
                return new AlertItemListBean(in);
            }

            @Override
            public AlertItemListBean[] newArray(int size) {
                return new AlertItemListBean[size];
            }
        };
    }
}
