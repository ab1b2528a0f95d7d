package com.ralnoro.analytics.mfg.warranty.app;

import com.ralnoro.solutions.rcp.commons.core.SolutionsCommonsCore;
import com.ralnoro.solutions.rcp.commons.core.logon.ILogonRegistry;
import com.ralnoro.solutions.rcp.commons.ui.IDoubleClickCommandProvider;

import java.io.IOException;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IPlatformRunnable;
import org.eclipse.swt.graphics.DeviceData;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/**
 * This class controls all aspects of the application's execution
 */
public class Application 
  implements IPlatformRunnable, IDoubleClickCommandProvider  {

  // The plug-in ID
  public static final String PLUGIN_ID = "sas.analytics.mfg.warranty.app";

  // System property to enable/disable single instances of the app from running.
  // values are "true" or "false"
  private static final String SINGLE_INSTANCE_PROPERTY =
    PLUGIN_ID + ".client.singleInstance";
  
  // The default port on which the client listens for requests from the stub app
  private static final String DEFAULT_CLIENT_PORT = "7500";
  
  // System property to override the port where the client is listening
  // "7500 is the default if not set by the user"
  private static final String CLIENT_PORT_PROPERTY = 
    PLUGIN_ID + ".client.port";
  
  // Retrieves the string value for the port for client/stub communication
  private static final String CLIENT_PORT =
    System.getProperty(CLIENT_PORT_PROPERTY, DEFAULT_CLIENT_PORT);
  
  // The success response to be sent back to the requestor
  private static final String SUCCESS_RESPONSE = "success";
  
  // The logger for this class
  private Logger logger = Logger.getLogger(Application.class);
    
  @Override
  public Object run(Object args) throws Exception {
    
    Object result = IPlatformRunnable.EXIT_OK;

    // Determine if instances are allowed to run more than once
    String singleInstance = 
      System.getProperty(SINGLE_INSTANCE_PROPERTY, "true");
    boolean isSingleton = getBoolean(singleInstance);

    if (isSingleton) {
      result = handleSingletonLaunch(args, result);
    } else {
      // Just run the new instance without further checks
      result = runApp(args);
    }
    
    return result;
  }

  private Object handleSingletonLaunch(Object args, Object result)
    throws IOException {
    SingletonAppRequestDispatcher singletonAppRequestDispatcher =
      new SingletonAppRequestDispatcher();
    
    // If another instance already answers, this process opens no workbench; the result comes from
    // the dispatcher.
    boolean isAnotherOneRunning =
      singletonAppRequestDispatcher.isAnotherInstanceAlreadyRunning();

    if (isAnotherOneRunning) {
      result = singletonAppRequestDispatcher.runSingleInstanceApp();
    } else {
      SingletonAppRequestHandler singletonAppRequestHandler =
        new SingletonAppRequestHandler();
      // The handler is passed on so it can be added as a workbench event listener before the
      // workbench starts.
      result = runApp(args, singletonAppRequestHandler);
    }
    
    return result;
  }
  
  /**
   * Only the exact string "false" returns false; any other value, including "False", keeps
   * single-instance mode on.
   */
  private boolean getBoolean(String value) {
    boolean result=true;
    try {
      if (value.compareTo("false")==0)
        result = false;
    } catch ( Exception e) { }
    return result;
  }
  public static int getPort() {
    int port = new Integer(DEFAULT_CLIENT_PORT);
    try {
      // If the port property is not a valid integer, the default of 7500 is kept.
      port = new Integer (CLIENT_PORT);
    } catch ( Exception e) {
    }
    return port;
  }

  private Object runApp(Object args) {
    return runApp(args, null);
  }

  private Object runApp(Object args, SingletonAppRequestHandler handler) {
    
    Display display;
    
    int returnCode;
    
    // Setting the system property swa.sleak to true turns on SWT resource tracking for this run.
    if (Boolean.getBoolean("swa.sleak"))
    {
      DeviceData data = new DeviceData();
      // Tracking must be set in DeviceData before the Display is built, or allocations made before
      // that are not recorded.
      data.tracking = true;
      display = new Display(data);

      Sleak s = new Sleak();
      s.open();
    }
    else
    {
      display = PlatformUI.createDisplay();
      
    }
    
    try {
      ApplicationWorkbenchAdvisor advisor =
        new ApplicationWorkbenchAdvisor();
      
      if (handler != null) {
        advisor.addWorkbenchEventListener(handler);
      }
      
      returnCode = PlatformUI.createAndRunWorkbench(display, advisor);
      
      // A restart request from the workbench is passed back to the platform; any other return code
      // ends normally.
      if (returnCode == PlatformUI.RETURN_RESTART) {
        return IPlatformRunnable.EXIT_RESTART;
      } else {
        return IPlatformRunnable.EXIT_OK;
      }
    } finally {
      // Runs even when the workbench throws, so logon resources and the display are always
      // released.
      ILogonRegistry logonRegistry = SolutionsCommonsCore.getDefault().getLogonRegistry();
      if(logonRegistry != null){
        logonRegistry.dispose();
      }
      display.dispose();
    }
  }

  @Override
  public String getDoubleClickCommand()
  {
    return null;
  }
  
  /**
   * Each of these getters returns null when its property is unset, and the trimmed value
   * otherwise, so a blank value becomes "".
   */
  public static String getReportId() {
  	
  	String reportId = System.getProperty("wrtyanl.selected.publicReports.id", null);
  	if (reportId != null) {
  		reportId = reportId.trim();
  	}
  	
  	return reportId;
  }
  
  public static String getEICategory() {
  	String eiCategoryId = System.getProperty("wrtyanl.selected.ei.category.id", null);
  	if (eiCategoryId != null) {
  		eiCategoryId = eiCategoryId.trim();
  	}
  	
  	return eiCategoryId; 
  }
  
  public static String getAlertId() {
  	String alertKeyId = System.getProperty("wrtyanl.selected.ei.alert.id", null);
  	if (alertKeyId != null) {
  		alertKeyId = alertKeyId.trim();
  	}
  	
  	return alertKeyId;
  }
  
  public static String getSuccessResponse() {
  	return SUCCESS_RESPONSE;
  }
  
  public static String getRunGroup() {
  	String runGroupId = System.getProperty("wrtyanl.selected.ei.runGroup.id", null);
  	if (runGroupId != null) {
  		runGroupId = runGroupId.trim();
  	}
  	
  	return runGroupId;
  }
}
