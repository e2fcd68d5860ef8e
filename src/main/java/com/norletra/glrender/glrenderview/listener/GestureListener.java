/*
 * Callback interface with four methods that receive float values for zoom, sensor rotation, span
 * and inertia.
 */
package com.norletra.glrender.glrenderview.listener;

public interface GestureListener {
    void onZoom(float factor);
    void onSensorRotate(float x, float y);
    void onSpan(float dx, float dy);
    void onInertia(float velocityX, float velocityY);
}
