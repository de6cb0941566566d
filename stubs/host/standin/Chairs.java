/*
 * Part of the backend stand-in (not part of the app): the sensor chair's paths (app/Record/...):
 * bindings of chairs to accounts with their alias and gear, the sitting records the app uploads
 * (its 5-minute counts, and the chair's own day totals from its history), and the week and month
 * statistics computed from them.
 */
package standin;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Chairs {
    private static final String[] WEEKDAYS = {"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};

    /** A chair bound to an account; the public fields are those of the app's BindBean. */
    public static class Binding {
        public String equipment_name;
        public String alias = "";
        public String gear = "0";
        transient int user_id;
        transient String city;
        transient long bingding_time;
    }

    /** Seconds sat in each posture on one day with one chair. */
    static class Record {
        String equipment_name;
        String day;
        int user_id;
        int normal, waist, back, wab;
        /** The chair's own total for the day (sitRecordNew), which the app's counts do not add to. */
        boolean fromChair;
    }

    private final Backend backend;
    final List<Binding> bindings = new ArrayList<>();
    final List<Record> records = new ArrayList<>();
    private boolean seeded;

    Chairs(Backend backend) {
        this.backend = backend;
        Map<String, Backend.Route> r = backend.routes;
        r.put("app/Record/myChair", call -> bound(call.user));
        r.put("app/Record/binding", this::binding);
        r.put("app/Record/untie", this::untie);
        r.put("app/Record/setAlias", call -> {
            mine(call).alias = call.get("alias").trim();
            return "";
        });
        r.put("app/Record/setGear", call -> {
            int gear = call.getInt("gear", -1);
            if (gear < 0 || gear > 7) throw new Backend.Refused("No such gear");
            mine(call).gear = String.valueOf(gear);
            return "";
        });
        r.put("app/Record/sitRecord", call -> record(call, today(), false));
        r.put("app/Record/sitRecordNew", call -> record(call, call.get("cur_date"), true));
        r.put("app/Record/sitCount", this::sitCount);
    }

    /** The user's chairs as UserInfoBean's equipment_name list: {equipment_name, alias, gear}. */
    public List<Object> bound(Backend.User user) {
        added(user);
        List<Object> chairs = new ArrayList<>();
        for (Binding binding : bindings) {
            if (binding.user_id == user.user_id) chairs.add(binding);
        }
        return chairs;
    }

    /** The user's chairs on the home list (app/Third/index): HomeDeviceBean fields, type 1. */
    public List<Object> home(Backend.User user) {
        added(user);
        List<Object> chairs = new ArrayList<>();
        for (Binding binding : bindings) {
            if (binding.user_id != user.user_id) continue;
            JsonObject chair = new JsonObject();
            chair.addProperty("equipment_name", binding.equipment_name);
            chair.addProperty("alias", binding.alias);
            chair.addProperty("bingding_time", binding.bingding_time);
            chair.addProperty("type", 1);
            // the server cannot see a chair: the phone reaches it over Bluetooth
            chair.addProperty("is_online", 0);
            // pictures by path from the server's root: the product, and the chair in use or not
            chair.addProperty("prod_image", "img/chair-43a047.png");
            chair.addProperty("select_img", "img/chair_on-1e88e5.png");
            chair.addProperty("select_no_img", "img/chair_off-9e9e9e.png");
            chairs.add(chair);
        }
        return chairs;
    }

    /**
     * For the run's account (-Dbackend.account), once, when its chairs are first asked for:
     * -Dbackend.chair=ID, a chair it added before; -Dbackend.reminders=caution minutes,sedentary
     * hours,appraisal hours, the reminders it set on the chair's dashboard.
     */
    private void added(Backend.User user) {
        if (seeded || !user.email.equalsIgnoreCase(System.getProperty("backend.account", "").split(":")[0])) return;
        seeded = true;
        String id = System.getProperty("backend.chair", "").toLowerCase(Locale.ROOT);
        if (id.matches("[0-9a-f]{12}")) bind(user, id);
        String[] reminders = System.getProperty("backend.reminders", "").split(",");
        if (reminders.length == 3) {
            user.warning_time = Integer.parseInt(reminders[0].trim());
            user.sedentary_remind = Integer.parseInt(reminders[1].trim());
            user.evaluation_time = Integer.parseInt(reminders[2].trim());
        }
    }

    /** The chair's ID as the app sends it: its address's 12 hex digits, lower case. */
    private static String chairId(Backend.Call call) {
        String id = call.get("equipment_name").trim();
        if (!id.matches("[0-9a-f]{12}")) throw new Backend.Refused("Unknown chair: " + id);
        return id;
    }

    private Binding binding(String id) {
        for (Binding binding : bindings) {
            if (binding.equipment_name.equals(id)) return binding;
        }
        return null;
    }

    /** The caller's binding of the chair the call names. */
    private Binding mine(Backend.Call call) {
        Binding binding = binding(chairId(call));
        if (binding == null || binding.user_id != call.user.user_id) throw new Backend.Refused("This chair is not bound to your account");
        return binding;
    }

    /** Binds a chair to the caller, or updates the caller's binding (gear, city). */
    private Object binding(Backend.Call call) {
        Binding binding = bind(call.user, chairId(call));
        if (!call.get("gear").trim().isEmpty()) binding.gear = String.valueOf(call.getInt("gear", 0));
        if (!call.get("city").isEmpty()) binding.city = call.get("city");
        return "";
    }

    /** The user's binding of this chair (12 hex digits, lower case), made now if the chair is free. */
    public Binding bind(Backend.User user, String id) {
        synchronized (backend) {
            Binding binding = binding(id);
            if (binding != null && binding.user_id != user.user_id) throw new Backend.Refused("This chair is bound to another account");
            if (binding == null) {
                binding = new Binding();
                binding.equipment_name = id;
                binding.user_id = user.user_id;
                binding.bingding_time = System.currentTimeMillis() / 1000;
                bindings.add(binding);
            }
            return binding;
        }
    }

    private Object untie(Backend.Call call) {
        bindings.remove(mine(call));
        return "";
    }

    /** sitRecord adds the app's counts to today; sitRecordNew sets the chair's total for its day. */
    private Object record(Backend.Call call, String day, boolean fromChair) {
        String id = mine(call).equipment_name;
        if (!day.matches("\\d{4}-\\d{2}-\\d{2}")) throw new Backend.Refused("Bad date: " + day);
        int normal = call.getInt("normal_time", -1), waist = call.getInt("waist_time", -1);
        int back = call.getInt("back_time", -1), wab = call.getInt("wab_time", -1);
        if (normal < 0 || waist < 0 || back < 0 || wab < 0) throw new Backend.Refused("Bad sitting times");
        Record record = null;
        for (Record each : records) {
            if (each.user_id == call.user.user_id && each.equipment_name.equals(id) && each.day.equals(day) && each.fromChair == fromChair) record = each;
        }
        if (record == null) {
            record = new Record();
            record.user_id = call.user.user_id;
            record.equipment_name = id;
            record.day = day;
            record.fromChair = fromChair;
            records.add(record);
        } else if (fromChair) {
            record.normal = record.waist = record.back = record.wab = 0;
        }
        record.normal += normal;
        record.waist += waist;
        record.back += back;
        record.wab += wab;
        return "";
    }

    /** Type 1: this week, Monday to Sunday; type 2: this month, day by day. */
    private Object sitCount(Backend.Call call) {
        int type = call.getInt("type", 0);
        if (type != 1 && type != 2) throw new Backend.Refused("Unknown period");
        Calendar day = Calendar.getInstance();
        int days;
        if (type == 1) {
            day.setFirstDayOfWeek(Calendar.MONDAY);
            day.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            days = 7;
        } else {
            day.set(Calendar.DAY_OF_MONTH, 1);
            days = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        JsonObject count = new JsonObject();
        List<JsonObject> detail = new ArrayList<>();
        int[] totals = new int[4];
        for (int i = 0; i < days; i++) {
            int[] times = day(call.user, format.format(day.getTime()));
            JsonObject one = new JsonObject();
            one.addProperty("day_num", type == 1 ? i + 1 : day.get(Calendar.DAY_OF_MONTH));
            one.addProperty("day_str", type == 1 ? WEEKDAYS[i] : String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
            one.addProperty("normal_time", times[0]);
            one.addProperty("waist_time", times[1]);
            one.addProperty("back_time", times[2]);
            one.addProperty("wab_time", times[3]);
            detail.add(one);
            for (int t = 0; t < 4; t++) totals[t] += times[t];
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        count.addProperty("total_sit_time", totals[0] + totals[1] + totals[2] + totals[3]);
        count.addProperty("total_normal_time", totals[0]);
        count.addProperty("total_waist_time", totals[1]);
        count.addProperty("total_back_time", totals[2]);
        count.addProperty("total_wab_time", totals[3]);
        count.add("detail", backend.gson.toJsonTree(detail));
        return count;
    }

    /**
     * One day's seconds (normal, waist, back, wab) over all the user's chairs: a chair's own total
     * where it sent one, else what the app counted with it.
     */
    public int[] day(Backend.User user, String day) {
        int[] times = new int[4];
        for (Record record : records) {
            if (record.user_id != user.user_id || !record.day.equals(day)) continue;
            if (!record.fromChair && hasChairTotal(record)) continue;
            times[0] += record.normal;
            times[1] += record.waist;
            times[2] += record.back;
            times[3] += record.wab;
        }
        return times;
    }

    private boolean hasChairTotal(Record counted) {
        for (Record record : records) {
            if (record.fromChair && record.user_id == counted.user_id && record.day.equals(counted.day)
                    && record.equipment_name.equals(counted.equipment_name)) return true;
        }
        return false;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(Calendar.getInstance().getTime());
    }
}
