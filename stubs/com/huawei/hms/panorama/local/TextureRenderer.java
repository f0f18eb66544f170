package com.huawei.hms.panorama.local;

import android.graphics.Bitmap;

/**
 * Stand-in for part of the panorama GL renderer (there is no GL here): it draws nothing, and
 * keeps only the aspect of the picture it is laid out for.
 */
public class TextureRenderer {
    private float aspectRatio = 2.0f;
    public void loadBitmap(Bitmap bitmap) {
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
    }
}
