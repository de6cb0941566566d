/*
 * Stand-in for a device, not part of the app: the Wi-Fi module of a lifting table (its access
 * point's SSID starts with SDesk) or of a standing-desk arm (DuoStand...), which the app reaches at
 * 10.10.10.1:6666 while the phone is joined to that access point. It listens on 127.0.0.1, where
 * the JVM's socksProxyHost/socksProxyPort lead the app's socket, so it answers the SOCKS5 greeting
 * and CONNECT first, and refuses the CONNECT (network unreachable) while the phone is not on its
 * Wi-Fi. Then the set-up exchange: {"cmd":"getwifi"} is answered with the networks it sees (a
 * first line with their count, then "ssid,signal" a line, lines ending in CR LF); {"ssid":..,
 * "key":..} makes it join that network and answer {"config":"ok","mac":..}, after which the device
 * reaches the server (joined). The phone's side of a run is here too: its Wi-Fi and its location,
 * through Robolectric's shadows.
 */
package standin;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import static org.robolectric.Shadows.shadowOf;

public class WifiModule {
    /** Where the app's code looks for a module. */
    static final String ADDRESS = "10.10.10.1";
    static final int PORT = 6666;

    /** Its own access point, and the id the device is known by once set up. */
    public final String ssid, mac;
    /** The networks it sees: SSID and signal in dBm. */
    public final Map<String, Integer> networks = new LinkedHashMap<>();
    /** The network it was told to join, and the key it was given. */
    public volatile String network, key;
    /** Whether the phone is on this module's access point: only then is 10.10.10.1 reachable. */
    volatile boolean phoneJoined;
    private final Consumer<WifiModule> joined;
    private final ServerSocket server;

    /** Starts a module on a free port of 127.0.0.1; joined is told when it has joined a network. */
    public WifiModule(String ssid, String mac, Consumer<WifiModule> joined) throws IOException {
        this.ssid = ssid;
        this.mac = mac;
        this.joined = joined;
        server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::accept, "wifi module " + ssid);
        accept.setDaemon(true);
        accept.start();
    }

    public int port() {
        return server.getLocalPort();
    }

    public void stop() throws IOException {
        server.close();
    }

    static void log(String line) {
        System.out.println("wifi module: " + line);
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Thread client = new Thread(() -> serve(socket), "wifi module client");
                client.setDaemon(true);
                client.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            if (!socks(in, out)) return;
            log("the phone connected");
            ByteArrayOutputStream pending = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                pending.write(buffer, 0, n);
                // the app writes one JSON object a message, with no separator
                String text = pending.toString("UTF-8");
                int end;
                while ((end = objectEnd(text)) > 0) {
                    String reply = answer(text.substring(0, end));
                    if (reply != null) {
                        out.write(reply.getBytes(StandardCharsets.UTF_8));
                        out.flush();
                    }
                    text = text.substring(end);
                }
                pending.reset();
                pending.write(text.getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            log("connection ended: " + e);
        }
    }

    /** The SOCKS5 greeting (no authentication) and CONNECT; false when the CONNECT is refused. */
    private boolean socks(DataInputStream in, OutputStream out) throws IOException {
        if (in.readUnsignedByte() != 5) return false;
        byte[] methods = new byte[in.readUnsignedByte()];
        in.readFully(methods);
        boolean none = false;
        for (byte method : methods) none |= method == 0;
        out.write(new byte[]{5, (byte) (none ? 0 : 0xff)});
        if (!none) return false;
        int version = in.readUnsignedByte(), command = in.readUnsignedByte();
        in.readUnsignedByte();
        String host;
        int type = in.readUnsignedByte();
        if (type == 1) {
            byte[] ip = new byte[4];
            in.readFully(ip);
            host = (ip[0] & 0xff) + "." + (ip[1] & 0xff) + "." + (ip[2] & 0xff) + "." + (ip[3] & 0xff);
        } else if (type == 3) {
            byte[] name = new byte[in.readUnsignedByte()];
            in.readFully(name);
            host = new String(name, StandardCharsets.US_ASCII);
        } else {
            in.readFully(new byte[16]);
            host = "IPv6";
        }
        int port = in.readUnsignedShort();
        // 0 succeeded, 3 network unreachable, 5 connection refused, 7 command not supported
        int status = version != 5 || command != 1 ? 7 : !phoneJoined ? 3 : !host.equals(ADDRESS) || port != PORT ? 5 : 0;
        out.write(new byte[]{5, (byte) status, 0, 1, 127, 0, 0, 1, (byte) (PORT >> 8), (byte) PORT});
        out.flush();
        if (status != 0) log("refused " + host + ":" + port + (status == 3 ? ": the phone is not on " + ssid : ""));
        return status == 0;
    }

    /** The length of the first complete JSON object in text, or 0. */
    static int objectEnd(String text) {
        int depth = 0;
        boolean quoted = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (quoted) {
                if (c == '\\') i++;
                else if (c == '"') quoted = false;
            } else if (c == '"') {
                quoted = true;
            } else if (c == '{') {
                depth++;
            } else if (c == '}' && --depth == 0) {
                return i + 1;
            }
        }
        return 0;
    }

    /** The module's answer to one message, or null for none. */
    String answer(String message) {
        log("got " + message);
        JsonObject json;
        try {
            json = JsonParser.parseString(message).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
        if (json.has("cmd") && "getwifi".equals(json.get("cmd").getAsString())) {
            StringBuilder list = new StringBuilder().append(networks.size());
            for (Map.Entry<String, Integer> each : networks.entrySet()) {
                list.append("\r\n").append(each.getKey()).append(',').append(each.getValue());
            }
            return list.toString();
        }
        if (json.has("ssid") && json.has("key")) {
            network = json.get("ssid").getAsString();
            key = json.get("key").getAsString();
            log("joins " + network);
            if (joined != null) joined.accept(this);
            JsonObject reply = new JsonObject();
            reply.addProperty("config", "ok");
            reply.addProperty("mac", mac);
            return reply.toString();
        }
        return null;
    }

    /** The phone joins this module's access point, as the user does in the system's Wi-Fi settings. */
    public void join() {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wifi).setConnectionInfo(info);
        phoneJoined = true;
    }

    /** The phone is at this place: location on and allowed to the app, and a GPS fix every second. */
    public static void locate(double lat, double lng) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager shadow = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
        shadow.setLocationEnabled(true);
        shadow.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Handler handler = new Handler(Looper.getMainLooper());
        new Runnable() {
            @Override
            public void run() {
                Location fix = new Location(LocationManager.GPS_PROVIDER);
                fix.setLatitude(lat);
                fix.setLongitude(lng);
                fix.setAccuracy(5);
                fix.setTime(System.currentTimeMillis());
                fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                shadow.simulateLocation(fix);
                handler.postDelayed(this, 1000);
            }
        }.run();
    }

    /**
     * The phone's surroundings that a run asks for: -Dapp.location=lat,lng; -Dapp.module=SSID starts
     * a module there (-Dapp.moduleMac its id, -Dapp.networks=ssid:dBm,... the networks it sees), the
     * app's socket is led to it and the phone joins its Wi-Fi. A table's module reaches the backend.
     */
    public static WifiModule fromSettings(Backend backend) throws IOException {
        String[] location = System.getProperty("app.location", "").split(",");
        if (location.length == 2) locate(Double.parseDouble(location[0].trim()), Double.parseDouble(location[1].trim()));
        String ssid = System.getProperty("app.module", "");
        if (ssid.isEmpty()) return null;
        String mac = System.getProperty("app.moduleMac", String.format("A4CF%08X", ssid.hashCode()));
        WifiModule module = new WifiModule(ssid, mac, ssid.startsWith("SDesk") ? m -> backend.tables.online(m.mac) : null);
        for (String network : System.getProperty("app.networks", "Office:-42,Guest:-57,Lab:-71").split(",")) {
            String[] parts = network.split(":");
            if (parts.length == 2) module.networks.put(parts[0], Integer.parseInt(parts[1].trim()));
        }
        System.setProperty("socksProxyPort", String.valueOf(module.port()));
        module.join();
        log(ssid + " (" + mac + ") on port " + module.port());
        return module;
    }
}
