/*
 * Lets a user rate a finished order with one to five stars, free text, up to three photos and any
 * number of labels, then posts it all to the server. Intent extras supply the order id, the
 * worker's avatar URL and the worker id, and the label list is fetched in the background into a
 * list shared with the grid adapter. A photo slot tap stores the slot in geshu and opens a popup.
 * Camera or album results are sent to the system cropper, and the cropped bitmap is Base64-encoded
 * into that slot's field. A successful submit opens DaShangActivity for the worker, sends a
 * broadcast and finishes.
 */
package com.example.maintainsteward.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.maintainsteward.MyApplication;
import com.example.maintainsteward.R;
import com.example.maintainsteward.adapter.EvalueteLabel;
import com.example.maintainsteward.bean.HomeItem;
import com.example.maintainsteward.ui.CustomProgressDialog;
import com.example.maintainsteward.ui.ImageLoaderOptionUtil2;
import com.example.maintainsteward.ui.TitleBarPopupWindow;
import com.example.maintainsteward.uitl.AppUtils;
import com.example.maintainsteward.uitl.BitmapUtils;
import com.example.maintainsteward.uitl.HttpUtil;
import com.example.maintainsteward.uitl.ImageTools;
import com.example.maintainsteward.uitl.MainJsonUtil;
import com.example.maintainsteward.uitl.MyJsonHttpResponseHandler;
import com.example.maintainsteward.uitl.NoDoubleClickListener;
import com.example.maintainsteward.uitl.Tools;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户类
 * 评论界面
 */
public class EvaluateOrderActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private Button pingjia;
	private RelativeLayout liea;
	private TextView heartTitile;
	private ImageView leftbtn, rightbtn;
	private ImageView iamge1, image2, image3;// 图片显示的控件
	private String starbiaoqian;// 标签id,以“，”分开
	private GridView henxiang;
	private Button btn1, btn2, btn3, btn4, btn5;
	private EditText evalutecontent;// 评价内容
	private RatingBar mRatingBar;
	/**
	 * Rating sent as "grade"; it stays 0 until a star button is tapped, and getHotmessge sends it
	 * as is.
	 */
	private int starNumber = 0;
	private String bimmapstr = "";
	/**
	 * Label items shared by reference with evalutelabel, so filling this list and calling
	 * notifyDataSetChanged is enough to show them; the checked flag on each item is what bainqian
	 * reads at submit time.
	 */
	private List<HomeItem> data = new ArrayList<HomeItem>();// 标签的list
	private int orderid;// 订单id
	private String image;// 服务人员头像
	private EvalueteLabel evalutelabel;
	// 头像
	private ImageView workeriamge;
	public static Bitmap bimap;
	private PopupWindow pop = null;
	private LinearLayout ll_popup;
	private View parentView;
	private CustomProgressDialog dialog = null;
	/* 请求码 */
	private static final int TAKE_PICTURE = 0x000001;
	private int gongrenid = 0;
	/**
	 * Slot number written by the image click cases before the picker opens and read back in
	 * onActivityResult, so it must still hold the tapped slot when the crop result arrives.
	 */
	private int geshu = 1;// 当前选择的图片位置
	private static final int CROP_PICTURE = 3;
	/**
	 * One request code is used for both the camera and the album; either result is forwarded to
	 * cropImage rather than shown directly.
	 */
	private final int PHOTO_REQUEST_CUT = 0x00102;

	/**
	 * Base64 text of the cropped photo in slots 1, 2 and 3; "" marks an empty slot, and all three
	 * are reset to "" after a successful submit.
	 */
	private String images = "";
	private String ima2 = "";
	private String ima3 = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parentView = getLayoutInflater().inflate(R.layout.activity_evaluate_order, null);// 加载布局
		setContentView(parentView);
		MyApplication.instance.addActivities(this);
		// One progress dialog is created up front and reused for every submission.
		dialog = new CustomProgressDialog(this).createDialog(EvaluateOrderActivity.this);
		Intent intent = getIntent();
		// Defaults to 0 when the extra is absent; with orderid 0 the submit button click does
		// nothing.
		orderid = intent.getIntExtra("orderid", 0);// 订单编号
		image = intent.getStringExtra("workerimage");
		gongrenid = intent.getIntExtra("workerid", 0);
		intiView();
	}

	/*
	 * 初始化控件和设置点击事件
	 */
	private void intiView() {
		iamge1 = (ImageView) findViewById(R.id.item_grida_image12);
		image2 = (ImageView) findViewById(R.id.item_grida_image22);
		image3 = (ImageView) findViewById(R.id.item_grida_image32);
		iamge1.setOnClickListener(this);
		image2.setOnClickListener(this);
		image3.setOnClickListener(this);
		btn1 = (Button) findViewById(R.id.btn_1start);
		btn2 = (Button) findViewById(R.id.btn_2start);
		btn3 = (Button) findViewById(R.id.btn_3start);
		btn4 = (Button) findViewById(R.id.btn_4start);
		btn5 = (Button) findViewById(R.id.btn_5start);
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		btn3.setOnClickListener(this);
		btn4.setOnClickListener(this);
		btn5.setOnClickListener(this);
		evalutecontent = (EditText) findViewById(R.id.et_admin_evaluate);
		henxiang = (GridView) findViewById(R.id.lv_message_biaoqian);
		evalutelabel = new EvalueteLabel(this);
		workeriamge = (ImageView) findViewById(R.id.worker_image);
		// The adapter is given the same list object that getbiaoqianssge later clears and fills,
		// so no new list is ever passed to it.
		evalutelabel.setlist(data);
		henxiang.setAdapter(evalutelabel);
		henxiang.setOnItemClickListener(this);
		persononset();
		// The avatar is requested only for a non-empty URL, so an empty extra leaves the default
		// image in place.
		if (image.length() > 0) {
			ImageLoader.getInstance().displayImage(image, workeriamge,
					ImageLoaderOptionUtil2.getImageDisplayOption(180));
		}
		try {
			// The call only queues an asynchronous GET; labels show up later, when the response
			// handler refreshes the adapter.
			getbiaoqianssge();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		pingjia = (Button) findViewById(R.id.btn_gpinglun_jieguo);
		pingjia.setOnClickListener(new NoDoubleClickListener() {
			@Override
			protected void onNoDoubleClick(View v) {
				// 订单编号大于0时提交评论
				if (orderid > 0) {
					getHotmessge();
				}

			}
		});
	}

	/**
	 * 设置顶部标题
	 */
	private void persononset() {
		leftbtn = (ImageView) findViewById(R.id.left_img);
		leftbtn.setImageResource(R.drawable.return2);
		leftbtn.setVisibility(View.VISIBLE);
		leftbtn.setOnClickListener(this);
		rightbtn = (ImageView) findViewById(R.id.right_img);
		rightbtn.setImageResource(R.drawable.gray);
		rightbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 弹出系统提示框
				TitleBarPopupWindow titleBarPopupWindow = new TitleBarPopupWindow(EvaluateOrderActivity.this);
				titleBarPopupWindow.showPopupWindow(rightbtn);
			}
		});
		rightbtn.setVisibility(View.VISIBLE);
		heartTitile = (TextView) findViewById(R.id.center_text);
		heartTitile.setText("评论订单");
		liea = (RelativeLayout) findViewById(R.id.title_top);
		heartTitile.setTextColor(getResources().getColor(R.color.heat));
		liea.setBackgroundColor(getResources().getColor(R.color.heatbg));
	}

	/*
	 * 控件的点击事件
	 */
	@Override
	public void onClick(View v) {
		// Each star button N sets starNumber to N and highlights buttons 1..N. For example,
		// tapping the third star gives starNumber 3, buttons 1–3 selected and 4–5 normal. The
		// image cases record the slot in geshu before opening the picker popup.
		switch (v.getId()) {
		case R.id.left_img:
			finish();
			break;
		case R.id.btn_1start:
			starNumber = 1;
			btn1.setBackgroundResource(R.drawable.star_selected);
			btn2.setBackgroundResource(R.drawable.star_normal);
			btn3.setBackgroundResource(R.drawable.star_normal);
			btn4.setBackgroundResource(R.drawable.star_normal);
			btn5.setBackgroundResource(R.drawable.star_normal);
			break;
		case R.id.btn_2start:
			starNumber = 2;
			btn1.setBackgroundResource(R.drawable.star_selected);
			btn2.setBackgroundResource(R.drawable.star_selected);
			btn3.setBackgroundResource(R.drawable.star_normal);
			btn4.setBackgroundResource(R.drawable.star_normal);
			btn5.setBackgroundResource(R.drawable.star_normal);
			break;
		case R.id.btn_3start:
			starNumber = 3;
			btn1.setBackgroundResource(R.drawable.star_selected);
			btn2.setBackgroundResource(R.drawable.star_selected);
			btn3.setBackgroundResource(R.drawable.star_selected);
			btn4.setBackgroundResource(R.drawable.star_normal);
			btn5.setBackgroundResource(R.drawable.star_normal);
			break;
		case R.id.btn_4start:
			starNumber = 4;
			btn1.setBackgroundResource(R.drawable.star_selected);
			btn2.setBackgroundResource(R.drawable.star_selected);
			btn3.setBackgroundResource(R.drawable.star_selected);
			btn4.setBackgroundResource(R.drawable.star_selected);
			btn5.setBackgroundResource(R.drawable.star_normal);
			break;
		case R.id.btn_5start:
			starNumber = 5;
			btn1.setBackgroundResource(R.drawable.star_selected);
			btn2.setBackgroundResource(R.drawable.star_selected);
			btn3.setBackgroundResource(R.drawable.star_selected);
			btn4.setBackgroundResource(R.drawable.star_selected);
			btn5.setBackgroundResource(R.drawable.star_selected);
			break;
		case R.id.item_grida_image12:
			geshu = 1;
			Init();
			break;// 第一张图片添加照片点击事件弹出popupwindow

		case R.id.item_grida_image22:
			geshu = 2;
			Init();
			break;// 第二张图片添加照片点击事件弹出popupwindow

		case R.id.item_grida_image32:
			geshu = 3;
			Init();
			break;// 第三张图片添加照片点击事件弹出popupwindow

		default:
			break;
		}

	}

	/*
	 * 照片选择弹出popupwindow
	 */
	public void Init() {
		// A new popup is built on every slot tap. Giving it a background drawable and making it
		// focusable and outside-touchable lets a touch outside the window dismiss it.
		pop = new PopupWindow(this);
		View view = getLayoutInflater().inflate(R.layout.self_photo, null);
		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);
		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		TextView bt1 = (TextView) view.findViewById(R.id.tv_tk_photo);
		TextView bt2 = (TextView) view.findViewById(R.id.tv_local_photo);
		TextView bt3 = (TextView) view.findViewById(R.id.tv_cancel_photo);
		ll_popup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
		// The sheet is anchored to the bottom of the activity's root view, which is why parentView
		// is kept as a field.
		pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
		// Tapping the surrounding area of the popup layout closes it without starting a picker.
		parent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				// View页面消失
				ll_popup.clearAnimation();

			}
		});
		bt1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The camera is launched before the popup is dismissed; the result comes back to
				// onActivityResult with geshu still set to the tapped slot.
				camera();
				pop.dismiss();
				// View页面消失
				ll_popup.clearAnimation();

			}
		});
		bt2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				album();
				pop.dismiss();
				ll_popup.clearAnimation();

			}
		});
		bt3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点击取消照片选择pop消失
				pop.dismiss();
				ll_popup.clearAnimation();

			}
		});

	}

	/*
	 * 封装评论提交的参数
	 */
	public void getHotmessge() {
		// The button is made unclickable for the life of the request, and both response callbacks
		// re-enable it, so repeated taps cannot send duplicate reviews while one is pending.
		dialog.setMessage("内容提交中...");
		dialog.show();
		pingjia.setClickable(false);
		RequestParams params = new RequestParams();
		params.add("orderid", orderid + "");// 订单编号
		params.add("grade", starNumber + "");// 星级
		// Appending "" turns the Editable into a String; an untouched field sends an empty string.
		params.add("content", evalutecontent.getText() + "");// 评论的文字内容
		params.add("image", bianli());// 评论的图片以 “，”分隔；
		params.add("starbiaoqian", bainqian());// 选择的标签的id ；逗号分割
		HttpUtil.post("getpingjia", HttpUtil.USER_URL_TYPE, params, new MyJsonHttpResponseHandler(this) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					// State 1 means the review was stored. The photo fields are cleared, the
					// server message is shown, the tip screen is opened with the worker id, the
					// broadcast is sent and this screen closes.
					if (response.getInt("state") == 1) {
						images = "";
						ima2 = "";
						ima3 = "";
						EvaluateOrderActivity.this.dialog.dismiss();
						AppUtils.showInfo(EvaluateOrderActivity.this, response.getString("msg"));
						Intent intent = new Intent(EvaluateOrderActivity.this, DaShangActivity.class);
						intent.putExtra("workerid", gongrenid);
						startActivity(intent);
						// Sent to any receiver registered for this action string, so other screens
						// can react to the order having been commented.
						Intent i = new Intent("comment.order.broadcast.action");
						sendBroadcast(i);
						finish();
					} else {
						// Any other state keeps the user on this screen with the entered data
						// intact, so they can submit again.
						EvaluateOrderActivity.this.dialog.dismiss();
						AppUtils.showInfo(EvaluateOrderActivity.this, response.getString("msg"));
					}
				} catch (JSONException e) {
					EvaluateOrderActivity.this.dialog.dismiss();
					e.printStackTrace();
				}
				pingjia.setClickable(true);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				EvaluateOrderActivity.this.dialog.dismiss();
				pingjia.setClickable(true);
			}

		});

	}

	/*
	 * 拆分选中的标签的id
	 */
	private String bainqian() {
		// Joins the mImgid of every checked item with commas and no leading comma. For example, if
		// items 0 and 2 are checked with ids 4 and 9, the result is "4,9". An empty list or no
		// checked item gives "".
		String biaoqian = "";
		if (data.size() > 0) {
			for (int i = 0; i < data.size(); i++) {
				if (data.get(i).isChecked() == true) {
					if (biaoqian.length() == 0) {
						biaoqian = biaoqian + data.get(i).getmImgid();
					} else {
						biaoqian = biaoqian + "," + data.get(i).getmImgid();
					}

				}
			}
			return biaoqian;
		}
		return biaoqian;
	}

	/*
	 * 获取标签列表
	 */
	public void getbiaoqianssge() throws JSONException {
		// The list is cleared before the request, so calling this again does not append duplicate
		// labels.
		data.clear();
		HttpUtil.get("getbiaoqianlist", HttpUtil.USER_URL_TYPE, new MyJsonHttpResponseHandler(this) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					if (response.getInt("state") == 1) {
						// The "List" field is read as a string and then parsed into a JSONArray;
						// an empty array leaves data empty.
						JSONArray jsonArray = new JSONArray(response.getString("List"));
						if (jsonArray.length() > 0) {
							data.addAll(MainJsonUtil.getbiaoqianlist(jsonArray));
						}
					} else {
						AppUtils.showInfo(EvaluateOrderActivity.this, response.getString("msg"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The adapter is refreshed whatever the state or parse outcome, so the grid always
				// reflects the current contents of data.
				evalutelabel.notifyDataSetChanged();
				super.onSuccess(statusCode, headers, response);
			}
		});
	}

	/**
	 * 裁剪照片
	 * 
	 * @param uri
	 * @param requestCode
	 */
	private void cropImage(Uri uri, int requestCode) {
		// Asks the system crop activity for a square (1:1) image whose sides equal the photo_size
		// dimension, in pixels. It requests both an output file on external storage and inline
		// return data, and the result comes back under requestCode.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		int iamgeSize = (int) getResources().getDimension(R.dimen.photo_size);
		intent.putExtra("outputX", iamgeSize);
		intent.putExtra("outputY", iamgeSize);
		intent.putExtra("outputFormat", "JPEG");// 返回格式
		intent.putExtra("noFaceDetection", true);
		String tempfileName = Tools.GetcutnameString() + ".png";
		Uri mCropUri = Uri.parse("file://" + Environment.getExternalStorageDirectory().getPath() + "/" + tempfileName);
		// With return-data set, the cropped bitmap may arrive in the "data" extra;
		// onActivityResult falls back to that extra when the result URI cannot be decoded.
		intent.putExtra("return-data", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mCropUri);
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored, so the slot keeps its previous picture and
		// Base64 text.
		if (resultCode == RESULT_OK) {
			Uri uri = null;
			Bitmap photo = null;
			switch (requestCode) {
			case CROP_PICTURE:
				try {
					// The result URI's file path is tried first; if it is missing or does not
					// decode, the bitmap in the "data" extra is used.
					Uri photoUri = data.getData();
					if (photoUri != null) {
						photo = BitmapFactory.decodeFile(photoUri.getPath());
					}
					if (photo == null) {
						Bundle extra = data.getExtras();
						if (extra != null) {
							photo = (Bitmap) extra.get("data");
							ByteArrayOutputStream stream = new ByteArrayOutputStream();
							photo.compress(Bitmap.CompressFormat.JPEG, 100, stream);
						}
					}
					// Filling slot 1 reveals slot 2, and filling slot 2 reveals slot 3, so slots
					// are normally filled in order. Picking again for a slot that is already
					// filled overwrites its image and Base64 text.
					if (geshu == 1) {
						iamge1.setImageBitmap(photo);
						images = BitmapUtils.bitmapToBase64(photo);
						image2.setVisibility(View.VISIBLE);
					} else if (geshu == 2) {
						image2.setImageBitmap(photo);
						ima2 = BitmapUtils.bitmapToBase64(photo);
						image3.setVisibility(View.VISIBLE);
					} else if (geshu == 3) {
						image3.setImageBitmap(photo);
						ima3 = BitmapUtils.bitmapToBase64(photo);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// The album returns a content Uri. A camera writing to EXTRA_OUTPUT may return no Uri,
			// so the file path is rebuilt from the temp name that camera() saved.
			case PHOTO_REQUEST_CUT:
				// 相机写入文件时返回的Intent可能不带Uri，此时从临时文件读取
				if (data != null && data.getData() != null) {
					uri = data.getData();
					System.out.println("Data");
					Log.i("TAG", "path1=" + uri.getPath());
				} else {
					System.out.println("File");
					SharedPreferences sharedPreferences = getSharedPreferences("temp", Context.MODE_PRIVATE);
					String tempName = sharedPreferences.getString("tempName", "");
					uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), tempName));
					Log.i("TAG", "path2=" + uri.getPath());
				}
				// Photos from either source are cropped to the fixed square size before they are
				// shown or encoded.
				cropImage(uri, CROP_PICTURE);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 拍照
	 */

	private void camera() {
		// The previous temp photo named in prefs "temp" is deleted first, and a fresh name is
		// stored under "tempName". commit writes synchronously, so the name is saved before the
		// camera starts and the fallback in onActivityResult can read it.
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		SharedPreferences sharedPreferences = getSharedPreferences("temp", Context.MODE_PRIVATE);
		String deletetempName = sharedPreferences.getString("tempName", "");
		// 删除原来已经存储的相片
		ImageTools.deletePhotoAtPathAndName(Environment.getExternalStorageDirectory().getAbsolutePath(), deletetempName);
		String tempName = Tools.GetcutnameString() + ".jpg";
		SharedPreferences.Editor e = sharedPreferences.edit();
		e.putString("tempName", tempName);
		e.commit();
		Uri imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), tempName));
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(openCameraIntent, PHOTO_REQUEST_CUT);
	}

	/**
	 * 从相册中选择
	 */
	private void album() {
		// Opens a picker for any image type; it shares the camera's request code, so the chosen
		// image also goes through cropImage.
		Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
		openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(openAlbumIntent, PHOTO_REQUEST_CUT);
	}

	/**
	 * 启动相机
	 */
	public void photo() {

		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	/**
	 * 拼接上传的图片参数
	 * 
	 * @return
	 */
	private String bianli() {
		// Joins the filled slots in slot order with commas, testing each field against the "" it
		// was initialised or reset to. For example, slots 1 and 3 filled gives "s1,s3", and only
		// slot 1 filled gives "s1". Combinations not listed return "".
		String ima = "";
		if (images != "" && ima2 != "" && ima3 != "") {
			ima = images + "," + ima2 + "," + ima3;
		} else if (images != "" && ima2 == "" && ima3 != "") {
			ima = images + "," + ima3;
		} else if (images == "" && ima2 != "" && ima3 != "") {
			ima = ima2 + "," + ima3;

		} else if (images != "" && ima2 != "" && ima3 == "") {
			ima = images + "," + ima2;

		} else if (images != "" && ima2 == "" && ima3 == "") {
			ima = images;
		}
		return ima;

	}

	/**
	 * 标签选择
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes data directly because the adapter shows the same list. Each tap
		// flips the item's checked flag, so a second tap unselects it.
		HomeItem labeldata = data.get(position);
		labeldata.setChecked(!labeldata.isChecked());
		evalutelabel.notifyDataSetChanged();
	}

	/**
	 * s为null时返回空字符串，否则返回null
	 * 
	 * @param s
	 * @return
	 */
	public String getString(String s) {

		String path = null;
		if (s == null) {
			path = "";
		} else {
			for (int i = s.length() - 1; i > 0; i--) {
				s.charAt(i);
			}
		}
		return path;
	}

	@Override
	protected void onRestart() {

		super.onRestart();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen and returns true, so the default key handling is skipped; other
		// keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
