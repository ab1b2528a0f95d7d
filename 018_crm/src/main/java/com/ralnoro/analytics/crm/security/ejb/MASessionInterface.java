/*
 * Declares the contract of a serializable per-user session that also consumes pooled information
 * maps. The session exposes several groups of services: the caller's identity and permissions, and
 * an untyped attribute store. It also gives access to the information service, named repositories
 * and a DAV connection, along with deployment and scheduling-server settings and environment data.
 * Flows loaded alongside an initial flow are tracked as a registry keyed by that initial flow's
 * id. An integer counter and a business-context edit flag round it out. All state lives in
 * implementations; this interface fixes only the signatures and the checked exceptions each call
 * may raise.
 */
package com.ralnoro.analytics.crm.security.ejb;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDeduplicator;
import com.ralnoro.analytics.crm.custdata.datapattern.InformationMapPoolConsumerInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.CINode;
import com.ralnoro.analytics.crm.flow.LinkedFlowMapKey;
import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.MAUserPermissions;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.session.SessionContextInterface;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Set;

public interface MASessionInterface extends Serializable, InformationMapPoolConsumerInterface {

    /**
     * As interface fields these constants are implicitly static and final, so every implementer
     * and caller reads the same fixed values.
     */
    public static final String LOG_PROPERTY_KEY = "LogProperty";
    public static final String SUBJECT_METADATA_KEY = "SubjectMetadata";
    public static final String CLIPBOARD_METADATA_KEY = "Clipboard";	
	public static final String SESSION_SYNC_EXECUTION_CONTEXT = "SYNC_EXECUTION_CONTEXT";
	
    public static final String CALCITEM_DEDUPLICATOR_KEY = "Calculated Item Deduplicator";
	
	public static final String CAMPGROUP_MIGRATION_LOOP_PROTECTION = "Campaign Group Loop Protection_";

    public abstract SID getSessionId();

    public abstract MAUser getMAUser();

    public abstract MAUserPermissions getMAUserPermissions();

    public abstract SessionContextInterface getSessionContext();

    public abstract InformationServiceInterface getInformationService()
        throws RemoteException, ApplicationException;

    public abstract RepositoryInterface getRepository(String repositoryName)
        throws RemoteException, ApplicationException;

    public abstract void resetInformationMap()
        throws ApplicationException;

    public abstract String getInformationMapURL()
        throws RemoteException, ApplicationException;

    /**
     * Keys and values are typed as plain Object, so callers must cast what getAttribute returns.
     */
    public abstract Object getAttribute(Object key);

    public abstract Object setAttribute(Object key, Object value);

    public abstract Object removeAttribute(Object key);

    public abstract BusinessContextDO getBusinessContext();

    public abstract String getOMRRepositoryName();

    public abstract String getPlatformServicesDeploymentName();

    public abstract String getDefaultAuthDomain();

    public abstract String getSchedulingServerName();

    public abstract String getSchedulingServerUserId();

    public abstract String getSchedulingServerPassword();

    public abstract String getSchedulingTriggerPath();

    /**
     * The DAV connection has a matching setter and an explicit releaseDavConnection; only the
     * getter may raise ApplicationException, while release can raise only RemoteException.
     */
    public abstract RepositoryInterface getDavConnection()
        throws ApplicationException, RemoteException;

    public abstract void setDavConnection(RepositoryInterface davConnection);

    public abstract void releaseDavConnection()
        throws RemoteException;

    public abstract Object getMAInfoData();

    public abstract void setMAInfoData(Object maInfoData);

    public abstract EnvironmentDataDO getEnvironmentDataDO()
        throws ApplicationException;

    public abstract void setEnvironmentData(EnvironmentDataDO environmentData);

    /**
     * Linked flows are grouped under the id of the initial flow, and lookups of a flow or a node
     * take that initial id to select the group to search.
     */
    public abstract void addLinkedFlow(String initialFlowId, CIFlow flow)
        throws ApplicationException;

    public abstract CIFlow getLinkedCIFlow(String initialFlowId, String flowId)
        throws ApplicationException;

    public abstract CINode getNodeInLinkedFlows(String initialFlowId, String nodeId)
        throws ApplicationException;

    /**
     * Single-entry removal takes a LinkedFlowMapKey instead of the string pair, whereas
     * removeLinkedFlowsForInitialFlow drops every flow under one initial id.
     */
    public abstract void removeLinkedFlow(LinkedFlowMapKey key)
        throws ApplicationException;

    public abstract void removeLinkedFlowsForInitialFlow(String initialFlowId)
        throws ApplicationException;

    public abstract void setAllowBCEdit(boolean allowBCEdit);

    public abstract boolean getAllowBCEdit();

    /**
     * Both increment and decrement return an int. Only the decrement declares
     * ApplicationException, so callers must handle a decrement that fails.
     */
    public abstract int incrementCounter();

    public abstract int decrementCounter()
        throws ApplicationException;

    public abstract boolean isCounterZero();

    public abstract int getCounter();

    /**
     * Returned as a raw Set, so its elements are untyped and callers must cast them.
     */
    public abstract Set getLinkedFlowKeySet();

    public abstract Set<String> getLinkedFlowIDs(String initialFlowId);

    public abstract boolean isFlowLoadedBy(String flowId, String initialFlowId);

    public abstract PersistenceSessionDO getPersistenceSessionDO()
        throws ApplicationException;

    /**
     * Unlike getPersistenceSessionDO just above, this getter declares no checked exception.
     */
    public abstract CalculatedItemDeduplicator getCalculatedItemDeduplicator();
}
