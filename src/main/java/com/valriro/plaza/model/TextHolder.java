/*
 * Mutable wrapper around a single string, read and replaced through its getter and setter; null is
 * stored as given.
 */
package com.valriro.plaza.model;

public class TextHolder {
    private String text;

    public TextHolder(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
