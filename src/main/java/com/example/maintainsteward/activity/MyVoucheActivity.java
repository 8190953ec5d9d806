/*
 * Shows the user's cash coupons in a pull-to-refresh list, loaded page by page from the
 * "getCashcoupon" endpoint, and lets the user pick one for an order. The order price comes from
 * the launching intent and sets an upper bound on the coupon amount that can be picked. couponList
 * is shared by the adapter, the refresh listeners and the request callback: a page-1 response
 * replaces its contents and later pages append to it. Picking a coupon stores its id in
 * GlobalConsts.vouche, closes the screen and broadcasts the amount and id on
 * "refesh.broadcast.action".
 */
package com.example.maintainsteward.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.example.maintainsteward.MyApplication;
import com.example.maintainsteward.R;
import com.example.maintainsteward.adapter.CashCouponListAdpater;
import com.example.maintainsteward.bean.CashCoupon;
import com.example.maintainsteward.uitl.DateUtil;
import com.example.maintainsteward.uitl.GlobalConsts;
import com.example.maintainsteward.uitl.HttpUtil;
import com.example.maintainsteward.uitl.JSONDataParse;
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

public class MyVoucheActivity extends Activity implements View.OnClickListener{

	private ImageView leftbtn;
	private List<CashCoupon> couponList = new ArrayList<CashCoupon>();
	private PullToRefreshListView couponListView;
	private CashCouponListAdpater cashCouponListAdpater;
	private View noDataView;
	/**
	 * 1-based page counter read by the pull listeners; pull-down resets it to 1, pull-up moves it
	 * forward, and a failed later page moves it back.
	 */
	private int page = 1;
	/**
	 * Sent as "pagenum", so each request asks for 5 coupons.
	 */
	private int pageNumber = 5;
	private int orderid=0;
	private double price;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_vouche);
		MyApplication.instance.addActivities(this);
		orderid=getIntent().getIntExtra("orderid",0);
		// Without a price extra the default -1 is below any non-negative coupon amount, so every
		// such pick is refused.
		price = getIntent().getDoubleExtra("price",-1);
		initView();
		intData();
	}

	private void intData() {
		page = 1;
		requestDataList(page);
	}

	private void initView() {
		leftbtn = (ImageView) findViewById(R.id.left_img_voucher);
		leftbtn.setOnClickListener(this);
		// 代金券列表
		noDataView = findViewById(R.id.layout_no_data_coupon);
		couponListView = (PullToRefreshListView) findViewById(R.id.lv_cash_coupon);
		couponListView.setMode(PullToRefreshBase.Mode.BOTH);
		addListener();
		cashCouponListAdpater = new CashCouponListAdpater(this);
		cashCouponListAdpater.setCashCouponlist(couponList);
		couponListView.setAdapter(cashCouponListAdpater);
		couponListView.setRefreshing();
		couponListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions from the inner list count its header row, so position 1 maps to
				// couponList index 0; with a price of 50, a coupon of 80 is refused with a toast.
				if(price<couponList.get(position-1).getMoney()){
					Tools.toast(MyVoucheActivity.this, "优惠券金额不能大于订单金额!");
				}else{
					// The selection is stored before finish(), and the broadcast still goes out
					// because finish() only schedules the close.
					GlobalConsts.vouche=couponList.get(position-1).getId();
					finish();
					Intent intent = new Intent("refesh.broadcast.action");
					intent.putExtra("vouchemoney",""+couponList.get(position-1).getMoney());
					intent.putExtra("voucheid",couponList.get(position-1).getId());
					sendBroadcast(intent);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_img_voucher:
			finish();
			break;
		default:
			break;
		}
	}
	private void addListener() {
		couponListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				String label = DateUtil.getTime();
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Clearing here empties the screen at once; the page-1 response clears the list
				// again before adding.
				couponList.clear();
				cashCouponListAdpater.notifyDataSetChanged();
				page = 1;
				requestDataList(page);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// The counter moves before the request and goes back if the request fails.
				page++;
				requestDataList(page);
			}

		});
	}

	/**
	 * The parameter shadows the field, so the callbacks see the page this request was sent for,
	 * not later changes to the field.
	 */
	private void requestDataList(final int page) {
		RequestParams params = new RequestParams();
		// With no stored user id, 0 is sent.
		int userId = MyApplication.preferences.getInt("user_id",0);
		params.add("vipuserid", userId + "");
		params.add("page", page + "");
		params.add("pagenum", pageNumber + "");
		HttpUtil.post("getCashcoupon", HttpUtil.USER_URL_TYPE, params, new MyJsonHttpResponseHandler(
				MyVoucheActivity.this) {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				try {
					// Any state other than 1 leaves the list unchanged, but the adapter refresh,
					// refresh completion and empty-view check below still run.
					if(response.getInt("state")==1){
						JSONArray jsonArray = new JSONArray(response.getString("List"));
						// Replacing the list on page 1 keeps two overlapping page-1 loads from
						// showing duplicates.
						if(page==1){
							couponList.clear();
						}
						couponList.addAll(JSONDataParse.parseCashCouponList(jsonArray));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				cashCouponListAdpater.notifyDataSetChanged();
				couponListView.onRefreshComplete();
				setNoDataUIShow();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// A failed page 3 sets the field back to 2, so the next pull-up asks for 3 again;
				// page 1 is never decremented.
				if (page > 1) {
					MyVoucheActivity.this.page = page - 1;
				}
				couponListView.onRefreshComplete();
			}
		});
	}
	private void setNoDataUIShow(){
		// An empty list shows the placeholder and hides the list; this runs only after success, so
		// a failure keeps the current visibility.
		boolean isShow = couponList.size() == 0;

		noDataView.setVisibility(isShow ? View.VISIBLE : View.GONE);
		couponListView.setVisibility(!isShow ? View.VISIBLE : View.GONE);
	  
	}
}
