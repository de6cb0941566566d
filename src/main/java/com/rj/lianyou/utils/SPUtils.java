/*
 * Static wrapper over Hawk key-value storage. put stores any value under a key, and each typed
 * getter returns a fixed default when the key is absent: "null" for strings, -10086 for numbers,
 * false for booleans and null for beans. remove deletes one entry and removeAll deletes them all.
 */
package com.rj.lianyou.utils;

import com.orhanobut.hawk.Hawk;

public class SPUtils {


    public static <T> void put(String key, T data) {
        Hawk.put(key, data);
    }

    public static String getString(String key) {
        return Hawk.get(key, "null");
    }

    public static int getInt(String key) {
        return Hawk.get(key, -10086);
    }

    public static long getLong(String key) {
        return Hawk.get(key, -10086L);
    }

    public static double getDouble(String key) {
        return Hawk.get(key, -10086.0);
    }

    public static float getFloat(String key) {
        return Hawk.get(key, -10086f);
    }

    public static boolean getBoolean(String key) {
        return Hawk.get(key, false);
    }

    public static <T> T getBean(String key, Class<T> cls) {
        return Hawk.get(key, null);
    }

    public static void remove(String key) {
        Hawk.delete(key);
    }

    public static void removeAll() {
        Hawk.deleteAll();
    }
}
