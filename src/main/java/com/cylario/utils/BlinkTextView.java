package com.cylario.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

/**
 * A TextView whose text keeps fading out and back in.
 */
public class BlinkTextView extends TextView {

    public BlinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts the blinking: each fade out and each fade in takes the given milliseconds, repeated
     * for as long as the view is shown.
     */
    public void setFadingDuration(int duration) {
        // Fades from opaque to clear; REVERSE with INFINITE repeats runs out then in, so 500 gives
        // one full blink every second.
        AlphaAnimation fading = new AlphaAnimation(1.0f, 0.0f);
        fading.setDuration(duration);
        fading.setRepeatMode(Animation.REVERSE);
        fading.setRepeatCount(Animation.INFINITE);
        startAnimation(fading);
    }
}
