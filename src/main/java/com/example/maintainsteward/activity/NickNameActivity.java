/*
 * Lets the user change their nickname: the save button checks for non-blank text, posts it with
 * the stored user id to "updatenickname", and on state 1 broadcasts the new name on
 * "update_name.broadcast.action" and closes. The user id is read once in persononset, defaulting
 * to -1 when none is stored. Any other state shows the server's msg and keeps the screen open.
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

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class NickNameActivity extends Activity implements View.OnClickListener{

	private ImageView leftbtn, rightbtn;
	private TextView heartTitile;
	private RelativeLayout liea;
	private int userid;
	private EditText nickName;
	private Button saveBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nick_name);
		MyApplication.instance.addActivities(this);
		inview();
	}

	private void inview() {
		persononset();
	}

	private void persononset() {
		userid=MyApplication.preferences.getInt("user_id", -1);
		leftbtn=(ImageView)findViewById(R.id.left_img);
		leftbtn.setImageResource(R.drawable.hclose);
		leftbtn.setOnClickListener(this);
		leftbtn.setVisibility(View.VISIBLE);
		
		heartTitile=(TextView)findViewById(R.id.center_text);
		heartTitile.setText("昵称修改");
		
		liea=(RelativeLayout)findViewById(R.id.title_top);
		nickName = (EditText)findViewById(R.id.nickName);
		saveBtn = (Button)findViewById(R.id.save);
		saveBtn.setOnClickListener(this);
		
		// Colours the title text and bar with the header colour resources.
		heartTitile.setTextColor(getResources().getColor(R.color.heat));
		liea.setBackgroundColor(getResources().getColor(R.color.heatbg));
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_img:
			finish();
			break;
		case R.id.save:
			// Trimming makes an all-space entry count as empty, so it is refused with a toast.
			String new_name = nickName.getText().toString().trim();
			if(new_name.length()>0){
				updateName();
			}else{
				
				AppUtils.showInfo(this, "请输入昵称!");
			}
			break;
		default:
			break;
		}
	}
	
	
	public void updateName(){
		RequestParams params = new RequestParams();
		params.put("userid", userid);
		// The text is read again at send time, still trimmed, so the value sent matches the one
		// checked unless it was edited in between.
		params.put("nicheng", nickName.getText().toString().trim());
		HttpUtil.post("updatenickname", HttpUtil.USER_URL_TYPE, params, new MyJsonHttpResponseHandler(this){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					int state=response.getInt("state");
					switch (state) {
					case 1:
						// If "nicename" is absent, getString throws and jumps to the catch, so no
						// broadcast is sent and the screen stays open.
						response.getString("nicename");
						Intent intent = new Intent("update_name.broadcast.action");
						// The broadcast carries the text from the input field, not a value from
						// the response.
						String new_name = nickName.getText().toString().trim();
						intent.putExtra("new_name", new_name);
						sendBroadcast(intent);
						NickNameActivity.this.finish();
						break;

					default:
						AppUtils.showInfo(NickNameActivity.this, response.getString("msg"));
						break;
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		});
	}
	
}
