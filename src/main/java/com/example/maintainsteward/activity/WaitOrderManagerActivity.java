/*
 * Shows the details of an order still waiting to be taken, lets the user cancel it with a reason
 * picked from a server-supplied list, and moves on to OrserverProceedActivity when the order
 * changes state. onCreate sends two posts: one fills the reasons list, which the cancel popup
 * reads later, and one fills the detail views. GlobelController order-state callbacks and the
 * "refesh.broadcast.action" broadcast both run getOrderxiangqing, which fetches the order again
 * and hands off to the next screen. A successful cancel broadcasts "cancel.order.broadcast.action"
 * and closes this screen. onDestroy undoes the listener and receiver registrations made in
 * onCreate.
 */
package com.example.maintainsteward.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.maintainsteward.GlobelController;
import com.example.maintainsteward.MyApplication;
import com.example.maintainsteward.R;
import com.example.maintainsteward.bean.OrderDetails;
import com.example.maintainsteward.bean.WorkerInfo;
import com.example.maintainsteward.ui.CustomProgressDialog;
import com.example.maintainsteward.uitl.AppUtils;
import com.example.maintainsteward.uitl.HttpUtil;
import com.example.maintainsteward.uitl.ImageLoaderOptionUtil;
import com.example.maintainsteward.uitl.MainJsonUtil;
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

//待接单订单详情界面
public class WaitOrderManagerActivity extends BaseActivity {

	private ImageView leftbtn, rightbtn,image1,image2,image3;
	private TextView heartTitile,miaoshu,dizhi,ordercode;
	private TextView  liyouneirong, lianxi,xianshizhuangti;
	private TextView textxiangqing,gongren;
	private RelativeLayout liea,liyou;
	private LinearLayout ll_popup_photo1,zhiding;

	private Button quxiao;
	/**
	 * Order id taken from the launching intent's "orderid" extra. It is 0 when the extra is
	 * absent, which skips both startup requests and makes the cancel button ignore taps.
	 */
	private int orderid;
	private OrderDetails ordermodel = new OrderDetails();
	/**
	 * Cancel popup. cancelOrderPopWindow replaces it with a new PopupWindow on each call, and its
	 * buttons or a tap above the panel dismiss it.
	 */
	private PopupWindow pop_time = null;
	private RelativeLayout parent_photo1;  
	private Button okBtn,noBtn;  
	private LinearLayout zijilinear,hang;
	private String quxiaoliyou="";
	private PickerView datePick; 
	/**
	 * Reason sent with the cancel request. It is set when the popup opens and is updated by the
	 * picker's select listener.
	 */
	private String reason="";
	private String dianhua="";
	private CustomProgressDialog dialog=null;
	/**
	 * Order title from the detail response, passed as the "build" extra to MyselfBuildActivity. It
	 * stays empty until the details arrive.
	 */
	private String build="";
	/**
	 * Cancel reasons shown by the picker. getcancenlorder first collects them into liyous and then
	 * appends all of them to this list.
	 */
	private List<String> reasons = new ArrayList<String>();
	private List<String> liyous = new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.wait_order_details);
		MyApplication.instance.addActivities(this);
	  // Registering here lets order-state changes reach orderGet and orderCancel. onDestroy
	  // removes the registration.
	  GlobelController.getInstance().addOrderStateListener(this);
		// 获取传递过来的orderid
		orderid = getIntent().getIntExtra("orderid",0);
		// Progress dialog used only by cancelOrder while its request is in flight.
		dialog=new CustomProgressDialog(this).createDialog(this);
		// An id of 0 (extra missing) or a negative id sends neither request, so the detail views
		// stay as the layout defines them.
		if (orderid > 0) {
			try {
				// These posts are made before initView binds zhiding, quxiao, hang and the other
				// views that the detail handler writes to. If the popup opens before the reasons
				// arrive, the picker gets an empty list and reason stays empty.
				getcancenlorder();
		  requestOrderDetails(orderid);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// persononset binds heartTitile to the title bar's center text, but initView then rebinds
		// it to the project-name view. Later setText calls from the detail handler therefore
		// change the project name, not the bar title.
		persononset();
		initView();
		 // Listens for "refesh.broadcast.action". The receiver is unregistered in onDestroy.
		 registerBoradcastReceiver();
	}

	/**
	 * Binds the detail views and hides the cancel-reason row until a detail response shows a
	 * cancelled order.
	 */
	private void initView() {
		zijilinear=(LinearLayout) findViewById(R.id.detail_myself_worker_message);
		zhiding=(LinearLayout) findViewById(R.id.lyt_zhiding_worker);
		liyou=(RelativeLayout) findViewById(R.id.quxiaoliyou);
		liyouneirong=(TextView) findViewById(R.id.tv_quxiaoliyou);
		liyou.setVisibility(View.GONE);
		
		hang=(LinearLayout) findViewById(R.id.lyt_zhenghang);
		image1=(ImageView) findViewById(R.id.wait_image_1);
		image2=(ImageView) findViewById(R.id.wait_image_2);
		image3=(ImageView) findViewById(R.id.wait_image_3);
	
		quxiao=(Button) findViewById(R.id.cancel_btn_pecced_cancel);
		quxiao.setOnClickListener(new NoDoubleClickListener() {
			
			@Override
			protected void onNoDoubleClick(View v) {
				// Without a positive order id there is nothing to cancel, so the tap is ignored.
				if(orderid>0){
					cancelOrderPopWindow();
				}
			
			}
		});
		// Taps on the self-recruit row go to onClick, which opens MyselfBuildActivity.
		zijilinear.setOnClickListener(this);
		heartTitile = (TextView) findViewById(R.id.wait_project_name_details);// 项目名称
		xianshizhuangti=(TextView) findViewById(R.id.gongneng_xianshi);//状态
		textxiangqing = (TextView) findViewById(R.id.wait_select_time_details);// 时间
		dizhi = (TextView) findViewById(R.id.wait_ext_address_details);// 地址
		lianxi=(TextView) findViewById(R.id.wait_tel_person_details);//联系人
		miaoshu=(TextView) findViewById(R.id.wait_content_weixiu_details);//描述
		gongren=(TextView) findViewById(R.id.wait_select_worker_person_details);//工人
		ordercode=(TextView) findViewById(R.id.wait_details_number);//订单号
	}

	/**
	 * Sets up the title bar: the back arrow, plus the center title text and its colors.
	 */
	private void persononset()

	{
		leftbtn = (ImageView) findViewById(R.id.left_img);
		leftbtn.setImageResource(R.drawable.return2);
		leftbtn.setVisibility(View.VISIBLE);
		leftbtn.setOnClickListener(this);
		heartTitile = (TextView) findViewById(R.id.center_text);
		heartTitile.setText("发布需求");
		liea=(RelativeLayout) findViewById(R.id.title_top);
		heartTitile.setTextColor(getResources().getColor(R.color.heat));
		liea.setBackgroundColor(getResources().getColor(R.color.heatbg));


	}

	/**
	 * Handles the back arrow and the self-recruit row. The row passes build, which is still empty
	 * if tapped before the details load.
	 */
	@Override
	public void onClick(View v)

	{

		switch (v.getId())

		{

		case R.id.left_img:

			finish();
			break;
			case R.id.detail_myself_worker_message:
				//发起个人招工。。。
				Intent intent=new Intent(this,MyselfBuildActivity.class);
				intent.putExtra("build", build);
				startActivity(intent);
				break;
		
		default:

			break;

		}

	}
	/**
	 * 获取订单详细
	 * 
	 * @throws JSONException
	 */
	public   void requestOrderDetails(final int orderid) throws JSONException   {
		// The response is copied into this local model, not into the field of the same name.
		final OrderDetails ordermodel = new OrderDetails();
		
		RequestParams params = new RequestParams();
		params.add("orderid",orderid+"");
	
		// With state 1 the handler fills the model, then the views, then the images. Any missing
		// key throws JSONException, which the empty catch at the end absorbs, so the remaining
		// updates are silently skipped.
		HttpUtil.post("getorderxiangxi", HttpUtil.PUBLIC_URL_TYPE,params, new MyJsonHttpResponseHandler(this) {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {

				try {
					if (response.getInt("state") == 1) {
						ordermodel.setOrderID(response.getInt("id"));
						ordermodel.setOrderCode(response.getString("order_no"));
						ordermodel.setOrderMoney((float)response
								.getDouble("hejimoney"));
						ordermodel.setStartTime(response
								.getString("statustime"));
						ordermodel.setEndTime(response.getString("create_time"));
						ordermodel.setOrderTitle(response.getString("potion"));
						ordermodel.setOrderstate(response.getInt("status"));
					   ordermodel.setOrderphone(response.getString("contacts"));
					   ordermodel.setaAddress(response.getString("adress"));
					   ordermodel.setMiaoshu(response.getString("Remarks"));
					   ordermodel.setOrderphone(response.getString("contacts"));
					   ordermodel.setOrderphone(response.getString("contacts"));
					   ordermodel.setWorkerID(response.getInt("nursing"));
					   // nursing holds the assigned worker id. A positive id shows the
					   // designated-worker row.
					   if(response.getInt("nursing")>0){
						   zhiding.setVisibility(View.VISIBLE);
					   }else{
						   zhiding.setVisibility(View.GONE);
					   }
					   // Status 8 is shown as cancelled: the cancel button is hidden and the
					   // server's qxwhy text fills the reason row.
					   if(response.getInt("status")==8){
						   xianshizhuangti.setText("已取消");
						   xianshizhuangti.setBackgroundResource(R.drawable.cancel1);
						   quxiao.setVisibility(View.GONE);
						   liyou.setVisibility(View.VISIBLE);
						   liyouneirong.setText(response.getString("qxwhy"));
						   
					   }else{
						   liyou.setVisibility(View.GONE);   
					   }
						
					   // The views are filled only when the server returned a positive order id.
					   if(ordermodel.getOrderID()>0){
						   heartTitile.setText(ordermodel.getOrderTitle());
						   build=ordermodel.getOrderTitle();
							textxiangqing.setText(ordermodel.getStartTime());
							dizhi.setText(ordermodel.getaAddress());
							lianxi.setText(ordermodel.getOrderphone());
							miaoshu.setText(ordermodel.getMiaoshu());
							ordercode.setText(ordermodel.getOrderCode());
							WorkerInfo workerinfo=new WorkerInfo();
							try {
								// gongren is passed to the lookup as well. The returned name is
								// written here only when it is non-null.
								workerinfo = MainJsonUtil.getWokerIf(WaitOrderManagerActivity.this, ordermodel.getWorkerID(), gongren);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if(workerinfo.getWorkerName()!=null){
								gongren.setText(workerinfo.getWorkerName());
							}
					    
						   
					   }
					
					
					// images is a comma-separated list. For example, "a.jpg,b.jpg" splits into two
					// entries that load into image1 and image2. An empty string still splits into
					// one empty entry, so the row's visibility is decided by the raw string's
					// length.
					String tuku[]=response.getString("images").split(",");
					if(response.getString("images").length()>0){
						hang.setVisibility(View.VISIBLE);
						if(tuku.length>0){
							// Only lists of 1 to 3 entries are displayed. A list of four or more
							// matches no branch, so no image is loaded.
							if(tuku.length==1){
								ImageLoader.getInstance().displayImage(tuku[0], image1,
										ImageLoaderOptionUtil.getImageDisplayOption("top_gg"));
								
							}else if(tuku.length==2){
								image2.setVisibility(View.VISIBLE);
								image1.setVisibility(View.VISIBLE);
								ImageLoader.getInstance().displayImage(tuku[0], image1,
										ImageLoaderOptionUtil.getImageDisplayOption("top_gg"));
								ImageLoader.getInstance().displayImage(tuku[1], image2,
										ImageLoaderOptionUtil.getImageDisplayOption("top_gg"));
																
							}else if(tuku.length==3){
								image1.setVisibility(View.VISIBLE);
								image2.setVisibility(View.VISIBLE);
								image3.setVisibility(View.VISIBLE);
								ImageLoader.getInstance().displayImage(tuku[0], image1,
										ImageLoaderOptionUtil.getImageDisplayOption("top_gg"));
								ImageLoader.getInstance().displayImage(tuku[1], image2,
										ImageLoaderOptionUtil.getImageDisplayOption("top_gg"));
								ImageLoader.getInstance().displayImage(tuku[2], image3,
										ImageLoaderOptionUtil.getImageDisplayOption("top_gg"));
							}
						}
						
					}else{
						hang.setVisibility(View.GONE);
					}
					
					// Each thumbnail opens ImagePagerActivity with the full URL array under "imgs"
					// and its own index under "pos".
					image1.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(WaitOrderManagerActivity.this, ImagePagerActivity.class);
							Bundle bundle = new Bundle();
							bundle.putStringArray("imgs", tuku);
							intent.putExtra("pos", 0); // 记录点击图片的位置
							intent.putExtras(bundle);
							startActivity(intent);
						}
					});
					image2.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(WaitOrderManagerActivity.this, ImagePagerActivity.class);
							Bundle bundle = new Bundle();
							bundle.putStringArray("imgs", tuku);
							intent.putExtra("pos", 1); // 记录点击图片的位置
							intent.putExtras(bundle);
							startActivity(intent);
						}
					});
					
					image3.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(WaitOrderManagerActivity.this, ImagePagerActivity.class);
							Bundle bundle = new Bundle();
							bundle.putStringArray("imgs", tuku);
							intent.putExtra("pos", 2); // 记录点击图片的位置
							intent.putExtras(bundle);
							startActivity(intent);
						}
					});
					}
				} catch (JSONException e) {
					
				}
			}
		});

	}
	/**
	 * 取消订单
	 */
	private void cancelOrderPopWindow() 
	{
		// Each call inflates a new popup from order_popuwoindow and shows it at the bottom of the
		// window, with the panel sliding in.
		View view = View.inflate(this, R.layout.order_popuwoindow, null);
		pop_time = new PopupWindow(view,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		pop_time.setBackgroundDrawable(new BitmapDrawable());
		pop_time.setFocusable(true);
		// 软键盘不会挡着popupwindow
		pop_time
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		// This second call replaces the mode set just above, so ADJUST_RESIZE is the one in
		// effect.
		pop_time.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		ll_popup_photo1 = (LinearLayout) view
				.findViewById(R.id.ll_popuporder);
		ll_popup_photo1.startAnimation(AnimationUtils.loadAnimation(this,
				R.anim.activity_translate_in));
		// 设置菜单显示的位置
		pop_time.showAtLocation(ll_popup_photo1, Gravity.BOTTOM
				| Gravity.CENTER_HORIZONTAL, 0, 0);
		Button btn_cancel = (Button) view.findViewById(R.id.noorder);
		Button btn_sure = (Button) view.findViewById(R.id.okorder);
		PickerView pickerView=(PickerView) view.findViewById(R.id.pickorder);
		// A touch that lifts above the top of the ll_popuporder panel dismisses the popup.
		// Returning true consumes every touch on the root view.
		view.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				// 获取弹出菜单顶部的位置，抬起的时候，如果高于popuwindow上部，就消失。
				int height = v.findViewById(R.id.ll_popuporder).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						pop_time.dismiss();
					}
				}
				return true;
			}
		});
		pickerView.setData(reasons);
		// reason starts at the first entry, which the picker shows, and changes when the user picks
		// another.
		reason = reasons.isEmpty() ? "" : reasons.get(0);
		pickerView.setOnSelectListener(new PickerView.onSelectListener() {
			
			@Override
			public void onSelect(String text) {
				reason=text;
			}
		});
		//确定操作
		btn_sure.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				
				pop_time.dismiss();
				ll_popup_photo1.clearAnimation();
				// Sends the current reason, which is empty when no reasons had been loaded before
				// the popup opened.
				cancelOrder(orderid,reason);
				
			}
		});
		// 取消按钮
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Closes the popup without sending anything, and reason keeps its last value.
				pop_time.dismiss();
				ll_popup_photo1.clearAnimation();
			}
		});

	
}	
	
	

	//获取取消原因
	private void getcancenlorder(){
	
		RequestParams params = new RequestParams();
		params.add("type", "2");
		 // With state 1, the "List" field, a JSON array held as a string, is parsed. Each entry's
		 // Refusetoreason goes into liyous, and liyous is then appended to reasons.
		 HttpUtil.post("getdeleteorderlist", HttpUtil.PUBLIC_URL_TYPE, params, new MyJsonHttpResponseHandler(this) {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							try {
								if(response.getInt("state")==1){
									JSONArray arrylis=new JSONArray(response.getString("List"));
									if(arrylis.length()>0){
										for(int i=0;i<arrylis.length();i++){
											liyous.add(arrylis.getJSONObject(i).getString("Refusetoreason"));
									}
									reasons.addAll(liyous);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
								
							}
						
							
							// The base handler's own success handling runs after the reasons have
							// been stored.
							super.onSuccess(statusCode, headers, response);
						}

					});
		

	}
	
	//提交取消订单
		private void cancelOrder(final int orderId,final  String reason) 
		{
			// The progress dialog stays up during the request. Each branch of the success handler,
			// including the JSONException catch, dismisses it.
			dialog.setMessage("取消提交中...");
			dialog.show();
			RequestParams params = new RequestParams();
			params.add("orderid", orderId+"");
			params.add("qxwhy", reason+"");
			// Posted with USER_URL_TYPE, unlike the detail and reason requests, which use
			// PUBLIC_URL_TYPE.
			HttpUtil.post("cancelorder", HttpUtil.USER_URL_TYPE, params,
					new MyJsonHttpResponseHandler(this) {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {

							try {
								// The server's msg is shown in both cases, but only state 1
								// broadcasts and closes this screen.
								if (response.getInt("state") == 1) {
									dialog.dismiss();
									AppUtils.showInfo(getApplicationContext(),
											response.getString("msg"));
									Intent i = new Intent("cancel.order.broadcast.action");// 发送取消成功的广播
									
									sendBroadcast(i);
									finish();
								} else {
									dialog.dismiss();
									AppUtils.showInfo(getApplicationContext(),
											response.getString("msg"));
								}

							} catch (JSONException e) {
								dialog.dismiss();
							}
						}
					});
	}
		


	
	/**
	 * Both order-state callbacks ignore which change happened and run the same fetch-and-hand-off
	 * for the given id.
	 */
	@Override
	public void orderGet(int orderId) {
		getOrderxiangqing(orderId);
	}

	/**
	 * 拒绝
	 */
	@Override
	public void orderCancel(int orderId) {
		// Same path as orderGet: the order is fetched again and, on success, this screen is
		// replaced.
		getOrderxiangqing(orderId);
	}
	/**
	 * 重新获取订单详情
	 * @param orderid
	 */
	private   void getOrderxiangqing(final int orderid)   {
		// Same request as requestOrderDetails, but a positive id opens OrserverProceedActivity with
		// the id and status and closes this screen.
		final OrderDetails ordermodel = new OrderDetails();
		
		RequestParams params = new RequestParams();
		params.add("orderid",orderid+"");
	
		HttpUtil.post("getorderxiangxi", HttpUtil.PUBLIC_URL_TYPE,params, new MyJsonHttpResponseHandler(this) {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {

				try {
					// State 1 with a positive id leaves this screen for OrserverProceedActivity.
					// Any other response leaves the screen as it is.
					if (response.getInt("state") == 1) {
						ordermodel.setOrderID(response.getInt("id"));
						ordermodel.setOrderCode(response.getString("order_no"));
						ordermodel.setOrderMoney((float)response
								.getDouble("hejimoney"));
						ordermodel.setStartTime(response
								.getString("statustime"));
						ordermodel.setEndTime(response.getString("create_time"));
						ordermodel.setOrderTitle(response.getString("potion"));
						ordermodel.setOrderstate(response.getInt("status"));
					   ordermodel.setOrderphone(response.getString("contacts"));
					   //准备跳转
					   if(response.getInt("id")>0){
						   Intent intent = new Intent(WaitOrderManagerActivity.this, OrserverProceedActivity.class);
							intent.putExtra("orderid", response.getInt("id"));
							intent.putExtra("orderstate", response
									.getInt("status"));
							startActivity(intent);
							// Finishing removes this screen from the back stack, so going back
							// from the next screen skips it.
							finish();
						   
					   }
					
					}
				} catch (JSONException e) {
					
				}
			}
		});

	}
	/**
	 * The same receiver instance registered here must be passed to unregisterReceiver in
	 * onDestroy.
	 */
	private void registerBoradcastReceiver(){
	     IntentFilter myIntentFilter1 = new IntentFilter();  
	     myIntentFilter1.addAction("refesh.broadcast.action");
	     registerReceiver(mBroadcastReceiver, myIntentFilter1);  
	 }  
	 
	 /**
	  * Refresh broadcasts carry the order id in "guangboid". A missing or non-positive id is
	  * ignored. Otherwise the order is fetched and, on success, this screen hands off to
	  * OrserverProceedActivity.
	  */
	 private BroadcastReceiver mBroadcastReceiver =  new BroadcastReceiver() {  
	     @Override  
	     public void onReceive(Context context, Intent intent) {  
	         String action = intent.getAction();
	         int id=intent.getIntExtra("guangboid",0);
	         if(action.equals("refesh.broadcast.action")){
	      	  //做跳转。。。。
	        	 if(id>0){
	        		 getOrderxiangqing(id);
	        	 }
	          
	         }
	             
	     }  
	 };  
	 @Override
		public void onDestroy() {
			super.onDestroy();
			// Both registrations from onCreate are undone here, so neither broadcasts nor
			// order-state callbacks reach the destroyed screen.
			unregisterReceiver(mBroadcastReceiver);
			GlobelController.getInstance().removeOrderStateListener(this);
		}
}
