/*
 * Turns JSON arrays from server replies into lists of app beans, and posts two requests through
 * HttpUtil whose replies fill a bean later. Each list parser walks its array in order and reads
 * fixed keys from every element, so one element that lacks a key or has the wrong type throws
 * JSONException and the caller gets no list at all. The two request methods return an empty bean
 * at once and set its fields only inside the response handler. Callers must read those fields only
 * after the filled callback runs or the TextView changes.
 */
package com.example.maintainsteward.uitl;

import android.content.Context;
import android.widget.TextView;

import com.example.maintainsteward.bean.HomeItem;
import com.example.maintainsteward.bean.MessageInfo;
import com.example.maintainsteward.bean.MyActionActivity;
import com.example.maintainsteward.bean.OrderDetails;
import com.example.maintainsteward.bean.ShowServers;
import com.example.maintainsteward.bean.WorkerInfo;
import com.example.maintainsteward.ui.Banner;
import com.loopj.android.http.RequestParams;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainJsonUtil {

	/**
	 * 标签列表
	 */
	public static List<HomeItem> getbiaoqianlist(JSONArray ja)
			throws JSONException {
		// Output keeps the server's element order; an empty array gives an empty list.
		List<HomeItem> productCategoryList = new ArrayList<HomeItem>();
		for (int i = 0; i < ja.length(); i++) {
			productCategoryList.add(new HomeItem(ja.getJSONObject(i).getString(
					"biaoqianname"), ja.getJSONObject(i).getInt("ID")));

		}
		return productCategoryList;
	}

	/**
	 * 首页上面的广告列表
	 */
	public static LinkedList<Banner> getBannerNewsHome(JSONArray ja)
			throws JSONException {
		// A LinkedList is built because the declared return type is LinkedList, not List.
		LinkedList<Banner> productCategoryList = new LinkedList<Banner>();
		for (int i = 0; i < ja.length(); i++) {
			// The replace drops every backslash from the image string, so "a\/b.jpg" becomes
			// "a/b.jpg" before it reaches the Banner.
			productCategoryList.add(new Banner(ja.getJSONObject(i).getString(
					"image").replace("\\", ""), ja.getJSONObject(i).getInt(
					"id")));

		}
		return productCategoryList;
	}

	/**
	 * 首页标签下面的列表
	 */
	public static List<HomeItem> getTopNewsHome(JSONArray ja)
			throws JSONException {
		List<HomeItem> productCategoryList = new ArrayList<HomeItem>();
		for (int i = 0; i < ja.length(); i++) {
			// Each element gives three values to HomeItem, icon first and id last, unlike
			// getbiaoqianlist's two-argument form.
			productCategoryList.add(new HomeItem(ja.getJSONObject(i).getString(
					"icon"), ja.getJSONObject(i).getString("typename"), ja
					.getJSONObject(i).getInt("id")));

		}
		return productCategoryList;
	}

	/**
	 * 获取疑难杂症的信息
	 */
	public static List<ShowServers> getHotmessge(JSONArray ja)
			throws JSONException {
		List<ShowServers> productCategoryList = new ArrayList<ShowServers>();
		for (int i = 0; i < ja.length(); i++) {
			// Four values go to ShowServers here; getHottwoTypename uses its three-argument form
			// with a name and a unit-price string.
			productCategoryList.add(new ShowServers(ja.getJSONObject(i)
					.getString("images"), ja.getJSONObject(i).getString(
					"Infotitle"), ja.getJSONObject(i).getString("jianjie"), ja
					.getJSONObject(i).getInt("ID")));

		}
		return productCategoryList;
	}

	/**
	 * 首页的热门服务列表
	 */
	public static List<ShowServers> getHottwoTypename(JSONArray ja)
			throws JSONException {
		List<ShowServers> productCategoryList = new ArrayList<ShowServers>();
		for (int i = 0; i < ja.length(); i++) {
			productCategoryList.add(new ShowServers(ja.getJSONObject(i)
					.getString("Denominatedname"), ja.getJSONObject(i)
					.getString("escortunitprice"), ja.getJSONObject(i).getInt(
					"id")));

		}
		return productCategoryList;
	}

	// 服务详情: the order is filled when the reply arrives, and then filled runs
	public static OrderDetails requestOrderDetails(Context ctx,int orderid,final Runnable filled)
			throws JSONException {
		// The bean is returned before the reply arrives, so its fields hold defaults until
		// onSuccess sets them.
		final OrderDetails ordermodel = new OrderDetails();
		RequestParams params = new RequestParams();
		// The id is sent as a decimal string, e.g. 42 becomes "42".
		params.add("orderid", orderid + "");
		HttpUtil.post("getorderxiangxi", HttpUtil.PUBLIC_URL_TYPE, params,
				new MyJsonHttpResponseHandler(ctx) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try {
							// Only state 1 fills the order; any other state leaves it empty and
							// filled never runs.
							if (response.getInt("state") == 1) {
								// "List" must hold JSON array text; if it does not, the exception
								// is thrown before any setter, so nothing is filled.
								JSONArray Plobj = new JSONArray(
										response.getString("List"));
								ordermodel.setOrderID(response.getInt("id"));
								ordermodel.setOrderCode(response
										.getString("order_no"));
								ordermodel.setOrderMoney((float)response.getDouble("hejimoney"));
								ordermodel.setStartTime(response
										.getString("statustime"));
								ordermodel.setEndTime(response.getString("create_time"));
								ordermodel.setOrderTitle(response.getString("potion"));
								ordermodel.setOrderstate(response.getInt("status"));
								ordermodel.setOrderphone(response.getString("contacts"));
								// Runs only after every setter above succeeded, so the callback
								// always sees a complete order.
								filled.run();
							}
						} catch (JSONException e) {
							// Parse errors are only printed, and the caller gets no signal besides
							// filled not running.
							e.printStackTrace();
						}
					}
				});
		return ordermodel;
	}
	// 获取单个售后人员详细信息: the worker is filled when the reply arrives, and name then shows the name
	public static WorkerInfo getWokerIf(Context ctx, int workerid, final TextView name)
			throws JSONException {
		// Like ordermodel above, this object is empty when returned and is filled only inside
		// onSuccess.
		final WorkerInfo workerInfo = new WorkerInfo();
		RequestParams params = new RequestParams();
		params.add("worker", workerid + "");
		HttpUtil.post("getworker", HttpUtil.PUBLIC_URL_TYPE, params,
				new MyJsonHttpResponseHandler(ctx) {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try {
							if (response.getInt("state") == 1) {
								workerInfo.setTotalorder(response.getInt("totalorder"));
								workerInfo.setWorkerNumber(response
										.getString("phone_number"));
								workerInfo.setWorkeID(response.getInt("id"));
								workerInfo.setWorkerName(response
										.getString("name"));
								workerInfo.setWorkerTypeEditie(response
										.getString("type"));
								workerInfo.setWorkerImage(response
										.getString("icon"));
								workerInfo.setSex(response.getInt("gender"));
								workerInfo.setWorkerImage(response
										.getString("icon"));
								workerInfo.setWorknum(response
										.getString("worknum"));
								workerInfo.setYinxiang(response
										.getString("yinxiang"));
								workerInfo.setGradeid(response.getInt("grade"));
								// The name is shown only after all fields parsed; a failed key
								// leaves the TextView unchanged.
								name.setText(workerInfo.getWorkerName());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// The parent handler runs after the parsing, whether or not state was 1.
						super.onSuccess(statusCode, headers, response);
					}
				});
		return workerInfo;
	}
	/**
	 * 获取我的关注
	 */
	public static List<MyActionActivity> getAatentionList(JSONArray ary)
			throws JSONException {

		List<MyActionActivity> list = new ArrayList<MyActionActivity>();
		for (int i = 0; i < ary.length(); i++) {
			// Each element is read once into obj, and four keys are copied into a new
			// MyActionActivity.
			JSONObject obj = ary.getJSONObject(i);
			MyActionActivity myAction = new MyActionActivity();
			myAction.setId(obj.getInt("id"));
			myAction.setWorkername(obj.getString("name"));
			myAction.setiImage(obj.getString("icon"));
			myAction.setWorkertypename(obj.getString("type"));
			list.add(myAction);
		}
		return list;
	}
	/**
	 * 获取我的售后人员
	 */
	public static List<WorkerInfo> getWorkerList(JSONArray ary)
			throws JSONException {
		List<WorkerInfo> list = new ArrayList<WorkerInfo>();
		for (int i = 0; i < ary.length(); i++) {
			JSONObject obj = ary.getJSONObject(i);
			WorkerInfo workerInfo = new WorkerInfo();
			workerInfo.setWorkeID(obj.getInt("id"));
			workerInfo.setWorkerName(obj.getString("name"));
			workerInfo.setWorkerImage(obj.getString("icon"));
			workerInfo.setWorkerTypeEditie(obj.getString("type"));
			workerInfo.setGradeid(obj.getInt("grade"));
			workerInfo.setYinxiang(obj.getString("pingjia"));
			// The "nickname" value is stored through setWorkerNumber, so getWorkerNumber returns
			// it for these entries.
			workerInfo.setWorkerNumber(obj.getString("nickname"));
			workerInfo.setHxloginname(obj.getString("hxloginname"));
			list.add(workerInfo);
		}
		return list;
	}
	/**
	 * 获取我的售后人员（地图）
	 */
	public static List<WorkerInfo> getWorkerMapList(JSONArray ary,List<WorkerInfo> listmap)
			throws JSONException {
		// Holds the distance after dividing by 1000 and rounding to two decimals.
		double shus;
		List<WorkerInfo> list = new ArrayList<WorkerInfo>();
		for (int i = 0; i < ary.length(); i++) {
			JSONObject obj = ary.getJSONObject(i);
			WorkerInfo workerInfo = new WorkerInfo();
			// Linear search by id; the first worker in listmap with a matching id is used, and
			// with no match workerlong keeps its default.
			for(int k=0;k<listmap.size();k++){
				if(obj.getInt("id")==listmap.get(k).getWorkeID()){
					// The int cast drops the fraction first, e.g. 1234.7 becomes 1234, then 1.234,
					// then "1.23", then 1.23.
					int juli = (int) listmap.get(k).getWorkerlong();
					double shu = juli / 1000.0;
					// Locale.ROOT keeps '.' as the separator so Double.valueOf can parse the text;
					// a comma locale would make it throw NumberFormatException.
					DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
					shus = Double.valueOf(df.format(shu));
					// Values that round to 0.00 are stored as 0, e.g. 4 becomes 0.004, then
					// "0.00", then 0.
					if(shus<0.01){
						workerInfo.setWorkerlong(0);
					}else{
						workerInfo.setWorkerlong(shus);
					}
					break;
				}
			}
			// The other fields are copied from obj whether or not a distance match was found.
			workerInfo.setWorkeID(obj.getInt("id"));
			workerInfo.setWorkerName(obj.getString("name"));
			workerInfo.setWorkerImage(obj.getString("icon"));
			workerInfo.setWorkerTypeEditie(obj.getString("type"));
			workerInfo.setGradeid(obj.getInt("grade"));
			workerInfo.setYinxiang(obj.getString("pingjia"));
			workerInfo.setWorkerNumber(obj.getString("nickname"));
			workerInfo.setHxloginname(obj.getString("hxloginname"));
			list.add(workerInfo);
		}
		return list;
	}
	public static List<MessageInfo> getMessageList(JSONArray ary)
			throws JSONException {
		List<MessageInfo> list = new ArrayList<MessageInfo>();
		for (int i = 0; i < ary.length(); i++) {
			JSONObject obj = ary.getJSONObject(i);
			MessageInfo mInfo = new MessageInfo();
			// All five keys are required; a missing one throws and discards the whole list.
			mInfo.setId(obj.getInt("id"));
			mInfo.setJianjie(obj.getString("jianjie"));
			mInfo.settTile(obj.getString("Infotitle"));
			mInfo.setcContent(obj.getString("InfoContent"));
			mInfo.settTime(obj.getString("InfoDate"));
			list.add(mInfo);
		}
		return list;
	}

}
