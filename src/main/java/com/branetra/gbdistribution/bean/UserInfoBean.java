/*
 * Holds the courier profile with one field per response key, all read-only. Most values are
 * strings, including flags such as pay_password and the status fields, so they are compared as
 * text. has_new_message is an int and compares as a number. getOrder_type never returns null. Each
 * region level arrives as an id plus a separate name, for province, city and county.
 */
package com.branetra.gbdistribution.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 配送员信息（user/getInfo 的 data），字段名与接口返回一一对应
 */
public class UserInfoBean {

    private String name;
    private String mobile;
    private String portrait;
    private String identity_card;
    private String identity_card_img;
    /**
     * Kept as a string like the other flags here, so comparisons must use text values.
     */
    private String status;  //认证状态
    private String score;
    /**
     * 接单类型编号，toString() 得到 "[1, 2]" 这样的 JSON 数组，SetReceiveActivity 原样读回
     */
    private List<Integer> order_type = new ArrayList<>();
    private String remarks;
    private String work_status;
    private String amount;
    /**
     * The ids and names of the three region levels are independent fields, and nothing here checks
     * that they agree.
     */
    private String province_id;
    private String province;
    private String city_id;
    private String city;
    private String county_id;
    private String county;
    private String customer_tel;
    private String postion_time;
    private int has_new_message;  //2 有新消息
    private String pay_password;  //2 已设置
    private String income_description;

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getIdentity_card() {
        return identity_card;
    }

    public String getIdentity_card_img() {
        return identity_card_img;
    }

    public String getStatus() {
        return status;
    }

    public String getScore() {
        return score;
    }

    public List<Integer> getOrder_type() {
        // When parsing nulled the field, a new empty list is returned and not stored, so editing
        // it does not change this bean.
        return order_type == null ? new ArrayList<Integer>() : order_type;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getWork_status() {
        return work_status;
    }

    public String getAmount() {
        return amount;
    }

    public String getProvince_id() {
        return province_id;
    }

    public String getProvince() {
        return province;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getCity() {
        return city;
    }

    public String getCounty_id() {
        return county_id;
    }

    public String getCounty() {
        return county;
    }

    public String getCustomer_tel() {
        return customer_tel;
    }

    public String getPostion_time() {
        return postion_time;
    }

    /**
     * Only the value 2 means there are new messages. Any other value, including the int default of
     * 0 when the key is absent, means none.
     */
    public int getHas_new_message() {
        return has_new_message;
    }

    /**
     * Compared as the text "2" to decide whether a password is set. It is null if the field was
     * never filled.
     */
    public String getPay_password() {
        return pay_password;
    }

    public String getIncome_description() {
        return income_description;
    }
}
