/*
 * Runs an AsyncTask's background work as its future's callable. It marks the task as invoked, sets
 * the thread priority that the executor choice called for, then computes the result and posts it.
 */
package com.brironia.swfplayer.utils;

import android.os.Process;

final class TaskWorker extends AsyncTask.WorkerCallable {

    final AsyncTask task;

    TaskWorker(AsyncTask asyncTask) {
        task = asyncTask;
    }

    public final Object call() throws Exception {
        task.taskInvoked.set(true);

        if (defaultPriority) {
            try {
                Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
            } catch (SecurityException e) {
            }
        } else {
            try {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            } catch (SecurityException e) {
            }
        }

        return task.postResult(task.doInBackground());
    }
}
