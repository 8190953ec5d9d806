/*
 * Lets a user fill in a repair request (project, appointment time, address, contact phone,
 * description, up to three photos) and posts it to the server as an order. onCreate builds the
 * photo-source popup and fills defaults: a time one hour ahead, the designated worker when state
 * is 0, and the project from the intent. It then starts a high-accuracy location request whose
 * callback fills the address and launches a nearby search; that search rewrites workIds as a
 * comma-joined list of user IDs. Photos go from camera or album (PHOTO_REQUEST_CUT) to the system
 * cropper (CROP_PICTURE), and the result lands in the slot recorded in geshu as a Base64 string.
 * Submitting requires a non-empty workIds, validates the fields and posts everything, with the
 * photos joined by bianli.
 */
package com.example.maintainsteward.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.nearby.NearbyInfo;
import com.amap.api.services.nearby.NearbySearch;
import com.amap.api.services.nearby.NearbySearchFunctionType;
import com.amap.api.services.nearby.NearbySearchResult;
import com.example.maintainsteward.MyApplication;
import com.example.maintainsteward.R;
import com.example.maintainsteward.select.ImageItem;
import com.example.maintainsteward.ui.CustomProgressDialog;
import com.example.maintainsteward.uitl.AppUtils;
import com.example.maintainsteward.uitl.BitmapUtils;
import com.example.maintainsteward.uitl.GlobalConsts;
import com.example.maintainsteward.uitl.HttpUtil;
import com.example.maintainsteward.uitl.ImageTools;
import com.example.maintainsteward.uitl.MyJsonHttpResponseHandler2;
import com.example.maintainsteward.uitl.NetBroadcastReceiver;
import com.example.maintainsteward.uitl.NetUtil;
import com.example.maintainsteward.uitl.PickerView2;
import com.example.maintainsteward.uitl.Tools;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own location listener, nearby-search listener and network-change handler. It joins
 * the network listener list in onCreate and leaves it in onDestroy.
 */
public class PostYourWantActivity extends Activity implements AMapLocationListener, NearbySearch.NearbyListener,
        NetBroadcastReceiver.netEventHandler {
    // 裁剪图片的请求码
    private static final int CROP_PICTURE = 3;
    private ImageView leftbtn, rightbtn;
    private LinearLayout zhidingliean;
    // 调用照相机返回图片文件
    public static final int PHOTOHRAPH = 1;
    /**
     * Project name from the "ErTypeidname" intent extra, which inview copies into the project
     * field.
     */
    private String erTypename = "";
    public static final int PHOTOZOOM = 2;
    // 裁剪后的图片文件
    private ImageView iamge1, image2, image3;
    private String path = Environment.getExternalStorageDirectory() + "/aImage/";
    private RelativeLayout liea;
    private TextView heartTitile;
    private PopupWindow pop = null;
    private LinearLayout ll_popup;
    private View parentView;
    private TextView fuuwchengluo;
    private int zoom = 15;
    private EditText projectname;
    private EditText yuyueaddress;
    private EditText miaoshu;
    private EditText telperon;
    private TextView worker_name;
    private Button fabu;
    /**
     * Set to 1 once the server accepts an order.
     */
    private int stateworkerid = 0;
    private CustomProgressDialog dialog = null;
    public static Bitmap bimap;
    private String Imagestring;
    /**
     * Which photo slot, 1 to 3, the next cropped image fills. onClick sets it before opening the
     * popup, and onActivityResult reads it when the crop returns.
     */
    private int geshu = 1;

    public static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * 拍照或相册选择图片的请求码
     */
    private final int PHOTO_REQUEST_CUT = 258;
    /**
     * Base64 of the photos in slots 1, 2 and 3, which bianli joins for upload. ima2 and ima3 start
     * as empty strings, and images is assigned when slot 1 is filled.
     */
    private String images, image = "", ima2 = "", ima3 = "";
    /**
     * Parts of the appointment date being picked, held as strings. dateDialog sets the defaults,
     * the picker listeners overwrite them and the confirm button checks and formats them.
     */
    private String day, month, year, hour, minute;
    /**
     * 类型id
     */
    private int typeidone = 0;
    // 用户的状态
    private int state;
    private LatLonPoint endPoint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of the steps below matters: the popup must exist before onClick can show it,
        // inview needs erTypename and state read first, and location starts last so its callback
        // finds the address field already bound.
        super.onCreate(savedInstanceState);

        parentView = getLayoutInflater().inflate(R.layout.activity_post_your_want, null);
        setContentView(parentView);
        // getStringExtra gives null when the extra is absent.
        erTypename = getIntent().getStringExtra("ErTypeidname");
        typeidone = getIntent().getIntExtra("typeid", 0);
        // Read before inview, which uses it to show or hide the designated-worker row, and again
        // by getHotmessge to choose the nursing parameter.
        state = MyApplication.instance.getState();
        MyApplication.instance.addActivities(this);
        // Registers for onNetChange callbacks until onDestroy removes this activity again.
        NetBroadcastReceiver.mListeners.add(this);
        // 初始化界面
        persononset();
        Init();
        dialog = new CustomProgressDialog(PostYourWantActivity.this).createDialog(PostYourWantActivity.this);
        inview();
        initMap();
    }

    /**
     * Sets the title bar: a back icon, the page title and the title colours.
     */
    private void persononset() {
        leftbtn = (ImageView) findViewById(R.id.left_img);
        leftbtn.setImageResource(R.drawable.return2);
        leftbtn.setVisibility(View.VISIBLE);
        heartTitile = (TextView) findViewById(R.id.center_text);
        heartTitile.setText("发布需求");
        liea = (RelativeLayout) findViewById(R.id.title_top);
        heartTitile.setTextColor(getResources().getColor(R.color.heat));
        liea.setBackgroundColor(getResources().getColor(R.color.heatbg));
    }

    /**
     * Created in initMap. onPause stops it, onNetChange restarts it and onDestroy releases it.
     */
    public AMapLocationClient mLocationClient = null;
    //声明mLocationOption对象
    public AMapLocationClientOption mLocationOption = null;

    /**
     * Configures a one-shot, address-returning location request and starts it, so
     * onLocationChanged receives the fix. It also hooks this activity into the nearby-search
     * singleton so onNearbyInfoSearched receives the searches started from that callback.
     */
    private void initMap() {
        mLocationClient = new AMapLocationClient(this);

        //设置定位监听
        mLocationClient.setLocationListener(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //返回地址信息
        mLocationOption.setNeedAddress(true);
        //只定位一次
        mLocationOption.setOnceLocation(true);
        //设置是否开启WIFI扫描
        mLocationOption.setWifiActiveScan(true);
        //设置是否使用模拟位置
        mLocationOption.setMockEnable(false);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
        // The listener must be registered before any search is started, or the result would not
        // reach onNearbyInfoSearched.
        mNearbySearch = NearbySearch.getInstance(PostYourWantActivity.this);
        mNearbySearch.addNearbyListener(PostYourWantActivity.this);
    }

    /**
     * Binds the form views and fills their defaults.
     */
    private void inview() {
        iamge1 = (ImageView) findViewById(R.id.item_grida_image1);
        image2 = (ImageView) findViewById(R.id.item_grida_image2);
        image3 = (ImageView) findViewById(R.id.item_grida_image3);
        projectname = (EditText) findViewById(R.id.want_project_name);
        yuyuetime = (TextView) findViewById(R.id.want_select_time);
        worker_name = (TextView) findViewById(R.id.worker_name);
        fuuwchengluo = (TextView) findViewById(R.id.fuwchengluo);
        yuyueaddress = (EditText) findViewById(R.id.want_ext_address);
        telperon = (EditText) findViewById(R.id.want_tel_person);
        miaoshu = (EditText) findViewById(R.id.want_content_weixiu);
        zhidingliean = (LinearLayout) findViewById(R.id.zhiding_workerid);
        fabu = (Button) findViewById(R.id.btn_want_post_show);
        fabu.setClickable(true);
        // 默认预约时间为一小时后
        long currentTime = System.currentTimeMillis() + 60 * 60 * 1000;
        // 3,600,000 ms is added to now; formatted with the zero-padded "yyyy-MM-dd HH:mm" pattern,
        // this becomes the initial appointment text.
        Date dt = new Date(currentTime);

        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String time = sdf.format(dt);
        yuyuetime.setText(time);
        // 判断是否指定工人
        if (state == 0) {
            // 如果state==0,显示指定工人
            zhidingliean.setVisibility(View.VISIBLE);
            worker_name.setText(MyApplication.getInstance().getWorkerName());
        } else {
            zhidingliean.setVisibility(View.GONE);
        }
        if (erTypename != "") {
            projectname.setText(erTypename);
        }
    }

    /**
     * 布局点击事件
     */
    public void onClick(View v) {
        // Dispatches on the id of the clicked view. The three image cases first record the target
        // slot in geshu, then open the bottom popup.
        switch (v.getId()) {
            case R.id.left_img:// 销毁页面
                finish();
                break;
            case R.id.want_select_time:// 选择时间
                // 调用选择时间方法
                dateDialog();
                break;
            case R.id.item_grida_image1:// 选择图片
                geshu = 1;
                pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.item_grida_image2:
                geshu = 2;
                pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.item_grida_image3:
                geshu = 3;
                pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.btn_want_post_show:// 发布
                getHotmessge();
                break;

            case R.id.fuwchengluo:// 服务承诺
                // Opens WebShowActivity with typeid 3, id 0 and the service-promise title.
                Intent intent = new Intent(PostYourWantActivity.this, WebShowActivity.class);
                intent.putExtra("typeid", 3);
                intent.putExtra("id", 0);
                intent.putExtra("title", "服务承诺");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 弹窗
     */
    public void Init() {
        // 弹窗----------------------------------------
        View view = getLayoutInflater().inflate(R.layout.self_photo, null);
        // A full-width popup. Focusable plus outside-touchable lets a tap outside it dismiss it.
        pop = new PopupWindow(view, RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);

        // --------------------------------------------
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        TextView bt1 = (TextView) view.findViewById(R.id.tv_tk_photo);
        TextView bt2 = (TextView) view.findViewById(R.id.tv_local_photo);
        TextView bt3 = (TextView) view.findViewById(R.id.tv_cancel_photo);
        // 监听实例化-------------------------------------
        parent.setOnClickListener(new View.OnClickListener() {//父布局
			@Override
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();//清理动画
			}
		});
        bt1.setOnClickListener(new View.OnClickListener() {//拍摄
			@Override
			public void onClick(View v) {
				camera();
				pop.dismiss();
				ll_popup.clearAnimation();//清理动画
			}
		});
        bt2.setOnClickListener(new View.OnClickListener() {//相册选择
			@Override
			public void onClick(View v) {
				album();
				pop.dismiss();
				ll_popup.clearAnimation();//清理动画
			}
		});
        bt3.setOnClickListener(new View.OnClickListener() {//取消
			@Override
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();//清理动画
			}
		});
    }

    /**
     * 拍照选择
     */
    private void camera() {
        // Deletes the previous temporary photo named under key "tempName" in the "temp"
        // preferences. It then stores a fresh name and asks the camera to write to that file on
        // external storage.
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        SharedPreferences preferences = PostYourWantActivity.this.getSharedPreferences("temp", Context.MODE_PRIVATE);
        ImageTools.deletePhotoAtPathAndName(Environment.getExternalStorageDirectory().getAbsolutePath(), preferences.getString("tempName", ""));
        String fileName = Tools.GetcutnameString() + ".jpg";
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("tempName", fileName);
        // commit writes synchronously, so the name is saved before the camera opens;
        // onActivityResult reads it back when the camera returns no data Uri.
        editor.commit();
        Uri imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), fileName));
        // 指定照相机拍照存储路径
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // Camera and album both use PHOTO_REQUEST_CUT, so both results take the same path into
        // cropping.
        startActivityForResult(openCameraIntent, PHOTO_REQUEST_CUT);
    }

    /**
     * 相册选择
     */
    private void album() {
        // Opens an image picker; the chosen image arrives as the Uri in the result's data.
        Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
        openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
        startActivityForResult(openAlbumIntent, PHOTO_REQUEST_CUT);
    }

    /**
     * 裁剪图片方法实现
     *
     * @param uri
     */
    private void cropImage(Uri uri, int requestCode) {
        // Sends the image to the system crop action with a 1:1 frame and an output size taken from
        // R.dimen.photo_size. It asks for the bitmap back in the "data" extra and also names a new
        // .png output file. The result comes back under requestCode, which onActivityResult passes
        // as CROP_PICTURE.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 是否是可裁剪的
        intent.putExtra("crop", "true");
        // 裁剪框的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 裁剪输出的大小
        int iamgeSize = (int) getResources().getDimension(R.dimen.photo_size);
        intent.putExtra("outputX", iamgeSize);
        intent.putExtra("outputY", iamgeSize);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true);// no face detection
        String tempfileName = Tools.GetcutnameString() + ".png";
        Uri mCropUri = Uri.parse("file://" + Environment.getExternalStorageDirectory().getPath() + "/" + tempfileName);
        intent.putExtra("return-data", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCropUri);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Builds the "imageone" upload value by joining slot strings with commas in slot order,
     * picking one of five slot combinations. For example, slots 1 and 3 filled gives "s1,s3". When
     * no branch matches, the result is an empty string.
     */
    private String bianli() {
        String getimageolds = "";
        // 三张都有
        if (images != "" && ima2 != "" && ima3 != "") {
            getimageolds = images + "," + ima2 + "," + ima3;
        }
        // 第一三有第二无
        else if (images != "" && ima2 == "" && ima3 != "") {
            getimageolds = images + "," + ima3;
        }// 第一无第二三有
        else if (images == "" && ima2 != "" && ima3 != "") {
            getimageolds = ima2 + "," + ima3;
        }// 第一二有第三无
        else if (images != "" && ima2 != "" && ima3 == "") {
            getimageolds = images + "," + ima2;
        }// 只有第一张
        else if (images != "" && ima2 == "" && ima3 == "") {
            getimageolds = images;
        }

        return getimageolds;

    }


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

    /**
     * Receive photo result
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks and crops return here, leaving every slot unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case CROP_PICTURE:// 图片裁剪后

                try {
                    Bitmap map = null;
                    // First tries to decode the file at the returned Uri's path, then falls back
                    // to the bitmap in the "data" extra.
                    Uri uri = data.getData();
                    if (uri != null) {
                        map = BitmapFactory.decodeFile(uri.getPath()); // 拿到 bitmap
                    }
                    if (map == null) {
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            // 获取产生bitmap
                            map = (Bitmap) bundle.get("data");
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            map.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                        }
                    }
                    // Filling slot 1 reveals slot 2 and filling slot 2 reveals slot 3, so photos
                    // are added left to right.
                    if (geshu == 1) {
                        iamge1.setImageBitmap(map);
                        images = BitmapUtils.bitmapToBase64(map);
                        image2.setVisibility(View.VISIBLE);
                    } else if (geshu == 2) {
                        image2.setImageBitmap(map);
                        ima2 = BitmapUtils.bitmapToBase64(map);
                        image3.setVisibility(View.VISIBLE);
                    } else if (geshu == 3) {
                        image3.setImageBitmap(map);
                        ima3 = BitmapUtils.bitmapToBase64(map);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // 拍照或相册选择图片
            case PHOTO_REQUEST_CUT:
                Uri uri;
                // The album returns the image Uri in data. When there is none, as after a camera
                // shot written to EXTRA_OUTPUT, the Uri is rebuilt from the file name stored by
                // camera().
                if (data != null && data.getData() != null) {
                    uri = data.getData();
                    System.out.println("Data");
                    Log.i("TAG", "path1=" + uri.getPath());
                } else {
                    System.out.println("File");
                    SharedPreferences preferences = getSharedPreferences("temp", Context.MODE_PRIVATE);
                    String fileName = preferences.getString("tempName", "");
                    uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), fileName));
                    Log.i("TAG", "path2=" + uri.getPath());
                }
                // Passes the image on to the cropper; its result comes back through the
                // CROP_PICTURE case above.
                cropImage(uri, CROP_PICTURE);// 裁剪图片
                break;
            default:
                break;
        }
    }

    /**
     * BitmapOptions
     *
     * @param num 采样率
     * @return
     */
    private BitmapFactory.Options getBitmapOption(int num) {
        // Decoding options with a sample rate. For example, num 4 decodes at a quarter of the
        // width and height.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inSampleSize = num;
        return options;
    }


    /**
     * Encodes each item's bitmap with AppUtils.BitmapToString and joins the results with commas,
     * trimming the trailing comma. For example, two items give "a,b,", which becomes "a,b"; an
     * empty list gives "".
     */
    private String getStrings(ArrayList<ImageItem> imageItem) {
        if (imageItem.size() != 0) {
            String string = "";
            for (int i = 0; i < imageItem.size(); i++) {
                string += AppUtils.BitmapToString(imageItem.get(i).getBitmap()) + ",";
            }
            string = string.substring(0, string.length() - 1);
            return string;
        } else {
            return "";
        }

    }


    /**
     * Submits the order. It does nothing but show a message when no nearby worker IDs are known.
     * The checks then stop at the first failing field: project, time, address, empty phone, phone
     * format. Only when all pass is the request sent.
     */
    public void getHotmessge() {
        if (workIds == null || workIds.isEmpty()) {
            AppUtils.showInfo(this.getApplicationContext(), "附近暂未发现工人！");
            return;
        }
        // 获取控件的数据
        if (projectname.getText().toString().isEmpty()) {
            AppUtils.showInfo(this.getApplicationContext(), "维修项不能为空!");
        }
        // 判断预约时间
        else if (yuyuetime.getText().toString().isEmpty()) {
            AppUtils.showInfo(this.getApplicationContext(), "预约时间不能为空!");
        }
        // 判断地址
        else if (yuyueaddress.getText().toString().isEmpty()) {
            AppUtils.showInfo(this.getApplicationContext(), "地址不能为空!");
        }
        // 电话
        else if (telperon.getText().toString().isEmpty()) {
            AppUtils.showInfo(this.getApplicationContext(), "联系电话不能为空!");
        } else if (!Tools.isMobileNO(telperon.getText().toString())) {
            AppUtils.showInfo(this.getApplicationContext(), "手机号不存在!");
        } else {
            // **********************************显示加载等待框****************************************
            dialog.setMessage("内容提交中...");
            dialog.show();

            // Stays unclickable until the reply handler re-enables it; onNetChange reads this flag
            // to avoid a second submission.
            fabu.setClickable(false);

            // **************请求网络的参数**************
            RequestParams p = new RequestParams();
            // User id from shared preferences, 0 when none is stored.
            p.add("vipid", MyApplication.preferences.getInt("user_id", 0) + "");
            p.add("yuyuetime", yuyuetime.getText().toString() + "");
            p.add("adress", yuyueaddress.getText() + "");
            p.add("potion", projectname.getText() + "");
            p.add("typeid", typeidone + "");
            p.add("contacts", telperon.getText() + "");
            p.add("Remarks", miaoshu.getText() + "");
            if (bianli() == null) {
                p.add("imageone", "");
            } else {
                p.add("imageone", bianli());
            }
            // State 0 sends the designated worker's id from the application; state 1 sends the
            // comma-joined nearby IDs; any other state sends no "nursing" parameter.
            switch (state) {
                case 0:
                    p.add("nursing", MyApplication.getInstance().getWorkerId() + "");
                    break;
                case 1:
                    p.add("nursing", workIds);
                    break;
            }
            // **************发起网络请求**************
            HttpUtil.post("getwzdxiadan", HttpUtil.USER_URL_TYPE, p, new MyJsonHttpResponseHandler2(this, fabu) {
                @Override
                public void onSuccess(int statusCode, Header[] headers,
                                      JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                        // A "state" of 1 means the order was accepted. The global worker id and
                        // photo strings are then reset, YouWantpostActivity opens with the
                        // returned OrderID, a "cancel.order.broadcast.action" broadcast is sent
                        // and this screen closes. Any other state shows the server's "msg".
                        if (response.getInt("state") == 1) {
                            GlobalConsts.workerid = 0;
                            image=ima2=ima3="";
                            stateworkerid = 1;
                            Intent intent = new Intent(PostYourWantActivity.this, YouWantpostActivity.class);
                            intent.putExtra("orderid", response.getInt("OrderID"));
                            startActivity(intent);
                            dialog.dismiss();
                            Intent i = new Intent("cancel.order.broadcast.action");
                            sendBroadcast(i);
                            finish();
                        } else {
                            dialog.dismiss();
                            AppUtils.showInfo(PostYourWantActivity.this, response.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs after both outcomes, and after a JSON parse error, so the user can
                    // submit again.
                    fabu.setClickable(true);
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true marks every key-down as handled, the back key included, which
        // additionally finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // Releases the nearby-search singleton and the location client, and unregisters from
        // network callbacks.
        super.onDestroy();
        NearbySearch.destroy();
        mLocationClient.onDestroy();//销毁定位客户端
        NetBroadcastReceiver.mListeners.remove(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops location updates while the screen is not in front; onNetChange can start them
        // again.
        mLocationClient.stopLocation();
    }

    /**
     * Shows the appointment time, which is sent verbatim as "yuyuetime".
     */
    private TextView yuyuetime;

    /**
     * 选择预约时间
     */
    private void dateDialog() {
        // Opens a five-wheel date-time picker. Each wheel writes its own field, and the day list
        // is rebuilt from Tools.getDays whenever the year or month changes.
        View view = View.inflate(PostYourWantActivity.this, R.layout.dialog_layout_time, null);
        Button btn_kill_pop = (Button) view.findViewById(R.id.btn_kill_pop);
        Button btn_make_sure = (Button) view.findViewById(R.id.btn_make_sure);
        final PickerView2 pv_year = (PickerView2) view.findViewById(R.id.pv_year);
        final PickerView2 pv_month = (PickerView2) view.findViewById(R.id.pv_month);
        final PickerView2 pv_day = (PickerView2) view.findViewById(R.id.pv_day);
        final PickerView2 pv_hour = (PickerView2) view.findViewById(R.id.pv_hour);
        final PickerView2 pv_minute = (PickerView2) view.findViewById(R.id.pv_minute);

        // The dialog is shown before its window content is replaced with the custom view.
        final AlertDialog dialo = new AlertDialog.Builder(PostYourWantActivity.this).create();
        dialo.setCanceledOnTouchOutside(true);
        dialo.show();
        dialo.getWindow().setContentView(view);
        List<String> years = new ArrayList<String>();
        List<String> months = new ArrayList<String>();
        List<String> hours = new ArrayList<String>();
        List<String> minuts = new ArrayList<String>();
        // Years run 1950–2099, months 1–12, hours 0–23 and minutes 0–59. Each loop's upper bound
        // is exclusive.
        for (int y = 1950; y < 2100; y++) {
            years.add(String.valueOf(y));
        }
        for (int i = 1; i < 13; i++) {
            months.add(String.valueOf(i));
        }
        for (int i = 0; i < 24; i++) {
            hours.add(String.valueOf(i));
        }
        for (int i = 0; i < 60; i++) {
            minuts.add(String.valueOf(i));
        }
        pv_year.setData(years);
        pv_month.setData(months);
        pv_hour.setData(hours);
        pv_minute.setData(minuts);

        // Defaults are the current year, month and day, the next hour and the current minute.
        Calendar c = Calendar.getInstance();
        year = String.valueOf(c.get(Calendar.YEAR));
        month = String.valueOf(c.get(Calendar.MONTH) + 1);
        day = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
        // The default hour is one past the current hour (0 after 23), which matches the
        // next-full-hour rule checked on confirm.
        hour = String.valueOf((c.get(Calendar.HOUR_OF_DAY) + 1) % 24);
        minute = String.valueOf(c.get(Calendar.MINUTE));
        // Day entries for the default year and month; the year and month listeners below recompute
        // this list the same way.
        List<String> days = Tools.getDays(year, month);
        pv_day.setData(days);
        pv_year.setSelected(year);
        pv_month.setSelected(month);
        pv_day.setSelected(day);
        pv_hour.setSelected(hour);
        pv_minute.setSelected(minute);
        pv_year.setOnSelectListener(new PickerView2.onSelectListener() {


            @Override
            public void onSelect(String text) {
                year = text;
                List<String> days = Tools.getDays(year, month);
                pv_day.setData(days);
            }
        });
        pv_month.setOnSelectListener(new PickerView2.onSelectListener() {

            @Override
            public void onSelect(String text) {
                month = text;
                List<String> days = Tools.getDays(year, month);
                pv_day.setData(days);
            }
        });
        // The day, hour and minute listeners only record the selection; nothing is checked until
        // confirm.
        pv_day.setOnSelectListener(new PickerView2.onSelectListener() {

            @Override
            public void onSelect(String text) {
                day = text;
            }
        });

        pv_hour.setOnSelectListener(new PickerView2.onSelectListener() {

            @Override
            public void onSelect(String text) {
                hour = text;
            }
        });
        pv_minute.setOnSelectListener(new PickerView2.onSelectListener() {

            @Override
            public void onSelect(String text) {
                minute = text;
            }
        });
        btn_kill_pop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialo.dismiss();
            }
        });
        btn_make_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Compares the picked parts with now, one field at a time. An earlier year is
                // rejected. Within the same year an earlier month is rejected, and within the same
                // month an earlier day. On the same day an hour not after the current one is
                // rejected: at 14:35, hour 14 fails and hour 15 passes with any minute. Only a
                // passing choice is written back and closes the dialog.
                Calendar c = Calendar.getInstance();
                int y = c.get(Calendar.YEAR);
                int m = c.get(Calendar.MONTH) + 1;
                int d = c.get(Calendar.DAY_OF_MONTH);
                int h = c.get(Calendar.HOUR_OF_DAY);
                int mi = c.get(Calendar.MINUTE);
                if (Integer.valueOf(year) < y) {
                    Tools.toast(PostYourWantActivity.this, "开始年份不能早于当前年份!");
                } else if (Integer.valueOf(year) == y && Integer.valueOf(month) < m) {
                    Tools.toast(PostYourWantActivity.this, "开始月份不能早于当前月份!");
                } else if (Integer.valueOf(year) == y && Integer.valueOf(month) == m
                        && Integer.valueOf(day) < d) {
                    Tools.toast(PostYourWantActivity.this, "开始日期不能早于当前日期!");
                } else if (Integer.valueOf(year) == y && Integer.valueOf(month) == m
                        && Integer.valueOf(day) == d && Integer.valueOf(hour) <= h) {
                    Tools.toast(PostYourWantActivity.this, "小时数必须从当前时间的下个整点开始!");
                } else {
                    // Parts are joined without zero padding, so month 3, day 7, hour 9 and minute
                    // 5 give "-3-7 9:5" after the year, unlike the padded default from inview.
                    String validTime = year + "-" + month + "-" + day + " " + hour + ":" + minute;
                    yuyuetime.setText(year + "-" + month + "-" + day + " " + hour + ":" + minute);
                    dialo.dismiss();
                    try {
                        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        Date order_time = s.parse(validTime);
                        long orderTime = order_time.getTime();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    @Override
    public void onNearbyInfoSearched(NearbySearchResult nearbySearchResult, int errorCode) {
        // Cleared first, so a failed or empty search leaves no IDs and getHotmessge refuses to
        // submit.
        workIds = "";
        if (errorCode == 0) {
            if (nearbySearchResult != null && nearbySearchResult.getNearbyInfoList() != null && nearbySearchResult.getNearbyInfoList().size() > 0) {

                List<NearbyInfo> nearbyList = nearbySearchResult.getNearbyInfoList();
                for (int i = 0; i < nearbyList.size(); i++) {
                    String userID = nearbyList.get(i).getUserID();
                    int distance = nearbyList.get(i).getDistance();
                    double latitude = nearbyList.get(i).getPoint().getLatitude();
                    double longitude = nearbyList.get(i).getPoint().getLongitude();
                    // Each user ID is appended with a trailing comma, and the last comma is cut
                    // afterwards. For example, IDs u1 and u2 give "u1,u2,", which becomes "u1,u2".
                    workIds += userID + ",";
                }
                workIds = workIds.substring(0, workIds.length() - 1);
            }
        }
    }

    /**
     * Required by the nearby-search listener; upload results are not used here.
     */
    @Override
    public void onNearbyInfoUploaded(int error) {

    }

    /**
     * Required by the nearby-search listener; clear results are not used here.
     */
    @Override
    public void onUserInfoCleared(int error) {

    }

    /**
     * Last located point and its address, both set in onLocationChanged.
     */
    private LatLonPoint lp;
    private String address;
    private NearbySearch mNearbySearch;

    /**
     * Each successful fix overwrites the address field with the located address. The fix then becomes the
     * centre of a driving-distance nearby search whose result fills workIds.
     */
    @Override
    public void onLocationChanged(AMapLocation location) {
        // On a location error nothing changes: the address field keeps its text and workIds keeps
        // its last value.
        if (location.getErrorCode() != 0) {
            return;
        }
        double Lat = location.getLatitude();
        double Lon = location.getLongitude();
        address = location.getAddress();
        yuyueaddress.setText(address);
        lp = new LatLonPoint(Lat, Lon);
        // 周边搜索功能
        NearbySearch.NearbyQuery query = new NearbySearch.NearbyQuery();
        query.setCenterPoint(lp);
        query.setCoordType(NearbySearch.AMAP);
        // Radius and time range are passed to the query as they stand, with driving-distance
        // matching.
        query.setRadius(10000);
        query.setTimeRange(1000);
        query.setType(NearbySearchFunctionType.DRIVING_DISTANCE_SEARCH);
        // Asynchronous; the result arrives in onNearbyInfoSearched through the listener added in
        // initMap.
        NearbySearch.getInstance(PostYourWantActivity.this).searchNearbyInfoAsyn(query);// 发起附近搜索
    }

    /**
     * Comma-joined nearby user IDs. onNearbyInfoSearched rewrites it, and getHotmessge requires it
     * to be non-empty and sends it as "nursing" when state is 1.
     */
    private String workIds = "";

    @Override
    public void onNetChange() {
        // A network state of 0 only shows a disconnect message. Otherwise location restarts,
        // refreshing the address and worker IDs, and the form is submitted again when no request
        // is in flight.
        if (NetUtil.getNetworkState(this) == 0) {
            AppUtils.showInfo(this, "网络已断开");
        } else {
            mLocationClient.startLocation();
            // not while a submission is pending: the button is unclickable until its reply
            if (fabu.isClickable()) {
                getHotmessge();
            }
        }
    }
}
