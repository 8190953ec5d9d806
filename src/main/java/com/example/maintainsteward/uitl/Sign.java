/*
 * Shared string constants: broadcast action names that Intents are sent and matched by, and the
 * WeChat Pay merchant id, app id and key.
 */
package com.example.maintainsteward.uitl;

public class Sign {
	public static final String MSG = "msg.broadcast.action";
	public static final String UPDATE_NAME = "update_name.broadcast.action";
	public static final String UPDATE_PHONE = "update_phone.broadcast.action";
	// 微信支付
				// 商户id
				public final static String WX_MCH_ID = "YOUR_WX_MCH_ID";
				// 注册应用的app_id
				public final static String WX_APP_ID = "YOUR_WX_APP_ID";
				// 微信的key
				public final static String WX_KEY = "YOUR_WX_KEY";
}
