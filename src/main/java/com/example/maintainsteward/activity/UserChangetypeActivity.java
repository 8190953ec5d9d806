/*
 * Lets the user pick a work type from a grid and passes the choice to UserChangeTwoActivity. When
 * GlobalConsts.workerid is positive, the grid is filled from "getzhidingtype" posted with that
 * worker id; otherwise it is filled from "getalltype" by GET. Both replies go through
 * MainJsonUtil.getTopNewsHome into data, which the grid adapter shows. Tapping a cell sends its id
 * and title on and finishes this screen.
 */
package com.example.maintainsteward.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.maintainsteward.MyApplication;
import com.example.maintainsteward.R;
import com.example.maintainsteward.adapter.HomeItemGridAdapter;
import com.example.maintainsteward.bean.HomeItem;
import com.example.maintainsteward.uitl.AppUtils;
import com.example.maintainsteward.uitl.GlobalConsts;
import com.example.maintainsteward.uitl.HttpUtil;
import com.example.maintainsteward.uitl.MainJsonUtil;
import com.example.maintainsteward.uitl.MyJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserChangetypeActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ImageView leftbtn, rightbtn;
	private TextView heartTitile;
	private GridView mGview;
	// 工种的信息
	private List<HomeItem> data = new ArrayList<HomeItem>();
	private HomeItemGridAdapter mGvAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_changetype);
		MyApplication.instance.addActivities(this);
		inview();
	}

	private void inview() {
		mGview = (GridView) findViewById(R.id.gv_main_page);
		mGvAdapter = new HomeItemGridAdapter(this);
		// Any positive worker id selects the worker-specific type list instead of the full list.
		if(GlobalConsts.workerid>0)
		{
			try {
				getWorkerGriview();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			try {
				getGriview();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		// Set before any reply arrives; cells only appear once a reply handler attaches the
		// adapter.
		mGview.setOnItemClickListener(this);
		persononset();
	}

	private void persononset() {
		leftbtn = (ImageView) findViewById(R.id.left_img);
		leftbtn.setImageResource(R.drawable.return_icon);
		leftbtn.setVisibility(View.VISIBLE);
		leftbtn.setOnClickListener(this);
		
		
		heartTitile = (TextView) findViewById(R.id.center_text);
		heartTitile.setText("选择工种");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_img:
			finish();
			break;

		}

	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent=null;
	// Only the default branch exists, so any non-negative position builds the intent and a
	// negative one starts nothing.
	switch (position) {
			
		default:
			if (position >= 0) {
				intent = new Intent(this, UserChangeTwoActivity.class);
				// The item's getmImgid value becomes the "typeid" that the next screen needs to be
				// positive before it requests any items.
				intent.putExtra("typeid",data.get(position).getmImgid() );
				intent.putExtra("typename",data.get(position).getTitle());
			}
			break;
		}
	if(intent!=null)
	{   startActivity(intent);
		 // Finishing here takes the picker off the back stack, so going back from the next screen
		 // skips it.
		 finish();
	}
}
   public void getGriview() throws JSONException
   {   HttpUtil.get("getalltype", HttpUtil.PUBLIC_URL_TYPE, new MyJsonHttpResponseHandler(this){
	   @Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) 
	  {   
		  try {
		  if(response.getInt("state")==1)
			{
				JSONArray jsonj = new JSONArray(response
						.getString("List"));
					if(jsonj.length()>0)
					{
						data=MainJsonUtil.getTopNewsHome(jsonj);
						// The adapter is attached only for a non-empty parsed list; an error state
						// or empty "List" leaves the grid without an adapter.
						if(data.size()>0)
						{
							mGvAdapter.setlist(data);
							
							mGview.setAdapter(mGvAdapter);
						}
					}
			}
		   else{
			   AppUtils.showInfo(UserChangetypeActivity.this, response.getString("msg"));
		      }
		  } catch (JSONException e) {
			  e.printStackTrace();
		  }
		super.onSuccess(statusCode, headers, response);
	}	
   });  
   }
   public void getWorkerGriview() throws JSONException
   {   data.clear();
	   RequestParams params = new RequestParams();
		params.add("worker", GlobalConsts.workerid + "");
   		HttpUtil.post("getzhidingtype",HttpUtil.USER_URL_TYPE,params,new MyJsonHttpResponseHandler(this){
	   @Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) 
	  {   
		  try {
		  if(response.getInt("state")==1)
			{
				JSONArray jsonj = new JSONArray(response
						.getString("List"));
					if(jsonj.length()>0)
					{
						data=MainJsonUtil.getTopNewsHome(jsonj);
						
					}
			}
		   else{
			   AppUtils.showInfo(UserChangetypeActivity.this, response.getString("msg"));
		      }
		    // Reached for any state, so an error or an empty "List" still sets the grid, showing
		    // an empty list.
		    mGvAdapter.setlist(data);
		    mGview.setAdapter(mGvAdapter);
		  } catch (JSONException e) {
			  e.printStackTrace();
		  }
		super.onSuccess(statusCode, headers, response);
	}	
   });  
   }
}
