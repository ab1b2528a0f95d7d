/*
 * Stores scenarios in relational tables and reads them back: scenario_meta holds one row per
 * scenario, horizons, variables and perturbations hold its child rows keyed by scenario_rk, and
 * scenario_dir_meta holds the next key to hand out. Every operation builds SQL text by
 * concatenation, with single quotes doubled by dupeQuote, and sends it through the one Statement
 * given to the constructor. On the Postgres path, writes that touch several tables turn
 * auto-commit off, commit at the end and restore the old setting in a finally block. Reads either
 * fetch metadata rows, rebuild "thin" scenarios by querying horizons, variables and perturbations
 * in key order and merging them by key, or parse "fat" datasets where each row carries a scenario
 * name, one perturbation and its horizon. Subclasses supply the table qualifier, type names,
 * literal formats for timestamps, dates and numeric nulls, and the list of existing tables;
 * ensureScenarioTables creates the five tables that every query here assumes.
 */
package com.ralnoro.analytics.riskhp.mid.scenarios;

import com.ralnoro.analytics.riskhp.mid.HpRiskConnection;
import com.ralnoro.analytics.riskhp.mid.results.Perturbation;
import com.ralnoro.analytics.riskhp.mid.results.Scenario;
import com.ralnoro.analytics.riskhp.mid.results.ScenarioHorizon;
import com.ralnoro.analytics.riskhp.mid.results.VariablePerturbations;
import com.ralnoro.analytics.riskhp.mid.results.VariableRef;
import com.ralnoro.risk.common.MidtierLocker;
import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.risk.common.foundation.FoundationHelper;
import com.ralnoro.risk.common.util.JdbcHelper;
import com.ralnoro.risk.common.web.RiskSessionHolder;
import com.ralnoro.text.SASDateTimeFormat;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 *         
 *         ScenarioPersistor provides the DBMS operations for our scenarios;
 *         subclasses supply the DBMS-specific parts.
 */

public abstract class ScenarioPersistor
{
   /**
    * The statement is used for all SQL, and its connection is used for transaction control;
    * hprConn may be null, in which case newRFRef gives every variable reference -1 for both info
    * values.
    */
   public ScenarioPersistor(MidtierLocker locker, Statement stmt, HpRiskConnection hprConn)
   {
      _locker = locker;
      _stmt = stmt;
      _hprConn = hprConn;
   }
   
   
   /**
    * The session comes from a holder rather than a field; it carries the table-check flag and is
    * the source of the user id recorded on created scenarios.
    */
   protected RiskSession getSession()
   {
      return RiskSessionHolder.getSession();
   }
   
   protected MidtierLocker getLocker()
   {
      return _locker;
   }
   
   /**
    * The returned prefix is concatenated directly in front of every table and view name, so it
    * must include any separator the database needs between schema and name.
    */
   protected abstract String getTableQualifier();
   /**
    * The names are compared with lower-case literals in allTablesExist, and createScenarios adds
    * generated names to the returned list, so it must hold lower-case names and accept additions.
    */
   protected abstract List<String> getTableNames() throws Exception;
   protected abstract String getTimestampDataType();
   protected abstract boolean isPostgresPersistor();
   /**
    * The path is copied onto every Scenario built by queryScenarioMetadataByKey and
    * createScenarios.
    */
   abstract String getScenPath();
   abstract void setupStorage() throws Exception;
   


   private MidtierLocker _locker;
   private Statement _stmt;
   private HpRiskConnection _hprConn;
   
   /**
    * Once a session holds TRUE under this key, ensureScenarioTables skips the existence check for
    * the rest of that session.
    */
   public static final String tablesCheckKey =
         ScenarioPersistor.class.toString() + ".tablesCheckKey";
   
   /**
    * Name handed to the locker so that only one holder at a time checks for and creates the
    * tables.
    */
   private static final String TABLE_CREATION_LOCK = "table_creation_lock";
   /**
    * Cap used on reads: when a scenario's horizons or a variable's perturbations pass 13 entries,
    * the entry at index 0 is dropped, so only the last 13 read are kept.
    */
   private static final int MAX_NUM_HORIZONS = 13;

   
   
   /**
    * Double-checked creation: the first check runs without the lock, and the check is repeated
    * inside it because another holder may have created the tables in between. The flag is set only
    * after createTables returns, so a failed creation leaves it unset and the next call tries
    * again; the finally block releases the lock on every path.
    */
   protected void ensureScenarioTables() throws Exception
   {
      RiskSession session = getSession();
      if (session.getAttribute(tablesCheckKey)  == null)
      {
         if (!allTablesExist())
         {
            getLocker().lock(TABLE_CREATION_LOCK);
            try
            {
               if (!allTablesExist())
                  createTables();
   
               session.setAttribute(tablesCheckKey, Boolean.TRUE);
            }
            finally
            {
               getLocker().unlock(TABLE_CREATION_LOCK);
            }
         }
         else
            session.setAttribute(tablesCheckKey, Boolean.TRUE);
      }
   }



   /**
    * Filled by allTablesExist and read by createTables to decide which tables are missing, so
    * createTables must run right after an allTablesExist call; the recheck under the lock
    * refreshes it.
    */
   private List<String> _lowerScenTables;
   
   private boolean allTablesExist() throws Exception
   {
      _lowerScenTables = getTableNames();

      return _lowerScenTables.contains("scenario_meta")
           && _lowerScenTables.contains("horizons")
           && _lowerScenTables.contains("perturbations")
           && _lowerScenTables.contains("variables")
           && _lowerScenTables.contains("scenario_dir_meta");
   }
   

   /**
    * Creates only the tables missing from _lowerScenTables, so a partly created set is completed
    * rather than failing on an existing table. Each of horizons, perturbations and variables gets
    * an index on scenario_rk; the Postgres path leaves the index unnamed, while the other path
    * names every one of them scenario_rk.
    */
   private void createTables() throws Exception
   {
      Statement stmt = getStatement();

      if (!_lowerScenTables.contains("scenario_meta"))
      {
         // scenario_rk is the primary key; pert_row_count takes the subclass's 8-byte integer
         // type, and the timestamp columns take its timestamp type.
         JdbcHelper.submitUpdate(stmt,
             "   create table " + getTableQualifier() + "scenario_meta (\n" +
             "      scenario_rk          integer not null,\n"+
             "      last_modified_dttm   " + getTimestampDataType() + " not null,\n" +
             "      scenario_name        varchar(32),\n" +
             "      file_name            varchar(32),\n" +
             "      label                varchar(256),\n" +
             "      description          varchar(512),\n" +
             "      creation_dttm        " + getTimestampDataType() + ",\n" +
             "      created_by           varchar(32),\n" +
             "      last_modified_by     varchar(32),\n" +
             "      change_reason        varchar(200),\n" +
             "      read_only_flg        varchar(1),\n" +
             "      deprecated_flg       varchar(1),\n" +
             "      interval             varchar(64), \n" +
             "      baseline_scenario_rk integer, \n" +
             "      data_source_name     varchar(" + 128 + "), \n" +
             "      data_source_type     varchar(1), \n" +
             "      pert_row_count       " + get8ByteIntegerType() + ",    \n" +
             "      CONSTRAINT PRIM_KEY PRIMARY KEY (scenario_rk));");
      }

      if (!_lowerScenTables.contains("horizons"))
      {
         // horizon_rk is the horizon's 1-based position within its scenario, or 0 for the
         // placeholder row; interval_num is filled for interval-based scenarios and date for
         // date-based ones.
         JdbcHelper.submitUpdate(stmt,
             "   create table " + getTableQualifier() + "horizons (\n" +
             "      scenario_rk          integer  not null,\n" +
             "      horizon_rk           integer  not null, \n" +
             "      interval_num         integer, \n" +
             "      date                 DATE);");

         if (isPostgresPersistor())
            JdbcHelper.submitUpdate(stmt,
                "   create index ON " + getTableQualifier() + "horizons (scenario_rk);\n");
         else
            JdbcHelper.submitUpdate(stmt,
                "   create index scenario_rk ON " + getTableQualifier() + "horizons (scenario_rk);\n");
      }


      if (!_lowerScenTables.contains("perturbations"))
      {
         // Each row is one perturbation value; change_order numbers rows across the whole
         // scenario, and variable_rk and horizon_rk point at the variables and horizons rows of
         // the same scenario.
         JdbcHelper.submitUpdate(stmt, 
             "   create table " + getTableQualifier() + "perturbations (\n" +
             "      scenario_rk          integer   not null,\n" +
             "      change_order         integer   not null,\n" +
             "      variable_rk          integer   not null,\n" +
             "      horizon_rk           integer   not null,\n" +
             "      change_value         double precision);");

         if (isPostgresPersistor())
            JdbcHelper.submitUpdate(stmt,
                "   create index ON " + getTableQualifier() + "perturbations (scenario_rk);");
         else
            JdbcHelper.submitUpdate(stmt,
                "   create index scenario_rk ON " + getTableQualifier() + "perturbations (scenario_rk);");
      }


      if (!_lowerScenTables.contains("variables"))
      {
         JdbcHelper.submitUpdate(stmt,
             "   create table " + getTableQualifier() + "variables (\n" +
             "      scenario_rk          integer  not null,\n" +
             "      variable_rk          integer  not null, \n" +
             "      variable_name        varchar(32), \n" +
             "      change_type          varchar(8));");

         if (isPostgresPersistor())
            JdbcHelper.submitUpdate(stmt,
                "   create index ON " + getTableQualifier() + "variables (scenario_rk);");
         else
            JdbcHelper.submitUpdate(stmt,
                "   create index scenario_rk ON " + getTableQualifier() + "variables (scenario_rk);");
      }


      if (!_lowerScenTables.contains("scenario_dir_meta"))
      {
         // scenario_dir_meta holds a single row; reserveScenarioKeys reads and updates it.
         JdbcHelper.submitUpdate(stmt,
             "   create table " + getTableQualifier() + "scenario_dir_meta (\n" +
             "      next_scenario_rk              integer not null, \n" +
             "      purge_deleted_rows_threshold  integer not null);");

         // Seeds the single row so that the first key reserved is 1; the purge threshold starts at
         // 15.
         JdbcHelper.submitUpdate(stmt,
             "   insert into " + getTableQualifier() + "scenario_dir_meta \n" +
             "      (next_scenario_rk, purge_deleted_rows_threshold) \n" +
             "      VALUES (1, 15);");
      }
   }
   protected abstract String get8ByteIntegerType();
   protected abstract String writeTimestamp(double sasDateTime);
   

   /**
    * Builds one INSERT covering every scenario_meta column. Booleans become 'Y' or 'N', data
    * source type 1 becomes 'P' and 2 becomes 'S' with any other value written as an empty string,
    * and a baseline key of -1 becomes the subclass's numeric null. Example: read-only true, type
    * 2, baseline -1 gives 'Y', 'S' and NUM_NULL() in those columns.
    */
   private void insertScenMeta(Scenario meta) throws Exception
   {
      String sql =
             "   INSERT INTO " + getTableQualifier() + "scenario_meta \n" +
             "      (scenario_rk, last_modified_dttm, scenario_name, file_name, \n" +
             "       label, description, creation_dttm, created_by, \n" +
             "       last_modified_by, change_reason, read_only_flg, deprecated_flg, \n" +
             "       interval, data_source_name, data_source_type, baseline_scenario_rk, \n" +
             "       pert_row_count) \n" +
             "      VALUES " + "(" + meta.getKey() + "," +
                 writeTimestamp(meta.getUpdatedTime()) + ", '" + dupeQuote(meta.getName()) + "', '" + dupeQuote(meta.getFilename()) + "',\n" +
             "'" + dupeQuote(meta.getLabel()) + "', '" + dupeQuote(meta.getDescription()) + "', " + writeTimestamp(meta.getCreatedTime()) + ", '" + dupeQuote(meta.getCreatedByUser()) + "',\n" +
             "'" + dupeQuote(meta.getUpdatedByUser()) + "', '" + dupeQuote(meta.getReason()) + "', '" + (meta.getReadOnly() ? "Y" : "N") +
             "', '" + (meta.getDeprecated() ? "Y" : "N") + "',\n'" + dupeQuote(meta.getInterval()) +
             "', '" + dupeQuote(meta.getDataSourceName()) + "', '" + (meta.getDataSourceType() == 1 ? "P" :
                                                                       (meta.getDataSourceType() == 2 ? "S" : "")) +
                "', " + (meta.getBaselineKey() == -1 ? NUM_NULL() : meta.getBaselineKey()) + ",\n" +
                        meta.getCurrentPertRowCount() + ");";
      
      JdbcHelper.submitUpdate(getStatement(), sql);
   }
   /**
    * Literal text the database takes as a numeric null; it is written wherever a number is absent,
    * such as baseline_scenario_rk or the unused one of interval_num and date.
    */
   protected abstract String NUM_NULL();


   /**
    * Missing keys raise a ScenarioException here rather than being skipped.
    */
   public List<Scenario> queryScenarioMetadataByKey(List<Integer> keys) throws Exception
   {
      return queryScenarioMetadataByKey(keys, false);
   }
   /**
    * May return null for an absent value; queryScenarioMetadataByKey turns null into 0.0.
    */
   protected abstract Double readTimestamp(ResultSet rs, String colName) throws Exception;


   /**
    * With a null or empty key list there is no WHERE clause and every scenario row is returned.
    * When rows are missing and ignoreInvalidKeys is false, the found keys are removed from the
    * caller's list so that it ends up holding only the missing ones. Example: keys [3, 5, 9] with
    * rows for 3 and 9 leaves keys as [5] and raises code 1 reporting key 5.
    */
   public List<Scenario> queryScenarioMetadataByKey(List<Integer> keys, boolean ignoreInvalidKeys) throws Exception
   {
      String sql = "   SELECT * \n" +
                   "   FROM " + getTableQualifier() + "scenario_meta ";

      // Keys are integers, so commaSeparatedUpper only joins them with commas here.
      if (keys != null && keys.size() > 0)
         sql += "\n   WHERE scenario_rk IN (" + commaSeparatedUpper(keys, false) + ")";   // upper-case is irrelevant for keys
      ResultSet rs = JdbcHelper.submitQuery(getStatement(), sql + ";");

      String scenPath = getScenPath();
      List<Scenario> scens = new ArrayList<Scenario>();
      while (rs.next())
      {
         Scenario scen = new Scenario();
         scen.setKey(rs.getInt("scenario_rk"));
         Double d = readTimestamp(rs, "last_modified_dttm");
         scen.setUpdatedTime(d == null ? 0.0 : d.doubleValue());
         scen.setName(readStr(rs, "scenario_name"));
         // Reads file_name if the result has that column, else file_nm.
         scen.setFilename(readStr2(rs, "file_name", "file_nm"));
         scen.setLabel(readStr(rs, "label"));
         scen.setDescription(readStr(rs, "description"));
         d = readTimestamp(rs, "creation_dttm");
         scen.setCreatedTime(d == null ? 0.0 : d.doubleValue());
         scen.setCreatedByUser(readStr(rs, "created_by"));
         scen.setUpdatedByUser(readStr(rs, "last_modified_by"));
         scen.setReason(readStr(rs, "change_reason"));
         scen.setReadOnly("Y".equalsIgnoreCase(readStr(rs, "read_only_flg")));
         scen.setDeprecated("Y".equalsIgnoreCase(readStr(rs, "deprecated_flg")));
         scen.setDataSourceName(readStr(rs, "data_source_name"));
         scen.setDataSourceType(newDataSourceType(readStr(rs, "data_source_type")));
         // getInt returns 0 for SQL null, so wasNull is what tells a missing baseline apart from
         // key 0 and maps it to the -1 sentinel that insertScenMeta and updateScenario write back
         // as null.
         scen.setBaselineKey(rs.getInt("baseline_scenario_rk"));
         if (rs.wasNull())
            scen.setBaselineKey(-1);
         scen.setInterval(readStr(rs, "interval"));
         scen.setPath(scenPath);

         scens.add(scen);
      }

      rs.close();

      // The test compares counts, not contents, and removal goes by value through Integer.valueOf
      // rather than by index.
      if (!ignoreInvalidKeys && keys != null && keys.size() > scens.size())
      {
         for (Scenario s : scens)
            keys.remove(Integer.valueOf(s.getKey()));
         throw (new ScenarioException(1, "Scenarios with the following keys no longer exist: " + keys.toString(), keys.get(0)));
      }


      return scens;
   }

   
   /**
    * Inverse of the 'P'/'S' mapping used when writing: empty gives 0, 'P' gives 1 and 'S' gives 2,
    * ignoring case; any other text raises code 10. Because readStr turns a null column into an
    * empty string, a null data_source_type reads as 0.
    */
   private static int newDataSourceType(String dataSourceTypePersistedValue) throws Exception
   {
      int value = -1;
      
      if (dataSourceTypePersistedValue.length() == 0)
         value = 0;
      else if ("P".equalsIgnoreCase(dataSourceTypePersistedValue))
         value = 1;
      else if ("S".equalsIgnoreCase(dataSourceTypePersistedValue))
         value = 2;

      if (value == -1)
         throw new ScenarioException(10, "Invalid value read for a data source type: " + dataSourceTypePersistedValue);

      return value;
   }


   /**
    * The list overload throws for a missing key before get(0) is reached, so an unknown key
    * surfaces as ScenarioException code 1.
    */
   public Scenario queryScenarioMetadataByKey(int key) throws Exception
   {
      List<Integer> keys = new ArrayList<Integer>(1);
      keys.add(key);
      List<Scenario> scens = queryScenarioMetadataByKey(keys);

      return scens.get(0);
   }



   /**
    * Reads next_scenario_rk from the first row, stores it advanced by count, and returns the old
    * value as the first of count consecutive keys. Example: stored 7 and count 3 returns 7, leaves
    * 10 stored, and the caller owns keys 7, 8 and 9. The -2 start value marks an empty table and
    * raises code 2.
    */
   public int reserveScenarioKeys(int count) throws Exception
   {
      int first = -2;
      Statement stmt = getStatement();
      ResultSet rs = JdbcHelper.submitQuery(stmt,
            "   SELECT next_scenario_rk\n" +
            "   FROM " + getTableQualifier() + "scenario_dir_meta;");

      if (rs.next())
         first = rs.getInt("next_scenario_rk");
      rs.close();

      if (first == -2)
         throw (new ScenarioException(2, "Scenario directory metadata (scenario_dir_meta) table is empty!"));

      // The sum is formed as a double, so the SQL text carries it with a decimal part, for example
      // 10.0.
      double next = (double) first + count;
      JdbcHelper.submitUpdate(stmt,
            "   UPDATE " + getTableQualifier() + "scenario_dir_meta\n" +
            "      SET next_scenario_rk=" + next + ";");

      return first;
   }



   /**
    * Joins each element's upper-cased toString with ", "; when quoted, each element is wrapped in
    * single quotes with inner quotes doubled. Example: [ab, c'd] quoted gives 'AB', 'C''D'. An
    * empty collection yields an empty string.
    */
   protected static String commaSeparatedUpper(Collection objs, boolean quoted)
   {
      StringBuffer buf = new StringBuffer();

      for (Object obj : objs)
      {
         if (buf.length() > 0)
            buf.append(", ");

         if (quoted)
         {
            buf.append("'");
            buf.append(dupeQuote(obj.toString().toUpperCase()));  // always do upper case even if the objs are known to be already upper case just to be safe.
            buf.append("'");
         }
         else
            buf.append(obj.toString().toUpperCase());  // always do upper case even if the objs are known to be already upper case just to be safe.
      }

      return buf.toString();
   }


   /**
    * An empty key list returns an empty list without any query. With includeBaselines, the
    * distinct non-null baselines of the given scenarios are appended to the caller's list when not
    * already present, and then all of them are loaded. Example: keys [4] where scenario 4 has
    * baseline 2 becomes [4, 2].
    */
   public List<Scenario> getFreshScenarioMeta(List<Integer> keys, boolean includeBaselines, boolean ignoreMissingKeys) throws Exception
   {
      if (keys.size() == 0)
         return new ArrayList<Scenario>(0);

      if (includeBaselines)
      {
         Statement stmt = getStatement();
         ResultSet rs = JdbcHelper.submitQuery(stmt,
            "   SELECT DISTINCT baseline_scenario_rk \n" +
            "   FROM " + getTableQualifier() + "scenario_meta \n" +
            "   WHERE scenario_rk IN (" + commaSeparatedUpper(keys, false) + ") \n" +
            "\t\tAND baseline_scenario_rk IS NOT NULL;");

         while (rs.next())
         {
            Integer key = rs.getInt("baseline_scenario_rk");
            if (!keys.contains(key))
               keys.add(key);
         }
         rs.close();
      }

      return queryScenarioMetadataByKey(keys, ignoreMissingKeys);
   }



   /**
    * Distinct keys in first-seen order; the contains check keeps a scenario listed twice from
    * producing a repeated key.
    */
   private static List<Integer> getKeys(List<Scenario> scens)
   {
      List<Integer> keys = new ArrayList<Integer>(scens.size());
      for (Scenario scen : scens)
      {
         Integer key = scen.getKey();
         if (!keys.contains(key))
            keys.add(scen.getKey());
      }
      return keys;
   }


   /**
    * Name of the database's upper-case function, applied to scenario_name so that the match
    * ignores case.
    */
   protected abstract String getUpperFunction();

   /**
    * Fills in key and file name for scenarios known only by name. Names are mapped in lower case,
    * and the query compares the upper-cased column with upper-cased quoted names. Each row removes
    * its name from the map, so a second row with the same name finds nothing and raises code 18,
    * and any name still in the map after the loop has no row and raises code 12. Names that differ
    * only by case collapse into one map entry.
    */
   public void readKeysAndFilenames(List<Scenario> scens) throws Exception
   {
      if (scens.size() == 0)
         return;

      Map<String, Scenario> nameToScen = new HashMap<String, Scenario>();
      for (Scenario s : scens)
         nameToScen.put(s.getName().toLowerCase(), s);

      String sql =
            "   SELECT scenario_name, scenario_rk, file_name \n" +
            "   FROM " + getTableQualifier() + "scenario_meta \n" +
            "   WHERE " + getUpperFunction() + "(scenario_name) IN (" + commaSeparatedUpper(nameToScen.keySet(), true) + ");";

      ResultSet rs = JdbcHelper.submitQuery(getStatement(), sql);
      while (rs.next())
      {
         String name = readStr(rs, "scenario_name");
         String lowerName = name.toLowerCase();

         Scenario s = nameToScen.get(lowerName);
         if (s == null)
            throw (new ScenarioException(18, "The column values for scenario_name are no longer unique in the scenario_meta data set!!"));
         s.setKey(rs.getInt("scenario_rk"));
         s.setFilename(readStr2(rs, "file_name", "file_nm"));
         nameToScen.remove(lowerName);
      }
      rs.close();

      if (nameToScen.size() > 0)
         throw (new ScenarioException(12, "Scenario deleted during import operation: " + new ArrayList(nameToScen.keySet()).get(0)));
   }


   /**
    * Drops all the scenarios' views, named by their file names, in one DROP VIEW, then removes the
    * metadata rows and the child rows. On the Postgres path all of this is one transaction; if a
    * step throws, commit is skipped and the finally block still restores the previous auto-commit
    * setting.
    */
   public void deleteScenarios(List<Scenario> scens) throws Exception
   {
      List<Integer> keys = getKeys(scens);
      String commaKeys = commaSeparatedUpper(keys, false);

      Statement stmt = getStatement();

      // Example: file names s1 and s2 with qualifier q. give "q.s1, q.s2".
      String commaViews = "";
      for (Scenario scen : scens)
      {  
         if (commaViews.length() > 0)
            commaViews += ", ";

         commaViews += getTableQualifier() + scen.getFilename();
      }

      Connection sqlConn = getConnection();
      boolean autoCommit = sqlConn.getAutoCommit();
      try
      {
         if (isPostgresPersistor())
            sqlConn.setAutoCommit(false);

         JdbcHelper.submitUpdate(stmt, "   DROP VIEW " + dupeQuote(commaViews) + ";");

         JdbcHelper.submitUpdate(stmt,
            "   DELETE FROM " + getTableQualifier() + "scenario_meta  where scenario_rk IN (" + commaKeys + ");");

         deleteRowsForKeys(commaKeys);

         if (isPostgresPersistor())
            sqlConn.commit();
      }
      finally
      {
         if (isPostgresPersistor())
            sqlConn.setAutoCommit(autoCommit);
      }
   }

   /**
    * commaKeys is the text placed inside IN ( ), either a comma list or a single key as
    * updateScenario passes it.
    */
   protected void deleteRowsForKeys(String commaKeys) throws Exception
   {
      Statement stmt = getStatement();

      JdbcHelper.submitUpdate(stmt,
            "   DELETE FROM " + getTableQualifier() + "perturbations  where scenario_rk IN (" + commaKeys + ");");

      JdbcHelper.submitUpdate(stmt,
            "   DELETE FROM " + getTableQualifier() + "variables      where scenario_rk IN (" + commaKeys + ");");

      JdbcHelper.submitUpdate(stmt,
            "   DELETE FROM " + getTableQualifier() + "horizons       where scenario_rk IN (" + commaKeys + ");");
   }



   /**
    * Rewrites a scenario in place: its metadata row is updated, and all of its child rows are
    * deleted and written again from the in-memory object. An import leaves change_reason,
    * deprecated_flg and the data source columns as stored; every other call overwrites them. The
    * in-memory updated time and user are set only after the UPDATE is submitted.
    */
   public void updateScenario(Scenario scen, double lastModifiedDttm, String user, boolean isImport) throws Exception
   {
      Statement stmt = getStatement();
      Connection sqlConn = getConnection();
      boolean autoCommit = sqlConn.getAutoCommit();

      try
      {
         if (isPostgresPersistor())
            sqlConn.setAutoCommit(false);

         String sql =
            "   UPDATE " + getTableQualifier() + "scenario_meta \n" +
            "      SET last_modified_dttm=" + writeTimestamp(lastModifiedDttm) + ", \n" +
            "          last_modified_by='" + dupeQuote(user) + "', \n" +
            "          label='" + dupeQuote(scen.getLabel()) + "', \n" +
            "          description='" + dupeQuote(scen.getDescription()) + "', \n";

         if (!isImport)
         {
            sql += "          change_reason='" + dupeQuote(scen.getReason()) + "', \n" +
                   "          deprecated_flg='" + (scen.getDeprecated() ? "Y" : "N") + "', \n" +
                   "          data_source_name='" + dupeQuote(scen.getDataSourceName()) + "', \n" +
                   "          data_source_type='" + (
                        scen.getDataSourceType() == 1 ? "P" :
                           (scen.getDataSourceType() == 2 ? "S" : "")) + "', \n";
         }

         sql += "          read_only_flg='" + (scen.getReadOnly() ? "Y" : "N") + "', \n";
         sql += "          interval='" + dupeQuote(scen.getInterval()) + "', \n";
         sql += "          baseline_scenario_rk=" + (scen.getBaselineKey() == -1 ? NUM_NULL() : scen.getBaselineKey()) + ", \n" +
                "          pert_row_count=" + scen.getCurrentPertRowCount() + " \n" +
                "   WHERE scenario_rk = " + scen.getKey() + ";";
   
         JdbcHelper.submitUpdate(stmt, sql);
   
         scen.setUpdatedTime(lastModifiedDttm);
         scen.setUpdatedByUser(user);
   
         // Old variables, horizons and perturbations must go first because writeVarsHorzsPerts
         // only inserts, and the re-numbered rows would otherwise sit beside the old ones.
         deleteRowsForKeys("" + scen.getKey());
   
         writeVarsHorzsPerts(stmt, scen);
   
         if (isPostgresPersistor())
            sqlConn.commit();
      }
      finally
      {
         // The analyze step runs in the finally block after auto-commit is restored, so it also
         // runs when the update threw; it only runs when the scenario has more than 10000
         // perturbation rows.
         if (isPostgresPersistor())
         {
            sqlConn.setAutoCommit(autoCommit);
            
            if (scen.getCurrentPertRowCount() > POSTGRES_ANALYZE_THRESHOLD)
               JdbcHelper.submit(stmt, "analyze;");
         }
      }
   }



   /**
    * The view joins one scenario's metadata, perturbations, variables and horizons. Horizons come
    * from the baseline scenario when baseline_scenario_rk is set, through coalesce, because
    * writeVarsHorzsPerts writes horizon rows only for baseline scenarios. The meta2 subquery
    * always yields one row, with the baseline's name or null thanks to the left join, and rows
    * come back in change_order.
    */
   private void createScenarioView(Statement stmt, String viewName, int scenario_rk) throws Exception
   {
      JdbcHelper.submitUpdate(stmt, 
      "   CREATE VIEW  " + getTableQualifier() + viewName + " as \n" +
      "    select meta.scenario_rk, meta.scenario_name, meta.interval, \n" +
      "           horz.interval_num as horizon, horz.date, \n" +
      "           vars.variable_name, vars.change_type, \n" +
      "           perts.change_value, \n" +
      "           meta2.baseline \n" +
      "    from " + getTableQualifier() + "scenario_meta meta,\n" +
      "         " + getTableQualifier() + "horizons      horz,\n" +
      "         " + getTableQualifier() + "perturbations perts,\n" +
      "         " + getTableQualifier() + "variables     vars,\n" +
      "         (select m2.scenario_name as baseline from " + getTableQualifier() +
                   "scenario_meta m1 left join " + getTableQualifier() +
                   "scenario_meta m2 on m1.baseline_scenario_rk=m2.scenario_rk where m1.scenario_rk=" +
                   scenario_rk + ") meta2 \n" +
      "    where meta.scenario_rk=" + scenario_rk + " AND \n" +
      "          coalesce(meta.baseline_scenario_rk, meta.scenario_rk)=horz.scenario_rk AND \n" +
      "          meta.scenario_rk=perts.scenario_rk AND \n" +
      "          perts.scenario_rk=vars.scenario_rk AND \n" +
      "          perts.variable_rk=vars.variable_rk AND \n" +
      "          horz.horizon_rk=perts.horizon_rk \n" +
      "    order by change_order;");
   }

   /**
    * Literal text for a date value; writeVarsHorzsPerts uses it for the date column of date-based
    * horizons.
    */
   protected abstract String writeDate(double sasDate);


   /**
    * Once a row buffer grows past this many characters it is sent as one INSERT and cleared, which
    * bounds the length of any single statement.
    */
   private final int SUBMIT_THRESHHOLD = 450000;
   /**
    * Writes horizons, then variables and perturbations, for one scenario. Only a baseline scenario
    * writes horizons, numbered from 1; one without horizons gets a single placeholder row with
    * horizon_rk 0 and null interval and date, so the joins still match its perturbations, which
    * are then written with horizon 0.
    */
   private void writeVarsHorzsPerts(Statement stmt, Scenario scen) throws Exception
   {
      int horzRK = 1;
      boolean hasHorizons = scen.hasHorizons();
      if (scen.isBaselineScenario())
      {
         if (hasHorizons)
         {
            StringBuffer buf = new StringBuffer();
            for (ScenarioHorizon hz: scen.getScenarioHorizons())
            {
               // interval_num is filled only for interval-based scenarios and date only for
               // date-based ones; the other column gets NUM_NULL().
               String oneRow = "(" + scen.getKey() + "," + (horzRK++) + "," +
                               (scen.isIntervalBasedScenario() ? hz.getHorizonNumber() : NUM_NULL()) + "," +
                               (scen.isDateBasedScenario() ? writeDate(hz.getValue()) : NUM_NULL()) + ")";
               // On the Postgres path tuples are separated by commas, giving one multi-row VALUES
               // list; otherwise each following tuple is prefixed with " VALUES", producing text
               // such as VALUES(r1) VALUES(r2).
               if (buf.length() > 0)
                  if (isPostgresPersistor())
                     buf.append(",");
                  else
                     buf.append(" VALUES");
               buf.append(oneRow);

               if (buf.length() > SUBMIT_THRESHHOLD)
               {
                  JdbcHelper.submitUpdate(stmt,
                      "   insert into " + getTableQualifier() + "horizons \n" +
                      "  VALUES" + buf.toString() + ";");

                  buf.setLength(0);
               }
            }

            if (buf.length() > 0)
            {
               JdbcHelper.submitUpdate(stmt,
                   "   insert into " +   getTableQualifier() + "horizons \n" +
                   "  VALUES" + buf.toString() + ";");

               buf.setLength(0);
            }
         }
         else
         {
            // Placeholder horizon row for a baseline scenario without horizons.
            JdbcHelper.submitUpdate(stmt,
                "   insert into " + getTableQualifier() + "horizons \n" +
                "      (scenario_rk, horizon_rk, interval_num, date) \n" +
                "      VALUES(" + scen.getKey() + ",0," + NUM_NULL() + "," + NUM_NULL() + ");");
         }
      }


      // change_order runs from 1 across all variables of the scenario, and varRK runs from 1 in
      // list order; readThinPerts relies on this, using variable_rk - 1 as an index into the
      // variable list rebuilt in variable_rk order.
      int changeOrderRowNum = 1;
      int varRK = 0;

      StringBuffer varBuf = new StringBuffer();
      StringBuffer pertBuf = new StringBuffer();
      for (VariablePerturbations rfperts : scen.getVarPerts())
      {
         VariableRef rfref = rfperts.getVariableRef();
         List<Perturbation> perts = rfperts.getPerts();

         varRK++;

         String varRow = "(" + scen.getKey() + "," + varRK + "," +
                   "'" + dupeQuote(getRFNameToWrite(rfref)) + "'," +  // only variable name requires dupeQuote
                   "'" + rfperts.getPerturbTypeAsString() + "'" +
                   ")";

         if (varBuf.length() > 0)
            if (isPostgresPersistor())
               varBuf.append(",");
            else
               varBuf.append(" VALUES");
         varBuf.append(varRow);

         if (varBuf.length() > SUBMIT_THRESHHOLD)
         {
            JdbcHelper.submitUpdate(stmt,
                "   insert into " + getTableQualifier() + "variables \n" +
                "   VALUES" + varBuf.toString() + ";");
            varBuf.setLength(0);
         }

         for (int iPert = 0; iPert < perts.size(); iPert++)
         {
            Perturbation pert = perts.get(iPert);

            // horizon_rk of a perturbation is its 1-based position within its variable's list when
            // the scenario has horizons, otherwise 0 to match the placeholder row. Example: a
            // variable with three values gets horizon_rk 1, 2 and 3.
            String pertRow = "(" + scen.getKey() + "," + changeOrderRowNum++ + "," + varRK  + "," + 
                             (hasHorizons ? "" + (iPert + 1) : "0") + "," +
                             getValueToWrite(rfperts.getPerturbType(), pert) + ")";

            if (pertBuf.length() > 0)
               if (isPostgresPersistor())
                  pertBuf.append(",");
               else
                  pertBuf.append(" VALUES");
            pertBuf.append(pertRow);

            if (pertBuf.length() > SUBMIT_THRESHHOLD)
            {
               JdbcHelper.submitUpdate(stmt,
                   "   insert into " + getTableQualifier() + "perturbations \n" + 
                   "   VALUES" + pertBuf.toString() + ";");
               pertBuf.setLength(0);
            }
         }
      }

      // Whatever is left in the two buffers is sent after the loop, perturbations first and then
      // variables.
      if (pertBuf.length() > 0)
         JdbcHelper.submitUpdate(stmt,
              "   insert into " + getTableQualifier() + "perturbations \n" +
              "   VALUES" + pertBuf.toString() + ";");

      if (varBuf.length() > 0)
         JdbcHelper.submitUpdate(stmt,
              "   insert into " + getTableQualifier() + "variables \n" +
              "   VALUES" + varBuf.toString() + ";");
   }



   /**
    * Row count above which the Postgres path runs analyze after a write.
    */
   private static final long POSTGRES_ANALYZE_THRESHOLD = 10000;
   
   /**
    * Creates new scenarios under consecutive keys starting at startingScenRK. Each one gets a name
    * unique against the existing table names and the names already given in this batch; that name
    * also becomes its file name and view name. Then its view, child rows and metadata row are
    * written. On the Postgres path the whole batch is one transaction, and analyze runs in the
    * finally block when the batch's total perturbation rows exceed 10000.
    */
   public void createScenarios(List<Scenario> scens, int startingScenRK) throws Exception
   {
      long pertRowCount = 0;
      int scen_rk = startingScenRK;
      Statement stmt = getStatement();
      List<String> lowerScenTables = getTableNames();
      Connection sqlConn = getConnection();
      boolean autoCommit = sqlConn.getAutoCommit();

      try
      {
         if (isPostgresPersistor())
            sqlConn.setAutoCommit(false);

         String scenPath = getScenPath();
         for (Scenario scen : scens)
         {
            scen.setKey(scen_rk++);
            scen.setPath(scenPath);
            String name = createUniqueScenarioName(lowerScenTables, createNameSeed(scen));
            // Adding the new name makes later scenarios in the same batch avoid it, since nothing
            // is committed yet.
            lowerScenTables.add(name);
            scen.setName(name);
            scen.setFilename(name);
            String user = FoundationHelper.getResolvedUserid(getSession());
            scen.setCreatedByUser(user);
            scen.setUpdatedByUser(user);
            // Creation and update times are both set to the same current time, in the
            // SASDateTimeFormat datetime form that writeTimestamp receives.
            double time = SASDateTimeFormat.javaDateToSASDateTime(System.currentTimeMillis());
            scen.setCreatedTime(time);
            scen.setUpdatedTime(time);
           
            // create the view, write horizons, perturbations and variables, then scenario_meta.
            createScenarioView(stmt, scen.getFilename(), scen.getKey());
      
            writeVarsHorzsPerts(stmt, scen);
      
            insertScenMeta(scen);
            
            pertRowCount += scen.getCurrentPertRowCount();
         }


         if (isPostgresPersistor())
            sqlConn.commit();
      }
      finally
      {
         if (isPostgresPersistor())
         {
            sqlConn.setAutoCommit(autoCommit);
            if (pertRowCount > POSTGRES_ANALYZE_THRESHOLD)
               JdbcHelper.submit(stmt, "analyze;");
         }
      }
   }


   /**
    * Prefers the scenario's name, then its label, then the literal "scenario" when both are empty.
    */
   private String createNameSeed(Scenario scen)
   {
      String seed = scen.getName();
      if (seed.length() == 0)
         seed = scen.getLabel();
      if (seed.length() == 0)
         seed = "scenario";
      return seed;
   }


   /**
    * Lower-cases and trims the seed, keeps at most 32 characters, and turns any character other
    * than a-z, '_' or a digit not in first place into '_'. While the result is taken, it tries the
    * base name with 2, 3, ... appended, cutting the base so that the whole stays within 32.
    * Example: "My Scen-1" gives "my_scen_1", or "my_scen_12" if that is taken; "9abc" gives
    * "_abc". A taken 32-character base drops its last character and ends in "2". The list must
    * hold lower-case names, because contains is case-sensitive.
    */
   public static String createUniqueScenarioName(List<String> disallowedLowercaseScenarioNames, String seed) throws Exception
   {
      // scenario names within a scenario catalog must be unique in a case-INSENSITIVE manner.

      // filter out invalid chars
      String name = seed.toLowerCase().trim();
      if (name.length() > 32)
         name = name.substring(0, 32);

      StringBuffer buf = new StringBuffer();
      for (int i = 0; i < name.length(); i++)
      {
         char c = name.charAt(i);
         if ((c >= 'a' && c <= 'z') ||
             (c >= '0' && c <= '9' && i > 0) ||
             c == '_')
            ;
         else
            c = '_';

         buf.append(c);
      }
      name = buf.toString();

      // dupe alterations for uniqueness
      String basename = name;
      int i = 2;
      while (disallowedLowercaseScenarioNames.contains(name))
      {
         String istr = Integer.toString(i);
         int len = basename.length() + istr.length();
         if (len > 32)
            name = basename.substring(0, basename.length() - (len - 32)) + istr;
         else
            name = basename + istr;

         i++;
      }

      return name;
   }



   /**
    * Doubles each single quote so that the text can sit inside a SQL string literal; a string with
    * none is returned as is. Example: it's becomes it''s.
    */
   protected static String dupeQuote(String s)
   {
      if (s.indexOf('\'') == -1)
         return s;
      return s.replaceAll("'", "''");
   }


   /**
    * Writes the given scenarios as a fat table in the _impexp library, one row per perturbation
    * with its variable, horizon, baseline name, label and description. Horizons are joined through
    * the baseline in the same way as in createScenarioView. The columns are renamed to _name_,
    * _type_, _value_ and longlabel, which the fat readers look for. With several scenarios, rows
    * are also sorted by scenario_name so that each scenario's rows are contiguous, which
    * readPerts_nameBased needs when reading them back.
    */
   public void exportFatScens(List<Scenario> scens, String datasetName) throws Exception
   {
      boolean sortByName = scens.size() > 1;

      JdbcHelper.submitUpdate(getStatement(),
         "   create table _impexp." + dupeQuote(datasetName) + " as \n" +
         "   SELECT meta.scenario_name, \n" +
         "       perts.change_order, \n" +
         "       vars.variable_name as _name_, \n" +
         "       vars.change_type as _type_, \n" +
         "       perts.change_value as _value_, \n" +
         "       horz.interval_num as horizon, \n" +
         "       horz.date, \n" +
         "       meta.interval, \n" +
         "       meta2.baseline, \n" +
         "       meta.label as label, \n" +
         "       meta.description as longlabel \n" +
         "   from " + getTableQualifier() + "scenario_meta meta,\n" +
         "        " + getTableQualifier() + "horizons      horz,\n" +
         "        " + getTableQualifier() + "perturbations perts, \n" +
         "        " + getTableQualifier() + "variables     vars, \n" +
         "        (select m1.scenario_rk, m2.scenario_name as baseline from " +
         getTableQualifier() + "scenario_meta m1 left join " + getTableQualifier() +
         "scenario_meta m2 on m1.baseline_scenario_rk=m2.scenario_rk where m1.scenario_rk IN (" +
         commaSeparatedUpper(getKeys(scens), false) + ")) meta2 \n" +
         "   where meta.scenario_rk IN (" + commaSeparatedUpper(getKeys(scens), false) + ") AND \n" +
         "         coalesce(meta.baseline_scenario_rk, meta.scenario_rk)=horz.scenario_rk AND \n" +
         "         meta.scenario_rk=perts.scenario_rk AND \n" +
         "         perts.scenario_rk=vars.scenario_rk AND \n" + 
         "         perts.variable_rk=vars.variable_rk AND \n" +
         "         horz.horizon_rk=perts.horizon_rk AND \n" +
         "         meta.scenario_rk=meta2.scenario_rk \n" +
         "   order by " + (sortByName ? "scenario_name, " : "") + "change_order;");
   }


   /**
    * Null becomes an empty string and other values are trimmed, so callers can test length() and
    * compare without null checks.
    */
   private static String readStr(ResultSet rs, String colName) throws Exception
   {
      String s = rs.getString(colName);
      return (s == null ? "" : s.trim());
   }
   private static String readStr(ResultSet rs, int col) throws Exception
   {
      String s = rs.getString(col);
      return (s == null ? "" : s.trim());
   }
   


   /**
    * Looks the column up in the metadata on every call and falls back to elseColName when
    * tryColName is absent.
    */
   private static String readStr2(ResultSet rs, String tryColName, String elseColName) throws Exception
   {
      return columnExists(rs, tryColName) ? readStr(rs, tryColName) : readStr(rs, elseColName);
   }
   
   /**
    * Returns defaultValue when the column is absent; a present null column still reads as an empty
    * string.
    */
   private static String readOptionalStr(ResultSet rs, String tryColName, String defaultValue) throws Exception
   {
      return columnExists(rs, tryColName) ? readStr(rs, tryColName) : defaultValue;
   }
   
   protected abstract Double readDate(ResultSet rs, String colName) throws Exception;
   /**
    * Returns defaultValue when the column is absent; otherwise it defers to the subclass's
    * readDate.
    */
   private Double readOptionalDate(ResultSet rs, String tryColName, Double defaultValue) throws Exception
   {
      if (columnExists(rs, tryColName))
         return readDate(rs, tryColName);
      return defaultValue;
   }
   
   
   /**
    * Prefers tryColName over elseColName. getInt gives 0 for SQL null, so callers check wasNull
    * right after to detect a missing value.
    */
   private static Integer readOptionalInt2(ResultSet rs, String tryColName, String elseColName, Integer defaultValue) throws Exception
   {
      if (columnExists(rs, tryColName))
         return rs.getInt(tryColName);
      if (columnExists(rs, elseColName))
         return rs.getInt(elseColName);
      return defaultValue;
   }
   
   
   /**
    * Case-insensitive linear scan of the result-set metadata; returns the 1-based index JDBC uses,
    * or -1 when no column matches.
    */
   private static int getColumnNumber(ResultSet rs, String colName) throws Exception
   {
      ResultSetMetaData rsmd = rs.getMetaData();
      int count = rsmd.getColumnCount();
      for (int i = 1; i <= count; i++)
         if (colName.equalsIgnoreCase(rsmd.getColumnName(i)))
            return i;
      return -1;
   }


   private static boolean columnExists(ResultSet rs, String colName) throws Exception
   {
      return getColumnNumber(rs, colName) != -1;
   }
 
   




   /**
    * Reads scenarios from a fat dataset named as library.table, splitting at the first dot; a name
    * without a dot is rejected, and a table with no columns raises code 9. With readPertInfo all
    * columns are read; otherwise only the descriptive columns with DISTINCT, since those repeat on
    * every perturbation row. The loop depends on rows of one scenario being contiguous: each
    * readBatchScenario consumes rows until the name changes or the cursor passes the end.
    */
   public List<WrappedScenario> readFatScenarios(String fqDatasetName, boolean readPertInfo) throws Exception
   {
      List<WrappedScenario> wrappedScens = new ArrayList<WrappedScenario>();

      Statement stmt = getStatement();
      int iDot = fqDatasetName.indexOf('.');
      if (iDot == -1)
         throw new IllegalArgumentException("Fully qualified data set name has no period in it: " + fqDatasetName);
      String lib = fqDatasetName.substring(0, iDot);
      String table = fqDatasetName.substring(iDot + 1);
      List<String> columnNames = JdbcHelper.getColumnNames(stmt, lib, table);
      
      if (columnNames.size() == 0)
         throw (new ScenarioException(9, "Could not find the data set " + fqDatasetName));

      ResultSet rs;
      if (readPertInfo)
         rs = JdbcHelper.submitQuery(stmt, "   select " + commaSeparatedUpper(columnNames, false) + " \n" +
                                           "   from " + dupeQuote(fqDatasetName) + ";");
      else
      {
         // make sure only distinct values come back since non-pert variables are repeated on a per-pert basis on each variable
         // keep columns upper-case.
         Set<String> names = new HashSet<String>(columnNames);
         // Keeps only those of the listed descriptive columns that occur in the dataset's column
         // list.
         names.retainAll(Arrays.asList(new String[]{ "scenario_name", "baseline", "label",
                                                      "longlabel", "interval", "date",
                                                      "horizon", "interval_num" }));
   
         rs = JdbcHelper.submitQuery(stmt, "   select distinct " + commaSeparatedUpper(names, false) + " \n" +
                                           "   from " + dupeQuote(fqDatasetName) + ";");
      }

      // When a test decorator is installed, the real result set is stored where the decorator can
      // reach it and the decorator is read in its place.
      if (ScenarioManager.JUNIT_RESULT_SET_DECORATOR != null)
      {
         ScenarioManager.JUNIT_RESULT_SET = rs;
         rs = ScenarioManager.JUNIT_RESULT_SET_DECORATOR;
      }

      // An empty result leaves hasRows false and returns an empty list. Otherwise the cursor stays
      // on the first row, which the first scenario then reads.
      boolean hasRows = rs.next();                  // do this to set the column titles of the result set.

      while (hasRows && !rs.isAfterLast())
      {
         Scenario s = new Scenario();
         // The baseline name is taken from the scenario's first row before readBatchScenario moves
         // the cursor.
         wrappedScens.add(new WrappedScenario(s, readOptionalStr(rs, "baseline", "")));
         readBatchScenario(rs, s, readPertInfo);
      }

      rs.close();

      return wrappedScens;
   }



   /**
    * Metadata and interval come from the current row, the scenario's first; readPerts_nameBased
    * then consumes that row and the ones after it.
    */
   private void readBatchScenario(ResultSet rs, Scenario s, boolean readPertInfo) throws Exception
   {
      readFatMeta(rs, s);
      s.setInterval(readOptionalStr(rs, "interval", ""));
      readPerts_nameBased(rs, s, readPertInfo);
   }

   /**
    * The name must pass validateScenarioNameOnImport; an empty label falls back to the name.
    */
   private static void readFatMeta(ResultSet rs, Scenario scen) throws Exception
   {
      String name = readStr(rs, "scenario_name");
      validateScenarioNameOnImport(name);
      scen.setName(name);
      scen.setLabel(readOptionalStr(rs, "label", ""));
      if (scen.getLabel().length() == 0)
         scen.setLabel(scen.getName());
      scen.setDescription(readOptionalStr(rs, "longlabel", ""));
   }


   /**
    * Unlike createUniqueScenarioName, this rejects a bad name instead of repairing it: more than
    * 32 characters, or any character outside a-z, '_' and non-leading digits after lower-casing,
    * raises code 10. Example: "Rate_2" passes, "2rate" and "rate-2" fail.
    */
   private static void validateScenarioNameOnImport(String name) throws Exception
   {
      // scenario names within a scenario catalog must be unique in a case-INSENSITIVE manner.

      // reject names with invalid chars
      if (name.length() > 32)
         throw (new ScenarioException(10, "Importing a scenario with a scenario_name value that is too long.  The name is limited to 32 characters."));

      name = name.toLowerCase();

      for (int i = 0; i < name.length(); i++)
      {
         char c = name.charAt(i);
         if ((c >= 'a' && c <= 'z') ||
             (c >= '0' && c <= '9' && i > 0) ||
             c == '_')
            ;
         else
            throw (new ScenarioException(10, "Importing a scenario with an invalid scenario name.  Names must have characters a-z, A-Z, 0-9, '_' and not start with a number."));
      }
   }
      

   /**
    * A null or empty name list reads every row of the dataset; otherwise the filter compares
    * upcase(scenario_name) with upper-cased quoted names. Perturbation information is always read,
    * and rows of one scenario must be contiguous, as in readFatScenarios.
    */
   public List<Scenario> readProcRiskCompatibleScenarios(List<String> scenNames, String fqDatasetName) throws Exception
   {
      List<Scenario> scens = new ArrayList<Scenario>();

      boolean filterScens = (scenNames != null) && (scenNames.size() != 0); 

      String sql =
            "   SELECT * from " + dupeQuote(fqDatasetName) + " \n";

      if (filterScens)
            sql += "   WHERE upcase(scenario_name) IN (" + commaSeparatedUpper(scenNames, true) + ")"; 

      ResultSet rs = JdbcHelper.submitQuery(getStatement(), sql + ";");

      boolean hasRows = rs.next();                  // do this to set the column titles of the result set.

      while (hasRows && !rs.isAfterLast())
      {
         Scenario s = new Scenario();
         scens.add(s);
         readBatchScenario(rs, s, true);
      }

      rs.close();

      return scens;
   }


   
   /**
    * Each scenario's inherited flag is derived from the rows the dataset already holds for its
    * name, and the list is passed on in the same order as scens.
    */
   public void writeProcRiskCompatibleScenarios(List<Scenario> scens,
                                                  String fqDatasetName) throws Exception
   {
      List<Integer> inheritedValuesToWrite = new ArrayList<Integer>();
      for (Scenario s: scens)
         inheritedValuesToWrite.add(getInheritedValueToWrite(s.getName(), fqDatasetName));

      writeProcRiskCompatibleScenarios(scens, fqDatasetName, inheritedValuesToWrite);
   }
   
   
   
   /**
    * Replaces the named scenarios' rows in the dataset. A temporary table with the target's
    * columns and no rows (WHERE 0=1) is filled first. Then every existing row with those names is
    * deleted and the staged rows are copied in, and the temporary table is dropped in the finally
    * block even on failure. inheritedValuesToWrite is indexed in step with scens, so the two must
    * be the same length.
    */
   public void writeProcRiskCompatibleScenarios(List<Scenario> scens,
                                                   String fqDatasetName,
                                                   List<Integer> inheritedValuesToWrite) throws Exception
   {
      Statement stmt = getStatement();
      List<String> names = new ArrayList<String>();
      JdbcHelper.submitUpdate(stmt,
         "   create table work.temp_new_scens AS \n" +
         "   select * from " + dupeQuote(fqDatasetName) + " \n" +
         "   WHERE 0=1;");

      try
      {
      StringBuffer buf = new StringBuffer();

      int i = 0;
      for (Scenario s : scens)
      {
         int inheritedValue = inheritedValuesToWrite.get(i++);
         // Read before the DELETE below, so the flag already on the dataset is carried into the
         // new rows; -1 (no rows for this name) becomes 0.
         int existsInPlaypenValue = getDistinctScenarioIntColumnValue(s.getName(), fqDatasetName, "_exists_in_playpen_");
         existsInPlaypenValue = existsInPlaypenValue == -1 ? 0 : existsInPlaypenValue;

         for (VariablePerturbations rfperts : s.getVarPerts())
         {
            VariableRef rfref = rfperts.getVariableRef();
            List<Perturbation> perts = rfperts.getPerts();

            for (int iPert = 0; iPert < perts.size(); iPert++)
            {
               Perturbation pert = perts.get(iPert);

               // Each perturbation adds one SET clause, and the buffer is sent as "insert into
               // work.temp_new_scens" followed by the clauses gathered since the last flush.
               String sql =
                   "   set scenario_name='" + dupeQuote(s.getName()) + "', \n" +
                   "      _name_='" + dupeQuote(getRFNameToWrite(rfref)) + "', \n" +
                   "      _type_='" + rfperts.getPerturbTypeAsString() + "', \n" +
                   "      _value_=" + getValueToWrite(rfperts.getPerturbType(), pert) + ", \n" +
                   "      label='" + dupeQuote(s.getLabel()) + "', \n" +
                   "      longlabel='" + dupeQuote(s.getDescription()) + "', \n" +
                   "      _inherited2_=" + inheritedValue + ", \n" +
                   "      _exists_in_playpen_=" + existsInPlaypenValue;

               buf.append(sql);
               if (buf.length() > SUBMIT_THRESHHOLD)
               {
                  JdbcHelper.submitUpdate(stmt, "   insert into work.temp_new_scens \n   " + buf.toString() + ";");
                  buf.setLength(0);
               }
            }
         }

         // Every scenario's name is recorded even when it has no perturbations, so its old rows
         // are still deleted.
         names.add(s.getName());
      }

      if (buf.length() > 0)
         JdbcHelper.submitUpdate(stmt, "   insert into work.temp_new_scens \n   " + buf.toString() + ";");

      JdbcHelper.submitUpdate(getStatement(),
         "   DELETE FROM " + dupeQuote(fqDatasetName) + " \n" +
         "   WHERE upcase(scenario_name) IN (" + commaSeparatedUpper(names, true) + ");");


      JdbcHelper.submitUpdate(stmt,
         "   INSERT INTO " + dupeQuote(fqDatasetName) + " \n" +
         "   SELECT * FROM work.temp_new_scens;");

      }
      finally
      {
         JdbcHelper.submitUpdate(stmt, "   DROP TABLE work.temp_new_scens;");
      }
   }



   /**
    * Maps the stored _inherited2_ value to the one written: no rows (-1) or 1 gives 1, 2 or 3
    * gives 3, and anything else gives 1. Example: existing rows with 2 are rewritten with 3.
    */
   private int getInheritedValueToWrite(String name, String fqDatasetName) throws Exception
   {
      int valueRead = getDistinctScenarioIntColumnValue(name, fqDatasetName, "_inherited2_");

      int valueToWrite;
      if (valueRead == -1)
         valueToWrite = 1;
      else if (valueRead == 1)
         valueToWrite = 1;
      else if (valueRead == 2)
         valueToWrite = 3;
      else if (valueRead == 3)
         valueToWrite = 3;
      else
         valueToWrite = 1;
   
      return valueToWrite;
   }
    

   /**
    * Returns the first value of the column among the rows whose upper-cased name matches, or -1
    * when there are none; when the rows hold several distinct values, whichever the query returns
    * first wins.
    */
   private int getDistinctScenarioIntColumnValue(String name, String fqDatasetName, String colName) throws SQLException, Exception
   {
      int valueRead = -1;

      ResultSet rs = JdbcHelper.submitQuery(getStatement(),
          "   select distinct " + colName + " \n" +
          "   from " + dupeQuote(fqDatasetName) + " \n" +
          "   where upcase(scenario_name)='" + dupeQuote(name.toUpperCase()) + "';");

      if (rs.next())
         valueRead = rs.getInt(colName);
      rs.close();

      return valueRead;
   }


   /**
    * A variable reference without a name raises code 13 instead of writing an empty name.
    */
   private String getRFNameToWrite(VariableRef ref) throws Exception
   {
      String name = ref.getName();
      if (name == null)
         throw (new ScenarioException(13, "Could not get the risk factor name for variable reference: " + ref.toString()));
      return name;
   }


   /**
    * Removes a scenario's rows marked _inherited2_=1, turns rows marked 3 into 2, and, when
    * inheritedScenario is given, writes it with value 2 through writeProcRiskCompatibleScenarios.
    * The name is compared with the upper-cased column without being upper-cased here, so only an
    * upper-case argument matches.
    */
   public void deleteScenarioFromProcRiskCompatibleDataset(String scenNameToDelete,
                                                           String fqDatasetName,
                                                           Scenario inheritedScenario) throws Exception
   {
      // delete rows with _inherited2_=1
      JdbcHelper.submitUpdate(getStatement(),
         "   DELETE FROM " + dupeQuote(fqDatasetName) + " \n" +
         "   WHERE upcase(scenario_name) = '" + dupeQuote(scenNameToDelete) + "' " + 
         "         AND _inherited2_=1 ;");

      JdbcHelper.submitUpdate(getStatement(),
         "   UPDATE " + dupeQuote(fqDatasetName) + " \n" +
         "       SET _inherited2_=2 \n" +
         "       WHERE upcase(scenario_name) = '" + dupeQuote(scenNameToDelete) + "' " + 
         "             AND _inherited2_=3 ;");

      if (inheritedScenario != null)
      {
         List<Scenario> scens = new ArrayList<Scenario>();
         scens.add(inheritedScenario);
         
         int inherit2 = 2;
         List<Integer> ivals = new ArrayList<Integer>();
         ivals.add(inherit2);
         writeProcRiskCompatibleScenarios(scens, fqDatasetName, ivals);
      }
   }



   /**
    * Copies horizons and variable perturbations from the thin read onto the matching metadata
    * scenarios by key and returns the same list; an empty list runs no query.
    */
   public List<Scenario> readAndMergeThinScenarios(List<Scenario> metaScens) throws Exception
   {
      if (metaScens.size() > 0)
      {
         List<Scenario> thinScens = readThinScenarios(metaScens);
         for (int i = 0; i < thinScens.size(); i++)
         {
            Scenario pertsScen = thinScens.get(i);
            Scenario scen = findScenario(metaScens, pertsScen.getKey());
            scen.setScenarioHorizons(pertsScen.getScenarioHorizons());
            scen.setVarPerts(pertsScen.getVarPerts());
         }
      }

      return metaScens;
   }
   

   /**
    * Linear search that returns the first scenario with the key, or null when there is none.
    */
   public static Scenario findScenario(List<Scenario> scens, int key)
   {
      for (Scenario s : scens)
         if (s.getKey() == key)
            return s;
      return null;
   }


   /**
    * The order matters: readThinHorizons creates one Scenario per key, readThinVariables appends
    * variables to them in variable_rk order, and readThinPerts fills those variables by position.
    */
   private List<Scenario> readThinScenarios(List<Scenario> scens) throws Exception
   {
      List<Integer> keys = getKeys(scens);
      List<Scenario> outScens = readThinHorizons(keys);
      readThinVariables(keys, outScens);
      readThinPerts(keys, outScens);
      return outScens;
   }


   /**
    * Rows come grouped by scenario_rk, and each group builds one Scenario. A baseline's
    * placeholder row has null interval and date, so readHorz returns null for it and the scenario
    * is kept with no horizons. A scenario whose horizon source yields no row is absent from the
    * join, and the count check then raises code 18.
    */
   private List<Scenario> readThinHorizons(List<Integer> keys) throws Exception
   {
      String sql =
         "   SELECT meta.scenario_rk, horz.interval_num, horz.date \n" +
         "   FROM   " + getTableQualifier() + "scenario_meta meta, \n" +
         "          " + getTableQualifier() + "horizons horz \n" +
         "   WHERE  meta.scenario_rk IN (" + commaSeparatedUpper(keys, false) + ") AND \n" +
         "          coalesce(meta.baseline_scenario_rk, meta.scenario_rk)=horz.scenario_rk \n" +
         "   ORDER BY meta.scenario_rk, horz.horizon_rk;";

      ResultSet rs = JdbcHelper.submitQuery(getStatement(), sql);
      int columnIndex_scenarioRK = getColumnNumber(rs, "scenario_rk");
      List<Scenario> outScens = new ArrayList<Scenario>();

      // The cursor must sit on the first row before the group loops below read it.
      rs.next();                  // do this to set the column titles of the result set.

      while (!rs.isAfterLast())      // over scenarios
      {
         Scenario s = new Scenario();
         int key = rs.getInt(columnIndex_scenarioRK);
         s.setKey(key);

         // initialize with the first value.
         while (!rs.isAfterLast() && rs.getInt(columnIndex_scenarioRK) == key)
         {
            ScenarioHorizon horz = readHorz(rs);
            if (horz != null)
               s.addScenarioHorizon(horz);
            rs.next();
         }

         outScens.add(s);
      }

      rs.close();

      if (outScens.size() != keys.size())
         throw (new ScenarioException(18, "Could not read all of the horizon information for scenarios " +
                                      keys.toString() + ".  Possible invalid inheritance between scenarios."));
      
      return outScens;
   }


   /**
    * Each row, in variable_rk order, adds one VariablePerturbations to its scenario, so list
    * position p holds variable_rk p + 1. An unknown change_type raises code 10 through
    * newChangeType.
    */
   private void readThinVariables(List<Integer> keys, List<Scenario> scens) throws Exception
   {
      String sql =
         "   SELECT scenario_rk, variable_name, change_type \n" +
         "   FROM   " + getTableQualifier() + "variables \n" +
         "   WHERE  scenario_rk IN (" + commaSeparatedUpper(keys, false) + ") \n" +
         "   ORDER BY scenario_rk, variable_rk;";

      ResultSet rs = JdbcHelper.submitQuery(getStatement(), sql);
      int columnIndex_scenarioRK   = getColumnNumber(rs, "scenario_rk");
      int columnIndex_variableName = getColumnNumber(rs, "variable_name");
      int columnIndex_changeType   = getColumnNumber(rs, "change_type");
      rs.next();                  // do this to set the column titles of the result set.

      while (!rs.isAfterLast())      // over scenarios
      {
         // initialize with the first value.
         int key = rs.getInt(columnIndex_scenarioRK);
         Scenario s = findScenario(scens, key);

         while (!rs.isAfterLast() && rs.getInt(columnIndex_scenarioRK) == key)
         {
            String varName = readStr(rs, columnIndex_variableName);
            VariablePerturbations varPerts = new VariablePerturbations(newRFRef(varName));
            s.addToVarPerts(varPerts);

            int changeType = newChangeType(readStr(rs, columnIndex_changeType));
            varPerts.setPerturbType(changeType);

            rs.next();
         }
      }

      rs.close();
   }


   /**
    * Rows are grouped by scenario and then by runs of equal variable_rk. Because change_order was
    * numbered variable by variable when writing, each variable's values form one run and are
    * appended in their original order. variable_rk must lie between 1 and the number of variables
    * read, else code 18; example: variable_rk 2 selects list index 1.
    */
   private void readThinPerts(List<Integer> keys, List<Scenario> scens) throws Exception
   {
      String sql =
         "   SELECT scenario_rk, variable_rk, change_value \n" +
         "   FROM   " + getTableQualifier() + "perturbations \n" +
         "   WHERE  scenario_rk IN (" + commaSeparatedUpper(keys, false) + ") \n" +
         "   ORDER BY scenario_rk, change_order;";

      ResultSet rs = JdbcHelper.submitQuery(getStatement(), sql);
      int columnIndex_scenarioRK     = getColumnNumber(rs, "scenario_rk");
      int columnIndex_variableRK     = getColumnNumber(rs, "variable_rk");
      int columnIndex_changeValue    = getColumnNumber(rs, "change_value");
      rs.next();                  // do this to set the column titles of the result set.

      while (!rs.isAfterLast())
      {
         // initialize with the first value.
         int key = rs.getInt(columnIndex_scenarioRK);
         Scenario s = findScenario(scens, key);
         List<VariablePerturbations> varPerts = s.getVarPerts();

         while (!rs.isAfterLast() && rs.getInt(columnIndex_scenarioRK) == key)
         {
            int varRK = rs.getInt(columnIndex_variableRK);
            if (varRK < 1 || varRK > varPerts.size())
               throw (new ScenarioException(18, "Variable RK is out range: " + varRK));
            VariablePerturbations varPert = varPerts.get(varRK - 1);

            while (!rs.isAfterLast() && rs.getInt(columnIndex_variableRK) == varRK &&
                   rs.getInt(columnIndex_scenarioRK) == key)
            {
               double changeValue = rs.getDouble(columnIndex_changeValue);
               varPert.addPert(new Perturbation(changeValue));
               rs.next();
            }
            
         }
      }

      rs.close();
   }



   /**
    * Reads the successive fat rows of one scenario. Column positions are looked up once per
    * scenario, and each variable name maps to one VariablePerturbations so that repeated names
    * append to the same list.
    */
   private class FatPertRowReader
   {
      private ResultSet _rs;
      private  Scenario _scen;
      /**
       * Holds each variable under the name as read and under its upper-case form, so names that
       * differ only by case share one entry.
       */
      private Map<String, VariablePerturbations> _varToVarPerts = new HashMap<String, VariablePerturbations>();
      private int columnIndex_changeType;
      private int columnIndex_changeValue;
      private int columnIndex_variableName;
      private int columnIndex_intervalNum;
      private int columnIndex_date;
      private int columnIndex_ruleType;
      private int columnIndex_ruleValue;
      private int columnIndex_charValue;
      
      private boolean _readPertInfo;

      public FatPertRowReader(ResultSet rs, Scenario s, boolean readPertInfo) throws Exception
      {
         _rs = rs;
         _scen = s;
         _readPertInfo = readPertInfo;
         setupColumnKnowledge();
      }


      /**
       * interval_num is tried before horizon and date is optional; with perturbation data, change
       * type, value and variable name must be present under one of two names each, while the rule
       * and character-value columns may be absent.
       */
      private void setupColumnKnowledge() throws Exception
      {
         columnIndex_intervalNum = getColNum("interval_num", "horizon", null);
         columnIndex_date        = getColNum("date", null);

         if (_readPertInfo)
         {
            columnIndex_changeType  = getColNum("change_type", "_type_");
            columnIndex_changeValue = getColNum("change_value", "_value_");
            columnIndex_variableName= getColNum("variable_name", "_name_");
            columnIndex_ruleType    = getColNum("_rule_type_", null);           // can be optional.
            columnIndex_ruleValue   = getColNum("_rule_value_", null);          // can be optional.
            columnIndex_charValue   = getColNum("_char_value_", null);          // can be optional.
         }

      }

      /**
       * Tries the names in order and returns the first index found. A null entry stops the search
       * with -1, which marks the column as optional; without one, a missing column raises code 0
       * naming the first candidate. Example: ("change_type", "_type_") on an exported table finds
       * _type_.
       */
      private int getColNum(String... cols) throws Exception  
      {
         for (String col : cols)
         {
            if (col == null)
               return -1;
            
            int colNum = getColumnNumber(_rs, col);
            if (colNum != -1)
               return colNum;
         }

         throw (new ScenarioException(0, "Column does not exist:" + cols[0]));
      }
      

      /**
       * Consumes exactly one row, which the caller's loop relies on to advance. The value is
       * appended to its variable, the oldest being dropped past 13, and the change type is set
       * again on every row, so the last row read decides it. A non-empty rule or character value
       * raises code 22. The row's horizon is added even when perturbation data is not read.
       */
      public void readPert() throws Exception
      {
         if (_readPertInfo)
         {
            Perturbation p = new Perturbation();
      
            int changeType = newChangeType(readStr(_rs, columnIndex_changeType));
            double changeValue = _rs.getDouble(columnIndex_changeValue);
            p.setValue(changeValue);
            
            String rfName = readStr(_rs, columnIndex_variableName);
            // The name as read is tried first; getVarPerts also checks the upper-case key.
            // Example: "rate" creates an entry under "rate" and "RATE", and a later "RATE" row
            // finds it.
            VariablePerturbations varperts = _varToVarPerts.get(rfName);
            if (varperts == null)
               varperts = getVarPerts(rfName);
               

            varperts.addPert(p);

            if (varperts.getPerts().size() > MAX_NUM_HORIZONS)
               varperts.getPerts().remove(0);
            
            
            varperts.setPerturbType(changeType);
      
            
            if (columnIndex_ruleType != -1 && readStr(_rs, columnIndex_ruleType).length() > 0)
               throw (new ScenarioException(22, "Importing instrument variable perturbation information is currently not supported."));
            
            if (columnIndex_ruleValue != -1 && readStr(_rs, columnIndex_ruleValue).length() > 0)
               throw (new ScenarioException(22, "Importing instrument variable perturbation information is currently not supported."));
            
            if (columnIndex_charValue != -1 && readStr(_rs, columnIndex_charValue).length() > 0)
               throw (new ScenarioException(22, "Importing instrument variable perturbation information is currently not supported."));
         }

         addHorizon(_scen, readHorzInPert());
         
         _rs.next();
      }

      private VariablePerturbations getVarPerts(String rfName) throws Exception
      {
         String rfNameUpper = rfName.toUpperCase();
         VariablePerturbations rfperts = _varToVarPerts.get(rfNameUpper);
         if (rfperts == null)
         {
            rfperts= new VariablePerturbations(newRFRef(rfName));
            _scen.addToVarPerts(rfperts);
            _varToVarPerts.put(rfName, rfperts);
            _varToVarPerts.put(rfNameUpper, rfperts);
         }

         return rfperts;
      }
      
      /**
       * A column index of -1 counts as missing, and wasNull is checked right after each read. When
       * both parts are missing it returns null; otherwise the missing part is given as -1.0 for
       * the date or -1 for the interval number.
       */
      private ScenarioHorizon readHorzInPert() throws Exception
      {
         Integer intervalNumber = columnIndex_intervalNum == -1 ? null : _rs.getInt(columnIndex_intervalNum);
         boolean intervalNumberIsMissing = intervalNumber == null || _rs.wasNull();
         Double dateValue = columnIndex_date == -1 ? null : _rs.getDouble(columnIndex_date);
         boolean dateIsMissing = dateValue == null || _rs.wasNull();
         if (intervalNumberIsMissing && dateIsMissing)
            return null;
         
         // at least one of these will not be a sentinel value
         return new ScenarioHorizon(dateIsMissing ? -1.0 : dateValue.doubleValue(), intervalNumberIsMissing ? -1 : intervalNumber.intValue());
      }
   }

   /**
    * Asks the connection for two integers describing the variable; when there is no connection or
    * no information, both become -1.
    */
   private VariableRef newRFRef(String rfName) throws Exception
   {
      Integer info[] = null;
      if (_hprConn != null)
         info = _hprConn.getPerturbVariableInfo(rfName);
      if (info == null)
         return new VariableRef(rfName, -1, -1);
      return new VariableRef(rfName, info[0].intValue(), info[1].intValue());
   }

   
   /**
    * Fat rows repeat each horizon once per variable, so an exact match on both horizon number and
    * value is skipped. Past 13 horizons the first one is dropped.
    */
   private void addHorizon(Scenario scen, ScenarioHorizon readHorz) throws Exception
   {
      // null means no horizon was read; nothing to add.
      if (readHorz == null)
         return;

      for (ScenarioHorizon hz : scen.getScenarioHorizons())
         if (hz.getHorizonNumber() == readHorz.getHorizonNumber() &&
             hz.getValue()         == readHorz.getValue())
            return;
      scen.addScenarioHorizon(readHorz);

      if (scen.getScenarioHorizons().size() > MAX_NUM_HORIZONS)
         scen.getScenarioHorizons().remove(0);
   }


   /**
    * Same result as readHorzInPert, but column positions are looked up by name on every call, for
    * result sets whose columns vary.
    */
   private ScenarioHorizon readHorz(ResultSet rs) throws Exception
   {
      // The horizon column is preferred over interval_num, and wasNull must follow the getInt
      // inside readOptionalInt2 directly to see a null.
      Integer intervalNumber = readOptionalInt2(rs, "horizon", "interval_num", null);
      boolean intervalNumberIsMissing = intervalNumber == null || rs.wasNull();
      Double dateValue = readOptionalDate(rs, "date", null);
      boolean dateIsMissing = dateValue == null || rs.wasNull();
      if (intervalNumberIsMissing && dateIsMissing)
         return null;
      
      // at least one of these will not be a sentinel value
      return new ScenarioHorizon(dateIsMissing ? -1.0 : dateValue.doubleValue(), intervalNumberIsMissing ? -1 : intervalNumber.intValue());
   }


   /**
    * Reads rows while scenario_name matches the scenario's name, ignoring case. On entry the
    * cursor is on the row the name came from, so at least one row is always consumed and the outer
    * loops advance.
    */
   private void readPerts_nameBased(ResultSet rs, Scenario scen, boolean readPertInfo) throws Exception
   {
      FatPertRowReader pReader = new FatPertRowReader(rs, scen, readPertInfo);

      while (!rs.isAfterLast() && readStr(rs, "scenario_name").equalsIgnoreCase(scen.getName()))
         pReader.readPert();
   }
   

   /**
    * Turns the stored change type text into its numeric value; text the mapping does not know
    * gives -1 there and raises code 10 here.
    */
   private static int newChangeType(String changeTypePersistedValue) throws Exception
   {
      int value = VariablePerturbations.persistentChangeTypeToValue(changeTypePersistedValue);
      if (value == -1)
         throw new ScenarioException(10, "Invalid value read for a perturbation change type: " + changeTypePersistedValue);
      return value;
   }


   /**
    * The change type is not used; the stored value is written unchanged.
    */
   private double getValueToWrite(int changeType, Perturbation pert)
   {
      return pert.getValue();
   }


   /**
    * The one Statement from the constructor is shared by every read and write here.
    */
   protected final Statement getStatement() throws Exception
   {
      return _stmt;
   }
   

   /**
    * Auto-commit changes made through this connection affect every statement on it, which is why
    * each writer restores the old setting in finally.
    */
   protected final Connection getConnection() throws Exception
   {
      return _stmt.getConnection();
   }



   /**
    * Matches the name ignoring case and returns the first key found, or null when no scenario has
    * that name.
    */
   public Integer fetchScenarioKey(String scenarioName) throws Exception
   {
      ResultSet rs = JdbcHelper.submitQuery(getStatement(),
            "   SELECT scenario_rk \n" +
            "   FROM " + getTableQualifier() + "scenario_meta \n" +
            "   WHERE upcase(scenario_name) = '" + dupeQuote(scenarioName.toUpperCase()) + "';");

      Integer key = null;
      if (rs.next())
      {
         key = rs.getInt("scenario_rk");
      }
      rs.close();

      return key;
   }



   /**
    * Single-scenario form of the list version below.
    */
   public void readAndPopulateHorizons(Scenario s) throws Exception
   {
      List<Scenario> sens = new ArrayList<Scenario>();
      sens.add(s);
      readAndPopulateHorizons(sens);
   }



   /**
    * Loads the horizons of every baseline involved and adds a clone of each horizon row to each
    * scenario that takes horizons from that baseline, so no two scenarios share a ScenarioHorizon
    * object. Placeholder rows read as null and are skipped, and addHorizon drops duplicates and
    * keeps at most 13.
    */
   public void readAndPopulateHorizons(List<Scenario> scens) throws Exception
   {
      if (scens.size() == 0)
         return;

      List<Integer> baselineKeys = getAllRelatedBaselineKeys(scens);
      String sql =
         "   SELECT scenario_rk, interval_num, date \n" +
         "   FROM  " + getTableQualifier() + "horizons \n" +
         "   WHERE scenario_rk IN (" + commaSeparatedUpper(baselineKeys, false) + ") \n" +
         "   ORDER BY scenario_rk, horizon_rk;";
      ResultSet rs = JdbcHelper.submitQuery(getStatement(), sql);

      while (rs.next())
      {
         int baselineKey = rs.getInt("scenario_rk");
         ScenarioHorizon horz = readHorz(rs);
         if (horz != null)
         {
            List<Scenario> scensToUseHorz = findScenariosUsingHorizonInfo(scens, baselineKey);
            for (Scenario s : scensToUseHorz)
               addHorizon(s, (ScenarioHorizon) horz.clone());
         }
      }
      rs.close();
   }



   /**
    * A baseline scenario contributes its own key and any other scenario its baseline's key,
    * without repeats. Example: baseline 5 and scenario 8 with baseline 5 give [5].
    */
   private static List<Integer> getAllRelatedBaselineKeys(List<Scenario> scens)
   {
      List<Integer> keys = new ArrayList<Integer>();

      for (Scenario scen : scens)
      {
         Integer bkey = scen.isBaselineScenario() ? scen.getKey() : scen.getBaselineKey(); 
         if (!keys.contains(bkey))
            keys.add(bkey);
      }
      
      return keys;
   }
   

   /**
    * Picks the baseline scenario with that key and every non-baseline scenario pointing at it,
    * matching the keys chosen by getAllRelatedBaselineKeys.
    */
   private List<Scenario> findScenariosUsingHorizonInfo(List<Scenario> fromScens, int baselineKey)
   {
      List<Scenario> out = new ArrayList<Scenario>();
      
      for (Scenario s : fromScens)
         if ((s.isBaselineScenario() && s.getKey() == baselineKey) ||
             (!s.isBaselineScenario() && s.getBaselineKey() == baselineKey))
            out.add(s);

      return out;
   }



   /**
    * Keys of all scenarios whose baseline_scenario_rk equals the given key; the list is empty when
    * none depend on it.
    */
   public List<Integer> getKeysOfDependentScenarios(int baselineScenarioKey) throws Exception
   {
      List<Integer> keys = new ArrayList<Integer>();

      ResultSet rs = JdbcHelper.submitQuery(getStatement(),
         "   SELECT DISTINCT scenario_rk \n" +
         "   FROM " + getTableQualifier() + "scenario_meta \n" +
         "   WHERE baseline_scenario_rk=" + baselineScenarioKey + ";");
      while (rs.next())
         keys.add(rs.getInt("scenario_rk"));
      rs.close();

      return keys;
   }



   /**
    * Pairs a scenario read from a fat dataset with the baseline name found on its first row; the
    * baseline Scenario object itself stays null until setBaseline is called.
    */
   public static class WrappedScenario
   {
      private Scenario _scen;
      private String _baselineName = "";
      private Scenario _baseline;

      public WrappedScenario(Scenario scen, String baselineScenarioName)
      {
         _scen = scen;
         // A null name is stored as an empty string, so getBaselineScenarioName never returns
         // null.
         _baselineName = (baselineScenarioName == null ? "" : baselineScenarioName);
      }

      public Scenario getScenario()
      {
         return _scen;
      }

      public String getBaselineScenarioName()
      {
         return _baselineName;
      }

      public Scenario getBaseline()
      {
         return _baseline;
      }

      public void setBaseline(Scenario b)
      {
         _baseline = b;
      }
   }
}
