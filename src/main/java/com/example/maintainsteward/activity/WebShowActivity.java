/*
 * Shows one of several server web pages in a WebView, with a back arrow in the title bar. onCreate
 * reads the "id", "typeid" and "title" extras and binds the title bar through inview.
 * WebLoadMesage then picks the bar title and the page URL from typeid, building the URL on
 * GlobalConsts.BASEURL.
 */
package com.example.maintainsteward.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.maintainsteward.MyApplication;
import com.example.maintainsteward.R;
import com.example.maintainsteward.uitl.GlobalConsts;

public class WebShowActivity extends Activity implements View.OnClickListener
{

	private TextView heartTitile;//中间标题
	private ImageView leftbtn, rightbtn;//左边的返回键
	/**
	 * Used only for typeid 1, where it becomes the page's infoid query value.
	 */
	private int infoId=0;
	/**
	 * Selects the page and title in WebLoadMesage. Values 1 to 6 are handled, and missing or other
	 * values load no page.
	 */
	private int messageTypeid=0;
	private String messageTitle="";
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.web_show);		
		MyApplication.instance.addActivities(this);
		Intent intent=getIntent();
		infoId=intent.getIntExtra("id",0);
		messageTypeid=intent.getIntExtra("typeid",0);
		messageTitle=intent.getStringExtra("title");
		inview();
		WebLoadMesage();
	}

	private void inview() {
		persononset();
	}
	
	private void persononset()

	{
		leftbtn = (ImageView) findViewById(R.id.left_img);
		leftbtn.setImageResource(R.drawable.return_icon);
		leftbtn.setVisibility(View.VISIBLE);
		leftbtn.setOnClickListener(this);
		heartTitile = (TextView) findViewById(R.id.center_text);
	

	}
	@Override
	public void onClick(View v)

	{

		switch (v.getId())

		{

		case R.id.left_img:

			finish();
			break;

		
		default:

			break;

		}

	}
	public void WebLoadMesage(){
		// Stays empty for a typeid outside 1 to 6, so nothing is loaded and the center title keeps
		// its layout text. For example, typeid 1 with id 42 gives BASEURL +
		// "WebAPP/Appweb.aspx?infoid=42".
		String Urls="";
		if(messageTypeid==1)
		{
			heartTitile.setText("详细信息");
			Urls=GlobalConsts.BASEURL+"WebAPP/Appweb.aspx?infoid="+infoId;
		}else if(messageTypeid==2)
		{
			heartTitile.setText("用户注册协议");
			Urls=GlobalConsts.BASEURL+"WebAPP/Appweb.aspx?MenuID=23&type=1";
		}else if(messageTypeid==3)
		{
			heartTitile.setText("服务承诺");
			Urls=GlobalConsts.BASEURL+"WebAPP/Appweb.aspx?MenuID=31";
		}else if(messageTypeid==4)
		{
			heartTitile.setText("用户指导");
			Urls=GlobalConsts.BASEURL+"WebAPP/Appweb.aspx?MenuID=20&type=1";
		}
		else if(messageTypeid==5)
		{
			heartTitile.setText("版本信息");
			Urls=GlobalConsts.BASEURL+"WebAPP/Appweb.aspx?MenuID=22&type=1";
		}
		else if(messageTypeid==6)
		{
			heartTitile.setText("自检自修");
			Urls=GlobalConsts.BASEURL+"WebAPP/Appweb.aspx?MenuID=32";
		}
		// JavaScript is enabled and zooming is disabled before the page loads, so the settings
		// apply to the first page.
		WebView healthweb = (WebView)findViewById(R.id.messagewenb_web);
		healthweb.getSettings().setJavaScriptEnabled(true);// 设置可以运行JS脚本
		healthweb.getSettings().setSupportZoom(false); // 不支持缩放
		healthweb.getSettings().setBuiltInZoomControls(false); // 隐藏缩放按钮
		healthweb.getSettings().setUseWideViewPort(false);// 不使用宽视口
		healthweb.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		healthweb.getSettings().setLoadWithOverviewMode(true);
		if(Urls!=null&&Urls!=""){
			healthweb.loadUrl(Urls); // 加载预置链接
		}
	}
}
