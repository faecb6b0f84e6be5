// Stand-in for the app's REST backend (the real one can't be had): TEMPORARY copy, made by issue 9, of the
// few search-area endpoints the link tab's jobs call (block, like, delete a post, the material library and
// sending a material); issue 8 owns this class, and its version replaces this one at the merge.
package standin.server;

import standin.server.StandInServer.Refuse;
import standin.server.StandInServer.Req;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Sousuo {

    static void add(StandInServer s) {
        s.route("v1/addblack", Sousuo::addblack);
        s.route("v1/userlike", Sousuo::userlike);
        s.route("v1/delblog", Sousuo::delblog);
        s.route("v1/adlist", Sousuo::adlist);
        s.route("v1/pubadv", Sousuo::pubadv);
    }

    /** Blocks the member: no longer friends, and a pending request from them is marked blocked. */
    static Object addblack(Req r) {
        Member me = r.member();
        Member m = Lianjie.other(r);
        me.blacklist.add(m.id);
        me.friends.remove(m.id);
        m.friends.remove(me.id);
        Store.FriendRequest q = Lianjie.latestRequest(r.store, me, m.id);
        if (q != null) {
            q.status = "4";
        }
        return "";
    }

    static Store.Post post(Req r) {
        for (Store.Post p : r.store.posts) {
            if (String.valueOf(p.id).equals(r.get("id"))) {
                return p;
            }
        }
        throw new Refuse("动态不存在");
    }

    /** Likes the post, or takes the like back when already liked. */
    static Object userlike(Req r) {
        Member me = r.member();
        Store.Post p = post(r);
        if (!p.likes.remove(me.id)) {
            p.likes.add(me.id);
        }
        return "";
    }

    static Object delblog(Req r) {
        Store.Post p = post(r);
        if (p.memberId != r.member().id) {
            throw new Refuse("只能删除自己的动态");
        }
        r.store.posts.remove(p);
        return "";
    }

    static Object adlist(Req r) {
        Member me = r.member();
        List<Object> list = new ArrayList<>();
        for (Store.Advert a : r.store.adverts) {
            if (a.memberId == me.id) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", String.valueOf(a.id));
                row.put("title", a.title);
                row.put("cover", a.cover);
                row.put("content", a.content);
                row.put("time", Lianjie.time(a.time));
                list.add(0, row);
            }
        }
        return list;
    }

    /** Sends my material to the members "ids" names; I pay each receiver's advert fee (ad_money). */
    static Object pubadv(Req r) {
        Member me = r.member();
        Store.Advert a = Lianjie.advert(r.store, Lianjie.number(r.get("aid"), -1));
        if (a == null || a.memberId != me.id) {
            throw new Refuse("广告不存在");
        }
        Store.SentAdvert s = new Store.SentAdvert();
        for (String id : r.get("ids").split(",")) {
            Member to = r.store.byId(Lianjie.number(id.trim(), -1));
            if (to == null || to.id == me.id || to.blacklist.contains(me.id)) {
                throw new Refuse("接收人不存在");
            }
            s.to.add(to.id);
            s.price += Double.parseDouble(to.adMoney);
        }
        r.store.charge(me, s.price, "私信广告");
        s.id = r.store.nextId();
        s.advertId = a.id;
        s.from = me.id;
        s.time = System.currentTimeMillis();
        r.store.sentAdverts.add(s);
        return "";
    }
}
