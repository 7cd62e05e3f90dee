package com.kochava.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Kochava's attribution SDK (version 3 API), which no registry here serves. With no
 * server, what the service would receive is written to the log, and the attribution it holds for
 * this install is read from the system property kochava.attribution.
 */
public final class Tracker {

    private static final String TAG = "KochavaTracker";
    private static String deviceId = "";
    private static String attribution = "";

    public static void configure(final Configuration configuration) {
        if (configuration.appGuid == null || configuration.appGuid.isEmpty()) {
            Log.w(TAG, "configure: no app GUID");
            return;
        }
        SharedPreferences prefs = configuration.context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        deviceId = prefs.getString("device_id", "");
        if (deviceId.isEmpty()) {
            deviceId = "KA" + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_id", deviceId).apply();
        }
        Log.d(TAG, "configure: app GUID " + configuration.appGuid + ", device id " + deviceId);
        if (configuration.identityLink != null) {
            setIdentityLink(configuration.identityLink);
        }
        final String held = System.getProperty("kochava.attribution");
        if (held != null) {
            // Attribution arrives only when the main looper runs this posted task, whereas
            // Kochava's SDK receives it from its servers.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    attribution = held;
                    if (configuration.listener != null) {
                        configuration.listener.onAttributionUpdated(held);
                    }
                }
            });
        }
    }

    public static void setIdentityLink(IdentityLink identityLink) {
        Log.d(TAG, "identity link: " + identityLink.links);
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static String getAttribution() {
        return attribution;
    }

    public static void sendEvent(Event event) {
        Log.d(TAG, "event: type " + event.type + ", name " + event.name + ", price " + event.price
                + ", currency " + event.currency + ", receipt " + event.receipt + ", signature " + event.signature);
    }

    public static class Configuration {
        private final Context context;
        private String appGuid;
        private IdentityLink identityLink;
        private AttributionUpdateListener listener;

        public Configuration(Context context) {
            this.context = context;
        }

        public Configuration setAppGuid(String appGuid) {
            this.appGuid = appGuid;
            return this;
        }

        public Configuration setIdentityLink(IdentityLink identityLink) {
            this.identityLink = identityLink;
            return this;
        }

        /**
         * The log level is ignored in this stub, while Kochava's SDK uses it to set its own
         * logging.
         */
        public Configuration setLogLevel(int logLevel) {
            return this;
        }

        public Configuration setAttributionUpdateListener(AttributionUpdateListener listener) {
            this.listener = listener;
            return this;
        }
    }

    public static class IdentityLink {
        private final Map<String, String> links = new LinkedHashMap<>();

        public IdentityLink add(String key, String value) {
            links.put(key, value);
            return this;
        }
    }

    public static class Event {
        private final int type;
        private double price;
        private String name;
        private String currency;
        private String receipt;
        private String signature;

        public Event(int type) {
            this.type = type;
        }

        public Event setPrice(double price) {
            this.price = price;
            return this;
        }

        public Event setName(String name) {
            this.name = name;
            return this;
        }

        public Event setCurrency(String currency) {
            this.currency = currency;
            return this;
        }

        public Event setGooglePlayReceipt(String receipt, String signature) {
            this.receipt = receipt;
            this.signature = signature;
            return this;
        }
    }
}
