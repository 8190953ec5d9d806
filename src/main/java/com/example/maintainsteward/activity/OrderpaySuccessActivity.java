/*
 * Screen shown after an order is paid: it reads the worker and order ids from the launching
 * intent, asks the server whether the current user already follows that worker, and offers a
 * follow button and a button that goes on to the order-progress screen. The follow check and the
 * follow request both post the worker id and the stored user_id through HttpUtil. Their responses
 * write shifou, and the follow button's click handler reads it to choose between showing a notice
 * and sending a new request.
 */
package com.example.maintainsteward.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.maintainsteward.MyApplication;
import com.example.maintainsteward.R;
import com.example.maintainsteward.uitl.AppUtils;
import com.example.maintainsteward.uitl.HttpUtil;
import com.example.maintainsteward.uitl.MyJsonHttpResponseHandler;
import com.example.maintainsteward.uitl.NoDoubleClickListener;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderpaySuccessActivity extends Activity implements
		View.OnClickListener {
	private TextView heartTitile;
	private ImageView leftbtn;
	private RelativeLayout liea;
	private ImageView rightbtn;
	private Button fabu;
	private Button guanzhu;
	private int workerid = 0, orderid = 0;
	/**
	 * 1 once the isguanzhu check reports this worker as followed or a follow succeeds, otherwise 0.
	 * It stays 0 until that response arrives, so an early tap still sends a follow request.
	 */
	private int shifou = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderpay_success);
		MyApplication.instance.addActivities(this);
		Intent intent=getIntent();
		// A missing extra becomes 0, which skips the follow check here and makes a follow tap do
		// nothing while shifou is still 0.
		workerid = intent.getIntExtra("workerid", 0);
		orderid = intent.getIntExtra("orderid", 0);
		if (workerid > 0) {
			try {
				getIsOrWokerInfo();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		inview();

	}

	private void inview() {
		fabu = (Button) findViewById(R.id.btn_fabu);
		fabu.setOnClickListener(this);
		guanzhu = (Button) findViewById(R.id.btn_guanzhu);
		guanzhu.setOnClickListener(new NoDoubleClickListener() {

			@Override
			protected void onNoDoubleClick(View v) {
				// shifou is read at tap time, so its value depends on which server responses have
				// arrived by then.
				if (shifou == 1) {
					AppUtils.showInfo(OrderpaySuccessActivity.this, "该工人信息已关注");
				} else {
					if (workerid > 0) {
						try {
							getGuanzhuWokerInfo(workerid);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
		persononset();
	}

	private void persononset() {
		leftbtn = (ImageView) findViewById(R.id.left_img);
		leftbtn.setImageResource(R.drawable.return2);
		leftbtn.setOnClickListener(this);
		leftbtn.setVisibility(View.VISIBLE);
		heartTitile = (TextView) findViewById(R.id.center_text);
		heartTitile.setText("订单支付成功");
		liea = (RelativeLayout) findViewById(R.id.title_top);
		heartTitile.setTextColor(getResources().getColor(R.color.heat));
		liea.setBackgroundColor(getResources().getColor(R.color.heatbg));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_fabu:
			// Passes orderid to the progress screen and finishes this one, so going back from
			// there does not return to the payment result.
			Intent intent=new Intent(this,OrserverProceedActivity.class);
			intent.putExtra("orderid", orderid);
			startActivity(intent);
			finish();
			break;
		case R.id.left_img:
			finish();
			break;

		default:
			break;
		}

	}

	// 判断是否关注某个工人
	public void getIsOrWokerInfo() throws JSONException {
		RequestParams params = new RequestParams();
		params.add("worker", workerid + "");
		// user_id falls back to 0 when it was never stored; both values are sent as decimal
		// strings, for example worker 12 becomes "12".
		params.add("vipuser", MyApplication.preferences.getInt("user_id", 0) + "");
		HttpUtil.post("isguanzhu", HttpUtil.USER_URL_TYPE, params,
				new MyJsonHttpResponseHandler(this) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try {
							// State 1 marks the worker as followed and state 2 as not followed;
							// any other state shows the server's msg and leaves shifou as it was.
							if (response.getInt("state") == 1) {
								shifou = 1;
							} else if (response.getInt("state") == 2) {
								shifou = 0;
							} else {
								AppUtils.showInfo(OrderpaySuccessActivity.this,
										response.getString("msg"));
							}
						} catch (JSONException e) {
							// A missing state or msg key is only logged, so shifou keeps its prior
							// value and nothing is shown.
							e.printStackTrace();
						}
						super.onSuccess(statusCode, headers, response);
					}
				});
	}

	// 关注工人
	public void getGuanzhuWokerInfo(int worker) throws JSONException {
		RequestParams params = new RequestParams();
		// Uses the worker argument rather than the field, although the only caller passes
		// workerid.
		params.add("worker", worker + "");
		params.add("vipuser", MyApplication.preferences.getInt("user_id", 0) + "");
		HttpUtil.post("guanzhu", HttpUtil.USER_URL_TYPE, params,
				new MyJsonHttpResponseHandler(this) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try {
							// Both outcomes show the server message; a follow also sets shifou.
							if (response.getInt("state") == 1) {
								// Once this is set, a later tap shows the already-followed notice
								// instead of posting again.
								shifou = 1;
								AppUtils.showInfo(OrderpaySuccessActivity.this,
										response.getString("msg"));
							} else {
								AppUtils.showInfo(OrderpaySuccessActivity.this,
										response.getString("msg"));
							}
						} catch (JSONException e) {
							// A malformed reply is only logged, so the user sees no message and
							// shifou stays 0.
							e.printStackTrace();
						}
						super.onSuccess(statusCode, headers, response);
					}
				});
	}

}
