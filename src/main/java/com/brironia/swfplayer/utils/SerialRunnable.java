/*
 * Runs a wrapped task and then, even if it throws, asks its SerialExecutor to start the next
 * queued task, which keeps the serial chain moving.
 */
package com.brironia.swfplayer.utils;

final class SerialRunnable implements Runnable {

    final AsyncTask.SerialExecutor executor;
    final Runnable runnable;

    SerialRunnable(AsyncTask.SerialExecutor serialExecutor, Runnable runnable) {
        this.executor = serialExecutor;
        this.runnable = runnable;
    }

    public final void run() {
        try {
            this.runnable.run();
        } finally {
            this.executor.scheduleNext();
        }
    }

}
