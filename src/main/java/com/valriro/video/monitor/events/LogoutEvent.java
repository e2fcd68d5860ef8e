/*
 * LOGOUT event carrying the cause code from the SDK.
 */
package com.valriro.video.monitor.events;

public class LogoutEvent extends BaseEvent {
    public int code;

    public LogoutEvent(int code) {
        super(EventType.LOGOUT);
        this.code = code;
    }
}
