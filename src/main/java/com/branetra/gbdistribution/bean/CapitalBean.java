/*
 * One fund record with id, type, title, amount and time, all kept as the strings received. Type is
 * compared as text, and amount must be parsed before any arithmetic.
 */
package com.branetra.gbdistribution.bean;

/**
 * 资金明细一条：type 1 收入 2 提现，amount 为金额
 */
public class CapitalBean {

    private String id;
    private String type;
    private String title;
    private String amount;
    private String addtime;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getAmount() {
        return amount;
    }

    public String getAddtime() {
        return addtime;
    }
}
