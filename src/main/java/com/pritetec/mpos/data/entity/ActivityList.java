/*
 * One static, shared, unsynchronized list of Activity instances, open to any code in the app.
 */
package com.pritetec.mpos.data.entity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 *                activity entity
 */
public class ActivityList {
	public static  List<Activity> activityList= new ArrayList<Activity>();
}
