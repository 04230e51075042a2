/*
 * Maps the unread-count response, with the system and order message totals as int fields.
 */
package com.branetra.gbdistribution.bean;

/**
 * 未读消息数的完整响应：sTotal 系统消息，oTotal 订单消息
 */
public class UserMsgData {

    public int status;
    public String message;
    public UserMsg data;

    public static class UserMsg {
        public int sTotal;
        public int oTotal;
    }
}
