/*
 * Wraps one DataSpecification for the forecasting studio's Swing layer and forwards almost every
 * call straight to it: variable creation and lookup, time ID setup, build and validation steps,
 * library and data set names, and interval date arithmetic. Instances come from
 * DataSpecificationHolderFactory through the package-private constructor, and the holder keeps no
 * state beyond the wrapped specification. A few methods add their own logic: getDateTimeFormat
 * picks a format and pins it to GMT, isHierarchyPresent reads one hierarchy flag, and computeEnd
 * converts an interval exception. After cleanup the holder can no longer be used.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.holders;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.timeseries.interval.IntervalDetectionException;
import com.ralnoro.analytics.timeseries.interval.TimeInterval;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalException;
import com.ralnoro.analytics.timeseries.interval.Alignment;
import com.ralnoro.analytics.timeseries.interval.DateTime;
import com.ralnoro.analytics.forecasting.client.api.dataspec.AdjustmentVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.AuxiliaryVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationHierarchyOptions;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataVariablePreparationOptions;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DependentVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.ExternalVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.InputVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.TimeID;
import com.ralnoro.analytics.forecasting.client.api.dataspec.VariableMetaData;
import com.ralnoro.analytics.forecasting.client.api.events.EventPeriodicity;
import com.ralnoro.analytics.timeseries.interval.TimingValue;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;

import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

public class DataSpecificationHolder extends AbstractDomainHolder {

	/**
	 * The wrapped specification, set once at construction and cleared by cleanup; every forwarding
	 * method dereferences it, so any call made after cleanup ends in a NullPointerException.
	 */
	private DataSpecification dataSpec;

	/**
	 * Package-private so holders are made only inside this package, by the factory's
	 * createNewInstance; a null argument is stored as is and fails on first use.
	 */
	DataSpecificationHolder(DataSpecification dataSpec) {
		this.dataSpec = dataSpec;
	}

	public void cleanup() {
		// Drops the reference to the specification; nothing else is released here, and the holder
		// must not be called afterwards.
		dataSpec = null;
	}

	/**
	 * Package-private accessor that returns the wrapped instance itself, so changes made through
	 * it are seen by this holder.
	 */
	DataSpecification getDataSpecification() {
		return dataSpec;
	}

	public boolean isNewDataAvailable() throws DataSpecificationException {
		return dataSpec.isNewDataAvailable();
	}

	public String[] getMissingInputVariables() {
		return dataSpec.getMissingInputVariables();
	}

	public String[] getMissingAuxiliaryVariables() {
		return dataSpec.getMissingAuxiliaryVariables();
	}

	public String[] getMissingAdjustmentVariables() {
		return dataSpec.getMissingAdjustmentVariables();
	}

	/**
	 * Pairs with rebuildDataSpecification below: this one returns the specification's build
	 * statement text, and that one runs build on it.
	 */
	public String getRebuildDataSpecificationStatement()
			throws DataSpecificationException {
		return dataSpec.getBuildStatement();
	}

	public void rebuildDataSpecification() throws DataSpecificationException {
		dataSpec.build();
	}

	/**
	 * The lookup goes by system name through getDataVariableBySystemName, not by any display name.
	 */
	public DataVariable getDataVariable(String name) {
		return dataSpec.getDataVariableBySystemName(name);
	}

	/**
	 * Without an interval argument the interval is left to the specification; both forms can throw
	 * IntervalDetectionException as well as DataSpecificationException.
	 */
	public TimeID createTimeID(String name)
			throws DataSpecificationException, IntervalDetectionException {
		return dataSpec.createTimeID(name);
	}

	public TimeID createTimeID(String name, String interval)
			throws DataSpecificationException, IntervalDetectionException {
		return dataSpec.createTimeID(name, interval);
	}

	public TimeID getTimeID() {
		return dataSpec.getTimeID();
	}

	/**
	 * Renames the source on the wrapped specification; the getters below report current and
	 * original names through separate calls.
	 */
	public void changeLibraryAndDataSetNames(String libraryName, String dataSetName)
			throws DataSpecificationException {
		dataSpec.changeLibraryAndDataSetNames(libraryName, dataSetName);
	}

	public DataSpecificationHierarchyOptions getDataSpecificationHierarchyOptions() {
		return dataSpec.getDataSpecificationHierarchyOptions();
	}

	public void setDataSpecificationHierarchyOptions(
			DataSpecificationHierarchyOptions dataSpecificationHierarchyOptions)
			throws DataSpecificationException {
		dataSpec.setDataSpecificationHierarchyOptions(
				dataSpecificationHierarchyOptions);
	}

	public String getLibraryName() {
		return dataSpec.getLibraryName();
	}

	public String getOriginalLibName() {
		return dataSpec.getOriginalLibName();
	}

	public String getDataSetName() {
		return dataSpec.getDataSetName();
	}

	public String getOriginalDataSetName() {
		return dataSpec.getOriginalDataSetName();
	}

	public SASFormat getDateTimeFormat() {
		// Casts the time ID to DataVariable to read its format, so this needs a time ID that is a
		// DataVariable: otherwise it throws ClassCastException, and with no time ID set it throws
		// NullPointerException.
		String format = ((DataVariable) dataSpec.getTimeID()).getFormat();
		// A null or empty format falls back to the format string of the time ID's interval, so a
		// time ID with no format of its own is shown in its interval's format.
		if (format == null || format.equals(""))
			format = dataSpec.getTimeID().getTimeInterval().getIntervalFormat();
		// Only a date-time format gets a time zone; other format kinds are returned as they are.
		SASFormat fmt = SASFormat.getInstance(format);
		if (fmt instanceof SASDateTimeFormat) {
			((SASDateTimeFormat) fmt).setFormatTimeZone(TimeZone.getTimeZone("GMT"));
		}
		return fmt;
	}

	/**
	 * Returns the options object that saveDataVariablePreparationOptions takes back; both forward
	 * to the specification unchanged.
	 */
	public DataVariablePreparationOptions openDataVariablePreparationOptions() {
		return dataSpec.openDataVariablePreparationOptions();
	}

	public void saveDataVariablePreparationOptions(
			DataVariablePreparationOptions dataVariablePreparationOptions)
			throws DataSpecificationException {
		dataSpec.saveDataVariablePreparationOptions(
				dataVariablePreparationOptions);
	}

	/**
	 * Both modification dates come back as doubles from the specification; comparing them is left
	 * to the caller.
	 */
	public double getLastModificationDate() throws DataSpecificationException {
		return dataSpec.getLastModificationDate();
	}

	public double getRecordedSourceModificationDate()
			throws DataSpecificationException {
		return dataSpec.getRecordedSourceModificationDate();
	}

	/**
	 * validate, invalidate and save each forward to the matching specification call and pass its
	 * DataSpecificationException through unchanged.
	 */
	public void validate() throws DataSpecificationException {
		dataSpec.validate();
	}

	public void invalidate() throws DataSpecificationException {
		dataSpec.invalidate();
	}

	public void save() throws DataSpecificationException {
		dataSpec.save();
	}

	public DataVariable[] getDataVariables() {
		return dataSpec.getDataVariables();
	}

	/**
	 * Each create method passes the name to the matching factory method on the specification, and
	 * the paired getter returns that role's variables as an array.
	 */
	public ByVariable createByVariable(String name)
			throws DataSpecificationException {
		return dataSpec.createByVariable(name);
	}

	public ByVariable[] getByVariables() {
		return dataSpec.getByVariables();
	}

	public DependentVariable createDependentVariable(String name)
			throws DataSpecificationException {
		return dataSpec.createDependentVariable(name);
	}

	public DependentVariable[] getDependentVariables() {
		return dataSpec.getDependentVariables();
	}

	public InputVariable createInputVariable(String name)
			throws DataSpecificationException {
		return dataSpec.createInputVariable(name);
	}

	public InputVariable[] getInputVariables() {
		return dataSpec.getInputVariables();
	}

	public ExternalVariable createExternalVariable(String name)
			throws DataSpecificationException {
		return dataSpec.createExternalVariable(name);
	}

	public ExternalVariable[] getExternalVariables() {
		return dataSpec.getExternalVariables();
	}

	public AuxiliaryVariable createAuxiliaryVariable(String name)
			throws DataSpecificationException {
		return dataSpec.createAuxiliaryVariable(name);
	}

	public AuxiliaryVariable[] getAuxiliaryVariables() {
		return dataSpec.getAuxiliaryVariables();
	}

	public AdjustmentVariable createAdjustmentVariable(String name)
			throws DataSpecificationException {
		return dataSpec.createAdjustmentVariable(name);
	}

	public AdjustmentVariable[] getAdjustmentVariables() {
		return dataSpec.getAdjustmentVariables();
	}

	/**
	 * Forwards by name; getUnassignedVariablesMetadata below returns metadata for variables that
	 * have no role.
	 */
	public void deAssignVariable(String name)
			throws DataSpecificationException {
		dataSpec.deAssignVariable(name);
	}

	public VariableMetaData[] getUnassignedVariablesMetadata()
			throws DataSpecificationException {
		return dataSpec.getUnassignedVariablesMetadata();
	}

	/**
	 * The map is a raw type, so nothing here checks its keys or values before they reach the
	 * specification.
	 */
	public TimeID createTimeIDfromParts(Map variableMap, String timeIDName)
			throws DataSpecificationException {
		return dataSpec.createTimeIDfromParts(variableMap, timeIDName);
	}

	public boolean isHierarchyPresent() throws DataSpecificationException {
		// A hierarchy counts as present only when the hierarchy options' use-data-as-hierarchy
		// flag is true; the options are read fresh from the specification on each call, and a null
		// options object would throw.
		return dataSpec.getDataSpecificationHierarchyOptions()
				.getUseDataAsHierarchy();
	}

	public ForecastingHierarchyHolder getHierarchyHolder()
			throws ForecastingException {
		// Asks DomainHolderMap for the hierarchy holder belonging to the wrapped specification
		// rather than building one here.
		return DomainHolderMap.getHierarchyHolder(dataSpec);
	}

	public String getSystemName() {
		return dataSpec.getSystemName();
	}

	/**
	 * The aligned start and end methods forward the interval name and the numeric date value
	 * unchanged.
	 */
	public double getAlignedEndDate(String alignedInterval, double dateValue)
			throws ForecastingException {
		return dataSpec.getAlignedEndDate(alignedInterval, dateValue);
	}

	public double getAlignedStartDate(String alignedInterval, double dateValue)
			throws ForecastingException {
		return dataSpec.getAlignedStartDate(alignedInterval, dateValue);
	}

	/**
	 * The withTime flag in the overload below is a boxed Boolean, so a null reaches the
	 * specification as is.
	 */
	public Date[] getTimeIntervalPeriods(String interval, Date start, Date end,
			Alignment alignment, boolean preserveEndpoints)
			throws DataSpecificationException {
		return dataSpec.getTimeIntervalPeriods(interval, start, end, alignment,
				preserveEndpoints);
	}

	public Date[] getTimeIntervalPeriods(String interval, Date start, Date end,
			Alignment alignment, boolean preserveEndpoints, Boolean withTime)
			throws DataSpecificationException {
		return dataSpec.getTimeIntervalPeriods(interval, start, end, alignment,
				preserveEndpoints, withTime);
	}

	public Date[] getTimeIntervalPeriods(String intervalName, int multiplier,
			int shift, Date startdate, Date enddate, String weekendDays,
			Alignment alignment, boolean preserveEndpoints)
			throws ForecastingException {
		return dataSpec.getTimeIntervalPeriods(intervalName, multiplier, shift,
				startdate, enddate, weekendDays, alignment, preserveEndpoints);
	}

	/**
	 * Deprecated forms take the alignment as a String. The overloads taking
	 * Alignment are the ones to use.
	 */
	@Deprecated
	public Date[] getTimeIntervalPeriods(String intervalName, int multiplier,
			int shift, Date startdate, Date enddate, String weekendDays,
			String alignment, boolean preserveEndpoints, Boolean return_as_dt)
			throws ForecastingException {
		return dataSpec.getTimeIntervalPeriods(intervalName, multiplier, shift,
				startdate, enddate, weekendDays, alignment, preserveEndpoints,
				return_as_dt);
	}

	/**
	 * Same as the deprecated form above, but without its return_as_dt flag.
	 */
	@Deprecated
	public Date[] getTimeIntervalPeriods(String intervalName, int multiplier,
			int shift, Date startdate, Date enddate, String weekendDays,
			String align, boolean endPoints) throws ForecastingException {
		return dataSpec.getTimeIntervalPeriods(intervalName, multiplier, shift,
				startdate, enddate, weekendDays, align, endPoints);
	}

	public Date[] getPeriodsAfter(String intervalName, int multiplier,
			int shift, Date startdate, int periodsAfter, String weekendDays,
			Alignment alignment, boolean as_dt) throws ForecastingException {
		return dataSpec.getPeriodsAfter(intervalName, multiplier, shift,
				startdate, periodsAfter, weekendDays, alignment, as_dt);
	}

	@Deprecated
	public Date[] getPeriodsAfter(String intervalName, int multiplier,
			int shift, Date startdate, int periodsAfter, String weekendDays,
			String alignment, boolean as_dt) throws ForecastingException {
		return dataSpec.getPeriodsAfter(intervalName, multiplier, shift,
				startdate, periodsAfter, weekendDays, alignment, as_dt);
	}

	public Date[] getPeriodsBefore(String intervalName, int multiplier,
			int shift, Date startdate, int periodsBefore, String weekendDays,
			Alignment alignment, boolean as_dt) throws ForecastingException {
		return dataSpec.getPeriodsBefore(intervalName, multiplier, shift,
				startdate, periodsBefore, weekendDays, alignment, as_dt);
	}

	@Deprecated
	public Date[] getPeriodsBefore(String intervalName, int multiplier,
			int shift, Date startdate, int periodsAfter, String weekendDays,
			String alignment, boolean as_dt) throws ForecastingException {
		return dataSpec.getPeriodsBefore(intervalName, multiplier, shift,
				startdate, periodsAfter, weekendDays, alignment, as_dt);
	}

	/**
	 * The intck and intnx overloads accept the interval as a name or as a TimeInterval and the
	 * dates as doubles or Date objects, and each form goes to the specification's overload of the
	 * same shape.
	 */
	public double intck(String interval, double start, double end)
			throws DataSpecificationException {
		return dataSpec.intck(interval, start, end);
	}

	public double intck(TimeInterval interval, double start, double end)
			throws DataSpecificationException {
		return dataSpec.intck(interval, start, end);
	}

	public double intck(String interval, Date start, Date end)
			throws DataSpecificationException {
		return dataSpec.intck(interval, start, end);
	}

	public double intnx(String interval, double start, int increment,
			Alignment alignment) throws ForecastingException {
		return dataSpec.intnx(interval, start, increment, alignment);
	}

	public double intnx(TimeInterval interval, double start, int increment,
			Alignment alignment) throws ForecastingException {
		return dataSpec.intnx(interval, start, increment, alignment);
	}

	public double intnx(String intervalName, Date start, int increment,
			Alignment alignment) throws ForecastingException {
		return dataSpec.intnx(intervalName, start, increment, alignment);
	}

	/**
	 * The only intnx form that takes the alignment as a String rather than an Alignment.
	 */
	public double intnx(String intervalName, Date start, int increment,
			String alignment) throws ForecastingException {
		return dataSpec.intnx(intervalName, start, increment, alignment);
	}

	public TimingValue computeEnd(EventPeriodicity eventPeriodicity)
			throws ForecastingException {
		try {
			// The calculation lives in EventPeriodicity; this holder only supplies its wrapped
			// specification.
			return eventPeriodicity.computeEnd(dataSpec);
		} catch (TimeIntervalException e) {
			// Rewraps TimeIntervalException by passing it to a new DataSpecificationException, so
			// callers deal with one data specification exception type.
			throw new DataSpecificationException(e);
		}
	}

	public ForecastingSession getForecastingSession() {
		return dataSpec.getForecastingSession();
	}

	/**
	 * Passes both interval names through and returns the specification's byte arrays unchanged.
	 */
	public byte[][] getTimeidODSXML(String el_interval, String tid_interval)
			throws IntervalDetectionException {
		return dataSpec.getTimeidODSXML(el_interval, tid_interval);
	}

	public String getTimeidGraphLabel() {
		return dataSpec.getTimeidGraphLabel();
	}

}
