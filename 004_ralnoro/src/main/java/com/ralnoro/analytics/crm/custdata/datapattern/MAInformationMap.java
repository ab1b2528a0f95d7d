package com.ralnoro.analytics.crm.custdata.datapattern;
import com.ralnoro.analytics.crm.bctx.client.UploadOptionsDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.CustdataResources;
import com.ralnoro.analytics.crm.custdata.client.DataPatternDO;
import com.ralnoro.analytics.crm.custdata.client.MapForIMap;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.VarConst;
import com.ralnoro.analytics.crm.custdata.client.VarConstUtil;
import com.ralnoro.analytics.crm.custdata.client.VarDataDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.datapattern.metadata.GenerationInformationMap;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.security.client.AttributeValueProviderInterface;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceFactory;
import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceInterface;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.services.session.SessionContextInterface;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

class MAInformationMap implements DataConstInterface, GenerationInformationMap {

  private static final int LOOP_SANITY = -1;

  // Thread pool for releasing information maps
  private static final Executor releaseMapPool = Executors.newFixedThreadPool(
      Integer.parseInt(System.getProperty("sas.ci.infomap.release.threads", "10")));

  private Log _log = null;

  /**
   * Column metadata keyed by variable ID, tagged with the subject it belongs to. tablesContainAll
   * checks these keys against the requested variable IDs.
   */
  static class DynamicColumnMETA extends HashMap<String, String> {
    private final String subjectId;
    private static final long serialVersionUID = 1L;

    DynamicColumnMETA(String subjectId) {
      this.subjectId = subjectId;
    }

    public String getSubjectId() {
      return this.subjectId;
    }
  }

  // keys are table names, values are the column metadata of that table
  static class DynamicTableMETA extends HashMap<String, DynamicColumnMETA> {
    private static final long serialVersionUID = 1L;

    /**
     * An empty varIDs set makes containsAll start false, so no table ever matches and the result
     * is empty. A null subjectId matches tables of any subject; otherwise the subject match
     * ignores case. For example, varIDs {A, B} with subject "cust" returns only the tables tagged
     * "CUST" (in any case) whose column map has both A and B.
     */
    public Set<String> tablesContainAll(@NonNull Set<String> varIDs, String subjectId) {
      Set<String> rv = new HashSet<>();
      for (Map.Entry<String, DynamicColumnMETA> e : this.entrySet()) {
        boolean containsAll = !varIDs.isEmpty();
        DynamicColumnMETA dcm = e.getValue();
        if (null == subjectId || subjectId.equalsIgnoreCase(dcm.getSubjectId())) {
          for (String varID : varIDs) {
            if (!dcm.containsKey(varID)) {
              containsAll = false;
              break;
            }
          }
          if (containsAll) {
            rv.add(e.getKey());
          }
        }
      }
      return rv;
    }
  }

  /**
   * Keys are business context IDs. Each value holds the table metadata for that context.
   */
  static class BCIDDynamicMETA extends HashMap<String, DynamicTableMETA> {
    private static final long serialVersionUID = 1L;

    /**
     * Gives an empty set when the BCID is unknown or varIDs is null or empty. This keeps the
     * empty-set rule of DynamicTableMETA from having to handle null.
     */
    public Set<String> tablesContainAll(String BCID, Set<String> varIDs, String subjectId) {
      Set<String> rv = new HashSet<>();
      if (this.containsKey(BCID) && null != varIDs && !varIDs.isEmpty()) {
        return this.get(BCID).tablesContainAll(varIDs, subjectId);
      }
      return rv;
    }
  }

  /*
   * Calculated Items. See CalcItemsByID, CalcItemsByBCID
   */

  public static class CalcItemsByFlowID extends HashMap<String, DataPattern> {
    private static final long serialVersionUID = 1L;
  }

  /**
   * Keys are session IDs. Each value maps flow IDs to data patterns.
   */
  static class CalcItemsBySID extends HashMap<SID, CalcItemsByFlowID> {
    private static final long serialVersionUID = 1L;
  }

  /** This class manages the List of calculated items for a Data Pattern */
  static class CalcItemsByID implements Serializable, Map<String, CalculatedItemDO>, Cloneable {
    private static final long serialVersionUID = 1L;
    private final Map<String, CalculatedItemDO> _calcItems = new HashMap<String, CalculatedItemDO>();
    private DataPattern _dataPattern;

    public CalcItemsByID(String bcid) {
      this._dataPattern = this.createDataPattern(bcid);
    }

    /**
     * The pattern is marked as the calculated items folder and starts with empty children and an
     * empty valid subject list.
     */
    private DataPattern createDataPattern(String bcid) {
      DataPattern dataPattern = new DataPattern(bcid);

      dataPattern.setName(CustdataResources.getResource("tree.folderName.calculatedItems.txt"));
      dataPattern.setDescription(CustdataResources.getResource("tree.folderDescription.calculatedItems.txt"));
      dataPattern.setChildren(new ArrayList<>());
      dataPattern.setChildrenDO(new ArrayList<>());
      dataPattern.getDataPatternDO().setCalculatedItemFolder(true);
      dataPattern.getDataPatternDO().setValidSubjects(new ArrayList<>());
      return dataPattern;
    }

    public DataPattern getDataPattern() {
      return this._dataPattern;
    }

    /**
     * The clone gets the localized name and description, so the shared pattern is never changed by
     * this call. A null pattern gives null, and a failed clone is rethrown as a CodingException.
     */
    public DataPattern getLocalizedDataPattern() throws ApplicationException {
      if (null == this._dataPattern) {
        return null;
      }

      try {
        DataPattern rv = this._dataPattern.clone();
        rv.setName(CustdataResources.getResource("tree.folderName.calculatedItems.txt"));
        rv.setDescription(CustdataResources.getResource("tree.folderDescription.calculatedItems.txt"));
        return rv;
      } catch (CloneNotSupportedException e) {
        throw new CodingException(e);
      }
    }

    /**
     * A null list counts as no subjects. The comparison ignores order, and the recursive update
     * only runs when the existing list is null, the sizes differ, or a new ID is missing from it.
     */
    public void setDataPatternSubjects(List<SubjectDO> subjectInformation) {
      List<String> subjects = new ArrayList<String>(null == subjectInformation ? 0 : subjectInformation.size());
      if (null != subjectInformation) {
        for (SubjectDO sub : subjectInformation) {
          subjects.add(sub.getId());
        }
      }

      List existingSubjects = this._dataPattern.getSubjectList();
      boolean updateSubjectList = null == existingSubjects;

      if (!updateSubjectList) {
        if (existingSubjects.size() != subjects.size()) {
          updateSubjectList = true;
        } else {
          for (String subj : subjects) {
            if (!existingSubjects.contains(subj)) {
              updateSubjectList = true;
              break;
            }
          }
        }
      }

      if (updateSubjectList) {
        this._dataPattern.setSubjectListRecursive(subjects);
      }
    }

    /**
     * Besides emptying the items, the folder pattern is rebuilt under the same ID. This drops its
     * children and subject list. It relies on _dataPattern never being null, which the constructor
     * ensures.
     */
    @Override
    public void clear() {
      this._calcItems.clear();
      this._dataPattern = this.createDataPattern(this._dataPattern.getId());
    }

    @Override
    public boolean containsKey(Object key) {
      return this._calcItems.containsKey(key);
    }

    @Override
    public boolean containsValue(Object value) {
      return this._calcItems.containsValue(value);
    }

    @Override
    public Set<Map.Entry<String, CalculatedItemDO>> entrySet() {
      return this._calcItems.entrySet();
    }

    @Override
    public CalculatedItemDO get(Object key) {
      return this._calcItems.get(key);
    }

    @Override
    public boolean isEmpty() {
      return this._calcItems.isEmpty();
    }

    @Override
    public Set<String> keySet() {
      return this._calcItems.keySet();
    }

    @Override
    public CalculatedItemDO put(String key, CalculatedItemDO value) {
      return this._calcItems.put(key, value);
    }

    @Override
    public void putAll(Map<? extends String, ? extends CalculatedItemDO> t) {
      this._calcItems.putAll(t);
    }

    @Override
    public CalculatedItemDO remove(Object key) {
      return this._calcItems.remove(key);
    }

    @Override
    public int size() {
      return this._calcItems.size();
    }

    @Override
    public Collection<CalculatedItemDO> values() {
      return this._calcItems.values();
    }

  }

  // holds CalcItemsByID objects
  static class CalcItemsByBCID extends HashMap<String, CalcItemsByID> {
    private static final long serialVersionUID = 1L;
  }

  static class StoredCalculatedItems implements PropertyChangeListener {

    private List<CalculatedItemDO> _storedItems;

    /**
     * The list is held as given and returned as is by getStoredItems.
     */
    public StoredCalculatedItems(List<CalculatedItemDO> items) {
      this._storedItems = items;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
    }

    List<CalculatedItemDO> getStoredItems() {
      return this._storedItems;
    }
  }

  /*
   * Extended Attribute Providers & Classes. See SubjectMetadataAttributeProvider, MAInfoDataAttributeProvider, and TemporaryAttributes.
   */

  private class SubjectMetadataAttributeProvider implements AttributeValueProviderInterface {

    @Override
    public Object checkAttributeValue(Object originalValue) {
      // A missing attribute value is replaced by a MapForIMap for this map's current URL. Any
      // existing value is passed through unchanged.
      return null == originalValue ? new MapForIMap(MAInformationMap.this.getInformationMapUrl()) : originalValue;
    }
  }

  private class MAInfoDataAttributeProvider implements AttributeValueProviderInterface {

    @Override
    public Object checkAttributeValue(Object originalValue) {
      // Same rule as the subject provider: only a null value is replaced.
      return null == originalValue ? new MapForIMap(MAInformationMap.this.getInformationMapUrl()) : originalValue;
    }
  }

  /**
   * Defaults are: no missing values shown, no metadata, and the default univariate method.
   */
  private static class TemporaryAttributes implements NestedExtendedAttributes {

    @Override
    public boolean isShowMissingValue() {
      return showMissingValue;
    }

    public void setShowMissingValue(boolean b) {
      showMissingValue = b;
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

    /**
     * The method name is converted through VarConstUtil, so only the resulting enum value is kept.
     */
    public void setUnivariateMethod(String method) {
      univariateMethod = VarConstUtil.univariateMethod(method);
    }

    private VarConst.UnivariateMethod univariateMethod = VarConst.UnivariateMethod.Default;

    private String metadata = null;

    private boolean showMissingValue = false;
  }

  /*
   * Properties
   */

  private static final String FILE_SEPARATOR = System.getProperty("file.separator");
  private static final String USER_HOME_DIR = System.getProperty("user.home");
  private static final String MAQUERY_FILE = USER_HOME_DIR + FILE_SEPARATOR + ".maQuery";
  private static final String INFOMAP_VERBOSE_PROP = "InformationMapVerbose";

  private static final String METADATA_TABLE_PROP = "MetadataTable";
  private static final String NOSUBQUERY_PROP = "NoSubquery";
  private static final String CLEAR_CACHE_ON_ERROR_PROP = "ClearCacheOnError";
  private static final String PRESERVE_ROWS_PROP = "PreserveRows";
  private static final String DISCRETESQL_PROP = "DiscreteSql";

  private static final String SYSPROP_REVERT_ITEM_VIEWS = "crm.removeme.MAInformationMap.nosurrogatekeys";

  private static final String ALLOW_MISSING_IMAP_ATTRIBUTES = "sas.ci.allow44imap";

  private static final String SUBJECT_TABLE_NOT_FOUND = "Check that the Subject_ID_* value is set properly for the data item or folder and that UseInSubjectID is set correctly for the key variables for the subject.";

  private static final String DATAITEM_INVALID = "DATA_ITEM_INVALID";

  /*
   * Fields
   */
  private String _infoMapUrl;
  private boolean _isCreateMetadataTable = false;
  private SessionContextInterface _session;
  private MASessionInterface _maSession;
  private IntelligentQueryMetadataServiceInterface _iqService;
  private InformationMap _infoMap;
  private Map _dataItemIdMap;
  private DataPatternMap _dpMap;
  private Map<String, DataPatternVar> _varMap = new HashMap<String, DataPatternVar>();
  private String _sasServerName = null;
  private String _baseSasServerFQID = null;
  private String _maTablesLibname = null;
  private String _maMetaLibname = null;
  private List<SubjectDO> _subjectList = new ArrayList<SubjectDO>();
  private Map<String, SubjectDO> _subjectMap = new HashMap<String, SubjectDO>();
  private Map _subjectRelationshipMap = new HashMap();
  private String _defaultSubjectId = null;

  class SubjectRelationship implements Serializable {
    private static final long serialVersionUID = 1L;
    public String _subjectId;
    public String _relationship;
  }

  private Map _metadataTablePrefixMap = new HashMap();
  private StopWatch _watch = new StopWatch();
  private Map<String, ArrayList<DataPatternVar>> _varOutputMap = new HashMap<String, ArrayList<DataPatternVar>>();
  private boolean _isCreateMetadataTable2 = false;
  private int _maxVariableColumnWidth = 50;
  private int _maxValueColumnWidth = 200;
  private Map _subjectTableMap = new HashMap();
  private boolean _verbose = false;
  private boolean _verboseDone = false;
  private SID _sid;
  private CalcItemsBySID _dpCalcMap = new CalcItemsBySID();
  private CalcItemsByBCID _dpCalcMapByBCID = new CalcItemsByBCID();
  private Map _totalSubjectCountMap = new HashMap();
  private boolean _metadataTableSpecified = false;
  private boolean _metadataTableByStoredProcess = true;
  private String _idListSeparator = "<>";
  private boolean _dpLoaded = false;
  private boolean _countStar = true;
  private List _dpDOList = null;
  private List _varReportList = null;
  private Map _subjectMetaDataMap = new HashMap();
  private boolean _noSubquerySpecified = false;
  private boolean _noSubquery = true;
  private int _maxProcSummary = 50;
  private boolean _fullQueryProcSummary = true;
  private boolean _clearCacheOnError = false;
  private boolean _oldWayUniv = false;
  private boolean _oldWayMapSql = false;
  private boolean _preserveRowsSpecified = false;
  private boolean _preserveRows = true;
  private String _discreteSql = null;

  private Map<String, String> _subjectCodeMap = new HashMap<String, String>();
  private int _maxItemsForInQuery = 0;

  private Boolean _useFilteredTableExport = null;

  private boolean _forbidProblemUploads = false;

  private boolean _useSPRefinement = false;

  private boolean _useTableForCountStar = false;

  private boolean _useJoinForSelectIn = true;

  private int _maximumConcurrentMetagenProcesses = 0;

  private List<String> _ci360ExportWhiteListSubjects = null;

  private List<String> _ci360ExportBlackListSubjects = null;

  private Boolean _extraBlankQueries = null;

  // Cached column names
  private Map _cachedColumnNames = null;

  /**
   * One data cache per key. The map itself is never replaced.
   */
  private final Map<String, MAInformationMapDataCache> _dataCacheMap = new HashMap<String, MAInformationMapDataCache>();

  private String _mapRootString = null;

  private TemporaryAttributes temporaryAttributes = null;

  private final Map<String, UploadOptionsDO> _uploadOptions = new HashMap<String, UploadOptionsDO>();

  /**
   * A concurrent map, so data set options can be read and written without holding this object's
   * lock.
   */
  private final Map<String, String> _dataSetOptions = new ConcurrentHashMap<String, String>();

  private final SubjectMetadataAttributeProvider _sharedAttributeProvider = new SubjectMetadataAttributeProvider();

  private final MAInfoDataAttributeProvider _infoDataAttributeProvider = new MAInfoDataAttributeProvider();

  // Business contexts whose calculated items need to be refreshed
  private final Map<String, Set<String>> bcsNeedCalcItemRefresh = new HashMap<String, Set<String>>();

  /**
   * Dynamic table metadata per business context, queried through tablesContainAll.
   */
  private final BCIDDynamicMETA BCIDDynamicMetadata = new BCIDDynamicMETA();

  private static final Map<String, String> MAP_RELATIONSHIPS = new HashMap<String, String>();

  static {
    // These relationship names are registered once, when the class is loaded.
    addMapRelationship("ManyToMany");
    addMapRelationship("ManyToOne");
    addMapRelationship("None");
    addMapRelationship("OneToMany");
    addMapRelationship("OneToOne");
    addMapRelationship("Equivalent");
  }

  /*
   * Methods
   */

  /**
   * Creates the map with an already loaded information map.
   *
   * @param sid
   *          Session ID
   * @param infoMapUrl
   *          Information Map URL
   * @param infoMap
   *          The information map
   * @param isCreateMetadataTable
   *          If a metadata table is created
   * @throws ApplicationException
   *           If an error occurs
   */
  public MAInformationMap(SID sid, String infoMapUrl, InformationMap infoMap, boolean isCreateMetadataTable) throws ApplicationException {
    // setupDataItemIdMap reads the given map, so setInformationMap must come first. A null infoMap
    // would fail there.
    this.setSid(sid);
    this.setInformationMapUrl(infoMapUrl);
    this.setInformationMap(infoMap);
    this.setupDataItemIdMap(infoMap);
    this.setIsCreateMetadataTable(isCreateMetadataTable);
  }

  /**
   * Creates the map without loading the information map.
   *
   * @param sid
   *          Session ID
   * @param infoMapUrl
   *          Information Map URL
   * @param isCreateMetadataTable
   *          If a metadata table is created
   */
  public MAInformationMap(SID sid, String infoMapUrl, boolean isCreateMetadataTable) {
    // This form builds no data item ID map. getInformationMap returns null until
    // loadInformationMap runs.
    this.setSid(sid);
    this.setInformationMapUrl(infoMapUrl);
    this.setIsCreateMetadataTable(isCreateMetadataTable);
  }

  /**
   * Get the sessionID
   *
   * @return the sessionID
   */
  public SID getSid() {
    return this._sid;
  }

  /**
   * Set the sessionID
   *
   * @param sid
   *          new sessionID
   */
  public void setSid(SID sid) {
    this._sid = sid;
  }

  /**
   * Return information map URL.
   *
   * @return String - URL.
   */
  @Override
  public String getInformationMapUrl() {
    return this._infoMapUrl;
  }

  /**
   * Set information map URL.
   *
   * @param infoMapUrl
   *          URL.
   */
  public void setInformationMapUrl(String infoMapUrl) {
    // The URL is stored in sanitized form, so getInformationMapUrl never returns the raw argument.
    this._infoMapUrl = MAUtil.sanitizeInformationMapURL(infoMapUrl);
  }

  /**
   * Returns if metadata table should be created.
   *
   * @return boolean true if metadata table should be created.
   */
  public boolean isCreateMetadataTable() {
    return this._isCreateMetadataTable;
  }

  /**
   * Set if metadata table should be created.
   *
   * @param isCreateMetadataTable
   *          true if metadata table should be created.
   */
  public void setIsCreateMetadataTable(boolean isCreateMetadataTable) {
    this._isCreateMetadataTable = isCreateMetadataTable;
  }

  /**
   * Get the session context.
   *
   * @return SessionContextInterface
   */
  public synchronized SessionContextInterface getSessionContext() throws ApplicationException {
    // Both this lazy lookup and getMASession are synchronized, so each instance fetches its
    // session once. setSessionContext is not synchronized and can overwrite the cached value.
    if (this._session == null) {
      this._session = this.getMASession().getSessionContext();
    }
    return this._session;
  }

  /**
   * Get the MA Session.
   */
  public synchronized MASessionInterface getMASession() throws ApplicationException {
    if (null == this._maSession) {
      this._maSession = MASessionHelper.getMASession(this.getSid());
    }
    return this._maSession;
  }

  /**
   * Set the SessionContext.
   *
   * @param session
   *          SessionContext
   */
  public void setSessionContext(SessionContextInterface session) {
    this._session = session;
  }

  /**
   * Get the IQ service.
   *
   * @return IntelligentQueryMetadataServiceInterface
   */
  public synchronized IntelligentQueryMetadataServiceInterface getIQService() throws ApplicationException {
    // The service is created on first use and reused afterwards. A creation failure is rethrown as
    // an ApplicationException, and the next call tries again.
    if (this._iqService == null) {
      try {
        this._iqService = IntelligentQueryMetadataServiceFactory.newService();
      } catch (MetadataException me) {
        throw new ApplicationException(me);
      }
    }
    return this._iqService;
  }

  /**
   * Set the IQ service.
   *
   * @param iqService
   *          IQ service
   */
  public void setIQService(IntelligentQueryMetadataServiceInterface iqService) {
    this._iqService = iqService;
  }

  /**
   * Set the information map.
   *
   * @param infoMap
   *          InformationMap
   */
  public void setInformationMap(InformationMap infoMap) {
    this._infoMap = infoMap;
  }

  /**
   * Get the information map.
   *
   * @return InformationMap
   */
  @Override
  public synchronized InformationMap getInformationMap() {
    return this._infoMap;
  }

  public synchronized void loadInformationMap() throws ApplicationException {
    this.loadInformationMap(this.getSid());
  }

  /**
   * This replaces only _infoMap. The data item ID map built by the constructor is not rebuilt
   * here.
   */
  private synchronized void loadInformationMap(SID sid) throws ApplicationException {
    this._infoMap = IQueryUtil.getInformationMap(sid, null, this.getInformationMapUrl(), false);
  }

  /**
   * Setup map of data item IDs.
   *
   * @param infoMap
   *          information map
   * @throws ApplicationException
   */
  private void setupDataItemIdMap(InformationMap infoMap) throws ApplicationException {
    // The map is replaced before the loop. If reading the items fails, it is left partly filled
    // and the error is rethrown as an ApplicationException. When two items share an ID, the later
    // one wins.
    try {
      this._dataItemIdMap = new HashMap();

      List dataItemList = infoMap.getObjects(false, DataItem.class);
      for (Iterator iter = dataItemList.iterator(); iter.hasNext();) {
        DataItem dataItem = (DataItem) iter.next();

        this._dataItemIdMap.put(dataItem.getID(), dataItem);
      }
    } catch (MetadataException me) {
      throw new ApplicationException(me);
    }
  }

  synchronized List getDataPatterns(SID sid) throws ApplicationException {
    this.loadDataPatterns(sid);

    return this._dpMap.getList();
  }

  /**
   * The list is built once and then cached until setDataPatternsDO replaces it. If getDataPatterns
   * returns null, nothing is cached and the next call tries again. Invisible patterns are left
   * out.
   */
  synchronized List getDataPatternsDO(SID sid) throws ApplicationException {
    if (this._dpDOList == null) {
      if (this.getDataPatterns(sid) != null) {
        List dpDOList = new ArrayList();

        for (Iterator iter = this.getDataPatterns(sid).iterator(); iter.hasNext();) {
          DataPattern dp = (DataPattern) iter.next();
          DataPatternDO dpDO = dp.getDataPatternDO();
          // Only visible data patterns are listed
          if (dp.isVisible()) {
            dpDOList.add(dpDO);
          }
        }
        this.setDataPatternsDO(dpDOList);
      }
    }

    return this._dpDOList;
  }

  void setDataPatternsDO(List dpDOList) {
    this._dpDOList = dpDOList;
  }

  public DataPatternVar getDataPatternVar(String varInfoId) throws ApplicationException {
    return this.getDataPatternVar((SID) null, varInfoId);
  }

  /**
   * Lookup order matters. The full data item ID is tried first. Then the business context
   * surrogate key is tried, but only after getBCCalcDP has loaded that context's calculated items
   * into _varMap. The session surrogate key is tried last. The result is null when none of them
   * match.
   */
  public synchronized DataPatternVar getDataPatternVar(SID sid, String varInfoId) throws ApplicationException {
    this.loadDataPatterns(sid);

    if (this._varMap != null) {
      // Variables in _varMap will have full information map IDs, so make sure the incoming ID is
      // also full
      varInfoId = this.buildFullDataItemID(sid, varInfoId);
      DataPatternVar rv = this._varMap.get(varInfoId);

      if (null == rv) {
        String bcid = this.getBCID(sid, false);
        if (null != bcid) {
          this.getBCCalcDP(sid, bcid, true);
          rv = this._varMap.get(this.createSurrogateKey(sid, bcid, varInfoId, VarConst.CalcItemType.BUSINESS_CONTEXT));
        }
      }

      if (null == rv) {
        rv = this._varMap.get(this.createSurrogateKey(sid, null, varInfoId, VarConst.CalcItemType.SESSION));
      }

      return rv;
    }
    return null;
  }

  /**
   * A missing variable raises a UserException with DATA_ITEM_NOT_FOUND, carrying the requested ID.
   * The result is null only when _varMap itself is null.
   */
  public VarInfoDO getVarInfoDO(SID sid, String varInfoId) throws ApplicationException {
    if (this._varMap != null) {
      DataPatternVar dpVar = this.getDataPatternVar(sid, varInfoId);
      if (dpVar == null) {
        MAProblem problem = new MAProblem("userException", ErrorCode.DATA_ITEM_NOT_FOUND, null, null, new String[] { varInfoId });
        ProblemReport pr = ProblemReport.addProblem(problem, null);
        throw new UserException(pr);
      }

      return dpVar.getVarInfoDO();
    }
    return null;
  }

  public VarDataDO getVarDataDO(String varInfoId, SID sid, String subjectId) throws ApplicationException {
    VarDataDO varDataDO = null;
    DataPatternVar dpVar = null;
    // The lock covers only the pattern load and variable lookup. The second getVarDataDO call runs
    // outside this monitor, so it is not serialized with other synchronized members.
    synchronized (this) {
      this.loadDataPatterns(sid);
      dpVar = this.getDataPatternVar(sid, varInfoId);
    }
    if (dpVar != null) {
      // A variable typed "Date" asks for "Whole" date handling and any other type asks for "None".
      // The result is null when the variable is not found.
      String dateType = "Date".equals(dpVar.getVarInfoDO().getType()) ? "Whole" : "None";

      return this.getVarDataDO(varInfoId, sid, dateType, subjectId, "Any");
    }

    return varDataDO;
  }

}
