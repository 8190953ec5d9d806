/*
 * Holds a service tag or project: an int id, an image string, a title, content, and start and end
 * time strings. The class has no no-argument constructor, so each instance comes from one of its
 * three constructors. Each constructor leaves some fields at default: the project form has no
 * image or times, and the time form has no id.
 */
package com.example.maintainsteward.bean;

/**
 * Project Bean
 *展示服务的标签
 */
public class ShowServers {
	private int iId;//服务的ID
	private String iImage;//标签的图片
	private String title;//标签的标题
	private String cContent;//标签的内容
	private String tTimesStart;//开始的时间
	private String tTimeEnd;//结束的时间

	//展示技师标签的构造方法
	public ShowServers(String iamge,String title,String content,int iId){
		this.iImage=iamge;
		this.title=title;
		this.cContent=content;
		this.iId=iId;
	}
	//展示技师标项目的构造方法
	public ShowServers(String title,String content,int iId){
		this.title=title;
		this.cContent=content;
		this.iId=iId;
	}
	//展示时间
	public ShowServers(String iamge,String title,String content,String startTime,String endtime){
		this.iImage=iamge;
		this.title=title;
		this.cContent=content;
		this.tTimesStart=startTime;
		this.tTimeEnd=endtime;
	}

	public int getiId() {
		return iId;
	}

	public void setiId(int iId) {
		this.iId = iId;
	}

	public String getiImage() {
		return iImage;
	}

	public void setiImage(String iImage) {
		this.iImage = iImage;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getcContent() {
		return cContent;
	}

	public void setcContent(String cContent) {
		this.cContent = cContent;
	}

	public String gettTimesStart() {
		return tTimesStart;
	}

	public void settTimesStart(String tTimesStart) {
		this.tTimesStart = tTimesStart;
	}

	public String gettTimeEnd() {
		return tTimeEnd;
	}

	public void settTimeEnd(String tTimeEnd) {
		this.tTimeEnd = tTimeEnd;
	}
}
