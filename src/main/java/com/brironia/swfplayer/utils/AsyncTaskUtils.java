/*
 * Maps a priority level to one of AsyncTask's three executors and starts the task there, returning
 * null instead of throwing when the executor rejects it.
 */
package com.brironia.swfplayer.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public final class AsyncTaskUtils {

    public static enum Priority {
        LOW(AsyncTask.lowPriorityExecutor),
        NORMAL(AsyncTask.normalPriorityExecutor),
        HIGH(AsyncTask.highPriorityExecutor);

        Priority(Executor executor) {
            mExecutor = executor;
        }

        Executor mExecutor;
    }

    public static <Params, Progress, Result> AsyncTask<Params, Progress, Result> executeWithPriority(AsyncTask<Params, Progress, Result> task,
                                                                                                     Priority priority, Params... params) {
        AsyncTask<Params, Progress, Result> t;
        try {
            t = task.executeOnExecutor(priority.mExecutor, params);
        } catch (RejectedExecutionException e) {
            t = null;
        }

        return t;
    }

}
