/*
 * Loads named risk-model definitions from a detail library and an index library into maps keyed by
 * upper-case object name, each value a NoNullMappedList of properties. Most loaders first call
 * getJustBasics, which joins an index table to a detail table and fills one entry per name; they
 * then query an item table and attach child lists (SETS, LEGS, STATISTICS, DATASETS and so on) to
 * the matching entries by PARENT_NM. A null or empty name argument loads every object; otherwise
 * only the named one. getOutputDetails chains four loaders that share one map, so the main-table
 * call must run before the others. Exceptions from the queries are rethrown wrapped in
 * RiskException.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_midtier.util.NoNullMappedList;
import com.ralnoro.analytics.risk.c_midtier.util.TrimmedResultSetProxy;
import com.ralnoro.analytics.risk.c_shared.models.Statistic;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.risk.common.dimensions.objs.RiskDimEnvironmentSummary;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ISimpleDB {
	
	static final String CC_CURR = "CURRENT_H_LIST";
	static final String CC_HIER_IDX = "HIER_IDX";

	private static final String TIMEGRID_VALUE_NUMBER = "NUMBER";
	private static final String TIMEGRID_VALUE_UNIT = "UNIT";
	private static final String TIMEGRID_GRID = "GRID";
	
	
	/**
	 * Builds transformation-set entries from RD_RFTRANS_SET and _RISKJ_PRS, then sorts each set's
	 * items into SETS, METHODS or LINEAR child lists according to ITEM_TYPE_CD.
	 */
	public static Map<String, MappedList> getTransformationSets(final ISession iSession, final String thisone) throws RiskException {
		final Map<String, MappedList> objs = ISimpleDB.getJustBasics(iSession, thisone, 
				"RD_RFTRANS_SET", "_RISKJ_PRS", "RFT_SET_NM");
		
		
		final String lib = iSession.getCurrentEnvironment().getEnvironmentSummary().getDetailLib();
		// The left join to _riskj_gtransf looks up the item's display name (NAME) from its
		// upper-case key; when no row matches, itemmixedname comes back NULL and the raw item name
		// is used instead.
		String sql = "select a.*, b.NAME as itemmixedname from " + lib + ".rd_rftrans_set_item a left join "
				+ lib + "._riskj_gtransf b "
				+ " on a.RFT_SET_ITEM_NM = b.NAMEUP ";
		// The name is upper-cased and written as a double-quoted literal with embedded quotes
		// doubled, so my"set becomes "MY""SET".
		if (!StringUtility.isNullOrEmpty(thisone))
			sql += " where a.PARENT_NM = \""+thisone.toUpperCase().replace("\"", "\"\"")+"\" ";		
		// Sorting by item name means each child list fills in alphabetical item order.
		sql += " order by a.RFT_SET_ITEM_NM";
		Statement stmt = null;
		ResultSet row = null;
		try {
			stmt = iSession.getJDBCConnection().createStatement();  
			row = TrimmedResultSetProxy.newInstance(stmt.executeQuery(sql));  
			String mname, type;
			String itemMixedName;
			while (row.next()) 
				{  
					mname = row.getString("PARENT_NM").trim();
					itemMixedName = row.getString("itemmixedname");
					// A SQL NULL or a null string both become an empty string here, so the
					// fallback below is taken.
					if (row.wasNull())
						itemMixedName = "";
					else if (itemMixedName == null)
						itemMixedName = "";
					else
						itemMixedName = itemMixedName.trim();
					// With no matching display name, the stored RFT_SET_ITEM_NM is used as it
					// stands, after trimming.
					if (StringUtility.isNullOrEmpty(itemMixedName))//fish it from the standard field:
					{
						itemMixedName = row.getString("RFT_SET_ITEM_NM");
						if (itemMixedName != null)
							itemMixedName = itemMixedName.trim();
					}
					type = row.getString("ITEM_TYPE_CD");
					MappedList ml = objs.get(mname.toUpperCase().trim());
					// Rows whose item name ends up empty are skipped before any child list is
					// created for them.
					if (itemMixedName.length() == 0)
						continue;
					int typeValue = 0;
					try {
						// The type code loses its "IT" text and the rest is parsed, so "IT2" gives
						// 2; a code that does not parse leaves typeValue at 0.
						typeValue = Integer.parseInt(type.replace("IT", ""));
					} catch (Exception e) {}
					MappedList list = null;
					// Only 1, 2 and 3 pick a list; any other value, such as 0 from a bad code or 7
					// from "IT7", leaves list null and the item is dropped. Each child list is
					// created the first time its type appears for a parent.
					switch (typeValue)
					{
						case 1://IT1, sets
							list = (MappedList)ml.get("SETS");
							if (list == null) {
								list = new NoNullMappedList();
								ml.add("SETS", list);
							}
							break;
						case 2://IT2, methods
							list = (MappedList)ml.get("METHODS");
							if (list == null) {
								list = new NoNullMappedList();
								ml.add("METHODS", list);
							}
							break;
						case 3://IT3, linear
							list = (MappedList)ml.get("LINEAR");
							if (list == null) {
								list = new NoNullMappedList();
								ml.add("LINEAR", list);
							}							
							break;
					}
					if (list != null)
						list.add(itemMixedName);									
				}
		} catch (Exception e) {
			throw new RiskException(e);
		} finally {
			// Close failures are swallowed, including when the statement or result set was never
			// opened, so they cannot replace the RiskException thrown from the try block.
			try {row.close();} catch (Exception w) {}
			try {stmt.close();} catch (Exception w) {}
		}
		System.out.println("returning..." + objs.size());
		return objs;
	}	
	

	
	
	//reads the scenario CF objects, then their legs from RD_SCENARIO_CF_ITEM
	protected static Map<String,MappedList> getScenarioCFs(final ISession iSession, final String thisone)
	throws RiskException
	{
		
		// Built once against SCENARIOCF_NM and later rewritten by text replacement for each query,
		// so both queries filter on the same quoted name.
		String whereClause = "";
		if (!StringUtility.isNullOrEmpty(thisone))
			whereClause = " SCENARIOCF_NM = \"" + thisone.toUpperCase().trim().replace("\"", "\"\"") + "\"";
		
		Map<String, MappedList> objs = new HashMap<String, MappedList>();
		final String lib = iSession.getCurrentEnvironment().getEnvironmentSummary().getDetailLib();
		// Base entries come from RD_SCENARIO_CF joined to _RISKJ_SCENARIOCF; the rows below only
		// add to entries created here.
		objs = ISimpleDB.getJustBasics(iSession, thisone, "RD_SCENARIO_CF", "_RISKJ_SCENARIOCF", "SCENARIOCF_NM");
		// The left join to _riskj_inputds supplies the display name of the market-data input,
		// matched on its upper-case key.
		String sql = "select a.*, b.NAME as mktdsnamemixed from " + lib + ".Rd_scenario_cf a left join "
		+ lib + "._riskj_inputds b  "
		+ " on a.MARKETDATA_NM = b.NAMEUP  "
		;
		
		if (whereClause.trim().length() > 0)
			sql += " where " + whereClause.replace("SCENARIOCF_NM", "a.SCENARIOCF_NM");
		sql += " order by SCENARIOCF_NM";
		Statement stmt = null;
		ResultSet rs = null;
		try {
			stmt = iSession.getJDBCConnection().createStatement();  
			rs = TrimmedResultSetProxy.newInstance(stmt.executeQuery(sql));  
				
			String mname;
			while (rs.next()) {  
				mname = rs.getString("SCENARIOCF_NM").trim();
				MappedList ml = objs.get(mname.toUpperCase().trim());
				String marketDataName = rs.getString("MARKETDATA_NM");
				if (rs.wasNull())
					marketDataName = null;
				String mixedName = rs.getString("mktdsnamemixed");
				if (rs.wasNull())
					mixedName = null;
				else if ((mixedName == null) || (mixedName.trim().length() == 0))
					mixedName = null;				
				// A non-blank display name wins over MARKETDATA_NM; INPUTDS is added only if the
				// chosen name is non-blank, so a missing input leaves no INPUTDS key.
				if (mixedName != null)
					marketDataName = mixedName;
				if (marketDataName != null && marketDataName.trim().length() != 0)
					ml.add("INPUTDS", marketDataName);
				// VALUE_FLG is always added, as an empty string when the column is NULL.
				String readFromDatasetFlag = rs.getString("VALUE_FLG");
				if (rs.wasNull())
					readFromDatasetFlag = "";				
				ml.add("VALUE_FLG", readFromDatasetFlag);
			}
		} catch (Exception e) {
			throw new RiskException(e);
		} finally {
			try { rs.close(); } catch (Exception w) {}
			try { stmt.close(); } catch (Exception e) {}
		}
		
		final String table2 = lib + ".RD_SCENARIO_CF_ITEM";
		//need a different where clause here:
		whereClause = whereClause.replace("SCENARIOCF_NM", "PARENT_NM");
		ResultSet rs2 = null;
		try {
			rs2 = iSession.getUnformattedResultSetOrderBy(table2, whereClause, "PARENT_NM");			
			while (rs2.next()) {
				final String mname = rs2.getString("PARENT_NM").trim();
				final MappedList ml = objs.get(mname.toUpperCase().trim());
				// LEGS is created before the leg name is checked, so a parent whose legs are all
				// blank still gets an empty LEGS list.
				MappedList items = (MappedList)ml.get("LEGS");
				if (items == null) {
					items = new NoNullMappedList();
					ml.add("LEGS", items);
				}
				String legname = rs2.getString("LEG_NM");
				if (rs2.wasNull())
					legname = null;
				if (legname != null)
					if (legname.trim().length() > 0)
						items.add(legname.trim());//LEG_NM
			}
		} catch (Exception w) {
			throw new RiskException(w);
		} finally {
			try { rs2.close(); } catch (Exception w) {				}
		}
		return objs;
	}
		
		
	/**
	 * Runs the four output loaders in order: getResultsMainTable creates the entries, and the
	 * other three only add dataset, cube and report lists to entries already in the map.
	 */
	public static Map<String, MappedList> getOutputDetails(final ISession iSession, final String thisone)
	throws RiskException
	{
		try {
			Map <String, MappedList> objs  = ISimpleDB.getResultsMainTable(iSession, thisone);
			ISimpleDB.getResultsDSTable(iSession, thisone, objs);
			ISimpleDB.getResultsCubeTable(iSession, thisone, objs);
			ISimpleDB.getResultsReports(iSession, thisone, objs);
			return objs;
		}
		catch (RiskException re) {
			// The stack trace is printed here and the same exception is rethrown unchanged.
			re.printStackTrace();
			throw re;
		}
	}
	
	/**
	 * Creates output entries by joining the index table _RISKJ_RSKOUTPUT with RD_OUTPUT on name;
	 * unlike getJustBasics this query is ordered by OUTPUT_NM and tolerates several rows per
	 * output.
	 */
	public static Map <String, MappedList> getResultsMainTable(ISession iSession, String thisone) throws RiskException
	{
		Map<String, MappedList> objs = new HashMap<String, MappedList>();
		final String idxlib = iSession.getCurrentEnvironment().getEnvironmentSummary().getIndexLib();
		final String table = iSession.getCurrentEnvironment().getEnvironmentSummary().getDetailLib() + ".RD_OUTPUT";
		String sql = "select a.*, b.* from " + idxlib + "._RISKJ_RSKOUTPUT a "
		+ " , " + table + " b where "
		+ " a.NAMEUP = b.OUTPUT_NM ";
		if (!StringUtility.isNullOrEmpty(thisone))
			sql += " and a.NAMEUP = \""+thisone.toUpperCase().trim().replace("\"", "\"\"")+"\"";
		
		sql += " order by OUTPUT_NM";
		
		Statement stmt = null;
		ResultSet rs2 = null;
		
		try { 
			stmt = iSession.getJDBCConnection().createStatement();  
			rs2 = TrimmedResultSetProxy.newInstance(stmt.executeQuery(sql));  
			MappedList ml;
			String mname;
			while (rs2.next()) {
				mname = rs2.getString("OUTPUT_NM").trim().toUpperCase();
				ml = objs.get(mname);
				// Index-table properties are copied only from the first row seen for a name; later
				// rows for that name reuse the same entry.
				if (ml == null)
				{
					ml = new NoNullMappedList();
					IRiskObject.fillMappedListFromIndexTableResultSet(rs2, ml, iSession);
					objs.put(mname.toUpperCase(), ml);
				}
				// Every row, first or later, calls add on the entry with the same run keys; what
				// repeated adds do with an existing key is decided by MappedList.
				String val = rs2.getString("PROJECT_NM");
				if (rs2.wasNull())
					val = null;
				ml.add("PROJECT", val);
				ml.add("RUNNAME", rs2.getString("RUN_NM") );
				ml.add("RUNTIME", rs2.getDouble("RUNTIME"));

				// LIBNAME comes from LIBREF_NM and PATH from ADD3, each trimmed when not null.
				String libname = rs2.getString("LIBREF_NM");
				if (libname != null)
					libname = libname.trim();
				String libpath = rs2.getString("ADD3");
				if (libpath != null)
					libpath = libpath.trim();
				ml.add("LIBNAME", libname);
				ml.add("PATH", libpath);
			}
		} catch (Exception r)
		{
			throw new RiskException(r);
		}
		finally 
		{ 
			try {rs2.close();} catch (Exception w) {}
			try {stmt.close();} catch (Exception w) {}
		}
		
		
		System.out.println("Done main get.");
		return objs;
		
	}


	/**
	 * Adds a DATASET child list to each output entry, mapping dataset name to its description,
	 * from RD_OUTPUT_ITEM_DATASET.
	 */
	public static void getResultsDSTable(ISession iSession, String thisone, Map<String, MappedList> objs) throws RiskException {
		String whereClause = "";
		if (!StringUtility.isNullOrEmpty(thisone))
			whereClause = "where PARENT_NM = \""+thisone.toUpperCase().trim().replace("\"", "\"\"")+"\"";
		System.out.println("Where clause>" + whereClause  + "<");
		final String table = iSession.getCurrentEnvironment().getEnvironmentSummary().getDetailLib() + ".RD_OUTPUT_ITEM_DATASET";
		
		ResultSet rs2 = null;		
		try { 
			rs2 = iSession.getUnformattedResultSetOrderBy(table, whereClause, "order by PARENT_NM, DATA_SET_NM ");
			MappedList ml;
			String mname;
			while (rs2.next()) {
				mname = rs2.getString("PARENT_NM").trim().toUpperCase();				
				ml = objs.get(mname);
				// Each PARENT_NM row is looked up in objs, so the entries from getResultsMainTable
				// must already be there.
				MappedList datasets = (MappedList)ml.get("DATASET");
				if (datasets == null) {
					datasets = new NoNullMappedList();
					ml.add("DATASET", datasets);
				}
				String dsName = rs2.getString("DATA_SET_NM").trim();
				final String desc = rs2.getString("DESCRIPTION").trim();
				// Dataset names serve as keys and descriptions as values, in the order given by
				// the DATA_SET_NM sort.
				datasets.add(dsName, desc);
			}
		} catch (Exception r)
		{
			throw new RiskException(r);
		}
		finally 
		{ 
			try {rs2.close();} catch (Exception w) {}
		}		
	}



	/**
	 * Adds a CUBE child list to each output entry, one nested list per cube row from
	 * RD_OUTPUT_ITEM_CUBE, holding PROPERTIES and URL.
	 */
	public static void getResultsCubeTable(ISession iSession, String thisone, Map<String, MappedList> objs) throws RiskException {
		String whereClause = "";
		if (!StringUtility.isNullOrEmpty(thisone))
			whereClause = " PARENT_NM = \""+thisone.toUpperCase().trim().replace("\"", "\"\"")+"\"";
		final String table = iSession.getCurrentEnvironment().getEnvironmentSummary().getDetailLib() + ".RD_OUTPUT_ITEM_CUBE";		
		ResultSet rs2 = null;		
		try { 
			rs2 = iSession.getUnformattedResultSetOrderBy(table, whereClause, "order by PARENT_NM, CUBE_NM ");
			MappedList ml;
			String mname;
			while (rs2.next()) {
				mname = rs2.getString("PARENT_NM").trim().toUpperCase();				
				ml = objs.get(mname);
				MappedList cubes = (MappedList)ml.get("CUBE");
				if (cubes == null) {
					cubes = new NoNullMappedList();
					ml.add("CUBE", cubes);
				}
				MappedList cube = new NoNullMappedList();
				String cubeName = rs2.getString("CUBE_NAME");
				// PROPERTIES is one newline-separated text of key=value lines; string
				// concatenation writes a NULL column as the text null, e.g. IM_FOLDER=null.
				String properties = "IM_FOLDER=" + rs2.getString("IM_FOLDER") 
										+ "\nIM_NAME=" + rs2.getString("IM_NAME") 
										+ "\nDESCRIPTION=" + rs2.getString("DESCRIPTION") 
										+ "\nIM_DESCRIPTION=" + rs2.getString("IM_DESCRIPTION")
										+ "\nCUBE_NAME=" + cubeName
										+ "\nOLAP_HOST=" + rs2.getString("OLAP_HOST")
										+ "\nOLAP_SCHEMA=" + rs2.getString("OLAP_SCHEMA")
										+ "\nOMR_DOMAIN=" + rs2.getString("OMR_DOMAIN") 
										;
				cube.add("PROPERTIES", properties);
				// The URL joins OUT_FOLDER, the cube name and a fixed suffix, so folder /Risk/ and
				// cube C1 give /Risk/C1(InformationMap).
				String url = rs2.getString("OUT_FOLDER") + cubeName + "(InformationMap)";
				cube.add("URL", url);
				cubes.add(cubeName, cube);
			}
		} catch (Exception r)
		{
			throw new RiskException(r);
		}
		finally 
		{ 
			try {rs2.close();} catch (Exception w) {}
		}				
	}



	/**
	 * Attaches REPORTS lists of report names from RD_PROJECT_ITEM_REPORT to the output entries,
	 * using getItemNames for the grouping.
	 */
	public static void getResultsReports(ISession iSession, String thisone, Map<String, MappedList> objs) throws RiskException {
		String whereClause = "";
		if (!StringUtility.isNullOrEmpty(thisone))
			whereClause = " PARENT_NM = \""+thisone.toUpperCase().trim().replace("\"", "\"\"")+"\"";
		if (whereClause.length() > 0)
			whereClause += " and ";
		// Two parent names are always excluded; with thisone "out1" the clause reads PARENT_NM =
		// "OUT1" and PARENT_NM NOT IN (...), and getItemNames adds the where keyword.
		whereClause += " PARENT_NM NOT IN (\"TRANSFORMMARKETRATES\",\"MARKTOMARKET\") ";
		Map<String, List<String>> lists = ISimpleDB.getItemNames(iSession, "RD_PROJECT_ITEM_REPORT", "REPORT_NM", whereClause);
		
		Iterator<String> keys = lists.keySet().iterator();

		while (keys.hasNext())
		{
			String key = keys.next();//name
			List<String> names = lists.get(key);//report names
			// Report groups whose parent name has no output entry in objs are ignored.
			MappedList obj = objs.get(key);
			//skip report parents that have no output object
			if (obj != null)
			{
				// A fresh REPORTS list is added for each matched output, and names are copied in
				// the order getItemNames returned them.
				MappedList reports = new NoNullMappedList();
				obj.add("REPORTS", reports);
				for (int i=0; i<names.size(); i++)
					reports.add(names.get(i));
			}
		}		
	}
	
	
	/**
	 * Returns distinct item values grouped by upper-case PARENT_NM, each group an ArrayList in
	 * PARENT_NM then item order; tableName is resolved in the detail library.
	 */
	public static Map<String, List<String>> getItemNames(final ISession iSession, final String tableName, final String item_nm, String whereClause)
	throws RiskException
	{
		final Map<String,List<String>> lists = new HashMap<String,List<String>>();
		final String lib = iSession.getCurrentEnvironment().getEnvironmentSummary().getDetailLib();
		final String table = lib+"."+tableName;
		String sql = "select distinct PARENT_NM, " + item_nm + " from " + table;
		if (!StringUtility.isNullOrEmpty(whereClause))
		{
			whereClause = whereClause.trim(); 
			// The clause is trimmed and gets a leading where unless it already starts with WHERE
			// in any case, so callers may pass either form.
			if (!whereClause.toUpperCase().startsWith("WHERE"))
				whereClause = " where " + whereClause;
			sql += whereClause;
		}
		// Because the rows are sorted before grouping, each list comes out sorted by item value.
		sql += " order by PARENT_NM, " + item_nm + " ";
		Statement stmt = null;
		ResultSet rs = null;
		try {
			stmt = iSession.getJDBCConnection().createStatement();  
			rs = TrimmedResultSetProxy.newInstance(stmt.executeQuery(sql));  
				
			String mname;
			String iname;
			while (rs.next()) {  
				mname = rs.getString("PARENT_NM").trim();
				iname = rs.getString(item_nm).trim();
				// Parent keys are upper-cased while item values are only trimmed, so lookups by
				// name must use upper case.
				List<String> items = lists.get(mname.toUpperCase() );
				if (items == null)
				{
					items = new ArrayList<String>();
					lists.put(mname.toUpperCase(), items);
				}
				items.add(iname);
			}
		} catch (Exception e) {
			throw new RiskException(e);
		} finally {
			// The null checks skip closing a result set or statement that was never created.
			if (rs != null)
				try {rs.close();} catch (Exception w) {}
			if (stmt != null)
				try {stmt.close();} catch (Exception w) {}
		}
		return lists;		
		
	}
	
	
	
	//returns back the map of MappedLists, where every map is <uppercase name>, MappedList properties
	//based on default table name info
	public static Map<String, MappedList> getJustBasics(final ISession iSession, final String thisone, final String tablename, final String indexname, final String namefield)
	throws RiskException
	{
		// Each entry is a NoNullMappedList keyed by the upper-case NAMEUP value.
		final Map<String, MappedList> objs = new HashMap<String, MappedList>();
		
		final RiskDimEnvironmentSummary sum = iSession.getCurrentEnvironment().getEnvironmentSummary();
		
		final String indexlib = sum.getIndexLib();
		final String table = sum.getDetailLib() + "." + tablename;
		
		// Index table a is joined to detail table b by matching a.NAMEUP against the given name
		// column, e.g. namefield PORTFOLIO_NM gives a.NAMEUP = b.PORTFOLIO_NM.
		String sql = "select a.*, b.* from " + indexlib + "." + indexname + " a , "
		+ table + " b where "
		+ " a.NAMEUP = b.";
		
		sql += namefield + " ";
		// The optional filter uses the same quoted, upper-cased and trimmed name form as the other
		// loaders.
		if (!StringUtility.isNullOrEmpty(thisone))
			sql += " and a.NAMEUP = \""+thisone.toUpperCase().trim().replace("\"", "\"\"")+"\"";
		
		Statement stmt = null;
		ResultSet rs2 = null;
		
		try { 
			stmt = iSession.getJDBCConnection().createStatement();  
			rs2 = TrimmedResultSetProxy.newInstance(stmt.executeQuery(sql));  
			MappedList ml;
			String mname;
			while (rs2.next()) {
				// If two joined rows share a NAMEUP, the later row's entry replaces the earlier
				// one in the map.
				mname = rs2.getString("NAMEUP").trim();
				System.out.println("FOUND >" + mname + "<");
				ml = new NoNullMappedList();
				// The entry's properties are filled from the current joined row of index and
				// detail columns.
				IRiskObject.fillMappedListFromIndexTableResultSet(rs2, ml, iSession);
				objs.put(mname.toUpperCase(), ml);
			}
		} catch (Exception e)
		{
			throw new RiskException(e);
		}
		finally 
		{ 
			try {rs2.close();} catch (Exception w) {}
			try {stmt.close();} catch (Exception w) {}
		}
		System.out.println("Num objs found " + objs.size());
		return objs;
	}
	
	
	/**
	 * Builds statistic entries from RD_STATISTIC and _RISKJ_TRANSSTATS, then adds a STATISTICS
	 * list holding one nested entry per RD_STATISTIC_ITEM row.
	 */
	public static Map<String,MappedList> getPortfolioStatistics(final ISession iSession, final String thisone) throws RiskException {
		
		/*-___-___-___-___-___-___-___-___-___-___-___-___-___-___-___-___-___-___-___-___-___-___-___
		 *                  RD_Statistic
		 * -___-___-___-___-___-___-___-___-___-___-___-___-___-___-___-___-___-___-___-___-___-___-___-___-
		 */
		final Map<String, MappedList> objs = ISimpleDB.getJustBasics(iSession,
				thisone, "RD_STATISTIC", "_RISKJ_TRANSSTATS", "STATISTIC_NM"); 
		
		String whereClause = "";
		if (!StringUtility.isNullOrEmpty(thisone))
			whereClause = " NAMEUP = \"" + thisone.toUpperCase().trim().replace("\"", "\"\"") + "\"";
		final String lib = iSession.getCurrentEnvironment().getEnvironmentSummary().getDetailLib();
		// The left join to _riskj_vars supplies each variable's display name and description; both
		// come back NULL when the variable has no match.
		String sql = "select a.*, b.NAME as VARNAME_MIXEDCASE, b.DESC as VAR_DESC  from " + lib + ".RD_STATISTIC_ITEM a left join "
		+ lib + "._riskj_vars b  "
		+ " on a.VARIABLE_NM = b.NAMEUP  " 
		;
		
		if (whereClause.trim().length() > 0)
			sql += " where " + whereClause.replace("NAMEUP", "a.PARENT_NM");
		sql += " order by a.PARENT_NM,a.VARIABLE_NM,a.OUTPUT_NM";
		Statement stmt2 = null;
		ResultSet rs2 = null;
		try {
			stmt2 = iSession.getJDBCConnection().createStatement();  
			rs2 = TrimmedResultSetProxy.newInstance(stmt2.executeQuery(sql));  
				
			String mname;
			while (rs2.next()) {  
				mname = rs2.getString("PARENT_NM").trim().toUpperCase();
				MappedList ml = objs.get(mname);
				// STATISTICS is created on a parent's first item row, and entries are appended in
				// parent, variable, output order.
				MappedList statistics = (MappedList)ml.get("STATISTICS");
				if (statistics == null) {
					statistics = new NoNullMappedList();
					ml.add("STATISTICS", statistics);
				}
				MappedList entry = new NoNullMappedList();
				// The stored type code is trimmed and passed to Statistic.lookup, and the matching
				// Statistic's ID is stored as STATNAME.
				String sttype = rs2.getString("STATISTIC_TYPE_CD");
				Statistic type = Statistic.lookup(sttype.trim());
				entry.add("STATNAME", type.getID());
				entry.add("NAME", rs2.getString("VARNAME_MIXEDCASE"));
				entry.add("VARLABEL", rs2.getString("VAR_DESC"));
				entry.add("OUTNAME", rs2.getString("OUTPUT_NM"));
				statistics.add(entry);
			}
		} catch (Exception e) {
			throw new RiskException(e);
		} finally {
			try { rs2.close(); } catch (Exception w) {}
			try {stmt2.close();} catch (Exception w) {}
		}
		return objs;
	}


	/**
	 * Builds portfolio entries from RD_PORTFOLIO and _RISKJ_TFILE, then adds file, output library,
	 * cross-class and count properties from a second read of RD_PORTFOLIO.
	 */
	public static Map<String,MappedList> getPortfolioFiles(final ISession iSession, final String thisone) throws RiskException {
		final String lib = iSession.getCurrentEnvironment().getEnvironmentSummary().getDetailLib();
		Map<String, MappedList> objs = new HashMap<String, MappedList>();
		ResultSet rs2 = null;
		//RD_PORTFOLIO
		objs = ISimpleDB.getJustBasics(iSession, thisone, "RD_PORTFOLIO", "_RISKJ_TFILE", "PORTFOLIO_NM");

		// The left join to _riskj_crossclass supplies the display name of the cross-classification
		// named in CROSSCLASS_NM.
		String sql = "select a.*, b.NAME as CROSSCLASS_USN_NM  from " + lib + ".RD_PORTFOLIO a left join "
		+ lib + "._riskj_crossclass b "
		+ " on a.CROSSCLASS_NM = b.NAMEUP ";
		if (!StringUtility.isNullOrEmpty(thisone))
			sql += " where a.PORTFOLIO_NM = \""+thisone.toUpperCase().replace("\"", "\"\"")+"\" ";		
		sql += " order by a.PORTFOLIO_NM";
		System.err.println(sql);
		Statement stmt = null;
		try {
			stmt = iSession.getJDBCConnection().createStatement();
			rs2 = TrimmedResultSetProxy.newInstance(stmt.executeQuery(sql));  
			String mname;
			while (rs2.next()) {
				mname = rs2.getString("PORTFOLIO_NM").trim().toUpperCase();				
				MappedList ml = objs.get(mname);
				String val = rs2.getString("FILE_NM");
				ml.add("FILENAME", val);
				ml.add("INFONAME", rs2.getString("INFO_NM"));
				ml.add("OUTLIB", rs2.getString("OUT_LIBREF_NM"));
				ml.add("OUTPATHLIBKEY", rs2.getDouble("OUT_LIBREF_KEY"));
				// CCNAME is an empty string when no cross-classification matches.
				val = rs2.getString("CROSSCLASS_USN_NM");
				if (rs2.wasNull())
					val = "";				
				ml.add("CCNAME", val);
				ml.add("POSNAME", rs2.getString("POSITION_NM"));
				// The counts are read with getDouble, which JDBC defines to return 0 for a SQL
				// NULL, so a missing count is stored as 0.0.
				ml.add("NTYPES", rs2.getDouble("INSTRUMENT_TYPE_CNT"));
				ml.add("N", rs2.getDouble("INSTRUMENT_CNT"));
				ml.add("NVALLIST", rs2.getDouble("VALUE_LIST_CNT"));
			}
		} catch (Exception e)
		{
			throw new RiskException(e);
		}
		finally 
		{ 
			if (rs2 != null)
				try { rs2.close(); } catch (Exception w) {}
			if (stmt != null)
				try { stmt.close(); } catch (Exception w) {}
		}
		return objs;
	}
	
	
	/**
	 * Builds data-source entries from Rd_source and _riskj_tsource, then adds each source's
	 * DATASETS list from Rd_source_item.
	 */
	public static Map<String,MappedList> getPortfolioInputList(final ISession iSession, final String thisone) throws RiskException {
		ResultSet rs2 = null;
		final Map<String, MappedList> objs = ISimpleDB.getJustBasics(iSession, thisone, "Rd_source", "_riskj_tsource","SOURCE_NM");

		String whereClause = "";
		if (!StringUtility.isNullOrEmpty(thisone))
			whereClause = " NAMEUP = \""+thisone.toUpperCase().trim().replace("\"", "\"\"")+"\"";		
		final String table = iSession.getCurrentEnvironment().getEnvironmentSummary().getDetailLib() + "." + "Rd_source_item";
		
		try {
			// The filter is rewritten to PARENT_NM, and rows come in INDEX order within each
			// parent, which sets the order of each DATASETS list.
			rs2 = iSession.getUnformattedResultSetOrderBy(table, whereClause.replace("NAMEUP", "PARENT_NM"), "PARENT_NM,INDEX");
			MappedList ml;
			String mname;
			while (rs2.next()) {
				mname = rs2.getString("PARENT_NM").trim().toUpperCase();				
				ml = objs.get(mname);
				// An item whose parent has no base entry gets a new entry filled from the item row
				// itself, so item rows can add names absent from the index join.
				if (ml == null)
				{
					ml = new NoNullMappedList();
					IRiskObject.fillMappedListFromIndexTableResultSet(rs2, ml, iSession);
					objs.put(mname.toUpperCase(), ml);
				}
				// DATASETS is created before the name check, so a parent whose data-source names
				// are all blank still gets an empty list.
				MappedList datasources = (MappedList)ml.get("DATASETS");
				if (datasources == null) {
					datasources = new NoNullMappedList();
					ml.add("DATASETS", datasources);
				}
				final String dsname = rs2.getString("DATASOURCE_NM");
				if (dsname != null)
					if (dsname.trim().length() > 0)
						datasources.add(dsname.trim());
			}
		} catch (Exception e)
		{
			throw new RiskException(e);
		}
		finally 
		{ 
			try {rs2.close();} catch (Exception w) {}
		}
		return objs;				
	}	
}
