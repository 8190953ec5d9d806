/*
 * Shows nearby workers either on an AMap map or in a pull-to-refresh list. Creating the view
 * builds the map and starts continuous location. Each successful fix moves the camera and runs a
 * nearby-user distance search, whose results become markers, a comma-separated workIds string and
 * a distances map. That string drives paged posts to the getfaxian endpoint, which fill list
 * through WorkerAdapter. The page counter, workIds, list and distances are shared by the location,
 * search, network-change and pull-to-refresh callbacks. Registration with NetBroadcastReceiver
 * lets connectivity changes restart location and reload page 1.
 */
package com.example.maintainsteward.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.Circle;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.nearby.NearbyInfo;
import com.amap.api.services.nearby.NearbySearch;
import com.amap.api.services.nearby.NearbySearchFunctionType;
import com.amap.api.services.nearby.NearbySearchResult;
import com.example.maintainsteward.MyApplication;
import com.example.maintainsteward.R;
import com.example.maintainsteward.adapter.WorkerAdapter;
import com.example.maintainsteward.bean.WorkerInfo;
import com.example.maintainsteward.ui.CustomProgressDialog;
import com.example.maintainsteward.uitl.AppUtils;
import com.example.maintainsteward.uitl.HttpUtil;
import com.example.maintainsteward.uitl.MainJsonUtil;
import com.example.maintainsteward.uitl.MyJsonHttpResponseHandler;
import com.example.maintainsteward.uitl.NetBroadcastReceiver;
import com.example.maintainsteward.uitl.NetUtil;
import com.example.maintainsteward.uitl.Tools;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click, location, nearby-search and network-change listener, so every one of
 * those callbacks reads and writes the same fields.
 */
public class FindFreagment extends Fragment implements
        View.OnClickListener, AMapLocationListener, NearbySearch.NearbyListener,
        NetBroadcastReceiver.netEventHandler {

    private MapView mapView;
    private AMap aMap;

    private UiSettings mUiSettings;// 定义一个UiSettings对象

    /**
     * Created in setUpMap, so onPause, onDestroy and onNetChange depend on onCreateView having run
     * first.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;

    private NearbySearch mNearbySearch;
    private PullToRefreshListView mListView;
    private WorkerAdapter adapter;
    private List<WorkerInfo> list = new ArrayList<WorkerInfo>();

    private Circle circle;

    private TextView workList;
    private TextView workMap;

    private CustomProgressDialog dialog;
    /**
     * Next getfaxian page to request; page 1 clears the list before rows are added, higher pages
     * append.
     */
    private int page = 1;
    private double longitude;
    private double latitude;
    private LatLonPoint lp;
    private int radius = 10000;
    /**
     * Zoom level used both for the initial camera and for each successful location fix.
     */
    private float zoom = 12;
    /**
     * Comma-separated user IDs from the last successful nearby search, such as "12,15", or "" when
     * none; sent as the worker parameter.
     */
    private String workIds = "";
    /**
     * Maps user ID to distance from search results and is shared with WorkerAdapter; entries are
     * added or overwritten but never removed, so IDs from earlier searches remain.
     */
    private HashMap<String, Integer> distances = new HashMap<String, Integer>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_find_freagment, container,
                false);
        initView(v);
        mapView = (MapView) v.findViewById(R.id.map);
        // MapView needs its lifecycle forwarded: onCreate here, and onResume, onPause,
        // onSaveInstanceState and onDestroy in the overrides below.
        mapView.onCreate(savedInstanceState);
        dialog = new CustomProgressDialog(getActivity());
        // Keeps the dialog returned by createDialog in place of the instance just constructed.
        dialog = dialog.createDialog(getActivity());

        // Stays registered until onDestroy removes it, so onNetChange can fire while the fragment
        // exists.
        com.example.maintainsteward.uitl.NetBroadcastReceiver.mListeners
                .add(this);

        // Must run after mapView is assigned, because initMap reads the map from it.
        initMap();
        return v;
    }

    private void initView(View v) {
        workList = (TextView) v.findViewById(R.id.lie_find_qiehuan);
        workMap = (TextView) v.findViewById(R.id.lie_find_map);
        mListView = (PullToRefreshListView) v
                .findViewById(R.id.zixian_hotspot_listview);

        // BOTH allows pull-down to reload page 1 and pull-up to load the next page, once
        // addListener has attached the handlers.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new WorkerAdapter(getActivity(), list, distances);
        mListView.setAdapter(adapter);
        // Shows the refreshing state at once; it ends only when a getfaxian response calls
        // onRefreshComplete.
        mListView.setRefreshing();

        workList.setOnClickListener(this);
        workMap.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.lie_find_qiehuan:// 列表显示
            mapView.setVisibility(View.GONE);
            workList.setVisibility(View.GONE);
            workMap.setVisibility(View.VISIBLE);
            // Pull handlers are attached only when switching to the list, and each switch replaces
            // the previous listener.
            addListener();
            break;
        case R.id.lie_find_map:// 地图显示
            dialog.setMessage("正在搜索...");
            dialog.show();
            // Clears old markers and IDs; the restarted location leads to a new fix, a fresh
            // search, new markers and page 1 of the list. The dialog closes only on a successful
            // fix.
            aMap.clear();
            workIds = "";
            mapView.setVisibility(View.VISIBLE);
            workMap.setVisibility(View.GONE);
            workList.setVisibility(View.VISIBLE);
            mLocationClient.startLocation();
            break;
        default:
            break;
        }
    }

    private void initMap() {
        // The map and its UiSettings are fetched once, while setUpMap still runs on every call.
        if (aMap == null) {
            aMap = mapView.getMap();
            mUiSettings = aMap.getUiSettings();// 实例化UiSettings类
        }
        setUpMap();
    }

    private void setUpMap() {
        // Fixed starting centre, shown until the first successful fix moves the camera.
        LatLng cenpt = new LatLng(34.223, 108.952);// 中心点
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(cenpt));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(zoom));
        aMap.setMyLocationEnabled(true);// 显示定位层并且可以触发定位

        mUiSettings.setScrollGesturesEnabled(true);// 可以拖动地图
        mUiSettings.setZoomGesturesEnabled(true);// 可以滑动放大缩小
        mUiSettings.setScaleControlsEnabled(true);// 显示比例尺
        mUiSettings.setZoomControlsEnabled(false);// 隐藏缩放按钮
        mUiSettings.setCompassEnabled(false);// 不显示指南针
        mUiSettings.setMyLocationButtonEnabled(false);// 不显示定位按钮
        aMap.setMyLocationEnabled(true);
        mLocationClient = new AMapLocationClient(getActivity());
        mLocationClient.setLocationListener(this);
        // 设置定位参数
        mLocationOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption
                .setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置是否需要显示地址信息
        mLocationOption.setNeedAddress(true);
        // 设置为持续定位
        mLocationOption.setOnceLocation(false);
        // 设置是否开启wifi扫描
        mLocationOption.setWifiActiveScan(true);
        // 不允许模拟位置
        mLocationOption.setMockEnable(false);
        // 设置定位间隔,单位毫秒
        mLocationOption.setInterval(5000);
        // 给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
        // Search results return through onNearbyInfoSearched on this fragment.
        mNearbySearch = NearbySearch.getInstance(getActivity());
        mNearbySearch.addNearbyListener(this);
    }

    /**
     * Builds a distance search around the given point; the answer arrives asynchronously in
     * onNearbyInfoSearched, which uses the latitude and longitude fields rather than these
     * parameters.
     */
    private void searchNearby(double latitude, double longitude) {
        NearbySearch.NearbyQuery query = new NearbySearch.NearbyQuery();
        // 设置周边搜索的中心点
        query.setCenterPoint(new LatLonPoint(latitude, longitude));
        // 设置坐标类型
        query.setCoordType(1);
        // 设置查询的半径
        query.setRadius(radius);
        // 设置查询的时间
        query.setTimeRange(10000);
        // 设置周边搜索的类型为距离搜索
        query.setType(NearbySearchFunctionType.DISTANCE_SEARCH);
        // 调用异步搜索接口
        mNearbySearch.searchNearbyInfoAsyn(query);
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A null fix is ignored; a non-zero error code is only logged, which leaves the dialog
        // open and starts no search.
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                latitude = amapLocation.getLatitude();
                longitude = amapLocation.getLongitude();
                dialog.dismiss();
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
                        latitude, longitude), zoom));// 定位到当前
                searchNearby(latitude, longitude);
            } else {
                // 显示错误信息，ErrCode是错误码，errInfo是错误信息
                String errText = "定位失败," + amapLocation.getErrorCode() + ": "
                        + amapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops location before destroying the client and the map, then releases the shared
        // NearbySearch instance and unregisters from network updates.
        mLocationClient.stopLocation();
        mapView.onDestroy();
        mLocationClient.onDestroy();
        NearbySearch.destroy();
        com.example.maintainsteward.uitl.NetBroadcastReceiver.mListeners.remove(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        // Location is not restarted in onResume; it starts again only from the map button or a
        // network change.
        mLocationClient.stopLocation();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onNearbyInfoSearched(NearbySearchResult nearbySearchResult,
            int resultCode) {
        // Markers are cleared on every result, so on a non-zero resultCode the map is left empty
        // while list and workIds keep their previous values.
        aMap.clear();
        if (resultCode == 0) {// 搜索成功
            workIds = "";
            // The application-wide IDs are cleared first and set again only after a non-empty
            // result.
            MyApplication.getInstance().setWorkIds("");
            if (nearbySearchResult != null
                    && nearbySearchResult.getNearbyInfoList() != null
                    && nearbySearchResult.getNearbyInfoList().size() > 0) {
                List<NearbyInfo> nearbyList = nearbySearchResult.getNearbyInfoList();
                for (int i = 0; i < nearbyList.size(); i++) {
                    String userId = nearbyList.get(i).getUserID();
                    int distance = nearbyList.get(i).getDistance();
                    double lat = nearbyList.get(i).getPoint().getLatitude();
                    double lng = nearbyList.get(i).getPoint().getLongitude();
                    // The distance is recorded for every entry, including any skipped by the check
                    // below.
                    distances.put(userId, distance);
                    // An entry whose user ID is "-1" gets no marker and is left out of workIds;
                    // any other ID is kept.
                    if (Integer.valueOf(userId) != -1 || !userId.equals("-1")) {
                        aMap.addMarker(new MarkerOptions()
                                .position(new LatLng(lat, lng))
                                .icon(BitmapDescriptorFactory
                                        .fromResource(R.drawable.location_01)));
                        workIds = workIds + userId + ",";
                    }
                }
                // Drops the trailing comma: "12,15," becomes "12,15"; no IDs stay "".
                workIds = workIds.substring(0, Math.max(workIds.length() - 1, 0));
                // Adds the marker at the device's own position carrying the worker count; "12,15"
                // gives 2.
                addMarkersToMap(latitude, longitude, workIds);
                // Starts again from page 1, which replaces the list.
                page = 1;
                getNearbyWorker(page);
                MyApplication.getInstance().setWorkIds(workIds);
            } else {
                // With no entries, only the own-position marker saying no workers were found is
                // drawn; the list is not reloaded and workIds stays "".
                addMarkersToMap(latitude, longitude, null);
            }
        }
    }

    @Override
    public void onNearbyInfoUploaded(int i) {

    }

    @Override
    public void onUserInfoCleared(int arg0) {

    }

    private void addMarkersToMap(double latitude, double longitude,
            String workerIds) {
        // The isEmpty test is what routes "" to the else branch, because "".split(",") has length
        // 1; for "12,15" the snippet reports 2 workers.
        if (workerIds != null && workerIds.split(",").length != 0
                && !workerIds.isEmpty()) {
            // Both branches place the centre marker at the last fix's position and open its info
            // window immediately.
            aMap.addMarker(
                    new MarkerOptions()
                            .position(new LatLng(latitude, longitude))
                            .title("搜索结果：")
                            .snippet(
                                    "周边发现" + workerIds.split(",").length
                                            + "个工人")
                            .draggable(true)
                            .icon(BitmapDescriptorFactory
                                    .fromResource(R.drawable.current)))
                    .showInfoWindow();
        } else {
            aMap.addMarker(new MarkerOptions()
                    .position(new LatLng(latitude, longitude)).title("搜索结果：")
                    .snippet("周边暂未发现工人").draggable(true)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.current)))
                    .showInfoWindow();
        }
    }

    private void getNearbyWorker(final int page) {
        RequestParams params = new RequestParams();
        // The worker parameter is always sent, holding "" when the search found no IDs.
        if (!workIds.equals("")) {
            params.put("worker", workIds);
        } else {
            params.put("worker", "");
        }
        params.put("page", page);
        // Ten workers per page.
        params.put("pagenum", "10");
        HttpUtil.post("getfaxian", HttpUtil.USER_URL_TYPE, params, new MyJsonHttpResponseHandler(
                getActivity()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                    JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // Tests the final page argument captured for this request, not the field, so a
                // later pull that changes page does not alter how this response is applied.
                if (page == 1) {
                    list.clear();
                }
                try {
                    // Only state 1 adds rows; any other state leaves the list unchanged, although
                    // a page-1 request has already cleared it.
                    switch (response.getInt("state")) {
                    case 1:
                        JSONArray array = new JSONArray(response
                                .getString("List"));
                        if (array.length() > 0) {
                            list.addAll(MainJsonUtil.getWorkerList(array));
                        } else {
                            // An empty page shows a notice, but page is not rolled back, so the
                            // next pull-up asks for the page after it.
                            AppUtils.showInfo(FindFreagment.this.getActivity(), "没有更多工人了");
                        }
                        break;
                    default:
                        break;
                    }
                    // Notifying the adapter and ending the refresh happen on both paths, including
                    // a JSON error, so the pull indicator always closes.
                    adapter.notifyDataSetChanged();
                    mListView.onRefreshComplete();
                } catch (JSONException e) {
                    e.printStackTrace();
                    adapter.notifyDataSetChanged();
                    mListView.onRefreshComplete();
                }
            }
        });
    }

    /** 添加监听器 **/
    private void addListener() {
        mListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        String label = Tools.getTime();
                        refreshView.getLoadingLayoutProxy()
                                .setLastUpdatedLabel(label);
                        // Pull-down resets to page 1, so the list is cleared when the reply
                        // arrives.
                        page = 1;
                        getNearbyWorker(page);// 调用数据请求方法
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Pull-up advances the shared counter before requesting.
                        page++;
                        getNearbyWorker(page);// 调用数据请求方法
                    }
                });
    }

    // 网络改变时调用
    @Override
    public void onNetChange() {
        // Location restarts on every change. When a network is present, page 1 is also
        // requested again with the existing workIds.
        mLocationClient.startLocation();
        // A state of 0 counts as no network, so only a notice is shown and no data is requested.
        if (NetUtil.getNetworkState(getActivity()) == 0) {
            AppUtils.showInfo(getActivity(), "网络已断开");
        } else {
            mLocationClient.startLocation();// 有网络的时候重新获取最新数据
            page = 1;
            getNearbyWorker(page);// 调用数据请求方法

        }
    }

}
