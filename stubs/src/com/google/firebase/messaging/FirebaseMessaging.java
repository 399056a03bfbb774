// Stand-in for Firebase Cloud Messaging (Google's push service cannot be reached here): topic
// subscriptions are kept in the app's preferences, as the real client validates their names.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import cn.xiaochuankeji.appbase.BaseApplication;

import java.util.HashSet;
import java.util.Set;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void subscribeToTopic(String topic) {
        if (topic == null || !topic.matches("[a-zA-Z0-9-_.~%]{1,900}")) {
            throw new IllegalArgumentException("Invalid topic name: " + topic);
        }
        Set<String> topics = getTopics();
        topics.add(topic);
        prefs().edit().putStringSet("topics", topics).apply();
    }

    /** The topics this install is subscribed to. */
    public Set<String> getTopics() {
        return new HashSet<>(prefs().getStringSet("topics", new HashSet<String>()));
    }

    private static SharedPreferences prefs() {
        return BaseApplication.getAppContext().getSharedPreferences("firebase", Context.MODE_PRIVATE);
    }
}
