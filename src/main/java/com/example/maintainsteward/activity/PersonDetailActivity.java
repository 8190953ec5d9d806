/*
 * Shows and edits the signed-in user's profile: avatar, nickname, phone, sex and birthday. The
 * starting values come from the launching Intent's extras, and the user id comes from
 * MyApplication.preferences. onCreate builds the views, then the avatar and birthday bottom
 * popups, then their listeners, then a receiver for name and phone broadcasts. An avatar change
 * runs the camera or album, then the system crop activity, and then uploads the cropped bitmap as
 * Base64. Sex and birthday choices are posted at once through HttpUtil.post, and each upload shows
 * the server's msg whatever state comes back.
 */
package com.example.maintainsteward.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.maintainsteward.MyApplication;
import com.example.maintainsteward.R;
import com.example.maintainsteward.uitl.AppUtils;
import com.example.maintainsteward.uitl.BitmapUtils;
import com.example.maintainsteward.uitl.CircleImageView;
import com.example.maintainsteward.uitl.HttpUtil;
import com.example.maintainsteward.uitl.ImageTools;
import com.example.maintainsteward.uitl.MyJsonHttpResponseHandler;
import com.example.maintainsteward.uitl.PickerView;
import com.example.maintainsteward.uitl.PickerView.onSelectListener;
import com.example.maintainsteward.uitl.SelectBirthday;
import com.example.maintainsteward.uitl.SelectBirthdays;
import com.example.maintainsteward.uitl.Tools;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonDetailActivity extends Activity implements
		OnClickListener {
	/**
	 * pop_photo and pop_time are built once, in InitPhoto and PickStartTime, and reused for every
	 * showing; the sex popup is instead rebuilt on each tap.
	 */
	private PopupWindow pop_photo = null;
	private PopupWindow pop_time=null;
	private LinearLayout ll_popup_photo,ll_popup_photo1;
	private RelativeLayout parent_photo,parent_photo1;
	private TextView tv_carema, tv_photo, tv_cancel_photo;
	/**
	 * CROP_PICTURE (3) and PHOTO_REQUEST_CUT (258) are the two request codes onActivityResult
	 * switches on; camera and album share 258, so that branch tells them apart by whether the
	 * result carries a Uri.
	 */
	private static final int CROP_PICTURE = 3;
	private ImageView leftbtn,rightbtn;
	private CircleImageView mPhoto;
	private LinearLayout niName,myphone,mysex,mybrithday;
	private RelativeLayout headimage;
	private TextView niNamedetail,heartTitile,myphonedetail,heaimgedetail,mysexdetial,mybrithdaydetail;
	public SelectBirthday birth;
	private PickerView datePick,hourPick,minutePick;
	private Button okBtn,noBtn;
	/**
	 * Current picker values, kept as strings so they can be looked up in the picker lists with
	 * indexOf and joined as year-month-day; the defaults give "2000-1-1".
	 */
	private String selectYear="2000",selectMonth="1",selectDay="1";
	
	//查询数据中数据定义的数据
	private int userid;
	/**
	 * image first holds the icon address passed in; after a crop it is overwritten with the Base64
	 * text of the new bitmap.
	 */
	private String image,phone,name,birthday;
	/**
	 * gender 1 shows maleText and 2 shows femaleText; anything else, including the -1 default when
	 * the extra is absent, leaves the placeholder text.
	 */
	private int gender;
	private int selectedSex;
	
	private View parentView;
	
	private final int PHOTO_REQUEST_CUT=258;	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parentView = getLayoutInflater().inflate(R.layout.activity_person_detail, null);
		this.setContentView(parentView);
		MyApplication.instance.addActivities(this);
		// initViews must run first because the listeners set in PickStartTime write to
		// mybrithdaydetail, and addListener must follow InitPhoto, whose views it wires; in the
		// other order those fields would still be null.
		this.initViews();
		this.InitPhoto();
		this.addListener();
		this.registerBoradcastReceiver();
		PickStartTime();
	}
	private void initViews(){
		//获取个人信息的基本数据
		userid = MyApplication.preferences.getInt("user_id", -1);
		image = getIntent().getStringExtra("icon");
		phone = getIntent().getStringExtra("phone");
		name = getIntent().getStringExtra("name");
		gender = getIntent().getIntExtra("gender", -1);
		birthday = getIntent().getStringExtra("birthday");
		
		//设置标题和返回
		persononset();
		
		headimage = (RelativeLayout) findViewById(R.id.touxiang_head);
		niName = (LinearLayout) findViewById(R.id.nicheng_name);
		myphone = (LinearLayout) findViewById(R.id.myPhone_number);
		mysex=(LinearLayout) findViewById(R.id.mysex_xinbie);
		mybrithday=(LinearLayout) findViewById(R.id.my_detailshengri);
		
		niNamedetail = (TextView) findViewById(R.id.tv_nicheng);
		myphonedetail = (TextView) findViewById(R.id.my_phone);
		mysexdetial=(TextView) findViewById(R.id.my_sex);
		mybrithdaydetail=(TextView) findViewById(R.id.my_birthday);
		
		mPhoto = (CircleImageView) findViewById(R.id.iv_selfphoto);
				
		
		headimage.setOnClickListener(this);
		niName.setOnClickListener(this);
		myphone.setOnClickListener(this);
		mysex.setOnClickListener(this);
		mybrithday.setOnClickListener(this);		
		
		ImageLoader.getInstance().displayImage(image, mPhoto);
		myphonedetail.setText(phone);
		niNamedetail.setText(name);		
		mybrithdaydetail.setText(birthday);
		mysexdetial.setText("请选择");
		if(gender==1){
			mysexdetial.setText(maleText);
		}
		if(gender==2){
			mysexdetial.setText(femaleText);
		}
		
		// This listener replaces the one set on mysex a few lines above, so a tap on the sex row
		// opens PopupWindows1 and never reaches onClick, which has no case for that id anyway.
		mysex.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {			
				new PopupWindows1(PersonDetailActivity.this, mysex);
			}
		});
	}	
	//设置标题栏
		private void persononset(){
			
			leftbtn = (ImageView) findViewById(R.id.left_img);
			leftbtn.setImageResource(R.drawable.return_icon);
			leftbtn.setVisibility(View.VISIBLE);
			leftbtn.setOnClickListener(this);
			heartTitile = (TextView) findViewById(R.id.center_text);
			heartTitile.setText("个人信息");
			
		}
	@SuppressLint("HandlerLeak")
	public void onClick(View v) {
		// Shared handler for the title back button, the profile rows and the two birthday popup
		// buttons; touxiang_head and my_detailshengri open their prebuilt popups at the bottom of
		// parentView with a slide-in animation.
		switch (v.getId()) {
		case R.id.left_img:
			finish();
			break;			
		case R.id.touxiang_head:
			ll_popup_photo.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
			pop_photo.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.nicheng_name:	
			startActivity(new Intent(this, NickNameActivity.class));			
			break;
		case R.id.myPhone_number:	
			startActivity(new Intent(this, EditPhoneActivity.class));			
			break;	
		case R.id.my_detailshengri:	
			ll_popup_photo1.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
			pop_time.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);			
			break;
		// Cancel only closes the popup; text the picker listeners already wrote to
		// mybrithdaydetail stays.
		case R.id.nob:	
			pop_time.dismiss();
			ll_popup_photo1.clearAnimation();
			break;
		// Confirm shows the joined date again and sends the same string to updateBirthday; year
		// 1990, month 5 and day 12 post "1990-5-12", with no zero padding.
		case R.id.okb:
			mybrithdaydetail.setText(new StringBuilder(selectYear).append("-").append(selectMonth).append("-").append(selectDay));
			pop_time.dismiss();
			ll_popup_photo1.clearAnimation();
			updateBirthday(new StringBuilder(selectYear).append("-").append(selectMonth).append("-").append(selectDay).toString());
			break;	
		default:
			break;
		}
	}
	//头像
	public void InitPhoto(){
		// The background drawable, together with focusable and outside-touchable, lets a touch
		// outside the popup or the Back key dismiss it.
		pop_photo = new PopupWindow(this);
		View view = getLayoutInflater().inflate(R.layout.self_photo, null);
		ll_popup_photo = (LinearLayout) view.findViewById(R.id.ll_popup);	
		pop_photo.setWidth(LayoutParams.MATCH_PARENT);
		pop_photo.setHeight(LayoutParams.WRAP_CONTENT);
		pop_photo.setBackgroundDrawable(new BitmapDrawable());
		pop_photo.setFocusable(true);
		pop_photo.setOutsideTouchable(true);
		pop_photo.setContentView(view);
		
		parent_photo = (RelativeLayout) view.findViewById(R.id.parent);
		tv_carema = (TextView) view.findViewById(R.id.tv_tk_photo);
		tv_photo = (TextView) view.findViewById(R.id.tv_local_photo);
		tv_cancel_photo = (TextView) view.findViewById(R.id.tv_cancel_photo);
	}
	
	//生日
	public void PickStartTime() {
		// The year, month and day lists come from SelectBirthdays; they are final so the listener
		// classes below can look values up in them.
		final List<String> year = SelectBirthdays.getYearList();
		final List<String> month = SelectBirthdays.getMonthList();
		final List<String> day = SelectBirthdays.getDayList();
		pop_time = new PopupWindow(this);
		View view = getLayoutInflater().inflate(R.layout.birthday_pick_time, null);
		ll_popup_photo1=(LinearLayout) view.findViewById(R.id.ll_popupb);
		pop_time.setWidth(LayoutParams.MATCH_PARENT);	
		pop_time.setHeight(LayoutParams.WRAP_CONTENT);
		pop_time.setBackgroundDrawable(new BitmapDrawable());	
		pop_time.setFocusable(true);
		pop_time.setOutsideTouchable(true);
		pop_time.setContentView(view);
		
		parent_photo1 = (RelativeLayout) view.findViewById(R.id.parentb);
		datePick=(PickerView) view.findViewById(R.id.pickb);
		hourPick=(PickerView) view.findViewById(R.id.hour_pickb);
		minutePick=(PickerView) view.findViewById(R.id.minute_pickb);
		noBtn=(Button) view.findViewById(R.id.nob);
		noBtn.setOnClickListener(this);
		okBtn=(Button) view.findViewById(R.id.okb);
		okBtn.setOnClickListener(this);
		datePick.setData(year);
		// Each picker listener stores its value, rewrites the visible date at once and re-selects
		// the item by its index in the matching list.
		datePick.setOnSelectListener(new onSelectListener(){

			public void onSelect(String text) {
				selectYear=text;
				mybrithdaydetail.setText(new StringBuilder(selectYear).append("-").append(selectMonth).append("-").append(selectDay));
				datePick.setSelected(year.indexOf(selectYear));
			}
		});
		hourPick.setData(month);
		hourPick.setSelected(month.indexOf(this.selectMonth));
		hourPick.setOnSelectListener(new onSelectListener(){

			public void onSelect(String text) {
				selectMonth=text;
				mybrithdaydetail.setText(new StringBuilder(selectYear).append("-").append(selectMonth).append("-").append(selectDay));
				hourPick.setSelected(month.indexOf(selectMonth));
			}
		});
		minutePick.setData(day);
		minutePick.setSelected(day.indexOf(this.selectDay));
		minutePick.setOnSelectListener(new onSelectListener(){

			@Override
			public void onSelect(String text) {
				selectDay=text;
				mybrithdaydetail.setText(new StringBuilder(selectYear).append("-").append(selectMonth).append("-").append(selectDay));
				minutePick.setSelected(day.indexOf(selectDay));	
				
			}
		});
		
		
	}
	private void addListener() {
		// Every option closes the photo popup and clears the slide-in animation of its panel; the
		// parent area outside the panel acts as cancel.
		parent_photo.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pop_photo.dismiss();
				ll_popup_photo.clearAnimation();
			}
		});
		tv_carema.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				camera();
				pop_photo.dismiss();
				ll_popup_photo.clearAnimation();
			}
		});
		tv_photo.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				album();
				pop_photo.dismiss();
				ll_popup_photo.clearAnimation();
			}
		});
		tv_cancel_photo.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pop_photo.dismiss();
				ll_popup_photo.clearAnimation();
			}
		});
	}

	/**
	 * 相机
	 */
	private void camera() {
		// Deletes the photo left by the previous capture, whose name is stored under tempName in
		// the private temp preferences. It then saves a new name and asks the camera to write to
		// that file on external storage.
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		SharedPreferences sharedPreferences = this.getSharedPreferences(
				"temp", Context.MODE_PRIVATE); 
		ImageTools.deletePhotoAtPathAndName(Environment.getExternalStorageDirectory().getAbsolutePath(), sharedPreferences.getString("tempName", ""));		
		// 指定调用相机拍照后照片的储存路径
		String fileName=Tools.GetcutnameString()+".jpg";
		// The name is committed before the camera starts because onActivityResult reads it back to
		// find the photo when the result Intent has no Uri.
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("tempName", fileName);
		editor.commit();
		Uri imageUri = Uri.fromFile(new File(Environment
				.getExternalStorageDirectory(), fileName));
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(openCameraIntent, PHOTO_REQUEST_CUT);
	}

	/**
	 * 相册
	 */
	private void album() {
		// The album picks an image from the media store and returns its Uri in the result data,
		// under the same request code as the camera.
		Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
		openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(openAlbumIntent, PHOTO_REQUEST_CUT);
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Results other than RESULT_OK, such as a cancelled camera or crop, are ignored.
		if (resultCode == RESULT_OK) {
		switch (requestCode) {
		case PHOTO_REQUEST_CUT:
			String fileName = null;
			Uri path = null;
			// Data with a Uri means the album; otherwise the photo is the file named by tempName
			// that camera() asked for.
			if (data != null && data.getData() != null) {
				// 从相册返回的数据
				System.out.println("Data");
				// 得到图片的全路径
				path = data.getData();
				Log.i("TAG", "path1="+path.getPath());
				
			} else {
				// 从相机返回的数据
				System.out.println("File");
				SharedPreferences sharedPreferences = this.getSharedPreferences(
						"temp", Context.MODE_PRIVATE ); 
			    //获取文件名
				fileName = sharedPreferences.getString("tempName", "");
				path = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), fileName));
				Log.i("TAG", "path2="+path.getPath());
			}
			// Both sources go through the crop step, whose result comes back under CROP_PICTURE.
			cropImage(path,CROP_PICTURE);
			break;

		case CROP_PICTURE:
			Bitmap cropBitmap = null;
			try {
			// The crop result is read first as a file at the Uri's path; if that decodes to
			// nothing, the bitmap in the "data" extra requested through return-data is used.
			Uri uri  = data.getData();
			if(uri!=null){
			cropBitmap = BitmapFactory.decodeFile(uri.getPath());
			}
			if (cropBitmap == null) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
			cropBitmap = (Bitmap) bundle.get("data");
			ByteArrayOutputStream fos = new ByteArrayOutputStream();
			cropBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				}
			}
			// With no bitmap from either source, nothing is shown or uploaded.
			if (cropBitmap == null) {
				break;
			}
			mPhoto.setImageBitmap(cropBitmap);
			// The cropped bitmap is shown, converted to Base64 by BitmapUtils and sent to the
			// server as the new icon.
			image=BitmapUtils.bitmapToBase64(cropBitmap);
			updateIcon(image);
			} catch (Exception e) {
			e.printStackTrace();
				}
			break;
			default:
			break;
				}
			}
	}		
private void cropImage(Uri path,int requstCode) {
	// Asks the system crop activity for a square crop (aspectX to aspectY is 1:1) whose width and
	// height both equal the photo_size dimension in pixels. It names an output file under external
	// storage and also asks for the bitmap in the result extras.
	Intent intent = new Intent("com.android.camera.action.CROP");
	intent.setDataAndType(path, "image/*");
	// 设置裁剪
	intent.putExtra("crop", "true");
	// aspectX aspectY 是宽高的比例
	intent.putExtra("aspectX", 1);
	intent.putExtra("aspectY", 1);
	
	// outputX,outputY 是剪裁图片的宽高
	int iamgeSize = (int) getResources().getDimension(R.dimen.photo_size);
	intent.putExtra("outputX", iamgeSize);
	intent.putExtra("outputY", iamgeSize);
	
	intent.putExtra("outputFormat", "JPEG");
	intent.putExtra("noFaceDetection", true); // no face detection
	String tempfileName=Tools.GetcutnameString()+".png";
	Uri mCropUri = Uri.parse("file://" + Environment.getExternalStorageDirectory().getPath()
			+ "/" + tempfileName);
	
	intent.putExtra("return-data", true);
	intent.putExtra(MediaStore.EXTRA_OUTPUT, mCropUri);
	startActivityForResult(intent, requstCode);
	}

	/**
	 * Posts the Base64 image and the user id to the updateimage action; both state branches only
	 * show the server's msg, and a response missing state or msg is logged and otherwise ignored.
	 */
	public void updateIcon(String image) {
		RequestParams params = new RequestParams();
		params.put("userid", userid);
		params.put("image", image);

		HttpUtil.post("updateimage", HttpUtil.USER_URL_TYPE, params,
				new MyJsonHttpResponseHandler(this) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {

							switch (response.getInt("state")) {
							case 1://修改成功
								AppUtils.showInfo(PersonDetailActivity.this,
										response.getString("msg"));
								break;
							default:
								AppUtils.showInfo(PersonDetailActivity.this,
										response.getString("msg"));
								break;
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});
	}
	/**
	 * Uses the same request pattern as updateIcon, posting 1 or 2 from the sex popup to updatesex.
	 */
	public void updateSex(int sex) {
		RequestParams params = new RequestParams();
		params.put("userid", userid);
		params.put("sex", sex);

		HttpUtil.post("updatesex", HttpUtil.USER_URL_TYPE, params, new MyJsonHttpResponseHandler(
				this) {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {

					switch (response.getInt("state")) {
					case 1://修改成功
						AppUtils.showInfo(PersonDetailActivity.this, response.getString("msg"));						
						break;
					default:
						AppUtils.showInfo(PersonDetailActivity.this,
								response.getString("msg"));
						break;
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
	}
	/**
	 * Uses the same pattern again, posting the year-month-day string from the confirm button to
	 * updatebirthday.
	 */
	public void updateBirthday(String birthday) {
		RequestParams params = new RequestParams();
		params.put("userid", userid);
		params.put("birthday", birthday);

		HttpUtil.post("updatebirthday", HttpUtil.USER_URL_TYPE, params,
				new MyJsonHttpResponseHandler(this) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {

							switch (response.getInt("state")) {
							case 1://修改成功
								AppUtils.showInfo(PersonDetailActivity.this, response.getString("msg"));
								break;
							default:
								AppUtils.showInfo(PersonDetailActivity.this,
										response.getString("msg"));
								break;
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});
	}
	/*******************************上面的列表中的性别用到的对象、方法以及常量***********************************************/	
	public class PopupWindows1 extends PopupWindow {

		/**
		 * Built and shown in one step: each tap on the sex row creates a new full-screen popup,
		 * hides the keyboard for the row's window and animates the bottom panel in.
		 */
		public PopupWindows1(Context mContext, View parent) {

			InputMethodManager imm = (InputMethodManager) PersonDetailActivity.this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(parent.getWindowToken(), 0);

			View view = View.inflate(mContext, R.layout.item_applications, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view
					.findViewById(R.id.ll_popup_application);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.push_bottom_in_2));

			setWidth(LayoutParams.MATCH_PARENT);
			setHeight(LayoutParams.MATCH_PARENT);
			setFocusable(true);
			ColorDrawable dw = new ColorDrawable(0000000000);
			setBackgroundDrawable(dw);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			// The touch listener consumes every touch on the full-screen root, and a finger lifted
			// above the panel's top edge dismisses the popup; with the panel top at 1200 px, a
			// release at y 300 closes it and one at y 1300 does not.
			view.setOnTouchListener(new OnTouchListener() {

				public boolean onTouch(View v, MotionEvent event) {

					int height = v.findViewById(R.id.ll_popup_application)
							.getTop();
					int y = (int) event.getY();
					if (event.getAction() == MotionEvent.ACTION_UP) {
						if (y < height) {
							dismiss();
						}
					}
					return true;
				}
			});
			update();

			Button bt1 = (Button) view
					.findViewById(R.id.btn_sir);
			Button bt2 = (Button) view
					.findViewById(R.id.btn_madam);

			Button bt4 = (Button) view
					.findViewById(R.id.btn_vinsh);
			bt1.setText(maleText);
			bt2.setText(femaleText);			
			
			// Choosing a sex updates the label and selectedSex, posts the value and closes the
			// popup; bt4 only closes it.
			bt1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mysexdetial.setText(maleText);	
					selectedSex=1;
					updateSex(selectedSex);
					dismiss();
				}
			});

			bt2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mysexdetial.setText(femaleText);	
					selectedSex=2;
					updateSex(selectedSex);
					dismiss();
				}
			});

			bt4.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}
	
	/**
	 * Instance field initializers run before the constructor body, so these labels are set before
	 * onCreate and initViews use them, even though they are declared below.
	 */
	private String maleText="男";
	private String femaleText="女";
	
	/*************************下面是广播以及对应方法的***************************************/
	private void registerBoradcastReceiver() {
		// Listens for the two update actions; this registration, made in onCreate, is paired with
		// the unregisterReceiver call in onDestroy.
		IntentFilter myIntentFilter1 = new IntentFilter();
		// 添加更新的Action
		myIntentFilter1.addAction("update_name.broadcast.action");
		myIntentFilter1.addAction("update_phone.broadcast.action");
		// 注册广播
		registerReceiver(mBroadcastReceiver, myIntentFilter1);
}
	/*
	 * 广播接收  
	 * */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each matching action copies its extra into the field and the label; no other action
			// is delivered, because the filter holds only these two.
			String action = intent.getAction();
			// 更新昵称的action
			if(action.equals("update_name.broadcast.action")){
				// 将从修改昵称Activity的数据更新到界面
				name = intent.getStringExtra("new_name");
				niNamedetail.setText(name);
			}
			// 更新电话号码的action
			if(action.equals("update_phone.broadcast.action")){
				// 将从修改电话号码Activity的数据更新到界面
				phone = intent.getStringExtra("new_phone");
				myphonedetail.setText(phone);
			}
		
		}
	};

	// 销毁广播接收器
	public void onDestroy() {
		super.onDestroy();
		// Unregistering here balances registerReceiver in onCreate, so the receiver does not
		// outlive the activity.
		unregisterReceiver(mBroadcastReceiver);
}

}
