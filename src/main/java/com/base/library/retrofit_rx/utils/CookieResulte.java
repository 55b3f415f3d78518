/*
 * One row of the reply cache as a plain value: CookieDbUtil builds it from each query or fetch and
 * writes its three fields back as columns, and nothing changes it after construction.
 */
package com.base.library.retrofit_rx.utils;

/**
 * A cached reply: the judged result of the request whose cache url is url, stored at time (ms).
 */
public class CookieResulte {
    private String url;
    private String resulte;
    private long time;

    public CookieResulte(String url, String resulte, long time) {
        this.url = url;
        this.resulte = resulte;
        this.time = time;
    }

    public String getUrl() {
        return url;
    }

    public String getResulte() {
        return resulte;
    }

    public long getTime() {
        return time;
    }
}
