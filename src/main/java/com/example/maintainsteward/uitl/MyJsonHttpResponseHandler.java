/*
 * A base callback for async-http JSON requests. It keeps a context only to show a network-error
 * toast on failure; success does nothing unless a subclass overrides it.
 */
package com.example.maintainsteward.uitl;

import android.content.Context;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 网络请求的回调, 请求失败时提示用户
 */
public class MyJsonHttpResponseHandler extends JsonHttpResponseHandler {
	protected Context context;

	public MyJsonHttpResponseHandler(Context context) {
		this.context = context;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		AppUtils.showInfo(context, "网络异常,请稍后重试");
	}

	/**
	 * Both failure variants show the same toast, whichever one the library calls for the failed
	 * response.
	 */
	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		AppUtils.showInfo(context, "网络异常,请稍后重试");
	}
}
