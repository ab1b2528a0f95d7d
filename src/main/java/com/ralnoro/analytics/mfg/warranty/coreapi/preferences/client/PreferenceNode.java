/*
 * Serializable holder for one node of the preference tree as exchanged with the remote store: its
 * id and parent id, name and path, its property list, a pending action code, and who created or
 * updated it and when. Each setter stores its argument as given, with no checks, so null and
 * duplicate values pass straight through.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.preferences.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.UserIdentity;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class PreferenceNode
implements Serializable
{
    private static final long serialVersionUID = 1L;

    private ID nodeId;
    private ID parentNodeId;
    private String nodeName;
    private String nodePath;
    private List preferenceProperties;
    /**
     * Starts at ACTION_NONE, so a new node carries no pending change until setAction is called.
     */
    private int action = RemotePreferenceStoreInterface.ACTION_NONE;
    
    private Date created;
    private UserIdentity createdBy;
    private Date updated;
    private UserIdentity updatedBy;    
    
    public PreferenceNode()
    {   
    }
    
    public void setNodeId(ID nodeId)
    {
        this.nodeId = nodeId;
    }
    
    public ID getNodeId()
    {
        return nodeId;
    }
    
    public void setParentNodeId(ID parentNodeId)
    {
        this.parentNodeId = parentNodeId;
    }
    
    public ID getParentNodeId()
    {
        return parentNodeId;
    }
    
    public void setNodeName(String nodeName)
    {
        this.nodeName = nodeName;
    }
    
    public String getNodeName()
    {
        return nodeName;
    }
    
    public void setNodePath(String nodePath)
    {
        this.nodePath = nodePath;
    }
    
    public String getNodePath()
    {
        return nodePath;
    }
    
    /**
     * The list is kept by reference, so later changes to the caller's list show through
     * getPreferenceProperties.
     */
    public void setPreferenceProperties(List preferenceProperties)
    {
        this.preferenceProperties = preferenceProperties;
    }
    
    public List getPreferenceProperties()
    {
        return preferenceProperties;
    }
    
    /**
     * Unlike PreferenceProperty.setAction, the code is stored directly with no merging against the
     * pending action, so each call simply replaces the one before.
     */
    public void setAction(int action)
    {
        this.action = action;
    }
    
    public int getAction()
    {
        return action;
    }
    
    public void setCreatedDate(Date created)
    {
        this.created = created;
    }
    
    public Date getCreatedDate()
    {
        return created;
    }
    
    public void setCreatedBy(UserIdentity createdBy)
    {
        this.createdBy = createdBy;
    }
    
    public UserIdentity getCreatedBy()
    {
        return createdBy;
    }
    
    public void setUpdatedDate(Date updated)
    {
        this.updated = updated;
    }
    
    public Date getUpdatedDate()
    {
        return updated;
    }

    public void setUpdatedBy(UserIdentity updatedBy)
    {
        this.updatedBy = updatedBy;
    }
    
    public UserIdentity getUpdatedBy()
    {
        return updatedBy;
    }
    
    @Override
    public String toString()
    {
        // Only the ids, name and path appear; properties, action and audit fields are left out.
        return "nodeId ["+nodeId+"] parent nodeId["+parentNodeId+"] nodename ["+nodeName+"] nodepath ["+nodePath+"]";
    }
    
}
