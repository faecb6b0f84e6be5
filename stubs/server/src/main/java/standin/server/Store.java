// Stand-in for the app's REST backend (the real one can't be had): the data it keeps, in memory.
package standin.server;

import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Store {
    /** Members by phone. */
    public final Map<String, Member> members = new ConcurrentHashMap<>();
    /** Phone -> last SMS code sent. */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** Phones whose registration code passed v1/regist (not yet members). */
    public final Set<String> verified = ConcurrentHashMap.newKeySet();
    /** Phones that passed v1/forgetpwd and may set a new password once. */
    public final Set<String> resetAllowed = ConcurrentHashMap.newKeySet();
    /** Uploaded files by stored name (served at upload/<name>). */
    public final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    /** IM (Im): messages and custom notifications in arrival order, numbered by imSeq. */
    public final List<Im.Msg> imMessages = new CopyOnWriteArrayList<>();
    public final List<Im.Msg> imNotifications = new CopyOnWriteArrayList<>();
    public long imSeq;
    /** IM unread counts by "owner accid/peer accid". */
    public final Map<String, Integer> imUnread = new ConcurrentHashMap<>();
    private final Random random = new SecureRandom();
    private int lastId;

    public synchronized Member newMember(String phone) {
        Member m = new Member();
        m.id = ++lastId;
        m.phone = phone;
        m.token = UUID.randomUUID().toString().replace("-", "");
        m.token1 = UUID.randomUUID().toString().replace("-", "");
        m.accid = "a" + m.id;
        members.put(phone, m);
        return m;
    }

    public Member byToken(String token) {
        for (Member m : members.values()) {
            if (!token.isEmpty() && m.token.equals(token)) {
                return m;
            }
        }
        return null;
    }

    public Member byAccid(String accid) {
        for (Member m : members.values()) {
            if (m.accid.equals(accid)) {
                return m;
            }
        }
        return null;
    }

    /** A new 6-digit SMS code for the phone; the SMS gateway is an outside service, so it is printed. */
    public String newCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("SMS " + phone + ": " + code);
        return code;
    }
}
