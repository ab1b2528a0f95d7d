package com.ralnoro.analytics.ets.tsx.query;

import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyLevel;
import com.ralnoro.analytics.ets.tsx.project.TSXProject;
import com.ralnoro.analytics.ets.tsx.segmentation.Segmentation;
import com.ralnoro.analytics.ets.tsx.update.UpdatableElement;

/**
 * Identifies a type of object that provides means of manipulating and obtaining 
 * {@link CompositeQuery} produced from a single {@link TSXProject}.
 */
public interface QueryManager extends UpdatableElement {
	/**
	 * Returns project that this manager is assiociated with. 
	 * @return the project instance
	 * @throws QueryException if the project has been closed
	 */
	public TSXProject getProject() throws QueryException;
	
	/**
	 * Returns names of all composite queries registered against the specified project.
	 * Only the queries at the top level of the project are returned; subset or segmentation queries
	 * are handled separately.
	 * @return the non-null array of queries or empty if none
	 * @throws QueryException
	 */
	public String[] getCompositeQueryNames() throws QueryException;
	
	/**
	 * Gets all the composite query names that are stored inside <code>QuerieS</code> project
	 * directory under a subdirectory called <code>subset</code>.
	 * @return array of queries
	 * @throws QueryException
	 */
	public String[] getSubsetNames() throws QueryException;
	
	/**
	 * Gets all the segment names that are stored inside <code>QuerieS</code> project
	 * directory under a subdirectory called <code>segment</code>.
	 * @return array of segment queries
	 * @throws QueryException
	 */
	public String[] getSegmentNames() throws QueryException;
	
	/**
	 * Identifies the hierarchy level that all of the returned objects must be opened for. See the reference to this
	 * argument in {@link CompositeQuery#getHierarchyLevel()} and {@link #createCompositeQuery(String, HierarchyLevel)}.
	 * @return array of queries or empty if none, never <code>null</code>
	 * @throws QueryException
	 */
	public CompositeQuery[] getComposites(HierarchyLevel level) throws QueryException;

	/**
	 * Identifies the hierarchy level that all of the returned objects must be opened for. See the reference to this
	 * argument in {@link CompositeQuery#getHierarchyLevel()} and {@link #createCompositeQuery(String, HierarchyLevel)}.
	 * @return array of queries or empty if none, never <code>null</code>
	 * @throws QueryException
	 */
	public CompositeQuery[] getSubsets(HierarchyLevel level) throws QueryException;

	
	/**
	 * Identifies the hierarchy level that all of the returned objects must be opened for. See the reference to this
	 * argument in {@link CompositeQuery#getHierarchyLevel()} and {@link #createCompositeQuery(String, HierarchyLevel)}.
	 * @return array of queries or empty if none, never <code>null</code>
	 * @throws QueryException
	 */
	public CompositeQuery[] getSegments(HierarchyLevel level) throws QueryException;

	/**
	 * Delete the specified query from the project. If specified query does not exists this method has not effect.
	 * Run <code>getCompositeQueryNames()</code> to find out what queries are available. Use the Hierarchy Explorer
	 * if you need to find out which hierarchy is currently being used by the query that is about to be deleted.
	 * @param name name of the query to delete
	 * @return <code>true</code> if query was deleted; if target did not exist method returs <code>false</code>
	 * @throws QueryException 
	 */
	public boolean deleteSubsetCompositeQuery(String name) throws QueryException;
	
	/**
	 * Delete the specified query from the project. If specified query does not exists this method has not effect.
	 * Run <code>getCompositeQueryNames()</code> to find out what queries are available. Use the Hierarchy Explorer
	 * if you need to find out which hierarchy is currently being used by the query that is about to be deleted.
	 * @param name name of the query to delete
	 * @return <code>true</code> if query was deleted; if target did not exist method returs <code>false</code>
	 * @throws QueryException 
	 */
	public boolean deleteSegmentCompositeQuery(String name) throws QueryException;
	
	/**
	 * Create a composite query, register the query with the project, and writes it to permanent storage. Once created succesfully, 
	 * the name of the query is returned by <code>getCompositeQueryNames()</code>. Composite queries stored with the name passed to the call
	 * should be re-opened immediately. Hierarchy same as this argument should be re-obtained as this change was 
	 * introduced to the system.
	 * @param name name of the new query to create (it must be unique and valid)
	 * @param level {@link HierarchyLevel} object to which this query is associated to 
	 * @return the new composite query
	 * @throws QueryException in case of the failure during the creation (i.e. couldn't register)
	 */
	public CompositeQuery createCompositeQuery(String name, HierarchyLevel level) throws QueryException;
	
	/**
	 * Create a sequential query that must be used to create or modify a subset. It is up to the called method to 
	 * implement the Subset composite query differently from a plain query i.e. all the resources needed may or 
	 * must go into a string partition of the location indetified by the {@link CompositeQuery#getDirectory()}. 
	 * @param name
	 * @param level
	 * @return the instance or <code>null</code> if there is no data available
	 * @throws QueryException in case of the failure during the creation (i.e. couldn't register)
	 */
	public CompositeQuery createSubsetCompositeQuery(String name, HierarchyLevel level) throws QueryException;

	/**
	 * Create a sequential query that must be used to create or modify a segment. It is up to the called method to 
	 * implement the segment composite query differently from a plain query i.e. all the resources needed may or 
	 * must go into a string partition of the location indetified by the {@link CompositeQuery#getDirectory()}. 
	 * @param name
	 * @param level
	 * @param matched indicates whether to return units that match a segment
	 * @param segmentation segmentation to apply during query
	 * @return the instance or <code>null</code> if there is no data available
	 * @throws QueryException in case of the failure during the creation (i.e. couldn't register)
	 */
	public CompositeQuery createSegmentCompositeQuery(String name, HierarchyLevel level, CompositeQuery compisteQuery, boolean matched, Segmentation segmentation) throws QueryException;
	
	/**
	 * Return the specified and previously registered composite query.
	 * @param name
	 * @return instance of the query
	 * @throws QueryException
	 */
	public CompositeQuery openCompositeQuery(String name) throws QueryException;

	/**
	 * Close an open query, but leave it registered.
	 * Re-open the query in order to modify it.
	 * @throws QueryException
	 */
	public void closeCompositeQuery(String name) throws QueryException;
	
	/**
	 * Close an open query, and unregister it.
	 * It can be re-instated as long as it is still available on disk.
	 * @throws QueryException
	 */
	public void deleteCompositeQuery(String name) throws QueryException;

	/**
	 * Stores this query manager.
	 * @throws QueryException if it cannot save
	 */
	public void save() throws QueryException;
	
	/**
	 * Returns the state of this QueryManagers whether <code>save()</code> has already been called.
	 * @return {@code true} if the object state is clean; {@code false} otherwise
	 */
	public boolean isSaved() throws QueryException;
	
	/**
	 * Frees up all the resources associated with this object and closes it. Action can be executed on this object
	 * until {@link #close()} is called again; {@code null} is returned rather.
	 * @throws QueryException in case of general failure
	 */
	public void close() throws QueryException;

	/**
	 * Return code that represents all the queries manageable by this object in a single piece of SAS source code.
	 * 
	 * @param validateFromMemory when {@code true} the code is generated using memory model
	 * @return code
	 * @throws QueryException in case of general failure
	 */
	public String getCode(boolean validateFromMemory) throws QueryException;
}
