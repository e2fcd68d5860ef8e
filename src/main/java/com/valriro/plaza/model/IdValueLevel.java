/*
 * Mutable holder of three ints: id, value and level. The one-argument constructor leaves value and
 * level at 0, so readers get 0 until the setters are called.
 */
package com.valriro.plaza.model;

public class IdValueLevel {
    private int id;
    private int value;
    private int level;

    public IdValueLevel(int id) {
        this.id = id;
    }

    public IdValueLevel(int id, int value, int level) {
        this.id = id;
        this.value = value;
        this.level = level;
    }

    public int getId() {
        return id;
    }

    public int getValue() {
        return value;
    }

    public int getLevel() {
        return level;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
