/*
 * Read-only pair of an id and a display label for one reason.
 */
package com.branetra.gbdistribution.bean;

/**
 * 异常报备原因
 */
public class ConfigBean {

    private String id;
    private String label;

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }
}
