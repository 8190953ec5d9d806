/*
 * Lists the reviews of the user stored under "user_id", fetched from the "getvippjlist" endpoint
 * five per page into a pull-to-refresh list that gives way to a no-data view when empty. onCreate
 * builds the views, attaches the refresh listener, then asks for the current page. Pull-down
 * clears and restarts at page 1, and pull-up appends the next page. Each reply appends parsed
 * rows, ends the refresh and decides again whether the list or the no-data view shows.
 */
package com.example.maintainsteward.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.maintainsteward.MyApplication;
import com.example.maintainsteward.R;
import com.example.maintainsteward.adapter.EvaluepteApdater;
import com.example.maintainsteward.bean.EvaluepteBean;
import com.example.maintainsteward.uitl.DateUtil;
import com.example.maintainsteward.uitl.HttpUtil;
import com.example.maintainsteward.uitl.JSONDataParse;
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
 * 我的评论列表
 */
public class MyEvaluateListActivity extends Activity implements View.OnClickListener {
	private ImageView leftbtn;
	private TextView heartTitile;
	private View noDataView;
	private PullToRefreshListView commentListView;
	private EvaluepteApdater adapter;
	private List<EvaluepteBean> list = new ArrayList<EvaluepteBean>();
	private int page = 1;
	/**
	 * Rows asked for per page, sent as "pagenum".
	 */
	private int pageNumber = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_evaluate_list);
		MyApplication.instance.addActivities(this);

		initView();

		addListener();
		// page is still 1 here, so the first load requests page 1.
		requestDataList(page);
	}

	private void initView() {
		leftbtn = (ImageView) findViewById(R.id.left_img);
		leftbtn.setImageResource(R.drawable.return_icon);
		leftbtn.setVisibility(View.VISIBLE);
		leftbtn.setOnClickListener(this);
		heartTitile = (TextView) findViewById(R.id.center_text);
		heartTitile.setText("我的评论");
		noDataView = findViewById(R.id.layout_no_data_comment);
		commentListView = (PullToRefreshListView) findViewById(R.id.lv_evalue_list);
		commentListView.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new EvaluepteApdater(this);
		adapter.setlist(list);
		commentListView.setAdapter(adapter);
		commentListView.setRefreshing();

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

	private void addListener() {
		commentListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 设置下拉刷新的时间标签
				String label = DateUtil.getTime();
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				// Pull-down empties list at once, tells the list view, and goes back to page 1.
				list.clear();
				adapter.notifyDataSetChanged();
				page = 1;
				requestDataList(page);

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = page + 1;
				// Pull-up keeps the current rows and asks for the page after the last one, e.g. 2
				// after the first load.
				requestDataList(page);
			}
		});
	}

	private void requestDataList(int page) {
		RequestParams params = new RequestParams();
		// A missing stored user id is sent as "0".
		int userId = MyApplication.preferences.getInt("user_id",0);
		params.add("vipuser", String.valueOf(userId));
		params.add("page", String.valueOf(page));
		params.add("pagenum", String.valueOf(pageNumber));
		HttpUtil.post("getvippjlist", HttpUtil.USER_URL_TYPE, params, new MyJsonHttpResponseHandler(MyEvaluateListActivity.this) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					String state = response.getString("state");
					// state is read as text, so a numeric 1 also passes as "1". Any other state
					// adds no rows and leaves the list as it is.
					if (state != null && !state.isEmpty() && state.equals("1")) {
						JSONArray jsonArray = new JSONArray(response.getString("List"));
						// Rows are only appended here. Dropping old rows is left to the pull-down
						// handler.
						list.addAll(JSONDataParse.parseCommentList(jsonArray));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				adapter.notifyDataSetChanged();
				commentListView.onRefreshComplete();
				// Runs after every reply, a failed one too, so an empty list after a refused or
				// malformed first page shows the no-data view.
				setNoDataUIShow();
			}
		});
	}

	private void setNoDataUIShow() {
		boolean noData;
		if (list.size() == 0) {
			noData = true;
		} else {
			noData = false;
		}
		// The two views are toggled together, so exactly one of them is visible.
		noDataView.setVisibility((noData) ? View.VISIBLE : View.GONE);
		commentListView.setVisibility((noData) ? View.GONE : View.VISIBLE);
	}
}
