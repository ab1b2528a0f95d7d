/*
 * Reads values and statistics from a library dataset through a WsSessionImpl. The row and column
 * lookups build SELECT text, run it on the session's SQL connection and close the result set and
 * statement in finally blocks. The two statistic methods first submit a formatted SAS program that
 * writes a one-row dataset named tmpMinMaxDate or tmpMinMax, then select min and max from it on
 * the same session, so the submit must come first and each call replaces that dataset. Both return
 * a two-element array left at NaN when the SAS log begins with SAS_ERROR.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.util;

import com.ralnoro.analytics.ets.tsx.impllocal.session.ws.WsSessionImpl;
import com.ralnoro.analytics.ets.tsx.session.TSXSessionException;
import com.ralnoro.analytics.ets.tsx.util.SasComment;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * Utility methods for querying data on the server.
 * 
 * 
 */
public abstract class DataQueryUtility {
	
	private static Logger logger = Logger.getLogger(DataQueryUtility.class);
	
	private static final String tmpMinMaxDate = "_minmaxd";
	private static final String tmpMinMax = "_minmax";
	private static final String SAS_ERROR = "ERROR:";
	
	/**
	 * Computes the first and last non-missing dates on the specified ID variable name.
	 */
	private static String computeStartEndDates = 
		"data " + tmpMinMaxDate + " (keep=min max);\n" +
		"  set {0} (keep={1} {2}) end=last ;\n" +
		"  retain min 1e99;\n" +
		"  retain max -1e99;\n" +
		"  if not missing({1}) then\n" +
		"  do;\n" +
		"   if {1} < min then \n" +
		"    min={1};\n" +
		"   if {1} > max then \n" +
		"    max={1};\n" +
		"  end;\n" +
		"  if last;\n run;\n" ;
	
	/**
	 * MessageFormat template where {0} is the input dataset and {1} the analysis variable; PROC
	 * MEANS with noprint writes the overall min and max into the one-row tmpMinMax dataset.
	 */
	private static String computeMinMax =
		"proc means data={0} noprint;\n" +
		"\toutput out=" + tmpMinMax + "(keep=min max) min=min max=max;\n" +
		"\tvar {1};\n" +
		"run;\n" ;
	
	/**
	 * Counts rows whose name column, upper-cased, equals value trimmed and upper-cased, so the
	 * match ignores case and blanks around value. A scroll-insensitive cursor gives the count:
	 * last() moves to the final row and getRow() returns its 1-based number, e.g. 3 matches give
	 * 3, and with no rows getRow() returns 0. A null value throws NullPointerException before any
	 * query runs.
	 */
	public static int getNumberOfMatchingObs(WsSessionImpl wsSession, String lib, String dataset,
													String name, String value) throws SQLException
	{   		
        java.sql.Statement stmt = null;
        java.sql.ResultSet rs = null;
        int numObs = 0;
		try {
			// Embedded single quotes are doubled to keep the literal intact
			StringBuffer sql = new StringBuffer("select ").append(name).append(" from ").append(lib)
			.append(".").append(dataset).append(" where upcase(").append(name).append(") eq ")
			.append(SASCodeHelper.quote(value.trim().toUpperCase().replace("'", "''")));
			logger.info(sql.toString());
			stmt = wsSession.getSQLConnection().createStatement(java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_READ_ONLY);
			rs = stmt.executeQuery(sql.toString());
			rs.last();
			numObs = rs.getRow();
		} catch (SQLException e) {
			throw e;
		} finally {
			if (rs != null) rs.close();
			if (stmt != null) stmt.close();
		}
		
		
		return numObs;
	}
	
	/**
	 * Maps column name to value for rows whose colName equals colValue either as given or
	 * upper-cased; names and non-null values are trimmed and nulls kept. When several rows match,
	 * each later row overwrites the earlier entries, so the map holds the last row read; no match
	 * gives an empty map.
	 */
	public static HashMap<String, String> getSelectedRow(WsSessionImpl wsSession, String lib, String dataset, 
			String colName, String colValue ) throws SQLException
	{
        PreparedStatement stmt = null;
        ResultSet rs = null;
		HashMap<String, String> rowNameValues = new HashMap<String, String>();
		
		try {
			// Embedded single quotes are doubled to keep the literals intact
			StringBuffer sql = new StringBuffer("select ").append("*").append(" from ").append(lib)
			.append(".").append(dataset).append(" where ").append(colName).append(" in (")
			.append(SASCodeHelper.quote(colValue.replace("'", "''"))).append(" ").append(SASCodeHelper.quote(colValue.toUpperCase().replace("'", "''")))
			.append(")");
			logger.info(sql.toString());
			stmt = wsSession.getSQLConnection().prepareStatement(sql.toString());
			rs = stmt.executeQuery();
			int numColumns = rs.getMetaData().getColumnCount();
			while (rs.next()) {
				//get all columns
				for (int col = 1; col <= numColumns; col++){
					String value = rs.getString(col);
					rowNameValues.put(rs.getMetaData().getColumnName(col).trim(), value == null ? null : value.trim());
				}
			}
		} finally {
			if (rs != null) rs.close();
			if (stmt != null) stmt.close();
		}
		return rowNameValues;
	}
	
	/**
	 * Returns every value of colName in result-set order, trimmed, with SQL nulls kept as null
	 * entries; an empty dataset gives a zero-length array.
	 */
	public static String[] getSelectedColumn(WsSessionImpl wsSession, String lib, String dataset, String colName) throws SQLException 
	{
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<String> columnValues = new ArrayList<String>();
		
		try {
			StringBuffer sql = new StringBuffer("select ").append(colName).append(" from ").append(lib).append(".")
			.append(dataset);
			logger.info(sql.toString());
			stmt = wsSession.getSQLConnection().prepareStatement(sql.toString());
			rs = stmt.executeQuery();
			while (rs.next()) {
				String value = rs.getString(1);
				columnValues.add(value == null ? null : value.trim());
			}
		} finally {
			if (rs != null) rs.close();
			if (stmt != null) stmt.close();
		}
		
		return columnValues.toArray(new String[columnValues.size()]);
	}
	
	/**
	 * Formats computeStartEndDates with {0}=dataset, {1}=timeID, {2}=varName. The data step keeps
	 * those two columns, scans timeID with min and max retained from 1e99 and -1e99, skips missing
	 * timeID values and outputs only at the last observation, so the result is one row. If every
	 * timeID is missing, that row holds 1e99 and -1e99 rather than NaN.
	 */
	public static double[] getStartEndDates(WsSessionImpl wsSession, String timeID, String varName, String dataset) throws TSXSessionException, SQLException {
		double[] dates = {Double.NaN, Double.NaN};
		
		Object[] args = {dataset, timeID, varName};
		StringBuilder code = new StringBuilder();
		code.append(SasComment.getMinor("compute the non-missing start and end dates"));
		code.append(MessageFormat.format(DataQueryUtility.computeStartEndDates, args));
		
		java.sql.ResultSet rs = null;
		java.sql.Statement stmt = null;
		try {
			String log = wsSession.submitSASCode(code.toString());
			// On failure the log is recorded and the NaN pair returned without using the SQL
			// connection.
			if (log.startsWith(SAS_ERROR)) {
				logger.info(log);
				return dates;
			}
			stmt = wsSession.getSQLConnection().createStatement(java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_READ_ONLY);
			rs = stmt.executeQuery("select min, max from " + DataQueryUtility.tmpMinMaxDate);
			while (rs.next()) {
				dates[0] = rs.getDouble("min");
				dates[1] = rs.getDouble("max");
			}
		} finally {
			if (rs != null) rs.close();
			if (stmt != null) stmt.close();
		}
		
		return dates;
	}
	
	/**
	 * Submits computeMinMax and reads the tmpMinMax row back, rounding each value to two decimals
	 * with HALF_UP, e.g. 12.3456 becomes 12.35; the array named dates holds the minimum and
	 * maximum.
	 */
	public static double[] getMinMax(WsSessionImpl wsSession, String varName, String dataset) throws TSXSessionException, SQLException {
		double[] dates = {Double.NaN, Double.NaN};
		
		Object[] args = {dataset, varName};
		String code = MessageFormat.format(DataQueryUtility.computeMinMax, args);
		
		java.sql.ResultSet rs = null;
		java.sql.Statement stmt = null;
		try {
			String log = wsSession.submitSASCode(code);
			if (log.startsWith(SAS_ERROR)) {
				return dates;
			}
			
			logger.info(log);
			stmt = wsSession.getSQLConnection().createStatement(java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_READ_ONLY);
			rs = stmt.executeQuery("select min, max from " + DataQueryUtility.tmpMinMax);
			while (rs.next()) {
				BigDecimal bd = new BigDecimal(rs.getDouble("min"));				
				bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
				dates[0] = bd.doubleValue();
				
				bd = new BigDecimal(rs.getDouble("max"));				
				bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
				dates[1] = bd.doubleValue();
			}
		} finally {
			if (rs != null) rs.close();
			if (stmt != null) stmt.close();
		}
		
		return dates;
	}
	
}
