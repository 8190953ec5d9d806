/*
 * Shows a paged list of the user's orders, fetched from getorderlist with type 2 and ten orders
 * per page, in a pull-to-refresh list. onCreateView subscribes to an activity broadcast receiver,
 * GlobelController order events and the static NetBroadcastReceiver listener list, then requests
 * page 1. onDestroy removes those subscriptions. Pull-down, broadcasts, network changes and four
 * of the order events reload page 1, whose answer replaces listOver, while pull-up appends the
 * next page. The response handler edits listOver in place and then notifies the adapter that reads
 * it, and a tap opens an order screen chosen by the order's status.
 */
package com.example.maintainsteward.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.example.maintainsteward.GlobelController;
import com.example.maintainsteward.MyApplication;
import com.example.maintainsteward.R;
import com.example.maintainsteward.activity.OrserverProceedActivity;
import com.example.maintainsteward.activity.WaitOrderManagerActivity;
import com.example.maintainsteward.adapter.OrderOverAdapter;
import com.example.maintainsteward.bean.OrderDetails;
import com.example.maintainsteward.listener.OrderStateListener;
import com.example.maintainsteward.uitl.AppUtils;
import com.example.maintainsteward.uitl.HttpUtil;
import com.example.maintainsteward.uitl.MyJsonHttpResponseHandler;
import com.example.maintainsteward.uitl.NetBroadcastReceiver;
import com.example.maintainsteward.uitl.NetUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.LinkedList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//已完成订单
public class OverOrderFragment extends Fragment implements OrderStateListener,
        NetBroadcastReceiver.netEventHandler {
    private PullToRefreshListView listView;
    private OrderOverAdapter adapter;
    /**
     * The adapter receives this instance in initView and every response edits it, so it is cleared
     * and refilled rather than reassigned.
     */
    private LinkedList<OrderDetails> listOver = new LinkedList<OrderDetails>();
    /**
     * Page counter, starting at 1. Pull-down, broadcasts and events reset it to 1 and pull-up
     * adds one.
     */
    private int page = 1;
    private LinearLayout noDataView;// 没有数据时显示的视图

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container.
        View rootViews = inflater.inflate(R.layout.fragment_over_order,
                container, false);
        initView(rootViews);
        // 注册监听广播
        registerBoradcastReceiver();
        // 事件监听
        GlobelController.getInstance().addOrderStateListener(this);
        NetBroadcastReceiver.mListeners.add(this);
        // Must follow initView, which assigns the listView this configures.
        initListener();
        // First load of page 1; the response handler clears listOver and fills it.
        requestOrderList(page);
        return rootViews;
    }

    // 初始化视图
    private void initView(View rootViews) {
        noDataView = (LinearLayout) rootViews
                .findViewById(R.id.layout_no_data_comment);
        listView = (PullToRefreshListView) rootViews
                .findViewById(R.id.listView);
        adapter = new OrderOverAdapter(getActivity());
        adapter.setlist(listOver);
        // The adapter reads listOver, so later notifyDataSetChanged calls show the handler's
        // edits.
        listView.setAdapter(adapter);
        // Enters the refreshing state, which onRefreshComplete in the response handler ends.
        listView.setRefreshing();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            private Intent intent;

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position - 1 maps the row to listOver, so row 1 is index 0. Only status 1 opens
                // WaitOrderManagerActivity, with the id alone; every other status, 8 included,
                // opens OrserverProceedActivity with id and status.
                if (listOver.get(position - 1).getOrderstate() == 1) {
                    intent = new Intent(getContext(),
                            WaitOrderManagerActivity.class);
                    intent.putExtra("orderid", listOver.get(position - 1)
                            .getOrderID());
                } else {
                    intent = new Intent(getContext(),
                            OrserverProceedActivity.class);
                    intent.putExtra("orderid", listOver.get(position - 1)
                            .getOrderID());
                    intent.putExtra("orderstate", listOver.get(position - 1)
                            .getOrderstate());
                }
                getActivity().startActivity(intent);
            }

        });
    }

    private void initListener() {
        // BOTH enables the pull-down and pull-up callbacks below.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // The current abbreviated date and time becomes the last-updated label.
                String label = DateUtils.formatDateTime(getActivity(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Back to page 1, whose answer replaces the list.
                page = 1;
                requestOrderList(page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Advances before requesting, so with page 1 loaded pull-up fetches page 2 and
                // appends it. The counter stays advanced even if that page comes back empty.
                page++;
                requestOrderList(page);
            }
        });

    }

    /** Reloads from page 1, whose answer replaces the list. */
    private void reloadFirstPage() {
        // Resetting the field keeps pull-up paging in step after a reload.
        page = 1;
        requestOrderList(page);
    }

    /** 根据类型获取订单列表 */
    public void requestOrderList(final int page) {

        RequestParams params = new RequestParams();
        // Type 2 is the only parameter that differs from the type-1 list; userid falls back to 0
        // when none is stored.
        params.add("type", "2");
        params.add("userid", MyApplication.preferences.getInt("user_id", 0) + "");
        params.add("page", page + "");
        params.add("pagenum", "10");
        HttpUtil.post("getorderlist", HttpUtil.USER_URL_TYPE, params,
                new MyJsonHttpResponseHandler(getActivity()) {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        // Uses the page captured for this request. The clear comes before the
                        // state check, so a page-1 answer with another state leaves the list
                        // empty.
                        if (page == 1) {// 刷新
                            listOver.clear();
                        }
                        try {
                            // Only state 1 is parsed, with "List" read as a string and parsed into
                            // an array.
                            if (response.getInt("state") == 1) {
                                listView.setRefreshing();
                                JSONArray jsonArray = new JSONArray(
                                        response.getString("List"));
                                // A missing key throws JSONException and stops the loop, keeping
                                // the orders already appended from this answer.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray
                                            .getJSONObject(i);
                                    OrderDetails order = new OrderDetails();
                                    order.setOrderID(object.getInt("id"));
                                    order.setOrderCode(object
                                            .getString("order_no"));
                                    // The amount is narrowed from double to float.
                                    order.setOrderMoney((float) object
                                            .getDouble("hejimoney"));
                                    order.setStartTime(object
                                            .getString("create_time"));
                                    order.setEndTime(object
                                            .getString("statustime"));
                                    order.setOrderTitle(object
                                            .getString("potion"));
                                    order.setOrderstate(object
                                            .getInt("status"));
                                    order.setOrderphone(object.getString("contacts"));
                                    listOver.addLast(order);
                                }
                            }

                        } catch (JSONException e) {
                            AppUtils.showInfo(OverOrderFragment.this.getActivity(), "获取数据失败！");
                        }
                        // Runs after every onSuccess, also after a parse failure or another state,
                        // so the refresh indicator always ends.
                        adapter.notifyDataSetChanged();
                        setNoDataUIShow();
                        listView.onRefreshComplete();
                    }
                });
    }

    /**
     * orderGet, orderCancel, workerArrived, backgroundOrder, submitServiceFee and orderRobed leave
     * the list as it is.
     */
    @Override
    public void orderGet(int orderId) {

    }

    @Override
    public void orderCancel(int orderId) {

    }

    @Override
    public void workerArrived(int orderId) {

    }

    /**
     * systemtongzhi, orderPaySuccess, startService and stopService reload page 1.
     */
    @Override
    public void systemtongzhi(int orderId) {
        reloadFirstPage();
    }

    @Override
    public void orderPaySuccess(int orderId) {
        reloadFirstPage();
    }

    // 注册刷新和评价订单的广播
    private void registerBoradcastReceiver() {
        // The refresh and comment actions share one receiver that ignores which action arrived.
        IntentFilter myIntentFilter1 = new IntentFilter();
        myIntentFilter1.addAction("refesh.broadcast.action");
        myIntentFilter1.addAction("comment.order.broadcast.action");
        // registerReceiver
        getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the three registrations from onCreateView with the same receiver instance.
        getActivity().unregisterReceiver(mBroadcastReceiver);
        GlobelController.getInstance().removeOrderStateListener(this);
        NetBroadcastReceiver.mListeners.remove(this);
    }

    /**
     * Created at construction by the field initializer, so it exists before
     * registerBoradcastReceiver uses it.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 刷新列表
            reloadFirstPage();
        }
    };

    // 无数据时界面的处理。
    private void setNoDataUIShow() {
        // Exactly one of noDataView and listView is visible, judged on all loaded rows, so an
        // empty later page keeps earlier rows showing.
        boolean noData = listOver.size() == 0;
        noDataView.setVisibility(noData ? View.VISIBLE : View.GONE);
        listView.setVisibility(noData ? View.GONE : View.VISIBLE);

    }

    @Override
    public void backgroundOrder(int orderId) {

    }

    @Override
    public void submitServiceFee(int orderId) {

    }

    @Override
    public void onNetChange() {
        // A result of 0 from getNetworkState skips the reload and keeps the current rows.
        if (NetUtil.getNetworkState(getActivity()) != 0) {
            reloadFirstPage();
        }
    }

    @Override
    public void startService(int orderId) {
        reloadFirstPage();
    }

    @Override
    public void stopService(int orderId) {
        reloadFirstPage();
    }

    @Override
    public void orderRobed(int orderId) {

    }

}
