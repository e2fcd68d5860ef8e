/*
 * Wraps one call to cleanOldLogs of the cleaner it was given, so the call can run as a Runnable on
 * another thread.
 */
package app.logs;

import org.json.JSONException;

/**
 * Runs a LogCleaner's report-and-delete pass off the caller's thread.
 */
final class LogCleanTask implements Runnable {

    private final LogCleaner cleaner;

    LogCleanTask(LogCleaner cleaner) {
        this.cleaner = cleaner;
    }

    /**
     * A malformed report is dropped; the files stay for the next pass.
     */
    @Override
    public void run() {
        try {
            cleaner.cleanOldLogs();
        } catch (JSONException e) {
            // Only JSONException is caught; it is printed and run ends normally, while any other
            // exception still escapes run.
            e.printStackTrace();
        }
    }
}
