package com.ralnoro.iquery.metadata.business;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceInterface;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.StructureOfData;
import com.ralnoro.iquery.metadata.physical.AccessPath;
import com.ralnoro.iquery.metadata.physical.AccessPathToOlapData;
import com.ralnoro.iquery.metadata.physical.Cube;
import com.ralnoro.iquery.metadata.physical.OlapSchema;
import com.ralnoro.iquery.metadata.physical.OlapServer;
import com.ralnoro.iquery.metadata.physical.PhysicalResource;
import com.ralnoro.iquery.metadata.physical.RelationalSchema;
import com.ralnoro.iquery.metadata.physical.RelationalServer;
import com.ralnoro.iquery.metadata.physical.Table;
import com.ralnoro.iquery.metadata.serverprop.ServerProperties;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.storedprocess.metadata.StoredProcessInterface;

import java.util.List;
import java.util.Locale;
import java.util.Properties;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.w3c.dom.Element;

/**
 * <p>
 * The BusinessModel is a container for the objects that make up the business model. The model provides
 * methods to add, access, organize, and create business model objects. Several methods may affect more
 * than one object, for instance, ensuring that every dataItem has a name or that the model is valid and
 * functional.
 * </p>
 * 
 */

@SASScope("ALL")
public interface BusinessModel 
	extends Model, BusinessModelResource, BusinessModelResourceReferencer{
	
	/**
	 * These literals are the event names announced for model changes. The text itself is the
	 * identity, so editing it changes what listeners receive.
	 */
	public static final String EVENT_DATA_SOURCES_CHANGED = "data sources changed";
	public static final String EVENT_BUSINESS_RULES_CHANGED = "business rules changed";
	public static final String EVENT_BUSINESS_ITEMS_CHANGED = "business items changed";
	public static final String EVENT_CHILD_ADDED = "child business model added";
	public static final String EVENT_CHILD_REMOVED = "child business model removed";
	
	/**
	 * Twelve characters held in one static array that every model shares. It covers both slash
	 * directions and every bracket kind.
	 */
	public static final char[] INVALID_ID_CHARS = {
		'.', '<', '>', '[', ']', '{', '}', '\\', '/', '^', '@', '~'
	};

	
	/**
	 * These are bit flags for getObjects(int, Class), combined with |. INCLUDE_BASE_MODELS is 1
	 * and INCLUDE_HIDDEN is 2, so passing 3 asks for both. A new flag needs a bit of its own.
	 */
	public static final int GETOBJECTS_INCLUDE_BASE_MODELS 
	= 1 << 0;
	/**
	 * Value 2, which must not overlap the bit used by GETOBJECTS_INCLUDE_BASE_MODELS.
	 */
	public static final int GETOBJECTS_INCLUDE_HIDDEN 
	= 1 << 1;
	/**
	 * Zero sets no bits, so neither base models nor hidden objects are requested.
	 */
	public static final int GETOBJECTS_DEFAULT_SEARCH_CRITERIA 
	= 0;


	/**
	 * Constant value indicating no recursive search will be performed.
	 * 
	 * <p>This constant value is used the 'searchKind' flag.  See the following
	 * methods for the usage of this flag:
	 * 
	 * <ul>
	 * <li>DataItem.getObjectsBasedOn
	 * <li>FilterItem.getObjectsBasedOn
	 * <li>BusinessQuery.getObjectsBasedOn
	 * <li>BusinessModel.getObjectsBasedOn.
	 * </ul>
	 * 
	 * <p></p>
	 * 
	 * @see DataItem#getObjectsBasedOn
	 * @see FilterItem#getObjectsBasedOn
	 * @see BusinessQuery#getObjectsBasedOn
	 * @see BusinessModel#getObjectsBasedOn
	 */
	public static final int SEARCH_NONRECURSIVELY = 0;

	/**
	 * Constant value indicating a recursive search will be performed that searches
	 * for filter items in subfilters.
	 * 
	 * <p>This constant value is used the 'searchKind' flag.  See the following
	 * methods for the usage of this flag:
	 * 
	 * <ul>
	 * <li>DataItem.getObjectsBasedOn
	 * <li>FilterItem.getObjectsBasedOn
	 * <li>BusinessQuery.getObjectsBasedOn
	 * <li>BusinessModel.getObjectsBasedOn.
	 * </ul>
	 * 
	 * <p></p>
	 * 
	 * @see DataItem#getObjectsBasedOn
	 * @see FilterItem#getObjectsBasedOn
	 * @see BusinessQuery#getObjectsBasedOn
	 * @see BusinessModel#getObjectsBasedOn
	 */
	public static final int SEARCH_THRU_SUBFILTERS = 1;

	/**
	 * Constant value indicating a recursive search will be performed that searches
	 * for filter item in subdataitems.
	 * 
	 * <p>This constant value is used the 'searchKind' flag.  See the following
	 * methods for the usage of this flag:
	 * 
	 * <ul>
	 * <li>DataItem.getObjectsBasedOn
	 * <li>FilterItem.getObjectsBasedOn
	 * <li>BusinessQuery.getObjectsBasedOn
	 * <li>BusinessModel.getObjectsBasedOn.
	 * </ul>
	 * 
	 * <p></p>
	 * 
	 * @see DataItem#getObjectsBasedOn
	 * @see FilterItem#getObjectsBasedOn
	 * @see BusinessQuery#getObjectsBasedOn
	 * @see BusinessModel#getObjectsBasedOn
	 */
	
	public static final int SEARCH_THRU_SUBDATAITEMS = 1 << 1;


	/**
	 * Constant value indicating a recursive search will be performed that searches
	 * for filter items in prompts.
	 * 
	 * <p>This constant value is used the 'searchKind' flag.  See the following
	 * methods for the usage of this flag:
	 * 
	 * <ul>
	 * <li>DataItem.getObjectsBasedOn
	 * <li>FilterItem.getObjectsBasedOn
	 * <li>BusinessQuery.getObjectsBasedOn
	 * <li>BusinessModel.getObjectsBasedOn.
	 * </ul>
	 * 
	 * <p></p>
	 * 
	 * @see DataItem#getObjectsBasedOn
	 * @see FilterItem#getObjectsBasedOn
	 * @see BusinessQuery#getObjectsBasedOn
	 * @see BusinessModel#getObjectsBasedOn
	 */
	public static final int SEARCH_THRU_PROMPTS = 1 << 2;


	/**
	 * Constant value indicating a recursive search will be performed that searches
	 * for filter items in prompts/subfilters/subdataitems.
	 * 
	 * <p>This constant value is used the 'searchKind' flag.  See the following
	 * methods for the usage of this flag:
	 * 
	 * <ul>
	 * <li>DataItem.getObjectsBasedOn
	 * <li>FilterItem.getObjectsBasedOn
	 * <li>BusinessQuery.getObjectsBasedOn
	 * <li>BusinessModel.getObjectsBasedOn.
	 * </ul>
	 * 
	 * <p></p>
	 * 
	 * @see DataItem#getObjectsBasedOn
	 * @see FilterItem#getObjectsBasedOn
	 * @see BusinessQuery#getObjectsBasedOn
	 * @see BusinessModel#getObjectsBasedOn
	 */
	public static final int SEARCH_THRU_ALL 
	= 65535;
	
	/**
	 * Checks a label only. IDs have their own checks in isLegalID and isIntraModelIDInUse.
	 */
	public boolean isValidLabel( String label );

	/**
	 * retrieve this BusinessModel's base BusinessModel
	 * @return
	 */
	public BusinessModel getBaseModel();
	
	
	/**
	 * retrieve this BusinessModel's parent.
	 * 
	 * @see #getBaseModel
	 * @see #getChildren
	 * @return returns the parent model or null if it has no parent
	 */
	public BusinessModel getParentBusinessModel();
	
	/**
	 * retrieve any BusinessModels directly derived from this BusinessModel.
	 * 
	 * @see #getParentBusinessModel
	 * @return undefined if there are no children
	 */
	public List<BusinessModel> getChildren (); 

	/**
	 * retrieve any BusinessModels derived from this BusinessModel.
	 * 
	 */
	public List<BusinessModel> getDescendents (); 
	

	
	
	/**
	 * remove the connection between a parent model and a child model
	 * @param childToRemove
	 */
	public void removeChild(BusinessModel childToRemove);
	
	/**
	 * Retrieves resources of the specified type (Users, Groups, DataSources,PhysicalResources etc.) from the 
	 * BusinessModel's 
	 * ResourceCache.
	 * Resource types map to well known types from the Business View Manager.
	 * 
	 * @param <T>
	 * @param resourceClass the specific type of resource to obtain
	 * @return List of objects of the specified resource type.
	 */
	<T> List<T> getResources(Class<T> resourceClass);

	/**
	 * Available only when in Production context. Available only on Server.
	 * 
	 * Collects a comprehensive list of reference information for this BusinessModel
	 * and its contents.
	 * 
	 * This is used to support precondition checks and may do part of the data collection by examining
	 * resources owned by the IQServer (such as Info Maps, OLAP cubes/servers, physical tables, etc.).
	 * 			
	 * @return an instance of BusinessModelReferenceInfo, null if unable to create a suitable instance
	 */
	@SASScope
	public BusinessModelReferenceInfo getReferenceInfo(); 

	
	/**
	 * Reports the read-only state of the model. Each object reports its own state through
	 * BusinessModelObject.isReadOnly.
	 */
	public boolean isReadOnly();
	
	/**
	 * Takes no argument, so through this interface a model can only be switched to read-only,
	 * never back.
	 */
	public void setReadOnly();
	
	/** 
	 * Reports whether this BusinessModel can be persisted.
	 */
	@SASScope
	public boolean isPersistable();
	/**
	 * Holds the details behind isPersistable. Callers that must explain a refusal need this list,
	 * not just the boolean.
	 */
	@SASScope
	public List<Reason> getReasonsNotPersistable();

	/**
	 * Get the preferred locale, as defined in the SAS session, for data formatting such as prompt values, messages etc.
	 * 
	 * <p>May return null if not defined (e.g. Desktop client without override).
	 * 
	 * Must be the same as the SAS Session Locale setting, except when mixed locales are in play. 
	 * IRIS gets the data locale via a direct query to the SAS Session. 
	 * However mid-tier clients do not have this capability.  For this reason, we persist the data locale.
	 * 
	 * @hidden

	 */
	
	Locale getDataLocale();
	
	/**
	 * <p>May return null if not defined (e.g. Desktop client without override).
	 * 
	 * @hidden

	 */
	Locale getComputationalLocale();

	/**
	 * Locale value to persist/audit the computation locale setting for the user.
	 *  
	 *  @hidden

	 */
	void setComputationalLocale( Locale computeLocale );


	 /**
	  * Create wrapper DataItems for a DataSource.
	  * 
	  * The returned DataItem items do not take refresh into account. A later call to refresh on one of the data items is required.
	  * 
	  */
	@Nonnull
	@SASScope
	public List<DataItem> newDataItems( DataSource dataSource )
	throws MetadataException;
	

	 /**
	  * Create wrapper DataItems for a DataSource, using the given default properties.
	  * 
	  * The returned DataItem items do not take refresh into account. A later call to refresh on one of the data items is required.
	  * 
	  */
	@Nonnull
	@SASScope
	public List<DataItem> newDataItems( DataSource dataSource, Properties defaultProperties )
	throws MetadataException;
	

		 /**
	  * Create a RootDataItem for a PhysicalResource.
	 * 
	 * The returned DataItem items do not take refresh into account. A later call to refresh on one of the data items is required.
	  * 
	  */

	@SASScope
	public RootDataItem newDataItem( PhysicalResource physicalResource )
	throws MetadataException;
	
	
	 /**
	  * Create a RootDataItem for a PhysicalResource, using the given default properties.
	 * 
	 * The returned DataItem items do not take refresh into account. A later call to refresh on one of the data items is required.
	  * 
	  */

	@SASScope
	public RootDataItem newDataItem( PhysicalResource physicalResource, Properties defaultProperties )
	throws MetadataException;
	


	 /**
	  * Create a DataSourceTable for a IQTable. 
	  * 
	  * 
	  */
	@SASScope
	public DataSourceTable newDataSourceTable( @Nonnull String relationalDataSource, @Nonnull String relationalSchema, @Nonnull String tableName, @Nonnull String libref  )
	throws MetadataException;
	
	 /**
	  * Create a DataSourceTable for a IQTable, using default libref 
	  * 
	  * 
	  */
	@SASScope
	public DataSourceTable newDataSourceTable( @Nonnull String relationalDataSource, @Nonnull String relationalSchema, @Nonnull String tableName )
	throws MetadataException;

	 /**
	  * Create a DataSourceCube for a cube. 
	  * 
	  * 
	  */	
	@SASScope
	public DataSourceCube newDataSourceCube( @Nonnull String olapDataSource, @Nonnull String olapSchema, @Nonnull String cubeName, @Nonnull String libref  )
	throws MetadataException;
	
	 /**
	  * Create a DataSourceCube for a cube, using default libref 
	  * 
	  * 
	  */
	@SASScope
	public DataSourceCube newDataSourceCube( @Nonnull String olapDataSource, @Nonnull String olapSchema, @Nonnull String cubeName )
	throws MetadataException;

	 /**
	  * Create a DataSourceTable for a IQTable. 
	  * 
	  * 
	  */
	@SASScope
	public DataSourceTable newDataSourceTable( RelationalServer server, RelationalSchema schema, Table table )
	throws MetadataException;
	
	 /**
	  * Create a DataSourceTable for a IQTable. 
	  * 
	  * 
	  */
	@SASScope
	public DataSourceTable newDataSourceTable( AccessPath path, Table table )
	throws MetadataException;
	
	 /**
	  * Create a DataSourceRelationalQuery.
	  * 
	  */
	@SASScope
	public DataSourceRelationalQuery newDataSourceRelationalQuery( BusinessQuery businessQuery )
	throws MetadataException;	

		

	 /**
	  * Create a DataSourceCube for a cube. 
	  * 
	  * 
	  */
	@SASScope
	public DataSourceCube newDataSourceCube( OlapServer server, OlapSchema schema, Cube cube )
	throws MetadataException;
	
	 /**
	  * Create a DataSourceCube for a cube. 
	  * 
	  * 
	  */
	@SASScope
	public DataSourceCube newDataSourceCube( AccessPathToOlapData access, Cube cube )
	throws MetadataException;
	
	
	/**
	 * Returns a boolean instead of throwing, so a data source can be tested before addDataSource,
	 * which reports rejections with MetadataException.
	 */
	@SASScope
	public boolean isDataSourceCompatible(DataSource dataSource );
	
	/**
	 * Add a data source.  
	 * The BusinessModel is limited to only accept a single DataSourceRelationalQuery.
	 * 
	 * The BusinessModel is limited to only accept a single occurrence of DataSourceTable 
	 * with the same tablename and library
	 * 
	 * The BusinessModel is limited to only accept a single occurrence of DataSourceRelationalQuery 
	 * with the same Query ID.
	 * 
	 * The BusinessModel is limited to only accept a single occurrence of DataSourceCube 
	 * with the same Cube name and schema.
	 * 
	 * This method does more than just add an object to its collection.
	 * 
	 * <ul>
	 * <li>ensure this BusinessModel does not already own the dataSource
	 * <li>adds the dataSource, to the end of the list if a PhysicalResource does not exist
	 * <li>register to hear events from the data source and resultSetInfos
	 * <li>register with the LockManager
	 * <li>register with the ResourceCache
	 * <li>indexing of this new object in the BusinessModel
	 * </ul>
	 * Allows the addition of DataItem children. 
	 * Throws an exception in the cases of an ID conflict or
	 * if an item register already contains a item with the same name
	 */
	@SASScope
	public void addDataSource( DataSource dataSource ) 
	throws MetadataException;
	/**
	 * Add a data source. No injected DataItems are created.  
	 * 
	 * Allows the addition of DataItem children. 
	 * All DataItem children must also be resolved.
	 * Throws an exception in the case of an ID conflict..
	 * if an item register already contains a item with the same name
	 */
	@SASScope
	public void addDataSource( int index, DataSource dataSource ) 
	throws MetadataException;
	/**
	 * remove a data source.  This method does more than just remove an object from its collection.  
	 * <ul>
	 * <li>remove it and any children from the indices of its parent model
	 * <li>remove, and disconnect the datasource
	 * <li>if this is injected by a DataSourceRelationalQuery the DataItem will stay resolved (belonging again to the BM). But notifications will go out saying the DataItem has been removed 
	 * <li>unregister from the LockManager
	 * <li>also must remove any results/filters using the dataItem from the Business Query
	 * </ul>
	 * 
	 * @return list of dependent objects that were removed as a consequence.
	 *  
	 */
	@SASScope
	public List<BusinessModelObject> removeDataSource( DataSource dataSource ) 
		throws MetadataException;

	/**
	 * return the available server properties available for this BusinessModel.  Only available for 
	 * Production context BusinessModels.  May return null if the BusinessModel can not find the 
	 * properties.
	 */
	@Nullable
	ServerProperties getServerProperties() 
		throws MetadataException;

	/**
	 * return all StoredProcesses avaialble in the IQ environment represented
	 * by this BusinessModel.
	 * 
	 * @see #getAvailableStoredProcesses(boolean)
	 */
	@SASScope
	public List<StoredProcessInterface> getAvailableStoredProcesses() 
	throws MetadataException;
	
	/**
	 * return all StoredProcesses avaialble in the IQ environment represented
	 * by this BusinessModel.
	 */
	@SASScope
	public List<StoredProcessInterface> getAvailableStoredProcesses( boolean walkTemplates ) throws MetadataException;
	
	/**
	 * Returns the current structure of data for the BusinessModel. The structure
	 * would be all DataSources' structure dependencies, returned as the collection of
	 * their individual StructureOfData objects. 
	 * 
	 * This is a live object held onto by the DataSource. It will never be fully replaced,
	 * however its contents may be replaced if ResultSetInfo(s) are appended/removed. 
	 * DataSources will handle the update via their EventUsers. 
	 * 
	 * Setting states here affects the presentation via the contained SODs. 
	 * 
	 */
	public StructureOfData getStructure();
	
	/**
	 * Create a new instance of a join object. Use this method
	 * instead of creating or cloning a join directly.
	 * @exception MetadataException
	 * @return
	 */
	@SASScope
	Join newJoin()
	throws MetadataException;
	
	/**
	 * Create a new instance of a governing object. Use this method
	 * instead of creating or cloning a start-up rule directly.
	 * @exception MetadataException
	 * @return newly created resource
	 */
	@SASScope 
	Governing newGoverning()
	throws MetadataException;
	
	/**
	 * Create a new instance of a run stored process object. Use this method
	 * instead of creating or cloning a RunStoredProcess directly.
	 * @exception MetadataException
	 * @return returns new rule
	 */
	@SASScope 
	RunStoredProcess newRunStoredProcess() 
	throws MetadataException;

	/**
	 * Factory for drill-through rules, in the same style as newRunStoredProcess. It can throw
	 * MetadataException, so creation can fail.
	 */
	DrillThroughToDetail newDrillThroughToDetail() 	throws MetadataException;

	
	/**
	 * Create a new instance of a FilterCascadeRule object. Use this method
	 * instead of creating or cloning a FilterCascadeRule directly.
	 * @exception MetadataException
	 * @return returns new FilterCascadeRule
	 */
	FilterCascadeRule newFilterCascadeRule() 
		throws MetadataException;
	
	
	/**
	 * Create a new instance of AssociationRule
	 * @exception MetadataException
	 * @return return new resource
	 */
	@SASScope 
	AssociationRule newAssociationRule()
	throws MetadataException;

	/**
	 * Create a new instance of LasrRule
	 * @exception MetadataException
	 * @return return new resource
	 */
	@SASScope 
	LasrRule newLasrRule()
	throws MetadataException;

	/**
	 * Create a new instance of LasrRule
	 * @exception MetadataException
	 * @return return new resource
	 */
	@SASScope 
	LasrRule newLasrRule(LasrType lasrType)
	throws MetadataException;
	
	/**
	 * Create a new instance of ExportRule
	 * @param exportType
	 * @param props
	 * @exception MetadataException
	 * @return returns new resource
	 */
	@SASScope 
	ExportRule newExportRule (ExportType exportType, ExportProperties... props)
	throws MetadataException;

	/**
	 * Create a new BusinessGroup of the given type.
	 * 
	@param type
	@return Returns the new BusinessGroup. 
	@exception MetadataException
	 */
	BusinessGroup newBusinessGroup( BusinessGroup.Type type ) 
	throws MetadataException;
	
	/**
	 * Adds a BusinessGroup to this BusinessModel. This method adds no business groups if the same group object allready exists in the model. 
	 * Throws an exception in the cases of an ID uniqueness conflict. 
	 * 
	
	
	 	@param newGroup the new BusinessGroup.
	 	@exception MetadataException
	 */
	@SASScope
	void addBusinessGroup( @Nonnull BusinessGroup newGroup ) 
	throws MetadataException;

	/**
	 * Remove the specified group. Note that deleting a group does not delete any BusinessGroupContainer references made on the group.
	 *@param group the BusinessGroup.
	 *@exception MetadataException
	 */
	@SASScope
	void removeBusinessGroup( @Nonnull BusinessGroup group ) 
	throws MetadataException;
	
	/**
	 * Adds a BusinessRule to this BusinessModel. The default is to add
	 * the valid instance to the end of the  List, but a specific index may 
	 * be provided. This method does not add BusinessRules if the same rule object allready  
	 * exists in the model. 
	 * 
	 * Throws an exception in the cases of a ID uniqueness conflict. 
	 * 
	
	
	@param newRule a new valid Business RULE object. 
	@exception MetadataException
	 */
	@SASScope
	void addBusinessRule( BusinessRule newRule ) 
	throws MetadataException;
	
	/**
	 * Adds a BusinessRule to this BusinessModel. The default is to add
	 * the valid instance to the end of the  List, but a specific index may 
	 * be provided. This method does not add BusinessRules if the same rule object allready  
	 * exists in the model. 
	 * 
	 * Throws an exception in the cases of a ID uniqueness conflict. 
	 * 
	
	@param index
	@param newRule a new valid Business RULE object. 
	@exception MetadataException
	 */
	@SASScope
	void addBusinessRule( int index, BusinessRule newRule ) 
	throws MetadataException;
	
	/**
	 * Remove the specified BusinessRule from this BusinessModel. 
	 *@param rule the BusinessRule.
	 *@return List of objects updated in the process
	 *@exception MetadataException
	 */
	@SASScope
	List<BusinessRule> removeBusinessRule( BusinessRule rule ) 
	throws MetadataException;

	/**
	 * Create a new RootDataItem.
	 */
	RootDataItem newDataItem()
	throws MetadataException;

	/**
	 * Create a new reference to the given DataItem.
	 */
	DataItemReference newDataItemReference( DataItem dataItem )
	throws MetadataException;

	/**
	 * The filter, compound filter and prompt factories below can all throw MetadataException, so
	 * callers must handle a failed creation.
	 */
	FilterItem newFilterItem()
	throws MetadataException;

	CompoundFilter newCompoundFilter()
	throws MetadataException;

	Prompt newPrompt()
	throws MetadataException;

	@SASScope
	AssociationMatrix newAssociationMatrix()
	throws MetadataException;

	/**
	 * The form without an index leaves placement to the model. Use the indexed form when position
	 * matters, as with addBusinessRule.
	 */
	void addBusinessItem( BusinessItem item )
	throws MetadataException;

	void addBusinessItem( int index, BusinessItem item )
	throws MetadataException;

	/**
	 * Returns a list rather than void, following removeBusinessRule and removeDataSource, which
	 * report objects affected by the removal.
	 */
	List<BusinessItem> removeBusinessItem( BusinessItem item )
	throws MetadataException;

	/**
	 * This form does not say how deep it looks. Use contains(boolean, BusinessModelObject) when
	 * depth matters.
	 */
	boolean contains( BusinessModelObject object );

	/**
	 * The deep flag comes first and chooses how far the search goes.
	 */
	boolean contains( boolean deep, BusinessModelObject object );

	/**
	 * Replaces the whole list in one call and, like the add and remove methods, may throw
	 * MetadataException.
	 */
	void setBusinessItems( List<BusinessItem> items )
	throws MetadataException;
	
	/**
	 * Gets the BusinessRule of this business model with the desired id. Returns null if not found. 
	 *  
	@param ruleID the rule id.  
	@return BusinessRule
	@exception MetadataException
	 */
	@SASScope
	BusinessRule getBusinessRuleByID ( String ruleID ) 
	throws MetadataException;
	
	/**
	 * Gets the businessItem of this business model with the desired id or null if not found.
	 * 
	@param id the businessItem ID  
	@return BusinessItem
	@exception MetadataException
	 */
	BusinessItem getBusinessItemByID ( String id ) 
	throws MetadataException;
	
	/**
	@param id the id to check to see if in use
	@return boolean true if it is in use
	 */
	boolean isIntraModelIDInUse ( String id );
	
	/**
	checks the id against Intelligent Query rules
	@param id the id to check to see if legal
	@return boolean true if legal
	 */
	boolean isLegalID ( String id );
	
	/**
	*  Creates an ID from the label using only legal characters and truncates as needed.
	 * The id is then munged down to be unique for the model until an ID is found
	@param label The label to munge into an ID. 
	@return String The unique ID
	 */
	String generateIntraModelID(String label);
	
	/**
	 * collect any objects specified by the given flags. 
	 * 
	@param flags various flags see GETOBJECTS BusinessModel constants.
	@return returns a list of all objects matching the flags.
	 */
	@Nonnull
	public <T>List<T> getObjects ( int flags, Class<T> klass );
	
	/**
	 *  returns all objects in the BusinessModel.
	@return returns a list of all objects 
	 */
	@Nonnull
	public <T>List<T> getObjects ( boolean includeHiddenObjects, @Nonnull Class<T> klass );

	/**
	@return returns a list of object with invalid ids
	 */
	@Nonnull
	@SASScope
	public <T extends BusinessModelObject>List<T> getObjectsWithInvalidIDs( @Nonnull Class<T> klass );
	
	/**
	 * Walk the model, find any items who has an unresolved objectDefinition and collect this in a list.
	 * Each item in the list can be resolved using the LocationManager. The list can and should be passed to the
	 * LocationManager in a single call.
	 * 
	@return List<BusinessModelResource> the list of model items requiring resolution.
	 */
	List<BusinessModelResource> getUnresolvedResources();

	/**
	 * Replaces all resource references matching the old resource reference 
	 * with the new resource reference specified in this BusinessModel.
	 * 
	 * This API can effectively change each reference to replaced resources.
	 * <p>
	 * 
	 * A typical use case of this new API is to move resources from one type of resource to another.
	 * <p>
	 * 
	 * 
	 * @param oldResource
	 * @param newResource
	 */
	@SASScope
	void replaceResource(BusinessModelResource oldResource, BusinessModelResource newResource) 
			throws MetadataException;

	/**
	 * Replaces all resource references matching the old resource reference 
	 * with the new resource reference specified in this BusinessModel,
	 * and if forceReplace option is TRUE, it bypasses internal validation carried out by the BusinessModel implementation
	 * thus allowing for more flexible resource mapping within a model. 
	 * 
	 * This API can effectively change each reference to replaced resources.
	 * <p>
	 * 
	 * A typical use case of this new API is to move resources from one type of resource to another.
	 * <p>
	 * 
	 * 
	 * @param oldResource
	 * @param newResource
	 * @param forceReplace
	 */
	@SASScope
	void replaceResource(BusinessModelResource oldResource, BusinessModelResource newResource, boolean forceReplace) 
	throws MetadataException;

	
	
	/**
	 * Write out a business model as XML. The entire document
	 * for the model is persisted to the parent in a single call.  This write action
	 * will overwrite anything contained in the parent.
	 * 
	@param parent the element to write the model to.
	@return the element written to.
	@exception MetadataException
	 */
	public Element write ( Element parent ) 
	throws MetadataException;

	/**
	 Printout debugging version of the String representation
	@return returns the string from a write
	 */
	public String toXML (int options) 
	throws MetadataException;
	
	/**
	 * this method will return the MDS specific to the ModelConnection. 
	 * @return
	 */
	public IntelligentQueryMetadataServiceInterface getMetadataService();

	/**@return SessionContextInterface returns the session context associated with this business model
	 */
	public SessionContextInterface getSession();
	
	/** Debugging aid.
@return String Dump of the modelFamilyState */
	public String getFamilyStateDebugString();
	
	/**
	 * Can fail with MetadataException, like the other factory methods on the model.
	 */
	@SASScope
	public RequiredDataSources newRequiredDataSources () 
		throws MetadataException;
	
	/**
	 * Accepts a list of any BusinessQuery subtype. getQueries hands the queries back typed as
	 * plain BusinessQuery.
	 */
	@SASScope
	public void setQueries ( List<? extends BusinessQuery> queries ) 
	throws MetadataException;
	
	/**
	 * Reading the queries can itself throw MetadataException, unlike most getters here.
	 */
	@SASScope
	public List<BusinessQuery> getQueries() 
		throws MetadataException;
	

	/**
	 * Returns list of objects based on the supplied object.
	 * 
	 */
	
	@Nonnull
	@SASScope
	public <T extends BusinessModelObject> List<T> getObjectsBasedOn(  BusinessModelObject bmo, Class<T> klass )
	throws MetadataException;
	
	
	/**
	 * Returns list of objects based on the supplied object.
	 * 
	 */
	@Nonnull
	@SASScope
	public <T extends BusinessModelObject> List<T> getObjectsBasedOn(  PhysicalResource pr, Class<T> klass )
	throws MetadataException;	

	/**
	 * Returns list of objects based on the supplied query.
	 * 
	 */
	@Nonnull
	@SASScope
	public <T extends BusinessModelObject> List<T> getObjectsBasedOn(  BusinessQuery query, Class<T> klass )
	throws MetadataException;
	
	
	/**
	 * Returns IDs only. getBaseModel returns the base model object itself.
	 */
	@SASScope
	public List<String> getBaseModelIDs();
	

	/**
	 * Unlike getBusinessRuleByID and getBusinessItemByID, the result for an unknown ID is not
	 * stated, so handle both null and MetadataException.
	 */
	@SASScope
	public DataSource getDataSourceByID( String id ) 
	throws MetadataException;
	
	
	
	/** Find all groups of the given type containing the object
	@param  object  The object you are looking to see which group/s it may be in
	@param groupType  for this group type
	@return List<BusinessGroup> Returns an empty list if none.
	 */
	public List<BusinessGroup> getGroupsContaining( BusinessModelObject object, BusinessGroup.Type groupType );
	
	/*Direct access of the root map folder.
	 * @return The MapFolder that has the folders added to it and models and business items
	 */
	public MapFolder getRootMapFolder() throws MetadataException;
	
	
	/*Looks for the root map folder and finds the container MapFolder inside it that contains the object
	 * @param object model object you are looking to see if it is contained in a MapFolder in the root folder of the model
	 * @return The MapFolder if found
	 */
	public MapFolder getMapFolderContaining( BusinessItem object ) throws MetadataException;
	
	
	/*Direct access to all business items that are not contained in a map folder
	 * @return List of BusinessItems that are not in a MapFolder. May return empty list
	 */
	public List<BusinessItem> getBusinessItemsNotInMapFolders() throws MetadataException;
	


}
