/*
 * Wraps one DataSpecification and forwards nearly every call to it, covering variables, time IDs,
 * hierarchy and range options, persistence and interval arithmetic. A few methods add logic of
 * their own: getDateTimeFormat picks a fallback format and forces GMT, the interval validators
 * turn any ForecastingException into IntervalDetectionException, and getHierarchyHolder and
 * computeEnd route through other objects. Once cleanup has run the reference is null, and any
 * forwarding call throws NullPointerException.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.holders;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.IntervalDetectionException;
import com.ralnoro.analytics.forecasting.SASName;
import com.ralnoro.analytics.forecasting.TimeInterval;
import com.ralnoro.analytics.forecasting.TimeIntervalException;
import com.ralnoro.analytics.forecasting.dataspec.AdjustmentVariable;
import com.ralnoro.analytics.forecasting.dataspec.AuxiliaryVariable;
import com.ralnoro.analytics.forecasting.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecificationHierarchyOptions;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecificationRangeOptions;
import com.ralnoro.analytics.forecasting.dataspec.DataVariable;
import com.ralnoro.analytics.forecasting.dataspec.DataVariablePreparationOptions;
import com.ralnoro.analytics.forecasting.dataspec.DependentVariable;
import com.ralnoro.analytics.forecasting.dataspec.ExternalVariable;
import com.ralnoro.analytics.forecasting.dataspec.InputVariable;
import com.ralnoro.analytics.forecasting.dataspec.TimeID;
import com.ralnoro.analytics.forecasting.dataspec.VariableMetaData;
import com.ralnoro.analytics.forecasting.events.EventPeriodicity;
import com.ralnoro.analytics.forecasting.events.TimingValue;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;

import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

public class DataSpecificationHolder extends AbstractDomainHolder {
	/**
	 * The wrapped specification, set by the constructor and nulled only by cleanup.
	 */
	private DataSpecification dataSpec;
	
	/**
	 * Package-private, so holders are built inside this package, for instance by
	 * DataSpecificationHolderFactory.createNewInstance; a null argument is stored as is.
	 */
	DataSpecificationHolder(DataSpecification ds) {
		this.dataSpec = ds;
	}
	
	
	/**
	 * Drops the reference only; nothing is saved or closed on the specification here.
	 */
	public void cleanup() {
		dataSpec = null;
	}


	/**
	 * Package-private access to the wrapped specification for same-package code; returns null
	 * after cleanup.
	 */
	DataSpecification getDataSpecification() {
		return this.dataSpec;
	}


	public boolean isNewDataAvailable() throws DataSpecificationException {
		return dataSpec.isNewDataAvailable();
	}


	/**
	 * Returns the specification's build statement as text without running it;
	 * rebuildDataSpecification is the call that invokes build().
	 */
	public String getRebuildDataSpecificationStatement() throws DataSpecificationException {
		return dataSpec.getBuildStatement();
	}


	public void rebuildDataSpecification() throws DataSpecificationException {
		dataSpec.build();
		
	}


	/**
	 * These are system names, the keys getDataVariable expects; getDataVariableSASNames and
	 * getDataVariableBySASName are the SAS-name counterparts.
	 */
	public String[] getDataVariableNames() {
		return dataSpec.getDataVariableSystemNames();
	}
	public DataVariable getDataVariable(String name) {
		return dataSpec.getDataVariableBySystemName(name);
	}


	/**
	 * The one-argument form leaves the interval to the specification; the overload below passes an
	 * explicit interval string. Both may throw IntervalDetectionException.
	 */
	public TimeID createTimeID(String name) throws DataSpecificationException, IntervalDetectionException {
		return dataSpec.createTimeID(name);
	}
	
	public TimeID createTimeID(String name, String timeInterval) throws DataSpecificationException, IntervalDetectionException {
		return dataSpec.createTimeID(name, timeInterval);
	}


	public TimeID getTimeID() {
		return dataSpec.getTimeID();
	}


	public DataSpecificationHierarchyOptions getDataSpecificationHierarchyOptions() {
		return dataSpec.getDataSpecificationHierarchyOptions();
	}


	public void setDataSpecificationHierarchyOptions(DataSpecificationHierarchyOptions newOptions) throws DataSpecificationException {
		dataSpec.setDataSpecificationHierarchyOptions(newOptions);
	}


	public String getLibraryName() {
		return dataSpec.getLibraryName();
	}


	public void setLibraryName(String libraryName) throws DataSpecificationException {
		 dataSpec.setLibraryName(libraryName);
	}


	public String getDataSetName() {
		return dataSpec.getDataSetName();
	}
	
	/**
	 * Starts from the time ID's own format, read through a cast to DataVariable, and falls back to
	 * the time interval's format when that is null or empty. For example, a time ID whose format
	 * is "" uses its interval's format string instead. The instance from SASFormat.getInstance is
	 * cast to SASDateTimeFormat and given the GMT zone. If getInstance returns any other type, the
	 * cast throws ClassCastException, and a missing time ID throws NullPointerException.
	 */
	public SASFormat getDateTimeFormat() {
		String sasFormatString = ((DataVariable)dataSpec.getTimeID()).getFormat();
		
		if (sasFormatString == null || sasFormatString.equals(""))
			sasFormatString = dataSpec.getTimeID().getTimeInterval().getIntervalFormat();
		
		SASFormat f = SASFormat.getInstance(sasFormatString);
		((SASDateTimeFormat) f).setTimeZone(TimeZone.getTimeZone("GMT"));
		
		return f;
	}


	public void setDataSetName(String newDataSetName) throws DataSpecificationException {
		dataSpec.setDataSetName(newDataSetName);
	}


	public DataSpecificationRangeOptions getDataSpecificationRangeOptions() {
		return dataSpec.getDataSpecificationRangeOptions();
	}


	public void setDataSpecificationRangeOptions(DataSpecificationRangeOptions newOptions) throws DataSpecificationException {
		dataSpec.setDataSpecificationRangeOptions(newOptions);
	}


	/**
	 * Returns the options for editing; saveDataVariablePreparationOptions hands an edited set back
	 * to the specification.
	 */
	public DataVariablePreparationOptions openDataVariablePreparationOptions() {
		return dataSpec.openDataVariablePreparationOptions();
	}


	public void saveDataVariablePreparationOptions(DataVariablePreparationOptions newOptions) throws DataSpecificationException {
		dataSpec.saveDataVariablePreparationOptions(newOptions);
	}


	/**
	 * Both modification dates are returned as the specification's raw double values, with no
	 * conversion to Date.
	 */
	public double getLastModificationDate() throws DataSpecificationException {
		return dataSpec.getLastModificationDate();
	}


	public double getRecordedSourceModificationDate() throws DataSpecificationException {
		return dataSpec.getRecordedSourceModificationDate();
	}


	public void validate() throws DataSpecificationException {
		dataSpec.validate();
	}


	public void invalidate() throws DataSpecificationException {
		dataSpec.invalidate();
	}

	/**
	 * Delegates persistence to the specification; getPersistenceLocation returns the location
	 * string it reports.
	 */
	public void save() throws DataSpecificationException {
		dataSpec.save();
	}
	
	public String getPersistenceLocation() {
		return dataSpec.getPersistenceLocation();
	}


	public SASName[] getDataVariableSASNames() {
		return dataSpec.getDataVariableSASNames();
	}


	public DataVariable getDataVariableBySASName(SASName dataVariableName) {
		return dataSpec.getDataVariableBySASName(dataVariableName);
	}


	public DataVariable[] getDataVariables() {
		return dataSpec.getDataVariables();
	}


	/**
	 * Each create method below forwards the name to the matching specification method and returns
	 * the new variable; the paired getter returns the array for that variable kind.
	 */
	public ByVariable createByVariable(String name) throws DataSpecificationException {
		return dataSpec.createByVariable(name);
	}


	public ByVariable[] getByVariables() {
		return dataSpec.getByVariables();
	}


	public DependentVariable createDependentVariable(String name) throws DataSpecificationException {
		return dataSpec.createDependentVariable(name);
	}


	public DependentVariable[] getDependentVariables() {
		return dataSpec.getDependentVariables();
	}


	public InputVariable createInputVariable(String name) throws DataSpecificationException {
		return dataSpec.createInputVariable(name);
	}


	public InputVariable[] getInputVariables() {
		return dataSpec.getInputVariables();
	}


	public ExternalVariable createExternalVariable(String name) throws DataSpecificationException {
		return dataSpec.createExternalVariable(name);
	}


	public ExternalVariable[] getExternalVariables() {
		return dataSpec.getExternalVariables();
	}


	public AuxiliaryVariable createAuxiliaryVariable(String name) throws DataSpecificationException {
		return dataSpec.createAuxiliaryVariable(name);
	}


	public AuxiliaryVariable[] getAuxiliaryVariables() {
		return dataSpec.getAuxiliaryVariables();
	}


	public AdjustmentVariable createAdjustmentVariable(String name) throws DataSpecificationException {
		return dataSpec.createAdjustmentVariable(name);
	}


	public AdjustmentVariable[] getAdjustmentVariables() {
		return dataSpec.getAdjustmentVariables();
	}


	/**
	 * Forwards the variable name to the specification's deAssignVariable;
	 * getUnassignedVariablesMetadata reports the variables the specification currently treats as
	 * unassigned.
	 */
	public void deAssignVariable(String variableName) throws DataSpecificationException {
		dataSpec.deAssignVariable(variableName);
	}


	public VariableMetaData[] getUnassignedVariablesMetadata() throws DataSpecificationException {
		return dataSpec.getUnassignedVariablesMetadata();
	}


	/**
	 * components is a raw Map passed through unchanged; its key and value types are defined by the
	 * specification.
	 */
	public TimeID createTimeIDfromParts(Map components, String variableName) throws DataSpecificationException {
		return dataSpec.createTimeIDfromParts(components, variableName);
	}


	/**
	 * Reads the flag from the current hierarchy options, so it throws NullPointerException if the
	 * specification returns no options object.
	 */
	public boolean isHierarchyPresent() throws DataSpecificationException{
		return dataSpec.getDataSpecificationHierarchyOptions().getUseDataAsHierarchy();
	}


	/**
	 * Unlike the other methods, this goes through the static DomainHolderMap with the wrapped
	 * specification, rather than calling the specification itself.
	 */
	public ForecastingHierarchyHolder getHierarchyHolder() throws ForecastingException {
		return DomainHolderMap.getHierarchyHolder(dataSpec);
	}


	public String getDetectedTimeInterval() {
		return dataSpec.getDetectedTimeInterval();
	}


	public String getSystemName() {
		return dataSpec.getSystemName();
	}


	/**
	 * Returns true when the specification accepts the interval, and otherwise never returns
	 * normally. Any ForecastingException is rethrown wrapped in IntervalDetectionException, so
	 * callers detect failure by catching it.
	 */
	public boolean validateIntervalAgainstData(String timeInterval, String useSASName) throws IntervalDetectionException {
		
		try {
			dataSpec.validateIntervalAgainstData(timeInterval, useSASName);
		} catch (ForecastingException e) {
			throw new IntervalDetectionException(e);
		}
		
		return true;
	}


	/**
	 * Same check, with null passed as the SAS name argument.
	 */
	public boolean validateIntervalAgainstData(String timeInterval) throws IntervalDetectionException {
		
		try {
			dataSpec.validateIntervalAgainstData(timeInterval, null);
		} catch (ForecastingException e) {
			throw new IntervalDetectionException(e);
		}
		
		return true;
	}


	public double getAlignedEndDate(String interval, double endDate) throws DataSpecificationException {
		return dataSpec.getAlignedEndDate(interval, endDate);
	}


	public double getAlignedStartDate(String interval, double startDate) throws DataSpecificationException {
		return dataSpec.getAlignedStartDate(interval, startDate);
	}


	/**
	 * Two overloads: this one takes the interval as one string plus alignment and method strings;
	 * the next splits it into name, multiplier and position. honorBY is passed on unchanged.
	 */
	public Date[] getTimeIntervalPeriods(String interval, Date startDate, Date endDate, String sasIntnxAlignment, String sasIntnxMethod, boolean honorBY) throws DataSpecificationException {
		return dataSpec.getTimeIntervalPeriods(interval, startDate, endDate, sasIntnxAlignment, sasIntnxMethod, honorBY);
	}


	public Date[] getTimeIntervalPeriods(String intervalName, int multiplier, int position, Date startDate, Date endDate, String weekAlignment, String br, boolean honorBYGroups) throws ForecastingException {
		return dataSpec.getTimeIntervalPeriods(intervalName, multiplier, position, startDate, endDate, weekAlignment, br, honorBYGroups);
	}


	/**
	 * getPeriodsAfter and getPeriodsBefore take the same interval parts as the overload above, but
	 * one boundary date plus a period count instead of a start and end date.
	 */
	public Date[] getPeriodsAfter(String intervalName, int multiplier, int position, Date lastDate, int periodsAfter, String weekAlignment, String br, boolean honorBYGroups) throws ForecastingException {
		return dataSpec.getPeriodsAfter(intervalName, multiplier, position, lastDate, periodsAfter, weekAlignment, br, honorBYGroups);
	}


	public Date[] getPeriodsBefore(String intervalName, int multiplier, int position, Date firstDate, int periodsBefore, String weekAlignment, String br, boolean honorBYGroups) throws ForecastingException {
		return dataSpec.getPeriodsBefore(intervalName, multiplier, position, firstDate, periodsBefore, weekAlignment, br, honorBYGroups);
	}


	/**
	 * The intck and intnx overloads differ only in argument types: the interval as String or
	 * TimeInterval, dates as double or Date. All forward unchanged.
	 */
	public double intck(String intervalstr, double date1, double date2) throws DataSpecificationException {
		return dataSpec.intck(intervalstr, date1, date2);
	}


	public double intck(TimeInterval intervalObj, double date1, double date2) throws DataSpecificationException {
		return dataSpec.intck(intervalObj, date1, date2);
	}


	public double intck(String intervalstr, Date date1, Date date2) throws DataSpecificationException {
		return dataSpec.intck(intervalstr, date1, date2);
	}


	public double intnx(String interval, double date1, int position, String startOrSame) throws DataSpecificationException {
		return dataSpec.intnx(interval, date1, position, startOrSame);
	}


	public double intnx(TimeInterval timeInterval, double date1, int position, String startOrSame) throws DataSpecificationException {
		return dataSpec.intnx(timeInterval, date1, position, startOrSame);
	}


	public double intnx(String interval, Date date1, int position, String startOrSame) throws DataSpecificationException {
		return dataSpec.intnx(interval, date1, position, startOrSame);
	}


	/**
	 * Reverses the delegation: the periodicity receives the wrapped specification and computes the
	 * end itself, so a null evperiodicity throws NullPointerException.
	 */
	public TimingValue computeEnd(EventPeriodicity evperiodicity) throws TimeIntervalException , DataSpecificationException {
		return evperiodicity.computeEnd(dataSpec);
	}

}
