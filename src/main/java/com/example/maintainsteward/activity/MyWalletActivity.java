/*
 * Wallet screen showing the coin balance and the total value of cash coupons, with an entry to the
 * coupon list. The balance is fetched once in onCreate, while the coupon total is fetched on every
 * onResume, so returning from MyVoucheActivity shows a fresh figure. Both are asynchronous posts
 * whose callbacks write into text views that persononset binds, so the views must be found before
 * either request is sent.
 */
package com.example.maintainsteward.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.maintainsteward.MyApplication;
import com.example.maintainsteward.R;
import com.example.maintainsteward.uitl.AppUtils;
import com.example.maintainsteward.uitl.HttpUtil;
import com.example.maintainsteward.uitl.MyJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MyWalletActivity extends Activity implements View.OnClickListener {
	private LinearLayout daijinquan;
	private TextView heartTitile;
	private ImageView leftbtn, rightbtn;
	private TextView coinNumberTextView;
	private TextView cashCouponMoneyTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_wallet);
		MyApplication.instance.addActivities(this);
		inview();
		getUserInfo();
	}

	private void inview() {
		daijinquan = (LinearLayout) findViewById(R.id.daijinquan_list);
		daijinquan.setOnClickListener(this);
		persononset();
	}

	private void persononset() {
		leftbtn = (ImageView) findViewById(R.id.left_img);
		leftbtn.setImageResource(R.drawable.return_icon);
		leftbtn.setVisibility(View.VISIBLE);
		leftbtn.setOnClickListener(this);

		heartTitile = (TextView) findViewById(R.id.center_text);
		heartTitile.setText("我的钱包");
		
		coinNumberTextView = (TextView)findViewById(R.id.tv_coin_number);
		cashCouponMoneyTextView = (TextView)findViewById(R.id.tv_cash_coupon_money);
	}

	/**
	 * 更新代金券总金额
	 */
	private void setCashCouponTotalMoney() {
		// Falls back to 0 when no user id is stored, unlike getUserInfo, which falls back to -1.
		int userId = MyApplication.preferences.getInt("user_id",0);
		RequestParams params = new RequestParams();
		params.add("vipuserid", userId + "");
		HttpUtil.post("getallquanmoney", HttpUtil.USER_URL_TYPE,params, new MyJsonHttpResponseHandler(this) {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				try {
					// The string is parsed to a double, so "12" is shown as "￥12.0"; a missing key
					// or non-numeric value lands in the catch and shows an error toast.
					double money = Double.parseDouble(response.getString("money"));
					cashCouponMoneyTextView.setText("￥"+money);
				} catch (Exception e){
					AppUtils.showInfo(MyWalletActivity.this, "解析数据错误");
				}
			}
		});
	}
	@Override
	protected void onResume() {
		// onResume always follows onCreate, so the text views are already bound when this request
		// returns.
		setCashCouponTotalMoney();
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.left_img:
			finish();
			break;
		case R.id.daijinquan_list:
			intent = new Intent(this, MyVoucheActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void getUserInfo() {
		RequestParams params = new RequestParams();
		params.put("userid", MyApplication.preferences.getInt("user_id", -1));
		HttpUtil.post("getusermodel", HttpUtil.PUBLIC_URL_TYPE, params, new MyJsonHttpResponseHandler(
				this) {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				// The parent handler runs before the state is checked.
				super.onSuccess(statusCode, headers, response);
				try {
					switch (response.getInt("state")) {
					case 1:
						// The balance string is shown as is with a "币" suffix; any other state
						// shows the server's msg text instead.
						coinNumberTextView.setText(response.getString("balance")+"币");
						break;
					default:
						AppUtils.showInfo(MyWalletActivity.this, response.getString("msg"));
						break;
					}
				} catch (JSONException e) {
					AppUtils.showInfo(MyWalletActivity.this, "解析数据错误");
				}
			}
		});
	}
}
