/*
 * Stand-in for the app's backend (stubs/): the in-memory data of the stand-in server. It is loaded
 * from seed.json, answers lookups, builds the JSON shapes the app reads and makes the writes the
 * app sends (users, access scopes, norm corrections, project proposals).
 */
package standin;

import com.google.gson.*;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;

final class Store {
    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    static final List<String> KINDS = List.of(
            "platform", "opora", "naves", "torcevoe_ograzdenie", "bridge", "contact_wire", "main_wire");
    static final Map<String, String> KIND_TITLES = Map.of(
            "platform", "Платформа", "opora", "Опора", "naves", "Навес",
            "torcevoe_ograzdenie", "Торцевое ограждение", "bridge", "Мостовой переход",
            "contact_wire", "Контактный провод", "main_wire", "Несущий трос");
    static final Map<String, String> ROLE_TITLES = Map.of(
            "superadmin", "Суперадминистратор", "admin", "Администратор",
            "surveyor", "Замерщик", "viewer", "Наблюдатель");
    static final List<String> SCOPE_TYPES = List.of("railway", "sector", "station");

    final List<JsonObject> railways, sectors, stations, objects, tracks, types, norms, users,
            measurements, corrections, proposals;
    final JsonObject release;
    final Map<String, Integer> tokens = new HashMap<>();
    final List<JsonObject> diagnostics = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();

    Store(InputStream seed) {
        JsonObject root = JsonParser.parseReader(new InputStreamReader(seed, StandardCharsets.UTF_8)).getAsJsonObject();
        resolveDates(root, LocalDateTime.now().withSecond(0).withNano(0));
        railways = list(root, "railways");
        sectors = list(root, "sectors");
        stations = list(root, "stations");
        objects = list(root, "objects");
        tracks = list(root, "tracks");
        types = list(root, "measurement_types");
        norms = list(root, "norms");
        users = list(root, "users");
        measurements = list(root, "measurements");
        corrections = list(root, "corrections");
        proposals = list(root, "proposals");
        release = root.getAsJsonObject("release");
        // A wire stands at its opora: it takes the opora's station and place unless it has its own.
        for (JsonObject o : objects) {
            JsonObject opora = o.has("opora") ? object(i(o, "opora")) : null;
            if (opora == null) continue;
            for (String k : List.of("station", "km", "pk", "lat", "lon")) {
                if (!o.has(k)) o.add(k, opora.get(k));
            }
        }
        for (JsonObject m : measurements) {
            if (!m.has("direction")) m.addProperty("direction", 0);
            if (!m.has("photos")) m.addProperty("photos", 0);
        }
        // A norm is a confirmed GOST one unless the seed says otherwise; a GOST norm's limits start as the GOST ones.
        for (JsonObject n : norms) {
            for (String k : List.of("is_confirmed", "approved_by_gost")) if (!n.has(k)) n.addProperty(k, true);
            if (!n.has("is_overridden")) n.addProperty("is_overridden", false);
            if (n.has("source")) continue;
            n.addProperty("source", "ГОСТ 9238-2022");
            for (String k : List.of("lower", "base", "upper")) if (!n.has("gost_" + k)) n.add("gost_" + k, n.get(k));
        }
        for (JsonObject u : users) {
            if (!u.has("scope_limited")) u.addProperty("scope_limited", u.getAsJsonArray("scope").size() > 0);
        }
    }

    /** "days_ago" (+ "time") becomes "date"; "X_days_ago" (+ "X_time") becomes "X_at": real local times. */
    private static void resolveDates(JsonElement e, LocalDateTime now) {
        if (e == null) return;
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) resolveDates(x, now);
        }
        if (!e.isJsonObject()) return;
        JsonObject o = e.getAsJsonObject();
        for (String k : new ArrayList<>(o.keySet())) {
            if (!k.endsWith("days_ago")) {
                resolveDates(o.get(k), now);
                continue;
            }
            String prefix = k.substring(0, k.length() - "days_ago".length());
            String time = o.has(prefix + "time") ? o.get(prefix + "time").getAsString() : "10:00";
            LocalDateTime at = LocalDate.now().minusDays(o.get(k).getAsInt()).atTime(LocalTime.parse(time));
            if (at.isAfter(now)) at = now;
            o.addProperty(prefix.isEmpty() ? "date" : prefix + "at", DATE_TIME.format(at));
            o.remove(k);
            o.remove(prefix + "time");
        }
    }

    private static List<JsonObject> list(JsonObject root, String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : root.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        return out;
    }

    static String now() {
        return DATE_TIME.format(LocalDateTime.now());
    }

    // ---- JSON helpers ----

    /** A member of o, or null when o or the member is absent or JSON null. */
    private static JsonElement get(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e;
    }

    static String s(JsonObject o, String k) { return get(o, k) == null ? null : get(o, k).getAsString(); }
    static Integer i(JsonObject o, String k) { return get(o, k) == null ? null : get(o, k).getAsInt(); }
    static Double d(JsonObject o, String k) { return get(o, k) == null ? null : get(o, k).getAsDouble(); }
    static boolean b(JsonObject o, String k) { return get(o, k) != null && get(o, k).getAsBoolean(); }

    static boolean blank(String v) {
        return v == null || v.isBlank();
    }

    /** A JSON object from key/value pairs; a null value is written as JSON null. */
    static JsonObject o(Object... kv) {
        JsonObject r = new JsonObject();
        for (int n = 0; n < kv.length; n += 2) r.add((String) kv[n], el(kv[n + 1]));
        return r;
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Map) {
            JsonObject o = new JsonObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) o.add(e.getKey().toString(), el(e.getValue()));
            return o;
        }
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(el(x));
            return a;
        }
        return new JsonPrimitive(v.toString());
    }

    static JsonObject byId(List<JsonObject> list, Integer id) {
        if (id == null) return null;
        for (JsonObject o : list) if (id.equals(i(o, "id"))) return o;
        return null;
    }

    JsonObject railway(Integer id) { return byId(railways, id); }
    JsonObject sector(Integer id) { return byId(sectors, id); }
    JsonObject station(Integer id) { return byId(stations, id); }
    JsonObject object(Integer id) { return byId(objects, id); }
    JsonObject user(Integer id) { return byId(users, id); }
    JsonObject type(Integer id) { return byId(types, id); }
    JsonObject measurement(Integer id) { return byId(measurements, id); }
    JsonObject proposal(Integer id) { return byId(proposals, id); }

    JsonObject correction(int measurementId) {
        for (JsonObject c : corrections) if (measurementId == i(c, "measurement")) return c;
        return null;
    }

    JsonObject pendingProposal(int oporaId) {
        for (JsonObject p : proposals) {
            if (oporaId == i(p, "opora") && "pending".equals(s(p, "status"))) return p;
        }
        return null;
    }

    Integer stationOf(JsonObject m) {
        JsonObject obj = object(i(m, "object"));
        return obj != null ? i(obj, "station") : i(m, "station");
    }

    Integer sectorOf(Integer stationId) { return i(station(stationId), "sector"); }

    Integer railwayOf(Integer stationId) { return i(sector(sectorOf(stationId)), "railway"); }

    static String fullName(JsonObject u) {
        StringBuilder b = new StringBuilder();
        for (String k : List.of("last_name", "first_name", "middle_name")) {
            String v = s(u, k);
            if (!blank(v)) b.append(b.length() > 0 ? " " : "").append(v);
        }
        return b.length() > 0 ? b.toString() : s(u, "username");
    }

    /** "Платформа № 1 · Озёрск". */
    String objectLabel(JsonObject obj) {
        return KIND_TITLES.get(s(obj, "kind")) + " № " + s(obj, "number") + " · " + s(station(i(obj, "station")), "name");
    }

    String issueToken(int userId) {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        String token = "standin." + Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
        tokens.put(token, userId);
        return token;
    }

    // ---- shapes the app reads ----

    JsonObject railwayJson(JsonObject r) {
        return o("id", i(r, "id"), "name", s(r, "name"), "short_name", s(r, "short_name"));
    }

    JsonObject sectorJson(JsonObject sec) {
        return o("id", i(sec, "id"), "name", s(sec, "name"), "railway", railwayJson(railway(i(sec, "railway"))));
    }

    JsonObject stationJson(JsonObject st) {
        Double lat = d(st, "lat");
        return o("id", i(st, "id"), "name", s(st, "name"), "number", s(st, "number"), "km", i(st, "km"),
                "region", s(st, "region"), "railway_sector", sectorJson(sector(i(st, "sector"))),
                "geolocation", lat == null ? null : o("lat", lat, "long", d(st, "lon")));
    }

    /** A reference node {id, uid, name, number} as measurement objects carry it. */
    static JsonObject ref(JsonObject x) {
        return x == null ? null : o("id", i(x, "id"), "uid", i(x, "id"), "name", s(x, "name"), "number", s(x, "number"));
    }

    /** A row of the object lists: plain kinds carry their station and track, wires their opora. */
    JsonObject objectJson(JsonObject obj) {
        JsonObject r = o("id", i(obj, "id"), "kind", s(obj, "kind"), "number", s(obj, "number"), "name", s(obj, "name"),
                "track_number", s(obj, "track_number"), "station", i(obj, "station"), "km", i(obj, "km"), "pk", i(obj, "pk"));
        JsonObject opora = obj.has("opora") ? object(i(obj, "opora")) : null;
        if (opora != null) {
            JsonObject oporaRef = ref(opora);
            oporaRef.add("station", ref(station(i(opora, "station"))));
            oporaRef.add("platform", JsonNull.INSTANCE);
            r.add("opora", oporaRef);
        }
        return r;
    }

    JsonObject person(Integer userId) {
        JsonObject u = user(userId);
        return u == null ? null : o("id", userId, "full_name", fullName(u), "username", s(u, "username"));
    }

    JsonObject userJson(JsonObject u, String base) {
        String full = fullName(u);
        return o("id", i(u, "id"), "username", s(u, "username"), "email", s(u, "email"),
                "first_name", s(u, "first_name"), "last_name", s(u, "last_name"), "middle_name", s(u, "middle_name"),
                "worker", s(u, "worker"), "full_name", full, "display_name", full,
                "avatar", b(u, "avatar") ? base + "/media/avatars/" + i(u, "id") + ".png" : null,
                "role", s(u, "role"), "role_title", ROLE_TITLES.get(s(u, "role")), "is_active", b(u, "is_active"),
                "scope_limited", b(u, "scope_limited"), "phone", s(u, "phone"), "phone_internal", s(u, "phone_internal"),
                "city", s(u, "city"), "position", s(u, "position"));
    }

    JsonObject scopeJson(JsonObject u) {
        return o("user", i(u, "id"), "scope_limited", b(u, "scope_limited"), "nodes", u.get("scope").deepCopy());
    }

    JsonObject measurementJson(JsonObject m, String base) {
        int id = i(m, "id");
        JsonObject obj = object(i(m, "object"));
        JsonObject st = station(stationOf(m));
        JsonObject u = user(i(m, "user"));
        JsonObject type = type(i(m, "type"));
        JsonObject objJson = null;
        if (obj != null) {
            JsonObject stRef = ref(st);
            JsonObject sec = sector(i(st, "sector"));
            objJson = o("id", i(obj, "id"), "kind", s(obj, "kind"), "number", s(obj, "number"), "name", s(obj, "name"),
                    "station", stRef, "railway_sector", ref(sec), "railway", ref(railway(i(sec, "railway"))),
                    "platform", null, "opora", null, "direction", i(m, "direction"));
            if (obj.has("opora")) {
                JsonObject oporaRef = ref(object(i(obj, "opora")));
                oporaRef.add("station", stRef);
                objJson.add("opora", oporaRef);
            }
        }
        List<JsonObject> notes = new ArrayList<>();
        if (m.has("note")) {
            notes.add(o("id", id, "measurement", id, "note", o("id", id, "title", "Примечание замерщика",
                    "subject", s(type, "type"), "content", s(m, "note"), "attachment", List.of(),
                    "type", o("id", 1, "type", "comment"), "created_at", s(m, "date"))));
        }
        List<JsonObject> photos = new ArrayList<>();
        for (int n = 1; n <= i(m, "photos"); n++) {
            int attId = id * 10 + n;
            photos.add(o("id", attId, "measurement", id, "attachment", o("id", attId, "name", "photo-" + attId + ".png",
                    "type", o("id", 1, "type", "photo"), "upload_file", base + "/media/photos/" + attId + ".png")));
        }
        JsonObject where = obj != null ? obj : st;
        Integer track = obj == null ? null : parseIntOrNull(s(obj, "track_number"));
        return o("id", id, "object", objJson,
                // user_profile reads a subset of the user's keys, so both carry the same object.
                "user", u == null ? null : userJson(u, base), "user_profile", u == null ? null : userJson(u, base),
                "value", d(m, "value"), "type", type == null ? null : o("id", i(type, "id"), "type", s(type, "type")),
                "point", i(m, "point"), "direction", i(m, "direction"), "date", s(m, "date"),
                "note", notes, "attachment", photos,
                "geolocation", o("point", d(where, "lat") == null ? null : o("lat", d(where, "lat"), "long", d(where, "lon")),
                        "geo_addition", o("picket", i(obj, "pk"), "km", d(obj, "km"), "path", track)),
                "norm_check", normCheck(m));
    }

    static Integer parseIntOrNull(String v) {
        try {
            return v == null ? null : Integer.valueOf(v.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The norm that applies to a measurement: same type, same platform kind when the norm names one. */
    JsonObject normFor(JsonObject m, boolean project) {
        JsonObject obj = object(i(m, "object"));
        for (JsonObject n : norms) {
            if (!Objects.equals(i(n, "type"), i(m, "type")) || "project".equals(s(n, "reference")) != project) continue;
            String kind = s(n, "platform_kind");
            if (kind == null || kind.equals(s(obj, "platform_kind"))) return n;
        }
        return null;
    }

    /** Verdict of a value against lower/base/upper: verdict, checked side, deviation from base, excess. */
    static JsonObject limitsCheck(Double value, Double lower, Double base, Double upper) {
        if (value == null || (lower == null && upper == null)) {
            return o("verdict", "no_norm", "checked", null, "deviation", null, "beyond", null);
        }
        double beyond = lower != null && value < lower ? value - lower : upper != null && value > upper ? value - upper : 0;
        String checked = lower != null && upper != null ? null : lower != null ? "lower" : "upper";
        return o("verdict", beyond != 0 ? "violation" : "ok", "checked", checked,
                "deviation", base == null ? null : value - base, "beyond", beyond);
    }

    static void putAll(JsonObject into, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) into.add(e.getKey(), e.getValue());
    }

    JsonObject normRef(JsonObject n) {
        return o("admittance", null, "name", s(n, "name"), "clause", s(n, "gost_clause"), "source", s(n, "source"),
                "lower", d(n, "lower"), "base", d(n, "base"), "upper", d(n, "upper"),
                "approved_by_gost", b(n, "approved_by_gost"), "is_overridden", b(n, "is_overridden"), "from_snapshot", false);
    }

    JsonObject normCheck(JsonObject m) {
        Double value = d(m, "value");
        JsonObject n = normFor(m, false);
        JsonObject r = o("value", value, "reference", n == null ? null : normRef(n));
        if (n != null && b(n, "is_confirmed")) {
            putAll(r, limitsCheck(value, d(n, "lower"), d(n, "base"), d(n, "upper")));
            r.add("note", JsonNull.INSTANCE);
        } else {
            putAll(r, limitsCheck(null, null, null, null));
            r.addProperty("note", n == null ? "Норма для этого вида замера не задана" : "Норма не подтверждена");
        }
        JsonObject c = correction(i(m, "id"));
        if (c != null) {
            JsonObject surveyor = o("lower", d(c, "lower"), "base", d(c, "base"), "upper", d(c, "upper"), "reason", s(c, "reason"));
            putAll(surveyor, limitsCheck(value, d(c, "lower"), d(c, "base"), d(c, "upper")));
            r.add("surveyor", surveyor);
            r.addProperty("correction_status", s(c, "status"));
            JsonObject device = c.has("device") ? c.getAsJsonObject("device") : null;
            if (device != null) {
                r.add("reference_device", o("admittance", null, "name", null, "clause", s(device, "clause"), "source", "прибор",
                        "lower", d(device, "lower"), "base", d(device, "base"), "upper", d(device, "upper")));
                boolean same = n != null && Objects.equals(d(device, "lower"), d(n, "lower"))
                        && Objects.equals(d(device, "base"), d(n, "base")) && Objects.equals(d(device, "upper"), d(n, "upper"));
                r.addProperty("reference_mismatch", !same);
            }
        }
        r.add("project", projectCheck(m, value));
        return r;
    }

    /** Deviation from the opora's confirmed project, or, for reference only, from a pending proposal. */
    private JsonObject projectCheck(JsonObject m, Double value) {
        String field = s(type(i(m, "type")), "project");
        JsonObject opora = object(i(m, "object"));
        if (field == null || opora == null || value == null) return null;
        Double projectValue = blank(s(opora, "project_source")) ? null : d(opora, field);
        boolean proposed = false;
        JsonObject pending = pendingProposal(i(opora, "id"));
        if (projectValue == null && pending != null && d(pending, field) != null) {
            projectValue = d(pending, field);
            proposed = true;
        }
        if (projectValue == null) return null;
        JsonObject n = normFor(m, true);
        double deviation = value - projectValue;
        JsonObject r = o("admittance", null, "name", s(n, "name"), "clause", null,
                "lower", d(n, "lower"), "base", d(n, "base"), "upper", d(n, "upper"), "project_value", projectValue);
        if (proposed || n == null) {
            putAll(r, o("verdict", null, "checked", null, "deviation", deviation, "beyond", null));
        } else {
            putAll(r, limitsCheck(deviation, d(n, "lower"), 0.0, d(n, "upper")));
        }
        putAll(r, o("note", proposed ? "Проект предложен замерщиком" : null, "from_snapshot", false, "proposed", proposed));
        return r;
    }

    JsonObject normJson(JsonObject n) {
        JsonObject r = n.deepCopy();
        r.remove("type");
        Integer by = i(n, "overridden_by");
        r.add("overridden_by", person(by));
        r.add("overridden_by_name", by == null ? JsonNull.INSTANCE : new JsonPrimitive(fullName(user(by))));
        r.add("clause", r.get("gost_clause"));
        return r;
    }

    JsonObject correctionRow(JsonObject c, String base) {
        JsonObject m = measurement(i(c, "measurement"));
        JsonObject obj = object(i(m, "object"));
        JsonObject st = station(stationOf(m));
        JsonObject type = type(i(m, "type"));
        JsonObject stRef = o("id", i(st, "id"), "name", s(st, "name"));
        return o("id", i(m, "id"), "measurement_id", i(m, "id"), "status", s(c, "status"),
                "object", obj == null ? null : o("id", i(obj, "id"), "kind", s(obj, "kind"), "number", s(obj, "number"), "station", stRef),
                "station", stRef, "type", o("id", i(type, "id"), "type", s(type, "type")),
                "value", d(m, "value"), "date", s(m, "date"), "created_at", s(c, "created_at"),
                "user", person(i(m, "user")), "reason", s(c, "reason"), "norm_check", normCheck(m),
                "resolution", o("by", person(i(c, "resolved_by")), "at", s(c, "resolved_at"), "comment", s(c, "comment"),
                        "lower", c.get("accepted_lower"), "base", c.get("accepted_base"), "upper", c.get("accepted_upper")));
    }

    JsonObject proposalRow(JsonObject p) {
        JsonObject opora = object(i(p, "opora"));
        JsonObject st = station(i(opora, "station"));
        JsonObject sec = sector(i(st, "sector"));
        String status = s(p, "status");
        Integer rechecked = null;
        if ("accepted".equals(status)) {
            rechecked = 0;
            for (JsonObject m : measurements) {
                if (Objects.equals(i(m, "object"), i(opora, "id")) && s(type(i(m, "type")), "project") != null) rechecked++;
            }
        }
        return o("id", i(p, "id"),
                "opora", o("id", i(opora, "id"), "kind", "opora", "number", s(opora, "number"),
                        "station", o("id", i(st, "id"), "name", s(st, "name")), "railway_sector", o("id", i(sec, "id"), "name", s(sec, "name"))),
                "current", o("project_distance", d(opora, "project_distance"), "project_height", d(opora, "project_height"),
                        "project_source", s(opora, "project_source"), "confirmed_by", person(i(opora, "confirmed_by")),
                        "confirmed_at", s(opora, "confirmed_at")),
                "proposal", o("project_distance", d(p, "project_distance"), "project_height", d(p, "project_height"),
                        "by", person(i(p, "by")), "at", s(p, "proposed_at"), "reason", s(p, "reason")),
                "resolution", o("status", status, "by", person(i(p, "resolved_by")), "at", s(p, "resolved_at"),
                        "comment", s(p, "comment"), "source", s(p, "source"), "rechecked", rechecked));
    }

    JsonObject oporaJson(JsonObject opora) {
        JsonObject p = pendingProposal(i(opora, "id"));
        return o("id", i(opora, "id"), "number", s(opora, "number"), "track_number", s(opora, "track_number"),
                "station", i(opora, "station"),
                "project_distance", d(opora, "project_distance"), "project_height", d(opora, "project_height"),
                "project_source", s(opora, "project_source") == null ? "" : s(opora, "project_source"),
                "project_confirmed_by", i(opora, "confirmed_by"), "project_confirmed_at", s(opora, "confirmed_at"),
                "project_confirmed_by_person", person(i(opora, "confirmed_by")),
                "project_distance_proposed", d(p, "project_distance"), "project_height_proposed", d(p, "project_height"),
                "project_proposed_by", p == null ? null : i(p, "by"), "project_proposed_at", s(p, "proposed_at"),
                "project_proposed_reason", s(p, "reason"), "project_proposed_by_person", p == null ? null : person(i(p, "by")));
    }

    // ---- writes ----

    private static StandInServer.Fail fieldError(String field, String message) {
        return bad(field, List.of(message));
    }

    /** A 400 answer with the given body, e.g. bad("detail", "…", "code", "…"). */
    static StandInServer.Fail bad(Object... body) {
        return new StandInServer.Fail(400, o(body));
    }

    static void requireRole(JsonObject actor, String... roles) {
        if (!List.of(roles).contains(s(actor, "role"))) {
            throw new StandInServer.Fail(403, o("detail", "Недостаточно прав для этого действия.", "code", "permission_denied"));
        }
    }

    JsonObject createUser(JsonObject body, JsonObject actor) {
        requireRole(actor, "admin", "superadmin");
        String username = s(body, "username") == null ? "" : s(body, "username").trim();
        String password = s(body, "password") == null ? "" : s(body, "password");
        String role = s(body, "role");
        Map<String, Object> errors = new LinkedHashMap<>();
        if (username.isEmpty()) errors.put("username", List.of("Обязательное поле."));
        for (JsonObject u : users) {
            if (username.equalsIgnoreCase(s(u, "username"))) errors.put("username", List.of("Пользователь с таким именем уже существует."));
        }
        if (password.length() < 5) errors.put("password", List.of("Пароль должен содержать не менее 5 символов."));
        if (role != null && !ROLE_TITLES.containsKey(role)) errors.put("role", List.of("Значения «" + role + "» нет среди допустимых."));
        if (!errors.isEmpty()) throw new StandInServer.Fail(400, el(errors));
        if (role != null) requireRole(actor, "superadmin");
        int id = 1;
        for (JsonObject u : users) id = Math.max(id, i(u, "id") + 1);
        JsonObject u = o("id", id, "username", username, "password", password, "role", role == null ? "surveyor" : role,
                "email", s(body, "email"), "first_name", s(body, "first_name"), "last_name", s(body, "last_name"),
                "middle_name", null, "phone", null, "phone_internal", null, "city", null, "position", null, "worker", null,
                "is_active", true, "avatar", false, "scope", new JsonArray(), "scope_limited", false);
        users.add(u);
        return u;
    }

    private static final Map<String, Integer> PATCH_LIMITS = Map.of(
            "first_name", 150, "last_name", 150, "middle_name", 100, "phone", 32, "phone_internal", 16, "city", 100);

    void patchUser(JsonObject u, JsonObject body, JsonObject actor) {
        requireRole(actor, "admin", "superadmin");
        Map<String, Object> errors = new LinkedHashMap<>();
        String role = s(body, "role");
        if (role != null) {
            requireRole(actor, "superadmin");
            if (!ROLE_TITLES.containsKey(role)) errors.put("role", List.of("Значения «" + role + "» нет среди допустимых."));
        }
        for (Map.Entry<String, Integer> f : PATCH_LIMITS.entrySet()) {
            String v = s(body, f.getKey());
            if (v != null && v.trim().length() > f.getValue()) {
                errors.put(f.getKey(), List.of("Убедитесь, что это значение содержит не более " + f.getValue() + " символов."));
            }
        }
        if (!errors.isEmpty()) throw new StandInServer.Fail(400, el(errors));
        if (role != null) u.addProperty("role", role);
        for (String k : PATCH_LIMITS.keySet()) {
            if (!body.has(k)) continue;
            String v = s(body, k);
            u.add(k, blank(v) ? JsonNull.INSTANCE : new JsonPrimitive(v.trim()));
        }
    }

    void setPassword(JsonObject u, JsonObject body, JsonObject actor) {
        if (!Objects.equals(i(actor, "id"), i(u, "id"))) requireRole(actor, "admin", "superadmin");
        String password = s(body, "password");
        if (password == null || password.length() < 5) throw fieldError("password", "Пароль должен содержать не менее 5 символов.");
        u.addProperty("password", password);
    }

    void freeze(JsonObject u, JsonObject body, JsonObject actor) {
        requireRole(actor, "admin", "superadmin");
        if (!body.has("freeze") || !body.get("freeze").isJsonPrimitive()) throw fieldError("freeze", "Обязательное поле.");
        boolean freeze = body.get("freeze").getAsBoolean();
        u.addProperty("is_active", !freeze);
        // A frozen user's sessions end at once.
        if (freeze) tokens.values().removeIf(id -> id.equals(i(u, "id")));
    }

    void putScope(JsonObject u, JsonObject body, JsonObject actor) {
        requireRole(actor, "admin", "superadmin");
        JsonElement nodes = body.get("nodes");
        if (nodes == null || !nodes.isJsonArray()) throw fieldError("nodes", "Ожидается список узлов.");
        JsonArray scope = new JsonArray();
        for (JsonElement e : nodes.getAsJsonArray()) {
            JsonObject n = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            String type = s(n, "type");
            Integer id = n.has("id") && n.get("id").isJsonPrimitive() ? n.get("id").getAsInt() : null;
            List<JsonObject> table = "railway".equals(type) ? railways : "sector".equals(type) ? sectors : stations;
            if (!SCOPE_TYPES.contains(type) || byId(table, id) == null) throw fieldError("nodes", "Неизвестный узел " + type + ":" + id + ".");
            JsonObject node = o("type", type, "id", id);
            if (!scope.contains(node)) scope.add(node);
        }
        u.add("scope", scope);
        JsonElement limited = body.get("scope_limited");
        u.addProperty("scope_limited", limited != null && !limited.isJsonNull() ? limited.getAsBoolean() : scope.size() > 0);
    }

    /** Reads one limit of an accept body: absent or null gives null; anything else must be a number. */
    private static Double limit(JsonObject body, String k) {
        JsonElement e = body.get(k);
        if (e == null || e.isJsonNull()) return null;
        try {
            return e.getAsDouble();
        } catch (RuntimeException ex) {
            throw fieldError(k, "Требуется число.");
        }
    }

    /** [record] while it is still pending: a missing one is a 404, a resolved one a 400 not_pending. */
    private static JsonObject pending(JsonObject record, String missing, String resolved) {
        if (record == null) throw StandInServer.notFound(missing);
        if (!"pending".equals(s(record, "status"))) {
            throw bad("detail", resolved + " (" + s(record, "status") + ").", "code", "not_pending");
        }
        return record;
    }

    JsonObject pendingCorrection(int measurementId) {
        return pending(correction(measurementId), "Правка нормы для замера № " + measurementId + " не найдена.",
                "Правка уже рассмотрена");
    }

    void acceptCorrection(int measurementId, JsonObject body, JsonObject actor) {
        requireRole(actor, "admin", "superadmin");
        JsonObject c = pendingCorrection(measurementId);
        String reason = s(body, "reason");
        if (blank(reason)) throw fieldError("reason", "Укажите причину правки.");
        Double lower = limit(body, "lower"), base = limit(body, "base"), upper = limit(body, "upper");
        if (lower == null && base == null && upper == null) throw bad("detail", "Задайте хотя бы одну границу.");
        if (lower != null && upper != null && lower > upper) throw bad("detail", "Нижний предел больше верхнего.");
        putAll(c, o("status", "accepted", "accepted_lower", lower, "accepted_base", base, "accepted_upper", upper,
                "comment", reason.trim(), "resolved_by", i(actor, "id"), "resolved_at", now()));
        // The accepted limits go into the reference book, so every check against that norm follows them.
        JsonObject n = normFor(measurement(measurementId), false);
        if (n != null) {
            putAll(n, o("lower", lower, "base", base, "upper", upper, "is_overridden", true, "overridden_by", i(actor, "id"),
                    "overridden_at", now(), "override_reason", reason.trim()));
        }
    }

    void rejectCorrection(int measurementId, JsonObject body, JsonObject actor) {
        requireRole(actor, "admin", "superadmin");
        JsonObject c = pendingCorrection(measurementId);
        String comment = s(body, "comment");
        if (blank(comment)) throw fieldError("comment", "Укажите причину отклонения.");
        putAll(c, o("status", "rejected", "comment", comment.trim(), "resolved_by", i(actor, "id"), "resolved_at", now()));
    }

    private JsonObject pendingProposalById(int id) {
        return pending(proposal(id), "Предложение № " + id + " не найдено.", "Предложение уже рассмотрено");
    }

    /** Absent key: as proposed; null: erase; otherwise a whole number of millimetres. */
    private static Double projectValue(JsonObject body, JsonObject p, String k) {
        if (!body.has(k)) return d(p, k);
        JsonElement e = body.get(k);
        if (e.isJsonNull()) return null;
        double v;
        try {
            v = e.getAsDouble();
        } catch (RuntimeException ex) {
            v = Double.NaN;
        }
        if (!(v == Math.rint(v) && v > 0 && v <= 999999)) {
            throw bad("detail", "Недопустимое значение " + k + ": " + e, "code", "invalid_value");
        }
        return v;
    }

    void acceptProposal(int id, JsonObject body, JsonObject actor) {
        requireRole(actor, "admin", "superadmin");
        JsonObject p = pendingProposalById(id);
        String reason = s(body, "reason");
        if (blank(reason)) throw fieldError("reason", "Укажите причину.");
        Double distance = projectValue(body, p, "project_distance");
        Double height = projectValue(body, p, "project_height");
        JsonObject opora = object(i(p, "opora"));
        if (distance == null && height == null) {
            throw bad("detail", "Нечего принимать: оба значения пусты.", "code", "invalid_value");
        }
        if (!blank(s(opora, "project_source")) && Objects.equals(distance, d(opora, "project_distance"))
                && Objects.equals(height, d(opora, "project_height"))) {
            throw bad("detail", "Проект опоры уже подтверждён с этими значениями.", "code", "same_as_confirmed");
        }
        boolean asProposed = Objects.equals(distance, d(p, "project_distance")) && Objects.equals(height, d(p, "project_height"));
        String source = asProposed ? "surveyor_accepted" : "admin";
        putAll(opora, o("project_distance", distance, "project_height", height, "project_source", source,
                "confirmed_by", i(actor, "id"), "confirmed_at", now()));
        putAll(p, o("status", "accepted", "resolved_by", i(actor, "id"), "resolved_at", now(), "comment", reason.trim(), "source", source));
    }

    void rejectProposal(int id, JsonObject body, JsonObject actor) {
        requireRole(actor, "admin", "superadmin");
        JsonObject p = pendingProposalById(id);
        String comment = s(body, "comment");
        if (blank(comment)) throw fieldError("comment", "Укажите причину отклонения.");
        putAll(p, o("status", "rejected", "resolved_by", i(actor, "id"), "resolved_at", now(), "comment", comment.trim()));
    }
}
