package com.ralnoro.analytics.riskhp.mid.requests;

import java.io.Serializable;
import java.util.List;

/**
 * Input request type for queryResults service.
 * <p>Defines the key and horizons for the request.
 * The key identifies the risk factor(s) of interest.
 * Horizons specify the horizons for the request.
 * If the horizons array is null, the request is for all available horizons.
 */
public class QueryRequest extends Request implements Serializable {
	/**
	 * Fields are stored as given; no range check is made on either row value.
	 */
	private static final long serialVersionUID = 2927858722640686125L;
	private int startRow;
	private int maxRows;

	/**
	 * Creates an instance of this object for the RiskFactorHierarchy top level
	 * risk factor categories for all horizons and outvars.
	 */
	public QueryRequest() {
		// Top level of the hierarchy (null key), starting at row 1 with no row limit (-1).
		this(null, null, null, 1, -1);
	}

	/**
	 * Creates an instance of this object for the RiskFactorHierarchy below the
	 * specified key for all horizons and outvars.
	 * 
	 * @param key
	 *            is the RiskFactorHierarchy categories leading down to a leaf
	 *            risk factor.
	 */
	public QueryRequest(List<String> key) {
		// Defaults match the no-arg constructor: row 1 onward, all rows.
		this(key, null, null, 1, -1);
	}

	/**
	 * Creates an instance of this object for the RiskFactorHierarchy below the
	 * specified key for the specified horizons.
	 * 
	 * @param key
	 *            is the RiskFactorHierarchy categories leading down to a leaf
	 *            risk factor.
	 * @param horizons
	 *            is the horizons to retrieve, or <code>null</code> for all
	 *            horizons.
	 * @param outvars
	 *            is the outvars of interest, or <code>null</code> for all
	 *            outvars.
	 */
	public QueryRequest(List<String> key, int[] horizons, int[] outvars, int startRow) {
		this(key, horizons, outvars, startRow, -1);
	}

	/**
	 * Creates an instance of this object for the RiskFactorHierarchy below the
	 * specified key for the specified horizons and the specified number of rows
	 * to return (startRow and maxRows are 1 based).
	 * 
	 * @param key
	 *            is the RiskFactorHierarchy categories leading down to a leaf
	 *            risk factor.
	 * @param horizons
	 *            is the horizons to retrieve, or <code>null</code> for all
	 *            horizons.
	 * @param outvars
	 *            is the outvars of interest, or <code>null</code> for all
	 *            outvars.
	 * @param startRow
	 *            is the first row to return (1 based).
	 * @param maxRows
	 *            is the maximum number of rows to return (1 based), or -1 for
	 *            all rows.
	 */
	public QueryRequest(List<String> key, int[] horizons, int[] outvars, int startRow, int maxRows) {
		super(key, horizons, outvars);
		// Kept as given: 1 is the first row, and maxRows of -1 means no limit.
		this.startRow = startRow;
		this.maxRows = maxRows;
	}

	/**
	 * Sets the first row to return.  Rows are 1 based.
	 * 
	 * @param startRow
	 *            is the first row to return.
	 */
	public void setStartRow(int startRow) {
		this.startRow = startRow;
	}

	/**
	 * Returns the first row to return (1 based).
	 * 
	 * @return the first row to return (1 based).
	 */
	public int getStartRow() {
		return startRow;
	}

	/**
	 * Sets the maximum number of rows to return.
	 * 
	 * @param maxRows
	 *            is the number of rows to return (1 based), or -1 for all rows.
	 */
	public void setMaxRows(int maxRows) {
		this.maxRows = maxRows;
	}

	/**
	 * Returns the maximum number of rows to return (or -1 for all).
	 * 
	 * @return the number of rows to return (or -1 for all).
	 */
	public int getMaxRows() {
		return maxRows;
	}

	/**
	 * Returns a diagnostic description for this object.
	 * 
	 * @return a diagnostic description for this object.
	 */
	@Override
	public String toString() {
		// Example: key [a b], no horizons or outvars, startRow 1, maxRows -1 gives "query [key
		// ['a' 'b'] horizons [] outvars [] startRow=1 maxRows=-1]".
		StringBuffer sb = new StringBuffer();
		sb.append("query [");
		sb.append(super.toString());
		sb.append(" startRow=").append(startRow);
		sb.append(" maxRows=").append(maxRows);
		sb.append("]");
		return sb.toString();
	}
}
