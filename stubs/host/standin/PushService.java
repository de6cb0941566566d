/*
 * Stand-in for the push service's server side, which is not part of the app: it addresses a phone
 * by the alias the app gave the push SDK (JPushInterface.setAlias, kept by the SDK stand-in) and
 * hands it a push as the SDK does on the phone, by the SDK's broadcasts with the SDK's extras: a
 * custom message (MESSAGE_RECEIVED), a notification (NOTIFICATION_RECEIVED), or a notification
 * that the user then opens (NOTIFICATION_RECEIVED, then NOTIFICATION_OPENED).
 * The start command pushes once when -Dpush names the kind (message, notification or opened), with
 * -Dpush.extras=type=2,equipment_name=T1,proportion=0.2 as the extras, -Dpush.after seconds
 * (default 3) after home is shown, to the alias the app set.
 */
package standin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.rj.lianyou.ui2.activity.NewHomeActivity;

import cn.jpush.android.api.JPushInterface;

public class PushService {
    public static final String MESSAGE = "message";
    public static final String NOTIFICATION = "notification";
    public static final String OPENED = "opened";

    // message and notification ids, counted as the server hands them out
    private static int nextId = 1;
    // the start command's push: when home was first seen (0: not yet), and whether it went out
    private static long homeShown;
    private static boolean pushed;

    /** Pushes to the phone with this alias; false when no phone set it. extras is the JSON text. */
    public static synchronized boolean push(Context context, String alias, String kind, String extras) {
        if (alias == null || !alias.equals(JPushInterface.getAlias())) return false;
        int id = nextId++;
        if (MESSAGE.equals(kind)) {
            context.sendBroadcast(broadcast(context, JPushInterface.ACTION_MESSAGE_RECEIVED, id, extras));
        } else if (NOTIFICATION.equals(kind) || OPENED.equals(kind)) {
            context.sendBroadcast(broadcast(context, JPushInterface.ACTION_NOTIFICATION_RECEIVED, id, extras));
            // the user taps the notification that came
            if (OPENED.equals(kind)) context.sendBroadcast(broadcast(context, JPushInterface.ACTION_NOTIFICATION_OPENED, id, extras));
        } else {
            throw new IllegalArgumentException("push kind: " + kind);
        }
        return true;
    }

    private static Intent broadcast(Context context, String action, int id, String extras) {
        Intent intent = new Intent(action);
        intent.addCategory(context.getPackageName());
        intent.setPackage(context.getPackageName());
        intent.putExtra(JPushInterface.EXTRA_MSG_ID, String.valueOf(id));
        if (!JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) intent.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, id);
        intent.putExtra(JPushInterface.EXTRA_EXTRA, extras);
        return intent;
    }

    /** The start command's push, called as it goes: once, -Dpush.after seconds after home is first shown. */
    public static void fromSettings(Activity screen) {
        String kind = System.getProperty("push");
        if (kind == null || pushed || !(screen instanceof NewHomeActivity)) return;
        if (homeShown == 0) homeShown = System.currentTimeMillis();
        if (System.currentTimeMillis() < homeShown + Long.getLong("push.after", 3) * 1000) return;
        pushed = true;
        String alias = JPushInterface.getAlias();
        String extras = extras(System.getProperty("push.extras", ""));
        boolean sent = push(screen.getApplicationContext(), alias, kind, extras);
        System.out.println("push: " + kind + " " + extras + " to alias " + alias + (sent ? "" : ": no phone has it"));
    }

    /** name=value,name=value as a JSON object; numbers stay numbers. */
    static String extras(String pairs) {
        JsonObject json = new JsonObject();
        for (String pair : pairs.split(",")) {
            String[] entry = pair.split("=", 2);
            if (entry.length < 2) continue;
            if (entry[1].matches("-?\\d+")) {
                json.addProperty(entry[0], Long.valueOf(entry[1]));
            } else if (entry[1].matches("-?\\d*\\.\\d+")) {
                json.addProperty(entry[0], Double.valueOf(entry[1]));
            } else {
                json.addProperty(entry[0], entry[1]);
            }
        }
        return json.toString();
    }
}
