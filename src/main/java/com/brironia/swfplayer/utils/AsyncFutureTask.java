package com.brironia.swfplayer.utils;

import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Runs a task's worker; when it ends, the result is posted unless the worker already posted it,
 * and a cancelled task posts null.
 */
final class AsyncFutureTask extends FutureTask {

    final AsyncTask task;

    AsyncFutureTask(AsyncTask task, Callable worker) {
        super(worker);
        this.task = task;
    }

    /**
     * FutureTask calls done() once, after the worker returns, throws or is cancelled, on whichever
     * thread finished or cancelled it.
     */
    @Override
    protected final void done() {
        try {
            // get() does not block here because the task is already complete.
            AsyncTask.postResultIfNotInvoked(task, get());
        } catch (InterruptedException e) {
            Log.w("AsyncTask", e);
        } catch (ExecutionException e) {
            // The worker's own exception is passed on as the cause, so the failure is not lost.
            throw new RuntimeException("An error occurred while executing doInBackground()", e.getCause());
        } catch (CancellationException e) {
            // After cancel, get() throws, so null is posted instead of a result.
            AsyncTask.postResultIfNotInvoked(task, null);
        }
    }
}
