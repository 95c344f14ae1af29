package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for every server the app calls: the app's backend (paths /hxejuke/... and /community/... on
 * its two fixed hosts, and the files under /images/), the parking cloud and the SMS gateway. It answers
 * HTTP requests in proxy form (the app's JVM points http.proxyHost/http.proxyPort here) and routes by
 * the Host header and the path. State lives in memory, seeded from data.json beside this folder.
 */
public class StubServer {
    public static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
            .serializeNulls().create();

    /** An endpoint: computes its answer (a Map or List sent as JSON, a String, or a Reply) from the request. */
    public interface Api {
        Object handle(Req req) throws Exception;
    }

    /** A raw answer: status, content type and body. */
    public static class Reply {
        final int status;
        final String type;
        final byte[] body;

        public Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** One uploaded file of a multipart request. */
    public static class Upload {
        public String name;
        public String fileName;
        public byte[] bytes;
    }

    /** A request: method, host, path, the query and form parameters, uploaded files and the raw body. */
    public static class Req {
        public String method;
        public String host;
        public String path;
        public String body = "";
        public final Map<String, String> params = new LinkedHashMap<>();
        public final List<Upload> files = new ArrayList<>();

        public String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }
    }

    /** Backend endpoints by the path after the /hxejuke/ or /community/ prefix, e.g. "appcity/login.do". */
    private final Map<String, Api> backend = new LinkedHashMap<>();
    /** Handlers for the other hosts, by host name without port. */
    private final Map<String, Api> hosts = new LinkedHashMap<>();
    /** The data: tables of rows by name. */
    public final Map<String, List<Map<String, Object>>> data;
    /** Uploaded and seeded files served under /images/. */
    public final File images;
    /** The SMS gateway's outbox: one line per message, "phone<TAB>text". */
    public final File outbox;
    private HttpServer server;

    public StubServer(File dataFile, File workDir) throws IOException {
        try (Reader r = new InputStreamReader(new java.io.FileInputStream(dataFile), StandardCharsets.UTF_8)) {
            data = GSON.fromJson(r, new TypeToken<Map<String, List<Map<String, Object>>>>() {
            }.getType());
        }
        workDir.mkdirs();
        images = new File(workDir, "images");
        images.mkdirs();
        File seeded = new File(dataFile.getParentFile(), "images");
        File[] seeds = seeded.listFiles();
        if (seeds != null) {
            for (File f : seeds) {
                Files.copy(f.toPath(), new File(images, f.getName()).toPath(),
                        java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
        }
        outbox = new File(workDir, "sms-outbox.txt");
        AuthApi.register(this);
        HomeApi.register(this);
        MeApi.register(this);
        BillApi.register(this);
        ParkingApi.register(this);
        DoorApi.register(this);
        SmartApi.register(this);
        ManageApi.register(this);
    }

    public void backend(String path, Api api) {
        backend.put(path, api);
    }

    public void host(String host, Api api) {
        hosts.put(host, api);
    }

    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized Object dispatch(Req req) throws Exception {
        if (req.path.startsWith("/images/")) {
            File f = new File(images, new File(req.path.substring(8)).getName());
            return f.isFile() ? new Reply(200, type(f.getName()), Files.readAllBytes(f.toPath())) : null;
        }
        Api api = hosts.get(req.host);
        if (api != null) {
            return api.handle(req);
        }
        for (String prefix : new String[]{"/hxejuke/", "/community/"}) {
            if (req.path.startsWith(prefix)) {
                api = backend.get(req.path.substring(prefix.length()));
                return api == null ? null : api.handle(req);
            }
        }
        return null;
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req req = parse(ex);
            Object answer = dispatch(req);
            if (answer == null) {
                reply = new Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else if (answer instanceof Reply) {
                reply = (Reply) answer;
            } else if (answer instanceof String) {
                reply = new Reply(200, "text/plain; charset=utf-8", ((String) answer).getBytes(StandardCharsets.UTF_8));
            } else {
                reply = new Reply(200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        OutputStream out = ex.getResponseBody();
        out.write(reply.body);
        out.close();
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req req = new Req();
        req.method = ex.getRequestMethod();
        String host = ex.getRequestHeaders().getFirst("Host");
        req.host = host == null ? "" : host.replaceAll(":\\d+$", "");
        req.path = ex.getRequestURI().getRawPath();
        query(ex.getRequestURI().getRawQuery(), req.params);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9), req);
        } else {
            req.body = new String(body, StandardCharsets.UTF_8);
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                query(req.body, req.params);
            }
        }
        return req;
    }

    private static void query(String q, Map<String, String> into) throws IOException {
        if (q == null || q.isEmpty()) {
            return;
        }
        for (String pair : q.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static void multipart(byte[] body, String boundary, Req req) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = attr(head, "name");
            String fileName = attr(head, "filename");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (fileName != null) {
                Upload u = new Upload();
                u.name = name;
                u.fileName = fileName;
                u.bytes = bytes;
                req.files.add(u);
            } else if (name != null) {
                req.params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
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

    private static String type(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) {
            return "image/png";
        }
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (n.endsWith(".html")) {
            return "text/html; charset=utf-8";
        }
        return "application/octet-stream";
    }

    // ---- helpers for the endpoints ----

    /** A map from alternating keys and values, e.g. map("code", "101", "msg", "成功"). */
    public static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** The envelope of a success, with more keys and values after the message. */
    public static Map<String, Object> ok(String msg, Object... more) {
        Map<String, Object> m = map("code", "101", "msg", msg);
        m.putAll(map(more));
        return m;
    }

    public static Map<String, Object> fail(String msg) {
        return map("code", "102", "msg", msg);
    }

    public List<Map<String, Object>> table(String name) {
        List<Map<String, Object>> t = data.get(name);
        if (t == null) {
            t = new ArrayList<>();
            data.put(name, t);
        }
        return t;
    }

    /** The rows of a table whose column equals the value, compared as text. */
    public List<Map<String, Object>> where(String table, String column, Object value) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : table(table)) {
            if (text(row.get(column)).equals(text(value))) {
                rows.add(row);
            }
        }
        return rows;
    }

    public Map<String, Object> find(String table, String column, Object value) {
        List<Map<String, Object>> rows = where(table, column, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Adds a row with the next free RID and returns it. */
    public Map<String, Object> insert(String table, Map<String, Object> row) {
        long max = 0;
        for (Map<String, Object> r : table(table)) {
            max = Math.max(max, Long.parseLong(text(r.get("RID"))));
        }
        row.put("RID", max + 1);
        table(table).add(row);
        return row;
    }

    /** Stores an uploaded file under /images/ and returns its name there. */
    public String store(Upload file) throws IOException {
        String ext = file.fileName.contains(".") ? file.fileName.substring(file.fileName.lastIndexOf('.')) : ".jpg";
        String name = "up" + System.nanoTime() + ext;
        try (FileOutputStream out = new FileOutputStream(new File(images, name))) {
            out.write(file.bytes);
        }
        return name;
    }

    /** A value as text: whole numbers without ".0", null as "". */
    public static String text(Object v) {
        if (v == null) {
            return "";
        }
        if (v instanceof Double && ((Double) v) == Math.rint((Double) v)) {
            return String.valueOf(((Double) v).longValue());
        }
        return String.valueOf(v);
    }

    /** Starts the server on 127.0.0.1: arguments [port] [data file] [work dir]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File dataFile = new File(args.length > 1 ? args[1] : "stubs/server/data.json");
        File work = new File(args.length > 2 ? args[2] : "target/stub-server");
        int bound = new StubServer(dataFile, work).start(port);
        System.out.println("stub server on 127.0.0.1:" + bound + ", SMS outbox " + new File(work, "sms-outbox.txt"));
    }
}
