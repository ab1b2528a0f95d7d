package com.ralnoro.analytics.mfg.warranty.coreapi.dview.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.queueapi.client.MiscUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseField;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.DeepEqualsInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.FieldInformation;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.ValidationUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

/**
 * Abstract base for a data-view input field. It holds the possible values, the current selection
 * and the rules (count limits, range type, validator) used to turn raw input into InputFieldValue
 * objects.
 */
public abstract class InputField
  extends BaseField
  implements FieldInformation, DeepEqualsInterface
{
  private static final long serialVersionUID = 16448L;

  private static final String TO_STRING_PATTERN =
    "InputField(id={0} name={1} parentGroup={2} seqNo={3} currentValues={4} possibleValues={5} lookupTable={6})";
  
  /**
   * Both lists hold InputFieldValue objects. clone gives each copy its own lists, so a clone's
   * selection can change without touching the original.
   */
  private ArrayList _possibleValues = new ArrayList();
  private ArrayList _currentValues = new ArrayList();
  private InputFieldValidator _validator;
  private VisibilityType _visibility = VisibilityType.ENABLED;
  private boolean _relatedAttribute;
  private int _minCurrentValues;
  private int _maxCurrentValues;
  private boolean _requiredField;
  private RangeType _rangeType;
  private boolean _exclude;
  private LookupTableMetadata _lookupTable;
  private InputFieldValueMacro _valueMacro;
  private boolean _isCharacterField;
  private boolean _allowTextEntry;
  private boolean _keepWhenNoCurrentValues;

  public InputField(ID id, ID groupId, int seqNo, 
                    InputFieldType type, String name, String label, 
                    List possibleValues, InputFieldValidator validator, 
                    boolean relatedAttribute, 
                    int minCurrentValues, int maxCurrentValues, 
                    boolean requiredField, RangeType rangeType, 
                    LookupTableMetadata lookupTable, 
                    InputFieldValueMacro valueMacro, 
                    boolean allowTextEntry) 
  {
    super(id, groupId, seqNo, type, name, label);
    // A null possibleValues list leaves the field with no possible values rather than failing.
    if  (possibleValues != null) {
      _possibleValues.addAll(possibleValues);
    }
    _validator = validator;
    _relatedAttribute = relatedAttribute;
    // Throws IllegalArgumentException when min is negative or max is below min, so a bad count
    // range fails construction.
    setMinMaxCurrentValues(minCurrentValues, maxCurrentValues);
    setFieldRequired(requiredField);
    // This also clears the current values and maps a null range type to NONE.
    setRangeType(rangeType);
    _lookupTable = lookupTable;
    _valueMacro = valueMacro;
    _isCharacterField = InputFieldType.isCharacterType(type);
    _allowTextEntry = allowTextEntry;
  }

  public boolean isCharacterField()
  {
    return _isCharacterField;
  }
  
  public Object clone()
  {
    try {
      InputField clone = (InputField)super.clone();
      
      // ArrayList.clone is shallow: the lists are new, but they contain the same InputFieldValue
      // instances as the original.
      clone._possibleValues = (ArrayList)_possibleValues.clone();
      clone._currentValues = (ArrayList)_currentValues.clone();
      
      return clone;
    } catch (CloneNotSupportedException e) {
      // CloneNotSupportedException is not expected here, so it is turned into an Error instead of
      // being declared.
      throw new Error("Assertion failure");
    }
  }
  
  /**
   * Sets the possible values for this field.  This also clears the current value(s), since if there are
   * new possible values, the previous selections are no longer valid.
   *
   * @see InputField#getPossibleValues()
   */
  public void setPossibleValues(List possibleValues)
  {
    _possibleValues.clear();
    _currentValues.clear();
    
    if  (possibleValues != null) {
      _possibleValues.addAll(possibleValues);
    }
  }
  
  /**
   * Returns the internal list itself, so changes made through it skip the count checks and
   * conversion in setCurrentValues.
   */
  public List getCurrentValues()
  {
    return _currentValues;
  }
  
  /**
   * @return Returns an input field's dependents flag
   */
  public boolean hasDependents()
  {
    return _relatedAttribute;
  }

  public void setHasDependents(boolean hasDependents)
  {
    _relatedAttribute = hasDependents;
  }

  /**
   *  @return true if this field allows for multiple current values; i.e., the 'max current values' is greater than 1.
   */
  public boolean isAllowedMultiCurrentValues() 
  { 
    return (_maxCurrentValues > 1); 
  }

  public int getMinCurrentValues()
  { 
    return _minCurrentValues;
  }
  
  public int getMaxCurrentValues() 
  { 
    return _maxCurrentValues; 
  }

  public void setMinMaxCurrentValues(int minCurrentValues, int maxCurrentValues)
  {
    // min equal to max is accepted, e.g. (1,1) for exactly one value. (0,0) is also accepted, and
    // then any non-empty list is rejected by setCurrentValues.
    if (minCurrentValues < 0 || maxCurrentValues < minCurrentValues) {
      throw new IllegalArgumentException("Invalid min (" + minCurrentValues +
                                         ") and/or max (" + maxCurrentValues + ") values.");
    }
    _minCurrentValues = minCurrentValues;
    _maxCurrentValues = maxCurrentValues;
  }
  
  /**
   * @return true if the input field is required or false if it is optional.
   */
  public boolean isFieldRequired()
  {
    return _requiredField;
  }
  
  public void setFieldRequired(boolean required)
  {
    _requiredField = required;
  }
  
  /**
   * @return Returns the rangeType.
   */
  public RangeType getRangeType()
  {
    return _rangeType;
  }
    
  /**
   * @return true if the range type is not NONE.
   */
  public boolean isRange()
  {
    // _rangeType is never null here, because setRangeType maps null to NONE.
    return (!(RangeType.NONE.equals(_rangeType)));
  }
 
  /**
   * @see DeepEqualsInterface#deepEquals(Object)
   */
  public boolean deepEquals(Object obj)
  {
    boolean deepEquals = false;
    
    // Only the possible and current value lists are compared; id, name, limits and flags play no
    // part.
    if  (obj instanceof InputField) {
      InputField inField = (InputField)obj;
      deepEquals = true;
      
      if  (deepEquals) {
        deepEquals = ValidationUtil.isListDeepEquals(_possibleValues, inField._possibleValues);
      }
      if  (deepEquals) {
        deepEquals = ValidationUtil.isListDeepEquals(_currentValues, inField._currentValues);
      }
    }
    
    return deepEquals;
  }
  
  /**
   * @see InputField#getRangeType()
   */
  public void setRangeType(RangeType rangeType)
  {
    // Clearing first means a selection counted under the old range type is never kept under the
    // new one, since FROM_TO counts values in pairs.
    setCurrentValues(null);
    _rangeType = (rangeType == null)? RangeType.NONE : rangeType;
  }

  /**
   * Sets the current values.  The values can be either strings or instances of the InputFieldValue class.
   * Any strings will be converted to InputFieldValues.  No checking is performed to ensure that the values
   * are in the list of possible values.  For example, a user could enter his own value in a checkbox field,
   * and that would be allowed.  
   *
   * @see InputField#setPossibleValues(List)
   */
  public void setCurrentValues(List values) throws IllegalArgumentException
  {
    // Null or empty input clears the selection without any count check, so minCurrentValues does
    // not block clearing.
    if (values != null && !values.isEmpty()) {
      int nValues = values.size();
      // FROM_TO stores each range as two values, so the limits double: min 1 and max 3 allow 2 to
      // 6 values. Odd counts within those bounds, e.g. 3, pass this check.
      if (RangeType.FROM_TO.equals(getRangeType())) {
        if (nValues < _minCurrentValues * 2 || nValues > _maxCurrentValues * 2) {
          throw new IllegalArgumentException("This field can contain between " + _minCurrentValues + " and " + _maxCurrentValues + " ranges.");
        }
      }
      else {
        // Other range types check only the upper bound; fewer than minCurrentValues is accepted.
        if ( nValues > getMaxCurrentValues() ) {
          throw new IllegalArgumentException("This field can have only " + getMaxCurrentValues() + " current values.  Got values: [" + values + "] This field:" + toString());
        }
      }
      
      // Values are converted into a temporary list first, so if a conversion throws, the existing
      // current values stay unchanged.
      List currentValues = new ArrayList(nValues);
      for (int i = 0; i < nValues; i++) {
        Object toConvert = values.get(i);
        InputFieldValue converted = convertValue(toConvert);
        currentValues.add(converted);
      }

      _currentValues.clear();
      _currentValues.addAll(currentValues);
    } else {
      _currentValues.clear();
    }
  }

  /**
   * An input field may have zero current values but should not be removed.
   * false means we should delete the input field if it has zero current values
   * true means we should keep the input field if it has zero current values
   */
  public boolean getKeepWhenNoCurrentValues()
  {
    return _keepWhenNoCurrentValues;
  }

  public void setKeepWhenNoCurrentValues(boolean keepWhenNoCurrentValues)
  {
    _keepWhenNoCurrentValues = keepWhenNoCurrentValues;
  }

  public boolean hasCurrentValues()
  {
    return (_currentValues.isEmpty()) ? false : true;
  }

  /*
   * Returns true if there are current values or
   * no current values and the field is required to be kept.
   * Otherwise (zero current values for this field with no need to keep it) false is returned
   */
  public boolean hasCurrentValuesOrNoCurrentValuesButKeepWhenNoCurrentValues()
  {
    return hasCurrentValues() || (!hasCurrentValues() && getKeepWhenNoCurrentValues());
  }
  
  public InputFieldValue getCurrentValue()
  {
    if (!_currentValues.isEmpty()) {
      // Only the first value is returned; null when there are none.
      return (InputFieldValue)_currentValues.get(0);
    }
    return null;
  }
  
  public void setCurrentValue(Object value)
  {
    // A null value clears the selection. A single value still goes through the count check and
    // conversion in setCurrentValues.
    if  (value != null) {
      ArrayList currentValues = new ArrayList(1);
      currentValues.add(value);
      setCurrentValues(currentValues);
    } else {
      setCurrentValues(null);
    }
  }
  
  /**
   * Resolution order: an InputFieldValue is kept as is; a String is first parsed by the validator.
   * The result is then matched against the possible values, and only when nothing matches is a new
   * value built. A known label or actual value therefore yields the existing possible-value
   * instance.
   */
  private InputFieldValue convertValue(Object value) throws IllegalArgumentException
  {
    InputFieldValue converted;
    if  (value instanceof InputFieldValue) {
      converted = (InputFieldValue)value;
    } else {
      if  (value instanceof String) {
        // String input needs a non-null validator.
        value = _validator.parseValue((String)value);
      }
      converted = findValue(value);
      
      if  (converted == null) {
        converted = createInputFieldValue(value);
      }
    }
    return converted;
  }

  /**
   * Subclasses may override how an unmatched value is wrapped; the label comes from the
   * validator's formatValue.
   */
  protected InputFieldValue createInputFieldValue(Object value)
  {
    InputFieldValue converted = null;
    converted = new InputFieldValue(value, _validator.formatValue(value));
    return converted;
  }
  
  public LookupTableMetadata getLookupTable()
  {
    return _lookupTable;
  }

  public void setLookupTable(LookupTableMetadata lookupTableMeta)
  {
    _lookupTable = lookupTableMeta;
  }

  /**
   * Returns non-null value if this field references a macro that expands to the possible/current values
   * of another field.
   */
  public InputFieldValueMacro getValueMacro()
  {
    return _valueMacro;
  }

  public List getPossibleValues()
  {
    return _possibleValues;
  }

  public InputFieldValidator getValidator()
  {
    return _validator;
  }
  
  public VisibilityType getVisibility()
  {
    return _visibility;
  }

  public void setVisibility(VisibilityType visibility)
  {
    _visibility = visibility;
  }
  
  public boolean isValidChar(char ch)
  {
    return _validator.isValidChar(ch);
  }
  
  public boolean getExclusionFlag()
  {
    return _exclude;
  }
  
  public void setExclusionFlag(boolean exclude)
  {
    _exclude = exclude;
  }

  public boolean allowTextEntry()
  {
    return _allowTextEntry;
  }
  
  private InputFieldValue findValue(Object obj)
  {
    int nValues = _possibleValues.size();
    for (int i = 0; i < nValues; i++) {
      InputFieldValue v = (InputFieldValue)_possibleValues.get(i);
      // A possible value matches on its actual value or on its label against obj.toString(). The
      // first match in list order wins, so a later duplicate is never returned.
      if  (v.getActualValue().equals(obj) || v.getLabel().equals(obj.toString())) {
        return v;
      }
    }
    
    return null;
  }
  
  public Collection getInputFieldValueCategories(Locale locale)
  {
    // The TreeSet keeps one category per distinct label and returns them sorted by label for the
    // locale, case-sensitive.
    TreeSet categories = new TreeSet(new InputFieldValueCategoryLabelComparator(locale, false));
    int nValues = _possibleValues.size();
    
    for (int i = 0; i < nValues; i++) {
      InputFieldValue value = (InputFieldValue)_possibleValues.get(i);
      InputFieldValueCategory category = value.getCategory();
      
      if (category != null) {
        categories.add(category);
      }
    }
    return categories;
  }
  
  public Collection getPossibleValuesByCategory(InputFieldValueCategory category)
  {
    ArrayList values = new ArrayList();
    
    // A null category returns an empty list rather than the values that have no category.
    if (category != null) {
      int nValues = _possibleValues.size();
      for (int i = 0; i < nValues; i++) {
        InputFieldValue value = (InputFieldValue)_possibleValues.get(i);
        InputFieldValueCategory c = value.getCategory();
        if (category.equals(c)) {
          values.add(value);
        }
      }
    }
    return values;
  }

  public String toString()
  {
    // The seqNo is passed as a string because MessageFormat would print a raw int with grouping,
    // e.g. 1234 as 1,234. The name slot is filled from getName().
    return MessageFormat.format(TO_STRING_PATTERN,
                                new Object[] {getId(),
                                              getName(),
                                              getGroupId(),
                                              Integer.toString(getSeqNo()),
                                              getValueString(_currentValues),
                                              getValueString(_possibleValues),
                                              _lookupTable});
  }
  
  public String getCurrentValueString()
  {
    return getValueString(getCurrentValues());
  }

  private String getValueString(List values)
  {
    StringBuffer buf = new StringBuffer();
    InputFieldValueStringGenerator.getValueString(getType(),
                                                  getRangeType(),
                                                  getExclusionFlag(),
                                                  values, buf);
    return buf.toString();
  }

  public int hashCode()
  {
    // The hash depends only on the id, so getId() must be non-null.
    return getId().hashCode();
  }

  /**
   * Orders InputFieldValueCategory objects by label using the locale comparator from MiscUtil.
   */
  private static class InputFieldValueCategoryLabelComparator
    implements Comparator
  {
    /**
     * Created on first use and marked transient, so it is not serialized and is rebuilt on demand.
     */
    private transient Comparator comparator = null;
    private Locale locale;
    private boolean ignoreCase;
    
    public InputFieldValueCategoryLabelComparator(Locale locale,
                                                  boolean ignoreCase)
    {
      this.locale = locale;
      this.ignoreCase = ignoreCase;
    }
    
    private Comparator getComparator()
    {
      if (comparator == null) {
        comparator = MiscUtil.getComparator(locale, ignoreCase);
      }
      return comparator;
    }
    
    public int compare(Object first, Object second)
    {
      return getComparator().compare(((InputFieldValueCategory)first).getLabel(),
                                     ((InputFieldValueCategory)second).getLabel());
    }
  }
}
