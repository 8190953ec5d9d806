/*
 * Shows the screen that follows posting an order and lets the user cancel that order with a reason
 * picked from a server-supplied list. onCreate registers with GlobelController and MyApplication,
 * reads the order id from the intent and loads the reasons in the background. The cancel button
 * opens a bottom popup whose picker reads the shared reasons list. Confirming posts a
 * "cancelorder" request, broadcasts on success and closes the screen. An order-taken event from
 * GlobelController moves to OrserverProceedActivity, and onDestroy removes the listener added in
 * onCreate.
 */
package com.example.maintainsteward.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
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
import com.example.maintainsteward.ui.CustomProgressDialog;
import com.example.maintainsteward.ui.TitleBarPopupWindow;
import com.example.maintainsteward.uitl.AppUtils;
import com.example.maintainsteward.uitl.GlobalConsts;
import com.example.maintainsteward.uitl.HttpUtil;
import com.example.maintainsteward.uitl.MyJsonHttpResponseHandler;
import com.example.maintainsteward.uitl.PickerView;
import com.example.maintainsteward.uitl.PickerView.onSelectListener;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YouWantpostActivity extends BaseActivity{
	private View parentView;
	private ImageView rightbtn;
	private ImageView leftbtn;
	private TextView fanhui;
	private TextView heartTitile;
	private PopupWindow pop_time = null;
	private RelativeLayout parent_photo;
	private LinearLayout ll_popup_photo;
	private LinearLayout ll_popup_photo1;
	private Button okBtn;
	private Button noBtn;
    /**
     * Order id taken from the intent extra "orderid"; it stays 0 when the extra is absent, and 0
     * is then sent to the server as is.
     */
    private int orderid =0;
    private CustomProgressDialog dialog2;
	/**
	 * Reason shown by the picker, set to the first entry when the popup opens and replaced by each
	 * onSelect callback; cancelOrder sends it as "qxwhy".
	 */
	List<String> reasonList = new ArrayList<String>();
	private String reason ="";
	/**
	 * Holds the reasons passed to the picker; it is filled only from liyous once the reason-list
	 * response succeeds, and is empty until then.
	 */
	private List<String> reasons=new ArrayList<String>();
	private List<String> liyous=new ArrayList<String>();
	private String selectReason;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parentView = getLayoutInflater().inflate(R.layout.activity_you_wantpost, null);
		setContentView(parentView);
		// Registers for order state callbacks such as orderGet; onDestroy removes it, so this
		// activity is not called back after it is destroyed.
		GlobelController.getInstance().addOrderStateListener(this);
		MyApplication.instance.addActivities(this);
		orderid = getIntent().getIntExtra("orderid", 0);
		inview();
		persononset();
		getcancenlorder();
	}
	private void inview() {
		fanhui = (TextView) findViewById(R.id.btn_guanzhu_quxiao_order);
		fanhui.setOnClickListener(this);
	}
	//初始化标题
	private void persononset() {
		leftbtn = (ImageView) findViewById(R.id.left_img);
		leftbtn.setImageResource(R.drawable.return_icon);
		leftbtn.setOnClickListener(this);
		leftbtn.setVisibility(View.VISIBLE);
		rightbtn = (ImageView) findViewById(R.id.right_img);
		rightbtn.setImageResource(R.drawable.white);
		rightbtn.setVisibility(View.VISIBLE);
		rightbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TitleBarPopupWindow titleBarpopupWindow = new TitleBarPopupWindow(YouWantpostActivity.this);
				titleBarpopupWindow.showPopupWindow(rightbtn);
			}
		});
		heartTitile = (TextView) findViewById(R.id.center_text);
		heartTitile.setText("发布成功");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_img:
			finish();
		break;
		case R.id.btn_guanzhu_quxiao_order:
			cancelOrderPopWindow();
		break;
		case R.id.no:
			pop_time.dismiss();
			ll_popup_photo.clearAnimation();
		break;
		case R.id.ok:
			getquxiaomessge();
			pop_time.dismiss();
			ll_popup_photo.clearAnimation();
		break;
		default:
		break;
		}
	}
	/**
	 * Posts a cancel request for orderid with selectReason as the reason; on state 1 it clears
	 * GlobalConsts.workerid, shows the server message and finishes, otherwise it only shows the
	 * message.
	 */
	public void getquxiaomessge() {
	    RequestParams params = new RequestParams();
		params.add("orderid", orderid+"");
		params.add("qxwhy", selectReason);
	    HttpUtil.post("cancelorder", HttpUtil.USER_URL_TYPE, params,new MyJsonHttpResponseHandler(this){
					public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
			    		try {
			    			if (response.getInt("state")==1) {
	    					 GlobalConsts.workerid=0;	    					 
	    					 AppUtils.showInfo(YouWantpostActivity.this, response.getString("msg"));
	    					 finish();
	    				} else {
	    					AppUtils.showInfo(YouWantpostActivity.this, response.getString("msg"));
	    				}
					} catch (JSONException e) {
						e.printStackTrace();
					}
			    		super.onSuccess(statusCode, headers, response);
		    		};
		});
	}
	/**
	 * 取消订单弹出框
	 * 
	 */
	private void cancelOrderPopWindow() {
		// Each call inflates a new popup and replaces pop_time, so the onClick and touch handlers
		// act on the window opened most recently.
		View view = View.inflate(this, R.layout.order_popuwoindow, null);
		pop_time = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		pop_time.setBackgroundDrawable(new BitmapDrawable());
		pop_time.setFocusable(true);
		pop_time.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		pop_time.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		ll_popup_photo1 = (LinearLayout) view.findViewById(R.id.ll_popuporder);
		ll_popup_photo1.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
		// The panel is anchored at the bottom centre of the screen, and the translate-in animation
		// plays on the panel as it opens.
		pop_time.showAtLocation(ll_popup_photo1, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		Button btn_cancel = (Button) view.findViewById(R.id.noorder);
		Button btn_sure = (Button) view.findViewById(R.id.okorder);
		final PickerView pickVies=(PickerView)view.findViewById(R.id.pickorder);
		view.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Top of the panel inside the popup view; an ACTION_UP with y above it lands on
				// the area above the panel, e.g. a release at y=40 when the panel's top is 300
				// dismisses the popup.
				int height = v.findViewById(R.id.ll_popuporder).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						pop_time.dismiss();
					}
				}
				// Returns true for every event, so touches inside the panel are consumed here too.
				return true;
			}
		});
		// The picker gets the list as it stands when the popup opens; if the reason request has
		// not yet succeeded, it is still empty.
		pickVies.setData(reasons);
		// reason starts at the first entry, which the picker shows, and changes when onSelect fires.
		reason = reasons.isEmpty() ? "" : reasons.get(0);
		pickVies.setOnSelectListener(new onSelectListener() {
			@Override
			public void onSelect(String text) {
				reason=text;
			}
		});
		btn_sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pop_time.dismiss();
				// Uses reason as left by the picker, so a user who never scrolls cancels with the
				// first listed reason, or an empty one when the list is empty.
				cancelOrder(orderid, reason);
			}
		});
		btn_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pop_time.dismiss();
			}
		});
	}
	
	private void cancelOrder(int orderId , String reason) {
		// The progress dialog is dismissed on each branch of the response handler, including a
		// JSON parse failure.
		dialog2 = new CustomProgressDialog(this).createDialog(this);
		dialog2.setMessage("取消提交中...");
		dialog2.show();
		RequestParams params = new RequestParams();
		params.add("orderid",orderId+"");
		params.add("qxwhy",reason+"");
		HttpUtil.post("cancelorder", HttpUtil.USER_URL_TYPE, params,new MyJsonHttpResponseHandler(this){
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				try {
					if (response.getInt("state")==1) {
						dialog2.dismiss();
					AppUtils.showInfo(getApplicationContext(), response.getString("msg"));
					// On success, a broadcast with action "cancel.order.broadcast.action" is sent
					// before finishing, so registered receivers can react to the cancellation.
					Intent i=new Intent("cancel.order.broadcast.action");
					sendBroadcast(i);
					finish();
				} else {
					dialog2.dismiss();
					AppUtils.showInfo(getApplicationContext(), response.getString("msg"));
				}
				} catch (JSONException e) {
					dialog2.dismiss();
				}
			}
	});
	}
	
	private void getcancenlorder() {
		
    	RequestParams params = new RequestParams();
		// Asks "getdeleteorderlist" with type 2 on the public URL type; the reasons come from the
		// "Refusetoreason" field of each element in the array held by "List".
		params.add("type", "2");
		HttpUtil.post("getdeleteorderlist", HttpUtil.PUBLIC_URL_TYPE, params,new MyJsonHttpResponseHandler(this) {
    		public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
    		try {
    			if (response.getInt("state")==1) {
					// "List" is read as a string and parsed again as a JSON array; a missing key
					// or a value that is not an array throws JSONException, which is only printed,
					// so the reason list stays empty.
					JSONArray arrylis=new JSONArray(response.getString("List"));
					if (arrylis.length()>0) {
						for(int i=0;i<arrylis.length();i++){
							JSONObject itemobkect=arrylis.getJSONObject(i);
							liyous.add(itemobkect.getString("Refusetoreason"));
						}
						// Entries are collected in liyous first and copied into reasons only after
						// the whole array has parsed, so an exception partway through leaves
						// reasons unchanged.
						reasons.addAll(liyous);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
    		super.onSuccess(statusCode, headers, response);
			};
		});
	}
	
	@Override
	public void orderGet(int orderId) {
		Intent intent = new Intent(this, OrserverProceedActivity.class);
		intent.putExtra("orderid", orderId);
		startActivity(intent);
		finish();
	}
	/**
	 * The remaining order state callbacks are left empty, so those events have no effect on this
	 * screen.
	 */
	@Override
	public void orderCancel(int orderId) {
	}
	@Override
	public void workerArrived(int orderId) {
	}
	@Override
	public void orderPaySuccess(int orderId) {
	}
	@Override
	public void systemtongzhi(int orderId) {
	}
	@Override
	public void backgroundOrder(int orderId) {
		
	}
	@Override
	public void submitServiceFee(int orderId) {
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		GlobelController.getInstance().removeOrderStateListener(this);
	}
}
