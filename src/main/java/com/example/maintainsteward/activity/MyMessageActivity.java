/*
 * System message list with pull-down refresh and pull-up paging. The refresh listener sets
 * pageindex, resetting it to 1 or incrementing it, and calls getMessageList. That method posts the
 * user id and page to "getmessagelist" with 10 items per page. The reply replaces the shared list
 * for page 1 or appends to it for later pages, then redraws the adapter and ends the refresh
 * animation. The adapter holds the same list object, so it shows each change once
 * notifyDataSetChanged runs.
 */
package com.example.maintainsteward.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.Window;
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

/**
 * 系统消息
 */
public class MyMessageActivity extends Activity implements View.OnClickListener {
	private ImageView leftbtn;
	private TextView heartTitile;
	/**
	 * Shared by reference with MessageApdater, so it must be changed in place with clear and
	 * addAll and never reassigned, or the adapter would keep drawing the old list.
	 */
	private List<MessageInfo> list = new ArrayList<MessageInfo>();
	private MessageApdater adapter;
	private PullToRefreshListView lv_message;
	/**
	 * 1-based number of the page the next request asks for.
	 */
	private int pageindex = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_message);
		MyApplication.instance.addActivities(this);
		persononset();
		lv_message = (PullToRefreshListView) findViewById(R.id.lv_message_list_view);
		adapter = new MessageApdater(this, list);
		lv_message.setAdapter(adapter);
		lv_message.setMode(PullToRefreshBase.Mode.BOTH);
		lv_message.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Builds the "last updated" text for the pull-down header from the current time,
				// with date and time in abbreviated form.
				String label = DateUtils.formatDateTime(MyMessageActivity.this, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				pageindex = 1;
				getMessageList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// Incremented before the request is sent; the reply decides between append and
				// replace from the page it captured, not from this field.
				pageindex++;
				getMessageList();
			}
		});
		// Shows the refresh indicator while the first page loads; onRefreshComplete in the reply
		// hides it.
		lv_message.setRefreshing();
		getMessageList();
	}

	// 标题栏
	private void persononset() {
		leftbtn = (ImageView) findViewById(R.id.left_img);
		leftbtn.setImageResource(R.drawable.return_icon);
		leftbtn.setVisibility(View.VISIBLE);
		leftbtn.setOnClickListener(this);
		heartTitile = (TextView) findViewById(R.id.center_text);
		heartTitile.setText("系统消息");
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

	private void getMessageList() {
		// Captured so each reply checks the page it asked for. If the user pulls down and then
		// quickly pulls up, the page-1 reply still clears the list even though pageindex is
		// already 2.
		final int page = pageindex;
		RequestParams params = new RequestParams();
		// user_id falls back to 0 when the preference has not been stored.
		params.add("vipuserid", MyApplication.preferences.getInt("user_id", 0) + "");
		params.add("page", page + "");
		params.add("pagenum", "10");
		HttpUtil.post("getmessagelist", HttpUtil.USER_URL_TYPE, params, new MyJsonHttpResponseHandler(this) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					// state 1 means success. "List" holds the array as a string, so it is parsed a
					// second time here. Any other state passes the server's "msg" to
					// AppUtils.showInfo.
					if (response.getInt("state") == 1) {
						JSONArray jsonArray = new JSONArray(response.getString("List"));
						if (page == 1) {
							list.clear();
						}
						list.addAll(MainJsonUtil.getMessageList(jsonArray));
					} else {
						AppUtils.showInfo(MyMessageActivity.this, response.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs after both branches and after a JSONException, so every successful HTTP
				// reply redraws the list and stops the refresh animation.
				adapter.notifyDataSetChanged();
				lv_message.onRefreshComplete();
			}
		});
	}
}
