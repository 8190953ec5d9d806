/*
 * Lets the user tip a worker one of three fixed amounts and posts the tip to the server. The
 * worker id comes from the launching intent, and the radio group keeps the chosen amount in jine.
 * The submit button reads that amount when building the "dashang" request. A progress dialog stays
 * up until the response decides whether the screen closes. The title bar, built from the included
 * layout ids, has a close button and a popup menu.
 */
package com.example.maintainsteward.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.maintainsteward.MyApplication;
import com.example.maintainsteward.R;
import com.example.maintainsteward.ui.CustomProgressDialog;
import com.example.maintainsteward.ui.TitleBarPopupWindow;
import com.example.maintainsteward.uitl.AppUtils;
import com.example.maintainsteward.uitl.HttpUtil;
import com.example.maintainsteward.uitl.MyJsonHttpResponseHandler;
import com.example.maintainsteward.uitl.NoDoubleClickListener;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class DaShangActivity extends Activity implements View.OnClickListener{

	private ImageView leftbtn;
	private ImageView rightbtn;
	private TextView heartTitile;
	private RelativeLayout liea;
	private RadioButton radio1, radio2, radio3;
	private RadioGroup radion;
	private Button dashang;
	/**
	 * jieguo records the chosen option (1 to 3). workerid stays 0 when the intent carries no
	 * "workerid" extra.
	 */
	private int jieguo = 1,workerid = 0;
	/**
	 * Starts at 10 to match the first option, so a tip can be sent without touching the radio
	 * group.
	 */
	private float jine = 10;
	private CustomProgressDialog dialog = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_da_shang);
		MyApplication.instance.addActivities(this);
		workerid = getIntent().getIntExtra("workerid", 0);
		// The dialog is created once here and reused for every submit.
		dialog = new CustomProgressDialog(this).createDialog(this);

		inview();
	}

	

	private void inview() {
		radion = (RadioGroup) findViewById(R.id.radiogroup1);
		radio1 = (RadioButton) findViewById(R.id.dashang_radioButton1);
		radio2 = (RadioButton) findViewById(R.id.dashang_radioButton2);
		radio3 = (RadioButton) findViewById(R.id.dashang_radioButton3);
		radion.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each checked id maps to a fixed pair; for example, the second button sets jieguo
				// to 2 and jine to 20. An id matching none of the three keeps the previous choice.
				if (checkedId == radio1.getId()) {
					jieguo = 1;
					jine = 10;
				}else if(checkedId == radio2.getId()){
					jine = 20;
					jieguo = 2;
				}else if(checkedId == radio3.getId()){
					jine = 30;
					jieguo = 3;
				}
				
			}
		});
		dashang = (Button) findViewById(R.id.btn_login_dashang);
		dashang.setOnClickListener(new NoDoubleClickListener() {
			@Override
			protected void onNoDoubleClick(View v) {
				// Without a worker id the tap does nothing: no dialog is shown and no request is
				// sent.
				if (workerid > 0) {
					try {
						submitDashangWorker();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		persononset();
	}

	// 头部设置
	private void persononset() {
		leftbtn = (ImageView) findViewById(R.id.left_img);
		leftbtn.setImageResource(R.drawable.hclose);
		leftbtn.setOnClickListener(this);
		leftbtn.setVisibility(View.VISIBLE);

		rightbtn = (ImageView) findViewById(R.id.right_img);
		rightbtn.setImageResource(R.drawable.gray);
		rightbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new popup is built on each tap and shown against the right image.
				TitleBarPopupWindow titleBarPopupWindow = new TitleBarPopupWindow(
						DaShangActivity.this);
				titleBarPopupWindow.showPopupWindow(rightbtn);
			}
		});
		rightbtn.setVisibility(View.VISIBLE);

		heartTitile = (TextView) findViewById(R.id.center_text);
		heartTitile.setText("打赏工人");
		liea = (RelativeLayout) findViewById(R.id.title_top);

		heartTitile.setTextColor(getResources().getColor(R.color.heat));
		liea.setBackgroundColor(getResources().getColor(R.color.heatbg));
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_img:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Shows the dialog first, then posts vipid (the stored user id, or 0 if absent), workerid and
	 * moneynum as strings. The float amount is converted by string concatenation, so 20 becomes
	 * "20.0".
	 */
	public void submitDashangWorker() throws JSONException{
		dialog.setMessage("正在打赏工人...");
		dialog.show();
		RequestParams params = new RequestParams();
		params.add("vipid", MyApplication.preferences.getInt("user_id",0)+"");
		params.add("workerid", workerid+"");
		params.add("moneynum", jine+"");
		HttpUtil.post("dashang", HttpUtil.USER_URL_TYPE, params, new MyJsonHttpResponseHandler(DaShangActivity.this) {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				try {
					// States 2 and 1 both show the server message and close the screen. Any other
					// state keeps the screen open. A missing field only logs the error and hides
					// the dialog.
					if (response.getInt("state") == 2) {
						AppUtils.showInfo(DaShangActivity.this, response.getString("msg"));
						dialog.dismiss();
						finish();
					} else if (response.getInt("state") == 1) {
						dialog.dismiss();
						AppUtils.showInfo(DaShangActivity.this, response.getString("msg"));
						finish();
					}else{
						dialog.dismiss();
						AppUtils.showInfo(DaShangActivity.this, response.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					dialog.dismiss();
				}
				// The parent handler runs after the local handling, including when JSON parsing
				// failed.
				super.onSuccess(statusCode, headers, response);
			}
		});
	}
	
}
