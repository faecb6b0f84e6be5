// Stand-in for the app's REST backend (the real one can't be had): the data it keeps, in memory.
package standin.server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashSet;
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
    /** What members send, publish and book, oldest first (records below; areas add the fields they need). */
    public final List<FriendRequest> friendRequests = new CopyOnWriteArrayList<>();
    public final List<Post> posts = new CopyOnWriteArrayList<>();
    public final List<Evaluation> evaluations = new CopyOnWriteArrayList<>();
    public final List<Advert> adverts = new CopyOnWriteArrayList<>();
    public final List<SentAdvert> sentAdverts = new CopyOnWriteArrayList<>();
    public final List<Appointment> appointments = new CopyOnWriteArrayList<>();
    public final List<Bill> bills = new CopyOnWriteArrayList<>();
    public final List<AuthApply> authApplies = new CopyOnWriteArrayList<>();
    public final List<Work> works = new CopyOnWriteArrayList<>();
    private final Random random = new SecureRandom();
    private int lastId;
    private int lastRecord;

    public static class FriendRequest {
        public int id, from, to;
        public String content = "", status = "0";
        public long time;
    }

    public static class Post {
        public int id, memberId;
        public String content = "";
        public final List<String> pics = new ArrayList<>();
        public final Set<Integer> likes = new LinkedHashSet<>();
        public long time;
    }

    public static class Evaluation {
        public int id, from, to;
        public String content = "", score = "";
        public long time;
    }

    /** Advert material in a member's library. */
    public static class Advert {
        public int id, memberId;
        public String title = "", content = "", cover = "";
        public long time;
    }

    /** An advert material sent as a paid private message to members. */
    public static class SentAdvert {
        public int id, advertId, from;
        public final List<Integer> to = new ArrayList<>();
        public double price;
        public final Set<Integer> read = new LinkedHashSet<>();
        public long time;
    }

    /** A scheduled chat one member asks of another. */
    public static class Appointment {
        public int id, from, to;
        public String time = "", status = "0", reason = "";
        public long created;
    }

    /** A line of a member's bill history: amount in yuan, negative when paid out. */
    public static class Bill {
        public int id, memberId;
        public double amount;
        public String title = "";
        public long time;
    }

    /** A person's application to be certified as a member of a company: status "1" pending, "2" agreed. */
    public static class AuthApply {
        public int id, from, to;
        public String status = "1";
    }

    /** An entry of a member's work history. */
    public static class Work {
        public int id, memberId;
        public String job = "", company = "", addTime = "", leaveTime = "", industry = "";
    }

    /** A new id for a record of the lists above. */
    public synchronized int nextId() {
        return ++lastRecord;
    }

    public Member byId(int id) {
        for (Member m : members.values()) {
            if (m.id == id) {
                return m;
            }
        }
        return null;
    }

    /** Takes the amount from the member's balance and bills it; refused when the balance is short. */
    public synchronized void charge(Member m, double amount, String title) {
        if (m.balance < amount) {
            throw new StandInServer.Refuse("60020", "余额不足，请先充值");
        }
        credit(m, -amount, title);
    }

    /** Adds the amount (negative: takes it) to the member's balance and bills it. */
    public synchronized void credit(Member m, double amount, String title) {
        m.balance += amount;
        Bill b = new Bill();
        b.id = nextId();
        b.memberId = m.id;
        b.amount = amount;
        b.title = title;
        b.time = System.currentTimeMillis();
        bills.add(b);
    }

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
