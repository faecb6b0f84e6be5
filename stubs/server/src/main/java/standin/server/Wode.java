// Stand-in for the app's REST backend (the real one can't be had): the "my info" endpoints
// (profile summary and rows, photo, QR link, education records, company history, fees, evaluations,
// share links, advice).
package standin.server;

import standin.server.StandInServer.Refuse;
import standin.server.StandInServer.Req;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.ToIntFunction;

class Wode {

    /** Rows of v1/userinfo by account type: id, title, where it is kept (a Member field, else a key of Member.info). */
    private static final String[][] PERSON = {
            {"100", "头像", "headPic"}, {"101", "用户名", "username"}, {"102", "账号", "account"},
            {"103", "职业", "jobcode"}, {"104", "性别", "sex"}, {"105", "出生日期", "birthday"},
            {"106", "公司", "company"}, {"107", "技能专长", "label"}, {"108", "需求爱好", "hobby"},
            {"109", "学历", "education"}, {"110", "参加工作", "worktime"}, {"111", "所在城市", "citycode"},
            {"112", "部门", "department"}, {"113", "个人简介", "brief"}};
    private static final String[][] COMPANY = {
            {"100", "头像", "headPic"}, {"101", "用户名", "username"}, {"102", "账号", "account"},
            {"201", "行业", "industrycode"}, {"202", "品牌标签", "label"}, {"203", "公司名称", "company"},
            {"204", "品牌简介", "brief"}, {"205", "公司地址", "workwhere"}, {"206", "详细地址", "workdetail"},
            {"207", "官网", "brandhttp"}, {"208", "信用代码", "number"}, {"209", "注册地", "regwhere"},
            {"210", "法人", "legal"}, {"211", "注册资本", "regmoney"}, {"212", "成立日期", "regtime"},
            {"213", "营业期限起", "starttime"}, {"214", "营业期限止", "endtime"}, {"215", "营业范围", "scope"}};
    /** Degrees by code, as the app's education picker sends them. */
    private static final String[] DEGREES = {"", "专科", "本科", "研究生", "博士", "博士后"};

    static void add(StandInServer s) {
        s.route("v1/mindex", Wode::mindex);
        s.route("v1/userinfo", Wode::userinfo);
        s.route("v1/setinfo", Wode::setinfo);
        s.route("v1/setheadpic", Wode::setheadpic);
        s.route("v1/qrcode", r -> link(s, r.member()));
        s.route("v1/sharelink", r -> link(s, r.member()));
        s.route("v1/cardInfo", r -> cardInfo(s, r));
        s.route("v1/eduinfolist", Wode::eduinfolist);
        s.route("v1/addeduinfo", r -> saveEdu(r, new Store.Education()));
        s.route("v1/editeduinfo", r -> saveEdu(r, own(r.store.educations, r, e -> e.id, e -> e.memberId)));
        s.route("v1/eduinfodetail", Wode::eduinfodetail);
        s.route("v1/deleduinfo", r -> r.store.educations.remove(own(r.store.educations, r, e -> e.id, e -> e.memberId)) ? "" : "");
        s.route("v1/history", Wode::history);
        s.route("v1/addhistory", r -> saveHistory(r, new Store.History()));
        s.route("v1/edithistory", r -> saveHistory(r, own(r.store.histories, r, h -> h.id, h -> h.memberId)));
        s.route("v1/delhistory", r -> r.store.histories.remove(own(r.store.histories, r, h -> h.id, h -> h.memberId)) ? "" : "");
        s.route("v1/findprice", Wode::findprice);
        s.route("v1/setprice", Wode::setprice);
        s.route("v1/is_accept", Wode::isAccept);
        s.route("v1/evalajax", Wode::evalajax);
        s.route("v1/otherevalajax", Wode::otherevalajax);
        s.route("v1/doeval", Wode::doeval);
        s.route("v1/advise", Wode::advise);
    }

    static Object mindex(Req r) {
        Member m = r.member();
        int posts = 0;
        for (Store.Post p : r.store.posts) {
            if (p.memberId == m.id) posts++;
        }
        int onum = 0;
        for (Store.Evaluation e : r.store.evaluations) {
            if (e.to == m.id && !e.score.isEmpty()) onum++;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", String.valueOf(m.id));
        data.put("username", m.username);
        data.put("jobcode", Store.codeName("job", m.jobcode));
        data.put("brief", m.brief);
        data.put("label", m.label);
        data.put("ex_money", m.exMoney);
        data.put("chat_money", m.chatMoney);
        data.put("ad_money", m.adMoney);
        data.put("num", String.valueOf(posts));
        data.put("level", r.store.goodRate(m.id));
        data.put("onum", String.valueOf(onum));
        data.put("head_pic", m.headPic);
        data.put("sex", m.type.equals("2") ? "3" : m.sex);
        data.put("type", m.type);
        data.put("authen", m.authen.isEmpty() ? "0" : m.authen);
        data.put("is_select", Wode2.isSelect(r, m));
        return data;
    }

    private static String[][] rows(Member m) {
        return m.type.equals("2") ? COMPANY : PERSON;
    }

    private static String get(Member m, String key) {
        try {
            return (String) Member.class.getField(key).get(m);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            String v = m.info.get(key);
            return v == null ? "" : v;
        }
    }

    private static void set(Member m, String key, String value) {
        try {
            Member.class.getField(key).set(m, value);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            m.info.put(key, value);
        }
    }

    /** The row's value as the screen shows it: codes as their names (gender stays "1"/"2", the app names it). */
    private static String shown(String key, String value) {
        switch (key) {
            case "jobcode":
                return Store.codeName("job", value);
            case "industrycode":
                return Store.codeName("industry", value);
            case "citycode":
            case "workwhere":
            case "regwhere":
                return Store.codeName("city", value);
            case "education":
                return value.matches("[1-5]") ? DEGREES[Integer.parseInt(value)] : value;
            default:
                return value;
        }
    }

    static Object userinfo(Req r) {
        Member m = r.member();
        List<Map<String, String>> data = new ArrayList<>();
        for (String[] row : rows(m)) {
            Map<String, String> item = new LinkedHashMap<>();
            item.put("id", row[0]);
            item.put("title", row[1]);
            item.put("value", shown(row[2], get(m, row[2])));
            data.add(item);
        }
        return data;
    }

    static Object setinfo(Req r) {
        Member m = r.member();
        String value = r.get("value").trim();
        for (String[] row : rows(m)) {
            if (row[0].equals(r.get("id")) && !row[0].equals("100")) {
                if (row[2].equals("username") && value.isEmpty()) {
                    throw new Refuse("用户名不能为空");
                }
                if (row[2].equals("account") && !get(m, "account").isEmpty()) {
                    throw new Refuse("账号不可修改");
                }
                if (row[2].equals("account") && value.length() > 14) {
                    throw new Refuse("长度不能超过14");
                }
                if (row[2].equals("sex") && !value.matches("[12]")) {
                    throw new Refuse("性别只能是男或女");
                }
                set(m, row[2], value);
                return "";
            }
        }
        throw new Refuse("资料项不存在");
    }

    static Object setheadpic(Req r) {
        Member m = r.member();
        String url = r.files.get("pic");
        if (url == null) {
            throw new Refuse("请选择图片");
        }
        m.headPic = url;
        return "";
    }

    /** My card's link, for the QR code and the shared link. */
    static Map<String, Object> link(StandInServer s, Member m) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("url", s.base() + "card?id=" + m.id);
        return data;
    }

    /** The page my card's link leads to (the QR code, shared links): name, company and job. */
    static String cardPage(Store store, String id) {
        Member m = id.matches("\\d+") ? store.byId(Integer.parseInt(id)) : null;
        if (m == null) {
            return "<html><body>名片不存在</body></html>";
        }
        return "<html><head><meta charset=\"utf-8\"><title>" + html(m.username) + "的名片</title></head><body><h1>"
                + html(m.username) + "</h1><p>" + html(m.company) + "</p><p>" + html(Store.codeName("job", m.jobcode))
                + "</p></body></html>";
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static Object cardInfo(StandInServer s, Req r) {
        Member m = r.member();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("company", m.company);
        data.put("jobcode", Store.codeName("job", m.jobcode));
        data.put("username", m.username);
        data.putAll(link(s, m));
        return data;
    }

    /** The member's record of the list whose id was sent; refused when it is not theirs. */
    private static <T> T own(List<T> list, Req r, ToIntFunction<T> id, ToIntFunction<T> owner) {
        Member m = r.member();
        for (T t : list) {
            if (String.valueOf(id.applyAsInt(t)).equals(r.get("id")) && owner.applyAsInt(t) == m.id) {
                return t;
            }
        }
        throw new Refuse("记录不存在");
    }

    private static Map<String, Object> edu(Store.Education e) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", String.valueOf(e.id));
        item.put("job", e.degree);
        item.put("company", e.school);
        item.put("add_time", e.addTime);
        item.put("leave_time", e.leaveTime);
        item.put("industry", e.major);
        return item;
    }

    static Object eduinfolist(Req r) {
        Member m = r.member();
        List<Object> data = new ArrayList<>();
        for (Store.Education e : r.store.educations) {
            if (e.memberId == m.id) data.add(edu(e));
        }
        return data;
    }

    static Object eduinfodetail(Req r) {
        for (Store.Education e : r.store.educations) {
            if (String.valueOf(e.id).equals(r.get("id"))) return edu(e);
        }
        throw new Refuse("记录不存在");
    }

    static Object saveEdu(Req r, Store.Education e) {
        Member m = r.member();
        if (r.get("company").isEmpty() || r.get("job").isEmpty() || r.get("add_time").isEmpty()) {
            throw new Refuse("请填写完整");
        }
        e.school = r.get("company");
        e.degree = r.get("job");
        e.addTime = r.get("add_time");
        e.leaveTime = r.get("leave_time").isEmpty() ? "至今" : r.get("leave_time");
        e.major = r.get("industry");
        if (e.id == 0) {
            e.id = r.store.nextId();
            e.memberId = m.id;
            r.store.educations.add(e);
        }
        return "";
    }

    static Object history(Req r) {
        Member m = r.member();
        List<Object> data = new ArrayList<>();
        for (Store.History h : r.store.histories) {
            if (h.memberId != m.id) continue;
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", String.valueOf(h.id));
            item.put("content", h.content);
            item.put("add_time", h.addTime);
            item.put("img", "");
            data.add(item);
        }
        return data;
    }

    static Object saveHistory(Req r, Store.History h) {
        Member m = r.member();
        if (r.get("content").trim().isEmpty() || r.get("add_time").isEmpty()) {
            throw new Refuse("请填写完整");
        }
        h.content = r.get("content");
        h.addTime = r.get("add_time");
        if (h.id == 0) {
            h.id = r.store.nextId();
            h.memberId = m.id;
            r.store.histories.add(h);
        }
        return "";
    }

    static Object findprice(Req r) {
        Member m = r.member();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("ex_money", m.exMoney);
        data.put("chat_money", m.chatMoney);
        data.put("ad_money", m.adMoney);
        data.put("is_accept", m.isAccept);
        return data;
    }

    static Object setprice(Req r) {
        Member m = r.member();
        String key = r.params.containsKey("ex") ? "ex" : r.params.containsKey("chat") ? "chat" : r.params.containsKey("ad") ? "ad" : "";
        String price = r.get(key).trim();
        if (key.isEmpty() || !price.matches("\\d+(\\.\\d{1,2})?")) {
            throw new Refuse("价格格式不对");
        }
        if (key.equals("ex")) m.exMoney = price;
        if (key.equals("chat")) m.chatMoney = price;
        if (key.equals("ad")) m.adMoney = price;
        return "";
    }

    static Object isAccept(Req r) {
        Member m = r.member();
        m.isAccept = m.isAccept.equals("1") ? "0" : "1";
        return "";
    }

    private static Map<String, Object> eval(Store.Evaluation e, Member other) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", String.valueOf(e.id));
        item.put("content", e.content);
        item.put("add_time", Store.time(e.time));
        item.put("username", other == null ? "" : other.username);
        item.put("head_pic", other == null ? "" : other.headPic);
        item.put("level", e.score.isEmpty() ? "0" : e.score);
        return item;
    }

    /** Evaluations I give: still to give ("1") first, then the ones given ("2"). */
    static Object evalajax(Req r) {
        Member m = r.member();
        List<Object> todo = new ArrayList<>();
        List<Object> done = new ArrayList<>();
        for (Store.Evaluation e : r.store.evaluations) {
            if (e.from != m.id) continue;
            Map<String, Object> item = eval(e, r.store.byId(e.to));
            item.put("goods_id", String.valueOf(e.to));
            item.put("state", e.score.isEmpty() ? "1" : "2");
            (e.score.isEmpty() ? todo : done).add(0, item);
        }
        todo.addAll(done);
        return todo;
    }

    /** Evaluations others gave me, newest first. */
    static Object otherevalajax(Req r) {
        Member m = r.member();
        List<Object> data = new ArrayList<>();
        for (Store.Evaluation e : r.store.evaluations) {
            if (e.to != m.id || e.score.isEmpty()) continue;
            Map<String, Object> item = eval(e, r.store.byId(e.from));
            item.put("user_id", String.valueOf(e.from));
            data.add(0, item);
        }
        return data;
    }

    static Object doeval(Req r) {
        for (Store.Evaluation e : r.store.evaluations) {
            if (String.valueOf(e.id).equals(r.get("order_id")) && String.valueOf(e.from).equals(r.get("user_id"))
                    && String.valueOf(e.to).equals(r.get("goods_id"))) {
                if (!e.score.isEmpty()) {
                    throw new Refuse("已评价");
                }
                double level = r.get("level").matches("\\d+(\\.\\d+)?") ? Double.parseDouble(r.get("level")) : 0;
                if (level < 1 || level > 5) {
                    throw new Refuse("请选择星级");
                }
                e.score = String.valueOf(level);
                e.content = r.get("content");
                e.time = System.currentTimeMillis();
                return "";
            }
        }
        throw new Refuse("评价不存在");
    }

    static Object advise(Req r) {
        Member m = r.member();
        if (r.get("content").trim().isEmpty()) {
            throw new Refuse("请输入您的意见");
        }
        Store.Post p = new Store.Post();
        p.id = r.store.nextId();
        p.memberId = m.id;
        p.content = r.get("content").trim();
        p.time = System.currentTimeMillis();
        r.store.advices.add(p);
        return "";
    }
}
