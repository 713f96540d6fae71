package com.brironia.swfplayer.utils;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Creates the pool threads of AsyncTask's executors, numbered in creation order.
 */
final class AsyncTaskThreadFactory implements ThreadFactory {

    /**
     * Starts at 1, so the first thread is "AsyncTask #1". AtomicInteger gives each concurrent call
     * a distinct number.
     */
    private final AtomicInteger count = new AtomicInteger(1);

    @Override
    public final Thread newThread(Runnable runnable) {
        return new Thread(runnable, "AsyncTask #" + count.getAndIncrement());
    }
}
