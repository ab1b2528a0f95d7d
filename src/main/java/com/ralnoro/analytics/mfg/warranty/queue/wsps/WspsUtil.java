/*
 * Connects a task to a user's workspace server. It narrows the CORBA object behind the user's
 * connection to IWorkspace and then submits a locale option to it. Every failure reaches the
 * caller as QueuingException.
 */
package com.ralnoro.analytics.mfg.warranty.queue.wsps;

import com.ralnoro.analytics.mfg.warranty.queue.UserRuntimeResources;
import com.ralnoro.analytics.mfg.queue.task.TaskInterface;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueuingException;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SAS.IWorkspaceHelper;

public  class WspsUtil
{
    public static IWorkspace getAndInitializeIWorkspaceConnection(UserRuntimeResources userServerResources, String userLocaleStr, TaskInterface task) throws QueuingException
    {
        IWorkspace workspace = null;
        try
        {
            if (userServerResources == null)
            {
                // This IllegalArgumentException is caught just below and wrapped, so callers only
                // ever see QueuingException.
                throw new IllegalArgumentException("createRunnable() did not receive user server resources, for task: " + task.getClass().getName());
            }    
            org.omg.CORBA.Object obj = userServerResources.getConnectionIfc().getObject();
            workspace = IWorkspaceHelper.narrow(obj);
            initializeIWorkspaceConnection(workspace, userLocaleStr);
            return workspace;
        }
        catch(Exception e)
        {
            // This also catches the QueuingException from initializeIWorkspaceConnection and wraps
            // it again.
            throw new QueuingException("Failed to create a workspace runnable", e);
        }
        
    }
    
    public static void initializeIWorkspaceConnection(IWorkspace workspace, String userLocaleStr) throws QueuingException
    {
    	// The locale is inserted as given, so "en_US" submits "options locale=en_US;".
    	try
    	{
            // set the user's locale on the workspace server session
            workspace.LanguageService().Submit("options locale=" + userLocaleStr + ";");
    	}
    	catch(Exception e)
    	{
    		throw new QueuingException("Failed to initialize a workspace runnable", e);
    	}
    }
    
}
