/*
 * Data holder for one cash coupon: an id, an amount, and start and end times kept as strings.
 * CashCouponListAdpater reads these to build each row, printing the times exactly as stored.
 */
package com.example.maintainsteward.bean;

/**
 * 现金券
 */
public class CashCoupon {
	private int id;
	private double money;// 金额
	private String startTime;// 开始时间
	private String endTime;// 结束时间

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
}
