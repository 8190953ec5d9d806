/*
 * Shows a swipeable intro of full-screen images and, only on the last page, a text button that
 * opens MainActivity and closes this screen. onCreate builds an inline pager adapter over the
 * images array and registers the activity itself as page listener, so onPageSelected toggles the
 * button while onClick handles the tap. The activity also registers with MyApplication so it can
 * be finished together with the others.
 */
package com.example.maintainsteward;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

public class BootPage extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener {
	private ViewPager viewPager;
	private TextView enter;
	/**
	 * Drawable ids in display order; the array length sets both the page count and which page
	 * counts as last, so appending an image moves the button to the new final page.
	 */
	private int[] images = { R.drawable.welcome01, R.drawable.welcome02, R.drawable.welcome03, R.drawable.welcome04 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_boot_page);
		MyApplication.instance.addActivities(this);
		enter = (TextView) findViewById(R.id.tv_bootpage);
		enter.setOnClickListener(this);
		viewPager = (ViewPager) findViewById(R.id.vp_boot_page);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return images.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// instantiateItem must add its view to the container and return that same object,
				// because isViewFromObject matches pages by identity.
				ImageView imageView = new ImageView(BootPage.this);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setImageResource(images[position]);
				container.addView(imageView);
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// Added after the adapter is set, and setting an adapter fires no onPageSelected for page
		// 0, so the button keeps the visibility it was inflated with until the first page change.
		viewPager.addOnPageChangeListener(this);
	}

	@Override
	public void onPageSelected(int position) {
		// 最后一页才显示进入按钮
		enter.setVisibility(position == images.length - 1 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_bootpage:
			startActivity(new Intent(this, MainActivity.class));
			// Finishing after starting the main screen keeps the intro out of the back stack.
			finish();
			break;
		default:
			break;
		}
	}
}
