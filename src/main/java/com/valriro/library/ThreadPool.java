/*
 * One executor shared by all background tasks in the process.
 */
package com.valriro.library;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A shared pool for background work.
 */
public class ThreadPool {

    /**
     * A cached pool starts threads as tasks need them, with no upper bound, and reuses idle ones.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private ThreadPool() {
    }

    /** Runs the task on a pool thread. */
    public static void execute2(Runnable task) {
        EXECUTOR.execute(task);
    }
}
