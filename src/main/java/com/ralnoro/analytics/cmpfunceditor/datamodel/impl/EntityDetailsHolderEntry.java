package com.ralnoro.analytics.cmpfunceditor.datamodel.impl;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.util.DefaultMappedList;
import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.cmp.util.MappedListUtils;

import java.util.logging.Level;

import org.xml.sax.SAXParseException;

/**
 * Represents a logical data set entry for an entity. The verticized data is
 * contained in this object. Call getMappedList() to get its parsed container.
 *
 */
public class EntityDetailsHolderEntry {
	/**
	 * Stays null until parseXML succeeds on non-blank XML.
	 */
	private MappedList _mappedList;

	private boolean _parseFailed = false;
	private String _parseFailMsg;
	private boolean _isSourceStatement = false;

	public EntityDetailsHolderEntry() {
	}

    /**
     * value is the first XML fragment. Continuation rows are added later through appendXML.
     */
    public EntityDetailsHolderEntry(String modKey, String own, String seq, String type, String subtype,
                                    String contentName, String value, Double numberValue) {

		_dsModelKey = modKey;
		_dsOwner = own;
		_dsSequence = seq;
		_dsType = type;
		_dsSubType = subtype;
		_dsContent = contentName;
		_dsXML = value;

		_dsNumberValue = numberValue;
	}

    private String _dsModelKey;
    private String _dsOwner;
    private String _dsSequence;
    private String _dsType;
    private String _dsSubType;
    private String _dsContent;
    private String _dsXML;
    private Double _dsNumberValue;

	/**
	 * Fragments are joined with no separator, so each must carry its own spacing. "<a>" plus
	 * "</a>" gives "<a></a>".
	 */
	public void appendXML(String newXML) {
		if (_dsXML == null) {
			_dsXML = newXML;
		} else {
			_dsXML += newXML;
		}
	}

	/**
	 * Appends an XML fragment when XML is segmented and parses the assembled XML again.
	 *
	 * @param newXML
	 */
	public void appendXMLandReparse(String newXML) {
		appendXML(newXML);
		parseXML();
	}

	/**
	 * Builds a MappedList for the XML data. If parsing fails, a failure message
	 * is recorded and false is returned.
	 */
    public boolean parseXML() {
        boolean success = true;
		_parseFailed = false;
		_parseFailMsg = null;

		String myTag = " type=>" + getDsType() + "<  subtype=>" + getDsSubType() + "  contentName=>" + getDsContentName() + "< ";

		try {
			// nothing to parse when the XML is null or empty
			if (_dsXML == null || _dsXML.trim().length() == 0) {
				// The entry counts as parsed, but its mapped list stays null.
				return true;
			}

			// The type match ignores case. handleSourceStatement retypes the entry, so a second
			// parseXML call is told by the source flag.
			if (_isSourceStatement || _dsType.equalsIgnoreCase("Statement Source")) {
				// Special handling to preserve code.
				_mappedList = handleSourceStatement();

            } else {
				_mappedList = MappedListUtils.toMappedList(_dsXML);
			}

		} catch (RuntimeException e) {
			// toMappedList throws a RuntimeException. Use its cause when present so that an XML
			// parsing exception can report the location of the error.
			Throwable excep = e;
			Throwable cause = e.getCause();
            if (cause != null) {
				excep = cause;
			}

			String errMsg = "ERROR - XML Failed to Parse For This Element. " + myTag;
            if (excep instanceof SAXParseException) {
				SAXParseException sa = (SAXParseException) excep;
				errMsg += "ERROR: XML Parsing of item failed at Line: " + sa.getLineNumber() + "  Column: " + sa.getColumnNumber();
			}

			// The message uses the outer exception's message even when the cause supplied the line
			// and column.
			errMsg = errMsg + "\nException= " + e.getMessage();
			_parseFailMsg = errMsg;
			_parseFailed = true;

			// The full XML is logged at INFO so the failing text can be inspected.
			AbstractSystemManager.getInstance().getLogger().log(Level.WARNING, _parseFailMsg);
			AbstractSystemManager.getInstance().getLogger().log(Level.INFO, "XML---" + _dsXML + "---");

			success = false; // failed
		}

        return success;
    }

    /**
     * Keeps the raw text as "Code" with no XML parsing. Kind holds the subtype, and Indent is 0.0.
     */
    protected MappedList handleSourceStatement() {
		MappedList mappedList = new DefaultMappedList();
		mappedList.add("Code", _dsXML);
		mappedList.add("Kind", _dsSubType);
		mappedList.add("Indent", new Double(0.0));

		// source statements are treated as statement nodes, keeping the code as-is.
		_isSourceStatement = true;
		_dsType = "Statement";
		return mappedList;
    }

	public boolean isParseFailed() {
		return _parseFailed;
	}

	public String getParseFailMsg() {
		return _parseFailMsg;
	}

	public MappedList getMappedList() {
		return _mappedList;
	}

	public String getDsModelKey() {
		return _dsModelKey;
	}

	public String getDsOwner() {
		return _dsOwner;
	}

	public String getDsType() {
		return _dsType;
	}

	public String getDsSubType() {
		return _dsSubType;
	}

	public Double getDsNumberValue() {
		return _dsNumberValue;
	}

	public String getDsContentName() {
		return _dsContent;
	}

	public String toString() {
		String returnName = "";
        // The label uses the content name if non-blank, else the subtype, else the type.
        if (getDsContentName() == null || getDsContentName().trim().length() == 0) {
			if (getDsSubType() != null && getDsSubType().trim().length() > 0) {
				returnName = getSubtypeLabel();
            } else {
				returnName = getTypeLabel();
			}
        } else {
			returnName = "DsContentName:" + getDsContentName();
		}

        if (_parseFailed) {
			returnName += "    (FAILED TO PARSE!!!)";
        } else {
			returnName += "    (XML OWNER)";
		}
		return returnName;
	}

	public String getSubtypeLabel() {
		// this is where we decide what to call a set of entries with a given subtype.
		return "SubType:" + getDsSubType();
	}

	public String getTypeLabel() {
		// this is where we decide what to call a set of entries with a given type.
		return "Type:" + getDsType();
	}
}
