/*
 * One detail entry of an entity. It holds the key, owner, sequence, type, subtype, content name
 * and numeric value of its rows, plus XML text that appendXML may build up over several rows.
 * parseXML turns that text into a MappedList. It uses the XML parser, or, for source statements,
 * stores the raw text as Code, Kind and Indent, and it records whether and why parsing failed. The
 * loader builds entries row by row and then calls parseXML once on each, and the holder later
 * reads getMappedList.
 */
package com.ralnoro.analytics.cmpfunceditor.datamodel.impl;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.util.DefaultMappedList;
import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.cmp.util.MappedListUtils;

import java.util.logging.Level;

import org.xml.sax.SAXParseException;

public class EntityDetailsHolderEntry {

	/**
	 * Null until parseXML succeeds on non-blank text; a later failing parse leaves the previous
	 * map in place.
	 */
	private MappedList _mappedList;
	private boolean _parseFailed = false;
	private String _parseFailMsg;
	/**
	 * Set by handleSourceStatement so that later reparses still take the source path after _dsType
	 * has been rewritten to Statement.
	 */
	private boolean _isSourceStatement = false;

	private String _dsModelKey;
	private String _dsOwner;
	private String _dsSequence;
	private String _dsType;
	private String _dsSubType;
	private String _dsContent;
	private String _dsXML;
	private Double _dsNumberValue;

	public EntityDetailsHolderEntry() {
		super();
	}

	public EntityDetailsHolderEntry( String modKey, 
			String own, 
			String seq, 
			String type, 
			String subtype, 
			String contentName, 
			String value, 
			Double numberValue) 
	{
		super();

		_dsModelKey = modKey;		
		_dsOwner = own;
		_dsSequence = seq;
		_dsType = type;
		_dsSubType = subtype;
		_dsContent = contentName;
		_dsXML = value;
		_dsNumberValue = numberValue;

	}

	/**
	 * Concatenates with no separator, so rows must be appended in sequence order; the map is not
	 * refreshed until parseXML runs again.
	 */
	public void appendXML( String newXML ) {
		if ( _dsXML == null ) {
			_dsXML = newXML;
		} else {
			_dsXML = _dsXML + newXML;
		}
	}
    
	public void appendXMLandReparse( String newXML ) {
		appendXML( newXML );
		parseXML();
	}

	/**
	 * Clears the previous failure state first, so the flags always describe the latest attempt.
	 */
	public boolean parseXML() {
		boolean success = true;
		_parseFailed = false;
		_parseFailMsg = null;

		String myTag = " type=>" + getDsType() +
		"<  subtype=>" + getDsSubType() +
		"  contentName=>" + getDsContentName() + "< ";
		try {

			// Null or blank text counts as success and leaves the map as it was, which for a new
			// entry means null.
			if ( ( _dsXML == null) || (_dsXML.trim().length() == 0) ) {
				return true;
			}

			// The type match ignores case; once the flag is set, this branch is kept even though
			// the type now reads Statement.
			if ( _isSourceStatement || _dsType.equalsIgnoreCase("Statement Source") ){
				_mappedList = handleSourceStatement();
			} else {
				_mappedList = MappedListUtils.toMappedList( _dsXML );
			}
		} catch (RuntimeException e) {

			// Prefer the cause (e.g. the XML parser's exception) when there is one.
			Throwable excep = e;

			final Throwable cause = e.getCause();
			if ( cause != null ) {
				excep = cause;
			}

			String errMsg = "ERROR - XML Failed to Parse For This Element. " + myTag ;	    					

			if ( excep instanceof SAXParseException ) {
				SAXParseException sa = (SAXParseException) excep;
				errMsg += "ERROR: XML Parsing of item failed at Line: " + sa.getLineNumber() + "  Column: " + sa.getColumnNumber();
			}

			errMsg += "\nException= " + e.getMessage();

			_parseFailMsg = errMsg;
			_parseFailed = true;

			AbstractSystemManager.getInstance().getLogger().log(Level.WARNING, _parseFailMsg );
			AbstractSystemManager.getInstance().getLogger().log(Level.INFO,"XML---" + _dsXML + "---");


			success = false;
		}
		return success;
	}


	protected MappedList handleSourceStatement() 
	{ 
		MappedList mappedList = new DefaultMappedList(); 

		// The raw text becomes the code without any XML parsing; Indent is a Double because the
		// holder's indentSize casts that value to Double.
		mappedList.add("Code", _dsXML);  
		mappedList.add("Kind", _dsSubType ); 
		mappedList.add("Indent", new Double(0.0)); 

		_isSourceStatement = true;
		// With this type, getEntries("Statement", ...) and getCodeLine in the holder pick the
		// entry up like any other statement.
		_dsType = "Statement"; // ensure new entry "looks" like a statement.

		return mappedList; 
	} 


	/**
	 * Return the value of isParseFailed.
	 */
	public boolean isParseFailed() {
		return _parseFailed;
	}


	/**
	 * Return the value of getParseFailMsg.
	 */
	public String getParseFailMsg() {
		return _parseFailMsg;
	}


	/**
	 * Return the value of getMappedList.
	 */
	public MappedList getMappedList() {
		return _mappedList;
	}

	public String getDsModelKey() {
		return _dsModelKey;
	}


	public String getDsOwner() {
		return _dsOwner;
	}


	public String getDsSequence() {
		return _dsSequence;
	}


	public String getDsType() {
		return _dsType;
	}


	public String getDsSubType() {
		return _dsSubType;
	}


	public String getDsContentName() {
		return _dsContent;
	}


	public String getDsXML() {
		return _dsXML;
	}

	public Double getDsNumberValue() {
		return _dsNumberValue;
	}




	/**
	 *  label of the entry: content name, else subtype, else type, plus the parse state
	 */
	@Override
	public String toString() {
		// Example: blank content name and subtype Executable give "SubType:Executable    (XML
		// OWNER)"; an entry that has never been parsed also ends in (XML OWNER) because the
		// failure flag starts false.
		String returnName = "";

		if ( ( this.getDsContentName() == null) || (this.getDsContentName().trim().length() == 0) ) {

			if ( ( this.getDsSubType() == null) || (this.getDsSubType().trim().length() <= 0) ) {
				returnName = getTypeLabel();
			} else {
				returnName = getSubtypeLabel();
			}
		} else {
			returnName = "DsContentName:" + this.getDsContentName();
		}

		if ( _parseFailed ){
			returnName += "    (FAILED TO PARSE!!!)";
		} else {
			returnName += "    (XML OWNER)";
		}
		return returnName;
	}

	public String getSubtypeLabel() {
		return "SubType:" + this.getDsSubType();
	}

	public String getTypeLabel() {
		return "Type:" + this.getDsType();
	}
}
