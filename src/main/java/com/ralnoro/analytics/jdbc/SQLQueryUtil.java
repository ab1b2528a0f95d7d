package com.ralnoro.analytics.jdbc;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;

/**
 * Query helper over SAS datasets, always addressed by a fully qualified name. Formatted and
 * unformatted variants return forward only, read only result sets. The updatable variants are for
 * writing back. Every failure is reported as SQLQueryUtilException.
 */
public interface SQLQueryUtil {
	
	/**
	 * @return a forward only, read only ResultSet containing the specified dataset optionally formatted
	 * @param fqDatasetName fully qualified SAS dataset (i.e.  "Master.baseball") 
	 */
	public ResultSet getFormattedResultSet(String fqDatasetName) throws SQLQueryUtilException;
	
	/**
	 * @return a forward only, read only ResultSet containing a subset of the specified input dataset optionally formatted
	 * @param fqDatasetName fully qualified SAS dataset (i.e.  "Master.baseball") 
	 * @param where optional where clause (i.e. "hr = 40")
	 */
	public ResultSet getFormattedResultSet(String fqDatasetName, String where) throws SQLQueryUtilException;

  
  /**
	 * @return a forward only, read only ResultSet containing a subset of the specified set of columns for an optional subset of the specified input dataset optionally formatted
	 * @param fqDatasetName fully qualified SAS dataset (i.e.  "Master.baseball") 
	 * @param columns set of columns to retrieve (i.e. {"hr", "team"})
	 * @param where optional where clause (i.e. "hr = 40")
	 */
	public ResultSet getFormattedResultSet(String fqDatasetName, String[] columns, String where) throws SQLQueryUtilException;

	/**
	 * @return a forward only, read only ResultSet containing a subset of the specified set of columns for an optional subset of the specified input dataset optionally formatted
	 * @param fqDatasetName fully qualified SAS dataset (i.e.  "Master.baseball") 
	 * @param columns set of columns to retrieve (i.e. {"hr", "team"})
	 * @param where optional where clause (i.e. "hr = 40")
	 * @param distinct return only distinct rows if true
	 */	
	public ResultSet getFormattedResultSet(String fqDatasetName, String[] columns, String where, boolean distinct) throws SQLQueryUtilException;
	
	
	/**
	 * @return a forward only, read only ResultSet containing a subset of the specified input dataset optionally formatted
	 * @param fqDatasetName fully qualified SAS dataset (i.e.  "Master.baseball") 
	 * @param where optional where clause (i.e. "hr = 40")
	 * @param orderBy optional order by clause (i.e. "hr desc")
	 */
	public ResultSet getFormattedResultSet(String fqDatasetName, String where, String orderBy) throws SQLQueryUtilException;

  
  /**
	 * @return a forward only, read only ResultSet containing an optional subset of the specified set of columns for an optional subset of the specified input dataset optionally formatted
	 * @param fqDatasetName fully qualified SAS dataset (i.e.  "Master.baseball") 
	 * @param columns set of columns to retrieve (i.e. {"hr", "team"})
	 * @param where optional where clause (i.e. "hr = 40")
	 * @param orderBy optional order by clause (i.e. "hr desc")
	 */
	public ResultSet getFormattedResultSet(String fqDatasetName, String[] columns, String where, String orderBy) throws SQLQueryUtilException;

	
  
  /**
	 * @return a forward only, read only ResultSet containing an optional subset of the specified set of columns for an optional subset of the specified input dataset optionally formatted
	 * @param fqDatasetName fully qualified SAS dataset (i.e.  "Master.baseball") 
	 * @param columns set of columns to retrieve (i.e. {"hr", "team"})
	 * @param where optional where clause (i.e. "hr = 40")
	 * @param orderBy optional order by clause (i.e. "hr desc")
	 * @param distinct return only distinct rows if true
	 */
	public ResultSet getFormattedResultSet(String fqDatasetName, String[] columns, String where, String orderBy, boolean distinct) throws SQLQueryUtilException;
	

	/**
	 * @return metadata for the specified input dataset
	 * @param fqDatasetName fully qualified SAS dataset (i.e.  "Master.baseball") 
	 */
	public ResultSetMetaData getResultSetMetaData(String fqDatasetName) throws SQLQueryUtilException;
	


	/**
	 * @return the row count of entire input dataset
	 * @param fqDatasetName fully qualified SAS dataset (i.e.  "Master.baseball") 
	 */
	public int getResultSetRowCount(String fqDatasetName) throws SQLQueryUtilException;

	
	/**
	 * @return the row count for the specified input dataset
	 * @param fqDatasetName fully qualified SAS dataset (i.e.  "Master.baseball") 
	 * @param where optional where clause (i.e. "hr = 40")
	 */
	public int getResultSetRowCount(String fqDatasetName, String where) throws SQLQueryUtilException;

	

	/**
	 * @return a forward only, read only ResultSet containing the specified input dataset unformatted
	 * @param fqDatasetName fully qualified SAS dataset (i.e.  "Master.baseball") 
	 */
	public ResultSet getUnformattedResultSet(String fqDatasetName) throws SQLQueryUtilException;
	

	/**
	 * @return a forward only, read only ResultSet containing a subset of the specified input dataset unformatted
	 * @param fqDatasetName fully qualified SAS dataset (i.e.  "Master.baseball") 
	 * @param where optional where clause (i.e. "hr = 40")
	 */
	public ResultSet getUnformattedResultSet(String fqDatasetName, String where) throws SQLQueryUtilException;

	
	/**
	 * @return a forward only, read only ResultSet containing a subset of the specified set of columns for an optional subset of the specified input dataset unformatted
	 * @param fqDatasetName fully qualified SAS dataset (i.e.  "Master.baseball") 
	 * @param columns set of columns to retrieve (i.e. {"hr", "team"})
	 * @param where optional where clause (i.e. "hr = 40")
	 */
	public ResultSet getUnformattedResultSet(String fqDatasetName, String[] columns, String where) throws SQLQueryUtilException;
	
	
	/**
	 * @return a forward only, read only ResultSet containing a subset of the specified input dataset unformatted
	 * @param fqDatasetName fully qualified SAS dataset (i.e.  "Master.baseball") 
	 * @param columns set of columns to retrieve (i.e. {"hr", "team"})
	 * @param where optional where clause (i.e. "hr = 40")
	 * @param distinct return only distinct rows if true
	 */
	public ResultSet getUnformattedResultSet(String fqDatasetName, String[] columns, String where, boolean distinct) throws SQLQueryUtilException;

	
	/**
	 * @return a Updatable ResultSet 
	 * @param fqDatasetName fully qualified SAS dataset (i.e.  "Master.baseball") 
	 */
	public ResultSet getUpdatableResultSet(String fqDatasetName) throws SQLQueryUtilException;

	/**
	 * @return a Updatable ResultSet containing a subset of the specified input dataset
	 * @param fqDatasetName fully qualified SAS dataset (i.e.  "Master.baseball") 
	 * @param columns set of columns to retrieve (i.e. {"hr", "team"})
	 * @param distinct return only distinct rows if true
	 */
	public ResultSet getUpdatableResultSet(String fqDatasetName, String[] columns, boolean distinct) throws SQLQueryUtilException;

	
	/**
	 * @return true if this dataset exists
	 * @param fqDatasetName fully qualified SAS dataset (i.e.  "Master.baseball") 
	 */
	public boolean resultSetExists(String fqDatasetName) throws SQLQueryUtilException;
	
	
	/**
	 * @return metadata for the specified input dataset
	 * @param stmt statement
	 * @param fqDatasetName fully qualified SAS dataset (i.e.  "Master.baseball") 
	 */
	public ResultSetMetaData getResultSetMetaData(Statement stmt, String fqDatasetName) throws SQLQueryUtilException;
  
  /**
   * Metadata for only the listed columns, optionally distinct, obtained through a statement the
   * caller supplies rather than one the helper makes.
   */
  public ResultSetMetaData getResultSetMetaData(Statement stmt, String fqDatasetName, String[] columns, boolean distinct) throws SQLQueryUtilException;
  
  /**
   * Same as the unformatted column, where and distinct variant, but run on the caller's statement.
   */
  public ResultSet getUnformattedResultSet(Statement stmt, String fqDatasetName, String[] columns, String where, boolean distinct) throws SQLQueryUtilException;
  
}
