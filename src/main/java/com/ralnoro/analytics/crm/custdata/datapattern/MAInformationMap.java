/*
 * Holds the loaded structure of one information map for a session and answers questions about its
 * subjects, variables and calculated items. loadDataPatterns is the entry point that almost every
 * accessor calls first. It gets a map (held, pooled or freshly loaded) and parses its extended
 * attributes into subjects and settings. It then walks the map's folders into DataPattern trees
 * and a flat _varMap, derives per-subject rules and join cardinality, and recreates retained
 * calculated items. Calculated items live in two places: as data items added to an InformationMap,
 * and as DataPatternVars in _varMap under keys from createSurrogateKey, scoped either to a
 * session's flows or to a business context. Maps borrowed from the session pool are released in
 * finally blocks, and most methods synchronize on the instance.
 */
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
import com.ralnoro.analytics.crm.custdata.client.IntervalVarDataDO;
import com.ralnoro.analytics.crm.custdata.ejb.VarStatData;
import com.ralnoro.analytics.crm.util.ListStringUtils;
import com.ralnoro.analytics.crm.util.client.ControlProperties;
import com.ralnoro.ci.services.common.util.CollectionUtil;
import com.ralnoro.ci.services.common.util.StringUtil;
import com.ralnoro.iquery.metadata.business.BusinessQueryProperty;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.DataSelectionFactory;
import com.ralnoro.iquery.metadata.business.MapFolder;
import com.ralnoro.iquery.metadata.business.QualifiedColumn;
import com.ralnoro.iquery.metadata.physical.Column;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.iquery.metadata.Cardinality;
import com.ralnoro.iquery.metadata.business.BusinessRule;
import com.ralnoro.iquery.metadata.business.DataSourceTable;
import com.ralnoro.iquery.metadata.business.Join;
import com.ralnoro.iquery.metadata.physical.AccessPathToRelationalData;
import com.ralnoro.iquery.metadata.physical.SASLibrary;
import com.ralnoro.iquery.metadata.physical.SoftwareServer;
import com.ralnoro.iquery.metadata.physical.Table;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.LogicalServerInterface;
import com.ralnoro.services.information.metadata.ServerComponentInterface;
import com.ralnoro.services.information.metadata.ServerContextInterface;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import com.ralnoro.analytics.crm.custdata.client.MAInformationMapUrlDO;
import com.ralnoro.entities.AttributeDescriptorInterface;
import com.ralnoro.entities.EntityInterface;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import javax.annotation.Nonnull;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemUtil;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.iquery.metadata.business.DataItemReference;
import com.ralnoro.iquery.metadata.business.DataSourceRelationalQuery;
import com.ralnoro.iquery.metadata.business.Role;
import com.ralnoro.iquery.metadata.business.RootDataItem;
import com.ralnoro.iquery.metadata.business.impl.AbstractBusinessModel;
import com.ralnoro.iquery.metadata.expr.ResourceAwareStringExpression;
import com.ralnoro.iquery.metadata.serverprop.Function;
import com.ralnoro.iquery.metadata.serverprop.FunctionNameID;
import com.ralnoro.iquery.metadata.serverprop.ServerProperties;
import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.expr.ResourceIdentificationException;
import com.ralnoro.iquery.metadata.expr.ResourceScope;
import com.ralnoro.iquery.metadata.expr.StringExpressionUtil;
import java.util.Collections;
import com.ralnoro.analytics.crm.custdata.client.SubjectMetaData;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.iquery.dataretrieval.DataRetrievalException;
import com.ralnoro.iquery.dataservices.DataServicesException;
import com.ralnoro.iquery.dataservices.IQDataServices;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.bctx.ejb.BusinessContextBean;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemConciseInfoDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDeduplicator;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDeduplicatorInterface;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.FolderHelper;
import com.ralnoro.analytics.crm.ma.client.FolderTreeDO;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.CalculatedItemPersistenceManager;
import com.ralnoro.analytics.crm.security.CapabilityHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.ci.services.common.util.concurrent.ContextHelper;
import com.ralnoro.ci.services.common.util.concurrent.ContextHelpers;
import java.util.ListIterator;
import com.ralnoro.analytics.crm.lasr.data.client.DynamicData;
import com.ralnoro.analytics.crm.lasr.data.client.DynamicDataIterator;
import com.ralnoro.analytics.crm.lasr.data.client.DynamicDataManager;
import java.util.TreeSet;

class MAInformationMap implements DataConstInterface, GenerationInformationMap {

  private static final int LOOP_SANITY = -1;

  // Thread pool for releasing information maps
  private static final Executor releaseMapPool = Executors.newFixedThreadPool(
      Integer.parseInt(System.getProperty("sas.ci.infomap.release.threads", "10")));

  /**
   * Created lazily by getLog and set back to null by replaceSessionWith, so the next call fetches
   * it again.
   */
  private Log _log = null;

  /**
   * Column metadata for one managed data table: keys are full variable IDs and values are
   * upper-cased column names, as filled by loadDynamicMetadata, plus the subject ID derived from
   * the table name.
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
     * Returns the names of tables whose column map holds every requested variable ID. A null
     * subjectId accepts any table; otherwise the table's subject must match, ignoring case.
     * Example: tables A{v1,v2} and B{v1} with request {v1,v2} give {A}.
     */
    public Set<String> tablesContainAll(@NonNull Set<String> varIDs, String subjectId) {
      Set<String> rv = new HashSet<>();
      for (Map.Entry<String, DynamicColumnMETA> e : this.entrySet()) {
        // Starts false for an empty request, so an empty set of IDs never matches any table.
        boolean containsAll = !varIDs.isEmpty();
        DynamicColumnMETA dcm = e.getValue();
        // A table stored with a null subject matches only when the caller passes a null subjectId,
        // because equalsIgnoreCase(null) is false.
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
   * Keyed by the business context ID from getBCID; each value holds the tables that
   * loadDynamicMetadata read for that context.
   */
  static class BCIDDynamicMETA extends HashMap<String, DynamicTableMETA> {
    private static final long serialVersionUID = 1L;

    public Set<String> tablesContainAll(String BCID, Set<String> varIDs, String subjectId) {
      Set<String> rv = new HashSet<>();
      // An unknown context or a null or empty ID set returns the empty set without consulting any
      // table.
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
    /**
     * Keys are the container (flow) IDs passed to getCalcDP, and values are the folder patterns
     * that hold that flow's session calculated items. The key _ID_MISSING_ITEMS holds placeholders
     * created by createDummyVarInfoDOs.
     */
    private static final long serialVersionUID = 1L;
  }

  /**
   * Per-session map of flow folders. auditMap drops entries for sessions that no longer exist, and
   * deleteAllCalculatedItems drops a session once its last flow is removed.
   */
  static class CalcItemsBySID extends HashMap<SID, CalcItemsByFlowID> {
    private static final long serialVersionUID = 1L;
  }

  /** This class manages the List of calculated items for a Data Pattern */
  static class CalcItemsByID implements Serializable, Map<String, CalculatedItemDO>, Cloneable {
    private static final long serialVersionUID = 1L;
    /**
     * Keys are the qualified IDs that createCalculatedItem puts. Every Map method below reads or
     * writes only this map.
     */
    private final Map<String, CalculatedItemDO> _calcItems = new HashMap<String, CalculatedItemDO>();
    /**
     * Folder node under which the business context's calculated items are shown. clear() replaces
     * it with a fresh, empty folder.
     */
    private DataPattern _dataPattern;

    public CalcItemsByID(String bcid) {
      this._dataPattern = this.createDataPattern(bcid);
    }

    /**
     * Builds an empty calculated item folder with the localized name and description, empty child
     * lists and an empty valid subject list.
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
     * The clone, not the stored pattern, gets its name and description re-read from resources, so
     * the caller receives text for the current locale while the shared pattern stays unchanged.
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
     * Converts the subjects to their IDs and calls setSubjectListRecursive only when the list
     * really differs: no existing list, a different size, or an ID missing from the existing list.
     * Example: existing [A,B] and new [B,A] leave the folder untouched.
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

    @Override
    public void clear() {
      this._calcItems.clear();
      // Rebuilding the folder with the same ID drops the old tree together with the map entries,
      // so nothing stale stays visible.
      this._dataPattern = this.createDataPattern(this._dataPattern.getId());
    }

    /**
     * The Map methods below delegate to _calcItems only; the folder pattern changes only through
     * clear.
     */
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
    /**
     * Keyed by business context ID. getItemsByBC fills it on demand and invalidateCache clears it
     * on every reload.
     */
    private static final long serialVersionUID = 1L;
  }

  /**
   * Registered as a listener on an information map by syncUpCalculatedItems only to carry the list
   * of items it synced, so unSyncCalculatedItems can later find the list among the map's listeners
   * and remove exactly those items.
   */
  static class StoredCalculatedItems implements PropertyChangeListener {

    private List<CalculatedItemDO> _storedItems;

    public StoredCalculatedItems(List<CalculatedItemDO> items) {
      this._storedItems = items;
    }

    /**
     * Does nothing, because the object is attached as a carrier of the item list rather than to
     * react to events.
     */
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
      // When the session has no SubjectMetadata attribute yet, it supplies an empty MapForIMap
      // tagged with this map's URL. sanityCheckCacheData can then tell whether the cached data was
      // built for another map.
      return null == originalValue ? new MapForIMap(MAInformationMap.this.getInformationMapUrl()) : originalValue;
    }
  }

  private class MAInfoDataAttributeProvider implements AttributeValueProviderInterface {

    @Override
    public Object checkAttributeValue(Object originalValue) {
      // Same pattern for the MAInfoData session attribute used by getMAInfoData.
      return null == originalValue ? new MapForIMap(MAInformationMap.this.getInformationMapUrl()) : originalValue;
    }
  }

  /**
   * Holds the map-level defaults that parseEA reads (ShowMissingValue, Metadata, UnivariateMethod)
   * and that each MAFolder receives during a load. loadDataPatterns creates it before parsing and
   * nulls it in its finally block, so it exists only during one load.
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
  /**
   * Path of a properties file in the user's home directory. checkMAQuerySystemFile reads override
   * values from it on every load.
   */
  private static final String MAQUERY_FILE = USER_HOME_DIR + FILE_SEPARATOR + ".maQuery";
  private static final String INFOMAP_VERBOSE_PROP = "InformationMapVerbose";

  private static final String METADATA_TABLE_PROP = "MetadataTable";
  private static final String NOSUBQUERY_PROP = "NoSubquery";
  private static final String CLEAR_CACHE_ON_ERROR_PROP = "ClearCacheOnError";
  private static final String PRESERVE_ROWS_PROP = "PreserveRows";
  private static final String DISCRETESQL_PROP = "DiscreteSql";

  /**
   * createSurrogateKey tests a system property of this same name; when it is set, calculated items
   * are keyed by their bare ID.
   */
  private static final String SYSPROP_REVERT_ITEM_VIEWS = "crm.removeme.MAInformationMap.nosurrogatekeys";

  /**
   * setupSubjectRelationship reads a system property of this same name; when it is "true", subject
   * problems are logged instead of thrown.
   */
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
  /**
   * Kept only when set by a constructor, a setter or getMAInformationData's temporary swap. A map
   * loaded fresh inside loadDataPatterns is moved to a local and this field is set back to null.
   */
  private InformationMap _infoMap;
  /**
   * Data item ID to DataItem, rebuilt by setupDataItemIdMap and emptied by
   * cleanUpTemporaryLoadData at the end of each load, so getDataItemById finds items only during a
   * load or after the first constructor.
   */
  private Map _dataItemIdMap;
  /**
   * Top-level folders keyed by pattern ID. Null means not loaded, because invalidateCache sets it
   * to null.
   */
  private DataPatternMap _dpMap;
  /**
   * Every known variable. Map items are keyed by their full data item ID, and calculated items by
   * the key from createSurrogateKey.
   */
  private Map<String, DataPatternVar> _varMap = new HashMap<String, DataPatternVar>();
  private String _sasServerName = null;
  private String _baseSasServerFQID = null;
  private String _maTablesLibname = null;
  private String _maMetaLibname = null;
  /**
   * Subjects in extended attribute order, with the default subject moved first by
   * setupDefaultSubject.
   */
  private List<SubjectDO> _subjectList = new ArrayList<SubjectDO>();
  /**
   * Keys are the upper-cased attribute names, such as SUBJECT_ID_CUST, so lookups must upper-case
   * their input.
   */
  private Map<String, SubjectDO> _subjectMap = new HashMap<String, SubjectDO>();
  /**
   * From-subject ID to a list of SubjectRelationship, filled by parseEA and attached to the
   * subjects by setupSubjectRelationship.
   */
  private Map _subjectRelationshipMap = new HashMap();
  /**
   * Upper-cased value of the Subject_Default attribute; null when the map has none.
   */
  private String _defaultSubjectId = null;

  /**
   * A target subject ID and the relationship name as canonicalised by getMapRelationship.
   */
  class SubjectRelationship implements Serializable {
    private static final long serialVersionUID = 1L;
    public String _subjectId;
    public String _relationship;
  }

  /**
   * Subject ID to the metadata table prefix given by an extended attribute, resolved into each
   * SubjectDO by setupSubjectRelationship.
   */
  private Map _metadataTablePrefixMap = new HashMap();
  private StopWatch _watch = new StopWatch();
  /**
   * Per-subject cache of getOutputVariableList results; only non-empty lists are stored.
   */
  private Map<String, ArrayList<DataPatternVar>> _varOutputMap = new HashMap<String, ArrayList<DataPatternVar>>();
  private boolean _isCreateMetadataTable2 = false;
  private int _maxVariableColumnWidth = 50;
  private int _maxValueColumnWidth = 200;
  /**
   * Subject ID to the table of a variable whose UseInSubjectId names that subject, filled by
   * setupRules.
   */
  private Map _subjectTableMap = new HashMap();
  private boolean _verbose = false;
  private boolean _verboseDone = false;
  private SID _sid;
  /**
   * Session calculated items; invalidateCache keeps this map across reloads.
   */
  private CalcItemsBySID _dpCalcMap = new CalcItemsBySID();
  private CalcItemsByBCID _dpCalcMapByBCID = new CalcItemsByBCID();
  /**
   * Subject ID to a Long row count, cached by getTotalSubjectCount only when the count is
   * positive.
   */
  private Map _totalSubjectCountMap = new HashMap();
  private boolean _metadataTableSpecified = false;
  private boolean _metadataTableByStoredProcess = true;
  private String _idListSeparator = "<>";
  /**
   * Set true part way through loadDataPatterns, before calculated items are recreated, so nested
   * calls return early instead of failing the recursion check.
   */
  private boolean _dpLoaded = false;
  private boolean _countStar = true;
  /**
   * Lazily built caches that invalidateCache resets to null.
   */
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
  /**
   * setMaxItemsForInQuery stores every non-positive value as 0.
   */
  private int _maxItemsForInQuery = 0;

  /**
   * Stays null unless the FilteredTableExport attribute is present, so callers can tell "not set"
   * from false.
   */
  private Boolean _useFilteredTableExport = null;

  private boolean _forbidProblemUploads = false;

  private boolean _useSPRefinement = false;

  private boolean _useTableForCountStar = false;

  private boolean _useJoinForSelectIn = true;

  private int _maximumConcurrentMetagenProcesses = 0;

  private List<String> _ci360ExportWhiteListSubjects = null;

  private List<String> _ci360ExportBlackListSubjects = null;

  /**
   * Null until the ExtraBlankQuery attribute or setupDatabaseDefaults sets it; invalidateCache
   * resets it to null.
   */
  private Boolean _extraBlankQueries = null;

  // Cached column names
  private Map _cachedColumnNames = null;

  /**
   * Keyed by the business context's meta libref, or "" when it has none. It is guarded by its own
   * monitor rather than by the instance lock.
   */
  private final Map<String, MAInformationMapDataCache> _dataCacheMap = new HashMap<String, MAInformationMapDataCache>();

  /**
   * The information map ID plus a dot, for example "M1.", which buildFullDataItemID prefixes to
   * short IDs.
   */
  private String _mapRootString = null;

  /**
   * Non-null only while loadDataPatterns runs.
   */
  private TemporaryAttributes temporaryAttributes = null;

  /**
   * Upper-cased engine name to the upload options built from the BULKLOAD* attributes.
   */
  private final Map<String, UploadOptionsDO> _uploadOptions = new HashMap<String, UploadOptionsDO>();

  /**
   * Upper-cased engine name to the value of a DATASETOPTIONS_ attribute.
   */
  private final Map<String, String> _dataSetOptions = new ConcurrentHashMap<String, String>();

  private final SubjectMetadataAttributeProvider _sharedAttributeProvider = new SubjectMetadataAttributeProvider();

  private final MAInfoDataAttributeProvider _infoDataAttributeProvider = new MAInfoDataAttributeProvider();

  // Business contexts whose calculated items need to be refreshed
  private final Map<String, Set<String>> bcsNeedCalcItemRefresh = new HashMap<String, Set<String>>();

  /**
   * Per business context managed data table metadata, filled once per context by
   * loadDynamicMetadata and cleared by invalidateCache.
   */
  private final BCIDDynamicMETA BCIDDynamicMetadata = new BCIDDynamicMETA();

  /**
   * Upper-cased relationship name to its canonical spelling, so a value such as "manytoone" is
   * accepted and stored as "ManyToOne".
   */
  private static final Map<String, String> MAP_RELATIONSHIPS = new HashMap<String, String>();

  static {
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
    this.setSid(sid);
    this.setInformationMapUrl(infoMapUrl);
    this.setInformationMap(infoMap);
    // Builds the ID lookup at once, which is why this constructor can throw; the lookup is emptied
    // again at the end of the first loadDataPatterns.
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
    this.setSid(sid);
    this.setInformationMapUrl(infoMapUrl);
    // No map is loaded here; loadDataPatterns obtains one later from the pool or by a fresh load.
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
    // The URL is normalised so that the equals comparisons in loadDataPatterns and
    // sanityCheckCacheData compare like with like.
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
    // Resolved lazily from the session; because the method is synchronized, concurrent callers
    // share one instance.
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
      // Looked up by the current sid; replaceSessionWith clears it so the next call looks up the
      // new session.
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

  private synchronized void loadInformationMap(SID sid) throws ApplicationException {
    // Loads a fresh copy of the map by URL rather than borrowing one from the session pool.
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
    try {
      // Replaces any earlier lookup completely, so only items of the given map are found.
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

    // After loadDataPatterns returns normally, _dpMap is non-null.
    return this._dpMap.getList();
  }

  synchronized List getDataPatternsDO(SID sid) throws ApplicationException {
    // Built once from the visible patterns and kept until invalidateCache clears it.
    if (this._dpDOList == null) {
      if (this.getDataPatterns(sid) != null) {
        List dpDOList = new ArrayList();

        // This second call returns at once, because the patterns were loaded by the call just
        // above.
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
    // Passes a null sid, which works only after a load; on an unloaded map loadDataPatterns throws
    // IllegalArgumentException.
    return this.getDataPatternVar((SID) null, varInfoId);
  }

  /**
   * Tries three keys in order: the full data item ID, then the business context surrogate key
   * (after getBCCalcDP has created or refreshed the context's items), then the session surrogate
   * key. Example on map M1 with input "Col1": "M1.Col1", then bcid+"M1.Col1", then sid
   * text+"M1.Col1".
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
          // Forces the business context items to exist or be refreshed, so the surrogate key below
          // can be found.
          this.getBCCalcDP(sid, bcid, true);
          rv = this._varMap.get(this.createSurrogateKey(sid, bcid, varInfoId, VarConst.CalcItemType.BUSINESS_CONTEXT));
        }
      }

      if (null == rv) {
        // Session items are keyed by the source sid from QueryContext, not necessarily the sid
        // passed in.
        rv = this._varMap.get(this.createSurrogateKey(sid, null, varInfoId, VarConst.CalcItemType.SESSION));
      }

      return rv;
    }
    return null;
  }

  /**
   * Throws a UserException with DATA_ITEM_NOT_FOUND instead of returning null when the variable is
   * unknown.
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

  /**
   * Chooses date type "Whole" for Date variables and "None" otherwise, then asks with the "Any"
   * rule; returns null when the variable is unknown.
   */
  public VarDataDO getVarDataDO(String varInfoId, SID sid, String subjectId) throws ApplicationException {
    VarDataDO varDataDO = null;
    DataPatternVar dpVar = null;
    // Loading and lookup run under the instance lock, while the data cache query below runs
    // outside it.
    synchronized (this) {
      this.loadDataPatterns(sid);
      dpVar = this.getDataPatternVar(sid, varInfoId);
    }
    if (dpVar != null) {
      String dateType = "Date".equals(dpVar.getVarInfoDO().getType()) ? "Whole" : "None";

      return this.getVarDataDO(varInfoId, sid, dateType, subjectId, "Any");
    }

    return varDataDO;
  }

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

        // The lock covers only loading and lookup; the potentially slow cache call runs without
        // holding the instance lock.
        synchronized (this) {
            loadDataPatterns(sid);
            dpVar = getDataPatternVar(sid, varInfoID);
        }

        if (null != dpVar) {
            // getDataCache returns null when the session's business context cannot be read, and
            // the result is then null.
            MAInformationMapDataCache cache = getDataCache(sid);
            if (null != cache) {
                rv = cache.getVarDataDO(sid, dpVar, dateType, subjectID, rule);
            }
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
            // Locks the variable, so concurrent callers for the same variable compute the
            // statistics once and the rest reuse the stored value, while other variables proceed
            // in parallel.
            synchronized (dpVar) {

                varStatData = dpVar.getVarStatData();

                if (varStatData == null) {
                    MAIQService iq = new MAIQService(sid);
                    // The result is stored on the variable; a null result is fetched again on the
                    // next call.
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
        // setupSasServer fills the server name during the load, so the load must happen first.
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
        // Keys are upper-cased attribute names, so the lookup ignores case; subjectId must not be
        // null.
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
        // setupRules stores keys as SubjectDO IDs, which are upper-cased, so upper-casing the
        // input matches them.
        return (String) getSubjectTableMap().get(subjectId.toUpperCase());
    }

    /**
     * Get the default subject of this Information Map
     * 
     * @return default subject
     */
    @Override
    public SubjectDO getDefaultSubject() {
        // Null when Subject_Default names no subject declared by a Subject_ID_ attribute.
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
        // Any call, from the file or from an attribute, marks the value as explicitly specified.
        setPreserveRowsSpecified(true);
        this._preserveRows = preserveRows;
    }

    public void setMaxItemsForInQuery(int maxItems) {
        // Example: -5 and 0 are stored as 0, while 100 is stored as 100.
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
        // Reads as false until the attribute or setupDatabaseDefaults has set a value.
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
    
    /**
     * Null or empty IDs are ignored, the list is created on first use, and duplicates are kept.
     */
    private void addCI360ExportWhiteListSubject(String subjectId) {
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

            // Only logs unknown IDs; the include and exclude lists are left as they are.
            List<SubjectDO> subjectDOs = getSubjects();

            if (subjectDOs != null) {

                List<String> subjectIds = new ArrayList<String>();

                for (SubjectDO subjDO : subjectDOs) {
                    subjectIds.add(subjDO.getId());
                }

                if (CollectionUtil.hasEntries(_ci360ExportWhiteListSubjects)) {
                    List<String> notFoundList = null;
                    for (String subjectid : _ci360ExportWhiteListSubjects) {
                        // IDs are compared ignoring case, so "subject_id_a" matches SUBJECT_ID_A.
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
            // Builds on the map held in _infoMap, not on one borrowed from the session pool.
            DataSelection ds = DataSelectionFactory.newDataSelection(getInformationMap());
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
            // distinct maps directly to the RETURN_DISTINCT_VALUES query property.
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
    public DataItem getDataItemById(String id) {
        // Finds items only while _dataItemIdMap is populated, meaning during a load or after the
        // first constructor; otherwise returns null.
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
            // Calculated items and items without columns yield null; only the first column's
            // owning table is used.
            if (!dataItem.isCalculatedItem() && !cols.isEmpty()) {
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
        // Starts from the intra-model ID and replaces it with the first column's getSasName when
        // the item is not calculated and the column has one.
        try {
            String colName = dataItem.getIntraModelID();
            List<QualifiedColumn> cols = dataItem.getResources(QualifiedColumn.class, 65535);
            if (!dataItem.isCalculatedItem() && !cols.isEmpty()) {
                Column column = (Column) cols.get(0);
                if (column.getSasName() != null) {
                    colName = column.getSasName();
                }
            }
            // Either name passes through createSasNameFrom, so a calculated item with intra-model
            // ID "X" yields createSasNameFrom("X").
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

        // A loaded map returns here at once, which makes the many calls to this method cheap;
        // invalidateCache resets the flag to force a reload.
        if (isDpLoaded() && (_dpMap != null) && (_dpMap.getList() != null)) {
            // already loaded
            return;
        }

        // A null sid fails only when a load is actually needed.
        if (null == sid) {
            throw new IllegalArgumentException("No SID passed!");
        }
        
        // Try to catch infinite recursion
        if (InformationMapLoadContext.isLoadingDataPatterns()) {
            // Nested calls made during a load, before setDpLoaded(true), fail here; after that
            // point they take the early return above.
            throw new ApplicationException("Infinite Recursion detected");
        }
        
        MASessionInterface session = MASessionHelper.getMASession(sid);
        
        // Resets the session's cached map data first if it was built for a different map URL.
        sanityCheckCacheData(session);
                
        boolean returnToSession = false;
        InformationMap infoMap = null;
        
        // Begin (or nest) the IM load context
        InformationMapLoadContext.begin();

        try {

            // Set inside the try so the finally block always clears it, even when the load fails.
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

                // Fresh load when no map is held and the session's business context is missing or
                // points at a different (sanitised) URL. The loaded map is moved to the local, so
                // _infoMap stays null and the map is not returned to the pool.
                loadInformationMap(sid);
                // Don't release the one we just loaded
                infoMap = _infoMap;
                _infoMap = null;
                
            } else {

                // Either the session's business context uses this same map or a map is already
                // held; only in the first case is a pooled map borrowed.
                if (null == _infoMap) {

                    // Get the instance from the session pool
                    infoMap = session.getInformationMapPool().acquireInformationMap(this, false);
                    
                    try {
                        // Cache the XML
                        StopWatch watch = new StopWatch();
                        // Failures while caching the XML are logged and do not stop the load.
                        watch.start();
                        
                        // Drop the library advice before saving the metadata when the macro vars property is set
                        if (null != ControlProperties.getProperty("sas.ci.infomap.libname.macrovars")) {
                             // When the control property is set, library advice is removed from
                             // the map's data source tables before serialising, so the cached XML
                             // lacks it.
                             IQueryUtil.destroyLibraryAdvice(IQueryUtil.getDataSourceTables(infoMap));
                        }
                        
                        String mapXML = infoMap.toXML(0);  
                        splitTimer(watch, "Time to create Map XML:");
                        // Cached by URL; invalidateCache with clearMetadata removes the entry.
                        MAInformationMapXMLCache.getInstance().put(getInformationMapUrl(),mapXML);                        
                        stopTimer(watch, "Time to cache information map XML: ");
                    } catch (Exception e) {
                        getLog().error("Unable to cache information map XML: ",e);
                    }
                    
                    // It came from the session pool so return it later
                    returnToSession = true;
                    
                } else {
                    
                    // A held map is used as is and is not returned to the pool in the finally
                    // block.
                    infoMap = _infoMap;
                    
                }
                
            }

            stopTimer("\nTime for getting infoMap " + getInformationMapUrl() + " : ");
            
            // Example: map ID "M1" gives "M1.", the prefix buildFullDataItemID adds to short IDs.
            _mapRootString = infoMap.getID() + ".";
            
            // Rebuilds the ID lookup against the map actually used for this load.
            setupDataItemIdMap(infoMap);

            // The file is read before parseEA, so attributes covering the same setting
            // (MetadataTable, PreserveRows, DiscreteSql) are applied later and win, and either
            // source can switch verbose output on.
            checkMAQuerySystemFile();

            /*
             * Load the variables (Data Items)
             */
            temporaryAttributes = new TemporaryAttributes();
            // Must run before the folder walk, because each MAFolder receives the default subject
            // ID and temporaryAttributes that parseEA sets.
            parseEA(infoMap);

            startTimer();
            
            try {

                // Called for every variable in every loaded pattern tree; a later variable with
                // the same ID replaces an earlier one.
                DataPattern.DataPatternHandler handler = new DataPattern.DataPatternHandler() {   
                    @Override
                    public void handle(final DataPatternVar dpVar) {
                        _varMap.put(dpVar.getId(), dpVar);
                    }
                };
                
                if (infoMap.getRootMapFolder() != null) {
                    List folders = infoMap.getRootMapFolder().getSubfolders();
                    for (Iterator it = folders.iterator(); it.hasNext();) {
                        MapFolder iqFolder = (MapFolder) it.next();
                        // Each top-level subfolder becomes one DataPattern tree; parser may be
                        // null.
                        MAFolder maFolder = new MAFolder(iqFolder, getSid(), getDefaultSubjectId(), temporaryAttributes, parser);
                        DataPattern dp = maFolder.loadDataPattern(null);
                        _dpMap.put(dp.getId(), dp);
                        // Registers every variable of the tree in _varMap through the handler
                        // above.
                        dp.executeOnDataPatterns(handler);
                    }
                }

            } catch (MetadataException me) {
                throw new ApplicationException(me);
            }
            
            // Needs the default subject and its output variables, so it runs after the variables
            // are loaded; it throws a UserException when no default subject is set.
            setupSasServer(infoMap);
            // Builds the subject tables, which modifyFilteredItemSubjectVisibility below reads, as
            // well as rules and cardinality.
            setupRules(infoMap);
            
            // Output names can cause query build to fail
            sanitizeOutputNames(infoMap);

            // Clears UseInOptimization values that name an unknown subject or a subject the
            // variable is not valid for.
            validateInfo(infoMap);
            // From here on, calls below that reach loadDataPatterns, such as getFilteredItems or
            // getCalcDP, take the early return.
            setDpLoaded(true); // needs to be set before calculatedValues are reevaluated for the infinite loop
            
            // Uses the instance's sid rather than the sid parameter.
            modifyFilteredItemSubjectVisibility(getSid());

            // Recreates the calculated items that invalidateCache retained, so they are bound to
            // the newly loaded map.
            reevaluateCalculatedItems(getSid(), infoMap);
            
            // Runs after the calculated items are recreated, so every VarInfoDO in _varMap,
            // including theirs, becomes immutable.
            markDataItemsImmutable();
            
            // Decides the extra blank query setting when no attribute set it.
            setupDatabaseDefaults(infoMap);
            
            // Only logs upload options whose engine no subject uses.
            sanitizeUploadOptions(infoMap);
            
            validateCI360ExportSubjects();
            
            stopTimer("\nTime for parsing extended attributes and resynchronizing: ");

            getLog().info("\nloadDataPatterns()-----Done with loading data patterns.");
        } finally {

            // The attributes were needed only by the folder walk.
            temporaryAttributes = null;
            
            // Allow recursion or allow next attempt
            InformationMapLoadContext.setLoadingDataPatterns(false);
            
            // Close (or decrement) the load context
            InformationMapLoadContext.end();
            
            // Runs even when the load fails, so the ID lookup never outlives a load.
            cleanUpTemporaryLoadData();
            
            // Only a map borrowed from the pool is returned; a freshly loaded map is not.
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
            // Emptied rather than replaced, so getDataItemById returns null until the next load.
            _dataItemIdMap.clear();
        }
        
    }

    
    /**
     * Clears UseInOptimization settings that name an unknown subject or a subject
     * outside the valid subjects of the data item.
     * @param infoMap
     * @throws ApplicationException
     */
    private void validateInfo(InformationMap infoMap) throws ApplicationException
    {
        // For each variable with a UseInOptimization subject, the value is kept only when the
        // subject belongs to the map and is among the variable's valid subjects. Example:
        // UseInOptimization=SUBJECT_ID_X on a map with only SUBJECT_ID_A is logged and cleared.
        for (Iterator varIter = _varMap.values().iterator(); varIter.hasNext();)
        {
            DataPatternVar dpVar = (DataPatternVar)varIter.next();
            String        subjectId = dpVar.getUseInOptimization();
            if (subjectId != null)
            {
                boolean isValidSubjectId = false;
                for (Iterator subjectIter = getSubjects().iterator(); subjectIter.hasNext();)
                {
                    SubjectDO sdo = (SubjectDO)subjectIter.next();
                    if (sdo.getId().equalsIgnoreCase(subjectId))
                    {
                        isValidSubjectId = true;
                        break;
                    }
                }
                
                //This subject id is not in the information map.
                if (!isValidSubjectId)
                {
                    String msg = MessageFormat.format("UseInOptimization={0} at data item <{1}> is invalid because {2} is not a valid subject id in the map {3}.",
                                                      subjectId, dpVar.getName(), subjectId, infoMap.getLabel());
                    getLog().error("\nError: " + msg);
                    // Cleared so later code sees the variable as not used in optimization.
                    dpVar.setUseInOptimization(null);
                }
                else
                {
                    //This is a valid subject in the information map.
                    //Check if this use is allowed.
                    boolean       validOptimization = false;
                    List          validSubjectIdList = dpVar.getVarInfoDO().getValidSubjects();
                    for (Iterator validIdIter = validSubjectIdList.iterator(); validIdIter.hasNext();)
                    {
                        String validSubjectId = (String)validIdIter.next();
                        if (validSubjectId.equalsIgnoreCase(subjectId))
                        {
                            validOptimization = true;
                            break;
                        }
                    }

                    // A map subject outside the variable's valid subjects is also logged and
                    // cleared.
                    if (!validOptimization)
                    {
                        String folderName = ((dpVar.getDataPattern() != null)?dpVar.getDataPattern().getName():""); 
                        String msg = MessageFormat.format("UseInOptimization={0} at data item <{1}> is not allowed because {2} is not within the valid subject list {3} for the folder {4} in the map {5}.",
                                                          subjectId, dpVar.getName(), subjectId, validSubjectIdList.toString(), folderName, infoMap.getLabel());
                        getLog().error("\nError: " + msg);
                        //This use is not allowed.
                        dpVar.setUseInOptimization(null);
                    }
                }
            }                
        }
    }
    
    /**
     * Sets up the subject tables, the rules and the cardinality with each subject for every data item.
     * @param infoMap
     * @throws ApplicationException
     */
    private void setupRules(InformationMap infoMap)
      throws ApplicationException
    {
        // For each subject, the table of a variable whose UseInSubjectId names it becomes the
        // subject table; the iteration order of _varMap decides which variable is found first.
        for (Iterator iter = getSubjects().iterator(); iter.hasNext();)
        {
            SubjectDO sdo = (SubjectDO)iter.next();
            String subjectId = sdo.getId();
            
            for (Iterator varIter = _varMap.values().iterator(); varIter.hasNext();)
            {
                DataPatternVar dpVar = (DataPatternVar)varIter.next();
                if (dpVar.getUseInSubjectId() != null && dpVar.getUseInSubjectId().equalsIgnoreCase(subjectId))
                {
                    getSubjectTableMap().put(subjectId, dpVar.getTableName());
                    break;
                }
            }
        }

        // Maps each left table to (right table to cardinality); every join is stored in both
        // directions.
        Map<String, Map<String,Cardinality>> joinCardinalityTable = new HashMap<>();
        for (Iterator iter = infoMap.getObjects( false, BusinessRule.class ).iterator(); iter.hasNext();) 
        {
            Object rule = iter.next();
            if (rule instanceof Join)
            {
                Join   joinRule = (Join)rule;
                try
                {
                    StringBuilder tableName = new StringBuilder(40);
                    String leftTableName = null;
                    String rightTableName = null;
                    // Table names are the library's libref, a dot and the data source's
                    // getSasName, for example LIB1.CUSTOMER.
                    AccessPathToRelationalData data = (AccessPathToRelationalData)joinRule.getLeftDataSource().getAccessPath();
                    SASLibrary sasLibrary = (SASLibrary)data.getRelationalSchema();
                    tableName.setLength(0);
                    tableName.append(sasLibrary.getLibref()).append('.').append(joinRule.getLeftDataSource().getSasName());
                    leftTableName = tableName.toString();

                    data = (AccessPathToRelationalData)joinRule.getRightDataSource().getAccessPath();
                    sasLibrary = (SASLibrary)data.getRelationalSchema();
                    tableName.setLength(0);
                    tableName.append(sasLibrary.getLibref()).append('.').append(joinRule.getRightDataSource().getSasName());
                    rightTableName = tableName.toString();
                    
                    if (leftTableName != null && rightTableName != null)
                    {
                        // The cardinality is stored as given from left to right and reversed from
                        // right to left.
                        Cardinality cardinality = joinRule.getCardinality();
                        Map<String, Cardinality> innerMap = joinCardinalityTable.get(leftTableName);
                        if (innerMap == null)
                        {
                            innerMap = new HashMap<>();
                            joinCardinalityTable.put(leftTableName, innerMap);
                        }
                        innerMap.put(rightTableName, cardinality);

                        //Swap direction
                        innerMap = joinCardinalityTable.get(rightTableName);
                        if (innerMap == null)
                        {
                            innerMap = new HashMap<>();
                            joinCardinalityTable.put(rightTableName, innerMap);
                        }                    
                        // Example: LIB.A to LIB.B ONE_TO_MANY is stored as LIB.B to LIB.A
                        // MANY_TO_ONE; other cardinalities reverse to UNKNOWN.
                        Cardinality reverse;
                        if (cardinality.equals(Cardinality.MANY_TO_MANY))
                        {
                            reverse = Cardinality.MANY_TO_MANY;                            
                        }
                        else if (cardinality.equals(Cardinality.ONE_TO_MANY))
                        {
                            reverse = Cardinality.MANY_TO_ONE;
                        }
                        else if (cardinality.equals(Cardinality.MANY_TO_ONE))
                        {
                            reverse = Cardinality.ONE_TO_MANY;
                        }
                        else if (cardinality.equals(Cardinality.ONE_TO_ONE))
                        {
                            reverse = Cardinality.ONE_TO_ONE;
                        }
                        else
                        {
                            reverse = Cardinality.UNKNOWN;
                        }
                        
                        // A later join between the same pair overwrites the earlier entry.
                        innerMap.put(leftTableName, reverse);                    
                    }
                }
                catch (MetadataException me)
                {
                    //The relationship can't be determined, so the join is skipped.
                    continue;
                }
            }            
        }

        //Now get the transitive cardinality table.
        for (String table : joinCardinalityTable.keySet())
        {
            // Adds the transitively derived cardinalities of each table, starting a fresh visited
            // set per table; derived values replace direct ones for the same target.
            Map<String, Cardinality> innerMap = joinCardinalityTable.get(table);
            Set<String> visitedTables = new HashSet<>();
            innerMap.putAll(getDerivedCardinality(null, table, visitedTables, joinCardinalityTable));
        }
                
        // The shared lists of rule names given to each variable below.
        List anyList = new ArrayList();
        anyList.add("Any");
        List everyList = buildAllRules();

        for (Iterator varIterator = _varMap.values().iterator(); varIterator.hasNext();)
        {
            DataPatternVar dpVar = (DataPatternVar)varIterator.next();
            
            // Calculated items are skipped here; createCalculatedItem gives them their own rules.
            if (dpVar.getVarInfoDO().isCalculatedItem())
                continue;
            
            List<String> validSubjects = dpVar.getVarInfoDO().getValidSubjects();

            for (Iterator subjectIdIter = validSubjects.iterator(); subjectIdIter.hasNext();)
            {
               // build the rules, there will have to be one set of rules for
               // each subject
               String subjectId = (String)subjectIdIter.next();

               // Keys are upper-cased subject IDs; a missing subject table is only logged, and the
               // variable then gets "Any" and "Unknown" cardinality.
               String subjectTableName = (String)getSubjectTableMap().get(subjectId);  
               if (subjectTableName == null)
               {
                  String subjectString = ((subjectId == null) || (subjectId.equals(""))) ? "null" : subjectId;
                   
                  getLog().error("The subject table for item " + dpVar.getName() +
                                 " and subject " + subjectString + " is not found. " +
                                 "Check that the Subject_ID_* value is set properly for the data item or folder and " +
                                 "that UseInSubjectID is set correctly for the key variables for the subject." );
               }
               
               //Rule set : varObject is not a filter item and
               //           varObject is in a table other than the subject table
               if ((!dpVar.isFilterItem()) && subjectTableName != null && 
                   !subjectTableName.equalsIgnoreCase(dpVar.getTableName()))
               {
                   // A variable that is not a filter item and lives in a different table from the
                   // subject gets all five rules, otherwise only "Any". Example: subject table
                   // LIB.CUST and variable table LIB.TXN give the full list.
                   dpVar.getVarInfoDO().setRules( subjectId, everyList );                                                   
               }
               //Rule set : default if no more specific rule set applied
               else
               {
                   dpVar.getVarInfoDO().setRules( subjectId, anyList );                     
               }

			   //Deduce and set relationship cardinality
               if ((subjectTableName == null) || (dpVar.getTableName() == null))
               {
                   // Unknown when either table is unknown, and OneToOne when both are the same
                   // table ignoring case.
                   dpVar.getVarInfoDO().setCardinalityWithSubject(subjectId, "Unknown");
               }
               else if (subjectTableName.equalsIgnoreCase(dpVar.getTableName()))
               {
                   //Same table or columns in subject table itself
                   dpVar.getVarInfoDO().setCardinalityWithSubject(subjectId, "OneToOne");
               }
               else
               {
                    // Looked up from the variable's table toward the subject table. Example: join
                    // CUST to TXN ONE_TO_MANY is stored as TXN to CUST MANY_TO_ONE, so a TXN
                    // variable gets "ManyToOne".
                    Map<String, Cardinality> innerMap = joinCardinalityTable.get(dpVar.getTableName());
                    if (innerMap != null)
                    {
                        Cardinality cardinality = innerMap.get(subjectTableName);
                        if (cardinality == null)
                        {
                            //No relation is known
                            dpVar.getVarInfoDO().setCardinalityWithSubject(subjectId, "Unknown" );
                        }
                        else if (cardinality.equals(Cardinality.MANY_TO_MANY))
                        {
                            dpVar.getVarInfoDO().setCardinalityWithSubject(subjectId, "ManyToMany" );                            
                        }
                        else if (cardinality.equals(Cardinality.ONE_TO_MANY))
                        {
                            dpVar.getVarInfoDO().setCardinalityWithSubject(subjectId, "OneToMany" );                            
                        }
                        else if (cardinality.equals(Cardinality.MANY_TO_ONE))
                        {
                            dpVar.getVarInfoDO().setCardinalityWithSubject(subjectId, "ManyToOne" );                            
                        }
                        else if (cardinality.equals(Cardinality.ONE_TO_ONE))
                        {
                            dpVar.getVarInfoDO().setCardinalityWithSubject(subjectId, "OneToOne" );                            
                        }
                        else
                        {
                            dpVar.getVarInfoDO().setCardinalityWithSubject(subjectId, "Unknown" );
                        }
                    }
                    else
                    {
                        dpVar.getVarInfoDO().setCardinalityWithSubject(subjectId, "Unknown");                        
                    }               	     
               }
			  
            }
         }
    }
    
    /**
     * Walks joins from currentTable and returns cardinalities to tables reached through compatible
     * chains. Example: A to B ONE_TO_MANY and B to C ONE_TO_MANY give A to C ONE_TO_MANY.
     * currentCardinality is null on the first hop and the chain's cardinality afterwards.
     */
    private Map<String, Cardinality> getDerivedCardinality(Cardinality currentCardinality, String currentTable, Set<String> visitedNodes, Map<String, Map<String,Cardinality>> joinCardinalityTable)
    {
        Map<String, Cardinality> ret = new HashMap<>();
        
        // A table is expanded once per walk, which stops cycles and also stops second paths to the
        // same table.
        if (visitedNodes.contains(currentTable))
        {
            return ret;
        }
        visitedNodes.add(currentTable);
        
        Map<String, Cardinality> innerMap = joinCardinalityTable.get(currentTable);
        // Never null, because every table reachable here was added as a key when joins were stored
        // in both directions.
        for (String rightTable : innerMap.keySet())
        {
            Cardinality cardinality = innerMap.get(rightTable);
            
            if (currentCardinality == null)
            {
                // First-hop neighbours are not recorded, since their direct entry already exists;
                // MANY_TO_MANY and UNKNOWN joins are not followed at all.
                if (cardinality.equals(Cardinality.MANY_TO_MANY) || cardinality.equals(Cardinality.UNKNOWN))
                {
                    //We don't want to traverse
                    continue;
                }
                
                ret.putAll(getDerivedCardinality(cardinality, rightTable, visitedNodes, joinCardinalityTable));
            }
            else if (currentCardinality.equals(cardinality))
            {
                //current cardinality and this cardinality are the same: calculate nested.
                ret.put(rightTable, cardinality);
                // The neighbour reached with the same cardinality was recorded just above, and its
                // own neighbours are explored with that cardinality.
                ret.putAll(getDerivedCardinality(cardinality, rightTable, visitedNodes, joinCardinalityTable));
            }
            else 
            {
                //Swap logic is not necessary, because it has a mirror.  Just one logic for transitive.
                if (currentCardinality.equals(Cardinality.ONE_TO_ONE))
                {
                    // ONE_TO_ONE followed by ONE_TO_MANY or MANY_TO_ONE takes the second
                    // cardinality; any other follow-up ends this branch.
                    if (cardinality.equals(Cardinality.ONE_TO_MANY))
                    {
                        ret.put(rightTable, Cardinality.ONE_TO_MANY);
                        ret.putAll(getDerivedCardinality(Cardinality.ONE_TO_MANY, rightTable, visitedNodes, joinCardinalityTable));
                    }
                    else if (cardinality.equals(Cardinality.MANY_TO_ONE))
                    {
                        ret.put(rightTable, Cardinality.MANY_TO_ONE);
                        ret.putAll(getDerivedCardinality(Cardinality.MANY_TO_ONE, rightTable, visitedNodes, joinCardinalityTable));
                    }
                }
                else if (currentCardinality.equals(Cardinality.ONE_TO_MANY))
                {                    
                    // ONE_TO_MANY then ONE_TO_ONE stays ONE_TO_MANY; ONE_TO_MANY then MANY_TO_ONE
                    // derives nothing.
                    if (cardinality.equals(Cardinality.ONE_TO_ONE))
                    {
                        ret.put(rightTable, Cardinality.ONE_TO_MANY);
                        ret.putAll(getDerivedCardinality(Cardinality.ONE_TO_MANY, rightTable, visitedNodes, joinCardinalityTable));
                    }
                }
                else if (currentCardinality.equals(Cardinality.MANY_TO_ONE))
                {
                    // MANY_TO_ONE then ONE_TO_ONE stays MANY_TO_ONE.
                    if (cardinality.equals(Cardinality.ONE_TO_ONE))
                    {
                        ret.put(rightTable, Cardinality.MANY_TO_ONE);
                        ret.putAll(getDerivedCardinality(Cardinality.MANY_TO_ONE, rightTable, visitedNodes, joinCardinalityTable));
                    }
                }            
            }
        }
        
        return ret;
    }
    
    private static List<String> buildAllRules()
    {
       // Returns a new list on each call, so callers can hold it independently.
       List<String> everyList = new ArrayList<String>();
       everyList.add("Any");
       everyList.add("One");
       everyList.add("MoreThanOne");
       everyList.add("None");
       everyList.add("All");
       
       return everyList;
    }

    
    /**
     * Derive the host using the information map and return the
     * full host:port where this information map will be deployed.
     * @param sid
     * @return the host and port as host:port
     * @throws ApplicationException
     */
    public synchronized String getDefaultWorkspaceHostPort(SID sid)
        throws ApplicationException
    {
        //initialize information map
        loadDataPatterns( sid );
  
        // The fresh Object is the owner key for the pooled map and is released in the finally
        // block.
        MASessionInterface session = MASessionHelper.getMASession(sid);
        Object           resObject = new Object();
        InformationMap   infoMap = session.getInformationMapPool().acquireInformationMap(resObject, false);
  
        try
        {
            StringBuilder hostPort = new StringBuilder(128);
            
            List<DataPatternVar>  outVarsList = MAUtil.nonNullList(getOutputVariableList(getDefaultSubjectId()));
            // Uses the first output variable of the default subject; getOutputVariableList puts
            // variables flagged top-in-subject first.
            DataItem dataItem = outVarsList.isEmpty() ? null : IQueryUtil.getDataItemByName( infoMap, outVarsList.get(0).getId(), true);
            if (dataItem != null)
            {
                // table to server...
                List<QualifiedColumn> cols = dataItem.getResources(QualifiedColumn.class, 65535);
   
                if (!cols.isEmpty())
                {
                    Column firstColumn = (Column)cols.get(0);
                    Table table = firstColumn.getOwningTable();
                    DataSourceTable dataSource = (DataSourceTable)table;
                    // Server contexts served by the logical server that owns the first column's
                    // table.
                    List<ServerContextInterface> serverContexts = MAUtil.nonNullList(((SoftwareServer)dataSource.getServer()).getLogicalServerInterface().getServed());
                    
                    if (!serverContexts.isEmpty())
                    {
                        //retrieve the host and port of the first server component
                        //of the matching logical server in the server context
                        serverLoop: for (Object candidate : serverContexts.get(0).getServers())
                        {
                            if (candidate instanceof LogicalServerInterface)
                            {
                                LogicalServerInterface lsi = (LogicalServerInterface)candidate;
                                // Only logical servers whose class identifier equals this fixed
                                // value are considered.
                                if ("440196d4-90f0-11d0-9f41-00a024bb830c".equalsIgnoreCase(lsi.getClassIdentifier()))
                                {
                                    List servers = MAUtil.nonNullList(lsi.getServers());
                                    
                                    for (Object server : servers)
                                    {
                                        if (server instanceof ServerComponentInterface)
                                        {
                                            ServerComponentInterface sci = (ServerComponentInterface)server;
                                            // The first server component found gives the result,
                                            // for example "host1:1234", and ends both loops.
                                            hostPort.append(sci.getHost()).append(':').append(sci.getTcpPort());
                                            break serverLoop;
                                        }
                                    
                                    }
                                }
                            }
                        }
                   }                  
                }
            }
  
            if (hostPort.length() == 0)
            {
                // With no host found, this throws an unchecked IllegalStateException rather than
                // an ApplicationException.
                throw new IllegalStateException();
            }
            return hostPort.toString();
        }
        catch (MetadataException e)
        {
            throw new ApplicationException(e);
        }
        catch (ServiceException e)
        {
            throw new ApplicationException(e);
        }
        catch (RemoteException e)
        {
            throw new ApplicationException(e);
        }
        finally
        {
            session.getInformationMapPool().releaseInformationMap(resObject, infoMap);
        }
    }
    
    /**
     * Initializes the sas server name and the base server id at initialization time.
     */
    private void setupSasServer(InformationMap infoMap)
        throws ApplicationException
    {
        DataItem dataItem = null;
        // Requires a default subject that is set, non-blank and declared; otherwise it logs and
        // throws MISSING_SUBJECT_DEFAULT.
        if ((getDefaultSubjectId() == null) || (getDefaultSubjectId().trim().length() == 0) || (getDefaultSubject() == null))
        {
            Serializable[] args = new Serializable[] {infoMap.getLabel()};
            UserException ue = new UserException(ErrorCode.MISSING_SUBJECT_DEFAULT, args);
            
            getLog().error(ErrorCodeHelper.getErrorMessage(ue));
            
            throw ue;
        }

        List    outVarsList = getOutputVariableList(getDefaultSubjectId());
        for (Iterator outVarIter = outVarsList.iterator(); outVarIter.hasNext();)
        {
            DataPatternVar dpVar = (DataPatternVar)outVarIter.next();
            // Only the first output variable is used; its DataItem comes from the lookup built
            // during this load.
            dataItem = getDataItemById(dpVar.getId());
            break;
        }

        
        if (dataItem == null)
        {
            //try something else...
            List  dataItemList = infoMap.getObjects( false, DataItem.class );
            
            for (Iterator dataItemIter = dataItemList.iterator(); dataItemIter.hasNext();)
            {
                // Falls back to the first data item the map returns.
                dataItem = (DataItem)dataItemIter.next();
                
                //just take the first one. 
                //Expectation is that all of the dataitems will reference the same server.
                //Note: if that's not the situation then what do we pick? The server of the first dataitem
                //      in a random search through the information map.
                break;
            }
        }
        
        if (dataItem != null)
        {
            try
            {
                //A DataItem object maps to a single column in the database. To get further information,
                //like the server, service etc. we need to look at the QualifiedColumns defined in the DataItem.
                //
                //
                //Assume that all of these qualified columns are relevant to the same DBMS instance, even if not
                //the same table (we might need to ensure this later)
                LogicalServerInterface logicalServer = getLogicalServer(dataItem);
                // A null logical server means the item had no column, and that is reported like a
                // missing item.
                if( logicalServer == null )
                {
                    Serializable[] args = new Serializable[] {getInformationMapUrl()};
                    UserException ue = new UserException(ErrorCode.INFOMAP_LOGICAL_SERVER_ERROR, args);
                    
                    getLog().error(ErrorCodeHelper.getErrorMessage(ue));
                    
                    throw ue;
                }
                else
                {
                    String baseServerIdentifier = null;
                    List<ServerContextInterface> serverContexts = logicalServer.getServed();
                    
                    if (null != serverContexts && !serverContexts.isEmpty())
                    {
                        // The base server ID comes from the first served context and stays null
                        // when there is none.
                        baseServerIdentifier = serverContexts.get(0).getIdentifier();
                    }

                    //TODO: does FQID handle the point difference?
                    setSasServerName(logicalServer.getName());
                    setBaseSasServerFQID(baseServerIdentifier);
                    
                    getLog().info("\n-----Logical Server : "+_sasServerName+" - server "+_baseSasServerFQID);
                }
            }
            catch (RemoteException re)
            {
                throw new ApplicationException(re);
            }
            catch (ServiceException e)
            {
                throw new ApplicationException(e);
            }
        }
        else
        {
            Serializable[] args = new Serializable[] {getInformationMapUrl()};
            UserException ue = new UserException(ErrorCode.INFOMAP_LOGICAL_SERVER_ERROR, args);
            
            getLog().error(ErrorCodeHelper.getErrorMessage(ue));
            
            throw ue;
        }     
    }
    
    
    private LogicalServerInterface getLogicalServer(DataItem dataItem)
        throws ApplicationException
    {
        LogicalServerInterface logicalServer;
        try
        {
            //A DataItem object maps to a single column in the database. To get further information,
            //like the server, service etc. we need to look at the QualifiedColumns defined in the DataItem.
            List<QualifiedColumn> cols = dataItem.getResources(QualifiedColumn.class, 65535);
            
            //Assume that all of these qualified columns are relevant to the same DBMS instance, even if not
            //the same table (we might need to ensure this later)
            if (!cols.isEmpty())
            {
                {
                    // assume 1 ...
                    Column firstColumn = (Column)cols.get(0);
                    Table table = firstColumn.getOwningTable();
                    DataSourceTable dataSource = (DataSourceTable)table;
                    // Only the first qualified column is used, through its owning table's server.
                    logicalServer = ((SoftwareServer)dataSource.getServer()).getLogicalServerInterface();
                    return logicalServer;
                }
            }
        }
        catch (MetadataException me)
        {
            throw new ApplicationException(me);
        }
        
        // Reached only when the item has no qualified columns.
        logicalServer = null;
        return logicalServer;
    }

    /**
     * Updates the subject list to put the default subject at the first position.
     */
    private void setupDefaultSubject()
    {
        // Rebuilds the list with the default subject first. Example: [A,B,C] with default B gives
        // [B,A,C]; a null default leaves the order unchanged.
        List<SubjectDO> subjects = new ArrayList<>(_subjectList.size());
        for (SubjectDO sdo : _subjectList)
        {
            // The default ID is upper-cased, so the stored ID is upper-cased before comparing.
            if (sdo.getId().toUpperCase().equals(getDefaultSubjectId()))
            {
                //this is the default subject
                //it is the first subject in the list
                subjects.add(0, sdo);
            }
            else
            {
                subjects.add(sdo);
            }
        }
        
        _subjectList = subjects;
    }

	/**
	 * Runs in three steps over parseEA's data: warn about codes for unknown subjects, attach
	 * relationships and codes to each subject, then assign unique metadata table prefixes.
	 * Collected problems are thrown at the end unless a system property allows them.
	 */
	private void setupSubjectRelationship(InformationMap infoMap) throws ApplicationException {
		ProblemReport problems = null;

		// Subject_Code_ attributes whose subject has no Subject_ID_ attribute are only warned
		// about.
		Iterator keys = _subjectCodeMap.keySet().iterator();

		while (keys.hasNext()) {
			String subjectId = (String) keys.next();
			String code = _subjectCodeMap.get(subjectId);

			if (!_subjectMap.containsKey(subjectId)) {
				StringBuffer buf = new StringBuffer();
				buf.append("Subject_Code_");
				buf.append(subjectId);
				buf.append(" = ");
				buf.append(code);
				buf.append(" is an unknown extended attribute in the map ");
				buf.append(infoMap.getLabel());
				getLog().warn(buf.toString());
			}
		}

		Iterator<SubjectDO> it = _subjectList.iterator();

		while (it.hasNext()) {
			SubjectDO sdo = it.next();

			// Relationships to subjects that are not declared are skipped silently; known targets
			// are attached as light clones.
			List itemList = (List) _subjectRelationshipMap.get(sdo.getId());

			if (itemList != null) {
				Iterator it2 = itemList.iterator();

				while (it2.hasNext()) {
					SubjectRelationship sr = (SubjectRelationship) it2.next();

					if (sr != null) {
						SubjectDO sdo2 = _subjectMap.get(sr._subjectId);

						if (sdo2 != null) {
							sdo.addSubjectRelationship(sdo2.lightClone(), sr._relationship);
						}
					}
				}
			}

			// A code is accepted only when validateSubjectCodeValue returns 0 to 98. Example: "07"
			// gives 7 and is kept, while "99" fails here.
			Integer subjectCode = validateSubjectCodeValue(sdo.getId(), _subjectCodeMap.get(sdo.getId()));

			// A missing or bad code records two problems, an invalid map and a missing code, and
			// leaves the subject without a code.
			if ((subjectCode == null) || (subjectCode.intValue() < 0) || (subjectCode.intValue() >= 99)) {
				StringBuffer buf = new StringBuffer();
				buf.append("Subject code is not specified for ");
				buf.append("Subject_Code_");
				buf.append(sdo.getId());
				getLog().error(buf.toString());

				Serializable[] imapArgs = { getInformationMapUrl() };
				problems = ProblemReport.addProblem(new MAProblem(null, null, null, null, new UserException(ErrorCode.INVALID_INFORMATION_MAP, imapArgs)), problems);

				Serializable[] args = { "Subject_Code_" + sdo.getId() };
				problems = ProblemReport.addProblem(new MAProblem(null, null, null, null, new UserException(ErrorCode.MISSING_SUBJECT_CODE, args)), problems);
			} else {
				sdo.setCode(subjectCode);
			}
		}

		// Prefixes are assigned only when every subject has a valid code, because defaults use the
		// code.
		if (!ProblemReport.hasProblems(problems)) {
			final Set<String> usedNames = new HashSet<String>();
			final List<SubjectDO> needsDefault = new ArrayList<SubjectDO>(_subjectList.size());

			for (SubjectDO sdo: _subjectList) {
				final String tablePrefix = (String) _metadataTablePrefixMap.get(sdo.getId());

				// Blank prefixes get a generated one below.
				if (MAUtil.isStringAllBlank(tablePrefix)) {
					needsDefault.add(sdo);
				} else {
					// Prefixes are compared case-insensitively to detect sharing.
					final String upcase = tablePrefix.toUpperCase();

					// Prefixes are compared ignoring case; the first subject keeps a shared prefix
					// and later ones get generated names.
					if (usedNames.contains(upcase)) {
						getLog().debug("The metadata prefix " + tablePrefix + " is shared between multiple subjects.  The subject '" + sdo.getName() + "' will use an automatically generated name.");
						needsDefault.add(sdo);
					} else {
						usedNames.add(upcase);
						sdo.setMetadataTablePrefix(tablePrefix);
					}
				}
			}

			if (!needsDefault.isEmpty()) {
				final StringBuilder defaultBuilder = new StringBuilder(128);

				for (SubjectDO sdo : needsDefault) {
					defaultBuilder.setLength(0);
					// Generated prefixes are "meta" plus the raw code text, with "_1", "_2" and so
					// on appended on collision. Example: code "5" with META5 taken gives
					// "meta5_1".
					defaultBuilder.append("meta").append(_subjectCodeMap.get(sdo.getId()));

					final int defaultLength = defaultBuilder.length();
					int i = 1;

					while (usedNames.contains(defaultBuilder.toString().toUpperCase())) {
						defaultBuilder.setLength(defaultLength);
						defaultBuilder.append('_').append(i);

						// Gives up after 1000 numbered attempts.
						if (usedNames.contains(defaultBuilder.toString().toUpperCase()) && (i >= 1000)) {
							throw new CodingException("Unable to create a default metadata table prefix!");
						}
						i++;
					}

					final String tablePrefix = defaultBuilder.toString();
					usedNames.add(tablePrefix.toUpperCase());
					sdo.setMetadataTablePrefix(tablePrefix);

					if (getLog().isDebugEnabled()) {
						getLog().debug(sdo.getName() + " is using the generated metadata prefix '" + tablePrefix + "'");
					}
				}
			}
		}

		// Problems are thrown unless the system property is "true"; in that case subjects with bad
		// codes keep no code and no prefixes are assigned.
		if ((problems != null) && !System.getProperty("sas.ci.allow44imap", "false").equals("true")) {
			throw new UserException(problems);
		}
	}

	private synchronized void setupDatabaseDefaults(InformationMap infoMap) throws ApplicationException {
		// Skipped when the ExtraBlankQuery attribute already decided. Otherwise the first subject
		// (in list order) that has any variable with info data decides, and TRUE is set only when
		// that engine matches the engine name checked below.
		if (null == _extraBlankQueries) {
			// Iterate through each subject.
			List<SubjectDO> subjects = getSubjects();

			if ((subjects != null) && !subjects.isEmpty()) {
				Iterator<SubjectDO> iter = subjects.iterator();

				while (iter.hasNext()) {
					String subjectId = iter.next().getId();
					List<DataPatternVar> varList = getOutputVariableList(subjectId);

					if (null == varList) {
						continue;
					}

					// Find the first variable that has info data.
					MAInfoData infoData = null;
					// Each variable is tried until one yields info data; subjects with none are
					// skipped.
					Iterator<DataPatternVar> iterVar = varList.iterator();

					while (iterVar.hasNext()) {
						DataPatternVar dpVar = iterVar.next();
						infoData = IQueryUtil.getMAInfoData(getSid(), subjectId, dpVar.getId(), infoMap);

						if (infoData != null) {
							break;
						}
					}

					// The engine of that variable decides; Netezza needs extra blank queries.
					if (infoData != null) {
						// A non-matching engine leaves the value null here, and FALSE is set
						// below.
						if (null == _extraBlankQueries) {
							if (IQueryUtil.isEngineEqual(infoData.getEngine(), "NETEZZA")) {
								_extraBlankQueries = Boolean.TRUE;
							}
						}

						break;
					}
				}
			}

			// If we didn't find out during our looping, use a known reasonable default.
			if (null == _extraBlankQueries) {
				// Also covers maps whose subjects have no info data at all.
				_extraBlankQueries = Boolean.FALSE;
			}
		}
	}

	/**
	 * Parse all the custom defined extended attributes
	 */
	private void parseEA(InformationMap infoMap) throws ApplicationException {
		try {
			// A map without extended attributes parses nothing and also skips the subject setup at
			// the end.
			EntityInterface ent = infoMap.getExtendedAttributes();

			if (ent != null) {
				AttributeDescriptorInterface[] extAttrs = ent.getAttributeDescriptors();

				for (int i = 0; i < extAttrs.length; i++) {
					// The entityKey attribute is not a setting and is skipped.
					if (!extAttrs[i].getName().equals("entityKey")) {
						String name = extAttrs[i].getName().trim();
						String uppercaseName = name.toUpperCase();
						String value = (String) extAttrs[i].getDefault();

						if (name.equalsIgnoreCase("Subject_Default")) {
							// Upper-cased to match the _subjectMap keys.
							setDefaultSubjectId(value.toUpperCase());
						} else if (uppercaseName.startsWith("SUBJECT_ID_")) {
							// The whole upper-cased attribute name is the subject ID, so
							// "Subject_ID_Cust" becomes SUBJECT_ID_CUST, and the value is its
							// display name.
							String id = uppercaseName;
							SubjectDO subjectDO = new SubjectDO(id);
							subjectDO.setName(value);
							_subjectList.add(subjectDO);
							_subjectMap.put(id, subjectDO);
						} else if (uppercaseName.startsWith("BULKLOADOPTIONS_")) {
							// The suffix names the engine, so "BULKLOADOPTIONS_DB1" configures
							// engine DB1; the three BULKLOAD* forms update one shared object per
							// engine.
							UploadOptionsDO uodo = getOrInitializeUploadOptions(uppercaseName.substring("BULKLOADOPTIONS_".length()));
							uodo.setDbdsoptions(value);
						} else if (uppercaseName.startsWith("BULKLOADSCHEMA_")) {
							UploadOptionsDO uodo = getOrInitializeUploadOptions(uppercaseName.substring("BULKLOADSCHEMA_".length()));
							uodo.setDbtempschema(value);
						} else if (uppercaseName.startsWith("BULKLOADUSETEMP_")) {
							UploadOptionsDO uodo = getOrInitializeUploadOptions(uppercaseName.substring("BULKLOADUSETEMP_".length()));
							uodo.setDbmstemp("true".equalsIgnoreCase(value));
						} else if (uppercaseName.startsWith("DATASETOPTIONS_")) {
							// The suffix after the prefix is the upper-cased engine key.
							_dataSetOptions.put(uppercaseName.substring("DATASETOPTIONS_".length()), value);
						} else if (uppercaseName.startsWith("From_Subject_ID_".toUpperCase())) {
							String oldValue = value;
							// Unknown relationship names become null and are only warned about.
							value = getMapRelationship(value);

							if (null == value) {
								getLog().warn("Ignoring invalid map relationship " + name + "=" + oldValue);
							} else {
								// From_Subject_ID_<id>_To_Subject_ID_<id>
								// where <id> is the same that referenced in
								// individual "Subject_ID_<id>" EAs.
								int startFrom = "From_".length();
								// Example: "From_Subject_ID_A_To_Subject_ID_B" gives subjectIdFrom
								// SUBJECT_ID_A and subjectIdTo SUBJECT_ID_B, cut at the position
								// of "_TO_" in the upper-cased name.
								int startTo = uppercaseName.indexOf("_To_".toUpperCase());
								String subjectIdFrom = name.substring(startFrom, startTo).toUpperCase();
								String subjectIdTo = name.substring(startTo + "_To_".length()).toUpperCase();

								SubjectRelationship relationship = new SubjectRelationship();
								relationship._subjectId = subjectIdTo;
								relationship._relationship = value;
								List itemList = (List) _subjectRelationshipMap.get(subjectIdFrom);

								if (itemList == null) {
									itemList = new ArrayList();
									_subjectRelationshipMap.put(subjectIdFrom, itemList);
								}

								itemList.add(relationship);
							}
						} else if (uppercaseName.startsWith("MetadataTable_Prefix_".toUpperCase())) {
							// Save the prefix per upper-cased subject id until all subjects information is initialized.
							final String subjectId = name.substring("MetadataTable_Prefix_".length()).toUpperCase();
							// Example: "MetadataTable_Prefix_Subject_ID_A" stores the prefix under
							// SUBJECT_ID_A.
							_metadataTablePrefixMap.put(subjectId, value);
						} else if (name.equalsIgnoreCase("MATables")) {
							_maTablesLibname = value;
						} else if (name.equalsIgnoreCase("MAMeta")) {
							_maMetaLibname = value;
						} else if (name.equalsIgnoreCase("CreateMetadataTable2")) {
							setIsCreateMetadataTable2(value.equalsIgnoreCase("true"));
						} else if (name.equalsIgnoreCase("MaxVariableColumnWidth")) {
							// The numeric settings use Integer.parseInt, so a non-numeric value
							// throws NumberFormatException out of parseEA.
							setMaxVariableColumnWidth(Integer.parseInt(value));
						} else if (name.equalsIgnoreCase("MaxValueColumnWidth")) {
							setMaxValueColumnWidth(Integer.parseInt(value));
						} else if (name.equalsIgnoreCase("Verbose")) {
							// This attribute can only switch verbose output on.
							checkVerboseValue(value);
						} else if (name.equalsIgnoreCase("IdListSeparator")) {
							setIdListSeparator(value);
						} else if (name.equalsIgnoreCase("MetadataTable")) {
							checkMetadataTableValue(value);
						} else if (name.equalsIgnoreCase("count(*)")) {
							// Any value other than "false" keeps count(*) enabled.
							setCountStar(!value.equalsIgnoreCase("false"));
						} else if (name.equalsIgnoreCase("MaxProcSummary")) {
							setMaxProcSummary(Integer.parseInt(value));
						} else if (name.equalsIgnoreCase("FullQueryProcSummary")) {
							setFullQueryProcSummary(value.equalsIgnoreCase("true"));
						} else if (name.equalsIgnoreCase("OldWayUnivariateStats")) {
							setOldWayUniv(value.equalsIgnoreCase("true"));
						} else if (name.equalsIgnoreCase("OldWayMapSql")) {
							setOldWayMapSql(value.equalsIgnoreCase("true"));
						} else if (name.equalsIgnoreCase("PreserveRows")) {
							setPreserveRows(value.equalsIgnoreCase("true"));
						} else if (name.equalsIgnoreCase("Metadata")) {
							temporaryAttributes.setMetadata(IQueryUtil.validateMetadataAttr(infoMap.getLabel(), name, value, getLog()));
						} else if (name.equalsIgnoreCase("DiscreteSql")) {
							setDiscreteSql(value);
						} else if (uppercaseName.startsWith("Subject_Code_Subject_ID_".toUpperCase())) {
							// Example: "Subject_Code_Subject_ID_A" stores the code text under
							// SUBJECT_ID_A for setupSubjectRelationship.
							String subjectId = name.substring("Subject_Code_".length()).trim().toUpperCase();
							_subjectCodeMap.put(subjectId, value);
						} else if (name.equalsIgnoreCase("MaxItemsForInQuery")) {
							setMaxItemsForInQuery(Integer.parseInt(value));
						} else if (name.equalsIgnoreCase("FilteredTableExport")) {
							// Stored as a Boolean, so an absent attribute stays null.
							setUseFilteredTableExport(new Boolean(value.equalsIgnoreCase("true")));
						} else if (name.equalsIgnoreCase("ForbidProblemUploads")) {
							setForbidProblemUploads(value.equalsIgnoreCase("true"));
						} else if (name.equalsIgnoreCase("SPRefinementExport")) {
							setUseSPRefinement(value.equalsIgnoreCase("true"));
						} else if ("MaximumConcurrentMetagenProcesses".equalsIgnoreCase(name)) {
							setMaximumConcurrentMetagenProcesses(Integer.parseInt(value));
						} else if ("ExtraBlankQuery".equalsIgnoreCase(name)) {
							setExtraBlankQueries("true".equalsIgnoreCase(value));
						} else if ("UseJoinForSelectIn".equalsIgnoreCase(name)) {
							setUseJoinForSelectIn("true".equalsIgnoreCase(value));
						} else if ("UseTableForCountStar".equalsIgnoreCase(name)) {
							setUseTableForCountStar("true".equalsIgnoreCase(value));
						} else if ("ShowMissingValue".equalsIgnoreCase(name)) {
							temporaryAttributes.setShowMissingValue( "true".equalsIgnoreCase(value) );
						} else if ("UnivariateMethod".equalsIgnoreCase(name)) {
							temporaryAttributes.setUnivariateMethod(value);
					    } else if (uppercaseName.startsWith("CI360ExportIncludeSubject_".toUpperCase())) {
						    addCI360ExportWhiteListSubject(value);
					    } else if (uppercaseName.startsWith("CI360ExportExcludeSubject_".toUpperCase())) {
						    addCI360ExportBlackListSubject(value);
						} else {
							// Names starting with an underscore are ignored silently; every other
							// unknown name is warned about.
							if (name.charAt(0) != '_') {
								getLog().warn("Warning: " + name + " = " + value + " is an unknown extended attribute in the map " + infoMap.getLabel());
							}
						}
					}
				}

				// Runs after every attribute is known. Then the default subject is moved first,
				// and relationships, codes and prefixes are resolved, since they need the complete
				// subject list.
				checkVerbose(infoMap);

				// setup default subject if not present in InfoMap
				setupDefaultSubject();

				// setup subject table relationships after each individual
				// subject relationship is set
				setupSubjectRelationship(infoMap);
			}
		} catch (RemoteException re) {
			throw new ApplicationException(re);
		}
	}

	/**
	 * Method to create the infomap url string use given a particular InfoMap to base it on.
	 * 
	 * @param sid - The SID which represents the session with which this InformationMap operates.
	 * @param repository - The repository where the InformationMap exists.
	 * @param folder - The folder in which the InformationMap exists.  If null an empty folder is used.
	 * @param infomapName - The name of the InfomMap.
	 * @return The fully qualified infomapUrl
	 * @throws ApplicationException
	 */
	public static String buildInformationMapUrl(final SID sid, String repository, String folder, final String infomapName) throws ApplicationException {
		// Runs of backslashes become one "/", so "\\a\\b" becomes "/a/b".
		folder = null == folder ? "" : folder.replaceAll("\\\\+", "/");
		final SessionContextInterface session = MASessionHelper.getMASession(sid).getSessionContext();
		final String type = "BriefInformationMap";
		final String rootTree;

		// Leading slashes are stripped so the first segment can be taken as the root tree.
		if (folder.length() > 0) {
			int index = 0;

			// skip leading slashes
			for (; (index < folder.length()) && (folder.charAt(index) == '/'); index++) {
			}

			if (index > 0) {
				folder = folder.substring(index);
			}
		}

		// Example: "Shared/Maps/Sub" gives root tree "Shared" and folder "Maps/Sub"; "Maps" gives
		// root tree "Maps" and a null folder.
		int index = folder.indexOf('/');

		if (-1 == index) {
			rootTree = folder;
			folder = null;
		} else {
			rootTree = folder.substring(0, index);
			folder = folder.substring(index + 1);
		}

		PathUrl pathUrl = new PathUrl(repository, rootTree, folder, infomapName, type);

		try {
			IntelligentQueryMetadataServiceInterface iqService = IntelligentQueryMetadataServiceFactory.newService();
			// Confirms the map exists; a missing map throws ApplicationException and other
			// failures are wrapped.
			MetadataInterface metadata = iqService.getMetadataInterface(session, pathUrl);

			if (metadata == null) {
				throw new ApplicationException("The specified mapUrl " + pathUrl + " does not exist.");
			}
		} catch (Exception me) {
			throw wrapExceptionIfNecessary(me);
		}

		return pathUrl.toString();
	}

	/**
	 * Resolves an absolute path against the proxy user's auth server, defaults a blank type, and
	 * checks that the map exists; a null URL returns null.
	 */
	public static String buildInformationMapUrl(final SID sid, final String infomapUrl) throws ApplicationException {
		if (null == infomapUrl) {
			return null;
		}

		SessionContextInterface session = MASessionHelper.getMASession(sid).getSessionContext();
		PathUrl pathUrl = null;

		try {
			// Absolute paths need the server to build the URL; relative ones are parsed as given.
			if (PathUrl.isAbsolutePath(infomapUrl)) {
				pathUrl = PathUrl.newPathUrlFromAbsolutePath(MASessionHelper.getProxyUser().getAuthServer(), infomapUrl);
			} else {
				pathUrl = new PathUrl(infomapUrl);
			}

			// A URL without a type gets the same type the other overload uses.
			if (MAUtil.isStringAllBlank(pathUrl.getType())) {
				pathUrl.setType("BriefInformationMap");
			}

			IntelligentQueryMetadataServiceInterface iqService = IntelligentQueryMetadataServiceFactory.newService();
			MetadataInterface metadata = iqService.getMetadataInterface(session, pathUrl);

			if (metadata == null) {
				throw new ApplicationException("The specified mapUrl " + pathUrl + " does not exist.");
			}
		} catch (ApplicationException e) {
			throw e;
		} catch (Exception me) {
			throw wrapExceptionIfNecessary(me);
		}

		return null == pathUrl ? "" : pathUrl.toString();
	}

	/**
	 * Splits the URL into its parts without checking that the map exists.
	 */
	public static MAInformationMapUrlDO getMAInformationMapUrlDO(final SID sid, final String infomapUrl) throws ApplicationException {
		PathUrl pathUrl = new PathUrl(infomapUrl);
		MAInformationMapUrlDO infomapUrlDO = null;

		try {
			// The folder is the root tree alone, or the root tree plus "/" plus the path.
			String folder = null == pathUrl.getPath() ? pathUrl.getRootTree() : pathUrl.getRootTree() + '/' + pathUrl.getPath();

			infomapUrlDO = new MAInformationMapUrlDO(
					infomapUrl,
					pathUrl.getRepository(), pathUrl.getRootTree(), folder, pathUrl.getName(), pathUrl.getType());
		} catch (Exception me) {
			throw wrapExceptionIfNecessary(me);
		}

		return infomapUrlDO;
	}

	private void startTimer() {
		startTimer(_watch);
	}

	private void stopTimer(String title) {
		stopTimer(_watch, title);
	}

	private void splitTimer(String message) {
		splitTimer(_watch, message);
	}

	/**
	 * Reset before start, so each use measures from zero on the shared or given watch.
	 */
	private void startTimer(StopWatch watch) {
		watch.reset();
		watch.start();
	}

	private void stopTimer(StopWatch watch, String title) {
		watch.stop();
		getLog().info(title + watch.toString());
	}

	/**
	 * Logs the elapsed time since start without stopping the watch.
	 */
	private void splitTimer(StopWatch watch, String message) {
		watch.split();
		getLog().info(message + watch.splitToString());
	}

	@Override
	public List<DataPatternVar> getVarList() {
		// Returns a copy, so callers can change the list without touching _varMap.
		return null == _varMap ? null : new ArrayList<DataPatternVar>(_varMap.values());
	}

	/**
	 * Get a list of the variables which are tagged as to be included in the
	 * output data file for this information map.
	 * @param subjectId the subject to get the list for
	 * @return the list of variables which are to be output
	 * @throws ApplicationException if there is a problem getting the list
	 */
	@Override
	@Nonnull
	public synchronized List<DataPatternVar> getOutputVariableList(String subjectId) throws ApplicationException {
		// A null or empty subject means the default subject.
		if ((subjectId == null) || (subjectId.length() == 0)) {
			subjectId = getDefaultSubjectId();
		}

		// try to get a cached copy
		ArrayList<DataPatternVar> varOutputList = _varOutputMap.get(subjectId);

		// The list is not cached
		if (varOutputList == null) {
			varOutputList = new ArrayList<DataPatternVar>();

			for (DataPatternVar dpVar : _varMap.values()) {
				// Matches UseInSubjectId ignoring case. Top-in-subject variables are inserted at
				// index 0, so later ones come first: t1(top), v1, t2(top) gives [t2, t1, v1].
				if ((dpVar.getUseInSubjectId() != null) && dpVar.getUseInSubjectId().equalsIgnoreCase(subjectId)) {
					if (dpVar.isTopInSubjectId()) {
						varOutputList.add(0, dpVar);
					} else {
						varOutputList.add(dpVar);
					}
				}
			}

			// cache the list
			if (!varOutputList.isEmpty()) {
				// Empty lists are not cached and are rebuilt each call; the cached list itself is
				// returned, not a copy.
				_varOutputMap.put(subjectId, varOutputList);
			}
		}

		return varOutputList;
	}

	public DataSelection createNewDataSelection(DataSelection selection1, String modelId) throws ApplicationException {
		try {
			IntelligentQueryMetadataServiceInterface iqService = getIQService();
			// selection1 only supplies the data locale; the result is an empty selection on a new
			// business model.
			BusinessModel newBusinessModel = iqService.newInformationMap(getSessionContext(), selection1.getDataLocale());
			DataSelection outDS = DataSelectionFactory.newDataSelection(newBusinessModel);
			outDS.setID(modelId);
			return outDS;
		} catch (MetadataException me) {
			throw new ApplicationException(me);
		}
	}

	static public DataItemReference newDataItemReference(BusinessModel bm, DataItem baseItem) throws MetadataException {
		DataItemReference newDir = bm.newDataItemReference(baseItem);

		// The reference is created and also added to the model, so it can be used as a result
		// item.
		bm.addBusinessItem(newDir);

		return newDir;
	}

	//
	// wrapDataSourceFromSelection - wraps the selection in a new one
	// that can be read by a proc.
	//
	public DataSelection wrapDataSourceFromSelection(DataSelection selection1, String modelId, boolean distinct) throws ApplicationException {
		// Uses this instance's held map, service and session, with isFirstOnly false and no null
		// test name.
		return wrapDataSourceFromSelection(selection1, modelId, distinct, false/* isFirstOnly */,
			getInformationMap(), getIQService(), getSessionContext(), null);
	}

	//
	// wrapDataSourceFromSelection - wraps the selection in a new one
	// that can be read by a proc.
	//
	public static DataSelection wrapDataSourceFromSelection(DataSelection selection1, String modelId, boolean distinct,
			boolean isFirstOnly, InformationMap infoMap, IntelligentQueryMetadataServiceInterface iqService,
			SessionContextInterface session, String nullTestName) throws ApplicationException {

		// All the work happens in IQueryUtil.
		return IQueryUtil.wrapDataSourceFromSelection(selection1, modelId, distinct, isFirstOnly, infoMap, iqService,
			session, nullTestName);
	}

	public DataSelection wrapDataSourceFromSelection2(DataSelection selection1, String modelId, boolean distinct)
			throws ApplicationException {
		return wrapDataSourceFromSelection2(selection1, modelId, distinct, false/* isFirstOnly */,
			getInformationMap(), getIQService(), getSessionContext());
	}

	//
	// wrapDataSourceFromSelection - wraps the selection in a new one
	// that can be read by a proc.
	//
	public static DataSelection wrapDataSourceFromSelection2(DataSelection selection1, String modelId,
			boolean distinct, boolean isFirstOnly, InformationMap infoMap,
			IntelligentQueryMetadataServiceInterface iqService, SessionContextInterface session)
			throws ApplicationException {
		try {
			// The input selection is also marked distinct before it becomes a data source.
			selection1.setQueryProperty(BusinessQueryProperty.RETURN_DISTINCT_VALUES, distinct);

			BusinessModel newBusinessModel =
					iqService.newInformationMap(session, selection1.getComputationalLocale());
			// The selection becomes a relational query data source of a fresh business model in
			// its computational locale.
			DataSourceRelationalQuery dataSourceFromSelection1 =
					newBusinessModel.newDataSourceRelationalQuery(selection1);
			newBusinessModel.addDataSource(dataSourceFromSelection1);

			DataSelection outDS = DataSelectionFactory.newDataSelection(newBusinessModel);
			outDS.setID(modelId);

			List columns = dataSourceFromSelection1.getColumns();
			// Column 0 gets a data item and becomes the result item. Without isFirstOnly, column 1
			// also gets a model data item before the loop breaks; with it, the loop stops after
			// column 0.
			for (int index = 0; index < columns.size(); index++) {
				RootDataItem keyItem = newBusinessModel.newDataItem();

				Column column = (Column) columns.get(index);
				keyItem.setExpression(column);
				newBusinessModel.addBusinessItem(keyItem);
				// only the first column becomes a result item
				if (index != 0)
					break;
				// The reference lives in the output selection's model and keeps the column's
				// format and name.
				DataItemReference dir = newDataItemReference(outDS.getBusinessModel(), keyItem);
				dir.setFormat(column.getSasFormat());
				dir.setUsage(DataItemActionType.USAGE_CATEGORY);
				if (column.getSasName() != null)
					dir.setResultSetID(column.getSasName());
				outDS.addResultItem(dir, Role.COLUMN);
				if (isFirstOnly)
					break;
			}

			// Add in count(*) to query.
			ResourceAwareStringExpression countStar =
					new ResourceAwareStringExpression(infoMap, "count(*)");

			// Adds a count(*) aggregate result named COUNT1 next to the first column.
			RootDataItem countStarItem = outDS.newDataItem();
			countStarItem.setExpression(countStar);
			countStarItem.setUsage(DataItemActionType.USAGE_AGGREGATE);
			countStarItem.setResultSetID("COUNT1");
			outDS.addBusinessItem(countStarItem);
			outDS.addResultItem(countStarItem, Role.COLUMN);

			// Distinct is set again on the output selection itself.
			outDS.setQueryProperty(BusinessQueryProperty.RETURN_DISTINCT_VALUES, distinct);

			return outDS;
		} catch (MetadataException me) {
			throw new ApplicationException(me);
		}
	}

	public boolean isVerbose() {
		return _verbose;
	}

	public void setVerbose(boolean verbose) {
		_verbose = verbose;
	}

	public boolean isVerboseDone() {
		return _verboseDone;
	}

	public void setVerboseDone(boolean verboseDone) {
		_verboseDone = verboseDone;
	}

	/**
	 * Routine to check for Information Map verbose output.
	 */
	private void checkVerbose(InformationMap infoMap) {
		try {
			if (isVerbose() && !isVerboseDone()) {
				// Runs at most once per instance. VerboseInformationMap reads through this object,
				// so a null _infoMap is set to the map being loaded and put back in the finally
				// block.
				boolean resetInfoMap = null == _infoMap;
				try {
					if (resetInfoMap)
						_infoMap = infoMap;
					// Any ApplicationException is swallowed, so verbose output never fails a load.
					VerboseInformationMap verboseImap = new VerboseInformationMap(getSid(), this);
					getLog().info(verboseImap.navigateText());
					setVerboseDone(true);
				} finally {
					if (resetInfoMap) {
						_infoMap = null;
					}
				}
			}
		} catch (ApplicationException e) {
			// ignore
		}
	}

	/**
	 * To support either Metadata Table access via Stored Process or via Iquery
	 */
	public boolean isMetadataTableByStoredProcess() {
		return _metadataTableByStoredProcess;
	}

	public void setMetadataTableByStoredProcess(boolean value) {
		_metadataTableByStoredProcess = value;
		// Setting the value, in either direction, also marks it as explicitly specified.
		setMetadataTableSpecified(true);
	}

	public void setMetadataTableSpecified(boolean value) {
		_metadataTableSpecified = value;
	}

	public boolean isMetadataTableSpecified() {
		return _metadataTableSpecified;
	}

	/**
	 * The source ID value list separator.
	 */
	public String getIdListSeparator() {
		return _idListSeparator;
	}

	public void setIdListSeparator(String idListSeparator) {
		_idListSeparator = idListSeparator;
	}

	/**
	 * Whether the count(*) result is obtained.
	 */
	public boolean isCountStar() {
		return _countStar;
	}

	public void setCountStar(boolean countStar) {
		_countStar = countStar;
	}

	/**
	 * Routine to read override values from the .maQuery properties file in the
	 * user's home directory.
	 */
	private void checkMAQuerySystemFile() {

		// Are we overriding some values?
		try {

			// Read again on every load; a missing file is only logged at debug.
			File maqueryFile = new File(MAQUERY_FILE);
			if (maqueryFile.exists()) {

				// Log a message that we have found the file.
				getLog().info(MAQUERY_FILE + " exists.");

				// Load property file.
				Properties props = new Properties();
				// The stream is closed by try-with-resources.
				try (FileInputStream fileInputStream = new FileInputStream(maqueryFile)) {
					props.load(fileInputStream);
				}

				/*
				 * InformationMapVerbose usage
				 */
				String verboseProp = props.getProperty("InformationMapVerbose");
				getLog().info("InformationMapVerbose = " + verboseProp);

				// Missing properties give null, which the verbose and metadata checks ignore; the
				// later properties are applied only when non-empty.
				checkVerboseValue(verboseProp);

				/*
				 * MetadataTable access via Iquery or Stored Process?
				 */
				String metaProp = props.getProperty("MetadataTable");
				getLog().info("MetadataTable = " + metaProp);

				checkMetadataTableValue(metaProp);

				/*
				 * NoSubquery
				 */
				String noSubqueryProp = props.getProperty("NoSubquery");
				getLog().info("NoSubquery = " + noSubqueryProp);

				// Only the values recognised by checkNoSubqueryValue change the setting.
				if (noSubqueryProp != null && noSubqueryProp.length() > 0) {
					checkNoSubqueryValue(noSubqueryProp);
				}

				/*
				 * ClearCache
				 */
				String clearCacheOnErrorProp = props.getProperty("ClearCacheOnError");
				getLog().info("ClearCacheOnError = " + clearCacheOnErrorProp);

				if (clearCacheOnErrorProp != null && clearCacheOnErrorProp.length() > 0) {
					checkClearCacheOnErrorValue(clearCacheOnErrorProp);
				}

				/*
				 * PreserveRows
				 */
				String preserveRowsProp = props.getProperty("PreserveRows");
				getLog().info("PreserveRows = " + preserveRowsProp);

				if (preserveRowsProp != null && preserveRowsProp.length() > 0) {
					checkPreserveRowsValue(preserveRowsProp);
				}

				/*
				 * DiscreteSql
				 */
				String discreteSqlProp = props.getProperty("DiscreteSql");
				getLog().info("DiscreteSql = " + discreteSqlProp);

				if (discreteSqlProp != null && discreteSqlProp.length() > 0) {
					setDiscreteSql(discreteSqlProp);
				}
			} else {
				getLog().debug(MAQUERY_FILE + " does not exist.");
			}
		} catch (Exception e) {
			// Any failure to read the file is logged at debug and the load continues; level 7 logs
			// the exception itself.
			int MAINT_DEBUGLEVEL = 7;
			if (getLog().isDebugEnabled(MAINT_DEBUGLEVEL)) {
				getLog().debug(MAINT_DEBUGLEVEL, "Unable to check for " + MAQUERY_FILE, new Object[] { e });
			} else {
				getLog().debug("Unable to check for " + MAQUERY_FILE + " due to an exception.  " +
					"Increase DEBUG level to " + MAINT_DEBUGLEVEL + " for more details.");
			}
		}
	}

	/**
	 * Routine to check for Information Map verbose output. Called in
	 * checkMAQuerySystemFile.
	 */
	private void checkVerboseValue(String value) {
		// Accepts true, yes or on in any case and never switches verbose off.
		if (value != null &&
				(value.equalsIgnoreCase("true") || value.equalsIgnoreCase("yes") || value.equalsIgnoreCase("on"))) {
			setVerbose(true);
		}
	}

	/**
	 * Routine to check for either Iquery or Stored Process access to metadata
	 * tables. Called in checkMAQuerySystemFile.
	 */
	private void checkMetadataTableValue(String value) {
		// Only the two recognised values change the access mode, and each also marks it specified;
		// other values are ignored.
		if (value == null) {
			return;
		} else if (value.equalsIgnoreCase("Iquery")) {
			setMetadataTableByStoredProcess(false);
		} else if (value.equalsIgnoreCase("StoredProcess")) {
			setMetadataTableByStoredProcess(true);
		}
	}

	/**
	 * Routine to check for NoSubquery access to data. Called in
	 * checkMAQuerySystemFile.
	 */
	private void checkNoSubqueryValue(String value) {
		// Unrecognised words leave the setting and its specified flag unchanged.
		if (value != null &&
				(value.equalsIgnoreCase("true") || value.equalsIgnoreCase("yes") || value.equalsIgnoreCase("on"))) {
			setNoSubquery(true);
		} else if (value != null &&
				(value.equalsIgnoreCase("false") || value.equalsIgnoreCase("no") || value.equalsIgnoreCase("off"))) {
			setNoSubquery(false);
		}
	}

	/**
	 * Routine to check for ClearCache on Error processing. Called in
	 * checkMAQuerySystemFile.
	 */
	private void checkClearCacheOnErrorValue(String value) {
		if (value != null &&
				(value.equalsIgnoreCase("true") || value.equalsIgnoreCase("yes") || value.equalsIgnoreCase("on"))) {
			setClearCacheOnError(true);
		} else if (value != null &&
				(value.equalsIgnoreCase("false") || value.equalsIgnoreCase("no") || value.equalsIgnoreCase("off"))) {
			setClearCacheOnError(false);
		}
	}

	/**
	 * Routine to check the PreserveRows value. Called in
	 * checkMAQuerySystemFile.
	 */
	private void checkPreserveRowsValue(String value) {
		if (value != null &&
				(value.equalsIgnoreCase("true") || value.equalsIgnoreCase("yes") || value.equalsIgnoreCase("on"))) {
			setPreserveRows(true);
		} else if (value != null &&
				(value.equalsIgnoreCase("false") || value.equalsIgnoreCase("no") || value.equalsIgnoreCase("off"))) {
			setPreserveRows(false);
		}
	}

	/**
	 * Simple routine used to record whether the NoSubquery value has been set
	 * via the .maQuery file.
	 */
	private void setNoSubquerySpecified(boolean value) {
		_noSubquerySpecified = value;
	}

	public boolean isNoSubquerySpecified() {
		return _noSubquerySpecified;
	}

	/**
	 * Controls use of subqueries; setting the value also marks it as
	 * specified.
	 */
	private void setNoSubquery(boolean value) {
		// Marks the value specified before storing it.
		setNoSubquerySpecified(true);
		_noSubquery = value;
	}

	public boolean isNoSubquery() {
		return _noSubquery;
	}

	/**
	 * Setting to clear the cache on error processing.
	 */
	public void setClearCacheOnError(boolean value) {
		_clearCacheOnError = value;
	}

	public boolean isClearCacheOnError() {
		return _clearCacheOnError;
	}

	/**
	 * Discrete SQL setting.
	 */
	public void setDiscreteSql(String value) {
		_discreteSql = value;
	}

	public String getDiscreteSql() {
		return _discreteSql;
	}

	/**
	 * Set all calculated items in the given InformationMap from the map of
	 * session variables, as well as retrieve what the map currently has
	 * registered.
	 * 
	 * @param sid
	 *            the session id.
	 * @param informationMap
	 *            The InformationMap to which the given list of calculated items
	 *            should be synced.
	 * @throws ApplicationException
	 *             the application exception
	 */
	void syncUpCalculatedItems(SID sid, InformationMap informationMap) throws ApplicationException {
		// Under the lock, takes the current calculated items and a copy of _varMap; the slower
		// work on the given map runs outside the lock.
		StopWatch sw = new StopWatch();
		sw.start();
		List<CalculatedItemDO> calculatedItems = null;
		Map<String, DataPatternVar> copyVarMap = null;
		synchronized (this) {
			calculatedItems = getCalculatedItems(sid);
			MAUtil.logSplit(getLog(), sw, "MAIM1:Time taken to getCalculatedItems: ");
			copyVarMap = getCloneVarMap(sid);
			MAUtil.logSplit(getLog(), sw, "MAIM1:Time taken to getCloneVarMap: ");
		}
		// Registered as a listener so unSyncCalculatedItems can find exactly these items later;
		// each sync should be paired with an unsync, as validateExpression does.
		StoredCalculatedItems storedItems = new StoredCalculatedItems(calculatedItems);
		informationMap.addListener(storedItems);
		MAUtil.logSplit(getLog(), sw, "MAIM1:Time to store " +
			MAUtil.nonNullList(calculatedItems).size() + " StoredCalculatedItems: ");
		// Uses the copies taken above, so changes made meanwhile do not affect this sync.
		syncUpCalculatedItems(sid, informationMap, calculatedItems, copyVarMap);
		MAUtil.logSplit(getLog(), sw, "MAIM1:Time to syncUpCalculatedItems on map " +
			Integer.toHexString(informationMap.hashCode()) + ": ");
	}

	/**
	 * Sync up calculated items, using the provided list of calcuated items and
	 * the provided variable map to build items with and build associated score
	 * variables.
	 * 
	 * @param sid
	 *            session ID
	 * @param informationMap
	 *            the information map to sync up
	 * @param sortedItems
	 *            the list of CalculatedItemDO items to sync up
	 * @param copyVarMap
	 *            the variable map of session variables to use while building
	 *            the items on the informationMap; fetched when null
	 * @throws ApplicationException
	 *             the application exception
	 */
	void syncUpCalculatedItems(SID sid, InformationMap informationMap, List<CalculatedItemDO> sortedItems,
			Map<String, DataPatternVar> copyVarMap) throws ApplicationException {

		// Sets score variables from filtered items first, then adds each calculated item as a data
		// item of the given map, skipping items caught in reference loops.
		StopWatch sw = new StopWatch();
		sw.start();

		// need to SET UP SCORE VARIABLES based on filtered items also.
		CIInformationMapContext context = CIInformationMapContext.getContext(informationMap);
		// The context's created items are cleaned and score variables rebuilt even when there are
		// no calculated items.
		if (null != context) {
			context.cleanUpCreatedItems();
			context.setupScoreVariables(getFilteredItems(sid), null);
		}
		MAUtil.logSplit(getLog(), sw, "CITEM: time to setupScoreVariables: ");

		// With no items there is nothing more to add.
		if (null == sortedItems || sortedItems.isEmpty()) {
			return;
		}
		// A null map copy is fetched here, which may trigger a load.
		if (null == copyVarMap) {
			copyVarMap = getCloneVarMap(sid);
		}

		boolean tryRemove = false;
		// Full data item IDs of all items, so existing map items with those IDs can be removed in
		// one pass.
		Set<String> usedIDs = new HashSet<String>(sortedItems.size() * 2);
		for (CalculatedItemDO cItem : sortedItems) {
			if (null == cItem) {
				continue;
			}
			usedIDs.add(buildFullDataItemID(sid, cItem.getId()));
		}
		try {
			// Removing beforehand lets each item be added without its own lookup; on failure,
			// tryRemove makes each createCalculatedItem remove its own existing item instead.
			List<DataItem> dataItems = informationMap.getObjects(true, DataItem.class);
			if (null != dataItems) {
				for (DataItem di : dataItems) {
					if (usedIDs.contains(di.getID())) {
						informationMap.removeBusinessItem(di);
					}
				}
			}
		} catch (Exception e) {
			getLog().error("Unable to preremove, setting tryRemove to true (slower):", e);
			// The slower path is chosen instead of failing the sync.
			tryRemove = true;
		}
		MAUtil.logSplit(getLog(), sw, "Time to tryRemove: ");

		List<CalculatedItemDO> corruptItems = new ArrayList<CalculatedItemDO>();

		// Looked up once and passed to every item, so addCalcItemToIMap does not query server
		// properties per item; a failure leaves it null and each item falls back.
		Function minFunction = null;
		try {
			ServerProperties serverProperties = informationMap.getServerProperties();
			if (null != serverProperties) {
				minFunction = serverProperties.getFunctionByNameID(FunctionNameID.MIN);
			}
		} catch (Exception e) {
			if (getLog().isDebugEnabled()) {
				getLog().debug("Unable to get server properties: ", new Object[] { e });
			}
		}

		// check for circular references and don't sync up these problem items.
		Set<String> qualifiedLoopedIds = CalculatedItemUtil.searchForCircularReferences(sortedItems);

		// Items that take part in a reference loop are only reported, never added.
		for (CalculatedItemDO cItem : sortedItems) {
			if (null == cItem) {
				continue;
			}
			if (qualifiedLoopedIds.contains(cItem.getQualifiedId())) {
				getLog().warn("Looped calculated item detected, marking as corrupt:\n" + cItem);
				corruptItems.add(cItem);
			} else {
				try {
					// createFlag false adds the map data item only and leaves _varMap and the
					// folder trees untouched.
					createCalculatedItem(sid, informationMap, cItem, "", false, false,
						VarConst.CalcItemType.SESSION, copyVarMap, tryRemove, minFunction);
				} catch (Exception e) {
					// A failing item is recorded only when debug logging is on; otherwise it is
					// skipped without a trace.
					if (getLog().isDebugEnabled()) {
						corruptItems.add(cItem);
						getLog().debug(7, "Unable to sync up calculated item " +
							"(continuing anyway):\n" + cItem, new Object[0]);
					}
				}
			}
		}

		MAUtil.logSplit(getLog(), sw, "Time to createLoop: ");

		// The list of items that could not be synced is logged at debug only.
		if (!corruptItems.isEmpty()) {
			StringBuilder builder = new StringBuilder(1024);
			if (getLog().isDebugEnabled(7)) {
				builder.append("Increase custom debug logging level in the ServiceLogger for more detail " +
					7 + " for full details.  ");
			}
			builder.append("The following items could not be synced due to problems: ");
			boolean first = true;
			for (CalculatedItemDO item : corruptItems) {
				if (first) {
					first = false;
				} else {
					builder.append(", ");
				}
				builder.append(item.toDisplayStringID());
			}
			getLog().debug(builder.toString());
		}
	}

	/**
	 * Unsync all calculated items from the information map, based on the list
	 * of items if any were added to the info map as a listener (the listener is
	 * added in syncUpCalculatedItems).
	 * 
	 * @param sid
	 *            the session ID
	 * @param informationMap
	 *            the information map to un-sync
	 * @throws ApplicationException
	 *             the application exception
	 */
	void unSyncCalculatedItems(SID sid, InformationMap informationMap) throws ApplicationException {
		StoredCalculatedItems storedItems = null;
		// Only the first StoredCalculatedItems listener is removed and used.
		List listeners = informationMap.getListeners();
		for (Object o : listeners) {
			if (o instanceof StoredCalculatedItems) {
				storedItems = (StoredCalculatedItems) o;
				informationMap.removeListener(storedItems);
				break;
			}
		}
		// A map that was never synced has nothing to remove.
		if (null == storedItems) {
			return;
		}
		unSyncCalculatedItems(sid, informationMap, storedItems.getStoredItems());
	}

	void unSyncCalculatedItems(SID sid, InformationMap informationMap, List<CalculatedItemDO> cItems)
			throws ApplicationException {
		if (null == cItems || cItems.isEmpty()) {
			return;
		}
		// Items are removed by qualified ID in one call; any failure is logged, not thrown.
		HashSet<String> idSet = new HashSet<String>(cItems.size());
		for (CalculatedItemDO item : cItems) {
			if (null == item) {
				continue;
			}
			idSet.add(item.getQualifiedId());
		}
		try {
			((AbstractBusinessModel) informationMap).cleanUpBusinessItemsById(idSet);
		} catch (Throwable t) {
			getLog().warn("Unable to un-sync calculated items: " + idSet.size(), t);
		}
	}

	/**
	 * Hides the subjects of filtered items that share the item's table.
	 */
	private void modifyFilteredItemSubjectVisibility(SID sid) throws ApplicationException {
		// For each visible filtered item with a table, drops the valid subjects whose subject
		// table is that same table. Example: valid [A,B] with tables A=T1 and B=T2 on an item in
		// T1 leaves [B].
		List<DataPatternVar> targetVars = getFilteredItems(sid);

		for (DataPatternVar dpVar : targetVars) {
			String tableName = dpVar.getTableName();
			if (null == tableName) {
				continue;
			}

			// the valid subjects we are modifying
			Set<String> subjects = new HashSet<String>(dpVar.getVarInfoDO().getValidSubjects());
			// Only subjects that have a subject table entry are carried over when the list is
			// replaced.
			List<String> validSubjects = new ArrayList<String>();

			boolean replace = false;
			for (Map.Entry<String, String> entry : (Set<Map.Entry<String, String>>) getSubjectTableMap().entrySet()) {
				if (subjects.contains(entry.getKey())) {

					if (tableName.equalsIgnoreCase(entry.getValue())) {
						// hide this subject since it shares the same table
						replace = true;
					} else {
						// keep this subject since it does not share a table
						validSubjects.add(entry.getKey());
					}
				}
			}

			// The list is replaced only when some subject shared the item's table.
			if (replace) {
				dpVar.getVarInfoDO().setValidSubjects(validSubjects);
				if (validSubjects.isEmpty()) {
					// oops, they filtered ALL the VALID subject areas
					getLog().warn("The Filtered Data Item " + dpVar.getName() + "/" + dpVar.getId() +
						" is completely hidden due to attempts to filter all allowed Subject Tables");
				}
			}
		}
	}

	/**
	 * Recreates every retained calculated item against the given map by cloning, deleting and
	 * creating them again, first per business context and then per session flow; errors are logged
	 * per container.
	 */
	synchronized void reevaluateCalculatedItems(SID currentSid, InformationMap informationMap) throws ApplicationException {

		// If no calculated items exist return quickly
		if (null == _dpCalcMap && null == _dpCalcMapByBCID) {
			return;
		}

		// Drops the items of sessions that no longer exist before recreating anything.
		auditMap();

		if (null != _dpCalcMapByBCID) {
			// Items are cloned, with their invalid reasons cleared, before anything is deleted,
			// because deleting removes them from the maps being read. When called from
			// loadDataPatterns this map was just cleared by invalidateCache.
			Map<String, List<CalculatedItemDO>> itemsByBCID = new HashMap<>();
			try {
				for (Map.Entry<String, CalcItemsByID> entry : _dpCalcMapByBCID.entrySet()) {
					if (null == entry.getValue()) {
						itemsByBCID.put(entry.getKey(), null);
						continue;
					}

					List<CalculatedItemDO> clonedItems = new ArrayList<>(entry.getValue().size());
					for (CalculatedItemDO cItem : entry.getValue().values()) {
						CalculatedItemDO newItem = (CalculatedItemDO) cItem.clone();
						newItem.setReasonsNotValid(null);
						clonedItems.add(newItem);
					}
					itemsByBCID.put(entry.getKey(), clonedItems);
				}

			} catch (CloneNotSupportedException e) {
				throw new CodingException(e);
			}

			for (Map.Entry<String, List<CalculatedItemDO>> entry : itemsByBCID.entrySet()) {
				String bcid = entry.getKey();
				List<CalculatedItemDO>calcItems = entry.getValue();

				try {
					// Delete and recreate per context; a failure is logged and the next context
					// continues.
					deleteAllCalculatedItems(currentSid, bcid, VarConst.CalcItemType.BUSINESS_CONTEXT);
					createCalculatedItems(currentSid, calcItems, bcid, informationMap, VarConst.CalcItemType.BUSINESS_CONTEXT);

				} catch (Exception e) {
					getLog().error("Problem re-evaluating calculated items for BCID[" + bcid + "]", e);
				}
			}
		}

		if (null == _dpCalcMap) {
			return;
		}

		// Iterate over a snapshot, since deleting and recreating items modifies _dpCalcMap
		for (Map.Entry<SID, CalcItemsByFlowID> sidEntry : new ArrayList<>(_dpCalcMap.entrySet())) {
			SID sid = sidEntry.getKey();

			// Read again from _dpCalcMap, because earlier passes may have changed it.
			CalcItemsByFlowID calcMap = _dpCalcMap.get(sid);
			if (null == calcMap) {
				return;
			}

			Map<String, List<CalculatedItemDO>> itemsToRecreate = new HashMap<>();

			for (Map.Entry<String, DataPattern> entry : calcMap.entrySet()) {
				String flowID = entry.getKey();

				// Skip the missing items entry
				if ("_ID_MISSING_ITEMS".equals(flowID)) {
					// Placeholders for missing items are not recreated with the flow items.
					continue;
				}

				DataPattern dpCalc = entry.getValue();
				if (dpCalc == null || dpCalc.getChildren() == null) {
					continue;
				}

				List<DataPatternVar> dpVars = dpCalc.getChildren();

				if (null != dpVars && !dpVars.isEmpty()) {
					List<CalculatedItemDO>calcItems = new ArrayList<>(dpVars.size());

					for (DataPatternVar calcVar : dpVars) {
						if (null == calcVar)
							continue;
						if (null == calcVar.getCalculatedItemDO()) {
							continue;
						}

						try {
							// Reasons are cleared so validity is worked out again for the new map.
							CalculatedItemDO calcDO = (CalculatedItemDO) calcVar.getCalculatedItemDO().clone();
							calcDO.setReasonsNotValid(null);
							calcItems.add(calcDO);

						} catch (CloneNotSupportedException e) {
							throw new CodingException(e);
						}
					}

					itemsToRecreate.put(flowID, calcItems);
				}
			}

			for (Map.Entry<String, List<CalculatedItemDO>> entry : itemsToRecreate.entrySet()) {
				String flowID = entry.getKey();
				List<CalculatedItemDO>calcItems = entry.getValue();

				try {
					// Flows are deleted and recreated one at a time; errors are logged and the
					// next flow continues.
					deleteAllCalculatedItems(sid, flowID, VarConst.CalcItemType.SESSION);
					createCalculatedItems(sid, calcItems, flowID, informationMap);

				} catch (Exception e) {
					getLog().error("Problem re-evaluating calculated items for FlowID[" + flowID + "]", e);
				}
			}
		}

	}

	public List createCalculatedItems(SID sid, List calculatedItemDOs, String flowID) throws ApplicationException {
		// Borrows a pooled map, creates the items under the instance lock, and always releases the
		// map.
		MASessionInterface session = MASessionHelper.getMASession(sid);

		InformationMap infoMap = null;
		Object resId = new Object();
		try {
			infoMap = session.getInformationMapPool().acquireInformationMap(resId);

			// Synchronize only once the information map has been obtained.
			synchronized (this) {
				return createCalculatedItems(sid, calculatedItemDOs, flowID, infoMap);
			}

		} finally {
			if (null != infoMap) {
				session.getInformationMapPool().releaseInformationMap(resId, infoMap);
			}
		}
	}

	/**
	 * Add all DataItems to infoMap. Add all DataItems as pass thru Calculated Items in _varMap.
	 *
	 * @param calculatedItemDOs
	 */
	public List createCalculatedItems(SID sid, List<CalculatedItemDO> calculatedItemDOs, String flowID, InformationMap infoMap) throws ApplicationException {
		// Items created this way are scoped to the session.
		return createCalculatedItems(sid, calculatedItemDOs, flowID, infoMap, VarConst.CalcItemType.SESSION);
	}

	/**
	 * Add all DataItems to infoMap. Add all DataItems as pass thru Calculated Items in _varMap.
	 *
	 * @param inputItemDOs
	 */
	public synchronized List createCalculatedItems(SID sid, List<CalculatedItemDO> inputItemDOs, String containerID, InformationMap infoMap, VarConst.CalcItemType containerType) throws ApplicationException {
		// Creates each item in sorted order; items that fail are retried with force, which turns
		// unresolved references into a placeholder expression and marks them
		// CALCITEM_FAILED_CREATION. The result lists the VarInfoDOs in the caller's order.
		if (null == infoMap)
			throw new IllegalArgumentException("null infoMap");

		if (null == inputItemDOs)
			return null;

		// Works on a sorted copy, so the caller's list order is kept for the result.
		List<CalculatedItemDO> calculatedItemDOs = new ArrayList<>(inputItemDOs);
		Collections.sort(calculatedItemDOs, new CalculatedItemUtil.ListComparator(calculatedItemDOs));

		List<CalculatedItemDO> badItems = new ArrayList<>(calculatedItemDOs.size());

		HashMap<CalculatedItemDO, VarInfoDO> itemVarDOMap = new HashMap<>(calculatedItemDOs.size());
		for (CalculatedItemDO cItem : calculatedItemDOs) {

			try {
				// First pass without force; an ApplicationException queues the item for the retry.
				VarInfoDO viDO = createCalculatedItem(sid, infoMap, cItem, containerID, true, false, containerType, _varMap, true, null);
				itemVarDOMap.put(cItem, viDO);

			} catch (ApplicationException e) {
				badItems.add(cItem);
			}
		}

		if (null != badItems && !badItems.isEmpty()) {
			// retry bad items, forcing their creation
			for (CalculatedItemDO cItem : badItems) {
				// A failure during the forced retry propagates to the caller.
				VarInfoDO viDO = createCalculatedItem(sid, infoMap, cItem, containerID, true, true, containerType, _varMap, true, null);
				viDO.addReasonInvalid(VarInfoDO.Reason.CALCITEM_FAILED_CREATION);
				itemVarDOMap.put(cItem, viDO);
			}
		}

		// Results follow the input order; equal items in the input map to the same entry.
		List rv = new ArrayList<>(inputItemDOs.size());
		Iterator<CalculatedItemDO>iter = inputItemDOs.iterator();

		while (iter.hasNext()) {
			rv.add(itemVarDOMap.get(iter.next()));
		}
		return rv;
	}

	public VarInfoDO createCalculatedItem(SID sid, CalculatedItemDO calculatedItemDO, String flowID) throws ApplicationException {
		// Uses a pooled map owned by this object and scopes the item to the session.
		MASessionInterface session = MASessionHelper.getMASession(sid);

		InformationMap infoMap = null;
		VarInfoDO rv = null;
		try {
			// This instance is the owner key for the pooled map.
			infoMap = session.getInformationMapPool().acquireInformationMap(this);
			rv = createCalculatedItem(sid, infoMap, calculatedItemDO, flowID, true, false, VarConst.CalcItemType.SESSION, _varMap, true, null);

		} finally {
			if (null != infoMap) {
				session.getInformationMapPool().releaseInformationMap(this, infoMap);
			}
		}

		return rv;
	}

	public VarInfoDO createCalculatedItem(SID sid, InformationMap informationMap, CalculatedItemDO calculatedItemDO, String containerID, boolean createFlag, boolean force, VarConst.CalcItemType containerType, Map<String, DataPatternVar> varMap, boolean removeExisting, Function minFunction) throws ApplicationException {
		boolean hasMissingResources;

		try {
			// Defaults for numeric items: expression type 2, Numeric, no sub type, Interval, no
			// metadata.
			String varType = "Numeric", subType = "None", level = "Interval", metadata = "None";
			boolean noMetadata = true;

			String sasformat = calculatedItemDO.getSasFormat();

			int type = 2;

			// Maps the calculated item type to an expression type and descriptors: 0 is
			// Char/Nominal with type 3, 1 is Date with type 4, 2 is Timestamp with type 6, 3 is
			// numeric Nominal, 5 is Boolean/Binary with Values metadata, and 6 copies a target
			// item. Other values keep the defaults.
			switch (calculatedItemDO.getCalculatedItemType()) {
				case 0:
					type = 3;
					varType = "Char";
					level = "Nominal";
					break;
				case 1:
					type = 4;
					varType = "Date";
					subType = "Date";
					// A Date item without a format gets Date9.
					if (sasformat == null) {
						sasformat = "Date9.";
					}
					break;
				case 2:
					type = 6;
					varType = "Date";
					subType = "Timestamp";
					if (sasformat == null) {
						sasformat = "DateTime20.";
					}
					break;
				case 3:
					// Numeric with Nominal level; the expression type stays 2.
					level = "Nominal";
					break;
				case 5:
					// The Boolean sub type also turns on value metadata.
					varType = "Numeric";
					subType = "Boolean";
					level = "Binary";
					metadata = "Values";
					noMetadata = false;
					break;
				case 6:
					try {
						StopWatch sw = new StopWatch();
						sw.start();

						// Cloned, so the caller's object keeps its original expression when it is
						// rewritten below.
						calculatedItemDO = (CalculatedItemDO) calculatedItemDO.clone();

						String originalId = calculatedItemDO.getExpression();

						// The expression holds the target item's ID, and the first valid subject
						// is used, so at least one valid subject is required.
						String subjectId = (String) calculatedItemDO.getValidSubjects().get(0);

						String itemId = originalId;
						CIInformationMapContext context = CIInformationMapContext.getContext(informationMap);
						// The context may map the ID to a replacement item for this session and
						// subject.
						String replId = context.getReplacementID(sid, subjectId, itemId);
						if (null != replId) {
							itemId = replId;
						}

						// Look up the target variable of the pass thru item and take its attributes.
						DataPatternVar dpVar = context.getDPVar(sid, subjectId, itemId);
						// Type, sub type, level and format are taken from the target variable.
						VarInfoDO targetDO = dpVar.getVarInfoDO();
						if (null == targetDO)
							throw new IllegalArgumentException("Bad passthru varInfoID: " + itemId);

						DataItem item = IQueryUtil.getDataItemByName(informationMap, itemId, true);
						if (null == item)
							throw new IllegalArgumentException("No businessItem with id: " + itemId);

						varType = targetDO.getType();
						subType = targetDO.getSubType();
						level = targetDO.getLevel();
						sasformat = targetDO.getSasFormat();

						// Get type (int, double, date, datetime, etc) from the ExpressionInterface of the
						// DataItem or guess at a type if its unknown.
						type = item.getExpressionType();
						// A type of 0 from the target means unknown, and getTypeFrom guesses one
						// from the descriptors.
						if (0 == type) {
							type = getTypeFrom(originalId, varType, subType);
						}

						// Reference the target item instead of duplicating it
						if (!createFlag) {
							calculatedItemDO.setExpression("<<" + itemId + ">>");
						}

					} catch (Exception e) {
						throw wrapExceptionIfNecessary(e);
					}

					break;
				default:
					break;
			}

			// Adds the data item to the map; force allows an unresolved expression to be replaced
			// by a placeholder.
			DataItem item = addCalcItemToIMap(informationMap, calculatedItemDO, type, sasformat, force, removeExisting, minFunction);
			String id = item.getID();

			// addCalcItemToIMap sets the description to "" for a valid item and to a marker
			// otherwise, so a non-empty description means missing references.
			hasMissingResources = !"".equals(item.getDescription());

			// Business context items are keyed with their context ID and session items with the
			// source sid.
			String bcid = (VarConst.CalcItemType.BUSINESS_CONTEXT == containerType) ? containerID : null;
			String privId = createSurrogateKey(sid, bcid, id, containerType);

			// Without createFlag only the map was updated; the existing var info for the key, or
			// null, is returned.
			if (!createFlag) {
				DataPatternVar dpVar = varMap.get(privId);
				return (null == dpVar) ? null : dpVar.getVarInfoDO();
			}

			// The create path works only on the instance's own map, never on a copy.
			if (_varMap != varMap)
				throw new IllegalStateException("varMap != _varMap");

			synchronized (this) {
				// An existing variable under the same key is removed from _varMap and pruned from
				// its folder tree before the new one is built.
				DataPatternVar dpVar = _varMap.get(privId);
				if (dpVar != null) {
					_varMap.remove(privId);

					removeAndPrune(dpVar);
				}

				if (VarConst.CalcItemType.BUSINESS_CONTEXT == containerType) {
					// Business context items are also recorded in the context's item map under
					// their qualified ID.
					CalcItemsByID itemsByBC = getItemsByBC(sid, bcid, informationMap);
					itemsByBC.put(calculatedItemDO.getQualifiedId(), calculatedItemDO);
				}

				// The container's root folder is created when missing.
				DataPattern dpCalcRoot = getCalcDP(sid, containerID, true, containerType);
				// Nested category folders are created from the item's category path.
				DataPattern dpCalc = buildDataPatternTree(dpCalcRoot, calculatedItemDO);

				// MADataItem builds the variable under the folder; the fields below then overwrite
				// it with the calculated item's values.
				MADataItem maItem = new MADataItem(item, sid, null, null);

				dpVar = maItem.loadVar(dpCalc);

				// Keeps the definition, so reevaluateCalculatedItems and getCalculatedItems can
				// clone it later.
				dpVar.setCalculatedItemDO(calculatedItemDO);
				dpVar.setId(id);
				dpVar.setDescription(calculatedItemDO.getDescription());
				VarInfoDO varInfoDO = dpVar.getVarInfoDO();
				varInfoDO.setDescription(calculatedItemDO.getDescription());
				varInfoDO.setId(id);
				varInfoDO.setType(varType);
				varInfoDO.setSubType(subType);
				varInfoDO.setLevel(level);
				varInfoDO.setMetadata(metadata);
				varInfoDO.setNoMetadata(noMetadata);
				varInfoDO.setCalculatedItem(true);

				varInfoDO.setValidSubjects(calculatedItemDO.getValidSubjects());

				// Missing references and the item's own recorded reasons both mark the variable
				// invalid.
				if (hasMissingResources) {
					varInfoDO.addReasonInvalid(VarInfoDO.Reason.MISSING_REFERENCED_DATAITEM);
				}
				if (null != calculatedItemDO.getReasonsNotValid()) {
					for (VarInfoDO.Reason reason : calculatedItemDO.getReasonsNotValid()) {
						varInfoDO.addReasonInvalid(reason);
					}
				}

				// add the new variable to its category and re-sort
				List children = dpCalc.getChildren();
				List childrenDO = dpCalc.getChildrenDO();
				children.add(dpVar);
				childrenDO.add(varInfoDO);

				// Both child lists are re-sorted, so they stay in the same order.
				DataPatternCMP.sortDataPatterns(children);
				DataPatternCMP.sortDataPatterns(childrenDO);

				// Default calculated item rules to 'Any'
				List ruleList = null;
				// Placeholders for missing items get all five rules; other calculated items get
				// only "Any".
				if ("_ID_MISSING_ITEMS".equals(containerID)) {
					ruleList = buildAllRules();
				} else {
					ruleList = new ArrayList<>();
					ruleList.add("Any");
				}
				List<String> validSubjects = varInfoDO.getValidSubjects();
				if (null != validSubjects) {
					for (String subjectId : validSubjects) {
						varInfoDO.setRules(subjectId, ruleList);
					}
				}

				// Immutable only after every field has been set.
				varInfoDO.forceImmutable();

				// Registered under the surrogate key used for later lookups and deletions.
				_varMap.put(privId, dpVar);

				return varInfoDO;
			}

		} catch (MetadataException e) {
			throw new ApplicationException(e);
		}
	}

	private DataItem addCalcItemToIMap(InformationMap informationMap, CalculatedItemDO calculatedItemDO, int type, String sasformat, boolean ignoreResourceException, boolean removeExisting, Function minFunction) throws MetadataException, ApplicationException {
		ExpressionInterface exp = null;

		boolean isInvalid = false;

		try {
			// Parsed in business scope; an unresolved reference throws
			// ResourceIdentificationException.
			exp = StringExpressionUtil.getInstance().newExpression(informationMap, calculatedItemDO.getExpression(), type, ResourceScope.BUSINESS_SCOPE);

		} catch (ResourceIdentificationException e) {
			// mark item as invalid
			if (!ignoreResourceException)
				throw e;

			// When ignoring, the expression is replaced by a placeholder built from the name, e.g.
			// "( Foo BAD CALCULATED ITEM REFERENCE )" for item Foo.
			isInvalid = true;

			String expression = "( " + calculatedItemDO.getName() + " BAD CALCULATED ITEM REFERENCE )";
			getLog().error("IDSTRING: Unable to add Calculated Item " + calculatedItemDO.getName() + " to the information map: " + e);
			getLog().error("Using expression: " + expression);
			exp = StringExpressionUtil.getInstance().newExpression(informationMap, expression, type, ResourceScope.BUSINESS_SCOPE);
		}

		String id = calculatedItemDO.getId();
		// A blank ID gets a new UUID.
		if (id == null || id.trim().length() == 0) {
			id = new UUID().getUUID();

		} else {
			// Only the last segment is kept, so "M1.Calc7" becomes "Calc7" before the map assigns
			// the full ID.
			int index = id.lastIndexOf(".");
			if (index != -1) {
				id = id.substring(index + 1);
			}
		}

		RootDataItem item = informationMap.newDataItem();
		item.setLabel(calculatedItemDO.getName());
		item.setDescription(calculatedItemDO.getDescription());
		item.setIntraModelID(id);
		// From here on, id is the map's full ID of the new item.
		id = item.getID();

		// An existing item with the same full ID is removed first so the add does not collide.
		if (removeExisting) {
			DataItem item2 = IQueryUtil.getDataItemByName(informationMap, id, true);
			if (item2 != null) {
				informationMap.removeBusinessItem(item2);
			}
		}

		informationMap.addBusinessItem(item);
		// Set after the add, with the marker that createCalculatedItem tests for.
		item.setDescription(isInvalid ? "DATA_ITEM_INVALID" : "");
		item.setExpression(exp);
		// Items with detail usage are also allowed to act as categories.
		if (item.getUsage().equals(DataItemActionType.USAGE_DETAIL)) {
			item.setActionSupported(DataItemActionType.USAGE_CATEGORY, true);
			item.setActionSupported(DataItemActionType.USAGE_DETAIL, true);
		}
		if (sasformat != null) {
			item.setActionSupported(DataItemActionType.OTHER_FORMAT, true);
			item.setFormat(sasformat);
		}
		// Non-aggregate items without an aggregation get the MIN function, from the argument or
		// from the map's server properties.
		if (!item.getUsage().equals(DataItemActionType.USAGE_AGGREGATE) && item.getAggregationType() == null) {
			if (null != minFunction) {
				item.setAggregationType(minFunction);

			} else {
				ServerProperties serverProperties = informationMap.getServerProperties();
				if (null != serverProperties) {
					minFunction = serverProperties.getFunctionByNameID(FunctionNameID.MIN);
				}

				if (null != minFunction) {
					item.setAggregationType(minFunction);
				}
			}
		}
		return item;
	}

	/**
	 * Deletes all Calculated Items associated with the given container.
	 */
	public synchronized void deleteAllCalculatedItems(SID sid, String containerID, VarConst.CalcItemType containerType) throws ApplicationException {
		// Session containers delete each item of the flow folder and then the folder; business
		// context containers remove each item's key from _varMap and then drop the whole context
		// entry.
		loadDataPatterns(sid);

		//
		// Session Level Value Structure
		//
		if (VarConst.CalcItemType.SESSION == containerType) {
			// Copy the variable list before deleting its items
			List varInfoDOs = null;

			// The var infos are copied first, because deleteCalculatedItem removes them from the
			// same children list.
			DataPattern dpCalc = getCalcDP(sid, containerID, false, containerType);
			if (null != dpCalc) {
				List dpVars = dpCalc.getChildren();
				if (null != dpVars) {
					varInfoDOs = new ArrayList<>(dpVars.size());
					Iterator iter = dpVars.iterator();
					while (iter.hasNext()) {
						DataPatternVar dpVar = (DataPatternVar) iter.next();

						varInfoDOs.add(dpVar.getVarInfoDO());
					}
				}
			}

			if (null != varInfoDOs && !varInfoDOs.isEmpty()) {
				Iterator iter = varInfoDOs.iterator();
				while (iter.hasNext()) {
					VarInfoDO vido = (VarInfoDO) iter.next();

					try {
						// modifyMap false leaves the map's data items in place and updates only
						// _varMap and the folder tree.
						deleteCalculatedItem(sid, vido, containerID, containerType, false);

					} catch (ApplicationException e) {
						getLog().error("Error trying to clean up calculated item " + vido.getId() + "/" + vido.getName());
						getLog().error(e);
					}
				}
			}

			// The flow folder is removed, and the session entry too once its last flow is gone.
			CalcItemsByFlowID calcDP = _dpCalcMap.get(sid);
			if (null != calcDP) {
				calcDP.remove(containerID);

				if (calcDP.isEmpty())
					_dpCalcMap.remove(sid);
			}

		//
		// Business Context Level Value Structure
		//
		} else if (VarConst.CalcItemType.BUSINESS_CONTEXT == containerType) {
			// Loop through each calculated item and remove it from the var map
			CalcItemsByID items = _dpCalcMapByBCID.get(containerID);
			// Keys in the context's item map are qualified IDs, turned into surrogate keys as
			// createCalculatedItem built them.
			if (null != items) {
				for (String cItem : items.keySet()) {
					String privId = createSurrogateKey(sid, containerID, cItem, containerType);
					_varMap.remove(privId);
				}
			}
			// The context's folder is discarded with its entry, so the tree is not pruned item by
			// item.
			_dpCalcMapByBCID.remove(containerID);
		}
	}

	/**
	 * Delete a single Calculated Item from the map and the infoMap.
	 * 
	 * @param varInfoDO
	 */
	@Deprecated
	public synchronized void deleteCalculatedItem(SID sid, VarInfoDO varInfoDO, String flowID) throws ApplicationException {
		// Always treats the item as a session item and also removes it from a pooled map.
		VarConst.CalcItemType itemType = VarConst.CalcItemType.SESSION;
		deleteCalculatedItem(sid, varInfoDO, flowID, itemType, true);
	}

	/**
	 * Removes the variable from _varMap and its folder tree; with modifyMap it also removes the
	 * data item from a pooled map, released in the finally block.
	 */
	private synchronized void deleteCalculatedItem(SID sid, VarInfoDO varInfoDO, String containerID, VarConst.CalcItemType itemType, boolean modifyMap) throws ApplicationException {
		MASessionInterface session = MASessionHelper.getMASession(sid);

		InformationMap informationMap = null;
		try {
			// Only this path borrows a map; otherwise informationMap stays null.
			if (modifyMap) {
				informationMap = session.getInformationMapPool().acquireInformationMap(this);
				DataItem item = IQueryUtil.getDataItemByName(informationMap, varInfoDO.getId(), true);
				if (item != null) {
					informationMap.removeBusinessItem(item);
				}
			}

			// Built the same way as at creation, so the container ID and type must match those
			// used then.
			String privId = createSurrogateKey(sid, containerID, varInfoDO.getId(), itemType);
			DataPatternVar dpVar = _varMap.get(privId);
			if (dpVar != null) {
				if (VarConst.CalcItemType.BUSINESS_CONTEXT == itemType) {
					// May pass a null map when modifyMap is false; getItemsByBC then refreshes
					// without a map.
					CalcItemsByID itemsByBC = getItemsByBC(sid, containerID, informationMap);
					itemsByBC.remove(varInfoDO.getId());
				}

				_varMap.remove(privId);

				removeAndPrune(dpVar);
			}

		} catch (MetadataException e) {
			throw new ApplicationException(e);

		} finally {
			if (null != informationMap) {
				session.getInformationMapPool().releaseInformationMap(this, informationMap);
			}
		}
	}

	/**
	 * Borrows a map, syncs every calculated item into it so the test expression can refer to them,
	 * then checks filter references, reference loops and the expression itself. It always unsyncs
	 * and releases the map, and returns a problem report or null.
	 */
	public ProblemReport validateExpression(SID sid, CalculatedItemDO testDO) throws ApplicationException
	{
	  String msg = null;
	  MASessionInterface session = MASessionHelper.getMASession(sid);
	  InformationMap informationMap = null;
	  ProblemReport pr = null;
	  try {
		informationMap = session.getInformationMapPool().acquireInformationMap(this);
		// Without the sync, references to other calculated items would not resolve.
		syncUpCalculatedItems(sid, informationMap); //creates/refreshes calculated item data items in the infomap
		
		// Map the calculated item type to the expression type
		int type = 2;
		// Maps the calculated item type to the expression type used for parsing; here item type 5
		// maps to 9.
		switch (testDO.getCalculatedItemType()) {
		  case 0:
			type = 3;
			break;
		  case 1:
			type = 4;
			break;
		  case 2:
			type = 6;
			break;
		  case 5:
			type = 9;
			break;
		  default:
			break;
		}
		  	
		//First check that the CalcItem does not directly reference a filter
		Set<VarRefDO> badTypeIds = null;
		// A calculated item may not refer directly to a filter item.
		List<String> refIds = testDO.getDirectlyReferencedIDs();
		if(null != refIds && !refIds.isEmpty()) {
			for(String id : refIds) {
				try {
					DataPatternVar dpVar = getDataPatternVar(sid, id);
					// IDs that resolve to no variable make this call throw, and the catch below
					// skips them.
					if(dpVar.isFilterItem()) {
						if(null == badTypeIds) {
							badTypeIds = new HashSet<VarRefDO>();
						}
						badTypeIds.add(new VarRefDO(dpVar.getVarInfoDO()));
					}
				} catch(Exception e){
					//If there is a referenced id that is not in the dpVar set, just move on.
				}
			}
			if(null != badTypeIds) {
				String[] args = new String[] { testDO.getName(), VarRefDO.makeDisplayString(badTypeIds) };
				MAProblem problem = new MAProblem("userException", ErrorCode.CALCITEM_BADTYPE, null, null, args);
				pr = ProblemReport.addProblem(problem, null);
			}
		}

		if(null==pr) {
			// The loop check runs only when no filter problem was found.
			pr = detectCalculatedItemLoop(getCalculatedItems(sid), testDO, pr);
			}
				
		if(null==pr)
		{
		  // Parsed in business and physical scope and then verified against the map.
		  ExpressionInterface exp = StringExpressionUtil.getInstance().newExpression(informationMap,testDO.getExpression(),type,ResourceScope.BUSINESS_AND_PHYSICAL_SCOPE);
		  IQDataServices iqDataServices = new IQDataServices();
		  iqDataServices.verify(informationMap,exp);
		}
	  } catch (MetadataException e) {
			msg = e.getMessage();
			getLog().error("\nError in validateExpression(): " +e.getMessage());
	  } catch (DataServicesException e) {
		 int reasonCode = e.getReasonCode();
		 // These two reason codes produce no message.
		 if((reasonCode == -1) || (reasonCode == -2)) {
		 } else {
			msg = e.getMessage(session.getLocale());
			getLog().error("\nError in validateExpression(): " +e.getMessage());
			boolean loggedDetails = false;
			if(e.getCause() instanceof DataRetrievalException) {
				DataRetrievalException dre = (DataRetrievalException)e.getCause();
				if(null != dre.getMessage()) {
					getLog().error("Detailed cause:", dre);
				  loggedDetails = true;
				}
			}
			if(!loggedDetails)
			{
			  getLog().error("validateExpression: No cause found.");
			}
			
			// Detect missing table permissions and return the proper message
			ProblemReport newPr = IQueryUtil.verifyInformationMapPermissions(informationMap, null);
			// A missing read permission replaces the parse message with the permission problems.
			if (ProblemReport.hasProblems(newPr)) {
				getLog().debug("Discovered that the 'Read' permission is not set.  Overriding the standard message.");
				pr = ProblemReport.addAll(newPr, pr);
				msg = null;
			}
		 }
	  } catch (Exception e) {
		  getLog().error("\nError in validateExpression(): " +e.getMessage(), e);
		  // Other failures are rethrown as ApplicationException after the finally block runs.
		  throw wrapExceptionIfNecessary(e);
	  } finally {
		  if (null != informationMap) {
			// The unsync must come before the release, so the pooled map goes back without this
			// session's items.
			unSyncCalculatedItems(sid, informationMap); //remove calculatedItems
			session.getInformationMapPool().releaseInformationMap(this, informationMap);	  
		  }
	  }
	 
	  // A message becomes a CALCITEM_INVALID problem in a new report.
	  if (null != msg) {
		  MAProblem problem = new MAProblem("userException", ErrorCode.CALCITEM_INVALID, null, null, new String[] { msg } );
			pr = ProblemReport.addProblem(problem, null);
	  }
	  
	  return pr;
	}

	/**
	 * Returns the folder of the session's business context items, or null when the session has no
	 * context; the localized form is a clone.
	 */
	public synchronized DataPattern getBCCalcDP(SID sid, String bcid, boolean needsLocalization) throws ApplicationException {
		loadDataPatterns(sid);
		
		if (null == bcid) {
			bcid = getBCID(sid, false);
		}
		
		if (null == bcid) {
			return null;
		}
		
		// Creates the context's items or applies a pending refresh.
		CalcItemsByID itemsByBC = getItemsByBC(sid, bcid, null);	//BC Calcs need to be refreshed
		
		if (null != itemsByBC) {
			// Keeps the folder's subject list in line with the map's subjects.
			itemsByBC.setDataPatternSubjects(getSubjects());
		}
		return (null == itemsByBC) ? null : (needsLocalization ? itemsByBC.getLocalizedDataPattern() : itemsByBC.getDataPattern());		
	}
		
	/**
	 * Records a pending refresh per business context, consumed by getItemsByBC. An empty set means
	 * the whole context. Example: ids [x] then [y] give {x,y}, and a later null ids makes it {}.
	 */
	public synchronized void markBCNeedsCalcItemClear(String bcid, Collection<String> ids) {
		Set<String> itemsToClear = bcsNeedCalcItemRefresh.get(bcid);
		if(null == itemsToClear) {
			itemsToClear = new HashSet<String>();
			if(null != ids) {
				itemsToClear.addAll(ids);
			}
			bcsNeedCalcItemRefresh.put(bcid, itemsToClear);
		} else { // The set exists in the map
			// Null IDs widen an existing request to the whole context; an empty set stays whole
			// and is not narrowed.
			if(null == ids) {
				itemsToClear.clear();
			} else if(!itemsToClear.isEmpty()) { // An empty set means the whole BC is refreshed
				itemsToClear.addAll(ids);
			}
		}
	}
	
	/**
	 * Returns the context's item map, creating and fully loading it on first use or applying a
	 * pending refresh; a null bcid means the session's, which must exist.
	 */
	private synchronized CalcItemsByID getItemsByBC(SID sid, String bcid, InformationMap infoMap) throws ApplicationException {		
		loadDataPatterns(sid);
		
		if (null == bcid) {
			bcid = getBCID(sid, true);
		}
		
		CalcItemsByID itemsByBC = _dpCalcMapByBCID.get(bcid);
		// A new entry is stored before the refresh, so the refresh finds it and does not recurse.
		if (null == itemsByBC ) {
			itemsByBC = new CalcItemsByID(bcid);
			_dpCalcMapByBCID.put(bcid, itemsByBC);
			refreshBCCalculatedItems(sid, null, infoMap, false);
		} else if (bcsNeedCalcItemRefresh.containsKey(bcid)) {
			// The pending set is removed and passed as the IDs to refresh, with the notification
			// suppressed.
			refreshBCCalculatedItems(sid, bcsNeedCalcItemRefresh.remove(bcid), infoMap, true);
		}
		return itemsByBC;
	}
    
	/**
	 * Business context folders come from getBCCalcDP; session folders are per sid and flow and are
	 * created only when create is true.
	 */
	private synchronized DataPattern getCalcDP(SID sid, String flowID, boolean create, VarConst.CalcItemType containerType) throws ApplicationException {
		if (VarConst.CalcItemType.BUSINESS_CONTEXT == containerType) {
			return getBCCalcDP(sid, null, false ); 
		}
		
		
		// Keyed by the sid as given, unlike getCalculatedItems, which uses the source sid.
		CalcItemsByFlowID calcMap = _dpCalcMap.get(sid);		
		if (null == calcMap) {
			if (!create) {
				return null;
			}
			calcMap = new CalcItemsByFlowID();
			_dpCalcMap.put(sid, calcMap);
		}
		
		DataPattern dpCalc = calcMap.get(flowID);
		if (null == dpCalc && create) {
			dpCalc = new DataPattern(flowID);
			// The missing items folder gets its own name and description.
			if ("_ID_MISSING_ITEMS".equals(flowID)) {
				dpCalc.setName(CustdataResources.getResource("tree.folderName.missingItems.txt"));
				dpCalc.setDescription(CustdataResources.getResource("tree.folderDescription.missingItems.txt"));
			} 
			else {
				dpCalc.setName(CustdataResources.getResource("tree.folderName.calculatedItems.txt"));
				dpCalc.setDescription(CustdataResources.getResource("tree.folderDescription.calculatedItems.txt"));
			}
			dpCalc.setChildren(new ArrayList());
			dpCalc.setChildrenDO(new ArrayList());
			dpCalc.getDataPatternDO().setCalculatedItemFolder(true);
			dpCalc.getDataPatternDO().setValidSubjects(new ArrayList());
			calcMap.put(flowID, dpCalc);
		}
		return dpCalc;
    }

	/**
	 * Returns the cached count or runs a count query over the subject's output variables; only
	 * positive counts are cached, so 0 or failures are retried next call.
	 */
	public long getTotalSubjectCount(SID sid, String subjectId) throws ApplicationException {
		Long count = null;
		synchronized (this) {
			count = (Long) _totalSubjectCountMap.get(subjectId);
			if (null == count) {
				count = new Long(-1L);
			}
		}
		// Locks the Long just read or created.
		synchronized (count) {
			if (count < 0L) {
				String modelId = "MAModel_TotalSubjectCount";
				InformationMap infoMap = null;
				DataSelection ds = null;
				try {
					infoMap = MASessionHelper.getMASession(sid).getInformationMapPool().acquireInformationMap(this);
					MADataSelection maDS = createMADataSelection(sid, modelId, infoMap, false);
					List outVarsList = getOutputVariableList(subjectId);
					Iterator iter = outVarsList.iterator();
					while (iter.hasNext()) {
						DataPatternVar dpVar = (DataPatternVar) iter.next();
						// Every output variable of the subject is added as a detail column before
						// counting.
						DataItem dataItem = IQueryUtil.getDataItemByName(maDS.getInformationMap(), dpVar.getId(), true);
						dataItem = maDS.createDataItemReference(dataItem, Role.COLUMN, DataItemActionType.USAGE_DETAIL, false);
					}
					ds = maDS.getDataSelection();
					MAIQService iq = new MAIQService(sid, subjectId);
					iq.setInformationMapContext(IQueryUtil.createDefaultInfoMapContext(sid));
					// Runs the count, then cleans up the service and the selection.
					iq.executeCount(false, true, ds, true);
					iq.postExecutionCleanup();
					maDS.removeDS();
					count = new Long(iq.getCount());
					// Only cache a usable count
					if (count > 0L) {
						synchronized (this) {
							_totalSubjectCountMap.put(subjectId, count);
						}
					}
				} finally {
					if (null != infoMap) {
						if (null != ds) {
							try {
								IQueryUtil.removeDS(infoMap, ds);
							} catch (ApplicationException e) {
								getLog().error(e);
							}
						}
						MASessionHelper.getMASession(sid).getInformationMapPool().releaseInformationMap(this, infoMap);
					}
				}
			}
		}
		return count;
	}

	/**
	 * Rebinds the object to another session and clears every lazily resolved handle, while the
	 * loaded patterns stay.
	 */
	public synchronized void replaceSessionWith(SID sid) {
		_sid = sid;
		_session = null;
		_maSession = null;
		_log = null;
		_iqService = null;
	}

	/**
	 * Clears all loaded structure so the next loadDataPatterns rebuilds it. retainCalcItems keeps
	 * session calculated items; clearMetadata also drops the cached XML and data caches.
	 */
	protected synchronized void invalidateCache(boolean retainCalcItems, boolean clearMetadata) {
		// Saves column names first, so sanitizeOutputNames can reuse them on the next load.
		saveCachedNames();
		_dpMap = null;
		_dpDOList = null;
		_varReportList = null;
		// Only a full clear drops the cached XML and the per-context data caches.
		if (clearMetadata) {
			try {
				MAInformationMapXMLCache.getInstance().remove(getInformationMapUrl());
			} catch (Exception e) {
				getLog().error("Failed to clear XML cache: ", e);
			}
			synchronized (_dataCacheMap) {
				_dataCacheMap.clear();
			}
		}
		_subjectList.clear();
		_subjectMap.clear();
		_subjectTableMap.clear();
		_subjectCodeMap.clear();
		_metadataTablePrefixMap.clear();
		_subjectMetaDataMap.clear();
		_totalSubjectCountMap.clear();
		_subjectRelationshipMap.clear();
		_varOutputMap.clear();
		_uploadOptions.clear();
		_dataSetOptions.clear();
		_extraBlankQueries = null;
		_ci360ExportWhiteListSubjects = null;
		_ci360ExportBlackListSubjects = null;
		setDpLoaded(false);
		// Keeps only calculated items without a business context ID; everything else in _varMap is
		// dropped.
		if (retainCalcItems) {
			// Keep only calculated items that do not belong to a business context
			Map<String, DataPatternVar> retainMap = new HashMap<>();
			for (Map.Entry<String, DataPatternVar> entry : _varMap.entrySet()) {
				String key = entry.getKey();
				DataPatternVar dpVar = entry.getValue();
				if (null != dpVar.getCalculatedItemDO() && null == dpVar.getCalculatedItemDO().getBusinessContextId()) {
					if (retainMap.containsKey(key)) {
						getLog().warn("Duplicate Calculated Item with id " + dpVar.getId() + " and name "
								+ dpVar.getName() + " cleaned up.");
						continue;
					}
					retainMap.put(key, dpVar);
				}
			}
			_varMap = retainMap;
		} else {
			_varMap.clear();
		}
		// Business context items and dynamic metadata are always dropped; getItemsByBC and
		// loadDynamicMetadata reload them.
		_dpCalcMapByBCID.clear();
		BCIDDynamicMetadata.clear();
	}

	public synchronized boolean isDpLoaded() {
		return _dpLoaded;
	}

	public synchronized void setDpLoaded(boolean dpLoaded) {
		_dpLoaded = dpLoaded;
	}

	/**
	 * Caches the VarInfoDOs of variables flagged for reports and returns a copy each time.
	 */
	public synchronized List getVariableList(SID sid, String type) throws ApplicationException {
		loadDataPatterns(sid);
		if (_varReportList == null) {
			_varReportList = new ArrayList<>();
			Iterator iter = getVarList().iterator();
			while (iter.hasNext()) {
				DataPatternVar dpVar = (DataPatternVar) iter.next();
				if (dpVar.isUseInReports()) {
					_varReportList.add(dpVar.getVarInfoDO());
				}
			}
		}
		// A copy, so callers cannot change the cache.
		return new ArrayList<>(_varReportList);
	}

	/**
	 * Picks one of three table names by flag ignoring case; unknown flags or no metadata give "".
	 */
	public String getTable(SID sid, String flag, String subjectId) throws ApplicationException {
		String tableName = "";
		SubjectMetaData subjectMetadata = getSubjectMetaData(sid, subjectId);
		if (subjectMetadata != null) {
			if (flag.equalsIgnoreCase("Contact_History")) {
				tableName = subjectMetadata.getContactHistoryTable();
			} else if (flag.equalsIgnoreCase("Responses")) {
				tableName = subjectMetadata.getResponsesTable();
			} else if (flag.equalsIgnoreCase("Presented_Treatments")) {
				tableName = subjectMetadata.getPresentedTreatmentsTable();
			}
		}
		return tableName;
	}

	/**
	 * Cached per session in the SubjectMetadata attribute and built on the first request for a
	 * subject.
	 */
	public SubjectMetaData getSubjectMetaData(SID sid, String subjectId) throws ApplicationException {
		MASessionInterface session = MASessionHelper.getMASession(sid);
		if (null == session) {
			throw new ApplicationException(new IllegalStateException());
		}
		// Resets session data built for another map first, so the cache read below belongs to this
		// map.
		sanityCheckCacheData(session);
		// The provider supplies an empty map tagged with this URL when the attribute is missing.
		MapForIMap<String, SubjectMetaData> metadataBySubject = (MapForIMap) session.getAttributeWithProvider("SubjectMetadata",
				_sharedAttributeProvider);
		SubjectMetaData data = metadataBySubject.get(subjectId);
		if (data == null) {
			List<DataPatternVar> varList = null;
			// Only the load and the variable list need the lock; building the metadata runs
			// outside it.
			synchronized (this) {
				loadDataPatterns(sid);
				varList = getVarList();
				if (null == varList) {
					varList = new ArrayList<>(0);
				}
			}
			data = new SubjectMetaData(subjectId);
			data.setEngine(getEngineForSubject(sid, subjectId));
			List clusterVarList = new ArrayList<>();
			data.setClusterVarList(clusterVarList);
			List optimizationVarList = new ArrayList<>();
			data.setOptimizationVarList(optimizationVarList);
			for (DataPatternVar dpVar : varList) {
				// The last matching variable wins for each of the three IDs, because the setter
				// runs for every match.
				if (dpVar.getContactHistorySubjectId() != null && dpVar.getContactHistorySubjectId().equals(subjectId)) {
					data.setContactHistoryVarInfoId(dpVar.getId());
				}
				if (dpVar.getResponsesSubjectId() != null && dpVar.getResponsesSubjectId().equals(subjectId)) {
					data.setResponsesVarInfoId(dpVar.getId());
				}
				if (dpVar.getPresentedTreatmentsSubjectId() != null
						&& dpVar.getPresentedTreatmentsSubjectId().equals(subjectId)) {
					data.setPresentedTreatmentsVarInfoId(dpVar.getId());
				}
				// A cluster variable is added when one of its valid subjects matches
				if (dpVar.isUseInCluster()) {
					// A cluster variable belongs to the subject when any of its valid subjects
					// matches, ignoring case.
					List validSubjectIdList = dpVar.getVarInfoDO().getValidSubjects();
					Iterator it = validSubjectIdList.iterator();
					while (it.hasNext()) {
						String validSubjectId = (String) it.next();
						if (validSubjectId.equalsIgnoreCase(subjectId)) {
							clusterVarList.add(dpVar.getVarInfoDO());
							break;
						}
					}
				}
				// The first variable used in the subject sets the table name, with "" when it has
				// no table.
				if (data.getTableName() == null && dpVar.getUseInSubjectId() != null
						&& dpVar.getUseInSubjectId().equalsIgnoreCase(subjectId)) {
					data.setTableName(dpVar.getTableName() == null ? "" : dpVar.getTableName());
				}
				// Light copies, so the metadata does not share the variables' VarInfoDOs.
				if (dpVar.getUseInOptimization() != null && dpVar.getUseInOptimization().equalsIgnoreCase(subjectId)) {
					try {
						optimizationVarList.add(dpVar.getVarInfoDO().lightCopy());
					} catch (CloneNotSupportedException e) {
						if (getLog().isErrorEnabled()) {
							StringBuffer buf = new StringBuffer();
							buf.append("Unable to add MO var ");
							buf.append(dpVar.getId());
							buf.append("[");
							buf.append(dpVar.getName());
							buf.append("] due to CloneNotSupportedException:");
							getLog().error(buf, e);
						}
					}
				}
			}
			// Table details come from the info data of the contact history variable.
			if (data.getContactHistoryVarInfoId() != null) {
				MAInfoData infoData = IQueryUtil.getMAInfoData(sid, subjectId, data.getContactHistoryVarInfoId());
				data.setContactHistoryTableLibname(infoData.getLibname());
				data.setContactHistoryConnectStatement(infoData.getConnectStatement());
				data.setContactHistoryTable(infoData.getTable());
				data.setContactHistorySchema(infoData.getSchema());
				data.setContactHistoryTableLibref(infoData.getLibref());
				data.setChEngine(infoData.getEngine());
			}
			if (data.getResponsesVarInfoId() != null) {
				MAInfoData infoData = IQueryUtil.getMAInfoData(sid, subjectId, data.getResponsesVarInfoId());
				data.setResponsesTableLibname(infoData.getLibname());
				data.setResponsesConnectStatement(infoData.getConnectStatement());
				data.setResponsesTable(infoData.getTable());
				data.setResponsesSchema(infoData.getSchema());
				data.setResponsesTableLibref(infoData.getLibref());
				// When no contact history engine was set, the subject's own engine is used.
				if (MAUtil.isStringAllBlank(data.getChEngine())) {
					data.setChEngine(data.getEngine());
				}
			}
			if (data.getPresentedTreatmentsVarInfoId() != null) {
				MAInfoData infoData = IQueryUtil.getMAInfoData(sid, subjectId, data.getPresentedTreatmentsVarInfoId());
				data.setPresentedTreatmentsTableLibname(infoData.getLibname());
				data.setPresentedTreatmentsConnectStatement(infoData.getConnectStatement());
				data.setPresentedTreatmentsTable(infoData.getTable());
				data.setPresentedTreatmentsSchema(infoData.getSchema());
				data.setPresentedTreatmentsTableLibref(infoData.getLibref());
				if (MAUtil.isStringAllBlank(data.getChEngine())) {
					data.setChEngine(data.getEngine());
				}
			}
			// Stored in the session so later calls reuse it until the session's map data is reset.
			metadataBySubject.put(subjectId, data);
		}
		return data;
	}

  /**
   * Returns "" when no info data is found.
   */
  String getEngineForSubject(SID sid, String subjectId) throws ApplicationException {
    String engine = "";
    MAInfoData data = getMAInfoData(sid, subjectId);
    if (data != null) {
      engine = data.getEngine();
    }
    return engine;
  }

  /**
   * Cached per session in the MAInfoData attribute: the first output variable of the subject that
   * yields info data decides. When none does, null is returned and not cached.
   */
  MAInfoData getMAInfoData(SID sid, String subjectId) throws ApplicationException {
    MASessionInterface session = MASessionHelper.getMASession(sid);
    sanityCheckCacheData(session);
    if (null == session) {
      return null;
    }
    MapForIMap<String, MAInfoData> infoDataMap = (MapForIMap) session.getAttributeWithProvider("MAInfoData",
        _infoDataAttributeProvider);
    MAInfoData infoData = infoDataMap.get(subjectId);
    // Built from a copy of the output list taken under the lock, so the lookups run without it.
    if (infoData == null) {
      List<DataPatternVar> varList = null;
      synchronized (this) {
        loadDataPatterns(sid);
        varList = getOutputVariableList(subjectId);
        if (null == varList) {
          varList = new ArrayList<>(0);
        } else {
          varList = new ArrayList<>(varList);
        }
      }
      for (DataPatternVar dpVar : varList) {
        // With metadata table creation, lookups use the held map.
        if (isCreateMetadataTable()) {
          infoData = IQueryUtil.getMAInfoData(sid, subjectId, dpVar.getId(), getInformationMap());
        } else {
          infoData = IQueryUtil.getMAInfoData(sid, subjectId, dpVar.getId());
        }
        if (infoData != null) {
          break;
        }
      }
      // Only a found value is cached, so a miss is retried on the next call.
      if (infoData != null) {
        infoDataMap.put(subjectId, infoData);
      }
      return infoData;
    }
    return infoData;
  }

  /**
   * Looks up the info data against the given information map; the result is not cached in the session.
   */
  MAInfoData getMAInfoData(SID sid, String subjectId, InformationMap infoMap) throws ApplicationException {
    // Reads against the given map without caching. _infoMap is swapped in while loading so a
    // needed load uses that map, and is restored in the finally block; when the patterns are
    // already loaded the swap has no effect.
    MASessionInterface session = MASessionHelper.getMASession(sid);
    if (null == session) {
      return null;
    }
    MAInfoData infoData = null;
    List<DataPatternVar> varList = null;
    synchronized (this) {
      // Temporarily swap in the given information map while loading the data patterns.
      InformationMap origMap = _infoMap;
      try {
        // loadDataPatterns uses a non-null _infoMap instead of the pool.
        _infoMap = infoMap;
        loadDataPatterns(sid);
        varList = getOutputVariableList(subjectId);
        if (null == varList) {
          varList = new ArrayList<>(0);
        } else {
          varList = new ArrayList<>(varList);
        }
      } finally {
        _infoMap = origMap;
      }
    }
    for (DataPatternVar dpVar : varList) {
      infoData = IQueryUtil.getMAInfoData(sid, subjectId, dpVar.getId(), infoMap);
      if (infoData != null) {
        break;
      }
    }
    return infoData;
  }

  /**
   * Accepts one or two characters that parse to a non-negative integer, and returns null after
   * logging otherwise. Example: "7" gives 7, while "-1", " 7", "ab", "" and "100" are rejected.
   */
  private Integer validateSubjectCodeValue(String name, String value) throws ApplicationException {
    int subjectCode = -1;
    boolean valid = true;
    // Two characters at most, so values run from 0 to 99.
    if (value != null && value.trim().length() != 0 && value.length() <= 2) {
      try {
        subjectCode = Integer.valueOf(value);
        if (subjectCode < 0) {
          valid = false;
        }
      } catch (Exception e) {
        valid = false;
      }
    } else {
      valid = false;
    }
    if (!valid) {
      StringBuffer buf = new StringBuffer();
      buf.append("Subject_Code_");
      buf.append(name);
      buf.append(" = ");
      buf.append(value);
      buf.append(" is incorrect.");
      getLog().error(buf.toString());
      return null;
    }
    return new Integer(subjectCode);
  }

  /**
   * Makes output column names distinct. Variables without an OutputColumnName and not at Id level
   * reuse a cached name or are queued; the others keep their own name, and an Id variable wins a
   * clash. The queued ones then get a valid unused upper-case name.
   */
  private synchronized void sanitizeOutputNames(InformationMap theInfoMap) throws ApplicationException {
          Map usedNamesMap = new HashMap(getLoadFactorVarlistSize());
          List sanitizeItems =
              new ArrayList(_varMap.values().size());

          // We must check to see if there are collisions between the output column names.  If there
          // are then we rename them as needed.
          DataPatternVar var;
          for (Iterator iter = _varMap.values().iterator(); iter.hasNext(); ) {
              var = (DataPatternVar)iter.next();

              String cachedOutputName = null;

              // Optimize this by getting the sasName from the cache of outputnames if possible
              // only valid if !var.isOutputColumnNameUsed() && var.getLevel() != "Id"
              if (!var.isOutputColumnNameUsed() && !"Id".equalsIgnoreCase(var.getLevel())) {
                  // Names come from saveCachedNames during the previous invalidateCache.
                  if (null != _cachedColumnNames) {
                      cachedOutputName = (String)_cachedColumnNames.get(var.getId());
                  }

                  //If we didn't have a cached variable name from last time, the name gets sanitized below
                  if (null == cachedOutputName) {
                    sanitizeItems.add(var);
                  } else {
                      // Calculated items keep their own name but still reserve the cached one.
                      if (!var.getVarInfoDO().isCalculatedItem()) {
                          var.setSasName(cachedOutputName);
                      }
                      usedNamesMap.put(cachedOutputName, var);
                  }
              }


              // Check for things with key level id and that are the only time
              // collision on sas names is ok.  We use unique name calculation
              // for calculated items, so we don't need the other name.
              else if (usedNamesMap.containsKey(var.getSasName()))
              {
                  // Two Id-level variables may share a name; the first one registered keeps it.
                  DataPatternVar collisionVar = (DataPatternVar)usedNamesMap.get(var.getSasName());
                  boolean curVarHasId = "Id".equalsIgnoreCase(var.getLevel());
                  if (curVarHasId && "Id".equalsIgnoreCase(collisionVar.getLevel())) {
                      // We've already got the id variable used, and in place, go on to the next one
                      continue;
                  }
                  // When the current variable is not at Id level, the earlier variable keeps the
                  // name and the map is not changed.
                  final DataPatternVar idVar = curVarHasId ? var : collisionVar;
                  final DataPatternVar outVar = curVarHasId ? collisionVar: var ;

                  // Write a warning for the user, using both items in one export
                  // may lose the key in the export.
                  getLog().warn("\nItem Level=ID [" + idVar.getName() +
                            "] and \nOutputColumnName Set Item [" + outVar.getName() +
                             "] share the sas name: " + idVar.getSasName() +
                           "\nYou may have problems if you use them both in the same Export definition.\n");

                  // we keep the ID variable
                  if (curVarHasId) {
                    // An Id-level variable replaces the earlier holder of the name.
                    usedNamesMap.put(var.getSasName(), idVar);
                  }
              } else {
                  // First use of a name registers the variable under it.
                  usedNamesMap.put(var.getSasName(), var);
              }
          }

          // Here we can save a sanitized name directly and safely.
          for (Iterator iter = sanitizeItems.iterator(); iter.hasNext(); ) {
            var = (DataPatternVar)iter.next();

            // makeFieldNameValid avoids every name used so far, and the result is upper-cased.
            String outName = MAUtil.makeFieldNameValid(var.getSasName(), usedNamesMap.keySet()).toUpperCase();
            // Calculated items keep their own name, but the generated one is still reserved.
            if (!var.getVarInfoDO().isCalculatedItem()) {
              var.setSasName(outName);
            }
            usedNamesMap.put(outName, var);
          }
  }

  /**
   * Returns the references whose variable is missing or invalid, without duplicates, or null when
   * all are valid.
   */
  public List<VarRefDO> getInvalidVarInfoIDs(
      final SID sid,
      final String flowID,
      List<VarRefDO> varRefDOs) throws ApplicationException {
    List<VarRefDO> invalid = null;
    if (null != varRefDOs) {
      for (VarRefDO ref : varRefDOs) {
        if ((null != ref) && (null != ref.getVarInfoId())) {
          VarInfoDO varDO = null;
          // A lookup failure counts as invalid, because varDO stays null.
          try {
            varDO = this.getVarInfoDO(sid, ref.getVarInfoId());
          } catch (ApplicationException e) {
            // A missing item is reported as invalid below.
          }

          // Data Items exist, but aren't valid mark them as missing.
          if (null == varDO || !varDO.isValid()) {
            // The list is created only when needed, so "all valid" is returned as null.
            if (null == invalid) {
              invalid = new ArrayList();
            }
            // Duplicates are detected with VarRefDO.equals.
            if (!invalid.contains(ref)) {
              invalid.add(ref);
            }
          }
        }
      }
    }
    return invalid;
  }

  /**
   * Creates calculated items that represent invalid data items used in the
   * process flow rather than relying upon error messages to notify the
   * user that these data items are invalid. These items are missing_idents
   */
  public synchronized void createDummyVarInfoDOs(
      final SID sid,
      final String flowID,
      List<VarRefDO> varRefDOs) throws ApplicationException {
    // For each reference whose variable is missing, or whose name is blank or equal to its ID,
    // creates a placeholder calculated item under _ID_MISSING_ITEMS. The placeholder has a
    // constant expression of the same type, is valid for every subject and is marked
    // MISSING_DATAITEM.
    if (null != varRefDOs) {
        for (VarRefDO ref : varRefDOs) {
            if ((null != ref) && (null != ref.getVarInfoId())) {
                VarInfoDO varDO = null;

                // Attempt to save the existing type of this variable.
                String savedType = null;
                try {
                    varDO = this.getVarInfoDO(sid, ref.getVarInfoId());
                    // A name equal to the ID or blank marks an earlier placeholder; its type is
                    // kept and a new placeholder replaces it.
                    if (varDO.getId().equals(varDO.getName()) || "".equals(varDO.getName())) {
                        savedType = varDO.getType();
                        varDO = null;
                    }
                } catch (Exception e) {
                    // A missing item gets a dummy created below.
                }

                // We have no reference, create a dummy CalculatedItemDO.
                if (null == varDO) {
                    // The placeholder keeps the reference's ID, name (or the ID when blank) and
                    // format.
                    CalculatedItemDO cdo = new CalculatedItemDO();
                    cdo.setId(ref.getVarInfoId());
                    cdo.setName((null == ref.getVarName() || ref.getVarName().length() == 0) ? ref.getVarInfoId() : ref.getVarName());
                    cdo.setSasFormat(ref.getSasFormat());

                    // Set a type if we haven't got one.
                    if (null == ref.getType()) {
                        // Type order: the reference's own type, then the saved type, then Char;
                        // the chosen type is written back to the caller's reference.
                        if (null == savedType) {
                            savedType = "Char";
                        }
                        ref.setType(savedType);
                    }

                    // Date references get a fixed date or timestamp literal depending on the sub
                    // type.
                    if ("Date".equalsIgnoreCase(ref.getType())) {
                        if ("Timestamp".equals(ref.getSubType())) {
                            cdo.setCalculatedItemType(2);
                            cdo.setExpression("'01JAN1970:00:00:00'dt");
                        } else {
                            cdo.setCalculatedItemType(1);
                            cdo.setExpression("'01JAN1970'd");
                        }
                    } else if ("Char".equalsIgnoreCase(ref.getType())) {
                        cdo.setCalculatedItemType(0);
                        cdo.setExpression("'A'");
                    } else if ("Numeric".equalsIgnoreCase(ref.getType())) {
                        if ("Boolean".equals(ref.getSubType())) {
                            cdo.setCalculatedItemType(5);
                        } else {
                            // Numeric non-Boolean references become item type 3 when discrete and
                            // 4 otherwise, with the constant 1.
                            cdo.setCalculatedItemType(ref.isDiscrete() ? 3 : 4);
                        }
                        cdo.setExpression("1");
                    }

                    // Valid for every declared subject, so the placeholder shows under any
                    // subject.
                    List subjects = new ArrayList(_subjectMap.keySet());
                    cdo.setValidSubjects(subjects);
                    cdo.addReasonNotValid(VarInfoDO.Reason.MISSING_DATAITEM);
                    // Created as a session item under the missing items folder.
                    createCalculatedItem(sid, cdo, "_ID_MISSING_ITEMS");
                }
            }
        }
    }
  }

  /**
   * Guesses an expression type: the sub type decides first (Date 4, Time 5, Timestamp 6), then the
   * type (Char 3, Numeric 2). Example: ("x","Numeric","None") gives 2, and 0 is returned when
   * nothing matches.
   */
  private int getTypeFrom(String varId, String varType, String varSubType) {
    int type = 0;
    if (null != varSubType)
    {
      if ("Date".equals(varSubType)) {
        type = 4;
      } else if ("Time".equals(varSubType)) {
        type = 5;
      } else if ("Timestamp".equals(varSubType)) {
        type = 6;
      }
    }

    if (0 == type)
    {
        if (null != varType) {
              if ("Char".equals(varType))
              {
                type = 3;
              } else if ("Numeric".equals(varType)) {
                type = 2;
              }
          } else {
              getLog().error("Unable to convert type for " + varId + " from NOT_SET to something reasonable.  Expect failure.");
          }
    }

    // Every guess is warned about, since the type did not come from the item.
    if (0 != type) {
      getLog().warn("Had to guess a type of " + type + " for wrapping " + varId);
    }
    return type;
  }

  /**
   * Freezes every VarInfoDO currently in _varMap.
   */
  private void markDataItemsImmutable() {
    DataPatternVar dpVar = null;
    for (Iterator iter = _varMap.values().iterator(); iter.hasNext(); ) {
      dpVar = (DataPatternVar)iter.next();
      if (null != dpVar.getVarInfoDO())
      {
        dpVar.getVarInfoDO().forceImmutable();
      }
    }
  }

  /**
   * Created on first use and reset by replaceSessionWith.
   */
  private synchronized Log getLog() {
    if (_log == null) {
      LoggingService ls = LoggingService.getInstance();
      String className = getClass().getName();
      _log = ls.getLog(className);
    }
    return _log;
  }

  /**
   * Finds or creates the data cache for the session's business context; any failure is logged and
   * null returned.
   */
  private MAInformationMapDataCache getDataCache(SID sid) {
    MAInformationMapDataCache rv = null;
    try {
      BusinessContextDO bcdo = MASessionHelper.getMAUser(sid).getBusinessContext();
      // Contexts without a meta libref share the "" entry.
      String key = bcdo.getMametaLibref() == null ? "" : bcdo.getMametaLibref();
      synchronized (_dataCacheMap) {
        rv = _dataCacheMap.get(key);
        if (null == rv) {
          rv = new MAInformationMapDataCache();
          _dataCacheMap.put(key, rv);
        }
      }
    } catch (Throwable t) {
      // Callers treat null as "no cached data".
      getLog().error("Unable to getDataCache for SID: " + SID.toString(sid), t);
    }
    return rv;
  }

  /**
   * Records the column name of every non-calculated variable by ID, so the next
   * sanitizeOutputNames can reuse them; the map survives reloads.
   */
  private synchronized void saveCachedNames() {
    if (null == _varMap) {
        return;
    }

    // Created once and then only added to.
    if (null == _cachedColumnNames) {
        _cachedColumnNames = new HashMap(getLoadFactorVarlistSize());
    }

    DataPatternVar dpVar = null;
    for (Iterator iter = _varMap.values().iterator(); iter.hasNext(); ) {
        dpVar = (DataPatternVar)iter.next();
        // Entries need an ID, a name and a VarInfoDO, and must not be calculated items.
        if (null != dpVar && null != dpVar.getSasName() && null != dpVar.getId() && null != dpVar.getVarInfoDO() && !dpVar.getVarInfoDO().isCalculatedItem()) {
          _cachedColumnNames.put(dpVar.getId(), dpVar.getSasName());
        }
    }
  }

  /**
   * Sizes maps for a 0.65 load factor, e.g. 130 variables give 200.
   */
  private int getLoadFactorVarlistSize() {
      return ((null == _varMap) ? 1 : (int)(_varMap.size() / 0.65F));
  }

  /**
   * Builds the cache key of a calculated item, scoped by session or by business context.
   */
  private static String createSurrogateKey(SID sid, String bcid, String id, VarConst.CalcItemType containerType) throws ApplicationException {
      // When the system property is set, keys are bare IDs.
      if (null != System.getProperty("crm.removeme.MAInformationMap.nosurrogatekeys")) {
        return id;
      }

      // Session keys are the source sid text plus the ID; context keys are the context ID plus the
      // ID. Example: "BC1" and "M1.Calc7" give "BC1M1.Calc7".
      switch (containerType) {
      case SESSION:
          return SID.toString(QueryContext.getSourceSID(sid)) + id;
      case BUSINESS_CONTEXT:
          return bcid + id;
      default:
          // Any other container type throws.
          throw new CodingException("Bad Type Passed: " + containerType.name());
      }
  }

  /**
   * Drops the cached calculated items of sessions that no longer exist.
   */
  public synchronized void auditMap() throws ApplicationException {
    // Removes, through the iterator, the session entries whose session no longer exists.
    if (null != _dpCalcMap) {
      Iterator<SID> iter = _dpCalcMap.keySet().iterator();
      while (iter.hasNext()) {
        SID sid = iter.next();
        if (!MASessionHelper.sessionExists(sid)) {
          iter.remove();
        }
      }
    }
  }

  /**
   * Resets the session's information map data when its cached data was built from another information map.
   */
  private void sanityCheckCacheData(MASessionInterface session) throws ApplicationException {
    // Skipped when metadata tables are created. Otherwise any of three mismatches resets the
    // session's map data: the MAInfoData URL, the pool's sanitised URL, or the SubjectMetadata
    // URL.
    if (null != session && !isCreateMetadataTable()) {
      boolean cacheNeedsFlush = false;
      StringBuilder debugLog = getLog().isDebugEnabled() ? new StringBuilder(512) : null;
      // A missing attribute is not a mismatch; one without a URL is.
      MapForIMap<String, MAInfoData> infoDataMap = (MapForIMap) session.getAttribute("MAInfoData");
      if (null != infoDataMap && (infoDataMap.getInfoMapURL() == null
          || !infoDataMap.getInfoMapURL().equals(getInformationMapUrl()))) {
        if (null != debugLog) {
          debugLog.append("\nInfoDataMapURL was different from my URL: ").append(infoDataMap.getInfoMapURL());
        }
        cacheNeedsFlush = true;
      }
      InformationMapPoolInterface imapPool = session.getInformationMapPool();
      if (null != imapPool) {
        // A pool without a URL also counts as a mismatch.
        String sanityURL = MAUtil.sanitizeInformationMapURL(imapPool.getInformationMapURL());
        if (null == sanityURL || !sanityURL.equals(getInformationMapUrl())) {
          if (null != debugLog) {
            debugLog.append("\nimapPool URL was different from my URL: ").append(sanityURL);
          }
          cacheNeedsFlush = true;
        }
      }
      // Tagged with the URL by the attribute providers when created.
      MapForIMap<String, SubjectMetaData> metadataBySubject = (MapForIMap) session.getAttribute("SubjectMetadata");
      if (null != metadataBySubject && (null == metadataBySubject.getInfoMapURL()
          || !metadataBySubject.getInfoMapURL().equals(getInformationMapUrl()))) {
        if (null != debugLog) {
          debugLog.append("\nSubjectMetadata URL was different from my URL: ")
              .append(metadataBySubject.getInfoMapURL());
        }
        cacheNeedsFlush = true;
      }
      // The debug text gets the sid prefixed only after all reasons are collected.
      if (cacheNeedsFlush) {
        session.resetInformationMap();
        if (null != debugLog) {
          SID sid = session.getSessionId();
          String sidStr = null == sid ? "UNKNOWN" : sid.asString();
          debugLog.insert(0, "Cleared SID [" + sidStr + "] private Information Map Data Cache");
          getLog().debug(debugLog.toString());
        }
      }
    }
  }

  @Override
  public synchronized List<DataPatternVar> getFilteredItems(SID sid) throws ApplicationException {
    List<DataPatternVar> vars = new ArrayList<>();
    loadDataPatterns(sid);
    for (DataPatternVar dpvar : _varMap.values()) {
      // Only visible filter items that name the variable they are used with.
      if (dpvar.isVisible() && dpvar.isFilterItem() && null != dpvar.getVarUsedWithFilter()) {
        vars.add(dpvar);
      }
    }
    return vars;
  }

  /**
   * Same as the two-argument form with no map.
   */
  public synchronized List<CalculatedItemDO> getCalculatedItems(SID sid) throws ApplicationException {
    return getCalculatedItems(sid, null);
  }

  /**
   * Returns copies of the business context's calculated items together with the session's
   * process flow calculated items, missing item placeholders excluded.
   */
  public synchronized List<CalculatedItemDO> getCalculatedItems(SID sid, InformationMap infoMap)
      throws ApplicationException {
    // Requires a business context; getBCID throws CodingException when the session has none.
    String bcid = getBCID(sid, true);
    CalcItemsByID itemsByBC = getItemsByBC(sid, bcid, infoMap);
    // Copies are returned, so callers can change them without touching the cache.
    List<CalculatedItemDO> items = new ArrayList<>(itemsByBC.size());
    try {
      for (CalculatedItemDO cItem : itemsByBC.values()) {
        items.add((CalculatedItemDO) cItem.clone());
      }
    } catch (CloneNotSupportedException e) {
      throw new CodingException(e);
    }
    // Session items are looked up by the source sid from QueryContext.
    CalcItemsByFlowID calcMap = _dpCalcMap.get(QueryContext.getSourceSID(sid));
    if (null == calcMap) {
      return CalculatedItemUtil.setupItemDependencies(items);
    }
    for (Map.Entry<String, DataPattern> entry : calcMap.entrySet()) {
      // Placeholders for missing items are never returned as calculated items.
      if ("_ID_MISSING_ITEMS".equals(entry.getKey())) {
        continue;
      }
      DataPattern dpCalc = entry.getValue();
      if (null != dpCalc && dpCalc.getChildren() != null) {
        List<DataPatternVar> dpVars = dpCalc.getChildren();
        if (null != dpVars && !dpVars.isEmpty()) {
          try {
            for (DataPatternVar var : dpVars) {
              if (null != var.getCalculatedItemDO()) {
                CalculatedItemDO clonedDO = (CalculatedItemDO) var.getCalculatedItemDO().clone();
                items.add(clonedDO);
              }
            }
          } catch (CloneNotSupportedException e) {
            throw new CodingException(e);
          }
        }
      }
    }
    // Dependencies between the copies are set up before they are returned.
    return CalculatedItemUtil.setupItemDependencies(items);
  }

  /**
   * True when the session's user has a business context with an ID.
   */
  private boolean isBCCalculatedItemCompatible(SID sid) {
    // False for a null sid, a missing session, user or context, a context without an ID, or a
    // failed lookup.
    if (null != sid) {
      try {
        MASessionInterface session = MASessionHelper.getMASession(sid);
        if (null == session) {
          return false;
        }
        MAUser user = session.getMAUser();
        if (null == user || null == user.getBusinessContext() || null == user.getBusinessContext().getId()) {
          return false;
        }
        return true;
      } catch (ApplicationException e) {
        getLog().error("Unable to check session for BC Calc Item Compatibility:", e);
        return false;
      }
    }
    return false;
  }

  /**
   * Returns the session's business context ID, or null, or throws CodingException when one is
   * required.
   */
  private String getBCID(SID sid, boolean bcidRequired) throws ApplicationException {
      try {
          if (isBCCalculatedItemCompatible(sid)) {
              MASessionInterface session = MASessionHelper.getMASession(sid);

              return session.getMAUser().getBusinessContext().getId();
          }
      } catch (ApplicationException e) {
          // A failed lookup is logged and then handled like having no context.
          getLog().error("Unable to fetch session for SID: " + sid.asString(), e);
      }
      // Callers that need a context get an exception instead of null.
      if (bcidRequired) {
        throw new CodingException("null BCID passed, and couldn't look up the current session BC");
      }
      return null;
  }

  /**
   * Public refresh: messages are not suppressed and a pooled map is used.
   */
  public synchronized void refreshBCCalculatedItems(SID sid, Collection<String> itemIDs) throws ApplicationException {
    refreshBCCalculatedItems(sid, itemIDs, null, false);
  }
	
	/**
	 * Releases a pooled map on the release pool thread with the context captured on the creating
	 * thread.
	 */
	private class AsynchronousReleaseMap implements Runnable {
		final MASessionInterface fSession;
		final InformationMap fInfoMap;
		final ContextHelper helper;
		
		public AsynchronousReleaseMap(MASessionInterface fSession, InformationMap fInfoMap) {
			// The context is captured here, on the calling thread.
			helper = ContextHelpers.defaultContext();
			this.fSession = fSession;
			this.fInfoMap = fInfoMap;
		}
		
		@Override
		public void run() {
			try {
				// Restores the captured context before releasing; any failure is logged at info.
				helper.restore();
				fSession.getInformationMapPool().releaseInformationMap(MAInformationMap.this, fInfoMap);
			} catch(Throwable t) {
				getLog().info("Failed to release information map:", t);
			}
		}
	}
	
	/**
	 * Refreshes the context's cached items from persistence, either all of them or the given IDs
	 * plus the items affected by deletions. Pending notifications are merged unless suppressed,
	 * and a refresh event is fired when there are IDs to report.
	 */
	private synchronized void refreshBCCalculatedItems(SID sid, Collection<String> itemIDs, InformationMap infoMap, boolean suppressMessage) throws ApplicationException {
		// A business context is required, so bcid is never null below.
		String bcid = getBCID(sid, true);
		Set<String> itemsForClearMessage = null;
		// Merges and consumes the pending notification set for this context.
		if( null != bcid && ! suppressMessage )
			//Either we're refreshing all items and didn't already, or there was an item change event we need to service.
		{
			// Removed here, so the same pending request is not applied twice.
			Set<String> remoteNotifiedSet = bcsNeedCalcItemRefresh.remove(bcid);
			
			if( null != itemIDs && ! itemIDs.isEmpty() )
			{
				itemsForClearMessage = new HashSet( itemIDs );
				// A pending empty set asked for a full refresh, which overrides the caller's IDs.
				if( null != remoteNotifiedSet && remoteNotifiedSet.isEmpty() )
				{
					itemIDs = null;  //A notification asked for a full refresh
				}
				else if( null != remoteNotifiedSet )
				{
					// A copy is widened, so the caller's collection is not changed.
					itemIDs = new HashSet( itemIDs );
					itemIDs.addAll( remoteNotifiedSet );
				}
			}
			else
			{
					// No caller IDs means a full refresh.
					itemIDs = null;  //The client wants us to clear everything.  No filtering!
				if( null != remoteNotifiedSet && ! remoteNotifiedSet.isEmpty() )
				{
					// The empty set becomes null below, which fires an event for all items.
					itemsForClearMessage = new HashSet();
				}
			}
		}

		// The load may run here, after the pending requests were consumed.
		loadDataPatterns(sid);
		
		MASessionInterface session = MASessionHelper.getMASession(sid);
		if( null != itemIDs )
		{
			// Normalised to full IDs, e.g. "Calc7" becomes "M1.Calc7".
			Set<String> tID = new HashSet(2*itemIDs.size());
			for( String id : itemIDs )
			{
				tID.add(buildFullDataItemID(sid, id));
			}
			itemIDs = tID;
		}
		
		// Only a map borrowed here is released, asynchronously, in the finally block.
		boolean needsRelease = null == infoMap;
		try
		{
			//First remove all affected items from the cache - easier than trying to do the entire cache
			//surgery spiel.
			if( null == infoMap )
				infoMap = session.getInformationMapPool().acquireInformationMap(this);
			
			//Get a consistent, up-to-date, set of references.
			List<CalculatedItemDO> persistenceItems = readCalculatedItemsFromPersistence(sid, bcid, itemIDs);
			// A full refresh empties the cache before reloading.
			if( null == itemIDs )
				getItemsByBC(sid, bcid, infoMap).clear();
			
			if( null != persistenceItems )
			{
				// Persisted items are (re)created in the cache and the map.
				createCalculatedItems(sid, persistenceItems, bcid, infoMap, VarConst.CalcItemType.BUSINESS_CONTEXT);
			}
			// Full refreshes and empty requests end here.
			if( null == itemIDs || itemIDs.isEmpty() )
				return;
			
			//cache is clear, persistence has been loaded into the cache, so all references are also in place
			Set<String> persistenceIDs = new HashSet(null == persistenceItems ? 0 : persistenceItems.size() * 2);
			if( null != persistenceItems )
			{
				for( CalculatedItemDO cdo : persistenceItems )
				{
					persistenceIDs.add(cdo.getQualifiedId());
				}
			}
			
			CalcItemsByID storedItems = getItemsByBC(sid, bcid, infoMap);
			// When the cache is empty after the reload, deletedItems is the requested IDs, so a
			// non-empty request clears the cache and returns; otherwise it starts empty and is
			// filled below.
			Collection<String> deletedItems = storedItems.isEmpty() ? itemIDs : new HashSet(storedItems.size());
			
			if( ! deletedItems.isEmpty() )
			{
				//Quick exit if the map is totally empty.
				getItemsByBC(sid, bcid, infoMap).clear();
				return;
			}
				
			//Set up the references between the cached items to handle deletions and referential checks on the
			//items that were deleted and the items that referenced the deleted items.
			List<CalculatedItemDO> relationshipItems = CalculatedItemUtil.setupItemDependencies(storedItems.values());
			// Links each cached item with the items that refer to it.
			if( null != relationshipItems )
			{
				// Every cached item starts unchecked; each is queued at most once.
				Map<String, CalculatedItemDO> uncheckedItems = new HashMap(2*relationshipItems.size());
				for( CalculatedItemDO rItem : relationshipItems )
				{
					uncheckedItems.put(rItem.getQualifiedId(), rItem);
				}
				
				List<CalculatedItemDO> itemsToCheck = new ArrayList(storedItems.size());
				// A Set gives fast contains checks in the loop below.
				if( !(itemIDs instanceof Set) )
					itemIDs = new HashSet(itemIDs);
				
				for( String id : itemIDs )
				{
					// Requested IDs not in the cache are ignored.
					CalculatedItemDO cdo = uncheckedItems.get(id);
					if( null != cdo )
					{
						uncheckedItems.remove(id);
						// Still persisted: rechecked and created again below.
						if( persistenceIDs.contains(id) )
						{
							itemsToCheck.add( cdo );
							continue;
						}
							
						// No longer persisted: deleted, and the items referring to it are queued
						// unless they were requested too.
						deletedItems.add( id );
						//So, this item used to exist, and still doesn't.  Find all references and place them in
						//the itemsToCheck list.
						List<String> itemsThatReferenceMe = cdo.getReferencedBy();
						
						if( null != itemsThatReferenceMe )
						{
							for( String refID : itemsThatReferenceMe )
							{
								// Requested referrers are handled by their own pass.
								if( itemIDs.contains(refID) )
									continue;
								CalculatedItemDO refDO = uncheckedItems.get(refID);
								if( null == refDO )
									continue;
								itemsToCheck.add(refDO);
								uncheckedItems.remove(refID);
							}
						}
					}
				}
				
				//Now, itemsToCheck also contains the items that referenced the items that were deleted.  Their
				//references are now broken.  Find them, and all items that reference *them.*
				for( int i = 0; i < itemsToCheck.size(); )
				{
					// The list grows while it is walked, so items referring to queued items are
					// queued too. Example: A deleted, B refers to A, C refers to B queues B and
					// then C.
					List<String> itemsThatReferenceMe = itemsToCheck.get(i++).getReferencedBy();
					if( null != itemsThatReferenceMe )
					{
						for( String refID : itemsThatReferenceMe )
						{
							CalculatedItemDO refDO = uncheckedItems.get(refID);
							if( null == refDO )
								continue;
							itemsToCheck.add(refDO);
							uncheckedItems.remove(refID);
						}
					}
				}
				
				//And now dereference and delete datapattern variables any deleted items, and do deeper cleanup on
				//items that reference deleted items.
				if( ! deletedItems.isEmpty() )
				{
					// Deleted items leave _varMap and the folder tree; failures are logged at
					// debug.
					for( String delID : deletedItems )
					{
						try
						{
							// Found through the usual lookup, so the ID must still resolve at this
							// point.
							VarInfoDO varDO = getVarInfoDO(sid, delID);
							deleteCalculatedItem(sid, varDO, bcid, VarConst.CalcItemType.BUSINESS_CONTEXT, false);
							continue;
						}
						catch( Exception e )
						{
							getLog().debug("Unable to delete refreshed item from cache: ", new Object[]{e});
						}
					}
				}
				//And, now we can add this list into the cache for the BC.
				createCalculatedItems(sid, itemsToCheck, bcid, infoMap, VarConst.CalcItemType.BUSINESS_CONTEXT);
			}
		}
		finally
		{
			// Released on the release pool so the caller does not wait for it.
			if( needsRelease && null != infoMap )
			{
				try
				{
					// Release failures are only warned about.
					releaseMapPool.execute(new AsynchronousReleaseMap(session, infoMap));
				}
				catch( Throwable t )
				{
					getLog().warn("Failed to release the map.  It will be garbage collected.");
				}
			}
			// Fires the refresh event for the given IDs, or with null for all items.
			if( null != itemsForClearMessage )
			{
				if( itemsForClearMessage.isEmpty())
					itemsForClearMessage = null;
				
				// Tells others that this map's context items changed.
				WebAppContext.getTaskManagerBean().fireCalcItemRefreshEvent(getInformationMapUrl(), bcid, itemsForClearMessage);
			}
		}
		
	}
	/**
	 * Adds to the business context cache any given IDs that are missing from it, by reading them
	 * from persistence.
	 */
	public synchronized void checkExistenceOfCalculatedItems(SID sid, List<String> itemIDs) throws ApplicationException {
		
		// Nothing to check for null or empty lists.
		if( null == itemIDs || itemIDs.isEmpty() )
			return;
		String bcid = getBCID(sid, true);
		// A copy is normalised to full IDs, so the caller's list is not changed.
		List<String> tId = new ArrayList( itemIDs );
		ListIterator<String> iter = tId.listIterator();
		while( iter.hasNext() )
		iter.set(buildFullDataItemID(sid, iter.next()));
		itemIDs = tId;
		MASessionInterface session = MASessionHelper.getMASession(sid);
		InformationMap infoMap = null;
		try
		{
			infoMap = session.getInformationMapPool().acquireInformationMap(this);
			Set<String> newItems;
			// May itself trigger a full load or refresh of the context's items.
			CalcItemsByID itemsByBC = getItemsByBC(sid, bcid, infoMap);
			newItems = new HashSet(2*itemIDs.size());
			for( String id : itemIDs )
			{
				// Already full, so this leaves the ID unchanged.
				id = buildFullDataItemID(sid, id);
				if( !itemsByBC.containsKey(id) )
				{
					newItems.add(id);
				}
			}
	
			if( ! newItems.isEmpty() )
			{
				// IDs that persistence does not know are only logged.
				List<CalculatedItemDO> newItemInstances = readCalculatedItemsFromPersistence(sid, bcid, newItems);
				if( null != newItemInstances && ! newItemInstances.isEmpty() )
				{
					getLog().debug("Adding new items to the cache because of a sanity check.");
					//now, to add the newItemInstances to the BC. Have to hope that these instances point to the right stuff.
					createCalculatedItems(sid, newItemInstances, bcid, infoMap, VarConst.CalcItemType.BUSINESS_CONTEXT);
				}
				else
					getLog().error("Unable to add new Calculated Items to our cache (failed to read from persistence).  Continuing anyway.");
			}
	      
		}
		finally
		{
			if( null != infoMap )
			{
				session.getInformationMapPool().releaseInformationMap(this, infoMap);
			}
		}
	}
	
	/**
	 * Reads concise item definitions from persistence as unlinked items with full IDs, optionally
	 * only for the given IDs.
	 */
	private List<CalculatedItemDO> readCalculatedItemsFromPersistence(SID sid, String bcid, Collection<String> itemIDs) throws ApplicationException{
		startTimer();
		
		List<CalculatedItemDO> rv = new ArrayList();
		// An empty ID set returns an empty list; null means every item.
		if( null != itemIDs && itemIDs.isEmpty() )
			return rv;
		if( null == bcid )
			bcid = getBCID(sid, true);
		
		MASessionInterface session = MASessionHelper.getMASession(sid);
		PersistenceSessionDO psdo = session.getPersistenceSessionDO();
		CalculatedItemPersistenceManager persistor = new CalculatedItemPersistenceManager(psdo);
		// Every item is read and then filtered in memory.
		List<CalculatedItemConciseInfoDO> conciseDOs = persistor.getConciseInfoList();
		if( null != conciseDOs )
		{
			// Uses the collection as is when it is a Set, otherwise copies it.
			Set<String> itemSet = ((Set)((itemIDs instanceof Set) ? itemIDs : (null == itemIDs ? null : new HashSet( itemIDs ) )));
			for(CalculatedItemConciseInfoDO conciseDO : conciseDOs )
			{
				// Persisted IDs are normalised before the filter, so short and full IDs both
				// match.
				String testId = buildFullDataItemID(sid, conciseDO.getId());
				if( null != itemSet && ! itemSet.contains(testId) )
					continue;
				conciseDO.setId(testId);
				// The concise object's ID is rewritten to the full form first.
				rv.add(CalculatedItemUtil.buildUnreferencedItem(conciseDO));
			}
		}
		stopTimer("Time taken reading Calculated Items from Persistence: ");
		return rv;
	}
	
	/**
	 * Finds or creates the folder path of the item's category under root; a blank category means
	 * root itself.
	 */
	private DataPattern buildDataPatternTree(DataPattern root, CalculatedItemDO item) {
		String[] pathElements = null;
		if( null != item && null != root )
		{
			FolderDO fdo = item.getCategory();
			// Categories without a name place the item directly in root.
			if( null != fdo && fdo.getName() != null && fdo.getName().length() != 0 )
			{
				pathElements = fdo.getPathElements();
			}
			else
				pathElements = new String[0];
		}
		
		return buildDataPatternTreeHelper(root, pathElements, 0);
	}
	/**
	 * Walks one path element per call, reusing a child folder with the same name ignoring case or
	 * creating one. Example: ["Sales","Q1"] ends at root/Sales/Q1.
	 */
	private DataPattern buildDataPatternTreeHelper(DataPattern parent, String[] path, int index) {
		if( null == parent )
			return null;
		
		// Missing child lists are created, so folders always have both lists.
		List children = parent.getChildren();
		if( null == children )
		{
			children = new ArrayList();
			parent.setChildren(children);
		}
		List childrenDO = parent.getChildrenDO();
		if( null == childrenDO )
		{
			childrenDO = new ArrayList();
			parent.setChildrenDO(childrenDO);
		}
		DataPattern current = null;
		if( null != path && index < path.length )
		{
			//Look for the current pathElement in children.  If we don't find it, create a new one.
			String myPathName = path[index];
			
			// Only folder children are matched; variables with the same name are skipped.
			for( Object o : children )
			{
				if( ! (o instanceof DataPattern ) )
					continue;
				DataPattern potentialCurrent = (DataPattern)o;
				if( myPathName.equalsIgnoreCase( potentialCurrent.getName() ) )
				{
					current = potentialCurrent;
					break;
				}
			}
			if( null == current )
			{
				// New folders get a random ID and inherit the parent's subject list.
				current = new DataPattern( new UUID().getUUID() );
				current.setName(myPathName);
				current.setDescription( CustdataResources.getResource("tree.folderDescription.calculatedItems.txt"));
				current.getDataPatternDO().setCalculatedItemFolder(true);
				// Shares the parent's subject list.
				current.setSubjectList(parent.getSubjectList());
				current.setParent(parent);
				
				children.add(current);
				childrenDO.add(current.getDataPatternDO());
				
				// Keeps both child lists in the same sorted order.
				DataPatternCMP.sortDataPatterns(children);
				DataPatternCMP.sortDataPatterns(childrenDO);
			}
		}
		else
		{
			//So, path is null or to the end of the tree.  Just return the parent.
			return parent;
		}
		// Moves down one level until the path is used up.
		return buildDataPatternTreeHelper(current, path, index + 1);
	}
	/**
	 * Removes a variable from its folder and climbs up, removing folders that became empty.
	 * Example: root/Sales/Q1 holding one variable loses Q1 and then Sales, while root stays.
	 */
	private void removeAndPrune(DataPatternVar dpVar) {
		if( null == dpVar )
			return;
		
		Object varChild = dpVar;
		Object varDOChild = dpVar.getVarInfoDO();
		DataPattern parent = dpVar.getDataPattern();
		// Stops at the first folder that still has children, or at a folder without a parent.
		while( null != parent )
		{
			List children = parent.getChildren();
			List childrenDO = parent.getChildrenDO();
			if( null != children )
				children.remove(varChild);
			if( null != childrenDO )
				childrenDO.remove(varDOChild);
			
			// An empty folder is removed from its own parent next.
			if( null == children || children.isEmpty())
			{
				varChild = parent;
				varDOChild = parent.getDataPatternDO();
				parent = parent.getParent();
			}
			else
				parent = null;
			
		}
	}

   /**
    * Null stays null. IDs already starting with the map's prefix stay as they are; otherwise the
    * last dot segment gets the prefix. Example with "M1.": "X" and "Other.X" give "M1.X".
    */
   public synchronized String buildFullDataItemID(SID sid, String inputID) throws ApplicationException {
		if( null == inputID )
			return null;
		loadDataPatterns(sid);
		// Already in full form, so it is returned unchanged.
		if( inputID.startsWith(_mapRootString) )
			return inputID; //Already in full ID format
		int idx = inputID.lastIndexOf('.');
		// No dot means the whole ID is the last segment.
		return _mapRootString + ((-1 < idx) ? inputID.substring(idx+1) : inputID);
   }

	/**
	 * Deduplicates new items against the context's items, persists those still new (renaming on
	 * name clashes), then adds them to the cache and a pooled map; returns the deduplicator for
	 * the caller's results.
	 */
	public synchronized CalculatedItemDeduplicatorInterface deduplicateAndCreate(SID sid, List<CalculatedItemDO> newItems, Boolean reserveItems, Boolean honorCapability) throws ApplicationException {
		MASessionInterface session = MASessionHelper.getMASession(sid);
		StopWatch myWatch = new StopWatch();

		startTimer(myWatch);

		for( CalculatedItemDO cdo : MAUtil.nonNullList(newItems) )
		{
			// Items without a map ID get full IDs, so they compare with cached items.
			if( null == cdo.getImapId() )
				cdo.setId(buildFullDataItemID(sid, cdo.getId()));
		}

		String bcid = getBCID(sid, true);
		CalculatedItemDeduplicator deduplicator = session.getCalculatedItemDeduplicator();
		CalcItemsByID globalItems = getItemsByBC(sid, bcid, null);
		// Seeded with the context's existing items.
		deduplicator.initialize( globalItems.values(), false);

		// Items remaining after deduplication are returned by getNewCalculatedItems.
		deduplicator.deduplicateAndAddCalculatedItems(newItems);
		stopTimer(myWatch, "In memory deduplication took: ");

		List<CalculatedItemDO> itemsToCreate = deduplicator.getNewCalculatedItems();
		// Nothing new means no capability check and no persistence; when honorCapability is true
		// the capability is required only once something new must be saved.
		if( null == itemsToCreate || itemsToCreate.isEmpty() )
			return deduplicator;

		//Don't let people add calc items via this, unless they're manage calc items.
		if( honorCapability )
			CapabilityHelper.requireCapability(null, "MAManageCalculatedItems", getLog(), sid);

		startTimer(myWatch);

		PersistenceSessionDO psdo = session.getPersistenceSessionDO();
		BusinessContextBean bcl = WebAppContext.getBusinessContextBean();
		CalculatedItemPersistenceManager persistor = new CalculatedItemPersistenceManager(psdo);
		// Each item gets up to 50 save attempts.
		final int RETRY_COUNT = 50;

		for( CalculatedItemDO item : itemsToCreate  )
		{
			// Categories are created before saving, so the item's folder exists.
			createCalculatedItemCategory(bcl, sid, item.getCategory());
			String baseName = item.getName();
			int i = 1;
			while( i <= RETRY_COUNT )
			{
				try
				{
					persistor.saveObject(item);
					break;
				}
				catch( UserException ue)
				{
					// A name clash reserves the taken name and tries a unique name based on the
					// original one.
					if( ErrorCode.OBJECTALREADYEXISTS.equals(ue.getErrorCode()) )
					{
						FolderDO catDO = item.getCategory();
						String category = (null == catDO) ? "" : catDO.getFullPathName();
						String oldName = item.getName();
						// Reserving first keeps getUniqueName from returning the clashing name
						// again.
						deduplicator.addReservedName(category, item.getName());
						String newName = deduplicator.getUniqueName(category, baseName);
						item.setName(newName);
						if( getLog().isWarnEnabled() )
						{
							StringBuilder builder = new StringBuilder(512);
							builder.append("Found a name collision with ");
							builder.append(category).append('/').append(oldName);
							builder.append(" while deduplicating.  Trying with: ").append(newName);
							builder.append(", attempt ").append(i).append('/').append(RETRY_COUNT);
							getLog().warn(builder.toString());
						}
						i++;
						continue;
					}
					else // Any other error aborts
					{
						// Any other save error aborts the whole call.
						getLog().error("ABORT: Couldn't persist a Calculated item while deduplicating.", ue);
						throw ue;
					}
				}
			}
		}

		stopTimer(myWatch, "Persisted new calculated items in: ");
		InformationMap infoMap = null;
		try
		{
			infoMap = session.getInformationMapPool().acquireInformationMap(this);
			// The saved items are added to the cache and the map as context items.
			createCalculatedItems(sid, itemsToCreate, bcid, infoMap, VarConst.CalcItemType.BUSINESS_CONTEXT);
		}
		finally
		{
			if( null != infoMap )
				session.getInformationMapPool().releaseInformationMap(this, infoMap);
		}
		return deduplicator;
	}

    /**
     * Makes sure each level of the category path exists, creating missing levels; for deeper
     * levels every parent must already exist or an ApplicationException is thrown. Example:
     * ["A","B"] checks or creates "A", then checks "A" and checks or creates "A/B".
     */
    private void createCalculatedItemCategory( BusinessContextBean bcl, SID sid, FolderDO category ) throws ApplicationException
    {
        if( (bcl != null) && (sid != null) && (category != null) )
        {
            // Make sure everything in the category path exists
            String pathElements[] = category.getPathElements();
            int maxNumPathElements = pathElements.length;
            List<FolderTreeDO> trees = null;
            boolean refreshTreeList = true;

            // A path whose first element is blank is ignored.
            if( (maxNumPathElements > 0) && (pathElements[0] instanceof String) && (pathElements[0].trim().length() > 0) )
            {
                int numPathElements = 1;
                while( numPathElements <= maxNumPathElements )
                {
                    // need to query for the tree after categories have been added so they exist
                    if( refreshTreeList )
                    {
                        // Refetched only after a level was created, so the next level sees it.
                        trees = getCategoryTrees(bcl, sid);
                        refreshTreeList= false;
                    }
                    String name = pathElements[numPathElements - 1];
                    String parent = "";
                    String parentElements[] = new String[0];
                    // Deeper levels get their parent path built from the elements before them.
                    if( numPathElements > 1 )
                    {
                        parentElements = new String[numPathElements - 1];
                        for( int eleIndex = 0; eleIndex < numPathElements - 1; ++eleIndex )
                        {
                            parentElements[eleIndex] = pathElements[eleIndex];
                        }
                        parent = FolderDO.makePath(parentElements);
                    }
                    boolean found = false;
                    // make sure the category exists; create it if it does not
                    // with a parent path, test the parent levels and then parent and name; otherwise test the name only
                    if( parent != null && ! parent.equals("") )
                    {
                        // There can be arbitrary levels to parent path - we must test for each of the parentPath levels
                        // If a parent level is missing, throw.
                        List<FolderTreeDO> searchList = new ArrayList<FolderTreeDO>();
                        searchList.addAll(trees);
                        // Checks every parent prefix in turn, from one element up to the full
                        // parent path.
                        for( int parentDepth = 1; parentDepth <= parentElements.length; ++parentDepth)
                        {
                            // Did this parent exist?
                            String [] testParentElements = new String[parentDepth];

                            for( int i=0; i < parentDepth ; ++i )
                                testParentElements[i] = parentElements[i];

                            String testParentPath = FolderDO.makePath(testParentElements);
                            Iterator<FolderTreeDO> pit = searchList.iterator();
                            FolderTreeDO parentFound = null;
                            while( pit.hasNext() )
                            {
                                FolderTreeDO thisParent = pit.next();
                                if( FolderHelper.treeStartsWithFolder(thisParent, testParentPath) )
                                {
                                    parentFound = thisParent;
                                    break;
                                }
                            }
                            // A missing parent throws, since only the current level is created.
                            if( parentFound == null )
                            { 
                                String errMsg = "Failed to find parent path <" + testParentPath + ">";
                                throw new ApplicationException(errMsg);
                            }
                        }

                        // Now test for parent & specific name category
                        FolderDO parentAndNameFolder = FolderHelper.makeFolder(pathElements, numPathElements);
                        Iterator<FolderTreeDO> pnit = searchList.iterator();
                        boolean parentAndNameCategoryFound = false;
                        while( pnit.hasNext() )
                        {
                            FolderTreeDO tree = pnit.next();
                            if( FolderHelper.treeStartsWithFolder(tree, parentAndNameFolder) )
                            {
                                parentAndNameCategoryFound = true;
                                break;
                            }
                        }
                        // Creating a level marks the tree list for refetching.
                        if( ! parentAndNameCategoryFound )
                        {
                            // create the parent/name category and refresh the tree list
                            bcl.createCalculatedItemCategory(sid, parentAndNameFolder);
                            refreshTreeList = true;
                        }
                    }
                    else
                    {
                        // Top-level names are compared through FolderDO.equals with a folder that
                        // has only the name.
                        FolderDO test = new FolderDO();
                        test.setName(name);
                        Iterator<FolderTreeDO> itf = trees.iterator();
                        while( itf.hasNext() )
                        {
                            FolderDO thisFolder = (FolderDO) itf.next();
                            if( test.equals(thisFolder) )
                            {
                                found = true;
                                break;
                            }
                        }
                        if( ! found )
                        {
                            // create the category and refresh the tree list
                            bcl.createCalculatedItemCategory(sid, test);
                            refreshTreeList = true;
                        }
                    }
                    // Moves on to the next deeper level.
                    numPathElements++;
                }
            }
        }
    }

	/**
	 * Detects a loop in the calculated item definitions that involves the target item.
	 *
	 * @param masterItems the List of all CalculatedItemDO objects defined
	 * @param targetItem the CalculatedItemDO under evaluation
	 * @param pr an existing problem report to which problems will be added if detected
	 * @return the problem report with the loop problem added if a loop was detected, the supplied
	 *     problem report if none was detected, or null if there is nothing to evaluate.
	 * @throws ApplicationException generally indicating programming problems or
	 *     other severe issues.
	 */
	private ProblemReport detectCalculatedItemLoop(final List<CalculatedItemDO> masterItems, final CalculatedItemDO targetItem, ProblemReport pr) throws ApplicationException {
		// Returns null when there is nothing to evaluate, otherwise pr with a loop problem added
		// when the target is part of a loop.
		List<String> itemNames = null;

		// Returns null, not pr, for empty input.
		if (null == masterItems || masterItems.isEmpty() || null == targetItem) {
			return null;
		}
		
		Map<String, Integer> depthMap = new HashMap<String, Integer>();
		// Qualified ID to item for every defined item.
		Map<String, CalculatedItemDO> referenceMap = new HashMap<String, CalculatedItemDO>(2 * masterItems.size());
		List<CalculatedItemDO> loopStore = new ArrayList<CalculatedItemDO>(masterItems.size());

		for (CalculatedItemDO mItem : masterItems) {
			referenceMap.put(mItem.getQualifiedId(), mItem);
		}
		// The target replaces any stored version, so its new references are checked.
		referenceMap.put(targetItem.getQualifiedId(), targetItem);

		// Walks from the target; any loop through it fills loopStore.
		this.calculateNodeDepth(depthMap, referenceMap, targetItem.getQualifiedId(), targetItem, loopStore);

		if (!loopStore.isEmpty()) {
			//the last element in loopStore is the target item itself, so discard it and reverse the rest
			//to list the items in the order the target uses them
			itemNames = new ArrayList<String>(loopStore.size() - 1);
			loopStore = loopStore.subList(0, loopStore.size() - 1);
			Collections.reverse(loopStore);

			for (CalculatedItemDO loopItem : loopStore) {
				String[] args= new String[]{ loopItem.getName(), loopItem.getQualifiedId() };
				// Each item on the loop is formatted with its name and qualified ID.
				itemNames.add(CustdataResources.getResource("imap.calcitem.name.fmt.txt", args));
			}
		}

		if (null != itemNames) {
			String currentItem = CustdataResources.getResource("imap.calcitem.current.txt");
			String buffer = "\n" + "   ";
			StringBuilder args = new StringBuilder(2048);
			args.append(CustdataResources.getResource("imap.calcitem.loop.txt"));
			// The text starts and ends with the current item, with the loop items between them.
			args.append(CustdataResources.getResource("imap.calcitem.uses.fmt.txt", new String[]{ currentItem }));

			if (!itemNames.isEmpty()) {
				for (String name : itemNames) {
					args.append(buffer);
					args.append(CustdataResources.getResource("imap.calcitem.uses.fmt.txt", new String[]{ name }));
				}
			}

			args.append(buffer);
			args.append(currentItem);

			MAProblem problem = new MAProblem("userException", ErrorCode.CALCITEM_INVALID, null, null, new String[] { args.toString() });

			// Added to the supplied report.
			pr = ProblemReport.addProblem(problem, pr);
		}

		return pr;
	}

	/**
	 * Depth of an item is one more than the deepest item it refers to, and 0 for unknown IDs or
	 * items without references. -1 marks an item in progress; meeting the target in progress
	 * unwinds, adding each item on the path to loopStore. Example: T refers to A, and A refers to
	 * T, gives loopStore [A,T].
	 */
	private int calculateNodeDepth(Map<String, Integer> depthMap, Map<String, CalculatedItemDO> referenceMap, final String nodeID, final CalculatedItemDO loopTargetItem, List<CalculatedItemDO> loopStore) throws ApplicationException {
		if (null == loopStore) throw new CodingException("null loopStore");
		if (null == loopTargetItem) throw new CodingException("null loopTargetItem");

		// A stored value means the item was seen before; -1 means it is still being expanded.
		Integer rv = depthMap.get(nodeID);
		
		if (null == rv) {
			//mark the node as in progress (-1) so that a looping definition is detected instead of recursing forever;
			//a node's depth is one greater than the deepest of the items it references.
			depthMap.put(nodeID, -1);

			// Unknown IDs count as depth 0.
			CalculatedItemDO node = referenceMap.get(nodeID);
			if (null == node) {
				rv = 0;
			} else {
				List<String> deps = null == node ? null : node.getDirectlyReferencedIDs();
				if (null == deps) {
					rv = 0;
				} else {
					int max = 0;

					for (String nid : deps) {
						int cur = this.calculateNodeDepth(depthMap, referenceMap, nid, loopTargetItem, loopStore);

						// The loop result travels back up, adding every item on the path.
						if (-1 == cur) {
							loopStore.add(node);
							return -1;
						} else if (cur >= max) {
							// Example: references with depths 0 and 2 give a depth of 3.
							max = cur + 1;
						}
					}

					rv = max;
				}
			}

			// Stored so the item is not expanded again.
			depthMap.put(nodeID, rv);
		} else if (-1 == rv.intValue() && !loopTargetItem.getQualifiedId().equals(nodeID)) {
			//a loop among items other than the target item is ignored here
			this.getLog().debug("Ignoring a Calculated Item loop that doesn't involve the target item.");
			rv = 0;
		}

		return rv;
	}

	/**
	 * Utility method to get the calculated item categories that are FolderTreeDO objects
	 * @param bcl the BusinessContextBean to use to obtain the category list
	 * @param sid the SID for which the categories are to be obtained
	 * @return a List of FolderTreeDO objects, never null.
	 * @throws ApplicationException generally indicating programming mistakes or severe issues.
	 */
	@SuppressWarnings("rawtypes")
	private List<FolderTreeDO> getCategoryTrees(BusinessContextBean bcl, SID sid) throws ApplicationException {
		// Non-folder-tree entries are dropped; the result is never null.
		List rawList = bcl.getCalculatedItemCategories(sid);
		List<FolderTreeDO> trees = new ArrayList<FolderTreeDO>();

		if (rawList != null) {
			for (Iterator i = rawList.iterator(); i.hasNext();) {
				Object next = i.next();

				// Only FolderTreeDO entries are kept.
				if(next instanceof FolderTreeDO) {
					trees.add((FolderTreeDO) next);
				}
			}
		}

		return trees;
	}

	/**
	 * Utility method to wrap an exception if it is not already of the class ApplicationException
	 */
	private static ApplicationException wrapExceptionIfNecessary(Exception e) {
		// Existing ApplicationExceptions pass through unchanged.
		return e instanceof ApplicationException ? (ApplicationException)e : new ApplicationException(e);
	}

	/**
	 * Helper method to add the upper-cased relationship mapping to MAP_RELATIONSHIPS
	 * @param relationship the relationship
	 */
	private static void addMapRelationship(String relationship) {
		// Keyed upper-case, so lookups ignore case.
		MAP_RELATIONSHIPS.put(relationship.toUpperCase(), relationship);
	}

	/**
	 * Helper method to return the associated relationship of the supplied map relationship,
	 * ignoring case.
	 * @param relationship the map relationship to translate
	 * @return the associated map relationship or null if relationship is null
	 */
	private static String getMapRelationship(String relationship) {
		// Unknown names give null, which parseEA warns about.
		return null == relationship ? null : MAP_RELATIONSHIPS.get(relationship.toUpperCase());
	}

	/**
	 * Returns the upload options for the engine of the subject, falling back to the business context's upload options.
	 * @param sid SID from which the information should be obtained
	 * @param subjectId the Subject ID (or Partition ID) - if null, use default subject ID
	 * @param forPublishCH whether to use the subject's CH engine when one is set
	 */
	public synchronized UploadOptionsDO getUploadOptions(SID sid, String subjectId, boolean forPublishCH) throws ApplicationException {
        //make sure _uploadOptions are initialized
        this.loadDataPatterns(sid);

        // A null subject means the default subject.
        if (null == subjectId) {
			subjectId = this.getDefaultSubjectId();
		}

		SubjectMetaData smdo = this.getSubjectMetaData(sid, subjectId);

		// The contact history engine is used only when asked for and not blank.
		String engine = (forPublishCH && !MAUtil.isStringAllBlank(smdo.getChEngine())) ? smdo.getChEngine() : smdo.getEngine();
		// Options are stored by upper-cased engine; a null engine skips the lookup.
		UploadOptionsDO rv = null == engine ? null : _uploadOptions.get(engine.toUpperCase());

		if (null == rv) {
			MASessionInterface maSession = MASessionHelper.getMASession(sid);
			BusinessContextDO bctx = maSession.getBusinessContext();

			if (null != bctx) {
				// Falls back to the session's business context options, or null without a context.
				rv = bctx.getUploadOptions();
			}
		}

		return rv;
	}

	private UploadOptionsDO getOrInitializeUploadOptions(String engine) {
		// A null engine gets a new object that is not stored.
		if (null == engine) return new UploadOptionsDO();
		engine = engine.toUpperCase();

		// One shared object per engine, so the three BULKLOAD* attributes fill the same entry.
		UploadOptionsDO rv = this._uploadOptions.get(engine);

		if (null == rv) {
			rv = new UploadOptionsDO();
			this._uploadOptions.put(engine, rv);
		}

		return rv;
	}

	/**
	 * Returns the data set options for an engine.
	 * @param sid the SID of session for which the information should be obtained
	 * @param engine the engine identifier for which the information should be obtained
	 * @return the options string or null if not defined
	 * @throws ApplicationException if IQ or other issue prevents context load
	 */
	public String getDataSetOptions(SID sid, final String engine) throws ApplicationException {
		// Null for a null engine; otherwise read after a load under the lock, by upper-cased
		// engine.
		if (null == engine) {
			return null;
		} else {
			String s;

			//make sure _dataSetOptions are initialized before reading them
			synchronized (this) {
				// Loading fills _dataSetOptions, so the read must follow it.
				loadDataPatterns(sid);
				s = this._dataSetOptions.get(engine.toUpperCase());
			}

			return s;
		}
	}

	/* Logs upload options that are defined for engines which none of the subjects use.
	 */
	private void sanitizeUploadOptions(final InformationMap infoMap) throws ApplicationException {
		// Only logs upload options whose engine no subject uses; nothing is removed.
		Set<String> engines = new TreeSet<String>(this._uploadOptions.keySet());
		Set<String> subjectEngines = new TreeSet<String>();
		List<SubjectDO> subjects = this.getSubjects();

		//build the list of actually valid engines
		for (SubjectDO s : subjects) {
			for (Iterator<SubjectDO> iter = subjects.iterator(); iter.hasNext();) {
				String subjectId = iter.next().getId();
				List<DataPatternVar> varList = this.getOutputVariableList(subjectId);
				if (null == varList) {
					continue;
				}
				MAInfoData infoData = null;
				//use the engine of the first variable of the subject that has MA info data
				for (DataPatternVar dpVar : varList) {
					// The first variable with info data gives the subject's engine.
					infoData = IQueryUtil.getMAInfoData(getSid(), subjectId, dpVar.getId(), infoMap);
					if (infoData!= null)
						break;
				}
				if (infoData != null) 
					subjectEngines.add(infoData.getEngine());
			}
		}

		boolean listValidEngines = false;

		//now detect invalid upload options
		for (String e : engines) {
			// Engine names are compared as stored and reported, including case.
			if (!subjectEngines.contains(e)) {
				listValidEngines = true;
				this.getLog().warn("Found unexpected upload options for the engine '" + e + "'");
			}
		}

		if (listValidEngines) {
			this.getLog().warn("Valid Engines: " + subjectEngines);
		}
	}

	/** Returns a copy of the variable map, never null. */
	private synchronized Map<String, DataPatternVar> getCloneVarMap(SID sid) throws ApplicationException {
		// A shallow copy: the variables themselves are shared.
		loadDataPatterns(sid);
		return null == this._varMap ? new HashMap<String, DataPatternVar>() : new HashMap<String, DataPatternVar>(this._varMap);
	}

	/**
	 * Loads the managed data metadata table for the BCID into the dynamic metadata, unless it is already loaded.
	 * @return whether a load of the metadata table was attempted
	 */
	public synchronized boolean loadDynamicMetadata(SID sid, String BCID, DynamicDataManager ddm) throws ApplicationException {
		// Reads the managed data metadata table once per business context into
		// BCIDDynamicMetadata, and returns true only when a read was attempted on this call.
		loadDataPatterns(sid);

		if (null == BCID) {
			BCID = this.getBCID(sid, true);
		}

		boolean triedLoadData = false;

		if (null != ddm && null != BCID) {
			// A context already present, even with no tables, is not read again until
			// invalidateCache.
			DynamicTableMETA dtMETA = this.BCIDDynamicMetadata.get(BCID);

			if (null == dtMETA) {
				dtMETA = new DynamicTableMETA();

				// Stored before reading, so a failed read is not retried.
				this.BCIDDynamicMetadata.put(BCID, dtMETA);

				triedLoadData = true;

				this.getLog().debug("Servicing request to load managed data for: " + BCID);

				// The metadata table's fully qualified name comes from the manager.
				String metaTableName = ddm.getFQTableName("TABLEMETA");

				// The manager refreshes its loaded tables and then loads the metadata table.
				ddm.refreshLoadedTables();

				ddm.loadTables(Collections.singletonList(metaTableName));

				DynamicDataIterator ddi = ddm.getDataIteratorFromTable(metaTableName,true);

				if (null != ddi) {
					while (ddi.hasNext()) {
						// Each row is a list of column values.
						List<DynamicData> ddList = CollectionUtil.nonNullList(ddi.next());
						String tableName = null;
						String columnName = null;
						String varID = null;
						int length = -1;

						for (DynamicData dd : ddList) {
							String colName = dd.getColumnDefinition().getName().toLowerCase();

							//hard-coding in method instead of creating a proliferation of constants
							if ("tname".equals(colName)) {
								tableName = dd.getStringValue();

								if (null != tableName) {
									// Table names are qualified through the manager from the
									// upper-cased name.
									tableName = ddm.getFQTableName(tableName.toUpperCase());
								}
							} else if ("colname".equals(colName)) {
								columnName = dd.getStringValue();
								//names in metadata table all uppercase.
								if (null != columnName) {
									// Column names are upper-cased to match the metadata table's
									// case.
									columnName = columnName.toUpperCase();
								}
							} else if ("varid".equals(colName)) {
								//var IDs keep their case
								varID = dd.getStringValue();
							} else if ("length".equals(colName)) {
								length = dd.getIntegerValue();
							}
						}

						// Rows without a table, a column or a positive length are skipped.
						if (null != tableName && null != columnName && length > 0) {
							if (null == varID) {
								varID = "";
							}

							//database tables store varIDs as padded CHAR, so pad to the recorded length
							if (varID.length() < length) {
								// Example: "AB" with length 5 becomes "AB" followed by three
								// spaces, before it is turned into a full ID.
								StringBuilder sb = new StringBuilder(varID);
								for (int i = varID.length(); i < length; i++) {
									sb.append(' ');
								}
								varID = sb.toString();
							}

							//use the full data item ID so that it matches the IDs of the variables
							varID = this.buildFullDataItemID(sid, varID);
							// The first row of a table creates its column map and works out its
							// subject.
							DynamicColumnMETA colMeta = dtMETA.get(tableName);

							if (null == colMeta) {
								//the subject ID is derived from the table name, from after the last dot up to the next underscore
								int indexOfLastDot = tableName.lastIndexOf('.') + 1;
								// The subject comes from the text after the last dot up to the
								// next underscore. Example: "LIB.A1_DATA" gives SUBJECT_ID_A1, and
								// a name without an underscore gives a null subject.
								int indexOfUnderscore = tableName.indexOf('_', indexOfLastDot);
								String subjectId = null;

								// Without an underscore the table has no subject and matches only
								// requests for any subject.
								if (-1 < indexOfUnderscore) {
									subjectId = "SUBJECT_ID_" + tableName.substring(indexOfLastDot, indexOfUnderscore);
								}

								colMeta = new DynamicColumnMETA(null == subjectId ? null : subjectId.toUpperCase());
								dtMETA.put(tableName, colMeta);
							}

							// A later row for the same variable replaces the column name.
							colMeta.put(varID, columnName);

							if (this.getLog().isDebugEnabled()) {
								this.getLog().debug("Read column metadata: " + tableName + "/" + columnName + "/" + varID + "/" + length);
							}
						}
					}
				}
			}
		}

		if (triedLoadData) {
			this.getLog().debug("Serviced request to load managed data for: " + BCID + ", triedLoadData is " + triedLoadData);
		}

		// False also when the context was already loaded or no manager was given.
		return triedLoadData;
	}

	/**
	 * Finds the managed data tables that contain columns for all of the given variable IDs.
	 * @param sid the SID for which information should be obtained
	 * @param ddm the DynamicDataManager used to load the dynamic metadata
	 * @param partitionColumn the subject ID the tables must belong to, or null for any subject
	 * @param potentialSurrogates a Collection of potential surrogate IDs
	 * @return a Set of the names of the matching tables
	 */
	@NonNull
	public synchronized Set<String> tablesWithAllIDs(SID sid, DynamicDataManager ddm, final String partitionColumn, final Collection<String> potentialSurrogates) throws ApplicationException {
		// Requires a business context and loads its managed data metadata first.
		loadDataPatterns(sid);
		String BCID = this.getBCID(sid, true);

		// Reads the metadata only on the first call for the context.
		loadDynamicMetadata(sid, BCID, ddm);

		Set<String> rv = new HashSet<String>();

		if (null != potentialSurrogates) {
			// Uses the collection as is when it is a Set, otherwise copies it.
			Set<String> surrogates = potentialSurrogates instanceof Set ? (Set<String>)potentialSurrogates : new HashSet<String>(potentialSurrogates);

			// partitionColumn is passed as the subject filter; a null result becomes an empty set.
			rv = MAUtil.nonNullSet(this.BCIDDynamicMetadata.tablesContainAll(BCID, surrogates, partitionColumn));
		}

		return rv;
	}

	/**
	 * Get the name of the column holding the variable 'varID' in the target table.
	 * @param sid the Session for which the request is necessary
	 * @param ddm the DynamicDataManager for which the request is necessary
	 * @param targetTable the name of the table from which information is requested
	 * @param varID the variable ID whose column is requested
	 */
	public synchronized String getSurrogateColumnName(final SID sid, final DynamicDataManager ddm, final String targetTable, final String varID) throws ApplicationException {
		// Returns the column name for a variable in one table, or null when the table or variable
		// is unknown.
		loadDataPatterns(sid);
		// A null context makes loadDynamicMetadata use the session's.
		this.loadDynamicMetadata(sid, null, ddm);

		String BCID = this.getBCID(sid, true);
		// A context whose load found nothing gives an empty map, so null is returned below.
		DynamicTableMETA dtm = this.BCIDDynamicMetadata.get(BCID);

		if (null != dtm) {
			DynamicColumnMETA dcm = dtm.get(targetTable);

			if (null != dcm) {
				return dcm.get(varID);
			}
		}

		return null;
	}}
