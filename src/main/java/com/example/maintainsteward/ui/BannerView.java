/*
 * Auto-rotating ad carousel. This FrameLayout inflates a layout holding a ViewPager, and its
 * adapter shows bannerList through ImageLoader, using R.drawable.banner while loading and for
 * empty or failed URLs. setBannerList swaps in new data and a new adapter, then restarts a
 * self-reposting Runnable that advances one page every DELAY milliseconds and wraps back to the
 * first page.
 */
package com.example.maintainsteward.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.example.maintainsteward.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页广告轮播
 */
public class BannerView extends FrameLayout {
	/**
	 * In milliseconds, so the carousel advances every 3 seconds.
	 */
	private static final int DELAY = 3000;// 自动切换的间隔
	private ViewPager viewPager;
	private List<Banner> bannerList = new ArrayList<Banner>();
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.banner)
			.showImageForEmptyUri(R.drawable.banner)
			.showImageOnFail(R.drawable.banner)
			.cacheInMemory(true)
			.build();

	private Runnable cycle = new Runnable() {
		@Override
		public void run() {
			// With zero or one banner nothing moves, but the Runnable still re-posts itself below.
			if (bannerList.size() > 1) {
				// The modulo wraps around: with 3 banners, page 2 moves to page 0.
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % bannerList.size());
			}
			postDelayed(this, DELAY);
		}
	};

	public BannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.banner, this);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
	}

	// 替换全部广告, 只保留一个自动切换
	public void setBannerList(List<Banner> list) {
		// Copied, so later changes to the caller's list cannot change the adapter's count behind
		// its back.
		bannerList = new ArrayList<Banner>(list);
		// A new adapter instead of notifyDataSetChanged sends the pager back to page 0.
		viewPager.setAdapter(new BannerAdapter());
		// Without this, calling setBannerList twice would leave two pending cycles, and the
		// carousel would advance twice every 3 seconds.
		removeCallbacks(cycle);
		postDelayed(cycle, DELAY);
	}

	private class BannerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return bannerList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoader.getInstance().displayImage(bannerList.get(position).getImageUrl(), imageView, options);
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
