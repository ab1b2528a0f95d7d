/*
 * EntityData subtype that holds a summary statistics array for mark-to-market results. It has no
 * JSON serializer annotation of its own, unlike HorizonData.
 */
package com.ralnoro.analytics.riskhp.mid.results;

/**
 * MTM data methods
 */
public class MTMData extends EntityData {
	private static final long serialVersionUID = 716844310112380579L;

	public MTMData() {
	}
	
	/**
	 * The array is kept by reference rather than copied.
	 */
	public MTMData(double[] statistics) {
		this.statistics = statistics;
	}

	/** Some summary statistics */
	double[] statistics;

	public void setStatistics(double[] statistics) {
		this.statistics = statistics;
	}
	
	public double[] getStatistics() {
		return statistics;
	}

	@Override
	public String toString() {
		// For example, statistics {1.0, 2.0} print "mtm [ stats [1.0,2.0] " followed by the base
		// text and a closing "]". A null array prints "stats [] ".
		StringBuffer sb = new StringBuffer();
		sb.append("mtm [");

		sb.append(" stats [");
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
