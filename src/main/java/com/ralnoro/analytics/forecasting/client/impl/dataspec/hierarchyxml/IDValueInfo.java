/*
 * Holds the maximum observation count and four epoch values read from XML elements, where each
 * epoch keeps both an integer and a text form. The parser passes each element's attributes to
 * processAttributes, which fills the integers, and the element text to processValue, which fills
 * the strings. The two methods are independent and can be called in either order. Element names
 * are matched without regard to case, and unknown elements are ignored.
 */
package com.ralnoro.analytics.forecasting.client.impl.dataspec.hierarchyxml;

import java.io.Serializable;

import org.xml.sax.Attributes;

/**
 * Information for the XML ID values
 *
 * 
 */
public class IDValueInfo implements Serializable {

	private static final long serialVersionUID = 1L;

    /**
     * Stays 0 until a MaximumNobs element is processed.
     */
    private int maximumNobs;

    /**
     * Holds Integer.MIN_VALUE when the attribute was ".", and 0 when no MinimumStart element was
     * processed.
     */
    private int minimumStartSASEpoch;
    private String minimumStartSASEpochString;

    private int maximumEndSASEpoch;
    private String maximumEndSASEpochString;

    private int dataMinimumStartSASEpoch;
    private String dataMinimumStartSASEpochString;

    private int dataMaximumEndSASEpoch;
    private String dataMaximumEndSASEpochString;

    /**
     * Only the first attribute is read. MaximumNobs accepts any attribute name; the other elements
     * need it to be SASEpoch, in any case.
     */
    public void processAttributes(String elementName, Attributes attributes){
    	// The value is looked up by the first attribute's own name, so later attributes never
    	// count.
    	String qName = attributes.getQName(0);
    	String value = attributes.getValue(qName);
        // For example, MaximumNobs="12" stores 12. A "." here is not treated as missing, so
        // Integer.parseInt throws NumberFormatException.
        if (elementName.equalsIgnoreCase("MaximumNobs") && value != null){
        	this.setMaximumNobs(Integer.parseInt(value));
        } else if (elementName.equalsIgnoreCase("MinimumStart") && qName.equalsIgnoreCase("SASEpoch")){
        	// a missing value is written as "."
        	if (value.trim().equals(".")){
        		// The missing value "." is stored as Integer.MIN_VALUE, so callers must check for
        		// it before using the epoch as a number.
        		setMinimumStartSASEpoch(Integer.MIN_VALUE);
        	}
        	else{
        		// Only the "." test trims the value. The number is parsed as given, so " 42"
        		// throws NumberFormatException, while "42" stores 42.
        		this.setMinimumStartSASEpoch(Integer.parseInt(value));
        	}
        } else if (elementName.equalsIgnoreCase("MaximumEnd") && qName.equalsIgnoreCase("SASEpoch")){
        	if (value.trim().equals(".")){
        		this.setMaximumEndSASEpoch(Integer.MIN_VALUE);
        	}
        	else {
        		this.setMaximumEndSASEpoch(Integer.parseInt(value));
        	}
        } else if (elementName.equalsIgnoreCase("DataMinimumStart") && qName.equalsIgnoreCase("SASEpoch")){
        	// A missing value "." is stored as Integer.MIN_VALUE, as for the other epochs.
        	this.setDataMinimumStartSASEpoch(value.trim().equals(".") ? Integer.MIN_VALUE : Integer.parseInt(value));
        } else if (elementName.equalsIgnoreCase("DataMaximumEnd") && qName.equalsIgnoreCase("SASEpoch")){
        	// As above, "." stores Integer.MIN_VALUE, and any other text must be a plain integer.
        	this.setDataMaximumEndSASEpoch(value.trim().equals(".") ? Integer.MIN_VALUE : Integer.parseInt(value));
        }
    }
    
    /**
     * Stores the element text as given, alongside the integer taken from the attribute.
     */
    protected void processValue(String elementName, String elementValue){
        // MaximumNobs text is not stored, because only the four epoch elements have string fields.
        if(elementName.equalsIgnoreCase("MinimumStart"))
        {
        	this.setMinimumStartSASEpochString(elementValue);
        } else if(elementName.equalsIgnoreCase("MaximumEnd"))
        {
        	this.setMaximumEndSASEpochString(elementValue);
        } else if(elementName.equalsIgnoreCase("DataMinimumStart"))
        {
        	this.setDataMinimumStartSASEpochString(elementValue);
        } else if(elementName.equalsIgnoreCase("DataMaximumEnd"))
        {
        	this.setDataMaximumEndSASEpochString(elementValue);
        }
    }
    
	/**
	 * Returns Integer.MIN_VALUE when the attribute was the missing marker.
	 */
	public int getMaximumEndSASEpoch() {
		return maximumEndSASEpoch;
	}

	public int getDataMaximumEndSASEpoch() {
		return dataMaximumEndSASEpoch;
	}
	
	public String getMaximumEndSASEpochString() {
		return maximumEndSASEpochString;
	}
	public String getDataMaximumEndSASEpochString() {
		return dataMaximumEndSASEpochString;
	}

	public int getMaximumNobs() {
		return maximumNobs;
	}

	public int getMinimumStartSASEpoch() {
		return minimumStartSASEpoch;
	}
	public int getDataMinimumStartSASEpoch() {
		return dataMinimumStartSASEpoch;
	}

	public String getMinimumStartSASEpochString() {
		return minimumStartSASEpochString;
	}
	
	public String getDataMinimumStartSASEpochString() {
		return dataMinimumStartSASEpochString;
	}

	public void setMaximumEndSASEpoch(int i) {
		maximumEndSASEpoch = i;
	}
	
	public void setDataMaximumEndSASEpoch(int i) {
		dataMaximumEndSASEpoch = i;
	}
	
	public void setMaximumEndSASEpochString(String s) {
		maximumEndSASEpochString = s;
	}
	
	public void setDataMaximumEndSASEpochString(String s) {
		dataMaximumEndSASEpochString = s;
	}
	
	public void setMaximumNobs(int i) {
		maximumNobs = i;
	}

	public void setMinimumStartSASEpoch(int i) {
		minimumStartSASEpoch = i;
	}
	
	public void setDataMinimumStartSASEpoch(int i) {
		dataMinimumStartSASEpoch = i;
	}

	public void setMinimumStartSASEpochString(String s) {
		minimumStartSASEpochString = s;
	}
	
	public void setDataMinimumStartSASEpochString(String s) {
		dataMinimumStartSASEpochString = s;
	}

}
