/*
 * Contract for a working connection to the analytics server: connecting and disconnecting,
 * listing, creating and deleting environments, mapping paths to library names, reaching files, the
 * workspace and a JDBC connection, querying into result sets, submitting code, and reading
 * function and model catalogs. Implementations also fulfil SQLQueryUtil, JDBCConnectionGetter and
 * CMPSession. The interface accepts PropertyChangeListener objects and defines string constants
 * for event and status names. Work is submitted through SubmitHelper objects made by the
 * SubmitHelperCreator given to setSubmitHelperCreator.
 */
package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.cmp.sasio.FileSystem;
import com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager;
import com.ralnoro.analytics.fcmp.c_shared.CMPSession;
import com.ralnoro.analytics.fcmp.c_shared.func.FCMPRepository;
import com.ralnoro.analytics.jdbc.JDBCConnectionGetter;
import com.ralnoro.analytics.jdbc.SQLQueryUtil;
import com.ralnoro.analytics.jdbc.SQLQueryUtilException;
import com.ralnoro.analytics.olap.RiskOlap;
import com.ralnoro.analytics.risk.c_midtier.models.iom.SubmitHelper;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.sasio.IWorkspaceSelector;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.risk.common.dimensions.objs.RiskDimEnvironmentSummary;
import com.ralnoro.services.user.UserContextInterface;

import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.List;
import java.util.Map;

public interface Session extends SQLQueryUtil, JDBCConnectionGetter, CMPSession
{
  public static final String RISKWORK = "WORK";

  /**
   * Two fixed library reference names, each eight characters long.
   */
  public static final String RISK_IDX_LIBNAME = "_RSKJTMP";
  public static final String RISK_CUR_LIBNAME = "_RISKCUR";

  /**
   * Follows the key-prefix pattern of SessionFactory, where RBKEY prefixes resource-bundle keys
   * and MDKEY prefixes property keys; here both are "Session.".
   */
  public static final String RBKEY = "Session" + ".";
  public static final String MDKEY = "Session" + ".";

  /**
   * Event names; a listener added through addPropertyChangeListener can match an event's property
   * name against these values.
   */
  public static final String ENVIRONMENT_CHANGED =
    "currentEnvironment";
  public static final String CONNECTED =
    "connected";
  public static final String ENVIRONMENT_BULK_LOAD_COMPLETE =
    "bulkLoadComplete";
  public static final String ETS_DMM_CONNECTED =
    "dmmConnected";
  public static final String LIBREF_ADDED = "librefAdded";
  public static final String ENVIRONMENT_CACHE_RESET =
    "cacheReset";

  /**
   * Status names whose values equal their constant names, unlike the event names above;
   * dispatchEnvironmentLoadStatus takes a status string.
   */
  public static final String ENVIRONMENT_LOAD_STATUS_MSG =
    "ENVIRONMENT_LOAD_STATUS_MSG";
  public static final String CONNECT_STATUS_MSG =
    "CONNECT_STATUS_MSG";

  /**
   * Six codes for functions and models added outside or inside inheritance and for removed
   * datasets that affect inheritance; each value is shorter than its constant name, so compare
   * against the constant, not a guessed literal.
   */
  public static final String FUNCTION_ADDED_NOT_IN_INHERITANCE =
    "FUNCTION_NOT_INH";
  public static final String MODEL_ADDED_NOT_IN_INHERITANCE =
    "MODEL_NOT_INH";
  public static final String FUNCTION_ADDED_IN_INHERITED =
    "FUNCTION_IN_INH";
  public static final String MODEL_ADDED_IN_INHERITED =
    "MODEL_IN_INH";
  public static final String FUNCTION_DATASET_REMOVED_IMPACTS_INHERITANCE =
    "FUNCTION_DS_REMOVED";
  public static final String MODEL_DATASET_REMOVED_IMPACTS_INHERITANCE =
    "MODEL_DS_REMOVED";

  void addPropertyChangeListener(PropertyChangeListener listener);

  void removePropertyChangeListener(PropertyChangeListener listener);

  /**
   * Both connect overloads, isConnected and assertConnected throw the checked RiskException, while
   * disconnect declares none.
   */
  void connect(String user, String pass) throws RiskException;

  void connect() throws RiskException;

  void setWorkspaceSelector(IWorkspaceSelector newSelector);

  IWorkspaceSelector getWorkspaceSelector();

  void disconnect();

  boolean isConnected() throws RiskException;

  Exception getException();

  boolean isOMRConnection();

  void assertConnected() throws RiskException;

  String[] getEnvironmentNames(boolean getSamples) throws RiskException;

  String[] getSampleEnvironmentNames(boolean getSamples) throws RiskException;

  Environment getCurrentEnvironment();

  boolean environmentExists(String envName) throws RiskException;

  boolean deleteEnvironment(String envName) throws RiskException;

  Environment getEnvironment(String envName) throws RiskException;

  String getAvailableEnvName();

  /**
   * Five createEnvironment overloads: none, a template environment, inherited environments, a name
   * with inherited environments, and that plus a description.
   */
  Environment createEnvironment() throws RiskException;

  Environment createEnvironment(Environment environment) throws RiskException;

  Environment createEnvironment(Environment[] inherits) throws RiskException;

  Environment createEnvironment(String envName, Environment[] inherits)
    throws RiskException;

  Environment createEnvironment(String envName, Environment[] inherits,
    String description) throws RiskException;

  // File methods
  FileSystem getFileSystem() throws IOException;

  File getDefaultFile() throws IOException;

  /**
   * The getFile overloads take a file name with an environment name, a directory with a file name,
   * or a bare name, and all may throw IOException; getFileForDataset declares no checked
   * exception.
   */
  File getFile(String fileName, String environmentName) throws IOException;

  File getFile(File dir, String fileName) throws IOException;

  File getFile(String name) throws IOException;

  File getFileForDataset(String datasetName);

  String[] getLibraryPaths(String environment) throws RiskException;

  String getWorkLibPath();

  List getSearchPathLibraryNames() throws IOException;

  String getServerAccessMethod();

  boolean isIOM();

  boolean isManualConnection();

  UserContextInterface getUserContext() throws RiskException;

  RiskOlap getOlap();

  // Workspace methods
  IWorkspace getWorkspace();

  // JDBC Methods
  Connection getJDBCConnection();

  /**
   * Library lookups cover all names, writable names, and names created or found for a path,
   * optionally tied to an environment; libraryNameExists and removeLibraryName take a withWork
   * flag.
   */
  List<String> getLibraryNames() throws RiskException;

  List<String> getWritableLibraryNames() throws RiskException;

  String createLibraryName(String pathName, String envName)
    throws RiskException;

  String createLibraryName(String pathName) throws RiskException;

  String getLibraryName(String pathName) throws RiskException;

  boolean libraryNameExists(String libName, boolean withWork)
    throws RiskException;

  boolean removeLibraryName(String libName, boolean withWork)
    throws RiskException;

  IntervalDS getIntervalDS();

  /**
   * Returns nothing, so results arrive in the two lists the caller passes in.
   */
  void getFunctionAndModelDatasets(List functionDatasets, List modelDatasets)
    throws RiskException;

  boolean isRiskLib(String libRef);

  boolean isItATmp(String libRef);

  void notifyOfFCmpDMMCreate(Object dmm);

  void createdLibrary(String libRef) throws RiskException;

  void dispatchEnvironmentLoadStatus(Environment env, String status);

  List<String> getCMPPathDS();
  
  String getServerProductsVersions();
  
  void executeAutoExecCommand() throws Exception;
  
  void setSystemValidVarName() throws Exception;

  String exportDatasetCommand(DatasetExportType outputtype, String ds,
    String file) throws RiskException;
  String exportDatasetCommand(DatasetExportType outputtype, String ds,
    String file, boolean invalidDataasBlank) throws RiskException;

  void enableFormatSearch();

  OMRManager getOMRManager();

  void enableMetaserverOption();

  String getServerAlaising();

  String submitSASCodeForSession(String sasCode) throws RiskException;

  String getSASVersion();

  FCMPRepository getFCMPRepository();

  /**
   * Function catalog queries return String arrays; the package and function lists take flags for
   * all packages and for excluding inherited entries.
   */
  String[] getFunction_PackageNamesDescs(boolean allPackages) throws RiskException;
  String[] getFunction_FunctionNamesDescs(String packageName, String objectType, boolean exclInherited) throws RiskException;
  String[] getFunction_Datasets(FunctionLibraryType funcLib) throws RiskException;

  Map getFittedModelNamesByInterval() throws RiskException;
  String[] getFittedModelIntervalNames();
  String[] getFittedModelNamesDescs(boolean idDesc);
  String[] getModelSpecificationNamesDescs(boolean idDesc);
  
  DataModelManager getFCmpDMM();
  
  boolean isLibraryReadOnly(String libName) throws RiskException;

  List getVisibleLibraryNamesList();
  
  /**
   * Four ways to collect EnvShortInfo lists: from OMR-published environments at a URL, from
   * library references, or from both, with an optional checkInheritLibrefs flag.
   */
  List<EnvShortInfo>getEnvShortInfoForOMRPublishedEnvs(String ompURL) throws RiskException;

  List<EnvShortInfo>getEnvShortInfoFromLibrefs() throws RiskException;
  List<EnvShortInfo>getEnvShortInfoFromOMRandLibrefs(String ompURL, boolean checkInheritLibrefs ) throws RiskException;
  List<EnvShortInfo> getEnvShortInfoFromOMRandLibrefs(String ompURL) throws RiskException;

  /**
   * Query with a column list, where and order clauses, and formatting choices: variable-name
   * formatting, numeric precision, label and format maps, formatted variables, raw date-time
   * display and a date output format.
   */
  ResultSet getFormattedResultSet(String datasetName, String[] columns, String whereClause, String orderClause, boolean fmtVarNames, int numPrecisionDigits, Map<String,String> labelMap, Map<String,String>formatMap, String[] formatForVars, boolean displayRawDateTime, String dateOutputFormat)
          throws SQLQueryUtilException;
  ResultSet getUnformattedResultSetDistinct(String dataset, String column, String whereClause, String orderClause)throws SQLQueryUtilException;

  void setSubmitHelperCreator(SubmitHelperCreator submitHelperCreator);
  /**
   * These three overloads take the same arguments as the last three SubmitHelperCreator.create
   * overloads, less the Session.
   */
  SubmitHelper createSubmitHelper(String string, Environment environment,
    boolean logOutput, boolean suffixLibraries, boolean suppressTraces);
  SubmitHelper createSubmitHelper(String taskName, Environment environment,
    boolean logOutput, boolean suffixLibraries, boolean suppressTraces,
    boolean inputFromStdin);
  SubmitHelper createSubmitHelper(String taskName, Environment environment,
    boolean logOutput, boolean suffixLibraries, boolean suppressTraces, 
    boolean inputFromStdin, boolean writeOutputToSession);

  String getJSLServerPath();

  String getJSLConnectString();

  String getDatasetFilePath(String tableName) throws RiskException;
  
  String getDatasetPath(String tableName) throws RiskException;
  
  /**
   * Unformatted ordered queries over all columns or a given column list;
   * getUnformattedResultSetDistinct above takes a single column.
   */
  ResultSet getUnformattedResultSetOrderBy(String datasetName, String whereClause, String orderClause) throws SQLQueryUtilException;

  ResultSet getUnformattedResultSetOrderBy(String table, String[] columns, String whereClause, String orderClause)throws SQLQueryUtilException;
  
  String getServerFileSeperator();
  
  List<String> getOMRSASLibraryNames() throws RiskException;

  ResultSet getTrimmedResultSet(ResultSet rs);

  String getSessionSASCodeFileName();

  String getLocaleOfWorkspace();

  String getEncodingOfWorkspace();

  String getEncodingOfWorkspaceInJavaEncode();

  String getFunction_FCmp_Sum_DS();

  /**
   * createFunctionSignatureDataset, checkForFunctionSigDataset and deleteSASDataset all throw
   * RiskException; deleteSASDataset takes its dataset name as sigDSName.
   */
  void createFunctionSignatureDataset() throws RiskException;

  /**
   * Checks the server for the function signature dataset.
   * @throws RiskException
   */
  public void checkForFunctionSigDataset()throws RiskException;
  
  public void deleteSASDataset(String sigDSName)throws RiskException;
  
  public RiskDimEnvironmentSummary getEnvironmentSummary(String schemaName, String env);

  /**
   * Raw List of writable library names, beside getWritableLibraryNames, which returns List<String>
   * and throws RiskException.
   */
  List getWritableLibraryNamesList();
}
