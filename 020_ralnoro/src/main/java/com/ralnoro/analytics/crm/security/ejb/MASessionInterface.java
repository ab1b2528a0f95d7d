package com.ralnoro.analytics.crm.security.ejb;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDeduplicator;
import com.ralnoro.analytics.crm.custdata.datapattern.InformationMapPoolConsumerInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.CINode;
import com.ralnoro.analytics.crm.flow.LinkedFlowMapKey;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.security.client.AttributeValueProviderInterface;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.MAUserPermissions;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.session.SessionContextInterface;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.springframework.security.core.context.SecurityContext;

/**
 * Sessions are Serializable, so implementations must keep their fields serializable or transient
 * for serialization to succeed.
 */
public interface MASessionInterface extends Serializable, InformationMapPoolConsumerInterface
{
    public static final String LOG_PROPERTY_KEY = "LogProperty";
    public static final String SUBJECT_METADATA_KEY = "SubjectMetadata";
    public static final String MAINFODATA_KEY = "MAInfoData";
    public static final String CLIPBOARD_METADATA_KEY = "Clipboard";
    public static final String SESSION_SYNC_EXECUTION_CONTEXT = "SYNC_EXECUTION_CONTEXT";
    public static final String CALCITEM_DEDUPLICATOR_KEY = "Calculated Item Deduplicator";
    public static final String CAMPGROUP_MIGRATION_LOOP_PROTECTION = "Campaign Group Loop Protection_";
    public static final String SESSION_USES_CORE_REMOTECONTEXT = "Session Uses Core Remote SecurityContext";
    public static final String REMOTE_SESSION_LOCK_ID = "Remote Session Lock to prevent Destroy";
    public static final String OBJECT_EXECUTION_PREFIX = "Object Execution Prefix.";
    /**
     * PerUserSessionSIDProvider stores its PerUserHierarchy under this same literal text, not
     * through this constant, so the two must change together.
     */
    public static final String DEPENDENT_SID_PROVIDER = "SIDHierarchy Class Instance";
    
    SID getSessionId();

    MAUser getMAUser();
    
    MAUserPermissions getMAUserPermissions();
    
    SessionContextInterface getSessionContext();

    InformationServiceInterface getInformationService() throws java.rmi.RemoteException, ApplicationException;

    RepositoryInterface getRepository(String name) throws java.rmi.RemoteException, ApplicationException;

    /**
     * Clear out the information map component from a session. This will have the effect of forcing the IM to be re-seeded with
     * the path data from the server. 
     * @throws ApplicationException 
     */
    public void resetInformationMap() throws ApplicationException;

    // get the information map URL
    String getInformationMapURL() throws java.rmi.RemoteException, ApplicationException;

    public Object getAttribute(Object key);
    
    boolean hasExecutingObjects();
    
    Object getAttributeWithProvider(Object key, AttributeValueProviderInterface provider);

    public Object setAttribute(Object key, Object value);

    public Object removeAttribute(Object key);
    
    BusinessContextDO getBusinessContext();

    String getOMRRepositoryName();

    /**
     * @return The default authentication domain that will be used for the session
     */
    public String getDefaultAuthDomain();

    /**
     * @return the schedulingServerName
     */
    public String getSchedulingServerName();

    /**
     * @return the schedulingServerUserId
     */
    public String getSchedulingServerUserId();

    /**
     * @return the schedulingServerPassword
     */
    public String getSchedulingServerPassword();

    public String getSchedulingTriggerPath();    
    
    public RepositoryInterface getDavConnection() throws ApplicationException, RemoteException;
    
    public void setDavConnection( RepositoryInterface davConnection);

    public void releaseDavConnection() throws RemoteException;
    

    /**
     * Add a single flow into the link flow identified by the initial flow
     * @param initialFlowKey
     * @param ciflow
     * @throws ApplicationException 
     */
    void addLinkedFlow( String initialFlowKey, CIFlow ciflow) throws ApplicationException;

    /**
     * Get a CIflow from the linked flow using the initial flow key
     * @param initialFlowKey
     * @param linkedFlowKey
     * @throws ApplicationException 
     */
    CIFlow getLinkedCIFlow(String initialFlowKey, String linkedFlowKey) throws ApplicationException;
    
    /**
     * Get a CINode as a searched of all linked flows.  
     * @param linkedFlowKey
     * @param idResourceNode
     * @throws ApplicationException 
     */
    CINode getNodeInLinkedFlows(String linkedFlowKey, String idResourceNode) throws ApplicationException;
    
    /**
     * Remove a flow. 
     * @param linkedFlowMapKey
     * @throws ApplicationException 
     */
    void removeLinkedFlow( LinkedFlowMapKey linkedFlowMapKey) throws ApplicationException;
    
    void removeLinkedFlowsForInitialFlow(String linkedFlowKey) throws ApplicationException;
    
    void setAllowBCEdit(boolean bctxEditAllowed);

    boolean getAllowBCEdit();

    int incrementCounter();
    
    /**
     * PerUserSessionSIDProvider releases an idle shared session through this counter, via the
     * cache, rather than by logging it out.
     */
    int decrementCounter() throws ApplicationException;
    

    boolean isCounterZero();

    int getCounter();

    /**
     * get Set of strings representing keys to multi flow maps for this session
     */
    Set getLinkedFlowKeySet();
    
    public Set<String> getLinkedFlowIDs(String initialFlowId);

    /**
     * Is this flow loaded by the specified loader flow
     * @param flowKey - key of the flow 
     * @param loaderFlowId - key to the initial flow, if the specified flow was loaded by the initial flow this returns true
     */
    public boolean isFlowLoadedBy(String flowKey, String loaderFlowId); 

    PersistenceSessionDO getPersistenceSessionDO() throws ApplicationException;

    /**
     * The deduplicator is used to create unique names when saving calculated items to a IM/table
     */
    CalculatedItemDeduplicator getCalculatedItemDeduplicator();

    /**
     * The Spring Security context for the session.
     */
    public SecurityContext getSecurityContext();
    
    /**
     * Retrieve the locale for the session
     */
    public Locale getLocale();
    
    Map<String, Integer> getDefaultNamesCache();

    public boolean isClosedSession();
    
    /**
     * Gets the last used time.
     *
     * @return the last used time
     */
    public long getLastTouched();

    /**
     * Gets the creation time.
     *
     * @return the creation time
     */
    public long getCreationTime();
}
