/*
 * EntityData subtype holding a public summary statistics array and a map of output variable data.
 * Only the map reaches JSON, through HorizonDataWriter; the statistics appear only in toString.
 */
package com.ralnoro.analytics.riskhp.mid.results;

import java.util.Map;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Horizon data methods
 */
@JsonSerialize(using = HorizonDataWriter.class)
public class HorizonData extends EntityData {
	private static final long serialVersionUID = -6610530681604171857L;

	public HorizonData() {
	}
	
	/**
	 * The array is kept by reference, so later changes to the caller's array show up here.
	 */
	public HorizonData(double[] statistics) {
		this.statistics = statistics;
	}

	/** Map of all outvar data */
	Map<String, Object> outvarDataMap = null;
	
	public void setOutvarDataMap(Map<String, Object> outvarDataMap) {
		this.outvarDataMap = outvarDataMap;
	}
	
	public Map<String, Object> getOutvarDataMap() {
		return outvarDataMap;
	}

	/** Some summary statistics */
	public double[] statistics;

	public void setStatistics(double[] statistics) {
		this.statistics = statistics;
	}

	public double[] getStatistics() {
		return statistics;
	}
	
	/**
	 * Prints the statistics, then the base class text, then one more closing bracket. For example,
	 * {1.0, 2.0} prints "stats [1.0,2.0] " followed by the base text and "]".
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("stats [");

		if (statistics != null) {
			for (int i = 0; i < statistics.length; i++) {
				if (i > 0) {
					sb.append(",");
				}
				sb.append(statistics[i]);
			}
		}
		sb.append("] " + super.toString());

		sb.append("]");

		return sb.toString();
	}

}
