/*
 * Holds the description of one analysis variable from the hierarchy info xml: its number, name,
 * type, length, format and label. A SAX handler passes the variable element's attributes to
 * processAttributes and the text of each child element to processValue. The tree parser in this
 * package uses the label of a dependent variable as the raw name of that variable's tree unit.
 */
package com.ralnoro.analytics.forecasting.client.impl.dataspec.hierarchyxml;

import org.xml.sax.Attributes;

/** 
 * 
 * This represents the raw data that is stored in the xmlinfo.xml file for the
 * VARIABLEINFO element
 *
 */
public class VariableInformationInfo {
	/**
	 * Set only from a variableNumber attribute, so it stays 0 when that attribute is absent.
	 */
	private int number;
    private String variableName;

    private String variableType;

    private int variableLength;
    
    private String variableFormat;
    
    private String label;

    public String getLabel() {
		return label;
	}

	public int getVariableLength() {
		return variableLength;
	}

	public String getVariableName() {
		return variableName;
	}

	public String getVariableType() {
		return variableType;
	}

	public void setLabel(String string) {
		label = string;
	}

	public void setVariableLength(int i) {
		variableLength = i;
	}

	public void setVariableName(String string) {
		variableName = string;
	}

	public void setVariableType(String string) {
		variableType = string;
	}

	/**
	 * @return the number
	 */
	public int getNumber() {
		return number;
	}

	/**
	 * @param number the number to set
	 */
	public void setNumber(int number) {
		this.number = number;
	}

	/**
	 * @return the variableFormat
	 */
	public String getVariableFormat() {
		return variableFormat;
	}

	/**
	 * @param variableFormat the variableFormat to set
	 */
	public void setVariableFormat(String variableFormat) {
		this.variableFormat = variableFormat;
	}

	/**
	 * Looks only at the first attribute and matches its name case-sensitively, so variableNumber
	 * must come first. For example, variableNumber="3" sets number to 3.
	 */
	protected void processAttributes(Attributes attributes){
    	String qName = attributes.getQName(0);
    	String value = attributes.getValue(qName);
        if (qName.equals("variableNumber") && value != null) {
        	setNumber(Integer.parseInt(value));
        }
    }
    
	
	/**
	 * Used during SAX parsing
	 * 
	 * @param elementName
	 * @param elementValue
	 */
    protected void processValue(String elementName, String elementValue){
        // Unlike the ID variable, element names here are compared case-sensitively, so
        // "variablename" is ignored. Text is stored untrimmed.
        if(elementName.equals("VariableName"))
        {
        	setVariableName(elementValue);
        }
        else if(elementName.equals("VariableType"))
        {
        	setVariableType(elementValue);
        }
        else if(elementName.equals("VariableLength") && elementValue != null)
        {
        	// Null text is skipped, but empty or non-numeric text reaches Integer.parseInt and
        	// throws NumberFormatException. For example, "8" sets the length to 8.
        	setVariableLength(Integer.parseInt(elementValue));
        }
        else if(elementName.equals("VariableFormat"))
        {
        	setVariableFormat(elementValue);
        }
        else if(elementName.equals("VariableLabel"))
        {
        	setLabel(elementValue);
        }
        
    }
}
