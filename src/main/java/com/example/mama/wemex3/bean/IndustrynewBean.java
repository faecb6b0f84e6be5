/*
 * The industry_json.json tree: each entry in all is a first-level industry by name, and its chald
 * lists second-level industries that carry a name only.
 */
package com.example.mama.wemex3.bean;

import java.util.List;

/**
 * res/raw/industry_json.json：all是一级行业（name），chald是它下面的二级行业（name）
 */
public class IndustrynewBean {
    private List<AllBean> all;

    public List<AllBean> getAll() {
        return all;
    }

    public static class AllBean {
        private String name;
        /**
         * Second-level industries; null if the entry has no chald key.
         */
        private List<ChaldBean> chald;

        public String getName() {
            return name;
        }

        public List<ChaldBean> getChald() {
            return chald;
        }
    }

    public static class ChaldBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}
