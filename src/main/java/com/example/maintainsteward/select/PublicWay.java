/*
 * Process-wide mutable statics: an int starting at 3 and an unsynchronized list of Activity
 * instances.
 */
package com.example.maintainsteward.select;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PublicWay 
{
	public static int num = 3;
	public static List<Activity> activityList = new ArrayList<>();
}
