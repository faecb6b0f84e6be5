// Stand-in for the app's REST backend (the real one can't be had): the message tab.
// TEMPORARY copy made by issue 11 (its tests open chats from the message tab); the owner's (issue 10) replaces it.
package standin.server;

import standin.server.StandInServer.Refuse;
import standin.server.StandInServer.Req;

import java.util.LinkedHashMap;
import java.util.Map;

class Xiaoxi {

    static void add(StandInServer s) {
        s.route("v1/chat/is_friend", Xiaoxi::isFriend);
    }

    /** token, accid: whether that IM account is my friend, and its member id. */
    static Object isFriend(Req r) {
        Member me = r.member();
        Member other = r.store.byAccid(r.get("accid"));
        if (other == null) {
            throw new Refuse("用户不存在");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("is_friend", me.friends.contains(other.id) ? "1" : "0");
        data.put("id", String.valueOf(other.id));
        return data;
    }
}
