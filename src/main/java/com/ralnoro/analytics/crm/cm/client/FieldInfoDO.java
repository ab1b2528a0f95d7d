package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.export.client.ExportFieldKeyDO;
import com.ralnoro.analytics.crm.flow.client.LinkExportDescriptor;

import com.ralnoro.datatypes.BaseDateType;
import com.ralnoro.datatypes.BooleanType;
import com.ralnoro.datatypes.DataTypeInterface;
import com.ralnoro.datatypes.DoubleType;
import com.ralnoro.datatypes.HyperlinkType;
import com.ralnoro.datatypes.IntegerType;
import com.ralnoro.prompts.PromptValueNotFoundException;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.definitions.DateDefinitionInterface;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.util.DateTypes;
import com.ralnoro.util.UserInfoInterface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * This class contains information about a specific user defined field
 */
public class FieldInfoDO extends BaseDO
{
   private static final long serialVersionUID = 5L;
	
   /** Constant value for data types with a numeric value */
   public final static int FIELD_TYPE_NUMERIC = 0;

   /** Constant value for data types with a DATE value */
   public final static int FIELD_TYPE_DATE = 1;

   /** Constant value for data types with a string value */
   public final static int FIELD_TYPE_STRING = 2;

   /** Constant value for data types with a boolean value */
   public final static int FIELD_TYPE_BOOLEAN = 3;

   /** Constant value for data types with a calculated value */
   public final static int FIELD_TYPE_CALCULATED = 4;
   
   /** Constant value for data values */
   public final static int FIELD_TYPE_LIST = 5;
   
   /** Constant value for link misc fields */
   public final static int FIELD_TYPE_LINK = 6;
   
   /** Constant value for special name fields */
   public final static int	FIELD_TYPE_SPECIAL_ALL = 7;
   
   /** Constant value for special name fields */
   public final static int	FIELD_TYPE_SPECIAL_NONE = 8;
   
   /** Constant value for special name fields */
   public final static int	FIELD_TYPE_SPECIAL_OTHER = 9;

   /** Constant value for INTEGER num types */
   public final static int NUMERIC_TYPE_INTEGER = 0;
   
   /** Constant value for LONG num types */
   public final static int NUMERIC_TYPE_LONG = 1;
   
   /** Constant value for FLOAT num types */
   public final static int NUMERIC_TYPE_FLOAT = 2;
   
   /** Constant value for DOUBLE num types */
   public final static int NUMERIC_TYPE_DOUBLE = 3;
   
   /** Delimiter separated string for display */
   public final static String DELIMITER_SEMI_COLON = "; ";

   /** Internal name of this UDF */
   private String _name = "";

   /** Bussiness name of this UDF */
   private String _displayLabel = "";

   /** Data type of this UDF */
   private int _dataType = FIELD_TYPE_STRING;
   
   /** Numeric type of this UDF */
   private int _numericType = NUMERIC_TYPE_INTEGER;

   /** List of possible values if this UDF is seleted as a list */
   private List _possibleValues = new ArrayList();

   /** Default value of this UDF */
   private Object _defaultValue = null;

   /** Value of this UDF */
   private Object _value = null;

   /** Operator to use when constructing return statements */
   private String _operator = "";

   /** Flag Indicating if this UDF is required */
   private boolean _required = false;

   /** Position of this UDF on lists of UDFS */
   private int _position;

   /** Flag indicating if this is a field that can be used as a filter */
   private boolean _filterField;

   /** Flag indicating whether multiple selections can be made on this list */
   private boolean _allowMultipleValues = false;

   /** Flag indicating whether this RangeDO is for UDF or LinkUDF fields */
   private boolean _rangeDO = false;
   
   /** Flag indicating whether Values must be provided for List fields */
   private boolean _valueRequiredForLists = true;
   
   /** Reference to external list for lookups */
   private ExternalListRefDO _externalListRef = null;
   
   /** Delimiter string used in export for this field */
   private String _exportDelimiter = "";
   
   /** Column name used in export for this field */
   private String _columnName = "";
   
   /** Tag this field is associated with */
   private FieldInfoTagDO _tag = null;

   /** Flag indicating if this is a static field */
   private boolean _staticField = false;
   
   /**
    * This is the constructor
    */
   public FieldInfoDO()
   {
      super();
   }

   /**
    * This is the constructor
    */
   public FieldInfoDO(String name)
   {
      super();

      _name = name;
   }

   /** Second column name of the field (kept in the prompt's user information as "columnName2"). */
   private String _columnName2 = "";

   /** Second tag of the field (kept in the prompt's user information as "customDetailTagId2"/"customDetailTagName2"). */
   private FieldInfoTagDO _tag2 = null;

   /** The prompt the field is made from, with the values that hold its value; null for other fields. */
   private transient PromptDefinitionInterface _promptDefinition;
   private transient PromptValuesInterface _promptValues;

   /**
    * The field of a prompt: name, label, type, required flag, default value and value come from the prompt
    * and its values; column names, tags and publish state from the prompt's user information.
    * @param operator "rangeTypeMin" or "rangeTypeMax" for the halves of a range, else null
    */
   public FieldInfoDO(PromptDefinitionInterface definition, PromptValuesInterface values, String operator)
   {
      this((String) definition.getPromptName());
      _promptDefinition = definition;
      _promptValues = values;
      setLoading(true);
      PromptDataType type = getPromptDataType(definition.getPromptDataType());
      _dataType = type.getType();
      _numericType = type.getNumericType();
      String label = definition.getPromptLabel(Locale.getDefault());
      _displayLabel = null == label ? _name : label;
      _required = definition.isRequired();
      _defaultValue = definition.getDefaultValue();
      _operator = null == operator ? "" : operator;
      UserInfoInterface info = definition.getUserInfo();
      if (null != info)
      {
         if (null != info.get("columnName")) _columnName = info.get("columnName");
         if (null != info.get("columnName2")) _columnName2 = info.get("columnName2");
         _tag = getTag(info.get("customDetailTagId"), info.get("customDetailTagName"));
         _tag2 = getTag(info.get("customDetailTagId2"), info.get("customDetailTagName2"));
         if (null != info.get("publishState")) setPublishState(Integer.parseInt(info.get("publishState")));
      }
      if (null != values)
      {
         try
         {
            _value = values.getPromptValue(definition);
         }
         catch (PromptValueNotFoundException e)
         {
            // no value set
         }
      }
      setLoading(false);
   }

   private static FieldInfoTagDO getTag(String id, String name)
   {
      if (null == id && null == name)
         return null;
      FieldInfoTagDO tag = new FieldInfoTagDO();
      tag.setId(id);
      tag.setName(name);
      return tag;
   }

   /** The field type of a prompt data type: one of the FIELD_TYPE constants with one of the NUMERIC_TYPE constants. */
   public static class PromptDataType implements Serializable
   {
      private static final long serialVersionUID = 1L;
      private final int _type;
      private final int _numericType;

      PromptDataType(int type, int numericType)
      {
         _type = type;
         _numericType = numericType;
      }

      public int getType()
      {
         return _type;
      }

      public int getNumericType()
      {
         return _numericType;
      }
   }

   public static PromptDataType getPromptDataType(DataTypeInterface dataType)
   {
      if (dataType instanceof BooleanType)
         return new PromptDataType(FIELD_TYPE_BOOLEAN, NUMERIC_TYPE_INTEGER);
      if (dataType instanceof BaseDateType)
         return new PromptDataType(FIELD_TYPE_DATE, NUMERIC_TYPE_INTEGER);
      if (dataType instanceof IntegerType)
         return new PromptDataType(FIELD_TYPE_NUMERIC, NUMERIC_TYPE_INTEGER);
      if (dataType instanceof DoubleType)
         return new PromptDataType(FIELD_TYPE_NUMERIC, NUMERIC_TYPE_DOUBLE);
      if (dataType instanceof HyperlinkType)
         return new PromptDataType(FIELD_TYPE_LINK, NUMERIC_TYPE_INTEGER);
      return new PromptDataType(FIELD_TYPE_STRING, NUMERIC_TYPE_INTEGER);
   }

   public boolean isPrompt()
   {
      return null != _promptDefinition;
   }

   public PromptDefinitionInterface getPromptDefinition()
   {
      return _promptDefinition;
   }

   public PromptValuesInterface getPromptValues()
   {
      return _promptValues;
   }

   /** Identifies the prompt of the field (and the half of a range). */
   public String getPromptIdentifier()
   {
      if (null == _promptDefinition)
         return null;
      String id = _promptDefinition.getPromptID();
      if (null == id)
         id = _name;
      return _operator.length() > 0 ? id + ":" + _operator : id;
   }

   /** A half of a range prompt: exported as one of several fields of its prompt. */
   public boolean isExportMultipleFields()
   {
      return "rangeTypeMin".equals(_operator) || "rangeTypeMax".equals(_operator);
   }

   /** Whether this field and the other one come from the same prompt. */
   public boolean isContainedWith(FieldInfoDO other)
   {
      return null != other && null != _promptDefinition && null != other._promptDefinition
         && (_promptDefinition == other._promptDefinition
             || (null != _promptDefinition.getPromptID() && _promptDefinition.getPromptID().equals(other._promptDefinition.getPromptID())));
   }

   /** The label of the field in the locale: the prompt's label there, else the display label. */
   public String getDisplayLabel(Locale locale)
   {
      String label = null == _promptDefinition ? null : (String) _promptDefinition.getPromptLabel(locale);
      return null == label ? getDisplayLabel() : label;
   }

   /** The kind of date (date, time or timestamp) of a date prompt's field; null for other fields. */
   public DateTypes getTypeDateTime()
   {
      return _promptDefinition instanceof DateDefinitionInterface ? ((DateDefinitionInterface) _promptDefinition).getDateType() : null;
   }

   public String getColumnName2()
   {
      return _columnName2;
   }

   public FieldInfoTagDO getTag2()
   {
      return _tag2;
   }

   /**
    * This method gets the name of this UDF
    * 
    * @return A string containing the name of this UDF
    */
   public String getName()
   {
      // A field with an empty internal name falls back to its display label, so a field given only
      // a label still has a usable name. _name must not be null, or the equals call here throws.
      if (_name.equals(""))
      {
         return _displayLabel;
      }
      else
      {
         return _name;
      }
   }

   /**
    * This method sets the name of this UDF
    * 
    * @param name
    *           A string containing the name of this UDF
    */
   public void setName(String name)
   {
      // The check runs before the assignment, so it receives the name being replaced and the new
      // one, in that order.
      checkFieldPublish("change publish state", _name, name);

      this._name = name;
   }

   /**
    * This method gets the business name of this UDF
    * 
    * @return A string containing the business name of this UDF
    */
   public String getDisplayLabel()
   {
      return _displayLabel;
   }

   /**
    * This method gets the business name of this UDF but with "*" in front if it is required
    * 
    * @return A string containing the business name of this UDF
    */
   public String getDisplayLabelForReport()
   {
      // For a required field labelled "Region" this returns "* Region". Optional fields get the
      // bare label.
      if(this.isRequired())
      {
         return "* " + _displayLabel;
      }
      else
      {
         return _displayLabel;
      }
   }
   
   /**
    * This method sets the business name of this UDF
    * 
    * @param name
    *           A string containing the business name of this UDF
    */
   public void setDisplayLabel(String name)
   {
      this._displayLabel = name;
   }

   /**
    * This method gets the data type of this UDF
    * 
    * @return An integer containing one of the following values: FIELD_TYPE_NUMERIC FIELD_TYPE_DATE
    *         FIELD_TYPE_STRING FIELD_TYPE_BOOLEAN
    */
   public int getDataType()
   {
      return _dataType;
   }

   /**
    * This method sets the data type of this UDF
    * 
    * @param type
    *           An integer containing one of the following values: FIELD_TYPE_NUMERIC FIELD_TYPE_DATE
    *           FIELD_TYPE_STRING FIELD_TYPE_BOOLEAN
    */
   public void setDataType(int type)
   {
      this._dataType = type;
   }

   /**
    * This method sets the numeric type of this UDF
    * 
    * @param numericType
    *           An integer containing one of the following values: NUMERIC_TYPE_INTEGER,
    *           NUMERIC_TYPE_LONG, NUMERIC_TYPE_FLOAT or NUMERIC_TYPE_DOUBLE
    */
   public void setNumericType(int numericType)
   {
      this._numericType = numericType;
   }

   /**
    * This method sets the numeric type of this UDF
    * 
    * @param numericType
    *           An Integer containing one of the following values: NUMERIC_TYPE_INTEGER,
    *           NUMERIC_TYPE_LONG, NUMERIC_TYPE_FLOAT or NUMERIC_TYPE_DOUBLE
    */
   public void setNumericType(Integer numericType)
   {
      this._numericType = numericType.intValue();
   }

   /**
    * This method gets the numeric type of this UDF
    * 
    * @return An integer containing one of the following values: NUMERIC_TYPE_INTEGER,
    *         NUMERIC_TYPE_LONG, NUMERIC_TYPE_FLOAT or NUMERIC_TYPE_DOUBLE
    */
   public int getNumericType()
   {
      return _numericType;
   }

   /**
    * This method determines if this UDF is a list
    * 
    * @return A boolean. TRUE if this is a list. FALSE if not
    */
   public boolean isList()
   {
      // A field counts as a list if it has its own values or refers to an external list. An
      // external reference alone is enough, even when the value list is empty or null.
      return (this._possibleValues != null && this._possibleValues.size() > 0) || this._externalListRef != null;
   }

   /**
    * This method gets the list of possible values for this UDF
    * 
    * @return A List of possible values
    */
   public List getPossibleValues()
   {
      return _possibleValues;
   }

   /**
    * This method sets the list of possible values for this UDF
    * 
    * @param list
    *           A list of possible values
    */
   public void setPossibleValues(List list)
   {
      this._possibleValues = list;
   }

   /**
    * This method get the default value of this UDF
    * 
    * @return An object containing the value of this UDF
    */
   public Object getDefaultValue()
   {
      return _defaultValue;
   }

   /**
    * This method sets the default value of this UDF
    * 
    * @param defaultValue
    *           An object containing the value of this UDF
    */
   public void setDefaultValue(Object defaultValue)
   {
      // Determine old value
      Object initialValue = null;
      Object finalValue = null;
      
      // The effective value, meaning the value or else the default, is read before and after the
      // change, so the publish check compares what callers actually see. While _value is set,
      // changing the default leaves both reads equal. While loading, neither read nor the check
      // happens.
      if (!isLoading())
      {
         initialValue = getResolvedValue();
      }

      _defaultValue = defaultValue;

      if (!isLoading())
      {
         // Determine new value
         finalValue = getResolvedValue();

         checkFieldPublish("change publish state", initialValue, finalValue);
      }
   }

   /**
    * This method gets the value of this UDF
    * 
    * @return An object containing the value of this UDF
    */
   public Object getValue()
   {
      return _value;
   }

   /** The value as it was set (a range's as its two ends), without the default value in its place. */
   public Object getRawValue()
   {
      return _value;
   }

   /** The value of the given UDF, or null when there is none. */
   public static Object getValue(FieldInfoDO fieldInfo)
   {
      return fieldInfo == null ? null : fieldInfo.getValue();
   }

   
   /**
    * This method sets the value of this UDF
    * 
    * @param value
    *           An object containing the value of this UDF
    */
   public void setValue(Object value)
   {
      // Determine old value
      Object initialValue = null;
      Object finalValue = null;
      
      // Same order as setDefaultValue: read the resolved value, assign, read again, then check.
      // While loading, the value is stored without any check.
      if (!isLoading())
      {
         initialValue = getResolvedValue();
      }

      _value = value;

      if (!isLoading())
      {
         // Determine new value
         finalValue = getResolvedValue();

         checkFieldPublish("change publish state", initialValue, finalValue);
      }
   }

   /**
    * This method gets the value of the operator used when building return statements
    * 
    * @return A string containing the value of the operator
    */
   public String getOperator()
   {
      return _operator;
   }

   /**
    * This method sets the operator used when building return statements
    * 
    * @param operator
    *           A string containing the value of the operator
    */
   public void setOperator(String operator)
   {
      this._operator = operator;
   }

   /**
    * This method determines if this UDF is a required field
    * 
    * @return A boolean value. TRUE if this UDF is required. FALSE if not
    */
   public boolean isRequired()
   {
      return _required;
   }
   
   /**
    * This method gets the 'required' flag for this UDF 
    *    i.e. ensure this UDF is used in every return row.
    * 
    * @return A boolean value. TRUE if this UDF is required. FALSE if not
    */
   public boolean getRequired()
   {
      return _required;
   }

   /**
    * This method sets the flag indicating if this UDF is required
    * 
    * @param flag
    *           A boolean value. TRUE if this UDF is required. FALSE if not
    */
   public void setRequired(boolean flag)
   {
      this._required = flag;
   }

   /**
    * This method get the position of this UDF
    * 
    * @return An int containing the position of this UDF
    */
   public int getPosition()
   {
      return _position;
   }

   /**
    * This method sets the position of this UDF
    * 
    * @param position
    *           An int containing the position of this UDF
    */
   public void setPosition(int position)
   {
      // Called before the assignment so _position still holds the previous position.
      checkFieldPublish("change publish state", position, _position);

      this._position = position;
   }

   /**
    * This method determines if this is a field that can be used as a filter
    * 
    * @return A boolean. TRUE if this is a filter field. FALSE if not
    */
   public boolean isFilterField()
   {
      return _filterField;
   }

   /**
    * This method sets the filter field flag for this UDF
    * 
    * @param filter
    *           A boolean.
    */
   public void setFilterField(boolean filter)
   {
      this._filterField = filter;
   }

   /**
    * This method determines if this list allows multiple selections
    * 
    * @return A boolean. TRUE if multiple selctions are allowed. FALSE if not
    */
   public boolean isAllowMultipleValues()
   {
      return _allowMultipleValues;
   }

   /**
    * This method sets the flag that inidicates if multiple selections are allowed on this list
    * 
    * @param flag
    *           A boolean. TRUE indicates that multiple selections on this list are allowed. FALSE if
    *           not
    */
   public void setAllowMultipleValues(boolean flag)
   {
      this._allowMultipleValues = flag;
   }

   /**
    * Value required for list fields
    * @return whether list fields must have values
    */
   public boolean isValueRequiredForLists()
   {
	return _valueRequiredForLists;
   }
   
   /**
    * Set whether the value is required for list fields
    * @param flag
    */
   public void setValueRequiredForLists(boolean flag)
   {
	_valueRequiredForLists = flag;
   }
   
   /**
    * Set the ExternalListRefDO for this FieldInfoDO
    * @param listRef
    */
   public void setExternalListRef(ExternalListRefDO listRef)
   {
	   this._externalListRef = listRef;
   }

   /**
    * Get the ExternalListRefDO for this FieldInfoDO
    * @return ExternalListRefDO
    */
   public ExternalListRefDO getExternalListRef()
   {
	   return this._externalListRef;
   }
   
   /**
    * Set the expansion delimiter string to use in udf import and export
    * @param delimiter
    */
   public void setExportDelimiter(String delimiter)
   {
	   this._exportDelimiter = delimiter;
   }

   /**
    * Returns whether or not this Field has an ExternalListRefDO that is 
    * dynamically populated
    * i.e. has no possible values of its own
    * @return True means this is a dynamic reference
    */
   public boolean isExternalListRefDynamic() {
	   boolean retVal = false;
	   if (this.getExternalListRef() != null)
	   {
		   // Dynamic only when an external reference exists and the field has no values of its
		   // own. A null list and an empty list count the same.
		   retVal = this.getPossibleValues() == null || this.getPossibleValues().size() == 0;
	   }
	   return retVal;
   }
   
   /**
    * Get the expansion delimiter string used for udf import and export
    * @return The delimiter string
    */
   public String getExportDelimiter()
   {
	   return this._exportDelimiter;
   }
   
   /**
    * Get the expansion delimiter characters used for udf import and export
    * @return The delimiter characters, or null if no delimiter is set
    */
   public String getExportDelimiterValue()
   {
	   String exportChr = null;
	   
	   // A null stored delimiter gives null. The two named keys map to a comma and a tab, and any
	   // other string is used as the literal delimiter.
	   if (this.getExportDelimiter() != null)
       {
           if (this.getExportDelimiter().equals("export_delimiter_comma"))
           {
               exportChr = ",";
           }
           else if (this.getExportDelimiter().equals("export_delimiter_tab"))
           {
               exportChr = "\t";
           }
           else
           {
               // Custom char
               exportChr = this.getExportDelimiter();
           }
       }
	   	
	   return exportChr;
   }
   
    /**
     * This method sets the column name for this UDF
     * 
     * @param columnName
     *           string
     */
   public void setColumnName(String columnName)
   {
        this._columnName = columnName;
   }

    /**
     * This method gets the column name for this UDF
     * 
     * @return string
     */
   public String getColumnName()
   {
       return this._columnName;
   }

    /**
     * This method gets the tag this field is associated with
     * @return tag
     */
	public FieldInfoTagDO getTag() {
		return _tag;
	}

    /**
     * This method sets the tag this field is associated with
     * @param tag
     */
	public void setTag(FieldInfoTagDO tag) {
		this._tag = tag;
	}
	
	 /**
    * This method determines if this is a static field
    * @return A boolean. TRUE if this is a static field. FALSE if not
    */
   public boolean isStaticField()
   {
      return _staticField;
   }
   
   /**
   * This method determines if this is a dynamic field
   * @return A boolean. TRUE if this is a dynamic field. FALSE if not
   */
  public boolean isDynamicField()
  {
     return ! _staticField;
  }
	
   /**
    * This method sets the 'is a static field' flag for this UDF
    * 
    * @param flag
    *           A boolean.
    */
   public void setStaticField(boolean flag)
   {
      this._staticField = flag;
   }

   /**
    * This method gets the expanded value of this UDF
    * If no value exists, this method will get the default value
    * @return The expanded value
    */
   public Object getExpandedValue() 
   {
	   return this.getExpandedValue(null);
   }
   
   /**
    * This method gets the expanded value of this UDF
    * If no value exists, this method will get the default value
    * @param key used for certain delimited field types (e.g. LinkDO)
    * @return The expanded value
    */
   public Object getExpandedValue(ExportFieldKeyDO key) 
   {
      // A non-null value always wins. The default is used only when the value is null.
      Object v = this.getValue();
      if (v==null)
      {
         v = this.getDefaultValue();
      }

      // If value is a List, convert to a delimited String
      if (v != null && v instanceof List)
      {
         String exportDelimiterChar = null;
                 
         // Use StringBuffer to concatenate elements
         StringBuffer valueBuffer = new StringBuffer();
         
         Iterator valueListIterator = ((List)v).iterator();
         while (valueListIterator.hasNext())
         {
            Object o = valueListIterator.next();
            
            // The delimiter is looked up on the first element and appended only before later ones,
            // so it appears only between elements. With "export_delimiter_comma", ["A","B","C"]
            // gives "A,B,C". If no delimiter resolves, the lookup repeats each time and elements
            // are joined with nothing between them.
            if (exportDelimiterChar != null)
            {
               valueBuffer.append(exportDelimiterChar);
            }
            else
            {
               exportDelimiterChar = this.getExportDelimiterValue();
            }
            
            // List entries give their stored value, not their display text. Any other element goes
            // through toString, so list elements must be non-null.
            if (o instanceof ListValueDisplayDO)
            {
               valueBuffer.append(((ListValueDisplayDO)o).getValue());
            }
            else
            {
               valueBuffer.append(o.toString());
            }
         }
         
         return valueBuffer.toString();
      }
      else if (v instanceof ListValueDisplayDO)
      {
         return ((ListValueDisplayDO)v).getValue();
      }
      else if (v instanceof LinkDO && key != null)
      {
    	  // Need to expand this field on export
    	  return new LinkExportDescriptor((LinkDO)v, key.getLinkType());
      }
      else
      {
         // No need to expand value
         return v;
      }
   }
   
   /**
    * This method gets the display value of this UDF
    * If no value exists, this method will get the default value
    * @return The expanded display value
    */
   /** Set by a node that shows the labels of list values (the expanded display value gives labels). */
   private boolean _listDisplayAlwaysLabelFromNode;

   public boolean isListDisplayAlwaysLabel()
   {
      return _listDisplayAlwaysLabelFromNode;
   }

   public void setListDisplayAlwaysLabelFromNode(boolean alwaysLabel)
   {
      _listDisplayAlwaysLabelFromNode = alwaysLabel;
   }

   public Object getExpandedDisplayValue()
   {
	   return this.getExpandedDisplayValue(false);
   }
   
   /**
    * This method gets the display value of this UDF
    * If no value exists, this method will get the default value
    * @param useExportDelimiter If true, use export delimiter characters to build display value
    * @return The expanded display value
    */
   public Object getExpandedDisplayValue(boolean useExportDelimiter) 
   {
      Object v = this.getValue();
      if (v==null)
      {
         v = this.getDefaultValue();
      }

      // If value is a List, convert to a delimited String
      if (v != null && v instanceof List)
      {
         String delimiterChar = null;
                  
         // Use StringBuffer to concatenate elements
         StringBuffer valueBuffer = new StringBuffer();
         
         Iterator valueListIterator = ((List)v).iterator();
         while (valueListIterator.hasNext())
         {
            Object o = valueListIterator.next();
            
            // Unlike getExpandedValue, a separator is always settled after the first element. The
            // export delimiter is used only when requested and resolvable, otherwise "; ". With no
            // export delimiter, ["A","B"] gives "A; B".
            if (delimiterChar != null)
            {
               valueBuffer.append(delimiterChar);
            }
            else
            {
            	if (useExportDelimiter)
            	{
            		// Try to generate export delimiter
            		delimiterChar = this.getExportDelimiterValue();
            	}
            	
            	if (delimiterChar == null)
            	{
                    // No export delimiter, use default character(s)
                    delimiterChar = FieldInfoDO.DELIMITER_SEMI_COLON;
            	}
            }
            
            
            if (o instanceof ListValueDisplayDO)
            {
               // Display text is preferred. Null or whitespace-only display text falls back to the
               // stored value.
               String value = ((ListValueDisplayDO)o).getDisplayValue();
               if (value==null || value.trim().length()==0)
               {
                  value = ((ListValueDisplayDO)o).getValue();
               }
               
               valueBuffer.append(value);
            }
            else
            {
               valueBuffer.append(o.toString());
            }
         }
         
         return valueBuffer.toString();
      }
      else if (v instanceof ListValueDisplayDO)
      {
          // Same fallback for a single list entry: blank display text gives the stored value.
          String value = ((ListValueDisplayDO)v).getDisplayValue();
          if (value==null || value.trim().length()==0)
          {
              value = ((ListValueDisplayDO)v).getValue();
          }

          return value;
      }
      else
      {
         // No need to expand value
         return v;
      }
   }
   
   /**
    * This method creates a deep copy of this data object
    */
   @Override
   public Object clone() throws CloneNotSupportedException
   {
      // super.clone copies fields by reference, so nested objects are copied below to let the copy
      // be edited on its own. A value is copied only when it is a BaseDO, Date or ArrayList. Other
      // values stay shared with the original.
      FieldInfoDO copy = (FieldInfoDO) super.clone();

      if (this.getExternalListRef() != null)
      {
         copy.setExternalListRef((ExternalListRefDO) this.getExternalListRef().clone());
      }

      if (this.getValue() != null)
      {
         if (this.getValue() instanceof BaseDO)
         {
            copy.setValue(((BaseDO) this.getValue()).clone());
         }

         if (this.getValue() instanceof Date)
         {
            copy.setValue(((Date) this.getValue()).clone());
         }

         if (this.getValue() instanceof ArrayList)
         {
            copy.setValue(((ArrayList) this.getValue()).clone());
         }
      }

      if (this.getTag() != null)
      {
    	  copy.setTag((FieldInfoTagDO) this.getTag().clone());
      }
      
	  // There are no checks to deep copy the elements of this list...
      if (this.getPossibleValues() != null)
      {
         // The possible values must be held in an ArrayList, or this cast fails.
         copy.setPossibleValues((List) ((ArrayList) this.getPossibleValues()).clone());
      }

      return copy;
   }

   /**
    * Determines whether the object passed in represents the same FieldInfoDO as this object.
    * 
    * Two FieldInfoDO instances are considered to be the same if:
    * 	Names, DisplayLabels, DataTypes, NumericTypes and PossibleValues all match
    * 	Values, Operators and Default values all match
    * 	Positions, Filter field flags, Required flags and Multiple Value flags all match
    * 	ExternalListRefs, ExportDelimiters, ColumnNames, Tags and Static field flags all match
    * 
    */
   @Override
   public boolean equals(Object o)
   {
      // Returns false for null or any non-FieldInfoDO, and otherwise returns false at the first
      // field that differs. Names are compared through getName, so an empty name compares by
      // display label. The range flag is not part of equality.
      boolean b = true;

      if (o != null && o instanceof FieldInfoDO)
      {
         FieldInfoDO otherUDF = (FieldInfoDO) o;
         
         // Compare Name values
         if (this.getName() != null)
         {
            if (!this.getName().equals(otherUDF.getName()))
            {
            	return false;
            }
         }
         else if (otherUDF.getName() != null)
         {
        	 return false;
         }
         
         // Compare DisplayLabel values
         if (this.getDisplayLabel() != null)
         {
            if (!this.getDisplayLabel().equals(otherUDF.getDisplayLabel()))
            {
            	return false;
            }
         }
         else if (otherUDF.getDisplayLabel() != null)
         {
        	 return false;
         }
         
         // Compare DataType values
         if (this.getDataType() != otherUDF.getDataType())
         {
        	 return false;
         }

         // Compare NumericType values
         if (this.getNumericType() != otherUDF.getNumericType())
         {
        	 return false;
         }
         
         // Compare PossibleValues
         if (this.getPossibleValues() != null)
         {
        	 if (otherUDF.getPossibleValues() == null)
        	 {
        		 return false;
        	 }
        	 
        	 // Entries are compared pairwise in order, and the lists must be the same length. List
        	 // entries must also agree on display text, beyond what their equals compares.
        	 Iterator listIter = this.getPossibleValues().iterator();
			 Iterator otherListIter = otherUDF.getPossibleValues().iterator();

			 while (listIter.hasNext())
             {
				 if (! otherListIter.hasNext())
				 {
					 return false;
				 }
				 
				 Object listEntry = listIter.next();
				 Object otherListEntry = otherListIter.next();
				 
				 if (! listEntry.equals(otherListEntry))
				 {
        			 return false;
				 }
				 
				 // Display values must match as well
				 if (listEntry instanceof ListValueDisplayDO)
				 {
					if (((ListValueDisplayDO)listEntry).getDisplayValue() == null ? ((ListValueDisplayDO)otherListEntry).getDisplayValue() != null : !((ListValueDisplayDO)listEntry).getDisplayValue().equals(((ListValueDisplayDO)otherListEntry).getDisplayValue()))
					{
						return false;
					}
				 }
             }
			 
			 if (otherListIter.hasNext())
			 {
				 return false;
			 }
        	 
        	 if (!this.getPossibleValues().equals(otherUDF.getPossibleValues()))
        	 {
        		 return false;
        	 }
         }
         else if (otherUDF.getPossibleValues() != null)
         {
            // Lists are different
        	 return false;
         }
         
         // Compare DefaultValue values
         if (this.getDefaultValue() != null)
         {
            if (!this.getDefaultValue().equals(otherUDF.getDefaultValue()))
            {
        	   return false;
            }
         }
         else if (otherUDF.getDefaultValue() != null)
         {
        	 return false;
         }
         
         // Compare Value values
         if (this.getValue() != null)
         {
            if (!this.getValue().equals(otherUDF.getValue()))
            {
        	   return false;
            }
         }
         else if (otherUDF.getValue() != null)
         {
        	 return false;
         }
         
         // Compare Operator values
         if (this.getOperator() != null)
         {
            if (!this.getOperator().equals(otherUDF.getOperator()))
            {
        	   return false;
            }
         }
         else if (otherUDF.getOperator() != null)
         {
        	 return false;
         }
         
         // Compare Required values
         if (this.isRequired() != otherUDF.isRequired())
         {
            return false;
         }
         
         //Compare Position values
         if (this.getPosition() != otherUDF.getPosition())
         {
            return false;
         }
         
         // Compare FilterField values
         if (this.isFilterField() != otherUDF.isFilterField())
         {
            return false;
         }
         
         // Compare AllowMultipleValues values
         if (this.isAllowMultipleValues() != otherUDF.isAllowMultipleValues())
         {
            return false;
         }
         
         if (this.isValueRequiredForLists() != otherUDF.isValueRequiredForLists())
         {
        	 return false;
         }
         
         // Compare ExternalListRef values
         if (this.getExternalListRef() != null)
         {
            if (!this.getExternalListRef().equals(otherUDF.getExternalListRef()))
            {
               return false;
            }
         }
         else if (otherUDF.getExternalListRef() != null)
         {
        	 return false;
         }
      
         // Compare ExportDelimiter values
         if (this.getExportDelimiter() != null)
         {
            if (!this.getExportDelimiter().equals(otherUDF.getExportDelimiter()))
            {
               return false;
            }
         }
         else if (otherUDF.getExportDelimiter() != null)
         {
        	 return false;
         }
         
         // Compare ColumnName values
         if (this.getColumnName() != null)
         {
            if (!this.getColumnName().equals(otherUDF.getColumnName()))
            {
               return false;
            }
         }
         else if (otherUDF.getColumnName() != null)
         {
        	 return false;
         }
         // Compare Tag values
         if (this.getTag() != null)
         {
            if (!this.getTag().equals(otherUDF.getTag()))
            {
               return false;
            }
         }
         else if (otherUDF.getTag() != null)
         {
        	 return false;
         }
         // Compare StaticField values
         if (this.isStaticField() != otherUDF.isStaticField())
         {
            return false;
         }
         
         b = true;
      }
      else
      {
         b = false;
      }

      return b;
   }

   /**
    * This method determines if this UDF is for a range do or for a UDF or LinkUDF
    * @return A boolean. TRUE for a rangedo return condition & FALSE for a UDF return condition
    */
   public boolean isRangeDO()
   {
      return this._rangeDO;
   }

   /**
    * This method sets the flag for range do return condition
    * @param b
    */
   public void setRangeDO(boolean b)
   {
      this._rangeDO = b;
   }

   @Override
   protected List getPublishableDOs()
   {
      // Adds the external list reference and the value to the superclass list. Either may be null
      // and is added as it is.
      List contained = super.getPublishableDOs();

      contained.add(_externalListRef);
      contained.add(_value);

      return contained;
   }
   
   /**
    * This method returns the value if its non-null, the default value or
    * false for booleans if both are null.
    */
   public Object getResolvedValue()
   {
	   // Default to value
	   Object value = getValue();
	   
	   // Check if default value is set
	   if (value == null)
	   {
		   // With no value and no default, a boolean field resolves to false rather than null. An
		   // unset boolean and one set to false therefore compare equal in the publish checks.
		   value = getDefaultValue();
		   
		   // Check for a boolean value
		   if (value == null && getDataType() == FIELD_TYPE_BOOLEAN)
		   {
			   value = new Boolean(false);
		   }
	   }
	   
	   return value;
   }

   /** The client's variable type of a field data type: Numeric, Date, else Char. */
   static String toVarType(int dataType)
   {
      return dataType == FIELD_TYPE_NUMERIC ? "Numeric" : dataType == FIELD_TYPE_DATE ? "Date" : "Char";
   }

   /** The field as a custom detail data item of the page, named page label, separator, name. */
   public com.ralnoro.analytics.crm.custdata.client.VarInfoVO toVarInfoVO(String pageLabel, String separator)
   {
      com.ralnoro.analytics.crm.custdata.client.VarInfoVO vo = new com.ralnoro.analytics.crm.custdata.client.VarInfoVO();
      vo.id = getName();
      vo.name = getName();
      vo.description = getDisplayLabel();
      vo.varType = toVarType(getDataType());
      vo.source = "CampaignCustomDetail";
      vo.customDetailItem = true;
      vo.nameWithSourceContext = pageLabel + separator + getName();
      return vo;
   }
}
