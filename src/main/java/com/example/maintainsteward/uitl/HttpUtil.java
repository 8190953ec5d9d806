/*
 * Shared asynchronous HTTP access to the service. One static AsyncHttpClient with a 10 second
 * timeout serves every request. Each get and post overload builds the URL from a method name and a
 * URL type with getRequestUrlString, then hands the request and its handler to the client, which
 * reports the response to the handler asynchronously. The overloads differ only in the handler
 * type they accept.
 */
package com.example.maintainsteward.uitl;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 已经封装好的,网络异步请求的工具类
 *
 */
public class HttpUtil {
    public static final int PUBLIC_URL_TYPE = 0;
    public static final int USER_URL_TYPE = 1;

    /**
     * Created once per class load and shared by all callers, so settings changed through getClient
     * apply to every later request.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();

    //静态块只执行一次，设定超时时间为10秒
    static {
        // The value is in milliseconds, so 10000 is 10 seconds.
        client.setTimeout(10000);
    }

    /**
     * get方法请求数据
     * @param methodName
     * @param urlType
     * @param res
     */
    public static void get(String methodName, int urlType, AsyncHttpResponseHandler res) {
        // Returns at once; the outcome arrives later through the handler's callbacks.
        client.get(getRequestUrlString(methodName, urlType), res);
    }

    public static void post(String methodName, int urlType, RequestParams params,
                            AsyncHttpResponseHandler res) {
        client.post(getRequestUrlString(methodName, urlType), params, res);
    }

    /**
     * get方法请求json响应数据
     * @param methodName
     * @param urlType
     * @param res
     */
    public static void get(String methodName, int urlType, JsonHttpResponseHandler res) {
        // Because JsonHttpResponseHandler is an AsyncHttpResponseHandler, Java picks this more
        // specific overload for JSON handlers at compile time; the behaviour is the same.
        client.get(getRequestUrlString(methodName, urlType), res);
    }

    /**
     * post方法请求json响应数据
     * @param methodName
     * @param urlType
     * @param params
     * @param res
     */
    public static void post(String methodName, int urlType, RequestParams params,
                            JsonHttpResponseHandler res) {
        // params may carry form fields or files, as RequestParams allows.
        client.post(getRequestUrlString(methodName, urlType), params, res);
    }

    /**
     * get方法请求图片（下载图片）
     * @param methodName
     * @param urlType
     * @param bHandler
     */
    public static void get(String methodName, int urlType, BinaryHttpResponseHandler bHandler) {
        // The binary handler receives the raw response bytes, for example image data.
        client.get(getRequestUrlString(methodName, urlType), bHandler);
    }
    //仿单例, 以后通过client访问请求, 里面的执行方法可以自己定义
    public static AsyncHttpClient getClient() {
        return client;
    }
    /** 获取请求地址  */
    public static String getRequestUrlString(String methodName, int typeid) {
        // Only 0 selects the public path; 1 and any other value fall through to the member path.
        if (typeid == PUBLIC_URL_TYPE) {
            // GlobalConsts.URL is read on every call, so reassigning it affects the next request.
            // For example, "getbanner" with type 0 becomes URL +
            // "Publicwebservice.asmx/getbanner".
            return GlobalConsts.URL + GlobalConsts.URL_TY + methodName;
        }
        return GlobalConsts.URL + GlobalConsts.URL_CK + methodName;
    }
}
