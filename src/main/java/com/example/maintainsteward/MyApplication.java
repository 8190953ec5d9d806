/*
 * Application subclass that, when the process starts, publishes itself and a private
 * SharedPreferences file through static fields and initialises the image loader and the chat UI
 * library. Activities add themselves with addActivities, and finishActivity closes all of them at
 * once. It also carries a few worker fields that callers set and read.
 */
package com.example.maintainsteward;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;

import com.example.maintainsteward.uitl.GlobalConsts;
import com.hyphenate.easeui.controller.EaseUI;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.LinkedList;
import java.util.List;

public class MyApplication extends Application {
	public static MyApplication instance;
	public static SharedPreferences preferences;
	public static String channel_id;
	private List<Activity> activityList = new LinkedList<Activity>();
	private int state;
	private int workerId;
	private String workerName;
	private String workIds;

	@Override
	public void onCreate() {
		super.onCreate();
		// instance and preferences are null until this runs; activities read
		// MyApplication.instance and MyApplication.preferences directly, not through getInstance.
		instance = this;
		preferences = getSharedPreferences(GlobalConsts.FILE_USER_INFO, MODE_PRIVATE);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		EaseUI.getInstance().init(this);
	}

	public static MyApplication getInstance() {
		return instance;
	}

	public void addActivities(Activity activity) {
		activityList.add(activity);
	}

	/**
	 * Finishes every registered activity in the order it was added, then empties the list. Nothing
	 * else removes entries, so the list grows with each addActivities call until this runs.
	 */
	public void finishActivity() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getWorkerId() {
		return workerId;
	}

	public void setWorkerId(int workerId) {
		this.workerId = workerId;
	}

	public String getWorkerName() {
		return workerName;
	}

	public void setWorkerName(String workerName) {
		this.workerName = workerName;
	}

	public void setWorkIds(String workIds) {
		this.workIds = workIds;
	}
}
