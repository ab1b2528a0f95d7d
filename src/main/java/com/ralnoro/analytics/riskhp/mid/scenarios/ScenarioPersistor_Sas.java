/*
 * Keeps scenario tables in SAS through the _scenlib libref and gives the shared base persistor the
 * SAS dialect pieces: upcase, "." for a missing number, num for 8-byte integers, and dates and
 * timestamps as plain SAS numbers. setupStorage must run before any table access, because every
 * qualified table name starts with "_scenlib." and the libref is only assigned there. Each row
 * delete also bumps a counter shared by every instance, and past a stored threshold the deleted
 * rows are purged. getRiskFactorHistory is separate: it reads the _rfhist library through a
 * statement from the supplied bale, not this persistor's own statement.
 */
package com.ralnoro.analytics.riskhp.mid.scenarios;

import com.ralnoro.analytics.riskhp.mid.HpRiskConnection;
import com.ralnoro.analytics.riskhp.mid.results.RiskFactorHistory;
import com.ralnoro.risk.common.MidtierLocker;
import com.ralnoro.risk.common.mva.SasCodeExecutor;
import com.ralnoro.risk.common.util.JdbcHelper;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * SAS-based scenario persistence, using the {@code _scenlib} libname.
 */
public class ScenarioPersistor_Sas extends ScenarioPersistor {

  /**
   * Compared against upcase(memname), so this name must stay in upper case.
   */
  private static final String RF_HISTORY_TABLE = "RISK_FACTOR_HISTORY";

  private SasCodeExecutor _codeExecutor;
  
  /** SAS {@code libname} definition of {@code _scenlib} */
  private String _scenLibDef;
  private String _scenPath;
  
  /**
   * Both fields are static, so every instance in the JVM shares them, and they are only touched
   * under the class lock in deleteRowsForKeys. The threshold stays null until the first delete,
   * which reads it once from scenario_dir_meta.
   */
  private static Long _purgeDeletedRowsThreshold = null;
  private static long _purgeDeletedRowsActionCount = 0;
  
  private Logger log = Logger.getLogger(ScenarioPersistor_Sas.class);

  // ---------------------------
  // Constructor

  public ScenarioPersistor_Sas(MidtierLocker locker, SasCodeExecutor codeExecutor, Statement stmt,
                               HpRiskConnection hprConn, String scenLibDefinition, String scenarioPath) {
    super(locker, stmt, hprConn);
    _codeExecutor = codeExecutor;
    _scenLibDef = scenLibDefinition;
    _scenPath = scenarioPath;
  }

  // ---------------------------
  // override

  @Override
  public void setupStorage() throws Exception {
    // Assign the '_scenlib' libref, then check/create the tables when a scenario path is known.
    String libndefn = _scenLibDef;
    JdbcHelper.submitUpdate(getStatement(), "   libname _scenlib "+libndefn+";");
    // With an empty scenario path, only the libref is assigned and no tables are checked or
    // created.
    if (_scenPath.length() > 0) {
      ensureScenarioTables();
    }
  }
  
  @Override
  protected void deleteRowsForKeys(String commaKeys) throws Exception{
    super.deleteRowsForKeys(commaKeys);
    Statement stmt = getStatement();
    // The lock is on the class, not the instance, because the counter and the threshold are static
    // and shared across all persistors.
    synchronized (ScenarioPersistor_Sas.class) {
    // Count delete actions; deleted rows are purged once the threshold is exceeded
    _purgeDeletedRowsActionCount++;
    if (_purgeDeletedRowsThreshold == null) {  
      if (log.isDebugEnabled()){
        log.debug("Reading action count threshold for purging deleted rows.");
      }
      // Read it
      _purgeDeletedRowsThreshold = -2L; // stays in effect when no threshold is stored
      ResultSet rs = JdbcHelper.submitQuery(stmt, "   SELECT purge_deleted_rows_threshold  from _scenlib.scenario_dir_meta;");
      if (rs.next()) {
          _purgeDeletedRowsThreshold = rs.getLong("purge_deleted_rows_threshold");
      }  
      rs.close();
      if (log.isDebugEnabled()){
        log.debug("Action count threshold for purging deleted rows is " + _purgeDeletedRowsThreshold);
      }
    }
    
    // A zero or negative threshold disables purging. With a threshold of 3, the fourth delete
    // action starts a purge and the count returns to 0.
    if ( (_purgeDeletedRowsThreshold>0)  
      && (_purgeDeletedRowsActionCount>_purgeDeletedRowsThreshold) ){
      if (log.isDebugEnabled()){
        log.debug("Starting purge of deleted rows in the scenario directory ...");
      }
      String cmd = "/* Purge the deleted rows in the data sets using proc iml, then recreate the indexes it deleted. */ \n"
        + "   proc iml; \n"
        + "   edit _scenlib.perturbations;\n"
        + "   purge;\n"
        + "   close _scenlib.perturbations;\n"
        + "   edit _scenlib.variables;\n"
        + "   purge;\n"
        + "   close _scenlib.variables;\n"
        + "   edit _scenlib.horizons;\n"
        + "   purge;\n"
        + "   close _scenlib.horizons;\n"
        + "   quit;";
      Map<String,Object> args = new HashMap<String,Object>();
      args.put("CODE", cmd);
      _codeExecutor.execute(getSession(), "genericCodeExecutor", args);
      // These run after the IML purge, which drops the indexes on the three tables, so scenario_rk
      // lookups stay indexed.
      JdbcHelper.submitUpdate(stmt, "   create index scenario_rk ON _scenlib.perturbations (scenario_rk);");
      JdbcHelper.submitUpdate(stmt, "   create index scenario_rk ON _scenlib.variables     (scenario_rk);");
      JdbcHelper.submitUpdate(stmt, "   create index scenario_rk ON _scenlib.horizons      (scenario_rk);");
      if (log.isDebugEnabled()){
        log.debug("Done purging of deleted rows in the scenario directory.");
      }
      // The count is reset only once the purge and reindex succeed. If any step throws, the count
      // stays above the threshold and the next delete tries again.
      _purgeDeletedRowsActionCount = 0;
    }
    }
    
  }
  
  @Override
  protected String getTableQualifier() {
    // we have a libname {@code _scenlib} definition
    return "_scenlib."; // need a trailing period
  }
  
  @Override
  protected List<String> getTableNames() throws Exception {
    return JdbcHelper.getTablesAndViewsInLib(getStatement(), "_scenlib");
  }
  
  @Override
  protected boolean isPostgresPersistor() {
    return false;
  }
  
  @Override
  protected String getTimestampDataType() {
    return "date";
  }
  
  @Override
  protected String writeTimestamp(double sasTimestampValue) {
    // SAS keeps datetimes as plain numbers, so the value is written as its decimal text. The read
    // side uses getDouble and returns null when wasNull reports a missing value.
    return Double.toString(sasTimestampValue);
  }
  
  @Override
  protected Double readTimestamp(ResultSet rs, String col) throws Exception {
    double d = rs.getDouble(col);
    if (rs.wasNull())
      return null;
    return d;
  }
  
  @Override
  protected String writeDate(double sasDateValue) {
    return Double.toString(sasDateValue);
  }
  
  @Override
  protected Double readDate(ResultSet rs, String col) throws Exception {
    double d = rs.getDouble(col);
    if (rs.wasNull())
      return null;
    return d;
  }
  
  /**
   * Returns a representation of all historical points and corresponding values for all requested risk factors.
   * 
   * @param rfNames for which risk factors should the history be assembled. Must be provided.
   * @param hprBale the bale from which the method will read rf history
   * @return the risk factor history
   * @throws Exception exception
   */
  public RiskFactorHistory getRiskFactorHistory(List<String> rfNames, ConnectionBale_Sas hprBale) throws Exception {
    RiskFactorHistory hist = new RiskFactorHistory();
    Statement stmt = hprBale.getStatement();
    String query;
      
    // Asks the SAS column dictionary which of the requested names exist as columns of the history
    // table. The libref is written in upper case because the dictionary stores librefs that way.
    query = "select name \n"
    + "from dictionary.columns \n"
    + "where libname='_RFHIST' and \n"
    + "upcase(memname)='" + RF_HISTORY_TABLE + "' and \n"
    + "upcase(name)  in ("+commaSeparatedUpper(rfNames,true)+"); \n";

    List<String> rfNamesWithHistory = new ArrayList<String>();
    ResultSet rs = JdbcHelper.submitQuery(stmt, query);    
    while(rs.next()){
      // Names are trimmed and lowercased before they are compared with the caller's rfNames.
      String name = rs.getString("name").trim().toLowerCase();
      rfNamesWithHistory.add(name);
    }
    rs.close();
    
    //Are there any rfNames with no history? If so, add them.
    List<String> namesWithNOHistory = new ArrayList<String>(rfNames);
    // removeAll matches names exactly. Any requested name without a column is warned about and
    // added to the result with no points.
    namesWithNOHistory.removeAll(rfNamesWithHistory);
    for (String noHistName : namesWithNOHistory) {
      log.warn("Risk factor has no history: "+noHistName);
      hist.addRiskFactorName(noHistName);
    }

    // The second query runs only when at least one requested factor has a column, so it never
    // selects an empty column list.
    if (rfNamesWithHistory.size()!=0) {

      query = "select  date, "
        + commaSeparatedUpper(rfNamesWithHistory, false) + " \n"
        
        + "from _rfhist." + RF_HISTORY_TABLE + "; \n";
      
      rs = JdbcHelper.submitQuery(stmt, query);    
  
      while(rs.next()){
        double date = rs.getDouble("date");
        // A row with a missing date is skipped for every factor.
        if (rs.wasNull())
          continue;
        for(String col : rfNamesWithHistory){
          double v = rs.getDouble(col);
          // A missing factor value is stored as NaN, so each kept row adds one point to every
          // factor with history.
          if (rs.wasNull()){
            v = Double.NaN;
          }
          hist.add(col, date, v);
        }
      }
      
      rs.close();
    } // END rfNamesWithHistory.size()!=0

    return hist;
  }
  
  @Override
  protected String NUM_NULL() { return "."; }
  
  @Override
  protected String getUpperFunction() {
    return "upcase";
  }
  
  @Override
  protected String get8ByteIntegerType(){
    return "num";
  }

  @Override
  String getScenPath() {
    return _scenPath; 
  }

}
