/*
 * Adapter for message rows showing title, summary and time. It shares the caller's list by
 * reference. Tapping a row's container starts WebShowActivity with the message id, the title and
 * typeid 1. getView reuses inflated rows through a ViewHolder and attaches a new click listener on
 * each bind.
 */
package com.example.maintainsteward.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.maintainsteward.R;
import com.example.maintainsteward.activity.WebShowActivity;
import com.example.maintainsteward.bean.MessageInfo;

import java.util.List;

/**
 * 信息列表的适配器，点击一行打开信息详情
 */
public class MessageApdater extends BaseAdapter {
	private Context mContext;
	private List<MessageInfo> mlist;
	private LayoutInflater mInflater;

	/**
	 * Stores the caller's list itself, not a copy; MyMessageActivity fills that list and then
	 * calls notifyDataSetChanged.
	 */
	public MessageApdater(Context context, List<MessageInfo> mlist) {
		this.mContext = context;
		this.mlist = mlist;
		this.mInflater = LayoutInflater.from(context);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_buildlist, parent, false);
			holder.item = (LinearLayout) convertView.findViewById(R.id.ll_healthmessage_item);
			holder.title = (TextView) convertView.findViewById(R.id.built_title);
			holder.content = (TextView) convertView.findViewById(R.id.build_content);
			holder.time = (TextView) convertView.findViewById(R.id.build_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(mlist.get(position).gettTile());
		holder.content.setText(mlist.get(position).getJianjie());
		holder.time.setText(mlist.get(position).gettTime());
		// Set on every bind, which replaces the listener of a recycled row. Otherwise a tap would
		// open the message the view was first built for.
		holder.item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, WebShowActivity.class);
				intent.putExtra("id", mlist.get(position).getId());
				intent.putExtra("title", mlist.get(position).gettTile());
				// This adapter always sends typeid 1 with the id and title.
				intent.putExtra("typeid", 1);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		private LinearLayout item;
		private TextView title;// 标题
		private TextView content;// 简介
		private TextView time;// 时间
	}
}
