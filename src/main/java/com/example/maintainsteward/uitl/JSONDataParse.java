/*
 * Converts server JSON arrays into lists of CashCoupon or EvaluepteBean. Each method walks the
 * array in order, reads every element as an object, copies named fields into a new bean and
 * appends it. The strict org.json getters throw JSONException when a key is missing or has the
 * wrong type, which ends the whole parse with no partial list. An empty array yields an empty
 * list.
 */
package com.example.maintainsteward.uitl;

import com.example.maintainsteward.bean.CashCoupon;
import com.example.maintainsteward.bean.EvaluepteBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONDataParse {
	public static List<CashCoupon> parseCashCouponList(JSONArray jsonArray)
			throws JSONException {
		List<CashCoupon> cashCouponList = new ArrayList<CashCoupon>();
		// Output order matches the array order, one bean per element.
		for (int i = 0; i < jsonArray.length(); i++) {
			CashCoupon cashCoupon = new CashCoupon();
			JSONObject jObject = jsonArray.getJSONObject(i);
			cashCoupon.setId(jObject.getInt("ID"));
			// The key "monery" is read as it stands; it must match the server's field name
			// exactly.
			cashCoupon.setMoney(jObject.getDouble("monery"));
			// Times are kept as the server's raw strings, with no date parsing.
			cashCoupon.setStartTime(jObject.getString("addtime"));
			cashCoupon.setEndTime(jObject.getString("endtime"));
			cashCouponList.add(cashCoupon);
		}
		return cashCouponList;
	}
	/**
	 * 解析用户对订单的评论评论内容list
	 */
	public static List<EvaluepteBean> parseCommentList(JSONArray jsonArray)
			throws JSONException {
		// Order comments also carry the numeric order id, which the worker comment parser below
		// does not read.
		List<EvaluepteBean> evaluepteList = new ArrayList<EvaluepteBean>();
		for (int i = 0; i < jsonArray.length(); i++) {
			EvaluepteBean evaluepteBean = new EvaluepteBean();
			JSONObject jObject = jsonArray.getJSONObject(i);
			// Server keys are lowercase here, unlike "ID" in the coupon parser; keys are
			// case-sensitive.
			evaluepteBean.setCommentId(jObject.getInt("id"));
			evaluepteBean.setOrderId(jObject.getInt("orderid"));
			evaluepteBean.setOrderCode(jObject.getString("orderbianhao"));
			evaluepteBean.setGrade(jObject.getInt("grade"));
			evaluepteBean.setCreateTime(jObject.getString("create_time"));
			evaluepteBean.setContent(jObject.getString("nurscontent"));
			evaluepteBean.setImage(jObject.getString("image"));
			evaluepteList.add(evaluepteBean);
		}
		return evaluepteList;
	}
	/**
	 * 解析用户对师傅的评论内容list
	 */
	public static List<EvaluepteBean> parseWorkerCommentList(JSONArray jsonArray)
			throws JSONException {
		// Same mapping as parseCommentList except "orderid" is not read, so orderId keeps whatever
		// default the bean gives it.
		List<EvaluepteBean> evaluepteList = new ArrayList<EvaluepteBean>();
		for (int i = 0; i < jsonArray.length(); i++) {
			EvaluepteBean evaluepteBean = new EvaluepteBean();
			JSONObject jObject = jsonArray.getJSONObject(i);
			evaluepteBean.setCommentId(jObject.getInt("id"));
			evaluepteBean.setOrderCode(jObject.getString("orderbianhao"));
			evaluepteBean.setGrade(jObject.getInt("grade"));
			evaluepteBean.setCreateTime(jObject.getString("create_time"));
			evaluepteBean.setContent(jObject.getString("nurscontent"));
			// "image" must be present as a key for every element, or the whole list fails to
			// parse.
			evaluepteBean.setImage(jObject.getString("image"));
			evaluepteList.add(evaluepteBean);
		}
		return evaluepteList;
	}

}
