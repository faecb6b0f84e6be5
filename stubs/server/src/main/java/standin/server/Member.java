// Stand-in for the app's REST backend (the real one can't be had): one account it keeps.
package standin.server;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class Member {
    public int id;
    public String phone = "";
    public String password = "";
    /** "1" personal, "2" company. */
    public String type = "";
    /** API token, issued at account creation and kept. */
    public String token = "";
    /** IM token and IM account. */
    public String token1 = "";
    public String accid = "";
    public String username = "";
    public String company = "";
    public String jobcode = "";
    public String industrycode = "";
    public String workwhere = "";
    public String workdetail = "";
    public String brandhttp = "";
    /** Extra fields of v1/registmore (name, department, brand, number, regwhere, legal, ... card = file URL). */
    public final Map<String, String> info = new HashMap<>();
    /** Profile beside the fields above: sex "1" man / "2" woman, photo URL, birthday, region code, brief. */
    public String sex = "";
    public String headPic = "";
    public String birthday = "";
    public String citycode = "";
    public String brief = "";
    /** Fees in yuan as numeric text: knock (ex_money), chat (chat_money), advert (ad_money); appointments accepted. */
    public String exMoney = "0";
    public String chatMoney = "0";
    public String adMoney = "0";
    public String isAccept = "1";
    /** Certification as the app reads "authen". */
    public String authen = "";
    /** Balance in yuan; changed only through Store.charge and Store.credit. */
    public double balance;
    public String payPassword = "";
    /** Other members by id: friends, members I follow, members I blocked; remarks I gave friends. */
    public final Set<Integer> friends = new LinkedHashSet<>();
    public final Set<Integer> follows = new LinkedHashSet<>();
    public final Set<Integer> blacklist = new LinkedHashSet<>();
    public final Map<Integer, String> remarks = new LinkedHashMap<>();
    /** Tags as the app reads "label" ("a/b/c"); the id of the member who brought this one in as agent (0: none). */
    public String label = "";
    public int leader;
    /** Real-name activation for withdrawal (v1/card), bound Alipay account, accepts push ("1"). */
    public String realName = "";
    public String idCard = "";
    public String alipay = "";
    public String push = "1";
    /** When the account was made (v1/account "reg_time"). */
    public long regTime = System.currentTimeMillis();
}
