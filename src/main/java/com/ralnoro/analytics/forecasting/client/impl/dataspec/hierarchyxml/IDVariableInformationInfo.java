/*
 * Holds the settings of the ID variable read from the hierarchy info xml: start and end as text,
 * an interval name, and seasonality, multiplier and shift as ints. A SAX handler feeds it one
 * child element at a time through processValue, which fills start, end, interval name and
 * seasonality. The other fields change only through their setters.
 */
package com.ralnoro.analytics.forecasting.client.impl.dataspec.hierarchyxml;

import org.xml.sax.Attributes;

/**
 * This encapsulates information for the XML ID variable
 *
 * 
 */
public class IDVariableInformationInfo {
	
    private VariableInformationInfo variableInformation;

    private String start;

    private String end;

    private String intervalName;

    private int intervalMultiplier;

    private int intervalShift;

    private String invtervalValue;

    private int seasonality;

    public String getEnd() {
		return end;
	}

	public int getIntervalMultiplier() {
		return intervalMultiplier;
	}

	public String getIntervalName() {
		return intervalName;
	}

	public int getIntervalShift() {
		return intervalShift;
	}

	public String getInvtervalValue() {
		return invtervalValue;
	}

	public int getSeasonality() {
		return seasonality;
	}

	public String getStart() {
		return start;
	}

	public VariableInformationInfo getVariableInformation() {
		return variableInformation;
	}

	public void setEnd(String string) {
		end = string;
	}

	public void setIntervalMultiplier(int i) {
		intervalMultiplier = i;
	}

	public void setIntervalName(String string) {
		intervalName = string;
	}

	public void setIntervalShift(int i) {
		intervalShift = i;
	}

	public void setInvtervalValue(String string) {
		invtervalValue = string;
	}

	public void setSeasonality(int i) {
		seasonality = i;
	}

	public void setStart(String string) {
		start = string;
	}

	public void setVariableInformation(VariableInformationInfo information) {
		variableInformation = information;
	}

	/**
	 * Accepts the element's attributes but reads none of them, so attributes on the ID element
	 * leave this object unchanged.
	 */
	public void processAttributes(Attributes attributes){
    	
    }
    
    protected void processValue(String elementName, String elementValue){
        // Element names are matched ignoring case, so "START" and "start" both set the start, and
        // an element with any other name is ignored. Values are stored as given, without trimming.
        if(elementName.equalsIgnoreCase("Start"))
        {
        	setStart(elementValue);
        } else if(elementName.equalsIgnoreCase("End"))
        {
        	setEnd(elementValue);
        } else if(elementName.equalsIgnoreCase("Interval"))
        {
        	setIntervalName(elementValue);
        } 
        else if(elementName.equalsIgnoreCase("Seasonality") && elementValue != null && elementValue.length() > 0)
        {
        	// Seasonality is parsed only when text is present, so an empty element keeps the
        	// previous value (0 by default). Text such as " 12" or "12a" makes Integer.parseInt
        	// throw NumberFormatException.
        	int seasonality = Integer.parseInt(elementValue);
        	setSeasonality(seasonality);
        }
    }
}
