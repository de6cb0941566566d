package com.rj.lianyou.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Switches the app-wide default typeface to a font from assets (Korean) and back.
 */
public class TypeFaceUtils {

    private static final Map<String, Typeface> cache = new HashMap<>();
    // The framework defaults before the first switch, so they can be put back.
    private static Typeface[] systemDefaults;
    private static Typeface systemSans;

    public static Typeface createTypeface(Context context, String assetPath) {
        Typeface typeface = cache.get(assetPath);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
            cache.put(assetPath, typeface);
        }
        return typeface;
    }

    /**
     * Makes the asset font the default of every text view created from now on.
     */
    public static void replaceSystemDefaultFont(Context context, String assetPath) {
        Typeface typeface = createTypeface(context, assetPath);
        Typeface[] styled = new Typeface[4];
        for (int style = 0; style < 4; style++) {
            styled[style] = Typeface.create(typeface, style);
        }
        setDefaults(styled, typeface);
    }

    public static void recoverTypeFace(Context context) {
        if (systemDefaults != null) {
            setDefaults(systemDefaults, systemSans);
        }
    }

    /**
     * Applies the asset font to the text views already on the activity's screen.
     */
    public static void replaceFont(Context context, String assetPath) {
        if (context instanceof Activity) {
            applyTo(((Activity) context).getWindow().getDecorView(), createTypeface(context, assetPath));
        }
    }

    private static void applyTo(View view, Typeface typeface) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            Typeface old = textView.getTypeface();
            textView.setTypeface(typeface, old == null ? Typeface.NORMAL : old.getStyle());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyTo(group.getChildAt(i), typeface);
            }
        }
    }

    // Text views get their font from Typeface.sDefaults (per style), the unstyled default set by
    // Typeface.setDefault, or the theme's "sans-serif" family in Typeface.sSystemFontMap; all
    // three are internal, hence reflection.
    @SuppressWarnings("unchecked")
    private static void setDefaults(Typeface[] styled, Typeface sans) {
        try {
            Field field = Typeface.class.getDeclaredField("sDefaults");
            field.setAccessible(true);
            Typeface[] defaults = (Typeface[]) field.get(null);
            Field mapField = Typeface.class.getDeclaredField("sSystemFontMap");
            mapField.setAccessible(true);
            Map<String, Typeface> fontMap = (Map<String, Typeface>) mapField.get(null);
            if (systemDefaults == null) {
                systemDefaults = defaults.clone();
                systemSans = fontMap.get("sans-serif");
            }
            System.arraycopy(styled, 0, defaults, 0, Math.min(styled.length, defaults.length));
            fontMap.put("sans-serif", sans);
            Method setDefault = Typeface.class.getDeclaredMethod("setDefault", Typeface.class);
            setDefault.setAccessible(true);
            setDefault.invoke(null, styled[Typeface.NORMAL]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
