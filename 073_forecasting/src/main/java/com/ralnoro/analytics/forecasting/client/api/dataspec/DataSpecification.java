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

	/** The end date aligned to the end of its interval (the time ID's interval when null). */
	public double getAlignedEndDate(String intervalName, double endDate) throws TimeIntervalException;

	/** The start date aligned to the start of its interval (the time ID's interval when null). */
	public double getAlignedStartDate(String intervalName, double startDate) throws TimeIntervalException;

	/** The date advanced by increment intervals, aligned as given. */
	public double intnx(String intervalName, double start, int increment, Alignment alignment) throws TimeIntervalException;

	public double intnx(TimeInterval interval, double start, int increment, Alignment alignment) throws TimeIntervalException;

	public double intnx(String intervalName, Date start, int increment, Alignment alignment) throws TimeIntervalException;

	/** The number of interval boundaries between the two dates. */
	public double intck(String intervalName, double start, double end) throws TimeIntervalException;

	public double intck(String intervalName, Date startDate, Date endDate) throws TimeIntervalException;

	public Double[] getTimeIntervalPeriodValues(String baseInterval, int multiplier, int shift, Date startDate,
			Date endDate, String weekendDays, DateTime dateTime, Alignment alignment, boolean inclusive)
			throws DataSpecificationException;

	public Double[] getTimeIntervalPeriodValues(String intervalName, Date startDate, Date endDate, Alignment alignment,
			boolean inclusive, DateTime dateTime) throws DataSpecificationException;

	public Date[] getTimeIntervalPeriods(String intervalName, Date startDate, Date endDate, Alignment alignment,
			boolean inclusive, Boolean isDateTime) throws DataSpecificationException;

	public Date[] getTimeIntervalPeriods(String intervalName, Date startDate, Date endDate, Alignment alignment,
			boolean inclusive, DateTime dateTime) throws DataSpecificationException;

	public Date[] getTimeIntervalPeriods(String baseInterval, int multiplier, int shift, Date startDate, Date endDate,
			String weekendDays, Alignment alignment, boolean inclusive, DateTime dateTime)
			throws DataSpecificationException;

	public Date[] getPeriodsAfter(String baseInterval, int multiplier, int shift, Date startDate, int periodsAfter,
			String weekendDays, DateTime dateTime, Alignment alignment, boolean inclusive)
			throws TimeIntervalException;

	public Date[] getPeriodsBefore(String baseInterval, int multiplier, int shift, Date endDate, int periodsBefore,
			String weekendDays, DateTime dateTime, Alignment alignment, boolean inclusive)
			throws TimeIntervalException;

	/** The name under which the data specification is stored. */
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
