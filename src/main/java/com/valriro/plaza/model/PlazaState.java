package com.valriro.plaza.model;

/**
 * Mutable layout and state holder. Constructor order is enabled, count, height, width, padding,
 * position, not the field order.
 */
public class PlazaState {
    private int width;
    private int height;
    private int count;
    private boolean enabled;
    private int padding;
    private int position;

    public PlazaState(boolean enabled, int count, int height, int width, int padding, int
            position) {
        this.enabled = enabled;
        this.count = count;
        this.height = height;
        this.width = width;
        this.padding = padding;
        this.position = position;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getCount() {
        return count;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getPadding() {
        return padding;
    }


    public int getPosition() {
        return position;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
