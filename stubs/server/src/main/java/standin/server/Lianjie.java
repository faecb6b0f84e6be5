// Stand-in for the app's REST backend (the real one can't be had): the link tab's endpoints
// (friends and friend requests, agents, follows, advert materials and sent adverts, the posts feed).
package standin.server;

import standin.server.StandInServer.Refuse;
import standin.server.StandInServer.Req;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Lianjie {

    static void add(StandInServer s) {
        s.route("v1_1/cindex", Lianjie::cindex);
        s.route("v1_1/newfriend", Lianjie::newfriend);
        s.route("v1/agraddfriend", Lianjie::agraddfriend);
        s.route("v1/ignore", Lianjie::ignore);
        s.route("v1/detailinfo", Lianjie::detailinfo);
        s.route("v1/leader", Lianjie::leader);
        s.route("v1/attention", Lianjie::attention);
        s.route("v1/hadlist", Lianjie::hadlist);
        s.route("v1/adinfo", Lianjie::adinfo);
        s.route("v1/addAdv", Lianjie::addAdv);
        s.route("v1/editadv", Lianjie::editadv);
        s.route("v1/deladv", Lianjie::deladv);
        s.route("v1_1/dynamicajax", Lianjie::dynamicajax);
        s.route("v1/praiseajax", Lianjie::praiseajax);
        s.route("v1/publish", Lianjie::publish);
    }

    /** The other member the request names by "id"; refused when there is none. */
    static Member other(Req r) {
        try {
            Member m = r.store.byId(Integer.parseInt(r.get("id")));
            if (m != null) {
                return m;
            }
        } catch (NumberFormatException ignored) {
        }
        throw new Refuse("用户不存在");
    }

    static Map<String, Object> person(Member m) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("id", String.valueOf(m.id));
        p.put("username", m.username);
        p.put("head_pic", m.headPic);
        return p;
    }

    /** A member as the cards of lists show them (fees, job, company, rating, certification). */
    static Map<String, Object> card(Store store, Member m) {
        Map<String, Object> p = person(m);
        p.put("ex_money", m.exMoney);
        p.put("chat_money", m.chatMoney);
        p.put("ad_money", m.adMoney);
        int evaluations = 0;
        for (Store.Evaluation e : store.evaluations) {
            evaluations += e.to == m.id ? 1 : 0;
        }
        p.put("onum", String.valueOf(evaluations));
        p.put("jobcode", Store.codeName("job", m.jobcode));
        p.put("company", m.company);
        p.put("level", store.goodRate(m.id));
        p.put("authen", m.authen.isEmpty() ? "0" : m.authen);
        p.put("sex", m.sex);
        return p;
    }

    static Object cindex(Req r) {
        Member me = r.member();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("friends", people(r.store, me.friends));
        data.put("is_select", hasPending(r.store, me) ? "1" : "0");
        return data;
    }

    private static boolean hasPending(Store store, Member me) {
        for (Store.FriendRequest q : store.friendRequests) {
            if (q.to == me.id && isPending(q)) {
                return true;
            }
        }
        return false;
    }

    static boolean isPending(Store.FriendRequest q) {
        return q.status.equals("2") || q.status.equals("0");
    }

    /** The latest request from that member to me (pending or not), or null. */
    static Store.FriendRequest latestRequest(Store store, Member me, int from) {
        Store.FriendRequest found = null;
        for (Store.FriendRequest q : store.friendRequests) {
            if (q.to == me.id && q.from == from) {
                found = q;
            }
        }
        return found;
    }

    static Object newfriend(Req r) {
        Member me = r.member();
        List<Object> list = new ArrayList<>();
        for (Store.FriendRequest q : r.store.friendRequests) {
            Member from = r.store.byId(q.from);
            if (q.to == me.id && from != null) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", String.valueOf(q.id));
                row.put("state", isPending(q) ? "2" : q.status);
                row.put("content", q.content);
                row.put("user_id", String.valueOf(from.id));
                row.put("username", from.username);
                row.put("head_pic", from.headPic);
                list.add(0, row);
            }
        }
        return list;
    }

    /** Sets my pending request from that member to the state; refused when there is none. */
    static Member answer(Req r, String state) {
        Member me = r.member();
        Member from = other(r);
        Store.FriendRequest q = latestRequest(r.store, me, from.id);
        if (q == null || !isPending(q)) {
            throw new Refuse("没有待处理的好友请求");
        }
        q.status = state;
        return from;
    }

    static Object agraddfriend(Req r) {
        Member from = answer(r, "1");
        Member me = r.member();
        me.friends.add(from.id);
        from.friends.add(me.id);
        if (!r.get("name").isEmpty()) {
            me.remarks.put(from.id, r.get("name"));
        }
        return "";
    }

    static Object ignore(Req r) {
        answer(r, "3");
        return "";
    }

    static Object detailinfo(Req r) {
        Member m = other(r);
        Map<String, Object> data = card(r.store, m);
        data.put("brief", m.brief);
        data.put("label", m.label);
        int posts = 0;
        for (Store.Post p : r.store.posts) {
            posts += p.memberId == m.id ? 1 : 0;
        }
        data.put("num", String.valueOf(posts));
        return data;
    }

    /** Agents: the members I brought in; my commission is a tenth of what they paid, my level grows with their number. */
    static Object leader(Req r) {
        Member me = r.member();
        List<Object> rows = new ArrayList<>();
        double profit = 0;
        for (Member m : r.store.members.values()) {
            if (m.leader != me.id || m.id == me.id) {
                continue;
            }
            double paid = 0;
            for (Store.Bill b : r.store.bills) {
                paid -= b.memberId == m.id && b.amount < 0 ? b.amount : 0;
            }
            int downline = 0;
            for (Member d : r.store.members.values()) {
                downline += d.leader == m.id ? 1 : 0;
            }
            Map<String, Object> row = person(m);
            row.put("num", String.valueOf(downline));
            row.put("commission", String.format("%.2f", paid * 0.1));
            rows.add(row);
            profit += paid * 0.1;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("amount", String.valueOf(rows.size()));
        data.put("commission_rate", "10%");
        data.put("profit", String.format("%.2f", profit));
        data.put("head_pic", me.headPic);
        data.put("level", String.valueOf(Math.min(4, 1 + rows.size() / 10)));
        data.put("leader", rows);
        return data;
    }

    static Object attention(Req r) {
        return people(r.store, r.member().follows);
    }

    /** The members of the ids that still exist, as name, photo and id. */
    static List<Object> people(Store store, Iterable<Integer> ids) {
        List<Object> list = new ArrayList<>();
        for (int id : ids) {
            Member m = store.byId(id);
            if (m != null) {
                list.add(person(m));
            }
        }
        return list;
    }

    static Object hadlist(Req r) {
        Member me = r.member();
        List<Object> list = new ArrayList<>();
        for (Store.SentAdvert s : r.store.sentAdverts) {
            Store.Advert a = advert(r.store, s.advertId);
            if (s.from != me.id || a == null) {
                continue;
            }
            Map<String, Object> adv = new LinkedHashMap<>();
            adv.put("cover", a.cover);
            adv.put("title", a.title);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("adv", adv);
            row.put("advcopyid", String.valueOf(a.id));
            row.put("id", String.valueOf(s.id));
            row.put("num", String.valueOf(s.to.size()));
            row.put("readnum", String.valueOf(s.read.size()));
            double left = s.price;
            for (int id : s.read) {
                left -= s.parts.getOrDefault(id, 0.0);
            }
            row.put("surplus", String.format("%.2f", left));
            row.put("time", Store.time(s.time));
            row.put("total", String.format("%.2f", s.price));
            row.put("url", a.url);
            list.add(0, row);
        }
        return list;
    }

    static Store.Advert advert(Store store, int id) {
        for (Store.Advert a : store.adverts) {
            if (a.id == id) {
                return a;
            }
        }
        return null;
    }

    /** The material the "id" parameter names; with a token, it must be the member's own. */
    static Store.Advert material(Req r) {
        Store.Advert a = null;
        try {
            a = advert(r.store, Integer.parseInt(r.get("id")));
        } catch (NumberFormatException ignored) {
        }
        if (a == null || (r.params.containsKey("token") && a.memberId != r.member().id)) {
            throw new Refuse("广告不存在");
        }
        return a;
    }

    static Object adinfo(Req r) {
        Store.Advert a = material(r);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", String.valueOf(a.id));
        data.put("title", a.title);
        data.put("content", a.content);
        data.put("cover", a.cover);
        data.put("url", a.url);
        return data;
    }

    /** Title, content, link, link text and cover (an uploaded file, or on edit the old cover's URL). */
    static void fill(Req r, Store.Advert a) {
        if (r.get("title").isEmpty() || r.get("content").isEmpty() || r.get("url").isEmpty()) {
            throw new Refuse("请填写完整");
        }
        String cover = r.files.containsKey("cover") ? r.files.get("cover") : r.get("cover");
        if (cover.isEmpty()) {
            throw new Refuse("请上传封面");
        }
        a.title = r.get("title");
        a.content = r.get("content");
        a.url = r.get("url");
        a.urltitle = r.get("urltitle");
        a.cover = cover;
        a.time = System.currentTimeMillis();
    }

    static Object addAdv(Req r) {
        Store.Advert a = new Store.Advert();
        a.memberId = r.member().id;
        fill(r, a);
        a.id = r.store.nextId();
        r.store.adverts.add(a);
        return "";
    }

    static Object editadv(Req r) {
        Store.Advert a = material(r);
        if (!r.params.containsKey("token")) {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("title", a.title);
            data.put("content", a.content);
            data.put("url", a.url);
            data.put("urltitle", a.urltitle);
            data.put("cover", a.cover);
            return data;
        }
        fill(r, a);
        return "";
    }

    static Object deladv(Req r) {
        r.store.adverts.remove(material(r));
        return "";
    }

    static Map<String, Object> post(Store store, Store.Post p, Member me) {
        Member by = store.byId(p.memberId);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("IsPraise", p.likes.contains(me.id) ? "1" : "0");
        row.put("IsPraiseId", p.likes.contains(me.id) ? String.valueOf(me.id) : "");
        row.put("blog_id", String.valueOf(p.id));
        row.put("id", String.valueOf(p.id));
        row.put("content", p.content);
        row.put("count", String.valueOf(p.likes.size()));
        row.put("head_img", by.headPic);
        row.put("post_time", Store.time(p.time));
        row.put("post_uid", String.valueOf(by.id));
        row.put("post_user", by.username);
        row.put("authen", by.authen.isEmpty() ? "0" : by.authen);
        row.put("sex", by.sex);
        row.put("type", by.type);
        row.put("praises_content", people(store, p.likes));
        row.put("post_img", p.pics);
        return row;
    }

    /** The posts of me, my friends and the members I follow, newest first, "size" from "index". */
    static Object dynamicajax(Req r) {
        Member me = r.member();
        List<Object> list = new ArrayList<>();
        for (Store.Post p : r.store.posts) {
            if (r.store.byId(p.memberId) != null && (p.memberId == me.id || me.friends.contains(p.memberId)
                    || me.follows.contains(p.memberId))) {
                list.add(0, post(r.store, p, me));
            }
        }
        return page(r, list);
    }

    static List<Object> page(Req r, List<Object> list) {
        int index = number(r.get("index"), 0);
        int size = number(r.get("size"), 10);
        return new ArrayList<>(list.subList(Math.min(index, list.size()), Math.min(index + size, list.size())));
    }

    static int number(String s, int otherwise) {
        try {
            return Math.max(0, Integer.parseInt(s));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    static Object praiseajax(Req r) {
        List<Object> list = new ArrayList<>();
        for (Store.Post p : r.store.posts) {
            if (String.valueOf(p.id).equals(r.get("id"))) {
                for (int id : p.likes) {
                    Member m = r.store.byId(id);
                    if (m != null) {
                        list.add(card(r.store, m));
                    }
                }
            }
        }
        return page(r, list);
    }

    /** A post of text and up to 9 pictures (file parts "card[]", "card[]1", ...). */
    static Object publish(Req r) {
        Member me = r.member();
        Store.Post p = new Store.Post();
        p.memberId = me.id;
        p.content = r.get("content");
        for (int i = 0; r.files.containsKey("card[]" + (i == 0 ? "" : i)); i++) {
            p.pics.add(r.files.get("card[]" + (i == 0 ? "" : i)));
        }
        if (p.content.trim().isEmpty() && p.pics.isEmpty()) {
            throw new Refuse("发布内容不能为空");
        }
        if (p.pics.size() > 9) {
            throw new Refuse("最多不能超过9张图");
        }
        p.time = System.currentTimeMillis();
        p.id = r.store.nextId();
        r.store.posts.add(p);
        return "";
    }
}
