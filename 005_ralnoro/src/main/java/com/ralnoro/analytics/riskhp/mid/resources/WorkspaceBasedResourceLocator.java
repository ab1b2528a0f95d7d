/*
 * Resolves a ResourceType to a directory taken from the session's configuration properties, lists
 * that directory's members through the workspace file service, and turns the members that match an
 * extension pattern into ResourceInfo objects. getResource and getResources go through
 * getResourceDir, then getResourceInfo, which calls getResourceFileInfo to assign a fileref, list
 * and filter members, and release the fileref and workspace connection. getInstance first reads a
 * small configuration dataset over JDBC to learn a full path, name and type, then finds the
 * matching cube description in that directory with the same listing path. The three collaborators
 * are injected through setters; the MVA connection factory is dereferenced directly on every
 * lookup, so it must be set before any call.
 */
package com.ralnoro.analytics.riskhp.mid.resources;

import com.ralnoro.analytics.riskhp.mid.results.ResourceInfo;
import com.ralnoro.analytics.riskhp.mid.utils.SessionUtil;
import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.risk.common.UnavailableResourceException;
import com.ralnoro.risk.common.config.ConfigurationResolver;
import com.ralnoro.risk.common.data.JdbcConnectionFactory;
import com.ralnoro.risk.common.mva.ConfiguredMvaConnectionFactory;
import com.ralnoro.risk.common.mva.SubmitUtils;
import com.ralnoro.risk.common.util.JdbcHelper;
import com.ralnoro.svcs.workspace.client.FileServiceInterface;
import com.ralnoro.svcs.workspace.client.FilerefServiceInterface;
import com.ralnoro.svcs.workspace.client.GeneralServiceExceptionHolder;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;
import com.ralnoro.svcs.workspace.client.types.AssignFileref;
import com.ralnoro.svcs.workspace.client.types.DeassignFileref;
import com.ralnoro.svcs.workspace.client.types.FilerefMemberType;
import com.ralnoro.svcs.workspace.client.types.ListMembersOutputControlType;
import com.ralnoro.svcs.workspace.client.types.ListMembersResponse;

import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * @see com.ralnoro.analytics.riskhp.mid.resources.ResourceLocator
 */
public class WorkspaceBasedResourceLocator implements ResourceLocator {
  /**
   * Supplies the message texts for the missing-path and invalid-path IOExceptions thrown while
   * listing.
   */
  private static final ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics" +
    ".riskhp.mid.resources");

  public static final String CUBE_EXT              = ".rskcdesc";
  public static final String DATASET_EXT           = ".sas7bdat";
  public static final String ROOT_DIR              = "root.dir";
  public static final String PRICE_DIR             = "cube.dir";
  public static final String STRESS_DIR            = "stress.dir";
  /**
   * Same key as PRICE_DIR, so the two constants are interchangeable.
   */
  public static final String PRICE_STRESS_DIR      = "cube.dir";
  /**
   * Same key as STRESS_DIR, and getResourceDir gives PORTFOLIO the same STRESS_DESC default, so
   * PORTFOLIO and STRESS always resolve to the same directory.
   */
  public static final String PORTFOLIO_DIR         = "stress.dir";
  public static final String PORTED_SCENARIO_DIR   = "ported_scenario.dir";
  public static final String RF_HISTORY_DIR        = "rf_history.dir";
  public static final String FILTER_DIR            = "filter.dir";
  public static final String PERTURBATIONS_DIR     = "perturbations.dir";
  public static final String ENVOVERRIDE_DIR       = "envoverride.dir";
  /**
   * Suffixes appended to root.dir when no specific key is set; for example root "/data" gives
   * "/data/cube_descs/price" for PRICE.
   */
  public static final String CUBE_DESCS            = "/cube_descs";
  public static final String PRICE_DESC            = CUBE_DESCS + "/price";
  public static final String STRESS_DESC           = CUBE_DESCS + "/stress";
  public static final String FILTER_DATA           = "/filter_data";
  public static final String PORTED_SCENARIOS      = "/ported_scenarios";
  public static final String SCENARIOS             = "/scenarios";
  public static final String RF_HISTORY            = "/rf_history";
  /**
   * Libref assigned for the duration of getInstance; PATH, NAME and TYPE are compared with the
   * trimmed name column of each row in the dataset it reads.
   */
  public static final String HPRUICFG_LIBNAME      = "_hprcfg";
  public static final String HPRUICFG_PATH         = "PATH";
  public static final String HPRUICFG_NAME         = "NAME";
  public static final String HPRUICFG_TYPE         = "TYPE";

  //-------------------------------------------------------------------------
  //
  //
  // Fields
  //
  //-------------------------------------------------------------------------

  private Logger log = Logger.getLogger(WorkspaceBasedResourceLocator.class);
  private ConfigurationResolver _configurationResolver;
  private ConfiguredMvaConnectionFactory<WorkspaceServiceInterface> _mvaConnectionFactory;
  private JdbcConnectionFactory<WorkspaceServiceInterface> _jdbcConnectionFactory;

  //-------------------------------------------------------------------------
  //
  //
  // Public Methods
  //
  //-------------------------------------------------------------------------

  /**
   * ResourceLocator method that returns the information for the specified
   * resource type and name.
   *
   * @param session resource connection session.
   * @param name resource name.
   * @param type resource type.
   * @return ResourceInfo object that holds the resource attributes.
   */
  @Override
  public ResourceInfo getResource(RiskSession session, String name, ResourceType type) throws Exception {

    // A null name returns just the directory for these types, with an empty name and a null
    // extension, without listing anything; for other types a null name matches no listed entry and
    // ends in the exception below.
    if (name == null) {
      switch(type) {
        case SCENARIO:
        case SCENARIO_DIR:
        case STRESS:
        case ENVOVERRIDE_DIR:
        case PORTED_SCENARIOS_DIR:
        case RF_HISTORY_DIR:
          String path = getResourceDir(session, type);
          return new ResourceInfo("", path, null);
      }
    }

    ResourceInfo[] info = getResources(session, type);
    // Listed names are full member names including the extension, such as "q1.rskcdesc", so the
    // caller must pass the name with its extension; the first exact match wins.
    for (ResourceInfo i : info) if (i.getName().equals(name)) return i;

    String msg = "Resource " + name + " of type " + type + " not found.";
    // A miss on FILTER is logged at debug level and a miss on any other type at error level; in
    // both cases the exception carries the name.
    if (type != ResourceType.FILTER) log.error(msg); else log.debug(msg);
    throw new UnavailableResourceException(name);
  }

  /**
   * ResourceLocator method that returns all resources of the specified type.
   *
   * @param session resource connection session.
   * @param type resource type.
   * @return an array of ResourceInfo objects.
   */
  @Override
  public ResourceInfo[] getResources(RiskSession session, ResourceType type) throws Exception {

    String path = getResourceDir(session, type);
    // The extension both builds the member regex and is stored in each ResourceInfo; "" and null
    // both list every member, but they are stored differently.
    String ext = "";

    switch(type) {
      case SCENARIO:
      case SCENARIO_DIR:
      case RF_HISTORY_DIR:
      case FILTER:
      case PERTURBATIONS_DIR:
        ext = DATASET_EXT;
        break;
      case STRESS:
      case PRICE:
      case PORTFOLIO:
      case PRICE_JOIN:
        ext = CUBE_EXT;
        break;
      case ENVOVERRIDE_DIR:
        ext = "";
        break;
      case PORTED_SCENARIOS_DIR:
        ext = null;
        break;
    }

    return getResourceInfo(session, path, ext, type);
  }

  /**
   * Looks up a single cube description that a configuration dataset points to, after reading that
   * dataset through a temporary libname.
   */
  public ResourceInfo getInstance(RiskSession session, String datasetPath, String datasetName) throws Exception {

    Properties properties = SessionUtil.getConfiguration(session, _configurationResolver);
    WorkspaceServiceInterface workspace = _mvaConnectionFactory.connect(session);
    Connection conn = null;
    Statement stmt = null;
    ResultSet rs = null;
    boolean assigned = false;

    String fullpath = "";
    String name = "";
    String type = "";
    try {
      conn = _jdbcConnectionFactory.connect(workspace, properties);
      stmt = conn.createStatement();

      // quotes inside the quoted path are doubled so the libname statement stays intact
      JdbcHelper.submitUpdate(stmt, "   libname " + HPRUICFG_LIBNAME + " '" + datasetPath.replace("'", "''") + "' ;");
      // Tracks whether the libname is still assigned, so the finally block clears it only when the
      // clear near the end of the try did not run.
      assigned = true;

      // the member name is given as a SAS name literal, with embedded quotes doubled
      String sql = "   SELECT * FROM " + HPRUICFG_LIBNAME + ".'" + datasetName.replace("'", "''") + "'n";

      rs = JdbcHelper.submitQuery(stmt, sql + ";");
      // Rows whose name is not PATH, NAME or TYPE are ignored, and a later row with the same name
      // overwrites an earlier one; missing rows leave the value empty.
      while (rs.next()) {
        String columnName = rs.getString("name").trim();
        String columnValue = rs.getString("value").trim();
        if (columnName.equals(HPRUICFG_PATH)) {
          fullpath = columnValue;
        } else if (columnName.equals(HPRUICFG_NAME)) {
          name = columnValue;
        } else if (columnName.equals(HPRUICFG_TYPE)) {
          type = columnValue;
        }
      }

      JdbcHelper.submitUpdate(stmt, "   libname " + HPRUICFG_LIBNAME + " ;");
      assigned = false;
    } finally {
      // Releases in order: result set, libname, statement, connection, workspace; each step has
      // its own catch, so one failure is logged and does not skip the rest.
      if (rs != null) try { rs.close(); } catch (Exception e) { log.error(e, e); }
      if (assigned) try { JdbcHelper.submitUpdate(stmt, "   libname " + HPRUICFG_LIBNAME + " ;"); } catch (Exception e) { log.error(e, e); }
      if (stmt != null) try { stmt.close(); } catch (Exception e) { log.error(e, e); }
      if (conn != null) try { conn.close(); } catch (Exception e) { log.error(e, e); }
      try { workspace.destroy(); } catch (Exception e) { log.error(e, e); }
    }

    // Any type value other than STRESS, ignoring case, including an empty one when no TYPE row
    // exists, is treated as PRICE.
    ResourceType resourceType = ResourceType.PRICE;
    if (type.equalsIgnoreCase("STRESS")) {
      resourceType = ResourceType.STRESS;
    }

    // The directory is the part of fullpath before the last occurrence of name, e.g.
    // "/data/cubes/q1.rskcdesc" with name "q1" gives index 12 and path "/data/cubes/"; if name
    // does not occur, lastIndexOf gives -1 and substring throws.
    int index = fullpath.lastIndexOf(name);
    String path = fullpath.substring(0, index);
    // The listing always uses the cube extension whatever the type, and the result is the entry
    // named name plus ".rskcdesc", or null if none is found.
    ResourceInfo[] info = getResourceInfo(session, path, CUBE_EXT, resourceType);
    for (ResourceInfo i : info) if (i.getName().equals(name + CUBE_EXT)) return i;
    return null;
  }

  //-------------------------------------------------------------------------
  //
  //
  // Protected Methods
  //
  //-------------------------------------------------------------------------

  protected ResourceInfo[] getResourceInfo(RiskSession session, String path, String ext, ResourceType type) throws Exception {

    ResourceInfo[] info = null;

    try {
      // get list of files with the given extension in specified directory
      String fileTypePattern;
      // The leading dot of the extension is escaped and matches() needs the whole name, so
      // ".sas7bdat" gives ".*\.sas7bdat", which keeps only names ending in that extension.
      if (ext == null || ext.isEmpty()) {
        fileTypePattern = ".*";
      } else {
        fileTypePattern = ".*\\" + ext;
      }
      ArrayList<FilerefMemberType> list = getResourceFileInfo(session, path, fileTypePattern);
      // Members that exist but none of which match give an empty array rather than an exception.
      if (list == null || list.size() == 0) {
        return new ResourceInfo[0];
      }

      info = new ResourceInfo[list.size()];
      for (int i=0; i<info.length; i++) {
        FilerefMemberType fmt = list.get(i);
        // The full path is the normalized directory, a slash and the member name; ext is stored as
        // given, so it may be null or empty.
        info[i] = new ResourceInfo(fmt.getName(),
          SubmitUtils.normalizePath(path) + "/" + fmt.getName(), ext, type);
        info[i].setSize(fmt.getSize().longValue());
        info[i].setLastModified(fmt.getModtime().getTimeInMillis());
      }
    } catch (GeneralServiceExceptionHolder e) {
      // Workspace service faults reach callers as IOException carrying the fault's text.
      throw new IOException(e.toString());
    }
    return info;
  }

  protected String getResourceDir(RiskSession session, ResourceType type) throws Exception {

    Properties properties = SessionUtil.getConfiguration(session, _configurationResolver);

    // When root.dir is unset, the fallbacks below concatenate the null, giving paths such as
    // "null/scenarios".
    String root = properties.getProperty(ROOT_DIR);
    String path = "";

    // SCENARIO_DIR has no case and returns the empty string.
    // ENVOVERRIDE_DIR and PERTURBATIONS_DIR have no root default and return null when unset.
    switch(type) {
      case STRESS:
        path = properties.getProperty(STRESS_DIR);
        if (path == null) path = root + STRESS_DESC;
        break;
      case ENVOVERRIDE_DIR:
        path = properties.getProperty(ENVOVERRIDE_DIR);
        break;
      case SCENARIO:
        // SCENARIO has no property override and is always derived from root.dir.
        path = root + SCENARIOS;
        break;
      case PORTED_SCENARIOS_DIR:
        path = properties.getProperty(PORTED_SCENARIO_DIR);
        if (path == null) path = root + PORTED_SCENARIOS;
        break;
      case RF_HISTORY_DIR:
        path = properties.getProperty(RF_HISTORY_DIR);
        if (path == null) path = root + RF_HISTORY;
        break;
      case PRICE_JOIN:
      case PRICE:
        path = properties.getProperty(PRICE_DIR);
        if (path == null) path = root + PRICE_DESC;
        break;
      case PORTFOLIO:
        path = properties.getProperty(PORTFOLIO_DIR);
        if (path == null) path = root + STRESS_DESC;
        break;
      case FILTER:
        path = properties.getProperty(FILTER_DIR);
        if (path == null) path = root + FILTER_DATA;
        break;
      case PERTURBATIONS_DIR:
        path = properties.getProperty(PERTURBATIONS_DIR);
        break;
    }
    return path;
  }

  //-------------------------------------------------------------------------
  //
  //
  // Private Methods
  //
  //-------------------------------------------------------------------------

  private ArrayList<FilerefMemberType> getResourceFileInfo(RiskSession session, String path, String regex) throws Exception {
    // A null directory, as returned for ENVOVERRIDE_DIR or PERTURBATIONS_DIR when their keys are
    // unset, is rejected here before any connection is opened.
    if (path == null) throw new IOException(rb.getString("missing.resource.path.txt"));
    Pattern filePattern = Pattern.compile(regex);

    WorkspaceServiceInterface workspace =
      _mvaConnectionFactory.connect(session);

    ArrayList<FilerefMemberType> sub = null;
    FileServiceInterface fsi = null;
    FilerefServiceInterface frsi = null;
    AssignFileref af = null;

    try {
      af = new AssignFileref();
      // The same fixed fileref name is used again in the finally block to deassign it.
      af.setRequestedName("MyFile");
      af.setExternalFile(path);
      fsi = workspace.getFileService();
      frsi = fsi.assignFileref(af);

      ListMembersOutputControlType membersType = new ListMembersOutputControlType();
      ListMembersResponse resp = frsi.listMembers(membersType);
      List<FilerefMemberType> list = resp.getMembers();

      // A directory with no members at all is reported as an invalid path, unlike one whose
      // members simply fail the pattern.
      if (list.size() < 1) {
        String msg = rb.getString("invalid.cube.path.fmt.txt");
        Object[] args = new String[]{path};
        throw new IOException(MessageFormat.format(msg, args));
      }

      sub = new ArrayList<FilerefMemberType>(list.size());

      for (int i=0; i<list.size(); i++) {
        FilerefMemberType fmt = list.get(i);
        if (filePattern.matcher(fmt.getName()).matches()) {
          sub.add(fmt);
        }
      }
    } catch (GeneralServiceExceptionHolder e) {
      throw new IOException(e.toString());
    } finally {
      if (frsi != null) frsi.destroy();
      if (fsi != null) {
        if (af != null) {
          DeassignFileref df = new DeassignFileref();
          df.setName(af.getRequestedName());
          fsi.deassignFileref(df);
        }
        fsi.destroy();
      }

      try { workspace.destroy(); } catch (Exception e) { log.error(e, e); }
    }
    return sub;
  }

  //-------------------------------------------------------------------------
  //
  //
  // Accessors (mutators)
  //
  //-------------------------------------------------------------------------

  public void setConnectionFactory(ConfiguredMvaConnectionFactory<WorkspaceServiceInterface> factory) {
    // Used to open a workspace connection for every listing and for getInstance.
    _mvaConnectionFactory = factory;
  }

  /**
   * Used by SessionUtil to read the properties that hold root.dir and the per-type directory keys.
   */
  public void setConfigurationResolver(ConfigurationResolver resolver) {
    _configurationResolver = resolver;
  }

  /**
   * Used only by getInstance to open the JDBC connection over the workspace connection.
   */
  public void setJdbcConnectionFactory(JdbcConnectionFactory<WorkspaceServiceInterface>
    factory) { _jdbcConnectionFactory = factory; }
}
