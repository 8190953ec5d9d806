/*
 * Holds one message: an id, a title, content, a time string, a summary and an int type. The
 * four-argument constructor sets title, content, time and type, leaving id at 0 and jianjie null.
 * An empty instance is filled through setters.
 */
package com.example.maintainsteward.bean;

/**
 * Bean for  消息类型
 */
public class MessageInfo {
    /**
     * The id is set only through setId.
     */
    private int id;
	private String tTile;//标题
	private String cContent;//内容
	private String tTime;//时间
	private String jianjie;//简介
	/**
	 * The type is a plain int, and no values for it are defined in this class.
	 */
	private int tTypeid;//类型
	public MessageInfo(String titile, String content, String time,
			int typeid) {
		super();
		this.tTile = titile;
		this.cContent = content;
		this.tTime = time;
		this.tTypeid = typeid;
	}
	public MessageInfo() {
		super();
	}
	public String gettTile() {
		return tTile;
	}

	public void settTile(String titile) {
		tTile = titile;
	}

	public String getcContent() {
		return cContent;
	}

	public void setcContent(String content) {
		cContent = content;
	}

	public String gettTime() {
		return tTime;
	}

	public void settTime(String time) {
		tTime = time;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int gettTypeid() {
		return tTypeid;
	}

	public void settTypeid(int typeid) {
		tTypeid = typeid;
	}

	public String getJianjie() {
		return jianjie;
	}

	public void setJianjie(String jianjie) {
		this.jianjie = jianjie;
	}


}
