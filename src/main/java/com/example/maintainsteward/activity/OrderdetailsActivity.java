/*
 * Order details screen that styles the title bar and offers a cancel button. Cancelling only shows
 * a success toast and closes; no request is made from this class. The back button also just closes
 * the screen.
 */
package com.example.maintainsteward.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.maintainsteward.MyApplication;
import com.example.maintainsteward.R;
import com.example.maintainsteward.uitl.AppUtils;

public class OrderdetailsActivity extends Activity implements View.OnClickListener{

	private ImageView leftbtn,rightbtn;
	private TextView heartTitile;
	private RelativeLayout liea;
	private Button quxiao;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderdetails);
		MyApplication.instance.addActivities(this);
		inview();
	}
	private void inview() {
		persononset();
		quxiao=(Button)findViewById(R.id.btn_cancel_roer);
		quxiao.setOnClickListener(this);
	}

	private void persononset() {
		leftbtn=(ImageView)findViewById(R.id.left_img);
		// Uses the return2 icon and the header colours, matching NickNameActivity's title bar
		// style.
		leftbtn.setImageResource(R.drawable.return2);
		leftbtn.setOnClickListener(this);
		leftbtn.setVisibility(View.VISIBLE);
		
		heartTitile=(TextView)findViewById(R.id.center_text);
		heartTitile.setText("订单详情");
		
		liea=(RelativeLayout)findViewById(R.id.title_top);
		heartTitile.setTextColor(getResources().getColor(R.color.heat));
		liea.setBackgroundColor(getResources().getColor(R.color.heatbg));
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_img:
			finish();
			break;
		case R.id.btn_cancel_roer:
			// The success message is shown locally without contacting the server.
			AppUtils.showInfo(this, "订单取消成功");
			finish();
			break;
		default:
			break;
		}
	}
}
