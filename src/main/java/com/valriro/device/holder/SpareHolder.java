/*
 * Empty class with no fields, constructors or methods of its own.
 */
package com.valriro.device.holder;

public class SpareHolder {
}
