/*
 * Fills a grid of home entries, each cell showing a title and an icon. The icon comes either from
 * a local drawable or from a remote URL loaded by Universal Image Loader with the "icon" display
 * options.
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
import com.example.maintainsteward.bean.HomeItem;
import com.example.maintainsteward.uitl.ImageLoaderOptionUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 数据的适配器
 */
public class HomeItemGridAdapter extends BaseAdapter {
	private List<HomeItem> mlist;
	private LayoutInflater mInflater;
	private Context mContext;

	public HomeItemGridAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Keeps the caller's list by reference. getCount treats a null list as zero cells, and a
	 * notifyDataSetChanged call is needed after replacing it.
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
		// A cell is inflated and its views are looked up once, and recycled cells read the holder
		// back from their tag.
		if (convertView == null) {
			holder = new Item();
			convertView = mInflater.inflate(R.layout.main_page_gridview_item,
					null);
			holder.liean = (LinearLayout) convertView
					.findViewById(R.id.grid_item_id);
			holder.ItemText = (TextView) convertView
					.findViewById(R.id.gr_item_text);
			holder.ItemImg = (ImageView) convertView
					.findViewById(R.id.gr_item_img);
			convertView.setTag(holder);
		} else {
			holder = (Item) convertView.getTag();
		}
		// Entries flagged isMore show their local resource id and skip the loader. Every other
		// entry is loaded asynchronously from getImageUrl into the same ImageView.
		if (mlist.get(position).isMore()) {
			holder.ItemImg.setImageResource(mlist.get(position)
					.getLocalImageResourceId());
		} else {
			ImageLoader.getInstance().displayImage(
					mlist.get(position).getImageUrl(), holder.ItemImg,
					ImageLoaderOptionUtil.getImageDisplayOption("icon"));
		}
		holder.ItemText.setText(mlist.get(position).getTitle());
		return convertView;
	}

	public class Item {
		ImageView ItemImg;
		TextView ItemText;
		LinearLayout liean;
	}
}
