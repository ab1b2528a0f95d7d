package com.ralnoro.iquery.metadata.business;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.codepolicy.SubjectToChange;
import com.ralnoro.entities.EntityInterface;
import com.ralnoro.iquery.intelligentquery.IntelligentQueryInterface;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.PropertyChangeListenee;
import com.ralnoro.iquery.metadata.StructureOfData;
import com.ralnoro.iquery.metadata.business.step.StepInterface;
import com.ralnoro.prompts.PromptValuesInterface;

import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

import org.w3c.dom.Element;

/**
 * <p>
 * Provides an interface for a {@link com.ralnoro.iquery.metadata.business.BusinessModel} query element.
 * </p>
 * 
 */
@SASScope("ALL")
@SubjectToChange
public interface BusinessQuery extends IntelligentQueryInterface, PropertyChangeListener, PropertyChangeListenee{

	/**
	 * Event names are full sentences. The text is the identity of each event, so rewording one
	 * changes what listeners receive.
	 */
	public static final String EVENT_RESULT_ITEM_ROLE_CHANGED
	= "The role of a result item has changed";

	public static final String EVENT_RESULT_ITEM_LIST_CHANGED 
	= "The list of result items has changed";
	public static final String EVENT_FILTERS_CHANGED 
	= "The list of filters has changed";
	public static final String EVENT_SORT_ORDER_CHANGED 
	= "The sort order list has changed";
	
	public static final String EVENT_TOTAL_CHANGED 
	= "The totaling of result items has changed";
	public static final String EVENT_TOTAL_MODE_CHANGED 
	= "The totaling mode for query has changed";
	public static final String EVENT_TOTAL_LABEL_CHANGED 
	= "The total label of result items has changed";
	
	public static final String EVENT_SORT_DIRECTION_CHANGED 
	= "Olap sort direction has changed";
	public static final String EVENT_SORT_CRITERIA_CHANGED 
	= "Olap sort criteria has changed";
	public static final String EVENT_SOLVE_ORDER_CHANGED
	= "The solve order has changed";
	public static final String EVENT_STEPS_CHANGED = "The step list has changed";
	public static final String EVENT_QUERY_PROPERTY_CHANGED = "A query property has changed";
 	public static final String EVENT_SUPPORTED_ACTION_CHANGED = "The list of supported actions has changed";
	 	
	public static final String EVENT_EMPTY_DATA_FORMAT_CHANGED
	= "The empty data format has changed";
	

	public static final String EVENT_REFERENCED_OBJECT_CHANGED
	= "An object referenced by the BusinessQuery has changed";

	/**
	 * Separate from the finer-grained events above. Its text says result sets obtained before the
	 * change may no longer match.
	 */
	public static final String EVENT_QUERY_DEFINITION_CHANGED
	= "The query's definition has changed and may cause different resultset results since prior to the definition change.";
	
	@SASScope
	public static final String EVENT_EXPLICITJOINPATH_CHANGED
	= "The list of explicit joins to use has changed";

	/**
	 * Notifies listeners that the coalescing of the properties have changed.
	 */
	public static final String EVENT_COALESCED_CHANGED
	= "A change in coalesce state has changed when totals or parents values are inserted on dimension.";

	/**
	 * Notifies listeners that the placement of totals has changed.
	 */
	public static final String EVENT_TOTAL_LOCATION_CHANGED
	= "Placement of totals have changed.";
	
	/**
	 * These deprecated strings each equal the persistent form of the TotalingType value of the
	 * same name, read when this interface initializes. They serve the String-based setTotalType
	 * and getTotalType, while setTotalingType takes the enum directly.
	 */
	@Deprecated
	public static final String ALLTOTAL = TotalingType.ALLTOTAL.getPersistentForm();
	@Deprecated
	public static final String SUBTOTAL = TotalingType.SUBTOTAL.getPersistentForm();
	@Deprecated
	public static final String TOTAL_NONE = TotalingType.TOTAL_NONE.getPersistentForm();
	@Deprecated
	public static final String GRANDTOTAL = TotalingType.GRANDTOTAL.getPersistentForm();
	@Deprecated
	public static final String AXISTOTAL = TotalingType.AXISTOTAL.getPersistentForm();
	
	public static final String WRITERESULT_MODEL_ELEMENT = "MODEL_ELEMENT";
	public static final String WRITERESULT_REFERENCED_INFOMAPS = "REFERENCED_INFOMAPS";
	
	/**
	 * The parent side of query nesting. getChildren gives the other direction.
	 */
	public BusinessQuery getParentQuery();
	
	/**
	 * Raw List: the element type is not declared, so callers must cast each entry.
	 */
	@SASScope
	public List getChildren();
	
	/**
	 * Retrieve the Filters applied to this query.
	 * @return
	 */
	@Nonnull
	public List<FilterItem> getFilters();
	
	
	
	/**
	 * Set the Filters applied to this query.
	 * 
	 * @param filters null or empty is treated as clear on this query.
	 * @exception MetadataException
	 */
	
	public void setFilters( List<? extends FilterItem> filters ) throws MetadataException;
	
	/** This method is semantically equivalent to getFilters described above. In addition, it expands any compound filters into a flat list.
	 * 
	@return returns the filters on the query expanded to include any sub filters of compound filters.
	 */
	@Nonnull
	@SASScope
	public List<FilterItem> getEffectiveFilters();
	

	
	/** Get solve order precedence.
	 * 
	@return returns the currently defined list of solve order precedence.
	 */
	@Nonnull
	@SASScope
	public List<DataItem> getSolveOrderPrecedence();
	
	
	/**
	 *  Set solve order precedence.
	@param solveOrderItems the data items in solve order precedence
	@exception MetadataException
	 */

	@SASScope
	public void setSolveOrderPrecedence( List<? extends DataItem> solveOrderItems ) throws MetadataException;
	
	/**
	@param propName key to get. Example BusinessQueryProperty.AUTOMATIC_GROUPING.
	@return boolean value of the flag.
	 */
	public boolean getQueryProperty( BusinessQueryProperty propName );
	/**
	 * Properties set here are boolean only, keyed by BusinessQueryProperty, and setting one can
	 * throw MetadataException.
	 */
	public void setQueryProperty( BusinessQueryProperty name, boolean enabled ) throws MetadataException;
	
	/**
	 * A plain string with no stated format. The setter below can throw MetadataException.
	 */
	public String getEmptyDataFormat();
	public void setEmptyDataFormat( String emptyDataFormat ) throws MetadataException;
		
	/**
	 * Construct the structure of data given the current state of the query.
	
	@return returns the current input structure of data object.
	 */
	public StructureOfData getInputStructure();
	
	/**
 	Add a resultItem to the results for the given role.
	@param item
	@param role
	@exception MetadataException
	 */
	
	public void addResultItem( DataItem item, Role role ) throws MetadataException;
	
	/**
	
	
	@param items
	@param role
	@exception MetadataException
	 */
	public void addResultItems( @Nonnull List<? extends DataItem> items, Role role ) throws MetadataException;
	
	
	/**
	 * Takes a single DataItem. The role and index together say where it goes.
	 */
	public void insertResultItemsAt( DataItem item, Role role, int index ) throws MetadataException;
	
	/**
	
	@param selectedItem
	@param index insert at index
	@exception MetadataException
	 */
	@SASScope
	public void insertSelectedItemAt( SelectedItem selectedItem, int index ) throws MetadataException;
	
	/**
	 * Remove a resultItem from the calculation of results
	
	@param resultItem
	@exception MetadataException
	 */
	public void removeResultItem( DataItem resultItem ) throws MetadataException;
	
	/**
	 * Remove resultItems from the calculation of results
	
	@param resultItems
	@exception MetadataException
	 */
	public void removeResultItems( List<? extends DataItem> resultItems ) throws MetadataException;
	
	/**
	
	@param selectedItem
	@exception MetadataException
	 */
	@SASScope
	public void removeSelectedItem( SelectedItem selectedItem ) throws MetadataException;
	
	/**
	
	@param selectedItems
	@exception MetadataException
	 */
	public void setSelectedItems( List<? extends SelectedItem> selectedItems ) throws MetadataException;
	

	/**
	 * Set the result items without assigning a role to them.
	
	@param items
	@exception MetadataException
	 */
	public void setResultItems( List<? extends DataItem> items ) throws MetadataException;


	/**
	 * @hidden

	@return returns the all of the result items for all roles on the query.
	 */
	@Nonnull
    public List<DataItem> getResultItems();
	
	/**
	@return returns the selected items of the query.
	 */
	@Nonnull
	@SASScope
    public List<SelectedItem> getSelectedItems();
	
	
	/**
	 * @return returns the effective result items of the query.
	 */
	@Nonnull
	@SASScope
	public List<DataItem> getEffectiveResultItems();

	/**
	 *  return the result items of a specific role.
	
	@param role
	@return returns the result items of the role.
	@exception MetadataException
	 */
	@Nonnull
	public List<DataItem> getResultItems( Role role ) throws MetadataException;
	

	
	/**
	 return the selected items of a specific role.
	
	@param role
	@return returns the selected items of the role.
	@exception MetadataException
	 */
	@Nonnull
	@SASScope
	public List<SelectedItem> getSelectedItems( Role role ) throws MetadataException;


	
	/**
	 Used to get which role a particular item has. 
	
	@param item
	@return returns the role the data item has on this query.
	@exception MetadataException
	 */
	public Role getResultItemRole( DataItem item ) throws MetadataException;
	
	/**
	 Set the role of a result item.
	
	@param item
	@param role
	@exception MetadataException
	 */
	public void setResultItemRole( DataItem item, Role role ) throws MetadataException;

	
	/**
 	Add step to the query for the given role.
	@param step
	@param role
	@exception MetadataException
	 */
	public void addStep( StepInterface step, Role role ) throws MetadataException;
	
	/**
	
	@param index
	@param role
	@return StepInterface returns the step at the index.
	 */	
	public StepInterface getStep( int index, Role role );
	
	
	/**
	
	@return List<StepInterface>
	 */
	@Nonnull
	public List<StepInterface> getSteps( Role role );
	

	/**
	
	@param steps containing StepInterface objects
	@param role
	@exception MetadataException
	 */
	public void setSteps( List<StepInterface> steps, Role role ) throws MetadataException;

	
	/**
 	Remove the step based on the index result of #getSteps.
	
	@param index
	@param role
	@exception MetadataException
	 */
	public void removeStep( int index, Role role ) throws MetadataException;
	
	
	/** This is the list of all BusinessQueryActionTypes that are valid to be added to SupportedActions property list. 
	@return List<BusinessQueryActionType> List of action types recognized.
	 */
	@Nonnull
	public List<BusinessQueryActionType> getValidActions();

	/**
	 * 
	
	@param action
	@return a boolean indicating whether or not the applied action is supported.
	 */
	public boolean isActionSupported( BusinessQueryActionType action );


	/**
	@param action
	@param supported
	@exception MetadataException
	 */
	public void setActionSupported( BusinessQueryActionType action, boolean supported ) throws MetadataException;

	/**
	 * Get sort order precedence.
	
	@return returns the currently defined list of sort order precedence.
	 */
	
	@Nonnull
	public List<DataItem> getSortOrderPrecedence();
	
	
	/**
	@param sortOrder Is a list of DataItems in sort order precedence for this query.
	@exception MetadataException
	 */
	public void setSortOrderPrecedence( List<? extends DataItem> sortOrder ) throws MetadataException;

	
	/**
	@return returns the currently defined list of sort order dataItems..
	 */
	@SASScope
	public List<DataItem> getSortItems();


	/**
	@return returns the effective sort order precedence.
	 */
	@Nonnull
	@SASScope
	public List<DataItem> getEffectiveSortOrderPrecedence();
		
	/**
	@param role
	@return returns the currently defined sort order
	 */
	public BusinessQueryActionType getSortDirection( Role role );

	/**
	 * determines whether decreasing or increasing.
	
	@param direction is the sortorder.
	@param role
	@exception MetadataException
	 */
	public void setSortDirection( BusinessQueryActionType direction, Role role ) throws MetadataException;

	/**
	Get the Query total property on the specified role.
	
	@param role the role for this property total.
	@return returns the total type.
	 */
	public String getTotalType ( Role role );
	
	/**
	 * Update Query total property on the specified role.
	
	@param totalType Is the name of the totalType to set for the query.
	@param role the role for this property total.
	@exception MetadataException
	 */
	public void setTotalType ( String totalType, Role role ) throws MetadataException;

	/**
	@param role
	@param totalType
	@return String the total label
	 */
	public String getTotalLabel( Role role, String totalType );
	
	/**
	 * Gets the location placement for totals and subtotals @see BusinessQueryTotalLocationType
	@return BusinessQueryTotalLocationType representing the location placement of totals
	 */
	public BusinessQueryTotalLocationType getTotalLocation();
	
	/**
	 * Gets the behaviour for placement of totals and subtotals @see BusinessQueryTotalModeType
	@return BusinessQueryTotalModeType representing the behaviour placement of totals
	 */
	public BusinessQueryTotalModeType getTotalMode();
	
	/**
	@param coalesced on is coalesced and off is not coalesced
	 */
	@SASScope
	public void setAxisValuesCoalesced(boolean coalesced) ;
	
	/**
	@return boolean An on boolean means the total placement is coalesced and off boolean means the total placement is not coalesced

	 */
	@SASScope
	public boolean isAxisValuesCoalesced();
	
	
	/**
	 * Unlike most setters in this interface, this one and setTotalMode declare no
	 * MetadataException.
	 */
	public void setTotalLocation(BusinessQueryTotalLocationType resetVisibilty);

	
	public void setTotalMode(BusinessQueryTotalModeType mode);
	
	/**
	 * Update Query total label on the specified role
	
	@param label Is the label to set for this total type.
	@param role the role for this property total.
	@param totalType Is the name of the totalType.
	@exception MetadataException
	 */
	public void setTotalLabel( String label, Role role, String totalType ) throws MetadataException;
	
	/**
 	Get the sort criteria applied to this request.
	
	@param role
	 */
	@Nonnull
	public List<Object> getSortCriteria( Role role );
	
	
	
	/**
 	Set an entire list of sort criteria to the role specified.

 	@param sortCriteria
	@param role Role the role this root item is added onto.
	@exception MetadataException
	 */
	public void setSortCriteria( List<? extends Object> sortCriteria, Role role ) throws MetadataException;


	/** given class of rule - get all rules - whether active or not that is relevant
	@return List<BusinessRule>
	 */
	@Nonnull
	@SASScope
	public <T extends BusinessRule>List<T> getRelevantRules( Class<T> klass );
	
	/** given class of rule - get all the rules effective after scope analysis.
	@return List<BusinessRule>
	 */
	@Nonnull
	@SASScope
	public <T extends BusinessRule>List<T> getEffectiveRules( Class<T> klass );
	


	/**
	@return true if the query is valid.
	 */	
	public boolean isValid();
	
	/**
@return An empty list is returned if no problems are found.
	 */	
	@Nonnull
	public List<Reason> getReasonsNotValid();
	
	@SASScope
	public boolean isPersistable();
	@SASScope
	public @Nonnull List<Reason> getReasonsNotPersistable();
	
	/**
	 * Write out a business query as XML.
	 * 
	 * @param destination element under which the business query will be written.
	@exception MetadataException
	 */
	public Element write(Element destination) throws MetadataException;
	
		
	
	/**
	 * Write out a business query as XML into the given query root element.
	 * 
	 * @param destination the query root element
	 * @param optionsMap write options
	 * @exception MetadataException
	 */
	@SASScope
	public @Nonnull Map<String,Object> write(@Nonnull  Element destination, Map<QueryWriteOption,Object> optionsMap ) throws MetadataException;

	/**
	get the business model the query is associated with.
	@return BusinessModel the business model associated with the BusinessQuery. 
	 */
	
	public BusinessModel getBusinessModel();

	/**
 	Looks up the resultSetName to find the resultSetIndex.
	@param resultSetName
	@return int the result set index.
	 */
	
	public int getResultSetIndex( String resultSetName );

	public EntityInterface getEntity();
	
	public PromptValuesInterface getPromptValues();

	
	/**
	 * Get resources used by the Query.
	 * 
@param resourceClass a resource to look for.
	 * @return List<T> of resources.
	 */
	@Nonnull
	@SASScope
    public<T extends BusinessModelResource> List<T> getQueryResources( Class<T> resourceClass, int fetchInstruction );
	

	/** Returns the effective/minimal set of data sources on which a result depends.
	@throws MetadataException
	 */
	@Nonnull
	@SASScope
	public List<DataSource> getEffectiveDataSources() throws MetadataException;

	
	
	
	/** Returns the minimal set of joins for a query.
	@return List<Join> List is empty if there are no joins
	@throws MetadataException
	 */
	@SASScope
	public @Nonnull List<Join> getEffectiveJoinPath() 
	throws MetadataException;

	public CascadeRuleSet getCascadeRuleSet() throws MetadataException;

	
	/**Set the businessGroups applied to this query.
	 */
	public void setGroups (List<BusinessGroup> groups)
	throws MetadataException;

	/**
	 * The getter counterpart of setGroups. getEffectiveGroups may return a different set.
	 */
	@Nonnull
	public List<BusinessGroup> getGroups();

	
	
	/**Return the set of effective businessGroups applied to this query.
	@return a list of effective businessGroups applied to this query.
		 */
		@Nonnull
		public List<BusinessGroup> getEffectiveGroups();
		

		
		/**Return the set of effective businessGroups for this query by type.
		@return a list of effective businessGroups of a particular type for this query.
			 */
			@Nonnull
			public List<BusinessGroup> getEffectiveGroupsByType(BusinessGroup.Type typeOfGroup);

			
			/**Return the set of businessGroups for this query by type containing the item.
			@return a list of  businessGroups of a particular type for this query.
				 */
				@Nonnull
				public List<BusinessGroup> getEffectiveGroupsContaining( BusinessModelObject item , BusinessGroup.Type type) ;

				/**Return the set of businessGroups for this query containing the item.
				@return a list of  businessGroups for this query.
					 */
					@Nonnull
					public List<BusinessGroup> getEffectiveGroupsContaining( BusinessModelObject item) ;

	
	
	/**
	 * Apply the specified totaling type to this query and Role. 
	 * 
	@param totalingType the type of Totaling to display. 
	@param role The Role of the GUI item that the totaling type is assigned to.
	@exception MetadataException
	 */
	public void setTotalingType(TotalingType totalingType, Role role)throws MetadataException;


	
	/** Return the totaling type for the given role.
	 * @hidden

	@param role assigned Role.
	@return The TotalingType that is associated with the given Role.
	 */
	public TotalingType getTotalingType(Role role);

	/** The query's id. */
	public String getID();

	/** The class name of the strategy that runs the query (the engine's default where none is set). */
	public String retrieveStrategyClassName();
}
