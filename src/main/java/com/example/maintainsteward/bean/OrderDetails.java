/*
 * Holds the details of one order: ids, a code, a title, an int state, start and end time strings,
 * a phone, a coordinate string, and a price breakdown. It implements Serializable, so a whole
 * instance can pass through Java object serialization. Four constructors fill different subsets of
 * the fields. The worker and VIP ids, the price parts, the description and the address are set
 * only through setters. No method here derives one field from another; every value is stored
 * exactly as given.
 */
package com.example.maintainsteward.bean;

import java.io.Serializable;

/**
 * Bean for 订单详情界面
 */
public class OrderDetails implements Serializable {

    private int orderID;
    private String orderCode;
    private String orderTitle;
    /**
     * The state is a bare int, and this class defines no meanings for its values.
     */
    private int orderstate;
    private String startTime;
    private String endTime;
    /**
     * The amount is a float, while hejimoney is a double and the price parts are strings, so
     * callers convert between these types themselves.
     */
    private float orderMoney;
    private String orderphone;
    /**
     * The coordinate is kept as one string and is not parsed here.
     */
    private String zuobiao;


    //价格分类
    private String guide_price;
    /**
     * The price parts are strings, so any arithmetic on them first needs parsing by the caller.
     */
    private String myprice;
    private String weixian;
    private String othemoney;
    private String yiwaibaoxian;
    /**
     * Nothing here sums the price parts into this total, so callers must keep it in step with
     * them.
     */
    private double hejimoney;
    private String miaoshu;
    private String aAddress;

    /**
     * The worker and VIP ids stay 0 unless their setters are called.
     */
    private int workerID;
    private int vipId;

    public String getGuide_price() {
        return guide_price;
    }

    public void setGuide_price(String guide_price) {
        this.guide_price = guide_price;
    }

    public double getHejimoney() {
        return hejimoney;
    }

    public void setHejimoney(double hejimoney) {
        this.hejimoney = hejimoney;
    }


    public String getMyprice() {
        return myprice;
    }

    public void setMyprice(String myprice) {
        this.myprice = myprice;
    }

    public String getWeixian() {
        return weixian;
    }

    public void setWeixian(String weixian) {
        this.weixian = weixian;
    }

    public String getOthemoney() {
        return othemoney;
    }

    public void setOthemoney(String othemoney) {
        this.othemoney = othemoney;
    }

    public String getYiwaibaoxian() {
        return yiwaibaoxian;
    }

    public void setYiwaibaoxian(String yiwaibaoxian) {
        this.yiwaibaoxian = yiwaibaoxian;
    }


    public String getMiaoshu() {
        return miaoshu;
    }

    public void setMiaoshu(String miaoshu) {
        this.miaoshu = miaoshu;
    }

    public String getaAddress() {
        return aAddress;
    }

    public void setaAddress(String aAddress) {
        this.aAddress = aAddress;
    }

    /**
     * This constructor sets only the code and the state, leaving every other field at its default.
     */
    public OrderDetails(String orderCode, int orderstate) {
        this.orderstate = orderstate;
        this.orderCode = orderCode;
    }

    /**
     * Sets the state, title, times and phone, while orderID and orderMoney stay 0.
     */
    public OrderDetails(int orderstates, String titles, String startTimes, String endTime, String orderphone) {
        this.orderstate = orderstates;
        this.orderTitle = titles;
        this.startTime = startTimes;
        this.endTime = endTime;
        this.orderphone = orderphone;
    }

    public OrderDetails() {
    }

    /**
     * Same as the five-argument form, plus the id and the price; the jiage argument becomes
     * orderMoney.
     */
    public OrderDetails(int orderid, float jiage, int orderstates, String titles, String startTimes, String endTime, String orderphone) {
        this.orderID = orderid;
        this.orderMoney = jiage;
        this.orderstate = orderstates;
        this.orderTitle = titles;
        this.startTime = startTimes;
        this.endTime = endTime;
        this.orderphone = orderphone;
    }

    public int getOrderID() {
        return orderID;
    }

    public void setOrderID(int orderID) {
        this.orderID = orderID;
    }

    public int getVipId() {
        return vipId;
    }

    public void setVipId(int vipId) {
        this.vipId = vipId;
    }

    public int getWorkerID() {
        return workerID;
    }

    public void setWorkerID(int workerID) {
        this.workerID = workerID;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public float getOrderMoney() {
        return orderMoney;
    }

    public void setOrderMoney(float orderMoney) {
        this.orderMoney = orderMoney;
    }

    public String getZuobiao() {
        return zuobiao;
    }

    public void setZuobiao(String zuobiao) {
        this.zuobiao = zuobiao;
    }

    public int getOrderstate() {
        return orderstate;
    }

    public void setOrderstate(int orderstate) {
        this.orderstate = orderstate;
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

    public String getOrderphone() {
        return orderphone;
    }

    public void setOrderphone(String orderphone) {
        this.orderphone = orderphone;
    }

    public String getOrderTitle() {
        return orderTitle;
    }

    public void setOrderTitle(String orderTitle) {
        this.orderTitle = orderTitle;
    }


}
