// Stand-in for the VPN SDK (com.sdk.ssmod) entry point. The tunnel itself is a device and is not
// built: this class moves the connection states on the main looper, runs the uptime limit against
// SystemClock.elapsedRealtime, measures the app's own traffic through android.net.TrafficStats,
// keeps the bypass set, drives the app's CustomNotification, and fetches the zone list for real
// from the URL in the system property "ssmod.servers.url" (file: or http://127.0.0.1...).
package com.sdk.ssmod;

import android.app.Application;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.os.UserManager;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;
import androidx.lifecycle.MutableLiveData;

import com.sdk.ssmod.api.http.beans.FetchResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class IMSDK {
    public enum VpnState { Idle, Connecting, Connected, Stopping, Stopped }

    private static final String TAG = "IMSDK";
    /** Connecting lasts this long before Connected; Stopping this long before Stopped. */
    static final long CONNECT_DELAY_MS = 1000L, STOP_DELAY_MS = 300L;
    /** Uptime limit given on each new connection. */
    static final long DEFAULT_UPTIME_MS = 60L * 60L * 1000L;

    public static final MutableLiveData<VpnState> vpnState = new MutableLiveData<>(VpnState.Idle);
    public static final MutableLiveData<FetchResponse.ServerZone> connectedZone = new MutableLiveData<>();
    public static final MutableLiveData<Traffic> trafficStats = new MutableLiveData<>();
    public static final UptimeLimit uptimeLimit = new UptimeLimit();

    private static Application app;
    private static Handler handler;
    private static volatile List<FetchResponse.ServerZone> fetchedZones = Collections.emptyList();
    private static volatile Set<String> bypassPackages = Collections.emptySet();
    private static Runnable pendingConnect;
    private static final Runnable TICK = IMSDK::tick;
    private static long lastRx, lastTx, lastTickAt, rxTotal, txTotal;

    private IMSDK() {}

    /** Keeps the application, which must implement {@link IIMSDKApplication}. */
    public static void init(Application application) {
        if (!(application instanceof IIMSDKApplication)) {
            throw new IllegalArgumentException("The application must implement IIMSDKApplication");
        }
        app = application;
    }

    /** False when the user may not configure VPNs (UserManager.DISALLOW_CONFIG_VPN). */
    public static boolean isVpnAvailable() {
        if (app == null) throw new IllegalStateException("IMSDK.init was not called");
        UserManager um = app.getSystemService(UserManager.class);
        return um == null || !um.hasUserRestriction(UserManager.DISALLOW_CONFIG_VPN);
    }

    /** The notification service came to the foreground: it gets the current zone again. */
    public static void onForeground() {
        runOnMain(() -> {
            IIMSDKApplication.CustomNotification n = notification();
            if (n != null && vpnState.getValue() == VpnState.Connected) {
                n.onProfileChange(profile(connectedZone.getValue()));
            }
        });
    }

    /**
     * From Idle/Stopped: Connecting, then Connected after {@link #CONNECT_DELAY_MS} to the zone
     * (null = first zone of the last fetch; none fetched -> Stopped). When Connected: switches to
     * the zone in place (null keeps the current one). Ignored while Connecting or Stopping.
     */
    public static void connect(FetchResponse.ServerZone zone, Set<String> bypass) {
        Set<String> packages = bypass == null
                ? Collections.emptySet() : Collections.unmodifiableSet(new HashSet<>(bypass));
        runOnMain(() -> {
            VpnState state = vpnState.getValue();
            if (state == VpnState.Connected) {
                bypassPackages = packages;
                if (zone != null) {
                    connectedZone.setValue(zone);
                    IIMSDKApplication.CustomNotification n = notification();
                    if (n != null) n.onProfileChange(profile(zone));
                }
            } else if (state == VpnState.Idle || state == VpnState.Stopped) {
                bypassPackages = packages;
                setState(VpnState.Connecting);
                pendingConnect = () -> finishConnect(zone);
                main().postDelayed(pendingConnect, CONNECT_DELAY_MS);
            }
        });
    }

    public static Set<String> getBypassPackages() { return bypassPackages; }

    /** From Connecting/Connected: Stopping, then Stopped after {@link #STOP_DELAY_MS}. */
    public static void disconnect() {
        runOnMain(() -> {
            VpnState state = vpnState.getValue();
            if (state != VpnState.Connecting && state != VpnState.Connected) return;
            if (pendingConnect != null) main().removeCallbacks(pendingConnect);
            pendingConnect = null;
            main().removeCallbacks(TICK);
            uptimeLimit.running = false;
            setState(VpnState.Stopping);
            main().postDelayed(() -> {
                connectedZone.setValue(null);
                setState(VpnState.Stopped);
            }, STOP_DELAY_MS);
        });
    }

    /**
     * Blocking: reads the server list from the URL in the system property "ssmod.servers.url",
     * e.g. {"serverZones":[{"id":1,"country":"US","city":"New York","signalStrength":"Excellent"}]}
     * or {"geoRestricted":true}, and remembers the zones for connect(null).
     */
    public static FetchResponse fetchServers() throws IOException, IServers.GeoRestrictedException {
        String url = System.getProperty("ssmod.servers.url");
        if (url == null || url.isEmpty()) {
            throw new IOException("No server list URL: system property ssmod.servers.url is not set");
        }
        URLConnection connection = new URL(url).openConnection();
        connection.setConnectTimeout(10_000);
        connection.setReadTimeout(10_000);
        String body;
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            body = new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            if (connection instanceof HttpURLConnection) ((HttpURLConnection) connection).disconnect();
        }
        try {
            JSONObject root = new JSONObject(body);
            if (root.optBoolean("geoRestricted")) throw new IServers.GeoRestrictedException();
            JSONArray array = root.optJSONArray("serverZones");
            List<FetchResponse.ServerZone> zones = null;
            if (array != null) {
                zones = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    zones.add(new FetchResponse.ServerZone(
                            o.isNull("id") ? null : o.getInt("id"),
                            o.isNull("country") ? null : o.getString("country"),
                            o.isNull("city") ? null : o.getString("city"),
                            FetchResponse.SignalStrength.valueOf(o.getString("signalStrength"))));
                }
            }
            fetchedZones = zones == null ? Collections.emptyList() : Collections.unmodifiableList(zones);
            return new FetchResponse(zones);
        } catch (JSONException | IllegalArgumentException e) {
            throw new IOException("Malformed server list from " + url + ": " + e.getMessage(), e);
        }
    }

    private static void finishConnect(FetchResponse.ServerZone zone) {
        pendingConnect = null;
        List<FetchResponse.ServerZone> zones = fetchedZones;
        FetchResponse.ServerZone target = zone != null ? zone : zones.isEmpty() ? null : zones.get(0);
        if (target == null) {
            Log.w(TAG, "No zone to connect to: fetch the server list first");
            setState(VpnState.Stopped);
            return;
        }
        connectedZone.setValue(target);
        rxTotal = txTotal = 0;
        lastRx = TrafficStats.getUidRxBytes(Process.myUid());
        lastTx = TrafficStats.getUidTxBytes(Process.myUid());
        lastTickAt = SystemClock.elapsedRealtime();
        trafficStats.setValue(new Traffic(0, 0, 0, 0));
        uptimeLimit.deadline = lastTickAt + DEFAULT_UPTIME_MS;
        uptimeLimit.running = true;
        setState(VpnState.Connected);
        main().postDelayed(TICK, 1000L);
    }

    /** Per-second work while Connected: traffic, uptime limit, notification. */
    private static void tick() {
        if (vpnState.getValue() != VpnState.Connected) return;
        long now = SystemClock.elapsedRealtime();
        long rx = TrafficStats.getUidRxBytes(Process.myUid());
        long tx = TrafficStats.getUidTxBytes(Process.myUid());
        long dRx = delta(lastRx, rx), dTx = delta(lastTx, tx), ms = Math.max(1L, now - lastTickAt);
        lastRx = rx;
        lastTx = tx;
        lastTickAt = now;
        rxTotal += dRx;
        txTotal += dTx;
        trafficStats.setValue(new Traffic(dRx * 1000L / ms, dTx * 1000L / ms, rxTotal, txTotal));
        long remaining = uptimeLimit.ongoing.getRemaining();
        if (remaining == 0) {
            disconnect();
            return;
        }
        pushTraffic(notification());
        main().postDelayed(TICK, Math.min(1000L, remaining));
    }

    /** Bytes since the last reading; unsupported (negative) counters or a reset give 0. */
    private static long delta(long last, long now) {
        return last < 0 || now < 0 ? 0 : Math.max(0, now - last);
    }

    private static void setState(VpnState state) {
        vpnState.setValue(state);
        IIMSDKApplication.CustomNotification n = notification();
        if (n == null) return;
        if (state == VpnState.Connected) {
            n.onProfileChange(profile(connectedZone.getValue()));
            pushTraffic(n);
        } else if (state == VpnState.Stopped && n.getHasToDismissAfterDisconnection()) {
            NotificationManagerCompat.from(app).cancel(n.getNotificationId());
        }
    }

    private static void pushTraffic(IIMSDKApplication.CustomNotification n) {
        Traffic t = trafficStats.getValue();
        if (n == null || t == null || !n.isLiveSpeedEnabled()) return;
        n.onTrafficStatsUpdate(t.rxRate,
                size(t.rxRate) + "/s ↓ " + size(t.txRate) + "/s ↑",
                size(t.rxTotal) + " ↓ " + size(t.txTotal) + " ↑");
        try {
            NotificationManagerCompat.from(app).notify(n.getNotificationId(), n.getBuilder().build());
        } catch (SecurityException e) { // POST_NOTIFICATIONS not granted
            Log.w(TAG, "Cannot post the notification", e);
        }
    }

    private static IIMSDKApplication.CustomNotification notification() {
        return app == null ? null : ((IIMSDKApplication) app).getCustomNotification();
    }

    /** "<city> <COUNTRY>", e.g. "New York US"; the notification reads the flag from the last two letters. */
    private static String profile(FetchResponse.ServerZone zone) {
        if (zone == null) return null;
        String country = zone.getCountry() == null ? "" : zone.getCountry().toUpperCase(Locale.ROOT);
        return ((zone.getCity() == null ? "" : zone.getCity()) + " " + country).trim();
    }

    /** 1500 -> "1.5 KB", 800 -> "800 B". */
    static String size(long bytes) {
        if (bytes < 1024) return bytes + " B";
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = bytes;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", value, units[unit]);
    }

    private static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run(); else main().post(r);
    }

    /** The main-looper handler (made again if the main looper changed, as between Robolectric runs). */
    private static synchronized Handler main() {
        Looper looper = Looper.getMainLooper();
        if (handler == null || handler.getLooper() != looper) handler = new Handler(looper);
        return handler;
    }

    /** The app's own traffic: rates in bytes/s over the last tick, totals in bytes since Connected. */
    public static final class Traffic {
        private final long rxRate, txRate, rxTotal, txTotal;

        public Traffic(long rxRate, long txRate, long rxTotal, long txTotal) {
            this.rxRate = rxRate;
            this.txRate = txRate;
            this.rxTotal = rxTotal;
            this.txTotal = txTotal;
        }

        public long getRxRate() { return rxRate; }

        public long getTxRate() { return txRate; }

        public long getRxTotal() { return rxTotal; }

        public long getTxTotal() { return txTotal; }
    }

    /** Connection time left; starts at {@link #DEFAULT_UPTIME_MS} on Connected, 0 disconnects. */
    public static final class UptimeLimit {
        private final Ongoing ongoing = new Ongoing();
        private volatile boolean running;
        private volatile long deadline;

        private UptimeLimit() {}

        public Ongoing getOngoing() { return ongoing; }

        /** Extends the running limit; does nothing while no limit runs (not Connected). */
        public void addTime(Duration duration) {
            if (running) deadline += duration.toMillis();
        }

        public final class Ongoing {
            private Ongoing() {}

            public boolean isRunning() { return running; }

            /** Milliseconds left, 0 when not running. */
            public long getRemaining() {
                return running ? Math.max(0L, deadline - SystemClock.elapsedRealtime()) : 0L;
            }
        }
    }
}
