/*
 * Runs a bound Android service that talks to one stored Bluetooth LE device through BleManager,
 * turns its sensor frames into posture counts, and raises alerts. Binding starts a delayed GATT
 * scan that subscribes to the press characteristic (notifyA) and writes the clock to the gears
 * characteristic (synchronizationToday). Data frames then pass, at most once per 30 seconds,
 * through classifyHexData, which updates battery and gear state and feeds the posture counters
 * through handlePost and handleRemind. The timers in MyBinder read and clear those counters on
 * their own schedules. They report either as an EventBus event while the app process is in the
 * foreground, or through notifyOnBack as a system notification. The UUID map, the counters and the
 * throttle flag are plain fields shared by the BLE callbacks, the Rx callbacks and the binder.
 */
package com.rj.lianyou.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.HexUtil;
import com.rj.lianyou.R;
import com.rj.lianyou.bean.BindBean;
import com.rj.lianyou.bean.UserInfoBean;
import com.rj.lianyou.custom.eventbus.eventmodel.EventBleModel;
import com.rj.lianyou.network.NetworkTransformer;
import com.rj.lianyou.network.RetrofitClient;
import com.rj.lianyou.network.RxCallback;
import com.rj.lianyou.receiver.NotificationClickReceiver;
import com.rj.lianyou.ui.myDevice.MyDeviceActivity;
import com.rj.lianyou.ui2.fragment.IndexFragment;
import com.rj.lianyou.utils.DateUtil;
import com.rj.lianyou.utils.OtherUtils;
import com.dorrivex.baselibrary.utils.BaseSPManager;
import com.dorrivex.baselibrary.utils.L;
import com.dorrivex.baselibrary.utils.LanguageUtil;
import com.dorrivex.baselibrary.utils.SPUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Promoted to the foreground in onCreate; every bind returns the same MyBinder, whose methods
 * start and stop the alert timers and read the counters kept here.
 */
public class BleService extends Service {

    String TAG = getClass().getSimpleName();
    /**
     * Single binder returned by every onBind call; the service's own code also reaches the timers
     * through it, as closeAllTime and handlePost do.
     */
    MyBinder binder = new MyBinder();
    /**
     * Device read from the parcelable store in onBind; every read, write and stopNotify call uses
     * it, so it stays null until the first delayed scan has run.
     */
    BleDevice bleDevice;
    /**
     * Set only by a successful notify subscription and cleared by stopNotify("press"); while true,
     * notifyA does nothing.
     */
    boolean isNotifySucc;
    MyDeviceActivity myDeviceAct;

    String mService_uuid;
    String mNotify_uuid;

    /**
     * Holds press_uuid, gears_uuid and service_uuid, filled during the scan in onBind.
     * classifyHexData, handlePost and handleRemind switch on press_uuid, so they must only run on
     * frames from the subscription notifyA opens, which happens after press_uuid is stored.
     */
    Map<String, String> sucMap = new HashMap<>();
    int eleCount;
    int gearsCount;
    int cautionCount;
    int recount = 2;
    int countB = 0;
    int recountB = 2;
    int appraiseCount;
    int remindCount;
    /**
     * Throttle gate: cleared when a data frame is classified and set again by a 30-second timer,
     * so frames arriving in between are only logged.
     */
    boolean isCanGo = true;
    /**
     * Seat battery level from the latest classified frame; it is persisted and also picks the
     * pressure threshold for the seat tokens.
     */
    int sitEle;
    /**
     * Window counters read by the caution interval. They are zeroed on a correct frame, on both
     * pressure tokens being 00, on every caution tick and by closeTimerToRemind(1), so they only
     * cover bad frames since the last reset.
     */
    int okPost;
    int backPost;
    int yaoPost;
    int yaoBackPost;
    /**
     * Back battery level from the latest classified frame; 0 forces the three back tokens to 00
     * before classification.
     */
    int backEle;
    /**
     * Upload counters, bumped alongside the window counters but cleared only after openUpdateTimer
     * sends them, so they total every frame since the last upload.
     */
    int okPost1;
    int backPost1;
    int yaoPost1;
    int yaoBackPost1;
    /**
     * Correct and bad-posture frames since the last appraisal. A correct frame clears the caution
     * window above, but not these.
     */
    int appraiseOkPost;
    int appraiseBadPost;
    /**
     * Last bad posture type set by handlePost: 8 for the back cases, 10 for the all-zero case. The
     * caution tick uses it to break ties between counters.
     */
    int lastShowType;
    /**
     * One entry per classified frame from handleRemind, true only when both remind tokens were
     * non-zero; openTimerToRemind2 clears it whenever a type-2 countdown starts.
     */
    List<Boolean> remindList = new ArrayList<>();

    /**
     * Builds the notification used by startForeground in onCreate. The stored language is applied
     * before getString reads the app name. From API 26 a low-importance channel with vibration and
     * lights off is created first; older releases use NotificationCompat, where the channel id
     * plays no part.
     */
    private Notification getNotification() { //android调用startForeground方法并创建Noti。
        int myLanguage = BaseSPManager.getLanguage();
        setLanguage(myLanguage);
        Notification notification;

        String CHANNEL = "channel";

        if (android.os.Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_LOW);
            channel.enableVibration(false); //设置震动
            channel.enableLights(false);//设置闪灯
            manager.createNotificationChannel(channel);
            Notification.Builder builder = new Notification.Builder(this, CHANNEL)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText("")
                    .setSmallIcon(R.mipmap.logo)
                    .setAutoCancel(true)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.logo))
                    .setTicker("")
                    .setWhen(System.currentTimeMillis());//设置通知时间
            notification = builder.build();
        } else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "chanel")
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText("")
                    .setSmallIcon(R.mipmap.logo)
                    .setAutoCancel(true)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.logo))
                    .setTicker("")
                    .setWhen(System.currentTimeMillis());//设置通知时间
            notification = builder.build();
        }
        return notification;
    }

    /**
     * Returns the binder at once and does the GATT work 500 ms later on the main thread, so
     * callers get the binder before any subscription exists. If the stored device is missing or
     * not connected, the delayed step does nothing.
     */
    @Override
    public IBinder onBind(Intent intent) {
        L.i("openService", "onBind");

        Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxCallback<Long>() {
                    @Override
                    public void onSuccess(Long times) {

                        //延时后获取服务与特征
                        bleDevice = OtherUtils.getParcelable("ble_device");
                        if (bleDevice != null && BleManager.getInstance().isConnected(bleDevice)) {
                            List<BluetoothGattService> serviceList = BleManager.getInstance().getBluetoothGattServices(bleDevice);
                            // A non-empty service list resets the persisted retry count, so the
                            // three-try limit below restarts after any successful scan.
                            if (serviceList != null && serviceList.size() > 0) {
                                BaseSPManager.setServiceConnectCount(0);
                                for (BluetoothGattService service : serviceList) {
                                    List<BluetoothGattCharacteristic> characteristicList = BleManager.getInstance().getBluetoothGattCharacteristics(service);
                                    // service_uuid is recorded below with the press or gears
                                    // characteristic. stopNotify and getCusHis use this value.

                                    for (BluetoothGattCharacteristic characteristic : characteristicList) {
                                        L.i("UUID_DATA", "service uuid = " + service.getUuid() + "\ncharacteristic uuid = " + characteristic.getUuid());

                                        // The first switch maps the upper-cased UUID text to a
                                        // flag, and the second groups flags 0 to 2 as the press
                                        // characteristic and 3 to 5 as the gears characteristic.
                                        // An unmatched UUID keeps -1 and is skipped.
                                        int uuidFlag = -1;
                                        switch (String.valueOf(characteristic.getUuid()).toUpperCase()) {
                                            case "00001524-1212-EFDE-1523-785FEABCD123":
                                                uuidFlag = 0;
                                                //按压
                                                break;
                                            case "6E400002-B5A3-F393-E0A9-E50E24DCCA9E":
                                                uuidFlag = 1;
                                                //按压
                                                break;
                                            case "6E40FC02-B5A3-F393-E0A9-E50E24DCCA9E":
                                                uuidFlag = 2;
                                                //按压
                                                break;
                                            case "00001525-1212-EFDE-1523-785FEABCD123":
                                                uuidFlag = 3;
                                                //档位
                                                break;
                                            case "6E400003-B5A3-F393-E0A9-E50E24DCCA9E":
                                                uuidFlag = 4;
                                                //档位
                                                break;
                                            case "6E40FC01-B5A3-F393-E0A9-E50E24DCCA9E":
                                                uuidFlag = 5;
                                                //档位
                                                break;
                                        }

                                        switch (uuidFlag) {
                                            case 0:
                                            case 1:
                                            case 2:
                                                // Both groups write service_uuid, so when the two
                                                // characteristics sit in different services the key
                                                // holds whichever was seen last.
                                                sucMap.put("press_uuid", characteristic.getUuid() + "");
                                                sucMap.put("service_uuid", service.getUuid() + "");
                                                notifyA(service.getUuid() + "", characteristic.getUuid() + "");
                                                break;
                                            case 3:
                                            case 4:
                                            case 5:
                                                sucMap.put("gears_uuid", characteristic.getUuid() + "");
                                                sucMap.put("service_uuid", service.getUuid() + "");
                                                // The gears characteristic gets the current clock
                                                // once per scan; see hexStr2Bytes for how the digits
                                                // become bytes.
                                                synchronizationToday(service.getUuid() + "", characteristic.getUuid() + "");
                                                break;
                                        }

                                    }
                                }
                            } else {
                                // No services: stored counts 0, 1 and 2 post status 5 and store 1,
                                // 2 and 3; a stored 3 posts status 9 and resets the count to 0.
                                int connectCount = BaseSPManager.getServiceConnectCount();
                                L.i("没有服务", "没有服务 = " + connectCount);
                                if (connectCount < 3) {
                                    BaseSPManager.setServiceConnectCount(connectCount + 1);
                                    EventBus.getDefault().post(new EventBleModel.Builder().setStatus(5).build());
                                } else {
                                    BaseSPManager.setServiceConnectCount(0);
                                    EventBus.getDefault().post(new EventBleModel.Builder().setStatus(9).build());
                                }
                            }
                        }
                    }
                });


        return binder;
    }


    public void testFun() {
        notifyOnBack(7, 11, 0);
    }

    /**
     * Notification id used by GrayInnerService; it differs from id 1 used by this service's own
     * startForeground.
     */
    private static final int GRAY_SERVICE_ID = 1001;

    //灰色保活
    public static class GrayInnerService extends Service {

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            // Enters the foreground with an empty notification, leaves it at once removing that
            // notification, and stops itself. The start mode returned is the base class default.
            startForeground(GRAY_SERVICE_ID, new Notification());
            stopForeground(true);
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }


    /**
     * Promotes the service to the foreground under id 1 as soon as it is created. Any exception is
     * printed and swallowed, so creation still completes without the foreground notification.
     */
    @Override
    public void onCreate() {
        L.i(TAG, "onCreate");
        super.onCreate();
        try {
            startForeground(1, getNotification());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {

        // The persisted dialog flags written by notifyOnBack are cleared first. Then both
        // characteristic subscriptions and every timer are stopped before the base teardown.
        BaseSPManager.setShowGearDia(0);
        BaseSPManager.setShowCautionDia("");
        BaseSPManager.setShowRemindDia("");
        BaseSPManager.setShowAppraiseDia("");

        L.i(TAG, "onDestroy");
        stopNotify("press");
        stopNotify("gears");
        closeAllTime();
        super.onDestroy();
    }

    /**
     * 停止通知
     */
    public void stopNotify(String whichNotify) {
        // Unknown names do nothing. The press branch also clears isNotifySucc, so the next notifyA
        // call subscribes again; both branches use the UUIDs stored in sucMap by onBind.
        switch (whichNotify) {
            case "press":
                isNotifySucc = false;
                BleManager.getInstance().stopNotify(bleDevice, sucMap.get("service_uuid"), sucMap.get("press_uuid"));
                break;
            case "gears":
                BleManager.getInstance().stopNotify(bleDevice, sucMap.get("service_uuid"), sucMap.get("gears_uuid"));
                break;
        }
    }

    /**
     * 关闭所有定时器
     */
    public void closeAllTime() {
        // Closes the upload interval, the caution interval (which also zeroes the window counters)
        // and the remind and appraisal countdowns.
        binder.closeUpdateTimer();
        binder.closeTimerToRemind(1);
        binder.closeTimerToRemind2(2);
        binder.closeTimerToRemind2(3);
    }

    /**
     * 通知
     */
    public void notifyA(final String service_uuid, final String notify_uuid) {
        // Subscribes only while no subscription has succeeded. A failure posts status 5; a success
        // sets isNotifySucc, blocking further subscriptions until stopNotify("press").
        if (!isNotifySucc) {
            BleManager.getInstance().notify(
                    bleDevice,
                    service_uuid,
                    notify_uuid,
                    new BleNotifyCallback() {

                        @Override
                        public void onNotifySuccess() {
                            isNotifySucc = true;
                            L.i("notify_success", "service uuid = " + service_uuid + "\ncharacteristic uuid = " + notify_uuid);
                        }

                        @Override
                        public void onNotifyFailure(BleException exception) {

                            L.i("notify_failure", "service uuid = " + service_uuid + "\ncharacteristic uuid = " + notify_uuid + "\nBleException = " + exception.toString());

                            EventBus.getDefault().post(new EventBleModel.Builder().setStatus(5).build());
                        }

                        @Override
                        public void onCharacteristicChanged(byte[] data) {

                            L.i("notify_data", "service uuid = " + service_uuid + "\ncharacteristic uuid = " + notify_uuid
                                    + "\nisCanGo = " + isCanGo + "\ndata = " + HexUtil.formatHexString(data, true));

                            // Each byte becomes one two-digit hex token, so a 20-byte frame gives
                            // 20 tokens and the first two select the frame type.
                            String[] hexs = HexUtil.formatHexString(data, true).split(" ");

                            if (hexs.length == 20) {
                                switch (hexs[0] + hexs[1]) {
                                    case "0201":
                                    case "0401":
                                        // 0201 and 0401 frames pass only while the gate is open;
                                        // the 30-second timer reopens it, so a steady stream
                                        // yields one classification per 30 seconds.
                                        if (isCanGo) {
                                            isCanGo = false;
                                            classifyHexData(data);
                                            Observable.timer(30, TimeUnit.SECONDS).subscribe(new RxCallback<Long>() {
                                                @Override
                                                public void onSuccess(Long o) {
                                                    isCanGo = true;
                                                }
                                            });
                                        }

                                        break;
                                    case "0301": {

                                        // A 0301 frame whose third byte is 01 triggers a request
                                        // for today's history half a second later, written to the
                                        // gears characteristic.
                                        if (hexs[2].equals("01")) {
                                            Observable.timer(500, TimeUnit.MILLISECONDS)
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribe(new RxCallback<Long>() {
                                                        @Override
                                                        public void onSuccess(Long times) {
                                                            getCusHis(sucMap.get("service_uuid"), sucMap.get("gears_uuid"), DateUtil.getToday("yyMMdd"));
                                                        }
                                                    });
                                        }

                                        break;
                                    }
                                    // History reply frame: a 00 in the third or fourth byte marks
                                    // an empty record, which the break skips.
                                    case "0203":

                                        //扣除掉空数据
                                        if (hexs[2].equals("00") || hexs[3].equals("00")) {
                                            break;
                                        }

                                        // Each duration is four bytes read big-endian as one hex
                                        // number; for example tokens 00 00 01 2c join to 0000012c,
                                        // which is 300.
                                        int wabTime = Integer.valueOf(hexs[4] + hexs[5] + hexs[6] + hexs[7], 16);
                                        int normalTime = Integer.valueOf(hexs[8] + hexs[9] + hexs[10] + hexs[11], 16);
                                        int backTime = Integer.valueOf(hexs[12] + hexs[13] + hexs[14] + hexs[15], 16);
                                        int waistTime = Integer.valueOf(hexs[16] + hexs[17] + hexs[18] + hexs[19], 16);

                                        L.i("notify_data", "service uuid = " + service_uuid + "\ncharacteristic uuid = " + notify_uuid
                                                + "\nwabTime = " + wabTime + "\nnormalTime = " + normalTime + "\nbackTime = " + backTime + "\nwaistTime = " + waistTime
                                                + "\ncurDate = " + DateUtil.getToday("yyyy-MM-dd"));

                                        // Only records with some non-zero duration are uploaded,
                                        // keyed by the stored device address and today's date. The
                                        // transformer gets the fragment set through setFragmrnt.
                                        if (wabTime != 0 || normalTime != 0 || backTime != 0 || waistTime != 0) {
                                            RetrofitClient.getHttpServices().updateSitTimeNew(
                                                    OtherUtils.handlerMacStr(OtherUtils.getParcelable("ble_device").getMac()),
                                                    normalTime,
                                                    waistTime,
                                                    backTime,
                                                    wabTime,
                                                    DateUtil.getToday("yyyy-MM-dd")
                                            ).compose(new NetworkTransformer<String>(binder.mIndexFragment, false))
                                                    .subscribe(new RxCallback<String>() {
                                                        @Override
                                                        public void onSuccess(String o) {
                                                            L.i("updateSitTimeNew", "onSuccess");
                                                        }
                                                    });
                                        }

                                        break;
                                }
                            } else if (isCanGo) {
                                isCanGo = false;
                                classifyHexData(data);
                                Observable.timer(30, TimeUnit.SECONDS).subscribe(new RxCallback<Long>() {
                                    @Override
                                    public void onSuccess(Long o) {
                                        isCanGo = true;
                                    }
                                });
                            }

                        }
                    });
        }
    }

    private String getCurDate(String month, String day) {
        StringBuilder sb = new StringBuilder();
        sb.append(DateUtil.getToday("yyyy") + "-");
        int monthN = Integer.valueOf(month, 16);
        int dayN = Integer.valueOf(day, 16);
        if (monthN < 10) {
            sb.append("0" + monthN + "-");
        } else {
            sb.append(monthN + "-");
        }
        if (dayN < 10) {
            sb.append("0" + dayN);
        } else {
            sb.append(dayN);
        }
        return sb.toString();
    }

    /**
     * Turns each pair of characters into one byte by reading the pair as a decimal number, so the
     * pair 12 becomes byte 12 (0x0C), not 0x12. The chain through toHexString and Byte.decode
     * returns the same value for 00 to 99. A trailing odd character is ignored and a pair with a
     * non-digit throws NumberFormatException.
     */
    public static byte[] hexStr2Bytes(String src) {
        //处理值初始化
        int m = 0, n = 0;
        int l = src.length() / 2; //计算长度
        byte[] ret = new byte[l]; //分配存储空间

        for (int i = 0; i < l; i++) {
            m = i * 2 + 1;
            n = m + 1;
            ret[i] = Byte.decode("0x" + Integer.toHexString(Integer.parseInt(src.substring(m - 1, m) + src.substring(n - 1, n))));
        }
        return ret;
    }

    /**
     * 同步本地时间到设备
     */
    public void synchronizationToday(final String service_uuid, final String notify_uuid) {
        // Sends 0301 followed by the local time as yyMMddHHmmss, eight bytes after hexStr2Bytes;
        // the outcome is only logged.
        final byte[] data = hexStr2Bytes("0301" + DateUtil.getToday("yyMMddHHmmss"));
        BleManager.getInstance().write(
                bleDevice,
                service_uuid,
                notify_uuid,
                data,
                new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        L.i("write_data", "service uuid = " + service_uuid + "\ncharacteristic uuid = " + notify_uuid + "\ndata = " + HexUtil.formatHexString(justWrite, true));
                    }

                    @Override
                    public void onWriteFailure(BleException exception) {
                        L.i("write_failure", "service uuid = " + service_uuid + "\ncharacteristic uuid = " + notify_uuid
                                + "\ndata = " + HexUtil.formatHexString(data, true) + "\nBleException = " + exception.toString());
                    }
                });
    }

    /**
     * 获取记录  0203+yyMMdd
     */
    public void getCusHis(final String service_uuid, final String notify_uuid, String date) {
        // Sends 0203 plus the six-digit date as five bytes. The reply arrives as a frame starting
        // 02 03 and is parsed in the handler notifyA registers.
        final byte[] data = hexStr2Bytes("0203" + date);
        BleManager.getInstance().write(
                bleDevice,
                service_uuid,
                notify_uuid,
                data,
                new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        L.i("write_data", "service uuid = " + service_uuid + "\ncharacteristic uuid = " + notify_uuid + "\ndata = " + HexUtil.formatHexString(justWrite, true));
                    }

                    @Override
                    public void onWriteFailure(BleException exception) {
                        L.i("write_failure", "service uuid = " + service_uuid + "\ncharacteristic uuid = " + notify_uuid
                                + "\ndata = " + HexUtil.formatHexString(data, true) + "\nBleException = " + exception.toString());
                    }
                });
    }

    /**
     * Frames of one byte are dropped. Everything else updates battery and gear state, posts the
     * levels, and then hands the flag tokens to handlePost and handleRemind. The token positions
     * depend on which press characteristic was stored.
     */
    private void classifyHexData(byte[] data) {

        //获取坐罩电量，忽略单字节数据
        if (data.length == 1) {
            return;
        }

        String[] hexs = HexUtil.formatHexString(data, true).split(" ");

        // For the 6E40FC02 characteristic every field sits two tokens later than for the other
        // two: battery at 2 and 5 instead of 0 and 3, gear at 9 instead of 7.
        switch (sucMap.get("press_uuid").toUpperCase()) {
            case "6E400002-B5A3-F393-E0A9-E50E24DCCA9E":
            case "00001524-1212-EFDE-1523-785FEABCD123":
                sitEle = Integer.valueOf(hexs[0], 16);
                backEle = Integer.valueOf(hexs[3], 16);
                break;
            case "6E40FC02-B5A3-F393-E0A9-E50E24DCCA9E":
                sitEle = Integer.valueOf(hexs[2], 16);
                backEle = Integer.valueOf(hexs[5], 16);
                break;
        }
        BaseSPManager.setSitEle(sitEle);
        BaseSPManager.setBackEle(backEle);
        L.i("classifyHexData", "data = " + HexUtil.formatHexString(data, true) + "\nsitEle = " + sitEle + "\nbackEle = " + backEle);

        //获取档位
        int gearsInt = 0;
        switch (sucMap.get("press_uuid").toUpperCase()) {
            case "6E400002-B5A3-F393-E0A9-E50E24DCCA9E":
            case "00001524-1212-EFDE-1523-785FEABCD123":
                gearsInt = Integer.valueOf(hexs[7], 16);
                break;
            case "6E40FC02-B5A3-F393-E0A9-E50E24DCCA9E":
                gearsInt = Integer.valueOf(hexs[9], 16);
                break;
        }

        // A gear of 0 is not compared. Only the first bound entry whose name equals the formatted
        // device address is checked, and a stored gear of "0" counts as 1. With a stored "0" and a
        // frame gear of 2, the change alert fires.
        if (gearsInt != 0 && OtherUtils.getUserInfo() != null) {
            List<BindBean> bindBeans = OtherUtils.getUserInfo().getEquipment_name();
            if (bindBeans != null && bindBeans.size() > 0) {
                for (BindBean bean : bindBeans) {

                    L.i("档位数据", "对比的mac = " + bleDevice.getMac() + " 绑定的mac = " + bean.getEquipment_name() + " 绑定档位 = " + bean.getGear() + " gearsInt = " + gearsInt);

                    if (OtherUtils.handlerMacStr(bleDevice.getMac()).equals(bean.getEquipment_name())) {
                        int _bind_gear = Integer.parseInt("0".equals(bean.getGear()) ? "1" : bean.getGear());
                        if (_bind_gear != gearsInt) {
                            L.i("档位数据", "档位发生变化");
                            if (isAppOnForeground()) {
                                EventBus.getDefault().post(new EventBleModel.Builder().setStatus(1).setDialog_type(4).setGears(gearsInt).build());
                            } else {
                                notifyOnBack(4, 0, gearsInt);
                            }
                        }
                        break;
                    }
                }
            }
        }

        //弹出电量不足框
        if ((backEle > 0 && backEle <= 10) || (sitEle > 0 && sitEle <= 10)) {
            // Reached when either battery level is from 1 to 10; 0 is excluded. With backEle 0 and
            // sitEle 8 the low-battery alert fires.
            if (isAppOnForeground()) {
                EventBus.getDefault().post(new EventBleModel.Builder().setStatus(8).setDialog_type(44).build());
            } else {
                notifyOnBack(44, 0, 0);
            }
        }

        // Battery levels are posted with status 0 on every classified frame, whether or not an
        // alert was raised above.
        EventBus.getDefault().post(new EventBleModel.Builder().setStatus(0)
                .setSitEle(sitEle)
                .setBackEle(backEle)
                .build());

        switch (sucMap.get("press_uuid").toUpperCase()) {
            case "6E400002-B5A3-F393-E0A9-E50E24DCCA9E":
            case "00001524-1212-EFDE-1523-785FEABCD123":
                //按压值按阈值转换为01/00
                String[] newHexs = new String[8];
                // Tokens 0, 3 and 7 are copied unchanged, so handlePost and handleRemind read
                // positions 1 to 7 of this array exactly as they would read the raw frame.
                newHexs[0] = hexs[0];

                // Raw pressure bytes become 01 or 00 against 20 when the battery is at least 40,
                // and against 17 below that. For example, with sitEle 35 the token 12 (18) is at
                // least 17 and becomes 01.
                if (sitEle >= 40) {
                    newHexs[1] = Integer.valueOf(hexs[1], 16) >= 20 ? "01" : "00";
                    newHexs[2] = Integer.valueOf(hexs[2], 16) >= 20 ? "01" : "00";
                } else {
                    newHexs[1] = Integer.valueOf(hexs[1], 16) >= 17 ? "01" : "00";
                    newHexs[2] = Integer.valueOf(hexs[2], 16) >= 17 ? "01" : "00";
                }

                newHexs[3] = hexs[3];
                if (backEle >= 40) {
                    newHexs[4] = Integer.valueOf(hexs[4], 16) >= 20 ? "01" : "00";
                    newHexs[5] = Integer.valueOf(hexs[5], 16) >= 20 ? "01" : "00";
                    newHexs[6] = Integer.valueOf(hexs[6], 16) >= 20 ? "01" : "00";
                } else if (backEle == 0) {
                    newHexs[4] = "00";
                    newHexs[5] = "00";
                    newHexs[6] = "00";
                } else {
                    newHexs[4] = Integer.valueOf(hexs[4], 16) >= 17 ? "01" : "00";
                    newHexs[5] = Integer.valueOf(hexs[5], 16) >= 17 ? "01" : "00";
                    newHexs[6] = Integer.valueOf(hexs[6], 16) >= 17 ? "01" : "00";
                }

                newHexs[7] = hexs[7];

                L.i("newHexs", "1 = " + newHexs[0] +"\n2 = "+ newHexs[1]+"\n3 = "+ newHexs[2]+"\n4 = "+ newHexs[3] +"\n5 = "+ newHexs[4]
                +"\n6 = "+ newHexs[5] +"\n7 = "+ newHexs[6] +"\n8 = "+ newHexs[7]);
                handlePost(newHexs);
                handleRemind(newHexs);
                break;
            // The 6E40FC02 frame is passed as received. A flag token with any value other than 00
            // or 01 matches no fault pattern in handlePost and is counted as correct.
            case "6E40FC02-B5A3-F393-E0A9-E50E24DCCA9E":
                handlePost(hexs);
                handleRemind(hexs);
                break;
        }
    }

    /**
     * 处理提醒模式
     */
    private void handleRemind(String[] hexs) {

        // Both tokens are copied only when neither is 00, so a single 00 leaves the pair at 00 and
        // the frame records false.
        String remindBack = "00", remindWaist = "00";
        switch (sucMap.get("press_uuid").toUpperCase()) {
            case "6E400002-B5A3-F393-E0A9-E50E24DCCA9E":
            case "00001524-1212-EFDE-1523-785FEABCD123":
                if (hexs[1].equals("00") || hexs[2].equals("00")) {
                } else {
                    remindBack = hexs[1];
                    remindWaist = hexs[2];
                }
                break;
            case "6E40FC02-B5A3-F393-E0A9-E50E24DCCA9E":
                if (hexs[3].equals("00") || hexs[4].equals("00")) {
                } else {
                    remindBack = hexs[3];
                    remindWaist = hexs[4];
                }
                break;
        }

        // Only a false entry blocks the remind alert, so an empty list, meaning no frame
        // classified since the last clear, lets it fire.
        remindList.add(
                !"00".equals(remindBack) && !"00".equals(remindWaist)
        );
    }

    /**
     * 处理普通模式
     */
    private void handlePost(String[] hexs) {
        //处理护腰和护背
        String okGetState = "", backYaoGetState = "", yaoGetState = "", backGetState = "", backYaoBackState = "";
        // Picks two pressure tokens (backYaoGetState, yaoGetState) and three posture tokens
        // (okGetState, backGetState, backYaoBackState) from offsets that depend on the stored
        // press characteristic.
        switch (sucMap.get("press_uuid").toUpperCase()) {
            case "6E400002-B5A3-F393-E0A9-E50E24DCCA9E":
            case "00001524-1212-EFDE-1523-785FEABCD123":
                backYaoGetState = hexs[1];
                yaoGetState = hexs[2];
                okGetState = hexs[4];
                backGetState = hexs[5];
                backYaoBackState = hexs[6];
                break;
            case "6E40FC02-B5A3-F393-E0A9-E50E24DCCA9E":
                backYaoGetState = hexs[3];
                yaoGetState = hexs[4];
                okGetState = hexs[6];
                backGetState = hexs[7];
                backYaoBackState = hexs[8];
                break;
        }

        //统计坐姿次数
        if ("01".equals(okGetState) && "00".equals(backYaoBackState)) {
            // Classes: ok 01 with backYaoBack 00 is correct; ok 00 with back or backYaoBack at 01
            // is a back fault (type 8); ok 00 with both at 00 is the all-zero fault (type 10).
            // Anything else, such as ok 01 with backYaoBack 01, counts as correct. Each class
            // bumps its window, upload and appraisal counter.
            okPost++;
            okPost1++;
            appraiseOkPost++;
        } else if ("00".equals(okGetState) && "01".equals(backGetState) && "00".equals(backYaoBackState)) {
            backPost++;
            backPost1++;
            appraiseBadPost++;
            lastShowType = 8;
        } else if ("00".equals(okGetState) && "00".equals(backGetState) && "01".equals(backYaoBackState)) {
            backPost++;
            backPost1++;
            appraiseBadPost++;
            lastShowType = 8;
        } else if ("00".equals(okGetState) && "01".equals(backGetState) && "01".equals(backYaoBackState)) {
            backPost++;
            backPost1++;
            appraiseBadPost++;
            lastShowType = 8;
        } else if ("00".equals(okGetState) && "00".equals(backGetState) && "00".equals(backYaoBackState)) {
            yaoBackPost++;
            yaoBackPost1++;
            appraiseBadPost++;
            lastShowType = 10;
        } else {
            okPost++;
            okPost1++;
            appraiseOkPost++;
        }

        switch (sucMap.get("press_uuid").toUpperCase()) {
            case "6E400002-B5A3-F393-E0A9-E50E24DCCA9E":
            case "00001524-1212-EFDE-1523-785FEABCD123":
                L.i("警示定时器", "数据= " + hexs[1] + "_" + hexs[2] + "_" + hexs[4] + "_" + hexs[5] + "_" + hexs[6]
                        + "\n背悬 = " + backPost
                        + "\n腰悬 = " + yaoPost
                        + "\n全悬 = " + yaoBackPost
                        + "\n正确 = " + okPost);
                break;
            case "6E40FC02-B5A3-F393-E0A9-E50E24DCCA9E":
                L.i("警示定时器", "数据= " + hexs[3] + "_" + hexs[4] + "_" + hexs[6] + "_" + hexs[7] + "_" + hexs[8]
                        + "\n背悬 = " + backPost
                        + "\n腰悬 = " + yaoPost
                        + "\n全悬 = " + yaoBackPost
                        + "\n正确 = " + okPost);
                break;
        }

        // Both pressure tokens at 00 clears the window and restarts the caution interval 1 s later
        // with currentCautionTime. The restart needs a set warning time and a caution interval
        // that already exists.
        if ("00".equals(backYaoGetState) && "00".equals(yaoGetState)) {
            okPost = 0;
            backPost = 0;
            yaoPost = 0;
            yaoBackPost = 0;

            UserInfoBean userInfo = getSPUserInfo();
            if (userInfo != null && userInfo.getWarning_time() != 0 && binder != null && binder.getCautionDis() != null) {
                binder.closeTimerToRemind(1);
                Observable.timer(1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RxCallback<Long>() {
                            @Override
                            public void onSuccess(Long times) {
                                binder.openTimerToRemind(1, currentCautionTime);
                            }
                        });
            }

        }

        // okPost is zero on every exit from this method, so this block runs exactly when the
        // current frame was counted correct. It clears the window and restarts the caution
        // interval whenever a warning time is set, even if no caution interval was running.
        if (okPost > 0) {
            okPost = 0;
            backPost = 0;
            yaoPost = 0;
            yaoBackPost = 0;

            UserInfoBean userInfo = getSPUserInfo();
            if (userInfo != null && userInfo.getWarning_time() != 0) {
                binder.closeTimerToRemind(1);
                Observable.timer(1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RxCallback<Long>() {
                            @Override
                            public void onSuccess(Long times) {
                                L.i("当前警示时间", "当前警示时间 = " + currentCautionTime);
                                binder.openTimerToRemind(1, currentCautionTime);
                            }
                        });
            }
        }
    }

    /**
     * Period in seconds last passed to openTimerToRemind; the restarts in handlePost reuse it, and
     * it is 0 until openTimerToRemind has run once.
     */
    int currentCautionTime;

    /**
     * Looks for the process named after the package and returns true only when its importance is
     * IMPORTANCE_FOREGROUND. A null list or no matching process gives false. Every alert uses this
     * to choose between an EventBus dialog and a system notification.
     */
    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the device
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)) {
                return appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;

    }

    /**
     * 设置语言
     */
    public void setLanguage(int language) {

        Locale newLocale = null;

        // Codes map to 1 simplified Chinese, 2 English, 3 Japanese, 4 Spanish (Spain) and 5
        // Korean; any other code falls back to simplified Chinese.
        switch (language) {
            case 1:
                newLocale = Locale.SIMPLIFIED_CHINESE;
                break;
            case 2:
                newLocale = Locale.ENGLISH;
                break;
            case 3:
                newLocale = Locale.JAPANESE;
                break;
            case 4:
                newLocale = new Locale("es", "ES");
                break;
            case 5:
                newLocale = Locale.KOREAN;
                break;
            default:
                newLocale = Locale.SIMPLIFIED_CHINESE;
                break;
        }


        //切换语言
        L.i("changeLanguage", "language 2 = " + language);
        LanguageUtil.switchLanguage(getApplicationContext(), newLocale);
    }

    /**
     * 应用在后台时发送系统通知
     */
    public void notifyOnBack(int diaType, int typeMsg, int gear) {

        // diaType picks the alert: 44 low battery, 4 gear change, 5 caution, 6 remind, 7
        // appraisal. For 5 and 7, typeMsg picks the text (8 to 10 and 11 to 13), and gear is only
        // used for 4.
        L.i("notifyOnBack", "diaType = " + diaType + "\ntypeMsg = " + typeMsg + "\ngear = " + gear);


        int myLanguage = BaseSPManager.getLanguage();
        setLanguage(myLanguage);

        int titleInt = 0, contentInt = 0;
        switch (diaType) {
            case 44:
                titleInt = R.string.ele_too_low;
                contentInt = R.string.ele_too_low;
                break;
            case 4:
                titleInt = R.string.gears_change;
                contentInt = R.string.gears_change;
                break;
            case 5:
                titleInt = R.string.caution_title;
                switch (typeMsg) {
                    case 8:
                        contentInt = R.string.caution_content_1;
                        break;
                    case 9:
                        contentInt = R.string.caution_content_2;
                        break;
                    case 10:
                        contentInt = R.string.caution_content_3;
                        break;
                }
                break;
            case 6:
                titleInt = R.string.remind_title;
                contentInt = R.string.remind_content;
                break;
            case 7:
                titleInt = R.string.appraise_title;
                switch (typeMsg) {
                    case 11:
                        contentInt = R.string.appraise_content_1;
                        break;
                    case 12:
                        contentInt = R.string.appraise_content_2;
                        break;
                    case 13:
                        contentInt = R.string.appraise_content_3;
                        break;
                }
                break;
        }


        // Any other combination leaves a resource id at 0 and returns before anything is counted.
        // For example, a caution tick with showType 0 calls notifyOnBack(5, 0, 0), and nothing is
        // posted.
        if (titleInt == 0 || contentInt == 0) {
            L.i("notifyOnBack", "出错 = 资源文件无效");
            return;
        }
        L.i("ANDROIDO", "titleInt = " + getString(titleInt) + "\ncontentInt = " + getString(contentInt));

        NotificationManager notificationManager1 = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification notification;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {


            // High-importance channel with vibration and lights. The click target is a broadcast
            // to NotificationClickReceiver that carries the alert kind in the type extra and, for
            // gear changes, the gear in gearInt.
            NotificationChannel mChannel = new NotificationChannel("my_channel_lianyou", "lianyou", NotificationManager.IMPORTANCE_HIGH);
            mChannel.enableVibration(true);
            mChannel.enableLights(true);
            notificationManager1.createNotificationChannel(mChannel);
            L.i(TAG, mChannel.toString());

            Intent intent = new Intent(this, NotificationClickReceiver.class);
            intent.setAction("my_fliter");//用于过滤接收


            // This mapping is repeated in the pre-O branch below; both copies must change together
            // or clicks will carry different type values per platform.
            String typeFlag = "";
            switch (diaType) {
                case 4:
                    typeFlag = "gear";
                    intent.putExtra("gearInt", gear + "");
                    break;
                case 5:
                    switch (typeMsg) {
                        case 8:
                            typeFlag = "caution_1";
                            break;
                        case 9:
                            typeFlag = "caution_2";
                            break;
                        case 10:
                            typeFlag = "caution_3";
                            break;
                    }
                    break;
                case 6:
                    typeFlag = "remind_1";
                    break;
                case 7:
                    switch (typeMsg) {
                        case 11:
                            typeFlag = "appraise_1";
                            break;
                        case 12:
                            typeFlag = "appraise_2";
                            break;
                        case 13:
                            typeFlag = "appraise_3";
                            break;
                    }
                    break;
            }

            intent.putExtra("type", typeFlag);

            // A random request code below 1,000,000 with FLAG_CANCEL_CURRENT gives each
            // notification its own pending intent unless two draws collide.
            notification = new Notification.Builder(this, "my_channel_lianyou")
                    .setContentTitle(getString(titleInt))
                    .setContentText(getString(contentInt))
                    .setChannelId("my_channel_lianyou")
                    .setSmallIcon(R.mipmap.logo)
                    .setAutoCancel(true)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.logo))
                    .setTicker("")
                    .setWhen(System.currentTimeMillis())
                    .setContentIntent(PendingIntent.getBroadcast(this, new Random().nextInt(1000000), intent, PendingIntent.FLAG_CANCEL_CURRENT))
                    .build();
        } else {
            Intent intent = new Intent(this, NotificationClickReceiver.class);
            intent.setAction("my_fliter");//用于过滤接收


            String typeFlag = "";
            switch (diaType) {
                case 4:
                    typeFlag = "gear";
                    intent.putExtra("gearInt", gear + "");
                    break;
                case 5:
                    switch (typeMsg) {
                        case 8:
                            typeFlag = "caution_1";
                            break;
                        case 9:
                            typeFlag = "caution_2";
                            break;
                        case 10:
                            typeFlag = "caution_3";
                            break;
                    }
                    break;
                case 6:
                    typeFlag = "remind_1";
                    break;
                case 7:
                    switch (typeMsg) {
                        case 11:
                            typeFlag = "appraise_1";
                            break;
                        case 12:
                            typeFlag = "appraise_2";
                            break;
                        case 13:
                            typeFlag = "appraise_3";
                            break;
                    }
                    break;
            }

            intent.putExtra("type", typeFlag);

            // Older releases use NotificationCompat with maximum priority and all default sound,
            // vibration and light settings.
            notification = new NotificationCompat.Builder(this, "my_channel_lianyou")
                    .setContentTitle(getString(titleInt))
                    .setContentText(getString(contentInt))
                    .setSmallIcon(R.mipmap.logo)
                    .setAutoCancel(true)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.logo))
                    .setTicker("")
                    .setWhen(System.currentTimeMillis())//设置通知时间
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setContentIntent(PendingIntent.getBroadcast(this, new Random().nextInt(1000000), intent, PendingIntent.FLAG_CANCEL_CURRENT))
                    .build();
        }

        L.i("DIALOG_COUNT", "eleCount = " + BaseSPManager.getEleCount()
                + "gearsCount = " + BaseSPManager.getGearsCount()
                + "cautionCount = " + BaseSPManager.getCautionCount()
                + "remindCount = " + BaseSPManager.getRemindCount()
                + "appraiseCount = " + BaseSPManager.getAppraiseCount()
        );

        // Each kind except low battery first stores what the app should show later. Each kind then
        // increments its own persisted counter and posts only while that counter is at most 2, so
        // a third alert of one kind is counted but not shown until refreshCount clears the
        // counters. The tag is the current time in milliseconds, so posts with the same id do not
        // replace each other.
        switch (diaType) {
            //低电量
            case 44:
                int eleCount = BaseSPManager.getEleCount();
                eleCount++;
                BaseSPManager.setEleCount(eleCount);
                if (eleCount <= 2) {
                    notificationManager1.notify(System.currentTimeMillis() + "", 5, notification);
                    sendCount();
                }
                break;
            //档位
            case 4:
                BaseSPManager.setShowGearDia(gear);
                int gearCount = BaseSPManager.getGearsCount();
                gearCount++;
                BaseSPManager.setGearsCount(gearCount);
                if (gearCount <= 2) {
                    notificationManager1.notify(System.currentTimeMillis() + "", 1, notification);
                    sendCount();
                }
                break;
            //警示
            case 5:
                // Only 8, 9 or 10 can reach here, because other values returned at the resource
                // check, so the default branch stores caution_3 for 10.
                String cautionType = "";
                switch (typeMsg) {
                    case 8:
                        cautionType = "caution_1";
                        break;
                    case 9:
                        cautionType = "caution_2";
                        break;
                    default:
                        cautionType = "caution_3";
                }
                BaseSPManager.setShowCautionDia(cautionType);
                int cautionCount = BaseSPManager.getCautionCount();
                cautionCount++;
                BaseSPManager.setCautionCount(cautionCount);
                if (cautionCount <= 2) {
                    notificationManager1.notify(System.currentTimeMillis() + "", 2, notification);
                    sendCount();
                }
                break;
            //提醒
            case 6:
                BaseSPManager.setShowRemindDia("remind_1");
                int remindCount = BaseSPManager.getRemindCount();
                remindCount++;
                BaseSPManager.setRemindCount(remindCount);
                if (remindCount <= 2) {
                    notificationManager1.notify(System.currentTimeMillis() + "", 3, notification);
                    sendCount();
                }
                break;
            //评估
            case 7:
                // As with cautions, only 11, 12 or 13 reach here, and the default branch stores
                // appraise_3 for 13.
                String appraiseType = "";
                switch (typeMsg) {
                    case 11:
                        appraiseType = "appraise_1";
                        break;
                    case 12:
                        appraiseType = "appraise_2";
                        break;
                    default:
                        appraiseType = "appraise_3";
                }
                BaseSPManager.setShowAppraiseDia(appraiseType);
                int appraiseCount = BaseSPManager.getAppraiseCount();
                appraiseCount++;
                BaseSPManager.setAppraiseCount(appraiseCount);
                if (appraiseCount <= 2) {
                    notificationManager1.notify(System.currentTimeMillis() + "", 4, notification);
                    sendCount();
                }
                break;
        }

    }

    public void sendCount() {


        // Adds one to the persisted badge count for each system notification actually posted;
        // counted-but-suppressed alerts do not change it.
        int badgeCount = BaseSPManager.getNotificationCount();
        L.i("badgeCount", "badgeCount1 = " + badgeCount);
        badgeCount++;
        L.i("badgeCount", "badgeCount2 = " + badgeCount);
        BaseSPManager.setNotificationCount(badgeCount);

    }

    /**
     * Reads the profile stored under userinfo; handlePost treats a null result like a warning time
     * of 0 and does not restart the caution interval.
     */
    public static UserInfoBean getSPUserInfo() {
        return SPUtil.readObjG("userinfo", UserInfoBean.class);
    }

    //供绑定方控制定时器与读取坐姿次数
    public class MyBinder extends Binder {

        /**
         * Fragment used by openUpdateTimer's presenter call and by the history upload's
         * transformer; it must be set through setFragmrnt before either runs.
         */
        IndexFragment mIndexFragment;
        /**
         * Disposable of the upload interval, stored on subscribe and cleared by closeUpdateTimer.
         */
        Disposable updateDis;
        /**
         * Countdowns created by openTimerToRemind2. Each finished round replaces its field with
         * the next round, so the field holds the latest countdown.
         */
        CountDownTimer cautionTimer;
        CountDownTimer remindTimer;
        CountDownTimer appraiseTimer;
        /**
         * Disposables of the interval timers from openTimerToRemind, one per type; handlePost
         * checks cautionDis to see whether a caution interval exists.
         */
        Disposable cautionDis;
        Disposable remindDis;
        Disposable appraiseDis;
        ServiceConnection conn;

        /**
         * Alert kind and sub-type chosen by the latest timer callback, written just before
         * dispatch.
         */
        int diaType;
        int showType;

        public void setConnection(ServiceConnection conn) {
            this.conn = conn;
        }

        public void setActivity(MyDeviceActivity myDeviceActivity) {
            myDeviceAct = myDeviceActivity;
        }

        public void setFragmrnt(IndexFragment fragmrnt) {
            this.mIndexFragment = fragmrnt;
        }

        /**
         * Resets the five per-kind notification counters, but only while the app is in the
         * foreground, so the two-post limit in notifyOnBack starts over.
         */
        public void refreshCount() {
            if (isAppOnForeground()) {
                BaseSPManager.setEleCount(0);
                BaseSPManager.setGearsCount(0);
                BaseSPManager.setCautionCount(0);
                BaseSPManager.setRemindCount(0);
                BaseSPManager.setAppraiseCount(0);
            }
        }

        public Disposable getCautionDis() {
            return cautionDis;
        }

        public Disposable getRemindDis() {
            return remindDis;
        }

        public Disposable getAppraiseDis() {
            return appraiseDis;
        }


        public ServiceConnection getConn() {
            return conn;
        }

        public CountDownTimer getCautionTimer() {
            return cautionTimer;
        }

        public void setCautionTimer(CountDownTimer cautionTimer) {
            this.cautionTimer = cautionTimer;
        }

        public CountDownTimer getRemindTimer() {
            return remindTimer;
        }

        public void setRemindTimer(CountDownTimer remindTimer) {
            this.remindTimer = remindTimer;
        }

        public CountDownTimer getAppraiseTimer() {
            return appraiseTimer;
        }

        public void setAppraiseTimer(CountDownTimer appraiseTimer) {
            this.appraiseTimer = appraiseTimer;
        }

        /**
         * @param remindType 1:警示 2:提醒 3:评估
         */
        public void openTimerToRemind(final int remindType, int second) {

            L.i("警示定时器", "开启警示定时器时间 = " + second);

            // Remembered so handlePost can restart the caution interval with the same period.
            currentCautionTime = second;

            // Emits every second seconds on the main thread until disposed. An earlier interval of
            // the same type is not disposed here, so callers close it first, as handlePost does.
            Observable.interval(second,
                    TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxCallback<Long>() {
                        @Override
                        public void onSuccess(Long seconds) {
                            L.i("警示定时器", "定时器结束");
                            L.i("坐姿次数", "backPost = " + backPost
                                    + "\nyaoPost = " + yaoPost
                                    + "\nyaoBackPost = " + yaoBackPost
                                    + "\nadd three = " + (backPost + yaoPost + yaoBackPost)
                                    + "\nall count = " + (backPost + yaoPost + yaoBackPost + okPost)
                            );

                            switch (remindType) {
                                //坐姿警示
                                case 1: {
                                    diaType = 5;
                                    showType = 0;
                                    L.i("警示定时器", "1");
                                    // Type 1 picks the strict majority among backPost, yaoPost and
                                    // yaoBackPost. A tie falls back to lastShowType, and all zero
                                    // leaves showType 0. For example, backPost 3 and yaoBackPost 3
                                    // tie and give lastShowType.
                                    if (yaoPost != 0 || backPost != 0 || yaoBackPost != 0) {
                                        L.i("警示定时器", "2");
                                        if (backPost > Math.max(yaoPost, yaoBackPost)) {
                                            L.i("警示定时器", "3");
                                            //护背
                                            showType = 8;
                                        } else if (yaoPost > Math.max(backPost, yaoBackPost)) {
                                            L.i("警示定时器", "4");
                                            //护腰
                                            showType = 9;
                                        } else if (yaoBackPost > Math.max(backPost, yaoPost)) {
                                            L.i("警示定时器", "5");
                                            //护腰背
                                            showType = 10;
                                        } else {
                                            L.i("警示定时器", "6");
                                            showType = lastShowType;
                                        }
                                    }

                                    // Clearing the window on every tick makes each caution cover
                                    // one period only.
                                    okPost = 0;
                                    backPost = 0;
                                    yaoPost = 0;
                                    yaoBackPost = 0;

                                    if (isAppOnForeground()) {
                                        EventBus.getDefault().post(new EventBleModel.Builder().setStatus(2).setDialog_type(diaType).setShow_type(showType).build());
                                    } else {
                                        notifyOnBack(diaType, showType, 0);
                                    }
                                }
                                break;
                                //久坐提醒
                                case 2:
                                    // Type 2 alerts when no frame classified since the last list
                                    // clear had a 00 remind token; the list is not cleared here,
                                    // so one false entry blocks every later tick.
                                    if (!remindList.contains(false)) {
                                        diaType = 6;
                                        showType = 0;
                                        if (isAppOnForeground()) {
                                            EventBus.getDefault().post(new EventBleModel.Builder().setStatus(2).setDialog_type(diaType).setShow_type(showType).build());
                                        } else {
                                            notifyOnBack(diaType, showType, 0);
                                        }
                                    }
                                    break;
                                //习惯评估提醒
                                case 3:
                                    // Case 3 reads the appraisal counters and clears them.
                                    // Returning on a zero total skips this tick only, and the
                                    // interval keeps running.
                                    int allPostInt = appraiseBadPost + appraiseOkPost;
                                    if (allPostInt == 0) {
                                        return;
                                    }
                                    // Percent of bad frames: bad 3 and ok 7 give 30, shown as 12.
                                    // Above 40 gives 11 and below 20 gives 13, so exactly 20 or 40
                                    // gives 12. The counters restart from zero for the next tick.
                                    int percent = appraiseBadPost * 100 / (appraiseBadPost + appraiseOkPost);
                                    appraiseOkPost = 0;
                                    appraiseBadPost = 0;

                                    diaType = 7;
                                    showType = percent > 40 ? 11 : (percent < 20 ? 13 : 12);

                                    if (isAppOnForeground()) {
                                        EventBus.getDefault().post(new EventBleModel.Builder().setStatus(2).setDialog_type(diaType).setShow_type(showType).build());
                                    } else {
                                        notifyOnBack(diaType, showType, 0);
                                    }
                                    break;
                            }

                        }

                        @Override
                        public void onSubscribe(Disposable disposable) {
                            super.onSubscribe(disposable);
                            switch (remindType) {
                                case 1:
                                    cautionDis = disposable;
                                    break;
                                case 2:
                                    remindDis = disposable;
                                    break;
                                case 3:
                                    appraiseDis = disposable;
                                    break;
                            }
                        }
                    });
        }

        public void closeTimerToRemind(int remindType) {
            L.i("closeTimerToRemind", "dialogType = " + remindType);
            // Disposes one interval and nulls its field, so getCautionDis then reports none. Type
            // 1 also zeroes the window counters, and an unknown type does nothing.
            switch (remindType) {
                case 1:
                    if (cautionDis != null) {
                        cautionDis.dispose();
                        cautionDis = null;
                    }

                    okPost = 0;
                    backPost = 0;
                    yaoPost = 0;
                    yaoBackPost = 0;

                    break;
                case 2:
                    if (remindDis != null) {
                        remindDis.dispose();
                        remindDis = null;
                    }
                    break;
                case 3:
                    if (appraiseDis != null) {
                        appraiseDis.dispose();
                        appraiseDis = null;
                    }
                    break;
            }
        }


        /**
         * Every second seconds sends the upload counters through the fragment's presenter and then
         * zeroes them, so each upload covers one period. Calling it again without closeUpdateTimer
         * leaves the earlier interval running while updateDis points at the new one.
         */
        public void openUpdateTimer(final String mac, int second) {
            Observable.interval(second,
                    TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxCallback<Long>() {
                        @Override
                        public void onSuccess(Long seconds) {
                            L.i("上传坐姿时间", "okPost1 = " + okPost1
                                    + "\nbackPost1 = " + backPost1
                                    + "\nyaoPost1 = " + yaoPost1
                                    + "\nyaoBackPost1 = " + yaoBackPost1
                            );


                            // Needs setFragmrnt to have been called; the counters are cleared only
                            // after this call returns.
                            mIndexFragment.getPresenter().updateTimeData(mac, okPost1, backPost1, yaoPost1, yaoBackPost1);

                            okPost1 = 0;
                            backPost1 = 0;
                            yaoPost1 = 0;
                            yaoBackPost1 = 0;

                        }

                        @Override
                        public void onSubscribe(Disposable disposable) {
                            super.onSubscribe(disposable);
                            updateDis = disposable;
                        }
                    });
        }

        public void closeUpdateTimer() {
            // Disposes the upload interval once and nulls the field, so repeated calls are
            // harmless.
            if (updateDis != null) {
                updateDis.dispose();
                updateDis = null;
            }
        }

        /**
         * Unbinds the connection saved by setConnection, using this service as the context;
         * without a saved connection nothing happens.
         */
        public void closeService() {
            if (conn != null) {
                BleService.this.unbindService(conn);
                L.i(TAG, "closeService");
            }
        }

        public int getOkPost() {
            return okPost;
        }

        public int getBackPost() {
            return backPost;
        }

        public int getYaoPost() {
            return yaoPost;
        }

        public int getYaoBackPost() {
            return yaoBackPost;
        }

        /**
         * 倒计时结束后弹出提醒或评估，并按间隔重新开始倒计时
         */
        public void openTimerToRemind2(final int remindType, int intervalSecond, int longTerm) {

            // longTerm is the first countdown in seconds and intervalSecond the length of each
            // later round: with 600 and 1800 the first alert comes after 600 s, then every 1800 s.
            // A longTerm of 0 starts nothing, so an intervalSecond of 0 ends the chain after one
            // round.
            L.i("onTick", "type = " + remindType + "\ntime = " + intervalSecond + "\nlessTime = " + longTerm);

            //时长为0则不开定时器
            if (longTerm == 0) {
                return;
            }

            // Each type-2 round starts with an empty remind list, so its check covers only frames
            // classified during that round.
            if (remindType == 2) {
                remindList.clear();
            }

            switch (remindType) {
                //提醒
                case 2:
                    remindTimer = new CountDownTimer(longTerm * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Remaining whole seconds are persisted on each tick and set to 0 when
                            // the round ends.
                            BaseSPManager.setRemind_time(Integer.parseInt(millisUntilFinished / 1000 + ""));
                        }

                        @Override
                        public void onFinish() {
                            BaseSPManager.setRemind_time(0);
                            L.i("坐姿次数", "backPost = " + backPost
                                    + "\nyaoPost = " + yaoPost
                                    + "\nyaoBackPost = " + yaoBackPost
                                    + "\nadd three = " + (backPost + yaoPost + yaoBackPost)
                                    + "\nall count = " + (backPost + yaoPost + yaoBackPost + okPost)
                            );

                            if (remindType == 2) {
                                if (!remindList.contains(false)) {
                                    diaType = 6;
                                    showType = 0;

                                    if (isAppOnForeground()) {
                                        EventBus.getDefault().post(new EventBleModel.Builder().setStatus(2).setDialog_type(diaType).setShow_type(showType).build());
                                    } else {
                                        notifyOnBack(diaType, showType, 0);
                                    }
                                }
                            }
                            // Restarts with the interval length; the new countdown replaces
                            // remindTimer, so closeTimerToRemind2 cancels the round in progress.
                            openTimerToRemind2(2, intervalSecond, intervalSecond);
                        }
                    }.start();
                    break;
                //评估
                case 3:
                    appraiseTimer = new CountDownTimer(longTerm * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            BaseSPManager.setAppraise_time(Integer.parseInt(millisUntilFinished / 1000 + ""));
                        }

                        @Override
                        public void onFinish() {
                            BaseSPManager.setAppraise_time(0);


                            L.i("坐姿次数", "backPost = " + backPost
                                    + "\nyaoPost = " + yaoPost
                                    + "\nyaoBackPost = " + yaoBackPost
                                    + "\nadd three = " + (backPost + yaoPost + yaoBackPost)
                                    + "\nall count = " + (backPost + yaoPost + yaoBackPost + okPost)
                            );

                            if (remindType == 3) {
                                // Same percentage rule as the type-3 interval. A zero total skips
                                // the alert, but the countdown still restarts below.
                                int allPostInt = appraiseBadPost + appraiseOkPost;
                                if (allPostInt != 0) {
                                    int percent = appraiseBadPost * 100 / (appraiseBadPost + appraiseOkPost);
                                    appraiseOkPost = 0;
                                    appraiseBadPost = 0;

                                    diaType = 7;
                                    showType = percent > 40 ? 11 : (percent < 20 ? 13 : 12);

                                    if (isAppOnForeground()) {
                                        EventBus.getDefault().post(new EventBleModel.Builder().setStatus(2).setDialog_type(diaType).setShow_type(showType).build());
                                    } else {
                                        notifyOnBack(diaType, showType, 0);
                                    }
                                }
                            }
                            // Restarts with the interval length, replacing appraiseTimer with the
                            // new round.
                            openTimerToRemind2(3, intervalSecond, intervalSecond);
                        }
                    }.start();
                    break;
            }
        }

        public void closeTimerToRemind2(int remindType) {
            L.i("closeTimerToRemind2", "dialogType = " + remindType);
            // Cancels the current countdown and nulls its field. cancel does not run onFinish, so
            // the persisted remaining time keeps its last value and no restart follows.
            switch (remindType) {
                case 2:
                    if (remindTimer != null) {
                        remindTimer.cancel();
                        remindTimer = null;
                    }
                    break;
                case 3:
                    if (appraiseTimer != null) {
                        appraiseTimer.cancel();
                        appraiseTimer = null;
                    }
                    break;
            }
        }

    }


}
