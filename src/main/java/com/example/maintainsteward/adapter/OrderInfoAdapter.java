/*
 * Renders an order's progress timeline in a list: each OrderStateInfo row becomes one step with an
 * icon, a state name, a time, and an upper and a lower connector line. The caller supplies rows
 * through setlist and then refreshes the list. getCount reports zero until a list is set, so
 * nothing is drawn before that. getView reuses recycled rows through a ViewHolder stored as the
 * view's tag. It recolours both connectors on every bind, so the first row, and the last row in
 * state 2, stand out from the rest.
 */
package com.example.maintainsteward.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.maintainsteward.R;
import com.example.maintainsteward.bean.OrderStateInfo;

import java.util.List;

public class OrderInfoAdapter extends BaseAdapter{

	/**
	 * Rows in display order; position 0 is drawn as the current step. The list is held by
	 * reference, so changes the caller makes to it appear at the next refresh.
	 */
	private List<OrderStateInfo> list;
	private Context mContext;
	private LayoutInflater mInflater;


	public OrderInfoAdapter(Context context){
		this.mContext=context;
		this.mInflater=LayoutInflater.from(mContext);
	}

	/**
	 * Only swaps the reference and notifies no observers, so the caller must refresh the list view
	 * after calling it.
	 */
	public void setlist(List<OrderStateInfo> date){this.list=date;};

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position){
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are the positions themselves, so they change whenever rows move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		// A view is inflated only when no recycled one is offered, and its five child views are
		// cached in the tag, so scrolling does not repeat findViewById.
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_order_liucheng, null);
			viewHolder.state_icon= (ImageView) convertView.findViewById(R.id.center_image);
			viewHolder.state_name= (TextView) convertView.findViewById(R.id.tv_order_state_name);
			viewHolder.time= (TextView) convertView.findViewById(R.id.tv_order_get_time);
			viewHolder.up_lyt=(LinearLayout) convertView.findViewById(R.id.up_liu);
			viewHolder.down_lyt=(LinearLayout) convertView.findViewById(R.id.down_liu);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Both lines start in the plain colour; the cases below mark the current and end rows.
		viewHolder.up_lyt.setBackgroundColor(mContext.getResources().getColor(R.color.orange));
		viewHolder.down_lyt.setBackgroundColor(mContext.getResources().getColor(R.color.orange));
		// Each state shows its selected icon at position 0 and its normal icon elsewhere, and
		// position 0 also gets the highlighted upper line. In a two-row list with state 2 first
		// and state 1 second, row 0 shows receive_selected, a highlighted upper line and, not
		// being last, an orange lower line. Row 1 shows order_normal and, because of state 1, a
		// highlighted lower line.
		switch (list.get(position).getOrderState()) {
		case 1:
			if (position ==0) {
				viewHolder.up_lyt.setBackgroundColor(mContext.getResources().getColor(R.color.choose_eara_item_press_color));
				viewHolder.state_icon.setImageResource(R.drawable.order_selected);
			}else{
				viewHolder.state_icon.setImageResource(R.drawable.order_normal);
			}
			// State 1 highlights the lower line at every position, not only the first.
			viewHolder.down_lyt.setBackgroundColor(mContext.getResources().getColor(R.color.choose_eara_item_press_color));
			viewHolder.state_name.setText("订单提交成功");
			break;
		case 2:
			if (position ==0) {
				viewHolder.up_lyt.setBackgroundColor(mContext.getResources().getColor(R.color.choose_eara_item_press_color));
				viewHolder.state_icon.setImageResource(R.drawable.receive_selected);
			}else{
				viewHolder.state_icon.setImageResource(R.drawable.receive_normal);
			}
			// Only state 2 checks for the last row, where the lower line takes the zhui colour. In
			// a one-row list position 0 is both first and last, so both branches apply.
			if (position == list.size()-1) {
				viewHolder.down_lyt.setBackgroundColor(mContext.getResources().getColor(R.color.zhui));
			}
			viewHolder.state_name.setText("工人已接单");
			break;
		case 3:
			if (position ==0) {
				viewHolder.up_lyt.setBackgroundColor(mContext.getResources().getColor(R.color.choose_eara_item_press_color));
				viewHolder.state_icon.setImageResource(R.drawable.arrive_selected);
			}else{
				viewHolder.state_icon.setImageResource(R.drawable.arrive_normal);
			}
			viewHolder.state_name.setText("工人已到达");
			break;
		case 4:
			if (position ==0) {
				viewHolder.up_lyt.setBackgroundColor(mContext.getResources().getColor(R.color.choose_eara_item_press_color));
				viewHolder.state_icon.setImageResource(R.drawable.service_selected);
			}else{
				viewHolder.state_icon.setImageResource(R.drawable.service_normal);
			}
			viewHolder.state_name.setText("订单已支付");
			break;
		// States 4 and 5 share the service icons and differ only in the name text.
		case 5:
			if (position ==0) {
				viewHolder.up_lyt.setBackgroundColor(mContext.getResources().getColor(R.color.choose_eara_item_press_color));
				viewHolder.state_icon.setImageResource(R.drawable.service_selected);
			}else{
				viewHolder.state_icon.setImageResource(R.drawable.service_normal);
			}
			viewHolder.state_name.setText("订单服务中");
			break;
		case 6:
			if (position ==0) {
				viewHolder.up_lyt.setBackgroundColor(mContext.getResources().getColor(R.color.choose_eara_item_press_color));
				viewHolder.state_icon.setImageResource(R.drawable.evaluate_selected);
			}else{
				viewHolder.state_icon.setImageResource(R.drawable.evaluate_normal);
			}
			viewHolder.state_name.setText("待评价");
			break;
		case 7:
			if (position ==0) {
				viewHolder.up_lyt.setBackgroundColor(mContext.getResources().getColor(R.color.choose_eara_item_press_color));
				viewHolder.state_icon.setImageResource(R.drawable.complete_selected);
			}else{
				viewHolder.state_icon.setImageResource(R.drawable.complete_normal);
			}
			viewHolder.state_name.setText("订单已完成");
			break;
		case 8:
			if (position ==0) {
				viewHolder.up_lyt.setBackgroundColor(mContext.getResources().getColor(R.color.choose_eara_item_press_color));
				viewHolder.state_icon.setImageResource(R.drawable.cancel_selected);
			}else{
				viewHolder.state_icon.setImageResource(R.drawable.cancel_normal);
			}
			viewHolder.state_name.setText("订单已取消");
			break;
		}
		// The time is set outside the switch, so every row gets it whatever its state.
		viewHolder.time.setText(list.get(position).getTime());
		return convertView;
	}
	
	/**
	 * Holds one row's child views so that a rebind does not search the layout again.
	 */
	class ViewHolder
	{
		ImageView state_icon;
		TextView state_name;
		TextView time;
		LinearLayout down_lyt;
		LinearLayout up_lyt;
	}
}
