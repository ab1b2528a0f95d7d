package com.ralnoro.analytics.risk.c_midtier.util;

import com.ralnoro.analytics.cmp.util.DefaultMappedList;
import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.risk.c_midtier.models.iom.IRiskObject;
import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Reads rows from a table. A subclass handles one row per processResultSet call, and runLoop
 * builds the where clause and closes resources.
 */
public abstract class SQLLoop {

	public abstract void processResultSet(ResultSet rs, MappedList propertiesList,
			MappedList addToList) throws RiskException, SQLException;

	/**
	 * Map all existing properties for any object to the details sections.
	 * 
	 * @param session    session
	 * @param shortTableName    table to process
	 * @param propertiesList    list that results are inserted into
	 * @param parentName    name of the parent risk object
	 * @throws RiskException Risk Exception
	 */
	public void runLoop(ISession session, String shortTableName, MappedList propertiesList, String parentName)
			throws RiskException {
		// Rows go into the DETAILS sub-list of propertiesList, which is created if absent.
		this.runLoop(session, shortTableName, propertiesList, getDetailsList(propertiesList), parentName, "", "PARENT_NM");
	}

	/**
	 * Map all existing properties for any object to the details sections.
	 * 
	 * @param session    session
	 * @param tableName    table to process
	 * @param addToList    list that all results are concatenated to
	 * @param parentName    name of the parent risk object
	 * @param additionalSQL    additional sql clause
	 * @param nameColName    column to match for the parentName
	 * @throws RiskException Risk Exception
	 */
	public void runLoop(ISession session, String tableName, MappedList addToList, String parentName,
			String additionalSQL, String nameColName) throws RiskException {
		
		// A null propertiesList means the table name is used as given, and processResultSet
		// receives null for it.
		runLoop(session, tableName, null, addToList, parentName, additionalSQL, nameColName);
	}

	/**
	 * Map all existing properties for any object to the details sections.
	 * 
	 * @param session    session
	 * @param tableName    table to process
	 * @param addToList    list that all results are concatenated to
	 * @param additionalSQL    additional sql clause
	 * @throws RiskException Risk Exception
	 */
	public void runLoopNoNames(ISession session, String tableName, MappedList addToList, String additionalSQL)
			throws RiskException {
		// No parent filter is applied because nameColName is null.
		runLoop(session, tableName, null, addToList, null, additionalSQL, null);
	}

	/**
	 * Map all existing properties for any object to the details sections.
	 * 
	 * @param session    session
	 * @param shortTableName    table to process
	 * @param propertiesList    list that results end up in
	 * @param addToList    list that all results are concatenated to
	 * @param parentName    name of the parent risk object
	 * @param additionalSQL    additional sql clause
	 * @param nameColName    column to match for the parentName
	 * @throws RiskException Risk Exception
	 */
	public void runLoop(ISession session, String shortTableName, MappedList propertiesList, MappedList addToList,
			String parentName, String additionalSQL, String nameColName) throws RiskException {

		// With a properties list, the short name is resolved to a full table name. A null result
		// means there is nothing to read.
		String tableName = propertiesList == null ? shortTableName : IRiskObject.getFullDBTableName(session, propertiesList,
				shortTableName);
		if (tableName == null) {
			return;
		}

		// Upper-cased, trimmed, and with single quotes doubled for the SQL literal: " o'brien "
		// becomes "O''BRIEN".
		String dbKey = parentName != null ? parentName.toUpperCase().trim().replace("'", "''") : "";
		String sql = "";
		ResultSet rs = null;

		try {
			String conditional = (nameColName != null && nameColName.length() > 0) ? (nameColName + "='" + dbKey + "' ")
					: "";

			// ignore UI deleted records
			if (tableName.toUpperCase().contains(".RD_")) {
				if (conditional.length() > 0) {
					conditional += " AND ";
				}
				conditional += " UPDATE_DELETE_STATUS_CD ne 'D' ";
			}

			// An ORDER BY clause is appended after a space. A clause starting with OR is appended
			// as is, relying on the trailing space already in conditional. Anything else is joined
			// with AND, and alone it is used unchanged. Example: PARENT_NM and "x" with "ORDER BY
			// A" give "PARENT_NM='X'  ORDER BY A".
			if (additionalSQL != null && additionalSQL.length() != 0) {
				String upasql = additionalSQL.trim().toUpperCase();

				if (conditional.length() != 0) {
					if (upasql.startsWith("ORDER BY")) {
						conditional += " " + additionalSQL;
					} else if (upasql.startsWith("OR ")) {
						conditional += additionalSQL;
					} else {
						conditional += " AND " + additionalSQL;
					}
				} else {
					conditional = additionalSQL;
				}
			}
			// Only the clause is passed, not a full statement; sql is kept so the "No table"
			// message can show it.
			sql = conditional;
			rs = TrimmedResultSetProxy.newInstance(session.getUnformattedResultSet(tableName, sql));
			while (rs != null && rs.next()) {
				this.processResultSet(rs, propertiesList, addToList);
			}
		} catch (Exception e) {
			// A missing table is reported on standard output and treated as having no rows. Any
			// other failure becomes a RiskException.
			if (this.tableDoesNotExist(e, tableName)) {
				System.out.println("No table: " + tableName + " with clause " + sql);
				return;
			}
			throw new RiskException(e);
		} finally {
			// The statement is fetched before the result set is closed, because JDBC allows
			// getStatement to throw on a closed result set. Each close step swallows its own
			// failure, so a failing result set close does not stop the statement close.
			Statement stmt = null;
			try {
				if (rs != null) {
					stmt = rs.getStatement();
				}
			} catch (Exception t) {
			}

			try {
				if (rs != null)
					rs.close();
			} catch (Exception t) {
			}

			try {
				if (stmt != null)
					stmt.close();
			} catch (Exception w) {
			}
		}
	}

	/**
	 * Grabs sas var name with an inner join from RiskJ
	 * 
	 * @param session    session
	 * @param shortTableName    table to process
	 * @param propertiesList    list that results end up in
	 * @param addToList    list that all results are concatenated to
	 * @param parentName    name of the parent risk object
	 * @param additionalSQL    additional sql clause
	 * @param nameColName    column tio match for the parentName
	 * @param varNameUpCol    column with the upper cased name in that points to
	 *            the riskj tables for case insensitive matching and mixed case
	 *            names
	 * @throws RiskException Risk Exception
	 */
	public void runLoopGetVarMixName(ISession session, String shortTableName, MappedList propertiesList,
			MappedList addToList, String parentName, String additionalSQL, String nameColName, String varNameUpCol)
			throws RiskException {

		// Without a join column this is the same as runLoop.
		if (varNameUpCol == null || varNameUpCol.length() == 0) {	
			runLoop(session, shortTableName, propertiesList, addToList, parentName, additionalSQL, nameColName);
			return;
		}

		// ...................................................................
		// Do a query and marry data to the details list
		// ...................................................................
				
		String tableName = propertiesList == null ? shortTableName : 
						IRiskObject.getFullDBTableName(session, propertiesList, shortTableName);
		if (tableName == null) {
			return;
		}

		String dbKey = parentName != null ? parentName.toUpperCase().trim().replace("'", "''") : "";
		String sql = "";
		ResultSet rs = null;
		Statement stmnt = null;
		
		try {

			// The trailing AND is needed because the join condition always follows. That means
			// conditional is never empty, so additionalSQL is never used alone. Example:
			// "PARENT_NM='X' AND d.NAMEUP = c.VAR_NM".
			String conditional = (nameColName != null && nameColName.length() > 0) ? (nameColName + "='" + dbKey + "' AND ")
					: "";
			conditional += "d.NAMEUP = c." + varNameUpCol;

			// ignore UI deleted records
			if (tableName.toUpperCase().contains(".RD_")) {
				if (conditional.length() > 0) {
					conditional += " AND ";
				}
				conditional += " UPDATE_DELETE_STATUS_CD ne 'D' ";
			}

			if (additionalSQL != null && additionalSQL.length() != 0) {
				String upasql = additionalSQL.trim().toUpperCase();

				if (conditional.length() != 0) {
					if (upasql.startsWith("ORDER BY")) {
						conditional += " " + additionalSQL;
					} else if (upasql.startsWith("OR ")) {
						conditional += " " + additionalSQL;
					} else {
						conditional += " AND " + additionalSQL;
					}
				} else {
					conditional = additionalSQL;
				}
			}
			sql = "select c.*, d.name as VarName_MixedCase, d.desc as Var_Desc from " + tableName + " c, "
					+ "_RSKJTMP" + "._riskj_vars d " + "where " + conditional;
			
			// This method creates its own statement and closes it in finally.
			stmnt = session.getJDBCConnection().createStatement(
					ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			
			rs = TrimmedResultSetProxy.newInstance(stmnt.executeQuery(sql));

			while (rs.next()) {
				this.processResultSet(rs, propertiesList, addToList);

			}
		} catch (Exception e) {

			if (this.tableDoesNotExist(e, tableName)) {
				System.out.println("No table: " + tableName + " with clause " + sql);
				return;
			}
			throw new RiskException(e);

		} finally {
			try {
				if (rs != null)
					rs.close();
			} catch (Exception t) {
			}
			
			try {
				if (stmnt != null)
					stmnt.close();
			} catch (Exception t) {
			}

		}

	}

	/**
	 * return the details list
	 * 
	 * @param ml    the mapped list that contains details list
	 * @return the details Map List
	 */
	public static MappedList getDetailsList(MappedList ml) {
		// A missing DETAILS list is created and stored in ml, so the returned list is always
		// attached to it.
		MappedList details = (MappedList) ml.get("DETAILS");
		if (details == null) {
			details = new DefaultMappedList();
			ml.add("DETAILS", details);
		}
		return details;
	}

	/**
	 * Walks the whole cause chain. It matches error code 145, or, when tableName is given, a
	 * message containing "File <table> does not exist." or "Table <table> does not exist." with
	 * the name exactly as passed.
	 */
	public static boolean tableDoesNotExist(Throwable w, String tableName) {
		while (w != null) {
			if (w instanceof SQLException) {
				SQLException h = (SQLException) w;
				if (h.getErrorCode() == 145) {
					return true;
				} else if (tableName != null) {
					if (h.getMessage().contains("File " + tableName + " does not exist.")
							|| h.getMessage().contains("Table " + tableName + " does not exist.")) {
						return true;
					}
				}	
			}
			w = w.getCause();
		}

		return false;
	}

}
