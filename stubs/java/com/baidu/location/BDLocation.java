/*
 * Stand-in for the Baidu location SDK's BDLocation (no registry here serves it): one location
 * result, filled by the stand-in LocationClient from Android's LocationManager.
 */
package com.baidu.location;

public class BDLocation {
    /** From the GPS provider. */
    public static final int TypeGpsLocation = 61;
    /** No location could be had (no fix yet, provider off or permission missing); 0, 0 then. */
    public static final int TypeCriteriaException = 62;
    /** From the network provider. */
    public static final int TypeNetWorkLocation = 161;

    private double latitude;
    private double longitude;
    private int locType = TypeCriteriaException;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }
}
