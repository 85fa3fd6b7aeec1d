/*
 * Stand-in for the app's backend (stubs/): the overview summary (api/v1/summary/...) of the
 * stand-in server, every figure counted from the in-memory data for the network, a road or a
 * sector, with rows one level down.
 */
package standin;

import static standin.Store.blank;
import static standin.Store.d;
import static standin.Store.i;
import static standin.Store.o;
import static standin.Store.s;

import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.function.Predicate;

final class Summary {
    static final List<String> TRACK_FIELDS = List.of(
            "track_plan", "curve_radius", "rail_elevation", "track_kind", "purpose", "electrification");

    private final Store store;
    private final String from, to;

    private Summary(Store store, String from, String to) {
        this.store = store;
        this.from = from;
        this.to = to;
    }

    /** Everything counted over one part of the network: its stations, objects, tracks and measurements. */
    private final class Part {
        final List<JsonObject> stations = new ArrayList<>(), objects = new ArrayList<>(),
                tracks = new ArrayList<>(), measurements = new ArrayList<>();

        Part(Predicate<JsonObject> stationIn) {
            Set<Integer> ids = new HashSet<>();
            for (JsonObject x : store.stations) if (stationIn.test(x)) { stations.add(x); ids.add(i(x, "id")); }
            for (JsonObject x : store.objects) if (ids.contains(i(x, "station"))) objects.add(x);
            for (JsonObject x : store.tracks) if (ids.contains(i(x, "station"))) tracks.add(x);
            for (JsonObject m : store.measurements) {
                String day = s(m, "date").substring(0, 10);
                if (ids.contains(store.stationOf(m)) && (from == null || day.compareTo(from) >= 0) && (to == null || day.compareTo(to) <= 0)) measurements.add(m);
            }
        }

        Set<Integer> covered() {
            Set<Integer> ids = new HashSet<>();
            for (JsonObject m : measurements) if (i(m, "object") != null) ids.add(i(m, "object"));
            return ids;
        }

        JsonObject last() {
            JsonObject last = null;
            for (JsonObject m : measurements) if (last == null || s(m, "date").compareTo(s(last, "date")) > 0) last = m;
            return last;
        }

        int verdicts(String verdict) {
            int n = 0;
            for (JsonObject m : measurements) if (verdict.equals(s(store.normCheck(m), "verdict"))) n++;
            return n;
        }

        int photos(Boolean withObject) {
            int n = 0;
            for (JsonObject m : measurements) {
                if (withObject == null || withObject == (i(m, "object") != null)) n += i(m, "photos");
            }
            return n;
        }

        /** Missing requisites of one measurement, by the keys of requisites.missing. */
        List<String> missing(JsonObject m) {
            JsonObject obj = store.object(i(m, "object"));
            List<String> out = new ArrayList<>();
            if (d(obj, "lat") == null) out.add("coords");
            if (i(obj, "km") == null) out.add("km");
            if (i(obj, "pk") == null) out.add("picket");
            if (blank(s(obj, "track_number"))) out.add("track_number");
            if (s(m, "date") == null) out.add("date");
            if (i(m, "user") == null) out.add("user");
            return out;
        }

        int requisitesIncomplete() {
            int n = 0;
            for (JsonObject m : measurements) if (!missing(m).isEmpty()) n++;
            return n;
        }

        JsonObject stationsJson() {
            int with = 0;
            for (JsonObject x : stations) if (d(x, "lat") != null) with++;
            return o("total", stations.size(), "with_coords", with, "without_coords", stations.size() - with, "by_kind", Map.of());
        }

        JsonObject trackGeometry() {
            Map<String, Object> filled = new LinkedHashMap<>();
            int complete = 0;
            for (String f : TRACK_FIELDS) filled.put(f, 0);
            for (JsonObject t : tracks) {
                int n = 0;
                for (String f : TRACK_FIELDS) {
                    if (isFilled(t, f)) { filled.put(f, (Integer) filled.get(f) + 1); n++; }
                }
                if (n == TRACK_FIELDS.size()) complete++;
            }
            return o("tracks", tracks.size(), "complete", complete, "filled", Store.el(filled), "not_checkable", List.of());
        }

        JsonObject verdict() {
            return o("in_norm", verdicts("ok"), "out_of_norm", verdicts("violation"), "not_evaluated", verdicts("no_norm"));
        }
    }

    static boolean isFilled(JsonObject t, String f) {
        String v = s(t, f);
        return !blank(v) && !"None".equals(v);
    }

    static Integer ageDays(String date) {
        return date == null ? null : (int) ChronoUnit.DAYS.between(LocalDate.parse(date.substring(0, 10)), LocalDate.now());
    }

    /** level: network, road or sector; null when the id is unknown. */
    static JsonObject build(Store store, String level, Integer id, String from, String to) {
        return new Summary(store, from, to).build(level, id);
    }

    private JsonObject build(String level, Integer id) {
        JsonObject node;
        Predicate<JsonObject> stationIn;
        switch (level) {
            case "network":
                node = o("kind", "network", "id", null, "name", "Вся сеть");
                stationIn = x -> true;
                break;
            case "road":
                node = store.railway(id);
                stationIn = x -> Objects.equals(store.railwayOf(i(x, "id")), id);
                break;
            default:
                node = store.sector(id);
                stationIn = x -> Objects.equals(i(x, "sector"), id);
        }
        if (node == null) return null;
        Part all = new Part(stationIn);
        JsonObject last = all.last();
        String first = null;
        for (JsonObject m : all.measurements) if (first == null || s(m, "date").compareTo(first) < 0) first = s(m, "date");
        Set<Integer> covered = all.covered();
        int taken = all.measurements.size(), unattributed = 0, last24h = 0;
        String dayAgo = Store.DATE_TIME.format(LocalDateTime.now().minusDays(1));
        for (JsonObject m : all.measurements) {
            if (i(m, "object") == null) unattributed++;
            if (s(m, "date").compareTo(dayAgo) >= 0) last24h++;
        }
        Map<String, Object> objectsByKind = new LinkedHashMap<>();
        for (String k : Store.KINDS) objectsByKind.put(k, 0);
        for (JsonObject x : all.objects) objectsByKind.put(s(x, "kind"), (Integer) objectsByKind.get(s(x, "kind")) + 1);
        objectsByKind.put("total", all.objects.size());
        Set<Integer> railwayIds = new HashSet<>(), sectorIds = new HashSet<>();
        for (JsonObject x : all.stations) { sectorIds.add(i(x, "sector")); railwayIds.add(store.railwayOf(i(x, "id"))); }
        Map<String, Object> missing = new LinkedHashMap<>();
        for (String k : List.of("coords", "km", "picket", "track_number", "date", "user")) missing.put(k, 0);
        for (JsonObject m : all.measurements) for (String k : all.missing(m)) missing.put(k, (Integer) missing.get(k) + 1);
        JsonObject verdict = all.verdict();
        int links = 0, withNorm = 0, confirmed = 0;
        Set<String> seen = new HashSet<>();
        for (JsonObject m : all.measurements) {
            if (i(m, "object") == null || !seen.add(i(m, "object") + ":" + i(m, "type"))) continue;
            links++;
            JsonObject n = store.normFor(m, false);
            if (n != null) withNorm++;
            if (Store.b(n, "is_confirmed")) confirmed++;
        }
        JsonObject geometry = all.trackGeometry();
        Map<String, Object> absent = new LinkedHashMap<>();
        if (taken == 0) absent.put("measurements", o("code", "no_measurements", "text", "Замеров за период нет"));
        if (all.tracks.isEmpty()) absent.put("track_geometry", o("code", "no_tracks", "text", "Пути не заведены"));
        int percent = all.objects.isEmpty() ? 0 : covered.size() * 100 / all.objects.size();
        return o("schema", "summary/1", "level", level, "generated_at", OffsetDateTime.now().withNano(0).toString(),
                "node", o("kind", "network".equals(level) ? "network" : level, "id", id,
                        "name", s(node, "name"), "short_name", s(node, "short_name")),
                "visibility", o("measurements", "all", "reference", "all"),
                "period", o("date_from", from != null ? from : first == null ? null : first.substring(0, 10),
                        "date_to", to != null ? to : LocalDate.now().toString()),
                "series_started", first,
                "reference", o("railways", railwayIds.size(), "sectors", sectorIds.size(), "stations", all.stationsJson(),
                        "objects", Store.el(objectsByKind), "tracks", all.tracks.size()),
                "measurements", o("taken", taken, "unattributed", unattributed, "objects_covered", covered.size(),
                        "objects_total", all.objects.size(), "objects_never_measured", all.objects.size() - covered.size(),
                        "last_date", s(last, "date"), "age_days", ageDays(s(last, "date")),
                        "received_last_24h", last24h, "of_which_demo", 0),
                "verdict", o("in_norm", verdict.get("in_norm"), "out_of_norm", verdict.get("out_of_norm"),
                        "not_evaluated", verdict.get("not_evaluated"), "links_total", links,
                        "links_with_admittance", withNorm, "links_confirmed", confirmed),
                "photofixation", o("total", all.photos(null), "with_object", all.photos(true), "without_object", all.photos(false)),
                "requisites", o("measurements", taken, "complete", taken - all.requisitesIncomplete(),
                        "missing", Store.el(missing), "not_checkable", List.of()),
                "track_geometry", geometry,
                "transfer", o(),
                "captions", o("coverage", "Промерено " + covered.size() + " из " + all.objects.size() + " объектов (" + percent + "%)",
                        "verdict", "В норме " + verdict.get("in_norm") + ", вне нормы " + verdict.get("out_of_norm")
                                + ", без оценки " + verdict.get("not_evaluated"),
                        "series", first == null ? "Замеров нет" : "Ряд замеров с " + first.substring(0, 10)),
                "absent", Store.el(absent),
                "attention", attention(all),
                "rows", rows(level, id),
                "rows_truncated", false);
    }

    private List<JsonObject> attention(Part all) {
        List<JsonObject> out = new ArrayList<>();
        List<String> outOfNorm = new ArrayList<>(), never = new ArrayList<>(),
                corrections = new ArrayList<>(), proposals = new ArrayList<>(), noCoords = new ArrayList<>(), tracks = new ArrayList<>();
        Set<Integer> covered = all.covered();
        for (JsonObject obj : all.objects) {
            String label = store.objectLabel(obj);
            if (!covered.contains(i(obj, "id"))) { never.add(label); continue; }
            // The latest measurement of each type decides whether the object is out of norm now.
            Map<Integer, JsonObject> latest = new LinkedHashMap<>();
            for (JsonObject m : all.measurements) {
                if (!Objects.equals(i(m, "object"), i(obj, "id"))) continue;
                JsonObject seen = latest.get(i(m, "type"));
                if (seen == null || s(m, "date").compareTo(s(seen, "date")) > 0) latest.put(i(m, "type"), m);
            }
            for (JsonObject m : latest.values()) {
                if ("violation".equals(s(store.normCheck(m), "verdict"))) { outOfNorm.add(label); break; }
            }
        }
        for (JsonObject c : store.corrections) {
            JsonObject m = store.measurement(i(c, "measurement"));
            if ("pending".equals(s(c, "status")) && all.measurements.contains(m)) corrections.add(store.objectLabel(store.object(i(m, "object"))));
        }
        for (JsonObject p : store.proposals) {
            JsonObject opora = store.object(i(p, "opora"));
            if ("pending".equals(s(p, "status")) && all.objects.contains(opora)) proposals.add(store.objectLabel(opora));
        }
        for (JsonObject x : all.stations) if (d(x, "lat") == null) noCoords.add(s(x, "name"));
        for (JsonObject t : all.tracks) {
            for (String f : TRACK_FIELDS) {
                if (!isFilled(t, f)) { tracks.add(s(store.station(i(t, "station")), "name") + ", путь " + s(t, "number")); break; }
            }
        }
        add(out, "out_of_norm", outOfNorm);
        add(out, "corrections_pending", corrections);
        add(out, "proposals_pending", proposals);
        add(out, "never_measured", never);
        add(out, "stations_without_coords", noCoords);
        add(out, "track_geometry_incomplete", tracks);
        return out;
    }

    private static void add(List<JsonObject> out, String code, List<String> names) {
        if (!names.isEmpty()) out.add(o("code", code, "count", names.size(), "names", names.subList(0, Math.min(10, names.size()))));
    }

    private List<JsonObject> rows(String level, Integer id) {
        List<JsonObject> rows = new ArrayList<>();
        switch (level) {
            case "network":
                for (JsonObject r : store.railways) {
                    Integer rid = i(r, "id");
                    Part p = new Part(x -> Objects.equals(store.railwayOf(i(x, "id")), rid));
                    Set<Integer> secs = new HashSet<>();
                    for (JsonObject x : p.stations) secs.add(i(x, "sector"));
                    JsonObject row = row(p, "road", r, null, null);
                    row.addProperty("short_name", s(r, "short_name"));
                    row.addProperty("sectors", secs.size());
                    rows.add(row);
                }
                break;
            case "road":
                for (JsonObject sec : store.sectors) {
                    if (!Objects.equals(i(sec, "railway"), id)) continue;
                    rows.add(row(new Part(x -> Objects.equals(i(x, "sector"), i(sec, "id"))), "sector", sec, "road", id));
                }
                break;
            default:
                for (JsonObject x : store.stations) {
                    if (!Objects.equals(i(x, "sector"), id)) continue;
                    JsonObject row = row(new Part(y -> y == x), "station", x, "sector", id);
                    row.addProperty("esr", s(x, "number"));
                    row.addProperty("number", s(x, "number"));
                    rows.add(row);
                }
        }
        return rows;
    }

    private JsonObject row(Part p, String kind, JsonObject node, String parentKind, Integer parentId) {
        JsonObject last = p.last();
        int photos = p.photos(null);
        return o("id", i(node, "id"), "kind", kind, "name", s(node, "name"),
                "taken", p.measurements.size(), "objects_covered", p.covered().size(), "objects_total", p.objects.size(),
                "last_date", last == null ? null : s(last, "date").substring(0, 10), "age_days", ageDays(s(last, "date")),
                "not_evaluated", p.verdicts("no_norm"), "photofixations", photos, "photos", photos,
                "stations", p.stationsJson(), "tracks", p.tracks.size(), "track_geometry", p.trackGeometry(),
                "requisites_incomplete", p.requisitesIncomplete(),
                "last_user", last == null ? null : store.person(i(last, "user")),
                "verdict", p.verdict(),
                "parent", parentKind == null ? null : o("kind", parentKind, "id", parentId));
    }
}
