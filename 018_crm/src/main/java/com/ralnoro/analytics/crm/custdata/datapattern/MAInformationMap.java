/*
 * Loads and caches everything the application needs from one information map, identified by a
 * sanitized URL and tied to a session SID. loadDataPatterns is the entry point that most getters
 * call first. It reads the map's extended attributes into subjects, relationships and settings,
 * builds the folder tree of DataPattern and DataPatternVar objects, and registers each variable in
 * _varMap. It also derives rules, output names and server details. Calculated items are kept per
 * session and flow id (_dpCalcMap) or per business context (_dpCalcMapByBCID). They are added to
 * an information map as data items and to _varMap under a surrogate key, and nearly all shared
 * state is guarded by synchronizing on this instance.
 */
package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.bctx.ejb.BusinessContextLocal;
import com.ralnoro.analytics.crm.bctx.ejb.BusinessContextLocalFactory;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemConciseInfoDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDeduplicator;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDeduplicatorInterface;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemUtil;
import com.ralnoro.analytics.crm.custdata.client.CustdataResources;
import com.ralnoro.analytics.crm.custdata.client.DataPatternDO;
import com.ralnoro.analytics.crm.custdata.client.IntervalVarDataDO;
import com.ralnoro.analytics.crm.custdata.client.MAInformationMapUrlDO;
import com.ralnoro.analytics.crm.custdata.client.MapForIMap;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectMetaData;
import com.ralnoro.analytics.crm.custdata.client.VarConst.CalcItemType;
import com.ralnoro.analytics.crm.custdata.client.VarDataDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.ejb.VarStatData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.FolderHelper;
import com.ralnoro.analytics.crm.ma.client.FolderTreeDO;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.CalculatedItemPersistenceManager;
import com.ralnoro.analytics.crm.security.CapabilityHelper;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.entities.AttributeDescriptorInterface;
import com.ralnoro.entities.EntityInterface;
import com.ralnoro.iquery.dataretrieval.DataRetrievalException;
import com.ralnoro.iquery.dataservices.DataServicesException;
import com.ralnoro.iquery.dataservices.IQDataServices;
import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceFactory;
import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceInterface;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessQueryProperty;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.iquery.metadata.business.DataItemReference;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.DataSelectionFactory;
import com.ralnoro.iquery.metadata.business.DataSourceRelationalQuery;
import com.ralnoro.iquery.metadata.business.DataSourceTable;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.iquery.metadata.business.MapFolder;
import com.ralnoro.iquery.metadata.business.QualifiedColumn;
import com.ralnoro.iquery.metadata.business.Role;
import com.ralnoro.iquery.metadata.business.RootDataItem;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.expr.ResourceAwareStringExpression;
import com.ralnoro.iquery.metadata.expr.ResourceIdentificationException;
import com.ralnoro.iquery.metadata.expr.ResourceScope;
import com.ralnoro.iquery.metadata.expr.StringExpressionUtil;
import com.ralnoro.iquery.metadata.physical.Column;
import com.ralnoro.iquery.metadata.physical.Table;
import com.ralnoro.iquery.metadata.serverprop.Function;
import com.ralnoro.iquery.metadata.serverprop.FunctionNameID;
import com.ralnoro.iquery.metadata.serverprop.ServerProperties;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.LogicalServerInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.information.metadata.ServerContextInterface;
import com.ralnoro.services.session.SessionContextInterface;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

class MAInformationMap implements DataConstInterface {
   /**
    * Listener attached to an information map only to carry the list of calculated items synced
    * into it; unSyncCalculatedItems later finds it among the map's listeners to know which items
    * to remove, so propertyChange deliberately does nothing.
    */
   static class StoredCalculatedItems implements PropertyChangeListener {
      private List<CalculatedItemDO> _storedItems;
      public StoredCalculatedItems(List<CalculatedItemDO> items) {
         _storedItems = items;
      }
      @Override
      public void propertyChange(PropertyChangeEvent evt) {
    	  // No-op.
      }
      List<CalculatedItemDO> getStoredItems() { return _storedItems; }
   }

   /**
    * Calculated item folders of one session, keyed by flow (container) id; the special key
    * "_ID_MISSING_ITEMS" holds the placeholder folder built by createDummyVarInfoDOs.
    */
   static public class CalcItemsByFlowID extends HashMap<String, DataPattern> {
      private static final long serialVersionUID = 1;
   }
   /**
    * Per-session index of flow folders, keyed by SID; auditMap drops entries whose session no
    * longer exists.
    */
   static class CalcItemsBySID extends HashMap<SID, CalcItemsByFlowID> {
      private static final long serialVersionUID = 1;
   }
   
   /*
    * Manages a calculated Item map and its Data Pattern.  Also allows storing
    * Data Pattern Subjects on the fly.
    */
   static class CalcItemsByID implements java.io.Serializable, Map<String, CalculatedItemDO> {
	   private static final long serialVersionUID = 1;
	   
	   /**
	    * Items of one business context keyed by qualified id, as put by createCalculatedItem; the
	    * DataPattern below is the root folder shown for them.
	    */
	   private final Map<String, CalculatedItemDO> _calcItems = new HashMap<String, CalculatedItemDO>();
	   private DataPattern _dataPattern;
	   
	   /**
	    * The folder is created eagerly so getDataPattern never returns null, even before any item
	    * is stored.
	    */
	   public CalcItemsByID(String bcid) {
		   _dataPattern = createDataPattern(bcid);
	   }
	   
	   /**
	    * Builds an empty calculated-item folder with the localized name and description, empty
	    * child and child-DO lists, the calculated-item flag and an empty valid-subject list;
	    * clear() reuses it to replace the tree.
	    */
	   private DataPattern createDataPattern(String bcid) {
		   DataPattern dataPattern = new DataPattern(bcid);
		   dataPattern.setName(CustdataResources.getResource("tree.folderName.calculatedItems.txt"));
		   dataPattern
			.setDescription(CustdataResources.getResource("tree.folderDescription.calculatedItems.txt"));
		   dataPattern.setChildren(new ArrayList<>());
		   dataPattern.setChildrenDO(new ArrayList<>());
		   dataPattern.getDataPatternDO().setCalculatedItemFolder(true);
		   dataPattern.getDataPatternDO().setValidSubjects(new ArrayList<String>());
		   return dataPattern;
	   }
	   
	   public DataPattern getDataPattern() {
		   return _dataPattern;
	   }
	   
	   /**
	    * Pushes the current subject ids onto the folder tree only when they differ from what it
	    * holds: a null existing list, a different length, or a new id missing from the old list.
	    * For example, an existing list [A,B] against new [B,A] is left alone, while [A,C] triggers
	    * setSubjectListRecursive.
	    */
	   public void setDataPatternSubjects(List<SubjectDO> subjectInformation) {
		   List<String> subjects = new ArrayList<String>(null == subjectInformation ? 0 : subjectInformation.size());
		   for (SubjectDO sub : subjectInformation) {
			   subjects.add(sub.getId());
		   }
		   boolean updateSubjectList;
		   List<String> existingSubjects = _dataPattern.getSubjectList();
		   // The assignment inside the test sets updateSubjectList to true exactly when no list
		   // exists yet, so the empty branch still leads to an update.
		   if (updateSubjectList = (null == existingSubjects)) {
			   // No-op
		   } else if (existingSubjects.size() == subjects.size()) {		   
			   Iterator<String> subjectIterator = subjects.iterator();
			   while (subjectIterator.hasNext()) {
				   String subject = subjectIterator.next();
				   // Membership is tested only one way, so with duplicates, new [A,A] against
				   // existing [A,B] is treated as unchanged.
				   if (!existingSubjects.contains(subject)) {
					   updateSubjectList = true;
					   break;
				   }
			   }
		   } else {
			   // The list is different length.
			   updateSubjectList = true;
		   }
		   if (updateSubjectList) {
			   _dataPattern.setSubjectListRecursive(subjects);
		   }
	   }
	   
		/**
		 * Clears the stored items and resets the data pattern.
		 */
		public void clear() {
			// A fresh DataPattern with the same id replaces the old one, so anyone still holding
			// the previous folder object keeps a detached tree.
			_calcItems.clear();
			_dataPattern = createDataPattern(_dataPattern.getId());
		}

		/**
		 * The remaining Map methods delegate straight to _calcItems; put and remove change only
		 * the item map, never the folder tree held in _dataPattern.
		 */
		public boolean containsKey(Object key) {
			return _calcItems.containsKey(key);
		}

		public boolean containsValue(Object value) {
			return _calcItems.containsValue(value);
		}

		public Set<java.util.Map.Entry<String, CalculatedItemDO>> entrySet() {
			return _calcItems.entrySet();
		}

		public CalculatedItemDO get(Object key) {
			return _calcItems.get(key);
		}

		public boolean isEmpty() {
			return _calcItems.isEmpty();
		}

		public Set<String> keySet() {
			return _calcItems.keySet();
		}

		public CalculatedItemDO put(String key, CalculatedItemDO value) {
			return _calcItems.put(key, value);
		}

		public void putAll(Map<? extends String, ? extends CalculatedItemDO> t) {
			_calcItems.putAll(t);
		}

		public CalculatedItemDO remove(Object key) {
			return _calcItems.remove(key);
		}

		public int size() {
			return _calcItems.size();
		}

		public Collection<CalculatedItemDO> values() {
			return _calcItems.values();
		}
}
   
   /**
    * Stores the BCID indexed CalculatedItems.
    */
   static class CalcItemsByBCID extends HashMap<String, CalcItemsByID> {
			private static final long serialVersionUID = 1;
   } 
   
  /**
    * Log for this class.
    */
   private Log _log = null;

   /**
    * Sentinel depth used by calculateNodeDepth: a node is marked with it on entry, and meeting it
    * again while still marked means a reference cycle.
    */
   private static final int LOOP_SANITY = -1;
   
   /**
    * Built from the JVM's separator and home directory, so on a system using "/" this resolves to
    * the ".maQuery" file directly inside the user's home.
    */
   private static final String FILE_SEPARATOR = System.getProperty("file.separator");

   private static final String USER_HOME_DIR = System.getProperty("user.home");

   private static final String MAQUERY_FILE = USER_HOME_DIR + FILE_SEPARATOR + ".maQuery";

   /**
    * Keys looked up in the .maQuery properties file by checkMAQuerySystemFile; each matching value
    * overrides the corresponding setting before the map's own extended attributes are parsed.
    */
   private static final String INFOMAP_VERBOSE_PROP = "InformationMapVerbose";

   private static final String METADATA_TABLE_PROP = "MetadataTable";

   private static final String NOSUBQUERY_PROP = "NoSubquery";

   private static final String CLEAR_CACHE_ON_ERROR_PROP = "ClearCacheOnError";

   private static final String PRESERVE_ROWS_PROP = "PreserveRows";

   private static final String DISCRETESQL_PROP = "DiscreteSql";

   // When set, calculated items are keyed by their plain id instead of a surrogate key.
   private static final String SYSPROP_REVERT_ITEM_VIEWS="crm.removeme.MAInformationMap.nosurrogatekeys";

   /**
    * System property name; when it is set to "true", setupSubjectRelationship only logs missing
    * subject codes instead of throwing the collected problems.
    */
   private static final String ALLOW_MISSING_IMAP_ATTRIBUTES="sas.ci.allow44imap";

	/**
	 * Hint appended to the error logged by setupRules when no subject table is known for a
	 * variable's subject.
	 */
	private static final String SUBJECT_TABLE_NOT_FOUND =
		"Check that the Subject_ID_* value is set properly for the data "
			+ "item or folder and that "
			+ "UseInSubjectID is set correctly for the key variables for the "
			+ "subject.";

	/**
	 * Description given to a data item whose expression had to be replaced by a placeholder;
	 * createCalculatedItem treats any non-empty description as missing referenced items.
	 */
	private static final String DATAITEM_INVALID = "DATA_ITEM_INVALID";

	/**
	 * Kept in sanitized form so the string comparisons in loadDataPatterns and
	 * sanityCheckCacheData compare like with like.
	 */
	private String _infoMapUrl;

	/**
	 * When true, a missing metadata table prefix is fatal in setupSubjectRelationship, and
	 * getMAInfoData passes this object's information map to IQueryUtil.
	 */
	private boolean _isCreateMetadataTable = false;

	/**
	 * Session handles are fetched lazily from the SID and cleared by replaceSessionWith so they
	 * are looked up again for the new session.
	 */
	private SessionContextInterface _session;

   private MASessionInterface _maSession;

	private IntelligentQueryMetadataServiceInterface _iqService;

	/**
	 * May be null; loadDataPatterns then either loads a private copy and drops it afterwards, or
	 * borrows one from the session pool.
	 */
	private InformationMap _infoMap;

	/**
	 * Data items keyed by trimmed, upper-cased label, filled by setupDataItemIdMap; a later item
	 * with the same label replaces an earlier one.
	 */
	private Map _dataItemMap;

	/**
	 * Data items keyed by their full business item id.
	 */
	private Map _dataItemIdMap;

	/**
	 * Top-level data patterns, one per root subfolder of the map; it is null between
	 * invalidateCache and the end of a reload.
	 */
	private DataPatternMap _dpMap;

	/**
	 * Every known variable: map items keyed by full data item id, and calculated items keyed by
	 * the surrogate key from createSurrogateKey.
	 */
	private Map _varMap = new HashMap();

	/**
	 * Both server values are filled by setupSasServer from the logical server behind the first
	 * usable data item.
	 */
	private String _sasServerName = null;

	private String _baseSasServerFQID = null;

	/**
	 * Libnames taken from the MATables and MAMeta extended attributes; setupSasServer refuses to
	 * continue when MAMeta is missing.
	 */
	private String _maTablesLibname = null;
	
	private String _maMetaLibname = null;

   /**
    * Subjects in attribute order; ids are the upper-cased attribute names, for example
    * "SUBJECT_ID_CUST".
    */
   private List<SubjectDO> _subjectList = new ArrayList<SubjectDO>();
	
   private Map<String, SubjectDO> _subjectMap = new HashMap<String, SubjectDO>();
	
   /**
    * Source subject id mapped to a list of SubjectRelationship entries parsed from From_..._To_...
    * attributes.
    */
   private Map _subjectRelationshipMap = new HashMap();

   /**
    * Upper-cased id from the Subject_Default attribute; getDefaultSubject looks it up in
    * _subjectMap.
    */
   private String _defaultSubjectId = null;

	/**
	 * One parsed relationship: the target subject id and the attribute's value;
	 * setupSubjectRelationship attaches it to the source subject.
	 */
	class SubjectRelationship implements java.io.Serializable {
		private static final long serialVersionUID = 1;
		public String _subjectId;
		public String _relationship;
	}

   /**
    * Subject id mapped to the value of its MetadataTable_Prefix_ attribute.
    */
   private Map _metadataTablePrefixMap = new HashMap();

	/**
	 * Shared watch for the startTimer/stopTimer pair; each start resets it.
	 */
	private StopWatch _watch = new StopWatch();

	/**
	 * Cache for getOutputVariableList keyed by subject id; only non-empty lists are stored.
	 */
	private Map _varOutputMap = new HashMap();

	private boolean _isCreateMetadataTable2 = false;

	private int _maxVariableColumnWidth = 50;

	private int _maxValueColumnWidth = 200;

	/**
	 * Subject id mapped to the table of the first variable found that is used in that subject's
	 * id, filled by setupRules.
	 */
	private Map _subjectTableMap = new HashMap();

	/**
	 * Verbose output is printed at most once; _verboseDone records that it happened.
	 */
	private boolean _verbose = false;

	private boolean _verboseDone = false;
	
	private SID _sid;
	
	/**
	 * Session calculated item folders; entries survive reloads because invalidateCache does not
	 * clear this map.
	 */
	private CalcItemsBySID _dpCalcMap = new CalcItemsBySID();
	
	/**
	 * Business-context calculated items; invalidateCache clears this map on every reload.
	 */
	private CalcItemsByBCID _dpCalcMapByBCID = new CalcItemsByBCID();
	
	/**
	 * Subject id mapped to a Long subject count; only positive counts are stored, so zero counts
	 * are queried again.
	 */
	private Map _totalSubjectCountMap = new HashMap();

	private boolean _metadataTableSpecified = false;

	private boolean _metadataTableByStoredProcess = true;

	/**
	 * Separator used between ids in lists, overridable through the IdListSeparator attribute.
	 */
	private String _idListSeparator = "<>";

	private boolean _dpLoaded = false;

	private boolean _countStar = true;

	/**
	 * Cached visible DataPatternDO list, built lazily by getDataPatternsDO and dropped by
	 * invalidateCache.
	 */
	private List _dpDOList = null;

	/**
	 * Cached VarInfoDOs of report variables, built lazily by getVariableList and dropped by
	 * invalidateCache.
	 */
	private List _varReportList = null;

   private Map _subjectMetaDataMap = new HashMap();

   /**
    * The Specified flags record that a value came from a file or attribute rather than from the
    * defaults.
    */
   private boolean _noSubquerySpecified = false;

	private boolean _noSubquery = true;
	
	private int _maxProcSummary = 50;

	private boolean _fullQueryProcSummary = true;

	private boolean _clearCacheOnError = false;

	private boolean _oldWayUniv = false;

	private boolean _oldWayMapSql = false;

	/**
	 * Map-level Metadata attribute; setupDPList and setupDP push it down to folders and variables
	 * that have none of their own.
	 */
	private String _metadata = null;

	private boolean _preserveRowsSpecified = false;

	private boolean _preserveRows = true;

   private String _discreteSql = null;

	/**
	 * Subject id, such as "SUBJECT_ID_CUST", mapped to the raw code string;
	 * setupSubjectRelationship validates it.
	 */
	private Map<String, String> _subjectCodeMap = new HashMap<String, String>();

	private int _maxItemsForInQuery = 0;

    /**
     * Tri-state: null means no FilteredTableExport attribute was read.
     */
    private Boolean _useFilteredTableExport = null;
    
    private boolean _forbidProblemUploads = false;
    
	/**
	 * Set only while loadDataPatterns runs; a nested call during loading throws instead of loading
	 * twice.
	 */
	private boolean _isLoadingDataPatterns = false;
   
   private boolean _useSPRefinement = false;
   
   private boolean _useTableForCountStar = false;
   
   //set in parseEA the first time we encounter an IMAP-specified value,
   // initializes to null to easily detect what setupDatabaseDefaults() has checked
	private Boolean _useJoinForSelectIn = null;
   
   //Set in parseEA the first time we encounter an IMAP-specified value, but can
   // be set in setupDatabaseDefaults().
	private Boolean _extraBlankQueries = null;
	
	/**
	 * Data item id mapped to the SAS name used in an earlier load, so sanitizeOutputNames can give
	 * the same variable the same generated name again.
	 */
	private Map _cachedColumnNames = null;
	
	/**
	 * Value data cache; a reload keeps it unless invalidateCache is asked to clear metadata.
	 */
	private MAInformationMapDataCache _dataCache = new MAInformationMapDataCache();
	
	/**
	 * Map id followed by "."; buildFullDataItemID prefixes ids with it, for example "M1." for a
	 * map whose id is M1.
	 */
	private String _mapRootString = null;
	
	/**
	 * Loads nothing; the map and data patterns are fetched on first use.
	 */
	public MAInformationMap(SID sid, String infoMapUrl,
			boolean isCreateMetadataTable) {
		setSid(sid);
		setInformationMapUrl(infoMapUrl);
		setIsCreateMetadataTable(isCreateMetadataTable);
	}

	/**
	 * With a map at hand, the label and id lookup maps are built immediately, so getDataItemByName
	 * and getDataItemById work before any data pattern load.
	 */
	public MAInformationMap(SID sid, String infoMapUrl, InformationMap infoMap,
			boolean isCreateMetadataTable) throws ApplicationException {
		setSid(sid);
		setInformationMapUrl(infoMapUrl);
		setInformationMap(infoMap);
		setIsCreateMetadataTable(isCreateMetadataTable);
		setupDataItemIdMap(infoMap);
	}
	
	public SID getSid() {
		return _sid;
	}
	
	public void setSid(SID sid) {
		_sid = sid;
	}

	public String getInformationMapUrl() {
		return _infoMapUrl;
	}

	public void setInformationMapUrl(String infoMapUrl) {
		_infoMapUrl = MAUtil.sanitizeInformationMapURL(infoMapUrl);
	}

	public boolean isCreateMetadataTable() {
		return _isCreateMetadataTable;
	}

	public void setIsCreateMetadataTable(boolean isCreateMetadataTable) {
		this._isCreateMetadataTable = isCreateMetadataTable;
	}

	/**
	 * Lazily taken from the MA session; replaceSessionWith nulls it so the next call uses the new
	 * SID.
	 */
	public synchronized SessionContextInterface getSessionContext()
			throws ApplicationException {
		if (_session == null) {
         _session = getMASession().getSessionContext();
		}
		return _session;
	}

   public synchronized MASessionInterface getMASession() 
         throws ApplicationException {
      if (null == _maSession) {
         _maSession = MASessionHelper.getMASession(getSid());
      }
      return _maSession;
   }
   
	public void setSessionContext(SessionContextInterface session) {
		_session = session;
	}

	/**
	 * The metadata service is created once on first use; a MetadataException is wrapped in
	 * ApplicationException.
	 */
	public synchronized IntelligentQueryMetadataServiceInterface getIQService()
			throws ApplicationException {
		if (_iqService == null) {
			try {
				_iqService = IntelligentQueryMetadataServiceFactory.newService();
			} catch (MetadataException me) {
				throw new ApplicationException(me);
			}
		}
		return _iqService;
	}

	public void setIQService(IntelligentQueryMetadataServiceInterface iqService) {
		_iqService = iqService;
	}

	public void setInformationMap(InformationMap infoMap) {
		_infoMap = infoMap;
	}

	public synchronized InformationMap getInformationMap()
			throws ApplicationException {
		return _infoMap;
	}
	
	public synchronized void loadInformationMap () throws ApplicationException {
		loadInformationMap(getSid());
	}

	@SuppressWarnings("deprecation")
	private synchronized void loadInformationMap (SID sid) throws ApplicationException {
		// Replaces the held map with a freshly loaded one for the current URL.
		_infoMap = IQueryUtil.getInformationMap(sid, null, getInformationMapUrl());
	}
	
	/**
	 * Rebuilds both lookup maps from every DataItem in the map. Labels are trimmed and
	 * upper-cased, so " Age " and "AGE" share one key, and the last duplicate wins.
	 */
	private void setupDataItemIdMap(InformationMap infoMap)
			throws ApplicationException {
		try {
			_dataItemMap = new HashMap();
			_dataItemIdMap = new HashMap();
			List dataItemList = infoMap.getObjects(false, DataItem.class);
			Iterator iter = dataItemList.iterator();
			while (iter.hasNext()) {
				DataItem dataItem = (DataItem) iter.next();
				_dataItemMap.put(dataItem.getLabel().trim().toUpperCase(), dataItem);
				_dataItemIdMap.put(dataItem.getID(), dataItem);
			}
		} catch (MetadataException me) {
			throw new ApplicationException(me);
		}
	}

   /**
    * Loads on first call; later calls return the cached list until invalidateCache runs.
    */
   synchronized List getDataPatterns(SID sid) throws ApplicationException {
		loadDataPatterns(sid);
		return _dpMap.getList();
	}

   /**
    * Builds once the DO list of visible patterns only and caches it. The second getDataPatterns
    * call returns immediately because loading is already done.
    */
   synchronized List getDataPatternsDO(SID sid) throws ApplicationException {
		if (_dpDOList == null && getDataPatterns(sid) != null) {
		 List dpDOList = new ArrayList();
		 Iterator iter = getDataPatterns(sid).iterator();
		 while (iter.hasNext()) {
			 DataPattern dp = (DataPattern) iter.next();
			 DataPatternDO dpDO = dp.getDataPatternDO();
			 if (dp.isVisible()) {
				 dpDOList.add(dpDO);
			 }
		 }
		 setDataPatternsDO(dpDOList);	
		}
		return _dpDOList;
	}
	
	void setDataPatternsDO(List dpDOList) {
		_dpDOList = dpDOList;
	}
	
	/**
	 * Passes a null SID, so it only works once data patterns are loaded; otherwise
	 * loadDataPatterns throws IllegalArgumentException.
	 */
	public DataPatternVar getDataPatternVar(String varInfoId) throws ApplicationException {
		return getDataPatternVar(null, varInfoId);
	}
	
   /**
    * Lookup order: the full map id; then the business-context surrogate key, after getBCCalcDP has
    * made sure that context's items are loaded; then the session surrogate key. For example, with
    * SID string S1, business context B1 and id M.x, the keys tried are "M.x", "B1M.x" and "S1M.x".
    */
   public synchronized DataPatternVar getDataPatternVar(SID sid, String varInfoId)
         throws ApplicationException {
      DataPatternVar rv;
      loadDataPatterns(sid);
      if (_varMap != null) {
         // Normalizes ids such as "x" or "Other.x" to this map's root form before any key is
         // built.
         varInfoId = buildFullDataItemID(sid, varInfoId);
         rv = (DataPatternVar)_varMap.get(varInfoId);
         if (null == rv) {
            String bcid = getBCID(sid, false);
            if (null != bcid) {
               getBCCalcDP(sid, bcid);
               rv = (DataPatternVar)_varMap.get(
                     createSurrogateKey(sid, bcid, varInfoId, CalcItemType.BUSINESS_CONTEXT));
            }
         }
         if (null == rv) {
               rv = (DataPatternVar)_varMap.get(
                     createSurrogateKey(sid, null, varInfoId, CalcItemType.SESSION));
            }
         return rv;
		} else {
			return null;
		}
	}

	/**
	 * Unlike getDataPatternVar, an unknown id is an error here, so null is returned only when
	 * _varMap itself is null.
	 */
	public VarInfoDO getVarInfoDO(SID sid, String varInfoId) throws ApplicationException {
		if (_varMap != null) {
			DataPatternVar dpVar = getDataPatternVar(sid, varInfoId);
			if (dpVar == null) {
				throw new ApplicationException("varInfoId is not found : " + varInfoId);
			}
			return dpVar.getVarInfoDO();
		} else {
			return null;
		}
	}

	/**
	 * Date variables default to the "Whole" date type and all others to "None", and the rule "Any"
	 * is used. The variable is found under the lock, but the value fetch runs without it.
	 */
	public VarDataDO getVarDataDO(String varInfoId, SID sid, String subjectId) throws ApplicationException {
	 VarDataDO varDataDO = null;
	 DataPatternVar dpVar = null;
	 synchronized (this) {
	   loadDataPatterns(sid);
		 dpVar = getDataPatternVar(sid, varInfoId);
	 }
		if (dpVar != null) {
			String dateType = "Date".equals(dpVar.getVarInfoDO().getType()) ? "Whole" : "None";
			return getVarDataDO(varInfoId, sid, dateType, subjectId, "Any");
		} else {
			return varDataDO;
		}
	}

  /**
   * The variable is resolved while holding the lock, but the data cache is queried without it, so
   * a slow fetch does not block other callers of this object.
   */
  public VarDataDO getVarDataDO(String varInfoID, SID sid, String dateType,
        String subjectID, String rule) throws ApplicationException {
    VarDataDO rv = null;
      DataPatternVar dpVar;
      synchronized (this) {
         loadDataPatterns(sid);
         dpVar = getDataPatternVar(sid, varInfoID);
      }
    if (null != dpVar) {
      MAInformationMapDataCache cache = getDataCache();
      rv = cache.getVarDataDO(sid, dpVar, dateType, subjectID, rule);
    }
    return rv;
  }
	
	public VarDataDO getDateVarDataDO(String varInfoId, SID sid, String dateType, String subjectId) throws ApplicationException {
		return getVarDataDO(varInfoId,sid,dateType, subjectId,"Any");
	}
	
	/**
	 * Always uses date type "None"; the force argument does not change the result.
	 */
	public VarDataDO getVarDataDO(String varInfoId, SID sid, String subjectId, String rule, boolean force) throws ApplicationException {
		return getVarDataDO(varInfoId,sid,"None", subjectId, rule);
	}
	
	/**
	 * Only the "Any" rule fetches data; any other rule yields an empty IntervalVarDataDO.
	 */
	public VarDataDO getDateVarDataDO(String varInfoId, SID sid, String dateType, String subjectId, String rule, boolean force) throws ApplicationException {
		if (rule.equalsIgnoreCase("Any")) {
			return getDateVarDataDO(varInfoId,sid,dateType, subjectId);
		} else {
			return new IntervalVarDataDO();
		}
	}
	
	/**
	 * Statistics are computed once per variable and stored on it. Locking the variable rather than
	 * this object lets different variables compute at the same time while preventing two queries
	 * for the same one.
	 */
	public VarStatData getVarStatData(String varInfoId,SID sid) throws ApplicationException {
		VarStatData varStatData = null;
		DataPatternVar dpVar = null;
		synchronized (this) {
			loadDataPatterns(sid);
			dpVar = getDataPatternVar(sid, varInfoId);
		}
		if (dpVar != null) {
			synchronized (dpVar) {
				varStatData = dpVar.getVarStatData();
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
	 * Server name and FQID are set during loading, so loading is forced first.
	 */
	public synchronized String getSasServerName(SID sid) throws ApplicationException {
		loadDataPatterns(sid);
		return _sasServerName;
	}

	public void setSasServerName(String sasServerName) {
		_sasServerName = sasServerName;
	}
	
	public String getBaseSasServerFQID(SID sid) throws ApplicationException {
      loadDataPatterns(sid);
		return _baseSasServerFQID;
	}
	
	public void setBaseSasServerFQID(String fqid) {
		_baseSasServerFQID = fqid;
	}
	
	public String getMATablesLibname() {
		return _maTablesLibname;
	}
	
	public String getMAMetaLibname() {
		return _maMetaLibname;
	}

	public List<SubjectDO> getSubjects() {
		return _subjectList;
	}

	/**
	 * Ids are upper-cased here because parseEA stores subject keys in upper case.
	 */
	public SubjectDO getSubject(String subjectId) {
		return (SubjectDO) _subjectMap.get(subjectId.toUpperCase());
	}

	/**
	 * The key is upper-cased to match the keys setupRules stores.
	 */
	public String getSubjectTableName(String subjectId) {
		return (String) getSubjectTableMap().get(subjectId.toUpperCase());
	}

	public SubjectDO getDefaultSubject() {
		return (SubjectDO) _subjectMap.get(_defaultSubjectId);
	}

	public String getDefaultSubjectId() {
		return _defaultSubjectId;
	}

	public void setDefaultSubjectId(String defaultSubjectId) {
		this._defaultSubjectId = defaultSubjectId;
	}

	private Map getSubjectTableMap() {
		return _subjectTableMap;
	}

	public boolean isCreateMetadataTable2() {
		return _isCreateMetadataTable2;
	}

	public void setIsCreateMetadataTable2(boolean isCreateMetadataTable2) {
		this._isCreateMetadataTable2 = isCreateMetadataTable2;
	}

	public int getMaxVariableColumnWidth() {
		return _maxVariableColumnWidth;
	}

	public void setMaxVariableColumnWidth(int maxVariableColumnWidth) {
		this._maxVariableColumnWidth = maxVariableColumnWidth;
	}

	public int getMaxValueColumnWidth() {
		return _maxValueColumnWidth;
	}

	public void setMaxValueColumnWidth(int maxValueColumnWidth) {
		this._maxValueColumnWidth = maxValueColumnWidth;
	}
		
	public int getMaxProcSummary() {
		return _maxProcSummary;
	}

	public void setMaxProcSummary(int maxProcSummary) {
		this._maxProcSummary = maxProcSummary;
	}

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
	
	public boolean isOldWayMapSql()
	{
		return _oldWayMapSql;
	}
	
	public void setOldWayMapSql(boolean oldWayMapSql)
	{
		this._oldWayMapSql = oldWayMapSql;
	}
	
	public void setPreserveRowsSpecified(boolean value) {
		_preserveRowsSpecified = value;
	}
	
	public boolean isPreserveRowsSpecified() {
		return _preserveRowsSpecified;
	}
	
	public boolean isPreserveRows() 
	{
		return _preserveRows;
	}

	public void setPreserveRows(boolean preserveRows) 
	{
		// Any explicit set also marks the value as specified.
		setPreserveRowsSpecified(true);
		this._preserveRows = preserveRows;
	}

   /**
    * Sets the maximum number of Data Item elements in a "where in" clause.
    * Values of zero or less are stored as 0.
    * @param maxItems max number of elements in a "where in" clause
    */
   public void setMaxItemsForInQuery(int maxItems) {
		_maxItemsForInQuery = (0 >= maxItems ? 0 : maxItems);
	}
   
   /**
    * Method to retrieve the number of Data Item elements in an where "in" clause.
    * @return max number of elements in a "where in" clause
    */
   public int getMaxItemsForInQuery() {
		return _maxItemsForInQuery;
	}
   
   public Boolean getUseFilteredTableExport(){
	   return _useFilteredTableExport;
   }
    
    public void setUseFilteredTableExport(Boolean value) {
     this._useFilteredTableExport = value;
   }
   
   public boolean isForbidProblemUploads() {
      return _forbidProblemUploads;
   }
   
   private void setForbidProblemUploads(boolean forbid) {
      _forbidProblemUploads = forbid;
   }
   
   public boolean isUseSPRefinement() {
      return _useSPRefinement;
   }
   
   private void setUseSPRefinement(boolean use) {
      _useSPRefinement = use;
   }
   
   public boolean isExtraBlankQueries() {
	  // Reads as false until parseEA or setupDatabaseDefaults has set the flag.
	  return (null == _extraBlankQueries ? false : _extraBlankQueries);
   }
   
   private void setExtraBlankQueries(boolean t) {
	  _extraBlankQueries = t;
   }
   
   public boolean isUseTableForCountStar() {
	  return _useTableForCountStar;
   }

   private void setUseTableForCountStar(boolean t) {
      _useTableForCountStar = t;
   }
   
   public boolean isUseJoinForSelectIn() {
      // The field starts null and is unboxed here, so this must only be called after parseEA or
      // setupDatabaseDefaults has set it.
      return _useJoinForSelectIn;
   }
   
   private void setUseJoinForSelectIn(boolean t) {
      _useJoinForSelectIn = t;
   }

	/**
	 * Wraps a new data selection on this object's own held information map under the given id.
	 */
	public MADataSelection createMADataSelection(String modelId) throws ApplicationException {
		try {
			DataSelection ds = DataSelectionFactory.newDataSelection(getInformationMap());
			ds.setID(modelId);
			return new MADataSelection(ds, getInformationMap());
		} catch (MetadataException me) {
			throw new ApplicationException(me);
		}
	}

	/**
	 * Same as above, but on a caller-supplied map and with the distinct-values query property set
	 * from the flag.
	 */
	public MADataSelection createMADataSelection(SID sid, String modelId, InformationMap infoMap, boolean distinct)
			throws ApplicationException {
		try {
			DataSelection ds = DataSelectionFactory.newDataSelection(infoMap);
			ds.setID(modelId);
			ds.setQueryProperty(BusinessQueryProperty.RETURN_DISTINCT_VALUES, distinct);
			return new MADataSelection(ds, infoMap);
		} catch (MetadataException me) {
			throw new ApplicationException(me);
		}
	}

	/**
	 * Uses the same trimming and upper-casing as setupDataItemIdMap, so lookup is
	 * case-insensitive.
	 */
	public DataItem getDataItemByName(String name) {
		return (DataItem) _dataItemMap.get(name.trim().toUpperCase());
	}

	public DataItem getDataItemById(String id) {
		return (DataItem) _dataItemIdMap.get(id);
	}

	/**
	 * Returns the SAS name of the first column's owning table, or null for calculated items, items
	 * without columns, or columns without a table.
	 */
	public String getTableNameByDataItem(DataItem dataItem) throws ApplicationException {
		try {
			String tableName = null;
			List cols = dataItem.getResources(QualifiedColumn.class, 65535);
			if (dataItem.isCalculatedItem() == false && cols != null && !cols.isEmpty()) {
				Column column = (Column) cols.get(0);
				if (column != null && column.getOwningTable() != null) {
					tableName = column.getOwningTable().getSasName();
				}
			}
			return tableName;
		} catch (MetadataException me) {
			throw new ApplicationException(me);
		}
	}

	/**
	 * Starts from the intra-model id, prefers the first column's SAS name for physical items, then
	 * turns the result into a valid SAS name.
	 */
	public static String getColumnNameByDataItem(DataItem dataItem) throws ApplicationException {
		try {
			String colName = dataItem.getIntraModelID();
			List cols = dataItem.getResources(QualifiedColumn.class, 65535);
			if (dataItem.isCalculatedItem() == false && cols != null && !cols.isEmpty()) {
				Column column = (Column) cols.get(0);
				if (column != null && column.getSasName() != null) {
					colName = column.getSasName();
				}
			}
			return MAUtil.createSasNameFrom(colName);
		} catch (MetadataException me) {
			throw new ApplicationException(me);
		}
	}
	
   /**
    * Returns at once when patterns are already loaded. Otherwise it rebuilds subjects, settings,
    * folders, variables, rules and names, then recreates calculated items against the map.
    */
   protected synchronized void loadDataPatterns(SID sid) throws ApplicationException {
      if (isDpLoaded() && _dpMap != null && _dpMap.getList() != null) {
         return;
      }
      // A null SID is accepted only on the early-return path above.
      if (null == sid) {
         throw new IllegalArgumentException("No SID passed!");
      }
      // The method is synchronized and reentrant, so a same-thread nested call could reach this
      // point; the flag turns that into an error rather than a second load.
      if (_isLoadingDataPatterns) {
         throw new ApplicationException("Infinite Recursion detected");
      }
   	// Check caches for contamination by a previous login.
      MASessionInterface session = MASessionHelper.getMASession(sid);
   	// Session caches built for another map URL are reset before anything here reads them.
   	sanityCheckCacheData(session);
   	
   	boolean returnToSession = false;
      InformationMap infoMap = null;
      try {
         _isLoadingDataPatterns = true;
         getLog().info("\nloadDataPatterns()-----Start to load data patterns.");
         // Keeps session calculated items in _varMap and keeps the data cache, but drops subjects,
         // folders and business-context items.
         invalidateCache(true, false);

         _dpMap  = new DataPatternMap();

         // DO NOT acquire an imap unless we need to.
         startTimer();
   		// Three sources: with no held map and the session's business context on another URL (or
   		// none), a private copy is loaded and _infoMap reset to null so this object does not keep
   		// it; with no held map otherwise, one is borrowed from the session pool and released in
   		// finally; else the held map is used.
   		if (null == _infoMap 
   		      && (session.getBusinessContext() == null 
   		      || !MAUtil.sanitizeInformationMapURL(session.getBusinessContext().getInformationMapUrl()).equals(getInformationMapUrl()))) 
   		{
            loadInformationMap(sid);
            infoMap = _infoMap;
            _infoMap = null;
   		}
            else if (null == _infoMap)
            {
               infoMap = session.getInformationMapPool().acquireInformationMap(this, false);
               returnToSession = true;
            }
         else {
            infoMap = _infoMap;
         }
         stopTimer("\nTime for getting infoMap " + getInformationMapUrl() + " : ");
         
         // Init mapRoot string for imap data item levels
         _mapRootString = infoMap.getID() + ".";
  
         // Setup Data Item to ID Maps
         setupDataItemIdMap(infoMap);
  
         // Check .maQuery file for overrides
         checkMAQuerySystemFile();
  
         // Must precede folder loading: MAFolder receives the default subject id that parseEA
         // sets.
         parseEA(infoMap);
  
         startTimer();
         
         try {
	         // Load DPs
	         if (infoMap.getRootMapFolder() != null) {
	            // Each root subfolder becomes one top-level data pattern keyed by its id.
	            List folders = infoMap.getRootMapFolder().getSubfolders();
	             Iterator it = folders.iterator();
	             while (it.hasNext()) {
	                 MapFolder iqFolder = (MapFolder)it.next();
	                 MAFolder maFolder = new MAFolder(iqFolder, getSid(), getDefaultSubjectId());
	                 DataPattern dp = maFolder.loadDataPattern(null);
	                 _dpMap.put(dp.getId(), dp);
	             }
	         }
         } catch(MetadataException me) {
         	throw new ApplicationException(me);
         }
         // Walks the tree to fill _varMap, which the following steps all iterate.
         setupDPList(); 
         // Needs the default subject, MAMeta libname and output variables, so it runs after
         // parsing and variable registration.
         setupSasServer(infoMap);
         
         setupRules(infoMap);
  
         // sanitize output names
         sanitizeOutputNames(infoMap);
         
         validateInfo(infoMap);  // Verify user set optimization variable, should be part of optimization setup but need imap to verify.
         
         // Marked loaded before calculated items are recreated, so their nested loadDataPatterns
         // calls return early instead of hitting the recursion guard.
         setDpLoaded(true);
         
         // use a copy of the master calculated item list to set up data pattern
         // information for any calculated items.
         reevaluateCalculatedItems(getSid(), infoMap);
  
         // Runs after recreation so recreated calculated items are frozen as well.
         markDataItemsImmutable();
         
         // setup defaults that require an imap...
         setupDatabaseDefaults(infoMap);
         
         stopTimer("\nTime for parsing extended attributes and resynchronizing: ");
         
         getLog().info("\nloadDataPatterns()-----Done with loading data patterns.");
      } finally {
         // On failure _dpLoaded stays false, so the next call reloads from scratch; a borrowed
         // pool map is always returned.
         _isLoadingDataPatterns = false;
         if (null != infoMap && returnToSession) {
            session.getInformationMapPool().releaseInformationMap(this, infoMap, false);
         }
      }
	}
   
   /**
    * For each variable with a UseInOptimization subject, checks that the subject exists
    * (case-insensitively) and is among the variable's valid subjects. Otherwise it logs the reason
    * and clears the setting, so later optimization lists skip it.
    */
   @SuppressWarnings("unchecked")
   private void validateInfo(InformationMap infoMap) throws ApplicationException {
	   // Validate user set optimization variable.
	   Iterator iter = this._varMap.values().iterator();
	   while (iter.hasNext()) {
		   DataPatternVar dpVar = (DataPatternVar)iter.next();
		   String subjectId = dpVar.getUseInOptimization();
		   if (subjectId != null) {
			   boolean isValidSubjectId = false;
			   Iterator subjectIter = this.getSubjects().iterator();
			   while (subjectIter.hasNext()) {
				   SubjectDO sdo = (SubjectDO)subjectIter.next();
				   if (sdo.getId().equalsIgnoreCase(subjectId)) {
					   isValidSubjectId = true;
					   break;
				   }
			   }
			   if (!isValidSubjectId) {
				   String msg = MessageFormat.format(
                     "UseInOptimization={0} at data item <{1}> is invalid because {2} is not a valid subject id in the map {3}.", 
                     subjectId, 
                     dpVar.getName(), 
                     subjectId, 
                     infoMap.getLabel());
				   getLog().error("\nError: " + msg);
				   dpVar.setUseInOptimization(null);
			   } else {
			   	// We have a valid subject Id make sure this variable is valid for this subject.
			   	boolean validOptimization = false;
			   	List validSubjectIdList = dpVar.getVarInfoDO().getValidSubjects();
			   	Iterator validIter = validSubjectIdList.iterator();
			   	while (validIter.hasNext()) {
			   		String validSubjectId = (String)validIter.next();
			   		if (validSubjectId.equalsIgnoreCase(subjectId)) {
			   			validOptimization = true;
			   			break;
			   		}
			   	}
			   	if (!validOptimization) {
			   		String folderName = dpVar.getDataPattern() != null ? dpVar.getDataPattern().getName() : "";
			   		String msg = MessageFormat.format(
                        "UseInOptimization={0} at data item <{1}> is not allowed because {2} is not within the valid subject list {3} for the folder {4} in the map {5}.",
                        subjectId,
                        dpVar.getName(),
                        subjectId,
                        validSubjectIdList.toString(),
                        folderName,
                        infoMap.getLabel());
					   getLog().error("\nError: " + msg);					   
					   dpVar.setUseInOptimization(null);
			   	}
			   }
		   }
	   }
   }
   
   /**
    * First maps each subject to the table of the first variable found whose UseInSubjectId
    * matches; _varMap is a HashMap, so with several matches the choice follows its iteration
    * order. Then assigns rules per valid subject for every non-calculated variable.
    */
   private void setupRules(InformationMap infoMap) throws ApplicationException {
      Iterator it = getSubjects().iterator();
      while (it.hasNext()) {
         SubjectDO sdo = (SubjectDO)it.next();
         String subjectId = sdo.getId();
         Iterator varIter = this._varMap.values().iterator();
         while (varIter.hasNext()) {
            DataPatternVar dpVar = (DataPatternVar)varIter.next();
            if (dpVar.getUseInSubjectId() != null
               && dpVar.getUseInSubjectId().equalsIgnoreCase(subjectId))
               {
               // The key is the subject id as stored, which parseEA upper-cased.
               getSubjectTableMap().put(subjectId, dpVar.getTableName());
               break;
            }
         }
      }
      
		// Basic rule, always applied to filter items.
		List anyList = new ArrayList();
		anyList.add("Any");
		
		// All Rules, apply to "all" standard but not calc items.
		List everyList = buildAllRules();
      it = _varMap.values().iterator();
      while (it.hasNext()) {
         DataPatternVar dpVar = (DataPatternVar)it.next();
         if (dpVar.getVarInfoDO().isCalculatedItem()) {
 	           continue;
         }
         Iterator it2 = dpVar.getVarInfoDO().getValidSubjects().iterator();
         while (it2.hasNext()) {
            String subjectId = (String)it2.next();
            // This lookup is case-sensitive, so a valid-subject id in other casing finds no table
            // and is logged as missing.
            String subjectTableName = (String)getSubjectTableMap().get(subjectId);
            if (subjectTableName == null) {
               String subjectString = (subjectId == null || subjectId.equals("")) ? "null" : subjectId;           
               getLog().error("The subject table for item " 
                                    + dpVar.getName() 
                                    + " and subject " 
                                    + subjectString
                                    + " is not found. "
                                    + SUBJECT_TABLE_NOT_FOUND);
            }
            // Filter items, variables with no known subject table, and variables on the subject's
            // own table get only "Any". For example, with subject table CUST, a variable from CUST
            // gets "Any", while one from TXN gets all five rules.
            if (dpVar.isFilterItem() || subjectTableName == null || subjectTableName.equalsIgnoreCase(dpVar.getTableName())) {
              dpVar.getVarInfoDO().setRules(subjectId, anyList);
            } else {
              dpVar.getVarInfoDO().setRules(subjectId, everyList);
            }
         }
      }
   }   

   /**
    * Returns a new list each call, so callers may keep or change their copy.
    */
   private static List<String> buildAllRules () {
		List<String> everyList = new ArrayList<String> ();
		everyList.add ("Any");
		everyList.add ("One");
		everyList.add ("MoreThanOne");
		everyList.add ("None");
		everyList.add ("All");
		
		return everyList;
   }
   
   /**
    * Requires a default subject that exists and a non-empty MAMeta libname. It then picks a data
    * item (the first output variable of the default subject, else any data item in the map) and
    * records its logical server's name and first served server identifier. Each missing piece is
    * logged and thrown as a UserException.
    */
   private void setupSasServer (InformationMap infoMap) throws ApplicationException {
	   DataItem dataItem = null;
	   if (getDefaultSubjectId() != null 
		    && getDefaultSubjectId().trim().length() != 0
		    && getDefaultSubject() != null) {
		   if (getMAMetaLibname() == null 
		    || getMAMetaLibname().trim().length() == 0) {
			   Serializable[] args = { infoMap.getLabel() };
			   UserException ue = new UserException(ErrorCode.MISSING_MAMETA, args);
				getLog().error(ErrorCodeHelper.getErrorMessage(ue));
			   throw ue;
		   }
		   // The first element is a top-in-subject variable when one exists, since
		   // getOutputVariableList puts those at the front.
		   List outVarsList = getOutputVariableList(getDefaultSubjectId());
		   Iterator iter = outVarsList.iterator();		  
		   if (iter.hasNext()) {		     
			   DataPatternVar dpVar = (DataPatternVar)iter.next();
			   dataItem = this.getDataItemById(dpVar.getId());        	  
 	     }       
		   if (dataItem == null) {
	     		// Fall back to grab any DataItem
	     		List dataItemList = infoMap.getObjects(false, DataItem.class);
	     		Iterator it = dataItemList.iterator();
	     		if (it.hasNext()) {
	     			dataItem = (DataItem)it.next();
	     		}
	     	}
		   if (dataItem != null) {
			   LogicalServerInterface logicalServer = getLogicalServer(dataItem);
			   if (logicalServer == null) {
				   Serializable[] args = { getInformationMapUrl() };
				   UserException ue = new UserException(ErrorCode.INFOMAP_LOGICAL_SERVER_ERROR, args);
				   getLog().error(ErrorCodeHelper.getErrorMessage(ue));
				   throw ue;
			   } else {
				   try {
					   String baseServerIdentifier = null;
					   // Only the first served server context is recorded as the base server.
					   List<ServerContextInterface> serverContexts = logicalServer.getServed();
					   if (null != serverContexts && !serverContexts.isEmpty()) {
						   baseServerIdentifier = (serverContexts.get(0)).getIdentifier();
					   }
					   setSasServerName(logicalServer.getName());
					   setBaseSasServerFQID(baseServerIdentifier);
					   getLog().info("\n-----Logical Server : " + _sasServerName + " - serves " + _baseSasServerFQID);
				   } catch(RemoteException re) {
				   	throw new ApplicationException(re);
				   } catch (ServiceException e ) {
						throw new ApplicationException(e);
					}
				  }
		   } else {
			   Serializable[] args = { getInformationMapUrl() };
			   UserException ue = new UserException(ErrorCode.INFOMAP_LOGICAL_SERVER_ERROR, args);
				getLog().error(ErrorCodeHelper.getErrorMessage(ue));
			   throw ue;
		   }
	   } else {
		   Serializable[] args = { infoMap.getLabel() };
		   UserException ue = new UserException(ErrorCode.MISSING_SUBJECT_DEFAULT, args);
			getLog().error(ErrorCodeHelper.getErrorMessage(ue));
		   throw ue;
	   }
   }

   /**
    * Follows the item's first qualified column to its owning table, treated as a DataSourceTable,
    * and that table's server.
    */
   private LogicalServerInterface getLogicalServer(DataItem dataItem) throws ApplicationException
   {
      try
      {
         List cols = dataItem.getResources(QualifiedColumn.class, 65535);
         Column firstColumn = (Column) cols.get(0);
         Table table = (Table) firstColumn.getOwningTable();
         DataSourceTable dataSource = (DataSourceTable) table;
         LogicalServerInterface logicalServer = dataSource.getServer().getLogicalServerInterface();

         return logicalServer;
      }
      catch (MetadataException me)
      {
         throw new ApplicationException(me);
      }
   }

	/**
	 * Every top-level entry must be a DataPattern. Patterns without their own metadata inherit the
	 * map-level value before their subtree is walked.
	 */
	private void setupDPList() throws ApplicationException {
      Iterator it = _dpMap.getList().iterator();
      while (it.hasNext()) {
         Object obj = it.next();
         if (!(obj instanceof DataPattern)) {
            throw new ApplicationException("Invalid object type in the data pattern list.");
         }
         if (getMetadata() != null && ((DataPattern)obj).getMetadata() == null) {
        	((DataPattern)obj).setMetadata(getMetadata());
         }
         setupDP((DataPattern)obj);
      }
   }

   /**
    * Recursively registers every variable in _varMap by plain id, passing folder metadata down. A
    * variable lacks its own metadata and inherits the folder's unless NoMetadata was specified and
    * either the folder's value is not "Values" or its VarInfoDO is flagged no-metadata. For
    * example, folder "Values" with a specified but false NoMetadata still inherits.
    */
   private void setupDP(DataPattern dp) throws ApplicationException {
   	if (dp == null || dp.getChildren() == null) {
   		return;
   	}
      Iterator it = dp.getChildren().iterator();
      while (it.hasNext()) {
         Object obj = it.next();
         if (obj instanceof DataPattern) {
         	if (dp.getMetadata() != null && ((DataPattern)obj).getMetadata() == null) {
            	((DataPattern)obj).setMetadata(dp.getMetadata());
             }
            setupDP((DataPattern)obj);
         } else if (obj instanceof DataPatternVar) {
            DataPatternVar dpVar = (DataPatternVar)obj;
            _varMap.put(dpVar.getId(), dpVar);
            if (dpVar.getMetadata() == null && dp.getMetadata() != null)
            {
               if (!(dpVar.isNoMetadataSpecified() 
                     && (!dp.getMetadata().equalsIgnoreCase("Values") 
                           || dpVar.getVarInfoDO().isNoMetadata()))) {
                  dpVar.setMetadata(dp.getMetadata());
               }
            }
         } else {
            throw new ApplicationException("Invalid object type in the data pattern.");
         }
      }
   }

	/**
	 * Warns about codes for unknown subjects. For each subject it checks the metadata table
	 * prefix, attaches relationships as light clones of the targets, and validates the subject
	 * code. Missing codes collect two problems each, thrown together at the end unless the allow
	 * system property is "true".
	 */
	private void setupSubjectRelationship(InformationMap infoMap)
			throws ApplicationException {
		ProblemReport problems = null;

		Iterator keys = this._subjectCodeMap.keySet().iterator();
		while (keys.hasNext()) {
			String subjectId = (String)keys.next();
			String code = (String)this._subjectCodeMap.get(subjectId);
			if (! this._subjectMap.containsKey(subjectId)) {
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
			String tablePrefix = (String) _metadataTablePrefixMap.get(sdo.getId());
			if (tablePrefix == null || tablePrefix.length() == 0) {
				StringBuffer buf = new StringBuffer();
				buf.append("MetadataTable_Prefix_");
				buf.append(sdo.getId());
				// The arguments are taken before the message suffix is appended, so the error
				// names just "MetadataTable_Prefix_<id>".
				Serializable[] args = { buf.toString(), infoMap.getLabel() };
				buf.append(" is missing in the information map ");
				buf.append(infoMap.getLabel());
				getLog().error(buf.toString());
				// A missing prefix is fatal only when metadata tables are to be created; otherwise
				// the null prefix is stored on the subject.
				if (isCreateMetadataTable()) {
					throw new UserException(
			ErrorCode.MISSING_METADATATABLE_PREFIX, args);
				}
			}
			sdo.setMetadataTablePrefix(tablePrefix);
			List itemList = (List) _subjectRelationshipMap.get(sdo.getId());
			if (itemList != null) {
				Iterator relationshipIter = itemList.iterator();
				while (relationshipIter.hasNext()) {
					SubjectRelationship sr = (SubjectRelationship) relationshipIter.next();
					if (sr != null) {
						SubjectDO sdo2 = (SubjectDO) _subjectMap.get(sr._subjectId);
						if (sdo2 != null) {
							sdo.addSubjectRelationship(sdo2.lightClone(), sr._relationship);
						}
					}
				}
			}
			
			Integer subjectCode = validateSubjectCodeValue(sdo.getId(), (String)_subjectCodeMap.get(sdo.getId()));
			// validateSubjectCodeValue already limits codes to one or two digits, so this check
			// narrows the range to 0 through 98; "99" is rejected here while "7" is accepted.
			if (subjectCode != null && subjectCode.intValue() >= 0 && subjectCode.intValue() < 99) {
				sdo.setCode(subjectCode);
			} else {
				StringBuffer buf = new StringBuffer();
				buf.append("Subject code is not specified for ");
				buf.append("Subject_Code_");
				buf.append(sdo.getId());
				getLog().error(buf.toString());					
				Serializable[] imapArgs = { getInformationMapUrl() };
				problems = ProblemReport.addProblem(new MAProblem(null, null, null, null, new UserException(ErrorCode.INVALID_INFORMATION_MAP, imapArgs)), problems);
				Serializable[] args = { "Subject_Code_" + sdo.getId() };
				problems = ProblemReport.addProblem(new MAProblem(null, null, null, null, new UserException(ErrorCode.MISSING_SUBJECT_CODE, args)), problems);
			}
		}

		if (problems != null && ! System.getProperty(ALLOW_MISSING_IMAP_ATTRIBUTES, "false").equals("true")) {
			throw new UserException(problems);
		}
	}
   
   /**
    * Decides the two engine-dependent flags only if the map did not set them. invalidateCache
    * resets only _extraBlankQueries, so after a reload this block may run for that flag alone.
    */
   private synchronized void setupDatabaseDefaults(InformationMap infoMap) throws ApplicationException
   {
	  if (null == _extraBlankQueries || null == _useJoinForSelectIn) {
		  List<SubjectDO> subjects = getSubjects();
		  if (subjects != null && !subjects.isEmpty()) {
			  Iterator<SubjectDO> iter = subjects.iterator();
			  while (iter.hasNext()) {
				  	String subjectId = iter.next().getId();
		  		 	List<DataPatternVar> varList = getOutputVariableList(subjectId);
		  		 	if (null == varList) {
		  		 		// Protect against NPE's
		  		 		continue;
		  		 	}
		  		 	MAInfoData infoData = null; 
		  		 	for (DataPatternVar dpVar : varList) {
		  		 		// For each subject in order, the first output variable that yields
		  		 		// MAInfoData supplies the engine name.
		  		 		if (null != (infoData = IQueryUtil.getMAInfoData(getSid(), subjectId, dpVar.getId(), infoMap))) {
		  		 			break;
		  		 		}
		  		 	}
		  		 	// The first subject with info data decides both flags; each flag is switched
		  		 	// on only for its one engine name and only when still unset.
		  		 	if (null != infoData) {
		  		 		if (null == _extraBlankQueries) {
		  		 			if (IQueryUtil.isEngineEqual(infoData.getEngine(), "NETEZZA")) {
		  		 				_extraBlankQueries = true;
		  		 			}
		  		 		}
		  		 		if (null == _useJoinForSelectIn) {
		  		 			if (IQueryUtil.isEngineEqual(infoData.getEngine(), "GREENPLM")) {
		  		 				_useJoinForSelectIn = true;
		  		 			}
		  		 		}
		  		 		break;
		  		 	}
			  }
		  }
		  // Anything still undecided ends as false, so both flags are non-null after loading.
		  if (null == _extraBlankQueries) {
			  _extraBlankQueries = Boolean.FALSE;
		  }
		  if (null == _useJoinForSelectIn) {
			  _useJoinForSelectIn = Boolean.FALSE;
		  }
	  }
   }
   
   /**
    * Reads each extended attribute except "entityKey", with trimmed names matched
    * case-insensitively and the attribute's default value taken as a String. Most settings map to
    * a setter, subject-related names fill the subject maps, and unknown names are logged.
    */
   private void parseEA(InformationMap infoMap) throws ApplicationException {
   	try {
         EntityInterface ent = infoMap.getExtendedAttributes();
         if (ent != null) {
            AttributeDescriptorInterface[] extAttrs = ent.getAttributeDescriptors();
            for (int i = 0; i < extAttrs.length; i++) {
				if (!extAttrs[i].getName().equals("entityKey")) {
					String name = extAttrs[i].getName().trim();										
					String value = (String)extAttrs[i].getDefault(); 				
					if (name.equalsIgnoreCase("Subject_Default")) {
						setDefaultSubjectId(value.toUpperCase());
					} else if (name.toUpperCase().startsWith("SUBJECT_ID_")) {
						String id = name.toUpperCase();
						SubjectDO subjectDO = new SubjectDO(id);
						subjectDO.setName(value);
						_subjectList.add(subjectDO);
						_subjectMap.put(id, subjectDO);
					} else if (
						name.toUpperCase().startsWith("From_Subject_ID_".toUpperCase())) {
						// For "From_Subject_ID_A_To_Subject_ID_B" the source is the text between
						// "From_" and the first "_To_" ("SUBJECT_ID_A") and the target is what
						// follows it ("SUBJECT_ID_B").
						int startFrom = "From_".length();
						int startTo = name.toUpperCase().indexOf("_To_".toUpperCase());
						String subjectIdFrom =
							name.substring(startFrom, startTo).toUpperCase();
						String subjectIdTo =
							name
								.substring(startTo + "_To_".length())
								.toUpperCase();
						SubjectRelationship relationship =
							new SubjectRelationship();
						relationship._subjectId = subjectIdTo;
						relationship._relationship = value;
						List itemList =
							(List) _subjectRelationshipMap.get(subjectIdFrom);
						if (itemList == null) {
							itemList = new ArrayList();
							_subjectRelationshipMap.put(
								subjectIdFrom,
								itemList);
						}
						itemList.add(relationship);
					} else if (
						name.toUpperCase().startsWith("MetadataTable_Prefix_".toUpperCase())) {
						// "MetadataTable_Prefix_Subject_ID_Cust" yields the key "SUBJECT_ID_CUST",
						// matching the subject id.
						String subjectId =
							name
								.substring("MetadataTable_Prefix_".length())
								.toUpperCase();
						_metadataTablePrefixMap.put(subjectId, value);
					} else if (name.equalsIgnoreCase("MATables")) {
						_maTablesLibname = value;
					} else if (name.equalsIgnoreCase("MAMeta")) {
						_maMetaLibname = value;
					} else if (
						name.equalsIgnoreCase("CreateMetadataTable2")) {
						setIsCreateMetadataTable2(
							value.equalsIgnoreCase("true"));
					} else if (
						name.equalsIgnoreCase("MaxVariableColumnWidth")) {
						// A non-integer value throws NumberFormatException, which is not caught
						// here, so loading fails for numeric attributes like this one.
						setMaxVariableColumnWidth(Integer.parseInt(value));
					} else if (
						name.equalsIgnoreCase("MaxValueColumnWidth")) {
						setMaxValueColumnWidth(Integer.parseInt(value));
					} else if (name.equalsIgnoreCase("Verbose")) {
						checkVerboseValue(value);
					} else if (name.equalsIgnoreCase("IdListSeparator")) {
						setIdListSeparator(value);
					} else if (name.equalsIgnoreCase("MetadataTable")) {
						checkMetadataTableValue(value);
					} else if (name.equalsIgnoreCase("count(*)")) {
						// Any value other than "false" enables count(*).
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
						setMetadata(IQueryUtil.validateMetadataAttr(infoMap.getLabel(), name, value));
                    } else if (name.equalsIgnoreCase("DiscreteSql")) {
                        setDiscreteSql(value);
					} else if (name.toUpperCase().startsWith("Subject_Code_Subject_ID_".toUpperCase())) {
						// Stripping "Subject_Code_" leaves the subject id, for example
						// "SUBJECT_ID_CUST", so codes line up with _subjectMap keys.
						String subjectId =
							name.substring("Subject_Code_".length()).trim().toUpperCase();
						_subjectCodeMap.put(subjectId, value);
					} else if(name.equalsIgnoreCase("MaxItemsForInQuery")) {
						setMaxItemsForInQuery(Integer.parseInt(value));
					} else if(name.equalsIgnoreCase("FilteredTableExport")){
						setUseFilteredTableExport(new Boolean(value.equalsIgnoreCase("true")));
               } else if (name.equalsIgnoreCase("ForbidProblemUploads")) {
      		   	setForbidProblemUploads(value.equalsIgnoreCase("true"));					
               } else if (name.equalsIgnoreCase("SPRefinementExport")) {
      		   	setUseSPRefinement(value.equalsIgnoreCase("true"));					
				} else if ("ExtraBlankQuery".equalsIgnoreCase(name)) {
					setExtraBlankQueries("true".equalsIgnoreCase(value));
				} else if ("UseJoinForSelectIn".equalsIgnoreCase(name)) {
					setUseJoinForSelectIn("true".equalsIgnoreCase(value));
				} else if ("UseTableForCountStar".equalsIgnoreCase(name)) {
					setUseTableForCountStar("true".equalsIgnoreCase(value));
		      } else if (name.charAt(0) != '_') {
                        // Unknown attributes are reported unless they start with '_'.
						getLog().warn("Warning: "
								+ name
			                  + " = "
							+ value
			                  + " is an unknown extended attribute in the map " + infoMap.getLabel());
					}
				}
			}

			// Both run only when the map has extended attributes, and only after all of them are
			// read, since they depend on the complete subject and code maps.
			checkVerbose(infoMap);
			setupSubjectRelationship(infoMap);
		}
      } catch (RemoteException re) {
      	throw new ApplicationException(re);
      }
   }
   
   /**
    * Turns runs of backslashes into "/", strips leading slashes, splits off the first segment as
    * the root tree, checks that the map exists, and returns the PathUrl string. For example,
    * "\Root\Sub" gives root tree "Root" and folder "Sub"; a single segment leaves the folder null.
    */
   public static String buildInformationMapUrl(SID sid, String repository, String folder, String infomapName) throws ApplicationException 
   {
      folder = (null == folder ? "" : folder.replaceAll("\\\\+", "/"));
      SessionContextInterface session = MASessionHelper.getMASession(sid).getSessionContext();
      String type = "BriefInformationMap";

      if (folder.length() > 0) {
         // kill all leading path slashes.
         int index;
         for (index = 0; index < folder.length() && folder.charAt(index) == '/'; index++) {
            
         }
         if (index > 0) {
            folder = folder.substring(index);
         }
      }
      
      int index = folder.indexOf('/');
      String rootTree;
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
         MetadataInterface metadata = iqService.getMetadataInterface(session, pathUrl);
      if (metadata == null) {
         throw new ApplicationException("The specified mapUrl " + pathUrl + " does not exist.");
      }
   } catch (Exception me) {
      // The not-found ApplicationException above passes through unchanged; other failures are
      // wrapped.
      throw MAInformationMap.wrapExceptionIfNecessary(me);
   }
   
   return pathUrl.toString() ;
	}   
   
   /**
    * Same existence check for an already complete URL string.
    */
   public static String buildInformationMapUrl(SID sid, String infomapUrl) throws ApplicationException 
   {
      SessionContextInterface session = MASessionHelper.getMASession(sid).getSessionContext();

      PathUrl pathUrl = new PathUrl(infomapUrl);

      try {
         IntelligentQueryMetadataServiceInterface iqService = IntelligentQueryMetadataServiceFactory.newService();
         MetadataInterface metadata = iqService.getMetadataInterface(session, pathUrl);
         if (metadata == null) {
            throw new ApplicationException("The specified mapUrl " + pathUrl + " does not exist.");
         }
      } catch (ApplicationException e) {
         throw e;
      } catch (Exception me) {
         throw MAInformationMap.wrapExceptionIfNecessary(me);
      }

      return pathUrl.toString() ;
   }   
   
   /**
    * Splits a URL into its parts without checking existence; the folder joins root tree and path,
    * for example root "R" and path "A/B" give "R/A/B".
    */
   public static MAInformationMapUrlDO getMAInformationMapUrlDO(SID sid, String infomapUrl) throws ApplicationException 
   {	   
	   PathUrl pathUrl = new PathUrl(infomapUrl);
	   MAInformationMapUrlDO infomapUrlDO = null;
		
      try {      
    	  String folder = (null == pathUrl.getPath() ? pathUrl.getRootTree()  : pathUrl.getRootTree()+"/"+pathUrl.getPath());    	  
    	  infomapUrlDO = new MAInformationMapUrlDO(infomapUrl,pathUrl.getRepository(), pathUrl.getRootTree(), folder,pathUrl.getName(), pathUrl.getType()); 	  
      } catch (Exception me) {
         throw MAInformationMap.wrapExceptionIfNecessary(me);
      }
      
      return infomapUrlDO ;
   }

	/**
	 * Each start resets the shared watch, so a timed call nested inside another timed section
	 * restarts the outer measurement.
	 */
	private void startTimer() {
		startTimer(_watch);
	}

	private void stopTimer(String title) {
		stopTimer(_watch, title);
	}
	
	private void startTimer(StopWatch watch) {
		watch.reset();
		watch.start();
	}

	private void stopTimer(StopWatch watch, String title) {
		watch.stop();
		getLog().info(title + watch.toString());
	}

	/**
	 * Returns a snapshot copy, so callers may change it freely.
	 */
	public List getVarList() {
		return null == _varMap ? null : new ArrayList(_varMap.values());
	}

   /**
    * An empty or null subject means the default subject. It collects variables whose
    * UseInSubjectId matches case-insensitively and puts top-in-subject ones first, each new one at
    * index 0. Non-empty results are cached and returned as the cached instance.
    */
   public synchronized List getOutputVariableList(String subjectId)
         throws ApplicationException {
      if (subjectId == null || subjectId.length() == 0) {
         subjectId = getDefaultSubjectId();
      }
      List varOutputList = (List) _varOutputMap.get(subjectId);
      if (varOutputList == null) {
         varOutputList = new ArrayList();
         Iterator it = _varMap.values().iterator();
         while (it.hasNext()) {
            DataPatternVar dpVar = (DataPatternVar) it.next();
            if (dpVar.getUseInSubjectId() != null
                  && dpVar.getUseInSubjectId().equalsIgnoreCase(subjectId)) {
               if (dpVar.isTopInSubjectId()) {
                  varOutputList.add(0, dpVar);
               } else {
                  varOutputList.add(dpVar);
               }
            }
         }
         if (!varOutputList.isEmpty()) {
            _varOutputMap.put(subjectId, varOutputList);
         }
      }
      return varOutputList;
   }

	/**
	 * Creates a fresh empty business model in this session with the selection's data locale and
	 * wraps a new selection on it.
	 */
	public DataSelection createNewDataSelection(DataSelection selection,
                                               String modelId)
			throws ApplicationException {
		try {
			IntelligentQueryMetadataServiceInterface iqService = getIQService();
			BusinessModel newBusinessModel =
				iqService.newInformationMap(getSessionContext(),
						selection.getDataLocale());
			DataSelection outDS =
				DataSelectionFactory.newDataSelection(newBusinessModel);
			outDS.setID(modelId);
			return outDS;
		} catch (MetadataException me) {
			throw new ApplicationException(me);
		}
	}

	/**
	 * The reference is both created and added to the model, so the caller can use it in result
	 * items at once.
	 */
	public static DataItemReference newDataItemReference(
		BusinessModel bm,
		DataItem baseItem)
		throws MetadataException {
		DataItemReference newDir = bm.newDataItemReference(baseItem);
		bm.addBusinessItem(newDir);
		return newDir;
	}

	public DataSelection wrapDataSourceFromSelection(
			DataSelection selection,
			String modelId,
			boolean distinct)
			throws ApplicationException {
		return wrapDataSourceFromSelection(selection, modelId, distinct, false,
				getInformationMap(), getIQService(), getSessionContext());
	}

   /**
    * Turns the selection into a relational-query data source in a new model. The first source
    * column becomes a category result (format "$char." for string expressions, else "best."), the
    * second uses its own SAS format unless isFirstOnly, and later columns end the loop. A count(*)
    * aggregate with result id COUNT1 is always appended.
    */
   public static DataSelection wrapDataSourceFromSelection(DataSelection selection,
			String modelId,
			boolean distinct,
			boolean isFirstOnly,
			InformationMap infoMap,
			IntelligentQueryMetadataServiceInterface iqService,
			SessionContextInterface session)
			throws ApplicationException {
		try {
			selection.setQueryProperty(BusinessQueryProperty.RETURN_DISTINCT_VALUES, Boolean.valueOf(distinct));
			BusinessModel newBusinessModel =
                iqService.newInformationMap(session, selection.getDataLocale());
			DataSourceRelationalQuery dataSourceFromSelection =
				newBusinessModel.newDataSourceRelationalQuery(selection);
			newBusinessModel.addDataSource(dataSourceFromSelection);
			DataSelection outDS =
				DataSelectionFactory.newDataSelection(newBusinessModel);
			outDS.setID(modelId);
			outDS.setQueryProperty(BusinessQueryProperty.RETURN_DISTINCT_VALUES, Boolean.valueOf(distinct));
			List columns = dataSourceFromSelection.getColumns();
			for (int index = 0; index < columns.size(); index++) {
				RootDataItem keyItem = newBusinessModel.newDataItem();
				Column column = (Column) columns.get(index);
				keyItem.setExpression(column);
				newBusinessModel.addBusinessItem(keyItem);
				if (index == 0) {
					DataItemReference dir =
						newDataItemReference(
							outDS.getBusinessModel(),
							keyItem);
					dir.setUsage(DataItemActionType.USAGE_CATEGORY);
					// 3 is the string expression type
					if (column.getExpressionType() == 3) {
						dir.setFormat("$char.");
					} else {
						dir.setFormat("best.");
					}
					outDS.addResultItem(dir, Role.COLUMN);
					if (isFirstOnly) {
						break;
					}
				} else if (index == 1) {
					DataItemReference dir =
						newDataItemReference(
							outDS.getBusinessModel(),
							keyItem);
					dir.setFormat(column.getSasFormat());
					dir.setUsage(DataItemActionType.USAGE_CATEGORY);
					outDS.addResultItem(dir, Role.COLUMN);
				} else {
					break;
				}
			}
			ResourceAwareStringExpression countStar =
				new ResourceAwareStringExpression(infoMap, "count(*)");
			RootDataItem countStarItem = outDS.newDataItem();
			countStarItem.setExpression(countStar);
			countStarItem.setUsage(DataItemActionType.USAGE_AGGREGATE);
			countStarItem.setResultSetID("COUNT1");
			outDS.addBusinessItem(countStarItem);
			outDS.addResultItem(countStarItem, Role.COLUMN);
			return outDS;
		} catch (MetadataException me) {
			throw new ApplicationException(me);
		}
	}

	public DataSelection wrapDataSourceFromSelection2(
			DataSelection selection,
			String modelId,
			boolean distinct)
			throws ApplicationException {
		return wrapDataSourceFromSelection2(selection, modelId, distinct, false,
				getInformationMap(), getIQService(), getSessionContext());
	}

   /**
    * Variant keeping only the first source column, with its own SAS format and, when present, its
    * SAS name as result set id, followed by the same COUNT1 aggregate.
    */
   public static DataSelection wrapDataSourceFromSelection2(DataSelection selection,
			String modelId,
			boolean distinct,
			boolean isFirstOnly,
			InformationMap infoMap,
			IntelligentQueryMetadataServiceInterface iqService,
			SessionContextInterface session)
			throws ApplicationException {
		try {
			selection.setQueryProperty(BusinessQueryProperty.RETURN_DISTINCT_VALUES, Boolean.valueOf(distinct));
			BusinessModel newBusinessModel =
                iqService.newInformationMap(session, selection.getDataLocale());
			DataSourceRelationalQuery dataSourceFromSelection =
				newBusinessModel.newDataSourceRelationalQuery(selection);
			newBusinessModel.addDataSource(dataSourceFromSelection);
			DataSelection outDS =
				DataSelectionFactory.newDataSelection(newBusinessModel);
			outDS.setID(modelId);
			List columns = dataSourceFromSelection.getColumns();
			for (int index = 0; index < columns.size(); index++) {
				RootDataItem keyItem = newBusinessModel.newDataItem();
				Column column = (Column) columns.get(index);
				keyItem.setExpression(column);
				newBusinessModel.addBusinessItem(keyItem);
				if (index == 0) {
					DataItemReference dir =
						newDataItemReference(
							outDS.getBusinessModel(),
							keyItem);
					dir.setFormat(column.getSasFormat());
					dir.setUsage(DataItemActionType.USAGE_CATEGORY);
					if( column.getSasName() != null) {
                  dir.setResultSetID(column.getSasName());
					}
					outDS.addResultItem(dir, Role.COLUMN);
					if (isFirstOnly) {
						break;
					}
				} else {
					break;
				}
			}
			ResourceAwareStringExpression countStar =
				new ResourceAwareStringExpression(infoMap, "count(*)");
			RootDataItem countStarItem = outDS.newDataItem();
			countStarItem.setExpression(countStar);
			countStarItem.setUsage(DataItemActionType.USAGE_AGGREGATE);
			countStarItem.setResultSetID("COUNT1");
			outDS.addBusinessItem(countStarItem);
			outDS.addResultItem(countStarItem, Role.COLUMN);
			outDS.setQueryProperty(BusinessQueryProperty.RETURN_DISTINCT_VALUES, Boolean.valueOf(distinct));
			return outDS;
		} catch (MetadataException me) {
			throw new ApplicationException(me);
		}
	}

	public boolean isVerbose() {
		return _verbose;
	}

	public void setVerbose(boolean verbose) {
		this._verbose = verbose;
	}

	public boolean isVerboseDone() {
		return _verboseDone;
	}

	public void setVerboseDone(boolean verboseDone) {
		this._verboseDone = verboseDone;
	}

	/**
	 * Prints the verbose map description at most once. When no map is held, the given one is
	 * referenced only during the call and reset in finally; failures are ignored.
	 */
	private void checkVerbose(InformationMap infoMap) {
       try {
           if (this.isVerbose() && !this.isVerboseDone()) {
               boolean resetInfoMap = null == this._infoMap;
               try {
            	   if (resetInfoMap) {
                	   // Adding a reference here so VerboseInformationMap can acquire the imap.
            		   this._infoMap = infoMap;
            	   }
                   VerboseInformationMap verboseImap = new VerboseInformationMap(this.getSid(), this);
                   getLog().info(verboseImap.navigateText());
                   this.setVerboseDone(true);
               } finally {
            	   if (resetInfoMap) {
                	   // remove our ref to the information map.
            		   this._infoMap = null;
            	   }
               }
           }
       } catch (ApplicationException ax) {
    	   // Verbose output is optional; failures are ignored.
       }
   }
	public boolean isMetadataTableByStoredProcess() {
		return _metadataTableByStoredProcess;
	}
	
	/**
	 * Any explicit choice also marks the setting as specified.
	 */
	public void setMetadataTableByStoredProcess(boolean value) {
		this._metadataTableByStoredProcess = value;
		setMetadataTableSpecified(true);
	}

	public void setMetadataTableSpecified(boolean value) {
		_metadataTableSpecified = value;
	}

	public boolean isMetadataTableSpecified() {
		return _metadataTableSpecified;
	}
	
	public String getIdListSeparator() {
		return _idListSeparator;
	}
	
	public void setIdListSeparator(String idListSeparator) {
		this._idListSeparator = idListSeparator;
	}

	public boolean isCountStar() {
		return _countStar;
	}

	public void setCountStar(boolean countStar) {
		this._countStar = countStar;
	}
	
	/**
	 * Reads the optional home-directory properties file and applies each recognized key. Any
	 * exception, such as an unreadable file, is logged only at debug level, so the defaults
	 * silently stay in force.
	 */
	private void checkMAQuerySystemFile() {
		try {
			File maqueryFile = new File(MAQUERY_FILE);
			if (maqueryFile.exists()) {
				getLog().info(MAQUERY_FILE + " exists.");
				FileInputStream fileInputStream = new FileInputStream(maqueryFile);
				Properties props = new Properties();
				try {
					props.load(fileInputStream);
				} finally {
					fileInputStream.close();
				}
				String verboseProp = props.getProperty(INFOMAP_VERBOSE_PROP);
				getLog().info(INFOMAP_VERBOSE_PROP + " = " + verboseProp);
				// The Verbose and MetadataTable checkers accept null themselves; the remaining
				// keys are applied only when non-empty.
				checkVerboseValue(verboseProp);
				String metaProp = props.getProperty(METADATA_TABLE_PROP);
				getLog().info(METADATA_TABLE_PROP + " = " + metaProp);
				checkMetadataTableValue(metaProp);
				String noSubqueryProp = props.getProperty(NOSUBQUERY_PROP);
				getLog().info(NOSUBQUERY_PROP + " = " + noSubqueryProp);
				if (noSubqueryProp != null && noSubqueryProp.length() > 0) {
				   checkNoSubqueryValue(noSubqueryProp);
				}
				String clearCacheOnErrorProp = props.getProperty(CLEAR_CACHE_ON_ERROR_PROP);
				getLog().info(CLEAR_CACHE_ON_ERROR_PROP + " = " + clearCacheOnErrorProp);
            if (clearCacheOnErrorProp != null && clearCacheOnErrorProp.length() > 0) {
               checkClearCacheOnErrorValue(clearCacheOnErrorProp);
            }
				String preserveRowsProp = props.getProperty(PRESERVE_ROWS_PROP);
				getLog().info(PRESERVE_ROWS_PROP + " = " + preserveRowsProp);
            if (preserveRowsProp != null && preserveRowsProp.length() > 0) {
               checkPreserveRowsValue(preserveRowsProp);
            }
            String discreteSqlProp = props.getProperty(DISCRETESQL_PROP);
            getLog().info(DISCRETESQL_PROP+ " = " + discreteSqlProp);
            if (discreteSqlProp != null && discreteSqlProp.length() > 0) {
               setDiscreteSql(discreteSqlProp);
            }
			} else {
				getLog().debug(MAQUERY_FILE + " does not exist.");
			}
		} catch (Exception e) {
			int MAINT_DEBUGLEVEL = Log.DEBUGLEVEL_HIGH;
			if (getLog().isDebugEnabled(MAINT_DEBUGLEVEL)) {
				getLog().debug(MAINT_DEBUGLEVEL, "Unable to check for " + MAQUERY_FILE, e);
			} else {
				getLog().debug("Unable to check for " + MAQUERY_FILE + " due to an exception.  Increase DEBUG level to " + MAINT_DEBUGLEVEL + " for more details.");
			}
		}
	}

	/**
	 * Only "true", "yes" or "on" (any case) switch verbose on; nothing here switches it off.
	 */
	private void checkVerboseValue(String value) {
		if (value != null && (value.equalsIgnoreCase("true")
				|| value.equalsIgnoreCase("yes") || value.equalsIgnoreCase("on"))) {
			setVerbose(true);
		}
	}

	/**
	 * "Iquery" selects the non-stored-process path and "StoredProcess" the stored-process path;
	 * other values leave the setting unchanged.
	 */
	private void checkMetadataTableValue(String value) {
		if (value == null) {
			return;
		} 
		if (value.equalsIgnoreCase("Iquery")) {
			setMetadataTableByStoredProcess(false);
		} else if (value.equalsIgnoreCase("StoredProcess")) {
			setMetadataTableByStoredProcess(true);
		}
	}

	/**
	 * Accepts true/yes/on and false/no/off in any case; other values change nothing, and both
	 * accepted forms mark the setting as specified.
	 */
	private void checkNoSubqueryValue(String value) {
		if (value != null && (value.equalsIgnoreCase("true")
				|| value.equalsIgnoreCase("yes") || value.equalsIgnoreCase("on"))) {
			setNoSubquery(true);
		} else if (value != null && (value.equalsIgnoreCase("false")
				|| value.equalsIgnoreCase("no") || value.equalsIgnoreCase("off"))) {
			setNoSubquery(false);
		}
	}

   private void checkClearCacheOnErrorValue(String value) {
      if (value != null && (value.equalsIgnoreCase("true")
            || value.equalsIgnoreCase("yes") || value.equalsIgnoreCase("on"))) {
         setClearCacheOnError(true);
      } else if (value != null && (value.equalsIgnoreCase("false")
            || value.equalsIgnoreCase("no") || value.equalsIgnoreCase("off"))) {
         setClearCacheOnError(false);
      }
   }
   
   private void checkPreserveRowsValue(String value) {
      if (value != null && (value.equalsIgnoreCase("true")
            || value.equalsIgnoreCase("yes") || value.equalsIgnoreCase("on"))) {
         setPreserveRows(true);
      } else if (value != null && (value.equalsIgnoreCase("false")
            || value.equalsIgnoreCase("no") || value.equalsIgnoreCase("off"))) {
         setPreserveRows(false);
      }
   }
   

	private void setNoSubquerySpecified(boolean value) {
		_noSubquerySpecified = value;
	}

	public boolean isNoSubquerySpecified() {
		return _noSubquerySpecified;
	}

	private void setNoSubquery(boolean value) {
		setNoSubquerySpecified(true);
		_noSubquery = value;
	}
   
	public boolean isNoSubquery() {
		return _noSubquery;
	}

   /**
    * Sets whether the cache should be cleared after an error.
    * @param value boolean to initialize clear cache on error
    */
   public void setClearCacheOnError(boolean value) {
      _clearCacheOnError = value;
   }

   /**
    * Accessor method to determine whether or not the software should clear the cache after an error.
    * @return boolean state of clear cache on error
    */
   public boolean isClearCacheOnError() {
      return _clearCacheOnError;
   }
   
   public void setMetadata(String value) {
      _metadata = value;
   }
   
   public String getMetadata() {
      return _metadata;
   }
   
   public void setDiscreteSql(String value){
      _discreteSql = value;
   }

   public String getDiscreteSql() {
      return _discreteSql;
   }
   
   /**
    * Clones every calculated item visible to the session (business context plus session folders)
    * and attaches them to the map as a listener. This lets unSyncCalculatedItems later remove
    * exactly these items, and the map is then given each of them.
    */
   synchronized void syncUpCalculatedItems(SID sid, InformationMap informationMap) 
         throws ApplicationException {
      List<CalculatedItemDO> calculatedItems = getCalculatedItems(sid);
      StoredCalculatedItems storedItems = new StoredCalculatedItems(calculatedItems);
      informationMap.addListener(storedItems);
      syncUpCalculatedItems(sid, informationMap, calculatedItems);
   }
   
   /**
    * Items are created with createFlag false, so they are added only to the given map and neither
    * _varMap nor any folder changes. A failing item is skipped; failures are collected only when
    * debug logging is on.
    */
   synchronized void syncUpCalculatedItems(SID sid, 
                                           InformationMap informationMap, 
                                           List<CalculatedItemDO> sortedItems)
         throws ApplicationException {
      if (null == sortedItems || sortedItems.isEmpty()) {
         return;
      }
      List<CalculatedItemDO> corruptItems = null;
      for (CalculatedItemDO cItem : sortedItems) {
         if (null == cItem) {
            continue;
         }
         try {
            createCalculatedItem(sid, informationMap, cItem, "", false, false, CalcItemType.SESSION);
         } catch (ApplicationException e) {
            if (getLog().isDebugEnabled()) {
               if (null == corruptItems) {
                  corruptItems = new ArrayList<CalculatedItemDO>();
               }
               corruptItems.add(cItem);
               getLog().debug(Log.DEBUGLEVEL_HIGH.intValue(), "Unable to sync up calculated item (continuing anyway): ", e);
            }
         }
      }
      if (null != corruptItems) {
         StringBuilder builder = new StringBuilder(1024);
         // The hint about raising the debug level is added only when the current level is below
         // the high level.
         if (Log.getDebugMessageLevel().intValue() < Log.DEBUGLEVEL_HIGH.intValue()) {
            builder.append("Increase debug logging in SMC to ");
            builder.append(Log.DEBUGLEVEL_HIGH);
            builder.append(" for full details.  ");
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
    * Removes only the first StoredCalculatedItems listener found and then deletes its items from
    * the map; a map without one is left untouched.
    */
   synchronized void unSyncCalculatedItems(SID sid, InformationMap informationMap) 
         throws ApplicationException {
      StoredCalculatedItems storedItems = null;
      List listeners = informationMap.getListeners();
      for (Object o : listeners) {
         if (o instanceof StoredCalculatedItems) {
            storedItems = (StoredCalculatedItems)o;
            informationMap.removeListener(storedItems);
            break;
         }
      }
      if (null == storedItems) {
         return;
      }
      unSyncCalculatedItems(sid, informationMap, storedItems.getStoredItems());
   }

   /**
    * Each item is looked up by qualified id; a metadata error on one item is logged and the rest
    * are still removed.
    */
   void unSyncCalculatedItems(SID sid, 
                              InformationMap informationMap, 
                              List<CalculatedItemDO> cItems)
         throws ApplicationException {
      if (null == cItems || cItems.isEmpty()) {
         return;
      }
      for (CalculatedItemDO item : cItems) {
         if (null == item) {
            continue;
         }
         try {
            DataItem dItem = IQueryUtil.getDataItemByName(informationMap, 
                                                          item.getQualifiedId(), 
                                                          true);
            if (dItem != null) {
               informationMap.removeBusinessItem(dItem);
            }
         } catch (MetadataException e) {
            getLog().warn("Unable to un-sync calculated item: " + item.getQualifiedId(), e);
         }
      }
   }
   
   /**
    * Recreates the cached business context and session calculated items
    * against the given information map.
    * @param currentSid
    * @param infoMap
    * @throws ApplicationException
    */
   synchronized void reevaluateCalculatedItems(SID currentSid, InformationMap infoMap) 
         throws ApplicationException {
      if (null == _dpCalcMap && null == _dpCalcMapByBCID) {
         return;
      }
      
      // Sessions that no longer exist are dropped first so their items are not recreated.
      auditMap();
      
      if (null != _dpCalcMapByBCID) {
         // Clones are taken before anything is deleted because deleteAllCalculatedItems removes
         // the business-context entry that createCalculatedItems then refills. Reasons-not-valid
         // are cleared so validity is worked out afresh.
         Map<String, List<CalculatedItemDO>> itemsByBCID = new HashMap<String, List<CalculatedItemDO>>();
         try {
            for (Map.Entry<String, CalcItemsByID> entry : _dpCalcMapByBCID.entrySet()) {
               if (null == entry.getValue()) {
                  itemsByBCID.put(entry.getKey(), null);
               } else {
                  List<CalculatedItemDO> clonedItems = new ArrayList<CalculatedItemDO>(entry.getValue().size());
                  for (CalculatedItemDO cItem : entry.getValue().values()) {
                     CalculatedItemDO newItem = (CalculatedItemDO)cItem.clone();
                     newItem.setReasonsNotValid(null);
                     clonedItems.add(newItem);
                  }
                  itemsByBCID.put(entry.getKey(), clonedItems);
               }
            }
         } catch (java.lang.CloneNotSupportedException e) {
            throw new CodingException(e);
         }
         // All business-context items are recreated under currentSid; a failure for one context is
         // logged and the others continue.
         for (Map.Entry<String, List<CalculatedItemDO>> entry : itemsByBCID.entrySet()) {
            String bcid = entry.getKey();
            List<CalculatedItemDO> calcItems = entry.getValue();
            try {
               deleteAllCalculatedItems(currentSid, bcid, CalcItemType.BUSINESS_CONTEXT);
               createCalculatedItems(currentSid, calcItems, bcid, infoMap, CalcItemType.BUSINESS_CONTEXT);
            } catch (Exception e) {
               getLog().error("Problem re-evaluating calculated items for BCID[" + bcid + "]", e);
            }
         }
      }
      
      if (null == _dpCalcMap) {
         return;
      }
      
      // A copy is iterated, because deleting and re-creating the items changes _dpCalcMap.
      for (Map.Entry<SID, CalcItemsByFlowID> sidEntry : new ArrayList<Map.Entry<SID, CalcItemsByFlowID>>(_dpCalcMap.entrySet())) {
         SID sid = sidEntry.getKey();
         CalcItemsByFlowID calcMap = _dpCalcMap.get(sid);
         
         if (null == calcMap) {
            return;
         }
         Map<String, List<CalculatedItemDO>> itemsToRecreate = new HashMap<String, List<CalculatedItemDO>>();
         for (Map.Entry<String, DataPattern> entry : calcMap.entrySet()) {
            String flowID = entry.getKey();
            // Placeholder items are neither collected nor deleted here, so they stay as they are.
            if ("_ID_MISSING_ITEMS".equals(flowID)) {
               continue;
            }
            DataPattern dpCalc = entry.getValue();
            if (null == dpCalc || dpCalc.getChildren() == null) {
               continue;
            }

            List<DataPatternVar> dpVars = dpCalc.getChildren();
            if (null == dpVars || dpVars.isEmpty()) {
               continue;
            }
            List<CalculatedItemDO> calcItems = new ArrayList<CalculatedItemDO>(dpVars.size());
            // Collect clones of the items within the calculated item folder.
            for (DataPatternVar calcVar : dpVars) {
               if (null == calcVar || null == calcVar.getCalculatedItemDO()) {
                  continue;
               }
               try {
            	   CalculatedItemDO calcDO = (CalculatedItemDO)calcVar.getCalculatedItemDO().clone();
                  calcDO.setReasonsNotValid(null);
                  calcItems.add(calcDO);
               } catch (java.lang.CloneNotSupportedException e) {
                  throw new CodingException(e);
               }
            }
            itemsToRecreate.put(flowID, calcItems);
         }

         // Now process the collected items.
         for (Map.Entry<String, List<CalculatedItemDO>> entry : itemsToRecreate.entrySet()) {
            String flowID = entry.getKey();
            List<CalculatedItemDO> calcItems = entry.getValue();
            try {
               // Old items are removed and pruned first so the recreated items do not collide with
               // their earlier vars under the same surrogate keys.
               deleteAllCalculatedItems(sid, flowID, CalcItemType.SESSION);
               createCalculatedItems(sid, calcItems, flowID, infoMap);
            } catch (Exception e) {
               getLog().error("Problem re-evaluating calculated items for FlowID[" + flowID + "]", e);
            }
         }
      }
   }

   /**
    * Creates session calculated items using an information map from the session pool.
    * @param sid
    * @param calculatedItemDOs
    * @param flowID
    * @return
    * @throws ApplicationException
    */
	public synchronized List createCalculatedItems(SID sid, List calculatedItemDOs, String flowID) throws ApplicationException {
	   // The pooled map is returned in finally, even when creation throws.
	   MASessionInterface session = MASessionHelper.getMASession(sid);
		InformationMap infoMap = null;
		try {
         infoMap = session.getInformationMapPool().acquireInformationMap(this);
			return createCalculatedItems(sid, calculatedItemDOs, flowID, infoMap);
		} finally {
			if (null != infoMap) {
            session.getInformationMapPool().releaseInformationMap(this, infoMap);
			}
		}
	}

   /**
    * Creates session calculated items in the given information map.
    * @param sid
    * @param calculatedItemDOs
    * @param flowID
    * @param infoMap
    * @return
    * @throws ApplicationException
    */
	public List createCalculatedItems (SID sid, 
	                                   List<CalculatedItemDO> calculatedItemDOs, 
	                                   String flowID,
		   					                 InformationMap infoMap)
		   						throws ApplicationException
    {
	   return createCalculatedItems(sid, calculatedItemDOs, flowID, infoMap, CalcItemType.SESSION);
   }
   
	/**
	 * Stores a list of calculated items in the user session.  By encompassing all items at
	 * once, reevaluation of the calculated item DataPatternVars will occur once for the 
	 * entire list.
	 * 
	 * @param sid 
	 * @param inputItemDOs
	 * @param containerID
	 * @param infoMap
	 * @param containerType
	 * @return
	 * @throws ApplicationException
	 */
	public synchronized List createCalculatedItems(SID sid, 
	                                               List<CalculatedItemDO> inputItemDOs, 
	                                               String containerID,
		   		                                     InformationMap infoMap, 
		   		                                     CalcItemType containerType)
		   						throws ApplicationException
    {
	   // A null list yields null, not an empty list.
	   if (null == infoMap) {
		   throw new IllegalArgumentException("null infoMap");
	   }
	   if (null == inputItemDOs) {
		   return null;
	   }
	   // Sorting a copy leaves the caller's list untouched, and its order is still used for the
	   // result.
	   List<CalculatedItemDO> calculatedItemDOs = new ArrayList<CalculatedItemDO>(inputItemDOs);
	   // Gotta process these in order to avoid breaking linkages.
	   Collections.sort(calculatedItemDOs, 
	         new CalculatedItemUtil.ListComparator(calculatedItemDOs));
	   
	   List<CalculatedItemDO> badItems = new ArrayList<CalculatedItemDO>(calculatedItemDOs.size());
      HashMap<CalculatedItemDO, VarInfoDO> itemVarDOMap = new HashMap<CalculatedItemDO, VarInfoDO>(
    		  	calculatedItemDOs.size());
      // The first pass does not force, so any item with an unresolvable reference lands in
      // badItems instead of the map.
      for (CalculatedItemDO cItem : calculatedItemDOs) {
    	  try {
    		  VarInfoDO viDO = createCalculatedItem(
    				  sid, infoMap, cItem, containerID, true, false, containerType);
    		  itemVarDOMap.put(cItem, viDO);
    	  } catch (ApplicationException e) {
    		  badItems.add(cItem);
    	  }
      }
	   // The second pass forces creation with a placeholder expression, so failed items still
	   // appear and are flagged CALCITEM_FAILED_CREATION; a failure here propagates.
	   if (null != badItems && !badItems.isEmpty()) {
	      // now throw in the bad items, so the UI can display them
		   for (CalculatedItemDO cItem : badItems) {
	    	  VarInfoDO viDO = createCalculatedItem(
	    	  		sid, infoMap, cItem, containerID, true, true, containerType);
	    	  viDO.addReasonInvalid(VarInfoDO.Reason.CALCITEM_FAILED_CREATION);
	    	  itemVarDOMap.put(cItem, viDO);
	      }
	   }
	   // Results follow the caller's original order. For example, input [c, a] sorted to [a, c]
	   // still returns [info(c), info(a)].
	   List rv = new ArrayList(inputItemDOs.size());
	   Iterator<CalculatedItemDO> iter = inputItemDOs.iterator();
	   while (iter.hasNext()) {
		   rv.add(itemVarDOMap.get(iter.next()));
	   }
      return rv;
   }

	/**
    * Creates a single Calculated Item.  Note that the addition of more than one
    * calculated item via this method may cause spurious errors.
    * @param sid
    * @param calculatedItemDO
    * @param flowID
    * @return
    * @throws ApplicationException
    */
	public VarInfoDO createCalculatedItem(SID sid, 
                                         CalculatedItemDO calculatedItemDO, 
                                         String flowID)
			throws ApplicationException
    {
	   // Borrows a pooled map for one forced-off, creating call and returns it in finally.
	   MASessionInterface session = MASessionHelper.getMASession(sid);
		InformationMap infoMap = null;
      VarInfoDO rv = null;
		try {
         infoMap = session.getInformationMapPool().acquireInformationMap(this);
         rv = createCalculatedItem(sid, infoMap, calculatedItemDO, flowID, true, false, CalcItemType.SESSION);
		} finally {
			if (null != infoMap) {
            session.getInformationMapPool().releaseInformationMap(this, infoMap);
			}
		}
      return rv;
	}
	
	/**
	 * Used to create a single session based calculated item, or an info/metadata map based item.
	 * 
    * @param sid
    * @param informationMap
    * @param calculatedItemDO
    * @param containerID
    * @param createFlag
    * @param force
    * @param containerType
    * @return
    * @throws ApplicationException
    */
	public synchronized VarInfoDO createCalculatedItem(SID sid,
                                                      InformationMap informationMap,
                                                      CalculatedItemDO calculatedItemDO, 
                                                      String containerID,
                                                      boolean createFlag,
                                                      boolean force,
                                                      CalcItemType containerType)
         throws ApplicationException {
      // Derives expression type and VarInfoDO attributes from the item type: 0 gives char/nominal
      // (3); 1 gives date (4, default "Date9."); 2 gives timestamp (6, default "DateTime20."); 3
      // gives numeric nominal; 5 gives boolean binary with "Values" metadata; 6 copies a wrapped
      // item; anything else is numeric interval (2).
      try {
         String varType = "Numeric";
         String subType = "None";
         String level = "Interval";
         String metadata = "None";
         boolean noMetadata = true;
         String sasformat = calculatedItemDO.getSasFormat();
         // Expression types: 2 numeric, 3 string, 4 date, 6 datetime.
         int type = 2;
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
            level = "Nominal";
            break;
         case 5:
            varType = "Numeric";
            subType = "Boolean";
            level = "Binary";
            metadata = "Values";
            noMetadata = false;
            break;
         case 6:
            // Pass-through item: the expression is the id of the wrapped item.
            try {
               // A clone is used so the caller's item is not modified, and the clone is what gets
               // stored on the var.
               calculatedItemDO = (CalculatedItemDO)calculatedItemDO.clone();
               String itemId = calculatedItemDO.getExpression();
               // The wrapped item must be a known variable and a business item in this map; its
               // type, subtype, level and format are copied.
               VarInfoDO targetDO = getVarInfoDO(sid, calculatedItemDO.getExpression());
               if (null == targetDO) {
                  throw new IllegalArgumentException("Bad passthru varInfoID: " + itemId);
               }
               DataItem item = (DataItem)informationMap.getBusinessItemByID(itemId);
               if (null == item) {
                  throw new IllegalArgumentException("No businessItem with id: " + itemId);
               }
               
               varType = targetDO.getType();
               subType = targetDO.getSubType();
               level = targetDO.getLevel();
               sasformat = targetDO.getSasFormat();
               type = item.getExpressionType();
               if (0 == type) {
                  // Unknown expression type; guess it from the var info.
                  type = getTypeFrom(itemId, varType, subType);
               }
               
               // When only requesting, the clone's expression is wrapped in "<<" and ">>" before
               // it reaches addCalcItemToIMap.
               if (! createFlag) {
                  calculatedItemDO.setExpression("<<" + calculatedItemDO.getExpression() + ">>");
               }
           } 
           catch(Exception e) 
           {
              throw MAInformationMap.wrapExceptionIfNecessary(e);
           }
            break;
         default:
            break;
         }
         
         // With force set, an unresolvable expression is replaced instead of thrown; without it
         // the ResourceIdentificationException surfaces as the MetadataException caught below.
         DataItem item = addCalcItemToIMap(
        		 informationMap, calculatedItemDO, type, sasformat, force);

         String id = item.getID();
         // addCalcItemToIMap leaves an empty description for valid items and DATAITEM_INVALID
         // otherwise.
         boolean hasMissingResources = !"".equals(item.getDescription());
         // Business-context items are keyed by the container id; session items by the SID, with
         // bcid unused.
         String bcid = (CalcItemType.BUSINESS_CONTEXT == containerType ? containerID : null);
         String privId = createSurrogateKey(sid, bcid, id, containerType);
         
         if (!createFlag) {
        	// If the create flag was not up, the object is being requested only.
            DataPatternVar dpVar = (DataPatternVar)_varMap.get(privId);
            return null == dpVar ? null : dpVar.getVarInfoDO();
         }

         // Re-creating an existing item first removes the old var and prunes its now-empty
         // folders, so the tree never holds two copies.
         DataPatternVar dpVar = (DataPatternVar)_varMap.get(privId);
         if (dpVar != null) {
         	// The item already exists in our cache.
            _varMap.remove(privId);
            removeAndPrune(dpVar);
         }
         
         // Business-context items are also recorded under their qualified id; the first access for
         // a context loads its persisted items as well.
         if (CalcItemType.BUSINESS_CONTEXT == containerType) {
            CalcItemsByID itemsByBC = getItemsByBC(sid, bcid);
            itemsByBC.put(calculatedItemDO.getQualifiedId(), calculatedItemDO);
         }
         
         // Creates the container folder if needed; for business contexts the flow id is ignored
         // and the context's root folder is returned.
         DataPattern dpCalcRoot = getCalcDP(sid, containerID, true, containerType);
         // Place the item in the folder matching its category below the root.
         DataPattern dpCalc = buildDataPatternTree(dpCalcRoot, calculatedItemDO);
         // MADataItem builds the var under the category folder; the VarInfoDO fields are then
         // overwritten with the values derived above.
         MADataItem maItem = new MADataItem(item, sid);
         dpVar = maItem.loadVar(dpCalc);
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
         if (hasMissingResources) {
        	 varInfoDO.addReasonInvalid(VarInfoDO.Reason.MISSING_REFERENCED_DATAITEM);
         }
         if (null != calculatedItemDO.getReasonsNotValid()) {
        	 for (VarInfoDO.Reason reason : calculatedItemDO.getReasonsNotValid()) {
        		 varInfoDO.addReasonInvalid(reason);
        	 }
         }
         
         // Both the var and its DO are added, and both lists are re-sorted so UI order stays
         // consistent.
         List children = dpCalc.getChildren();
         List childrenDO = dpCalc.getChildrenDO();
         children.add(dpVar);
         childrenDO.add(varInfoDO);
         
         DataPatternCMP.sortDataPatterns(children);
         DataPatternCMP.sortDataPatterns(childrenDO);
         
         // Placeholder items accept every rule; normal calculated items accept only "Any".
         List ruleList = null;
         if ("_ID_MISSING_ITEMS".equals(containerID)) {
        	 ruleList = buildAllRules();
         } else {
        	 ruleList = new ArrayList();
        	 ruleList.add("Any");
         }
         List<String> validSubjects = varInfoDO.getValidSubjects();
         if (null != validSubjects) {
        	 for (String subjectId : validSubjects) {
        		 varInfoDO.setRules(subjectId, ruleList);
        	 }
         }
         
         // Prevent the system from blowing up if we refresh this item via our cleanup code.
         varInfoDO.forceImmutable();
         
         // Stored under the surrogate key, so the same id can exist once per session and once per
         // business context.
         _varMap.put(privId, dpVar);
         return varInfoDO;
      } catch (MetadataException e) {
         throw new ApplicationException(e);
      }
   }

   /**
    * @param infoMap
    * @param calculatedItemDO
    * @param type
    * @param sasformat
    * @return
    * @throws MetadataException
    * @throws ApplicationException
    */
   private DataItem addCalcItemToIMap(InformationMap infoMap, CalculatedItemDO calculatedItemDO, int type, String sasformat,
         boolean ignoreResourceException) throws MetadataException, ApplicationException
   {
      // Builds the expression in business scope. If a reference cannot be resolved, it either
      // rethrows or, when ignoring, substitutes a placeholder expression built from the item name
      // and marks the item invalid.
      ExpressionInterface exp = null;
      boolean isInvalid = false;
      try {
    	  exp = StringExpressionUtil.getInstance().newExpression(
    			  	infoMap, calculatedItemDO.getExpression(), type, ResourceScope.BUSINESS_SCOPE);
      } catch (ResourceIdentificationException e) {
    	  if (!ignoreResourceException) {
    		  throw e;
    	  }
    	  isInvalid = true;
          String expression = "( " + calculatedItemDO.getName() + " BAD CALCULATED ITEM REFERENCE )";
          getLog().error("IDSTRING: Unable to add Calculated Item " + calculatedItemDO.getName() + " to the information map: " + e);
          getLog().error("Using expression: " + expression);
    	  exp = StringExpressionUtil.getInstance().newExpression(
    			  	infoMap, expression, type, ResourceScope.BUSINESS_SCOPE);
      }
      // A blank id gets a new UUID; a dotted id keeps only its last segment, for example
      // "Map1.C42" becomes "C42".
      String id = calculatedItemDO.getId();
      if (id == null || id.trim().length() == 0) {
         id = (new UUID()).getUUID();
      } else if (id.indexOf(".") != -1) {
          // for calculated item referenced by other calculated item, the format of ID will be
          // Information_Map_Name.ID
          id = id.substring(id.lastIndexOf(".")+1);
      }
      
      RootDataItem item = infoMap.newDataItem();
      item.setLabel(calculatedItemDO.getName());
      item.setDescription(calculatedItemDO.getDescription());
      // After the intra-model id is set, the full id is read back; any existing item with that id
      // is removed first, so re-adding replaces rather than duplicates.
      item.setIntraModelID(id);
      id = item.getID();
      DataItem item2 = IQueryUtil.getDataItemByName(infoMap, id, true);
      if (item2 != null) {
         infoMap.removeBusinessItem(item2);
      }
      infoMap.addBusinessItem(item);

      // The description set above is replaced here, leaving only the validity marker on the map
      // item.
      item.setDescription(isInvalid ? DATAITEM_INVALID : "");
      item.setExpression(exp);
      // Detail items are also allowed to act as categories.
      if (item.getUsage().equals(DataItemActionType.USAGE_DETAIL)) {
         item.setActionSupported(DataItemActionType.USAGE_CATEGORY, true);
         item.setActionSupported(DataItemActionType.USAGE_DETAIL, true);
      }
      if (sasformat != null) {
         item.setActionSupported(DataItemActionType.OTHER_FORMAT, true);
         item.setFormat(sasformat);
      }
      // Non-aggregate items without an aggregation get the server's MIN function.
      ServerProperties serverProperties = infoMap.getServerProperties();
      if (serverProperties != null && !item.getUsage().equals(DataItemActionType.USAGE_AGGREGATE) && item.getAggregationType() == null) {
         Function minFunction = serverProperties.getFunctionByNameID(FunctionNameID.MIN);
         item.setAggregationType(minFunction);
      }
      return item;
   }
   	
	/**
	 * Deletes all calculated items in the given container.
    * @param sid
    * @param containerID
    * @param containerType
    * @throws ApplicationException
    */
	public synchronized void deleteAllCalculatedItems(SID sid, 
                                                     String containerID,
                                                     CalcItemType containerType)
		    throws ApplicationException
    {
      // Session containers collect their VarInfoDOs first, because deleting prunes the same child
      // list being read. Each item is then removed from the cache only, leaving the map alone, and
      // the folder and empty SID entry are dropped. Business contexts only drop their surrogate
      // keys and entry.
      loadDataPatterns(sid);
      if (CalcItemType.SESSION == containerType) {
         // Session items are cleaned up one by one; business context items
         // are only dropped from the cache.
         List varInfoDOs = null;
         // create is false, so an unknown container just yields nothing to delete.
         DataPattern dpCalc = getCalcDP(sid, containerID, false, containerType);
         if (null != dpCalc) {
            List dpVars = dpCalc.getChildren();
            if (null != dpVars) {
               varInfoDOs = new ArrayList(dpVars.size());
               Iterator iter = dpVars.iterator();
               while (iter.hasNext()) {
                  DataPatternVar dpVar = (DataPatternVar)iter.next();
                  varInfoDOs.add(dpVar.getVarInfoDO());
               }
            }
         }
         if (null != varInfoDOs && !varInfoDOs.isEmpty()) {
            Iterator iter = varInfoDOs.iterator();
            while (iter.hasNext()) {
               VarInfoDO vido = (VarInfoDO)iter.next();
               try {
                  deleteCalculatedItem(sid, vido, containerID, containerType, false);
               } catch (ApplicationException e) {
                  getLog().error("Error trying to clean up calculated item " + vido.getId() + "/" + vido.getName());
                  getLog().error(e);
               }
            }
         }
         // Drop the whole calculated item folder for this container.
         CalcItemsByFlowID calcDP = _dpCalcMap.get(sid);
         if (null != calcDP) {
            calcDP.remove(containerID);
            if (calcDP.isEmpty()) {
               _dpCalcMap.remove(sid);
            }
         }
      } else if (CalcItemType.BUSINESS_CONTEXT == containerType) {
         CalcItemsByID items = _dpCalcMapByBCID.get(containerID);
         if (null != items) {
            for (String cItem : items.keySet()) {
               String privId = createSurrogateKey(sid, containerID, cItem, containerType);
               _varMap.remove(privId);
            }
         }
         _dpCalcMapByBCID.remove(containerID);
      }
   }
   
   /**
    * Removes one session item and also deletes its data item from a pooled information map.
    */
   @Deprecated
	public synchronized void deleteCalculatedItem(SID sid,
                                                 VarInfoDO varInfoDO,
                                                 String flowID)
		    throws ApplicationException
    {
       CalcItemType itemType = CalcItemType.SESSION;
       deleteCalculatedItem(sid, varInfoDO, flowID, itemType, true);
   }

	private synchronized void deleteCalculatedItem(SID sid,
                                                  VarInfoDO varInfoDO,
                                                  String containerID,
                                                  CalcItemType itemType,
                                                  boolean modifyMap)
		    throws ApplicationException
    {
       // With modifyMap, a pooled map is borrowed to delete the data item and returned in finally.
       // Either way the cached var is found by surrogate key, removed, and its folders pruned.
       MASessionInterface session = MASessionHelper.getMASession(sid);
		InformationMap informationMap = null;

		try {
	       if (modifyMap) {
                informationMap = session.getInformationMapPool().acquireInformationMap(this);
		      DataItem item = IQueryUtil.getDataItemByName(informationMap, varInfoDO.getId(), true);
		      if (item != null) {
	            informationMap.removeBusinessItem(item);
		      }
	      }
         String privId = createSurrogateKey(sid, containerID, varInfoDO.getId(), itemType);
         DataPatternVar dpVar = (DataPatternVar)_varMap.get(privId);
         if (dpVar != null) {
            if (CalcItemType.BUSINESS_CONTEXT == itemType) {
               getItemsByBC(sid, containerID).remove(varInfoDO.getId());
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
    * Temporarily adds the given calculated item to the user session and
    * validates the item by using a throwaway query.
    * @param sid
    * @param testDO
    * @return null if valid, otherwise a problem report.
    * @throws ApplicationException
    */
   public ProblemReport validateExpression(SID sid, CalculatedItemDO testDO) 
         throws ApplicationException 
   {
      // Borrows a map, syncs in current items so references resolve, and rejects references to
      // filter items. It then checks for reference loops and verifies the expression with a
      // throwaway query, turning each failure into a ProblemReport. The synced items are removed
      // and the map returned in finally.
      String msg = null;
      MASessionInterface session = MASessionHelper.getMASession(sid);
      InformationMap informationMap = null;
      ProblemReport pr = null;
      try {
        informationMap = session.getInformationMapPool().acquireInformationMap(this);

        // Ensure that any pre-existing bad calc items do not cause spurious errors.
        syncUpCalculatedItems(sid, informationMap);

        // Type codes mirror createCalculatedItem, except that boolean items use 9 here rather than
        // 2.
        int type = 2;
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

        // Check for filter items as references in the referenced VarRefs of the CalcItem.  Filter
        // items aren't legal references on another CalcItem's expression, so we will warn the user
        // proactively here.
        Set<VarRefDO> badTypeIds = null;
        List<String> refIds = testDO.getDirectlyReferencedIDs();
        if (null != refIds && !refIds.isEmpty()) {
        	for (String id : refIds) {
        		try {
	        		// A reference that cannot be resolved, including a null var, lands in the
	        		// catch and is left for the verification step.
	        		DataPatternVar dpVar = getDataPatternVar(sid, id);
	        		if (dpVar.isFilterItem()) {
	                  if (null == badTypeIds) {
	                  	badTypeIds = new HashSet();
	                  }
	                  badTypeIds.add(new VarRefDO(dpVar.getVarInfoDO()));
	               }
	        		
        		} catch (Exception e) {
        			// Reference doesn't exist - it will be caught later.
        		}
        	}
        	if (null != badTypeIds) {
        		String[] args = {testDO.getName(), VarRefDO.makeDisplayString(badTypeIds)};
        		MAProblem problem = new MAProblem("userException", 
        				ErrorCode.CALCITEM_BADTYPE, 
        				null, null, args);
        		pr = ProblemReport.addProblem(problem, null);
        	}
        }
        
        if (null == pr) {
        	// The loop check runs only when no filter-item problem was found, against all items
        	// currently visible to the session.
        	pr = detectCalculatedItemLoop(getCalculatedItems(sid), testDO, pr);
        }
        
        if (null == pr) {
	        ExpressionInterface exp = 
	           StringExpressionUtil.getInstance().newExpression(
	              informationMap, 
	              testDO.getExpression(), 
	              type, 
	              ResourceScope.BUSINESS_AND_PHYSICAL_SCOPE);
	
	        IQDataServices iqDataServices = new IQDataServices();
	        iqDataServices.verify(informationMap, exp);
        }
      } catch (MetadataException e) {
         msg = e.getMessage();
         getLog().error("\nError in validateExpression(): " + e.getMessage());
      } catch (DataServicesException e) {
         // Reason codes -1 and -2 are not treated as errors.
    	 int reasonCode = e.getReasonCode();
         if (reasonCode != -1 &&  reasonCode != -2) {
        	 // Log the underlying DataRetrievalException, if any.
            msg = e.getMessage();
            getLog().error("\nError in validateExpression(): " + e.getMessage());
            boolean loggedDetails = false;
            if (e.getCause() instanceof DataRetrievalException) {
            	DataRetrievalException dre = (DataRetrievalException)e.getCause();
            	if (null != dre.getMessage()) {
            		getLog().error("Detailed cause:", dre);
            		loggedDetails = true;
            	}
            }
            if (!loggedDetails) {
            	getLog().error("validateExpression: No cause found.");
            }
            // Inspect whether this is an IMAP permissions problem.
    		ProblemReport newPr = IQueryUtil.verifyInformationMapPermissions(informationMap, null);
    		if (ProblemReport.hasProblems(newPr)) {
    			getLog().debug("Discovered that the 'Read' permission is not set.  Overriding the standard message.");
    			pr = ProblemReport.addAll(newPr, pr);
    			msg = null;  // No error message will be necessary if this is the case.
    		}
         }
      } catch (Exception e) {
         getLog().error("\nError in validateExpression(): " + e.getMessage(), e);
         // Unexpected exceptions are rethrown; the finally block still removes the synced items
         // and returns the map.
         throw MAInformationMap.wrapExceptionIfNecessary(e);
      } finally {
         if (null != informationMap) {
            unSyncCalculatedItems(sid, informationMap);
            session.getInformationMapPool().releaseInformationMap(this, informationMap);
         }
      }
      // A message creates a fresh report holding only the CALCITEM_INVALID problem, replacing any
      // report built earlier in the try.
      if (null != msg) {
          MAProblem problem = new MAProblem("userException", 
          		ErrorCode.CALCITEM_INVALID, null, null,
          		new String[]{msg});
          pr = ProblemReport.addProblem(problem, null);
      }
      return pr;
   }
   
	/**
	 * Resolves the context from the session user when none is given and returns null when there is
	 * none. The current subject list is pushed onto the folder each call.
	 */
	public synchronized DataPattern getBCCalcDP(SID sid, String bcid) throws ApplicationException {
      loadDataPatterns(sid);
		if (null == bcid) {
			bcid = getBCID(sid, false);
		}
		if (null == bcid) {
			return null;
		}
		CalcItemsByID itemsByBC = getItemsByBC(sid, bcid);
		if (null != itemsByBC) {
			itemsByBC.setDataPatternSubjects(getSubjects());
		}
		return null == itemsByBC ? null : itemsByBC.getDataPattern();
	}

	/**
	 * On the first access for a context, the empty entry is stored before refreshBCCalculatedItems
	 * runs, so the refresh's own calls to this method find it instead of recursing.
	 */
	private synchronized CalcItemsByID getItemsByBC(SID sid, String bcid) throws ApplicationException {
	   loadDataPatterns(sid);
		if (null == bcid) {
			bcid = getBCID(sid, true);
		}
		CalcItemsByID itemsByBC = _dpCalcMapByBCID.get(bcid);
		if (null == itemsByBC) {
			itemsByBC = new CalcItemsByID(bcid);
			_dpCalcMapByBCID.put(bcid, itemsByBC);
			refreshBCCalculatedItems(sid, null);
		}
		return itemsByBC;
	}
   
   /**
    * Business contexts ignore flowID and use their root folder. Session folders are found per SID
    * and flow id and, only when create is true, made with the missing-items or calculated-items
    * name.
    */
   private synchronized DataPattern getCalcDP (SID sid, 
                                               String flowID, 
                                               boolean create,
                                               CalcItemType containerType) 
         throws ApplicationException 
   {
	   if (CalcItemType.BUSINESS_CONTEXT == containerType) {
		   return getBCCalcDP(sid, null);
	   }
	   
      CalcItemsByFlowID calcMap = _dpCalcMap.get(sid);
      if (null == calcMap) {
         if (!create) return null;
         calcMap = new CalcItemsByFlowID();
         _dpCalcMap.put(sid, calcMap);
      }
      DataPattern dpCalc = calcMap.get(flowID);
      if (null == dpCalc) {
         if (create) {
            dpCalc = new DataPattern(flowID);
            if ("_ID_MISSING_ITEMS".equals(flowID)) {
               dpCalc.setName(CustdataResources.getResource("tree.folderName.missingItems.txt"));
               dpCalc.setDescription(CustdataResources.getResource("tree.folderDescription.missingItems.txt"));
            } else {
               dpCalc.setName(CustdataResources.getResource("tree.folderName.calculatedItems.txt"));
               dpCalc.setDescription(CustdataResources.getResource("tree.folderDescription.calculatedItems.txt"));
            }
            dpCalc.setChildren(new ArrayList<>());
            dpCalc.setChildrenDO(new ArrayList<>());
            dpCalc.getDataPatternDO().setCalculatedItemFolder(true);
            dpCalc.getDataPatternDO().setValidSubjects(new ArrayList<String>());
            calcMap.put(flowID, dpCalc);
         }
      }
      return dpCalc;
   }

	/**
	 * Builds a selection of the subject's output variables as detail columns, runs a count, and
	 * caches the result only when positive, so zero is queried again next time. The temporary data
	 * selection and the pooled map are released in finally.
	 */
	public long getTotalSubjectCount(SID sid, String subjectId) throws ApplicationException {
		Long count = null;
		synchronized(this) {
		  count = (Long) _totalSubjectCountMap.get(subjectId);
		  if (count == null) {
		  	 count = new Long(-1);
		  }
		}
		synchronized (count) {
		  if (count < 0) {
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
			        DataItem dataItem = IQueryUtil.getDataItemByName(maDS.getInformationMap(), dpVar.getId(), true);
			        dataItem = maDS.createDataItemReference(dataItem, Role.COLUMN, DataItemActionType.USAGE_DETAIL, false);
			     }
			     ds = maDS.getDataSelection();
			     MAIQService iq = new MAIQService(sid, subjectId);
			     iq.executeCount(false, true, ds, true);
			     iq.postExecutionCleanup();
			     maDS.removeDS();
			     count = new Long(iq.getCount());
			     if(count > 0) {
				    synchronized (this) {
						_totalSubjectCountMap.put(subjectId, count);
					 }
			     }
		     } finally {
	            if (null != infoMap) {
	               if (null != ds) {
	                  try {
	                     IQueryUtil.removeDS(infoMap, ds);
	                  } catch (ApplicationException e) { getLog().error(e); }
	               }
	               MASessionHelper.getMASession(sid).getInformationMapPool().releaseInformationMap(this, infoMap);
		     	  }
		     }
		  } 
		}
		return count;
	}
	
	/**
	 * Leaves ApplicationExceptions as they are so their error codes survive.
	 */
	private static ApplicationException wrapExceptionIfNecessary(Exception e)
	{
	   return (e instanceof ApplicationException ? (ApplicationException) e : new ApplicationException(e));
	}

	/**
	 * Changes the MAInformationMap session pointer to a different session and
	 * drops the session-bound references.  The data cache is left untouched.
	 * 
	 * @param sid
	 */
	public synchronized void replaceSessionWith(SID sid) {
		// Data patterns and calculated items stay cached; session, log and IQ service are looked
		// up again lazily for the new SID.
		_sid = sid;
		_session = null;
		_maSession = null;
		_log = null;
		_iqService = null;
	}
	
	/**
	 * Invalidates the cache for this MAInformationMap.
	 * @param retainCalcItems set this to true for internal use only - otherwise totally
	 *        clears the cache.
	 */
	protected synchronized void invalidateCache(boolean retainCalcItems, boolean clearMetadata) {
		
	  // Saves any column names that may have been generated so the next time dataPatterns
	  //    are loaded they can be reused.
	  saveCachedNames();
	  
		// Load state and subject-derived maps are cleared; _useJoinForSelectIn keeps its value
		// across reloads while _extraBlankQueries is reset.
		_dpMap = null;
		_dpDOList = null;
		_varReportList = null;
		if (clearMetadata)
		{
		   // The value cache survives unless metadata clearing is requested.
		   _dataCache = new MAInformationMapDataCache();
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
		_extraBlankQueries = null;
		setDpLoaded(false);
		// Only session calculated items, those with a DO and no business context id, are kept;
		// business-context items leave _varMap here and their map is cleared below.
		if (retainCalcItems) {
         Map retainMap = new HashMap();
			Iterator<Map.Entry<String, DataPatternVar>> iter = 
					_varMap.entrySet().iterator();
         while (iter.hasNext()) {
	         Map.Entry<String, DataPatternVar> entry = iter.next();
				String key = entry.getKey();
				DataPatternVar dpVar = entry.getValue();
				if (null != dpVar.getCalculatedItemDO()
				      && null == dpVar.getCalculatedItemDO().getBusinessContextId()) 
				{
					if (retainMap.containsKey(key)) {
						getLog().warn("Duplicate Calculated Item with id " + dpVar.getId() +
							" and name " + dpVar.getName() + " cleaned up.");
					} else {
						retainMap.put(key, dpVar);
					}
				}
			}
			_varMap = retainMap;
		} else {
		  _varMap.clear();
		}
		
		this._dpCalcMapByBCID.clear();
	}

	public synchronized boolean isDpLoaded() {
		return _dpLoaded;		
	}
	
	public synchronized void setDpLoaded(boolean dpLoaded) {
		this._dpLoaded = dpLoaded;
	}

	/**
	 * The report list is built once from variables flagged for reports; callers get a copy.
	 */
	public synchronized List getVariableList(SID sid, String type) throws ApplicationException {
		loadDataPatterns(sid);

		if (_varReportList == null) {
			_varReportList = new ArrayList();
			Iterator iter = getVarList().iterator();
			while (iter.hasNext()) {
				DataPatternVar dpVar = (DataPatternVar) iter.next();
				if (dpVar.isUseInReports()) {
					_varReportList.add(dpVar.getVarInfoDO());
				}
			}
		}

		return new ArrayList(_varReportList);
	}

	/**
	 * Flag matching is case-insensitive; an unknown flag or missing metadata gives an empty
	 * string.
	 */
	public synchronized String getTable(SID sid, String flag, String subjectId) throws ApplicationException {
		String tableName = "";
		SubjectMetaData subjectMetadata = getSubjectMetaData(sid, subjectId);
		if (subjectMetadata != null) {
			if (flag.equalsIgnoreCase("Contact_History")) {
		 		tableName = subjectMetadata.getContactHistoryTable();
			} else if (flag.equalsIgnoreCase("Responses")) {
				tableName = subjectMetadata.getResponsesTable();
			} else if (flag.equalsIgnoreCase("Presented_Treatments")){
				tableName = subjectMetadata.getPresentedTreatmentsTable();
			}
		}
		return tableName;
	}

   /**
    * Per-subject metadata is cached in the session under "SubjectMetadata", tagged with this map's
    * URL so sanityCheckCacheData can spot entries from another map. A missing entry is built from
    * the variables and then filled with table details for contact history, responses and presented
    * treatments.
    */
   public synchronized SubjectMetaData getSubjectMetaData(SID sid, String subjectId) 
         throws ApplicationException 
   {
      MASessionInterface session = MASessionHelper.getMASession(sid);
      if (null == session) {
         throw new ApplicationException(new IllegalStateException());
      }
      sanityCheckCacheData(session);
		MapForIMap<String, SubjectMetaData> metadataBySubject = 
              (MapForIMap<String, SubjectMetaData>)session.getAttribute("SubjectMetadata");
      if (null == metadataBySubject) {
    	  metadataBySubject = new MapForIMap<String, SubjectMetaData>(getInformationMapUrl());
    	  session.setAttribute("SubjectMetadata", metadataBySubject);
      }
		SubjectMetaData data = (SubjectMetaData) metadataBySubject.get(subjectId);
		if (data == null) {
			loadDataPatterns(sid);

			data = new SubjectMetaData(subjectId);
         data.setEngine(getEngineForSubject(sid, subjectId));
			List clusterVarList = new ArrayList();
			data.setClusterVarList(clusterVarList);
			List optimizationVarList = new ArrayList();
			data.setOptimizationVarList(optimizationVarList);
			Iterator iter = _varMap.values().iterator();
			while (iter.hasNext()) {
				DataPatternVar dpVar = (DataPatternVar) iter.next();

				// These three subject tests are case-sensitive, unlike the cluster, subject-id and
				// optimization tests below.
				if (dpVar.getContactHistorySubjectId() != null
						&& dpVar.getContactHistorySubjectId().equals(subjectId)) {
					data.setContactHistoryVarInfoId(dpVar.getId());
				}
				if (dpVar.getResponsesSubjectId() != null
						&& dpVar.getResponsesSubjectId().equals(subjectId)) {
					data.setResponsesVarInfoId(dpVar.getId());
				}
				if (dpVar.getPresentedTreatmentsSubjectId() != null
					&& dpVar.getPresentedTreatmentsSubjectId().equals(subjectId)) {
				  	data.setPresentedTreatmentsVarInfoId(dpVar.getId());
				}
				
				if (dpVar.isUseInCluster()) {
					// Add the variable only if it is valid for this subject.
					List validSubjectIdList = dpVar.getVarInfoDO().getValidSubjects();
					Iterator it = validSubjectIdList.iterator();
					while (it.hasNext()) {
						String validSubjectId = (String)it.next();
						if (validSubjectId.equalsIgnoreCase(subjectId)) {
							clusterVarList.add(dpVar.getVarInfoDO());
							break;
						}
					}
				}
				
				// Only the first matching variable sets the table; a null table is stored as "".
				if (data.getTableName() == null
						&& dpVar.getUseInSubjectId() != null
						&& dpVar.getUseInSubjectId().equalsIgnoreCase(subjectId)) {
					data.setTableName(dpVar.getTableName() == null ? "" : dpVar.getTableName());
				}
				
				if (dpVar.getUseInOptimization() != null
						&& dpVar.getUseInOptimization().equalsIgnoreCase(subjectId)) {
					// Light copies are added, so the optimization list does not share the cached
					// VarInfoDO.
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
			if (data.getContactHistoryVarInfoId() != null) {
            MAInfoData infoData = IQueryUtil.getMAInfoData(sid, subjectId, data.getContactHistoryVarInfoId());
				data.setContactHistoryTableLibname(infoData.getLibname());
				data.setContactHistoryConnectStatement(infoData.getConnectStatement());
				data.setContactHistoryTable(infoData.getTable());
				data.setContactHistorySchema(infoData.getSchema());
				data.setContactHistoryTableLibref(infoData.getLibref());
			}
			if (data.getResponsesVarInfoId() != null) {
            MAInfoData infoData = IQueryUtil.getMAInfoData(sid, subjectId, data.getResponsesVarInfoId());
				data.setResponsesTableLibname(infoData.getLibname());
				data.setResponsesConnectStatement(infoData.getConnectStatement());
				data.setResponsesTable(infoData.getTable());
				data.setResponsesSchema(infoData.getSchema());
				data.setResponsesTableLibref(infoData.getLibref());
			}
			if (data.getPresentedTreatmentsVarInfoId() != null) {
            MAInfoData infoData = IQueryUtil.getMAInfoData(sid, subjectId, data.getPresentedTreatmentsVarInfoId());
				data.setPresentedTreatmentsTableLibname(infoData.getLibname());
				data.setPresentedTreatmentsConnectStatement(infoData.getConnectStatement());
				data.setPresentedTreatmentsTable(infoData.getTable());
				data.setPresentedTreatmentsSchema(infoData.getSchema());
				data.setPresentedTreatmentsTableLibref(infoData.getLibref());
			}
			
			metadataBySubject.put(subjectId, data);
		}
		return data;
	}
   
	private synchronized Log getLog() {
		if (_log == null) {
			LoggingService ls = LoggingService.getInstance();
			String className = this.getClass().getName();
			_log = ls.getLog(className);
		}
		return _log;
	}

	/**
	 * <p>
	 * Returns the <tt>Engine</tt> attribute for the given subjectId.
	 * </p>
    * @param sid
	 * @param subjectId
	 * @return
	 * @throws ApplicationException
	 */
	synchronized String getEngineForSubject(SID sid, String subjectId) 
			throws ApplicationException
	{
		loadDataPatterns(sid);
		String engine = "";
		MAInfoData data = getMAInfoData(sid, subjectId);
		if (data != null) {
			engine = data.getEngine();
		}
		return engine;
	}

	/**
	 * Info data is cached in the session per subject, tagged with this map's URL. The first output
	 * variable that yields data is used, and only a found value is cached.
	 */
	synchronized MAInfoData getMAInfoData(SID sid, String subjectId)
			throws ApplicationException {
	   MASessionInterface session = MASessionHelper.getMASession(sid);
	   sanityCheckCacheData(session);
	   MapForIMap<String, MAInfoData> infoDataMap = 
	      (MapForIMap<String, MAInfoData>)session.getMAInfoData();
      if (infoDataMap == null) {
         infoDataMap = new MapForIMap<String, MAInfoData>(getInformationMapUrl());
         session.setMAInfoData(infoDataMap);
         }
         MAInfoData infoData = (MAInfoData) infoDataMap.get(subjectId);
         if (infoData == null) {
            List varList = getOutputVariableList(subjectId);
            Iterator it = varList.iterator();
            while (it.hasNext()) {
               DataPatternVar dpVar = (DataPatternVar)it.next();
               // With metadata table creation this object's information map is passed along;
               // otherwise IQueryUtil looks it up.
               if (isCreateMetadataTable()) {
                  infoData = IQueryUtil.getMAInfoData(sid, subjectId, dpVar.getId(), getInformationMap());
               }
               else
                  infoData = IQueryUtil.getMAInfoData(sid, subjectId, dpVar.getId());
               if (infoData != null) {
                  break;
               }
            }
            if (infoData != null) {
                  infoDataMap.put(subjectId, infoData);
            }
            return infoData;
         } else
            return infoData;
   }
   
	/**
	 * Accepts only non-blank values of at most two characters that parse as a non-negative int;
	 * otherwise it logs and returns null. For example "7" gives 7, "100" is too long, and " 7"
	 * fails to parse.
	 */
	private Integer validateSubjectCodeValue(String name, String value) throws ApplicationException {
		int subjectCode = -1;
		boolean valid = true;
		if (value == null || value.trim().length() == 0
				|| value.length() > 2) {
			valid = false;
		} else {
			try {
				subjectCode = Integer.valueOf(value).intValue();
				if (subjectCode < 0) {
					valid = false;
				}
			} catch (Exception e ) {
				valid = false;
			}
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
	 * First pass: items with an output column name or Id level claim their SAS names. Other items
	 * reuse a name cached from an earlier load or are queued. Second pass: each queued item gets a
	 * name made unique against all claimed names and upper-cased.
	 */
	private synchronized void sanitizeOutputNames(InformationMap _infoMap) throws ApplicationException
	{
		// Fill up a map with the column names used for quick lookup to look for duplicates.
		Map usedNamesMap = new HashMap(this.getLoadFactorVarlistSize());
		
		// Once we have a map, iterate through all the DataPatternVars
		List sanitizeItems = new ArrayList (this._varMap.values().size());
		Iterator iter = this._varMap.values().iterator();
		while (iter.hasNext()) {
			DataPatternVar var = (DataPatternVar)iter.next();
			// Items without an output column name that are not ID level may need a generated name.
			if (!var.isOutputColumnNameUsed() && !"Id".equalsIgnoreCase(var.getLevel())) {
				
				String cachedOutputName = null;
				if (null != _cachedColumnNames) {
					cachedOutputName = (String)_cachedColumnNames.get(var.getId());
				}
				if (null == cachedOutputName) {
					// If the column name is not used and the column is not the primary
					// key, there is a potential conflict.  However we can generate a
					// valid outputname that does not have a potential conflict 
					// for this column.
					sanitizeItems.add(var);
					continue;
				}
				// Calculated items keep their own SAS name, but the cached name is still reserved.
				if (!var.getVarInfoDO().isCalculatedItem()) {
					var.setSasName(cachedOutputName);
				}
				usedNamesMap.put(cachedOutputName, var);
			} else {
				if (usedNamesMap.containsKey(var.getSasName())) {
					// Conflict with id or column name.
					DataPatternVar collisionVar = (DataPatternVar)usedNamesMap.get(var.getSasName());
					boolean curVarHasId = "Id".equalsIgnoreCase(var.getLevel());
					// Two Id-level items sharing a name are skipped silently; the first keeps the
					// slot.
					if (curVarHasId && "Id".equalsIgnoreCase(collisionVar.getLevel())) {
                  // Accounting for the old behavior for Id's...
                  continue;
               }
               DataPatternVar idVar  = curVarHasId ? var          : collisionVar;
               DataPatternVar outVar = curVarHasId ? collisionVar : var;
               getLog().warn(
                       "\nItem Level=ID [" + idVar.getName() + "] and " +
                       "\nOutputColumnName Set Item [" + outVar.getName() + "] share the sas name: " + idVar.getSasName() + 
                       "\nYou may have problems if you use them both in the same Export definition.\n");
					// When an Id item meets an earlier output-name item, the Id item takes the
					// slot; otherwise the earlier one keeps it.
					if (curVarHasId) {
						usedNamesMap.put(var.getSasName(), idVar);
					}
				} else {
					usedNamesMap.put(var.getSasName(), var);
				}
			}
		}
		
		// Now locate an output name that doesn't conflict for each variables that has the potential for
		// a naming conflict.
		Iterator sanitizeIter = sanitizeItems.iterator();
		while (sanitizeIter.hasNext()) {
			DataPatternVar var = (DataPatternVar)sanitizeIter.next();
			String outName = MAUtil.makeFieldNameValid(var.getSasName(), usedNamesMap.keySet()).toUpperCase();
         // Calculated items keep their names, but the generated name is still reserved so no other
         // item receives it.
         if (!var.getVarInfoDO().isCalculatedItem()) {
            var.setSasName(outName);
         }
			usedNamesMap.put(outName, var);	
		}
	}
	
	/**
	 * Collects each reference whose id is unknown or whose VarInfoDO is not valid, once each, and
	 * returns null when all are valid.
	 */
	public List<VarRefDO> getInvalidVarInfoIDs(SID sid, String flowID, List<VarRefDO> varRefDOs) throws ApplicationException {
		List<VarRefDO> invalid = null;
		if (null != varRefDOs) {
			for (VarRefDO ref : varRefDOs) {
				if (null != ref && null != ref.getVarInfoId()) {
					VarInfoDO varDO = null;
					try {
						varDO = getVarInfoDO(sid, ref.getVarInfoId());
					} catch (ApplicationException e) {
						// We determine validity in the next statement; try/catch used to recover from this.  
					}
					if (null == varDO || !varDO.isValid()) {
						if (null == invalid) {
							invalid = new ArrayList<VarRefDO>();
						}
						if (! invalid.contains(ref)) {
						   invalid.add(ref);
						}
					}
				}
			}
		}
		return invalid;
	}

   /**
    * For each reference that cannot be resolved, or whose id equals its name or whose name is
    * empty, creates a placeholder calculated item in the "_ID_MISSING_ITEMS" container. It gets a
    * constant expression of a matching type, is valid for all subjects and is flagged
    * MISSING_DATAITEM.
    */
   public synchronized void createDummyVarInfoDOs(SID sid, String flowID, List<VarRefDO> varRefDOs) throws ApplicationException 
   {
      if (null != varRefDOs) {
         for (VarRefDO ref : varRefDOs) {
            if (null != ref && null != ref.getVarInfoId()) {
               VarInfoDO varDO = null;
               String savedType = null;
               try {
                  varDO = getVarInfoDO(sid, ref.getVarInfoId());
                  if (varDO.getId().equals(varDO.getName()) || "".equals(varDO.getName())) {
                     // If the id, which could be from a previous delta, is the same as the name, the item
                     //   is still not valid.  We will keep the type as we do not need to lookup the vardatado.
                     savedType = varDO.getType();
                     varDO = null;
                  }
               } catch (Exception e) {
                  // We determine validity in the next statement; try/catch used to recover from this.  
               }
               if (null == varDO) {
                  CalculatedItemDO cdo = new CalculatedItemDO();
                  cdo.setId(ref.getVarInfoId());
                  cdo.setName((null == ref.getVarName() || ref.getVarName().length() == 0) ? ref.getVarInfoId() : ref.getVarName());
                  cdo.setSasFormat(ref.getSasFormat());
                  if (null == ref.getType()) {
                     // A reference without a type gets the saved type, or "Char" when none was
                     // saved; the reference itself is changed.
                     if (null == savedType) { ref.setType(savedType = "Char"); } else { ref.setType(savedType); }
                  }
                  // Item types: 0 string, 1 date, 2 datetime, 3 discrete, 4 numeric, 5 boolean.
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
                     } else if (ref.isDiscrete()) {
                        cdo.setCalculatedItemType(3);
                     } else {
                        cdo.setCalculatedItemType(4);
                     }
                     // A type other than Date, Char or Numeric leaves the item type and expression
                     // unset.
                     cdo.setExpression("1");
                  }
                  // Keys of _subjectMap are the upper-cased subject ids.
                  List<String> subjects = new ArrayList<String>(_subjectMap.keySet());
                  cdo.setValidSubjects(subjects);
  
                  cdo.addReasonNotValid(VarInfoDO.Reason.MISSING_DATAITEM);
                  
                  createCalculatedItem(sid, cdo, "_ID_MISSING_ITEMS");
               }
            }
         }
      }
   }

   /**
    * Checks the subtype first, then the type. For example, subtype "Timestamp" gives 6 and type
    * "Char" gives 3; with neither known it returns 0, and any non-zero guess is logged as a
    * warning.
    */
   private int getTypeFrom(String varId, String varType, String varSubType) {
	   // Expression types: 0 unknown, 2 numeric, 3 string, 4 date, 5 time, 6 datetime.
	   int type = 0;
	   if (null != varSubType) {
		  if ("Date".equals(varSubType)) {
			  type = 4;
		  } else if ("Time".equals(varSubType)) {
			  type = 5;
		  } else if ("Timestamp".equals(varSubType)) {
			  type = 6;
		  }
	   }
	   if (0 == type) {
		   if (null != varType) {
			   if ("Char".equals(varType)) {
				   type = 3;
			   } else if ("Numeric".equals(varType)) {
				   type = 2;
			   }
		   } else {
			 getLog().error("Unable to convert type for " + varId +
				 " from NOT_SET to something reasonable.  Expect failure.");
		   }
	 }
	 if (0 != type) {
		 getLog().warn("Had to guess a type of " + type + " for wrapping " + varId);
	 }
	   
	 return type;
   }

   /**
    * Freezes every variable's VarInfoDO after loading.
    */
   private void markDataItemsImmutable() {
	   Iterator iter = _varMap.values().iterator();
	   while (iter.hasNext()) {
		   DataPatternVar dpVar = (DataPatternVar)iter.next();
		   if (null != dpVar.getVarInfoDO()) {
			   dpVar.getVarInfoDO().forceImmutable();
		   }
	   }
   }
   
   private MAInformationMapDataCache getDataCache()
   {
      return this._dataCache;
   }

   /**
    * Saves the sas names of the non-calculated items so they can be reused the next
    * time data patterns are loaded.
    */
   private synchronized void saveCachedNames()
   {
	   // Only non-calculated variables with both an id and a SAS name are recorded; entries are
	   // added or overwritten here, never removed.
	   if (null == _varMap) {
		   return;
	   }
	   if (null == _cachedColumnNames) {
		   _cachedColumnNames = new HashMap(getLoadFactorVarlistSize());
	   }
	   
	   Iterator iter = _varMap.values().iterator();

	   while (iter.hasNext()) {
		   DataPatternVar dpVar = (DataPatternVar) iter.next();
		   if (null != dpVar && null != dpVar.getSasName() && null != dpVar.getId() &&
			   null != dpVar.getVarInfoDO() && !dpVar.getVarInfoDO().isCalculatedItem()) {
			   _cachedColumnNames.put(dpVar.getId(), dpVar.getSasName());
		  }
	   }
   }
   
   /**
    * A capacity sized for a 0.65 fill ratio, for example 130 variables give 200, and 1 when there
    * is no variable map.
    */
   private int getLoadFactorVarlistSize() {
	   return null == _varMap ? 1 : (int)(_varMap.size() / 0.65f);
   }
   

   /**
    * When the system property is set, every key is the plain id. Otherwise session keys are the
    * SID string plus id and business-context keys are bcid plus id, for example "B1" and "M.x"
    * give "B1M.x". Any other container type throws CodingException.
    */
   private static String createSurrogateKey(SID sid, 
                                            String bcid, 
                                            String id, 
                                            CalcItemType containerType) 
         throws ApplicationException 
   {
	   if (System.getProperty(SYSPROP_REVERT_ITEM_VIEWS) != null) {
		   return id;
	   }
      switch (containerType) {
         case SESSION:
            return sid.asString() + id;
         case BUSINESS_CONTEXT:
            return bcid + id;
         default:
   			throw new CodingException("Bad Type Passed: " + containerType.name());
      }
   }
   
   public synchronized void auditMap() throws ApplicationException {
      if (null == _dpCalcMap) {
         return;
      }
      Iterator<SID> iter = _dpCalcMap.keySet().iterator();
      while (iter.hasNext()) {
         SID sid = iter.next();
         // Entries are removed through the iterator so the key set can be changed while being
         // walked.
         if (!MASessionHelper.sessionExists(sid)) {
            iter.remove();
         }
      }
   }

   /*
    * If the caches held by the session were built for a different information
    * map than this one, the session's information map data is reset.
    */
   private synchronized void sanityCheckCacheData(MASessionInterface session) throws ApplicationException {
      if (null == session) {
         return;
   }
      // Compares the URL tags of the session's info data cache, information map pool and subject
      // metadata with this map's URL. Any mismatch resets the session's map data; the debug
      // message is built only when debug logging is on.
      boolean cacheNeedsFlush = false;
      StringBuilder debugLog = getLog().isDebugEnabled() ? new StringBuilder(512) : null;
   	MapForIMap<String, MAInfoData> infoDataMap = (MapForIMap<String, MAInfoData>)session.getMAInfoData();
   	if (null != infoDataMap) {
   		if (infoDataMap.getInfoMapURL() == null || !infoDataMap.getInfoMapURL().equals(getInformationMapUrl())) {
             if (null != debugLog) {
                debugLog.append("\nInfoDataMapURL was different from my URL: ").append(infoDataMap.getInfoMapURL());
             }
             cacheNeedsFlush = true;
      }
   	}
   	InformationMapPoolInterface imapPool = session.getInformationMapPool();
   	if (null != imapPool) {
   		String sanityURL = MAUtil.sanitizeInformationMapURL(imapPool.getInformationMapURL());
   		if (null == sanityURL || !sanityURL.equals(getInformationMapUrl())) {
             if (null != debugLog) {
                debugLog.append("\nimapPool URL was different from my URL: ").append(sanityURL);
             }
             cacheNeedsFlush = true;
      }
   	}
   	MapForIMap<String, SubjectMetaData> metadataBySubject = (MapForIMap<String, SubjectMetaData>)session.getAttribute("SubjectMetadata");
   	if (null != metadataBySubject) {
   		if (null == metadataBySubject.getInfoMapURL()
               || !metadataBySubject.getInfoMapURL().equals(getInformationMapUrl())) {
             if (null != debugLog) {
                debugLog.append("\nimapPool URL was different from my URL: ").append(metadataBySubject.getInfoMapURL());
             }
             cacheNeedsFlush = true;
      }
      }
      if (cacheNeedsFlush) {
         session.resetInformationMap();
         if (null != debugLog) {
            SID sid = session.getSessionId();
            String sidStr = (null == sid ? "UNKNOWN" : sid.asString());
            debugLog.insert(0, "Cleared SID [" + sidStr + "] private Information Map Data Cache");
         getLog().debug(debugLog.toString());
      }
      }
   }

   /**
    * Returns visible filter items that name a variable used with the filter.
    */
   public synchronized List<DataPatternVar> getFilteredItems(SID sid) throws ApplicationException {
      List<DataPatternVar> vars = new ArrayList<DataPatternVar>();
      loadDataPatterns(sid);
      for (DataPatternVar dpvar : (Collection<DataPatternVar>) _varMap.values()) {
         if (!dpvar.isVisible() || !dpvar.isFilterItem() || null == dpvar.getVarUsedWithFilter()) {
            continue;
         }
         vars.add(dpvar);
      }
      return vars;
   }
   
   /**
    * Public accessor for the Calculated Items.
    * @param sid
    * @return
    * @throws ApplicationException
    */
   public synchronized List<CalculatedItemDO> getCalculatedItems(SID sid) throws ApplicationException {
      String bcid = getBCID(sid, true);
      CalcItemsByID itemsByBC = getItemsByBC(sid, bcid);
      List<CalculatedItemDO> items = new ArrayList<CalculatedItemDO>(itemsByBC.size());
      try {
         for (CalculatedItemDO cItem : itemsByBC.values()) {
            items.add((CalculatedItemDO)cItem.clone());
         }
      } catch (java.lang.CloneNotSupportedException e) {
         throw new CodingException(e);
   }

      CalcItemsByFlowID calcMap = _dpCalcMap.get(sid);
      if (null == calcMap) {
   	   return CalculatedItemUtil.setupItemDependencies(items);
   	}
   	
      for (Map.Entry<String, DataPattern> entry : calcMap.entrySet()) {
         if ("_ID_MISSING_ITEMS".equals(entry.getKey())) {
            continue;
         }
         DataPattern dpCalc = entry.getValue();
         if (null == dpCalc || dpCalc.getChildren() == null) {
            continue;
         }

         List<DataPatternVar> dpVars = dpCalc.getChildren();
         if (null == dpVars || dpVars.isEmpty()) {
            continue;
         }
         // Collect clones of the items within the calculated item folder.
         try {
            for (DataPatternVar var : dpVars) {
               if (null != var.getCalculatedItemDO()) {
                  CalculatedItemDO clonedDO = (CalculatedItemDO)var.getCalculatedItemDO().clone();
                  items.add(clonedDO);
               }
            }
         } catch (java.lang.CloneNotSupportedException e) {
            throw new CodingException(e);
         }
      }
      
   	return CalculatedItemUtil.setupItemDependencies(items);
   }
   
   /*
    * Returns true if the session's user has a business context with an id.
    */
   private boolean isBCCalculatedItemCompatible(SID sid) {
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
   		} catch (ApplicationException e) {
            // Any failure to read the session is logged and treated as not compatible.
            getLog().error("Unable to check session for BC Calc Item Compatibility:", e);
   			return false;
   		}
   	} else {
   		return false;
   	}
   	return true;
   }

   /**
    * Returns the session user's business context id. When none is available, required callers get
    * a CodingException and others get null.
    */
   private String getBCID(SID sid, boolean bcidRequired) throws ApplicationException {
      try {
         if (isBCCalculatedItemCompatible(sid)) {
            MASessionInterface session = MASessionHelper.getMASession(sid);
            return session.getMAUser().getBusinessContext().getId();
         }
      } catch (ApplicationException e) {
         getLog().error("Unable to fetch session for SID: " + sid.asString(), e);
      }
      if (bcidRequired) {
         throw new CodingException("null BCID passed, and couldn't look up the current session BC");
      }
      return null;
   }

   /**
    * With null ids, every persisted item of the context is reread and recreated after the stored
    * items are cleared. With ids, the named items are reread and recreated; items removed from
    * persistence are deleted from the cache, and every stored item that depends on a changed or
    * deleted one is recreated.
    */
   public synchronized void refreshBCCalculatedItems(SID sid, Collection<String> itemIDs) throws ApplicationException {
      String bcid = getBCID(sid, true);
      loadDataPatterns(sid);
      MASessionInterface session = MASessionHelper.getMASession(sid);
      if (null != itemIDs) {
         // Requested ids are normalized to full map ids so they match the cache keys.
         Set<String> newIDs = new HashSet<String>(2 * itemIDs.size());
         for (String id : itemIDs) {
               newIDs.add(buildFullDataItemID(sid, id));
         }
         itemIDs = newIDs;
      }
      InformationMap infoMap = null;
      try {
   		infoMap = session.getInformationMapPool().acquireInformationMap(this);
   	   List<CalculatedItemDO> persistenceItems = readCalculatedItemsFromPersistence(sid, bcid, itemIDs);
         if (null == itemIDs) {
            getItemsByBC(sid, bcid).clear();
         }
   	   // Reread items are created first, so the stored item map below already contains them.
   	   if (null != persistenceItems) {
   	      createCalculatedItems(sid, persistenceItems, bcid, infoMap, CalcItemType.BUSINESS_CONTEXT);
   	   }
   	   // An empty id list stops here after rereading nothing.
   	   if (null == itemIDs || itemIDs.isEmpty()) {
   		   return;
   	   }
   	   
   	   // Collect the ids of the items that were read from persistence.
   	   Set<String> persistenceIDs = 
               new HashSet<String>(null == persistenceItems ? 0 : persistenceItems.size() * 2);
   	   if (null != persistenceItems) {
   	      for (CalculatedItemDO cdo : persistenceItems) {
   	         persistenceIDs.add(cdo.getQualifiedId());
   	      }
   	   }
   	   
   	   CalcItemsByID storedItems = getItemsByBC(sid, bcid);
   	   // If nothing is stored, all requested items count as deleted.
   	   Collection<String> deletedItems = 
               (storedItems.isEmpty() ?  itemIDs : new HashSet<String>(storedItems.size()));
   	   if (!deletedItems.isEmpty()) {
   		   getItemsByBC(sid, bcid).clear();
   		   return;
   	   }
   	   
   		// Dependencies are computed over all stored items so each item's getReferencedBy list is
   		// available.
   		List<CalculatedItemDO> relationshipItems = 
               CalculatedItemUtil.setupItemDependencies(storedItems.values()); 
   		
   		if (null != relationshipItems) {
   			Map<String, CalculatedItemDO> uncheckedItems = 
   					new HashMap<String, CalculatedItemDO>(2 * relationshipItems.size());
   			for (CalculatedItemDO rItem : relationshipItems) {
   				uncheckedItems.put(rItem.getQualifiedId(), rItem);
   			}
   			
   			List<CalculatedItemDO> itemsToCheck = new ArrayList<CalculatedItemDO>(storedItems.size());
   			
   			if (!(itemIDs instanceof Set)) {
                itemIDs = new HashSet<String>(itemIDs);
   			}
   			
   			// Figure out which of the items we've got to mark as deleted or changed.
   			for (String id : itemIDs) {
   		   		CalculatedItemDO cdo = uncheckedItems.get(id);
   		   		if (null == cdo) {
   		   			continue;
   		   		}
   		   		
   		   		uncheckedItems.remove(id);
   		   		
   		   		// still in use?  if so, add it to the de-dup list
   		   		if (persistenceIDs.contains(id)) {
   		   			itemsToCheck.add(cdo);
   		   			continue;
   		   		}

   		   		deletedItems.add(id);

   		   		List<String> itemsThatReferenceMe = cdo.getReferencedBy();
   		   		if (null == itemsThatReferenceMe) {
   		   			continue;
   		   		}
   		   		for (String refID : itemsThatReferenceMe) {
   		   			// Referrers that are themselves requested are handled by their own iteration.
   		   			if (itemIDs.contains(refID)) {
   		   				// The dependency is already on the ball.  No-op.
   		   				continue;
   		   			}
   		   			CalculatedItemDO refDO = uncheckedItems.get(refID);
   		   			if (null == refDO) {
   		   				// Sanity - happens only if the item has already been deemed
   		   				//    changed/deleted earlier.
   		   				continue;
   		   			}
   		   			itemsToCheck.add(refDO);
   		   			uncheckedItems.remove(refID);
   		   		}
   			}
   			
   			// An index loop is used because the list grows while it is walked. This adds referrers
   			// of referrers breadth-first, and each item is queued once since it leaves
   			// uncheckedItems.
   			for (int i = 0; i < itemsToCheck.size(); i++) {
   				List<String> itemsThatReferenceMe = itemsToCheck.get(i).getReferencedBy();
   		   		if (null == itemsThatReferenceMe) {
   		   			continue;
   		   		}
   		   		for (String refID : itemsThatReferenceMe) {
   		   			CalculatedItemDO refDO = uncheckedItems.get(refID);
   		   			if (null == refDO) {
   		   				// either it's been flagged as removed, or it's in the list to 
   		   				//     check already.
   		   				continue;
   		   			}
   		   			itemsToCheck.add(refDO);
   		   			uncheckedItems.remove(refID);
   		   		}
   			}
   			
   			// Deleted items are removed from the cache only, without changing the map; a failure
   			// on one is logged at debug and the rest continue.
   			if (! deletedItems.isEmpty()) {
               for (String delID : deletedItems) {
                  try {
                     VarInfoDO varDO = getVarInfoDO(sid, delID);
                     deleteCalculatedItem(sid, varDO, bcid, CalcItemType.BUSINESS_CONTEXT, false);
                  } catch (Exception e) {
                     getLog().debug(
                        "Unable to delete refreshed item from cache: ", 
                        e);
                  }
               }
   			}			

   			createCalculatedItems(sid, itemsToCheck, bcid, infoMap, CalcItemType.BUSINESS_CONTEXT);
   			return;
   		}
   	} finally {
   		if (null != infoMap) {
            session.getInformationMapPool().releaseInformationMap(this, infoMap);
		}
	}
   }
   
   public synchronized void checkExistenceOfCalculatedItems(SID sid, 
                                                            List<String> itemIDs)
         throws ApplicationException {
      // Reads and creates only the requested items not yet cached for the session's business
      // context.
      if (null == itemIDs || itemIDs.isEmpty()) {
            return;
         }
      String bcid = getBCID(sid, true);
      // Convert the ids to fully qualified data item ids.
      List<String> tId = new ArrayList<String>(itemIDs);
      ListIterator<String> iter = tId.listIterator();
      while (iter.hasNext()) {
         iter.set(buildFullDataItemID(sid, iter.next()));
      }
      itemIDs = tId;
      
   			MASessionInterface session = MASessionHelper.getMASession(sid);
   		InformationMap infoMap = null;
         try {
                infoMap = session.getInformationMapPool().acquireInformationMap(this);
         CalcItemsByID itemsByBC = getItemsByBC(sid, bcid);
         Set<String> newItems = new HashSet<String>(2 * itemIDs.size());
         for (String id : itemIDs) {
            // Normalizing again is harmless, since ids already carrying the map root are returned
            // unchanged.
            id = buildFullDataItemID(sid, id);
            if (!itemsByBC.containsKey(id)) {
               newItems.add(id);
      }
   }
         if (!newItems.isEmpty()) {
            List<CalculatedItemDO> newItemInstances = 
                  readCalculatedItemsFromPersistence(sid, bcid, newItems);
            // A failed read is only logged; the cache simply stays without those items.
            if (null == newItemInstances || newItemInstances.isEmpty()) {
               getLog().error("Unable to add new Calculated Items to our cache (failed to read from persistence).  Continuing anyway.");
            } else {
               getLog().debug("Adding new items to the cache because of a sanity check.");
               createCalculatedItems(sid, newItemInstances, bcid, infoMap, CalcItemType.BUSINESS_CONTEXT);
   	}
         }
      } finally {
         if (null != infoMap) {
            session.getInformationMapPool().releaseInformationMap(this, infoMap);
          }
      }
      }
   
   private List<CalculatedItemDO> readCalculatedItemsFromPersistence(SID sid, 
                                                                     String bcid, 
                                                                     Collection<String> itemIDs) 
         throws ApplicationException 
     {
        // An empty id collection yields an empty list, while null means every persisted item. The
        // concise list of all items is filtered by full id, and each kept concise DO gets its
        // normalized id before becoming an unreferenced item.
        startTimer();
      List<CalculatedItemDO> rv = new ArrayList<CalculatedItemDO>();
        if (null != itemIDs && itemIDs.isEmpty()) {
            return rv;
        }
        if (null == bcid) {
           bcid = getBCID(sid, true);
        }
   		MASessionInterface session = MASessionHelper.getMASession(sid);
   	   PersistenceSessionDO psdo = session.getPersistenceSessionDO();
   	   CalculatedItemPersistenceManager persistor = new CalculatedItemPersistenceManager(psdo);
   	   // Load the concise info of all calculated items; filter by the requested ids below.
   	   List<CalculatedItemConciseInfoDO> conciseDOs = persistor.getConciseInfoList();
   	   if (null != conciseDOs) {
          Set<String> itemSet = itemIDs instanceof Set<?> ? (Set<String>)itemIDs : 
                  (null == itemIDs ? null : new HashSet<String>(itemIDs));
   	   	for (CalculatedItemConciseInfoDO conciseDO : conciseDOs) {
             String testId = buildFullDataItemID(sid, conciseDO.getId());
             if (null != itemSet && !itemSet.contains(testId)) {
   				continue;
             }
             conciseDO.setId(testId);
   	   		rv.add(CalculatedItemUtil.buildUnreferencedItem(conciseDO));
   	   	}
   	   }
   	   
   	   stopTimer("Time taken reading Calculated Items from Persistence: ");
        return rv;
   }
   
   /**
    * An item without a named category lands directly in the root folder; otherwise its category
    * path elements decide the subfolders.
    */
   private DataPattern buildDataPatternTree (DataPattern root, CalculatedItemDO item) {
      String[] pathElements = null;

      if (null != item && null != root) {
         FolderDO fdo = item.getCategory();
         if (null == fdo || null == fdo.getName() || fdo.getName().length() == 0) {
            pathElements = new String[0];
         } else {
            pathElements = fdo.getPathElements();
         }
      }
      return buildDataPatternTreeHelper(root, pathElements, 0);
   }
   
   /*
    * Finds or creates the folders of the path below the parent and returns the
    * deepest one.
    */
   private DataPattern buildDataPatternTreeHelper(DataPattern parent, String[] path, int index) {
      // Makes sure child lists exist, matches each path element case-insensitively against child
      // folders, and creates missing ones. A new folder has a random UUID id and the parent's
      // subject list, and is sorted into the parent.
      if (null == parent) {
         return null;
      }

      List children = parent.getChildren();
      if (null == children) {
         children = new ArrayList();
         parent.setChildren(children);
      }
   	   
   	   List childrenDO = parent.getChildrenDO();
      if (null == childrenDO) {
         childrenDO = new ArrayList();
         parent.setChildrenDO(childrenDO);
      }
   	   
      if (null == path || index >= path.length) {
         return parent;
         }
      String myPathName = path[index];
      DataPattern current = null;
      Iterator iter = children.iterator();
      while (iter.hasNext()) {
         Object o = iter.next();
         if (!(o instanceof DataPattern)) {
            continue;
         }
         DataPattern potentialCurrent = (DataPattern)o;
         if (myPathName.equalsIgnoreCase(potentialCurrent.getName())) {
            current = potentialCurrent;
            break;
         }
      }
      if (null == current) {
         current = new DataPattern(new UUID().getUUID());
         current.setName(myPathName);
         current.setDescription(CustdataResources.getResource("tree.folderDescription.calculatedItems.txt"));
         current.getDataPatternDO().setCalculatedItemFolder(true);
         current.setSubjectList(parent.getSubjectList());
         current.setParent(parent);
         children.add(current);
         childrenDO.add(current.getDataPatternDO());
         DataPatternCMP.sortDataPatterns(children);
         DataPatternCMP.sortDataPatterns(childrenDO);
      }
      return buildDataPatternTreeHelper(current, path, index + 1);
   }

   /*
    * Walk from a leaf node (a calculated item DataPatternVar) back to the root, removing
    * folders that become empty as we go.
    */
   private void removeAndPrune(DataPatternVar dpVar) {
      // Removes the var and its DO from its folder. If the folder becomes empty, the folder is
      // removed from its parent in turn, stopping at the first folder that still has children or
      // has no parent.
      if (null == dpVar) {
         return;
         }
      Object varChild = dpVar;
      Object varDOChild = dpVar.getVarInfoDO();
      DataPattern parent = dpVar.getDataPattern();
      while (null != parent) {
         List children = parent.getChildren();
         List childrenDO = parent.getChildrenDO();
         if (null != children) {
            children.remove(varChild);
         }
         if (null != childrenDO) {
            childrenDO.remove(varDOChild);
         }
         if (null == children || children.isEmpty()) {
            varChild = parent;
            varDOChild = parent.getDataPatternDO();
            parent = parent.getParent();
         } else {
            parent = null;
         }
      }
   }
   

   /**
    * Make sure that dpVars always have a fully qualified item id.  
    * @param sid
    * @param inputID
    * @return
    * @throws ApplicationException
    */
   public synchronized String buildFullDataItemID(SID sid, String inputID) 
           throws ApplicationException 
   {
	   // Loads patterns first so the root prefix is known. For example, with root "M1.", "M1.C7"
	   // is kept, while "Other.C7" and "C7" both become "M1.C7".
	   if (null == inputID) {
           return null;
       }
       loadDataPatterns(sid);
       if (inputID.startsWith(_mapRootString)) {
           return inputID;
       }
       int idx = inputID.lastIndexOf('.');
       return _mapRootString + (-1 < idx ? inputID.substring(idx + 1) : inputID);
   }
   
   /**
    * Deduplicates new items against the context's stored items using the session's deduplicator.
    * Each resulting new item is persisted after its category folders are ensured and then created
    * in a pooled map as a business-context item; the deduplicator is returned so callers can read
    * the outcome.
    */
   public synchronized CalculatedItemDeduplicatorInterface deduplicateAndCreate(SID sid, 
   		   List<CalculatedItemDO> newItems, Boolean reserveItems, Boolean honorCapability) 
   				   throws ApplicationException {
	   // Step 1 - deduplicate in memory.
       MASessionInterface session = MASessionHelper.getMASession(sid);
       StopWatch myWatch = new StopWatch();
       startTimer(myWatch);
       String bcid = getBCID(sid, true);
       CalculatedItemDeduplicator deduplicator = session.getCalculatedItemDeduplicator();
       CalcItemsByID globalItems = getItemsByBC(sid, bcid);
       deduplicator.initialize(globalItems.values(), false);
       deduplicator.deduplicateAndAddCalculatedItems(newItems);
      stopTimer(myWatch, "In memory deduplication took: ");
 
      // Step 2 - persist the new items, then add them to the information map.
      List<CalculatedItemDO> itemsToCreate = deduplicator.getNewCalculatedItems();
      if (null != itemsToCreate && !itemsToCreate.isEmpty()) {
    	  // The capability is required only when there is something to create and the caller asked
    	  // for it.
    	  if (honorCapability) {
    		  CapabilityHelper.requireCapability(null, "MAManageCalculatedItems", getLog(), sid);
    	  }
          startTimer(myWatch);
          PersistenceSessionDO psdo = session.getPersistenceSessionDO();
          BusinessContextLocal bcl = BusinessContextLocalFactory.getBusinessContextBean();
          CalculatedItemPersistenceManager persistor = new CalculatedItemPersistenceManager(psdo);
          final int RETRY_COUNT = 50;
          for (CalculatedItemDO item : itemsToCreate) {
              createCalculatedItemCategory(bcl, sid, item.getCategory());
              String baseName = item.getName();
              // On a name collision, the taken name is reserved and a unique name derived from the
              // original base name is tried, up to 50 attempts. Any other UserException aborts,
              // and if all attempts collide the loop ends without saving.
              for (int i = 1; i <= RETRY_COUNT; i++) {
                  try {
                      persistor.saveObject(item);
                      break;
                  } catch (UserException ue) {
                      if (ErrorCode.OBJECTALREADYEXISTS.equals(ue.getErrorCode())) {
                          FolderDO catDO = item.getCategory();
                          String category = null == catDO ? "" : catDO.getFullPathName();
                          String oldName = item.getName();
                          deduplicator.addReservedName(category, item.getName());
                          String newName = deduplicator.getUniqueName(category, baseName);
                          item.setName(newName);
                          if (getLog().isWarnEnabled()) {
                              StringBuilder builder = new StringBuilder(512);
                              builder.append("Found a name collision with ");
                              builder.append(category).append('/').append(oldName);
                              builder.append(" while deduplicating.  Trying with: ").append(newName);
                              builder.append(", attempt ").append(i).append('/').append(RETRY_COUNT);
                              getLog().warn(builder.toString());
                          }
                          // The old name stays in the reserved name list.
                      } else {
                          getLog().error("ABORT: Couldn't persist a Calculated item while deduplicating.", ue);
                          throw ue;
                      }
                  }
              }
          }
    	  stopTimer(myWatch, "Persisted new calculated items in: ");

          InformationMap infoMap = null;
    	  try {
    		  infoMap = session.getInformationMapPool().acquireInformationMap(this);
    		  createCalculatedItems(sid, itemsToCreate, bcid, infoMap, CalcItemType.BUSINESS_CONTEXT);
    	  } finally {
    		  if (null != infoMap) {
    			  session.getInformationMapPool().releaseInformationMap(this, infoMap);
    		  }
    	  }
	  }
      return deduplicator;
   }
   
   /**
    * Creates any missing folders of the given calculated item category.
    * 
    * @param bcl
    * @param sid
    * @param category
    * @throws ApplicationException
    */
   @SuppressWarnings("unchecked")
   private void createCalculatedItemCategory(BusinessContextLocal bcl, SID sid, FolderDO category) 
           throws ApplicationException {

      // Walks the category path from depth 1 to its full length. A top-level folder is created
      // when no tree equals it. A deeper folder requires every parent prefix to exist, else
      // ApplicationException, and is created when no tree starts with it. Trees are reread only
      // after a creation; for example, ["A","B"] ensures "A" and then "A/B".
      if (bcl == null || sid == null || category == null) {
         return;
      }
      String[] pathElements = category.getPathElements();
      int maxNumPathElements = pathElements.length;
      List<FolderTreeDO> trees = null;
      boolean refreshTreeList = true;
      if (maxNumPathElements > 0 && (pathElements[0] instanceof String) &&
            pathElements[0].trim().length() > 0) {
         int eleIndex;
         int numPathElements = 1;
         while (numPathElements <= maxNumPathElements) {
            if (refreshTreeList) {
               trees = getCategoryTrees(bcl, sid);
               refreshTreeList = false;
            }
            String name = pathElements[numPathElements - 1];
            String parent = "";
            String [] parentElements = new String [] {};
            if (numPathElements > 1) {
               parentElements = new String [numPathElements -1];
               for (eleIndex = 0; eleIndex < numPathElements-1; eleIndex++) {
                  parentElements[eleIndex] = pathElements[eleIndex];
               }
               parent = FolderDO.makePath(parentElements);
            }
            boolean found = false;
            if (parent != null && !parent.equals("")) {
            	List<FolderTreeDO> searchList = new ArrayList<FolderTreeDO>();
            	searchList.addAll(trees);
            	for (int parentDepth = 1; parentDepth <= parentElements.length; parentDepth++) { 
            		String [] testParentElements = new String[parentDepth];
            		for (int i = 0; i < parentDepth; i++) {
            			testParentElements[i] = parentElements[i];
            		}
            		String testParentPath = FolderDO.makePath(testParentElements);
            		Iterator<FolderTreeDO> pit = searchList.iterator();
            		FolderTreeDO parentFound = null;
            		while(pit.hasNext()) {
            			FolderTreeDO thisParent = pit.next();
            			if (FolderHelper.treeStartsWithFolder(thisParent, testParentPath)) {
            				parentFound = thisParent;
            				break;
            			}
            		}
            		if (parentFound == null) {
            			String errMsg = "Failed to find parent path <" + testParentPath + ">";
            			throw new ApplicationException(errMsg);
            		}
            	}
               FolderDO parentAndNameFolder = FolderHelper.makeFolder(pathElements, numPathElements);
               Iterator<FolderTreeDO> pnit = searchList.iterator();
               boolean parentAndNameCategoryFound = false;
               while(pnit.hasNext()) {
                  FolderTreeDO tree = pnit.next(); 
                  if (FolderHelper.treeStartsWithFolder(tree, parentAndNameFolder)) {
                     parentAndNameCategoryFound = true;
                     break;
                  }
               }
               if (! parentAndNameCategoryFound) {
                  bcl.createCalculatedItemCategory(sid, parentAndNameFolder);
                  refreshTreeList = true;
               }
            } else {
               FolderDO test = new FolderDO();
               test.setName(name);
               Iterator<FolderTreeDO> folderIter = trees.iterator();
               while (folderIter.hasNext()) {
                  FolderDO thisFolder = (FolderDO)folderIter.next();
                  if (test.equals(thisFolder)){
                     found = true;
                     break;
                  }
               }
               if (!found) {
                  bcl.createCalculatedItemCategory(sid, test);
                  refreshTreeList = true;
               }
            }
            numPathElements++;
         }
      }
   }
   
   /*
    * Detects a loop that will cause this calculated item to fail.
    */
   private ProblemReport detectCalculatedItemLoop(List<CalculatedItemDO> masterItems, 
           CalculatedItemDO targetItem, ProblemReport pr) throws ApplicationException
   {
      // Builds an id-to-item map that includes the target, which replaces any stored version with
      // the same id, and computes depth from the target. A loop found through the target becomes a
      // CALCITEM_INVALID problem listing the chain from the current item through each involved
      // item back to it.
      if (null == masterItems || masterItems.isEmpty() || null == targetItem) {
         return null;
      }
      Map<String, Integer> depthMap = new HashMap<String, Integer>();
      Map<String, CalculatedItemDO> referenceMap = new HashMap<String, CalculatedItemDO>(2 * masterItems.size());
      List<CalculatedItemDO> loopStore = new ArrayList<CalculatedItemDO>(masterItems.size());
      for (CalculatedItemDO mItem : masterItems) {
          referenceMap.put(mItem.getQualifiedId(), mItem);
      }
      
      referenceMap.put(targetItem.getQualifiedId(), targetItem);
      List<String> itemNames = null;
      
      calculateNodeDepth(depthMap, referenceMap, targetItem.getQualifiedId(), targetItem, loopStore);
      if (! loopStore.isEmpty()) {
         itemNames = new ArrayList<String>(loopStore.size() - 1);
         // loopStore ends with the target, since frames add themselves while unwinding; reversing
         // the rest gives the order in which the target uses them.
         loopStore = loopStore.subList(0, loopStore.size() - 1); // remove the last element, which is the user item
         Collections.reverse(loopStore);
         for (CalculatedItemDO loopItem : loopStore) {
             String[] args = {loopItem.getName(), loopItem.getQualifiedId()};
             itemNames.add(CustdataResources.getResource("imap.calcitem.name.fmt.txt", args));
         }
      }
      if (null != itemNames) {
         String currentItem = CustdataResources.getResource("imap.calcitem.current.txt");
         String buffer = "\n   ";
         StringBuilder args = new StringBuilder(2048);
          args.append(CustdataResources.getResource("imap.calcitem.loop.txt"));
         args.append(CustdataResources.getResource("imap.calcitem.uses.fmt.txt", new String[]{currentItem}));

          if (! itemNames.isEmpty()) {
              for (String name : itemNames) {
                  args.append(buffer);
                  args.append(CustdataResources.getResource("imap.calcitem.uses.fmt.txt", new String[]{name}));
            }
         }
         args.append(buffer);
         args.append(currentItem);

          MAProblem problem = new MAProblem("userException", 
          		ErrorCode.CALCITEM_INVALID, null, null, new String[]{args.toString()});
          pr = ProblemReport.addProblem(problem, pr);
        }
        return pr;
    }
    
    /*
     * Calculates the node depth, returning -1 for loop detection cases.
     */
    private int calculateNodeDepth(Map<String, Integer> depthMap, 
           Map<String, CalculatedItemDO> referenceMap, String nodeID, 
           CalculatedItemDO loopTargetItem, List<CalculatedItemDO> loopStore)
           throws ApplicationException
    {
        if (null == loopStore) {
           throw new CodingException("null loopStore");
        }
        if (null == loopTargetItem) {
           throw new CodingException("null loopTargetItem");
        }
        Integer rv = depthMap.get(nodeID);
        if (null == rv) {
            depthMap.put(nodeID, LOOP_SANITY);
            CalculatedItemDO node = referenceMap.get(nodeID);
            if (null == node) {
                // Not a calc item
                rv = 0;
            } else {
                List<String> deps = null == node ? null : node.getDirectlyReferencedIDs();
                if (null == deps) {
                   rv = 0;
                } else {
                   int max = 0;
                   for (String nid : deps) {
                       int cur = calculateNodeDepth(
                                 depthMap, referenceMap, nid, loopTargetItem, loopStore);
                      // A child in a loop adds this node to the store and propagates the sentinel
                      // without caching a depth.
                      if (LOOP_SANITY == cur) {
                         loopStore.add(node);
                         return LOOP_SANITY;
                      }
                      if (cur >= max) {
                            max = cur + 1;
                      }
                   }
                   rv = max;
                }
            }
            depthMap.put(nodeID, rv);
        } else if (LOOP_SANITY == rv) {
           if (! loopTargetItem.getQualifiedId().equals(nodeID)) {
            // A loop that doesn't involve our targetItem is ignored,
            // with a message to the debug log.
            getLog().debug("Ignoring a Calculated Item loop that doesn't involve the target item.");
            rv = 0;
         }
        }
        return rv;
    }

    /*
     * Collects the calculated item category trees of the business context.
     */
    @SuppressWarnings("unchecked")
    private List<FolderTreeDO> getCategoryTrees(BusinessContextLocal bcl, SID sid) throws ApplicationException {
       // Only FolderTreeDO entries are kept; anything else in the returned list is ignored.
       List rawList = bcl.getCalculatedItemCategories(sid);
       List<FolderTreeDO> trees = new ArrayList<FolderTreeDO>();
       if (rawList != null) {
          Iterator it = rawList.iterator();
          while (it.hasNext()) {
             Object next = it.next();
             if (next instanceof FolderTreeDO) {
                trees.add((FolderTreeDO)next);
             }
          }
       }
       return trees;
    }
}
