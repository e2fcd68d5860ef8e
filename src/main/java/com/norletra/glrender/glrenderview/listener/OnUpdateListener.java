/*
 * Single-method callback interface with no arguments that signals an update.
 */
package com.norletra.glrender.glrenderview.listener;

public interface OnUpdateListener {
    void onUpdate();
}
