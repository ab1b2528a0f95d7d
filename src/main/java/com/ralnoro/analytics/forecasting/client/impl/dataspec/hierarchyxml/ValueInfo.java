package com.ralnoro.analytics.forecasting.client.impl.dataspec.hierarchyxml;

import com.ralnoro.analytics.timeseries.commons.ConversionUtility;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xml.sax.Attributes;

/** 
 * This class is used to encapsulate raw data from the hierarchy info xml for
 * the VALUE element. 
 * 
 */
public class ValueInfo {
	private String id;
	private String raw;
	private String formatted;

	/**
	 * matches() must cover the whole string: "  ab" gives group 1 "  ", while "  a b" does not
	 * match.
	 */
	private static final Pattern leadingSpacePattern = Pattern.compile("^(\\s+)\\S*");
	
	public ValueInfo(){
		
	}
	/**
	 * There are cases where you want to create a value info without parsing it from XML.
	 * 
	 * @param raw
	 * @param formatted
	 */
	public ValueInfo(String raw,String formatted){
		this.raw = raw;
		this.formatted = formatted;
	}
	
	public String getFormatted() {
		return formatted;
	}
	
	public String getRaw() {
		return raw;
	}

	public void setFormatted(String string) {
		formatted = string;
	}

	public void setRaw(String string) {
		raw = string;
	}
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		// A null id throws NullPointerException.
		this.id = id.trim();
	}

	/**
	 * Used during SAX parsing
	 * 
	 * @param elementName
	 * @param attributes
	 */
	public void processAttributes(String elementName, Attributes attributes){
        if(elementName.equalsIgnoreCase("Value"))
        {
        	// The id is the first attribute, whatever its name.
        	String qName = attributes.getQName(0);
        	String value = attributes.getValue(qName);
        	setId(value);
        }
	}
	
	/**
	 * Used during SAX parsing
	 * 
	 * @param elementName
	 * @param elementValue
	 * @param variableType
	 */
	public void processValue(String elementName, String elementValue, String variableType){
		// Raw must be processed before Formatted, since the leading-space step below reads
		// this.raw.
		if(elementName.equalsIgnoreCase("Raw"))
        {
        	setRaw(removeTrailingSpacesOrSpacesInFrontOfDot(elementValue));
        } else if(elementName.equalsIgnoreCase("Formatted"))
        {
            setFormatted(removeTrailingSpacesOrSpacesInFrontOfDot(elementValue));
            if (variableType != null && variableType.equalsIgnoreCase("CHARACTER")){
	            // some leading white space might be missing in the formatted value,
                // then we add the leading white space of the raw value to it
                if (this.raw != null){
                    Matcher matcher = leadingSpacePattern.matcher(this.raw);
                    if (matcher.matches()){
                        // Example: raw "  ab" and formatted "ab" give "  ab".
                        this.formatted = matcher.group(1) + this.formatted; 
                    }
                }
            }
        }
	}
	
	private String removeTrailingSpacesOrSpacesInFrontOfDot(String text){

		String step1 = ConversionUtility.trimEnd(text);
		
		String finalString = step1;
		
		return finalString;
	}
}
