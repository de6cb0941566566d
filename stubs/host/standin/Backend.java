/*
 * Stand-in for the app's backend, a server that is not part of the app: both fixed hosts that the
 * code names (network/api/HostUrl with {code, msg, data}, and ui4/ThreadSenPost's second host with
 * {status, info, data}), in memory, on the JDK's HttpServer. The app reaches it through the JVM's
 * http.proxyHost/http.proxyPort settings, so it serves by host and path. Each part of the API
 * registers its paths here: Accounts, Chairs, Tables, Arms.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

public class Backend {
    public static final String HOST = "203.0.113.10";
    public static final String SECOND_HOST = "203.0.113.1";
    /** The code the server answers for a missing or unknown token (NetworkTransformer's). */
    public static final int EXPIRED = 401;

    /** One path of the API: the data of a successful answer, or a Refused. */
    public interface Route {
        Object answer(Call call);
    }

    /** A request: its form fields and the user its token names (null on the open paths). */
    public static class Call {
        public final String path;
        public final Map<String, String> form;
        public User user;

        Call(String path, Map<String, String> form) {
            this.path = path;
            this.form = form;
        }

        public String get(String name) {
            String value = form.get(name);
            return value == null ? "" : value;
        }

        public int getInt(String name, int otherwise) {
            try {
                return Integer.parseInt(get(name).trim());
            } catch (NumberFormatException e) {
                return otherwise;
            }
        }
    }

    /** A refused request: the code and message the app shows. */
    public static class Refused extends RuntimeException {
        final int code;

        public Refused(String msg) {
            this(1, msg);
        }

        public Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** An account. Its public fields are those of the app's UserInfoBean. */
    public static class User {
        public int user_id;
        public String token;
        public String nickname = "";
        public String email = "";
        public int sex;
        public String age = "0";
        public String weight = "0";
        public String height = "0";
        // the chair's settings, kept with the account
        public int gear;
        public int warning_time;
        public int sedentary_remind;
        public int evaluation_time;
        transient String password = "";
        transient String socialite;
    }

    public final Gson gson = new Gson();
    /** Paths of the first host; those in open need no token. */
    public final Map<String, Route> routes = new HashMap<>();
    public final Set<String> open = new HashSet<>();
    /** Paths of the second host; every one needs a signed token. */
    public final Map<String, Route> second = new HashMap<>();
    public final List<User> users = new ArrayList<>();
    public final Accounts accounts;
    public final Chairs chairs;
    public final Tables tables;
    public final Arms arms;
    private final HttpServer server;
    private int nextUser = 1;

    private Backend(int port) throws IOException {
        accounts = new Accounts(this);
        chairs = new Chairs(this);
        tables = new Tables(this);
        arms = new Arms(this);
        // -Dbackend.account=email:password: an account that a run logs in with
        String[] account = System.getProperty("backend.account", "").split(":", 2);
        if (account.length == 2) account(account[0], account[1]);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on this port (0: a free one). */
    public static Backend start(int port) throws IOException {
        return new Backend(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void log(String line) {
        System.out.println("backend: " + line);
    }

    public synchronized User user(String email) {
        for (User user : users) {
            if (user.email.equalsIgnoreCase(email)) return user;
        }
        return null;
    }

    synchronized User userByToken(String token) {
        for (User user : users) {
            if (user.token != null && user.token.equals(token)) return user;
        }
        return null;
    }

    /** The account with this e-mail, made (somebody else's, with no password) if there is none. */
    synchronized User userOrNew(String email) {
        User user = user(email);
        if (user == null) {
            user = newUser();
            user.email = email;
        }
        return user;
    }

    synchronized User newUser() {
        User user = new User();
        user.user_id = nextUser++;
        users.add(user);
        return user;
    }

    /** An account with its profile filled in, as a run or a test finds it on the server. */
    public synchronized User account(String email, String password) {
        User user = newUser();
        user.email = email;
        user.password = password;
        user.nickname = email.replaceAll("@.*", "");
        user.sex = 1;
        user.age = "30";
        user.weight = "60";
        user.height = "170";
        return user;
    }

    static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String host = exchange.getRequestHeaders().getFirst("Host");
            host = host == null ? HOST : host.replaceAll(":\\d+$", "");
            String path = exchange.getRequestURI().getPath().replaceFirst("^/", "");
            if (path.startsWith("img/")) {
                reply(exchange, 200, "image/png", picture(path));
                return;
            }
            if (path.startsWith("page/")) {
                String page = "<html><body><h1>" + path.replaceAll("\\D", "") + "</h1></body></html>";
                reply(exchange, 200, "text/html", page.getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> form = form(exchange.getRequestBody());
            Call call = new Call(path, form);
            String answer;
            synchronized (this) {
                answer = SECOND_HOST.equals(host) ? answerSecond(call) : answerFirst(call, exchange.getRequestHeaders().getFirst("token"));
            }
            log(path + " " + form + " -> " + answer);
            reply(exchange, 200, "application/json", answer.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private String answerFirst(Call call, String token) {
        JsonObject envelope = new JsonObject();
        try {
            Route route = routes.get(call.path);
            if (route == null) throw new Refused(404, "No such path: " + call.path);
            call.user = userByToken(token);
            if (call.user == null && !open.contains(call.path)) throw new Refused(EXPIRED, "Your login has expired");
            Object data = route.answer(call);
            envelope.addProperty("code", 0);
            envelope.addProperty("msg", "ok");
            if (data != null) envelope.add("data", gson.toJsonTree(data));
        } catch (Refused refused) {
            envelope.addProperty("code", refused.code);
            envelope.addProperty("msg", refused.getMessage());
        }
        return envelope.toString();
    }

    /** The second host: data is a JSON text with the token, apisign its MD5. */
    private String answerSecond(Call call) {
        JsonObject envelope = new JsonObject();
        try {
            Route route = second.get(call.path);
            if (route == null) throw new Refused("No such path: " + call.path);
            if (!md5(call.get("data")).equals(call.get("apisign"))) throw new Refused("Bad signature");
            JsonObject data = JsonParser.parseString(call.get("data")).getAsJsonObject();
            call.user = userByToken(data.has("token") ? data.get("token").getAsString() : null);
            if (call.user == null) throw new Refused("Your login has expired");
            Object answer = route.answer(call);
            envelope.addProperty("status", 1);
            envelope.addProperty("info", "ok");
            if (answer != null) envelope.add("data", gson.toJsonTree(answer));
        } catch (Refused refused) {
            envelope.addProperty("status", 0);
            envelope.addProperty("info", refused.getMessage());
        } catch (RuntimeException e) {
            envelope.addProperty("status", 0);
            envelope.addProperty("info", "Bad request");
        }
        return envelope.toString();
    }

    /** The address of a placeholder picture of this colour, served by this stand-in. */
    public static String picture(String name, int rgb) {
        return "http://" + HOST + "/img/" + name + "-" + String.format("%06x", rgb) + ".png";
    }

    /** A placeholder picture: one solid square in the colour its name ends with. */
    private static byte[] picture(String path) throws IOException {
        int rgb = Integer.parseInt(path.replaceAll(".*-([0-9a-f]{6})\\.png$", "$1"), 16);
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) image.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static Map<String, String> form(InputStream body) throws IOException {
        Map<String, String> form = new HashMap<>();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = body.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        for (String pair : bytes.toString("UTF-8").split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            form.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
