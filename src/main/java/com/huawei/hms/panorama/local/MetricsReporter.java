/*
 * Holds one eagerly created shared instance, reached through a synchronized getter, to which the
 * decode code passes phase timings and image dimensions.
 */
package com.huawei.hms.panorama.local;

public class MetricsReporter {

    private static MetricsReporter instance = new MetricsReporter();

    static synchronized MetricsReporter getInstance() {
        return instance;
    }

    private MetricsReporter() {}

    void reportTiming(String phase, int errorCode, long startTs, long costTs,
                      String other) {}

    void reportSize(int width, int height) {}
}
