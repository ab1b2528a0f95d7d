/*
 * Remote contract for keeping the preference tree: every call takes the session, and nodes are
 * created under a parent, listed as children, saved, or fetched by absolute path.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.preferences.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;

import java.util.List;

/**
 * An interface to the RemotePreferenceStore EJB
 */
public interface RemotePreferenceStoreInterface
{
    /**
     * Pending-change codes held in the action fields of PreferenceNode and PreferenceProperty,
     * where new objects start at ACTION_NONE.
     */
    public static final int ACTION_NONE   = 0;
    public static final int ACTION_CREATE = 1;
    public static final int ACTION_UPDATE = 2;
    public static final int ACTION_DELETE = 3;
    
    
    public PreferenceNode createUserNode(SessionInfo sessionInfo, PreferenceNode parentPreferenceNode, String nodeName, String nodePath) throws WarrantyException;

    public List getChildren(SessionInfo sessionInfo, PreferenceNode parentPreferenceNode)throws WarrantyException;
    
    public PreferenceNode saveNode(SessionInfo sessionInfo, PreferenceNode preferenceNode, PreferenceNode currentNode)throws WarrantyException;

    public PreferenceNode fetchNode(SessionInfo sessionInfo, String absoluteNodePath) throws WarrantyException;

}
