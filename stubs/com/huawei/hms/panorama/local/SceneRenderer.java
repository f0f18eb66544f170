package com.huawei.hms.panorama.local;

/**
 * Stand-in for part of the panorama GL renderer (there is no GL here): it keeps what it is given
 * and draws nothing.
 */
public class SceneRenderer {
    private final Scene scene;
    private TextureRenderer textureRenderer;

    public SceneRenderer(Scene scene) {
        this.scene = scene;
    }

    public void setTextureRenderer(TextureRenderer textureRenderer) {
        this.textureRenderer = textureRenderer;
    }
}
