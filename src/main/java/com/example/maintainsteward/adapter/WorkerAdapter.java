/*
 * Lists workers to choose from. Each WorkerInfo row shows an avatar, a name, the first trade, a
 * worker number, a grade badge, up to two impression tags and a distance taken from a separate map
 * keyed by worker id. Tapping the row or the avatar opens WorkerInfoActivity and tapping the
 * message icon opens ChatActivity. Each of them opens LoginActiviy instead when
 * AppUtils.orUserInfo returns false. The list and the map come in through the constructor, but
 * setlist swaps only the list, so the map must still hold an entry for every worker shown.
 */
package com.example.maintainsteward.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.maintainsteward.LoginActiviy;
import com.example.maintainsteward.MyApplication;
import com.example.maintainsteward.R;
import com.example.maintainsteward.activity.WorkerInfoActivity;
import com.example.maintainsteward.bean.WorkerInfo;
import com.example.maintainsteward.hxchat.ChatActivity;
import com.example.maintainsteward.ui.ImageLoaderOptionUtil2;
import com.example.maintainsteward.uitl.AppUtils;
import com.example.maintainsteward.uitl.GlobalConsts;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

public class WorkerAdapter extends BaseAdapter {

	private Context mContext;
	/** 工人编号对应的距离 */
	private Map<String, Integer> map;
	private LayoutInflater mInflater;
	private List<WorkerInfo> mlist;

	public WorkerAdapter(Context context, List<WorkerInfo> mlist, Map<String, Integer> map) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.mlist = mlist;
		this.map = map;
	}

	public void setlist(List<WorkerInfo> mlist) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.find_worker_listitems, null);
			viewHolder.gonren = (LinearLayout) convertView.findViewById(R.id.worker_layt);
			viewHolder.TitemTitle = (TextView) convertView.findViewById(R.id.find_title);
			viewHolder.ItemImg = (ImageView) convertView.findViewById(R.id.find_iamge);
			viewHolder.typename = (TextView) convertView.findViewById(R.id.find_typename);
			viewHolder.longjuli = (TextView) convertView.findViewById(R.id.find_long);
			viewHolder.dengji = (ImageView) convertView.findViewById(R.id.find_grade);
			viewHolder.xinxi = (ImageView) convertView.findViewById(R.id.yonghumingzi);
			viewHolder.gonghao = (TextView) convertView.findViewById(R.id.find_workernumber);
			viewHolder.biaoqianweizhi = (LinearLayout) convertView.findViewById(R.id.lyt_biaoqian);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The avatar URL goes to the Universal Image Loader singleton, which loads it
		// asynchronously. Because the ImageView is recycled, each bind requests the current row's
		// image.
		ImageLoader.getInstance().displayImage(mlist.get(position).getWorkerImage(), viewHolder.ItemImg,
				ImageLoaderOptionUtil2.getImageDisplayOption(180));

		/**
		 * 打开工人详情页面
		 */
		viewHolder.gonren.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The state is reset to 0 before the login check, so it is cleared even when the
				// tap leads to the login screen.
				MyApplication.instance.setState(0);
				if (AppUtils.orUserInfo(mContext)) {
					// Only a non-null worker with a positive id opens details. Before the screen
					// starts, the id is stored in both GlobalConsts.workerid and MyApplication.
					if (mlist.get(position) != null && mlist.get(position).getWorkeID() > 0) {
						GlobalConsts.workerid = mlist.get(position).getWorkeID();
						MyApplication.instance.setWorkerId(mlist.get(position).getWorkeID());
						Intent intent = new Intent(mContext, WorkerInfoActivity.class);
						intent.putExtra("workerid", mlist.get(position).getWorkeID());
						// The distance extra is getWorkerlong turned into a string by
						// concatenating it with an empty string.
						intent.putExtra("workerjuli", mlist.get(position).getWorkerlong() + "");
						mContext.startActivity(intent);
					}
				} else {
					Intent intent = new Intent();
					intent.setClass(mContext, LoginActiviy.class);
					mContext.startActivity(intent);
				}
			}
		});

		// Commas alone, such as ",", split to an empty array and skip this block. "" gives [""], which the
		// empty-tag check below stops on.
		if (0 < mlist.get(position).getYinxiang().split(",").length) {
			// Tags come from the comma-separated impression string. For example,
			// "neat,fast,polite" shows neat and fast, and the third tag is never shown.
			String biaoqian[] = mlist.get(position).getYinxiang().split(",");
			if (0 < biaoqian.length) {
				// Clearing first stops a recycled row from keeping the previous worker's tags.
				viewHolder.biaoqianweizhi.removeAllViews();

				for (int i = 0; i < biaoqian.length; i++) {
					// Only indexes 0 and 1 pass this check, so at most two tags are added, and the
					// else breaks at index 2.
					if (1 >= i) {
						TextView tv1 = new TextView(mContext);// 新建一个文本框
						// An empty tag ends the loop, so any tags after it are dropped too: "a,,b"
						// shows only a.
						if ("".equals(biaoqian[i])) {
							break;
						}
						tv1.setText(biaoqian[i]);
						LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						// Margins, height and width are in pixels and the text size is in scaled
						// pixels, which are the units LayoutParams and TextView take for these
						// calls.
						lp1.setMargins(5, 2, 5, 2);// 设置文本框左上右下的距离
						tv1.setTextSize(13);// 文本大小
						tv1.setHeight(20);
						tv1.setWidth(50);
						tv1.setGravity(Gravity.CENTER);// 居中显示
						tv1.setTextColor(mContext.getResources().getColor(R.color.green));
						tv1.setLayoutParams(lp1);
						tv1.setBackgroundResource(R.drawable.tag2_selected);
						viewHolder.biaoqianweizhi.addView(tv1, lp1);// 将文本框添加到标签布局里面
					} else {
						break;
					}
				}
			}
		}
		viewHolder.TitemTitle.setText(mlist.get(position).getWorkerName());

		// Only the first comma-separated trade is shown, so "plumber,electrician" shows plumber.
		// An empty string still splits into one empty item, which clears the field.
		if (0 < mlist.get(position).getWorkerTypeEditie().split(",").length) {
			viewHolder.typename.setText(mlist.get(position).getWorkerTypeEditie().split(",")[0]);
		}
		// Grades 1 to 4 choose v1 to v4. Any other grade shows no badge.
		if (mlist.get(position).getGradeid() == 1) {
			viewHolder.dengji.setImageResource(R.drawable.v1);
		} else if (mlist.get(position).getGradeid() == 2) {
			viewHolder.dengji.setImageResource(R.drawable.v2);
		} else if (mlist.get(position).getGradeid() == 3) {
			viewHolder.dengji.setImageResource(R.drawable.v3);
		} else if (mlist.get(position).getGradeid() == 4) {
			viewHolder.dengji.setImageResource(R.drawable.v4);
		} else {
			viewHolder.dengji.setImageDrawable(null);
		}

		// The distance is an integer divided by 1000 before the suffix is added, so it rounds
		// down: 2500 shows 2km and 800 shows 0km. The map is looked up by the worker id turned
		// into a string.
		viewHolder.longjuli.setText(map.get(mlist.get(position).getWorkeID() + "") / 1000 + "km");
		viewHolder.gonghao.setText(mlist.get(position).getWorkerNumber());

		/**
		 * 打开与工人聊天
		 */
		viewHolder.xinxi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (AppUtils.orUserInfo(mContext)) {
					Intent intent = new Intent(mContext, ChatActivity.class);
					// The chat screen is opened with the worker's hxloginname, not the numeric
					// worker id.
					intent.putExtra("userId", mlist.get(position).getHxloginname());
					mContext.startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(mContext, LoginActiviy.class);
					mContext.startActivity(intent);
				}
			}
		});

		/**
		 * 打开工人详情页面
		 */
		viewHolder.ItemImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Unlike the row tap, the avatar tap skips the positive-id check and stores
				// neither the global worker id nor the application state.
				if (AppUtils.orUserInfo(mContext)) {
					Intent intent = new Intent(mContext, WorkerInfoActivity.class);
					intent.putExtra("workerid", mlist.get(position).getWorkeID());
					intent.putExtra("workerjuli", mlist.get(position).getWorkerlong() + "");
					mContext.startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(mContext, LoginActiviy.class);
					mContext.startActivity(intent);
				}
			}
		});

		return convertView;
	}

	/**
	 * Caches a row's child views, including the tag container that getView empties and refills on
	 * each bind.
	 */
	private class ViewHolder {
		private ImageView ItemImg;// 头像
		private TextView TitemTitle;// 名字
		private TextView typename;// 类型
		private TextView gonghao; // 工号
		private LinearLayout gonren;// 工人整个布局
		private TextView longjuli;// 距离
		private ImageView dengji;// 等级;
		private ImageView xinxi;// 信息
		/** 标签 */
		private LinearLayout biaoqianweizhi;

	}
}
