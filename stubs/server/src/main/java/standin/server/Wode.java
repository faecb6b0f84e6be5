// Stand-in for the app's REST backend (the real one can't be had): the "my info" endpoints of part 1.
// Temporary copy (issue 13) of the one endpoint its tests need, v1/mindex; issue 12's class replaces it.
package standin.server;

import standin.server.StandInServer.Req;

import java.util.LinkedHashMap;
import java.util.Map;

class Wode {

    static void add(StandInServer s) {
        s.route("v1/mindex", Wode::mindex);
    }

    static Object mindex(Req r) {
        Member m = r.member();
        int posts = 0, evaluations = 0, good = 0;
        for (Store.Post p : r.store.posts) {
            if (p.memberId == m.id) posts++;
        }
        for (Store.Evaluation e : r.store.evaluations) {
            if (e.to == m.id) {
                evaluations++;
                if (e.score.compareTo("4") >= 0) good++;
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", String.valueOf(m.id));
        data.put("username", m.username);
        data.put("jobcode", Wode2.names("job.json", m.jobcode, false));
        data.put("brief", m.brief);
        data.put("label", "");
        data.put("ex_money", m.exMoney);
        data.put("chat_money", m.chatMoney);
        data.put("ad_money", m.adMoney);
        data.put("num", String.valueOf(posts));
        data.put("level", String.valueOf(evaluations == 0 ? 0 : good * 100 / evaluations));
        data.put("onum", String.valueOf(evaluations));
        data.put("head_pic", m.headPic);
        data.put("sex", m.sex);
        data.put("type", m.type);
        data.put("authen", String.valueOf(Wode2.authen(m)));
        data.put("is_select", Wode2.isSelect(r, m));
        return data;
    }
}
