/*
 * Shows a title bar titled "我的消息" whose back icon is wired to finish the screen but is not shown.
 * onCreate only loads the layout, registers the activity with MyApplication and sets up that bar.
 */
package com.example.maintainsteward.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.maintainsteward.MyApplication;
import com.example.maintainsteward.R;

public class MyOutVoucherActivity extends Activity implements View.OnClickListener {
	private ImageView leftbtn;
	private TextView heartTitile;
	private ImageView rightbtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_my_out_voucher);
		MyApplication.instance.addActivities(this);

		inview();
	}

	private void inview() {
		persononset();
	}

	// 标题栏
	private void persononset() {
		leftbtn = (ImageView) findViewById(R.id.left_img);
		leftbtn.setImageResource(R.drawable.return_icon);
		leftbtn.setOnClickListener(this);
		// INVISIBLE, unlike GONE, keeps the icon's space, so the title stays where it would be
		// with the icon shown.
		leftbtn.setVisibility(View.INVISIBLE);
		heartTitile = (TextView) findViewById(R.id.center_text);
		heartTitile.setText("我的消息");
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
}
