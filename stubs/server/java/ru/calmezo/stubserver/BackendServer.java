// stubs/server/java/ru/calmezo/stubserver/BackendServer.java
// Replaces the app's backend (the hosts of dagger/ApiModule, AppModule, core_kt/ApiModuleForKotlin and the events
// link host), which can't be had: one small HTTP server on 127.0.0.1 keeping one school in memory, seeded from
// stubs/server/school.json (read again on every start). Writes change that state, so the next read returns them.
//
// Documents (terms, event attachments) are served from the "docs" key at /docs/{name}; stored uploads at
// /files/{id}/{name} (storeFile).
//
// Paths: a route written without a leading "/" is relative to the Java Retrofit base "/mobile/argus/" (as in
// api/ArgusApi); one written with a leading "/" is from the host root (as "/rest/data/..." in core_kt/ArgusApiKt).
// Path parameters are written "{name}". Each area registers its routes in its own <Area>Api.java.
//
// school.json: each area keeps its own top-level keys. Shared core (read by every area, kept as stored, each API
// shapes its own answers): "school" {id,title}; "accounts" [{id,login,password,name{first,last,middle},phone,email,
// photo,accepted,require_*}]; "employees" (staff) [{id,account_id,school_id,role_id,name{...},position}]; "roles"
// [{id,title,sections}] (rights); "classes" [{id,n,s,title,school_id,schoolyear_id,leader_id(employee),building_id,
// sale_point_id,periodisation}]; "students" [{id,class_id,first_name,last_name,middle_name,gender,photo_url}];
// "parents" [{id,name{...},student_ids}]; "docs" {name: html}. Token → account: issueToken / account(req).
// Confirmation codes are logged and kept (lastCode, for tests); requests() lists what the app asked.
//
// Run standalone: java -cp <classes>:gson.jar ru.calmezo.stubserver.BackendServer [port]
package ru.calmezo.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

public class BackendServer {

    public static final String BASE = "/mobile/argus/";
    public static final String TOKEN_HEADER = "Argus-Auth-Token";
    public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** Answers a request: null → {}, a JsonElement or any object (Gson) → JSON, a {@link Raw} → its bytes. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** Thrown by a handler to answer with an error status and a JSON body ({"message": ...} by default). */
    public static class Fail extends RuntimeException {
        public final int status;
        public final JsonElement body;

        public Fail(int status, String message) {
            this(status, obj("message", message));
        }

        public Fail(int status, JsonElement body) {
            super(status + " " + body);
            this.status = status;
            this.body = body;
        }
    }

    /** A non-JSON answer (a stored file, a document). */
    public static class Raw {
        public final String contentType;
        public final byte[] bytes;

        public Raw(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** One part of a multipart body. */
    public static class Part {
        public String name;
        public String filename;
        public String contentType;
        public byte[] bytes;
    }

    public static class Req {
        public final String method;
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, List<String>> query = new LinkedHashMap<>();
        public final HttpExchange exchange;
        public final byte[] body;

        Req(HttpExchange exchange, byte[] body) {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getPath();
            this.body = body;
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    if (pair.isEmpty()) continue;
                    int eq = pair.indexOf('=');
                    String k = decode(eq < 0 ? pair : pair.substring(0, eq));
                    String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
                    query.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
                }
            }
        }

        /** A path parameter ("{id}"). */
        public String param(String name) {
            return params.get(name);
        }

        public int intParam(String name) {
            try {
                return Integer.parseInt(params.get(name));
            } catch (NumberFormatException e) {
                throw new Fail(404, "Not found");
            }
        }

        /** The first value of a query key, or null. */
        public String q(String name) {
            List<String> v = qs(name);
            return v.isEmpty() ? null : v.get(0);
        }

        /** All values of a query key; "x" also finds the repeated form "x[]" (and the other way round). */
        public List<String> qs(String name) {
            List<String> out = new ArrayList<>();
            String bare = name.endsWith("[]") ? name.substring(0, name.length() - 2) : name;
            if (query.containsKey(bare)) out.addAll(query.get(bare));
            if (query.containsKey(bare + "[]")) out.addAll(query.get(bare + "[]"));
            return out;
        }

        public List<Integer> intQs(String name) {
            List<Integer> out = new ArrayList<>();
            for (String v : qs(name)) {
                try {
                    out.add(Integer.parseInt(v));
                } catch (NumberFormatException ignored) {
                }
            }
            return out;
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** The token header (the app may send it twice; the first non-empty one counts). */
        public String token() {
            List<String> all = exchange.getRequestHeaders().get(TOKEN_HEADER);
            if (all != null) for (String t : all) if (t != null && !t.isEmpty()) return t;
            return null;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The JSON body as an object; an empty body (or not an object) gives an empty object. */
        public JsonObject json() {
            String t = text().trim();
            if (t.isEmpty()) return new JsonObject();
            JsonElement e = JsonParser.parseString(t);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        public List<Part> parts() {
            return parseMultipart(header("Content-Type"), body);
        }
    }

    private static class Route {
        final String method;
        final String[] segments;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.segments = split(path);
            this.handler = handler;
        }

        boolean match(String method, String[] path, Map<String, String> params) {
            if (!this.method.equals(method) || path.length != segments.length) return false;
            for (int i = 0; i < segments.length; i++) {
                String s = segments[i];
                if (s.startsWith("{") && s.endsWith("}")) params.put(s.substring(1, s.length() - 1), path[i]);
                else if (!s.equals(path[i])) return false;
            }
            return true;
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private final Object lock = new Object();
    private HttpServer http;
    private JsonObject data;
    /** token → account id. */
    private final Map<String, Integer> tokens = new HashMap<>();
    /** "METHOD /path" of every request answered, in order (for tests: what the app asked). */
    private final List<String> requests = new ArrayList<>();
    /** stored files: id → bytes (served at files/{id}/{name}). */
    private final Map<Integer, Raw> files = new HashMap<>();

    public static BackendServer start(int port) {
        BackendServer s = new BackendServer();
        s.data = loadData();
        s.get("/files/{id}/{name}", req -> {
            Raw f = s.files.get(req.intParam("id"));
            if (f == null) throw new Fail(404, "Not found");
            return f;
        });
        s.get("/docs/{name}", req -> {
            String html = str(s.data.getAsJsonObject("docs"), req.param("name"));
            if (html == null) throw new Fail(404, "Not found");
            return new Raw("text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
        });
        AuthApi.register(s);
        AccountApi.register(s);
        ShellApi.register(s);
        EventsApi.register(s);
        MailApi.register(s);
        SchoolApi.register(s);
        JournalApi.register(s);
        CafeApi.register(s);
        TicketsApi.register(s);
        try {
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind 127.0.0.1:" + port, e);
        }
        s.http.createContext("/", s::serve);
        s.http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-server");
            t.setDaemon(true);
            return t;
        }));
        s.http.start();
        return s;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws Exception {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend replacement at " + s.url());
        Thread.currentThread().join();
    }

    // ---- routes --------------------------------------------------------------------------------------------

    public void get(String path, Handler h) {
        on("GET", path, h);
    }

    public void post(String path, Handler h) {
        on("POST", path, h);
    }

    public void put(String path, Handler h) {
        on("PUT", path, h);
    }

    public void delete(String path, Handler h) {
        on("DELETE", path, h);
    }

    public void on(String method, String path, Handler h) {
        routes.add(new Route(method, path.startsWith("/") ? path : BASE + path, h));
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        Object answer;
        try {
            Req req = new Req(ex, readAll(ex.getRequestBody()));
            String[] path = split(req.path);
            Route route = null;
            for (Route r : routes) {
                req.params.clear();
                if (r.match(req.method, path, req.params)) {
                    route = r;
                    break;
                }
            }
            if (route == null) throw new Fail(404, "No route " + req.method + " " + req.path);
            synchronized (lock) {
                requests.add(req.method + " " + req.path);
                answer = route.handler.handle(req);
            }
            if (Boolean.getBoolean("calmezo.server.log")) {
                System.err.println("[server] " + req.method + " " + ex.getRequestURI() + " " + req.text());
            }
        } catch (Fail f) {
            status = f.status;
            answer = f.body;
            System.err.println("[server] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + f.status);
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            answer = obj("message", String.valueOf(e));
        }
        byte[] out;
        String type;
        if (answer instanceof Raw) {
            out = ((Raw) answer).bytes;
            type = ((Raw) answer).contentType;
        } else {
            JsonElement json = answer == null ? new JsonObject()
                    : answer instanceof JsonElement ? (JsonElement) answer : GSON.toJsonTree(answer);
            out = GSON.toJson(json).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=UTF-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    // ---- state -----------------------------------------------------------------------------------------------

    /** The requests answered so far, as "METHOD /path". */
    public List<String> requests() {
        synchronized (lock) {
            return new ArrayList<>(requests);
        }
    }

    /** The whole state (school.json as loaded, then changed by writes). */
    public JsonObject data() {
        return data;
    }

    /** Reads the state while no request is changing it. */
    public <T> T read(java.util.function.Supplier<T> reader) {
        synchronized (lock) {
            return reader.get();
        }
    }

    /** The array under a top-level key (created empty if missing). */
    public JsonArray list(String key) {
        if (!data.has(key) || !data.get(key).isJsonArray()) data.add(key, new JsonArray());
        return data.getAsJsonArray(key);
    }

    /** The object with "id" == id in the array under key, or null. */
    public JsonObject byId(String key, int id) {
        for (JsonElement e : list(key)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("id") && !o.get("id").isJsonNull() && o.get("id").getAsInt() == id) return o;
        }
        return null;
    }

    /** All objects of the array under key whose field equals value (compared as strings). */
    public List<JsonObject> where(String key, String field, Object value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(key)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(String.valueOf(value))) {
                out.add(o);
            }
        }
        return out;
    }

    /** A fresh id for the array under key (largest id + 1). */
    public int newId(String key) {
        int max = 0;
        for (JsonElement e : list(key)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("id") && !o.get("id").isJsonNull()) max = Math.max(max, o.get("id").getAsInt());
        }
        return max + 1;
    }

    /** Issues a new token for an account. */
    public String issueToken(int accountId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, accountId);
        return token;
    }

    /** The account of the request's token, or null. */
    public JsonObject accountOrNull(Req req) {
        String token = req.token();
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : byId("accounts", id);
    }

    /** The account of the request's token; 401 without a valid one. */
    public JsonObject account(Req req) {
        JsonObject a = accountOrNull(req);
        if (a == null) throw new Fail(401, "Unauthorized");
        return a;
    }

    /** The account whose login, phone or e-mail is this login (phones compared normalised), or null. */
    public JsonObject accountByLogin(String login) {
        if (login == null) return null;
        String want = normalizeLogin(login);
        for (JsonElement e : list("accounts")) {
            JsonObject a = e.getAsJsonObject();
            if (want.equals(normalizeLogin(str(a, "login")))) return a;
        }
        for (JsonElement e : list("accounts")) {
            JsonObject a = e.getAsJsonObject();
            if (want.equals(normalizeLogin(str(a, "phone"))) || want.equals(normalizeLogin(str(a, "email")))) return a;
        }
        return null;
    }

    /** E-mails lower-cased; phones as digits with the country code (8…/+7… → 7…, 0… → 996…). */
    public static String normalizeLogin(String login) {
        if (login == null) return "";
        String t = login.trim();
        if (t.contains("@")) return t.toLowerCase();
        String d = t.replaceAll("[^0-9]", "");
        if (d.length() == 11 && d.startsWith("8")) return "7" + d.substring(1);
        if (d.length() == 10 && d.startsWith("0")) return "996" + d.substring(1);
        if (d.length() == 10) return "7" + d;
        if (d.length() == 9) return "996" + d;
        return d;
    }

    /** A confirmation code sent (here: logged) to a target for a purpose, bound to an account. */
    public static class Code {
        public final String value;
        public final long created;
        public final int accountId;

        Code(String value, long created, int accountId) {
            this.value = value;
            this.created = created;
            this.accountId = accountId;
        }
    }

    public static final long CODE_WINDOW_MS = 120_000;
    private final Map<String, Code> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final java.util.Random random = new java.util.Random();

    /** Issues a code unless one went to the same target within CODE_WINDOW_MS; returns the ms left then, else 0. */
    public long issueCode(String purpose, String target, int accountId) {
        String key = purpose + ":" + normalizeLogin(target);
        Code old = codes.get(key);
        long now = System.currentTimeMillis();
        if (old != null && now - old.created < CODE_WINDOW_MS) return CODE_WINDOW_MS - (now - old.created);
        Code c = new Code(String.format("%06d", random.nextInt(1_000_000)), now, accountId);
        codes.put(key, c);
        lastCodes.put(normalizeLogin(target), c.value);
        System.err.println("[server] confirmation code for " + target + ": " + c.value);
        return 0;
    }

    /** The pending code of purpose for target if it equals value, else null. */
    public Code checkCode(String purpose, String target, String value) {
        Code c = codes.get(purpose + ":" + normalizeLogin(target));
        return c != null && c.value.equals(value) ? c : null;
    }

    public void consumeCode(String purpose, String target) {
        codes.remove(purpose + ":" + normalizeLogin(target));
    }

    /** The last code sent to a login, phone or e-mail (what the user would read in the SMS or mail). */
    public String lastCode(String target) {
        synchronized (lock) {
            return lastCodes.get(normalizeLogin(target));
        }
    }

    /** Stores bytes and returns the absolute URL they are served at (keeps the name, so its extension). */
    public String storeFile(String name, String contentType, byte[] bytes) {
        int id = files.size() + 1;
        files.put(id, new Raw(contentType == null ? "application/octet-stream" : contentType, bytes));
        return url() + "files/" + id + "/" + encode(name);
    }

    // ---- helpers --------------------------------------------------------------------------------------------

    /** A JSON object from key, value pairs (values through Gson). */
    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    /** The string of a field, or null when missing or null. */
    public static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    public static JsonObject copy(JsonObject o) {
        return o.deepCopy();
    }

    private static JsonObject loadData() {
        File f = new File(System.getProperty("calmezo.school", "stubs/server/school.json"));
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8))
                    .getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + f.getAbsolutePath(), e);
        }
    }

    private static String[] split(String path) {
        String p = path.replaceAll("^/+|/+$", "");
        return p.isEmpty() ? new String[0] : p.split("/+");
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static String encode(String s) {
        return java.net.URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static List<Part> parseMultipart(String contentType, byte[] body) {
        List<Part> parts = new ArrayList<>();
        if (contentType == null || !contentType.contains("boundary=")) return parts;
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headersEnd < 0 || next < 0) break;
            Part part = new Part();
            for (String line : new String(body, start, headersEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    part.name = headerParam(line, "name");
                    part.filename = headerParam(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    part.contentType = line.substring(13).trim();
                }
            }
            int dataEnd = next - 2; // CRLF before the next delimiter
            part.bytes = java.util.Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, dataEnd));
            parts.add(part);
            pos = next;
        }
        return parts;
    }

    private static String headerParam(String line, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(line);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
