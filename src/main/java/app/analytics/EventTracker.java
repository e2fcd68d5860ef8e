/*
 * A single shared tracker whose record calls accept an event and an optional label but have no
 * effect.
 */
package app.analytics;

public final class EventTracker {
    public static final EventTracker INSTANCE = new EventTracker();

    private EventTracker() {
    }

    public void record(Object event) {
    }

    public void recordWithLabel(Object event, String label) {
    }
}
