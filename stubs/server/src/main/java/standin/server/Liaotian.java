// Stand-in for the app's REST backend (the real one can't be had): the paid "knock" chat with a member
// who is not a friend. The knocker pays the knocked member's knock and chat fees (held until the answer,
// paid to the knocked member on agree, refunded on refuse, give-up or no answer in 15 minutes); an agreed
// chat runs in 15-minute units the knocker may continue (paying the chat fee again) until the knocked
// member hangs up. The server drives both sides through IM custom notifications from the other side:
// 0xE0 (started: time left), 0xE1 (ended), 0xE2 (knock timed out), 0xE3 (continued: ask the time
// again), 0xE4 (hung up: ask again).
package standin.server;

import com.google.gson.Gson;

import standin.server.StandInServer.Refuse;
import standin.server.StandInServer.Req;
import standin.server.Store.Chat;

import java.util.LinkedHashMap;
import java.util.Map;

class Liaotian {

    static final long UNIT = 15 * 60 * 1000;

    static void add(StandInServer s) {
        s.route("v1/chat/talkprice", Liaotian::talkprice);
        s.route("v1_1/chat/knockdoor", Liaotian::knockdoor);
        s.route("v1_1/chat/surplus", Liaotian::surplus);
        s.route("v1_1/chat/keepchat", Liaotian::keepchat);
        s.route("v1_1/chat/hangup", Liaotian::hangup);
    }

    /** accid, otherid: the other member's fees, which the one asking would pay. */
    static Object talkprice(Req r) {
        member(r, "accid");
        Member other = member(r, "otherid");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("knockDoorPrice", other.exMoney);
        data.put("parseTalkPrice", other.chatMoney);
        data.put("ad_money", other.adMoney);
        return data;
    }

    /** accid, otherid, status: "1" I knock on otherid's door, "2" I agree to otherid's knock, "3" I refuse it. */
    static Object knockdoor(Req r) {
        tick(r.store);
        Member me = member(r, "accid");
        Member other = member(r, "otherid");
        String status = r.get("status");
        if (status.equals("1")) {
            if (other.blacklist.contains(me.id)) {
                throw new Refuse("对方拒绝敲门");
            }
            if (running(r.store, me, other) != null) {
                throw new Refuse("60031", "你们正在聊天中");
            }
            if (find(r.store, me, other, "1") != null) {
                throw new Refuse("60032", "已敲门，请等待对方回复");
            }
            double price = money(other.exMoney) + money(other.chatMoney);
            r.store.charge(me, price, "敲门：" + other.username);
            Chat c = new Chat();
            c.from = me.id;
            c.to = other.id;
            c.paid = price;
            c.created = System.currentTimeMillis();
            r.store.chats.add(c);
            return "";
        }
        if (!status.equals("2") && !status.equals("3")) {
            throw new Refuse("参数错误");
        }
        Chat c = find(r.store, other, me, "1");
        if (c == null) {
            throw new Refuse("60033", "敲门请求已失效");
        }
        if (status.equals("3")) {
            c.status = "3";
            r.store.credit(other, c.paid, "敲门退回：" + me.username);
            return "";
        }
        c.status = "2";
        c.ends = System.currentTimeMillis() + UNIT;
        r.store.credit(me, c.paid, "敲门收入：" + other.username);
        r.store.evaluationToGive(other, me);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("hang", c.hang);
        data.put("ext", other.accid);
        data.put("time", String.valueOf(c.ends - System.currentTimeMillis()));
        notify(r.store, me, other, "0xE0", data);
        notify(r.store, other, me, "0xE3", new LinkedHashMap<>());
        return "";
    }

    /** accid, otherid: the running chat between the two (either side knocked), time left in ms. */
    static Object surplus(Req r) {
        tick(r.store);
        Member me = member(r, "accid");
        Member other = member(r, "otherid");
        Chat c = running(r.store, me, other);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("hang", c == null ? "0" : c.hang);
        data.put("time", c == null ? "0" : String.valueOf(c.ends - System.currentTimeMillis()));
        data.put("accid", c == null ? "" : r.store.byId(c.from).accid);
        data.put("sendee", c == null ? "" : r.store.byId(c.to).accid);
        return data;
    }

    /** accid (the knocker), otherid: one more unit, the chat fee paid to the other; code 10000 when short. */
    static Object keepchat(Req r) {
        tick(r.store);
        Member me = member(r, "accid");
        Member other = member(r, "otherid");
        Chat c = find(r.store, me, other, "2");
        if (c == null) {
            throw new Refuse("60034", "当前没有可续的聊天");
        }
        if (c.hang.equals("1")) {
            throw new Refuse("60035", "对方已结束聊天，无法续聊");
        }
        double price = money(other.chatMoney);
        if (me.balance < price) {
            throw new Refuse("10000", "费用不足");
        }
        r.store.charge(me, price, "续聊：" + other.username);
        r.store.credit(other, price, "续聊收入：" + me.username);
        c.ends += UNIT;
        notify(r.store, other, me, "0xE3", new LinkedHashMap<>());
        notify(r.store, me, other, "0xE3", new LinkedHashMap<>());
        return "";
    }

    /** token, accid (the knocked member), otherid: the chat ends with its current unit. */
    static Object hangup(Req r) {
        tick(r.store);
        Member me = r.member();
        Member other = member(r, "otherid");
        Chat c = find(r.store, other, me, "2");
        if (c == null) {
            throw new Refuse("60034", "当前没有进行中的聊天");
        }
        c.hang = "1";
        notify(r.store, me, other, "0xE4", new LinkedHashMap<>());
        return "";
    }

    /** The knocker gave up the knock (its IM message of status 4): refunded. */
    static void giveUp(Store store, Member me, Member other) {
        Chat c = find(store, me, other, "1");
        if (c != null) {
            c.status = "4";
            store.credit(me, c.paid, "敲门退回：" + other.username);
        }
    }

    /** Knocks unanswered for 15 minutes time out (refunded), sessions past their time end. */
    static void tick(Store store) {
        long now = System.currentTimeMillis();
        for (Chat c : store.chats) {
            Member from = store.byId(c.from);
            Member to = store.byId(c.to);
            if (c.status.equals("1") && now - c.created > UNIT) {
                c.status = "5";
                store.credit(from, c.paid, "敲门超时退回：" + to.username);
                notify(store, from, to, "0xE2", new LinkedHashMap<>());
                notify(store, to, from, "0xE2", new LinkedHashMap<>());
            } else if (c.status.equals("2") && now >= c.ends) {
                c.status = "6";
                notify(store, from, to, "0xE1", new LinkedHashMap<>());
                notify(store, to, from, "0xE1", new LinkedHashMap<>());
            }
        }
    }

    private static Chat running(Store store, Member a, Member b) {
        Chat c = find(store, a, b, "2");
        return c != null ? c : find(store, b, a, "2");
    }

    /** The latest chat from one member to the other in that status. */
    private static Chat find(Store store, Member from, Member to, String status) {
        Chat found = null;
        for (Chat c : store.chats) {
            if (c.from == from.id && c.to == to.id && c.status.equals(status)) {
                found = c;
            }
        }
        return found;
    }

    private static void notify(Store store, Member from, Member to, String type, Map<String, Object> data) {
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("type", type);
        content.put("data", data);
        Im.addNotification(store, from.accid, to.accid, new Gson().toJson(content));
    }

    private static Member member(Req r, String name) {
        Member m = r.store.byAccid(r.get(name));
        if (m == null) {
            throw new Refuse("用户不存在");
        }
        return m;
    }

    private static double money(String yuan) {
        try {
            return Double.parseDouble(yuan);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
