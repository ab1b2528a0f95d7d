package com.ralnoro.analytics.risk.erm;

import com.ralnoro.iom.SAS.IFileService;
import com.ralnoro.iom.SAS.ILanguageService;
import com.ralnoro.iom.SAS.IWorkspace;

import java.util.List;
import java.util.ListIterator;

import org.apache.log4j.Logger;

/**
 * Helper for locating user and entity directories and for setting up
 * entity environments by submitting SAS macros to an IOM workspace.<br>
 * 
 * Directory existence checks go through IomFileService.<br>
 */
public class SetupAnalyst {

  /**
   * Session key under which the resolved data root is cached for later calls.
   */
  private static final String DATA_ROOT_KEY = "data.root";

  static Logger log = Logger.getLogger(SetupAnalyst.class);

  /**
   * Retrieve root data directory from session as data.root context variable or resolve it through the
   * configuration resolver if it is not there, caching it in the session.
   * @param crSession
   * @return
   */
  private static String getDataRoot(CreditRiskSession crSession) {
    String dataRoot = (String) crSession.get(DATA_ROOT_KEY);   
    try {
      if (dataRoot == null) {
          ConfigurationResolver resolver = (ConfigurationResolver) SpringContextHolder.getBean("configurationResolver");
          dataRoot = resolver.getEntityRoot(crSession);
          crSession.put(DATA_ROOT_KEY, dataRoot);
      }
    } catch (Exception e) {
      log.error(null, e);
      throw new IllegalStateException("Unable to resolve data root", e);
    }
    return dataRoot;
  }

  /**
   * Appends a path element, adding the configured path separator only when the path does not already end with it.
   */
  public static String appendPath(String path, String append)
  {
      // get property from Config object
      String pathSep = Config.get("lib.pathsep");

      // Only the end of path is checked: with separator "/", ("/data", "x") and ("/data/", "x")
      // both give "/data/x", but a leading separator on append is kept.
      return path+(path.endsWith(pathSep)?"":pathSep)+append;
  }
  /**
   * 
   * Method to return the users master or home dir below the data root.
   * 
   * @param session
   * @param entityName
   * @param userId
   * @param masterMode
   * @return - the absolute path/uri name of the users directory
   * 
   */
  public static String getUserHome(CreditRiskSession session, String entityName, String userId, boolean masterMode) {
    log.debug("< getUserHome() ");

    String path = getDataRoot(session);
    
    // Entity directories are always lower case whatever case the caller passes; a null entityName
    // throws here.
    entityName = entityName.toLowerCase();

    // Master mode gives <root>/entities/<entity>/master and ignores userId; otherwise the path is
    // <root>/playpen/<user>/<entity>.
    if (masterMode) {
      path = appendPath(path, "entities");
      path = appendPath(path, entityName);
      path = appendPath(path, "master");
    } else {
      path = appendPath(path, "playpen");
      path = appendPath(path, userId);
      path = appendPath(path, entityName);
    }

    log.debug("users dir = " + path);
    log.debug("> getUserHome() ");

    return path;

  }

  public static String getUserLogsFolder(CreditRiskSession session, String entityName, String userId, boolean masterMode) {
    log.debug("< getUserLogsFolder() ");

    String path = getUserHome(session, entityName, userId, masterMode);
    path = appendPath(path, "logs");

    log.debug("users log dir = " + path);
    log.debug("> getUserLogsFolder() ");

    return path;

  }

  /**
   * Returns false both when the directory is missing and when the check throws, which is logged.
   */
  public static boolean existingUserDir(CreditRiskSession crSession, IFileService fs, String userName, String groupName) {
    log.debug("< existingUserDir() ");

    boolean retVal = false;
    String path = getUserHome(crSession, groupName, userName, false);

    try {
      if (IomFileService.directoryExists(fs, path)){
    	  retVal = true;
      }
    } catch (Exception e) {
      log.error(e.getMessage(), e);
    }    

    log.debug("> existingUserDir() ");
    return retVal;
  }

  /**
   * Unlike existingUserDir, exceptions from the check reach the caller; the "master" user id is
   * ignored because master mode is set.
   */
  public static boolean existingGroupDir(CreditRiskSession crSession, IFileService fs, String groupName) throws Exception {
    log.debug("< existingGroupDir() ");

    boolean retVal = false;
    String path = getUserHome(crSession, groupName, "master", true);

    if (IomFileService.directoryExists(fs, path)) {
      retVal = true;
    }

    log.debug("> existingGroupDir() ");
    return retVal;
  }

  /**
   * Create ODS templates files
   */

  protected static void createODSTemplates(IWorkspace workspace) throws Exception {
    ILanguageService ils = null;
    ils = workspace.LanguageService();

    StringBuffer cmd = new StringBuffer();
    String odsLoadProg = Config.get("sas.batch.ods.load", false);

    // The path is resolved by SAS from the CMHOME environment variable and the pathsep macro
    // variable, so both must be defined in the workspace session.
    cmd.append("%inc \"!CMHOME&pathsep.omr&pathsep.Portal&pathsep." + odsLoadProg + "\";");

    log.debug("submitting ods template loading program: " + cmd.toString());

    ils.Submit(cmd.toString());

  }

  /**
   * Method to create the folders and data of an entity environment by submitting
   * the configured SAS macros.<br>
   */
  public static void createEnvironment(IWorkspace workspace, String entityName, String dirMode, String userName) throws Exception {
    log.debug("< createEnvironment() ");

    ILanguageService ils = null;
    ils = workspace.LanguageService();

    // get list of batch processes
    // aka macros
    List crFoldersMacros = Config.getBatchSasCreateEntityFoldersMacros();
    ListIterator listIterator = crFoldersMacros.listIterator();
    String strSasMacroName = null;
    StringBuffer cmd = new StringBuffer();

    // All configured macros go into one submission and run in list order, each with the same three
    // named, quoted parameters.
    while (listIterator.hasNext()) {
      // parameters are passed by name

      strSasMacroName = (String) listIterator.next();
      cmd.append("%"+strSasMacroName + "("
          + "entity" + "=" + macroQuote(entityName) + ", "
          + "dirmode" + "=" + macroQuote(dirMode) + ", "
          + "username" + "=" + macroQuote(userName)
          + "); run;");
    }
    // execute batch programs
    log.debug("submitting create folder macros: " + cmd.toString());
    // The folder macros are submitted before the data macros are built and submitted.
    ils.Submit(cmd.toString());
    // The workspace log is only fetched when debug logging is on.
    if (log.isDebugEnabled()) {
      log.debug("log from submitting create folder macros = " + ils.FlushLog(10000));
    }
    
    // get list of batch processes
    // aka macros
    cmd = new StringBuffer();
    List crDataMacros = Config.getBatchSasCreateEntityDataMacros();
    listIterator = crDataMacros.listIterator();
    
    while (listIterator.hasNext()) {
      // parameters are passed by name

      strSasMacroName = (String) listIterator.next();
      cmd.append("%" + strSasMacroName + "("
          + "entity" + "=" + macroQuote(entityName) + ", "
          + "dirmode" + "=" + macroQuote(dirMode) + ", "
          + "username" + "=" + macroQuote(userName)
          + "); run;");
    }
    // execute batch programs
    log.debug("submitting create env macros: " + cmd.toString());
    ils.Submit(cmd.toString());
    if (log.isDebugEnabled()) {
      log.debug("log from submitting create entity macros = " + ils.FlushLog(10000));
    }
    
    log.debug("> createEnvironment() ");
  }

  /**
   * Wraps a macro parameter value in %nrstr so that it is passed as literal text,
   * marking quotation marks, parentheses and percent signs with a preceding %.
   */
  private static String macroQuote(String value) {
    // A null value becomes the text "null".
    String text = String.valueOf(value);
    StringBuffer sb = new StringBuffer("%nrstr(");
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      // Unmarked quotes or parentheses would end the %nrstr argument early or leave it open; e.g.
      // "O'Brien (x)" gives "%nrstr(O%'Brien %(x%))".
      if (c == '\'' || c == '"' || c == '(' || c == ')' || c == '%') {
        sb.append('%');
      }
      sb.append(c);
    }
    sb.append(')');
    return sb.toString();
  }
} // SetupAnalyst
