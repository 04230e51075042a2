/*
 * Maps a whole message-list response, envelope and items, through public fields instead of
 * getters. Here status and type are ints and compare as numbers, unlike the string status fields
 * of the other beans.
 */
package com.branetra.gbdistribution.bean;

import java.util.List;

/**
 * 消息列表的完整响应（status / message / data）
 */
public class MsgModel {

    public int status;
    public String message;
    public List<Msg> data;

    public static class Msg {
        public String id;
        public String order_id;
        public int type;  //2 工单 4 无详情
        public String title;
        public String content;
        public String addtime;
        public int status;  //1 未读 2 已读
    }
}
