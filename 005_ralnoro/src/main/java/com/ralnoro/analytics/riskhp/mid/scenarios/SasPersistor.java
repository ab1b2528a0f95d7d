package com.ralnoro.analytics.riskhp.mid.scenarios;

import com.ralnoro.analytics.riskhp.mid.DatedValue;
import com.ralnoro.analytics.riskhp.mid.HpRiskConnection;
import com.ralnoro.analytics.riskhp.mid.results.Perturbation;
import com.ralnoro.analytics.riskhp.mid.results.RiskFactorHistory;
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * <p>Reads and writes scenarios and risk factor history by submitting SAS SQL statements
 * 		through a JDBC statement, using the _scenlib scenario library.
 */
class SasPersistor
{
	private Logger log = Logger.getLogger(SasPersistor.class);


	/**
	 * For read/write operations, we need one statement.
	 */
	private Statement _stmt;

	/** LIBNAME definition of the scenario library. */
	private String _scenLibDef;

	/** Handler for the SAS connection. */
	private HpRiskConnection _hprConn;
	public HpRiskConnection getHpRiskConnection() { return _hprConn; }
	public void setHpRiskConnection(HpRiskConnection hprconn) { _hprConn = hprconn; }

	/** Max number of characters to put in a single submit. */
	public static final int SUBMIT_THRESHHOLD = 450000;

	
	/**
	 * Initialize the persistor.
	 * @param stmt the statement used for all submits
	 * @param scenLibDefinition LIBNAME definition of the scenario library
	 */
	public SasPersistor(Statement stmt, String scenLibDefinition)
	{
		_stmt = stmt;
		_scenLibDef = scenLibDefinition;
	}

	private Statement getStatement() throws Exception {
		return _stmt;
	}

	/**
	 * Prepare the back-end for this scenario input/output.
	 */
	public void setupStorage() throws Exception
	{
		JdbcHelper.submitUpdate(getStatement(), "   libname _scenlib "+_scenLibDef+";" );
	}

	private static final String RF_HISTORY_TABLE = "RISK_FACTOR_HISTORY";
	
	/**
	 * Return the historical values for the risk factor names.
	 * @param rfNames the risk factor names
	 * @param bale the connection
	 * @return a risk factor history instance
	 * @throws Exception on JDBC errors
	 */
	public RiskFactorHistory getRiskFactorHistory(List<String> rfNames, ConnectionBale_Sas bale) throws Exception
	{
		RiskFactorHistory hist = new RiskFactorHistory();
		Statement stmt = bale.getStatement();

		// figure out which columns exist in the history library
		String query = 	   "select name \n"
				+ "from dictionary.columns \n"
				+ "where libname='_RFHIST' and \n"
				+ "upcase(memname)='" + RF_HISTORY_TABLE + "' and \n"
				+ "upcase(name)  in ("+ResultSetUtils.commaSeparatedUpper(rfNames, true)+"); \n";
		
		List<String> rfNamesWithHistory = new ArrayList<String>();
		ResultSet rs = JdbcHelper.submitQuery(stmt, query);
		while (rs.next()) {
			String name = rs.getString("name").trim().toLowerCase();
			rfNamesWithHistory.add(name);
		}
		rs.close();
		
		// find the risk factors without history
		List<String> namesWithNOHistory = new ArrayList<String>(rfNames);
		namesWithNOHistory.removeAll(rfNamesWithHistory);
		for (String noHistName : namesWithNOHistory) {
			log.warn("Risk factor has no history: "+noHistName);
			hist.addRiskFactorName(noHistName);
		}
		
		// if we have any columns that have data, get them
		if (rfNamesWithHistory.size() != 0) {
			query = 	   "select  date, "
					+ ResultSetUtils.commaSeparatedUpper(rfNamesWithHistory, false)+" \n"
					+ "from _rfhist."+RF_HISTORY_TABLE+"; \n";
			rs = JdbcHelper.submitQuery(stmt, query);
			while (rs.next()) {
				double date = rs.getDouble("date");
				if (rs.wasNull())
					continue;				// could not read date. Don't know where this data fits in the time series
				for (String col : rfNamesWithHistory) {
					double v = rs.getDouble(col);
					if (rs.wasNull())
						v = Double.NaN;
					hist.add(col, new DatedValue(date, v));
				}
			}
			rs.close();
		}
		
		return hist;
	}

	/**
	 * Write all the given scenarios into a SAS dataset based on the FAT format.  
	 */
	public void exportFatScens(
			List<Scenario> scens,
			String datasetName
			) 
	throws Exception
	{
		boolean sortByName = scens.size() > 1;	// only needed when there is more than one scenario

		String sql = "create table _impexp."+ResultSetUtils.dupeQuote(datasetName)+" as \n"
			+"SELECT meta.scenario_name, meta.scenario_version, meta.interval, \n"
			+"       horz.interval_num AS horizon LABEL='horizon', horz.date, \n"
			+"       vars.variable_name, vars.change_type, \n"
			+"       perts.change_value, perts.change_order, \n"
			+"       src.scenario_name AS source_name LABEL='source_name', src.scenario_version AS source_version LABEL='source_version', \n"
			+"       base.scenario_name AS baseline LABEL='baseline', base.scenario_version AS baseline_version LABEL='baseline_version' \n"
			+"  FROM _scenlib.scenario_meta meta\n"
			+"  JOIN _scenlib.perturbations perts on meta.scenario_rk = perts.scenario_rk\n"
			+"  JOIN _scenlib.variables vars on perts.scenario_rk = vars.scenario_rk AND perts.variable_rk = vars.variable_rk\n"
			+"  LEFT JOIN _scenlib.scenario_meta base on base.scenario_rk = meta.baseline_scenario_rk \n"
			+"  LEFT JOIN _scenlib.scenario_meta src on src.scenario_rk = meta.source_rk \n"
			+"  JOIN _scenlib.horizons horz on COALESCE(meta.baseline_scenario_rk, meta.scenario_rk) = horz.scenario_rk AND horz.horizon_rk = perts.horizon_rk\n"
			+" WHERE meta.scenario_rk IN ("+ResultSetUtils.commaSeparatedUpper(Scenario.getKeys(scens), false)+") \n"
			+" ORDER BY "+(sortByName ? "scenario_name, scenario_version, " : "")+"change_order;";

		JdbcHelper.submitUpdate(getStatement(), sql);
	}


	/**
	 * Read procrisk compatible scenarios from a data set into Scenario instances.
	 */
	public List<Scenario> readProcRiskCompatibleScenarios(List<String> scenNames, String fqDatasetName) throws Exception
	{
		List<Scenario> scens = new ArrayList<Scenario>();
		boolean filterScens = (scenNames != null && scenNames.size() != 0);
		String sql = "   SELECT * from "+ResultSetUtils.dupeQuote(fqDatasetName)+" \n";
		if (filterScens)
			sql += "   WHERE upcase(scenario_name) IN ("+ResultSetUtils.commaSeparatedUpper(scenNames, true)+")";

		ResultSet rs = JdbcHelper.submitQuery(getStatement(), sql+";");

		boolean hasRows = rs.next();
		while (hasRows && !rs.isAfterLast()) {
			Scenario s = new Scenario();
			scens.add(s);
			readBatchScenario(rs, s, true);					
		}
		rs.close();
		return scens;
	}
	
	/** 
	 * Write the scenarios to the given dataset.
	 */
	public void writeProcRiskCompatibleScenarios (
			List<Scenario> scens,
			String fqDatasetName
		) 
		throws Exception
	{
		List<Integer> inheritedValuesToWrite = new ArrayList<Integer>();
		for (Scenario s : scens) {
			inheritedValuesToWrite.add(getInheritedValueToWrite(s.getName(), fqDatasetName));
		}
		writeProcRiskCompatibleScenarios(scens, fqDatasetName, inheritedValuesToWrite);
	}
	
	/** 
	 * Write the scenarios to the given dataset with the given _inherited2_ values.
	 */
	public void writeProcRiskCompatibleScenarios (
			List<Scenario> scens,
			String fqDatasetName,
			List<Integer> inheritedValuesToWrite
		) 
		throws Exception
	{
		Statement stmt = getStatement();
		
		// create work.temp_new_scens as an empty copy of the input dataset, then insert the rows in batches
		List<String> names = new ArrayList<String>();
		JdbcHelper.submitUpdate(stmt, 
			"   create table work.temp_new_scens AS \n"+
			"   select * from "+ResultSetUtils.dupeQuote(fqDatasetName)+" \n"+
			"   WHERE 0=1;"
		); 

		try {
		StringBuffer buf = new StringBuffer();
		int i=0;
		for (Scenario s : scens) {
			int inheritedValue = inheritedValuesToWrite.get(i++);
			int existsInPlaypenValue = getDistinctScenarioIntColumnValue(s.getName(), fqDatasetName, "_exists_in_playpen_");
			existsInPlaypenValue = existsInPlaypenValue==-1 ? 0 : existsInPlaypenValue;
			
			for (VariablePerturbations rfperts : s.getVarPerts()) {
				VariableRef rfref = rfperts.getVariableRef();
				List<Perturbation> perts = rfperts.getPerts();
				for (int iPert = 0; iPert < perts.size(); iPert++) {
					Perturbation pert = perts.get(iPert);
					String sql = 
						"   set scenario_name='"+ResultSetUtils.dupeQuote(s.getName())+"', \n"+
						"      _name_='"+ResultSetUtils.dupeQuote(getRFNameToWrite(rfref))+"', \n"+
						"      _type_='"+rfperts.getPerturbTypeAsString()+"', \n"+
						"      _value_="+pert.getValue()+", \n"+
						"      label='"+ResultSetUtils.dupeQuote(s.getLabel())+"', \n"+
						"      longlabel='"+ResultSetUtils.dupeQuote(s.getDescription())+"', \n"+
						"      _inherited2_="+inheritedValue+", \n"+
						"      _exists_in_playpen_="+existsInPlaypenValue;
					buf.append(sql);
					if (buf.length() > SUBMIT_THRESHHOLD) {
						JdbcHelper.submitUpdate(stmt,
								"   insert into work.temp_new_scens \n"+
								"   "+ 
								buf.toString()+";"); 
						buf.setLength(0);
					}
				}
			}
			names.add(s.getName());
		}
	
		// have any leftover in the buffer? Submit it.
		if (buf.length() > 0) {
			JdbcHelper.submitUpdate(stmt,
				"   insert into work.temp_new_scens \n"+
				"   "+ 
				buf.toString()+";"); 			
		}
		
		// remove the old rows of the written scenarios
		JdbcHelper.submitUpdate(getStatement(),
			"   DELETE FROM "+ResultSetUtils.dupeQuote(fqDatasetName)+" \n"+
			"   WHERE upcase(scenario_name) IN ("+ResultSetUtils.commaSeparatedUpper(names, true)+");"
		); 

		// now append the newly written ones to the fat dataset
		JdbcHelper.submitUpdate(stmt,
			"   INSERT INTO "+ResultSetUtils.dupeQuote(fqDatasetName)+" \n"+
			"   SELECT * FROM work.temp_new_scens;"
		);
		} finally {
			JdbcHelper.submitUpdate(stmt,
				"   DROP TABLE work.temp_new_scens;"
			); 
		}
		
	}
	
	/**
	 * Delete this scenario from datasetName, which must be in ProcRisk Compatible format.
	 * 
	 * Update any inherited scenario of scenNameToDelete that may be in that we can find using
	 *   the inheritedScenario param (may be null if none found by caller).
	 */
	public void deleteScenarioFromProcRiskCompatibleDataset(
			String scenNameToDelete, 
			String fqDatasetName, 
			Scenario inheritedScenario
			) 
	throws Exception
	{
		// delete it
		JdbcHelper.submitUpdate(getStatement(),
				"   DELETE FROM "+ResultSetUtils.dupeQuote(fqDatasetName)+" \n"+
				"   WHERE upcase(scenario_name) = '"+ResultSetUtils.dupeQuote(scenNameToDelete)+"' "+
				"         AND _inherited2_=1 ;"
			); 
		JdbcHelper.submitUpdate(getStatement(),
				"   UPDATE "+ResultSetUtils.dupeQuote(fqDatasetName)+" \n"+
				"       SET _inherited2_=2 \n"+
				"       WHERE upcase(scenario_name) = '"+ResultSetUtils.dupeQuote(scenNameToDelete)+"' "+
				"             AND _inherited2_=3 ;"
			); 
		
		// rewrite it if there is an inherited scenario left over
		if (inheritedScenario != null) {
			List<Scenario> scens = new ArrayList<Scenario>();
			scens.add(inheritedScenario);
			int inherit2 = 2;
			List<Integer> ivals = new ArrayList<Integer>();
			ivals.add(inherit2);
			writeProcRiskCompatibleScenarios(scens, fqDatasetName, ivals);
		}
	}
	
	
	/**
	 * Read the scenario in dataset fqDatasetName.
	 * If readPertInfo is false, return empty scenarios with the names, versions and labels.
	 */
	public List<WrappedScenario> readFatScenarios(String fqDatasetName, boolean readPertInfo) throws Exception {		
		List<WrappedScenario> wrappedScens = new ArrayList<WrappedScenario>();
		Statement stmt = getStatement();
		ResultSet rs = null;
		int iDot = fqDatasetName.indexOf('.');
		if (iDot == -1) {
			throw new IllegalArgumentException("Fully qualified data set name has no period in it: "+fqDatasetName);
		}
		String lib = fqDatasetName.substring(0, iDot);
		String table = fqDatasetName.substring(iDot+1);
		List<String> columnNames = JdbcHelper.getColumnNames(stmt, lib, table);
		if (columnNames.size() == 0) {
			throw new ScenarioException(9, "Could not find the data set "+fqDatasetName);
		}
		
		if (readPertInfo) {
			rs = JdbcHelper.submitQuery(stmt,
					"   select "+ResultSetUtils.commaSeparatedUpper(columnNames, false)+" \n"+
					"   from "+ResultSetUtils.dupeQuote(fqDatasetName)+";"
					);
		} else {
			Set<String> names = new HashSet<String>(columnNames);
			names.retainAll(Arrays.asList(
					"scenario_name", "scenario_version", "baseline",
					"baseline_version", "label", "longlabel", 
					"interval", "date", "horizon", "interval_num"));
			rs = JdbcHelper.submitQuery(stmt,
					"   select distinct "+ResultSetUtils.commaSeparatedUpper(names, false)+" \n"+
					"   from "+ResultSetUtils.dupeQuote(fqDatasetName)+" order by scenario_name"+(names.contains("scenario_version") ? ", scenario_version" : "")+";"
					);			
		}

		if (ScenarioManager.JUNIT_RESULT_SET_DECORATOR != null) {
			ScenarioManager.JUNIT_RESULT_SET = rs;
			rs = ScenarioManager.JUNIT_RESULT_SET_DECORATOR;
		}
		
		boolean hasRows = rs.next();
		while (hasRows && !rs.isAfterLast()) {
			Scenario s = new Scenario();
			wrappedScens.add(new WrappedScenario(
					s, 
					readOptionalStr(rs, "baseline", ""), 
					readOptionalStr(rs, "baseline_version", "")
					));
			readBatchScenario(rs, s, readPertInfo);					
		}
		rs.close();

		return wrappedScens;
	}

	private void readBatchScenario(ResultSet rs, Scenario s, boolean readPertInfo) throws Exception {
		readFatMeta(rs, s);
		s.setInterval(readOptionalStr(rs, "interval", ""));
		readPerts_nameBased(rs, s, readPertInfo);
	}
	
	/**
	 * Read the rows of the current scenario while the result set stays on it.
	 */
	private void readPerts_nameBased(ResultSet rs, Scenario scen, boolean readPertInfo) throws Exception {
		FatPertRowReader pReader = new FatPertRowReader(rs, scen, readPertInfo);
		while (!rs.isAfterLast() 
				&& StringUtils.equalsIgnoreCase(
						ResultSetUtils.readStr(rs, "scenario_name"), 
						scen.getName())
				&& StringUtils.equalsIgnoreCase(
						readOptionalStr(rs, "scenario_version", ""), 
						scen.getVersion()))
		{
	        pReader.readPert();
		}
	}
	
	
	private static void readFatMeta(ResultSet rs, Scenario scen) throws Exception {
		String name = ResultSetUtils.readStr(rs, "scenario_name");
		String version = readOptionalStr(rs, "scenario_version", "");
		validateScenarioNameOnImport(name, version);
		scen.setName(name);
		scen.setVersion(version);
		scen.setLabel(readOptionalStr(rs, "label", ""));
		if (scen.getLabel().length() == 0)
			scen.setLabel(scen.getName());
		scen.setDescription(readOptionalStr(rs, "longlabel", ""));		
	}
	
	private static String readOptionalStr(ResultSet rs, String tryColName, String defaultValue) throws Exception {
		return ResultSetUtils.columnExists(rs, tryColName) ? ResultSetUtils.readStr(rs, tryColName) : defaultValue;
	}
	
	/**
	 * Check that an imported scenario name and version are valid.
	 * 
	 * Scenario name and version are at most 32 characters.
	 * Scenario names can have letters, numbers and "_" characters only.  Not start with a numeric though. 
	 */
	private static void validateScenarioNameOnImport(String name, String version) throws Exception {
		if (name.length() > 32)
			throw new ScenarioException(10, "Importing a scenario with a scenario_name value that is too long.  The name is limited to 32 characters.");
		if (version.length() > 32)
			throw new ScenarioException(10, "Importing a scenario with a scenario_version value that is too long.  The version is limited to 32 characters.");
		name = name.toLowerCase();
		for (int i=0; i<name.length(); i++) {
			char c = name.charAt(i);
			if ((c >= 'a' && c<='z') || ((c >= '0' && c <= '9') && i > 0) || c=='_')
				;
			else 
				throw new ScenarioException(10, "Importing a scenario with an invalid scenario name.  Names must have characters a-z, A-Z, 0-9, '_' and not start with a number.");  
		}
	}
	
	/**
	 * Determine the _inherited2_ value to write for the scenario from the value in the dataset.
	 * Not found or 1 - write 1
	 * 2 or 3 - write 3
	 * anything else - write 1
	 */
	private int getInheritedValueToWrite(String name, String fqDatasetName) throws Exception {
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
	 * Return the value of column colName in the dataset filtered on the scenario name.  
	 * Return -1 if not found in dataset.
	 * 
	 * Dataset must be in procrisk format.
	 */
	private int getDistinctScenarioIntColumnValue(String name, String fqDatasetName, String colName) throws SQLException, Exception {		
		int valueRead = -1;
		ResultSet rs = JdbcHelper.submitQuery(getStatement(),
			"   select distinct "+colName+" \n"+
			"   from "+ResultSetUtils.dupeQuote(fqDatasetName)+" \n"+
			"   where upcase(scenario_name)='"+ResultSetUtils.dupeQuote(name.toUpperCase())+"';" 
		);
		if (rs.next()) {
			valueRead = rs.getInt(colName);
		}
		rs.close();
		return valueRead;
	}
	
	private String getRFNameToWrite(VariableRef ref) throws Exception {
		String name = ref.getName();
		if (name == null)
			throw new ScenarioException(13, "Could not get the risk factor name for variable reference: "+ref.toString());
		return name;
	}
	
	/**
	 * Reads the perturbation and horizon rows of one scenario from a fat-format result set.
	 */
	private class FatPertRowReader {
		private ResultSet _rs;
		private Scenario _scen;
		private Map<String, VariablePerturbations> _varToVarPerts = new HashMap<String, VariablePerturbations>();

		
		private int columnIndex_changeType;
		private int columnIndex_changeValue;
		private int columnIndex_variableName;
		private int columnIndex_intervalNum;
		private int columnIndex_date;
		private int columnIndex_ruleType;
		private int columnIndex_ruleValue;
		private int columnIndex_charValue;
		
		private boolean _readPertInfo; // should we read pert info, or just the name?
		private int _maxHorizons = Integer.MAX_VALUE;
				
		public FatPertRowReader(ResultSet rs, Scenario s, boolean readPertInfo) throws Exception {
			_rs = rs;
			_scen = s;
			_readPertInfo = readPertInfo;
			setupColumnKnowledge();
			ResultSetMetaData rsmd = _rs.getMetaData();
			Set<String> colNames = new HashSet<String>(rsmd.getColumnCount());
	        for (int i = 1; i<=rsmd.getColumnCount(); i++) 
	        {
	            colNames.add(rsmd.getColumnName(i));
	        } 
		}
		
		private void setupColumnKnowledge() throws Exception {
			columnIndex_intervalNum = getColNum("interval_num", "horizon", null);
			columnIndex_date = getColNum("date", null);
			if (_readPertInfo) {
				columnIndex_changeType = getColNum("change_type", "_type_");
				columnIndex_changeValue = getColNum("change_value", "_value_");
				columnIndex_variableName = getColNum("variable_name", "_name_");
				columnIndex_ruleType = getColNum("_rule_type_", null);
				columnIndex_ruleValue = getColNum("_rule_value_", null);
				columnIndex_charValue = getColNum("_char_value_", null);
			}
		}
		
		/**
		 * Return the column # of the first of the given names that exists.  
		 * 
		 * A null name ends the search and makes the column optional.
		 * @param cols the candidate column names
		 * @return the column number, or -1 if a null name is reached first.
		 * @throws Exception if none of the names exists and no null name is given
		 */
		private int getColNum(String... cols) throws Exception {
			for (String col : cols) {
				if (col == null)
					return -1;
				int colNum;
				colNum = ResultSetUtils.getColumnNumber(_rs, col);
				if (colNum != -1)
					return colNum;
			}
			throw new ScenarioException(0, "Column does not exist:"+cols[0]);
		}
		
		public void readPert() throws Exception {
			if (_readPertInfo) {
				Perturbation p = new Perturbation();
				
				int changeType = newChangeType(ResultSetUtils.readStr(_rs, columnIndex_changeType));
				double changeValue = _rs.getDouble(columnIndex_changeValue);
				p.setValue(changeValue);

				String rfName = ResultSetUtils.readStr(_rs, columnIndex_variableName);
				VariablePerturbations varperts = _varToVarPerts.get(rfName);
				if (varperts == null) {
					varperts = getVarPerts(rfName);
				}
			
				varperts.addPert(p);
				if (varperts.getPerts().size() > _maxHorizons) {
					varperts.getPerts().remove(0);
				}
				varperts.setPerturbType(changeType);
				if (columnIndex_ruleType != -1 && ResultSetUtils.readStr(_rs, columnIndex_ruleType).length() > 0)
					throw new ScenarioException(22, "Importing instrument variable perturbation information is currently not supported.");
				if (columnIndex_ruleValue != -1 && ResultSetUtils.readStr(_rs, columnIndex_ruleValue).length() > 0)
					throw new ScenarioException(22, "Importing instrument variable perturbation information is currently not supported.");
				if (columnIndex_charValue != -1 && ResultSetUtils.readStr(_rs, columnIndex_charValue).length() > 0)
					throw new ScenarioException(22, "Importing instrument variable perturbation information is currently not supported.");
			}
			addHorizon(_scen, readHorzInPert(),_maxHorizons);
			_rs.next();
		}

		private VariablePerturbations getVarPerts(String rfName) throws Exception {
			String rfNameUpper = rfName.toUpperCase();
			VariablePerturbations rfperts = _varToVarPerts.get(rfNameUpper);
			if (rfperts == null) {
				rfperts = new VariablePerturbations(newRFRef(rfName));
				_scen.addToVarPerts(rfperts);
				_varToVarPerts.put(rfName, rfperts);
				_varToVarPerts.put(rfNameUpper, rfperts);
			}
			return rfperts;
		}

		private ScenarioHorizon readHorzInPert() throws Exception {
			Integer intervalNumber = (columnIndex_intervalNum == -1 ? null : _rs.getInt(columnIndex_intervalNum));
			boolean intervalNumberIsMissing = (intervalNumber == null || _rs.wasNull());
			Double dateValue = (columnIndex_date == -1 ? null : _rs.getDouble(columnIndex_date));
			boolean dateIsMissing = (dateValue == null || _rs.wasNull());
			if (intervalNumberIsMissing && dateIsMissing)
				return null;
			return new ScenarioHorizon(
					dateIsMissing ? -1.0 : dateValue,
					intervalNumberIsMissing ? -1 : intervalNumber
			);
		}
		
		/**
		 * Add the horizon unless one with the same number and value is already there.
		 * 
		 * @param scen
		 * @param readHorz
		 */
		private void addHorizon(Scenario scen, ScenarioHorizon readHorz, int maxHorizons) throws Exception {
			if (readHorz == null)
				return;
			for (ScenarioHorizon hz : scen.getScenarioHorizons() ) {
				if (hz.getHorizonNumber() == readHorz.getHorizonNumber() && hz.getValue() == readHorz.getValue()) {
					return; // already added the horizon info for this horizon number
				}
			}
			scen.addScenarioHorizon(readHorz);
			
			if (scen.getScenarioHorizons().size() > maxHorizons) {
				// drop the first horizon to stay within maxHorizons
				scen.getScenarioHorizons().remove(0);
			}
		}
		
		private VariableRef newRFRef(String rfName) throws Exception {
			Integer[] info = null;
			if (_hprConn != null) {
				info = _hprConn.getPerturbVariableInfo(rfName);
			}
			if (info == null)
				return new VariableRef(rfName, -1, -1);
			return new VariableRef(rfName, info[0], info[1]);
		}
		
		
		private int newChangeType(String changeTypePersistedValue) throws Exception {
			int value = VariablePerturbations.persistentChangeTypeToValue(changeTypePersistedValue);
			if (value == -1) {
				 throw new ScenarioException(10, "Invalid value read for a perturbation change type: "+changeTypePersistedValue);
			}
			return value;
		}
		
	}

}
