/*
 * A PickerView that can also select an item by its text, and that accepts its own listener type by
 * wrapping it in the parent's listener.
 */
package com.example.maintainsteward.uitl;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 滚动选择器, 按文字设置选中项
 */
public class PickerView2 extends PickerView {

	public PickerView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 不在列表里的文字忽略
	public void setSelected(String text) {
		// indexOf gives -1 for unknown text, and the range check in setSelected ignores it.
		setSelected(indexOf(text));
	}

	/**
	 * This is an overload, not an override, because the parameter is PickerView2's own
	 * onSelectListener type.
	 */
	public void setOnSelectListener(final onSelectListener listener) {
		super.setOnSelectListener(new PickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				listener.onSelect(text);
			}
		});
	}

	public interface onSelectListener {
		void onSelect(String text);
	}
}
