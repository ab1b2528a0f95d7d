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

import java.rmi.RemoteException;
import java.util.Locale;

import org.springframework.security.core.context.SecurityContext;

/**
 * Represents a functional session with the application.
 */
public interface MASessionInterface extends java.io.Serializable,
                                            InformationMapPoolConsumerInterface
{
    /**
     * Constants for keys in metadata calls
     */
    public static final String LOG_PROPERTY_KEY = "LogProperty";
    /**
     * These strings are the literal keys passed in metadata calls, so changing one changes which
     * stored entry is read or written.
     */
    public static final String SUBJECT_METADATA_KEY = "SubjectMetadata";
    public static final String MAINFODATA_KEY = "MAInfoData";
    public static final String CLIPBOARD_METADATA_KEY = "Clipboard";

    /**
     * Key for the session-level synchronous execution context.
     */
    public static final String SESSION_SYNC_EXECUTION_CONTEXT = "SYNC_EXECUTION_CONTEXT";

    /**
     * Key used to store calculated item deduplicators. Also used to store Campaign Group loop protection.
     */
    public static final String CALCITEM_DEDUPLICATOR_KEY = "Calculated Item Deduplicator";
    /**
     * The trailing underscore is part of the key text, so any key built from this value has to
     * keep it exactly.
     */
    public static final String CAMPGROUP_MIGRATION_LOOP_PROTECTION = "Campaign Group Loop Protection_";

    /**
     * Key marking that the session uses the core remote security context.
     */
    public static final String SESSION_USES_CORE_REMOTECONTEXT = "Session Uses Core Remote SecurityContext";

    /**
     * Key of the lock that keeps a remote session from being destroyed.
     */
    public static final String REMOTE_SESSION_LOCK_ID = "Remote Session Lock to prevent Destroy";

    /**
     * Prefix of the attribute keys used for object executions.
     */
    public static final String OBJECT_EXECUTION_PREFIX = "Object Execution Prefix.";

    /**
     * Attribute key under which an execution session holds its SIDHierarchy.
     * PerUserSessionSIDProvider stores a PerUserHierarchy here, which lists the calling sessions
     * currently mapped to that session.
     */
    public static final String DEPENDENT_SID_PROVIDER = "SIDHierarchy Class Instance";

    /**
     * LASRClientInterface attribue
     */
    public static final String LASR_CLIENT_KEY = "LASRClientInterface";

    public static final String LASR_DDM_KEY = "LASRDataManager";

    SID getSessionId();

    MAUser getMAUser();

    MAUserPermissions getMAUserPermissions();

    /**
     * The user context behind this supplies the resolved user id and the identities that
     * PerUserSessionSIDProvider uses to open a shared session for the same user.
     */
    SessionContextInterface getSessionContext();

    InformationServiceInterface getInformationService() throws RemoteException, ApplicationException;

    /**
     * 
     * @param folderPath - folder context under which the repository will be located
     * @return a specific repository (using a folder and the default domain name/domain dn)
     * @throws RemoteException
     * @throws ApplicationException
     */
    public RepositoryInterface getRepository(String folderPath) throws RemoteException, ApplicationException;

    /**
     * Signals the session to destroy the internal Information Service URL map.
     * 
     * @throws ApplicationException
     */
    void resetInformationMap() throws ApplicationException;

    String getInformationMapURL() throws RemoteException, ApplicationException;

    /**
     * Attributes are for application extension use ONLY. Getters and setters are thread-safe, but if business needs
     * require a complete atomic get-set operation, the framework needs to present additional mechanisms.
     * 
     * @param attributeKey
     * @return attribute value
     */
    Object getAttribute(Object attributeKey);

    /**
     * @return boolean That indicates whether 1 or more business objects are executing right now
     */
    boolean hasExecutingObjects();

    /**
     * It is <b>NOT</b> thread-safe and intended for temporary use only. A provider scheme does <b>NOT</b> replace the
     * legacy persistence interface.
     * 
     * @param attributeKey
     * @param provider
     * @return attribute value
     */
    Object getAttributeWithProvider(Object attributeKey,
                                    AttributeValueProviderInterface provider);

    /**
     * Attributes are for application extension use ONLY. Getters and setters are thread-safe, but if business needs
     * require a complete atomic get-set operation, the framework needs to present additional mechanisms.
     * 
     * @param attributeKey
     * @param attributeValue
     * @return previous value of attribute, if any.
     */
    Object setAttribute(Object attributeKey,
                        Object attributeValue);

    /**
     * Attributes are for application extension use ONLY. Getters and setters are thread-safe, but if business needs
     * require a complete atomic get-set operation, the framework needs to present additional mechanisms.
     * 
     * @param attributeKey
     * @return previous attribute value
     */
    Object removeAttribute(Object attributeKey);

    /**
     * @return Current Business Context. Could be null.
     */
    BusinessContextDO getBusinessContext();

    /**
     * @return The name of the OMR repository.
     */
    String getOMRRepositoryName();

    /**
     * 
     * @return The default domain name needed for obtaining repository connections
     */
    String getDefaultAuthDomain();

    /**
     * 
     * @return The name of the SAS Scheduling Server
     */
    String getSchedulingServerName();

    /**
     * 
     * @return The SAS Scheduling Server userid
     */
    String getSchedulingServerUserId();

    /**
     * 
     * @return The SAS Scheduling Server password (credential)
     */
    String getSchedulingServerPassword();

    /**
     * 
     * @return The scheduling trigger path
     */
    String getSchedulingTriggerPath();

    /**
     * Gets a default WebDav connection.
     * 
     * @return {@link RepositoryInterface}
     * @throws ApplicationException
     * @throws RemoteException
     */
    RepositoryInterface getDavConnection() throws ApplicationException,
                                          RemoteException;

    /**
     * Sets the WebDav connection attached to this session.
     * 
     * @param davConnection
     */
    void setDavConnection(RepositoryInterface davConnection);

    /**
     * Release current DAV Connection
     */
    void releaseDavConnection() throws RemoteException;

    /**
     * @param key
     * @param flow
     * @throws ApplicationException
     */
    void addLinkedFlow(String key,
                       CIFlow flow) throws ApplicationException;

    /**
     * Looks the subflow up among the linked flows loaded for the given initial flow.
     */
    CIFlow getLinkedCIFlow(String initialFlowId,
                           String subFlowId) throws ApplicationException;

    /**
     * Searches for the node across all linked flows of the given initial flow, not within a single
     * flow.
     */
    CINode getNodeInLinkedFlows(String initialFlowId,
                                String nodeId) throws ApplicationException;

    /**
     * Removes one linked flow, identified by its composite key rather than by a bare flow id.
     */
    void removeLinkedFlow(LinkedFlowMapKey linkedFlowMapKey) throws ApplicationException;

    /**
     * Removes every linked flow registered under the given initial flow.
     */
    void removeLinkedFlowsForInitialFlow(String initialFlowId) throws ApplicationException;

    /**
     * Controls whether business context editing is allowed in this session; getAllowBCEdit returns
     * the last value set.
     */
    void setAllowBCEdit(boolean allowBCEdit);

    boolean getAllowBCEdit();

    /**
     * Keep track of how many times this session has been used.
     * 
     * @return the updated count
     */
    int incrementCounter();

    /**
     * Keep track of how many times this session has been used
     * 
     * @return the updated count
     * @throws ApplicationException
     */
    int decrementCounter() throws ApplicationException;

    /**
     * @return whether the usage count is zero
     */
    boolean isCounterZero();

    /**
     * Return the current count.
     */
    int getCounter();

    /**
     * @return Set of Strings that contain the linked flow keys
     */
    java.util.Set getLinkedFlowKeySet();

    /**
     * @param initialFlowId
     * @return Set<String> that contains the main flow UUID of all the nested subflows of this main flow
     */

    java.util.Set<String> getLinkedFlowIDs(final String initialFlowId);

    /**
     * @param initialFlow
     * @param flowID
     * @return whether the flow with the given flowID is loaded by initialFlow
     */
    boolean isFlowLoadedBy(final String initialFlow,
                           final String flowID);

    /**
     * @return A locale to use by default.
     */
    Locale getLocale();

    /**
     * 
     * @return A map of the last generated default metadata names so that similar folders will contain unique names.
     */
    java.util.Map<String, Integer> getDefaultNamesCache();

    /**
     * @return whether this session is closed.
     */
    boolean isClosedSession();

    /**
     * @return the timestamp of the last request to this session.
     */
    long getLastTouched();

    /**
     * Creation time is distinct from getLastTouched, which tracks the last request.
     */
    long getCreationTime();

    /**
     * Add or replace a linked flow in this session.
     * 
     * @param toAdd
     * @throws ApplicationException
     */
    void addOrReplaceLinkedFlow(CIFlow toAdd) throws ApplicationException;

    /**
     * Obtaining the persistence session can fail, so callers must handle ApplicationException.
     */
    PersistenceSessionDO getPersistenceSessionDO() throws ApplicationException;

    /**
     * Get the Calculated Item deduplicator appropriate for this session.
     * 
     * @return the deduplicator.
     */
    CalculatedItemDeduplicator getCalculatedItemDeduplicator();

    /**
     * @return The security context of this session.
     */
    SecurityContext getSecurityContext();
}
