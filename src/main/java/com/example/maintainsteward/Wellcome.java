/*
 * Shows a splash screen for three seconds, then opens either a first-run guide or the main screen.
 * While the splash is showing, it starts a single high-accuracy location request, loads the splash
 * image from the server and registers for push messages. The location callback stores the current
 * district in the "area" preferences. The timer, the location client and those preferences are
 * shared by onCreate, the location callback and onDestroy, which cancels the timer and stops
 * locating.
 */
package com.example.maintainsteward;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.Window;
import android.widget.ImageView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.example.maintainsteward.uitl.GlobalConsts;
import com.example.maintainsteward.uitl.HttpUtil;
import com.example.maintainsteward.uitl.MyJsonHttpResponseHandler;
import com.igexin.sdk.PushManager;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class Wellcome extends Activity implements AMapLocationListener {
	private SharedPreferences preferences;
	private SharedPreferences welcomePagePreferences;
	public AMapLocationClient mLocationClient = null;
	public AMapLocationClientOption mLocationOption = null;
	private ImageView qidong;
	private Timer timer = new Timer();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// This call comes after the window feature request, because Android only accepts feature
		// requests before content is added.
		setContentView(R.layout.activity_wellcome);
		// 实例化SharedPreferences
		if (preferences == null) {
			// The field must be assigned before initMap runs, because onLocationChanged writes
			// through it as soon as a fix arrives.
			preferences = this.getSharedPreferences("area", this.MODE_PRIVATE);
		}
		// 获取当前区域
		initMap();

		qidong = (ImageView) findViewById(R.id.qidongImv);
		ImageLoader.getInstance().displayImage(GlobalConsts.BASEURL + "Upload/index/yindao.jpg", qidong);
		
		// 注册个推
		PushManager.getInstance().initialize(this.getApplicationContext());
		
		// 读取应用设置
		this.welcomePagePreferences = this.getSharedPreferences("welcomePageInfo", this.MODE_PRIVATE);

		// Runs on the Timer's background thread 3000 ms after scheduling. The flag defaults to
		// true, so the first launch with fresh data takes the guide-page branch, and every later
		// launch goes to MainActivity.
		TimerTask task = new TimerTask() {
			public void run() {
				// 首次启动进入引导页，否则进入主页
				if(welcomePagePreferences.getBoolean("isFirstStarup", true)){
					// commit() writes synchronously, so the flag is stored before this screen
					// starts the next one.
					welcomePagePreferences.edit().putBoolean("isFirstStarup", false).commit();
					
					Intent intent = new Intent();
					intent.setClass(Wellcome.this, BootPage.class);
					startActivity(intent);
					// Finishing removes the splash from the back stack, so pressing Back on the
					// next screen does not return here.
					Wellcome.this.finish();
				}else{
					Intent intent = new Intent();
					intent.setClass(Wellcome.this, MainActivity.class);
					startActivity(intent);
					Wellcome.this.finish();
				}
			}
		};
		timer.schedule(task, 3000);
	}

	private void initMap() {
		// Requests one high-accuracy fix with address lookup and Wi-Fi scanning, and refuses mock
		// locations. Results are delivered to onLocationChanged on this activity.
		mLocationClient = new AMapLocationClient(this);
		// 设置定位监听
		mLocationClient.setLocationListener(this);
		mLocationOption = new AMapLocationClientOption();
		// 设置定位模式为高精度模式
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// 设置是否返回地址信息（默认返回地址信息）
		mLocationOption.setNeedAddress(true);
		mLocationOption.setOnceLocation(true);
		mLocationOption.setWifiActiveScan(true);
		mLocationOption.setMockEnable(false);
		mLocationOption.setInterval(2000);
		mLocationClient.setLocationOption(mLocationOption);
		mLocationClient.startLocation();
	}

	@SuppressWarnings("unused")
	private void getUserInfo() {
		RequestParams params = new RequestParams();
		params.put("userid",MyApplication.preferences.getInt("user_id",0));
		HttpUtil.post("getusermodel", HttpUtil.PUBLIC_URL_TYPE, params,
				new MyJsonHttpResponseHandler(this) {
			@Override
			public void onSuccess(int statusCode,
					Header[] headers, JSONObject response) {
				try {
					if (response.getInt("state") == 1) {
					} else {
						Intent intents = new Intent(
								Wellcome.this,
								LoginActiviy.class);
						Wellcome.this.startActivity(intents);
					}
				} catch (JSONException e) {
				}
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.wellcome, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the timer drops the pending navigation task if the activity is destroyed
		// within the three seconds.
		timer.cancel();
		mLocationClient.stopLocation();
		mLocationClient.onDestroy();
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// A non-zero error code means there is no usable fix, so the stored area keeps its
		// previous value.
		if (location.getErrorCode() != 0) {
			return;
		}
		// The district is saved under the key "area" and committed synchronously for other screens
		// to read.
		String area = location.getDistrict();
		SharedPreferences.Editor editor = preferences.edit();
        editor.putString("area", area);
        editor.commit();
	}
}
