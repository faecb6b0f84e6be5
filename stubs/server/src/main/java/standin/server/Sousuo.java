// Stand-in for the app's REST backend (the real one can't be had): TEMPORARY copy made by issue 12 of
// v1/mydynamicajax (a member's posts), which issue 8 owns (its Sousuo replaces this file at the merge).
package standin.server;

import standin.server.StandInServer.Req;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Sousuo {

    static void add(StandInServer s) {
        s.route("v1/mydynamicajax", Sousuo::mydynamicajax);
    }

    /** The posts of member "id" (mine when empty), newest first, from "index", at most "size". */
    static Object mydynamicajax(Req r) {
        Member me = r.member();
        Member m = r.get("id").isEmpty() ? me : r.store.byId(Integer.parseInt(r.get("id")));
        List<Object> data = new ArrayList<>();
        for (int i = r.store.posts.size() - 1; i >= 0 && m != null; i--) {
            Store.Post p = r.store.posts.get(i);
            if (p.memberId != m.id) continue;
            List<Object> praises = new ArrayList<>();
            for (int id : p.likes) {
                Map<String, Object> who = new LinkedHashMap<>();
                who.put("id", String.valueOf(id));
                who.put("username", r.store.byId(id).username);
                praises.add(who);
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("IsPraise", p.likes.contains(me.id) ? "1" : "0");
            item.put("IsPraiseId", "");
            item.put("blog_id", String.valueOf(p.id));
            item.put("content", p.content);
            item.put("count", String.valueOf(p.likes.size()));
            item.put("head_img", m.headPic);
            item.put("id", String.valueOf(p.id));
            item.put("post_time", Wode.time(p.time));
            item.put("post_uid", String.valueOf(m.id));
            item.put("post_user", m.username);
            item.put("authen", m.authen);
            item.put("sex", m.sex);
            item.put("type", m.type);
            item.put("praises_content", new Gson().toJson(praises));
            item.put("post_img", new Gson().toJson(p.pics));
            data.add(item);
        }
        int from = Math.min(data.size(), r.get("index").isEmpty() ? 0 : Integer.parseInt(r.get("index")));
        int size = r.get("size").isEmpty() ? data.size() : Integer.parseInt(r.get("size"));
        return data.subList(from, Math.min(data.size(), from + size));
    }
}
