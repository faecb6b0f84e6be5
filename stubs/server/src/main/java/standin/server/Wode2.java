// Stand-in for the app's REST backend (the real one can't be had): the "my info" endpoints of part 2:
// certification (person, company, affiliation to a company), work history, wallet (balance, bills,
// top-up through the payment stand-in, withdrawal with real-name activation and pay password),
// Alipay account, push setting, blacklist.
package standin.server;

import standin.server.StandInServer.Refuse;
import standin.server.StandInServer.Req;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Wode2 {

    static void add(StandInServer s) {
        s.route("v1/authurl", Wode2::authurl);
        s.route("v1/onelist", Wode2::onelist);
        s.route("v1/auth", Wode2::auth);
        s.route("v1/cauth", Wode2::cauth);
        s.route("v1/goauth", Wode2::goauth);
        s.route("v1/authapply", Wode2::authapply);
        s.route("v1/comauthlist", Wode2::comauthlist);
        s.route("v1/actionauth", Wode2::actionauth);
        s.route("v1/infolist", Wode2::infolist);
        s.route("v1/infodetail", Wode2::infodetail);
        s.route("v1/addinfo", Wode2::addinfo);
        s.route("v1/editinfo", Wode2::editinfo);
        s.route("v1/delinfo", Wode2::delinfo);
        s.route("v1/account", Wode2::account);
        s.route("v1/totalmoney", Wode2::totalmoney);
        s.route("v1_1/billajax", Wode2::billajax);
        s.route("v1/orderpay", Wode2::orderpay);
        s.route("v1/withdraw", Wode2::withdraw);
        s.route("v1/card", Wode2::card);
        s.route("v1/bindali", Wode2::bindali);
        s.route("v1/editali", Wode2::editali);
        s.route("v1/restpay", Wode2::restpay);
        s.route("v1/is_push", Wode2::isPush);
        s.route("v1/set_push", Wode2::setPush);
        s.route("v1/black", Wode2::black);
        s.route("v1/rmblack", Wode2::rmblack);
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
