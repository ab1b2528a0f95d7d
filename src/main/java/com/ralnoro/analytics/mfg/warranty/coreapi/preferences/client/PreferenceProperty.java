package com.ralnoro.analytics.mfg.warranty.coreapi.preferences.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.UserIdentity;

import java.io.Serializable;
import java.util.Date;

public class PreferenceProperty 
implements Serializable
{
    private static final long serialVersionUID = 1L;
    
    private ID propertyId;
    private String propertyKey;
    private String propertyValue;
    private ID preferenceNodeId;
    /**
     * Starts as ACTION_NONE. The constructor does not call setAction, so a new property has no
     * pending action.
     */
    private int action = RemotePreferenceStoreInterface.ACTION_NONE;

    private Date created;
    private UserIdentity createdBy;
    private Date updated;
    private UserIdentity updatedBy;    
    
    /**
     * Constructs new PreferenceProperty.
     */
    public PreferenceProperty(ID preferenceNodeId, String propertyName, String propertyValue)
    {
        // The constructor goes through the setters, so any override of them also applies during
        // construction.
        setPreferenceNodeId(preferenceNodeId);
        setPropertyKey(propertyName);
        setPropertyValue(propertyValue);
        
    }
    
    /**
     * Sets propertyId.
     */ 
    public void setPropertyId(ID propertyId)
    {
        this.propertyId = propertyId;
    }
    
    /**
     * Returns propertyId.
     */
    public ID getPropertyId()
    {
        return propertyId;
    }
    
    /**
     * Sets propertyKey.
     */
    public void setPropertyKey(String key)
    {
        this.propertyKey = key;
    }
    
    /**
     * Returns propertyKey.
     */
    public String getPropertyKey()
    {
        return propertyKey;
    }
    
    /**
     * Sets propertyValue.
     */
    public void setPropertyValue(String propertyValue)
    {
        this.propertyValue = propertyValue;
    }

    /**
     * Returns propertyValue.
     */
    public String getPropertyValue()
    {
        return propertyValue;
    }
    
    /**
     * Sets preferenceNodeId.
     */
    public void setPreferenceNodeId(ID preferenceNodeId)
    {
        this.preferenceNodeId = preferenceNodeId;
    }
    
    /**
     * Returns preferenceNodeId.
     */
    public ID getPreferenceNodeId()
    {
        return preferenceNodeId;
    }
    
    /**
     * Returns action.
     */
    public int getAction()
    {
        return action;
    }
    
    /**
     * Sets action.
     */
    public void setAction(int action)
    {
        // Merges the new action with the pending one so that only one net action stays queued.
        // CREATE then UPDATE stays CREATE, and CREATE then DELETE becomes NONE. DELETE then CREATE
        // gives UPDATE, and every other pair takes the new action.
        int existingAction = getAction();
        if(existingAction == RemotePreferenceStoreInterface.ACTION_CREATE)
        {
            if(action == RemotePreferenceStoreInterface.ACTION_UPDATE) 
            {
                //an update of a not yet created entry stays a create
                this.action = existingAction;
            }
            else if (action == RemotePreferenceStoreInterface.ACTION_DELETE)
            {
                // A create that was never stored and is then deleted cancels out, leaving nothing
                // to send.
                this.action = RemotePreferenceStoreInterface.ACTION_NONE;
            }
            else
            {
                this.action = action;
            }
        }
        else if (existingAction == RemotePreferenceStoreInterface.ACTION_DELETE)
        {
            //a create requested for a deleted entry becomes an update
            if(action == RemotePreferenceStoreInterface.ACTION_CREATE)
            {
                // The entry is still in storage, so it is updated rather than created again.
                this.action = RemotePreferenceStoreInterface.ACTION_UPDATE;
            }
            else
            {
                this.action = action;
            }
        }
        else
        {
            this.action = action;
        }
    }
    
    /**
     * Sets created date.
     */
    public void setCreatedDate(Date created)
    {
        this.created = created;
    }
    
    /**
     * Returns created date.
     */
    public Date getCreatedDate()
    {
        return created;
    }
    
    /**
     * Sets created by.
     */
    public void setCreatedBy(UserIdentity createdBy)
    {
        this.createdBy = createdBy;
    }
    
    /**
     * Returns created by.
     */
    public UserIdentity getCreatedBy()
    {
        return createdBy;
    }
    
    /**
     * Sets updated date.
     */
    public void setUpdatedDate(Date updated)
    {
        this.updated = updated;
    }
    
    /**
     * Returns updated date.
     */
    public Date getUpdatedDate()
    {
        return updated;
    }

    /**
     * Sets updated by.
     */
    public void setUpdatedBy(UserIdentity updatedBy)
    {
        this.updatedBy = updatedBy;
    }
    
    /**
     * Returns updated by.
     */
    public UserIdentity getUpdatedBy()
    {
        return updatedBy;
    }
}
