package com.ralnoro.analytics.mfg.warranty.core.persistence.sql.security;

import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueueClientUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide cache of user display names and the multiple-currency settings from the System
 * Value table.
 */
public class SystemValueInMemoryCache
{
    private static SystemValueInMemoryCache _instance = null;
    
    private static final String YES_FLAG = "Y";
    
    private SystemValueInMemoryCache()
    {
    }
    
    /**
     * The instance is created on the first call and the same one is returned after that.
     */
    public static synchronized SystemValueInMemoryCache instance()
    {
        if (_instance == null)
            _instance = new SystemValueInMemoryCache ();
        return _instance;
    }
    
    /**
     * Maps a user name to its display name. It is guarded by the synchronized accessors below.
     */
    private Map _nameKeyToDisplayNameMapper = new HashMap();

    /**
     * The multiple currency support setting that is loaded System Value table . It determines if multiple currency
     * support is on/off.
     */        
    private String _multipleCurrencySupportOn = null;

    /**
     * Reference base currency code that is loaded System Value table.
     * The reference currency is the currency that all corresponding amounts
     * in different currencies will be converted to according to the exchange rate.
     */
    private String _referenceBaseCurrencyCode = null;
    
    /**
     * An empty display name is stored as the user name itself, so lookups return something to
     * show.
     */
    public synchronized void insertUserNameDisplayNamePair(String userName, String userDisplayName)
    {
        if (QueueClientUtil.isEmpty(userDisplayName))
        {
            userDisplayName = userName;
        }
        _nameKeyToDisplayNameMapper.put(userName, userDisplayName);
    }

    /**
     * An unknown user, or one with an empty display name, gets the user name back. A null user
     * name gives null.
     */
    public synchronized String getDisplayNameForUserName(String userName)
    {
        String displayName = (String)_nameKeyToDisplayNameMapper.get(userName);
        if (QueueClientUtil.isEmpty(displayName))
            displayName = userName;
        return displayName;
    }


    /**
     * The ids of the variables accessible to a user, by user unique name (filled by the start-up's
     * CacheAccessibleVariableIdsCommand, which no part holds).
     */
    private Map _accessibleVariableIds = new HashMap();

    /** Drops the user's cached accessible variables (the user's application is closed) */
    public synchronized void removeAccessibleVariablesFor(String userUniqueName)
    {
        _accessibleVariableIds.remove(userUniqueName);
    }

    /**
     * Set the multiple currency support flag setting as loaded System Value table
     * 
     * @param flag a string that determines if multiple currency support is on or off
     * 
     */    
    public void setMultipleCurrencySupportFlag(String flag)
    {
        this._multipleCurrencySupportOn = flag;
    }
    
    /**
     * Get the multiple currency support setting.
     * 
     * @return String
     */    
    public String getMultipleCurrencySupportFlag()
    {
        return this._multipleCurrencySupportOn;
    }

    /**
     * Set the reference base currency code as loaded from the System Value table.
     * @param code Base reference currency code
     */
    public void setMultipleReferenceBaseCurrencyCode(String code)
    {
        this._referenceBaseCurrencyCode = code;
    }
    
    /**
     * Get the reference base currency code.
     * @return String
     */
    public String getMultipleReferenceBaseCurrencyCode()
    {
        return this._referenceBaseCurrencyCode;
    }
    
    /**
     * Check whether multiple currency support is enabled
     * @return true if multiple currency support is enabled, else false.
     */
    public boolean isMCSEnabled() {
        
        boolean isMCSEnabled = false;                           
        
        String mcsFlag = this.getMultipleCurrencySupportFlag();
        if (mcsFlag != null && mcsFlag.equalsIgnoreCase(YES_FLAG))
        {
            isMCSEnabled = true;            
        }

        return isMCSEnabled;
    }                
    
}
