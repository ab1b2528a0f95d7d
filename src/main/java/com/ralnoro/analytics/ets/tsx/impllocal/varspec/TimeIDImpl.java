/*
 * Represents the time ID variable of a variable specification. It asks the workspace interval
 * handler to detect or validate the time interval of the project's dataset, and keeps the
 * resulting interval, start and end values, default start value, seasonality and raw detection
 * result. Format, start and end are resolved lazily: the format comes from a custom format, the
 * variable's metadata format or the interval's format, and is cached until one of those inputs
 * changes. NaN start and end values are filled from the detection result on first read. Interval
 * arithmetic calls are passed to the owning variable specification.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.varspec;

import com.ralnoro.analytics.ets.tsx.project.TSXProject;
import com.ralnoro.analytics.ets.tsx.session.TSXSessionException;
import com.ralnoro.analytics.ets.tsx.varspec.ByVariable;
import com.ralnoro.analytics.ets.tsx.varspec.DataVariable;
import com.ralnoro.analytics.ets.tsx.varspec.TimeID;
import com.ralnoro.analytics.ets.tsx.varspec.VariableMetadata;
import com.ralnoro.analytics.ets.tsx.varspec.VariableSpecificationException;
import com.ralnoro.analytics.timeseries.interval.Alignment;
import com.ralnoro.analytics.timeseries.interval.DateFormatType;
import com.ralnoro.analytics.timeseries.interval.DateTime;
import com.ralnoro.analytics.timeseries.interval.IntervalDetectionException;
import com.ralnoro.analytics.timeseries.interval.TimeIdIntervalData;
import com.ralnoro.analytics.timeseries.interval.TimeInterval;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalException;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalMessage;
import com.ralnoro.analytics.timeseries.interval.impl.SASDate;
import com.ralnoro.analytics.timeseries.interval.impl.TimeIntervalFactory;
import com.ralnoro.analytics.timeseries.interval.impl.TimeIntervalUtility;
import com.ralnoro.analytics.timeseries.workspace.interval.TimeIntervalAnalysisInterface;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;

import java.util.Date;

import org.apache.log4j.Logger;

public class TimeIDImpl extends DataVariableImpl implements TimeID {

	private TimeInterval timeInterval;
	/**
	 * NaN means not yet known; getStartDate and getEndDate fill these from tidInfo on first read,
	 * and they stay NaN while tidInfo is null.
	 */
	private double startDate = Double.NaN;
	private double endDate = Double.NaN;
	/**
	 * Minimum time ID value from the last detection; getDefaultStartDate computes it on demand,
	 * and setStartDate does not change it.
	 */
	private double defaultStartDate = Double.NaN;
	private String customFormat;
	/**
	 * Last result of getFormat; every setter that can change the derived format resets this to
	 * null so that the next getFormat recomputes it.
	 */
	private String cachedFormat = null;
	private int length;
	/**
	 * Starts at 1; setSeasonality only accepts values from 1 to 10000.
	 */
	private int seasonality = 1;
	private TimeIdIntervalData tidInfo = null;


	/** Logger */
	private static final Logger logger = Logger.getLogger(TimeIDImpl.class);


	/**
	 * Each constructor sets the role to TIMEID after the superclass constructor has run, so any
	 * role the superclass assigns is overwritten.
	 */
	public TimeIDImpl() {
		role = DataVariable.Role.TIMEID;
	}

	public TimeIDImpl(String name) {
		super(name);
		role = DataVariable.Role.TIMEID;
	}

	public TimeIDImpl(DataVariable dataVariable) throws VariableSpecificationException {
		super(dataVariable);
		role = DataVariable.Role.TIMEID;
	}

	@Override
	public TimeInterval getTimeInterval() {
		return timeInterval;
	}

	/**
	 * Builds the interval from the detection result. When it equals the current interval the
	 * method returns early, so tidInfo is left as it was and the cached format is kept.
	 */
	public void setTimeInterval(TimeIdIntervalData tidInfo) throws TimeIntervalException {
		TimeInterval timeInterval = TimeIntervalFactory.createInstance(tidInfo);

		if (timeInterval.equals(this.timeInterval)) {
			return;
		}

		this.timeInterval = timeInterval;
		this.tidInfo = tidInfo;
		cachedFormat = null;
	}

	@Override
	public String getTimeIntervalName() throws TimeIntervalException {

		TimeInterval ti = getTimeInterval();

		try {
			// A null interval gives a null name; a failure reading the name is rethrown with the
			// unknown-date-time message.
			return ti == null ? null : ti.getName();
		} catch (TimeIntervalException e) {
			throw new TimeIntervalException(TimeIntervalMessage.TID_DATE_TIME_UNKNOWN, e);
		}
	}

	/**
	 * Returns the name of the current interval's base interval, or an empty string when no
	 * interval is set.
	 */
	public String getBaseIntervalName() {

		String intervalName = "";

		TimeInterval ti = null;

		ti = getTimeInterval();
		intervalName = (ti == null) ? "" : ti.getBaseInterval().getName();

		return intervalName;
	}
	@Override
	public TimeIdIntervalData getTidInfo() {

		return this.tidInfo;
	}
	@Override
	public void setTidInfo(TimeIdIntervalData tidInfo) {
		this.tidInfo = tidInfo;

	}
	public TimeIdIntervalData detectTimeInterval() throws IntervalDetectionException {

		return detectTimeInterval(null);
	}

	/**
	 * Detection stores its results on this object: interval, tidInfo, start, end, default start
	 * and seasonality all take the detected values.
	 */
	@Override
	public TimeIdIntervalData detectTimeInterval(ByVariable[] byVars) throws IntervalDetectionException {

		try {
			return analyzeTimeInterval(true, byVars, null);
		} catch (TimeIntervalException e) {
			throw new IntervalDetectionException(TimeIntervalMessage.UNABLE_TO_DETECT_INTERVAL, e);
		}
	}

	/**
	 * Validation runs the same analysis using the given interval's name, but leaves this object's
	 * state unchanged and only returns the result.
	 */
	@Override
	public TimeIdIntervalData validateTimeInterval(TimeInterval interval, ByVariable[] byVariables) throws IntervalDetectionException {

		TimeIdIntervalData timeIdIntervalData = null ;
		try {
			timeIdIntervalData = analyzeTimeInterval(false, byVariables, interval);
			return timeIdIntervalData;
		} catch (TimeIntervalException e) {
			throw new IntervalDetectionException(TimeIntervalMessage.UNABLE_TO_DETECT_INTERVAL, e);
		}
	}
	
	/**
	 * Runs the workspace interval analysis on the project's dataset. The time ID column is the one
	 * returned by the specification's getTimeID, and the subset string is always null. With
	 * updateInterval true the result replaces the stored interval and dates. A detected
	 * seasonality outside 1 to 10000 makes setSeasonality throw IllegalArgumentException after the
	 * interval and dates have already been stored.
	 */
	private TimeIdIntervalData analyzeTimeInterval(boolean updateInterval, ByVariable[] byvars, TimeInterval interval) throws TimeIntervalException {

		TimeIdIntervalData timeIdIntervalData;

		VariableSpecificationImpl varspec = (VariableSpecificationImpl) getVariableSpecification();

		TSXProject project = varspec.getProject();

		// Both parts are trimmed, so libname "WORK " and memname " SALES" give "WORK.SALES".
		String dsName = project.getLibname().trim() + "." + project.getMemname().trim(); 
		String tidName = varspec.getTimeID().getSystemName();
		String ssStr = null;

		String intervalName = (interval == null) ? null : interval.getName();
		
		// Each by-variable name is prefixed with a space, so variables A and B give " A B"; a null
		// or empty array gives an empty string.
		String byVarStr = "";
		if (byvars != null) {
			StringBuilder byvsb = new StringBuilder("");
			if (byvars.length > 0 ) {
				for (ByVariable by : byvars) {
					byvsb.append(" ");
					byvsb.append(by.getSystemName());
				}
			}
			byVarStr = byvsb.toString();
		}		

		TimeIntervalAnalysisInterface intervalHandler;
		try {
			// A failure to reach the workspace session is wrapped as a TimeIntervalException,
			// which the public callers convert to IntervalDetectionException.
			intervalHandler = varspec.getTSXSession().getWsSession().getIntervalHandler();
		} catch (TSXSessionException e) {
			throw new TimeIntervalException(TimeIntervalMessage.CANNOT_GET_WORKSPACE, e);
		}
		timeIdIntervalData = intervalHandler.analyzeTimeInterval(dsName, tidName, ssStr, intervalName, byVarStr, false);
        
		if (updateInterval) {
			setTimeInterval(timeIdIntervalData);
			double min = timeIdIntervalData.getTimeIdMinimumValue();
			setStartDate(min);
			// The default start is set straight from the detected minimum, alongside the current
			// start date.
			defaultStartDate = min;
			setEndDate(timeIdIntervalData.getTimeIdMaximumValue());
			setSeasonality(timeIdIntervalData.getSeasonality());
		}
		return timeIdIntervalData;
	}

	/**
	 * The intnx and intck overloads delegate to the variable specification; the Date overload of
	 * intck first converts both dates with SASDate.toSASDateTime.
	 */
	public double intnx(String intervalName, double start, int increment, Alignment alignment) throws TimeIntervalException {
		return getVariableSpecification().intnx(intervalName, start, increment, alignment);
	}

	public double intnx(TimeInterval interval, double start, int increment, Alignment alignment) throws TimeIntervalException {
		return getVariableSpecification().intnx(interval, start, increment, alignment);
	}

	public double intck(String intervalName, Date start, Date end) throws TimeIntervalException {
		return getVariableSpecification().intck(intervalName, SASDate.toSASDateTime(start), SASDate.toSASDateTime(end));
	}

	public double intck(String intervalName, double start, double end) throws TimeIntervalException {
		return getVariableSpecification().intck(intervalName, start, end);
	}

	public double intck(TimeInterval interval, double start, double end) throws TimeIntervalException {
		return getVariableSpecification().intck(interval, start, end);
	}
	/**
	 * Computed once through an analysis that does not change stored state. If the analysis fails,
	 * the failure is only logged and NaN is returned, and the next call tries again.
	 */
	public double getDefaultStartDate() {
		if (Double.isNaN(defaultStartDate)) {
			try {
				TimeIdIntervalData data = analyzeTimeInterval(false, null, null);
				defaultStartDate = data.getTimeIdMinimumValue();

			} catch (TimeIntervalException e) {				
				logger.info("Failed to detect the default start date");
			}	
		}
		return defaultStartDate;
	}

	/**
	 * Builds program text that computes the minimum and maximum of the named variable in
	 * libname.memname and writes them as min and max into the output dataset _tidchk; the
	 * arguments are inserted exactly as given.
	 */
	public static String tidMinMaxStmt(String tidName, String libname, String memname) {
		StringBuilder sb = new StringBuilder();
		sb.append("proc means data=");
		sb.append(libname).append(".").append(memname);
		sb.append(" noprint;\n var ").append(tidName);
		sb.append(";\n output out=_tidchk min=min max=max;\nrun;");
		return sb.toString();
	}


	@Override
	public double getStartDate() {
		if (Double.isNaN(startDate)){
			if (tidInfo != null) {
				setStartDate(tidInfo.getTimeIdMinimumValue());
			}
		}
		return startDate;
	}

	public void setStartDate(double date) {
		startDate = date;
	}

	@Override
	public double getEndDate() {
		if (Double.isNaN(endDate)){
			if (tidInfo != null) {
				setEndDate(tidInfo.getTimeIdMaximumValue());
			}
		}
		return endDate;
	}

	public void setEndDate(double date) {
		endDate = date;
	}



	/**
	 * Copies length, type and system name from the metadata, and clears the cached format because
	 * the metadata format feeds getFormat.
	 */
	@Override
	public void applyVariableMetadata(VariableMetadata variableMetadata) throws VariableSpecificationException {

		this.variableMetadata = variableMetadata;

		int length = (int) variableMetadata.getLength();
		setVariableLength(length);

		String typeName = variableMetadata.getType();
		// Any type name whose first three letters are num, in any case, passes this check.
		if (!typeName.substring(0, 3).equalsIgnoreCase("num")) {
			throw new VariableSpecificationException("TimeID must be a numeric variable");
		}

		// Only the exact lowercase "num" sets the numeric type; other accepted spellings leave
		// type unchanged.
		if (typeName.equals("num")) {
			type = Type.NUMERIC_TYPE;
		}

		systemName = variableMetadata.getName();

		cachedFormat = null;
	}

	/**
	 * Treats two nulls as unchanged, and a change to or from null as a change; unlike the other
	 * overload, this one leaves tidInfo untouched.
	 */
	@Override
	public void setTimeInterval(TimeInterval timeInterval) throws TimeIntervalException {

		boolean changed = true;
		if (this.timeInterval == null) {
			if (timeInterval == null) {
				changed = false;
			}
		} else {
			if (timeInterval != null) {
				changed = !timeInterval.equals(this.timeInterval);
			}
		}

		if (!changed) {
			return;
		}

		this.timeInterval = timeInterval;
		cachedFormat = null;
	}

	/**
	 * Resolution order: the custom format if it is non-empty; otherwise the metadata format when
	 * it is a date-time format; otherwise the interval's format when an interval is set. For
	 * example, with no custom format, an empty metadata format and a set interval, the interval's
	 * format is returned.
	 */
	@Override
	public String getFormat() {

		if (cachedFormat != null) {
			return cachedFormat;
		}

		String f = getCustomFormat();

		// With no metadata, the null or empty custom format itself is returned.
		if (f == null || f.length() <= 0) {
			if (variableMetadata != null) {
				boolean useIntervalFormat = false;
				f = variableMetadata.getFormat();
				if (f != null && f.trim().length() > 0) {
					SASFormat fmt = SASFormat.getInstance(f);
					if (!(fmt instanceof SASDateTimeFormat)) {
						useIntervalFormat = true;
					}
				} else {
					useIntervalFormat = true;
				}
				if (useIntervalFormat && getTimeInterval() != null) {
					f = getTimeInterval().getIntervalFormat();
				}
			}
		}
		
		// A null result is stored too, which leaves the cache empty, so the next call resolves the
		// format again.
		cachedFormat = f;
		return f;
	}

	/**
	 * Compares the trimmed new value, ignoring case, against the custom format or, when none is
	 * set, the last resolved format. For instance, " date9. " against "DATE9." counts as unchanged
	 * and nothing is stored. Passing null clears the custom format unless both values are already
	 * null.
	 */
	@Override
	public void setFormat(String format) {

		boolean changed = true;
		String currentFormat = customFormat;
		if (currentFormat == null) {
			currentFormat = cachedFormat;
		}

		if (currentFormat == null) {
			if (format == null) {
				changed = false;
			}
		} else {
			if (format != null) {
				changed = !currentFormat.equalsIgnoreCase(format.trim());
			}
		}

		if (!changed) {
			return;
		}

		customFormat = format == null ? null : format.trim();

		cachedFormat = null;
	}

	@Override
	public int getVariableLength() {
		return length;
	}

	@Override
	public void setVariableLength(int variableLength) {
		this.length = variableLength;
	}

	// this routine is used to differentiate the custom and non-custom time id
	public boolean isCustomTimeID() {

		if (variableMetadata != null) {
			return variableMetadata.getXtype().equals("computed tid");
		}
		return false;
	}

	@Override
	public int getSeasonality() {
		return seasonality;
	}

	/**
	 * An unchanged value returns before the range check.
	 */
	@Override
	public void setSeasonality(int seasonality) {

		if (this.seasonality == seasonality) {
			return;
		}

		if (seasonality < 1 || seasonality > 10000) {
			throw new IllegalArgumentException();
		}

		this.seasonality = seasonality;
	}

	public String getCustomFormat() {
		return customFormat;
	}

	public void setCustomFormat(String customFormat) {
		this.customFormat = customFormat;
		cachedFormat = null;
	}

	/**
	 * When the detection data names an interval, its date-time is used. Otherwise the date-time is
	 * derived from the format type and the startDate and endDate fields, read directly rather than
	 * through the lazy getters, so they may still be NaN.
	 */
	@Override
	public DateTime getDateTime() {
		
		if (tidInfo != null && tidInfo.getIntervalName() != null) {
			return tidInfo.getDateTime();
		}
		
		DateFormatType type = DateFormatType.getDateFormatType(getFormat());
		return TimeIntervalUtility.getDateTime(type, startDate, endDate);
	}

}
