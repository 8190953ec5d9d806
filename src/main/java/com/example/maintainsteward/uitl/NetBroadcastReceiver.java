/*
 * A broadcast receiver that forwards every intent it receives, whatever its action, to all
 * listeners in a static shared set, in the order they were added.
 */
package com.example.maintainsteward.uitl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * 网络变化的广播
 */
public class NetBroadcastReceiver extends BroadcastReceiver {
	// 每个监听者只保存一次, 重复添加无效
	public static LinkedHashSet<netEventHandler> mListeners = new LinkedHashSet<netEventHandler>();

	@Override
	public void onReceive(Context context, Intent intent) {
		// Iterating over a copy lets a handler add or remove listeners inside onNetChange without
		// breaking the loop.
		for (netEventHandler handler : new ArrayList<netEventHandler>(mListeners)) {
			handler.onNetChange();
		}
	}

	public interface netEventHandler {
		void onNetChange();
	}
}
