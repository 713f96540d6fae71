/*
 * Runs background work on one of three static executors and delivers the result to onPostExecute
 * through a handler. executeOnExecutor moves a task from PENDING to RUNNING, stores its params and
 * priority flag in the worker, and submits the future. TaskWorker then runs doInBackground and
 * postResult, and the handler turns the posted message into onPostExecute and the FINISHED status.
 * The high and normal pools have bounded queues, while the low-priority executor feeds a single
 * background thread one task at a time.
 */
package com.brironia.swfplayer.utils;

import android.os.Handler;
import android.os.Message;
import android.os.Process;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AsyncTask<Params, Progress, Result> {

    public enum Status {
        PENDING,
        RUNNING,
        FINISHED,
    }

    private static final int MESSAGE_POST_RESULT = 0x1;
    private static final int MESSAGE_FINISHED = 0x2;

    private static final ThreadFactory sThreadFactory = new AsyncTaskThreadFactory();
    /**
     * Each queue holds at most ten waiting tasks, and a pool adds threads beyond its core size
     * only once its queue is full.
     */
    private static final BlockingQueue<Runnable> highPriorityQueue = new LinkedBlockingQueue<Runnable>(10);
    private static final BlockingQueue<Runnable> normalPriorityQueue = new LinkedBlockingQueue<Runnable>(10);

    public static final Executor highPriorityExecutor;
    public static final Executor normalPriorityExecutor;
    public static final Executor lowPriorityExecutor;
    private static final InternalHandler handler;
    private static volatile Executor sDefaultExecutor;

    private final WorkerCallable<Params, Result> worker = new TaskWorker(this);
    private final FutureTask<Result> future = new AsyncFutureTask(this, worker);
    private volatile Status status = Status.PENDING;
    private final AtomicBoolean cancelled = new AtomicBoolean();
    /**
     * TaskWorker sets this as its call begins, and postResultIfNotInvoked reads it.
     */
    final AtomicBoolean taskInvoked = new AtomicBoolean();

    static {
        // Five core threads, growing to 128, and extra threads idle for one second are dropped.
        // With all 128 busy and the queue full, execute throws RejectedExecutionException.
        highPriorityExecutor = new ThreadPoolExecutor(5, 128, 1, TimeUnit.SECONDS, highPriorityQueue, sThreadFactory);
        normalPriorityExecutor = new ThreadPoolExecutor(2, 128, 1, TimeUnit.SECONDS, normalPriorityQueue, sThreadFactory);
        // Low-priority tasks run one at a time, in submission order, on one dedicated thread.
        lowPriorityExecutor = new SerialExecutor(new LowPriorityExecutor());
        // The no-argument Handler constructor binds to the looper of the thread that initializes
        // this class, and onPostExecute runs there.
        handler = new InternalHandler();
        sDefaultExecutor = normalPriorityExecutor;
    }

    private static final class AsyncTaskResult<Data> {
        final AsyncTask task;
        final Data[] data;

        AsyncTaskResult(AsyncTask task, Data... data) {
            this.task = task;
            this.data = data;
        }
    }

    private static final class InternalHandler extends Handler {
        public final void handleMessage(Message message) {
            AsyncTaskResult result = (AsyncTaskResult) message.obj;
            switch (message.what) {
                case MESSAGE_POST_RESULT: {
                    // Cancellation is checked at delivery time, so a cancelled task skips
                    // onPostExecute but still ends FINISHED.
                    if (!result.task.cancelled.get()) {
                        result.task.onPostExecute(result.data[0]);
                    }
                    result.task.status = Status.FINISHED;
                    return;
                }
                case MESSAGE_FINISHED: {
                    AsyncTask.onFinishTask();
                    return;
                }
            }
        }
    }

    /**
     * Wraps each runnable in a SerialRunnable whose completion calls scheduleNext, so the delegate
     * gets at most one runnable at a time, in submission order. active is null only while nothing
     * is in flight.
     */
    static final class SerialExecutor implements Executor {

        private Executor delegate;
        final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();
        Runnable active;

        SerialExecutor(Executor executor) {
            this.delegate = executor;
        }

        SerialExecutor() {
            this(AsyncTask.highPriorityExecutor);
        }

        public final synchronized void execute(Runnable runnable) {
            tasks.offer(new SerialRunnable(this, runnable));
            if (active == null) {
                scheduleNext();
            }
        }

        protected final synchronized void scheduleNext() {
            // An empty deque leaves active null, so the next execute restarts the chain.
            if ((active = tasks.poll()) != null) {
                delegate.execute(active);
            }
        }
    }

    /**
     * A single thread, started on the first execute, that runs queued runnables one after another.
     */
    private static final class LowPriorityExecutor extends Thread implements Executor {

        private LinkedBlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<Runnable>();
        private boolean started = false;

        public LowPriorityExecutor() {
            super("LowPriorityThread");
        }

        public final void run() {
            try {
                Process.setThreadPriority(15);
            } catch (SecurityException e) {
            }
            while (!isInterrupted()) {
                try {
                    this.taskQueue.take().run();
                } catch (InterruptedException e) {
                }
            }
        }

        public final void execute(Runnable runnable) {
            synchronized (this) {
                // A Thread may be started only once, so this flag, read and set under the lock,
                // guards start.
                if (!started) {
                    started = true;
                    start();
                }
                this.taskQueue.offer(runnable);
            }
        }
    }

    static abstract class WorkerCallable<Params, Result> implements Callable<Result> {
        Params[] params;
        boolean defaultPriority;
    }

    // Posts the result unless the worker has already posted it.
    static void postResultIfNotInvoked(AsyncTask task, Object result) {
        if (!task.taskInvoked.get()) {
            task.postResult(result);
        }
    }

    /**
     * Returns the result unchanged so TaskWorker.call can also hand it back as the future's value.
     */
    final Result postResult(Result result) {
        handler.obtainMessage(MESSAGE_POST_RESULT, new AsyncTaskResult(this, result)).sendToTarget();
        return result;
    }

    protected void onPostExecute(Result result) {
    }

    protected static void onFinishTask() {
    }

    public final AsyncTask<Params, Progress, Result> executeOnExecutor(Executor executor, Params... paramsArr) {
        // A task runs at most once: a second call throws, whether the first run is still going or
        // done.
        if (this.status != Status.PENDING) {
            switch (this.status) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task: the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
            }
        }
        this.status = Status.RUNNING;
        this.worker.params = paramsArr;
        // Only the high-priority pool keeps default thread priority; any other executor makes
        // TaskWorker lower the thread to background priority.
        if (executor == highPriorityExecutor) {
            this.worker.defaultPriority = true;
        } else {
            this.worker.defaultPriority = false;
        }
        executor.execute(this.future);
        return this;
    }

    protected abstract Result doInBackground();

}
