/*
 * Maps animation time to an upside-down parabola that is 0 at inputs 0 and 1 and peaks at 1 when
 * the input is 0.5; for example, 0.25 gives 0.75.
 */
package com.brironia.swfplayer.view;

import android.view.animation.Interpolator;

final class ParabolaInterpolator implements Interpolator {
    final HorizontalProgressBar progressBar;

    ParabolaInterpolator(HorizontalProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public final float getInterpolation(float input) {
        return 1.0F - 4.0F * (input - 0.5F) * (input - 0.5F);
    }
}
