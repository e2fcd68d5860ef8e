/*
 * Event carrying one string value, reachable both through the public field and through its getter
 * and setter.
 */
package com.valriro.business.event;

/**
 * 事件传递值
 */
public class ValueEvent {

    /* 值 */
    public String value;

    public ValueEvent(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
