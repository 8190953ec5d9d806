/*
 * Shows a list of tag labels from HomeItem entries, styling each label first from its checked flag
 * and then from its type id.
 */
package com.example.maintainsteward.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.maintainsteward.R;
import com.example.maintainsteward.bean.HomeItem;

import java.util.List;

/**
 * 数据的适配器
 */
public class EvalueteLabel extends BaseAdapter {
	private List<HomeItem> mlist;
	private LayoutInflater mInflater;
	private Context mContext;

	public EvalueteLabel(Context mContext) {
		super();
		this.mContext = mContext;
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Stores the list only, so notifyDataSetChanged must be called afterwards for the view to
	 * refresh.
	 */
	public void setlist(List<HomeItem> mlist) {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Item holder;
		if (convertView == null) {
			holder = new Item();
			convertView = mInflater.inflate(R.layout.item_biaoqian_one, null);
			holder.ItemText = (TextView) convertView
					.findViewById(R.id.hot_youhao);
			convertView.setTag(holder);
		} else {
			holder = (Item) convertView.getTag();
		}
		// Checked items get green text on tag3_selected and others get black text on tag3_normal.
		// Both branches set both attributes because a recycled row keeps the previous item's
		// styling.
		if (mlist.get(position).isChecked()) {
			holder.ItemText.setTextColor(mContext.getResources().getColor(
					R.color.green));
			holder.ItemText.setBackgroundResource(R.drawable.tag3_selected);
		} else {
			holder.ItemText.setBackgroundResource(R.drawable.tag3_normal);
			holder.ItemText.setTextColor(mContext.getResources().getColor(
					R.color.black));
		}
			holder.ItemText.setText(mlist.get(position).getTitle());
		// The type checks run after the checked styling and override it. Type 1 only turns the
		// text orange and keeps the background, while type 2 forces tag1_selected with green text
		// whatever the checked flag.
		if (mlist.get(position).getTypeId() == 1) {
			holder.ItemText.setTextColor(mContext.getResources().getColor(
					R.color.orange));
		}
		if (mlist.get(position).getTypeId() == 2) {
			holder.ItemText.setBackgroundResource(R.drawable.tag1_selected);
			holder.ItemText.setTextColor(mContext.getResources().getColor(
					R.color.green));
		}
		return convertView;
	}

	public class Item {
		TextView ItemText;
	}
}
