// Stand-in for MPAndroidChart's Easing: only the easing-function type that animateX takes.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {

    /**
     * An easing curve. The chart hands it to its animator as the interpolator, so it is called
     * every frame with the elapsed fraction, 1.0 on the last one.
     */
    public interface EasingFunction extends TimeInterpolator {
        @Override
        float getInterpolation(float input);
    }
}
