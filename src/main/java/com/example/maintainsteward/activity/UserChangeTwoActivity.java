/*
 * Shows a paged, pull-to-refresh list of second-level service items for one type, whose id and
 * name arrive as the "typeid" and "typename" extras. onCreate builds the list, sets the header,
 * loads page 1 and registers a receiver. Pulling down resets page to 1 and reloads, while pulling
 * up increments page and appends the next page to the list the adapter draws. Tapping a row opens
 * PostYourWantActivity with that row's title and the type id, and a
 * "cancel.order.broadcast.action" broadcast closes this screen.
 */
package com.example.maintainsteward.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.maintainsteward.MyApplication;
import com.example.maintainsteward.R;
import com.example.maintainsteward.adapter.WorkerChangetwo;
import com.example.maintainsteward.bean.ShowServers;
import com.example.maintainsteward.uitl.AppUtils;
import com.example.maintainsteward.uitl.HttpUtil;
import com.example.maintainsteward.uitl.MainJsonUtil;
import com.example.maintainsteward.uitl.MyJsonHttpResponseHandler;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.LinkedList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserChangeTwoActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ImageView leftbtn, rightbtn;
	private TextView heartTitile;
	private PullToRefreshListView mPullRefreshListView;
	private WorkerChangetwo adapter;
	/**
	 * Rows drawn by the adapter; replies clear it for page 1, otherwise append to it, then notify
	 * the adapter.
	 */
	private LinkedList<ShowServers> list = new LinkedList<ShowServers>();
	/**
	 * Read from the "typeid" extra and left at 0 when it is missing, in which case getHotmessge
	 * sends no request.
	 */
	private int TypeID;
	private int page = 1;// 从第几页开始，自动加一
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_change_two);
		MyApplication.instance.addActivities(this);	
		Intent intent=getIntent();
		TypeID=intent.getIntExtra("typeid", 0);
		inview();
		persononset(intent);
		getHotmessge(page);
		//注册广播
        registerBoradcastReceiver(); 
	}

	private void inview() {
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_worker_self_List);
		// BOTH enables pull-down (reload from page 1) and pull-up (next page), handled in
		// initListener.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new WorkerChangetwo(this);
		adapter.setlist(list);
		mPullRefreshListView.setAdapter(adapter);
		// Shows the loading indicator while the first page loads; onRefreshComplete in the reply
		// handler hides it.
		mPullRefreshListView.setRefreshing();
		mPullRefreshListView.setOnItemClickListener(this);
		initListener();
		
	}
	 private void initListener()
	 {
		 mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

	            @Override
	            public void onPullDownToRefresh(
	                    PullToRefreshBase<ListView> refreshView) {

	                String label = DateUtils.formatDateTime(
	                        UserChangeTwoActivity.this,
	                        System.currentTimeMillis(),
	                        DateUtils.FORMAT_SHOW_TIME
	                                | DateUtils.FORMAT_SHOW_DATE
	                                | DateUtils.FORMAT_ABBREV_ALL);

	                // Update the LastUpdatedLabel
	                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
	                        label);
	                // Restarting at page 1 makes the reply handler clear list, so old rows are
	                // replaced rather than duplicated.
	                page = 1;
	                getHotmessge(page);
	            }

	            @Override
	            public void onPullUpToRefresh(
	                    PullToRefreshBase<ListView> refreshView) {
	                // The next page's rows are appended after those already shown.
	                page++;
	                getHotmessge(page);
	            }
	        });
	 }
	private void persononset(Intent intent) {
		leftbtn = (ImageView) findViewById(R.id.left_img);
		leftbtn.setImageResource(R.drawable.return_icon);
		leftbtn.setVisibility(View.VISIBLE);
		leftbtn.setOnClickListener(this);
		
		
		heartTitile = (TextView) findViewById(R.id.center_text);
		// Title is the "typename" extra followed by a fixed suffix.
		heartTitile.setText(intent.getStringExtra("typename")+"服务项");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_img:
			finish();
			break;

		}

	}
	/**
	 * Posts typeid, page and a page size of 10 to "gettwoservice". The page parameter shadows the
	 * field, so the handler checks the page this request was sent for, not the field's value when
	 * the reply arrives.
	 */
	public void getHotmessge(final int page)
	{	if(TypeID>0)
		{   RequestParams params = new RequestParams();
			params.add("typeid", TypeID + "");
			params.add("page", page+"");
			params.add("pagenum", 10+"");
		
			HttpUtil.post("gettwoservice", HttpUtil.USER_URL_TYPE, params,
					new MyJsonHttpResponseHandler(this) {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							// Clearing only for page 1 is what makes pull-down a reload and
							// pull-up an append; a page-2 reply adds up to 10 rows after the first
							// 10.
							if (page == 1) {
								list.clear();
							}
							try {
								// State 1 means "List" holds a JSON array string of items; any
								// other state shows the server's "msg".
								if (response.getInt("state") == 1) {
									JSONArray jsonj = new JSONArray(response
											.getString("List"));
									if (jsonj.length() > 0) {
										list.addAll(MainJsonUtil.getHottwoTypename(jsonj));
										
									}
								} else {
									AppUtils.showInfo(UserChangeTwoActivity.this,
											response.getString("msg"));
								}
								// Runs for both the success and the error state, so the list
								// redraws and the refresh indicator stops either way.
								adapter.notifyDataSetChanged();
								mPullRefreshListView.onRefreshComplete();
							} catch (JSONException e) {
								e.printStackTrace();
							}


						}
						
					});
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent=new Intent(this,PostYourWantActivity.class);
		// The list view counts one row before the first item, so position - 1 maps the tapped row
		// to its entry in list.
		intent.putExtra("ErTypeidname", list.get(position - 1).getTitle());
		intent.putExtra("typeid", TypeID);
		startActivity(intent);
		
	}
   /**
    * Must stay paired with the unregister in onDestroy; receiving this action finishes the screen.
    */
   private void registerBoradcastReceiver(){  
        IntentFilter myIntentFilter1 = new IntentFilter();  
        myIntentFilter1.addAction("cancel.order.broadcast.action");              
        //注册广播        
        registerReceiver(mBroadcastReceiver, myIntentFilter1);  
    }  
    //定义广播接收器    
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {  
        @Override  
        public void onReceive(Context context, Intent intent) { 
        	finish();
       }
    };  
  //注销广播  
    @Override  
    public void onDestroy(){  
        super.onDestroy();  
         // Releases the receiver registered in onCreate so it does not outlive the activity.
         unregisterReceiver(mBroadcastReceiver);   
    } 
}
