/*
 * Stateless marker type with no fields, told apart from other items only by its class.
 */
package com.valriro.plaza.model;

public class PlazaPlaceholder {

    public PlazaPlaceholder() {

    }
}
