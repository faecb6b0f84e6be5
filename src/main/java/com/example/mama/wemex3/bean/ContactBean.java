/*
 * The friend list after it has been wrapped as {"all":[...]}; each entry carries an id, a username
 * and an avatar URL.
 */
package com.example.mama.wemex3.bean;

import java.util.List;

/**
 * 好友列表（v1_1/cindex 的 data.friends，包成 {"all":[...]} 后由 Gson 解析）
 */
public class ContactBean {
    /**
     * Stays null if the parsed JSON has no "all" key.
     */
    private List<AllBean> all;

    public List<AllBean> getAll() {
        return all;
    }

    public static class AllBean {
        private String id;
        private String username;
        private String head_pic;

        public String getId() {
            return id;
        }

        public String getUsername() {
            return username;
        }

        public String getHead_pic() {
            return head_pic;
        }
    }
}
