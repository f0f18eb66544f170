package com.huawei.hms.panorama.local;

import android.view.Surface;

/**
 * Stand-in for part of the panorama GL renderer (there is no GL here): it keeps what it is given
 * and draws nothing.
 */
public class RenderTarget {
    private final Scene scene;
    private final Surface surface;
    private SceneRenderer sceneRenderer;
    private Camera2 camera;
    private int width;
    private int height;

    public RenderTarget(Scene scene, Surface surface) {
        this.scene = scene;
        this.surface = surface;
    }

    public void setSceneRenderer(SceneRenderer sceneRenderer) {
        this.sceneRenderer = sceneRenderer;
    }

    public void setCamera(Camera2 camera) {
        this.camera = camera;
    }

    public void setViewport(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
