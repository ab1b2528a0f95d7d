/*
 * Serves the filter workspace as an RMI remote object exported through SSL socket factories. Each
 * call takes the caller's SessionInfo and does one of two things. It either asks that session's
 * DynamicViewFactory for metadata (warranty types, data sources, data types, selection attributes
 * and their defaults, product build options), or it builds one command and returns its execute()
 * result cast to the expected type. Copy, delete and access checks first fetch the filter or its
 * components and act on what comes back. Instance state is limited to a listener helper, so remote
 * calls share no working data.
 */
package com.ralnoro.analytics.mfg.warranty.core.filter;

import com.ralnoro.analytics.mfg.warranty.core.RemoteWarrantyAnalysisApplicationImpl;
import com.ralnoro.analytics.mfg.warranty.core.dview.DynamicViewFactory;
import com.ralnoro.analytics.mfg.warranty.core.lookup.FetchLookupMetaDataAttributesCommand;
import com.ralnoro.analytics.mfg.warranty.core.lookup.FetchOtherLookupMetaDataAttributesCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseFieldHolder;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.RetrievalFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.UserIdentity;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.ValidatedInputFields;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.event.client.WarehouseRefreshEvent;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.ComplexDataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelection;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelectionHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelectionType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSource;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSourceGroup;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DiskUsageHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.ImportFilterResult;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.FilterSubset;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.ProductBuildOptionVariableTableMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.RemoteFilterWorkspaceInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.SimpleDataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.SubsettingDataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.WorkspaceFlag;
import com.ralnoro.apps.session.RemoteSession;
import com.ralnoro.apps.session.server.RemoteListenerHelper;
import com.ralnoro.net.ssl.SSLRMISocketFactories;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class RemoteFilterWorkspaceImpl
        extends UnicastRemoteObject
        implements RemoteFilterWorkspaceInterface {
    private static final long serialVersionUID = 16448L;


    /**
     * Posts a WarehouseRefreshEvent of the initiating session to the application's clients.
     */
    public static void fireWarehouseRefreshEvent(SessionInfo initiatedBy, Collection dataSources)
    throws WarrantyException {
        // Both the session and its user identity are read from initiatedBy, so a null initiatedBy
        // throws NullPointerException here before any event is posted.
        WarehouseRefreshEvent event =
            new WarehouseRefreshEvent(initiatedBy, dataSources, initiatedBy.getUserIdentity());
        RemoteWarrantyAnalysisApplicationImpl.getInstance().postEvent(event);
    }


    public RemoteFilterWorkspaceImpl()
    throws RemoteException {
        // The UnicastRemoteObject constructor exports this object using the port, client socket
        // factory and server socket factory that SSLRMISocketFactories holds for this class.
        super(
            SSLRMISocketFactories.getInstance().getPortForClass(0, RemoteFilterWorkspaceImpl.class),
            SSLRMISocketFactories.getInstance().getRMIClientSocketFactoryForClass(RemoteFilterWorkspaceImpl.class),
            SSLRMISocketFactories.getInstance().getRMIServerSocketFactoryForClass(RemoteFilterWorkspaceImpl.class));
    }

    @Override
    public List getWarrantyTypes(SessionInfo sessionInfo)
    throws WarrantyException {
        // The metadata calls down to getProductBuildOptions each look up the DynamicViewFactory
        // for the given session and return its answer unchanged; this class keeps no cache of its
        // own.
        return DynamicViewFactory.getInstance(sessionInfo).getWarrantyTypes();
    }


    @Override
    public List getDataSourceGroups(SessionInfo sessionInfo)
    throws WarrantyException {
        return DynamicViewFactory.getInstance(sessionInfo).getDataSourceGroups();
    }


    @Override
    public List getDataSources(SessionInfo sessionInfo, DataSourceGroup dataSourceGroup)
    throws WarrantyException {
        return DynamicViewFactory.getInstance(sessionInfo).getDataSources(dataSourceGroup);
    }


    @Override
    public List getDataSources(SessionInfo sessionInfo)
    throws WarrantyException {
        return DynamicViewFactory.getInstance(sessionInfo).getDataSources();
    }


    @Override
    public List getDataTypes(SessionInfo si, DataSource ds, DataSelectionType dsType)
    throws WarrantyException {
        return DynamicViewFactory.getInstance(si).getDataTypes(ds, dsType);
    }


    @Override
    public InputFieldHolder getDataSelectionAttributes(SessionInfo sessionInfo, DataType dataType)
    throws WarrantyException {
        // The plain attribute view passes false for all three flags;
        // getDataSelectionAttributeDefaultValues calls the same factory method with false, true,
        // true, and that difference is all that separates the two views.
        return DynamicViewFactory.getInstance(sessionInfo).getDataSelectionAttributes(dataType, false, false, false);
    }

    @Override
    public BaseFieldHolder getLookupTableAttributes(SessionInfo sessionInfo, DataType dataType)
    throws WarrantyException {
        // Lookup metadata comes from a command rather than the view factory; execute() returns
        // Object, so the cast throws ClassCastException if the command yields any other type.
        FetchLookupMetaDataAttributesCommand cmd = new FetchLookupMetaDataAttributesCommand(sessionInfo, dataType);
        return (BaseFieldHolder) cmd.execute();
    }

    @Override
    public BaseFieldHolder getOtherLookupTableAttributes(SessionInfo sessionInfo)
    throws WarrantyException {
        FetchOtherLookupMetaDataAttributesCommand cmd = new FetchOtherLookupMetaDataAttributesCommand(sessionInfo);
        return (BaseFieldHolder) cmd.execute();
    }


    @Override
    public ValidatedInputFields validateDataSelectionAttributeValues(SessionInfo sessionInfo, List attributes)
    throws WarrantyException {
        // Validation is wholly delegated to the session's factory; this method adds no checks of
        // its own.
        return DynamicViewFactory.getInstance(sessionInfo).validateInputFieldValues(attributes);
    }


    @Override
    public InputFieldHolder getDataSelectionAttributeDefaultValues(SessionInfo sessionInfo, DataType dataType)
    throws WarrantyException {
        return DynamicViewFactory.getInstance(sessionInfo).getDataSelectionAttributes(dataType, false, true, true);
    }


    @Override
    public void updateDataSelectionAttributeDefaultValues(SessionInfo sessionInfo,
                                                          DataType dataType,
                                                          List attributes)
    throws WarrantyException {
        // Defaults are written through the same per-session factory that
        // getDataSelectionAttributeDefaultValues reads from.
        DynamicViewFactory.getInstance(sessionInfo).updateDataSelectionAttributeDefaultValues(dataType, attributes);
    }


    @Override
    public List getProductBuildOptions(SessionInfo si,
                                       ProductBuildOptionVariableTableMetadata pboVarTableMeta,
                                       List pboVarTableRows)
    throws WarrantyException {
        return DynamicViewFactory.getInstance(si).getProductBuildOptions(pboVarTableMeta, pboVarTableRows);
    }


    @Override
    public DataSelectionHolder newDataSelection(SessionInfo sessionInfo, DataSelectionType dsType)
    throws WarrantyException {
        // This uses the three-argument command constructor with a null middle argument; the
        // DataType overload below uses the two-argument form instead.
        NewDataSelectionObjectCommand cmd = new NewDataSelectionObjectCommand(sessionInfo, null, dsType);
        return (DataSelectionHolder) cmd.execute();
    }


    @Override
    public DataSelectionHolder newDataSelection(SessionInfo sessionInfo, DataType dataType)
    throws WarrantyException {
        NewDataSelectionObjectCommand cmd = new NewDataSelectionObjectCommand(sessionInfo, dataType);
        return (DataSelectionHolder) cmd.execute();
    }


    @Override
    public SimpleDataFilter newSimpleDataFilter(SessionInfo sessionInfo)
    throws WarrantyException {
        // The filter is only built in memory with the filter-workspace flag, and the session is
        // not used; addDataFilter is what stores a filter and returns its ID.
        return new SimpleDataFilter(WorkspaceFlag.FILTER_WORKSPACE);
    }


    @Override
    public ComplexDataFilter newComplexDataFilter(SessionInfo sessionInfo)
    throws WarrantyException {
        return new ComplexDataFilter(WorkspaceFlag.FILTER_WORKSPACE);
    }


    @Override
    public ID addDataFilter(SessionInfo sessionInfo, DataFilter f)
    throws WarrantyException {
        // The returned ID is the one the update, copy, access and delete calls take to address
        // this filter later.
        PersistDataFilterCommand cmd = new PersistDataFilterCommand(sessionInfo, f);
        return (ID) cmd.execute();
    }

    @Override
    public void updateDataFilterDefinition(SessionInfo sessionInfo, DataFilter f)
    throws WarrantyException {
        // The command constructor rejects a filter that is null or has a null ID, and rejects a
        // definition update of a subsetting filter, each with IllegalArgumentException before any
        // task runs.
        UpdateDataFilterCommand cmd =
            new UpdateDataFilterCommand(sessionInfo, f, UpdateDataFilterCommand.DEFINITION);
        cmd.execute();
    }

    /**
     * Sets an existing data filter (of ID dataFilterId) to the definition of the data filter given.
     */
    @Override
    public void updateDataFilterDefinition(SessionInfo sessionInfo, DataFilter f, ID dataFilterId)
    throws WarrantyException {
        // The caller's filter object is changed in place: its ID is overwritten before the update,
        // so afterwards it carries dataFilterId.
        f.setId(dataFilterId);
        updateDataFilterDefinition(sessionInfo, f);
    }

    @Override
    public void updateDataFilterDescription(SessionInfo sessionInfo, DataFilter f)
    throws WarrantyException {
        // Description updates skip the subsetting check that definition updates apply, so a
        // subsetting filter's description can still be changed.
        UpdateDataFilterCommand cmd =
            new UpdateDataFilterCommand(sessionInfo, f, UpdateDataFilterCommand.DESCRIPTION);
        cmd.execute();
    }


    @Override
    public ID copyDataFilter(SessionInfo sessionInfo, ID id)
    throws WarrantyException {
        // first fetch the filter, then copy the filter
        BaseCommand cmd = new FetchDataFilterCommand(sessionInfo, id);
        // The two failures are reported differently: a missing filter gives NO_SUCH_OBJECT_ERROR,
        // while a filter outside the filter workspace is treated as a caller error and gives
        // IllegalArgumentException.
        DataFilter f = (DataFilter) cmd.execute();
        if (f == null) {
            throw new WarrantyException(ErrorCode.NO_SUCH_OBJECT_ERROR);
        }
        if (f.isInFilterWorkspace() == false) {
            throw new IllegalArgumentException("This method is to be used only for copying data filters"
                                               + " in the data filter workspace, received: " + f);
        }
        // The copy is placed in the filter workspace, and the returned ID is that of the new
        // filter, not of the source.
        cmd = new CopyDataFilterCommand(sessionInfo, f, WorkspaceFlag.FILTER_WORKSPACE, null);
        return (ID) cmd.execute();
    }
    
    /**
     * Imports a data filter (one that the user may see, e.g. another user's shared data selection):
     * a copy of it in the user's filter workspace. The result holds no new ID when there is no such
     * filter or the copy fails.
     */
    @Override
    public ImportFilterResult importFilter(SessionInfo sessionInfo, ID dataFilterId)
    throws WarrantyException {
        // newId stays null when the fetch returns null and when either command throws
        // WarrantyException, which is logged and swallowed. For example, an unknown ID yields a
        // result of (dataFilterId, null) instead of an exception. Only WarrantyException is
        // caught; other exceptions still propagate. Unlike copyDataFilter, no workspace check is
        // made on the fetched filter.
        ID newId = null;
        try {
            DataFilter f = (DataFilter) new FetchDataFilterCommand(sessionInfo, dataFilterId).execute();
            if (f != null) {
                newId = (ID) new CopyDataFilterCommand(sessionInfo, f, WorkspaceFlag.FILTER_WORKSPACE, null).execute();
            }
        }
        catch (WarrantyException e) {
            Logger.getLogger(RemoteFilterWorkspaceImpl.class.getName()).error("Failed to import data filter " + dataFilterId, e);
        }
        return new ImportFilterResult(dataFilterId, newId);
    }

    @Override
    public List<ImportFilterResult> importFilters(SessionInfo sessionInfo, List<ID> dataFilterIds)
    throws WarrantyException {
        // One result is made per input ID, in input order, and an ID listed twice is imported
        // twice; a null list throws NullPointerException.
        List<ImportFilterResult> results = new ArrayList<ImportFilterResult>();
        for (ID id : dataFilterIds) {
            results.add(importFilter(sessionInfo, id));
        }
        return results;
    }

    /**
     * Gets the data filter.
     * @param sessionInfo the sessionInfo
     * @param id the id
     * @return the data filter
     * @throws RemoteException the remote exception
     * @throws WarrantyException the warranty exception
     * @see com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.RemoteFilterWorkspaceInterface#getDataFilter(com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo, com.ralnoro.analytics.mfg.warranty.coreapi.client.ID)
     */
    @Override
    public DataFilter getDataFilter(SessionInfo sessionInfo, ID id)
    throws WarrantyException {
        // Whatever the fetch command yields is returned as is; copyDataFilter and deleteDataFilter
        // treat a null result as no such filter.
        BaseCommand cmd = new FetchDataFilterCommand(sessionInfo, id);
        return (DataFilter)cmd.execute();
    }


    @Override
    public List getDataFilters(SessionInfo sessionInfo, RetrievalFilter rf)
    throws WarrantyException {
        // This returns descriptors rather than full filters; the retrieval filter decides which
        // descriptors are included.
        FetchDataFilterDescriptorCommand cmd = new FetchDataFilterDescriptorCommand(sessionInfo, rf);
        return (List) cmd.execute();
    }

    @Override
    public List getAllDataFilters(SessionInfo sessionInfo) throws WarrantyException {
    	// Fetch the descriptors of product, claim, simple and complex data filters across all namespaces
    	List ftypes = new ArrayList(4);
    	// SUBSETTING is not among the four listed types, so descriptors of subsetting filters are
    	// not fetched here.
    	ftypes.add(DataFilterType.PRODUCT);
    	ftypes.add(DataFilterType.CLAIM);
    	ftypes.add(DataFilterType.SIMPLE);
    	ftypes.add(DataFilterType.COMPLEX);

        DataFilterAttributeFilter af = new DataFilterAttributeFilter(DataFilterAttributeFilter.SEARCH_ACROSS_NAMESPACES,
        		ftypes,null);
        FetchDataFilterDescriptorCommand cmd = new FetchDataFilterDescriptorCommand(sessionInfo, af);
        List dataFilters = (List) cmd.execute();
    	return dataFilters;
    }

    @Override
    public List getDataFilterComponents(SessionInfo sessionInfo, ID id)
    throws WarrantyException {
        // The three overloads take one ID, a list of IDs or a filter object, and each passes its
        // argument to the matching command constructor; isDataFilterAccessible relies on the ID
        // form.
        FetchDataFilterComponentsCommand cmd = new FetchDataFilterComponentsCommand(sessionInfo, id);
        return  (List)cmd.execute();
    }


    @Override
    public List getDataFilterComponents(SessionInfo sessionInfo, List filterIds)
    throws WarrantyException {
        FetchDataFilterComponentsCommand cmd = new FetchDataFilterComponentsCommand(sessionInfo, filterIds);
        return  (List)cmd.execute();
    }


    @Override
    public List getDataFilterComponents(SessionInfo sessionInfo, DataFilter f)
    throws WarrantyException {
        FetchDataFilterComponentsCommand cmd = new FetchDataFilterComponentsCommand(sessionInfo, f);
        return (List) cmd.execute();
    }

    @Override
    public void deleteDataFilter(SessionInfo sessionInfo, ID id)
    throws WarrantyException {
        // first fetch the filter, then delete the filter
        BaseCommand cmd = new FetchDataFilterCommand(sessionInfo, id);
        // Deleting an unknown ID is a silent no-op, unlike copyDataFilter, which throws; the false
        // flag passed to the delete command is the same on every call.
        DataFilter f = (DataFilter) cmd.execute();
        if (f != null) {
            cmd = new DeleteDataFilterCommand(sessionInfo, f, false);
            cmd.execute();
        }
    }

    @Override
    public String getAttributeValueString(SessionInfo si,
                                          ID dataFilterId,
                                          ID attributeId,
                                          boolean isMergedAttribute,
                                          List copiedDrillIndices)
    throws WarrantyException {
        // The merged-attribute flag and the copied drill indices go straight to the command, whose
        // result is cast to String.
        FetchDataFilterAttributeStringCommand cmd =
            new FetchDataFilterAttributeStringCommand(si, dataFilterId, attributeId, isMergedAttribute, copiedDrillIndices);
        return (String) cmd.execute();
    }


    @Override
    public DiskUsageHolder getUsersDiskUsage(SessionInfo sessionInfo, UserIdentity user)
    throws WarrantyException {
        // The disk usage, data set info and data set usage calls each take the queried user as a
        // parameter separate from the session and run one command for it.
        FetchUserDiskUsageCommand command = new FetchUserDiskUsageCommand(sessionInfo, user);
        return (DiskUsageHolder) command.execute();
    }
    
    @Override
    public List getDataSetInfo(SessionInfo sessionInfo, UserIdentity user)
    throws WarrantyException {
        FetchDataSetInfoCommand command = new FetchDataSetInfoCommand(sessionInfo, user);
        List datasets = (List) command.execute();
        return datasets;  
    }
    
    @Override
    public List getDataSetUsage(SessionInfo sessionInfo, UserIdentity user, FilterSubset fs)
    throws WarrantyException {
        // The FilterSubset argument goes to the command together with the user, narrowing the
        // usage lookup.
        FetchDataSetUsageCommand command = new FetchDataSetUsageCommand(sessionInfo, user, fs);
        List dataSetUsage = (List) command.execute();
        return dataSetUsage;
    }
    
    @Override
    public void deleteFilterSubsets(SessionInfo sessionInfo, List filterSubsets)
    throws WarrantyException {
    	// All the given subsets are handed to a single command, so they are deleted in one
    	// execution.
    	DeleteFilterSubsetCommand cmd = new DeleteFilterSubsetCommand(sessionInfo, filterSubsets);
    	cmd.execute();    	
    }
    
    /**
     * A data filter is accessible when each of its data selections and subsetting components is
     * (an unknown filter is not).
     */
    @Override
    public boolean isDataFilterAccessible(SessionInfo sessionInfo, ID dataFilterId)
    throws WarrantyException {
        // A null or empty component list counts as inaccessible; this is how an unknown filter is
        // ruled out.
        List components = getDataFilterComponents(sessionInfo, dataFilterId);
        if (components == null || components.isEmpty()) {
            return false;
        }
        // Only DataSelection and SubsettingDataFilter components are tested, so a component of any
        // other type neither grants nor denies access. For example, a list holding an accessible
        // selection followed by an inaccessible subsetting filter returns false at the second
        // element.
        for (Object component : components) {
            if ((component instanceof DataSelection && !((DataSelection) component).isAccessible())
                || (component instanceof SubsettingDataFilter && !((SubsettingDataFilter) component).isAccessible())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public Map<ID, Boolean> hasDataFilterAccess(SessionInfo sessionInfo, List<ID> dataFilterIds)
    throws WarrantyException {
        // A LinkedHashMap keeps the answers in request order; a repeated ID is checked again,
        // keeps its first position and takes the later value.
        Map<ID, Boolean> access = new LinkedHashMap<ID, Boolean>();
        for (ID id : dataFilterIds) {
            access.put(id, Boolean.valueOf(isDataFilterAccessible(sessionInfo, id)));
        }
        return access;
    }

    // listener helper
    
    private RemoteListenerHelper _listenerHelper = new RemoteListenerHelper();

    /**
     * Registration and removal both go to the single helper held by this instance, so a session
     * must be removed through the same workspace object it was added to.
     */
    public void addRemoteListener(RemoteSession session) {
        _listenerHelper.addRemoteListener(session);
    }

    public void deleteRemoteListener(RemoteSession session) {
         _listenerHelper.deleteRemoteListener(session);
    }
    
    @Override
	public void close(SessionInfo sessionInfo) {
	}

}
