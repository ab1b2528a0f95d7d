package com.ralnoro.analytics.riskhp.mid.results;

import java.util.List;

/**
 * PortfolioColumnInfoResult is the class that contains the Portfolio column information.
 */
public class PortfolioColumnInfoResult implements java.io.Serializable {

	private static final long serialVersionUID = 4282109240417194062L;

	/**
	 * Both lists stay null until their setters run, so callers must check for null before use.
	 */
	private List<PortfolioColumnInfoNumeric> numericColumns;
	private List<PortfolioColumnInfoChar> charColumns;
	
	public PortfolioColumnInfoResult() {
	}
	
	/**
	 * @return List of numeric columns
	 */
	public List<PortfolioColumnInfoNumeric> getNumericColumns() {
		return numericColumns;
	}

	/**
	 * @param numericColumns Set to a List of numeric columns
	 */
	public void setNumericColumns(List<PortfolioColumnInfoNumeric> numericColumns) {
		// Stores the reference as given, without copying.
		this.numericColumns = numericColumns;
	}

	/**
	 * @return List of Character columns
	 */
	public List<PortfolioColumnInfoChar> getCharColumns() {
		return charColumns;
	}

	/**
	 * @param charColumns Set to a List of Character columns
	 */
	public void setCharColumns(List<PortfolioColumnInfoChar> charColumns) {
		this.charColumns = charColumns;
	}
}
