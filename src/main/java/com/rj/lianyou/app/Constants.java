/*
 * Shared constants for the app: the Android permission groups to request, Bluetooth LE identifiers
 * and command codes, dialog and tip type codes, keys for locally stored values, language codes,
 * and chart color palettes. Other classes read these static values directly. MyApp maps the system
 * language onto the language codes, and ToolbarActivity uses the storage keys and the dialog type
 * codes. The rgb helper converts hex color strings into the packed ints that the color arrays
 * hold.
 */
package com.rj.lianyou.app;

import android.Manifest;
import android.graphics.Color;

public class Constants {

    /**
     * The full set to request at once; each smaller array below is a subset of it for a single
     * feature.
     */
    public static String[] permissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN,
            Manifest.permission.WAKE_LOCK
    };


    public static String[] ble_permissions = new String[]{
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN,
    };

    public static String[] qr_permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    public static String[] storage_permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    public static String[] gps_permissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * Unlike most values here this one is not final, so any class can change it at run time.
     */
    public static int SPLASH_DELAY = 1;

    //UM
    public static final String UM_APP_KEY = "YOUR_UMENG_APP_KEY";

    //bluetooth
    public static final String BASE_UUID = "00001524-1212-EFDE-1523-785FEABCD123";
    public static final String GEAR_UUID = "00001525-1212-EFDE-1523-785FEABCD123";

    /**
     * The identifiers come in three BASE/GEAR pairs with matching suffixes; code that chooses a
     * pair should take both strings from the same pair.
     */
    public static final String BASE_UUID2 = "6E400002-B5A3-F393-E0A9-E50E24DCCA9E";
    public static final String GEAR_UUID2 = "6E400003-B5A3-F393-E0A9-E50E24DCCA9E";

    public static final String BASE_UUID3 = "6E40FC01-B5A3-F393-E0A9-E50E24DCCA9E";
    public static final String GEAR_UUID3 = "6E40FC02-B5A3-F393-E0A9-E50E24DCCA9E";

    /**
     * Command codes are kept as four-character hex strings, not numbers.
     */
    public static final String BLE_COMMAND_INFO = "0201";
    public static final String BLE_COMMAND_SYN = "0301";
    public static final String BLE_COMMAND_GET = "0203";
    public static final String BLE_COMMAND_GEAR_STATUS = "0402";
    public static final String BLE_COMMAND_NOTIFY = "0401";
    public static final String BLE_COMMAND_PUSH_GEAR = "0302";

    //检测椅子的时间间隔
    public static final int CHAIR_INTERVAL = 60;
    //弹窗

    public static final int CAUTION_DIALOG = 1;

    public static final int REMIND_DIALOG = 2;

    public static final int APPRAISE_DIALOG = 3;

    /**
     * GEARS_TIP, CAUTION_TIP, REMIND_TIP and APPRAISE_TIP are the dialog_type values that
     * ToolbarActivity.isShowDia posts for pending tips.
     */
    public static final int GEARS_TIP = 4;


    public static final int CAUTION_TIP = 5;

    public static final int REMIND_TIP = 6;

    public static final int APPRAISE_TIP = 7;

    /**
     * isShowDia maps the stored string "caution_1" to TYPE_1 and "caution_2" to TYPE_2, and maps
     * any other non-empty string to TYPE_3.
     */
    public static final int CAUTION_TYPE_1 = 8;

    public static final int CAUTION_TYPE_2 = 9;

    public static final int CAUTION_TYPE_3 = 10;

    public static final int CAUTION_TYPE_4 = 101;

    /**
     * Chosen the same way from "appraise_1", "appraise_2" or any other non-empty string.
     */
    public static final int APPRAISE_TYPE_1 = 11;
    public static final int APPRAISE_TYPE_2 = 12;
    public static final int APPRAISE_TYPE_3 = 13;


    public static final int ELE_LOW_TIP = 44;


    /**
     * When this key has never been written, ToolbarActivity.isFrist reads it as true.
     */
    public static final String IS_FIRST = "is_first";

    /**
     * 本地存储
     */
    public static final String KEY_USER = "userinfo";
    public static final String KEY_UID = "uid";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_BLE = "ble_device";
    public static final String KEY_BLE_1 = "ble_device_1";
    public static final String KEY_BLE_2 = "ble_device_2";

    /**
     * These are the values that MyApp.onCreate stores from the system locale, with 2 as the
     * fallback for any other language.
     */
    public static final int LANGUAGE_CHINESE = 1;       //中文
    public static final int LANGUAGE_ENGLISH = 2;       //英文
    public static final int LANGUAGE_JAPANESE = 3;       //日文
    public static final int LANGUAGE_SPANISH = 4;       //西班牙
    public static final int LANGUAGE_KOREAN = 5;       //韩语


    public static final String KEY_BINDER = "ble_binder";


    public static final int[] colors = new int[]{
            rgb("#00A6F4"),
            rgb("#DE6051"),
            rgb("#C52F20"),
            rgb("#912417")
    };

    public static final int[] colors_mci = new int[]{
            rgb("#1ba7e7"),
            rgb("#de6051")
    };

    /**
     * Strips "#", parses the digits as a long and keeps the low 24 bits as red, green and blue;
     * Color.rgb then sets alpha to opaque. Example: "#00A6F4" gives r=0, g=166, b=244. For an
     * eight-digit ARGB string, its alpha byte is discarded.
     */
    public static int rgb(String hex) {
        int color = (int) Long.parseLong(hex.replace("#", ""), 16);
        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = (color >> 0) & 0xFF;
        return Color.rgb(r, g, b);
    }
}
