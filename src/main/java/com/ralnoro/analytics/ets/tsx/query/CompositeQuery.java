package com.ralnoro.analytics.ets.tsx.query;

import com.ralnoro.analytics.ets.tsx.hierarchy.Hierarchy;
import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyLevel;
import com.ralnoro.analytics.ets.tsx.hierarchy.selection.UnitSelection;
import com.ralnoro.analytics.ets.tsx.reduction.custom.CustomReduction;
import com.ralnoro.analytics.ets.tsx.ts.TimeSeries;
import com.ralnoro.analytics.ets.tsx.update.UpdatableElement;

/**
 * A composite query owns an ordered list of individual queries. Each add method appends at the end
 * of that list. Insertion order is the run order and also the order of getIndividuals and
 * getIndividualNames, so index i names the same query in every index-based call. Index-based and
 * first/last lookups report a missing query as null rather than throwing. Names given to the add
 * methods may be null, in which case a name is generated. run returns false when the results
 * already exist, so false does not mean failure; invalidate is what makes the next run execute
 * again. getResult and getUnmatchedResult return null until the individuals have completed, and
 * also on error, so callers must check for null before using the selection. Only
 * getMatchedResultLibname declares QueryException; getLibname and getUnmatchedResultLibname cannot
 * fail with a checked exception. The hierarchy-related methods come in pairs: getUpdatedHierarchy
 * with deleteUpdatedHierarchy, and the unmatched hierarchy has only a delete.
 */
public interface CompositeQuery extends UpdatableElement {

	/**
	 * Single-letter prefixes for the two specialised kinds of composite that QueryManager lists
	 * and deletes separately, subsets and segments. They are compile-time constants, so callers
	 * inline the values, and any change needs every user recompiled.
	 */
	public static final String SUBSET_PREFIX = "Q";
	public static final String SEGMENT_PREFIX = "S";

	/**
	 * Returns the name of this query.
	 * @return query name
	 */
	public String getName();

	/**
	 * Sets name of this query.
	 * @param name new name
	 * @throws QueryException
	 */
	public void setName(String name) throws QueryException;
	
	/**
	 * Returns description of this query.
	 * @return description
	 */
	public String getDescription();
	
	/**
	 * Returns location of the physical directory for this query.
	 * @return directory path
	 */
	public String getDirectory();

	/**
	 * Sets the descriptoin of this query.
	 * @param name new description
	 * @throws QueryException
	 */
	public void setDescription(String name) throws QueryException;
	
	/**
	 * Returns the SAS libname assigned to this composite query.
	 * This libname is for the composite completed results
	 * @return libname
	 */
	public String getLibname();
	
	/**
	 * Returns the SAS libname assigned to the composite matching result data.
	 * @return libname
	 */
	public String getMatchedResultLibname() throws QueryException;
	
	/**
	 * Returns the SAS libname assigned to the composite non-matching result data.
	 * @return libname
	 */
	public String getUnmatchedResultLibname();
	
	/**
	 * Returns all <code>IndividualQuery</code> objects belonging to this composite query.
	 * The objects returned are uniquely identified by its name; an object can also be 
	 * fetched by its index using {@link #getIndividual(int)}. The order in which individual queries are returned 
	 * is the same as the order in which they were introduced to this class i.e. the order in which methods
	 * like {@link #addGraphicalQuery(String)} were called.
	 * @return the array or empty array if none; never <code>null</code>
	 * @throws QueryException in case of general failure
	 */
	public IndividualQuery[] getIndividuals() throws QueryException;
	
	/**
	 * Returns identifiers of all {@link IndividualQuery} objects belonging to this composite query.
	 * This list is identical in its order to what {@link #getIndividuals()} returns. 
	 * @return the array or empty array if none; never <code>null</code>
	 * @throws QueryException in case of general failure
	 */
	public String[] getIndividualNames() throws QueryException;
	
	/**
	 *  Returns first {@link IndividualQuery} object belonging to this composite query.
	 * @return the instance or <code>null</code> if none
	 * @throws QueryException in case of general failure
	 */
	public IndividualQuery getFirstIndividual() throws QueryException;
	
	/**
	 * Returns last {@link IndividualQuery} object belonging to this composite query.
	 * @return the instance or <code>null</code> if none
	 * @throws QueryException in case of general failure
	 */
	public IndividualQuery getLastIndividual() throws QueryException;
	
	/**
	 * Returns {@link IndividualQuery} object specified by the index.
	 * @param index the index of the {@link IndividualQuery} object to return
	 * @return the instance or <code>null</code> if none
	 * @throws QueryException in case of general failure
	 */
	public IndividualQuery getIndividual(int index) throws QueryException;
	
	/**
	 * Removes individual at specified index.
	 * @param index the index of the {@link IndividualQuery} object to remove
	 * @throws QueryException in case of general failure
	 */
	public void removeIndividual(int index) throws QueryException;
	
	/**
	 * Removes first {@link IndividualQuery} object belonging to this composite query.
	 * @throws QueryException in case of general failure
	 */
	public void removeFirstIndividual() throws QueryException;
	
	/**
	 * Removes last {@link IndividualQuery} object belonging to this composite query.
	 * @throws QueryException in case of general failure
	 */
	public void removeLastIndividual() throws QueryException;
	
	/**
	 * Remove all {@link IndividualQuery} objects in this composite query.
	 * @throws QueryException in case of general failure
	 */
	public void removeAllIndividuals() throws QueryException;
	
	/**
	 * Remove all {@link IndividualQuery} objects after specified index.
	 * @param index the index of the {@link IndividualQuery} object to remove
	 * @throws QueryException in case of general failure
	 */
	public void removeAllIndividuals(int index) throws QueryException;

	/**
	 * @return The level in the hierarchy.
	 */
	public HierarchyLevel getHierarchyLevel() throws QueryException;
	
	/**
	 * Returns an updated hierarchy for this Composite Query.
	 * @return
	 */
	public Hierarchy getUpdatedHierarchy() throws QueryException;
	
	/**
	 * Deletes the updated hierarchy for this Composite Query.
	 * @throws QueryException
	 */
	public void deleteUpdatedHierarchy() throws QueryException;
	
	/**
	 * Gets the name of the updated hierarchy.
	 * @return
	 */
	public String getUpdatedHierarchyName();
	
	/**
	 * Deletes the unmatched hierarchy created during Segmentation processing.
	 * @throws QueryException
	 */
	public void deleteUnmatchedHierarchy() throws QueryException;
	
	/**
	 * @return The Query Manager.
	 */
	public QueryManager getQueryManager() throws QueryException;

	/**
	 * Creates a graphical query and appends the query to the sequence of queries belonging to this <code>CompositeQuery</code>.
	 * The returned query must be arranged so the auto-exec result data goes into a data set; it must have same libname as
	 * this CompositeQuery. The sequence of queries as they are introduced is also executed in the same order.
	 * @param name optional name of the query; <code>null<code> to let the name be generated automatically
	 * @return the reference to the object
	 * @throws QueryException in case of general failure
	 */
	public GraphicalQuery addGraphicalQuery(String name) throws QueryException;

	/**
	 * Creates hierarchical query and appends the query to the sequence of queries belonging to this <code>CompositeQuery</code>.
	 * The returned query must be arranged so the auto-exec result data goes into a data set; it must have same libname as
	 * this CompositeQuery. The sequence of queries as they are introduced is also executed in the same order.
	 * @param name optional name of the query; <code>null<code> to let the name be generated automatically
	 * @return the reference to the object 
	 * @throws QueryException in case of general failure
	 */
	public HierarchyQuery addHierarchyQuery(String name) throws QueryException;

	/**
	 * Create parameter query and appends the query to the sequence of queries belonging to this <code>CompositeQuery</code>.
	 * The returned query must be arranged so the auto-exec result data goes into a data set; it must have same libname as
	 * this CompositeQuery. The sequence of queries as they are introduced is also executed in the same order.
	 * @param name optional name of the query; <code>null<code> to let the name be generated automatically
	 * @param category the category of the parameter query
	 * @return the reference to the object 
	 * @throws QueryException in case of general failure
	 */
	public ParameterQuery addParameterQuery(String name, ParameterQuery.Category category) throws QueryException;
	
	/**
	 * Create parameter query for a custom function and appends the query to the sequence of 
	 * queries belonging to this <code>CompositeQuery</code>. The returned query must be arranged so 
	 * the auto-exec result data goes into a data set; it must have same libname as
	 * this CompositeQuery. The sequence of queries; as they are introduced is also executed in the same order.
	 * @param name optional name of the query; <code>null<code> to let the name be generated automatically
	 * @param reduction to use as query parameter
	 * @return the reference to the object 
	 * @throws QueryException in case of general failure
	 */
	public ParameterQuery addCustomFunctionParameterQuery(String name, CustomReduction reduction) throws QueryException;

	/**
	 * Create parameter query and appends the query to the sequence of queries belonging to this <code>CompositeQuery</code>.
	 * The returned query must be arranged so the auto-exec result data goes into a data set; it must have same libname as
	 * this CompositeQuery. The sequence of queries as they are introduced is also executed in the same order.<br>
	 * <i>intervalGap</i> indicates the number of time points in the past to base the comparison.
	 * @param name
	 * @param analysisVariable
	 * @param intervalGap
	 * @param operator
	 * @return The reference to the retired parameter query.
	 * @throws QueryException in case of general failure
	 */
	public ParameterQuery addRetiredParameterQuery(String name, String analysisVariable, int intervalGap, ParameterQuery.Operator operator) throws QueryException;

	/**
	 * Create parameter query for a custom data and appends the query to the sequence of 
	 * queries belonging to this <code>CompositeQuery</code>. The returned query must be arranged so 
	 * the auto-exec result data goes into a data set; it must have same libname as
	 * this CompositeQuery. The sequence of queries; as they are introduced is also executed in the same order.
	 * @param name optional name of the query; <code>null<code> to let the name be generated automatically
	 * @param variable for the filter table
	 * @param dataset to use with the filter table
	 * @return the reference to the object 
	 * @throws QueryException in case of general failure
	 */
	public ParameterQuery addCustomDataParameterQuery(String name, String variable, String dataset) throws QueryException;

	/**
	 * Run this CompositeQuery.
	 * Run of all the individual queries belonging to this composite query is triggered.
	 * @return <code>true</code> only if query was run (against server); <code>false</code> if it was already executed
	 * @throws QueryException in case of general/runtime failure
	 */
	public boolean run() throws QueryException;

	/**
	 * Queries for completion.
	 * The returned value indicates are all the individual queries are completed?
	 * @return <code>true</code> if Complete
	 * @throws QueryException in case of general/runtime failure
	 */
	public boolean isRun() throws QueryException;
	
	/**
	 * Set the flag that determines whether 
	 * IndividualQuery has been run.
	 * @param index of query.
	 * @param run <code>true</code> if query ran and complete
	 * @throws QueryException 
	 */
	public void setRun(int index, boolean run) throws QueryException;

	/**
	 * Returns the result data of this CompositeQuery. Only completed queries have such 
	 * data made available. In order to obtain data out of those erroneous or yet to be 
	 * completed queries use {@link IndividualQuery#getResult(String)}.
	 * @param variable optional name of the variable to include in the results; if {@code null}, all the variables are returned
	 * @return result data or <code>null</code> if none is available, not yet completed, or erroneous
	 * @throws QueryException in case of general failure
	 */
	public UnitSelection getResult(String variable) throws QueryException;
	
	/**
	 * Returns the unmatched resulting data of this CompositeQuery. Only completed queries have such 
	 * data made available.
	 * @param name optional name of the variable to include in the results; if {@code null}, all the variables are returned
	 * @return result data or <code>null</code> if none is available, not yet completed, or erroneous
	 * @throws QueryException in case of general failure
	 */
	public UnitSelection getUnmatchedResult(String name) throws QueryException;
	
	/**
	 * @param fromOffset starting index in the result set
	 * @param count the number of time series to fetch starting from the offset
	 * @return An array of time series.
	 */
	public TimeSeries[] getTimeSeries(int fromOffset, int count, String analysisVariable) throws QueryException;

	/**
	 * @return The number of time series in this query.
	 * @throws QueryException
	 */
	public int getNumberOfUnits() throws QueryException;
	
	/**
	 * Returns code that represents this composite query in the form of the collection of SAS code statements.
	 * @param validateFromMemory when {@code true} the code is generated using memory model; use {@code false} to get the original form
	 * @return code or empty string if none
	 * @throws QueryException in case of general failure
	 */
	public String getCode(boolean validateFromMemory) throws QueryException;
	
	/**
	 * Saves this query.
	 * @throws QueryException
	 */
	public void save() throws QueryException;

	/**
	 * Returns the state of this query whether <code>save()</code> has already been called.
	 * @return {@code true} if the object state is clean; {@code false} otherwise
	 */
	public boolean isSaved() throws QueryException;

	/**
	 * Invalidates all the individual queries as they will need to run again.
	 * Used when the input dataset has been updated.
	 * @throws QueryException 
	 */
	public void invalidate() throws QueryException;

	/**
	 * Saves this query in a new location (directory).
	 * @throws QueryException 
	 */
	public void saveAs(String hierarchy) throws QueryException;

	/**
	 * Frees up all the resources associated with this object and closes it. Action can be executed on this object
	 * until {@link #close()} is called again; {@code null} is returned rather.
	 * @throws QueryException in case of general failure
	 */
	public void close() throws QueryException;
	
	/**
	 * Redeclared only to place toString in the contract. Object already supplies it, so
	 * implementers are not forced to override it.
	 */
	public String toString();
}
