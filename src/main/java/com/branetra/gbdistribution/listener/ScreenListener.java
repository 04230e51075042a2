/*
 * Callback pair: MianClick receives a position, and SwitchChange receives the iswhether string.
 */
package com.branetra.gbdistribution.listener;

public interface ScreenListener {
    public void MianClick(int posititon);

    public void SwitchChange(String iswhether);
}
