/*
 * Declares the remote operations, on top of RemoteBaseEIWorkspaceInterface, for reading and saving
 * emerging-issue alert subscriptions for the calling user or for other users, and for fetching
 * automated data selection details for a hierarchy node. Every method takes the caller's
 * SessionInfo first and reports failure only as a WarrantyException. Reads are scoped by hierarchy
 * node ID and EIType, while the other-user writes take a map from each subscription to its list of
 * components.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.ei.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.UserIdentity;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;

import java.util.List;
import java.util.Map;

public interface RemoteMyEIWorkspaceInterface extends RemoteBaseEIWorkspaceInterface
{
    EIAlertSubscriptionHolder getAlertSubscriptions( SessionInfo a_sessionInfo, ID a_eiHierNodeId, EIType a_eiType ) throws WarrantyException;

    /**
     * The map is raw, so its key and value types are not checked at compile time, unlike the typed
     * maps the other-user save methods take.
     */
    void saveAlertSubscriptions( SessionInfo a_sessionInfo, Map a_map ) throws WarrantyException;

    EIAutomatedDataSelectionDetails getEIAutomatedDataSelectionDetails( SessionInfo a_sessionInfo, ID a_eiHierarchyNodeInternalID ) throws WarrantyException;

    EIAlertSubscriptionComponentHolder getAlertSubscriptionComponents( SessionInfo a_sessionInfo, EIAlertSubscription a_rel ) throws WarrantyException;

    /**
     * Returns a raw List, so callers must cast its elements; this signature does not fix their
     * type.
     */
    List getMySubscribedAlertsKeys( SessionInfo a_sessionInfo, EIType a_eiType, EIAlertOrganizer a_Organizer ) throws WarrantyException;

    List<EIAlertSubscriptionSummary> getAlertSubscriptionSummaries( SessionInfo a_sessionInfo ) throws WarrantyException;
    // gets all the EIAlertSubscriptions that we have

    EIAlertSubscriptionHolder getAlertSubscriptionsForAnotherUser( SessionInfo a_sessionInfo, ID a_eiHierNodeId, EIType a_eiType, UserIdentity a_userIdentity ) throws WarrantyException;
    // get all the EIAlertSubscriptions that a specified user has

    EIAlertSubscriptionHolder getAvailableAlertSubscriptions( SessionInfo a_sessionInfo, ID a_eiHierNodeId,  EIType a_eiType ) throws WarrantyException;
    // get all EIAlertSubscriptions that are available for this eiHierNodeID

    void saveAlertSubscriptionsForAnotherUser( SessionInfo a_sessionInfo, UserIdentity userIdentitity, Map<EIAlertSubscription, List<EIAlertSubscriptionComponent>> a_alertSubscriptions ) throws WarrantyException;
    // Map is EIAlertSubscription and List<EIAlertSubscriptionComponents>

    void setAlertSubscriptionsForOtherUsers( SessionInfo a_sessionInfo, Map<EIAlertSubscription, List<EIAlertSubscriptionComponent>> a_alertSubscriptions, List <UserIdentity> a_userIdentitities ) throws WarrantyException;
    // sets the passed in set of EIAlertSubscription for the list of UserIdentity

}
