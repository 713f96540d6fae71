/*
 * Runnable that asks the rocker view to redraw; postInvalidate can be called from a thread other
 * than the UI thread.
 */
package com.brironia.swfplayer.gamepad;

final class InvalidateRunnable implements Runnable {

    final RockerView view;

    InvalidateRunnable(RockerView rockerview) {
        view = rockerview;
    }

    @Override
    public final void run() {
        view.postInvalidate();
    }
}
