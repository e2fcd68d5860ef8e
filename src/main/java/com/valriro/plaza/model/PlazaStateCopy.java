package com.valriro.plaza.model;

/**
 * Adds nothing to PlazaState. Only its type tells it apart.
 */
public class PlazaStateCopy extends PlazaState{
    public PlazaStateCopy(boolean enabled, int count, int height, int width, int padding, int
            position) {
        super(enabled, count, height, width, padding, position);
    }
}
