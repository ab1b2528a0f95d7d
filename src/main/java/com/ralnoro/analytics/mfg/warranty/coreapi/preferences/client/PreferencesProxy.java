package com.ralnoro.analytics.mfg.warranty.coreapi.preferences.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.Proxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;

import java.util.prefs.Preferences;

/**
 * PreferencesProxy class
 */
public final class PreferencesProxy extends Proxy
{
    /** stores preference for a UserIdentity **/
    private Preferences userPreferences;

    /**
     * Built once in the constructor and reused to create the user node.
     */
    private SASPreferencesFactory factory;

    /**
     * This constructor instantiates the Proxy object
     * @param sessionInfo
     * @throws WarrantyException 
     */
    public PreferencesProxy(
        final SessionInfo sessionInfo, final RemotePreferenceStoreInterface remote)
    throws WarrantyException
    {
        super(sessionInfo, remote);

        // This must follow super: swaDelegate reads the delegate that the Proxy constructor
        // stores.
        factory = new SASPreferencesFactory(
                sessionInfo, swaDelegate());
    }

    /**
     * If userPreferences is not found, create one.
     * This preference is persistent for the SessionInfo
     * @throws WarrantyException
     */
    public Preferences getUserPreferencesRoot(
        final SessionInfo sessionInfo)
    throws WarrantyException
    {
        // Built lazily, and built again whenever the cached node no longer exists in storage.
        if (userPreferences == null)
        {
            createUserPreferencesRoot(sessionInfo);
        }
        else if (!isNodeExists()) 
        {
        	createUserPreferencesRoot(sessionInfo);
        }
        return userPreferences;
    }

    /**
     * Report whether the user node exists in persistent storage.
     * 
     * Uses Preferences.nodeExists()
     */
    private boolean isNodeExists() 
    {
    	// Any exception counts as "does not exist". This covers a null userPreferences
    	// (NullPointerException) and a removed node, where nodeExists throws
    	// IllegalStateException. Either case leads to the node being created.
    	boolean isExists = false;
    	String path;
    	try
    	{
    	   path = userPreferences.absolutePath();
    	   // For a live node this asks the store whether its own absolute path still exists.
    	   isExists = userPreferences.nodeExists(path);
    	}
    	catch (Exception e)
    	{
    	    isExists = false;
    	}
    	return isExists;
    }
    
    
    /**
     * Create a user preference based on the SessionInfo
     * @throws WarrantyException
     */
    private synchronized Preferences createUserPreferencesRoot(
        final SessionInfo sessionInfo)
    throws WarrantyException
    {
        if (!isNodeExists())
        {
        	//the node is named after the user's unique name
	            final String pathName;
	            // The name comes from the argument's session, while the factory was built with the
	            // constructor's session. The node then sits under the factory root, as in "/swa/"
	            // plus the unique name.
	            pathName = sessionInfo.getUserUniqueName();
	            userPreferences = factory.userRoot().node(pathName);
        }
        return userPreferences;
    }

    /**
     * This method creates a new factory for the session and returns its root node
     * @return Preferences root node
     */
    public Preferences newRoot(
        final SessionInfo sessionInfo)
    throws WarrantyException
    {
        // Each call builds a separate factory and root; neither the cached factory nor
        // userPreferences is changed.
        final SASPreferencesFactory factory = new SASPreferencesFactory(
                sessionInfo, swaDelegate());
        final Preferences root = factory.userRoot();
        return root;
    }

    /**
     * Nothing to close for preferences
     */
    @Override
    protected void doClose()
    {
    }

    /**
     * This method returns the delegate.
     */
    private RemotePreferenceStoreInterface swaDelegate()
    {
        return (RemotePreferenceStoreInterface)getRemoteDelegate();
    }

}
