package com.huawei.hms.panorama.local;

/**
 * Stand-in for part of the panorama GL renderer (there is no GL here): it draws nothing.
 */
public class SceneRenderer {
    public SceneRenderer(Scene scene) {
    }

    public void setTextureRenderer(TextureRenderer textureRenderer) {
    }
}
