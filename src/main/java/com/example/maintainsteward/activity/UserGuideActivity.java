/*
 * Shows a static user guide page whose header has a return icon on the left that closes it and the
 * guide's name as the centre title.
 */
package com.example.maintainsteward.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.maintainsteward.MyApplication;
import com.example.maintainsteward.R;

public class UserGuideActivity extends Activity implements
		View.OnClickListener {
	private ImageView leftbtn, rightbtn;
	private TextView heartTitile;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_guide);
		MyApplication.instance.addActivities(this);
		inview();
	}

	private void inview() {
		persononset();
	}

	private void persononset() {
		leftbtn = (ImageView) findViewById(R.id.left_img);
		leftbtn.setImageResource(R.drawable.return_icon);
		leftbtn.setVisibility(View.VISIBLE);
		leftbtn.setOnClickListener(this);
		
		
		heartTitile = (TextView) findViewById(R.id.center_text);
		heartTitile.setText("用户指南");
	}

	@Override
	public void onClick(View v) {
		// leftbtn is the only view given this listener, so each click reaching here finishes the
		// activity.
		switch (v.getId()) {
		case R.id.left_img:
			finish();
			break;

		}

	}
}
