/*
 * Times one phase from construction until report, which passes name, result code, start time,
 * elapsed milliseconds and message to the shared MetricsReporter.
 */
package com.huawei.hms.panorama.local;

public class DecodeTimer {
    private int resultCode;

    private String name = null;

    private long startTime;

    private String message;

    public DecodeTimer(String name) {
        this.name = name;
        // Result code stays 0 unless setResultCode runs before report.
        resultCode = 0;
        message = "null";
        startTime = System.currentTimeMillis();
    }

    void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void report() {
        MetricsReporter.getInstance().reportTiming(name, resultCode, startTime,
                System.currentTimeMillis() - startTime, message);
    }
}
