/*
 * Holds a whole search-style response, where data carries one page of people plus totals for every
 * match. info holds only this page, while ids, money and people cover all matches, so page size
 * and totals can differ. Every value, numbers included, is kept as a string.
 */
package com.example.mama.wemex3.bean;

import java.util.List;

/**
 * 搜索结果（v1/search、v1/orderlist、v1/screenauth的整个返回），用Gson解析
 * data里：info是这一页的人，ids是全部匹配的人的id，money是全部人的广告费合计，people是全部人数
 */
public class SearchDataBean2 {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<InfoBean> info;
        /**
         * The ids of every match, not only the people in info, so this list can be longer than
         * info.
         */
        private List<String> ids;
        /**
         * The summed ad fee for all matches, kept as a string; convert it before doing any
         * arithmetic.
         */
        private String money;
        /**
         * The total number of matches, kept as a string.
         */
        private String people;

        public List<InfoBean> getInfo() {
            return info;
        }

        public List<String> getIds() {
            return ids;
        }

        public String getMoney() {
            return money;
        }

        public String getPeople() {
            return people;
        }
    }

    /**
     * One person; Zanbean reuses this type for the people who gave a like.
     */
    public static class InfoBean {
        private String id;
        private String username;
        private String head_pic;
        private String ex_money;
        private String chat_money;
        private String ad_money;
        private String onum;
        private String jobcode;
        private String company;
        private String level;
        private String type;
        private String authen;
        private String sex;

        public String getId() {
            return id;
        }

        public String getUsername() {
            return username;
        }

        public String getHead_pic() {
            return head_pic;
        }

        public String getEx_money() {
            return ex_money;
        }

        public String getChat_money() {
            return chat_money;
        }

        public String getAd_money() {
            return ad_money;
        }

        public String getOnum() {
            return onum;
        }

        public String getJobcode() {
            return jobcode;
        }

        public String getCompany() {
            return company;
        }

        public String getLevel() {
            return level;
        }

        public String getType() {
            return type;
        }

        public String getAuthen() {
            return authen;
        }

        public String getSex() {
            return sex;
        }
    }
}
