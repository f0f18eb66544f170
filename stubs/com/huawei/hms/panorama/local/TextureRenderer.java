package com.huawei.hms.panorama.local;

import android.graphics.Bitmap;

/**
 * Stand-in for part of the panorama GL renderer (there is no GL here): it keeps what it is given
 * and draws nothing.
 */
public class TextureRenderer {
    private float aspectRatio = 2.0f;
    private int textureWidth;
    private int textureHeight;

    public void loadBitmap(Bitmap bitmap) {
        textureWidth = bitmap.getWidth();
        textureHeight = bitmap.getHeight();
    }

    /** The cropped area of the picture that the texture covers; its aspect is width / height. */
    public void setImageLayout(String projectionType, int width, int height, int left, int top) {
        if (width > 0 && height > 0) {
            aspectRatio = (float) width / height;
        }
    }

    public void setMediaLayout(String projectionType, float ratio, int a, int b, int c) {
        if (ratio > 0) {
            aspectRatio = ratio;
        }
    }

    public void setExternalTexture(int textureId) {
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    public void update() {
    }

    public void release() {
        textureWidth = 0;
        textureHeight = 0;
    }
}
