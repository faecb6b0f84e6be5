// Stand-in for the app's REST backend (the real one can't be had): a small HTTP server on 127.0.0.1 that
// answers the paths the app calls, whatever host the app wrote, always HTTP 200 with {"code","msg","data"}.
// Routes: path -> Handler(Req) -> data; each area adds its endpoints (Zhanghu: account). Data: Store, in memory.
// Outside the envelope: uploaded files (upload/<name>) and a member's card page (card?id=N).
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

    public interface Handler {
        Object handle(Req r);
    }

    /** A refusal: answered (HTTP 200) with this code, starting with "6", and a Chinese msg. */
    public static class Refuse extends RuntimeException {
        public final String code;

        public Refuse(String msg) {
            this("601", msg);
        }

        public Refuse(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: query and form/multipart fields in params, uploaded files as field -> URL in files. */
    public static class Req {
        public final Store store;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, String> files = new HashMap<>();

        Req(Store store) {
            this.store = store;
        }

        /** The parameter, or "" when it was not sent. */
        public String get(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        /** The member named by the "token" parameter; refused when none. */
        public Member member() {
            Member m = store.byToken(get("token"));
            if (m == null) {
                throw new Refuse("登录已过期");
            }
            return m;
        }
    }

    public final Store store = new Store();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private HttpServer http;
    private ExecutorService pool;

    public StandInServer() {
        Zhanghu.add(this);
        Im.add(this);
        Sousuo.add(this);
        Lianjie.add(this);
        Xiaoxi.add(this);
        Liaotian.add(this);
        Wode.add(this);
    }

    public void route(String path, Handler h) {
        routes.put(path, h);
    }

    public static StandInServer start(int port) {
        StandInServer s = new StandInServer();
        try {
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-server");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String base() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        System.out.println(start(port).base());
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        byte[] file = path.startsWith("upload/") ? store.uploads.get(path.substring(7)) : null;
        if (file != null) {
            send(ex, path.endsWith(".png") ? "image/png" : "image/jpeg", file);
            return;
        } else if (path.equals("card")) {
            Map<String, String> query = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), query);
            send(ex, "text/html; charset=utf-8", Wode.cardPage(store, query.getOrDefault("id", "")).getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, Object> out = new LinkedHashMap<>();
        try {
            Handler h = routes.get(path);
            if (h == null) {
                throw new Refuse("604", "接口不存在");
            }
            Req r = read(ex);
            Object data;
            synchronized (store) {
                data = h.handle(r);
            }
            out.put("code", "0");
            out.put("msg", "成功");
            out.put("data", data == null ? "" : data);
        } catch (Refuse e) {
            out.put("code", e.code);
            out.put("msg", e.getMessage());
            out.put("data", "");
        } catch (RuntimeException e) {
            e.printStackTrace();
            out.put("code", "605");
            out.put("msg", "服务器错误");
            out.put("data", "");
        }
        send(ex, "application/json; charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    private void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }

    private Req read(HttpExchange ex) throws IOException {
        Req r = new Req(store);
        parseForm(ex.getRequestURI().getRawQuery(), r.params);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (m.find()) {
                readMultipart(body, m.group(1), r);
            }
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), r.params);
        }
        return r;
    }

    private static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static final Pattern NAME = Pattern.compile("[;\\s]name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    /** Fields go to params; each file is kept in store.uploads under a new name, its URL in files. */
    private void readMultipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int next = indexOf(body, delim, start);
            int head = indexOf(body, blank, start);
            if (next < 0 || head < 0 || head > next) {
                break;
            }
            String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, head + 4, Math.max(head + 4, next - 2));
            Matcher name = NAME.matcher(headers);
            Matcher filename = FILENAME.matcher(headers);
            if (name.find()) {
                if (filename.find()) {
                    String fn = filename.group(1);
                    String stored = UUID.randomUUID().toString().replace("-", "")
                            + (fn.lastIndexOf('.') >= 0 ? fn.substring(fn.lastIndexOf('.')) : ".jpg");
                    store.uploads.put(stored, data);
                    String field = name.group(1);
                    for (int i = 1; r.files.containsKey(field); i++) {
                        field = name.group(1) + i; // repeated fields such as "card[]": "card[]1", "card[]2", ...
                    }
                    r.files.put(field, base() + "upload/" + stored);
                } else {
                    r.params.put(name.group(1), new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
