// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), written for this project (called members only).
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * There is no server: values come from the defaults set with setDefaultsAsync (the app's
 * defaults XML resource, read through the FirebaseApp's Context), or from a test's own
 * setValueForTest, which wins over the defaults as an activated remote value does; keys without
 * either read as "", 0 or 0.0. fetch() fails, and activate() finds nothing fetched and completes
 * with false. A new FirebaseApp (new Application) starts with no defaults.
 */
public final class FirebaseRemoteConfig {

    private static final String TAG = "FirebaseRemoteConfig";

    private static FirebaseRemoteConfig instance;
    private static FirebaseApp owner;

    private final Context context;
    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> testValues = new HashMap<>();

    private FirebaseRemoteConfig(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || owner != app) {
            instance = new FirebaseRemoteConfig(app.getApplicationContext());
            owner = app;
        }
        return instance;
    }

    /**
     * Replaces the defaults with the entries of an XML resource of the form
     * {@code <defaultsMap><entry><key>k</key><value>v</value></entry>...</defaultsMap>}.
     */
    public Task<Void> setDefaultsAsync(int resourceId) {
        Map<String, String> parsed = new HashMap<>();
        XmlResourceParser parser = context.getResources().getXml(resourceId);
        try {
            String tag = null;
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName())) {
                        if (key != null && value != null) {
                            parsed.put(key, value);
                        } else {
                            Log.w(TAG, "An entry in the defaults XML has an invalid key and/or value tag.");
                        }
                        key = null;
                        value = null;
                    }
                    tag = null;
                } else if (event == XmlPullParser.TEXT && tag != null) {
                    if ("key".equals(tag)) {
                        key = parser.getText();
                    } else if ("value".equals(tag)) {
                        value = parser.getText();
                    }
                }
            }
        } catch (XmlPullParserException | IOException e) {
            Log.e(TAG, "Encountered an error while parsing the defaults XML file.", e);
        } finally {
            parser.close();
        }
        synchronized (this) {
            defaults.clear();
            defaults.putAll(parsed);
        }
        // The returned task is already complete and the new defaults are readable at once. The
        // real call stores them on a background executor, so there only completion of its task
        // guarantees they are in place.
        return Tasks.forResult(null);
    }

    /** There is nothing to fetch, so the settings change nothing; the task succeeds. */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    /** There is no server to fetch from: the task fails, as a fetch without a network does. */
    public Task<Void> fetch() {
        return Tasks.forException(new IllegalStateException("No Remote Config server here"));
    }

    /** Nothing was fetched, so nothing is activated: completes with false. */
    public Task<Boolean> activate() {
        return Tasks.forResult(false);
    }

    /** For tests: the value the server would give for the key. */
    public synchronized void setValueForTest(String key, String value) {
        testValues.put(key, value);
    }

    public synchronized String getString(String key) {
        String value = testValues.getOrDefault(key, defaults.get(key));
        return value != null ? value : "";
    }

    public long getLong(String key) {
        String value = getString(key);
        try {
            return value.isEmpty() ? 0L : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            Log.w(TAG, "Value \"" + value + "\" of key \"" + key + "\" is not a long; using 0.");
            return 0L;
        }
    }

    public double getDouble(String key) {
        String value = getString(key);
        try {
            return value.isEmpty() ? 0.0 : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            Log.w(TAG, "Value \"" + value + "\" of key \"" + key + "\" is not a double; using 0.0.");
            return 0.0;
        }
    }
}
