/*
 * Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk, not served here): hands out the
 * services. Sign-in is a client of the stand-in server's IM part: it posts accid and token to
 * im/login (sent to "api.base" when set) and keeps the signed-in account and token. Messages,
 * observers and user info: ImClient.
 */
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.SystemMessageObserver;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONObject;

import okhttp3.Call;

public class NIMClient {

    private static volatile String account;
    private static volatile String token;

    private static final AuthService authService = new AuthService() {
        @Override
        public InvocationFuture<LoginInfo> login(final LoginInfo info) {
            // The app sets the callback right after login(), before any answer can arrive.
            final Future<LoginInfo> future = new Future<>();
            // build() puts the URL through OkHttpUtils.rewrite, so "api.base" applies.
            OkHttpUtils.post()
                    .url("https://api.chatapp.example/im/login")
                    .addParams("accid", info.getAccount())
                    .addParams("token", info.getToken())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            future.callback.onException(e);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            String code;
                            try {
                                code = new JSONObject(response).getString("code");
                            } catch (Exception e) {
                                future.callback.onException(e);
                                return;
                            }
                            if (code.equals("0")) {
                                account = info.getAccount();
                                token = info.getToken();
                                future.callback.onSuccess(info);
                            } else {
                                int c;
                                try {
                                    c = Integer.parseInt(code);
                                } catch (NumberFormatException e) {
                                    c = 302;
                                }
                                future.callback.onFailed(c);
                            }
                        }
                    });
            return future;
        }

        @Override
        public void logout() {
            account = null;
            token = null;
        }
    };

    private static final ImClient im = new ImClient();

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        if (clazz == AuthService.class) {
            return (T) authService;
        }
        if (clazz == MsgService.class || clazz == MsgServiceObserve.class || clazz == UserService.class
                || clazz == SystemMessageObserver.class) {
            return (T) im;
        }
        throw new IllegalArgumentException("no stand-in for " + clazz.getName());
    }

    /** The stand-in shows no status-bar notifications, so there is nothing to switch. */
    public static void toggleNotification(boolean on) {
    }

    /** The signed-in IM account, or null. */
    public static String getAccount() {
        return account;
    }

    static String token() {
        return token;
    }

    /** The callback is read when the answer arrives on the main thread. */
    static class Future<T> implements InvocationFuture<T> {
        RequestCallback<T> callback;

        @Override
        public void setCallback(RequestCallback<T> callback) {
            this.callback = callback;
        }
    }
}
