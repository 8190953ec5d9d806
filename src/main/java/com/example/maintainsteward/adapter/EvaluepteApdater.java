/*
 * Binds evaluation entries to rows showing an order code, a star image picked from the grade,
 * optional text, a time and up to three pictures. The caller supplies the list through setlist.
 * getView recycles inflated rows through a ViewHolder kept in the view tag, and setImage and
 * getStarImage fill the per-row parts. Tapping a row opens OrserverProceedActivity with the item's
 * order id under the "orderid" extra.
 */
package com.example.maintainsteward.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.maintainsteward.R;
import com.example.maintainsteward.activity.OrserverProceedActivity;
import com.example.maintainsteward.bean.EvaluepteBean;
import com.example.maintainsteward.uitl.ImageLoaderOptionUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class EvaluepteApdater extends BaseAdapter{
	private Context mContext;
	private List<EvaluepteBean> mlist;
	private LayoutInflater mInflater;
	public EvaluepteApdater(Context mContext) {
		super();
		this.mContext = mContext;
		 mInflater = LayoutInflater.from( mContext );
	}


	/**
	 * Only stores the reference, so the caller must call notifyDataSetChanged afterwards for a
	 * visible list to redraw with it.
	 */
	public void setlist(List<EvaluepteBean> mlist) {
		this.mlist = mlist;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so before setlist the list view asks getView and getItem
		// for no rows.
		return mlist != null ? mlist.size():0;
	}

	@Override
	public EvaluepteBean getItem(int position) {
		return mlist.get( position );
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A new row is inflated and its child views are looked up once. Recycled rows reuse the
		// holder stored in their tag, so these lookups are not repeated while scrolling.
		if( convertView == null ){
			holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_evaluate_list, null);
				holder.orderTextView=(TextView) convertView.findViewById(R.id.tv_order_code);;
				holder.starImageView=(ImageView) convertView.findViewById(R.id.evl_xingss);
				holder.contentTextView=(TextView) convertView.findViewById(R.id.evl_content);
				holder.timeTextView=(TextView) convertView.findViewById(R.id.evl_time);
				holder.yintu=(LinearLayout) convertView.findViewById(R.id.evl_image_list);

				holder.image01=(ImageView) convertView.findViewById(R.id.iv_01);
				holder.image02=(ImageView) convertView.findViewById(R.id.iv_02);
				holder.image03=(ImageView) convertView.findViewById(R.id.iv_03);
			convertView.setTag(holder); 
		}else{ 
			holder = (ViewHolder) convertView.getTag(); 
		}
		// Declared final so the anonymous click listener can capture it. Each bind sets a new
		// listener, so a recycled row opens the order of the item it now shows.
		final EvaluepteBean item = getItem(position);
		// Appending an empty string turns the order code into text whatever its type, so the
		// CharSequence overload of setText is used.
		holder.orderTextView.setText(item.getOrderCode()+"");
		holder.starImageView.setImageResource(getStarImage(item.getGrade()));
		// Null or empty content hides the text view. The other branch sets it VISIBLE again
		// because a recycled row may have been hidden for an earlier item.
		if (item.getContent() == null || item.getContent().equals("") || item.getContent() == "" ||  item.getContent().length() <= 0) {
			 holder.contentTextView.setVisibility(View.GONE);
		}else {
			 holder.contentTextView.setText(item.getContent());
			 holder.contentTextView.setVisibility(View.VISIBLE);
		}
		holder.timeTextView.setText(item.getCreateTime());
		setImage(holder, item);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override 
			public void onClick(View v) {
				Intent intent= new Intent();
				intent.setClass(mContext, OrserverProceedActivity.class);
				 intent.putExtra("orderid", item.getOrderId());
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	private class ViewHolder { 
		private TextView orderTextView,contentTextView,timeTextView;
		private ImageView starImageView,image01,image02,image03;
		private LinearLayout yintu;

	} 
	
	/**
	 * Splits the item's image string on commas and loads up to three paths into image01 to
	 * image03, hiding slots that get no path. A null or empty string hides the whole strip.
	 */
	private void setImage(ViewHolder holder, EvaluepteBean item){
		String image = item.getImage();
		if (image == null || image.isEmpty() || image.equals("")) {
			holder.image01.setVisibility(View.GONE);
			holder.image02.setVisibility(View.GONE);
			holder.image03.setVisibility(View.GONE);
			holder.yintu.setVisibility(View.GONE);
		}else {
			holder.image01.setVisibility(View.VISIBLE);
			holder.image02.setVisibility(View.VISIBLE);
			holder.image03.setVisibility(View.VISIBLE);
			holder.yintu.setVisibility(View.VISIBLE);
			// image holds comma-separated image paths
			String[] im=image.split(",");
			// String.split keeps a leading empty part, so ",a.jpg" gives ["", "a.jpg"] and hides
			// the strip container. It drops trailing empty parts, so "a.jpg," counts as one path.
			if (im.length > 0 && (im[0].equals("") || im[0] == null)) {
				holder.yintu.setVisibility(View.GONE);
			}else if (im.length == 1) {
				ImageLoader.getInstance().displayImage(im[0],holder.image01,ImageLoaderOptionUtil.getImageDisplayOption("top_gg"));
				holder.image02.setVisibility(View.GONE);
				holder.image03.setVisibility(View.GONE);
			}else if (im.length == 2) {
				ImageLoader.getInstance().displayImage(im[0],holder.image01,ImageLoaderOptionUtil.getImageDisplayOption("top_gg"));
				ImageLoader.getInstance().displayImage(im[1],holder.image02,ImageLoaderOptionUtil.getImageDisplayOption("top_gg"));
				holder.image03.setVisibility(View.GONE);
			}else if (im.length == 3) {
				ImageLoader.getInstance().displayImage(im[0],holder.image01,ImageLoaderOptionUtil.getImageDisplayOption("top_gg"));
				ImageLoader.getInstance().displayImage(im[1],holder.image02,ImageLoaderOptionUtil.getImageDisplayOption("top_gg"));
				ImageLoader.getInstance().displayImage(im[2],holder.image03,ImageLoaderOptionUtil.getImageDisplayOption("top_gg"));
			}
		}
		
	}
	 //匹配图片
	private int getStarImage(int grade){
		// Maps grades 1 to 5 onto star_05 down to star_01 in reverse order, so grade 4 gives
		// star_02. Any grade outside 1 to 5 keeps the initial star_05, the same as grade 1.
		int enumImage = R.drawable.star_05;
				switch (grade) {
				case 1:
					enumImage = R.drawable.star_05;
					break;
				case 2:
					enumImage = R.drawable.star_04;
					break;
				case 3:
					enumImage = R.drawable.star_03;
					break;
				case 4:
					enumImage = R.drawable.star_02;
					break;
				case 5:
					enumImage = R.drawable.star_01;
					break;
				default:
					break;
				}
		return enumImage;
	}


	
}
