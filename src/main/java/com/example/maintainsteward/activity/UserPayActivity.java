/*
 * Shows the cost breakdown of the order passed in the "orderinfos" extra and lets the user pay it
 * by WeChat or Alipay, optionally lowered by a cash voucher. At start it asks the server for the
 * user's voucher money, which decides whether the voucher row opens the voucher picker; the chosen
 * voucher comes back through the "refesh.broadcast.action" broadcast, which recomputes total. The
 * pay button dispatches on typePayid. The Alipay path pays on the client first and then reports to
 * "getzfbpay". The WeChat path first asks "getwxpay" for a prepay id and then sends a signed
 * request, whose result returns through the static handler on WXPayEntryActivity.
 */
package com.example.maintainsteward.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.maintainsteward.MyApplication;
import com.example.maintainsteward.R;
import com.example.maintainsteward.bean.OrderDetails;
import com.example.maintainsteward.payapi.AliPayUtil;
import com.example.maintainsteward.ui.CustomProgressDialog;
import com.example.maintainsteward.uitl.AppUtils;
import com.example.maintainsteward.uitl.HttpUtil;
import com.example.maintainsteward.uitl.MyJsonHttpResponseHandler;
import com.example.maintainsteward.uitl.NoDoubleClickListener;
import com.example.maintainsteward.uitl.Tools;
import com.example.maintainsteward.wxapi.WXPayEntryActivity;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class UserPayActivity extends Activity implements View.OnClickListener{
	private ListView lv_message;
	private ImageView rightbtn;
	private TextView weixian;
	private List<OrderDetails> list=new ArrayList<OrderDetails>();
	private ImageView weixinimage;
	private ImageView zhifubaoimage;
	/**
	 * Set to the order total in getZHBpay, while the amount handed to Alipay is parsed from total.
	 */
	private double aliayMoney=0.1;
	private Button zhifub;
	private TextView cailiao;
	private TextView rengong;
	private TextView dixianjine;
	private TextView qita;
	/**
	 * Defaults to 2, so Alipay is the selected method until the WeChat row is tapped.
	 */
	private int typePayid=2;//1是微信，2是支付宝
	private OrderDetails orderdetail=new OrderDetails();
	private LinearLayout weixnliean;
	private LinearLayout zhifubaolinear;
	private TextView baoxian;
	private TextView heji;
	private TextView dingdan;
	private CustomProgressDialog dialog=null;
	private LinearLayout zhifu;//代金券的支付
	private TextView tv_isHave;//是否有优惠券
	/**
	 * Stays 0 until a broadcast brings an id above 0; sent as Cashcouponid on both payment paths.
	 */
	private int voucheid=0;
	/**
	 * Starts as the order total turned into a string (for example "120.0"). After a voucher it
	 * holds a two-decimal string. It is sent as hejimoney and parsed for Alipay.
	 */
	private String total="";//优惠后的支付金额
	private IWXAPI msgApi=null;
	/**
	 * Kept across calls, so each WXPayRequest overwrites the same seven keys; insertion order
	 * stays appid, noncestr, package, partnerid, prepayid, timestamp, key.
	 */
	private LinkedHashMap<String, String> map=new LinkedHashMap<String, String>();
	/**
	 * Remains 0 until the voucher query answers with state 1, so a tap on the voucher row before
	 * then shows the no-voucher toast.
	 */
	private double money=0;//优惠券金额
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_pay);
		msgApi=WXAPIFactory.createWXAPI(this, null);
		msgApi.registerApp("YOUR_WX_APP_ID");
		// The reply handler writes to tv_isHave, which inview assigns further down in this method.
		totalMoney();
		MyApplication.instance.addActivities(this);
		// The caller must supply this extra: the next line dereferences it at once.
		orderdetail=(OrderDetails) getIntent().getSerializableExtra("orderinfos");
		total=orderdetail.getHejimoney()+"";
		dialog=new CustomProgressDialog(this).createDialog(this);
		inview();
		registerBoradcastReceiver();
	}

	private void setViews() {

	}

	private void inview(){
		cailiao=(TextView)findViewById(R.id.cailiao_fei);
		rengong=(TextView)findViewById(R.id.feiyong_money);
		weixian=(TextView)findViewById(R.id.weixian_money);
		qita=(TextView)findViewById(R.id.qitafeiyong_money);
		tv_isHave=(TextView)findViewById(R.id.tv_isHave);
		baoxian=(TextView)findViewById(R.id.baoxian_money);
		dingdan=(TextView)findViewById(R.id.dingdan_money);
		heji=(TextView)findViewById(R.id.heji_money);
		dixianjine=(TextView)findViewById(R.id.tv_youhuijin);
		zhifub=(Button)findViewById(R.id.btn_user_pay_order);

		// Amounts are filled in only for an order id above 0; otherwise the labels keep their
		// layout text. Both dingdan and heji start at the undiscounted total.
		if(orderdetail!=null&&orderdetail.getOrderID()>0){
			cailiao.setText("￥"+orderdetail.getGuide_price());
			rengong.setText("￥"+orderdetail.getMyprice());
			weixian.setText("￥"+orderdetail.getWeixian());
			qita.setText("￥"+orderdetail.getOthemoney());
			baoxian.setText("￥"+orderdetail.getYiwaibaoxian());
			dingdan.setText("￥"+orderdetail.getHejimoney());
			heji.setText("￥"+orderdetail.getHejimoney());
		}
		persononset();
		weixinimage=(ImageView)findViewById(R.id.weixin_image);
		zhifubaoimage=(ImageView)findViewById(R.id.zhifubao_image);
		weixnliean=(LinearLayout)findViewById(R.id.weixin_lienar);
		zhifubaolinear=(LinearLayout)findViewById(R.id.zhifubao_lienar);
		zhifu=(LinearLayout)findViewById(R.id.daijinquan_pay);

		zhifub.setOnClickListener(new NoDoubleClickListener(){
			@Override
			protected void onNoDoubleClick(View v) {
				// Any typePayid other than 1 or 2 makes the tap do nothing.
				if(typePayid==2){
					getZHBpay();
				}else if(typePayid==1){
					getwxpay();
				}
			}
		});
		zhifu.setOnClickListener(this);
		zhifubaolinear.setOnClickListener(this);
		weixnliean.setOnClickListener(this);
		// Static hook that WXPayEntryActivity posts to. Message what 0 opens the success page with
		// the worker and order ids and closes this screen. Other codes are ignored.
		WXPayEntryActivity.handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					Intent intent=new Intent(UserPayActivity.this,OrderpaySuccessActivity.class);
					intent.putExtra("workerid", orderdetail.getWorkerID());
					intent.putExtra("orderid", orderdetail.getOrderID());
					startActivity(intent);
					finish();
					break;
				default:
					break;
				}
			}
		};
	}

	/*** return 头部*/
	private TextView heartTitile;
	private ImageView leftbtn;
	private void persononset(){
		leftbtn=(ImageView)findViewById(R.id.left_img);
		leftbtn.setImageResource(R.drawable.return_icon);
		leftbtn.setVisibility(View.VISIBLE);
		leftbtn.setOnClickListener(this);
		heartTitile=(TextView)findViewById(R.id.center_text);
		heartTitile.setText("订单支付");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_img:
			finish();
			break;
		case R.id.weixin_lienar:
			// The two images act as a radio pair, so each branch sets one selected and the other
			// normal.
			weixinimage.setImageResource(R.drawable.select_selected);
			zhifubaoimage.setImageResource(R.drawable.select_normal);
			typePayid=1;
			break;
		case R.id.zhifubao_lienar:
			weixinimage.setImageResource(R.drawable.select_normal);
			zhifubaoimage.setImageResource(R.drawable.select_selected);
			typePayid=2;
			break;
		case R.id.daijinquan_pay://代金券
			// Gated on the voucher total from totalMoney. The picker receives the full order
			// total, not the discounted total.
			if(money>0){
				Intent intents=new Intent(this,MyVoucheActivity.class);
				intents.putExtra("orderid", orderdetail.getOrderID());
				intents.putExtra("price", orderdetail.getHejimoney());
				startActivity(intents);
			}else{
				Tools.toast(this, "您暂时没有可用的优惠券!");
			}
			break;
		default:
			break;
		}
	}
	private void totalMoney(){
		RequestParams params=new RequestParams();
		int userId=MyApplication.preferences.getInt("user_id", 0);
		params.add("vipuserid", userId+"");
		HttpUtil.post("getallquanmoney", HttpUtil.USER_URL_TYPE, params, new MyJsonHttpResponseHandler(this){
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					// Only state 1 updates the label; any other state leaves it and money
					// unchanged.
					if(response.getInt("state")==1){
						money=response.getDouble("money");
						if(money>0){
							tv_isHave.setText("有可用代金券");
							tv_isHave.setTextColor(Color.parseColor("#FF5500"));
						}else{
							tv_isHave.setText("无可用代金券");
							tv_isHave.setTextColor(Color.parseColor("#6c6c6c"));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	public void getwxpay(){
		final CustomProgressDialog d=new CustomProgressDialog(this).createDialog(this);
		d.setMessage("正在调起微信...");
		d.show();
		RequestParams params=new RequestParams();
		params.add("userid", MyApplication.preferences.getInt("user_id", 0)+"");
		// The server's type code is "2" on this path and "1" in the Alipay report.
		params.add("type", "2");
		params.add("orderid", orderdetail.getOrderID()+"");
		params.add("hejimoney", total);
		params.add("Cashcouponid", voucheid+"");
		HttpUtil.post("getwxpay", HttpUtil.USER_URL_TYPE, params, new MyJsonHttpResponseHandler(this){
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					if(response.getInt("state")==1){
						String payid=response.getString("payid");
						// The values are discarded, but getString throws JSONException if a key is
						// absent, so all three keys must be present to reach WXPayRequest.
						response.getString("sign");
						response.getString("timeStamp");
						response.getString("nonceStr");
						WXPayRequest(payid,d);
					}else{
						d.dismiss();
						AppUtils.showInfo(UserPayActivity.this, response.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}
	/**
	 * Fills a PayReq with the server's prepay id plus a locally generated 32-character nonce and
	 * millisecond timestamp. It signs the fields collected in map with Tools.getSign and sends the
	 * request. It also dismisses the progress dialog created by getwxpay.
	 */
	private void WXPayRequest(String prepayId,CustomProgressDialog d) {
		PayReq request = new PayReq();
		request.appId ="YOUR_WX_APP_ID";
		request.partnerId = "YOUR_WX_PARTNER_ID";
		request.prepayId = prepayId;
		request.packageValue = "Sign=WXPay";
		request.nonceStr = Tools.getRandomString(32);
		request.timeStamp = String.valueOf(System.currentTimeMillis());

		map.put("appid", request.appId);
		map.put("noncestr", request.nonceStr);
		map.put("package", request.packageValue);
		map.put("partnerid", request.partnerId);
		map.put("prepayid", request.prepayId);
		map.put("timestamp", request.timeStamp);
		map.put("key", "YOUR_WX_API_KEY");
		String sign=Tools.getSign(map);
		request.sign = sign;
		// The outcome arrives later through WXPayEntryActivity.handler, not here.
		msgApi.sendReq(request);
		d.dismiss();
	}
	public void getZHBpay(){
		aliayMoney=orderdetail.getHejimoney();
		// For example, an order total of 120.0 gives total "120.0", which parses to 120.0. After a
		// voucher, total holds a value such as "84.50".
		AliPayUtil aliPay=new AliPayUtil(this, "支付服务费", Double.parseDouble(total));
		aliPay.setAliPayListener(new AliPayUtil.AliPayListener() {

			@Override
			public void success(String resultStatus) {
				dialog.setMessage("正在更新订单支付结果...");
				dialog.show();
				RequestParams params=new RequestParams();
				params.add("userid", MyApplication.preferences.getInt("user_id", 0)+"");
				params.add("type", "1");
				params.add("orderid", orderdetail.getOrderID()+"");
				params.add("hejimoney", total);
				params.add("Cashcouponid", voucheid+"");
				HttpUtil.post("getzfbpay", HttpUtil.USER_URL_TYPE, params, new MyJsonHttpResponseHandler(UserPayActivity.this){
					@Override
					public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
						try {
							if(response.getInt("state")==1){
								// Each branch, including the JSON error, dismisses the shared
								// dialog shown above.
								UserPayActivity.this.dialog.dismiss();
								Intent intent=new Intent(UserPayActivity.this,OrderpaySuccessActivity.class);
								intent.putExtra("workerid", orderdetail.getWorkerID());
								intent.putExtra("orderid", orderdetail.getOrderID());
								startActivity(intent);
								finish();
							}else{
								UserPayActivity.this.dialog.dismiss();
								AppUtils.showInfo(UserPayActivity.this, response.getString("msg"));
							}
						} catch (JSONException e) {
							UserPayActivity.this.dialog.dismiss();
							e.printStackTrace();
						}
						super.onSuccess(statusCode, headers, response);
					}
				});
			}

			@Override
			public void failed(String resultStatus) {
				AppUtils.showInfo(UserPayActivity.this, "支付失败");
			}
		});
		aliPay.pay();
	}
	//广播注册
	private void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		// Must match the action string used by the voucher picker's broadcast.
		myIntentFilter.addAction("refesh.broadcast.action");
		//注册广播
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}
	//广播接收
	private BroadcastReceiver mBroadcastReceiver = new  BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("refesh.broadcast.action")) {
				// Example: an order total of 100.0 and vouchemoney "15.5" give total "84.50". heji
				// shows ￥84.50 while dingdan keeps ￥100.0.
				if(intent.getIntExtra("voucheid", 0)>0){
					// "#0.00" keeps at least one integer digit and exactly two decimals, so 0.5
					// becomes "0.50".
					DecimalFormat df=new DecimalFormat("#0.00");
					dixianjine.setText("￥"+intent.getStringExtra("vouchemoney"));
					voucheid=intent.getIntExtra("voucheid", 0);
					double zong=orderdetail.getHejimoney();
					double You=Tools.StringToDouble(intent.getStringExtra("vouchemoney"));
					total=df.format((zong-You));
					dingdan.setText("￥"+orderdetail.getHejimoney());
					heji.setText("￥"+total);
				}
			}
		}
	};
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate. Clearing the handler stops WXPayEntryActivity
		// from posting to this finished activity.
		unregisterReceiver(mBroadcastReceiver);
		WXPayEntryActivity.handler = null;
	}
}
