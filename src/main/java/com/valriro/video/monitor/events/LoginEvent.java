/*
 * LOGIN event carrying whether login succeeded and the SDK's cause code.
 */
package com.valriro.video.monitor.events;

public class LoginEvent extends BaseEvent {
    public boolean success;
    public int code;

    public LoginEvent(boolean success, int code) {
        super(EventType.LOGIN);
        this.success = success;
        this.code = code;
    }
}
