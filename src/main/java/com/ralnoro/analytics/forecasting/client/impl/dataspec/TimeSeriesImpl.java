/*
 * Stores the points of one time series in insertion order and serves bounds-checked lookups and
 * start and end time ID values. It also gives a minimum value that is computed from the points on
 * first request and then cached. The first and last non-missing indices are only held for callers,
 * who must set them; both start at 0.
 */
package com.ralnoro.analytics.forecasting.client.impl.dataspec;

import com.ralnoro.analytics.forecasting.client.api.dataspec.TimeSeries;
import com.ralnoro.analytics.forecasting.client.api.dataspec.TimeSeriesException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.TimeSeriesPoint;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class TimeSeriesImpl implements TimeSeries, Serializable {

	private static final long serialVersionUID = 1L;

	protected static Logger logger = Logger.getLogger(TimeSeriesImpl.class);

	// time series points
	private ArrayList<TimeSeriesPoint> timeSeriesPoints = new ArrayList<TimeSeriesPoint>();

	// first non missing value offset in the data array in terms of time ID
	private int firstNonMissingValueIndex;

	// last non missing value offset in the data array in terms of time ID
	private int lastNonMissingValueIndex;

	private double minimumValue = Double.NaN;

	public int getCount() {
		return timeSeriesPoints.size();
	}

	/**
	 * With an empty list, count minus one is -1, so every index is rejected; the range error is
	 * wrapped in a TimeSeriesException.
	 */
	public TimeSeriesPoint getTimeSeriesPointAt(int index)
			throws TimeSeriesException {
		if (index < 0 || index > (getCount() - 1)) {
			throw new TimeSeriesException(new IllegalArgumentException(
					"Wrong index: " + index));
		}

		return timeSeriesPoints.get(index);
	}

	public void addTimeSeriesPoint(TimeSeriesPoint timeSeriesPoint) {
		timeSeriesPoints.add(timeSeriesPoint);
	}

	/**
	 * Reads the time ID of the last added point, since points are not sorted here; on an empty
	 * series the lookup error is logged and NaN is returned.
	 */
	public double getEndDate() {
		double endDate = Double.NaN;
		try {
			endDate = getTimeSeriesPointAt(getCount() - 1).getTimeIDValue();
		} catch (TimeSeriesException e) {
			logger.error(e.getMessage(), e);
		}
		return endDate;
	}

	/**
	 * Like getEndDate, but for the first added point.
	 */
	public double getStartDate() {
		double startDate = Double.NaN;
		try {
			startDate = getTimeSeriesPointAt(0).getTimeIDValue();
		} catch (TimeSeriesException e) {
			logger.error(e.getMessage(), e);
		}
		return startDate;
	}

	public int getFirstNonMissingValueIndex() throws TimeSeriesException {
		return firstNonMissingValueIndex;
	}

	public void setFirstNonMissingValueIndex(int firstNonMissingValueIndex)
			throws TimeSeriesException {
		this.firstNonMissingValueIndex = firstNonMissingValueIndex;
	}

	public int getLastNonMissingValueIndex() throws TimeSeriesException {
		return lastNonMissingValueIndex;
	}

	public void setLastNonMissingValueIndex(int lastNonMissingValueIndex)
			throws TimeSeriesException {
		this.lastNonMissingValueIndex = lastNonMissingValueIndex;
	}

	/**
	 * Any non-NaN value set here is returned as is, without scanning the points.
	 */
	public void setMinimumValue(double minimum) {
		this.minimumValue = minimum;
	}

	/**
	 * NaN marks the minimum as not yet known. Points with NaN values never compare lower and are
	 * skipped, so values 4, NaN, 2 cache 2. If no value falls below Double.MAX_VALUE, as with an
	 * empty series, nothing is cached and the next call scans again.
	 */
	public double getMinimumValue() {
		if (Double.isNaN(minimumValue)) {
			Iterator<TimeSeriesPoint> iterator = timeSeriesPoints.iterator();
			double min = Double.MAX_VALUE;
			while (iterator.hasNext()) {
				TimeSeriesPoint tsp = iterator.next();
				double value = tsp.getValue();
				if (value < min) {
					min = value;
				}
			}
			if (min < Double.MAX_VALUE) {
				minimumValue = min;
			}
		}
		return minimumValue;
	}

	/**
	 * Prints the cached field, so a minimum that has not been computed yet shows as NaN.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer("TimeSeries:");
		sb.append("\n  firstNonMissingValueIndex:");
		sb.append(firstNonMissingValueIndex);
		sb.append("\n  lastNonMissingValueIndex:");
		sb.append(lastNonMissingValueIndex);
		sb.append("\n  minimumValue:");
		sb.append(minimumValue);
		sb.append("\n  # points in arraylist: ");
		sb.append(getCount());
		return sb.toString();
	}

}
