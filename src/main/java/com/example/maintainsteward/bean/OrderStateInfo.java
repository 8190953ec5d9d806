/*
 * One step in an order's progress: a state code and a time string that can be read back, plus info
 * and order ids that can only be set.
 */
package com.example.maintainsteward.bean;

/**
 * 订单流程的一步
 */
public class OrderStateInfo {
	private int infoId;
	private int orderId;
	private int orderState;// 订单状态
	private String time;// 时间

	public void setInfoId(int infoId) {
		this.infoId = infoId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public int getOrderState() {
		return orderState;
	}

	public void setOrderState(int orderState) {
		this.orderState = orderState;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
