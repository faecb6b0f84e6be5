// Stand-in for the app's REST backend (the real one can't be had): the search tab and member profiles
// (search and sort over the members held, profiles, posts and likes, follows, friend requests, remarks,
// blacklist, complaints, evaluations, scheduled-chat requests, adverts sent as paid private messages).
package standin.server;

import standin.server.StandInServer.Refuse;
import standin.server.StandInServer.Req;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Sousuo {

    /** The education codes "1".."5" of the app's search and profile. */
    private static final String[] EDUCATIONS = {"专科", "本科", "研究生", "博士", "博士后"};

    static void add(StandInServer s) {
        s.route("v1/search", r -> search(r, false));
        s.route("v1/orderlist", r -> search(r, false));
        s.route("v1/screenauth", r -> search(r, true));
        s.route("v1/member", Sousuo::member);
        s.route("v1/memberdetail", Sousuo::memberdetail);
        s.route("v1/mydynamicajax", Sousuo::mydynamicajax);
        s.route("v1/userlike", Sousuo::userlike);
        s.route("v1/delblog", Sousuo::delblog);
        s.route("v1/thrpoint", Sousuo::thrpoint);
        s.route("v1/updateattention", Sousuo::updateattention);
        s.route("v1/addfriend", Sousuo::addfriend);
        s.route("v1/delfriend", Sousuo::delfriend);
        s.route("v1/chat/appchat", Sousuo::appchat);
        s.route("v1/addblack", Sousuo::addblack);
        s.route("v1/new_report", Sousuo::newReport);
        s.route("v1/evaluateajax", Sousuo::evaluateajax);
        s.route("v1/adlist", Sousuo::adlist);
        s.route("v1/pubadv", Sousuo::pubadv);
    }

    /** The members that match the filters, sorted by "case"/"sort"; info holds the first "size" of them. */
    static Object search(Req r, boolean screen) {
        String keywords = r.get("keywords").trim().toLowerCase();
        List<Member> found = new ArrayList<>();
        for (Member m : r.store.members.values()) {
            String text = (m.username + " " + m.company + " " + Store.codeName("job", m.jobcode) + " " + m.brief).toLowerCase();
            if (m.type.isEmpty() || !text.contains(keywords)
                    || !within(m.exMoney, r.get("ex_money")) || !within(m.chatMoney, r.get("chat_money"))
                    || !within(m.adMoney, r.get("ad_money")) || !inRegion(m, r.get("citycode"))
                    || !anyOf(m.industrycode, r.get("industrycode"), false) || !anyOf(m.jobcode, r.get("jobcode"), true)
                    || !r.get("type").isEmpty() && !r.get("type").equals(m.type)
                    || !r.get("educode").isEmpty() && !r.get("educode").equals(m.info.get("education"))
                    || !r.get("workcode").isEmpty() && !r.get("workcode").equals(workAge(m.info.get("worktime")))) {
                continue;
            }
            if (screen && (!r.get("sex").equals("3") && !r.get("sex").isEmpty() && !r.get("sex").equals(m.sex)
                    || r.get("authen").equals("1") && number(m.authen) < 2)) {
                continue;
            }
            found.add(m);
        }
        String sortBy = r.get("case");
        Comparator<Member> order = Comparator.comparingInt(m -> 0);
        if (sortBy.equals("level")) {
            order = Comparator.comparingDouble(m -> number(r.store.goodRate(m.id)));
        } else if (sortBy.equals("ex_money") || sortBy.equals("chat_money") || sortBy.equals("ad_money")) {
            order = Comparator.comparingDouble(m -> number(sortBy.equals("ex_money") ? m.exMoney
                    : sortBy.equals("chat_money") ? m.chatMoney : m.adMoney));
        }
        found.sort((r.get("sort").equals("desc") ? order.reversed() : order).thenComparingInt(m -> m.id));
        int size = r.get("size").isEmpty() ? 10 : Integer.parseInt(r.get("size"));
        List<Object> info = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        double money = 0;
        for (Member m : found) {
            if (info.size() < size) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", String.valueOf(m.id));
                row.put("username", m.username);
                row.put("head_pic", m.headPic);
                row.put("ex_money", m.exMoney);
                row.put("chat_money", m.chatMoney);
                row.put("ad_money", m.adMoney);
                row.put("onum", String.valueOf(evaluationsOf(r.store, m.id).size()));
                row.put("jobcode", Store.codeName("job", m.jobcode));
                row.put("company", m.company);
                row.put("level", r.store.goodRate(m.id));
                row.put("type", m.type);
                row.put("authen", m.authen.isEmpty() ? "0" : m.authen);
                row.put("sex", m.sex);
                info.add(row);
            }
            ids.add(String.valueOf(m.id));
            money += number(m.adMoney);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("info", info);
        data.put("ids", ids);
        data.put("money", yuan(money));
        data.put("people", String.valueOf(found.size()));
        return data;
    }

    /** The work-age code of the search ("1" 1-3 years, "2" 3-5, "3" more) for a start date yyyy-MM-dd. */
    private static String workAge(String start) {
        try {
            double years = (System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd").parse(start).getTime()) / 3.15576e10;
            return years < 1 ? "" : years < 3 ? "1" : years < 5 ? "2" : "3";
        } catch (ParseException | NullPointerException e) {
            return "";
        }
    }

    /** A "min,max" range (either end may be empty) holds the fee; "" holds every fee. */
    private static boolean within(String fee, String range) {
        if (range.isEmpty()) {
            return true;
        }
        String[] ends = (range + " ").split(",");
        double v = number(fee);
        return (ends[0].trim().isEmpty() || v >= number(ends[0].trim()))
                && (ends.length < 2 || ends[1].trim().isEmpty() || v <= number(ends[1].trim()));
    }

    /** A province or city code ("110000", "110100") holds its districts; a district only itself. */
    private static boolean inRegion(Member m, String code) {
        String prefix = code;
        while (prefix.endsWith("00")) {
            prefix = prefix.substring(0, prefix.length() - 2);
        }
        return code.isEmpty() || m.workwhere.startsWith(prefix) || m.citycode.startsWith(prefix);
    }

    /** One of the comma-joined codes picked is the member's code (or, for jobs, a level above it). */
    private static boolean anyOf(String own, String picked, boolean levels) {
        if (picked.isEmpty()) {
            return true;
        }
        for (String code : picked.split(",")) {
            for (String mine : own.split(",")) {
                if (!code.isEmpty() && (levels ? mine.startsWith(code) : mine.equals(code))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String yuan(double v) {
        return new BigDecimal(v).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /** The member named by "id"; refused when none. */
    private static Member target(Req r) {
        Member m = null;
        try {
            m = r.store.byId(Integer.parseInt(r.get("id")));
        } catch (NumberFormatException ignored) {
        }
        if (m == null) {
            throw new Refuse("用户不存在");
        }
        return m;
    }

    private static List<Store.Evaluation> evaluationsOf(Store store, int id) {
        List<Store.Evaluation> list = new ArrayList<>();
        for (Store.Evaluation e : store.evaluations) {
            if (e.to == id) {
                list.add(0, e);
            }
        }
        return list;
    }

    /** A profile's header; "relationship" and the follow state are the signed-in viewer's (none without a token). */
    static Object member(Req r) {
        Member m = target(r);
        Member viewer = r.store.byToken(r.get("token"));
        int posts = 0;
        for (Store.Post p : r.store.posts) {
            posts += p.memberId == m.id ? 1 : 0;
        }
        List<Object> works = new ArrayList<>();
        for (Store.Work w : r.store.works) {
            if (w.memberId == m.id) {
                works.add(Wode.work(w));
            }
        }
        List<Object> educations = new ArrayList<>();
        for (Store.Education e : r.store.educations) {
            if (e.memberId == m.id) {
                educations.add(Wode.edu(e));
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("head_pic", m.headPic);
        data.put("username", m.username);
        data.put("id", String.valueOf(m.id));
        data.put("ex_money", m.exMoney);
        data.put("chat_money", m.chatMoney);
        data.put("ad_money", m.adMoney);
        data.put("jobcode", Store.codeName("job", m.jobcode));
        data.put("brief", m.brief);
        data.put("num", String.valueOf(posts));
        data.put("level", r.store.goodRate(m.id));
        data.put("onum", String.valueOf(evaluationsOf(r.store, m.id).size()));
        data.put("accid", m.accid);
        data.put("label", m.label);
        data.put("relationship", viewer != null && viewer.friends.contains(m.id) ? "1" : "0");
        data.put("sex", m.type.equals("2") ? "3" : m.sex);
        data.put("type", m.type);
        data.put("authen", m.authen.isEmpty() ? "0" : m.authen);
        data.put("info", works);
        data.put("eduinfo", educations);
        return data;
    }

    /** The profile's detail rows (title/value): a person's or a company's, as "type" asks. */
    static Object memberdetail(Req r) {
        Member m = target(r);
        Map<String, String> rows = new LinkedHashMap<>();
        String industry = Store.codeName("industry", m.industrycode);
        String office = Store.codeName("city", m.workwhere);
        if (r.get("type").equals("2")) {
            rows.put("品牌网址", m.brandhttp);
            rows.put("行业", industry);
            rows.put("办公地址", office);
            rows.put("详细地址", m.workdetail);
            rows.put("所属公司", m.company);
        } else {
            rows.put("性别", m.sex);
            rows.put("生日", m.birthday);
            rows.put("居住地", Store.codeName("city", m.citycode));
            rows.put("行业", industry);
            rows.put("公司", m.company);
            rows.put("部门", m.info.getOrDefault("department", ""));
            rows.put("职位", Store.codeName("job", m.jobcode));
            rows.put("办公地址", office);
            rows.put("详细地址", m.workdetail);
            rows.put("公司旗下品牌", m.info.getOrDefault("brand", ""));
            rows.put("公司旗下品牌网址", m.brandhttp);
            rows.put("工作起始时间", m.info.getOrDefault("worktime", ""));
            String edu = m.info.getOrDefault("education", "");
            rows.put("学历", edu.matches("[1-5]") ? EDUCATIONS[Integer.parseInt(edu) - 1] : "");
            rows.put("需求爱好", m.info.getOrDefault("hobby", ""));
        }
        List<Object> data = new ArrayList<>();
        for (Map.Entry<String, String> e : rows.entrySet()) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("title", e.getKey());
            row.put("value", e.getValue());
            data.add(row);
        }
        return data;
    }

    /** A member's posts ("id" empty: the viewer's own), newest first, as the viewer sees them (IsPraise: the viewer liked it). */
    static Object mydynamicajax(Req r) {
        Member viewer = r.member();
        Member m = r.get("id").isEmpty() ? viewer : target(r);
        int index = r.get("index").isEmpty() ? 0 : Integer.parseInt(r.get("index"));
        int size = r.get("size").isEmpty() ? 10 : Integer.parseInt(r.get("size"));
        List<Object> data = new ArrayList<>();
        List<Store.Post> own = new ArrayList<>();
        for (Store.Post p : r.store.posts) {
            if (p.memberId == m.id) {
                own.add(0, p);
            }
        }
        for (Store.Post p : own.subList(Math.min(index, own.size()), Math.min(index + size, own.size()))) {
            List<Object> praises = new ArrayList<>();
            for (int id : p.likes) {
                Member liker = r.store.byId(id);
                Map<String, Object> praise = new LinkedHashMap<>();
                praise.put("id", String.valueOf(id));
                praise.put("username", liker == null ? "" : liker.username);
                praise.put("head_pic", liker == null ? "" : liker.headPic);
                praises.add(praise);
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("IsPraise", p.likes.contains(viewer.id) ? "1" : "0");
            row.put("IsPraiseId", p.likes.contains(viewer.id) ? String.valueOf(viewer.id) : "");
            row.put("blog_id", String.valueOf(p.id));
            row.put("content", p.content);
            row.put("count", String.valueOf(p.likes.size()));
            row.put("head_img", m.headPic);
            row.put("id", String.valueOf(p.id));
            row.put("post_time", Store.time(p.time));
            row.put("post_uid", String.valueOf(m.id));
            row.put("post_user", m.username);
            row.put("authen", m.authen.isEmpty() ? "0" : m.authen);
            row.put("sex", m.sex);
            row.put("type", m.type);
            row.put("praises_content", praises);
            row.put("post_img", p.pics);
            data.add(row);
        }
        return data;
    }

    private static Store.Post post(Req r) {
        for (Store.Post p : r.store.posts) {
            if (String.valueOf(p.id).equals(r.get("id"))) {
                return p;
            }
        }
        throw new Refuse("动态不存在");
    }

    /** Likes the post, or takes the like back when the member already liked it. */
    static Object userlike(Req r) {
        Member me = r.member();
        Store.Post p = post(r);
        if (!p.likes.remove(me.id)) {
            p.likes.add(me.id);
        }
        return "";
    }

    static Object delblog(Req r) {
        Member me = r.member();
        Store.Post p = post(r);
        if (p.memberId != me.id) {
            throw new Refuse("只能删除自己的动态");
        }
        r.store.posts.remove(p);
        return "";
    }

    static Object thrpoint(Req r) {
        Member me = r.member();
        Member m = target(r);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("is_attention", me.follows.contains(m.id) ? "1" : "0");
        data.put("is_friend", me.friends.contains(m.id) ? "1" : "0");
        return data;
    }

    /** Follows the member, or unfollows when already following. */
    static Object updateattention(Req r) {
        Member me = r.member();
        Member m = target(r);
        if (m == me) {
            throw new Refuse("不能关注自己");
        }
        if (!me.follows.remove(m.id)) {
            me.follows.add(m.id);
        }
        return "";
    }

    /** A friend request; the member's knock fee is taken from the sender and paid to the member. */
    static Object addfriend(Req r) {
        Member me = r.member();
        Member m = target(r);
        if (m == me) {
            throw new Refuse("不能添加自己为好友");
        }
        if (me.friends.contains(m.id)) {
            throw new Refuse("对方已经是你的好友");
        }
        for (Store.FriendRequest q : r.store.friendRequests) {
            if (q.from == me.id && q.to == m.id && Lianjie.isPending(q)) {
                throw new Refuse("好友请求已发送，请等待对方同意");
            }
        }
        if (m.blacklist.contains(me.id)) {
            throw new Refuse("对方拒绝添加好友");
        }
        double fee = number(m.exMoney);
        r.store.charge(me, fee, "好友请求敲门费");
        r.store.credit(m, fee, "好友请求敲门费收入");
        Store.FriendRequest q = new Store.FriendRequest();
        q.id = r.store.nextId();
        q.from = me.id;
        q.to = m.id;
        q.content = r.get("content");
        q.status = "2";
        r.store.friendRequests.add(q);
        if (!r.get("username").isEmpty() && !r.get("username").equals(m.username)) {
            me.remarks.put(m.id, r.get("username"));
        }
        return "";
    }

    /** With "name": sets the friend's remark; without it: ends the friendship on both sides. */
    static Object delfriend(Req r) {
        Member me = r.member();
        Member m = target(r);
        if (!me.friends.contains(m.id)) {
            throw new Refuse("对方不是你的好友");
        }
        if (r.params.containsKey("name")) {
            if (r.get("name").trim().isEmpty()) {
                throw new Refuse("备注不能为空");
            }
            me.remarks.put(m.id, r.get("name").trim());
        } else {
            me.friends.remove(m.id);
            m.friends.remove(me.id);
            me.remarks.remove(m.id);
            m.remarks.remove(me.id);
        }
        return "";
    }

    /** A scheduled-chat request between IM accounts, for a time ("yyyy/MM/dd HH:mm") still to come. */
    static Object appchat(Req r) {
        Member me = r.store.byAccid(r.get("accid"));
        Member m = r.store.byAccid(r.get("otherid"));
        if (me == null) {
            throw new Refuse("登录已过期");
        }
        if (m == null) {
            throw new Refuse("用户不存在");
        }
        if (m == me) {
            throw new Refuse("不能预约自己");
        }
        if (m.blacklist.contains(me.id)) {
            throw new Refuse("对方拒绝预约");
        }
        if (!m.isAccept.equals("1")) {
            throw new Refuse("对方暂不接受预约");
        }
        try {
            if (new SimpleDateFormat("yyyy/MM/dd HH:mm").parse(r.get("time")).getTime() <= System.currentTimeMillis()) {
                throw new Refuse("请选择有效的时间");
            }
        } catch (ParseException e) {
            throw new Refuse("请选择有效的时间");
        }
        Store.Appointment a = new Store.Appointment();
        a.id = r.store.nextId();
        a.from = me.id;
        a.to = m.id;
        a.time = r.get("time");
        a.created = System.currentTimeMillis();
        r.store.appointments.add(a);
        return "";
    }

    static Object addblack(Req r) {
        Member me = r.member();
        Member m = target(r);
        if (m == me || !me.blacklist.add(m.id)) {
            throw new Refuse("已在黑名单中");
        }
        me.follows.remove(m.id);
        for (Store.FriendRequest q : r.store.friendRequests) {
            if (q.from == m.id && q.to == me.id && Lianjie.isPending(q)) {
                q.status = "4";
            }
        }
        return "";
    }

    /** A complaint with reason "1".."6"; the last one ("其他") needs the words. */
    static Object newReport(Req r) {
        Member me = r.member();
        Member m = target(r);
        String type = r.get("type");
        if (!type.matches("[1-6]")) {
            throw new Refuse("请选择投诉原因");
        }
        if (type.equals("6") && r.get("content").trim().isEmpty()) {
            throw new Refuse("请注明投诉理由");
        }
        Store.Report report = new Store.Report();
        report.id = r.store.nextId();
        report.from = me.id;
        report.to = m.id;
        report.type = type;
        report.content = r.get("content");
        report.time = System.currentTimeMillis();
        r.store.reports.add(report);
        return "";
    }

    /** The evaluations others gave the member, newest first. */
    static Object evaluateajax(Req r) {
        Member m = target(r);
        List<Store.Evaluation> all = evaluationsOf(r.store, m.id);
        int index = r.get("index").isEmpty() ? 0 : Integer.parseInt(r.get("index"));
        int size = r.get("size").isEmpty() ? 10 : Integer.parseInt(r.get("size"));
        List<Object> data = new ArrayList<>();
        for (Store.Evaluation e : all.subList(Math.min(index, all.size()), Math.min(index + size, all.size()))) {
            Member from = r.store.byId(e.from);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("content", e.content);
            row.put("add_time", Store.time(e.time));
            row.put("username", from == null ? "" : from.username);
            row.put("head_pic", from == null ? "" : from.headPic);
            row.put("level", e.score.isEmpty() ? "0" : e.score);
            data.add(row);
        }
        return data;
    }

    /** The member's advert materials, newest first. */
    static Object adlist(Req r) {
        Member me = r.member();
        List<Object> data = new ArrayList<>();
        for (Store.Advert a : r.store.adverts) {
            if (a.memberId == me.id) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", String.valueOf(a.id));
                row.put("title", a.title);
                row.put("cover", a.cover);
                row.put("content", a.content);
                row.put("time", Store.time(a.time));
                data.add(0, row);
            }
        }
        return data;
    }

    /** Sends one of the member's materials to the members "ids"; the sum of their advert fees is charged. */
    static Object pubadv(Req r) {
        Member me = r.member();
        Store.Advert advert = null;
        for (Store.Advert a : r.store.adverts) {
            if (String.valueOf(a.id).equals(r.get("aid")) && a.memberId == me.id) {
                advert = a;
            }
        }
        if (advert == null) {
            throw new Refuse("广告不存在");
        }
        Store.SentAdvert sent = new Store.SentAdvert();
        for (String id : r.get("ids").split(",")) {
            Member m = id.trim().matches("\\d+") ? r.store.byId(Integer.parseInt(id.trim())) : null;
            if (m != null && m != me && !sent.to.contains(m.id) && !m.blacklist.contains(me.id)) {
                sent.to.add(m.id);
                sent.parts.put(m.id, number(m.adMoney));
                sent.price += number(m.adMoney);
            }
        }
        if (sent.to.isEmpty()) {
            throw new Refuse("请先选择联系人");
        }
        r.store.charge(me, sent.price, "广告私信费");
        sent.id = r.store.nextId();
        sent.advertId = advert.id;
        sent.from = me.id;
        sent.time = System.currentTimeMillis();
        r.store.sentAdverts.add(sent);
        return "";
    }
}
