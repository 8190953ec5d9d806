package com.example.maintainsteward.listener;

/**
 * 订单状态监听
 */
public interface OrderStateListener {
	// 订单被接
	void orderGet(int orderId);

	// 订单被抢
	void orderRobed(int orderId);

	// 订单取消
	void orderCancel(int orderId);

	// 维修人员到达
	void workerArrived(int orderId);

	// 服务费提交
	void submitServiceFee(int orderId);

	// 开始服务
	void startService(int orderId);

	// 完成服务
	void stopService(int orderId);

	// 支付成功
	void orderPaySuccess(int orderId);

	// 系统通知
	void systemtongzhi(int orderId);

	// 后台人员指定
	void backgroundOrder(int orderId);
}
