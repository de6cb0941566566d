package com.rj.lianyou;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.Backend;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's host for a start as its users do it (`mvn test -Pstart`): Robolectric starts the
 * manifest's launcher activity, the app runs on its own timers, each screen it opens is printed
 * and saved as a PNG under target/screens. -Dapp.taps=id,id taps those views in turn, each once
 * it is on the current screen or on a dialog over it; an entry id=text types that text into the
 * view instead. -Dapp.seconds is how long to wait for the next screen. The backend stand-in runs
 * on a free local port, where the JVM's HTTP proxy setting points the app's fixed hosts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Backend backend = Backend.start(0);
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        Application app = RuntimeEnvironment.getApplication();
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String[] taps = System.getProperty("app.taps", "").split(",");
        long wait = Long.getLong("app.seconds", 5) * 1000;
        File dir = new File("target/screens");
        dir.mkdirs();
        Activity screen = null;
        int shots = 0, tap = 0;
        long until = 0;
        while (next != null || System.currentTimeMillis() < until) {
            if (next != null && next.getComponent() == null) {
                // not a screen of the app: the system's permission dialog, where the user allows; other pages are only reported
                System.out.println("intent: " + next);
                if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) AppRun.allowPermissions(screen);
            } else if (next != null) {
                if (screen != null) {
                    // what the screen was loading still lands on it before the picture
                    AppRun.idle(1000);
                    save(screen, new File(dir, ++shots + "-" + screen.getClass().getSimpleName() + ".png"));
                }
                screen = AppRun.open(next);
                System.out.println("screen: " + screen.getClass().getName());
                until = System.currentTimeMillis() + wait;
            } else if (tap < taps.length && !taps[tap].isEmpty()) {
                String[] entry = taps[tap].split("=", 2);
                int id = app.getResources().getIdentifier(entry[0], "id", app.getPackageName());
                View view = screen.findViewById(id);
                Dialog dialog = ShadowDialog.getLatestDialog();
                if ((view == null || !view.isShown()) && dialog != null && dialog.isShowing()) view = dialog.findViewById(id);
                if (view != null && view.isShown()) {
                    System.out.println("tap: " + taps[tap++]);
                    if (entry.length > 1) {
                        ((TextView) view).setText(entry[1]);
                    } else {
                        view.performClick();
                    }
                }
            }
            AppRun.idle(100);
            next = shadowOf(app).getNextStartedActivity();
        }
        if (screen != null) save(screen, new File(dir, ++shots + "-" + screen.getClass().getSimpleName() + ".png"));
        backend.stop();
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
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved: " + file);
    }
}
