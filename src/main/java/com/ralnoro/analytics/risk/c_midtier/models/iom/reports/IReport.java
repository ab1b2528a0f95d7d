package com.ralnoro.analytics.risk.c_midtier.models.iom.reports;

import com.ralnoro.analytics.risk.c_midtier.models.iom.IRiskObject;
import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;
import com.ralnoro.analytics.risk.c_shared.models.ObjectType;
import com.ralnoro.analytics.risk.c_shared.models.Report;
import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_shared.models.UnsupportedMethodException;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * A Wrapper for the Results Analysis Models and an abstract base class for the reports.
 *
 *
 * The report index table is a Data-Based Report list
 *
 *                        Field       Description
 *                   ================ ===========================================
 *                    Add1             Broad Report Types.
 *
 */
public abstract class IReport extends IRiskObject implements Report {

  /**
   * The table which holds the names of the reports in the repository.
   */
  public static final String DB_INDEX_TABLE = ObjectType.OBJ_RISKREPORT.getTableName();

  /**
   * The category of the report.
   */
  private String                 _category;


  /**
   * The factory method to create report objects for the different types of results. The type of the results
   * is determined using the name supplied. The name is first used to check whether its a report that depends on
   * a stored plot data set. If it is not, then
   * the risk report data base is searched to find a report.
   * @param session The Session containing the report.
   * @param name The name of the report.
   * @return An IReport object that corresponds to the report.
   * @throws RiskException If the report type is unsupported or if there is some problem.
   */
  public static IReport newInstance(ISession session,
                              String name) throws RiskException {
    // The name must not be null. Prefix matches are checked before the repository lookup and do
    // not touch the database.
    IReport report = null;
    int           type = -1;

    // Assume the new STORED Profit Loss Curve
    if (   name.startsWith("ProfitLossCurvePlot")
        || name.startsWith("ProfitLossSurfacePlot")
        || name.startsWith("SimulationDensityPlot")
        || name.startsWith("SimulationStatistics")
        || name.startsWith("SimulationSensitivityPlot")
        || name.startsWith("SimulationOverTime")) {
      type = 2;
    }
    else {
      // Check to see whether this is a repository report
      try {
        // The lookup uses the upper-cased name against NAMEUP. Single quotes are doubled so the
        // name stays inside the SQL literal.
        int cnt = session.getResultSetRowCount(DB_INDEX_TABLE, "where NAMEUP='" + name.toUpperCase().replace("'", "''") + "'");
        if (cnt > 0) {
          type = 0;
        }
      }
      catch (Exception e) {
        // Any failure in the lookup, including a missing table, is rethrown as a RiskException.
        throw new RiskException(e);
      }
    }
    switch (type) {
      case 2:
        report = IDatasetPlot.newInstance(session, name);
        break;
      case 0:
        report = IBatchReport.newInstance(session, name);
        break;
      default:
        // A name that matches no prefix and has no repository row ends up here, with the name as
        // the message.
        throw new RiskException(name);
    }
    return report;
  }

  /**
   * Creates and returns an Report with empty information.
   * @param session The Session where the report would be saved.
   * @param type The type of the report.
   * @return Returns the new report.
   * @throws RiskException If the report type is unsupported.
   */
  public static IReport newInstance(ISession session, int type) throws RiskException {

    IReport report = null;

      // Only type 0 (batch report) can be created empty. Any other type throws, with the type as
      // the message.
      switch (type) {
        case 0:
          report = IBatchReport.newInstance(session);
          break;
        default:
          throw new RiskException("" + type);
      }

    return report;
  }

  protected IReport(ISession session) {
    super(session);
  }

  /**
   * Access method to get the category of the report.
   * @return The report category.
   */
  public String getCategory() {
    return _category;
  }

  /**
   * Setter method to set the category of the report.
   * @param category The category of the report.
   */
  public void setCategory(String category) {
    _category = category;
  }

  protected String getIndexDBTableName() {
    return DB_INDEX_TABLE;
  }

  /**
   * WARNING -- CANNOT SAVE Reports Here
   * @throws RiskException
   */
  public void save(boolean saveAndReloadEnv) throws RiskException {
    // Always throws. Reports cannot be saved through this class.
    throw new UnsupportedMethodException();
  }

  public String toString() {
    StringBuffer    sb = new StringBuffer();

    sb.append(getClass().getName());
    sb.append("[");
    sb.append("name=");
    sb.append(getName());
    if (getCategory() != null) {
      sb.append(",category=");
      sb.append(getCategory());
    }
    if (getDescription() != null) {
      sb.append(",description=");
      sb.append(getDescription());
    }
    String  longlbl = getLongDescription();
    if (longlbl != null) {
      // A long description that is blank after trimming is left out.
      longlbl = longlbl.trim();
      if (! longlbl.equals("")) {
        sb.append(",LONG_LABEL=");
        sb.append("'");
        sb.append(longlbl);
        sb.append("'");
      }
    }
    sb.append("]");

    return sb.toString();
  }

  /**
   * Returns the distinct Add1 values from the index table, trimmed, in query order.
   */
  public static List getReportTypes(Session session) throws RiskException {
      String query = "select DISTINCT(Add1) from " + DB_INDEX_TABLE + " order by Add1 ";

    List    types = new ArrayList();
    Connection con = session.getJDBCConnection();
    Statement      stmnt = null;
    ResultSet rs    = null;

    try {
        stmnt = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
        rs = stmnt.executeQuery(query);

        while(rs.next()) {
          String t = rs.getString(1);
          if (t != null) {
            types.add(t.trim());
          }
        }
    }
    catch (Exception e) {
      throw new RiskException(e);
    }
    finally {
      try {
        if (rs != null) {
          rs.close();
        }
      }
      catch (Exception t) {
      }
      try {
        if (stmnt != null) {
          stmnt.close();
        }
      }
      catch (Exception w) {
      }
    }
    return types;
  }




}
