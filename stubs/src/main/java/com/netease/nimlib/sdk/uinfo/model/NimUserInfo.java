/*
 * Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk, not served here): a user's IM profile
 * (avatar = file name under upload/), as the stand-in server's im/userinfo gives it.
 */
package com.netease.nimlib.sdk.uinfo.model;

public class NimUserInfo {

    private String account = "";
    private String name = "";
    private String avatar = "";

    public String getAccount() {
        return account;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }
}
