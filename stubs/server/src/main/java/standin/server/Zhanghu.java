// Stand-in for the app's REST backend (the real one can't be had): the account endpoints
// (register, complete the profile, log in, reset the password) and the IM sign-in.
package standin.server;

import standin.server.StandInServer.Refuse;
import standin.server.StandInServer.Req;

import java.util.LinkedHashMap;
import java.util.Map;

class Zhanghu {

    static void add(StandInServer s) {
        s.route("v1/sendcode", Zhanghu::sendcode);
        s.route("v1/regist", Zhanghu::regist);
        s.route("v1_1/new_regist", Zhanghu::newRegist);
        s.route("v1/registmore", Zhanghu::registmore);
        s.route("v1_1/login", Zhanghu::login);
        s.route("v1/sendcode1", Zhanghu::sendcode1);
        s.route("v1/forgetpwd", Zhanghu::forgetpwd);
        s.route("v1/restpwd", Zhanghu::restpwd);
        s.route("im/login", Zhanghu::imLogin);
    }

    static Object sendcode(Req r) {
        String phone = need(r, "phone");
        if (r.store.members.containsKey(phone)) {
            throw new Refuse("该手机号已注册");
        }
        r.store.newCode(phone);
        return "";
    }

    static Object regist(Req r) {
        String phone = need(r, "phone");
        checkCode(r, phone);
        r.store.verified.add(phone);
        return "";
    }

    static Object newRegist(Req r) {
        String phone = need(r, "phone");
        String password = need(r, "password");
        String type = need(r, "type");
        String username = need(r, "username");
        if (r.store.members.containsKey(phone)) {
            throw new Refuse("该手机号已注册");
        }
        if (!r.store.verified.remove(phone)) {
            throw new Refuse("请先验证手机号");
        }
        Member m = r.store.newMember(phone);
        m.password = password;
        m.type = type;
        m.username = username;
        m.company = r.get("company");
        m.jobcode = r.get("jobcode");
        m.industrycode = r.get("industrycode");
        m.workwhere = r.get("workwhere");
        m.workdetail = r.get("workdetail");
        m.brandhttp = r.get("brandhttp");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("token", m.token);
        return data;
    }

    static Object registmore(Req r) {
        Member m = r.member();
        if (r.params.containsKey("company")) m.company = r.get("company");
        if (r.params.containsKey("jobcode")) m.jobcode = r.get("jobcode");
        if (r.params.containsKey("industrycode")) m.industrycode = r.get("industrycode");
        if (r.params.containsKey("workwhere")) m.workwhere = r.get("workwhere");
        if (r.params.containsKey("workdetail")) m.workdetail = r.get("workdetail");
        if (r.params.containsKey("brandhttp")) m.brandhttp = r.get("brandhttp");
        for (String k : new String[]{"name", "department", "brand", "number", "regwhere", "legal",
                "regmoney", "regtime", "starttime", "endtime", "scope"}) {
            if (r.params.containsKey(k)) m.info.put(k, r.get(k));
        }
        if (r.files.containsKey("card")) m.info.put("card", r.files.get("card"));
        return "";
    }

    static Object login(Req r) {
        Member m = r.store.members.get(r.get("phone"));
        if (m == null) {
            throw new Refuse("该手机号未注册");
        }
        if (!m.password.equals(r.get("password"))) {
            throw new Refuse("密码错误");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("token", m.token);
        data.put("token1", m.token1);
        data.put("type", m.type);
        data.put("accid", m.accid);
        data.put("id", String.valueOf(m.id));
        return data;
    }

    static Object sendcode1(Req r) {
        String phone = need(r, "phone");
        if (!r.store.members.containsKey(phone)) {
            throw new Refuse("该手机号未注册");
        }
        r.store.newCode(phone);
        return "";
    }

    static Object forgetpwd(Req r) {
        String phone = need(r, "phone");
        checkCode(r, phone);
        r.store.resetAllowed.add(phone);
        return "";
    }

    static Object restpwd(Req r) {
        String phone = need(r, "phone");
        String password = need(r, "password");
        checkCode(r, phone);
        Member m = r.store.members.get(phone);
        if (m == null || !r.store.resetAllowed.remove(phone)) {
            throw new Refuse("请先验证手机号");
        }
        m.password = password;
        return "";
    }

    static Object imLogin(Req r) {
        Member m = r.store.byAccid(r.get("accid"));
        if (m == null || !m.token1.equals(r.get("token"))) {
            throw new Refuse("6302", "云信登录失败");
        }
        return "";
    }

    static String need(Req r, String name) {
        String v = r.get(name);
        if (v.isEmpty()) {
            throw new Refuse("参数不完整");
        }
        return v;
    }

    private static void checkCode(Req r, String phone) {
        String sent = r.store.smsCodes.get(phone);
        if (sent == null || !sent.equals(r.get("code"))) {
            throw new Refuse("验证码错误");
        }
    }
}
