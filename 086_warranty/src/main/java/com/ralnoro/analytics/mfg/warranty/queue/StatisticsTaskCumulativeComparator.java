/*
 * Orders task statistics entries by their task class path using a comparator from WebUtil. If a
 * cast or the comparison throws, it prints the message and returns 0, so that pair is treated as
 * equal and the sort continues.
 */
package com.ralnoro.analytics.mfg.warranty.queue;

import com.ralnoro.analytics.mfg.warranty.apwebapp.util.WebUtil;
import com.ralnoro.analytics.mfg.warranty.queue.task.StatisticsTaskCumulative;

import java.util.Comparator;

public class StatisticsTaskCumulativeComparator implements Comparator {
	private Comparator comparator = null;
	public StatisticsTaskCumulativeComparator(String locale){
		// The comparator is obtained once per instance; StatisticsJobManager passes a null locale.
		comparator = WebUtil.getComparator(locale, true);
	}

	public int compare(Object o1, Object o2) {
		int compareValue = 0;
		try{
			StatisticsTaskCumulative taskStats1 = (StatisticsTaskCumulative)o1;
			StatisticsTaskCumulative taskStats2 = (StatisticsTaskCumulative)o2;
			compareValue = comparator.compare(taskStats1.getTaskClassPath(), taskStats2.getTaskClassPath());
		}catch (Exception e){
			System.out.println("Failed to sort task queue: " + e.getLocalizedMessage());
		}
		return compareValue;
	}
}
