package com.rj.lianyou.bean;

/**
 * A guide page of getPage: the address of its web content.
 */
public class PageBean {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
