// Stand-in for the Getui push SDK (push service): hands the app its client id (one per install, kept in the stand-in's own preferences) and pushed payloads by broadcasts to the app's push receiver, as the service does.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
    private static final String RECEIVER = "com.example.maintainsteward.uitl.UserReceiver";
    private static final PushManager instance = new PushManager();

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("igexin_push", Context.MODE_PRIVATE);
        String clientId = prefs.getString("clientid", null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("clientid", clientId).commit();
        }
        deliver(context, new Intent().putExtra("action", 10002).putExtra("clientid", clientId));
    }

    // the push service's side: a payload pushed to this install
    public void push(Context context, String payload) {
        deliver(context, new Intent().putExtra("action", 10001).putExtra("payload", payload.getBytes()));
    }

    private void deliver(Context context, Intent intent) {
        context.sendBroadcast(intent.setClassName(context, RECEIVER));
    }
}
