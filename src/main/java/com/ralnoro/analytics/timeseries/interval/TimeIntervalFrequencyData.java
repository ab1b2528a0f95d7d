/*
 * Holds the name, count and percent of one interval row from INTERVAL_MOST_FREQUENT_QUERY, in that
 * column order; all three values are fixed by the constructor.
 */
package com.ralnoro.analytics.timeseries.interval;

public class TimeIntervalFrequencyData {
        
        private String mostFrequentIntervalName;
        private int frequency;
        private double percent;
        
        public TimeIntervalFrequencyData (String mostFrequentIntervalName, int frequency, double percent)
        {
           this.mostFrequentIntervalName = mostFrequentIntervalName;
           this.frequency = frequency;
           this.percent = percent;
        }
        
        public String getMostFrequentIntervalName()
        {
           return mostFrequentIntervalName;
        }
        
        public int getFrequency()
        {
           return frequency;
        }
        
        public double getPercent()
        {
           return percent;
        }

}
