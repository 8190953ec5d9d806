/*
 * Handles push broadcasts by their integer "action" extra. Code 10001 carries a JSON payload whose
 * MsgType picks an action for order OrderID. Some types go to a GlobelController notification,
 * some open OrserverProceedActivity, and some choose between the two by whether that activity is
 * on top. Code 10002 saves the push client id in MyApplication and its preferences, and other
 * codes are ignored.
 */
package com.example.maintainsteward.uitl;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.example.maintainsteward.GlobelController;
import com.example.maintainsteward.LoginActiviy;
import com.example.maintainsteward.MyApplication;
import com.example.maintainsteward.R;
import com.example.maintainsteward.activity.OrserverProceedActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class UserReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));
		// A missing "action" extra reads as 0 and falls to default.
		switch (bundle.getInt("action")) {
		case 10001:
			// 获取透传（payload）数据
			byte[] payload = intent.getByteArrayExtra("payload");
			if (payload != null) {
				try {
					// Decoded with the platform default charset.
					String data = new String(payload);
					JSONObject jsondata = new JSONObject(data);
					// Both keys are needed for every type, even "anotherplace", which ignores the
					// id; a missing key jumps to the catch and nothing happens.
					String messageType = jsondata.getString("MsgType");
					int orderId = jsondata.getInt("OrderID");
					// For this type and for Notifigodown, NotifiSubmittedsuccessfully and
					// Notifistartfuwu, the activity opens only when it is not on top; when it is
					// on top, nothing is done here.
					if (messageType.equals("Notifijiedan")) {
						if (!isTopActivity(context,
								OrserverProceedActivity.class)) {
							Intent intent1 = new Intent(context,
									OrserverProceedActivity.class);
							// A receiver context is not an Activity, so a new task is needed to
							// start one.
							intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent1.putExtra("orderid", orderId);
							context.startActivity(intent1);
						}
					} else if (messageType.equals("Informedbysingle")) {
						GlobelController.getInstance().notifyOrderGet(orderId);
					} else if (messageType.equals("Notifivipdeleteorder")) {
						// When the screen is on top, the controller and a toast report the cancel;
						// otherwise the screen opens for that order.
						if (isTopActivity(context,
								OrserverProceedActivity.class)) {
							GlobelController.getInstance().notifyOrderCancel(
									orderId);
							Tools.toast(context, context.getResources()
									.getString(R.string.cancel_order));
						} else {
							Intent intent1 = new Intent(context,
									OrserverProceedActivity.class);
							intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent1.putExtra("orderid", orderId);
							context.startActivity(intent1);
						}
					} else if (messageType.equals("quxiaoorder")) {
						// Unlike Notifivipdeleteorder, this type only notifies the controller and
						// never opens a screen.
						GlobelController.getInstance().notifyOrderCancel(
								orderId);
					} else if (messageType.equals("Notifigodown")) {
						if (!isTopActivity(context,
								OrserverProceedActivity.class)) {
							Intent intent1 = new Intent(context,
									OrserverProceedActivity.class);
							intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent1.putExtra("orderid", orderId);
							context.startActivity(intent1);
						}
					} else if (messageType.equals("woekergoto")) {
						GlobelController.getInstance().notifyWorkerArrived(
								orderId);
					} else if (messageType.equals("NotifiSubmittedsuccessfully")) {
						if (!isTopActivity(context,
								OrserverProceedActivity.class)) {
							Intent intent1 = new Intent(context,
									OrserverProceedActivity.class);
							intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent1.putExtra("orderid", orderId);
							context.startActivity(intent1);
						}
					} else if (messageType.equals("Submittedsuccessfully")) {
						GlobelController.getInstance().notifySubmitServiceFee(
								orderId);
					} else if (messageType.equals("Notifistartfuwu")) {
						if (!isTopActivity(context,
								OrserverProceedActivity.class)) {
							Intent intent1 = new Intent(context,
									OrserverProceedActivity.class);
							intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent1.putExtra("orderid", orderId);
							context.startActivity(intent1);
						}
					} else if (messageType.equals("Notifiendfuwu")) {
						// Notifiendfuwu, Notifiviporderbjxx and Notifivipxtnew all notify the
						// controller when the screen is on top and open it otherwise.
						if (isTopActivity(context,
								OrserverProceedActivity.class)) {
							GlobelController.getInstance()
									.notifyOrderStop(orderId);
						} else {
							Intent intent1 = new Intent(context,
									OrserverProceedActivity.class);
							intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent1.putExtra("orderid", orderId);
							context.startActivity(intent1);
						}
					} else if (messageType.equals("startfuwu")) {
						GlobelController.getInstance().notifyOrderService(
								orderId);
					} else if (messageType.equals("endfuwu")) {
						GlobelController.getInstance().notifyOrderStop(orderId);
					} else if (messageType.equals("Notifiviporderbjxx")) {
						if (isTopActivity(context,
								OrserverProceedActivity.class)) {
							GlobelController.getInstance().notifyBackgroundOrder(orderId);
						} else {
							Intent intent1 = new Intent(context,
									OrserverProceedActivity.class);
							intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent1.putExtra("orderid", orderId);
							context.startActivity(intent1);
						}
					}else if (messageType.equals("Notifivipxtnew")) {
						if (isTopActivity(context,
								OrserverProceedActivity.class)) {
							GlobelController.getInstance().notifysystemtongzhi(orderId);
						} else {
							Intent intent1 = new Intent(context,
									OrserverProceedActivity.class);
							intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent1.putExtra("orderid", orderId);
							context.startActivity(intent1);
						}
					} else if (messageType.equals("Customerservice")) {
						// The id goes out under both "guangboid" and "orderid", and then the
						// controller is notified as well.
						Intent intent1 = new Intent("refesh.broadcast.action");
						intent1.putExtra("guangboid", orderId);
					    intent1.putExtra("orderid", orderId);
						context.sendBroadcast(intent1);
						//广播接收器接收
						GlobelController.getInstance().notifysystemtongzhi(orderId);
					}else if (messageType.equals("anotherplace")) {
						//该账号异地登录
						AppUtils.showInfo(context, "您的账号已在异地登录");
						// Activities are closed and every preference is cleared, including
						// "channel_id", before the login screen opens.
						MyApplication.instance.finishActivity();
						MyApplication.preferences.edit().clear().commit();
						Intent intent2 = new Intent(context,LoginActiviy.class);
						intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent2);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			break;
		case 10002:
			// 获取ClientID(CID)
			String cid = bundle.getString("clientid");
			// Kept in the static field for this process and in preferences across restarts.
			MyApplication.channel_id = cid;
			MyApplication.preferences.edit()
		    .putString("channel_id", cid)
			.commit();
			break;

		default:
			break;
		}
	}

	/**
	 * Compares the top activity of the most recent task with cls; since API 21, getRunningTasks
	 * returns only the caller's own tasks.
	 */
	private boolean isTopActivity(Context context, Class<?> cls) {
		boolean isTop = false;

		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Relies on at least one task in the list; an empty list would throw
		// IndexOutOfBoundsException.
		ComponentName cn = activityManager.getRunningTasks(1).get(0).topActivity;
		Log.d("TAG", "isTopActivity = " + cn.getClassName());

		// contains, not equals, so a class name that has cls's name as a prefix, such as one
		// ending in "Activity2", also counts as on top.
		if (cn.getClassName().contains(cls.getName())) {
			isTop = true;
		}
		Log.d("TAG", "isTop = " + isTop);
		return isTop;
	}
}
