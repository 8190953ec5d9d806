/*
 * Lists followed workers, each row showing an avatar, a name, the first of the worker's
 * comma-separated type names, a remove control and a booking button. Removing posts a request and,
 * when the server accepts it, deletes the row from the shared list and refreshes. Booking asks the
 * server about the worker and opens UserChangetypeActivity only when its isorder is 0. Tapping the
 * row or booking first stores the worker's id and name in MyApplication.instance.
 */
package com.example.maintainsteward.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.maintainsteward.MyApplication;
import com.example.maintainsteward.R;
import com.example.maintainsteward.activity.UserChangetypeActivity;
import com.example.maintainsteward.activity.WorkerInfoActivity;
import com.example.maintainsteward.bean.MyActionActivity;
import com.example.maintainsteward.ui.ImageLoaderOptionUtil2;
import com.example.maintainsteward.uitl.AppUtils;
import com.example.maintainsteward.uitl.GlobalConsts;
import com.example.maintainsteward.uitl.HttpUtil;
import com.example.maintainsteward.uitl.MyJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MyActionAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	private List<MyActionActivity> list;
	/**
	 * The list is kept by reference and edited in place by getdeletWokerInfo, so the caller's list
	 * shrinks too. It must not be null because getCount calls size directly.
	 */
	public MyActionAdapter(Context mContext, List<MyActionActivity> list) {
		super();
		this.mContext = mContext;
		mInflater = LayoutInflater.from(mContext);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem returns null and getItemId returns 0, so rows are read from list by position
		// instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vholder = null;
		if (convertView == null) {
			vholder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_atention_list,null);
			vholder.worker_icon = (ImageView) convertView.findViewById(R.id.atention_head_image);
			vholder.worker_name = (TextView)convertView.findViewById(R.id.atention_worker_name);
			vholder.worker_type = (TextView)convertView.findViewById(R.id.atention_type_name);
			vholder.working = (Button)convertView.findViewById(R.id.atention_yuyue_worker);
			vholder.quxiao = (LinearLayout) convertView.findViewById(R.id.atention_cancel_worker_message);
			convertView.setTag(vholder);
		}else {
			vholder = (ViewHolder) convertView.getTag();
		}
		// The avatar is loaded asynchronously through the shared ImageLoader instance.
		ImageLoader.getInstance().displayImage(list.get(position).getiImage(), vholder.worker_icon,ImageLoaderOptionUtil2.getImageDisplayOption(180));
		vholder.worker_name.setText(list.get(position).getWorkername());
		
		// split drops trailing empty strings, so "a,b" shows "a" and "" yields [""], which shows
		// an empty label. Only a string of commas such as ",," gives length 0 and hides the view.
		String[] typename = list.get(position).getWorkertypename().split(",");
		if (typename.length > 0 ) {
			vholder.worker_type.setText(typename[0]);
			vholder.worker_type.setVisibility(View.VISIBLE);
		}else {
			vholder.worker_type.setVisibility(View.GONE);
		}
		// Listeners are set on every bind and capture the final position, so a recycled row acts
		// on the worker it now shows.
		vholder.quxiao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					getdeletWokerInfo(list.get(position).getId(), position);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// The id and name are stored in the application object before the activity starts,
				// and the id is also passed under the "workerid" extra.
				MyApplication.instance.setWorkerId(list.get(position).getId());
				MyApplication.instance.setWorkerName(list.get(position).getWorkername());
				Intent intent = new Intent();
				intent.setClass(mContext, WorkerInfoActivity.class);
				 intent.putExtra("workerid", list.get(position).getId());
				mContext 
						.startActivity(intent);
			}
		});
		
		
		vholder.working.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MyApplication.instance.setWorkerId(list.get(position).getId());
				MyApplication.instance.setWorkerName(list.get(position).getWorkername());
				getWokerIf(list.get(position).getId());
			}
		});
		return convertView;
	}
	
	
	/**
	 * Posts "deleteguanzhu" with the worker and the stored user_id, which defaults to 0. The
	 * server msg is shown for any state. Only state 1 removes that worker's row and refreshes the
	 * list.
	 */
	public void getdeletWokerInfo(final int workerid, final int suoyi) throws JSONException{
		RequestParams params=new RequestParams();
		params.add("worker", workerid+"");
		params.add("vipuser", MyApplication.preferences.getInt("user_id", 0)+"");
		HttpUtil.post("deleteguanzhu", HttpUtil.USER_URL_TYPE, params, new MyJsonHttpResponseHandler(
				mContext) {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				try {
					int state = response.getInt("state");
					if (state == 1) {
						AppUtils.showInfo(
								mContext,
								response.getString("msg"));
						// The row is looked up again: an earlier removal may have moved it from suoyi.
						for (int i = 0; i < list.size(); i++) {
							if (list.get(i).getId() == workerid) {
								list.remove(i);
								break;
							}
						}
						notifyDataSetChanged();
					}else {
						AppUtils.showInfo(
								mContext,
								response.getString("msg"));
					}
				} catch (JSONException e) {
	
				}
				// The base handler's onSuccess runs after the state handling, even when reading
				// state or msg threw a JSONException.
				super.onSuccess(statusCode, headers, response);
			}
		});
		
	}
	/**
	 * Posts "getworker" with the worker id to the public URL type and acts only on state 1. There,
	 * isorder 0 saves the id in GlobalConsts.workerid and opens UserChangetypeActivity, isorder 1
	 * shows a short toast, and any other value does nothing.
	 */
	private void getWokerIf(final int workerid){
		RequestParams params=new RequestParams();
		params.put("worker", workerid+"");
		HttpUtil.post("getworker", HttpUtil.PUBLIC_URL_TYPE, params, new MyJsonHttpResponseHandler(mContext){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				
			try {
				int state = response.getInt("state");
				if(state == 1){
					int isOrder  = response.getInt("isorder");
					switch (isOrder) {
					case 0:
					{
						Intent intent = new Intent(mContext,UserChangetypeActivity.class);
						GlobalConsts.workerid=workerid;
						mContext.startActivity(intent);
					}
						break;
					case 1:
					{
						Toast.makeText(mContext, "工人未上班", Toast.LENGTH_SHORT).show();
					}break;
					default:
						break;
					}
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			// The base onSuccess runs after this handling, including after a JSONException from a
			// missing state or isorder has been printed.
			super.onSuccess(statusCode, headers, response); 
			}
		});
	}
	/** 优化ListView */
	class ViewHolder {
		ImageView worker_icon;
		TextView worker_name,worker_type;
		Button working;
		LinearLayout quxiao;
	}
}
