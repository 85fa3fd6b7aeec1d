/*
 * Stand-in for the app's backend (stubs/): the HTML reports (api/v1/reports/...) of the stand-in
 * server: an object's sheet, the contact network and the adjacent tracks, each a table built from
 * the measurements that match the request.
 */
package standin;

import static standin.Store.i;
import static standin.Store.o;
import static standin.Store.s;

import com.google.gson.JsonObject;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.*;

final class Reports {
    static final Map<String, String> SHEETS = Map.of(
            "platform", "platform", "support", "opora", "canopy", "naves", "fence", "torcevoe_ograzdenie", "bridge", "bridge");
    static final Set<String> CONTACT_KINDS = Set.of("opora", "contact_wire", "main_wire");

    private Reports() {
    }

    private static StandInServer.Fail bad(String detail) {
        return new StandInServer.Fail(400, o("detail", detail));
    }

    /** The object's measurements on the given day, or on its latest day of measurements. */
    static String objectSheet(Store store, String sheet, int id, String date) {
        JsonObject obj = store.object(id);
        if (obj == null || !SHEETS.get(sheet).equals(s(obj, "kind"))) throw StandInServer.notFound("Объект не найден.");
        if (date != null && !date.matches("\\d{4}-\\d{2}-\\d{2}")) throw bad("Неверная дата «" + date + "»: ожидается YYYY-MM-DD.");
        List<JsonObject> all = new ArrayList<>();
        String day = date;
        for (JsonObject m : store.measurements) {
            if (!Objects.equals(i(m, "object"), id)) continue;
            all.add(m);
            if (date == null && (day == null || s(m, "date").compareTo(day) > 0)) day = s(m, "date").substring(0, 10);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : all) if (s(m, "date").startsWith(String.valueOf(day))) rows.add(m);
        return page(store, "Ведомость: " + store.objectLabel(obj),
                List.of("Дата: " + (day == null ? "замеров нет" : day), "Путь: " + s(obj, "track_number")), rows, false);
    }

    static String contactNetwork(Store store, Map<String, String> q) {
        Integer sector = number(q, "railway_sector"), station = number(q, "station");
        if ((sector == null) == (station == null)) throw bad("Укажите либо участок (railway_sector), либо станцию (station).");
        JsonObject place = sector != null ? store.sector(sector) : store.station(station);
        if (place == null) throw StandInServer.notFound(sector != null ? "Участок не найден." : "Станция не найдена.");
        List<String> params = new ArrayList<>(List.of((sector != null ? "Участок: " : "Станция: ") + s(place, "name")));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : filtered(store, q, params)) {
            JsonObject obj = store.object(i(m, "object"));
            Integer stationId = i(obj, "station");
            if (CONTACT_KINDS.contains(s(obj, "kind")) && (sector != null ? Objects.equals(store.sectorOf(stationId), sector) : Objects.equals(stationId, station))) {
                rows.add(m);
            }
        }
        for (String unit : List.of("pms", "pch", "ech")) {
            if (q.get(unit) != null) params.add(unit.toUpperCase() + ": " + q.get(unit));
        }
        return page(store, "Отчёт по контактной сети", params, rows, false);
    }

    static String adjacentTracks(Store store, Map<String, String> q) {
        String section = q.get("section");
        if (section == null) throw bad("Укажите участок (section).");
        List<Integer> sectors = new ArrayList<>();
        for (JsonObject sec : store.sectors) {
            if (s(sec, "name").toLowerCase().contains(section.toLowerCase())) sectors.add(i(sec, "id"));
        }
        if (sectors.isEmpty()) throw StandInServer.notFound("Участок «" + section + "» не найден.");
        List<String> params = new ArrayList<>(List.of("Участок: " + section));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : filtered(store, q, params)) {
            JsonObject obj = store.object(i(m, "object"));
            if (sectors.contains(store.sectorOf(i(obj, "station"))) && s(obj, "track_number") != null) rows.add(m);
        }
        rows.sort(Comparator.comparing((JsonObject m) -> s(store.object(i(m, "object")), "track_number")));
        return page(store, "Отчёт по смежным путям", params, rows, true);
    }

    private static Integer number(Map<String, String> q, String k) {
        String v = q.get(k);
        try {
            return v == null ? null : Integer.valueOf(v);
        } catch (NumberFormatException e) {
            throw bad(k + ": ожидается целое число, получено «" + v + "».");
        }
    }

    private static String moment(Map<String, String> q, String k) {
        String v = q.get(k);
        try {
            return v == null ? null : Store.DATE_TIME.format(
                    LocalDateTime.ofInstant(OffsetDateTime.parse(v).toInstant(), ZoneId.systemDefault()));
        } catch (DateTimeParseException e) {
            throw bad(k + ": ожидается дата и время ISO 8601, получено «" + v + "».");
        }
    }

    /** Measurements of objects that pass the shared filters: track parity, km/pk range and [start, end). */
    private static List<JsonObject> filtered(Store store, Map<String, String> q, List<String> params) {
        String parity = q.get("track_parity");
        if (parity != null && !parity.equals("odd") && !parity.equals("even")) throw bad("track_parity: ожидается odd или even.");
        Integer kmFrom = number(q, "km_from"), pkFrom = number(q, "pk_from"), kmTo = number(q, "km_to"), pkTo = number(q, "pk_to");
        String start = moment(q, "start"), end = moment(q, "end");
        int lo = kmFrom == null ? Integer.MIN_VALUE : kmFrom * 10 + (pkFrom == null ? 0 : pkFrom);
        int hi = kmTo == null ? Integer.MAX_VALUE : kmTo * 10 + (pkTo == null ? 10 : pkTo);
        if (parity != null) params.add("Чётность пути: " + (parity.equals("odd") ? "нечётный" : "чётный"));
        if (kmFrom != null || kmTo != null) params.add("Км/ПК: " + (kmFrom == null ? "…" : kmFrom + "/" + (pkFrom == null ? 0 : pkFrom))
                + " — " + (kmTo == null ? "…" : kmTo + "/" + (pkTo == null ? 10 : pkTo)));
        if (start != null || end != null) params.add("Период: " + (start == null ? "…" : start) + " — " + (end == null ? "…" : end));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : store.measurements) {
            JsonObject obj = store.object(i(m, "object"));
            if (obj == null) continue;
            Integer track = Store.parseIntOrNull(s(obj, "track_number"));
            if (parity != null && (track == null || (track % 2 == 1) != parity.equals("odd"))) continue;
            Integer km = i(obj, "km"), pk = i(obj, "pk");
            int at = km == null ? -1 : km * 10 + (pk == null ? 0 : pk);
            if ((kmFrom != null || kmTo != null) && (km == null || at < lo || at > hi)) continue;
            String date = s(m, "date");
            if ((start != null && date.compareTo(start) < 0) || (end != null && date.compareTo(end) >= 0)) continue;
            out.add(m);
        }
        out.sort(Comparator.comparing((JsonObject m) -> s(m, "date")));
        return out;
    }

    private static String page(Store store, String title, List<String> params, List<JsonObject> rows, boolean trackColumn) {
        StringBuilder h = new StringBuilder("<!DOCTYPE html><html lang=\"ru\"><head><meta charset=\"utf-8\"><title>")
                .append(esc(title)).append("</title><style>body{font-family:sans-serif}table{border-collapse:collapse}"
                        + "td,th{border:1px solid #888;padding:2px 6px}.violation{color:#b00000}</style></head><body><h1>")
                .append(esc(title)).append("</h1>");
        for (String p : params) h.append("<p>").append(esc(p)).append("</p>");
        h.append("<table><tr>").append(trackColumn ? "<th>Путь</th>" : "").append("<th>Дата</th><th>Объект</th><th>Вид замера</th>"
                + "<th>Точка</th><th>Направление</th><th>Значение, мм</th><th>Норма</th><th>Вердикт</th><th>Замерщик</th></tr>");
        int violations = 0;
        for (JsonObject m : rows) {
            JsonObject obj = store.object(i(m, "object"));
            JsonObject check = store.normCheck(m);
            JsonObject ref = check.get("reference").isJsonObject() ? check.getAsJsonObject("reference") : null;
            String verdict = s(check, "verdict");
            if ("violation".equals(verdict)) violations++;
            h.append("<tr class=\"").append(verdict).append("\">");
            if (trackColumn) h.append(td(s(obj, "track_number")));
            h.append(td(s(m, "date"))).append(td(store.objectLabel(obj))).append(td(s(store.type(i(m, "type")), "type")))
                    .append(td(s(m, "point"))).append(td(Integer.valueOf(1).equals(i(m, "direction")) ? "обратное" : "прямое"))
                    .append(td(mm(Store.d(m, "value"))))
                    .append(td(ref == null ? "—" : mm(Store.d(ref, "lower")) + " / " + mm(Store.d(ref, "base")) + " / " + mm(Store.d(ref, "upper"))))
                    .append(td("ok".equals(verdict) ? "в норме" : "violation".equals(verdict) ? "вне нормы" : "без оценки"))
                    .append(td(Store.fullName(store.user(i(m, "user"))))).append("</tr>");
        }
        return h.append("</table><p>Замеров: ").append(rows.size()).append(", вне нормы: ").append(violations)
                .append("</p></body></html>").toString();
    }

    /** Millimetres without a trailing ".0"; a dash for none. */
    private static String mm(Double v) {
        return v == null ? "—" : v == Math.rint(v) ? String.valueOf(v.longValue()) : String.valueOf(v);
    }

    private static String td(String v) {
        return "<td>" + esc(v == null ? "—" : v) + "</td>";
    }

    static String esc(String v) {
        return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
