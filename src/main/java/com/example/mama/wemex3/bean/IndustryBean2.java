/*
 * One first-level industry from industry.json, with its second-level industries, each holding a
 * name and a code.
 */
package com.example.mama.wemex3.bean;

import java.util.List;

/**
 * industry.json的一级行业，data是二级行业（name、code）
 */
public class IndustryBean2 {
    private String name;
    /**
     * Second-level industries; stays null if the key is absent.
     */
    private List<DataBean> data;

    public String getName() {
        return name;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String code;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }
    }
}
