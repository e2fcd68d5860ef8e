/*
 * Mutable holder for a single int, readable and writable through the public field or the getter
 * and setter.
 */
package com.valriro.device.holder;

public class IntHolder {

    public int value;

    public IntHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
