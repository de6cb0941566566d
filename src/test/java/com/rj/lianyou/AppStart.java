package com.rj.lianyou;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.view.WheelView;
import com.mirkowu.basetoolbar.BaseToolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's host for a start as its users do it (`mvn test -Pstart`): Robolectric starts the
 * manifest's launcher activity, the app runs on its own timers, each screen it opens is printed
 * and saved as a PNG under target/screens. -Dapp.taps=a,b,... taps and types in turn, each once
 * it can be done on the current screen or a dialog over it (see tap). -Dapp.seconds is how long to wait for the next screen. The backend stand-in runs
 * on a free local port, where the JVM's HTTP proxy setting points the app's fixed hosts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Backend backend = Backend.start(0);
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        // the phone's Bluetooth, services and process; a chair nearby (-Dchair.address=...), and the text the camera sees (-Dcamera.code)
        standin.ChairPhone.setUp();
        standin.ChairDevice.startFromSettings();
        cn.bertsir.zbar.CameraPreview.showCode(System.getProperty("camera.code"));
        // the phone's location and the Wi-Fi module it is joined to, as -Dapp.location and -Dapp.module ask
        standin.WifiModule.fromSettings(backend);
        Application app = RuntimeEnvironment.getApplication();
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String[] taps = System.getProperty("app.taps", "").split(",");
        long wait = Long.getLong("app.seconds", 5) * 1000;
        File dir = new File("target/screens");
        dir.mkdirs();
        // this run's pictures only
        for (File old : dir.listFiles()) old.delete();
        Activity screen = null;
        List<Activity> stack = new ArrayList<>();
        Set<Activity> hidden = new HashSet<>();
        int shots = 0, tap = 0;
        long until = 0, last = 0;
        // a wait that a tap asks for, or a view held down, keeps the run going
        while (next != null || System.currentTimeMillis() < until || held != null || tap < taps.length && taps[tap].startsWith("~")) {
            if (next != null && next.getComponent() == null) {
                // not a screen of the app: the system's permission dialog, where the user allows; other pages are only reported
                System.out.println("intent: " + next);
                if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) AppRun.allowPermissions(screen);
            } else if (next != null) {
                if (screen != null) {
                    // what the screen was loading still lands on it before the picture (one in the background holds nothing back)
                    if (!hidden.contains(screen)) AppRun.idle(1000);
                    save(screen, new File(dir, ++shots + "-" + screen.getClass().getSimpleName() + ".png"));
                }
                Activity running = running(stack, next);
                // the screen the user leaves goes to the background, as on a phone
                if (screen != null && !screen.isFinishing() && screen != running && !hidden.contains(screen)) hide(screen, hidden);
                if (running != null) {
                    // singleTask or singleTop: the screen that runs gets the intent, those above it close (and go through their end below)
                    InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(running, next);
                    for (Activity above : stack.subList(stack.indexOf(running) + 1, stack.size())) above.finish();
                    screen = running;
                    if (hidden.remove(screen)) AppRun.controller(screen).restart().resume();
                } else {
                    screen = AppRun.open(next);
                    stack.add(screen);
                }
                System.out.println("screen: " + screen.getClass().getName());
                last = System.currentTimeMillis();
                until = last + wait;
            } else if (tap < taps.length && taps[tap].startsWith(">")) {
                // a screen that only the manifest names, started as a launcher or adb would
                System.out.println("tap: " + taps[tap]);
                next = new Intent().setClassName(app, app.getPackageName() + taps[tap++].substring(1));
                continue;
            } else if (tap < taps.length && taps[tap].equals("@home")) {
                // the user leaves the app: its screen goes to the background
                System.out.println("tap: " + taps[tap++]);
                hide(screen, hidden);
            } else if (tap < taps.length && taps[tap].equals("@back") && back(screen)) {
                System.out.println("tap: " + taps[tap++]);
                last = System.currentTimeMillis();
                until = last + wait;
            } else if (tap < taps.length && taps[tap].startsWith("@notification")) {
                // the user taps the latest of the app's notifications that leads somewhere (@notification=text: that shows the text)
                String text = taps[tap].replaceFirst("^@notification=?", "");
                Notification latest = null;
                for (Notification shown : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
                    if (shown.contentIntent != null && (text.isEmpty() || text.equals(shown.extras.getString(Notification.EXTRA_TITLE))
                            || text.equals(shown.extras.getString(Notification.EXTRA_TEXT)))) latest = shown;
                }
                if (latest != null) {
                    System.out.println("tap: " + taps[tap++]);
                    latest.contentIntent.send();
                }
            } else if (tap < taps.length && (taps[tap].isEmpty() || tap(screen, taps[tap], System.currentTimeMillis() - last))) {
                System.out.println("tap: " + taps[tap++]);
                last = System.currentTimeMillis();
                until = last + wait;
            }
            AppRun.idle(100);
            for (Activity closing : stack) {
                // a screen that finished goes through its end, as on a phone (one in the background is only destroyed)
                if (!closing.isFinishing() || closing.isDestroyed()) continue;
                if (hidden.remove(closing)) {
                    AppRun.controller(closing).destroy();
                } else {
                    AppRun.controller(closing).pause().stop().destroy();
                }
            }
            stack.removeIf(Activity::isFinishing);
            animate(screen);
            seen(app);
            next = shadowOf(app).getNextStartedActivity();
            // a screen that closed as it started another leaves the user on the new one: the one below stays behind it
            if (screen.isFinishing() && !stack.isEmpty() && (next == null || next.getComponent() == null)) {
                // the screen closed: the user is back on the one below, which gets its result
                Activity closed = screen;
                screen = stack.get(stack.size() - 1);
                try {
                    shadowOf(screen).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
                } catch (RuntimeException e) {
                    // it was not started for a result
                }
                if (hidden.remove(screen)) AppRun.controller(screen).restart().resume();
                System.out.println("back: " + screen.getClass().getName());
                last = System.currentTimeMillis();
            }
            // -Dpush: the push service's push, a few seconds after home is shown
            standin.PushService.fromSettings(screen);
            if (next == null) next = shadowOf(app).getNextStartedActivity();
        }
        if (screen != null) save(screen, new File(dir, ++shots + "-" + screen.getClass().getSimpleName() + ".png"));
        backend.stop();
    }

    /**
     * One entry of -Dapp.taps, once the screen or a dialog over it shows its view: an id taps that
     * view (within/id: the one inside that other view), id=text types into it (or turns a wheel to
     * that item), a text taps the view that shows
     * it (scrolling its list to it), @right the toolbar's right view, ~ms waits that long after the
     * last tap or screen, id^ms holds the view down that long, id! presses it long. False while it
     * can't be done yet. The loop in start takes more: >.ui.SomeActivity starts that screen, @home
     * sends the app to the background, @back presses the back key, @notification taps the app's
     * latest notification, @notification=text the one that shows that text.
     */
    static boolean tap(Activity screen, String entry, long since) throws Exception {
        if (entry.startsWith("~")) return since >= Long.parseLong(entry.substring(1));
        if (moving && held == null) return false;
        long hold = entry.matches(".*\\^\\d+") ? Long.parseLong(entry.replaceAll(".*\\^", "")) : 0;
        boolean longPress = entry.endsWith("!");
        if (hold > 0 || longPress) entry = entry.replaceAll("(\\^\\d+|!)$", "");
        String[] parts = entry.split("=", 2);
        Application app = RuntimeEnvironment.getApplication();
        // within/id: the view with that id inside the view with the first (two pickers' hour wheels)
        String[] path = parts[0].split("/");
        int within = path.length > 1 ? app.getResources().getIdentifier(path[0], "id", app.getPackageName()) : 0;
        int id = app.getResources().getIdentifier(path[path.length - 1], "id", app.getPackageName());
        View view = null;
        if (entry.equals("@right")) {
            BaseToolbar toolbar = find(screen.getWindow().getDecorView(), BaseToolbar.class);
            view = toolbar == null ? null : toolbar.getRightView(0);
        } else if (id != 0 && within != 0) {
            View outer = top(screen, v -> v.getId() == within);
            view = outer == null ? null : top(outer, v -> v.getId() == id);
        } else if (id != 0) {
            view = top(screen, v -> v.getId() == id);
        } else {
            String text = entry;
            Predicate<View> shows = v -> v instanceof TextView && text.contentEquals(((TextView) v).getText());
            view = top(screen, shows);
            // a row below the fold: its list scrolls to it first
            for (View list : lists(screen.getWindow().getDecorView(), new ArrayList<>())) {
                int scrolled = 0, by = Math.max(list.getHeight() / 2, 50);
                for (int step = 0; view == null && step < 100 && list.canScrollVertically(1); step++) {
                    scroll(list, by);
                    scrolled += by;
                    view = top(screen, shows);
                }
                // not there (yet): the list goes back to where the user left it
                if (view == null) scroll(list, -scrolled);
            }
            // the text's row or button takes the tap
            while (view != null && !view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        }
        if (view == null || !view.isShown()) return false;
        if (parts.length > 1 && view instanceof WheelView) {
            // the wheel turned until that item shows in its middle
            if (!turn((WheelView) view, parts[1])) return false;
        } else if (parts.length > 1 && id != 0) {
            ((TextView) view).setText(parts[1]);
        } else if (longPress) {
            view.performLongClick();
        } else if (hold > 0) {
            // held down for that long, then let go
            if (held == null) {
                held = view;
                heldUntil = System.currentTimeMillis() + hold;
                touch(view, MotionEvent.ACTION_DOWN);
                return false;
            }
            if (System.currentTimeMillis() < heldUntil) return false;
            touch(held, MotionEvent.ACTION_UP);
            held = null;
        } else {
            view.performClick();
        }
        return true;
    }

    /**
     * The shown view that matches, topmost first: a showing dialog before the screen under it, and in
     * a window the later child (a DialogPlus over the content) before the earlier ones.
     */
    static View top(Activity screen, Predicate<View> match) {
        for (Dialog dialog : dialogs(screen)) {
            View found = top(dialog.getWindow().getDecorView(), match);
            if (found != null) return found;
        }
        return top(screen.getWindow().getDecorView(), match);
    }

    /** The dialogs showing over this screen, topmost first: a dialog is a window over the screen whose context made it (or any screen, from a service). */
    static List<Dialog> dialogs(Activity screen) {
        List<Dialog> over = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context context = owner(dialog);
            if (dialog.isShowing() && (context == screen || !(context instanceof Activity))) over.add(0, dialog);
        }
        return over;
    }

    /** The screen whose context made the dialog, or the service or app that did. */
    static Context owner(Dialog dialog) {
        Context context = dialog.getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) context = ((ContextWrapper) context).getBaseContext();
        return context;
    }

    static View top(View view, Predicate<View> match) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = top(((ViewGroup) view).getChildAt(i), match);
                if (found != null) return found;
            }
        }
        return match.test(view) && view.isShown() ? view : null;
    }

    /** The lists and scroll views in this window that are shown. */
    static List<View> lists(View view, List<View> found) {
        if (!view.isShown()) return found;
        if (view instanceof RecyclerView || view instanceof AbsListView || view instanceof ScrollView) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) lists(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    static void scroll(View list, int by) {
        if (list instanceof AbsListView) {
            ((AbsListView) list).scrollListBy(by);
        } else {
            list.scrollBy(0, by);
        }
    }

    /** A wheel turns to the item that shows this text; the app reads the item in its middle. */
    static boolean turn(WheelView wheel, String text) throws Exception {
        // the wheel has no getter that the app calls: the host reads what it shows
        Field field = WheelView.class.getDeclaredField("adapter");
        field.setAccessible(true);
        WheelAdapter items = (WheelAdapter) field.get(wheel);
        for (int i = 0; items != null && i < items.getItemsCount(); i++) {
            if (text.equals(String.valueOf(items.getItem(i)))) {
                wheel.setCurrentItem(i);
                return true;
            }
        }
        return false;
    }

    /**
     * The system's back key: a showing dialog takes it first, else the screen (and a DialogPlus on
     * it). False while the window is not on the display yet, where no key reaches it.
     */
    static boolean back(Activity screen) {
        if (moving) return false;
        List<Dialog> over = dialogs(screen);
        Window window = over.isEmpty() ? screen.getWindow() : over.get(0).getWindow();
        if (!window.getDecorView().isAttachedToWindow()) return false;
        window.getCallback().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.getCallback().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        return true;
    }

    /** While a view animation runs (a dialog coming or going), the user's next tap waits for it. */
    static boolean moving;

    /** A view animation that has started runs to its end by the clock, as a phone's frames would run it. */
    static void animate(Activity screen) {
        moving = animate(screen.getWindow().getDecorView());
        for (Dialog dialog : dialogs(screen)) moving |= animate(dialog.getWindow().getDecorView());
    }

    /** True while one in this view runs on (one that repeats for ever aside). */
    static boolean animate(View view) {
        boolean runs = false;
        Animation animation = view.getAnimation();
        if (animation != null && !animation.hasEnded() && animation.getRepeatCount() != Animation.INFINITE) {
            runs = animation.getTransformation(AnimationUtils.currentAnimationTimeMillis(), new Transformation());
            if (!runs && !animation.getFillAfter() && view.getAnimation() == animation) view.clearAnimation();
        }
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) runs |= animate(((ViewGroup) view).getChildAt(i));
        }
        return runs;
    }

    private static int toasts;
    private static final Set<Notification> notified = Collections.newSetFromMap(new IdentityHashMap<>());
    private static final Set<Dialog> reported = Collections.newSetFromMap(new IdentityHashMap<>());

    /** What the user sees come and go: each toast, each dialog (and the screen it is made on), each of the app's notifications, when it appears. */
    static void seen(Application app) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && reported.add(dialog)) {
                TextView first = find(dialog.getWindow().getDecorView(), TextView.class);
                System.out.println("dialog: " + dialog.getClass().getSimpleName() + " on " + owner(dialog).getClass().getSimpleName()
                        + (first == null || first.length() == 0 ? "" : " | " + first.getText()));
            }
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        for (Notification shown : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if (notified.add(shown)) {
                System.out.println("notification: " + shown.extras.getString(Notification.EXTRA_TITLE) + " | " + shown.extras.getString(Notification.EXTRA_TEXT));
            }
        }
    }

    static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, view.getWidth() / 2f, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View held;
    private static long heldUntil;

    static void hide(Activity screen, Set<Activity> hidden) {
        AppRun.controller(screen).pause().stop();
        hidden.add(screen);
    }

    /** The open screen that takes this intent itself, as its launch mode asks, or null. */
    static Activity running(List<Activity> stack, Intent intent) throws Exception {
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i);
            boolean top = i == stack.size() - 1;
            if (!activity.isFinishing() && activity.getClass().getName().equals(intent.getComponent().getClassName())
                    && (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK || top && info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP)) {
                return activity;
            }
        }
        return null;
    }

    /** A view animation (a fade-in) would be drawn at its first frame: the picture shows its end. */
    static void endAnimations(View view) {
        view.clearAnimation();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) endAnimations(((ViewGroup) view).getChildAt(i));
        }
    }

    static void save(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 480, height = root.getHeight() > 0 ? root.getHeight() : 800;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        endAnimations(root);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // a dialog is a window of its own, drawn over the screen's middle
        List<Dialog> dialogs = dialogs(activity);
        Collections.reverse(dialogs);
        for (Dialog dialog : dialogs) {
            View window = dialog.getWindow().getDecorView();
            // as wide as the phone lays its window out (its own width, a share of the screen, or what its content asks)
            window.measure(window.getWidth() > 0 ? View.MeasureSpec.makeMeasureSpec(window.getWidth(), View.MeasureSpec.EXACTLY)
                            : View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
            window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
            endAnimations(window);
            canvas.save();
            canvas.translate((width - window.getMeasuredWidth()) / 2f, (height - window.getMeasuredHeight()) / 2f);
            window.draw(canvas);
            canvas.restore();
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved: " + file);
    }
}
