package com.huawei.hms.panorama;

/**
 * Entry point of the panorama kit.
 */
public class Panorama {
    private static final PanoramaInterface INSTANCE = new PanoramaImpl();

    public static PanoramaInterface getInstance() {
        return INSTANCE;
    }
}
