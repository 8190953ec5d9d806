/*
 * Home tab screen. It loads a banner carousel and a category grid from the server, gets one AMap
 * location fix, and uses the located district to load a list of hot repair items sized to show
 * every row. Grid taps, the message icon and the post button need a logged-in user and otherwise
 * open the login screen; list rows and the "more" link open their screens directly. A registered
 * broadcast swaps the message icon to its new-message image. Membership in the static
 * network-listener list triggers reloads when connectivity returns.
 */
package com.example.maintainsteward.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.example.maintainsteward.LoginActiviy;
import com.example.maintainsteward.MyApplication;
import com.example.maintainsteward.R;
import com.example.maintainsteward.activity.HotServerListActivity;
import com.example.maintainsteward.activity.UserChangeTwoActivity;
import com.example.maintainsteward.activity.UserChangetypeActivity;
import com.example.maintainsteward.activity.WebShowActivity;
import com.example.maintainsteward.adapter.HomeItemGridAdapter;
import com.example.maintainsteward.adapter.HomeItemtButtomlist;
import com.example.maintainsteward.bean.HomeItem;
import com.example.maintainsteward.bean.ShowServers;
import com.example.maintainsteward.hxchat.ChatListActivity;
import com.example.maintainsteward.ui.Banner;
import com.example.maintainsteward.ui.BannerView;
import com.example.maintainsteward.ui.CustomProgressDialog;
import com.example.maintainsteward.uitl.AppUtils;
import com.example.maintainsteward.uitl.GlobalConsts;
import com.example.maintainsteward.uitl.HttpUtil;
import com.example.maintainsteward.uitl.MainJsonUtil;
import com.example.maintainsteward.uitl.MyJsonHttpResponseHandler;
import com.example.maintainsteward.uitl.MyJsonHttpResponseHandler2;
import com.example.maintainsteward.uitl.NetBroadcastReceiver;
import com.example.maintainsteward.uitl.NetUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 这是首页界面布局的的类
 * 首页所有的操作事件都在这
 */
public class HomeFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener, NetBroadcastReceiver.netEventHandler,AMapLocationListener {
	private Context mContext;
	private ImageView newmessage,fabuhome;
	
	private LinkedList<Banner> homeImageList = new LinkedList<Banner>();// 轮播图数据
	// 顶部轮播广告
	private BannerView advPager = null;
	// grid数据
	private List<HomeItem> data = new ArrayList<>();
	/**
	 * District last saved under the "area" preference key, shown in the header until a location
	 * fix replaces the text.
	 */
	private String area;
	private TextView gengduo, chushihua;
	private GridView mGview;
	/**
	 * Hot repair items from getHotmessge. List row positions index into this list, so it must stay
	 * the list the adapter was given.
	 */
	private List<ShowServers> list = new ArrayList<>();
	private HomeItemGridAdapter mGvAdapter;
	private HomeItemtButtomlist adapter;
	private ListView lv_message;
	private EditText edit;
	/**
	 * Shared loading dialog used by potHotmessge. It is created after initeview returns, so
	 * nothing started from initeview may use it.
	 */
	private CustomProgressDialog dialog = null;
	private SharedPreferences preferences;
	
	private AMapLocationClient mLocationClient;// 定位
	private AMapLocationClientOption mLocationOption;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_home_fragment,container, false);
		// The preferences object is only created on the first view creation, but initeview
		// re-reads "area" on every creation.
		if (preferences == null) {
			preferences = getActivity().getSharedPreferences("area", 0);
			area = preferences.getString("area", null);
		}
		// Static listener list; onDestroy removes this fragment so network changes stop reaching a
		// destroyed screen.
		NetBroadcastReceiver.mListeners.add(this);// 添加去监听事件
		initeview(rootView);// 初始化控件
		initMap();//初始化定位
		// Must run after initeview, because the receiver is registered on mContext, which
		// initeview assigns.
		registerBoradcastReceiver();//注册广播接收者
		dialog=new CustomProgressDialog(getContext()).createDialog(getContext());//创建加载框
		return rootView;
	}

	private void initeview(View view) {
		//画界面
		mContext = getActivity();
		chushihua = (TextView) view.findViewById(R.id.tv_address_name);
		// May be null when no district has been stored yet; setText then shows an empty label.
		area = preferences.getString("area", null);
		chushihua.setText(area);// 设置定位地点
		gengduo = (TextView) view.findViewById(R.id.tv_more_hot_list);
		edit = (EditText) view.findViewById(R.id.homet_editie);// 光标焦点
		edit.clearFocus();

		newmessage = (ImageView) view.findViewById(R.id.mymessage_list);
		newmessage.setOnClickListener(this);
		fabuhome = (ImageView) view.findViewById(R.id.fabu_home);
		fabuhome.setOnClickListener(this);
		gengduo.setOnClickListener(this);
		advPager = (BannerView) view.findViewById(R.id.vp_main_page);
		mGview = (GridView) view.findViewById(R.id.gv_main_page);
		mGvAdapter=new HomeItemGridAdapter(mContext);
		mGview.setOnItemClickListener(this);
		lv_message = (ListView) view.findViewById(R.id.lv_message);
		adapter=new HomeItemtButtomlist(getActivity());
		lv_message.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent(getContext(),WebShowActivity.class);//跳转到详情界面
				// The position maps straight into list because getHotmessge hands that same list
				// to the adapter.
				intent.putExtra("id", list.get(position).getiId());
				intent.putExtra("title", list.get(position).getTitle());
				intent.putExtra("typeid", 1);
				startActivity(intent);
			}
		});
		// The grid and banner requests are asynchronous; their callbacks fill the views later. The
		// hot list waits for onLocationChanged instead.
		getGriview();//加载grid分布
		getBanner();//加载轮播图
	}

	/**
	 * 点击事件
	 * 
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// State 1 tells the later form screens that the user came from the home grid.
		MyApplication.instance.setState(1);// 设置状态一为了好区分首页进入资料填写界面
		if (AppUtils.orUserInfo(getContext())) {//判断是否登录   true 登录
			Intent intent;
			// Positions 0–6 open a specific category with its id and title. When the server
			// returns seven entries, the "更多" item appended in getGriview lands at position 7 and
			// opens the type chooser instead.
			if (position < 7) {
				intent = new Intent(mContext,UserChangeTwoActivity.class);
				intent.putExtra("typeid", data.get(position).getmImgid());
				intent.putExtra("typename", data.get(position).getTitle());
			} else {
				intent = new Intent(mContext, UserChangetypeActivity.class);
			}
			if (intent != null)
				getActivity().startActivity(intent);
		} else {//没有登录先登录
			Intent intent = new Intent();
			intent.setClass(getActivity(),LoginActiviy.class);
			startActivity(intent);
			return;
		}
	}
	

	/**
	 * A one-shot, high-accuracy fix with address data; onLocationChanged receives the result.
	 * onNetChange calls startLocation again to retry.
	 */
	private void initMap() {
		//初始化地图
		mLocationClient = new AMapLocationClient(getActivity());
		// 设置定位监听
		mLocationClient.setLocationListener(this);
		// 设置定位参数
		mLocationOption = new AMapLocationClientOption();
		//设置定位模式为Hight_Accuracy高精度模式
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		//设置是否返回地址信息
		mLocationOption.setNeedAddress(true);
		//设置只定位一次
		mLocationOption.setOnceLocation(true);
		//设置强制刷新WIFI
		mLocationOption.setWifiActiveScan(true);
		//不允许模拟位置
		mLocationOption.setMockEnable(false);
		//设置定位间隔,单位毫秒
		mLocationOption.setInterval(2000);
		//给定位客户端对象设置定位参数
		mLocationClient.setLocationOption(mLocationOption);
		//启动定位
		mLocationClient.startLocation();
	}
	
	@Override
	public void onClick(View v) {
		//首页图片点击事件
		switch (v.getId()) {
		case R.id.mymessage_list://消息界面
			if (AppUtils.orUserInfo(getContext())) {//判断是否登录   true 登录
				Intent intent=new Intent(getActivity(),ChatListActivity.class);
				getActivity().startActivity(intent);
				// Resets the icon that mBroadcastReceiver switched to message_new, since the user
				// has now opened the chat list.
				newmessage.setImageResource(R.drawable.message_chat);
			} else {
				Intent intent = new Intent();
				intent.setClass(getContext(),LoginActiviy.class);
				startActivity(intent);
				return;
			}
			
			break;
		case R.id.fabu_home://故障留言发布事件
			if (AppUtils.orUserInfo(getActivity())) {//判断是否登录   true 登录
				// An empty box only shows a prompt; any text at all is sent as is.
				if(edit.length()>0){
					potHotmessge(edit.getText().toString());
				}else{
					AppUtils.showInfo(mContext, "请输入你要维修的项目");
				}
			} else {
				Intent intent = new Intent();
				intent.setClass(getActivity(),LoginActiviy.class);
				startActivity(intent);
				return;
			}
			break;
		case R.id.tv_more_hot_list://更多点击事件
			Intent intents = new Intent(getActivity(),HotServerListActivity.class);
			// quxian stays "" until the first successful location fix, so the list screen can
			// receive an empty district.
			intents.putExtra("quxian", quxian);
			getActivity().startActivity(intents);
			break;
		default:
			break;
		}

	}

	/**
	 * 按全部子项的高度给listview设置高度
	 */
	public void setListViewheight(ListView listevew) {
		// Without an adapter, the height is left unchanged.
		ListAdapter listapter = listevew.getAdapter();
		if (listapter != null) {
			int totalheght = 0;
			int len = listapter.getCount();
			for (int i = 0; i < len; i++) {
				View ListItem = listapter.getView(i, null, listevew);
				ListItem.measure(0, 0);
				totalheght += ListItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = listevew.getLayoutParams();
			// Sums every row's measured height plus one divider between each pair. For example, 3
			// rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304 px. This lets the list
			// show all rows inside a scrolling parent.
			params.height = totalheght + (listevew.getDividerHeight()) * (listapter.getCount() - 1);
			listevew.setLayoutParams(params);
		}
	}

	/**
	 * get顶部轮播图
	 * 
	 */
	public void getBanner() {
		// Only state 1 counts as success; any other state shows the server's "msg". The banner is
		// updated only when the parsed list is non-empty, so an empty reply keeps the old images.
		HttpUtil.get("getbanner", HttpUtil.USER_URL_TYPE, new MyJsonHttpResponseHandler(getActivity()) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
						try {
							String state = response.getInt("state")+ "";
							if (state.equals("1")) {
								JSONArray jsonArray = new JSONArray(response.getString("List"));
								homeImageList = MainJsonUtil.getBannerNewsHome(jsonArray);
								if (homeImageList.size() > 0) {
									advPager.setBannerList(homeImageList);
								}
							} else {
								AppUtils.showInfo(getActivity(),response.getString("msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						super.onSuccess(statusCode, headers, response);
					}

				});
	}

	/**
	 * get grid顺序结构
	 * 
	 */
	public void getGriview() {
		// Local dialog handed to the response handler, separate from the field dialog, which does
		// not exist yet when initeview calls this.
		final CustomProgressDialog dialog=new CustomProgressDialog(getContext()).createDialog(getContext());//创建加载框
		HttpUtil.get("gettopseven", HttpUtil.USER_URL_TYPE, new MyJsonHttpResponseHandler2(getActivity(),dialog) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
						try {
							String state = response.getInt("state")+ "";
							if (state.equals("1")) {
								JSONArray jsonArray = new JSONArray(response.getString("List"));
								if (jsonArray.length() > 0) {
									data = MainJsonUtil.getTopNewsHome(jsonArray);
									// The "更多" entry is appended after the server items, which
									// puts it at index 7 for a seven-item reply; onItemClick
									// relies on that index.
									data.add(new HomeItem(R.drawable.more,"更多", true));//添加一个更多按钮
									if(data.size()>0){
										mGvAdapter.setlist(data);
										mGview.setAdapter(mGvAdapter);
									}
								}
							} else {
								AppUtils.showInfo(getActivity(),response.getString("msg"));
							}
						} catch (JSONException e) {}
						super.onSuccess(statusCode, headers, response);
					}
				});
	}
	/**
	 * 获取热点维修
	 */
	public void getHotmessge(String name) {
		RequestParams params = new RequestParams();
		params.put("district",name);
		HttpUtil.post("getindexthree", HttpUtil.USER_URL_TYPE,params, new MyJsonHttpResponseHandler(getActivity()) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
						try {
							String state = response.getInt("state")+ "";
							// Unlike the other requests, any state other than "0" is treated as
							// success here.
							if (!state.equals("0")) {
								JSONArray jsonArray = new JSONArray(response.getString("List"));
								if (jsonArray.length() > 0) {
									list = MainJsonUtil.getHotmessge(jsonArray);
									if(list.size()>0){
										adapter.setlist(list);
										lv_message.setAdapter(adapter);
										// Run after setAdapter so the height is measured from the
										// new items.
										setListViewheight(lv_message);
									}
								}
							} else {
								AppUtils.showInfo(getActivity(),response.getString("msg"));
							}
						} catch (JSONException e) {}
						super.onSuccess(statusCode, headers, response);
					}
				});
	}

	/**
	 * 发布简单维修【post】
	 */
	public void potHotmessge(String mesage) {
		// The same dialog is dismissed in both state branches of the reply.
		dialog.setMessage("留言提交中...");
		dialog.show();
		RequestParams params=new RequestParams();
		params.put("phone", GlobalConsts.USER_PHONE);
		params.put("mess", mesage);
		// The stored "user_id" is sent as a string, or "0" when it is absent.
		params.put("vipid",MyApplication.preferences.getInt("user_id", 0)+"");
		HttpUtil.post("addliuyanorder", HttpUtil.USER_URL_TYPE, params, new MyJsonHttpResponseHandler(getActivity()) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					String state=response.getInt("state")+"";
					// On success the server message appears in a dialog and the input box is
					// cleared; otherwise the message is shown as a short notice and the text is
					// kept.
					if(state.equals("1")){
						dialog.dismiss();
						tipsDialog(response.getString("msg"));
						edit.setText("");
					}else{
						dialog.dismiss();
						AppUtils.showInfo(getActivity(), response.getString("msg"));
					}
				} catch (JSONException e) {

				}
				super.onSuccess(statusCode, headers, response);
			}
		});
	}
	
	private void tipsDialog(String tips) {
		AlertDialog d = new AlertDialog.Builder(getActivity()).create();
		d.setCanceledOnTouchOutside(false);
		// show() comes before setContentView because AlertDialog installs its own layout when
		// first shown, which would replace a view set earlier.
		d.show();

		View view = View.inflate(getActivity(),R.layout.share_to_dialog, null);
		d.getWindow().setContentView(view);

		TextView tv_tips = (TextView) view.findViewById(R.id.tv_tips);

		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);

		tv_tips.setText(tips);

		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				d.dismiss();
			}
		});
	}
	
	/**
	 * Listens only for "msg.broadcast.action" and marks the message icon as having new messages;
	 * onClick resets the icon.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("msg.broadcast.action")){
				newmessage.setImageResource(R.drawable.message_new);
			}
		}
	};
	private void registerBoradcastReceiver() {
		// Paired with the unregisterReceiver call in onDestroy, which must use the same mContext.
		IntentFilter myIntentFilter1 = new IntentFilter();
		myIntentFilter1.addAction("msg.broadcast.action");//新消息广播
		// 注册广播
		mContext.registerReceiver(mBroadcastReceiver, myIntentFilter1);
	}
	
	@Override
	public void onDestroy() {
		// Teardown mirrors onCreateView: unregister the receiver, leave the static listener list
		// and release the location client.
		super.onDestroy();
		//注销广播
		mContext.unregisterReceiver(mBroadcastReceiver);
		NetBroadcastReceiver.mListeners.remove(this);
		mLocationClient.onDestroy();
	}
	/**
	 * 网络改变便监听事件
	 */
	@Override
	public void onNetChange() {
		// A network state of 0 is skipped. Any other state retries the location, which in turn
		// reloads the hot list, and reloads the grid and banner.
		if (NetUtil.getNetworkState(getActivity()) != 0) {
			mLocationClient.startLocation();
			getGriview();//加载grid分布
			getBanner();//加载轮播图
		}
	}
	/**
	 * District from the latest successful fix, passed to the hot-list screen.
	 */
	private String quxian="";
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// A failed fix returns early, leaving the header text and hot list as they were.
		if (amapLocation.getErrorCode() != 0) {
			return;
		}
		String district=amapLocation.getDistrict();
		quxian=district;
		chushihua.setText(district);
		getHotmessge(district);
	}
}
