/*
 * Connects a task to its Logical Workspace Server and prepares the session.
 * getAndInitializeIWorkspaceConnection narrows the CORBA object of the user's connection to
 * IWorkspace. It then picks a locale with getLocaleForSASCodeRun and submits a SAS options
 * statement that sets it.
 */
package com.ralnoro.analytics.mfg.queue.wsps;

import com.ralnoro.analytics.mfg.queue.jobmgmt.UserRuntimeResources;
import com.ralnoro.analytics.mfg.queue.task.TaskInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SAS.IWorkspaceHelper;

import java.util.Locale;

/**
 * Util for code for connecting to and setting up Logical Workspace Server.
 *
 */
public class WspsUtil {

  // get the workspace and set its locale
  public static IWorkspace getAndInitializeIWorkspaceConnection(UserRuntimeResources userServerResources, TaskInterface task) throws QueuingException {

    IWorkspace workspace = null;
    try{
      // Missing resources are reported as IllegalArgumentException, which, like any failure in
      // this block, reaches the caller wrapped in QueuingException.
      if (null != userServerResources ) {

        org.omg.CORBA.Object obj = userServerResources.getConnectionIfc().getObject();
        workspace = IWorkspaceHelper.narrow(obj);
        String localeStr = getLocaleForSASCodeRun(task);
        initializeIWorkspaceConnection(workspace, localeStr);
      } else {
        throw new IllegalArgumentException(
            "createRunnable() did not receive user server resources, for task: " + task.getClass().getName());
      }
      return workspace;
    }catch(Exception e){
      throw new QueuingException("Failed to create a workspace runnable",e);
    }
  }
  
  // utils
  public static String getLocaleForSASCodeRun(TaskInterface task){
    String connectionLocaleStr = null;
    String jobLocaleStr = task.getOwningJob().getJobLocale();
    String userLocaleStr = task.getOwningJob().getUserLocale().toString();
    
    // Precedence is job locale, then user locale, then the JVM default: with an empty job locale
    // and a user locale of fr_FR, the result is "fr_FR".
    if(!QueueClientUtil.isEmpty(jobLocaleStr))
      connectionLocaleStr = jobLocaleStr;

    if(connectionLocaleStr == null){
      if(!QueueClientUtil.isEmpty(userLocaleStr)){
        connectionLocaleStr = userLocaleStr;
      }
    }
    
    if(connectionLocaleStr==null){
      // Reached only when both the job and the user locale strings are empty.
      connectionLocaleStr = Locale.getDefault().toString();
    }
    
    return connectionLocaleStr;
  }

  private static void initializeIWorkspaceConnection(IWorkspace workspace, String userLocaleStr) throws QueuingException{
    try {
      StringBuffer sb = new StringBuffer();
      sb.append("options locale=");
      sb.append(userLocaleStr);
      sb.append(";");
      
      // For "fr_FR" this is "options locale=fr_FR;", submitted as one statement through the
      // workspace's language service.
      String localOptionSetStr = sb.toString();
      
      workspace.LanguageService().Submit(localOptionSetStr);      
    } catch(Exception e){
      throw new QueuingException("Failed to initialize a workspace runnable",e);
    }
  }

}
