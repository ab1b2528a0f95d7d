package com.ralnoro.analytics.forecasting.dataspec;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ForecastingHierarchy;
import com.ralnoro.analytics.forecasting.ForecastingHierarchyException;
import com.ralnoro.analytics.forecasting.ForecastingSession;
import com.ralnoro.analytics.forecasting.SASName;
import com.ralnoro.analytics.forecasting.TimeInterval;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.Map;

/**
 * The class DataSpecification abstracts a specification of a set variables according to their roles in the definition
 * of a dataset for a forecasting application.
 */
public interface DataSpecification {

    /**
     * Defined mode of analysis when being used with forecasting
     */
    public static final int FORECASTING_MODE = 0;

    /**
     * Defined mode of analysis when being used with datamining
     */
    public static final int DATAMINING_MODE = 1;

    /**
     * Defined mode of analysis when being used with timeseries analysis
     */
    public static final int TIMESERIES_MODE = 2;

    /**
     * Defined mode of analysis when being used for generic analysis
     */
    public static final int GENERIC_MODE = 3;

    /**
     * Initial data specification stage.
     */
    public int DATA_SPECIFICATION_STAGE_EMPTY = 0;

    /**
     * The DataSpecification has been invalidated.
     */
    public int DATA_SPECIFICATION_STAGE_INVALIDATED = 100;

    /**
     * The DataSpecification is validated and ready to be built.
     */
    public int DATA_SPECIFICATION_STAGE_VALIDATED = 101;

    /**
     * The DataSpecification is built ready for processing.
     */
    public int DATA_SPECIFICATION_STAGE_BUILT = 102;

    /**
     * Compares data specification modification date to system modification date to check to see
     * if system information needs to be re-run.
     * @return true if new data is available on the system for the specification, false otherwise
     */
    public boolean isNewDataAvailable () throws DataSpecificationException;

    /**
     * Get the SAS statement that could be used to build the specification.
     * @return The SAS statement that is used to build the specification.
     * @throws DataSpecificationException
     */
    public String getBuildStatement () throws DataSpecificationException;

    /**
     * Build the data specification.
     *
     * @throws DataSpecificationException
     */
    public void build ()
            throws DataSpecificationException;

    /**
     * Validate the data specification.
     * @throws DataSpecificationInvalidException
     */
    public void validate () throws DataSpecificationInvalidException;

    /**
     * Invalidate the data specification.
     * @throws DataSpecificationException
     */
    public void invalidate () throws DataSpecificationException;

    /**
     * Persist the data specification.
     * @throws DataSpecificationException
     */
    public void save () throws DataSpecificationException;

    /**
     * Get the stage of the specification: empty, validated, built, invalidated?
     * @return The stage of the specification.
     */
    public int getStage ();

    /**
     * Gets a list of all SAS names of data variables involved in the data specification
     * @return a list of SAS name objects for data variables of the specification.
     */
    public SASName[] getDataVariableSASNames ();

    /**
     * Gets a list (array) of all user names for data variables involved in the specification.
     * @return A list of user names for all data variables in the specification
     */
    public String[] getDataVariableUserNames ();

    /**
     * Gets a list (array) of all system names for data variables involved in the specification.
     * @return A list of system names for all data variables in the specification
     */
    public String[] getDataVariableSystemNames ();

    /**
     * Gets the variable associated with the specification by a SAS name.
     * @param sasName The SAS name for the required variable.
     * @return The corresponding variable.
     */
    public DataVariable getDataVariableBySASName (SASName sasName);

    /**
     * Gets the variable associated with the specification that identifies itself by the provided
     * user name
     * @param userName The user name for the required variable.
     * @return The corresponding variable.
     */
    public DataVariable getDataVariableByUserName (String userName) ;

    /**
     * Gets the variable associated with the specification that identifies itself by the provided
     * system name
     * @param systemName The system name for the required variable.
     * @return The corresponding variable.
     */
    public DataVariable getDataVariableBySystemName (String systemName);

     /**
     * Creates the specification's timeID variable.
     * @param name The name of the identifier variable used as a time identifier
     * @return The time identifier
     * @throws DataSpecificationException
     */
    public TimeID createTimeID (String name) throws DataSpecificationException;

    /**
     * Creates the specification's timeID variable.
     * @param name The name of the identifier variable used as a time identifier
     * @param interval The SAS time interval name for the time ID.
     * @return The time identifier
     * @throws DataSpecificationException
     */
    public TimeID createTimeID (String name, String interval) throws DataSpecificationException;

    /**
     * Gets time id assigned to this data specification
     * @return The TimeID object.
     */
    public TimeID getTimeID ();

    /** Return the data specification hierarchy options.
     * @return The specification for the data specification hierarchy options
     */
    public DataSpecificationHierarchyOptions getDataSpecificationHierarchyOptions ();

    /**
     * set the hierarchy options.
     * @param dataSpecificationHierarchyOptions The data specification hierarchy options.
     */
    public void setDataSpecificationHierarchyOptions (DataSpecificationHierarchyOptions dataSpecificationHierarchyOptions) throws DataSpecificationException;

    /**
     * Gets the library name that contains the data set which is referred to in the dataset name
     * @return The library name.
     */
    public String getLibraryName ();

    /**
     * Sets the library name that contains the data set which is referred to in the dataset name.
     * @param libraryName The library name that is to be associated with the data set.
     */
    public void setLibraryName (String libraryName) throws DataSpecificationException;

    /**
     * Gets the name of the data set that the data specification uses as its working data set
     * as specified by name.
     * @return The data set name.
     */
    public String getDataSetName ();

    /**
     * Sets the data set name, current data set name will be forgotten.
     * @param dataSetName the new data set name.
     */
    public void setDataSetName (String dataSetName) throws DataSpecificationException;

    /**
     * Return the data range selection criteria options
     * @return The data range selection criteria
     */
    public DataSpecificationRangeOptions getDataSpecificationRangeOptions ();

    /**
     * set the data range selection criteria
     * @param dataSpecificationRangeOptions the data range selection criteria
     */
    public void setDataSpecificationRangeOptions (DataSpecificationRangeOptions  dataSpecificationRangeOptions) throws DataSpecificationException;

    /**
     * Get the data variable preparation options
     * @return an object specifying data variable preparation options.
     */
    public DataVariablePreparationOptions openDataVariablePreparationOptions ();

    /**
     * save data variable preparation options
     * @param options specifies data variable preparation options.
     */
    public void saveDataVariablePreparationOptions (DataVariablePreparationOptions options) throws DataSpecificationException;

    /**
     * Gets a ForecastingHierarchy object that defines the way in which this
     * forecasting hierarchy is organized.
     *
     * @return ForecastingHierarchy object defining the hierarchy
     *         organization for this data specification
     */
    public ForecastingHierarchy getHierarchy () throws ForecastingHierarchyException;

    /**
     * Gets the SAS DataSet last modification date.
     * @return The double-SAS date value when the file was last modified
     */
    public double getLastModificationDate () throws DataSpecificationException;

    /**
     * Gets the last modification date of the original SAS DataSet.
     * @return double value of the date.
     */
    public double getLastModificationDateOfOriginalDataSet () throws DataSpecificationException;

    /**
     * Gets the source data set modification date recorded by this data specification.  It is used for comparison
     * with the modification date of the data set.
     *
     * @return double value of system date.
     */
    public double getRecordedSourceModificationDate () throws DataSpecificationException;

    /**
     * Identifies the home directory on the file system where the configuration of this assignment is persisted.
     * @return The directory pathname
     */
    public String getPersistenceLocation ();

    /**
     * Gets an array of all the DataVariables in the specification.
     * @return The array of DataVariable
     */
    public DataVariable[] getDataVariables ();

    /**
     * Creates a new By Variable and adds it to the By Variable collection.
     * @param name Name of new by variable.
     * @return The By Variable created.
     * @throws DataSpecificationException
     */
    public ByVariable createByVariable (String name) throws DataSpecificationException;

    /**
     * Gets all the ByVariables in the DataSpec.
     * @return The array of By Variables in the DataSpec
     */
    public ByVariable[] getByVariables ();

    /**
     * Creates a new DependentVariable.
     * @param name Name of new variable.
     * @return The Datspec variable.
     * @throws DataSpecificationException
     */
    public DependentVariable createDependentVariable (String name) throws DataSpecificationException;

    /**
     * Returns all the DependentVariables as represented in the DataSpec.
     * @return The array of Datspec Variables
     */
    public DependentVariable[] getDependentVariables ();

    /**
     * Creates a new InputVariable.
     * @param name Name of new variable.
     * @return The DataSpec variable.
     * @throws DataSpecificationException
     */
    public InputVariable createInputVariable (String name) throws DataSpecificationException;

    /**
     * Returns all the InputVariables as represented in the DataSpec.
     * @return The array of DataSpec Variables
     */
    public InputVariable[] getInputVariables ();

    /**
     * Creates a new ExternalVariable.
     * @param name Name of new variable.
     * @return The Datspec variable.
     * @throws DataSpecificationException
     */
    public ExternalVariable createExternalVariable (String name) throws DataSpecificationException;

    /**
     * Returns all the ExternalVariables as represented in the DataSpec.
     * @return The array of Datspec Variables
     */
    public ExternalVariable[] getExternalVariables ();

    /**
     * Creates a new AuxiliaryVariable.
     * @param name Name of new variable.
     * @return The Datspec variable.
     * @throws DataSpecificationException
     */
    public AuxiliaryVariable createAuxiliaryVariable (String name) throws DataSpecificationException;

    /**
     * Returns all the AuxiliaryVariable as represented in the DataSpec.
     * @return The array of DataSpec Variables
     */
    public AuxiliaryVariable[] getAuxiliaryVariables ();

    /**
     * Creates a new AdjustmentVariable.
     * @param name Name of new variable.
     * @return The Datspec variable.
     * @throws DataSpecificationException
     */
    public AdjustmentVariable createAdjustmentVariable (String name) throws DataSpecificationException;

    /**
     * Returns all the AdjustmentVariable as represented in the DataSpec.
     * @return The array of Datspec Variables
     */
    public AdjustmentVariable[] getAdjustmentVariables ();

    /**
     * Un-assign the named variable from the dataspec
     * @param name The name of the variable to be un-assigned.
     * @throws DataSpecificationException
     */
    public void deAssignVariable (String name) throws DataSpecificationException;

    /**
     * Get an array of metadata for variables in the data set on which this data specification operates that have not yet been
     * assigned to the data specification.
     * @return An array of metadata references to the data set variables which have not been assigned.
     * @throws DataSpecificationException
     */
    VariableMetaData[] getUnassignedVariablesMetadata ()
            throws DataSpecificationException;

    /**
     * Returns the forecasting session the DataSpecification was created on.
     * @return the forecasting session
     */
    public ForecastingSession getForecastingSession ();

    /**
     * Creates the specification's timeID variable associated with variables that collectively define time.
     * @param byVariables The variables that define time.
     * @param name The user name of the TIMEID variable.
     * @return The instance of a TimeID defined from these date/time variables.
     * @throws DataSpecificationException
     */
    public TimeID createTimeIDfromParts (Map byVariables, String name) throws DataSpecificationException;

    /**
     * Gets the time interval detected and assigned to this data specification time ID.
     * @return The detected period (by name).
     */
    public String getDetectedTimeInterval ();

    /**
     * Validates a format.
     *
     * @param format A name of a format.
     * @return true if the format is valid, false otherwise
     * @throws RemoteException
     */
    public boolean validateFormat (String format) throws RemoteException;

   /**
     * Validates the given interval against the data of the data specification.
     * @param dataSelectionCriteria Selection criteria to validate for
     * @param reportingInterval The representative interval for reporting
     * @return the validated time interval
     * @throws ForecastingException when an unexpected execution state occurs.
     */
    public TimeInterval validateIntervalAgainstData (String dataSelectionCriteria, String reportingInterval)  throws ForecastingException ;

    /**
     * Compute the intnx function.
     * @param interval the periodicity interval being measured, for example: month, day, week3. Can include multiplier.
     * @param date a date
     * @param increment a number of intervals
     * @param alignment - "b", "beginning"
     *                         - "e", "end"
     *                         - "m", "middle"
     *                         - "s", "sameday"
     * @return the navigated date.
     * @throws DataSpecificationException
     */
    public double intnx (String interval, double date,
                                       int increment, String alignment) throws DataSpecificationException;

    /**
     * Compute the intnx function.
     * @param interval the periodicity interval being measured
     * @param date a date
     * @param increment a number of intervals
     * @param alignment - "b", "beginning"
     *                         - "e", "end"
     *                         - "m", "middle"
     *                         - "s", "sameday"
     * @return the navigated date.
     * @throws DataSpecificationException
     */
    public double intnx (TimeInterval interval, double date,
                                       int increment, String alignment) throws DataSpecificationException;

    /**
     * Compute the intnx function.
     * @param interval the periodicity interval being measured
     * @param date a date
     * @param increment a number of intervals
     * @param alignment - "b", "beginning"
     *                         - "e", "end"
     *                         - "m", "middle"
     *                         - "s", "sameday"
     * @return the navigated date.
     * @throws DataSpecificationException
     */
    public double intnx (String interval, Date date,
                                       int increment, String alignment) throws DataSpecificationException;

    /**
     * Compute the intck function.
     * @param interval the periodicity interval being measured
     * @param from the starting date
     * @param to the ending date
     * @return the number of intervals between the two dates.
     */
    public double intck (String interval, double from,
                                       double to) throws DataSpecificationException;

    /**
     * Compute the intck function.
     * @param interval the periodicity interval being measured
     * @param from the starting date
     * @param to the ending date
     * @return the number of intervals between the two dates.
     */
    public double intck (TimeInterval interval, double from,
                                       double to) throws DataSpecificationException;

    /**
     * Date-typed overload of intck, alongside the SAS-date double and TimeInterval forms. Like
     * them, it returns the number of intervals between from and to as a double.
     */
    public double intck (String interval, Date from, Date to)
			throws DataSpecificationException;
                                       


    /**
     * Gets date-time periods between the from and to specified dates.
     * @param trueInterval The actual interval used for computing the number of intervals between the date times.
     * @param from The starting date time point.
     * @param to The ending date time point.
     * @param sorted Whether the periods are sorted by order of date-time.
     * @throws DataSpecificationException
     */
    public Date[] getTimeIntervalPeriods (String trueInterval, Date from, Date to, String alignment, String holidaysList,
            boolean sorted) throws DataSpecificationException;


    

    /**
     * Gets date-time periods between the from and to specified dates.
     * @param detectedInterval The interval used for detecting multiples between the date times.
     * @param multiplier The multiplier over the detectedInterval.
     * @param trueInterval The actual interval used for computing the number of intervals between the date times.
     * @param from The starting date time point.
     * @param to The ending date time point.
     * @param sorted Whether the periods are sorted by order of date-time.
     * @throws ForecastingException
     */

    public Date[] getTimeIntervalPeriods (String detectedInterval, int multiplier, int trueInterval,
            Date from, Date to, String alignment, String holidaysList, boolean sorted) throws ForecastingException;

    /**
     * Gets date-time periods values in natural interval units.
     * @param trueInterval The actual interval used for computing the number of intervals between the date times.
     * @param from The starting date time point.
     * @param to The ending date time point.
     * @param sorted Whether the periods are sorted by order of date-time.
     * @throws DataSpecificationException
     */
    public Double[] getTimeIntervalPeriodValues (String trueInterval, Date from,
            Date to, String alignment, String holidaysList, boolean sorted) throws DataSpecificationException;

    /**
     * Gets date-time periods values in natural interval units.
     * @param detectedInterval The interval used for detecting multiples between the date times.
     * @param multiplier The multiplier over the detectedInterval.
     * @param trueInterval The actual interval used for computing the number of intervals between the date times.
     * @param from The starting date time point.
     * @param to The ending date time point.
     * @param sorted Whether the periods are sorted by order of date-time.
     * @throws ForecastingException
     */

    public Double[] getTimeIntervalPeriodValues (String detectedInterval,
												 int multiplier,
												 int trueInterval, Date from,
												 Date to, String alignment,
												 String holidaysList,
												 boolean sorted)
            throws ForecastingException;


    /**
     * Gets date-time periods after the given date-time.
     * @param detectedInterval The detected interval.
     * @param detectedMultiplier The multiplier over the detected interval.
     * @param detectedPeriod The detected period.
     * @param fromDate The starting date-time.
     * @param offset The number of periods.
     * @param alignment The alignment.
     * @param holidaysList The holidays list, may be null.
     * @param sorted Whether the periods are sorted by order of date-time.
     * @throws ForecastingException
     */
    public Date[] getPeriodsAfter (String detectedInterval, int detectedMultiplier,
												 int detectedPeriod, Date fromDate,
												 int offset, String alignment,
												 String holidaysList,
												 boolean sorted)
            throws ForecastingException;

        /**
     * Gets date-time period values after the given date-time.
     * @param detectedInterval The detected interval.
     * @param detectedMultiplier The multiplier over the detected interval.
     * @param detectedPeriod The detected period.
     * @param fromDate The starting date-time.
     * @param offset The number of periods.
     * @param alignment The alignment.
     * @param holidaysList The holidays list, may be null.
     * @param sorted Whether the periods are sorted by order of date-time.
     * @throws ForecastingException
     */
    public Double[] getPeriodValuesAfter (String detectedInterval, int detectedMultiplier,
												 int detectedPeriod, Date fromDate,
												 int offset, String alignment,
												 String holidaysList,
												 boolean sorted)
            throws ForecastingException;

    /**
     * Gets date-time periods prior to the given date-time.
     * @param detectedInterval The detected interval.
     * @param detectedMultiplier The multiplier over the detected interval.
     * @param detectedPeriod The detected period.
     * @param fromDate The starting date-time.
     * @param offset The number of periods.
     * @param alignment The alignment.
     * @param holidaysList The holidays list, may be null.
     * @param sorted Whether the periods are sorted by order of date-time.
     * @throws ForecastingException
     */
    public Date[] getPeriodsBefore (String detectedInterval, int detectedMultiplier,
												 int detectedPeriod, Date fromDate,
												 int offset, String alignment,
												 String holidaysList,
												 boolean sorted)
            throws ForecastingException;


    /**
     * Gets date-time period values prior to the given date-time.
     * @param detectedInterval The detected interval.
     * @param detectedMultiplier The multiplier over the detected interval.
     * @param detectedPeriod The detected period.
     * @param fromDate The starting date-time.
     * @param offset The number of periods.
     * @param alignment The alignment.
     * @param holidaysList The holidays list, may be null.
     * @param sorted Whether the periods are sorted by order of date-time.
     * @throws ForecastingException
     */
    public Double[] getPeriodValuesBefore (String detectedInterval, int detectedMultiplier,
												 int detectedPeriod, Date fromDate,
												 int offset, String alignment,
												 String holidaysList,
												 boolean sorted)
            throws ForecastingException;
	/**
	 * Gets the aligned start date
	 * @param interval the interval
	 * @param date the date
	 * @return the aligned date
	 * @throws DataSpecificationException if the information can not be retrieved
	 */
	public double getAlignedStartDate (String interval, double date) throws DataSpecificationException;

	/**
	 * gets the aligned end date
	 * @param interval the interval
	 * @param date the date
	 * @return the aligned date
	 * @throws DataSpecificationException if the information can not be retrieved
	 */
	public double getAlignedEndDate (String interval, double date) throws DataSpecificationException;



	/**
	 * Gets the system name for the data specification
	 * @return the system name
	 */
	public String getSystemName ();


	/**
	 * A note that has been added to the specification.
	 * @return The note.
	 */
	public String getNote ();

	/**
	 * Sets a note in the specification.
	 * @param note The note.
	 */
	public void setNote (String note);

}
