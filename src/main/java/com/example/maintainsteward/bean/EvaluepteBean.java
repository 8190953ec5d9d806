/*
 * Holds one order review: the comment and order ids, the order code, a star grade, the creation
 * time, the text and an image string. Every field except commentId has both a getter and a setter.
 */
package com.example.maintainsteward.bean;

/**
 * 订单评价
 */
public class EvaluepteBean {
	/**
	 * Has a setter but no getter, so it can be filled but not read back through this class.
	 */
	private int commentId;// 评价ID
	private int orderId;// 订单ID
	private String orderCode;// 订单编号
	private int grade;// 星级
	private String createTime;// 评价时间
	private String content;// 评价内容
	private String image;// 图片,逗号分隔

	public void setCommentId(int commentId) {
		this.commentId = commentId;
	}

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public int getGrade() {
		return grade;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
