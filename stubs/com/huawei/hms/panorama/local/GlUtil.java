package com.huawei.hms.panorama.local;

/**
 * Stand-in for part of the panorama GL renderer (there is no GL here): there are no GL errors to
 * check.
 */
public class GlUtil {
    public static void checkGlError(String op) {
    }
}
