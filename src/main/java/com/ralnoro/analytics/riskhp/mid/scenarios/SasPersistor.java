/*
 * Moves scenarios and risk-factor history between Java objects and SAS datasets by building PROC
 * SQL text and submitting it through a JDBC Statement. Reads walk a result set row by row:
 * consecutive rows that share a scenario name and version become one Scenario, with its
 * perturbations grouped per variable and its horizons de-duplicated. Writes stage rows in a WORK
 * table, delete the old rows of the same scenario names and then copy the staged rows in. An
 * _inherited2_ flag column records whether each scenario is new (1), inherited by another (2) or
 * both (3), and the write and delete paths keep it up to date. Most calls use the Statement given
 * to the constructor, while history reads use the statement of the bale passed in.
 */
package com.ralnoro.analytics.riskhp.mid.scenarios;

import com.ibm.icu.text.MessageFormat;
import com.ralnoro.analytics.riskhp.mid.results.RiskFactorHistory;
import com.ralnoro.analytics.riskhp.mid.HpRiskConnection;
import com.ralnoro.analytics.riskhp.mid.results.Perturbation;
import com.ralnoro.analytics.riskhp.mid.results.Scenario;
import com.ralnoro.analytics.riskhp.mid.results.ScenarioHorizon;
import com.ralnoro.analytics.riskhp.mid.results.VariablePerturbations;
import com.ralnoro.analytics.riskhp.mid.results.VariableRef;
import com.ralnoro.risk.common.util.JdbcHelper;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Reads from/persists to a SAS-based, PROC RISK compatible scenario library.
 */
class SasPersistor {
	/**
	 * Character length the buffered SET clauses must pass before they are sent as one INSERT,
	 * which keeps each submitted statement bounded without one round trip per row.
	 */
	static public final int SUBMIT_THRESHHOLD = 450000;
	/**
	 * Source of the localized messages used in every ScenarioException thrown here.
	 */
	private static final ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.riskhp.mid.resources");
	private Logger log = Logger.getLogger(SasPersistor.class);

	/**
	 * Statement used by every call except getRiskFactorHistory, which uses the bale's own
	 * statement.
	 */
	private Statement _stmt;
        /**
         * Text placed after "libname _scenlib" in setupStorage, so it must be a complete SAS
         * libname definition.
         */
        private String _scenLibDef;
	/**
	 * Optional connection; newRFRef looks up variable info through it only when it is set.
	 */
	private com.ralnoro.analytics.riskhp.mid.HpRiskConnection _hprConn;

	private static final String RF_HISTORY_TABLE = "RISK_FACTOR_HISTORY";
	
	public HpRiskConnection getHpRiskConnection() {
		return _hprConn;
	}

	public void setHpRiskConnection(HpRiskConnection hprconn) {
		_hprConn = hprconn;
	}

	public SasPersistor(Statement stmt, String scenLibDefinition) {
		_stmt = stmt;
                _scenLibDef = scenLibDefinition;
	}

	private Statement getStatement() throws Exception {
		return _stmt;
	}

	public void setupStorage() throws Exception {
		// Assigns the _scenlib libref that exportFatScens reads from, so it must run first on the
		// same session.
		JdbcHelper.submitUpdate(getStatement(), "   libname _scenlib " + _scenLibDef + ";");
	}

	/**
	 * Returns a history that holds every requested name: names with no column in the table are
	 * added without values, and the others get one value per dated row.
	 */
	public com.ralnoro.analytics.riskhp.mid.results.RiskFactorHistory getRiskFactorHistory(List<String> rfNames, ConnectionBale_Sas bale) throws Exception{
		com.ralnoro.analytics.riskhp.mid.results.RiskFactorHistory hist = new com.ralnoro.analytics.riskhp.mid.results.RiskFactorHistory();

		Statement stmt = bale.getStatement();

		// Find out which risk factors have a column in the RISK_FACTOR_HISTORY table
		String query = "select name \n" + 
				"from dictionary.columns \n" + 
				"where libname='_RFHIST' and \n" +
				"upcase(memname)='" + RF_HISTORY_TABLE + "' and \n" +
				"upcase(name)  in (" + ResultSetUtils.commaSeparatedUpper(rfNames, true) + "); \n"; 

		// Gather the risk names that have data
		List<String> rfNamesWithHistory = new ArrayList<String>();
		// Matching is case-insensitive, since both the dictionary column names and the requested
		// names are upper-cased in the query.
		ResultSet rs = JdbcHelper.submitQuery(stmt, query);
		while(rs.next()){
			// Stored lower-cased and trimmed; the later select and getDouble use these forms,
			// which SAS resolves without regard to case.
			String name = rs.getString("name").trim().toLowerCase();
			rfNamesWithHistory.add(name);
		}
		rs.close();

		// For those that had no data, at least show there were none...
		List<String> namesWithNOHistory = new ArrayList<>(rfNames);
		namesWithNOHistory.removeAll(rfNamesWithHistory);
		for(String noHistName : namesWithNOHistory){
			log.warn("Risk factor has no history: " + noHistName);
			hist.addRiskFactorName(noHistName);
		}
		// Now get the historical values for those that have data
		if(rfNamesWithHistory.size() != 0){
			query = "select  date, " + ResultSetUtils.commaSeparatedUpper(rfNamesWithHistory, false) + " \n" + 
					"from _rfhist." + RF_HISTORY_TABLE + "; \n";
			rs = JdbcHelper.submitQuery(stmt, query);
			while(rs.next()){
				double date = rs.getDouble("date");
				// Rows without a date are skipped entirely, so no values are recorded for them.
				if(rs.wasNull()) continue;
				hist.addDate(date);
				for(String col : rfNamesWithHistory){
					double v = rs.getDouble(col);
					// A SAS missing value becomes NaN, which keeps each column aligned with the
					// dates already added.
					if(rs.wasNull()) v = Double.NaN;
					hist.add(col, date, v);
				}
			}
			rs.close();
		}

		return hist;
	}

	public void exportFatScens(List<Scenario> scens, String datasetName) throws Exception{
		// With a single scenario, ordering by change_order alone is enough; several scenarios are
		// first grouped by name and version.
		boolean sortByName = scens.size() > 1;
		final String nl = "\n";
		// The LEFT JOINs keep scenarios that have no baseline or source, leaving those columns
		// missing. Horizons come from the baseline when there is one (COALESCE falls back to the
		// scenario's own key), so a scenario built on a baseline uses the baseline's horizon
		// dates.
		String sql = "create table _impexp."+ResultSetUtils.dupeQuote(datasetName)+" as " + nl +
				"SELECT meta.scenario_name, meta.scenario_version, meta.interval, " + nl + 
				"       horz.interval_num AS horizon LABEL='horizon', horz.date, " + nl +
				"       vars.variable_name, vars.change_type, " + nl +
				"       case when perts.change_value is null then . else perts.change_value end as change_value LABEL='change_value', " + nl +
				"       perts.change_order, " + nl + 
				"       src.scenario_name AS source_name LABEL='source_name', src.scenario_version AS source_version LABEL='source_version', " + nl + 
				"       base.scenario_name AS baseline LABEL='baseline', base.scenario_version AS baseline_version LABEL='baseline_version' " + nl +
				"  FROM _scenlib.scenario_meta meta" + nl +
				"  JOIN _scenlib.perturbations perts on meta.scenario_rk = perts.scenario_rk" + nl + 
				"  JOIN _scenlib.variables vars on perts.scenario_rk = vars.scenario_rk AND perts.variable_rk = vars.variable_rk" + nl + 
				"  LEFT JOIN _scenlib.scenario_meta base on base.scenario_rk = meta.baseline_scenario_rk " + nl + 
				"  LEFT JOIN _scenlib.scenario_meta src on src.scenario_rk = meta.source_rk " + nl + 
				"  JOIN _scenlib.horizons horz on COALESCE(meta.baseline_scenario_rk, meta.scenario_rk) = horz.scenario_rk AND horz.horizon_rk = perts.horizon_rk" + nl + 
				" WHERE meta.scenario_rk IN (" + ResultSetUtils.commaSeparatedUpper(Scenario.getKeys(scens), false) + ") " + nl + 
				" ORDER BY " + (sortByName ? "scenario_name, scenario_version, " : "") + "change_order;";

		JdbcHelper.submitUpdate(getStatement(), sql);
	}

	public List<Scenario> readProcRiskCompatibleScenarios(List<String> scenNames, String fqDatasetName) throws Exception{
		List<Scenario> scens = new ArrayList<Scenario>();
		// A null or empty name list reads every scenario in the dataset.
		boolean filterScens = scenNames != null && scenNames.size() != 0; 
		String sql = "   SELECT * from " + ResultSetUtils.dupeQuote(fqDatasetName) + " \n";
		if(filterScens)
			sql += "   WHERE upcase(scenario_name) IN (" + ResultSetUtils.commaSeparatedUpper(scenNames, true) + ")";
		ResultSet rs = JdbcHelper.submitQuery(getStatement(), sql + ";");
		// The cursor is placed on the first row here; readBatchScenario then moves it past all
		// rows of one scenario on each pass, so the loop ends once isAfterLast is true.
		boolean hasRows = rs.next();
		// Rows of one scenario must be adjacent: if the same name and version show up again after
		// another scenario, they produce a second Scenario object.
		while(hasRows && !  rs.isAfterLast()){
			Scenario s = new Scenario();
			scens.add(s);
			readBatchScenario(rs, s, true);
		}
		rs.close();
		return scens;
	}

	/**
	 * Every flag is computed before any write, so each one reflects the dataset as it stood before
	 * this call changed it.
	 */
	public void writeProcRiskCompatibleScenarios(List<Scenario> scens, String fqDatasetName) throws Exception{
		List<Integer> inheritedValuesToWrite = new ArrayList<>();
		for (Scenario s : scens) {
			inheritedValuesToWrite.add(getInheritedValueToWrite(s.getName(), fqDatasetName));
		}

		writeProcRiskCompatibleScenarios(scens, fqDatasetName, inheritedValuesToWrite);

	}

	/**
	 * inheritedValuesToWrite must hold one flag per scenario, in the same order as scens. A
	 * scenario with no perturbations still has its name collected, so its old rows are deleted and
	 * no new rows replace them.
	 */
	public void writeProcRiskCompatibleScenarios(List<Scenario> scens, String fqDatasetName, List<Integer> inheritedValuesToWrite) throws Exception {
		Statement stmt = getStatement();
		List<String> names = new ArrayList<String>();
		/*
		 * Now create an empty WORK.temp table based on the dataset we will modify.
		 */
		JdbcHelper.submitUpdate(stmt, "   create table work.temp_new_scens AS \n" + 
				"   select * from " + ResultSetUtils.dupeQuote(fqDatasetName) + " \n" +
				"   WHERE 0=1;");
		// flag in the _inherited2_ variable: 1 to indicate new, inserted scenario,
		// 2 if this scenario is inherited by another but not itself new, and 3
		// if it is both new and inherited by another.

		try {
		// Fill the WORK.temp table with one SET clause per perturbation, submitted in batches
		StringBuffer buf = new StringBuffer();
		int i = 0;
		for (Scenario s : scens) {
			// Consumed by position, so a shorter list fails with an IndexOutOfBoundsException
			// partway through.
			int inheritedValue = inheritedValuesToWrite.get(i++);

			// Keeps the playpen flag the scenario already has; if the scenario has no rows yet, -1
			// is returned and becomes 0.
			int existsInPlaypenValue = getDistinctScenarioIntColumnValue(s.getName(), fqDatasetName, "_exists_in_playpen_");
			existsInPlaypenValue =  (existsInPlaypenValue == -1 ) ? 0 : existsInPlaypenValue;

			for(VariablePerturbations rfperts : s.getVarPerts()){
				VariableRef rfref = rfperts.getVariableRef();
				List<Perturbation> perts = rfperts.getPerts();
				for(int iPert=0; iPert < perts.size(); iPert++){
					Perturbation pert = perts.get(iPert);

					// Each SET clause inserts one row in SAS PROC SQL, so many clauses can be
					// chained into a single INSERT statement.
					String sql = "   set scenario_name='" + ResultSetUtils.dupeQuote(s.getName()) + "', \n" + 
							"      _name_='" + ResultSetUtils.dupeQuote(getRFNameToWrite(rfref)) + "', \n" +
							"      _type_='" + rfperts.getPerturbTypeAsString() + "', \n" +
							"      _value_=" + pert.getValue() + ", \n" +
							"      label='" + ResultSetUtils.dupeQuote(s.getLabel()) + "', \n" +
							"      longlabel='" + ResultSetUtils.dupeQuote(s.getDescription()) + "', \n" +
							"      _inherited2_=" + inheritedValue +", \n" +
							"      _exists_in_playpen_=" + existsInPlaypenValue;
					buf.append(sql);

					// The check runs after the append, so a batch may go past the threshold by one
					// clause before it is flushed.
					if(buf.length() > SUBMIT_THRESHHOLD){
						JdbcHelper.submitUpdate(stmt, "   insert into work.temp_new_scens \n" +
								"   " + buf.toString() + ";");
						
						buf.setLength(0);						
					}
				}
			}
			names.add(s.getName());
		}
	
		// Sends the clauses still buffered after the last flush.
		if(buf.length() > 0)
			JdbcHelper.submitUpdate(stmt, "   insert into work.temp_new_scens \n" +
					"   " + buf.toString() + ";");

		/*--------------------------------------------------------------------*
        /* DELETE scenarios that are being re-written to full, fat dataset.   *
        /*--------------------------------------------------------------------*/	    
		JdbcHelper.submitUpdate(getStatement(), 
				"   DELETE FROM " + ResultSetUtils.dupeQuote(fqDatasetName) + " \n" +
						"   WHERE upcase(scenario_name) IN (" + ResultSetUtils.commaSeparatedUpper(names, true) + ");");

		/*--------------------------------------------------------------------*
        * Write the temp scenarios to the full scenario dataset               *
        *--------------------------------------------------------------------*/	    
		JdbcHelper.submitUpdate(stmt, "   INSERT INTO " + ResultSetUtils.dupeQuote(fqDatasetName) + " \n" +
				"   SELECT * FROM work.temp_new_scens;");
		} finally {
			// Runs on success or failure so the next call can create the temp table again; it is
			// not reached if the CREATE itself failed.
			JdbcHelper.submitUpdate(stmt, "   DROP TABLE work.temp_new_scens;");
		}
	}

	/**
	 * Only rows flagged 1 (new and not inherited) are removed, so a scenario that another scenario
	 * inherits keeps its rows.
	 */
	public void deleteScenarioFromProcRiskCompatibleDataset(String scenNameToDelete, String fqDatasetName, Scenario inheritedScenario) throws Exception{
		/*----------------------------------------------------*
        * Delete the scenario(s) flagged as not inherited   *
        *---------------------------------------------------*/
		JdbcHelper.submitUpdate(getStatement(), "   DELETE FROM " + ResultSetUtils.dupeQuote(fqDatasetName) + " \n" +
				"   WHERE upcase(scenario_name) = '" + ResultSetUtils.dupeQuote(scenNameToDelete) + "' " +
				"         AND _inherited2_=1 ;");

		/*--------------------------------------------------*
        * Update the rows with _inherited2_=3 to 2         *
        *--------------------------------------------------*/	    
		JdbcHelper.submitUpdate(getStatement(),  "   UPDATE " + ResultSetUtils.dupeQuote(fqDatasetName) + " \n" +
				"       SET _inherited2_=2 \n" + 
				"       WHERE upcase(scenario_name) = '" + ResultSetUtils.dupeQuote(scenNameToDelete) + "' " +
				"             AND _inherited2_=3 ;");
		
		/*--------------------------------------------------------------------*
        * Re-write the inherited scenario with _inherited2_=2                 *
        *--------------------------------------------------------------------*/
		if (inheritedScenario != null) {	
			// Going through the write path deletes all current rows under the inherited scenario's
			// name and writes them again with flag 2.
			List<Scenario> scens = new ArrayList<>();
			scens.add(inheritedScenario);
			int inherit2 = 2;
			List<Integer> ivals = new ArrayList<>();
			ivals.add(inherit2);
			writeProcRiskCompatibleScenarios(scens, fqDatasetName, ivals);
		}

	}

	/*------------------------------------------------------------------------------*
     * read object                                                                  *
     *------------------------------------------------------------------------------*/
	private void readBatchScenario(ResultSet rs, Scenario s, boolean readPertInfo) throws Exception{
		// Reads the metadata from the current row only; the row is then read again as the first
		// perturbation row.
		readFatMeta(rs, s);
		// Interval falls back to an empty string when the dataset has no interval column.
		s.setInterval( readOptionalStr(rs, "interval", "") );
		readPerts_nameBased(rs, s, readPertInfo);
	}

	private void readPerts_nameBased(ResultSet rs, Scenario scen, boolean readPertInfo) throws Exception{
		// A new reader for each scenario, so variable grouping never spans two scenarios.
		FatPertRowReader pReader = new FatPertRowReader(rs, scen, readPertInfo);
		// Each readPert moves the cursor one row, so the loop stops at the first row whose name or
		// version differs, or at the end. Both comparisons ignore case.
		while(! rs.isAfterLast() && StringUtils.equalsIgnoreCase(ResultSetUtils.readStr(rs, "scenario_name"), scen.getName())
				&& StringUtils.equalsIgnoreCase(readOptionalStr(rs, "scenario_version", ""), scen.getVersion())){
			pReader.readPert();
		}
		return;
	}
	private static void readFatMeta(ResultSet rs, Scenario scen) throws Exception{
		String name = ResultSetUtils.readStr(rs, "scenario_name");
		String version = readOptionalStr(rs, "scenario_version", "");
		// Runs before any setter, so an invalid name stops the import before the scenario is
		// filled.
		validateScenarioNameOnImport(name,version);  // throws ScenarioException
		scen.setName(name);
		scen.setVersion( version );
		scen.setLabel( readOptionalStr(rs, "label", "") );
		// An empty or absent label falls back to the scenario name.
		if(scen.getLabel().length() == 0)
			scen.setLabel( scen.getName() );
		scen.setDescription( readOptionalStr(rs, "longlabel", "") );
	}


	private class FatPertRowReader{
		private ResultSet _rs;
		private Scenario _scen;
		/**
		 * Holds each VariablePerturbations under both the name as read and its upper-case form, so
		 * rows that differ only in case share one entry.
		 */
		private Map<String, VariablePerturbations> _varToVarPerts = new HashMap<String, VariablePerturbations>();
		// pert
		private int columnIndex_changeType;
		private int columnIndex_changeValue;
		private int columnIndex_variableName;
		private int columnIndex_intervalNum;
		private int columnIndex_date;
		private int columnIndex_ruleType;
		private int columnIndex_ruleValue;
		private int columnIndex_charValue;

		private boolean _readPertInfo;
		/**
		 * Caps perturbations per variable and horizons per scenario. At this value the cap is only
		 * reached past Integer.MAX_VALUE entries.
		 */
		private int _maxHorizons = Integer.MAX_VALUE;


		public FatPertRowReader(ResultSet rs, Scenario s, boolean readPertInfo) throws Exception{
			_rs = rs;
			_scen = s;
			_readPertInfo = readPertInfo;

			// Column positions are resolved once, from the metadata of the current result set, and
			// reused for every row.
			setupColumnKnowledge();

			ResultSetMetaData rsmd = _rs.getMetaData();
			Set<String> colNames = new HashSet<String>(rsmd.getColumnCount());
			for(int i=1; i<= rsmd.getColumnCount(); i++){
				colNames.add(rsmd.getColumnName(i));
			}

		}

		private void setupColumnKnowledge() throws Exception{
			// Accepts the export layout (interval_num), then "horizon"; the trailing null means a
			// result with neither column simply reads no interval number.
			columnIndex_intervalNum = getColNum("interval_num", "horizon", null);
			columnIndex_date = getColNum("date", null);

			if(_readPertInfo){
				// Each pair lists the exported column name first and the PROC RISK name second;
				// neither being present raises an error that names the first one.
				columnIndex_changeType = getColNum("change_type", "_type_");
				columnIndex_changeValue = getColNum("change_value", "_value_");
				columnIndex_variableName = getColNum("variable_name", "_name_");
				columnIndex_ruleType = getColNum("_rule_type_", null);
				columnIndex_ruleValue = getColNum("_rule_value_", null);
				columnIndex_charValue = getColNum("_char_value_", null);
			}
		}

		// A trailing null makes the column optional (returns -1 instead of throwing)
		private int getColNum(String ...cols) throws Exception{
			// Names are tried in order. Example: ("date", null) gives the index of date if it
			// exists, otherwise -1 when null is reached.
			for(String col : cols){
				if(col == null) return -1;
				int colNum = ResultSetUtils.getColumnNumber(_rs, col);
				if(colNum != -1) return colNum;
			}
			// Getting here means no match for cols vararg.
			String msg = rb.getString("scenario.exception.missing.column.fmt.txt");
			Object[] args = { cols[0] };
			// Reached only when no name matched and no null was given, so the column is required.
			throw new ScenarioException(10, MessageFormat.format(msg, args));
		}

		public void readPert() throws Exception{
			if(_readPertInfo){
				Perturbation p = new Perturbation();
				// Converted first, so an unknown change type fails before anything is added to the
				// scenario.
				int changeType = newChangeType(ResultSetUtils.readStr(_rs,columnIndex_changeType));
				double changeValue = _rs.getDouble(columnIndex_changeValue);
				p.setValue( changeValue );
				String rfName = ResultSetUtils.readStr(_rs,columnIndex_variableName);
				VariablePerturbations varperts = _varToVarPerts.get(rfName); 
				if(varperts == null)
					varperts = getVarPerts(rfName);
				varperts.addPert(p);
				
				// Allow a maximum array size of _maxHorizons, pulling off the front of the array
				if(varperts.getPerts().size() > _maxHorizons) varperts.getPerts().remove(0);

				// Set on every row, so the type on the variable's last row is the one that stays.
				varperts.setPerturbType(changeType);
				// not supported yet...
				if(columnIndex_ruleType != -1 && ResultSetUtils.readStr(_rs,columnIndex_ruleType).length() > 0){
					String msg = rb.getString("scenario.exception.perturbation.not.supported.txt");
					throw new ScenarioException(22, msg);
				}
				if(columnIndex_ruleValue != -1 && ResultSetUtils.readStr(_rs,columnIndex_ruleValue).length() > 0){
					String msg = rb.getString("scenario.exception.perturbation.not.supported.txt");
					throw new ScenarioException(22, msg);
				}
				if(columnIndex_charValue != -1 && ResultSetUtils.readStr(_rs, columnIndex_charValue).length() > 0){
					String msg = rb.getString("scenario.exception.perturbation.not.supported.txt");
					throw new ScenarioException(22, msg);
				}
			}
			// Horizon info is read even when perturbation info is skipped, so horizons are still
			// collected.
			ScenarioHorizon readHorz = readHorzInPert();
			addHorizon(_scen, readHorz, _maxHorizons);
			// Advancing here is what moves readPerts_nameBased forward; without it that loop would
			// never end.
			_rs.next();
			return;
		}

		private VariablePerturbations getVarPerts(String rfName) throws Exception{
			String rfNameUpper = rfName.toUpperCase();
			VariablePerturbations rfperts = _varToVarPerts.get(rfNameUpper);
			if(rfperts == null){
				// Keeps the name as read, not the upper-case key.
				rfperts = new VariablePerturbations(newRFRef(rfName)); 
				_scen.addToVarPerts(rfperts);
				// Register under both the name as read and its upper-case form
				_varToVarPerts.put(rfName, rfperts);
				_varToVarPerts.put(rfNameUpper, rfperts);
			}
			return rfperts;
		}

		private ScenarioHorizon readHorzInPert() throws Exception{
			// The null check short-circuits before wasNull, so wasNull is only asked about the
			// getInt just performed.
			Integer intervalNumber = columnIndex_intervalNum == -1 ? null : _rs.getInt(columnIndex_intervalNum);
			boolean intervalNumberIsMissing = intervalNumber == null || _rs.wasNull();
			Double dateValue = columnIndex_date == -1 ? null : _rs.getDouble(columnIndex_date);
			boolean dateIsMissing = dateValue == null || _rs.wasNull();
			// A row with neither value adds no horizon. Example: interval 3 and missing date give
			// ScenarioHorizon(-1, 3).
			if( intervalNumberIsMissing && dateIsMissing)
				return null;
			else
				return new ScenarioHorizon( dateIsMissing ? -1 : dateValue.doubleValue(), intervalNumberIsMissing ? -1 : intervalNumber.intValue());
		}

		private void addHorizon(Scenario scen, ScenarioHorizon readHorz, int maxHorizons) throws Exception{
			if(readHorz == null) return;
			//Does horizon exist yet?
			for(ScenarioHorizon hz : scen.getScenarioHorizons()){
				// Duplicates need both the same horizon number and exactly the same value, so
				// horizons keep the order they were first seen in.
				if(hz.getHorizonNumber() == readHorz.getHorizonNumber() && hz.getValue() == readHorz.getValue())
					return;
			}
			// Otherwise add it.. but don't make it too long
			scen.addScenarioHorizon(readHorz);
			// Removes the oldest entry when the cap is exceeded, matching the trim done on
			// perturbations.
			if(scen.getScenarioHorizons().size() > maxHorizons) scen.getScenarioHorizons().remove(0);
		}

		private VariableRef newRFRef(String rfName) throws Exception{
			Integer[] info = null;
			// Without a connection or without info for the name, the reference gets -1 for both
			// numbers.
			if(_hprConn != null)
				info = _hprConn.getPerturbVariableInfo(rfName);
			if(info == null)
				return new VariableRef(rfName, -1, -1);
			else
				return new VariableRef(rfName, info[0].intValue(), info[1].intValue());
		}

		private int newChangeType(String changeTypePersistedValue) throws Exception{
			// The persisted text maps to a value, or to -1 when it is unknown, which is rejected
			// with code 10.
			int value = VariablePerturbations.persistentChangeTypeToValue(changeTypePersistedValue);
			if(value == -1){
				String msg = rb.getString("scenario.exception.invalid.change.type.fmt.txt");
				Object[] args = { changeTypePersistedValue };
				throw new ScenarioException(10, MessageFormat.format(msg, args));
			}
			return value;
		}
	}

	/*------------------------------------------------------------------------------*
     * HELPER methods                                                               *
     *------------------------------------------------------------------------------*/

	private static void validateScenarioNameOnImport(String name, String version) throws Exception{
		// Names and versions longer than 32 characters are rejected.
		if(name.length() > 32){
			String msg = rb.getString("scenario.exception.long.name.txt");
			throw new ScenarioException(10, msg);
		}
		if(version.length() > 32){
			String msg = rb.getString("scenario.exception.long.version.txt");
			throw new ScenarioException(10, msg);
		}
		// upper case ok
		name = name.toLowerCase();
		for(int i=0; i<name.length(); i++){
			char c = name.charAt(i);
			if(c >= 'a' && c <= 'z') continue;
			// Digits are allowed anywhere but the first position. Example: "2abc" fails at index 0
			// while "Abc_1" passes.
			if(c >= '0' && c <= '9' && i>0) continue;
			if(c == '_') continue;
			String msg = rb.getString("scenario.exception.invalid.name.txt");
			throw new ScenarioException(10, msg);
		}
	}

	private String getRFNameToWrite(VariableRef ref) throws Exception{
		String name = ref.getName();
		// Only a missing name is rejected (code 13); the reference's text goes into the message.
		if(name == null){
			String msg = rb.getString("scenario.exception.missing.variable.reference.fmt.txt");
			Object[] args = { ref.toString() };
			throw new ScenarioException(13, MessageFormat.format(msg, args));
		}
		return name;
	}

	private int getInheritedValueToWrite(String name, String fqDatasetName) throws Exception {
		//	    	flag in the _inherited2_ variable: 1 to indicate new, inserted scenario,
		//			2 if this scenario is inherited by another but not itself new, and 3
		//			if it is both new and inherited by another.
		/*----------------------------------------------------------------*
		 *  Logic for setting _inherited2_ in the scenario dataset when   *
		 *  WRITING a scenario.                                           * 
		 *----------------------------------------------------------------*/	    	

		int valueRead = getDistinctScenarioIntColumnValue(name, fqDatasetName, "_inherited2_");

		// Transitions: no rows gives 1, 1 stays 1, 2 becomes 3 and 3 stays 3. Any other value
		// read, including 0 when the stored value is missing, gives 1.
		int valueToWrite;
		// valueRead == -1 means NO scenario with this name in there, i.e. a new scenario
		if (valueRead == -1) {
			valueToWrite = 1;
		} else if (valueRead == 1) {
			// non-inherited + non-new (value 1) overwritten by new... keep 1...
			valueToWrite = 1;
		} else if (valueRead == 2) {
			// inerited + non-new (value 2) overwritten by new must become inherited + new --> 3
			valueToWrite = 3;
		} else if (valueRead == 3) {
			// inerited + new (value 3) overwritten by new keeps its 3
			valueToWrite = 3;
		} else {
			valueToWrite = 1;
		}

		return valueToWrite;
	}

	private int getDistinctScenarioIntColumnValue(String name, String fqDatasetName, String colName)
			throws SQLException, Exception {
		// Stays -1 when no row has this name, which callers treat as "scenario not present".
		int valueRead=-1;
		ResultSet rs = JdbcHelper.submitQuery(getStatement(),
				"   select distinct " + colName + " \n" +
						"   from " + ResultSetUtils.dupeQuote(fqDatasetName) + " \n" +
						"   where upcase(scenario_name)='" + ResultSetUtils.dupeQuote(name.toUpperCase()) + "';");
		// Only the first distinct value is read, so if rows of one scenario disagree, one of them
		// is chosen depending on result order.
		if (rs.next()) {
			valueRead = rs.getInt(colName);
		}
		rs.close();
		return valueRead;
	}

	private static String readOptionalStr(ResultSet rs, String tryColName, String defaultValue) throws Exception{
		// Checks for the column on each call and never reads a column that is absent.
		return ResultSetUtils.columnExists(rs, tryColName) ? ResultSetUtils.readStr(rs, tryColName) : defaultValue;
	}

}
