package com.ralnoro.analytics.crm.custdata.client;

import com.ralnoro.analytics.crm.client.AERunnable;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;

import java.util.Map;
import java.util.Set;

/**
 * A query over a filter, stored process or table set. The accessors come in get/set pairs, but
 * many throw ApplicationException even for a plain property, so callers must handle it around
 * simple reads.
 */
public interface MAQueryInterface {

    public abstract String getName();

    public abstract void setName(String name);

    public abstract DataPatternFilterInterface getFilter() throws ApplicationException;

    public abstract void setFilter(DataPatternFilterInterface filter) throws ApplicationException;

    public abstract StoredProcessInterface getStoredProcess() throws ApplicationException;

    public abstract void setStoredProcess(StoredProcessInterface storedProcess) throws ApplicationException;

    public abstract MATableSetInterface getTableSet() throws ApplicationException;

    public abstract void setTableSet(MATableSetInterface tableSet) throws ApplicationException;

    /**
     * Pairs with setInterface. The value is untyped, so callers must cast it to the MAFilter or
     * MATableSet they expect.
     */
    public abstract Object getInterface() throws ApplicationException;
    /**
     * GetRefinementFilter() - Get the refinement filter
     * @return returns the refinement filter 
     */
    public abstract MADataPatternBaseInterface getRefinementFilter() throws ApplicationException;

    /**
     * setInterface() - set the actual MAFilter or MATableSet on which this
     * query is operating.
     * @param anInterface - the actual MAFilter or MATableSet on which this
     * query is operating.
     */
    public abstract void setInterface(Object anInterface) throws ApplicationException;

    /**
     * The count is a long, so results above the int range are kept exactly. Narrowing to int at a
     * call site can overflow.
     */
    public abstract long getCount() throws ApplicationException;

    public abstract void setCount(long newCount) throws ApplicationException;

    /**
     * getDistinctCounts() - return a Map containing the distinct counts
     * for each member of the tablesSet in a hash. The key in the hash is the member name, and
     * the value is a Long containing the count.
     * @param columnName The name of the column to do the distinct counts
     * 
     * @return Map of distinct values for a given column.
     */
    public abstract java.util.Map getDistinctCounts(String columnName) throws ApplicationException;

    /**
     * getDistinctCounts()
     * @param ndo Needed the nominal variable that will be used to do the distinct counts on. Since this is
     * a nominal a varInfoId will be needed and the id will be used to get the column name.
     * @return Map of distinct values for a given column.
     * @throws ApplicationException
     */
    public abstract java.util.Map getDistinctCounts(SelectNodeDataDO ndo) throws ApplicationException;

    /**
     * getGroupCounts() - Gets group counts, for example, for charting.
     * @param ndo
     * @return - a java.util.List of MAGroupCountsDO Objects containing the results of the counts.
     * @throws ApplicationException
     */
    public abstract java.util.List getGroupCounts(SelectNodeDataDO ndo) throws ApplicationException;

    public abstract String getMember() throws ApplicationException;

    public abstract void setMember(String member) throws ApplicationException;

    /**
     * The output variable list is passed as a whole. Whether the implementation copies it is not
     * fixed here, so a caller should not go on changing a list after handing it over.
     */
    public abstract java.util.List getOutputVarsList() throws ApplicationException;

    public abstract void setOutputVarsList(java.util.List outputVarsList) throws ApplicationException;

    /**
     * execute() - method to execute the query represented by the current
     * qualification.
     * @throws ApplicationException
     */
    public abstract void execute() throws ApplicationException;

    /**
     * executeGetData()
     * @return returns a list of rows of data
     * @throws ApplicationException
     */
    public abstract TableDataDO executeGetData() throws ApplicationException;

    /**
     * Indicates whether this query is allowed to return when the underlying executable is asynchronous.
     * @param getAsync A boolean indicating whether the data returning threads can be created.
     * @throws ApplicationException
     */
    public abstract void setGetDataAsync(boolean getAsync) throws ApplicationException;

    /**
     * Get the subject id on which this dataPattern operates. The subjectId may
     * be set directly, or defaulted to the subjectId of the table to which the
     * operation is applied, if one has been applied.
     * @return java.lang.String the subject id referenced in the pattern.
     */
    public abstract String getSubjectId();

    /**
     * setSubjectId() - sets the subject id for the current data pattern.
     * @param subjectId
     * @throws ApplicationException
     */
    public abstract void setSubjectId(String subjectId) throws ApplicationException;

    /**
     * The getter declares no exception, but the setter may reject a sort order by throwing
     * ApplicationException.
     */
    public abstract java.util.List getSortOrder();

    public abstract void setSortOrder(java.util.List sortOrder) throws ApplicationException;

    /**
     * setIsPrecursor() - allows changing the "isPrecursor" property for this MAQuery. If this is a
     * "precursor query" (someone else is going to use it as an interconnect), return the output
     * table as a libref, do not write it to toTable if specified.
     * @param state a boolean indicating whether this is a precursor 
     */
    public abstract void setIsPrecursor(boolean state);

    /**
     * Reads the flag set by setIsPrecursor. When true, the output table comes back as a libref and
     * is not written to toTable.
     */
    public abstract boolean getIsPrecursor();

    /**
     * setSqlGenerationOnly() - if this query is allowed to generate the SQL for the query and return 
     * that in the pipeline.
     * @param state a boolean indicating whether sql should only be generated or not.
     * @throws ApplicationException
     */
    public abstract void setSqlGenerationOnly(boolean state) throws ApplicationException;

    /**
     * Reads the flag set by setSqlGenerationOnly. When true, execution should return the generated
     * SQL in the pipeline rather than run it.
     */
    public abstract boolean isSqlGenerationOnly() throws ApplicationException;

    /**
     * Get the SQL which is to be used for this query. It is not executed.
     * @return String containing SQL
     * @throws ApplicationException
     */
    public abstract String getSql() throws ApplicationException;

    /**
     * Indicate whether this query will contribute to a task to support reporting. 
     * @return A boolean indicating whether this query is for reporting
     * @throws ApplicationException
     */
    public abstract boolean isReporting() throws ApplicationException;

    /**
     * Pairs with isReporting. It marks the query as contributing to a reporting task.
     */
    public abstract void setReporting(boolean state) throws ApplicationException;

    /**
     * setUserFail() - sets the UserFail flag. UserFail queries cause the entire data management operation to end in failure, instead of just issuing a warning.
     * @param state Boolean indicating whether the query is "userfail" or not. If so, it causes a failure when there are NO matching records in the result.
     */
    public abstract void setUserFail(boolean state);

    /**
     * Reads the flag set by setUserFail. When true, an empty result fails the whole data
     * management operation instead of only warning.
     */
    public abstract boolean getUserFail();

    /**
     * Same meaning as isCountStar in MAMapInterface. True means only summary information is
     * wanted, not result rows.
     */
    public abstract boolean isCountStar() throws ApplicationException;

    public abstract void setCountStar(boolean isCountStar) throws ApplicationException;

    /**
     * Indicates whether the query being performed is only interested in counts, or in result data too.
     * @throws ApplicationException
     */
    public abstract boolean isSupportGettingCount() throws ApplicationException;

    /**
     * Pairs with isSupportGettingCount.
     */
    public abstract void setSupportGettingCount(boolean isSupport) throws ApplicationException;

    /**
     * When the StoredProcess returns a properties collection, set it to the MAQuery object for information.
     * @param properties
     * @throws ApplicationException
     */
    public abstract void setProperties(Map properties) throws ApplicationException;

    public abstract Map getProperties() throws ApplicationException;

    
    /**
     * Export flag pair. Both accessors may throw ApplicationException.
     */
    public abstract boolean isExport() throws ApplicationException;

    public abstract void setExport(boolean isExport) throws ApplicationException;

    
    /**
     * The rule is untyped and neither accessor throws, so any object is accepted, and a wrong type
     * only shows up where a caller casts it.
     */
    public abstract Object getExeRule();

    public abstract void setExeRule(Object exeRule);

    /**
     * This list is handed over and returned as is. Neither accessor declares an exception.
     */
    public abstract java.util.List getTablesCreatedByTask();

    public abstract void setTablesCreatedByTask(java.util.List tablesCreatedByTask);

    /**
     * Pairs the preserve-rows flag. Both accessors may throw ApplicationException.
     */
    public abstract boolean isPreserveRows() throws ApplicationException;

    public abstract void setPreserveRows(boolean preserveRows) throws ApplicationException;

    /**
     * Get the results from the execution of this query.
     * @return the execution result
     */
    public abstract Object getExecutionResult();

    /**
     * Get the execution exception, if any. If no exception was thrown, this method returns null
     * @return the execution exception or null
     */
    public abstract ApplicationException getProblem();

    /**
     * Used to interchange data with the InfoMap manager.
     * Allows the InfoMap manager to inform the MAQuery that if it is capable
     * of running a query, that this MAQuery can run it directly.
     * @param state
     */
    public abstract void setOwnInstanceForImap(boolean state) throws ApplicationException;

    /**
    * Set a data filter which will be applied to the Cohort Table resulting directly from execution of
    * a rule set. Filter will be applied to cohort table once.
    * @param filter the refinement filter
    * @throws ApplicationException 
    */
    public abstract void setRefinementFilter(MADataPatternBaseInterface filter) throws ApplicationException;

    /**
     * Returns the where clause for the refinement filter.
     */
    public abstract String getWhereClauseForRefinementFilter() throws ApplicationException;

    /**
    * Set a data filter which will be applied to a newly generated Cohort Table if the table is generated as part of a failover
    * filter process, not as a result of an executed rule set.
    * @see #setRefinementFilter
    * @param filter the post optimization filter
    */
    public abstract void setPostOptimizationFilter(MADataPatternBaseInterface filter);

    /**
     * Set the subject's cohort refinement filter for each subject in the subject list in this query.
     * @param filterList A Map of Subjects, containing cohort refinement filters for each Subject.
     */
    public abstract void setSubjectRefinementFilters(Map filterList);

    /**
     * Replacement item tables are to be used in place of the vendor item tables in cases where optimization has been performed on the usage pipe.
     * @param repTables
     */
    public abstract void setReplacementItemTables(Map repTables);

    /**
     * Takes one String, unlike the UppercaseTreeMap version in MADataPatternBaseInterface, which
     * this interface does not extend.
     */
    public abstract void generateUniqueUploadTableNames(String uniqueName) throws ApplicationException;

    /**
     * Identify the task node this query belongs to. Both reads may throw ApplicationException.
     */
    public abstract String getTaskNodeID() throws ApplicationException;

    public abstract String getTaskNodeName() throws ApplicationException;

    /**
     * Stores and returns the query in serialized form. Neither accessor checks or throws.
     */
    public abstract void setSerializedQuery(String qualXML);

    public abstract String getSerializedQuery();

    /** The priority of the query among the tasks it runs with. */
    public abstract void setPriority(int p);

    /** @return the names of the tables that the query reads */
    public abstract Set<String> getReferencedInputTableNames();

    /** @return the names of the tables that the query writes */
    public abstract Set<String> getReferencedOutputTableNames() throws ApplicationException;

    /** Takes the tasks that create each table (by table name) as the query's dependencies. */
    public abstract void updateChangedDependencies(Map<String, Set<String>> tableToCreatingTask) throws ApplicationException;

    /** The data items that calculated items stand for, by calculated item id. */
    public abstract void setCalcItemToItemMap(Map<String, String> map);

    /** Computes the counts of the surrogate groups of a select node; false when it could not. */
    public abstract boolean getSurrogateGroupCounts(SelectNodeDataDO selectNodeDataDO) throws ApplicationException;

    /** What runs just before the query executes. */
    public abstract void setPreExecutionRunnable(AERunnable r);
}
