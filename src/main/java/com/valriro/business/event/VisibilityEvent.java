/*
 * Event carrying a visibility state string; SHOW and HIDE are the values provided, though the
 * field accepts any string.
 */
package com.valriro.business.event;

/**
 * 显示隐藏事件
 */
public class VisibilityEvent {

    public static final String SHOW = "show";

    public static final String HIDE = "hide";

    public String state;

    public VisibilityEvent(String state) {
        this.state = state;
    }
}
