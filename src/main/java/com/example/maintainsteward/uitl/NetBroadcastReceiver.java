package com.example.maintainsteward.uitl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * 网络变化的广播
 */
public class NetBroadcastReceiver extends BroadcastReceiver {
	public static ArrayList<netEventHandler> mListeners = new ArrayList<netEventHandler>();

	@Override
	public void onReceive(Context context, Intent intent) {
		for (netEventHandler handler : new ArrayList<netEventHandler>(mListeners)) {
			handler.onNetChange();
		}
	}

	public interface netEventHandler {
		void onNetChange();
	}
}
