/*
 * Stand-in for the sensor chair, a Bluetooth LE device (not part of the app), built on Robolectric's
 * Bluetooth shadows. It advertises as a chair ("MW" at scan-record indexes 5-6) under a stable
 * address, whose 12 hex digits are also its ID and its QR code; it serves one GATT service with a
 * characteristic it notifies and one the app writes (layout A 1524/1525, B 6E400002/6E400003,
 * C 6E40FC02/6E40FC01); it keeps a clock that the app's time sync sets, counts the seconds sat in
 * each posture per day and answers the history request with them, reports its gear, and sends
 * sensor frames (batteries, seat and back pressure, gear) at the rate and with the values a run sets.
 */
package standin;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

public class ChairDevice {

    /** The characteristic families of the app's code: A 1524/1525, B 6E400002/6E400003, C 6E40FC02/6E40FC01. */
    public enum Layout { A, B, C }

    static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** Pressure a sitting body puts on a sensor, and what an empty sensor reads. */
    public static final int PRESSED = 30, FREE = 5;
    /** Indexes of the history buckets, in the order of the 02 03 record. */
    public static final int WAB = 0, NORMAL = 1, BACK = 2, WAIST = 3;

    private static final List<ChairDevice> ON = new ArrayList<>();

    public final String address;
    public final Layout layout;
    // What the chair senses now; a run or a test changes it at any time.
    public int seatBattery = 80;
    public int backBattery = 75;
    public int gear = 3;
    /** Raw pressure of the two seat sensors and the three backrest sensors. */
    public final int[] pressure = new int[5];
    /** The name it advertises; a chair's starts with "MW". */
    public String name = "MW-Chair";
    /** Milliseconds between two sensor frames. */
    public long every = 5000;
    /** Every write the app made, in order. */
    public final List<byte[]> received = new ArrayList<>();
    /** Seconds sat in each posture (WAB, NORMAL, BACK, WAIST), by day of the chair's clock (yyyy-MM-dd). */
    public final Map<String, long[]> counted = new HashMap<>();

    private final BluetoothDevice device;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Link> links = new ArrayList<>();
    // The chair's clock: the time the app last set, and when (uptime).
    private long clockSetTo = System.currentTimeMillis(), clockSetAt = SystemClock.uptimeMillis();
    private long lastTick = SystemClock.uptimeMillis();
    private boolean on;

    private final Runnable advertise = new Runnable() {
        @Override
        public void run() {
            // A chair takes one connection and stops advertising while it has it.
            if (links.isEmpty()) {
                BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
                if (scanner != null) {
                    ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(advertisement()), -55, SystemClock.elapsedRealtimeNanos());
                    ShadowBluetoothLeScanner shadow = shadowOf(scanner);
                    for (ScanCallback callback : shadow.getScanCallbacks()) {
                        callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
                    }
                }
            }
            handler.postDelayed(this, 1000);
        }
    };

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            count();
            for (Link link : new ArrayList<>(links)) {
                link.notifyValue(link.press, frame());
                if (link.gearReports) link.notifyValue(layout == Layout.C ? link.press : link.gears, gearReport());
            }
            handler.postDelayed(this, every);
        }
    };

    public ChairDevice(String address, Layout layout) {
        this.address = address;
        this.layout = layout;
        posture("correct");
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
    }

    /**
     * Powers on the chairs that the run's settings describe, if -Dchair.address names any (several,
     * comma-separated, are several chairs near the phone with the same other settings):
     * -Dchair.layout=A|B|C (C), -Dchair.battery=seat,back (80,75), -Dchair.gear (3),
     * -Dchair.posture=correct|back|waist|waistback|away (correct), -Dchair.every=seconds (5).
     */
    public static List<ChairDevice> startFromSettings() {
        List<ChairDevice> chairs = new ArrayList<>();
        for (String address : System.getProperty("chair.address", "").split(",")) {
            address = address.trim();
            if (address.isEmpty()) continue;
            if (address.matches("[0-9A-Fa-f]{12}")) address = address.replaceAll("(..)(?!$)", "$1:");
            ChairDevice chair = new ChairDevice(address.toUpperCase(Locale.ROOT), Layout.valueOf(System.getProperty("chair.layout", "C")));
            String[] battery = System.getProperty("chair.battery", "80,75").split(",");
            chair.seatBattery = Integer.parseInt(battery[0].trim());
            chair.backBattery = Integer.parseInt(battery[battery.length - 1].trim());
            chair.gear = Integer.getInteger("chair.gear", 3);
            chair.posture(System.getProperty("chair.posture", "correct"));
            chair.every = Long.getLong("chair.every", 5) * 1000;
            chair.powerOn();
            System.out.println("chair: " + chair.address + " (ID and QR code " + chair.id() + "), layout " + chair.layout);
            chairs.add(chair);
        }
        return chairs;
    }

    /** The chair's ID, printed on it and in its QR code: the address's 12 hex digits. */
    public String id() {
        return address.replace(":", "");
    }

    /** Sets the sensors as a body sitting this way presses them. */
    public void posture(String name) {
        int s = PRESSED, b1 = FREE, b2 = FREE, b3 = FREE;
        switch (name) {
            case "correct":
                b1 = PRESSED;
                break;
            case "back":
                b2 = PRESSED;
                break;
            case "waist":
                b1 = PRESSED;
                b3 = PRESSED;
                break;
            case "waistback":
                break;
            case "away":
                s = FREE;
                break;
            default:
                throw new IllegalArgumentException("no such posture: " + name);
        }
        count();
        int[] values = {s, s, b1, b2, b3};
        System.arraycopy(values, 0, pressure, 0, 5);
    }

    public void powerOn() {
        if (on) return;
        on = true;
        ON.add(this);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::connected);
        lastTick = SystemClock.uptimeMillis();
        handler.post(advertise);
        handler.postDelayed(tick, every);
    }

    /** The chair goes off: links drop, advertising and frames stop. */
    public void powerOff() {
        if (!on) return;
        on = false;
        ON.remove(this);
        handler.removeCallbacks(advertise);
        handler.removeCallbacks(tick);
        shadowOf(device).setGattConnectionInterceptor(null);
        for (Link link : new ArrayList<>(links)) link.drop();
    }

    public static void powerOffAll() {
        for (ChairDevice chair : new ArrayList<>(ON)) chair.powerOff();
    }

    public boolean isConnected() {
        return !links.isEmpty();
    }

    /** Seconds counted for this day (yyyy-MM-dd), by bucket. */
    public long[] counted(String day) {
        long[] buckets = counted.get(day);
        return buckets == null ? new long[4] : buckets.clone();
    }

    /** The chair's clock, as the app last set it. */
    public Calendar clock() {
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(clockSetTo + SystemClock.uptimeMillis() - clockSetAt);
        return now;
    }

    private static boolean pressed(int value) {
        return value >= 20;
    }

    /** Adds the time since the last count to the posture sat in meanwhile. */
    private void count() {
        long now = SystemClock.uptimeMillis();
        long seconds = (now - lastTick) / 1000;
        if (seconds <= 0) return;
        lastTick += seconds * 1000;
        if (!on || !pressed(pressure[0]) || !pressed(pressure[1])) return;
        boolean b1 = pressed(pressure[2]), b2 = pressed(pressure[3]), b3 = pressed(pressure[4]);
        int bucket = !b1 && !b2 && !b3 ? WAB : b1 && !b3 ? NORMAL : !b1 ? BACK : WAIST;
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(clock().getTime());
        long[] buckets = counted.get(day);
        if (buckets == null) counted.put(day, buckets = new long[4]);
        buckets[bucket] += seconds;
    }

    /** A sensor frame: layout C sends 20 bytes with the sensors already read as 00/01, A and B 8 raw bytes. */
    byte[] frame() {
        if (layout == Layout.C) {
            byte[] frame = new byte[20];
            frame[0] = 0x02;
            frame[1] = 0x01;
            frame[2] = (byte) seatBattery;
            frame[3] = (byte) (pressed(pressure[0]) ? 1 : 0);
            frame[4] = (byte) (pressed(pressure[1]) ? 1 : 0);
            frame[5] = (byte) backBattery;
            for (int i = 0; i < 3; i++) frame[6 + i] = (byte) (backBattery > 0 && pressed(pressure[2 + i]) ? 1 : 0);
            frame[9] = (byte) gear;
            return frame;
        }
        return new byte[]{(byte) seatBattery, (byte) pressure[0], (byte) pressure[1], (byte) backBattery,
                (byte) pressure[2], (byte) pressure[3], (byte) pressure[4], (byte) gear};
    }

    byte[] gearReport() {
        if (layout != Layout.C) return new byte[]{(byte) gear};
        byte[] report = new byte[20];
        report[0] = 0x04;
        report[1] = 0x02;
        report[2] = (byte) gear;
        return report;
    }

    /** Flags, then the name as the second structure: a chair's "MW" lands at indexes 5 and 6. */
    private byte[] advertisement() {
        byte[] name = this.name.getBytes(StandardCharsets.US_ASCII);
        byte[] record = new byte[5 + name.length];
        record[0] = 2;
        record[1] = 0x01;
        record[2] = 0x06;
        record[3] = (byte) (name.length + 1);
        record[4] = 0x09;
        System.arraycopy(name, 0, record, 5, name.length);
        return record;
    }

    /** The GATT table: one primary service holding the chair's two characteristics. */
    private BluetoothGattService service() {
        String notify, write, uuid;
        switch (layout) {
            case A:
                uuid = "00001523-1212-efde-1523-785feabcd123";
                notify = "00001524-1212-efde-1523-785feabcd123";
                write = "00001525-1212-efde-1523-785feabcd123";
                break;
            case B:
                uuid = "6e400001-b5a3-f393-e0a9-e50e24dcca9e";
                notify = "6e400002-b5a3-f393-e0a9-e50e24dcca9e";
                write = "6e400003-b5a3-f393-e0a9-e50e24dcca9e";
                break;
            default:
                uuid = "6e40fc00-b5a3-f393-e0a9-e50e24dcca9e";
                notify = "6e40fc02-b5a3-f393-e0a9-e50e24dcca9e";
                write = "6e40fc01-b5a3-f393-e0a9-e50e24dcca9e";
        }
        BluetoothGattService service = new BluetoothGattService(UUID.fromString(uuid), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic press = new BluetoothGattCharacteristic(UUID.fromString(notify),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        press.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        int props = BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE;
        BluetoothGattCharacteristic gears = new BluetoothGattCharacteristic(UUID.fromString(write),
                layout == Layout.C ? props : props | BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_WRITE);
        // A and B also report the gear on their written characteristic
        if (layout != Layout.C) gears.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(press);
        service.addCharacteristic(gears);
        return service;
    }

    /** A phone opened a GATT link: the chair accepts it a moment later, if it is free. */
    private void connected(BluetoothGatt gatt) {
        final Link link = new Link(gatt);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!on || !links.isEmpty() || link.shadow.isClosed()) return;
                links.add(link);
                System.out.println("chair: connected");
                link.shadow.notifyConnection(address);
            }
        }, 100);
    }

    /** What the app wrote: time sync, history request, gear reports on/off. */
    private void written(Link link, byte[] value) {
        received.add(value.clone());
        System.out.println("chair: received " + hex(value));
        if (value.length >= 8 && value[0] == 0x03 && value[1] == 0x01) {
            count();
            Calendar set = Calendar.getInstance();
            set.set(2000 + value[2], value[3] - 1, value[4], value[5], value[6], value[7]);
            clockSetTo = set.getTimeInMillis();
            clockSetAt = SystemClock.uptimeMillis();
            link.notifyValue(link.press, answer(0x03, 0x01, 0x01));
        } else if (value.length >= 5 && value[0] == 0x02 && value[1] == 0x03) {
            count();
            String day = String.format(Locale.ROOT, "%04d-%02d-%02d", 2000 + value[2], value[3], value[4]);
            long[] buckets = counted(day);
            byte[] record = answer(0x02, 0x03, value[3]);
            record[3] = value[4];
            for (int i = 0; i < 4; i++) {
                long seconds = buckets[i];
                for (int b = 0; b < 4; b++) record[4 + i * 4 + b] = (byte) (seconds >> (24 - 8 * b));
            }
            link.notifyValue(link.press, record);
        } else if (value.length >= 3 && value[0] == 0x03 && value[1] == 0x02) {
            link.gearReports = value[2] == 0x01;
            if (link.gearReports) link.notifyValue(link.press, gearReport());
        }
    }

    private static byte[] answer(int b0, int b1, int b2) {
        byte[] answer = new byte[20];
        answer[0] = (byte) b0;
        answer[1] = (byte) b1;
        answer[2] = (byte) b2;
        return answer;
    }

    static String hex(byte[] value) {
        StringBuilder text = new StringBuilder();
        for (byte b : value) text.append(String.format("%02x ", b));
        return text.toString().trim();
    }

    /**
     * One phone's link. It sits between the GATT shadow and the app's callback, so the chair sees
     * what the phone writes (characteristics, and the 2902 descriptors that subscribe it).
     */
    private final class Link extends BluetoothGattCallback {
        final BluetoothGatt gatt;
        final ShadowBluetoothGatt shadow;
        final BluetoothGattCallback app;
        final BluetoothGattCharacteristic press, gears;
        boolean gearReports;

        Link(BluetoothGatt gatt) {
            this.gatt = gatt;
            shadow = shadowOf(gatt);
            app = shadow.getGattCallback();
            shadow.setGattCallback(this);
            BluetoothGattService service = service();
            press = service.getCharacteristics().get(0);
            gears = service.getCharacteristics().get(1);
            shadow.addDiscoverableService(service);
            shadow.allowCharacteristicNotification(press);
            if (gears.getDescriptor(CCCD) != null) shadow.allowCharacteristicNotification(gears);
        }

        boolean subscribed(BluetoothGattCharacteristic ch) {
            BluetoothGattDescriptor cccd = ch.getDescriptor(CCCD);
            return cccd != null && Arrays.equals(cccd.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        }

        /** Sends a notification, as the radio would: a moment later, and only to a subscriber. */
        void notifyValue(final BluetoothGattCharacteristic ch, final byte[] value) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (links.contains(Link.this) && subscribed(ch)) app.onCharacteristicChanged(gatt, ch, value.clone());
                }
            }, 20);
        }

        /** The chair ends the link (powered off or out of range). */
        void drop() {
            links.remove(this);
            shadow.notifyDisconnection(address);
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED && links.remove(this)) System.out.println("chair: disconnected");
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            app.onDescriptorWrite(g, descriptor, status);
            // a subscriber hears the sensors at once, then at the chair's rate
            if (descriptor.getCharacteristic() == press && subscribed(press)) notifyValue(press, frame());
            // A and B report the gear as soon as the phone subscribes to it
            if (descriptor.getCharacteristic() == gears && subscribed(gears)) {
                gearReports = true;
                notifyValue(gears, gearReport());
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
            app.onCharacteristicWrite(g, ch, status);
            final byte[] value = ch.getValue() == null ? new byte[0] : ch.getValue().clone();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (links.contains(Link.this)) written(Link.this, value);
                }
            });
        }
    }
}
