/*
 * Callback for deleting a bank entry, given its position and cardId.
 */
package com.branetra.gbdistribution.listener;

public interface BanKDeleteListener {
    public void deleteBank(int position, String cardId);
}
