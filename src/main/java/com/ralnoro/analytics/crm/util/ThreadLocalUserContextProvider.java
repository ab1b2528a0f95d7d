package com.ralnoro.analytics.crm.util;

import com.ralnoro.ci.services.common.UserContextProviderInterface;
import com.ralnoro.ci.services.common.UserFactory;
import com.ralnoro.services.user.UserContextInterface;

/**
 * All instances share one static ThreadLocal, so the user belongs to the calling thread, not to
 * the provider object.
 */
public class ThreadLocalUserContextProvider implements UserContextProviderInterface
{
    
    /**
     * Records the user context in the calling thread, so each thread
     * can have and change its own user context.
     */
    private static final ThreadLocal<UserContextInterface> localContext = new ThreadLocal<UserContextInterface>();

    /**
     * Passing null clears the user for this thread. A reused thread keeps its user until it is set
     * again.
     */
    public static void setUserContext(UserContextInterface user)
    //************************
    {
	    localContext.set(user);
    }

    /**
     * @return true if the calling thread has a user context
     */
    public static boolean containsUser()
    //**********************************
    {
    	return (null != localContext.get());
    }

    /**
     * Returns the user context of the calling thread.
     * 
     * @return the user context, or null if none is set
     */
    public UserContextInterface getUser()
    //***********************************
    {
    	return localContext.get();
    }
    
    /**
     * Registers this provider as the alternate user context provider.
     */
    public static void initCIServices()
    //*********************************
    {
    	// Replaces whichever provider was registered before.
    	UserFactory.alternateUserContextProvider = new ThreadLocalUserContextProvider();
    }
    
}
