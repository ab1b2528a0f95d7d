package com.ralnoro.analytics.timeseries.interval;

public class TimeIdMinMaxData {
	/**
	 * Contains minimum and maximum time ID values.
	 */
		
		// Constructor
		public TimeIdMinMaxData(int minTid, int maxTid) {
			// Bounds are stored as given and never change afterwards. Nothing requires minTid to
			// be at most maxTid.
			this.minTid = minTid;
			this.maxTid = maxTid;
		}
		
		public int getTimeIdMinValue() {
			return minTid;
		}
		
		public int getTimeIdMaxValue() {
			return maxTid;
		}
		
		private int minTid;
		private int maxTid;
}
