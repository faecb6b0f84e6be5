/*
 * Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk, not served here): user profiles.
 * fetchUserInfo asks the stand-in server and fills the local cache that getUserInfo reads
 * (null when the account is not in it).
 */
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;

public interface UserService {

    NimUserInfo getUserInfo(String account);

    InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts);
}
