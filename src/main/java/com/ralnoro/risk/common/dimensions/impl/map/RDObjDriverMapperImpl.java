/*
 * Keeps risk drivers in step between editable maps and the environment's driver objects, and reads
 * driver data back from four temporary summary datasets. setupdata submits a SAS macro that builds
 * those datasets; the read methods call it first and then query the tables through the session.
 * getDriversAsMap joins the summary, risk-factor, instrument-variable and association tables into
 * one attribute map per driver, keyed by upper-case name, and gives each driver a level: 2 if it
 * contains other drivers, otherwise 1. saveDriver and deleteDriver change drivers through the
 * environment and then reload with a refresh, so the maps they return come from rebuilt tables.
 */
package com.ralnoro.risk.common.dimensions.impl.map;

import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.jdbc.SQLQueryUtilException;
import com.ralnoro.analytics.risk.c_midtier.models.iom.IDriver_InstVarData;
import com.ralnoro.analytics.risk.c_midtier.models.iom.IEnvironment;
import com.ralnoro.analytics.risk.c_shared.models.Driver;
import com.ralnoro.analytics.risk.c_shared.models.Driver_InstVarData;
import com.ralnoro.analytics.risk.c_shared.models.ObjectType;
import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_shared.util.CaseInsensitiveList2;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RDObjDriverMapperImpl extends RDObjDetailMapperImpl {
	/**
	 * The four summary datasets built together by setupdata; only the existence of c_driver_table
	 * is checked to decide whether they need rebuilding.
	 */
	public static final String c_driver_table = "_RSKJTMP._sum_drivers";
	public static final String c_driver_rf_table = "_RSKJTMP._sum_drivers_rfvar";
	public static final String c_driver_instvar_table = "_RSKJTMP._sum_drivers_instvar";
	public static final String c_driver_assoc_table = "_RSKJTMP._sum_drivers_assoc";

	public RDObjDriverMapperImpl(IEnvironment env) {
		super(env);
	}

	@Override
	public void clearConsolidatedTempLibAndTables() {
		// Deleting all four datasets forces the next setupdata call to rebuild them, even when it
		// is called without a refresh.
		Session session = _env.getSession();

		// Each delete has its own try so that one failure, such as an absent dataset, does not
		// stop the others; errors are swallowed.
		try {
			session.deleteSASDataset(c_driver_table);
		} catch (Exception e) {
		}
		try {
			session.deleteSASDataset(c_driver_rf_table);
		} catch (Exception e) {
		}
		try {
			session.deleteSASDataset(c_driver_instvar_table);
		} catch (Exception e) {
		}
		try {
			session.deleteSASDataset(c_driver_assoc_table);
		} catch (Exception e) {
		}
	}

	/**
	 * An existing driver is reused when the name matches case-insensitively, otherwise a new one
	 * is created; with no name the driver takes its default name. The description, long label,
	 * risk factors, contained drivers and instrument variables each replace what the driver held
	 * before.
	 */
	public Map<String, Object> saveDriver(Map<String, Object> driver_details) throws Exception {
		// A null map is treated as empty, which creates a new driver under its default name with
		// all lists empty.
		if (driver_details == null) {
			driver_details = new HashMap<String, Object>();
		}
		String name = (String) driver_details.get("name");
		Driver driver = null;
		if (!StringUtility.isNullOrEmpty(name)) {
			// check if driver with name already exists
			String[] existingDrivers = _env.getDriverNames();
			if (existingDrivers == null) {
				existingDrivers = new String[0];
			}
			// Existing names are copied into a CaseInsensitiveList2, and its contains check
			// decides between fetching and creating.
			List<String> edlist = new CaseInsensitiveList2();
			edlist.addAll(Arrays.asList(existingDrivers));
			if (edlist.contains(name)) {
				driver = _env.getDriver(name);
			} else {
				driver = _env.createDriver();
				driver.setName(name);
			}
		} else {
			driver = _env.createDriver();
			name = driver.getDefaultName();
		}

		// If the environment lists the name but returns no driver, a fresh driver is created and
		// name is reset to its default name, so the requested name is not used.
		if (driver == null) {
			driver = _env.createDriver();
			name = driver.getDefaultName();
		}

		// A missing description or long label is stored as an empty string, so it clears the old
		// value rather than keeping it.
		String desc = (String) driver_details.get("description");
		if (desc == null) {
			desc = "";
		}
		if (!StringUtility.isNullOrEmpty(name)) {
			driver.setName(name);
		}
		driver.setDescription(desc);

		String longlbl = (String) driver_details.get("longLabel");
		if (longlbl == null) {
			longlbl = "";
		}

		driver.setLongDescription(longlbl);

		List<Map<String, Object>> rfvars = (List<Map<String, Object>>) driver_details.get("riskfactorvariables");

		List<String> rfvarNames = new ArrayList<String>();
		// Each list entry must be a non-null map; entries with a null or empty name are skipped
		// and the order of the rest is kept.
		if ((rfvars != null) && (rfvars.size() > 0)) {
			for (int i = 0; i < rfvars.size(); i++) {
				Map<String, Object> props = rfvars.get(i);
				String namea = (String) props.get("name");
				if (!StringUtility.isNullOrEmpty(namea)) {
					rfvarNames.add(namea);
				}
			}
		}

		driver.setRiskFactorNames(rfvarNames);

		List<Map<String, Object>> associatedDrivers = (List<Map<String, Object>>) driver_details.get("driverscontained");

		List<String> driverNames = new ArrayList<String>();
		if ((associatedDrivers != null) && (associatedDrivers.size() > 0)) {
			for (int i = 0; i < associatedDrivers.size(); i++) {
				Map<String, Object> props = associatedDrivers.get(i);
				String namea = (String) props.get("name");
				if (!StringUtility.isNullOrEmpty(namea)) {
					driverNames.add(namea);
				}
			}
		}
		driver.setDriverNames(driverNames);

		List<Map<String, Object>> instvars = (List<Map<String, Object>>) driver_details.get("instrumentvariables");
		List<Driver_InstVarData> instvarslist = new ArrayList<Driver_InstVarData>();

		if ((instvars != null) && (instvars.size() > 0)) {
			for (int i = 0; i < instvars.size(); i++) {
				Map<String, Object> instvarinst = instvars.get(i);
				// Null instrument-variable entries are skipped; name and both references are
				// passed through unchecked and may be null.
				if (instvarinst != null) {
					String instvarname = (String) instvarinst.get("name");
					String refVarName1 = (String) instvarinst.get("driverinstvarref1");
					String refVarName2 = (String) instvarinst.get("driverinstvarref2");

					// create Driver_InstVarData
					Driver_InstVarData ivd = new IDriver_InstVarData(instvarname, refVarName1, refVarName2);
					instvarslist.add(ivd);
				}
			}
		}

		driver.setInstVarPairs(instvarslist);

		// After the save, getDriverAsMap with refresh true rebuilds the summary tables so the
		// returned map reflects the saved state; it is keyed by name, which may be the default
		// name.
		driver.saveWithEnvSaveReload();

		return getDriverAsMap(name, true);
	}

	/**
	 * Parents are detached and saved one by one before the driver itself is deleted. The result is
	 * a lookup of the name after a refreshed rebuild, so it holds whatever the rebuilt tables
	 * still have for that name.
	 */
	public Map<String, Object> deleteDriver(String name) throws Exception {
		// name must be non-null; a missing driver returns an empty map without touching any
		// parent.
		Driver driver = _env.getDriver(name.toUpperCase());
		if (driver == null) {
			return new HashMap<String, Object>();
		}
		// Parent names come from the association table, which setupdata(false) only builds when it
		// is absent, so they reflect the tables as last built.
		List<String> drivers_that_contain_this = getDriverNamesContainingThis(name);
		for (int i = 0; i < drivers_that_contain_this.size(); i++) {
			String pname = drivers_that_contain_this.get(i);
			Driver d = _env.getDriver(pname);
			if (d != null) {
				d.removeDriverName(name);
				d.save();
			}
		}

		driver.deleteWithEnvSaveReload();
		return getDriverAsMap(name, true);
	}

	/**
	 * Returns the distinct PARENT_NM values whose DRIVER_NM equals the trimmed, upper-cased name.
	 * Each embedded double quote is doubled to keep the name inside the quoted literal: ab"c
	 * becomes "AB""C".
	 */
	public List<String> getDriverNamesContainingThis(String name) throws Exception {
		setupdata(false);
		List<String> drivers_that_contain_this = new ArrayList<String>();
		ResultSet rs = null;
		try {
			rs = _env.getSession().getUnformattedResultSetDistinct("PARENT_NM", c_driver_assoc_table,
					"where DRIVER_NM = \"" + name.toUpperCase().trim().replace("\"", "\"\"") + "\" ", "");
			while (rs.next()) {
				String parent_nm = getString(rs, "PARENT_NM");
				drivers_that_contain_this.add(parent_nm);
			}
		} finally {
			try {
				// If the query threw, rs is still null and the resulting exception here is
				// swallowed.
				rs.close();
			} catch (Exception w) {
			}
		}
		return drivers_that_contain_this;
	}

	public List<Map<String, Object>> getInstrumentVarsNotUsedByDrivers() throws Exception {
		return getInstrumentVarsNotUsedByDrivers(null, null);
	}

	/**
	 * Builds a temporary dataset of instrument variables available to drivers and optionally keeps
	 * only names listed in a column of another table, ordered by NAMEUP. The dataset is dropped
	 * afterwards.
	 */
	public List<Map<String, Object>> getInstrumentVarsNotUsedByDrivers(String allowedNamesTable, String allowedNamesColumn) throws Exception {
		setupdata(false);

		// The suffix is the last five digits of the current millisecond time, e.g. a value ending
		// in 98765 gives _RSKJTMP._drv_a_inv_98765.
		String ds = String.valueOf(System.currentTimeMillis());
		ds = ds.substring(ds.length() - 5, ds.length());
		ds = "_RSKJTMP._drv_a_inv_" + ds;
		// run macro
		Session session = _env.getSession();
		// The macro reads the driver instrument-variable table built by setupdata and writes its
		// output to ds.
		String sas_code = " %rdui_drivers_avail_instvars( " + "  indexlib=_RSKJTMP, " + " outputds=" + ds + "," + "  driver_instvars_ds=" + c_driver_instvar_table + ");";
		session.submitSASCodeForSession(sas_code);

		List<Map<String, Object>> instrument_vars_attributes = new ArrayList<Map<String, Object>>();
		session = _env.getSession();
		Statement instrument_vars_statement = null;
		ResultSet instrument_vars_rs = null;
		try {
			String sql = "";
			// The filter applies only when both the table and the column are given and the table
			// exists; a missing table falls back to the unfiltered query, while an existing table
			// without the column raises an SQLException.
			if ((allowedNamesTable == null) || (allowedNamesTable.length() <= 0) || (allowedNamesColumn == null) || (allowedNamesColumn.length() <= 0)
					|| !session.resultSetExists(allowedNamesTable)) {
				sql = "select * from " + ds + " " + " order by NAMEUP";
			} else if (!tableHasColumn(session, allowedNamesTable, allowedNamesColumn)) {
				throw new SQLException("Column " + allowedNamesColumn + " not found in " + allowedNamesTable);
			} else {
				sql = "select * from " + ds + " where NAMEUP in (select " + allowedNamesColumn + " from " + allowedNamesTable + ") order by NAMEUP";
			}
			instrument_vars_statement = session.getJDBCConnection().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

			instrument_vars_rs = instrument_vars_statement.executeQuery(sql);

			while (instrument_vars_rs.next()) {
				String instvarname = getString(instrument_vars_rs, "name");

				Map<String, Object> instvar_entry_attributes = new HashMap<String, Object>();
				addBasicsForVarsToMap(instvar_entry_attributes, instrument_vars_rs, instvarname);
				instrument_vars_attributes.add(instvar_entry_attributes);
			}
		} finally {
			if (instrument_vars_rs != null) {
				try {
					instrument_vars_rs.close();
				} catch (Exception w) {
				}
			}
			if (instrument_vars_statement != null) {
				try {
					instrument_vars_statement.close();
				} catch (Exception w) {
				}
			}
			// The temporary dataset is deleted in finally, so it is removed even when the query
			// fails.
			try {
				_env.getSession().deleteSASDataset(ds);
			} catch (Exception w) {
			}
		}

		return instrument_vars_attributes;
	}

	/**
	 * Reads at most one row and compares the metadata column names with column, ignoring case; the
	 * table name is placed into the SQL as given.
	 */
	private boolean tableHasColumn(Session session, String table, String column) throws Exception {
		Statement stmt = session.getJDBCConnection().createStatement();
		try {
			stmt.setMaxRows(1);
			ResultSet rs = stmt.executeQuery("select * from " + table);
			try {
				ResultSetMetaData md = rs.getMetaData();
				for (int i = 1; i <= md.getColumnCount(); i++) {
					if (column.equalsIgnoreCase(md.getColumnName(i))) {
						return true;
					}
				}
				return false;
			} finally {
				rs.close();
			}
		} finally {
			stmt.close();
		}
	}

	/**
	 * Level-1 drivers contain no drivers; of those, the ones with an empty or missing
	 * driverscontainingthis list are returned, in the key order of the map.
	 */
	public List<Map<String, Object>> getDriversOfLevel1NotUsedByLevel2() throws Exception {
		setupdata(false);
		Map<String, Map<String, Object>> all_level_1s = getDriversAsMap(1, false);
		List<Map<String, Object>> unused_level1 = new ArrayList<Map<String, Object>>();
		if (all_level_1s != null) {
			Iterator<String> keys = all_level_1s.keySet().iterator();
			while (keys.hasNext()) {
				String key = keys.next();
				Map<String, Object> driver_attributes = all_level_1s.get(key);
				List<Map<String, Object>> used_by = (List<Map<String, Object>>) driver_attributes.get("driverscontainingthis");
				if ((used_by == null) || (used_by.size() == 0)) {
					unused_level1.add(driver_attributes);
				}
			}

		}

		return unused_level1;
	}

	/**
	 * Builds every driver's map and picks one by the upper-cased name; returns null when the name
	 * is absent, and driver_name must be non-null.
	 */
	public Map<String, Object> getDriverAsMap(String driver_name, boolean refreshData) throws Exception {
		Map<String, Map<String, Object>> alldrivers = getDriversAsMap(0, refreshData);
		Map<String, Object> map = alldrivers.get(driver_name.toUpperCase());
		return map;
	}

	/**
	 * A level of 1 or 2 keeps only drivers of that level; any other value, such as 0, returns all
	 * drivers.
	 */
	public Map<String, Map<String, Object>> getDriversAsMap(int level, boolean refreshData) throws Exception {
		boolean checkLevel = false;
		if ((level == 1) || (level == 2)) {
			checkLevel = true;
		}

		setupdata(refreshData);

		// Passing null loads risk factors and instrument variables for all drivers in one query
		// each, keyed by upper-case driver name.
		Map<String, Map<String, Map<String, Object>>> rf_vars_attributes = getRiskFactors(null);
		Map<String, Map<String, Map<String, Object>>> instrument_vars_attributes = getInstrumentVariables(null);

		Map<String, Map<String, Object>> drivers = new HashMap<String, Map<String, Object>>();
		ResultSet drivers_rs = null;
		try {
			drivers_rs = _env.getSession().getUnformattedResultSetOrderBy(c_driver_table, "", "order by NAME");
			while (drivers_rs.next()) {
				HashMap<String, Object> driver_details = new HashMap<String, Object>();
				driver_details.put("type", ObjectType.OBJ_DRIVER.getSlistTag());
				driver_details.put("typeID", "driver");
				String dname = getString(drivers_rs, "NAME");

				driver_details.put("name", dname);
				addBasicsToMap(driver_details, drivers_rs, dname);

				// set the risk factor variables
				Map<String, Map<String, Object>> rfvars = rf_vars_attributes.get(dname.toUpperCase());
				List<Map<String, Object>> rfvarslist = new ArrayList<Map<String, Object>>();
				if (rfvars != null) {
					rfvarslist.addAll(rfvars.values());
				}
				driver_details.put("riskfactorvariables", rfvarslist);

				// set the instrument variables
				Map<String, Map<String, Object>> instvars = instrument_vars_attributes.get(dname.toUpperCase());
				if (instvars == null) {
					instvars = new HashMap<String, Map<String, Object>>();
				}
				List<Map<String, Object>> instvarslist = new ArrayList<Map<String, Object>>();
				instvarslist.addAll(instvars.values());

				driver_details.put("instrumentvariables", instvarslist);

				// Keys are upper-case, so every lookup into this map upper-cases the name first.
				drivers.put(dname.toUpperCase(), driver_details);
			}
		} catch (Exception e) {
			throw e;
		} finally {
			try {
				drivers_rs.close();
			} catch (Exception e) {
			}
		}
		// populateUsesDrivers must run before the loop below, because the level is derived from
		// the driverscontained lists it fills.
		populateUsesDrivers(drivers);

		populateUsedByDrivers(drivers);

		Map<String, Map<String, Object>> finaldrivers = new HashMap<String, Map<String, Object>>();
		Iterator<String> keys = drivers.keySet().iterator();
		while (keys.hasNext()) {
			String key = keys.next().toUpperCase();
			Map<String, Object> driver_attributes = drivers.get(key);
			List<Map<String, Object>> containees = (List<Map<String, Object>>) driver_attributes.get("driverscontained");
			// E.g. if A contains B, A gets level 2 and B gets level 1, whether or not B appears
			// inside another driver.
			int mylevel = 1;
			if ((containees != null) && (containees.size() > 0)) {
				mylevel = 2;
			}
			driver_attributes.put("driverlevel", Integer.valueOf(mylevel));
			if (checkLevel && (mylevel == level)) {
				finaldrivers.put(key, driver_attributes);
			} else if (!checkLevel) {
				finaldrivers.put(key, driver_attributes);
			}
		}
		return finaldrivers;
	}

	/**
	 * Returns driver name, then instrument-variable name, both upper-case, mapped to each
	 * variable's attributes, including ref1 and ref2. Each row gets its own attribute map.
	 */
	protected Map<String, Map<String, Map<String, Object>>> getInstrumentVariables(String driver_name) throws Exception {
		Map<String, Map<String, Map<String, Object>>> drivers_and_assoc_instvars = new HashMap<String, Map<String, Map<String, Object>>>();
		Session session = _env.getSession();
		ResultSet instrument_vars_rs = null;
		try {
			String whereclause = StringUtility.isNullOrEmpty(driver_name) ? "" : "where DRIVER_NM=\"" + driver_name.toUpperCase().replace("\"", "\"\"") + "\"";
			instrument_vars_rs = session.getUnformattedResultSetOrderBy(c_driver_instvar_table, whereclause, "order by DRIVER_NM");
			while (instrument_vars_rs.next()) {
				String dname = getString(instrument_vars_rs, "DRIVER_NM").toUpperCase();
				Map<String, Map<String, Object>> driver_instvars = drivers_and_assoc_instvars.get(dname);
				if (driver_instvars == null) {
					driver_instvars = new HashMap<String, Map<String, Object>>();
					drivers_and_assoc_instvars.put(dname, driver_instvars);
				}

				Map<String, Object> instvar_entry_attributes = new HashMap<String, Object>();
				// With null as the name, the row's name must end up in the map under "name",
				// because it is read back and upper-cased below.
				addBasicsForVarsToMap(instvar_entry_attributes, instrument_vars_rs, null);

				instvar_entry_attributes.put("ref1", getString(instrument_vars_rs, "REF1"));
				instvar_entry_attributes.put("ref2", getString(instrument_vars_rs, "REF2"));

				String instvarname = (String) instvar_entry_attributes.get("name");
				driver_instvars.put(instvarname.toUpperCase(), instvar_entry_attributes);
			}
		} catch (SQLQueryUtilException sq) {
			Throwable c = sq.getCause();
			if (c instanceof SQLException) {
				throw ((SQLException) c);
			}

			throw sq;
		} finally {
			try {
				instrument_vars_rs.close();
			} catch (Exception e) {
			}
		}
		return drivers_and_assoc_instvars;
	}

	/**
	 * For each association row, a short copy of the parent (name, nameupcase, description,
	 * longLabel) is appended to the child's driverscontainingthis list. Rows whose parent or child
	 * is not in the map are ignored.
	 */
	protected void populateUsedByDrivers(Map<String, Map<String, Object>> alldrivercontents) throws Exception {
		ResultSet driver_rs = null;
		try {
			String whereclause = "";
			driver_rs = _env.getSession().getUnformattedResultSetOrderBy(c_driver_assoc_table, whereclause, "order by DRIVER_NM");
			while (driver_rs.next()) {
				String containerDriver = getString(driver_rs, "PARENT_NM").toUpperCase();
				String containeeDriver = getString(driver_rs, "DRIVER_NM").toUpperCase();

				Map<String, Object> containers_attributes = alldrivercontents.get(containerDriver);
				Map<String, Object> containees_attributes = alldrivercontents.get(containeeDriver);

				if ((containers_attributes != null) && (containees_attributes != null)) {
					List<Map<String, Object>> containees_parent_drivers = (List<Map<String, Object>>) containees_attributes
							.get("driverscontainingthis");
					if (containees_parent_drivers == null) {
						containees_parent_drivers = new ArrayList<Map<String, Object>>();
						containees_attributes.put("driverscontainingthis", containees_parent_drivers);
					}
					Map<String, Object> containerBrief = new HashMap<String, Object>();
					containerBrief.put("name", containers_attributes.get("name"));
					containerBrief.put("nameupcase", containers_attributes.get("nameupcase"));
					containerBrief.put("description", containers_attributes.get("description"));
					containerBrief.put("longLabel", containers_attributes.get("longLabel"));
					containees_parent_drivers.add(containerBrief);
				}
			}
		} finally {
			try {
				driver_rs.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * For each association row, the child's own attribute map, not a copy, is appended to the
	 * parent's driverscontained list. Later changes to the child, such as its driverlevel,
	 * therefore show through the parent.
	 */
	protected void populateUsesDrivers(Map<String, Map<String, Object>> alldrivercontents) throws Exception {
		ResultSet driver_rs = null;
		try {
			String whereclause = "";
			driver_rs = _env.getSession().getUnformattedResultSetOrderBy(c_driver_assoc_table, whereclause, "order by PARENT_NM");
			while (driver_rs.next()) {
				String containerDriver = getString(driver_rs, "PARENT_NM").toUpperCase();
				String containeeDriver = getString(driver_rs, "DRIVER_NM").toUpperCase();

				Map<String, Object> containers_attributes = alldrivercontents.get(containerDriver);
				Map<String, Object> containees_attributes = alldrivercontents.get(containeeDriver);

				if ((containers_attributes != null) && (containees_attributes != null)) {
					List<Map<String, Object>> containers_child_drivers = (List<Map<String, Object>>) containers_attributes.get("driverscontained");
					if (containers_child_drivers == null) {
						containers_child_drivers = new ArrayList<Map<String, Object>>();
						containers_attributes.put("driverscontained", containers_child_drivers);
					}
					containers_child_drivers.add(containees_attributes);
				}
			}
		} finally {
			try {
				driver_rs.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Returns driver name, then risk-factor name, both upper-case, mapped to attributes. A risk
	 * factor used by several drivers shares a single attribute map built from the first row that
	 * names it.
	 */
	protected Map<String, Map<String, Map<String, Object>>> getRiskFactors(String driver_name) throws Exception {
		Map<String, Map<String, Map<String, Object>>> drivers_and_assoc_rfs = new HashMap<String, Map<String, Map<String, Object>>>();
		Map<String, Map<String, Object>> already_loaded_rfvars = new HashMap<String, Map<String, Object>>();
		Session session = _env.getSession();
		ResultSet riskfactor_rs = null;
		try {
			String whereclause = StringUtility.isNullOrEmpty(driver_name) ? "" : "where DRIVER_NM=\"" + driver_name.toUpperCase().replace("\"", "\"\"") + "\"";
			riskfactor_rs = session.getUnformattedResultSetOrderBy(c_driver_rf_table, whereclause, "order by DRIVER_NM");
			while (riskfactor_rs.next()) {
				String dname = getString(riskfactor_rs, "DRIVER_NM").toUpperCase();
				Map<String, Map<String, Object>> driver_rfs = drivers_and_assoc_rfs.get(dname);
				if (driver_rfs == null) {
					driver_rfs = new HashMap<String, Map<String, Object>>();
					drivers_and_assoc_rfs.put(dname, driver_rfs);
				}

				String rfname = getString(riskfactor_rs, "NAME");

				Map<String, Object> rf_entry_attributes = already_loaded_rfvars.get(rfname.toUpperCase());
				if (rf_entry_attributes == null) {
					rf_entry_attributes = new HashMap<String, Object>();
					addBasicsForVarsToMap(rf_entry_attributes, riskfactor_rs, rfname);
					already_loaded_rfvars.put(rfname.toUpperCase(), rf_entry_attributes);
				}

				driver_rfs.put(rfname.toUpperCase(), rf_entry_attributes);
			}
		} catch (SQLQueryUtilException sq) {
			Throwable c = sq.getCause();
			if (c instanceof SQLException) {
				throw ((SQLException) c);
			}

			throw sq;
		} finally {
			try {
				riskfactor_rs.close();
			} catch (Exception e) {
			}
		}

		return drivers_and_assoc_rfs;
	}

	/**
	 * A refresh request or a missing c_driver_table makes the macro rebuild all four summary
	 * tables; otherwise the existing tables are reused unchanged.
	 */
	public void setupdata(boolean refreshData) throws Exception {
		Session session = _env.getSession();

		// build the driver summary tables if they are missing or a refresh is requested
		if ((refreshData) || (!session.resultSetExists(c_driver_table))) {
			String sas_code = " %rdui_bulkget_drivers( " + "  indexlib=_RSKJTMP, " + " details_ds=" + c_driver_table + ", " + " details_instvar_ds=" + c_driver_instvar_table + ", "
					+ " details_rfvar_ds=" + c_driver_rf_table + ", " + " details_assoc_ds=" + c_driver_assoc_table + ");";
			session.submitSASCodeForSession(sas_code);
		}
	}
}
