/*
 * A loading dialog styled by the CustomProgressDialog theme; createDialog builds a fresh instance
 * that already has the loading layout, and setMessage writes into that layout's text view.
 */
package com.example.maintainsteward.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.example.maintainsteward.R;

/**
 * 加载框
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context) {
		super(context, R.style.CustomProgressDialog);
	}

	// 每次返回一个新的加载框
	public CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog dialog = new CustomProgressDialog(context);
		dialog.setContentView(R.layout.customprogressdialog);
		return dialog;
	}

	public void setMessage(String msg) {
		// Looks up the label in the current content view; if the layout has no such view, the
		// message is dropped without an error.
		TextView tvMsg = (TextView) findViewById(R.id.id_tv_loadingmsg);
		if (tvMsg != null) {
			tvMsg.setText(msg);
		}
	}
}
