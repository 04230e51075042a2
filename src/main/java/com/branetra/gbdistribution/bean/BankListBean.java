/*
 * Read-only holder for one selectable bank, with its id, display name and icon, and no setters.
 */
package com.branetra.gbdistribution.bean;

/**
 * 可选银行（common/getBanks）
 */
public class BankListBean {

    private String id;
    private String name;
    private String icon;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
