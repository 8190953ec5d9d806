/*
 * Shows the followed workers of the user stored under "user_id", fetched from the
 * "getgzworkerList" endpoint ten per page into a pull-to-refresh list, with a no-data panel that
 * can replace the list. onCreate sets up the views, asks for page 1, then attaches the refresh
 * listener. Pull-down reloads page 1 and pull-up loads the next page. Every reply goes through
 * getAttentionList's callback, which fills the shared list and ends the refresh.
 */
package com.example.maintainsteward.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.maintainsteward.MyApplication;
import com.example.maintainsteward.R;
import com.example.maintainsteward.adapter.MyActionAdapter;
import com.example.maintainsteward.bean.MyActionActivity;
import com.example.maintainsteward.uitl.AppUtils;
import com.example.maintainsteward.uitl.HttpUtil;
import com.example.maintainsteward.uitl.MainJsonUtil;
import com.example.maintainsteward.uitl.MyJsonHttpResponseHandler;
import com.example.maintainsteward.uitl.Tools;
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
 * 我的关注
 */
public class MyAtentionActivity extends Activity implements View.OnClickListener {
	private ImageView leftbtn;
	private TextView heartTitile;
	private ImageView rightbtn;
	private PullToRefreshListView lv_message;
	private List<MyActionActivity> list = new ArrayList<MyActionActivity>();
	private MyActionAdapter adapter;
	private int page = 1;
	private LinearLayout noDataView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_atention);
		MyApplication.instance.addActivities(this);
		MyApplication.instance.setState(0);
		inview();
		// The first request is sent before the listener is attached. The views its callback
		// touches already exist from inview.
		getAttentionList(1);
		addListener();
	}

	private void inview() {
		noDataView = (LinearLayout) findViewById(R.id.layout_no_data_comment);
		lv_message = (PullToRefreshListView) findViewById(R.id.my_atention_list);
		lv_message.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new MyActionAdapter(this, list);
		lv_message.setAdapter(adapter);
		lv_message.setRefreshing();
		persononset();
	}

	// 标题栏
	private void persononset() {
		leftbtn = (ImageView) findViewById(R.id.left_img);
		leftbtn.setImageResource(R.drawable.return_icon);
		leftbtn.setOnClickListener(this);
		leftbtn.setVisibility(View.VISIBLE);

		heartTitile = (TextView) findViewById(R.id.center_text);
		heartTitile.setText("我的关注");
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

	private void getAttentionList(int page) {
		RequestParams params = new RequestParams();
		// The user id comes from shared preferences and falls back to -1 when none is stored.
		params.put("vipid", MyApplication.preferences.getInt("user_id", -1));
		params.put("page", page);
		params.put("pagenum", "10");
		HttpUtil.post("getgzworkerList", HttpUtil.USER_URL_TYPE, params, new MyJsonHttpResponseHandler(MyAtentionActivity.this) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				// Here page is this method's parameter, not the field. A reply for page 1 replaces
				// the rows while later pages append. Clearing happens when the reply arrives, not
				// when the pull starts.
				if (page == 1) {
					list.clear();
				}

				try {
					switch (response.getInt("state")) {
					case 1:
						JSONArray array = new JSONArray(response.getString("List"));
						if (array.length() > 0) {
							list.addAll(MainJsonUtil.getAatentionList(array));
						} else {
							AppUtils.showInfo(MyAtentionActivity.this, "没有更多工人了");
						}
						break;
					default:
						// Any other state reaches setNoDataUIShow, which swaps in the no-data
						// panel only if no rows remain, e.g. after a refused page-1 reply has
						// cleared the list.
						setNoDataUIShow();
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Every answer, refused or unreadable too, is shown and ends the refresh.
				adapter.notifyDataSetChanged();
				lv_message.onRefreshComplete();
			}
		});
	}

	private void addListener() {
		lv_message.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = Tools.getTime();
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				page = 1;
				getAttentionList(page);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Raised before the request, so a second pull-up after page 2 asks for page 3.
				page = page + 1;
				getAttentionList(page);
			}
		});
	}

	private void setNoDataUIShow() {
		boolean noData;
		// Only an empty list counts as no data. Even one row keeps the list visible.
		if (list.size() == 0) {
			noData = true;
		} else {
			noData = false;
		}
		noDataView.setVisibility((noData) ? View.VISIBLE : View.GONE);
		lv_message.setVisibility((noData) ? View.GONE : View.VISIBLE);
	}
}
