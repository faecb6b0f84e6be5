/*
 * The full praise list response, whose data holds users in the same shape as search results.
 */
package com.example.mama.wemex3.bean;

import java.util.List;

/**
 * 点赞的人列表（v1/praiseajax 的整个返回，由 Gson 解析；data 是用户数组，每项与搜索结果的人同构）
 */
public class Zanbean {
    /**
     * code and msg have no getters; only toString reads them.
     */
    private String code;
    private String msg;
    private List<SearchDataBean2.InfoBean> data;

    public List<SearchDataBean2.InfoBean> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "Zanbean{code=" + code + ", msg=" + msg + ", data=" + data + "}";
    }
}
