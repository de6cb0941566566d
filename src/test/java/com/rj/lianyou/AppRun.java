package com.rj.lianyou;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rj.lianyou.base.ToolbarActivity;
import com.rj.lianyou.bean.UserInfoBean;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.Backend;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app as its host does: screens are started from the intents the app sends, time runs for real. */
final class AppRun {
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** What a user who has been through the start once has stored: the terms agreed. */
    static void returningUser(UserInfoBean user) {
        ToolbarActivity.putFrist(false);
        if (user != null) ToolbarActivity.putSPUserInfo(user);
    }

    /** A new backend stand-in, where the app's fixed hosts now lead; the screens a test before left open close. */
    static Backend backend() throws IOException {
        closeAll();
        Backend backend = Backend.start(0);
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        return backend;
    }

    static UserInfoBean user(String token, int sex) {
        UserInfoBean user = new UserInfoBean();
        user.setUser_id(7);
        user.setToken(token);
        user.setSex(sex);
        user.setAge("30");
        user.setWeight("60");
        user.setHeight("170");
        return user;
    }

    static <T extends Activity> T open(Intent intent) throws Exception {
        // frames come as the clock moves (idle), not all at once: a screen may animate forever
        ShadowChoreographer.setPaused(true);
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        opened.add(screen);
        return screen.get();
    }

    /** The screens opened so far close, so their timers stop. */
    static void closeAll() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // a screen that closed itself, or one of an earlier test's application
            }
        }
        opened.clear();
    }

    /** The app runs until the condition holds (its answers have come back), at most this long. */
    static void until(BooleanSupplier done, long millis) throws InterruptedException {
        long until = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean()) {
            assertTrue("the app did not get there in " + millis + " ms", System.currentTimeMillis() < until);
            idle(50);
        }
    }

    /** The screen's lifecycle as the host drives it. */
    static ActivityController<?> controller(Activity screen) {
        for (ActivityController<?> controller : opened) {
            if (controller.get() == screen) return controller;
        }
        return null;
    }

    /** Lets the app's timers and callbacks run until it starts a screen, and returns that intent. */
    static Intent next(long millis) throws InterruptedException {
        long until = System.currentTimeMillis() + millis;
        do {
            idle(50);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // the system's permission dialog is not a screen of the app: allowPermissions answers it
            if (next != null && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) return next;
        } while (System.currentTimeMillis() < until);
        return null;
    }

    static Intent nextScreen(Class<?> expected) throws InterruptedException {
        Intent next = next(5000);
        assertNotNull("no screen started, expected " + expected.getSimpleName(), next);
        org.junit.Assert.assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The shown text view with this text, in a screen or on a dialog over it. */
    static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A tap, then the main looper runs (ButterKnife takes no second click before that). */
    static void click(Activity screen, int id) throws InterruptedException {
        screen.findViewById(id).performClick();
        for (int i = 0; i < 5; i++) idle(20);
    }

    /** The phone's user allows what the screen asked for, on the system's permission dialog. */
    static void allowPermissions(Activity screen) {
        ShadowActivity.IntentForResult request;
        do {
            request = shadowOf(screen).getNextStartedActivityForResult();
        } while (request != null && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(request.intent.getAction()));
        if (request == null) return;
        String[] names = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        // the answer comes back as Android's does, so the screen may ask again later
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[names.length]);
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, answer);
    }

    static void idle(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
