/*
 * Builds an intent for the target activity class, optionally with one extra under KEY, and starts
 * it. Plain starts go through start, which adds the new-task flag when the context is not an
 * activity. Result starts cast the context to Activity instead, since only an activity can receive
 * a result.
 */
package com.dorrivex.baselibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

/**
 * Starts activities. Every extra goes under the key "message"; a Bundle too, so the receiver reads
 * it with getBundleExtra("message").
 */
public class GActHelper {
    public static final String KEY = "message";

    public static void startAct(Context context, Class<?> cls) {
        start(context, new Intent(context, cls));
    }

    /**
     * The receiver reads the text with getStringExtra(KEY).
     */
    public static void startAct(Context context, Class<?> cls, String msg) {
        start(context, new Intent(context, cls).putExtra(KEY, msg));
    }

    public static void startAct(Context context, Class<?> cls, Bundle bundle) {
        start(context, new Intent(context, cls).putExtra(KEY, bundle));
    }

    /**
     * The context must be an Activity; any other context fails this cast with a
     * ClassCastException.
     */
    public static void startActForResult(Context context, Class<?> cls, int requestCode) {
        ((Activity) context).startActivityForResult(new Intent(context, cls), requestCode);
    }

    public static void startActForResult(Context context, Class<?> cls, int requestCode, String msg) {
        ((Activity) context).startActivityForResult(new Intent(context, cls).putExtra(KEY, msg), requestCode);
    }

    /**
     * The receiver reads this value with getParcelableExtra(KEY).
     */
    public static void startActForResult(Context context, Class<?> cls, int requestCode, Parcelable msg) {
        ((Activity) context).startActivityForResult(new Intent(context, cls).putExtra(KEY, msg), requestCode);
    }

    public static void startActForResult(Context context, Class<?> cls, int requestCode, Bundle bundle) {
        ((Activity) context).startActivityForResult(new Intent(context, cls).putExtra(KEY, bundle), requestCode);
    }

    private static void start(Context context, Intent intent) {
        // Outside an activity there is no task to start into.
        if (!(context instanceof Activity)) {
            // An application or service context would otherwise make startActivity throw.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
