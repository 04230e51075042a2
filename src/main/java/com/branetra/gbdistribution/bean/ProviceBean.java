/*
 * Mutable id and region-name pair for one area entry. Its setters let entries be built in code as
 * well as parsed.
 */
package com.branetra.gbdistribution.bean;

/**
 * 省市区：地区 id 与名称
 */
public class ProviceBean {

    private String id;
    private String region_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRegion_name() {
        return region_name;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }
}
