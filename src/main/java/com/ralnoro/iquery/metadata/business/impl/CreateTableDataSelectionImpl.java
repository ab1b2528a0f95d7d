/*
 * Pairs a wrapped DataSelection with its own identity and creation settings, and passes most
 * query-building and business-model calls on to that selection. The constructor derives the ID
 * from the wrapped selection and subscribes to it. After that, events from the selection come back
 * out through propertyChange, while this object's own setters fire their own named events. The
 * wrapped selection is the state that nearly every method reads, so dispose has to be the last
 * call: it detaches from the selection, clears the references and marks the object disposed. The
 * persistence entry points throw, and retrieveStrategyClassName picks one of two strategy class
 * names based on the effective association rules.
 */
package com.ralnoro.iquery.metadata.business.impl;

import com.ralnoro.entities.EntityInterface;
import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceInterface;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.StructureOfData;
import com.ralnoro.iquery.metadata.business.AssociationMatrix;
import com.ralnoro.iquery.metadata.business.AssociationRule;
import com.ralnoro.iquery.metadata.business.BusinessGroup;
import com.ralnoro.iquery.metadata.business.BusinessItem;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessModelObject;
import com.ralnoro.iquery.metadata.business.BusinessModelReferenceInfo;
import com.ralnoro.iquery.metadata.business.BusinessModelResource;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.BusinessQueryActionType;
import com.ralnoro.iquery.metadata.business.BusinessQueryProperty;
import com.ralnoro.iquery.metadata.business.BusinessQueryTotalLocationType;
import com.ralnoro.iquery.metadata.business.BusinessQueryTotalModeType;
import com.ralnoro.iquery.metadata.business.BusinessRule;
import com.ralnoro.iquery.metadata.business.CancelQuerySupport;
import com.ralnoro.iquery.metadata.business.CascadeRuleSet;
import com.ralnoro.iquery.metadata.business.CompoundFilter;
import com.ralnoro.iquery.metadata.business.CreateTableDataSelection;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemReference;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.DataSource;
import com.ralnoro.iquery.metadata.business.DataSourceCube;
import com.ralnoro.iquery.metadata.business.DataSourceRelationalQuery;
import com.ralnoro.iquery.metadata.business.DataSourceTable;
import com.ralnoro.iquery.metadata.business.DrillThroughToDetail;
import com.ralnoro.iquery.metadata.business.ExportProperties;
import com.ralnoro.iquery.metadata.business.ExportRule;
import com.ralnoro.iquery.metadata.business.ExportType;
import com.ralnoro.iquery.metadata.business.FilterCascadeRule;
import com.ralnoro.iquery.metadata.business.FilterItem;
import com.ralnoro.iquery.metadata.business.Governing;
import com.ralnoro.iquery.metadata.business.Join;
import com.ralnoro.iquery.metadata.business.LasrRule;
import com.ralnoro.iquery.metadata.business.LasrType;
import com.ralnoro.iquery.metadata.business.LookThroughDataSelection;
import com.ralnoro.iquery.metadata.business.MapFolder;
import com.ralnoro.iquery.metadata.business.Model;
import com.ralnoro.iquery.metadata.business.ModelItem;
import com.ralnoro.iquery.metadata.business.ModelVersion;
import com.ralnoro.iquery.metadata.business.Prompt;
import com.ralnoro.iquery.metadata.business.QueryWriteOption;
import com.ralnoro.iquery.metadata.business.Reason;
import com.ralnoro.iquery.metadata.business.RequiredDataSources;
import com.ralnoro.iquery.metadata.business.Role;
import com.ralnoro.iquery.metadata.business.RootDataItem;
import com.ralnoro.iquery.metadata.business.RunStoredProcess;
import com.ralnoro.iquery.metadata.business.SelectedItem;
import com.ralnoro.iquery.metadata.business.TotalingType;
import com.ralnoro.iquery.metadata.business.step.StepInterface;
import com.ralnoro.iquery.metadata.impl.IQModelImplUtilities;
import com.ralnoro.iquery.metadata.physical.AccessPath;
import com.ralnoro.iquery.metadata.physical.AccessPathToOlapData;
import com.ralnoro.iquery.metadata.physical.Cube;
import com.ralnoro.iquery.metadata.physical.OlapSchema;
import com.ralnoro.iquery.metadata.physical.OlapServer;
import com.ralnoro.iquery.metadata.physical.PhysicalResource;
import com.ralnoro.iquery.metadata.physical.RelationalSchema;
import com.ralnoro.iquery.metadata.physical.RelationalServer;
import com.ralnoro.iquery.metadata.physical.Schema;
import com.ralnoro.iquery.metadata.physical.Table;
import com.ralnoro.iquery.metadata.serverprop.ServerProperties;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.storedprocess.metadata.StoredProcessInterface;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.beans.PropertyChangeEvent;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import javax.annotation.Nonnull;

import org.w3c.dom.Element;

/**
 * Wraps a DataSelection. It keeps its own ID, name, view and temporary flags, creation schema, and
 * pre- and post-processing commands. Nearly every other DataSelection and BusinessModel call is
 * forwarded to the wrapped selection, and the object cannot be written to or read from XML.
 */
public class CreateTableDataSelectionImpl extends AbstractBase implements CreateTableDataSelection, DataSelection, CancelQuerySupport.CancellableQuery
{
	// property change events
	public static final String EVENT_ID_CHANGED				      	= "id changed";
	/**
	 * These constants, together with the ID constant above, are the property names passed to
	 * fireChangeEvent. The name, view, temporary, schema and processing names are fired by the
	 * setters below. Listeners match on the string value, so editing a constant changes what a
	 * listener has to compare against.
	 */
	public static final String EVENT_NAME_CHANGED                 	= "name changed";
	public static final String EVENT_IS_VIEW_CHANGED              	= "is view changed";
	public static final String EVENT_IS_TEMPORARY_CHANGED         	= "is temporary changed";
	public static final String EVENT_DATA_SELECTION_CHANGED       	= "data selection changed";
	public static final String EVENT_SCHEMA_CHANGED     	 		= "schema changed";
	public static final String EVENT_PRE_PROCESSING_CHANGED   		= "pre processing changed";
	public static final String EVENT_POST_PROCESSING_CHANGED  		= "post processing changed";
	public static final String EVENT_REQUIRED_DATASOURCES_CHANGED 	= "required datasources changed";
	public static final String EVENT_COALESCED_CHANGED        		= "coalesec state changed";
	public static final String EVENT_TOTAL_LOCATION_CHANGED   		= "Placement of inserted totals changed.";


	/**
	 * Seeded from the wrapped selection's ID in the constructor and separate from it after that.
	 * getID and getIntraModelID both return this field.
	 */
	private String _id;
    private String _name;
    /**
     * False until setIsView is called. The wrapped selection has no part in this flag.
     */
    private boolean _isView;
    /**
     * Backs isTemporary and setIsTemporary, even though its name differs from theirs. It starts
     * false for a new instance.
     */
    private boolean _isDBMSTemp;
    /**
     * The target of every forwarding method below. It is assigned once in the constructor and set
     * to null only by dispose.
     */
    private DataSelection _dataSelection;
    /**
     * May hold any Schema subtype. setSchemaForCreation and the deprecated relational setter both
     * write here, and getRelationalSchemaForCreation narrows it to the relational case.
     */
    private Schema _schema;
    /**
     * Stored and returned as given, null included. Nothing in this class parses or runs the pre-
     * or post-processing text.
     */
    private String _preProcessingCommand;
    private String _postProcessingCommand;
    /**
     * Set to true only at the end of dispose and read through hasBeenDispose.
     */
    private boolean _disposed = false;

    /**
     * Keeps a reference to the given selection, not a copy, so a change made through the wrapper's
     * forwarding methods or directly on the selection is seen by both.
     */
    public CreateTableDataSelectionImpl(DataSelection dataSelection)
    {
	_dataSelection = dataSelection;
	// The ID is the wrapped selection's ID with a "CT_" prefix; a selection with ID "DS1" gives
	// "CT_DS1". setID can replace it later without touching the wrapped selection.
	this._id = "CT_" + dataSelection.getID();

	if ( _dataSelection != null )
	{
	    // Registering as a listener lets propertyChange re-fire the wrapped selection's changes to
	    // this object's own listeners. dispose removes the registration again.
	    _dataSelection.addListener(this);
	}
    }

	@Override
	public String retrieveStrategyClassName()
    {
        // The choice depends only on whether the wrapped selection has at least one effective
        // AssociationRule. Both results are class names held as strings, so renaming those classes
        // breaks this without a compile error.
        List<AssociationRule> returnList = null;
        String strategyClassName = null;
        // Goes through this class's own getEffectiveRules, which forwards to the wrapped
        // selection. For example, one effective AssociationRule gives the association strategy,
        // and an empty list gives the relational strategy.
        returnList = getEffectiveRules(AssociationRule.class);
        if (!returnList.isEmpty())
        {
            strategyClassName = "com.ralnoro.iquery.strategies.sas.oma.relational.AssociationStrategy";
        }
        else
        {
            strategyClassName = "com.ralnoro.iquery.strategies.sas.oma.relational.RelationalStrategy";
        }
        return strategyClassName;
    }

 	/**
 	 * The setters in this class assign first and fire afterwards, so a listener reading the
 	 * property inside its handler sees the new value. They fire even when the value has not
 	 * changed.
 	 */
 	public void setID(String id)
	throws MetadataException
	{
	    this._id = id;
	    fireChangeEvent(EVENT_ID_CHANGED);
	}

	/**
	 * Returns the prefixed value built in the constructor until setID replaces it. The wrapped
	 * selection's own ID is reached through getDataSelection().getID().
	 */
	public String getID()
	{
	    return _id;
	}

	/** The wrapper's own id: it is a model of its own, so its id within a model is its id. */
	public String getIntraModelID()
	{
	    return _id;
	}

     /**
      * Null until setName is called. The constructor copies neither the wrapped selection's name
      * nor its label into this field.
      */
     public String getName()
    {
        return _name;
    }

    public void setName(String name)
        throws MetadataException
    {
        this._name = name;
        fireChangeEvent(EVENT_NAME_CHANGED);
    }

    /**
     * Reads _isDBMSTemp, which is false for a new instance.
     */
    public boolean isTemporary()
    {
        return _isDBMSTemp;
    }

    /**
     * Unlike most of the other setters, this one and setIsView declare no MetadataException.
     */
    public void setIsTemporary(boolean isTemporary)
    {
        this._isDBMSTemp = isTemporary;
        fireChangeEvent(EVENT_IS_TEMPORARY_CHANGED);
    }

    /**
     * Reports only this wrapper's flag and does not consult the wrapped selection.
     */
    public boolean isView()
    {
        return _isView;
    }

    public void setIsView(boolean isView)
    {
        this._isView = isView;
        fireChangeEvent(EVENT_IS_VIEW_CHANGED);
    }


    /**
     * Returns the live wrapped object that every forwarding call goes to, and null once dispose
     * has run.
     */
    public DataSelection getDataSelection()
    {
        return _dataSelection;
    }

    /**
     * Null until one of the two schema setters has been called, and null again after dispose.
     */
    public Schema getSchemaForCreation()
    {
        return _schema;
    }

    /**
     * Accepts any Schema, null included. A non-relational value set here makes
     * getRelationalSchemaForCreation return null.
     */
    @Override
    public void setSchemaForCreation(Schema schema)
    {
        this._schema = schema;
        fireChangeEvent(EVENT_SCHEMA_CHANGED);
    }


    /**
     * Returns null when the creation schema is unset or is not a RelationalSchema, for example an
     * OLAP schema set through setSchemaForCreation.
     */
    @Deprecated
    public RelationalSchema getRelationalSchemaForCreation()
    {
        return (_schema instanceof RelationalSchema) ? (RelationalSchema)_schema : null;
    }

    @Deprecated
    public void setRelationalSchemaForCreation(RelationalSchema schema)
        throws MetadataException
    {
        // Writes the same field and fires the same event as setSchemaForCreation, so the two
        // setters overwrite each other's value.
        this._schema = schema;
        fireChangeEvent(EVENT_SCHEMA_CHANGED);
    }

    /**
     * Null until setPreProcessingCommand has been called.
     */
    @Override
    public String getPreProcessingCommand()
    {
        return _preProcessingCommand;
    }

    /**
     * The command is not checked here, so an empty or null string is stored and announced like any
     * other.
     */
    @Override
    public void setPreProcessingCommand(String command)
        throws MetadataException
    {
        this._preProcessingCommand = command;
        fireChangeEvent( EVENT_PRE_PROCESSING_CHANGED);
    }

    /**
     * Null until setPostProcessingCommand has been called.
     */
    @Override
    public String getPostProcessingCommand()
    {
        return _postProcessingCommand;
    }

    /**
     * Stores the text unchanged and then fires EVENT_POST_PROCESSING_CHANGED. It has the same
     * assign-then-fire order as the other setters.
     */
    @Override
    public void setPostProcessingCommand(String command)
        throws MetadataException
    {
        this._postProcessingCommand = command;
        fireChangeEvent( EVENT_POST_PROCESSING_CHANGED);
    }

    /**
     * The re-fired event carries a generic name instead of the original property name. Listeners
     * learn that something in the wrapped selection changed, but not what.
     */
    public void propertyChange(PropertyChangeEvent event)
    {
	// The source is taken from the event as it arrives. An event fired by this wrapper itself has
	// this wrapper as its source, so it does not match the wrapped selection and is not fired
	// again.
	Object objThatChanged = event.getSource();
        // Only events whose source is the wrapped selection itself are propagated, compared by
        // identity and not by equals. Events from any other source are dropped.
        if (objThatChanged != null && objThatChanged == _dataSelection)
        {
	    // propagate the event up using a generic event
            fireChangeEvent("An object referenced by the BusinessQuery has changed");
        }
    }


    /**
     * Nothing is resolved here. The only references held are the wrapped selection and the schema,
     * and both are set directly.
     */
    protected void resolveExternalObjects(ReadingContext readingContext)
        throws MetadataException {
    }

       /**
        * Both write overloads throw, so this object cannot be serialized into a parent element.
        */
       @Override
    public Element write(Element parentElement)
        throws MetadataException
    {
        throw new UnsupportedOperationException();
    }
    @Override
    public Map<String, Object> write(@Nonnull Element parentElement, Map< QueryWriteOption, Object> writeOptions)
        throws MetadataException
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Changes made through the forwarding methods go straight to the wrapped selection, and this
     * wrapper fires no event of its own for them. Any change event the selection fires reaches
     * this object's listeners only through propertyChange.
     */
    public void addResultItem(DataItem dataItem, Role role)
        throws MetadataException
    {
        _dataSelection.addResultItem(dataItem, role);
    }

    public void addResultItems(List<? extends DataItem> dataItems, Role role)
        throws MetadataException
    {
         _dataSelection.addResultItems(dataItems, role);
    }

        /**
         * Both the step and its role are passed through unchanged. The steps are held by the
         * wrapped selection, not by this wrapper.
         */
        public void addStep(StepInterface step, Role stepRole) throws MetadataException
    {
              _dataSelection.addStep(step, stepRole);
    }

    /**
     * Copies only the wrapped selection. The result is a plain DataSelection and carries none of
     * this wrapper's ID, name, view and temporary flags, schema or processing commands.
     */
    public DataSelection copy() throws MetadataException
    {
        return _dataSelection.copy();
        
    }

    /**
     * Answers with the wrapped selection's model, unlike getBaseModel and getParentBusinessModel,
     * which return the wrapped selection itself.
     */
    public BusinessModel getBusinessModel()
    {
              return _dataSelection.getBusinessModel();
    }

    public List<FilterItem> getEffectiveFilters()
    {
        return _dataSelection.getEffectiveFilters();
    }

        public List<DataItem> getEffectiveResultItems()
    {
		  return _dataSelection.getEffectiveResultItems();
    }

    /**
     * Also used by retrieveStrategyClassName, so the rules in effect for the wrapped selection
     * decide which strategy class name this wrapper reports.
     */
    public <T extends BusinessRule> List<T> getEffectiveRules(@Nonnull Class<T> type)
    {
        return _dataSelection.getEffectiveRules(type);
    }

    /**
     * Returns a raw List exactly as the wrapped selection supplies it. The element type is not
     * checked here.
     */
    public List getEffectiveSortOrderPrecedence()
    {
        return _dataSelection.getEffectiveSortOrderPrecedence();
    }

        public String getEmptyDataFormat()
    {
        return _dataSelection.getEmptyDataFormat();
    }

        public EntityInterface getEntity()
    {
        return _dataSelection.getEntity();
    }

        public PromptValuesInterface getPromptValues()
    {
               return _dataSelection.getPromptValues();
    }

    public List<FilterItem> getFilters()
    {
		return _dataSelection.getFilters();
    }

    public StructureOfData getInputStructure()
    {
		return _dataSelection.getInputStructure();
    }

        public DataSelection getParentDataSelection()
    {
		return _dataSelection.getParentDataSelection();
    }

        public BusinessQuery getParentQuery()
    {
               return _dataSelection.getParentQuery();
    }

    /**
     * Each query property is read from the wrapped selection, so a value set there directly is
     * visible here too.
     */
    public boolean getQueryProperty(BusinessQueryProperty key)
    {
		return _dataSelection.getQueryProperty(key);
    }

        public List<Reason> getReasonsNotPersistable()
    {
		return _dataSelection.getReasonsNotPersistable();
    }

        public List<Reason> getReasonsNotValid()
    {
		return _dataSelection.getReasonsNotValid();
    }

        public BusinessModelReferenceInfo getReferenceInfo()
    {
	       return _dataSelection.getReferenceInfo();
    }

    /**
     * Forwarded on its own, separately from getEffectiveRules, so which rules count as relevant
     * and which as effective is decided entirely by the wrapped selection.
     */
    public <T extends BusinessRule> List<T> getRelevantRules(Class<T> type)
    {
		return _dataSelection.getRelevantRules(type);
    }
    
    /**
     * The flags value is passed on untouched and is not interpreted by this wrapper.
     */
    public <T extends BusinessModelResource> List<T> getQueryResources(@Nonnull Class<T> type, int flags)
	{
	    return _dataSelection.getQueryResources(type, flags);
	}

    public <T> List<T> getResources(Class<T> type, int flags)
    {
	    return _dataSelection.getResources(type, flags);
    }

    /**
     * The role is looked up in the wrapped selection, so a data item that was added directly to
     * that selection has a role here as well.
     */
    public Role getResultItemRole(DataItem dataItem)
	throws MetadataException
    {
	return _dataSelection.getResultItemRole(dataItem);
    }

    public List<DataItem> getResultItems()
    {
		return _dataSelection.getResultItems();
    }

    public List<SelectedItem> getSelectedItems()
    {
		return _dataSelection.getSelectedItems();
    }

    /**
     * The role-filtered overload. Its lookup and any MetadataException come from the wrapped
     * selection.
     */
    public List<DataItem> getResultItems(Role withThisRole)
	throws MetadataException
    {
		return _dataSelection.getResultItems(withThisRole);
    }

    public List<SelectedItem> getSelectedItems(Role withThisRole)
	throws MetadataException
    {
		return _dataSelection.getSelectedItems(withThisRole);
    }

        /**
         * The dataItemID is an ID inside the wrapped selection. It has no connection to this
         * wrapper's own prefixed ID.
         */
        public int getResultSetIndex(String dataItemID)
    {
		return _dataSelection.getResultSetIndex(dataItemID);

    }

    public List<DataItem> getSolveOrderPrecedence()
    {
		return _dataSelection.getSolveOrderPrecedence();
    }

    /**
     * The criteria list is the wrapped selection's answer, typed List of Object, so callers have
     * to check element types themselves.
     */
    public List<Object> getSortCriteria(Role businessSortRole)
    {
		return _dataSelection.getSortCriteria(businessSortRole);
    }

        public BusinessQueryActionType getSortDirection(Role businessSortRole)
    {
		  return _dataSelection.getSortDirection(businessSortRole);
    }

    public List<DataItem> getSortItems()
    {
       return _dataSelection.getSortItems();
    }

    public List<DataItem> getSortOrderPrecedence()
    {
		return _dataSelection.getSortOrderPrecedence();
    }

        /**
         * Step numbering and any out-of-range handling belong to the wrapped selection.
         */
        public StepInterface getStep(int stepNumber, Role stepRole)
    {
		return _dataSelection.getStep(stepNumber, stepRole);
    }

    public List<StepInterface> getSteps(Role stepRole)
    {
		return _dataSelection.getSteps(stepRole);
    }

        public String getTotalLabel(Role businessTotalRole, String typeOfTotal)
    {
               return _dataSelection.getTotalLabel(businessTotalRole, typeOfTotal);
    }

        public BusinessQueryTotalLocationType getTotalLocation()
    {
		return _dataSelection.getTotalLocation();
    }

        public BusinessQueryTotalModeType getTotalMode()
    {
		        return _dataSelection.getTotalMode();
    }

        public String getTotalType(Role businessTotalRole)
    {
		                return _dataSelection.getTotalType(businessTotalRole);
    }

        public List<BusinessQueryActionType> getValidActions()
    {
		               return _dataSelection.getValidActions();
    }

        /**
         * The base model is handed to the wrapped selection and not stored in this wrapper, which
         * has no initialization state of its own.
         */
        public void initialize(BusinessModel baseModel)
    {
		 _dataSelection.initialize(baseModel);
    }

        /**
         * The returned child is created by the wrapped selection, and this wrapper keeps no record
         * of it. The second overload takes an existing child instead of a list.
         */
        public LookThroughDataSelection insertNewChild(List aboveTheseChildren)
	throws MetadataException
    {
		                return _dataSelection.insertNewChild(aboveTheseChildren);
    }

         public LookThroughDataSelection insertNewChild(LookThroughDataSelection currentChildDS)
	throws MetadataException
    {
		                return _dataSelection.insertNewChild(currentChildDS);
    }

         public void insertResultItemsAt(DataItem dataItem, Role role, int index)
        	             throws MetadataException
        {
        	               _dataSelection.insertResultItemsAt(dataItem,role, index);
        }

         public void insertSelectedItemAt(SelectedItem item, int index)
        	             throws MetadataException
       {
        	               _dataSelection.insertSelectedItemAt(item, index);
        }
   		   public boolean isActionSupported(BusinessQueryActionType actionType)
        {
        	               return _dataSelection.isActionSupported(actionType);
        }
  /**
   * Validity is judged only by the wrapped selection. The creation schema, the processing commands
   * and the flags are not part of the check.
   */
  public boolean isValid()
        {
        	               return _dataSelection.isValid();
        }
    /**
     * Unlike removeChild further down, this forwards any argument without filtering it by type.
     */
    public void removeChildAndCollapse(LookThroughDataSelection child)
	throws MetadataException
    {
		_dataSelection.removeChildAndCollapse(child);
    }

         public void removeResultItem(DataItem dataItem)
    	             throws MetadataException
   {
    		               _dataSelection.removeResultItem(dataItem);
   }
           public void removeSelectedItem(SelectedItem item)
     	             throws MetadataException
    {
     		               _dataSelection.removeSelectedItem(item);
    }
      public void removeResultItems(List<? extends DataItem> dataItems)
        	throws MetadataException
    {
		                _dataSelection.removeResultItems(dataItems);
    }

        public void removeStep(int stepNumber, Role stepRole)
	throws MetadataException
    {
		_dataSelection.removeStep(stepNumber, stepRole);
    }

    /**
     * The recursive flag defaults to true, as in the two-argument overload further down.
     */
    public void replaceResource(BusinessModelResource oldResource, BusinessModelResource newResource, BusinessModel model)
        throws MetadataException
    {
        replaceResource(oldResource, newResource, model, true);
    }

    /**
     * Both the model and the recursive flag reach the wrapped selection unchanged. The
     * three-argument overload above fixes recursive to true.
     */
    public void replaceResource(BusinessModelResource oldResource, BusinessModelResource newResource, BusinessModel model, boolean recursive)
        throws MetadataException
    {
        _dataSelection.replaceResource(oldResource, newResource, model, recursive);
        
    }

        /**
         * Whether an action is supported is stored in the wrapped selection, and isActionSupported
         * reads it back from there.
         */
        public void setActionSupported(BusinessQueryActionType actionType, boolean actionSupported)
	throws MetadataException
    {
		                _dataSelection.setActionSupported(actionType, actionSupported);
    }

        public void setEmptyDataFormat(String replacementString)
	throws MetadataException
    {
		 _dataSelection.setEmptyDataFormat( replacementString);
    }

        public void setFilters(List<? extends FilterItem> inputFilters)
	 throws MetadataException
    {
		_dataSelection.setFilters(inputFilters);
    }

        /**
         * Read back through getQueryProperty, which also forwards, so the pair round-trips through
         * the wrapped selection.
         */
        public void setQueryProperty(BusinessQueryProperty key, boolean value)
	throws MetadataException
    {
		_dataSelection.setQueryProperty(key, value);
    }

     public void setResultItemRole(DataItem dataItem, Role role)
	     throws MetadataException
   {
		                _dataSelection.setResultItemRole(dataItem, role);
   }

    public void setSelectedItems(List<? extends SelectedItem> newSelectedItems)
	throws MetadataException
    {
		                 _dataSelection.setSelectedItems( newSelectedItems);
   }

	 public void setResultItems(List<? extends DataItem> dataItems)
		 throws MetadataException
   {
		 _dataSelection.setResultItems(dataItems);
   }

       public void setSolveOrderPrecedence(List<? extends DataItem> solveOrderPrecedence)
    	throws MetadataException
    {
    		                _dataSelection.setSolveOrderPrecedence(solveOrderPrecedence);
    }

        public void setSortCriteria(List criteria, Role businessSortRole)
  					 throws MetadataException
    {
    		                _dataSelection.setSortCriteria(criteria,businessSortRole);
    }

        public void setSortDirection(BusinessQueryActionType sortDirection, Role businessSortRole)
  					 throws MetadataException
    {
    		                _dataSelection.setSortDirection(sortDirection,businessSortRole);
    }

        public void setSortOrderPrecedence(List<? extends DataItem> inputPrecedence)
  					 throws MetadataException
    {
    		                _dataSelection.setSortOrderPrecedence(inputPrecedence);
    }

       public void setSteps(List<StepInterface> steps, Role stepRole)
	throws MetadataException
    {
		_dataSelection.setSteps(steps, stepRole);
    }

       public void setTotalLabel(String totalLabel, Role businessTotalRole, String typeOfTotal)
	throws IllegalArgumentException, MetadataException
    {
		               _dataSelection.setTotalLabel(totalLabel, businessTotalRole, typeOfTotal);
    }

       public void setTotalType(String totalingType, Role businessTotalRole)
	throws MetadataException
    {
		               _dataSelection.setTotalType(totalingType, businessTotalRole);
    }

        /**
         * Declares IllegalArgumentException, which comes from the wrapped selection's own check of
         * the location value.
         */
        public void setTotalLocation(BusinessQueryTotalLocationType location)
	throws IllegalArgumentException
    {
		                _dataSelection.setTotalLocation(location);
    }

     public void setTotalMode(BusinessQueryTotalModeType mode)
	throws IllegalArgumentException
    {
		                 _dataSelection.setTotalMode(mode);
    }

            /**
             * Read back through isAxisValuesCoalesced, which also forwards to the wrapped
             * selection.
             */
            public void setAxisValuesCoalesced(boolean coalescedIndicator)
    {
		 _dataSelection.setAxisValuesCoalesced(coalescedIndicator);
    }
///////////////////////////////////
// Business Model Implementation //
///////////////////////////////////

    public synchronized void addBusinessItem(BusinessItem businessItem)
	throws MetadataException
    {
	// The synchronized methods lock this wrapper and not the wrapped selection. They do not
	// exclude callers that use the wrapped selection directly.
	_dataSelection.addBusinessItem(businessItem);
    }

    /**
     * The methods marked synchronized all share this wrapper's lock. Those are both
     * addBusinessItem overloads, getObjects, getObjectsWithInvalidIDs, removeBusinessItem and
     * setBusinessItems. Unsynchronized forwards such as addBusinessRule do not take that lock.
     */
    public synchronized void addBusinessItem(int index, BusinessItem businessItem)
	throws MetadataException
    {
	_dataSelection.addBusinessItem(index, businessItem);
    }

    public void addBusinessRule(BusinessRule rule)
	throws MetadataException
    {
	_dataSelection.addBusinessRule(rule);
    }

     public void addBusinessRule(int index, BusinessRule rule)
	throws MetadataException
    {
	_dataSelection.addBusinessRule(index, rule);
    }

    /**
     * The data source is added to the wrapped selection. The creation schema held here is separate
     * and is not affected.
     */
    public void addDataSource(DataSource dataSource)
	throws MetadataException
    {
	_dataSelection.addDataSource(dataSource);
    }

       public void addDataSource(int index, DataSource dataSource)
	throws MetadataException
    {
	_dataSelection.addDataSource(index, dataSource);
    }

/**
 * The answer comes entirely from the wrapped selection, and this method does not compare the
 * argument against the creation schema.
 */
public boolean contains(boolean includeBaseModels, BusinessModelObject businessModelObject)
    {
		return _dataSelection.contains(includeBaseModels, businessModelObject);

    }

            public boolean contains(BusinessModelObject businessModelObject)
    {
		 return _dataSelection.contains(businessModelObject);
    }

        /**
         * IDs are generated in the wrapped selection's ID space, while getIntraModelID returns
         * this wrapper's own _id.
         */
        public String generateIntraModelID(String proposedID)
    {
                 return _dataSelection.generateIntraModelID(proposedID);
    }

        public List<StoredProcessInterface> getAvailableStoredProcesses()
	throws MetadataException
    {
	return _dataSelection.getAvailableStoredProcesses();
    }

    /**
     * The includeHidden flag is forwarded unchanged, and the list comes from the wrapped
     * selection.
     */
    public List<StoredProcessInterface> getAvailableStoredProcesses(boolean includeHidden)
	throws MetadataException
    {
		return _dataSelection.getAvailableStoredProcesses(includeHidden);
    }

        /**
         * getBaseModel and getParentBusinessModel both return the wrapped selection itself.
         * Callers walking up the model chain therefore step from this wrapper straight to it.
         */
        public BusinessModel getBaseModel()
    {
		return _dataSelection;
    }

        /**
         * Lists the wrapped selection's base model IDs, even though getBaseModel on this wrapper
         * returns the wrapped selection itself.
         */
        public List<String> getBaseModelIDs()
    {
	      return _dataSelection.getBaseModelIDs();
    }

        public BusinessItem getBusinessItemByID(String id)
	throws MetadataException
    {
		return _dataSelection.getBusinessItemByID(id);
    }

        public BusinessRule getBusinessRuleByID(String id)
		throws MetadataException
    {
		return _dataSelection.getBusinessRuleByID(id);
    }

    public List getChildren()
    {
		return _dataSelection.getChildren();
    }

    public Locale getDataLocale()
    {
		return _dataSelection.getDataLocale();
    }

    /**
     * The computational locale is stored in the wrapped selection, so the setter below and this
     * getter round-trip through it.
     */
    public Locale getComputationalLocale()
    {
		                return _dataSelection.getComputationalLocale();
    }

     public void setComputationalLocale(Locale locale)
    {
		                _dataSelection.setComputationalLocale(locale);
    }

       public DataSource getDataSourceByID(String id)
		throws MetadataException
    {
		return _dataSelection.getDataSourceByID(id);
    }

     public List getDescendents()
    {
		return _dataSelection.getDescendents();
    }

 /**
  * The description is stored in the wrapped selection, and setDescription writes it there too.
  */
 public String getDescription()
    {
		return _dataSelection.getDescription();
    }

    public String getFamilyStateDebugString()
	{
		return _dataSelection.getFamilyStateDebugString();
	}

    /**
     * Built from a message-file format that takes three arguments. These are the type name
     * "CreateTableDataSelection", the wrapped selection's label, and this object's own ID.
     */
    public String getIdentityString() {
        // For example, a wrapped label of "Sales" and the ID "CT_DS1" give the arguments
        // "CreateTableDataSelection", "Sales" and "CT_DS1". The final wording comes from the
        // message file.
        String msg = IQModelImplUtilities.getMessage("IdentityStringThreeArgs.fmt.txt",
                "CreateTableDataSelection", getLabel(), getID());
        return msg;
    }

    /**
     * Label and description come from the wrapped selection, while getName and getID return this
     * wrapper's own fields. The label and the name can therefore differ.
     */
    public String getLabel()
    {
		return _dataSelection.getLabel();
    }

    public boolean isHidden()
    {
		return _dataSelection.isHidden();
    }

    /**
     * The metadata service is that of the wrapped selection. This wrapper holds no service
     * reference of its own.
     */
    public IntelligentQueryMetadataServiceInterface getMetadataService()
    {
        return _dataSelection.getMetadataService();
    }

    public synchronized <T> List<T> getObjects(boolean includeBaseModels, @Nonnull Class<T> type)
    {
	return _dataSelection.getObjects(includeBaseModels, type);
    }

    /**
     * This flags-based overload is not synchronized, unlike the boolean overload above, so it does
     * not wait on this wrapper's lock.
     */
    public <T> List<T> getObjects(int flags, Class<T> type)
    {
	return _dataSelection.getObjects(flags, type);
    }

    public <T extends BusinessModelObject> List<T> getObjectsBasedOn(BusinessModelObject baseObject, Class<T> type)
	throws MetadataException
    {
	return _dataSelection.getObjectsBasedOn( baseObject, type);
    }


	public synchronized <T extends BusinessModelObject> List<T> getObjectsWithInvalidIDs(@Nonnull Class<T> type)
	{
	return _dataSelection.getObjectsWithInvalidIDs(type);
	}

	public BusinessModel getParentBusinessModel()
    {
		                return _dataSelection;
    }

    public List<Reason> getReasonsUnusable()
    {
		                return _dataSelection.getReasonsUnusable();
    }

    public <T> List<T> getResources(Class<T> type)
    {
                return _dataSelection.getResources(type);
    }

    /**
     * Server properties come from the wrapped selection, together with any MetadataException it
     * raises.
     */
    public ServerProperties getServerProperties()
	throws MetadataException
    {
		 return _dataSelection.getServerProperties();
    }

    /**
     * The session is the wrapped selection's. This wrapper keeps no session state.
     */
    public SessionContextInterface getSession()
    {
                return _dataSelection.getSession();
    }

   public StructureOfData getStructure()
    {
       return _dataSelection.getStructure();
    }

        public List<BusinessModelResource> getUnresolvedResources()
    {
		                return _dataSelection.getUnresolvedResources();
    }

    public boolean isDataSourceCompatible(DataSource dataSource)
    {
		 return _dataSelection.isDataSourceCompatible(dataSource);
    }

  /**
   * The check runs in the wrapped selection and does not compare the argument with this wrapper's
   * _id.
   */
  public boolean isIntraModelIDInUse(String ID)
    {
		return _dataSelection.isIntraModelIDInUse(ID);

    }

   /**
    * setID does not call this check, so setID accepts any string, including one the wrapped
    * selection would reject.
    */
   public boolean isLegalID(String ID)
    {
                return _dataSelection.isLegalID(ID);

    }

     /**
      * Reports the wrapped selection's answer, even though write and toXML on this wrapper throw
      * UnsupportedOperationException.
      */
     public boolean isPersistable()
    {
                 return _dataSelection.isPersistable();

    }

       /**
        * Reflects setReadOnly, which also forwards, so this reports the wrapped selection's state.
        */
       public boolean isReadOnly()
    {
                   return _dataSelection.isReadOnly();

    }

       public boolean isUsableInQuery()
    {
                    return _dataSelection.isUsableInQuery();

    }

       /**
        * setLabel does not call this check before forwarding, so the validity rules come into play
        * only through the wrapped selection.
        */
       public boolean isValidLabel(String label)
    {
                    return _dataSelection.isValidLabel(label);

    }

       public boolean isAxisValuesCoalesced()
    {
                    return _dataSelection.isAxisValuesCoalesced();

    }
    public void addBusinessGroup(BusinessGroup businessGroup)
	   throws MetadataException
    {
        _dataSelection.addBusinessGroup(businessGroup);
        
    }

    /**
     * The group is created by the wrapped selection, and this wrapper adds nothing to the returned
     * object.
     */
    public BusinessGroup newBusinessGroup(BusinessGroup.Type type)
	   throws MetadataException
    {
        return _dataSelection.newBusinessGroup(type);
        
    }

    public void removeBusinessGroup(BusinessGroup businessGroup)
	   throws MetadataException
    {
        _dataSelection.removeBusinessGroup(businessGroup);
        
    }

    public CompoundFilter newCompoundFilter()
	   throws MetadataException
    {
        return _dataSelection.newCompoundFilter();
        
    }

    /**
     * The factory methods here create their objects through the wrapped selection. Any per-model
     * state the new object needs is taken from that selection, not from this wrapper.
     */
    public RootDataItem newDataItem()
	   throws MetadataException
    {
        return _dataSelection.newDataItem();
        
    }

	@Override
	public @Nonnull List<DataItem> newDataItems(DataSource dataSource)
		throws MetadataException
	{
		return _dataSelection.newDataItems(dataSource);
	}

	@Override
	public @Nonnull List<DataItem> newDataItems(DataSource dataSource, Properties options)
		throws MetadataException
	{
		return _dataSelection.newDataItems(dataSource, options);
	}

	public RootDataItem newDataItem(PhysicalResource physicalResource)
	   throws MetadataException
	{
	    return _dataSelection.newDataItem(physicalResource);

	}

	/**
	 * The creation properties reach the wrapped selection unchanged. The overload without
	 * properties forwards separately and does not call this one.
	 */
	public RootDataItem newDataItem(PhysicalResource physicalResource, Properties creationProperties)
	   throws MetadataException
	{
	    return _dataSelection.newDataItem(physicalResource, creationProperties);

	}

    public DataItemReference newDataItemReference(DataItem baseDataItem)
	   throws MetadataException
    {
        return _dataSelection.newDataItemReference(baseDataItem);
        
    }

    public DataSourceCube newDataSourceCube(OlapServer server, OlapSchema schema, Cube cube)
	   throws MetadataException
    {
        return _dataSelection.newDataSourceCube(server, schema, cube);
        
    }

    /**
     * The table, cube and relational-query factories are separate overloads, and each one forwards
     * its own arguments as given.
     */
    public DataSourceTable newDataSourceTable(RelationalServer server, RelationalSchema accessingDatabase, Table table)
	   throws MetadataException
    {
        return _dataSelection.newDataSourceTable(server, accessingDatabase, table);
        
    }

    public DataSourceRelationalQuery newDataSourceRelationalQuery(BusinessQuery businessQuery)
    		throws MetadataException
	{
	    return _dataSelection.newDataSourceRelationalQuery(businessQuery);
	}

	/**
	 * The NonNull annotations are markers for static analysis, and no runtime null check happens
	 * in this method.
	 */
	@Override
	public DataSourceTable newDataSourceTable(@NonNull String reposName, @NonNull String serverName, @NonNull String accessingSchemaName, @NonNull String tableName)
		throws MetadataException
	{
		return _dataSelection.newDataSourceTable(reposName, serverName, accessingSchemaName, tableName);
	}

	@Override
	public DataSourceTable newDataSourceTable(@NonNull String serverName, @NonNull String accessingSchemaName, @NonNull String tableName)
		throws MetadataException
	{
		return _dataSelection.newDataSourceTable(serverName, accessingSchemaName, tableName);
	}

	@Override
	public DataSourceCube newDataSourceCube(@NonNull String reposName, @NonNull String serverName, @NonNull String schemaName, @NonNull String cubeName)
		throws MetadataException
	{
		return _dataSelection.newDataSourceCube(reposName, serverName, schemaName, cubeName);
	}

	@Override
	public DataSourceCube newDataSourceCube(@NonNull String serverName, @NonNull String schemaName, @NonNull String cubeName)
		throws MetadataException
	{
		return _dataSelection.newDataSourceCube(serverName, schemaName, cubeName);
	}

    public DrillThroughToDetail newDrillThroughToDetail()
	   throws MetadataException
    {
        return _dataSelection.newDrillThroughToDetail();
        
    }

    public FilterItem newFilterItem()
	   throws MetadataException
    {
        return _dataSelection.newFilterItem();
        
    }

    public Governing newGoverning()
	   throws MetadataException
    {
        return _dataSelection.newGoverning();
        
    }

    public Join newJoin()
	   throws MetadataException
    {
        return _dataSelection.newJoin();
        
    }

    public Prompt newPrompt()
	   throws MetadataException
    {
        return _dataSelection.newPrompt();
        
    }

    public RunStoredProcess newRunStoredProcess()
	   throws MetadataException
    {
        return _dataSelection.newRunStoredProcess();
        
    }

    /**
     * Returns whatever list the wrapped selection reports for the removal, under this wrapper's
     * lock.
     */
    public synchronized List<BusinessItem> removeBusinessItem(BusinessItem businessItem)
	   throws MetadataException
    {
        return _dataSelection.removeBusinessItem(businessItem);
        
    }

    public List<BusinessRule> removeBusinessRule(BusinessRule rule)
	   throws MetadataException
    {
        return _dataSelection.removeBusinessRule(rule);
        
    }

    /**
     * Only children that are AbstractModel instances are forwarded. Any other BusinessModel,
     * including null, is ignored without an error.
     */
    public void removeChild(BusinessModel child)
    {
        if(child instanceof AbstractModel)
        {
        _dataSelection.removeChild(child);
        }
        
    }

    /**
     * The returned list of affected objects is produced by the wrapped selection.
     */
    public List<BusinessModelObject> removeDataSource(DataSource dataSource)
	   throws MetadataException
    {
        return _dataSelection.removeDataSource(dataSource);
        
    }

    /**
     * Same default as above: recursive replacement unless the caller passes false.
     */
    public void replaceResource(BusinessModelResource oldResource, BusinessModelResource newResource)
	   throws MetadataException
    {
        replaceResource(oldResource, newResource, true);
    }

    /**
     * The recursive flag is passed unchanged. The two-argument overload above fixes it to true.
     */
    public void replaceResource(BusinessModelResource oldResource, BusinessModelResource newResource, boolean recursive)
	   throws MetadataException
    {
        _dataSelection.replaceResource(oldResource, newResource, recursive);        
    }

    /**
     * Replaces the items in the wrapped selection while holding this wrapper's lock, so it does
     * not overlap with the other synchronized methods here.
     */
    public synchronized void setBusinessItems(List<BusinessItem> items)
	   throws MetadataException
    {
        _dataSelection.setBusinessItems(items);
        
    }

    public void setDescription(String description)
	   throws MetadataException
    {
        _dataSelection.setDescription(description);
        
    }

    /**
     * Changes the wrapped selection's label, so this wrapper's getLabel and getIdentityString
     * change with it, while getName stays the same.
     */
    public void setLabel(String label)
	   throws MetadataException
    {
        _dataSelection.setLabel(label);
        
    }

    /**
     * Marks only the wrapped selection read-only. This wrapper's own setters for ID, name, flags,
     * schema and commands keep working.
     */
    public void setReadOnly()
    {
        _dataSelection.setReadOnly();        
    }

    /**
     * Delegates, so the text describes the wrapped selection. getIdentityString is the method that
     * identifies this wrapper.
     */
    public String toString()
    {
        return _dataSelection.toString();

    }

   public DataSourceTable newDataSourceTable(AccessPath accessPath, Table table) throws MetadataException
    {
        // The access-path factories forward like the server-based ones, so the new source belongs
        // to the wrapped selection.
        return _dataSelection.newDataSourceTable(accessPath, table);
        
    }

    public DataSourceCube newDataSourceCube(AccessPathToOlapData accessPath, Cube cube) throws MetadataException
    {
        return _dataSelection.newDataSourceCube(accessPath, cube);
    }

    public <T extends BusinessModelObject> List<T> getObjectsBasedOn(PhysicalResource baseResource, Class<T> type)
        throws MetadataException
    {
        return _dataSelection.getObjectsBasedOn(baseResource, type);
    }


    /**
     * Returns null because this object is never written out. write, toXML, computeModelVersion and
     * the definition read and write methods all throw UnsupportedOperationException.
     */
    public ModelVersion getLastPersistedModelVersion()
    {
        return null;
    }


    public ModelVersion computeModelVersion()
    {
        // No version can be computed here, which matches getLastPersistedModelVersion returning
        // null.
        throw new UnsupportedOperationException();
    }

    protected String getDefinitionElementName()
    {
        throw new UnsupportedOperationException();
    }

    public List<DataSource> getEffectiveDataSources()
            throws MetadataException
    {
        // The effective data sources and join path are computed by the wrapped selection, and the
        // creation schema is not among its inputs.
        return _dataSelection.getEffectiveDataSources();
    }

    public List<Join> getEffectiveJoinPath()
        throws MetadataException
    {
        return _dataSelection.getEffectiveJoinPath();
    }

    /**
     * Returns null for every call; no model reference is kept for this wrapper.
     */
    public AbstractModelReference getModelReference()
        throws MetadataException
    {
		 return null;
    }

    /**
     * The creation schema is reported as the only directly referenced item, whatever value the
     * field currently holds.
     */
    protected void accumulateDirectlyReferencedItemsInDownwardDefinition(List<? super ModelItem> intoList)
    {
        intoList.add(_schema);
    }

    protected void accumulateDirectlyReferencedModelsInDownwardDefinition(
        List<? super Model> intoList) {
        // The superclass entries are added first and the wrapped selection after them, so it
        // appears behind any models the base class reports.
        super.accumulateDirectlyReferencedModelsInDownwardDefinition(intoList);
        intoList.add(_dataSelection);
    }

    /**
     * Left empty, so reference replacement never swaps _dataSelection or _schema. replaceResource
     * acts only inside the wrapped selection.
     */
    public void replaceDirectReferences(Object oldObject, Object newObject)
    {
    }

    /**
     * XML output is unsupported for the same reason as write.
     */
    @Override
    public String toXML(int spacesPerIndentation)
        throws MetadataException{
        throw new UnsupportedOperationException();
    }

    /**
     * Teardown order matters here. The listener is detached from the wrapped selection while the
     * reference is still held, and only then are the references cleared. After this runs, every
     * forwarding method dereferences a null _dataSelection and throws NullPointerException, so
     * callers should check hasBeenDispose() first.
     */
    public void dispose()
    {
	// The null check lets a second call to dispose get past this step without throwing, because
	// the reference has already been cleared.
	if ( _dataSelection != null )
	{
	    _dataSelection.removeListener(this);
	}

	_dataSelection = null;
	// The schema reference is cleared along with the selection, so getSchemaForCreation returns
	// null after dispose.
	_schema = null;

	// Remove the listeners of this object.
	removeListeningTo(getListeners());

	// Unregistering here keeps CancelQuerySupport from holding on to a disposed query.
	CancelQuerySupport.unRegisterQuery(this);

	// Set last, so hasBeenDispose() reports true only once every release step above has run.
	_disposed = true;
    }

    /**
     * Declared final so no subclass can report a disposed state different from the one dispose()
     * sets.
     */
    @Override
    public final boolean hasBeenDispose()
    {
	return _disposed;
    }

    protected void writeDefinition(Element thisElement, WritingContext writingContext)
	throws MetadataException
    {
	throw new UnsupportedOperationException();
    }

    protected void readDefinitionV1(Element thisElement, ReadingContext readingContext)
	throws MetadataException
    {
	throw new UnsupportedOperationException();
    }


    /**
     * Creates the object through the wrapped selection, like the other factory methods.
     */
    public RequiredDataSources newRequiredDataSources()
	   throws MetadataException {
        return _dataSelection.newRequiredDataSources();
    }

    /**
     * Paired with isLocatedExternalToGivenModel below: this object always counts as lying outside
     * any given model and as unreachable through its persistence.
     */
    boolean isReachableViaPersistenceFromGivenModel(AbstractModel model)
    {
	return false;
    }

    /**
     * A constant answer that does not depend on the model argument.
     */
    boolean isLocatedExternalToGivenModel(AbstractModel model)
    {
	return true;
    }

    /**
     * Every instance starts with the CancelQuerySupport default.
     */
    boolean _cancelEnabled = CancelQuerySupport.isCancelQueryEnabledByDefault();

    /**
     * Reports only the flag. It does not check whether the query is currently registered with
     * CancelQuerySupport.
     */
    @Override
    public boolean isCancelEnabled()
    {
	return _cancelEnabled;
    }

    @Override
    public void setCancelEnabled(boolean enable)
    {
	// Disabling unregisters the query before the flag is cleared. Enabling only sets the flag and
	// does not register the query again.
	if(!enable) CancelQuerySupport.unRegisterQuery(this);
	this._cancelEnabled = enable;
    }

	/**
	 * The query list is stored in the wrapped selection, and getQueries below reads it back from
	 * there.
	 */
	public void setQueries(List<? extends BusinessQuery> queries) throws MetadataException {
		_dataSelection.setQueries(queries);
	}
	
	public List<BusinessQuery> getQueries() throws MetadataException {
		return _dataSelection.getQueries();
	}

   /**
    * There are three getObjectsBasedOn overloads, taking a BusinessModelObject, a PhysicalResource
    * or a BusinessQuery. Java picks one at compile time from the static type of the first
    * argument.
    */
   public <T extends BusinessModelObject> List<T> getObjectsBasedOn(BusinessQuery query, Class<T> type)
        throws MetadataException
    {
        return _dataSelection.getObjectsBasedOn(query, type);
    }
   
   /**
    * The plain groups and the effective groups further down are separate forwarded calls. The
    * wrapped selection decides how they differ.
    */
   public List<BusinessGroup> getGroupsContaining(BusinessModelObject bmObject, BusinessGroup.Type type) 
   {
       return _dataSelection.getGroupsContaining(bmObject, type);
   }
   
   public FilterCascadeRule newFilterCascadeRule()
	   throws MetadataException
   {
       return _dataSelection.newFilterCascadeRule();
       
   }
   
   /**
    * The association rule is created by the wrapped selection. Whether rules like it are in effect
    * is what retrieveStrategyClassName checks.
    */
   public AssociationRule newAssociationRule()
	   throws MetadataException
   {
       return _dataSelection.newAssociationRule();
       
   }

   /**
    * The no-argument form forwards on its own and does not route through the overload that takes a
    * LasrType.
    */
   public LasrRule newLasrRule()
        throws MetadataException
    {
        return _dataSelection.newLasrRule();

    }

    public LasrRule newLasrRule(LasrType usage)
        throws MetadataException
    {
        return _dataSelection.newLasrRule(usage);

    }


    /**
     * The properties are passed through as given, so an empty varargs call reaches the wrapped
     * selection as an empty array.
     */
    public ExportRule  newExportRule(ExportType usage, ExportProperties ... properties) throws MetadataException {
        return _dataSelection.newExportRule(usage, properties);

    }
   

    public AssociationMatrix newAssociationMatrix()
	   throws MetadataException
   {
       return _dataSelection.newAssociationMatrix();
       
   }

    /**
     * The cascade rule set is the wrapped selection's, and any MetadataException comes from there.
     */
    public CascadeRuleSet getCascadeRuleSet()
    throws MetadataException
    {
        return _dataSelection.getCascadeRuleSet();
    }
   
   
   /**
    * The map folder queries all read the wrapped selection's folder structure. This wrapper holds
    * no folders of its own.
    */
   public List<BusinessItem> getBusinessItemsNotInMapFolders()
           throws MetadataException
  {
      return _dataSelection.getBusinessItemsNotInMapFolders();
      
  }

   public MapFolder getMapFolderContaining(BusinessItem item)
           throws MetadataException
  {
      return _dataSelection.getMapFolderContaining(item);
      
  }



   public MapFolder getRootMapFolder()
           throws MetadataException
  {
      return _dataSelection.getRootMapFolder();
      
  }
   
	/**
	 * Replaces the wrapped selection's group list, and getGroups reads it back from there.
	 */
	public void setGroups(List<BusinessGroup> group) throws MetadataException 
	{
		_dataSelection.setGroups(group);
	}

	public List<BusinessGroup> getGroups() 
	{
		return _dataSelection.getGroups();
	}

	public List<BusinessGroup> getEffectiveGroups() 
	{
		return _dataSelection.getEffectiveGroups();
	}

	/**
	 * Filtering by group type is done in the wrapped selection, and the type is passed unchanged.
	 */
	public List<BusinessGroup> getEffectiveGroupsByType(BusinessGroup.Type type) {
		return _dataSelection.getEffectiveGroupsByType(type);
	}

	public List<BusinessGroup> getEffectiveGroupsContaining(BusinessModelObject bi, BusinessGroup.Type type) 
	{
		return _dataSelection.getEffectiveGroupsContaining(bi, type);
	}

	public List<BusinessGroup> getEffectiveGroupsContaining(BusinessModelObject bi) 
	{
	 return _dataSelection.getEffectiveGroupsContaining(bi);	
	}

    
     /**
      * The TotalingType form is forwarded separately from the String-based setTotalType above, and
      * the wrapped selection stores both.
      */
     public void setTotalingType(TotalingType totalingType, Role businessTotalRole)
             throws MetadataException
    {
        _dataSelection.setTotalingType(totalingType, businessTotalRole);
        
    }

    /**
     * Read per role from the wrapped selection, matching setTotalingType.
     */
    public TotalingType getTotalingType(Role businessTotalRole)
    {
        return _dataSelection.getTotalingType(businessTotalRole);
        
    }

}
