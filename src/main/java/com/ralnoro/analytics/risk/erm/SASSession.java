/*
 * Opens and caches a SAS workspace for one user. getWorkspace obtains a connection from the
 * metadata facade, narrows its object to a workspace, then submits code through the language
 * service: an init macro, and when autoexec is requested the user's credentials as macro variables
 * plus optional pre-code, the autoexec macro call and optional post-code. Each submit is followed
 * by a log flush and a Reset in a finally block. The workspace is cached only after the last
 * submit returns, and disconnect drops both cached handles so the next call reconnects and reruns
 * the setup.
 */
package com.ralnoro.analytics.risk.erm;

import com.ralnoro.analytics.risk.erm.metadata.SearchMetadataFacade;
import com.ralnoro.iom.SAS.ILanguageService;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SAS.IWorkspaceHelper;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserIdentityInterface;
import com.ralnoro.util.SasPasswordString;

import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Holds information about an existing SAS session: the user name and password used to log in, the connection, the
 * workspace, and the autoexec information (if the user wanted (or needed) one).
 */
public class SASSession {
  public static final String DIRMODE_PARAM = "dirmode";
  public static final String USERNAME_PARAM = "username";
  public static final String ENTITY_PARAM = "entity";
  static Logger log = Logger.getLogger(SASSession.class);

  private String _username;
  /**
   * Read only when a connection is first obtained; changing it afterwards has no effect until
   * disconnect.
   */
  private String _password;
  private String _systemGroup;
  private String _userMode;
  private String _loggedInUser;

  private ConnectionInterface _cx;
  private IWorkspace _sasWorkspace;
  /**
   * Log from the last setup submission, null until getWorkspace has submitted it.
   */
  private String _lastAutoexecLog = null;
  private UserContextInterface _userContext;


  public SASSession(String systemGroup, String userMode, String loggedInUser, UserContextInterface userContext) {
    _systemGroup = systemGroup;
    _userMode = userMode;
    _userContext = userContext;
    _loggedInUser = loggedInUser;
  }

  /**
   * Set the username used to obtain the workspace connection.
   * 
   * @param aUsername
   *          username
   */
  public void setUsername(String aUsername) {
    _username = aUsername;
  }

  /**
   * Set the password used to obtain the workspace connection.
   * 
   * @param aPassword
   *          password
   */
  public void setPassword(String aPassword) {
    _password = aPassword;
  }

  private ConnectionInterface getConnection() throws Exception {
    log.debug("< getConnection()");
    if (_cx != null) {
      return _cx;
    }

    // Uses the username and password set beforehand; if none were set, nulls are passed on.
    _cx = SearchMetadataFacade.getWorkspaceConnection(_userContext, _username, _password);

    log.debug("> getConnection()");
    return _cx;
  }

  public IWorkspace getWorkspace(boolean runAutoexec) throws Exception {
    log.debug("< getWorkspace()");
    log.debug("runAutoexec = " + Boolean.toString(runAutoexec));
    // Once a workspace is cached the runAutoexec flag of later calls is ignored, so whether
    // autoexec ran is fixed by the first successful call.
    if (_sasWorkspace != null) {
      log.debug("> getWorkspace()");
      return _sasWorkspace;
    }

    ConnectionInterface cx = getConnection();
    org.omg.CORBA.Object obj = cx.getObject();
    IWorkspace sasWorkspace = IWorkspaceHelper.narrow(obj);
    ILanguageService ils = null;
    ils = sasWorkspace.LanguageService();// get handle to language service used in submitting sas code.

    StringBuffer cmd = new StringBuffer();


    String initMacro;
    
    try {
      initMacro = Config.get("init.macro");
      log.debug("submitting sas code: " + initMacro);

      ils.Submit(new StringBuffer().append("%").append(initMacro).append("(version=").append(Config.get("app.version"))
              .append(");").toString());

    } finally {
      // The flush size is 100 times the configured line size, e.g. a line size of 132 allows
      // 13200. Running this in finally drains the log and resets the service even when Submit
      // throws.
      int linesize = Integer.valueOf(Config.get("iom.linesize")).intValue();
      int logsize = linesize * 100;
      String init_log = ils.FlushLog(logsize);
      ils.Reset();
      log.debug("log from submitting init_macro: " + init_log);
    }

    if (runAutoexec) {
      // Pass the user id and the encoded password to the workspace as macro variables
      Properties p = (Properties)SpringContextHolder.getBean("localJpsProperties"); 
      String domain = p.getProperty("domain"); 
      String userid = _loggedInUser;      
      UserIdentityInterface identity;
      identity = _userContext.getIdentityByDomain(domain);
      String password = identity.getCredential().toString();      
      // A credential already in encoded form is passed through unchanged; otherwise it is encoded
      // before being placed in a macro variable.
      if ((password!=null) && (!SasPasswordString.isEncoded(password))) {
	   password = SasPasswordString.encode("sas001", password);
	  }      

      String str = "%let RSK_USER=" + userid + "; %let RSK_PASSWORD=" + password + ";";

      try {
        ils.Submit(str);
      } finally {
        int linesize = Integer.valueOf(Config.get("iom.linesize")).intValue();
        int logsize = linesize * 100;
        // The log from this submit is discarded rather than written to the debug log.
        ils.FlushLog(logsize);
        ils.Reset();
      }
      String autoexecMacroName = Config.get("sas.autoexec");

      String preAuto = Config.get("criskm.workspace.pre.autoexec.sascode", false);
      
      log.debug("preAuto = " + preAuto);

      if (preAuto != null) {
        cmd.append(preAuto);
      }

      String systemIdParamStr = null;
      // With system group "G1", user mode "M", user "u" and an autoexec macro named "auto", the
      // call built below is "%auto(entity=G1,dirmode=M, username=u);run;"; without a group the
      // entity argument is left out.
      if (_systemGroup == null) {
        systemIdParamStr = "";
      } else {
        systemIdParamStr = new StringBuffer().append(ENTITY_PARAM).append("=").append(_systemGroup).append(",")
                .toString();
      }

      cmd.append(new StringBuilder().append("%").append(autoexecMacroName).append("(")
              .append(systemIdParamStr).append(DIRMODE_PARAM).append("=").append(_userMode).append(", ")
              .append(USERNAME_PARAM).append("=").append(_loggedInUser).append(");run;").toString()
              );

      String postAuto = Config.get("criskm.workspace.post.autoexec.sascode", false);
      log.debug("postAuto = " + postAuto);

      if (postAuto != null) {
        cmd.append(postAuto);
      }
    }

    // Terminate the submitted code with a closing run statement
    cmd.append("run;");

    // Without autoexec the command is just "run;", so this submit still happens and still
    // refreshes the last autoexec log.
    try {
      log.debug("submitting sas code: " + cmd.toString());
      ils.Submit(cmd.toString());
    } finally {
      int linesize = Integer.valueOf(Config.get("iom.linesize")).intValue();
      int logsize = linesize * 100;
      _lastAutoexecLog = ils.FlushLog(logsize);
      ils.Reset();
      log.debug("log from submitting autoexec:" + _lastAutoexecLog);
    }

    // Reached only if the submit did not throw; after a failure the connection stays cached but
    // the workspace is rebuilt on the next call.
    _sasWorkspace = sasWorkspace;
    log.debug("> getWorkspace()");
    return _sasWorkspace;
  }

  public ILanguageService getLanguageService() throws Exception {
    log.debug("< getLanguageService()");
    // Asks for autoexec, but a workspace already cached by getWorkspace(false) is returned as is.
    IWorkspace sasWorkspace = getWorkspace(true);
    ILanguageService langServ = sasWorkspace.LanguageService();
    log.debug("> getLanguageService()");
    return langServ;
  }

  public String getLastAutoexecLog() {
    return _lastAutoexecLog;
  }

  public void disconnect() {
    if (_cx != null) {
      _cx.close();
    }
    // Cleared even when no connection was open, so a later getWorkspace starts from scratch.
    _cx = null;
    _sasWorkspace = null;
  }

}
