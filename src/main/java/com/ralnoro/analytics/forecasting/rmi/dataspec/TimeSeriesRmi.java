/*
 * Holds a time series locally as a list of points, together with its diagnostics, analysis,
 * significance level and non-missing index bounds, and reaches the remote object only to fetch ODS
 * graphics through the stored session. Points are appended with addTimeSeriesPoint and read back
 * by index, and the start and end dates come from the time ID value of the first and last point.
 * The minimum value is either set by the caller or computed from the points on first request and
 * then kept. The non-missing indexes are stored as given and are not derived from the points.
 */
package com.ralnoro.analytics.forecasting.rmi.dataspec;

import com.ralnoro.analytics.forecasting.dataspec.TimeSeries;
import com.ralnoro.analytics.forecasting.dataspec.TimeSeriesException;
import com.ralnoro.analytics.forecasting.dataspec.TimeSeriesPoint;
import com.ralnoro.analytics.forecasting.diagnostics.TimeSeriesAnalysis;
import com.ralnoro.analytics.forecasting.diagnostics.TimeSeriesDiagnostics;
import com.ralnoro.analytics.forecasting.rmi.PValue;
import com.ralnoro.apps.session.RemoteSession;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TimeSeriesRmi implements TimeSeries, Serializable {
	protected static Logger logger = Logger.getLogger(TimeSeriesRmi.class.getName());
	/**
	 * The session and delegate are set only by the two-argument constructor, so getODSXML needs an
	 * instance built that way.
	 */
	private RemoteSession				remoteSession;
	private RemoteTimeSeriesRmi			delegate;
	private PValue						pValue;
	private TimeSeriesDiagnostics		timeSeriesDiagnostics;
	private TimeSeriesAnalysis			timeSeriesAnalysis;
	private ArrayList<TimeSeriesPoint>	timeSeriesPoints				= new ArrayList<TimeSeriesPoint>();
	private int							firstNonMissingValueIndex;
	private int							lastNonMissingValueIndex;
	/**
	 * NaN means the minimum is not known yet; getMinimumValue replaces it with the scanned minimum
	 * once there is at least one comparable point.
	 */
	private double						minimumValue					= Double.NaN;

	public TimeSeriesRmi() {

	}

	public TimeSeriesRmi(RemoteSession remoteSession, RemoteTimeSeriesRmi remoteTimeSeriesRmi) {
		this.remoteSession = remoteSession;
		delegate = remoteTimeSeriesRmi;
	}

	public void setSignificanceLevel(PValue value) {
		pValue = value;
	}

	public PValue getSignificanceLevel() {
		return pValue;
	}

	public TimeSeriesDiagnostics getDiagnostics() {
		return timeSeriesDiagnostics;
	}

	public TimeSeriesAnalysis getAnalysis() {
		return timeSeriesAnalysis;
	}

	public void setDiagnostics(TimeSeriesDiagnostics timeSeriesDiagnostics) {
		this.timeSeriesDiagnostics = timeSeriesDiagnostics;
	}

	public void setAnalysis(TimeSeriesAnalysis timeSeriesAnalysis) {
		this.timeSeriesAnalysis = timeSeriesAnalysis;
	}

	/**
	 * Returns the ODS graphics retrieved from the remote time series.
	 * 
	 * @return a String containing the ODS graphics XML
	 */
	public String getODSXML() throws TimeSeriesException {
		String procStatement = "";
		String xml = null;

			try {
				// A RemoteException is wrapped in a TimeSeriesException that keeps the cause, so
				// callers handle one exception type for local and remote failures.
				xml = delegate.getODSXML(remoteSession, procStatement);
			} catch (RemoteException e) {
				throw new TimeSeriesException("Can not retrieve ODS graphics.", 75, null, e);
			}

		return xml;
	}

	public int getCount() {
		return timeSeriesPoints.size();
	}

	public TimeSeriesPoint getTimeSeriesPointAt(int index) throws TimeSeriesException {
		// Valid indexes run from 0 to count minus 1; on an empty series that upper bound is -1, so
		// every index is rejected.
		if ((index < 0) || (index > getCount() - 1)) {
			throw new TimeSeriesException(new IllegalArgumentException("Wrong index: " + index));
		}

		return timeSeriesPoints.get(index);
	}

	public void addTimeSeriesPoint(TimeSeriesPoint timeSeriesPoint) {
		timeSeriesPoints.add(timeSeriesPoint);
	}

	public double getEndDate() {
		double d = Double.NaN;
		try {
			// On an empty series the lookup of index -1 throws; the error is logged at SEVERE
			// level and NaN is returned instead of propagating.
			d = getTimeSeriesPointAt(getCount() - 1).getTimeIDValue();
		} catch (TimeSeriesException e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return d;
	}

	public double getStartDate() {
		double d = Double.NaN;
		try {
			// Same pattern as getEndDate: an empty series logs the failure and yields NaN.
			d = getTimeSeriesPointAt(0).getTimeIDValue();
		} catch (TimeSeriesException e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return d;
	}

	public int getFirstNonMissingValueIndex() throws TimeSeriesException {
		// Returns the stored value, 0 until set, with no check against the current point count.
		return firstNonMissingValueIndex;
	}

	public void setFirstNonMissingValueIndex(int index) throws TimeSeriesException {
		firstNonMissingValueIndex = index;
	}

	public int getLastNonMissingValueIndex() throws TimeSeriesException {
		return lastNonMissingValueIndex;
	}

	public void setLastNonMissingValueIndex(int index) throws TimeSeriesException {
		lastNonMissingValueIndex = index;
	}

	public void setMinimumValue(double minimum) {
		minimumValue = minimum;
	}

	public boolean areLeadingMissingValuesTrimmedForFitting() {
		// Unconditional: this series always reports leading and trailing missing values as trimmed
		// for fitting.
		return true;
	}

	public boolean areTrailingMissingValuesTrimmedForFitting() {
		return true;
	}

	public double getMinimumValue() {
		// For values 5, -2 and 3 the scan stores -2, and later calls return -2 even if smaller
		// points are added afterwards. With no points min stays at Double.MAX_VALUE, the field
		// stays NaN and the next call scans again. NaN point values never pass the less-than test,
		// so they are skipped.
		if (Double.isNaN(minimumValue)) {
			Iterator<TimeSeriesPoint> iterator = timeSeriesPoints.iterator();
			double value = Double.MAX_VALUE;
			double min = value;

			while (iterator.hasNext()) {
				TimeSeriesPoint tsp = iterator.next();
				value = tsp.getValue();
				if (value < min)
					min = value;
			}

			if (min < Double.MAX_VALUE)
				minimumValue = min;
		}

		return minimumValue;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer("TimeSeries:");
		sb.append("\n  firstNonMissingValueIndex:");
		sb.append(firstNonMissingValueIndex);
		sb.append("\n  lastNonMissingValueIndex:");
		sb.append(lastNonMissingValueIndex);
		sb.append("\n  minimumValue:");
		// Prints the field directly rather than calling getMinimumValue, so it shows NaN until the
		// minimum is set or computed.
		sb.append(minimumValue);
		sb.append("\n  # points in arraylist: ");
		sb.append(this.getCount());

		return sb.toString();
	}

}
