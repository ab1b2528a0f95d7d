package com.ralnoro.analytics.crm.auxdataio.util;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.CheckListInfo;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.ci.services.common.util.LocalDateTimeDTO;
import com.ralnoro.models.SimpleAnnotatedValue;
import com.ralnoro.prompts.PromptValues;
import com.ralnoro.util.DateTypes;

import java.awt.Color;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * MADOInfo is a class that is designed to provide easy information about a
 * BaseDO. This avoids the need to know anything about Java Reflection, the
 * specific DO, or how to translate special DO fieldTypes into String.
 * 
 */
public class MADOInfo extends Loggable {

    /**
     * Thrown by next() when no fields are left.
     */
    public static class MADOInfoException extends Exception {
	public MADOInfoException(String msg) {
	    super(msg);
	}

	public MADOInfoException(String msg, java.lang.Throwable t) {
	    super(msg, t);
	}
    }

    /**
     * ListEncoder class to generate an encoded version of a single list and
     * identify the separator used and any sublist separator. Separators are
     * guaranteed not to occur in the output.
     * 
     */
    private class ListEncoder {

	/**
	 * ListElement embedded class to represent a single value in the list
	 * and whether it is part of a sublist (if the values list contains a
	 * list)
	 * 
	 */
	private class ListElement {

	    private String _value = null;

	    private boolean _isSubListValue = false;

	    ListElement(String value, boolean isSubListValue) {
		_value = value;
		_isSubListValue = isSubListValue;
	    }

	    String getValue() {
		return _value;
	    }

	    boolean isSubListValue() {
		return _isSubListValue;
	    }
	}

	/**
	 * Items are kept in insertion order; each run() rebuilds the output and separators from all of
	 * them.
	 */
	private List _values = new ArrayList();

	private String _listSeparator = null;

	private String _subListSeparator = null;

	private String _outputString = null;

	void addItem(String item, boolean isSubListValue) {
	    ListElement element = new ListElement(item, isSubListValue);
	    _values.add(element);
	}

	public String run() throws ApplicationException {

	    // Reset so that a run over no items reports null output and null separators.
	    _listSeparator = null;
	    _subListSeparator = null;
	    _outputString = null;

	    if (_values.size() > 0) {

		// establish the list separators
		String listSep = ",";
		String subListSep = ";";
		boolean listSepClash = false;
		boolean subListSepClash = false;
		boolean newListSep = false;
		boolean newSubListSep = false;
		int listSepCount = 0;
		int subListSepCount = 0;
		// maxLen starts at 1, so maxSepLen is at least 3 even when every value is empty or null.
		int maxLen = 1;
		Iterator testIt = _values.iterator();
		while (testIt.hasNext()) {
		    ListElement thisElement = (ListElement) testIt.next();
		    String thisValue = thisElement.getValue();
		    int thisLength = (thisValue == null) ? 0 : thisValue.length();
		    if (thisLength > maxLen) {
			maxLen = thisLength;
		    }
		}
		// Bound on separator growth. findNewSep adds one character for every exhausted round of
		// eight candidates, so a separator longer than twice the longest value plus one means the
		// search did not settle, and run() throws instead of looping on.
		int maxSepLen = (maxLen * 2) + 1; // max for worst case scenario

		String workString = null;
		do {
		    // deal with initial list separator conflict
		    StringBuffer dummyBuf = new StringBuffer();
		    boolean lastItemSubListItem = false;
		    boolean firstItem = true;
		    listSepCount = 0;
		    subListSepCount = 0;
		    Iterator it = _values.iterator();
		    while (it.hasNext()) {
			if (firstItem) {
			    _outputString = new String("");
			}
			ListElement thisElement = (ListElement) it.next();
			String thisValue = thisElement.getValue();
			boolean isSubListItem = thisElement.isSubListValue();
			if (!firstItem) {
			    // The sublist separator goes only between two consecutive sublist items. Every
			    // other boundary, including sublist to plain item, gets the list separator.
			    if (isSubListItem && lastItemSubListItem) {
				dummyBuf.append(subListSep);
				subListSepCount++;
			    } else {
				dummyBuf.append(listSep);
				listSepCount++;
			    }
			}
			// StringBuffer appends a null value as the text "null".
			dummyBuf.append(thisValue);
			lastItemSubListItem = isSubListItem;
			firstItem = false;
		    }
		    workString = dummyBuf.toString();
		    int thisListSepCount = countSubString(workString, listSep);
		    int thisSubListSepCount = countSubString(workString, subListSep);

		    // If a separator occurs more often than it was inserted, some value contains it. A
		    // longer separator is then chosen and the whole string is rebuilt on the next pass.
		    // For example, values "a,b" and "c" give "a,b,c", which holds 2 commas but only 1 was
		    // inserted.
		    listSepClash = thisListSepCount > listSepCount;
		    if (listSepClash) {
			listSep = findNewSep(listSep, workString);
			if (listSep.length() > maxSepLen) {
			    // should only fail if programmer error
			    throw new ApplicationException("Failed to find list separator with length less than " + maxSepLen + "(" + listSep + ")");
			}
			newListSep = true;
		    }

		    subListSepClash = thisSubListSepCount > subListSepCount;
		    if (subListSepClash) {
			subListSep = findNewSep(subListSep, workString);
			if (subListSep.length() > maxSepLen) {
			    // should only fail if programmer error
			    throw new ApplicationException("Failed to find sub list separator with length less than " + maxSepLen + "(" + subListSep
				    + ")");
			}
			newSubListSep = true;
		    }

		} while ((listSepClash || subListSepClash));

		_outputString = workString;
		// A separator is reported only if it was inserted or had to be changed. A single item
		// yields the bare value and null separators.
		if ((listSepCount > 0) || newListSep) {
		    _listSeparator = listSep;
		}
		if ((subListSepCount > 0) || newSubListSep) {
		    _subListSeparator = subListSep;
		}
	    }
	    return _outputString;
	}

	private String findNewSep(String sep, String string) {
	    // New list separators composed of the candidate separator plus the
	    // characters below
	    String newChars[] = { "!", "$", "%", "^", "&", "+", "?", "@" };
	    int newCharsLen = newChars.length;
	    int newCharOffset = 0;
	    String newSep = sep;
	    // With a null separator or a null string, the input separator is returned unchanged.
	    if ((sep != null) && (string != null)) {
		String trySep = null;
		boolean found = false;
		do {
		    // Candidates are sep plus one of the eight characters, tried in order, and the first
		    // one not already in the string is returned. For example, "," with ",!" present
		    // returns ",$".
		    trySep = newSep + newChars[newCharOffset]; // try appending
		    // new character
		    found = (string.indexOf(trySep) >= 0); // found sep already
		    // in string
		    if (found) { // try again
			newCharOffset++;
			// Once all eight candidates occur, the last one (sep plus "@") becomes the new base
			// and the eight characters are tried again after it, so the result grows by one
			// character per exhausted round.
			if (newCharOffset >= newCharsLen) { // try different
			    // sep char
			    newCharOffset = 0;
			    newSep = trySep; // use this sep char as base
			} else {
			    continue; // back to try the next sep char
			}
		    }
		} while (found); // reached end of sep chars
		newSep = trySep;
	    }
	    return newSep;
	}

	/**
	 * Counts non-overlapping occurrences: "a,,b" with "," gives 2, and ";;;" with ";;" gives 1.
	 * Null or empty arguments give 0.
	 */
	private int countSubString(String string, String subString) {
	    int count = 0;
	    if ((string != null) && (subString != null) && (string.length() > 0) && (subString.length() > 0)) {
		int thisIndex = 0;
		do {
		    thisIndex = string.indexOf(subString, thisIndex);
		    if (thisIndex >= 0) {
			count++;
			thisIndex = thisIndex + subString.length();
		    }
		} while ((thisIndex < string.length()) && (thisIndex > 0));
	    }
	    return count;
	}

	public String getOutputString() {
	    return _outputString;

	}

	public String getListSeparator() {
	    return _listSeparator;

	}

	public String getSubListSeparator() {
	    return _subListSeparator;

	}

    }

    /**
     * The dataDO to wrap.
     */
    private BaseDO dataDO;

    /**
     * Reference to the underlying Class instance for dataDO.
     */
    private Class cls;

    /**
     * Index of the current field (incremented to control process of
     * enumerating all of the fields in the DO).
     */
    private int fieldIndex = -1;

    /**
     * Reference to the Field instance for the current field (set by
     * next()).
     */
    private Field currentField = null;

    /**
     * fieldType for the current field (set by next()).
     */
    private String fieldType = "";

    /**
     * Set by getFieldValue() if the fieldType represents a List; otherwise
     * null.
     */
    private List listMemberTypes = null;

    /**
     * Set by getFieldValue() if the fieldType represents a List; holds special
     * List values corresponding to list values, for example "blank" if the list
     * member at that offset is a blank String.
     */
    private List<String> specialListValues = null;

    /**
     * Set true by getFieldValue().
     */
    private boolean fieldValueCalled = false;

    /**
     * raw name of the current field (set by next()).
     */
    private String fieldRawName = "";

    /**
     * xml name of the current field (set by next()).
     */
    private String fieldXMLName = "";

    /**
     * Java string value of the current field (set by getFieldValue()), or a
     * List encoding.
     */
    private String fieldValue = "";

    /**
     * Class name of dataDO without package (set by the constructor).
     */
    private String shortClassName;

    /**
     * Full class name of dataDO (set by the constructor).
     */
    private String fullClassName;

    /**
     * Complete list of Field instances for dataDO (initialized by constructor).
     */
    private List fieldList;

    /**
     * If the field holds a list, the separators are set by
     * getFieldValue() and are null otherwise.
     */
    private String listSeparator = null;

    /**
     * If the field holds a list, the sublist separators are set by
     * getFieldValue() and are null otherwise.
     */
    private String subListSeparator = null;

    /* Date Handler helps convert Dates to String and back. */
    private DateHandler dateHandler = null;

    /**
     * Constructor.
     * 
     * @param dataDO
     *            DO that this object is supposed to be working with.
     * @throws ApplicationException
     */
    public MADOInfo(BaseDO dataDO, Log log) throws ApplicationException {

	setLog(log);
	dateHandler = new DateHandler(getLog());

	this.dataDO = dataDO;
	// dataDO must not be null. Its runtime class, not the declared type, drives the field list and
	// the getter lookups.
	cls = dataDO.getClass();
	fullClassName = cls.getName();
	shortClassName = fullClassName;
	int indexSep = shortClassName.lastIndexOf(".");
	if (indexSep != -1) {
	    // A class name ending in a dot keeps the full name rather than becoming empty.
	    if ((indexSep + 1) != shortClassName.length()) {
		shortClassName = shortClassName.substring(indexSep + 1);
	    }
	}
	// Fields come back with the subclass first and then each superclass in turn. Static, final and
	// transient fields are then dropped, so only instance state is enumerated.
	fieldList = getDeclaredFieldsIncludingParentClasses(cls);
	Iterator iter = fieldList.iterator();
	while (iter.hasNext()) {
	    Field fld = (Field) iter.next();
	    int mod = fld.getModifiers();
	    String modifiers = Modifier.toString(mod);
	    // The check is a substring test on the text from Modifier.toString, so any field carrying
	    // one of these keywords is removed.
	    if ((modifiers.indexOf("static") != -1) || (modifiers.indexOf("final") != -1) || (modifiers.indexOf("transient") != -1)) {
		iter.remove();
	    }
	}
    }

    /**
     * getFieldValue extracts the current field as a Java string, a List or
     * another object.
     * 
     * @return Object: a String, a List or the field's object.
     * @throws InfrastructureException
     */
    public Object getFieldValue() throws InfrastructureException, ApplicationException {
	Object retObject = null;
	boolean forceNullReturn = false;
	boolean isAnEnum = false;

	listMemberTypes = null;

	// Getter names come from the XML name: the "is" prefix for boolean, Boolean and
	// java.lang.Boolean types, "get" otherwise. For example, field "_active" of type boolean is
	// read through isActive.
	String getterMethodName = getGetterMethodNameFromFieldName(fieldXMLName, fieldType);
	Method getterMethod = null;
	try {
	    // A null parameter type array counts as no parameters, so only a public no-argument getter
	    // matches.
	    getterMethod = cls.getMethod(getterMethodName, null);
	} catch (NoSuchMethodException e) {
	    // A boolean field exposed through a "get" getter is found by this second lookup. If
	    // neither getter exists, the field reads as null.
	    getterMethodName = getGetterMethod2NameFromFieldName(fieldXMLName);
	    try {
		getterMethod = cls.getMethod(getterMethodName, null);
	    } catch (SecurityException e1) {
		Log.printStackTrace(this, e1);
	    } catch (NoSuchMethodException e1) {
		Log.printStackTrace(this, e1);
	    }
	}
	Object obj = null;
	if (getterMethod != null) {
	    try {
		obj = getterMethod.invoke(dataDO, null);
		// Uses the name of the getter that actually matched, so the delimiter special case applies
		// only to a method named getDelimiter.
		obj = checkForSpecialCases(obj, getterMethodName, cls);
	    } catch (IllegalArgumentException e1) {
		Log.printStackTrace(this, e1);
	    } catch (IllegalAccessException e1) {
		Log.printStackTrace(this, e1);
	    } catch (InvocationTargetException e1) {
		Log.printStackTrace(this, e1);
	    }
	}

	if (obj != null) {
	    // HashMap values are never exported. forceNullReturn makes the call return null even if
	    // fieldValue still holds text from an earlier call for this field.
	    if (obj instanceof HashMap) {
		obj = null;
		forceNullReturn = true;
	    } else if (fieldType.equals("class java.lang.Object")) {
		if (obj instanceof java.util.Date) {
		    fieldType = "Date";
		}
		if (obj instanceof java.lang.String) {
		    fieldType = "String";
		}
		if (obj instanceof java.lang.Boolean) {
		    fieldType = "Boolean";
		}
		if (obj instanceof java.lang.Integer) {
		    fieldType = "Integer";
		}
		if (obj instanceof java.lang.Long) {
		    fieldType = "Long";
		}
		if (obj instanceof java.lang.Double) {
		    fieldType = "Double";
		}
		if (obj instanceof java.lang.Float) {
		    fieldType = "Float";
		}
		if (obj instanceof java.util.List) {
		    fieldType = "List";
		    // These member types are rebuilt in the List branch below unless the list is empty or
		    // is a list of lists of BaseDO.
		    listMemberTypes = new ArrayList();
		    specialListValues = new ArrayList();
		    if (obj != null) {
			List list = (List) obj;
			Iterator it = list.iterator();
			while (it.hasNext()) {
			    Object listObj = it.next();
			    if (listObj == null) {
				listMemberTypes.add("null");
			    } else {
				listMemberTypes.add(listObj.getClass().getName());
			    }

			    String specialListValue = getSpecialListValue(listObj);
			    specialListValues.add(specialListValue);
			}
		    }
		}
		if (getLog().isDebugEnabled()) {
		    getLog().debug("Morphed class java.lang.Object into fieldType " + fieldType + " for " + fieldXMLName);
		}
	    }

	    if (fieldType.equals("String") || fieldType.equals("class java.lang.String")) {
		fieldValue = (String) obj;
		if (getLog().isDebugEnabled()) {
		    getLog().debug("Saved GenericString " + fieldXMLName + " of fieldType " + fieldType + " with value " + fieldValue);
		}
	    } else if (fieldType.equals("boolean") || fieldType.equals("Boolean") || fieldType.equals("class java.lang.Boolean")) {
		// Reflection returns primitive values boxed, so primitive boolean, int, long, double and
		// float fields reach these casts as their wrapper classes.
		Boolean booleanValue = (Boolean) obj;
		fieldValue = booleanValue.toString();
		if (getLog().isDebugEnabled()) {
		    getLog().debug("Saved Boolean " + fieldXMLName + " of fieldType " + fieldType + " with value " + fieldValue);
		}
	    } else if (fieldType.equals("int") || fieldType.equals("Integer") || fieldType.equals("class java.lang.Integer")) {
		Integer integerValue = (Integer) obj;
		fieldValue = integerValue.toString();
		if (getLog().isDebugEnabled()) {
		    getLog().debug("Saved Integer " + fieldXMLName + " of fieldType " + fieldType + " with value " + fieldValue);
		}
	    } else if (fieldType.equals("long") || fieldType.equals("Long") || fieldType.equals("java.lang.Long") || fieldType.equals("class java.lang.Long")) {
		Long longValue = (Long) obj;
		fieldValue = longValue.toString();
		if (getLog().isDebugEnabled()) {
		    getLog().debug("Saved Long " + fieldXMLName + " of fieldType " + fieldType + " with value " + fieldValue);
		}
	    } else if (fieldType.equals("double") || fieldType.equals("Double") || fieldType.equals("class java.lang.Double")) {
		Double doubleValue = (Double) obj;
		fieldValue = doubleValue.toString();
		if (getLog().isDebugEnabled()) {
		    getLog().debug("Saved Double " + fieldXMLName + " of fieldType " + fieldType + " with value " + fieldValue);
		}
	    } else if (fieldType.equals("float") || fieldType.equals("Float") || fieldType.equals("class java.lang.Float")) {
		Float floatValue = (Float) obj;
		fieldValue = floatValue.toString();
		if (getLog().isDebugEnabled()) {
		    getLog().debug("Saved Float " + fieldXMLName + " of fieldType " + fieldType + " with value " + fieldValue);
		}
	    } else if (fieldType.equals("Date") || fieldType.equals("class java.util.Date")) {
		Date dateValue = (Date) obj;
		fieldValue = dateHandler.dateToString(fullClassName + "." + fieldRawName, dateValue);
		if (getLog().isDebugEnabled()) {
		    getLog().debug("Saved Date " + fieldXMLName + " of fieldType " + fieldType + " with value " + fieldValue);
		}

	    } else if (fieldType.equals("List") || fieldType.equals("interface java.util.List")) {
		boolean rebuildListToString = true;
		List list = (List) obj;
		// An empty list is returned as the list object itself, with no string encoding and no
		// separators.
		if (list.size() == 0) { // empty list
		    retObject = obj;
		    rebuildListToString = false;
		}
		// A list of lists of BaseDO is returned as an object and is not flattened.
		if (ClassTester.isAPopulatedListOfListOfBaseDO(obj)) {
		    // handle a list that is unexpectedly a list of list of
		    // BaseDO - must deal with it as an object
		    retObject = obj;
		    rebuildListToString = false;
		}

		if (rebuildListToString) {
		    listMemberTypes = new ArrayList();
		    specialListValues = new ArrayList();
		    String thisString = null;
		    ListEncoder listEncoder = new ListEncoder();
		    int j = 0;

		    for (j = 0; j < list.size(); j++) {
			Object listObj = list.get(j);
			thisString = null;
			if ((j == 0) && (listObj != null)) {
			    fieldValue = "";
			}
			// Null members are recorded with type "null" and special value "null" but are not
			// added to the encoded string.
			if (listObj == null) {
			    listMemberTypes.add("null");
			} else {
			    listMemberTypes.add(listObj.getClass().getName());
			}

			String specialListValue = getSpecialListValue(listObj);
			specialListValues.add(specialListValue);

			// The first BaseDO member stops encoding, and the list is returned as an object.
			// Member types are recorded only up to and including that member.
			if (listObj instanceof BaseDO) { // not a list

			    retObject = obj; // process straight as an object
			    fieldValue = null;
			    break;

			} else {

			    if (listObj instanceof String) {
				thisString = (String) listObj;
				listEncoder.addItem(thisString, false);
				if (getLog().isDebugEnabled()) {
				    getLog().debug("Saved GenericString " + fieldXMLName + "of fieldType " + fieldType + " with value " + fieldValue);
				}

			    } else if (listObj instanceof Long) {
				Long longValue = (Long) listObj;
				thisString = longValue.toString();
				listEncoder.addItem(thisString, false);
				if (getLog().isDebugEnabled()) {
				    getLog().debug("Saved Long " + fieldXMLName + " of fieldType " + fieldType + " with value " + fieldValue);
				}

			    } else if (listObj instanceof Integer) {
				Integer intValue = (Integer) listObj;
				thisString = intValue.toString();
				listEncoder.addItem(thisString, false);
				if (getLog().isDebugEnabled()) {
				    getLog().debug("Saved Integer " + fieldXMLName + " of fieldType " + fieldType + " with value " + fieldValue);
				}

			    } else if (listObj instanceof Boolean) {
				Boolean boolValue = (Boolean) listObj;
				thisString = boolValue.toString();
				listEncoder.addItem(thisString, false);
				if (getLog().isDebugEnabled()) {
				    getLog().debug("Saved Boolean " + fieldXMLName + " of fieldType " + fieldType + " with value " + fieldValue);
				}

			    } else if (listObj instanceof Date) {
				Date dateValue = (Date) listObj;
				thisString = dateHandler.dateToString(fullClassName + "." + fieldRawName, dateValue);
				listEncoder.addItem(thisString, false);
				if (getLog().isDebugEnabled()) {
				    getLog().debug("Saved Date " + fieldXMLName + " of fieldType " + fieldType + " with value " + fieldValue);
				}

			    } else if (listObj instanceof Double) {
				Double doubleValue = (Double) listObj;
				thisString = doubleValue.toString();
				listEncoder.addItem(thisString, false);
				if (getLog().isDebugEnabled()) {
				    getLog().debug("Saved Double " + fieldXMLName + " of fieldType " + fieldType + " with value " + fieldValue);
				}

			    } else if (listObj instanceof List) {
				// Inner members are encoded with toString and flagged as sublist values, so
				// adjacent ones are joined by the sublist separator. For example, ["a", ["b",
				// "c"]] encodes to "a,b;c".
				List thisList = (List) listObj;
				StringBuffer buf = new StringBuffer();
				Iterator it = thisList.iterator();
				while (it.hasNext()) {
				    Object thisObject = it.next();
				    thisString = null;
				    if (thisObject != null) {
					thisString = thisObject.toString();
				    }
				    listEncoder.addItem(thisString, true);
				}
				fieldValue = fieldValue + buf.toString();

			    } else { // this else should never happen

				if (getLog().isDebugEnabled()) {
				    if (listObj != null) {
					getLog().debug("Need to handle list fieldType of >>" + listObj.getClass().toString() + "<< for name = " + fieldXMLName);
					throw new InfrastructureException("MADOInfo: getFieldValue - Need to handle list fieldType of >>" + listObj.getClass().toString()
						+ "<< for name =  " + fieldXMLName);
				    } else {
					getLog().debug("listobj is null for name = " + fieldXMLName);
					getLog().log(1, "The field [" + fieldXMLName + "] holds a list of values but this instance returned null.");
				    }
				}
			    }
			}
		    }

		    // The encoder may have replaced "," and ";" with longer separators, so callers must
		    // read getListSeparator() and getSubListSeparator() to split this string.
		    fieldValue = listEncoder.run();
		    listSeparator = listEncoder.getListSeparator();
		    subListSeparator = listEncoder.getSubListSeparator();

		}
	    } else { // now not a simple string; is this Java object
		if (obj != null) {

		    if (obj instanceof BaseDO) { // handle as an object
			retObject = obj;

		    } else if (obj instanceof SID) {

			// SID values are dropped; the call then returns fieldValue, which next() cleared to
			// null.
			obj = null;
		    } else if (fieldType.startsWith("class [I")) { // NOT sid
			int[] ints = (int[]) obj;
			int j = 0;
			for (j = 0; j < ints.length; j++) {
			    if (j == 0) {
				fieldValue = "";
			    }
			    fieldValue = fieldValue + Integer.toString(ints[j]);
			    if (j < (ints.length - 1)) {
				fieldValue = fieldValue + ",";
			    }
			}
		    } else if (obj instanceof ErrorCode) {
			fieldValue = ((ErrorCode) obj).getKey();

		    } else if (obj instanceof PromptValues) {
			PromptValues promptValues = (PromptValues) obj;
			retObject = promptValues;
		    } else if (obj instanceof Serializable[]) {
			fieldValue = null;

		    } else if (obj instanceof CheckListInfo) { // handle
			// CheckListInfo
			// object
			fieldValue = null;

		    } else if (obj instanceof UserException) { // handle
			// UserException
			// object
			fieldValue = null;
		    } else if (obj instanceof LocalDateTimeDTO) {
			LocalDateTimeDTO ldto = (LocalDateTimeDTO) obj;
			retObject = ldto;
		    } else if (obj.getClass().isEnum()) {
			// enumeration
			isAnEnum = true;
			retObject = obj;

		    } else if (obj instanceof SimpleAnnotatedValue) {
			SimpleAnnotatedValue sav = (SimpleAnnotatedValue) obj;
			retObject = sav;
		    } else if (obj instanceof Color) {
			Color color = (Color) obj;
			retObject = color;
		    } else if (obj instanceof Throwable) {
			// exception fields are skipped
			fieldValue = null;
		    } else if (obj instanceof DateTypes) {
			DateTypes date = (DateTypes) obj;
			retObject = date;
		    } else {
			// Unrecognised types are logged rather than thrown, and the call returns fieldValue.
			getLog().logOneTime(6, "Need to handle fieldType of >>" + obj.getClass().toString() + "<< for name =  " + fieldXMLName);
		    }
		}
	    }

	}

	// Any branch that set no object returns the string form held in fieldValue, which may be null.
	if (retObject == null) {
	    if (forceNullReturn) {
		retObject = null;
	    } else {
		retObject = fieldValue;
	    }
	}
	// Lets getListTypesAttrib skip a second reflective read of this field.
	fieldValueCalled = true;
	return retObject;
    }

    /*
     * Need to get all the fields in the class and all of the parent classes
     */
    private List getDeclaredFieldsIncludingParentClasses(Class cls) {
	return getDeclaredFieldsIncludingParentClasses(cls, true);
    }

    /**
     * Recursion ends at Object, whose superclass is null.
     */
    private List getDeclaredFieldsIncludingParentClasses(Class cls, boolean initialClass) {
	Field[] fieldList = cls.getDeclaredFields();
	List listFieldList = new ArrayList<Field>();
	for (int i = 0; i < fieldList.length; i++) {
	    if (fieldList[i] != null) {
		listFieldList.add(fieldList[i]);
	    }
	}
	Class parent = cls.getSuperclass();
	if (parent != null) {
	    List parentFieldList = getDeclaredFieldsIncludingParentClasses(parent, false);
	    // Only fields of the starting class hide same-named superclass fields. A grandparent field
	    // shadowed by an intermediate class is kept, so names can repeat.
	    if (initialClass) {
		// remove all of the parent fields that have the same name as
		// the initial class fields
		List initialFieldNames = new ArrayList<String>();
		Iterator iterFieldNames = listFieldList.iterator();
		while (iterFieldNames.hasNext()) {
		    Field fld = (Field) iterFieldNames.next();
		    String name = fld.getName();
		    initialFieldNames.add(name);
		}
		Iterator iterParentFields = parentFieldList.iterator();
		while (iterParentFields.hasNext()) {
		    Field fld = (Field) iterParentFields.next();
		    String name = fld.getName();
		    if (initialFieldNames.contains(name)) {
			iterParentFields.remove();
		    }
		}
	    }
	    // add the parent fields to the current list of fields
	    listFieldList.addAll(parentFieldList);
	}

	return listFieldList;
    }

    /**
     * getShortClassName returns the class name for this MADOInfo (no package).
     * 
     * @return The short class name.
     */
    public String getShortClassName() {
	return shortClassName;
    }

    /**
     * getFullClassName returns the class name for this.
     * 
     * @return The long class name.
     */
    public String getFullClassName() {
	return fullClassName;
    }

    /**
     * getFieldList returns the list of Field instances for dataDO.
     * 
     * @return List of field instances.
     */
    public List getFieldList() {
	return fieldList;
    }

    /**
     * hasNext returns true if there are still more fields to process.
     * 
     * @return True if there are still more fields to process.
     */
    public boolean hasNext() {
	boolean retVal = false;
	// fieldIndex starts at -1, so a list of n fields allows exactly n calls to next().
	if (fieldIndex < (fieldList.size() - 1)) {
	    retVal = true;
	}
	return retVal;
    }

    /**
     * next moves to the next field and returns the field type.
     * 
     * @return String with the field type: the fieldType of the Field instance
     *         Class.toString method result.
     * @throws MADOInfoException
     */
    public String next() throws MADOInfoException {
	if (!hasNext()) {
	    throw new MADOInfoException("Invalid attempt to move to next field.");
	}
	// The per-field state below is reset so that values from the previous field are not reported
	// for this one.
	fieldIndex++;
	currentField = (Field) fieldList.get(fieldIndex);
	fieldRawName = currentField.getName();
	// For example, "_startDate" becomes "StartDate", which also forms the getter name
	// "getStartDate".
	fieldXMLName = removeLeadingUnderscoreandUpperCaseFirstChar(fieldRawName);
	fieldType = currentField.getType().toString();
	fieldValue = null;
	listMemberTypes = null;
	fieldValueCalled = false;
	listSeparator = null;
	subListSeparator = null;
	return fieldType;
    }

    /**
     * 
     * @param name
     *            Field name that may start with _ which will indicate private
     *            field by DataObject coding standard.
     * @return The field name with the _ removed (if present) and the first
     *         character in upper case
     */
    private String removeLeadingUnderscoreandUpperCaseFirstChar(String name) {

	StringBuffer buf = new StringBuffer(name);
	// Only one leading underscore is removed, so "__x" becomes "_x".
	if (buf.charAt(0) == '_') {
	    buf.deleteCharAt(0);
	}
	if (buf.length() > 0) {
	    char firstChar = buf.charAt(0);
	    firstChar = Character.toUpperCase(firstChar);
	    buf.deleteCharAt(0);
	    buf.insert(0, firstChar);
	}
	return buf.toString();
    }

    /**
     * Private method to determine what the get method name for the current
     * field will be ("is" prefix for booleans, "get" otherwise).
     * 
     * @param name
     *            Field name.
     * @return The getter method name for this field.
     */
    private String getGetterMethodNameFromFieldName(String name, String type) {
	String method = null;
	if (type.equals("boolean") || type.equals("Boolean") || type.equals("class java.lang.Boolean")) {
	    method = "is" + name;
	} else {
	    method = "get" + name;
	}
	return method;
    }

    // same as above one but for checking after NoSuchMethod error without type.
    private String getGetterMethod2NameFromFieldName(String name) {
	String method = null;
	method = "get" + name;
	return method;
    }

    /**
     * Method to return the current Date to a String representation as per local
     * conventions (SHORT pattern).
     * 
     * @param date
     *            Date instance to convert.
     * @return String repr of the date in the locale's short form.
     */
    private String dateToString(Date date) {
	return DateFormat.getDateInstance(DateFormat.SHORT).format(date);
    }

    /**
     * getFieldRawName returns the name for the current field (after last call
     * to next()).
     * 
     * @return String with the current field name.
     */
    public String getFieldRawName() {
	return fieldRawName;
    }

    /**
     * getFieldXMLName returns the xml name for the current field (after last
     * call to next()).
     * 
     * @return String with the xml name of the current field.
     */
    public String getFieldXMLName() {
	return fieldXMLName;
    }

    /**
     * getFieldType returns the fieldType for the current field (after last call
     * to next()).
     * 
     * @return String with the current fieldType.
     */
    public String getFieldType() {
	return fieldType;
    }

    /**
     * getListTypesAttrib returns a String that represents the fieldType of
     * members of a list of (if the current field is indeed a List).
     * 
     * @return String with list member type or null if not a list.
     * @throws ApplicationException
     */
    public String getListTypesAttrib() throws ApplicationException {
	if (!fieldValueCalled) {
	    try {
		// An InfrastructureException from this implicit read is ignored, leaving the member types
		// as far as they were recorded. ApplicationException still propagates.
		getFieldValue();
	    } catch (com.ralnoro.analytics.crm.error.client.InfrastructureException e) {
		// ignore exception if we can't refetch the type
	    }
	}

	String returnValue = null;

	if (listMemberTypes != null) {
	    if (listMemberTypes.size() > 0) {
		StringBuffer buf = new StringBuffer();
		// For example, members "a", "", "  " and null give
		// "String,String(blank),String(space[2]),null(null)".
		for (int i = 0; i < listMemberTypes.size(); i++) {
		    if (i > 0) {
			buf.append(",");
		    }
		    String thisType = (String) listMemberTypes.get(i);
		    String shortTypeName = getClassNameShort(thisType);
		    buf.append(shortTypeName);
		    if (specialListValues.size() > i) {
			String specialListValue = specialListValues.get(i);
			if ((specialListValue != null) && (specialListValue.length() > 0)) {
			    buf.append("(");
			    buf.append(specialListValue);
			    buf.append(")");
			}
		    }
		}
		returnValue = buf.toString();
	    }
	}
	return returnValue;
    }

    /**
     * Private method to strip all but the least significant name from a name
     * prefixed with package names.
     * 
     * @param String
     *            containing long class fieldType.
     * @return String containing 'minimal' fieldType that is unique to the
     *         current object.
     */
    private String getClassNameShort(String className) {
	String shortClassName = className;
	if (shortClassName != null) {
	    if (!shortClassName.equals("")) {
		int index = className.lastIndexOf(".");
		if ((index > 0) && (index < (className.length()))) {
		}
		// With no dot, lastIndexOf gives -1 and substring(0) keeps the whole name. Nested class
		// names keep their "$" part.
		shortClassName = className.substring(index + 1);
	    }
	}
	return shortClassName;
    }

    /**
     * 
     * @return The list separator set in the last call to getFieldValue() if the
     *         current field holds a list; otherwise null.
     */
    public String getListSeparator() {
	return listSeparator;

    }

    /**
     * 
     * @return The sub-list separator set in the last call to getFieldValue() if
     *         the current field holds a sub-list (a list within a list);
     *         otherwise null.
     */
    public String getSubListSeparator() {
	return subListSeparator;

    }

    /*
     * Special case for ExportDefinitionDO: a delimiter consisting of a single
     * space is replaced by the key "export_delimiter_space".
     * 
     */
    private Object checkForSpecialCases(Object recoveredObject, String getterMethodName, Class cls) {
	Object returnObject = recoveredObject;

	if (recoveredObject != null) {
	    // Only a value of exactly one space is replaced; other whitespace is returned as is.
	    if (" ".equals(recoveredObject)) {
		if ("getDelimiter".equals(getterMethodName)) {
		    // This is an exact class match, so subclasses of ExportDefinitionDO keep the single
		    // space.
		    if (cls.equals(ExportDefinitionDO.class)) {
			returnObject = "export_delimiter_space";
		    }
		}
	    }
	}

	return returnObject;
    }

    /**
     * This method sorts the field list alphabetically, ignoring the leading
     * underscores that can exist.
     */
    public void sort() {
	if (fieldList != null) {
	    // Call sort() before iterating. fieldIndex is not reset, so after sorting it would point
	    // into the new order.
	    List newList = new ArrayList();
	    Iterator it = fieldList.iterator();
	    while (it.hasNext()) {
		Object next = it.next();
		newList.add(next);
	    }
	    boolean swapped = false;
	    // swap elements until the list is sorted
	    do {
		swapped = false;
		for (int i = 0; i < newList.size() - 1; i++) {
		    Object obj1 = newList.get(i);
		    Object obj2 = newList.get(i + 1);
		    if ((obj1 instanceof Field) && (obj2 instanceof Field)) {
			Field field1 = (Field) obj1;
			Field field2 = (Field) obj2;
			String name1 = field1.getName();
			String name2 = field2.getName();
			if ((name1 != null) && (name2 != null)) {
			    // names without a leading underscore get one
			    // prefixed so they can be compared
			    if (!(name1.startsWith("_"))) {
				name1 = "_" + name1;
			    }
			    if (!(name2.startsWith("_"))) {
				name2 = "_" + name2;
			    }
			    // Bubble sort with a case-sensitive compareTo. Equal keys are never swapped, so
			    // their original order is kept.
			    if (name1.compareTo(name2) > 0) {
				newList.set(i, field2);
				newList.set(i + 1, field1);
				swapped = true;
			    }
			}
		    }
		}
	    } while (swapped);
	    fieldList = newList;
	}
    }

    /**
     * Gives "null" for null, "blank" for an empty string, "space[n]" for n characters that trim()
     * removes entirely, and null otherwise.
     */
    private String getSpecialListValue(Object listObj) {
	String specialValue = null;
	if (listObj == null) {
	    specialValue = "null";
	} else if (listObj instanceof String) {
	    String string = (String) listObj;
	    int stringLength = string.length();
	    String trimString = string.trim();
	    int trimStringLength = trimString.length();
	    if (stringLength == 0) {
		specialValue = "blank";
	    } else if (trimStringLength == 0) {
		// trim() removes every character up to U+0020, so "\t " gives "space[2]".
		specialValue = "space[" + stringLength + "]";
	    }
	}
	return specialValue;
    }

}
