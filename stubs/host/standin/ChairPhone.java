/*
 * Stands in for the phone's share (the host's part, not part of the app) that the chair's jobs need
 * beyond Robolectric's defaults: Bluetooth LE, switched on, with the app's install-time Bluetooth
 * permissions; services that run (Robolectric only records a startService: here a started service
 * of the app is created once, hears onStartCommand for every start, and is destroyed on
 * stopService, or at the next start once it stopped itself; bound ones run through Robolectric's
 * robolectric.bindRealServices); the app's services that run, started or bound, listed by the
 * ActivityManager as a phone lists them; the app's process listed as in front while one of its
 * screens is started, as BleService asks; and a notification sound to play.
 */
package standin;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class ChairPhone extends ShadowContextImpl {
    private static final Map<ComponentName, ServiceController<? extends Service>> RUNNING = new HashMap<>();
    private static final Map<ServiceConnection, ComponentName> BOUND = new HashMap<>();
    // The services of an earlier run of the app (an earlier test) are gone with it.
    private static Application runningIn;
    private static int startId;

    @Implementation
    protected ComponentName startService(final Intent intent) {
        final ComponentName name = super.startService(intent);
        final Application app = RuntimeEnvironment.getApplication();
        if (intent.getComponent() == null || !app.getPackageName().equals(intent.getComponent().getPackageName())) return name;
        // as on a phone, the service starts on the main thread after the call returns
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ServiceController<? extends Service> running = running(app).get(intent.getComponent());
                if (running != null && shadowOf(running.get()).isStoppedBySelf()) {
                    running.destroy();
                    running = null;
                }
                if (running == null) {
                    try {
                        Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                        running = Robolectric.buildService(type, intent).create();
                    } catch (ClassNotFoundException e) {
                        return;
                    }
                    RUNNING.put(intent.getComponent(), running);
                }
                running.withIntent(intent).startCommand(0, ++startId);
            }
        });
        return name;
    }

    @Implementation
    protected boolean stopService(Intent intent) {
        boolean stopped = super.stopService(intent);
        ServiceController<? extends Service> running = intent.getComponent() == null ? null
                : running(RuntimeEnvironment.getApplication()).remove(intent.getComponent());
        if (running != null) running.destroy();
        return stopped || running != null;
    }

    @Implementation
    protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
        boolean bound = super.bindService(intent, connection, flags);
        running(RuntimeEnvironment.getApplication());
        if (bound && intent.getComponent() != null) BOUND.put(connection, intent.getComponent());
        return bound;
    }

    @Implementation
    protected void unbindService(ServiceConnection connection) {
        super.unbindService(connection);
        BOUND.remove(connection);
    }

    /** The ActivityManager that the app asks lists the app's services that run now, started or bound. */
    @Implementation
    protected Object getSystemService(String name) {
        Object service = super.getSystemService(name);
        if (Context.ACTIVITY_SERVICE.equals(name)) {
            Set<ComponentName> names = new LinkedHashSet<>(BOUND.values());
            for (Map.Entry<ComponentName, ServiceController<? extends Service>> each : running(RuntimeEnvironment.getApplication()).entrySet()) {
                if (!shadowOf(each.getValue().get()).isStoppedBySelf()) names.add(each.getKey());
            }
            List<ActivityManager.RunningServiceInfo> services = new ArrayList<>();
            for (ComponentName each : names) {
                ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
                info.service = each;
                info.started = RUNNING.containsKey(each);
                services.add(info);
            }
            shadowOf((ActivityManager) service).setServices(services);
        }
        return service;
    }

    private static Map<ComponentName, ServiceController<? extends Service>> running(Application app) {
        if (runningIn != app) {
            RUNNING.clear();
            BOUND.clear();
            runningIn = app;
        }
        return RUNNING;
    }

    /** The phone as the chair's jobs find it, from now on. */
    public static void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // normal permissions, which a phone grants when the app is installed
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN);
        System.setProperty("robolectric.bindRealServices", "true");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)),
                new ShadowMediaPlayer.MediaInfo(500, 0));
        reportAppProcess();
    }

    /** From now on the app's process is in front while one of its screens is started, else in the background. */
    private static void reportAppProcess() {
        final Application app = RuntimeEnvironment.getApplication();
        importance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            int started;

            @Override
            public void onActivityStarted(Activity activity) {
                if (started++ == 0) importance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (--started == 0) importance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle state) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** How the phone ranks the app's process now (ActivityManager.RunningAppProcessInfo.IMPORTANCE_*). */
    public static void importance(int importance) {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), android.os.Process.myPid(), null);
        process.importance = importance;
        shadowOf((ActivityManager) app.getSystemService(Application.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }
}
