/*
 * Holds a list of summary orders, each with an id, code, income and sender name. getList never
 * returns null. The row type is its own class, separate from OrderBean.ListBean, and carries only
 * these four fields.
 */
package com.branetra.gbdistribution.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作汇总里的已完成 / 异常订单列表
 */
public class WorkOrderBean {

    private List<ListBean> list = new ArrayList<>();

    public List<ListBean> getList() {
        // The empty fallback is a new list on each call and is never stored in the field.
        return list == null ? new ArrayList<ListBean>() : list;
    }

    public static class ListBean {
        private String id;
        private String code;
        private String income;
        private String send_user;

        public String getId() {
            return id;
        }

        public String getCode() {
            return code;
        }

        public String getIncome() {
            return income;
        }

        public String getSend_user() {
            return send_user;
        }
    }
}
