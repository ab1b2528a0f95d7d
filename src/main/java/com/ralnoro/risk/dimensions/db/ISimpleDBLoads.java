/*
 * Reads SAS Risk Dimensions object definitions from environment tables over JDBC and returns them
 * as lists of string-keyed maps. Each object-specific getter first calls getJustBasics, which
 * queries the object type's index table (named by IDBTables) and builds one map per object with
 * fillBasics, keyed by upper-cased name. The getter then queries a detail table filtered by the
 * same names and attaches lists or maps of child rows to the matching object map. For that filter
 * it uses genericWhere, with the NAMEUP token replaced by the detail table's parent column. Every
 * table name is prefixed by the detail library in _envdetails, which setDetailLib can change.
 * clear and destroy release the caches held by the IProjectsXref and IDBTables helpers.
 */
package com.ralnoro.risk.dimensions.db;

import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_midtier.util.TrimmedResultSetProxy;
import com.ralnoro.analytics.risk.c_shared.models.MethodProgramType;
import com.ralnoro.risk.common.RiskException;
import com.ralnoro.risk.common.dimensions.objs.RiskDimMapKeys;
import com.ralnoro.risk.common.dimensions.objs.RiskFailureCodes;
import com.ralnoro.risk.common.dimensions.types.RiskDimInheritanceType;
import com.ralnoro.risk.common.dimensions.types.RiskDimObjectType;
import com.ralnoro.risk.common.dimensions.types.RiskDimObjectTypeTrans;
import com.ralnoro.risk.common.dimensions.types.RiskDimStatisticType;
import com.ralnoro.risk.common.dimensions.types.RiskDimTimeGridUnitType;
import com.ralnoro.text.SASDateTimeFormat;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Base class for communicating with the SAS Risk Dimensions environment.
 */

public class ISimpleDBLoads implements RiskDimMapKeys
{
	
	/**
	 * Result-map keys for child data. RD_PORTFOLIO_TYPE_VARIABLES is also the key under which
	 * getCounterPartyTypeVars stores counterparty variable names.
	 */
	public static final String RD_PORTFOLIO_FILE = "PORTFOLIO_FILE";
	public static final String RD_PORTFOLIO_FILE_INSTTYPE = "PORTFOLIO_FILE_INSTTYPE";
	public static final String RD_PORTFOLIO_TYPE_BASE_TYPE = "SUPER";
	public static final String RD_PORTFOLIO_TYPE_METHODS = "ACTIONS";
	public static final String RD_PORTFOLIO_TYPE_VARIABLES = "VARIABLES";
	
	/**
	 * Keys set by getCounterPartyType. SUPER holds the trimmed TYPE_NM and ACTIONS a map from
	 * method program type name to class name. The two OMR keys hold the model and function names
	 * when they are non-empty.
	 */
	public static final String RD_CPTY_TYPE_OMR_MODEL = "OMR_MODEL";	
	public static final String RD_CPTY_TYPE_OMR_FUNCTION = "OMR_FUNCTION";	
	public static final String RD_CPTY_TYPE_ROOT_TYPE = "SUPER";
	public static final String RD_CPTY_TYPE_METHODS = "ACTIONS";
	
	/**
	 * Scratch keys used only while getCrossClassifications reads rows. CC_CURR holds the hierarchy
	 * list being filled and CC_HIER_IDX the HIERARCHY_IDX of the previous row; both are removed
	 * before the maps are returned.
	 */
	static final String CC_CURR = "CURRENT_H_LIST";
	static final String CC_HIER_IDX = "HIER_IDX";     

	/**
	 * Shared by every query method and by the two helpers built in the constructor; destroy sets
	 * it to null.
	 */
	protected Connection _jdbc;
	/**
	 * Library prefix put in front of every detail table name, as in <lib>.RD_FILTER. setDetailLib
	 * replaces it and passes it on to the project cross-reference.
	 */
	protected String _envdetails;
	protected IProjectsXref _projectxref;
	protected IDBTables _dbTables;
	
	/**
	 * Static utility method to build a where clause syntax blob from a list of
	 * names.
	 * 
	 * @param names
	 *            List of names
	 * @return
	 */
	protected static String genericWhere(final String[] names)
	{
		// Builds a quoted, upper-cased IN list: for {"abc", "x\"y"} the result is ` NAMEUP in
		// ("ABC","X""Y") `. A null or empty array gives an empty string, which callers take to
		// mean no filter. NAMEUP is a placeholder that callers replace with the column to filter
		// on, so it must keep exactly this spelling.
		String whereClause = "";
		if (names != null)
		{
			for (final String name : names)
			{
				// double quotes inside the literal are escaped by doubling them
				String tag = '"' + name.toUpperCase().replace("\"", "\"\"") + '"';
				// Every tag after the first gets a leading comma, so the list never starts or ends
				// with one.
				if (whereClause.length() > 0)
				{
					tag = "," + tag;
				}
				whereClause += tag;
			}
			if (whereClause.length() > 0)
			{
				whereClause = " NAMEUP in (" + whereClause + ") ";
			}
		}
		return whereClause;
	}
	
	/**
	 * Utility method for the Risk Dimensions time grid opbjects to map tg1-tg5 to month,week,hour, etc.
	 * @param unitCode
	 * @return
	 */
	protected static String getTimeGridUnitString(String unitCode)
	{
		// MONTH is the result for a null, blank or unrecognised code, and tg3 also maps to it
		// explicitly.
		String unitString = RiskDimTimeGridUnitType.MONTH.tag();
		if (unitCode == null)
		{
			return unitString;
		}
		// Codes are trimmed and matched case-insensitively, so " TG2 " yields the WEEK tag.
		unitCode = unitCode.trim();
		if (unitCode.length() == 0)
		{
			return unitString;
		}
		if ("tg1".equalsIgnoreCase(unitCode))
		{
			unitString = RiskDimTimeGridUnitType.DAY.tag(); 
		} else if ("tg2".equalsIgnoreCase(unitCode))
		{
			unitString = RiskDimTimeGridUnitType.WEEK.tag();
		} else if ("tg3".equalsIgnoreCase(unitCode))
		{
			unitString = RiskDimTimeGridUnitType.MONTH.tag();
		} else if ("tg4".equalsIgnoreCase(unitCode))
		{
			unitString = RiskDimTimeGridUnitType.YEAR.tag();
		} else if ("tg5".equalsIgnoreCase(unitCode))
		{
			unitString = RiskDimTimeGridUnitType.HOUR.tag();
		}
		return unitString;
	}
	
	/**
	 * Constructor takes a jdbc reference and the project name for which
	 * queries will be performed.
	 * 
	 * @param jdbc
	 * @param envdetails
	 */
	public ISimpleDBLoads(final Connection jdbc, final String envdetails,
	        final String xrefds)
	{
		// Both helpers share this connection. IDBTables resolves index table names, and
		// IProjectsXref, built with the same detail library, answers project-association lookups.
		_jdbc = jdbc;
		_envdetails = envdetails;
		_projectxref = new IProjectsXref(_jdbc, _envdetails);
		_dbTables = new IDBTables(_jdbc);
	}
	
	/**
	 * Package-level access to the shared connection for other classes in this package.
	 */
	Connection getJDBCConnection()
	{
		return _jdbc;
	}
	
	/**
	 * Method to clear out any data in memory caches.
	 */
	public void clear()
	{
		// The null checks let clear run after destroy has released the helpers.
		if (_projectxref != null)
		{
			_projectxref.clear();
		}
		if (_dbTables != null)
		{
			_dbTables.clear();
		}
	}
	
	/**
	 * Common method to fill up the information from a _RISKJ_<TYPE> set of
	 * names table into the output list/map
	 * 
	 * @param map
	 *            Map to fill up
	 * @param row
	 *            row itself
	 * @throws SQLException
	 */
	public void fillBasics(final Map<String, Object> map, final ResultSet row)
	        throws SQLException
	{
		// Fill in the basics
		String name = row.getString("NAME");
		// A null NAME becomes an empty string so the trimming and upper-casing below cannot fail.
		// The map receives both the trimmed name and its upper-case form.
		if (name == null || row.wasNull())
		{
			name = "";
		}
		name = name.trim();
		map.put("name", name);
		map.put("nameupcase", name.toUpperCase());
		String description = row.getString("DESC");
		if (description == null || row.wasNull())
		{
			description = "";
		}
		description = description.trim();
		map.put("description", description);
		// LONG_LABEL_TXT is read inside a try because the read may throw, for example when the
		// index table lacks that column; the long description then stays empty.
		String longdescription = "";
		try
		{
			longdescription = row.getString("LONG_LABEL_TXT");
		} catch (final Exception ignored)
		{
		}
		if (longdescription == null || row.wasNull())
		{
			longdescription = "";
		}
		longdescription = longdescription.trim();
		map.put("descriptionLong", longdescription);
		// inheritance type and modification time
		RiskDimInheritanceType it = RiskDimInheritanceType.NEW;
		// getDouble returns 0 for SQL NULL, so a missing INHERIT value falls to UNKNOWN. The
		// values 1, 2 and 3 map to NEW, INHERIT and OVERWRITE.
		final Double inhType = row.getDouble("INHERIT"); /* INHERIT */
		if (inhType.doubleValue() == 1)
		{
			it = RiskDimInheritanceType.NEW;
		} else if (inhType.doubleValue() == 2)
		{
			it = RiskDimInheritanceType.INHERIT;
		} else if (inhType.doubleValue() == 3)
		{
			it = RiskDimInheritanceType.OVERWRITE;
		} else
		{
			it = RiskDimInheritanceType.UNKNOWN;
		}
		map.put("inherit", it.toString()); /* inherit */
		// The modification date defaults to the current time. It is replaced only if LASTMOD is
		// read and converted from a SAS datetime without error.
		long javamodtime = System.currentTimeMillis();
		try
		{
			final Double timeMod = row.getDouble("LASTMOD");
			javamodtime = SASDateTimeFormat.SASTimeToJavaDate(timeMod); /* modification date */
		} catch (final Exception ignored)
		{
		}
		map.put("modificationDate", new Date(javamodtime));
		
		// The numeric object type is translated to a RiskDimObjectType, and its string form and
		// its slist value go under separate keys.
		final Double type = row.getDouble("type");
		if (type == null || row.wasNull())
		{
			System.err.println("type is null.");
		}
		final RiskDimObjectType ot = RiskDimObjectTypeTrans
		        .getObjectTypeFromProcRiskObjectNum(type.intValue());
		map.put("riskDimObjectType", String.valueOf(ot));
		map.put("type", RiskDimObjectTypeTrans.getSlistValue(ot));
		// environment information
		final String envShortName = row.getString("ENVNAME").trim();
		final String envLibName = row.getString("ENVLIB").trim();
		map.put("environmentShortName", envShortName);
		map.put("environmentPath", row.getString("ENVPATH"));
		map.put("environmentLibName", envLibName);
		// environmentName joins library and short name with a dot. For example, ENVLIB "RDLIB" and
		// ENVNAME "ENV1" give "RDLIB.ENV1", while an empty library gives just "ENV1".
		String envname = envLibName;
		if (!StringUtility.isNullOrEmpty(envname))
		{
			envname = envname.trim() + ".";
		} else
		{
			envname = "";
		}
		envname += envShortName;
		map.put("environmentName", envname);
	}
	
	/**
	 * Returns a list of Cross classifications. A cross-classification object
	 * contains one or more hierarchies, where each hierarchy is a list of "mix"
	 * grid variables.
	 * 
	 * @param names
	 * @return
	 * @throws RiskException
	 */
	@SuppressWarnings("unchecked")
	public List<Map<String, Object>> getCrossClassifications(
	        final String[] names) throws RiskException
	{
		// Basic maps come first. When no object matches, the detail query is skipped and an empty
		// list is returned.
		final Map<String, Map<String, Object>> objs = getJustBasics(names, RiskDimObjectType.RISKD_CROSS_CLASS);
		if (objs == null)
		{
			return new ArrayList();
		}
		if (objs.size() == 0)
		{
			return mapToList(objs);
		}
		String whereClause = genericWhere(names);
		if (whereClause.length() > 0)
		{
			whereClause = " where " + whereClause;
		}
		// The name filter moves from NAMEUP to the item table's PARENT_NM column and keeps the
		// same name list.
		whereClause = whereClause.replace("NAMEUP", "PARENT_NM");
		final String table = _envdetails + ".RD_CROSSCLASS_ITEM ";
		Statement stmt = null;
		ResultSet rs2 = null;
		try
		{
			// The ordering matters: rows of one hierarchy must arrive consecutively for the
			// index-change test below to group them.
			String sql = "select * from " + table + " " + whereClause
			        + " order by PARENT_NM,HIERARCHY_NM,HIERARCHY_IDX,VARIABLE_IDX";
			stmt = _jdbc.createStatement();
			rs2 = stmt.executeQuery(sql);
			while (rs2.next())
			{
				final String mname = rs2.getString("PARENT_NM").trim();
				final double idx = rs2.getDouble("HIERARCHY_IDX");
				String varName = rs2.getString("VARIABLE_NM");
				if (rs2.wasNull())
				{
					varName = null;
				}
				if (varName != null)
				{
					varName = varName.trim();
				}
				final String crossFlag = rs2.getString("CROSS_FLG");
				final Map<String, Object> ml = objs.get(mname.toUpperCase()
				        .trim());
				List<List<Map<String, Object>>> ccSpecs = (List<List<Map<String, Object>>>) ml
				        .get("HIERARCHIES");
				if (ccSpecs == null)
				{
					ccSpecs = new ArrayList<List<Map<String, Object>>>();
					ml.put("HIERARCHIES", ccSpecs);
					ml.put(CC_HIER_IDX, Double.valueOf(0.0));
				}
				Double hierachyCurrIdx = (Double) ml.get(CC_HIER_IDX);
				List<Map<String, Object>> idxHierList = (List<Map<String, Object>>) ml
				        .get(CC_CURR);
				// A new inner list starts on a parent's first row (CC_CURR absent) or whenever
				// HIERARCHY_IDX differs from the previous row's index. For one parent with rows
				// whose indexes are 1, 1, 2, HIERARCHIES becomes [[v1, v2], [v3]].
				if ((idxHierList == null) || (idx != hierachyCurrIdx))
				{
					idxHierList = new ArrayList<Map<String, Object>>();
					ccSpecs.add(idxHierList);
					if (ml.get(CC_CURR) != null)
					{
						ml.remove(CC_CURR);
					}
					ml.put(CC_CURR, idxHierList);
				}
				if (ml.get(CC_HIER_IDX) != null)
				{
					ml.remove(CC_HIER_IDX);
				}
				ml.put(CC_HIER_IDX, Double.valueOf(idx));
				// Each variable becomes a map with NAME, which may be null, and CROSS, which is 1
				// only when CROSS_FLG is exactly "1" and 0 otherwise.
				final Map<String, Object> varAttributes = new HashMap<String, Object>();
				varAttributes.put("NAME", varName);
				varAttributes.put("CROSS", Integer.valueOf(crossFlag
				        .equals("1") ? 1 : 0));
				idxHierList.add(varAttributes);
			}
		} catch (final Exception e)
		{
			// Any failure, SQL or otherwise, is wrapped in RiskException.
			throw new RiskException(e);
		} finally
		{
			// Each close has its own try, so a failing close, or a statement or result set still
			// null after an early failure, does not replace the original exception or skip the
			// other close.
			try
			{
				rs2.close();
			} catch (final Exception ignored)
			{
			}
			try
			{
				stmt.close();
			} catch (final Exception ignored)
			{
			}
		}
		// The scratch keys are stripped so that callers see only the basic fields and HIERARCHIES.
		for (final Iterator cnames = objs.keySet().iterator(); cnames.hasNext();)
		{
			final String upcaseName = (String) cnames.next();
			final Map<String, Object> ml = objs.get(upcaseName);
			ml.remove(CC_CURR);
			ml.remove(CC_HIER_IDX);
		}
		final List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		list.addAll(objs.values());
		return list;
	}
	
	/**
	 * Get filters
	 * 
	 * @param names
	 *            list of object names
	 * @return
	 * @throws RiskException
	 */
	@SuppressWarnings("unchecked")
	public List<Map<String, Object>> getFilters(final String... names)
	        throws RiskException
	{
		// sql is declared outside the try so that the failure report can include the statement
		// that was running.
		String sql = "";
		final List<Map<String, Object>> map = new ArrayList<Map<String, Object>>();
		final Map<String, Map<String, Object>> objs = getJustBasics(names, RiskDimObjectType.RISKD_PORTFOLIO_FILTER);
		if (objs == null)
		{
			return new ArrayList<Map<String, Object>>();
		}
		if (objs.size() == 0)
		{
			return mapToList(objs);
		}
		String whereClause = genericWhere(names);
		if (whereClause.length() > 0)
		{
			whereClause = " where " + whereClause;
		}
		Statement stmt = null;
		ResultSet row = null;
		Map<String, Object> currentMap = new HashMap<String, Object>();
		String currentFilter = "";
		List<String> currentLines = null;
		try
		{
			stmt = _jdbc.createStatement();
			sql = "select * from "
			        + _envdetails
			        + ".RD_FILTER "
			        + whereClause.replace("NAMEUP", "FILTER_NM")
			        + " order by FILTER_NM, SEQUENCE_NO ";
			row = stmt.executeQuery(sql);
			while (row.next())
			{
				final String filter = row.getString("FILTER_NM").trim();
				final String filterline = row.getString("FILTER_TXT").trim();
				// Rows are ordered by FILTER_NM and SEQUENCE_NO, so a change of filter name starts
				// a new object, and its lines are collected in sequence under
				// portfolioFilterLines. The returned list holds only filters that have at least
				// one row, in query order, unlike the getters that return every basic object.
				if (!filter.equals(currentFilter))
				{
					currentMap = objs.get(filter.toUpperCase());
					map.add(currentMap);
					currentFilter = filter;
					currentLines = new ArrayList<String>();
					currentMap.put("portfolioFilterLines", currentLines);
				}
				currentLines.add(filterline);
			}
		} catch (final SQLException e)
		{
			// SQL failures are reported with a filter-specific failure code, the object type and
			// the SQL text.
			throw PopulateExceptionUtil.populateException(
			        RiskFailureCodes.RD_FILTERS_GET_SIMPLE_DB,
			        RiskDimObjectType.RISKD_PORTFOLIO_FILTER, sql,
			        new RiskException(e));
		} finally
		{
			try
			{
				row.close();
			} catch (final Exception e)
			{
			}
			try
			{
				stmt.close();
			} catch (final Exception e)
			{
			}
		}
		return map;
	}
	
	/**
	 * Get just the basic information for this object type. Returns a map
	 * indexed by the object name.
	 * 
	 * @param names
	 *            list of object names
	 * @param objecttype
	 * @return
	 * @throws RiskException
	 */
	public Map<String, Map<String, Object>> getJustBasics(
	        final String[] names, final RiskDimObjectType objecttype)
	        throws RiskException
	{
		// Here the filter applies to the index table's own NAMEUP column, so no replacement is
		// needed.
		String whereClause = genericWhere(names);
		if (whereClause.length() > 0)
		{
			whereClause = " where " + whereClause;
		}
		final Map<String, Map<String, Object>> objs = new HashMap<String, Map<String, Object>>();
		// The index table depends on the object type and comes from IDBTables through
		// getRiskIndexTable, which subclasses may override.
		final String table = _envdetails + "." + getRiskIndexTable(objecttype);
		Statement stmt = null;
		ResultSet rs2 = null;
		try
		{
			String sql = "select * from " + table + " " + whereClause
			        + " order by NAMEUP";
			stmt = _jdbc.createStatement();
			rs2 = stmt.executeQuery(sql);
			while (rs2.next())
			{
				// Keys are the trimmed, upper-cased NAMEUP, matching the keys the detail getters
				// build from their parent columns. A second row with the same key replaces the
				// first, and the HashMap does not keep the query's ordering.
				final String mname = rs2.getString("NAMEUP").trim();
				final Map<String, Object> ml = new HashMap<String, Object>();
				fillBasics(ml, rs2);
				objs.put(mname.toUpperCase(), ml);
			}
		} catch (final Exception e)
		{
			throw new RiskException(e);
		} finally
		{
			try
			{
				rs2.close();
			} catch (final Exception ignored)
			{
			}
			try
			{
				stmt.close();
			} catch (final Exception ignored)
			{
			}
		}
		return objs;
	}
	
	/**
	 * @param objecttype
	 * @return
	 * @throws RiskException
	 */
	public List<String[]> getNames(final RiskDimObjectType objecttype)
	        throws RiskException
	{
		// Each entry is {NAMEUP, NAME, DESC, LONG_LABEL_TXT}, with the first three trimmed. An
		// empty table name from getRiskIndexTable skips the query and returns an empty list.
		final List<String[]> list = new ArrayList<String[]>();
		final String table = getRiskIndexTable(objecttype);
		final String sql = "select * from " + _envdetails + "." + table;
		if (!StringUtility.isNullOrEmpty(table))
		{
			Statement stmt = null;
			ResultSet rs = null;
			try
			{
				stmt = _jdbc.createStatement();
				rs = stmt.executeQuery(sql);
				while (rs.next())
				{
					final String name = rs.getString("NAME").trim();
					final String nameup = rs.getString("NAMEUP").trim();
					final String desc = rs.getString("DESC").trim();
					String longlbl = "";
					// The long label is optional: if reading it throws, the entry carries an empty
					// string instead.
					try
					{
						longlbl = rs.getString("LONG_LABEL_TXT");
					} catch (final Throwable t)
					{
					}
					list.add(new String[] { nameup, name, desc, longlbl });
				}
			} catch (final Exception e)
			{
				throw PopulateExceptionUtil.populateException(
				        RiskFailureCodes.RD_NAMES_GET_SIMPLE_DB, objecttype,
				        sql, new RiskException(e));
			} finally
			{
				try
				{
					rs.close();
				} catch (final Exception ignored)
				{
				}
				try
				{
					stmt.close();
				} catch (final Exception ignored)
				{
				}
			}
		}
		return list;
	}
	
	/**
	 * Returns the name of the index table for that object type. User could
	 * override.
	 * 
	 * @param objecttype
	 * @return
	 * @throws RiskException
	 */
	protected String getRiskIndexTable(final RiskDimObjectType objecttype)
	        throws RiskException
	{
		// Delegates to the IDBTables helper built in the constructor.
		return _dbTables.getRiskIndexTable(objecttype);
	}
	
	/**
	 * Loads portfolio file objects and adds, for each one, the instrument types listed in
	 * RD_PORTFOLIO_INSTTYPE, stored under RD_PORTFOLIO_FILE_INSTTYPE.
	 */
	@SuppressWarnings("unchecked")
	public List<Map<String, Object>> getPortfolioFiles(final String[] names)
	        throws RiskException
	{
		final Map<String, Map<String, Object>> objs = getJustBasics(names, RiskDimObjectType.RISKD_PORTFOLIO_FILE);
		if (objs == null)
		{
			return new ArrayList<Map<String, Object>>();
		}
		if (objs.size() == 0)
		{
			return mapToList(objs);
		}
		final String whereClause = genericWhere(names);
		// The left join to _RISKJ_TRANSTYPE supplies the instrument type's mixed-case NAME. Unlike
		// several other getters, " where " is added below only when the name filter is non-empty.
		String sql = "select a.*, b.NAME as INSTRUMENT_TYPE_NM_MIXED "
		        + " from "
		        + _envdetails
		        + ".RD_PORTFOLIO_INSTTYPE a "
		        + " left join "
		        + _envdetails
		        + "._RISKJ_TRANSTYPE b  "
		        + " on a.INSTRUMENT_TYPE_NM = b.NAMEUP  ";
		if (whereClause.trim().length() > 0)
		{
			sql += " where " + whereClause.replace("NAMEUP", "a.PARENT_NM");
		}
		sql += " order by a.PARENT_NM, a.INSTRUMENT_TYPE_NM";
		Statement stmt = null;
		ResultSet rs2 = null;
		try
		{
			stmt = _jdbc.createStatement();
			// Rows are read through TrimmedResultSetProxy, which wraps the driver's result set.
			rs2 = TrimmedResultSetProxy.newInstance(stmt.executeQuery(sql));
			while (rs2.next())
			{
				final String mname = rs2.getString("PARENT_NM").trim()
				        .toUpperCase();
				final Map<String, Object> ml = objs.get(mname);
				List<Map<String, Object>> portfolioFile = (List<Map<String, Object>>) ml
				        .get("PORTFOLIO_FILE");
				// Any parent with detail rows also gets a list under RD_PORTFOLIO_FILE, whose text
				// equals the literal looked up just above.
				if (portfolioFile == null)
				{
					portfolioFile = new ArrayList<Map<String, Object>>();
					ml.put(RD_PORTFOLIO_FILE, portfolioFile);
				}
				String instrumentTypeName = rs2
				        .getString("INSTRUMENT_TYPE_NM_MIXED");
				// Fallback order is the mixed-case name, then the raw INSTRUMENT_TYPE_NM when the
				// join gives NULL or blank. An empty result is not added, and the type list is
				// created only once a non-empty name appears.
				if (rs2.wasNull())
				{
					instrumentTypeName = rs2.getString("INSTRUMENT_TYPE_NM");
				} else if (instrumentTypeName.trim().length() == 0)
				{
					instrumentTypeName = rs2.getString("INSTRUMENT_TYPE_NM");
				}
				instrumentTypeName = instrumentTypeName.trim();
				if (instrumentTypeName.length() > 0)
				{
					List<String> insttype = (List<String>) ml
					        .get(RD_PORTFOLIO_FILE_INSTTYPE);
					if (insttype == null)
					{
						insttype = new ArrayList<String>();
						ml.put(RD_PORTFOLIO_FILE_INSTTYPE, insttype);
					}
					insttype.add(instrumentTypeName);
				}
			}
		} catch (final Exception e)
		{
			throw new RiskException(e);
		} finally
		{
			try
			{
				rs2.close();
			} catch (final Exception ignored)
			{
			}
			try
			{
				stmt.close();
			} catch (final Exception ignored)
			{
			}
		}
		final List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		list.addAll(objs.values());
		return list;
	}
	
	/**
	 * Get list of portfolio input lists
	 * 
	 * @param names
	 * @return
	 * @throws RiskException
	 */
	@SuppressWarnings("unchecked")
	public List<Map<String, Object>> getPortfolioInputList(
	        final String... names) throws RiskException
	{
		final Map<String, Map<String, Object>> objs = getJustBasics(names, RiskDimObjectType.RISKD_PORTFOLIO_INPUT_LIST);
		if (objs == null)
		{
			return new ArrayList<Map<String, Object>>();
		}
		if (objs.size() == 0)
		{
			return mapToList(objs);
		}
		String whereClause = genericWhere(names);
		if (whereClause.length() > 0)
		{
			whereClause = " where " + whereClause;
		}
		final String table = _envdetails + ".Rd_source_item ";
		Statement stmt = null;
		ResultSet rs2 = null;
		try
		{
			// Rows are ordered by PARENT_NM and INDEX, so each object's DATASOURCES list keeps the
			// table's sequence.
			final String sql = "select * from "
			        + table
			        + " "
			        + whereClause.replace("NAMEUP", "PARENT_NM")
			        + " order by PARENT_NM,INDEX";
			stmt = _jdbc.createStatement();
			rs2 = stmt.executeQuery(sql);
			while (rs2.next())
			{
				final String mname = rs2.getString("PARENT_NM").trim()
				        .toUpperCase();
				final Map<String, Object> ml = objs.get(mname);
				// DATASOURCES is created on a parent's first row even if every DATASOURCE_NM is
				// null or blank, so the key can be present while its list is empty.
				List<String> datasources = (List<String>) ml.get("DATASOURCES");
				if (datasources == null)
				{
					datasources = new ArrayList<String>();
					ml.put("DATASOURCES", datasources);
				}
				final String dsname = rs2.getString("DATASOURCE_NM");
				System.out.println("sources=" + dsname);
				if (dsname != null && dsname.trim().length() > 0)
				{
					datasources.add(dsname.trim());
				}
			}
		} catch (final Exception e)
		{
			throw new RiskException(e);
		} finally
		{
			try
			{
				rs2.close();
			} catch (final Exception ignored)
			{
			}
			try
			{
				stmt.close();
			} catch (final Exception ignored)
			{
			}
		}
		final List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		list.addAll(objs.values());
		return list;
	}
	
	/**
	 * Get list of portfolio statistic objects
	 * 
	 * @param names
	 * @return
	 * @throws RiskException
	 */
	@SuppressWarnings("unchecked")
	public List<Map<String, Object>> getPortfolioStatistics(
	        final String... names) throws RiskException
	{
		final Map<String, Map<String, Object>> objs = getJustBasics(names, RiskDimObjectType.RISKD_PORTFOLIO_STATISICS);
		if (objs == null)
		{
			return new ArrayList<Map<String, Object>>();
		}
		if (objs.size() == 0)
		{
			return mapToList(objs);
		}
		final String whereClause = genericWhere(names);
		// The left join to _riskj_vars supplies each variable's mixed-case NAME and its DESC as
		// the variable label.
		String sql = "select a.*, b.NAME as VARNAME_MIXEDCASE, b.DESC as VAR_DESC "
		        + " from "
		        + _envdetails
		        + ".RD_STATISTIC_ITEM a "
		        + " left join "
		        + _envdetails
		        + "._riskj_vars b  "
		        + " on a.VARIABLE_NM = b.NAMEUP  ";
		if (whereClause.trim().length() > 0)
		{
			sql += " where " + whereClause.replace("NAMEUP", "a.PARENT_NM");
		}
		sql += " order by a.PARENT_NM,a.VARIABLE_NM,a.OUTPUT_NM";
		Statement stmt = null;
		ResultSet rs2 = null;
		try
		{
			stmt = _jdbc.createStatement();
			rs2 = TrimmedResultSetProxy.newInstance(stmt.executeQuery(sql));
			while (rs2.next())
			{
				final String mname = rs2.getString("PARENT_NM").trim()
				        .toUpperCase();
				final Map<String, Object> ml = objs.get(mname);
				List<Map<String, String>> stats = (List<Map<String, String>>) ml
				        .get("STATISTICS");
				if (stats == null)
				{
					stats = new ArrayList<Map<String, String>>();
					ml.put("STATISTICS", stats);
				}
				// Each detail row yields one entry with STATNAME, NAME, VARLABEL and OUTNAME,
				// appended in PARENT_NM, VARIABLE_NM, OUTPUT_NM order.
				final Map<String, String> entry = new HashMap<String, String>();
				stats.add(entry);
				final String sttype = rs2.getString("STATISTIC_TYPE_CD").trim();
				// Codes ST1 to ST9 map to the statistic types below, and any other code keeps the
				// SUM default. For example, ST4 gives NUMBER_NON_MISSING and STX gives SUM.
				RiskDimStatisticType type = RiskDimStatisticType.SUM;
				if ("ST1".equals(sttype))
				{
					type = RiskDimStatisticType.SUM;
				} else if ("ST2".equals(sttype))
				{
					type = RiskDimStatisticType.MEAN;
				} else if ("ST3".equals(sttype))
				{
					type = RiskDimStatisticType.VALUE_WEIGHTED_MEAN;
				} else if ("ST4".equals(sttype))
				{
					type = RiskDimStatisticType.NUMBER_NON_MISSING;
				} else if ("ST5".equals(sttype))
				{
					type = RiskDimStatisticType.MIN;
				} else if ("ST6".equals(sttype))
				{
					type = RiskDimStatisticType.MAX;
				} else if ("ST7".equals(sttype))
				{
					type = RiskDimStatisticType.STANDARD_DEVIATION;
				} else if ("ST8".equals(sttype))
				{
					type = RiskDimStatisticType.WEIGHTED_STANDARD_DEVIATION;
				} else if ("ST9".equals(sttype))
				{
					type = RiskDimStatisticType.WEIGHTED;
				}
				entry.put("STATNAME", type.name());
				entry.put("NAME", rs2.getString("VARNAME_MIXEDCASE"));
				entry.put("VARLABEL", rs2.getString("VAR_DESC"));
				entry.put("OUTNAME", rs2.getString("OUTPUT_NM"));
			}
		} catch (final Exception e)
		{
			throw new RiskException(e);
		} finally
		{
			try
			{
				rs2.close();
			} catch (final Exception ignored)
			{
			}
			try
			{
				stmt.close();
			} catch (final Exception ignored)
			{
			}
		}
		final List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		list.addAll(objs.values());
		return list;
	}
	
	/**
	 * Returns the names of projects that the given objects are associated
	 * with.
	 * 
	 * @param ot
	 * @param objnames
	 * @return
	 * @throws RiskException
	 */
	public Map<String, List<String>> getProjectNamesAssociated(
	        final RiskDimObjectType ot, final String... objnames)
	        throws RiskException
	{
		// Delegates to IProjectsXref, which is built with this object's detail library and follows
		// setDetailLib.
		return _projectxref.getProjectNamesAssociated(ot, objnames);
	}
	
	/**
	 * Loads time grid objects and attaches to each one a GRID list of its items from
	 * Rd_timegrid_item.
	 */
	@SuppressWarnings("unchecked")
	public List<Map<String, Object>> getTimeGrids(final String[] names)
	        throws RiskException
	{
		final Map<String, Map<String, Object>> objs = getJustBasics(names, RiskDimObjectType.RISKD_TIME_GRID);
		if (objs == null)
		{
			return new ArrayList();
		}
		if (objs.size() == 0)
		{
			return mapToList(objs);
		}
		String whereClause = genericWhere(names);
		if (whereClause.length() > 0)
		{
			whereClause = " where " + whereClause;
		}
		final String table = _envdetails + ".Rd_timegrid_item ";
		Statement stmt = null;
		ResultSet rs2 = null;
		try
		{
			// Items are ordered by parent and timegrid_item_nm, which fixes the order of each GRID
			// list.
			final String sql = "select * from " + table + " "
			        + whereClause.replace("NAMEUP", "PARENT_NM")
			        + " order by " + "parent_nm, timegrid_item_nm";
			stmt = _jdbc.createStatement();
			rs2 = stmt.executeQuery(sql);
			while (rs2.next())
			{
				final String mname = rs2.getString("PARENT_NM").trim();
				final Map<String, Object> ml = objs.get(mname.toUpperCase()
				        .trim());
				// Rows whose parent has no basic map are skipped.
				if (ml != null)
				{
					List<Map<String, Object>> grid = (List<Map<String, Object>>) ml
					        .get("GRID");
					if (grid == null)
					{
						grid = new ArrayList<Map<String, Object>>();
						ml.put("GRID", grid);
					}
					// Each item becomes {NUMBER, UNIT}. For TIME_UOM_AMT 3 and TIME_UOM_CD "tg2"
					// that is NUMBER 3.0 and the WEEK tag.
					final Double value = rs2.getDouble("TIME_UOM_AMT");
					final String unitCode = rs2.getString("TIME_UOM_CD");
					final String unit = getTimeGridUnitString(unitCode);
					final Map<String, Object> l = new HashMap<String, Object>();
					l.put("NUMBER", value);
					l.put("UNIT", unit);
					grid.add(l);
				}
			}
		} catch (final Exception e)
		{
			throw new RiskException(e);
		} finally
		{
			try
			{
				rs2.close();
			} catch (final Exception ignored)
			{
			}
			try
			{
				stmt.close();
			} catch (final Exception e)
			{
			}
		}
		final List<Map<String, Object>> robjs = new ArrayList<Map<String, Object>>();
		if (objs != null)
		{
			final Collection<Map<String, Object>> elems = objs.values();
			if (elems != null)
			{
				robjs.addAll(elems);
			}
		}
		return robjs;
	}
	
	/**
	 * Change the detail library name so the interface actually draws from
	 * somewhere else.
	 * 
	 * @param lib
	 */
	public void setDetailLib(final String lib)
	{
		// Queries made after this call use the new prefix, and the project cross-reference is
		// switched as well.
		_envdetails = lib;
		if (_projectxref != null)
		{
			_projectxref.setDetailLib(lib);
		}
	}
	
	/**
	 * Loads counterparty types with their parent type, method classes, model and function names,
	 * and then their variables through getCounterPartyTypeVars.
	 */
	@SuppressWarnings("unchecked")
	public List<Map<String, Object>> getCounterPartyType(final String[] names)
	        throws RiskException
	{
		final Map<String, Map<String, Object>> objs = getJustBasics(names, RiskDimObjectType.RISKD_RTYPE_COUNTERPARTY);
		if (objs == null)
		{
			return new ArrayList<Map<String, Object>>();
		}
		if (objs.size() == 0)
		{
			return mapToList(objs);
		}
		String whereClause = genericWhere(names);
		if (whereClause.length() > 0)
		{
			whereClause = " where " + whereClause;
		}
		Statement stmt = null;
		ResultSet rs2 = null;
		try
		{
			// The join upper-cases CLASS_NM to match _riskj_gtransf.NAMEUP and takes that row's
			// ADD1 as the method program type.
			String sql = " select a.*, b.ADD1 as METHOD_TYPE  from "
			        + _envdetails
			        + ".rd_counterparty a "
			        + " left join "
			        + _envdetails
			        + "._riskj_gtransf b "
			        + " on upcase(a.CLASS_NM) = b.NAMEUP ";
			if (whereClause.trim().length() > 0)
			{
				// whereClause already carries " where ". replace returns a new string, so
				// whereClause keeps its NAMEUP token for the later getCounterPartyTypeVars call,
				// which substitutes a.PARENT_NM.
				sql += whereClause.replace("NAMEUP", "COUNTERPARTY_NM");
			}
			sql += " order by COUNTERPARTY_NM ";
			stmt = _jdbc.createStatement();
			rs2 = stmt.executeQuery(sql);
			while (rs2.next())
			{
				final String mname = rs2.getString("COUNTERPARTY_NM").trim();
				final Map<String, Object> ml = objs.get(mname.toUpperCase()
				        .trim());
				// Rows without a basic map are skipped. Otherwise SUPER is set from TYPE_NM,
				// trimmed, or to an empty string when it is NULL.
				if (ml != null)
				{
					String superType = rs2.getString("TYPE_NM");
					if (rs2.wasNull() || superType == null)
					{
						superType = "";
					}
					superType = superType.trim();
					ml.put(RD_CPTY_TYPE_ROOT_TYPE, superType);
				} else
				{
					continue;
				}
				String methodNm = rs2.getString("CLASS_NM");
				if (rs2.wasNull())
				{
					methodNm = "";
				}
				methodNm = methodNm.trim();
				String methodType = rs2.getString("METHOD_TYPE");
				if (rs2.wasNull())
				{
					methodType = "";
				}
				methodType = methodType.trim();
				// A method is recorded only when both the class name and the method type are
				// present, keyed by the name of the MethodProgramType looked up from that type. A
				// later row with the same type overwrites the earlier class name.
				if (methodNm.length() > 0 && methodType.length() > 0)
				{
					final MethodProgramType type = MethodProgramType
					        .lookup(methodType);
					Map<String, String> hd = (Map<String, String>) ml
					        .get(RD_CPTY_TYPE_METHODS);
					if (hd == null)
					{
						hd = new HashMap<String, String>();
						ml.put(RD_CPTY_TYPE_METHODS, hd);
					}
					hd.put(type.getName(), methodNm);
				}
				String modelNm = rs2.getString("MODEL_NM");
				if (rs2.wasNull())
				{
					modelNm = "";
				}
				modelNm = modelNm.trim();
				// Model and function names are stored only when non-empty.
				if (modelNm.length() > 0)
				{
					ml.put(RD_CPTY_TYPE_OMR_MODEL, modelNm);
				}
				String functionNm = rs2.getString("FUNCTION_NM");
				if (rs2.wasNull())
				{
					functionNm = "";
				}
				if (functionNm.length() != 0)
				{
					ml.put(RD_CPTY_TYPE_OMR_FUNCTION, functionNm);
				}
			}
		} catch (final Exception e)
		{
			throw new RiskException(e);
		} finally
		{
			try
			{
				rs2.close();
			} catch (final Exception ignored)
			{
			}
			try
			{
				stmt.close();
			} catch (final Exception ignored)
			{
			}
		}
		// Get the variables
		getCounterPartyTypeVars(whereClause, objs);
		final List<Map<String, Object>> robjs = new ArrayList<Map<String, Object>>();
		if (objs != null)
		{
			final Collection<Map<String, Object>> elems = objs.values();
			if (elems != null)
			{
				robjs.addAll(elems);
			}
		}
		return robjs;
	}
	
	/**
	 * Converter. Converts a map of named object maps to simply a list of maps.
	 * 
	 * @param objs
	 * @return
	 */
	public static List<Map<String, Object>> mapToList(
	        final Map<String, Map<String, Object>> objs)
	{
		// A null map gives an empty list. Otherwise the list holds the same map objects that objs
		// holds, in HashMap iteration order.
		final List<Map<String, Object>> robjs = new ArrayList<Map<String, Object>>();
		if (objs != null)
		{
			final Collection<Map<String, Object>> elems = objs.values();
			if (elems != null)
			{
				robjs.addAll(elems);
			}
		}
		return robjs;
	}
	
	/**
	 * Fetch the set of variables for the set of given counter party type where
	 * clause
	 * 
	 * @param whereClause
	 * @param objs
	 * @throws RiskException
	 */
	@SuppressWarnings("unchecked")
	public void getCounterPartyTypeVars(final String whereClause,
	        final Map<String, Map<String, Object>> objs) throws RiskException
	{
		// whereClause must already begin with " where " and contain the NAMEUP token, as
		// getCounterPartyType passes it. An empty string loads items for every parent, but only
		// rows whose parent has a map in objs are kept.
		Statement stmt = null;
		ResultSet rs2 = null;
		try
		{
			// The join to _riskj_vars gives the mixed-case variable name. When it finds no match,
			// the item's own COUNTERPARTY_ITEM_NM is used instead.
			String sql = "select a.*, b.NAME as VARNAME_MIXEDCASE "
			        + " from "
			        + _envdetails
			        + ".rd_counterparty_item a "
			        + " left join "
			        + _envdetails
			        + "._riskj_vars b  "
			        + " on a.COUNTERPARTY_ITEM_NM = b.NAMEUP  ";
			if (whereClause.trim().length() > 0)
			{
				sql += whereClause.replace("NAMEUP", "a.PARENT_NM");
			}
			sql += " order by a.PARENT_NM,a.COUNTERPARTY_ITEM_NM";
			stmt = _jdbc.createStatement();
			rs2 = stmt.executeQuery(sql);
			while (rs2.next())
			{
				final String mname = rs2.getString("PARENT_NM").trim();
				final Map<String, Object> ml = objs.get(mname.toUpperCase()
				        .trim());
				if (ml != null)
				{
					// Names are appended under RD_PORTFOLIO_TYPE_VARIABLES in COUNTERPARTY_ITEM_NM
					// order within each parent.
					List<String> varnames = (List<String>) ml
					        .get(RD_PORTFOLIO_TYPE_VARIABLES);
					if (varnames == null)
					{
						varnames = new ArrayList<String>();
						ml.put(RD_PORTFOLIO_TYPE_VARIABLES, varnames);
					}
					String varname = rs2.getString("VARNAME_MIXEDCASE");
					if (varname == null)
					{
						varname = rs2.getString("COUNTERPARTY_ITEM_NM");
					}
					varname = varname.trim();
					varnames.add(varname);
				}
			}
		} catch (final Exception e)
		{
			throw new RiskException(e);
		} finally
		{
			try
			{
				rs2.close();
			} catch (final Exception ignored)
			{
			}
			try
			{
				stmt.close();
			} catch (final Exception ignored)
			{
			}
		}
	}
	
	/**
	 * Clear and set everything to null for gc to work.
	 */
	public void destroy()
	{
		// Each release step is guarded and logged separately, so a failure in clear or in one
		// helper does not stop the rest. Afterwards the object holds no connection or helpers.
		try
		{
			clear();
		} catch (final Exception e)
		{
			Logger.getLogger(this.getClass()).error(e);
		}
		_jdbc = null;
		if (_dbTables != null)
		{
			try
			{
				_dbTables.destroy();
			} catch (final Exception e)
			{
				Logger.getLogger(this.getClass()).error(e);
			}
		}
		_dbTables = null;
		if (_projectxref != null)
		{
			try
			{
				_projectxref.destroy();
			} catch (final Exception e)
			{
				Logger.getLogger(this.getClass()).error(e);
			}
		}
		_projectxref = null;
	}
}
