package com.ralnoro.analytics.ets.tsx.query;

import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyLevel;
import com.ralnoro.analytics.ets.tsx.hierarchy.selection.UnitSelection;
import com.ralnoro.analytics.ets.tsx.ts.TimeSeries;
import com.ralnoro.analytics.ets.tsx.update.UpdatableElement;

/**
 * Providing an identification of a type of object that can be used in providing means of manipulating query or get the data set belonging to the query.
 */
public interface IndividualQuery extends UpdatableElement {
	
	/**
	 * Fixed names shared by all implementations. Being compile-time constants they are inlined
	 * into callers, so changing one needs every user recompiled.
	 */
	public static final String CODE_FILE = "code.sas";
	public static final String LIBRARIES_ASSIGNMENT_FILE = "libraries_assignment.sas";
	public static final String LIBRARIES_CLEAR_FILE = "libraries_clear.sas";
	/**
	 * The result names mirror the unmatched names by suffix: "result", "result_subset" and
	 * "result_subset_ts" pair with "unmatched", "unmatched_subset" and "unmatched_subset_ts".
	 */
	public static final String RESULT_DS = "result";
	public static final String RESULT_SUBSET_DS = "result_subset";
	public static final String RESULT_SUBSET_TS_DS = "result_subset_ts";
	/**
	 * SAS missing-value literals: a period for numeric values and a single blank for character
	 * values.
	 */
	public static final String SAS_NUMERIC_MISSING = ".";
	public static final String SAS_CHAR_MISSING = " ";
	public static final String UNMATCHED_DS = "unmatched";
	public static final String UNMATCHED_SUBSET_DS = "unmatched_subset";
	public static final String UNMATCHED_SUBSET_TS_DS = "unmatched_subset_ts";
	public static final String DIR_PREFIX = "IQ";
	public static final String LIBNAME_PREFIX = "_";
	
	/**
	 * NAND here is not boolean NAND. Per its own comment, it ignores earlier sibling queries and
	 * works only from the parent's matched results. This differs from the NAND in
	 * QuerySource.QueryOperator, which returns an inverse. ParameterQuery.PCombiningOperation has
	 * no NAND at all.
	 */
	public enum CombiningOperation {
		/** Boolean AND operator. */
		AND,
		
		/** Boolean OR operator. */
		OR,
		
		/** Plain rule overriding: 
		 * When the query at this individual query is executed the results 
		 * will not be combined at all with earlier queries; rather it is run only
		 * with respect to its parent's matched results with absolutely no regard
		 * to what earlier individual queries might have done to the data. If one is 
		 * to NOT BREAK  the convention that every query refines the results of its 
		 * parent - they potentially should not have more than a single stacked 
		 * individual query AND it is the last one. */
		NAND
	}
	
	/**
	 * CLUSTER has no matching add method on CompositeQuery; the other kinds each have one.
	 */
	public enum IndividualQueryType {
		GRAPHICAL,
		HIERARCHICAL,
		PARAMETER_DESC_STATS,
		PARAMETER_VARIABLE,
		PARAMETER_CUSTOM_FUNCTION,
		PARAMETER_CUSTOM_DATA,
		CLUSTER
		}
	
	/**
	 * @return the name.
	 */
	public String getName();
	
	/**
	 * @param name sets the name.
	 * @throws QueryException 
	 */
	public void setName(String name) throws QueryException;
	
	/**
	 * @return the type of this query.
	 */
	public IndividualQueryType getType() throws QueryException;
	
	/**
	 * @return the description.
	 */
	public String getDescription();
	
	/**
	 * @param description sets the description
	 * @throws QueryException 
	 */
	public void setDescription(String description) throws QueryException;

	/**
	 * Returns the higher level container of this individual query.
	 * @return {@link CompositeQuery}
	 */
	public CompositeQuery getComposite();
	
	/**
	 * @return The path for the location on disk.
	 */
	public String getDirectory();

	/**
	 * Run this (individual) query. It is up to the implementation whether and how the data is physically
	 * saved to the location on disk which is the same as pointed by {@link #getDirectory()}.
	 * @return {@code true} only if the query was successfully run; if it was previously run the method returns {@code false}
	 * @throws QueryException in case of general/runtime failure
	 */
	public boolean run() throws QueryException;
	
	/**
	 * Queries for completion.
	 * The returned value indicates has this query been completed successfully.
	 * @return <code>true</code> if completed successfully
	 * @throws QueryException in case of general/runtime failure
	 */
	public boolean isRun() throws QueryException;
	
	/**
	 * Returns the state of this query whether <code>save()</code> has already been called.
	 * @return {@code true} if the object state is clean; {@code false} otherwise
	 */
	public boolean isSaved() throws QueryException;
	
	/**
	 * Returns the result data of this QueryResult. This is the data returned only when the 
	 * query completes and otherwise it will return null.
	 * @param variable optional name of variable to fetch; if <code>null</code> all variables are returned
	 * @return result data or <code>null</code> if none is available, not yet completed, or erroneous
	 * @throws QueryException in case of general failure
	 */
	public UnitSelection getResult(String variable) throws QueryException;
	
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
	 * Get SAS code that runs this query.
	 * @param validateFromMemory generate SAS code from this query object, when {@code true}
	 * @return this particular query SAS representation; even if the query do not physically write any SAS entities to the <code>getDirectory()</code> location but rather uses a temporary memory table this method will provide you with the same code
	 * @throws QueryException if there is a general failure getting SAS code
	 */
	public String getCode(boolean validateFromMemory) throws QueryException;
	
	/**
	 * Saves this individual query.
	 * @throws QueryException if the problem arises saving the query source 
	 */
	public void save() throws QueryException;
	
	/**
	 * Sets the saved state of the query.
	 * @param saved {@code true} to denote as saved; otherwise clean state
	 */
	public void setSaved(boolean saved);
	
	/**
	 * Sets the run state of the query.
	 * @param run {@code true} to denote as run; otherwise false
	 */
	public void setRun(boolean run);
	
	/**
	 * Returns the {@link CombiningOperation} assiociated with this object.
	 * @return the instance of the object
	 * @throws QueryException
	 */
	public CombiningOperation getCombiningOperation() throws QueryException;
	
	/**
	 * Sets the operation that this object is to apply on the collected queries.
	 * Contract of this method is to provided some acceptable default for the new query.
	 * @param operation to be used with previous queries (specified by the user this query lands)
	 * @throws QueryException
	 */
	public void setCombiningOperation(CombiningOperation operation) throws QueryException;
	
	/**
	 * Returns the {@link HierarchyLevel} that this query is associated with.
	 * @return the level instance
	 * @throws QueryException
	 */
	public HierarchyLevel getHierarchyLevel() throws QueryException;
	
	/**
	 * Redeclared only for the contract; Object already provides an implementation.
	 */
	public String toString();
}
