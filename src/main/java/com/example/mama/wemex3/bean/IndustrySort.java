package com.example.mama.wemex3.bean;

import java.util.List;

/**
 * 行业分类：{"sort":[{"name":"...","chald":[{"name":"..."}]}]}，由Gson解析
 */
public class IndustrySort {
    private List<SortBean> sort;

    public List<SortBean> getSort() {
        return sort;
    }

    public static class SortBean {
        private String name;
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
