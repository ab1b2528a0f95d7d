/*
 * Collects summary counts for a tree node from element attributes. A total attribute sets the
 * total, and any other attribute value is stored in variableSummaries under the element name.
 */
package com.ralnoro.analytics.forecasting.client.impl.dataspec.hierarchyxml;

import java.util.HashMap;

import org.xml.sax.Attributes;

/**
 * This provides an encapsulation for the summary information of a tree node
 *  
 */
public class TreeNodeSummaryInfo {
	private HashMap variableSummaries = new HashMap();
	private int total;
    
    public HashMap getVariableSummaries() {
        return variableSummaries;
    }
    
    public void setVariableSummaries(HashMap variableSummaries){
        this.variableSummaries = variableSummaries;
    }
	
    /**
     * Only the first attribute is read, so the element needs at least one. A later element with
     * the same name replaces the value stored earlier.
     */
    public void processAttributes(String elementName, Attributes attributes){
    	String qName = attributes.getQName(0);
    	String value = attributes.getValue(qName);
        if (qName.equalsIgnoreCase("total") && value != null) {
        	this.setTotal(Integer.parseInt(value));
        }
        else if (value != null){
        	this.variableSummaries.put(elementName,value);
        }
    }
    
    protected void processValue(String elementName, String elementValue){
    }
    
    public int getTotal() {
        return total;
    }

    public void setTotal(int i) {
        total = i;
    }
}
