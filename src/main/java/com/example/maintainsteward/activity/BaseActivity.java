/*
 * Replaces the action bar with a custom white title bar inflated from activity_base, and exposes
 * its five widgets to subclasses: left text, left image, center text, right text and right image.
 * A subclass uses TitleVisib to show widgets, TitleClick to send their clicks to onClick, and
 * TitleStyle to fill them with text and images. TitleStyle skips widgets that are INVISIBLE, so
 * its effect depends on the visibility set beforehand. The order-state listener callbacks are
 * implemented with empty bodies.
 */
package com.example.maintainsteward.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.maintainsteward.R;
import com.example.maintainsteward.listener.OrderStateListener;

/**
 * 基本
 */
public class BaseActivity extends Activity implements View.OnClickListener, OrderStateListener {
	public ActionBar actionBar;
	public View titleTabView;
	public TextView TiTLeft, TiTCenter, TiTRight;
	public ImageView ImgLeft, ImgRight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActionBar();
	}

	@SuppressLint({ "NewApi", "InflateParams" })
	public void initActionBar() {

		// When the window has no action bar, nothing is inflated and every title field stays null.
		// The Title* methods require this branch to have run.
		if (getActionBar() != null) {
			/*
			 * ActionBar.DISPLAY_HOME_AS_UP // 显示程序logo左上角的返回键，可用于返回程序首页
			 * ActionBar.DISPLAY_SHOW_CUSTOM // 使自己在布局文件中自定义的标题栏显示出来
			 * ActionBar.DISPLAY_SHOW_HOME // 显示程序logo图标
			 * ActionBar.DISPLAY_SHOW_TITLE // 显示程序名字
			 * ActionBar.DISPLAY_USE_LOGO // 使程序logo作为返回键来使用
			 */
			ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(android.R.color.white));
			actionBar = getActionBar();
			actionBar.setTitle("");
			actionBar.setBackgroundDrawable(colorDrawable);
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayHomeAsUpEnabled(false);
			actionBar.setLogo(null);
			actionBar.setHomeButtonEnabled(false);
			// setDisplayOptions replaces all display flags with DISPLAY_SHOW_CUSTOM, so only the
			// custom view is drawn.
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			actionBar.setDisplayShowCustomEnabled(true);
			titleTabView = LayoutInflater.from(this)
					.inflate(R.layout.activity_base, null);
			actionBar.setCustomView(titleTabView);
			actionBar.show();

			TiTCenter = (TextView) titleTabView.findViewById(R.id.center_text);
			TiTLeft = (TextView) titleTabView.findViewById(R.id.left_text);
			ImgLeft = (ImageView) titleTabView.findViewById(R.id.left_img);
			TiTRight = (TextView) titleTabView.findViewById(R.id.right_text);
			ImgRight = (ImageView) titleTabView.findViewById(R.id.right_img);
		}
	}

	/**
	 * Arguments are flags in the order left text, left image, center text, right text, right
	 * image. Only 1 makes a widget VISIBLE; any other value leaves it unchanged, so this method
	 * can show widgets but never hide them. For example, (0,1,1,0,0) shows the left image and the
	 * center title.
	 */
	public void TitleVisib(int Tl, int Il, int Cr, int Tr, int Ir) {
		if (Tl == 1)
			TiTLeft.setVisibility(View.VISIBLE);
		if (Il == 1)
			ImgLeft.setVisibility(View.VISIBLE);
		if (Cr == 1)
			TiTCenter.setVisibility(View.VISIBLE);
		if (Tr == 1)
			TiTRight.setVisibility(View.VISIBLE);
		if (Ir == 1)
			ImgRight.setVisibility(View.VISIBLE);

	}

	/**
	 * Uses the same flag order as TitleVisib. A 1 sends that widget's clicks to onClick, which
	 * does nothing unless a subclass overrides it.
	 */
	public void TitleClick(int Tl, int Il, int Cr, int Tr, int Ir) {
		if (Tl == 1)
			TiTLeft.setOnClickListener(this);
		if (Il == 1)
			ImgLeft.setOnClickListener(this);
		if (Cr == 1)
			TiTCenter.setOnClickListener(this);
		if (Tr == 1)
			TiTRight.setOnClickListener(this);
		if (Ir == 1)
			ImgRight.setOnClickListener(this);

	}

	/**
	 * Hidden widgets are skipped through isVisib, so the image ids are applied only to image views
	 * that are not INVISIBLE.
	 */
	public void TitleStyle(String TlText, int IlImage, String CText,
			String TrText, int IrImage) {
		if (isVisib(TiTLeft))
			TiTLeft.setText(TlText);
		if (isVisib(ImgLeft))
			ImgLeft.setImageResource(IlImage);
		if (isVisib(TiTCenter))
			TiTCenter.setText(CText);
		if (isVisib(TiTRight))
			TiTRight.setText(TrText);
		if (isVisib(ImgRight))
			ImgRight.setImageResource(IrImage);

	}

	@SuppressLint("NewApi")
	public void setActionBarVib() {
		actionBar.hide();
	}

	/**
	 * Only INVISIBLE counts as hidden. A GONE view also returns true, so TitleStyle still writes
	 * to GONE widgets.
	 */
	private Boolean isVisib(View v) {
		return v.getVisibility() == View.INVISIBLE ? false : true;
	}

	/**
	 * Starts c without finishing this activity, so this one stays on the back stack.
	 */
	public void GoActivity(Class<?> c) {
		Intent intent = new Intent(this, c);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * All order callbacks in this class are no-ops; an activity reacts to an order event only
	 * where a subclass overrides the matching method.
	 */
	@Override
	public void orderGet(int orderId) {
	}

	@Override
	public void orderRobed(int orderId) {
	}

	@Override
	public void orderCancel(int orderId) {
	}

	@Override
	public void workerArrived(int orderId) {
	}

	@Override
	public void submitServiceFee(int orderId) {
	}

	@Override
	public void startService(int orderId) {
	}

	@Override
	public void stopService(int orderId) {
	}

	@Override
	public void orderPaySuccess(int orderId) {
	}

	@Override
	public void systemtongzhi(int orderId) {
	}

	@Override
	public void backgroundOrder(int orderId) {
	}

}
