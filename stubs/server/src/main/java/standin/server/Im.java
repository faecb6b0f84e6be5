// Stand-in for the IM cloud (the NetEase IM service the app's nimlib stand-in talks to): relays messages
// and custom notifications between accounts (the members' accid), keeps history, recent contacts and
// unread counts; a knock given up (custom message of status 4) and the paid chat's timer go to Liaotian,
// whose notifications 0xE0-0xE4 it hands on. Every im/... call is a form POST signed with accid + token
// (the member's token1).
package standin.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import standin.server.StandInServer.Refuse;
import standin.server.StandInServer.Req;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Im {

    /** One message (type 0 text, 1 image, 2 audio, 100 custom) or custom notification (content only). */
    public static class Msg {
        public long seq;
        public long time;
        public int type;
        public String uuid = "";
        public String from = "";
        public String to = "";
        public String content = "";
        /** Attachment as the sender wrote it (JSON for image/audio, with "url" of the uploaded file). */
        public String attach = "";
        /** Remote extension, a JSON object or "". */
        public String ext = "";
    }

    static void add(StandInServer s) {
        s.route("im/send", Im::send);
        s.route("im/poll", Im::poll);
        s.route("im/history", Im::history);
        s.route("im/recent", Im::recent);
        s.route("im/clear", Im::clear);
        s.route("im/userinfo", Im::userinfo);
    }

    /** to, uuid, type, content, attach, ext, time (sender's clock, ms), file (image/audio). */
    static Object send(Req r) {
        Member me = me(r);
        Member to = r.store.byAccid(r.get("to"));
        if (to == null) {
            throw new Refuse("对方账号不存在");
        }
        Msg m = new Msg();
        m.type = (int) Store.num(r.get("type"), 0);
        m.uuid = r.get("uuid");
        m.from = me.accid;
        m.to = to.accid;
        m.content = r.get("content");
        m.attach = r.get("attach");
        m.ext = r.get("ext");
        if (!m.ext.isEmpty() && !JsonParser.parseString(m.ext).isJsonObject()) {
            throw new Refuse("消息格式错误");
        }
        if (r.files.containsKey("file")) {
            JsonObject a = m.attach.isEmpty() ? new JsonObject() : JsonParser.parseString(m.attach).getAsJsonObject();
            a.addProperty("url", r.files.get("file"));
            m.attach = a.toString();
        }
        m.time = Store.num(r.get("time"), System.currentTimeMillis());
        m.seq = ++r.store.imSeq;
        r.store.imMessages.add(m);
        r.store.imUnread.merge(to.accid + "/" + me.accid, 1, Integer::sum);
        if (m.type == 100 && m.ext.contains("\"status\":\"4\"")) {
            Liaotian.giveUp(r.store, me, to);
        }
        return "";
    }

    /** since (cursor of the last poll, -1 for none), chatting (the peer on screen, its unread is cleared). */
    static Object poll(Req r) {
        Member me = me(r);
        Liaotian.tick(r.store);
        r.store.imUnread.remove(me.accid + "/" + r.get("chatting"));
        long since = Store.num(r.get("since"), -1);
        List<Object> messages = new ArrayList<>();
        List<Object> notifications = new ArrayList<>();
        if (since >= 0) {
            for (Msg m : r.store.imMessages) {
                if (m.seq > since && m.to.equals(me.accid)) {
                    messages.add(view(m, me.accid));
                }
            }
            for (Msg n : r.store.imNotifications) {
                if (n.seq > since && n.to.equals(me.accid)) {
                    Map<String, Object> v = new LinkedHashMap<>();
                    v.put("fromAccount", n.from);
                    v.put("content", n.content);
                    v.put("time", n.time);
                    notifications.add(v);
                }
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("cursor", r.store.imSeq);
        data.put("messages", messages);
        data.put("notifications", notifications);
        return data;
    }

    /** peer, before (ms), limit: the newest messages with the peer up to that time, oldest first. */
    static Object history(Req r) {
        Member me = me(r);
        String peer = r.get("peer");
        long before = Store.num(r.get("before"), Long.MAX_VALUE);
        int limit = (int) Store.num(r.get("limit"), 20);
        List<Msg> found = new ArrayList<>();
        for (Msg m : r.store.imMessages) {
            if (peer.equals(peerOf(m, me.accid)) && m.time <= before) {
                found.add(m);
            }
        }
        found.sort(Comparator.comparingLong(m -> m.time));
        List<Object> out = new ArrayList<>();
        for (Msg m : found.subList(Math.max(0, found.size() - limit), found.size())) {
            out.add(view(m, me.accid));
        }
        return out;
    }

    /** One row per peer: the last message and the unread count, newest first. */
    static Object recent(Req r) {
        Member me = me(r);
        Map<String, Msg> last = new LinkedHashMap<>();
        for (Msg m : r.store.imMessages) {
            String peer = peerOf(m, me.accid);
            if (peer != null && (!last.containsKey(peer) || m.time >= last.get(peer).time)) {
                last.put(peer, m);
            }
        }
        List<Msg> list = new ArrayList<>(last.values());
        list.sort((a, b) -> a.time != b.time ? Long.compare(b.time, a.time) : Long.compare(b.seq, a.seq));
        List<Object> out = new ArrayList<>();
        for (Msg m : list) {
            String peer = peerOf(m, me.accid);
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("contactId", peer);
            v.put("fromAccount", m.from);
            v.put("recentMessageId", m.uuid);
            v.put("msgType", m.type);
            v.put("content", m.content);
            v.put("attach", m.attach);
            v.put("time", m.time);
            v.put("unreadCount", r.store.imUnread.getOrDefault(me.accid + "/" + peer, 0));
            out.add(v);
        }
        return out;
    }

    /** peer: its messages count as read. */
    static Object clear(Req r) {
        Member me = me(r);
        r.store.imUnread.remove(me.accid + "/" + r.get("peer"));
        return "";
    }

    /** accids (comma-separated): account, name, avatar (file name under upload/) of the known ones. */
    static Object userinfo(Req r) {
        me(r);
        List<Object> out = new ArrayList<>();
        for (String accid : r.get("accids").split(",")) {
            Member m = r.store.byAccid(accid.trim());
            if (m != null) {
                Map<String, Object> v = new LinkedHashMap<>();
                v.put("account", m.accid);
                v.put("name", m.username);
                v.put("avatar", m.headPic.replaceFirst(".*upload/", ""));
                out.add(v);
            }
        }
        return out;
    }

    /** Queues a custom notification from one account to another, handed to it by its next poll (Liaotian's). */
    public static void addNotification(Store store, String from, String to, String content) {
        synchronized (store) {
            Msg n = new Msg();
            n.from = from;
            n.to = to;
            n.content = content;
            n.time = System.currentTimeMillis();
            n.seq = ++store.imSeq;
            store.imNotifications.add(n);
        }
    }

    private static Member me(Req r) {
        Member m = r.store.byAccid(r.get("accid"));
        if (m == null || !m.token1.equals(r.get("token"))) {
            throw new Refuse("6302", "云信登录失败");
        }
        return m;
    }

    /** The other side of the message for this account, or null when it is not one of its messages. */
    private static String peerOf(Msg m, String accid) {
        return m.from.equals(accid) ? m.to : m.to.equals(accid) ? m.from : null;
    }

    /** A message as the account sees it: sessionId is the other side. */
    private static Map<String, Object> view(Msg m, String accid) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("uuid", m.uuid);
        v.put("fromAccount", m.from);
        v.put("sessionId", peerOf(m, accid));
        v.put("msgType", m.type);
        v.put("content", m.content);
        v.put("attach", m.attach);
        if (!m.ext.isEmpty()) {
            v.put("remoteExtension", JsonParser.parseString(m.ext));
        }
        v.put("time", m.time);
        return v;
    }
}
