/*
 * Robolectric tests that drive the standing-desk arm screens from start to finish. Each test seeds
 * a Backend object with arms placed at coordinates, or with the signed-in user's holder
 * (reminders, work days, hours, stand times). It then opens activities through AppRun and polls
 * with AppRun.until, for up to 5000 ms, until the screens or the backend show the expected state.
 * setUp creates and signs in a user and stores a location. tearDown clears any scanned code and
 * stops the backend. Private helpers lay out RecyclerViews, send touch events and pass child
 * screens' result codes back to the parent with receiveResult.
 */
package com.rj.lianyou;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.dorrivex.baselibrary.utils.BaseSPManager;
import com.dorrivex.baselibrary.utils.BitmapUtil;
import com.dorrivex.baselibrary.widget.SwipeItemLayout;
import com.rj.lianyou.app.Constants;
import com.rj.lianyou.custom.DateDialog;
import com.rj.lianyou.custom.TipOneDialog;
import com.rj.lianyou.custom.TipOneDialog2;
import com.rj.lianyou.custom.zbar.QRTableActivity;
import com.rj.lianyou.ui2.activity.NewHomeActivity;
import com.rj.lianyou.ui3.activity.AddDuoStandActivity;
import com.rj.lianyou.ui3.activity.DuoStandActivity;
import com.rj.lianyou.ui3.activity.DuoStandDetailsActivity;
import com.rj.lianyou.ui3.activity.DuostandGearSettingActivity;
import com.rj.lianyou.ui3.activity.DuostandStandingRemindSetupActivity;
import com.rj.lianyou.ui3.activity.DuostandStatisticsActivity;
import com.rj.lianyou.ui3.activity.EditWeekTimeActivity;
import com.rj.lianyou.ui3.activity.OperateRemindActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;

import cn.bertsir.zbar.CameraPreview;
import standin.Arms;
import standin.Backend;
import standin.WifiModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 29-34: the standing-desk arm, through the screens, against the backend and Wi-Fi module stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ArmTest {
    /**
     * The location stored in setUp. Tests place arms at offsets from it: 0.001 degrees away an arm
     * is listed as nearby, 0.005 away it is listed but refused as out of range, and 0.05 away it
     * is not listed at all.
     */
    static final double LAT = 31.2304, LNG = 121.4737;
    /**
     * Created fresh for each test by AppRun.backend() and stopped in tearDown.
     */
    private Backend backend;
    private Backend.User ann;
    /**
     * The user's holder in backend.arms, holding the arms, reminder items, work days, hours and
     * stand times that tests seed before opening a screen and check afterwards.
     */
    private Arms.Holder held;
    /** The work days' editor that the setup screen started, for its result. */
    private Intent started;

    /**
     * The order matters: the account is created, given its token, then given a holder, and only
     * then passed to AppRun.user. This way the user the app starts with and the backend account
     * carry the same token.
     */
    @Before
    public void setUp() throws Exception {
        backend = AppRun.backend();
        ann = backend.account("ann@example.com", "secret1");
        ann.token = "token-ann";
        held = backend.arms.holder(ann);
        AppRun.returningUser(AppRun.user(ann.token, 1));
        // Stored through BaseSPManager so screens that search for nearby arms use LAT/LNG as the
        // device position.
        BaseSPManager.setLatitude(LAT);
        BaseSPManager.setLongitude(LNG);
    }

    @After
    public void tearDown() {
        // Clears a code set by a test, so the next test's scanner starts with no code to report.
        CameraPreview.showCode(null);
        backend.stop();
    }

    /** Job 29: two arms nearby, so the app asks for the QR code; the scanned arm is bound and opened. */
    @Test
    public void findNearbyArmsAndBindTheScannedOne() throws Exception {
        // A1 and B2 lie about 0.001 degrees away and C3 lies 0.05 away. The grid is expected to
        // hold 2 rows, which leaves C3 out.
        backend.arms.place("A1", LAT, LNG + 0.001);
        backend.arms.place("B2", LAT + 0.001, LNG);
        backend.arms.place("C3", LAT + 0.05, LNG);
        // Granted before the list opens, so the screen does not stop at a permission request.
        shadowOf(app()).grantPermissions(Constants.qr_permissions);
        DuoStandActivity list = AppRun.open(new Intent(app(), DuoStandActivity.class));
        // Waits for the accurate_conn text, the prompt to scan that appears because more than one
        // arm is nearby.
        AppRun.until(() -> AppRun.find(decor(list), list.getString(R.string.accurate_conn)) != null, 5000);
        RecyclerView grid = list.findViewById(R.id.mRecyclerView);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("B2", text(row(grid, 1), R.id.tvDeviceName));

        // tip_right_click accepts the prompt and starts QRTableActivity. showCode("B2") must be
        // set before that screen opens so its preview reports B2.
        AppRun.click(list, R.id.tip_right_click);
        Intent scan = AppRun.nextScreen(QRTableActivity.class);
        CameraPreview.showCode("B2");
        AppRun.open(scan);
        // A successful bind is checked in three places: the details screen's extra, the arm's user
        // in the backend and the stored last arm.
        assertEquals("B2", AppRun.nextScreen(DuoStandDetailsActivity.class).getStringExtra("message"));
        assertEquals(ann.user_id, backend.arms.arms.get("B2").user);
        assertEquals("B2", BaseSPManager.getLastDuostand());
    }

    /** Job 29's check of a tapped arm: in use by the user, out of range, bound by another. */
    @Test
    public void aTappedArmIsCheckedBeforeBinding() throws Exception {
        // MINE is already bound to the user, so tapping it opens its details directly, and its
        // bound field is expected to stay 0.
        backend.arms.place("MINE", LAT, LNG).user = ann.user_id;
        backend.arms.place("FAR", LAT + 0.005, LNG);
        Arms.Arm bobs = backend.arms.place("BOBS", LAT, LNG + 0.001);
        // BOBS belongs to another account. Tapping it shows table_conn_dialog_text_1, and
        // confirming with tvRight moves the binding to the user.
        bobs.user = backend.account("bob@example.com", "secret2").user_id;

        tap(nearby(), "MINE");
        assertEquals("MINE", AppRun.nextScreen(DuoStandDetailsActivity.class).getStringExtra("message"));
        assertEquals(0, backend.arms.arms.get("MINE").bound);

        // A fresh list is opened because the tap on MINE moved on to the details screen.
        DuoStandActivity list = nearby();
        tap(list, "FAR");
        // FAR is listed but refused with the range hint, and its user stays 0.
        AppRun.until(() -> dialogShows(list.getString(R.string.range_hint_content)), 5000);
        assertEquals(0, backend.arms.arms.get("FAR").user);
        tap(list, "BOBS");
        AppRun.until(() -> dialogShows(list.getString(R.string.table_conn_dialog_text_1)), 5000);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRight).performClick();
        assertEquals("BOBS", AppRun.nextScreen(DuoStandDetailsActivity.class).getStringExtra("message"));
        assertEquals(ann.user_id, bobs.user);
    }

    /** Job 29 from home: my arm on the list is not bound, so the one I used last is checked and bound again where I am. */
    @Test
    public void theArmUsedLastIsBoundAgainFromHome() throws Exception {
        // A1 is on the user's list and is the last arm used, but the arm itself has no user.
        // Opening home alone must bind it, which is seen through arm.user.
        Arms.Arm arm = backend.arms.place("A1", LAT, LNG);
        held.arms.add("A1");
        BaseSPManager.setLastDuostand("A1");
        AppRun.open(new Intent(app(), NewHomeActivity.class));
        AppRun.until(() -> arm.user == ann.user_id, 5000);
    }

    /** Job 30: on the arm module's Wi-Fi, the arm joins the office network; home registers it and lists it. */
    @Test
    public void setUpANewArmsWifi() throws Exception {
        // The module's second argument is the id that later shows up as the registered arm. Office
        // and Guest are the networks it offers.
        WifiModule module = new WifiModule("DuoStand-7", "A4CF12B3C4D5", null);
        module.networks.put("Office", -42);
        module.networks.put("Guest", -66);
        String socks = System.getProperty("socksProxyPort");
        // For the test's length, sockets go through the module's port; the previous value is put
        // back in finally.
        System.setProperty("socksProxyPort", String.valueOf(module.port()));
        try {
            module.join();
            WifiModule.locate(LAT, LNG);
            shadowOf(app()).grantPermissions(Constants.gps_permissions);
            NewHomeActivity home = AppRun.open(new Intent(app(), NewHomeActivity.class));
            DuoStandActivity list = AppRun.open(new Intent(app(), DuoStandActivity.class));
            AppRun.find(decor(list), list.getString(R.string.new_device)).performClick();
            AddDuoStandActivity add = AppRun.open(AppRun.nextScreen(AddDuoStandActivity.class));
            RecyclerView networks = add.findViewById(R.id.mRecyclerView);
            // Networks load asynchronously, so the test waits for both rows. Row 0 is expected to
            // be Office, which the assertion on module.network checks.
            AppRun.until(() -> networks.getAdapter().getItemCount() == 2, 5000);
            row(networks, 0).performClick();
            ((TextView) add.findViewById(R.id.edit_content)).setText("pass1234");
            add.findViewById(R.id.edit_right_click).performClick();
            // Saving shows a TipOneDialog2. Its tvRight button sends the chosen network and the
            // password to the module and closes the add screen.
            AppRun.until(() -> ShadowDialog.getLatestDialog() instanceof TipOneDialog2, 5000);
            ShadowDialog.getLatestDialog().findViewById(R.id.tvRight).performClick();
            assertEquals("Office", module.network);
            assertEquals("pass1234", module.key);
            assertTrue(add.isFinishing());
            // Registration happens after the add screen has closed. Tapping the tvIndex tab on
            // home then lists the arm by its id.
            AppRun.until(() -> held.arms.contains("A4CF12B3C4D5"), 5000);
            AppRun.click(home, R.id.tvIndex);
            AppRun.until(() -> AppRun.find(decor(home), "A4CF12B3C4D5") != null, 5000);
        } finally {
            module.stop();
            System.setProperty("socksProxyPort", socks);
        }
    }

    /** Job 31: up, a preset, the remind switch, a preset's name and unbinding, with the height polled. */
    @Test
    public void controlTheArm() throws Exception {
        Arms.Arm arm = backend.arms.place("A1", LAT, LNG);
        arm.user = ann.user_id;
        BaseSPManager.setLastDuostand("A1");
        DuoStandDetailsActivity details = AppRun.open(new Intent(app(), DuoStandDetailsActivity.class).putExtra("message", "A1"));
        // The title reads the arm's id, a newline and index_state_text once the arm's state has
        // loaded.
        AppRun.until(() -> ("A1\n" + details.getString(R.string.index_state_text)).equals(text(decor(details), R.id.tvName)), 5000);
        // press sends a touch down and up rather than a click. The height polled from the arm then
        // reaches 5 in the stored current height.
        press(details.findViewById(R.id.upIcon));
        AppRun.until(() -> BaseSPManager.getCurrentDuostandHeight() == 5, 5000);
        // The second preset drives the arm to a height of 40. The remind switch turns off and sets
        // is_sit to 0.
        AppRun.click(details, R.id.tvMemoryTwo);
        AppRun.until(() -> arm.height == 40, 5000);
        AppRun.click(details, R.id.sbRemind);
        AppRun.until(() -> !details.findViewById(R.id.sbRemind).isSelected(), 5000);
        assertEquals(0, arm.is_sit);

        // A long click on a preset opens a name editor in the same window. The new name reaches
        // both the arm's gear_one_name and the label.
        details.findViewById(R.id.tvMemoryOne).performLongClick();
        ((TextView) details.findViewById(R.id.edit_content)).setText("Desk");
        details.findViewById(R.id.edit_right_click).performClick();
        AppRun.until(() -> "Desk".equals(arm.gear_one_name) && "Desk".equals(text(decor(details), R.id.tvMemoryOne)), 5000);

        // tvClose asks through a TipOneDialog. Confirming unbinds the arm, setting user to 0, and
        // clears the stored last arm to an empty string.
        AppRun.click(details, R.id.tvClose);
        assertTrue(ShadowDialog.getLatestDialog() instanceof TipOneDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRight).performClick();
        AppRun.until(details::isFinishing, 5000);
        assertEquals(0, arm.user);
        assertEquals("", BaseSPManager.getLastDuostand());
    }

    /** Job 32: a preset stores the height read from the arm, and takes a new name back to the arm's screen. */
    @Test
    public void storeAndNameThePresets() throws Exception {
        Arms.Arm arm = backend.arms.place("A1", LAT, LNG);
        arm.user = ann.user_id;
        // 30 is the height the gear screen reads from the arm when tvGetHeight is tapped.
        arm.height = 30;
        DuoStandDetailsActivity details = AppRun.open(new Intent(app(), DuoStandDetailsActivity.class).putExtra("message", "A1"));
        AppRun.until(() -> "Stand".equals(text(decor(details), R.id.tvMemoryTwo)), 5000);
        AppRun.click(details, R.id.llTableGearSetting);
        DuostandGearSettingActivity gears = AppRun.open(AppRun.nextScreen(DuostandGearSettingActivity.class));
        // Setting a preset before reading the height only toasts please_get_current_height. After
        // get_height_success, the same tap stores 30 as gear_two.
        AppRun.click(gears, R.id.tvSetGearTwo);
        assertEquals(gears.getString(R.string.please_get_current_height), ShadowToast.getTextOfLatestToast());
        AppRun.click(gears, R.id.tvGetHeight);
        AppRun.until(() -> gears.getString(R.string.get_height_success).equals(ShadowToast.getTextOfLatestToast()), 5000);
        AppRun.click(gears, R.id.tvSetGearTwo);
        AppRun.until(() -> arm.gear_two == 30, 5000);

        gears.findViewById(R.id.tvSetGearOne).performLongClick();
        ((TextView) gears.findViewById(R.id.edit_content)).setText("Low");
        gears.findViewById(R.id.edit_right_click).performClick();
        // The rename made on the gear screen also appears on the details screen, which stays open
        // underneath.
        AppRun.until(() -> "Low".equals(arm.gear_one_name) && "Low".equals(text(decor(details), R.id.tvMemoryOne)), 5000);
    }

    /** Job 33: a reminder added, switched off, edited, and deleted from the swipe menu; the work days changed. */
    @Test
    public void setUpStandingReminders() throws Exception {
        DuostandStandingRemindSetupActivity setup = reminders();
        // With nothing changed, the work days are Monday to Friday, separated by tabs.
        assertEquals("Mon\tTue\tWed\tThu\tFri", text(decor(setup), R.id.tv_weeks));
        RecyclerView list = setup.findViewById(R.id.mRecyclerView);

        AppRun.click(setup, R.id.ll_add_remind);
        remindAt(setup, 10, 30);
        AppRun.until(() -> list.getAdapter().getItemCount() == 1, 5000);
        assertEquals("10:30", text(row(list, 0), R.id.tv_time));
        // Switching the only reminder off sets is_open to 0 on the first stored item. Editing its
        // time to 15:30 selects the switch again.
        row(list, 0).findViewById(R.id.iv_switch).performClick();
        AppRun.until(() -> !row(list, 0).findViewById(R.id.iv_switch).isSelected(), 5000);
        assertEquals(0, held.items.get(0).is_open);
        row(list, 0).findViewById(R.id.rl_time).performClick();
        remindAt(setup, 15, 30);
        AppRun.until(() -> "15:30".equals(text(row(list, 0), R.id.tv_time)) && row(list, 0).findViewById(R.id.iv_switch).isSelected(), 5000);

        EditWeekTimeActivity week = workDays(setup);
        RecyclerView days = week.findViewById(R.id.mRecyclerView);
        // Clicking row 0 adds Sunday and clicking row 1 removes Monday, which the two assertions
        // below confirm. Sunday is stored as 7 and Monday to Friday as 1 to 5, so the days become
        // "7,2,3,4,5".
        row(days, 0).performClick();
        row(days, 1).performClick();
        // Wheel index 8 on the start hour gives 08:00.
        wheel(week, R.id.sl_start_time, R.id.hour).setCurrentItem(8);
        AppRun.click(week, R.id.tv_save);
        AppRun.until(week::isFinishing, 5000);
        // The result code is handed back against the intent workDays kept in started, so the setup
        // screen reloads the days.
        shadowOf(setup).receiveResult(started, shadowOf(week).getResultCode(), null);
        AppRun.until(() -> "Sun\tTue\tWed\tThu\tFri".equals(text(decor(setup), R.id.tv_weeks)), 5000);
        assertEquals("08:00", text(decor(setup), R.id.tv_start_time));
        assertEquals("7,2,3,4,5", held.days);

        // The row is fetched once and kept. After a leftward swipe it is the open SwipeItemLayout,
        // and its tv_delete removes the reminder from both the list and the holder.
        View row = row(list, 0);
        swipeLeft(list, row);
        assertTrue(((SwipeItemLayout) row).isOpen());
        row.findViewById(R.id.tv_delete).performClick();
        AppRun.until(() -> list.getAdapter().getItemCount() == 0, 5000);
        assertTrue(held.items.isEmpty());
    }

    /** Job 33's checks before saving work days and hours: no week day chosen, an end before the start. */
    @Test
    public void workDaysAndHoursAreCheckedBeforeSaving() throws Exception {
        EditWeekTimeActivity week = workDays(reminders());
        RecyclerView days = week.findViewById(R.id.mRecyclerView);
        // Rows 1 to 5 toggle Monday to Friday off, leaving no day chosen, so saving toasts
        // select_week_hint.
        for (int monToFri = 1; monToFri <= 5; monToFri++) row(days, monToFri).performClick();
        AppRun.click(week, R.id.tv_save);
        assertEquals(week.getString(R.string.select_week_hint), ShadowToast.getTextOfLatestToast());

        // Monday is turned back on, then the end hour is set to 08:00, which is before the 09:00
        // start, so saving toasts set_time_period_hint.
        row(days, 1).performClick();
        wheel(week, R.id.sl_end_time, R.id.hour).setCurrentItem(8);
        AppRun.click(week, R.id.tv_save);
        assertEquals(week.getString(R.string.set_time_period_hint), ShadowToast.getTextOfLatestToast());
        // After an idle of 300 ms the screen has still not finished, and the stored days and end
        // time keep their earlier values.
        AppRun.idle(300);
        assertFalse(week.isFinishing());
        assertEquals("1,2,3,4,5", held.days);
        assertEquals("18:00", held.end);
    }

    /** Job 34: this week's score first, then last week's from the week picker, computed from when the arm went up. */
    @Test
    public void officeScoreByWeek() throws Exception {
        // All seven days are work days, so every day of last week counts.
        held.days = "1,2,3,4,5,6,7";
        // previousOrSame(MONDAY) gives this week's Monday, and minusWeeks(1) gives the Monday
        // before it. For example, on Wednesday the 10th this week's Monday is the 8th and last is
        // the 1st.
        LocalDate last = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).minusWeeks(1);
        for (String at : new String[]{"10:00", "15:00"}) {
            Arms.Item item = new Arms.Item();
            item.alert_time = at;
            // added two weeks ago: every reminder of last week counts
            item.added = last.minusWeeks(1).atStartOfDay();
            held.items.add(item);
        }
        // 12 of last week's 14 reminders answered by raising the arm: 85, excellent
        for (int day = 0; day < 6; day++) {
            // Stands are placed 5 and 20 minutes after the two reminders on six days, Monday to
            // Saturday. Sunday's two reminders go unanswered.
            held.stands.add(last.plusDays(day).atTime(10, 5));
            held.stands.add(last.plusDays(day).atTime(15, 20));
        }
        DuostandStatisticsActivity statistics = AppRun.open(new Intent(app(), DuostandStatisticsActivity.class));
        // This week runs from next Monday after last to six days later, written as start, tab,
        // dash, tab, end. With no stands this week, tv_difference is selected.
        String thisWeek = last.plusWeeks(1) + "\t—\t" + last.plusWeeks(1).plusDays(6);
        AppRun.until(() -> thisWeek.equals(text(decor(statistics), R.id.tv_time)), 5000);
        assertTrue(statistics.findViewById(R.id.tv_difference).isSelected());

        // ll_time opens a DateDialog. Item 0 of its wheel is expected to be last week, which the
        // range assertion below checks.
        AppRun.click(statistics, R.id.ll_time);
        AppRun.until(() -> ShadowDialog.getLatestDialog() instanceof DateDialog, 5000);
        Dialog weeks = ShadowDialog.getLatestDialog();
        ((WheelView) weeks.findViewById(R.id.wv_date)).setCurrentItem(0);
        weeks.findViewById(R.id.tv_confirm).performClick();
        AppRun.until(() -> statistics.findViewById(R.id.tv_excellent).isSelected(), 5000);
        assertEquals(last + "\t—\t" + last.plusDays(6), text(decor(statistics), R.id.tv_time));
        assertFalse(statistics.findViewById(R.id.tv_difference).isSelected());
        // the score ring's disc, when it already has the ring's size, is drawn as it is
        Bitmap disc = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, false);
        assertFalse(BitmapUtil.getNewBitmap(disc, 8, 8).isRecycled());
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static View decor(Activity screen) {
        return screen.getWindow().getDecorView();
    }

    private static String text(View in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    /**
     * True only when a latest dialog exists, is showing and contains the given text somewhere in
     * its window.
     */
    private static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && AppRun.find(dialog.getWindow().getDecorView(), text) != null;
    }

    /** A list's row, laid out as on a tall screen. */
    private static View row(RecyclerView list, int position) {
        // The list is measured and laid out at a fixed 480 by 1600 on each call, so holders are
        // bound for the current adapter contents. Without a layout pass,
        // findViewHolderForAdapterPosition finds no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The arms nearby, once their grid has come; the tip to scan (three arms) is dismissed. */
    private static DuoStandActivity nearby() throws Exception {
        DuoStandActivity list = AppRun.open(new Intent(app(), DuoStandActivity.class));
        // Waits until the tip's left button exists, then clicks it to dismiss the prompt to scan
        // that three nearby arms bring up.
        AppRun.until(() -> list.findViewById(R.id.tip_left_click) != null, 5000);
        AppRun.click(list, R.id.tip_left_click);
        return list;
    }

    private static void tap(DuoStandActivity list, String arm) throws Exception {
        RecyclerView grid = list.findViewById(R.id.mRecyclerView);
        // Every row whose device name matches is clicked, then the looper idles 100 ms so the
        // click's work can run.
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            if (arm.equals(text(row(grid, i), R.id.tvDeviceName))) row(grid, i).performClick();
        }
        AppRun.idle(100);
    }

    private static void press(View button) {
        // Both events share the same down time, and the up comes 100 ms later at the same point
        // (10, 10) inside the button.
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    private static void swipeLeft(RecyclerView list, View row) {
        // y is the row's vertical middle. Four events 50 ms apart go from x 400 to 200: the first
        // is down, the last is up and the two between are moves, a 200 pixel drag to the left.
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        int[] xs = {400, 300, 200, 200};
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50 * i, action, xs[i], y, 0));
        }
    }

    private static DuostandStandingRemindSetupActivity reminders() throws Exception {
        DuostandStandingRemindSetupActivity setup = AppRun.open(new Intent(app(), DuostandStandingRemindSetupActivity.class));
        // A start time of 09:00 shows the setup screen has loaded its hours.
        AppRun.until(() -> text(decor(setup), R.id.tv_start_time).equals("09:00"), 5000);
        return setup;
    }

    /** The reminder editor that the setup screen just started, saved at this time; its result goes back. */
    private static void remindAt(DuostandStandingRemindSetupActivity setup, int hour, int minute) throws Exception {
        // The editor's hour and minute wheels are set by item index. After saving and finishing,
        // its result code goes back to the setup screen against the intent that started it.
        Intent started = AppRun.nextScreen(OperateRemindActivity.class);
        OperateRemindActivity editor = AppRun.open(started);
        wheel(editor, R.id.sl_time, R.id.hour).setCurrentItem(hour);
        wheel(editor, R.id.sl_time, R.id.min).setCurrentItem(minute);
        AppRun.click(editor, R.id.tv_save);
        AppRun.until(editor::isFinishing, 5000);
        shadowOf(setup).receiveResult(started, shadowOf(editor).getResultCode(), null);
    }

    /**
     * Not static, because it keeps the started intent in a field so the calling test can return
     * the result later.
     */
    private EditWeekTimeActivity workDays(DuostandStandingRemindSetupActivity setup) throws Exception {
        AppRun.click(setup, R.id.rl_edit_week_time);
        started = AppRun.nextScreen(EditWeekTimeActivity.class);
        return AppRun.open(started);
    }

    private static WheelView wheel(Activity screen, int picker, int id) {
        // The wheel is looked up inside its picker, because the week screen has an hour wheel in
        // both sl_start_time and sl_end_time.
        return ((ViewGroup) screen.findViewById(picker)).findViewById(id);
    }
}
