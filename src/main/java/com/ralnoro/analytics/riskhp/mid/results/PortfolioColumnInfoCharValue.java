package com.ralnoro.analytics.riskhp.mid.results;

/**
 * PortfolioColumnInfoCharValue is the data class that contains character type portfolio column value 
 * summary information.
 */
public class PortfolioColumnInfoCharValue implements java.io.Serializable {
	
	private static final long serialVersionUID = 6992487888125273736L;
	
	/**
	 * Back-reference to the owning column. It has no getter or setter, so only the four-argument
	 * constructor sets it.
	 */
	private PortfolioColumnInfoChar column;
	private String value;
	private int frequency;
	private int totalFrequency;
	
	public PortfolioColumnInfoCharValue() {	
	}
	
	/**
	 * Stores the values as given; frequency and totalFrequency are not checked against each other.
	 */
	public PortfolioColumnInfoCharValue(PortfolioColumnInfoChar column, String value, int frequency, int totalFrequency) {
		this.column = column;
		this.value = value;
		this.frequency = frequency;
		this.totalFrequency = totalFrequency;
	}
		
	/**
	 * @return Value of the column
	 */
	public String getValue() {
		return value;
	}

	/**
	 * @param value Set to value of the column
	 */
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * @return Frequency of the value
	 */
	public int getFrequency() {
		return frequency;
	}

	/**
	 * @param frequency Set to Frequency of the value
	 */
	public void setFrequency(int frequency) {
		this.frequency = frequency;
	}

	/**
	 * @return Total Frequency
	 */
	public int getTotalFrequency() {
		return totalFrequency;
	}

	/**
	 * @param totalFrequency Set to Total Frequency
	 */
	public void setTotalFrequency(int totalFrequency) {
		this.totalFrequency = totalFrequency;
	}
	
	@Override
	public String toString() {		
		StringBuffer sb = new StringBuffer();
		// Column may be unset. After the no-argument constructor, column is null and is appended
		// as "null".
		sb.append(column);
		sb.append(" value=").append(value);
		sb.append(" frequency=").append(frequency);
		sb.append(" totalFrequency=").append(totalFrequency);
		
		return sb.toString();		
	}
}
