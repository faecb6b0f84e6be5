// Stand-in for the app's REST backend (the real one can't be had): TEMPORARY copy made by issue 12 of the
// work-history endpoints that issue 13 owns (its Wode2 replaces this file at the merge).
package standin.server;

import standin.server.StandInServer.Refuse;
import standin.server.StandInServer.Req;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Wode2 {

    static void add(StandInServer s) {
        s.route("v1/infolist", Wode2::infolist);
        s.route("v1/infodetail", r -> work(own(r)));
        s.route("v1/addinfo", r -> saveWork(r, new Store.Work()));
        s.route("v1/editinfo", r -> saveWork(r, own(r)));
        s.route("v1/delinfo", r -> r.store.works.remove(own(r)) ? "" : "");
    }

    private static Store.Work own(Req r) {
        Member m = r.member();
        for (Store.Work w : r.store.works) {
            if (String.valueOf(w.id).equals(r.get("id")) && w.memberId == m.id) {
                return w;
            }
        }
        throw new Refuse("记录不存在");
    }

    private static Map<String, Object> work(Store.Work w) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", String.valueOf(w.id));
        item.put("job", w.job);
        item.put("company", w.company);
        item.put("add_time", w.addTime);
        item.put("leave_time", w.leaveTime);
        item.put("industry", w.industry);
        return item;
    }

    static Object infolist(Req r) {
        Member m = r.member();
        List<Object> data = new ArrayList<>();
        for (Store.Work w : r.store.works) {
            if (w.memberId == m.id) data.add(work(w));
        }
        return data;
    }

    static Object saveWork(Req r, Store.Work w) {
        Member m = r.member();
        if (r.get("job").isEmpty() || r.get("company").isEmpty() || r.get("add_time").isEmpty()) {
            throw new Refuse("请填写完整");
        }
        w.job = r.get("job");
        w.company = r.get("company");
        w.addTime = r.get("add_time");
        w.leaveTime = r.get("leave_time").isEmpty() ? "至今" : r.get("leave_time");
        w.industry = r.get("industry");
        if (w.id == 0) {
            w.id = r.store.nextId();
            w.memberId = m.id;
            r.store.works.add(w);
        }
        return "";
    }
}
