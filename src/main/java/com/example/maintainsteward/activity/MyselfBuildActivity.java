/*
 * Lists info items for the category passed in the "build" intent extra, fetched 10 per page from
 * "getinfolist" with the category sent as "potion". A load with shifou true (the first load and
 * pull-down) clears the list before requesting, while pull-up advances pageindex and appends the
 * result. list is shared between the adapter and the response callback, which adds parsed items
 * and then ends the refresh animation. The title bar text is fixed.
 */
package com.example.maintainsteward.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.maintainsteward.MyApplication;
import com.example.maintainsteward.R;
import com.example.maintainsteward.adapter.MessageApdater;
import com.example.maintainsteward.bean.MessageInfo;
import com.example.maintainsteward.uitl.AppUtils;
import com.example.maintainsteward.uitl.HttpUtil;
import com.example.maintainsteward.uitl.MainJsonUtil;
import com.example.maintainsteward.uitl.MyJsonHttpResponseHandler;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyselfBuildActivity extends Activity implements View.OnClickListener{

	private ImageView leftbtn,rightbtn;
	private TextView heartTitile;
	private List<MessageInfo> list=new ArrayList<MessageInfo>();
	private MessageApdater adapter=null;
	private PullToRefreshListView lv_message;
	/**
	 * 1-based page number read by requestInfoList when it builds each request.
	 */
	private int pageindex=1;
	private String TITLEnam="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myself_build);
		MyApplication.instance.addActivities(this);
		// A missing extra leaves this null, and it is passed unchanged as the "potion" parameter.
		TITLEnam=getIntent().getStringExtra("build");
		inview();
		try {
			requestInfoList(true,TITLEnam);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	private void inview() {
		lv_message=(PullToRefreshListView) findViewById(R.id.lv_message_help);
		initListener();
		adapter=new MessageApdater(this, list);
		lv_message.setAdapter(adapter);
		lv_message.setRefreshing();
		persononset();
	}
	
	/**
	 * listview拉动刷新
	 */
	private void initListener() {
		lv_message.setMode(PullToRefreshBase.Mode.BOTH);
		lv_message.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			/**
			 * 下拉刷新
			 */
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				String label = DateUtils.formatDateTime(MyselfBuildActivity.this,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
						label);
				// Reset before the call because requestInfoList reads pageindex directly when
				// building the parameters.
				pageindex=1;
				try {
					requestInfoList(true,TITLEnam);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			/**
			 * 上拉加载更多
			 */
			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// The index moves before the request and goes back only if the request fails, so
				// the next pull-up asks for the following page even if this one returned nothing.
				pageindex++;
				try {
					requestInfoList(false,TITLEnam);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	private void persononset() {
		leftbtn=(ImageView)findViewById(R.id.left_img);
		leftbtn.setImageResource(R.drawable.return_icon);
		leftbtn.setOnClickListener(this);
		leftbtn.setVisibility(View.VISIBLE);
		
		heartTitile=(TextView)findViewById(R.id.center_text);
		heartTitile.setText("自检自修");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_img:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 请求数据
	 * @param shifou 是否是下拉刷新 是true;上拉加载更多false
	 * @throws JSONException
	 */
	public void requestInfoList(final boolean shifou,String titlename) throws JSONException {
		// The list is cleared when the request is sent, not when it answers, so it stays empty if
		// a refresh fails.
		if(shifou){
			list.clear();
			adapter.notifyDataSetChanged();
		}
		RequestParams params = new RequestParams();
		params.add("page", pageindex+"");
		// Page size is fixed at 10 here and has no field of its own.
		params.add("pagenum", "10");
		params.add("potion", titlename);
		
		HttpUtil.post("getinfolist", HttpUtil.USER_URL_TYPE, params, new MyJsonHttpResponseHandler(this){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				try {
					int state=response.getInt("state");
					if(state==1){
						JSONArray jsonmesage = new JSONArray(response.getString("List"));
						list.addAll(MainJsonUtil.getMessageList(jsonmesage));
					}else{
						// A non-1 state shows the server's msg and adds nothing.
						AppUtils.showInfo(MyselfBuildActivity.this, response.getString("msg"));
					}
				
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				adapter.notifyDataSetChanged();
				lv_message.onRefreshComplete();
				// The parent handler runs only after the list and refresh state are updated.
				super.onSuccess(statusCode, headers, response);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// Only a failed pull-up rolls back, e.g. pageindex 3 returns to 2; a failed
				// pull-down leaves it at 1.
				if (!shifou) {
					pageindex--;
				}
				lv_message.onRefreshComplete();
			}
		});
	}
}
