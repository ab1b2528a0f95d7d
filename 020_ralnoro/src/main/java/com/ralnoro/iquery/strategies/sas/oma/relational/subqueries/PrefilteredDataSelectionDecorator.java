/*
 * Wraps a DataSelection, which must be a DataSelectionImpl, and passes almost every DataSelection
 * call straight to it, so callers can use the wrapper wherever a selection is expected. The
 * wrapper also acts as a cancellable query for CancelQuerySupport and keeps its own cancel flag.
 * Its only shared state is the wrapped selection, set once by the constructor, and that flag. It
 * differs from plain delegation in a few places: getEffectiveFilters, propertyChange, equals,
 * dispose and setCancelEnabled. Build it with a DataSelectionImpl, then call dispose when done;
 * dispose unregisters it from cancel support and disposes the wrapped selection.
 */
package com.ralnoro.iquery.strategies.sas.oma.relational.subqueries;

import com.ralnoro.entities.EntityInterface;
import com.ralnoro.iquery.IQueryServicesIllegalArgumentException;
import com.ralnoro.iquery.dataservices.IQDataServicesResourceBundle;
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
import com.ralnoro.iquery.metadata.business.impl.DataSelectionImpl;
import com.ralnoro.iquery.metadata.business.step.StepInterface;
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
import com.ralnoro.iquery.util.impl.MessageFormatter;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.storedprocess.metadata.StoredProcessInterface;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import javax.annotation.Nonnull;

import org.w3c.dom.Element;

/**
 * Holds no query data of its own; every DataSelection answer comes from the wrapped selection. The
 * cancel flag and its CancelQuerySupport registration are the only behaviour kept at this level.
 */
public class PrefilteredDataSelectionDecorator implements DataSelection, CancelQuerySupport.CancellableQuery
{
    /**
     * The selection that every method forwards to. The constructor rejects null, so no method
     * checks for null before calling it. The field is package-private and not final, so code in
     * the same package can still replace it after construction.
     */
    DataSelection _dataSelection = null;

    /**
     * Return the {@link DataSelection} to which this delegates.
     */
    public DataSelection getDataSelection()
    {
        // Returns the exact object given to the constructor, not a copy. Calls made directly on it
        // skip this wrapper's changes, such as the filter list returned by getEffectiveFilters and
        // the check in propertyChange.
        return _dataSelection;
    }

    /**
     * Constructs a new DataSelection decorator
     */
    public PrefilteredDataSelectionDecorator(DataSelection dataSelection)
    {
        if (_dataSelection != null && _dataSelection != dataSelection){
            _dataSelection.removeListener(this);
        }
        _dataSelection = dataSelection;
        // Registers this wrapper as a listener of the wrapped selection, so property changes it
        // raises arrive at propertyChange below.
        if (_dataSelection != null ){
            _dataSelection.addListener(this);
        }
        // A null argument fails instanceof, so null is rejected here too, along with any
        // DataSelection that is not a DataSelectionImpl or a subclass of it. For example, passing
        // null throws IQueryServicesIllegalArgumentException, and its message comes from the
        // resource bundle key shown.
        if ( !(_dataSelection instanceof DataSelectionImpl )){
            MessageFormatter msg = IQDataServicesResourceBundle.getMessageFormatter("PrefilteredDataSelectionDecorator.init.IllegalArgumentException.txt");
            throw new IQueryServicesIllegalArgumentException(msg);
        }
    }


    /**
     * All the add methods forward their arguments unchanged, index included. Range checks on the
     * index and any MetadataException come from the wrapped selection and pass through to the
     * caller.
     */
    public void addBusinessItem(BusinessItem businessItem) throws MetadataException
    {
        _dataSelection.addBusinessItem(businessItem);
    }

    public void addBusinessItem(int index, BusinessItem businessItem) throws MetadataException
    {
        _dataSelection.addBusinessItem(index, businessItem);
    }

    public void addBusinessRule(BusinessRule rule) throws MetadataException
    {
        _dataSelection.addBusinessRule(rule);
    }

    public void addBusinessRule(int index, BusinessRule rule) throws MetadataException
    {
        _dataSelection.addBusinessRule(index,rule);
    }

    public void addDataSource(DataSource dataSource) throws MetadataException
    {
        _dataSelection.addDataSource(dataSource);
    }

    public void addDataSource(int index, DataSource dataSource) throws MetadataException
    {
        _dataSelection.addDataSource(index, dataSource);
    }

    /**
     * The listener is added to the wrapped selection and not stored here. The matching
     * removeListener also goes to the wrapped selection, so adding and removing stay paired on the
     * same object.
     */
    public void addListener(PropertyChangeListener listener)
    {
        _dataSelection.addListener(listener);
    }

    /**
     * The role travels with the data item, so the wrapped selection decides how items are split by
     * role. getResultItems(Role) and getResultItemRole read that split back from the same object.
     */
    public void addResultItem(DataItem dataItem, Role role) throws MetadataException
    {
        _dataSelection.addResultItem(dataItem, role);
    }

    public void addResultItems(List<? extends DataItem> dataItems, Role role) throws MetadataException
    {
        _dataSelection.addResultItems(dataItems, role);
    }

    public void addStep(StepInterface step, Role stepRole) throws MetadataException
    {
        _dataSelection.addStep(step, stepRole);
    }

    /**
     * Computed entirely by the wrapped selection; the wrapper adds no version information of its
     * own.
     */
    public ModelVersion computeModelVersion() throws MetadataException
    {
        return _dataSelection.computeModelVersion();
    }

    /**
     * The boolean overload lets the caller say whether base models are searched. The one-argument
     * overload leaves that choice to the wrapped selection.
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
     * Returns the wrapped selection's copy directly, not a new wrapper around it. The copy
     * therefore has none of this class's behaviour: no cancel flag, and getEffectiveFilters is no
     * longer redirected to getFilters.
     */
    public DataSelection copy() throws MetadataException
    {
        return _dataSelection.copy();

    }

    /**
     * True when obj is the wrapped selection itself, so decorator.equals(wrapped) is true without
     * asking the wrapped object. Any other obj, the wrapper itself included, is compared by the
     * wrapped selection's own equals.
     */
    public boolean equals(Object obj)
    {
        if (_dataSelection == obj) {
            return true;
        }
        return _dataSelection.equals(obj);
    }

    /**
     * ID generation and the checks isIntraModelIDInUse and isLegalID all run against the wrapped
     * selection's model, so IDs stay unique within it.
     */
    public String generateIntraModelID(String proposedID)
    {
        return _dataSelection.generateIntraModelID(proposedID);
    }

    /**
     * The overload without a flag leaves it to the wrapped selection whether hidden stored
     * processes are included.
     */
    public List<StoredProcessInterface> getAvailableStoredProcesses() throws MetadataException
    {
        return _dataSelection.getAvailableStoredProcesses();
    }

    public List<StoredProcessInterface> getAvailableStoredProcesses(boolean includeHidden) throws MetadataException
    {
        return _dataSelection.getAvailableStoredProcesses(includeHidden);
    }

    /**
     * Model links such as the base model, business model and parent model are all read from the
     * wrapped selection, so the wrapper never appears as a parent or base.
     */
    public BusinessModel getBaseModel()
    {
        return _dataSelection.getBaseModel();
    }

    public List<String> getBaseModelIDs()
    {
        return _dataSelection.getBaseModelIDs();
    }

    /**
     * Looks up by ID in the wrapped selection. Behaviour for an unknown or null ID, and any
     * MetadataException, comes from there.
     */
    public BusinessItem getBusinessItemByID(String ID) throws MetadataException
    {
        return _dataSelection.getBusinessItemByID(ID);
    }

    public BusinessModel getBusinessModel()
    {
        return _dataSelection.getBusinessModel();
    }

    public BusinessRule getBusinessRuleByID(String ID) throws MetadataException
    {
        return _dataSelection.getBusinessRuleByID(ID);
    }

    /**
     * Raw List, as in the wrapped interface. The children belong to the wrapped selection and are
     * not wrapped here.
     */
    public List getChildren()
    {
        return _dataSelection.getChildren();
    }

    /**
     * The data locale and the computational locale are separate values. Only the computational
     * locale has a setter here, and it writes through to the wrapped selection.
     */
    public Locale getDataLocale()
    {
        return _dataSelection.getDataLocale();
    }

    public Locale getComputationalLocale()
    {
        return _dataSelection.getComputationalLocale();
    }

    public void setComputationalLocale(Locale locale) {
        _dataSelection.setComputationalLocale(locale);
    }

    public DataSource getDataSourceByID(String ID) throws MetadataException
    {
        return _dataSelection.getDataSourceByID(ID);
    }

    public List getDescendents()
    {
        return _dataSelection.getDescendents();
    }

    public String getDescription()
    {
        return _dataSelection.getDescription();
    }

    /**
     * The effective data sources and join path come from the wrapped selection, unlike the
     * effective filters below.
     */
    public List<DataSource> getEffectiveDataSources() throws MetadataException
    {
        return _dataSelection.getEffectiveDataSources();
    }

    /**
     * Returns the wrapped selection's getFilters list, not its getEffectiveFilters. On this
     * wrapper, getEffectiveFilters and getFilters therefore return the same result.
     */
    public List<FilterItem> getEffectiveFilters()
    {
        return _dataSelection.getFilters();
    }

    public List<Join> getEffectiveJoinPath() throws MetadataException
    {
        return _dataSelection.getEffectiveJoinPath();
    }

    /**
     * Effective result items, rules and sort order precedence all come straight from the wrapped
     * selection's effective getters.
     */
    public List<DataItem> getEffectiveResultItems()
    {
        return _dataSelection.getEffectiveResultItems();
    }

    public <T extends BusinessRule> List<T> getEffectiveRules(Class<T> type)
    {
        return _dataSelection.getEffectiveRules(type);
    }

    public List getEffectiveSortOrderPrecedence()
    {
        return _dataSelection.getEffectiveSortOrderPrecedence();
    }

    public String getEmptyDataFormat()
    {
        return _dataSelection.getEmptyDataFormat();
    }

    /**
     * The entity, prompt values and session are all those of the wrapped selection; the wrapper
     * holds none of its own.
     */
    public EntityInterface getEntity()
    {
        return _dataSelection.getEntity();
    }

  public PromptValuesInterface getPromptValues() {
    return _dataSelection.getPromptValues();
  }

    public String getFamilyStateDebugString()
    {
        return _dataSelection.getFamilyStateDebugString();
    }

    /**
     * <p>
     * Method getFilters().
     * </p>
     *
     * @return List<FilterItem>
     */
    public List<FilterItem> getFilters()
    {
        // Also supplies getEffectiveFilters, so a change to the wrapped filters shows up in both
        // getters.
        return _dataSelection.getFilters();
    }

    public String getID()
    {
        return _dataSelection.getID();
    }

    public String getIdentityString()
    {
        return _dataSelection.getIdentityString();
    }

    public StructureOfData getInputStructure()
    {
        return _dataSelection.getInputStructure();
    }

    public String getLabel()
    {
        return _dataSelection.getLabel();
    }

    public ModelVersion getLastPersistedModelVersion()
    {
        return _dataSelection.getLastPersistedModelVersion();
    }

    /**
     * Returns the wrapped selection's listener list, the same one that addListener and
     * removeListener on this wrapper change.
     */
    public List getListeners()
    {
        return _dataSelection.getListeners();
    }

    public IntelligentQueryMetadataServiceInterface getMetadataService()
    {
        return _dataSelection.getMetadataService();
    }

    /**
     * The boolean overload picks base-model inclusion by flag. The int overload passes its flags
     * bit set through unchanged, for the wrapped selection to read.
     */
    public <T> List<T> getObjects(boolean includeBaseModels, @Nonnull Class<T> type)
    {
        return _dataSelection.getObjects(includeBaseModels, type);
    }

    public <T> List<T> getObjects(int flags, Class<T> type)
    {
        return _dataSelection.getObjects(flags, type);
    }

    /**
     * Three overloads find objects based on a model object, a physical resource or a query. Each
     * overload forwards to the wrapped method of the same shape.
     */
    public <T extends BusinessModelObject> List<T> getObjectsBasedOn(BusinessModelObject baseObject, Class<T> type) throws MetadataException
    {
        return _dataSelection.getObjectsBasedOn(baseObject, type);
    }

    public <T extends BusinessModelObject> List<T> getObjectsBasedOn(PhysicalResource baseResource, Class<T> type) throws MetadataException
    {
        return _dataSelection.getObjectsBasedOn(baseResource, type);
    }

    /**
     * Only collects objects of the given type whose IDs the wrapped selection judges invalid. This
     * wrapper does no ID checks of its own.
     */
    public <T extends BusinessModelObject> List<T> getObjectsWithInvalidIDs(@Nonnull Class<T> type)
    {
        return _dataSelection.getObjectsWithInvalidIDs(type);
    }

    public BusinessModel getParentBusinessModel()
    {
        return _dataSelection.getParentBusinessModel();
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
     * Query properties are booleans keyed by BusinessQueryProperty. The getter and the setter
     * below share the wrapped selection's store.
     */
    public boolean getQueryProperty(BusinessQueryProperty prop)
    {
        return _dataSelection.getQueryProperty(prop);
    }

    public <T extends BusinessModelResource> List<T> getQueryResources(@Nonnull Class<T> type, int flags)
    {
        return _dataSelection.getQueryResources(type, flags);
    }

    /**
     * Validity, persistability and usability reasons, and the matching is* checks, are all judged
     * on the wrapped selection alone.
     */
    public List<Reason> getReasonsNotPersistable()
    {
        return _dataSelection.getReasonsNotPersistable();
    }

    public List<Reason> getReasonsNotValid()
    {
        return _dataSelection.getReasonsNotValid();
    }

    public List<Reason> getReasonsUnusable()
    {
        return _dataSelection.getReasonsUnusable();
    }

    public BusinessModelReferenceInfo getReferenceInfo()
    {
        return _dataSelection.getReferenceInfo();
    }

    public <T extends BusinessRule> List<T> getRelevantRules(Class<T> type)
    {
        return _dataSelection.getRelevantRules(type);
    }

    public <T> List<T> getResources(Class<T> type)
    {
        return _dataSelection.getResources(type);
    }

    public <T> List<T> getResources(Class<T> type, int flags)
    {
        return _dataSelection.getResources(type, flags);
    }

    /**
     * Throws MetadataException from the wrapped selection, for example when the item is not among
     * its result items.
     */
    public Role getResultItemRole(DataItem dataItem) throws MetadataException
    {
        return _dataSelection.getResultItemRole(dataItem);
    }

    public List<DataItem> getResultItems()
    {
        return _dataSelection.getResultItems();
    }

    public List<DataItem> getResultItems(Role withThisRole) throws MetadataException
    {
        return _dataSelection.getResultItems(withThisRole);
    }

    /**
     * The index comes from the wrapped selection. What it returns for an unknown ID is decided
     * there.
     */
    public int getResultSetIndex(String dataItemID)
    {
        return _dataSelection.getResultSetIndex(dataItemID);
    }

    /**
     * getter for selectedItems.
     *
     * @return selectedItems List&lt;SelectedItem&gt;.
     */
    public List<SelectedItem> getSelectedItems()
    {
        // The overload without a role returns all selected items. The role overload filters by
        // role and can throw MetadataException.
        return _dataSelection.getSelectedItems();
    }

    /**
     * getter for selectedItems.
     *
     * @param withThisRole Role
     * @return selectedItems List&lt;SelectedItem&gt;.
     */
    public List<SelectedItem> getSelectedItems(Role withThisRole) throws MetadataException
    {
        return _dataSelection.getSelectedItems(withThisRole);
    }

    /**
     * Server properties are resolved by the wrapped selection and can fail with MetadataException.
     */
    public ServerProperties getServerProperties() throws MetadataException
    {
        return _dataSelection.getServerProperties();
    }

    public SessionContextInterface getSession()
    {
        return _dataSelection.getSession();
    }

    public List<DataItem> getSolveOrderPrecedence()
    {
        return _dataSelection.getSolveOrderPrecedence();
    }

    /**
     * Sort criteria, sort direction, total type and total label are all keyed by a Role. Each
     * getter matches a setter further down that writes to the same wrapped state.
     */
    public List<Object> getSortCriteria(Role businessSortRole)
    {
        return _dataSelection.getSortCriteria(businessSortRole);
    }

    public BusinessQueryActionType getSortDirection(Role businessSortRole)
    {
        return _dataSelection.getSortDirection(businessSortRole);
    }

    public List getSortItems()
    {
        return _dataSelection.getSortItems();
    }

    public List<DataItem> getSortOrderPrecedence()
    {
        return _dataSelection.getSortOrderPrecedence();
    }

    /**
     * The step number is matched within the given step role. Range handling comes from the wrapped
     * selection.
     */
    public StepInterface getStep(int stepNumber, Role stepRole)
    {
        return _dataSelection.getStep(stepNumber, stepRole);
    }

    public List<StepInterface> getSteps(Role stepRole)
    {
        return _dataSelection.getSteps(stepRole);
    }

    public StructureOfData getStructure()
    {
        return _dataSelection.getStructure();
    }

    /**
     * typeOfTotal is a free string passed through unchanged; the wrapper does not check it.
     */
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

    /**
     * The unresolved resources, isUnresolved and the valid actions come from the wrapped
     * selection.
     */
    public List<BusinessModelResource> getUnresolvedResources()
    {
        return _dataSelection.getUnresolvedResources();
    }

    public List<BusinessQueryActionType> getValidActions()
    {
        return _dataSelection.getValidActions();
    }

    /**
     * Matches equals: a wrapper and the selection it wraps compare equal and also share a hash
     * code.
     */
    public int hashCode()
    {
        return _dataSelection.hashCode();
    }

    /**
     * Initializes the wrapped selection against the base model; the wrapper itself needs no setup.
     */
    public void initialize(BusinessModel baseModel)
    {
        _dataSelection.initialize(baseModel);
    }

    /**
     * Both overloads return the child created by the wrapped selection, without a wrapper. Its
     * events are not filtered by this class.
     */
    public LookThroughDataSelection insertNewChild(List aboveTheseChildren) throws MetadataException
    {
        return _dataSelection.insertNewChild(aboveTheseChildren);
    }

    public LookThroughDataSelection insertNewChild(LookThroughDataSelection currentChildDS) throws MetadataException
    {
        return _dataSelection.insertNewChild(currentChildDS);
    }

    public void insertResultItemsAt(DataItem dataItem, Role role, int index) throws MetadataException
    {
        _dataSelection.insertResultItemsAt(dataItem, role, index);
    }

    public void insertSelectedItemAt(SelectedItem item, int index) throws MetadataException
    {
        _dataSelection.insertSelectedItemAt(item, index);
    }

    /**
     * Action support and the axis-coalescing flag are read from the wrapped selection, and the
     * matching setters write back to it.
     */
    public boolean isActionSupported(BusinessQueryActionType actionType)
    {
        return _dataSelection.isActionSupported(actionType);
    }

    public boolean isDataSourceCompatible(DataSource dataSource)
    {
        return _dataSelection.isDataSourceCompatible(dataSource);
    }

    public boolean isIntraModelIDInUse(String ID)
    {
        return _dataSelection.isIntraModelIDInUse(ID);
    }

    public boolean isLegalID(String ID)
    {
        return _dataSelection.isLegalID(ID);
    }

    /**
     * Persistability, read-only state and validity all reflect the wrapped selection only.
     */
    public boolean isPersistable()
    {
        return _dataSelection.isPersistable();
    }

    public boolean isAxisValuesCoalesced()
    {

        return _dataSelection.isAxisValuesCoalesced();
    }

    public boolean isReadOnly()
    {
        return _dataSelection.isReadOnly();
    }

    public boolean isUnresolved()
    {
        return _dataSelection.isUnresolved();
    }

    public boolean isUsableInQuery()
    {
        return _dataSelection.isUsableInQuery();
    }

    public boolean isValid()
    {
        return _dataSelection.isValid();
    }

    /**
     * Label validity is judged by the wrapped selection's rules; setLabel later applies them
     * there.
     */
    public boolean isValidLabel(String label)
    {


        return _dataSelection.isValidLabel(label);
    }

    /**
     * Business groups added here, and the groups set later, live in the wrapped selection's group
     * lists that the group getters read.
     */
    public void addBusinessGroup(BusinessGroup businessGroup) throws MetadataException
    {


        _dataSelection.addBusinessGroup( businessGroup );
    }

    /**
     * Every new* factory method returns an object made by the wrapped selection. The wrapper keeps
     * no reference to what it creates.
     */
    public BusinessGroup newBusinessGroup( BusinessGroup.Type type ) throws MetadataException
    {


        return _dataSelection.newBusinessGroup( type );
    }

    public CompoundFilter newCompoundFilter() throws MetadataException
    {


        return _dataSelection.newCompoundFilter();
    }

    public RootDataItem newDataItem() throws MetadataException
    {


        return _dataSelection.newDataItem();
    }

    @Nonnull
    public List<DataItem> newDataItems(DataSource dataSource) throws MetadataException
    {
        return _dataSelection.newDataItems(dataSource);
    }

    @Nonnull
    public List<DataItem> newDataItems(DataSource dataSource, Properties options) throws MetadataException
    {
        return _dataSelection.newDataItems(dataSource, options);
    }

    /**
     * The overload with Properties passes its options through unchanged, for the wrapped selection
     * to read.
     */
    public RootDataItem newDataItem(PhysicalResource physicalResource) throws MetadataException
    {
        return _dataSelection.newDataItem(physicalResource);
    }

    public RootDataItem newDataItem(PhysicalResource physicalResource, Properties options) throws MetadataException
    {
        return _dataSelection.newDataItem(physicalResource, options);
    }

    public DataItemReference newDataItemReference(DataItem baseDataItem) throws MetadataException
    {
        return _dataSelection.newDataItemReference(baseDataItem);
    }

    public DataSourceCube newDataSourceCube(AccessPathToOlapData accessPath, Cube cube) throws MetadataException
    {
        return _dataSelection.newDataSourceCube(accessPath, cube);
    }

    public DataSourceCube newDataSourceCube(OlapServer server, OlapSchema schema, Cube cube) throws MetadataException
    {
        return _dataSelection.newDataSourceCube(server, schema, cube);
    }

    public DataSourceRelationalQuery newDataSourceRelationalQuery( BusinessQuery businessQuery ) throws MetadataException
    {
        return _dataSelection.newDataSourceRelationalQuery(businessQuery);
    }

    public DataSourceTable newDataSourceTable(AccessPath accessPath, Table table) throws MetadataException
    {
        return _dataSelection.newDataSourceTable( accessPath, table );
    }

    public DataSourceTable newDataSourceTable(RelationalServer server, RelationalSchema accessingSchema, Table table) throws MetadataException
    {
        return _dataSelection.newDataSourceTable( server, accessingSchema, table );
    }

    public DataSourceTable newDataSourceTable(@NonNull String reposName, @NonNull String serverName, @NonNull String accessingSchemaName, @NonNull String tableName) throws MetadataException
    {
        return _dataSelection.newDataSourceTable( reposName, serverName, accessingSchemaName, tableName);
    }

    public DataSourceTable newDataSourceTable(@NonNull String serverName, @NonNull String accessingSchemaName, @NonNull String tableName) throws MetadataException
    {
        return _dataSelection.newDataSourceTable( serverName, accessingSchemaName, tableName);
    }

    /**
     * The cube overloads follow the same pattern as the table ones, with and without a repository
     * name.
     */
    public DataSourceCube newDataSourceCube(@NonNull String reposName, @NonNull String serverName, @NonNull String schemaName, @NonNull String cubeName) throws MetadataException
    {
        return _dataSelection.newDataSourceCube(reposName, serverName, schemaName, cubeName);
    }

    public DataSourceCube newDataSourceCube(@NonNull String serverName, @NonNull String schemaName, @NonNull String cubeName) throws MetadataException
    {
        return _dataSelection.newDataSourceCube(serverName, schemaName, cubeName);
    }

    public DrillThroughToDetail newDrillThroughToDetail() throws MetadataException
    {
        return _dataSelection.newDrillThroughToDetail();
    }

    public FilterItem newFilterItem() throws MetadataException
    {
        return _dataSelection.newFilterItem();
    }

    public Governing newGoverning() throws MetadataException
    {
        return _dataSelection.newGoverning();
    }

    public Join newJoin() throws MetadataException
    {
        return _dataSelection.newJoin();
    }

    public Prompt newPrompt() throws MetadataException
    {
        return _dataSelection.newPrompt();
    }

    public RunStoredProcess newRunStoredProcess() throws MetadataException
    {
        return _dataSelection.newRunStoredProcess();
    }

    /**
     * Forwards the event to the wrapped selection unless it is a
     * {@link LookThroughDataSelection}.
     *
     * @param evt PropertyChangeEvent
     */
    public void propertyChange(PropertyChangeEvent evt)
    {

        // Events reach here because the constructor registered this wrapper as a listener. An
        // event is forwarded only when the wrapped selection is not a LookThroughDataSelection;
        // otherwise it is dropped.
        if ( ! (_dataSelection instanceof LookThroughDataSelection)){
            _dataSelection.propertyChange(evt);
        }
    }


    /**
     * Returns whatever list the wrapped selection reports for the removal. The wrapper does no
     * cleanup of its own.
     */
    public List<BusinessItem> removeBusinessItem(BusinessItem businessItem) throws MetadataException
    {
        return _dataSelection.removeBusinessItem(businessItem);
    }

    public List<BusinessRule> removeBusinessRule(BusinessRule rule) throws MetadataException
    {
        return _dataSelection.removeBusinessRule(rule);
    }

    /**
     * Child removal, including removal with collapse, runs entirely on the wrapped selection's
     * child list.
     */
    public void removeChild(BusinessModel child)
    {

        _dataSelection.removeChild(child);
    }

    public void removeChildAndCollapse(LookThroughDataSelection childDS) throws MetadataException
    {

        _dataSelection.removeChildAndCollapse(childDS);
    }


    public List<BusinessModelObject> removeDataSource(DataSource dataSource) throws MetadataException
    {
        return _dataSelection.removeDataSource(dataSource);
    }

    /**
     * Removes the listener from the wrapped selection, which is where addListener put it.
     */
    public void removeListener(PropertyChangeListener listener)
    {
        _dataSelection.removeListener(listener);
    }

    public void removeResultItem(DataItem dataItem) throws MetadataException
    {
        _dataSelection.removeResultItem(dataItem);
    }

    public void removeResultItems(List<? extends DataItem> dataItems) throws MetadataException
    {
        _dataSelection.removeResultItems(dataItems);
    }

    public void removeSelectedItem(SelectedItem item) throws MetadataException
    {
        _dataSelection.removeSelectedItem(item);
    }

    public void removeStep(int stepNumber, Role stepRole) throws MetadataException
    {
        _dataSelection.removeStep(stepNumber, stepRole);
    }

    /**
     * All four replaceResource overloads forward in full. The model and recursive arguments reach
     * the wrapped selection as given.
     */
    public void replaceResource(BusinessModelResource oldResource, BusinessModelResource newResource) throws MetadataException
    {
        _dataSelection.replaceResource(oldResource, newResource);
    }

    public void replaceResource(BusinessModelResource oldResource, BusinessModelResource newResource, boolean recursive) throws MetadataException
    {
        _dataSelection.replaceResource(oldResource, newResource, recursive);
    }

    public void replaceResource(BusinessModelResource oldResource, BusinessModelResource newResource, BusinessModel model) throws MetadataException
    {
        _dataSelection.replaceResource(oldResource, newResource, model);
    }

    public void replaceResource(BusinessModelResource oldResource, BusinessModelResource newResource, BusinessModel model, boolean recursive) throws MetadataException
    {
        _dataSelection.replaceResource(oldResource, newResource, model, recursive);
    }

    /**
     * The strategy class name comes from the wrapped selection, not from this wrapper's class.
     */
    public String retrieveStrategyClassName()
    {
        return _dataSelection.retrieveStrategyClassName();
    }

    public void setActionSupported(BusinessQueryActionType actionType, boolean actionSupported) throws MetadataException
    {
        _dataSelection.setActionSupported(actionType, actionSupported);
    }

    /**
     * Replaces the business items in the wrapped selection; getBusinessItemByID then searches the
     * new list there.
     */
    public void setBusinessItems(List<BusinessItem> businessItemsToSet) throws MetadataException
    {
        _dataSelection.setBusinessItems(businessItemsToSet);
    }

    public void setDescription(String description)
    {
        _dataSelection.setDescription(description);
    }

    public void setEmptyDataFormat(String replacementString) throws MetadataException
    {

        _dataSelection.setEmptyDataFormat(replacementString);
    }

    /**
     * Both getFilters and getEffectiveFilters on this wrapper read what is set here, since both
     * return the wrapped selection's getFilters.
     */
    public void setFilters(List<? extends FilterItem> filters) throws MetadataException
    {

        _dataSelection.setFilters(filters);
    }

    public void setID(String strID) throws MetadataException
    {

        _dataSelection.setID(strID);
    }

    public void setLabel(String label) throws MetadataException
    {

        _dataSelection.setLabel(label);
    }

    public void setQueryProperty(BusinessQueryProperty prop, boolean value) throws MetadataException
    {

        _dataSelection.setQueryProperty(prop, value);
    }

    /**
     * Read-only state is set on the wrapped selection, so isReadOnly on either object reports it.
     */
    public void setReadOnly()
    {

        _dataSelection.setReadOnly();
    }

    public void setResultItemRole(DataItem dataItem, Role role) throws MetadataException
    {

        _dataSelection.setResultItemRole(dataItem, role);
    }

    /**
     * Sets the result items without a role. Use setResultItemRole or addResultItem to assign
     * roles.
     */
    public void setResultItems(List<? extends DataItem> dataItems) throws MetadataException
    {

        _dataSelection.setResultItems(dataItems);
    }

    public void setSelectedItems(List<? extends SelectedItem> newSelectedItems) throws MetadataException
    {


        _dataSelection.setSelectedItems(newSelectedItems);
    }

    public void setSolveOrderPrecedence(List<? extends DataItem> solveOrderPrecedence) throws MetadataException
    {


        _dataSelection.setSolveOrderPrecedence(solveOrderPrecedence);
    }

    /**
     * The raw List of sort criteria is passed through without checks on its element types.
     */
    public void setSortCriteria(List sortCriteria, Role businessSortRole) throws MetadataException
    {


        _dataSelection.setSortCriteria(sortCriteria, businessSortRole);
    }

    public void setSortDirection(BusinessQueryActionType sortDirection, Role businessSortRole) throws MetadataException
    {


        _dataSelection.setSortDirection(sortDirection, businessSortRole);
    }

    public void setSortOrderPrecedence(List<? extends DataItem> sortOrderPrecedence) throws MetadataException
    {


        _dataSelection.setSortOrderPrecedence(sortOrderPrecedence);
    }

    public void setSteps(List<StepInterface> steps, Role stepRole) throws MetadataException
    {


        _dataSelection.setSteps(steps, stepRole);
    }

    public void setTotalLabel(String totalLabel, Role businessTotalRole, String typeOfTotal) throws MetadataException
    {


        _dataSelection.setTotalLabel(totalLabel, businessTotalRole, typeOfTotal);
    }

    /**
     * Total location, mode and the axis-coalescing flag have setters that declare no
     * MetadataException, unlike most setters here.
     */
    public void setTotalLocation(BusinessQueryTotalLocationType totalLocation)
    {


        _dataSelection.setTotalLocation(totalLocation);
    }

    public void setTotalMode(BusinessQueryTotalModeType totalMode)
    {


        _dataSelection.setTotalMode(totalMode);
    }

    public void setAxisValuesCoalesced(boolean coalescedIndicator)
    {

        _dataSelection.setAxisValuesCoalesced(coalescedIndicator);
    }

    public void setTotalType(String totalingType, Role businessTotalRole) throws MetadataException
    {


        _dataSelection.setTotalType(totalingType, businessTotalRole);
    }

    /**
     * Prints the wrapped selection's text, so the wrapper cannot be told apart from it in logs.
     */
    public String toString()
    {


        return _dataSelection.toString();
    }

    /**
     * Serialization is the wrapped selection's own. The wrapper adds no element or attribute to
     * show it was present.
     */
    public Element write(Element parentElement) throws MetadataException
    {


        return _dataSelection.write(parentElement);
    }

    /**
     * The indentation width is passed through unchanged to the wrapped selection's XML writer.
     */
    public String toXML(int spacesPerIndentation) throws MetadataException
    {

        return _dataSelection.toXML(spacesPerIndentation);
    }
    /*
    * Unregisters this query from cancel support and disposes
    * the wrapped data selection.
    */
    public void dispose()
    {
      // Unregisters from cancel support first, so this query is no longer listed there once its
      // selection is disposed.
      CancelQuerySupport.unRegisterQuery( this );
      _dataSelection.dispose();
    }

    /**
     * Declared final, so a subclass cannot change how the disposed state is reported; it always
     * reads the wrapped selection's state.
     */
    public final boolean hasBeenDispose(){
      return  _dataSelection.hasBeenDispose();
    }


  /**
   * Creates the object through the wrapped selection, like the other factory methods.
   */
  public RequiredDataSources newRequiredDataSources() throws MetadataException {


    return  _dataSelection.newRequiredDataSources();
  }

  /**
   * Set once from the default in CancelQuerySupport when each wrapper is built; a later change to
   * that default does not affect existing wrappers.
   */
  boolean _cancelEnabled = CancelQuerySupport.isCancelQueryEnabledByDefault();
    /**
     * The getter returns only the local flag. Passing true just sets the flag; it does not
     * register this query with CancelQuerySupport.
     */
    public boolean isCancelEnabled(){ return _cancelEnabled ; }; public void setCancelEnabled( boolean enable ){
      // Turning cancel off unregisters this query before the flag is cleared. If the query was
      // never registered, the unregister call is still made.
      if( ! enable ){
        //clean up the registration if cancel is being turned off.
        CancelQuerySupport.unRegisterQuery(this);
      }
      _cancelEnabled = enable;
    }

  /**
   * Queries are stored by the wrapped selection; the wrapper keeps no list of them.
   */
  public void setQueries(List<? extends BusinessQuery> queries) throws MetadataException { _dataSelection.setQueries(queries);}
  public List<BusinessQuery> getQueries() throws MetadataException { return _dataSelection.getQueries();}
  /**
   * The query overload of getObjectsBasedOn, forwarded like the others.
   */
  public <T extends BusinessModelObject> List<T> getObjectsBasedOn(BusinessQuery  query, Class<T> type) throws MetadataException{ return  _dataSelection.getObjectsBasedOn(query, type) ;}
  
  /**
   * Cascade and association rules, and the association matrix, are created by the wrapped
   * selection. The cascade rule set is read from there as well.
   */
  public FilterCascadeRule newFilterCascadeRule() throws MetadataException
  {
    return _dataSelection.newFilterCascadeRule();
  }
  /**
   * Method newAssociationRule().
   *
   * @return AssociationRule
   */
  public AssociationRule newAssociationRule() throws MetadataException
  {
    return _dataSelection.newAssociationRule();
  }

  public LasrRule newLasrRule() throws MetadataException
  {
    return _dataSelection.newLasrRule();
  }

  /**
   * The varargs become an array passed as is; calling with no properties passes an empty array.
   */
  public ExportRule newExportRule(ExportType usage, ExportProperties...properties) throws MetadataException
  {
    return _dataSelection.newExportRule(usage, properties);
  } 

  /**
   * The overload with a LasrType passes the usage through; the one without it lets the wrapped
   * selection choose.
   */
  public LasrRule newLasrRule(LasrType usage) throws MetadataException
  {
      return _dataSelection.newLasrRule(usage);
  }
  
  public AssociationMatrix newAssociationMatrix() throws MetadataException
  {
    
    return _dataSelection.newAssociationMatrix();
  }
  
  public CascadeRuleSet getCascadeRuleSet() throws MetadataException
  {
    
    return _dataSelection.getCascadeRuleSet();
  }
  /**
   * Unlike write(Element), this overload takes write options and returns a map from the wrapped
   * selection. The map is handed back without change.
   */
  public Map<String, Object>write(@Nonnull Element parentElement, Map<QueryWriteOption, Object> writeOptions) throws MetadataException 
  {
    return _dataSelection.write(parentElement, writeOptions);
  }

  /**
   * Map folder queries run against the wrapped selection's folder tree.
   */
  public List<BusinessItem> getBusinessItemsNotInMapFolders() throws MetadataException
  {
    return _dataSelection.getBusinessItemsNotInMapFolders();
  }

  public MapFolder getMapFolderContaining( BusinessItem item ) throws MetadataException
  {
    return _dataSelection.getMapFolderContaining( item );
  }

  public MapFolder getRootMapFolder() throws MetadataException
  {
    return _dataSelection.getRootMapFolder();
  }

  public void removeBusinessGroup( BusinessGroup businessGroup ) throws MetadataException {
    _dataSelection.removeBusinessGroup( businessGroup );
  }

  /**
   * Replaces the group list in the wrapped selection. The effective and containing group queries
   * that follow read from it.
   */
  public void setGroups( List<BusinessGroup> group ) throws MetadataException {  
    _dataSelection.setGroups( group );
  }

  public List<BusinessGroup> getGroups() {
    return _dataSelection.getGroups();
  }

  public List<BusinessGroup> getEffectiveGroups() {    
    return _dataSelection.getEffectiveGroups();
  }

  public List<BusinessGroup> getEffectiveGroupsByType( BusinessGroup.Type type ) {
    return _dataSelection.getEffectiveGroupsByType( type );
  }

  /**
   * The type argument narrows the match to one group type; the one-argument overload applies no
   * type filter here.
   */
  public List<BusinessGroup> getEffectiveGroupsContaining( BusinessModelObject bi, BusinessGroup.Type type ) {
    return _dataSelection.getEffectiveGroupsContaining( bi, type );
  }

  public List<BusinessGroup> getEffectiveGroupsContaining( BusinessModelObject bi ) {
    return _dataSelection.getEffectiveGroupsContaining( bi );
  }

  public List<BusinessGroup> getGroupsContaining( BusinessModelObject bmObject, BusinessGroup.Type type ) {
    return _dataSelection.getGroupsContaining( bmObject, type );
  }

  /**
   * This uses a TotalingType rather than the string that setTotalType takes. Both are keyed by the
   * same total role and stored in the wrapped selection.
   */
  public void setTotalingType( TotalingType totalingType, Role businessTotalRole ) throws MetadataException {
    _dataSelection.setTotalingType( totalingType, businessTotalRole );
  }

  public TotalingType getTotalingType( Role businessTotalRole ) {
    return _dataSelection.getTotalingType( businessTotalRole );
  }
}
