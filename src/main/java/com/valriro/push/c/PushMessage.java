/*
 * Mutable holder for one custom push message text, posted on EventBus by PushReceiver.
 */
package com.valriro.push.c;

public class PushMessage {

    private String message;

    public PushMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
