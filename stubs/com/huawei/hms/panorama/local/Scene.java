package com.huawei.hms.panorama.local;

/**
 * Stand-in for part of the panorama GL renderer (there is no GL here): it draws nothing.
 */
public class Scene {
    public int getMaxTextureSize() {
        return 4096;
    }

    public void draw() {
    }

    public void releaseTargets() {
    }

    public void release() {
    }
}
