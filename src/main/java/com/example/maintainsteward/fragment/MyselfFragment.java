/*
 * Profile tab screen. It shows the user's nickname, phone and avatar, fetched from the server on
 * every resume and whenever the network returns, and routes row taps to related screens. Fetched
 * profile values are kept in fields and passed to the profile-edit and wallet screens as extras.
 * Logging out goes through a confirmation dialog and a server call, then clears stored
 * preferences, signs out of the chat client and closes all screens.
 */
package com.example.maintainsteward.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.maintainsteward.LoginActiviy;
import com.example.maintainsteward.MyApplication;
import com.example.maintainsteward.R;
import com.example.maintainsteward.activity.MianSetActivity;
import com.example.maintainsteward.activity.MyAtentionActivity;
import com.example.maintainsteward.activity.MyEvaluateListActivity;
import com.example.maintainsteward.activity.MyMessageActivity;
import com.example.maintainsteward.activity.MyWalletActivity;
import com.example.maintainsteward.activity.PersonDetailActivity;
import com.example.maintainsteward.activity.UserChangetypeActivity;
import com.example.maintainsteward.uitl.AppUtils;
import com.example.maintainsteward.uitl.CircleImageView;
import com.example.maintainsteward.uitl.HttpUtil;
import com.example.maintainsteward.uitl.MyJsonHttpResponseHandler;
import com.example.maintainsteward.uitl.NetBroadcastReceiver;
import com.example.maintainsteward.uitl.NetUtil;
import com.example.maintainsteward.view.AlertDialog;
import com.hyphenate.chat.EMClient;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MyselfFragment extends Fragment implements View.OnClickListener,NetBroadcastReceiver.netEventHandler {
	private ImageView rightbtn, leftbtn;
	private TextView heartTitile;
	private LinearLayout fabuLinear, myMoneyLinear, attentionLinear,evaluateLinear, resetLianer,sys_msg;
	private Intent intent;
	private RelativeLayout myselfLayout;
	private Button tuichu;
	private CircleImageView head;
	/**
	 * Filled only by a state-1 reply in getUserInfo. Until then they are null (and gender is 0),
	 * and these values are what the edit and wallet screens receive.
	 */
	private String phone, name, icon, birthday, coin;
	private TextView tv_myself_name, tv_myself_phone;
	private int gender, userid;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_myself_fragment,container, false);
		initeview(rootView);
		// Registers for network-change callbacks; onDestroy removes this fragment from the static
		// list.
		NetBroadcastReceiver.mListeners.add(this);
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		NetBroadcastReceiver.mListeners.remove(this);
	}

	/**
	 * 控件初始化
	 * 
	 */
	private void initeview(View view) {
		// Read once per view creation; -1 is sent when no "user_id" is stored.
		userid = MyApplication.preferences.getInt("user_id", -1);
		fabuLinear = (LinearLayout) view.findViewById(R.id.fabuxuqiu);
		myMoneyLinear = (LinearLayout) view.findViewById(R.id.mymoney_waliet);
		attentionLinear = (LinearLayout) view.findViewById(R.id.my_guanzhu);
		evaluateLinear = (LinearLayout) view.findViewById(R.id.my_evaluate);
		resetLianer = (LinearLayout) view.findViewById(R.id.my_set);
		sys_msg = (LinearLayout) view.findViewById(R.id.sys_msg);//系统消息
		myselfLayout = (RelativeLayout) view.findViewById(R.id.myself);
		tuichu = (Button) view.findViewById(R.id.my_self_reback);
		head = (CircleImageView) view.findViewById(R.id.iv_selfphoto);

		tv_myself_name = (TextView) view.findViewById(R.id.tv_myself_name);
		tv_myself_phone = (TextView) view.findViewById(R.id.tv_myself_phone);
		resetLianer.setOnClickListener(this);
		tuichu.setOnClickListener(this);
		fabuLinear.setOnClickListener(this);
		myMoneyLinear.setOnClickListener(this);
		attentionLinear.setOnClickListener(this);
		evaluateLinear.setOnClickListener(this);
		myselfLayout.setOnClickListener(this);
		sys_msg.setOnClickListener(this);

	}

	/**
	 * 给控件设置点击事件
	 * 
	 */
	@Override
	public void onClick(View v) {
		intent = new Intent();
		switch (v.getId()) {

		case R.drawable.zg:
		case R.id.fabuxuqiu:
			// The same state value the home grid sets before opening the form screens.
			MyApplication.instance.setState(1);// 设置状态值
			Intent intent = new Intent();
			intent.setClass(getActivity(), UserChangetypeActivity.class);// 跳转到发布需求界面
			intent.putExtra("state", 1);
			startActivity(intent);
			break;
		case R.id.my_self_reback://退出登录
			cancel();
			break;
		case R.id.myself://跳转资料修改界面
			Intent intent2 = new Intent();
			intent2.setClass(getActivity(), PersonDetailActivity.class);
			// Passes the values from the latest profile fetch so the edit screen starts
			// pre-filled.
			intent2.putExtra("icon", icon);
			intent2.putExtra("phone", phone);
			intent2.putExtra("name", name);
			intent2.putExtra("gender", gender);
			intent2.putExtra("birthday", birthday);
			startActivity(intent2);
			break;
		case R.id.mymoney_waliet://跳转到我的钱包界面
			Intent intent1 = new Intent(getActivity(), MyWalletActivity.class);
			intent1.putExtra("coin", coin);
			startActivity(intent1);
			break;
		case R.id.my_guanzhu://本人关注
			startActivity(new Intent(getActivity(), MyAtentionActivity.class));
			break;
		case R.id.my_evaluate://我的评论
			startActivity(new Intent(getActivity(), MyEvaluateListActivity.class));
			break;
			
		case R.id.sys_msg://消息
			startActivity(new Intent(getActivity(), MyMessageActivity.class));
			break;
		case R.id.my_set://设置
			startActivity(new Intent(getActivity(), MianSetActivity.class));
			break;
		default:
			break;
		}

	}

	/**
	 * 获取用户信息【post】
	 * 
	 */
	private void getUserInfo() {
		RequestParams params=new RequestParams();
		// Uses the userid captured in initeview, not a fresh read of the preferences.
		params.put("userid", userid);
		HttpUtil.post("getusermodel", HttpUtil.PUBLIC_URL_TYPE,params,new MyJsonHttpResponseHandler(getActivity()) {
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					// Only state 1 updates the fields and views; any other state leaves the
					// previous values on screen.
					switch (response.getInt("state")) {
					case 1:
						phone = response.getString("phone_number");
						name = response.getString("nickname");
						icon = response.getString("icon");
						 try {
							 // A non-numeric gender string falls back to 0 instead of aborting the
							 // whole update.
							 gender= Integer.parseInt(response.getString("gender"));
						} catch (NumberFormatException e) {
							   gender = 0;
						}
						coin = response.getString("balance");
						birthday = response.getString("birthday");
						tv_myself_name.setText(name);
						tv_myself_phone.setText(phone);
						ImageLoader.getInstance().displayImage(icon, head);
						break;
					default:
						break;
					}
				} catch (JSONException e) {
					AppUtils.showInfo(getActivity(), "解析数据错误");
				}
			}
		});
	}

	@Override
	public void onResume() {
		// Fetched on every resume, so changes made on the edit or wallet screens show up when the
		// user returns.
		getUserInfo();
		super.onResume();
	}
	/**
	 * 退出登陆
	 */
	private void clearDeviceId() {
		RequestParams params = new RequestParams();
		// Type 0 is sent with the user id to the logout endpoint.
		params.put("type", 0);
		params.put("userid", userid);
		HttpUtil.post("Loggedout", HttpUtil.PUBLIC_URL_TYPE, params,new MyJsonHttpResponseHandler(getActivity()) {

			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				try {
					switch (response.getInt("state")) {
					case 1:
						AppUtils.showInfo(getActivity(),response.getString("msg"));
						// commit() writes synchronously, so the stored user id and other
						// preferences are gone before the login screen starts.
						MyApplication.preferences.edit().clear().commit();
						// The login screen is started before finishActivity closes every open
						// screen, so the app is not left with nothing showing.
						startActivity(new Intent(getActivity(),LoginActiviy.class));
						EMClient.getInstance().logout(true);
						MyApplication.instance.finishActivity();//结束所有的界面
						break;
					default:
						AppUtils.showInfo(getActivity(),response.getString("msg"));
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
	}

	/**
	 * 网络改变的监听事件
	 */
	@Override
	public void onNetChange() {
		// Like the home tab, it refreshes only when the network state is non-zero.
		if (NetUtil.getNetworkState(getActivity()) != 0) {
			getUserInfo();
		}
	}

	/**
	 * 退出准备退出的dialog
	 */
	private void cancel() {
		// Only the positive button leads to clearDeviceId; the negative handler has an empty body.
		new AlertDialog(getActivity()).builder().setTitle("确认退出?\n")
				.setPositiveButton("确定", new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						clearDeviceId();
					}
				}).setNegativeButton("取消", new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
					}
				}).show();
	}

}
