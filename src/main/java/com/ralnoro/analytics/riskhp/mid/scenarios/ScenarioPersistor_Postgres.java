package com.ralnoro.analytics.riskhp.mid.scenarios;

import com.ralnoro.analytics.riskhp.mid.HpRiskConnection;
import com.ralnoro.risk.common.MidtierLocker;
import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.risk.common.mva.SasCodeExecutor;
import com.ralnoro.risk.common.util.JdbcHelper;
import com.ralnoro.text.SASDateTimeFormat;

import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Postgres-based scenario persistence.
 */
public class ScenarioPersistor_Postgres extends ScenarioPersistor {

  /** hpr data source schema name */
  private String _dataSourceSchema;
  /** table name qualification, with a trailing period {@code .} */
  private String _tableQualifier;

  private Logger log = Logger.getLogger(ScenarioPersistor_Postgres.class);
  //---------------------------
  // Constructor
  
  /**
   * Constructs from: a locker, a code executor, a SQL statement object, an HpRiskConnection object, and a hpr data source schema name.
   * @param locker the midtier locker
   * @param codeExecutor not used
   * @param stmt the SQL statement, to be used over the lifetime of the object
   * @param hprConn the HpRiskConnection, to be used over the lifetime of the object
   * @param dataSourceSchema Postgres schema name, or null/empty for schema "public"
   */
  public ScenarioPersistor_Postgres(MidtierLocker locker, SasCodeExecutor codeExecutor, Statement stmt,
               HpRiskConnection hprConn, String dataSourceSchema) {
    super(locker, stmt, hprConn);
    
    // dataSourceSchema can be null
    dataSourceSchema = dataSourceSchema==null || dataSourceSchema.length() == 0 ? "public" : dataSourceSchema.toLowerCase();  
    _dataSourceSchema = dataSourceSchema;
    _tableQualifier = dataSourceSchema + ".";  // need a trailing period
  }
  
  //---------------------------
  // override
  
  public static final String schemaCheckKey = ScenarioPersistor_Postgres.class.toString() + ".schemaCheckKey";

  /** the lock key of the scenario schema */
  private static final String SCHEMA_CREATION_LOCK = "schema_creation_lock";

  /*
   * creates a schema if it doesn't exist
   * @see com.ralnoro.analytics.riskhp.mid.scenarios.ScenarioPersistor#setupStorage()
   */
  @Override
  void setupStorage() throws Exception {

    RiskSession session = getSession();
    // The session flag skips the schema lookup on later calls in the same session; the table check
    // below still runs every time.
    if (session.getAttribute(schemaCheckKey) == null) {

      if (!schemaExists()) {
        getLocker().lock(SCHEMA_CREATION_LOCK);
        try {
          // Checked again under the lock because another process may create the schema between the
          // first check and getting the lock.
          if (!schemaExists()) {
            createSchema();
          }
          // If createSchema throws, the flag stays unset so the next call checks again, and
          // finally still releases the lock.
          session.setAttribute(schemaCheckKey, true);
        } finally {
          getLocker().unlock(SCHEMA_CREATION_LOCK);
        }
      } else {
        session.setAttribute(schemaCheckKey, true);
      }
    }
    
    // Check/create the scenario-related tables
    ensureScenarioTables();
  }
  
  private boolean schemaExists() throws Exception {

    // Note: _dataSourceSchema is guaranteed to be lowercase.
    List<String> schemas = JdbcHelper.getLowerCaseSchemasInPostgres(getStatement());
    return schemas.contains(_dataSourceSchema);
  }
  
  private void createSchema() throws Exception {
    // It doesn't exist. create it.
    if (log.isDebugEnabled()){
      log.debug("Creating missing schema: " + _dataSourceSchema);
    }
    JdbcHelper.submit(getStatement(), "   CREATE SCHEMA " + dupeQuote(_dataSourceSchema) + ";");
  }
  
  @Override
  protected String getTableQualifier() {
    // we have a tableQualifier of the form {@code schemaname.}
    return _tableQualifier;
  }
  
  @Override
  protected List<String> getTableNames() throws Exception {
    return JdbcHelper.getTablesAndViewsInPostgres(getStatement(), _dataSourceSchema);
  }
  
  @Override
  protected boolean isPostgresPersistor() {
    return true;
  }
  
  @Override
  protected String getTimestampDataType() {
    return "timestamp";
  }
  
  private static DateFormat tsFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
  
  @Override
  protected String writeTimestamp(double sasTimestampValue) {
    Date date = new Date(SASDateTimeFormat.SASDateTimeToJavaDate(sasTimestampValue));
    // Written as a quoted literal with millisecond precision.
    synchronized (tsFormatter) {
      return "'" + tsFormatter.format(date) + "'";
    }
  }
  
  @Override
  protected Double readTimestamp(ResultSet rs, String colName) throws Exception {
    Timestamp ts = rs.getTimestamp(colName);
    // A SQL null is returned as null, not as 0.
    if (ts==null) return null;
    return SASDateTimeFormat.javaDateToSASDateTime(ts.getTime());
  }
  
  private static DateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
  
  @Override
  protected String writeDate(double sasDateValue) {
    Date date = new Date(SASDateTimeFormat.SASDateToJavaDate(sasDateValue));
    synchronized (dateFormatter) {
      return "'" + dateFormatter.format(date) + "'";
    }
  }
  
  @Override
  protected Double readDate(ResultSet rs, String colName) throws Exception {
    java.sql.Date d = rs.getDate(colName);
    if (d==null) return null;
    return SASDateTimeFormat.javaDateToSASDate(d.getTime());
  }
  
  @Override
  protected String NUM_NULL() { return "NULL"; }
  
  @Override
  protected String getUpperFunction() {
    return "upper";
  }
  

  @Override
  protected String get8ByteIntegerType(){
    return "bigint";
  }

  @Override
  String getScenPath() {
    // Postgres storage has no scenario directory path, so this is always empty.
    return "";
  }

}
