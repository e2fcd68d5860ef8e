/*
 * Event object carrying one mutable message string.
 */
package com.valriro.business.event;

/**
 * 信息
 */
public class MessageEvent {

    /* 消息 */
    public String message;

    public MessageEvent(String message) {
        this.message = message;
    }
}
