/*
 * Acts as the process-wide singleton in front of Information Map data. It keeps a cache of
 * MAInformationMap objects keyed by sanitized URL and finds the session's map through the
 * session's Business Context. Most data pattern, variable, subject, calculated item and library
 * queries are then forwarded to that map. Next to the cache it tracks which calculated items are
 * in use, both per container in a session attribute and in a shared reservation map whose keys
 * encode session, reservation type and cluster node. It also starts metadata table generation on
 * the security executor, blocking on a semaphore when the caller must wait, and it runs stored
 * processes, SQL queries, diagnostics, audits and debug commands, guarding the map cache and the
 * reservation map by synchronizing on them.
 */
package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.audit.AuditManager;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextConciseInfoDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextFactory;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextInterface;
import com.ralnoro.analytics.crm.bctx.client.UploadOptionsDO;
import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.cm.client.ReportExportDO;
import com.ralnoro.analytics.crm.cm.client.ReportExportManagerFactory;
import com.ralnoro.analytics.crm.cm.client.ReportExportManagerInterface;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDeduplicatorInterface;
import com.ralnoro.analytics.crm.custdata.client.CustdataResources;
import com.ralnoro.analytics.crm.custdata.client.DataPatternDO;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerDebug;
import com.ralnoro.analytics.crm.custdata.client.DiagnosticStringDO;
import com.ralnoro.analytics.crm.custdata.client.InformationMapDebugData;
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
import com.ralnoro.analytics.crm.custdata.datapattern.metadata.GenerationConfiguration;
import com.ralnoro.analytics.crm.custdata.datapattern.metadata.GenerationFilter;
import com.ralnoro.analytics.crm.custdata.datapattern.metadata.GenerationInformationMap;
import com.ralnoro.analytics.crm.custdata.datapattern.metadata.GenerationPostProcessor;
import com.ralnoro.analytics.crm.custdata.datapattern.metadata.MetadataContext;
import com.ralnoro.analytics.crm.custdata.datapattern.metadata.MetadataGenerationFactory;
import com.ralnoro.analytics.crm.custdata.datapattern.metadata.locks.MetadataLockAudit;
import com.ralnoro.analytics.crm.custdata.ejb.DeleteTablesStoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.FileExistsStoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.MAFileExistsResultData;
import com.ralnoro.analytics.crm.custdata.ejb.MAResultData;
import com.ralnoro.analytics.crm.custdata.ejb.MAResultDataValidateUploadOptions;
import com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.UpdateTableMetadataStoredProcess;
import com.ralnoro.analytics.crm.custdata.ejb.VarStatData;
import com.ralnoro.analytics.crm.custdata.storedprocess.StoredProcess;
import com.ralnoro.analytics.crm.ejb.BaseProxyImpl;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.MAProblemVO;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.ProblemReportVO;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.export.ejb.AuditSeedLists;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.lasr.data.client.DynamicDataManager;
import com.ralnoro.analytics.crm.lasr.data.impl.DynamicDataManagers;
import com.ralnoro.analytics.crm.lasr.data.lasr.util.LASRClients;
import com.ralnoro.analytics.crm.lasr.data.lasr.util.LASRUtil;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.ma.client.MAConst;
import com.ralnoro.analytics.crm.ma.ejb.EnvironmentBean;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.security.SecurityRunnable;
import com.ralnoro.analytics.crm.security.CapabilityHelper;
import com.ralnoro.analytics.crm.security.audit.AuditActiveSessions;
import com.ralnoro.analytics.crm.security.audit.PushSessionData;
import com.ralnoro.analytics.crm.security.client.AttributeValueProviderInterface;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.client.SessionListItemDO;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.task.client.TaskType;
import com.ralnoro.analytics.crm.task.ejb.AuditTaskSessionCounter;
import com.ralnoro.analytics.crm.task.ejb.TaskManagerHelper;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.analytics.crm.task.event.AuditMonitoredEvents;
import com.ralnoro.analytics.crm.util.ListStringUtils;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.client.ControlProperties;
import com.ralnoro.ci.services.common.bctx.BcUtil;
import com.ralnoro.ci.services.common.bctx.BusinessContextConciseVO;
import com.ralnoro.ci.services.common.bctx.BusinessContextService;
import com.ralnoro.ci.services.common.bctx.BusinessContextServiceImpl;
import com.ralnoro.ci.services.common.bctx.MetadataGenerationVO;
import com.ralnoro.ci.services.common.persistence.entity.BusinessContextRecord;
import com.ralnoro.ci.services.common.util.ClusterUtil;
import com.ralnoro.ci.services.common.util.CollectionUtil;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.iquery.util.PersistenceUtilities;
import com.ralnoro.lasr.LASRClientInterface;
import com.ralnoro.services.deployment.CorePlatformServices;
import com.ralnoro.services.information.metadata.MetadataInterface;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Semaphore;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Singleton reached only through getInstance, since the constructor is private; its mutable state
 * is the Information Map cache, the audit flag, the reservation map view and the ready-content
 * queue.
 */
public class DataPatternManager implements DataConstInterface
{
    /**
     * System property that enables the physical mapping metadata table type.
     */
    private static final String PHYSICAL_MAPPING_KEY = "com.ralnoro.analytics.crm.custdata.datapattern.physicalMapping";
    
    /**
     * Kinds of calculated item reservation. FLOW_USAGE keys are written by
     * updateSIDCalcItemReferences, and CLIENT_RESERVATION keys by the reserve, release and
     * deduplicate methods, so one session can hold two independent reservation sets. The constant
     * names are embedded in reservation keys and parsed back with Enum.valueOf, so renaming a
     * constant makes keys written with the old name unparseable.
     */
    private static enum ReservationType {
        FLOW_USAGE,
        CLIENT_RESERVATION;
    }
    
    /**
     * Created lazily by getInstance while holding the class lock; once set it is never replaced.
     */
    protected static DataPatternManager _dpMgr = null;

    /** Map of Information Map by Information Map URL */
    private final Map<String, MAInformationMap> _maimCacheByURI = new HashMap<String, MAInformationMap>();

    /** Auditor used when doing Data Pattern Cache audits. */
    private final DataPatternManagerAudit _dpmAudit = new DataPatternManagerAudit();
    
    /** Whether runAudit() should actually do something. */
    private volatile boolean _allowAudit = false;

    /**
     * Live map view of the shared calculated item session cache. Keys are RESERVED_SID keys of the
     * form "sessionId TYPE nodeId", and values are the sets of expanded calculated item IDs
     * reserved under that key. All access here synchronizes on this view, and markCalculatedItem
     * writes each changed set back with put after mutating it.
     */
    private final Map<String, HashSet<String>> _sidByCalcItemID = WebAppContext.getCalcItemSessionCache().asMap();
    
    /**
     * Session attribute name under which getContainerByCalcItem stores a per-session map from
     * calculated item ID to the set of container IDs using it.
     */
    private static final String SESSION_CONTAINERS_BY_CALCITEM_ID = "Session Containers by Calculated Item ID";
    
    /**
     * Identifies the holder of a reservation: session, reservation type and cluster node. It
     * converts to and from the space-separated key used in _sidByCalcItemID, so toKey and
     * createFromKey must stay symmetric. Parsing treats the first space as the end of the session
     * ID, so a session ID containing a space would be split wrongly.
     */
    private static final class RESERVED_SID implements Serializable, Comparable<RESERVED_SID>
    {
        private static final long serialVersionUID = 1L;
        
        /**
         * Splits the key at its first and second space. For "abc FLOW_USAGE node1", index1 is 3
         * and index2 is 14, giving session "abc", type FLOW_USAGE and node "node1"; any further
         * spaces stay part of the node ID. A key with fewer than two spaces makes substring throw,
         * and an unknown type name makes Enum.valueOf throw IllegalArgumentException.
         */
        public static RESERVED_SID createFromKey(final String key)
        {
            final int index1 = key.indexOf(' ');
            final int index2 = key.indexOf(' ', index1 + 1);
            final String sessionId = key.substring(0, index1);
            final String reservationTypeAsString = key.substring(index1 + 1, index2);
            final ReservationType reservationType = Enum.valueOf(ReservationType.class, reservationTypeAsString);
            final String nodeId = key.substring(index2 + 1, key.length());
            return new RESERVED_SID(new SID(sessionId), reservationType, nodeId);
        }
        
        /**
         * Reads only the text before the first space, so callers that need just the session skip
         * parsing the type and node. With no space, indexOf returns -1 and substring throws
         * StringIndexOutOfBoundsException.
         */
        public static String getSessionIdFromKey(final String key)
        {
            return key.substring(0, key.indexOf(' '));
        }
        
        private final SID _sid;
        private final ReservationType _type;
        private final String _nodeId;
        
        /**
         * Uses this node's cluster ID, so a reservation built with this constructor always belongs
         * to the current node; the audit later compares against that same ID.
         */
        public RESERVED_SID(final SID sid, final ReservationType type)
        {
            this(sid, type, ClusterUtil.getClusterID());
        }

        public RESERVED_SID(final SID sid, final ReservationType type, final String nodeId)
        {
            // A null session is replaced by SID "0" so equals, hashCode and toKey never meet null;
            // all reservations made without a session therefore share one session identity.
            if(sid == null)
            {
                _sid = new SID("0");
            }
            else
            {
                _sid = sid;
            }
            
            _type = type;
            _nodeId = nodeId;
        }
        
        public SID getSID()
        {
            return _sid;
        }
        
        public ReservationType getType()
        {
            return _type;
        }
        
        public String getNodeId()
        {
            return _nodeId;
        }
        
        /**
         * Two reservations are equal only when session, node and type all match, so the FLOW_USAGE
         * and CLIENT_RESERVATION entries of one session are distinct.
         */
        @Override
        public boolean equals(final Object o)
        {
            if(o instanceof RESERVED_SID)
            {
                final RESERVED_SID other = (RESERVED_SID)o;
                return getSID().equals(other.getSID())
                    && StringUtils.equals(getNodeId(), other.getNodeId())
                    && getType() == other.getType();
            }
            else
            {
                return false;
            }
        }
        
        /**
         * Hashes on the session alone, which stays consistent with equals because equal
         * reservations always share a session; reservations of one session with different types or
         * nodes just land in the same bucket.
         */
        @Override
        public int hashCode()
        {
            return getSID().hashCode();
        }
        
        /**
         * Produces the exact layout createFromKey parses: raw session string, enum name, node ID,
         * separated by single spaces, as in "abc CLIENT_RESERVATION node1".
         */
        public String toKey()
        {
            return getSID().getSID() + " " + getType() + " " + getNodeId();
        }
        
        /**
         * Formats as node/session/type for log messages. It appends the SID object through its own
         * string form rather than the raw key text, so this string is not a parseable key.
         */
        @Override
        public String toString()
        {
            StringBuilder builder = new StringBuilder(128);
            builder.append(getNodeId());
            builder.append('/');
            builder.append(getSID());
            builder.append('/');
            builder.append(getType().name());
            return builder.toString();
        }

        /**
         * Orders by the toString text, so sorted reservations group first by node, then by session
         * text, then by type name.
         */
        @Override
        public int compareTo(RESERVED_SID other)
        {
            return toString().compareTo(other.toString());
        }
    }
    
    /**
     * Private constructor; use {@link #getInstance()}.
     * 
     * @throws ApplicationException
     */
    private DataPatternManager() throws ApplicationException
    {
        super();
    }

    /**
     * @return A singleton instance of Data Pattern Manager.
     * @throws ApplicationException
     */
    public static synchronized DataPatternManager getInstance() throws ApplicationException
    {
        if(_dpMgr == null)
        {
            _dpMgr = new DataPatternManager();
        }
        return _dpMgr;
    }

    /**
     * Retrieves a MAInformationMap object for a given {@link SID}. The URL is used for the cache. You should
     * not normally call this method. A null map is returned if the Business Context is not configured for an
     * Information Map.
     * 
     * @param sid Session Identifier.
     * @return An information map - can be null.
     * @throws ApplicationException
     */
    protected MAInformationMap getMAInformationMap(final SID sid) throws ApplicationException
    {
        final String infomapUrl = getInformationMapUrl(sid);
        // No session, no Business Context, or a context without a map URL all end here with null.
        // Many delegating methods below use the result directly, so they need a session whose
        // context names a map.
        if (null == infomapUrl) {
            return null;
        }
        return getMAInformationMap(sid, infomapUrl);
    }
    
    /**
     * Finds or creates the cached map for the sanitized URL under the cache lock, then loads its
     * data patterns outside the lock. A slow load therefore doesn't block lookups of other URLs.
     * Every call, for a cached map as well as a new one, passes through loadDataPatterns.
     */
    protected MAInformationMap getMAInformationMap(final SID sid, String infomapUrl) throws ApplicationException
    {
        if(null == infomapUrl) {
            // A null URL is a caller error here, unlike the one-argument overload, which returns
            // null when the session has no URL.
            throw new IllegalArgumentException();
        }
        // Sanitizing makes differently written URLs for the same map share one cache key.
        // clearCache, markBCNeedsCalcItemClear and deleteInformationMapCache sanitize the same way
        // before touching the cache.
        infomapUrl = MAUtil.sanitizeInformationMapURL(infomapUrl);

        // Set only when this call inserted the entry, so a failed load removes just the entry it
        // created and never one that other callers were already using.
        boolean destroyOnFailure = false;
        MAInformationMap maInfoMap = null;
        synchronized(_maimCacheByURI) {
            maInfoMap = _maimCacheByURI.get(infomapUrl);
            if(null == maInfoMap) {
                destroyOnFailure = true;
                // The third constructor argument is false here; getGenerationInformationMap builds
                // its uncached maps with true.
                maInfoMap = new MAInformationMap(sid, infomapUrl, false);
                _maimCacheByURI.put(infomapUrl, maInfoMap);
            }
        }
        
        try {
            // make sure the data patterns of the cached information map are loaded
            maInfoMap.loadDataPatterns(sid);
            return maInfoMap;
        }
        catch(Exception e) {
            // a map that was newly added to the cache is dropped again when loading fails
            if(destroyOnFailure) {
                synchronized (_maimCacheByURI) {
                    _maimCacheByURI.remove(infomapUrl);
                }
            }
            getLog(sid).error(e.getLocalizedMessage(), e);
            
            // A failure is logged at error level first. ApplicationException is rethrown as is,
            // and anything else is wrapped so callers only see ApplicationException.
            if(e instanceof ApplicationException) {
                throw (ApplicationException) e;
            }
            else {
                throw new ApplicationException(e);
            }
            
        }
    }
    
    /**
     * Loads dynamic metadata into the session's map only when the Business Context is
     * LASR-configured and a DynamicDataManager is available. It returns quietly when the session
     * has no map URL. The map lookup comes first, so data patterns are loaded before the dynamic
     * metadata.
     */
    public void loadLASRData(final SID sid) throws ApplicationException
    {
        final String infomapUrl = getInformationMapUrl(sid);
        if (null == infomapUrl) {
            return;
        }
        
        final MAInformationMap maInfoMap = getMAInformationMap(sid, infomapUrl);
        final MASessionInterface session = MASessionHelper.getMASession(sid);
        final BusinessContextDO bcdo = session.getBusinessContext();
        if (bcdo.isLASRConfigured()) {
            final DynamicDataManager ddm = getDynamicDataManager(sid);
            if (null != ddm) {
                maInfoMap.loadDynamicMetadata(sid, bcdo.getId(), ddm);
            }
        }
    }
    
    /**
     * Returns the session-scoped manager stored under attribute "LASRDataManager". It is created
     * on first use inside the provider callback, which receives the stored value and returns the
     * one to keep. The manager is tagged by LASRUtil.concatTag from the context's LASR tag and its
     * ID, and the result is null when the context isn't LASR-configured or no client exists.
     */
    public DynamicDataManager getDynamicDataManager(final SID sid) throws ApplicationException
    {
        // The client is fetched first so that a session without a client returns null before any
        // manager is created.
        final LASRClientInterface client = getLASRClient(sid);
        if (null == client) {
            return null;
        }
        
        final MASessionInterface session = MASessionHelper.getMASession(sid);
        final BusinessContextDO bcdo = session.getBusinessContext();
        
        DynamicDataManager rv = null;
        if (bcdo.isLASRConfigured()) {
            final String bcid = bcdo.getId();
            final String lasrTag = LASRUtil.concatTag(bcdo.getLasrTag(), bcid);
            rv = (DynamicDataManager)session.getAttributeWithProvider("LASRDataManager", new AttributeValueProviderInterface() {
                @Override
                public Object checkAttributeValue(final Object originalValue)
                {
                    Object value = originalValue;
                    if (null == value) {
                        final DynamicDataManager ddm = DynamicDataManagers.lasrTableManager(lasrTag, client);
                        value = ddm;
                    }
                    return value;
                }
            });
        }
        
        return rv;
    }
    
    /**
     * Creates at most one direct client per session and caches it in the session attribute
     * "LASRClientInterface". Host, port and key command come from the Business Context; the result
     * is null when the context isn't LASR-configured.
     */
    public LASRClientInterface getLASRClient(final SID sid) throws ApplicationException
    {
        LASRClientInterface rv = null;
     
        final MASessionInterface session = MASessionHelper.getMASession(sid);
        final BusinessContextDO bcdo = session.getBusinessContext();
        if (bcdo.isLASRConfigured()) {
            final String lasrHost = bcdo.getLasrHostName();
            // A non-null system property sas.ci.debug.lasrkey replaces the context's key command;
            // without it the context value is used.
            final String lasrKeyCommand = System.getProperty("sas.ci.debug.lasrkey", bcdo.getLasrKeyCommand());
            final int lasrPort = bcdo.getLasrPort();
                        
            // The provider callback runs only when the attribute holds nothing, so later calls
            // return the stored client with whatever host and port it was built with.
            rv = (LASRClientInterface)session.getAttributeWithProvider(
                    "LASRClientInterface", new AttributeValueProviderInterface() {
            @Override
            public Object checkAttributeValue(Object originalValue)
            {
                if (null == originalValue) {
                    LASRClientInterface lasrClient = LASRClients.newDirectClient(lasrHost, lasrPort, lasrKeyCommand);
                    originalValue = lasrClient;
                }
                return originalValue;
            }});
        }
        return rv;
    }
    
    /**
     * Invalidate a MAInfomationMap in the internal cache based upon Information Map URL.
     * 
     * @param sid Session Idenifier.
     * @param infomapUrl URL of Information Map.
     * @param removeFromCache Whether to also remove the map from the cache.
     * @return True if the Information Map was actually in the cache.
     */
    protected boolean invalidateMAInformationMap(final SID sid, final String infomapUrl, final boolean removeFromCache) throws ApplicationException
    {
        boolean found = false;
        synchronized(_maimCacheByURI) {
            // destroy information map within cache
            MAInformationMap maInfoMap = _maimCacheByURI.get(infomapUrl);
            if (maInfoMap != null) {
                found = true;
                maInfoMap.invalidateCache(! removeFromCache, true);
                if (removeFromCache) {
                    // destroy from cache
                    _maimCacheByURI.remove(infomapUrl);
                }
            }
        }
        
        return found;
    }

    /**
     * Returns the Information Map URL of the session's Business Context.
     * 
     * @param sid The unique identifier for a client.
     * @return The information map URL, or null if there is no session or Business Context.
     */
    protected String getInformationMapUrl(final SID sid) throws ApplicationException
    {
        final MASessionInterface session = MASessionHelper.getMASession(sid);
        if(null == session) {
            return null;
        }
        final BusinessContextDO bcdo = session.getBusinessContext();
        if(null == bcdo) {
            return null;
        }
        return bcdo.getInformationMapUrl();
    }

    /**
     * Needs a resolvable map, since the lookup result is used without a null check.
     */
    public List getDataPatterns(final SID sid) throws ApplicationException
    {
        return getMAInformationMap(sid).getDataPatterns(sid);
    }

    public List getDataPatternsDO(final SID sid) throws ApplicationException
    {
        return getDataPatternsDO(sid, null);
    }

    /**
     * Returns the map's data pattern DOs and, when the Business Context calculated-item pattern
     * exists and is visible, appends its DO last. The map's list is copied into a new list before
     * appending, so the list the map returned is left unchanged. A null list from the map is
     * logged as a warning and replaced by an empty one.
     */
    public List getDataPatternsDO(final SID sid, final String flowID) throws ApplicationException
    {
        List dpDOList = getMAInformationMap(sid).getDataPatternsDO(sid);
        if(null == dpDOList) {
            getLog(sid).warn("dpDOList was null, it should never be null");
            dpDOList = new ArrayList(0);
        }
        DataPattern dpCalc = getMAInformationMap(sid).getBCCalcDP(sid, null, true);
        
        if(null != dpCalc && dpCalc.isVisible()) {
            final List newList = new ArrayList(dpDOList.size() + 1);
            newList.addAll(dpDOList);
            newList.add(dpCalc.getDataPatternDO());
            dpDOList = newList;
        }
        
        return dpDOList;
    }

    /**
     * Searches the regular data patterns by ID, skipping elements that aren't DataPattern. If none
     * matches, it falls back to the Business Context calculated-item pattern with that ID, so the
     * result is null only when neither has it. The ID must be non-null because id.equals is called
     * on it.
     */
    public DataPattern getDataPattern(final SID sid, final String id) throws ApplicationException
    {
        Object dp = null;
        DataPattern dpFound = null;

        for(final Iterator iter = getDataPatterns(sid).iterator(); iter.hasNext();) {
            dp = iter.next();
            if((dp instanceof DataPattern) && (id.equals(((DataPattern) dp).getId()))) {
                dpFound = (DataPattern) dp;
                break;
            }
        }

        if(dpFound == null) {
            dpFound = getMAInformationMap(sid).getBCCalcDP(sid, id, true);
        }

        return dpFound;
    }

    /**
     * The ID must name an existing pattern, because the found pattern is dereferenced without a
     * null check.
     */
    public DataPatternDO getDataPatternDO(final SID sid, final String id) throws ApplicationException
    {
        final DataPattern dp = getDataPattern(sid, id);
        return dp.getDataPatternDO();
    }

    /**
     * The variable lookups below all delegate to the session's map and need one to exist.
     */
    public VarInfoDO getVarInfoDO(final SID sid, final String varInfoId) throws ApplicationException
    {
        return getMAInformationMap(sid).getVarInfoDO(sid, varInfoId);
    }

    public VarDataDO getVarDataDO(final SID sid, final String varInfoId, final String subjectId) throws ApplicationException
    {
        return getMAInformationMap(sid).getVarDataDO(varInfoId, sid, subjectId);
    }

    public VarDataDO getDateVarDataDO(final SID sid, final String varInfoId, final String dateType, final String subjectId)
            throws ApplicationException
    {
        return getMAInformationMap(sid).getDateVarDataDO(varInfoId, sid, dateType, subjectId);
    }

    public VarDataDO getVarDataDO(final SID sid, final String varInfoId, final String subjectId, final String rule, final boolean force)
            throws ApplicationException
    {
        return getMAInformationMap(sid).getVarDataDO(varInfoId, sid, subjectId, rule, force);
    }

    public VarDataDO getDateVarDataDO(final SID sid, final String varInfoId, final String dateType, final String subjectId, final String rule, final boolean force)
            throws ApplicationException
    {
        return getMAInformationMap(sid).getDateVarDataDO(varInfoId, sid, dateType, subjectId, rule, force);
    }

    public DataPatternVar getDataPatternVar(final SID sid, final String varInfoId) throws ApplicationException
    {
        return getMAInformationMap(sid).getDataPatternVar(sid, varInfoId);
    }

    /**
     * Matches the name case-insensitively, skipping variables with a null name. The loop condition
     * stops at the first match, so that variable wins; null means no variable has the name.
     */
    public DataPatternVar getDataPatternVarBySASName(final SID sid, final String dpVarSASName) throws ApplicationException
    {
        DataPatternVar dpVarFound = null;
        final List varList = getMAInformationMap(sid).getVarList();
        DataPatternVar dpVar = null;
        String sasName = null;
        for(final Iterator iter = varList.iterator(); iter.hasNext() && (null == dpVarFound);) {
            dpVar = (DataPatternVar) iter.next();
            sasName = dpVar.getSasName();
            if((sasName != null) && (sasName.equalsIgnoreCase(dpVarSASName))) {
                dpVarFound = dpVar;
            }
        }
        return dpVarFound;
    }

    public VarStatData getVarStat(final String varInfoId, final SID sid) throws ApplicationException
    {
        return getMAInformationMap(sid).getVarStatData(varInfoId, sid);
    }

    /**
     * The type string is passed through to the map unchanged.
     */
    public List getVariableList(final SID sid, final String type) throws ApplicationException
    {
        return getMAInformationMap(sid).getVariableList(sid, type);
    }

    /**
     * For type "keys" it returns just the subject's output variables. Otherwise it fetches the
     * list for type "CheckPresenceOfSubjectId" and, when the map preserves rows, appends every
     * subject key whose ID doesn't occur in it, ignoring case. Example: data IDs [A, b] and keys
     * [B, C] give [A, b, C]. The appended keys are added to the list the map returned.
     */
    public List<VarInfoDO> getVariableList(final SID sid, final String type, final String subjectID)
            throws ApplicationException
    {
        if("keys".equals(type)) {
            return getSubjectVariableList(sid, subjectID);
        }

        List dataVarList = getVariableList(sid, "CheckPresenceOfSubjectId");
        // This reads the map's own preserve-rows setting, not the environment-aware
        // isPreserveRows(sid) further down.
        if(! getMAInformationMap(sid).isPreserveRows()) {
            return dataVarList;
        }

        // append the subject keys that are not already part of the data variables
        final List keyList = getSubjectVariableList(sid, subjectID);
        final List subVarList = new ArrayList();
        VarInfoDO dpVar = null;
        VarInfoDO dpVar2 = null;
        String dpVarId = null;
        boolean found = false;
        for(final Iterator iter = keyList.iterator(); iter.hasNext();) {
            dpVar = (VarInfoDO) iter.next();
            dpVarId = dpVar.getId();
            found = false;

            final Iterator iter2 = dataVarList.iterator();
            while(iter2.hasNext()) {
                dpVar2 = (VarInfoDO) iter2.next();
                if(dpVarId.equalsIgnoreCase(dpVar2.getId())) {
                    found = true;
                }
            }
            if(! found) {
                subVarList.add(dpVar);
            }

        }
        // Missing keys are collected first and added in one step after the scan, so the list being
        // scanned doesn't grow during the scan.
        if(subVarList.size() > 0) {
            dataVarList.addAll(subVarList);
        }
        return dataVarList;
    }

    public List<DataPatternVar> getOutputVariableList(final SID sid, final String subjectId) throws ApplicationException
    {
        return getMAInformationMap(sid).getOutputVariableList(subjectId);
    }

    /**
     * Server and host lookups come from the session's map, not from the Business Context.
     */
    public String getSasServerName(final SID sid) throws ApplicationException
    {
        return getMAInformationMap(sid).getSasServerName(sid);
    }

    public String getWorkspaceHostPort(final SID sid) throws ApplicationException
    {
        return getMAInformationMap(sid).getDefaultWorkspaceHostPort(sid);
    }

    public String getBaseSasServerFQID(final SID sid) throws ApplicationException
    {
        return getMAInformationMap(sid).getBaseSasServerFQID(sid);
    }

    /**
     * The shared config bean is locked while read. A null answer from the config falls back to the
     * MAMETA libname of the session's map.
     */
    public String getMATablesLibname(final SID sid) throws ApplicationException
    {
        final MAConfigBean config = WebAppContext.getMAConfigBean();
        String libname = null;
        synchronized(config) {
            libname = config.getMATablesLibname(sid);
        }
        if(libname == null) {
            libname = getMAMetaLibname(sid);
        }

        return libname;
    }

    /**
     * Resolves the MASTATIC libref through the config bean; getReportExportLibref returns that
     * same libref's name, so the two always pair up.
     */
    public String getReportExportLibname(final SID sid) throws ApplicationException
    {
        final MAConfigBean config = WebAppContext.getMAConfigBean();
        return config.getLibname(sid, MAConst.LibRef.MASTATIC);
    }

    public String getReportExportLibref(@SuppressWarnings("unused") final SID sid) throws ApplicationException
    {
        return MAConst.LibRef.MASTATIC.name();
    }

    /**
     * A non-blank MAMETA libref on the Business Context wins and is resolved into a libname
     * statement by the config bean. Without a context, or with a blank libref, the map's own
     * MAMETA libname is used. The result is null when no map exists. The map is fetched before
     * branching, so it is loaded even when the context's libref is used.
     */
    public String getMAMetaLibname(final SID sid) throws ApplicationException
    {
        final MASessionInterface session = MASessionHelper.getMASession(sid);
        final BusinessContextDO bcDO = session.getBusinessContext();
        final MAInformationMap map = getMAInformationMap(sid);
        String libName = null;
        if(bcDO == null) {
            if(map != null) {
                libName = map.getMAMetaLibname();
            }
        }
        else {
            if(MAUtil.isStringAllBlank(bcDO.getMametaLibref())) {
                if(map != null) {
                    libName = map.getMAMetaLibname();
                }
            }
            else {
                libName = WebAppContext.getMAConfigBean().getLibnameStatement(sid, bcDO.getMametaLibref());
            }
        }

        return libName;
    }

    /**
     * Get a MAMETA libname statement for a given Information Map URL and {@link SID}.
     * 
     * @param sid Session identifier of client.
     * @param infoMapUrl Information Map URL.
     * @return Returns a MAMETA libname statement for a given {@link SID}.
     * @throws ApplicationException On failure.
     */
    public String getMAMetaLibname(final SID sid, final String infoMapUrl) throws ApplicationException
    {
        final MAInformationMap map = getMAInformationMap(sid, infoMapUrl);
        return map.getMAMetaLibname();
    }

    /**
     * Accepts only "MATables" and "MAMeta", ignoring case; any other libref throws
     * ApplicationException, and a null libref throws NullPointerException on the first comparison.
     */
    public String getLibnameStatement(final SID sid, final String libref) throws ApplicationException
    {
        if(libref.equalsIgnoreCase("MATables")) {
            return getMATablesLibname(sid);
        }
        if(libref.equalsIgnoreCase("MAMeta")) {
            return getMAMetaLibname(sid);
        }

        throw new ApplicationException("Unknown libref is specified.");
    }

    /**
     * Returns an immutable empty list when the session has no map, so callers must not add to the
     * result.
     */
    public List getSubjects(final SID sid) throws ApplicationException
    {
        final MAInformationMap im = getMAInformationMap(sid);
        if(im == null) {
            return Collections.emptyList();
        }

        return im.getSubjects();
    }

    /**
     * Returns a list of Subjects given an Information Map URL.
     * 
     * @param sid The {@link SID Session Identifier}.
     * @param infoMapURL The Information Map URL.
     */
    public List getSubjects(final SID sid, final String infoMapURL) throws ApplicationException
    {
        return getMAInformationMap(sid, infoMapURL).getSubjects();
    }

    public SubjectDO getSubject(final SID sid, final String subjectId) throws ApplicationException
    {
        return getMAInformationMap(sid).getSubject(subjectId);
    }

    public SubjectDO getDefaultSubject(final SID sid) throws ApplicationException
    {
        return getMAInformationMap(sid).getDefaultSubject();
    }

    public SubjectDO getDefaultSubject(final SID sid, final String informationMapURL) throws ApplicationException
    {
        return getMAInformationMap(sid, informationMapURL).getDefaultSubject();
    }

    /**
     * Create metadata tables for the Information Map at the given URL. The generation runs asynchronously.
     * 
     * @param session The {@link MASessionInterface SAS ITSV Session}.
     * @param infomapUrl The URL of the {@link InformationMap}
     * @param maMetaLibRef The MAMETA libref.
     * @param charMethod The method configuration for character variables.
     * @param numMethod The method configuration for numeric variables.
     * @param histoMethod The method configuration for histogram variables.
     * @param dateHistoMethod The method configuration for date histogram variables.
     * @param mode The generation mode, can delete then create, or just create, etc. See {@link GenerationConfiguration.Mode}.
     * @param filter A filter for what Subjects or Metadata Tables the user is interested in.
     * @param clearCache Whether to clear the cache after the job is complete.
     */
    public void createMetadataTables(final MASessionInterface session, final String infomapUrl, final String maMetaLibRef,
            final VarConst.Method charMethod, final VarConst.Method numMethod, final VarConst.Method histoMethod,
            final VarConst.Method dateHistoMethod, final GenerationConfiguration.Mode mode, final GenerationFilter filter,
            final boolean clearCache) throws ApplicationException
    {
        final SecurityRunnable r = MetadataGenerationFactory.createMetadataGenerationRunnable(MAUtil
                .sanitizeInformationMapURL(infomapUrl), maMetaLibRef, charMethod, numMethod, histoMethod, dateHistoMethod,
                mode, filter, clearCache);
        WebAppContext.getSecurityExecutorService().execute(session.getSessionId(), r);
    }

    public String getRepositoryName(final SID sid) throws ApplicationException
    {
        return MASessionHelper.getMASession(sid).getOMRRepositoryName();
    }

    /**
     * Returns the URL built by buildInformationMapUrl from the fixed server name "METASERVER", the
     * folder and the map name; any checking is done inside that call.
     */
    public String validateInformationMap(final SID sid, final String folder, final String infomapName)
            throws ApplicationException
    {
        final String serverName = "METASERVER";

        return MAInformationMap.buildInformationMapUrl(sid, serverName, folder, infomapName);
    }

    public String validateInformationMapUrl(final SID sid, final String infomapUrl) throws ApplicationException
    {
        return MAInformationMap.buildInformationMapUrl(sid, infomapUrl);
    }

    /**
     * Creates the metadata of one variable of the Information Map, in the named table.
     */
    public void createVarMetadata(final MASessionInterface session, final String infomapUrl, final String subjectId,
                                  final String tableName, final String varInfoId, final int flag)
    throws ApplicationException
    {
        new CreateMetadataTable(session, infomapUrl, flag).createVar(varInfoId, subjectId, "Any", tableName);
    }

    /**
     * The last row is included only when the physical mapping property parses as true.
     * Boolean.valueOf gives false for a missing or different value, so by default four types are
     * returned. Each entry takes its type from the second column and its display name from the
     * localized resource named in the first.
     */
    public List<MetadataTableTypeDO> getMetadataTableTypes(@SuppressWarnings("unused") final SID sid) throws ApplicationException
    {
        final boolean physicalMapping = Boolean.valueOf(System.getProperty(PHYSICAL_MAPPING_KEY));
        final List<MetadataTableTypeDO> metaDataTableTypeList = new ArrayList<MetadataTableTypeDO>();
        final String metaTypes[][] = {
                { "custdata.numericVariableTable.txt", "NumericDiscrete" },
                { "custdata.characterVariableTable.txt", "CharDiscrete" },
                { "custdata.histogramTable.txt", "HistogramsInterval" },
                { "custdata.dateHistogramTable.txt", "DateHistogramsInterval" },
                { "custdata.physicalMappingTable.txt", "PhysicalMapping" } 
        };
        int length = (physicalMapping ? metaTypes.length : metaTypes.length - 1);
        for (int i = 0; i < length; i++) {
            MetadataTableTypeDO metaDO = new MetadataTableTypeDO(metaTypes[i][1]);
            metaDO.setName(CustdataResources.getResource(metaTypes[i][0]));
            metaDataTableTypeList.add(metaDO);
        }
        return metaDataTableTypeList;
    }

    /**
     * Converts each output DataPatternVar of the subject to its VarInfoDO, keeping order.
     */
    public List<VarInfoDO> getSubjectVariableList(final SID sid, final String subjectId) throws ApplicationException
    {
        final List<VarInfoDO> outList = new ArrayList<VarInfoDO>();
        final List<DataPatternVar> varsList = getOutputVariableList(sid, subjectId);
        DataPatternVar dpVar = null;
        for(final Iterator<DataPatternVar> iter = varsList.iterator(); iter.hasNext();) {
            dpVar = iter.next();
            outList.add(dpVar.getVarInfoDO());
        }
        return outList;
    }

    public String getTable(final SID sid, final String flag, final String subjectId) throws ApplicationException
    {
        return getMAInformationMap(sid).getTable(sid, flag, subjectId);
    }

    public SubjectMetaData getSubjectMetaData(final SID sid, final String subjectId) throws ApplicationException
    {
        return getMAInformationMap(sid).getSubjectMetaData(sid, subjectId);
    }

    public MAMapInterface createMAMap(final SID sid) throws ApplicationException
    {
        return new MAMap(sid);
    }

    /**
     * The variable must exist, since its result is dereferenced. A null table name becomes the
     * empty string, so variables without a table all compare as the same table in isSameTable.
     */
    public String getTableName(final SID sid, final String varInfoId) throws ApplicationException
    {
        String tableName = "";
        final DataPatternVar dpVar = getDataPatternVar(sid, varInfoId);
        if(dpVar.getTableName() != null) {
            tableName = dpVar.getTableName();
        }
        return tableName;
    }

    /**
     * True when every variable's table name equals the first one's, ignoring case; an empty list
     * gives true. Example: tables [T1, t1] give true, while [T1, T2, T1] give false and stop at
     * the second element.
     */
    public boolean isSameTable(final SID sid, final List varInfoIdList) throws ApplicationException
    {
        boolean isSame = true;
        String varInfoId = null;
        String target = null;
        String tableName = null;

        for(final Iterator iter = varInfoIdList.iterator(); iter.hasNext();) {
            varInfoId = (String) iter.next();
            tableName = getTableName(sid, varInfoId);
            if(target == null) {
                target = tableName;
            }
            else {
                if((target != null) && (!target.equalsIgnoreCase(tableName))) {
                    isSame = false;
                    break;
                }
            }
        }

        return isSame;
    }

    /**
     * Delegates creation to the map; a null result means nothing was created, and then the map's
     * cached pattern DOs are kept.
     */
    public VarInfoDO createCalculatedItem(final SID sid, final CalculatedItemDO calculatedItemDO, final String flowID)
            throws ApplicationException
    {
        final VarInfoDO varInfoDO = getMAInformationMap(sid).createCalculatedItem(sid, calculatedItemDO, flowID);
        
        if(varInfoDO != null) {
            // calculated item state has changed, reset the cached data pattern DOs
            getMAInformationMap(sid).setDataPatternsDO(null);
        }
        
        return varInfoDO;
    }
    
    /**
     * Clears the map's cached pattern DOs on any non-null result, even an empty list, so the next
     * getDataPatternsDO call rebuilds them.
     */
    public List createCalculatedItems(final SID sid, final List calculatedItems, String flowID)
        throws ApplicationException
    {
        final List rv = getMAInformationMap(sid).createCalculatedItems(sid, calculatedItems, flowID);
        if (null != rv) {
            getMAInformationMap(sid).setDataPatternsDO(null);
        }
        return rv;
    }

    /**
     * Deletes only calculated items of type SESSION through the map.
     */
    public void deleteAllCalculatedItems(final SID sid, final String flowID) throws ApplicationException
    {
        getMAInformationMap(sid).deleteAllCalculatedItems(sid, flowID, VarConst.CalcItemType.SESSION);
    }

    public void deleteCalculatedItem(final SID sid, final VarInfoDO varInfoDO, final String flowID) throws ApplicationException
    {
        getMAInformationMap(sid).deleteCalculatedItem(sid, varInfoDO, flowID);
    }

    /**
     * Validates the expression of a calculated item.
     */
    public ProblemReport validateExpression(final SID sid, final CalculatedItemDO testDO) throws ApplicationException
    {
        return getMAInformationMap(sid).validateExpression(sid, testDO);
    }

    /**
     * Looks the variable up by the DO's ID and returns null when the map has no such variable.
     */
    public CalculatedItemDO getCalculatedItemDO(final SID sid, final VarInfoDO varInfoDO, final String flowID)
            throws ApplicationException
    {
        final DataPatternVar dpVar = getDataPatternVar(sid, varInfoDO.getId());
        if(dpVar != null) { return dpVar.getCalculatedItemDO(); }
        return null;
    }

    /**
     * Returns the calculated items of the session's Information Map.
     * 
     * @param sid The session identifier used to determine context.
     * @return A list of Calculated Items.
     * @throws ApplicationException
     */
    public List<CalculatedItemDO> getCalculatedItems(final SID sid) throws ApplicationException
    {
        return getMAInformationMap(sid).getCalculatedItems(sid);
    }

    /**
     * Return the total count of all subjects.
     * 
     * @param sid Unique session identifier.
     * @param subjectId Subject ID
     * @return Returns the total count of the subjects.
     * @throws ApplicationException
     */
    public long getTotalSubjectCount(final SID sid, final String subjectId) throws ApplicationException
    {
        return getMAInformationMap(sid).getTotalSubjectCount(sid, subjectId);
    }

    /**
     * Clear the cache of a given Information Map.
     * 
     * @param sid Unique session identifier.
     * @param infomapUrl The URL of the Information Map.
     * @throws ApplicationException
     */
    public void clearCache(final SID sid, final String infomapUrl) throws ApplicationException
    {
        String url = infomapUrl;
        if(url == null) {
            url = getInformationMapUrl(sid);
        }
        url = MAUtil.sanitizeInformationMapURL(url);
        // The log line only tells whether the URL was cached; sessions are reset either way.
        if(invalidateMAInformationMap(sid, url, false)) {
            // clear cached information map
            getLog(sid).info("\nInformation map " + url + " is reset.");
        }
        else {
            getLog(sid).info(
                    "\nInformation map " + url + " cache has not been cleared because cache is already clear.");
        }

        final List sessionList = MASessionHelper.sessionsWithInformationMapUrl(url);

        MASessionInterface session = null;
        for(final Iterator iter = sessionList.iterator(); iter.hasNext();) {
            session = (MASessionInterface) iter.next();
            // clear cached information map
            if(session != null) {
                session.resetInformationMap();
            }
        }
    }

    /**
     * Wraps a delete-tables stored process in a one-task sequence carrying the session ID as
     * property "MASessionId". Asynchronous mode hands it to the task manager and returns.
     * Synchronous mode runs it inline and only logs problems as a warning, the header followed by
     * one message per line, without throwing.
     */
    public void deleteHoldingTable(final SID sid, final List tableList, final boolean async)
            throws ApplicationException
    {
        final DeleteTablesStoredProcessData spData = new DeleteTablesStoredProcessData(sid);
        spData.setTableList(tableList);

        final MAQuery maQuery = new MAQuery(sid);
        maQuery.setInterface(new StoredProcess(spData, sid));

        final Map propMap = new HashMap();
        propMap.put("MASessionId", sid);

        // TASK_TYPE_NOEVENT is the same task type the other one-off sequences in this class use.
        final TaskSequence taskSequence = new TaskSequence(sid, TaskType.TASK_TYPE_NOEVENT);
        taskSequence.add(maQuery);
        taskSequence.addAllProperties(propMap);
        taskSequence.calculateAdditionalDependencies();

        if(async) {
            TaskManagerHelper.executeAsync(sid, taskSequence);
        }
        else {
            taskSequence.execute();
            
            final ProblemReport pr = taskSequence.getProblemReport();
            if (ProblemReport.hasProblems(pr)) {
                final ProblemReportVO prvo = pr.toProblemReportVO(LocaleHolder.getLocale(), "Problem deleting tables:");
                final StringBuilder builder = new StringBuilder(512);
                builder.append(prvo.headerMessage);
                if (null != prvo.problemList) {
                    for (final MAProblemVO problem : prvo.problemList) {
                        builder.append('\n').append(problem.message);
                    }
                }
                getLog(sid).warn(builder.toString());
            }
        }
    }

    /**
     * Debugging utility method to navigate a {@link InformationMap} for structural details.
     * 
     * @param sid Unique ITSV session identifier object.
     * @param infomapUrl Valid URL of the Information Map to parse in "verbose" mode.
     * @return List describing the structural content of an Information Map.
     * @throws ApplicationException
     */
    public List verboseInformationMap(final SID sid, final String infomapUrl) throws ApplicationException
    {
        final VerboseInformationMap verboseImap = new VerboseInformationMap(sid, MAUtil
                .sanitizeInformationMapURL(infomapUrl));
        return verboseImap.navigate();
    }

    /**
     * Debugging utility method to navigate a {@link InformationMap} for structural details.
     * 
     * @param sid Unique ITSV session identifier object.
     * @param infomapUrl Valid URL of the Information Map to parse in "verbose" mode.
     * @return String describing the structural content of an Information Map.
     * @throws ApplicationException
     */
    public String verboseInformationMapText(final SID sid, final String infomapUrl) throws ApplicationException
    {
        final VerboseInformationMap verboseImap = new VerboseInformationMap(sid, MAUtil
                .sanitizeInformationMapURL(infomapUrl));
        return verboseImap.navigateText();
    }

    /**
     * Needs a resolvable map; returns the map's count-star setting.
     */
    public boolean getDefaultCountStar(final SID sid) throws ApplicationException
    {
        return getMAInformationMap(sid).isCountStar();
    }

    /**
     * Unlike getDataPatternsDO, this never appends the Business Context calculated-item pattern.
     * The DO keeps the URL as given, while the cache lookup uses its sanitized form.
     */
    public UrlDataPatternsDO getDataPatternsDOForInformationMap(final SID sid, final String infomapUrl)
            throws ApplicationException
    {
        final UrlDataPatternsDO urlDataPatternsDO = new UrlDataPatternsDO(infomapUrl);
        final MAInformationMap maInfoMap = getMAInformationMap(sid, infomapUrl);
        // Building the data patterns also builds the subjects and group-bys the two setters below
        // read.
        maInfoMap.getDataPatterns(sid); // build DataPatterns
        // and Subjects/GroupBys
        // as well

        urlDataPatternsDO.setDataPatterns(maInfoMap.getDataPatternsDO(sid));
        urlDataPatternsDO.setSubjects(maInfoMap.getSubjects());

        return urlDataPatternsDO;
    }

    public void freeDataPatterns(@SuppressWarnings("unused") final SID sid, @SuppressWarnings("unused")final String infomapUrl) throws ApplicationException
    {
        // intentionally does nothing
    }

    /**
     * Runs a file-exists stored process synchronously with type "TABLE". A non-OK result is logged
     * and thrown. The library is set only when libname is non-null, so otherwise the stored
     * process's default applies.
     */
    public boolean isTableExist(final SID sid, final String libname, final String tableName)
            throws ApplicationException
    {
        final FileExistsStoredProcessData spData = new FileExistsStoredProcessData(sid);
        spData.setSearchName(tableName);
        spData.setType("TABLE");
        if(libname != null) {
            spData.setAnylibname(libname);
        }

        final MAQuery maQuery = new MAQuery(sid);
        maQuery.setInterface(new StoredProcess(spData, sid));
        maQuery.execute();

        final MAResultData maResults = ((StoredProcessData) maQuery.getStoredProcess().getData()).getResultInstance();

        if(!maResults.getResultsOK()) {
            final String msg = "Error is occurred in DataPatternManager.isTableExist() for " + tableName;
            getLog(sid).error(msg);
            throw new ApplicationException(msg);
        }

        // The result must be MAFileExistsResultData for this stored process, so the cast relies on
        // the request type set above.
        final boolean isExist = ((MAFileExistsResultData) maResults).isExists();
        getLog(sid).info("\nDataPatternManager.isTableExist() for " + tableName + " ? " + isExist);

        return isExist;
    }

    /**
     * Same flow as isTableExist, but the search name is the libref and the type is "LIBRARY".
     */
    public boolean validateLibref(final SID sid, final String libname, final String libref) throws ApplicationException
    {
        final FileExistsStoredProcessData spData = new FileExistsStoredProcessData(sid);
        spData.setSearchName(libref);
        spData.setType("LIBRARY");

        if(libname != null) {
            spData.setAnylibname(libname);
        }

        final MAQuery maQuery = new MAQuery(sid);
        maQuery.setInterface(new StoredProcess(spData, sid));
        maQuery.execute();

        final MAResultData maResults = ((StoredProcessData) maQuery.getStoredProcess().getData()).getResultInstance();

        if(!maResults.getResultsOK()) {
            final String msg = "Error is occurred in DataPatternManager.validateLibref() for libref=" + libref
                    + " libname=" + libname;
            getLog(sid).error(msg);
            throw new ApplicationException(msg);
        }

        final boolean isExist = ((MAFileExistsResultData) maResults).isExists();
        getLog(sid).info("\nDataPatternManager.validateLibref() for " + libref + " ? " + isExist);

        return isExist;
    }

    /**
     * Returns the logger for this class scoped to the session; callers in this class also pass
     * null when no session applies.
     */
    private Log getLog(final SID sid)
    {
        final LoggingService ls = LoggingService.getInstance();
        final String className = getClass().getName();
        final Log log = ls.getLog(sid, className);
        return log;
    }

    /**
     * Get an Information Map URL DO populated with a name and a description.
     * 
     * @param sid Session Identifier.
     * @param infomapUrl URL of the information map.
     * @return Information Map URL DO populated with a name and a description.
     * @throws ApplicationException
     */
    public MAInformationMapUrlDO getMAInformationMapUrlDO(final SID sid, final String infomapUrl)
            throws ApplicationException
    {
        return MAInformationMap.getMAInformationMapUrlDO(sid, infomapUrl);
    }

    /**
     * Retrieve all necessary data for a Data Pattern Diagnostics for a target Business Context
     * <p>
     * Items of potential interest in the output are collected here. Since we can not always predict the
     * failure points on a per-installation basis, the capabilities of this method are intentionally robust
     * and therefore complex.
     * 
     * @param sid Session Object for user attempting this process.
     * @param identifier The identifier of the target business context.
     * @param isBC Instruction to treat the identifier as a BC identifier, <b>instead</b> of a URL
     * @param getXML Whether we wish to retrieve the XML physical map, if such exists.
     * @return List completely describing the retrieved data; see method source self-documentation for details
     * @throws ApplicationException
     */
    public List diagnoseInformationMap(final SID sid, final String identifier,
            final boolean isBC, final boolean getXML) throws ApplicationException
    {
        final List outList = new ArrayList();

        try {
            // Holds sanitized URLs already diagnosed, so when two contexts share one map only the
            // first is diagnosed and later ones get a skip notice.
            final TreeSet processedURLs = new TreeSet();
            String currentBctxName = null;
            String currentIURL = "ERROR: NOT SET";
            final List infomapList = new ArrayList();

            /* if using BC identifier, we need to fetch AND PROCESS all BC information,
             * else assume the identifier is an Information Map URL target
             */
            if(null != identifier && !isBC) {
                // A plain String element marks a URL with no context name; contexts add
                // two-element name and URL lists, and the loop below tells the two apart by type.
                infomapList.add(identifier); // no bctx name in this case!
            }
            else {
                final MAUser maUser = MASessionHelper.getMAUser(sid);
                final BusinessContextInterface bcIf = BusinessContextFactory.getInstance().getBusinessContextImpl(maUser);
                final List<BusinessContextConciseInfoDO> assignedBusinessContexts = bcIf.getAllConcise(sid);

                for(final Iterator it = assignedBusinessContexts.iterator(); it.hasNext();) {
                    final BusinessContextConciseInfoDO concise = (BusinessContextConciseInfoDO) it.next();

                    // only want to process the identifier context?
                    if(null != identifier && !concise.getName().equalsIgnoreCase(identifier)) {
                        continue;
                    }

                    final List bctxList = new ArrayList(2);
                    bctxList.add(concise.getName());
                    bctxList.add(concise.getInformationMapUrl());
                    infomapList.add(bctxList);
                }
            }
            // nothing to diagnose; report this to the user
            if(infomapList.isEmpty()) {
                final String[] formatObj = { (null == identifier) ? "none" : identifier };
                final String key = (!isBC && null != identifier) ? "diag.dataPatternProcess.unableToDiagnose.iurl.fmt"
                        : "diag.dataPatternProcess.unableToDiagnose.bctx.dne.fmt";
                outList.add(0, CustdataResources.getResource(key, formatObj));
            }

            // The diagnostic map is created only when there is something to diagnose, and the same
            // instance is reused for every URL by resetting its URL.
            DiagnosticInformationMap diagMap = outList.isEmpty() ? new DiagnosticInformationMap(sid) : null;

            for(final Iterator it = infomapList.iterator(); it.hasNext();) { // variable Information Map URL's
                try { // while loop try/catch
                    // Name and URL are reset at the start of each pass, so a failure message never
                    // reports the previous context.
                    currentBctxName = null; // must indicate this might be empty (also implies reset)
                    currentIURL = CustdataResources.getResource("diag.dataPatternProcess.notset.iurl.txt");
                    final Object iObj = it.next();
                    if(iObj instanceof String) {
                        currentIURL = MAUtil.sanitizeInformationMapURL((String) iObj);
                    }
                    else { // ASSUME list of 2
                        final List tList = (List) iObj;
                        currentBctxName = (String) tList.get(0);
                        currentIURL = MAUtil.sanitizeInformationMapURL((String) tList.get(1));
                        final String[] format = { currentBctxName };
                        final String output = CustdataResources.getResource("diag.dataPatternProcess.identify.bctx.fmt", format);
                        outList.add(new DiagnosticStringDO(4, output));
                    }

                    if(processedURLs.contains(currentIURL)) {
                        outList.add(new DiagnosticStringDO(4,
                                CustdataResources.getResource("diag.dataPatternProcess.skip.bctx.txt")));
                        getLog(sid).debug("SKIPPING context " + currentBctxName + " with URL " + currentIURL);
                        continue;
                    }
                    getLog(sid).debug("Processing context " + currentBctxName + " with URL " + currentIURL);
                    processedURLs.add(currentIURL);

                    diagMap.setInformationMapUrl(currentIURL); // reconfigure for next URL

                    List tempList = null;
                    StringBuffer tempBuffer = new StringBuffer();

                    // A problem of type "nonMAException" contributes only its message, while
                    // others contribute their full toString; each ends with a newline, and all go
                    // into one tag 0 section.
                    final ProblemReport problems = diagMap.diagnoseInformationMap();
                    if(!problems.getProblemList().isEmpty()) {
                        MAProblem problem = null;
                        Iterator iter = problems.getProblemList().iterator();
                        while(iter.hasNext()) {
                            problem = (MAProblem) iter.next();
                            if(problem.getType().equals("nonMAException")) {
                                tempBuffer.append(problem.getMessage());
                            }
                            else {
                                tempBuffer.append(problem.toString());
                            }
                            tempBuffer.append("\n");
                        }

                        outList.add(new DiagnosticStringDO(0, tempBuffer.toString()));
                    }
                    // Each optional section has its own try, so a failure adds a formatted notice
                    // and processing continues with the next section of the same map.
                    try {
                        tempList = diagMap.collectRootCustomAttributes();
                        tempBuffer = new StringBuffer();
                        Iterator iter = tempList.iterator();
                        while(iter.hasNext()) {
                            tempBuffer.append(((String) iter.next()) + "\n");
                        }

                        outList.add(new DiagnosticStringDO(1, tempBuffer.toString()));
                    }
                    catch(Exception e) {
                        final String[] formatObj = { "Custom Root Attributes" };
                        outList.add(CustdataResources.getResource("diag.dataPatternProcess.exceptionFunCall.fmt", formatObj));
                        getLog(sid).debug("Processing collectRootCustomAttributes caught Exception: " + e.toString());
                    }

                    try {
                        // The server name comes from the caller's session map, not from the map
                        // being diagnosed.
                        tempList = diagMap.getMAMetaAttributes(this.getSasServerName(sid));
                        tempBuffer = new StringBuffer();
                        Iterator iter = tempList.iterator();
                        while(iter.hasNext()) {
                            tempBuffer.append(((String) iter.next()) + "\n");
                        }
                        outList.add(new DiagnosticStringDO(2, tempBuffer.toString()));
                    }
                    catch(Exception e) {
                        final String[] formatObj = { "MAMETA Attributes" };
                        outList.add(CustdataResources.getResource("diag.dataPatternProcess.exceptionFunCall.fmt", formatObj));
                        getLog(sid).debug("Processing MAMetaAttributes caught Exception: " + e.toString());
                    }

                    // The XML section is produced only when requested, using the raw
                    // InformationMap held by the diagnostic map.
                    if(getXML) {
                        try {
                            String xml = PersistenceUtilities.getMapText(diagMap.getMAInformationMap().getInformationMap(),
                                    4);
                            outList.add(new DiagnosticStringDO(3, xml));
                        }
                        catch(Exception e) {
                            final String[] formatObj = { "Data Pattern XML" };
                            outList.add(CustdataResources.getResource("diag.dataPatternProcess.exceptionFunCall.fmt", formatObj));
                            getLog(sid).debug("Processing getMapText caught Exception: " + e.toString());
                        }
                    }
                    // boundary indication
                    outList.add(null);

                }
                catch(Exception e) { // nuke this context, keep processing
                    {
                        final String[] formatObj = { currentBctxName, currentIURL };
                        final String key = (null == currentBctxName) ? "diag.dataPatternProcess.unableToDiagnose.iurl.fmt"
                                : "diag.dataPatternProcess.unableToDiagnose.bctx.fmt";
                        outList.add(0, CustdataResources.getResource(key, formatObj));
                    }
                } // while loop try/finally
                finally {
                    // protect against infomap processed exceptions hosing the generating context
                    if(null != diagMap && diagMap.hasBuffer()) {
                        outList.add(0, diagMap.bufferText());
                    }
                }
            } // while loop infomap URLs

            // The shared buffer is cleared once after all URLs are done.
            if(null != diagMap)
                diagMap.setBuf(null);

        }
        catch(RemoteException e) {
            final ApplicationException passBack = new ApplicationException(e);
            getLog(sid).debug("Caught RemoteException: " + passBack.toString());
            throw passBack;
        }
        catch(ApplicationException e) {
            getLog(sid).debug("Caught exception: " + e.toString());
            throw e;
        }
        return outList;
    }

    /**
     * Package-private shortcut that reads the subject's data through the session's map.
     */
    MAInfoData getMAInfoData(final SID sid, final String subjectId) throws ApplicationException
    {
        return getMAInformationMap(sid).getMAInfoData(sid, subjectId);
    }

    /**
     * Get a {@link MAInfoData} for a given subject ID, comprised of a database connection settings.
     * 
     *  @param sid Session identifier.
     *  @param infoMapUrl Information map URL.
     *  @param infoMap The information map. If null, <code>infoMapUrl</code> is used.
     *  @return MAInfoData object that is populated with the metadata for a given subject ID.
     */
    public MAInfoData getMAInfoData(final SID sid, final String infoMapUrl, InformationMap infoMap, final String subjectId) throws ApplicationException
    {
        // When no map object is given, it is loaded from the URL; the cached MAInformationMap then
        // receives both the URL and that object.
        if(null == infoMap) {
            infoMap = IQueryUtil.getInformationMap(sid, null, infoMapUrl, false);
        }
        return getMAInformationMap(sid, infoMapUrl).getMAInfoData(sid, subjectId, infoMap);
    }

    /**
     * Get the libname statement for a given subject ID.
     * 
     * @param sid Session identifier.
     * @param subjectId The subject ID to get metadata for.
     * @return The libname statement, or an empty string if no data is available.
     */
    public String getLibnameForSubject(final SID sid, final String subjectId) throws ApplicationException
    {
        String libnameStmt = "";
        final MAInfoData data = getMAInfoData(sid, subjectId);
        if(data != null) {
            libnameStmt = data.getLibname();
        }
        return libnameStmt;
    }

    /**
     * Get the libref for a given subject ID.
     * 
     * @param sid Session identifier.
     * @param subjectId The subject ID to get metadata for.
     * @return The libref, or an empty string if no data is available.
     */
    String getLibrefForSubject(final SID sid, final String subjectId) throws ApplicationException
    {
        String libref = "";
        final MAInfoData data = getMAInfoData(sid, subjectId);
        if(data != null) {
            libref = data.getLibref();
        }
        return libref;
    }

    /**
     * Get the engine name for a given subject ID.
     * 
     * @param sid Session identifier.
     * @param subjectId The subject ID to get metadata for.
     * @return The engine name, or an empty string if no data is available.
     */
    public String getEngineForSubject(final SID sid, final String subjectId) throws ApplicationException
    {
        String engine = "";
        final MAInfoData data = getMAInfoData(sid, subjectId);
        if(data != null) {
            engine = data.getEngine();
        }
        return engine;
    }

    /**
     * Get the connection statement for a given subject ID.
     * 
     * @param sid Session identifier.
     * @param subjectId The subject ID to get metadata for.
     * @return The connection statement, or an empty string if no data is available.
     */
    public String getConnectStmtForSubject(final SID sid, final String subjectId) throws ApplicationException
    {
        String connectStmt = "";
        final MAInfoData data = getMAInfoData(sid, subjectId);
        if(data != null) {
            connectStmt = data.getConnectStatement();
        }
        return connectStmt;
    }

    /**
     * Get the environment data option indicated by option is true or not.
     * 
     * @param sid Session identifier.
     * @param option Number of the environment data performance option (1 to 5).
     *         
     *  @return Returns the option's value; true if it is not set.
     */
    public boolean getEnvDataPerformanceOption(final SID sid, final int option) throws ApplicationException
    {
        final EnvironmentDataDO env = getEnvironmentDataDO(sid);

        Boolean temp = null;
        switch(option) {
        case 1: {
            temp = env.getNoIntermediateTablesWhenSQLSETUsed();
            break;
        }
        case 2: {
            temp = env.getCreateTempTablesForQueryPerformance();
            break;
        }
        case 3: {
            temp = env.getOptimizeQueryPerformanceForSASTables();
            break;
        }
        case 4: {
            temp = env.getMinimizeSubqueryUse();
            break;
        }
        case 5: {
            temp = env.getPreserveSelectedSubjects();
            break;
        }
        default:
            break;
        }

        return temp != null ? temp.booleanValue() : true;
    }

    /**
     * False without a map; tells whether the map itself sets the no-subquery preference.
     */
    boolean isNoSubquerySpecified(final SID sid) throws ApplicationException
    {
        boolean noSubquerySpecified = false;

        final MAInformationMap maInfoMap = getMAInformationMap(sid);
        if(maInfoMap != null) {
            noSubquerySpecified = maInfoMap.isNoSubquerySpecified();
        }

        return noSubquerySpecified;
    }

    /**
     * Get no-subquery option setting of environment data, overridden by the Information Map setting
     * (PreferencesNoSubquery parameter) when that is specified.
     * 
     * @returns <true> if the option is specified; otherwise <false>.
     */
    boolean isNoSubquery(final SID sid) throws ApplicationException
    {
        // Starts from environment option 4 and takes the map's value only when the map marks it as
        // specified. Example: environment true with a map that specifies false gives false; with a
        // map that doesn't specify, it stays true.
        boolean noSubqueryEnv = getEnvDataPerformanceOption(sid, 4);
        if(isNoSubquerySpecified(sid)) { // Specified in MAMETA
            noSubqueryEnv = getNoSubqueryOption(sid);
        }
        return noSubqueryEnv;
    }

    /**
     * Get no-subquery option setting (PreferencesNoSubquery parameter) of information map.
     * @returns <true> if the option is specified;  otherwise <false>.
     */
    boolean getNoSubqueryOption(final SID sid) throws ApplicationException
    {
        // Defaults to true without a map; isNoSubquery calls it only after isNoSubquerySpecified
        // returned true, which needs a map.
        boolean noSubquery = true;

        final MAInformationMap maInfoMap = getMAInformationMap(sid);
        if(maInfoMap != null) {
            noSubquery = maInfoMap.isNoSubquery();
        }

        return noSubquery;
    }

    /**
     * Get clearCacheOnError whose value equals PreferencesClearCacheOnError parameter set in Information Map.
     * 
     * @return <bold><code>true</code></bold> if the option is specified;  otherwise <bold><code>false</code></bold>.
    */
    boolean isClearCacheOnError(final SID sid) throws ApplicationException
    {
        // False without a map; otherwise the map's clear-cache-on-error preference.
        boolean clearCacheOnError = false;
        final MAInformationMap maInfoMap = getMAInformationMap(sid);
        if(maInfoMap != null) {
            clearCacheOnError = maInfoMap.isClearCacheOnError();
        }

        return clearCacheOnError;
    }

    /**
     * Get process of running queries on selected subjects: Keep rows in target subjects (default) or Remove
     *  rows in non-target subjects.
     * @param sid Session identifier.
     * @return <bold><code>true</code></bold> to keep rows in target subjects; <bold><code>false</code></bold>
     *  to remove rows in non-target subjects;
    */
    boolean isPreserveRows(final SID sid) throws ApplicationException
    {
        // Same override pattern as isNoSubquery, using environment option 5: the map's value wins
        // only when the map marks it as specified.
        boolean preserveRows = getEnvDataPerformanceOption(sid, 5);

        final MAInformationMap maInfoMap = getMAInformationMap(sid);
        if(maInfoMap != null) {
            if(maInfoMap.isPreserveRowsSpecified()) {
                preserveRows = maInfoMap.isPreserveRows();
            }
        }

        return preserveRows;
    }

    /**
     * Same query with no where clause.
     */
    public TableDataDO getTableColumnsData(final SID sid, final String table, final String[] columns, final String libname)
            throws ApplicationException
    {
        return getTableColumnsData(sid, table, columns, null, libname);
    }

    /**
     * Retrieves a MA result set for the columns and an optional where clause, and returns a TableDataDO
     * object.
     * 
     * @param sid Session identifier.
     * @param table Datamart table of interest.
     * @param columns Column names in <code>table</code>, the retrieval of which is desired.
     * @param whereClause A SQL where clause, null if not applicable.
     * @param libname Optional libname statement to run before the query.
     * @return A TableDataDO object containing result data.
     * @throws ApplicationException The usual suspects.
     */
    public TableDataDO getTableColumnsData(final SID sid, final String table, final String[] columns,
            final String whereClause, final String libname) throws ApplicationException
    {
        final String sasServerName = acquireAnySASServerName(sid);

        if(null == sasServerName) {
            getLog(sid).error("Unable to acquire SAS Server Name");
            throw new UserException(ErrorCode.GENERIC_ERROR);
        }

        final StringBuffer buf = new StringBuffer(512);
        buf.append("select ");
        for(int i = 0; i < columns.length; i++) {
            if(i > 0) {
                buf.append(", ");
            }

            // column names containing blanks are written as SAS name literals
            if(columns[i] != null && columns[i].trim().contains(" ") && !columns[i].trim().contains("'")) {
                buf.append("'" + columns[i].trim() + "'n");
            }
            else {
                buf.append(columns[i]);
            }
        }
        buf.append(" from ");
        buf.append(table);
        if(whereClause != null) {
            buf.append(" where ");
            buf.append(whereClause);
        }

        final String sql = buf.toString();

        String[] libnames = null;

        // A null or blank libname means no statement runs before the query.
        if(libname != null && libname.trim().length() > 0) {
            libnames = new String[1];
            libnames[0] = libname;
        }

        TableDataDO data = null;
        try {
            final MASql maSql = new MASql(sid, sql, libnames, sasServerName);
            final ResultSet rs = maSql.run();
            try {
                final EnvironmentDataDO env = getEnvironmentDataDO(sid);
                data = new TableDataDO(rs, env.getMaximumRowCountForReport());
            }
            finally {
                // The result set is closed even when building the TableDataDO fails.
                maSql.close(rs);
            }
        }
        catch(Exception e) {
            getLog(sid).error("Unable to getTableColumnsData() for " + table + ":", e);
            // A SQL cause passes the database message through, with the table as error argument;
            // any other failure gets the generic retrieval error for the table.
            if(e.getCause() instanceof SQLException) {
                final UserException ue = new UserException(e.getCause().getMessage());
                ue.setErrorCode(ErrorCode.FAILED_RETRIEVE_TABLEDATA);
                ue.setErrorArguments(new String[] { table });
                throw ue;
            }
            else {
                throw new UserException(ErrorCode.FAILED_RETRIEVE_TABLEDATA, new String[] { table });
            }
        }

        return data;
    }

    /**
     * Returns a SAS server name. If the session has no Information Map URL, the cached maps are scanned and the first
     * non-empty server name is returned; otherwise the server name of the session's map, a cached map or the first
     * assigned Business Context's map is used.
     * 
     * @param sid The SID the user is searching with.
     * @return Returns a SAS server name.
     * @throws ApplicationException
     *             If no Information Map can be found.
     */
    private String acquireAnySASServerName(final SID sid) throws ApplicationException
    {
        String val = null;
        MAInformationMap map = null;

        String informationMapURL = getInformationMapUrl(sid);

        // With no session URL, every cached map is asked for a server name and the first non-empty
        // answer is returned at once. HashMap order is unspecified, so which map answers first is
        // arbitrary. The first key seen is remembered as a fallback URL.
        if(null == informationMapURL) {
            synchronized(_maimCacheByURI) {
                for(final Map.Entry<String, MAInformationMap> entry : _maimCacheByURI.entrySet()) {
                    val = entry.getValue().getSasServerName(sid);
                    if(null != val && 0 < val.length()) {
                        return val;
                    }

                    if(null == informationMapURL) {
                        informationMapURL = entry.getKey();
                    }
                }
            }
        }
        
        // Reached with a null URL only when the session has no URL and the cache is empty; the
        // first assigned Business Context's map is then used.
        if(null == informationMapURL) {
            try {
                final MAUser maUser = MASessionHelper.getMAUser(sid);
                final BusinessContextInterface bcIf = BusinessContextFactory.getInstance().getBusinessContextImpl(maUser);
                final List<BusinessContextConciseInfoDO> assignedBusinessContexts = bcIf.getAllConcise(sid);

                if(null != assignedBusinessContexts && !assignedBusinessContexts.isEmpty()) {
                    informationMapURL = assignedBusinessContexts.get(0).getInformationMapUrl();
                }
            }
            catch(RemoteException e) {
                throw new ApplicationException(e);
            }
        }

        if(null == informationMapURL) {
            getLog(sid).error("Unable to acquire Information Map URL");
            throw new UserException(ErrorCode.GENERIC_ERROR);
        }

        if(null == map) {
            map = getMAInformationMap(sid, informationMapURL);
        }

        if(null == map) {
            getLog(sid).error("Unable to acquire Information Map");
            throw new UserException(ErrorCode.GENERIC_ERROR);
        }

        // The returned name may still be null or empty; getTableColumnsData treats null as an
        // error.
        return map.getSasServerName(sid);
    }

    /**
     * False when the map has no upload options for the subject.
     */
    boolean isUploadOptionsModified(final SID sid, final String subjectId, final boolean forPublish) throws ApplicationException
    {
        final UploadOptionsDO options = getMAInformationMap(sid).getUploadOptions(sid, subjectId, forPublish);
        if(options != null) {
            return options.isModified();
        }

        return false;
    }

    /**
     * Passes a null subject, so the map decides which options apply when no subject is named.
     */
    public UploadOptionsDO getUploadOptionsDO(final SID sid, final boolean forPublishCH) throws ApplicationException
    {
        UploadOptionsDO options = getMAInformationMap(sid).getUploadOptions(sid, null, forPublishCH);
        return options;
    }

    /**
     * Data set options for an engine come from the session's map; the overload below uses the
     * given URL's map.
     */
    public String getDataSetOptions(final SID sid, final String engine) throws ApplicationException
    {
        return getMAInformationMap(sid).getDataSetOptions(sid, engine);
    }

    /**
     * Get the library dataset options applicable for <code>engine</code> for Information Map specified by
     * <code>infoMapURL</code>.
     * 
     * @param sid Session identifier.
     * @param infoMapURL The URL to the desired Information Map.
     * @param engine The SAS engine name.
     * @return A <code>String</code> containing the data set options.
     * @throws ApplicationException
     */
    public String getDataSetOptions(final SID sid, final String infoMapURL, final String engine)
            throws ApplicationException
    {
        return getMAInformationMap(sid, infoMapURL).getDataSetOptions(sid, engine);
    }

    /**
     * Returns four macro assignments separated by newlines, or an empty string when the map has no
     * options. Example: dbdsoptions "X", the other two null, allowDbmsTemp and isDbmstemp both
     * true give "%let dbdsoptions=X;\n%let dbappoptions=;\n%let dbtempschema=;\n%let
     * dbmstemp=YES;".
     */
    String getUploadOptions(final SID sid, final String subjectId, final boolean allowDbmsTemp, final boolean forPublish)
            throws ApplicationException
    {
        final StringBuffer buf = new StringBuffer();
        final UploadOptionsDO options = getMAInformationMap(sid).getUploadOptions(sid, subjectId, forPublish);
        if(options != null) {
            String dbdsoptions = options.getDbdsoptions();
            buf.append("%let dbdsoptions=");
            buf.append(dbdsoptions == null ? "" : dbdsoptions);
            buf.append(";");

            String dbappoptions = options.getDbappoptions();
            buf.append("\n");
            buf.append("%let dbappoptions=");
            buf.append(dbappoptions == null ? "" : dbappoptions);
            buf.append(";");

            String dbtempschema = options.getDbtempschema();
            buf.append("\n");
            buf.append("%let dbtempschema=");
            buf.append(dbtempschema == null ? "" : dbtempschema);
            buf.append(";");

            buf.append("\n");
            buf.append("%let dbmstemp=");
            // YES only when the caller allows DBMS temp tables and the options enable them;
            // otherwise the variable is assigned an empty value.
            buf.append(allowDbmsTemp ? (options.isDbmstemp() ? "YES;" : ";") : ";");
        }

        return buf.toString();
    }

    /**
     * Converts a CalculatedItemDO into a VarInfoDO.
     * 
     * @param calculatedItemDO The calculated item.
     * @return A VarInfoDO describing a variable in the same terms as if it was derived from an information map.
     */
    public VarInfoDO getVarInfoDOForIBCalculatedVariable(final CalculatedItemDO calculatedItemDO)
            throws ApplicationException
    {
        final Locale locale = LocaleHolder.getLocale();
        final ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.custdata.client.CustdataResources",
                locale);

        final VarInfoDO varInfoDO = new VarInfoDO();
        String metadata = "None";
        boolean noMetadata = true;
        String varType = "Numeric"; // default per prior behaviors
        String subType = "None";
        String level = "Interval"; // default per prior behavior
        String sasformat = calculatedItemDO.getSasFormat();
        switch(calculatedItemDO.getCalculatedItemType()) {
        case 0: {
            varType = "Char";
            level = "Nominal";
            break;
        }
        case 1: {
            varType = "Date";
            if(null == sasformat) {
                sasformat = "Date9.";
            }
            break;
        }
        case 2: {
            varType = "Date";
            if(null == sasformat) {
                sasformat = "DateTime20.";
            }
            break;
        }
        case 3: {
            level = "Nominal";
            break;
        }
        case 5: {
            varType = "Numeric";
            subType = "Boolean";
            level = "Binary";
            metadata = "Values";
            noMetadata = false;
            break;
        }
        case 7: {
            varType = "Data Grid";
            break;
        }
        default:
            break;
        }
        // The ID is "calculatedDataItems." plus the item name, so "Score" becomes
        // "calculatedDataItems.Score". The same prefix is the ID of the pattern set below, placing
        // every such item under one folder pattern.
        varInfoDO.setId("calculatedDataItems" + "." + calculatedItemDO.getName());
        varInfoDO.setName(calculatedItemDO.getName());
        varInfoDO.setDescription(calculatedItemDO.getDescription());
        varInfoDO.setType(varType);
        varInfoDO.setSubType(subType);
        varInfoDO.setLevel(level);
        varInfoDO.setMetadata(metadata);
        varInfoDO.setNoMetadata(noMetadata);
        varInfoDO.setSource("CalculatedDataItem");
        varInfoDO.setCalculatedItem(true);

        varInfoDO.setSourceNodeId(calculatedItemDO.getNodeId());

        // A new folder DO with localized name and description is created on every call, not
        // shared.
        final DataPatternDO calcDpDO = new DataPatternDO("calculatedDataItems");
        calcDpDO.setName(resource.getResource("tree.folderName.calculatedVariables.txt"));
        calcDpDO.setDescription(resource.getResource("tree.folderDescription.calculatedVariables.txt"));

        varInfoDO.setDataPattern(calcDpDO);

        return varInfoDO;
    }

    /**
     * The system-wide setting is the default, and a non-null setting on the session's map replaces
     * it.
     */
    public boolean useFilteredTableExport(final SID sid) throws ApplicationException
    {
        boolean rv = MAUtil.useFilteredTableExportProp();
        final MAInformationMap iMap = getMAInformationMap(sid);
        if (null != iMap) {
            final Boolean imapSetting = iMap.getUseFilteredTableExport();
            if (null != imapSetting) {
                rv = imapSetting;
            }
        }
        return rv;
    }
    
    /**
     * False without a map; otherwise the map's own setting.
     */
    public boolean isUseSPRefinement(final SID sid) throws ApplicationException
    {
        boolean rv = false;
        final MAInformationMap iMap = getMAInformationMap(sid);
        if (null != iMap) {
            rv = iMap.isUseSPRefinement();
        }
        return rv;
    }

    /**
     * Returns null, not an empty list, when the session has no map.
     */
    public List getInvalidVarInfoIDs(final SID sid, final String flowID, final List<VarRefDO> varRefDOs) throws ApplicationException
    {
        final MAInformationMap infoMap = getMAInformationMap(sid);
        if(null != infoMap) {
            return infoMap.getInvalidVarInfoIDs(sid, flowID, varRefDOs);
        }

        return null;
    }

    /**
     * Does nothing when the session has no map.
     */
    public void createDummyVarInfoDO(final SID sid, final String flowID, final List varRefDOs) throws ApplicationException
    {
        final MAInformationMap infoMap = getMAInformationMap(sid);
        if(null != infoMap) {
            infoMap.createDummyVarInfoDOs(sid, flowID, varRefDOs);
        }
    }

    /**
     * Does nothing until setAllowAudit(true) has been called. Any Throwable from the registered
     * audits, Errors included, is wrapped in ApplicationException.
     */
    public void runAudit() throws ApplicationException
    {
        if (!_allowAudit) {
            return;
        }
        
        try
        {
            AuditManager.runAudits();
        }
        catch(final Throwable t)
        {
            throw new ApplicationException(t);
        }
    }
    
    /**
     * Copies the cached maps under the cache lock and audits the copy outside it, so a long audit
     * doesn't block cache lookups.
     */
    public void auditInformationMaps() throws ApplicationException
    {
        if(null != _dpmAudit) {
            List<MAInformationMap> mapList = null;
            synchronized (_maimCacheByURI) {
                mapList = new ArrayList<MAInformationMap>(_maimCacheByURI.values());
            }
            _dpmAudit.runAudit(mapList);
        }
    }
    
    /**
     * Registers the audits only on a change from disabled to enabled. Disabling doesn't unregister
     * anything, so switching off and on again registers them again.
     */
    public void setAllowAudit(boolean allow)
    {
        if(!_allowAudit && allow) {
            AuditInformationMaps.register();
            AuditCalculatedItems.register();
            AuditSeedLists.register();
            AuditTaskSessionCounter.register();
            AuditActiveSessions.register();
            AuditMonitoredEvents.register();
            PushSessionData.register();
            MetadataLockAudit.register();
        }
        
        _allowAudit = allow;
    }
    
    /**
     * Remove an Information Map from the cache, or clear the whole cache.
     * 
     * @param sid
     * @param infomapUrl
     * @param smashEverything
     * @throws ApplicationException
     */
    private void deleteInformationMapCache(final SID sid, String infomapUrl, final boolean smashEverything)
    throws ApplicationException
    {
        if(null == infomapUrl && !smashEverything) {
            infomapUrl = getInformationMapUrl(sid);
        }
        if(!smashEverything) {
            infomapUrl = MAUtil.sanitizeInformationMapURL(infomapUrl);
        }
        synchronized (_maimCacheByURI) {
            if(smashEverything) {
                _maimCacheByURI.clear();
            } else {
                _maimCacheByURI.remove(infomapUrl);
            }                    
        }
    }
    
    /**
     * Takes a snapshot of the URLs under the cache lock and runs the full clearCache for each one
     * outside it; clearCache sanitizes each URL itself.
     */
    private void debugClearCache(SID sid, String infomapUrl, final boolean clearEverything) throws ApplicationException
    {
        if(null == infomapUrl && !clearEverything) {
            infomapUrl = getInformationMapUrl(sid);
        }
        List URLs = null;
        synchronized(_maimCacheByURI) {
            if(clearEverything) {
                URLs = new ArrayList(_maimCacheByURI.keySet());
            }
            else if(null != infomapUrl) {
                URLs = new ArrayList(1);
                URLs.add(infomapUrl);
            }
        }
        if(null != URLs) {
            for(final Iterator iter = URLs.iterator(); iter.hasNext();) {
                final String URL = (String) iter.next();
                clearCache(sid, URL);
            }
        }
    }
    
    /**
     * Returns a sorted copy of the cached URLs, so callers can iterate it without holding the
     * cache lock.
     */
    private List<String> debugGetListOfCachedMaps(SID sid) throws ApplicationException
    {
        List<String> rv = null;
        synchronized(_maimCacheByURI) {
            rv = new ArrayList<String>(_maimCacheByURI.keySet());
            Collections.sort(rv);
        }
        return rv;
    }
    
    /**
     * Executes a debugging command against the information map cache.
     */
    public DataPatternManagerDebug executeDebugCommand(final SID sid, DataPatternManagerDebug debugIf)
    throws ApplicationException
    {
        switch(debugIf.getDebugCommand()) {
        case 0: {
            DataPatternManagerDebug.DebugSmashCache smc = (DataPatternManagerDebug.DebugSmashCache) debugIf;
            deleteInformationMapCache(sid, smc.getMapURL(), smc.isSmashAll());
            break;
        }
        case 1: {
            debugIf.setResult(debugGetListOfCachedMaps(sid));
            break;
        }
        case 2: {
            DataPatternManagerDebug.DebugClearCache cmc = (DataPatternManagerDebug.DebugClearCache) debugIf;
            debugClearCache(sid, cmc.getMapURL(), cmc.isClearAll());
            break;
        }
        case 3: {
            DataPatternManagerDebug.DebugControlProperties cpc = (DataPatternManagerDebug.DebugControlProperties) debugIf;
            // The property is changed only when a new value was supplied; the current settings are
            // returned either way.
            if(cpc.hasPropertyWithValue()) {
                ControlProperties.setProperty(cpc.getProperty(), cpc.getNewValue());
            }
            debugIf.setResult(ControlProperties.getCurrentSettings(cpc.getProperty()));
            break;
        }
        case 4: {
            
                // The returned object for this command is a fresh DebugRunCode built with null
                // arguments, not the request. A key that fails isMagicSane returns at once with a
                // message and without a success mark.
                final String MAGIC_KEY = "This will take a while";
                DataPatternManagerDebug.DebugRunCode drc = (DataPatternManagerDebug.DebugRunCode) debugIf;
                debugIf = new DataPatternManagerDebug.DebugRunCode(null, null);
                if(!drc.isMagicSane(MAGIC_KEY)) {
                    debugIf.setResult("The key is not magic.");
                    return debugIf;
                }
                // A null code is accepted as success without submitting anything.
                if(null == drc.getCode()) {
                    debugIf.setSuccess();
                    break;
                }
                try {
                    // The key is only a sanity check; submitting code needs the caller's right to process code.
                    CapabilityHelper.requireCapability(null, "MAProcessCode", null, sid);
                    MAIQService iq = new MAIQService(sid);
                    // The submitted text is the MATables libname statement followed directly by
                    // the caller's code.
                    iq.submit(iq.getMATablesLibname() + drc.getCode());
                    debugIf.setSuccess();
                }
                catch(Exception e) {
                    // Failures are wrapped as ApplicationException and returned in the result
                    // instead of being thrown.
                    if(!(e instanceof ApplicationException)) {
                        e = new ApplicationException(e);
                    }
                    debugIf.setResult(e);
                    return debugIf;
                }
                break;
        }
        case 5: {
            DataPatternManagerDebug.DebugTestUploadOpts opts = (DataPatternManagerDebug.DebugTestUploadOpts) debugIf;
            // Tests the session map's options with DBMS append left null; the temp flag becomes
            // "Y" or an empty string.
            String infoMapUrl = getMAInformationMap(sid).getInformationMapUrl();
            InformationMap infoMap = IQueryUtil.getInformationMap(sid, null, infoMapUrl, false);
            validateWorkspaceUploadOptions(sid, infoMapUrl, infoMap, opts.getDbds(), null /* DBMS Append*/,
                    opts.getSchema(), opts.getTemp() ? "Y" : "");
            debugIf.setResult("");
            break;
        }
        default: {
            throw new IllegalArgumentException();
        }
        }
        // succeeded!
        debugIf.setSuccess();
        return debugIf;
    }
    /**
     * Reads the environment bean's cached data; it doesn't depend on the session argument.
     */
    private EnvironmentDataDO getEnvironmentDataDO(final SID sid) throws ApplicationException
    {
        final EnvironmentBean envBean = WebAppContext.getEnvironmentBean();
        return envBean.getCachedEnvironmentData();
    }

    /**
     * @param sid The session identifier for the current users current flow.
     * @return The maximum number of items for an IN query, or 0 if no Information Map is available.
     * @throws ApplicationException
     */
    public int getMaxItemsForInQuery(final SID sid) throws ApplicationException
    {
        final MAInformationMap map = getMAInformationMap(sid);
        return (null == map) ? 0 : map.getMaxItemsForInQuery();
    }
    
    /**
     * Reconciles one container with the full set of IDs it now references. IDs missing from the
     * session map are added for this container, and IDs in the map but absent from the set are
     * removed for it. Example: map keys {A, B} and referenced {B, C} give add {C} and remove {A}.
     * Removal only detaches this container, so an ID still used by another container of the
     * session stays referenced.
     */
    public void updateAllSessionCalcItemReferences(final SID sid, final String containerID, Set<String> allReferencedIDs)
            throws ApplicationException
    {
        final MASessionInterface session = MASessionHelper.getMASession(sid);
        if(null == session) {
            // without a session the calculated item references can't be tracked
            getLog(sid).error("No session for sid: " + (null == sid ? "null" : sid.asString()));
            return;
        }
        
        Map<String, Set<String>> containerByCalcItemID = getContainerByCalcItem(session);
        if(null == containerByCalcItemID) {
            getLog(sid).error("Unable to get a containerByCalcItemID to update Session Calc Item references");
        } else { 
            Set<String> newReferences = null;
            Set<String> deletedReferences = null;
            synchronized (containerByCalcItemID) {
                // A null or empty set means this container no longer references any known ID.
                if(null == allReferencedIDs || allReferencedIDs.isEmpty()) {
                    if(!containerByCalcItemID.isEmpty()) {
                        deletedReferences = new HashSet<String>(containerByCalcItemID.keySet());
                    }
                } else {
                    for(final String id : allReferencedIDs) {
                        if(!containerByCalcItemID.containsKey(id)) {
                            if(null == newReferences) {
                                newReferences = new HashSet<String>(2 * allReferencedIDs.size());
                            }
                            newReferences.add(id);
                        }
                    }
                    
                    for(final String id : containerByCalcItemID.keySet()) {
                        if(!allReferencedIDs.contains(id)) {
                            if(null == deletedReferences) {
                                deletedReferences = new HashSet<String>(2 * containerByCalcItemID.size());
                            }
                            deletedReferences.add(id);
                        }
                    }
                }
            } // end synchronized(containerByCalcItemID)
            
            // The differences are computed under the session map's lock, and the updates run after
            // it is released; each update takes that lock again.
            if(null != newReferences) {
                updateSessionCalcItemReferences(sid, containerID, newReferences, true);
            }
            
            if(null != deletedReferences) {
                updateSessionCalcItemReferences(sid, containerID, deletedReferences, false);
            }
        }
        
    }
    
    @SuppressWarnings("unchecked")
    private Map<String, Set<String>> getContainerByCalcItem(MASessionInterface session)
    {
        if(null == session) {
            return null;
        }
        Map<String, Set<String>> containerByCalcItemID = null;
        synchronized (session) {
            containerByCalcItemID = (Map<String, Set<String>>)session.getAttribute(SESSION_CONTAINERS_BY_CALCITEM_ID);
            if(null == containerByCalcItemID) {
                containerByCalcItemID = new HashMap<String, Set<String>>();
                session.setAttribute(SESSION_CONTAINERS_BY_CALCITEM_ID, containerByCalcItemID);
            }
        }

        return containerByCalcItemID;
    }
    
    /**
     * Tracks, per calculated item, which containers of the session use it, and updates the shared
     * reservation only on transitions: an item gaining its first container or losing its last one.
     * Example: adding A for X reserves A; adding A for Y changes nothing more; removing X then Y
     * releases A only after Y.
     */
    public void updateSessionCalcItemReferences(final SID sid, final String containerID, final Set<String> references,
            final boolean addReferences)
            throws ApplicationException
    {
        if(null == references) {
            return;
        }
        
        final MASessionInterface session = MASessionHelper.getMASession(sid);
        
        if(null != session) {
            final Map<String, Set<String>> containerByCalcItemID = getContainerByCalcItem(session);
            
            if(null == containerByCalcItemID) {
                getLog(sid).error("Unable to get a containerByCalcItemID to update Session Calc Item references");
            } else {
                Set<String> changedReferences = new HashSet<String>();
                synchronized (containerByCalcItemID) {
                    if(addReferences) {
                        Set<String> citemRefs;
                        boolean updateSIDs;
                        for(final String id : references) {
                            citemRefs = containerByCalcItemID.get(id);
                            if(null == citemRefs) {
                                citemRefs = new HashSet<String>();
                                containerByCalcItemID.put(id, citemRefs);
                            }
                            // Measured before adding, so an existing set left empty by earlier
                            // removals also counts as first use and reserves again.
                            updateSIDs = citemRefs.isEmpty();
                            citemRefs.add(containerID);
                            if(updateSIDs) {
                                changedReferences.add(id);
                            }
                        }
                    } else {
                        Set<String> citemRefs;
                        for(final String id : references) {
                            citemRefs = containerByCalcItemID.get(id);
                            if(null != citemRefs) {
                                // Emptied sets stay in the session map; only the change to empty
                                // is reported.
                                if(citemRefs.remove(containerID)) {
                                    if(citemRefs.isEmpty()) {
                                        changedReferences.add(id);
                                    }
                                }
                            }
                        }
                    }
                    
                    if(!changedReferences.isEmpty()) {
                        // Called while holding the session map's lock, and the callee then locks
                        // the reservation map, so these two locks are taken in that order.
                        updateSIDCalcItemReferences(sid, changedReferences, addReferences);
                    }
                }
            }
        }
    }
    
    /**
     * Marks or unmarks the calculated items as used by a flow of the session.
     * This method is thread-safe.
     * 
     * @param sid Current user session.
     * @param references Calculated Items to annotate with session id's.
     * @param addReferences <code>true</code> to add the references, <code>false</code> to remove them.
     */
    public void updateSIDCalcItemReferences(final SID sid, Set<String> references, final boolean addReferences)
    throws ApplicationException
    {
        if(null == references || references.isEmpty()) {
            return;
        }
        
        final String cacheKey = new RESERVED_SID(sid, ReservationType.FLOW_USAGE).toKey();
        
        synchronized(_sidByCalcItemID) {
            for(String itemID : references) {                
                markCalculatedItem(itemID, cacheKey, addReferences);
            }
        }
    }

    /**
     * Checks whether any session references the specified calc item.
     * 
     * @param sid Presently executing session identifier
     * @param calcItemID Identifier for the calc item of interest
     * @return <code>true</code> iff at least one session is referencing the specified calc item
     * @throws ApplicationException if it happens
     */
    public boolean isCalculatedItemReferenced(final SID sid,
                                              final String calcItemID)
    throws ApplicationException
    {
        final Set<SessionListItemDO> references = getCalculatedItemReferences(sid, calcItemID, true);
        return !CollectionUtils.isEmpty(references);
    }

    /**
     * Retrieve the sessions that are referencing the specified calc item. One (or zero) session per
     * cache entry specified.
     * 
     * @param sid Presently executing session identifier
     * @param calcItemID Identifier for the calc item of interest
     * @param returnFirstReference Whether to stop after finding a reference to a calculated item
     * @return The referencing sessions
     * @throws ApplicationException if it happens
     */
    protected Set<SessionListItemDO> getCalculatedItemReferences(final SID sid,
                                                                 String calcItemID,
                                                                 final boolean returnFirstReference)
    throws ApplicationException
    {
        calcItemID = createCompatibleVarInfoID(sid, calcItemID);
        final Set<String> cacheKeysReferenced = new HashSet<String>();
        final Set<SessionListItemDO> result = new HashSet<SessionListItemDO>();
        synchronized (_sidByCalcItemID)
        {
            // table scan over all reservations
            for (final String cacheKey : _sidByCalcItemID.keySet())
            {
                final Set<String> itemIDs = _sidByCalcItemID.get(cacheKey);
                if (itemIDs.contains(calcItemID))
                {
                    cacheKeysReferenced.add(cacheKey);
                }
            }
        }
        // sessions that can no longer be found are skipped
        for (final String cacheKey : cacheKeysReferenced)
        {
            final String sessionId = RESERVED_SID.getSessionIdFromKey(cacheKey);
            final SessionListItemDO sessionListItemDO = MASessionHelper.getDistributedSession(new SID(sessionId));
            if (sessionListItemDO != null)
            {
                result.add(sessionListItemDO);
                if (returnFirstReference)
                {
                    return result;
                }
            }
        }
        
        return result;
    }

    /**
     * Get the user names of the sessions referencing the specified calculated item, one per line.
     * 
     * @param sid User's session
     * @param calcItemID The identifier of the calculated item
     * @return The formatted user names; empty if there are no references.
     * @throws ApplicationException
     */
    public String formatReferencedSessions(final SID sid, final String calcItemID)
    throws ApplicationException
    {
        Set<SessionListItemDO> sessionListItems = getCalculatedItemReferences(sid, calcItemID, false);
        
        final StringBuilder formattedSessions = new StringBuilder(30 * sessionListItems.size());
        
        for(final SessionListItemDO sessionListItem : sessionListItems) {
            if(formattedSessions.length() > 0) {
                formattedSessions.append('\n');
            }
            formattedSessions.append(sessionListItem.getUserName());
        }
        
        return formattedSessions.toString();
    }
    /**
     * Remove the calc item reservations of this node's sessions that no longer exist.
     */
    public void auditSidsByCalcItemID()
    throws ApplicationException
    {
        final Set<RESERVED_SID> releasedSessions = new HashSet<RESERVED_SID>();

        synchronized (_sidByCalcItemID)
        {
            final List<SID> existingSIDs = MASessionHelper.allSessionIds();
            final Set<String> existingSessionIds = new HashSet<String>();
            for(final SID sid : existingSIDs) {
                existingSessionIds.add(sid.getSID());
            }
            
            String nodeId = ClusterUtil.getClusterID();
            for(final String cacheKey : _sidByCalcItemID.keySet()) {
                final RESERVED_SID reservedSid = RESERVED_SID.createFromKey(cacheKey);
                if(nodeId.equals(reservedSid.getNodeId())) {
                    // this reservation belongs to this node
                    if(!existingSessionIds.contains(reservedSid.getSID().getSID())) {
                        releasedSessions.add(reservedSid);
                    }
                }
            }
            
            // Removal happens after the scan, so the key set view is not modified while it is
            // being iterated.
            for (final RESERVED_SID releasedSession : releasedSessions)
            {
                getLog(null).debug("calc item audit is removing session " + releasedSession);
                _sidByCalcItemID.remove(releasedSession.toKey());
            }
        }
    }
    
    /**
     * Expands an ID through the session's map into the form stored in reservation sets, so
     * reserve, release and lookup all compare the same form.
     */
    public String createCompatibleVarInfoID(final SID sid, final String sourceID) throws ApplicationException
    {
        return getMAInformationMap(sid).buildFullDataItemID(sid, sourceID);
    }

    /**
     * Release calculated item reservations for the current session.
     *
     * @param sid Session identifier
     * @param itemIDs Optional parameter that limits release to listed item identifiers. Identifiers need not be "expansive ".
     * @throws ApplicationException It happens. 
     */
    public void releaseCalculatedItems(final SID sid, final List<String> itemIDs)
    throws ApplicationException
    {
        final String cacheKey = new RESERVED_SID(sid, ReservationType.CLIENT_RESERVATION).toKey();
        final Set<String> fixedIDs = new HashSet<String>();
        if(null != itemIDs) {
            for(final String item : itemIDs) {
                fixedIDs.add(createCompatibleVarInfoID(sid, item));
            }
        }
        synchronized(_sidByCalcItemID) {
            if(null == itemIDs && null != _sidByCalcItemID.get(cacheKey)) {
                fixedIDs.addAll(_sidByCalcItemID.get(cacheKey));
            }
            
            for(final String id : fixedIDs) {
                markCalculatedItem(id, cacheKey, false);
            }
        }
    }
    
    /**
     * Drops the session's whole CLIENT_RESERVATION entry on this node in one removal; FLOW_USAGE
     * reservations are untouched. The log shows null when there was none.
     */
    public void releaseAllCalculatedItemsForSession(SID sid)
    throws ApplicationException
    {
        final String cacheKey = new RESERVED_SID(sid, ReservationType.CLIENT_RESERVATION).toKey();
        HashSet<String> removedObjects = _sidByCalcItemID.remove(cacheKey);
        getLog(null).debug("releasing calculated items " + removedObjects + " for session " + sid);
    }
    
    /**
     * This method causes the cache to "remember" all references to the specified calculated items.
     * 
     * @param sid Presently active session identifier
     * @param itemIDs Calculated items to "remember"
     * @throws ApplicationException
     */
    public void reserveCalculatedItems(final SID sid, final List<String> itemIDs)
    throws ApplicationException
    {
        if (null == itemIDs)
        {
            return;
        }
        
        final String cacheKey = new RESERVED_SID(sid, ReservationType.CLIENT_RESERVATION).toKey();
        final List<String> fixedIDs = new ArrayList<String>(itemIDs.size());
        for(final String item : itemIDs) {
            fixedIDs.add(createCompatibleVarInfoID(sid, item));
        }
        synchronized(_sidByCalcItemID) {
            for(final String id : fixedIDs) {
                markCalculatedItem(id, cacheKey, true);
            }
        }
    }
    
    /**
     * Adds or removes a calculated item in the reservation set stored under the cache key.
     * Empty sets are removed from the cache.
     *
     * @param itemID The calculated item identifier.
     * @param cacheKey The reservation key.
     * @param reserved <code>true</code> to reserve, <code>false</code> to release.
     */
    private void markCalculatedItem(String itemID, final String cacheKey, final boolean reserved)
    {
        synchronized (_sidByCalcItemID)
        {
            HashSet<String> itemIDs = _sidByCalcItemID.get(cacheKey);
            if (reserved)
            {
                if (null == itemIDs)
                {
                    itemIDs = new HashSet<String>();
                }
                itemIDs.add(itemID);
                _sidByCalcItemID.put(cacheKey, itemIDs);
            }
            else
            {
                if (null != itemIDs)
                {
                    itemIDs.remove(itemID);
                }
                // isEmpty treats null as empty, so releasing under an absent key simply removes
                // that absent key.
                if (CollectionUtils.isEmpty(itemIDs))
                {
                    _sidByCalcItemID.remove(cacheKey);
                }
                else
                {
                    _sidByCalcItemID.put(cacheKey, itemIDs);
                }
            }
        }
    }
    
    /**
     * Check the existence of specific calculated items.
     * 
     * @param sid Session identifier.
     * @param itemIDs Collection of calculated item identifiers in expanded form.
     */
    public void checkExistenceOfCalculatedItems(final SID sid, final List<String> itemIDs)
    throws ApplicationException
    {
        getMAInformationMap(sid).checkExistenceOfCalculatedItems(sid, itemIDs);
    }
    
    public void refreshCalculatedItems(final SID sid, final List<String> ids)
    throws ApplicationException
    {
        getMAInformationMap(sid).refreshBCCalculatedItems(sid, ids);
    }
    
    /**
     * Given a list of calculated items, remove any that duplicate existing ones and create the rest.
     * 
     * @param sid Session identifier
     * @param newItems Calculated Items to create
     * @param reserveItems <code>true</code> means that the items should be reserved for the by the session
     * @param honorCapability <code>true</code> means the calcDP-CREATE capability should be respected
     * @return The deduplicator holding the mapping of the items
     * @throws ApplicationException
     */
    public CalculatedItemDeduplicatorInterface deduplicateAndCreate(final SID sid,
                                                                    final List<CalculatedItemDO> newItems,
                                                                    final Boolean reserveItems,
                                                                    final Boolean honorCapability)
        throws ApplicationException
    {
        final MAInformationMap mip = getMAInformationMap(sid);
        
        // read the existing items first
        if(null != newItems && 0 < newItems.size()) {
            mip.refreshBCCalculatedItems(sid, null);
        }
        
        boolean refresh = false;
        final CalculatedItemDeduplicatorInterface deduplicator;
        try {
            deduplicator = mip.deduplicateAndCreate(sid, newItems, reserveItems, honorCapability);
            if (deduplicator.isCreatedNewCalculatedItems()) {
                refresh = true;
            }
        } catch(RuntimeException e) {
            refresh = true;
            throw e;
        } catch(ApplicationException e) {
            refresh = true;
            throw e;
        } finally {
            if(refresh) {
                mip.refreshBCCalculatedItems(sid, null);
            }
        }
        
        if(reserveItems) {
            synchronized (_sidByCalcItemID)
            {
                final String cacheKey = new RESERVED_SID(sid, ReservationType.CLIENT_RESERVATION).toKey();
                for (final String target : deduplicator.getMappedCalculatedItemIDs().values())
                {
                    markCalculatedItem(target, cacheKey, true);
                }
            }
        }
        
        return deduplicator;
    }
    
    /**
     * Returns the identifiers of the list that denote calculated items, optionally without the Information Map prefix.
     * If the session or the list is null, the list is returned unchanged.
     * 
     * @param sid
     * @param calculatedItemIDs
     * @param stripImapId
     * @throws ApplicationException
     */
    public List<String> identifyCalculatedItems(final SID sid, final List<String> calculatedItemIDs, final boolean stripImapId)
    throws ApplicationException
    {
        
        if(null == sid || null == calculatedItemIDs) {
            return calculatedItemIDs;
        }
        
        VarInfoDO varDO;
        int idx;
        final List<String> rv = new ArrayList<String>(calculatedItemIDs.size());
        final MAInformationMap infoMap = this.getMAInformationMap(sid);
        if(null != infoMap) {
            for(String id : calculatedItemIDs) {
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
                }
                catch(ApplicationException e) {
                  // unknown item, skip it
                }
            }
        }
        return rv;
    }

    /**
     * Returns whether the message was logged at the requested level; with no platform logging
     * service it returns true without logging. A null context throws CodingException. A SID whose
     * session no longer exists is dropped, so the context-only logger is used.
     */
    public boolean logThis(final DataPatternLoggerData data)
    throws ApplicationException
    {
        if(null == CorePlatformServices.getLoggingService()) {
            return true;
        }
        
        if(null == data.getContext()) {
            throw new CodingException("Must specify a !null logging context!");
        }
        SID sid = data.getSID();
        if(null != sid && !MASessionHelper.sessionExists(sid)) {
            getLog(null).debug("Bad SID passed, nulling sid for logging purposes.");
            sid = null;
        }
        final LoggingService ls = LoggingService.getInstance();
        final Log log = (null == sid) ? ls.getLog(data.getContext()) : ls.getLog(sid, data.getContext());
        if(null == log) {
            // should never happen
            getLog(sid).error("Unable to instantiate logger, returning false.");
            return false;
        }
        boolean rv = false;
        switch(data.getSeverity()) {
        case INFO: {
            rv = log.isInfoEnabled();
            if(rv) {
                log.info(data.getMessage(), data.getCause());
            }
            break;
        }
        case WARN: {
            rv = log.isWarnEnabled();
            if(rv) {
                log.warn(data.getMessage(), data.getCause());
            }
            break;
        }
        case DEBUG: {
            rv = log.isDebugEnabled();
            if(rv) {
                // The debug level logs the message converted with String.valueOf and passes the
                // cause in an object array, unlike the other levels.
                log.debug(String.valueOf(data.getMessage()), new Object[] { data.getCause() });
            }
            break;
        }
        case ERROR: {
            rv = log.isErrorEnabled();
            if(rv) {
                log.error(data.getMessage(), data.getCause());
            }
            break;
        }
        case FATAL: {
            rv = log.isFatalEnabled();
            if(rv) {
                log.fatal(data.getMessage(), data.getCause());
            }
            break;
        }
        }
        return rv;
    }

    /**
     * Query type 1 runs a query and sets status 0; any other type sets status 2. Both create a
     * report export record and update it with linkDO. The run path then queues an asynchronous
     * one-query task writing to a uniquely named table under the MASTATIC libref, while the other
     * path releases the record at once.
     */
    public void consumePromptResponse(final SID sid, final Locale locale, final ReportExportDO linkDO)
    throws ApplicationException
    {
        if(null == linkDO) {
            throw new CodingException("null linkDO");
        }
        
        final MASessionInterface session = MASessionHelper.getMASession(sid);
        final boolean runQuery = (1 == linkDO.getQueryType());
        
        linkDO.setStatus(runQuery ? 0 : 2);
        
        ReportExportManagerInterface remi = null;
        MAConfigInterface maci;
        try {
            remi = ReportExportManagerFactory.getInstance().getBusinessInterfaceImpl(session.getMAUser());
            maci = null;
        }
        catch(RemoteException e) {
            throw new ApplicationException(e);
        }
        
        try {
            maci = MAConfigFactory.getInstance().getBusinessInterfaceImpl(session.getMAUser());            
        }
        catch(RemoteException e) {
            throw new ApplicationException(e);
        }

        final ReportExportDO redo = remi.create(sid);
        // linkDO takes the new record's ID, which then also names the task sequence and the query.
        linkDO.setId(redo.getId());

        try {
            remi.update(sid, linkDO);
        }
        catch(UserException e) {
            throw e;
        }
        
        if(runQuery) {
            final TaskSequence ts = new TaskSequence(sid, TaskType.TASK_TYPE_NOEVENT);
            ts.setPostProcessor(new QueryTransferPostProcessor(sid, linkDO));
            ts.setName(linkDO.getId());

            final String reportTableLibref = getReportExportLibref(sid);
            linkDO.setResultSet(MATableSet.generateUniqueReportTableName());
            final MAQuery query = new MAQuery(sid);
            query.setName(linkDO.getId());
            // The result table member is the report libref, a dot and the generated table name.
            query.setMember(reportTableLibref + "." + linkDO.getResultSet());
            query.setSubjectId(linkDO.getSubject());
            query.setSerializedQuery(linkDO.getQuery());
            query.setSupportGettingCount(true);
            ts.add(query);
            
            final List<String> precursorTasks = new ArrayList<String>(1);
            precursorTasks.add(query.getName());
            final List<String> tableNames = new ArrayList<String>(1);
            tableNames.add(linkDO.getResultSet());
            TaskManagerHelper.executeAsync(sid, ts);
        }
        else {
          // no query to run; release the export created above
          remi.release(sid, linkDO.getId());
        }
    }

    /**
     * Validate and then remove invalid columns from a list based upon the attributes of an Information Map pivot.
     * @param sid Session identifier.
     * @param locale Client locale.
     * @param subjectId Subject identifier.
     * @param dataSelection A comma delimited list of column names describing a SQLSET output.
     * @return A comma delimited list of column names describing a SQLSET output.
     */
    public String adjustSerializedOutputColumns(final SID sid, final Locale locale,
                                                final String subjectId, final String dataSelection,
                                                final Map<String, String> physColumnMap)
    throws ApplicationException
    {
        final List<VarInfoDO> items = getSubjectVariableList(sid, subjectId);
        if(null == items || items.isEmpty()) {
            throw new CodingException("assertFail: items for " + subjectId + " do not exist");
        }
        
        return IQueryUtil.adjustSerializedOutputColumns(sid, locale, items, dataSelection, physColumnMap);
    }
    
    /**
     * Null or empty table names return null without doing anything. Asynchronous mode also returns
     * null right after queueing; synchronous mode returns the task sequence's problem report and
     * logs a warning when it has problems.
     */
    public ProblemReport updateRegisteredTables(SID sid, Boolean async, String ref, List<String> tableNames)
    throws ApplicationException
    {
        if (null != tableNames && !tableNames.isEmpty()) {
            final MAConfigBean confInf = WebAppContext.getMAConfigBean();

            final UpdateTableMetadataStoredProcess spData = new UpdateTableMetadataStoredProcess(sid);
            spData.setTableNames(tableNames);
            spData.setLibRepositoryId(confInf.getLibRefRepositoryId(sid, ref));

            ProblemReport pr = null;
            final MAQuery maQuery = new MAQuery(sid);
            maQuery.setInterface(new StoredProcess(spData, sid));

            final Map<String, Object> propMap = new HashMap<String, Object>();
            propMap.put("MASessionId", sid);

            final TaskSequence taskSequence = new TaskSequence(sid, TaskType.TASK_TYPE_NOEVENT);
            taskSequence.add(maQuery);
            taskSequence.addAllProperties(propMap);

            if (async) {
                TaskManagerHelper.executeAsync(sid, taskSequence);
            } else {
                TaskManagerHelper.executeSync(sid, taskSequence);
                
                pr = taskSequence.getProblemReport();
                if (ProblemReport.hasProblems(pr) && getLog(sid).isWarnEnabled()) {
                    getLog(sid).warn("Problem updating metadata for table(s) " + tableNames);
                }
            }
            
            return pr;
        }
        
        return null;
    }
    
    /**
     * Runs the validator synchronously on the calling thread and returns its result data.
     */
    public MAResultDataValidateUploadOptions validateWorkspaceUploadOptions(SID sid, String infoMapUrl,
                                                                            InformationMap infoMap,
                                                                            String dbdsoptions,
                                                                            String dbappoptions,
                                                                            String schema,
                                                                            String dbmstemp)
    throws ApplicationException
    {
        ValidateWorkspaceUploadOptions validator = new ValidateWorkspaceUploadOptions(sid, infoMapUrl, infoMap,
                dbdsoptions, dbappoptions, schema, dbmstemp);
        validator.run();
        return validator.getResults();
    }
    
    /**
     * Destroy drops the cache entry without invalidating the map, while the other mode runs
     * clearCache. The result is the debug entry for the URL, or null when it isn't cached; after a
     * destroy that is the usual case, unless another thread reloaded the map in between.
     */
    public InformationMapDebugData resetInformationMap(SID sid, String url, boolean isDestroy)
            throws ApplicationException
    {
        // destroy map and cache XML, or clear in memory
        if(isDestroy) {
            deleteInformationMapCache(sid, url, false);
        }
        else {
            clearCache(sid, url);
        }
        // return "new"
        List<InformationMapDebugData> data = getInformationMapDebugData(sid, url);
        return data.isEmpty() ? null : data.get(0); 
    }
    
    /**
     * Lists cached URLs in sorted order, each with whether the XML cache holds it. A non-null
     * sanitized URL keeps only the entry exactly equal to it.
     */
    public @NonNull  List<InformationMapDebugData> getInformationMapDebugData(SID sid, String url)
    throws ApplicationException
    {
        url = MAUtil.sanitizeInformationMapURL(url);
        
        List<String> maps = debugGetListOfCachedMaps(sid);
        List<InformationMapDebugData> rv = new ArrayList<InformationMapDebugData>(maps.size());
        
        InformationMapDebugData data;
        boolean isXmlCached;
        for(String mapUrl : maps) {
            isXmlCached = MAInformationMapXMLCache.getInstance().contains(mapUrl);
            data = new InformationMapDebugData(isXmlCached, mapUrl);
            
            if(null != url && !url.equals(mapUrl)) {
                continue;
            }
            
            rv.add(data);
        }
        
        return rv;
    }
    
    /**
     * Turns backslashes into slashes and, when a double-quoted part starts after position 0,
     * returns just that part lowercased; otherwise the whole string lowercased. Example: libname m
     * "C:\Data"; has quotes at 10 and 18 and gives c:/data. The positions are found before
     * replacing, which is valid because replace keeps the length.
     */
    private String sanitizeMaMeta(String maMetaLibref)
    {
        final int firstPos = maMetaLibref.indexOf('"');
        final int lastPos = maMetaLibref.lastIndexOf('"');
        
        // use forward slashes and, if present, only the quoted part
        maMetaLibref = maMetaLibref.replace('\\', '/');
        if(firstPos > 0 && lastPos > 0 && lastPos > firstPos) {
            return maMetaLibref.substring(firstPos + 1, lastPos).toLowerCase();
        }
        return maMetaLibref.toLowerCase();
    }
    
    /**
     * Builds a new map outside the cache on every call, constructed with true and the given
     * InformationMap, and loads its data patterns with the parser.
     */
    public GenerationInformationMap getGenerationInformationMap(final SID sid, final InformationMap infoMap, String informationMapURL,
                                                                final ExtendedAttributeParser parser)
    throws ApplicationException
    {   
        informationMapURL = MAUtil.sanitizeInformationMapURL(informationMapURL);
        final MAInformationMap rv = new MAInformationMap(sid, informationMapURL, infoMap, true);
        rv.loadDataPatterns(sid, parser);
        return rv;
    }
    
    /**
     * Finds a Business Context by name or ID and checks Read authorization on its metadata. It
     * then fills the thread's MetadataContext from the context's generation settings wherever the
     * caller left values unset, and generates for the context's map URL, waiting for completion.
     * The finally block ends the metadata context whether generation succeeds or fails.
     */
    public void createMetadataTables(SID sid, String identifier, boolean idIsName)
    throws ApplicationException
    {
        try {
            MetadataContext.begin();
            getLog(sid).debug("-----createMetadataTables(" + identifier + ", " + idIsName + ") is invoked.-----");
            String sessionId = null;
            BusinessContextRecord bcRecord = null;
            String bcName = null;
            String bcid = null;
            try {
                final BusinessContextService bcProxy = new BusinessContextServiceImpl();
                boolean bcFound = false;
                final List<BusinessContextConciseVO> conciseList = MAUtil.nonNullList(bcProxy.loadAllConcise());
                if(null != identifier) {
                    if(idIsName) {
                        bcName = identifier;
                        for(final BusinessContextConciseVO bcvo : conciseList) {
                            if(identifier.equals(bcvo.getName())) {
                                bcid = bcvo.getId();
                                bcFound = true;
                                break;
                            }
                        }
                    }
                    else {
                        bcid = identifier;
                        for(final BusinessContextConciseVO bcvo : conciseList) {
                            if(identifier.equals(bcvo.getId())) {
                                bcName = bcvo.getName();
                                bcFound = true;
                                break;
                            }
                        }
                    }
                }
                
                // Either branch throws when no context matched: the name path always, and the ID
                // path because its name stays null.
                if(!bcFound) {
                    if(idIsName) {
                        throw new ApplicationException(ErrorCodeHelper.getErrorMessage(ErrorCode.BC_NOT_EXIST_NAME, new Serializable[] { identifier }));
                    }
                    else if(bcName == null) {
                        throw new ApplicationException(ErrorCodeHelper.getErrorMessage(ErrorCode.BC_NOT_EXIST, new Serializable[] { identifier }));
                    }
                }
                
                // A missing metadata object and a failed Read check are both reported as no
                // permission for the context name.
                final MetadataInterface mi = (null == bcid) ? null : BcUtil.getBcMetadata(bcid);
                if(null == mi || !mi.isAuthorized("Read")) {
                    throw new ApplicationException(ErrorCodeHelper.getErrorMessage(ErrorCode.NO_PERMISSION, new Serializable[] { bcName }));
                }
                
                bcRecord = bcProxy.load(bcid, true);
            }
            catch(Exception e) {
                throw new ApplicationException(e);
            }
            if(bcRecord == null) {
                throw new ApplicationException(ErrorCodeHelper.getErrorMessage(ErrorCode.BC_NOT_EXIST, new Serializable[] { identifier }));
            }
            MetadataGenerationVO settings = (MetadataGenerationVO) bcRecord.getProperty("metadataGenerationSettings");
            if(settings == null) {
                throw new ApplicationException(ErrorCodeHelper.getErrorMessage(ErrorCode.NO_METAGEN_BC,
                        new Serializable[] { bcRecord.getName() }));
            }
            String infoMapUrl = (String) bcRecord.getProperty("infoMapUrl");
            if(infoMapUrl == null) {
                throw new ApplicationException(ErrorCodeHelper.getErrorMessage(ErrorCode.NO_INFOMAP_IN_BC,
                        new Serializable[] { bcRecord.getName() }));
            }
            // A MAMeta value set by the caller is kept; otherwise the selected library from the
            // settings is used.
            if(MAUtil.isStringAllBlank(MetadataContext.getMAMeta())) {
                MetadataContext.setMAMeta(settings.selectedMetadataLibrary);
            }
            getLog(sid).info("-----createMetadataTables(bcId) MAMeta: " + MetadataContext.getMAMeta());
            getLog(sid).info("-----createMetadataTables(bcId) InfoMapUrl: " + infoMapUrl);
            // Each method still Disabled takes SQL or Summary from the matching settings flag; for
            // example, useSQLForCharacter true gives SQL for character variables.
            if(VarConst.Method.Disabled == MetadataContext.getCharMethod()) {
                MetadataContext.setCharMethod(settings.useSQLForCharacter ? VarConst.Method.SQL : VarConst.Method.Summary);
            }
            if(VarConst.Method.Disabled == MetadataContext.getNumMethod()) {
                MetadataContext.setNumMethod(settings.useSQLForNumeric ? VarConst.Method.SQL : VarConst.Method.Summary);
            }
            if(VarConst.Method.Disabled == MetadataContext.getIntervalMethod()) {
                MetadataContext.setIntervalMethod(settings.useSQLForHistogram ? VarConst.Method.SQL : VarConst.Method.Summary);
            }
            if(VarConst.Method.Disabled == MetadataContext.getDateHistogramMethod()) {
                MetadataContext.setDateHistogramMethod(settings.useSQLForDateHistogram ? VarConst.Method.SQL : VarConst.Method.Summary);
            }
            // The context ID is stored as session attribute "metaGenBCID" before generation
            // starts.
            Map<String, Object> sessionAttrs = BaseProxyImpl.getSessionAttributes();
            sessionAttrs.put("metaGenBCID", bcid);
            createMetadataTablesInfoMap(sid, infoMapUrl);
        }
        finally {
            // clean up the thread-local metadata context
            MetadataContext.end();
        }
    }
    
    /**
     * Validates and sanitizes the URL, turns MAMeta into a libname statement, then starts
     * generation on the executor and blocks until MetaGenPostProcessor releases the semaphore.
     * Problems reported by the generation are thrown as UserException.
     */
    public void createMetadataTablesInfoMap(SID sid, String infoMapUrl) throws ApplicationException
    {
        infoMapUrl = validateInformationMapUrl(sid, infoMapUrl);
        infoMapUrl = MAUtil.sanitizeInformationMapURL(infoMapUrl);
        try {
            MetadataContext.begin();
            // A blank MAMeta is taken from the map's own libname; null there means the map defines
            // none, which is an error.
            if(MAUtil.isStringAllBlank(MetadataContext.getMAMeta())) {
                MetadataContext.setMAMeta(getInstance().getMAMetaLibname(sid, infoMapUrl));
                if(MetadataContext.getMAMeta() == null) {
                    throw new ApplicationException(ErrorCodeHelper.getErrorMessage(ErrorCode.MAMETA_NOT_IN_INFOMAP));
                }
            }
            else {
                // resolve the configured libref into a libname statement
                final String maMeta = WebAppContext.getMAConfigBean().getLibnameStatement(sid, MetadataContext.getMAMeta());
                // A configured libref that doesn't resolve to a statement stops generation before
                // it starts.
                if(MAUtil.isStringAllBlank(maMeta)) {
                    throw new UserException(ErrorCode.META_ERROR_CREATING_LIBREF);
                }
                MetadataContext.setMAMeta(maMeta);
            }
            getLog(sid).info("-----createMetadataTables(imapURL) MAMeta: " + MetadataContext.getMAMeta());
            getLog(sid).info("-----createMetadataTables(imapURL) InfoMapUrl: " + infoMapUrl);
            // With zero permits, acquire returns only after the single release made in
            // executionComplete.
            final Semaphore latch = new Semaphore(0);
            final MetaGenPostProcessor postProcessor = new MetaGenPostProcessor(sid, infoMapUrl, latch);
            MetadataContext.setPostProcessor(postProcessor);
            // The post-processor and cache clearing are set on the thread's context before the
            // runnable is created from it.
            MetadataContext.setClearCache(true);
            final SecurityRunnable r = MetadataGenerationFactory.createMetadataGenerationRunnable(infoMapUrl);
            WebAppContext.getSecurityExecutorService().execute(sid, r);
            try {
                latch.acquire();
            }
            catch(final InterruptedException e) {
                getLog(sid).error("Unable to wait for Metadata Generation Complete:", e);
                Thread.currentThread().interrupt();
                throw new ApplicationException(e);
            }
            final ProblemReport problems = postProcessor.getProblems();
            if(ProblemReport.hasProblems(problems)) {
                throw new UserException(problems);
            }
        }
        finally {
            MetadataContext.end();
        }
    }
    
    /**
     * Destroys the cached map first, then generates only the requested table types in Replace mode
     * and waits for completion. flag 2 selects Summary for each requested type, any other flag
     * SQL. A null typeList requests all four; names match ignoring case, unknown names are
     * ignored, and if none match nothing runs. Example: ["chardiscrete"] with flag 1 runs only the
     * character tables with SQL.
     */
    public void createMetadataTables(final SID sid, final String infoMapUrl, List<String> typeList, int flag, boolean clearCache)
    throws ApplicationException
    {
        getLog(sid).info("-----createMetadataTables single method type is invoked.-----");
        // force a refresh of the information map
        WebAppContext.getDataPatternManagerBean().resetInformationMap(sid, infoMapUrl, true); 
        final String maMeta = getInstance().getMAMetaLibname(sid, infoMapUrl);
        String infoMapUrl2 = validateInformationMapUrl(sid, infoMapUrl);
        infoMapUrl2 = MAUtil.sanitizeInformationMapURL(infoMapUrl2);
        if(maMeta == null) {
            throw new ApplicationException(ErrorCodeHelper.getErrorMessage(ErrorCode.MAMETA_NOT_IN_INFOMAP));
        }
        getLog(sid).info("-----createMetadataTables single method type - maMeta: " + maMeta);
        getLog(sid).info("-----createMetadataTables single method type - infoMapUrl: " + infoMapUrl2);
        VarConst.Method charMethod = VarConst.Method.Disabled;
        VarConst.Method numMethod = VarConst.Method.Disabled;
        VarConst.Method intervalMethod = VarConst.Method.Disabled;
        VarConst.Method dateHistoMethod = VarConst.Method.Disabled;
        
        final VarConst.Method passedMethod = (flag == 2 ? VarConst.Method.Summary : VarConst.Method.SQL);
        if(null == typeList) {
            dateHistoMethod = passedMethod;
            intervalMethod = passedMethod;
            numMethod = passedMethod;
            charMethod = passedMethod;
        }
        else {
            for(final String table : typeList) {
                if("NumericDiscrete".equalsIgnoreCase(table)) {
                    numMethod = passedMethod;
                }
                else if("CharDiscrete".equalsIgnoreCase(table)) {
                    charMethod = passedMethod;
                }
                else if("HistogramsInterval".equalsIgnoreCase(table)) {
                    intervalMethod = passedMethod;
                }
                else if("DateHistogramsInterval".equalsIgnoreCase(table)) {
                    dateHistoMethod = passedMethod;
                }
            }
        }
        final Semaphore latch = new Semaphore(0);
        final MetaGenPostProcessor postProcessor = new MetaGenPostProcessor(sid, infoMapUrl2, latch);
        
        // Generation starts only when at least one method was enabled; otherwise the method
        // returns without waiting.
        if(charMethod != VarConst.Method.Disabled
                || numMethod != VarConst.Method.Disabled
                || intervalMethod != VarConst.Method.Disabled
                || dateHistoMethod != VarConst.Method.Disabled) {            
            final SecurityRunnable r = MetadataGenerationFactory.createMetadataGenerationRunnable(infoMapUrl2, maMeta, charMethod, numMethod, intervalMethod,
                                                                                                  dateHistoMethod, GenerationConfiguration.Mode.Replace, postProcessor,
                                                                                                  null, clearCache);
            // run the generation and wait for it to complete
            WebAppContext.getSecurityExecutorService().execute(sid, r);
            try {
                latch.acquire();
            }
            catch(final InterruptedException e) {
                getLog(sid).error("Unable to wait for Metadata Generation Complete:", e);
                Thread.currentThread().interrupt();
                throw new ApplicationException(e);
            }
            final ProblemReport problems = postProcessor.getProblems();
            if(ProblemReport.hasProblems(problems)) {
                throw new UserException(problems);
            }
        }
        
    }

    /**
     * One-shot bridge between the generation thread and the waiting caller. executionComplete
     * stores the problems before releasing the semaphore, and the release happens-before the
     * caller's acquire, so getProblems after acquire sees them.
     */
    private class MetaGenPostProcessor implements GenerationPostProcessor
    {
        private final SID sid;
        private final String infoMapURL;
        private final Semaphore latch;
        private volatile ProblemReport problems;
        
        /**
         * Create a post-processor instance.
         * 
         * @param sid SID on which the generation runs
         * @param infoMapURL The URL of the map in expanded form
         * @param latch <code>Semaphore</code> to release when complete
         */
        public MetaGenPostProcessor(final SID sid, final String infoMapURL, final Semaphore latch)
        {
            super();
            this.sid = sid;
            this.infoMapURL = infoMapURL;
            this.latch = latch;
        }

        /**
         * Stores the problems of the generation and releases the latch.
         */
        @Override
        public void executionComplete(ProblemReport problems)
        {
            this.problems = problems;
            latch.release();
        }
        
        public ProblemReport getProblems() {
            return problems;
        }
    };
    
    /**
     * Tell this Information Map it needs to clear Calculated Items belonging to a specified BC.
     *
     * @param infomapUrl
     * @param bcid
     * @param ids
     * @throws ApplicationException It happens
     */
    public void markBCNeedsCalcItemClear(String infomapUrl, String bcid, Collection<String> ids) throws ApplicationException
    {
        infomapUrl = MAUtil.sanitizeInformationMapURL(infomapUrl);
        synchronized (_maimCacheByURI) {
            if(_maimCacheByURI.containsKey(infomapUrl)) {
                final MAInformationMap infoMap = _maimCacheByURI.get(infomapUrl);
                if (null != infoMap) {
                    infoMap.markBCNeedsCalcItemClear(bcid, ids);
                }
            }
        }
    }
    
    /**
     * Identifies the tables that contain all of the given identifiers.
     *
     * @param sid The session identifier
     * @param ddm The dynamic data manager
     * @param partitionColumn Name of the partition column
     * @param potentialSurrogates Variable IDs to collect table names for
     * @return a valid set of tables for a union
     */
    public @NonNull Set<String> tablesWithAllIDs(final SID sid, final DynamicDataManager ddm, final String partitionColumn, final Collection<String> potentialSurrogates)
    throws ApplicationException
    {
        return getMAInformationMap(sid).tablesWithAllIDs(sid, ddm, partitionColumn, potentialSurrogates);
    }
    
    /**
     * Get the name of the column that serves as the in-table join key for the named table.
     * 
     * @param sid The executing session
     * @param ddm The dynamic data manager
     * @param targetTable The table of interest to query
     * @param varID Expanded form identifier for the variable that defines the join column   
     * @return String representation of the join column
     * @throws ApplicationException
     */
    public String getSurrogateColumnName(final SID sid, final DynamicDataManager ddm, final String targetTable, final String varID)
    throws ApplicationException
    {
        return getMAInformationMap(sid).getSurrogateColumnName(sid, ddm, targetTable, varID);
    }
    
    /**
     * Returns true if subject should be exported to CI360, based on whitelist/blacklist parameters.
     * @param sid    The user session
     * @param subjectId    The subject to be checked
     * @return true if subject can be exported
     */
    public boolean isSubjectExportCI360(SID sid, String subjectId) throws ApplicationException {

        MAInformationMap infoMap = getMAInformationMap(sid);
        if (null == infoMap)
            return false;
        boolean isExportCI360 = false;
        List<String> whiteListSubjects = infoMap.getCI360ExportWhiteListSubjects();
        List<String> blackListSubjects = infoMap.getCI360ExportBlackListSubjects();
        
        if (CollectionUtil.isEmpty(whiteListSubjects) && CollectionUtil.isEmpty(blackListSubjects))        
            isExportCI360 = true;        
        else if (CollectionUtil.hasEntries(whiteListSubjects)) 
            isExportCI360 = ListStringUtils.listContainsStringIgnoreCase(whiteListSubjects, subjectId);        
        else        
            isExportCI360 = !ListStringUtils.listContainsStringIgnoreCase(blackListSubjects, subjectId);
        
        return isExportCI360;
    }

    /** The asynchronous calls that are ready to run, oldest first. */
    private final java.util.concurrent.BlockingQueue<AsyncQueueContent> readyContent = new java.util.concurrent.LinkedBlockingQueue<AsyncQueueContent>();

    /** Takes the next asynchronous call that is ready to run, or null where none is. */
    public AsyncQueueContent getNextReadyContent()
    {
        return readyContent.poll();
    }
}
