/*
 * Installs itself once as the process's default uncaught-exception handler and remembers the
 * handler it replaced. On a crash it logs the thread name and stack trace, then passes the same
 * thread and throwable on to that earlier handler.
 */
package com.valriro.library;

import android.content.Context;

import com.valriro.library.utils.LogUtils;

/**
 * Logs an uncaught exception, then hands it to the handler that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * A single shared instance, so every init call compares against and installs the same object.
     */
    private static final CrashHandler INSTANCE = new CrashHandler();

    private Thread.UncaughtExceptionHandler previous;

    private CrashHandler() {
    }

    /** The process-wide handler. */
    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    /** Installs this handler as the default one. */
    public void init(Context context) {
        // The check keeps init idempotent: a second call would otherwise store this handler as
        // previous, and the crash path would call itself without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        LogUtils.error("crash in " + thread.getName() + ": " + android.util.Log.getStackTraceString(throwable));
        // With no earlier handler, logging is all that happens.
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
