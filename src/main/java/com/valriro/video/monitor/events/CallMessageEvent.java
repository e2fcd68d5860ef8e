/*
 * CALL_MESSAGE_RECEIVED event for a message arriving during a call; sender holds whatever the
 * callback received as its to argument.
 */
package com.valriro.video.monitor.events;

import com.zenrimex.cloud.JCCallItem;

public class CallMessageEvent extends BaseEvent {
    public String sender;
    public String content;
    public JCCallItem callItem;

    public CallMessageEvent(String sender, String content, JCCallItem callItem) {
        super(EventType.CALL_MESSAGE_RECEIVED);
        this.sender = sender;
        this.content = content;
        this.callItem = callItem;
    }
}
