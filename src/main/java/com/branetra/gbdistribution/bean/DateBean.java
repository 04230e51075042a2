/*
 * Mutable pair of a date string and the count for that date. It has setters so callers can build
 * it in code instead of parsing it.
 */
package com.branetra.gbdistribution.bean;

/**
 * 工作汇总的日期与当日完成单数，SummaryActivity 拼好后填入
 */
public class DateBean {

    private String date;
    private String quantity;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }
}
