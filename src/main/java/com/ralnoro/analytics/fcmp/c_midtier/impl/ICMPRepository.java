/*
 * Abstract base for a repository that reads an index table over the session's JDBC connection and
 * turns each row into index data through newIndexData, which subclasses may override. getSQL
 * builds filters from library, dataset, package, group, name and subtype, and
 * getDataFromIndexTable runs them. The data model manager supplies the table name, and when that
 * name is empty its navigation model is refreshed before the query. Listeners hear of added and
 * removed items, dataset updates and name changes through one shared PropertyChangeSupport.
 * Subclasses can narrow queries with getSubTypeClause, which only getGroupNames and
 * getDatasetsFullNames use.
 */
package com.ralnoro.analytics.fcmp.c_midtier.impl;

import com.ralnoro.analytics.cmp.util.CaseInsensitiveList;
import com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager;
import com.ralnoro.analytics.fcmp.c_shared.CMPRepository;
import com.ralnoro.analytics.fcmp.c_shared.SASCmpItemDetails;
import com.ralnoro.analytics.fcmp.c_shared.SASCmpItemIndexData;
import com.ralnoro.analytics.fcmp.c_shared.SASCodeSubmitter;
import com.ralnoro.analytics.risk.c_midtier.util.TrimmedResultSetProxy;
import com.ralnoro.analytics.risk.c_shared.models.Session;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ICMPRepository implements CMPRepository

{
  protected Session _session = null;
  protected boolean _macroLoaded = false;
  protected PropertyChangeSupport _pcs = null;
  protected DataModelManager _dmm = null;

  public ICMPRepository(Session session, DataModelManager dmm)
  {
    _dmm = dmm;
    _session = session;
    // The override only passes the event on to the superclass, so events fire as from a plain
    // PropertyChangeSupport whose source is this repository.
    _pcs = new PropertyChangeSupport(this) {
      public void firePropertyChange(PropertyChangeEvent evt)
      {
        super.firePropertyChange(evt);
      } };
  }

  // Doubles single quotes so a value can be placed inside a quoted SQL literal
  private static String escapeQuotes(String value)
  {
    // For example, O'Neil becomes O''Neil, and null stays null.
    return value == null ? null : value.replace("'", "''");
  }

  public Session getSession() {
    return _session;
  }

  public PropertyChangeSupport getPCS()
  {
    return _pcs;
  }

  public java.lang.String getIndexProcCmdForWrite()
  {
    return getSession().getIndexProcCmdForWrite();
  }

  public SASCmpItemIndexData[] getCmpSummaries()
  {
    // With every filter null, getSQL returns empty text, so all rows come back in the standard
    // sort order.
    return getInternalCmpSummaries(null, null, null, null, null, null);
  }

  public SASCmpItemIndexData[] getCmpSummaries(String[] cmpSubTypes)
  {
    // For {"A","B"} the clause becomes "where subtype in ('A','B')" followed by the order by. A
    // null or empty array gives only the order by. Subtypes keep their case here.
    String clause = "";
    StringBuffer whereClause = new StringBuffer();
    int size = cmpSubTypes == null ? 0 : cmpSubTypes.length;
    for (int i = 0; i < size; i++) {
      if (i == 0)
      {
        whereClause.append("(");
      }
      else
      {
        whereClause.append(",");
      }
      whereClause.append("'" + escapeQuotes(cmpSubTypes[i]) + "'");
    }
    if (whereClause.length() > 0)
    {
      whereClause.append(")");
      clause = "where subtype in " + whereClause.toString() + " ";
    }

    clause = clause + " " + " order by Libname, Dataset, Package, UPGROUP,  SubType descending";

    return getDataFromIndexTable(clause);
  }

  public SASCmpItemIndexData getCmpSummary(String libName, String datasetName, String name)
  {
    // When several rows match, the first one in sort order is returned, which is the highest
    // subtype because SubType sorts descending. Returns null when nothing matches.
    SASCmpItemIndexData[] data = getInternalCmpSummaries(libName, datasetName, null, null, name, null);

    if (data.length == 0) return null;
    return data[0];
  }

  public String[] getFullNamesAndDesc(boolean includeDescription, String libName, String datasetName, String packageName, String groupName, String name, String subtype)
  {
    SASCmpItemIndexData[] data = getInternalCmpSummaries(libName, datasetName, packageName, groupName, name, subtype);

    String[] fullNames = new String[data.length];
    for (int i = 0; i < data.length; i++) {
      // Each entry is the full name, followed by a space and the description when asked for. The
      // order follows the query's sort.
      fullNames[i] = (data[i].getFullName() + (includeDescription ? " " + data[i].getDescription() : ""));
    }
    return fullNames;
  }

  public SASCmpItemIndexData getCmpSummary(String libName, String datasetName, String name, String subtype)
  {
    SASCmpItemIndexData[] data = getInternalCmpSummaries(libName, datasetName, null, null, name, subtype);

    if (data.length == 0) return null;
    return data[0];
  }

  public String[] getGroupNames(String fullContainerName)
  {
    // "LIB.DS.PKG" gives library LIB, dataset DS and package PKG, and "LIB.DS.A.B" gives package
    // "A.B". "LIB.DS" has no package, and text with no dot at all returns an empty array.
    int firstDot = fullContainerName.indexOf('.');
    if (firstDot == -1)
    {
      return new String[0];
    }
    String libName = fullContainerName.substring(0, firstDot);
    String datasetName = fullContainerName.substring(firstDot + 1);
    String packageName = null;
    int secondDot = datasetName.indexOf('.');
    if (secondDot != -1)
    {
      packageName = datasetName.substring(secondDot + 1);
      datasetName = datasetName.substring(0, secondDot);
    }
    String sqlWhere = getSQL(libName, datasetName, packageName, null, null, null);

    Statement stmt = null;
    ResultSet rs = null;

    List groups = new CaseInsensitiveList();  

    try
    {
      stmt = getSession().getJDBCConnection().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

      String additional = getSubTypeClause();
      // The subclass subtype clause, when it is not empty, is joined to the filters with AND.
      rs = stmt.executeQuery("select distinct Group from " + getIndexDatasetName() + " where " + sqlWhere + (additional.length() > 0 ? " and " + additional : ""));
      rs = TrimmedResultSetProxy.newInstance(rs);

      while (rs.next())
      {
        String name = rs.getString("Group");
        groups.add(name);
      }
    }
    catch (Exception w)
    {
      w.printStackTrace();
    }
    finally
    {
      try {
        if (rs != null) rs.close();  } catch (Exception ee) {
      } try { if (stmt != null) stmt.close();  } catch (Exception ee) {
      }
    }
    if (groups.size() == 0) return new String[0];
    String[] result = new String[groups.size()];
    result = (String[])groups.toArray(result);
    return result;
  }

  /**
   * Null or blank arguments are skipped. Each value is trimmed and upper-cased, except subtype,
   * which is only trimmed. Package is compared through UPPER(Package), while the other filters
   * compare their columns directly. Library " work " and name "f" give "Libname='WORK'  AND
   * Name='F' ". With all arguments blank the result is empty text.
   */
  protected String getSQL(String libName, String datasetName, String packageName, String groupName, String name, String subtype)
  {
    ArrayList conditions = new ArrayList();

    if ((libName != null) && (libName.trim().length() != 0))
    {
      conditions.add("Libname='" + escapeQuotes(libName.trim().toUpperCase()) + "' ");
    }
    if ((datasetName != null) && (datasetName.trim().length() != 0))
    {
      conditions.add("Dataset='" + escapeQuotes(datasetName.trim().toUpperCase()) + "' ");
    }

    if ((groupName != null) && (groupName.trim().length() != 0))
    {
      conditions.add("UPGROUP='" + escapeQuotes(groupName.trim().toUpperCase()) + "' ");
    }

    if ((packageName != null) && (packageName.trim().length() != 0))
    {
      conditions.add("UPPER(Package)='" + escapeQuotes(packageName.trim().toUpperCase()) + "' ");
    }

    if ((name != null) && (name.trim().length() != 0))
    {
      conditions.add("Name='" + escapeQuotes(name.trim().toUpperCase()) + "' ");
    }

    if ((subtype != null) && (subtype.trim().length() != 0))
    {
      conditions.add("SubType='" + escapeQuotes(subtype.trim()) + "' ");
    }
    StringBuffer sql = new StringBuffer();
    for (int i = 0; i < conditions.size(); i++)
    {
      if (i > 0)
      {
        sql.append(" AND ");
      }
      sql.append(conditions.get(i));
    }
    return sql.toString();
  }

  protected SASCmpItemIndexData newIndexData(ResultSet rs) throws SQLException
  {
    // Factory hook: the index data is built from the current row, so a subclass can return its own
    // type.
    return new ISASCmpItemIndexData(rs);
  }

  protected SASCmpItemIndexData[] getInternalCmpSummaries(String libName, String datasetName, String packageName, String groupName, String name, String subtype)
  {
    String conditions = getSQL(libName, datasetName, packageName, groupName, name, subtype);

    // Library WORK alone gives " where Libname='WORK'  order by Libname, Dataset, Package,
    // UPGROUP,  SubType descending".
    String whereClause = (conditions.length() > 0 ? " where " + conditions : "") + " order by Libname, Dataset, Package, UPGROUP,  SubType descending";

    return getDataFromIndexTable(whereClause);
  }

  protected SASCmpItemIndexData[] getDataFromIndexTable(String whereClause)
  {
    Connection connection = null;
    Statement statement = null;
    ResultSet rs = null;
    List elements = new ArrayList();

    String tableName = getIndexDatasetName();
    if ((tableName == null) || (tableName.length() == 0))
    {
      // An empty name makes the navigation model rebuild the index, and the name is read again
      // afterwards.
      writeIndexDataset(true);
    }

    tableName = getIndexDatasetName();
    // Null or empty text adds no clause. Text that contains WHERE or ORDER in any case is used as
    // it stands, and any other text gets "where " in front, so "Name='F'" becomes "where
    // Name='F'".
    String sql = "select * from " + tableName + " " + (whereClause != null && whereClause.length() > 0 ? (whereClause.trim().toUpperCase().contains("WHERE")) ? whereClause : (whereClause.trim().toUpperCase().contains("ORDER")) ? whereClause : new StringBuilder().append("where ").append(whereClause).toString() : "");
    try
    {
      connection = getSession().getJDBCConnection();
      statement = connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
      rs = statement.executeQuery(sql);
      while (rs.next())
      {
        SASCmpItemIndexData data = newIndexData(rs);
        elements.add(data);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      Throwable e2 = e;
      for (; (e2 != null); e2 = e2.getCause())
      {
        e2.printStackTrace();
      }
    }
    finally {
      // Unlike getGroupNames and getDatasetsFullNames, this method also closes the connection it
      // got from the session.
      try {
        if (rs != null) rs.close();  } catch (Exception rse) {
      } try { if (statement != null) statement.close();  } catch (Exception rse) {
      } try { if (connection != null) connection.close();  } catch (Exception rse) {
      }
    }
    SASCmpItemIndexData[] indicies = new SASCmpItemIndexData[elements.size()];
    indicies = (SASCmpItemIndexData[])elements.toArray(indicies);
    return indicies;
  }

  public SASCmpItemDetails getCmpDetails(String fullname)
  {
    // Always returns null in this class.
    return null;
  }

  public com.ralnoro.analytics.fcmp.c_shared.SASCmpItemIndexData getCmpSummary(String fullname)
  {
    if (fullname.indexOf(".") == -1) {}
    // Matches the upper-cased full name against UPFULLNAME and returns the first row, or null when
    // there is none.
    String conditions = "where UPFULLNAME='" + escapeQuotes(fullname.toUpperCase()) + "'";
    SASCmpItemIndexData[] results = getDataFromIndexTable(conditions);
    if ((results == null) || (results.length == 0)) return null;
    return results[0];
  }

  public String[] getDatasetsFullNames()
  {
    return getDatasetsFullNames(null);
  }

  public String[] getDatasetsFullNames(String libraryName)
  {
    Connection connection = null;
    Statement statement = null;
    ResultSet rs = null;
    List elements = new ArrayList();

    String tableName = getIndexDatasetName();
    if ((tableName == null) || (tableName.length() == 0))
    {
      writeIndexDataset(true);
    }

    tableName = getIndexDatasetName();
    try
    {
      connection = getSession().getJDBCConnection();
      statement = connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

      StringBuffer clause = new StringBuffer();
      if ((libraryName != null) && (libraryName.trim().length() > 0)) {
        // Unlike getSQL, the library value is upper-cased here but not trimmed.
        clause.append(" libname='" + escapeQuotes(libraryName.toUpperCase()) + "' ");
      }

      String additional = getSubTypeClause();
      if (additional.length() > 0) {
        if (clause.length() > 0)
        {
          clause.append(" and ");
        }
        clause.append(additional);
      }

      // Each result is the trimmed library and dataset joined by a dot, such as "WORK.DS", listed
      // once and ordered by library and then dataset.
      String sql = "select distinct( trim(libname) || \".\" || trim(dataset) ) as fullname from " + tableName + (clause.length() > 0 ? " where " + clause.toString() : "") + " order by libname, dataset ";

      rs = statement.executeQuery(sql);
      while (rs.next())
      {
        String data = rs.getString("fullname").trim();
        elements.add(data);
      }
    }
    catch (Exception e)
    {
      // Failures are printed for the exception and for each of its causes, and the names read so
      // far are returned.
      e.printStackTrace();
      Throwable e2 = e;
      for (; (e2 != null); e2 = e2.getCause())
      {
        System.out.println("-------------------------");
        System.out.println(e.getMessage());
        e2.printStackTrace();
      }
    }
    finally {
      try {
        if (rs != null) rs.close();  } catch (Exception rse) {
      } try { if (statement != null) statement.close(); 
      } catch (Exception rse) {
      }
    }
    String[] names = new String[elements.size()];
    names = (String[])elements.toArray(names);
    return names;
  }

  protected String getSubTypeClause()
  {
    return "";
  }

  public Map getLibraryPathsMap()
  {
    ResultSet rs = null;
    Map lookup = new HashMap();

    Statement statement = null;
    String currentLib = "";
    StringBuffer currentPaths = new StringBuffer();

    try
    {
      statement = getSession().getJDBCConnection().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

      statement.setFetchSize(10);

      rs = statement.executeQuery("select libname, path from sashelp.vslib  order by libname");

      rs = TrimmedResultSetProxy.newInstance(rs);
      // Rows are ordered by library, so consecutive paths of one library are collected together
      while (rs.next())
      {
        String path = rs.getString("path");
        String name = rs.getString("libname");
        // Rows (A,p1), (A,p2), (B,p3) map A to "p1 p2 " and B to "p3 ". The buffer goes into the
        // map when its library is first seen, so later appends change the stored value. On failure
        // the map read so far is returned.
        if (currentLib.equalsIgnoreCase(name)) {
          currentPaths.append(path + " ");
        }
        else {
          currentLib = name;
          currentPaths = new StringBuffer();
          currentPaths.append(path + " ");
          lookup.put(name, currentPaths);
        }
      }
    }
    catch (Exception w) {
      w.printStackTrace();
    } finally {
      try {
        if (rs != null) rs.close();  } catch (Exception e) {
      }
      if (statement != null) try { statement.close();  } catch (Exception e) {
        }
    }
    return lookup;
  }

  public void notifyItemAdded(String fullName, String subtype)
  {
    // The new value is "fullName subtype", for example "LIB.DS.F fn". Because the old value is
    // null, the event always fires.
    this._pcs.firePropertyChange("EVENT_ITEM_ADDED", null, fullName + " " + subtype);
  }

  public void notifyItemRemoved(String fullName, String subtype)
  {
    this._pcs.firePropertyChange("EVENT_ITEM_REMOVED", null, fullName + " " + subtype);
  }

  public void addPropertyChangeListener(PropertyChangeListener pl)
  {
    _pcs.addPropertyChangeListener(pl);
  }

  public void removePropertyChangeListener(PropertyChangeListener pl)
  {
    _pcs.removePropertyChangeListener(pl);
  }

  public void removeRowFromIndex(String fullName) {
    SASCodeSubmitter writer = getSession().getSASCodeWriter();
    // Rows are removed by submitting PROC SQL that matches on the upper-cased full name.
    writer.setCodeToSubmit("proc sql; delete * from " + getIndexDatasetName() + " where UPFULLNAME='" + escapeQuotes(fullName.toUpperCase()) + "'; run;");
    try
    {
      writer.submitCode();
    } catch (Exception e) {
      // If the submit fails, the index is rebuilt instead. In both cases listeners are then told
      // with a null subtype, so the event value ends in " null".
      writeIndexDataset(true);
    }
    notifyItemRemoved(fullName, null);
  }

  public void writeIndexDataset(String thisName)
  {
    // The data model manager's navigation model rebuilds the consolidated index, under a name of
    // the manager's own.
    _dmm.getNavigationModel().refresh();
  }

  /**
   * regenName is ignored, and the refresh is the same as in the other overload.
   */
  public void writeIndexDataset(boolean regenName)
  {
    _dmm.getNavigationModel().refresh();
  }

  public void tickleIndexDatasetUpdated(long timeupdated) {
    // The event's new value is the given time as a Long.
    getPCS().firePropertyChange(EVENT_DSREG, null, Long.valueOf(timeupdated));
  }

  public String getIndexDatasetName()
  {
    return _dmm.getIndexDatasetName();
  }

  /**
   * PropertyChangeSupport drops the event when the given name equals the current one and neither
   * is null.
   */
  public void setIndexDatasetName(String datasetName)
  {
    // The data model manager names its index itself (getIndexDatasetName reads it there); the
    // listeners hear of the name given.
    getPCS().firePropertyChange(EVENT_DSNAME_CHANGED, getIndexDatasetName(), datasetName);
  }
}
