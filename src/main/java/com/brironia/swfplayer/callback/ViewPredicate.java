package com.brironia.swfplayer.callback;

import android.view.View;

/**
 * Click callback of the browser's title and bottom bars; true when the click was handled.
 */
public interface ViewPredicate {
    /**
     * True consumes the click; false leaves it for other handling.
     */
    boolean test(View v);
}
