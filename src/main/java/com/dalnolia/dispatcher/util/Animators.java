/*
 * Builds looping ValueAnimators that drive a group of ProgressBars together. The primary animator
 * sweeps 0 to 100 every two seconds and sets each bar's progress. The second factory reuses it and
 * adds a listener that keeps the secondary progress a quarter ahead. The caller must start and
 * cancel the animators.
 */
package com.dalnolia.dispatcher.util;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;

public class Animators {

    private Animators() {
    }

    /**
     * The value rises linearly to 100 over 2000 ms, then jumps back to 0 and repeats until
     * cancelled. Every bar in the array gets the same value on each frame.
     */
    public static ValueAnimator makeDeterminateCircularPrimaryProgressAnimator(
            final ProgressBar[] progressBarArray) {
        ValueAnimator progressAnimator = ValueAnimator.ofInt(0, 100);
        progressAnimator.setDuration(2000);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.setRepeatCount(ValueAnimator.INFINITE);
        progressAnimator.setRepeatMode(ValueAnimator.RESTART);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int progress = (Integer) animation.getAnimatedValue();
                for (ProgressBar progressBar : progressBarArray) {
                    progressBar.setProgress(progress);
                }
            }
        });
        return progressAnimator;
    }

    public static ValueAnimator makeDeterminateCircularPrimaryAndSecondaryProgressAnimator(
            final ProgressBar[] progressBarArray) {
        ValueAnimator progressAnimator = makeDeterminateCircularPrimaryProgressAnimator(
                progressBarArray);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int primaryProgress = (Integer) animation.getAnimatedValue();
                // Secondary progress is 1.25 times the primary, rounded: 40 gives 50 and 80 gives
                // 100. Primary values above 80 produce more than 100, for example 100 gives 125.
                int secondaryProgress =
                        Math.round(1.25f * primaryProgress);
                for (ProgressBar progressBar : progressBarArray) {
                    progressBar.setSecondaryProgress(secondaryProgress);
                }
            }
        });
        return progressAnimator;
    }
}
