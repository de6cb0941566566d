/*
 * Holds distinct int message codes numbered consecutively from 10000 to 10028. They name refresh,
 * navigation, connection, gear, language, typeface, Bluetooth on/off and unbind events for tables
 * and multi-stand devices. Because every value is unique, a receiver can switch on the code
 * without ambiguity.
 */
package com.rj.lianyou.base;

public class MEventBus {

    //刷新首页数据
    public static final int REFRESH_INDEX_DATA = 10000;
    //刷新详情页数据
    public static final int REFRESH_TABLE_DETAIL = 10001;
    //进入餐桌信息页
    public static final int ADD_TABLE = 10002;
    //刷新信息页数据
    public static final int REFRESH_TABLE_DATA = 10003;

    public static final int SHOW_DOWN_ERROR = 10004;

    public static final int SHOW_TABLE_REMIND = 10005;
    public static final int SHOW_TABLE_APPRAISE = 10006;

    public static final int CHANGE_LANGUAGE = 10007;
    public static final int CONNECT_CHAIR_SUCCESS = 10008;
    public static final int CHANGE_GEAR_ONE = 10009;
    public static final int CHANGE_GEAR_TWO = 10010;
    public static final int CHANGE_GEAR_THREE = 10011;
    public static final int CONNECT_TABLE_SUCCESS = 10012;

    //添加定时
    public static final int CHANGE_TIMERS = 10013;
    //蓝牙关闭
    public static final int BLUE_DEVICE_CLOSE = 10014;
    //蓝牙开启
    public static final int BLUE_DEVICE_OPEN = 10015;

    public static final int TABLE_UN_BIND = 10016;

    public static final int CHANGE_TYPEFACE_KO = 10017;
    public static final int CHANGE_TYPEFACE_DEFAULT = 10018;
    public static final int ENTER_TABLE_DETAIL = 10019;

    /**
     * The DUOSTAND codes from here to the end parallel the table codes above for the multi-stand
     * device.
     */
    public static final int SHOW_DUOSTAND_APPRAISE = 10020;
    public static final int SHOW_DUOSTAND_REMIND = 10021;

    public static final int ADD_DUOSTAND = 10022;

    public static final int REFRESH_DUOSTAND_DATA = 10023;

    public static final int CONNECT_DUOSTAND_SUCCESS = 10024;
    //多站从设备被解绑
    public static final int DUOSTAND_UN_BIND = 10025;

    public static final int REFRESH_DUOSTAND_DETAIL = 10026;
    public static final int ENTER_DUOSTAND_DETAIL = 10027;

    /**
     * A new code should take the next free number after 10028 to keep every value unique.
     */
    public static final int DUOSTAND_DISCONNECT = 10028;

}
