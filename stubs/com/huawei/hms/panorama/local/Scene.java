package com.huawei.hms.panorama.local;

/**
 * Stand-in for part of the panorama GL renderer (there is no GL here): it keeps what it is given
 * and draws nothing.
 */
public class Scene {
    private int draws;

    public int getMaxTextureSize() {
        return 4096;
    }

    public void draw() {
        draws++;
    }

    /** How often the scene was drawn. */
    public int getDrawCount() {
        return draws;
    }

    public void releaseTargets() {
    }

    public void release() {
    }
}
