/*
 * Keeps one shared manager that finds each session's information map, caches one MAInformationMap
 * per sanitized URL, and passes most data pattern, variable, subject and calculated-item requests
 * on to that map. Most public methods take a SID, resolve the session's business context to a map
 * URL through getInformationMapUrl, then load or reuse the cached map through getMAInformationMap
 * before delegating. A second shared table, keyed by calculated-item ID, records which sessions
 * reserve or use each item; it is fed by explicit client reservations and by per-session container
 * maps kept as a session attribute. Other methods run stored processes, queries and task sequences
 * for table checks, deletes, metadata updates and report exports, and a debug dispatcher lists,
 * clears or drops cached maps. Both shared maps are guarded by synchronizing on the map objects
 * themselves.
 */
package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.audit.AuditManager;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextConciseInfoDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextFactory;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextInterface;
import com.ralnoro.analytics.crm.bctx.client.UploadOptionsDO;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.ReportExportDO;
import com.ralnoro.analytics.crm.cm.client.ReportExportManagerFactory;
import com.ralnoro.analytics.crm.cm.client.ReportExportManagerInterface;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDeduplicatorInterface;
import com.ralnoro.analytics.crm.custdata.client.CustdataResources;
import com.ralnoro.analytics.crm.custdata.client.DataPatternDO;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerDebug;
import com.ralnoro.analytics.crm.custdata.client.DiagnosticStringDO;
import com.ralnoro.analytics.crm.custdata.client.MAInformationMapUrlDO;
import com.ralnoro.analytics.crm.custdata.client.MAMapInterface;
import com.ralnoro.analytics.crm.custdata.client.MetadataTableTypeDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectMetaData;
import com.ralnoro.analytics.crm.custdata.client.TableDataDO;
import com.ralnoro.analytics.crm.custdata.client.UrlDataPatternsDO;
import com.ralnoro.analytics.crm.custdata.client.VarConst;
import com.ralnoro.analytics.crm.custdata.client.VarDataDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.datapattern.audit.AuditCalculatedItems;
import com.ralnoro.analytics.crm.custdata.datapattern.audit.AuditInformationMaps;
import com.ralnoro.analytics.crm.custdata.ejb.DeleteTablesStoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.FileExistsStoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.MAFileExistsResultData;
import com.ralnoro.analytics.crm.custdata.ejb.MAResultData;
import com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.UpdateTableMetadataStoredProcess;
import com.ralnoro.analytics.crm.custdata.ejb.VarStatData;
import com.ralnoro.analytics.crm.custdata.storedprocess.StoredProcess;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.ma.client.MAConst;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocal;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocalFactory;
import com.ralnoro.analytics.crm.security.CapabilityHelper;
import com.ralnoro.analytics.crm.security.audit.AuditActiveSessions;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.task.client.TaskType;
import com.ralnoro.analytics.crm.task.ejb.AuditTaskSessionCounter;
import com.ralnoro.analytics.crm.task.ejb.TaskManagerHelper;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.client.ControlProperties;
import com.ralnoro.iquery.util.PersistenceUtilities;
import com.ralnoro.services.deployment.CorePlatformServices;

import java.rmi.RemoteException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class DataPatternManager implements DataConstInterface {
	
	/**
	 * Written only inside the synchronized getInstance, so every caller shares this one instance
	 * and the caches it holds.
	 */
	protected static DataPatternManager _dpMgr = null;
	/**
	 * Raw map from sanitized URL string to MAInformationMap. Every access in this class
	 * synchronizes on this map object, and callers that iterate copy the keys or values inside the
	 * lock before working on them.
	 */
	private Map _maimCacheByURI = new HashMap();
	/**
	 * Receives a snapshot of the cached maps in auditInformationMaps and audits them outside the
	 * cache lock.
	 */
	private DataPatternManagerAudit _dpmAudit = new DataPatternManagerAudit();
	/**
	 * Volatile, so a change made by setAllowAudit on one thread is seen by runAudit on another
	 * without locking. Starts false, so audits do nothing until they are enabled.
	 */
	private volatile boolean _allowAudit = false;
	/**
	 * Separates reservations made through flow container references from explicit client
	 * reservations, so releasing one kind for a session leaves the other kind of that same session
	 * in place.
	 */
	private enum ReservationType { FLOW_USAGE, CLIENT_RESERVATION }
	/**
	 * Pair of session and reservation type used as the elements of the per-item sets in
	 * _sidByCalcItemID; both fields are final and are set only in the constructor.
	 */
	private static final class RESERVED_SID {
	    private final SID _sid;
	    private final ReservationType _type;
	    public RESERVED_SID(SID sid, ReservationType type) {
	        _sid = sid;
	        _type = type;
	    }
        public SID getSID() {
            return _sid;
        }
        public ReservationType getType() {
            return _type;
        }
        /**
         * Two entries are equal when both SIDs are null, or both are non-null and SID.equals
         * matches, and the types are the same. As a result one session can appear twice in a set,
         * once for each reservation type.
         */
        @Override
        public boolean equals(Object o) {
            if(o instanceof RESERVED_SID) {
                RESERVED_SID other = (RESERVED_SID)o;
                boolean sidEqual = false;
                if(null != other.getSID() && null != getSID()) {
                    if(getSID().equals(other.getSID())) {
                        sidEqual = true;
                    }
                } else if(null == other.getSID() && null == getSID()) {
                    sidEqual = true;
                }
                if(sidEqual) {
                    return getType() == other.getType();
                }
            }
            return false;
        }
        /**
         * Uses only the SID, which stays consistent with equals because equal entries always have
         * equal SIDs; the two reservation types of one session share a hash bucket.
         */
        @Override
        public int hashCode() {
            return (null == getSID()) ? 0 : getSID().hashCode();
        }
        @Override
        public String toString() {
            // Renders as the SID string, a slash and the type name; for example a session whose
            // asString is S1 holding a flow reservation gives S1/FLOW_USAGE, and a null SID gives
            // null/FLOW_USAGE.
            StringBuilder builder = new StringBuilder(128);
            builder.append((getSID() == null) ? "null" : getSID().asString());
            builder.append('/');
            builder.append(getType().name());
            return builder.toString();
        }
	}
	/**
	 * Maps a calculated-item ID to the session reservations that hold it. reserve, release and
	 * isCalculatedItemReferenced first normalize IDs through createCompatibleVarInfoID, while flow
	 * updates use IDs as given. markCalculatedItem and the audit sweep remove an entry once its
	 * set is empty.
	 */
	private Map<String,Set<RESERVED_SID>> _sidByCalcItemID = new HashMap<String,Set<RESERVED_SID>>();
	/**
	 * Session attribute key under which each session keeps its own map from calculated-item ID to
	 * the set of container IDs that reference it; see getContainerByCalcItem.
	 */
	private static final String SESSION_CONTAINERS_BY_CALCITEM_ID =
	        "Session Containers by Calculated Item ID";
    /**
     * System property name. Only when its value parses as true does getMetadataTableTypes offer
     * the physical mapping table type.
     */
    private static final String PHYSICAL_MAPPING_KEY =
            "com.ralnoro.analytics.crm.custdata.datapattern.physicalMapping";

	
	/**
	 * Private, so instances come only from getInstance.
	 */
	private DataPatternManager() throws ApplicationException {
	}
	
	/**
	 * The class-level lock makes the null check and the creation one atomic step, so two first
	 * callers cannot end up with separate managers and separate caches.
	 */
	public static synchronized DataPatternManager getInstance() throws ApplicationException {
		if (_dpMgr == null) {
			_dpMgr = new DataPatternManager();
		}
		return _dpMgr;
	}
	
	/**
	 * Returns null instead of throwing when the session, its business context or the context's URL
	 * is missing; some callers below, such as isNoSubquerySpecified and getMaxItemsForInQuery,
	 * test for that null map.
	 */
	protected MAInformationMap getMAInformationMap(SID sid) throws ApplicationException {
		String infomapUrl = getInformationMapUrl(sid);
		if (null == infomapUrl) return null;
		return getMAInformationMap(sid, infomapUrl);
	}

	/**
	 * Every call asks the map to load its data patterns for this session, including calls that
	 * find it already cached. A new map is put into the cache before it loads, so another thread
	 * can obtain it while the load is still running. The load itself runs outside the lock, so a
	 * slow load does not block lookups for other URLs.
	 */
	protected MAInformationMap getMAInformationMap(SID sid,String infomapUrl) throws ApplicationException {
		if (null == infomapUrl) throw new IllegalArgumentException();
		// Sanitizing makes differently written URLs for one map share a single cache key;
		// clearCache and debugSmashCache sanitize the same way before they look up or remove keys.
		infomapUrl = MAUtil.sanitizeInformationMapURL(infomapUrl);
		// Set only when this call inserted the entry, so a failed load removes a map that this
		// call created and never an entry another caller added.
		boolean destroyOnFailure = false;
		MAInformationMap maInfoMap = null;
		synchronized(_maimCacheByURI) {
			maInfoMap = (MAInformationMap)_maimCacheByURI.get(infomapUrl);
			if (null == maInfoMap) {
				destroyOnFailure = true;
				maInfoMap = new MAInformationMap(sid, infomapUrl, false);
				_maimCacheByURI.put(infomapUrl, maInfoMap);
			}
		}

		try {
			maInfoMap.loadDataPatterns(sid);
			return maInfoMap;
		} catch (Exception e) {
			if(destroyOnFailure) {
				// This call created the cached map and it failed to load, so drop it from the cache.
				synchronized(_maimCacheByURI) {
					_maimCacheByURI.remove(infomapUrl);
				}
			}
			/*
			 * Need to put a message in the log file.
			 */
			getLog(sid).error(e.getLocalizedMessage(), e);
			// Application exceptions are rethrown unchanged and any other exception is wrapped, so
			// callers deal with only one checked type.
			if (e instanceof ApplicationException) {
				throw (ApplicationException) e;
			} else {
				throw new ApplicationException(e);
			}
		}
		
	}
	
	/**
	 * Looks up the exact key it is given without sanitizing it, so callers pass an already
	 * sanitized URL. It passes the negation of removeFromCache as the first argument to
	 * invalidateCache, resets the calling session's map only when an entry was found, and reports
	 * whether one was found; clearCache uses that result to pick its log message.
	 */
	protected boolean invalidateMAInformationMap(SID sid, String infomapUrl,
	        boolean removeFromCache) throws ApplicationException {
	    boolean found = false;
		MASessionInterface session = MASessionHelper.getMASession(sid);
		synchronized(_maimCacheByURI) {
            MAInformationMap maInfoMap = (MAInformationMap)_maimCacheByURI.get(infomapUrl);
		    if(null != maInfoMap) {
		        found = true;
		        maInfoMap.invalidateCache(!removeFromCache,true);
		        if(removeFromCache) {
		            _maimCacheByURI.remove(infomapUrl);
		        }
			    session.resetInformationMap();
		    }
		}
		return found;
	}

	/**
	 * Follows session to business context to URL, returning null at the first missing link.
	 */
	protected String getInformationMapUrl(SID sid) throws ApplicationException {
		MASessionInterface session = MASessionHelper.getMASession(sid);
		if (null == session) return null;
		BusinessContextDO bcdo = session.getBusinessContext();
		if (null == bcdo) return null;
		return bcdo.getInformationMapUrl();
	}
	
	/**
	 * Returns the map's raw pattern list; getDataPattern checks each element with instanceof
	 * before casting it.
	 */
	public List getDataPatterns(SID sid) throws ApplicationException {
		return getMAInformationMap(sid).getDataPatterns(sid);
	}

	public List getDataPatternsDO(SID sid) throws ApplicationException {
		return getDataPatternsDO(sid, null);
	}
	
	/**
	 * Starts from the map's pattern DOs, falling back to an empty list with a warning when the map
	 * returns null. When the business context's calculated-item pattern exists and is visible, its
	 * DO is appended at the end. The result is a new list, so the list held by the map is left
	 * unchanged.
	 */
	public List getDataPatternsDO(SID sid, String flowID) throws ApplicationException {
		List dpDOList = getMAInformationMap(sid).getDataPatternsDO(sid);
		if (null == dpDOList) {
			getLog(sid).warn("dpDOList was null, it should never be null");
			dpDOList = new ArrayList(0);
		}
		
		DataPattern dpCalc = getMAInformationMap(sid).getBCCalcDP(sid,null);
		if (dpCalc != null && dpCalc.isVisible()) {
			List newList = new ArrayList(dpDOList.size()+1);
			newList.addAll(dpDOList);
			newList.add(dpCalc.getDataPatternDO());
			dpDOList = newList;
		}
		
		return dpDOList;
	}
	
	/**
	 * Scans the loaded patterns for the first exact ID match. When none matches, the same ID is
	 * passed to the map's calculated-item pattern lookup, so calculated variables can also be
	 * found here.
	 */
	public DataPattern getDataPattern(SID sid, String id) throws ApplicationException {
		DataPattern dpFound = null;
		Iterator iter = getDataPatterns(sid).iterator();
		while (iter.hasNext() ) {
			Object dp = iter.next();
			if (dp instanceof DataPattern) {
				if (id.equals(((DataPattern)dp).getId() ) ) {
					dpFound = (DataPattern)dp;
					break;
				}
			}
		}
		//Calculated variables
		if (dpFound == null) {
			dpFound = getMAInformationMap(sid).getBCCalcDP(sid,id);
		}
		return dpFound;
	}
	
	public DataPatternDO getDataPatternDO(SID sid, String id) throws ApplicationException {
		DataPattern dp = getDataPattern(sid, id);
		return dp.getDataPatternDO();
	}
	
	public VarInfoDO getVarInfoDO(SID sid, String varInfoId) throws ApplicationException {
		return getMAInformationMap(sid).getVarInfoDO(sid, varInfoId);
	}

	public VarDataDO getVarDataDO(SID sid, String varInfoId, String subjectId) throws ApplicationException {
		return getMAInformationMap(sid).getVarDataDO(varInfoId, sid, subjectId);
	}
	
	public VarDataDO getDateVarDataDO(SID sid, String varInfoId, String dateType, String subjectId) throws ApplicationException {
		return getMAInformationMap(sid).getDateVarDataDO(varInfoId, sid, dateType, subjectId);
	}
	
	public VarDataDO getVarDataDO(SID sid, String varInfoId, String subjectId, String rule, boolean force) throws ApplicationException {
		return getMAInformationMap(sid).getVarDataDO(varInfoId, sid, subjectId, rule, force);
	}
	
	public VarDataDO getDateVarDataDO(SID sid, String varInfoId, String dateType, String subjectId, String rule, boolean force) throws ApplicationException {
		return getMAInformationMap(sid).getDateVarDataDO(varInfoId, sid, dateType, subjectId, rule, force);
	}
	
	public DataPatternVar getDataPatternVar(SID sid, String varInfoId) throws ApplicationException {
		return getMAInformationMap(sid).getDataPatternVar(sid, varInfoId);
	}
	
	/**
	 * Case-insensitive scan of the map's variable list by SAS name that stops at the first match.
	 * Variables with no SAS name are passed over, and null comes back when nothing matches.
	 */
	public DataPatternVar getDataPatternVarBySASName(SID sid, String dpVarSASName) throws ApplicationException {
		DataPatternVar dpVarFound = null;
		List varList = getMAInformationMap(sid).getVarList();
		Iterator iter = varList.iterator();
		while (iter.hasNext() && dpVarFound == null) {
			DataPatternVar dpVar = (DataPatternVar)iter.next();
			String sasName = dpVar.getSasName();
			if (sasName != null && sasName.equalsIgnoreCase(dpVarSASName)) {
				dpVarFound = dpVar;
			}
		}
		return dpVarFound;
	}
	
	public VarStatData getVarStat(String varInfoId, SID sid) throws ApplicationException {
		return getMAInformationMap(sid).getVarStatData(varInfoId, sid);
	}
	
	public List getVariableList(SID sid, String type) throws ApplicationException {
		return getMAInformationMap(sid).getVariableList(sid, type);
	}

	/**
	 * For the type keys, only the subject's own output variables are returned. Any other type
	 * value fetches the list for the fixed type CheckPresenceOfSubjectId. When the map preserves
	 * rows, each subject variable whose ID is not already present, compared case-insensitively, is
	 * appended to that same list. Example: list IDs A and b with subject IDs B and C gives A, b,
	 * C.
	 */
	public List getVariableList(SID sid, String type, String subjectID) throws ApplicationException {
		if ("keys".equals(type)) {
			return getSubjectVariableList(sid, subjectID);
		}
		List dataVarList = (List)getVariableList(sid,"CheckPresenceOfSubjectId");

		//-- if not preserving rows just return get list
		if (!getMAInformationMap(sid).isPreserveRows()) {
			return dataVarList;
		}

		List keyList = getSubjectVariableList(sid, subjectID);

		List subVarList = new ArrayList();
		Iterator iter = keyList.iterator();
		while (iter.hasNext()) {
			VarInfoDO dpVar = (VarInfoDO)iter.next();
			String dpVarId = dpVar.getId();
			boolean found = false;
			Iterator iter2 = dataVarList.iterator();
			while (iter2.hasNext()) {
				VarInfoDO dpVar2 = (VarInfoDO) iter2.next();
				if (dpVarId.equalsIgnoreCase(dpVar2.getId())) {
					found = true;
				}
			}
			if (!found) {
				subVarList.add(dpVar);
			}
		}

		if (subVarList.size() > 0) {
			dataVarList.addAll(subVarList);
		}
		return dataVarList;
	}
	
	public List getOutputVariableList(SID sid, String subjectId) throws ApplicationException {
		return getMAInformationMap(sid).getOutputVariableList(subjectId);
	}
	
	public String getSasServerName(SID sid) throws ApplicationException {
		return getMAInformationMap(sid).getSasServerName(sid);
	}
	
	public String getBaseSasServerFQID(SID sid) throws ApplicationException {
		return getMAInformationMap(sid).getBaseSasServerFQID(sid);
	}
	
	/**
	 * The configured tables libname is read while holding the lock of the shared config object.
	 * When the configuration has none, the information map's MAMeta libname is used instead.
	 */
	public String getMATablesLibname(SID sid) throws ApplicationException {
		MAConfigLocal config = MAConfigLocalFactory.getMAConfig();
		String libname = null;
		synchronized(config) {
		libname = 
			config
			.getMATablesLibname(sid);
		}
		if (libname == null) {
			libname = getMAMetaLibname(sid);
		}
		return libname;
	}
	
	/**
	 * Returns the libname configured for the MASTATIC libref; getReportExportLibref returns that
	 * enum's name, so the two describe the same library.
	 */
	public String getReportExportLibname(SID sid) throws ApplicationException {
		MAConfigLocal config = MAConfigLocalFactory.getMAConfig();
		return
			config
			.getLibname(
			    sid, MAConst.LibRef.MASTATIC );
	}
	
	public String getReportExportLibref(SID sid) throws ApplicationException {
		return MAConst.LibRef.MASTATIC.name();
	}
	
	public String getMAMetaLibname(SID sid) throws ApplicationException {
		return getMAInformationMap(sid).getMAMetaLibname();
	}
	
	/**
	 * Accepts only MATables and MAMeta, in any letter case; any other libref throws
	 * ApplicationException.
	 */
	public String getLibnameStatement(SID sid, String libref) throws ApplicationException {
		if(libref.equalsIgnoreCase("MATables")){
			return getMATablesLibname(sid);
		}else if(libref.equalsIgnoreCase("MAMeta")){
			return getMAMetaLibname(sid);
		}else{
			throw new ApplicationException("Unknown libref is specified.");
		}
	}

	public List getSubjects(SID sid) throws ApplicationException {
		return getMAInformationMap(sid).getSubjects();
	}
	
	public List getSubjects(SID sid, String infoMapURL) throws ApplicationException {
		return getMAInformationMap(sid, infoMapURL).getSubjects();
	}
	
	public SubjectDO getSubject(SID sid, String subjectId) throws ApplicationException {
		return getMAInformationMap(sid).getSubject(subjectId);
	}
	
	public SubjectDO getDefaultSubject(SID sid) throws ApplicationException {
		return getMAInformationMap(sid).getDefaultSubject();
	}
	
	/**
	 * Business-context editing is switched on for the session only while the tables are built and
	 * is switched off in finally, so a failed create never leaves editing on. A null typeList
	 * builds every type; otherwise only the listed ones are built.
	 */
	public void createMetadataTables(MASessionInterface session,String infomapUrl,
		List typeList, int flag) 
	throws ApplicationException {
		session.setAllowBCEdit(true);
		try {
			CreateMetadataTable metaTable = new CreateMetadataTable(session,infomapUrl,flag);
			if (typeList == null) {
				metaTable.create();
			} else {
				metaTable.create(typeList);
			}
		} finally {
			session.setAllowBCEdit(false);
		}
	}

	/**
	 * Builds metadata for one variable of one subject and table, passing Any as the fixed fourth
	 * argument. Unlike createMetadataTables, this does not switch business-context editing on the
	 * session.
	 */
	public void createVarMetadata(MASessionInterface maSession, String infomapUrl,
		String subjectId,String tableName, String varInfoId, int flag)
	throws ApplicationException {
		CreateMetadataTable metaTable = new CreateMetadataTable(maSession, infomapUrl,flag);
		metaTable.createVar(varInfoId, subjectId, "Any", tableName);
	}
	
	public String getRepositoryName(SID sid) throws ApplicationException {
		return
			MASessionHelper
			.getMASession(sid)
			.getOMRRepositoryName();
	}
	
	/**
	 * Composes a URL from the folder and map name with the fixed server name METASERVER; any check
	 * is left to buildInformationMapUrl.
	 */
	public String validateInformationMap(SID sid,String folder,
		String infomapName) throws ApplicationException {
		return MAInformationMap.buildInformationMapUrl(sid,
			"METASERVER", folder, infomapName);
	}
	
	public String validateInformationMapUrl(SID sid,String infomapUrl) throws ApplicationException {
		return MAInformationMap.buildInformationMapUrl(sid,infomapUrl);
	}
	
	/**
	 * Builds one DO per table type, taking the display name from the resource bundle by key. The
	 * physical mapping row is last, so leaving out the final row when the property is absent or
	 * not true hides only that type: four types normally, five with the property set.
	 * Boolean.valueOf of a null property is false.
	 */
	public List getMetadataTableTypes(SID sid)
	throws ApplicationException {

		boolean physicalMapping =
		    Boolean.valueOf(System.getProperty(PHYSICAL_MAPPING_KEY));
		List metaDataTableTypeList = new ArrayList();
		String[][] metaTypes = {
			{"custdata.numericVariableTable.txt", "NumericDiscrete"},
			{"custdata.characterVariableTable.txt", "CharDiscrete"},
			{"custdata.histogramTable.txt", "HistogramsInterval"},
			{"custdata.dateHistogramTable.txt", "DateHistogramsInterval"},
            {"custdata.physicalMappingTable.txt", "PhysicalMapping"},
		};
		int length = physicalMapping ? metaTypes.length : metaTypes.length-1;
		for (int i=0; i < length; i++) {
			MetadataTableTypeDO metaDO = new MetadataTableTypeDO(metaTypes[i][1]);
			metaDO.setName(CustdataResources.getResource(metaTypes[i][0]));
			metaDataTableTypeList.add(metaDO);
		}
		return metaDataTableTypeList;
	}
	
	/*
	 * Returns a list of VarInfoDO(s) for the subject ID.
	 */
	public List getSubjectVariableList(SID sid, String subjectId) throws ApplicationException {
		
		// Converts each DataPatternVar in the subject's output list to its VarInfoDO, keeping the
		// order; an empty output list gives an empty result.
		List outList = new ArrayList();
		
		List varsList = getOutputVariableList(sid, subjectId); 
		
		Iterator iter = varsList.iterator();
		while (iter.hasNext()) {
			DataPatternVar dpVar = (DataPatternVar)iter.next();
			outList.add(dpVar.getVarInfoDO());
		}
		
		return outList;
		
	}
	
	public String getTable(SID sid, String flag, String subjectId) throws ApplicationException {
		return getMAInformationMap(sid).getTable(sid, flag, subjectId);
	}
	
	public SubjectMetaData getSubjectMetaData(SID sid, String subjectId) throws ApplicationException {
		return getMAInformationMap(sid).getSubjectMetaData(sid, subjectId);
	}
	
	public MAMapInterface createMAMap(SID sid) throws ApplicationException {
		return new MAMap(sid);
	}
	
	/**
	 * Uses an empty string instead of null when the variable has no table, so isSameTable can
	 * compare names without null checks.
	 */
	public String getTableName(SID sid, String varInfoId) throws ApplicationException {
		String tableName = "";
		DataPatternVar dpVar = getDataPatternVar(sid,varInfoId);
		if (dpVar.getTableName() != null) {
			tableName = dpVar.getTableName();
		}
		return tableName;
	}
	
	/**
	 * True when every ID's table name matches the first one, ignoring case, and stops at the first
	 * difference. An empty list returns true. Example: tables T1, t1 and T2 give false at the
	 * third ID.
	 */
	public boolean isSameTable(SID sid, List varInfoIdList) throws ApplicationException {
		boolean isSame = true;
		String target = null;
		Iterator iter = varInfoIdList.iterator();
		while (iter.hasNext()) {
			String varInfoId = (String)iter.next();
			String tableName = getTableName(sid, varInfoId);
			if (target == null) {
				target = tableName;
			} else if (target != null &&  !target.equalsIgnoreCase(tableName)){
				isSame = false;
				break;
			}
		}
		return isSame;
	}
	
	/**
	 * After a successful create, the map's cached pattern DO list is set to null so that the next
	 * request rebuilds it including the new item. A null result leaves that cache as it was.
	 */
	public VarInfoDO createCalculatedItem(SID sid, CalculatedItemDO calculatedItemDO, String flowID)
	    throws ApplicationException {
		VarInfoDO varInfoDO = 
			getMAInformationMap(sid)
			.createCalculatedItem(sid, calculatedItemDO, flowID);
		if (varInfoDO != null) {
			//clear DataPattern cache
			getMAInformationMap(sid).setDataPatternsDO(null);
		}
		return varInfoDO;
	}

    public List createCalculatedItems(SID sid, List calculatedItems, String flowID)
        throws ApplicationException {
        // Same cache reset as createCalculatedItem, done once for the whole batch when a result
        // list comes back.
        List rv = getMAInformationMap(sid).createCalculatedItems(sid, calculatedItems, flowID);
        if (rv != null) {
            getMAInformationMap(sid).setDataPatternsDO(null);
        }
        return rv;
    }
	
	public void deleteAllCalculatedItems(SID sid, String flowID) throws ApplicationException {
		// Deletes only the flow's items of the session calculated-item type.
		getMAInformationMap(sid).deleteAllCalculatedItems(sid, flowID, VarConst.CalcItemType.SESSION);
	}
	
	public void deleteCalculatedItem(SID sid, VarInfoDO varInfoDO, String flowID)
		throws ApplicationException {
		getMAInformationMap(sid).deleteCalculatedItem(sid, varInfoDO, flowID);
	}

	public ProblemReport validateExpression(SID sid, CalculatedItemDO testDO)
		throws ApplicationException {
		return getMAInformationMap(sid).validateExpression(sid, testDO);
	}
	
	/**
	 * Looks up by the ID of the given VarInfoDO and returns null when the map has no variable with
	 * that ID.
	 */
	public CalculatedItemDO getCalculatedItemDO(SID sid, VarInfoDO varInfoDO, String flowID) throws ApplicationException {
		DataPatternVar dpVar = getDataPatternVar(sid,varInfoDO.getId());
		if (dpVar != null) {
			return dpVar.getCalculatedItemDO();
		}
		return null;
	}
	
	public List<CalculatedItemDO> getCalculatedItems(SID sid) throws ApplicationException {
		return getMAInformationMap(sid).getCalculatedItems(sid);
	}
	
	public long getTotalSubjectCount(SID sid, String subjectId)
		throws ApplicationException {
		return getMAInformationMap(sid).getTotalSubjectCount(sid,subjectId);
	}

	
	/**
	 * Clears one map and makes every session bound to it reload it. Because
	 * invalidateMAInformationMap is called with false, the entry stays in the cache in an
	 * invalidated state. The session reset loop runs even when nothing was cached, and null
	 * entries in the session list are skipped.
	 */
	public void clearCache(SID sid, String infomapUrl) throws ApplicationException {
		/*
		 * Fall back to the information map URL of the session's business
		 * context when none is given.
		 */
		String url = MAUtil.sanitizeInformationMapURL(
		    (infomapUrl != null) ? infomapUrl : getInformationMapUrl(sid)
		);
		if(invalidateMAInformationMap(sid, url, false)) {
	        getLog(sid).info("\nInformation map " + url + " is reset.");
	    } else {
	        getLog(sid).info("\nInformation map " + url + " cache has not been cleared "
	                + "because cache is already clear."
	        );
	    }
		List	sessionList = MASessionHelper.sessionsWithInformationMapUrl(url);

		Iterator	iter = sessionList.iterator();
		while(iter.hasNext()) {
			MASessionInterface	session = (MASessionInterface) iter.next();
			if(null == session) {
				continue;
			}
			session.resetInformationMap();
		}
	}
	/**
	 * Deletes the tables through a stored process wrapped in MAQuery. In async mode the query is
	 * queued as a no-event task sequence and the method returns at once, so any error appears only
	 * inside that task. In sync mode a problem is logged at warn level and is not rethrown.
	 */
	public void deleteHoldingTable(SID sid,List tableList, boolean async)
	throws ApplicationException {
		DeleteTablesStoredProcessData spData = new DeleteTablesStoredProcessData(sid);
		spData.setTableList(tableList);

		MAQuery  maQuery = new MAQuery(sid);
		maQuery.setInterface(new StoredProcess(spData,sid));

		if(async){
			//-- The Task queue requires a Map so insert the MASessionId into it.
			Map propMap = new HashMap();
			propMap.put( "MASessionId", sid );

			TaskSequence taskSequence = new TaskSequence(sid, TaskType.TASK_TYPE_NOEVENT);
			taskSequence.add(maQuery);
			taskSequence.addAllProperties( propMap );
			TaskManagerHelper.executeAsync(sid, taskSequence);
		}
		else{
			//-- do a synchronous delete of the tables.
			maQuery.execute();
			ApplicationException e = maQuery.getProblem();
			if(e!=null) {
				if(getLog(sid).isWarnEnabled())
					getLog(sid).warn("Problem deleting table(s) " + tableList + ": " +
						e.getMessage(), e);
			}
		}
	}

	/**
	 * Builds a new VerboseInformationMap for the sanitized URL on every call instead of using the
	 * cached map.
	 */
	public List verboseInformationMap(SID sid,String infomapUrl) throws ApplicationException {
		VerboseInformationMap verboseImap = 
			new VerboseInformationMap(sid,MAUtil.sanitizeInformationMapURL(infomapUrl));
		return verboseImap.navigate();
	}
	
	public String verboseInformationMapText(SID sid,String infomapUrl) throws ApplicationException {
		VerboseInformationMap verboseImap = 
			new VerboseInformationMap(sid,MAUtil.sanitizeInformationMapURL(infomapUrl));
		return verboseImap.navigateText();
	}
	
	public boolean getDefaultCountStar(SID sid) throws ApplicationException {
		return getMAInformationMap(sid).isCountStar();
	}
	
	/**
	 * Loads or reuses the map for the given URL and calls getDataPatterns first, discarding its
	 * result, before the DOs and subjects are read from that map.
	 */
	public UrlDataPatternsDO getDataPatternsDOForInformationMap(SID sid,String infomapUrl)
	throws ApplicationException {
		UrlDataPatternsDO urlDataPatternsDO = new UrlDataPatternsDO(infomapUrl);
		MAInformationMap maInfoMap = getMAInformationMap(sid,infomapUrl);
		maInfoMap.getDataPatterns(sid);
		urlDataPatternsDO.setDataPatterns(maInfoMap.getDataPatternsDO(sid));
		urlDataPatternsDO.setSubjects(maInfoMap.getSubjects());
		return urlDataPatternsDO;
	}

	public void freeDataPatterns(SID sid, String infomapUrl)
	throws ApplicationException {
		// Intentionally does nothing.
	}

	/**
	 * Runs a file-exists stored process of type TABLE synchronously; a null libname leaves the
	 * library choice to the stored process. A run whose results are not OK is logged and thrown,
	 * so a false return means the process ran and found no table. The cast relies on the stored
	 * process data producing a MAFileExistsResultData.
	 */
	public boolean isTableExist(SID sid, String libname, String tableName)
	throws ApplicationException {

		FileExistsStoredProcessData spData = new FileExistsStoredProcessData(sid);
		spData.setSearchName(tableName);
		spData.setType("TABLE");
		if(libname!=null)
			spData.setAnylibname(libname);

		MAQuery  maQuery = new MAQuery(sid);
		maQuery.setInterface(new StoredProcess(spData,sid));
		maQuery.execute(); //synchronous execution only

		MAResultData maResults = ((StoredProcessData) maQuery.
				getStoredProcess().getData()).getResultInstance();

		if(!maResults.getResultsOK()) {
			String msg = "Error is occurred in DataPatternManager.isTableExist() for "+tableName;
			getLog(sid).error(msg);
			throw new ApplicationException(msg);
		}

		boolean isExist = ((MAFileExistsResultData)maResults).isExists();
		getLog(sid).info("\nDataPatternManager.isTableExist() for "+tableName+" ? "+isExist);
		return isExist;
	}

	/**
	 * Same sequence as isTableExist, but searches for the libref with type LIBRARY; a failed run
	 * throws rather than returning false.
	 */
	public boolean validateLibref(SID sid, String libname, String libref)
	throws ApplicationException {

		FileExistsStoredProcessData spData = new FileExistsStoredProcessData(sid);
		spData.setSearchName(libref);
		spData.setType("LIBRARY");
		if(libname!=null)
			spData.setAnylibname(libname);

		MAQuery  maQuery = new MAQuery(sid);
		maQuery.setInterface(new StoredProcess(spData,sid));
		maQuery.execute(); //synchronous execution only

		MAResultData maResults = ((StoredProcessData) maQuery.
				getStoredProcess().getData()).getResultInstance();

		if(!maResults.getResultsOK()) {
			String msg = "Error is occurred in DataPatternManager.validateLibref() for libref="+libref+" libname="+libname;
			getLog(sid).error(msg);
			throw new ApplicationException(msg);
		}

		boolean isExist = ((MAFileExistsResultData)maResults).isExists();
		getLog(sid).info("\nDataPatternManager.validateLibref() for "+libref+" ? "+isExist);
		return isExist;
	}
	
    /**
     * Takes a per-session logger named after the runtime class; logThis calls it with a null SID
     * when there is no usable session.
     */
    private Log getLog(SID sid) {
		LoggingService ls = LoggingService.getInstance();
		String className = this.getClass().getName();
		Log log = ls.getLog(sid,className);
		return log;
    }
    
    public MAInformationMapUrlDO getMAInformationMapUrlDO(SID sid,String infomapUrl) 
        throws ApplicationException {
        return MAInformationMap.getMAInformationMapUrlDO(sid, infomapUrl);
    }
    
    /**
     * Collects diagnostic entries for one URL when identifier is given and isBC is false.
     * Otherwise it diagnoses every business context assigned to the user, or only those whose name
     * matches identifier ignoring case, kept as name and URL pairs. For each target it adds a
     * context header (kind 4), problems (0), custom root attributes (1), MAMETA attributes (2),
     * XML when getXML is set (3), and a null delimiter. Failure messages and buffered text are
     * inserted at the front of the list.
     */
    public List diagnoseInformationMap(final SID sid,final String identifier,
                                       boolean isBC, boolean getXML) throws ApplicationException {
    	MAProblem problem;
		  List outList = new ArrayList();
    	try {
        	TreeSet processedURLs		= new TreeSet();
        	DiagnosticInformationMap	diagMap = null;
        	String						currentBctxName = null;
        	String						currentIURL = "ERROR: NOT SET";

	    	List infomapList = new ArrayList();
	    	if (null != identifier && !isBC) {
	    		infomapList.add(identifier);
	    	} else {
	    		MAUser maUser = MASessionHelper.getMAUser(sid);
	    		BusinessContextInterface bcIf = BusinessContextFactory.getInstance().getBusinessContextImpl(maUser);
	    		List<BusinessContextConciseInfoDO> assignedBusinessContexts = bcIf.getAllConcise(sid);
	    		Iterator it = assignedBusinessContexts.iterator();
	    		while (it.hasNext()) {
	    			BusinessContextConciseInfoDO concise = (BusinessContextConciseInfoDO) it.next();
	    			if ((null == identifier) || (concise.getName().equalsIgnoreCase(identifier))) {
	    				List		bctxList = new ArrayList(2);

	    				bctxList.add(concise.getName());
	    				bctxList.add(concise.getInformationMapUrl());
	    				infomapList.add(bctxList);
	    			} // MATCHED the identifier
	    		} // WHILE ITERATING OVER PERMISSIBLE BCS
	    	}
	    	
        	if (infomapList.isEmpty()) {
        		// When no target is found, the context message is chosen if searching by business
        		// context or with no identifier; otherwise the URL message is used, with none
        		// standing in for a null identifier.
        		String[] formatObj = { (null == identifier) ? "none" : identifier };
        		String key = (isBC || (null == identifier)) ? 
        				"diag.dataPatternProcess.unableToDiagnose.bctx.dne.fmt" :
        				"diag.dataPatternProcess.unableToDiagnose.iurl.fmt";
            	
        		outList.add(0,CustdataResources.getResource(key,formatObj));
        	}
        	
        	// outList is non-empty at this point only when no target was found, so the diagnostic
        	// map is created exactly when there is something to diagnose; with no targets the loop
        	// never runs.
        	diagMap = outList.isEmpty() ? new DiagnosticInformationMap(sid) : null;
	    	Iterator it = infomapList.iterator();
	    	while (it.hasNext()) {
		    	try {
		    		currentBctxName = null;
		    		currentIURL = CustdataResources.getResource("diag.dataPatternProcess.notset.iurl.txt");
		    		Object	iObj = it.next();
		    		
		    		if (iObj instanceof String) {
		    			currentIURL = MAUtil.sanitizeInformationMapURL((String) iObj);
		    		} else {
		    			List	tList = (List) iObj;
		    			
		    			currentBctxName = (String) tList.get(0);
		    			currentIURL = MAUtil.sanitizeInformationMapURL((String) tList.get(1));
			    		String[] format = { currentBctxName };
			    		String output = CustdataResources.getResource("diag.dataPatternProcess.identify.bctx.fmt",format);
			    		outList.add(new DiagnosticStringDO(4,output));
		    		}
		    		// processedURLs holds sanitized URLs, so a business context that shares a map
		    		// with an earlier one gets only its header and a skip line, and no delimiter,
		    		// because continue bypasses it.
		    		if (processedURLs.contains(currentIURL)) {
			    		outList.add(new DiagnosticStringDO(4,CustdataResources.getResource("diag.dataPatternProcess.skip.bctx.txt")));
		    			getLog(sid).debug("SKIPPING context " + currentBctxName + " with URL " + currentIURL);
		    			continue;
		    		}
	    			getLog(sid).debug("Processing context " + currentBctxName + " with URL " + currentIURL);
		    		processedURLs.add(currentIURL);
		    		diagMap.setInformationMapUrl(currentIURL);

		    		List				tempList = null;
		    		StringBuffer		tempBuffer = new StringBuffer();
			    	ProblemReport	problems = diagMap.diagnoseInformationMap();
			    	// Problems of type nonMAException contribute only their message and all others
			    	// their full toString; all of them go into one kind-0 entry, one per line.
			    	if (!problems.getProblemList().isEmpty()) {
			    		Iterator	iter = problems.getProblemList().iterator();
			    		while (iter.hasNext()) {
			    			problem = (MAProblem) iter.next();
			    			if (problem.getType().equals("nonMAException")) {
								tempBuffer.append(problem.getMessage());
							}
							else {
			    				tempBuffer.append(problem.toString());
							}
			    			tempBuffer.append("\n");
			    		} // WHILE
			    		outList.add(new DiagnosticStringDO(0,tempBuffer.toString()));
			    	} // THERE WERE PROBLEMS

		    		// COLLECT THE CUSTOM ROOT ATTRS.
		    		try {
		    			// Each collection step has its own try, so a failure adds a plain
		    			// formatted String, not a DiagnosticStringDO, and the later steps still
		    			// run.
		    			tempList = diagMap.collectRootCustomAttributes();
	    				tempBuffer = new StringBuffer();
		    			Iterator	iter = tempList.iterator();
		    			while (iter.hasNext())
		    				tempBuffer.append(((String) iter.next()) + "\n");
			    		outList.add(new DiagnosticStringDO(1,tempBuffer.toString()));
		    		}
		    		catch (Exception e) {
		    			String[] formatObj = { "Custom Root Attributes" };
		    			outList.add(CustdataResources.getResource("diag.dataPatternProcess.exceptionFunCall.fmt",formatObj));
		    			getLog(sid).debug("Processing collectRootCustomAttributes caught Exception: " + e.toString());
						}

		    		// COLLECT THE MAMETA ATTRS.
		    		try {
			    		// Asks for the SAS server name of the session's own map, not of the map
			    		// being diagnosed.
			    		tempList = diagMap.getMAMetaAttributes(getSasServerName(sid));
	    				tempBuffer = new StringBuffer();
		    			Iterator	iter = tempList.iterator();
		    			while (iter.hasNext())
		    				tempBuffer.append(((String) iter.next()) + "\n");
			    		outList.add(new DiagnosticStringDO(2,tempBuffer.toString()));
		    		}
		    		catch (Exception e) {
		    			String[] formatObj = { "MAMETA Attributes" };
						outList.add(
								CustdataResources.getResource("diag.dataPatternProcess.exceptionFunCall.fmt",
										formatObj));
						getLog(sid).debug("Processing MAMetaAttributes caught Exception: " + e.toString());
					}
		    		if (getXML) {
			    		// SEE IF WE CAN EXTRACT THE DATA PATTERNS XML
			    		try {
							String		xml = 
								PersistenceUtilities
				    				.getMapText(diagMap.getMAInformationMap().getInformationMap(),
				    									4);
							outList.add(new DiagnosticStringDO(3,xml));
			    		}
			    		catch (Exception e) {
			    			String[] formatObj = { "Data Pattern XML" };
			    			outList.add(CustdataResources.getResource("diag.dataPatternProcess.exceptionFunCall.fmt",formatObj));
			    			getLog(sid).debug("Processing getMapText caught Exception: " + e.toString());
						}
					}
		    	// A null entry ends one target's block; failures caught below skip it.
		    	outList.add(null); // DELIMITER FOR A NEW CONTEXT
		    	}
	    		catch (Exception e) {
	    			// Any other failure for this target puts an unable-to-diagnose message at the
	    			// front, naming only the URL when no business context name was set.
	    			String[] formatObj = { currentBctxName, currentIURL };
	    			String		key = (null == currentBctxName) ? 
	    									"diag.dataPatternProcess.unableToDiagnose.iurl.fmt" :
	    									"diag.dataPatternProcess.unableToDiagnose.bctx.fmt";
	    			
	    			outList.add(0,CustdataResources.getResource(key,formatObj));
	    		}
	    		finally {
		    		// Runs after every target, including skipped and failed ones, so buffered text
		    		// from later targets ends up ahead of text from earlier ones.
		    		if ((null != diagMap) && (diagMap.hasBuffer()))
		    			outList.add(0, diagMap.bufferText());
	    		}
	    	} // WHILE ITERATING

	    	if (null != diagMap) diagMap.setBuf(null); // INDICATE THAT WE ARE NOT DUMPING
    	}
    	catch (RemoteException e) {
    		// Remote errors, for example from the business-context lookup, are wrapped;
    		// application exceptions are logged at debug level and rethrown unchanged.
    		ApplicationException	passBack = new ApplicationException(e);
    		
			getLog(sid).debug("Caught RemoteException: " + passBack.toString());
    		throw passBack;
    	}
    	catch (ApplicationException e) {
    		getLog(sid).debug("Caught exception: " + e.toString());
    		throw e;
    	}
    	return outList;
    }

	/**
	 * Per-subject connection data used by the four getters below, each of which returns an empty
	 * string instead of null when the map has no data for the subject.
	 */
	MAInfoData getMAInfoData(SID sid, String subjectId) throws ApplicationException {
		return getMAInformationMap(sid).getMAInfoData(sid,subjectId);
	}


	public String getLibnameForSubject(SID sid, String subjectId) throws ApplicationException  {
		String libnameStmt = "";
		MAInfoData data = getMAInfoData(sid, subjectId);
		if(data!=null)
			libnameStmt = data.getLibname();
		return libnameStmt;
	}

	String getLibrefForSubject(SID sid, String subjectId) throws ApplicationException {
		String libref = "";
		MAInfoData data = getMAInfoData(sid, subjectId);
		if(data!=null)
			libref = data.getLibref();
		return libref;
	}
	
	public String getEngineForSubject(SID sid, String subjectId) throws ApplicationException {
		String engine = "";
		MAInfoData data = getMAInfoData(sid, subjectId);
		if(data!=null)
			engine = data.getEngine();
		return engine;
	}

	public String getConnectStmtForSubject(SID sid, String subjectId) throws ApplicationException {
		String connectStmt = "";
		MAInfoData data = getMAInfoData(sid, subjectId);
		if(data!=null)
			connectStmt = data.getConnectStatement();
		return connectStmt;
	}
	
	/**
	 * Option numbers map to environment flags: 1 no intermediate tables with SQL SET, 2 temp
	 * tables for query performance, 3 optimize for SAS tables, 4 minimize subquery use, 5 preserve
	 * selected subjects. Any other number leaves temp null and therefore also returns true.
	 */
	public boolean getEnvDataPerformanceOption(SID sid, int option) throws ApplicationException {
		/*
		 * Defaults to true when the environment data does not set the option.
		 */
		EnvironmentDataDO env = getEnvironmentDataDO(sid);
		Boolean temp = null;
		switch(option) {
			case 1:
				temp = env.getNoIntermediateTablesWhenSQLSETUsed();
				break;
			case 2:
				temp = env.getCreateTempTablesForQueryPerformance();
				break;
			case 3:
				temp = env.getOptimizeQueryPerformanceForSASTables();
				break;
			case 4:
				temp = env.getMinimizeSubqueryUse();
				break;
			case 5:
				temp = env.getPreserveSelectedSubjects();
				break;
		}
		return (temp != null)?temp.booleanValue():true;
	}
	
	/*
	 * No subquery specified
	 */
	boolean isNoSubquerySpecified(SID sid) throws ApplicationException {
		// False when there is no map, so isNoSubquery then keeps the environment value.
		boolean noSubquerySpecified = false;
		MAInformationMap maInfoMap = getMAInformationMap(sid);
		if(maInfoMap!=null) {
			noSubquerySpecified = maInfoMap.isNoSubquerySpecified();
		}
		return noSubquerySpecified;
	}
	
	/*
	 * No subquery: the information map setting if specified there,
	 * otherwise the environment data setting.
	 */
	boolean isNoSubquery(SID sid) throws ApplicationException {
		//-- take the value in the environment data as the first default.
		boolean noSubqueryEnv = getEnvDataPerformanceOption(sid,4);

		//-- now get the value from the information map. If this was specified use that value instead
		// of the environment data way.
		if(isNoSubquerySpecified(sid)) {
			// Example: the environment flag is unset, which reads as true, and the map specifies
			// false, so the result is false.
			noSubqueryEnv = getNoSubqueryOption(sid);
		}

		return noSubqueryEnv;
	}
		
	/*
	 * No subquery
	 * if there is no information map, then default is true
	 */
	boolean getNoSubqueryOption(SID sid) throws ApplicationException {
		// Defaults to true with no map, unlike isNoSubquerySpecified which defaults to false;
		// isNoSubquery calls this only after the specified check has passed.
		boolean noSubquery = true;
		MAInformationMap maInfoMap = getMAInformationMap(sid);
		if(maInfoMap!=null)
			noSubquery = maInfoMap.isNoSubquery();
		return noSubquery;
	}

	boolean isClearCacheOnError(SID sid) throws ApplicationException{
		boolean clearCacheOnError = false;
		MAInformationMap maInfoMap = getMAInformationMap(sid);
		if(maInfoMap!=null)
			clearCacheOnError = maInfoMap.isClearCacheOnError();
		return clearCacheOnError;
	}

	boolean isPreserveRows(SID sid) throws ApplicationException {
		//-- init to env setting.
		boolean preserveRows = getEnvDataPerformanceOption(sid,5);

		//-- check for an information map setting. If there's one apply it
		//   otherwise just take the environment setting.
		MAInformationMap maInfoMap = getMAInformationMap(sid);
		// The map overrides the environment only when it both exists and specifies the setting;
		// getVariableList reads the map's isPreserveRows directly and does not apply this combined
		// rule.
		if(maInfoMap!=null && maInfoMap.isPreserveRowsSpecified()) {
			preserveRows = maInfoMap.isPreserveRows();
		}
		return preserveRows;
	}

	public TableDataDO getTableColumnsData(SID sid, String table,
			String[] columns,String libname) throws ApplicationException {

		// Runs before the try below, so its UserException reaches the caller without being
		// wrapped.
		String sasServerName = acquireAnySASServerName(sid);
		if (null == sasServerName) {
			getLog(sid).error("Unable to acquire SAS Server Name");
			throw new UserException(ErrorCode.GENERIC_ERROR);
		}
		
		// Joins the columns and the table exactly as given; for example columns a and b with table
		// lib.t give select a, b from lib.t.
		StringBuffer buf = new StringBuffer(512);
		buf.append("select ");
		for(int i=0;i<columns.length;i++) {
			if(i>0) buf.append(", ");
			buf.append(columns[i]);
		}
		buf.append(" from ");
		buf.append(table);
		String sql = buf.toString();
		
		String[] libnames = null;
		// A null or blank libname means no library list is passed to MASql.
		if(libname!=null && libname.trim().length() > 0) {
			libnames = new String[1]; 
			libnames[0] = libname;
		}
		TableDataDO data = null;
		try{
			MASql maSql = new MASql(sid, sql, libnames, sasServerName);
			ResultSet rs = maSql.run();

			//-- Get the environment then the limit on the number of rows to return.
			try {
				// Rows are capped by the environment's maximum report row count, and the result
				// set is closed in finally even when building TableDataDO fails; any failure is
				// wrapped with the getTableColumnsData(): message.
				EnvironmentDataDO env = getEnvironmentDataDO(sid);
				data = new TableDataDO(rs, env.getMaximumRowCountForReport());
			} finally {
				maSql.close(rs);
			}
			return data;
		}
		catch(SQLException e){
			throw new ApplicationException("getTableColumnsData(): ", e);
		}
		catch(Exception e){
			throw new ApplicationException("getTableColumnsData(): ", e);
		}
	}

	/**
	 * Chooses a URL in this order: the session's business context; else the first cached map that
	 * has a non-empty SAS server name, whose name is returned at once; else the first cached key
	 * passed over; else the URL of the user's first assigned business context. The chosen URL's
	 * map is then loaded and its server name returned, which can still be null, a case the caller
	 * checks.
	 */
	private	String	acquireAnySASServerName(SID sid) throws ApplicationException {
		MAInformationMap	map = null;
		String	informationMapURL = getInformationMapUrl(sid); // STARTS FROM SESSION BC	
		
		if (null == informationMapURL) {
			synchronized(_maimCacheByURI) {
				// TRY TO FIND ONE THAT HAS A NON-NULL VALUE
				for (Map.Entry<String, MAInformationMap> entry :
						(Set<Map.Entry<String, MAInformationMap>>) _maimCacheByURI.entrySet()) {
					// getSasServerName is called on each cached map while the cache lock is held.
					String	value = entry.getValue().getSasServerName(sid);
					
					if ((null != value) && (0 < value.length()))
						return value;
					else if (null == informationMapURL)
						informationMapURL = entry.getKey();
				}
			}
		}
		if (null == informationMapURL) {
			try {
				MAUser maUser = MASessionHelper.getMAUser(sid);
				BusinessContextInterface bcIf = 
						BusinessContextFactory.getInstance().getBusinessContextImpl(maUser);
				List<BusinessContextConciseInfoDO> assignedBusinessContexts = 
						bcIf.getAllConcise(sid);
				
				if ((null != assignedBusinessContexts) && (!assignedBusinessContexts.isEmpty())) {
					informationMapURL = assignedBusinessContexts.get(0).getInformationMapUrl(); 
				}
			} catch (RemoteException e) {
				throw new ApplicationException(e);
			}
		}
		if (null == informationMapURL) {
			getLog(sid).error("Unable to acquire Information Map URL");
			throw new UserException(ErrorCode.GENERIC_ERROR);
		}
		if (null == map) {
			map = getMAInformationMap(sid, informationMapURL);
		}
		if (null == map) {
			getLog(sid).error("Unable to acquire Information Map");
			throw new UserException(ErrorCode.GENERIC_ERROR);
		}
		return map.getSasServerName(sid);
	}

	boolean isUploadOptionsModified(SID sid) throws ApplicationException {
		MAConfigLocal config = MAConfigLocalFactory.getMAConfig();
		UploadOptionsDO options = config.getUploadOptions(sid);
		// Returns false when the configuration has no upload options.
		if (options != null) return options.isModified();
		return false;
	}
	
	public UploadOptionsDO getUploadOptionsDO(SID sid) throws ApplicationException {
		MAConfigLocal config = MAConfigLocalFactory.getMAConfig();
		UploadOptionsDO options =  config.getUploadOptions(sid);
		return options;
	}

	/*
	 * Builds the SAS macro variable assignments for the configured
	 * upload options.
	 */
	String getUploadOptions(SID sid, boolean allowDbmsTemp)
	throws ApplicationException {
		// Builds macro lines such as %let dbdsoptions=X; and %let dbtempschema=S;, each ending in
		// a newline, then %let dbmstemp=YES; with no newline only when both allowDbmsTemp and the
		// option are set, otherwise %let dbmstemp=;. With no options the result is an empty
		// string, and a null option value is appended as the text null.
		StringBuffer buf = new StringBuffer();

		MAConfigLocal config = MAConfigLocalFactory.getMAConfig();
		UploadOptionsDO options =  config.getUploadOptions(sid);
		if (options != null) {
			buf.append("%let dbdsoptions=");
			buf.append(options.getDbdsoptions());
			buf.append(";");
			buf.append("\n");
			buf.append("%let dbtempschema=");
			buf.append(options.getDbtempschema());
			buf.append(";");
			buf.append("\n");
			buf.append("%let dbmstemp=");
			buf.append(
					allowDbmsTemp
					? ((options.isDbmstemp()) ? "YES;" : ";")
					: ";"
			);
		}
		return buf.toString();

	}

	/**
	 * Builds a VarInfoDO for a calculated item without creating it in the map. A null or blank ID
	 * gets a new UUID; otherwise everything up to and including the first dot is removed, so
	 * Folder.abc.d becomes abc.d. The new ID is written back into calculatedItemDO, which changes
	 * the caller's object.
	 */
	public VarInfoDO createIBCalculatedItem(SID sid, CalculatedItemDO calculatedItemDO, String flowID)
		throws ApplicationException {
		VarInfoDO  varInfoDO = new VarInfoDO();
		String id = calculatedItemDO.getId();
		if(id==null || (id!=null && id.trim().length()==0)) {
			id = new UUID().getUUID();
		} else {
			if(id.indexOf(".")!=-1){
				id = id.substring(id.indexOf(".")+1);
			}
		}			
		String unique = "None";
		boolean nounique = true;
		calculatedItemDO.setId(id);
		//Set default level to Interval.
		String varType = "Numeric";
		String subType = "None";
		String level = "Interval";
		String sasformat = calculatedItemDO.getSasFormat();
		// Type codes: 5 is numeric Boolean, binary, tracking unique values; 0 is char nominal; 2
		// is a date with default format DateTime20.; 1 is a date with Date9.; 3 is numeric
		// nominal; any other code stays numeric interval.
		switch(calculatedItemDO.getCalculatedItemType()) {
		//Boolean
		case 5:
			varType = "Numeric";
			subType = "Boolean";
			level = "Binary";
			unique = "Values";
			nounique = false;
			break;
		//Char
		case 0:
			varType = "Char";
			level = "Nominal";
			break;
		//DateTime
		case 2:
			varType = "Date";
			if(sasformat==null) {
				sasformat = "DateTime20.";
			}
			break;
		//Date
		case 1:
			varType = "Date";
			if(sasformat==null) {
				sasformat = "Date9.";
			}
			break;
		case 3:
			level = "Nominal";
			break;
		default:
			break;
		}		
		// The full ID is the localized calculated-variables folder name, a dot, and the ID set
		// above.
		varInfoDO.setId(CustdataResources.getResource("tree.folderName.calculatedVariables.txt")+"."+calculatedItemDO.getId());
		varInfoDO.setName(calculatedItemDO.getName());
		varInfoDO.setDescription(calculatedItemDO.getDescription());
		varInfoDO.setType(varType);
		varInfoDO.setSubType(subType);
		varInfoDO.setLevel(level);
		varInfoDO.setMetadata(unique);
		varInfoDO.setNoMetadata(nounique);
		varInfoDO.setSource("CalculatedDataItem");
		varInfoDO.setCalculatedItem(true);
		// Attaches a pattern DO with the fixed ID Calculated Items and the localized folder name
		// and description.
		DataPatternDO calcDpDO = new DataPatternDO("Calculated Items");
		calcDpDO.setName(CustdataResources.getResource("tree.folderName.calculatedVariables.txt"));
		calcDpDO.setDescription(CustdataResources.getResource("tree.folderDescription.calculatedVariables.txt"));
		varInfoDO.setDataPattern(calcDpDO);
		return varInfoDO;
	}
	
	public boolean useFilteredTableExport(SID sid) throws ApplicationException {
		// The system property gives the default; a map that exists and has a non-null setting
		// overrides it.
		boolean rv = MAUtil.useFilteredTableExportProp();
		MAInformationMap	iMap = getMAInformationMap(sid);
		
		if (null != iMap) {
			Boolean		imapSetting = iMap.getUseFilteredTableExport();
			
			if (null != imapSetting) rv = imapSetting;
		}
		return rv;
	}
	
	public boolean isUseSPRefinement(SID sid) throws ApplicationException {
	    // False when the session has no map.
	    boolean rv = false;
	    MAInformationMap iMap = getMAInformationMap(sid);
	    if (null != iMap) {
	        rv = iMap.isUseSPRefinement();
	    }
        return rv;
	}
	
	public List getInvalidVarInfoIDs(SID sid, String flowID, List<VarRefDO> varRefDOs) 
		throws ApplicationException {
	    MAInformationMap infoMap = getMAInformationMap(sid);
	    if(null != infoMap) {
	        return infoMap.getInvalidVarInfoIDs(sid, flowID, varRefDOs);
	    }
		// Returns null, not an empty list, when there is no map.
		return null;
	}
	
	public void createDummyVarInfoDO(SID sid, String flowID, List varRefDOs) 
		throws ApplicationException {
	    MAInformationMap infoMap = getMAInformationMap(sid);
	    if(null != infoMap) {
	        infoMap.createDummyVarInfoDOs(sid, flowID, varRefDOs);
	    }
	}

    /**
     * Does nothing until setAllowAudit(true); any Throwable from the audits, Errors included, is
     * wrapped as ApplicationException.
     */
    public void runAudit() throws ApplicationException {
        if(!_allowAudit) {
            return;
        }
        try {
            AuditManager.runAudits();
        } catch (Throwable t) {
            throw new ApplicationException(t);
        }
    }
 
    public void auditInformationMaps() throws ApplicationException {
        if(null != _dpmAudit) {
            List<MAInformationMap> mapList = null;
            synchronized(_maimCacheByURI) {
                // The values are copied under the lock so the audit runs without holding the cache
                // lock.
                mapList = new ArrayList<MAInformationMap>(_maimCacheByURI.values());
            }
            _dpmAudit.runAudit(mapList);
        }
    }

    public void setAllowAudit(boolean allow) {
	    // The four audits are registered only on a change from false to true, so repeated true
	    // calls do not register them twice. Setting it to false leaves them registered, but
	    // runAudit then returns early.
	    if(!_allowAudit && allow) {
	        AuditInformationMaps.register();
	        AuditCalculatedItems.register();
	        AuditTaskSessionCounter.register();
	        AuditActiveSessions.register();
	    }
	    _allowAudit = allow;
	}

    /**
     * This is used to allow cache clearing for unit and integration tests, useful
     * when changing backing templates for dynamically generated Information Maps.
     * You may try to only delete a specific cache entry or clear all entries.
     * The values for both of these items are mutually exclusive.  The infomapUrl will
     * be ignored if smashEverything is true.
     * 
     * @param sid The session identifier used to access the MA database.
     * @param infomapUrl The Information Map URL to target, nullable if smashEverything
     *        is true.
     * @param smashEverything <code>true</code> if everything should be cleared, 
     *        <code>false</code> if we should only clear the entry specified
     *        by infomapUrl.
     * @throws ApplicationException Lower-level problem with the openmd repository.
     */
    private void debugSmashCache(SID sid, String infomapUrl, boolean smashEverything)
        throws ApplicationException {
        // A null URL without smashEverything falls back to the session's URL. Unlike clearCache,
        // removal just drops the entry, without invalidating the map or resetting sessions.
        if(null == infomapUrl && !smashEverything) {
            infomapUrl = getInformationMapUrl(sid);
        }
        if(!smashEverything) {
            infomapUrl = MAUtil.sanitizeInformationMapURL(infomapUrl);
        }
        synchronized(_maimCacheByURI) {
            if(smashEverything) {
                _maimCacheByURI.clear();
            } else {
                _maimCacheByURI.remove(infomapUrl);
            }
        }
    }
    
    /**
     * This simulates an AM clicking the 'Clear Cache' button, operating on the 
     * Information Map URL as determined from the SID.
     * 
     * @param sid The session identifier used to access the MA database.
     * @param infomapUrl Information Map URL to clear, nullable if clearEverything
     *        is set to <code>true</code>.  If clearEverything is
     *        set, infomapUrl will be ignored.
     * @param clearEverything <code>true</code> if everything should be cleared,
     *        <code>false</code> if we should only clear the entry specified in
     *        infomapUrl.
     * @throws ApplicationException Lower-level problem with the openmd repository.
     */
    private void debugClearCache(SID sid, String infomapUrl, boolean clearEverything)
        throws ApplicationException {
        // URLs are copied under the lock and cleared afterwards, because clearCache takes the
        // cache lock itself and goes through sessions. With no URL given and no session URL found,
        // nothing is cleared.
        if(null == infomapUrl && !clearEverything) {
            infomapUrl = getInformationMapUrl(sid);
        }
        List URLs = null;
        synchronized(_maimCacheByURI) {
            if(clearEverything) {
                URLs = new ArrayList<String>(_maimCacheByURI.keySet());
            } else if (null != infomapUrl) {
                URLs = new ArrayList<String>(1);
                URLs.add(infomapUrl);
            }
        }
        if(null != URLs) {
            Iterator iter = URLs.iterator();
            while(iter.hasNext()) {
                String URL = (String)iter.next();
                clearCache(sid, URL);
            }
        }
    }
    
    /**
     * This returns a List of String to you, sorted alphabetically, which represent
     * cached Information Map URLs.
     * 
     * @param sid The session identifier used to access the MA database.
     * @return a List of String representing cached Information Map URLs.
     * @throws ApplicationException Lower-level problem with the openmd repository.
     */
    private List debugGetListOfCachedMaps(SID sid) throws ApplicationException {
        List rv = null;
        synchronized(_maimCacheByURI) {
            rv = new ArrayList<String>(_maimCacheByURI.size());
            Iterator iter = _maimCacheByURI.keySet().iterator();
            while(iter.hasNext()) {
                rv.add(iter.next());
            }
        }
        // Sorts the copy outside the lock using natural String order, which is case-sensitive, so
        // uppercase letters sort before lowercase ones.
        Collections.sort(rv);
        return rv;
    }
    
    /**
     * Runs the debug function selected by the DebugCommand set in the incoming
     * object.  An unknown command throws an IllegalArgumentException.
     * 
     * @param sid SID to the MA environment
     * @param debugIf The DataPatternManagerDebug object with information needed for the 
     *        debug function to operate.  Results, if any, will also be placed into it.
     * @return the debug object holding the results
     * @throws ApplicationException 
     */
    public DataPatternManagerDebug executeDebugCommand(SID sid, DataPatternManagerDebug debugIf)
        throws ApplicationException {
        // Commands: 0 drop cache entries, 1 list cached URLs, 2 clear through clearCache, 3 read
        // or set control properties, 4 submit code. The casts assume the caller sent the matching
        // subclass; a mismatch throws ClassCastException.
        switch(debugIf.getDebugCommand()) {
            case 0:
                DataPatternManagerDebug.DebugSmashCache smc =
                    (DataPatternManagerDebug.DebugSmashCache) (Object) debugIf;
                debugSmashCache(sid, smc.getMapURL(), smc.isSmashAll());
                break;
            case 1:
                debugIf.setResult(debugGetListOfCachedMaps(sid));
                break;
            case 2:
                DataPatternManagerDebug.DebugClearCache cmc =
                    (DataPatternManagerDebug.DebugClearCache) (Object) debugIf;
                debugClearCache(sid, cmc.getMapURL(), cmc.isClearAll());
                break;
            case 3:
                DataPatternManagerDebug.DebugControlProperties cpc =
                    (DataPatternManagerDebug.DebugControlProperties) (Object) debugIf;
                // The property is set only when a new value is supplied, but its current settings
                // are always returned.
                if(cpc.hasPropertyWithValue()) {
                    ControlProperties.setProperty(
                        cpc.getProperty(),
                        cpc.getNewValue()
                    );
                }
                debugIf.setResult(ControlProperties.getCurrentSettings(cpc.getProperty()));
                break;
            case 4:
                final String MAGIC_KEY = "This will take a while"; 
                DataPatternManagerDebug.DebugRunCode drc =
                    (DataPatternManagerDebug.DebugRunCode) debugIf;
                // The reply is a fresh DebugRunCode, not the incoming object, so the submitted
                // code and key are not sent back. A key that fails isMagicSane returns at once
                // without success; a valid key with null code breaks out and reports success with
                // nothing run.
                debugIf = new DataPatternManagerDebug.DebugRunCode(null, null);
                if(!drc.isMagicSane(MAGIC_KEY)) {
                    debugIf.setResult("The key is not magic.");
                    return debugIf;
                }
                if(null == drc.getCode()) {
                    break;
                }
                try {
                    // The key is only a sanity check; submitting code needs the caller's right to process code.
                    CapabilityHelper.requireCapability(null, "MAProcessCode", null, sid);
                    MAIQService iq = new MAIQService(sid);
                    // Prepends the text from getMATablesLibname to the caller's code before
                    // submitting it.
                    iq.submit(iq.getMATablesLibname() + drc.getCode());
                    debugIf.setSuccess();
                } catch (Exception e) {
                    // Any failure, including a refused capability check, is returned as the result
                    // instead of being thrown, and success is not set.
                    if(!(e instanceof ApplicationException)) {
                        e = new ApplicationException(e);
                    }
                    debugIf.setResult(e);
                    return debugIf;
                }
                break;
            default:
                throw new IllegalArgumentException();
        }
        debugIf.setSuccess();
        return debugIf;
    }

	private EnvironmentDataDO getEnvironmentDataDO(SID sid) throws ApplicationException  {
		EnvironmentDataDO env = null;
		MAConfigLocal maconfig = MAConfigLocalFactory.getMAConfig();
		// Callers use the returned environment data without a null check.
		env = maconfig.getSystemEnvironment(sid);
		return env;
	}
	
    public int getMaxItemsForInQuery(SID sid) throws ApplicationException {
        MAInformationMap map = getMAInformationMap(sid);
        // Returns 0 when the session has no map.
        return (null == map) ? 0 : map.getMaxItemsForInQuery();
    }
	
    /**
     * This only looks in the Session, so it is assumed that the containerID
     * and allReferencedIDs of calculated items that exist within context are
     * in there.
     */
    public void updateAllSessionCalcItemReferences
    (SID sid, String containerID, Set<String> allReferencedIDs)
            throws ApplicationException {
        // Compares the full set of item IDs the container references with the keys of the session
        // map: IDs that are not yet keys are added and keys missing from the set are removed, each
        // for containerID. Example: keys A and B with referenced B and C add C and remove A. A
        // null or empty set removes every key. The difference is computed under the session map
        // lock; the updates then take the lock again.
        MASessionInterface session = MASessionHelper.getMASession(sid);
        if(null == session) {
            getLog(sid).error("No session for sid: " + ((null == sid) ? "null" : sid.asString()));
            return;
        }
        Map<String,Set<String>> containerByCalcItemID = getContainerByCalcItem(session);
        if(null == containerByCalcItemID) {
            getLog(sid).error(
                "Unable to get a containerByCalcItemID to update Session Calc Item references"
            );
        } else {
            Set<String> newReferences = null;
            Set<String> deletedReferences = null;
            synchronized(containerByCalcItemID) {
                if(null == allReferencedIDs || allReferencedIDs.isEmpty()) {
                    if(!containerByCalcItemID.isEmpty()) {
                        deletedReferences = new HashSet<String>(containerByCalcItemID.keySet());
                    }
                } else {
                    for(String id : allReferencedIDs) {
                        if(!containerByCalcItemID.containsKey(id)) {
                            if(null == newReferences) {
                                newReferences = new HashSet<String>(2*allReferencedIDs.size());
                            }
                            newReferences.add(id);
                        }
                    }
                    for(String id : containerByCalcItemID.keySet()) {
                        if(!allReferencedIDs.contains(id)) {
                            if(null == deletedReferences) {
                                deletedReferences = new HashSet<String>(2*containerByCalcItemID.size());
                            }
                            deletedReferences.add(id);
                        }
                    }
                }
            }
            if(null != newReferences) {
                updateSessionCalcItemReferences(sid, containerID, newReferences, true);
            }
            if(null != deletedReferences) {
                updateSessionCalcItemReferences(sid, containerID, deletedReferences, false);
            }
        }
    }

    /**
     * Creates the map and stores it as a session attribute on first use. Locking on the session
     * object makes that check and create atomic for threads that share the session instance.
     */
    private Map<String,Set<String>> getContainerByCalcItem(MASessionInterface session) {
        if(null == session) {
            return null;
        }
        Map<String,Set<String>> containerByCalcItemID = null;
        synchronized(session) {
            containerByCalcItemID = (Map<String,Set<String>>)
                session.getAttribute(SESSION_CONTAINERS_BY_CALCITEM_ID);
            if(null == containerByCalcItemID) {
                containerByCalcItemID = new HashMap<String,Set<String>>();
                session.setAttribute(
                    SESSION_CONTAINERS_BY_CALCITEM_ID,
                    containerByCalcItemID
                );
            }
        }
        return containerByCalcItemID;
    }
    
    /**
     * Adds or removes containerID in each item's container set. An item counts as changed only
     * when its set goes from empty to one container, or becomes empty through this removal, so the
     * session holds one flow reservation per item however many containers use it. Example: item X
     * used by c1 and c2; removing c1 changes nothing, removing c2 then releases X. Emptied sets
     * stay as keys.
     */
    public void updateSessionCalcItemReferences
    (SID sid, String containerID, Set<String> references, boolean addReferences)
            throws ApplicationException {
        if(null == references) {
            return;
        }
        MASessionInterface session = MASessionHelper.getMASession(sid);
        if(null != session) {
            Map<String,Set<String>> containerByCalcItemID = getContainerByCalcItem(session);
            if(null == containerByCalcItemID) {
                getLog(sid).error(
                    "Unable to get a containerByCalcItemID to update Session Calc Item references"
                );
            } else {
                Set<String> citemRefs;
                boolean updateSIDs;
                Set<String> changedReferences = new HashSet<String>();
                synchronized(containerByCalcItemID) {
                    if(addReferences) {
                        for(String id : references) {
                            citemRefs = containerByCalcItemID.get(id);
                            if(null == citemRefs) {
                                citemRefs = new HashSet<String>();
                                containerByCalcItemID.put(id, citemRefs);
                            }
                            updateSIDs = citemRefs.isEmpty();
                            citemRefs.add(containerID);
                            if(updateSIDs) {
                                changedReferences.add(id);
                            }
                        }
                    } else {
                        for(String id : references) {
                            citemRefs = containerByCalcItemID.get(id);
                            if(
                                (null != citemRefs) &&
                                citemRefs.remove(containerID) &&
                                citemRefs.isEmpty()
                            ) {
                                changedReferences.add(id);
                            }
                        }
                    }
                    // The global update runs while the session map lock is held, so the locks are
                    // always taken in the order session map, then _sidByCalcItemID.
                    if(!changedReferences.isEmpty()) {
                        updateSIDCalcItemReferences
                            (sid, changedReferences, addReferences);
                    }
                }
            }
        }
    }

    /**
     * Marks each ID with a FLOW_USAGE reservation for this session, using the IDs as given,
     * without normalizing them.
     */
    public void updateSIDCalcItemReferences
    (SID sid, Set<String> references, boolean addReferences) throws ApplicationException {
        if(null == references || references.isEmpty()) {
            return;
        }
        synchronized(_sidByCalcItemID) {
            for(String itemID : references) {
                RESERVED_SID rSid = new RESERVED_SID(sid, ReservationType.FLOW_USAGE);
                markCalculatedItem(itemID, rSid, addReferences);
            }
        }
    }

    public boolean isCalculatedItemReferenced(SID sid, String calcItemID)
            throws ApplicationException {
        // Normalizes the ID first and returns true as soon as any reserving session still exists.
        // When none exists the whole entry is removed, so stale reservations are cleared only when
        // someone asks.
        calcItemID = createCompatibleVarInfoID(sid, calcItemID);
        synchronized(_sidByCalcItemID) {
	        Set<RESERVED_SID> sids = _sidByCalcItemID.get(calcItemID);
	        if(null != sids) {
				//-- referenced if any reserving session still exists, otherwise drop the entry
	            for(Iterator iter = sids.iterator(); iter.hasNext(); ) {
	                RESERVED_SID reservedSid = (RESERVED_SID) iter.next();
	                if(MASessionHelper.sessionExists(reservedSid.getSID())) {
	                    return true;
	                }
	            }
	            _sidByCalcItemID.remove(calcItemID);
	        }
        }
        return false;
    }
    
    /**
     * Lists the user names of the reserving sessions, one per line, naming a session once even
     * when it holds both reservation types. Sessions that are gone or have no user are skipped, so
     * the result can be an empty string; null means the item is not referenced.
     */
    public String formatReferencedSessions(SID sid, String calcItemID)
            throws ApplicationException {
        String rv = null;
        if(isCalculatedItemReferenced(sid, calcItemID)) {
            calcItemID = createCompatibleVarInfoID(sid, calcItemID);
            Set<SID> uniqueSid;
            synchronized(_sidByCalcItemID) {
                uniqueSid = new HashSet<SID>();
                Set<RESERVED_SID> refSids = _sidByCalcItemID.get(calcItemID);
                if(null != refSids) {
                    StringBuilder formattedSessions =
                        new StringBuilder(30*refSids.size());
                    SID curSid;
                    MASessionInterface sessionIf;
                    MAUser user;
                    for(RESERVED_SID s : refSids) {
                        curSid = s.getSID();
                        if(uniqueSid.contains(curSid)) {
                            continue;
                        }
                        uniqueSid.add(curSid);
                        sessionIf = MASessionHelper.getMASession(curSid);
                        if(null != sessionIf) {
                            user = sessionIf.getMAUser();
                            if(null == user) {
                                continue;
                            }
                            if(formattedSessions.length() > 0) {
                                formattedSessions.append('\n');
                            }
                            formattedSessions.append(user.getUserName());
                        }
                    }
                    rv = formattedSessions.toString(); 
                }
            }
        }
        return rv;
    }
    
    /**
     * Drops reservations whose session no longer exists and removes entries left empty. Sets of
     * known existing and released sessions carry over across entries, so each SID is checked at
     * most once per sweep. Example: a closed session holding items X and Y is checked on X and
     * then removed from Y without a second check.
     */
    public void auditSidsByCalcItemID() throws ApplicationException {
        synchronized(_sidByCalcItemID) {
            Set<SID> releasedSessions = new HashSet<SID>();
            Set<SID> existingSessions = new HashSet<SID>();
            Set<RESERVED_SID> referencedSids;
            RESERVED_SID sidContainer;
            SID sid;
            Iterator<Map.Entry<String, Set<RESERVED_SID>>> entryIter =
                _sidByCalcItemID.entrySet().iterator();
            Map.Entry<String, Set<RESERVED_SID>> entry;
            while(entryIter.hasNext()) {
                entry = entryIter.next();
                referencedSids = entry.getValue();
                if(referencedSids != null) {
					Iterator<RESERVED_SID> iter = referencedSids.iterator();
					while (iter.hasNext()) {
						sidContainer = iter.next();
						sid = sidContainer.getSID();
						if (existingSessions.contains(sid)) {
							continue;
						}
						if (releasedSessions.contains(sid)) {
							iter.remove();
							continue;
						}
						if (MASessionHelper.sessionExists(sid)) {
							existingSessions.add(sid);
						} else {
							releasedSessions.add(sid);
							iter.remove();
						}
					}
                }
                if(null == referencedSids || referencedSids.isEmpty()) {
                    entryIter.remove();
                }
            }
        }
    }

	public String createCompatibleVarInfoID(SID sid, String sourceID)
			throws ApplicationException {
		// Turns a source ID into the map's full data item ID, so that reserve, release and
		// isCalculatedItemReferenced use the same keys.
		return getMAInformationMap(sid).buildFullDataItemID(sid, sourceID);
	}
	
	public void releaseCalculatedItems(SID sid, List<String> itemIDs)
	        throws ApplicationException {
        // Releases only this session's client reservation, leaving its flow reservations in place.
        // A null list releases that reservation from every item currently in the table. IDs are
        // normalized, which goes through getMAInformationMap, before the lock is taken.
        RESERVED_SID rSid =
            new RESERVED_SID(sid, ReservationType.CLIENT_RESERVATION);
        List<String> fixedIDs = null;
        if(null != itemIDs) {
            fixedIDs = new ArrayList<String>(itemIDs.size());
            for(String item : itemIDs) {
                fixedIDs.add(createCompatibleVarInfoID(sid, item));
            }
        }
        synchronized(_sidByCalcItemID) {
	        if(null == fixedIDs) {
	            fixedIDs = new ArrayList<String>(_sidByCalcItemID.keySet());
	        }
	        for(String id : fixedIDs) {
	            markCalculatedItem(id, rSid, false);
	        }
        }
	}
	
	public void reserveCalculatedItems(SID sid, List<String> itemIDs)
	        throws ApplicationException {
	    // A null list reserves nothing; each ID is normalized before the lock is taken.
	    if(null == itemIDs) {
	        return;
	    }
        RESERVED_SID rSid =
            new RESERVED_SID(sid, ReservationType.CLIENT_RESERVATION);
        List<String> fixedIDs = new ArrayList<String>(itemIDs.size());
        for(String item : itemIDs) {
            fixedIDs.add(createCompatibleVarInfoID(sid, item));
        }
        synchronized(_sidByCalcItemID) {
	        for(String id : fixedIDs) {
	            markCalculatedItem(id, rSid, true);
	        }
	    }
	}
	
	/**
	 * Callers already hold the lock, which Java monitors allow to be taken again. Adding creates
	 * the set on demand; removal drops the entry once its set is empty or when it never existed.
	 */
	private void markCalculatedItem(String itemID, RESERVED_SID rSid, boolean reserved) {
	    Set<RESERVED_SID> sids;
		synchronized(_sidByCalcItemID) {
	        if(reserved) {
		        sids = _sidByCalcItemID.get(itemID);
		        if(null == sids) {
		            sids = new HashSet<RESERVED_SID>();
		            _sidByCalcItemID.put(itemID, sids);
		        }
		        sids.add(rSid);
		    } else {
		        sids = _sidByCalcItemID.get(itemID);
		        if(null != sids) {
		            sids.remove(rSid);
		        }
		        if(null == sids || sids.isEmpty()) {
		            _sidByCalcItemID.remove(itemID);
		        }
		    }
		}
	}

    public void checkExistenceOfCalculatedItems(SID sid, List<String> itemIDs)
            throws ApplicationException {
        getMAInformationMap(sid).checkExistenceOfCalculatedItems(sid, itemIDs);
    }
    
    public void refreshCalculatedItems(SID sid, List<String> ids)
            throws ApplicationException {
        getMAInformationMap(sid).refreshBCCalculatedItems(sid, ids);
    }
    
    public CalculatedItemDeduplicatorInterface deduplicateAndCreate(SID sid,
        List<CalculatedItemDO> newItems, Boolean reserveItems, Boolean honorCapability)
        throws ApplicationException {
        CalculatedItemDeduplicatorInterface deduplicator =
            getMAInformationMap(sid).deduplicateAndCreate
                (sid, newItems, reserveItems, honorCapability);
        if(null == deduplicator) {
            return null;
        }
        // Reservations go to the target IDs the deduplicator mapped the new items onto, used as
        // given, so reused items are reserved too.
        if(reserveItems) {
            synchronized(_sidByCalcItemID) {
	            RESERVED_SID rSid = new RESERVED_SID(sid, ReservationType.CLIENT_RESERVATION);
	            for(String target : deduplicator.getMappedCalculatedItemIDs().values()) {
	                markCalculatedItem(target, rSid, true);
	            }
	        }
        }
        return deduplicator;
    }
    
    /**
     * Keeps only IDs whose VarInfoDO is a calculated item, optionally removing everything up to
     * the first dot: Calc.x1 becomes x1, and an ID with no dot stays whole. IDs whose lookup
     * throws are dropped. A null sid or list returns the input unchanged, and no map gives an
     * empty list.
     */
    public List<String> identifyCalculatedItems
                        (SID sid, List<String> calculatedItemIDs, boolean stripImapId)
            throws ApplicationException {
        if(null == sid || null == calculatedItemIDs) {
            return calculatedItemIDs;
        }
        List<String> rv = new ArrayList<String>(calculatedItemIDs.size());
        MAInformationMap infoMap = getMAInformationMap(sid);
        if(null != infoMap) {
            Iterator<String> itemIter = calculatedItemIDs.iterator();
            String id;
            int idx;
            VarInfoDO varDO;
            while(itemIter.hasNext()) {
                id = itemIter.next();
                try {
                    varDO = infoMap.getVarInfoDO(sid, id);
                    if(varDO.isCalculatedItem()) {
                        if(stripImapId) {
                            idx = id.indexOf('.') + 1;
                            if(idx > 0) {
                                id = id.substring(idx);
                            }
                        }
                        rv.add(id);
                    }
                } catch (ApplicationException e) {
                    // items that cannot be resolved are skipped
                }
            }
        }
        return rv;
    }
    
    /**
     * Logs the message described by the given data at its severity, using
     * the logger for its context.
     * 
     * @param data DTO that defines the problem
     * @return whether the message was logged; true when no logging service is
     *         available
     * @throws ApplicationException 
     */
    public boolean logThis(DataPatternLoggerData data) throws ApplicationException {
        /*
         * See if we have an appropriate environment.  We can't be logging if we
         * don't have a logging service.
         */
        if(null == CorePlatformServices.getLoggingService()) {
            // No logging service counts as success, so callers take no action on it.
            return true;
        }
        /*
         * If we don't have a context, it is a coding error.  We can't operate
         * without it.
         */
        if(null == data.getContext()) {
            throw new CodingException("Must specify a !null logging context!");
        }
        /*
         * We've passed the first test, try to get the proper log to operate on
         * based on what was passed in.  If it isn't there or it doesn't check
         * out, go ahead and just assume !SID structure, pass it up.
         */
        SID sid = data.getSID();
        // A SID whose session no longer exists is treated as absent, and the logger is then chosen
        // by context alone.
        if(null != sid && !MASessionHelper.sessionExists(sid)) {
            getLog(null).debug("Bad SID passed, nulling sid for logging purposes.");
            sid = null;
        }
        LoggingService ls = LoggingService.getInstance();
        Log log = (null == sid) ? 
            ls.getLog(data.getContext()) : ls.getLog(sid,data.getContext());
        if(null == log) {
            getLog(sid).error("Unable to instantiate logger, returning false.");
            return false;
        }
        boolean rv = false;
        // Returns whether the chosen level was enabled; a disabled level logs nothing and returns
        // false.
        switch(data.getSeverity()) {
            case INFO:
                if((rv = log.isInfoEnabled())) {
                    log.info(data.getMessage(), data.getCause());
                }
                break;
            case WARN:
                if((rv = log.isWarnEnabled())) {
                    log.warn(data.getMessage(), data.getCause());
                }
                break;
            case DEBUG:
                if((rv = log.isDebugEnabled())) {
                    log.debug(data.getMessage(), data.getCause());
                }
                break;
            case ERROR:
                if((rv = log.isErrorEnabled())) {
                    log.error(data.getMessage(), data.getCause());
                }
                break;
            case FATAL:
                if((rv = log.isFatalEnabled())) {
                    log.fatal(data.getMessage(), data.getCause());
                }
                break;
        }
        return rv;
    }

    /**
     * Query type 1 means run the query, and the status is set to 0 when running, otherwise 2. A
     * master record is created first to get an ID, which is copied into linkDO before it is saved.
     * When running, a no-event task sequence named by that ID writes the query into a new unique
     * table in the MASTATIC libref, and QueryTransferPostProcessor handles the result; otherwise
     * the record is released right away.
     */
    public void consumePromptResponse(SID sid, Locale locale, ReportExportDO linkDO)
            throws ApplicationException {
        if(null == linkDO) {
            throw new CodingException("null linkDO");
        }
        MASessionInterface session = MASessionHelper.getMASession(sid);
        boolean runQuery = 1 == linkDO.getQueryType();
        linkDO.setStatus(runQuery ? 0 : 2);
        ReportExportManagerInterface remi = null;
        MAConfigInterface maci;
        try {
            remi =
                ReportExportManagerFactory.getInstance().
                getBusinessInterfaceImpl(session.getMAUser());
            maci = null;
        } catch (RemoteException e) {
            throw new ApplicationException(e);
        }
        try {
            maci =
                MAConfigFactory.getInstance().
                getBusinessInterfaceImpl(session.getMAUser());
        } catch (RemoteException e) {
            throw new ApplicationException(e);
        }
        /*
         * Save this off in the master table, so we have an ID.
         */
        ReportExportDO redo = remi.create(sid);
        linkDO.setId(redo.getId());
        try {
            remi.update(sid, linkDO);
        } catch (UserException e) {
            throw e;
        }
        if(runQuery) {
            TaskSequence ts = new TaskSequence(sid, TaskType.TASK_TYPE_NOEVENT);
            ts.setPostProcessor(new QueryTransferPostProcessor(sid, linkDO));
            ts.setName(linkDO.getId());
            String reportTableLibref = getReportExportLibref(sid);
            linkDO.setResultSet(MATableSet.generateUniqueReportTableName());
            MAQuery query = new MAQuery(sid);
            query.setName(linkDO.getId());
            query.setMember(reportTableLibref + "." + linkDO.getResultSet());
            query.setSubjectId(linkDO.getSubject());
            query.setSerializedQuery(linkDO.getQuery());
            query.setSupportGettingCount(true);
            ts.add(query);
            List<String> precursorTasks = new ArrayList<String>(1);
            precursorTasks.add(query.getName());
            List<String> tableNames = new ArrayList<String>(1);
            tableNames.add(linkDO.getResultSet());
            TaskManagerHelper.executeAsync(sid, ts);
        } else {
            remi.release(sid, linkDO.getId());
        }
    }

    public String adjustSerializedOutputColumns(SID sid, Locale locale,
        String subjectId, String dataSelection, Map<String, String> physColumnMap)
        throws ApplicationException {
        // Requires at least one output variable for the subject; a null or empty list throws
        // CodingException before the serialized selection is adjusted.
        List<VarInfoDO> items = getSubjectVariableList(sid, subjectId);
        if(null == items || items.isEmpty()) {
            throw new CodingException("assertFail: items for " + 
                subjectId + " do not exist");
        }
        return IQueryUtil.adjustSerializedOutputColumns(sid, locale, items,
            dataSelection, physColumnMap);
    }
    
    /**
     * A null or empty table list returns null without doing any work. The stored process gets the
     * table names and the repository ID of the libref's library. In async mode the task is queued
     * and null is returned; in sync mode it runs and its problem report is returned, with a
     * warning logged when the report has problems.
     */
    public ProblemReport updateRegisteredTables(SID sid, Boolean async, MAConst.LibRef libref, List<String> tableNames) throws ApplicationException {
    	if ( tableNames == null || tableNames.isEmpty() ) { return null; }
    	MAConfigLocal confInf = MAConfigLocalFactory.getMAConfig();
    	UpdateTableMetadataStoredProcess spData = new UpdateTableMetadataStoredProcess(sid);
    	spData.setTableNames(tableNames);
    	spData.setLibRepositoryId( confInf.getLibRefRepositoryId( sid,libref ) );
    	ProblemReport pr = null;
    	MAQuery maQuery = new MAQuery(sid);
        maQuery.setInterface(new StoredProcess(spData,sid));
        
        //-- The Task queue requires a Map so insert the MASessionId into it.
        Map<String,Object> propMap = new HashMap<String,Object>();
        propMap.put( "MASessionId", sid );
        
    	TaskSequence taskSequence = new TaskSequence(sid, TaskType.TASK_TYPE_NOEVENT);
		taskSequence.add(maQuery);
    	taskSequence.addAllProperties( propMap );
    	if(async) {
    		TaskManagerHelper.executeAsync(sid, taskSequence);
    	} else {
    		TaskManagerHelper.executeSync(sid, taskSequence);
    		pr = taskSequence.getProblemReport();
    		if(ProblemReport.hasProblems(pr)) {
    			if(getLog(sid).isWarnEnabled())
    				getLog(sid).warn("Problem updating metadata for table(s) " + tableNames);
    		}
    	}
    	return pr;
    }
}
