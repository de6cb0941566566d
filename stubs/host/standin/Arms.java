/*
 * Part of the backend stand-in (not part of the app): the standing-desk arm's paths (app/Third/...).
 * Arms are machines this server commands: each keeps its place, range, height, presets and their
 * names, switches and the user bound to it. Per user it keeps the arms on the home list, the work
 * hours, week days and standing reminders, and when the user's arm went up; the office score of a
 * week is computed from those. A run's -Dbackend.arms=name@lat,lng;name@lat,lng,email puts arms in
 * place; with an e-mail the arm is bound to that account (made if there is none: someone else).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeParseException;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Arms {
    /** Metres within which the search lists arms, and within which a phone may bind and move one. */
    static final int SEARCH = 1000, RANGE = 200;
    /** The lift in cm, and how far one press of up or down moves it. */
    static final int LOWEST = 0, HIGHEST = 50, STEP = 5;
    /** A reminder counts as answered when the arm goes up within this many minutes of it. */
    static final int ANSWER_MINUTES = 30;
    static final String[] DAYS = {"", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};

    /** One arm. Its public fields are HomeDeviceBean's. */
    public static class Arm {
        public String arm_id;
        public String equipment_name;
        public String alias = "";
        public int type = 3;
        public int is_online = 1;
        public int height;
        public int gear_one;
        public int gear_two = 40;
        public int gear_three;
        public String gear_one_name = "Sit";
        public String gear_two_name = "Stand";
        public String gear_three_name = "";
        public int is_sit = 1;
        public int is_rating = 1;
        public String prod_image = "img/arm-8e24aa.png";
        public String select_img = "img/arm_on-8e24aa.png";
        public String select_no_img = "img/arm_off-9e9e9e.png";
        public transient double lat, lng;
        public transient int range = RANGE;
        /** The user_id of the user bound to it, 0 for none, and since when (seconds). */
        public transient int user;
        public transient long bound;
    }

    /** One reminder item, as DuoStandUserAlertInfoBean's alertItemList has it. */
    public static class Item {
        public int id;
        public String alert_time;
        public String alert_name = "";
        public int is_open = 1;
        /** When it was added: no reminder of it went out before. */
        public transient LocalDateTime added = LocalDateTime.now();
    }

    /** What the server holds for one user. */
    public static class Holder {
        public final Set<String> arms = new LinkedHashSet<>();
        public String start = "09:00", end = "18:00", days = "1,2,3,4,5";
        public final List<Item> items = new ArrayList<>();
        int nextItem = 1;
        /** When the user's arm went up. */
        public final List<LocalDateTime> stands = new ArrayList<>();
        LocalDate since = LocalDate.now();
    }

    private final Backend backend;
    public final Map<String, Arm> arms = new LinkedHashMap<>();
    private final Map<Integer, Holder> holders = new LinkedHashMap<>();
    /** Arms of -Dbackend.arms bound to an account, by name: the account's e-mail. */
    private final Map<String, String> seeded = new LinkedHashMap<>();

    Arms(Backend backend) {
        this.backend = backend;
        Map<String, Backend.Route> r = backend.routes;
        r.put("app/Third/armSearch", this::search);
        r.put("app/Third/checkUseArmNew", this::check);
        r.put("app/Third/armBinding", this::bind);
        r.put("app/Third/armUntie", this::untie);
        r.put("app/Third/armUserDel", this::delete);
        r.put("app/Third/armAdd", this::add);
        r.put("app/Third/armDetail", call -> device(arm(call), call.user));
        r.put("app/Third/getHeight", call -> device(arm(call), call.user));
        r.put("app/Third/getIsUser", this::isUser);
        r.put("app/Third/setArm", this::setSwitches);
        r.put("app/Third/setArmAlias", this::setAlias);
        r.put("app/Third/setArmGear", this::setGear);
        r.put("app/Third/setArmGearName", this::setGearName);
        r.put("app/Third/setArmHeight", this::setHeight);
        r.put("app/Third/userAlertInfo", call -> alertInfo(holder(call.user)));
        r.put("app/Third/userAlertUpdate", this::alertUpdate);
        r.put("app/Third/alertItemAdd", this::itemAdd);
        r.put("app/Third/alertItemDel", this::itemDel);
        r.put("app/Third/officeScoreTime", call -> weeks(holder(call.user)));
        r.put("app/Third/officeScore", this::score);
        for (String entry : System.getProperty("backend.arms", "").split(";")) {
            String[] at = entry.replaceFirst("@", ",").split(",");
            if (at.length < 3) continue;
            place(at[0].trim(), Double.parseDouble(at[1]), Double.parseDouble(at[2]));
            if (at.length > 3) seeded.put(at[0].trim(), at[3].trim());
        }
    }

    /** Binds the arms that the setting gives to an account, once the accounts exist. */
    private synchronized void seed() {
        for (Map.Entry<String, String> each : seeded.entrySet()) {
            Backend.User user = backend.userOrNew(each.getValue());
            Arm arm = arms.get(each.getKey());
            arm.user = user.user_id;
            arm.bound = System.currentTimeMillis() / 1000;
            holder(user).arms.add(arm.equipment_name);
        }
        seeded.clear();
    }

    /** An arm set up at this place (armAdd, or a run's -Dbackend.arms). */
    public synchronized Arm place(String name, double lat, double lng) {
        Arm arm = arms.get(name);
        if (arm == null) {
            arm = new Arm();
            arm.arm_id = String.valueOf(arms.size() + 1);
            arm.equipment_name = name;
            arms.put(name, arm);
        }
        arm.lat = lat;
        arm.lng = lng;
        return arm;
    }

    public synchronized Holder holder(Backend.User user) {
        return holders.computeIfAbsent(user.user_id, id -> new Holder());
    }

    /** The user's arms on the home list (app/Third/index): HomeDeviceBean fields, type 3. */
    public List<Object> home(Backend.User user) {
        seed();
        List<Object> list = new ArrayList<>();
        for (String name : holder(user).arms) {
            if (arms.containsKey(name)) list.add(device(arms.get(name), user));
        }
        return list;
    }

    private JsonObject device(Arm arm, Backend.User user) {
        JsonObject device = backend.gson.toJsonTree(arm).getAsJsonObject();
        int mine = arm.user == user.user_id ? 1 : 0;
        device.addProperty("is_binding", mine);
        device.addProperty("is_user", mine);
        device.addProperty("bingding_time", mine == 1 ? arm.bound : 0);
        device.addProperty("lat", String.valueOf(arm.lat));
        device.addProperty("lng", String.valueOf(arm.lng));
        return device;
    }

    private Arm arm(Backend.Call call) {
        seed();
        Arm arm = arms.get(call.get("equipment_name"));
        if (arm == null) throw new Backend.Refused("No such device: " + call.get("equipment_name"));
        return arm;
    }

    /** The arm the caller is bound to: only its user commands it. */
    private Arm mine(Backend.Call call) {
        Arm arm = arm(call);
        if (arm.user != call.user.user_id) throw new Backend.Refused("This device is not connected to you");
        return arm;
    }

    /** How far the phone (lat, lng of the call) is from the arm; infinite when it sent no place. */
    private static double distance(Arm arm, Backend.Call call) {
        try {
            return Tables.distance(arm.lat, arm.lng, Double.parseDouble(call.get("lat")), Double.parseDouble(call.get("lng")));
        } catch (NumberFormatException e) {
            return Double.POSITIVE_INFINITY;
        }
    }

    private static boolean inRange(Arm arm, Backend.Call call) {
        return distance(arm, call) <= arm.range;
    }

    private Object search(Backend.Call call) {
        seed();
        JsonArray found = new JsonArray();
        for (Arm arm : arms.values()) {
            if (distance(arm, call) > SEARCH) continue;
            JsonObject near = new JsonObject();
            near.addProperty("arm_id", arm.arm_id);
            near.addProperty("equipment_name", arm.equipment_name);
            near.addProperty("is_online", arm.is_online);
            near.addProperty("is_binding", arm.user != 0 ? 1 : 0);
            found.add(near);
        }
        return found;
    }

    private Object check(Backend.Call call) {
        Arm arm = arm(call);
        JsonObject check = new JsonObject();
        check.addProperty("is_user", arm.user == call.user.user_id ? 1 : 0);
        check.addProperty("is_binding", arm.user != 0 ? 1 : 0);
        check.addProperty("is_self_user", holder(call.user).arms.contains(arm.equipment_name) ? 1 : 0);
        check.addProperty("is_range", inRange(arm, call) ? 1 : 0);
        return check;
    }

    /** Binding takes the arm over from whoever had it; a user has one arm at a time. */
    private Object bind(Backend.Call call) {
        Arm arm = arm(call);
        if (!inRange(arm, call)) throw new Backend.Refused("You are too far from the device");
        for (Arm other : arms.values()) {
            if (other.user == call.user.user_id) other.user = 0;
        }
        arm.user = call.user.user_id;
        arm.bound = System.currentTimeMillis() / 1000;
        holder(call.user).arms.add(arm.equipment_name);
        return device(arm, call.user);
    }

    private Object untie(Backend.Call call) {
        mine(call).user = 0;
        return "";
    }

    /** Off the home list, and unbound if the caller had it. */
    private Object delete(Backend.Call call) {
        Arm arm = arm(call);
        holder(call.user).arms.remove(arm.equipment_name);
        if (arm.user == call.user.user_id) arm.user = 0;
        return "";
    }

    /** A newly set-up arm stands where the phone is, on the user's home list. */
    private Object add(Backend.Call call) {
        if (call.get("equipment_name").trim().isEmpty()) throw new Backend.Refused("No device name");
        Arm arm;
        try {
            arm = place(call.get("equipment_name").trim(), Double.parseDouble(call.get("lat")), Double.parseDouble(call.get("lng")));
        } catch (NumberFormatException e) {
            throw new Backend.Refused("No location");
        }
        holder(call.user).arms.add(arm.equipment_name);
        JsonObject added = new JsonObject();
        added.addProperty("arm_id", arm.arm_id);
        return added;
    }

    private Object isUser(Backend.Call call) {
        JsonObject use = new JsonObject();
        use.addProperty("is_use", arm(call).user == call.user.user_id ? 1 : 0);
        return use;
    }

    /** is_sit and is_rating: the one sent ("0" or "1") changes, "" leaves the other. */
    private Object setSwitches(Backend.Call call) {
        Arm arm = mine(call);
        arm.is_sit = call.getInt("is_sit", arm.is_sit);
        arm.is_rating = call.getInt("is_rating", arm.is_rating);
        return "";
    }

    private Object setAlias(Backend.Call call) {
        Arm arm = arm(call);
        if (!holder(call.user).arms.contains(arm.equipment_name)) throw new Backend.Refused("This device is not yours");
        arm.alias = call.get("alias").trim();
        return "";
    }

    private Object setGear(Backend.Call call) {
        Arm arm = mine(call);
        arm.gear_one = lift(call.getInt("gear_one", arm.gear_one));
        arm.gear_two = lift(call.getInt("gear_two", arm.gear_two));
        return "";
    }

    /** The name not renamed comes as "". */
    private Object setGearName(Backend.Call call) {
        Arm arm = mine(call);
        if (!call.get("gear_one_name").isEmpty()) arm.gear_one_name = call.get("gear_one_name");
        if (!call.get("gear_two_name").isEmpty()) arm.gear_two_name = call.get("gear_two_name");
        return "";
    }

    private static int lift(int height) {
        return Math.max(LOWEST, Math.min(HIGHEST, height));
    }

    /** updown 1 up / 2 down moves one step; adjust moves to that height. Going up counts as standing. */
    private Object setHeight(Backend.Call call) {
        Arm arm = mine(call);
        if (!inRange(arm, call)) throw new Backend.Refused("You are too far from the device");
        int updown = call.getInt("updown", 0);
        int to = updown == 1 ? arm.height + STEP : updown == 2 ? arm.height - STEP : call.getInt("adjust", arm.height);
        to = lift(to);
        if (to > arm.height) holder(call.user).stands.add(LocalDateTime.now());
        arm.height = to;
        return "";
    }

    private JsonObject alertInfo(Holder holder) {
        JsonObject info = new JsonObject();
        info.addProperty("work_start_time", holder.start);
        info.addProperty("work_end_time", holder.end);
        info.addProperty("week_days", holder.days);
        JsonArray names = new JsonArray();
        for (int day : days(holder)) {
            JsonObject name = new JsonObject();
            name.addProperty("name", DAYS[day]);
            names.add(name);
        }
        info.add("week_days_list", names);
        info.add("alertItemList", backend.gson.toJsonTree(holder.items));
        return info;
    }

    private static List<Integer> days(Holder holder) {
        List<Integer> days = new ArrayList<>();
        for (String day : holder.days.split(",")) days.add(Integer.parseInt(day.trim()));
        return days;
    }

    private static LocalTime time(String text) {
        try {
            return LocalTime.parse(text.trim());
        } catch (DateTimeParseException e) {
            throw new Backend.Refused("Not a time: " + text);
        }
    }

    private Object alertUpdate(Backend.Call call) {
        if (!time(call.get("work_end_time")).isAfter(time(call.get("work_start_time")))) throw new Backend.Refused("The work ends before it starts");
        if (!call.get("week_days").matches("[1-7](,[1-7])*")) throw new Backend.Refused("Choose the work days");
        Holder holder = holder(call.user);
        holder.start = call.get("work_start_time").trim();
        holder.end = call.get("work_end_time").trim();
        holder.days = call.get("week_days");
        return "";
    }

    /** No id makes an item; an id changes that item (the list's switch sends it back flipped). */
    private Object itemAdd(Backend.Call call) {
        Holder holder = holder(call.user);
        time(call.get("alert_time"));
        Item item;
        if (call.get("id").isEmpty()) {
            item = new Item();
            item.id = holder.nextItem++;
            holder.items.add(item);
        } else {
            item = item(holder, call);
        }
        item.alert_time = call.get("alert_time").trim();
        item.alert_name = call.get("alert_name");
        item.is_open = call.getInt("is_open", 1);
        return item;
    }

    private static Item item(Holder holder, Backend.Call call) {
        for (Item item : holder.items) {
            if (String.valueOf(item.id).equals(call.get("id"))) return item;
        }
        throw new Backend.Refused("No such reminder");
    }

    private Object itemDel(Backend.Call call) {
        Holder holder = holder(call.user);
        holder.items.remove(item(holder, call));
        return "";
    }

    private static LocalDate monday(LocalDate day) {
        return day.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
    }

    /** Every week from the user's first to this one. */
    private Object weeks(Holder holder) {
        LocalDate first = holder.since;
        for (LocalDateTime stand : holder.stands) {
            if (stand.toLocalDate().isBefore(first)) first = stand.toLocalDate();
        }
        LocalDate current = monday(LocalDate.now());
        JsonArray list = new JsonArray();
        for (LocalDate week = monday(first); !week.isAfter(current); week = week.plusWeeks(1)) {
            JsonObject each = new JsonObject();
            each.addProperty("week_start", week.toString());
            each.addProperty("week_end", week.plusDays(6).toString());
            list.add(each);
        }
        JsonObject weeks = new JsonObject();
        weeks.addProperty("current", current.toString());
        weeks.add("timeList", list);
        return weeks;
    }

    /**
     * The share of the week's reminders so far (open items within work hours on work days) that
     * the user answered by raising the arm.
     */
    private Object score(Backend.Call call) {
        Holder holder = holder(call.user);
        LocalDate week;
        try {
            week = monday(LocalDate.parse(call.get("week_start_time")));
        } catch (DateTimeParseException e) {
            throw new Backend.Refused("No such week");
        }
        LocalDateTime now = LocalDateTime.now();
        LocalTime start = time(holder.start), end = time(holder.end);
        int due = 0, stood = 0;
        for (LocalDate day = week; day.isBefore(week.plusWeeks(1)); day = day.plusDays(1)) {
            if (!days(holder).contains(day.getDayOfWeek().getValue())) continue;
            for (Item item : holder.items) {
                LocalTime at = time(item.alert_time);
                LocalDateTime when = day.atTime(at);
                if (item.is_open != 1 || at.isBefore(start) || !at.isBefore(end) || when.isAfter(now) || when.isBefore(item.added)) continue;
                due++;
                for (LocalDateTime stand : holder.stands) {
                    if (!stand.isBefore(when) && stand.isBefore(when.plusMinutes(ANSWER_MINUTES))) {
                        stood++;
                        break;
                    }
                }
            }
        }
        JsonObject score = new JsonObject();
        score.addProperty("stand_num", stood);
        score.addProperty("stand_total_num", due);
        score.addProperty("office_score", due == 0 ? 0 : stood * 100 / due);
        score.addProperty("office_score_str", stood + "/" + due);
        return score;
    }
}
