/*
 * Callback interface that mirrors a render surface lifecycle: surface created, surface size
 * changed and frame drawn.
 */
package com.norletra.glrender.glrenderview.listener;

public interface RendererListener {
    void onDrawFrame();
    void onSurfaceChanged(int width, int height);
    void onSurfaceCreated();
}
