package com.rj.lianyou;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.widget.TextView;

import com.rj.lianyou.bean.UserInfoBean;
import com.rj.lianyou.bean2.EventBusBean;
import com.rj.lianyou.custom.TableAppraiseDialog;
import com.rj.lianyou.custom.TableRemindDialog;
import com.rj.lianyou.ui.login.LoginActivity;
import com.rj.lianyou.ui2.activity.NewHomeActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.jpush.android.api.JPushInterface;
import standin.Backend;
import standin.PushService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 35: a push reaches the open screen as its dialog; an opened notification brings up home first. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private Backend backend;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        backend = AppRun.backend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void tableNoticeOnHomeThenOpenedNotificationFromTheBackground() throws Exception {
        Backend.User ann = backend.account("ann@example.com", "secret1");
        ann.token = "push-token";
        UserInfoBean user = AppRun.user(ann.token, ann.sex);
        user.setUser_id(ann.user_id);
        AppRun.returningUser(user);
        // the start with a stored user sets the push alias, then goes home
        AppRun.open(new Intent(app, LoginActivity.class));
        ActivityController<NewHomeActivity> controller = Robolectric.buildActivity(NewHomeActivity.class,
                AppRun.nextScreen(NewHomeActivity.class)).setup();
        NewHomeActivity home = controller.get();
        String alias = String.valueOf(ann.user_id);

        assertTrue(PushService.push(app, alias, PushService.MESSAGE, "{\"type\":1}"));
        AppRun.idle(100);
        Dialog remind = dialogOver(home);
        assertTrue(remind instanceof TableRemindDialog);
        assertEquals(home.getString(R.string.table_remind_dialog_text), text(remind, R.id.tvContent));
        remind.findViewById(R.id.ivClose).performClick();

        // the user has left the app; the notification opened brings the (singleTask) home back, then its dialog
        controller.pause().stop();
        assertTrue(PushService.push(app, alias, PushService.OPENED, "{\"type\":2,\"proportion\":0.2}"));
        Intent next = AppRun.nextScreen(NewHomeActivity.class);
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        controller.newIntent(next).restart().resume();
        await(() -> dialogOver(home) instanceof TableAppraiseDialog);
        Dialog appraise = dialogOver(home);
        assertEquals(home.getString(R.string.table_appraise_result_2), text(appraise, R.id.tvText1));
        assertEquals(home.getString(R.string.table_appraise_result_text) + "20%", text(appraise, R.id.tvText2));
    }

    /** What each push type posts, as a custom message and as an opened notification; one without extras posts nothing. */
    @Test
    public void pushTypesBecomeTheAppsEvents() throws Exception {
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            JPushInterface.setAlias(app, 3, "3");
            String[] extras = {"{\"type\":1,\"equipment_name\":\"T1\"}", "{\"type\":2,\"proportion\":0.3}", "{\"type\":3}",
                    "{\"type\":4,\"equipment_name\":\"D1\"}", "{\"type\":5,\"proportion\":0.1}", "{\"type\":6}", "{\"type\":7}", null};
            String[] posted = {"10005 null", "10006 0.3", "10004 null", "10021 D1", "10020 0.1", "10028 null, 10025 null", "", ""};
            for (int i = 0; i < extras.length; i++) {
                PushService.push(app, "3", PushService.MESSAGE, extras[i]);
                AppRun.idle(20);
                assertEquals(extras[i], "[" + posted[i] + "]", events.take().toString());
            }
            // a notification that only arrives posts nothing
            PushService.push(app, "3", PushService.NOTIFICATION, extras[0]);
            AppRun.idle(20);
            assertEquals("[]", events.take().toString());

            // opened: type 1 carries the name; every one starts home, the events follow 500 ms later
            for (String extra : extras) PushService.push(app, "3", PushService.OPENED, extra);
            AppRun.idle(20);
            for (int i = 0; i < extras.length; i++) {
                Intent started = shadowOf(app).getNextStartedActivity();
                assertNotNull(started);
                assertEquals(NewHomeActivity.class.getName(), started.getComponent().getClassName());
            }
            await(() -> events.seen.size() == 7);
            List<String> opened = events.take();
            Collections.sort(opened);
            assertEquals("[10004 null, 10005 T1, 10006 0.3, 10020 0.1, 10021 D1, 10025 null, 10028 null]", opened.toString());
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    /** The push events as "code data", in the order they came (screens' timers post other codes). */
    public static class Events {
        private static final List<Integer> PUSH = Arrays.asList(10004, 10005, 10006, 10020, 10021, 10025, 10028);
        private List<String> seen = new ArrayList<>();

        @Subscribe
        public void on(EventBusBean event) {
            if (PUSH.contains(event.getCode())) seen.add(event.getCode() + " " + event.getData());
        }

        List<String> take() {
            List<String> taken = seen;
            seen = new ArrayList<>();
            return taken;
        }
    }

    /** The latest dialog showing over this screen (screens of earlier tests may still listen on the bus). */
    private static Dialog dialogOver(Activity screen) {
        Dialog latest = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context context = dialog.getContext();
            while (!(context instanceof Activity) && context instanceof ContextWrapper) context = ((ContextWrapper) context).getBaseContext();
            if (context == screen && dialog.isShowing()) latest = dialog;
        }
        return latest;
    }

    /** The receiver's timer runs in real time: idles until the check holds, at most 3 s. */
    private static void await(BooleanSupplier check) throws InterruptedException {
        for (int i = 0; i < 30 && !check.getAsBoolean(); i++) AppRun.idle(100);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
