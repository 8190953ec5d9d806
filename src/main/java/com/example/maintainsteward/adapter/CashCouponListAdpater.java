/*
 * List adapter for cash coupons. The caller hands it a list through setCashCouponlist, and each
 * row shows the amount with "元" and a "from ... to ..." validity range. Rows reuse inflated views
 * through a ViewHolder stored in the view's tag.
 */
package com.example.maintainsteward.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.maintainsteward.R;
import com.example.maintainsteward.bean.CashCoupon;

import java.util.List;

/**
 * 代金券列表的适配器
 */
public class CashCouponListAdpater extends BaseAdapter {
	private List<CashCoupon> mlist;
	private LayoutInflater mInflater;

	public CashCouponListAdpater(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Keeps only the reference; the ListView redraws after the caller calls notifyDataSetChanged.
	 */
	public void setCashCouponlist(List<CashCoupon> mlist) {
		this.mlist = mlist;
	}

	@Override
	public int getCount() {
		// Reports zero rows until a list is set, so getItem and getView are not reached with a
		// null list.
		return mlist != null ? mlist.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no recycled row. The layout is then inflated and its
		// views are looked up once into the holder; later binds reuse both.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_cash_coupon_list, parent, false);
			holder.money = (TextView) convertView.findViewById(R.id.youhuijine);
			holder.time = (TextView) convertView.findViewById(R.id.next_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// money is a double, so an amount of 50 shows as "50.0元".
		holder.money.setText(mlist.get(position).getMoney() + "元");
		holder.time.setText("有效期：" + mlist.get(position).getStartTime() + " 至 " + mlist.get(position).getEndTime());
		return convertView;
	}

	private class ViewHolder {
		private TextView money;// 金额
		private TextView time;// 有效期
	}
}
