package com.rj.lianyou.dao;

import android.content.Context;

import com.clj.fastble.data.BleDevice;
import com.google.gson.Gson;
import com.rj.lianyou.bean.BleDaoBean;

/**
 * Local store of named chairs: one Gson record per MAC in the "ble_dao" preferences.
 */
public class BleDaoBeanOpe {

    private static final String PREFS = "ble_dao";

    /**
     * Stores the new name of the device. A null bean (none stored yet) gets a fresh record.
     */
    public static void changeData(Context context, BleDaoBean bean, BleDevice device, String name) {
        if (device == null) {
            return;
        }
        if (bean == null) {
            bean = new BleDaoBean(device.getMac(), name);
        }
        bean.setName(name);
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(device.getMac(), new Gson().toJson(bean)).apply();
    }
}
