/*
 * Holds one locally edited time ID option, such as a variable, format, interval or weekend day
 * set, as a ProjectOption in the CATEGORY_TIMEID category. Each constructor fixes the type and,
 * for float, integer and string lists, the constraint that later value changes are checked
 * against. Accepted value changes and setEnabled mark the option dirty until setDirty clears it.
 * An optional cross-reference map translates between shown and stored values: setValue and
 * getValue go through it, while setNonLocalValue and getNonLocalValue work on the stored value
 * directly.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.property;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TimeIDProjectOption implements ProjectOption
{
	/**
	 * Constants for possible TimeID option names.
	 */
	public static final String TIMEIDOPTION_VARIABLE = "Variable";
	public static final String TIMEIDOPTION_FORMAT = "Format";
	public static final String TIMEIDOPTION_INTERVAL = "Interval";
	public static final String TIMEIDOPTION_SEASONAL_CYCLE_LENGTH = "SeasonalCycleLength";
	public static final String TIMEIDOPTION_MULTIPLIER = "Multiplier";
	public static final String TIMEIDOPTION_SHIFT = "Shift";
	public static final String TIMEIDOPTION_DATES_TIMEOFDAY = "DatesTimeOfDay";  
	public static final String TIMEIDOPTION_WEEKEND = "Weekend";

	private String name;
	private boolean enabled;
	private Object value;
	private Object extraSettingValue;
	/**
	 * Set only by the float, integer and string-list constructors. Other types keep null, and
	 * their value checks do not read it.
	 */
	private OptionConstraint constraint;
	private int type;
	private List dependents;
	private boolean required = true;
	/**
	 * Set by setEnabled and by each accepted value change; only setDirty clears it.
	 */
	private boolean dirty = false;
    
    private boolean isDependent = false;
    
    /**
     * Maps shown values to stored values. constraintXrefByInternal is the inverse map, rebuilt by
     * setConstraintXref.
     */
    transient Map constraintXref;
    transient Map constraintXrefByInternal;
	
	public TimeIDProjectOption(String name, boolean enabled, float value, boolean minExclusive, float min, boolean maxExclusive, float max, float increment)
	{
		type = ProjectOption.TYPE_FLOAT;
		this.enabled = enabled;
		this.name = name;
		this.value = new Float(value);
		constraint = new FloatOptionConstraint(min, minExclusive, max, maxExclusive, increment);
		dependents = new ArrayList();
	}
	
	public TimeIDProjectOption(String name, boolean enabled, int value, int min, int max, int increment)
	{
		type = ProjectOption.TYPE_INTEGER;
		this.enabled = enabled;
		this.name = name;
		this.value = new Integer(value);
		constraint = new IntegerOptionConstraint(min, max, increment);
		dependents = new ArrayList();
	}

    /**
     * Boolean options hold no value; only the enabled flag carries their state.
     */
    public TimeIDProjectOption(String name, boolean enabled)
    {
        type = ProjectOption.TYPE_BOOLEAN;
        this.enabled = enabled;
        this.name = name;
        dependents = new ArrayList();
    }

	
	/**
	 * Shared by the string-list constructors, which add the constraint afterwards.
	 */
	private TimeIDProjectOption(String name, boolean enabled, String value)
	{
		type = ProjectOption.TYPE_STRING;
		this.enabled = enabled;
		this.name = name;
		this.value = value;
		dependents = new ArrayList();
	}

	
	public TimeIDProjectOption(String name, boolean enabled, String value, String[] options)
	{
		this(name, enabled, value);
		int i = 0;
		// If the given value equals one of the options, that option's own instance is stored.
		// Otherwise the given value is kept as passed.
		while (i < options.length && !options[i].equals(value))
		{
			i++;
		}
		if (i < options.length)
		{
			this.value = options[i];
		}
		constraint = new StringOptionConstraint(options);
		dependents = new ArrayList();
	}
	
	public TimeIDProjectOption(String name, boolean enabled, String value, List options)
	{
		this(name, enabled, value);
		int i = 0;
		while (i < options.size() && !options.get(i).equals(value))
		{
			i++;
		}
		if (i < options.size())
		{
			this.value = options.get(i);
		}
		constraint = new StringOptionConstraint(options);
		dependents = new ArrayList();
	}
	
	
	public TimeIDProjectOption(String name, boolean enabled, boolean[] selectedDays)
	{
		type = ProjectOption.TYPE_WEEKEND;
		this.enabled = enabled;
		this.name = name;
		this.value = selectedDays;  //length == 7
		dependents = new ArrayList();		
		
	}
	
	/**
	 * Creates an always-enabled option of a caller-chosen type with a string value and no
	 * constraint. doSetValue ignores types it does not handle, so later value changes on such
	 * types have no effect.
	 */
	public TimeIDProjectOption(String name, String value, int type) 
	{
	    this.type = type;
        this.enabled = true;
        this.name = name;
        this.value = value;
        dependents = new ArrayList();
	}
    
	/**
	 * Format option whose default format is kept as the extra setting value. Options made by this
	 * constructor are always enabled.
	 */
	public TimeIDProjectOption(String name, String value, String defaultFormat) 
	{
	    type = ProjectOption.TYPE_FORMAT;
        this.enabled = true;
        this.name = name;
        this.value = value;
        this.extraSettingValue = defaultFormat;
        dependents = new ArrayList();		
	}
    
    public TimeIDProjectOption(String name, boolean isEnable, String value, String defaultFormat) 
    {
        type = ProjectOption.TYPE_FORMAT;
        this.enabled = isEnable;
        this.name = name;
        this.value = value;
        this.extraSettingValue = defaultFormat;
        dependents = new ArrayList();       
    }	
	
	
	public int getCategory()
	{
		return ProjectOption.CATEGORY_TIMEID; 
	}
	
	public int getType()
	{
		return type;
	}
	
	public String getName()
	{
		return name;
	}
	
	public Object getValue()
	{
		Object localizedValue = null;
		if (constraintXrefByInternal != null) {
			// Looks the stored value up in the inverse map. A stored value with no entry there is
			// returned unchanged.
			Object ret = constraintXrefByInternal.get(value);
			if (ret != null) {
				localizedValue = ret;
			}
		}

		if(localizedValue != null) {
			return localizedValue;
		}
		
		return value;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	
	public void setEnabled(boolean enable)
	{
		enabled = enable;
		dirty = true;
	}
	
	/**
	 * Set the option value, translating it through the constraint cross-reference if one is set.
	 * Values are checked against the constraint if there is one.
	 * If the value doesn't fit the constraint, nothing is done - no exception is thrown or false returned.
	 */	
	public void setValue(Object newValue)
	{
		// Translates a shown value to its stored form when the map has an entry; unknown values
		// pass through unchanged. For example, with a map from A to a, setValue(A) stores a and
		// getValue then returns A.
		if(newValue != null && constraintXref != null) {
			Object o = constraintXref.get(newValue);
			if(o != null) {
				newValue = o;
			}
		}

		this.doSetValue(newValue);
	}
	
	private void doSetValue(Object newValue)
	{
		// An equal value returns early, so a no-op change does not set the dirty flag. A null
		// current value never matches.
		if (value != null && value.equals(newValue))
		{
			return;
		}
		switch (type)
		{
		case ProjectOption.TYPE_FLOAT :
			if (newValue instanceof Float)
			{
				float tempFloat = ((Float)newValue).floatValue();
				FloatOptionConstraint floatConstraint = (FloatOptionConstraint)constraint;
				// Excluded bounds are strict and included bounds are not. With min 0 excluded and
				// max 1 included, 0 is rejected and 1 is accepted. The increment is not checked.
				if ((floatConstraint.isMinExcluded() ? tempFloat > floatConstraint.getMin() : tempFloat >= floatConstraint.getMin()) &&
					(floatConstraint.isMaxExcluded() ? tempFloat < floatConstraint.getMax() : tempFloat <= floatConstraint.getMax()))
				{
					value = newValue;
					dirty = true;
				}
			}
			break;
		case ProjectOption.TYPE_INTEGER :
			if (newValue instanceof Integer)
			{
				int tempInt = ((Integer)newValue).intValue();
				IntegerOptionConstraint intConstraint = (IntegerOptionConstraint)constraint;
				// Both integer bounds are inclusive, and the increment is not checked.
				if (tempInt >= intConstraint.getMin() && tempInt <= intConstraint.getMax())
				{
					value = newValue;
					dirty = true;
				}
			}
			break;
		
		case ProjectOption.TYPE_STRING :
			// String and format types call toString on the new value, so it must not be null for
			// them.
			String valueString = newValue.toString();
			List options = ((StringOptionConstraint)constraint).getValues();
			int i = 0;
			while (i < options.size() && !options.get(i).equals(valueString))
			{
				i++;
			}
			if (i < options.size())
			{
				// Stores the list's own element rather than the string built from the caller's
				// value.
				value = options.get(i);
				dirty = true;
			}
			break;
		case ProjectOption.TYPE_WEEKEND:
		    if (newValue instanceof boolean [])
		    {
		        boolean [] days = (boolean [])newValue;
		        // Weekend values must be seven-element boolean arrays; anything else is ignored.
		        if (days.length == 7)
		        {
		            value = newValue;
		            dirty = true;
		        }
		    }
		    break;
		case ProjectOption.TYPE_FORMAT:
			// Format values are not checked against any constraint.
			String formatString = newValue.toString();
			value = formatString;
			dirty = true;
			break;
		}
	}
	
	public OptionConstraint getConstraint()
	{
		return constraint;
	}
		
	public List getDependents()
	{
		return dependents;
	}
	
	public void addDependent(ProjectOption dependentOption)
	{
		dependents.add(dependentOption);
	}

    
	public boolean isRequired()
	{
		return required;
	}

	public void setRequired(boolean required)
	{
		this.required = required;
	}

	public boolean isDirty()
	{
		return dirty;
	}

	public void setDirty(boolean dirty)
	{
		this.dirty = dirty;
	}

	/**
	 * Extra setting of the option, for example the default format of a format option.
	 */
	public Object getExtraSettingValue()
	{
		return extraSettingValue;
	}

	
	/**
	 * Extra setting of the option, for example the default format of a format option.
	 */
	public void setExtraSettingValue(Object extraSettingValue)
	{
		this.extraSettingValue = extraSettingValue;
	}
    
    public boolean isDependent()
    {
        return isDependent;
    }
	
    
    public void setIsDependent(boolean isDependent)
    {
        this.isDependent = isDependent;			
    }

    /**
     * Skips the cross-reference, so newValue must already be in stored form. It still goes through
     * the same checks in doSetValue.
     */
    public void setNonLocalValue(Object newValue){
        doSetValue(newValue);
    }
    public Object getNonLocalValue(){
        return value;
    }
    
    public Map getConstraintXref() {
    	return constraintXref;
    }
    
    /**
     * A null map clears both lookups. Otherwise the inverse map is rebuilt, and if two shown
     * values map to the same stored value, the one iterated last wins.
     */
    public void setConstraintXref(Map xref) {
    	constraintXref = xref;
    	constraintXrefByInternal = xref;
    	if(xref != null) {
    		constraintXrefByInternal = new HashMap();
    		Iterator iter = xref.entrySet().iterator();
    		while(iter.hasNext()) {
    			Map.Entry e = (Map.Entry)iter.next();
    			constraintXrefByInternal.put(e.getValue(), e.getKey());
    		}
    	}
    }
}
