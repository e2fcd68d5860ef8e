/*
 * Shares one cached thread pool across the app; it creates threads as needed and reuses idle ones,
 * so no task waits in a queue.
 */
package com.valriro.business.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs short blocking work (response reading, file writing) off the main thread.
 */
public class ThreadUtils {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /** Runs task on a worker thread. */
    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
