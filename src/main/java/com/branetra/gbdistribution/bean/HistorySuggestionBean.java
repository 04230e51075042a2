/*
 * Wraps the feedback history list. getList never returns null, because it falls back to an empty
 * list when parsing left the field null, so callers can iterate without checking.
 */
package com.branetra.gbdistribution.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史意见（user/getFeedbackList 的 data）
 */
public class HistorySuggestionBean {

    private List<ListBean> list = new ArrayList<>();

    public List<ListBean> getList() {
        // The fallback list is created on each call and never stored, so anything added to it is
        // not kept by this bean.
        return list == null ? new ArrayList<ListBean>() : list;
    }

    /**
     * One submitted feedback entry, with its content, time, reply text and status string.
     */
    public static class ListBean {
        private String content;
        private String addtime;
        private String reply;
        private String status;  //2 已回复

        public String getContent() {
            return content;
        }

        public String getAddtime() {
            return addtime;
        }

        public String getReply() {
            return reply;
        }

        public String getStatus() {
            return status;
        }
    }
}
