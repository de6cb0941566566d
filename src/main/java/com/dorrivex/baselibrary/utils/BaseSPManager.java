/*
 * Collects app-wide settings and runtime state behind static getters and setters, in two kinds.
 * Language, device MAC addresses, the last viewed desk, binding and height state, notification
 * count and the voice, vibrate, night-mode and first-launch flags go through SPUtil.put and
 * SPUtil.get under the key constants declared here. Each of those reads supplies a default for a
 * missing key. Counters, dialog-shown markers, location and BLE flags are plain static fields, so
 * they hold only for the life of the process and start at Java defaults or their initializers.
 */
package com.dorrivex.baselibrary.utils;

public class BaseSPManager {
    /**
     * Read by isFirstLunch with a default of true, so the app reports a first launch until
     * setIsFirstLunch(false) is stored.
     */
    public static final String IS_FIRST_LUNCH = "is_first_lunch";

    /**
     * These counters live only in static memory: each starts at 0 when the process starts and is
     * gone when it ends, unlike the SPUtil-backed values.
     */
    public static int cautionCount;
    public static int remindCount;
    public static int appraiseCount;
    public static int eleCount;
    public static int gearsCount;
    /**
     * Key for the BLE timer switch; isOpenBleTimer reads it with a default of true when nothing is
     * stored under it.
     */
    public static String IS_OPEN_BLE_TIMER = "isOpenBleTimer";
    /**
     * Voice and vibrate both default to true on read, while GEARS defaults to 0 and ENGLISH to
     * false.
     */
    public static final String IS_OPEN_VOICE = "voice";
    public static final String IS_OPEN_VIBRATE = "vibrate";
    public static final String GEARS = "gears";
    public static final String ENGLISH = "english";
    /**
     * 记录上一次查看的课桌
     */
    public static final String LAST_TABLE = "last_table";
    /**
     * 记录上一次查看的双人课桌
     */
    public static final String LAST_DUOSTAND = "last_duostand";
    /**
     * Key trio for the single desk; the CURRENT_DUOSTAND keys below hold the same three values
     * under separate keys for the double desk, so writing one kind never changes the other.
     */
    public static final String CURRENT_IS_BINDIND = "current_is_bindind";
    public static final String CURRENT_IS_USER = "current_is_user";
    public static final String CURRENT_HEIGHT = "current_height";

    public static final String CURRENT_DUOSTAND_IS_BINDIND = "current_duostand_is_bindind";
    public static final String CURRENT_DUOSTAND_IS_USER = "current_duostand_is_user";
    public static final String CURRENT_DUOSTAND_HEIGHT = "current_duostand_height";
    /**
     * 消息提醒数量
     */
    public static final String NOTIFICATION_COUNT = "notification_count";

    public static int getLanguage() {
        // Returns 0 when nothing is stored, which is Chinese per setLanguage's note; the int cast
        // matches the int that setLanguage writes under this key.
        return (int) SPUtil.get(LANGUAGE, 0);
    }

    /**
     * @param language 0 中文 1 英文
     */
    public static void setLanguage(int language) {
        SPUtil.put(LANGUAGE, language);
    }
    /**
     * Declared after its first use in getLanguage; as a compile-time constant, that order has no
     * effect.
     */
    public static final String LANGUAGE = "language";
    public static final String ADD_MAC = "add_mac";
    public static final String ADD_MAC_DUOSTAND = "add_mac_duostand";
    public static final String DAY_NIGHT_MODE = "day_night_mode";

    /**
     * A plain static field despite the upper-case name, not an SPUtil key; it is read and written
     * through getServiceConnectCount and setServiceConnectCount.
     */
    public static int SERVICE_CONNECT_COUNT;
    public static double latitude;

    public static double longitude;

    /**
     * Null until setProvinceCity is called, unlike the show*Dia strings, which start empty.
     */
    public static String province_city;

    public static String getAddMac() {
        // Returns the empty-string default, not null, when no MAC has been stored under ADD_MAC.
        return (String) SPUtil.get(ADD_MAC, "");
    }

    public static void setAddMac(String addMac) {
        SPUtil.put(ADD_MAC, addMac);
    }

    public static int getCurrentIsBinding() {
        // Gives 0 when nothing is stored; setCurrentIsBinding writes only int values under this
        // key, matching the int cast here.
        return (int) SPUtil.get(CURRENT_IS_BINDIND, 0);
    }

    public static void setCurrentIsBinding(int currentIsBinding) {
        SPUtil.put(CURRENT_IS_BINDIND, currentIsBinding);
    }

    public static int getCurrentIsUser() {
        return (int) SPUtil.get(CURRENT_IS_USER, 0);
    }

    public static void setCurrentIsUser(int currentIsUser) {
        SPUtil.put(CURRENT_IS_USER, currentIsUser);
    }

    public static int getCurrentHeight() {
        return (int) SPUtil.get(CURRENT_HEIGHT, 0);
    }

    public static void setCurrentHeight(int currentHeight) {
        SPUtil.put(CURRENT_HEIGHT, currentHeight);
    }

    public static String getLastTable() {
        // An empty string means no desk has been recorded yet; each setLastTable call overwrites
        // the previous value.
        return (String) SPUtil.get(LAST_TABLE, "");
    }

    public static void setLastTable(String lastTable) {
        SPUtil.put(LAST_TABLE, lastTable);
    }

    public static int getNotificationCount() {
        return (int) SPUtil.get(NOTIFICATION_COUNT, 0);
    }

    public static void setNotificationCount(int count) {
        SPUtil.put(NOTIFICATION_COUNT, count);
    }

    public static int getEleCount() {
        // Memory-only: unlike the SPUtil getters above, this value goes back to 0 on each process
        // start.
        return eleCount;
    }

    public static void setEleCount(int eleCount) {
        BaseSPManager.eleCount = eleCount;
    }

    public static int getGearsCount() {
        return gearsCount;
    }

    public static void setGearsCount(int gearsCount) {
        BaseSPManager.gearsCount = gearsCount;
    }

    public static int getCautionCount() {
        return cautionCount;
    }

    public static void setCautionCount(int cautionCount) {
        BaseSPManager.cautionCount = cautionCount;
    }

    public static int getRemindCount() {
        return remindCount;
    }

    public static void setRemindCount(int remindCount) {
        BaseSPManager.remindCount = remindCount;
    }

    public static int getAppraiseCount() {
        return appraiseCount;
    }

    public static void setAppraiseCount(int appraiseCount) {
        BaseSPManager.appraiseCount = appraiseCount;
    }

    public static int getShowGearDia() {
        return showGearDia;
    }

    public static void setShowGearDia(int showGearDia) {
        BaseSPManager.showGearDia = showGearDia;
    }

    public static String getShowCautionDia() {
        return showCautionDia;
    }

    public static void setShowCautionDia(String showCautionDia) {
        BaseSPManager.showCautionDia = showCautionDia;
    }

    public static String getShowRemindDia() {
        return showRemindDia;
    }

    public static void setShowRemindDia(String showRemindDia) {
        BaseSPManager.showRemindDia = showRemindDia;
    }

    public static String getShowAppraiseDia() {
        return showAppraiseDia;
    }

    public static void setShowAppraiseDia(String showAppraiseDia) {
        BaseSPManager.showAppraiseDia = showAppraiseDia;
    }

    //0 未显示  1已显示
    public static int showGearDia;
    /**
     * These start as empty strings, so their getters return an empty string rather than null
     * before any setter runs.
     */
    public static String showCautionDia = "";
    public static String showRemindDia = "";
    public static String showAppraiseDia = "";

    public static boolean isCloseScanService() {
        return closeScanService;
    }

    public static void setCloseScanService(boolean closeScanService) {
        BaseSPManager.closeScanService = closeScanService;
    }

    public static boolean closeScanService;
    public static boolean isGetLanguage() {
        // Uses the literal key GET_LANGUAGE rather than a declared constant, so any other reader
        // must use the same spelling; it defaults to false.
        return (boolean) SPUtil.get("GET_LANGUAGE", false);
    }

    public static void setGetLanguage(boolean getLanguage) {
        SPUtil.put("GET_LANGUAGE", getLanguage);
    }
    public static int getServiceConnectCount() {
        return SERVICE_CONNECT_COUNT;
    }

    public static void setServiceConnectCount(int serviceConnectCount) {
        SERVICE_CONNECT_COUNT = serviceConnectCount;
    }

    public static boolean isIsGetInitData() {
        return isGetInitData;
    }

    public static void setIsGetInitData(boolean isGetInitData) {
        BaseSPManager.isGetInitData = isGetInitData;
    }

    public static boolean isGetInitData;

    public static int getBackEle() {
        return backEle;
    }

    public static void setBackEle(int backEle) {
        BaseSPManager.backEle = backEle;
    }

    public static int backEle;

    public static int getSitEle() {
        return sitEle;
    }

    public static void setSitEle(int sitEle) {
        BaseSPManager.sitEle = sitEle;
    }

    public static int sitEle;

    public static int getInitGear() {
        return initGear;
    }

    public static void setInitGear(int initGear) {
        BaseSPManager.initGear = initGear;
    }

    public static int initGear;
    public static boolean isIsCloseBle() {
        return isCloseBle;
    }

    public static void setIsCloseBle(boolean isCloseBle) {
        BaseSPManager.isCloseBle = isCloseBle;
    }

    /**
     * Starts true, so isIsCloseBle reports true until setIsCloseBle(false) is called in this
     * process.
     */
    public static boolean isCloseBle =true;//连接不上是否关闭蓝牙
    public static int getAppraise_time() {
        return appraise_time;
    }

    public static void setAppraise_time(int appraise_time) {
        BaseSPManager.appraise_time = appraise_time;
    }

    /**
     * 两个点评的时间
     */
    public static int appraise_time;

    public static int getRemind_time() {
        return remind_time;
    }

    public static void setRemind_time(int remind_time) {
        BaseSPManager.remind_time = remind_time;
    }

    public static int remind_time;

    /**
     * Has no getter or setter; callers read and write the field directly.
     */
    public static int isShowBleDia;//是否显示了蓝牙重新连接对话框，0表示未显示，1显示。

    public static boolean isOpenBleTimer() {
        // Defaults to true, so the timer counts as on until false is stored.
        return (boolean) SPUtil.get(IS_OPEN_BLE_TIMER, true);
    }

    public static void setIsOpenBleTimer(boolean isOpen) {
        SPUtil.put(IS_OPEN_BLE_TIMER, isOpen);
    }

    public static boolean getVoice() {
        return (boolean) SPUtil.get(IS_OPEN_VOICE, true);
    }

    public static void setVoice(boolean voice) {
        SPUtil.put(IS_OPEN_VOICE, voice);
    }

    public static boolean getVibrate() {
        return (boolean) SPUtil.get(IS_OPEN_VIBRATE, true);
    }

    public static void setVibrate(boolean vibrate) {
        SPUtil.put(IS_OPEN_VIBRATE, vibrate);
    }

    public static int getGears() {
        return (int) SPUtil.get(GEARS, 0);
    }

    public static void setGears(int gears) {
        SPUtil.put(GEARS, gears);
    }

    public static boolean isEnglish() {
        // Defaults to false. This flag is stored separately from the int LANGUAGE value, and no
        // method here keeps the two in step.
        return (boolean) SPUtil.get(ENGLISH, false);
    }

    public static void setEnglish(boolean english) {
        SPUtil.put(ENGLISH, english);
    }

    public static boolean isNightMode() {
        return (boolean) SPUtil.get(DAY_NIGHT_MODE, false);
    }

    public static void setNightMode(boolean isNight) {
        SPUtil.put(DAY_NIGHT_MODE, isNight);
    }

    public static boolean isFirstLunch() {
        return (boolean) SPUtil.get(IS_FIRST_LUNCH, true);
    }

    public static void setIsFirstLunch(boolean isFirstLunch) {
        SPUtil.put(IS_FIRST_LUNCH, isFirstLunch);
    }

    /**
     * Set independently of setLongitude; both coordinates stay at 0.0 until set.
     */
    public static void setLatitude(double latitude) {
        BaseSPManager.latitude = latitude;
    }

    public static double getLatitude() {
        return latitude;
    }

    public static void setLongitude(double longitude) {
        BaseSPManager.longitude = longitude;
    }

    public static String getProvinceCity() {
        return province_city;
    }

    public static void setProvinceCity(String city) {
        BaseSPManager.province_city = city;
    }

    public static double getLongitude() {
        return longitude;
    }

    public static String getAddMacDuostand() {
        // Double-desk counterpart of getAddMac, stored under its own key with the same
        // empty-string default.
        return (String) SPUtil.get(ADD_MAC_DUOSTAND, "");
    }

    public static void setAddMacDuostand(String addMac) {
        SPUtil.put(ADD_MAC_DUOSTAND, addMac);
    }
    public static String getLastDuostand() {
        return (String) SPUtil.get(LAST_DUOSTAND, "");
    }

    /**
     * The parameter name echoes setLastTable, but the value is written under LAST_DUOSTAND, not
     * LAST_TABLE.
     */
    public static void setLastDuostand(String lastTable) {
        SPUtil.put(LAST_DUOSTAND, lastTable);
    }
    public static int getCurrentDuostandIsBinding() {
        // Uses the same 0 default as the single-desk getters. The three duostand values are read
        // and written independently, so setting one does not reset the others.
        return (int) SPUtil.get(CURRENT_DUOSTAND_IS_BINDIND, 0);
    }

    public static void setCurrentDuostandIsBinding(int currentIsBinding) {
        SPUtil.put(CURRENT_DUOSTAND_IS_BINDIND, currentIsBinding);
    }

    public static int getCurrentDuostandIsUser() {
        return (int) SPUtil.get(CURRENT_DUOSTAND_IS_USER, 0);
    }

    public static void setCurrentDuostandIsUser(int currentIsUser) {
        SPUtil.put(CURRENT_DUOSTAND_IS_USER, currentIsUser);
    }

    public static int getCurrentDuostandHeight() {
        return (int) SPUtil.get(CURRENT_DUOSTAND_HEIGHT, 0);
    }

    public static void setCurrentDuostandHeight(int currentHeight) {
        SPUtil.put(CURRENT_DUOSTAND_HEIGHT, currentHeight);
    }
}
