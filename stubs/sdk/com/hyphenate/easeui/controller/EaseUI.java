// Stand-in for the EaseUI kit of the Hyphenate IM SDK: its new-message notifier vibrates through Android's Vibrator.
package com.hyphenate.easeui.controller;

import android.content.Context;
import android.os.Vibrator;

import com.hyphenate.chat.EMMessage;

public class EaseUI {
    private static final EaseUI instance = new EaseUI();
    private final EaseNotifier notifier = new EaseNotifier();
    private Context context;

    public static EaseUI getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public EaseNotifier getNotifier() {
        return notifier;
    }

    public class EaseNotifier {
        /**
         * Only vibrates and plays no tone, unlike EaseUI, whose notifier also plays the
         * notification sound.
         */
        public void viberateAndPlayTone(EMMessage message) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(new long[] { 0, 180, 80, 120 }, -1);
        }
    }
}
