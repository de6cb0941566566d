/*
 * Part of the backend stand-in (not part of the app): the lifting table's paths (app/Second/...),
 * the home list (app/Third/index) and the settings the home screen polls. Tables are machines this
 * server commands: each keeps its place, height, memory presets and their names, switches, the
 * user bound to it and whether someone is at it, and moves one step at a time while up or down is
 * held or a preset is being reached. Sitting and standing time is counted from the height while
 * the bound user is at the table. A table set up through its Wi-Fi module comes online here
 * (online), and only then does tableAdd take it.
 * -Dbackend.tables=name@lat,lng;name@lat,lng,email puts tables in place at start; with an e-mail
 * the table is bound to that account (made if there is none: someone else), who is sitting at it.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.TextStyle;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class Tables {
    /** The lift in mm above its lowest, and one step of it while moving. */
    static final int LOWEST = 0, HIGHEST = 500, STEP = 5, STEP_MS = 200;
    /** From this lift on, the user at the table is standing. */
    static final int STANDING = 250;
    /** Metres around the sent place that tableSearch covers. */
    static final int SEARCH = 1000;
    /** checkUseTable's answers. */
    static final int FREE = 0, YOURS = 1, SITTING = 2, AWAY = 4, OFFLINE = 5;

    /** One table. */
    public static class Table {
        public final String name;
        public double lat, lng;
        public boolean online = true;
        public String alias = "";
        public int height = 100;
        /** +1 up, -1 down, 0 still; target is the preset being reached, or -1. */
        int direction, target = -1;
        long movedAt;
        public final int[] gears = new int[3];
        public final String[] gearNames = {"1", "2", "3"};
        public int isSit, isRating;
        /** The bound user, and whether someone is at the table now. */
        public Backend.User user;
        public boolean present;
        long boundAt;
        /** Sitting and standing are counted up to this time. */
        public long counted = System.currentTimeMillis();
        /** The users who have this table on their home list. */
        final Set<Backend.User> listed = new HashSet<>();

        Table(String name, double lat, double lng) {
            this.name = name;
            this.lat = lat;
            this.lng = lng;
        }
    }

    private final Backend backend;
    /** app/Second/leaveTime: minutes away before the app releases its table, and the range in metres. */
    public int leaveTime = 30, range = 100;
    public final Map<String, Table> tables = new LinkedHashMap<>();
    /** Tables whose Wi-Fi module has joined a network, by name. */
    final Set<String> joined = new HashSet<>();
    /** Per user and day: milliseconds sitting and standing, so that no part-second is lost. */
    final Map<Backend.User, Map<LocalDate, long[]>> days = new HashMap<>();
    /** Tables of -Dbackend.tables bound to an account, by name: the account's e-mail. */
    private final Map<String, String> seeded = new LinkedHashMap<>();

    Tables(Backend backend) {
        this.backend = backend;
        Map<String, Backend.Route> r = backend.routes;
        r.put("app/Third/index", this::home);
        r.put("app/Second/leaveTime", call -> settings());
        r.put("app/Second/appHeartbeat", call -> "");
        r.put("app/Second/tableSearch", this::search);
        r.put("app/Second/checkUseTable", call -> use(call.user, table(call)));
        r.put("app/Second/tableBinding", this::bind);
        r.put("app/Second/tableAdd", this::add);
        r.put("app/Second/getIsUser", call -> isUse(table(call).present ? 1 : 0));
        r.put("app/Second/tableUntie", this::untie);
        r.put("app/Second/tableUserDel", this::delete);
        r.put("app/Second/setTableAlias", this::alias);
        r.put("app/Second/tableDetail", call -> bean(table(call), call.user));
        r.put("app/Second/getHeight", call -> bean(table(call), call.user));
        r.put("app/Second/setTableHeight", this::move);
        r.put("app/Second/setTableGear", this::gears);
        r.put("app/Second/setTableGearName", this::gearNames);
        r.put("app/Second/setTable", this::switches);
        r.put("app/Second/sitCount", this::sitCount);
        for (String entry : System.getProperty("backend.tables", "").split(";")) {
            String[] parts = entry.replaceFirst("@", ",").split(",");
            if (parts.length < 3) continue;
            add(parts[0], Double.parseDouble(parts[1]), Double.parseDouble(parts[2]));
            if (parts.length > 3) seeded.put(parts[0], parts[3]);
        }
    }

    /** Binds the tables that the setting gives to an account, once the accounts exist. */
    private void seed() {
        for (Map.Entry<String, String> each : seeded.entrySet()) {
            bind(tables.get(each.getKey()), backend.userOrNew(each.getValue()));
        }
        seeded.clear();
    }

    /** A table in place, online and free. */
    public Table add(String name, double lat, double lng) {
        synchronized (backend) {
            Table table = new Table(name, lat, lng);
            tables.put(name, table);
            return table;
        }
    }

    /** A table's Wi-Fi module joined a network: the table can reach this server now. */
    public void online(String name) {
        synchronized (backend) {
            joined.add(name);
            Table table = tables.get(name);
            if (table != null) table.online = true;
            Backend.log("table " + name + " is online");
        }
    }

    /** The home list: the user's chairs, tables and arms. */
    private Object home(Backend.Call call) {
        seed();
        List<Object> list = new ArrayList<>(backend.chairs.home(call.user));
        for (Table table : tables.values()) {
            if (table.listed.contains(call.user)) list.add(bean(table, call.user));
        }
        list.addAll(backend.arms.home(call.user));
        return list;
    }

    private Object settings() {
        JsonObject settings = new JsonObject();
        settings.addProperty("leave_time", leaveTime);
        settings.addProperty("standard_range", range);
        return settings;
    }

    private Table table(Backend.Call call) {
        seed();
        Table table = tables.get(call.get("equipment_name").trim());
        if (table == null) throw new Backend.Refused("No such table");
        update(table, System.currentTimeMillis());
        return table;
    }

    /** A table bound to the caller, which the caller may command. */
    private Table yours(Backend.Call call) {
        Table table = table(call);
        if (table.user != call.user) throw new Backend.Refused("This table is not bound to you");
        if (!table.online) throw new Backend.Refused("The table is offline");
        return table;
    }

    private static JsonObject isUse(int value) {
        JsonObject use = new JsonObject();
        use.addProperty("is_use", value);
        return use;
    }

    private static Object use(Backend.User user, Table table) {
        if (!table.online) return isUse(OFFLINE);
        if (table.user == null) return isUse(FREE);
        if (table.user == user) return isUse(YOURS);
        return isUse(table.present ? SITTING : AWAY);
    }

    /** Tables within SEARCH metres of the sent place, nearest first. */
    private Object search(Backend.Call call) {
        seed();
        double lat = number(call, "lat"), lng = number(call, "lng");
        List<Table> near = new ArrayList<>();
        for (Table table : tables.values()) {
            if (distance(lat, lng, table.lat, table.lng) <= SEARCH) near.add(table);
        }
        near.sort((a, b) -> Double.compare(distance(lat, lng, a.lat, a.lng), distance(lat, lng, b.lat, b.lng)));
        JsonArray list = new JsonArray();
        for (Table table : near) {
            JsonObject item = new JsonObject();
            item.addProperty("table_id", table.name);
            item.addProperty("equipment_name", table.name);
            item.addProperty("is_online", table.online ? 1 : 0);
            item.addProperty("is_binding", table.user != null ? 1 : 0);
            list.add(item);
        }
        return list;
    }

    /** Binding takes the table over from a user who is away; the caller must be within range. */
    private Object bind(Backend.Call call) {
        Table table = table(call);
        if (!table.online) throw new Backend.Refused("The table is offline");
        if (table.user != null && table.user != call.user && table.present) throw new Backend.Refused("Someone is using this table");
        if (distance(number(call, "lat"), number(call, "lng"), table.lat, table.lng) > range) {
            throw new Backend.Refused("You are too far from this table");
        }
        bind(table, call.user);
        return new JsonObject();
    }

    /** The user binds the table and sits down at it. */
    public void bind(Table table, Backend.User user) {
        synchronized (backend) {
            long now = System.currentTimeMillis();
            // a user sits at one table at a time
            for (Table other : tables.values()) {
                if (other.user == user && other != table) release(other, now);
            }
            update(table, now);
            table.user = user;
            table.present = true;
            table.boundAt = now;
            table.listed.add(user);
        }
    }

    private void release(Table table, long now) {
        update(table, now);
        table.user = null;
        table.present = false;
    }

    /** A table that came online through its Wi-Fi module, placed where the phone is. */
    private Object add(Backend.Call call) {
        String name = call.get("equipment_name").trim();
        if (!joined.contains(name)) throw new Backend.Refused("This table has not come online yet");
        Table table = tables.get(name);
        if (table == null) table = add(name, number(call, "lat"), number(call, "lng"));
        table.lat = number(call, "lat");
        table.lng = number(call, "lng");
        table.online = true;
        table.listed.add(call.user);
        return new JsonObject();
    }

    private Object untie(Backend.Call call) {
        Table table = table(call);
        if (table.user != call.user) throw new Backend.Refused("This table is not bound to you");
        release(table, System.currentTimeMillis());
        return "";
    }

    /** Off the user's home list, and released if bound to them. */
    private Object delete(Backend.Call call) {
        Table table = table(call);
        if (table.user == call.user) release(table, System.currentTimeMillis());
        table.listed.remove(call.user);
        return "";
    }

    private Object alias(Backend.Call call) {
        Table table = table(call);
        if (!table.listed.contains(call.user)) throw new Backend.Refused("This table is not on your list");
        table.alias = call.get("alias").trim();
        return "";
    }

    /** updown 1 up, 2 down, 0 stop; or adjust: a preset's height to reach. */
    private Object move(Backend.Call call) {
        Table table = yours(call);
        table.movedAt = System.currentTimeMillis();
        String updown = call.get("updown");
        if (!updown.isEmpty()) {
            table.direction = updown.equals("1") ? 1 : updown.equals("2") ? -1 : 0;
            table.target = -1;
        } else if (!call.get("adjust").isEmpty()) {
            table.target = Math.max(LOWEST, Math.min(HIGHEST, call.getInt("adjust", table.height)));
            table.direction = Integer.compare(table.target, table.height);
        }
        return "";
    }

    /** Empty fields leave a preset as it was. */
    private Object gears(Backend.Call call) {
        Table table = yours(call);
        String[] fields = {"gear_one", "gear_two", "gear_three"};
        for (int i = 0; i < 3; i++) {
            if (!call.get(fields[i]).isEmpty()) {
                table.gears[i] = Math.max(LOWEST, Math.min(HIGHEST, call.getInt(fields[i], table.gears[i])));
            }
        }
        return "";
    }

    private Object gearNames(Backend.Call call) {
        Table table = yours(call);
        String[] fields = {"gear_one_name", "gear_two_name", "gear_three_name"};
        for (int i = 0; i < 3; i++) {
            if (!call.get(fields[i]).trim().isEmpty()) table.gearNames[i] = call.get(fields[i]).trim();
        }
        return "";
    }

    /** is_sit: sitting reminder off (0) or its level 1-4; is_rating: rating off or on. */
    private Object switches(Backend.Call call) {
        Table table = yours(call);
        if (!call.get("is_sit").isEmpty()) {
            int level = call.getInt("is_sit", -1);
            if (level < 0 || level > 4) throw new Backend.Refused("Unknown reminder level");
            table.isSit = level;
        }
        if (!call.get("is_rating").isEmpty()) table.isRating = call.getInt("is_rating", 0) == 0 ? 0 : 1;
        return "";
    }

    /** HomeDeviceBean's fields of a table as this user sees it. */
    private Object bean(Table table, Backend.User user) {
        JsonObject bean = new JsonObject();
        bean.addProperty("equipment_name", table.name);
        bean.addProperty("alias", table.alias);
        bean.addProperty("bingding_time", table.user == user ? table.boundAt / 1000 : 0);
        bean.addProperty("type", 2);
        bean.addProperty("is_online", table.online ? 1 : 0);
        bean.addProperty("height", table.height);
        bean.addProperty("gear_one", table.gears[0]);
        bean.addProperty("gear_two", table.gears[1]);
        bean.addProperty("gear_three", table.gears[2]);
        bean.addProperty("gear_one_name", table.gearNames[0]);
        bean.addProperty("gear_two_name", table.gearNames[1]);
        bean.addProperty("gear_three_name", table.gearNames[2]);
        bean.addProperty("is_sit", table.isSit);
        bean.addProperty("is_rating", table.isRating);
        bean.addProperty("is_user", table.present ? 1 : 0);
        bean.addProperty("is_binding", table.user == user ? 1 : 0);
        bean.addProperty("lat", String.valueOf(table.lat));
        bean.addProperty("lng", String.valueOf(table.lng));
        bean.addProperty("prod_image", path(Backend.picture("table", 0xfb8c00)));
        bean.addProperty("select_img", path(Backend.picture("table_on", 0x1e88e5)));
        bean.addProperty("select_no_img", path(Backend.picture("table_off", 0x9e9e9e)));
        return bean;
    }

    /** The app puts the server's address before a picture's path. */
    private static String path(String url) {
        return url.substring(("http://" + Backend.HOST + "/").length());
    }

    /** Counts the time since the last update, then moves the table the steps due since then. */
    void update(Table table, long now) {
        if (table.user != null && table.present) count(table.user, table.counted, now, table.height >= STANDING);
        table.counted = now;
        while (table.direction != 0 && now - table.movedAt >= STEP_MS) {
            table.movedAt += STEP_MS;
            int next = Math.max(LOWEST, Math.min(HIGHEST, table.height + table.direction * STEP));
            if (table.target >= 0 && (table.direction > 0 ? next >= table.target : next <= table.target)) next = table.target;
            table.height = next;
            if (next == LOWEST || next == HIGHEST || next == table.target) {
                table.direction = 0;
                table.target = -1;
            }
        }
    }

    /** Adds the time from..to to the user's days, split at midnight. */
    private void count(Backend.User user, long from, long to, boolean standing) {
        Map<LocalDate, long[]> byDay = days.computeIfAbsent(user, u -> new HashMap<>());
        ZoneId zone = ZoneId.systemDefault();
        while (from < to) {
            LocalDate day = Instant.ofEpochMilli(from).atZone(zone).toLocalDate();
            long end = Math.min(to, day.plusDays(1).atStartOfDay(zone).toInstant().toEpochMilli());
            byDay.computeIfAbsent(day, d -> new long[2])[standing ? 1 : 0] += end - from;
            from = end;
        }
    }

    /** type 1: this week, Monday to Sunday (day_num 0 is Sunday); type 2: this month by day. */
    private Object sitCount(Backend.Call call) {
        long now = System.currentTimeMillis();
        for (Table table : tables.values()) {
            if (table.user == call.user) update(table, now);
        }
        Map<LocalDate, long[]> byDay = days.getOrDefault(call.user, new HashMap<>());
        LocalDate today = LocalDate.now();
        LocalDate first = call.getInt("type", 1) == 2 ? today.withDayOfMonth(1) : today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
        LocalDate last = call.getInt("type", 1) == 2 ? today.withDayOfMonth(today.lengthOfMonth()) : first.plusDays(6);
        JsonArray list = new JsonArray();
        int sit = 0, stand = 0;
        for (LocalDate day = first; !day.isAfter(last); day = day.plusDays(1)) {
            long[] millis = byDay.getOrDefault(day, new long[2]);
            int[] times = {(int) (millis[0] / 1000), (int) (millis[1] / 1000)};
            JsonObject item = new JsonObject();
            boolean week = call.getInt("type", 1) != 2;
            item.addProperty("day_num", week ? day.getDayOfWeek().getValue() % 7 : day.getDayOfMonth());
            item.addProperty("day_str", week ? day.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.ENGLISH) : String.valueOf(day.getDayOfMonth()));
            item.addProperty("sit_time", times[0]);
            item.addProperty("stand_time", times[1]);
            list.add(item);
            sit += times[0];
            stand += times[1];
        }
        JsonObject count = new JsonObject();
        count.addProperty("total_sit_time", sit);
        count.addProperty("total_stand_time", stand);
        count.addProperty("total_time", sit + stand);
        count.add("dateList", list);
        return count;
    }

    private static double number(Backend.Call call, String name) {
        try {
            return Double.parseDouble(call.get(name).trim());
        } catch (NumberFormatException e) {
            throw new Backend.Refused("Your location is unknown");
        }
    }

    /** Metres between two places (haversine). */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }
}
