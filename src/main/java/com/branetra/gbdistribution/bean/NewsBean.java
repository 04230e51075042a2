/*
 * One message-center entry with id, title, content, time and status. Status is a string, so
 * read-state checks compare against "1" or "2" as text.
 */
package com.branetra.gbdistribution.bean;

/**
 * 消息中心一条消息（user/getMessageList）
 */
public class NewsBean {

    private String id;
    private String title;
    private String content;
    private String addtime;
    private String status;  //1 未读 2 已读

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getStatus() {
        return status;
    }
}
