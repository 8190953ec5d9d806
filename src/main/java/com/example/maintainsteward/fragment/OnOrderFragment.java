/*
 * Shows a paged list of the user's orders, fetched from getorderlist with type 1 and ten orders
 * per page, in a pull-to-refresh list. onCreateView builds the views and subscribes to three
 * sources of change: GlobelController order events, an activity broadcast receiver and the static
 * NetBroadcastReceiver listener list. It then requests page 1, and onDestroy removes all three
 * subscriptions. Every load goes through requestOrderList, whose response handler edits listOver
 * in place and then tells the adapter holding that same list to redraw. A page-1 answer replaces
 * the contents, later pages are appended, and tapping a row opens one of two activities chosen by
 * the order's status.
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
import com.example.maintainsteward.adapter.OrderjxStart;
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

/**
 * Lists orders requested with type "1". It reloads on order events, on refresh or cancel
 * broadcasts and on network changes, and each reload starts again from page 1.
 */
public class OnOrderFragment extends Fragment implements OrderStateListener,
        NetBroadcastReceiver.netEventHandler {

    private PullToRefreshListView listView;
    /**
     * The adapter receives this instance once in initView, and requestOrderList and
     * setNoDataUIShow work on it, so it is cleared and refilled rather than reassigned.
     */
    private LinkedList<OrderDetails> listOver = new LinkedList<OrderDetails>();
    private OrderjxStart adapter;
    /**
     * Toggled against listView by setNoDataUIShow after each response.
     */
    private LinearLayout noDataView;// 没有数据时显示的视图
    /**
     * Page counter, starting at 1. Pull-down and the event reloads reset it to 1 and pull-up
     * adds one.
     */
    private int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View rootView = inflater.inflate(R.layout.fragment_on_order, container,
                false);
        initView(rootView);
        // 事件监听
        GlobelController.getInstance().addOrderStateListener(this);
        // 注册刷新广播
        registerBoradcastReceiver();
        // 注册网络改变接口
        NetBroadcastReceiver.mListeners.add(this);
        // Must follow initView, which assigns the listView that initListener configures; before
        // that listView is null.
        initListener();
        // First load; its answer is handled later in the response handler, which clears listOver
        // because the page passed is 1.
        requestOrderList(page);
        return rootView;
    }

    // 初始化视图
    private void initView(View rootViews) {
        noDataView = (LinearLayout) rootViews
                .findViewById(R.id.layout_no_data_comment);
        listView = (PullToRefreshListView) rootViews
                .findViewById(R.id.listView);
        adapter = new OrderjxStart(getActivity());
        // The adapter reads the same LinkedList that the response handler fills, so
        // notifyDataSetChanged alone shows new rows.
        adapter.setlist(listOver);
        listView.setAdapter(adapter);
        // Puts the list into its refreshing state, which onRefreshComplete in the response handler
        // ends.
        listView.setRefreshing();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Reassigned on every click, so it only holds the intent of the latest tap.
            private Intent intent;

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Row positions run one ahead of listOver indexes, so the first order is at
                // position 1 and index 0. Status 1 or 8 opens WaitOrderManagerActivity with only
                // the order id, and any other status opens OrserverProceedActivity with the id and
                // the status.
                if (listOver.get(position - 1).getOrderstate() == 1
                        || listOver.get(position - 1).getOrderstate() == 8) {
                    intent = new Intent(getContext(),
                            WaitOrderManagerActivity.class);
                    intent.putExtra("orderid", listOver.get(position - 1)
                            .getOrderID());
                } else {
                    intent = new Intent(getContext(), OrserverProceedActivity.class);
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
        // BOTH enables pull-down and pull-up, which reach the two callbacks of the listener set
        // below.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // The current date and time, abbreviated, become the last-updated text shown under
                // the pull-down header.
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
                // Advances before requesting, so with page 2 loaded a pull-up asks for page 3 and
                // appends it. An empty answer leaves the rows unchanged but keeps the counter at
                // 3.
                page++;
                requestOrderList(page);
            }
        });

    }

    /** Reloads from page 1, whose answer replaces the list. */
    private void reloadFirstPage() {
        // Resets the field as well as passing 1, so the next pull-up continues with page 2.
        page = 1;
        requestOrderList(page);
    }

    /** 根据类型获取订单列表 */
    public void requestOrderList(final int page) {

        // All values are sent as strings; userid falls back to 0 when no user_id is stored, and
        // pagenum fixes the page size at ten.
        RequestParams params = new RequestParams();
        params.add("type", "1");
        params.add("userid", MyApplication.preferences.getInt("user_id", 0) + "");
        params.add("page", page + "");
        params.add("pagenum", "10");
        HttpUtil.post("getorderlist", HttpUtil.USER_URL_TYPE, params,
                new MyJsonHttpResponseHandler(getActivity()) {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        // page here is the final parameter captured when this request was sent,
                        // not the field. The clear comes before the state check, so a page-1
                        // answer whose state is not 1 leaves the list empty and shows the no-data
                        // view.
                        if (page == 1) {// 刷新
                            listOver.clear();
                        }
                        try {
                            // Only state 1 is parsed. "List" is read as a string and parsed again
                            // into an array.
                            if (response.getInt("state") == 1) {
                                listView.setRefreshing();
                                JSONArray jsonArray = new JSONArray(
                                        response.getString("List"));
                                // A missing or mistyped key throws JSONException and ends the
                                // loop, keeping the orders of this answer that were already
                                // appended.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray
                                            .getJSONObject(i);
                                    OrderDetails order = new OrderDetails();
                                    order.setOrderID(object.getInt("id"));
                                    order.setOrderCode(object
                                            .getString("order_no"));
                                    // The amount is read as a double and narrowed to float.
                                    order.setOrderMoney((float) object
                                            .getDouble("hejimoney"));
                                    order.setStartTime(object
                                            .getString("create_time"));
                                    order.setEndTime(object
                                            .getString("statustime"));
                                    order.setOrderTitle(object
                                            .getString("potion"));
                                    order.setOrderstate(object.getInt("status"));
                                    order.setOrderphone(object.getString("contacts"));
                                    listOver.addLast(order);
                                }
                            }

                        } catch (JSONException e) {
                            AppUtils.showInfo(OnOrderFragment.this.getActivity(), "获取数据失败！");
                        }
                        // These three steps run after every onSuccess, whatever the state or a
                        // parse failure, so the indicator always stops and the no-data view
                        // matches listOver.
                        adapter.notifyDataSetChanged();
                        setNoDataUIShow();
                        listView.onRefreshComplete();
                    }
                });
    }

    /**
     * Each order event except backgroundOrder and orderRobed reloads the first page instead of
     * changing the one order.
     */
    @Override
    public void orderGet(int orderId) {
        reloadFirstPage();
    }

    @Override
    public void orderCancel(int orderId) {
        reloadFirstPage();
    }

    @Override
    public void workerArrived(int orderId) {
        reloadFirstPage();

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
    public void orderPaySuccess(int orderId) {
        reloadFirstPage();
    }

    // 注册刷新和取消订单的广播
    private void registerBoradcastReceiver() {
        // Both actions reach the same receiver, which ignores the action and reloads page 1.
        IntentFilter myIntentFilter1 = new IntentFilter();
        myIntentFilter1.addAction("refesh.broadcast.action");
        myIntentFilter1.addAction("cancel.order.broadcast.action");
        // registerReceiver
        getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the receiver, listener and network registrations made in onCreateView, using the
        // same receiver instance on the same activity.
        getActivity().unregisterReceiver(mBroadcastReceiver);
        GlobelController.getInstance().removeOrderStateListener(this);
        NetBroadcastReceiver.mListeners.remove(this);
    }

    /**
     * A field initializer, so the receiver exists at construction, before
     * registerBoradcastReceiver uses it, even though it is declared further down.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 刷新列表
            reloadFirstPage();
        }
    };

    @Override
    public void systemtongzhi(int orderId) {
        reloadFirstPage();
    }

    // 无数据时界面的处理。
    private void setNoDataUIShow() {
        // Judged on the whole list after the response. An empty page 3 keeps the rows of pages 1
        // and 2, so the list stays visible, while an empty page 1 shows only noDataView.
        boolean noData = listOver.size() == 0;
        noDataView.setVisibility(noData ? View.VISIBLE : View.GONE);
        listView.setVisibility(noData ? View.GONE : View.VISIBLE);

    }

    @Override
    public void backgroundOrder(int orderId) {

    }

    @Override
    public void orderRobed(int orderId) {

    }

    @Override
    public void submitServiceFee(int orderId) {
        reloadFirstPage();

    }

    @Override
    public void onNetChange() {
        // Reloads only when getNetworkState returns a value other than 0; otherwise the current
        // rows stay.
        if (NetUtil.getNetworkState(getActivity()) != 0) {

            reloadFirstPage();
        }
    }

}
