/*
 * Stores scenarios in a Postgres schema and reads them back. Each scenario has one row in
 * scenario_meta and its detail rows in horizons, variables and perturbations, all keyed by
 * scenario_rk, plus a per-scenario view that joins them. setupStorage creates the schema and any
 * missing tables, and later columns, under MidtierLocker locks, with results cached as session
 * attributes. The write methods build literal SQL text and send it through the single shared
 * Statement. createScenarios and updateScenario turn autocommit off so each call commits or rolls
 * back as one unit, and deleteScenarios also commits as one unit; all three restore autocommit
 * afterwards.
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
import com.ralnoro.risk.common.mva.SasCodeExecutor;
import com.ralnoro.risk.common.util.JdbcHelper;
import com.ralnoro.risk.common.web.RiskSessionHolder;
import com.ralnoro.text.SASDateTimeFormat;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.log4j.Logger;
import org.springframework.util.StringUtils;

public class PostgresPersistor {

	/**
	 * Session attribute key; once it is set, ensureScenarioTables skips every table and column
	 * check for that session.
	 */
	public static final String tablesCheckKey = "ScenarioPersistor.tablesCheckKey";
	/**
	 * Concatenating a Class uses Class.toString, so the key reads "class " plus the fully
	 * qualified class name plus ".schemaCheckKey".
	 */
	public static final String schemaCheckKey = PostgresPersistor.class + ".schemaCheckKey";
	/**
	 * MidtierLocker lock name held while tables are created or altered, so concurrent callers do
	 * not issue the same DDL twice.
	 */
	private static final String TABLE_CREATION_LOCK = "table_creation_lock";
	/**
	 * Character length of a pending multi-row VALUES buffer beyond which it is sent as one INSERT,
	 * so each statement holds at most this many characters plus one row.
	 */
	private static final int SUBMIT_THRESHHOLD = 450000;

	/**
	 * Compared with perturbation row counts, not bytes: ANALYZE runs only when a write produced
	 * more than 10000 such rows.
	 */
	private static final long POSTGRES_ANALYZE_THRESHOLD = 10000;
	private static final String SCHEMA_CREATION_LOCK = "schema_creation_lock";


	private String getTableQualifier() {return _tableQualifier;}
	private MidtierLocker getLocker() {return _locker;}
    /**
     * Every statement goes through this one Statement, and its Connection is the one whose
     * autocommit is switched for transactions, so all SQL here shares one transaction scope.
     */
    private final Statement getStatement() throws Exception {return _stmt;}
    private final Connection getConnection() throws Exception {return getStatement().getConnection();}

    public HpRiskConnection getHpRiskConnection() {
        return _hprConn;
    }
    public void setHpRiskConnection(HpRiskConnection hprconn) {
        _hprConn = hprconn;
    }

    /**
     * Used only to debug-log schema creation.
     */
    private Logger log = Logger.getLogger(PostgresPersistor.class);

	/**
	 * Lower-cased schema name, or "public"; used both as a quoted identifier in SQL and as a plain
	 * value compared with catalog listings.
	 */
	private String _dataSourceSchema;
	/**
	 * Quoted schema plus a dot, prefixed to every table and view name, e.g. "public". for a null
	 * schema.
	 */
	private String _tableQualifier;
	private MidtierLocker _locker;
    private Statement _stmt;
    private HpRiskConnection _hprConn;

    //setup
	private List<String> _lowerScenTables;

	/**
	 * Example: schema "Risk" becomes _dataSourceSchema "risk" and qualifier "risk".; null or ""
	 * gives "public". Lower-casing matters because quoted Postgres identifiers are case-sensitive
	 * and schemaExists compares lower-case names.
	 */
	public PostgresPersistor(MidtierLocker locker,
			SasCodeExecutor executor, Statement statement, String schema) {
		_locker = locker;
		_stmt = statement;
		_dataSourceSchema = (schema == null || schema.length() == 0) ? "public" : schema.toLowerCase();
		_tableQualifier = quoteIdentifier(_dataSourceSchema) + ".";
	}

	/**
	 * Wraps a name in double quotes and doubles any embedded double quote, e.g. a"b becomes
	 * "a""b", so the name is taken literally as one identifier.
	 */
	private static String quoteIdentifier(String name) {
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}

	/**
	 * Lower-cases with the English locale so the result does not depend on the JVM default
	 * locale's case rules; e.g. SCENARIO_12 becomes "scenario_12".
	 */
	private static String quoteViewName(String viewName) {
		return quoteIdentifier(viewName.toLowerCase(Locale.ENGLISH));
	}

	/**
	 * Session-scoped attributes here record that the schema and table checks already passed.
	 */
	private RiskSession getSession() {
		return RiskSessionHolder.getSession();
	}

	/**
	 * Check, lock, then re-check: a first unlocked existence test avoids locking in the common
	 * case, and the second test inside the lock stops a concurrent caller that created the schema
	 * meanwhile from causing a duplicate CREATE SCHEMA. The schema must exist before
	 * ensureScenarioTables creates tables in it.
	 */
	@SuppressWarnings("unchecked")
	void setupStorage() throws Exception {
		final RiskSession session = getSession();
		//obtain a lock for the schema creation process

		if( session.getAttribute(schemaCheckKey) == null ) {
			if( ! schemaExists() ) {
				getLocker().lock(SCHEMA_CREATION_LOCK);
				try {
					if( ! schemaExists() )	createSchema();
					session.setAttribute(schemaCheckKey,true);
				} finally {
					getLocker().unlock(SCHEMA_CREATION_LOCK);
				}
			} else {
				// The schema already exists, so only the session flag is recorded.
				session.setAttribute(schemaCheckKey,true);
			}
		}

		ensureScenarioTables();
	}

	@SuppressWarnings("unchecked")
	private void ensureScenarioTables() throws Exception {
		final RiskSession session = getSession();
		if( session.getAttribute(tablesCheckKey) == null ) {
		    if( ! allTablesExist() ) {
		        //all all tables do not exist
		        getLocker().lock(TABLE_CREATION_LOCK);
		        try {
		            // The re-check also refreshes _lowerScenTables, so createTables sees the table
		            // list as it is after the lock was taken.
		            if( ! allTablesExist() ) createTables();
		        } finally {
		            getLocker().unlock(TABLE_CREATION_LOCK);
		        }
		    }
		    // update table if required
		    if( ! allTablesUpTo3_3() ) {
		    	getLocker().lock(TABLE_CREATION_LOCK);
		    	try {
		    		if( ! allTablesUpTo3_3() ) updateTablesTo3_3();
		    		session.setAttribute(tablesCheckKey, true);
		    	} finally {
		    		getLocker().unlock(TABLE_CREATION_LOCK);
		    	}
		    } else {
		        session.setAttribute(tablesCheckKey, true);
		    }
		}
	}

	/**
	 * Determine whether all tables exist.
	 *
	 */
	private boolean allTablesExist() throws Exception {
		_lowerScenTables = getTableNames();
		// Names are compared in lower case as returned by the catalog helper; all five tables must
		// be present for true.
		return _lowerScenTables.contains("scenario_meta") &&
				_lowerScenTables.contains("horizons") &&
				_lowerScenTables.contains("perturbations") &&
				_lowerScenTables.contains("variables") &&
				_lowerScenTables.contains("scenario_dir_meta");
	}

	/**
	 * Determine whether existing table has been modified 3.3.
	 *
	 */
	private boolean allTablesUpTo3_3() throws Exception {
		// Looks up the scenario_version and source_rk columns of scenario_meta in the configured
		// schema; true only when both rows come back.
		List<String> columns = new ArrayList<String>();
		PreparedStatement ps = getConnection().prepareStatement(
				"select column_name from information_schema.columns" +
				" where table_schema=?" +
				" and table_name='scenario_meta'" +
				" and column_name in ('scenario_version','source_rk')");
		try {
			// Bound as a parameter rather than concatenated; it is the unquoted lower-case schema
			// name that information_schema stores.
			ps.setString(1, _dataSourceSchema);
			ResultSet rs = ps.executeQuery();
			while(rs.next()) {
				columns.add(rs.getString("column_name").trim());
			}
			rs.close();
		} finally {
			ps.close();
		}
		return columns.size() == 2;
	}

	/**
	 * Creates only the tables absent from _lowerScenTables. Each detail table gets an index on
	 * scenario_rk because every read, delete and view filters or joins on that column.
	 */
	private void createTables() throws Exception {
		Statement stmt = getStatement();
		if( ! _lowerScenTables.contains("scenario_meta") ) {
			// Created without scenario_version and source_rk; updateTablesTo3_3 adds them in the
			// second phase of ensureScenarioTables.
			JdbcHelper.submitUpdate(stmt,
					"   create table " + getTableQualifier() + "scenario_meta (\n" +
					"      scenario_rk          integer not null,\n" +
					"      last_modified_dttm   " + getTimestampDataType()  + " not null,\n" +
					"      scenario_name        varchar(32),\n" +
					"      file_name            varchar(32),\n" +
					"      label                varchar(256),\n" +
					"      description          varchar(512),\n" +
					"      creation_dttm        "				+ getTimestampDataType() + ",\n" +
					"      created_by           varchar(32),\n" +
					"      last_modified_by     varchar(32),\n" +
					"      change_reason        varchar(200),\n" +
					"      read_only_flg        varchar(1),\n" +
					"      deprecated_flg       varchar(1),\n" +
					"      interval             varchar(64), \n" +
					"      baseline_scenario_rk integer, \n" +
					"      data_source_name     varchar("	            + 128 + "), \n" +
					"      data_source_type     varchar(1), \n" +
					"      pert_row_count       " +                     get8ByteIntegerType() +                   ",    \n" +   // number of rows in the pert/variable/horizon tables for this scenario, Nullable.
 					"      CONSTRAINT PRIM_KEY PRIMARY KEY (scenario_rk));");
		}

		if( ! _lowerScenTables.contains("horizons") ) {
			JdbcHelper.submitUpdate(stmt,
					"   create table " + getTableQualifier() + "horizons (\n" +
					"      scenario_rk          integer  not null,\n" +
					"      horizon_rk           integer  not null, \n" +
					"      interval_num         integer, \n" +
					"      date                 DATE);");
			JdbcHelper.submitUpdate(stmt,
					"   create index ON " + getTableQualifier() + "horizons (scenario_rk);\n" );
		}

		if( ! _lowerScenTables.contains("perturbations") ) {
			JdbcHelper.submitUpdate(stmt,
					"   create table " + getTableQualifier() + "perturbations (\n" +
					"      scenario_rk          integer   not null,\n" +
					"      change_order         integer   not null,\n" +
					"      variable_rk          integer   not null,\n" +
					"      horizon_rk           integer   not null,\n" +
					"      change_value         double precision);");
			JdbcHelper.submitUpdate(stmt,
					"   create index ON " + getTableQualifier() + "perturbations (scenario_rk);" );
		}

		if( ! _lowerScenTables.contains("variables") ) {
			JdbcHelper.submitUpdate(stmt,
					"   create table " + getTableQualifier() + "variables (\n" +
					"      scenario_rk          integer  not null,\n" +
					"      variable_rk          integer  not null, \n" +
					"      variable_name        varchar(32), \n" +
					"      change_type          varchar(8));");
			JdbcHelper.submitUpdate(stmt,
					"   create index ON " + getTableQualifier() + "variables (scenario_rk);");
		}

		if( ! _lowerScenTables.contains("scenario_dir_meta") ) {
			JdbcHelper.submitUpdate(stmt,
					"   create table " + getTableQualifier() + "scenario_dir_meta (\n" +
					"      next_scenario_rk              integer not null, \n" +
					"      purge_deleted_rows_threshold  integer not null);");
			// Seeds the single settings row with next_scenario_rk 1 and
			// purge_deleted_rows_threshold 15.
			JdbcHelper.submitUpdate(stmt,
					"   insert into " +
						getTableQualifier() + "scenario_dir_meta \n" +
					"      (next_scenario_rk, purge_deleted_rows_threshold) \n" +
					"      VALUES (1, 15);");
		}
	}

	/**
	 * Adds both columns in one ALTER, so it relies on neither column existing yet.
	 */
	private void updateTablesTo3_3() throws Exception {
		Statement stmt = getStatement();
		JdbcHelper.submitUpdate(stmt,
				"alter table " + getTableQualifier() + "scenario_meta" +
				" add column scenario_version varchar(32)," +
				" add column source_rk integer;");
	}

	private boolean schemaExists() throws Exception {
		// The helper returns lower-case names, which is why _dataSourceSchema is lower-cased in
		// the constructor.
		List<String> schemas = JdbcHelper.getLowerCaseSchemasInPostgres(getStatement());
		return schemas.contains(_dataSourceSchema);
	}

	private void createSchema() throws Exception {
		if (log.isDebugEnabled())
			log.debug("Creating missing schema: " + _dataSourceSchema);
		JdbcHelper.submit(getStatement(), "   CREATE SCHEMA " + quoteIdentifier(_dataSourceSchema) + ";");
	}

	/**
	 * Get a list of table and view names in Postgres.
	 *
	 */
	private List<String> getTableNames() throws Exception {
		return JdbcHelper.getTablesAndViewsInPostgres(getStatement(), _dataSourceSchema);
	}


    private String getTimestampDataType() {
        return "timestamp";
    }
    /**
     * SimpleDateFormat is not thread-safe, so this shared static instance is only used inside a
     * synchronized block. It formats in the JVM default time zone.
     */
    private static DateFormat tsFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    /**
     * Turns a SAS datetime number into a single-quoted literal of the form yyyy-MM-dd
     * HH:mm:ss.SSS, ready to splice into SQL.
     */
    private String writeTimestamp(double sasTimestampValue){
        Date date = new Date(SASDateTimeFormat.SASDateTimeToJavaDate(sasTimestampValue));
        synchronized (tsFormatter) {
            return "'" + tsFormatter.format(date) + "'";
        }
    }
    /**
     * Returns null for an SQL NULL so callers can choose a default; readers here substitute 0.
     */
    private Double readTimestamp(ResultSet rs, String colName) throws Exception{
        Timestamp ts = rs.getTimestamp(colName);
        if (ts == null) return null;
        return SASDateTimeFormat.javaDateToSASDateTime(ts.getTime());
    }

    private static DateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Same as writeTimestamp but for SAS date values, giving a quoted yyyy-MM-dd literal.
     */
    private String writeDate(double sasDateValue){
        Date date = new Date(SASDateTimeFormat.SASDateToJavaDate(sasDateValue));
        synchronized (dateFormatter) {
            return "'" + dateFormatter.format(date) + "'";
        }

    }
    /**
     * Unquoted SQL NULL keyword, placed where a column value would otherwise be concatenated.
     */
    private String NUM_NULL() {
        return "NULL";
    }
    private String get8ByteIntegerType() {
        return "bigint";
    }



    /**
     * Every scenario read or created here gets this empty path.
     */
    String getScenPath() {
        return "";
    }

    /**
     * An empty key list returns an empty list without touching the database. With includeBaselines
     * the caller's list is extended in place, so it must be mutable: keys [5,7] where scenario 7
     * has baseline 3 become [5,7,3] before the metadata query.
     */
    public List<Scenario> getFreshScenarioMeta(List<Integer> keys, boolean includeBaselines, boolean ignoreMissingKeys) throws Exception {
        if (keys.size() == 0) return new ArrayList<Scenario>(0);

        if (includeBaselines){
            Statement stmt = getStatement();
            ResultSet rs = JdbcHelper.submitQuery(stmt,
                  "   SELECT DISTINCT baseline_scenario_rk \n" +
                    "   FROM " + getTableQualifier() +  "scenario_meta \n" +
                    "   WHERE scenario_rk IN (" + ResultSetUtils.commaSeparatedUpper(keys, false) + ") \n" +
                    "\t\tAND baseline_scenario_rk IS NOT NULL;");
            while(rs.next()) {
                Integer key = rs.getInt("baseline_scenario_rk");
                // Skips keys already requested, so a baseline that is also in the list is not
                // queried twice.
                if (!keys.contains(key)) {
                    keys.add(key);
                }
            }
            rs.close();
        }

       List<Scenario> scens = queryScenarioMetadataByKey(keys, ignoreMissingKeys);
        return scens;
    }

    /**
     * A null or empty key list drops the WHERE clause and returns every scenario. When fewer rows
     * than keys come back and invalid keys are not ignored, the found keys are removed from the
     * caller's list and a ScenarioException names the rest, e.g. keys [4,9] with only 4 found
     * leaves [9] and reports 9.
     */
    private List<Scenario> queryScenarioMetadataByKey(List<Integer> keys, boolean ignoreInvalidKeys) throws Exception {
        //if keys is null or empty, then get all scenario keys.
        String sql = "   SELECT * \n" +
                "   FROM " + getTableQualifier() + "scenario_meta ";
        if (keys != null && keys.size() > 0) {
            sql += "\n" +
                    "   WHERE scenario_rk IN (" + ResultSetUtils.commaSeparatedUpper(keys, false) + ")";
        }
        ResultSet rs = JdbcHelper.submitQuery(getStatement(), sql + ";");
        String scenPath = getScenPath();

        List<Scenario> scens = new ArrayList<Scenario>();
        while(rs.next()) {
            Scenario scen = new Scenario();
            scen.setKey(rs.getInt("scenario_rk"));
            Double d = readTimestamp(rs, "last_modified_dttm");
            // A NULL timestamp is stored as 0 on the Scenario.
            scen.setUpdatedTime(d == null ? 0 : d);
            scen.setName(ResultSetUtils.readStr(rs,"scenario_name"));
            scen.setFilename(ResultSetUtils.readStr2(rs,"file_name", "file_nm"));
            scen.setLabel(ResultSetUtils.readStr(rs,"label"));
            scen.setDescription(ResultSetUtils.readStr(rs,"description"));
            scen.setVersion(ResultSetUtils.readStr(rs,"scenario_version"));
            d = readTimestamp(rs, "creation_dttm");
            scen.setCreatedTime(d == null ? 0 : d);
            scen.setCreatedByUser(ResultSetUtils.readStr(rs, "created_by"));
            scen.setUpdatedByUser(ResultSetUtils.readStr(rs, "last_modified_by"));
            scen.setReason(ResultSetUtils.readStr(rs, "change_reason"));
            // Only Y or y counts as true; N, any other text or NULL gives false.
            scen.setReadOnly("Y".equalsIgnoreCase(ResultSetUtils.readStr(rs, "read_only_flg")));
            scen.setDeprecated("Y".equalsIgnoreCase(ResultSetUtils.readStr(rs, "deprecated_flg")));
            scen.setDataSourceName(ResultSetUtils.readStr(rs, "data_source_name"));
            scen.setDataSourceType(Scenario.dataSourceType(ResultSetUtils.readStr(rs, "data_source_type")));
            // getInt returns 0 for SQL NULL, so wasNull is checked to store -1, the marker that
            // the write paths turn back into NULL.
            scen.setBaselineKey(rs.getInt("baseline_scenario_rk"));
            if (rs.wasNull()) scen.setBaselineKey(-1);
            // A NULL source_rk stays null; otherwise the column's text is kept as the source key.
            String sourceId = rs.getString("source_rk");
            scen.setSourceKey(rs.wasNull() ? null : String.valueOf(sourceId));
            scen.setInterval(ResultSetUtils.readStr(rs, "interval"));
            scen.setPath(scenPath);

            scens.add(scen);
        }
        rs.close();

        // check for expected number of scenarios
        if( !ignoreInvalidKeys && keys != null && keys.size() > scens.size() ) {
            for (Scenario s : scens) {
                keys.remove(Integer.valueOf(s.getKey()));
            }
            throw new ScenarioException(1, "Scenarios with the following keys no longer exist: " + keys.toString(), keys.get(0));
        }
        return scens;
    }

    /**
     * Writes a scenario's detail rows. Horizon rows are written only for baseline scenarios; the
     * view joins horizons on COALESCE(baseline_scenario_rk, scenario_rk), so other scenarios use
     * their baseline's horizons. Horizons get horizon_rk 1, 2, ... in list order, and perturbation
     * i of each variable gets horizon_rk i+1. Example: two variables with three perturbations each
     * give variable_rk 1 and 2, change_order 1 to 6 and horizon_rk 1,2,3,1,2,3.
     */
    private void writeVarsHorzsPerts(Statement stmt, Scenario scen) throws Exception {
        int horzRK = 1; //start with 1.
        final boolean hasHorizons = scen.hasHorizons();
        //write the horizons, if any...Only for baseline scenarios.
        final boolean baseScen = scen.isBaselineScenario();
        if (baseScen) {
            if (hasHorizons) {
                StringBuffer buf = new StringBuffer();
                List<ScenarioHorizon> scenHzns = scen.getScenarioHorizons();
                for (ScenarioHorizon hz : scenHzns) {
                	// Columns are positional (scenario_rk, horizon_rk, interval_num, date) because
                	// the INSERT below names no columns; interval_num is set only for
                	// interval-based scenarios and date only for date-based ones.
                	final String oneRow = "(" + scen.getKey() + "," + horzRK++ + "," +
										  (scen.isIntervalBasedScenario() ? hz.getHorizonNumber() : NUM_NULL()) + "," +
                		                  (scen.isDateBasedScenario() ? writeDate(hz.getValue()) : NUM_NULL()) +
                		                  ")";
                	if( buf.length() > 0 ) buf.append(",");
                	buf.append(oneRow);
                	// The row is appended before the length test, so a buffer is sent as soon as
                	// it passes the threshold and then emptied for the next batch.
                	if( buf.length() > SUBMIT_THRESHHOLD ) {
                		//submit rows in buffer
                		JdbcHelper.submitUpdate(stmt,
                				"   insert into " + getTableQualifier() + "horizons \n  VALUES" + buf.toString() + ";");
                		buf.setLength(0);
                	}
                }
                if( buf.length() > 0 ) {
                	//submit remaining rows in buffer
            		JdbcHelper.submitUpdate(stmt,
            				"   insert into " + getTableQualifier() + "horizons \n  VALUES" + buf.toString() + ";");
            		buf.setLength(0);
                }
            } else {
                // With no horizons, a single placeholder row with horizon_rk 0 is written;
                // perturbations then use horizon_rk 0 so the view's join on horizon_rk still finds
                // it.
                JdbcHelper.submitUpdate(stmt,
                        "   insert into " + getTableQualifier() +  "horizons \n" +
                        "      (scenario_rk, horizon_rk, interval_num, date) \n" +
                        "      VALUES(" +
                        scen.getKey() +
                        ",0," +
                        NUM_NULL() + "," +  //interval_num
                        NUM_NULL() +        //date
                        ");");
            }
        }

        // Runs across all variables, not per variable, giving each perturbation a unique position
        // that the view's ORDER BY change_order follows.
        int changeOrderRowNum = 1; //start with 1.
        // Incremented before use, so the first variable gets variable_rk 1.
        int varRK = 0;
        StringBuffer varBuf = new StringBuffer();
        StringBuffer pertBuf = new StringBuffer();
        List<VariablePerturbations> vps = scen.getVarPerts();
        for (VariablePerturbations rfperts : vps) {
            VariableRef rfref = rfperts.getVariableRef();
            List<Perturbation> perts = rfperts.getPerts();

            //write the variable
            varRK ++;
            // Positional values for (scenario_rk, variable_rk, variable_name, change_type);
            // getRFNameToWrite throws before a null name reaches the buffer.
            final String varRow = "(" + scen.getKey() + "," +
                    varRK + "," +
                	"'" + ResultSetUtils.dupeQuote(getRFNameToWrite(rfref)) + "'," +
                    "'" + rfperts.getPerturbTypeAsString() + "'" +
                    ")";
            // add to buffer
            if( varBuf.length() > 0 ) varBuf.append(",");
            varBuf.append(varRow);
            //if over threshhold, submit to db
            if( varBuf.length() > SUBMIT_THRESHHOLD ) {
            	JdbcHelper.submitUpdate(stmt,
            			"   insert into " + getTableQualifier() + "variables \n   VALUES" + varBuf.toString() + ";");
            	varBuf.setLength(0);
            }

            //write the perturbations for this variable ref
            for (int iPert = 0; iPert < perts.size(); iPert++) {
                Perturbation pert = perts.get(iPert);
                // Positional values for (scenario_rk, change_order, variable_rk, horizon_rk,
                // change_value); the double is concatenated using Java's decimal text form.
                final String pertRow = "(" + scen.getKey() + "," +
                        (changeOrderRowNum++) + "," +
                        varRK +  "," +
                        (hasHorizons ? (iPert + 1) : "0") + "," +
                        pert.getValue() +
                        ")";
                // add to buffer
                if( pertBuf.length() > 0 ) pertBuf.append(",");
                pertBuf.append(pertRow);
                //if over threshhold, submit rows in buffer
                if( pertBuf.length() > SUBMIT_THRESHHOLD ) {
                	JdbcHelper.submitUpdate(stmt,
                			"   insert into " + getTableQualifier() + "perturbations \n   VALUES" + pertBuf.toString() + ";");
                	pertBuf.setLength(0);
                }
            }
        }

        //submit rows in buffer
        if( pertBuf.length() > 0 ) {
        	JdbcHelper.submitUpdate(stmt,
        			"   insert into " + getTableQualifier() + "perturbations \n   VALUES" + pertBuf.toString() + ";");
        }

        //submit rows in buffer
        if( varBuf.length() > 0 ) {
        	JdbcHelper.submitUpdate(stmt,
        			"   insert into " + getTableQualifier() + "variables \n   VALUES" + varBuf.toString() + ";");
        }
    }

    /**
     * If startingScenRK is greater than 0, keys are assigned consecutively, e.g. 10 with three
     * scenarios gives 10, 11, 12; otherwise each scenario keeps its own key. For each scenario the
     * view, the detail rows and the metadata row are written, all within one transaction.
     */
    public void createScenarios(List<Scenario> scens, final int startingScenRK) throws Exception {
        long pertRowCount = 0;
        int scen_rk = startingScenRK;

        Statement stmt = getStatement();
        final Connection sqlConn = getConnection();
        final boolean autoCommit = sqlConn.getAutoCommit();
        try {
    		// Autocommit is off so that a failure in any scenario rolls back every scenario in the
    		// list; the original setting is restored in finally.
    		sqlConn.setAutoCommit(false);
	        for (Scenario scen : scens) {
	            if (startingScenRK > 0){
	                scen.setKey(scen_rk++);
	            }

	            final String scenPath = getScenPath();
	            scen.setPath(scenPath);
	            //create view
    			createScenarioView(stmt, scen);

	    		//write vars, horzs, perts to tables
	            writeVarsHorzsPerts(stmt, scen);

	            //write scenario meta data to scenario library
	            insertScenMeta(scen);

	            // Totals the perturbation row counts of all scenarios in the list to decide
	            // whether ANALYZE is worth running.
	            pertRowCount += scen.getCurrentPertRowCount();
	        }

	        sqlConn.commit();
        } catch (Exception e) {
        	// Postgres DDL is transactional, so the rollback also undoes views already created in
        	// this call.
        	sqlConn.rollback();
        	throw e;
        } finally {
        	sqlConn.setAutoCommit(autoCommit);

            //Postgres normally auto-analyzes the tables, only does so if the tuple count exceeds a threshold
            //produced by a scale factor.    This may result in large table sizes (i.e., large number of disk pages)
            //being reported to the postgres query planner, thus causing a bad query plan.    Running ANALYZE on
            //the scenario tables will update this information (insuring that a good query plan is generated for
            //short-lived DB sessions).
            if (pertRowCount > POSTGRES_ANALYZE_THRESHOLD) {
                // Plain ANALYZE with no table name analyzes every table in the current database.
                // Because it sits in finally, it also runs after a failed batch if the count was
                // reached.
                JdbcHelper.submit(stmt, "analyze;");
            }
        }

    }

    /**
     * Rewrites the metadata row, then deletes and rewrites all detail rows for the scenario's key
     * in one transaction. The view is not recreated because its definition selects by the
     * unchanged key. With isImport, change_reason, deprecated_flg and the data source columns keep
     * their stored values.
     */
    public void updateScenario(Scenario scen, double lastModifiedDttm, String user, boolean isImport) throws Exception {
        Statement stmt = getStatement();
        final Connection sqlConn = getConnection();
        final boolean autoCommit = sqlConn.getAutoCommit();
        try {
    		sqlConn.setAutoCommit(false);

	        String sql = "   UPDATE " + getTableQualifier() + "scenario_meta \n" +
	                "      SET last_modified_dttm=" + writeTimestamp(lastModifiedDttm) + ", \n" +
	                "          last_modified_by='" + ResultSetUtils.dupeQuote(user) + "', \n" +
	                "          label='" + ResultSetUtils.dupeQuote(scen.getLabel()) + "', \n" +
	                "          description='" + ResultSetUtils.dupeQuote(scen.getDescription()) + "', \n" +
	                "          scenario_version='" + ResultSetUtils.dupeQuote(scen.getVersion()) + "', \n";
	        if (!isImport) {
	        	sql +=
	        			"          change_reason='" + ResultSetUtils.dupeQuote(scen.getReason()) + "', \n" +
	        			"          deprecated_flg='" + (scen.getDeprecated() ? "Y" : "N") + "', \n" +
	        			"          data_source_name='" + ResultSetUtils.dupeQuote(scen.getDataSourceName()) + "', \n" +
	        			"          data_source_type='" + Scenario.dataSourceTypeText(scen.getDataSourceType()) + "', \n";
	        }
	        sql += "          read_only_flg='" + (scen.getReadOnly() ? "Y" : "N") + "', \n";
	        sql += "          interval='" + ResultSetUtils.dupeQuote(scen.getInterval()) + "', \n";
	        // -1 is the no-baseline marker and is written as NULL.
	        sql += "          baseline_scenario_rk=" + (scen.getBaselineKey() == -1 ? NUM_NULL() : scen.getBaselineKey()) + ", \n";
	        sql += "          pert_row_count=" + scen.getCurrentPertRowCount();
	        sql += " \n" +
	                "   WHERE scenario_rk = " + scen.getKey() + ";";
	        JdbcHelper.submitUpdate(stmt, sql);

	        // These fields change on the object before commit, so they stay changed even if a
	        // later step rolls back.
	        scen.setUpdatedTime(lastModifiedDttm);
	        scen.setUpdatedByUser(user);

	        //delete the row data for this scenario (horizon/var/pert) and rewrite the scenario.
	        final String scenRK = Integer.toString(scen.getKey());
	        // Removes horizons too, so a baseline scenario's horizons are rebuilt by
	        // writeVarsHorzsPerts; a non-baseline scenario's own horizon rows, if any, are not
	        // rewritten.
	        deleteRowsForKeys(scenRK);

			writeVarsHorzsPerts(stmt, scen);

			sqlConn.commit();
        } catch (Exception e) {
        	sqlConn.rollback();
        	throw e;
        } finally {
        	sqlConn.setAutoCommit(autoCommit);

            //Postgres normally auto-analyzes the tables, only does so if the tuple count exceeds a threshold
            //produced by a scale factor.    This may result in large table sizes (i.e., large number of disk pages)
            //being reported to the postgres query planner, thus causing a bad query plan.    Running ANALYZE on
            //the scenario tables will update this information (insuring that a good query plan is generated for
            //short-lived DB sessions).
            if (scen.getCurrentPertRowCount() > POSTGRES_ANALYZE_THRESHOLD) {
                JdbcHelper.submit(stmt, "analyze;");
            }
        }

    }



	/**
	 * Uses an explicit column list, so value order follows that list rather than the table layout.
	 * An empty version is stored as NULL, a baseline key of -1 as NULL, and a scenario without a
	 * source id gets NULL source_rk. Integer.valueOf throws NumberFormatException for a
	 * non-numeric source key, which makes the caller roll back.
	 */
	private void insertScenMeta(Scenario meta) throws Exception {
		String sql = "   INSERT INTO " +  getTableQualifier() + "scenario_meta \n" +
                "      (scenario_rk, last_modified_dttm, scenario_name, scenario_version, file_name, \n" +
                "       label, description, creation_dttm, created_by, \n" +
                "       last_modified_by, change_reason, read_only_flg, deprecated_flg, \n" +
                "       interval, data_source_name, data_source_type, baseline_scenario_rk, source_rk,\n" +
                "       pert_row_count) \n" +
                "      VALUES (" + meta.getKey() + "," +
                writeTimestamp(meta.getUpdatedTime()) + ", '" +
                ResultSetUtils.dupeQuote(meta.getName()) + "', " +
                (StringUtils.isEmpty(meta.getVersion()) ? "null" : "'" + ResultSetUtils.dupeQuote(meta.getVersion()) + "'") + "," +
                "'" + ResultSetUtils.dupeQuote(meta.getFilename()) + "'," + "\n" +
                "'" + ResultSetUtils.dupeQuote(meta.getLabel()) + "', '" +
                ResultSetUtils.dupeQuote(meta.getDescription()) + "', " +
                writeTimestamp(meta.getCreatedTime()) + ", '" +
                ResultSetUtils.dupeQuote(meta.getCreatedByUser()) + "'," + "\n" +
                "'" + ResultSetUtils.dupeQuote(meta.getUpdatedByUser()) + "', '" +
                ResultSetUtils.dupeQuote(meta.getReason()) + "', '" +
                (meta.getReadOnly() ? "Y" : "N") + "', '" +
                (meta.getDeprecated() ? "Y" : "N") + "'," + "\n" +
                "'" + ResultSetUtils.dupeQuote(meta.getInterval()) + "', '" +
                ResultSetUtils.dupeQuote(meta.getDataSourceName()) + "', '" +
                Scenario.dataSourceTypeText(meta.getDataSourceType()) + "', " +
                (meta.getBaselineKey() == -1 ? NUM_NULL() : meta.getBaselineKey()) + ", "+
                (meta.hasSourceId() ? (Object) Integer.valueOf(meta.getSourceKey()) : NUM_NULL()) + ",\n" +
                meta.getCurrentPertRowCount() +
                ");";
        JdbcHelper.submitUpdate(getStatement(), sql);
	}


	/**
	 * Creates or replaces a view named scenario_<key> that flattens one scenario into rows of
	 * horizon, variable, change type and value, ordered by change_order. Inner joins drop any
	 * perturbation whose variable or horizon row is missing; baseline and source names come from
	 * left joins, so they are NULL when there is none.
	 */
	private void createScenarioView(Statement stmt, Scenario scenario) throws Exception {
		JdbcHelper.submitUpdate(stmt,
		        "CREATE OR REPLACE VIEW  " + getTableQualifier() + quoteViewName("SCENARIO_" + scenario.getKey()) + " as \n" +
                "SELECT meta.scenario_rk, meta.scenario_name, meta.interval, horz.interval_num AS horizon, horz.date, vars.variable_name, vars.change_type,\n" +
		        "        perts.change_value, base.scenario_name baseline, base.scenario_version baseline_version, meta.scenario_version,\n" +
		        "        source.scenario_name source_name, source.scenario_version source_version\n" +
                "  FROM " + getTableQualifier() + "scenario_meta meta\n" +
                "  JOIN " + getTableQualifier() + "perturbations perts on meta.scenario_rk = perts.scenario_rk\n" +
                "  JOIN " + getTableQualifier() + "variables vars on perts.scenario_rk = vars.scenario_rk AND perts.variable_rk = vars.variable_rk\n" +
	            "  LEFT OUTER JOIN " + getTableQualifier() + "scenario_meta base on base.scenario_rk = meta.baseline_scenario_rk AND meta.baseline_scenario_rk is not null\n" +
	            "  LEFT OUTER JOIN " + getTableQualifier() + "scenario_meta source on source.scenario_rk = meta.source_rk AND meta.source_rk is not null\n" +
	            "  JOIN " + getTableQualifier() + "horizons horz on COALESCE(meta.baseline_scenario_rk, meta.scenario_rk) = horz.scenario_rk AND horz.horizon_rk = perts.horizon_rk\n" +
	            " WHERE meta.scenario_rk = " + scenario.getKey() + "\n" +
				" ORDER BY perts.change_order");

	}

    /**
     * Drops the listed scenarios' views, then their metadata and detail rows, and commits once.
     * The views string is built with quoting like "public"."scenario_3", "public"."scenario_8", so
     * the names match those from createScenarioView.
     */
    public void deleteScenarios(List<Scenario> scens) throws Exception {
        List<Integer> keys = Scenario.getKeys(scens);
        String commaKeys = ResultSetUtils.commaSeparatedUpper(keys, false);
        Statement stmt = getStatement();

        String commaViews = "";
        for (Scenario scen : scens) {
            if (commaViews.length() > 0) commaViews += ", ";
            commaViews += getTableQualifier() + quoteViewName("SCENARIO_" + scen.getKey());
        }
        final Connection sqlConn = getConnection();
        final boolean autoCommit = sqlConn.getAutoCommit();
        try {
    		sqlConn.setAutoCommit(false);
    		JdbcHelper.submitUpdate(stmt,   "   DROP VIEW " + commaViews + ";");
	        JdbcHelper.submitUpdate(stmt, "   DELETE FROM " + getTableQualifier() +  "scenario_meta  where scenario_rk IN (" + commaKeys + ");");

	        // The same comma list used for the metadata delete also selects the detail rows.
	        deleteRowsForKeys(commaKeys);
	        sqlConn.commit();
        } finally {
        	sqlConn.setAutoCommit(autoCommit);
        }
    }

    /**
     * commaKeys is placed as-is inside IN (...), so a single key such as "12" works as well as a
     * list; horizons, variables and perturbations are all cleared for those keys.
     */
    private void deleteRowsForKeys(String commaKeys) throws Exception {
        Statement stmt = getStatement();
        JdbcHelper.submitUpdate(stmt, "   DELETE FROM " + getTableQualifier() +  "perturbations  where scenario_rk IN (" + commaKeys + ");");
        JdbcHelper.submitUpdate(stmt, "   DELETE FROM " + getTableQualifier() +  "variables      where scenario_rk IN (" + commaKeys + ");");
        JdbcHelper.submitUpdate(stmt, "   DELETE FROM " + getTableQualifier() +  "horizons       where scenario_rk IN (" + commaKeys + ");");
     }

    /**
     * A null name raises ScenarioException code 13 instead of writing an empty variable name.
     */
    private String getRFNameToWrite(VariableRef ref) throws Exception {
        String name = ref.getName();
        if (name == null) throw new ScenarioException(13, "Could not get the risk factor name for variable reference: " + ref.toString());
        return name;
    }

}
