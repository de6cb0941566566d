/*
 * Connects to the BLE chair passed in the intent, animating while it waits, then reads status
 * notifications, registers the chair with the server and moves on to the next screen. initialize
 * fills the header, sets up two sine-wave charts and runs judgeBLE. judgeBLE either asks for
 * Bluetooth to be switched on, retrying the connection through the handler after the system
 * request succeeds, or connects right away. On connect success, notifyData subscribes to matching
 * characteristics and stores a reading with nonzero seat and gear values, while the presenter's
 * server call ends in bindChair, which saves the device and picks the next activity. isDisplay and
 * isShowAnim are shared flags that onDestroy clears so late callbacks stop touching the UI.
 */
package com.rj.lianyou.ui.connect.BleConnect;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.HexUtil;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.FileUtils;
import com.mirkowu.basetoolbar.BaseToolbar;
import com.orhanobut.dialogplus.DialogPlus;
import com.rj.lianyou.R;
import com.rj.lianyou.base.ToolbarActivity;
import com.rj.lianyou.bean.BindBean;
import com.rj.lianyou.bean.UserInfoBean;
import com.rj.lianyou.custom.eventbus.eventmodel.EventBleModel;
import com.rj.lianyou.service.BleService;
import com.rj.lianyou.ui.gearsSetting.GearsSettingActivity;
import com.rj.lianyou.ui.myDevice.MyDeviceActivity;
import com.rj.lianyou.utils.ColorUtils;
import com.rj.lianyou.utils.DiaLogUtils;
import com.rj.lianyou.utils.EventBusUtils;
import com.rj.lianyou.utils.OtherUtils;
import com.dorrivex.baselibrary.AppMgr;
import com.dorrivex.baselibrary.GActHelper;
import com.dorrivex.baselibrary.TimeUtils;
import com.dorrivex.baselibrary.utils.BaseSPManager;
import com.dorrivex.baselibrary.utils.L;
import com.dorrivex.baselibrary.utils.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConnectBleActivity extends ToolbarActivity<ConnectBlePresenter> implements ConnectBleContract.Display {

    @BindView(R.id.toolbar)
    BaseToolbar mToolbar;

    /**
     * Language code 1 gets a white text title; any other value shows the title image as a centered
     * view instead.
     */
    @Override
    protected void initToolbar() {
        mToolbar.setTitleMode(0);
        mToolbar.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.text));
        mToolbar.getTitleTextView().setSingleLine(false);
        mToolbar.setBackButton(R.drawable.back);
        if (BaseSPManager.getLanguage() == 1) {
            mToolbar.setTitle(getString(R.string.app_name));
            mToolbar.setTitleTextColor(Color.WHITE);
        } else {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setImageResource(R.drawable.ble_title_image);
            mToolbar.addCenterView(imageView);
        }
    }

    @Override
    protected BaseToolbar.Builder setToolbar(BaseToolbar.Builder builder) {
        return null;
    }

    @BindView(R.id.conn_ble_head_msg)
    TextView conn_ble_head_msg;
    @BindView(R.id.conn_ble_gif)
    ImageView conn_ble_gif;
    @BindView(R.id.conn_ble_conn)
    CircleImageView conn_ble_conn;
    @BindView(R.id.conn_ble_status)
    LinearLayout conn_ble_status;
    @BindView(R.id.line_chart_1)
    LineChart mLineChart1;
    @BindView(R.id.line_chart_2)
    LineChart mLineChart2;

    /**
     * Colors only the second character (index 1 up to 2) in my_blue, so "x5" shows a blue "5". The
     * string needs at least two characters, since setSpan rejects an end past its length.
     */
    public SpannableStringBuilder setTextSpan(String string) {
        SpannableStringBuilder style = new SpannableStringBuilder(string);
        style.setSpan(new ForegroundColorSpan(ActivityCompat.getColor(getActivity(), R.color.my_blue)),
                1, 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return style;
    }

    /**
     * Background animation of conn_ble_gif, started in initialize and stopped in onDestroy.
     */
    AnimationDrawable drawable;
    /**
     * While true, chart 2's easing restarts its 3-second animation each time it ends; clearing it
     * lets the current run finish and ends the loop. Setting it back to true after the loop has
     * ended does not start it again.
     */
    boolean isShowAnim;
    /**
     * Built on the first showBLEDialog call and reused afterwards.
     */
    DialogPlus tipDia;
    /**
     * Device from the intent; every connect, notify and stopNotify call in this class uses it.
     */
    BleDevice mBleDevice;
    BleService.MyBinder myBinder;

    @Override
    protected void initialize() {
        // A BleDevice must be under "message". Its timestamp counts nanoseconds since boot, so the
        // header turns it into wall-clock milliseconds.
        mBleDevice = getIntent().getParcelableExtra("message");
        // With currentTimeMillis 1,000,000, elapsedRealtime 600,000 and a timestamp of
        // 500,000,000,000 ns (500,000 ms), the shown time is 900,000 ms, 100 seconds before now.
        conn_ble_head_msg.setText(
                getString(R.string.last_to_update) +
                        TimeUtils.time2Str(System.currentTimeMillis() - SystemClock.elapsedRealtime() + mBleDevice.getTimestampNanos() / 1000000, "yyyy-MM-dd HH:mm:ss") +
                        getString(R.string.gettind));
        // The cast requires the layout to give conn_ble_gif an AnimationDrawable background,
        // otherwise initialize fails with a ClassCastException.
        drawable = (AnimationDrawable) conn_ble_gif.getBackground();
        // 启动动画
        drawable.start();
        initChart1();
        initChart2();
        judgeBLE();
    }

    /**
     * Hides every axis, the legend and the description, disables touch, then starts the looping
     * animation.
     */
    private void initChart2() {
        // no description text
        mLineChart2.getDescription().setEnabled(false);
        mLineChart2.setTouchEnabled(false);
        mLineChart2.setDrawGridBackground(false);

        mLineChart2.getLegend().setEnabled(false);
        YAxis leftAxis = mLineChart2.getAxisLeft();
        leftAxis.setEnabled(false);
        leftAxis.setDrawGridLines(false);

        YAxis rightAxis = mLineChart2.getAxisRight();
        rightAxis.setEnabled(false);

        XAxis xAxis = mLineChart2.getXAxis();
        xAxis.setEnabled(false);
        xAxis.setDrawGridLines(false);

        // restarts the animation each time it finishes while isShowAnim is set
        final Easing.EasingFunction easing = new Easing.EasingFunction() {
            @Override
            public float getInterpolation(float input) {
                // The animator reports 1.0 on its final frame; at that point a fresh 3000 ms run
                // is started with this same easing, and returning input unchanged keeps the motion
                // linear.
                if (input == 1.0f) {
                    if (isShowAnim) {
                        mLineChart2.animateX(3000, this);
                    }
                }
                return input;
            }
        };
        // The flag must be set before the first animateX, because the easing checks it when that
        // run reaches 1.0.
        isShowAnim = true;
        mLineChart2.setData(generateLineData(2));
        mLineChart2.animateX(3000, easing);

    }

    /**
     * Same static styling as chart 2, but drawn once in the type-1 colour with no animation.
     */
    private void initChart1() {
        // no description text
        mLineChart1.getDescription().setEnabled(false);
        mLineChart1.setDrawGridBackground(false);
        mLineChart1.setTouchEnabled(false);
        mLineChart1.setData(generateLineData(1));
        mLineChart1.getLegend().setEnabled(false);
        YAxis leftAxis = mLineChart1.getAxisLeft();
        leftAxis.setEnabled(false);
        leftAxis.setDrawGridLines(false);

        YAxis rightAxis = mLineChart1.getAxisRight();
        rightAxis.setEnabled(false);

        XAxis xAxis = mLineChart1.getXAxis();
        xAxis.setEnabled(false);
        xAxis.setDrawGridLines(false);
    }

    @OnClick({R.id.conn_ble_gif, R.id.conn_ble_conn})
    public void onClick(View view) {
        // Tapping the animation only logs FastBle's connection state for mBleDevice; the connect
        // button has no action.
        switch (view.getId()) {
            case R.id.conn_ble_gif:
                int connectState = BleManager.getInstance().getConnectState(mBleDevice);
                L.i("getConnectState", "\nConnectState = " + connectState);
                break;
            case R.id.conn_ble_conn:
                break;
        }
    }

    /**
     * Three outcomes: without BLE support it shows a toast and closes the screen; with Bluetooth
     * off it shows the enable dialog, which leads to connectDevice through onActivityResult;
     * otherwise it connects at once.
     */
    private void judgeBLE() {
        if (!BleManager.getInstance().isSupportBle()) {
            ToastUtil.sw(getString(R.string.un_support_ble), Toast.LENGTH_SHORT);
            AppMgr.getInstance().closeAct(getActivity());
            return;
        }
        if (!BleManager.getInstance().isBlueEnable()) {
            showBLEDialog();
        } else {
            connectDevice();
        }
    }

    @Override
    public ConnectBlePresenter createPresenter() {
        return new ConnectBlePresenter();
    }


    /**
     * Cleared in onDestroy; the connect callbacks and bindChair check it so that, once the screen
     * is gone, they no longer change views, set a result or start another activity.
     */
    boolean isDisplay = true;

    /**
     * Does nothing when the intent carried no device. The callbacks carry the screen's flow
     * onward: failure closes the screen, success starts the notification read and the server bind.
     */
    private void connectDevice() {
        if (mBleDevice != null) {
            L.i("啊我说了", "啊我说了 = " + mBleDevice.getMac());
            BleManager.getInstance().connect(mBleDevice, new BleGattCallback() {

                @Override
                public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                    super.onConnectionStateChange(gatt, status, newState);
                    L.i("ConnectBleActivity_StateChange", "status = " + status + "newState = " + newState);
                }

                @Override
                public void onStartConnect() {
                    L.i("ConnectBleActivity_StartConnect", "isDisplay = " + isDisplay);
                    // Shows the status row and keeps the chart-2 loop going, but only while the
                    // screen still exists.
                    if (isDisplay) {
                        conn_ble_status.setVisibility(View.VISIBLE);
                        isShowAnim = true;
                    }
                }

                @Override
                public void onConnectFail(BleDevice bleDevice, BleException exception) {
                    L.i("ConnectBleActivity_ConnectFail", "isDisplay = " + isDisplay);
                    // On failure the status row is hidden, the chart loop is told to stop,
                    // RESULT_OK is returned to the caller and the screen closes.
                    if (isDisplay) {
                        isShowAnim = false;
                        conn_ble_status.setVisibility(View.INVISIBLE);

                        L.i("onConnectFail", "\ndescrition = " + exception.getDescription());
                        setResult(RESULT_OK);
                        AppMgr.getInstance().closeAct(getActivity());
                    }
                }

                @Override
                public void onConnectSuccess(final BleDevice bleDevice, BluetoothGatt gatt, int status) {
                    L.i("ConnectBleActivity_ConnectSuccess", "isDisplay = " + isDisplay);
                    // The notification subscription and the server request start side by side.
                    // bindChair here goes through the presenter, and only a successful response
                    // reaches this activity's bindChair. The MAC is passed through
                    // OtherUtils.handlerMacStr first.
                    notifyData(bleDevice);
                    BaseSPManager.setIsOpenBleTimer(true);
                    getPresenter().bindChair(
                            OtherUtils.handlerMacStr(bleDevice.getMac()), bleDevice);
                }

                @Override
                public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {

                }
            });
        }
    }

    /**
     * Walks every service and characteristic FastBle reports for the device and subscribes to the
     * three characteristic UUIDs listed below, compared in upper case; any other characteristic is
     * only logged. A null or empty service list subscribes nothing.
     */
    private void notifyData(BleDevice bleDevice) {
        List<BluetoothGattService> bluetoothGattServices = BleManager.getInstance().getBluetoothGattServices(bleDevice);
        if (bluetoothGattServices != null && bluetoothGattServices.size() > 0) {
            for (BluetoothGattService serviceItem : bluetoothGattServices) {
                List<BluetoothGattCharacteristic> bluetoothGattCharacteristics = BleManager.getInstance().getBluetoothGattCharacteristics(serviceItem);
                for (final BluetoothGattCharacteristic characteristic : bluetoothGattCharacteristics) {
                    L.i("UUID_DATA", "service uuid = " + serviceItem.getUuid() + "\ncharacteristic uuid = " + characteristic.getUuid());
                    switch (String.valueOf(characteristic.getUuid()).toUpperCase()) {
                        case "00001524-1212-EFDE-1523-785FEABCD123":
                        case "6E400002-B5A3-F393-E0A9-E50E24DCCA9E":
                        case "6E40FC02-B5A3-F393-E0A9-E50E24DCCA9E":
                            BleManager.getInstance().notify(mBleDevice,
                                    "" + serviceItem.getUuid(),
                                    "" + characteristic.getUuid(),
                                    new BleNotifyCallback() {
                                        @Override
                                        public void onNotifySuccess() {

                                        }

                                        @Override
                                        public void onNotifyFailure(BleException exception) {

                                        }

                                        @Override
                                        public void onCharacteristicChanged(byte[] data) {
                                            // An empty payload is ignored. HexUtil formats with
                                            // spaces, so split holds one two-digit hex string per
                                            // byte, and each index below is a byte position.
                                            if (data.length > 0) {
                                                String str = HexUtil.formatHexString(data, true);
                                                String[] split = str.split(" ");
                                                int sitEle = 0;
                                                int backEle = 0;
                                                int gearsInt = 0;
                                                switch (String.valueOf(characteristic.getUuid()).toUpperCase()) {
                                                    case "00001524-1212-EFDE-1523-785FEABCD123":
                                                    case "6E400002-B5A3-F393-E0A9-E50E24DCCA9E":
                                                        // These two characteristics use a fixed layout:
                                                        // sitEle from byte 0, backEle from byte 3 and
                                                        // gearsInt from byte 7, so the payload needs at
                                                        // least eight bytes. If byte 0 is 1E, byte 3 is 28
                                                        // and byte 7 is 03, the result is sitEle 30, backEle
                                                        // 40 and gearsInt 3.
                                                        sitEle = Integer.valueOf(split[0], 16);
                                                        backEle = Integer.valueOf(split[3], 16);
                                                        gearsInt = Integer.valueOf(split[7], 16); //档位编号
                                                        break;
                                                    case "6E40FC02-B5A3-F393-E0A9-E50E24DCCA9E":
                                                        // Payloads shorter than ten bytes get an empty key
                                                        // and match no case. Otherwise the key is the first
                                                        // two bytes joined, so 02 01 gives "0201". Only keys
                                                        // 0201 and 0401 are read, with the values two bytes
                                                        // further on (bytes 2, 5 and 9); any other key
                                                        // leaves all three at 0.
                                                        String key = split.length >= 10 ? split[0] + split[1] : "";
                                                        switch (key) {
                                                            case "0201":
                                                            case "0401":
                                                                sitEle = Integer.valueOf(split[2], 16);
                                                                backEle = Integer.valueOf(split[5], 16);
                                                                gearsInt = Integer.valueOf(split[9], 16); //档位编号
                                                                break;
                                                        }
                                                        break;
                                                }
                                                L.i("订阅数据", "sitEle = " + sitEle + "backEle = " + backEle + "gearsInt = " + gearsInt);
                                                // A reading is stored only when sitEle and gearsInt
                                                // are both nonzero, which also filters out unmatched
                                                // keys; backEle may be 0. After storing, the
                                                // notification for this characteristic is stopped.
                                                if (sitEle != 0 && gearsInt != 0) {
                                                    BaseSPManager.setIsGetInitData(true);
                                                    BaseSPManager.setSitEle(sitEle);
                                                    BaseSPManager.setBackEle(backEle);
                                                    BaseSPManager.setGears(gearsInt);
                                                    BleManager.getInstance().stopNotify(mBleDevice,
                                                            "" + serviceItem.getUuid(),
                                                            "" + characteristic.getUuid());
                                                }
                                            }
                                        }
                                    });
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * The left button only dismisses, leaving the screen idle. The right one asks the system to
     * enable Bluetooth, and its answer arrives in onActivityResult under BLUETOOTH_REQUEST_CODE.
     */
    public void showBLEDialog() {
        if (tipDia == null) {
            tipDia = DiaLogUtils.showTipDia(getActivity(), getString(R.string.please_open_ble),
                    getString(R.string.need_ble), getString(R.string.has_know), getString(R.string.to_setting),
                    new DiaLogUtils.OnMyTipDiaListener() {

                        @Override
                        public void onLeftClick(DialogPlus dialog, final View view) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onRightClick(DialogPlus dialog, final View view) {
                            dialog.dismiss();
                            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            startActivityForResult(intent, BLUETOOTH_REQUEST_CODE);
                        }
                    });
        }
        tipDia.show();
    }

    private final int BLUETOOTH_REQUEST_CODE = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful enable schedules handler message 1, which calls connectDevice 500 ms later;
        // a cancel only logs, so no connection is attempted.
        if (requestCode == BLUETOOTH_REQUEST_CODE) {
            switch (resultCode) {
                case RESULT_OK:
                    handler.sendEmptyMessageDelayed(1, 500);
                    L.i("onActivityResult", "蓝牙打开成功");
                    break;
                case RESULT_CANCELED:
                    L.i("onActivityResult", "蓝牙打开失败");
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Created with no Looper argument while the activity is constructed, so it runs on the main
     * thread. Message 1 is its only case, and onDestroy removes any pending one.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    connectDevice();
                    break;
            }
        }
    };

    /**
     * Builds one line data set from the assets file sine.txt, read anew on each call, drawn at
     * width 2 without point circles. Type 1 uses the explain colour; any other value uses my_blue.
     */
    protected LineData generateLineData(int type) {
        ArrayList<ILineDataSet> sets = new ArrayList<>();

        LineDataSet set2 = new LineDataSet(FileUtils.loadEntriesFromAssets(getActivity().getAssets(), "sine.txt"), "Sine function");
        set2.setLineWidth(2f);
        set2.setDrawCircles(false);
        set2.setColor(type == 1 ? ColorUtils.getColor(getContext(), R.color.explain) : ColorUtils.getColor(getContext(), R.color.my_blue));
        sets.add(set2);
        return new LineData(sets);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs again after every pause, and the isRegistered check avoids a second
        // registration, which EventBus rejects. onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);

        // Clearing the flags stops late BLE callbacks and the chart easing from acting, and
        // removing message 1 cancels a pending delayed connect.
        if (drawable != null && drawable.isRunning()) {
            drawable.stop();
        }
        isDisplay = false;
        isShowAnim = false;
        handler.removeMessages(1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_connect_ble;
    }

    public boolean isBindBle(BleDevice bleDevice) {
        return false;
    }

    /**
     * Receives EventBleModel posts on the main thread while registered; it only logs them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleService(EventBleModel eventBleModel) {
        L.i("onBleService", eventBleModel.toString());
    }

    @Override
    public void bindChair(String equipment_name, BleDevice bleDevice) {
        L.i("bindChair", "bindChair = " + equipment_name + "\nbindChair = " + bleDevice.getMac());
        UserInfoBean spUserInfo = getSPUserInfo();
        if (spUserInfo != null) {
            List<BindBean> equipments = spUserInfo.getEquipment_name();
            equipments.add(new BindBean(equipment_name, 1));
            spUserInfo.setEquipment_name(equipments);
        }
        if (isDisplay) {
            isShowAnim = false;
            if (OtherUtils.isBleDeviceNull(getSPBleDevice())) {//为空的话，第一次连接，直接保存
                putSPBleDevice(bleDevice);
                GActHelper.startAct(getActivity(), GearsSettingActivity.class, "connect");
                EventBusUtils.post(10000, null);
                finish();
            } else {
                L.i("椅子mac地址", "上一个椅子mac = " + getSPBleDevice().getMac() +
                        "\n要连接mac = " + bleDevice.getMac());
                if (getSPBleDevice().getMac().equals(bleDevice.getMac())) {
                    putSPBleDevice(bleDevice);
                    if (OtherUtils.judgeIsGear0(getSPUserInfo(), bleDevice)) {//判断是否第一次进入，第一次进入跳转到档位配置
                        GActHelper.startAct(getActivity(), GearsSettingActivity.class, "connect");
                        EventBusUtils.post(10000, null);
                        finish();
                    } else {
                        GActHelper.startAct(getActivity(), MyDeviceActivity.class);
                        EventBusUtils.post(10000, null);
                        finish();
                    }
                } else {
                    //连接了其他椅子，档位归0再保存
                    putSPBleDevice(bleDevice);
                    // The stored user info's gear is reset to 0 and saved again; with no stored
                    // user info this step is skipped.
                    UserInfoBean spUserInfo1 = getSPUserInfo();
                    if (spUserInfo1 != null) {
                        spUserInfo1.setGear(0);
                        putSPUserInfo(spUserInfo1);
                    }
                    GActHelper.startAct(getActivity(), GearsSettingActivity.class, "connect");
                    EventBusUtils.post(10000, null);
                    finish();
                }
            }
        }
    }
}
