/*
 * MESSAGE event for the message channel; sent is true for send-status updates and false for
 * received messages.
 */
package com.valriro.video.monitor.events;

import com.zenrimex.cloud.JCMessageChannelItem;

public class MessageEvent extends BaseEvent {
    public boolean sent;
    public JCMessageChannelItem messageItem;

    public MessageEvent(boolean sent, JCMessageChannelItem messageItem) {
        super(EventType.MESSAGE);
        this.sent = sent;
        this.messageItem = messageItem;
    }
}
