/*
 * Read-only order type made of an int code and its display name.
 */
package com.branetra.gbdistribution.bean;

/**
 * 订单类型：编号与名称
 */
public class TypeBean {

    private int type;
    private String name;

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
