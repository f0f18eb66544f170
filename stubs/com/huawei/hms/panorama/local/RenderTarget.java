package com.huawei.hms.panorama.local;

import android.view.Surface;

/**
 * Stand-in for part of the panorama GL renderer (there is no GL here): it draws nothing.
 */
public class RenderTarget {
    public RenderTarget(Scene scene, Surface surface) {
    }

    public void setSceneRenderer(SceneRenderer sceneRenderer) {
    }

    public void setCamera(Camera2 camera) {
    }

    public void setViewport(int width, int height) {
    }
}
