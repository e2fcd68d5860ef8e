/*
 * Single-method callback interface that is handed a Throwable describing a failure.
 */
package com.norletra.glrender.glrenderview.listener;

public interface ErrorListener {
    void onError(Throwable t);
}
