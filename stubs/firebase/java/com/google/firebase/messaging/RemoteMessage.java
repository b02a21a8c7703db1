// Stand-in for the Firebase SDK: a push message, its sender and its data. The host's part builds
// one (Builder, or an Intent's extras) and hands it to the app's FirebaseMessagingService.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final String from;
    private final Map<String, String> data;

    public RemoteMessage(Bundle extras) {
        this(extras.getString("from"), new HashMap<>());
        for (String key : extras.keySet()) {
            if (!"from".equals(key) && extras.get(key) instanceof String) {
                data.put(key, extras.getString(key));
            }
        }
    }

    private RemoteMessage(String from, Map<String, String> data) {
        this.from = from;
        this.data = data;
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }

    public static class Builder {
        private final String from;
        private final Map<String, String> data = new HashMap<>();

        public Builder(String from) {
            this.from = from;
        }

        public Builder addData(String key, String value) {
            data.put(key, value);
            return this;
        }

        public RemoteMessage build() {
            return new RemoteMessage(from, new HashMap<>(data));
        }
    }
}
