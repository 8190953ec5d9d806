/*
 * Reports the active connection as 0 for none, 1 for Wi-Fi, and 2 for any other connected type.
 */
package com.example.maintainsteward.uitl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetUtil {
	private static final int NETWORN_NONE = 0;
	private static final int NETWORN_WIFI = 1;
	private static final int NETWORN_MOBILE = 2;

	public static int getNetworkState(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// When there is no active network this is null, and it is handled the same as a
		// disconnected one. The constants are private, so callers compare against the literal
		// values.
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return NETWORN_NONE;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return NETWORN_WIFI;
		}
		return NETWORN_MOBILE;
	}
}
