/*
 * Shows the customer one order's progress: its details, its status timeline, the assigned worker
 * and a map, with tabs that switch among three panels. onCreate reads the order id, state and call
 * type from the launching intent, sends the detail and timeline requests, starts continuous
 * location and loads the cancellation reasons. Each location fix starts a nearby search, and a
 * marker is placed for the result whose user id equals workID. Order-state callbacks and two
 * broadcasts trigger reloads of the details and timeline, which share the ordermodel, workerInfo,
 * workID and dianhua fields. Cancelling goes through a picker popup, and paying re-reads the order
 * before opening the payment screen; onDestroy undoes the registrations made in onCreate and
 * setUpMap.
 */
package com.example.maintainsteward.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.nearby.NearbyInfo;
import com.amap.api.services.nearby.NearbySearch;
import com.amap.api.services.nearby.NearbySearchFunctionType;
import com.amap.api.services.nearby.NearbySearchResult;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.example.maintainsteward.GlobelController;
import com.example.maintainsteward.MyApplication;
import com.example.maintainsteward.R;
import com.example.maintainsteward.adapter.OrderInfoAdapter;
import com.example.maintainsteward.bean.OrderDetails;
import com.example.maintainsteward.bean.OrderStateInfo;
import com.example.maintainsteward.bean.WorkerInfo;
import com.example.maintainsteward.ui.CustomProgressDialog;
import com.example.maintainsteward.ui.ImageLoaderOptionUtil2;
import com.example.maintainsteward.uitl.AppUtils;
import com.example.maintainsteward.uitl.HttpUtil;
import com.example.maintainsteward.uitl.ImageLoaderOptionUtil;
import com.example.maintainsteward.uitl.MyJsonHttpResponseHandler;
import com.example.maintainsteward.uitl.NoDoubleClickListener;
import com.example.maintainsteward.uitl.PickerView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity driven by asynchronous HTTP responses, location fixes and nearby-search results, all of
 * which write into the fields below and update the bound views.
 */
public class OrserverProceedActivity extends BaseActivity implements AMapLocationListener,NearbySearch.NearbyListener{
	private MapView mapView;
	private AMap aMap;
	/**
	 * Marker for the device's own position, added on the first successful location fix and not
	 * moved afterwards.
	 */
	private Marker marker;
	/**
	 * Marker for the assigned worker, added at most once, at the first nearby-search result whose
	 * user id matches workID.
	 */
	private Marker marker2;
	private UiSettings mUiSettings;
	@SuppressWarnings("unused")
	private Marker mPositionMark;
	private TextView heartTitile;
	private RelativeLayout liea;
	private LinearLayout liuacheng;
	private LinearLayout ditu;
	private LinearLayout xiangqing;
	private LinearLayout zhanshi;
	private ListView lvliucheng = null;
	private TextView textliucheng;
	private TextView bianhao;
	private Button noBtn;
	private LinearLayout feiyong;
	private TextView xiangmu;
	private ImageView IV_image1;
	private ImageView IV_image2;
	private ImageView IV_image3;
	private TextView shijian;
	private TextView dizhi;
	private TextView lianxiren;
	private TextView workername;
	private TextView zuizhong;
	private TextView miaoshu;
	private TextView gongrenname;
	private TextView textxiangqing;
	private TextView gongren;
	private LinearLayout workerlinear,workerTypename;
	private TextView shoujihao;
	private RelativeLayout parent_photo1;
	private TextView xianShistateName;
	private ImageView dengji;
	private ImageView wokerheat;
	private TextView leixingname;
	private TextView workercode;
	public ArrayAdapter<String> aAdapter;
	private TextView fuwuzhong;
	private Button zhifuxiang;
	private Button okBtn;
	private Button pinglun;
	private LinearLayout ll_popup_photo1;
	private Button quxiaoorder;
	/**
	 * Timeline entries for this order; getOrderLiucheng clears it and then refills it from each
	 * response.
	 */
	private List<OrderStateInfo> severOrderLiucheng=new ArrayList<OrderStateInfo>();//服务流程
	private OrderInfoAdapter orderinfoAdater=null;
	private PopupWindow pop_time=null;
	private String quxiaoliyou="";
	private View parentView;
	/**
	 * Raw reason strings gathered by getcancenlorder, which copies them into reasons once parsing
	 * finishes.
	 */
	private List<String> liyou=new ArrayList<String>();
	/**
	 * Worker id taken from the order's "nursing" field. It stays 0 until the detail response
	 * arrives, and the worker row refuses to open the worker page while it is not positive.
	 */
	private int workID=0;
	private WorkerInfo workerInfo=new WorkerInfo();
	private PickerView datePick; 
	/**
	 * Entries shown in the cancellation picker; it is empty until the getcancenlorder response has
	 * been parsed.
	 */
	private List<String> reasons = new ArrayList<String>();
	/**
	 * Reason sent with the cancel request; cancelOrderPopWindow resets it and the picker's select
	 * listener updates it.
	 */
	private String reason="";
	private ImageView leftbtn;
	/**
	 * Order shown on this screen, from the "orderid" extra; 0 when the extra is absent, and then
	 * no order requests are sent.
	 */
	private int orderid;
	/**
	 * Status code of the order, first from the intent and later overwritten by each detail
	 * response.
	 */
	private int orderstate;
	/**
	 * Worker phone number used by the call button; it stays empty until getWokerIf succeeds.
	 */
	private String dianhua="";
	private CustomProgressDialog dialog=null;
	private ImageView rightbtn;
	/**
	 * Launch mode from the "call" extra; 2 swaps the cancel and pay buttons for the evaluate
	 * button in inview.
	 */
	private int callType=0;
	private OrderDetails ordermodel=new OrderDetails();
	    private LatLonPoint lp;
	    private Marker detailMarker;
	    private RouteSearch routeSearch;
	private BusRouteResult busRouteResult;// 公交模式查询结果
	private WalkRouteResult walkRouteResult;// 步行模式查询结果
	private int walkMode = 0;
	private int busMode = 0;
	private GeocodeSearch geocoderSearch;
	private double latitude;
	private double longitude;
	/**
	 * Radius handed to every nearby query built in searchNearby.
	 */
	private int radius = 10000;// 搜索范围
	private NearbySearch mNearbySearch;
	/**
	 * Zoom level used both for the initial camera and for each re-centre on a location fix.
	 */
	private float zoom=15;
	public AMapLocationClient mLocationClient = null;
	public AMapLocationClientOption mLocationOption = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The receiver and the order-state listener are registered first, and onDestroy
		// unregisters both.
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_orserver_proceed);
		registerBoradcastReceiver();//注册广播
		GlobelController.getInstance().addOrderStateListener(this);
		mapView = (MapView) findViewById(R.id.map);
		// MapView must receive the activity's lifecycle calls, starting with this one, before
		// getMap is used in initMap.
		mapView.onCreate(savedInstanceState);
		MyApplication.instance.addActivities(this);

		Intent intent=getIntent();
		callType=intent.getIntExtra("call",0);
		orderid=intent.getIntExtra("orderid",0);
		orderstate=intent.getIntExtra("orderstate", 0);
		dialog = new CustomProgressDialog(this).createDialog(this);
		// The detail and timeline requests are sent here, before inview binds the views that their
		// response handlers write to.
		if(orderid>0){
			requestOrderDetails(orderid);
			getOrderLiucheng(orderid);
		}
		// initMap runs before inview, so location updates are requested before the view fields are
		// bound.
		initMap();
		inview();
		try {
			// Loads the cancellation reasons. The picker in cancelOrderPopWindow reads
			// that list, so until this response arrives the picker has no entries.
			getcancenlorder();
		} catch (JSONException e) {
			
		}
	}
private void initMap() {
    // aMap is null on the first call, so the map and its UI settings are fetched only once;
    // setUpMap runs on every call.
    if (aMap == null) {
		aMap = mapView.getMap();
		mUiSettings = aMap.getUiSettings();
		}
		setUpMap();
	}
	private void setUpMap() {
		// Fixed starting centre used until the first location fix arrives, because
		// onLocationChanged then moves the camera to the device.
		LatLng cenpt = new LatLng(34.223, 108.952);
		aMap.moveCamera(CameraUpdateFactory.changeLatLng(cenpt));
		aMap.moveCamera(CameraUpdateFactory.zoomTo(zoom));
		aMap.setMyLocationEnabled(true);
		mUiSettings.setScrollGesturesEnabled(true);// 地图是否可滑动。
    	//地图是否可用手势进行缩放
		mUiSettings.setZoomGesturesEnabled(true);
		mUiSettings.setScaleControlsEnabled(true);
		mUiSettings.setZoomControlsEnabled(false);
		mUiSettings.setCompassEnabled(false);// 是否显示指南针。
		mUiSettings.setMyLocationButtonEnabled(false);
		aMap.setMyLocationEnabled(true);
		//启动定位
		mLocationClient = new AMapLocationClient(this);
    	mLocationClient.setLocationListener(this);
    	mLocationOption = new AMapLocationClientOption();
    	mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		mLocationOption.setNeedAddress(true);
		// Continuous mode: a fix arrives about every 5000 ms, and each one re-centres the map and
		// starts a nearby search.
		mLocationOption.setOnceLocation(false);//单次定位还是连续定位
		mLocationOption.setWifiActiveScan(true);
		mLocationOption.setMockEnable(false);
		mLocationOption.setInterval(5000);// 设置定位间隔,单位毫秒
		mLocationClient.setLocationOption(mLocationOption);
		mLocationClient.startLocation();
		// NearbySearch is obtained as a shared instance, so this activity's listener must be
		// removed in onDestroy.
		mNearbySearch = NearbySearch.getInstance(OrserverProceedActivity.this);
		mNearbySearch.addNearbyListener(this);
	}
	/**
	 * Binds views and click handlers and sets the initial panel state: timeline and map hidden,
	 * worker row shown, and the details panel left as the layout defines it.
	 */
	private void inview() {
		wokerheat=(ImageView)findViewById(R.id.iv_selfphototouxiang);
		workername=(TextView)findViewById(R.id.worker_name);
		shoujihao=(TextView)findViewById(R.id.worker_phone);
		fuwuzhong=(TextView)findViewById(R.id.daodai_tishi);
		dengji=(ImageView)findViewById(R.id.dengji_grade);
		leixingname=(TextView)findViewById(R.id.workertypenam);
		workercode=(TextView)findViewById(R.id.worker_code);
		bianhao=(TextView)findViewById(R.id.server_want_select_worker_person_details_number);
		xiangmu=(TextView)findViewById(R.id.server_want_project_name_details);
		shijian=(TextView)findViewById(R.id.server_want_select_time_details);
		dizhi=(TextView)findViewById(R.id.server_want_ext_address_details);
		zuizhong=(TextView)findViewById(R.id.want_select_sever_money);
		lianxiren=(TextView)findViewById(R.id.server_want_tel_person_details);
		miaoshu=(TextView)findViewById(R.id.server_want_content_weixiu_details);
		gongrenname=(TextView)findViewById(R.id.server_want_select_worker_person_details);
		IV_image1=(ImageView)findViewById(R.id.IV_image1);
		IV_image2=(ImageView)findViewById(R.id.IV_image2);
		IV_image3=(ImageView)findViewById(R.id.IV_image3);
		zhifuxiang=(Button)findViewById(R.id.btn_build_true_order);
		zhifuxiang.setOnClickListener(this);
		lvliucheng=(ListView)findViewById(R.id.lv_message_liu_help);
		liuacheng=(LinearLayout)findViewById(R.id.liucheng);
		zhanshi=(LinearLayout)findViewById(R.id.tupian_zhanshi);
		feiyong=(LinearLayout)findViewById(R.id.lyt_order_server);
		xiangqing=(LinearLayout)findViewById(R.id.order_detail_server);
		ditu=(LinearLayout)findViewById(R.id.detail_map_worker_message);
		textxiangqing=(TextView)findViewById(R.id.server_order_details);
		textliucheng=(TextView)findViewById(R.id.server_order_liucheng);
		gongren=(TextView)findViewById(R.id.biaoti_want_details);
		xianShistateName=(TextView)findViewById(R.id.caozuo_gongneng_xianshi);
		textxiangqing.setOnClickListener(this);
		textliucheng.setOnClickListener(this);
		gongren.setOnClickListener(this);
		persononset();
		workerlinear=(LinearLayout)findViewById(R.id.detail_worker_orders);
		workerTypename=(LinearLayout)findViewById(R.id.details_title);
		workerlinear.setOnClickListener(this);
		// The details tab is the one left visible at start, matching panduanxin(1) except for the
		// tab colours.
		liuacheng.setVisibility(View.GONE);
		ditu.setVisibility(View.GONE);
		workerlinear.setVisibility(View.VISIBLE);
		workerTypename.setVisibility(View.VISIBLE);
		pinglun=(Button)findViewById(R.id.btn_evalepten_order);
		// NoDoubleClickListener keeps a quick double tap from opening the evaluation screen twice.
		pinglun.setOnClickListener(new NoDoubleClickListener() {
			
			@Override
			protected void onNoDoubleClick(View v) {
				Intent intent=new Intent(OrserverProceedActivity.this,EvaluateOrderActivity.class);
				intent.putExtra("orderid", orderid);
				// The worker image and id come from workerInfo, which only getWokerIf fills; a tap
				// before that response sends whatever a fresh WorkerInfo holds.
				intent.putExtra("workerimage", workerInfo.getWorkerImage());
				intent.putExtra("workerid", workerInfo.getWorkeID());
				startActivity(intent);
				// Finishing removes this screen, so back from the evaluation screen does not
				// return here.
				finish();
			}
		});
		quxiaoorder=(Button)findViewById(R.id.btn_build_pecced_cancel);
		quxiaoorder.setOnClickListener(this);
		// Order of steps matters: pandaun runs after this branch, so with callType 2 and
		// orderstate 2 the cancel button is made visible again.
		if(callType==2){
			quxiaoorder.setVisibility(View.GONE);
			zhifuxiang.setVisibility(View.GONE);
			pinglun.setVisibility(View.VISIBLE);

		}
		pandaun(orderstate);
	}
	/**
	 * Maps status codes 2 to 8 to a label text and background; any other code leaves the label
	 * unchanged. Code 6 is the only one that leaves the cancel button's visibility as it was. It
	 * is called from inview with the intent's state and again with each detail response's status.
	 */
	public void pandaun(int id){
		if(id==2){
			xianShistateName.setText("已接单");
			xianShistateName.setBackgroundResource(R.drawable.receivede);
			quxiaoorder.setVisibility(View.VISIBLE);
		}else if(id==3){
			xianShistateName.setText("已到达");
			xianShistateName.setBackgroundResource(R.drawable.arriveda);
			quxiaoorder.setVisibility(View.GONE);

		}else if(id==4){
			xianShistateName.setText("已支付");
			xianShistateName.setBackgroundResource(R.drawable.payx);	
			quxiaoorder.setVisibility(View.GONE);

		}else if(id==5){
			xianShistateName.setText("服务中");
			xianShistateName.setBackgroundResource(R.drawable.servicestart);
			quxiaoorder.setVisibility(View.GONE);

		}else if(id==6){
			xianShistateName.setText("待评价");
			xianShistateName.setBackgroundResource(R.drawable.evaluateover);

		}else if(id==7){
			xianShistateName.setText("已完成");
			xianShistateName.setBackgroundResource(R.drawable.overordercomplete);
			quxiaoorder.setVisibility(View.GONE);

		}else if(id==8){
			xianShistateName.setText("已取消");
			xianShistateName.setBackgroundResource(R.drawable.cancel1);
			quxiaoorder.setVisibility(View.GONE);
		}
	}
	/**
	 * Sets up the title bar: the left image closes the screen and the right image dials the
	 * worker, both through onClick.
	 */
	private void persononset() {
		leftbtn = (ImageView) findViewById(R.id.left_img);
		leftbtn.setImageResource(R.drawable.return2);
		leftbtn.setOnClickListener(this);
		leftbtn.setVisibility(View.VISIBLE);
		rightbtn = (ImageView) findViewById(R.id.right_img);
		rightbtn.setImageResource(R.drawable.tel);
		rightbtn.setOnClickListener(this);
		rightbtn.setVisibility(View.VISIBLE);
		heartTitile = (TextView) findViewById(R.id.center_text);
		heartTitile.setText("订单服务");
		liea = (RelativeLayout) findViewById(R.id.title_top);
		heartTitile.setTextColor(getResources().getColor(R.color.heat));
		liea.setBackgroundColor(getResources().getColor(R.color.heatbg));
	}
	@Override
	public void onClick(View v) {
		// Single click handler for every view that was given this as its listener in inview and
		// persononset.
		switch (v.getId()) {
			case R.id.left_img:
				finish();
				break;
			case R.id.right_img:
				// ACTION_CALL dials directly and needs the CALL_PHONE permission; before the
				// worker response dianhua is empty, so the URI is just "tel:".
				Intent intent = new Intent();
			    intent.setAction(Intent.ACTION_CALL);		    
			    intent.setData(Uri.parse("tel:"+dianhua));
			    startActivity(intent); 
			    Log.i("Finished making a call...","");
			    break;
			case R.id.biaoti_want_details:
				//点击地图标题时
				panduanxin(3);
				break;
			case R.id.detail_worker_orders:
				// workID is positive only after a detail response has supplied the worker; until
				// then a tap shows a message instead of opening the worker page.
				if(workID>0){
					Intent workerintent=new Intent(OrserverProceedActivity.this, WorkerInfoActivity.class);
					workerintent.putExtra("workerid", workID);
					startActivity(workerintent);
				}else{
					AppUtils.showInfo(this,"获取工人失败");
				}
				break;
			case R.id.server_order_details:
				panduanxin(1);
				break;
			case R.id.server_order_liucheng:
				panduanxin(2);
				break;
			case R.id.btn_build_true_order:
				try {
					// The id comes from ordermodel, which is set only by a successful detail
					// response; requestPayOrder then re-reads that order.
					requestPayOrder(ordermodel.getOrderID());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case R.id.btn_build_pecced_cancel:
				cancelOrderPopWindow();
				break;
			}
	}
	/**
	 * Tab switch: 1 shows details, 2 the timeline and 3 the map. The chosen tab's title turns
	 * orange and the other two black, and any other id changes nothing.
	 */
	public void panduanxin(int id){
		if(id==1){
			gongren.setTextColor(getResources().getColor(R.color.black));
			textliucheng.setTextColor(getResources().getColor(R.color.black));
			textxiangqing.setTextColor(getResources().getColor(R.color.orange));
			liuacheng.setVisibility(View.GONE);
			ditu.setVisibility(View.GONE);
			xiangqing.setVisibility(View.VISIBLE);
		}else if(id==2){
			textliucheng.setTextColor(getResources().getColor(R.color.orange));
			textxiangqing.setTextColor(getResources().getColor(R.color.black));
			gongren.setTextColor(getResources().getColor(R.color.black));
			liuacheng.setVisibility(View.VISIBLE);
			xiangqing.setVisibility(View.GONE);
			ditu.setVisibility(View.GONE);
		}else if(id==3){
			textliucheng.setTextColor(getResources().getColor(R.color.black));
			textxiangqing.setTextColor(getResources().getColor(R.color.black));
			gongren.setTextColor(getResources().getColor(R.color.orange));
			liuacheng.setVisibility(View.GONE);
			xiangqing.setVisibility(View.GONE);
			ditu.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 响应逆地理编码
	 */
	public void getAddress(final LatLonPoint latLonPoint) {
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
		geocoderSearch.getFromLocationAsyn(query);// 发起异步逆地理编码请求
	}

	
	/**
	 * 获取订单流程
	 */
	public void getOrderLiucheng(int orderid){
		// The list is cleared when the response arrives, so two refreshes that overlap do not both
		// append to it.
		RequestParams params = new RequestParams();
		// The id is sent as a decimal string; the handler below fills severOrderLiucheng from the
		// response's "List".
		params.add("orderid", orderid+"");
		HttpUtil.post("getorderstartlist",HttpUtil.USER_URL_TYPE, params, new MyJsonHttpResponseHandler(this) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				severOrderLiucheng.clear();
				try {
					// state 1 marks success. "List" holds the JSON array as a string, so it is
					// parsed again with new JSONArray.
					if(response.getInt("state")==1){
						JSONArray arylist=new JSONArray(response.getString("List"));
						if(arylist.length()>0){
							for(int i=0;i<arylist.length();i++){
								OrderStateInfo StateInfo=new OrderStateInfo();
								StateInfo.setInfoId(arylist.getJSONObject(i).getInt("id"));
								StateInfo.setOrderId(arylist.getJSONObject(i).getInt("orderid"));
								// The "start" field holds the status code of the timeline step.
								StateInfo.setOrderState(arylist.getJSONObject(i).getInt("start"));
								StateInfo.setTime(arylist.getJSONObject(i).getString("Addtime"));
								severOrderLiucheng.add(StateInfo);
							}
						}
					}
					// A fresh adapter is built for each non-empty response. An empty list leaves
					// the ListView's previous adapter in place, and a parse error partway through
					// skips this step entirely.
					if(severOrderLiucheng.size()>0){
						orderinfoAdater=new OrderInfoAdapter(OrserverProceedActivity.this);
						orderinfoAdater.setlist(severOrderLiucheng);
						lvliucheng.setAdapter(orderinfoAdater);
						// Must follow setAdapter because it measures the rows through the adapter,
						// giving the list the full height of its rows.
						setListViewheight(lvliucheng);
					}
				} catch (JSONException e) {
				}
			}
		});
	}
	/**
	 * 从网络上获取订单详情
	 */
	public void requestOrderDetails(int orderid) {
		RequestParams params = new RequestParams();
		params.add("orderid", orderid+"");
		// Same endpoint as requestPayOrder, but this handler fills the screen instead of opening
		// the payment page.
		HttpUtil.post("getorderxiangxi",HttpUtil.PUBLIC_URL_TYPE, params, new MyJsonHttpResponseHandler(this) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					if (response.getInt("state") == 1) {

						// A missing key throws JSONException and stops the handler at that point,
						// so the screen can be left partly updated with no message.
						ordermodel.setOrderID(response.getInt("id"));
						ordermodel.setOrderCode(response.getString("order_no"));
						ordermodel.setOrderMoney((float)response.getDouble("hejimoney"));
						ordermodel.setStartTime(response.getString("statustime"));
						ordermodel.setEndTime(response.getString("create_time"));
						ordermodel.setOrderTitle(response.getString("potion"));
						ordermodel.setOrderstate(response.getInt("status"));
						ordermodel.setOrderphone(response.getString("contacts"));
						ordermodel.setHejimoney(response.getDouble("hejimoney"));
						ordermodel.setGuide_price(response.getString("guide_price"));
						ordermodel.setMyprice(response.getString("myprice"));
						ordermodel.setWeixian(response.getString("weixian"));
						ordermodel.setOthemoney(response.getString("othemoney"));
						ordermodel.setYiwaibaoxian(response.getString("yiwaibaoxian"));
						ordermodel.setWorkerID(response.getInt("nursing"));
						orderstate=ordermodel.getOrderstate();
						orderstate=response.getInt("status");
						pandaun(response.getInt("status"));
						// Status 3 switches to the map tab, the same panel change as
						// panduanxin(3).
						if(response.getInt("status")==3){
							textliucheng.setTextColor(getResources().getColor(R.color.black));
							textxiangqing.setTextColor(getResources().getColor(R.color.black));
							gongren.setTextColor(getResources().getColor(R.color.orange));
							liuacheng.setVisibility(View.GONE);
							xiangqing.setVisibility(View.GONE);
							ditu.setVisibility(View.VISIBLE);
						}else{
							response.getInt("status");

						}
						// This runs after pandaun, so its choice wins: for status 3 pandaun hides
						// the cancel button and this line makes it visible again.
						if(ordermodel.getOrderstate()>3){
							quxiaoorder.setVisibility(View.GONE);
						}else{
							quxiaoorder.setVisibility(View.VISIBLE);
						}
						// The pay button appears only at status 3. Its label shows the total only
						// when hejimoney is positive, and otherwise it keeps the layout's text.
						if(ordermodel.getOrderstate()==3){
							zhifuxiang.setVisibility(View.VISIBLE);
							if(ordermodel.getHejimoney()>0){
								zhifuxiang.setText("总计支付:"+ordermodel.getHejimoney()+"元");
							}
						}else{
							zhifuxiang.setVisibility(View.GONE);
						}
						// This also overrides the evaluate button that callType 2 made visible in
						// inview, so only status 6 shows it after a response.
						if(ordermodel.getOrderstate()==6){
							pinglun.setVisibility(View.VISIBLE);
						}else{
							pinglun.setVisibility(View.GONE);
						}
						// The fee panel and the final amount appear from status 6 upward; below 6
						// the panel is hidden.
						if(ordermodel.getOrderstate()<6){
							feiyong.setVisibility(View.GONE);
						}else{
							feiyong.setVisibility(View.VISIBLE);
							zuizhong.setText("￥"+response.getString("hejimoney"));
						}
						if(ordermodel.getOrderstate()==7){
							zhifuxiang.setVisibility(View.GONE);
							pinglun.setVisibility(View.GONE);
							quxiaoorder.setVisibility(View.GONE);
							// For status 7 the worker is requested here and again by the
							// unconditional getWokerIf call a few lines below, so two worker
							// requests are sent.
							getWokerIf(ordermodel.getWorkerID());
						}
						xiangmu.setText(response.getString("potion"));
						shijian.setText(response.getString("statustime"));
						dizhi.setText(response.getString("adress"));
						lianxiren.setText(response.getString("contacts"));
						miaoshu.setText(response.getString("Remarks"));
						bianhao.setText(response.getString("order_no"));
						final String iamgeList=response.getString("images");
						getWokerIf(response.getInt("nursing"));
						workID=response.getInt("nursing");
						// "images" is a comma-separated URL list. An empty string still splits to
						// one empty element, so the length check uses the string, not the array.
						final String[] images = iamgeList.split(",");//将string转化为string数组
						if(iamgeList.length()>0){
						// At most three images are shown. For example, "a,b" hides the third view,
						// and a fourth or later URL is ignored.
						int shulaing=images.length;
						if(shulaing>0){
							if(shulaing==1){
								IV_image2.setVisibility(View.GONE);
								IV_image3.setVisibility(View.GONE);
							}else if(shulaing==2){
								IV_image3.setVisibility(View.GONE);
							}
							for (int k = 0;k<images.length; k++) {
								if(k==0){
								ImageLoader.getInstance().displayImage(
										images[0],
										IV_image1,
										ImageLoaderOptionUtil
												.getImageDisplayOption("top_gg"));
								}
								if(k==1){
								ImageLoader.getInstance().displayImage(
										images[1],
										IV_image2,
										ImageLoaderOptionUtil
												.getImageDisplayOption("top_gg"));
								}
								if(k==2){
									ImageLoader.getInstance().displayImage(
											images[2],
											IV_image3,
											ImageLoaderOptionUtil
													.getImageDisplayOption("top_gg"));
								}
							}
						}
						}else{
							// No URLs at all hides the whole image strip.
							zhanshi.setVisibility(View.GONE);
						}
						// Each image opens the pager on the full URL array at its own position: 0,
						// 1 or 2.
						IV_image1.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// 调用ImagePagerActivity浏览图片
								Intent intent = new Intent(OrserverProceedActivity.this,ImagePagerActivity.class);
								Bundle bundle = new Bundle();
								bundle.putStringArray("imgs", images);
								intent.putExtra("pos",0);
								intent.putExtras(bundle);
								startActivity(intent);
							}
						});
						IV_image2.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// 调用ImagePagerActivity浏览图片
								Intent intent = new Intent(OrserverProceedActivity.this,ImagePagerActivity.class);
								Bundle bundle = new Bundle();
								bundle.putStringArray("imgs", images);
								intent.putExtra("pos",1);
								intent.putExtras(bundle);
								startActivity(intent);
							}
						});
						IV_image3.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// 调用ImagePagerActivity浏览图片
								Intent intent = new Intent(OrserverProceedActivity.this,ImagePagerActivity.class);
								Bundle bundle = new Bundle();
								bundle.putStringArray("imgs", images);
								intent.putExtra("pos",2);
								intent.putExtras(bundle);
								startActivity(intent);
							}
						});
					}  else {
						AppUtils.showInfo(OrserverProceedActivity.this,response.getString("msg"));
					}
				} catch (JSONException e) {
					
				}
		}});
	}
	/**
	 * 获取订单详情并跳转到支付页面
	 */
	public void requestPayOrder(int orderid) throws JSONException {
		// Re-reads the order so that the amount and fields handed to the payment screen are the
		// server's current values, not what was last shown.
		RequestParams params = new RequestParams();
		params.add("orderid", orderid+"");
		HttpUtil.post("getorderxiangxi",HttpUtil.PUBLIC_URL_TYPE, params, new MyJsonHttpResponseHandler(this) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					if (response.getInt("state") == 1) {
					
						// A total of zero or less means no quote has been submitted yet, so a
						// message is shown instead of the payment screen.
						if(Double.valueOf(response.getString("hejimoney"))>0){
						ordermodel.setOrderID(response.getInt("id"));
						ordermodel.setOrderCode(response.getString("order_no"));
						ordermodel.setOrderMoney((float)response.getDouble("hejimoney"));
						ordermodel.setStartTime(response.getString("statustime"));
						ordermodel.setEndTime(response.getString("create_time"));
						ordermodel.setOrderTitle(response.getString("potion"));
						ordermodel.setOrderstate(response.getInt("status"));
						ordermodel.setOrderphone(response.getString("contacts"));
						ordermodel.setHejimoney(response.getDouble("hejimoney"));
						ordermodel.setGuide_price(response.getString("guide_price"));
						ordermodel.setMyprice(response.getString("myprice"));
						ordermodel.setWeixian(response.getString("weixian"));
						ordermodel.setOthemoney(response.getString("othemoney"));
						ordermodel.setYiwaibaoxian(response.getString("yiwaibaoxian"));
						ordermodel.setWorkerID(response.getInt("nursing"));
						Intent intent=new Intent(OrserverProceedActivity.this,UserPayActivity.class);
						intent.putExtra("aliayMoney",ordermodel.getHejimoney());
						// ordermodel travels as an intent extra, so OrderDetails must be
						// serializable or parcelable for this call.
						intent.putExtra("orderinfos", ordermodel);
						startActivity(intent);
						// This screen closes once payment starts, and a later visit reloads it
						// from the intent.
						OrserverProceedActivity.this.finish();
						}else{
							AppUtils.showInfo(OrserverProceedActivity.this,"工人报价单尚未提交,不可支付");
						}
					}  else {
						AppUtils.showInfo(OrserverProceedActivity.this,response.getString("msg"));
					}
				} catch (JSONException e) {
					
				}
		}});
	}
	/**
	 * 调用接口获得工人信息
	 * @throws JSONException 
	 */
	public void getWokerIf(int workerid) throws JSONException{
		// Fills workerInfo and the worker header views; its phone number becomes dianhua for the
		// call button.
		RequestParams params=new RequestParams();
		params.add("worker", workerid+"");
		HttpUtil.post("getworker",HttpUtil.PUBLIC_URL_TYPE,params, new MyJsonHttpResponseHandler(OrserverProceedActivity.this) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					if(response.getInt("state")==1){
						workerInfo.setTotalorder(response.getInt("totalorder"));
						workerInfo.setWorkerNumber(response.getString("phone_number"));
						workerInfo.setWorkeID(response.getInt("id"));
						workerInfo.setWorkerName(response.getString("name"));
						workerInfo.setWorkerTypeEditie(response.getString("type"));
						workerInfo.setWorkerImage(response.getString("icon"));
						workerInfo.setSex(response.getInt("gender"));
						workerInfo.setWorkerImage(response.getString("icon"));
						workerInfo.setWorknum(response.getString("worknum"));
						workerInfo.setYinxiang(response.getString("yinxiang"));
						workerInfo.setGradeid(response.getInt("grade"));
						workername.setText(response.getString("name"));
						gongrenname.setText(response.getString("name"));
						fuwuzhong.setText(response.getString("name")+"为您服务");
						dianhua=response.getString("phone_number");
						workercode.setText(response.getString("nickname"));
						shoujihao.setText(response.getString("phone_number"));
						// "type" is a comma-separated list and only its first entry is shown. The
						// length check matters because "," splits to an empty array.
						final String[] types=response.getString("type").split(",");
						if(types.length>0){
							leixingname.setText(types[0]);
						}
						// Grades 1 to 4 pick a badge; any other grade leaves the badge image
						// unchanged.
						if(response.getInt("grade")==1){
							dengji.setImageResource(R.drawable.v1);
						}else if(response.getInt("grade")==2){
							dengji.setImageResource(R.drawable.v2);
						}else if(response.getInt("grade")==3){
							dengji.setImageResource(R.drawable.v3);
						}else if(response.getInt("grade")==4){
							dengji.setImageResource(R.drawable.v4);
						}
						// The avatar is loaded only when an icon URL is present, so an empty icon
						// keeps the current image.
						if(response.getString("icon").length()>0){
							ImageLoader.getInstance().displayImage(response.getString("icon"),wokerheat, ImageLoaderOptionUtil2.getImageDisplayOption(180));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
		
	}
	/**
	 * 计算listview的高度
	 */
	public void setListViewheight(ListView listevew){
		// Sizes the ListView to the sum of its rows' heights plus dividers, so it shows every row
		// without scrolling inside itself.
		ListAdapter listapter=listevew.getAdapter();
		if(listapter!=null){
			int totalheght=0;
			int len=listapter.getCount();
			for(int i=0;i<len;i++){
				// Each row is built fresh with a null convertView and measured with unspecified
				// width and height.
				View ListItem=listapter.getView(i, null, listevew);
				ListItem.measure(0, 0);
				totalheght+=ListItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params=listevew.getLayoutParams();
			// Dividers sit only between rows: for example, 3 rows of 60 px with 2 px dividers give
			// 180 + 2 × 2 = 184 px.
			params.height=totalheght+listevew.getDividerHeight()*(listapter.getCount()-1);
			listevew.setLayoutParams(params);
		}
	}
	@SuppressWarnings("deprecation")
	private void cancelOrderPopWindow() {
		// A new popup is built on each tap of the cancel button, and pop_time always refers to the
		// latest one.
		View view = View.inflate(this, R.layout.order_popuwoindow, null);
		pop_time = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		// A non-null background lets the focusable popup be dismissed by the back key and by
		// touches outside it.
		pop_time.setBackgroundDrawable(new BitmapDrawable());
		pop_time.setFocusable(true);
		pop_time.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
		// This second setSoftInputMode call replaces the mode set on the line before it.
		pop_time.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		ll_popup_photo1 = (LinearLayout) view.findViewById(R.id.ll_popuporder);
		ll_popup_photo1.startAnimation(AnimationUtils.loadAnimation(this,R.anim.activity_translate_in));
		pop_time.showAtLocation(ll_popup_photo1, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		Button btn_cancel = (Button) view.findViewById(R.id.noorder);
		Button btn_sure = (Button) view.findViewById(R.id.okorder);
		PickerView pickerView=(PickerView)view.findViewById(R.id.pickorder);
		//点击弹窗内容上方区域时关闭弹窗
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touches on the popup root above the content panel's top edge dismiss it on
				// finger up. Returning true consumes every touch on the root.
				int height = v.findViewById(R.id.ll_popuporder).getTop();
				int y=(int) event.getY();
				if(event.getAction()==MotionEvent.ACTION_UP){
					if(y<height){
						pop_time.dismiss();
					}
				}			
				return true;
			}
		});
		// The picker gets the reasons already loaded. reason starts at the first entry,
		// which the picker shows, until the user selects another; that value is what gets submitted.
		pickerView.setData(reasons);
		reason = reasons.isEmpty() ? "" : reasons.get(0);
		pickerView.setOnSelectListener(new PickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				reason=text;
			}
		});
		btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup closes before the request is sent, and the progress dialog in
				// okcancenlorder covers the wait.
				pop_time.dismiss();
				ll_popup_photo1.clearAnimation();
				try {
					// If no reasons were loaded, reason is "" and that empty string is what gets
					// submitted.
					okcancenlorder(orderid,reason);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop_time.dismiss();
				ll_popup_photo1.clearAnimation();
			}
		});
	}
	/**
	 * 调用接口,获得取消订单理由
	 * @throws JSONException 
	 */
	public void getcancenlorder() throws JSONException{
		RequestParams params=new RequestParams();
		// Requests the reason list of type "2"; it is called once, from onCreate.
		params.add("type","2");
		HttpUtil.post("getdeleteorderlist",HttpUtil.PUBLIC_URL_TYPE,params, new MyJsonHttpResponseHandler(OrserverProceedActivity.this) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					if(response.getInt("state")==1){
						JSONArray arrylis=new JSONArray(response.getString("List"));
						if(arrylis.length()>0){
							for(int i=0;i<arrylis.length();i++){
								// Each entry's "Refusetoreason" text becomes one picker entry.
								liyou.add(arrylis.getJSONObject(i).getString("Refusetoreason"));
							}
							// The reasons are appended only after the loop completes, so a parse
							// error partway through leaves the picker list empty.
							reasons.addAll(liyou);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
		
	}
	/**
	 * 调用接口,确认取消订单
	 * @throws JSONException 
	 */
	public void okcancenlorder(final int orderid,String liyou) throws JSONException{
		// Sends the order id, the chosen reason as "qxwhy" and type "0", with a progress dialog
		// shown for the duration of the request.
		RequestParams params=new RequestParams();
		params.add("orderid",orderid+"");
		params.add("qxwhy", liyou);
		params.add("type","0");
		dialog.setMessage("取消提交中...");
		dialog.show();
		HttpUtil.post("cancelhouorder",HttpUtil.PUBLIC_URL_TYPE,params, new MyJsonHttpResponseHandler(OrserverProceedActivity.this) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					if(response.getInt("state")==1){
						// Each path through this handler dismisses the dialog: success, a server
						// error message, and a JSON parse failure.
						dialog.dismiss();
						AppUtils.showInfo(OrserverProceedActivity.this,response.getString("msg"));
						Intent intent=new Intent(OrserverProceedActivity.this,WaitOrderManagerActivity.class);
						intent.putExtra("orderid", orderid);
						startActivity(intent);
						// Announces the cancellation to other screens; this activity itself
						// registers only the refresh and money actions.
						Intent i=new Intent("cancel.order.broadcast.action");
						sendBroadcast(i);
						finish();
					}else{
						dialog.dismiss();
						AppUtils.showInfo(OrserverProceedActivity.this,response.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					dialog.dismiss();
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
		}
	@Override
	public void onNearbyInfoSearched(NearbySearchResult nearbySearchResult, int resultCode) {
		// Only resultCode 0 is handled; any other code leaves the map as it is.
		if (resultCode == 0) {
			if (nearbySearchResult != null
					&& nearbySearchResult.getNearbyInfoList() != null
					&& nearbySearchResult.getNearbyInfoList().size() > 0) {
				List<NearbyInfo> nearbyList = nearbySearchResult
						.getNearbyInfoList();
				for (int i = 0; i < nearbyList.size(); i++) {
					String workerId=nearbyList.get(i).getUserID();
					double lat=nearbyList.get(i).getPoint().getLatitude();
					double lon=nearbyList.get(i).getPoint().getLongitude();
					// User ids are parsed as integers to compare with workID. The marker stays at
					// the first match's position, and later results do not move it.
					if((Integer.valueOf(workerId)==workID)&&(marker2==null)){
						marker2 =aMap.addMarker(new MarkerOptions().position(new LatLng(lat,lon)).icon(BitmapDescriptorFactory.fromResource(R.drawable.location_01)));
					}	
				}
		}
		}
	}
	@Override
	public void orderCancel(int orderId) {
		// Cancellations of other orders are ignored; for this order the screen is replaced by the
		// waiting-orders screen.
		if(orderId==orderid){
			Intent intent=new Intent(OrserverProceedActivity.this,WaitOrderManagerActivity.class);
			intent.putExtra("orderid", orderId);
			startActivity(intent);
			finish();
		}
	}
	/**
	 * These callbacks reload the order this screen shows, whichever of the user's orders the
	 * event is about. Besides reloading, this switches to the map tab so the arrived worker is visible.
	 */
	@Override
	public void workerArrived(int orderId) {
	        // Both reloads use this screen's orderid; the orderId argument is not read.
	        getOrderLiucheng(orderid);
	        requestOrderDetails(orderid);
	        textliucheng.setTextColor(getResources().getColor(R.color.black));
			textxiangqing.setTextColor(getResources().getColor(R.color.black));
			gongren.setTextColor(getResources().getColor(R.color.orange));
			liuacheng.setVisibility(View.GONE);
			xiangqing.setVisibility(View.GONE);
			ditu.setVisibility(View.VISIBLE);
	}
	@Override
	public void orderGet(int orderId) {
	        // Like the other callbacks below it, this reloads this screen's order whichever order
	        // the event names.
	        getOrderLiucheng(orderid);
	        requestOrderDetails(orderid);
	}
	@Override
	public void submitServiceFee(int orderId) {
	        getOrderLiucheng(orderid);
	        requestOrderDetails(orderid);
	}
	@Override
	public void startService(int orderId) {
	        getOrderLiucheng(orderid);
	        requestOrderDetails(orderid);
	}
	@Override
	public void stopService(int orderId) {
	        getOrderLiucheng(orderid);
	        requestOrderDetails(orderid);
	}
	@Override
	public void orderPaySuccess(int orderId) {
	        getOrderLiucheng(orderid);
	        requestOrderDetails(orderid);
	}
	@Override
	public void backgroundOrder(int orderId) {
	        getOrderLiucheng(orderid);
	        requestOrderDetails(orderid);
	}
	private void registerBoradcastReceiver() {
		// Registered in onCreate and unregistered in onDestroy, so the receiver is live for the
		// activity's whole life.
		IntentFilter myIntentFilter1 = new IntentFilter();
		myIntentFilter1.addAction("refesh.broadcast.action");
		myIntentFilter1.addAction("money.broadcast.action");
		// 注册广播 
		registerReceiver(mBroadcastReceiver, myIntentFilter1);
	}
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(action.equals("refesh.broadcast.action")){//刷新订单
				// Unlike the order-state callbacks, this reloads the order named in the broadcast;
				// with no extra the id is -1.
				int orderId=intent.getIntExtra("orderid", -1);
				getOrderLiucheng(orderId);
				requestOrderDetails(orderId);
			}
			if(action.equals("money.broadcast.action")){//刷新支付金额
				// Only redraws the pay label from the total already stored in ordermodel; no
				// request is sent.
				zhifuxiang.setText("总计支付:"+ordermodel.getHejimoney()+"元");
			}
		}
	};
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes, in turn, the receiver, listener, location and nearby-search registrations made
		// in onCreate and setUpMap.
		unregisterReceiver(mBroadcastReceiver);
		GlobelController.getInstance().removeOrderStateListener(this);
		// Location is stopped before the client is destroyed two lines below.
		mLocationClient.stopLocation();
		mapView.onDestroy();
		mLocationClient.onDestroy();
		mNearbySearch.removeNearbyListener(this);
	}
	@Override
	public void systemtongzhi(int orderId) {
		
	}
	@Override
	public void onLocationChanged(AMapLocation location) {
		// A fix with a non-zero error code is ignored entirely: no camera move, no marker and no
		// nearby search.
		if (location.getErrorCode() != 0) {
			return;
		}
		latitude = location.getLatitude();
		longitude = location.getLongitude();
		  // The camera re-centres on every fix, so a map the user has panned moves back to the
		  // device within one update interval.
		  aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
					latitude, longitude), zoom));// 设置当前地图显示为当前位置
		  if (marker == null) {
			marker = aMap.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)).icon(BitmapDescriptorFactory.fromResource(R.drawable.current)));
			}
		  // One nearby search is sent per fix, and its results arrive in onNearbyInfoSearched.
		  searchNearby(latitude, longitude);//获取附近服务用户
	}
	private void searchNearby(double latitude,double longitude) {
		// Distance search around the current fix, using the radius field; results come back
		// through onNearbyInfoSearched.
		NearbySearch.NearbyQuery query = new NearbySearch.NearbyQuery();
		query.setCenterPoint(new LatLonPoint(latitude, longitude));
		query.setCoordType(NearbySearch.AMAP);
		query.setRadius(radius);
		query.setTimeRange(10000);
		query.setType(NearbySearchFunctionType.DISTANCE_SEARCH);
		mNearbySearch.searchNearbyInfoAsyn(query);
	}
	@Override
	public void onNearbyInfoUploaded(int arg0) {}
	@Override
	public void onUserInfoCleared(int arg0) {}

	
}
