/*
 * Callback with four hooks: call and confim take a position, Location takes coordinates and
 * adress, and alert takes nothing.
 */
package com.branetra.gbdistribution.listener;

public interface OrderItemOnclickListener {
    public void call(int position);

    public void confim(int position);

    public void Location(int lat, String longitude, String latitude, String adress);

    public void alert();
}
