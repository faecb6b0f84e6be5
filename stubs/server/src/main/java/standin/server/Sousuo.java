// Stand-in for the app's REST backend (the real one can't be had): search and profiles.
// TEMPORARY copy made by issue 11 (its tests book a chat); the owner's (issue 8) replaces it.
package standin.server;

import standin.server.StandInServer.Refuse;
import standin.server.StandInServer.Req;

class Sousuo {

    static void add(StandInServer s) {
        s.route("v1/chat/appchat", Sousuo::appchat);
    }

    /** accid, otherid, time: an appointment for a timed chat, pending the other's answer. */
    static Object appchat(Req r) {
        Member me = r.store.byAccid(r.get("accid"));
        Member other = r.store.byAccid(r.get("otherid"));
        if (me == null || other == null) {
            throw new Refuse("用户不存在");
        }
        if (r.get("time").isEmpty()) {
            throw new Refuse("请选择预约时间");
        }
        if (!other.isAccept.equals("1")) {
            throw new Refuse("对方暂不接受预约");
        }
        Store.Appointment a = new Store.Appointment();
        a.id = r.store.nextId();
        a.from = me.id;
        a.to = other.id;
        a.time = r.get("time");
        a.created = System.currentTimeMillis();
        r.store.appointments.add(a);
        return "";
    }
}
