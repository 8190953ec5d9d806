/*
 * A result screen for WeChat payments. onCreate sets up the layout and title bar, creates the SDK
 * api with Sign's app id, and hands it the launch intent; the SDK then calls back onResp.
 * onNewIntent does the same for a reused instance. Only pay responses change the status text.
 */
package com.example.maintainsteward.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.maintainsteward.R;
import com.example.maintainsteward.uitl.Sign;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果: WeChat hands the pay result here. A paid result (errCode 0) sends message 0 to
 * handler (set by UserPayActivity) and closes; any other result is shown.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler, View.OnClickListener {
	public static Handler handler;
	private IWXAPI api;
	private ImageView leftbtn;
	private TextView heartTitile;
	private TextView status_txt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
		leftbtn = (ImageView) findViewById(R.id.left_img);
		leftbtn.setImageResource(R.drawable.return_icon);
		leftbtn.setOnClickListener(this);
		heartTitile = (TextView) findViewById(R.id.center_text);
		heartTitile.setText("支付结果");
		status_txt = (TextView) findViewById(R.id.status_txt);
		// onNewIntent relies on api having been created here.
		api = WXAPIFactory.createWXAPI(this, Sign.WX_APP_ID);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent current for the reused instance before the SDK reads the new
		// intent.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Responses of any other type are ignored.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			switch (resp.errCode) {
			case 0:
				status_txt.setText("支付成功");
				if (handler != null) {
					handler.sendEmptyMessage(0);
				}
				// Because the screen closes right after the text is set, the success message is
				// barely visible.
				finish();
				break;
			// -2 is the SDK's user-cancel code. The screen stays open, and the user leaves it with
			// the back arrow.
			case -2:
				status_txt.setText("支付已取消");
				break;
			default:
				status_txt.setText("支付失败");
				break;
			}
		}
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
