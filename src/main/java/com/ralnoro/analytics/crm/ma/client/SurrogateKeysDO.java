/*
 * A lockable object holding two raw maps, treatment surrogate keys and user-defined statuses,
 * whose type, id and name are fixed by the constructor, so every instance has the same identity.
 * Getters return the stored map itself, so a caller's changes appear in the object.
 */
package com.ralnoro.analytics.crm.ma.client;

import com.ralnoro.analytics.crm.client.LockableDO;

import java.util.HashMap;
import java.util.Map;

public class SurrogateKeysDO extends LockableDO 
{
    private static final long serialVersionUID = 1L;

    private Map _treatmentSKMap = null;
    
    private Map _userDefStatusMap = null;
    
    /**
     * Both maps start empty, so getters return non-null until a setter stores null.
     */
    public SurrogateKeysDO()
    {
        _treatmentSKMap = new HashMap();       
        
        _userDefStatusMap = new HashMap();
        
        setObjectType("surrogateKey");
        
        setId("Marketing Automation Surrogate Keys");
        
        setName("Marketing Automation Surrogate Keys");
    }
    
    public Map getTreatmentSKMap()
    {
        return _treatmentSKMap;
    }

    public void setTreatmentSKMap(Map treatmentSKMap)
    {
        this._treatmentSKMap = treatmentSKMap;
    }
    
    public Map getUserDefStatusMap()
    {
        return _userDefStatusMap;
    }

    public void setUserDefStatusMap(Map userDefStatusMap)
    {
        this._userDefStatusMap = userDefStatusMap;
    }
}
