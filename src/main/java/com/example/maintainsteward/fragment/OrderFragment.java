/*
 * Order page with two tabs over a ViewPager: the "in progress" and "completed" child fragments.
 * Tapping a tab label moves the pager, and the pager's page callback recolours both labels and
 * shows the selected tab's underline. Tapping and swiping therefore share one highlight path.
 */
package com.example.maintainsteward.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.maintainsteward.R;

/**
 * 订单页：进行中和已完成两个子页
 */
public class OrderFragment extends Fragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
	private ViewPager pager;
	private TextView jingxing, wancheng;
	private View jingxingBg, wanchengBg;
	/**
	 * Created together with this fragment and returned by getItem. Index 0 is in progress and
	 * index 1 is completed, and onClick and onPageSelected use the same indices.
	 */
	private Fragment[] fragmentAry = { new OnOrderFragment(), new OverOrderFragment() };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_order, container, false);
		jingxing = (TextView) rootView.findViewById(R.id.jingxing_order);
		wancheng = (TextView) rootView.findViewById(R.id.wancheng_order);
		jingxingBg = rootView.findViewById(R.id.jinxingzhong_bg);
		wanchengBg = rootView.findViewById(R.id.wancheng_bg);
		jingxing.setOnClickListener(this);
		wancheng.setOnClickListener(this);
		pager = (ViewPager) rootView.findViewById(R.id.pager_view);
		// Uses the child fragment manager because the pages are nested inside this fragment.
		pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
			@Override
			public Fragment getItem(int pos) {
				return fragmentAry[pos];
			}

			@Override
			public int getCount() {
				return fragmentAry.length;
			}
		});
		pager.addOnPageChangeListener(this);
		// Called by hand so tab 0 is highlighted at start, since setting the adapter fires no page
		// event.
		onPageSelected(0);
		return rootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jingxing_order:
			pager.setCurrentItem(0);
			break;
		case R.id.wancheng_order:
			pager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageSelected(int position) {
		// The selected label turns orange "#FF7028" and the other turns grey "#333333". For
		// example, position 1 makes the completed label orange.
		jingxing.setTextColor(Color.parseColor(position == 0 ? "#FF7028" : "#333333"));
		wancheng.setTextColor(Color.parseColor(position == 1 ? "#FF7028" : "#333333"));
		// INVISIBLE rather than GONE keeps each underline's space, so the labels do not shift when
		// the selection changes.
		jingxingBg.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
		wanchengBg.setVisibility(position == 1 ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
