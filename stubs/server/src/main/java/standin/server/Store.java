// Stand-in for the app's REST backend (the real one can't be had): the data it keeps, in memory.
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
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
    public final List<Work> works = new CopyOnWriteArrayList<>();
    public final List<Education> educations = new CopyOnWriteArrayList<>();

    public static class Education {
        public int id, memberId;
        public String school = "", degree = "", addTime = "", leaveTime = "", major = "";
    }

    /** Complaints about members (Sousuo). */
    public final List<Report> reports = new CopyOnWriteArrayList<>();
    public final List<Notice> notices = new CopyOnWriteArrayList<>();
    /** Paid "knock" chats (Liaotian), oldest first. */
    public final List<Chat> chats = new CopyOnWriteArrayList<>();
    public final List<AuthApply> authApplies = new CopyOnWriteArrayList<>();
    private final Random random = new SecureRandom();
    private int lastId;
    private int lastRecord;

    public static class FriendRequest {
        public int id, from, to;
        public String content = "", status = "0";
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
        public String url = "", urltitle = "";
        public long time;
    }

    /** An advert material sent as a paid private message to members. */
    public static class SentAdvert {
        public int id, advertId, from;
        public final List<Integer> to = new ArrayList<>();
        /** What the sender paid for each receiver (their advert fee), credited to them on first reading. */
        public final Map<Integer, Double> parts = new HashMap<>();
        public double price;
        public final Set<Integer> read = new LinkedHashSet<>();
        public long time;
    }

    /** A scheduled chat one member asks of another. */
    public static class Appointment {
        public int id, from, to;
        public String time = "", status = "0", reason = "";
        public long created;
        public long changed;
        public final Set<Integer> seen = new LinkedHashSet<>();
        public final Set<Integer> deleted = new LinkedHashSet<>();
    }

    /** A system notice to a member. */
    public static class Notice {
        public int id, memberId;
        public String title = "", content = "";
        public long time;
        public boolean read;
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

    /** A complaint: type "1".."6" is the reason picked in the app, content the words added. */
    public static class Report {
        public int id, from, to;
        public String type = "", content = "";
        public long time;
    }

    /** A knock from one member to another and the timed session it opens once agreed. */
    public static class Chat {
        public int from, to;
        /** "1" knocked, "2" agreed (running), "3" refused, "4" given up, "5" timed out, "6" ended. */
        public String status = "1";
        /** "1": the knocked member ended it, no continuing. */
        public String hang = "0";
        /** Held from the knocker until the answer. */
        public double paid;
        public long created, ends;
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

    /** An evaluation still to give (no score yet) from the member who paid for a chat or asked for an appointment. */
    public void evaluationToGive(Member from, Member to) {
        Evaluation e = new Evaluation();
        e.id = nextId();
        e.from = from.id;
        e.to = to.id;
        e.time = System.currentTimeMillis();
        evaluations.add(e);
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

    /** Percent of the member's given evaluations scored 4 or more (of 5), "0" when none; score "" is one still to give. */
    public String goodRate(int memberId) {
        int all = 0, good = 0;
        for (Evaluation e : evaluations) {
            if (e.to == memberId && !e.score.isEmpty()) {
                all++;
                if (Double.parseDouble(e.score) >= 4) {
                    good++;
                }
            }
        }
        return all == 0 ? "0" : String.valueOf(good * 100 / all);
    }

    /** A moment as the app shows it. */
    public static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
    }

    /** The whole number the text holds, else the given one. */
    public static long num(String s, long otherwise) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** A new 6-digit SMS code for the phone; the SMS gateway is an outside service, so it is printed. */
    public String newCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("SMS " + phone + ": " + code);
        return code;
    }

    /** Code -> display name of the app's own lists, read once from src/main/assets/<list>.json. */
    private static final Map<String, Map<String, String>> codeNames = new ConcurrentHashMap<>();

    /** Names of comma-joined codes of the list "city", "industry" or "job"; a region's name joins its levels. */
    public static String codeName(String list, String codes) {
        Map<String, String> names = codeNames.computeIfAbsent(list, l -> {
            Map<String, String> read = new HashMap<>();
            try (Reader in = new InputStreamReader(new FileInputStream("src/main/assets/" + l + ".json"), StandardCharsets.UTF_8)) {
                collectNames(JsonParser.parseReader(in), "", l.equals("city"), read);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return read;
        });
        StringBuilder out = new StringBuilder();
        for (String code : codes.split(",")) {
            String name = names.get(code.trim());
            if (name != null) {
                out.append(out.length() > 0 ? "," : "").append(name);
            }
        }
        return out.toString();
    }

    private static void collectNames(JsonElement e, String parent, boolean joined, Map<String, String> names) {
        if (e.isJsonArray()) {
            for (JsonElement child : e.getAsJsonArray()) {
                collectNames(child, parent, joined, names);
            }
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            String name = o.has("name") ? o.get("name").getAsString() : "";
            String full = !joined ? name : name.equals("不限") || parent.endsWith(name) ? parent : parent + name;
            String code = o.has("code") ? o.get("code").getAsString() : "";
            if (!code.isEmpty()) {
                names.putIfAbsent(code, full);
            }
            if (o.has("data")) {
                collectNames(o.get("data"), full, joined, names);
            }
        }
    }

    /** A company's development history (v1/history ...); the app sends no picture with an entry. */
    public final List<History> histories = new CopyOnWriteArrayList<>();

    public static class History {
        public int id, memberId;
        public String content = "", addTime = "";
    }

    /** Advice members send (v1/advise). */
    public final List<Post> advices = new CopyOnWriteArrayList<>();
}
