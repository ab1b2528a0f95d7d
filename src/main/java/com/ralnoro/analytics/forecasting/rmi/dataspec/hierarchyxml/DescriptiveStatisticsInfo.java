/*
 * Builds one DescriptiveStatistics object from SAX callbacks. processAttributes chooses a setter
 * by pairing the element tag with the name of its first attribute and converts the attribute value
 * to a number. processValue stores the element text of Start and End as formatted strings beside
 * the numeric values. A lone "." is read as a missing value.
 */
package com.ralnoro.analytics.forecasting.rmi.dataspec.hierarchyxml;

import com.ralnoro.analytics.forecasting.diagnostics.DescriptiveStatistics;

import java.util.logging.Logger;

import org.xml.sax.Attributes;

public class DescriptiveStatisticsInfo {
	protected static Logger logger = Logger.getLogger(DescriptiveStatisticsInfo.class.getName());
	private DescriptiveStatistics descriptiveStatistics;

	public DescriptiveStatisticsInfo() {
		descriptiveStatistics = new DescriptiveStatistics();
	}

	public DescriptiveStatistics getDescriptiveStatistics() {
		return descriptiveStatistics;
	}

	public void processAttributes(String tag, Attributes atts) {
		// Only the first attribute of each element is read; tag and attribute names are compared
		// case-insensitively.
		String key = atts.getQName(0);
		String value = atts.getValue(key);

		if (tag.equalsIgnoreCase("STATUS") && key.equalsIgnoreCase("V")) {
			if (value != null) {
				descriptiveStatistics.setStatus((getIntValue(value)));
			}
		} else if (tag.equalsIgnoreCase("Start") && key.equalsIgnoreCase("SASEpoch")) {
			descriptiveStatistics.setStart(getDblValue(value));
		} else if (tag.equalsIgnoreCase("End") && key.equalsIgnoreCase("SASEpoch")) {
			descriptiveStatistics.setEnd(getDblValue(value));
		} else if (tag.equalsIgnoreCase("STARTOBS") && key.equalsIgnoreCase("V")) {
			// An empty value is skipped, so the statistic keeps whatever the DescriptiveStatistics
			// object already held.
			if (value.length() > 0) {
				descriptiveStatistics.setStartObs(getIntValue(value));
			}
		} else if (tag.equalsIgnoreCase("ENDOBS") && key.equalsIgnoreCase("V")) {
			if (value.length() > 0) {
				descriptiveStatistics.setEndObs(getIntValue(value));
			}
		} else if (tag.equalsIgnoreCase("NOBS") && key.equalsIgnoreCase("V")) {
			if (value.length() > 0) {
				descriptiveStatistics.setNObs(getIntValue(value));
			}
		} else if (tag.equalsIgnoreCase("N") && key.equalsIgnoreCase("V")) {
			if (value.length() > 0) {
				descriptiveStatistics.setN(getIntValue(value));
			}
		} else if (tag.equalsIgnoreCase("NMISS") && key.equalsIgnoreCase("V")) {
			if (value.length() > 0) {
				descriptiveStatistics.setNMiss(getIntValue(value));
			}
		} else if (tag.equalsIgnoreCase("MIN") && key.equalsIgnoreCase("V")) {
			if (value.length() > 0) {
				descriptiveStatistics.setMin(getDblValue(value));
			}
		} else if (tag.equalsIgnoreCase("MAX") && key.equalsIgnoreCase("V")) {
			if (value.length() > 0) {
				descriptiveStatistics.setMax(getDblValue(value));
			}
		} else if (tag.equalsIgnoreCase("MEAN") && key.equalsIgnoreCase("V")) {
			if (value.length() > 0) {
				descriptiveStatistics.setMean(getDblValue(value));
			}
		} else if (tag.equalsIgnoreCase("STDDEV") && key.equalsIgnoreCase("V")) {
			if (value.length() > 0) {
				descriptiveStatistics.setStdDev(getDblValue(value));
			}
		} else if (tag.equalsIgnoreCase("SUM") && key.equalsIgnoreCase("V")) {
			if (value.length() > 0) {
				descriptiveStatistics.setSum(getDblValue(value));
			}
		}
	}

	private double getDblValue(String value) {
		// For example " . " gives NaN and "12.5" gives 12.5; any other text that is not a number
		// makes Double.parseDouble throw NumberFormatException.
		if (value.trim().equals(".")) {
			return Double.NaN;
		} else {
			return Double.parseDouble(value);
		}
	}

	private int getIntValue(String value) {
		// A missing "." becomes 0, so a missing count cannot be told apart from a real zero.
		if (value.trim().equals(".")) {
			return 0;
		} else {
			return Integer.parseInt(value);
		}
	}

	public void processValue(String tag, String value) {
		if (tag.equalsIgnoreCase("Start")) {
			descriptiveStatistics.setStartFormatted(value);
		} else if (tag.equalsIgnoreCase("End")) {
			descriptiveStatistics.setEndFormatted(value);
		}
	}
}
