/*
 * Holds one typed value of an inbound-flow variable: a number, string, date, boolean, whole
 * number, a list of one of those, a reference to another variable (kept in a ValueTypeVarInfoDO),
 * or an external table reference. The int _type selects which of the separate value fields is
 * live; setValue sets both a field and the type from the runtime class of its argument, while the
 * plain setters change a field only. getValue, toString and setValueToNothing all switch on that
 * type and throw for a code outside 1 to 12. The variable-reference accessors delegate to the
 * holder object, creating it on the first set and answering null or false while it is absent, and
 * toIBVariableValueVO bundles type, raw value and text for the client.
 */
package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.cm.client.ExternalTableRefDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;

import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

public class IBVariableValueDO extends BaseDO
{
	private static final long serialVersionUID = 5L;

	/**
	 * Type codes stored in _type; codes 6 to 10 are the list types isArray counts, and 0, the int
	 * default, matches none of them, so getValue, toString and setValueToNothing throw until a
	 * type is set.
	 */
	public static final int VALUE_TYPE_DOUBLE = 1;
	public static final int VALUE_TYPE_STRING = 2;
	public static final int VALUE_TYPE_DATE = 3;
	public static final int VALUE_TYPE_BOOLEAN = 4;
	public static final int VALUE_TYPE_INTEGER = 5;
	public static final int VALUE_TYPE_DOUBLE_LIST = 6;
	public static final int VALUE_TYPE_STRING_LIST = 7;
	public static final int VALUE_TYPE_DATE_LIST = 8;
	public static final int VALUE_TYPE_INTEGER_LIST = 9;
	public static final int VALUE_TYPE_BOOLEAN_LIST = 10;
	public static final int VALUE_TYPE_VARINFO = 11;
	public static final int VALUE_TYPE_EXTERNAL_TABLE_REF = 12;
	
	/**
	 * Text toString gives for a scalar whose field is null; a list type with a null list gives
	 * "null list" instead, and a null string or null external table ref gives null.
	 */
	private static final String NULL = "null";	

	private Double _doubleValue;
	
	private String _stringValue;
	
	private Date _dateValue;
	
	private Boolean _booleanValue;
	
	private Long _longValue;
	
	/**
	 * The element class is checked only once, in setValue, from the first non-null element;
	 * toString casts every element to the class its type code implies.
	 */
	private List _listValue;
	
	/**
	 * Only read and written through getProcess and setProcess; no other method here uses it, and
	 * it is not in the concise field list.
	 */
	private IBDataProcessDO _process;	
	
	/**
	 * Selects which value field is live; changing it does not clear the other fields, so they can
	 * still hold values from an earlier type.
	 */
	private int _type;
		
	/**
	 * Passed to TextFormatter for both date and date-list text; a null zone is passed through as
	 * is.
	 */
	private TimeZone _timeZone = null;
	
	/**
	 * Picks date-only, time-only or full date-time text in toString; like _timeZone it is named in
	 * fieldsToNotPersist.
	 */
	private String _dateOperator = null;
	
	/**
	 * Holds every variable-reference attribute; any varInfo setter creates it on first use, and
	 * isVarInfoArray reads it whatever the current type is.
	 */
	private ValueTypeVarInfoDO _valueTypeVarInfoDO;
	
	// externalTableRef variable field
	
	private ExternalTableRefDO _externalTableRefDO; 
	
	/**
	 * Property names, without the leading underscore, that getFieldsToNotPersist appends to the
	 * base class's list.
	 */
	private static List<String> fieldsToNotPersist =
        Arrays.asList(new String[] {
        		"timeZone",
        		"dateOperator"
        });
	
	@Override
	public List<String> getFieldsToNotPersist() {
		// Appends to the list the base class returns, in place, so that list must accept addAll.
		List<String> list = super.getFieldsToNotPersist();
		list.addAll(fieldsToNotPersist);
		return list;
	}
	
	/**
	 * Names that getFieldsInConciseDO appends; the reference holder, external table ref, process,
	 * time zone and date operator are not among them.
	 */
	private static List<String> fieldsInConciseDO =
        Arrays.asList(new String[] {
        		"doubleValue",
        		"stringValue",
        		"dateValue",
        		"booleanValue",
        		"longValue",
        		"listValue",
        		"type"
        });
	
	@Override
	public List<String> getFieldsInConciseDO() {
		List<String> list = super.getFieldsInConciseDO();
		list.addAll(fieldsInConciseDO);
		return list;
	}
	
	
	
	/**
	 * Constructor. Type must be explicitly set via setType() or setValue().
	 */
	public IBVariableValueDO()
	{
	    super();
	}

	/** Constructor. Type will be set based on passed in value. */
	public IBVariableValueDO(Object value) 
	{
		// A null argument is skipped, since setValue picks the type from the argument's class; the
		// type then stays 0 until setType is called.
		this();
	    
		if (value != null)
		{
			setValue(value);
		}
	}
	
	/** Sets the value of this variable to nothing (based on the variable type). */
	public void setValueToNothing()
	{
		// Clears only the field the current type selects and keeps the type, so getValue then
		// returns null. Example: with type 9 the list is dropped, _type is still 9, and toString
		// gives "null list".
		switch (getType())
		{
			case VALUE_TYPE_DOUBLE:
			    _doubleValue = null;
				break;
			case VALUE_TYPE_STRING:
			    _stringValue = null;
				return;
			case VALUE_TYPE_DATE:
			    _dateValue = null;
				return;
			case VALUE_TYPE_BOOLEAN:
				_booleanValue = null;
				return;
			case VALUE_TYPE_INTEGER:
			    _longValue = null;
				return;
			case VALUE_TYPE_DOUBLE_LIST:
			case VALUE_TYPE_STRING_LIST:
			case VALUE_TYPE_DATE_LIST:
			case VALUE_TYPE_INTEGER_LIST:
			case VALUE_TYPE_BOOLEAN_LIST:
			    _listValue = null;
				return;
			case VALUE_TYPE_VARINFO:
			    _valueTypeVarInfoDO = null;
				return;
			case VALUE_TYPE_EXTERNAL_TABLE_REF:
			    _externalTableRefDO = null;
				return;
			default:
				// Type 0 and any code above 12 end up here.
				throw new IllegalStateException("Unknown variable type: " + getType());
		}		
	}

	/**
	 * Sets the value and type of this variable based on the class type of
	 * the passed in value.
	 */
	public void setValue(Object value)
	{		
		// Checks run in this order and the first match wins; each branch writes one field and sets
		// the type but leaves every other field as it was.
		if (value instanceof Double)
		{
            _doubleValue = (Double)value;			
			setType(VALUE_TYPE_DOUBLE);
		}
		else if (value instanceof Integer)
		{
            // An Integer is widened into the Long field, so Integer and Long both give type 5 and
            // getValue later returns a Long. Example: setValue(7) stores 7L.
            _longValue = new Long(((Integer)value).longValue());			
			setType(VALUE_TYPE_INTEGER);
		}
		else if (value instanceof Long)
		{
            _longValue = (Long)value;			
			setType(VALUE_TYPE_INTEGER);
		}		
		else if (value instanceof String)
		{
            _stringValue = (String)value;			
			setType(VALUE_TYPE_STRING);
		}
		else if (value instanceof Date)
		{
            _dateValue = (Date)value;			
			setType(VALUE_TYPE_DATE);
		}
		else if (value instanceof Boolean)
		{
            _booleanValue = (Boolean)value;			
			setType(VALUE_TYPE_BOOLEAN);
		}
		else if (value instanceof List)
		{
            // The caller's list is assigned directly, so later changes to it show through in
            // getValue and toString.
            _listValue = (List)value;			
			
			Object singleValue = null;
			// Stops at the first non-null element; later elements are not looked at. Example:
			// [null, 2.5] gives type 6, and an empty or all-null list gives type 7.
			for (int i=0; i<_listValue.size() && singleValue == null; i++)
			{
				singleValue = _listValue.get(i);
			}
			if (singleValue == null)
			{
				// no non-null element; default to a string list
				setType(VALUE_TYPE_STRING_LIST);
			}
			else if (singleValue instanceof Double)
			{
				setType(VALUE_TYPE_DOUBLE_LIST);
			}
			else if (singleValue instanceof Integer)
			{
				setType(VALUE_TYPE_INTEGER_LIST);
			}
			else if (singleValue instanceof Long)
			{
				setType(VALUE_TYPE_INTEGER_LIST);
			}
			else if (singleValue instanceof Boolean)
			{
				setType(VALUE_TYPE_BOOLEAN_LIST);
			}
			else if (singleValue instanceof String)
			{
				setType(VALUE_TYPE_STRING_LIST);
			}
			else if (singleValue instanceof Date)
			{
				setType(VALUE_TYPE_DATE_LIST);
			}
			else
			{
				// By this point _listValue already holds the new list while _type keeps its
				// earlier value.
				throw new IllegalArgumentException("Unsupported list value type: " +
					singleValue.getClass());
			}
		}
		else if (value instanceof VarInfoDO)
		{
			VarInfoDO varInfo = (VarInfoDO)value;
            // The VarInfoDO is wrapped in a new holder, replacing any holder the varInfo setters
            // built earlier.
            _valueTypeVarInfoDO = new ValueTypeVarInfoDO(varInfo);
			setType(VALUE_TYPE_VARINFO);
		}
		else if (value instanceof ExternalTableRefDO)
		{
            _externalTableRefDO = (ExternalTableRefDO)value;			
			setType(VALUE_TYPE_EXTERNAL_TABLE_REF);
		}
		else
		{
			// Any other class reaches here; a null argument also does, and then value.getClass()
			// throws a NullPointerException instead.
			throw new IllegalArgumentException("Unsupported object type:" +
				value.getClass());
		}
		
	}
	
	/** Sets the type of this variable. */
	public void setType(int type)
	{
		// Any int is stored as is; an unknown code shows up only when getValue, toString or
		// setValueToNothing throws.
		_type = type;
	}
	/** Sets the type of this variable. */
	public void setType(Integer type)
	{
		// A null Integer maps to 0, the unset type.
		_type = (type == null ? 0 : type.intValue());
	}
	
	/** Returns the type for this variable. */
	public int getType()
	{
		return _type;
	}

    /**
     * Optional (may be null). Used when variable type is VALUE_TYPE_DATE.
     * Recognized values: "whole", "time".
     */
    public void setDateOperator(String operator)
    {
        // In toString any other non-null string falls back to full date and time, the same as
        // null.
        _dateOperator = operator;
    }

    /**
     * Optional (may be null). Used when variable type is VALUE_TYPE_DATE.
     * Recognized values: "whole", "time".
     */
    public String getDateOperator()
    {
        return _dateOperator;
    }

	/** Convenience method. Returns the opposite of isVarInfo(). */
	public boolean isConstant()
	{
		// Anything that is not a variable reference counts as constant, including type 0 and
		// external table refs.
		return !isVarInfo();
	}
	
	/** Convenience method. Returns true if the value of this variable is a variable reference. */
	public boolean isVarInfo()
	{
		return (getType() == VALUE_TYPE_VARINFO);
	}
	
	public boolean isPackageVar() {
		// Tests the source name for the exact lowercase "package", whereas the other isXxxVar
		// checks test the source.
		return (isVarInfo() && getVarInfoSourceName() != null && getVarInfoSourceName().equals("package"));
	}
	
	public boolean isCampaignVar() {
		// A source of either Campaign or CampaignTag counts.
		return (isVarInfo() && getVarInfoSource() != null &&
			(getVarInfoSource().equals("Campaign") || 
				getVarInfoSource().equals("CampaignTag")));
	}
	
	public boolean isEventVar() {
		// Each of these wrappers compares the exact, case-sensitive source string through
		// isVarInfoFromSource; a source of "request" would not match.
		return isVarInfoFromSource("Request");
	}
	
	public boolean isGlobalVar() {
		return isVarInfoFromSource("Global");
	}
	
	public boolean isIdentifierVar() {
		return isVarInfoFromSource("Identifier");
	}
	
	public boolean isNodeVar() {
		return isVarInfoFromSource("Node");
	}
	
	public boolean isReplyVar() {
		return isVarInfoFromSource("Reply");
	}
	
	public boolean isCellVar() {
		return isVarInfoFromSource("Cell");
	}
	
	public boolean isTodaysDateAndTimeVar() {
		return isVarInfoFromSource("TodaysDateAndTime");
	}
	
	public boolean isStartVar() {
		return isVarInfoFromSource("StartNode");
	}
	
	public boolean isRuntimeVar() {
		return isVarInfoFromSource("Runtime");
	}
	
	/** True if the value is a variable reference whose source is the given one. */
	private boolean isVarInfoFromSource(String source) {
		// The literal goes first, so a null source, or no holder at all, simply yields false.
		return (isVarInfo() && source.equals(getVarInfoSource()));
	}
	
	/**
	 * The label of a variable reference, as toString shows a value that refers to the variable
	 * (its name set in the context of its source).
	 */
	public static String getVarInfoNameWithSourceContext(String varInfoName, String varInfoSource,
			String varInfoSourceName, String varInfoParentFolder) {
		// Passes a null id; toString does not read the id, so the label is the same either way.
		return getVarInfoNameWithSourceContext(varInfoName, varInfoSource, varInfoSourceName,
				varInfoParentFolder, null);
	}
	
	public static String getVarInfoNameWithSourceContext(String varInfoName, String varInfoSource,
			String varInfoSourceName, String varInfoParentFolder, String varInfoId) {
		// Builds a throwaway VARINFO value and takes its toString text, so the label follows the
		// same branches as any stored reference; the array flag, type and physical name stay unset
		// because that branch does not read them.
		ValueTypeVarInfoDO ref = new ValueTypeVarInfoDO();
		ref.setVarInfoId(varInfoId);
		ref.setVarInfoName(varInfoName);
		ref.setVarInfoSource(varInfoSource);
		ref.setVarInfoSourceName(varInfoSourceName);
		ref.setVarInfoParentFolder(varInfoParentFolder);
		IBVariableValueDO value = new IBVariableValueDO();
		value.setType(VALUE_TYPE_VARINFO);
		value.setValueTypeVarInfoDO(ref);
		return value.toString();
	}
	
	public boolean isCalculatedVariable() {
		// Such references also get their own resource key in toString.
		return (isVarInfo() && getVarInfoSource() != null &&
			getVarInfoSource().equals("CalculatedDataItem"));	
	}

    public void setTimeZone(TimeZone tz)
    {
        _timeZone = tz;
    }

    public TimeZone getTimeZone()
    {
        return _timeZone;
    }

	@Override
	public String toString()
	{
        // Stays null only for an external table ref whose object is null; every other path sets it
        // or throws.
        String result = null;

	    // Each case reads only the field its type selects; a field set through a plain setter
	    // without the matching type is ignored here.
	    switch(getType())
		{			
			case VALUE_TYPE_BOOLEAN:
                if (_booleanValue == null)
                    result = NULL;
                else
				    result = TextFormatter.formatBoolean(_booleanValue);
			    break;
			// Example: with operator "whole" only the date part is formatted, with "time" only the
			// time part; null or any other operator gives full date and time, all in _timeZone.
			case VALUE_TYPE_DATE:
                if (_dateValue == null)
                    result = NULL;
                else if (_dateOperator == null)
				    result = TextFormatter.formatDateTime(_dateValue, _timeZone);
                else if (_dateOperator.equals("whole"))
                    result = TextFormatter.formatDate(_dateValue, _timeZone);
                else if (_dateOperator.equals("time"))
                    result = TextFormatter.formatTime(_dateValue, _timeZone);
                else
                    result = TextFormatter.formatDateTime(_dateValue, _timeZone);
			    break;
			case VALUE_TYPE_DOUBLE:
                // A zero double, including -0.0, which compares equal to 0, is replaced by 0.0
                // before formatting, so negative zero prints the same as zero.
                if (_doubleValue == null)
                    result = NULL;
                else if (_doubleValue.doubleValue() == 0)
                    result = TextFormatter.formatNumber(0.0);
                else
				    result = TextFormatter.formatNumber(_doubleValue);
			    break;
			case VALUE_TYPE_INTEGER:
                if (_longValue == null)
                    result = NULL;
                else
				  result = TextFormatter.formatNumber(_longValue);
			    break;
			case VALUE_TYPE_STRING:
                // Returned untrimmed and possibly null, unlike getValue, which trims.
                result = _stringValue;
			    break;
		
			case VALUE_TYPE_DOUBLE_LIST:
                // Elements are joined with "; " and a null element leaves an empty slot: [1.0,
                // null, 2.0] gives the formatted 1.0, then "; ; ", then the formatted 2.0.
                if (_listValue == null)
                    result = nullListToString();
                else
                {
				    StringBuffer buffer = new StringBuffer();
                    boolean firstItem = true;
                    for (Iterator it = _listValue.iterator(); it.hasNext(); )
                    {
                        // The separator goes before every item but the first, so one element gives
                        // no separator and an empty list gives "".
                        if (firstItem)
                            firstItem = false;
                        else
                            buffer.append("; ");
                        // Each element is cast to Double; an element of another class throws
                        // ClassCastException here.
                        Double d = (Double)it.next();
                        if (d != null)
                            buffer.append(TextFormatter.formatNumber(d));
                    }
                    result = buffer.toString();
                }
			    break;
			case VALUE_TYPE_STRING_LIST:
				if (_listValue == null)
                    result = nullListToString();
                else
                {
				    StringBuffer buffer = new StringBuffer();
                    boolean firstItem = true;
                    for (Iterator it = _listValue.iterator(); it.hasNext(); )
                    {
                        if (firstItem)
                            firstItem = false;
                        else
                            buffer.append("; ");
                        String s = (String)it.next();
                        if (s != null)
                            buffer.append(s);
                    }
                    result = buffer.toString();
                }
			    break;
			case VALUE_TYPE_DATE_LIST:
				if (_listValue == null)
                    result = nullListToString();
                else
                {
				    StringBuffer buffer = new StringBuffer();
                    boolean firstItem = true;
                    for (Iterator it = _listValue.iterator(); it.hasNext(); )
                    {
                        if (firstItem)
                            firstItem = false;
                        else
                            buffer.append("; ");
                        Date d = (Date)it.next();
                        if (d != null)
                            buffer.append(TextFormatter.formatDateTime(d, _timeZone));
                    }
                    result = buffer.toString();
                }
				break;
			case VALUE_TYPE_INTEGER_LIST:
				if (_listValue == null)
                    result = nullListToString();
                else
                {
                    StringBuffer buffer = new StringBuffer();
                    boolean firstItem = true;
                    for (Iterator it = _listValue.iterator(); it.hasNext(); )
                    {
                        if (firstItem)
                            firstItem = false;
                        else
                            buffer.append("; ");
                        // Elements may be Integer or Long, as setValue gives type 9 for either; an
                        // Integer is widened before formatting.
                        Object o = it.next();
                        if (o != null)
                        {
                            Long l;
                            if (o instanceof Long)
                                l = (Long)o;
                            else
                                l = new Long(((Integer)o).longValue());
                            buffer.append(TextFormatter.formatNumber(l));
                        }
                    }
                    result = buffer.toString();
                }
			    break;
			case VALUE_TYPE_BOOLEAN_LIST:
				if (_listValue == null)
                    result = nullListToString();
                else
                {
				    StringBuffer buffer = new StringBuffer();
                    boolean firstItem = true;
                    for (Iterator it = _listValue.iterator(); it.hasNext(); )
                    {
                        if (firstItem)
                            firstItem = false;
                        else
                            buffer.append("; ");
                        Boolean b = (Boolean)it.next();
                        if (b != null)
                            buffer.append(TextFormatter.formatBoolean(b));
                    }
                    result = buffer.toString();
                }
			    break;
			case VALUE_TYPE_VARINFO:
				// Sources are compared case-sensitively with the literal first, so a null source
				// or a missing holder falls through to the last else and yields the name, null
				// when there is no holder.
				if ("Global".equals(getVarInfoSource()))
				{
					result = IBResources.getResource("IBVariableValueDO.varLabel.global.fmt", 
						new Object[]{getVarInfoName()});
				}		
				else if ("Request".equals(getVarInfoSource()))
				{
					result = IBResources.getResource("IBVariableValueDO.varLabel.event.fmt",
						new Object[]{getVarInfoName()});					
				}
				else if ("StartNode".equals(getVarInfoSource())) 
				{
					// localized input variable value
					result = IBResources.getResource("IBVariableValueDO.varLabel.inputVariable.fmt",
						new Object[]{getVarInfoName()});
				}
				else if ("Identifier".equals(getVarInfoSource()))
				{
					// For Identifier the format argument is the source name, not the variable
					// name.
					result = IBResources.getResource("IBVariableValueDO.varLabel.identifier.fmt",
						new Object[]{getVarInfoSourceName()});					
				}
				else if ("CalculatedDataItem".equals(getVarInfoSource()))
				{
					result = IBResources.getResource("IBVariableValueDO.varLabel.calcItem.fmt",
						new Object[]{getVarInfoName()});					
				}
				else if ("Node".equals(getVarInfoSource()) ||				
				    ("Campaign".equals(getVarInfoSource())) ||
				    ("Cell".equals(getVarInfoSource())) ||
				    ("Package".equals(getVarInfoSource())) ||    
				    ("Reply".equals(getVarInfoSource())) || 
				    ("CampaignTag".equals(getVarInfoSource())) ||				      
				    ("Reply".equals(getVarInfoSource())) ||				      
				    ("ReplyTag".equals(getVarInfoSource())) )
					{
						// These source names match ignoring case but go into the resource key as
						// they stand: a source name of "Cell" builds the key
						// IBVariableValueDO.varLabel.Cell.fmt, not the one ending in .cell.fmt.
						if ((getVarInfoSourceName().equalsIgnoreCase("cell")) 
								|| (getVarInfoSourceName().equalsIgnoreCase("campaign"))
								|| (getVarInfoSourceName().equalsIgnoreCase("reply"))
								|| (getVarInfoSourceName().equalsIgnoreCase("package"))
								|| (getVarInfoSourceName().equalsIgnoreCase("campaignTags"))
								|| (getVarInfoSourceName().equalsIgnoreCase("packageTags"))
								|| (getVarInfoSourceName().equalsIgnoreCase("replyTags")) )
									{	
										result = IBResources.getResource("IBVariableValueDO.varLabel." 
												+ getVarInfoSourceName() + ".fmt",new Object[]{getVarInfoName()});


									}
						else if (getVarInfoSourceName().equals("customDetails") ) 
										{
											// customDetails passes the source and the name; the
											// two Link variants below also pass the parent folder
											// between them.
											result = IBResources.getResource("IBVariableValueDO.varLabel." 
													+ getVarInfoSourceName() + ".fmt",new Object[]{getVarInfoSource(),
														getVarInfoName()});

										}
						// get parent folder name
						else if (getVarInfoSourceName().equals("customDetailsLink") ) 
										{
											result = IBResources.getResource("IBVariableValueDO.varLabel." 
													+ getVarInfoSourceName() + ".fmt",new Object[]{getVarInfoSource(),
														getVarInfoParentFolder(), getVarInfoName()});

										}
						// get parent folder name					
						else if(getVarInfoSourceName().equals("customDetailsLinkTags"))
										{
												result = IBResources.getResource("IBVariableValueDO.varLabel." 
														+ getVarInfoSourceName() + ".fmt",new Object[]{getVarInfoSource(),
															getVarInfoParentFolder(), getVarInfoName()});

										}
										else if (getVarInfoSource().equals("Campaign")||(getVarInfoSource().equals("Package"))){
										// custom checklist variable
										result = IBResources.getResource("IBVariableValueDO.varLabel.customChecklistDetails.fmt",
												new Object[]{getVarInfoSource(),getVarInfoSourceName(),getVarInfoName()});										
						}
										else	
												result = getVarInfoSourceName() + "." + getVarInfoName();
						
					}									
				else if ("Process".equals(getVarInfoSource()))
				{
					// No resource lookup: a source name P1 with name score gives "P1.score".
					result = getVarInfoSourceName() + "." + getVarInfoName();
				}
				else
				{
					// Any source not listed above, or no source at all, shows just the variable
					// name.
					result = getVarInfoName();
				}
				break;
			
            case VALUE_TYPE_EXTERNAL_TABLE_REF:
                // With a null ref, result stays null, so toString can return null for this type.
                if (_externalTableRefDO != null)
                    result = _externalTableRefDO.toString(); 
                break;
       
			default:
				// Type 0 and unknown codes throw rather than giving text, so toString on a freshly
				// built, untyped value throws.
				throw new IllegalArgumentException("Unsupported variable type:" + 
					getType());
		}

		return result;
	}
	
    private String nullListToString()
    {
        // Text for a list type whose list itself is null, as opposed to an empty list, which gives
        // "".
        return "null list";
    }

	public IBDataProcessDO getProcess() {
		return _process;
	}

	public boolean isArray()
	{
		// Also true when the reference holder is flagged as an array, whatever _type is, because
		// isVarInfoArray checks the holder, not the type.
		return (getType() == VALUE_TYPE_DOUBLE_LIST
		        || getType() == VALUE_TYPE_STRING_LIST
				|| getType() == VALUE_TYPE_DATE_LIST
		        || getType() == VALUE_TYPE_INTEGER_LIST
				|| getType() == VALUE_TYPE_BOOLEAN_LIST
		        || isVarInfoArray());
	}
	
	public Object getValue()
	{
	    // Returns the field the type selects; a variable reference gives its id, not the holder.
	    switch(getType())
        {           
            case VALUE_TYPE_BOOLEAN:
                return _booleanValue;
                
            case VALUE_TYPE_DATE:
                return _dateValue;
                
            case VALUE_TYPE_DOUBLE:
                return _doubleValue;
            
            case VALUE_TYPE_INTEGER:
                return _longValue;
            
            case VALUE_TYPE_STRING:
            	// Trim the string value
                return (_stringValue == null ? null : _stringValue.trim());
    
            case VALUE_TYPE_DOUBLE_LIST:
            case VALUE_TYPE_STRING_LIST:
            case VALUE_TYPE_DATE_LIST:
            case VALUE_TYPE_INTEGER_LIST:
            case VALUE_TYPE_BOOLEAN_LIST:
                // The stored list itself is returned, so changes to it alter this value.
                return _listValue;
                
            case VALUE_TYPE_VARINFO:
            	return getVarInfoId();
            	
            case VALUE_TYPE_EXTERNAL_TABLE_REF:
            	return _externalTableRefDO;
            
            default:
                throw new IllegalStateException("Unknown variable type: " + getType());
        }       
	}
	
	public Boolean getBooleanValue() {
		return _booleanValue;
	}

	/**
	 * These plain setters change only their field, not _type; setValue is the method that sets
	 * both together.
	 */
	public void setBooleanValue(final Boolean booleanValue) {
		_booleanValue = booleanValue;
	}

	public Date getDateValue() {
		return _dateValue;
	}

	public void setDateValue(final Date dateValue) {
		_dateValue = dateValue;
	}

	public Double getDoubleValue() {
		return _doubleValue;
	}

	public void setDoubleValue(final Double doubleValue) {
		_doubleValue = doubleValue;
	}

	public Long getLongValue() {
		return _longValue;
	}

	public void setLongValue(final Long longValue) {
		_longValue = longValue;
	}

	public List getListValue() {
		return _listValue;
	}

	public void setListValue(final List listValue) {
		_listValue = listValue;
	}

	public void setProcess(IBDataProcessDO process) {
		_process = process;
	}	
    
    public String getStringValue() {
        return _stringValue;
    }

    public void setStringValue(final String stringValue) {
        _stringValue = stringValue;
    }

    /**
     * Answers false while no holder exists, without creating one.
     */
    public boolean isVarInfoArray() {
        if(null == getValueTypeVarInfoDO()) {
            return false;
        }
        return getValueTypeVarInfoDO().isVarInfoArray();
    }

    /**
     * Like every varInfo setter, creates the holder on first use but does not set the type to
     * VARINFO; setType or setValue must do that.
     */
    public void setVarInfoArray(boolean b) {
        if (null == getValueTypeVarInfoDO()) {
            setValueTypeVarInfoDO(new ValueTypeVarInfoDO());
        }
        
        getValueTypeVarInfoDO().setVarInfoArray(b);
    }

    public void setVarInfoArray(Boolean b) {
        if (null == getValueTypeVarInfoDO()) {
            setValueTypeVarInfoDO(new ValueTypeVarInfoDO());
        }
        
        // A null Boolean counts as false.
        getValueTypeVarInfoDO().setVarInfoArray(b == null ? false : b.booleanValue());
    }

    /**
     * Each varInfo getter returns null when no holder exists and never creates one.
     */
    public String getVarInfoId() {
        if(null == getValueTypeVarInfoDO()) {
            return null;
        }
        return getValueTypeVarInfoDO().getVarInfoId();
    }

    public void setVarInfoId(String infoId) {
        if (null == getValueTypeVarInfoDO()) {
            setValueTypeVarInfoDO(new ValueTypeVarInfoDO());
        }
        
        getValueTypeVarInfoDO().setVarInfoId(infoId);
    }

    public String getVarInfoName() {
        if(null == getValueTypeVarInfoDO()) {
            return null;
        }
        return getValueTypeVarInfoDO().getVarInfoName();
    }
    
    public void setVarInfoName(String name) {
        if (null == getValueTypeVarInfoDO()) {
            setValueTypeVarInfoDO(new ValueTypeVarInfoDO());
        }
        
        getValueTypeVarInfoDO().setVarInfoName(name);
    }

    public String getVarInfoSource() {
        if(null == getValueTypeVarInfoDO()) {
            return null;
        }
        return getValueTypeVarInfoDO().getVarInfoSource();
    }
    
    public void setVarInfoSource(String varInfoSource) {
        if (null == getValueTypeVarInfoDO()) {
            setValueTypeVarInfoDO(new ValueTypeVarInfoDO());
        }
        
        getValueTypeVarInfoDO().setVarInfoSource(varInfoSource);
    }

    public String getVarInfoSourceName() {
        if(null == getValueTypeVarInfoDO()) {
            return null;
        }
        return getValueTypeVarInfoDO().getVarInfoSourceName();
    }
    
    public void setVarInfoSourceName(String sourceName) {
        if (null == getValueTypeVarInfoDO()) {
            setValueTypeVarInfoDO(new ValueTypeVarInfoDO());
        }

    	getValueTypeVarInfoDO().setVarInfoSourceName(sourceName);
    }

    public String getVarInfoSourceNodeId() {
        if(null == getValueTypeVarInfoDO()) {
            return null;
        }
        return getValueTypeVarInfoDO().getVarInfoSourceNodeId();
    }
    
    public void setVarInfoSourceNodeId(String sourceNodeId) {
        if(null == getValueTypeVarInfoDO()) {
            setValueTypeVarInfoDO(new ValueTypeVarInfoDO());
        }
        
        getValueTypeVarInfoDO().setVarInfoSourceNodeId(sourceNodeId);
    }

    public String getVarInfoSubtype() {
        if(null == getValueTypeVarInfoDO()) {
            return null;
        }
        return getValueTypeVarInfoDO().getVarInfoSubtype();
    }
    
    public void setVarInfoSubtype(String varInfoSubtype) {
        if (null == getValueTypeVarInfoDO()) {
            setValueTypeVarInfoDO(new ValueTypeVarInfoDO());
        }

    	getValueTypeVarInfoDO().setVarInfoSubtype(varInfoSubtype);
    }

    public String getVarInfoType() {
        if(null == getValueTypeVarInfoDO()) {
            return null;
        }
        return getValueTypeVarInfoDO().getVarInfoType();
    }
    
    public void setVarInfoType(String varInfoType) {
        if (null == getValueTypeVarInfoDO()) {
            setValueTypeVarInfoDO(new ValueTypeVarInfoDO());
        }

    	getValueTypeVarInfoDO().setVarInfoType(varInfoType);
    }
    
    public String getVarInfoPhysicalName() {
        if(null == getValueTypeVarInfoDO()) {
            return null;
        }
        return getValueTypeVarInfoDO().getVarInfoPhysicalName();
    }
    
    public void setVarInfoPhysicalName(String varInfoPhysicalName) {
        if (null == getValueTypeVarInfoDO()) {
            setValueTypeVarInfoDO(new ValueTypeVarInfoDO());
        }

    	getValueTypeVarInfoDO().setVarInfoPhysicalName(varInfoPhysicalName);
    }

    public String getVarInfoParentFolder() {
        if(null == getValueTypeVarInfoDO()) {
            return null;
        }
        return getValueTypeVarInfoDO().getVarInfoParentFolder();
    }
    
    public void setVarInfoParentFolder(String varInfoParentFolder) {
        if (null == getValueTypeVarInfoDO()) {
            setValueTypeVarInfoDO(new ValueTypeVarInfoDO());
        }
    	getValueTypeVarInfoDO().setVarInfoParentFolder(varInfoParentFolder);
    }

	public ValueTypeVarInfoDO getValueTypeVarInfoDO() {
		return _valueTypeVarInfoDO;
	}

	/**
	 * Replacing the holder replaces every reference attribute at once; passing null makes the
	 * varInfo getters return null again.
	 */
	public void setValueTypeVarInfoDO(ValueTypeVarInfoDO valueTypeVarInfoDO) {
		_valueTypeVarInfoDO = valueTypeVarInfoDO;
	}	
	
    public ExternalTableRefDO getExternalTableRefDO() {
        return _externalTableRefDO;
    }

    public void setExternalTableRefDO(ExternalTableRefDO externalTableRefDO) {
        _externalTableRefDO = externalTableRefDO;
    }

	/**
	 * The value as the client is handed it: its type, the value and its text.
	 */
	public IBVariableValueVO toIBVariableValueVO()
	{
		// getValue and toString both run here, so an untyped value (0) makes this throw, and a
		// VARINFO value's raw value is its reference id.
		IBVariableValueVO vo = new IBVariableValueVO();
		vo.type = getType();
		vo.value = getValue();
		vo.formattedValue = toString();
		return vo;
	}
}
