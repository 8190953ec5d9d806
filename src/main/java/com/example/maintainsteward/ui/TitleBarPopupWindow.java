/*
 * A drop-down menu window whose four rows all open MainActivity with a string "flag" extra saying
 * which row was chosen. The constructor inflates the layout, sizes the window to a third of the
 * display width, and wires each row to this object's onClick. showPopupWindow toggles visibility
 * against an anchor view. The Context passed to the constructor is kept and later used to start
 * the activity, so the window holds it for its whole lifetime.
 */
package com.example.maintainsteward.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.example.maintainsteward.MainActivity;
import com.example.maintainsteward.R;

public class TitleBarPopupWindow extends PopupWindow implements OnClickListener
{
	private View view;
	private Context mContext;
	private LinearLayout login,nearby,shopcar,mine;
	public  TitleBarPopupWindow(Activity context)
	{
		this.mContext = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.titlebarpopuwindow, null);
		context.getWindowManager().getDefaultDisplay().getHeight();
		// The display width in pixels sets the menu width; for example, on a 1080 px wide display
		// the window is 360 px wide.
		int w = context.getWindowManager().getDefaultDisplay().getWidth();
		// 设置SelectPicPopupWindow的View
		this.setContentView(view);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(w / 3);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// Focusable plus outside-touchable lets a tap outside the window or the back key dismiss
		// it.
		this.setOutsideTouchable(true);
		//刷新状态
		this.update();
		ColorDrawable dw = new ColorDrawable(666666);
		// A background drawable is set so the outside-touch dismissal takes effect.
		this.setBackgroundDrawable(dw);
		// 设置SelectPicPopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimationPreview);
		// 设置可以点击
		login = (LinearLayout) view.findViewById(R.id.UserLogig_shopcar_page);
		// Each row must exist in the layout with its id, or findViewById returns null and
		// setOnClickListener throws.
		login.setOnClickListener(this);
		nearby = (LinearLayout) view.findViewById(R.id.return_nearby_page);
		nearby.setOnClickListener(this);
		shopcar = (LinearLayout) view.findViewById(R.id.return_shopcar_page);
		shopcar.setOnClickListener(this);
		mine = (LinearLayout) view.findViewById(R.id.return_mine_page);
		mine.setOnClickListener(this);

	}

	public void showPopupWindow(View view)
	{
		// A second call while the window is showing closes it, so one button can both open and
		// close the menu.
		if (!this.isShowing())
		{
			// The x offset is a third of the anchor's layout width; a 300 px width gives 100, and
			// MATCH_PARENT (-1) or WRAP_CONTENT (-2) gives 0 through integer division.
			this.showAsDropDown(view, view.getLayoutParams().width / 3, 0);
		} else
		{
			this.dismiss();
		}
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent();
		// Rows map to flags "1" to "4" in the order nearby, shopcar, mine, login; each case
		// dismisses the window first.
		switch (v.getId())
		{
		case R.id.return_nearby_page: // 跳转到主页
			intent.putExtra("flag", "1");
			dismiss();
			break;
		case R.id.return_shopcar_page: // 跳转到购物车页面
			intent.putExtra("flag", "2");
			dismiss();
			break;
		case R.id.return_mine_page: // 跳转到我的页面
			intent.putExtra("flag", "3");
			dismiss();
			break;
		case R.id.UserLogig_shopcar_page: // 跳转到登录页面
			intent.putExtra("flag", "4");
			dismiss();
			break;
		}
		// This runs after the switch for every click, so an id with no case still launches
		// MainActivity, without a flag extra.
		intent.setClass(mContext, MainActivity.class);
		mContext.startActivity(intent);
	}
}
