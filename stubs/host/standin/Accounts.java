/*
 * Part of the backend stand-in (not part of the app): accounts by e-mail and by a third-party
 * sign-in, security codes, tokens, user info, the pages and pictures the app shows, and the
 * second host's icon, page and account-cancellation paths.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class Accounts {
    /** Security code types of app/Login/sendCode. */
    static final int REGISTER = 1, FORGOTTEN = 2, NEW_EMAIL = 3;

    private final Backend backend;
    /** The code last sent for each type and address ("1:ann@example.com"). */
    private final Map<String, String> codes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    Accounts(Backend backend) {
        this.backend = backend;
        Map<String, Backend.Route> r = backend.routes;
        r.put("app/Login/sendCode", this::sendCode);
        r.put("app/Login/register", this::register);
        r.put("app/Login/login", this::login);
        r.put("app/Login/loginSocialite", this::loginSocialite);
        r.put("app/Login/resetPassword", this::resetPassword);
        r.put("app/Page/page", call -> page(call.getInt("type", 0)));
        backend.open.addAll(r.keySet());
        r.put("app/User/userInfo", call -> info(call.user));
        r.put("app/User/infoEdit", this::infoEdit);
        r.put("app/Login/editPassword", this::editPassword);
        r.put("app/Login/editEmail", this::editEmail);
        backend.second.put("app/Icon/index", call -> icons());
        backend.second.put("app/Page/index", call -> introduction());
        backend.second.put("app/User/writeOff", this::writeOff);
    }

    /** What the app's UserInfoBean reads: the account, its chair settings and its chairs. */
    public JsonObject info(Backend.User user) {
        // the chairs first: binding one may set the account's chair settings
        Object chairs = backend.chairs.bound(user);
        JsonObject info = backend.gson.toJsonTree(user).getAsJsonObject();
        info.add("equipment_name", backend.gson.toJsonTree(chairs));
        return info;
    }

    private Object sendCode(Backend.Call call) {
        String email = call.get("email").trim();
        int type = call.getInt("type", 0);
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Backend.Refused("Please enter a valid e-mail address");
        boolean known = backend.user(email) != null;
        if ((type == REGISTER || type == NEW_EMAIL) && known) throw new Backend.Refused("This e-mail address is already registered");
        if (type == FORGOTTEN && !known) throw new Backend.Refused("No account has this e-mail address");
        if (type < REGISTER || type > NEW_EMAIL) throw new Backend.Refused("Unknown code type");
        // a run that must type the code fixes it with -Dbackend.code
        String code = System.getProperty("backend.code", String.format("%06d", random.nextInt(1000000)));
        codes.put(type + ":" + email.toLowerCase(), code);
        Backend.log("security code for " + email + " (type " + type + "): " + code);
        return "";
    }

    /** The code sent for this address must match, once. */
    private void checkCode(int type, String email, String code) {
        String sent = codes.get(type + ":" + email.trim().toLowerCase());
        if (sent == null || !sent.equals(code.trim())) throw new Backend.Refused("The security code is wrong");
        codes.remove(type + ":" + email.trim().toLowerCase());
    }

    private static void checkPasswords(String password, String again) {
        if (password.length() < 6) throw new Backend.Refused("The password needs at least 6 characters");
        if (!password.equals(again)) throw new Backend.Refused("The two passwords differ");
    }

    private Object register(Backend.Call call) {
        String email = call.get("email").trim();
        if (backend.user(email) != null) throw new Backend.Refused("This e-mail address is already registered");
        checkPasswords(call.get("password"), call.get("repassword"));
        checkCode(REGISTER, email, call.get("code"));
        Backend.User user = backend.newUser();
        user.email = email;
        user.password = call.get("password");
        user.token = Backend.newToken();
        return info(user);
    }

    private Object login(Backend.Call call) {
        Backend.User user = backend.user(call.get("email").trim());
        if (user == null || !user.password.equals(call.get("password"))) throw new Backend.Refused("Wrong e-mail or password");
        user.token = Backend.newToken();
        return info(user);
    }

    /** The first sign-in with a (type, unique_code) makes the account. */
    private Object loginSocialite(Backend.Call call) {
        String key = call.get("type") + ":" + call.get("unique_code");
        if (call.get("unique_code").isEmpty()) throw new Backend.Refused("The sign-in gave no identity");
        Backend.User user = null;
        for (Backend.User each : backend.users) {
            if (key.equals(each.socialite)) user = each;
        }
        if (user == null) {
            user = backend.newUser();
            user.socialite = key;
            user.nickname = call.get("nickname");
        }
        user.token = Backend.newToken();
        return info(user);
    }

    private Object resetPassword(Backend.Call call) {
        Backend.User user = backend.user(call.get("email").trim());
        if (user == null) throw new Backend.Refused("No account has this e-mail address");
        checkPasswords(call.get("password"), call.get("repassword"));
        checkCode(FORGOTTEN, user.email, call.get("code"));
        user.password = call.get("password");
        user.token = null;
        return "";
    }

    /**
     * The profile screen sends a name and "0" for the chair's settings, which it leaves as they
     * were; the chair's screen sends no name and all its settings, 0 for a switch turned off, and
     * an empty gear when it has none.
     */
    private Object infoEdit(Backend.Call call) {
        Backend.User user = call.user;
        if (!call.get("nickname").isEmpty()) {
            user.nickname = call.get("nickname");
            user.sex = call.getInt("sex", user.sex);
            user.age = call.get("age");
            user.weight = call.get("weight");
            user.height = call.get("height");
            return info(user);
        }
        if (!call.get("gear").isEmpty()) user.gear = call.getInt("gear", user.gear);
        user.warning_time = call.getInt("warning_time", user.warning_time);
        user.evaluation_time = call.getInt("evaluation_time", user.evaluation_time);
        user.sedentary_remind = call.getInt("sedentary_remind", user.sedentary_remind);
        return info(user);
    }

    private Object editPassword(Backend.Call call) {
        if (!call.user.password.equals(call.get("oldpassword"))) throw new Backend.Refused("The old password is wrong");
        checkPasswords(call.get("password"), call.get("repassword"));
        call.user.password = call.get("password");
        return new JsonObject();
    }

    /** repassword is the account's password, which confirms the change. */
    private Object editEmail(Backend.Call call) {
        String email = call.get("email").trim();
        if (!call.user.password.equals(call.get("repassword"))) throw new Backend.Refused("The password is wrong");
        if (backend.user(email) != null) throw new Backend.Refused("This e-mail address is already registered");
        checkCode(NEW_EMAIL, email, call.get("code"));
        call.user.email = email;
        return new JsonObject();
    }

    /** Pages 1-9 of the health guide and the terms: a page this stand-in serves. */
    private Object page(int type) {
        if (type < 1 || type > 9) throw new Backend.Refused("No such page");
        JsonObject page = new JsonObject();
        page.addProperty("url", "http://" + Backend.HOST + "/page/" + type + ".html");
        return page;
    }

    /** The five tabs of the device list: a grey picture, and a blue one for the chosen tab. */
    private Object icons() {
        JsonArray icons = new JsonArray();
        for (int i = 1; i <= 5; i++) {
            JsonObject icon = new JsonObject();
            icon.addProperty("image", Backend.picture("tab" + i, 0x9e9e9e));
            icon.addProperty("active_image", Backend.picture("tab" + i, 0x1e88e5));
            icons.add(icon);
        }
        return icons;
    }

    /** The introduction page's pictures: chair, table, arm. */
    private Object introduction() {
        JsonArray pictures = new JsonArray();
        int[] colours = {0x43a047, 0xfb8c00, 0x8e24aa};
        for (int i = 0; i < colours.length; i++) {
            JsonObject picture = new JsonObject();
            picture.addProperty("image", Backend.picture("intro" + (i + 1), colours[i]));
            pictures.add(picture);
        }
        return pictures;
    }

    private Object writeOff(Backend.Call call) {
        backend.users.remove(call.user);
        Backend.log("account " + call.user.user_id + " (" + call.user.email + ") cancelled");
        return null;
    }
}
