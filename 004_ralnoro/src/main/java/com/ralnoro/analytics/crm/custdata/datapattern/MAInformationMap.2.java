package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.custdata.client.IntervalVarDataDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.VarConst;
import com.ralnoro.analytics.crm.custdata.client.VarConstUtil;
import com.ralnoro.analytics.crm.custdata.client.VarDataDO;
import com.ralnoro.analytics.crm.custdata.datapattern.metadata.GenerationInformationMap;
import com.ralnoro.analytics.crm.custdata.ejb.VarStatData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.util.ListStringUtils;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.analytics.crm.util.client.ControlProperties;
import com.ralnoro.ci.services.common.util.CollectionUtil;
import com.ralnoro.ci.services.common.util.StringUtil;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessQueryProperty;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.DataSelectionFactory;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.iquery.metadata.business.MapFolder;
import com.ralnoro.iquery.metadata.business.QualifiedColumn;
import com.ralnoro.iquery.metadata.physical.Column;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds the data patterns, variables, subjects and query settings loaded from one information map.
 * Loading is lazy and is serialized on this object.
 */
class MAInformationMap implements DataConstInterface, GenerationInformationMap {

    /*
     * If we have extended attributes that we need, but they don't exist in the
     * model object, we can store them in a temporary object while we are
     * loading the data patterns.
     */
    private static class TemporaryAttributes implements NestedExtendedAttributes {

        @Override
        public boolean isShowMissingValue() {
            return showMissingValue;
        }

        public void setShowMissingValue(boolean b) {
            this.showMissingValue = b;
        }

        @Override
        public String getMetadata() {
            return metadata;
        }

        public void setMetadata(String metadata) {
            this.metadata = metadata;
        }

        @Override
        public VarConst.UnivariateMethod getUnivariateMethod() {
            return univariateMethod;
        }

        public void setUnivariateMethod(String method) {
            // The method name is converted to the enum when it is set. The default stays Default
            // until a setter call.
            this.univariateMethod = VarConstUtil.univariateMethod(method);
        }

        private VarConst.UnivariateMethod univariateMethod = VarConst.UnivariateMethod.Default;
        private String metadata = null;
        private boolean showMissingValue = false;
    }

    // The real metadata behind this Information Map
    private InformationMap _infoMap;

    // Map identifiers to Data Items
    private Map _dataItemIdMap;

    // Root folder content structures
    private DataPatternMap _dpMap;
    /**
     * Keyed by DataPatternVar id and filled by the handler during loadDataPatterns.
     */
    private Map<String, DataPatternVar> _varMap = new HashMap<>();

    private String _sasServerName = null;
    private String _baseSasServerFQID = null;
    private String _maTablesLibname = null;  // libname for MA tables
    private String _maMetaLibname = null; // libname for MA meta data table
    private List<SubjectDO> _subjectList = new ArrayList<>();
    private Map<String, SubjectDO> _subjectMap = new HashMap<>();
    private String _defaultSubjectId = null;

    private boolean _isCreateMetadataTable2 = false;  // create optional metadata table 2
    private int _maxVariableColumnWidth = 50;
    private int _maxValueColumnWidth = 200;

    /**
     * Keys are upper-cased subject ids and values are table names.
     */
    private Map _subjectTableMap = new HashMap();

    // Information map id followed by a dot
    private String _mapRootString = null;

    private int _maxProcSummary = 50;
    private boolean _fullQueryProcSummary = true;
    private boolean _oldWayUniv = false;
    private boolean _oldWayMapSql = false;
    
    private boolean _preserveRowsSpecified = false;
    private boolean _preserveRows = true;

    // The maximum number of items to put in an IN operator in a query
    private int _maxItemsForInQuery = 0;

    /**
     * Null means not set, which is kept distinct from false.
     */
    private Boolean _useFilteredTableExport = null;
    // Forbid upload with queries that have build problems.
    private boolean _forbidProblemUploads = false;
    
    private boolean _useSPRefinement = false;
    
    private boolean _useTableForCountStar = false;
    
    private boolean _useJoinForSelectIn = true;
    
    private int _maximumConcurrentMetagenProcesses = 0;
    
    private List<String> _ci360ExportWhiteListSubjects = null;
    private List<String> _ci360ExportBlackListSubjects = null;

    // Unset means false
    private Boolean _extraBlankQueries = null;
    
    /**
     * Non-null only while loadDataPatterns runs. The finally block resets it.
     */
    private MAInformationMap.TemporaryAttributes temporaryAttributes = null;

    /**
     * Get the VarDataDO for a given variable for a given subject and rule. We
     * get the variable dynamically because the var data can have been updated
     * since this object is cached.
     * 
     * @param sid
     *            sas id
     * @param varInfoID
     *            variable info id
     * @param rule
     *            the rule id
     * @return VarDataDO for the variable parameters that are passed in
     * @throws com.ralnoro.analytics.crm.error.client.ApplicationException
     */
    public VarDataDO getVarDataDO(final String varInfoID, final SID sid, final String dateType, final String subjectID, final String rule) throws ApplicationException {

        VarDataDO rv = null;
        DataPatternVar dpVar = null;

        // Loading and lookup are done under the object lock. The cache fetch below runs outside
        // it, so other callers of this map are not blocked while var data is produced.
        synchronized (this) {
            loadDataPatterns(sid);
            dpVar = getDataPatternVar(sid, varInfoID);
        }

        if (null != dpVar) {
            // This runs after the lock is released. dpVar was resolved while the patterns were
            // loaded.
            MAInformationMapDataCache cache = getDataCache(sid);
            rv = cache.getVarDataDO(sid, dpVar, dateType, subjectID, rule);
        }

        return rv;
    }

    /**
     * Get the VarDataDO for a given variable and subject using the "Any" rule.
     * 
     * @param varInfoId
     *            variable info id
     * @param sid
     *            sas id
     * @param dateType
     *            The type of date computation requested.
     * @param subjectId
     *            subject id
     * @return VarDataDO for the variable parameters that are passed in
     * @throws com.ralnoro.analytics.crm.error.client.ApplicationException
     *             thrown by loadDataPatterns
     */
    public VarDataDO getDateVarDataDO(final String varInfoId, final SID sid, final String dateType, final String subjectId) throws ApplicationException {
        // Date lookups always use the "Any" rule.
        return getVarDataDO(varInfoId, sid, dateType, subjectId, "Any");
    }

    /**
     * Get the VarDataDO for a given variable for a given subject and rule,
     * using the "None" date type. The forceORed flag is ignored.
     * 
     * @param varInfoId
     *            variable info id
     * @param sid
     *            sas id
     * @param subjectId
     *            subject id
     * @param rule
     *            the rule id
     * @param forceORed
     *            ignored
     * @return VarDataDO for the variable parameters that are passed in
     * @throws com.ralnoro.analytics.crm.error.client.ApplicationException
     */
    public VarDataDO getVarDataDO(final String varInfoId, final SID sid, final String subjectId, final String rule, final boolean forceORed) throws ApplicationException {
        return getVarDataDO(varInfoId, sid, "None", subjectId, rule);
    }

    /**
     * Get the VarDataDO for a given variable for a given subject and rule.
     * Only the "Any" rule yields data; any other rule returns an empty
     * IntervalVarDataDO.
     * 
     * @param varInfoId
     *            variable info id
     * @param sid
     *            sas id
     * @param dateType
     *            The type of date computation requested.
     * @param subjectId
     *            subject id
     * @param rule
     *            the rule id
     * @param forceORed
     *            ignored
     * @return VarDataDO for the variable parameters that are passed in
     * @throws com.ralnoro.analytics.crm.error.client.ApplicationException
     *             thrown by loadDataPatterns
     */
    public VarDataDO getDateVarDataDO(final String varInfoId, final SID sid, final String dateType, final String subjectId, final String rule, boolean forceORed) throws ApplicationException {
        // The rule must not be null. The comparison with "Any" ignores case.
        if (rule.equalsIgnoreCase("Any")) {
            return getDateVarDataDO(varInfoId, sid, dateType, subjectId);
        }
        return new IntervalVarDataDO();
    }

    /**
     * Get the min, mean, and max stats for the variable. Get the info when this
     * is requested so we do not lock the cache.
     */
    public VarStatData getVarStatData(final String varInfoId, SID sid) throws ApplicationException {

        VarStatData varStatData = null;

        DataPatternVar dpVar = null;

        synchronized (this) {
            loadDataPatterns(sid);
            dpVar = getDataPatternVar(sid, varInfoId);
        }

        if (dpVar != null) {
            // Locking on the variable means only one thread computes the stats for that variable,
            // and requests for other variables are not blocked. The result is kept on the
            // variable. A null result is not remembered, so the next call queries again.
            synchronized (dpVar) {

                varStatData = dpVar.getVarStatData();

                // Stats are computed only on first request for each variable.
                if (varStatData == null) {
                    MAIQService iq = new MAIQService(sid);
                    varStatData = iq.getVarStatData(dpVar);
                    dpVar.setVarStatData(varStatData);
                }

            }
        }

        return varStatData;

    }

    /**
     * Get the name of the server that is used to compute queries.
     * 
     * @return server name
     * @throws ApplicationException 
     */
    public synchronized String getSasServerName(final SID sid) throws ApplicationException {
        loadDataPatterns(sid);
        return _sasServerName;
    }

    public void setSasServerName(final String sasServerName) {
        this._sasServerName = sasServerName;
    }
    
    public String getBaseSasServerFQID(final SID sid) throws ApplicationException {
        loadDataPatterns(sid);
        return _baseSasServerFQID;
    }

    public void setBaseSasServerFQID(final String fqid) {
        this._baseSasServerFQID = fqid;
    }

    public String getMATablesLibname() {
        return _maTablesLibname;
    }

    @Override
    public String getMAMetaLibname() {
        return _maMetaLibname;       
    }

    /**
     * Get all the subjects for this Information Map as a list
     * 
     * @return subject list
     */
    @Override
    public List<SubjectDO> getSubjects() {
        return _subjectList;
    }

    /**
     * Get the Subject object for an id
     * 
     * @param subjectId
     *            subject id
     * @return the subject, or null if none is found
     */
    public SubjectDO getSubject(final String subjectId) {
        // Keys are upper-cased ids, and the lookup is upper-cased to match. A null subjectId
        // throws NullPointerException.
        return _subjectMap.get(subjectId.toUpperCase());
    }

    /**
     * Get the database table name of the subject for a given subject id. If the
     * table name is not found, return null.
     * 
     * @param subjectId
     *            subject id
     * @return subject table name
     */
    public String getSubjectTableName(final String subjectId) {
        // Same upper-case key rule as getSubject. A null subjectId throws NullPointerException.
        return (String) getSubjectTableMap().get(subjectId.toUpperCase());
    }

    /**
     * Get the default subject of this Information Map
     * 
     * @return default subject
     */
    @Override
    public SubjectDO getDefaultSubject() {
        // The default id is used as stored, without upper-casing as getSubject does. The lookup
        // returns null unless the id matches a key exactly, and also when no default id is set.
        return _subjectMap.get(_defaultSubjectId);
    }

    /**
     * Get the ID of the default subject of this Information Map
     * 
     * @return default subject id
     */
    public String getDefaultSubjectId() {
        return _defaultSubjectId;
    }

    public void setDefaultSubjectId(String defaultSubjectId) {
        this._defaultSubjectId = defaultSubjectId;
    }

    /**
     * This map contains the names of the tables for the subjects.
     * Key: the upper case id of the subject; value: table name.
     * 
     * @return subject table map
     */
    private Map getSubjectTableMap() {
        return _subjectTableMap;
    }

    /**
     * See if they want optional metadata table 2.
     * 
     * @return boolean
     */
    @Override
    public boolean isCreateMetadataTable2() {
        return _isCreateMetadataTable2;
    }

    public void setIsCreateMetadataTable2(final boolean isCreateMetadataTable2) {
        this._isCreateMetadataTable2 = isCreateMetadataTable2;
    }

    public int getMaxVariableColumnWidth() {
        return _maxVariableColumnWidth;
    }

    public void setMaxVariableColumnWidth(final int maxVariableColumnWidth) {
        this._maxVariableColumnWidth = maxVariableColumnWidth;
    }

    public int getMaxValueColumnWidth() {
        return _maxValueColumnWidth;
    }

    public void setMaxValueColumnWidth(final int maxValueColumnWidth) {
        this._maxValueColumnWidth = maxValueColumnWidth;
    }

    /**
     * @return the _maxProcSummary
     */
    @Override
    public int getMaxProcSummary() {
        return _maxProcSummary;
    }

    public void setMaxProcSummary(int maxProcSummary) {
        this._maxProcSummary = maxProcSummary;
    }


    /**
     * @return the _fullQueryProcSummary
     */
    @Override
    public boolean isFullQueryProcSummary() {
        return _fullQueryProcSummary;
    }
    
    public void setFullQueryProcSummary(boolean fullQueryProcSummary) {
        this._fullQueryProcSummary = fullQueryProcSummary;        
    }

    public boolean isOldWayUniv() {
        return _oldWayUniv;
    }

    public void setOldWayUniv(boolean oldWayUniv) {
        this._oldWayUniv = oldWayUniv;
    }


    public boolean isOldWayMapSql() {
        return _oldWayMapSql;
    }

    public void setOldWayMapSql(boolean oldWayMapSql) {
        _oldWayMapSql = oldWayMapSql;
    }
    
    
    public void setPreserveRowsSpecified(boolean value) {
        _preserveRowsSpecified = value;
    }
    
    public boolean isPreserveRowsSpecified() {
        return _preserveRowsSpecified;
    }

    public boolean isPreserveRows() {
        return _preserveRows;
    }

    public void setPreserveRows(final boolean preserveRows) {
        // Any explicit call marks the value as specified. Callers can then tell an explicit true
        // apart from the default true.
        setPreserveRowsSpecified(true);
        this._preserveRows = preserveRows;
    }

    public void setMaxItemsForInQuery(int maxItems) {
        // Values of zero or less are stored as 0. For example, -5 becomes 0 and 100 stays 100.
        _maxItemsForInQuery = (0 >= maxItems) ? 0 : maxItems;
    }

    public int getMaxItemsForInQuery() {
        return _maxItemsForInQuery;
    }

    public Boolean getUseFilteredTableExport() {
        return _useFilteredTableExport;
    }

    public void setUseFilteredTableExport(Boolean value) {
        _useFilteredTableExport = value;
    }

    public boolean  isForbidProblemUploads() {
        return _forbidProblemUploads;
    }

    private void setForbidProblemUploads(boolean forbid) {
        this._forbidProblemUploads = forbid;
    }
    
    public boolean isUseSPRefinement() {
        return _useSPRefinement;
    }
    
    private void setUseSPRefinement(boolean use) {
        _useSPRefinement = use;
    }
    
    public boolean isExtraBlankQueries() {
        // An unset value (null) reads as false.
        return (null == _extraBlankQueries) ? false : _extraBlankQueries.booleanValue();
    }
    
    private void setExtraBlankQueries(boolean t) {
        this._extraBlankQueries = Boolean.valueOf(t);
    }
    
    public boolean isUseTableForCountStar() {
        return _useTableForCountStar;
    }
    
    private void setUseTableForCountStar(boolean t) {
        _useTableForCountStar = t;
    }

    public boolean isUseJoinForSelectIn() {
        return _useJoinForSelectIn;
    }
    
    private void setUseJoinForSelectIn(boolean t) {
        _useJoinForSelectIn = t;
    }
    
    @Override
    public int getMaximumConcurrentMetagenProcesses() {
        return _maximumConcurrentMetagenProcesses;
    }
    
    public void setMaximumConcurrentMetagenProcesses(int value) {
        _maximumConcurrentMetagenProcesses = value;
    }
    
    public List<String> getCI360ExportWhiteListSubjects() {
        return _ci360ExportWhiteListSubjects;
    }
    
    private void addCI360ExportWhiteListSubject(String subjectId) {
        // Null or empty ids are ignored. The list is created on the first valid id, so the getter
        // returns null until then. Duplicates are kept.
        if (false == StringUtil.isEmpty(subjectId)) {
            if (_ci360ExportWhiteListSubjects == null) {
                _ci360ExportWhiteListSubjects = new ArrayList<String>();
            }
            _ci360ExportWhiteListSubjects.add(subjectId);
        }
    }
    
    public List<String> getCI360ExportBlackListSubjects() {
        return _ci360ExportBlackListSubjects;
    }
    
    private void addCI360ExportBlackListSubject(String subjectId) {
        // Same rules as the include list. Empty ids are skipped, the list is created lazily and
        // duplicates are kept.
        if (false == StringUtil.isEmpty(subjectId)) {
            if (_ci360ExportBlackListSubjects == null) {
                _ci360ExportBlackListSubjects = new ArrayList<String>();
            }
            _ci360ExportBlackListSubjects.add(subjectId);
        }
    }

    /**
     * Verify that the CI360 export include and exclude subject ids name
     * subjects of this Information Map, and log the ones that do not.
     */
    private void validateCI360ExportSubjects() {

        // Only verify subjects if provided
        if ((CollectionUtil.isEmpty(_ci360ExportWhiteListSubjects)) &&
           (CollectionUtil.isEmpty(_ci360ExportBlackListSubjects))) {

            if (getLog().isDebugEnabled()) {
                getLog().debug("No CI360 export include or exclude subjects");
            }

        } else {

            // Ids are compared ignoring case. Unknown ids are only logged and stay in the lists.
            List<SubjectDO> subjectDOs = getSubjects();

            if (subjectDOs != null) {

                List<String> subjectIds = new ArrayList<String>();

                for (SubjectDO subjDO : subjectDOs) {
                    subjectIds.add(subjDO.getId());
                }

                if (CollectionUtil.hasEntries(_ci360ExportWhiteListSubjects)) {
                    List<String> notFoundList = null;
                    for (String subjectid : _ci360ExportWhiteListSubjects) {
                        if (!ListStringUtils.listContainsStringIgnoreCase(subjectIds, subjectid)) {
                            if (notFoundList == null) {
                                notFoundList = new ArrayList<String>();
                            }
                            notFoundList.add(subjectid);
                        }
                    }
                    if (CollectionUtil.hasEntries(notFoundList)) {
                        getLog().error("Invalid CI360 export include subjects: "+notFoundList);
                    }
                }

                if (CollectionUtil.hasEntries(_ci360ExportBlackListSubjects)) {
                    List<String> notFoundList = null;
                    for (String subjectid : _ci360ExportBlackListSubjects) {
                        if (!ListStringUtils.listContainsStringIgnoreCase(subjectIds, subjectid)) {
                            if (notFoundList == null) {
                                notFoundList = new ArrayList<String>();
                            }
                            notFoundList.add(subjectid);
                        }
                    }
                    if (CollectionUtil.hasEntries(notFoundList)) {
                        getLog().error("Invalid CI360 export exclude subjects: "+notFoundList);
                    }
                }

            }

            if (getLog().isDebugEnabled()) {
                StringBuilder sb = new StringBuilder();
                sb.append("CI360 export subjects - include: ").append(_ci360ExportWhiteListSubjects);
                sb.append(" - exclude: ").append(_ci360ExportBlackListSubjects);
                getLog().debug(sb);
            }

        }

    }

    public MADataSelection createMADataSelection(final String modelId) throws ApplicationException {

        try {
            DataSelection ds = DataSelectionFactory.newDataSelection(getInformationMap());
            // The data selection takes the model id as its ID.
            ds.setID(modelId);
            return new MADataSelection(ds, getInformationMap());
        } catch (MetadataException me) {
            throw new ApplicationException(me);
        }

    }

    public MADataSelection createMADataSelection(SID sid, String modelId, InformationMap infoMap, boolean distinct) throws ApplicationException {

        try {
            DataSelection ds = DataSelectionFactory.newDataSelection(infoMap);
            ds.setID(modelId);
            // The distinct-values query property is set from the flag. The other overload leaves
            // it at the default.
            ds.setQueryProperty(BusinessQueryProperty.RETURN_DISTINCT_VALUES, distinct);
            return new MADataSelection(ds, infoMap);
        } catch (MetadataException me) {
            throw new ApplicationException(me);
        }

    }

    /**
     *
     * @param id
     * @return the data item with that id, or null
     */
    private DataItem getDataItemById(String id) {
        // The id map is emptied at the end of each load, so this lookup returns null outside
        // loadDataPatterns.
        return (DataItem) _dataItemIdMap.get(id);
    }

    /**
     *
     * @param dataItem
     * @return the name of the underlying source table
     */
    public String getTableNameByDataItem(DataItem dataItem) throws ApplicationException {
        try {
            String tableName = null;
            List<QualifiedColumn> cols = dataItem.getResources(QualifiedColumn.class, 65535);
            if (!dataItem.isCalculatedItem() && !cols.isEmpty()) {
                // Only the first physical column is used. Calculated items and items without
                // columns give null.
                Column column = (Column) cols.get(0);
                if (column.getOwningTable() != null) {
                    tableName = column.getOwningTable().getSasName();
                }
            }
            return tableName;
        } catch (MetadataException me) {
            throw new ApplicationException(me);
        }

    }

    /**
     *
     * @param dataItem
     * @return the SAS name of the underlying source column
     */
    public static String getColumnNameByDataItem(DataItem dataItem) throws ApplicationException {
        try {
            // The intra-model id is the fallback when the item is calculated, has no columns, or
            // its column has no SAS name. Either value is passed through createSasNameFrom.
            String colName = dataItem.getIntraModelID();
            List<QualifiedColumn> cols = dataItem.getResources(QualifiedColumn.class, 65535);
            if (!dataItem.isCalculatedItem() && !cols.isEmpty()) {
                Column column = (Column) cols.get(0);
                if (column.getSasName() != null) {
                    colName = column.getSasName();
                }
            }
            return MAUtil.createSasNameFrom(colName);
        } catch (MetadataException me) {
            throw new ApplicationException(me);
        }

    }

    protected void loadDataPatterns(SID sid) throws ApplicationException {
        loadDataPatterns(sid, null);        
    }
    
    /**
     * The InformationMap must be loaded so that the Data Patterns can be
     * assigned the correct subject based on which subjects are reachable from
     * the data items that they represent.
     *
     * @param sid
     * @param parser - may be null
     * @throws ApplicationException
     */
    protected synchronized void loadDataPatterns(final SID sid, final ExtendedAttributeParser parser) throws ApplicationException {

        // The fast path runs before the null check on sid, so a null SID is only rejected when a
        // load is actually needed. It also runs before the recursion check. Because the loaded
        // flag is set before calculated items are reevaluated, nested calls made during that
        // reevaluation return here instead of reaching the recursion guard.
        if (isDpLoaded() && (_dpMap != null) && (_dpMap.getList() != null)) {
            // already loaded
            return;
        }

        if (null == sid) {
            throw new IllegalArgumentException("No SID passed!");
        }
        
        // Try to catch infinite recursion
        if (InformationMapLoadContext.isLoadingDataPatterns()) {
            // The load context flag is set only while a load is in progress. Reaching this point
            // means a call made during the load tried to start another load before the loaded flag
            // was set.
            throw new ApplicationException("Infinite Recursion detected");
        }
        
        MASessionInterface session = MASessionHelper.getMASession(sid);
        
        sanityCheckCacheData(session);
                
        boolean returnToSession = false;
        InformationMap infoMap = null;
        
        // Begin (or nest) the IM load context
        InformationMapLoadContext.begin();

        // The load context is begun before the try, so the end() in the finally block always pairs
        // with a successful begin().
        try {

            InformationMapLoadContext.setLoadingDataPatterns(true);

            getLog().info("\nloadDataPatterns()-----Start to load data patterns.");

            // Retain the calculated items across the reload.
            invalidateCache(true, false);

            // And start from scratch
            _dpMap = new DataPatternMap();

            startTimer();

            // The InformationMap can come from either the session pool or a fresh reload

            // Don't reload unless we have to
            if ((null == _infoMap) && ((session.getBusinessContext() == null) || 
                    (!MAUtil.sanitizeInformationMapURL(MAUtil.nonNullString(session.getBusinessContext().getInformationMapUrl())).equals(getInformationMapUrl())))) {

                // A reload is needed when no map is held and the session has no business context
                // or its URL differs from this map's URL.
                loadInformationMap(sid);
                // Don't release the one we just loaded
                infoMap = _infoMap;
                // The freshly loaded map is used only for this load and is not kept in the field.
                // returnToSession stays false, so the map is not released to the pool in the
                // finally block.
                _infoMap = null;
                
            } else {

                // The session context matches this map's URL, so the instance comes from the
                // session pool. Its XML is cached under this map's URL.
                if (null == _infoMap) {

                    // Get the instance from the session pool
                    infoMap = session.getInformationMapPool().acquireInformationMap(this, false);
                    
                    try {
                        // Cache the XML
                        StopWatch watch = new StopWatch();
                        watch.start();
                        
                        // Drop the library advice before saving the metadata when the macro vars property is set
                        if (null != ControlProperties.getProperty("sas.ci.infomap.libname.macrovars")) {
                             // The library advice is removed only when the macro vars control
                             // property is present.
                             IQueryUtil.destroyLibraryAdvice(IQueryUtil.getDataSourceTables(infoMap));
                        }
                        
                        String mapXML = infoMap.toXML(0);  
                        splitTimer(watch, "Time to create Map XML:");
                        MAInformationMapXMLCache.getInstance().put(getInformationMapUrl(),mapXML);                        
                        stopTimer(watch, "Time to cache information map XML: ");
                    } catch (Exception e) {
                        getLog().error("Unable to cache information map XML: ",e);
                    }
                    
                    // It came from the session pool so return it later
                    returnToSession = true;
                    
                } else {
                    
                    infoMap = _infoMap;
                    
                }
                
            }

            stopTimer("\nTime for getting infoMap " + getInformationMapUrl() + " : ");
            
            // For example, a map id of IM1 gives "IM1.".
            _mapRootString = infoMap.getID() + ".";
            
            // The id map must be built before the folders are loaded. cleanUpTemporaryLoadData
            // empties it after every load.
            setupDataItemIdMap(infoMap);

            checkMAQuerySystemFile();

            /*
             * Load the variables (Data Items)
             */
            temporaryAttributes = new TemporaryAttributes();
            // The extended attributes are parsed into temporaryAttributes before the folders are
            // built, because each MAFolder receives that object.
            parseEA(infoMap);

            startTimer();
            
            try {

                DataPattern.DataPatternHandler handler = new DataPattern.DataPatternHandler() {   
                    @Override
                    public void handle(final DataPatternVar dpVar) {
                        // Variables are keyed by id. A later variable with the same id replaces an
                        // earlier one.
                        _varMap.put(dpVar.getId(), dpVar);
                    }
                };
                
                if (infoMap.getRootMapFolder() != null) {
                    List folders = infoMap.getRootMapFolder().getSubfolders();
                    for (Iterator it = folders.iterator(); it.hasNext();) {
                        MapFolder iqFolder = (MapFolder) it.next();
                        MAFolder maFolder = new MAFolder(iqFolder, getSid(), getDefaultSubjectId(), temporaryAttributes, parser);
                        DataPattern dp = maFolder.loadDataPattern(null);
                        // Data patterns are keyed by id. A later root subfolder with the same id
                        // replaces an earlier one.
                        _dpMap.put(dp.getId(), dp);
                        dp.executeOnDataPatterns(handler);
                    }
                }

            } catch (MetadataException me) {
                throw new ApplicationException(me);
            }
            
            setupSasServer(infoMap);
            setupRules(infoMap);
            
            // Output names can cause query build to fail
            sanitizeOutputNames(infoMap);

            validateInfo(infoMap);
            // Everything above this line must succeed, or the map stays unloaded and the next call
            // loads it again.
            setDpLoaded(true); // needs to be set before calculatedValues are reevaluated for the infinite loop
            
            modifyFilteredItemSubjectVisibility(getSid());

            reevaluateCalculatedItems(getSid(), infoMap);
            
            // Data items are made immutable only after the calculated items have been reevaluated.
            markDataItemsImmutable();
            
            setupDatabaseDefaults(infoMap);
            
            sanitizeUploadOptions(infoMap);
            
            validateCI360ExportSubjects();
            
            stopTimer("\nTime for parsing extended attributes and resynchronizing: ");

            getLog().info("\nloadDataPatterns()-----Done with loading data patterns.");
        } finally {

            // Clean-up runs on failure as well. The recursion flag is cleared so the next call can
            // retry the load instead of reporting recursion.
            temporaryAttributes = null;
            
            // Allow recursion or allow next attempt
            InformationMapLoadContext.setLoadingDataPatterns(false);
            
            // Close (or decrement) the load context
            InformationMapLoadContext.end();
            
            // The id map is emptied even when the load fails.
            cleanUpTemporaryLoadData();
            
            // Only a map that was acquired from the session pool is handed back. A freshly loaded
            // map, or one held in _infoMap, is never released to the pool.
            if ((null != infoMap) && (returnToSession)) {
          
                // Return the map acquired from the session pool
                session.getInformationMapPool().releaseInformationMap(this, infoMap, false);

            }

        }

    }

    /*
     * Clean up working data that is no longer needed once the IM structure has been loaded.
     */
    private void cleanUpTemporaryLoadData() {
        
        // Only need this during the load
        if (null != _dataItemIdMap) {
            _dataItemIdMap.clear();
        }
        
    }

}
