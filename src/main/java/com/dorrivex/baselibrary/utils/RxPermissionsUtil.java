/*
 * Checks and requests runtime permissions and checks whether location is on. requestMore asks the
 * user through RxPermissions. isHasAll only checks what is already granted and never asks.
 * checkGPSEnable reads the state of the location providers and needs no permission result.
 */
package com.dorrivex.baselibrary.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;

public class RxPermissionsUtil {

    /**
     * Asks for the permissions not yet held; emits one Permission per name.
     */
    public static Observable<Permission> requestMore(FragmentActivity activity, String... permissions) {
        // A new RxPermissions is built on the given activity for each call.
        return new RxPermissions(activity).requestEach(permissions);
    }

    public static boolean isHasAll(Context context, String... permissions) {
        // With no permission names the loop never runs, so the result is true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                // Stops at the first permission not granted.
                return false;
            }
        }
        return true;
    }

    /**
     * Whether location is switched on (GPS or network provider).
     */
    public static boolean checkGPSEnable(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing LocationManager counts as off; either provider being enabled counts as on.
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }
}
