/*
 * Declares an empty class with no fields or methods.
 */
package com.valriro.plaza.common;

public class PlazaEmpty {

}
