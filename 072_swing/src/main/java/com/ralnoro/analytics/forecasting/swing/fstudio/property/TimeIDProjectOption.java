/*
 * Holds one time-ID setting of a project as a typed value with an optional constraint, a dirty
 * flag and a list of dependent options. Each constructor fixes a numeric type code: 3 is a float
 * range, 4 an integer range, 5 a string choice, 9 seven day flags, 16 a format string with a
 * default, and 1 or any code passed in carries no constraint. That code picks the validation
 * branch in doSetValue. setValue and getValue translate between outside and stored values through
 * constraintXref and its inverse map, while setNonLocalValue and getNonLocalValue skip that
 * translation. Accepted changes set dirty, and callers clear it with setDirty.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.property;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TimeIDProjectOption implements ProjectOption {
	/**
	 * Option-name keys for callers; nothing inside this class reads them.
	 */
	public static final String TIMEIDOPTION_VARIABLE  = "Variable";
	public static final String TIMEIDOPTION_FORMAT = "Format";
	public static final String TIMEIDOPTION_INTERVAL  = "Interval";
	public static final String TIMEIDOPTION_SEASONAL_CYCLE_LENGTH  = "SeasonalCycleLength";
	public static final String TIMEIDOPTION_MULTIPLIER  = "Multiplier";
	public static final String TIMEIDOPTION_SHIFT  = "Shift";
	public static final String TIMEIDOPTION_DATES_TIMEOFDAY = "DatesTimeOfDay";
	public static final String TIMEIDOPTION_WEEKEND  	= "Weekend";
	
	/**
	 * Chooses the branch in doSetValue; a code with no case there, such as 1, makes every later
	 * set a no-op.
	 */
	private int type;
	private String name;
	private Object value;
	/**
	 * For type 16 this holds the default format given to the constructor; it is stored and
	 * returned unchecked.
	 */
	private Object extraSettingValue;
	private boolean enabled;
	private OptionConstraint constraint;
	private List dependents;
	private boolean required = true;
	/**
	 * Starts false and becomes true only through an accepted value change, setEnabled or setDirty.
	 */
	private boolean dirty = false;
	private boolean isDependent = false;
	/**
	 * constraintXref maps an outside value to the stored one, and constraintXrefByInternal is its
	 * inverse; setConstraintXref keeps the two in step.
	 */
	transient Map constraintXref;
	transient Map constraintXrefByInternal;
	
	
	//Constructors 
	public TimeIDProjectOption(String name, boolean enabled, float value,
							boolean minExcluded, float min,
							boolean maxExcluded, float max, float increment) {
		type = 3;
		this.enabled = enabled;
		this.name = name;
		this.value = new Float(value);
		constraint = new FloatOptionConstraint(min, minExcluded,
											   max, maxExcluded, increment);
		dependents = new ArrayList();
	}
	public TimeIDProjectOption(String name, boolean enabled, int value,
							   int min, int max, int increment) {
		type = 4;
		this.enabled = enabled;
		this.name = name;
		this.value = new Integer(value);
		constraint = new IntegerOptionConstraint(min, max, increment);
		dependents = new ArrayList();
	}
	public TimeIDProjectOption(String name, boolean enabled) {
		type = 1;
		this.enabled = enabled;
		this.name = name;
		dependents = new ArrayList();
	}
	/**
	 * Sets type 5 but ignores value; the public string constructors then choose the stored value
	 * from their options.
	 */
	private	TimeIDProjectOption(String name, boolean enabled, String value) {
		type = 5;
		this.enabled = enabled;
		this.name = name;
		dependents = new ArrayList();
	}
	public	TimeIDProjectOption(String name, boolean enabled, 
								String value, String[] options) {
		this(name, enabled, value);

		// make sure option is in constraint list
		int i;
		// Stops at the first equal option. With options {"Day","Week"} and value "Month", i ends
		// at 2, so nothing is stored and the value stays null.
		for (i = 0; i < options.length && !options[i].equals(value); i++);
		if (i < options.length)
			this.value = options[i];
		constraint = new StringOptionConstraint(options);
		dependents = new ArrayList();
	}
	public	TimeIDProjectOption(String name, boolean enabled, 
								String value, List options) {
		this(name, enabled, value);

		// make sure option is in constraint list
		int i;
		// Same matching as the array form, using equals on each list element.
		for (i = 0; i < options.size() && !options.get(i).equals(value); i++);
		if (i < options.size())
			this.value = options.get(i);
		constraint = new StringOptionConstraint(options);
		dependents = new ArrayList();
	}
	public TimeIDProjectOption(String name, boolean enabled, boolean[] selectedDays) {
		type = 9;
		this.enabled = enabled;
		this.name = name;
		value = selectedDays;
		dependents = new ArrayList();
	}
	/**
	 * Takes any type code and attaches no constraint, so the value is kept exactly as given.
	 */
	public TimeIDProjectOption(String name, String value, int type){
		this.type=type;
		this.enabled=true;
		this.name=name;
		this.value=value;
		this.dependents = new ArrayList();
	}
	public TimeIDProjectOption(String name, String value, String defaultFormat){
		type = 16;
		enabled = true;
		this.name = name;
		this.value = value;
		extraSettingValue = defaultFormat;
		dependents = new ArrayList();
	}
	public TimeIDProjectOption(String name, boolean isEnable,String value, String defaultFormat){
		type = 16;
		enabled = isEnable;
		
		this.name = name;
		this.value = value;
		extraSettingValue = defaultFormat;
		dependents = new ArrayList();
	}

	
	// ProjectOption implementation
	/**
	 * for TIMEID
	 */
	public int getCategory() {
		return 2;
	}
	public int getType() {
		return type;
	}
	public String getName() {
		return name;
	}
	public Object getValue() {
		// With xref {"Daily"->"DAY"}, a stored "DAY" is returned as "Daily". A stored value with
		// no inverse entry is returned as is.
		if (constraintXrefByInternal != null) {
			Object ret = constraintXrefByInternal.get(value);
			if (ret != null)
				return ret;
		}
		
		return value;
	}
	public boolean isEnabled() {
		return enabled;
	}
	
	public void setEnabled(boolean enabled){
    	this.enabled=enabled;
    	// Marks dirty even when the flag does not actually change.
    	dirty=true;
    }
    
	public void setValue(Object value) {
		// With xref {"Daily"->"DAY"}, setValue("Daily") validates and stores "DAY". Values not in
		// the map pass through unchanged.
		if (value != null && constraintXref != null) {
			Object o = constraintXref.get(value);
			if (o != null)
				value = o;
		}

		doSetValue(value);
	}
	private void doSetValue(Object value) {
		// An equal value returns early without marking dirty. For type 9 arrays, equals compares
		// identity, so only the same array is skipped.
		if (this.value != null && this.value.equals(value))
			return;
		
		switch (type) {
			case 3: {
				if (value instanceof Float) {
					float tempFloat = ((Float)value).floatValue();
					FloatOptionConstraint floatConstraint = (FloatOptionConstraint)constraint;
					// Each bound is open or closed according to its flag. With min 0 excluded and
					// max 1 included, 0 is rejected and 1 is accepted.
					if (  (floatConstraint.isMinExcluded() ? tempFloat > floatConstraint.getMin() : tempFloat >= floatConstraint.getMin())
							  && (floatConstraint.isMaxExcluded() ? tempFloat < floatConstraint.getMax() : tempFloat <= floatConstraint.getMax()) ) {
				   		this.value = value;
						dirty = true;
					}
				}
				break;
			}
			case 9: {
				if (value instanceof boolean[]) {
					boolean[] days = (boolean[])value;
					// Only a seven-element array is accepted, and the array itself is stored.
					if (days.length==7) 
				{
				this.value = value;
				dirty = true;
			}
			}
		 break;

			}
			case 16: {
				// Any object is accepted and stored as its toString.
				String formatString = value.toString();
				this.value = formatString;
				dirty = true;
				break;
			}

			case 4: {
				if (value instanceof Integer) {
					int tempInt = ((Integer)value).intValue();
					IntegerOptionConstraint intConstraint = (IntegerOptionConstraint)constraint;
					// Both bounds are inclusive, and the increment is not checked here.
					if (  tempInt >= intConstraint.getMin()
						&& tempInt <= intConstraint.getMax() ) {
						this.value = value;
						dirty = true;
					}
				}
				break;
			}
					
			case 5: {
				String valueString = value.toString();
				int i;
				List options = ((StringOptionConstraint)constraint).getValues();

				// The incoming value is compared as a string, and the matching option object is
				// stored; a value not among the options is ignored.
				for (i = 0; i < options.size() && !options.get(i).equals(valueString); i++);
				if (i < options.size()) {
					this.value = options.get(i);
					dirty = true;
				}
				break;
			}
		}

	}
	public OptionConstraint getConstraint() {
		return constraint;
	}
	public List getDependents() {
		return dependents;
	}
	public void addDependent(ProjectOption dependent) {
		dependents.add(dependent);
	}
	public boolean isRequired() {
		return required;
	}
	public void setRequired(boolean required) {
		this.required = required;
	}

	// end implementation
	
	public boolean isDirty() {
		return dirty;
	}
	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}
	public Object getExtraSettingValue() {
		return extraSettingValue;
	}
	public void setExtraSettingValue(Object extraSettingValue) {
		this.extraSettingValue = extraSettingValue;
	}
	public boolean isDependent() {
		return isDependent;
	}
	public void setIsDependent(boolean isDependent) {
		this.isDependent = isDependent;
	}

	// Special accessor that does not get xref.
	public void setNonLocalValue(Object value) {
		doSetValue(value);
	}
	public Object getNonLocalValue() {
		return value;
	}

	public Map getConstraintXref() {
		return constraintXref;
	}
	public void setConstraintXref(Map constraintXref) {
		this.constraintXref = constraintXref;
		// Rebuilt on each call; when two keys map to the same value, the key iterated last wins.
		constraintXrefByInternal = null;
		if (constraintXref != null) {
			constraintXrefByInternal = new HashMap();

			Iterator iter = constraintXref.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry e = (Map.Entry)iter.next();
				constraintXrefByInternal.put(e.getValue(), e.getKey());
			}
		}
	}

	
}
