/*
 * Holds one page of orders for a status together with that status's total, so a screen can show
 * the count while it pages. getList never returns null. Each nested ListBean carries every order
 * field as a string, including the coordinates of both the sender and the send-to side.
 * WorkOrderDetailBean extends ListBean, so every field and getter here is also part of the detail
 * object. Numeric fields such as income, distance and the coordinates must be parsed by callers
 * before use.
 */
package com.branetra.gbdistribution.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表（order/getList 的 data）：total 为该状态订单总数，list 为当前页
 */
public class OrderBean {

    /**
     * Comparing this with the size of the list shows whether more pages exist than have been
     * loaded.
     */
    private int total;
    private List<ListBean> list = new ArrayList<>();

    public int getTotal() {
        return total;
    }

    public List<ListBean> getList() {
        // When parsing set the field to null, a new empty list is returned on each call and not
        // stored, so changes to that fallback are lost.
        return list == null ? new ArrayList<ListBean>() : list;
    }

    /**
     * One order row. It has getters only, because instances come from parsing, and the detail bean
     * inherits every field.
     */
    public static class ListBean {
        private String id;
        /**
         * Status is a string, so checks against these codes compare text such as "1", not ints.
         */
        private String status;  //1 新任务 2 待取货 3 待完成
        private String type;
        private String type_str;
        private String code;  //运单号
        private String number;  //编号
        private String income;
        private String rob_expect_time;
        private String compute_time;
        private String expect_arrive_time;
        private String send_time;
        private String distance;
        private String send_distance;
        private String send_user;
        private String send_mobile;
        private String send_address;
        /**
         * latitude and longitude have no prefix, while the matching send_to_ pair below is kept
         * separately. Callers must pick the pair that matches the address they show.
         */
        private String latitude;
        private String longitude;
        private String send_to_user;
        private String send_to_mobile;
        private String send_to_address;
        private String send_to_latitude;
        private String send_to_longitude;

        public String getId() {
            return id;
        }

        public String getStatus() {
            return status;
        }

        public String getType() {
            return type;
        }

        public String getType_str() {
            return type_str;
        }

        public String getCode() {
            return code;
        }

        public String getNumber() {
            return number;
        }

        public String getIncome() {
            return income;
        }

        public String getRob_expect_time() {
            return rob_expect_time;
        }

        public String getCompute_time() {
            return compute_time;
        }

        public String getExpect_arrive_time() {
            return expect_arrive_time;
        }

        public String getSend_time() {
            return send_time;
        }

        public String getDistance() {
            return distance;
        }

        public String getSend_distance() {
            return send_distance;
        }

        public String getSend_user() {
            return send_user;
        }

        public String getSend_mobile() {
            return send_mobile;
        }

        public String getSend_address() {
            return send_address;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getSend_to_user() {
            return send_to_user;
        }

        public String getSend_to_mobile() {
            return send_to_mobile;
        }

        public String getSend_to_address() {
            return send_to_address;
        }

        public String getSend_to_latitude() {
            return send_to_latitude;
        }

        public String getSend_to_longitude() {
            return send_to_longitude;
        }
    }
}
