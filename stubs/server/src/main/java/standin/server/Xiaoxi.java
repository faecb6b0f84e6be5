// Stand-in for the app's REST backend (the real one can't be had): the Message tab's endpoints
// (its header with red dots, the friend check of a conversation, appointments received and started,
// notices, adverts received).
package standin.server;

import standin.server.StandInServer.Refuse;
import standin.server.StandInServer.Req;
import standin.server.Store.Appointment;
import standin.server.Store.Notice;
import standin.server.Store.SentAdvert;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Xiaoxi {

    /** An appointment nobody answered within 15 minutes has timed out. */
    static final long TIMEOUT = 15 * 60 * 1000;

    static void add(StandInServer s) {
        s.route("v1_1/meindex", Xiaoxi::meindex);
        s.route("v1_1/red_point", Xiaoxi::redPoint);
        s.route("v1/chat/is_friend", Xiaoxi::isFriend);
        s.route("v1/myappointajax", Xiaoxi::myAppointments);
        s.route("v1/otherappointajax", Xiaoxi::otherAppointments);
        s.route("v1_1/delApp", Xiaoxi::delApp);
        s.route("v1/agreeapp", Xiaoxi::agree);
        s.route("v1_1/refuseapp", Xiaoxi::refuse);
        s.route("v1/cancel", Xiaoxi::cancel);
        s.route("v1/noticeajax", Xiaoxi::notices);
        s.route("v1_1/advajax", Xiaoxi::adverts);
        s.route("v1/advinfo", Xiaoxi::advertInfo);
    }

    /** The latest appointment, advert and notice of mine, each with the number I have not seen. */
    static Object meindex(Req r) {
        Member me = r.member();
        List<Appointment> appointments = new ArrayList<>();
        int newAppointments = 0;
        for (Appointment a : r.store.appointments) {
            if ((a.from == me.id || a.to == me.id) && !a.deleted.contains(me.id)) {
                appointments.add(a);
                newAppointments += unseen(a, me) ? 1 : 0;
            }
        }
        appointments.sort((a, b) -> Long.compare(changed(b), changed(a)));
        List<SentAdvert> adverts = advertsTo(r.store, me);
        int newAdverts = 0;
        for (SentAdvert s : adverts) {
            newAdverts += s.read.contains(me.id) ? 0 : 1;
        }
        List<Notice> notices = noticesTo(r.store, me);
        int newNotices = 0;
        for (Notice n : notices) {
            newNotices += n.read ? 0 : 1;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("appoint", appointments.isEmpty() ? new ArrayList<>() : Collections.singletonList(
                head(appointments.get(0).id, "content", state(r.store, appointments.get(0), me),
                        "time", changed(appointments.get(0)), newAppointments)));
        data.put("adv", adverts.isEmpty() ? new ArrayList<>() : Collections.singletonList(
                head(adverts.get(0).id, "title", material(r.store, adverts.get(0)).title,
                        "time", adverts.get(0).time, newAdverts)));
        data.put("notice", notices.isEmpty() ? new ArrayList<>() : Collections.singletonList(
                head(notices.get(0).id, "title", notices.get(0).title, "created_at", notices.get(0).time, newNotices)));
        return data;
    }

    private static Map<String, Object> head(int id, String textKey, String text, String timeKey, long time, int num) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("id", String.valueOf(id));
        v.put(textKey, text);
        v.put(timeKey, Store.time(time));
        v.put("num", String.valueOf(num));
        v.put("is_select", num > 0 ? "1" : "0");
        return v;
    }

    /** type "1": I have seen my appointments as they are now; "3": I have read my notices. */
    static Object redPoint(Req r) {
        Member me = r.member();
        if (r.get("type").equals("1")) {
            for (Appointment a : r.store.appointments) {
                if (a.from == me.id || a.to == me.id) {
                    a.seen.add(me.id);
                }
            }
        } else if (r.get("type").equals("3")) {
            for (Notice n : noticesTo(r.store, me)) {
                n.read = true;
            }
        } else {
            throw new Refuse("参数错误");
        }
        return "";
    }

    /** accid: the IM account of the other side; is_friend "1" when we are friends, and its member id. */
    static Object isFriend(Req r) {
        Member me = r.member();
        Member other = r.store.byAccid(r.get("accid"));
        if (other == null) {
            throw new Refuse("该用户不存在");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("is_friend", me.friends.contains(other.id) ? "1" : "0");
        data.put("id", String.valueOf(other.id));
        return data;
    }

    /** The appointments I started, newest first; time and curtime in seconds. */
    static Object myAppointments(Req r) {
        return appointmentRows(r, true);
    }

    /** The appointments others made with me, newest first. */
    static Object otherAppointments(Req r) {
        return appointmentRows(r, false);
    }

    private static Object appointmentRows(Req r, boolean started) {
        Member me = r.member();
        List<Object> out = new ArrayList<>();
        for (Appointment a : appointments(r, me, started)) {
            Member other = r.store.byId(started ? a.to : a.from);
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("id", String.valueOf(a.id));
            v.put("head_pic", other.headPic);
            v.put("period", a.time);
            v.put("state", a.status.equals("1") || a.status.equals("2") ? a.status : "0");
            v.put("is_cancel", a.status.equals("3") ? "1" : "0");
            v.put("time", String.valueOf(a.created / 1000));
            v.put("curtime", String.valueOf(System.currentTimeMillis() / 1000));
            if (started) {
                v.put("content", "我向" + other.username + "发起了预约聊天");
                v.put("sendee", other.accid);
                v.put("new", "");
            } else {
                v.put("content", other.username + "向我发起了预约聊天");
                v.put("accid", other.accid);
            }
            out.add(v);
        }
        return out;
    }

    private static List<Appointment> appointments(Req r, Member me, boolean started) {
        List<Appointment> list = new ArrayList<>();
        for (Appointment a : r.store.appointments) {
            if ((started ? a.from : a.to) == me.id && !a.deleted.contains(me.id)) {
                list.add(0, a);
            }
        }
        int size = (int) Store.num(r.get("size"), 20);
        int from = (int) Store.num(r.get("index"), 0) * size;
        return list.subList(Math.min(from, list.size()), Math.min(from + size, list.size()));
    }

    /** type "1": one I started, "2": one made with me; it leaves my list only. */
    static Object delApp(Req r) {
        Member me = r.member();
        Appointment a = appointment(r);
        if ((r.get("type").equals("1") ? a.from : r.get("type").equals("2") ? a.to : -1) != me.id) {
            throw new Refuse("预约不存在");
        }
        a.deleted.add(me.id);
        return "";
    }

    static Object agree(Req r) {
        Member me = r.member();
        Appointment a = pending(r, me);
        change(r.store, a, me, "1", "预约已同意", me.username + "同意了你" + a.time + "的预约聊天");
        r.store.evaluationToGive(r.store.byId(a.from), me);
        return "";
    }

    /** reason: why, told to the one who asked. */
    static Object refuse(Req r) {
        Member me = r.member();
        Appointment a = pending(r, me);
        if (r.get("reason").trim().isEmpty()) {
            throw new Refuse("请填写拒绝理由");
        }
        a.reason = r.get("reason").trim();
        change(r.store, a, me, "2", "预约被拒绝", me.username + "拒绝了你" + a.time + "的预约聊天，理由：" + a.reason);
        return "";
    }

    /** Either side may cancel an appointment that is agreed or still waiting. */
    static Object cancel(Req r) {
        Member me = r.member();
        Appointment a = appointment(r);
        if (a.from != me.id && a.to != me.id) {
            throw new Refuse("预约不存在");
        }
        if (!a.status.equals("1") && !(a.status.equals("0") && !timedOut(a))) {
            throw new Refuse("该预约不能取消");
        }
        change(r.store, a, me, "3", "预约已取消", me.username + "取消了" + a.time + "的预约聊天");
        return "";
    }

    private static Appointment appointment(Req r) {
        for (Appointment a : r.store.appointments) {
            if (String.valueOf(a.id).equals(r.get("id"))) {
                return a;
            }
        }
        throw new Refuse("预约不存在");
    }

    /** One made with me that waits for my answer. */
    private static Appointment pending(Req r, Member me) {
        Appointment a = appointment(r);
        if (a.to != me.id) {
            throw new Refuse("预约不存在");
        } else if (!a.status.equals("0")) {
            throw new Refuse("该预约已处理");
        } else if (timedOut(a)) {
            throw new Refuse("预约已超时");
        }
        return a;
    }

    /** The new state, seen so far by the one who changed it; the other side gets a notice. */
    private static void change(Store store, Appointment a, Member by, String status, String title, String content) {
        a.status = status;
        a.changed = System.currentTimeMillis();
        a.seen.clear();
        a.seen.add(by.id);
        Notice n = new Notice();
        n.id = store.nextId();
        n.memberId = a.from == by.id ? a.to : a.from;
        n.title = title;
        n.content = content;
        n.time = a.changed;
        store.notices.add(n);
    }

    private static boolean timedOut(Appointment a) {
        return a.status.equals("0") && System.currentTimeMillis() - a.created >= TIMEOUT;
    }

    private static long changed(Appointment a) {
        return Math.max(a.created, a.changed);
    }

    /** New to me: changed since I looked, and not a request I made that still waits. */
    private static boolean unseen(Appointment a, Member me) {
        return !a.seen.contains(me.id) && !(a.from == me.id && a.status.equals("0"));
    }

    /** The appointment's state as I see it. */
    private static String state(Store store, Appointment a, Member me) {
        String other = store.byId(a.from == me.id ? a.to : a.from).username;
        if (a.status.equals("3")) {
            return "与" + other + "的预约已取消";
        } else if (timedOut(a)) {
            return "与" + other + "的预约已超时";
        } else if (a.from == me.id) {
            return a.status.equals("1") ? other + "同意了你的预约" : a.status.equals("2")
                    ? other + "拒绝了你的预约" : "你向" + other + "发起了预约";
        }
        return a.status.equals("1") ? "你同意了" + other + "的预约" : a.status.equals("2")
                ? "你拒绝了" + other + "的预约" : other + "向你发起了预约";
    }

    static Object notices(Req r) {
        Member me = r.member();
        List<Object> out = new ArrayList<>();
        for (Notice n : noticesTo(r.store, me)) {
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("id", String.valueOf(n.id));
            v.put("title", n.title);
            v.put("content", n.content);
            v.put("created_at", Store.time(n.time));
            v.put("is_select", n.read ? "0" : "1");
            out.add(v);
        }
        return out;
    }

    private static List<Notice> noticesTo(Store store, Member me) {
        List<Notice> list = new ArrayList<>();
        for (Notice n : store.notices) {
            if (n.memberId == me.id) {
                list.add(0, n);
            }
        }
        return list;
    }

    /** Adverts sent to me, newest first, with their sender; is_select "1" until I open one. */
    static Object adverts(Req r) {
        Member me = r.member();
        List<Object> out = new ArrayList<>();
        for (SentAdvert s : advertsTo(r.store, me)) {
            Store.Advert a = material(r.store, s);
            Member from = r.store.byId(s.from);
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("id", String.valueOf(s.id));
            v.put("user_id", String.valueOf(s.from));
            v.put("cover", a.cover);
            v.put("head_pic", from.headPic);
            v.put("title", a.title);
            v.put("content", a.content);
            v.put("time", Store.time(s.time));
            v.put("is_select", s.read.contains(me.id) ? "0" : "1");
            v.put("type", from.type);
            v.put("authen", from.authen.isEmpty() ? "0" : from.authen);
            v.put("sex", from.sex);
            out.add(v);
        }
        return out;
    }

    /** id: an advert sent to me, now read; its page. */
    static Object advertInfo(Req r) {
        Member me = r.member();
        for (SentAdvert s : advertsTo(r.store, me)) {
            if (String.valueOf(s.id).equals(r.get("id"))) {
                Store.Advert a = material(r.store, s);
                if (s.read.add(me.id)) {
                    r.store.credit(me, s.parts.getOrDefault(me.id, 0.0), "广告收入：" + a.title);
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("url", a.url);
                data.put("title", a.title);
                data.put("content", a.content);
                data.put("cover", a.cover);
                return data;
            }
        }
        throw new Refuse("广告不存在");
    }

    /** Sent to me, whose material still exists, newest first. */
    private static List<SentAdvert> advertsTo(Store store, Member me) {
        List<SentAdvert> list = new ArrayList<>();
        for (SentAdvert s : store.sentAdverts) {
            if (s.to.contains(me.id) && material(store, s) != null) {
                list.add(0, s);
            }
        }
        return list;
    }

    private static Store.Advert material(Store store, SentAdvert s) {
        for (Store.Advert a : store.adverts) {
            if (a.id == s.advertId) {
                return a;
            }
        }
        return null;
    }
}
