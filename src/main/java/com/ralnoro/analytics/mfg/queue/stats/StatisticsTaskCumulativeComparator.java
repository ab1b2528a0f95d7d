/*
 * Orders task statistics by their task class name, using a comparator that the shared compare
 * utility returns for the given locale.
 */
package com.ralnoro.analytics.mfg.queue.stats;

import com.ralnoro.analytics.mfg.queue.misc.CompareUtil;

import java.util.Comparator;

public class StatisticsTaskCumulativeComparator implements Comparator<StatisticsTaskCumulative> {

    private Comparator comparator = null;

    public StatisticsTaskCumulativeComparator(String locale) {
        comparator = CompareUtil.getComparator(locale, true);
    }

    public int compare(StatisticsTaskCumulative taskStats1, StatisticsTaskCumulative taskStats2) {
        int compareValue = 0;
        try {
            compareValue = comparator.compare(taskStats1.getTaskClassPath(), taskStats2.getTaskClassPath());
       } catch (Exception e) {
            System.out.println("Failed to sort task queue: " + e.getLocalizedMessage());
        }
        return compareValue;
    }
}
