package com.ralnoro.analytics.forecasting.client.api.dataspec;

import com.ralnoro.analytics.forecasting.client.api.ForecastingHierarchy;
import com.ralnoro.analytics.forecasting.client.api.ForecastingHierarchyException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.timeseries.interval.TimeInterval;
import com.ralnoro.analytics.timeseries.interval.Alignment;
import com.ralnoro.analytics.timeseries.interval.DateTime;
import com.ralnoro.analytics.timeseries.interval.IntervalDetectionException;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalException;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;

import java.util.Date;
import java.util.Map;

/**
 * The DataSpecification is owned by a forecasting project.
 */
public interface DataSpecification{

	/**
	 * Prior to a DataSpecification becoming the data specification of a Project
	 * it is 'empty'.
	 */
	public final static int DATA_SPECIFICATION_STAGE_EMPTY = 0;

	/**
	 * Stage of a Data Specification that has been invalidated.
	 */
	public final static int DATA_SPECIFICATION_STAGE_INVALIDATED = 100;
	/**
	 * 
	 * This stage is for Data Specifications that have passed the
	 * validation check.
	 *
	 */
	public final static int DATA_SPECIFICATION_STAGE_VALIDATED = 101;
	/**
	 * Stage of a Data Specification that has been built.
	 */
	public final static int DATA_SPECIFICATION_STAGE_BUILT = 102;
	
	/**Check if the library name, data set name or original data set
	 * name have been modified and whether the data has been updated 
	 * with new values.
	 * */
	public boolean isNewDataAvailable() throws DataSpecificationException;
	
	/** Return an array of the system names of any input variables selected for this
	 * data specification that are missing from the currently registered data set. 
	 */
	public String[] getMissingInputVariables();
	
	/** Return an array of the system names of any auxiliary variables selected for this
	 * data specification that are missing from the currently registered data set.
	 * */
	public String[] getMissingAuxiliaryVariables();
	
	/** Return an array of the system names of any adjustment variables selected for this
	 * data specification that are missing from the currently registered data set.
	 * */
	public String[] getMissingAdjustmentVariables();
	
	/** Inactivate any unmapped input variables. 
	 * Returns the system names of any input variables that were
	 * de-assigned during the course of the method.
	 */
	public String[] deAssignMissingInputVariables() throws DataSpecificationException;

	/**This method returns the build statement for this data specification.
	 * 
	 * @throws DataSpecificationException
	 */
	public String getBuildStatement() throws DataSpecificationException;
	
	/**This method builds the data specification from the source data.
	*
	*@throws DataSpecificationException
	*/
	public void build() throws DataSpecificationException;
	
	/** Verify and re-establish the data specification within
	 * the current forecasting session.
	 * 
	 */
	public void validate() throws DataSpecificationInvalidException;
	
	/**
	 * Invalidate the data specification within the current 
	 * forecasting session.
	 */
	public void invalidate() throws DataSpecificationException;
	
	/**Save the data specification.
	 */
	public void save() throws DataSpecificationException;
	
	/** Return the stage attained by the dataspecification object.<br>
	 * <b>Note:</b> a <code>DATA_SPECIFICATION_STAGE_EMPTY</code> data specification
	 * indicates that the project does not have a data specification yet. 
	 */
	public int getStage();
	
	/**
	* Returns the DataVariable with a SAS System Name specified by the parameter.
	* Returns null if a DataVariable with the specified system name does not exist
	* in the DataSpecification.
	* @param sasName the SAS System Name of the DataVariable desired 
	* @return a DataVariable 
	*/
	public DataVariable getDataVariableBySystemName(String sasName);

	/**
	* Create a TimeID variable.
	* @see TimeID
	* @param sasName the local System Name of the Time ID variable. 
	* This variable must be the name of a variable
	* in the underlying data source (the data set specified when this DataSpecification is obtained).
	*/
	public TimeID createTimeID(String sasName) throws DataSpecificationException;
	
	/**
	* Create a Custom TimeID Variable with the given system name.
	* <p>
	* A "Custom TimeID" is defined as a combination of one or more
	* variables in the underlying data source.
	 * @return the created custom TID variable.
	 */
	public TimeID createTimeID(String systemName, String customTIDPartsString) throws DataSpecificationException;

	/**
	 * Get the data specification's one and only TimeID if it has one.
	 * 
	 */
	public TimeID getTimeID();
	
	/**
	 * A DataSpecificationHierarchyOptions object bundles together the hierarchy options
	 * for an underlying data specification.
	 */
	public DataSpecificationHierarchyOptions getDataSpecificationHierarchyOptions();
	
	/**
	 * Set a DataSpecificationHierarchyOptions object in order to set up a
	 * hierarchy for this data specification to use.
	 */
	public void setDataSpecificationHierarchyOptions(DataSpecificationHierarchyOptions options)
	throws DataSpecificationException;

	/**Get the LIBNAME of the data set.
	* This is set when you specify a library name and data set name through the
	* forecastingSession.openDataSpecification method.
	*/
	public String getLibraryName();
	
	/**Get the data set name.
	* This is set when you specify a library name and data set name through the
	* forecastingSession.openDataSpecification method.
	*/
	public String getDataSetName();
	
	/** Return the data set name of the original data set for the data specification. */
	public String getOriginalDataSetName();
	
	/**Return the library of (the original specified data source).<br>
	* Use getLibraryName to get the current library name. */
	public String getOriginalLibName();

	/**Get the preparation options of the data variables.
	*/
	public DataVariablePreparationOptions openDataVariablePreparationOptions();

	/**Save the preparation options of the data variables.
	*/
	public void saveDataVariablePreparationOptions(DataVariablePreparationOptions options)
	throws DataSpecificationException;
	
	/**
	* Get the Hierarchy for this DataSpecification's BY-Variables.
	*/
	public ForecastingHierarchy getHierarchy() throws ForecastingHierarchyException;

	/**
	* Get the last modification date of the data specification's underlying data set.
	*/
	public double getLastModificationDate() throws DataSpecificationException;
	
	/**
	 * Get the last modification date of the dataspec's original dataset. 
	 * @return last modification date
	 * @throws DataSpecificationException
	 */
	public double getLastModificationDateOfOriginalDataSet() throws DataSpecificationException;


	/**Get the dataspec's recorded source data set last modification date. */
	public double getRecordedSourceModificationDate() throws DataSpecificationException;
	
	/** Get An array of DataVariable objects.
	* The variables returned include BY variables and variables with
	* any kind of role assigned such as independent input, dependent,
	* auxiliary and external.
	*/
	public DataVariable[] getDataVariables();

	/**
	* Create a By-Variable object and add it to this DataSpecification with the BY
	* Variable specifying the System Name passed in.
	* The System Name specified should correspond to a variable in the
	* underlying data source (data set) specified
	* when this data specification was opened.
	* Return the last created BYVariable.
	*/
	public ByVariable createByVariable(String sysName) throws DataSpecificationException;

	/**
	 * Get an array of By Variables defined for this DataSpecification
	 */
	public ByVariable[] getByVariables();
	
	/**
	 * Set the system name of the variable to be the "dependent" of this DataSpec.
	 * The system name specified here is a SAS System Name and should be a variable
	 * in the specified data set(underlying data source of this DataSpecification).
	 * @see DependentVariable
	 */
	public DependentVariable createDependentVariable(String sysName) throws DataSpecificationException;

	/** 
	 * Get An array of DependentVariable objects.
	 */
	public DependentVariable[] getDependentVariables();
	
	/**
	 * Set a input variable used by the forecasting procs.
	 * The system name specified here is a SAS System Name and should be a variable
	 * in the underlying data source of this DataSpecification.
	 * @see InputVariable
	 */
	public InputVariable createInputVariable(String sasName) throws DataSpecificationException;

	/** Get An array of InputVariable objects. */
	public InputVariable[] getInputVariables();

	/**
	* Set a external variable used by the forecasting procs.
	* The system name specified here is a SAS System Name and should be a variable
	* in the underlying data source of this DataSpecification.
	* @see ExternalVariable
	*/
	public ExternalVariable createExternalVariable(String sysName) throws DataSpecificationException;

	/** Get An array of ExternalVariable objects. */
	public ExternalVariable[] getExternalVariables();

	/** Given a SAS system name use it to create and add an auxiliary variable
	* to this DataSpecification.
	*/
	public AuxiliaryVariable createAuxiliaryVariable(String sysName) throws DataSpecificationException;
	
	
	/** Get An array of AuxiliaryVariable objects. 
	 */
	public AuxiliaryVariable[] getAuxiliaryVariables();
	
	/**
	 * This follows the other create methods: the system name should be a variable in the
	 * underlying data set. getMissingAdjustmentVariables reports selections that are later absent
	 * from it.
	 */
	public AdjustmentVariable createAdjustmentVariable(String sysName) throws DataSpecificationException;
	/**
	 * Returns the adjustment variables added through createAdjustmentVariable.
	 */
	public AdjustmentVariable[] getAdjustmentVariables();

	/**
	* De-assign a variable from the Data Specification.
	*/
	public void deAssignVariable(String systemName) throws DataSpecificationException;
	
	/**
	* Get a list of unassigned variables.
	*/
	public VariableMetaData[] getUnassignedVariablesMetadata() throws DataSpecificationException;
	
	/**
	* Return the session under which the Data Specification is defined.
	*/
	public ForecastingSession getForecastingSession();
	
	/**Convert a set of parts to a time ID value.
	* @param parts the map of date and time parts.
	* <ul>
	* <li>Calendar dates</li>
	* <ul>
	*			DAYS  (day number)<br>
	*			or...<br>
	*			YEAR  (e.g. 1993)<br>
	*			MONTH (e.g. 1..12 = Jan..Dec)<br>
	*			DAY	  (e.g. 5..30)<br>
	* </ul>
	* <br><li>TIME PARTS (optional)</li><br>
	* 	<ul>
	*	HOUR  (0-23)<br>
	*	MINUTE (0-59)<br>
	*	SECOND (0-59)
	*	</ul>
	* </ul>
	* @param name the name of the time ID.
	*/
	public TimeID createTimeIDfromParts(Map parts,String name)  throws DataSpecificationException;
		
	/**
	 * The date is a double and the interval is given by name. It is declared to throw the broader
	 * ForecastingException, not DataSpecificationException.
	 */
	public double getAlignedEndDate(String intervalName, double date) throws ForecastingException;

	/**
	 * Start-date counterpart of getAlignedEndDate, with the same double date and the same declared
	 * exception.
	 */
	public double getAlignedStartDate(String intervalName, double dateDouble) throws ForecastingException;

	/**
	 * This is the Alignment-typed form. The overload taking the alignment as a String is
	 * deprecated in favour of this one.
	 */
	public double intnx(String interval, double date, int increment, Alignment alignment) throws ForecastingException;
	
	/** This function is deprecated because the alignment must be one of the values defined in Alignment.<br> 
	 * Use instead {@link #intnx(String, double, int, com.ralnoro.analytics.timeseries.interval.Alignment)}. 
	 */
	@Deprecated
	public double intnx(String interval, double date, int increment, String alignment) throws ForecastingException;

	/**
	 * Same as the String-interval form, but takes a TimeInterval object. Its String-alignment twin
	 * below is deprecated.
	 */
	public double intnx(TimeInterval interval, double date, int increment, Alignment alignment) throws ForecastingException;

	/** This function is deprecated because the alignment must be one of the values defined in Alignment.<br> 
	 * Use instead {@link #intnx(TimeInterval, double, int, com.ralnoro.analytics.timeseries.interval.Alignment)}. 
	 */
	@Deprecated
	public double intnx(TimeInterval interval, double date, int increment, String alignment) throws ForecastingException;

	/**
	 * Takes a java.util.Date but still returns the result as a double. Use this form when the
	 * caller holds Date objects, not doubles.
	 */
	public double intnx(String interval, Date date, int increment, Alignment alignment) throws ForecastingException;

	/**This function is deprecated because the alignment must be one of the values defined in Alignment. <br>Use instead {@link #intnx(String, Date, int, com.ralnoro.analytics.timeseries.interval.Alignment)}.
	 */
	@Deprecated
	public double intnx(String interval, Date date, int increment, String alignment) throws ForecastingException;


	/**
	 * Unlike intnx, the intck overloads declare DataSpecificationException. Callers catching only
	 * ForecastingException must still compile against that.
	 */
	public double intck(String interval, double startDate, double endDate) throws DataSpecificationException;

	/**
	 * Same as the String-interval intck, with the interval passed as a TimeInterval object.
	 */
	public double intck(TimeInterval interval, double startDate, double endDate) throws DataSpecificationException;
	
	/**
	 * Date-typed intck. The result is still a double, like the other two overloads.
	 */
	public double intck(String interval, Date startDate, Date endDate) throws DataSpecificationException;

	/**
	 * Non-strict form. The overload below adds a Boolean strict: true throws when data is missing,
	 * false skips missing elements.
	 */
	public Date[] getTimeIntervalPeriods(String timeInterval, Date startDate, Date endDate,
										 Alignment alignment,
										 boolean stripWeekendsAndHolidays)
									throws DataSpecificationException;

	/**
	 *  Parameter strict has following option:
	 * 		true: throw an exception if data is missing
	 * 		false: ignore missing data, continue with other elements if they exist 
	 */
	public Date[] getTimeIntervalPeriods(String timeInterval, Date startDate, Date endDate,
										 Alignment alignment,
										 boolean stripWeekendsAndHolidays, Boolean strict)
									throws DataSpecificationException;

	/**
	 * Current form of the nntvl/o overload. The deprecated twin takes String alignfield and String
	 * interval2 where this takes roundInterval and an Alignment.
	 */
	public Date[] getTimeIntervalPeriods(String interval, int nntvl,
											 int o,
											 Date startDate, 
											 Date endDate,
										  	 String roundInterval,
										  	 Alignment alignment,
										  	 boolean stripWeekendsAndHolidays)
										throws ForecastingException;
	
	/**
	 *  Parameter strict has following option:
	 * 		true: throw an exception if data is missing
	 * 		false: ignore missing data, continue with other elements if they exist 
	 */
	public Date[] getTimeIntervalPeriods(String interval, int nntvl,
											 int o,
											 Date startDate, 
											 Date endDate,
										  	 String roundInterval,
										  	 Alignment alignment,
										  	 boolean stripWeekendsAndHolidays, Boolean strict)
										throws ForecastingException;
	
	/** This function is deprecated because the alignment must be one of the values defined in Alignment. 
	 * Use instead {@link #getTimeIntervalPeriods(String, int, int, Date, Date, String, com.ralnoro.analytics.timeseries.interval.Alignment, boolean)}.
	 */
	@Deprecated
	public Date[] getTimeIntervalPeriods(String interval, int nntvl,
										 int o,
										 Date startDate,
										 Date endDate,
										 String alignfield,
										 String interval2,
										 boolean setmiss)
										 throws ForecastingException;
	
	/** This function is deprecated because the alignment must be one of the values defined in Alignment. 
	 * Use instead {@link #getTimeIntervalPeriods(String, int, int, Date, Date, String, com.ralnoro.analytics.timeseries.interval.Alignment, boolean, Boolean)}.
	 */
	@Deprecated
	public Date[] getTimeIntervalPeriods(String interval, int nntvl,
										 int o,
										 Date startDate,
										 Date endDate,
										 String alignfield,
										 String interval2,
										 boolean setmiss,
										 Boolean strict)
										 throws ForecastingException;

	/**
	 * Generate the time series values between startDate and endDate.
	 * This method does the same thing as getTimeIntervalPeriods but instead of generating the 
	 * time periods themselves it generates time series values for such time periods.
     *
	 * @param timeInterval string specifying the time interval stride
	 * @param startDate Input date from which the time period list begins 
	 * @param endDate Input date by which the time period list ends
	 * @param alignment the alignment of the time periods
	 * @param stripWeekendsAndHolidays option to strip weekends and holidays from the time periods within the time period list
	 * @param strict whether missing data raises an exception
	 * @return List containing time series values as the time interval period list 
	 * @throws DataSpecificationException any errors getting the time periods
	 */
	public Double[] getTimeIntervalPeriodValues(String timeInterval, Date startDate, Date endDate,
			 Alignment alignment,
			 boolean stripWeekendsAndHolidays, Boolean strict)
		throws DataSpecificationException;

	/**	 
	 * Generate the time series values between date1 and date2.
	 * This method does the same thing as getTimeIntervalPeriods but instead of generating the 
	 * time periods themselves it generates time series values for such time periods.
	 *
	 * @param timeInterval string specifying the time interval
	 * @param nntvl interval stride for input timeInterval string
	 * @param nntvl3 the offset of the interval
	 * @param date1 Input date from which the list of time series values begin
	 * @param date2 Input date by which the list of time series values end
	 * @param roundInterval the rounding interval
	 * @param alignment alignment used to denote the starting period within the interval
	 * @param strict whether missing data raises an error
	 * @return list containing time series values as the time interval period list
	 * @throws ForecastingException any errors getting the time series values
	 */	
	public Double[] getTimeIntervalPeriodValues(String timeInterval, int nntvl,
					 int nntvl3,
					 Date date1,
					 Date date2,
					 String roundInterval,
					 Alignment alignment,
					 boolean strict)
					throws ForecastingException;

	/**
	 * Alignment-typed form. The deprecated overload takes the alignment as a String instead. No
	 * separate strict variant is declared for this method.
	 */
	public Date[] getPeriodsAfter(String interval,int nntvl,
			int minOffset,
			Date immd,
			int nrper,
			String align,
			Alignment alignment,
			boolean toglmtc)
		throws ForecastingException;

	/**
	 * @deprecated the alignment must be one of the values defined in Alignment 
	 */
	@Deprecated
	public Date[] getPeriodsAfter(String interval,int nntvl,
            int minOffset,
            Date immd,
            int nrper,
            String align,
            String alignment,
            boolean toglmtc)
		throws ForecastingException;

	/**
	 * Value counterpart of getPeriodsAfter returning Double[]. Its final boolean is named strict,
	 * where getPeriodsAfter has toglmtc in that position.
	 */
	public Double[] getPeriodValuesAfter(String timeInterval,int interval,
			int minOffset,
			Date startDate,
			int nPeriods,	// Number of time periods in the array of time periods
			String m,
			Alignment alignment,
			boolean strict)
		throws ForecastingException;

	/**
	 * Alignment-typed form. The overload below takes the alignment as a String and is deprecated.
	 */
	public Date[] getPeriodsBefore(String intervl,
			int minPerWidth,
			int periodOffset,
			Date immd,
			int nrper,
			String xalign,
			Alignment alignment,
			boolean setmiss)
		throws ForecastingException;
	
	/**
	 * @deprecated the alignment must be one of the values defined in Alignment 
	 */
	@Deprecated
	public Date[] getPeriodsBefore(String intervl,
            int minPerWidth,
            int periodOffset,
            Date immd,
            int nrper,
            String xalign,
            String alignment,
            boolean setmiss)
		throws ForecastingException;

	/**
	 * Value counterpart of getPeriodsBefore returning Double[], with strict as the final boolean.
	 */
	public Double[] getPeriodValuesBefore(String timeInterval,int interval,
			int minOffset,
			Date startDate,
			int nPeriods,	// Number of time periods in the array of time periods
			String m,
			Alignment alignment,
			boolean strict)
		throws ForecastingException;
	
	
	/** Return the system name of this dataspec.
	 */
	public String getSystemName();

	/** Points the data specification at another library and data set. */
	public void changeLibraryAndDataSetNames(String libraryName, String dataSetName) throws DataSpecificationException;

	/** The interval name with the shift that the start date gives the base interval. */
	public String getShiftedInterval(String baseIntervalName, double sasStDate) throws TimeIntervalException;

	/**
	 * Get a string that holds a note associated with the data specification.
	 */
	public String getNote();
	
	/**
	 * Update the string that holds a note associated with the data specification.
	 **/
	public void setNote(String note);
	
	/**
	 * Returns a two-dimensional byte array. Unlike the other interval methods, it declares
	 * IntervalDetectionException.
	 */
	public byte[][] getTimeidODSXML(String interval, String align) throws IntervalDetectionException;

	/**
	 * Produce the graph label.
	 * @return the graph label.
	 */
	public String getTimeidGraphLabel();
	
	
}
