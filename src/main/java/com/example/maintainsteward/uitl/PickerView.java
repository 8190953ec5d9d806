/*
 * A vertical wheel picker over a list of strings. The height is split into five rows. onDraw
 * paints the selected item and up to two items on either side, shifted by the drag offset mMoveLen
 * and shrunk and faded with distance. onTouchEvent moves the selection each time the offset passes
 * half a row. On release it animates the offset back to zero and reports the selected text to the
 * listener.
 */
package com.example.maintainsteward.uitl;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动选择器, 上下拖动选择一项
 */
public class PickerView extends View {
	private List<String> mDataList = new ArrayList<String>();
	private int mCurrentSelected;
	/**
	 * The pixel offset of the rows from their rest position; it is positive when dragged down and
	 * stays within about half a row except at the ends of the list.
	 */
	private float mMoveLen;// 拖动的距离
	private float mLastDownY;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ValueAnimator mAnimator;
	private onSelectListener mSelectListener;

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSelectListener(onSelectListener listener) {
		mSelectListener = listener;
	}

	// 列表会在外面继续添加, 所以保留同一个list
	public void setData(List<String> datas) {
		// The list is kept by reference, so later additions by the caller appear at the next
		// redraw.
		mDataList = datas;
		invalidate();
	}

	// 不在范围内的下标忽略, 不触发onSelect
	public void setSelected(int selected) {
		// mMoveLen is not reset here, so a drag or settle already in progress keeps its offset.
		if (selected >= 0 && selected < mDataList.size()) {
			mCurrentSelected = selected;
			invalidate();
		}
	}

	protected int indexOf(String text) {
		return mDataList.indexOf(text);
	}

	private float itemSpace() {
		return getHeight() / 5f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int size = mDataList.size();
		if (size == 0) {
			return;
		}
		// Guards against the shared list having shrunk since the selection was set.
		mCurrentSelected = Math.min(mCurrentSelected, size - 1);
		float space = itemSpace();
		float maxText = space * 0.6f;
		mPaint.setTextAlign(Paint.Align.CENTER);
		for (int i = -2; i <= 2; i++) {
			int index = mCurrentSelected + i;
			if (index < 0 || index >= size) {
				continue;
			}
			float d = i * space + mMoveLen;
			// With no drag, the centre row has d = 0 and scale 1, giving text 0.6 of a row high
			// and alpha 255. A row two away has scale 1/3, giving text 0.4 of a row and alpha 138.
			// At three or more rows away, scale reaches 0: half-size text and alpha 80.
			float scale = Math.max(0, 1 - Math.abs(d) / (space * 3));
			mPaint.setTextSize(maxText * (0.5f + 0.5f * scale));
			mPaint.setColor(Color.argb((int) (80 + 175 * scale), 0x33, 0x33, 0x33));
			Paint.FontMetrics fm = mPaint.getFontMetrics();
			// Subtracting the mean of the font's top and bottom puts the glyphs' vertical centre,
			// not their baseline, on the row line.
			float y = getHeight() / 2f + d - (fm.bottom + fm.top) / 2;
			canvas.drawText(mDataList.get(index), getWidth() / 2f, y, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int size = mDataList.size();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (mAnimator != null) {
				// Stops a running settle animation, so the new drag continues from the current
				// offset.
				mAnimator.cancel();
			}
			mLastDownY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			mMoveLen += event.getY() - mLastDownY;
			mLastDownY = event.getY();
			float space = itemSpace();
			// With rows of 40 px, an offset of 25 passes 20, so the selection moves up one item
			// and the offset becomes -15, leaving the same text under the finger. Dragging down
			// therefore selects earlier items.
			while (mMoveLen > space / 2 && mCurrentSelected > 0) {
				mCurrentSelected--;
				mMoveLen -= space;
			}
			// At the first or last item both loops stop, so the offset keeps following the finger
			// and springs back to zero on release.
			while (mMoveLen < -space / 2 && mCurrentSelected < size - 1) {
				mCurrentSelected++;
				mMoveLen += space;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			// 松手后回到选中项的位置, 并通知选中的文字
			mAnimator = ValueAnimator.ofFloat(mMoveLen, 0);
			mAnimator.setDuration(150);
			mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					mMoveLen = (Float) animation.getAnimatedValue();
					invalidate();
				}
			});
			mAnimator.start();
			if (size > 0 && mSelectListener != null) {
				mSelectListener.onSelect(mDataList.get(Math.min(mCurrentSelected, size - 1)));
			}
			break;
		}
		// Consuming every event keeps the later move and up events of the gesture coming to this
		// view.
		return true;
	}

	public interface onSelectListener {
		void onSelect(String text);
	}
}
