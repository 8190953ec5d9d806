/*
 * Shows one worker's profile, lets the user follow or unfollow that worker, opens a chat, starts
 * an order, and pages through the worker's reviews. onCreate reads the worker id and distance from
 * the intent and starts the profile and first review-page requests. It then builds the views and
 * adapters in inview, which also asks whether the user already follows the worker. Each request's
 * response handler writes its results into shared fields: im, workState, guanzhustatu and the
 * three lists behind the adapters. The click handlers and the pull-to-refresh callbacks read those
 * fields later.
 */
package com.example.maintainsteward.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.maintainsteward.MyApplication;
import com.example.maintainsteward.R;
import com.example.maintainsteward.adapter.EvalueptewApdater;
import com.example.maintainsteward.adapter.EvalueteLabel;
import com.example.maintainsteward.bean.EvaluepteBean;
import com.example.maintainsteward.bean.HomeItem;
import com.example.maintainsteward.bean.WorkerInfo;
import com.example.maintainsteward.hxchat.ChatActivity;
import com.example.maintainsteward.ui.ImageLoaderOptionUtil2;
import com.example.maintainsteward.uitl.AppUtils;
import com.example.maintainsteward.uitl.GlobalConsts;
import com.example.maintainsteward.uitl.HttpUtil;
import com.example.maintainsteward.uitl.JSONDataParse;
import com.example.maintainsteward.uitl.MyJsonHttpResponseHandler;
import com.example.maintainsteward.uitl.NoDoubleClickListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 工人信息
 */
public class WorkerInfoActivity extends Activity implements View.OnClickListener {
	private SharedPreferences sharedPreferences;
	private ImageView leftbtn;
	private LinearLayout onlinexiadan, chat, linear_guanzhu;
	private ImageView hear_image, guanzhuimage;
	private TextView workercode, ordercount, yearold, jiguan, workername,
			fuwujilu, heartTitile, guanzhuanstatename, tvjuli;
	private ImageView rightbtn;
	/**
	 * Stays 0 when the intent carries no "workerid" extra, and the order button then does nothing.
	 */
	private int workerid = 0;
	/**
	 * Follow state as the server reports it: 1 means followed, 2 means not followed. It starts at
	 * 2, so a tap made before the isguanzhu reply arrives sends a follow request.
	 */
	private int guanzhustatu = 2;
	private WorkerInfo workerInfo;
	/**
	 * Copied from the profile's "isorder" field. onClick treats 0 as free to take orders and 1 as
	 * resting.
	 */
	private int workState;
	/**
	 * Next review page to request. A pull-down resets it to 1, and each pull-up adds one.
	 */
	private int pageIndex = 1;
	// 评价列表数据
	private LinkedList<EvaluepteBean> listOver = new LinkedList<EvaluepteBean>();
	private EvalueptewApdater Evalueadapter;
	private ListView ListViewEvaluate;
	/**
	 * Chat login name from the profile response. It is still null if chat is tapped before that
	 * response arrives.
	 */
	private String im;
	private PullToRefreshScrollView scrollview;
	private String juli = "";
	private GridView gvGongzhong, biaoQian;
	/**
	 * Rows for the work-type grid; each entry gets type id 1.
	 */
	private List<HomeItem> data = new ArrayList<HomeItem>();
	private EvalueteLabel evalutelabel;

	/**
	 * Rows for the impression-tag grid; each entry gets type id 2.
	 */
	private List<HomeItem> biaoqian = new ArrayList<HomeItem>();
	private EvalueteLabel workerbiaoqian;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_worker_info);
		MyApplication.instance.addActivities(this);
		Intent intent = getIntent();
		// The profile and review requests start here, before inview assigns the views and adapters
		// their callbacks use. This order works only because the responses are handled after
		// onCreate has returned.
		workerid = intent.getIntExtra("workerid", 0);
		juli = intent.getStringExtra("workerjuli");
		getWokerInfo();
		requestEvaluateList(1, true);// 加载数据
		if (sharedPreferences == null) {
			sharedPreferences = getSharedPreferences("im",
					Context.MODE_PRIVATE);
		}
		inview();

	}

	private void inview() {
		scrollview = (PullToRefreshScrollView) findViewById(R.id.scrollview);
		// BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
		scrollview.setMode(Mode.BOTH);
		ListViewEvaluate = (ListView) findViewById(R.id.lv_worker_evaluate_list);
		onlinexiadan = (LinearLayout) findViewById(R.id.online_order);
		chat = (LinearLayout) findViewById(R.id.chat);// 聊天
		chat.setOnClickListener(this);
		linear_guanzhu = (LinearLayout) findViewById(R.id.danji_linear_guanzhu);
		guanzhuanstatename = (TextView) findViewById(R.id.tv_guanzhu_state);
		guanzhuimage = (ImageView) findViewById(R.id.guanzhu_image);
		workername = (TextView) findViewById(R.id.worker_name);

		fuwujilu = (TextView) findViewById(R.id.tv_jilu_count);

		tvjuli = (TextView) findViewById(R.id.worker_name_long);// 距离
		workercode = (TextView) findViewById(R.id.worker_code);
		ordercount = (TextView) findViewById(R.id.order_count);
		yearold = (TextView) findViewById(R.id.year_count);
		jiguan = (TextView) findViewById(R.id.jiguan_name);

		hear_image = (ImageView) findViewById(R.id.iv_selfphoto_shuju);// 头像
		initListener();
		Evalueadapter = new EvalueptewApdater(this);
		// The adapter is given listOver itself, so the later clear and addAll calls in
		// requestEvaluateList change what it shows once notifyDataSetChanged runs.
		Evalueadapter.setlist(listOver);
		ListViewEvaluate.setAdapter(Evalueadapter);

		// NoDoubleClickListener keeps a fast double tap from sending two follow or unfollow
		// requests. guanzhustatu picks the request: 2 sends follow, 1 sends unfollow, and any
		// other value sends nothing.
		linear_guanzhu.setOnClickListener(new NoDoubleClickListener() {
			@Override
			protected void onNoDoubleClick(View v) {
				try {
					if (guanzhustatu == 2) {
						// 关注
						getGuanzhuWokerInfo();

					} else if (guanzhustatu == 1) {
						// 取消关注
						getdeletWokerInfo();

					}
				} catch (JSONException e) {

				}

			}
		});

		onlinexiadan.setOnClickListener(this);

		gvGongzhong = (GridView) findViewById(R.id.gv_gognzhong);// 工种
		evalutelabel = new EvalueteLabel(this);
		evalutelabel.setlist(data);
		gvGongzhong.setAdapter(evalutelabel);

		biaoQian = (GridView) findViewById(R.id.gv_biaoqian);// 标签
		workerbiaoqian = new EvalueteLabel(this);
		workerbiaoqian.setlist(biaoqian);
		biaoQian.setAdapter(workerbiaoqian);

		persononset();

		try {
			// Sets the initial follow label and icon from the server's answer.
			getIsOrWokerInfo();
		} catch (JSONException e) {

		}
	}

	private void persononset() {
		leftbtn = (ImageView) findViewById(R.id.left_img);
		leftbtn.setImageResource(R.drawable.return_icon);
		leftbtn.setVisibility(View.VISIBLE);
		leftbtn.setOnClickListener(this);

		heartTitile = (TextView) findViewById(R.id.center_text);
		heartTitile.setText("工人信息");

	}

	private void initListener() {
		scrollview.setMode(Mode.BOTH);
		scrollview
				.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						String label = DateUtils.formatDateTime(
								WorkerInfoActivity.this,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// Pull-down starts over at page 1 and passes true, so the current reviews
						// are cleared before the first page is reloaded.
						pageIndex = 1;
						requestEvaluateList(pageIndex, true);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// Pull-up moves to the next page and appends it. For example, after two
						// pull-ups from the start, page 3 is requested and its up to 10 reviews
						// are added after the first 20.
						pageIndex++;
						requestEvaluateList(pageIndex, false);
					}

				});
	}

	/**
	 * Sets the ListView's height to the full height of all its rows, so it shows every review
	 * inside the outer ScrollView instead of scrolling on its own. Each row is built and measured
	 * with measure(0, 0), which leaves the size unconstrained. The row heights are added up, plus
	 * one divider between each pair of rows. For example, 3 rows of 100 px with a 2 px divider
	 * give 300 + 2×2 = 304. An empty adapter gives height 0.
	 */
	public void setListViewheight(ListView listevew) {
		ListAdapter listapter = listevew.getAdapter();
		if (listapter == null) {
			return;
		}
		int len = listapter.getCount();
		int totalheght = 0;
		for (int i = 0; i < len; i++) {
			View ListItem = listapter.getView(i, null, listevew);
			ListItem.measure(0, 0);
			totalheght += ListItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listevew.getLayoutParams();
		params.height = totalheght
				+ (listevew.getDividerHeight() * Math.max(listapter.getCount() - 1, 0));
		listevew.setLayoutParams(params);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_img:
			this.finish();

			break;
		case R.id.chat:
			Intent intent = new Intent(this, ChatActivity.class);
			intent.putExtra("userId", im);
			startActivity(intent);
			break;
		case R.id.online_order:
			// workState keeps its default of 0 until the profile arrives, so the order button
			// works before then. Values other than 0 and 1 do nothing.
			switch (workState) {
			case 0:
				if(workerid>0){
				// The worker id is handed to the next screen through the static
				// GlobalConsts.workerid, not as an intent extra. This screen then finishes.
				GlobalConsts.workerid = workerid;
				Intent orderintent = new Intent(
						WorkerInfoActivity.this,
						UserChangetypeActivity.class);
				orderintent.putExtra("state", 0);
				startActivity(orderintent);
				finish();}
				break;
			case 1:
				AppUtils.showInfo(WorkerInfoActivity.this, "该工人在休息中,暂时无法接单");
				break;
			}

			break;
		}
	}

	/**
	 * @desc 获取工人信息
	 */
	public void getWokerInfo() {
		// Posts the worker id to "getworker". On state 1 the response fills the text views,
		// avatar, chat name, work state and both grids. Any other state shows the server's "msg".
		// A JSONException stops the filling where it happened and is ignored.
		final RequestParams params = new RequestParams();
		params.add("worker", workerid + "");
		HttpUtil.post("getworker",
				HttpUtil.PUBLIC_URL_TYPE, params, new MyJsonHttpResponseHandler(
						WorkerInfoActivity.this) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject jsonObject) {
						try {
							if (jsonObject.getInt("state") == 1) {
								im = jsonObject.getString("hxloginname");
								workerInfo = new WorkerInfo(
										jsonObject.getInt("totalorder"),
										jsonObject.getString("nativeplace"),
										jsonObject.getString("icon"),
										jsonObject.getString("worknum"),
										jsonObject.getString("name"),
										jsonObject.getString("type"),
										jsonObject.getString("phone_number"));
								if (String.valueOf(workerInfo.getTotalorder())
										.isEmpty()) {
									ordercount.setText("--");

								} else {
									ordercount.setText(workerInfo
											.getTotalorder() + "次");

								}

								if (String.valueOf(workerInfo.getWorknum())
										.isEmpty()) {
									yearold.setText("--");
								} else {
									yearold.setText(workerInfo.getWorknum()
											+ "年");

								}

								if (workerInfo.getNativeplace().isEmpty()) {
									jiguan.setText("--");
								} else {
									jiguan.setText(workerInfo.getNativeplace()
											+ "");

								}

								workercode.setText(jsonObject
										.getString("nickname"));
								workername.setText(workerInfo.getWorkerName());
								fuwujilu.setText("("
										+ workerInfo.getTotalorder() + ")");
								workState = jsonObject.getInt("isorder");// 判断工人空闲状态
								MyApplication.getInstance().setWorkerName(
										workerInfo.getWorkerName());
								// If no distance was passed in the intent, "0.0km" is shown.
								if (juli != null && !juli.equals("")
										&& juli.length() > 0) {
									tvjuli.setText(juli + "km");
								} else {
									tvjuli.setText(0.0 + "km");
								}
								// The avatar is loaded only when the icon URL is non-empty.
								if (workerInfo.getWorkerImage().length() > 0) {
									ImageLoader.getInstance().displayImage(
											workerInfo.getWorkerImage(),
											hear_image,
											ImageLoaderOptionUtil2
													.getImageDisplayOption(180));
								}

								// 工种集合

								if (jsonObject.getString("type").length() > 0) {
									String[] gongZhong = jsonObject.getString(
											"type").split(",");
									if (gongZhong.length > 0) {
										for (int i = 0; i < gongZhong.length; i++) {
											HomeItem homeItem = new HomeItem();
											homeItem.setTitle(gongZhong[i]
													.toString());
											homeItem.setTypeId(1);
											data.add(homeItem);
										}
										evalutelabel.notifyDataSetChanged();
									}

								}

								// 标签显示
								if (jsonObject.getString("yinxiang").length() > 0) {
									String[] biaoQain = jsonObject.getString("yinxiang").split(",");
									if (biaoQain.length>0) {
										for (int i = 0; i < biaoQain.length; i++) {
											HomeItem homeItem = new HomeItem();
											homeItem.setTitle(biaoQain[i]
													.toString());
											homeItem.setTypeId(2);
											biaoqian.add(homeItem);
										}
										workerbiaoqian.notifyDataSetChanged();
									}
								}
							} else {
								AppUtils.showInfo(WorkerInfoActivity.this,
										jsonObject.getString("msg"));
							}
						} catch (JSONException e) {

						}
						super.onSuccess(statusCode, headers, jsonObject);
					}

				});
	}

	/**
	 * @desc 关注工人
	 */
	public void getGuanzhuWokerInfo() throws JSONException {
		// Sends the worker id and the stored "user_id", or 0 if none is stored, to "guanzhu". On
		// state 1 it switches the label and icon to followed, sets guanzhustatu to 1, and rebuilds
		// workerInfo from the same field names the profile uses.
		final RequestParams params = new RequestParams();
		params.add("worker", workerid + "");
		params.add("vipuser", MyApplication.preferences.getInt(
				"user_id", 0)
				+ "");
		HttpUtil.post("guanzhu",
				HttpUtil.USER_URL_TYPE, params, new MyJsonHttpResponseHandler(WorkerInfoActivity.this) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject object) {
						try {
							if (object.getInt("state") == 1) {
								guanzhustatu = 1;
								guanzhuanstatename.setText("已关注");
								guanzhuimage
										.setImageResource(R.drawable.concern_selected);
								workerInfo = new WorkerInfo(
										object.getInt("totalorder"),
										object.getString("nativeplace"),
										object.getString("icon"),
										object.getString("worknum"),
										object.getString("name"),
										object.getString("type"),
										object.getString("phone_number"));
							} else {
								AppUtils.showInfo(WorkerInfoActivity.this,
										object.getString("msg"));
							}
						} catch (JSONException e) {

						}
						super.onSuccess(statusCode, headers, object);
					}

				});
	}

	/**
	 * @desc 判断工人是否关注
	 */
	public void getIsOrWokerInfo() throws JSONException {
		// Asks "isguanzhu" whether the current user follows this worker. The state is stored
		// directly in guanzhustatu only when it is 1 or 2, with the matching label and icon. Any
		// other state just shows "msg" and leaves guanzhustatu as it was.
		final RequestParams params = new RequestParams();
		params.add("worker", workerid + "");
		params.add("vipuser", MyApplication.preferences.getInt(
				"user_id", 0)
				+ "");
		HttpUtil.post("isguanzhu",
				HttpUtil.USER_URL_TYPE, params, new MyJsonHttpResponseHandler(WorkerInfoActivity.this) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject object) {
						try {
							if (object.getInt("state") == 1) {
								guanzhustatu = object.getInt("state");
								guanzhuanstatename.setText("已关注");
								guanzhuimage
										.setImageResource(R.drawable.concern_selected);
							} else if (object.getInt("state") == 2) {
								guanzhustatu = object.getInt("state");
								guanzhuanstatename.setText("关注");
								guanzhuimage
										.setImageResource(R.drawable.concern_normal);
							} else {
								AppUtils.showInfo(WorkerInfoActivity.this,
										object.getString("msg"));
							}
						} catch (JSONException e) {

						}
						super.onSuccess(statusCode, headers, object);
					}

				});
	}

	/**
	 * @desc 关注取消工人
	 */
	public void getdeletWokerInfo() throws JSONException {
		// Sends an unfollow request to "deleteguanzhu". On state 1 it shows the server message and
		// resets guanzhustatu, the label and the icon to not followed. Otherwise it shows the
		// message and leaves the state unchanged.
		final RequestParams params = new RequestParams();
		params.add("worker", workerid + "");
		params.add("vipuser", MyApplication.preferences.getInt(
				"user_id", 0)
				+ "");
		HttpUtil.post("deleteguanzhu",
				HttpUtil.USER_URL_TYPE, params, new MyJsonHttpResponseHandler(WorkerInfoActivity.this) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject object) {
						try {
							if (object.getInt("state") == 1) {
								AppUtils.showInfo(WorkerInfoActivity.this,
										object.getString("msg"));
								guanzhuanstatename.setText("关注");
								guanzhustatu = 2;
								guanzhuimage
										.setImageResource(R.drawable.concern_normal);
							} else {
								AppUtils.showInfo(WorkerInfoActivity.this,
										object.getString("msg"));
							}
						} catch (JSONException e) {

						}
						super.onSuccess(statusCode, headers, object);
					}

				});
	}

	// 获取工人评价列表(每页10条)
	public void requestEvaluateList(final int pagei, boolean cleardate) {

		// Clearing happens when the request is sent, but the adapter is only told after the
		// response arrives.
		if (cleardate)
			listOver.clear();
		RequestParams params = new RequestParams();
		params.add("worker", workerid + "");
		params.add("page", pagei + "");
		// Page size is fixed at 10 reviews.
		params.add("pagenum", "10");
		HttpUtil.post("getpjlist",
				HttpUtil.PUBLIC_URL_TYPE, params, new MyJsonHttpResponseHandler(WorkerInfoActivity.this) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject jsonObject) {

						try {
							if (jsonObject.getInt("state") == 1) {
								// "List" is read as a string and parsed again into a JSONArray
								// before the rows are converted and appended.
								JSONArray jsonArray = new JSONArray(jsonObject
										.getString("List"));
								listOver.addAll(JSONDataParse
										.parseWorkerCommentList(jsonArray));
							}

						} catch (JSONException e) {
							AppUtils.showInfo(WorkerInfoActivity.this, "获取数据失败！");
						}
						// These three steps run whether or not parsing succeeded, so the list is
						// redrawn, its height recomputed and the refresh spinner stopped even when
						// the server returns a non-1 state.
						Evalueadapter.notifyDataSetChanged();
						setListViewheight(ListViewEvaluate);
						scrollview.onRefreshComplete();
					}

				});
	}

}
