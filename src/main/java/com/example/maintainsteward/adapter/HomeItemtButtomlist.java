/*
 * Adapter for the home page's hot list. Each row shows an image that ImageLoader loads
 * asynchronously with the "top_gg" display options, plus a title and a short content line. The
 * caller supplies the list through setlist, and rows reuse inflated views through a ViewHolder
 * kept in the view's tag.
 */
package com.example.maintainsteward.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.maintainsteward.R;
import com.example.maintainsteward.bean.ShowServers;
import com.example.maintainsteward.uitl.ImageLoaderOptionUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 首页热门信息列表的适配器
 */
public class HomeItemtButtomlist extends BaseAdapter {
	private List<ShowServers> mlist;
	private LayoutInflater mInflater;

	public HomeItemtButtomlist(Context mContext) {
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Keeps only the reference; call notifyDataSetChanged afterwards so the ListView picks up the
	 * new rows.
	 */
	public void setlist(List<ShowServers> mlist) {
		this.mlist = mlist;
	}

	@Override
	public int getCount() {
		// Zero rows until setlist is called, so getView never reads a null list.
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
		// A null convertView means no recycled row. The layout is then inflated once and its three
		// child views are cached in the holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.home_hot_listitem, parent, false);
			holder.ItemImg = (ImageView) convertView.findViewById(R.id.hot_Image);
			holder.ItemTitle = (TextView) convertView.findViewById(R.id.home_hot_headtitle);
			holder.ItemContent = (TextView) convertView.findViewById(R.id.home_hot_headcontent);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Runs on every bind, not just at inflation, so a recycled ImageView is pointed at the
		// current row's URL instead of keeping the picture of the row it last showed.
		ImageLoader.getInstance().displayImage(mlist.get(position).getiImage(), holder.ItemImg,
				ImageLoaderOptionUtil.getImageDisplayOption("top_gg"));
		holder.ItemTitle.setText(mlist.get(position).getTitle());
		holder.ItemContent.setText(mlist.get(position).getcContent());
		return convertView;
	}

	private class ViewHolder {
		private ImageView ItemImg;// 图片
		private TextView ItemTitle;// 标题
		private TextView ItemContent;// 简介
	}
}
