/*
 * Single-method callback that passes the position of the item to delete.
 */
package com.branetra.gbdistribution.listener;

public interface DeleteListener {
    public void delete(int position);
}
