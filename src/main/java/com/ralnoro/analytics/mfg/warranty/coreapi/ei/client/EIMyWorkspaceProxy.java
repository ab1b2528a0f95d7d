package com.ralnoro.analytics.mfg.warranty.coreapi.ei.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.ConfigurationsCachingProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.Proxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.UserIdentity;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RemoteTableInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableProxy;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Tailors to methods that the SWA UI has needs for, when retrieving data from
 * RemoteMyEIWorkspaceInterface. Delegates the bulk of its method
 * implementations to the RemoteMyEIWorkspaceInterface, except for
 * where-clause/table related logic.
 *
 */
public class EIMyWorkspaceProxy extends Proxy 
{

	// the remote table handed to the created table proxies
	private RemoteTableInterface _remoteTable;
	/**
	 * Maps a key built by getKey to the alert key list fetched for it. getAlertKeys fills entries
	 * lazily. clearChangedSubscriptionsFromCache drops them after every save, so a saved change is
	 * fetched again on the next table request.
	 */
	private Map _eiAlertKeysCache = new HashMap(); // key: EIType metadata name + run group name

	/**
	 * Constructor
	 * 
	 * @param sessionInfo
	 * @throws WarrantyException
	 */
	public EIMyWorkspaceProxy(SessionInfo sessionInfo) throws WarrantyException {
		super(sessionInfo);
	}

	/**
	 * The proxy owns nothing that needs releasing; the alert key cache goes away with the proxy.
	 */
	@Override
	protected void doClose() 
	{
		// no-op
	}
	
	/**
	 * Helper to return the RemoteDelegate casted to RemoteMyEIWorkspaceInterface.
	 * 
	 * @return the call delegate object casted to a RemoteMyEIWorkspaceInterface
	 */
	private RemoteMyEIWorkspaceInterface swaDelegate()
	{
		// Throws ClassCastException if the remote delegate does not implement
		// RemoteMyEIWorkspaceInterface, and every remote call below goes through this cast.
		return (RemoteMyEIWorkspaceInterface)getRemoteDelegate();
	}

    /**
     * Retrieve the currently defined alert subscriptions for a specified
     * Executive Insite run group or EIThreshold component.
     * 
     * @param runGroupId
     *            the ID of the EI run group or EIThreshold component to retrieve
     *            alert subscriptions for
     * @param runGroupAlertCategory
     *            whether this is an EI automated run group or an EIThreshold
     * @return EIAlertSubscriptionHolder containing the alert subscriptions for
     *         the specified EI run group/EIThreshold component
     */
    public synchronized EIAlertSubscriptionHolder getAlertSubscriptions(ID runGroupId, EIType runGroupAlertCategory) 
    	throws WarrantyException 
	{
       return swaDelegate().getAlertSubscriptions(getSessionInfo(), runGroupId, runGroupAlertCategory); 
    }
    
    /**
     * Modify the alert subscriptions for EI run groups and/or EIThreshold components.
     * 
     * @param subscriptions
     *            map of <EIAlertSubscription, List<EIAlertSubscriptionComponent>> modified EI alert
     *            subscriptions (keys), with associated available/unavailable
     *            components (values)--the modified subscription's ID should already be set
     */
    public synchronized void saveAlertSubscriptions(Map subscriptions) 
   		throws WarrantyException 
	{
       // The save runs before the cache is cleared, so a save that throws leaves the cache as it
       // was.
       swaDelegate().saveAlertSubscriptions(getSessionInfo(), subscriptions);
       clearChangedSubscriptionsFromCache(subscriptions);
   }
    
    /**
     * Removes the cache entry for each subscription key in the map. Keys must be
     * EIAlertSubscription or the cast fails, and values are ignored. A null map does nothing.
     */
    private synchronized void clearChangedSubscriptionsFromCache(Map subscriptions) 
    {
    	if (subscriptions != null) {
            Iterator subscriptionIterator = subscriptions.keySet().iterator();
            while (subscriptionIterator.hasNext()) {
            	EIAlertSubscription alertSubscription = (EIAlertSubscription) subscriptionIterator.next();
            	String key = getKey(alertSubscription.getRunGroupAlertCategory(), alertSubscription.getRunGroupName()); 
            	_eiAlertKeysCache.remove(key);
            }
        }
	}

	/**
	 * The key is the metadata name followed directly by the run group name, e.g. AUTOMATED with
	 * "RG1" gives "EIAUTOMATEDRG1". A null name is appended as "null", and the category must not
	 * be null. THRESHOLD uses "EITHRESHOLD" for every organizer, so all threshold organizers share
	 * one entry, and saving any threshold subscription clears it.
	 */
	private String getKey(EIType runGroupAlertCategory, String runGroupName) 
	{
		String key = runGroupAlertCategory.getMetadataName() + runGroupName;
    	if (EIType.THRESHOLD.equals(runGroupAlertCategory)) {
    		// threshold alerts are cached under the type alone
    		key = runGroupAlertCategory.getMetadataName();
    	}
		return key;
	}
    
    /**
     * Retrieve the details for the current run next and run last for the specified automated run group
     * 
     * @param runGroupId
     *            the ID of the EI run group to retrieve detailed data selection for
     * @return EIAutomatedDataSelectionDetails for the given run group id
     */
    public synchronized EIAutomatedDataSelectionDetails getEIAutomatedDataSelectionDetails(ID runGroupId) 
    throws WarrantyException 
	{
    	return swaDelegate().getEIAutomatedDataSelectionDetails(getSessionInfo(), runGroupId);
    }

    /**
     * Retrieve the current component selection for a specified Executive Insite
     * run group or EIThreshold.
     * 
     * @param subscription
     *            the EI alert subscription to retrieve selected run group
     *            components for
     * @return holder containing the available Executive Insite run group
     *         components (e.g., models)
     */
    public synchronized EIAlertSubscriptionComponentHolder getAlertSubscriptionComponents(EIAlertSubscription subscription) 
      	throws WarrantyException 
	{
		return swaDelegate().getAlertSubscriptionComponents(getSessionInfo(), subscription); 
    }
    
    /**
     *  Retrieves alerts table, as specified by the table descriptor.
     *  
     *  Also sets a where-clause on the table descriptor, prior to retrieving the table.
     *
     * @param 	td		the EI table descriptor (containing EIType, Table, and EICategoryID properties).  
     * @param   eiType  the Type of information category (EIAutomated, EIAnalytical, EIThreshold etc).
     * @param   alertOrganizer
     *               - the specific component (EIRunGroup, EIModelGroup, etc.) to set the list of available alerts/root causes for
     * @return TableProxy - the Executive Insight alerts/root causes table.
	 */
    public TableProxy getAlertsTable(EITableDescriptor td, EIType eiType, EIAlertOrganizer alertOrganizer) throws WarrantyException
	{
    	//1.  determine where-clause to set on table descriptor
    	String whereClause = getWhereClause(getAlertKeys(eiType, alertOrganizer)); 
    	// The descriptor is changed in place before it is sent, so the where-clause goes with it
    	// to the server.
    	td.setWhereClause(whereClause);
    	
		//2.  retrieve the table info and build the table
		Object tmpTable = swaDelegate().getAlertsTable(getSessionInfo(), td);
		// Null table info gives a null proxy rather than an exception. The proxy gets the table
		// from setRemoteTableDelegate, so that setter has to be called first.
		TableInfo tableInfo = (TableInfo) tmpTable;
		TableProxy proxy = (tableInfo == null) ? null :
			new TableProxy(_sessionInfo, _remoteTable, tableInfo.getTableMetadata(), tableInfo.getServerType());
		return proxy;
	}

    /*
     * Return the WHERE-clause for the list of alert ID's.  Will be used to filter the
     * alerts table to only include alert id's for which user has a subscription to.
     * 
     * @param alertKeys - list of alert keys (may be for root cause or alert properties depending on usage) 
     * @return a where-clause
     */
    private String getWhereClause(List alertKeys) throws WarrantyException 
    {
    	// Example: keys [101, 205] with column C give " ( C ) IN ( 101 , 205 ) ". Each key is
    	// appended as its toString value. A null list gives null, so no filter is set. An empty
    	// list would give an empty IN list, which getMySubscribedAlertKeys prevents by adding a
    	// placeholder key.
    	StringBuffer clause = null;
    	if (alertKeys != null) {
			clause = new StringBuffer(" ( " + getAlertKeyColumnName() + " ) IN ( ");
			Iterator it = alertKeys.iterator();
	       	int i = 0;
            while (it.hasNext()) {
            	if (i > 0) {
            		clause.append(" , ");
            	}
            	Object alertKey = it.next();
            	clause.append(alertKey);
            	i++;
            }
			clause.append(" ) ");
    	}
    	return (clause != null) ? clause.toString() : null;
	}

    /*
     * Returns EI properties alert keys forming part of the where-clause for the alert properties and root cause perspective tables.
     * 
     * @param   eiType  - the type of information category, whether EIRunGroup or EIModelGroup.
     * @param   alertOrganizer -
     *               the specific component (EIRunGroup, EIModelGroup, etc.) to set the list of available alerts/root causes for.
     * @return a list of alert ID's	    
     */
    private synchronized List getAlertKeys(EIType eiType, EIAlertOrganizer alertOrganizer) throws WarrantyException 
    {
		String key = getKey(eiType, alertOrganizer.getName());
		// A stored null cannot be told apart from a missing entry, so a null key list is fetched
		// again on every call.
		List alertKeys = (List) _eiAlertKeysCache.get(key);
		if (alertKeys == null) {
			//not in cache yet
			alertKeys = getMySubscribedAlertKeys(eiType, alertOrganizer);
			_eiAlertKeysCache.put(key, alertKeys);
		}
		return alertKeys;
	}

	/*
	 * Returns name of alert key column.
	 * 
	 * Explanation: the alert properties table (or its alias) defining the properties for EI alerts
	 * as well as the root cause concepts will have a column which uniquely identifies the alerts
	 */
    protected String getAlertKeyColumnName() throws WarrantyException 
    {
		// Protected so a subclass can supply another column; by default the name comes from the
		// shared configuration cache.
		return ConfigurationsCachingProxy.getEIAlertKeyColumnName(); 
	}    
    
    /**
     * From the given type of module, and alerts organizer, retrieve the list of IDs for
     * the alerts which the running user is subscribed to.
     * 
     * @param eiType - the type of information category, whether EIRunGroup or EIModelGroup.
     * @param alertOrganizer - the specific EIRunGroup or EIModelGroup to retrieve alerts list for
     * @return a list of Alert Keys
     */
    public List getMySubscribedAlertKeys(EIType eiType,	EIAlertOrganizer alertOrganizer) throws WarrantyException 
    {
		List alertKeys = swaDelegate().getMySubscribedAlertsKeys(getSessionInfo(), eiType, alertOrganizer);
		// The empty list from the delegate is changed in place, so it must be mutable. The
		// resource must parse as an integer, or new Integer throws NumberFormatException. The
		// placeholder keeps the IN list non-empty. A null list is returned unchanged.
		if (alertKeys != null && alertKeys.isEmpty()) {
			String invalidAlertKey = RB.getStringResource("EIAlertKey.InvalidValue.txt");
			alertKeys.add(new Integer(invalidAlertKey));  //no subscriptions: use a key that matches no alert
		}		
		return alertKeys;
	}

	/**
	 * Sets the remote table delegate.
	 * 
	 * @param remoteTable
	 * 			  The remote table
	 */
	public void setRemoteTableDelegate(RemoteTableInterface remoteTable) {
		// Must be set before getAlertsTable, which passes this table to every TableProxy it
		// builds.
		_remoteTable = remoteTable;
	}
	
    /**
     * Retrieve a list of subscriptions available to current login user.
     * 
     * @return a list of EIAlertSubscriptionSummary objects for the user
     */
    public List<EIAlertSubscriptionSummary> getAlertSubscriptionSummaries()
	throws WarrantyException {
        return swaDelegate().getAlertSubscriptionSummaries(getSessionInfo());
    }
    
    /**
     * Retrieve the currently defined alert subscriptions for a specified
     * Executive Insite run group or EIThreshold component.
     * 
     * @param runGroupId
     *            the ID of the EI run group or EIThreshold component to retrieve
     *            alert subscriptions for
     * @param runGroupAlertCategory
     *            whether this is an EI automated run group or an EIThreshold
     * @param user
     *            the user to retrieve EI alert subscription for
     * @return EIAlertSubscriptionHolder for the said user
     */
    public EIAlertSubscriptionHolder getAlertSubscriptionsForAnotherUser(ID runGroupId, EIType runGroupAlertCategory, UserIdentity user) 
		throws WarrantyException 
	{
        return swaDelegate().getAlertSubscriptionsForAnotherUser(getSessionInfo(), runGroupId, runGroupAlertCategory, user); 
    }    

    /**
     * Retrieve the currently defined alert subscriptions for a specified
     * Executive Insite run group or EIThreshold component.
     * These are the alert subscriptions which the requesting user is able  
     * to offer to others.
     * 
     * @param runGroupId
     *            the ID of the EI run group or EIThreshold component to retrieve
     *            alert subscriptions for
     * @param runGroupAlertCategory
     *            whether this is an EI automated run group or an EIThreshold
     * @return EIAlertSubscriptionHolder containing the available alert
     *         subscriptions for the specified EI run group/EIThreshold component
     */
    public EIAlertSubscriptionHolder getAvailableAlertSubscriptions(ID runGroupId, EIType runGroupAlertCategory) 
    	throws WarrantyException 
	{
       return swaDelegate().getAvailableAlertSubscriptions(getSessionInfo(), runGroupId, runGroupAlertCategory); 
    }
    
    /**
     * Modify the alert subscriptions for some other user.
     * 
     * @param user 
     * 			  the user to set EI alerts for
     * @param subscriptions
     *            map of <EIAlertSubscription, List<EIAlertSubscriptionComponent>> (keys), 
     *            with associated available/unavailable components (components are allowed null value)
     */
    public void saveAlertSubscriptionsForAnotherUser(UserIdentity user, Map subscriptions) 
   		throws WarrantyException 
	{
       swaDelegate().saveAlertSubscriptionsForAnotherUser(getSessionInfo(), user, subscriptions);
       // The cache is keyed by type and run group, not by user, so saving for another user still
       // clears these entries.
       clearChangedSubscriptionsFromCache(subscriptions);
    }
    
    /**
     * Sets/Modifies the alert subscriptions for a given list of users.
     * 
     * @param subscriptions
     *            map of (alert) EIAlertSubscription (keys), 
     *            with associated list of available/unavailable components
     * @param users
     *            the users to set the given alert subscriptions too
     */
   public void setAlertSubscriptionsForOtherUsers(Map<EIAlertSubscription, List<EIAlertSubscriptionComponent>> subscriptions, List<UserIdentity> users) 
		throws WarrantyException 
   {
      swaDelegate().setAlertSubscriptionsForOtherUsers(getSessionInfo(), subscriptions, users);
      // Same invalidation as saveAlertSubscriptions, applied after the save succeeds.
      clearChangedSubscriptionsFromCache(subscriptions);
   }
   
}
