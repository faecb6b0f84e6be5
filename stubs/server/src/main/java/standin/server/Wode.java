// Stand-in for the app's REST backend (the real one can't be had): the "my info" endpoints
// (profile summary and rows, photo, QR link, education records, company history, fees, evaluations,
// share links, advice, certification of a person, a company and a person's affiliation to a company,
// work history, wallet with balance, bills, top-up through the payment stand-in and withdrawal with
// real-name activation and pay password, Alipay account, push setting, blacklist).
package standin.server;

import standin.server.StandInServer.Refuse;
import standin.server.StandInServer.Req;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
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
        s.route("v1/authurl", Wode::authurl);
        s.route("v1/onelist", Wode::onelist);
        s.route("v1/auth", Wode::auth);
        s.route("v1/cauth", Wode::cauth);
        s.route("v1/goauth", Wode::goauth);
        s.route("v1/authapply", Wode::authapply);
        s.route("v1/comauthlist", Wode::comauthlist);
        s.route("v1/actionauth", Wode::actionauth);
        s.route("v1/infolist", Wode::infolist);
        s.route("v1/infodetail", Wode::infodetail);
        s.route("v1/addinfo", Wode::addinfo);
        s.route("v1/editinfo", Wode::editinfo);
        s.route("v1/delinfo", Wode::delinfo);
        s.route("v1/account", Wode::account);
        s.route("v1/totalmoney", Wode::totalmoney);
        s.route("v1_1/billajax", Wode::billajax);
        s.route("v1/orderpay", Wode::orderpay);
        s.route("v1/withdraw", Wode::withdraw);
        s.route("v1/card", Wode::card);
        s.route("v1/bindali", Wode::bindali);
        s.route("v1/editali", Wode::editali);
        s.route("v1/restpay", Wode::restpay);
        s.route("v1/is_push", Wode::isPush);
        s.route("v1/set_push", Wode::setPush);
        s.route("v1/black", Wode::black);
        s.route("v1/rmblack", Wode::rmblack);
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
        data.put("is_select", isSelect(r, m));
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

    static Map<String, Object> edu(Store.Education e) {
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

    /** The certification level as a number ("" counts as 0). */
    static int authen(Member m) {
        return m.authen.isEmpty() ? 0 : Integer.parseInt(m.authen);
    }

    /** "1" when applications to the company wait for its answer. */
    static String isSelect(Req r, Member m) {
        for (Store.AuthApply a : r.store.authApplies) {
            if (a.to == m.id && a.status.equals("1")) {
                return "1";
            }
        }
        return "0";
    }

    static Object authurl(Req r) {
        Member m = r.member();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("authen", String.valueOf(authen(m)));
        data.put("is_select", isSelect(r, m));
        return data;
    }

    static Object onelist(Req r) {
        Member m = r.member();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("username", m.username);
        data.put("company", m.company);
        data.put("department", info(m, "department"));
        data.put("jobcode", Store.codeName("job", m.jobcode));
        data.put("industrycode", Store.codeName("industry", m.industrycode));
        data.put("workwhere", Store.codeName("city", m.workwhere));
        data.put("workdetail", m.workdetail);
        data.put("brand", info(m, "brand"));
        data.put("brandhttp", m.brandhttp);
        data.put("industrycode2", m.industrycode);
        data.put("jobcode2", m.jobcode);
        data.put("workwhere2", m.workwhere);
        data.put("card", info(m, "card"));
        return data;
    }

    /** Personal certification: name, employer, department, job, industry, region, address and a photo. */
    static Object auth(Req r) {
        Member m = r.member();
        if (!m.type.equals("1")) {
            throw new Refuse("企业账号请进行资质认证");
        }
        refuseSubmitted(m);
        for (String k : new String[]{"username", "company", "department", "jobcode", "industrycode", "workwhere", "workdetail"}) {
            Zhanghu.need(r, k);
        }
        if (!r.files.containsKey("card")) {
            throw new Refuse("请上传证件照片");
        }
        m.username = r.get("username");
        m.company = r.get("company");
        m.info.put("department", r.get("department"));
        m.jobcode = r.get("jobcode");
        m.industrycode = r.get("industrycode");
        m.workwhere = r.get("workwhere");
        m.workdetail = r.get("workdetail");
        m.info.put("brand", r.get("brand"));
        m.brandhttp = r.get("brandhttp");
        m.info.put("card", r.files.get("card"));
        m.authen = "1";
        return "";
    }

    /** Company qualification: full name, credit code, legal representative and the licence photo. */
    static Object cauth(Req r) {
        Member m = r.member();
        if (!m.type.equals("2")) {
            throw new Refuse("个人账号请进行个人认证");
        }
        refuseSubmitted(m);
        for (String k : new String[]{"company", "number", "legal"}) {
            Zhanghu.need(r, k);
        }
        if (!r.files.containsKey("card")) {
            throw new Refuse("请上传营业执照照片");
        }
        m.company = r.get("company");
        m.info.put("number", r.get("number"));
        m.info.put("legal", r.get("legal"));
        m.info.put("card", r.files.get("card"));
        m.authen = "1";
        return "";
    }

    private static void refuseSubmitted(Member m) {
        if (authen(m) == 1) {
            throw new Refuse("认证审核中");
        } else if (authen(m) > 1) {
            throw new Refuse("已认证");
        }
    }

    /** Step 2 of a person: applies to be certified as a member of a certified company, named in "company". */
    static Object goauth(Req r) {
        Member m = r.member();
        if (!m.type.equals("1") || authen(m) < 2) {
            throw new Refuse("请先个人认证");
        } else if (authen(m) > 2) {
            throw new Refuse("已申请公司认证");
        }
        String name = Zhanghu.need(r, "company");
        Member company = null;
        for (Member c : r.store.members.values()) {
            if (c.type.equals("2") && (name.equals(c.company) || name.equals(c.username))) {
                company = c;
            }
        }
        if (company == null) {
            throw new Refuse("未找到该公司");
        }
        if (authen(company) < 2) {
            throw new Refuse("该公司尚未通过资质认证");
        }
        Store.AuthApply a = new Store.AuthApply();
        a.id = r.store.nextId();
        a.from = m.id;
        a.to = company.id;
        r.store.authApplies.add(a);
        m.authen = "3";
        return "";
    }

    static Map<String, Object> applicant(Store.AuthApply a, Member p) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("username", p.username);
        row.put("head_pic", p.headPic);
        row.put("id", String.valueOf(a.id));
        row.put("user_id", String.valueOf(p.id));
        return row;
    }

    /** The applications to my company: pending ("1") and agreed ("2"). */
    static Object authapply(Req r) {
        Member m = r.member();
        List<Object> list = new ArrayList<>();
        for (Store.AuthApply a : r.store.authApplies) {
            if (a.to == m.id) {
                Map<String, Object> row = applicant(a, r.store.byId(a.from));
                row.put("status", a.status);
                list.add(row);
            }
        }
        return list;
    }

    /** My company and the members certified with it. */
    static Object comauthlist(Req r) {
        Member m = r.member();
        if (!m.type.equals("2") || authen(m) < 2) {
            throw new Refuse("请先资质认证");
        }
        List<Object> list = new ArrayList<>();
        for (Store.AuthApply a : r.store.authApplies) {
            if (a.to == m.id && a.status.equals("2")) {
                list.add(applicant(a, r.store.byId(a.from)));
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("head_pic", m.headPic);
        data.put("username", m.company.isEmpty() ? m.username : m.company);
        data.put("num", String.valueOf(list.size()));
        data.put("is_select", isSelect(r, m));
        data.put("list", list);
        return data;
    }

    /** The company answers an application: "1" agree, "2" refuse, "3" remove a member. */
    static Object actionauth(Req r) {
        Member m = r.member();
        Store.AuthApply apply = null;
        for (Store.AuthApply a : r.store.authApplies) {
            if (String.valueOf(a.id).equals(r.get("id")) && a.to == m.id && String.valueOf(a.from).equals(r.get("user_id"))) {
                apply = a;
            }
        }
        if (apply == null) {
            throw new Refuse("申请不存在");
        }
        Member person = r.store.byId(apply.from);
        String action = r.get("action");
        if (action.equals("1")) {
            if (!apply.status.equals("1")) {
                throw new Refuse("已同意");
            }
            apply.status = "2";
            person.authen = "4";
        } else if (action.equals("2") || action.equals("3")) {
            r.store.authApplies.remove(apply);
            person.authen = "2";
        } else {
            throw new Refuse("参数错误");
        }
        return "";
    }

    static Map<String, Object> work(Store.Work w) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", String.valueOf(w.id));
        row.put("job", w.job);
        row.put("company", w.company);
        row.put("add_time", w.addTime);
        row.put("leave_time", w.leaveTime);
        row.put("industry", w.industry);
        return row;
    }

    static Object infolist(Req r) {
        Member m = r.member();
        List<Object> list = new ArrayList<>();
        for (Store.Work w : r.store.works) {
            if (w.memberId == m.id) {
                list.add(work(w));
            }
        }
        return list;
    }

    /** One of my work-history entries, by "id". */
    static Store.Work myWork(Req r) {
        Member m = r.member();
        for (Store.Work w : r.store.works) {
            if (w.memberId == m.id && String.valueOf(w.id).equals(r.get("id"))) {
                return w;
            }
        }
        throw new Refuse("记录不存在");
    }

    static Object infodetail(Req r) {
        return work(myWork(r));
    }

    static Object addinfo(Req r) {
        Store.Work w = new Store.Work();
        w.memberId = r.member().id;
        fill(r, w);
        w.id = r.store.nextId();
        r.store.works.add(w);
        return "";
    }

    static Object editinfo(Req r) {
        fill(r, myWork(r));
        return "";
    }

    /** Job, company, start and industry are needed; the end is a month not before the start, or 至今. */
    private static void fill(Req r, Store.Work w) {
        String job = Zhanghu.need(r, "job"), company = Zhanghu.need(r, "company");
        String add = Zhanghu.need(r, "add_time"), industry = Zhanghu.need(r, "industry");
        String leave = r.get("leave_time").isEmpty() ? "至今" : r.get("leave_time");
        if (!leave.equals("至今") && leave.compareTo(add) < 0) {
            throw new Refuse("离职时间不能早于入职时间");
        }
        w.job = job;
        w.company = company;
        w.addTime = add;
        w.leaveTime = leave;
        w.industry = industry;
    }

    static Object delinfo(Req r) {
        r.store.works.remove(myWork(r));
        return "";
    }

    static String yuan(double amount) {
        return String.format("%.2f", amount);
    }

    static Object account(Req r) {
        Member m = r.member();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("username", m.username);
        data.put("user_money", yuan(m.balance));
        data.put("number", m.phone);
        data.put("reg_time", new SimpleDateFormat("yyyy-MM-dd").format(new Date(m.regTime)));
        return data;
    }

    static Object totalmoney(Req r) {
        Member m = r.member();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("user_money", yuan(m.balance));
        data.put("alipay", m.alipay);
        return data;
    }

    /** My bills, newest first, "size" from "index". */
    static Object billajax(Req r) {
        Member m = r.member();
        List<Store.Bill> mine = new ArrayList<>();
        for (Store.Bill b : r.store.bills) {
            if (b.memberId == m.id) {
                mine.add(0, b);
            }
        }
        int index = Integer.parseInt(Zhanghu.need(r, "index")), size = Integer.parseInt(Zhanghu.need(r, "size"));
        List<Object> list = new ArrayList<>();
        for (Store.Bill b : mine.subList(Math.min(index, mine.size()), Math.min(index + size, mine.size()))) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", String.valueOf(b.id));
            row.put("head_pic", m.headPic);
            row.put("pay_time", Store.time(b.time));
            row.put("total_amount", String.format("%+.2f", b.amount));
            row.put("content", b.title);
            row.put("authen", String.valueOf(authen(m)));
            row.put("sex", m.sex);
            row.put("type", m.type);
            list.add(row);
        }
        return list;
    }

    /** Top-up goes through a payment provider (billing): its stand-in answers unpaid, the balance stays. */
    static Object orderpay(Req r) {
        r.member();
        money(r);
        throw new Refuse("60030", "支付未完成，余额未变");
    }

    private static double money(Req r) {
        double money;
        try {
            money = Double.parseDouble(r.get("money"));
        } catch (NumberFormatException e) {
            money = 0;
        }
        if (!(money > 0)) {
            throw new Refuse("60021", "金额不正确");
        }
        return money;
    }

    /** Withdraws to the bound Alipay account: activated account, pay password, enough balance. */
    static Object withdraw(Req r) {
        Member m = r.member();
        double money = money(r);
        if (m.realName.isEmpty() || m.idCard.isEmpty()) {
            throw new Refuse("60025", "请先激活账户");
        }
        if (m.alipay.isEmpty()) {
            throw new Refuse("60028", "请绑定提现账号");
        }
        if (m.payPassword.isEmpty()) {
            throw new Refuse("60026", "请先设置支付密码");
        }
        if (!m.payPassword.equals(r.get("paycode"))) {
            throw new Refuse("60027", "支付密码错误");
        }
        r.store.charge(m, money, "提现到支付宝" + m.alipay);
        return "";
    }

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    /** Real-name activation: a name and a valid 18-character resident ID number (its check character). */
    static Object card(Req r) {
        Member m = r.member();
        String name = r.get("name").trim(), card = r.get("card").trim().toUpperCase();
        if (name.isEmpty()) {
            throw new Refuse("60023", "请输入真实姓名");
        }
        int sum = 0;
        boolean valid = card.matches("\\d{17}[\\dX]");
        for (int i = 0; valid && i < 17; i++) {
            sum += (card.charAt(i) - '0') * WEIGHTS[i];
        }
        if (!valid || card.charAt(17) != "10X98765432".charAt(sum % 11)) {
            throw new Refuse("60024", "身份证号码不正确");
        }
        m.realName = name;
        m.idCard = card;
        return "";
    }

    static Object bindali(Req r) {
        Member m = r.member();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("alipay", m.alipay);
        data.put("status", m.alipay.isEmpty() ? "0" : "1");
        return data;
    }

    static Object editali(Req r) {
        r.member().alipay = r.get("alipay").trim();
        return "";
    }

    /** Changes the pay password: six digits; the current one must match once one is set. */
    static Object restpay(Req r) {
        Member m = r.member();
        if (!r.get("newcode").matches("\\d{6}")) {
            throw new Refuse("60029", "支付密码须为6位数字");
        }
        if (!m.payPassword.isEmpty() && !m.payPassword.equals(r.get("code"))) {
            throw new Refuse("60027", "原支付密码错误");
        }
        m.payPassword = r.get("newcode");
        return "";
    }

    static Object isPush(Req r) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("is_push", r.member().push);
        return data;
    }

    static Object setPush(Req r) {
        Member m = r.member();
        m.push = m.push.equals("1") ? "0" : "1";
        return "";
    }

    static Object black(Req r) {
        List<Object> list = new ArrayList<>();
        for (int id : r.member().blacklist) {
            Member b = r.store.byId(id);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", String.valueOf(id));
            row.put("username", b.username);
            row.put("head_pic", b.headPic);
            list.add(row);
        }
        return list;
    }

    static Object rmblack(Req r) {
        if (!r.member().blacklist.remove(Integer.valueOf(r.get("id").isEmpty() ? "0" : r.get("id")))) {
            throw new Refuse("不在黑名单中");
        }
        return "";
    }

    private static String info(Member m, String key) {
        String v = m.info.get(key);
        return v == null ? "" : v;
    }
}
