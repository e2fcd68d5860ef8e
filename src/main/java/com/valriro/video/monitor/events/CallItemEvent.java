/*
 * Wraps a call item with one of CALL_ADD, CALL_REMOVE, CALL_UPDATE or CALL_UI.
 */
package com.valriro.video.monitor.events;

import com.zenrimex.cloud.JCCallItem;

public class CallItemEvent extends BaseEvent {
    public JCCallItem callItem;

    public CallItemEvent(JCCallItem callItem, EventType type) {
        super(type);
        this.callItem = callItem;
    }
}
