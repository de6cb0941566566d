package com.rj.lianyou;

import android.Manifest;
import android.app.ActivityManager;
import android.bluetooth.BluetoothGatt;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.dorrivex.baselibrary.utils.BaseSPManager;
import com.google.gson.Gson;
import com.rj.lianyou.base.ToolbarActivity;
import com.rj.lianyou.bean.UserInfoBean;
import com.rj.lianyou.custom.zbar.QRActivity;
import com.rj.lianyou.service.BleService;
import com.rj.lianyou.ui.connect.ConnectActivity;
import com.rj.lianyou.ui.connect.IDConnect.ConnectIDActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import cn.bertsir.zbar.CameraPreview;
import cn.bertsir.zbar.QrConfig;
import io.reactivex.plugins.RxJavaPlugins;
import standin.Backend;
import standin.ChairDevice;
import standin.ChairPhone;

import static com.rj.lianyou.ChairTest.item;
import static com.rj.lianyou.ChairTest.pass;
import static com.rj.lianyou.ChairTest.run;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the chair's jobs rest on: frame layouts, pressure thresholds, the history record, the scan filter, wrong IDs. */
@RunWith(RobolectricTestRunner.class)
public class ChairRulesTest {
    final Context app = RuntimeEnvironment.getApplication();
    Backend backend;
    Backend.User account;
    BleService.MyBinder binder;
    final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = (BleService.MyBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            binder = null;
        }
    };

    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> new ChairTest.LooperClock());
        ChairPhone.setUp();
        backend = AppRun.backend();
        account = backend.account("bob@example.com", "secret1");
        account.token = "t-bob";
        AppRun.returningUser(new Gson().fromJson(backend.accounts.info(account), UserInfoBean.class));
    }

    @After
    public void tearDown() {
        ChairDevice.powerOffAll();
        CameraPreview.showCode(null);
        backend.stop();
        RxJavaPlugins.reset();
        System.clearProperty("robolectric.bindRealServices");
    }

    /** Layout A sends raw pressures, thresholded by battery (20, or 17 below 40 %; no backrest battery, no back); layout C sends 00/01. */
    @Test
    public void readsBothFrameLayoutsAndThePressureThresholds() throws Exception {
        ChairDevice a = new ChairDevice("C0:FF:EE:00:00:0A", ChairDevice.Layout.A);
        a.seatBattery = 80;
        a.backBattery = 80;
        System.arraycopy(new int[]{30, 30, 18, 18, 18}, 0, a.pressure, 0, 5);
        monitor(a);
        // 18 is below 20: waist and back unsupported
        assertEquals(80, BaseSPManager.getBackEle());
        assertEquals(1, binder.getYaoBackPost());
        // below 40 % the backrest reads 18 as pressed: upright, the window starts again
        a.backBattery = 30;
        pass(Duration.ofSeconds(35));
        assertEquals(30, BaseSPManager.getBackEle());
        assertEquals(0, binder.getYaoBackPost());
        // no backrest battery: no backrest, whatever its sensors say
        a.backBattery = 0;
        System.arraycopy(new int[]{30, 30, 30}, 0, a.pressure, 2, 3);
        pass(Duration.ofSeconds(35));
        assertEquals(1, binder.getYaoBackPost());
        // the seat at 18 is empty at 80 %, so the window is cleared; at 30 % it is sat on
        a.pressure[0] = a.pressure[1] = 18;
        pass(Duration.ofSeconds(35));
        assertEquals(0, binder.getYaoBackPost());
        a.seatBattery = 30;
        pass(Duration.ofSeconds(35));
        assertEquals(30, BaseSPManager.getSitEle());
        assertEquals(1, binder.getYaoBackPost());
        a.powerOff();
        app.unbindService(connection);

        ChairDevice c = new ChairDevice("C0:FF:EE:00:00:0C", ChairDevice.Layout.C);
        c.seatBattery = 55;
        c.backBattery = 45;
        c.posture("back");
        monitor(c);
        assertEquals(55, BaseSPManager.getSitEle());
        assertEquals(45, BaseSPManager.getBackEle());
        assertEquals(1, binder.getBackPost());
    }

    /** BleService asks for today's record after the time sync and uploads its four times as the chair counted them; an empty one stays home. */
    @Test
    public void uploadsTheHistoryRecordAsTheChairCountedIt() throws Exception {
        ChairDevice chair = new ChairDevice("C0:FF:EE:00:00:0B", ChairDevice.Layout.C);
        backend.chairs.bind(account, chair.id().toLowerCase(Locale.ROOT));
        AppRun.returningUser(new Gson().fromJson(backend.accounts.info(account), UserInfoBean.class));
        chair.posture("away");
        monitor(chair);
        run(3, () -> chair.received.size() >= 2);
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
        pass(Duration.ofSeconds(2));
        assertArrayEquals(new int[4], backend.chairs.day(account, today));
        app.unbindService(connection);
        BleManager.getInstance().disconnectAllDevice();
        // ten minutes upright, five leaning back unsupported, two with no support: seconds per posture
        chair.posture("correct");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        chair.posture("back");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        chair.posture("waistback");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        chair.posture("away");
        monitor(chair);
        run(3, () -> backend.chairs.day(account, today)[0] != 0);
        // normal, waist, back, wab
        assertArrayEquals(new int[]{600, 0, 300, 120}, backend.chairs.day(account, today));
    }

    /** The appraisal rates its whole period, not only the frames since the last upright one: 110 s upright and 10 s unsupported is good. */
    @Test
    public void appraisesTheWholePeriod() throws Exception {
        ChairDevice chair = new ChairDevice("C0:FF:EE:00:00:0D", ChairDevice.Layout.C);
        chair.posture("correct");
        monitor(chair);
        ChairPhone.importance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        binder.openTimerToRemind2(3, 120, 120);
        pass(Duration.ofSeconds(110));
        chair.posture("waistback");
        pass(Duration.ofSeconds(10));
        assertNotNull(ChairTest.notification(app.getString(R.string.appraise_content_3)));
    }

    /** MyService keeps the devices whose scan record has "MW" or "WM" at indexes 5-6. */
    @Test
    public void listsOnlyChairs() throws Exception {
        new ChairDevice("C0:FF:EE:00:00:01", ChairDevice.Layout.C).powerOn();
        ChairDevice other = new ChairDevice("C0:FF:EE:00:00:02", ChairDevice.Layout.C);
        other.name = "WM-Chair";
        other.powerOn();
        ChairDevice lamp = new ChairDevice("C0:FF:EE:00:00:03", ChairDevice.Layout.C);
        lamp.name = "Lamp";
        lamp.powerOn();
        ConnectActivity grid = AppRun.open(new Intent(app, ConnectActivity.class));
        RecyclerView recycler = grid.findViewById(R.id.recycler);
        run(3, () -> recycler.getAdapter().getItemCount() == 2);
        pass(Duration.ofSeconds(12));
        assertEquals(2, recycler.getAdapter().getItemCount());
        assertTrue(AppRun.find(item(recycler, 0), "c0ffee000001") != null || AppRun.find(item(recycler, 1), "c0ffee000001") != null);
        assertTrue(AppRun.find(item(recycler, 0), "c0ffee000002") != null || AppRun.find(item(recycler, 1), "c0ffee000002") != null);
    }

    /** An ID that is not 12 hex digits is refused; one that no chair answers to fails to connect; a QR code that is no ID closes the scan. */
    @Test
    public void refusesWrongIds() throws Exception {
        ConnectIDActivity byId = AppRun.open(new Intent(app, ConnectIDActivity.class));
        ((TextView) byId.findViewById(R.id.device_id)).setText("C0:FF:EE:12:34:56");
        AppRun.click(byId, R.id.ok);
        assertEquals(byId.getString(R.string.please_input_device_id), ShadowToast.getTextOfLatestToast());
        ((TextView) byId.findViewById(R.id.device_id)).setText("C0FFEE999999");
        AppRun.click(byId, R.id.ok);
        pass(Duration.ofSeconds(11));
        assertEquals(byId.getString(R.string.conn_error_title), ShadowToast.getTextOfLatestToast());
        assertTrue(backend.chairs.bound(account).isEmpty());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        QRActivity scan = AppRun.open(new Intent(app, QRActivity.class).putExtra(QrConfig.EXTRA_THIS_CONFIG, new QrConfig.Builder().create()));
        CameraPreview.showCode("https://example.com/chair");
        run(1, scan::isFinishing);
        assertEquals(scan.getString(R.string.qr_code_error), ShadowToast.getTextOfLatestToast());
        assertTrue(scan.isFinishing());
    }

    /** Connects the chair as the app's screens do, remembers it, and binds BleService as home does; its first frame is read. */
    void monitor(ChairDevice chair) throws InterruptedException {
        chair.powerOn();
        binder = null;
        int frames = chair.received.size();
        BleManager.getInstance().connect(chair.address, new BleGattCallback() {
            @Override
            public void onStartConnect() {
            }

            @Override
            public void onConnectFail(BleDevice device, BleException exception) {
            }

            @Override
            public void onConnectSuccess(BleDevice device, BluetoothGatt gatt, int status) {
                ToolbarActivity.putSPBleDevice(device);
                app.bindService(new Intent(app, BleService.class), connection, Context.BIND_AUTO_CREATE);
            }

            @Override
            public void onDisConnected(boolean active, BleDevice device, BluetoothGatt gatt, int status) {
            }
        });
        run(3, () -> binder != null && chair.received.size() > frames && BaseSPManager.getSitEle() == chair.seatBattery);
    }
}
