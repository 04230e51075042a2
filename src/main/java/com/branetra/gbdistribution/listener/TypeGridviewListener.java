/*
 * Callback pair for grid items: onItemGirdview and onItemCancel each take a position.
 */
package com.branetra.gbdistribution.listener;

public interface TypeGridviewListener {
    public void onItemGirdview(int pos);

    public void onItemCancel(int pos);
}
