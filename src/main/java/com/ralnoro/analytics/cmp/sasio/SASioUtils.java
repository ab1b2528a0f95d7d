package com.ralnoro.analytics.cmp.sasio;

import com.ralnoro.iom.SAS.IDataService;
import com.ralnoro.iom.SAS.IHostSystem;
import com.ralnoro.iom.SAS.IHostSystemPackage.SoftwareInfoIndex;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;
import com.ralnoro.iom.SASIOMDefs.VariableArray2dOfStringHolder;
import com.ralnoro.rio.MVAConnection;

import java.sql.Connection;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Properties;

/**
 * SAS utility code given SAS connection information such as SAS version. This is
 * meant to be used with a <code>SAS Workspace Server</code> connection or higher.
 * 
 */
public final class SASioUtils {

  /**
   * Static helpers only; no instances.
   */
  private SASioUtils() {
  }

  /**
   * Returns the long sas version information for a connection to a SAS Workspace Server
   * or an OLAP Server. The version is in the format {@code major}.{@code minor}.{@code
   * revision}{@code qualifier}{@code patch}.
   * 
   * @param workspace
   *          the connection to the SAS Workspace Server.
   * @return the long sas version information for a connection to a SAS Workspace Server.
   */
  public static String getSASVersionLong(IWorkspace workspace) {
    // Both holders are filled in by GetInfo; only the software information is read.
    StringSeqHolder softwareInfo = new StringSeqHolder();
    VariableArray2dOfStringHolder hardwareInfo = new VariableArray2dOfStringHolder();
    try {
      IHostSystem host = workspace.Utilities().HostSystem();
      host.GetInfo(softwareInfo, hardwareInfo);
      String sasVersionLong = softwareInfo.value[SoftwareInfoIndex.SoftwareInfoIndexSASVersionLong
          .value()];

      return sasVersionLong;
    } catch (Exception e) {
      // Any failure, including a null workspace, gives an empty string instead of an exception.
      return "";
    }
  }

  /**
   * Tried in this order. The first pattern that parses gives major, minor, revision, qualifier and
   * patch, so 9.1.3M2P0 gives 9, 1, 3, 2, 0.
   */
  private static final String[] VERSION_PATTERNS = { "{0}.{1}.{2}M{3}P{4}",
      "{0}.{1}.{2}M{3}D{4}", "{0}.{1}.{2}B{3}D{4}", "{0}.{1}.{2}B{3}P{4}" };

  /**
   * Returns the the sas version for a connection to a SAS Workspace Server or an OLAP
   * Server. The version is in the format {@code major}.{@code minor}. For example, a SAS
   * version with {@code major} = 9 and {@code minor} = 1 is a SAS 9.1 version.
   * 
   * @param workspace
   *          the connection to the SAS Workspace Server.
   * @return the sas version for a connection to a SAS Workspace Server or an OLAP Server.
   */
  public static double getSASVersion(IWorkspace workspace) {
    // Stays 0 when the long version is empty or matches no pattern.
    String sasVersionLong = SASioUtils.getSASVersionLong(workspace);
    double sasVersion = 0;
    for (int i = 0; i < VERSION_PATTERNS.length; i++) {
      MessageFormat format = new MessageFormat(VERSION_PATTERNS[i]);
      try {
        Object[] args = format.parse(sasVersionLong);
        // parseInt drops leading zeros before the parts are joined, so "09" and "1" give 9.1.
        String version = Integer.parseInt((String) args[0]) + "."
            + Integer.parseInt((String) args[1]);
        sasVersion = Double.parseDouble(version);
        break;
      } catch (Exception ignore) {
      }
    }
    return sasVersion;
  }

  /**
   * Returns {@code true} if the first SAS version information is before the second SAS
   * version information, {@code false} otherwise.
   * 
   * @param sasVersionLong1
   *          the sas version information of the first sas.
   * @param sasVersionLong2
   *          the sas version information of the second sas.
   * @return {@code true} if the first SAS version information is before the second SAS
   *         version information, {@code false} otherwise.
   */
  public static boolean beforeSASVersionLong(String sasVersionLong1,
      String sasVersionLong2) {
    // Before means neither equal nor after.
    if (equalsSASVersionLong(sasVersionLong1, sasVersionLong2)) return false;
    return !afterSASVersionLong(sasVersionLong1, sasVersionLong2);
  }

  /**
   * Returns {@code true} if the sas version information is equal to the second sas
   * version information, {@code false} otherwise.
   * 
   * @param sasVersionLong1
   *          the sas version information of the first sas.
   * @param sasVersionLong2
   *          the sas version information of the second sas.
   * @return {@code true} if the first sas version information is equal to the second sas
   *         version information, {@code false} otherwise.
   */
  public static boolean equalsSASVersionLong(String sasVersionLong1,
      String sasVersionLong2) {
    // Exact string comparison; sasVersionLong1 must be non-null.
    return sasVersionLong1.equals(sasVersionLong2);
  }

  /**
   * Returns {@code true} if the first sas version information is after the second sas
   * version information, {@code false} otherwise.
   * 
   * @param sasVersionLong1
   *          the sas version information of the first sas.
   * @param sasVersionLong2
   *          the sas version information of the second sas.
   * @return {@code true} if the first sas version information is after the second sas
   *         version information, {@code false} otherwise.
   */
  public static boolean afterSASVersionLong(String sasVersionLong1,
      String sasVersionLong2) {
    if (equalsSASVersionLong(sasVersionLong1, sasVersionLong2)) return false;
    Object[] args1 = null;
    Object[] args2 = null;
    // Each string keeps the result of the first pattern that parses it. Both strings must match
    // some pattern, because the args are dereferenced below.
    for (int i = 0; i < VERSION_PATTERNS.length; i++) {
      MessageFormat format = new MessageFormat(VERSION_PATTERNS[i]);
      try {
        args1 = (args1 == null) ? format.parse(sasVersionLong1) : args1;
      } catch (Exception ignore) {
      }
      try {
        args2 = (args2 == null) ? format.parse(sasVersionLong2) : args2;
      } catch (Exception ignore) {
      }
    }
    StringBuffer buffer1 = new StringBuffer((String) args1[4]);
    StringBuffer buffer2 = new StringBuffer((String) args2[4]);
    // Moves the last character to the front four times, so patch "12345" becomes "23451" and a
    // one-character patch is unchanged. The patch must be non-empty.
    for (int i = 0; i < 4; i++) {
      buffer1.insert(0, buffer1.charAt(buffer1.length() - 1));
      buffer2.insert(0, buffer2.charAt(buffer2.length() - 1));
      buffer1.setLength(buffer1.length() - 1);
      buffer2.setLength(buffer2.length() - 1);
    }
    int value1 = Integer.parseInt(buffer1.toString());
    int value2 = Integer.parseInt(buffer2.toString());
    // Major, minor, revision and qualifier are compared in order as numbers, so 9.1.10 is after
    // 9.1.3. The patch parts are compared only when all of these are equal.
    for (int i = 0; i < args1.length - 1; i++) {
      int part1 = Integer.parseInt((String) args1[i]);
      int part2 = Integer.parseInt((String) args2[i]);
      if (part1 != part2) return part1 > part2;
    }
    // A tie counts as after.
    return value1 >= value2;
  }

  /**
   * Returns {@code true} if the sas version of the first sas is compatible with the
   * version of the second sas version information, {@code false} otherwise.
   * 
   * @param sasVersionLong1
   *          the sas version information of the first sas.
   * @param sasVersionLong2
   *          the sas version information of the second sas.
   * @return {@code true} if the sas version of the first sas is compatible with the
   *         version of the second sas version information, {@code false} otherwise.
   */
  public static boolean isCompatibleVersion(String sasVersionLong1,
      String sasVersionLong2) {
    // Compatible means equal to or after the second version.
    return !beforeSASVersionLong(sasVersionLong1, sasVersionLong2);
  }

  /**
   * Returns a jdbc connection to for a sas workspace connection.
   * 
   * @param workspace
   *          the sas workspace connection for a jdbc connection.
   * @return a jdbc connection to for a sas workspace connection.
   * @throws SQLException
   *           an exception creating the connection.
   */
  public static Connection getJDBCConnection(IWorkspace workspace) throws SQLException {
    return getJDBCConnection(workspace, (Properties) null);
  }

  /**
   * Returns a jdbc connection to for a sas workspace connection.
   * 
   * @param workspace
   *          the sas workspace connection for a jdbc connection.
   * @param properties
   *          properties for setting the connection.
   * @return a jdbc connection to for a sas workspace connection.
   * @throws SQLException
   *           an exception creating the connection.
   */
  public static Connection getJDBCConnection(IWorkspace workspace, Properties properties)
      throws SQLException {
    // Locks the same object that WorkspaceMap.remove locks when given a Workspace, so opening a
    // connection and closing it do not interleave.
    synchronized (workspace) {
      IDataService dataService = workspace.DataService();
      // A null argument is replaced by empty properties. Otherwise the caller's object is passed
      // on as is.
      properties = (properties != null) ? properties : new Properties();
      Connection connection = new MVAConnection(dataService, properties);
      return connection;
    }
  }

}
