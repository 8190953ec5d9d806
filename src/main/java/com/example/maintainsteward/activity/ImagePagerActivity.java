/*
 * Full-screen image browser. It reads image URLs from extra "imgs" and a start index from "pos",
 * loads each page through the shared ImageLoader and shows a "current/total" indicator. The
 * adapter creates one ImageView per page and removes it when the pager drops it. The page listener
 * updates the indicator on each page change, and onCreate sets it once itself after jumping to the
 * start page.
 */
package com.example.maintainsteward.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.maintainsteward.MyApplication;
import com.example.maintainsteward.R;
import com.example.maintainsteward.uitl.ImageLoaderOptionUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 大图浏览
 */
public class ImagePagerActivity extends Activity {
	private ViewPager pager;
	private TextView indicator;
	private String[] imgs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_detail_pager);
		MyApplication.instance.addActivities(this);
		// Callers must pass a non-null "imgs" array, since getCount and the indicator both read
		// its length.
		imgs = getIntent().getExtras().getStringArray("imgs");
		// Defaults to the first image when "pos" is missing.
		int pos = getIntent().getIntExtra("pos", 0);
		indicator = (TextView) findViewById(R.id.indicator);
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return imgs.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView imageView = new ImageView(ImagePagerActivity.this);
				ImageLoader.getInstance().displayImage(imgs[position], imageView,
						ImageLoaderOptionUtil.getImageDisplayOption("top_gg"));
				container.addView(imageView);
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// position is 0-based, so position 2 of 5 images shows "3/5".
				indicator.setText((position + 1) + "/" + imgs.length);
			}
		});
		// 位置超出图片数时，ViewPager 停在最后一张
		pager.setCurrentItem(pos);
		// Reads the item back from the pager instead of using pos, so the clamped value is shown:
		// pos 7 with 5 images gives "5/5". For pos 0 the item does not change and no page event
		// fires, so this line is what shows "1/n".
		indicator.setText((pager.getCurrentItem() + 1) + "/" + imgs.length);
	}
}
