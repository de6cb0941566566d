// Stand-in for MPAndroidChart's FileUtils: reads chart entries from an asset file.
package com.github.mikephil.charting.utils;

import android.content.res.AssetManager;
import android.util.Log;

import com.github.mikephil.charting.data.Entry;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public final class FileUtils {

    private FileUtils() {
    }

    /** One entry per line of "x y" (two floats, blank-separated); other lines are skipped. */
    public static List<Entry> loadEntriesFromAssets(AssetManager am, String path) {
        List<Entry> entries = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(am.open(path), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.trim().split("\\s+");
                if (parts.length >= 2) {
                    entries.add(new Entry(Float.parseFloat(parts[0]), Float.parseFloat(parts[1])));
                }
            }
        } catch (IOException e) {
            // A missing asset leaves the chart empty, showing its no-data text.
            Log.e("FileUtils", "cannot read " + path, e);
        }
        return entries;
    }
}
