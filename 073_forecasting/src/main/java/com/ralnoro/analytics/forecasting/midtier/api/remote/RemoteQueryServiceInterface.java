package com.ralnoro.analytics.forecasting.midtier.api.remote;

import com.ralnoro.analytics.timeseries.easysql.BasicResultsHolder;
import com.ralnoro.analytics.timeseries.easysql.DataType;
import com.ralnoro.analytics.timeseries.easysql.SQLResults;
import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;

/**
 * Every call runs against the SAS session named by sessionID, the String returned by
 * RemoteSessionServiceInterface.open. Such an id should not be used after close. The scalar forms,
 * submitObjectQuery and submitStringQuery, read the result from the last observation of the
 * resulting dataset. The array forms read the whole dataset. The string forms let the caller
 * choose whether values are trimmed. submitStringArrayQuery can also drop missing values, so its
 * array may be shorter than the dataset. In submitQuery a null varTypes keeps the default data
 * type determination. defaultMissing stands in for values retrieved as null. The prepared forms
 * pass parameter types and values as two separate arrays. The update forms return an int count.
 * The final modifiers on these parameters do not bind implementations, because Java ignores final
 * on interface method parameters.
 */
public interface RemoteQueryServiceInterface {

    /**
     * Executes the specified SAS code on available session server.
     * 
     * @param sessionID SAS session id.
     * @param sasCode SAS code to be executed.
     */
    void submit(String sessionID, final String sasCode) throws CheckedExceptionWrapper;

    /**
     * Runs the specified querySQL to return the object data value
     * 
     * @param sessionID SAS session id.
     * @param querySQL SAS code to be executed that will produce the desired result in the LAST observation of any resulting dataset.
     * @param objectLabel data type of the object to be retrieved.
     */
    Object submitObjectQuery(String sessionID, final String querySQL, DataType objectLabel) throws CheckedExceptionWrapper;

    /**
     * Runs the specified querySQL to return the string data value.
     * 
     * @param sessionID SAS session id.
     * @param querySQL SAS code to be executed that will produce the desired result in the LAST observation of any resulting
     *        dataset.
     * @param trimValue indicates whether the value should be trimmed.
     */
    String submitStringQuery(String sessionID, final String querySQL, boolean trimValue) throws CheckedExceptionWrapper;

    /**
     * Runs the specified querySQL to return the object array.
     * 
     * @param sessionID SAS session id.
     * @param querySQL SAS code to be executed that will produce the desired result in resulting dataset.
     * @param objectLabel data type of the returned objects.
     */
    Object[] submitArrayQuery(String sessionID, final String querySQL, DataType objectLabel) throws CheckedExceptionWrapper;

    /**
     * Runs the specified querySQL to return an array of strings.
     * 
     * @param sessionID SAS session id.
     * @param querySQL SAS code to be executed that will produce the desired result in resulting dataset.
     * @param trimValues indicates whether the value in each observation should be trimmed.
     * @param suppressMissingValues indicates whether to remove all missing values from the resulting array.
     */
    String[] submitStringArrayQuery(String sessionID, final String querySQL, boolean trimValues, boolean suppressMissingValues)
            throws CheckedExceptionWrapper;

    /**
     * Runs the specified querySQL to return the results.
     * 
     * @param sessionID SAS session id.
     * @param querySQL SQL query to execute.
     * @param varTypes - if non-null, overrides the default data type determination.
     * @param defaultMissing - the missing value to use if the retrieved value is null.
     * @param trimStrings - remove trailing characters for all string-type retrievals.
     */
    SQLResults<BasicResultsHolder> submitQuery(String sessionID, String querySQL, final DataType[] varTypes, DataType defaultMissing,
            boolean trimStrings) throws CheckedExceptionWrapper;

    /**
     * Runs the specified sasCode to return the number of observations in the results.
     * 
     * @param sessionID SAS session id.
     * @param sasCode SAS code to be executed.
     */
    int submitUpdate(String sessionID, String sasCode) throws CheckedExceptionWrapper;

    /**
     * Runs the specified querySQL to return the results based on prepared statements (query is executed w/ parameters).
     * 
     * @param sessionID SAS session id.
     * @param querySQL SAS code to be executed.
     * @param paramTypes parameter types.
     * @param paramValues parameter values.
     * @param varTypes data type of each retrieved column.
     * @param defaultMissing default dataType.
     * @param scrollable indicates whether the results should be scrollable or not.
     */
    SQLResults<BasicResultsHolder> submitPreparedQuery(String sessionID, String querySQL, final DataType[] paramTypes,
            final Object[] paramValues, final DataType[] varTypes, DataType defaultMissing, boolean scrollable)
            throws CheckedExceptionWrapper;

    /**
     * Runs the specified querySQL to update based on prepared statements (query is executed w/ parameters).
     * 
     * @param sessionID SAS session id.
     * @param sasCode SAS code to be executed.
     * @param paramTypes parameter types.
     * @param paramValues parameter values.
     */
    int submitPreparedUpdate(String sessionID, String sasCode, final DataType[] paramTypes, final Object[] paramValues)
            throws CheckedExceptionWrapper;

}
