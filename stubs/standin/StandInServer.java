/*
 * Stand-in for the app's backend (stubs/): a small working replacement for the servers the app
 * calls, on the JDK's HttpServer with Gson, over in-memory data loaded from seed.json.
 * It checks the bearer tokens it issues at sign-in, answers every path from the data, changes the
 * data on writes, serves placeholder photos, avatars, map tiles and the release APK, and keeps diagnostics.
 *
 * Command line: java -cp <classes>:<gson.jar> standin.StandInServer [port]  (no port or 0: a free port)
 * It prints its base URL, e.g. http://127.0.0.1:8765. In tests: StandInServer.start(0) ... stop().
 */
package standin;

import static standin.Store.i;
import static standin.Store.o;
import static standin.Store.s;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;

public final class StandInServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final Map<String, String> KIND_PATHS = Map.of(
            "platform", "platform", "opora", "opora", "naves", "naves", "bridge", "bridge",
            "torcevoe-ograzdenie", "torcevoe_ograzdenie", "main-wire", "main_wire", "contact-wire", "contact_wire");
    private static final String KIND_PATH = "(platform|opora|naves|bridge|torcevoe-ograzdenie|main-wire|contact-wire)";

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;
    private final byte[] apk;
    private final List<Route> routes = new ArrayList<>();

    /** An error answer: its status and JSON body. */
    static final class Fail extends RuntimeException {
        final int status;
        final JsonElement body;

        Fail(int status, JsonElement body) {
            super(body.toString(), null, false, false);
            this.status = status;
            this.body = body;
        }
    }

    static Fail notFound(String detail) {
        return new Fail(404, o("detail", detail));
    }

    /** A ready answer; handlers that return anything else answer 200 with it as JSON. */
    private record Reply(int status, String type, byte[] bytes) {
        static Reply json(int status, Object body) {
            return new Reply(status, "application/json; charset=utf-8", GSON.toJson(Store.el(body)).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static final class Req {
        final HttpExchange ex;
        final String base;
        final Map<String, String> query = new LinkedHashMap<>();
        Matcher path;
        JsonObject actor;

        Req(HttpExchange ex) {
            this.ex = ex;
            String host = ex.getRequestHeaders().getFirst("Host");
            base = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
            String raw = ex.getRequestURI().getRawQuery();
            if (raw == null) return;
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                query.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }

        int id(int group) {
            return Integer.parseInt(path.group(group));
        }

        /** A query value, or null when absent or blank. */
        String q(String k) {
            String v = query.get(k);
            return v == null || v.isBlank() ? null : v.trim();
        }

        Integer qi(String k) {
            String v = q(k);
            try {
                return v == null ? null : Integer.valueOf(v);
            } catch (NumberFormatException e) {
                throw new Fail(400, o(k, List.of("Введите целое число.")));
            }
        }

        String qDate(String k) {
            String v = q(k);
            if (v != null && !v.matches("\\d{4}-\\d{2}-\\d{2}.*")) {
                throw new Fail(400, o(k, List.of("Неверный формат даты. Используйте YYYY-MM-DD.")));
            }
            return v == null ? null : v.substring(0, 10);
        }

        JsonObject body() throws IOException {
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            try {
                return JsonParser.parseString(text).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new Fail(400, o("detail", "Тело запроса должно быть JSON-объектом."));
            }
        }
    }

    private interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** open: no token needed. */
    private record Route(String method, Pattern pattern, boolean open, Handler handler) {
        Route(String method, String path, boolean open, Handler handler) {
            // The trailing slash is optional, as Retrofit paths carry it and curl users may not.
            this(method, Pattern.compile(path.endsWith("/") ? path + "?" : path), open, handler);
        }
    }

    private StandInServer(int port) throws IOException {
        try (InputStream seed = StandInServer.class.getResourceAsStream("seed.json")) {
            store = new Store(Objects.requireNonNull(seed, "seed.json is not on the class path next to StandInServer"));
        }
        apk = placeholderApk(s(store.release, "version"));
        registerRoutes();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newFixedThreadPool(4, task -> {
            Thread t = new Thread(task, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.baseUrl());
        // Keep the process alive: the server's threads are daemons.
        try {
            Thread.currentThread().join();
        } catch (InterruptedException e) {
            server.stop();
        }
    }

    /** Starts a server on 127.0.0.1 at the given port, or at a free one for 0. */
    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /**
     * A copy of one stored record, for tests to check writes: table is one of railways, sectors,
     * stations, objects, tracks, users, norms, measurements, proposals (by id) or corrections (by
     * measurement id). Null when there is none.
     */
    public JsonObject record(String table, int id) {
        synchronized (store) {
            if (table.equals("corrections")) return store.correction(id) == null ? null : store.correction(id).deepCopy();
            List<JsonObject> list = Map.of("railways", store.railways, "sectors", store.sectors, "stations", store.stations,
                    "objects", store.objects, "tracks", store.tracks, "users", store.users, "norms", store.norms,
                    "measurements", store.measurements, "proposals", store.proposals).get(table);
            if (list == null) throw new IllegalArgumentException("unknown table " + table);
            JsonObject x = Store.byId(list, id);
            return x == null ? null : x.deepCopy();
        }
    }

    /** The diagnostics reports received so far, oldest first. */
    public List<JsonObject> diagnostics() {
        synchronized (store) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject d : store.diagnostics) out.add(d.deepCopy());
            return out;
        }
    }

    /** The release record itself (product, version, versionCode), which tests may change. */
    public JsonObject release() {
        return store.release;
    }

    // ---- dispatch ----

    private void handle(HttpExchange ex) {
        Reply reply;
        try {
            reply = dispatch(ex);
        } catch (Fail f) {
            reply = Reply.json(f.status, f.body);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.json(500, o("detail", "Ошибка сервера: " + e));
        }
        try (ex) {
            ex.getResponseHeaders().set("Content-Type", reply.type);
            boolean empty = reply.bytes.length == 0 || "HEAD".equals(ex.getRequestMethod());
            ex.sendResponseHeaders(reply.status, empty ? -1 : reply.bytes.length);
            if (!empty) ex.getResponseBody().write(reply.bytes);
        } catch (IOException e) {
            System.err.println("[stand-in] reply failed: " + e);
        }
    }

    private Reply dispatch(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod().equals("HEAD") ? "GET" : ex.getRequestMethod();
        Req r = new Req(ex);
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(path);
            if (!m.matches()) continue;
            pathKnown = true;
            if (!route.method.equals(method)) continue;
            r.path = m;
            synchronized (store) {
                if (!route.open) r.actor = authenticate(ex);
                Object result = route.handler.handle(r);
                return result instanceof Reply ? (Reply) result : Reply.json(200, result);
            }
        }
        if (pathKnown) throw new Fail(405, o("detail", "Метод \"" + method + "\" не разрешён."));
        throw notFound("Не найдено.");
    }

    private JsonObject authenticate(HttpExchange ex) {
        String header = ex.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.startsWith("Bearer ")) {
            throw new Fail(401, o("detail", "Учетные данные не были предоставлены.", "code", "not_authenticated"));
        }
        JsonObject user = store.user(store.tokens.get(header.substring(7).trim()));
        if (user == null) throw new Fail(401, o("detail", "Токен недействителен или просрочен.", "code", "token_not_valid"));
        if (!Store.b(user, "is_active")) throw new Fail(401, o("detail", "Учётная запись заморожена.", "code", "user_inactive"));
        return user;
    }

    /** A DRF page of the items, honouring page (1-based) and size; next and previous are absolute URLs. */
    private static JsonObject page(Req r, List<? extends JsonElement> items) {
        // A page value that is not an integer, "last" included, fails here with 400 in this stub.
        // Django REST Framework's PageNumberPagination reads "last" as the final page and answers
        // any other page it cannot use with 404.
        Integer size = r.qi("size"), page = r.qi("page");
        size = size == null || size < 1 ? 50 : size;
        page = page == null ? 1 : page;
        int pages = Math.max(1, (items.size() + size - 1) / size);
        if (page < 1 || page > pages) throw notFound("Неверная страница.");
        List<? extends JsonElement> slice = items.subList((page - 1) * size, Math.min(items.size(), page * size));
        // In this stub, the previous link from page 2 still carries page=1. Django REST
        // Framework's PageNumberPagination removes the page parameter from its link to the first
        // page.
        return o("count", items.size(), "next", page < pages ? pageUrl(r, page + 1) : null,
                "previous", page > 1 ? pageUrl(r, page - 1) : null, "results", slice);
    }

    private static String pageUrl(Req r, int page) {
        Map<String, String> q = new LinkedHashMap<>(r.query);
        q.put("page", String.valueOf(page));
        StringBuilder url = new StringBuilder(r.base).append(r.ex.getRequestURI().getPath());
        char sep = '?';
        for (Map.Entry<String, String> e : q.entrySet()) {
            url.append(sep).append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8))
                    .append('=').append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
            sep = '&';
        }
        return url.toString();
    }

    private static <T> List<JsonObject> map(List<T> items, Predicate<T> keep, java.util.function.Function<T, JsonObject> shape) {
        List<JsonObject> out = new ArrayList<>();
        for (T x : items) if (keep.test(x)) out.add(shape.apply(x));
        return out;
    }

    private static boolean contains(String text, String search) {
        return search == null || (text != null && text.toLowerCase().contains(search.toLowerCase()));
    }

    private static JsonObject found(JsonObject x, String detail) {
        if (x == null) throw notFound(detail);
        return x;
    }

    private void get(String path, Handler h) {
        routes.add(new Route("GET", path, false, h));
    }

    private void post(String path, Handler h) {
        routes.add(new Route("POST", path, false, h));
    }

    // ---- routes ----

    private void registerRoutes() {
        routes.add(new Route("POST", "/api/v1/sign-in/", true, this::signIn));
        routes.add(new Route("GET", "/api/v1/app-release/", true, this::release));
        routes.add(new Route("GET", "/manifest.json", true, r -> o("drp-admin", releaseJson(r))));
        routes.add(new Route("POST", "/api/v1/diagnostics/bluetooth/", true, this::diagnostics));
        routes.add(new Route("GET", "/media/photos/(\\d+)\\.png", true, this::photo));
        routes.add(new Route("GET", "/media/avatars/(\\d+)\\.png", true, r -> {
            JsonObject u = store.user(r.id(1));
            if (u == null || !Store.b(u, "avatar")) throw notFound("Нет такого файла.");
            return png(96, 96, 0x3F51B5 + r.id(1) * 0x2A1F0B & 0xFFFFFF);
        }));
        // Map tiles that TileMapView asks for through admin.server: satellite {z}/{y}/{x}, railway scheme {z}/{x}/{y}.
        routes.add(new Route("GET", "/ArcGIS/rest/services/World_Imagery/MapServer/tile/(\\d+)/(\\d+)/(\\d+)", true,
                r -> tile(r.id(1), r.id(3), r.id(2), 0xA89B7E)));
        routes.add(new Route("GET", "/standard/(\\d+)/(\\d+)/(\\d+)\\.png", true, r -> tile(r.id(1), r.id(2), r.id(3), 0xDCE3EA)));
        routes.add(new Route("GET", "/media/apk/([^/]+)", true, r -> {
            if (!r.path.group(1).equals(apkName())) throw notFound("Нет такого файла.");
            return new Reply(200, "application/vnd.android.package-archive", apk);
        }));

        get("/api/v1/railway/", r -> page(r, map(store.railways,
                x -> contains(s(x, "name") + " " + s(x, "short_name"), r.q("search")), store::railwayJson)));
        get("/api/v1/sector/", r -> {
            Integer railway = r.qi("railway");
            return page(r, map(store.sectors, x -> (railway == null || railway.equals(i(x, "railway")))
                    && contains(s(x, "name"), r.q("search")), store::sectorJson));
        });
        get("/api/v1/station/", r -> {
            Integer sector = r.qi("railway_sector"), railway = r.qi("railway");
            return page(r, map(store.stations, x -> (sector == null || sector.equals(i(x, "sector")))
                    && (railway == null || railway.equals(store.railwayOf(i(x, "id"))))
                    && contains(s(x, "name") + " " + s(x, "number"), r.q("search")), store::stationJson));
        });
        get("/api/v1/station/(\\d+)/", r -> store.stationJson(found(store.station(r.id(1)), "Станция не найдена.")));
        get("/api/v1/track/", r -> {
            Integer station = r.qi("station");
            return page(r, map(store.tracks, x -> station == null || station.equals(i(x, "station")), JsonObject::deepCopy));
        });
        get("/api/v1/" + KIND_PATH + "/", r -> {
            String kind = KIND_PATHS.get(r.path.group(1));
            Integer station = r.qi("station");
            return page(r, map(store.objects, x -> kind.equals(s(x, "kind"))
                    && (station == null || station.equals(i(x, "station"))), store::objectJson));
        });
        get("/api/v1/" + KIND_PATH + "/(\\d+)/", r -> {
            JsonObject x = store.object(r.id(2));
            if (x == null || !KIND_PATHS.get(r.path.group(1)).equals(s(x, "kind"))) throw notFound("Объект не найден.");
            return "opora".equals(s(x, "kind")) ? store.oporaJson(x) : store.objectJson(x);
        });
        get("/api/v1/lookup/", this::lookup);
        get("/api/v1/map/stations/", r -> {
            Integer sector = r.qi("railway_sector"), railway = r.qi("railway");
            return page(r, map(store.stations, x -> (sector == null || sector.equals(i(x, "sector")))
                    && (railway == null || railway.equals(store.railwayOf(i(x, "id")))),
                    x -> o("id", i(x, "id"), "name", s(x, "name"), "number", s(x, "number"), "lat", Store.d(x, "lat"),
                            "lon", Store.d(x, "lon"), "railway_sector", i(x, "sector"), "railway", store.railwayOf(i(x, "id")))));
        });
        get("/api/v1/map/measurements/", r -> page(r, map(measurements(r), x -> true, m -> {
            JsonObject obj = store.object(i(m, "object"));
            JsonObject where = obj != null ? obj : store.station(i(m, "station"));
            return o("id", i(m, "id"), "object", obj == null ? null : o("kind", s(obj, "kind"), "id", i(obj, "id")),
                    "type", s(store.type(i(m, "type")), "type"), "value", Store.d(m, "value"), "date", s(m, "date"),
                    "lat", Store.d(where, "lat"), "lon", Store.d(where, "lon"), "has_photo", i(m, "photos") > 0,
                    "user", store.person(i(m, "user")));
        })));
        get("/api/v1/measurement/measurements/", r -> page(r, map(measurements(r), x -> true, m -> store.measurementJson(m, r.base))));
        get("/api/v1/measurement/measurements/(\\d+)/", r ->
                store.measurementJson(found(store.measurement(r.id(1)), "Замер не найден."), r.base));

        get("/api/v1/summary/(network)/", r -> summary(r, null));
        get("/api/v1/summary/(road|sector)/(\\d+)/", r -> summary(r, r.id(2)));

        get("/api/v1/user/", r -> page(r, map(store.users, u -> contains(String.join(" ", s(u, "username"),
                Store.fullName(u), String.valueOf(s(u, "email"))), r.q("search")), u -> store.userJson(u, r.base))));
        post("/api/v1/user/", r -> Reply.json(201, store.userJson(store.createUser(r.body(), r.actor), r.base)));
        get("/api/v1/user/(\\d+)/", r -> store.userJson(user(r), r.base));
        routes.add(new Route("PATCH", "/api/v1/user/(\\d+)/", false, r -> {
            JsonObject u = user(r);
            store.patchUser(u, r.body(), r.actor);
            return store.userJson(u, r.base);
        }));
        get("/api/v1/user/(\\d+)/access-scope/", r -> store.scopeJson(user(r)));
        routes.add(new Route("PUT", "/api/v1/user/(\\d+)/access-scope/", false, r -> {
            JsonObject u = user(r);
            store.putScope(u, r.body(), r.actor);
            return store.scopeJson(u);
        }));
        post("/api/v1/user/(\\d+)/set-password/", r -> {
            JsonObject u = user(r);
            store.setPassword(u, r.body(), r.actor);
            return o("detail", "Пароль пользователя " + s(u, "username") + " изменён.", "user", i(u, "id"), "username", s(u, "username"));
        });
        post("/api/v1/user/(\\d+)/freeze/", r -> {
            JsonObject u = user(r);
            store.freeze(u, r.body(), r.actor);
            boolean active = Store.b(u, "is_active");
            return o("user", i(u, "id"), "username", s(u, "username"), "is_active", active,
                    "detail", active ? "Пользователь разморожен." : "Пользователь заморожен, его сеансы завершены.");
        });
        get("/api/v1/access-tree/", this::accessTree);

        get("/api/v1/norms/", r -> page(r, map(store.norms, n -> contains(String.join(" ", s(n, "name"),
                String.valueOf(s(n, "gost_clause")), s(n, "source")), r.q("search")), store::normJson)));
        get("/api/v1/norms/corrections/", r -> page(r, map(store.corrections,
                c -> r.q("status") == null || r.q("status").equals(s(c, "status")), c -> store.correctionRow(c, r.base))));
        post("/api/v1/norms/corrections/(\\d+)/(accept|reject)/", r -> {
            if (r.path.group(2).equals("accept")) store.acceptCorrection(r.id(1), r.body(), r.actor);
            else store.rejectCorrection(r.id(1), r.body(), r.actor);
            return store.correctionRow(store.correction(r.id(1)), r.base);
        });
        get("/api/v1/norms/project-proposals/", r -> page(r, map(store.proposals,
                p -> r.q("status") == null || r.q("status").equals(s(p, "status")), store::proposalRow)));
        post("/api/v1/norms/project-proposals/(\\d+)/(accept|reject)/", r -> {
            if (r.path.group(2).equals("accept")) store.acceptProposal(r.id(1), r.body(), r.actor);
            else store.rejectProposal(r.id(1), r.body(), r.actor);
            return store.proposalRow(store.proposal(r.id(1)));
        });

        get("/api/v1/reports/(platform|support|canopy|fence|bridge)/(\\d+)/", r ->
                html(Reports.objectSheet(store, r.path.group(1), r.id(2), r.q("date"))));
        get("/api/v1/reports/contact-network/", r -> html(Reports.contactNetwork(store, params(r))));
        get("/api/v1/reports/adjacent-tracks/", r -> html(Reports.adjacentTracks(store, params(r))));
    }

    private JsonObject user(Req r) {
        return found(store.user(r.id(1)), "Пользователь не найден.");
    }

    private static Map<String, String> params(Req r) {
        Map<String, String> q = new LinkedHashMap<>();
        for (String k : r.query.keySet()) if (r.q(k) != null) q.put(k, r.q(k));
        return q;
    }

    private static Reply html(String text) {
        return new Reply(200, "text/html; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private Object signIn(Req r) throws IOException {
        JsonObject body = r.body();
        String username = s(body, "username"), password = s(body, "password");
        Map<String, Object> missing = new LinkedHashMap<>();
        if (Store.blank(username)) missing.put("username", List.of("Обязательное поле."));
        if (Store.blank(password)) missing.put("password", List.of("Обязательное поле."));
        if (!missing.isEmpty()) throw new Fail(400, Store.el(missing));
        for (JsonObject u : store.users) {
            if (!username.trim().equals(s(u, "username")) || !password.equals(s(u, "password"))) continue;
            if (!Store.b(u, "is_active")) throw new Fail(400, o("detail", "Учётная запись заморожена.", "code", "user_inactive"));
            return o("uid", String.valueOf(i(u, "id")), "jwt_token", store.issueToken(i(u, "id")), "username", s(u, "username"),
                    "first_name", s(u, "first_name"), "last_name", s(u, "last_name"), "worker", s(u, "worker"));
        }
        throw new Fail(400, o("detail", "Неверное имя пользователя или пароль."));
    }

    /** The measurements passing every filter the app sends, newest first. */
    private List<JsonObject> measurements(Req r) {
        Integer type = r.qi("type"), user = r.qi("user"), station = r.qi("station"),
                sector = r.qi("railway_sector"), railway = r.qi("railway");
        String from = r.qDate("start_date"), to = r.qDate("end_date");
        Map<String, Integer> byKind = new LinkedHashMap<>();
        for (String kind : Store.KINDS) if (r.qi(kind) != null) byKind.put(kind, r.qi(kind));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : store.measurements) {
            JsonObject obj = store.object(i(m, "object"));
            Integer st = store.stationOf(m);
            String day = s(m, "date").substring(0, 10);
            boolean keep = (type == null || type.equals(i(m, "type"))) && (user == null || user.equals(i(m, "user")))
                    && (station == null || station.equals(st)) && (sector == null || sector.equals(store.sectorOf(st)))
                    && (railway == null || railway.equals(store.railwayOf(st)))
                    && (from == null || day.compareTo(from) >= 0) && (to == null || day.compareTo(to) <= 0);
            for (Map.Entry<String, Integer> k : byKind.entrySet()) {
                keep &= obj != null && k.getKey().equals(s(obj, "kind")) && k.getValue().equals(i(obj, "id"));
            }
            if (keep) out.add(m);
        }
        out.sort((a, b) -> s(b, "date").equals(s(a, "date")) ? i(b, "id") - i(a, "id") : s(b, "date").compareTo(s(a, "date")));
        return out;
    }

    private Object summary(Req r, Integer id) {
        String level = r.path.group(1);
        JsonObject result = Summary.build(store, level, id, r.qDate("date_from"), r.qDate("date_to"));
        if (result == null) throw notFound("Узел сети не найден.");
        return result;
    }

    private Object lookup(Req r) {
        String q = r.q("q");
        if (q == null) throw new Fail(400, o("q", List.of("Обязательное поле.")));
        List<JsonObject> railways = map(store.railways, x -> contains(s(x, "name") + " " + s(x, "short_name"), q),
                x -> o("id", i(x, "id"), "number", null, "name", s(x, "name")));
        List<JsonObject> sectors = map(store.sectors, x -> contains(s(x, "name"), q),
                x -> o("id", i(x, "id"), "number", null, "name", s(x, "name")));
        List<JsonObject> stations = map(store.stations, x -> contains(s(x, "name") + " " + s(x, "number"), q),
                x -> o("id", i(x, "id"), "number", s(x, "number"), "name", s(x, "name")));
        List<JsonObject> objects = map(store.objects, x -> contains(s(x, "number") + " " + s(x, "name"), q),
                x -> o("id", i(x, "id"), "kind", s(x, "kind"), "number", s(x, "number"), "name", s(x, "name"), "station", i(x, "station")));
        return o("railways", first20(railways), "sectors", first20(sectors), "stations", first20(stations), "objects", first20(objects));
    }

    private static List<JsonObject> first20(List<JsonObject> list) {
        return list.subList(0, Math.min(20, list.size()));
    }

    /** One level of the access tree: roads at the root, then a road's sectors, then a sector's stations. */
    private Object accessTree(Req r) {
        Integer userId = r.qi("user");
        JsonObject user = userId == null ? null : found(store.user(userId), "Пользователь не найден.");
        String parent = r.q("parent");
        String title;
        List<JsonObject> children = new ArrayList<>();
        String childType;
        if (parent == null) {
            title = "Дороги";
            childType = "railway";
            children.addAll(store.railways);
        } else {
            Matcher m = Pattern.compile("(railway|sector|station):(\\d+)").matcher(parent);
            if (!m.matches()) throw new Fail(400, o("parent", List.of("Ожидается type:id, например railway:1.")));
            int id = Integer.parseInt(m.group(2));
            switch (m.group(1)) {
                case "railway":
                    title = s(found(store.railway(id), "Дорога не найдена."), "name");
                    childType = "sector";
                    for (JsonObject x : store.sectors) if (i(x, "railway") == id) children.add(x);
                    break;
                case "sector":
                    title = s(found(store.sector(id), "Участок не найден."), "name");
                    childType = "station";
                    for (JsonObject x : store.stations) if (i(x, "sector") == id) children.add(x);
                    break;
                default:
                    title = s(found(store.station(id), "Станция не найдена."), "name");
                    childType = null;
            }
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject x : children) {
            int id = i(x, "id");
            boolean hasChildren = childType.equals("railway")
                    ? store.sectors.stream().anyMatch(y -> i(y, "railway") == id)
                    : childType.equals("sector") && store.stations.stream().anyMatch(y -> i(y, "sector") == id);
            boolean granted = user != null && user.getAsJsonArray("scope").contains(o("type", childType, "id", id));
            items.add(o("type", childType, "id", id, "name", s(x, "name"), "has_children", hasChildren, "granted", granted,
                    "group", childType.equals("station") ? s(x, "region") : null, "is_confirmed", null, "data_source", null));
        }
        return o("title", title, "items", items);
    }

    // ---- other hosts: release, diagnostics, files ----

    private String apkName() {
        return s(store.release, "product") + "-" + s(store.release, "version") + ".apk";
    }

    private JsonObject releaseJson(Req r) throws NoSuchAlgorithmException {
        return o("version", s(store.release, "version"), "versionCode", i(store.release, "versionCode"),
                "url", r.base + "/media/apk/" + apkName(),
                "sha256", HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(apk)), "size", apk.length);
    }

    private Object release(Req r) throws NoSuchAlgorithmException {
        String product = r.q("product");
        if (product != null && !product.equals(s(store.release, "product"))) throw notFound("Продукт «" + product + "» не найден.");
        return releaseJson(r);
    }

    private Object diagnostics(Req r) throws IOException {
        JsonObject report = r.body();
        report.addProperty("received_at", Store.now());
        store.diagnostics.add(report);
        int id = store.diagnostics.size();
        String text = s(report, "report");
        System.out.println("[stand-in] diagnostics #" + id + ": product=" + s(report, "product") + ", kind=" + s(report, "kind")
                + ", stage=" + s(report, "stage") + ", app_version=" + s(report, "app_version")
                + ", report " + (text == null ? 0 : text.length()) + " chars");
        return Reply.json(201, o("ok", true, "id", id));
    }

    private Object photo(Req r) throws IOException {
        int attId = r.id(1);
        JsonObject m = store.measurement(attId / 10);
        if (m == null || attId % 10 < 1 || attId % 10 > i(m, "photos")) throw notFound("Нет такого файла.");
        int[] palette = {0x8D6E63, 0x78909C, 0x9CCC65, 0x4DB6AC, 0xFFB74D};
        return png(320, 240, palette[attId % palette.length]);
    }

    /** A map tile inside the zoom level's grid: a plain placeholder of the layer's one colour. */
    private static Reply tile(int z, int x, int y, int rgb) throws IOException {
        if (z > 19 || x >= 1 << z || y >= 1 << z) throw notFound("Нет такой плитки.");
        return png(256, 256, rgb);
    }

    /** A plain placeholder image: one solid colour. */
    private static Reply png(int width, int height, int rgb) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Arrays.fill(((DataBufferInt) image.getRaster().getDataBuffer()).getData(), rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new Reply(200, "image/png", out.toByteArray());
    }

    /** A small zip standing in for the release APK; its size and SHA-256 go into the release record. */
    private static byte[] placeholderApk(String version) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            ZipEntry entry = new ZipEntry("README.txt");
            entry.setTime(0);
            zip.putNextEntry(entry);
            zip.write(("Placeholder APK served by the stand-in server, version " + version + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }
}
