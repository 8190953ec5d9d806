/*
 * Lists finished orders. Each OrderDetails row shows its title, phone, start and end times and
 * price, and its details button opens OrserverProceedActivity for that order. Data arrives through
 * setlist, and getCount stays zero while the list is null. Views are recycled through a ViewHolder
 * kept in the row's tag, so every field is rewritten on each bind.
 */
package com.example.maintainsteward.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.maintainsteward.R;
import com.example.maintainsteward.activity.OrserverProceedActivity;
import com.example.maintainsteward.bean.OrderDetails;

import java.util.List;

public class OrderOverAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<OrderDetails> mlist;

	public OrderOverAdapter(Context context) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
	}

	public void setlist(List<OrderDetails> mlist) {
		this.mlist = mlist;
	}

	@Override
	public int getCount() {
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

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflating with a null parent is what the InflateParams warning suppressed on this
			// method refers to.
			convertView = mInflater.inflate(R.layout.order_over_details, null);
			viewHolder.Title = (TextView) convertView.findViewById(R.id.dianshi_ji);
			viewHolder.orderxiandan = (TextView) convertView.findViewById(R.id.over_wangcheng);
			viewHolder.phone = (TextView) convertView.findViewById(R.id.lianxiidanhua_over);
			viewHolder.yuyuetime = (TextView) convertView.findViewById(R.id.jieshu_set_over);
			viewHolder.xiangqi = (TextView) convertView.findViewById(R.id.over_xiangqing);
			viewHolder.jiage = (TextView) convertView.findViewById(R.id.jiange_geji);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The start time fills the order-time field and the end time fills the appointment field.
		viewHolder.orderxiandan.setText(mlist.get(position).getStartTime());
		viewHolder.Title.setText(mlist.get(position).getOrderTitle());
		viewHolder.phone.setText(mlist.get(position).getOrderphone());
		viewHolder.yuyuetime.setText(mlist.get(position).getEndTime());
		// The amount is prefixed with a yuan sign and shown without any formatting.
		viewHolder.jiage.setText("￥" + mlist.get(position).getOrderMoney());
		/**
		 * 订单详情
		 */
		viewHolder.xiangqi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new listener is attached on every bind, so a recycled row opens the order now
				// at its position. mlist is read when the tap happens, so if the list was swapped
				// since the bind, the id and state sent belong to whatever row holds this index
				// then.
				Intent intent = new Intent(mContext, OrserverProceedActivity.class);
				intent.putExtra("orderid", mlist.get(position).getOrderID());
				intent.putExtra("orderstate", mlist.get(position).getOrderstate());
				mContext.startActivity(intent);
			}

		});
		return convertView;
	}

	private class ViewHolder {
		private TextView Title;// 标题
		private TextView orderxiandan;// 线单时间
		private TextView phone;// 电话
		private TextView yuyuetime;// 预约
		private TextView xiangqi;// 详情
		private TextView jiage;// 价格

	}
}
