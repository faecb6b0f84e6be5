/*
 * A sort list whose entries reuse IndustrynewBean.AllBean, so they share its name and chald
 * fields.
 */
package com.example.mama.wemex3.bean;

import java.util.List;

/**
 * 行业分类：{"sort":[{"name":"...","chald":[{"name":"..."}]}]}，由Gson解析；每项与IndustrynewBean的一级行业同构
 */
public class IndustrySort {
    private List<IndustrynewBean.AllBean> sort;

    public List<IndustrynewBean.AllBean> getSort() {
        return sort;
    }
}
