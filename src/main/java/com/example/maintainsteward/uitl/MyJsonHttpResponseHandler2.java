/*
 * Adds request-lifecycle UI to the error-toast callback. The dialog constructor makes the handler
 * show the dialog on start and dismiss it on finish; the view constructor makes it set the view
 * clickable again on finish.
 */
package com.example.maintainsteward.uitl;

import android.content.Context;
import android.view.View;

import com.example.maintainsteward.ui.CustomProgressDialog;

/**
 * 网络请求的回调: 请求结束后恢复按钮可点击, 或者请求时显示加载框, 结束后关闭
 */
public class MyJsonHttpResponseHandler2 extends MyJsonHttpResponseHandler {
	private View view;
	private CustomProgressDialog dialog;

	/**
	 * Each instance sets only one of view and dialog; the other stays null and its step is
	 * skipped.
	 */
	public MyJsonHttpResponseHandler2(Context context, View view) {
		super(context);
		this.view = view;
	}

	public MyJsonHttpResponseHandler2(Context context, CustomProgressDialog dialog) {
		super(context);
		this.dialog = dialog;
	}

	@Override
	public void onStart() {
		if (dialog != null) {
			dialog.show();
		}
	}

	@Override
	public void onFinish() {
		if (dialog != null) {
			dialog.dismiss();
		}
		if (view != null) {
			// This only re-enables the view; disabling it before the request is left to the
			// caller.
			view.setClickable(true);
		}
	}
}
