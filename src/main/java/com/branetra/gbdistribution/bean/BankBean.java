/*
 * Holds one bound bank card exactly as parsed: an id, the card number, the bank name and an icon,
 * readable only through getters.
 */
package com.branetra.gbdistribution.bean;

/**
 * 已绑定的银行卡：code 为卡号
 */
public class BankBean {

    private String id;
    private String code;
    private String bank_name;
    private String icon;

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getIcon() {
        return icon;
    }
}
