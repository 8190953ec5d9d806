/*
 * Lists orders still in progress. Each OrderDetails row shows a title, a phone number, start and
 * end times, a badge naming the order's state and a fixed details label. The badge text and
 * background come from the state number, and the other fields are copied as given. Data is set
 * through setlist and views are recycled through a ViewHolder in the row's tag, so each field is
 * rewritten on every bind.
 */
package com.example.maintainsteward.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.maintainsteward.R;
import com.example.maintainsteward.bean.OrderDetails;

import java.util.List;

public class OrderjxStart extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<OrderDetails> mlist;

	public OrderjxStart(Context context) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflation and view lookup happen only for fresh rows; recycled rows reuse the holder
			// from their tag.
			convertView = mInflater.inflate(R.layout.order_item_list, null);
			viewHolder.youshang = (TextView) convertView.findViewById(R.id.caozuo_gongnengs);
			viewHolder.Title = (TextView) convertView.findViewById(R.id.order_titles);
			viewHolder.orderxiandan = (TextView) convertView.findViewById(R.id.orderset_time);
			viewHolder.phone = (TextView) convertView.findViewById(R.id.lianxi_phone);
			viewHolder.yuyuetime = (TextView) convertView.findViewById(R.id.yuyue_orderset_time);
			viewHolder.quxiao = (TextView) convertView.findViewById(R.id.order_quxiao);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The chain covers states 1 to 6 and 8. State 8 is tested before 4 to 6, which changes
		// nothing because each value matches at most one branch. A state such as 7 matches none of
		// them and sets neither text nor background on the badge.
		if (mlist.get(position).getOrderstate() == 1) {
			viewHolder.youshang.setText("待接单");
			viewHolder.youshang.setBackgroundResource(R.drawable.waito);
		} else if (mlist.get(position).getOrderstate() == 2) {
			viewHolder.youshang.setText("已接单");
			viewHolder.youshang.setBackgroundResource(R.drawable.receivejiedan);
		} else if (mlist.get(position).getOrderstate() == 3) {
			viewHolder.youshang.setText("已到达");
			viewHolder.youshang.setBackgroundResource(R.drawable.arrive);
		} else if (mlist.get(position).getOrderstate() == 8) {
			viewHolder.youshang.setText("已取消");
			viewHolder.youshang.setBackgroundResource(R.drawable.cancel);
		} else if (mlist.get(position).getOrderstate() == 4) {
			viewHolder.youshang.setText("已支付");
			viewHolder.youshang.setBackgroundResource(R.drawable.pay);
		} else if (mlist.get(position).getOrderstate() == 5) {
			viewHolder.youshang.setText("服务中");
			viewHolder.youshang.setBackgroundResource(R.drawable.service);
		} else if (mlist.get(position).getOrderstate() == 6) {
			viewHolder.youshang.setText("待评价");
			viewHolder.youshang.setBackgroundResource(R.drawable.evaluatelie);
		}

		// The label and its background are the same on every row, and this adapter attaches no
		// click listener to it.
		viewHolder.quxiao.setText("订单详情");
		viewHolder.quxiao.setBackgroundResource(R.drawable.btn_011);

		// As in the finished-order list, the start time goes to the order-time field and the end
		// time to the appointment field.
		viewHolder.orderxiandan.setText(mlist.get(position).getStartTime());
		viewHolder.Title.setText(mlist.get(position).getOrderTitle());
		viewHolder.phone.setText(mlist.get(position).getOrderphone());
		viewHolder.yuyuetime.setText(mlist.get(position).getEndTime());
		return convertView;
	}

	private class ViewHolder {
		private TextView youshang;// 操作
		private TextView Title;// 标题
		private TextView orderxiandan;// 线单时间
		private TextView phone;// 电话
		private TextView yuyuetime;// 预约时间
		private TextView quxiao;// 取消

	}
}
