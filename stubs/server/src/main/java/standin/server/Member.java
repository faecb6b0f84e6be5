// Stand-in for the app's REST backend (the real one can't be had): one account it keeps.
package standin.server;

import java.util.HashMap;
import java.util.Map;

public class Member {
    public int id;
    public String phone = "";
    public String password = "";
    public String salt = "";
    /** "1" personal, "2" company. */
    public String type = "";
    /** API token, issued at account creation and kept. */
    public String token = "";
    /** IM token and IM account. */
    public String token1 = "";
    public String accid = "";
    public String deviceId = "";
    public String username = "";
    public String company = "";
    public String jobcode = "";
    public String industrycode = "";
    public String workwhere = "";
    public String workdetail = "";
    public String brandhttp = "";
    /** Extra fields of v1/registmore (name, department, brand, number, regwhere, legal, ... card = file URL). */
    public final Map<String, String> info = new HashMap<>();
}
