package com.branetra.gbdistribution.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情（order/getInfo 的 data），product 为商品清单
 */
public class WorkOrderDetailBean {

    private String status;  //2 待取货 3 待送达 4 已送达
    private String status_show;
    private String code;
    private String number;
    private String addtime;
    private String remark;
    private String income;
    private String rob_expect_time;
    private String compute_time;
    private String expect_arrive_time;
    private String send_user;
    private String send_mobile;
    private String send_address;
    private String latitude;
    private String longitude;
    private String send_to_user;
    private String send_to_mobile;
    private String send_to_address;
    private String send_to_latitude;
    private String send_to_longitude;
    private List<ProductBean> product = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public String getStatus_show() {
        return status_show;
    }

    public String getCode() {
        return code;
    }

    public String getNumber() {
        return number;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getRemark() {
        return remark;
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
