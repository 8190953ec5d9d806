/*
 * Logs a user in by phone number and SMS code. Tapping the code button checks the phone format,
 * starts a 120-second countdown on the button and posts GetTestIng. The code that request returns
 * is kept in yanzhen. The login button passes the phone and the stored channel_id to
 * userLoginByPhone. It checks the phone, the channel id and the typed code against yanzhen before
 * it posts viplogin. On a state of 1 it saves user_id and the phone, opens MainActivity and closes
 * itself.
 */
package com.example.maintainsteward;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.maintainsteward.activity.WebShowActivity;
import com.example.maintainsteward.cls.Userinfo;
import com.example.maintainsteward.ui.CustomProgressDialog;
import com.example.maintainsteward.uitl.AppUtils;
import com.example.maintainsteward.uitl.GlobalConsts;
import com.example.maintainsteward.uitl.HttpUtil;
import com.example.maintainsteward.uitl.MyJsonHttpResponseHandler;
import com.igexin.sdk.PushManager;
import com.loopj.android.http.RequestParams;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActiviy extends Activity implements View.OnClickListener {

	private ImageView overPriject;
	private EditText moblie_Number; // 手机号码
	private EditText codenumber; // 验证码
	/**
	 * One Timer serves every countdown, and onDestroy cancels it so no tick touches views after
	 * the screen is gone.
	 */
	private Timer timer = new Timer(); // 获取验证码定时器
	private Button btn_get_wordNumber; // 获取验证码按钮
	private TimerTask task; // 设置定时
	/**
	 * Seconds left on the countdown, set to 120 by Timers and lowered by one each tick.
	 */
	private int time = 120; // 获取验证码冷却时间
	/**
	 * Stays null until a GetTestIng reply with a non-zero state arrives, and while it is null
	 * every login attempt is rejected as a wrong code.
	 */
	private String yanzhen;
	private Button btn_loginUser;
	private Button retru_back;

	private CustomProgressDialog dialog = null;
	private TextView zhuce;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_activiy);
		MyApplication.instance.addActivities(this);
		
		// Passes the application context rather than the activity, so the push SDK does not hold
		// on to this screen.
		PushManager.getInstance().initialize(this.getApplicationContext());

		dialog = new CustomProgressDialog(this).createDialog(this);
		initViews(); // 初始化LoginActivity界面
	}

	private void initViews() {
		moblie_Number = (EditText) findViewById(R.id.et_admin_phone);
		moblie_Number.clearFocus();
		codenumber = (EditText) findViewById(R.id.et_securitycode); // 验证码
		codenumber.clearFocus();
		/* 去注册页面 */

		zhuce = (TextView) findViewById(R.id.regester_xieyi);
		zhuce.setOnClickListener(this);

		btn_get_wordNumber = (Button) findViewById(R.id.btn_get_word);
		btn_get_wordNumber.setOnClickListener(this);
		/*
		 * 登录按钮
		 */
		btn_loginUser = (Button) findViewById(R.id.btn_login_home);
		btn_loginUser.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// channel_id comes from shared preferences with a null default, and
				// userLoginByPhone rejects null or empty with a busy-network message.
				userLoginByPhone(
						moblie_Number.getText().toString(),
						MyApplication.preferences.getString("channel_id", null));
			}
		});

		retru_back = (Button) findViewById(R.id.btn_back);
		retru_back.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_get_word:
			if (AppUtils.checkPhoneNumber(moblie_Number.getText().toString()))
			{
				// The countdown starts before the request is sent, so the button stays disabled
				// for the full countdown even if the request fails.
				Timers();
				getCode(moblie_Number.getText().toString());
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(codenumber.getWindowToken(), 0);
			} else {

				Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();

			}

			break;

		/* 点击注册 */
		case R.id.regester_xieyi:
			Intent intent = new Intent(this, WebShowActivity.class);
			// typeid 2 and id 0 are extras read by WebShowActivity to pick the agreement page
			// shown.
			intent.putExtra("typeid", 2);
			intent.putExtra("id", 0);
			intent.putExtra("title", "注册协议");
			startActivity(intent);

			break;

		default:

			break;

		}

	}

	/**
	 * Disables the button and ticks once a second on the Timer thread, handing each tick to the UI
	 * thread. Trace: the first tick shows "120s" and leaves time at 119. The tick with time 1
	 * shows "1s" and leaves 0. The next tick, 120 seconds in, re-enables the button, restores its
	 * text and cancels the task.
	 */
	private void Timers() {
		btn_get_wordNumber.setEnabled(false);
		// 实例化一个timeTask对象
		task = new TimerTask() {

			@Override
			public void run() {
				// TimerTask 是个抽象类,如果要在UI线程上操作程序，必须要使用runOnUiThread()方法
				runOnUiThread(new Runnable() {

					public void run() {
						// 完成时间比较
						if (time <= 0) {
							// 完成任务结束
							btn_get_wordNumber.setEnabled(true);
							btn_get_wordNumber.setText("获取验证码");
							// Cancelling the task stops only this countdown; the shared Timer
							// stays usable for the next Timers call.
							task.cancel();

						} else {
							// 距开始结束还有多少时间
							btn_get_wordNumber.setText(time + "s后重新获取");
						}
						// This also runs on the final tick, so time ends at -1 until the next
						// Timers call resets it.
						time--;
					}
				});
			}
		};
		// 参数(实例化的TimerTask,时间第一次执行延时,重复执行延时)
		time = 2 * 60;
		// A delay of 0 makes the first tick run at once, so the button shows the countdown
		// straight away.
		timer.schedule(task, 0, 1 * 1000);
	}

	public void userLoginByPhone(String userPhone, String chinaid) {

		// No fields of userModel are set in this method; the same object is handed to GlobalConsts
		// after a successful login.
		final Userinfo userModel = new Userinfo();
		if (userPhone == null || userPhone.isEmpty()) {

			AppUtils.showInfo(getApplicationContext(), "手机号不能为空!");

			return;
		}
		if (chinaid == null || chinaid.isEmpty()) {

			AppUtils.showInfo(getApplicationContext(), "网络繁忙,请稍后重试！");

			return;
		}

		// The typed code is trimmed and must equal the code saved from the GetTestIng reply
		// exactly.
		if (yanzhen == null
				|| !codenumber.getText().toString().trim().equals(yanzhen)) {
			AppUtils.showInfo(getApplicationContext(), "验证码错误!");

			return;

		}

		if (null != userPhone) {
			RequestParams params = new RequestParams();
			params.add("phone", userPhone);
			params.add("chinaid", chinaid);
			params.add("ioschinaid", "");
			params.add("logintype", "0");
			params.add("code", codenumber.getText().toString().trim());
			HttpUtil.post("viplogin", HttpUtil.USER_URL_TYPE, params,
					new MyJsonHttpResponseHandler(this) {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							try {
								// Only state 1 counts as success; any other state shows the
								// server's msg text.
								if (response.getInt("state") == 1) {
									AppUtils.showInfo(getApplicationContext(),
											"登录成功!");
									dialog.dismiss();
									// 记住登陆的user_id
									MyApplication.preferences.edit()
											.putInt("user_id",
													response.getInt("vipuserid"))
											.commit();
									// 记住用户的手机号，为全局变量
									GlobalConsts.USER_PHONE = userPhone;

									// 将登录成功的用户数据传递给全局工具类，用以全APP使用
									GlobalConsts.getInstance().setUserInfo(
											userModel);

									Intent intent = new Intent();

									intent.setClass(LoginActiviy.this,
											MainActivity.class);
									startActivity(intent);
									finish();

								} else {
									dialog.dismiss();
									AppUtils.showInfo(getApplicationContext(),
											response.getString("msg"));
								}
							} catch (JSONException e) {
								// A reply without the expected keys only closes the dialog and
								// shows nothing to the user.
								dialog.dismiss();

							}
						}
					});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		timer.cancel();
	}

	/**
	 * Asks the server to send a code for the number. Any reply whose state is not 0 is taken as
	 * success: its TestIng value is saved for the login check and its msg is shown.
	 */
	private void getCode(final String userMobilePhone) {
		if (null != userMobilePhone) {
			RequestParams params = new RequestParams();
			params.add("Phone", userMobilePhone);
			params.add("logintype", "0");
			params.add("type", "0");
			HttpUtil.post("GetTestIng", HttpUtil.PUBLIC_URL_TYPE, params,
					new MyJsonHttpResponseHandler(this) {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {

							try {
								if (response.getInt("state") != 0) {

									yanzhen = response.getString("TestIng");

									AppUtils.showInfo(LoginActiviy.this,
											response.getString("msg"));

									// The same code is also copied to GlobalConsts.MOBILE_RESULT
									// for use outside this screen.
									GlobalConsts.MOBILE_RESULT = response
											.getString("TestIng");

								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

							// The base handler runs only after the reply has been processed here.
							super.onSuccess(statusCode, headers, response);
						}

					});
		}
	}
}
