package com.ralnoro.analytics.crm.custdata.datapattern;
import com.ralnoro.analytics.crm.custdata.client.SASProgramSubmitInterface;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface;
import com.ralnoro.analytics.crm.custdata.client.TableDataDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.AttributeValueProviderInterface;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.util.CIStringHelper;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.iom.SAS.ILanguageService;
import com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControlSeqHolder;
import com.ralnoro.iom.SAS.ILanguageServicePackage.LineTypeSeqHolder;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SAS.IWorkspaceHelper;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;
import com.ralnoro.iquery.dataretrieval.QueryConnector;
import com.ralnoro.iquery.dataretrieval.RetrievalPolicy;
import com.ralnoro.iquery.execution.ConnectionRecycler;
import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceFactory;
import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceInterface;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.DataSelectionFactory;
import com.ralnoro.iquery.metadata.business.DataSourceTable;
import com.ralnoro.iquery.metadata.business.FilterItem;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.iquery.metadata.business.QualifiedColumn;
import com.ralnoro.iquery.metadata.physical.Column;
import com.ralnoro.iquery.metadata.physical.SASWorkspaceServer;
import com.ralnoro.iquery.metadata.physical.SoftwareServer;
import com.ralnoro.iquery.metadata.physical.Table;
import com.ralnoro.iquery.util.FilterOptimizer;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.information.metadata.LogicalServerInterface;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Information-map-backed service that builds data selections and submits SAS programs through a
 * workspace's language service. The saved connection is held only between acquiring a workspace
 * and the status read.
 */
class MAIQService implements Serializable, DataConstInterface, SASProgramSubmitInterface {

    private DataPatternFilter       _filter = null;

    private TableDataDO             _data = null;
    private boolean                 _isGetDataAsync = false;
    private List<SortData>          _sortDataList = null;
    private SID                     _sid;

    private ConnectionInterface     _connectionSave;
	private String                  _dbtmplib;
    private FilterOptimizer         _optimizer = null;
    private InformationMap          _infoMap = null;

    private InformationMapContextInterface _infoMapContext=null;

    private boolean needSyncCalculatedItems = true;

    /**
     * Builds the selection for the first item in keySet, applies the active filter or table set,
     * and adds grouping and today-macro handling when values are selected.
     */
    DataSelection createDataSelection(InformationMap informationMap, Set keySet, String modelID, List selectedValues, String dateType, String subjectId, DataPatternVar dpVar) 
            throws ApplicationException, MetadataException{
        DataItem groupingDataItem=null;
        DataItem idDataItem=null;
        DataSelection ds=null;
        String dataItemID_CustomerID = "";
        String dataItemID = "", filterName = "";
        boolean isSingleKey = false;
        List<DataPatternVar> outVarsList = DataPatternManager.getInstance().getOutputVariableList( getSid(), subjectId);
        // A missing list or one with at most one output variable means a single key.
        if( outVarsList==null || outVarsList.size()<= 1){
            isSingleKey = true;
        }

        DataItem fItem = null;
        FilterItem filterItem = null;
        if (_filter != null && _filter.getVariable() != null) {
            filterName = _filter.getVariable().getId(); 
        }

        if(informationMap != null) {
            // The selection is created and the map's items are read while holding the map's lock.
            synchronized(informationMap) {
                ds = DataSelectionFactory.newDataSelection(informationMap);
                ds.setID(modelID);

                // Only the first output variable identifies the customer
                for(Iterator iterator = outVarsList.iterator(); iterator.hasNext();){
                    DataPatternVar dpv = (DataPatternVar)iterator.next();
                    dataItemID_CustomerID = dpv.getId();
                    idDataItem = IQueryUtil.getDataItemByName(informationMap, dataItemID_CustomerID, true);
                    break;
                }

                boolean found = false;

                List<DataItem> dataItems = informationMap.getObjects(false, DataItem.class);
                // The scan stops at the first item whose ID is in keySet. If none matches,
                // groupingDataItem and dataItemID are left on the last item scanned, unless the
                // filter branch below replaces them.
                for (DataItem dataItem : dataItems) {
                    groupingDataItem = dataItem;
                    dataItemID = dataItem.getID(); 
                    if (keySet.contains(dataItemID)) {
                        found = true;
                        // fItem is set only when the matched key item is also the filter variable,
                        // compared case-insensitively.
                        if (dataItemID.equalsIgnoreCase(filterName)) {
                            fItem = dataItem;   
                        }
                        break;
                    }
                }
                /*
                 * Are we dealing with a Filtered Issue?
                 */
                if (!found && dpVar.isFilterItem()) {
                    filterItem = IQueryUtil.getFilterItemByName(informationMap, dpVar.getId(), true);
                    String var = dpVar.getVarUsedWithFilter();
                    if (var != null) {
                        DataItem dataItem = IQueryUtil.getDataItemByName(informationMap, var, false);
                        if (dataItem != null) {	
                            dataItemID = dataItem.getID();
                            groupingDataItem = dataItem;
                        }
                    }
                }
            }
        }

        // The data pattern filter takes precedence over the table set. The filter item is added
        // only when a list was built; if createFilterList returns null, no filters are set and the
        // filter item is not used.
        if (_filter != null || getTableSet() != null) {
            // Each build starts with no optimizer.
            _optimizer = null;

            List<FilterItem> filterList =null;
            if (_filter != null) {
                filterList = _filter.getIQFilter().createFilterList(informationMap, ds, fItem, _optimizer, !isSameTable());
            } else {
                filterList = getTableSet().createFilterList(informationMap, ds, _optimizer);
            }
            if (filterList != null) {
                if (filterItem != null) {
                    filterList.add(filterItem);
                }
                ds.setFilters(filterList);
            }
        } else {
            if (filterItem != null) {
                ds.setFilters(Collections.singletonList(filterItem));
            }
        }

        // Grouping is added only when at least one value is selected. With no values the plain
        // filtered selection is returned.
        if (selectedValues != null && selectedValues.size() > 0) {
        	String groupStr=null;
        	
            // Aggregated items are grouped by their own ID
            if(groupingDataItem != null &&  groupingDataItem.getUsage() == DataItemActionType.USAGE_AGGREGATE) {
                groupStr = getGroupExpression(selectedValues, dateType, dpVar, groupingDataItem.getID());
            } else {
            	groupStr = getGroupExpression(selectedValues, dateType, dpVar, dataItemID);
            }

            ds = groupCountDataItems(informationMap, ds, groupStr, groupingDataItem, idDataItem, dataItemID_CustomerID, outVarsList, isSingleKey, !IQueryUtil.isSameSubjectTable(getSid(), getSubjectId(), dpVar));
            ds = createTodayMacroDS(ds);
        }

        return ds;
    }

    /**
     * The map is built once and cached in _infoMap, either taken from the pooled context or loaded
     * from the session's map URL.
     */
    public InformationMap getInformationMap() throws ApplicationException {
        try{
            if(_infoMap == null) {
                StopWatch watch = new StopWatch();
                watch.start();
                // The pooled context is looked up from the session only while none is cached. Once
                // found, every later call uses the pool.
                if (null == _infoMapContext && null != getMASession()) {
                    _infoMapContext = (InformationMapContextInterface)getMASession().getAttribute("SYNC_EXECUTION_CONTEXT");
                }
                if(null == _infoMapContext) {
                    String infoMapURL = getMASession().getInformationMapURL();
                    _infoMap = getInformationMap(infoMapURL);
                    watch.stop();
                    getLog().info("Acquired Individual Information Map in: " + watch.toString());

                    // CIInformationMapContext handles all changes to the infomap, so
                    //  be sure to use this context
                    MAInformationMap maInfoMap = DataPatternManager.getInstance().getMAInformationMap(getSid());
                    CIInformationMapContext context = CIInformationMapContext.getContext(_infoMap);
                    // The listener is registered only when the map has no context yet, so a map
                    // never gets two contexts listening to it.
                    if (null == context) {
                        context = new CIInformationMapContext(_sid, _infoMap, infoMapURL);
                        _infoMap.addListener(context);
                    }
                    // The filtering runs only when a filtered-items map exists and the session has
                    // an MAInformationMap.
                    if (hasFilteredItemsMap() && null != maInfoMap) {
                        context.filterToSelectedItems(getSupplementalItems(), maInfoMap.getFilteredItems(getSid()));
                    }
                    if (this.needSyncCalculatedItems && maInfoMap!=null) {
                        //Sync calculated items to _infoMap
                        maInfoMap.syncUpCalculatedItems(getSid(), _infoMap);
                    }
                } else { //From pool
                    _infoMap = _infoMapContext.acquireInformationMap(this, this.needSyncCalculatedItems);
                    watch.stop();
                    getLog().info("Time taken acquiring pooled information map "+Integer.toHexString(_infoMap.hashCode())+": " + watch.toString());
                }
            }

            return _infoMap;
        }
        catch(RemoteException e){
            if(getLog().isErrorEnabled()){
                StringBuffer errMess = new StringBuffer(120);
                errMess.append("Caught RemoteException: ");
                errMess.append(e.getMessage());
                errMess.append(", dump stack & throw ApplicationException");
                getLog().error(errMess);
                getLog().dumpStack(e,"error");
            }
            throw new ApplicationException(e);
        }
    }

    /**
     * A null URL yields a null map, and getLogicalServer returns null when it sees one.
     */
    public InformationMap getInformationMap(String mapUrl) throws ApplicationException {
        if (null == mapUrl) {
            return null;
        }
        try {
            return IQueryUtil.getInformationMap(getMASession().getSessionId(), null, mapUrl);
        } catch (ApplicationException e) {
            if(getLog().isErrorEnabled()){
                StringBuffer errMess = new StringBuffer(120);
                errMess.append("Caught MetadataException: ");
                errMess.append(e.getMessage());
                errMess.append(", dump stack & throw ApplicationException");
                getLog().error(errMess);
                getLog().dumpStack(e,"error");
            }
            throw e;
        }
    }

    public void setOwnInstanceForImap(boolean ownInstanceForImap) throws ApplicationException {
    }

    public TableDataDO executeGetData() {
        return _data;
    }

    public void setGetDataAsync(boolean isGetDataAsync) {
        _isGetDataAsync = isGetDataAsync;
    }

    public List<SortData> getSortDataList() {
        return _sortDataList;
    }

    public void setSortDataList(List<SortData> sortDataList)	throws ApplicationException {
        _sortDataList = sortDataList;
    }

    public static QueryConnector getQueryConnector() throws ApplicationException {
        return IQueryUtil.getQueryConnector();        
    }

    /**
     * The logical server is resolved in this order: the map's first data source, then the first
     * workspace server in the repository, then the table of the selection's first result column.
     * The first non-null result wins.
     */
    private LogicalServerInterface getLogicalServer(DataSelection ds) throws MetadataException, ApplicationException {
        // Get logical server
        LogicalServerInterface logicalServer = null;

        // Try to acquire the logical server from the information map first.
        try {
            InformationMap im = getInformationMap();
        	if(null == im) {
        		return null;
        	}
        	
            // No DataSourceTable (get(0) on an empty list) or a server of another type throws
            // here. The catch below logs it and falls through to the metadata server lookup.
            DataSourceTable dataSource = (DataSourceTable) im.getObjects(true, DataSourceTable.class).get(0);
            logicalServer = ((SoftwareServer)dataSource.getServer()).getLogicalServerInterface();
        } catch(Exception e) {
            //Failed to get logical server from infomap
            getLog().error("Unable to acquire logical server from InfoMap:", e);
        }

        if (null == logicalServer) {
            List serverTypes = new ArrayList();
            serverTypes.add(SASWorkspaceServer.class);
            IntelligentQueryMetadataServiceInterface iqService = IntelligentQueryMetadataServiceFactory.newService();
            
            String reposName = DataPatternManager.getInstance().getRepositoryName(getSid());
            List servers = iqService.getSoftwareServers(getSessionContext(), reposName, serverTypes);
            if (!servers.isEmpty()) {
                SoftwareServer server = (SoftwareServer)servers.get(0);
                logicalServer = server.getLogicalServerInterface();
            }
        }
        // This last fallback is outside any try. If the selection has no result items, get(0)
        // throws, and the exception propagates to the caller.
        if (logicalServer==null && null != ds) {
            List<DataItem> dataItems = ds.getResultItems();
            DataItem firstItem = (DataItem)dataItems.get(0);
            List<QualifiedColumn> cols = firstItem.getResources(QualifiedColumn.class, 65535);
            if (!cols.isEmpty()) {
                Column firstColumn = (Column)cols.get(0);
                Table table = firstColumn.getOwningTable();
                DataSourceTable dataSource = (DataSourceTable)table;
                logicalServer = ((SoftwareServer)dataSource.getServer()).getLogicalServerInterface();
            }
        }

        // Reading the name is a remote call. A failure is only logged, so logging never stops the
        // server from being returned.
        try {
            getLog().info("Retrieved logical server: " + (null == logicalServer ? "null" : logicalServer.getName()));
        } catch (RemoteException e) {
            getLog().error("Failed to log logical server name: " + e);
        }
        return logicalServer;
    }

    void setIWorkspaceOn(StoredProcessInterface sp) throws ApplicationException {
        if (null == sp) {
            return;
        }
        // The sync flag is switched off only while the workspace is acquired, and the finally
        // block restores it even if acquisition fails. It only matters when the information map is
        // not cached yet, because getInformationMap reads the flag just on its first, map-creating
        // call.
        boolean preNeedSyncCalculatedItems = needSyncCalculatedItems;
        try {
            needSyncCalculatedItems = false;
        	sp.setIWorkspace(getIWorkspace(null));
        } finally {
        	needSyncCalculatedItems = preNeedSyncCalculatedItems;
        }
    }

    /**
     * A null selection is replaced by an empty one built on the information map. Any failure,
     * including one from getLogicalServer, is rethrown as an ApplicationException.
     */
    private IWorkspace getIWorkspace(DataSelection ds) throws ApplicationException {
        IWorkspace iWorkspace = null;
        try {
            if (null == ds) {
                ds = DataSelectionFactory.newDataSelection(getInformationMap());
            }

            LogicalServerInterface server = getLogicalServer(ds);

            // Acquire a workspace connection from the recycler
            RetrievalPolicy retrievalPolicy = new RetrievalPolicy();
            retrievalPolicy.setPolicyValue(0);
            retrievalPolicy.getConnectionConfiguration().setConnectionLifetime(0);

            ConnectionRecycler connRecycler = ConnectionRecycler.getInstance(getSessionContext());
            ConnectionInterface connection = connRecycler.getConnection(ds, server, retrievalPolicy);
            org.omg.CORBA.Object obj = connection.getObject();
            iWorkspace = IWorkspaceHelper.narrow(obj);

            // The connection is kept so the status query in submit(ds, pgm, statusFileName) runs
            // on the same connection the program was submitted on.
            _connectionSave = connection;
        }
        catch (Exception e) {
            if (getLog().isErrorEnabled()) {
                StringBuffer errMess = new StringBuffer(120);
                errMess.append("In MAIQService:getIWorkspace, Caught Exception: ");
                errMess.append(e.getMessage());
                errMess.append(", dump stack & throw applicationException");
                getLog().error(errMess);
                getLog().dumpStack(e,"error");
            }
            throw new ApplicationException("In MAIQService:getIWorkspace:", e);
        }
        return iWorkspace;
    }

    private ILanguageService getILanguageService(DataSelection ds) throws ApplicationException {
        ILanguageService iLanguageService = null;
        try {
            IWorkspace iWorkspace = getIWorkspace(ds);
            iLanguageService = iWorkspace.LanguageService();
        } catch (Exception e) {
            if (getLog().isErrorEnabled()) {
                StringBuffer errMess = new StringBuffer(120);
                errMess.append("In MAIQService:getILanguageService - Caught Exception: ");
                errMess.append(e.getMessage());
                errMess.append(", dump stack & throw applicationException");
                getLog().error(errMess);
                getLog().dumpStack(e,"error");
            }
            throw new ApplicationException("In MAIQService:getILanguageService:", e);
        }
        return iLanguageService;
    }

    public void initializePlatformWorkaround() throws ApplicationException {
        try {
            MASessionInterface mas = getMASession();
            if(null == mas) {
                return;
            }
            if(null != mas.getInformationMapURL()) {
                // Every caller in the session gets the same lock object under this class name. The
                // provider turns a missing value into a fresh Object and keeps an existing one, so
                // the first caller creates the lock and later callers reuse it.
                Object syncObject = mas.getAttributeWithProvider(MAIQService.class.getName(), new AttributeValueProviderInterface() {
                    // Value is tweaked to be something
                    //   non-null as an indicator that
                    //   the workaround has been executed.
                    @Override
                    public Object checkAttributeValue(Object originalValue) {
                        return null==originalValue ? new Object() :originalValue;
                    }
                });
                // Logical server resolution for one session runs one caller at a time. With a null
                // selection the fallback that reads the first result item is skipped.
                synchronized(syncObject) {
                    // Resolve the logical server while holding the session-wide lock
                    getLogicalServer(null);
                }
            }
        } catch (ApplicationException e) {
            throw e;
        } catch (Throwable t) {
            throw new ApplicationException(t);
        }
    }

    /**
     * The temporary selection is removed only after the submit succeeds.
     */
    @Override
    public void submit(String pgm) throws ApplicationException {
        try {
            DataSelection ds = IQueryUtil.getSimpleDS(getSid(), getSubjectId(), getInformationMap(), "submit", !isSameTable());
            ILanguageService iLanguageService = getILanguageService(ds);
            submit(iLanguageService, pgm);
            IQueryUtil.removeDS(getInformationMap(), ds);
        } catch (Exception e) {
            if(getLog().isErrorEnabled()){
                StringBuffer errMess = new StringBuffer(120);
                errMess.append("on Submit - Caught Exception: ");
                errMess.append(e.getMessage());
                errMess.append(", dump stack & throw applicationException");
                getLog().error(errMess);
                getLog().dumpStack(e,"error");
            }
            throw new ApplicationException("Submit via language service : " + e.getMessage(), e);
        }
    }

    /**
     * Failures are retried once. A failed lookup of the language service is repeated, while a
     * failed Submit reuses the same service. The inner submit also retries, so one call can issue
     * up to four Submit requests before it throws.
     */
    private void submit(DataSelection ds, String pgm) throws ApplicationException {
        ILanguageService iLanguageService = null;
        try {
            iLanguageService = getILanguageService(ds);
            submit(iLanguageService, pgm);
        } catch (Exception e1) {
            try {
                if (getLog().isWarnEnabled()) {
                    StringBuffer stb = new StringBuffer();
                    stb.append("Exception ");
                    stb.append(e1.getMessage());
                    stb.append(" submitting query via language service - dump stack, back off & retry one time.");
                    getLog().warn(stb);
                    getLog().dumpStack(e1,"warn");
                }
                if (iLanguageService == null) {
                    iLanguageService = getILanguageService(ds);
                }
                submit(iLanguageService, pgm);
            } catch (Exception e) {
                if(getLog().isErrorEnabled()){
                    StringBuffer errMess = new StringBuffer(120);
                    errMess.append("on Submit via language service - Caught Exception: ");
                    errMess.append(e.getMessage());
                    errMess.append(", dump stack & throw applicationException");
                    getLog().error(errMess);
                    getLog().dumpStack(e,"error");
                }
                throw new ApplicationException("Submit via language service : " + e.getMessage(), e);
            }
        }
    }

    private boolean submit(DataSelection ds, String pgm, String statusFileName) throws ApplicationException    {
        boolean rc = true;
        try {
            ILanguageService iLanguageService = getILanguageService(ds);
            submit(iLanguageService, pgm);
            if (statusFileName != null) {
                String sql = "select * from " + statusFileName;
                MASql maSql = new MASql( getSid(), sql, null);
                maSql.setConnection(_connectionSave);               
                ResultSet rs = null;
                try {
                    rs = maSql.run();
                } catch (Exception e1) {
                    if (getLog().isWarnEnabled()) {
                        StringBuffer stb = new StringBuffer();
                        stb.append("Exception ");
                        stb.append(e1.getMessage());
                        stb.append(" running SQL MAQuery, backing off and trying again.");
                        getLog().warn(stb);
                        getLog().dumpStack(e1,"warn");
                    }
                    rs = maSql.run();
                }
            
                // Only the first column of the first row is read and trimmed. A null value there
                // throws and is wrapped as an ApplicationException.
                if (rs.next()) {
                    _dbtmplib = rs.getString(1).trim();
                }
                maSql.close(rs);
                // The field is cleared without closing, so the finally block closes the connection
                // only when the status read did not get this far.
                _connectionSave = null;
                // A non-empty name gets a trailing semicolon, for example "  TMPLIB " becomes
                // "TMPLIB;". An empty or missing value makes the method return false.
                if (_dbtmplib != null && _dbtmplib.length() > 0) {
                    _dbtmplib = _dbtmplib + ";";
                    rc = true;
                } else {
                    rc = false;
                }
            }
        } catch (Exception e) {
            if (getLog().isErrorEnabled()) {
                StringBuffer errMess = new StringBuffer(120);
                errMess.append("on Submit - Caught Exception: ");
                errMess.append(e.getMessage());
                errMess.append(", dump stack & throw applicationException");
                getLog().error(errMess);
                getLog().dumpStack(e,"error");
            }
            throw new ApplicationException("Submit via language service : " + e.getMessage(), e);
        } finally {
            // This runs on every path, including failures. When no status file is given, this is
            // where the saved connection gets closed after the submit.
            if(_connectionSave != null) {
                _connectionSave.close();
                _connectionSave = null;
            }
        }
        return rc;
    }

    /**
     * A null language service submits nothing and logs nothing. A second failure of Submit goes to
     * the outer catch and becomes an ApplicationException.
     */
    private void submit(ILanguageService iLanguageService, String pgm) throws ApplicationException {
        try {
            if (iLanguageService != null) {
                try {
                    iLanguageService.Submit(pgm);
                } catch (Exception e1) {
                    if (getLog().isWarnEnabled()) {
                        StringBuffer stb = new StringBuffer();
                        stb.append("Exception ");
                        stb.append(e1.getMessage());
                        stb.append(" submitting SAS program via language service, backing off and trying again after dumping stack.");
                        getLog().warn(stb);
                        getLog().dumpStack(e1,"warn");
                    }
                    iLanguageService.Submit(pgm);
                }

                StringBuffer buf = new StringBuffer();
                CarriageControlSeqHolder logCarriageControlHldr = new CarriageControlSeqHolder();
                LineTypeSeqHolder logLineTypeHldr = new LineTypeSeqHolder();
                StringSeqHolder logHldr = new StringSeqHolder();
                // Integer.MAX_VALUE requests every pending log line in a single call.
                iLanguageService.FlushLogLines(Integer.MAX_VALUE, logCarriageControlHldr, logLineTypeHldr, logHldr);
                String[] logLines = logHldr.value;
                buf.append("---------LOG---------\n");
                for (String logLine : logLines) {
                    // Log lines may contain passwords, so mask them.
                    buf.append(CIStringHelper.hidePasswords(logLine));
                    buf.append("\n");
                }

                // Flush the listing output as well
                CarriageControlSeqHolder listCarriageControlHldr = new CarriageControlSeqHolder();
                LineTypeSeqHolder listLineTypeHldr = new LineTypeSeqHolder();
                StringSeqHolder listHldr = new StringSeqHolder();
                iLanguageService.FlushListLines(Integer.MAX_VALUE, listCarriageControlHldr, listLineTypeHldr, listHldr);
                String[] listLines = listHldr.value;
                // The OUTPUT section is written only when the program produced listing lines.
                if (listLines.length > 0) {
                    buf.append("---------OUTPUT---------\n");
                    for (String listLine : listLines) {
                        buf.append(listLine);
                        buf.append("\n");
                    }
                }
                getLog().info(buf.toString());
            }
        }
        catch(Exception e) {
            if(getLog().isErrorEnabled()){
                StringBuffer errMess = new StringBuffer(120);
                errMess.append("Caught Exception: ");
                errMess.append(e.getMessage());
                errMess.append(", dump stack & throw applicationException");
                getLog().error(errMess);
                getLog().dumpStack(e,"error");
            }
            throw new ApplicationException(e.getMessage(), e);
        }
    }

}
