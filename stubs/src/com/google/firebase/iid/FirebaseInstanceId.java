// Stand-in for Firebase Instance ID (Google's push service cannot be reached here): the token is
// made once per install and kept in the app's preferences.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import cn.xiaochuankeji.appbase.BaseApplication;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        SharedPreferences prefs = BaseApplication.getAppContext().getSharedPreferences("firebase", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString("token", token).apply();
        }
        return token;
    }
}
