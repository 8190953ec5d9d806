package com.example.maintainsteward.payapi;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

import java.util.Locale;

/**
 * 支付宝支付: the order is built from the subject and the amount. The pay call blocks, so it runs
 * on its own thread; the result reaches the listener on the main thread, "9000" being success.
 */
public class AliPayUtil {
	private Activity activity;
	private String subject;
	private double money;
	private AliPayListener aliPayListener;

	public interface AliPayListener {
		void success(String resultStatus);

		void failed(String resultStatus);
	}

	public AliPayUtil(Activity activity, String subject, double money) {
		this.activity = activity;
		this.subject = subject;
		this.money = money;
	}

	public void setAliPayListener(AliPayListener aliPayListener) {
		this.aliPayListener = aliPayListener;
	}

	public void pay() {
		final String orderInfo = "out_trade_no=\"" + System.currentTimeMillis() + "\"&subject=\"" + subject
				+ "\"&total_fee=\"" + String.format(Locale.US, "%.2f", money) + "\"";
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = new PayTask(activity).pay(orderInfo, true);
				int start = result.indexOf("resultStatus={") + "resultStatus={".length();
				final String resultStatus = result.substring(start, result.indexOf("}", start));
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if ("9000".equals(resultStatus)) {
							aliPayListener.success(resultStatus);
						} else {
							aliPayListener.failed(resultStatus);
						}
					}
				});
			}
		}).start();
	}
}
