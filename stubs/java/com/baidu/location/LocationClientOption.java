/*
 * Stand-in for the Baidu location SDK's LocationClientOption (no registry here serves it): only
 * the scan span, the time between reports in ms (below 1000: report once).
 */
package com.baidu.location;

public class LocationClientOption {
    private int scanSpan;

    public int getScanSpan() {
        return scanSpan;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
