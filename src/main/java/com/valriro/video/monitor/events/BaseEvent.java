/*
 * Base for all posted events, carrying the EventType that subscribers switch on.
 */
package com.valriro.video.monitor.events;

public class BaseEvent {
    private EventType type;

    public BaseEvent(EventType type) {
        this.type = type;
    }

    public EventType getType() {
        return type;
    }
}
