/*
 * Wraps a single string in a public field that callers read and write directly.
 */
package com.valriro.plaza.model;

public class TextWrapper {

    public String value;

    public TextWrapper(String value) {
        this.value = value;
    }
}
