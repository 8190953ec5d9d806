/*
 * Lists entries for one district, which comes from the launching intent's "quxian" extra, loading
 * them ten at a time from the "getremen" endpoint into a pull-to-refresh list. onCreate builds the
 * views, then getHotmessge fetches page 1. The refresh listener reloads page 1 with clearing on
 * pull-down, or appends the next page on pull-up. The page counter and the row list are shared by
 * the listener, the request callback and the adapter. Tapping a row opens WebShowActivity for that
 * entry and closes this screen.
 */
package com.example.maintainsteward.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.maintainsteward.MyApplication;
import com.example.maintainsteward.R;
import com.example.maintainsteward.adapter.HomeItemtButtomlist;
import com.example.maintainsteward.bean.ShowServers;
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
 * 热点信息展示页
 */
public class HotServerListActivity extends Activity implements View.OnClickListener {
	private ImageView leftbtn;
	private TextView heartTitile;
	private HomeItemtButtomlist adapter;
	private PullToRefreshListView mPullRefreshListView;
	/**
	 * Next page to request: 1 at start and after each pull-down, raised by one on each pull-up.
	 */
	private int page = 1;
	private List<ShowServers> list = new ArrayList<ShowServers>();
	/**
	 * Sent as the request's "district" value. The extra may be missing, leaving null, and then no
	 * request is made.
	 */
	private String quxian = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_hot_server_list);
		MyApplication.instance.addActivities(this);
		quxian = getIntent().getStringExtra("quxian");
		inview();
	}

	private void inview() {
		adapter = new HomeItemtButtomlist(this);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_hot_order_list);
		adapter.setlist(list);
		mPullRefreshListView.setAdapter(adapter);
		// Shows the refresh spinner at once. It stays until a response calls onRefreshComplete,
		// or stops at once when there is no district to ask for.
		mPullRefreshListView.setRefreshing();
		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The clicked position is one above the list index, so position 1 opens
				// list.get(0).
				if (list.get(position - 1) != null) {
					Intent intent = new Intent(HotServerListActivity.this, WebShowActivity.class);
					intent.putExtra("id", list.get(position - 1).getiId());
					intent.putExtra("title", list.get(position - 1).getTitle());
					intent.putExtra("typeid", 1);
					startActivity(intent);
					// Finishing here means going back from the detail page skips this list.
					finish();
				}
			}
		});
		initListener();
		try {
			getHotmessge(1, false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		persononset();
	}

	private void initListener() {
		// BOTH enables pull-down and pull-up, which reach the two callbacks below.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(HotServerListActivity.this, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Pull-down restarts at page 1 and passes true, so old rows are dropped before the
				// reply arrives.
				page = 1;
				try {
					getHotmessge(page, true);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up asks for the following page and appends to the rows, e.g. after pages 1
				// and 2 it requests 3.
				page = page + 1;
				try {
					getHotmessge(page, false);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
	}

	// 标题栏
	private void persononset() {
		leftbtn = (ImageView) findViewById(R.id.left_img);
		leftbtn.setImageResource(R.drawable.return_icon);
		leftbtn.setVisibility(View.VISIBLE);
		leftbtn.setOnClickListener(this);
		heartTitile = (TextView) findViewById(R.id.center_text);
		heartTitile.setText("信息展示");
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

	public void getHotmessge(int pageindex, boolean qingkong) throws JSONException {
		if (qingkong) {
			// Clearing and notifying before the request keeps the adapter in step with the emptied
			// list while the reply is pending.
			list.clear();
			adapter.notifyDataSetChanged();
		}
		RequestParams params = new RequestParams();
		params.add("page", String.valueOf(pageindex));
		// Without a district no request goes out, and the else branch only stops the spinner.
		if (quxian != null && !quxian.isEmpty()) {
			params.add("district", quxian);
			params.add("pagenum", "10");
			HttpUtil.post("getremen", HttpUtil.USER_URL_TYPE, params, new MyJsonHttpResponseHandler(HotServerListActivity.this) {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					try {
						// Any state other than 1 shows the server's msg and keeps the current
						// rows.
						if (response.getInt("state") == 1) {
							// "List" is read as a string and reparsed as a JSON array. An empty
							// array adds nothing but still refreshes the view.
							JSONArray jsonArray = new JSONArray(response.getString("List"));
							if (jsonArray.length() > 0) {
								list.addAll(MainJsonUtil.getHotmessge(jsonArray));
							}
						} else {
							AppUtils.showInfo(HotServerListActivity.this, response.getString("msg"));
						}
						adapter.notifyDataSetChanged();
						mPullRefreshListView.onRefreshComplete();
					} catch (JSONException e) {
						e.printStackTrace();
						// A malformed reply still ends the refresh, so the spinner does not stay
						// up.
						mPullRefreshListView.onRefreshComplete();
					}

					// The base handler runs only after the rows have been handled.
					super.onSuccess(statusCode, headers, response);
				}

			});
		} else {
			mPullRefreshListView.onRefreshComplete();
		}

	}
}
