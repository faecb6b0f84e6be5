package com.example.mama.wemex3.bean;

import java.util.List;

/**
 * 点赞的人列表（v1/praiseajax 的整个返回，由 Gson 解析；data 是用户数组）
 */
public class Zanbean {
    private String code;
    private String msg;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "Zanbean{code=" + code + ", msg=" + msg + ", data=" + data + "}";
    }

    public static class DataBean {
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

        public String getAuthen() {
            return authen;
        }

        public String getSex() {
            return sex;
        }

        @Override
        public String toString() {
            return "{id=" + id + ", username=" + username + "}";
        }
    }
}
