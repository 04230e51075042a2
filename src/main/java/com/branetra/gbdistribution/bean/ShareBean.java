/*
 * Maps the whole share response, envelope plus link, icon, title and description, as public fields
 * that callers read directly.
 */
package com.branetra.gbdistribution.bean;

/**
 * 邀请好友分享内容的完整响应（common/getSharp）
 */
public class ShareBean {

    public int status;
    public String message;
    public ShareInfo data;

    public static class ShareInfo {
        public String sharp_url;
        public String sharp_icon;
        public String sharp_title;
        public String sharp_desc;
    }
}
