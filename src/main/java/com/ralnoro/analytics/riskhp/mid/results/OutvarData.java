/*
 * Holds summary statistics, user statistics and a map of statistic data for one output variable.
 * Only the map is written to JSON, through OutvarDataWriter. toString prints the two arrays and
 * not the map.
 */
package com.ralnoro.analytics.riskhp.mid.results;

import java.io.Serializable;
import java.util.Map;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Methods for processing outvar data
 */
@JsonSerialize(using = OutvarDataWriter.class)
public class OutvarData implements Serializable {
	private static final long serialVersionUID = 6655507440272831580L;
	
	public OutvarData() {
	}
	
	/**
	 * Sets the statistics, with empty user statistics
	 * 
	 * @param statistics
	 */
	public OutvarData(double[] statistics) {
		// Delegates with a zero-length user array, so userStatistics is non-null after this
		// constructor and toString prints "userStats []".
		this(statistics, new double[0]);
	}

	/**
	 * Sets the statistics and user statistics
	 * 
	 * @param statistics
	 * @param userStatistics
	 */
	public OutvarData(double[] statistics, double[] userStatistics) {
		// Both arrays are stored by reference, and either may be null, which toString handles.
		this.statistics = statistics;
		this.userStatistics = userStatistics;
	}

	/** Some summary statistics */
	double[] statistics = null;

	public void setStatistics(double[] statistics) {
		this.statistics = statistics;
	}
	
	public double[] getStatistics() {
		return statistics;
	}

	/** User summary statistics */
	double[] userStatistics = null;

	public void setUserStatistics(double[] userStatistics) {
		this.userStatistics = userStatistics;
	}

	public double[] getUserStatistics() {
		return userStatistics;
	}

	/** Map of statistic data */
	Map<String, Object> statisticDataMap = null;
	
	/**
	 * This map is the only content OutvarDataWriter serializes; the two arrays never reach JSON.
	 */
	public void setStatisticDataMap(Map<String, Object> statisticDataMap) {
		this.statisticDataMap = statisticDataMap;
	}
	
	public Map<String, Object> getStatisticDataMap() {
		return statisticDataMap;
	}
	
	@Override
	public String toString() {

		// For example, statistics {1.0, 2.0} with no user statistics print "stats [1.0,2.0]
		// userStats []". Null arrays print as empty brackets.
		StringBuffer sb = new StringBuffer();
		sb.append("stats [");
		if (statistics != null) {
			for (int i = 0; i < statistics.length; i++) {
				if (i > 0)
					sb.append(",");

				sb.append(statistics[i]);
			}
		}
		
		sb.append("] userStats [");
		if (userStatistics != null) {
			for (int i = 0; i < userStatistics.length; i++) {
				if (i > 0)
					sb.append(",");
				
				sb.append(userStatistics[i]);
			}
		}

		sb.append("]");
		
		return sb.toString();
	}
}
