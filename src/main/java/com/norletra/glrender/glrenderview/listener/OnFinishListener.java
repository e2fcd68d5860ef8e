/*
 * Single-method callback interface with no arguments that signals completion.
 */
package com.norletra.glrender.glrenderview.listener;

public interface OnFinishListener {
    void onFinish();
}
