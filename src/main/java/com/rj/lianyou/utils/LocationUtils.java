package com.rj.lianyou.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import com.dorrivex.baselibrary.utils.BaseSPManager;

import java.util.List;

/**
 * Keeps BaseSPManager's latitude, longitude and province/city up to date from Android's
 * LocationManager. Table and arm binding wait for a non-zero location.
 */
public class LocationUtils implements LocationListener {

    private static LocationUtils instance;

    private final Context context;
    private boolean started;

    private LocationUtils(Context context) {
        this.context = context;
    }

    /**
     * Starts listening on the first call that finds a location permission granted.
     */
    public static synchronized LocationUtils getInstance(Context context) {
        // a new application (a restarted host) gets a new listener on its own LocationManager
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new LocationUtils(context.getApplicationContext());
        }
        instance.start();
        return instance;
    }

    @SuppressLint("MissingPermission")
    private void start() {
        if (started || !hasPermission()) {
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            Location last = manager.getLastKnownLocation(provider);
            if (last != null && (best == null || last.getTime() > best.getTime())) {
                best = last;
            }
            // every fix, at most one a second: the add flows zero the stored location and wait for a new fix
            manager.requestLocationUpdates(provider, 1000, 0, this, Looper.getMainLooper());
            started = true;
        }
        if (best != null) {
            onLocationChanged(best);
        }
    }

    private boolean hasPermission() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onLocationChanged(Location location) {
        BaseSPManager.setLatitude(location.getLatitude());
        BaseSPManager.setLongitude(location.getLongitude());
        final double lat = location.getLatitude();
        final double lng = location.getLongitude();
        // The geocoder may go to the network, so it runs off the main thread.
        new Thread(() -> {
            try {
                List<Address> list = new Geocoder(context).getFromLocation(lat, lng, 1);
                if (list != null && !list.isEmpty()) {
                    Address address = list.get(0);
                    String province = address.getAdminArea();
                    String city = address.getLocality();
                    BaseSPManager.setProvinceCity((province == null ? "" : province) + (city == null ? "" : city));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
