/*
 * Extends the order-list row so that a detail screen can read every list field, plus status text,
 * order time, remark and products, from one object. getProduct never returns null. Product num and
 * price stay strings, so any line total must be parsed and computed by the caller.
 */
package com.branetra.gbdistribution.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情（order/getInfo 的 data）：列表里的订单字段，加上状态说明、下单时间、备注和商品清单 product
 */
public class WorkOrderDetailBean extends OrderBean.ListBean {

    private String status_show;
    /**
     * addtime is declared only on this subclass; the list row has no such field.
     */
    private String addtime;
    private String remark;
    private List<ProductBean> product = new ArrayList<>();

    public String getStatus_show() {
        return status_show;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getRemark() {
        return remark;
    }

    public List<ProductBean> getProduct() {
        return product == null ? new ArrayList<ProductBean>() : product;
    }

    /**
     * 商品：名称、数量、单价
     */
    public static class ProductBean {
        private String name;
        private String num;
        private String price;

        public String getName() {
            return name;
        }

        public String getNum() {
            return num;
        }

        public String getPrice() {
            return price;
        }
    }
}
