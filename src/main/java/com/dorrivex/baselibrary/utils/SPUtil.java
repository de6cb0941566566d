package com.dorrivex.baselibrary.utils;

import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;

/**
 * Key-value storage kept in Hawk, the same store the app's SPUtils writes, so a key written there
 * (e.g. "ble_device") is removed here too. Hawk must be built first (MyApp.onCreate does it).
 */
public class SPUtil {
    private static final Gson GSON = new Gson();

    /**
     * Returns the stored value, which has the type it was put with, or def when the key is absent.
     */
    public static Object get(String key, Object def) {
        return Hawk.get(key, def);
    }

    public static void put(String key, Object value) {
        Hawk.put(key, value);
    }

    /**
     * Stores the object as Gson JSON text.
     */
    public static void saveObjG(String key, Object obj) {
        Hawk.put(key, GSON.toJson(obj));
    }

    /**
     * Returns null when nothing is stored under the key.
     */
    public static <T> T readObjG(String key, Class<T> cls) {
        String json = Hawk.get(key);
        return json == null ? null : GSON.fromJson(json, cls);
    }

    public static void remove(String key) {
        Hawk.delete(key);
    }
}
