/*
 * Hosts four tab fragments in a MyViewPager and switches between them with the rb1 to rb4 buttons.
 * Every tab but the first needs a user_id saved at login; without one, its button opens
 * LoginActiviy instead. When a user_id exists at start, the activity asks the server whether the
 * account was used on another device. It also fetches an IM login name and signs in to the chat
 * client with it. An IM message listener is registered in onCreate and removed in onDestroy, and
 * the back key exits only when pressed twice.
 */
package com.example.maintainsteward;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.example.maintainsteward.fragment.FindFreagment;
import com.example.maintainsteward.fragment.HomeFragment;
import com.example.maintainsteward.fragment.MyselfFragment;
import com.example.maintainsteward.fragment.OrderFragment;
import com.example.maintainsteward.uitl.AppUtils;
import com.example.maintainsteward.uitl.HttpUtil;
import com.example.maintainsteward.uitl.MyJsonHttpResponseHandler;
import com.example.maintainsteward.view.MyViewPager;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.controller.EaseUI;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity implements View.OnClickListener,
		ViewPager.OnPageChangeListener {
	private MyViewPager viewPager;
	private SharedPreferences sharedPreferences;
	/**
	 * Taken from the intent's "flag" extra, defaulting to "1"; the value "5" sends the user
	 * straight to the login screen.
	 */
	private String flag = "1";

	/**
	 * Time of the last back press that showed the exit hint; 0 means none yet.
	 */
	private long exitTime = 0L;
	private LinearLayout ll_show_context;

	/**
	 * Only indexes 0 to 3 are filled and read.
	 */
	private RadioButton[] rbArray = new RadioButton[5];;

	private Fragment mF1, mF2, mF3, mF4;

	/**
	 * Set only in onCreate from preferences; -1 means no saved login, which gates tabs 2 to 4 and
	 * the server calls.
	 */
	private int userid;
	private Fragment[] fragmentAry = null;
	private FragmentManager manager = getSupportFragmentManager();
	private int type = 0, logintype = 0;
	private int current = 0; // 当前点击的tab

	int selectedIndex;
	// 声明AMapLocationClient类对象
	private AMapLocationClient mLocationClient;
	// 声明AMapLocationClientOption对象
	private AMapLocationClientOption mLocationOption;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		MyApplication.instance.addActivities(this);

		flag = getIntent().getStringExtra("flag");
		if (flag == null) {
			flag = "1";
		}
		setViews();

		// The message listener is added whether or not anyone is logged in, and onDestroy removes
		// it again.
		EMClient.getInstance().chatManager().addMessageListener(msgListener);
		userid = MyApplication.preferences.getInt("user_id", -1);
		if (userid != -1) {
			unusualLogin();
			getHX();
		}
	}

	private void setViews() {
		rbArray[0] = (RadioButton) findViewById(R.id.rb1);
		rbArray[1] = (RadioButton) findViewById(R.id.rb2);
		rbArray[2] = (RadioButton) findViewById(R.id.rb3);
		rbArray[3] = (RadioButton) findViewById(R.id.rb4);

		// The first tab starts selected and highlighted to match page 0 shown by the pager.
		rbArray[0].setSelected(true);
		rbArray[0].setTextColor(Color.parseColor("#FF7028"));
		rbArray[1].setTextColor(Color.parseColor("#333333"));
		rbArray[2].setTextColor(Color.parseColor("#333333"));
		rbArray[3].setTextColor(Color.parseColor("#333333"));
		mF1 = new HomeFragment();

		mF2 = new FindFreagment();
		mF3 = new OrderFragment();
		mF4 = new MyselfFragment();

		// 给FragmentAry赋值，它们是四个子Fragment
		fragmentAry = new Fragment[] { mF1, mF2, mF3, mF4 };

		this.viewPager = (MyViewPager) this.findViewById(R.id.viewPager);
		// Paging is switched off on the custom pager, and setCurrentItem from the tab buttons
		// moves between pages.
		this.viewPager.setPagingEnabled(false);
		viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
		viewPager.setCurrentItem(0);
		// With a limit of 4 and only four pages, the pager keeps every fragment alive instead of
		// rebuilding it when the user switches tabs.
		viewPager.setOffscreenPageLimit(4);// 缓存所有viewpager，防止重新加载

		// Runs after the views are built; this activity finishes at once and only LoginActiviy
		// stays visible.
		if (flag.equals("5")) {
			Intent intent = new Intent();

			intent.setClass(MainActivity.this,
					LoginActiviy.class);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		// Each tab branch sets all four selected states and text colours, orange for the chosen
		// tab and dark grey for the rest, so exactly one tab stays highlighted.
		switch (v.getId()) {
		case R.id.rb1:
			rbArray[0].setSelected(true);
			rbArray[1].setSelected(false);
			rbArray[2].setSelected(false);
			rbArray[3].setSelected(false);

			rbArray[0].setTextColor(Color.parseColor("#FF7028"));
			rbArray[1].setTextColor(Color.parseColor("#333333"));
			rbArray[2].setTextColor(Color.parseColor("#333333"));
			rbArray[3].setTextColor(Color.parseColor("#333333"));
			viewPager.setCurrentItem(0);
			break;

		case R.id.rb2:
			// Without a saved login the page does not change and the login screen opens over this
			// one.
			if (userid != -1) {
				viewPager.setCurrentItem(1);
				rbArray[0].setSelected(false);
				rbArray[1].setSelected(true);
				rbArray[2].setSelected(false);
				rbArray[3].setSelected(false);

				rbArray[0].setTextColor(Color.parseColor("#333333"));
				rbArray[1].setTextColor(Color.parseColor("#FF7028"));
				rbArray[2].setTextColor(Color.parseColor("#333333"));
				rbArray[3].setTextColor(Color.parseColor("#333333"));

			} else {
				Intent intent = new Intent(this, LoginActiviy.class);
				startActivity(intent);
			}

			break;
		case R.id.rb3:
			if (userid != -1) {
				viewPager.setCurrentItem(2);
				rbArray[0].setSelected(false);
				rbArray[1].setSelected(false);
				rbArray[2].setSelected(true);
				rbArray[3].setSelected(false);

				rbArray[0].setTextColor(Color.parseColor("#333333"));
				rbArray[1].setTextColor(Color.parseColor("#333333"));
				rbArray[2].setTextColor(Color.parseColor("#FF7028"));
				rbArray[3].setTextColor(Color.parseColor("#333333"));

			} else {

				Intent intent = new Intent(this, LoginActiviy.class);
				startActivity(intent);
			}
			break;

		case R.id.rb4:

			if (userid != -1) {

				viewPager.setCurrentItem(3);
				rbArray[0].setSelected(false);
				rbArray[1].setSelected(false);
				rbArray[2].setSelected(false);
				rbArray[3].setSelected(true);

				rbArray[0].setTextColor(Color.parseColor("#333333"));
				rbArray[1].setTextColor(Color.parseColor("#333333"));
				rbArray[2].setTextColor(Color.parseColor("#333333"));
				rbArray[3].setTextColor(Color.parseColor("#FF7028"));
			} else {
				Intent intent = new Intent(this, LoginActiviy.class);
				startActivity(intent);
			}

			break;
		}

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int pos) {
		// Keeps the tab buttons checked in step with the page. Pages 2 and 3 also open the login
		// screen when no user_id is saved, but still mark their button checked.
		switch (pos) {
		case 0:
			rbArray[0].setChecked(true);
			break;
		case 1:
			rbArray[1].setChecked(true);
			break;
		case 2:
			if (userid != -1) {
			} else {
				Intent intent = new Intent(this, LoginActiviy.class);
				startActivity(intent);
			}
			rbArray[2].setChecked(true);
			break;
		case 3:
			if (userid == -1) {
				Intent intent = new Intent(this, LoginActiviy.class);
				startActivity(intent);
			}
			rbArray[3].setChecked(true);
			break;

		}

	}

	/**
	 * Always returns the same four fragment instances built in setViews, by position 0 to 3.
	 */
	class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int pos) {
			return fragmentAry[pos];
		}

		@Override
		public int getCount() {
			return fragmentAry.length;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Every back key event is consumed, down and up alike. Only the first ACTION_DOWN, with a
		// repeat count of 0, counts as a press, so holding the key down does not exit.
		boolean is_return = true;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {
				this.exitApp();
			}
		} else {
			is_return = super.dispatchKeyEvent(event);
		}
		return is_return;
	}

	/**
	 * Posts the saved id and channel_id to judgeisanotherlogin. State 1 needs no action. State 2
	 * means the account was used elsewhere: all tracked activities are finished, every preference
	 * is cleared, the IM client logs out and the login screen opens. Any other state shows the
	 * server's msg.
	 */
	private void unusualLogin() {
		RequestParams params = new RequestParams();
		params.put("type", type);
		params.put("id", userid);
		params.put("logintype", logintype);
		params.put(
				"chinaid",
				MyApplication.preferences.getString("channel_id",
						null));
		params.put("ioschinaid", "");
		HttpUtil.post("judgeisanotherlogin", HttpUtil.PUBLIC_URL_TYPE, params,
				new MyJsonHttpResponseHandler(this) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							switch (response.getInt("state")) {
							case 1:
								break;

							case 2:
								AppUtils.showInfo(MainActivity.this,
										"该账号在不同设备登录过，请重新登录");
								MyApplication.instance.finishActivity();
								MyApplication.preferences.edit().clear().commit();
								EMClient.getInstance().logout(true);
								startActivity(new Intent(MainActivity.this,
										LoginActiviy.class));
								break;
							default:
								AppUtils.showInfo(MainActivity.this,
										response.getString("msg"));
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	private void exitApp() {
		// Trace: a first press at time t shows the hint and sets exitTime to t. A second press at
		// t + 1500 ms is within 2000 ms, so the app closes. A press at t + 2500 ms only shows the
		// hint again. Since exitTime starts at 0, the first press always shows the hint.
		if (System.currentTimeMillis() - exitTime > 2000) {
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			MyApplication.instance.finishActivity();
		}
	}

	/**
	 * Runs for each batch of incoming chat messages. For every message it plays the notifier's
	 * tone and vibration and sends one "msg.broadcast.action" broadcast, so n messages give n
	 * broadcasts.
	 */
	EMMessageListener msgListener = new EMMessageListener() {

		@Override
		public void onMessageReceived(List<EMMessage> messages) {
			// 提示新消息
			for (EMMessage message : messages) {
				String username = null;
				// 群组消息
				if (message.getChatType() == EMMessage.ChatType.GroupChat
						|| message.getChatType() == EMMessage.ChatType.ChatRoom) {
					username = message.getTo();
				} else {
					// 单聊消息
					username = message.getFrom();
				}

				// 声音和震动提示有新消息
				EaseUI.getInstance().getNotifier()
						.viberateAndPlayTone(message);
				Intent intent = new Intent("msg.broadcast.action");
				sendBroadcast(intent);
			}
		}

		@Override
		public void onCmdMessageReceived(List<EMMessage> messages) {

		}

		@Override
		public void onMessageReadAckReceived(List<EMMessage> messages) {

		}

		@Override
		public void onMessageDeliveryAckReceived(List<EMMessage> message) {

		}

		@Override
		public void onMessageChanged(EMMessage message, Object change) {

		}
	};

	/**
	 * Signs in to the chat server under the given name. On success it loads groups and
	 * conversations on the UI thread. The progress and error callbacks do nothing.
	 */
	private void HXLogin(String username) {
		String password = "YOUR_IM_PASSWORD";
		EMClient.getInstance().login(username, password, new EMCallBack() {
			@Override
			public void onSuccess() {

				runOnUiThread(new Runnable() {

					@Override
					public void run() {

						EMClient.getInstance().groupManager().loadAllGroups();
						EMClient.getInstance().chatManager()
								.loadAllConversations();
						Log.d("main", "登录聊天服务器成功！");
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(int code, String message) {

			}
		});
	}

	/**
	 * Asks the server for the IM login name of the saved user. On state 1 it stores the name under
	 * "im" and signs in with it; any other state does nothing.
	 */
	public void getHX() {
		RequestParams params = new RequestParams();
		params.put("type", 0);
		params.put("userid", userid);
		HttpUtil.post("gethxloginname", HttpUtil.PUBLIC_URL_TYPE, params,
				new MyJsonHttpResponseHandler(this) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						// A reply that arrives after the activity started finishing is dropped, so
						// no chat login starts for a closing screen.
						if (isFinishing()) {
							return;
						}
						try {
							switch (response.getInt("state")) {
							case 1:
								String hxloginname = response
										.getString("hxloginname");
								MyApplication.preferences.edit()
										.putString("im", hxloginname).commit();
								HXLogin(hxloginname);

								break;
							default:

								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with addMessageListener in onCreate, so a destroyed activity no longer gets
		// message callbacks.
		EMClient.getInstance().chatManager().removeMessageListener(msgListener);
	}

}
