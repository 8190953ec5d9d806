/*
 * Changes the signed-in user's phone number in two steps: request a code for the typed number,
 * then submit the number with that code. Tapping the code link locks the phone field, starts a
 * per-second countdown on a Timer and posts "GetTestIng"; a successful reply stores the returned
 * code in codename. Submitting checks that both fields are filled and that the typed code equals
 * codename, then posts "updatetel". On success it broadcasts the new number and closes. The
 * countdown reaches time, task and the views through runOnUiThread, and onDestroy cancels the
 * timer.
 */
package com.example.maintainsteward.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.maintainsteward.MyApplication;
import com.example.maintainsteward.R;
import com.example.maintainsteward.uitl.AppUtils;
import com.example.maintainsteward.uitl.HttpUtil;
import com.example.maintainsteward.uitl.MyJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class EditPhoneActivity extends Activity implements View.OnClickListener {
	private ImageView leftbtn;
	private TextView heartTitile;
	private RelativeLayout liea;
	private EditText et_admin;
	private EditText et_msgCode;
	private Button submitBtn;
	private TextView yanzhenma;
	/**
	 * Holds the code from the last successful GetTestIng reply. The submit check compares the
	 * typed code against it exactly, without trimming.
	 */
	private String codename = "";
	private Timer timer = new Timer();
	private TimerTask task;
	/**
	 * time is the countdown value in seconds and is reset on every call to Timers. userid is -1
	 * when no user id is stored.
	 */
	private int time = 120,userid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_phone);
		MyApplication.instance.addActivities(this);
		inview();
	}

	private void inview() {
		persononset();

	}

	private void persononset() {
		// Read once when the screen is built, so it keeps this value while the screen is open.
		userid = MyApplication.preferences.getInt("user_id", -1);
		leftbtn = (ImageView) findViewById(R.id.left_img);
		leftbtn.setImageResource(R.drawable.return2);
		leftbtn.setVisibility(View.VISIBLE);
		leftbtn.setOnClickListener(this);

		heartTitile = (TextView) findViewById(R.id.center_text);
		heartTitile.setText("修改手机");
		liea = (RelativeLayout) findViewById(R.id.title_top);
		heartTitile.setTextColor(getResources().getColor(R.color.heat));
		liea.setBackgroundColor(getResources().getColor(R.color.heatbg));
		
		et_admin = (EditText) findViewById(R.id.et_admin);
		et_msgCode = (EditText) findViewById(R.id.et_msgCode);
		
		submitBtn = (Button) findViewById(R.id.submit);
		submitBtn.setOnClickListener(this);
		yanzhenma = (TextView) findViewById(R.id.yanzhengma_tv);
		yanzhenma.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_img:
			finish();
			break;
		case R.id.yanzhengma_tv:
			// Only checks that something was typed. The countdown starts before the request is
			// sent, whatever the server then answers.
			if (et_admin.length()>0) {
				Timers();
				getcode(et_admin.getText().toString().trim());
			}else{
				AppUtils.showInfo(this, "请输入手机号!");
			}
			break;
		case R.id.submit:
			// Checks run in the order code, phone, match, so the first failing check decides which
			// message appears.
			if (et_msgCode.length() > 0) {
				if (et_admin.length() > 0) {
					if (et_msgCode.getText().toString().equals(codename)) {
						updatePhone();
					}else{
						AppUtils.showInfo(this, "您的验证码有误!");
					}
				} else {
					AppUtils.showInfo(this, "请输入手机号!");
				}
			} else {
				AppUtils.showInfo(this, "请输入验证码!");
			}
			break;
		default:
			break;
		}
	}
	// 验证码倒计时，期间手机号不可修改
	private void Timers() {
		et_admin.setEnabled(false);
		// Cancelling the previous task stops a running countdown, so two tasks never decrement
		// time together.
		if (task != null) {
			task.cancel();
		}
		task = new TimerTask() {
			public void run() {
				// Timer callbacks run on the timer thread, so the view updates are posted to the
				// UI thread.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Trace with time at 30: the first tick shows 30, later ticks count down
						// to 1, and the 31st tick, at 0, re-enables the phone field, restores the
						// label and cancels the task. That leaves time at -1.
						if (time <= 0) {
							et_admin.setEnabled(true);
							yanzhenma.setText("获取验证码");
							task.cancel();
						} else {
							yanzhenma.setText(time + "s后重新获取");
						}
						time--;
					}
				});
			}
		};
		// Set before scheduling, so every countdown starts from 30 regardless of the field's
		// initial 120.
		time = 30;
		// A delay of 0 makes the first tick immediate, followed by one tick every 1000 ms.
		timer.schedule(task, 0, 1000);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the timer stops any running countdown, so no UI update is posted after
		// destruction.
		timer.cancel();
	}

	private void getcode(String phone) {
		RequestParams params = new RequestParams();
		params.put("Phone", phone);
		HttpUtil.post("GetTestIng", HttpUtil.PUBLIC_URL_TYPE, params,
				new MyJsonHttpResponseHandler(this) {
					@Override
					public void onSuccess(int statusCode,
							Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							switch (response.getInt("state")) {
							case 1:
								AppUtils.showInfo(EditPhoneActivity.this, response.getString("msg"));
								// Only state 1 stores a code; any other reply keeps the previous
								// one.
								codename = response.getString("TestIng");
								break;

							default:
								AppUtils.showInfo(EditPhoneActivity.this, response.getString("msg"));
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	private void updatePhone(){
		RequestParams params = new RequestParams();
		// The phone number is trimmed, but the code is sent as typed.
		params.put("userid", userid);
		params.put("tel", et_admin.getText().toString().trim());
		params.put("code", et_msgCode.getText().toString());
		HttpUtil.post("updatetel", HttpUtil.USER_URL_TYPE, params,
				new MyJsonHttpResponseHandler(this) {
					@Override
					public void onSuccess(int statusCode,
							Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							switch (response.getInt("state")) {
							case 1:
								AppUtils.showInfo(EditPhoneActivity.this, response.getString("msg"));
								// Receivers registered for this action get the trimmed number
								// under "new_phone". The field is read again here, after the
								// reply, so the value is its current text.
								Intent intent = new Intent("update_phone.broadcast.action");
								String new_phone = et_admin.getText().toString().trim();
								intent.putExtra("new_phone", new_phone);
								sendBroadcast(intent);
								finish();
								break;

							default:
								AppUtils.showInfo(EditPhoneActivity.this, response.getString("msg"));
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
}
