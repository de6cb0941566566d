/*
 * Exercises the lifting-table screens: finding and binding tables near a fixed spot, setting up a
 * table's Wi-Fi module, driving a bound table, editing presets and reading sitting time. setUp
 * logs one Backend account in on the phone, and each test reaches its screen through the static
 * helpers home, search and detail, which HomeTest also calls. Table state lives on Tables.Table
 * objects, so assertions read fields such as user, height, gears and gearNames right after the app
 * has acted. Only tests that call module() get a WifiModule, and tearDown stops it and clears the
 * code CameraPreview reports.
 */
package com.rj.lianyou;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dorrivex.baselibrary.utils.BaseSPManager;
import com.mirkowu.basetoolbar.BaseToolbar;
import com.rj.lianyou.app.Constants;
import com.rj.lianyou.custom.CircleProgressBar;
import com.rj.lianyou.custom.zbar.QRTableActivity;
import com.rj.lianyou.ui2.activity.AddTableActivity;
import com.rj.lianyou.ui2.activity.MCIChartActivity;
import com.rj.lianyou.ui2.activity.NewHomeActivity;
import com.rj.lianyou.ui2.activity.ProductSelectActivity;
import com.rj.lianyou.ui2.activity.TableDetailActivity;
import com.rj.lianyou.ui2.activity.TableGearSettingActivity;
import com.rj.lianyou.ui2.activity.TableLlActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.ZoneId;

import cn.bertsir.zbar.CameraPreview;
import standin.Backend;
import standin.Tables;
import standin.WifiModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 15-19: the lifting table through its screens, against the backend and Wi-Fi module stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class TableTest {
    /** Where TableLlActivity searches from, and the phone is. */
    static final double LAT = 23.153153, LNG = 113.325782;
    private Backend backend;
    private Backend.User ann;
    /**
     * Null unless a test called module(); tearDown checks for that before stopping it.
     */
    private WifiModule module;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.backend();
        // The account is stored as a returning user before any screen opens, so every screen in
        // these tests starts logged in.
        ann = account(backend);
    }

    @After
    public void tearDown() throws Exception {
        AppRun.closeAll();
        backend.stop();
        if (module != null) module.stop();
        // Clearing the reported code keeps findAndBind's scan from being seen by a later test's
        // camera screen.
        CameraPreview.showCode(null);
    }

    /** Job 15: two tables near me, so the list asks for the QR code; the scanned table is bound. */
    @Test
    public void findAndBind() throws Exception {
        // SD-1 lies 0.0002 degrees east and SD-2 0.0004 degrees north of LAT, LNG, but SD-9 0.1
        // degrees north; the count of 2 checked below shows SD-9 falls outside the search range.
        backend.tables.add("SD-1", LAT, LNG + 0.0002);
        backend.tables.add("SD-2", LAT + 0.0004, LNG);
        backend.tables.add("SD-9", LAT + 0.1, LNG);
        // Granted up front so the scan screen opens with no permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constants.qr_permissions);
        TableLlActivity search = search(home());
        // The prompt's right button is what leads to scanning, so the wait is for it to exist.
        AppRun.until(() -> search.findViewById(R.id.tip_right_click) != null, 3000);
        RecyclerView list = search.findViewById(R.id.mRecyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("SD-1", ((TextView) item(search, list, 0).findViewById(R.id.tvDeviceName)).getText().toString());
        search.findViewById(R.id.tip_right_click).performClick();
        // Set before QRTableActivity opens, so its preview reports SD-2 as the scanned code.
        CameraPreview.showCode("SD-2");
        AppRun.open(AppRun.nextScreen(QRTableActivity.class));
        assertEquals("SD-2", AppRun.nextScreen(TableDetailActivity.class).getStringExtra("message"));
        assertEquals(ann, backend.tables.tables.get("SD-2").user);
        assertEquals("SD-2", BaseSPManager.getLastTable());
    }

    /** checkUseTable: someone at it (2) or offline (5) only tells so; bound to someone away (4) asks first. */
    @Test
    public void inUseOrAway() throws Exception {
        // Three tables at the phone's spot: T2 bound to another account, T4 bound to one who is
        // not present, T5 offline and unbound.
        Backend.User bob = backend.account("bob@example.com", "secret2"), eve = backend.account("eve@example.com", "secret3");
        backend.tables.bind(backend.tables.add("T2", LAT, LNG), bob);
        Tables.Table away = backend.tables.add("T4", LAT, LNG);
        backend.tables.bind(away, eve);
        away.present = false;
        backend.tables.add("T5", LAT, LNG).online = false;
        TableLlActivity search = search(home());
        AppRun.until(() -> search.findViewById(R.id.tip_left_click) != null, 3000);
        search.findViewById(R.id.tip_left_click).performClick();
        RecyclerView list = search.findViewById(R.id.mRecyclerView);
        // No list order is assumed: each item's shown name picks the expected text, text_1 for T4
        // and text_2 for the other two.
        for (int i = 0; i < 3; i++) {
            String name = ((TextView) item(search, list, i).findViewById(R.id.tvDeviceName)).getText().toString();
            String said = search.getString(name.equals("T4") ? R.string.table_conn_dialog_text_1 : R.string.table_conn_dialog_text_2);
            item(search, list, i).performClick();
            AppRun.until(() -> text(search, said) != null, 3000);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Only T4's dialog is confirmed, which binds it to the logged-in account and opens its
            // detail; the others are dismissed, leaving T2 with its owner and T5 unbound.
            if (name.equals("T4")) {
                dialog.findViewById(R.id.tvRight).performClick();
                AppRun.nextScreen(TableDetailActivity.class);
            } else {
                dialog.dismiss();
            }
        }
        assertEquals(ann, away.user);
        assertEquals(bob, backend.tables.tables.get("T2").user);
        assertNull(backend.tables.tables.get("T5").user);
    }

    /** Without a location yet, a tapped table is remembered but not bound. */
    @Test
    public void noLocationYet() throws Exception {
        // The stored position is reset and the search screen opened directly, skipping home(),
        // which would store LAT, LNG again.
        BaseSPManager.setLatitude(0);
        BaseSPManager.setLongitude(0);
        Tables.Table table = backend.tables.add("T1", LAT, LNG);
        TableLlActivity search = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), TableLlActivity.class));
        RecyclerView list = search.findViewById(R.id.mRecyclerView);
        AppRun.until(() -> list.getAdapter().getItemCount() == 1, 3000);
        item(search, list, 0).performClick();
        // No screen starts within 1 s of the tap, so the detail screen is never reached.
        assertNull(AppRun.next(1000));
        assertNull(table.user);
        assertEquals("T1", BaseSPManager.getLastTable());
    }

    /** Job 16: on the module's Wi-Fi, "new table" sets it up; home adds it to the server where I am. */
    @Test
    public void setUpWifi() throws Exception {
        module = module();
        // Putting the phone on the module's network is what separates this test from
        // notOnModuleWifi, where the same tap leads to the Wi-Fi settings.
        module.join();
        NewHomeActivity home = home();
        TableLlActivity search = search(home);
        text(search, search.getString(R.string.new_table)).performClick();
        AddTableActivity add = AppRun.open(AppRun.nextScreen(AddTableActivity.class));
        RecyclerView networks = add.findViewById(R.id.mRecyclerView);
        // Two items match the two networks module() adds; the 5 s wait allows for the list
        // arriving through the module's socket.
        AppRun.until(() -> networks.getAdapter().getItemCount() == 2, 5000);
        // Item 0 is Office, the network the module is later checked to have been given.
        item(add, networks, 0).performClick();
        AppRun.idle(100);
        ((TextView) add.findViewById(R.id.edit_content)).setText("office-key");
        add.findViewById(R.id.edit_right_click).performClick();
        // The screen may already have finished, or a confirm dialog shows; the next line presses
        // that dialog's right button.
        AppRun.until(() -> add.isFinishing() || ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 3000);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRight).performClick();
        assertTrue(add.isFinishing());
        assertEquals("Office", module.network);
        assertEquals("office-key", module.key);
        // The module's callback marks its mac online on the backend; the table then appears there
        // at the phone's latitude, within 1e-9.
        AppRun.until(() -> backend.tables.tables.containsKey("A4CF12B3C0DE"), 5000);
        assertEquals(LAT, backend.tables.tables.get("A4CF12B3C0DE").lat, 1e-9);
        AppRun.click(home, R.id.tvIndex);
        // Back on home's index tab the new table shows with its mac as its name.
        AppRun.until(() -> text(home, "A4CF12B3C0DE") != null, 3000);
    }

    /** Location not allowed yet: "new table" asks for it, and once both are allowed opens the module's screen once. */
    @Test
    public void newTableAfterAllowingLocation() throws Exception {
        module = module();
        module.join();
        TableLlActivity search = search(home());
        // Denied only after home() has stored the position, so the prompt comes from the tap on
        // "new table".
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Constants.gps_permissions);
        text(search, search.getString(R.string.new_table)).performClick();
        AppRun.idle(100);
        AppRun.allowPermissions(search);
        AppRun.nextScreen(AddTableActivity.class);
        // A second start within 500 ms would fail here, so the module's screen opens exactly once
        // after allowing.
        assertNull(AppRun.next(500));
    }

    /** Not on the module's Wi-Fi: "new table" sends the user to the Wi-Fi settings, and the module is out of reach. */
    @Test
    public void notOnModuleWifi() throws Exception {
        // No join: the phone is not on the module's network.
        module = module();
        TableLlActivity search = search(home());
        text(search, search.getString(R.string.new_table)).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRight).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, AppRun.next(1000).getAction());
        AddTableActivity add = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), AddTableActivity.class));
        // 2.5 s of running looper gives the screen time to try the module; the list stays empty
        // because it cannot be reached.
        pass(2500);
        assertEquals(0, ((RecyclerView) add.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount());
    }

    /** The module's network list: its first line skipped, CR LF line ends; an empty scan empties it. */
    @Test
    public void moduleReplies() throws Exception {
        module = module();
        // A third network, Lab at -71, so three items are expected.
        module.networks.put("Lab", -71);
        module.join();
        AddTableActivity add = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), AddTableActivity.class));
        RecyclerView networks = add.findViewById(R.id.mRecyclerView);
        AppRun.until(() -> networks.getAdapter().getItemCount() == 3, 5000);
        assertNotNull(text(add, "Lab"));
        module.networks.clear();
        View refresh = text(add, add.getString(R.string.add_table_refresh));
        // Refresh is pressed twice, 300 ms apart, after the networks were cleared; the empty scan
        // must then empty the list.
        refresh.performClick();
        AppRun.idle(300);
        refresh.performClick();
        AppRun.until(() -> networks.getAdapter().getItemCount() == 0, 5000);
    }

    /** Job 17: hold up, a memory preset, rename a preset, the reminder level, rating, unbind. */
    @Test
    public void control() throws Exception {
        Tables.Table table = backend.tables.add("T1", LAT, LNG);
        backend.tables.bind(table, ann);
        TableDetailActivity detail = detail();
        View up = detail.findViewById(R.id.upIcon);
        long down = SystemClock.uptimeMillis();
        // Held from ACTION_DOWN for 1.2 s of running looper, then released with the same downTime.
        up.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        pass(1200);
        up.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        pass(300);
        // Above 100 shows the table rose while held; unchanged after a further 600 ms shows
        // release stopped it.
        int held = table.height;
        assertTrue("height " + held, held > 100);
        pass(600);
        assertEquals(held, table.height);

        // Preset two (index 1) is set on the table 20 below the held height; tapping memory two
        // must then move the table there.
        table.gears[1] = held - 20;
        pass(1100);
        AppRun.click(detail, R.id.tvMemoryTwo);
        AppRun.until(() -> table.height == held - 20, 3000);

        // A long click on the third preset opens the rename dialog, whose name lands in
        // gearNames[2].
        detail.findViewById(R.id.tvMemoryThree).performLongClick();
        AppRun.idle(100);
        ((TextView) detail.findViewById(R.id.edit_content)).setText("Stand");
        detail.findViewById(R.id.edit_right_click).performClick();
        AppRun.until(() -> "Stand".contentEquals(((TextView) detail.findViewById(R.id.tvMemoryThree)).getText()), 3000);
        assertEquals("Stand", table.gearNames[2]);

        // The reminder needs a confirmation, the rating switches straight on; each sets isSit or
        // isRating to 1 on the table.
        AppRun.click(detail, R.id.sbRemind);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRight).performClick();
        AppRun.until(() -> detail.findViewById(R.id.sbRemind).isSelected(), 3000);
        assertEquals(1, table.isSit);
        AppRun.click(detail, R.id.sbAppraise);
        AppRun.until(() -> detail.findViewById(R.id.sbAppraise).isSelected(), 3000);
        assertEquals(1, table.isRating);

        // Closing with confirmation unbinds: the screen finishes and the table has no user.
        AppRun.click(detail, R.id.tvClose);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRight).performClick();
        AppRun.until(detail::isFinishing, 3000);
        assertNull(table.user);
    }

    /** Job 18: a preset needs the height read first; it stores the current height and takes a name of up to 5. */
    @Test
    public void presets() throws Exception {
        Tables.Table table = backend.tables.add("T1", LAT, LNG);
        backend.tables.bind(table, ann);
        // 320 is what get-height reads and what preset two then stores.
        table.height = 320;
        TableDetailActivity detail = detail();
        AppRun.click(detail, R.id.llTableGearSetting);
        TableGearSettingActivity gears = AppRun.open(AppRun.nextScreen(TableGearSettingActivity.class));
        // Setting a preset before the height was read only shows this toast.
        AppRun.click(gears, R.id.tvSetGearTwo);
        assertEquals(gears.getString(R.string.please_get_current_height), ShadowToast.getTextOfLatestToast());
        AppRun.click(gears, R.id.tvGetHeight);
        AppRun.until(() -> gears.getString(R.string.get_height_success).equals(ShadowToast.getTextOfLatestToast()), 3000);
        AppRun.click(gears, R.id.tvSetGearTwo);
        AppRun.until(() -> table.gears[1] == 320, 3000);

        gears.findViewById(R.id.tvSetGearOne).performLongClick();
        AppRun.idle(100);
        ((TextView) gears.findViewById(R.id.edit_content)).setText("Lowest");
        gears.findViewById(R.id.edit_right_click).performClick();
        // "Lowest" has 6 characters and is refused with this toast; "Low" fits the limit of 5 and
        // is stored.
        assertEquals(gears.getString(R.string.change_gear_text), ShadowToast.getTextOfLatestToast());
        ((TextView) gears.findViewById(R.id.edit_content)).setText("Low");
        gears.findViewById(R.id.edit_right_click).performClick();
        AppRun.until(() -> "Low".equals(table.gearNames[0]), 3000);
        AppRun.idle(200);
        // The detail screen opened earlier shows the new name after idling, so the rename reaches
        // it too.
        assertEquals("Low", ((TextView) detail.findViewById(R.id.tvMemoryOne)).getText().toString());
    }

    /** Job 19: time sitting at my table today, on the week and month charts. */
    @Test
    public void statistics() throws Exception {
        Tables.Table table = backend.tables.add("T1", LAT, LNG);
        backend.tables.bind(table, ann);
        long now = System.currentTimeMillis();
        long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        // Sitting starts 2 h ago, or at midnight if that is later, so the time never spans
        // yesterday: at 01:30 it is 1.5 h, giving "1.5h"; from 02:00 on, "2.0h".
        table.counted = Math.max(now - 2 * 3600_000, today);
        // Integer division leaves whole seconds, /3600f makes hours, rounded half up to one
        // decimal.
        String hours = new BigDecimal((now - table.counted) / 1000 / 3600f).setScale(1, BigDecimal.ROUND_HALF_UP) + "h";
        NewHomeActivity home = home();
        AppRun.click(home, R.id.rlMciLayout);
        MCIChartActivity chart = AppRun.open(AppRun.nextScreen(MCIChartActivity.class));
        CircleProgressBar sit = chart.findViewById(R.id.pb_sit);
        AppRun.until(() -> hours.equals(sit.getContent()), 3000);
        // Nothing counts standing time, so it reads 0.0h.
        assertEquals("0.0h", ((CircleProgressBar) chart.findViewById(R.id.pb_stand)).getContent());
        AppRun.click(chart, R.id.rbMonth);
        pass(1000);
        // The month view shows the same hours as the week, since all of it falls today.
        assertEquals(hours, sit.getContent());
    }

    // --- helpers

    /** Time passes for this long, the looper running as it goes. */
    static void pass(long millis) throws InterruptedException {
        // Runs in 50 ms steps, so 1200 takes 24 steps and a value not divisible by 50 rounds up to
        // the next multiple.
        for (long passed = 0; passed < millis; passed += 50) AppRun.idle(50);
    }

    /** Ann, logged in on the phone. */
    static Backend.User account(Backend backend) {
        Backend.User ann = backend.account("ann@example.com", "secret1");
        ann.token = "token-ann";
        // The phone stores the same token the backend account now holds, so the app's requests are
        // accepted as that account.
        AppRun.returningUser(AppRun.user(ann.token, 1));
        return ann;
    }

    /** The home screen on a phone that is at LAT, LNG, its list loaded. */
    static NewHomeActivity home() throws Exception {
        // Set before home opens; home stores it, which the next wait watches for.
        WifiModule.locate(LAT, LNG);
        NewHomeActivity home = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), NewHomeActivity.class));
        AppRun.until(() -> BaseSPManager.getLatitude() == LAT, 3000);
        // A further 300 ms for home's list to load.
        AppRun.idle(300);
        return home;
    }

    /** Home's "+", then the table entry: the search screen. */
    static TableLlActivity search(NewHomeActivity home) throws Exception {
        ((BaseToolbar) home.findViewById(R.id.mToolbar)).getRightView(0).performClick();
        ProductSelectActivity select = AppRun.open(AppRun.nextScreen(ProductSelectActivity.class));
        // On the product screen, llMciLayout is the table entry.
        AppRun.click(select, R.id.llMciLayout);
        return AppRun.open(AppRun.nextScreen(TableLlActivity.class));
    }

    /** Home, then a tap on my bound table's tile: the detail screen. */
    private TableDetailActivity detail() throws Exception {
        NewHomeActivity home = home();
        RecyclerView list = home.findViewById(R.id.mRecyclerView);
        AppRun.until(() -> list.getAdapter().getItemCount() > 0, 3000);
        item(home, list, 0).findViewById(R.id.civDeviceImage).performClick();
        TableDetailActivity detail = AppRun.open(AppRun.nextScreen(TableDetailActivity.class));
        // A line break in tvName is taken as the table's name and state having loaded.
        AppRun.until(() -> detail.findViewById(R.id.tvName) != null && ((TextView) detail.findViewById(R.id.tvName)).getText().toString().contains("\n"), 3000);
        return detail;
    }

    /** A module on SDesk-42 that sees two networks; the app's socket leads to it; it reaches the backend. */
    private WifiModule module() throws Exception {
        // The callback marks the table with the module's mac online, which setUpWifi waits for.
        WifiModule module = new WifiModule("SDesk-42", "A4CF12B3C0DE", m -> backend.tables.online(m.mac));
        module.networks.put("Office", -42);
        module.networks.put("Guest", -57);
        // The property is process-wide and stays set; each module() call overwrites it with the
        // new module's port.
        System.setProperty("socksProxyPort", String.valueOf(module.port()));
        return module;
    }

    /** The shown text view with this text, on the screen or the dialog over it. */
    static View text(Activity screen, String text) {
        View found = AppRun.find(screen.getWindow().getDecorView(), text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog is searched only when the screen lacks the text and the latest dialog is
        // still showing.
        if (found == null && dialog != null && dialog.isShowing()) found = AppRun.find(dialog.getWindow().getDecorView(), text);
        return found;
    }

    /** The position-th item of a list, laid out as on the screen. */
    static View item(Activity screen, RecyclerView list, int position) {
        View root = screen.getWindow().getDecorView();
        // A fixed 480x800 layout makes the RecyclerView bind its visible items; without it
        // findViewHolderForAdapterPosition can return null and .itemView would throw.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
