package com.ralnoro.analytics.mo.scenario.reports;

import com.ralnoro.analytics.mo.util.StringUtil;

import java.text.Collator;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * One table cell with its display value, raw value, type and formatting flags. compareTo orders
 * cells when a column is sorted.
 */
public class ReportTableCell implements Comparable {

	private boolean currency;

	private boolean percent;

	private String type = "";

	private String value = "";

	private String rawValue = "";

	private int numberDecimalPlaces;
	
	
	/**
	 * Is the data type number, double or integer.
	 * 
	 * @return boolean - "true" means data type is number, double or integer.
	 */
	public boolean isNumberDataType(){
		
		return ("Number".equalsIgnoreCase(this.type) || "Double".equalsIgnoreCase(this.type) || "Integer".equalsIgnoreCase(this.type));
	}

	/**
	 * Is the data type number.
	 * 
	 * @return boolean - "true" means data type is number.
	 */
	public boolean isNumber(){
		
		return ("Number".equalsIgnoreCase(this.type));
	}

	/**
	 * Is the data type double.
	 * 
	 * @return boolean - "true" means data type is double.
	 */
	public boolean isDouble(){
		return ("Double".equalsIgnoreCase(this.type));
	}

	/**
	 * Is the data type integer.
	 * 
	 * @return boolean - "true" means data type is integer.
	 */
	public boolean isInteger(){
		return ("Integer".equalsIgnoreCase(this.type));
	}

	/**
	 * Should currency formatting be applied to the cell value when being displayed in a table.
	 * 
	 * @return boolean - "true" means currency formatting should be applied.
	 */
	public boolean isCurrency(){
		return currency;
	}

	public void setCurrency(boolean currency) {
		this.currency = currency;
	}

	/**
	 * Should percent formatting be applied to the cell value when being displayed in a table.
	 * 
	 * @return boolean - "true" means percent formatting should be applied.
	 */
	public boolean isPercent(){
		return percent;
	}

	public void setPercent(boolean percent) {
		this.percent = percent;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

    public int compareTo(Object obj) {
    	
    	int result = 0;
 	
    	// Any exception, such as a value that does not parse, makes the two cells compare as
    	// equal.
    	try{
	    	ReportTableCell otherCell = (ReportTableCell) obj;
	    	
	    	// An empty or "String" type compares as text with the default-locale collator. Every
	    	// other type is parsed as a number in the default locale.
	    	if(StringUtil.isEmpty(this.type) || "String".equalsIgnoreCase(this.type)){
	    		
	        	Collator collator = Collator.getInstance(Locale.getDefault());
	    		result = collator.compare(this.value, otherCell.value);
	    		
	    	} else {
	     	
	        	NumberFormat format = NumberFormat.getInstance(Locale.getDefault());
	    		
	    		// Handle this cell's value
	    		double number1 = format.parse(this.value).doubleValue();
	    		// Percent cells are divided by 100 so they compare on the same scale as plain
	    		// numbers; e.g. 50 becomes 0.5.
	    		if(this.isPercent()){
	    			number1 = number1 / 100;  // remove the percent by dividing by 100
	    		}
	    		// Handle the other cell's value
	    		double number2 = format.parse(otherCell.value).doubleValue();
	    		if(otherCell.isPercent()){
	    			number2 = number2 / 100;  // remove the percent by dividing by 100
	    		}
		        result = new Double(number1).compareTo(new Double(number2));
	    	}
    	} catch(Exception e){
    		// Ignore
    		result = 0;
    	}
    	
        return result;
    }

    @Override
    public String toString(){
    	
    	return "currency = " + this.currency + "\n" +
    		   "percent  = " + this.percent + "\n" +
    		   "type     = " + this.type + "\n"+
    		   "value    = " + this.value + "\n";
    }

	/**
	 * Get the unformatted value.
	 * 
	 * @return String unformatted value.
	 */
	public String getRawValue() {
		return rawValue;
	}

	public void setRawValue(String unformattedValue) {
		this.rawValue = unformattedValue;
	}

	/**
	 * @return the numberDecimalPlaces
	 */
	public int getNumberDecimalPlaces() {
		return numberDecimalPlaces;
	}

	/**
	 * @param numberDecimalPlaces the numberDecimalPlaces to set
	 */
	public void setNumberDecimalPlaces(int numberDecimalPlaces) {
		this.numberDecimalPlaces = numberDecimalPlaces;
	}

}
