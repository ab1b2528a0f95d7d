package com.ralnoro.analytics.mo.scenario.reports;

/**
 * Column details read from a th tag. They decide whether cells are reformatted as numbers and give
 * untyped cells their type.
 */
public class ReportTableColumnHeader {

	/**
	 * The column name.
	 */
	private String title = "";
	
	/**
	 * The column data type.
	 */
	private String dataType = "";
	
	/**
	 * Should percent formatting be applied to the cell values in the column.
	 */
	private boolean percent;
	
	/**
	 * Should currency formatting be applied to the cell values in the column.
	 */
	private boolean currency;
	
	
	/**
	 * Is the column data type a number.
	 * 
	 * @return boolean - "true" means data type is number or double or integer or percent or currency.
	 */
	public boolean isNumberDataType(){
		
		// Unlike ReportTableCell.isNumberDataType, a percent or currency flag alone makes the
		// column numeric, even without a numeric type.
		return ("Number".equalsIgnoreCase(this.dataType) || "Double".equalsIgnoreCase(this.dataType) || "Integer".equalsIgnoreCase(this.dataType) || isPercent() || isCurrency());
	}
	
	/**
	 * Is the data type double.
	 * 
	 * @return boolean - "true" means data type is double.
	 */
	public boolean isDouble(){
		return ("Double".equalsIgnoreCase(this.dataType));
	}

	/**
	 * Is the data type integer.
	 * 
	 * @return boolean - "true" means data type is integer.
	 */
	public boolean isInteger(){
		return ("Integer".equalsIgnoreCase(this.dataType));
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String string) {
		this.title = string;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public boolean isCurrency() {
		return currency;
	}

	public boolean isPercent() {
		return percent;
	}

	public void setCurrency(boolean currencyType) {
		this.currency = currencyType;
	}

	public void setPercent(boolean percentType) {
		this.percent = percentType;
	}
}
