package com.ralnoro.analytics.forecasting.rmi.dataspec;

import com.ralnoro.analytics.forecasting.ForecastingHierarchyException;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecificationHierarchyOptions;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecificationInvalidException;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecificationRangeOptions;
import com.ralnoro.analytics.forecasting.dataspec.DataVariablePreparationOptions;
import com.ralnoro.analytics.forecasting.dataspec.TimeID;
import com.ralnoro.analytics.forecasting.dataspec.TimeIdIntervalData;
import com.ralnoro.analytics.forecasting.rmi.RemoteForecastingHierarchyRmi;
import com.ralnoro.analytics.forecasting.rmi.dataspec.hierarchyxml.IDValueInfo;
import com.ralnoro.apps.session.RemoteEventBroadcaster;
import com.ralnoro.apps.session.RemoteInputStream;
import com.ralnoro.apps.session.RemoteSession;

import java.rmi.RemoteException;
import java.util.ArrayList;

/**
 * Remote view of a data specification. Every call takes the caller's RemoteSession first and
 * declares RemoteException. Through RMI, non-remote arguments and results are serialized copies,
 * so a change made to one on either side is not seen on the other.
 */
public interface RemoteDataSpecificationRmi extends RemoteEventBroadcaster
{

    public void loadMetadataState(RemoteSession session) throws RemoteException;

    /**
     * save writes to whichever location was set here last.
     */
    public void setPersistenceLocation( RemoteSession session, String persistenceLocation)
            throws RemoteException;


    public String getPersistenceLocation(RemoteSession session) throws RemoteException;

    /**
     * Through RMI a non-remote result is a copy, so edits to these options take effect only when
     * they are passed to setDataSpecificationRangeOptions. The same holds for the preparation
     * options and their setter.
     */
    public DataSpecificationRangeOptions getDataSpecificationRangeOptions(
           RemoteSession session) throws RemoteException;
    public void setDataSpecificationRangeOptions(
            RemoteSession session, DataSpecificationRangeOptions options)
            throws RemoteException;

    public DataVariablePreparationOptions getDataVariablePreparationOptions(
            RemoteSession session) throws RemoteException;
    public void setDataVariablePreparationOptions(
            RemoteSession session, DataVariablePreparationOptions options)
            throws RemoteException;

    /**
     * Provides the basic functionality for dependent "on demand" validation of the data
     * specification. This will only perform commonly required or high value validation.
     * @throws DataSpecificationInvalidException if problems are encountered validating the
     * data specification
     */
    public void validate(RemoteSession session)
            throws DataSpecificationInvalidException, RemoteException;


    /**
     * Saves the data specification to the current persistence location
     * @throws DataSpecificationException if unable to fulfill the request.
     * @throws RemoteException if issues are encountered with the Remote protocol
     */
    public  void save(RemoteSession session) throws DataSpecificationException, RemoteException;


    public RemoteInputStream openHierarchyXML(RemoteSession session, String apparentDataSetLocation)
            throws RemoteException;

    /**
     * Rebuilds the data specification from the data set.
     *
     * @param hierarchyDocument String
     * @throws RemoteException if issues are encountered with the Remote protocol
     */
    public void rebuildDataSpecification(RemoteSession session, String hierarchyDocument)
            throws  RemoteException;

    /**
     * Gets the forecasting hierarchy definition for the data specification.
     * <b>The returned hierarchy must not be modified</b>. This is not currently enforced.
     * @return ForecastingHierarchy.
     * @throws ForecastingHierarchyException if there is a problem getting the hierarchy.
     */
    public RemoteForecastingHierarchyRmi getHierarchy(RemoteSession session) throws ForecastingHierarchyException, RemoteException;

    /**
     * Tries to discover the time interval based on comparison of the
     * time ID values.
     *
     * @param timeIDName String
     * @param timeIDFormat String
     * @return TimeIDIntervalData
     * @throws RemoteException if issues are encountered with the Remote protocol
     */
    public TimeIdIntervalData detectTimeInterval(RemoteSession session, String timeIDName, String timeIDFormat)
            throws RemoteException;



    /**
     * Returns data specification options used to populate the hierarchy
     * and possibly address other underlying data specification aspects later
     * @return DataSpecificationHierarchyOptions
     */
    public DataSpecificationHierarchyOptions getDataSpecificationHierarchyOptions(
            RemoteSession session) throws RemoteException;

    /**
     * Saves options that can alter the build up and processing of the
     * underlying originating data.
     *
     * @param newOptions DataSpecificationHierarchyOptions
     */
    public void setDataSpecificationHierarchyOptions(
            RemoteSession session, DataSpecificationHierarchyOptions newOptions) throws RemoteException;

    public void setNote(RemoteSession session, String note) throws RemoteException;
    public String getNote(RemoteSession session) throws RemoteException;

    /**
     * The library assignment can be read here but has no setter in this interface.
     */
    public void setLibraryName( RemoteSession session, String libraryName) throws RemoteException;
    public String getLibraryName(RemoteSession session) throws RemoteException;
    public String getLibraryAssignment(RemoteSession session) throws RemoteException;

    public void setDataSetName(
            RemoteSession session, String dataSetName)
            throws RemoteException;
    public String getDataSetName(RemoteSession session)
            throws RemoteException;

    public void setStage(RemoteSession session, int stage) throws RemoteException;

    /**
     * Sets the data variables for the data specification
     * @param dataVariables ArrayList
     * @throws RemoteException if issues are encountered with the Remote protocol
     */
    public void setDataVariables(RemoteSession session, ArrayList dataVariables) throws RemoteException;

    /**
     *
     * Gets the data variables for maintenance.
     *
     * @return an <code>ArrayList</code> of DataVariable objects
     * @throws RemoteException if issues are encountered with the Remote protocol
     */
    public ArrayList getDataVariables(RemoteSession session)
            throws RemoteException;


    public void setTimeID(RemoteSession session, TimeID timeID) throws RemoteException;

    /**
     * Returns the unique values, or values representing unique groupings, for a variable.
     * @param remoteSession Remote RemoteSession.
     * @param groupExpression a SAS expression that defines a grouping including the special _TIMEID_ keyword.
     * @param maxUniqueValues The maximum number of values to return.
     * @return String[] of unique values
     * @throws RemoteException if issues are encountered with the Remote protocol
     */
    public String[] getByVariableUniqueValues(RemoteSession remoteSession, String groupExpression, int maxUniqueValues) throws RemoteException;


    /**
     * Paired with getLibrariesDeclarationStatement, which reads back the statement given here.
     */
    public void updateLibrariesDeclarationStatement(RemoteSession session, String libDeclaration) throws RemoteException;

    public String getLibrariesDeclarationStatement(RemoteSession session) throws RemoteException;
    /**
     * Returns the last date/time that the data specification was executed against its own metadata.
     * @return double
     * @throws RemoteException if issues are encountered with the Remote protocol
     */
    public double getBuildDatePersistedInDataset(RemoteSession session) throws RemoteException;


    /**
     * Returns the date/time of the underlying data when the data spec was recorded.
     * @return double
     * @throws RemoteException if issues are encountered with the Remote protocol
     */
    public double getRecordedSourceModificationDate( RemoteSession session) throws RemoteException;


    /**
     * Assigns a time ID value that is a composite of various date parts.
     * @param usageCode String
     * @throws RemoteException if issues are encountered with the Remote protocol
     */
    public void createTimeIDfromParts(RemoteSession session, String usageCode) throws RemoteException;


    /**
     * Returns information about a particular ID variable.
     * @param name String
     * @return IDValueInfo
     * @throws RemoteException if issues are encountered with the Remote protocol
     */
    public IDValueInfo getIDValueInfo(RemoteSession session, String name) throws RemoteException;

    /**
     * Tests whether a format matches the date, time or datetime requirements.
     *
     * @param aFormat String
     * @return boolean (true if date, time or datetime format), otherwise numeric
     * @throws RemoteException if issues are encountered with the Remote protocol
     */
    public boolean validateFormat(RemoteSession session, String aFormat) throws RemoteException;

    /**
     * Steps the time id forward or backwards by input timeIntervalName
     * @param timeIntervalName String
     * @param timeSteps int
     * @return Double
     *
     * @throws RemoteException if issues are encountered with the Remote protocol
     */
    public Double intnx(
       RemoteSession session,
       String timeIntervalName,
       double timeIDValue,
       int timeSteps,
       String boundary) throws RemoteException;

    /**
     * Counterpart of the SAS INTCK function: counts the intervals of the named kind between the
     * two values, with the earlier value given first.
     */
    public Double intck(
       RemoteSession session,
       String timeIntervalName,
       double lesserTimeIDValue,
       double greaterTimeIDValue) throws RemoteException;

    /**
     * Returns an ArrayList of generic names and time periods for the current data spec.
     * @param timeIntervalName String
     * @return ArrayList of TimeIntervalPeriod.
     * @throws RemoteException if issues are encountered with the Remote protocol
     */
    public ArrayList getTimeIntervalPeriods( RemoteSession remoteSession, String timeIntervalName)
            throws RemoteException;

    /**
     * A utility that takes the formatted values of a particular grouping and returns the number of records, number of unique values of the raw dataset value, number of coded values and the number of unique formatted values.
     * @param remoteSession Remote RemoteSession.
     * @param groupValues the formatted values of a particular grouping that needs to be validated.
     * @param groupExpression the utilized group expression.
     * @return long[] of counts
     * @throws RemoteException if issues are encountered with the Remote protocol
     */
    public long[] validateRawFmtByGroupCounts(RemoteSession remoteSession, String groupValues, String groupExpression, String format) throws RemoteException;

    /**
     * Validates that an array of potential formatted values for a particular grouping are all valid for the data specification.
     * @param remoteSession Remote RemoteSession.
     * @param groupExpression the utilized group expression.
     * @param groupValues the group values that are to be validated
     * @return true if all values are valid, otherwise false.
     * @throws RemoteException if issues are encountered with the Remote protocol
     */
    public boolean isVarValuesValid(RemoteSession remoteSession, String variableName, String groupExpression, String[] groupValues, String format) throws RemoteException;

    public void validateVariableFormat(RemoteSession remoteSession, String varFormat, String variable) throws RemoteException;

    /**
    * A utility that takes the formatted values of a particular grouping and returns the number of records, number of unique
    * values of the raw dataset value, number of coded values and the number of unique formatted values OR it at least provides
    * a count of the grouped values.
    *
    * @param remoteSession Remote RemoteSession.
    * @param groupValues the formatted values of a particular grouping that needs to be validated.
    * @param groupExpression the utilized group expression.
    * @param variableName String
    * @return long[]
    * @throws RemoteException if issues are encountered with the Remote protocol
    */
    public long[] validateByVariableValues(RemoteSession remoteSession, String groupValues,
      String groupExpression, String variableName, int countLevel, String[] levelValues, String levelName, String libraryAssignment) throws RemoteException;

    /**
     * Both bounds are set in one call as doubles, start before end.
     */
    public void setStartEndDependentDates(RemoteSession remoteSession, double startDate, double endDate) throws RemoteException;
}
