/*
 * Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk, not served here): the message and
 * user services, a client of the stand-in server's IM part (im/..., sent to "api.base" when set,
 * signed with the signed-in accid and token). Requests run one after another on one worker
 * thread, which also asks im/poll every 500 ms while an account is signed in and an observer of
 * incoming messages, notifications or recent contacts is registered. Callbacks and observers run
 * on the main thread. Tip messages, deleted messages and deleted sessions stay on this device.
 */
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.SystemMessageObserver;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.PostFormBuilder;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;

/**
 * Implements the four service interfaces with HTTP form posts that one daemon worker thread runs
 * in order, handing each result to a main-thread callback through run and toMain. Incoming
 * messages and notifications are found by polling instead of being pushed, and local saves and
 * deletions live only in this object's memory. The SDK keeps such saves and deletions in its local
 * database.
 */
class ImClient implements MsgService, MsgServiceObserve, SystemMessageObserver, UserService {

    private static final Type MESSAGES = new TypeToken<List<IMMessage>>() {
    }.getType();
    private static final Type NOTIFICATIONS = new TypeToken<List<CustomNotification>>() {
    }.getType();
    private static final Type USERS = new TypeToken<List<NimUserInfo>>() {
    }.getType();

    /** Whole numbers in remote extensions stay whole (type 241 reads "241", not "241.0"). */
    private final Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "im-worker");
        t.setDaemon(true);
        return t;
    });
    private boolean polling;
    /** Worker thread only: the last im/poll cursor (-1: none yet) and whose it is. */
    private long cursor = -1;
    private String cursorAccount;
    private volatile String chatting = "";

    private final List<Observer<List<IMMessage>>> receiveObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<IMMessage>> statusObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<List<RecentContact>>> recentObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<CustomNotification>> notificationObservers = new CopyOnWriteArrayList<>();
    private final Map<String, NimUserInfo> users = new ConcurrentHashMap<>();
    /** Messages saved with saveMessageToLocal. */
    private final List<IMMessage> local = new CopyOnWriteArrayList<>();
    /** uuids of messages deleted with deleteChattingHistory. */
    private final Set<String> deleted = ConcurrentHashMap.newKeySet();
    /** "account/peer" -> id of the last message of the session: in the last list, and when deleted. */
    private final Map<String, String> lastIds = new ConcurrentHashMap<>();
    private final Map<String, String> hiddenSessions = new ConcurrentHashMap<>();

    // MsgService

    @Override
    public void setChattingAccount(String account, SessionTypeEnum sessionType) {
        chatting = account == null ? "" : account;
    }

    @Override
    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        return run(this::recents);
    }

    /** Hidden until the session has a newer message. */
    @Override
    public void deleteRecentContact2(String account, SessionTypeEnum sessionType) {
        // Does nothing for a session that has not yet appeared in a recent-contacts list, because
        // only recents fills lastIds. The SDK deletes the contact record outright.
        String key = NIMClient.getAccount() + "/" + account;
        String last = lastIds.get(key);
        if (last != null) {
            hiddenSessions.put(key, last);
        }
    }

    @Override
    public void sendMessage(final IMMessage message, boolean resend) {
        // The resend flag is ignored, so every call posts the message again. Its status becomes
        // success or fail only after the post ends.
        run(() -> {
            int type = message.getMsgType().getValue();
            String attach = message.getAttachment() == null ? null : message.getAttachment().toJson(true);
            File file = null;
            if (type == 1 || type == 2) {
                file = new File(JsonParser.parseString(attach).getAsJsonObject().get("path").getAsString());
            }
            Map<String, Object> ext = message.getRemoteExtension();
            ask("send", file, "to", message.getSessionId(), "uuid", message.getUuid(),
                    "type", String.valueOf(type), "content", message.getContent(), "attach", attach,
                    "ext", ext == null ? "" : gson.toJson(ext), "time", String.valueOf(message.getTime()));
            recentChanged(Collections.singleton(message.getSessionId()));
            return null;
        }).setCallback(new RequestCallbackWrapper<Object>() {
            @Override
            public void onResult(int code, Object result, Throwable exception) {
                message.setStatus(code == 200 ? MsgStatusEnum.success : MsgStatusEnum.fail);
                for (Observer<IMMessage> o : statusObservers) {
                    o.onEvent(message);
                }
            }
        });
    }

    /** Nothing in the app listens for read receipts. */
    @Override
    public void sendMessageReceipt(String sessionId, IMMessage message) {
    }

    @Override
    public void clearUnreadCount(final String account, SessionTypeEnum sessionType) {
        run(() -> {
            ask("clear", null, "peer", account);
            recentChanged(Collections.singleton(account));
            return null;
        });
    }

    @Override
    public InvocationFuture<List<IMMessage>> queryMessageListEx(final IMMessage anchor, QueryDirectionEnum direction,
                                                                final int limit, final boolean asc) {
        return run(() -> {
            String me = NIMClient.getAccount();
            String peer = anchor.getSessionId();
            // The direction argument is ignored, so only messages before the anchor's time are
            // fetched. The SDK can also page toward newer messages.
            List<IMMessage> list = gson.fromJson(ask("history", null, "peer", peer,
                    "before", String.valueOf(anchor.getTime()), "limit", String.valueOf(limit + deleted.size())), MESSAGES);
            for (IMMessage m : local) {
                if (m.getFromAccount().equals(me) && m.getSessionId().equals(peer) && m.getTime() <= anchor.getTime()) {
                    list.add(m);
                }
            }
            list.removeIf(m -> deleted.contains(m.getUuid()));
            Collections.sort(list, (a, b) -> Long.compare(a.getTime(), b.getTime()));
            list = new ArrayList<>(list.subList(Math.max(0, list.size() - limit), list.size()));
            if (!asc) {
                Collections.reverse(list);
            }
            return list;
        });
    }

    @Override
    public void deleteChattingHistory(IMMessage message) {
        if (message != null) {
            // The uuid is held only in memory, so a deleted message shows again after the process
            // restarts. The SDK removes it from its local database.
            deleted.add(message.getUuid());
        }
    }

    @Override
    public void saveMessageToLocal(IMMessage message, boolean notify) {
        // Saved messages are kept only in this list and are lost when the process ends. The SDK
        // writes them to its local database.
        local.add(message);
        if (notify) {
            recentChanged(Collections.singleton(message.getSessionId()));
        }
    }

    // MsgServiceObserve, SystemMessageObserver

    @Override
    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        observe(recentObservers, observer, register);
    }

    @Override
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        observe(receiveObservers, observer, register);
    }

    @Override
    public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
        observe(statusObservers, observer, register);
    }

    @Override
    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        observe(notificationObservers, observer, register);
    }

    /** The stand-in keeps no system messages. */
    @Override
    public void observeUnreadCountChange(Observer<Integer> observer, boolean register) {
    }

    // UserService

    @Override
    public NimUserInfo getUserInfo(String account) {
        // Answers only from the in-memory map that fetchUserInfo fills, so it returns null for any
        // account not fetched since the process started. The SDK serves from a cache that it
        // persists locally.
        return account == null ? null : users.get(account);
    }

    @Override
    public InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
        final String accids = String.join(",", accounts);
        return run(() -> {
            List<NimUserInfo> list = gson.fromJson(ask("userinfo", null, "accids", accids), USERS);
            for (NimUserInfo u : list) {
                users.put(u.getAccount(), u);
            }
            return list;
        });
    }

    // Work

    private interface Job<T> {
        T run() throws Exception;
    }

    /** A refusal from the server (code not "0"). */
    private static class Refused extends Exception {
        final int code;

        Refused(String code) {
            super(code);
            int c;
            try {
                c = Integer.parseInt(code);
            } catch (NumberFormatException e) {
                c = 1000;
            }
            this.code = c;
        }
    }

    /** Runs the job on the worker; its result or failure goes to the future's callback on the main thread. */
    private <T> InvocationFuture<T> run(final Job<T> job) {
        final NIMClient.Future<T> future = new NIMClient.Future<>();
        worker.execute(() -> {
            T result = null;
            Exception error = null;
            try {
                result = job.run();
            } catch (Exception e) {
                error = e;
            }
            final T r = result;
            final Exception e = error;
            toMain(() -> {
                if (future.callback == null) {
                    return;
                } else if (e == null) {
                    future.callback.onSuccess(r);
                } else if (e instanceof Refused) {
                    future.callback.onFailed(((Refused) e).code);
                } else {
                    future.callback.onException(e);
                }
            });
        });
        return future;
    }

    /** Posts to im/<path>, signed with the signed-in account; the answer's data. */
    private JsonElement ask(String path, File file, String... params) throws Exception {
        PostFormBuilder form = OkHttpUtils.post().url("https://api.chatapp.example/im/" + path)
                .addParams("accid", NIMClient.getAccount())
                .addParams("token", NIMClient.token())
                .addFile("file", file == null ? null : file.getName(), file);
        for (int i = 0; i < params.length; i += 2) {
            form.addParams(params[i], params[i + 1]);
        }
        Response response = form.build().execute();
        try {
            JsonObject answer = JsonParser.parseString(response.body().string()).getAsJsonObject();
            String code = answer.get("code").getAsString();
            if (!code.equals("0")) {
                throw new Refused(code);
            }
            return answer.get("data");
        } finally {
            response.close();
        }
    }

    /** Server rows, with a newer local tip in place of the last message; hidden sessions left out; newest first. */
    private List<RecentContact> recents() throws Exception {
        String me = NIMClient.getAccount();
        Map<String, JsonObject> rows = new LinkedHashMap<>();
        for (JsonElement e : ask("recent", null).getAsJsonArray()) {
            rows.put(e.getAsJsonObject().get("contactId").getAsString(), e.getAsJsonObject());
        }
        for (IMMessage m : local) {
            JsonObject row = rows.get(m.getSessionId());
            if (!m.getFromAccount().equals(me) || deleted.contains(m.getUuid())
                    || row != null && row.get("time").getAsLong() > m.getTime()) {
                continue;
            }
            JsonObject tip = new JsonObject();
            tip.addProperty("contactId", m.getSessionId());
            tip.addProperty("fromAccount", me);
            tip.addProperty("recentMessageId", m.getUuid());
            tip.addProperty("msgType", m.getMsgType().getValue());
            tip.addProperty("time", m.getTime());
            tip.addProperty("unreadCount", row == null ? 0 : row.get("unreadCount").getAsInt());
            rows.put(m.getSessionId(), tip);
        }
        List<RecentContact> list = new ArrayList<>();
        for (JsonObject row : rows.values()) {
            RecentContact c = gson.fromJson(row, RecentContact.class);
            String key = me + "/" + c.getContactId();
            lastIds.put(key, c.getRecentMessageId());
            if (!c.getRecentMessageId().equals(hiddenSessions.get(key))) {
                list.add(c);
            }
        }
        Collections.sort(list, (a, b) -> Long.compare(b.getTime(), a.getTime()));
        return list;
    }

    /** Hands the recent-contact observers the contacts of these peers, as they are now. */
    private void recentChanged(final Collection<String> peers) {
        if (recentObservers.isEmpty()) {
            return;
        }
        worker.execute(() -> {
            final List<RecentContact> changed = new ArrayList<>();
            try {
                for (RecentContact c : recents()) {
                    if (peers.contains(c.getContactId())) {
                        changed.add(c);
                    }
                }
            } catch (Exception e) {
                return;
            }
            if (!changed.isEmpty()) {
                toMain(() -> {
                    for (Observer<List<RecentContact>> o : recentObservers) {
                        o.onEvent(changed);
                    }
                });
            }
        });
    }

    /** Incoming messages, notifications and recent contacts are polled for; a first poll now takes the cursor. */
    private synchronized <T> void observe(List<T> observers, T observer, boolean register) {
        if (observer == null) {
            return;
        } else if (!register) {
            observers.remove(observer);
            return;
        } else if (!observers.contains(observer)) {
            observers.add(observer);
        }
        if (observers == statusObservers) {
            return;
        } else if (!polling) {
            polling = true;
            worker.scheduleWithFixedDelay(this::poll, 500, 500, TimeUnit.MILLISECONDS);
        }
        worker.execute(this::poll);
    }

    /** Worker thread. The first poll of an account only takes the cursor (older messages are history). */
    private void poll() {
        try {
            String me = NIMClient.getAccount();
            if (me == null || receiveObservers.isEmpty() && notificationObservers.isEmpty() && recentObservers.isEmpty()) {
                cursor = -1;
                return;
            }
            if (!me.equals(cursorAccount)) {
                cursorAccount = me;
                cursor = -1;
            }
            JsonObject data = ask("poll", null, "since", String.valueOf(cursor), "chatting", chatting).getAsJsonObject();
            boolean first = cursor < 0;
            cursor = data.get("cursor").getAsLong();
            if (first) {
                return;
            }
            final List<IMMessage> messages = gson.fromJson(data.get("messages"), MESSAGES);
            final List<CustomNotification> notifications = gson.fromJson(data.get("notifications"), NOTIFICATIONS);
            if (messages.isEmpty() && notifications.isEmpty()) {
                return;
            }
            toMain(() -> {
                if (!messages.isEmpty()) {
                    for (Observer<List<IMMessage>> o : receiveObservers) {
                        o.onEvent(messages);
                    }
                }
                for (CustomNotification n : notifications) {
                    for (Observer<CustomNotification> o : notificationObservers) {
                        o.onEvent(n);
                    }
                }
            });
            Set<String> peers = new HashSet<>();
            for (IMMessage m : messages) {
                peers.add(m.getSessionId());
            }
            recentChanged(peers);
        } catch (Exception e) {
            // Asked again next round.
        }
    }

    private static void toMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
