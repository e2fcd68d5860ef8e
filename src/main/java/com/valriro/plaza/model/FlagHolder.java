/*
 * Carries one boolean as an EventBus event; CommentDialog posts it true when a reply succeeds and
 * false when it fails.
 */
package com.valriro.plaza.model;

public class FlagHolder {
    private boolean flag;

    public FlagHolder(boolean flag) {
        this.flag = flag;
    }

    public boolean isFlag() {
        return flag;
    }
    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
