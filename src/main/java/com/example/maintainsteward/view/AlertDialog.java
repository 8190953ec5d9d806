/*
 * Wraps a two-button confirm dialog. builder inflates the layout, finds the title and buttons, and
 * creates the styled Dialog; the setters fill in the title and buttons; show displays it. builder
 * must run first, because every other method uses the views and the dialog it sets.
 */
package com.example.maintainsteward.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.maintainsteward.R;

/**
 * 提示对话框
 */
public class AlertDialog {
	private Context context;
	private Dialog dialog;
	private TextView txt_title;
	private Button btn_neg;
	private Button btn_pos;

	public AlertDialog(Context context) {
		this.context = context;
	}

	public AlertDialog builder() {
		// Inflating with no parent means the layout root's own layout parameters are not applied.
		View view = LayoutInflater.from(context).inflate(R.layout.tips_alertdialog, null);
		txt_title = (TextView) view.findViewById(R.id.tv_title);
		btn_neg = (Button) view.findViewById(R.id.btn_neg);
		btn_pos = (Button) view.findViewById(R.id.btn_pos);
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view);
		return this;
	}

	public AlertDialog setTitle(String title) {
		txt_title.setText(title);
		return this;
	}

	public AlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
		return setButton(btn_pos, text, listener);
	}

	public AlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
		return setButton(btn_neg, text, listener);
	}

	// 点击按钮后执行listener并关闭对话框
	private AlertDialog setButton(Button button, String text, final View.OnClickListener listener) {
		button.setText(text);
		// This replaces any earlier listener on the button. The caller's listener runs first and
		// the dialog is dismissed after it returns.
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		return this;
	}

	public void show() {
		dialog.show();
	}
}
