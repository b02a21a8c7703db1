// Stand-in for the Firebase SDK: remote config. fetch reads the values from the back end that the
// system property tgsuite.server names (GET firebase/remoteconfig, a JSON object of strings);
// activateFetched makes the last fetched values the ones getString answers.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executors;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private Map<String, String> fetched;
    private Map<String, String> active = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /**
     * cacheExpirationSeconds is ignored in this stub, which goes to the server on every call,
     * unlike Firebase, which reuses fetched values younger than that many seconds.
     */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        return Tasks.call(Executors.newSingleThreadExecutor(), () -> {
            HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("tgsuite.server", "http://127.0.0.1/") + "firebase/remoteconfig").openConnection();
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                JSONObject values = new JSONObject(out.toString("UTF-8"));
                Map<String, String> map = new HashMap<>();
                for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    map.put(key, values.getString(key));
                }
                synchronized (this) {
                    fetched = map;
                }
                return null;
            } finally {
                connection.disconnect();
            }
        });
    }

    public synchronized boolean activateFetched() {
        if (fetched == null) {
            return false;
        }
        active = fetched;
        fetched = null;
        return true;
    }

    public synchronized String getString(String key) {
        String value = active.get(key);
        return value != null ? value : "";
    }
}
