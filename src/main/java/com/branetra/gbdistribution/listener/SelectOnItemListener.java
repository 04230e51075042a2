/*
 * Callback that receives the catId, catPid, pName and cName strings for one chosen item.
 */
package com.branetra.gbdistribution.listener;

public interface SelectOnItemListener {

    public void onItem(String catId, String catPid, String pName, String cName);

}
