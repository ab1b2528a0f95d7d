/*
 * Runs read-only SQL against a JDBC connection for SAS tables. resultSetForTable first calls
 * isTableProtected, which reads the member's protect value from SASHELP.VTABLE. If the table is
 * protected and a handler is given, it gets a password from the handler and appends it to the
 * query as a dataset option, then passes the query to executeQuery. getResultSet opens data
 * through a TableOpener instead of a connection.
 */
package com.ralnoro.analytics.eminer.visuals.util;

import com.ralnoro.analytics.eminer.util.SASTablePasswordHandler;
import com.ralnoro.analytics.eminer.visuals.TableOpener;
import com.ralnoro.apps.session.PlatformException;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.StringTokenizer;
import java.util.logging.Logger;

public class SQL
{
	/**
	 * Returns an open, scrollable, read-only result set; the caller must close it, and closing it
	 * also closes its statement.
	 */
	public static ResultSet executeQuery(Connection connection, String query)
		throws SQLException
	{
		if (connection == null)
			throw new IllegalArgumentException("connection cannot be null");
		if (query == null || query.length() < 1)
			throw new IllegalArgumentException("query cannot be null or blank");

		// get result set and fetch rows
		Statement stmt = connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
			ResultSet.CONCUR_READ_ONLY);
		// On any failure no result set exists to close the statement, so it is closed here, and a
		// close error is kept as suppressed on the original exception.
		try {
			stmt.setFetchDirection(ResultSet.FETCH_UNKNOWN);

			// the statement closes with the returned result set
			ResultSet rs = stmt.executeQuery(query);
			stmt.closeOnCompletion();
			return rs;
		}
		catch (SQLException | RuntimeException e) {
			try {
				stmt.close();
			}
			catch (SQLException closeError) {
				e.addSuppressed(closeError);
			}
			throw e;
		}
	}

	public static ResultSet resultSetForTable(Connection connection, String dsname,
		SASTablePasswordHandler sasTablePasswordHandler)
		throws SQLException, PlatformException
	{
		String password = null;
		// Without a handler, a protected table is still queried, only with no password.
		if (isTableProtected(connection, dsname)) {
			if (sasTablePasswordHandler != null)
				password = sasTablePasswordHandler.getPasswordForTable(dsname);
		}

		// For example, dsname WORK.CARS gives select * from WORK.CARS, with (PW=...) appended when
		// a password was found.
		String query = "select * from " + dsname;

		// add password information to the query
		if (password != null)
			query += "(PW=" + password + ")";
	
		return executeQuery(connection, query);
	}
	
	public static ResultSet resultSetForTable(Connection connection, String dsname,
		String[] columns, SASTablePasswordHandler sasTablePasswordHandler)
		throws SQLException, PlatformException
	{	
		// With no column list this falls back to the whole-table query.
		if (columns == null || columns.length < 1)
			return resultSetForTable(connection, dsname, sasTablePasswordHandler);
	
		return null;
	}

	public static ResultSet getResultSet(String tableName, TableOpener tableOpener, String[] colNames, int fetchSize,
				int maxRows, Logger logger)
			throws SQLException, PlatformException
	{
		// The opener's state is cleared and its preliminary row count set to -1 before setup, so
		// values from an earlier table are not reused.
		tableOpener.clearState();
		tableOpener.setPreliminaryRowCount(-1);
		
		tableOpener.setup(tableName);
		
		logger.finer("using fetch size " + fetchSize);
		
		logger.finest("executing query to fetch result set");
		
		// Rows are requested from row 1 up to maxRows with the given fetch size; the null first
		// argument and the column names go to the opener as they are.
		ResultSet rset = tableOpener.getData(null, colNames, 
					fetchSize, 1, maxRows);
		logger.finest("result set opened - no rows fetched yet.");
		return rset;
	}
	
	public static boolean isTableProtected(Connection connection, String dsname)
		throws SQLException, PlatformException
	{
		ResultSet rs = null;
		Statement query = null;
		try {
			// dsname must have the form libname.memname; with no dot, the second nextToken throws
			// NoSuchElementException. Both parts are uppercased before the comparison.
			StringTokenizer st = new StringTokenizer(dsname, ".");
			String libname = st.nextToken().toUpperCase();
			String memname = st.nextToken().toUpperCase();
			
			// quotes in the names are doubled so they stay inside the string literals
			StringBuffer q = new StringBuffer();
			q.append("select protect as TABLE_PASS from SASHELP.VTABLE where LIBNAME='");
			q.append(libname.replace("'", "''"));
			q.append("' and MEMNAME='");
			q.append(memname.replace("'", "''"));
			q.append("'");
		
			query = connection.createStatement();

			rs = query.executeQuery(q.toString());		
			String pw = null;
			if (rs.next())
				pw = rs.getString("TABLE_PASS");
			// A protect value of --- or an empty string counts as unprotected, the same as finding
			// no row.
			if (pw != null)
				if (pw.equals("---") || pw.equals(""))
					pw = null;
			return (pw != null);
		}
		finally {
			// A failing result-set close is only printed, so the statement below is still closed.
			if (rs != null) {
				try {
					rs.close();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (query != null)
				query.close();
		}	
	}

}
