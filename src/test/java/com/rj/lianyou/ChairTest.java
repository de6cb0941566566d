package com.rj.lianyou;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.graphics.drawable.ColorDrawable;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.clj.fastble.data.BleDevice;
import com.google.gson.Gson;
import com.mirkowu.basetoolbar.BaseToolbar;
import com.dorrivex.baselibrary.utils.BaseSPManager;
import com.rj.lianyou.base.ToolbarActivity;
import com.rj.lianyou.bean.UserInfoBean;
import com.rj.lianyou.custom.CircleProgressBar;
import com.rj.lianyou.custom.IndicatorSeekBar.IndicatorSeekBar;
import com.rj.lianyou.service.BleScanService;
import com.rj.lianyou.ui.GetBleInfoActivity;
import com.rj.lianyou.ui.MyChair.MyChairActivity;
import com.rj.lianyou.ui.chart.MPChartActivity;
import com.rj.lianyou.ui.connect.ConnectActivity;
import com.rj.lianyou.ui.healthGuide.HealthGuideActivity;
import com.rj.lianyou.ui.login.BlueToothActivity;
import com.rj.lianyou.ui.login.LoginActivity;
import com.rj.lianyou.ui.setting.SettingActivity;
import com.rj.lianyou.ui2.activity.MciDetailActivity;
import com.rj.lianyou.ui4.TestActivity;
import com.rj.lianyou.utils.OtherUtils;
import com.suke.widget.SwitchButton;
import com.rj.lianyou.ui.connect.BleConnect.ConnectBleActivity;
import com.rj.lianyou.ui.connect.ConnectActivity2;
import com.rj.lianyou.ui.connect.IDConnect.ConnectIDActivity;
import com.rj.lianyou.custom.zbar.QRActivity;
import com.rj.lianyou.ui.gearsSetting.GearsSettingActivity;
import com.rj.lianyou.ui.myDevice.MyDeviceActivity;
import com.rj.lianyou.ui2.activity.NewHomeActivity;
import com.rj.lianyou.ui2.activity.ProductSelectActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import cn.bertsir.zbar.CameraPreview;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import standin.Backend;
import standin.ChairDevice;
import standin.ChairPhone;
import standin.Chairs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 20-28: the sensor chair, with the chair stand-in nearby and the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChairTest {
    static final String ADDRESS = "C0:FF:EE:12:34:56", ID = "c0ffee123456";

    Backend backend;
    Backend.User account;
    ChairDevice chair;

    @Before
    public void setUp() throws Exception {
        // the app's timers run on the phone's clock, which the test moves on (see LooperClock)
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> new LooperClock());
        ChairPhone.setUp();
        backend = AppRun.backend();
        account = backend.account("ann@example.com", "secret1");
        account.token = "t-ann";
        loggedIn();
        // the user allowed the location
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        chair = new ChairDevice(ADDRESS, ChairDevice.Layout.C);
        chair.powerOn();
    }

    @After
    public void tearDown() {
        ChairDevice.powerOffAll();
        CameraPreview.showCode(null);
        backend.stop();
        RxJavaPlugins.reset();
        System.clearProperty("robolectric.bindRealServices");
    }

    /** Job 20: home "+", the chair entry, the nearby chair in the grid, connect, bind, gear setting; the chair on home. */
    @Test
    public void addsTheChairFromTheNearbyList() throws Exception {
        NewHomeActivity home = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), NewHomeActivity.class));
        ((BaseToolbar) home.findViewById(R.id.mToolbar)).getRightView(0).performClick();
        ProductSelectActivity select = AppRun.open(AppRun.nextScreen(ProductSelectActivity.class));
        AppRun.click(select, R.id.llProfitLayout);
        ConnectActivity2 grid = AppRun.open(AppRun.nextScreen(ConnectActivity2.class));
        RecyclerView recycler = grid.findViewById(R.id.recycler);
        run(5, () -> recycler.getAdapter().getItemCount() == 1);
        item(recycler, 0).performClick();
        chair.gear = 6;
        ConnectBleActivity connect = AppRun.open(AppRun.nextScreen(ConnectBleActivity.class));
        // the header dates the chair's advertisement today
        assertTrue(text(connect, R.id.conn_ble_head_msg).contains(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date())));
        AppRun.open(AppRun.nextScreen(GearsSettingActivity.class));
        assertTrue(connect.isFinishing());
        // the chair's first frame was read, and the chair is bound
        run(1, () -> BaseSPManager.getGears() == 6);
        assertEquals(1, backend.chairs.bound(account).size());
        assertEquals(ID, binding().equipment_name);
        // the home list, reloaded, shows the chair
        run(2, () -> find(home, ID) != null);
    }

    /** Job 21: by its ID; a wrong one is refused. */
    @Test
    public void addsTheChairByItsId() throws Exception {
        ConnectActivity2 grid = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), ConnectActivity2.class));
        ((BaseToolbar) grid.findViewById(R.id.toolbar)).getRightView(0).performClick();
        ConnectIDActivity byId = AppRun.open(AppRun.nextScreen(ConnectIDActivity.class));
        ((TextView) byId.findViewById(R.id.device_id)).setText("C0FFEE12345");
        AppRun.click(byId, R.id.ok);
        assertEquals(byId.getString(R.string.please_input_device_id), ShadowToast.getTextOfLatestToast());
        chair.seatBattery = 91;
        chair.backBattery = 47;
        ((TextView) byId.findViewById(R.id.device_id)).setText(chair.id());
        AppRun.click(byId, R.id.ok);
        run(3, () -> started() != null);
        AppRun.open(AppRun.nextScreen(GearsSettingActivity.class));
        assertEquals(1, backend.chairs.bound(account).size());
        assertTrue(byId.isFinishing());
        // the first frame's batteries, each under its own name on the dashboard
        MyDeviceActivity dashboard = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), MyDeviceActivity.class));
        assertEquals("91%", text(dashboard, R.id.ele_cushion_2));
        assertEquals("47%", text(dashboard, R.id.ele_back_2));
    }

    /** Job 22: by its QR code, which the camera reads. */
    @Test
    public void addsTheChairByItsQrCode() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ConnectActivity2 grid = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), ConnectActivity2.class));
        AppRun.click(grid, R.id.scan_qrc_conn);
        QRActivity scan = AppRun.open(AppRun.nextScreen(QRActivity.class));
        CameraPreview.showCode(chair.id());
        run(3, () -> started() != null);
        AppRun.open(AppRun.nextScreen(GearsSettingActivity.class));
        assertEquals(1, backend.chairs.bound(account).size());
        assertTrue(scan.isFinishing());
    }

    /** Job 24: the gear the chair reports, saved on the server; then the dashboard. */
    @Test
    public void savesTheGearTheChairReports() throws Exception {
        chair.gear = 5;
        ConnectIDActivity byId = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), ConnectIDActivity.class));
        ((TextView) byId.findViewById(R.id.device_id)).setText(chair.id());
        AppRun.click(byId, R.id.ok);
        run(3, () -> started() != null);
        GearsSettingActivity gears = AppRun.open(AppRun.nextScreen(GearsSettingActivity.class));
        run(2, () -> !chair.received.isEmpty());
        assertEquals("03 02 01", hex(chair.received.get(0)));
        AppRun.click(gears, R.id.gears_ok);
        AppRun.click(gears, R.id.tip_right_click);
        run(2, () -> started() != null);
        AppRun.nextScreen(MyDeviceActivity.class);
        assertEquals("5", binding().gear);
    }

    /** Job 23: the dashboard shows the chair's gear and batteries; its switches reach the server; rename. */
    @Test
    public void dashboardShowsTheChairAndSendsItsSettings() throws Exception {
        chairAddedBefore("3");
        chair.seatBattery = 60;
        MyDeviceActivity dashboard = AppRun.open(dashboardFromHome());
        // what BleService read from the chair: seat 60 %, back 75 %; the bound gear as three bars
        run(35, () -> "60%".equals(text(dashboard, R.id.ele_cushion_2)));
        assertEquals("75%", text(dashboard, R.id.ele_back_2));
        int green = dashboard.getResources().getColor(R.color.my_green);
        assertEquals(green, ((ColorDrawable) dashboard.findViewById(R.id.gears_3).getBackground()).getColor());
        assertEquals(dashboard.getResources().getColor(R.color.white), ((ColorDrawable) dashboard.findViewById(R.id.gears_4).getBackground()).getColor());
        // the caution switch asks for the time and sends it
        ((SwitchButton) dashboard.findViewById(R.id.switch_caution)).toggle();
        Dialog times = dialogWith(R.id.tvRight);
        ((IndicatorSeekBar) times.findViewById(R.id.mSeekBar)).setProgress(50);
        times.findViewById(R.id.tvRight).performClick();
        run(2, () -> account.warning_time == 5);
        ((SwitchButton) dashboard.findViewById(R.id.switch_remind)).toggle();
        dialogWith(R.id.tvRight).findViewById(R.id.tvRight).performClick();
        run(2, () -> account.sedentary_remind != 0);
        // a new name for the chair, shown at once
        AppRun.click(dashboard, R.id.chair_name);
        ((TextView) dashboard.findViewById(R.id.edit_content)).setText("Desk chair");
        AppRun.click(dashboard, R.id.edit_right_click);
        assertEquals("Desk chair", text(dashboard, R.id.chair_name));
        // closed, it takes no more events
        AppRun.controller(dashboard).pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(dashboard));
    }

    /** Job 25: BleService uploads what the chair counted; the chart shows the week and the month from the server. */
    @Test
    public void chartShowsWhatTheChairCounted() throws Exception {
        chairAddedBefore("3");
        // the chair alone: an hour upright, then half an hour with the lower back unsupported, then up
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        chair.posture("back");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        chair.posture("away");
        MyDeviceActivity dashboard = AppRun.open(dashboardFromHome());
        run(5, () -> chair.received.size() >= 2);
        assertTrue(hex(chair.received.get(0)).startsWith("03 01 "));
        assertTrue(hex(chair.received.get(1)).startsWith("02 03 "));
        AppRun.click(dashboard, R.id.sit_statistics);
        MPChartActivity chart = AppRun.open(AppRun.nextScreen(MPChartActivity.class));
        CircleProgressBar total = chart.findViewById(R.id.pb_this_week);
        run(3, () -> "1.5h".equals(total.getContent()));
        assertEquals("1.0h", ((CircleProgressBar) chart.findViewById(R.id.pb_ok)).getContent());
        assertEquals("0.5h", ((CircleProgressBar) chart.findViewById(R.id.pb_back)).getContent());
        total.setContent("");
        AppRun.click(chart, R.id.rb_month);
        run(3, () -> "1.5h".equals(total.getContent()));
    }

    /** Job 26: time sync, history, gear change and caution as dialogs; in the background notifications, one tapped. */
    @Test
    public void remindsInTheAppAndFromTheBackground() throws Exception {
        account.warning_time = 3;
        account.sedentary_remind = 2;
        chairAddedBefore("3");
        chair.gear = 4;
        chair.seatBattery = 8;
        chair.posture("waistback");
        NewHomeActivity home = AppRun.open(homeIntent());
        run(15, chair::isConnected);
        run(5, () -> chair.received.size() >= 2);
        // the chair's gear is not the bound one
        run(5, () -> dialogShows(home.getString(R.string.gears_change_content)));
        ShadowDialog.getLatestDialog().dismiss();
        // three minutes with waist and back unsupported
        pass(Duration.ofMinutes(3));
        run(2, () -> dialogShows(home.getString(R.string.caution_content_3)));
        // the user leaves the app: the sedentary reminder after two hours, and the low battery, come as notifications
        ChairPhone.importance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(2));
        run(35, () -> notification(home.getString(R.string.ele_too_low)) != null);
        Notification remind = notification(home.getString(R.string.remind_content));
        assertNotNull(remind);
        remind.contentIntent.send();
        AppRun.idle(10);
        NewHomeActivity again = AppRun.open(AppRun.nextScreen(NewHomeActivity.class));
        run(2, () -> dialogShows(again.getString(R.string.remind_content)));
    }

    /** Job 27: the health guide's pages 1-9, each the server's page under its title. */
    @Test
    public void showsTheHealthGuidePages() throws Exception {
        int[] titles = {R.string.ser_pro, R.string.yinsi_pro, R.string.user_pro, R.string.health_guide, R.string.health_guide,
                R.string.health_guide, R.string.health_guide, R.string.table_detail_text_5, R.string.table_detail_text_5};
        for (int page = 1; page <= 9; page++) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), HealthGuideActivity.class).putExtra("message", "" + page);
            HealthGuideActivity guide = AppRun.open(intent);
            WebView web = guide.findViewById(R.id.webView);
            String url = "http://" + Backend.HOST + "/page/" + page + ".html";
            run(2, () -> url.equals(shadowOf(web).getLastLoadedUrl()));
            assertNotNull(find(guide, guide.getString(titles[page - 1])));
        }
    }

    /** Job 28: the screens that only the manifest names, and BleScanService. */
    @Test
    public void opensTheScreensOnlyTheManifestNames() throws Exception {
        // the debug scan lists the chair (the phone runs one scan at a time: this one first)
        Context app = RuntimeEnvironment.getApplication();
        BlueToothActivity scan = AppRun.open(new Intent(app, BlueToothActivity.class));
        AppRun.click(scan, R.id.tvSearch);
        run(3, () -> ((RecyclerView) scan.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount() == 1);
        run(11, () -> !scan.findViewById(R.id.tvStatus).isShown());
        // BleScanService, once bound, finds the chair for the grid
        app.bindService(new Intent(app, BleScanService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        ConnectActivity2 grid = AppRun.open(new Intent(app, ConnectActivity2.class));
        run(5, () -> ((RecyclerView) grid.findViewById(R.id.recycler)).getAdapter().getItemCount() == 1);
        // the old grid runs MyService; a long press shows the chair's details and its notifications
        ConnectActivity old = AppRun.open(new Intent(app, ConnectActivity.class));
        RecyclerView oldGrid = old.findViewById(R.id.recycler);
        run(15, () -> oldGrid.getAdapter().getItemCount() == 1);
        item(oldGrid, 0).performLongClick();
        GetBleInfoActivity info = AppRun.open(AppRun.nextScreen(GetBleInfoActivity.class));
        assertTrue(text(info, R.id.mac_info).contains(ADDRESS));
        run(6, () -> ((ViewGroup) info.findViewById(R.id.linear)).getChildCount() > 0);
        // my chairs: renamed and unbound on the server
        chairAddedBefore("3");
        MyChairActivity chairs = AppRun.open(new Intent(app, MyChairActivity.class));
        RecyclerView list = chairs.findViewById(R.id.recycler);
        run(2, () -> list.getAdapter().getItemCount() == 1);
        item(list, 0).findViewById(R.id.connect_name).performClick();
        ((TextView) chairs.findViewById(R.id.edit_content)).setText("Desk chair");
        AppRun.click(chairs, R.id.edit_right_click);
        run(2, () -> "Desk chair".equals(binding().alias) && chairs.findViewById(R.id.edit_content) == null);
        item(list, 0).findViewById(R.id.connect_pic).performLongClick();
        AppRun.click(chairs, R.id.tip_left_click);
        run(2, () -> backend.chairs.bound(account).isEmpty());
        assertTrue(OtherUtils.isBleDeviceNull(ToolbarActivity.getSPBleDevice()));
        // settings: unbind the chair, then log out
        chairAddedBefore("3");
        SettingActivity settings = AppRun.open(new Intent(app, SettingActivity.class));
        AppRun.click(settings, R.id.unbind);
        AppRun.click(settings, R.id.tip_left_click);
        run(2, () -> started() != null);
        AppRun.nextScreen(ConnectActivity.class);
        assertTrue(backend.chairs.bound(account).isEmpty());
        settings = AppRun.open(new Intent(app, SettingActivity.class));
        AppRun.click(settings, R.id.logout);
        AppRun.click(settings, R.id.tip_left_click);
        AppRun.nextScreen(LoginActivity.class);
        assertNull(ToolbarActivity.getSPUserInfo());
        AppRun.open(new Intent(app, MciDetailActivity.class));
        AppRun.open(new Intent(app, TestActivity.class));
    }

    // ---- the host's share ----

    /** What the app keeps after a login: the user info the server gave. */
    void loggedIn() {
        AppRun.returningUser(new Gson().fromJson(backend.accounts.info(account), UserInfoBean.class));
    }

    /** The user added the chair before: bound on the server, remembered by the app. */
    void chairAddedBefore(String gear) {
        backend.chairs.bind(account, ID).gear = gear;
        loggedIn();
        ToolbarActivity.putSPBleDevice(new BleDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS), -55, null, 0));
    }

    Chairs.Binding binding() {
        return (Chairs.Binding) backend.chairs.bound(account).get(0);
    }

    /** Lets the phone's clock run on for up to this many seconds, until the condition holds. */
    static void run(int seconds, BooleanSupplier until) throws InterruptedException {
        long end = SystemClock.uptimeMillis() + seconds * 1000L;
        while (!until.getAsBoolean()) {
            if (SystemClock.uptimeMillis() > end) throw new AssertionError("not within " + seconds + " s");
            // the backend answers in real time
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    static Intent homeIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), NewHomeActivity.class);
    }

    /** Home reconnects the chair it knows; a tap on it opens the dashboard. */
    Intent dashboardFromHome() throws Exception {
        NewHomeActivity home = AppRun.open(homeIntent());
        run(15, chair::isConnected);
        RecyclerView list = home.findViewById(R.id.mRecyclerView);
        run(2, () -> list.getAdapter().getItemCount() == 1);
        item(list, 0).findViewById(R.id.civDeviceImage).performClick();
        return AppRun.nextScreen(MyDeviceActivity.class);
    }

    /** Time passes on the phone (and for the chair) at once; a second at a time, so that what repeats runs each time. */
    static void pass(Duration time) {
        for (long s = time.getSeconds(); s > 0; s--) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static Notification notification(String text) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification each : shadowOf(manager).getAllNotifications()) {
            if (text.equals(each.extras.getString(Notification.EXTRA_TEXT))) return each;
        }
        return null;
    }

    /** The dialog on the screen that holds this view, once it shows. */
    static Dialog dialogWith(int id) throws InterruptedException {
        run(1, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && AppRun.find(dialog.getWindow().getDecorView(), text) != null;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The screen the app asked for last, left for AppRun.nextScreen. */
    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    static View item(RecyclerView recycler, int position) {
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 800);
        return recycler.getLayoutManager().findViewByPosition(position);
    }

    static View find(Activity screen, String text) {
        return AppRun.find(screen.getWindow().getDecorView(), text);
    }

    static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) text.append(String.format("%02x ", b));
        return text.toString().trim();
    }

    /**
     * The phone's clock for RxJava's timers: they run on the main looper by its time (SystemClock),
     * so that a test can let minutes pass in a moment, as Robolectric does for Handler timers.
     */
    static final class LooperClock extends Scheduler {
        private final Scheduler main = AndroidSchedulers.from(Looper.getMainLooper());

        @Override
        public long now(TimeUnit unit) {
            return unit.convert(SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
        }

        @Override
        public Worker createWorker() {
            Worker worker = main.createWorker();
            return new Worker() {
                @Override
                public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
                    return worker.schedule(run, delay, unit);
                }

                @Override
                public long now(TimeUnit unit) {
                    return LooperClock.this.now(unit);
                }

                @Override
                public void dispose() {
                    worker.dispose();
                }

                @Override
                public boolean isDisposed() {
                    return worker.isDisposed();
                }
            };
        }
    }
}
