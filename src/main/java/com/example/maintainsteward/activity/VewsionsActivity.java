/*
 * Shows a page titled with the version-information text. Its only control is the back arrow, which
 * finishes the activity.
 */
package com.example.maintainsteward.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.maintainsteward.MyApplication;
import com.example.maintainsteward.R;

public class VewsionsActivity extends Activity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_vewsions);
		MyApplication.instance.addActivities(this);
		inview();
	}

	private void inview(){
		persononset();
	}

	/*** return 头部*/
	private TextView heartTitile;
	private ImageView leftbtn;
	private ImageView rightbtn;
	/**
	 * Sets up the shared header: shows the back icon and routes its taps to onClick.
	 */
	private void persononset(){
		leftbtn=(ImageView)findViewById(R.id.left_img);
		leftbtn.setImageResource(R.drawable.return_icon);
		leftbtn.setVisibility(View.VISIBLE);
		leftbtn.setOnClickListener(this);
		heartTitile=(TextView)findViewById(R.id.center_text);
		heartTitile.setText("版本信息");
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
