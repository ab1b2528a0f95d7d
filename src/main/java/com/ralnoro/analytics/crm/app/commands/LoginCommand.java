/*
 * Signs the user in, automatically from system properties or through a login dialog, then readies
 * the application for that user. executeThreaded picks the route, login authenticates and passes
 * the user to postLogin, which stores it on the app and runs the follow-up commands. A recoverable
 * failure is shown and a new LoginCommand is executed with the same user id, so retries nest.
 * postExecute reads the stored user and _loggedIn to fill the status bar and start keep-alive.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppLog;
import com.ralnoro.analytics.crm.app.LoginDialog;
import com.ralnoro.analytics.crm.app.MAApp;
import com.ralnoro.analytics.crm.app.MainFrame;
import com.ralnoro.analytics.crm.app.error.ErrorHandlerFactory;
import com.ralnoro.analytics.crm.app.event.EventManager;
import com.ralnoro.analytics.crm.app.usermsg.UserMessageHandler;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.ma.client.CIVersionDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.security.client.CIAuthenticationService;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.client.SecurityManagerFactory;
import com.ralnoro.analytics.crm.security.client.SecurityManagerInterface;
import com.ralnoro.analytics.crm.spring.client.SASEnvironmentFactory;
import com.ralnoro.framework.environment.Environment;
import com.ralnoro.framework.environment.EnvironmentManager;
import com.ralnoro.solutions.app.visuals.util.StatusBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class LoginCommand extends ThreadedCommand {
  /*
   * Start Property handling for auto-login.
   */
  private static final String SP_USERID = "maUser";

  private static final String SP_PASSWORD = "maPassword";

  private static final String SP_PFS_SESSION_ID = "maPFSSessionID";

  private static final String SP_AUTH_DOMAIN = "maAuthDomain";

  private static final String SP_SAS_ENVIRONMENT = "env.definition.location";

  private static final String SP_ENV_NAME = "maEnvName";

  private static final String SP_KEEP_ALIVE_INTERVAL = "maKeepAliveIntervalInSeconds";


  /**
   * Static, so auto-login from system properties is tried at most once across all LoginCommand
   * instances; a command created to retry after a failed auto-login sees it set and shows the
   * dialog instead of reusing the same credentials.
   */
  private static boolean _autoLoginAttempted = false;

  /**
   * Set once this command's own login has succeeded, so only that command starts keep-alive.
   */
  private boolean _loggedIn = false;

  protected void executeThreaded(Object args) throws Exception {

    LoginDialog dialog = new LoginDialog(getFrame(), getSASEnvironmentList());
    // A String argument is the user id from a failed attempt, passed on so the dialog opens with
    // it filled in.
    if (args instanceof String) {
      dialog.setUserId((String) args);
    }
    String userId = System.getProperty(SP_USERID);
    String password = System.getProperty(SP_PASSWORD);
    String pfsSessionID = System.getProperty(SP_PFS_SESSION_ID);
    String authDomain = System.getProperty(SP_AUTH_DOMAIN);
    String envName = System.getProperty(SP_ENV_NAME);
    // User id plus password win; the session ID route is taken only when either is empty, and it
    // needs just the property to be present, so an empty session ID still triggers it.
    if (!_autoLoginAttempted && !AppUtil.isEmpty(userId) && !AppUtil.isEmpty(password)) {
      AppLog.logDebug("performing auto-login using userid/pw.");
      _autoLoginAttempted = true;
      login(userId, password, envName);
    }
    else if (!_autoLoginAttempted && pfsSessionID != null) {
      AppLog.logDebug("performing auto-login using session ID.");
      _autoLoginAttempted = true;
      loginWithPFSSessionID(pfsSessionID, authDomain);
    }
    else {
      // A false result means the dialog was cancelled, and the whole application exits.
      if (showDialog(dialog)) {
        login(dialog.getUserId(), dialog.getPassword(), dialog.getEnvName());
      }
      else {
        // click CANCEL, exit the application
        ((MainFrame) getApp().getAppHost()).exit(false);
      }
    }
  }

  /**
   * Builds the environment choices for the dialog, and the list is empty unless
   * env.definition.location is set. Keys are sorted, and when maEnvName is set the list keeps only
   * that key if it exists. For example, keys Prod and Dev give [Dev, Prod], maEnvName=Dev gives
   * [Dev], and maEnvName=QA gives an empty list. Any failure while reading environments propagates
   * as InfrastructureException.
   */
  private List<String> getSASEnvironmentList() throws InfrastructureException {
    String sasEnvironment = System.getProperty(SP_SAS_ENVIRONMENT);
    String envName = System.getProperty(SP_ENV_NAME);
    ArrayList<String> retList = new ArrayList<String>();
    if(null != sasEnvironment && sasEnvironment.length() > 0){
      try{
        EnvironmentManager em = new EnvironmentManager();
        Map<String, Environment> map = em.getEnvironments();
  
        if(map.size() > 0){
          // sort the keys otherwise they may be out of sequence
          Object[] keys = map.keySet().toArray();
          Arrays.sort(keys);
          if(null != envName && envName.length() > 0){
            for(int i=0; i < keys.length; i++){
              String key = (String)keys[i];
              if(key.equals(envName)){
                retList.add(key);
              }
            }
          }else{
            for(int i=0; i < keys.length; i++){
              String key = (String)keys[i];
              retList.add(key);
            }
          }
        }
      }catch(Exception e){
        throw new InfrastructureException("Unable to locate the specified SAS Environment file. Unable to login.", e);
      }
    }
    return retList;
  }

  protected void postExecute(Object args) throws Exception {
    // update the status bar with the user's name.
    MAUser user = getMAApp().getMAUser();
    if (user != null) {
      StatusBar statusBar = (StatusBar) getApp().getAppView().getStatusBar();
      statusBar.setUserName(user.getUserName() + "   ");
      if (!AppUtil.isEmpty(user.getUserId())) {
        statusBar.setUserID(user.getUserId());
      }
      initActions(user);
    }

    // update the status bar with environment name
    String sasEnvOption = System.getProperty(SP_SAS_ENVIRONMENT);
    // The environment label comes from the maSASEnvironmentName host property, which login sets
    // only for a non-null environment name.
    if(null != sasEnvOption && sasEnvOption.length() > 0){
      String envName = getMAApp().getHostProps().getProperty("maSASEnvironmentName");
      if(null != envName && envName.length() > 0){
        StatusBar statusBar = (StatusBar) getApp().getAppView().getStatusBar();
        statusBar.addCustomLabel(AppHelper.getIcon("GIF_16/ActiveConnection.gif"), envName + "   ");
      }
    }

    // initiate keepAlive functionality
    String keepAliveInterval = System.getProperty(SP_KEEP_ALIVE_INTERVAL);
    // Keep-alive starts only when this instance logged in and maKeepAliveIntervalInSeconds is
    // non-empty; the raw string is handed to KeepCoreAliveCommand as is.
    if(_loggedIn && null != keepAliveInterval && keepAliveInterval.length() > 0){
      KeepCoreAliveCommand cmd = new KeepCoreAliveCommand();
      cmd.execute(keepAliveInterval);
    }
  }

  /**
   * The environment name is applied to SASEnvironmentFactory even when null. Exceptions from
   * postLogin are caught too, so a UserException raised during setup also leads to a retry, and
   * _loggedIn is set only after postLogin returns normally.
   */
  private void login(String userId, String password, String envName) throws Exception {
    AppLog.logInfo("attempting login.");

    try {
      // set the envName argument on the SASEnvironmentFactory
      SASEnvironmentFactory.setEnvironmentName(envName);
      if(null != envName){
        MAApp.getInstance().getHostProps().setProperty("maSASEnvironmentName", envName);
      }
      MAUser user = CIAuthenticationService.login(userId, password, 1);
      postLogin(user);
      _loggedIn = true;
    }
    catch (Exception e1) {
      // if the error is any of these types, display and allow the user to try again.
      if (ErrorHandlerFactory.isConnectError(e1) || e1 instanceof UserException
          || e1 instanceof com.ralnoro.analytics.crm.error.client.SecurityException) {
        // Connect, user and security errors are displayed and then fall through to the retry
        // below. Any other error ends the login by propagating, wrapped in InfrastructureException
        // unless it already is one.
        ErrorHandlerFactory.getInstance().handleException(e1);
      }
      else {
        AppLog.logInfo("error during login. terminating application.");
        // wrap the original exception, unless it is already an infrastructure exception
        if (e1 instanceof InfrastructureException) {
          throw e1;
        }
        throw new InfrastructureException(e1);
      }

      // re-execute the login command.
      AppLog.logInfo("login failed. re-executing login command so user can try again.");
      LoginCommand cmd = new LoginCommand();
      cmd.execute(userId);
    }
  }


  /**
   * Resolves the session ID to a user through the security manager, then logs in with that user's
   * id and password via login, which retries recoverable errors itself. Whatever escapes,
   * including a failed session lookup, is wrapped once as InfrastructureException.
   */
  private void loginWithPFSSessionID(String pfsSessionID, String authDomain) throws Exception {
    AppLog.logInfo("attempting login.");
    SecurityManagerInterface secMgr = SecurityManagerFactory.getInstance().getSecurityManager();

    // login with sessionID is treated like login() above.
    try {
      MAUser origUser = secMgr.login(new SID(pfsSessionID));
      String envName = System.getProperty(SP_ENV_NAME);
      login(origUser.getUserId(), origUser.getPassword(), envName);
      return;
    }
    catch (Exception e) {
      AppLog.logInfo("error during login. terminating application.");

      // if it's already an infrastructure exception, then don't wrap again.
      if (e instanceof InfrastructureException) {
        throw e;
      }
      throw new InfrastructureException(e);
    }
  }


  /**
   * The user is stored on the app first because the commands that follow read it from there.
   */
  private void postLogin(MAUser user) throws Exception {
    // set the user property on the app so its available to everyone
    getMAApp().setMAUser(user);

    AppLog.logInfo("login was successful.");

    // check the installation
    CheckInstallCommand ciCmd = new CheckInstallCommand();
    ciCmd.execute(null);

    // Set help locations
    getMAApp().configureHelp();

    // subscribe to server events
    if (getMAApp().isServerRunning()) {
      // Server-event and user-message subscriptions are skipped when the server is not running;
      // the process listener below is added either way.
      EventManager.getInstance().subscribeServerEvents(user);
      AppLog.logInfo("JMS initialization successful.");

      // subscribe to user message handler.
      EventManager.getInstance().addUserMessageListener(UserMessageHandler.getInstance());
    }

    // add process listener, so we can update process status in the tasks panel
    ProcessMonitorCommand pmCmd = new ProcessMonitorCommand();
    EventManager.getInstance().addProcessListener(pmCmd);

    // get the core version info
    try{
        MAConfigInterface maCfg = MAConfigFactory.getInstance().getBusinessInterfaceImpl(user);
        CIVersionDO version = maCfg.getVersion(getSID());
        getMAApp().setCoreVersion(version);
    }catch(Exception e){
      // A failed version lookup is only logged, so login continues without a core version.
      AppLog.logError("Unable to retrieve the core version.", e);
    }

    // select a business context, retrying until one has been switched to.
    BusinessContextCommand bcCmd = new BusinessContextCommand();
    // The business context command runs at least once and at most 99 times, stopping as soon as it
    // reports a switch. After 99 runs without a switch, login carries on anyway.
    int mx = 99;
    do{
      bcCmd.execute(Boolean.TRUE);
    }while(--mx > 0 && !bcCmd.getBCSwitched());

    // Run startup code that was not performed until the user was logged in
    StartupCommand startupCmd = new StartupCommand();
    startupCmd.execute(null);

    RefreshFileMenuCommand fmCmd = new RefreshFileMenuCommand();
    fmCmd.execute(null);
  }

  private void initActions(MAUser user) {
  }

}
