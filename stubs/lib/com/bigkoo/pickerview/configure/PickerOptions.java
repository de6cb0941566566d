// Stand-in for Android-PickerView's PickerOptions: the settings a TimePickerBuilder collects.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.contrarywind.view.WheelView;

import java.util.Calendar;

public class PickerOptions {
    public Context context;
    public OnTimeSelectListener timeSelectListener;
    public int layoutRes;
    public CustomListener customListener;
    public float lineSpacingMultiplier = 1.6f;
    public boolean is3D = true;
    public WheelView.DividerType dividerType = WheelView.DividerType.FILL;
    public int dividerColor = 0xFFD5D5D5;
    public int textColorOut = 0xFFA8A8A8;
    public int textColorCenter = 0xFF2A2A2A;
    public boolean isAlphaGradient;
    public int itemsVisibleCount = 7;
    public int textSizeContent = 18;
    public ViewGroup decorView;
    public boolean cancelable = true;
    public boolean isDialog;
    public Calendar date;
    // Which of year, month, day, hour, minute, second are shown.
    public boolean[] type = {true, true, true, false, false, false};
    public String[] labels = new String[6];
}
