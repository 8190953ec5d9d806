/*
 * Keeps one process-wide list of order state listeners and passes each order event on to them.
 * Callers register with addOrderStateListener and unregister with removeOrderStateListener. Each
 * notify method calls one matching listener callback with the order id, on every registered
 * listener in the order they were added.
 */
package com.example.maintainsteward;

import com.example.maintainsteward.listener.OrderStateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局管理工具类
 * 
 */
public class GlobelController {
	/**
	 * Created eagerly when the class loads, so getInstance needs no locking and always returns
	 * this same object.
	 */
	private static GlobelController instance = new GlobelController();
	//维护一个订单状态监听器的列表
	private List<OrderStateListener> orderStateListeners = new ArrayList<OrderStateListener>();

	private GlobelController() {
	};

	public static GlobelController getInstance() {
		return instance;
	}
	
	//添加订单状态监听
	public void addOrderStateListener(OrderStateListener orderStateListener) {
		// The contains check keeps a listener from being added twice, so one event never reaches
		// the same listener twice.
		if (!orderStateListeners.contains(orderStateListener)) {
			orderStateListeners.add(orderStateListener);
		}
	}

	//取消订单状态监听
	public void removeOrderStateListener(OrderStateListener orderStateListener) {
		if (orderStateListeners.contains(orderStateListener)) {
			orderStateListeners.remove(orderStateListener);
		}
	}

	//订单被接
	public void notifyOrderGet(int orderId) {
		// The list is walked with its own iterator, so a listener that adds or removes listeners
		// from inside its callback makes ArrayList throw ConcurrentModificationException.
		for (OrderStateListener listener : orderStateListeners) {
			listener.orderGet(orderId);
		}
	}

		//订单取消
	public void notifyOrderCancel(int orderId) {
		for (OrderStateListener listener : orderStateListeners) {
			listener.orderCancel(orderId);
		}
	}

		//维修人员到达
	public void notifyWorkerArrived(int orderId) {
		for (OrderStateListener listener : orderStateListeners) {
			listener.workerArrived(orderId);
		}
	}

		//服务费提交
	public void notifySubmitServiceFee(int orderId) {
		for (OrderStateListener listener : orderStateListeners) {
			listener.submitServiceFee(orderId);
		}
	}

	//	开始服务
	public void notifyOrderService(int orderId) {
		// This notify method triggers the listener's startService callback.
		for (OrderStateListener listener : orderStateListeners) {
			listener.startService(orderId);
		}
	}
	//完成服务
	public void notifyOrderStop(int orderId) {
		// This notify method triggers the listener's stopService callback.
		for (OrderStateListener listener : orderStateListeners) {
			listener.stopService(orderId);
		}
	}

	//支付成功
	public void notifyOrderPaySuccess(int orderId) {
		for (OrderStateListener listener : orderStateListeners) {
			listener.orderPaySuccess(orderId);
		}
	}
	//系统通知
	public void notifysystemtongzhi(int orderId) {
		for (OrderStateListener listener : orderStateListeners) {
			listener.systemtongzhi(orderId);
		}
	}
	//后台人员指定
	public void notifyBackgroundOrder(int orderId) {
		for (OrderStateListener listener : orderStateListeners) {
			listener.backgroundOrder(orderId);
		}
	}
	//订单被抢
	public void notifyRobOrder(int orderId) {
		for (OrderStateListener listener : orderStateListeners) {
			listener.orderRobed(orderId);
		}
	}
}
