/*
 * Holds the settings of one cash-flow bucket: a time grid name, a cash-flow type string, a start
 * type and a start date. The start-type setter can also fill in a default start date. Equality and
 * hashing use the four getter values, so a bucket compares equal to any RiskDimCashFlowBucket
 * implementation that reports the same values.
 */
package com.ralnoro.risk.dimensions.objs;

import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.risk.common.dimensions.objs.RiskDimCashFlowBucket;
import com.ralnoro.risk.common.dimensions.types.RiskDimCashFlowBucketType;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Calendar;

public class IRiskDimCashFlowBucket implements RiskDimCashFlowBucket {
	protected String						_timeGridName;
	protected java.util.Date			_startDate;
	protected String	    				_cashFlowType;
	protected RiskDimCashFlowBucketType _startType;

	/**
	 * An empty stored name is reported as null, so equals and hashCode treat an empty name and a
	 * null name the same.
	 */
	public String getTimeGridName () {
		if (StringUtility.isNullOrEmpty(_timeGridName)) return null;
		return _timeGridName;
	}

	/**
	 * Null or empty input is ignored and the previous name is kept, so this setter cannot clear a
	 * name once one is set.
	 */
	public void setTimeGridName (String timeGridName) {
		if (!StringUtility.isNullOrEmpty(timeGridName)) _timeGridName = timeGridName;
	}

	public RiskDimCashFlowBucketType getStartType() {
		return _startType;
	}

	/**
	 * A null start type makes the switch throw NullPointerException before the default branch is
	 * reached.
	 */
	public void setStartType (RiskDimCashFlowBucketType startType) {
		switch (startType) {
			case DATE:
				// A date is filled in only on a change to DATE, and only when no start date exists
				// yet; calling with DATE again leaves everything as it is.
				if (_startType != startType) {
				   _startType = startType;

					// set today's date at midnight in local timezone
					if (getStartDate() == null) {
						Calendar cal = Calendar.getInstance();
						cal.set(Calendar.HOUR_OF_DAY, 0);
						cal.set(Calendar.MINUTE, 0);
						cal.set(Calendar.SECOND, 0);
						cal.set(Calendar.MILLISECOND, 0);
						setStartDate(cal.getTime());
					}
				}

				break;

			// These types keep any start date already stored rather than clearing it.
			case ABSOLUTE:
			case RELATIVE:
				_startType = startType;
				break;

			default:
				/*
				 * Any other start type is rejected.
				 */
				throw new IllegalArgumentException(String.valueOf(startType));
		} // end-switch
	}

	public java.util.Date getStartDate() {
		return _startDate;
	}

	public void setStartDate (java.util.Date startDate) {
		_startDate = startDate;
	}

	public void setCashFlowType(String cashFlowType) {
		_cashFlowType = cashFlowType;
	}

	public String getCashFlowType() {
		return _cashFlowType;
	}

	public boolean equals(Object o) {
		// A null field on this side matches only a null field on the other side.
		if (!(o instanceof RiskDimCashFlowBucket))
			return false;
		RiskDimCashFlowBucket bucket = (RiskDimCashFlowBucket)o;

		if (getStartType() != bucket.getStartType())
			return false;

		String s = getTimeGridName();
		if (s == null ? bucket.getTimeGridName() != null : !s.equals(bucket.getTimeGridName()))
			return false;

		s = getCashFlowType();
		if (s == null ? bucket.getCashFlowType() != null : !s.equals(bucket.getCashFlowType()))
			return false;

		java.util.Date d = getStartDate();
		if (d == null ? bucket.getStartDate() != null : !d.equals(bucket.getStartDate()))
			return false;

		return true;
	}

	public int hashCode() {
		// Built from the same four values that equals compares.
		return java.util.Arrays.hashCode(new Object[] { getStartType(), getTimeGridName(), getCashFlowType(), getStartDate() });
	}

	/**
	 * Writes four KEY = value lines, one per field, and a null field prints as "null".
	 */
	public String toString() {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw, true);
		pw.println("CFBUCKET = "   + getTimeGridName());
		pw.println("CFBUCKETBY = " + getCashFlowType());
		pw.println("CFBUCKETTYPE = " + getStartType());
		pw.println("CFBUCKETSTART = " + getStartDate());

		pw.close();
		return sw.toString();
	}
}
