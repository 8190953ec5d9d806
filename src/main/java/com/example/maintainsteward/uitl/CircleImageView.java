/*
 * An ImageView that draws its picture cropped to a centred circle, with an optional ring around
 * it. The constructor reads the border width and colour from XML attributes. onDraw turns the
 * drawable into a bitmap through getBitmap, maps that bitmap onto the circle with a shader, and
 * paints the disc and then the ring. ImageView's own drawing is never called, so scale type and
 * padding have no effect.
 */
package com.example.maintainsteward.uitl;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.example.maintainsteward.R;

/**
 * 圆形头像
 */
public class CircleImageView extends ImageView {
	private int mBorderWidth;
	private Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
		// When the attributes are unset, the defaults are no border and a black colour.
		mBorderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
		mBorderPaint.setColor(a.getColor(R.styleable.CircleImageView_border_color, Color.BLACK));
		a.recycle();
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setStrokeWidth(mBorderWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap bitmap = getBitmap(getDrawable());
		if (bitmap == null) {
			return;
		}
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		// The circle fits the shorter side, so a 200x100 view gets radius 50 centred at (100, 50).
		float radius = Math.min(cx, cy);
		// 按centerCrop缩放到圆里
		float scale = radius * 2 / Math.min(bitmap.getWidth(), bitmap.getHeight());
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		matrix.postTranslate(cx - bitmap.getWidth() * scale / 2, cy - bitmap.getHeight() * scale / 2);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(matrix);
		mBitmapPaint.setShader(shader);
		// Shrinking the disc by the border width keeps the picture inside the ring.
		canvas.drawCircle(cx, cy, radius - mBorderWidth, mBitmapPaint);
		if (mBorderWidth > 0) {
			// A stroke is centred on its path, so a radius of radius minus half the width makes
			// the ring cover exactly the band from radius minus width out to radius.
			canvas.drawCircle(cx, cy, radius - mBorderWidth / 2f, mBorderPaint);
		}
	}

	private Bitmap getBitmap(Drawable drawable) {
		// Before layout the size is zero, so nothing is drawn until the view has been measured.
		if (drawable == null || getWidth() == 0 || getHeight() == 0) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables without an intrinsic size, such as colours, report -1 and are rasterised at
		// the view's size instead. A new bitmap is made on every draw for any drawable that is not
		// a BitmapDrawable.
		int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
		int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}
}
