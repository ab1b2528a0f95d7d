package com.ralnoro.analytics.mfg.warranty.coreapi.filter.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseFieldHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.Proxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.RetrievalFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.UserIdentity;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.ValidatedInputFields;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;

import java.util.List;
import java.util.Map;

/**
 * This proxy serves as the client side proxy to the RemoteFilterWorkspace. The
 * RemoteFilterWorkspace contains those API classes that support  
 * identification of the data that is used as input to the warranty 
 * analysis process (and as output from the ETL process).
 * <p> 
 * Often, the terms that relate to data selection in this package can be 
 * confusing. Hence, some basic terminology definition is in order: 
 * <ul>
 * <li> <code>DataSource</code>s</li>
 * A <code>DataSource</code> represents a repository of data that is stored 
 * externally to this application (e.g. in a Warranty Data Mart, or in 
 * a Lookup Table). Each <code>DataSource</code> is associated with a single
 * <code>DataSourceGroup</code> and may be grouped with other <code>DataSource</code>s 
 * to perform data selection and processing.
 * <li> <code>DrillInformationAttribute</code>s</li> 
 * A <code>DrillInformationAttribute</code> identifies a logical field of data that 
 * reside in a <code>DataSource</code>; each individual <code>DrillInformationAttribute</code> 
 * corresponds to an attribute that is defined for a <code>DataType</code>.  
 * Since a <code>DrillInformationAttribute</code> specifies a logical piece of data, 
 * its definition is dependent on the structure of two other entities:
 * <ol>
 * <li> <code>DataSource</code>s from which that piece of data are obtained</li>
 * <li> <code>DataSourceGroup</code>s for which that piece of data is available</li>
 * </ol> 
 * In particular, the <code>DrillInformationAttribute.getName()</code> method 
 * identifies the attribute's <i>attribute name</i> that is stored in association
 * with one or more <code>DataSourceGroup</code>s; the <code>getDataSourceName()</code> 
 * method identifies the column from the <code>DataSource</code> that holds the attribute's 
 * value for a given <code>DataSourceGroup</code>.
 * <li> <code>DataType</code>s</li>
 * A <code>DataType</code> is a way of sub-grouping a set of <code>DrillInformationAttribute</code>s
 * that correspond to the columns in <code>DataSource</code>s that can be used to 
 * acquire such data for a given <code>DataSourceGroup</code>.
 * <li> <code>DataSelectionType</code>s</li>
 * Modeling data selection requires library of possible ways that the desired 
 * data can be acquired for analysis. Such data can sometimes be sampled, and 
 * other times it cannot. Each <code>DataSelectionType</code> provides a way of 
 * classifying a <code>DataSelection</code> such that a user can organize the 
 * <code>DataType</code>s of attributes that are to be used to dynamically 
 * supports the data acquisition method. 
 * </ul> 
 * 
 */
public final class FilterWorkspaceProxy extends Proxy 
{
	
	/**
	 * constructor
	 * 
	 * @param sessionInfo
	 * @throws WarrantyException
	 */
	public FilterWorkspaceProxy(SessionInfo sessionInfo) throws WarrantyException
	{
		// The session passed here is kept by Proxy as _sessionInfo. Every method below forwards it
		// as the first argument, so all calls on this proxy run under the session it was built
		// with.
		super(sessionInfo);
	}

	/**
	 * This method retrieves the list of Warranty Types supported
	 * by the analysis modules that comprise this application context.<p>
	 * 
	 * The retrieved <code>List</code> contains <code>EnumerationItem</code> objects
	 * such that each represents an additional <i>Warranty Type</i> supported by
	 * the application.
	 * 
	 * @return		
	 * 		a list containing the possible <i>Warranty Types</i> as supported 
	 * 		by the application context.
	 * 
	 * @throws WarrantyException
	 * 		If an error occurs when attempting to retrieve the list of 
	 * 		supported <i>Warranty Type</i> values.  Possible causes: 
	 * 		<ul>
	 * 		<li>
	 * 		The attempt to acquire a connection to the application datastore 
	 * 		fails.<li>
	 * 		The attempt to query the application datastore fails.<li>
	 * 		</ul>
	 */
	public List getWarrantyTypes() throws WarrantyException
	{
		// Each public method is a pass-through to the remote workspace. The proxy adds no caching,
		// checks or conversion, so results, nulls and WarrantyExceptions reach the caller exactly
		// as the delegate produces them.
		return swaDelegate().getWarrantyTypes(_sessionInfo);
	}

	
	
	/**
	 * This method retrieves the <code>List</code> of DataSourceGroup's defined in the
	 * application.
	 * 
	 * @return
	 * 		the <code>List</code> of DataSourceGroup's.
	 * 
	 * @exception WarrantyException  
	 * 		If an error occurs when attempting to retrieve the list of 
	 * 		DataSourceGroup's.  Possible causes: 
	 * 		<ul>
	 * 		<li>
	 * 		The attempt to acquire a connection to the application datastore 
	 * 		fails.<li>
	 * 		The attempt to query the application datastore fails.<li>
	 * 		</ul>
	 */
	public List getDataSourceGroups() throws WarrantyException
	{
		// The returned list is not copied or wrapped here.
		return swaDelegate().getDataSourceGroups(_sessionInfo);
	}
	
	
	
	/**
	 * This method retrieves the <code>List</code> of DataSource's defined 
	 * for the given DataSourceGroup.  If the specified DataSourceGroup is 
	 * <code>null</code> then an empty <code>List</code> is returned.
	 * 
	 * @param dataSourceGroup
	 * 		the instance of DataSourceGroup to search for.
	 * 
	 * @return
	 * 		the <code>List</code> of DataSource's.
	 * 
	 * @exception WarrantyException  
	 * 		If an error occurs when attempting to retrieve the list of 
	 * 		DataSource's.  Possible causes: 
	 * 		<ul>
	 * 		<li>
	 * 		The attempt to acquire a connection to the application datastore 
	 * 		fails.<li>
	 * 		The attempt to query the application datastore fails.<li>
	 * 		</ul>
	 */
	public List getDataSources(DataSourceGroup dataSourceGroup) throws WarrantyException
	{
		// A null dataSourceGroup is not checked here but passed straight to the delegate. The
		// empty-list result for null comes from the delegate, not from this proxy.
		return swaDelegate().getDataSources(_sessionInfo, dataSourceGroup);
	}
	
	
	
	/**
	 * This method retrieves the <code>List</code> of DataSource's defined 
	 * in the application.
	 * 
	 * @return
	 * 		the <code>List</code> of DataSource's.
	 * 
	 * @exception WarrantyException  
	 * 		If an error occurs when attempting to retrieve the list of 
	 * 		DataSource's.  Possible causes: 
	 * 		<ul>
	 * 		<li>
	 * 		The attempt to acquire a connection to the application datastore 
	 * 		fails.<li>
	 * 		The attempt to query the application datastore fails.<li>
	 * 		</ul>
	 */
	public synchronized List getDataSources() throws WarrantyException
	{
		// This method is synchronized on the proxy instance, so it cannot overlap other
		// synchronized methods of this proxy. It can still run concurrently with the
		// unsynchronized ones, such as the getDataSources(DataSourceGroup) overload.
		return swaDelegate().getDataSources(_sessionInfo);
	}
	
	
	
	/**
	 * This method retrieves a <code>List</code> containing DataType instances associated 
	 * with a given DataSource and DataSelectionType.  If ds is not a lookup table,
	 * then only those DataType's that are used for auditing-type DSTs should be included
	 * in the result.
	 * 
	 * 
	 * @param ds 
	 * 		the DataSource
	 * @param dsType 
	 * 		the DataSelectionType
	 * 
	 * @return
	 * 		the list of DataType's appropriate to the given parameters
	 * 
	 * @exception WarrantyException if the list of <code>DataType</code>s cannot be retrieved. 
	 */
	public List getDataTypes(DataSource ds, DataSelectionType dsType) throws WarrantyException
	{
		// Both ds and dsType are forwarded as given. Any narrowing to auditing-type DataTypes for
		// non-lookup sources is left to the delegate.
		return swaDelegate().getDataTypes(_sessionInfo, ds, dsType);
	}
	
	
	
	/**
	 * This method returns the  <code>DataSelection</code> attributes that are associated with 
	 * a given <code>DataType</code>. 
	 * <p>
	 * The <code>DataType</code> drives the selection and display of the set of attributes that are
	 * presented to the user in association with the input forms used to define a
	 * <code>DataSelection</code> that is to be of the specified <code>DataType</code>. 
	 * 
	 * @param dataType	the <code>DataType</code> to be used in acquiring the list of attributes
	 *  
	 * @return			the list of <code>DataSelection</code> attributes associated 
	 * 					with the given <code>DataType</code>
	 * 
	 * @exception WarrantyException  
	 * 		If an error occurs when attempting to retrieve the list of 
	 * 		<code>DataSelection</code> attributes.
	 *  
	 */
	public synchronized InputFieldHolder getDataSelectionAttributes(DataType dataType)
			throws WarrantyException
	{
		// This is synchronized on this proxy, like getDataSources() and
		// newDataSelection(DataSelectionType).
		return swaDelegate().getDataSelectionAttributes(_sessionInfo, dataType);
	}
	
	
	
	/**
	 * This method returns the LookupTable attributes that are associated with 
	 * a given <code>DataType</code> that is associated with a
	 * <code>DataSelectionType</code> that is not a <em>DST.</em> 
	 * 
	 * @param dataType	the <code>DataType</code> for which the level/range attributes are to
	 * 					be acquired
	 *  
	 * @return			the list of LookupTable attributes associated with the given 
	 * 					<code>DataType</code> if any have been defined; otherwise <code>null</code> 
	 * 
	 * @exception WarrantyException  
	 * 		If an error occurs when attempting to retrieve the list of 
	 * 		LookupTable attributes
	 *    
	 */
	public BaseFieldHolder getLookupTableAttributes(DataType dataType)
			throws WarrantyException
	{
		// This may return null when no lookup attributes are defined, so callers must check before
		// use.
		return swaDelegate().getLookupTableAttributes(_sessionInfo, dataType);
	}
	
	
	
	/**
	 * This method returns the LookupTable attributes that are associated with
	 * DataType that are <em>not</em> associated with any <code>DataSelectionType</code>(s). 
	 * 
	 * @return			the list of LookupTable attributes if any have been defined;
	 * 					otherwise <code>null</code> 
	 * 
	 * @exception WarrantyException  
	 * 		If an error occurs when attempting to retrieve the list of 
	 * 		LookupTable attributes  
	 */
	public BaseFieldHolder getOtherLookupTableAttributes() throws WarrantyException
	{
		// This may also return null, in the same way as getLookupTableAttributes.
		return swaDelegate().getOtherLookupTableAttributes(_sessionInfo);
	}

	

	/**
	 * This method validates the given attribute values as being appropriate 
	 * (e.g. with respect to specified DataType, DataSource, DataSourceGroup) given the contents 
	 * of the attribute's <code>AttributeRange</code>s if any have been defined.
	 * <p>
	 * If the attribute values are invalid then a <code>ValidatedInputFields</code>	
	 * instance is returned. The instance encapsulates the set of fields resulting from
	 * the examination process. The fields that contain invalid values are marked invalid and
	 * an appropriate message is set in the field such that the remote user can fix the
	 * invalid values.
	 * 
	 * @param  attributeSelections	the list of <code>AttributeSelection</code> instances to
	 *								be validated 
	 *  
	 * @return						<code>null</code> if the given attribute selection contains valid
	 *								values
	 * 								otherwise a <code>ValidatedInputFields</code> instance is returned
	 *								that provides the user with a means of determining the invalid 
	 *								attribute values
	 * @exception WarrantyException 	If an error occurs as a result of interacting with the
	 * 								underlying data mart
	 */
	public ValidatedInputFields validateDataSelectionAttributeValues(List attributeSelections) 
			throws WarrantyException
	{
		// A null result means the selections are valid. Callers must treat a non-null
		// ValidatedInputFields as the failure case, not the other way round.
		return swaDelegate().validateDataSelectionAttributeValues(_sessionInfo, attributeSelections);
	}
	
		
	

	/**
	 * This method returns the default values for the attributes that are associated with 
	 * a given DataType.  The result is returned as list (in sorted order). 
	 * 
	 * @param dataType	the <code>DataType</code> for which the list of default values are
	 * 					to be acquired
	 *  
	 * @return			the list of default attribute values associated with the given DataType
	 * 
	 * @exception WarrantyException  
	 * 		If an error occurs when attempting to retrieve the list of 
	 * 		associated default attribute values  
	 */
	public InputFieldHolder getDataSelectionAttributeDefaultValues(DataType dataType)
			throws WarrantyException
	{
		// The sorted order of the defaults comes from the delegate; nothing here sorts them.
		return swaDelegate().getDataSelectionAttributeDefaultValues(_sessionInfo, dataType);	
	}
	
	
	
	/**
	 * This method updates the default attribute values that are associated with
	 * a given DataType.  
	 * 
	 * @param dataType			the <code>DataType</code> for which the list of default 
	 * 							attribute values are to be updated
	 * 
	 * @param attributeSelections			the <code>List</code> of <code>AttributeSelection</code> 
	 * 							instances to be stored
	 * 
	 * @exception WarrantyException  
	 * 		If an error occurs when attempting to update the list of 
	 * 		associated attribute values  
	 */
	public void updateDataSelectionAttributeDefaultValues(DataType dataType,
			List attributeSelections)
			throws WarrantyException
	{
		// The call returns nothing. Failure is reported only through WarrantyException.
		swaDelegate().updateDataSelectionAttributeDefaultValues(_sessionInfo, dataType, attributeSelections);
	}
	
	
	
	/**
	 * This method retrieves a list of build option information for a given product & model. 
	 * 
	 * @param pboVarTableMeta		the identity of the <code>ProductBuildOptionVariableTableMetadata</code> instance 
	 * 								that is associated with data selection information for which
	 * 								the build information is to be acquired
	 * @param rows					the pbo data selection rows
	 * 
	 * @return						the list of build option information
	 * @exception WarrantyException if the list of <code>BuildOption</code>s cannot be retrieved
	 * 
	 */
	public List getProductBuildOptions(ProductBuildOptionVariableTableMetadata pboVarTableMeta, List rows)
			throws WarrantyException
	{
		// The rows list is forwarded unchanged with the metadata identity.
		return swaDelegate().getProductBuildOptions(_sessionInfo, pboVarTableMeta, rows);
	}
	

	
	/**
	 * This method creates a new and empty instance of a <code>DataSelection</code>
	 * that is to be used with the specified <code>DataSelectionType</code>. 
	 * <p>
	 * The constructed instance provides the necessary fields that can be
	 * entered to define one or more <code>DataSelectionSpec</code>(s). 
	 * 
	 * @param dsType	the <code>DataSelectionType</code> for which a holder 
	 * 					of a <code>DataSelection</code> instance is to be constructed
	 *  
	 * @return an instance of <code>DataSelectionHolder</code> for the 
	 * specified <code>DataSelectionType</code> instance
	 * 
	 * @exception WarrantyException if the <code>DataSelectionHolder</code> based on the requested 
	 * 		other type context cannot be constructed
	 */
	public synchronized DataSelectionHolder newDataSelection(DataSelectionType dsType) throws WarrantyException
	{
		// This overload and newDataSelection(DataType) differ only in parameter type. A bare null
		// argument will not compile without a cast that picks one of them.
		return swaDelegate().newDataSelection(_sessionInfo, dsType);
	}
	
	
	
	/**
	 * This method creates a new and empty instance of a <code>DataSelection</code>
	 * that is used to specify a given <code>DataType</code>
	 * 
	 * @param otherType	the <code>DataType</code> for which a holder of a <code>DataSelection</code> 
	 * 					instance is to be constructed
	 *  
	 * @return an instance of <code>DataSelectionHolder</code> for the 
	 * specified <code>DataType</code> instance
	 * 
	 * @exception WarrantyException if the <code>DataSelectionHolder</code> based on the requested 
	 * 		other type context cannot be constructed
	 */
	public DataSelectionHolder newDataSelection(DataType otherType) throws WarrantyException
	{
		// Unlike the DataSelectionType overload, this one is not synchronized.
		return swaDelegate().newDataSelection(_sessionInfo, otherType);
	}

	
	/**
	 * This method creates a new and empty instance of SimpleDataFilter.  The instance is not 
	 * yet an element of the application datastore.  In addition, the caller may
	 * either add dataSelections to the filter prior to committing it to the data definitions 
	 * store or it can establish a custom definition which, at some point in the future, 
	 * will specify the filter to the database via its API.
	 * 
	 * @return		empty instance of a SimpleDataFilter
	 */
	public synchronized SimpleDataFilter newSimpleDataFilter() throws WarrantyException
	{
		// The new filter is not yet stored in the application datastore. It has to be passed to
		// addDataFilter to be persisted.
		return swaDelegate().newSimpleDataFilter(_sessionInfo);
	}
	


	/**
	 * This method creates a new empty instance of ComplexDataFilter.  The instance may not yet 
	 * be known to the application datastore.  For such instances neither the filter 
	 * description nor its definition (in study client form) are 
	 * specified.  ComplexDataFilter definitions contain calls to the SAS Foundation routines
	 * that perform the filtering based on user input and a number of additional details.
	 * 
	 * @return		empty instance of a ComplexDataFilter
	 */
	public synchronized ComplexDataFilter newComplexDataFilter() throws WarrantyException
	{
		// The new filter is synchronized on this proxy like newSimpleDataFilter. It is likewise
		// unknown to the datastore until added.
		return swaDelegate().newComplexDataFilter(_sessionInfo);
	}


	
	/**
	 * This method adds a new definition for a <code>DataFilter</code>.  
	 * If the DataFilter's dataRequestId is not ID.UNASSIGNED_ID then it is assumed that the 
	 * DataFilter is being added in response to a DataRequest and as such the new <code>DataFilter</code>'s
	 * ID will be stored in the DataRequest. (Note that the creation of a DataFilter in this context
	 * always results in the creation of a "default" <code>DataSelection</code> even if none is used in the
	 * DataFilter definition.
	 * <p>
	 * 
	 * @param dataFilter	the <code>DataFilter</code> to be added
	 *  
	 * @return				the <code>ID</code> associated with the
	 * 						newly added <code>DataFilter</code>
	 * 
	 * @exception WarrantyException	if an error occurs
	 */
	public ID addDataFilter(DataFilter dataFilter) throws WarrantyException
	{
		// The returned ID is assigned by the delegate. When the filter's dataRequestId is not
		// ID.UNASSIGNED_ID, the delegate also records the ID on the DataRequest.
		return swaDelegate().addDataFilter(_sessionInfo, dataFilter);
	}	

	
	
	/**
	 * This method updates the description of the given DataFilter.
	 * 
	 * @param dataFilter	the dataFilter.
	 * 
	 * @exception WarrantyException	if an error occurs
	 */
	public void updateDataFilterDescription(DataFilter dataFilter)
			throws WarrantyException 
	{
		// Only the description is updated here; the definition has its own update methods.
		swaDelegate().updateDataFilterDescription(_sessionInfo, dataFilter);
	}

	
	/**
	 * This method updates the DataFilter data definition.
	 * 
	 * @param dataFilter	the dataFilter.
	 * 
	 * @exception WarrantyException	if an error occurs
	 */
	public void updateDataFilterDefinition(DataFilter dataFilter)
			throws WarrantyException 
	{
		// This one-argument form updates the whole definition. The overload with a dataSelectionId
		// limits the update to one data selection.
		swaDelegate().updateDataFilterDefinition(_sessionInfo, dataFilter);
	}


	

	/**
	 * This method updates the DataFilter data definition for the given
	 * data selection.
	 * 
	 * @param dataFilter
	 * 		the dataFilter
	 * 
	 * @param  dataSelectionId
	 * 		the selection ID
	 * 
	 * @exception WarrantyException
	 *		if an error occurs
	 */
	public void updateDataFilterDefinition(DataFilter dataFilter, ID dataSelectionId)
			throws WarrantyException 
	{
		// Both IDs and the filter are forwarded unchanged.
		swaDelegate().updateDataFilterDefinition(_sessionInfo, dataFilter, dataSelectionId);
	}

	
	
	/**
	 * This method retrieves a <code>DataFilter</code>
	 * 
	 * @param filterId	the identity of the <code>DataFilter</code> to be acquired
	 * 
	 * @return the located <code>DataFilter</code>, if it exists; otherwise <code>null</code>
	 *  
	 * @exception WarrantyException  
	 * 		If an error occurs when attempting to retrieve the <code>DataFilter</code> 
	 */
	public synchronized DataFilter getDataFilter(ID filterId) throws WarrantyException
	{
		// This returns null when no filter has the given ID, rather than throwing.
		return swaDelegate().getDataFilter(_sessionInfo, filterId);
	}
	
		
	
	/**
	 * This method retrieves all filters associated with a <code>RetrievalFilter</code>
	 * 
	 * @param retrieveFilters	the <code>RetrievalFilter</code> to be used when acquiring the
	 * 							list of DataFilter identities
	 * 
	 * @return the List<DataFilter> that satisfy the query filter
	 * 
	 * @exception WarrantyException If an error occurs when attempting 
	 * 				to retrieve the List<DataFilter>  
	 */
	public synchronized List getDataFilters(RetrievalFilter retrieveFilters)
			throws WarrantyException
	{
		// The RetrievalFilter is forwarded as given. How a null filter behaves is left to the
		// delegate.
		return swaDelegate().getDataFilters(_sessionInfo, retrieveFilters);
	}



	/**
	 * This method retrieves  all Data Filters that are defined in the underlying
	 * database. 
	 * 
	 * @return	the List<DataFilter> of all data filters
	 * 
	 * @exception WarrantyException if an error occurs when attempting to retrieve 
	 *     the <code>List</code> of DataFilters.
	 */
	public List getAllDataFilters() throws WarrantyException
	{
		// This is not synchronized, unlike getDataFilters(RetrievalFilter).
		return swaDelegate().getAllDataFilters(_sessionInfo);
	}

	
	/**
	 * This method retrieves the data selections that are associated with a given data filter. 
	 * 
	 * @param dataFilterId
	 * 		the identity of the given data filter
	 * 
	 * @return
	 * 		the list of data selections associated with the given data filter.
	 * 
	 * @exception WarrantyException  
	 * 		If an error occurs when attempting to retrieve the list of 
	 * 		DataFilters.  Possible causes: 
	 * 		<ul>
	 * 		<li>
	 * 		The attempt to acquire a connection to the application datastore 
	 * 		fails.<li>
	 * 		The attempt to query the application datastore fails.<li>
	 * 		</ul>
	 */
	public List getDataFilterComponents(ID dataFilterId)
		throws WarrantyException
	{
		// getDataFilterComponents has three overloads, taking ID, List and DataFilter. A bare null
		// argument is ambiguous at compile time and needs a cast.
		return swaDelegate().getDataFilterComponents(_sessionInfo, dataFilterId);
	}
	
	
	/**
	 * This method returns a <code>List</code> of <code>DataFilterComponent</code>s 
	 * that compose each of the specified filters.
	 * 
	 * @param dataFilterIds		the <code>List</code> of <code>DataFilter</code> IDs to be used in the query
	 *  
	 * @return					the list of data selections associated with the given data filters.
	 * 
	 * @exception WarrantyException 		If an error occurs when attempting acquire the concrete 
	 * 									components of the specified <code>DataFilter</code>s
	 */
	public List getDataFilterComponents(List dataFilterIds) throws WarrantyException
	{
		// The ID list is forwarded in one remote call, not one call per filter.
		return swaDelegate().getDataFilterComponents(_sessionInfo, dataFilterIds);
	}
	
	
	
	/**
	 * This method returns the complete and appropriate set of concrete 
	 * filters that are associated with the specified DataFilter.  
	 * <code>SimpleDataFilter</code>'s will have but one <code>DataFilterComponent</code> where
	 * the <code>ComplexDataFilter</code>s will have none.
	 * 
	 * @param dataFilter		the DataFilter whose concrete filters are to be acquired
	 *  
	 * @return					the list of data selections associated with the given DataFilter
	 * 
	 * @exception WarrantyException	If an error occurs when attempting acquire the concrete 
	 * 		components of the specified DataFilter
	 */
	public List getDataFilterComponents(DataFilter dataFilter) throws WarrantyException
	{
		// Per the delegate contract, a SimpleDataFilter yields one component and a
		// ComplexDataFilter yields none.
		return swaDelegate().getDataFilterComponents(_sessionInfo, dataFilter);
	}
	
	
	
	/**
	 * This method deletes an existing <code>DataFilter</code> instance.
	 * 
	 * @param dataFilterId	the identifier of the DataFilter to be deleted
	 * 
	 * @exception WarrantyException	if an error occurs
	 */
	public synchronized void deleteDataFilter(ID dataFilterId) throws WarrantyException
	{
		// This is synchronized on this proxy, so it cannot overlap getDataFilter or getDataFilters
		// on the same instance.
		swaDelegate().deleteDataFilter(_sessionInfo, dataFilterId);
	}


	/**
	 * This method makes a copy of the <code>DataFilter</code> whose identity is specified.
	 * 
	 * @param srcDataFilterId
	 * 		the source <code>DataFilter</code> for the copy operation
	 * 
	 * @return
	 * 		the identity of the target <code>DataFilter</code>
	 * 
	 * @exception WarrantyException 
	 * 			If an error occurs
	 */
	public ID copyDataFilter(ID srcDataFilterId) throws WarrantyException
	{
		// The result is the identity of the new copy, not the source ID.
		return swaDelegate().copyDataFilter(_sessionInfo, srcDataFilterId);
	}
	

	/**
	 * This method imports a DataFilter instance 
	 * 
	 * @param filterId	the ID of the filter to be imported
	 * 
	 * @return the outcome of the import request: the error code 0 indicates a successful operation
	 *  	or an explicit reason as to why the DataFilter was not imported
	 * 
	 * @exception WarrantyException 	If an error occurs while attempting
	 * 									to import the filter
	 *  
	 */
	public ImportFilterResult importFilter(ID filterId) throws WarrantyException
	{
		// Import problems come back as a non-zero error code inside ImportFilterResult.
		// WarrantyException is kept for failures of the call itself.
		return swaDelegate().importFilter(_sessionInfo, filterId);
	}
	
	
	/**
	 * This method imports a collection of filter instances
	 * 
	 * @param filterIds	the collection of IDs of the filters to be imported
	 * 
	 * @return	For each imported filter a corresponding ImportFilterResult is returned
	 * 
	 * @exception WarrantyException 	If an error occurs while attempting
	 * 									to import the filters
	 *  
	 */
	public List<ImportFilterResult> importFilters(List<ID> filterIds) throws WarrantyException
	{
		// The delegate returns one ImportFilterResult per ID in filterIds.
		return swaDelegate().importFilters(_sessionInfo, filterIds);
	}
	
		
	
	/**
	 * This method returns the string representation associated with the given attribute,
	 * using its identity, merge indicator and copied drill indices.
	 * 
	 * @param dataFilterId	dataFilterId
	 * @param attribute		the drill information attribute
	 * 
	 * @return	the string representation of the attribute values
	 * 
	 * @exception WarrantyException 	If an error occurs
	 */
	public String getAttributeValueString(ID dataFilterId, DrillInformationAttribute attribute)
			throws WarrantyException
	{
		// The attribute is dereferenced here before any remote call, so a null attribute throws
		// NullPointerException. Only its id, merge flag and copied drill indices are sent, never
		// the attribute object itself.
		return swaDelegate().getAttributeValueString(_sessionInfo, dataFilterId,
				attribute.getId(), attribute.isMerged(), attribute.getCopiedDrillIndices());
	}
	
	
	
	/**
	 * This method computes the current disk usage of the specified user
	 * 
	 * @param userId	the user identity the disk usage is to be applied
	 * 
	 * @return 			the <code>DiskUsageHolder</code> which encapsulates the disk usage info
	 * 
	 * @exception WarrantyException 	if an error occurs during the computation
	 */
	public DiskUsageHolder getUsersDiskUsage(UserIdentity userId) throws WarrantyException
	{
    // The stub is consulted on every call, so enabling or disabling it takes effect at the next
    // invocation. The name string must match exactly, or the remote delegate is used.
    if(FilterWorkspaceTestStub.methodEnabled("getUsersDiskUsage"))
    {
	    // When the stub is enabled, the remote workspace is not contacted at all; the stub still
	    // receives this proxy's session.
	    return FilterWorkspaceTestStub.getInstance().getUsersDiskUsage(_sessionInfo, userId);
    }
    else
    {
	    return swaDelegate().getUsersDiskUsage(_sessionInfo, userId);
    }
	}
	
	

	/**
	 * This method retrieves information about the data sets as reflected by the file system, in
	 * the file system subdirectories appropriate to the given <code>UserIdentity</code>. 
	 * <p>
	 * If the given UserId instance is not associated with the SAS Administrator role then 
	 * information is collected only for data file system locations that are under the control
	 * of the client.
	 * 
	 * @param userId	UserId instance
	 * 
	 * @return		the retrieved list of description of the data sets as reflected by the file system
	 * 
	 * @exception WarrantyException If an error occurs while attempting to retrieve the descriptions
	 * 							of the data sets in the file system
	 * @see RemoteFilterWorkspace#getDataSetInfo(SessionInfo, UserIdentity)
	 */
	public List getDataSetInfo(UserIdentity userId) throws WarrantyException
	{
    // This uses the same per-method stub switch as getUsersDiskUsage, keyed by this method's name.
    if(FilterWorkspaceTestStub.methodEnabled("getDataSetInfo"))
    {
	    // The stub result replaces the remote one entirely, with no merging of the two.
	    return FilterWorkspaceTestStub.getInstance().getDataSetInfo(_sessionInfo, userId);
    }
    else
    {
    	return swaDelegate().getDataSetInfo(_sessionInfo, userId);
    }
	}
	
	
	
	/**
	 * This method retrieves usage information about the data sets as reflected by the file system, in
	 * the file system subdirectories appropriate to the given <code>UserIdentity</code>. 
	 * <p>
	 * If the given UserId instance is not associated with the SAS Administrator role then 
	 * information is collected only for data file system locations that are under the control
	 * of the client.
	 * 
	 * @param userId	UserId instance
	 * @param filterSubsets	the <code>FilterSubset</code> to be examined
	 * 
	 * @return		the retrieved list of description of the data sets as reflected by the file system
	 * 
	 * @exception WarrantyException If an error occurs while attempting to retrieve the descriptions
	 * 							of the data sets in the file system
	 * @see RemoteFilterWorkspace#getDataSetUsage(SessionInfo, UserIdentity, FilterSubset)
	 */
	public List getDataSetUsage(UserIdentity userId, FilterSubset filterSubsets) 
			throws WarrantyException
	{
    // This is also stub-switchable. Both userId and filterSubsets reach the stub unchanged.
    if(FilterWorkspaceTestStub.methodEnabled("getDataSetUsage"))
    {
	    return FilterWorkspaceTestStub.getInstance().getDataSetUsage(_sessionInfo, 
	    																													userId, 
	    																													filterSubsets);
    }
    else
    {
	    return swaDelegate().getDataSetUsage(_sessionInfo, userId, filterSubsets);
    }
	}
	

	
	
	/**
	 * This method deletes the data sets and subdirectories of the data sets specified
	 * by the given list of <code>FilterSubset</code>s.  This method will refuse to delete
	 * those DataFilterSubSets that result from filters that are identified with the built-in
	 * owner in any RemoteFilterWorkspace.  
	 * <p>
	 * No exception is thrown when a file/folder is not deleted;
	 * it simply means that it is not in use at this time 
	 * 
	 * @param filterSubsets	a <code>List</code> of FilterSubset instances
	 */
	public void deleteFilterSubsets(List filterSubsets) throws WarrantyException
	{
    // This is also stub-switchable. When the stub is enabled, no deletion request reaches the
    // remote workspace.
    if(FilterWorkspaceTestStub.methodEnabled("deleteFilterSubsets"))
    {
	    FilterWorkspaceTestStub.getInstance().deleteFilterSubsets(_sessionInfo, filterSubsets);
    }
    else
    {
	    // A file or folder that is left undeleted does not raise an exception. The only error
	    // signal is a WarrantyException from the delegate.
	    swaDelegate().deleteFilterSubsets(_sessionInfo, filterSubsets);
    }
	}
	
	
	
	/**
	 * This method returns <code>true</code> if the data subset associated with the 
	 * given DataFilter, as referenced by its identity, is currently "accessible" in the file system.
	 * 
	 * @param dataFilterId	the identity of the given DataFilter 
	 * 
	 * @return				<code>true</code> if the data subset associated with the DataFilter 
	 * 						identifiable by the given dataFilterId string, is in fact "accessible"			
	 * 				 
	 * @exception WarrantyException 	If an error occurs when determining whether a given
	 * 					filter identity represents a DataFilter in the application
	 * 					data store
	 */
	public boolean isDataFilterAccessible(ID dataFilterId) throws WarrantyException
	{
		// The result is decided by the delegate for this proxy's session and the given ID.
		return swaDelegate().isDataFilterAccessible(_sessionInfo, dataFilterId);
	}
	
	
	
	/**
	 * This method returns, for each of the specified filter IDs, the indication of whether
	 * the current session has permission to access the referenced <code>DataFilter</code>.
	 * The given session context is not used; the proxy's own session is passed on.
	 * 
	 * @param sessionContext	unused session context
	 * @param filterIds	filterIds
	 * 
	 * @return 			the <code>Map</code> of filter identity keys and access authorization values
	 *  
	 * @exception WarrantyException 	If an error occurs when 
	 * 					attempting to acquire the authorization levels.
	 */
	public Map<ID, Boolean> hasDataFilterAccess(SessionInfo sessionContext, List<ID> filterIds) throws WarrantyException 
	{
		// The sessionContext parameter is never read. Access is checked for _sessionInfo, so
		// passing a different session does not change the result.
		return swaDelegate().hasDataFilterAccess(_sessionInfo, filterIds);
	}


	/**
	 * This method closes the current client connection to the RemoteAppContext
	 * to which it relates.
	 */
	@Override
	protected void doClose()
	{
		// Closing must not throw, because doClose declares no exceptions.
		try
		{
			// The delegate is told which session to close, namely this proxy's own _sessionInfo.
			swaDelegate().close(_sessionInfo);
		}
		catch(Exception e)
		{
			// Any exception from the remote close, including a runtime exception, is printed to
			// standard error and then dropped. The caller of close never sees it.
			e.printStackTrace();
		}
	}
	
	
	
	
	// convenience downcast method
	private RemoteFilterWorkspaceInterface swaDelegate()
	{
		// All public methods reach the remote side through this cast. If getRemoteDelegate returns
		// an object that does not implement RemoteFilterWorkspaceInterface, every call fails here
		// with ClassCastException.
		return (RemoteFilterWorkspaceInterface)getRemoteDelegate();
	}
	
}
