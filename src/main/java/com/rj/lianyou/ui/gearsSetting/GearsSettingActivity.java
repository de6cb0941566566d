/*
 * Reads a gear number from a connected BLE device and shows it three ways: a seven-segment bar, a
 * radio row and a picture. Each is coloured against a target range worked out from the saved
 * user's sex and height, and the user can save the last received gear to the server. On start it
 * finds the known notify and write characteristics among the stored device's GATT services and
 * subscribes after a short delay, retrying every few seconds until the first packet arrives. Each
 * packet goes through classifyHexData into setGearsPicAndXX. A "connect" message adds a 20-second
 * link watchdog, and after a save it opens the device screen instead of returning a result.
 * EventBus events received while the screen is visible raise alert or gear-mismatch dialogs, and
 * the isActivity flag stops the notification, dialog and display callbacks once the activity is
 * destroyed.
 */
package com.rj.lianyou.ui.gearsSetting;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.HexUtil;
import com.mirkowu.basetoolbar.BaseToolbar;
import com.orhanobut.dialogplus.DialogPlus;
import com.rj.lianyou.R;
import com.rj.lianyou.base.ToolbarActivity;
import com.rj.lianyou.bean.BindBean;
import com.rj.lianyou.bean.UserInfoBean;
import com.rj.lianyou.custom.CustomDialog;
import com.rj.lianyou.custom.CustomTipDialog;
import com.rj.lianyou.custom.eventbus.eventmodel.EventBleModel;
import com.rj.lianyou.network.NetworkTransformer;
import com.rj.lianyou.network.RetrofitClient;
import com.rj.lianyou.network.RxCallback;
import com.rj.lianyou.ui.healthGuide.HealthGuideActivity;
import com.rj.lianyou.ui.myDevice.MyDeviceActivity;
import com.rj.lianyou.utils.BeeAndVibrateManager;
import com.rj.lianyou.utils.ColorUtils;
import com.rj.lianyou.utils.DiaLogUtils;
import com.rj.lianyou.utils.OtherUtils;
import com.dorrivex.baselibrary.AppMgr;
import com.dorrivex.baselibrary.GActHelper;
import com.dorrivex.baselibrary.utils.BaseSPManager;
import com.dorrivex.baselibrary.utils.L;
import com.dorrivex.baselibrary.utils.ToastUtil;

import butterknife.BindView;
import butterknife.OnClick;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GearsSettingActivity extends ToolbarActivity<GearsSettingPresenter> implements GearsSettingContract.Display {
    @BindView(R.id.mToolbar)
    BaseToolbar mToolbar;
    @BindView(R.id.gears_pic)
    ImageView gears_pic;
    @BindView(R.id.gears_text)
    TextView gears_text;
    @BindView(R.id.gears_gif)
    ImageView gears_gif;
    @BindView(R.id.gears_desc)
    TextView gears_desc;
    @BindView(R.id.gears_rg)
    RadioGroup gears_rg;
    @BindView(R.id.gears_ok)
    TextView gears_ok;
    @BindView(R.id.rb_1)
    RadioButton rb_1;
    @BindView(R.id.rb_2)
    RadioButton rb_2;
    @BindView(R.id.rb_3)
    RadioButton rb_3;
    @BindView(R.id.rb_4)
    RadioButton rb_4;
    @BindView(R.id.rb_5)
    RadioButton rb_5;
    @BindView(R.id.rb_6)
    RadioButton rb_6;
    @BindView(R.id.rb_7)
    RadioButton rb_7;
    @BindView(R.id.civ_1)
    CircleImageView civ_1;
    @BindView(R.id.civ_2)
    CircleImageView civ_2;
    @BindView(R.id.civ_3)
    CircleImageView civ_3;
    @BindView(R.id.civ_4)
    CircleImageView civ_4;
    @BindView(R.id.civ_5)
    CircleImageView civ_5;
    @BindView(R.id.civ_6)
    CircleImageView civ_6;
    @BindView(R.id.civ_7)
    CircleImageView civ_7;
    @BindView(R.id.gears_1)
    View gears_1;
    @BindView(R.id.gears_2)
    View gears_2;
    @BindView(R.id.gears_3)
    View gears_3;
    @BindView(R.id.gears_4)
    View gears_4;
    @BindView(R.id.gears_5)
    View gears_5;
    @BindView(R.id.gears_6)
    View gears_6;
    @BindView(R.id.gears_7)
    View gears_7;

    /**
     * Intent extra read in initialize. Only the exact value "connect" matters: it starts the link
     * watchdog, makes onBackPressed dispose that watchdog, and makes changeGear open
     * MyDeviceActivity instead of posting an event and setting a result.
     */
    String message;
    /**
     * Save-confirmation dialog. It is built on the first tap of gears_ok and reused afterwards, so
     * its listener always reads the current gearsInt when the right button is pressed.
     */
    DialogPlus tipDia;
    /**
     * Written only by the radio group listener from the checked button id (1 to 7). It drives the
     * display but is never sent to the server.
     */
    int curr_gears;

    BleDevice bleDevice;
    String service_uuid;

    /**
     * Lowest gear of the green range; the range is standard, standard+1 and standard+2. It stays 2
     * unless caleStandard assigns another value.
     */
    int standard = 2;

    /**
     * Subscription of the 20-second connection watchdog. It is set only in the "connect" flow and
     * cleared by the watchdog itself, onBackPressed or onDestroy.
     */
    Disposable disposable;
    /**
     * Subscription of the 5-second notify retry loop. The first notification packet disposes it,
     * and so does onDestroy.
     */
    Disposable notifyRetryDis;

    /**
     * Service of the notify or write characteristic matched most recently in initialize,
     * overwritten by each successful notify. The retry loop re-subscribes with this value.
     */
    String mService_uuid;

    String mWrite_uuid;

    /**
     * Notify characteristic in use. classifyHexData switches on this field, not on the
     * characteristic that delivered the packet, so it must be set before any data arrives.
     */
    String mNotify_uuid;
    // Every pair notifyService subscribed to, as "service,notify", so onDestroy stops them all.
    private final Set<String> mNotifyPairs = new LinkedHashSet<>();

    /**
     * Becomes true on the first notification packet and is never reset. After that the retry loop
     * schedules no more notify requests.
     */
    boolean isHasData;

    /**
     * Failure counter shared by every notifyService call. It is reset only when it reaches
     * reCount, never on success.
     */
    int count;

    /**
     * Number of consecutive notify failures that closes the screen. With 5, failures one to four
     * retry at once and the fifth calls onBackPressed.
     */
    int reCount = 5;

    /**
     * Last non-zero gear parsed from device data, 1 until a packet sets it. This is the value sent
     * by the save dialog and stored by changeGear; tapping a radio button does not change it.
     */
    int gearsInt = 1;

    Dialog gearDia;

    /**
     * Cleared in onDestroy. Timer, BLE and dialog callbacks check it so they do nothing to a
     * destroyed activity.
     */
    boolean isActivity = true;

    /**
     * False between onPause and onResume. onBleService raises dialogs only while it is true, so
     * events received in the background show nothing.
     */
    boolean isDisPlay = true;

    Dialog cautionShowDia;
    Dialog remindShowDia;
    Dialog appraiseShowDia;

    @Override
    public GearsSettingPresenter createPresenter() {
        return new GearsSettingPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gears_setting;
    }

    @Override
    protected BaseToolbar.Builder setToolbar(BaseToolbar.Builder builder) {
        // Returning null leaves the base builder unused; the toolbar is configured by hand in
        // initToolbar instead.
        return null;
    }

    @Override
    protected void initToolbar() {
        // Title mode 0 with a multi-line title view and the title placed as left text; the right
        // image opens the sitting guide.
        mToolbar.setTitleMode(0);
        mToolbar.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.text));
        mToolbar.getTitleTextView().setSingleLine(false);
        mToolbar.setBackButton(R.drawable.back);
        mToolbar.addLeftText(getString(R.string.gears_title), Color.WHITE, 12, null);
        mToolbar.addRightImage(R.drawable.sit_guide, v -> rightClick());
    }

    private void rightClick() {
        // Opens the guide with the string argument "7".
        GActHelper.startAct(getActivity(), HealthGuideActivity.class, "7");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops onBleService from raising dialogs while another screen is in front.
        isDisPlay = false;
    }

    @Override
    protected void onResume() {
        // The flag is set before the base onResume so any event delivered during resume already
        // sees the screen as visible.
        isDisPlay = true;
        super.onResume();
        // onStop unregisters. The check avoids a second registration when onResume runs again
        // after only onPause, which EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initialize() {
        // The extra may be absent; every later use checks for an empty value before comparing with
        // "connect".
        message = getIntent().getStringExtra("message");


        // Runs before the first radio check so the first coloured display already uses the user's
        // target range.
        caleStandard();


        // Maps the checked button id to 1 to 7 and redraws. The same listener fires when
        // setRBAndCiv checks a button for device data. That re-entry repeats once with the same
        // gear and then stops, because checking an already checked button fires no change.
        gears_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_1:
                        curr_gears = 1;
                        break;
                    case R.id.rb_2:
                        curr_gears = 2;
                        break;
                    case R.id.rb_3:
                        curr_gears = 3;
                        break;
                    case R.id.rb_4:
                        curr_gears = 4;
                        break;
                    case R.id.rb_5:
                        curr_gears = 5;
                        break;
                    case R.id.rb_6:
                        curr_gears = 6;
                        break;
                    case R.id.rb_7:
                        curr_gears = 7;
                        break;
                }
                setGearsPicAndXX(curr_gears);
            }
        });

        // Triggers the listener above, so the screen first shows gear 1 coloured against standard
        // before any device data arrives.
        rb_1.setChecked(true);

        // A missing device or a lost connection shows a connection-error toast and closes the
        // activity, and no BLE work starts.
        bleDevice = getSPBleDevice();

        if (!OtherUtils.isBleDeviceNull(bleDevice)) {
            if (BleManager.getInstance().isConnected(bleDevice)) {

                // Each characteristic is compared by its upper-cased UUID against fixed values. A
                // notify match schedules notifyService and a write match schedules writeService,
                // each 500 ms later on the main thread.
                List<BluetoothGattService> bluetoothGattServices = BleManager.getInstance().getBluetoothGattServices(bleDevice);

                if (bluetoothGattServices != null && bluetoothGattServices.size() > 0) {


                    for (final BluetoothGattService service : bluetoothGattServices) {


                        for (final BluetoothGattCharacteristic characteristic : BleManager.getInstance().getBluetoothGattCharacteristics(service)) {

                            L.i("UUID_DATA", "service uuid = " + service.getUuid() + "\ncharacteristic uuid = " + characteristic.getUuid());

                            // Every matching notify characteristic gets its own subscription. The
                            // fields keep the last one matched in loop order until a successful
                            // notify overwrites them.
                            switch (String.valueOf(characteristic.getUuid()).toUpperCase()) {

                                // notify characteristics
                                case "00001525-1212-EFDE-1523-785FEABCD123":
                                case "6E400003-B5A3-F393-E0A9-E50E24DCCA9E":
                                case "6E40FC02-B5A3-F393-E0A9-E50E24DCCA9E":
                                    mService_uuid = service.getUuid() + "";
                                    mNotify_uuid = characteristic.getUuid() + "";

                                    // Both branches schedule the same delayed subscribe, so the
                                    // "connect" extra does not change how notifications start.
                                    if (!TextUtils.isEmpty(message) && "connect".equals(message)) {
                                        Observable.timer(500, TimeUnit.MILLISECONDS)
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new RxCallback<Long>() {

                                                    @Override
                                                    public void onSuccess(Long mLong) {
                                                        notifyService(service.getUuid() + "", characteristic.getUuid() + "");
                                                    }
                                                });
                                    } else {
                                        Observable.timer(500, TimeUnit.MILLISECONDS)
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new RxCallback<Long>() {
                                                    @Override
                                                    public void onSuccess(Long mLong) {
                                                        notifyService(service.getUuid() + "", characteristic.getUuid() + "");
                                                    }
                                                });
                                    }
                                    break;

                                // write characteristic
                                case "6E40FC01-B5A3-F393-E0A9-E50E24DCCA9E":
                                    mService_uuid = service.getUuid() + "";
                                    mWrite_uuid = characteristic.getUuid() + "";
                                    // Sends the "on" form of the command to the write
                                    // characteristic once, 500 ms after discovery.
                                    Observable.timer(500, TimeUnit.MILLISECONDS)
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new RxCallback<Long>() {
                                                @Override
                                                public void onSuccess(Long mLong) {
                                                    writeService(service.getUuid() + "", characteristic.getUuid() + "", true);
                                                }
                                            });
                                    break;
                            }
                        }
                    }
                }

                // The watchdog starts only in the "connect" flow and only if none is running. Each
                // 20-second tick checks that Bluetooth is enabled and the stored device is
                // connected.
                if (!TextUtils.isEmpty(message) && "connect".equals(message)) {
                    if (disposable == null) {
                        L.i("蓝牙检测开启", "蓝牙检测开启");
                        Observable.interval(20, TimeUnit.SECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new RxCallback<Long>() {
                                    @Override
                                    public void onSuccess(Long aLong) {

                                        // On a lost link it shows a toast, disposes itself before
                                        // closing the activity so no further tick fires, and
                                        // clears the field.
                                        if (!BleManager.getInstance().isBlueEnable() || !BleManager.getInstance().isConnected(bleDevice)) {
                                            L.i("蓝牙已经断开", "蓝牙已经断开");
                                            ToastUtil.sw(getString(R.string.connnect_faile), Toast.LENGTH_SHORT);
                                            disposable.dispose();
                                            disposable = null;
                                            AppMgr.getInstance().closeAct(getActivity());
                                        }
                                    }

                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        super.onSubscribe(d);
                                        // The field is filled from onSubscribe because the tick
                                        // callback needs the Disposable to stop the interval.
                                        disposable = d;
                                    }
                                });
                    }
                }

                if (!TextUtils.isEmpty(service_uuid)) {
                    TextUtils.isEmpty(mNotify_uuid);
                }

                // Every 5 seconds, while no data has arrived, requests notifications again after a
                // further 5 seconds. The first notification disposes this interval through notifyRetryDis.
                // isActivity stops the requests once the activity is destroyed.
                Observable.interval(5, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RxCallback<Long>() {
                            @Override
                            public void onSuccess(Long aLong) {

                                // A timer can still fire after the retry loop is disposed, so the
                                // delayed notify itself does not check isHasData again.
                                if (isActivity) {
                                    if (!isHasData) {
                                        Observable.timer(5, TimeUnit.SECONDS)
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new RxCallback<Long>() {
                                                    @Override
                                                    public void onSuccess(Long aLong) {
                                                        // Uses the shared fields, which hold whichever
                                                        // characteristic matched or succeeded last. A first
                                                        // retry fires about 10 seconds after start: a
                                                        // 5-second tick plus a 5-second delay.
                                                        notifyService(mService_uuid, mNotify_uuid);
                                                    }
                                                });
                                    }
                                }
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                super.onSubscribe(d);
                                // Stored so the first data packet and onDestroy can stop the loop.
                                notifyRetryDis = d;
                            }
                        });

            } else {
                ToastUtil.sw(getString(R.string.conn_error_title), Toast.LENGTH_SHORT);
                AppMgr.getInstance().closeAct(getActivity());
            }
        } else {
            ToastUtil.sw(getString(R.string.conn_error_title), Toast.LENGTH_SHORT);
            AppMgr.getInstance().closeAct(getActivity());
        }
    }

    /**
     * Sex 1 uses thresholds 160/170/180 and sex 2 uses 150/160/170, each giving standard 2 to 5.
     * Any other sex keeps the current value. Example: sex 1 and height "175" give 4, so gears 4, 5
     * and 6 show green. The height must be a plain decimal integer string or parseInt throws.
     */
    private void caleStandard() {
        UserInfoBean spUserInfo = getSPUserInfo();
        int sex = spUserInfo.getSex();
        String height = spUserInfo.getHeight();
        int hei = Integer.parseInt(height);
        if (sex == 1) {
            if (hei <= 160) {
                standard = 2;
            } else if (hei <= 170) {
                standard = 3;
            } else if (hei <= 180) {
                standard = 4;
            } else {
                standard = 5;
            }
        } else if (sex == 2) {
            if (hei <= 150) {
                standard = 2;
            } else if (hei <= 160) {
                standard = 3;
            } else if (hei <= 170) {
                standard = 4;
            } else {
                standard = 5;
            }
        }
    }


    /**
     * Records the pair first so onDestroy can stop it even if the subscribe fails. The Set keeps
     * one entry per pair however often retries call this.
     */
    public void notifyService(final String service_uuid, final String notify_uuid) {

        mNotifyPairs.add(service_uuid + "," + notify_uuid);
        BleManager.getInstance().notify(bleDevice, service_uuid, notify_uuid, new BleNotifyCallback() {

            @Override
            public void onNotifySuccess() {
                // 打开通知操作成功
                L.i("notify_success",
                        "service uuid = " + service_uuid + "\n"
                                + "characteristic uuid = " + notify_uuid);

                // A success overwrites the shared fields. The retry loop and classifyHexData then
                // use the characteristic that actually subscribed.
                mService_uuid = service_uuid;

                mNotify_uuid = notify_uuid;


            }

            @Override
            public void onNotifyFailure(BleException exception) {
                // 打开通知操作失败
                if (isActivity) {
                    L.i("notify_failure",
                            "service uuid = " + service_uuid + "\n"
                                    + "characteristic uuid = " + notify_uuid + "\n"
                                    + "BleException = " + exception.toString());

                    // The retry is immediate and recursive, with no delay. The count is shared
                    // across characteristics, so failures on different pairs add up towards
                    // reCount.
                    count++;
                    if (count < reCount) {
                        notifyService(service_uuid, notify_uuid);
                    } else {
                        count = 0;
                        // After the fifth failure the count goes back to 0 and the screen closes
                        // through onBackPressed, which also disposes the watchdog in the "connect"
                        // flow.
                        onBackPressed();
                    }
                }


            }

            @Override
            public void onCharacteristicChanged(byte[] data) {

                // 打开通知后，设备发过来的数据将在这里出现

                if (isActivity) {
                    L.i("notify_data_gears",
                            "service uuid = " + service_uuid + "\n"
                                    + "characteristic uuid = " + notify_uuid + "\n"
                                    + "data = " + HexUtil.formatHexString(data, true));
                    // The first packet both marks data as received and disposes the retry loop.
                    // Later packets skip the dispose because the field is then null.
                    isHasData = true;

                    if (notifyRetryDis != null) {
                        notifyRetryDis.dispose();
                        notifyRetryDis = null;
                    }
                    classifyHexData(data);
                }


            }
        });

    }

    /**
     * Reads each two-character pair as two decimal digits and stores their decimal value as one
     * byte, so every byte is in 0 to 99. Example: "1507" gives the bytes 15 and 7. A character
     * that is not a decimal digit throws NumberFormatException, and an odd final character is
     * ignored because len rounds down.
     */
    public static byte[] hexStr2Bytes(String hex) {
        int len = (hex.length() / 2);
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++) {


            int high = Integer.parseInt(String.valueOf(hex.substring(i * 2, i * 2 + 1)));

            int low = Integer.parseInt(String.valueOf(hex.substring(i * 2 + 1, i * 2 + 2)));

            String string = high + "" + low;

            result[i] = Byte.decode("0x" + Integer.toHexString(Integer.parseInt(string)));
        }
        return result;
    }


    /**
     * 写特征值写入数据
     *
     * @param service_uuid
     * @param notify_uuid
     * @param switch_of
     */
    public void writeService(String service_uuid, final String notify_uuid, boolean switch_of) {
        // The last byte is 01 when switch_of is true and 00 otherwise. The second parameter is the
        // characteristic written to.
        String data = switch_of ? "0302" + "01" : "0302" + "00";
        byte[] bytes = hexStr2Bytes(data);
        // Both callbacks only log, so a failed write is not retried and the screen does not
        // change.
        BleManager.getInstance().write(
                bleDevice,
                service_uuid,
                notify_uuid,
                bytes,
                new BleWriteCallback() {


                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        // 发送数据到设备成功（分包发送的情况下，可以通过方法中返回的参数可以查看发送进度）
                        L.i("write_data",
                                "service uuid = " + service_uuid + "\n"
                                        + "characteristic uuid = " + notify_uuid + "\n"
                                        + "data = " + HexUtil.formatHexString(justWrite, true));


                    }

                    @Override
                    public void onWriteFailure(BleException exception) {
                        // 发送数据到设备失败
                        L.i("write_failure",
                                "service uuid = " + service_uuid + "\n"
                                        + "characteristic uuid = " + notify_uuid + "\n"
                                        + "BleException = " + exception.toString());


                    }
                });
    }

    /**
     * 解析硬件发回的数据
     *
     * @param data
     */
    private void classifyHexData(byte[] data) {
        // The formatted hex is split on spaces, so split[i] is the i-th byte as two hex digits,
        // parsed back with radix 16.
        String string = HexUtil.formatHexString(data, true);

        String[] split = string.split(" ");

        // mNotify_uuid must be non-null here. It is set in initialize before any subscription, and
        // in onNotifySuccess.
        switch (mNotify_uuid.toUpperCase()) {
            case "00001525-1212-EFDE-1523-785FEABCD123":
            case "6E400003-B5A3-F393-E0A9-E50E24DCCA9E":

                L.i("classifyHexData", "key = " + Integer.valueOf(split[0], 16));

                // The first byte is the gear, and zero is ignored. Example: a packet starting with
                // 05 sets gearsInt to 5 and redraws.
                if (Integer.valueOf(split[0], 16) != 0) {
                    gearsInt = Integer.valueOf(split[0], 16);
                    setGearsPicAndXX(gearsInt);
                }


                break;
            case "6E40FC02-B5A3-F393-E0A9-E50E24DCCA9E":

                // This log reads the tenth byte, so packets on this characteristic must carry at
                // least ten bytes before the key below is checked.
                L.i("classifyHexData", "key = " + Integer.valueOf(split[9], 16));

                // The first two bytes form the key, and only "0402" is handled. The third byte is
                // then the gear and zero is ignored; example: 04 02 03 sets gearsInt to 3.
                String key = split[0] + split[1];

                switch (key) {
                    case "0402":

                        if (Integer.valueOf(split[2], 16) != 0) {
                            gearsInt = Integer.valueOf(split[2], 16);
                            setGearsPicAndXX(gearsInt);
                        }

                        break;

                    default:
                        break;
                }
                break;

            default:

                break;
        }
    }

    private void setGearsPicAndXX(int gear) {

        // Device values outside 1 to 7 are still coloured and written as text, but they move no
        // radio button, show no marker and fill no bar segment. Example: gear 9 with standard 4
        // shows the yellow picture and the text 9, and leaves every segment white.
        if (isActivity) {
            // Green covers standard to standard+2, yellow anything above and red anything below.
            // With standard 3, gear 5 is green, gear 6 yellow and gear 2 red.
            if (gear == standard || gear == standard + 1 || gear == standard + 2) {
                // The current drawable serves as the placeholder, so the old picture stays visible
                // until Glide loads the new one.
                Glide.with(getActivity())
                        .load(R.drawable.green_gears_ok)
                        .dontAnimate()
                        .placeholder(gears_pic.getDrawable())
                        .into(gears_pic);
                gears_gif.setVisibility(View.VISIBLE);
                Glide.with(getContext()).load("").dontAnimate().into(gears_gif);
                // All three descriptions name the whole target range; only the closing string
                // differs by case.
                gears_desc.setText(getString(R.string.gears_desc0) + standard + "/" + (standard + 1) + "/" + (standard + 2) + getString(R.string.gears_desc2));
            } else if (gear > standard + 2) {
                Glide.with(getActivity())
                        .load(R.drawable.yellow_gears_high)
                        .dontAnimate()
                        .placeholder(gears_pic.getDrawable())
                        .into(gears_pic);
                gears_gif.setVisibility(View.VISIBLE);
                Glide.with(getContext()).load(R.drawable.high_gears).dontAnimate().into(gears_gif);
                gears_desc.setText(getString(R.string.gears_desc0) + standard + "/" + (standard + 1) + "/" + (standard + 2) + getString(R.string.gears_desc3));
            } else if (gear < standard) {
                Glide.with(getActivity())
                        .load(R.drawable.red_gears_low)
                        .dontAnimate()
                        .placeholder(gears_pic.getDrawable())
                        .into(gears_pic);
                gears_gif.setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load(R.drawable.low_gears).dontAnimate().into(gears_gif);
                gears_desc.setText(getString(R.string.gears_desc0) + standard + "/" + (standard + 1) + "/" + (standard + 2) + getString(R.string.gears_desc1));
            }
            setGears(gear);
            setGearsText(gear);
            setRBAndCiv(gear);
        }

    }

    /**
     * The first switch moves the radio check, which re-enters the group listener once. Then all
     * markers are hidden and only the one for this gear is shown, so exactly one marker is visible
     * for gears 1 to 7.
     */
    private void setRBAndCiv(int gear) {
        switch (gear) {
            case 1:
                rb_1.setChecked(true);
                break;
            case 2:
                rb_2.setChecked(true);
                break;
            case 3:
                rb_3.setChecked(true);
                break;
            case 4:
                rb_4.setChecked(true);
                break;
            case 5:
                rb_5.setChecked(true);
                break;
            case 6:
                rb_6.setChecked(true);
                break;
            case 7:
                rb_7.setChecked(true);
                break;
        }
        resetCiv();
        switch (gear) {
            case 1:
                civ_1.setVisibility(View.VISIBLE);
                break;
            case 2:
                civ_2.setVisibility(View.VISIBLE);
                break;
            case 3:
                civ_3.setVisibility(View.VISIBLE);
                break;
            case 4:
                civ_4.setVisibility(View.VISIBLE);
                break;
            case 5:
                civ_5.setVisibility(View.VISIBLE);
                break;
            case 6:
                civ_6.setVisibility(View.VISIBLE);
                break;
            case 7:
                civ_7.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void setGearsText(int gear) {
        // language 1 puts the number before the label; 2 and 3 put it after. Any other value
        // leaves the previous text.
        if (language == 1) {
            gears_text.setText(gear + getString(R.string.gears));
        } else if (language == 2) {
            gears_text.setText(getString(R.string.gears) + gear);
        } else if (language == 3) {
            gears_text.setText(getString(R.string.gears) + gear);
        }

    }


    /**
     * The three branches cover every integer, so gear_color never stays 0. Resetting first turns
     * segments above the new gear white.
     */
    private void setGears(int gear) {
        resetGears();
        int gear_color = 0;
        if (gear == standard || gear == standard + 1 || gear == standard + 2) {
            gear_color = R.color.my_green;
        } else if (gear > standard + 2) {
            gear_color = R.color.my_yellow;
        } else if (gear < standard) {
            gear_color = R.color.my_red;
        }
        setGearsColor(gear, gear_color);
    }

    /**
     * Fills segments 1 up to gear with one colour, like a level bar. Example: gear 3 colours
     * gears_1 to gears_3, and gears_4 to gears_7 stay white from resetGears.
     */
    private void setGearsColor(int gear, int gear_color) {
        switch (gear) {
            case 1:
                gears_1.setBackgroundColor(ColorUtils.getColor(getContext(), gear_color));
                break;
            case 2:
                gears_1.setBackgroundColor(ColorUtils.getColor(getContext(), gear_color));
                gears_2.setBackgroundColor(ColorUtils.getColor(getContext(), gear_color));
                break;
            case 3:
                gears_1.setBackgroundColor(ColorUtils.getColor(getContext(), gear_color));
                gears_2.setBackgroundColor(ColorUtils.getColor(getContext(), gear_color));
                gears_3.setBackgroundColor(ColorUtils.getColor(getContext(), gear_color));
                break;
            case 4:
                gears_1.setBackgroundColor(ColorUtils.getColor(getContext(), gear_color));
                gears_2.setBackgroundColor(ColorUtils.getColor(getContext(), gear_color));
                gears_3.setBackgroundColor(ColorUtils.getColor(getContext(), gear_color));
                gears_4.setBackgroundColor(ColorUtils.getColor(getContext(), gear_color));
                break;
            case 5:
                gears_1.setBackgroundColor(ColorUtils.getColor(getContext(), gear_color));
                gears_2.setBackgroundColor(ColorUtils.getColor(getContext(), gear_color));
                gears_3.setBackgroundColor(ColorUtils.getColor(getContext(), gear_color));
                gears_4.setBackgroundColor(ColorUtils.getColor(getContext(), gear_color));
                gears_5.setBackgroundColor(ColorUtils.getColor(getContext(), gear_color));
                break;
            case 6:
                gears_1.setBackgroundColor(ColorUtils.getColor(getContext(), gear_color));
                gears_2.setBackgroundColor(ColorUtils.getColor(getContext(), gear_color));
                gears_3.setBackgroundColor(ColorUtils.getColor(getContext(), gear_color));
                gears_4.setBackgroundColor(ColorUtils.getColor(getContext(), gear_color));
                gears_5.setBackgroundColor(ColorUtils.getColor(getContext(), gear_color));
                gears_6.setBackgroundColor(ColorUtils.getColor(getContext(), gear_color));
                break;
            case 7:
                gears_1.setBackgroundColor(ColorUtils.getColor(getContext(), gear_color));
                gears_2.setBackgroundColor(ColorUtils.getColor(getContext(), gear_color));
                gears_3.setBackgroundColor(ColorUtils.getColor(getContext(), gear_color));
                gears_4.setBackgroundColor(ColorUtils.getColor(getContext(), gear_color));
                gears_5.setBackgroundColor(ColorUtils.getColor(getContext(), gear_color));
                gears_6.setBackgroundColor(ColorUtils.getColor(getContext(), gear_color));
                gears_7.setBackgroundColor(ColorUtils.getColor(getContext(), gear_color));
                break;
        }
    }

    private void resetGears() {
        gears_1.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.white));
        gears_2.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.white));
        gears_3.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.white));
        gears_4.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.white));
        gears_5.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.white));
        gears_6.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.white));
        gears_7.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.white));
    }

    private void resetCiv() {
        civ_1.setVisibility(View.INVISIBLE);
        civ_2.setVisibility(View.INVISIBLE);
        civ_3.setVisibility(View.INVISIBLE);
        civ_4.setVisibility(View.INVISIBLE);
        civ_5.setVisibility(View.INVISIBLE);
        civ_6.setVisibility(View.INVISIBLE);
        civ_7.setVisibility(View.INVISIBLE);
    }

    @OnClick({R.id.gears_ok})
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.gears_ok:
                showBLEDialog();
                break;
        }
    }

    public void showBLEDialog() {
        // The saved confirmation is gearsInt, the last gear from the device, with the MAC passed
        // through handlerMacStr. The dialog only dismisses itself on the left button; on the right
        // it stays open until changeGear closes it.
        if (tipDia == null) {
            tipDia = DiaLogUtils.showTipDia(getActivity(), getString(R.string.save_gears), getString(R.string.confirm_to_save), getString(R.string.cancel), getString(R.string.ok1),
                    new DiaLogUtils.OnMyTipDiaListener() {

                        @Override
                        public void onLeftClick(DialogPlus dia, View v) {
                            dia.dismiss();
                        }

                        @Override
                        public void onRightClick(DialogPlus dia, View v) {
                            getPresenter().changeGear(OtherUtils.handlerMacStr(bleDevice.getMac()), gearsInt + "");
                        }
                    });
        }
        tipDia.show();
    }

    @Override
    public void onBackPressed() {

        // Only the "connect" flow owns a watchdog. It is disposed before the base handler so no
        // tick can close an activity that is already finishing.
        if (!TextUtils.isEmpty(message) && "connect".equals(message)) {
            if (disposable != null) {
                disposable.dispose();
                disposable = null;
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set right after the base call and before any disposal, so every callback arriving from
        // here on returns early.
        isActivity = false;
        // Each field may be null or never shown; the helper receives them all together.
        DiaLogUtils.dismissShowing(tipDia, gearDia, cautionShowDia, remindShowDia, appraiseShowDia,
                tipDia_);
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        if (notifyRetryDis != null) {
            notifyRetryDis.dispose();
            notifyRetryDis = null;
        }

        // Stops notifications on every characteristic subscribed to. isActivity is already false
        // here, so late callbacks make no UI changes.
        for (String pair : mNotifyPairs) {
            String[] uuids = pair.split(",");
            BleManager.getInstance().stopNotify(bleDevice, uuids[0], uuids[1]);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the guarded register in onResume. Unregistering here means events are not
        // delivered while the activity is stopped.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleService(EventBleModel event) {
        // Status 2 raises an alert dialog chosen by dialog type 5, 6 or 7. Status 1 compares the
        // device's gear with the saved gear for the bound device. Where 0 plays sound and
        // vibration if enabled; where 1 is silent; other values show nothing.
        switch (event.getStatus()) {
            case 2:

                if (isDisPlay) {
                    switch (event.getDialog_type()) {

                        case 5:
                            if (event.getWhere() == 0) {
                                L.i("警示定时器", "8");
                                showCusCautionDia(event.getDialog_type(), event.getShow_type(), true);
                            } else if (event.getWhere() == 1) {
                                showCusCautionDia(event.getDialog_type(), event.getShow_type(), false);
                            }
                            break;
                        case 6:

                            if (event.getWhere() == 0) {
                                L.i("警示定时器", "8");
                                showCusRemindDia(event.getDialog_type(), event.getShow_type(), true);
                            } else if (event.getWhere() == 1) {
                                showCusRemindDia(event.getDialog_type(), event.getShow_type(), false);
                            }

                            break;
                        case 7:
                            if (event.getWhere() == 0) {
                                L.i("警示定时器", "8");
                                showCusAppraiseDia(event.getDialog_type(), event.getShow_type(), true);
                            } else if (event.getWhere() == 1) {
                                showCusAppraiseDia(event.getDialog_type(), event.getShow_type(), false);
                            }
                            break;
                    }
                }

                break;
            case 1:

                if (isDisPlay) {
                    L.i("onBleService", "gear1 = " + getSPUserInfo().getGear() + "gear2 = " + event.getGears());

                    // Only the bound entry whose name equals the stored device's MAC after
                    // handlerMacStr is compared. Its saved gear must be a decimal integer string.
                    List<BindBean> equipment_name = getSPUserInfo().getEquipment_name();

                    if (equipment_name != null) {
                        for (BindBean bindBean : equipment_name) {

                            if (!OtherUtils.isBleDeviceNull(getSPBleDevice())) {
                                if (OtherUtils.handlerMacStr(getSPBleDevice().getMac()).equals(bindBean.getEquipment_name())) {

                                    if (Integer.parseInt(bindBean.getGear()) != event.getGears()) {
                                        // The reported gear is kept so the mismatch dialog's left
                                        // button can send it to the server.
                                        currentGears = event.getGears();
                                        if (event.getWhere() == 0) {
                                            showCusGearDia(getActivity(), true);
                                        } else if (event.getWhere() == 1) {
                                            showCusGearDia(getActivity(), false);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                break;
        }
    }


    /**
     * Device tip dialog from showTipDia, kept only so onDestroy can dismiss it.
     */
    DialogPlus tipDia_;

    /**
     * Gear taken from the last mismatch event. Zero means no event has set it, and the left
     * buttons then send nothing.
     */
    int currentGears;

    /**
     * Sound and vibration follow the saved settings. A new dialog replaces the field each call, so
     * only the newest one is dismissed in onDestroy.
     */
    public void showTipDia(int type, int key_type) {
        if (isActivity) {
            if (BaseSPManager.getVoice()) {
                BeeAndVibrateManager.playVoice(getContext());
            }

            if (BaseSPManager.getVibrate()) {
                BeeAndVibrateManager.vibrate(getContext(), 500);
            }
            tipDia_ = DiaLogUtils.showDeviceTipDia(getActivity(), type, key_type,
                    new DiaLogUtils.OnMyDeviceTipListener() {

                        @Override
                        public void onLeftClick(DialogPlus dia, int type, int key_type) {

                            // For type 4 the left button sends the device's reported gear to the
                            // server, then refreshes and stores the user info so later mismatch
                            // checks compare against the new saved gear.
                            if (type == 4 && currentGears != 0) {
                                RetrofitClient.getHttpServices().changeGear(OtherUtils.handlerMacStr(getSPBleDevice().getMac()), currentGears + "")
                                        .compose(new NetworkTransformer<String>(GearsSettingActivity.this))
                                        .subscribe(new RxCallback<String>() {
                                            @Override
                                            public void onSuccess(String s) {

                                                RetrofitClient.getHttpServices().getUserInfo()
                                                        .compose(new NetworkTransformer<UserInfoBean>(GearsSettingActivity.this, false))
                                                        .subscribe(new RxCallback<UserInfoBean>() {
                                                            @Override
                                                            public void onSuccess(UserInfoBean userInfoBean) {
                                                                putSPUserInfo(userInfoBean);
                                                                ToastUtil.sw(getString(R.string.gears_error3), Toast.LENGTH_SHORT);
                                                            }
                                                        });
                                            }
                                        });
                            }

                            dia.dismiss();
                        }

                        @Override
                        public void onRightClick(DialogPlus dia, int type, int key_type) {

                            switch (type) {

                                case 4:
                                    dia.dismiss();
                                    break;
                                case 5:

                                    // Maps key_type 8 to 4, 9 to 5, 10 to 6 and anything else to 0
                                    // before passing it to the guide screen as a string.
                                    switch (key_type) {
                                        case 8:
                                            key_type = 4;
                                            break;
                                        case 9:
                                            key_type = 5;
                                            break;
                                        case 10:
                                            key_type = 6;
                                            break;
                                        default:
                                            key_type = 0;
                                            break;
                                    }
                                    GActHelper.startAct(getContext(), HealthGuideActivity.class, "" + key_type);

                                    break;

                                case 7:
                                    GActHelper.startAct(getContext(), HealthGuideActivity.class, "" + 6);
                                    break;
                            }

                            dia.dismiss();

                        }
                    });
            tipDia_.show();
        }


    }


    /**
     * Contract callback used after the save request. It reloads the user info, closes the
     * confirmation dialog, stores the new info and saves gearsInt locally before leaving the
     * screen.
     */
    @Override
    public void changeGear() {

        RetrofitClient.getHttpServices().getUserInfo()
                .compose(new NetworkTransformer<UserInfoBean>(GearsSettingActivity.this, false))
                .subscribe(new RxCallback<UserInfoBean>() {
                    @Override
                    public void onSuccess(UserInfoBean userInfoBean) {

                        L.i("changeUserInfo", userInfoBean.toString());


                        // tipDia is not null here because the save request is only sent from its
                        // own right button.
                        if (tipDia.isShowing()) {
                            tipDia.dismiss();
                        }


                        getSPUserInfo();
                        putSPUserInfo(userInfoBean);

                        L.i("messagea", "message = " + message);

                        BaseSPManager.setGears(gearsInt);

                        // In the "connect" flow it clears the closed-Bluetooth flag, opens the
                        // device screen and closes this one. Otherwise it broadcasts status 6 with
                        // the gear and returns RESULT_OK to the caller.
                        if (!TextUtils.isEmpty(message) && "connect".equals(message)) {
                            BaseSPManager.setIsCloseBle(false);
                            GActHelper.startAct(getActivity(), MyDeviceActivity.class);
                            AppMgr.getInstance().closeAct(getActivity());
                        } else {
                            EventBus.getDefault().post(
                                    new EventBleModel.Builder()
                                            .setStatus(6)
                                            .setGears(gearsInt)
                                            .build()
                            );
                            setResult(RESULT_OK);
                            AppMgr.getInstance().closeAct(getActivity());
                        }
                    }
                });
    }

    /**
     * Dismisses a visible previous dialog at once and builds the new one 500 ms later. The timer
     * checks again because another call may have shown a dialog meanwhile.
     */
    public void showCusGearDia(Activity act, boolean isSound) {
        if (gearDia != null) {
            if (gearDia.isShowing()) {
                L.i("dismiss", "key = value");
                gearDia.dismiss();
                gearDia = null;
            }
        }

        Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxCallback<Long>() {

                    @Override
                    public void onSuccess(Long aLong) {
                        if (!isActivity) {
                            return;
                        }
                        if (gearDia != null && gearDia.isShowing()) {
                            gearDia.dismiss();
                        }
                        if (isSound) {
                            if (BaseSPManager.getVoice()) {
                                BeeAndVibrateManager.playVoice(getContext());
                            }

                            if (BaseSPManager.getVibrate()) {
                                BeeAndVibrateManager.vibrate(getContext(), 500);
                            }
                        }


                        CustomDialog.Builder builder = new CustomDialog.Builder(act);
                        gearDia = builder
                                .setCustomGearListener(new CustomDialog.OnCustomGearListener() {
                                    @Override
                                    public void onLeftClick(Dialog dialog) {

                                        // The left button sends the reported gear and refreshes
                                        // the stored user info; the right one opens a fresh
                                        // instance of this screen with no "connect" extra.
                                        if (currentGears != 0) {
                                            RetrofitClient.getHttpServices().changeGear(OtherUtils.handlerMacStr(getSPBleDevice().getMac()), currentGears + "")
                                                    .compose(new NetworkTransformer<String>(GearsSettingActivity.this))
                                                    .subscribe(new RxCallback<String>() {
                                                        @Override
                                                        public void onSuccess(String s) {

                                                            RetrofitClient.getHttpServices().getUserInfo()
                                                                    .compose(new NetworkTransformer<UserInfoBean>(GearsSettingActivity.this, false))
                                                                    .subscribe(new RxCallback<UserInfoBean>() {
                                                                        @Override
                                                                        public void onSuccess(UserInfoBean userInfoBean) {
                                                                            putSPUserInfo(userInfoBean);
                                                                            ToastUtil.sw(getString(R.string.gears_error3), Toast.LENGTH_SHORT);
                                                                        }
                                                                    });
                                                        }
                                                    });
                                        }
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onRightClick(Dialog dialog) {
                                        GActHelper.startAct(getContext(), GearsSettingActivity.class);
                                        dialog.dismiss();
                                    }
                                }).create();

                        // Shown only if not already visible. create returns a new dialog here, so
                        // this normally shows it.
                        if (!gearDia.isShowing()) {
                            gearDia.show();
                        }


                    }
                });


    }

    /**
     * Same delayed replace-and-show pattern as the gear dialog, with its own field. A showType of
     * 5 with typeMsg 0 shows nothing, and sound or vibration plays only when isSound is true.
     */
    public void showCusCautionDia(int showType, int typeMsg, boolean isSound) {

        if (isActivity) {
            if (cautionShowDia != null) {
                if (cautionShowDia.isShowing()) {
                    L.i("dismiss", "key = value");
                    cautionShowDia.dismiss();
                    cautionShowDia = null;
                }
            }

            Observable.timer(500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxCallback<Long>() {

                        @Override
                        public void onSuccess(Long aLong) {
                            if (!isActivity) {
                                return;
                            }

                            if (showType == 5 && typeMsg == 0) {
                                return;
                            }


                            if (isSound) {
                                if (BaseSPManager.getVoice()) {
                                    BeeAndVibrateManager.playVoice(getContext());
                                }

                                if (BaseSPManager.getVibrate()) {
                                    BeeAndVibrateManager.vibrate(getContext(), 500);
                                }
                            }

                            CustomTipDialog.Builder builder = new CustomTipDialog.Builder(getActivity());
                            cautionShowDia = builder
                                    .setDiaType(showType)
                                    .setTypeMsg(typeMsg)
                                    .setCustomTipListener(new CustomTipDialog.OnCustomTipListener() {
                                        @Override
                                        public void onLeftClick(Dialog dialog) {
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onRightClick(Dialog dialog, int type, int key_type) {

                                            switch (type) {

                                                case 5:

                                                    // Here key_type 8 maps to 5, 9 to 4, 10 to 6 and
                                                    // anything else to 0. This mapping is not the same
                                                    // as the one in showTipDia.
                                                    switch (key_type) {
                                                        case 8:
                                                            key_type = 5;
                                                            break;
                                                        case 9:
                                                            key_type = 4;
                                                            break;
                                                        case 10:
                                                            key_type = 6;
                                                            break;
                                                        default:
                                                            key_type = 0;
                                                            break;
                                                    }
                                                    GActHelper.startAct(getContext(), HealthGuideActivity.class, "" + key_type);

                                                    break;

                                                case 7:
                                                    GActHelper.startAct(getContext(), HealthGuideActivity.class, "" + 6);
                                                    break;
                                            }

                                            dialog.dismiss();
                                        }
                                    }).create();

                            if (!cautionShowDia.isShowing()) {
                                L.i("isShowing", "key = value");
                                cautionShowDia.show();
                            }
                        }
                    });
        }
    }


    /**
     * Same pattern as showCusCautionDia with its own field. When called from onBleService with
     * dialog type 6, the showType 5 check never matches.
     */
    public void showCusRemindDia(int showType, int typeMsg, boolean isSound) {
        if (isActivity) {
            if (remindShowDia != null) {
                if (remindShowDia.isShowing()) {
                    L.i("dismiss", "key = value");
                    remindShowDia.dismiss();
                    remindShowDia = null;
                }
            }

            Observable.timer(500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxCallback<Long>() {

                        @Override
                        public void onSuccess(Long aLong) {
                            if (!isActivity) {
                                return;
                            }
                            if (showType == 5 && typeMsg == 0) {
                                return;
                            }

                            if (isSound) {
                                if (BaseSPManager.getVoice()) {
                                    BeeAndVibrateManager.playVoice(getContext());
                                }

                                if (BaseSPManager.getVibrate()) {
                                    BeeAndVibrateManager.vibrate(getContext(), 500);
                                }
                            }


                            CustomTipDialog.Builder builder = new CustomTipDialog.Builder(getActivity());
                            remindShowDia = builder
                                    .setDiaType(showType)
                                    .setTypeMsg(typeMsg)
                                    .setCustomTipListener(new CustomTipDialog.OnCustomTipListener() {
                                        @Override
                                        public void onLeftClick(Dialog dialog) {
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onRightClick(Dialog dialog, int type, int key_type) {

                                            switch (type) {

                                                case 5:

                                                    // Same mapping as the caution dialog: 8 to 5, 9 to
                                                    // 4, 10 to 6, otherwise 0.
                                                    switch (key_type) {
                                                        case 8:
                                                            key_type = 5;
                                                            break;
                                                        case 9:
                                                            key_type = 4;
                                                            break;
                                                        case 10:
                                                            key_type = 6;
                                                            break;
                                                        default:
                                                            key_type = 0;
                                                            break;
                                                    }
                                                    GActHelper.startAct(getContext(), HealthGuideActivity.class, "" + key_type);

                                                    break;

                                                case 7:
                                                    GActHelper.startAct(getContext(), HealthGuideActivity.class, "" + 6);
                                                    break;
                                            }

                                            dialog.dismiss();
                                        }
                                    }).create();

                            if (!remindShowDia.isShowing()) {
                                L.i("isShowing", "key = value");
                                remindShowDia.show();
                            }
                        }
                    });
        }
    }


    /**
     * Same pattern again with its own field. From onBleService it receives dialog type 7, so the
     * right button opens the guide with argument 6.
     */
    public void showCusAppraiseDia(int showType, int typeMsg, boolean isSound) {
        if (isActivity) {
            if (appraiseShowDia != null) {
                if (appraiseShowDia.isShowing()) {
                    L.i("dismiss", "key = value");
                    appraiseShowDia.dismiss();
                    appraiseShowDia = null;
                }
            }

            Observable.timer(500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxCallback<Long>() {

                        @Override
                        public void onSuccess(Long aLong) {
                            if (!isActivity) {
                                return;
                            }
                            if (showType == 5 && typeMsg == 0) {
                                return;
                            }

                            if (isSound) {
                                if (BaseSPManager.getVoice()) {
                                    BeeAndVibrateManager.playVoice(getContext());
                                }

                                if (BaseSPManager.getVibrate()) {
                                    BeeAndVibrateManager.vibrate(getContext(), 500);
                                }
                            }

                            CustomTipDialog.Builder builder = new CustomTipDialog.Builder(getActivity());
                            appraiseShowDia = builder
                                    .setDiaType(showType)
                                    .setTypeMsg(typeMsg)
                                    .setCustomTipListener(new CustomTipDialog.OnCustomTipListener() {
                                        @Override
                                        public void onLeftClick(Dialog dialog) {
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onRightClick(Dialog dialog, int type, int key_type) {

                                            switch (type) {

                                                case 5:

                                                    // Reached only when the type passed back is 5. It
                                                    // uses the same mapping as the other tip dialogs: 8
                                                    // to 5, 9 to 4, 10 to 6, otherwise 0.
                                                    switch (key_type) {
                                                        case 8:
                                                            key_type = 5;
                                                            break;
                                                        case 9:
                                                            key_type = 4;
                                                            break;
                                                        case 10:
                                                            key_type = 6;
                                                            break;
                                                        default:
                                                            key_type = 0;
                                                            break;
                                                    }
                                                    GActHelper.startAct(getContext(), HealthGuideActivity.class, "" + key_type);

                                                    break;

                                                case 7:
                                                    GActHelper.startAct(getContext(), HealthGuideActivity.class, "" + 6);
                                                    break;
                                            }

                                            dialog.dismiss();
                                        }
                                    }).create();

                            if (!appraiseShowDia.isShowing()) {
                                L.i("isShowing", "key = value");
                                appraiseShowDia.show();
                            }
                        }
                    });
        }
    }
}
