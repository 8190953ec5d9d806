/*
 * Settings screen with a title bar holding a back icon, the installed version name in the
 * "version" text, and rows that open WebShowActivity for fixed pages. inview fills the version
 * text through getVersionName and wires the row clicks to onClick, which picks the page by view
 * id.
 */
package com.example.maintainsteward.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.maintainsteward.MyApplication;
import com.example.maintainsteward.R;

/**
 * 系统设置页
 */
public class MianSetActivity extends Activity implements View.OnClickListener {
	private ImageView leftbtn;
	private TextView heartTitile;
	private ImageView rightbtn;

	private LinearLayout zhidao;
	private LinearLayout banben;
	private LinearLayout gengxin;
	private TextView version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_mian_set);
		MyApplication.instance.addActivities(this);

		inview();
	}

	private void inview() {
		version = (TextView) findViewById(R.id.version);
		try {
			String ver = getVersionName(this);
			// A versionName of "1.0" shows as "1.0版本". If the package lookup throws, the layout's
			// own text stays.
			version.setText(ver + "版本");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		zhidao = (LinearLayout) findViewById(R.id.zhidao_set);
		zhidao.setOnClickListener(this);
		banben = (LinearLayout) findViewById(R.id.banben_set);
		banben.setOnClickListener(this);
		gengxin = (LinearLayout) findViewById(R.id.gengxin_set);
		gengxin.setOnClickListener(this);
		persononset();
	}

	private void persononset() {
		leftbtn = (ImageView) findViewById(R.id.left_img);
		leftbtn.setImageResource(R.drawable.return_icon);
		leftbtn.setOnClickListener(this);
		leftbtn.setVisibility(View.VISIBLE);

		heartTitile = (TextView) findViewById(R.id.center_text);
		heartTitile.setText("设置");
	}

	private String getVersionName(Context context) throws PackageManager.NameNotFoundException {
		PackageManager packageManager = context.getPackageManager();
		// Flag 0 asks for no extra package data, since only versionName is read.
		PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
		return packInfo.versionName;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_img:
			finish();
			break;
		case R.id.zhidao_set:
			Intent it1 = new Intent(MianSetActivity.this, WebShowActivity.class);
			// Each row sends a fixed typeid with id 0: 4 for the user guide and 5 for version
			// information. This screen then finishes, so going back from the web page leaves
			// settings.
			it1.putExtra("typeid", 4);
			it1.putExtra("id", 0);
			it1.putExtra("title", "用户指导");
			startActivity(it1);
			finish();
			break;
		case R.id.banben_set:
			Intent it2 = new Intent(MianSetActivity.this, WebShowActivity.class);
			it2.putExtra("typeid", 5);
			it2.putExtra("id", 0);
			it2.putExtra("title", "版本信息");
			startActivity(it2);
			finish();
			break;
		default:
			break;
		}
	}
}
