/*
 * Each setter returns this, so a request can be filled in one chained expression before it is
 * turned into JSON.
 */
package com.tv.nbplayer.alipay;

/**
 * 排行榜的分页请求，以 JSON 发送；page 从 0 起，sort 为 "" 按金额、"time" 按时间
 */
public class PageBean {
    private int page;
    /**
     * Held as a String, so it goes out as a JSON string rather than a number.
     */
    private String size;
    private String sort;
    private String softname;

    public PageBean setPage(int page) {
        this.page = page;
        return this;
    }

    public PageBean setSize(String size) {
        this.size = size;
        return this;
    }

    public PageBean setSort(String sort) {
        this.sort = sort;
        return this;
    }

    public PageBean setSoftname(String softname) {
        this.softname = softname;
        return this;
    }
}
