package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import ad.info.parser.HttpCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The application context, plain HTTP GETs off the main thread, JSON to and from maps, and a few
 * facts about the installed packages.
 */
public class AppUtils {

    private static final String TAG = "AppUtils";
    /**
     * Applies to connecting and to each read separately, so a slow reply can take longer than 10 s
     * in total.
     */
    private static final int TIMEOUT_MS = 10000;

    private static Context appContext;

    /**
     * A few daemon threads for the requests, so that a pending one never holds the process.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "mpsdk-http");
            t.setDaemon(true);
            return t;
        }
    });

    /** Called once by the Application's onCreate, before anything else of the sdk runs. */
    public static void setAppContext(Context ctx) {
        // Stored as given; pass the application context, since this static field outlives any
        // activity.
        appContext = ctx;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * GET url on a background thread. A 2xx reply hands its body to cb.onSuccess, anything else
     * (another status, a network error) hands the reason to cb.onError; both on that thread.
     */
    public static void requestAsync(final String url, final HttpCallback cb) {
        // Returns at once; cb runs later on a pool thread, so work on views there must be posted
        // to the main thread.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String body;
                try {
                    body = get(url);
                } catch (Exception e) {
                    Log.e(TAG, "request failed: " + url + " , " + e);
                    // cb may be null: the request still runs and its result is dropped.
                    if (cb != null) {
                        cb.onError(e.toString());
                    }
                    return;
                }
                if (cb != null) {
                    cb.onSuccess(body);
                }
            }
        });
    }

    private static String get(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            // getResponseCode sends the request and waits for the status line.
            int code = conn.getResponseCode();
            // A non-2xx reply becomes an IOException, so its body is never read.
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " " + conn.getResponseMessage());
            }
            InputStream in = conn.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
                // The body is decoded as UTF-8 whatever charset the reply declares.
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } finally {
            // Runs after a throw too, so a failed request still releases its connection.
            conn.disconnect();
        }
    }

    /**
     * The members of a JSON object as a map (into when given, else a new one): nested objects
     * become maps, arrays lists, null becomes null, other values keep their JSON type. Text that
     * is no JSON object gives a map without entries.
     */
    public static Map parseJsonToMap(String json, Map into) {
        // When into is given, entries are added to it and the same map is returned; existing keys
        // are overwritten.
        Map<String, Object> map = into != null ? into : new HashMap<String, Object>();
        try {
            fillMap(new JSONObject(json), map);
        } catch (Exception e) {
            Log.e(TAG, "parseJsonToMap failed: " + e);
        }
        return map;
    }

    private static void fillMap(JSONObject obj, Map<String, Object> map) throws JSONException {
        Iterator<String> keys = obj.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, fromJson(obj.get(key)));
        }
    }

    private static Object fromJson(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            fillMap((JSONObject) value, map);
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(fromJson(array.get(i)));
            }
            return list;
        }
        // JSONObject.NULL is a marker object, not null; turning it into null lets callers test for
        // == null.
        return value == JSONObject.NULL ? null : value;
    }

    /**
     * The map as JSON text; nested maps become objects, collections arrays.
     */
    public static String mapToJson(Map map) {
        try {
            return toJson(map).toString();
        } catch (JSONException e) {
            Log.e(TAG, "mapToJson failed: " + e);
            // Callers get an empty object instead of an exception, for example for a NaN or
            // infinite double.
            return "{}";
        }
    }

    private static Object toJson(Object value) throws JSONException {
        if (value instanceof Map) {
            JSONObject obj = new JSONObject();
            for (Object entry : ((Map) value).entrySet()) {
                Map.Entry e = (Map.Entry) entry;
                // Keys become text, so a key 1 and a key "1" collide and the later one wins.
                obj.put(String.valueOf(e.getKey()), toJson(e.getValue()));
            }
            return obj;
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection) value) {
                array.put(toJson(item));
            }
            return array;
        }
        // JSONObject.put drops a key whose value is null; NULL keeps the key in the output as a
        // JSON null.
        return value == null ? JSONObject.NULL : value;
    }

    /** This app's versionCode; 0 when it can't be read. */
    public static int getVersionCode() {
        try {
            // A null appContext throws here as well and also yields 0.
            PackageInfo info = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            Log.e(TAG, "getVersionCode failed: " + e);
            return 0;
        }
    }

    /** Today's local midnight, in epoch milliseconds. */
    public static long getTodayStartMillis() {
        // Uses the device's default time zone, so the result moves with it.
        Calendar calendar = Calendar.getInstance();
        // HOUR_OF_DAY, not HOUR, so an afternoon time resets to midnight rather than noon.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Whether pkg is installed and was first installed after clickTime (epoch ms).
     */
    public static boolean isRecentlyInstalled(String pkg, long clickTime) {
        try {
            PackageInfo info = appContext.getPackageManager().getPackageInfo(pkg, 0);
            Log.i(TAG, "pkg=" + pkg + " firstInstallTime=" + info.firstInstallTime + " clickTime=" + clickTime);
            // Strictly later: clickTime 1000 with firstInstallTime 1000 gives false.
            return info.firstInstallTime > clickTime;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
